package com.obrilia.freesms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnterNumberActivityTest {

	/** Plays the phone's contacts provider: contact 7 has two phone numbers. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			if (uri.equals(Phone.CONTENT_URI)) {
				MatrixCursor phones = new MatrixCursor(new String[] { Phone.NUMBER });
				if ((Phone.CONTACT_ID + " = 7").equals(selection)) {
					phones.addRow(new Object[] { "+91 98765-43210" });
					phones.addRow(new Object[] { "0123456789" });
				}
				return phones;
			}
			MatrixCursor contact = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME });
			contact.addRow(new Object[] { "7", "1", "Asha" });
			return contact;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	EnterNumberActivity activity = Robolectric.buildActivity(EnterNumberActivity.class).setup().get();

	void next(String number) {
		((EditText) activity.findViewById(R.id.editText1)).setText(number);
		activity.findViewById(R.id.next).performClick();
	}

	@Test
	public void nextAcceptsOnlyTenCharactersWithAConnection() {
		next("98765");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Please Enter Valid Number", ShadowToast.getTextOfLatestToast());

		next("9876543210");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SendSms.class.getName(), intent.getComponent().getClassName());
		assertEquals("9876543210", intent.getStringExtra("number"));

		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		next("9876543210");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Please Check Internet connectivity", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickedContactFillsItsFirstNumber() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		activity.findViewById(R.id.imageView1).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
		assertEquals("9876543210", ((EditText) activity.findViewById(R.id.editText1)).getText().toString());
	}
}
