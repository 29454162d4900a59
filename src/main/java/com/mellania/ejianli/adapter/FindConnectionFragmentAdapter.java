package com.mellania.ejianli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.UnitsByTypeInfoUnits;
import com.mellania.ejianli.ui.CompanyPersonnelListView;
import com.mellania.ejianli.utils.SpUtils;

import java.util.List;

/**
 * 新的联系人第一页
 * 
 * 
 */
public class FindConnectionFragmentAdapter extends BaseAdapter {

	private LayoutInflater mInflate;
	private List<UnitsByTypeInfoUnits> data;
	private Context context;

	public FindConnectionFragmentAdapter(Context activity,
			List<UnitsByTypeInfoUnits> data) {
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
		View view;
		if (convertView == null) {
			view = mInflate.inflate(R.layout.find_connection_fragment_item,
					null);
		} else {
			view = convertView;
		}
		TextView textView = (TextView) view
				.findViewById(R.id.find_connectoion_textView1);
		RelativeLayout relativeLayout = (RelativeLayout) view
				.findViewById(R.id.find_connectoion_layout1);
		// 点击时候的id值
		int ids = data.get(position).getUnit_id();
		// A new listener is set on every bind, replacing the one a reused row had.
		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//单位的名字
				String name = data.get(position).getName();
				//把单位的id存起来
				SpUtils.getInstance(context).save("connection_unit_id",
						Integer.toString(data.get(position).getUnit_id()));
				Intent intent = new Intent(context,
						CompanyPersonnelListView.class);
				// The company name goes as an extra, while the id goes only through the stored
				// value.
				intent.putExtra("company_name", data.get(position).getName());
				context.startActivity(intent);
			}
		});

		textView.setText(data.get(position).getName());
		return view;
	}
}
