package com.mellania.ejianli.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.MonthMeasurements;

import java.util.List;

/**
 * 月计量的适配器
 *
 */
public class MonthlyMeasurementAdapter extends BaseAdapter {
	/**
	 * The list is held by reference, not copied; callers that change it must call
	 * notifyDataSetChanged so the count and rows stay in step.
	 */
	private Context context;
	/* 装入页面UI数据集合 */
	private List<MonthMeasurements> Data;
	private LayoutInflater mInflate;

	public MonthlyMeasurementAdapter(Context context,
			List<MonthMeasurements> Data) {
		mInflate = LayoutInflater.from(context);
		this.context = context;
		this.Data = Data;
	}

	@Override
	public int getCount() {

		// A null list shows as empty. getItem and getView still need a non-null list once the
		// count is above zero.
		return Data != null ? Data.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return Data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflate.inflate(R.layout.monthly_measurement_item,
					null);
			convertView.setTag(convertView.findViewById(
					R.id.monthly_mt_item_textView2).getBackground());
		}
		TextView tv_item1 = (TextView) convertView
				.findViewById(R.id.monthly_mt_item_textView1);
		TextView tv_item2 = (TextView) convertView
				.findViewById(R.id.monthly_mt_item_textView2);
		TextView tv_item3 = (TextView) convertView
				.findViewById(R.id.monthly_mt_item_textView3);
		TextView tv_item4 = (TextView) convertView
				.findViewById(R.id.monthly_mt_item_textView4);
		
		tv_item1.setText(Data.get(position).getTitle());
		tv_item2.setText("");
		tv_item2.setBackgroundDrawable((Drawable) convertView.getTag());

		// 未回复
		if (Data.get(position).getStatus() == 0
				&& Data.get(position).getIs_reply() == 0) {
			tv_item2.setText("准备中");
		}
		// 已回复
		if (Data.get(position).getStatus() == 0
				&& Data.get(position).getIs_reply() == 1) {

			tv_item2.setText("待审核");
			tv_item2.setBackgroundColor(Color.parseColor("#3e8bda"));
		}
		// 已确定
		if (Data.get(position).getStatus() == 1) {
			tv_item2.setText("已审核");
		}

		// Year and month are not padded, so month 3 gives "…年3月份计量", not "03月份".
		tv_item4.setText((Integer.toString(Data.get(position).getYear()) + "年"
				+Integer.toString(Data.get(position).getMonth())+"月份"+"计量"));

		return convertView;
	}

}
