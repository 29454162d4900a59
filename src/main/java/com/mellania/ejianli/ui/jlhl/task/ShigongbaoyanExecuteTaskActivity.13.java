package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import java.util.List;

public class ShigongbaoyanExecuteTaskActivity extends BaseActivity {

	private Dialog switchDialog;
	private MyTaskUploadResult myTaskUploadResult;

	class PersonAdapter extends BaseListAdapter<MyTaskUploadResult.User> {

		BitmapUtils bitmapUtils;

		public PersonAdapter(Context context, List<MyTaskUploadResult.User> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			// The same placeholder avatar is shown while loading and after a failed load.
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_head_icon, null);
				viewHolder = new ViewHolder();
				viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_name_base_item_head_icon);
				viewHolder.cir = (CircleImageView) convertView.findViewById(R.id.civ_base_item_head_icon);
				viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll_parent_base_item_head_icon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final MyTaskUploadResult.User user = list.get(position);
			bitmapUtils.display(viewHolder.cir, user.user_pic);
			// Unfinished users are shown faded
			if (user.is_finish == 0) {
				viewHolder.cir.setAlpha(0.5F);
			} else {
				// Both branches set alpha because a recycled view keeps whatever alpha it was last
				// given.
				viewHolder.cir.setAlpha(1F);
			}
			// A new listener is set on every bind because rows are recycled. It captures this
			// position's user, so a reused row never opens the previous user's task.
			viewHolder.ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only finished users are clickable, and only when the task type is 1. The
					// click reopens this screen with pageType 2 under request code 4.
					if (user.is_finish == 1) {
						if (myTaskUploadResult.type == 1) {
							Intent intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
							intent.putExtra("userTaskId", user.user_task_id);
							intent.putExtra("pageType", 2);
							startActivityForResult(intent, 4);
						}
					}
				}
			});
			viewHolder.tv.setText(user.name);
			return convertView;
		}

		class ViewHolder {
			CircleImageView cir;
			LinearLayout ll;
			TextView tv;
		}
	}

	class MyAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			switchDialog = Util.createProgressDialog(context, "加载中...");
			Util.showDialog(switchDialog, context);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread while the progress dialog stays visible.
			zhengliGuidangCopy();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread once background work returns, closing the dialog opened in
			// onPreExecute.
			switchDialog.dismiss();
		}

	}
}
