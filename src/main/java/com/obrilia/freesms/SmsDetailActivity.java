/*
 * Shows one stored message. Its number, text, time and status arrive as intent extras and are
 * copied into four text views, and an ad is loaded and shown before the views are filled. The back
 * image runs the same back-press path as the hardware key.
 */
package com.obrilia.freesms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.Timer;

public class SmsDetailActivity extends Activity {

	TextView phonenumber,msg,datetime,statusmsg;

	ArrayList<FreeSmsBean> retreivedVals;
	MessageHistory history;
	ImageView back;
	ConnectionDetector detect_connection;
	ProgressDialog dialog;
	ProgressBar pbar;
	Timer timer;
	Handler handler;
	int counter=0;
	StartAppAd startAppAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// For detection of Internet Connectivity
		detect_connection = new ConnectionDetector(SmsDetailActivity.this);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.sms_history);

		startAppAd = new StartAppAd(SmsDetailActivity.this);
		startAppAd.loadAd();
		startAppAd.showAd();
		IntializingWidgets();
	}

	private void IntializingWidgets() {

		phonenumber = (TextView)findViewById(R.id.phoneno);
		msg = (TextView)findViewById(R.id.message);
		datetime = (TextView)findViewById(R.id.timeee);
		statusmsg = (TextView)findViewById(R.id.status);
		// Lets a long status text scroll inside its view.
		statusmsg.setMovementMethod(new ScrollingMovementMethod());
		back = (ImageView)findViewById(R.id.back);

		// The keys read here must match the ones the launching intent uses: message, phonenumber,
		// datetime and status.
		String message = getIntent().getStringExtra("message");
		String phonenub = getIntent().getStringExtra("phonenumber");
		String datetim = getIntent().getStringExtra("datetime");
		String status = getIntent().getStringExtra("status");

		statusmsg.setText(status);
		msg.setText(message);
		phonenumber.setText(phonenub);
		datetime.setText(datetim);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
       // Routed through onBackPressed so the on-screen button and the hardware back key end this
       // screen the same way.
       onBackPressed();
			}
		});

	}
	@Override
	public void onBackPressed() {
	super.onBackPressed();
	finish();
	}
}
