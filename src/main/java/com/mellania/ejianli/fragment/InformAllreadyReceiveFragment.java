package com.mellania.ejianli.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellania.R;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice tabs. There is one NoticeFragment per status in typeArr, chosen by the buttons above a
 * MainViewPager.
 */
public class InformAllreadyReceiveFragment extends BaseFragment {
	/* 全部 */
	@BindView(R.id.btn_all)
	Button btnAll;
	/* 待接收 */
	@BindView(R.id.btn_receive)
	Button btnReceive;
	/* 待回复 */
	@BindView(R.id.btn_reply)
	Button btnReply;
	/* 待复查 */
	@BindView(R.id.btn_to_recheck)
	Button btnToRecheck;
	@BindView(R.id.btn_output)
	Button btnOutput;
	@BindView(R.id.ll_content)
	HorizontalScrollView llContent;
	View view;
	MainViewPager vpContent;
	LinearLayout ll_title;
	// 各标签页对应的 status 值
	private int[] typeArr = { -10, 0, 2, -11, 3, 1 };
	private Button bt_reject;

	private ArrayList<NoticeFragment> fragments = new ArrayList<NoticeFragment>();

	private String type;
	private String project_group_id;// 工程分组id

	private String kind;

	public InformAllreadyReceiveFragment() {
	}

	/**
	 * kind must not be null, because initDatas calls kind.equals on it.
	 */
	public InformAllreadyReceiveFragment(String project_group_id, String type, String kind) {
		this.type = type;
		this.project_group_id = project_group_id;
		this.kind = kind;
		Bundle args = new Bundle();
		args.putString("project_group_id", project_group_id);
		args.putString("type", type);
		args.putString("kind", kind);
		setArguments(args);
	}

	@Override
	public View initView() {
		if (kind == null && getArguments() != null) {
			project_group_id = getArguments().getString("project_group_id");
			type = getArguments().getString("type");
			kind = getArguments().getString("kind");
		}
		bindViews();
		initDatas();
		return view;
	}

	/**
	 * 全部 默认选择
	 */
	private void initDatas() {
		for (int i = 0; i < typeArr.length; i++) {
			NoticeFragment noticeFragment = new NoticeFragment();
			Bundle bd = new Bundle();
			// Every page gets tab_type 2 plus its own status and the shared kind.
			bd.putInt("tab_type", 2);
			bd.putInt("status", typeArr[i]);
			bd.putString("kind", kind);
			noticeFragment.setArguments(bd);
			fragments.add(noticeFragment);
		}
		MyFragpagerAdapter adapter = new MyFragpagerAdapter(getChildFragmentManager(), fragments);
		vpContent.setAdapter(adapter);
		// For kind "2" the view opens on the receive page and hides the title row, so the buttons
		// there cannot switch pages.
		if (kind.equals("2")) {
			vpContent.setCurrentItem(1);
			selected(btnReceive);
			ll_title.setVisibility(View.GONE);
		} else {
			vpContent.setCurrentItem(0);
			selected(btnAll);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	class MyFragpagerAdapter extends FragmentPagerAdapter {
		private List<NoticeFragment> fragmentList;

		public MyFragpagerAdapter(FragmentManager fm, List<NoticeFragment> fragments) {
			super(fm);
			this.fragmentList = fragments;
		}

		public MyFragpagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Reads the outer fragments list, not fragmentList. The constructor in use receives
			// that same list.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	/**
	 * 此方法用于控制与ViewPager相对应的标题值
	 * 
	 * @param view
	 */
	private void selected(TextView view) {
		/** 设置所有标题为未被选中状态 */
		btnAll.setSelected(false);
		btnReceive.setSelected(false);
		btnReply.setSelected(false);
		btnToRecheck.setSelected(false);
		btnOutput.setSelected(false);
		// bt_reject is reset along with the other buttons, so bindViews must have found it before
		// any call here.
		bt_reject.setSelected(false);
		/** 设置所有标题为黑色 */
		btnAll.setTextColor(getResources().getColor(R.color.font_black));
		btnReceive.setTextColor(getResources().getColor(R.color.font_black));
		btnReply.setTextColor(getResources().getColor(R.color.font_black));
		btnToRecheck.setTextColor(getResources().getColor(R.color.font_black));
		btnOutput.setTextColor(getResources().getColor(R.color.font_black));
		bt_reject.setTextColor(getResources().getColor(R.color.font_black));
		/** 设置传进来的标题属性为选中状态 */
		view.setSelected(true);
		/** 设置传进来的标题属性为红色 */
		view.setTextColor(getResources().getColor(R.color.font_red));
	}

	/**
	 * Must run before initDatas, which uses vpContent, ll_title and the buttons assigned here.
	 */
	private void bindViews() {

		view = createViewLoad(R.layout.fragment_notice_receive, R.id.ll_content, R.id.vp_content);
		vpContent = view.findViewById(R.id.vp_content);
		btnReceive = view.findViewById(R.id.btn_receive);
		btnToRecheck = view.findViewById(R.id.btn_to_recheck);
		btnReply = view.findViewById(R.id.btn_reply);
		btnOutput = view.findViewById(R.id.btn_output);
		btnAll = view.findViewById(R.id.btn_all);
		bt_reject = view.findViewById(R.id.bt_reject);
		ll_title = view.findViewById(R.id.ll_title);
	}

	@OnClick({ R.id.btn_receive, R.id.btn_to_recheck, R.id.btn_reply, R.id.btn_output, R.id.btn_all, R.id.bt_reject })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_reject:
			selected(bt_reject);
			vpContent.setCurrentItem(3);
			break;
		case R.id.btn_receive:
			selected(btnReceive);
			vpContent.setCurrentItem(1);
			break;
		case R.id.btn_to_recheck:
			selected(btnToRecheck);
			vpContent.setCurrentItem(4);
			break;
		case R.id.btn_reply:
			selected(btnReply);
			vpContent.setCurrentItem(2);
			break;
		case R.id.btn_output:
			selected(btnOutput);
			vpContent.setCurrentItem(5);
			break;
		case R.id.btn_all:
			vpContent.setCurrentItem(0);
			selected(btnAll);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View currentView = super.onCreateView(inflater, container, savedInstanceState);
		// ButterKnife binds onto the view that super returns; bindViews later assigns the same
		// buttons by id.
		ButterKnife.bind(this, currentView);
		return currentView;
	}

	/**
	 * Asks every page to reload. Does nothing until initDatas has filled the list.
	 */
	public void notidyData() {
		if (fragments == null || fragments.size() == 0) {
			return;
		}
		int length = fragments.size();
		for (int i = 0; i < length; i++) {
			fragments.get(i).notifyData();
		}
	}

}
