/*
 * Lets the user type a ten-digit recipient number, or pick one from contacts, and passes it on to
 * SendSms. On API 23 and above the contact button asks for READ_CONTACTS at runtime.
 * onRequestPermissionsResult opens the picker once that is granted, and onActivityResult writes
 * the picked number into the field. The Next button checks connectivity through
 * ConnectionDetector, then length, before starting SendSms with the number in the "number" extra.
 * An ad is loaded and shown when the screen is created.
 */
package com.obrilia.freesms;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Timer;

public class EnterNumberActivity extends Activity {
	ImageView Next, pickContact;
	EditText phonenumber;
	ProgressBar pbar;
	int counter = 0;
	Timer timer;
	Handler handler;
	ProgressDialog dialog;
	ConnectionDetector detect_connection;
	StartAppAd startAppAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detect_connection = new ConnectionDetector(this);

		// Initialize StartAppSDK
		String appId = "YOUR_STARTAPP_APP_ID";
		// The SDK is initialised before the StartAppAd below is created, loaded and shown.
		StartAppSDK.init(EnterNumberActivity.this, appId, true);

		setContentView(R.layout.enter_number);
		startAppAd = new StartAppAd(this); 
		startAppAd.loadAd();  
	    startAppAd.showAd(); 
		// Widgets are looked up only after setContentView, because findViewById needs the inflated
		// enter_number layout.
		IntializingWidgets();

	}

	private void IntializingWidgets() {
		Next = (ImageView) findViewById(R.id.next);
		pickContact = (ImageView) findViewById(R.id.imageView1);

		phonenumber = (EditText) findViewById(R.id.editText1);

		 // Read once and kept final so the anonymous listener can use it. LOLLIPOP_MR1 is API 22,
		 // so the runtime-permission branch covers API 23 and up.
		 final int currentapiVersion = Build.VERSION.SDK_INT;
		pickContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (currentapiVersion>Build.VERSION_CODES.LOLLIPOP_MR1) {
					// Without the grant the picker is not opened here. It is opened from
					// onRequestPermissionsResult under REQUEST_READ_CONTACTS if the user allows
					// it.
					if (ContextCompat.checkSelfPermission(EnterNumberActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(EnterNumberActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
	
					}else {
						// Picks from Contacts.CONTENT_URI, so the returned URI names a contact row
						// rather than a phone row. onActivityResult looks up that contact's
						// numbers in a second query.
						Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(contactPickerIntent, PICK_CONTACT);
						
					}
				}else {
					// Below API 23 permissions are granted at install time, so the picker opens
					// directly.
					Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				    startActivityForResult(contactPickerIntent, PICK_CONTACT);
				}

			}
		});

		Next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				if (detect_connection.isConnectingToInternet()) {
					// Only the trimmed length is tested, and it must be exactly 10. For example, "
					// 9876543210 " passes as "9876543210", while a pasted "+919876543210" (13
					// characters) shows the toast.
					if (!(phonenumber.getText().toString().trim().length() == 10)) {
						Toast.makeText(EnterNumberActivity.this, "Please Enter Valid Number", Toast.LENGTH_LONG).show();
					} else if ((phonenumber.getText().toString().trim().length() == 10)) {
						String Num = phonenumber.getText().toString().trim();
						
						Intent intent = new Intent(EnterNumberActivity.this, SendSms.class);
						intent.putExtra("number", Num);
						
						
						// With CLEAR_TOP, if SendSms is already in the task, the activities above
						// it are removed and it receives this intent.
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}

				} else {
					Toast.makeText(EnterNumberActivity.this, "Please Check Internet connectivity", Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	public void hideSoftKeyboard() {
		// With no focused view there is no window token to pass, so the call is skipped.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * The request codes tie each callback to its request: PICK_CONTACT for onActivityResult and
	 * REQUEST_READ_CONTACTS for onRequestPermissionsResult.
	 */
	protected static final int PICK_CONTACT = 1, REQUEST_READ_CONTACTS=2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  // check whether the result is ok
	  super.onActivityResult(requestCode, resultCode, data);
	  // Results for other request codes, and cancelled picks, are ignored, leaving the field
	  // unchanged.
	  if (requestCode == PICK_CONTACT) {
	   if (resultCode == Activity.RESULT_OK) {
	    Cursor cursor = null;
	     String phoneNumber = null, name = null;
	     Uri uri = data.getData();
	     cursor = managedQuery(uri, null, null, null, null);
	      if (cursor.moveToFirst()) {
	       // Phone._ID and Contacts._ID are both the "_id" column, so this reads the picked
	       // contact's own id.
	       int phoneIndex =cursor.getColumnIndexOrThrow(Phone._ID);
	       String contactId = cursor.getString(phoneIndex);
	       int idx = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
	          String number = cursor.getString(idx);
	          // HAS_PHONE_NUMBER is read as text. "1" means the contact has at least one number;
	          // any other value keeps the field's old text.
	          if (number.equalsIgnoreCase("1")){
	           // Selects the phone rows whose CONTACT_ID equals the picked contact's id.
	           Cursor numElement = getContentResolver().query(Phone.CONTENT_URI,null, Phone.CONTACT_ID +" = " + contactId, null, null);
	           numElement.moveToFirst();
	            // Only the first phone row is used. Dashes, spaces and brackets are stripped, so "+1
	            // (555) 123-4567" becomes "+15551234567".
	            phoneNumber = numElement.getString(numElement.getColumnIndex(Phone.NUMBER)).replaceAll("-","").replaceAll(" ","").replaceAll("[()]","");
	            numElement.close();
	            // Keeps the last ten characters so that a country prefix is dropped:
	            // "+15551234567" becomes "5551234567". Shorter numbers are left whole and then
	            // fail the length check on Next.
	            if (phoneNumber.trim().length() >= 10) {
					phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);
				}
	    	  phonenumber.setText(phoneNumber);
	          }
	          name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
	      }   
	      }
	 } 
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only REQUEST_READ_CONTACTS is handled. On a grant, the same picker opens as from the
		// button; on a denial, a toast says the number must be typed.
		switch (requestCode) {
				case REQUEST_READ_CONTACTS:
					Log.i("test","read contacts in log");
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {	
						Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(contactPickerIntent, PICK_CONTACT);
						
					} else{
						Toast.makeText(this, "Enable Permission to read contacts, You need not type senders number ", Toast.LENGTH_LONG).show();
					}
				break;

			}
	}
}
