package com.mellania.ejianli.ui.fhys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetIndividualSummaryById;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.designchange.SendMessageUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunicationListActivity extends BaseActivity {

	private ListView lv_communication;
	private List<GetIndividualSummaryById.Task.User> users = new ArrayList<GetIndividualSummaryById.Task.User>();
	private String localUserId;
	private String task_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_communication_list);
		fetchIntent();
		bindViews();
		bindListener();
	}

	private void bindListener() {
		lv_communication.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GetIndividualSummaryById.Task.User user = users.get(position);
				// Tapping your own entry only shows a toast, so no message is ever sent to the
				// local user.
				if (localUserId.equals(user.user_id)) {
					ToastUtils.shortgmsg(context, "自己不能跟自己交流");
				} else {
					SendMessageUtil.sendTaskTitle(context, task_name,
							user.user_id);
				}
			}
		});
	}

	private void bindViews() {
		lv_communication = (ListView) findViewById(R.id.lv_communication);
		// The adapter is attached after fetchIntent, so it reads the users passed in the intent.
		// This screen makes no network request.
		CommunicationAdapter adapter = new CommunicationAdapter();
		lv_communication.setAdapter(adapter);
		setBaseTitle("沟通人员列表");
	}

	@SuppressWarnings("unchecked")
	private void fetchIntent() {
		Intent intent = getIntent();
		// This replaces the initial empty list with the list sent by the caller.
		users = (List<GetIndividualSummaryById.Task.User>) intent
				.getSerializableExtra("users");
		task_name = intent.getStringExtra("task_name");
		localUserId = SpUtils.getInstance(context).get("user_id", null);
	}

	static class ViewHolder {
		public TextView tv_user_name;
		public CircleImageView civ_user_head;;
		public TextView tv_execute_or_assign;
	}

	private class CommunicationAdapter extends BaseAdapter {
		/**
		 * One BitmapUtils is shared by all rows of the adapter.
		 */
		BitmapUtils bitmapUtils = new BitmapUtils(context);

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_communication, null);
				viewHolder.tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				viewHolder.civ_user_head = (CircleImageView) convertView
						.findViewById(R.id.civ_user_head);
				viewHolder.tv_execute_or_assign = (TextView) convertView
						.findViewById(R.id.tv_execute_or_assign);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			GetIndividualSummaryById.Task.User user = users.get(position);
			if (localUserId.equals(user.user_id)) {
				viewHolder.tv_user_name.setText(user.name + "  <自己>");
			} else {
				viewHolder.tv_user_name.setText(users.get(position).name);
			}

			// The default avatar is used both while loading and when loading fails.
			bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			bitmapUtils.display(viewHolder.civ_user_head, user.user_pic);
			// An is_keyperson value of "0" or "1" marks the user as an executor, so an assigner
			// with that value gets both labels.
			if (user.isAssigner) {

				if ("0".equals(user.is_keyperson)
						|| "1".equals(user.is_keyperson)) {
					viewHolder.tv_execute_or_assign.setText("分配人 执行人");
				} else {
					viewHolder.tv_execute_or_assign.setText("分配人");
				}

			} else {
				if ("0".equals(user.is_keyperson)
						|| "1".equals(user.is_keyperson)) {
					viewHolder.tv_execute_or_assign.setText("执行人");
				}
			}
			return convertView;
		}

	}

}
