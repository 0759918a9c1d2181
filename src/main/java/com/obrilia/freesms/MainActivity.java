/*
 * Home screen. It requests phone-state and contacts permissions and shows the StartApp splash and
 * ads. On first run it makes the user save a ten-digit sender number. It routes to
 * EnterNumberActivity, RecentSmsActivity or a store search. A one-time registration, guarded by
 * the "shortcut" preference flag, starts TimeService. It then sends the package name, a device
 * identifier and the version name to a stats endpoint on a background thread. That block exists in
 * onCreate below API 23, in IntializingWidgets and in the READ_PHONE_STATE grant; the first copy
 * that runs sets the flag, so later copies skip it.
 */
package com.obrilia.freesms;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.lang.reflect.Method;
import java.util.Timer;

public class MainActivity extends Activity {
	ImageView send_sms;
	ImageView recent_sms;
	ImageView more_apps;
	FreeSmsDatabaseHelper databasehelper;
	ConnectionDetector detect_connection;

	int counter = 0;
	Timer timer;
	Handler handler;
	ProgressDialog dialog;
	Toolbar mToolbar;
	StartAppAd startAppAd;
	EditText getSenderNumber;
	SaveSenderPreference mPreference;
	TextView save;
	Dialog show_alert;

	String imei = "&imei=";

