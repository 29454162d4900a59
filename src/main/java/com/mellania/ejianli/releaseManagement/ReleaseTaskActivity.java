package com.mellania.ejianli.releaseManagement;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 分配任务界面
 * @ClassName: ReleaseTaskActivity 
 */
public class ReleaseTaskActivity extends BaseActivity{

	private MainViewPager vp_task;
	private ArrayList<Fragment> list = new ArrayList<Fragment>();

	private Button btn_assigned;
	private Button btn_to_be_executed;
	private Button btn_pending_confirmation;
	private Button btn_completed;
	
	private Button btn_confirmed;
	
	private ImageView iv_back;
	private ImageView iv_add;
	
	private TextView tv_title;
	
	private String userLevel;
	
	private Button btn_all;
	private Button btn_my;
	
	private LinearLayout ll_all_or_my;
	
	private ImageView iv_more;
	
	private LinearLayout ll_mg_content;
	private LinearLayout ll_content;
	
	private Button btn_my_to_be_executed;
	private Button btn_my_pending_confirmation;
	private Button btn_my_assigned;
	private Button btn_my_completed;
	private Button btn_my_confirmed;
	
	private ArrayList<Fragment> mylist = new ArrayList<Fragment>(); //我的任务列表布局
	
	private MainViewPager vp_my_task;
	
	private String projectId;
	private int people_chose_type=-1;
	
