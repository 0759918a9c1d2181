package com.obrilia.freesms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void typingCountsDownTheRemainingLetters() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendSms.class).putExtra("number", "9876543210");
		SendSms activity = Robolectric.buildActivity(SendSms.class, intent).setup().get();
		assertEquals("9876543210", text(activity, R.id.phoneno));
		((EditText) activity.findViewById(R.id.message)).setText("Hello");
		assertEquals("*Remaining Letters: 85", text(activity, R.id.textView4));
	}

	DeliveryMessage result(String status) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryMessage.class).putExtra("status", status);
		return Robolectric.buildActivity(DeliveryMessage.class, intent).setup().get();
	}

	@Test
	public void resultScreenShowsTheStatusAndMovesOn() {
		DeliveryMessage sent = result("success");
		assertEquals("Message Sent Successfully", text(sent, R.id.textView111));
		assertEquals(R.drawable.success, shadowOf(((ImageView) sent.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
		sent.findViewById(R.id.sendmore).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(sent).getNextStartedActivity().getComponent().getClassName());
		assertTrue(sent.isFinishing());

		DeliveryMessage failed = result("false : 500");
		assertEquals("Message Not Sent", text(failed, R.id.textView111));
		assertEquals(R.drawable.fail, shadowOf(((ImageView) failed.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
		failed.findViewById(R.id.recentsms).performClick();
		assertEquals(RecentSmsActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyListsNewestFirstAndOpensTheDetail() {
		MessageHistory history = new MessageHistory();
		history.insertSentMsgDetails(RuntimeEnvironment.getApplication(), new FreeSmsBean("first", "01/12/2026, 10:00 AM", "+911111111111", "Sent"));
		history.insertSentMsgDetails(RuntimeEnvironment.getApplication(), new FreeSmsBean("second", "02/12/2026, 11:30 AM", "+912222222222", "Sent"));

		RecentSmsActivity list = Robolectric.buildActivity(RecentSmsActivity.class).setup().get();
		assertEquals("Sent Messages (2)", text(list, R.id.counts));
		ListView lv = list.findViewById(R.id.listView1);
		shadowOf(lv).populateItems();
		assertEquals("second", ((TextView) lv.getChildAt(0).findViewById(R.id.textView5)).getText().toString());
		assertTrue(shadowOf(lv).performItemClick(0));

		Intent open = shadowOf(list).getNextStartedActivity();
		SmsDetailActivity detail = Robolectric.buildActivity(SmsDetailActivity.class, open).setup().get();
		assertEquals("+912222222222", text(detail, R.id.phoneno));
		assertEquals("second", text(detail, R.id.message));
		assertEquals("02/12/2026, 11:30 AM", text(detail, R.id.timeee));
		assertEquals("Sent", text(detail, R.id.status));
		detail.findViewById(R.id.back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void installReferrerIsStoredUnsent() {
		SharedPreferences reff = RuntimeEnvironment.getApplication().getSharedPreferences("REFF", 0);
		reff.edit().putBoolean("send", true).commit();
		Intent broadcast = new Intent("com.android.vending.INSTALL_REFERRER");
		new AdsInstallReceiver().onReceive(RuntimeEnvironment.getApplication(), broadcast);
		assertTrue(reff.getBoolean("send", false));
		assertFalse(reff.contains("referrer"));

		RuntimeEnvironment.getApplication().sendBroadcast(broadcast.putExtra("referrer", "utm_source=ads"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("utm_source=ads", reff.getString("referrer", null));
		assertFalse(reff.getBoolean("send", true));
	}
}
