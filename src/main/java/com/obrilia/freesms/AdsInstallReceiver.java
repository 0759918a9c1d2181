/*
 * Stores the referrer extra of an incoming broadcast in the "REFF" preferences for DeliveryMessage
 * to report later. A broadcast without that extra changes nothing.
 */
package com.obrilia.freesms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AdsInstallReceiver extends BroadcastReceiver {
    String rawReferrer;
    RequestQueue referrerQueue;
    String referrerby, referrerto;
    SharedPreferences sharedpreferences;
    @Override
    public void onReceive(Context context, Intent intent) {
        rawReferrer = intent.getStringExtra("referrer");
        referrerQueue = Volley.newRequestQueue(context);
        if(rawReferrer!=null) {
            sharedpreferences = context.getSharedPreferences("REFF",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("referrer", rawReferrer);
            // Setting "send" to false makes DeliveryMessage report this referrer, even if an
            // earlier one was already sent.
            editor.putBoolean("send", false);
            editor.commit();
            editor.apply();
        }
    }
}
