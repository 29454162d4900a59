package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.FloorInfoOfUnits;

import java.util.List;

public class FloorListAdapter_main extends BaseAdapter {
	private LayoutInflater mInflate;
	private Activity activity;
	private Context context;
	private List<FloorInfoOfUnits.MsgEntity.ProjectsEntity> data;
	private int Floor = 2;

	public FloorListAdapter_main(Activity activity, List<FloorInfoOfUnits.MsgEntity.ProjectsEntity> data) {

		mInflate = LayoutInflater.from(activity);
		this.activity = activity;
		this.data = data;
		// Resources come from the application context, not the activity.
		this.context = this.activity.getApplicationContext();
	}

	@Override
	public int getCount() {
		// data must not be null; there is no null check here.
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
		View view = null;
		if (convertView == null) {

			view = mInflate.inflate(R.layout.floor_list_item, null);
		} else {
			view = convertView;
		}

		TextView tv_data = (TextView) view.findViewById(R.id.floor_list_text1);
		ImageView iv_pic = (ImageView) view.findViewById(R.id.floor_unit_img);
		CheckBox cb_pic = (CheckBox) view.findViewById(R.id.list_of_select_img);

		tv_data.setText(data.get(position).getName());

		// The numeric type is turned into a string and matched against these codes.
		String mytype = data.get(position).getType() + "";

		// All eleven drawables are loaded on every bind, though only one of them is used.
		Resources resources = this.context.getResources();
		Drawable img1 = resources.getDrawable(R.drawable.lt2);
		Drawable img2 = resources.getDrawable(R.drawable.ql2);
		Drawable img3 = resources.getDrawable(R.drawable.dx2);
		Drawable img4 = resources.getDrawable(R.drawable.yl2);
		Drawable img5 = resources.getDrawable(R.drawable.jt);
		Drawable img6 = resources.getDrawable(R.drawable.lj);
		Drawable img7 = resources.getDrawable(R.drawable.hb);
		Drawable img8 = resources.getDrawable(R.drawable.ll);
		Drawable img9 = resources.getDrawable(R.drawable.lm);
		Drawable img10 = resources.getDrawable(R.drawable.zt);
		Drawable img11 = resources.getDrawable(R.drawable.ys);

		// 1 to 4 map to img1 to img4 and 5 maps to img8. 101 to 105 map to img10, img9, img6, img7
		// and img5, and 110 maps to img11. Other codes set no image here.
		if (mytype.equals("1")) {
			iv_pic.setImageDrawable(img1);
		} else if (mytype.equals("2")) {
			iv_pic.setImageDrawable(img2);
		} else if (mytype.equals("3")) {
			iv_pic.setImageDrawable(img3);
		} else if (mytype.equals("4")) {
			iv_pic.setImageDrawable(img4);
		} else if (mytype.equals("5")) {
			iv_pic.setImageDrawable(img8);
		} else if (mytype.equals("101")) {
			iv_pic.setImageDrawable(img10);
		} else if (mytype.equals("102")) {
			iv_pic.setImageDrawable(img9);
		} else if (mytype.equals("103")) {
			iv_pic.setImageDrawable(img6);
		} else if (mytype.equals("104")) {
			iv_pic.setImageDrawable(img7);
		} else if (mytype.equals("105")) {
			iv_pic.setImageDrawable(img5);
		} else if (mytype.equals("110")) {
			iv_pic.setImageDrawable(img11);
		}

		// The checkbox in this layout is always hidden in this list.
		cb_pic.setVisibility(View.GONE);

		return view;
	}

}
