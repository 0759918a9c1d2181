/*
 * Shows whether a message was sent, using the "status" extra, with buttons to send more or open
 * recent messages, and loads and shows an ad on creation. It also reports the referrer saved in
 * the "REFF" preferences. onCreate starts the report only while "send" is false and the referrer
 * is non-empty. A background thread sends it in a GET request, and a 200 reply sets "send" to
 * true. Any other reply or a network error leaves "send" false, so the next onCreate tries again.
 */
package com.obrilia.freesms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Timer;

public class DeliveryMessage extends Activity {

	ImageView   status_image, recent, moresms;
	TextView    status_msg;
	Timer   timer;
	int counter=0;
	Handler handler;
	ProgressDialog dialog;
	ProgressBar pbar;

	ConnectionDetector  detect_connection;

    StartAppAd startAppAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        detect_connection   =   new ConnectionDetector(DeliveryMessage.this);

        // The SDK is initialized before the StartAppAd below is created.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		
		setContentView(R.layout.delieverysms);
		// Widgets are bound after setContentView, since findViewById searches the layout set just
		// above.
		IntializingWidgets();

        startAppAd = new StartAppAd(this);

        startAppAd.loadAd();
        startAppAd.showAd();

        SharedPreferences sp = getSharedPreferences("REFF", MODE_PRIVATE);
        // The empty default means no stored referrer is never reported; a true "send" means a
        // report already got a 200 reply.
        Boolean is_send = sp.getBoolean("send",false);
        String refferer = sp.getString("referrer","");
        if(!is_send && !refferer.isEmpty()){
            trackReferrerAtributes(refferer);
        }
	}

	/**
	 * Initializing interface xml
	 */
	private void IntializingWidgets() {
		Intent    	intent  =   getIntent();
		String     status  =   intent.getStringExtra("status");
		
		status_image    =   (ImageView) findViewById(R.id.imageView2);
		status_msg      =   (TextView) findViewById(R.id.textView111);
		recent          =   (ImageView) findViewById(R.id.recentsms);
		moresms         =   (ImageView) findViewById(R.id.sendmore);
		
		// Only the exact string "success" counts as sent; any other status shows the failure image
		// and text.
		if(status.equals("success")){
			status_image.setImageResource(R.drawable.success);
			status_msg.setText("Message Sent Successfully");			
		}else{
			status_image.setImageResource(R.drawable.fail);
			status_msg.setText("Message Not Sent");			
		}
		moresms.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	Intent in=new Intent(DeliveryMessage.this,MainActivity.class);
            	in.addCategory(Intent.CATEGORY_HOME);
				// CLEAR_TOP reuses a MainActivity already in the task and drops the activities
				// above it, and finish removes this screen, so Back does not return here.
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	startActivity(in);
            	finish();

            }
        });
		
		recent.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	
            	// Same navigation as the send-more button, but to the recent messages list.
            	Intent in=new Intent(DeliveryMessage.this,RecentSmsActivity.class);
            	in.addCategory(Intent.CATEGORY_HOME);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	startActivity(in);
            	finish();
            }
        });
		
	}

    private void trackReferrerAtributes(String referrer) {
            try {
                // Decoding then re-encoding keeps the id encoded once: "a%3Db" and a raw "a=b"
                // both become "a%3Db", never "a%253Db". A raw "%" that starts no escape, as in
                // "50%off", can't be decoded, so that referrer is encoded as it is.
                String rawReferrer = referrer;
                try {
                    rawReferrer = URLDecoder.decode(referrer, "UTF-8");
                } catch (IllegalArgumentException notEncoded) {
                }
                final String encodedReferrer = URLEncoder.encode(rawReferrer, "UTF-8");
                // The request runs on a new thread because Android rejects network I/O on the main
                // thread; nothing waits for it, and the flag is written from that thread.
                Thread cthread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpClient cl = new DefaultHttpClient();
                        // The id is appended encoded once, so characters such as & or = in the
                        // referrer cannot split into extra query parameters.
                        HttpGet httpget = new HttpGet("http://tracker.example/apps/callback.php?id=" + encodedReferrer);
                        HttpResponse resp = null;

                        try {
                            // On a protocol or I/O error resp stays null and the checks below skip
                            // the flag update.
                            resp = cl.execute(httpget);
                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        if (resp != null) {
                            if (resp.getStatusLine() != null) {
                                if (resp.getStatusLine().getStatusCode() == 200) {
                                    HttpEntity entity = resp.getEntity();
                                    try {
                                        // The body is read and discarded; only the 200 status
                                        // decides success, and a read error still sets the flag.
                                        EntityUtils.toString(entity);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    SharedPreferences sp = getSharedPreferences("REFF", MODE_PRIVATE);
                                    SharedPreferences.Editor spe = sp.edit();
                                    spe.putBoolean("send", true);
                                    spe.commit();
                                    spe.apply();
                                }
                            }
                        }

                    }
                });

                cthread.start();


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

    }
}
