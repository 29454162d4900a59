package com.mellania.ejianli.ui.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.SelectDisPerTaskUsers;
import com.lidroid.xutils.BitmapUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Shows each user's name and avatar in a grid cell.
 */
public class SelectGridViewAdapter extends BaseAdapter {
	private LayoutInflater mInflate;
	private List<SelectDisPerTaskUsers> list = new LinkedList<SelectDisPerTaskUsers>();
	private Context context;
	private BitmapUtils bitmapUtils;

	public SelectGridViewAdapter(Context context, List<SelectDisPerTaskUsers> list) {
		this.mInflate = LayoutInflater.from(context);
		this.context = context;
		// Keeps the caller's list rather than copying it, so changes to it show after
		// notifyDataSetChanged.
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflate.inflate(R.layout.gridview_item, null);
		}
		TextView tv = (TextView) convertView
				.findViewById(R.id.gridview_item_text1);
		ImageView iv = (ImageView) convertView
				.findViewById(R.id.gridview_item_img1);
		SelectDisPerTaskUsers main = list.get(position);
		tv.setText(main.getName());
		String user_pic = main.getUser_pic();
		// The fallback image is configured before display so a failed load shows the default
		// avatar.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
		bitmapUtils.display(iv, user_pic);
		return convertView;
	}

}
