package com.mellania.ejianli.ui.designchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 沟通人员列表
 * 
 */
public class CommunicateListActivity extends BaseActivity {

	private ListView lv_communication;

	/**
	 * heads, names and ids are parallel lists indexed by row position. fetchIntent replaces them
	 * with the intent extras.
	 */
	private ArrayList<String> heads = new ArrayList<String>();

	private ArrayList<String> names = new ArrayList<String>();

	private ArrayList<String> ids = new ArrayList<String>();

	private String pager_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_communication_list);

		setBaseTitle("沟通");
		// Must precede bindViews, since setting the adapter reads ids.size().
		fetchIntent();
		bindViews();
		bindListener();

	}

	private void bindListener() {

		lv_communication.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the page name and the tapped person's id from the same position.
				SendMessageUtil.sendTaskTitle(context, pager_name, ids.get(position));

			}
		});

	}

	private void bindViews() {

		lv_communication = (ListView) findViewById(R.id.lv_communication);
		ComAdapter comAdapter = new ComAdapter();
		lv_communication.setAdapter(comAdapter);

	}

	private void fetchIntent() {

		Intent intent = getIntent();

		heads = intent.getStringArrayListExtra("heads");

		names = intent.getStringArrayListExtra("names");

		ids = intent.getStringArrayListExtra("ids");

		pager_name = intent.getStringExtra("pager_name");

	}

	private class ComAdapter extends BaseAdapter {

		BitmapUtils bitmapUtils = new BitmapUtils(context);

		@Override
		public int getCount() {
			// Row count follows ids. names must be at least as long, and heads must be either
			// empty or the same length.
			return ids.size();
		}

		@Override
		public Object getItem(int position) {
			return ids.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_communicate, null);
				holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head);
				holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1); // 加载中及加载失败时的默认头像
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			// When heads is null or empty, avatars are hidden on every row rather than shown as
			// defaults.
			if (heads != null && heads.size() > 0) {
				bitmapUtils.display(holder.civ_head, heads.get(position));
				holder.civ_head.setVisibility(View.VISIBLE);
			} else {
				holder.civ_head.setVisibility(View.GONE);
			}
			holder.tv_user_name.setText(names.get(position));
			return convertView;
		}

	}

	static class ViewHolder {
		public CircleImageView civ_head;

		public TextView tv_user_name;
	}
}
