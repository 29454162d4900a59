package com.mellania.ejianli.ui.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.bean.PersonalTaskInfoMimes;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;

import java.util.List;

/**
 * Grid adapter for reply images. Each item's mime value is handed to BitmapUtils as the image
 * source.
 */
public class ReplyImageAdapter extends BaseAdapter {
	private List<PersonalTaskInfoMimes> data;
	private LayoutInflater mInflate;
	private BitmapUtils bitmapUtils;
	private DbUtils dbUtils;
	private Context context;

	public ReplyImageAdapter(Context context,List<PersonalTaskInfoMimes> data) {
		super();
		this.mInflate = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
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
		// Cells are inflated only when there is no recycled view. The image is loaded into the
		// cell again on every call.
		if (convertView == null) {
			convertView = mInflate.inflate(R.layout.item_replyimage_item, null);
		}
		ImageView gridview_item_img = (ImageView) convertView
				.findViewById(R.id.gridview_item_img1);
		String mime = data.get(position).getMime();
		bitmapUtils.display(gridview_item_img, data.get(position).getMime());

		return convertView;
	}
}
