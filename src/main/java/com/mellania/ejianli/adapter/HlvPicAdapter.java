package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mellania.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 安全帽风险图片详情页面对应的Adapter
 * 
 * 
 */
public class HlvPicAdapter extends BaseAdapter {

	private Activity activity;
	private List<String> picList;
	private BitmapUtils bitmapUtils;
	/**
	 * One type for the whole adapter: 1 and 4 load each entry as an image source, while 2 and 3
	 * show a fixed icon and use the list only for the row count.
	 */
	private int type;

	public HlvPicAdapter(Activity activity, List<String> picList, int type) {
		this.activity = activity;
		this.picList = picList;
		this.type = type;
		bitmapUtils = new BitmapUtils(activity);
	}

	@Override
	public int getCount() {
		// picList must not be null.
		return picList.size();
	}

	@Override
	public Object getItem(int position) {
		return picList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(activity, R.layout.item_hlv_pic, null);
			viewHolder.iv_pic = (ImageView) view.findViewById(R.id.iv_hlv_pic);

			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// A type outside 1 to 4 changes nothing on the row.
		switch (type) {
		case 1:
			bitmapUtils.display(viewHolder.iv_pic, picList.get(position));
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.notpivture);
			break;
		case 2:
			viewHolder.iv_pic.setBackgroundResource(R.drawable.risk_video);
			break;
		case 3:
			viewHolder.iv_pic.setBackgroundResource(R.drawable.risk_voice);
			break;
		case 4:
			// The background is cleared before loading, so no background drawable shows behind the
			// loaded image.
			viewHolder.iv_pic.setBackground(null);
			bitmapUtils.display(viewHolder.iv_pic, picList.get(position));
			break;
		}
		return view;
	}

	static class ViewHolder {
		public ImageView iv_pic;
	}

}
