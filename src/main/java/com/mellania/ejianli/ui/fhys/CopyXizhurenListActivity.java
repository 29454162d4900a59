package com.mellania.ejianli.ui.fhys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.FhysTaskDetails.User;
import com.mellania.ejianli.ui.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * List of assisting users. Picking one opens their copy details, and a confirmed result from there
 * is passed straight back to this screen's caller.
 */
public class CopyXizhurenListActivity extends BaseActivity {

	private List<User> list;
	private ListView lv;
	private final int TO_COPY_DETAILS = 0;// 点击进入某一个协助人的抄送详情界面请求码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	private void fetchIntent() {
		list = (List<User>) getIntent().getSerializableExtra("");
	}

	private void initDatas() {
		setBaseTitle("协助人");
		// The adapter is set only when there is data, so item clicks can only happen with a
		// non-empty list.
		if (list != null && list.size() > 0) {
			lv.setAdapter(new MyAdapter(context, list));
		} else {
			loadNoData();
		}
	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				User user = list.get(position);

				Intent intent = new Intent(context, TaskExcuteDetailsActivity.class);
				intent.putExtra("individual_acceptan_task_member_id", user.individual_acceptan_task_member_id);
				intent.putExtra("individual_acceptan_task_id", user.individual_acceptan_task_id);
				intent.putExtra("isXizhurenCopy", true);
				// TO_COPY_DETAILS ties the result below to this request.
				startActivityForResult(intent, TO_COPY_DETAILS);
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply is handled. Its copyFileList and copyTemplate are forwarded
		// unchanged, and this screen closes so the caller gets them directly.
		if (requestCode == TO_COPY_DETAILS && resultCode == RESULT_OK) {// 点击进入某一个协助人的抄送详情界面
			List copyFileList = (List) data
					.getSerializableExtra("copyFileList");
			Intent intent = new Intent();
			intent.putExtra("copyFileList", (Serializable) copyFileList);
			intent.putExtra("copyTemplate", data.getSerializableExtra("copyTemplate"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	class MyAdapter extends BaseListAdapter<User> {

		public MyAdapter(Context context, List<User> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled; a new view is inflated only when no view is given to reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_tv_and_state, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			User user = list.get(position);
			holder.tv_name.setText(user.name);
			// Only 0 counts as unfinished; any other value shows as finished.
			if (user.is_finish == 0) {
				holder.tv_state.setText("未完成");
			} else {
				holder.tv_state.setText("已完成");
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
			TextView tv_state;
		}
	}
}
