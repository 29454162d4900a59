package com.mellania.ejianli.ui.workorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.WorkPointUserResult;
import com.mellania.ejianli.ui.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 选择负责人的界面
 * 
 */
public class NewTempWordSeetSelectUserActivity extends BaseActivity {

	private WorkPointUserResult workPointUserResult;
	private ListView lv;
	private boolean isFromXunhuanProcess=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 窗体的初始化及数据初始化

		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);

		// 界面元素的初始化
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	private void fetchIntent() {
		// Null when the "transmit" extra is missing, which leads to the no-data state.
		workPointUserResult = (WorkPointUserResult) getIntent()
				.getSerializableExtra("transmit");

	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void initDatas() {
		// When set, the title and each row switch to the team name (bzmc) shown after the person.
		if(!isFromXunhuanProcess) {
			setBaseTitle("负责人");
		}else {
			setBaseTitle("工班");
		}
		// The adapter is set only for a non-empty user list; otherwise the no-data view shows.
		if (workPointUserResult != null && workPointUserResult.users != null && workPointUserResult.users.size() > 0) {
			lv.setAdapter(new MyAdapter(context, workPointUserResult.users));
		} else {
			loadNoData();
		}

	}

	private void bindListeners() {

	}

	// 定义内部类
	private class MyAdapter extends
			BaseListAdapter<WorkPointUserResult.User> {

		public MyAdapter(Context context,
				List<WorkPointUserResult.User> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_tv, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView
						.findViewById(R.id.tv_base_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(!isFromXunhuanProcess) {
				holder.tv.setText(list.get(position).realname);

			}else {
				holder.tv.setText(list.get(position).realname+"("+list.get(position).bzmc+")");

			}
			// Rebound on every call so a recycled row returns the user now at this position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 将结果返回前一个界面
					Intent intent = getIntent();
					// The cast requires User to be Serializable, or the click throws.
					intent.putExtra("result", (Serializable) list.get(position));
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}

	}
}
