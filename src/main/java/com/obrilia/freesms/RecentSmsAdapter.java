/*
 * Binds FreeSmsBean rows to single_recent_sms views that show the number, date and message.
 * getView inflates a row once and keeps its three TextViews in a ViewHolder tag, so recycled rows
 * skip the lookups.
 */
package com.obrilia.freesms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class RecentSmsAdapter extends ArrayAdapter<FreeSmsBean>{
	Context context;
	int resource;
	List <FreeSmsBean> objects;
	LayoutInflater mInflater;
	ViewHolder holder;

	public class ViewHolder {
		TextView number, message, dateandtime;
	}

	public RecentSmsAdapter(Context context, int resource, List<FreeSmsBean> objects) {
		super(context, resource, objects);

		this.context = context;
		this.resource = resource;
		this.objects = objects;
	}

	@Override
	public int getCount() {
		// The size comes from the stored list itself, the same list object the caller passed in.
		return objects.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates with the parent but with attachToRoot false, so the row gets the parent's
			// layout params while ListView does the attaching.
			view = mInflater.inflate(R.layout.single_recent_sms, parent, false);			
			holder.number = (TextView)view.findViewById(R.id.textView3);
			holder.dateandtime = (TextView)view.findViewById(R.id.textView4);
			holder.message = (TextView)view.findViewById(R.id.textView5);
			view.setTag(holder);
		}else{
			// A recycled view carries the holder set when it was inflated. All three texts are
			// reset below, so no data from an earlier row remains.
			holder = (ViewHolder)view.getTag();
		}
		
		holder.number.setText(objects.get(position).getMobileno());			
		holder.dateandtime.setText(objects.get(position).getDateandtime());
		holder.message.setText(objects.get(position).getMessage());		
		return view;
	}
	

}
