package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys;

import android.os.Bundle;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

public class ItemAcceptanceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and title must be set before bindViews runs, since views are looked up in
		// this layout.
		setViewTitleAndLoad(R.layout.activity_item_acceptance);
		setBaseTitle("验收详情");
		bindViews();
		setListener();
		initDatas();
	}

	private void initDatas() {

	}

	private void setListener() {

	}

	private void bindViews() {

	}

}
