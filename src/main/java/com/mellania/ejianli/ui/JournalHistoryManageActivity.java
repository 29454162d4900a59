package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.base.project.historydata.DataSearchActivity;
import com.mellania.ejianli.fragment.JournalHistoryBmrzFragment;
import com.mellania.ejianli.fragment.JournalHistoryJlrzFragment;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史日记管理
 */
public class JournalHistoryManageActivity extends BaseActivity {

	/**
	 * Two tabs over a pager: page 0 is the Bmrz fragment, page 1 the Jlrz fragment. The buttons
	 * are kept in sync with the page by hand.
	 */
	private Button bt_bmrz, bt_jlrz;
	private ImageView iv_back;
	/**
	 * Order is fixed in initDatas; onActivityResult casts index 0 and 1 to those fragment types.
	 */
	List<Fragment> list;

	private TextView tv_count;
	private RelativeLayout rl_head;

	private MainViewPager vp;

	private String project_id, project_group_id, template_type_id, name;

	private TextView tv_data;

	private LinearLayout ll_choose_unit;
	private TextView tv_unit_name;
	
	private TextView tv_project_name;

	private LinearLayout ll_choose_project;

	private String unit_id;

	private String unit_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journal_history_manage);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		project_id = intent.getStringExtra("project_id");
		project_group_id = intent.getStringExtra("project_group_id");
		template_type_id = intent.getStringExtra("template_type_id");
		name = intent.getStringExtra("name");
		// unit_type and unit_id come from preferences, not the intent. unit_id is replaced when a
		// unit is picked.
		unit_type = SpUtils.getInstance(activity).getString("unit_type", "");
		unit_id =  SpUtils.getInstance(activity).getString("unit_id", "");
		
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		ll_choose_unit = (LinearLayout) findViewById(R.id.ll_choose_unit);
		// The unit chooser is hidden unless isCurrentUnitIsShigongfang is true and unit_type
		// parses to 2.
		ll_choose_unit.setVisibility(View.GONE);
		tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
		rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		iv_back = (ImageView) findViewById(R.id.iv_back);

		bt_bmrz = (Button) findViewById(R.id.bt_bmrz);
		bt_jlrz = (Button) findViewById(R.id.bt_jlrz);
		
		if (Util.isCurrentUnitIsShigongfang(activity)) {
			bt_jlrz.setText("施工日志");
			if (Util.parseInt(unit_type) == 2) {
				ll_choose_unit.setVisibility(View.VISIBLE);
				tv_unit_name.setText(SpUtils.getInstance(activity).getString("unit_name", ""));
			}
		} 

		vp = (MainViewPager) findViewById(R.id.vp);

		tv_data = (TextView) findViewById(R.id.tv_data);
		// Hidden, so its click listener only runs if the view is shown again.
		tv_data.setVisibility(View.GONE);
		
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		tv_count = (TextView) findViewById(R.id.tv_count);
		
		ll_choose_project = (LinearLayout) findViewById(R.id.ll_choose_project);
		tv_project_name.setText(SpUtils.getInstance(context).getString("project_name_jgys",""));
		// Hidden as well; its chooser result is handled under request code 1314.
		ll_choose_project.setVisibility(View.GONE);

	}

	/**
	 * 初始化页面
	 */
	private void initDatas() {

		list = new ArrayList<>();

		JournalHistoryBmrzFragment bmrz = new JournalHistoryBmrzFragment();
		JournalHistoryJlrzFragment jlrz = new JournalHistoryJlrzFragment();
		for (Fragment f : getSupportFragmentManager().getFragments()) {
			if (f instanceof JournalHistoryBmrzFragment) {
				bmrz = (JournalHistoryBmrzFragment) f;
			} else if (f instanceof JournalHistoryJlrzFragment) {
				jlrz = (JournalHistoryJlrzFragment) f;
			}
		}
		list.add(bmrz);
		list.add(jlrz);
		BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), list);
		vp.setAdapter(adapter);

		// The selected tab gets base_title_bg text and the other gets white, matching page 0.
		bt_bmrz.setSelected(true);
		bt_bmrz.setTextColor(getResources().getColor(
				R.color.base_title_bg));
		bt_jlrz.setSelected(false);
		bt_jlrz.setTextColor(getResources().getColor(R.color.white));
		vp.setCurrentItem(0);

	}

	/**
	 * 设置监听
	 */
	private void bindListeners() {

		bt_bmrz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bt_bmrz.setSelected(true);
				bt_bmrz.setTextColor(getResources().getColor(
						R.color.base_title_bg));
				bt_jlrz.setSelected(false);
				bt_jlrz.setTextColor(getResources().getColor(R.color.white));

				vp.setCurrentItem(0);
			}
		});

		bt_jlrz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bt_jlrz.setSelected(true);
				bt_bmrz.setSelected(false);
				bt_jlrz.setTextColor(getResources()
						.getColor(R.color.base_title_bg));
				bt_bmrz.setTextColor(getResources().getColor(R.color.white));

				vp.setCurrentItem(1);
			}

		});

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_data.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, DataSearchActivity.class);
				intent.putExtra("project_id", project_id);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("template_type_id", template_type_id);
				intent.putExtra("originated", "3");
				intent.putExtra("name", name);
				intent.putExtra("isHistory", true);
				startActivity(intent);

			}
		});

		ll_choose_unit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProjectUnitActivity.class);
				// Unit kinds are passed as one comma-separated string; the result arrives under
				// UNIT.
				intent.putExtra("unitKinds", "2,3");// 选择单位名
				startActivityForResult(intent, UNIT);
			}
		});

		ll_choose_project.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The request code 1314 must match the branch in onActivityResult.
				Util.startToChoseProject(activity, 1314, !Util.isEpc(activity), 1);

			}
		});

	}

	/**
	 * Must differ from 1314 so the two results are told apart.
	 */
	private static final int UNIT = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new unit refreshes both fragments with the current project id.
		if (requestCode == UNIT && resultCode == RESULT_OK) {
			String unit_name = data.getStringExtra("unit_name");
			unit_id = data.getStringExtra("unit_id");
			tv_unit_name.setText(unit_name);
			
			JournalHistoryBmrzFragment bmrz = (JournalHistoryBmrzFragment) list.get(0);
			JournalHistoryJlrzFragment jlrz = (JournalHistoryJlrzFragment) list.get(1);
			bmrz.refresh(unit_id,project_id);
			jlrz.refresh(unit_id,project_id);
		}else if (requestCode == 1314
				&& resultCode == Activity.RESULT_OK) {// 选择标段回调
			boolean isProject = data.getBooleanExtra("isProject", false);
			String name = data.getStringExtra("name");
			// Choosing the whole project clears project_id and saves nothing. A specific choice
			// persists its id and name under the _jgys keys that bindViews reads.
			if (isProject) {
				project_id = "";
			} else {
				project_id = data.getStringExtra("id");
				SpUtils.getInstance(getApplicationContext()).save("project_id_jgys", project_id);
				SpUtils.getInstance(getApplicationContext()).save("project_name_jgys", name);
				}
			tv_project_name.setText(name);
			// Both fragments are refreshed with the kept unit_id and the new project_id.
			JournalHistoryBmrzFragment bmrz = (JournalHistoryBmrzFragment) list.get(0);
			JournalHistoryJlrzFragment jlrz = (JournalHistoryJlrzFragment) list.get(1);
			bmrz.refresh(unit_id,project_id);
			jlrz.refresh(unit_id,project_id);
		}
	}

}
