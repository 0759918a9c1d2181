package com.obrilia.freesms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Servers;

/** The jobs that talk to the servers, run against the stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ServersJobsTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		Servers.start();
		app = RuntimeEnvironment.getApplication();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	Intent send(SendSms screen, String message) throws InterruptedException {
		((EditText) screen.findViewById(R.id.message)).setText(message);
		screen.findViewById(R.id.sendsms).performClick();
		await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void eachMessageGoesThroughTheGatewayAndARefusalShowsFailure() throws Exception {
		new SaveSenderPreference(app).savesendernum("9123456789");
		Intent intent = new Intent(app, SendSms.class).putExtra("number", "9876543210");
		SendSms screen = Robolectric.buildActivity(SendSms.class, intent).setup().get();

		((EditText) screen.findViewById(R.id.message)).setText("Hi");
		screen.findViewById(R.id.sendsms).performClick();
		assertEquals("Enter 3 or more characters", ShadowToast.getTextOfLatestToast());

		int sent = Servers.outbox.size();
		Intent result = send(screen, "Hello there");
		assertEquals(DeliveryMessage.class.getName(), result.getComponent().getClassName());
		assertEquals("success", result.getStringExtra("status"));
		Servers.Sms sms = Servers.outbox.get(sent);
		assertEquals("9876543210", sms.phone);
		assertTrue(sms.text.startsWith("FROM 9123456789 Hello there "));

		send(screen, "Second one");
		assertEquals(sent + 2, Servers.outbox.size());
		assertTrue(Servers.outbox.get(sent + 1).text.startsWith("FROM 9123456789 Second one "));
		assertEquals(2, new SaveSenderPreference(app).GetsendersCount());
		List<FreeSmsBean> history = new MessageHistory().RetreiveMsgDetails(app);
		assertEquals(2, history.size());
		assertEquals("+919876543210", history.get(0).getMobileno());
		assertEquals("Second one", history.get(1).getMessage());

		Servers.gatewayStatus = 503;
		try {
			assertEquals("fail", send(screen, "Third one").getStringExtra("status"));
		} finally {
			Servers.gatewayStatus = 200;
		}
		assertEquals(sent + 2, Servers.outbox.size());
		assertEquals(2, new MessageHistory().RetreiveMsgDetails(app).size());
	}

	@Test
	public void grantedPhoneStateRegistersTheInstall() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		int before = Servers.devices.size();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(TimeService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		await(() -> Servers.devices.size() > before);
		assertEquals(Build.SERIAL + "1.0", Servers.devices.get(before));
		assertTrue(Servers.installs.get("com.obrilia.freesms") > 0);
	}

	static Cursor promos(Application app) {
		File file = app.getDatabasePath(DBhelper.DATABASE_NAME);
		return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY).rawQuery("SELECT image, name, description, link, installs FROM promo", null);
	}

	@Test
	public void dailyFetchStoresThePromoWhenTheSwitchIsOn() throws Exception {
		Robolectric.buildService(TimeService.class).create();
		await(() -> {
			try (Cursor c = promos(app)) {
				return c.moveToFirst();
			} catch (RuntimeException notYet) {
				return false;
			}
		});
		try (Cursor c = promos(app)) {
			c.moveToFirst();
			assertNotNull(c.getBlob(0));
			assertEquals("Sample Notes", c.getString(1));
			assertEquals("Notes that sync across devices", c.getString(2));
			assertEquals("market://details?id=com.example.notes", c.getString(3));
			assertEquals("10,000+ installs", c.getString(4));
		}
	}

	@Test
	public void dailyFetchStoresNothingWhenTheSwitchIsOff() throws Exception {
		Path off = Files.createTempDirectory("service");
		Files.writeString(off.resolve("mainswitch.php"), "off\n");
		Path served = Servers.serviceFiles;
		Servers.serviceFiles = off;
		try {
			int before = Servers.requests.size();
			Robolectric.buildService(TimeService.class).create();
			await(() -> Servers.requests.subList(before, Servers.requests.size()).contains("/mainswitch.php"));
			Thread.sleep(300);
			assertFalse(Servers.requests.subList(before, Servers.requests.size()).contains("/details.php"));
			assertFalse(app.getDatabasePath(DBhelper.DATABASE_NAME).exists());
		} finally {
			Servers.serviceFiles = served;
		}
	}

	@Test
	public void storedReferrerIsReportedOnceEncodedUntilA200() throws Exception {
		SharedPreferences reff = app.getSharedPreferences("REFF", 0);
		Intent result = new Intent(app, DeliveryMessage.class).putExtra("status", "success");

		Servers.trackerStatus = 503;
		try {
			reff.edit().putString("referrer", "utm_source=ads&id=7").putBoolean("send", false).commit();
			int before = Servers.referrers.size();
			Robolectric.buildActivity(DeliveryMessage.class, result).setup();
			await(() -> Servers.referrers.size() > before);
			Thread.sleep(300);
			assertFalse(reff.getBoolean("send", true));
		} finally {
			Servers.trackerStatus = 200;
		}

		int before = Servers.referrers.size();
		Robolectric.buildActivity(DeliveryMessage.class, result).setup();
		await(() -> reff.getBoolean("send", false));
		assertEquals("utm_source=ads&id=7", Servers.referrers.get(before));

		reff.edit().putString("referrer", "utm_content=50%off").putBoolean("send", false).commit();
		Robolectric.buildActivity(DeliveryMessage.class, result).setup();
		await(() -> reff.getBoolean("send", false));
		assertEquals("utm_content=50%off", Servers.referrers.get(before + 1));
	}
}
