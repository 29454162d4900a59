package com.mellania.ejianli.ui.house;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ImplementTaskInfoReplyMinmes;
import com.mellania.ejianli.bean.ImplementTaskInfoTask;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * Grid of a task's reply files, kept only for entries of type 2. Each cell shows the same icon,
 * and a tap hands that entry's file to an outside player.
 */
public class TaskDetailsVideo extends BaseActivity {
	private ImageView iv_title_project;
	private GridView gv_risk_photo;
	private TextView title;
	private List<ImplementTaskInfoReplyMinmes> files;
	String info;
	ImplementTaskInfoTask data;
	String type;
	RelyRiskPhotoAdapter relyriskphotoadapter;
	List<String> photo;
	BitmapUtils bitmapUtils;
	@ViewInject(R.id.iv_back_main)
	private ImageView iv_back_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newtask_details_video);
		// Injection must follow setContentView so iv_back_main is found in the inflated layout.
		ViewUtils.inject(this, this);
		getData();
		initView();
		title.setText("相关视频文件");
		iv_title_project.setVisibility(View.INVISIBLE);
		iv_back_main.setVisibility(View.VISIBLE);
		iv_back_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes every activity held by ActivityCollector, not only this screen.
				ActivityCollector.finishAll();

			}
		});
		// Must stay after initView, because gv_risk_photo is unset until then. Only a type of
		// "mine" attaches the adapter; any other value leaves the grid empty.
		if (type.equals("mine")) {
			relyriskphotoadapter = new RelyRiskPhotoAdapter();
			gv_risk_photo.setAdapter(relyriskphotoadapter);
			gv_risk_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					String mime = files.get(position).getMime();
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(mime), "video/*");
					Util.openSanfangIntent(context,intent);
				}
			});
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		iv_title_project = (ImageView) findViewById(R.id.iv_title_project);
		gv_risk_photo = (GridView) findViewById(R.id.monthly_details_video);
		gv_risk_photo
				.setSelector(getResources().getDrawable(R.drawable.grid_board_selecter));
	}

	private void getData() {
		Intent intent = getIntent();
		info = intent.getStringExtra("info");
		type = intent.getStringExtra("type");
		data = JsonUtils.ToGson(info, ImplementTaskInfoTask.class);
		files = data.getReplyMimes();
		if (files != null) {
			for (int i = 0; i < files.size(); i++) {
				// A type that is not a decimal integer throws NumberFormatException here and ends
				// onCreate.
				if (Integer.parseInt(files.get(i).getType()) != 2) {
					files.remove(i);
					// Step back so the element that shifted into slot i is also checked. For types
					// [1, 1, 2] the loop removes index 0 twice and keeps only the 2.
					i--;
				}
			}

		}
	}

	class RelyRiskPhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A task with no reply list shows an empty grid.
			return files != null ? files.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return files.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_risk_pohto, null);
				holder.imgRiskTask = (ImageView) convertView
						.findViewById(R.id.iv_risk_photo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// All cells use one fixed drawable, whatever the position.
			holder.imgRiskTask.setImageResource(R.drawable.risk_video);

			return convertView;
		}

	}

	static class ViewHolder {
		public ImageView imgRiskTask;
	}
}
