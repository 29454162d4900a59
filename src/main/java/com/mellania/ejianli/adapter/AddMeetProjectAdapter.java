package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.InProjectGroups;

import java.util.List;

/**
 * One project name per row, shown from data in the order given.
 */
public class AddMeetProjectAdapter extends BaseAdapter {

	private Activity activity;
	private List<InProjectGroups> data;
	
	public AddMeetProjectAdapter(Activity activity,List<InProjectGroups> data){
		
		this.activity = activity;
		this.data = data;
		System.out.println();
	}
	
	@Override
	public int getCount() {
		
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		System.out.println();
		return data.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewholder = null;
		View view = null;
		
		// Inflates a row only when nothing can be recycled, keeping the single TextView in the
		// tag.
		if(convertView == null){
			viewholder = new ViewHolder();
			view = View.inflate(activity, R.layout.item_data_history, null);
			viewholder.tv_projectname = (TextView) view.findViewById(R.id.tv_name_data_history);
			view.setTag(viewholder);
		}else{
			view = convertView;
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.tv_projectname.setText(data.get(position).getName());
		return view;
	}
	
	static class ViewHolder{
		
		public TextView tv_projectname;
	}

}
