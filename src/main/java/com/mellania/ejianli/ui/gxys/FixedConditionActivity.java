package com.mellania.ejianli.ui.gxys;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose a condition type. "所有" is returned at once. The other types first get a
 * specific condition from ConditionListActivity.
 */
public class FixedConditionActivity extends BaseActivity {

	private ListView lv_fixed_condition;
	private List<FixedCondition> list = new ArrayList<FixedCondition>();
	private String rType_id;
	private String rType_name;
	/**
	 * Request code matched in onActivityResult.
	 */
	private final int TO_CHOOSE_CONDITION = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves this screen open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TO_CHOOSE_CONDITION:
				// The result is this screen's own launch intent, carrying the child's rId together
				// with the type chosen before leaving.
				Intent toNext = getIntent();
				toNext.putExtra("rId", data.getStringExtra("rId"));
				toNext.putExtra("rType_id", rType_id);
				toNext.putExtra("rType_name", rType_name);
				setResult(RESULT_OK, toNext);
				finish();
				break;

			default:
				break;
			}
		}
	}

	private void bindListener() {
		lv_fixed_condition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is "所有", which needs no further condition. This relies on the order
				// built in initData.
				if (position == 0) {// 赋值、返回
					Intent intent = getIntent();
					intent.putExtra("rType_id", list.get(position).rType_id);
					intent.putExtra("rType_name", list.get(position).rType_name);
					setResult(RESULT_OK, intent);
					finish();
				} else {// 进入条件列表
					Intent toCond = new Intent(context, ConditionListActivity.class);
					startActivityForResult(toCond, TO_CHOOSE_CONDITION);
					// These are set right after launching the child, which is fine because its
					// result arrives only later, in onActivityResult.
					rType_id = list.get(position).rType_id;
					rType_name = list.get(position).rType_name;
				}
			}
		});
	}

	private void initData() {
		setBaseTitle("固定条件");
		int rTypeCount = 4;
		for (int i = 0; i < rTypeCount; i++) {
			FixedCondition fixedCondition = new FixedCondition();
			// The id is the index as a string, "0" to "3", in the same order as the names below.
			fixedCondition.rType_id = i + "";
			switch (i) {
			case 0: // 所有
				fixedCondition.rType_name = "所有";
				break;
			case 1: // 某部分
				fixedCondition.rType_name = "某部分";
				break;
			case 2: // 某分项
				fixedCondition.rType_name = "某分项";
				break;
			case 3: // 某工序
				fixedCondition.rType_name = "某工序";
				break;
			}
			list.add(fixedCondition);
		}

		FixedConditionAdapter fixedConditionAdapter = new FixedConditionAdapter();
		lv_fixed_condition.setAdapter(fixedConditionAdapter);
	}

	private void bindViews() {
		lv_fixed_condition = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void fetchIntent() {
	}

	public class FixedCondition implements Serializable {

		public String rType_id;
		public String rType_name;
	}

	public class FixedConditionAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; rows are told apart only by position.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_fixed_condition, null);
				holder.tv_fixed_condition_name = (TextView) convertView.findViewById(R.id.tv_fixed_condition_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_fixed_condition_name.setText(list.get(position).rType_name);

			return convertView;
		}

		class ViewHolder {
			public TextView tv_fixed_condition_name;
		}

	}
}
