package com.mellania.ejianli.ui.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.bean.ImplementTaskInfoMimes;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;

import java.util.List;

/**
 * Grid adapter that shows one image per ImplementTaskInfoMimes, loaded by BitmapUtils from
 * getMime(). The list is held by reference, so changes to the caller's list show after
 * notifyDataSetChanged.
 */
public class ImplementImageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflate;
	private List<ImplementTaskInfoMimes> data;
	private BitmapUtils bitmapUtils;
	private DbUtils dbUtils;

	public ImplementImageAdapter(Context context,
			List<ImplementTaskInfoMimes> implementTaskInfoMimes) {
		this.mInflate = LayoutInflater.from(context);
		this.context = context;
		this.data = implementTaskInfoMimes;
		bitmapUtils = new BitmapUtils(context);
		dbUtils = DbUtils.create(context);
	}

	@Override
	public int getCount() {
		return data.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused, but the ImageView is looked up again on every call because no
		// holder is stored.
		if (convertView == null) {
			convertView = mInflate.inflate(R.layout.item_replyimage_item, null);
		}
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.gridview_item_img1);
		data.get(position).getMime();
		bitmapUtils.display(imageView, data.get(position).getMime());
		return convertView;
	}
}
