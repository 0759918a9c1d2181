/*
 * Lists sent messages from MessageHistory in reverse of table order and opens SmsDetailActivity
 * for a tapped row. Rows are read once in onCreate. The same list backs both the adapter and the
 * click handler, so a list position maps straight to its bean. With an empty table, neither the
 * adapter nor the header count is set.
 */
package com.obrilia.freesms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

public class RecentSmsActivity extends Activity {
	RecentSmsAdapter adapter;
	ListView lv;
	MessageHistory history;
	TextView counttt;
	ProgressBar pbar;
	int counter = 0;
	Timer timer;
	Handler handler;
	ProgressDialog dialog;
	ConnectionDetector detect_connection;
	ArrayList<FreeSmsBean> retreivedVals;
	FreeSmsDatabaseHelper dbHelper;
	StartAppAd startAppAd;
	int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detect_connection = new ConnectionDetector(this);
		setContentView(R.layout.recent_sms);
		startAppAd = new StartAppAd(this);
		startAppAd.loadAd();
		startAppAd.showAd();
		IntializingWidgets();
	}

	private void IntializingWidgets() {

		lv = (ListView) findViewById(R.id.listView1);
		dbHelper = new FreeSmsDatabaseHelper(RecentSmsActivity.this);
		history = new MessageHistory();
		counttt = (TextView) findViewById(R.id.counts);
		// Count opens and closes its own helper before RetreiveMsgDetails opens another. A zero
		// count leaves the header text as the layout defines it.
		if (history.Count(RecentSmsActivity.this) != 0) {
			retreivedVals = history.RetreiveMsgDetails(this);

			counttt.setText("Sent Messages (" + retreivedVals.size() + ")");

			// The reversal happens after the header count is set and before the adapter is built.
			// Clicked positions therefore index the reversed list: position 0 is the row read
			// last.
			Collections.reverse(retreivedVals);
			adapter = new RecentSmsAdapter(RecentSmsActivity.this, R.layout.single_recent_sms, retreivedVals);
			lv.setAdapter(adapter);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// The four fields go out under the keys "message", "datetime", "phonenumber"
					// and "status".
					Intent intent = new Intent(RecentSmsActivity.this, SmsDetailActivity.class);
					intent.putExtra("message", retreivedVals.get(position).getMessage());
					intent.putExtra("datetime", retreivedVals.get(position).getDateandtime());
					intent.putExtra("phonenumber", retreivedVals.get(position).getMobileno());
					intent.putExtra("status", retreivedVals.get(position).getStatus());
				
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

				}
			});
		}
	}
}
