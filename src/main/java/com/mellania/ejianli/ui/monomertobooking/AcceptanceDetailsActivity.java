package com.mellania.ejianli.ui.monomertobooking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.UseCondtionentity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.TimeTools;

import java.util.List;

/**
 * Shows acceptance statistics. Type 2 shows a nested child list opened from a level-2 row, and any
 * other type shows a whole floor with its summary header.
 */
public class AcceptanceDetailsActivity extends BaseActivity {

	private ExpandableListView mExpandableListView;
	private TextView           mTvtime;
	private TextView mTvCompletionNum;
	private TextView mTvTotalNum;
	private TextView mTvActualNumber;
	private List<UseCondtionentity.StatsBean.ChildsBean> mDatas;
	private UseCondtionentity.StatsBean mStats;
	private int mType;
	private String mEndTime;
	private String mFloorName;
	private View mRlInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitle(R.layout.activity_acceptance_details);
		// initIntent must run before intiView, because the adapter is built from mDatas.
		initIntent();
		intiView();
		intData();
		intiListener();
	}

	private void intData() {
		//只有2级item才传数据，不需要设置头部
		if(mType == 2){
			// A type-2 page has no summary. mFloorName holds the full path built by the adapter.
			mRlInfo.setVisibility(View.GONE);
			setBaseTitle("验收详情");
			mTvtime.setText(mFloorName);
		}else {
			setBaseTitle(mFloorName+"验收情况");
			// end_time is formatted with BAR_YMD_HMS before display.
			String floor = TimeTools.parseTime(mEndTime, TimeTools.BAR_YMD_HMS);
			mTvtime.setText("数据截止时间: "+floor);
			int finish = mStats.finish;
			int total = mStats. total;
			Double percent = mStats.percent;
			mTvActualNumber.setText(finish+"");
			mTvTotalNum.setText(total+"");
			mTvCompletionNum.setText(percent+"%");
		}


	}

	private void initIntent() {
		Intent intent = getIntent();
		if (intent == null) return;
		Bundle bundle = intent.getExtras();
		if (bundle == null) return;
		// A missing "type" reads as 0. Any value other than 2 expects a UseCondtionentity under
		// "data".
		mType = bundle.getInt("type");
		mFloorName = bundle.getString("floor");
		if(mType == 2){
			// For type 2, "data" holds the ChildsBean list directly, as put by SecondAdapter.
			mDatas = (List<UseCondtionentity.StatsBean.ChildsBean>)bundle.getSerializable("data");
		}else {
			UseCondtionentity useCondtionentity = (UseCondtionentity) bundle.getSerializable("data");
			mStats = useCondtionentity.stats;
			mEndTime = useCondtionentity.end_time;
			// If stats is absent, mDatas stays null.
			if(mStats != null){
				mDatas = mStats.childs;
			}

		}

	}

	private void intiListener() {
		findViewById(R.id.tv_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});


	}

	private void intiView() {
		mExpandableListView = (ExpandableListView) findViewById(R.id.expandable_listview);
		// The adapter keeps the list it is given here.
		AcceptanceDetailsAdapter acceptanceDetailsAdapter = new AcceptanceDetailsAdapter(mDatas, context);
		mExpandableListView.setAdapter(acceptanceDetailsAdapter);
		acceptanceDetailsAdapter.setFloorName(mFloorName);
		mTvtime = (TextView) findViewById(R.id.tv_time);
		mTvCompletionNum = (TextView) findViewById(R.id.tv_completion_num);
		mTvTotalNum = (TextView) findViewById(R.id.tv_total_num);
		mTvActualNumber = (TextView) findViewById(R.id.tv_actual_number);
		mRlInfo = findViewById(R.id.rl_infp);


	}
}
