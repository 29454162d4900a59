package com.mellania.ejianli.ui.processcheck;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.PatrolDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing reject/reply rounds. The rounds come in the intent; nothing is fetched from the
 * network.
 */
public class ProcessHistoryActivity extends BaseActivity {

	private LinearLayout llTop;
	private SuperRecyclerView superRecyclerView;
	private RelativeLayout rlBack;
	private List<PatrolDetailBean.RejectBean> rejectHistorys = new ArrayList<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The two ids passed here must match the views found in bindView.
		setViewLoad(R.layout.activity_process_history, R.id.ll_top, R.id.super_recycler_view);
		bindView();
		fetchIntent();
		setListener();
		getData();
	}

	private void bindView() {
		llTop = findViewById(R.id.ll_top);
		rlBack = findViewById(R.id.rl_back);
		superRecyclerView = findViewById(R.id.super_recycler_view);
	}

	private void fetchIntent() {

		// Replaces the empty initial list, so callers must put "reject_history" in the intent.
		// Without it the list becomes null and getItemCount throws.
		rejectHistorys = (List<PatrolDetailBean.RejectBean>) getIntent().getSerializableExtra("reject_history");

	}

	private void setListener() {
		rlBack.setOnClickListener(this);
		// RecyclerView draws nothing until it has a layout manager, so this runs before getData
		// sets the adapter.
		superRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		superRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
		superRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
		}
	}

	private void getData() {

		// The adapter reads rejectHistorys directly, so any later change to that list needs a
		// notify call to show.
		InspectionHistoryAdapter historyAdapter = new InspectionHistoryAdapter();
		superRecyclerView.setAdapter(historyAdapter);

	}

	class InspectionHistoryAdapter extends RecyclerView.Adapter<LocalViewHolder> {

		@Override
		public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = View.inflate(context, R.layout.lh_item_process_history, null);
			return new LocalViewHolder(view);
		}


		@Override
		public void onBindViewHolder(LocalViewHolder holder, final int position) {

			// Positions run from 0 to size() - 1 of the list received in the intent.
			PatrolDetailBean.RejectBean rejectBean = rejectHistorys.get(position);

			holder.tv_reply_content.setText(rejectBean.reply_content);

			// Keeps only the first 11 characters of the formatted time. If parseTime returns a
			// shorter string, substring throws.
			holder.tv_reply_time.setText("回复时间：" + TimeTools.parseTime(rejectBean.reply_time).substring(0, 11));

			holder.tv_reject_content.setText(rejectBean.reject_content);

			holder.tv_reject_time.setText("驳回时间：" + TimeTools.parseTime(rejectBean.reject_time).substring(0, 11));

			// A null or empty photo list hides the photo row instead of showing an empty strip.
			holder.ll_photo_list.removeAllViews();
			if (rejectBean.reject_mimes != null && rejectBean.reject_mimes.size() > 0) {
				holder.ll_photo.setVisibility(View.VISIBLE);
				for (int i = 0; i < rejectBean.reject_mimes.size(); i++) {
					addPicToList(rejectBean.reject_mimes.get(i).mime, holder.ll_photo_list);
				}
			} else {
				holder.ll_photo.setVisibility(View.GONE);
			}
		}

		@Override
		public int getItemCount() {
			return rejectHistorys.size();
		}
	}

	static class LocalViewHolder extends RecyclerView.ViewHolder {


		public TextView tv_reply_time;
		public LinearLayout ll_photo;
		public TextView tv_reject_content;
		public LinearLayout ll_photo_list;
		public TextView tv_reject_time;
		public TextView tv_reply_content;

		public LocalViewHolder(View convertView) {
			super(convertView);
			tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
			ll_photo_list = (LinearLayout) convertView.findViewById(R.id.ll_photo_list);
			ll_photo = (LinearLayout) convertView.findViewById(R.id.ll_photo);
			tv_reject_time = (TextView) convertView.findViewById(R.id.tv_reject_time);
			tv_reply_time = (TextView) convertView.findViewById(R.id.tv_reply_time);
			tv_reject_content = (TextView) convertView.findViewById(R.id.tv_reject_content);

		}
	}

	/**
	 * Adds one thumbnail for path to the given row. Tapping it opens the full image by the same
	 * path.
	 */
	private void addPicToList(String path, LinearLayout ll_photo_list) {

		View view = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
		ImageView iv_task_content = (ImageView) view
				.findViewById(R.id.iv_task_content);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
				Util.dip2px(context, 85));
		layoutParams.rightMargin = Util.dip2px(context, 10);
		// Glide.with(this) ties the request to this activity, so loads stop when it is destroyed.
		Glide.with(this).load(Uri.parse(path))
				.error(R.drawable.lh_image_photo) // 设置错误图片
				.placeholder(R.drawable.lh_image_photo) // 设置占位图片
				.into(iv_task_content);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, ShowBigImage.class);

				intent.putExtra("url", path);
				startActivity(intent);
			}
		});
		ll_photo_list.addView(view);
	}
}
