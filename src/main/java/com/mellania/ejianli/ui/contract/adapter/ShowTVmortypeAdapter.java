package com.mellania.ejianli.ui.contract.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.contract.entity.ShowDetialItemBean;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;

import java.util.List;

/**
 * Key/value rows. Type 1 uses the ll_1 layout with change and private tags; every other type uses
 * ll_2, and type 3 adds the iv_go arrow.
 */
public class ShowTVmortypeAdapter extends MyBaseAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	List<ShowDetialItemBean> datas;

	private int is_change = 0;

	public ShowTVmortypeAdapter(Context context, List<ShowDetialItemBean> datas, int is_change) {
		this.context = context;
		this.datas = datas;
		this.is_change = is_change;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getContenView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.tv_show_more_detial, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each branch sets both containers, because convertView may come from a row of the other
		// type.
		if (datas.get(position).type == 1) {
			// showChange 0 hides the tag; any other value shows it. isPrivate follows the same
			// rule.
			if (datas.get(position).showChange == 0) {
				holder.tv_change.setVisibility(View.GONE);
			} else {
				holder.tv_change.setVisibility(View.VISIBLE);
			}
			if (datas.get(position).isPrivate == 0) {
				holder.tv_private.setVisibility(View.GONE);
			} else {
				holder.tv_private.setVisibility(View.VISIBLE);
			}
			holder.ll_2.setVisibility(View.GONE);
			holder.ll_1.setVisibility(View.VISIBLE);
			holder.tv_key_1.setText(datas.get(position).name_key);
			holder.tv_value_1.setText(datas.get(position).name_value);
		} else {
			// Only type 3 shows the arrow; every other non-1 type hides it.
			if (datas.get(position).type == 3) {
				holder.iv_go.setVisibility(View.VISIBLE);
			} else {
				holder.iv_go.setVisibility(View.GONE);
			}
			holder.ll_1.setVisibility(View.GONE);
			holder.ll_2.setVisibility(View.VISIBLE);
			holder.tv_key_2.setText(datas.get(position).name_key);
			holder.tv_value_2.setText(datas.get(position).name_value);
		}

		return convertView;
	}

	@Override
	public int getNum() {
		return datas.size();
	}

	class ViewHolder {
		private LinearLayout ll_1;
		private LinearLayout ll_2;

		private TextView tv_key_1;
		private TextView tv_key_2;
		private TextView tv_value_1;
		private TextView tv_value_2;
		private TextView tv_change;
		private TextView tv_private;
		private ImageView iv_go;

		public ViewHolder(View view) {
			ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
			ll_2 = (LinearLayout) view.findViewById(R.id.ll_2);
			tv_key_1 = (TextView) view.findViewById(R.id.tv_key_1);
			tv_key_2 = (TextView) view.findViewById(R.id.tv_key_2);
			tv_change = (TextView) view.findViewById(R.id.tv_change);
			tv_private = (TextView) view.findViewById(R.id.tv_private);
			tv_value_1 = (TextView) view.findViewById(R.id.tv_value_1);
			tv_value_2 = (TextView) view.findViewById(R.id.tv_value_2);
			iv_go = (ImageView) view.findViewById(R.id.iv_go);
		}
	}
}
