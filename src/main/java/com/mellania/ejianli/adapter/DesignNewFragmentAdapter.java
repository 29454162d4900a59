package com.mellania.ejianli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ChangesInfoChanges;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 图纸变更待处理已处理fragment对应的adapter
 * 
 * 
 */
public class DesignNewFragmentAdapter extends BaseAdapter {

	private LayoutInflater mInflate;
	private List<ChangesInfoChanges> data;
	private Context context;

	public DesignNewFragmentAdapter(Context activity, List<ChangesInfoChanges> data) {
		mInflate = LayoutInflater.from(activity);
		this.context = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		View view;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = mInflate.inflate(R.layout.design_listview_item, null);
			viewHolder.textView1 = (TextView) view.findViewById(R.id.design_un_item_textView1);
			viewHolder.textView3 = (TextView) view.findViewById(R.id.design_un_item_textView3);
			viewHolder.textView4 = (TextView) view.findViewById(R.id.design_un_item_textView4);
			viewHolder.textView5 = (TextView) view.findViewById(R.id.design_un_item_textView5);

			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		// Fields are read from the list on every bind, so changes to the list show after
		// notifyDataSetChanged.
		viewHolder.textView1.setText("发布方:" + data.get(position).getPublish_unit_name());
		viewHolder.textView3.setText(data.get(position).getTitle());
		viewHolder.textView4.setText(data.get(position).getProject_name());

		// Status decides which time is shown: 0 publish (insert_time), 1 handle_time, 2
		// finish_time. Any other status leaves textView5 as it was.
		if (data.get(position).getStatus() == 0) {

			// Times are in seconds; each branch multiplies by 1000 for milliseconds, e.g. 3600
			// becomes 3600000 ms.
			long nodeEndTime = data.get(position).getInsert_time();
			// A fresh formatter per branch, all with the same pattern and the device's default
			// time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			long lcc = Long.valueOf(nodeEndTime);
			String createTime = sdf.format(new Date(lcc * 1000L));
			viewHolder.textView5.setText("发布时间:" + createTime);
		} else if (data.get(position).getStatus() == 1) {
			long nodeEndTime = data.get(position).getHandle_time();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			long lcc = Long.valueOf(nodeEndTime);
			String createTime = sdf.format(new Date(lcc * 1000L));
			viewHolder.textView5.setText("处理时间:" + createTime);
		} else if (data.get(position).getStatus() == 2) {
			long nodeEndTime = data.get(position).getFinish_time();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			long lcc = Long.valueOf(nodeEndTime);
			String createTime = sdf.format(new Date(lcc * 1000L));
			viewHolder.textView5.setText("完成时间:" + createTime);
		}

		return view;
	}

	static class ViewHolder {
		public TextView textView1;
		public TextView textView3;
		public TextView textView4;
		public TextView textView5;
	}

}
