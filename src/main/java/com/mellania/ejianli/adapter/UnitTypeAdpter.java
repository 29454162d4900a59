package com.mellania.ejianli.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;

import java.util.List;

/**
 * Lists units for filtering. The selected state of each row comes from the unit's ischecked flag.
 */
public class UnitTypeAdpter extends BaseAdapter {

	private List<GetUsersOfProjectGroupByUnit.Unit> mData;
	private Context mContext;
	
	public UnitTypeAdpter(List<GetUsersOfProjectGroupByUnit.Unit> mData, Context mContext) {
		this.mData = mData;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_unit_filter, null);
			holder.tv_type_name = (TextView) convertView
					.findViewById(R.id.tv_type_name);
			holder.iv_selected = (ImageView) convertView
					.findViewById(R.id.iv_selected);
			holder.ll_content = (LinearLayout) convertView
					.findViewById(R.id.ll_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_type_name.setText(mData.get(position).name);
		// Selection is set in both branches because rows are reused.
		if (mData.get(position).ischecked == false) {
			holder.iv_selected.setSelected(false);
		} else {
			holder.iv_selected.setSelected(true);
		}
		return convertView;
	}
	
	class ViewHolder {
		public TextView tv_type_name;
		public ImageView iv_selected;
		public LinearLayout ll_content;
	}

}
