package com.mellania.ejianli.ui.jlhl.task;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.NumberChangeUtils;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/*选择模板界面
 * */
public class MobanListTwoActivity extends BaseActivity {

	private List<Fragment> fragments = new ArrayList<>();// 装Fragment的集合

	private RelativeLayout rl_back;
	private Button btn_send;
	private Button btn_receive;
	private MainViewPager view_pager;
	private String project_task_id;
	private String templateType;
	private String repeat;
	private View view_top;
	private int isProjectMore;
	private LinearLayout ll_title;
	private TextView tv_title;
	private static final int TO_DETAIL = 1;
	private String inspection;
	private List<MyTaskUploadResult.TemplateMimes> gzydMobanList = new ArrayList<MyTaskUploadResult.TemplateMimes>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_moban_list_two, R.id.ll_top, R.id.view_pager);
		// The status bar is made transparent only from API 21. bindViews shows view_top under the
		// same check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}

		fetchIntent();
		bindViews();
		setListener();
		getData();

	}

	private void getData() {
		loadStart();
		// A count above zero gives the first tab the caller's repeat value. Otherwise that tab is
		// created with "6".
		NumberChangeUtils.INSTANCE.getBYBNumbre(getApplicationContext(), project_task_id, templateType, repeat, new NumberChangeUtils.BackNum() {
			@Override
			public void getNum(int num) {
				loadSuccess();
				if (num > 0) {
					tv_title.setVisibility(View.GONE);
					ll_title.setVisibility(View.VISIBLE);
					MobanListTwoFragment fragment = MobanListTwoFragment.newInstance(project_task_id, templateType, repeat, isProjectMore);
					fragments.add(fragment);
				} else {
					tv_title.setVisibility(View.GONE);
					ll_title.setVisibility(View.VISIBLE);
					MobanListTwoFragment fragment = MobanListTwoFragment.newInstance(project_task_id, templateType, "6", isProjectMore);
					fragments.add(fragment);

				}
				// Order matters here. onClick maps btn_send to page 0 and btn_receive to page 1,
				// so the all-templates fragment must be added second.
				MobanListTwoAllFragment fragment = MobanListTwoAllFragment.newInstance(project_task_id, templateType, inspection, gzydMobanList, isProjectMore);//所有模板列表
				fragments.add(fragment);
				// The pager gets its adapter only here, once both fragments exist. Until the
				// callback runs it has no pages.
				initViewPager();
			}
		});
	}

	private void initViewPager() {//从服务器进行本次视图显示判断后再显示
		BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		view_pager.setAdapter(adapter);
		view_pager.setCurrentItem(0);
		view_pager.setOffscreenPageLimit(0);
		selectedButton(btn_send);
	}

	private void bindViews() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_receive = (Button) findViewById(R.id.btn_receive);
		view_pager = (MainViewPager) findViewById(R.id.view_pager);

		view_top = findViewById(R.id.view_top);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		tv_title = findViewById(R.id.tv_title);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}

	}

	private void setListener() {
		rl_back.setOnClickListener(this);

		btn_send.setOnClickListener(this);
		btn_receive.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.btn_send:
			selectedButton(btn_send);
			view_pager.setCurrentItem(0);
			break;
		case R.id.btn_receive:
			selectedButton(btn_receive);
			view_pager.setCurrentItem(1);
			break;

		default:
			break;
		}

	}

	private void fetchIntent() {
		isProjectMore = getIntent().getIntExtra("isProjectMore", 0);
		project_task_id = getIntent().getStringExtra("project_task_id");
		templateType = getIntent().getStringExtra("templateType");
		this.repeat = getIntent().getStringExtra("repeat");
		inspection = getIntent().getStringExtra("inspection");
		// This replaces the empty default list. It is null when the caller sends no "listRemove"
		// extra, and it is passed unchanged to the all-templates fragment.
		gzydMobanList = (List<MyTaskUploadResult.TemplateMimes>) getIntent().getSerializableExtra("listRemove");
	}

	/**
	 * Both buttons are cleared before one is marked, so exactly one is selected and drawn in
	 * bg_red.
	 */
	private void selectedButton(Button btn) {
		btn_send.setSelected(false);
		btn_receive.setSelected(false);
		btn_send.setTextColor(getResources().getColor(R.color.white));
		btn_receive.setTextColor(getResources().getColor(R.color.white));
		btn.setSelected(true);
		btn.setTextColor(getResources().getColor(R.color.bg_red));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
