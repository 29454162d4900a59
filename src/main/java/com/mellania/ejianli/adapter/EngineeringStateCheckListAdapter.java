package com.mellania.ejianli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.EnginCheckListInfoAccepTasks;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 查看进度(工程列表)
 * 
 * 
 */
public class EngineeringStateCheckListAdapter extends BaseAdapter {

	private LayoutInflater mInflate;
	private List<EnginCheckListInfoAccepTasks> mData;
	private Context context;

	public EngineeringStateCheckListAdapter(Context activity, List<EnginCheckListInfoAccepTasks> data) {
		mInflate = LayoutInflater.from(activity);
		this.context = activity;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = mInflate.inflate(R.layout.engin_check_listitem, null);
		} else {
			view = convertView;
		}
		TextView textView1 = (TextView) view.findViewById(R.id.engin_check_textView1);
		TextView tv_node_name = (TextView) view.findViewById(R.id.tv_node_name);
		TextView tv_confirm_time = (TextView) view.findViewById(R.id.tv_confirm_time);
		TextView textView2 = (TextView) view.findViewById(R.id.engin_check_textView2);

		// Fields are read from the list on every bind.
		tv_node_name.setText(mData.get(position).getCode_name());
		textView1.setText(mData.get(position).getName());

		// 完成日期
		int nodeEndTime = mData.get(position).getReal_finish_time();
		// Uses the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		long lcc = Long.valueOf(nodeEndTime);
		String createTime = sdf.format(new Date(lcc * 1000L));
		textView2.setText("完成日期:" + createTime);

		// 确认日期
		int nodeEndTime1 = Integer.parseInt(mData.get(position).getConfirmed_time());
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
		long lcc1 = Long.valueOf(nodeEndTime1);
		String createTime1 = sdf1.format(new Date(lcc1 * 1000L));
		tv_confirm_time.setText("确认日期:" + createTime1);
		return view;
	}
}
