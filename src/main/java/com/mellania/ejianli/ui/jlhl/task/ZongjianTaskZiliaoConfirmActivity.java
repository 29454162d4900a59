package com.mellania.ejianli.ui.jlhl.task;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.ZongjianZiliaoTaskListFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab screen for document confirmation: index 0 is awaiting confirmation, index 1 is
 * confirmed.
 */
public class ZongjianTaskZiliaoConfirmActivity extends BaseActivity {
	private RelativeLayout rl_back;
	private LinearLayout ll_head;

	private Button bt_left, bt_right;

	private View btn_negotiate;

	private LinearLayout ll_content;

	private MainViewPager vp;

	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private String projectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before bindViews so findViewById can resolve the views. The bound views are
		// then used by bindListeners and initDatas.
		setViewLoad(R.layout.zongjian_ziliao_task_confirm, R.id.ll_head,
				R.id.ll_content);
		bindViews();
		bindListeners();
		initDatas();
	}

	private void bindViews() {
		ll_head = (LinearLayout) findViewById(R.id.ll_head);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		bt_left = (Button) findViewById(R.id.bt_left);
		btn_negotiate = findViewById(R.id.btn_negotiate);
		bt_right = (Button) findViewById(R.id.bt_right);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		vp = (MainViewPager) findViewById(R.id.vp);
	}

	private void initDatas() {
		// Falls back to an empty project id when none is stored.
		projectId = SpUtils.getInstance(context).getString("project_id", "");
		// Matches setCurrentItem(0) below, so the left button marks the awaiting tab.
		bt_left.setSelected(true);

		// 待确认
		ZongjianZiliaoTaskListFragment fragment_notifinish = new ZongjianZiliaoTaskListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("projectId", projectId);
		// false marks the awaiting-confirmation list and true the confirmed list. Add order sets
		// each one's tab index.
		bundle.putBoolean("isZiliaoQianque", false);
		fragment_notifinish.setArguments(bundle);
		fragmentList.add(fragment_notifinish);

		// 已确认
		ZongjianZiliaoTaskListFragment fragment_finish = new ZongjianZiliaoTaskListFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("projectId", projectId);
		bundle2.putBoolean("isZiliaoQianque", true);
		fragment_finish.setArguments(bundle2);

		fragmentList.add(fragment_finish);

		vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentList));
		vp.setCurrentItem(0);

	}

	private void bindListeners() {
		bt_left.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						changeTab(0);

					}
				});

		bt_right.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						changeTab(1);

					}
				});

		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	/**
	 * 切换资料确认的按钮的选中状态
	 */
	private void changeTab(int position) {
		// 0 selects the awaiting tab; any other value selects the confirmed tab.
		vp.setCurrentItem(position);
		if (position == 0) {// 待确认
			bt_left.setSelected(true);
			bt_left.setTextColor(getResources().getColor(R.color.white));
			bt_right.setSelected(false);
			bt_right.setTextColor(getResources()
					.getColor(R.color.font_black));

		} else {// 已确认
			bt_right.setSelected(true);
			bt_right.setTextColor(getResources().getColor(R.color.white));
			bt_left.setSelected(false);
			bt_left.setTextColor(getResources()
					.getColor(R.color.font_black));

		}

	}

	/**
	 * Returns the prebuilt fragments in list order; the page count is the list size.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		List<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
				List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
	}

}
