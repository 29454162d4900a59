package com.mellania.ejianli.base.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;

/**
 * Settings screen for reward mode and reward money range. The range label shows values stored in
 * SpUtils.
 */
public class BounsSetActivity extends BaseActivity {
	private LinearLayout ll_bonus_model_set;
	private LinearLayout ll_bonus_money_set;
	private TextView tv_money_show;

	private String min_money = "";
	private String max_money = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.bonus_set_activity);
		setBaseTitle("奖励设置");
		fetchIntent();
		bindViews();
		bindListener();
	}

	private void bindListener() {
		ll_bonus_model_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BounsModeSetListActivity.class);
				startActivity(intent);

			}
		});

		ll_bonus_money_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BounsMoneyActivity.class);
				startActivity(intent);

			}
		});
	}

	private void bindViews() {
		ll_bonus_model_set = (LinearLayout) findViewById(R.id.ll_bonus_model_set);
		ll_bonus_money_set = (LinearLayout) findViewById(R.id.ll_bonus_money_set);
		tv_money_show = (TextView) findViewById(R.id.tv_money_show);
		// Both fields are still empty when onCreate runs, so the label is normally filled in
		// onResume, which runs after onCreate.
		if (!min_money.isEmpty() && !max_money.isEmpty()) {
			tv_money_show.setText("当前奖励区间：" + min_money + " - " + max_money + "元");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The bounds are reread on every resume, so a range saved in BounsMoneyActivity shows on
		// return. The label changes only when both bounds are non-empty.
		min_money = SpUtils.getInstance(context).get("公司奖励设置最小区间", "");
		max_money = SpUtils.getInstance(context).get("公司奖励设置最大区间", "");
		if (!min_money.isEmpty() && !max_money.isEmpty()) {
			tv_money_show.setText("当前奖励区间：" + min_money + " - " + max_money + "元");
		}
	}

	private void fetchIntent() {

	}

}