	/**
	 * Starts as Build.SERIAL. The registration block replaces it with the ril serial when the
	 * device reports one.
	 */
	String device_id = android.os.Build.SERIAL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        detect_connection = new ConnectionDetector(this);
		// On API 23 and above this only requests the two permissions. Registration then happens in
		// IntializingWidgets if READ_PHONE_STATE is already granted, or in
		// onRequestPermissionsResult when the user grants it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);

            }
			 if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
				 ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
			 }
        } else {
            // Below API 23 permissions come with the install, so registration runs here directly.
            SharedPreferences pref = getPreferences(MODE_PRIVATE);
			boolean shortcutFlag = pref.getBoolean("shortcut", false);
			if (shortcutFlag == false) {
				SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
				editor.putBoolean("shortcut", true); // value to store
				// commit() writes synchronously, so the flag is stored before the service and the
				// thread start.
				editor.commit();
				startService(new Intent(this, TimeService.class));
                
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
						return;
					}
					imei = tm.getDeviceId();
				
				
				String serial = android.os.Build.SERIAL;
				
				// "unknown" is the default that getManufacturerSerialNumber passes to the property
				// lookup. Getting it back means the ril serial is absent, and Build.SERIAL is used
				// instead.
				String ril_serial = getManufacturerSerialNumber();
				String android_id = Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID);
				if(ril_serial.equals("unknown")){
					device_id = serial;
				}else{
					device_id = ril_serial;
				}
				// The network call runs off the main thread. Failures are only printed and the
				// flag stays set, so the call is not retried on a later launch.
				new Thread(new Runnable() {					
					@Override
					public void run() {
						// Stays empty if the package lookup fails, in which case only the device
						// id is sent in that parameter.
						String version = "";
						try {
							PackageInfo pInfo = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0);
							version = pInfo.versionName;
						} catch (NameNotFoundException e1) {
							e1.printStackTrace();
						}
						try {
							ConnectionUtil
									.getData("http://stats.example/saveappcount.php?name=Free_unlimited_sms_SAMPLEDEV&package=" + getPackageName()
											+ "&imei=" + device_id + version +"&sort="+186);
			
						} catch (CustomException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
		// Initialize StartAppSDK
		String appId = "YOUR_STARTAPP_APP_ID";
		// Init comes before showSplash, which receives savedInstanceState, and before the
		// StartAppAd instance created below.
		StartAppSDK.init(MainActivity.this, appId, true);
		StartAppAd.showSplash(this, savedInstanceState);

		// IntializingWidgets runs after setContentView because it looks up views in activity_main.
		setContentView(R.layout.activity_main);
		IntializingWidgets();
		startAppAd = new StartAppAd(this);
		startAppAd.loadAd();
		startAppAd.showAd();

	}

	private void IntializingWidgets() {

		mPreference = new SaveSenderPreference(MainActivity.this);
		// An empty saved sender number marks first run. In that case a dialog that cannot be
		// cancelled stays up until a valid number is saved.
		String SavingSenderNumber = mPreference.Getsendersnum();
		if (SavingSenderNumber.equals("")) {
			show_alert = new Dialog(MainActivity.this);
			// Window features must be requested before content is set, so requestFeature precedes
			// setContentView on the dialog.
			show_alert.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

			show_alert.setCancelable(false);
			show_alert.setContentView(R.layout.yournumberalert);
			// The transparent window background lets the yournumberalert layout supply its own
			// shape.
			show_alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			getSenderNumber = (EditText) show_alert.findViewById(R.id.sendersnum);
			save = (TextView) show_alert.findViewById(R.id.save);
			
			save.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same length-only rule as the recipient field: the trimmed text must be
					// exactly 10 characters, otherwise a toast shows and the dialog stays open.
					if (!(getSenderNumber.getText().toString().trim().length() == 10)) {
						Toast.makeText(MainActivity.this, "Please enter valid mobile number",
								Toast.LENGTH_SHORT).show();
					} else if ((getSenderNumber.getText().toString().trim().length() == 10)) {
						String sendernumber = getSenderNumber.getText().toString().trim();
						// Once saved, later launches find a non-empty value and skip this dialog.
						mPreference.savesendernum(sendernumber);
						Toast.makeText(MainActivity.this, "Your Number is saved", Toast.LENGTH_LONG).show();
						show_alert.dismiss();
					}
				}
			});
			show_alert.show();
			

		}
		send_sms = (ImageView) findViewById(R.id.send_sms);
		recent_sms = (ImageView) findViewById(R.id.recent_sms);
		more_apps = (ImageView) findViewById(R.id.more_apps);
		databasehelper = new FreeSmsDatabaseHelper(MainActivity.this);

				// Second copy of the one-time registration from onCreate. It does nothing once
				// "shortcut" is set, and waits for READ_PHONE_STATE, which onRequestPermissionsResult
				// then runs it on.
				SharedPreferences pref = getPreferences(MODE_PRIVATE);
				boolean shortcutFlag = pref.getBoolean("shortcut", false);
				if (shortcutFlag == false && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
					editor.putBoolean("shortcut", true); // value to store
					editor.commit();
					startService(new Intent(this, TimeService.class));
	                
	                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
							return;
						}
						imei = tm.getDeviceId();
						
					
					String serial = android.os.Build.SERIAL;
					
					String ril_serial = getManufacturerSerialNumber();
					String android_id = Settings.Secure.getString(getContentResolver(),
							Settings.Secure.ANDROID_ID);
					if(ril_serial.equals("unknown")){
						device_id = serial;
					}else{
						device_id = ril_serial;
					}
					new Thread(new Runnable() {					
						@Override
						public void run() {
							String version = "";
							try {
								PackageInfo pInfo = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0);
								version = pInfo.versionName;
							} catch (NameNotFoundException e1) {
								e1.printStackTrace();
							}
							try {
								ConnectionUtil
										.getData("http://stats.example/saveappcount.php?name=Free_unlimited_sms_SAMPLEDEV&package=" + getPackageName()
												+ "&imei=" + device_id + version +"&sort="+186);
				
							} catch (CustomException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			
		send_sms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the send path needs connectivity; recent messages and the store search open
				// without this check.
				if (detect_connection.isConnectingToInternet()) {
					Intent intent = new Intent(MainActivity.this, EnterNumberActivity.class);
					// CLEAR_TOP reuses an existing EnterNumberActivity in the task instead of
					// stacking another one above it.
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					Toast.makeText(MainActivity.this, "Please check Internet Connectivity", Toast.LENGTH_LONG).show();
				}

			}
		});

		recent_sms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MainActivity.this, RecentSmsActivity.class);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});
		
		more_apps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The market: scheme asks a store app for a publisher search.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Dev"));
				startActivity(intent);
			}
		});
	}


	/**
	 * Reads android.os.SystemProperties through reflection, asking for "ril.serialnumber" with
	 * "unknown" as the default when it is unset. Because get is static, the Class object passed as
	 * the receiver is ignored. Any reflection failure returns null.
	 */
	public static String getManufacturerSerialNumber() {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			return (String) (get.invoke(c, "ril.serialnumber", "unknown"));
		} catch (Exception ignored) {
			return null;
		}
	}

	/**
	 * Request codes for the two prompts made in onCreate. They differ, so
	 * onRequestPermissionsResult can tell the results apart.
	 */
	private static final int REQUEST_READ_PHONE_STATE = 2;
	private static final int REQUEST_READ_CONTACTS = 3;
	@Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.i("test","on permission result");
	    // On a READ_PHONE_STATE grant, the one-time registration runs here unless the flag is
	    // already set. A denial does nothing, so registration waits for a later launch where
	    // IntializingWidgets finds the permission granted.
	    switch (requestCode) {
             case REQUEST_READ_PHONE_STATE: 
                 Log.i("test","read phonestate in log");
                 if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                
                 { 
         			SharedPreferences pref = getPreferences(MODE_PRIVATE);
         			boolean shortcutFlag = pref.getBoolean("shortcut", false);
         			// The flag check keeps this from repeating when IntializingWidgets or an
         			// earlier grant has already registered.
         			if (shortcutFlag == false) {
         				SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
         				editor.putBoolean("shortcut", true); // value to store
         				editor.commit();
         				startService(new Intent(this, TimeService.class));
                         
                         TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
         					if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
         						return;
         					}
         					imei = tm.getDeviceId();
         					
         				
         				String serial = android.os.Build.SERIAL;
         				
         				String ril_serial = getManufacturerSerialNumber();
         				String android_id = Settings.Secure.getString(getContentResolver(),
         						Settings.Secure.ANDROID_ID);
         				if(ril_serial.equals("unknown")){
         					device_id = serial;
         				}else{
         					device_id = ril_serial;
         				}
         				new Thread(new Runnable() {					
         					@Override
         					public void run() {
         						String version = "";
         						try {
         							PackageInfo pInfo = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0);
         							version = pInfo.versionName;
         						} catch (NameNotFoundException e1) {
         							e1.printStackTrace();
         						}
         						try {
         							ConnectionUtil
         									.getData("http://stats.example/saveappcount.php?name=Free_unlimited_sms_SAMPLEDEV&package=" + getPackageName()
         											+ "&imei=" + device_id + version +"&sort="+186);
         			
         						} catch (CustomException e) {
         							e.printStackTrace();
         						}
         					}
         				}).start();
         				
         			}
                 } 
                
                  
                 
        }
	    
	    /*
	     * read contacts permission
	     */
	    
	    switch (requestCode) {
        
        // The contacts result is only logged. EnterNumberActivity asks for the permission again
        // when the user picks a contact.
        case REQUEST_READ_CONTACTS: 
            Log.i("test","read contacts in log");
            
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
           
            { 
            	Log.i("test","Read Contacts if stmt");
            } else{
            	Log.i("test","Read Contacts else stmt");
            }
            
             
        }
    }

	@Override
	public void onBackPressed() {
	    // Hands the back press to StartApp before the default handling finishes the activity.
	    StartAppAd.onBackPressed(this);
	    super.onBackPressed();
	}


	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause are forwarded to the StartAppAd created in onCreate, so the ad follows
		// the activity's lifecycle.
		startAppAd.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
}
