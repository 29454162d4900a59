package com.mellania.ejianli.ui.jlhl.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.SgbyZiliaoqianqueFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.CallBackValue;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办任务和已办任务两个列表页
 */
public class SgbyZiliaoqianqueActivity extends BaseActivity implements CallBackValue{
	private  Button bt_left;//待办任务
	private  Button bt_right;//已办任务
	private  View btn_negotiate;
	private List<Fragment> fragmentList = new ArrayList<>();
	private LinearLayout ll_head;
	private LinearLayout ll_content;
	private MainViewPager vp;
	/**
	 * Request code that onActivityResult checks before saving the chosen project.
	 */
	private final int TO_SELECT_FLOOR = 0;
	private List<OnFragmentRefreshListener> freshList = new ArrayList<>();
	private RelativeLayout rl_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.zongjian_ziliao_task_confirm, R.id.ll_head, R.id.ll_content);
		bindViews();
		bindListeners();
		initDatas();
	}

	private void bindViews() {
		ll_head = (LinearLayout)findViewById(R.id.ll_head);
		rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		bt_left = (Button)findViewById(R.id.bt_left);
		btn_negotiate = findViewById(R.id.btn_negotiate);
		bt_right = (Button)findViewById(R.id.bt_right);
		ll_content = (LinearLayout)findViewById(R.id.ll_content);
		vp = (MainViewPager)findViewById(R.id.vp);
	}

	private void initDatas() {
		int[] msg = new int[2];
		String str = "";

		// Read as text and parsed as an int to choose the query conditions below.
		String unit_type = SpUtils.getInstance(context).getString("unit_type","");
		// 按单位类型决定待办和已办列表的查询条件
		if(Integer.parseInt(unit_type) == 4){
			// Unit type 4 uses condition 6 for pending and 5 for done, with "all" left empty.
			// Every other type uses 5 and 4, with "all" set to "0".
			msg[0] = 6;
			msg[1] = 5;
		}else{
			msg[0] = 5;
			msg[1] = 4;
			str = "0";
		}
		//设置默认选中待办任务
		bt_left.setSelected(true);
		SgbyZiliaoqianqueFragment fragment1 = new SgbyZiliaoqianqueFragment();
		Bundle b1 = new Bundle();
		b1.putInt("condition", msg[0]);
		b1.putString("all", str);
		fragment1.setArguments(b1);
		fragmentList.add(fragment1);
		// Each fragment is also registered for refresh. The list order matches the tab index: 0 is
		// pending, 1 is done.
		freshList.add(fragment1);
		SgbyZiliaoqianqueFragment fragment2 = new SgbyZiliaoqianqueFragment();
		Bundle b2 = new Bundle();
		b2.putInt("condition", msg[1]);

		b2.putString("all", str);
		fragment2.setArguments(b2);
		fragmentList.add(fragment2);
		freshList.add(fragment2);
		vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		// The limit equals the page count, 2 here, so neither fragment is torn down when paging.
		// Both stay alive to receive refreshes.
		this.vp.setOffscreenPageLimit(fragmentList.size());
		// Brings the button styling in line with page 0 when the screen first opens.
		changeTab(0);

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
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * 改变切换tab的样式
	 * @param position position=0 为待办任务列表
	 * position=1为已办任务列表
	 */
	private void changeTab(int position) {
		// Any position other than 0 is styled as the done tab.
		vp.setCurrentItem(position);

		if (position == 0) {
			bt_left.setSelected(true);
			bt_left.setTextColor(getResources().getColor(R.color.white));

			bt_right.setSelected(false);
			bt_right.setTextColor(getResources().getColor(R.color.font_black));
		} else {
			bt_right.setSelected(true);
			bt_right.setTextColor(getResources().getColor(R.color.white));

			bt_left.setSelected(false);
			bt_left.setTextColor(getResources().getColor(R.color.font_black));
		}
	}

	@Override
	public void SendMessageValue(Object obj) {
		// Refreshes every tab with a null payload. The obj argument is ignored.
		for(int i=0; i<this.freshList.size(); i++){
			OnFragmentRefreshListener temp = this.freshList.get(i);
			temp.onRefreshFragment(null);
		}
	}

	/**
	 * getItem always returns the prebuilt fragment instances, never new ones.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		List<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_SELECT_FLOOR && resultCode == RESULT_OK && data != null) {
			String id = data.getStringExtra("id");
			String model_text = data.getStringExtra("name");
			//保存项目信息
			Util.saveProjectInfor(context,id,model_text);
			// After saving the picked project, both lists are refreshed so they reflect it.
			SendMessageValue(null);
		}
	}

}
