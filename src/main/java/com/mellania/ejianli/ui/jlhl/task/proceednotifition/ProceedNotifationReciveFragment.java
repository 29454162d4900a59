package com.mellania.ejianli.ui.jlhl.task.proceednotifition;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the receive-side notice pages (tab_type 2), one ProceedNoticeFragment per status in
 * typeArr, switched by the buttons above the pager.
 */
public class ProceedNotifationReciveFragment extends BaseFragment {

	private MainViewPager vpContent;
	private Button btnReceive, btnToRecheck, btnReply, btnOutput, btnAll;
	private Button bt_reject;
	private HorizontalScrollView llContent;
	private View view;
	private ArrayList<ProceedNoticeFragment> fragments = new ArrayList<>();
	private String project_group_id;
	private String type;
	/**
	 * The page index equals the index in this array, and onClick hard-codes those indexes: all 0,
	 * receive 1, reply 2, reject 3, to-recheck 4, output 5. Reordering this array means updating
	 * onClick too.
	 */
	private int[] typeArr = {-10, 0, 2, -11, 3, 1};

	public ProceedNotifationReciveFragment(String project_group_id, String type) {
		this.type = type;
		this.project_group_id = project_group_id;
	}

	@Override
	public View initView() {

		bindViews();
		initDatas();
		return view;
	}

	private void bindViews() {
		view = createViewLoad(R.layout.fragment_notice_receive, R.id.ll_content, R.id.vp_content);
		vpContent = (MainViewPager) view.findViewById(R.id.vp_content);
		btnReceive = (Button) view.findViewById(R.id.btn_receive);
		btnToRecheck = (Button) view.findViewById(R.id.btn_to_recheck);
		btnReply = (Button) view.findViewById(R.id.btn_reply);
		btnOutput = (Button) view.findViewById(R.id.btn_output);
		btnAll = (Button) view.findViewById(R.id.btn_all);
		bt_reject = (Button) view.findViewById(R.id.bt_reject);
		btnReceive.setOnClickListener(this);
		btnToRecheck.setOnClickListener(this);
		btnReply.setOnClickListener(this);
		btnOutput.setOnClickListener(this);
		btnAll.setOnClickListener(this);
		bt_reject.setOnClickListener(this);
	}

	private void initDatas() {
		for (int i = 0; i < typeArr.length; i++) {
			ProceedNoticeFragment fragment = new ProceedNoticeFragment();
			Bundle bundle = new Bundle();
			// Tab type 2 selects the receive-side state labels and is sent as sendOrRecive.
			bundle.putInt("tab_type", 2);
			bundle.putInt("status", typeArr[i]);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		MyFragpagerAdapter adapter = new MyFragpagerAdapter(getChildFragmentManager(), fragments);
		vpContent.setAdapter(adapter);
		vpContent.setCurrentItem(0);
		selected(btnAll);
	}

	/**
	 * Every button is cleared to unselected black first, so exactly one stays selected and red.
	 */
	private void selected(TextView btn) {
		btnAll.setSelected(false);
		btnReceive.setSelected(false);
		btnReply.setSelected(false);
		btnToRecheck.setSelected(false);
		btnOutput.setSelected(false);
		bt_reject.setSelected(false);
		btnAll.setTextColor(getResources().getColor(R.color.font_black));
		btnReceive.setTextColor(getResources().getColor(R.color.font_black));
		btnReply.setTextColor(getResources().getColor(R.color.font_black));
		btnToRecheck.setTextColor(getResources().getColor(R.color.font_black));
		btnOutput.setTextColor(getResources().getColor(R.color.font_black));
		bt_reject.setTextColor(getResources().getColor(R.color.font_black));
		btn.setSelected(true);
		btn.setTextColor(getResources().getColor(R.color.font_red));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_receive:
				selected(btnReceive);
				vpContent.setCurrentItem(1);
				break;
			case R.id.btn_to_recheck:
				selected(btnToRecheck);
				vpContent.setCurrentItem(4);
				break;
			case R.id.btn_output:
				selected(btnOutput);
				vpContent.setCurrentItem(5);
				break;
			case R.id.btn_reply:
				selected(btnReply);
				vpContent.setCurrentItem(2);
				break;
			case R.id.btn_all:
				vpContent.setCurrentItem(0);
				selected(btnAll);
				break;
			case R.id.bt_reject:
				selected(bt_reject);
				vpContent.setCurrentItem(3);
				break;
		}
	}

	class MyFragpagerAdapter extends FragmentPagerAdapter {
		private List<ProceedNoticeFragment> fragmentList;

		public MyFragpagerAdapter(FragmentManager fm, List<ProceedNoticeFragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		public MyFragpagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
	/**
	 * Only the reload flag is set on each page. Each one fetches on its own next onResume, not
	 * right away.
	 */
	public void notifyData(){
		int size = fragments.size();
		if(size ==0){
			return ;
		}
		for (int i = 0; i < size; i++) {
			fragments.get(i).notifyData();
		}
	}
}
