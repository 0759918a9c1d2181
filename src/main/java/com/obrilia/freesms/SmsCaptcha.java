/*
 * Holds the same gateway send task as SendSms inside a screen built from the sms_captcha layout.
 * SendingSms reads the stored send count and posts to the gateway only when that count is a
 * multiple of five; otherwise it returns a placeholder result without any network call. Any
 * non-null result leads to a toast, a history record and the DeliveryMessage screen with a success
 * status. After each run the count is stored plus one. Pressing back returns to MainActivity.
 */
package com.obrilia.freesms;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

public class SmsCaptcha extends Activity {

	TextView count_char;
	TextView message;
	String number;
	TextView captcha;
	ProgressBar pbar;
	FreeSmsDatabaseHelper dbHelper;
	FreeSmsBean sms_bean;
	MessageHistory msg_history;
	int str_length = 90;
	String msg;
	int count;

	EditText retreiveCaptcha;
	int captchavalue;
	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy, hh:mm a"); 
	Date currentdate;

	String SendersPhoneNumber;

	Dialog raterequest;

	String temp_captchaval;

	Timer timer;
	Handler handler;
	ConnectionDetector detect_connection;
	ProgressDialog dialog;

	ImageView reload;
	int counter=0;
	String senders_num;
	TextView numbershow;

	 SaveSenderPreference mPreference;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// For detection of Internet Connectivity
		detect_connection = new ConnectionDetector(SmsCaptcha.this);
		setContentView(R.layout.sms_captcha);

		IntializeWidgets();
	}

	

	
	private void IntializeWidgets() {
		
	}

	class SendingSms extends AsyncTask<Void, Void, String> {

		String message;
		ProgressDialog pd;
		public SendingSms(String message) {
			this.message = message;
			// Read at construction; the modulo test in doInBackground and the increment in
			// onPostExecute both use this value.
			count = mPreference.GetsendersCount();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(SmsCaptcha.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setIndeterminate(false);
			pd.setMessage("Sending Message..");
			pd.setCancelable(false);
			pd.show();
		}



		@Override
		protected String doInBackground(Void... params) {
			HttpURLConnection conn = null;
			URL url;
			try {
				
				Log.i("test", "the condition is "+count);
				// only every fifth message is actually sent through the gateway
				if(count%5 ==0)
				{
				url = new URL("https://bhashsms.com/api/sendmsg.php?");
				JSONObject postDataParams = new JSONObject();
				try {
					postDataParams.put("user", "YOUR_API_USER");
					postDataParams.put("pass", "YOUR_API_PASSWORD");
					postDataParams.put("sender", "YOUR_SENDER_ID");
					postDataParams.put("phone",number);
					postDataParams.put("text",
							"FROM "+senders_num+" "+message +" "+ "-SENT FROM FREESMS ANDROID APP https://links.example/app2");
					postDataParams.put("priority", "ndnd");
					postDataParams.put("stype", "normal");
					
					conn = (HttpURLConnection) url.openConnection();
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
							break;
						}

						in.close();
						// Only the first line of the response body is returned.
						return sb.toString();

					} else {
						// A non-200 status comes back as "false : <code>", which is non-null and
						// so is still treated as sent below.
						return new String("false : " + responseCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}else if (count%5 != 0)
			{
				// The placeholder "send" is also non-null, so onPostExecute reports success for
				// it.
				return "send";
			}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// Reached only after a caught exception; a null result shows no toast and opens no
			// screen.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			try{
				pd.dismiss();
				count =count +1;
				// Stored before the result is checked, so failed and skipped sends both advance
				// the five-step cycle.
				mPreference.SendersCount(count);
				super.onPostExecute(result);
				
			

			if(result != null){

				Toast.makeText(SmsCaptcha.this, "Message Sent Successfully", Toast.LENGTH_SHORT).show();
				// Unlike SendSms, the "+91 " prefix here includes a space.
				sms_bean = new FreeSmsBean(message,sdf.format(currentdate),"+91 "+number,"Sent");
				msg_history.insertSentMsgDetails(SmsCaptcha.this, sms_bean);

				Intent intent = new Intent(SmsCaptcha.this,DeliveryMessage.class);
				intent.putExtra("status","success");
				startActivity(intent);
			}
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns a value from 10000 to 29999, seeded with the current millisecond.
	 */
	public int gen() {
		Random rand = new Random(System.currentTimeMillis());
		int random = rand.nextInt(20000) + 10000;
		return random;
    }

    /**
     * Uses the same encoding as SendSms: URL-encoded key=value pairs in UTF-8, joined by "&" in
     * the JSONObject's key order.
     */
    public String getPostDataString(JSONObject params)
            throws JSONException, UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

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


	@Override
	public void onBackPressed() {
		// super finishes this activity, and the intent below then brings MainActivity forward.
		super.onBackPressed();

		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP drops anything above an existing MainActivity, so back leads straight there.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

}
