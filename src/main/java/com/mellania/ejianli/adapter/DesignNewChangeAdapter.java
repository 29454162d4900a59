package com.mellania.ejianli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ChangeDependDetailInfo;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 文档及图纸
 * 
 * 
 */
public class DesignNewChangeAdapter extends BaseAdapter {

	private LayoutInflater mInflate;
	private List<ChangeDependDetailInfo.ChangeBean.FileBean> data;
	private Context context;

	/**
	 * Holds the caller's list itself, so later changes to that list show after
	 * notifyDataSetChanged.
	 */
	public DesignNewChangeAdapter(Context activity, List<ChangeDependDetailInfo.ChangeBean.FileBean> data) {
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
			// Inflated with a null parent, so the root's layout params are not applied.
			view = mInflate.inflate(R.layout.design_change_listview_item, null);
			viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);

			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		// type must be a decimal string, or parseInt throws. Only 1, 4, 5 and 6 pick an icon; any
		// other value sets no background here.
		int type = Integer.parseInt(data.get(position).type);

		if (type == 1) {
			viewHolder.iv_icon.setBackgroundResource(R.drawable.history_jpg);
		} else if (type == 4) {
			viewHolder.iv_icon.setBackgroundResource(R.drawable.history_doc);
		} else if (type == 5) {
			viewHolder.iv_icon.setBackgroundResource(R.drawable.history_pdf);
		} else if (type == 6) {
			viewHolder.iv_icon.setBackgroundResource(R.drawable.history_cad);
		}

		viewHolder.tv_name.setText(data.get(position).name);

		// 时间
		int insertTime = Integer.parseInt(data.get(position).insert_time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		long lcc = Long.valueOf(insertTime);
		String createTime = sdf.format(new Date(lcc * 1000L));
		viewHolder.tv_time.setText("上传时间:" + createTime);

		return view;
	}

	static class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_name;
		public TextView tv_time;
	}

}
