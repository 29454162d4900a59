package com.mellania.ejianli.ui.monomertobooking;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;

//已经验收完成
public class AcceptanceCompleteActivity extends BaseActivity {

	private SuperRecyclerView mSuperRecyclerView;
	private ArrayList<String> mData = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitle(R.layout.activity_acceptance_complete);

		initView();
		inintData();
	}

	private void inintData() {
		mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		// Two empty strings give the list two rows. convert and onBindViewHolder do nothing, so
		// each row shows the layout as inflated.
		mData.add("");
		mData.add("");
		BaseRecyclerViewAdapter s = new BaseRecyclerViewAdapter<String>(context, mData, R.layout.item_acceptance_complete) {
			@Override
			public void convert(ViewHolder holder, String item) {

			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			}
		};
		mSuperRecyclerView.setAdapter(s);
	}

	private void initView() {
		mSuperRecyclerView = (SuperRecyclerView) findViewById(R.id.recycleview);
	}
}
