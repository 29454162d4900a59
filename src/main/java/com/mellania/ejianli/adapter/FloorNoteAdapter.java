package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.FloorNote;

import java.util.List;

public class FloorNoteAdapter extends BaseAdapter {

	private Activity activity;
	private List<FloorNote.MsgEntity.FloorsEntity> floors;
	private FloorNote floornote;

	public FloorNoteAdapter(Activity activity, List<FloorNote.MsgEntity.FloorsEntity> floors) {
		this.activity = activity;
		this.floors = floors;
	}

	@Override
	public int getCount() {
		// floors must not be null; there is no null check.
		return floors.size();
	}

	@Override
	public Object getItem(int position) {
		return floors.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder keeps one findViewById per created row.
		ViewHolder viewHolder;
		View view;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(activity, R.layout.item_data_history, null);

			viewHolder.tv_name_section = (TextView) view
					.findViewById(R.id.tv_name_data_history);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.tv_name_section.setText(floors.get(position).getName());
		return view;
	}

	static class ViewHolder {
		public TextView tv_name_section;
	}

}
