/*
 * Lets the user type a short message to the number passed in the launching intent and posts it to
 * an HTTP SMS gateway. A watcher keeps a remaining-letters counter in step with the text. The send
 * button checks connectivity and length before starting SendingSms, which posts the form built by
 * getPostDataString off the main thread. Back on the main thread, the task bumps the stored send
 * count, records a successful send in the message history and opens DeliveryMessage with a success
 * or fail status. An ad is loaded and shown each time the screen is created.
 */
package com.obrilia.freesms;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSms extends Activity{

	TextView tv_number,count_char;
	TextView message;
	ImageView sendSmss;
	String SendersPhoneNumber;
	/**
	 * Largest message the send button accepts; also the base of the remaining-letters counter.
	 */
	int str_length=90;
	String number;
	int text_length;
	String msg;
	/**
	 * Send count read from SaveSenderPreference when a SendingSms is built and written back, plus
	 * one, when it finishes; the task reads and writes this activity field, not a copy of its own.
	 */
	int count;
	Date currentdate;
	/**
	 * Formats the sent time with a 12-hour clock and an AM/PM marker for the history record.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy, hh:mm a"); 
	MessageHistory msg_history;

	FreeSmsDatabaseHelper dbHelper;
	FreeSmsBean sms_bean;
	ConnectionDetector detect_connection;
	ProgressDialog dialog;
	String senders_num;

	TextView captcha;
	int captchavalue;
	Handler handler;
	TextView numbershow;
	ProgressBar pbar;
	Dialog raterequest;
	ImageView reload;
	EditText retreiveCaptcha;
	String temp_captchaval;
	Timer timer;
	int counter=0;
	
	SaveSenderPreference mPreference;
	 StartAppAd startAppAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// For detection of Internet Connectivity
		detect_connection = new ConnectionDetector(SendSms.this);
		
		 // The SDK is initialised before the layout is set and before the StartAppAd below is
		 // created.
		 StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.send_sms);

		IntializingWidgets();
		
		startAppAd = new StartAppAd(SendSms.this);
		startAppAd.loadAd();
		startAppAd.showAd();
		

	}

	private void IntializingWidgets() {
		tv_number = (TextView)findViewById(R.id.phoneno);
		count_char = (TextView)findViewById(R.id.textView4);
		message = (EditText)findViewById(R.id.message);
		sendSmss = (ImageView)findViewById(R.id.sendsms);
		// The destination number comes only from the "number" intent extra; it is shown here and
		// later sent as the gateway's phone field.
		number = getIntent().getStringExtra("number");

		tv_number.setText(number);		
		dbHelper = new FreeSmsDatabaseHelper(SendSms.this); 
		msg_history = new MessageHistory(); 
		currentdate = new Date();
		mPreference = new SaveSenderPreference(SendSms.this);
		// Read once at creation; Getsendersnum yields an empty string when nothing has been saved,
		// and the value is put in front of every outgoing text.
		senders_num = mPreference.Getsendersnum();
		
		message.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int length =s.length();
				// Counts down from 90, e.g. 25 typed characters show 65; past 90 characters the
				// figure goes negative.
				text_length=str_length-length;
				count_char.setText("*Remaining Letters: " + text_length);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		sendSmss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(detect_connection.isConnectingToInternet()){

					// Length is taken without trimming, so three spaces pass this check.
					if(message.getText().toString().length()>=3){
						
						// A message over 90 characters matches neither branch, so no task starts
						// and no toast is shown.
						if(message.getText().toString().length()<=str_length && senders_num!=null ){
							
							// A new task is built for each send because an AsyncTask can be
							// executed only once.
							new SendingSms(message.getText().toString()).execute();
							}
					}
					else{
						Toast.makeText(SendSms.this, "Enter 3 or more characters", Toast.LENGTH_LONG).show();
					}
			}
				else{
					Toast.makeText(SendSms.this, "Please Check Internet connectivity", Toast.LENGTH_LONG).show();
				}
			}
		});


	}

	class SendingSms extends AsyncTask<Void, Void, String> {

		String message;
		ProgressDialog pd;
		public SendingSms(String message) {
			this.message = message;
			
			// Read on the UI thread at construction, so onPostExecute increments the value stored
			// before this send.
			count = mPreference.GetsendersCount();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(SendSms.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setIndeterminate(false);
			pd.setMessage("Sending Message..");
			// Not cancellable, so the screen stays blocked until onPostExecute dismisses it.
			pd.setCancelable(false);
			pd.show();
		}



		@Override
		protected String doInBackground(Void... params) {
			HttpURLConnection conn = null;
			URL url;
			try {
				
				url = new URL("https://bhashsms.com/api/sendmsg.php?");
				JSONObject postDataParams = new JSONObject();
				try {
					postDataParams.put("user", "YOUR_API_USER");
					postDataParams.put("pass", "YOUR_API_PASSWORD");
					postDataParams.put("sender", "YOUR_SENDER_ID");
					// number is the activity field read from the intent, not a field of this task.
					postDataParams.put("phone",number);
					// The saved sender number and a fixed suffix wrap the message, so the
					// gateway's text is longer than the 90 characters checked in onClick.
					postDataParams.put("text", 
							"FROM "+senders_num+" "+message + " " + "-SENT FROM SMS FREE Unlimited ANDROID APP https://links.example/app1");
					postDataParams.put("priority", "ndnd");
					postDataParams.put("stype", "normal");
					
					conn = (HttpURLConnection) url.openConnection();
					// Both timeouts are 15 seconds; a stalled gateway raises an IOException, and
					// the task then returns null.
					conn.setReadTimeout(15000);
					conn.setConnectTimeout(15000);
					conn.setRequestMethod("POST");
					conn.setDoInput(true);
					conn.setDoOutput(true);

					OutputStream os = conn.getOutputStream();
					BufferedWriter writer = new BufferedWriter(
							new OutputStreamWriter(os, "UTF-8"));
					writer.write(getPostDataString(postDataParams));
					writer.flush();
					writer.close();
					os.close();

					int responseCode = conn.getResponseCode();

					if (responseCode == HttpURLConnection.HTTP_OK) {

						BufferedReader in = new BufferedReader(
								new InputStreamReader(
										conn.getInputStream()));
						StringBuffer sb = new StringBuffer("");
						String line = "";

						while ((line = in.readLine()) != null) {

							sb.append(line);
							// The break keeps only the first line of the response body.
							break;
						}

						in.close();
						return sb.toString();

					} else {
						// A non-200 status becomes a string such as "false : 500", which
						// onPostExecute treats as failure.
						return new String("false : " + responseCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Runs on every exit from the inner try, including the returns above.
					if (conn != null)
						conn.disconnect();
				}
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// Reached after any caught exception, and the null tells onPostExecute the send
			// failed.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				pd.dismiss();
				// The count rises on every finished task, whether it succeeded or failed.
				count =count+1;
				mPreference.SendersCount(count);
				super.onPostExecute(result);
			
			// null is a failed request and "false : <code>" a gateway refusal; both show the failure screen.
			if(result != null && !result.startsWith("false : ")){
				
				

				currentdate = new Date();
				// The stored number gets a "+91" prefix with no space, and the time is taken when
				// the response arrives.
				sms_bean = new FreeSmsBean(message,sdf.format(currentdate),"+91"+number,"Sent");
				msg_history.insertSentMsgDetails(SendSms.this, sms_bean);

				Intent intent = new Intent(SendSms.this,DeliveryMessage.class);
				intent.putExtra("status","success");
				intent.addCategory(Intent.CATEGORY_HOME);
				// CLEAR_TOP removes the activities above an existing DeliveryMessage instance in
				// the back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
			}else{
				Intent intent = new Intent(SendSms.this,DeliveryMessage.class);
				intent.putExtra("status","fail");
				startActivity(intent);
			}
			}
			catch(Exception e){
				// An exception here is only printed, so neither DeliveryMessage screen is started.
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns a pseudo-random value from 10000 to 29999; because the seed is the current
	 * millisecond, two calls in the same millisecond return the same number.
	 */
	public int gen() {
		Random rand = new Random(System.currentTimeMillis());
		int random = rand.nextInt(20000) + 10000;
		return random;
	}

	
	/**
	 * Turns each JSON entry into key=value, URL-encoded as UTF-8 and joined by "&" in the
	 * JSONObject's key order. A space becomes "+", so {"user":"a b"} gives "user=a+b", and an
	 * empty object gives an empty string.
	 */
	public String getPostDataString(JSONObject params)
			throws JSONException, UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		boolean first = true;

		Iterator<String> itr = params.keys();

		while (itr.hasNext()) {

			String key = itr.next();
			Object value = params.get(key);

			// The flag puts "&" only between pairs, never before the first one.
			if (first)
				first = false;
			else
				result.append("&");

			result.append(URLEncoder.encode(key, "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(value.toString(), "UTF-8"));
		}
		return result.toString();
	}
	}
