package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk;

import android.os.Bundle;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

public class AqgkDetailShowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.aqgk_task_detail_activity);
		// The intent is read first so that the later binding and loading steps can use its values.
		fetchIntent();
		bindView();
		bindListener();
		initData();
	}

	private void bindListener() {

	}

	private void bindView() {

	}

	private void fetchIntent() {

	}

	private void initData() {

	}

}