	private View view_top;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.release_task_activity,R.id.ll_top,R.id.ll_content);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		ActivityCollector.addActivity(this);
		setBaseTitle("分配任务");
		// fetchIntent must run before initViewPage, because every TaskFragment is built with
		// projectId. bindViews must run before bindListener and initViewPage, because both use the
		// bound fields.
		fetchIntent();
		bindViews();
		bindListener();
		initViewPage();
		String unitType =""+UserTools.getUser(context).getUnit_type();
		// The "sytem" preference is read as an int with a default of -1 and compared as a string.
		// A value of 3 always records "17". Otherwise unit type 9 or 6 records "99", and any other
		// unit type records "17".
		if ("3".equals(""+SpUtils.getInstance(this).getInt("sytem",-1))){
			browseRecordAdd("17");
		}else {
			if ("9".equals(unitType) || "6".equals(unitType)){
				browseRecordAdd("99");
			}else {
				browseRecordAdd("17");
			}
		}
	}

	private void fetchIntent() {
		projectId = getIntent().getStringExtra("projectId");
		userLevel = SpUtils.getInstance(getApplicationContext()).get("userlevel", null);
		// Defaults to -1 when the caller passes no extra. The value is only forwarded to
		// AssignTaskActivity from the popup.
		people_chose_type = getIntent().getIntExtra("people_chose_type",-1);
	}
	
	private void bindListener() {
		btn_assigned.setOnClickListener(this);
		btn_to_be_executed.setOnClickListener(this);
		btn_pending_confirmation.setOnClickListener(this);
		btn_completed.setOnClickListener(this);
		btn_confirmed.setOnClickListener(this);
		btn_all.setOnClickListener(this);
		btn_my.setOnClickListener(this);
		
		iv_back.setOnClickListener(this);
		iv_more.setOnClickListener(this);
		
		btn_my_to_be_executed.setOnClickListener(this);
		btn_my_pending_confirmation.setOnClickListener(this);
		btn_my_assigned.setOnClickListener(this);
		btn_my_completed.setOnClickListener(this);
		btn_my_confirmed.setOnClickListener(this);
	}

	private void bindViews() {
		vp_task = ((MainViewPager) this.findViewById(R.id.vp_task));

		view_top = this.findViewById(R.id.view_top);
		// view_top is shown only on the API levels where onCreate made the status bar transparent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		}else{
			view_top.setVisibility(View.GONE);
		}
		btn_assigned = ((Button) this.findViewById(R.id.btn_assigned));
		btn_to_be_executed = ((Button) this.findViewById(R.id.btn_to_be_executed));
		btn_pending_confirmation = ((Button) this.findViewById(R.id.btn_pending_confirmation));
		btn_completed = ((Button) this.findViewById(R.id.btn_completed));
		
		btn_confirmed = ((Button) this.findViewById(R.id.btn_confirmed));
		btn_all = ((Button)findViewById(R.id.btn_all));
		btn_my = ((Button)findViewById(R.id.btn_my));
		
		ll_all_or_my = ((LinearLayout)findViewById(R.id.ll_all_or_my));
		
		iv_back = ((ImageView) this.findViewById(R.id.iv_back));
		tv_title = ((TextView)findViewById(R.id.tv_title));
		
		iv_more = (ImageView)findViewById(R.id.iv_more);
		
		ll_mg_content = ((LinearLayout)findViewById(R.id.ll_mg_content));
		btn_my_to_be_executed =((Button)findViewById(R.id.btn_my_to_be_executed));
		btn_my_pending_confirmation = ((Button)findViewById(R.id.btn_my_pending_confirmation));
		btn_my_assigned = ((Button)findViewById(R.id.btn_my_assigned));
		btn_my_completed = ((Button)findViewById(R.id.btn_my_completed));
		btn_my_confirmed = ((Button)findViewById(R.id.btn_my_confirmed));
		vp_my_task =((MainViewPager)findViewById(R.id.vp_my_task));
		
		ll_content =((LinearLayout)findViewById(R.id.ll_content));
	}

	private void initViewPage() {
		btn_completed.setVisibility(View.GONE);
		btn_to_be_executed.setVisibility(View.GONE);
		
		TaskFragment taskOneFragment = new TaskFragment(1,projectId);
		TaskFragment taskTwoFragment = new TaskFragment(2,projectId);
		TaskFragment taskThreeFragment = new TaskFragment(3,projectId);
		
		// The "all" pager holds three pages: index 0 is type 1, 1 is type 2 and 2 is type 3.
		// btn_confirmed selects index 2, so it shows type 3.
		list.add(taskOneFragment);
		list.add(taskTwoFragment);
		list.add(taskThreeFragment);

		vp_task.setAdapter(new ReleaseTaskFragmentPager(getSupportFragmentManager(), list));
		vp_task.setOffscreenPageLimit(5);
		
		Bundle bundle = new Bundle();
		// The same bundle, with "own" set to "1", is set on all five fragments of the "my" pager.
		// The fragments of the "all" pager get no arguments, and that is the only difference
		// between the two sets.
		bundle.putSerializable("own", "1");
		
		//我的任务列表
		TaskFragment taskTwoFragment_my = new TaskFragment(2,projectId);
		taskTwoFragment_my.setArguments(bundle);
		TaskFragment taskThreeFragment_my = new TaskFragment(3,projectId);
		taskThreeFragment_my.setArguments(bundle);
		TaskFragment taskOneFragment_my = new TaskFragment(1,projectId);
		taskOneFragment_my.setArguments(bundle);
		TaskFragment taskFourFragment_my = new TaskFragment(4,projectId);
		taskFourFragment_my.setArguments(bundle);
		TaskFragment taskFiveFragment_my = new TaskFragment(5,projectId);
		taskFiveFragment_my.setArguments(bundle);
		
		// The order of mylist fixes the page index the "my" buttons use: index 0 holds type 4, 1
		// type 2, 2 type 1, 3 type 5 and 4 type 3. For example, btn_my_assigned selects index 2,
		// which shows the type 1 fragment. Reordering these adds means changing every
		// setCurrentItem in onClick.
		mylist.add(taskFourFragment_my);
		mylist.add(taskTwoFragment_my);
		mylist.add(taskOneFragment_my);
		mylist.add(taskFiveFragment_my);
		mylist.add(taskThreeFragment_my);

		vp_my_task.setAdapter(new ReleaseTaskFragmentPager(getSupportFragmentManager(), mylist));
		// A limit of 5 keeps every one of the five "my" pages alive. Switching tabs then does not
		// recreate them.
		vp_my_task.setOffscreenPageLimit(5);
		vp_my_task.setCurrentItem(0);
		// This highlights the button that matches item 0, the page set just above, so the first
		// screen shows a consistent selection.
		selectedMyView(btn_my_to_be_executed);
		
		vp_task.setCurrentItem(0);
		selectedView(btn_assigned);
		ll_all_or_my.setVisibility(View.VISIBLE);
		
		tv_title.setVisibility(View.INVISIBLE);
		
		btn_my.setTextColor(getResources().getColor(R.color.font_red));
		btn_all.setTextColor(getResources().getColor(R.color.white));
		
		btn_my.setSelected(true);
		// The active toggle is made unclickable and the other one clickable. A second tap on the
		// shown view then does nothing.
		btn_my.setClickable(false);
		btn_all.setSelected(false);
		btn_all.setClickable(true);
		
		// 默认显示我的任务页面
		vp_my_task.setVisibility(View.VISIBLE);
		vp_task.setVisibility(View.GONE);
		ll_mg_content.setVisibility(View.VISIBLE);
		ll_content.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btn_all:                 //全部按钮点击事件 显示全部按钮所对应项目下的任务状态
			btn_all.setTextColor(getResources().getColor(R.color.font_red));
			btn_my.setTextColor(getResources().getColor(R.color.white));
			
			btn_all.setSelected(true);
			btn_all.setClickable(false);
			btn_my.setSelected(false);
			btn_my.setClickable(true);
			
			vp_my_task.setVisibility(View.GONE);
			vp_task.setVisibility(View.VISIBLE);
			ll_mg_content.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
			//全部界面要求没有的切换成待分配这一页
			btn_completed.setVisibility(View.GONE);
			btn_to_be_executed.setVisibility(View.GONE);
			// When the "all" view opens on page 1 or 3, it jumps back to page 0 and marks
			// btn_assigned, so the highlighted button matches the page.
			if(vp_task.getCurrentItem() == 1 || vp_task.getCurrentItem() == 3){
				vp_task.setCurrentItem(0);
				selectedView(btn_assigned);
			}
			break;
		case R.id.btn_my:                  //我的按钮点击事件            显示与自己有关的所有任务状态
			btn_my.setTextColor(getResources().getColor(R.color.font_red));
			btn_all.setTextColor(getResources().getColor(R.color.white));
			
			btn_my.setSelected(true);
			btn_my.setClickable(false);
			btn_all.setSelected(false);
			btn_all.setClickable(true);
			
			vp_my_task.setVisibility(View.VISIBLE);
			vp_task.setVisibility(View.GONE);
			ll_mg_content.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
			
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_more:
			showChoosePW();
			break;
			
		case R.id.btn_assigned:
			selectedView(v);
			vp_task.setCurrentItem(0);
			break;
		case R.id.btn_completed:
			selectedView(v);
			vp_task.setCurrentItem(3);
			break;
		case R.id.btn_confirmed:
			selectedView(v);
			vp_task.setCurrentItem(2);
			break;
			
		case R.id.btn_pending_confirmation:
			selectedView(v);
			vp_task.setCurrentItem(1);
			break;
		case R.id.btn_to_be_executed:           //待执行按钮点击事件
			selectedView(v);
			vp_task.setCurrentItem(1);
			break;
			
		case R.id.btn_my_assigned:
			vp_my_task.setCurrentItem(2);
			selectedMyView(btn_my_assigned);
			break;
		case R.id.btn_my_completed:
			vp_my_task.setCurrentItem(3);
			selectedMyView(btn_my_completed);
			break;
		case R.id.btn_my_confirmed:
			vp_my_task.setCurrentItem(4);
			selectedMyView(btn_my_confirmed);
			break;
		case R.id.btn_my_pending_confirmation:
			vp_my_task.setCurrentItem(1);
			selectedMyView(btn_my_pending_confirmation);
			break;
		case R.id.btn_my_to_be_executed:
			vp_my_task.setCurrentItem(0);
			selectedMyView(btn_my_to_be_executed);
			break;
		}
	}
	private void showChoosePW() {
		// The three lists are matched by index. Entry i shows label i with icon i and runs
		// listener i, so every new entry must be added to all three.
		List<String> list = new ArrayList<>();
		final List<Integer> icons = new ArrayList<>();
		List<View.OnClickListener> listeners = new ArrayList<>();

		list.add("新        建");
		icons.add(R.drawable.add_change_task);
		listeners.add(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag is saved before AssignTaskActivity starts, so it is already stored when
				// that screen opens.
				SpUtils.getInstance(context).save("biaozhu_or_guajie", "2");
				Intent intent = new Intent(ReleaseTaskActivity.this, AssignTaskActivity.class);
				intent.putExtra("projectId", projectId);
				intent.putExtra("people_chose_type",people_chose_type);
				ReleaseTaskActivity.this.startActivity(intent);
			}
		});
		list.add("使用帮助");// 使用帮助
		icons.add(R.drawable.function_introduction_icon);
		listeners.add(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseModel.getIntroduce(ReleaseTaskActivity.this, 0,
						null, "17", Util.getVersionName(ReleaseTaskActivity.this.context), "android");
			}
		});
		
		BasePopWindow basePopWindow = new BasePopWindow(context, list, icons, listeners, 3, 0, 0);
		basePopWindow.setTextColor(ContextCompat.getColor(context,R.color.white));
		basePopWindow.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_nine_pw));

		basePopWindow.showPopupWindow(iv_more);
	}
	/**  普通按钮选择状态 */
	private void selectedView(View v){
		clearButtonSeclected();
		v.setSelected(true);
		((Button)v).setTextColor(getResources().getColor(R.color.font_red));
	}
	
	/** 清除按钮选择状态 */
	private void clearButtonSeclected(){
		btn_assigned.setSelected(false);
		btn_to_be_executed.setSelected(false);
		btn_pending_confirmation.setSelected(false);
		btn_completed.setSelected(false);
		
		btn_confirmed.setSelected(false);
		
		btn_assigned.setTextColor(getResources().getColor(R.color.font_gray));
		btn_to_be_executed.setTextColor(getResources().getColor(R.color.font_gray));
		btn_pending_confirmation.setTextColor(getResources().getColor(R.color.font_gray));
		btn_completed.setTextColor(getResources().getColor(R.color.font_gray));
		
		btn_confirmed.setTextColor(getResources().getColor(R.color.font_gray));
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		SpUtils.getInstance(context).save("biaozhu_or_guajie", "2");
		Intent intent = new Intent(this, AssignTaskActivity.class);
		intent.putExtra("projectId", projectId);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, so the collector does not keep this finished
		// activity.
		ActivityCollector.removeActivity(this);
	}
	
	/**
	 * 我的任务界面的按钮选择状态
	 */
	private void selectedMyView(View v){
		btn_my_assigned.setSelected(false);
		btn_my_to_be_executed.setSelected(false);
		btn_my_pending_confirmation.setSelected(false);
		btn_my_completed.setSelected(false);
		btn_my_confirmed.setSelected(false);
		
		btn_my_assigned.setTextColor(getResources().getColor(R.color.font_gray));
		btn_my_to_be_executed.setTextColor(getResources().getColor(R.color.font_gray));
		btn_my_pending_confirmation.setTextColor(getResources().getColor(R.color.font_gray));
		btn_my_completed.setTextColor(getResources().getColor(R.color.font_gray));
		btn_my_confirmed.setTextColor(getResources().getColor(R.color.font_gray));
		
		v.setSelected(true);
		((Button) v).setTextColor(getResources().getColor(R.color.font_red));
	}
	
	
}
