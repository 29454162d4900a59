package com.mellania.ejianli.ui.jlhl.task;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.fragment.ShigongfangSgbyHuizongTaskFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.CallBackValue;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

// 施工方报验汇总的任务列表
public class ShigongBaoyanHuizongTaskListAcitivity extends BaseActivity
		implements CallBackValue{
	private ImageView iv_back;
	private Button btn_left;
	private Button btn_right;

	private ImageView iv_add;
	private RelativeLayout rl_content;
	private MainViewPager vp;// viewpager显示控件
	private List<Fragment> fragmentList = new ArrayList<>();// fragments
	private List<OnFragmentRefreshListener> freshList = new ArrayList<>();
	private int selectStateIndex = 0;
	private int selectShaixuanIndex = 0;//从0开始
	private String projectName;
	private String projectId;

	private final int TO_SELECT_FLOOR = 0;
	private final int TO_ADD = 1;
	// 选中tab
	private int selectTabIndex = 0;

	private ImageView iv_daiqianzi;
	private RelativeLayout rl_gaizhang;
	private ImageView iv_gaizhang;
	private TextView tv_sign_count;
	private TextView tv_gaizhang_count;

	private RedPaperUtil redPaperUtil = new RedPaperUtil(context);
	private View view_top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setViewLoad(R.layout.shigong_baoyan_huizong_task_list,R.id.ll_top,R.id.rl_content);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}

		// Views must be bound before listeners are attached and before initDatas sets the pager
		// adapter and tab colours.
		bindViews();
		bindListeners();
		initDatas();

		// "29" is the same code passed to the help request in showPop.
		browseRecordAdd("29");
	}

	private void bindViews() {
		this.iv_back = (ImageView) findViewById(R.id.iv_back);
		this.btn_left = (Button) findViewById(R.id.btn_left);
		this.btn_right = (Button) findViewById(R.id.btn_right);

		iv_add = (ImageView) findViewById(R.id.iv_add);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		vp = (MainViewPager) findViewById(R.id.vp);

		iv_daiqianzi = (ImageView) findViewById(R.id.iv_daiqianzi);

		iv_gaizhang = (ImageView)findViewById(R.id.iv_gaizhang);

		view_top = findViewById(R.id.view_top);
		// Shown only when the status bar was made transparent above, so the content sits below the
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}

		rl_gaizhang = (RelativeLayout)findViewById(R.id.rl_gaizhang);
		tv_gaizhang_count = (TextView)findViewById(R.id.tv_gaizhang_count);
		ChongQingSign chongQingSign = ChongQingSign.INSTANCE;
		// The seal entry is only made visible here, never hidden.
		if(chongQingSign.isOtherSign(activity)) {
			rl_gaizhang.setVisibility(View.VISIBLE);
		}
		tv_sign_count = (TextView)findViewById(R.id.tv_sign_count);
	}

	private void bindListeners() {
		rl_gaizhang.setOnClickListener(this);
		iv_daiqianzi.setOnClickListener(this);
		this.iv_back.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
			@Override
			public void onIsCreateRewordOrder(String state, String message) {
				UtilLog.e("tag","走过创建");
				// parseInt throws on a null or non-numeric state, so the callback needs a numeric
				// string.
				if (1 == Integer.parseInt(state)) {
					UtilLog.e("tag","可以创建");
					// Points the helper at this activity's context before the popup is shown over
					// rl_content.
					redPaperUtil.context = context;//改为当前activity
					redPaperUtil.showRedPaperPW(context, rl_content);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_add:
			showPop();
			break;
		case R.id.btn_left:
			btn_left.setSelected(true);
			btn_left.setTextColor(getResources().getColor(R.color.font_red));
			btn_right.setSelected(false);
			btn_right.setTextColor(getResources().getColor(R.color.white));
			vp.setCurrentItem(0);
			break;
		case R.id.btn_right:
			btn_right.setSelected(true);
			btn_right.setTextColor(getResources().getColor(R.color.font_red));
			btn_left.setSelected(false);
			btn_left.setTextColor(getResources().getColor(R.color.white));
			vp.setCurrentItem(1);
			break;
		case R.id.iv_daiqianzi:
			startActivity(new Intent(context, ShigongbaoyanSignHuizongListActivity.class));
			break;
		case R.id.rl_gaizhang:
			startActivity(new Intent(context, ShigongbaoyanSign2HuizongListActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 显示弹出窗口
	 */
	private void showPop() {
		List<String> strings = new ArrayList<>();// 里面所以选项
		List<Integer> drawables = new ArrayList<>();
		List<View.OnClickListener> onClickListeners = new ArrayList<>();

		strings.add("新建报验");
		strings.add("搜      索");
		drawables.add(R.drawable.new_add);
		drawables.add(R.drawable.search);

		onClickListeners.add(new View.OnClickListener() {
							 @Override
							 public void onClick(View view) {
								 Intent intent = new Intent(context, ShigongBaoyanSwitchCodeActivity.class);
								 intent.putExtra("isShowNotInitFloor", false);
								 intent.putExtra("constructor_visible", 1);
								 intent.putExtra("projectName", projectName);
								 intent.putExtra("projectId", projectId);
								 intent.putExtra("pagefrom", 2);
								 startActivityForResult(intent, TO_ADD);
							 }
						 }
		);

		onClickListeners.add(new View.OnClickListener() {
								 @Override
								 public void onClick(View v) {
									 Intent intent = new Intent(context, SgbySearchActivity.class);
									 startActivity(intent);
								 }
							 }
		);

		strings.add("使用帮助");
		drawables.add(R.drawable.function_introduction_icon);
		onClickListeners.add(new View.OnClickListener() {
								 @Override
								 public void onClick(View v) {
									 BaseModel.getIntroduce(ShigongBaoyanHuizongTaskListAcitivity.this,
											 0, null, "29", Util.getVersionName(context), "android");
								 }
							 }
		);

		BasePopWindow basePopWindow = new BasePopWindow(context,
				strings,
				drawables,
				onClickListeners,
				3,
				0,
				0);
		basePopWindow.setTextColor(ContextCompat.getColor(context, R.color.white));
		basePopWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
		basePopWindow.showPopupWindow(iv_add);
	}

	/**
	 * 初始化fragment数据
	 */
	private void initDatas() {
		// Falls back to empty strings when no project has been stored.
		projectId = SpUtils.getInstance(context).getString("project_id", "");
		projectName = SpUtils.getInstance(context).getString("project_name", "");

		// Index 0 gets all="0" for unprocessed items and index 1 gets all="1" for all items; this
		// order must match btn_left selecting page 0 and btn_right page 1.
		for (int i=0;i<2;i++){
			ShigongfangSgbyHuizongTaskFragment f = new ShigongfangSgbyHuizongTaskFragment();
			Bundle bundle = new Bundle();
			if (i==0){//未处理
				bundle.putString("all","0");
			}else {
				bundle.putString("all","1");//全部
			}
			f.setArguments(bundle);
			fragmentList.add(f);
			// fragmentList and freshList hold the same fragments in the same order, so a tab index
			// is valid in both.
			freshList.add(f);
		}
		// After recreation the pager shows the fragments the manager restored, so the lists must hold those.
		for (int i = 0; i < fragmentList.size(); i++) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
			if (restored != null) {
				fragmentList.set(i, restored);
				freshList.set(i, (OnFragmentRefreshListener) restored);
			}
		}

		BaseFragmentPagerAdapter baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		vp.setAdapter(baseFragmentPagerAdapter);
		vp.setCurrentItem(0);
		// With two pages this limit is 1, which keeps both fragments alive when switching tabs.
		vp.setOffscreenPageLimit(fragmentList.size()-1);

		initTabState();
	}

	// 初始化tab 状态
	private void initTabState() {
		btn_left.setSelected(true);//默认选中未处理
		btn_left.setTextColor(getResources().getColor(R.color.font_red));
		btn_right.setSelected(false);
		btn_right.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_SELECT_FLOOR) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					projectId = data.getStringExtra("id");
					projectName = data.getStringExtra("name");

					// 将projectId和projectName保存在本地缓存
					Util.saveProjectInfor(context, projectId, projectName);

					// 选中的是第一个tab
					List<Object> list = new ArrayList<>();
					list.add(selectStateIndex);
					list.add(selectShaixuanIndex);
					list.add(projectId);
					list.add(projectName);
					// Nothing in this class changes selectTabIndex from 0, so only the first
					// fragment is refreshed here.
					freshList.get(selectTabIndex).onRefreshFragment(list);
				}
			}
		}else if (requestCode == TO_ADD) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// If the result lacks the extra, the current value is kept and still
					// incremented, so each such return raises the index by one; a returned 0
					// becomes 1.
					selectShaixuanIndex = data.getIntExtra("selectShaixuanIndex",selectShaixuanIndex);
					selectShaixuanIndex +=1;
					// 选中的是第一个tab
					List<Object> list = new ArrayList<>();
					list.add(selectStateIndex);
					list.add(selectShaixuanIndex);
					list.add(projectId);
					list.add(projectName);
					freshList.get(selectTabIndex).onRefreshFragment(list);

					// 红包满足功能就新建个红包流程
					UtilLog.e("tag","进入红包流程");
					SpUtils spUtils = SpUtils.getInstance(context);
					String createUnitId = spUtils.get("project_group_id",null);
					String taskId = null;
					if (data.getStringExtra("project_task_id")!= null) {
						taskId = data.getStringExtra("project_task_id");
					}
					// The red-packet check runs only when the result carries a task id; without
					// one the list is refreshed and nothing else happens.
					if (taskId != null) {
						redPaperUtil.isCreateRewordOrder(context, createUnitId, "3", taskId);
					}
				}
			}
		}
	}

	@Override
	public void SendMessageValue(Object strValue) {
		// The payload's size selects the action: 4 items carry a new filter state (state index,
		// filter index, project id, project name) that is stored and pushed to every fragment; 1
		// item refreshes every fragment with the stored state; null or empty does the same; 2
		// items are the two badge counts. Items must be boxed Integers and Strings in that order,
		// or the casts throw.
		List list = (List)strValue;
		if (list != null && list.size() == 4) {
			selectStateIndex = (int)list.get(0);
			selectShaixuanIndex = (int)list.get(1);
			projectId = (String)list.get(2);
			projectName = (String)list.get(3);

			for (OnFragmentRefreshListener f :
					freshList) {
				f.onRefreshFragment(list);
			}
		}
		if (list != null && list.size() == 1) {
			for (OnFragmentRefreshListener f :
					freshList) {
				List<Object> data = new ArrayList<>();
				data.add(selectStateIndex);
				data.add(selectShaixuanIndex);
				data.add(projectId);
				data.add(projectName);
				f.onRefreshFragment(data);
			}
		}
		// This branch replaces list with a new 4-item list, so the size-2 badge branch below
		// cannot also run for a null or empty payload.
		if (list == null || list.size() == 0) {
			list = new ArrayList<>();
			list.add(selectStateIndex);
			list.add(selectShaixuanIndex);
			list.add(projectId);
			list.add(projectName);

			for (OnFragmentRefreshListener f :
					freshList) {
				f.onRefreshFragment(list);
			}
		}
		if (list != null && list.size() == 2){
			int dqzCount = (int)list.get(0);
			int gzCount = (int)list.get(1);

			if (dqzCount>0){
				// Counts above 99 show as "99+", so 150 displays "99+" and 42 displays "42"; zero
				// or negative hides the badge.
				tv_sign_count.setText(dqzCount>99?"99+":dqzCount+"");
				tv_sign_count.setVisibility(View.VISIBLE);
			}else{
				tv_sign_count.setVisibility(View.GONE);
			}

			if (gzCount>0){
				tv_gaizhang_count.setText(gzCount>99?"99+":gzCount+"");
				tv_gaizhang_count.setVisibility(View.VISIBLE);
			}else{
				tv_gaizhang_count.setVisibility(View.GONE);
			}
		}
	}
}
