package com.obrilia.freesms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
	}

	MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void homeScreenShowsItsThreeButtons() {
		new SaveSenderPreference(app).savesendernum("9876543210");
		MainActivity activity = launch();
		for (int id : new int[] { R.id.send_sms, R.id.recent_sms, R.id.more_apps })
			assertTrue(activity.findViewById(id).isShown());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void firstRunDialogSavesOnlyATenCharacterNumber() {
		launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText number = dialog.findViewById(R.id.sendersnum);
		View save = dialog.findViewById(R.id.save);

		number.setText("12345");
		save.performClick();
		assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals("", new SaveSenderPreference(app).Getsendersnum());

		number.setText("9876543210");
		save.performClick();
		assertEquals("Your Number is saved", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		assertEquals("9876543210", new SaveSenderPreference(app).Getsendersnum());
	}

	@Test
	public void sendButtonNeedsAConnection() {
		MainActivity activity = launch();
		activity.findViewById(R.id.send_sms).performClick();
		assertEquals(EnterNumberActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.findViewById(R.id.send_sms).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Please check Internet Connectivity", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstLaunchWorksBeforeThePhoneStateGrantThenRegistersOnIt() {
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		MainActivity activity = launch();
		assertNull(shadowOf(activity).getNextStartedService());
		activity.findViewById(R.id.send_sms).performClick();
		assertEquals(EnterNumberActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		String[] phoneState = { Manifest.permission.READ_PHONE_STATE };
		int[] granted = { PackageManager.PERMISSION_GRANTED };
		activity.onRequestPermissionsResult(2, phoneState, granted);
		assertEquals(TimeService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		activity.onRequestPermissionsResult(2, phoneState, granted);
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void moreAppsOpensTheStoreSearch() {
		MainActivity activity = launch();
		activity.findViewById(R.id.more_apps).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:Sample+Dev", intent.getDataString());
	}
}
