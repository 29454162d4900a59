package com.mellania.ejianli.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.SelectSupervisionComInfoUnits;
import com.mellania.ejianli.utils.SpUtils;

import java.util.List;

/**
 * Rows of supervision companies. Tapping a row toggles a check mark and saves that company's id.
 */
public class Select_ItemCompanyAdapter extends BaseAdapter {
	private LayoutInflater mInflate;
	private List<SelectSupervisionComInfoUnits> mData;
	private Context context;
	
	public Select_ItemCompanyAdapter(Context c,List<SelectSupervisionComInfoUnits> List) {
		this.mInflate = LayoutInflater.from(c);
		context=c;
		this.mData=List;
	}
	@Override
	public int getCount () {
		// A null list counts as empty.
		return mData != null? mData.size():0;
	}

	@Override
	public Object getItem (int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId (int position) {
		return position;
	}

	@Override
	public View getView (final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflate.inflate(R.layout.select_item_companyitem, null);			
		}
		TextView textView=(TextView) convertView.findViewById(R.id.select_item_companyitem_textView1);
		textView.setText(mData.get(position).getName());
		final ImageView imageView=(ImageView) convertView.findViewById(R.id.select_item_companyitem_imageView1);
		imageView.setBackgroundColor(Color.WHITE);
		LinearLayout linearLayout=(LinearLayout) convertView.findViewById(R.id.select_item_companyitemitem_layout1);
		// Each bind attaches a new listener whose counter starts at 1. The toggle restarts
		// whenever a row is rebound or recycled. Odd taps (1, 3, 5) show the check; even taps
		// clear it to white.
		linearLayout.setOnClickListener(new View.OnClickListener() {
			int count=1;
			@Override
			public void onClick(View v) {
				if (count%2!=0) {
					imageView.setBackgroundResource(R.drawable.draw_duigou);
					count++;
				} else {
					imageView.setBackgroundColor(Color.WHITE);
					count++;
				}
				
				int id;
				String aString;
				// Saved as a decimal string on every tap, including taps that clear the check, so
				// the last tapped row's id wins.
				id=mData.get(position).getSupervisionUnit_id();			
				aString=Integer.toString(id);
				SpUtils.getInstance(context).save("select_project_company_id", aString);
			}
		});
		return convertView;
	}
}
