package com.mellania.ejianli.ui.dailymanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mellania.R;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.releaseManagement.ReleaseTaskActivity;
import com.mellania.ejianli.ui.DesignFileListActivity;
import com.mellania.ejianli.ui.InProjectDetails;
import com.mellania.ejianli.ui.dailymanager.stackblur.StackBlurManager;
import com.mellania.ejianli.ui.dailymanager.workordermanagement.WorkOrderManagementActivity;
import com.mellania.ejianli.ui.forcedranking.ForcedRankingActivity;
import com.mellania.ejianli.ui.leader.JiafangLeaderZcqyListActivity;
import com.mellania.ejianli.ui.leader.LeaderScheduleListActivity;
import com.mellania.ejianli.ui.newhostory.HistoryMainActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AnimatorUtils;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Project workspace screen. The header shows the current module (index 0..5), and a floating menu
 * holds the other modules, one per slot. Choosing a slot swaps its module with the header's. Which
 * title, icon and fragment a module index maps to depends on system, unit_tupe, user_level and
 * main_type, tested in the same order in initPosition, initView and exchange.
 */
public class ProjectWorkActivity extends FragmentActivity implements
		View.OnClickListener {

	private ProjectWorkFragment projectWorkFragment;
	private EngineerMonitoringFragment monitoringFragment;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	/**
	 * Every fragment ever added to fl_content. hideFragment hides all of them before one is added
	 * or shown. The null checks in initView ensure each fragment instance is added only once.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Label arrays and their image arrays are parallel and indexed by module position 0..5.
	 * Several label arrays carry trailing spaces; onClick and exchange trim the label text before
	 * comparing it.
	 */
	private String[] titles = new String[] { "智慧工地3.0", "工程过程管控", "市场营销管理",
			"成本动态管理", "竣工验收管理", "规划设计管理" };
	private String[] titlesSecond = new String[] { "智慧工地3.0", "工程过程管控",
			"工程互联", "成本动态管理", "竣工验收管理", "规划设计管理" };
	private int[] images = new int[] { R.drawable.icon1_manager,
			R.drawable.icon2_manager, R.drawable.icon3_manager,
			R.drawable.icon4_manager, R.drawable.icon5_manager,
			R.drawable.icon6_manager };
	private int[] imagesSecond = new int[] { R.drawable.icon1_manager,
			R.drawable.icon2_manager, R.drawable.icon3_manager_supervision,
			R.drawable.icon4_manager, R.drawable.icon5_manager,
			R.drawable.icon6_manager };


	private String unit_id;
	private String unit_tupe;
	private String project_group_id;
	private String[] titlesProperty = new String[] { "智慧工地3.0", "工程过程管控",
			"工程互联", "工单管理", "竣工验收管理", "规划设计管理" };
	private int[] imagesProperty = new int[] { R.drawable.icon1_manager,
			R.drawable.icon2_manager, R.drawable.icon3_manager_supervision,
			R.drawable.icon14_manager, R.drawable.icon5_manager,
			R.drawable.icon6_manager };
	/**
	 * The cost set has five modules, not six; index 4 here is the planning module. It is only
	 * indexed for unit type 16, where positions never holds 5.
	 */
	private String[] titlesCost = new String[] { "智慧工地3.0", "工程过程管控",
			"工程互联", "成本动态管理", "规划设计管理" };
	private int[] imagesCost = new int[] { R.drawable.icon1_manager,
			R.drawable.icon2_manager, R.drawable.icon3_manager_supervision,
			R.drawable.icon4_manager, R.drawable.icon6_manager };
	private RelativeLayout copy_rl_icon;
	private ImageView copy_iv_icon_bg;
	private ImageView copy_iv_icon;
	private RelativeLayout rl_icon;
	private RelativeLayout rl_top;
	private TextView tv_title;
	private TextView copy_tv_title;
	private RelativeLayout rl_menu_top;
	/**
	 * Module index shown in the header. It starts from the "position" extra and is then replaced
	 * by the tag of the slot that was swapped in.
	 */
	private int currentPosition;
	private FrameLayout menuLayout;
	private StackBlurManager stackBlurManager;
	private LinearLayout ll_item_1, ll_item_2, ll_item_3, ll_item_4,
			ll_item_5, ll_item_6, ll_item_7;
	private ImageView iv_icon_bg;
	private ImageView iv_icon;
	private LinearLayout ll_back;
	private CostManageFragment costManageFragment;
	/**
	 * Module indexes built in setVersionData. After initPosition it holds, in ascending order, the
	 * modules not in the header: entry i fills menu slot i.
	 */
	private List<Integer> positions = new ArrayList<Integer>();
	private String token;

	private GasEngineerMonitoringFragment gasEngineerMonitoringFragment;
	private GasEngineeringInterconnectionFragment gasEngineeringInterconnectionFragment;
	private PreControlFragment preControlFragment;
	private CompletionManageFragment completionManageFragment;
	private MarketManageFragment marketManageFragment;
	private String[] qualityBuildNewTexts = new String[] { "综合展示 ", "政府巡检 ",
			"工程互联 ", "安全管理 ", "验收资料 ", "规划设计管理 ", };
	private int[] qualityBuildNewImgs = new int[] { R.drawable.icon1_manager,
			R.drawable.icon2_manager, R.drawable.icon3_manager_supervision,
			R.drawable.icon16_manager, R.drawable.icon5_manager,
			R.drawable.icon6_manager, };
	private String[] desingTexts = new String[] { "智慧工地3.0 ", "工程管控 ",
			"工程互联 ", "变更洽商管理 ", "竣工验收 ", "规划设计管理 " };
	private int[] designImgs = new int[] { R.drawable.icon1_manager,
			R.drawable.icon2_manager, R.drawable.icon3_manager_supervision,
			R.drawable.icon4_manager_work, R.drawable.icon5_manager,
			R.drawable.icon6_manager };
	private String[] leaderTexts = new String[] { "综合展示 ", "计划动态 ",
			"公司管理 ", "绩效排名 ", "政策前沿 ", "统计报表 " };
	private int[] leaderImgsSupplier = new int[] { R.drawable.icon1_manager,
			R.drawable.icon10_manager, R.drawable.icon15_manager,
			R.drawable.icon12_manager, R.drawable.icon13_manager,
			R.drawable.icon9_manager };
	private String[] titlesSupplier = new String[] { "智慧工地3.0 ", "工程过程管控 ",
			"工作沟通 ", "合同管理 ", "档案数据 ", "设计图纸 " };
	private String main_type;
	private String[] rqgeologicalProspectingTexts = new String[] { "智慧工地3.0 ",
			"工程过程管控 ", "工程互联 ", "成本动态管理 ", "资料管理 ", "规划设计管理 ", };
	private SafeManageFragment safeManageFragment;
	private String[] labourServiceTexts = new String[] { "智慧工地3.0 ",
			"班组工作管理 ", "劳务人员实名制 ", "安全管理 ", "会议与通知 ", "物料机具 ", };
	private int[] labourServiceImgs = new int[] { R.drawable.icon1_manager,
			R.drawable.icon18_manager, R.drawable.icon19_manager,
			R.drawable.icon16_manager, R.drawable.icon20_manager,
			R.drawable.icon17_manager, };
	private TeamWorkManagementFragment teamWorkManagementFragment;
	private String user_level;
	private MeetingNoticeFragment meetingNoticeFragment;
	private String[] customerTexts = new String[] { "智慧工地 ", "形象进度 ", "社区讨论 ",
			"工单管理 ", "投诉 ", "房源信息 ", };
	private int[] customerImgs = new int[] { R.drawable.icon26_manager,
			R.drawable.icon21_manager, R.drawable.icon22_manager,
			R.drawable.icon23_manager, R.drawable.icon24_manager,
			R.drawable.icon25_manager, };
	private String system;
	private String project_group_name;
	private DataManageFragment dataManageFragment;

	/**
	 * Menu slots that are shown, in show order. showMenu, hideMenu and showItem loop over exactly
	 * these views.
	 */
	private List<LinearLayout> layouts = new ArrayList<LinearLayout>();
	/**
	 * True while the menu is open. onBackPressed then closes the menu instead of finishing the
	 * activity.
	 */
	private boolean flag;
	public Context context;
	private String Sname;
	/**
	 * When true, initView hides rl_icon so the menu cannot be opened.
	 */
	private boolean noChange;
	private Bitmap bitmap;
	private CommissionCountBean commissionCountBean;
	private String projectInfo;
	private ContractWorkersFragment contractWorkersFragment;
	private SafetyQualitySupervisionFragment safetyQualitySupervisionFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The status bar is made transparent only on API 21 and above; setVersionData resizes the
		// header for older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);//透明状态栏
		}
		setContentView(R.layout.activity_project_work);
		// Order matters. fetchIntent must run first because setVersionData and bindViews read
		// system and unit_tupe. setVersionData binds rl_icon and the other header views that
		// bindViews and initView use. initPosition needs the ll_item views from bindViews.
		fetchIntent();
		context = this;
		// 设置版本数据
		setVersionData();
		// 获取控件
		bindViews();
		// 初始化位置
		initPosition();
		// 初始化界面
		initView();


	}

	/**
	 * 初始化界面
	 */
	private void initPosition() {
		// remove(int) removes by index, not by value. Each value still equals its index here, so
		// this drops the header's module. Example: currentPosition 2 gives [0,1,3,4,5], and slot 3
		// then holds module 3. currentPosition must lie within 0..size-1, or this throws
		// IndexOutOfBoundsException.
		positions.remove(currentPosition);
		// 得到位置应该显示页面
		for (int i = 0; i < positions.size(); i++) {
			// i selects the slot; positions.get(i) selects the module. The module index is stored
			// as the slot's tag, and exchange reads it back when the slot is chosen.
			switch (i) {
			case 0:// 数据菜单第一个
				// Branch order decides the set: the gas system wins over any unit type, and every
				// unit-type test comes before the customer test. A customer unit therefore gets
				// the customer set only when its unit_tupe matches none of the codes listed before
				// it.
				if ("3".equals(system)) {// 燃气工程

					ll_item_1.setTag(positions.get(i));
					ll_item_1.getChildAt(0).setBackgroundResource(
							imagesSecond[positions.get(i)]);
					TextView tv1 = (TextView) ll_item_1.getChildAt(1);
					tv1.setText(rqgeologicalProspectingTexts[positions.get(i)]);

				} else if ("1".equals(unit_tupe) || "7".equals(unit_tupe)
						|| "8".equals(unit_tupe) || "4".equals(unit_tupe)) {// 监理项目部总监、总监代表、专监

					ll_item_1.setTag(positions.get(i));
					ll_item_1.getChildAt(0).setBackgroundResource(
							imagesSecond[positions.get(i)]);
					TextView tv1 = (TextView) ll_item_1.getChildAt(1);
					tv1.setText(titlesSecond[positions.get(i)]);

				} else if ("2".equals(unit_tupe) || "3".equals(unit_tupe)) {

					// For unit types 2 and 3, user_level "5" gets the labour-service set; other
					// levels of these types get the titlesSecond set.
					if ("5".equals(user_level)) {
						ll_item_1.setTag(positions.get(i));
						ll_item_1.getChildAt(0).setBackgroundResource(
								labourServiceImgs[positions.get(i)]);
						TextView tv1 = (TextView) ll_item_1.getChildAt(1);
						tv1.setText(labourServiceTexts[positions.get(i)]);

					} else {
						ll_item_1.setTag(positions.get(i));
						ll_item_1.getChildAt(0).setBackgroundResource(
								imagesSecond[positions.get(i)]);
						TextView tv1 = (TextView) ll_item_1.getChildAt(1);
						tv1.setText(titlesSecond[positions.get(i)]);

					}

				} else if ("6".equals(unit_tupe) || "9".equals(unit_tupe)) {// 设计

					ll_item_1.setTag(positions.get(i));
					ll_item_1.getChildAt(0).setBackgroundResource(
							designImgs[positions.get(i)]);
					TextView tv1 = (TextView) ll_item_1.getChildAt(1);
					tv1.setText(desingTexts[positions.get(i)]);

				} else if ("5".equals(unit_tupe) || "17".equals(unit_tupe)) {// 政府监督

					ll_item_1.setTag(positions.get(i));
					ll_item_1.getChildAt(0).setBackgroundResource(
							qualityBuildNewImgs[positions.get(i)]);
					TextView tv1 = (TextView) ll_item_1.getChildAt(1);
					tv1.setText(qualityBuildNewTexts[positions.get(i)]);

				} else if ("15".equals(unit_tupe)) {// 物业

					ll_item_1.setTag(positions.get(i));
					ll_item_1.getChildAt(0).setBackgroundResource(
							imagesProperty[positions.get(i)]);
					TextView tv1 = (TextView) ll_item_1.getChildAt(1);
					tv1.setText(titlesProperty[positions.get(i)]);

				} else if ("16".equals(unit_tupe)) {// 成本

					ll_item_1.setTag(positions.get(i));
					ll_item_1.getChildAt(0).setBackgroundResource(
							imagesCost[positions.get(i)]);
					TextView tv1 = (TextView) ll_item_1.getChildAt(1);
					tv1.setText(titlesCost[positions.get(i)]);

				} else if ("18".equals(unit_tupe)) {// 供应商

					// The tag is set before the branch because both sub-branches share tv1.
					// main_type "1" selects the leader set, anything else the supplier titles with
					// imagesSecond icons.
					ll_item_1.setTag(positions.get(i));
					TextView tv1 = (TextView) ll_item_1.getChildAt(1);
					if ("1".equals(main_type)) {
						ll_item_1.getChildAt(0).setBackgroundResource(
								leaderImgsSupplier[positions.get(i)]);
						tv1.setText(leaderTexts[positions.get(i)]);
					} else {
						ll_item_1.getChildAt(0).setBackgroundResource(
								imagesSecond[positions.get(i)]);
						tv1.setText(titlesSupplier[positions.get(i)]);
					}

				} else if (Util.isCurrentUnitIsCustomer(this)) {// 客户
					ll_item_1.setTag(positions.get(i));
					ll_item_1.getChildAt(0).setBackgroundResource(
							customerImgs[positions.get(i)]);
					TextView tv1 = (TextView) ll_item_1.getChildAt(1);
					tv1.setText(customerTexts[positions.get(i)]);
				} else {// 其他单位
					ll_item_1.setTag(positions.get(i));

					ll_item_1.getChildAt(0).setBackgroundResource(
							imagesSecond[positions.get(i)]);
					TextView tv1 = (TextView) ll_item_1.getChildAt(1);
					tv1.setText(titlesSecond[positions.get(i)]);
				}
				break;
			case 1:// 数据菜单第二个
				if ("3".equals(system)) {// 燃气工程

					ll_item_2.setTag(positions.get(i));
					ll_item_2.getChildAt(0).setBackgroundResource(
							imagesSecond[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_2.getChildAt(1);
					tv2.setText(rqgeologicalProspectingTexts[positions.get(i)]);

				} else if ("1".equals(unit_tupe) || "7".equals(unit_tupe)
						|| "8".equals(unit_tupe) || "4".equals(unit_tupe)) {// 监理项目部总监、总监代表、专监

					ll_item_2.setTag(positions.get(i));
					ll_item_2.getChildAt(0).setBackgroundResource(
							imagesSecond[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_2.getChildAt(1);
					tv2.setText(titlesSecond[positions.get(i)]);

				} else if ("2".equals(unit_tupe) || "3".equals(unit_tupe)) {

					if ("5".equals(user_level)) {
						ll_item_2.setTag(positions.get(i));
						ll_item_2.getChildAt(0).setBackgroundResource(
								labourServiceImgs[positions.get(i)]);
						TextView tv2 = (TextView) ll_item_2.getChildAt(1);
						tv2.setText(labourServiceTexts[positions.get(i)]);

					} else {
						ll_item_2.setTag(positions.get(i));
						ll_item_2.getChildAt(0).setBackgroundResource(
								imagesSecond[positions.get(i)]);
						TextView tv2 = (TextView) ll_item_2.getChildAt(1);
						tv2.setText(titlesSecond[positions.get(i)]);

					}

				} else if ("6".equals(unit_tupe) || "9".equals(unit_tupe)) {// 设计

					ll_item_2.setTag(positions.get(i));
					ll_item_2.getChildAt(0).setBackgroundResource(
							designImgs[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_2.getChildAt(1);
					tv2.setText(desingTexts[positions.get(i)]);

				} else if ("5".equals(unit_tupe) || "17".equals(unit_tupe)) {// 政府监督

					ll_item_2.setTag(positions.get(i));
					ll_item_2.getChildAt(0).setBackgroundResource(
							qualityBuildNewImgs[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_2.getChildAt(1);
					tv2.setText(qualityBuildNewTexts[positions.get(i)]);

				} else if ("15".equals(unit_tupe)) {// 物业

					ll_item_2.setTag(positions.get(i));
					ll_item_2.getChildAt(0).setBackgroundResource(
							imagesProperty[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_2.getChildAt(1);
					tv2.setText(titlesProperty[positions.get(i)]);

				} else if ("18".equals(unit_tupe)) {// 供应商

					ll_item_2.setTag(positions.get(i));
					TextView tv2 = (TextView) ll_item_2.getChildAt(1);
					if ("1".equals(main_type)) {
						ll_item_2.getChildAt(0).setBackgroundResource(
								leaderImgsSupplier[positions.get(i)]);
						tv2.setText(leaderTexts[positions.get(i)]);
					} else {
						ll_item_2.getChildAt(0).setBackgroundResource(
								imagesSecond[positions.get(i)]);
						tv2.setText(titlesSupplier[positions.get(i)]);
					}

				} else if ("16".equals(unit_tupe)) {// 成本

					// The cost unit fills ll_item_6 for slot 1 instead of ll_item_2. bindViews
					// hides ll_item_2..4 and shows ll_item_6/7 for this unit type.
					ll_item_6.setTag(positions.get(i));
					ll_item_6.getChildAt(0).setBackgroundResource(
							imagesCost[positions.get(i)]);
					TextView tv1 = (TextView) ll_item_6.getChildAt(1);
					tv1.setText(titlesCost[positions.get(i)]);
				} else if (Util.isCurrentUnitIsCustomer(this)) {// 客户
					ll_item_2.setTag(positions.get(i));
					ll_item_2.getChildAt(0).setBackgroundResource(
							customerImgs[positions.get(i)]);
					TextView tv1 = (TextView) ll_item_2.getChildAt(1);
					tv1.setText(customerTexts[positions.get(i)]);
				} else {// 其他单位
					ll_item_2.setTag(positions.get(i));

					ll_item_2.getChildAt(0).setBackgroundResource(
							imagesSecond[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_2.getChildAt(1);
					tv2.setText(titlesSecond[positions.get(i)]);
				}
				break;
			case 2:// 数据菜单第三个
				if ("3".equals(system)) {// 燃气工程

					ll_item_3.setTag(positions.get(i));
					ll_item_3.getChildAt(0).setBackgroundResource(
							imagesSecond[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_3.getChildAt(1);
					tv2.setText(rqgeologicalProspectingTexts[positions.get(i)]);

				} else if ("1".equals(unit_tupe) || "7".equals(unit_tupe)
						|| "8".equals(unit_tupe) || "4".equals(unit_tupe)) {// 监理项目部总监、总监代表、专监

					ll_item_3.setTag(positions.get(i));
					ll_item_3.getChildAt(0).setBackgroundResource(
							imagesSecond[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_3.getChildAt(1);
					tv2.setText(titlesSecond[positions.get(i)]);

				} else if ("2".equals(unit_tupe) || "3".equals(unit_tupe)) {

					if ("5".equals(user_level)) {
						ll_item_3.setTag(positions.get(i));
						ll_item_3.getChildAt(0).setBackgroundResource(
								labourServiceImgs[positions.get(i)]);
						TextView tv2 = (TextView) ll_item_3.getChildAt(1);
						tv2.setText(labourServiceTexts[positions.get(i)]);

					} else {
						ll_item_3.setTag(positions.get(i));
						ll_item_3.getChildAt(0).setBackgroundResource(
								imagesSecond[positions.get(i)]);
						TextView tv2 = (TextView) ll_item_3.getChildAt(1);
						tv2.setText(titlesSecond[positions.get(i)]);

					}

				} else if ("6".equals(unit_tupe) || "9".equals(unit_tupe)) {// 设计

					ll_item_3.setTag(positions.get(i));
					ll_item_3.getChildAt(0).setBackgroundResource(
							designImgs[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_3.getChildAt(1);
					tv2.setText(desingTexts[positions.get(i)]);

				} else if ("5".equals(unit_tupe) || "17".equals(unit_tupe)) {// 政府监督

					ll_item_3.setTag(positions.get(i));
					ll_item_3.getChildAt(0).setBackgroundResource(
							qualityBuildNewImgs[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_3.getChildAt(1);
					tv2.setText(qualityBuildNewTexts[positions.get(i)]);

				} else if ("15".equals(unit_tupe)) {// 物业

					ll_item_3.setTag(positions.get(i));
					ll_item_3.getChildAt(0).setBackgroundResource(
							imagesProperty[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_3.getChildAt(1);
					tv2.setText(titlesProperty[positions.get(i)]);

				} else if ("18".equals(unit_tupe)) {// 供应商

					ll_item_3.setTag(positions.get(i));
					TextView tv2 = (TextView) ll_item_3.getChildAt(1);
					if ("1".equals(main_type)) {
						ll_item_3.getChildAt(0).setBackgroundResource(
								leaderImgsSupplier[positions.get(i)]);
						tv2.setText(leaderTexts[positions.get(i)]);
					} else {
						ll_item_3.getChildAt(0).setBackgroundResource(
								imagesSecond[positions.get(i)]);
						tv2.setText(titlesSupplier[positions.get(i)]);
					}

				} else if ("16".equals(unit_tupe)) {// 成本

					// For the cost unit, slot 2 is ll_item_7.
					ll_item_7.setTag(positions.get(i));
					ll_item_7.getChildAt(0).setBackgroundResource(
							imagesCost[positions.get(i)]);
					TextView tv1 = (TextView) ll_item_7.getChildAt(1);
					tv1.setText(titlesCost[positions.get(i)]);
				} else if (Util.isCurrentUnitIsCustomer(this)) {// 客户
					ll_item_3.setTag(positions.get(i));
					ll_item_3.getChildAt(0).setBackgroundResource(
							customerImgs[positions.get(i)]);
					TextView tv1 = (TextView) ll_item_3.getChildAt(1);
					tv1.setText(customerTexts[positions.get(i)]);
				} else {// 其他单位
					ll_item_3.setTag(positions.get(i));

					ll_item_3.getChildAt(0).setBackgroundResource(
							imagesSecond[positions.get(i)]);
					TextView tv3 = (TextView) ll_item_3.getChildAt(1);
					tv3.setText(titlesSecond[positions.get(i)]);
				}
				break;
			case 3:// 数据菜单第四个
				if ("3".equals(system)) {// 燃气工程

					ll_item_4.setTag(positions.get(i));
					ll_item_4.getChildAt(0).setBackgroundResource(
							imagesSecond[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_4.getChildAt(1);
					tv2.setText(rqgeologicalProspectingTexts[positions.get(i)]);

				} else if ("1".equals(unit_tupe) || "7".equals(unit_tupe)
						|| "8".equals(unit_tupe) || "4".equals(unit_tupe)) {// 监理项目部总监、总监代表、专监

					ll_item_4.setTag(positions.get(i));
					ll_item_4.getChildAt(0).setBackgroundResource(
							imagesSecond[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_4.getChildAt(1);
					tv2.setText(titlesSecond[positions.get(i)]);

				} else if ("2".equals(unit_tupe) || "3".equals(unit_tupe)) {

					if ("5".equals(user_level)) {
						ll_item_4.setTag(positions.get(i));
						ll_item_4.getChildAt(0).setBackgroundResource(
								labourServiceImgs[positions.get(i)]);
						TextView tv2 = (TextView) ll_item_4.getChildAt(1);
						tv2.setText(labourServiceTexts[positions.get(i)]);
					} else {
						ll_item_4.setTag(positions.get(i));
						ll_item_4.getChildAt(0).setBackgroundResource(
								imagesSecond[positions.get(i)]);
						TextView tv2 = (TextView) ll_item_4.getChildAt(1);
						tv2.setText(titlesSecond[positions.get(i)]);

					}

				} else if ("6".equals(unit_tupe) || "9".equals(unit_tupe)) {// 设计

					ll_item_4.setTag(positions.get(i));
					ll_item_4.getChildAt(0).setBackgroundResource(
							designImgs[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_4.getChildAt(1);
					tv2.setText(desingTexts[positions.get(i)]);

				} else if ("5".equals(unit_tupe) || "17".equals(unit_tupe)) {// 政府监督

					ll_item_4.setTag(positions.get(i));
					ll_item_4.getChildAt(0).setBackgroundResource(
							qualityBuildNewImgs[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_4.getChildAt(1);
					tv2.setText(qualityBuildNewTexts[positions.get(i)]);

				} else if ("15".equals(unit_tupe)) {// 物业

					ll_item_4.setTag(positions.get(i));
					ll_item_4.getChildAt(0).setBackgroundResource(
							imagesProperty[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_4.getChildAt(1);
					tv2.setText(titlesProperty[positions.get(i)]);

				} else if ("18".equals(unit_tupe)) {// 供应商

					ll_item_4.setTag(positions.get(i));
					TextView tv2 = (TextView) ll_item_4.getChildAt(1);
					if ("1".equals(main_type)) {
						ll_item_4.getChildAt(0).setBackgroundResource(
								leaderImgsSupplier[positions.get(i)]);
						tv2.setText(leaderTexts[positions.get(i)]);
					} else {
						ll_item_4.getChildAt(0).setBackgroundResource(
								imagesSecond[positions.get(i)]);
						tv2.setText(titlesSupplier[positions.get(i)]);
					}

				} else if ("16".equals(unit_tupe)) {// 成本

					// For the cost unit, slot 3 is ll_item_5. That unit has five modules minus the
					// header, so four slots, and case 4 is never reached for it.
					ll_item_5.setTag(positions.get(i));
					ll_item_5.getChildAt(0).setBackgroundResource(
							imagesCost[positions.get(i)]);
					TextView tv1 = (TextView) ll_item_5.getChildAt(1);
					tv1.setText(titlesCost[positions.get(i)]);
				} else if (Util.isCurrentUnitIsCustomer(this)) {// 客户
					ll_item_4.setTag(positions.get(i));
					ll_item_4.getChildAt(0).setBackgroundResource(
							customerImgs[positions.get(i)]);
					TextView tv1 = (TextView) ll_item_4.getChildAt(1);
					tv1.setText(customerTexts[positions.get(i)]);
				} else {// 其他单位
					ll_item_4.setTag(positions.get(i));

					ll_item_4.getChildAt(0).setBackgroundResource(
							imagesSecond[positions.get(i)]);
					TextView tv4 = (TextView) ll_item_4.getChildAt(1);
					tv4.setText(titlesSecond[positions.get(i)]);
				}
				break;
			case 4:// 数据菜单第五个
				if ("3".equals(system)) {// 燃气工程

					ll_item_5.setTag(positions.get(i));
					ll_item_5.getChildAt(0).setBackgroundResource(
							imagesSecond[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_5.getChildAt(1);
					tv2.setText(rqgeologicalProspectingTexts[positions.get(i)]);

				} else if ("1".equals(unit_tupe) || "7".equals(unit_tupe)
						|| "8".equals(unit_tupe) || "4".equals(unit_tupe)) {// 监理项目部总监、总监代表、专监

					ll_item_5.setTag(positions.get(i));
					ll_item_5.getChildAt(0).setBackgroundResource(
							imagesSecond[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_5.getChildAt(1);
					tv2.setText(titlesSecond[positions.get(i)]);

				} else if ("2".equals(unit_tupe) || "3".equals(unit_tupe)) {

					if ("5".equals(user_level)) {
						ll_item_5.setTag(positions.get(i));
						ll_item_5.getChildAt(0).setBackgroundResource(
								labourServiceImgs[positions.get(i)]);
						TextView tv2 = (TextView) ll_item_5.getChildAt(1);
						tv2.setText(labourServiceTexts[positions.get(i)]);
					} else {
						ll_item_5.setTag(positions.get(i));
						ll_item_5.getChildAt(0).setBackgroundResource(
								imagesSecond[positions.get(i)]);
						TextView tv2 = (TextView) ll_item_5.getChildAt(1);
						tv2.setText(titlesSecond[positions.get(i)]);

					}

				} else if ("6".equals(unit_tupe) || "9".equals(unit_tupe)) {// 设计

					ll_item_5.setTag(positions.get(i));
					ll_item_5.getChildAt(0).setBackgroundResource(
							designImgs[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_5.getChildAt(1);
					tv2.setText(desingTexts[positions.get(i)]);

				} else if ("5".equals(unit_tupe) || "17".equals(unit_tupe)) {// 政府监督

					ll_item_5.setTag(positions.get(i));
					ll_item_5.getChildAt(0).setBackgroundResource(
							qualityBuildNewImgs[positions.get(i)]);
					TextView tv2 = (TextView) ll_item_5.getChildAt(1);
					tv2.setText(qualityBuildNewTexts[positions.get(i)]);

				} else if ("18".equals(unit_tupe)) {// 供应商

					ll_item_5.setTag(positions.get(i));
					TextView tv1 = (TextView) ll_item_5.getChildAt(1);
					if ("1".equals(main_type)) {
						ll_item_5.getChildAt(0).setBackgroundResource(
								leaderImgsSupplier[positions.get(i)]);
						tv1.setText(leaderTexts[positions.get(i)]);
					} else {
						ll_item_5.getChildAt(0).setBackgroundResource(
								imagesSecond[positions.get(i)]);
						tv1.setText(titlesSupplier[positions.get(i)]);
					}

				} else if (Util.isCurrentUnitIsCustomer(this)) {// 客户
					ll_item_5.setTag(positions.get(i));
					ll_item_5.getChildAt(0).setBackgroundResource(
							customerImgs[positions.get(i)]);
					TextView tv1 = (TextView) ll_item_5.getChildAt(1);
					tv1.setText(customerTexts[positions.get(i)]);
				} else {// 其他单位
					ll_item_5.setTag(positions.get(i));

					ll_item_5.getChildAt(0).setBackgroundResource(
							imagesSecond[positions.get(i)]);
					TextView tv5 = (TextView) ll_item_5.getChildAt(1);
					tv5.setText(titlesSecond[positions.get(i)]);
				}
				break;

			// At most five entries remain after the header's removal, so i never exceeds 4.
			default:
				break;
			}
		}

	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// With noChange the menu button stays hidden, so the module cannot be switched from this
		// screen.
		if (noChange) {
			rl_icon.setVisibility(View.GONE);
		}
		Log.e("TAG", unit_tupe + "---" + main_type);
		manager = getSupportFragmentManager();
		// One transaction per call: hide every added fragment, add or show the one for
		// currentPosition, then commit at the end.
		transaction = manager.beginTransaction();
		// 1.先将所有已添加的fragment隐藏
		hideFragment(transaction);

		switch (currentPosition) {
		case 0:
			if (Util.isCurrentUnitIsCustomer(this)) {
				iv_icon.setBackgroundResource(R.drawable.icon26_manager);
				copy_iv_icon.setBackgroundResource(R.drawable.icon26_manager);
				tv_title.setText("智慧工地");
				copy_tv_title.setText("智慧工地");
			} else {
				iv_icon.setBackgroundResource(R.drawable.icon1_manager);
				copy_iv_icon.setBackgroundResource(R.drawable.icon1_manager);
				tv_title.setText("智慧工地3.0");
				copy_tv_title.setText("智慧工地3.0");
			}
			rl_top.setBackgroundResource(R.color.project_work);
			iv_icon_bg.setBackgroundResource(R.drawable.icon1_manager_bg);
			copy_iv_icon_bg.setBackgroundResource(R.drawable.icon1_manager_bg);

			rl_menu_top.setBackgroundResource(R.drawable.project_top_bg);
			// Each fragment is created on the first visit and reused afterwards; later visits only
			// show it.
			if (projectWorkFragment == null) {
				projectWorkFragment = ProjectWorkFragment.newInstance(
						project_group_id, project_group_name, projectInfo,
						commissionCountBean, system);
				transaction.add(R.id.fl_content, projectWorkFragment);
				fragments.add(projectWorkFragment);
			} else {
				transaction.show(projectWorkFragment);
			}
			// Rebuilds the blur source for the new module after the header is set.
			setBitmap();
			break;
		case 1:
			if ("3".equals(system)) {

				rl_top.setBackgroundResource(R.color.engineer_monitor);
				iv_icon.setBackgroundResource(R.drawable.icon2_manager);
				iv_icon_bg.setBackgroundResource(R.drawable.icon2_manager_bg);
				copy_iv_icon_bg.setBackgroundResource(R.drawable.icon2_manager_bg);
				tv_title.setText("工程过程管控");
				copy_tv_title.setText("工程过程管控");
				copy_iv_icon.setBackgroundResource(R.drawable.icon2_manager);
				rl_menu_top.setBackgroundResource(R.drawable.engineer_top_bg);
				if (gasEngineerMonitoringFragment == null) {
					gasEngineerMonitoringFragment = GasEngineerMonitoringFragment
							.newInstance(unit_id, project_group_id, Sname,
									projectInfo, system, commissionCountBean);
					transaction.add(R.id.fl_content, gasEngineerMonitoringFragment);
					fragments.add(gasEngineerMonitoringFragment);
				} else {
					transaction.show(gasEngineerMonitoringFragment);
				}
				setBitmap();
			} else {

				// Supplier type 18 updates only the copy icon here. No fragment is shown, the
				// header keeps its previous values, and setBitmap is not called. Outside the gas
				// system, the menu button does nothing for this type (see onClick).
				if ("18".equals(unit_tupe)) {
					copy_iv_icon.setBackgroundResource(R.drawable.icon2_manager);
					copy_iv_icon_bg.setBackgroundResource(R.drawable.icon2_manager_bg);
				} else {
					if ("5".equals(unit_tupe) || "17".equals(unit_tupe)) {

						rl_top.setBackgroundResource(R.color.engineer_monitor);
						iv_icon.setBackgroundResource(R.drawable.icon2_manager);
						iv_icon_bg
								.setBackgroundResource(R.drawable.icon2_manager_bg);
						copy_iv_icon_bg.setBackgroundResource(R.drawable.icon2_manager_bg);
						tv_title.setText("政府巡检");
						copy_tv_title.setText("政府巡检");
						copy_iv_icon.setBackgroundResource(R.drawable.icon2_manager);
						rl_menu_top.setBackgroundResource(R.drawable.engineer_top_bg);
						if (safetyQualitySupervisionFragment == null) {
							safetyQualitySupervisionFragment = SafetyQualitySupervisionFragment
									.newInstance(unit_id, project_group_id,
											Sname, projectInfo, system,commissionCountBean,project_group_name);
							transaction.add(R.id.fl_content,
									safetyQualitySupervisionFragment);
							fragments.add(safetyQualitySupervisionFragment);
						} else {
							transaction.show(safetyQualitySupervisionFragment);
						}
						setBitmap();
					} else {

						if ("2".equals(unit_tupe) || "3".equals(unit_tupe)) {
							if ("5".equals(user_level)) {
								rl_top.setBackgroundResource(R.color.engineer_monitor);
								iv_icon.setBackgroundResource(R.drawable.icon18_manager);
								iv_icon_bg
										.setBackgroundResource(R.drawable.icon2_manager_bg);
								copy_iv_icon_bg.setBackgroundResource(R.drawable.icon2_manager_bg);
								tv_title.setText("班组工作管理");
								copy_iv_icon.setBackgroundResource(R.drawable.icon18_manager);
								copy_tv_title.setText("班组工作管理");
								rl_menu_top.setBackgroundResource(R.drawable.engineer_top_bg);
								if (teamWorkManagementFragment == null) {
									teamWorkManagementFragment = TeamWorkManagementFragment
											.newInstance(unit_id,
													project_group_id, Sname,
													projectInfo, system,commissionCountBean);
									transaction.add(R.id.fl_content,
											teamWorkManagementFragment);
									fragments
											.add(teamWorkManagementFragment);
								} else {
									transaction.show(teamWorkManagementFragment);
								}
								setBitmap();

							} else {
								rl_top.setBackgroundResource(R.color.engineer_monitor);
								iv_icon.setBackgroundResource(R.drawable.icon2_manager);
								iv_icon_bg
										.setBackgroundResource(R.drawable.icon2_manager_bg);
								copy_iv_icon_bg.setBackgroundResource(R.drawable.icon2_manager_bg);
								tv_title.setText("工程过程管控");
								copy_tv_title.setText("工程过程管控");
								copy_iv_icon.setBackgroundResource(R.drawable.icon2_manager);
								rl_menu_top.setBackgroundResource(R.drawable.engineer_top_bg);
								if (monitoringFragment == null) {
									monitoringFragment = EngineerMonitoringFragment
											.newInstance(unit_id,
													project_group_id, Sname,
													projectInfo, system,commissionCountBean);
									transaction.add(R.id.fl_content,
											monitoringFragment);
									fragments.add(monitoringFragment);
								} else {
									transaction.show(monitoringFragment);
								}
								setBitmap();
							}
						} else {
							rl_top.setBackgroundResource(R.color.engineer_monitor);
							iv_icon.setBackgroundResource(R.drawable.icon2_manager);
							iv_icon_bg
									.setBackgroundResource(R.drawable.icon2_manager_bg);
							copy_iv_icon_bg.setBackgroundResource(R.drawable.icon2_manager_bg);
							if ("6".equals(unit_tupe) || "9".equals(unit_tupe)) {
								tv_title.setText("工程管控");
								copy_tv_title.setText("工程管控");
							} else {
								tv_title.setText("工程过程管控");
								copy_tv_title.setText("工程过程管控");
							}
							copy_iv_icon.setBackgroundResource(R.drawable.icon2_manager);
							rl_menu_top.setBackgroundResource(R.drawable.engineer_top_bg);
							if (monitoringFragment == null) {
								monitoringFragment = EngineerMonitoringFragment
										.newInstance(unit_id, project_group_id,
												Sname, projectInfo, system,commissionCountBean);
								transaction.add(R.id.fl_content,
										monitoringFragment);
								fragments.add(monitoringFragment);
							} else {
								transaction.show(monitoringFragment);
							}
							setBitmap();
						}
					}
				}
			}
			break;
		// With the gas system this index is 工程互联 rather than marketing.
		case 2: // 市场营销管理
			if ("3".equals(system)) {
				rl_top.setBackgroundResource(R.color.market_manage);
				iv_icon.setBackgroundResource(R.drawable.icon3_manager_supervision);
				iv_icon_bg.setBackgroundResource(R.drawable.icon3_manager_bg);
				copy_iv_icon_bg.setBackgroundResource(R.drawable.icon3_manager_bg);
				tv_title.setText("工程互联");
				copy_tv_title.setText("工程互联");
				copy_iv_icon.setBackgroundResource(R.drawable.icon3_manager_supervision);
				rl_menu_top.setBackgroundResource(R.drawable.market_top_bg);
				if (gasEngineeringInterconnectionFragment == null) {
					gasEngineeringInterconnectionFragment = GasEngineeringInterconnectionFragment
							.newInstance(system, project_group_id, unit_id,commissionCountBean, projectInfo, project_group_name);
					transaction
							.add(R.id.fl_content, gasEngineeringInterconnectionFragment);
					fragments.add(gasEngineeringInterconnectionFragment);
				} else {
					transaction.show(gasEngineeringInterconnectionFragment);
				}
				setBitmap();
			} else {

				if ("18".equals(unit_tupe)) {
					rl_top.setBackgroundResource(R.color.market_manage);
					iv_icon.setBackgroundResource(R.drawable.icon15_manager);
					iv_icon_bg.setBackgroundResource(R.drawable.icon3_manager_bg);
					copy_iv_icon_bg.setBackgroundResource(R.drawable.icon3_manager_bg);
					tv_title.setText("日常管理");
					copy_tv_title.setText("日常管理");
					copy_iv_icon.setBackgroundResource(R.drawable.icon15_manager);
					rl_menu_top.setBackgroundResource(R.drawable.market_top_bg);
					if (marketManageFragment == null) {
						marketManageFragment = MarketManageFragment
								.newInstance(system, project_group_id, unit_id,commissionCountBean);
						transaction.add(R.id.fl_content, marketManageFragment);
						fragments.add(marketManageFragment);
					} else {
						transaction.show(marketManageFragment);
					}
					setBitmap();
				} else {
					if ("2".equals(unit_tupe) || "3".equals(unit_tupe)) {
						if ("5".equals(user_level)) {
							rl_top.setBackgroundResource(R.color.market_manage);
							iv_icon.setBackgroundResource(R.drawable.icon19_manager);
							iv_icon_bg.setBackgroundResource(R.drawable.icon3_manager_bg);
							copy_iv_icon_bg.setBackgroundResource(R.drawable.icon3_manager_bg);
							tv_title.setText("劳务人员实名制");
							copy_iv_icon.setBackgroundResource(R.drawable.icon19_manager);
							copy_tv_title.setText("劳务人员实名制");
							rl_menu_top.setBackgroundResource(R.drawable.market_top_bg);
							if (contractWorkersFragment == null) {
								contractWorkersFragment = ContractWorkersFragment
										.newInstance(system, project_group_id,
												unit_id,commissionCountBean);
								transaction.add(R.id.fl_content, contractWorkersFragment);
								fragments.add(contractWorkersFragment);
							} else {
								transaction.show(contractWorkersFragment);
							}
							setBitmap();
						}else{
							// Non-labour levels of types 2 and 3 update only the copy icon here;
							// no fragment is added or shown.
							copy_iv_icon.setBackgroundResource(R.drawable.icon3_manager_supervision);
							copy_iv_icon_bg.setBackgroundResource(R.drawable.icon3_manager_bg);
							
						}
					}else {

						// All three branches set the same copy icon and background; no fragment is
						// added or shown.
						if ("5".equals(unit_tupe) || "17".equals(unit_tupe)) {
							copy_iv_icon.setBackgroundResource(R.drawable.icon3_manager_supervision);
							copy_iv_icon_bg.setBackgroundResource(R.drawable.icon3_manager_bg);
						
						} else if ("1".equals(unit_tupe) || "7".equals(unit_tupe)
								|| "8".equals(unit_tupe) || "6".equals(unit_tupe)
								|| "4".equals(unit_tupe) || "9".equals(unit_tupe)
								|| "15".equals(unit_tupe) || "16".equals(unit_tupe)) {
							copy_iv_icon.setBackgroundResource(R.drawable.icon3_manager_supervision);
							copy_iv_icon_bg.setBackgroundResource(R.drawable.icon3_manager_bg);
						} else {
							copy_iv_icon.setBackgroundResource(R.drawable.icon3_manager_supervision);
							copy_iv_icon_bg.setBackgroundResource(R.drawable.icon3_manager_bg);
						}
					}
					
				}
			
			}
			break;
	
		case 3:
			if ("3".equals(system)) {

				iv_icon.setBackgroundResource(R.drawable.icon4_manager);
				copy_iv_icon.setBackgroundResource(R.drawable.icon4_manager);
				tv_title.setText("成本动态管理");
				copy_tv_title.setText("成本动态管理");
				rl_top.setBackgroundResource(R.color.cost_manage);
				iv_icon_bg.setBackgroundResource(R.drawable.icon4_manager_bg);
				copy_iv_icon_bg.setBackgroundResource(R.drawable.icon4_manager_bg);
				rl_menu_top.setBackgroundResource(R.drawable.cost_top_bg);
				if (costManageFragment == null) {
					costManageFragment = CostManageFragment.newInstance(
							project_group_id, unit_id, system, projectInfo,commissionCountBean);
					transaction.add(R.id.fl_content, costManageFragment);
					fragments.add(costManageFragment);
				} else {
					transaction.show(costManageFragment);
				}
				setBitmap();
			} else {
				// For property units, index 3 is 工单管理. exchange opens WorkOrderManagementActivity
				// for it, so only the copy icon is set here.
				if ("15".equals(unit_tupe)) {
					copy_iv_icon.setBackgroundResource(R.drawable.icon14_manager);
					copy_iv_icon_bg.setBackgroundResource(R.drawable.icon4_manager_bg);
				} else {
					if ("18".equals(unit_tupe)) {

						copy_iv_icon.setBackgroundResource(R.drawable.icon4_manager);
						copy_iv_icon_bg.setBackgroundResource(R.drawable.icon4_manager_bg);
					} else {
						if ("5".equals(unit_tupe)  || "17".equals(unit_tupe)) {

							iv_icon.setBackgroundResource(R.drawable.icon16_manager);
							copy_iv_icon.setBackgroundResource(R.drawable.icon16_manager);
							tv_title.setText("安全管理");
							copy_tv_title.setText("安全管理");
							rl_top.setBackgroundResource(R.color.cost_manage);
							iv_icon_bg.setBackgroundResource(R.drawable.icon4_manager_bg);
							copy_iv_icon_bg.setBackgroundResource(R.drawable.icon4_manager_bg);
							rl_menu_top.setBackgroundResource(R.drawable.cost_top_bg);
							if (safeManageFragment == null) {
								safeManageFragment = SafeManageFragment
										.newInstance(project_group_id, unit_id,
												system, projectInfo,commissionCountBean);
								transaction.add(R.id.fl_content, safeManageFragment);
								fragments.add(safeManageFragment);
							} else {
								transaction.show(safeManageFragment);
							}
							setBitmap();
						} else {
							if ("2".equals(unit_tupe) || "3".equals(unit_tupe)) {
								if ("5".equals(user_level)) {

									iv_icon.setBackgroundResource(R.drawable.icon16_manager);
									copy_iv_icon.setBackgroundResource(R.drawable.icon16_manager);
									tv_title.setText("安全管理");
									copy_tv_title.setText("安全管理");
									rl_top.setBackgroundResource(R.color.cost_manage);
									iv_icon_bg
											.setBackgroundResource(R.drawable.icon4_manager_bg);
									copy_iv_icon_bg.setBackgroundResource(R.drawable.icon4_manager_bg);
									rl_menu_top
											.setBackgroundResource(R.drawable.cost_top_bg);
									if (safeManageFragment == null) {
										safeManageFragment = SafeManageFragment
												.newInstance(project_group_id,
														unit_id, system,
														projectInfo,commissionCountBean);
										transaction.add(R.id.fl_content,
												safeManageFragment);
										fragments.add(safeManageFragment);
									} else {
										transaction.show(safeManageFragment);
									}
									setBitmap();
								} else {
									iv_icon.setBackgroundResource(R.drawable.icon4_manager);
									copy_iv_icon.setBackgroundResource(R.drawable.icon4_manager);
									tv_title.setText("成本动态管理");
									copy_tv_title.setText("成本动态管理");
									rl_top.setBackgroundResource(R.color.cost_manage);
									iv_icon_bg
											.setBackgroundResource(R.drawable.icon4_manager_bg);
									copy_iv_icon_bg.setBackgroundResource(R.drawable.icon4_manager_bg);
									rl_menu_top
											.setBackgroundResource(R.drawable.cost_top_bg);
									if (costManageFragment == null) {
										costManageFragment = CostManageFragment
												.newInstance(
														project_group_id,
														unit_id, system,
														projectInfo,commissionCountBean);
										transaction.add(R.id.fl_content,
												costManageFragment);
										fragments.add(costManageFragment);
									} else {
										transaction.show(costManageFragment);
									}
									setBitmap();
								}
							} else if ("6".equals(unit_tupe)
									|| "9".equals(unit_tupe)) {

								iv_icon.setBackgroundResource(R.drawable.icon4_manager_work);
								copy_iv_icon.setBackgroundResource(R.drawable.icon4_manager_work);
								tv_title.setText("变更洽商管理");
								copy_tv_title.setText("变更洽商管理");
								rl_top.setBackgroundResource(R.color.cost_manage);
								iv_icon_bg.setBackgroundResource(R.drawable.icon4_manager_bg);
								copy_iv_icon_bg.setBackgroundResource(R.drawable.icon4_manager_bg);
								rl_menu_top.setBackgroundResource(R.drawable.cost_top_bg);
								if (costManageFragment == null) {
									costManageFragment = CostManageFragment
											.newInstance(project_group_id,
													unit_id, system,
													projectInfo,commissionCountBean);
									transaction.add(R.id.fl_content,
											costManageFragment);
									fragments.add(costManageFragment);
								} else {
									transaction.show(costManageFragment);
								}
								setBitmap();
							}else{
								iv_icon.setBackgroundResource(R.drawable.icon4_manager);
								copy_iv_icon.setBackgroundResource(R.drawable.icon4_manager);
								tv_title.setText("成本动态管理");
								copy_tv_title.setText("成本动态管理");
								rl_top.setBackgroundResource(R.color.cost_manage);
								iv_icon_bg.setBackgroundResource(R.drawable.icon4_manager_bg);
								copy_iv_icon_bg.setBackgroundResource(R.drawable.icon4_manager_bg);
								rl_menu_top.setBackgroundResource(R.drawable.cost_top_bg);
								if (costManageFragment == null) {
									costManageFragment = CostManageFragment
											.newInstance(project_group_id,
													unit_id, system,
													projectInfo,commissionCountBean);
									transaction.add(R.id.fl_content,
											costManageFragment);
									fragments.add(costManageFragment);
								} else {
									transaction.show(costManageFragment);
								}
								setBitmap();
							}
						}
					}
				}
			}
			break;
		case 4:
			if ("3".equals(system)) {

				iv_icon.setBackgroundResource(R.drawable.icon5_manager);
				copy_iv_icon.setBackgroundResource(R.drawable.icon5_manager);
				iv_icon_bg.setBackgroundResource(R.drawable.icon5_manager_bg);
				copy_iv_icon_bg.setBackgroundResource(R.drawable.icon5_manager_bg);
				tv_title.setText("资料管理");
				copy_tv_title.setText("资料管理");
				rl_top.setBackgroundResource(R.color.completion_manage);
				rl_menu_top.setBackgroundResource(R.drawable.completion_top_bg);
				if (dataManageFragment == null) {
					dataManageFragment = DataManageFragment.newInstance(
							project_group_id, system, Sname,commissionCountBean);
					transaction.add(R.id.fl_content, dataManageFragment);
					fragments.add(dataManageFragment);
				} else {
					transaction.show(dataManageFragment);
				}
				setBitmap();

			} else {
				// For the cost unit, index 4 is the planning module (titlesCost[4]), so it gets
				// the planning header and PreControlFragment instead of the completion module.
				if ("16".equals(unit_tupe)) {
					rl_top.setBackgroundResource(R.color.pre_control);
					iv_icon.setBackgroundResource(R.drawable.icon6_manager);
					iv_icon_bg.setBackgroundResource(R.drawable.icon6_manager_bg);
					copy_iv_icon_bg.setBackgroundResource(R.drawable.icon6_manager_bg);
					tv_title.setText("规划设计管理");
					copy_iv_icon.setBackgroundResource(R.drawable.icon6_manager);
					copy_tv_title.setText("规划设计管理");
					rl_menu_top.setBackgroundResource(R.drawable.pre_top_bg);
					if (preControlFragment == null) {
						preControlFragment = PreControlFragment.newInstance(
								system, project_group_id,commissionCountBean);
						transaction.add(R.id.fl_content, preControlFragment);
						fragments.add(preControlFragment);
					} else {
						transaction.show(preControlFragment);
					}
					setBitmap();
				} else {
					if ("18".equals(unit_tupe)) {

						copy_iv_icon.setBackgroundResource(R.drawable.icon5_manager);
						copy_iv_icon_bg.setBackgroundResource(R.drawable.icon5_manager_bg);
					} else {
						if ("5".equals(unit_tupe) || "17".equals(unit_tupe)) {

							rl_top.setBackgroundResource(R.color.completion_manage);
							iv_icon.setBackgroundResource(R.drawable.icon5_manager);
							iv_icon_bg
									.setBackgroundResource(R.drawable.icon5_manager_bg);
							copy_iv_icon_bg.setBackgroundResource(R.drawable.icon5_manager_bg);
							tv_title.setText("验收资料");
							copy_iv_icon.setBackgroundResource(R.drawable.icon5_manager);
							copy_tv_title.setText("验收资料");
							rl_menu_top
									.setBackgroundResource(R.drawable.completion_top_bg);
							if (completionManageFragment == null) {
								completionManageFragment = CompletionManageFragment
										.newInstance(project_group_id, system, Sname,commissionCountBean);
								transaction.add(R.id.fl_content,
										completionManageFragment);
								fragments.add(completionManageFragment);
							} else {
								transaction.show(completionManageFragment);
							}
							setBitmap();
						} else {
							if ("2".equals(unit_tupe) || "3".equals(unit_tupe)) {
								if ("5".equals(user_level)) {
									rl_top.setBackgroundResource(R.color.completion_manage);
									iv_icon.setBackgroundResource(R.drawable.icon20_manager);
									iv_icon_bg
											.setBackgroundResource(R.drawable.icon5_manager_bg);
									copy_iv_icon_bg.setBackgroundResource(R.drawable.icon5_manager_bg);
									tv_title.setText("会议与通知");
									copy_iv_icon.setBackgroundResource(R.drawable.icon20_manager);
									copy_tv_title.setText("会议与通知");
									rl_menu_top
											.setBackgroundResource(R.drawable.completion_top_bg);
									if (meetingNoticeFragment == null) {
										meetingNoticeFragment = MeetingNoticeFragment
												.newInstance(project_group_id,
														system, Sname,commissionCountBean);
										transaction.add(R.id.fl_content,
												meetingNoticeFragment);
										fragments.add(meetingNoticeFragment);
									} else {
										transaction.show(meetingNoticeFragment);
									}
									setBitmap();
								} else {
									rl_top.setBackgroundResource(R.color.completion_manage);
									iv_icon.setBackgroundResource(R.drawable.icon5_manager);
									iv_icon_bg
											.setBackgroundResource(R.drawable.icon5_manager_bg);
									copy_iv_icon_bg.setBackgroundResource(R.drawable.icon5_manager_bg);
									tv_title.setText("竣工验收管理");
									copy_iv_icon.setBackgroundResource(R.drawable.icon5_manager);
									copy_tv_title.setText("竣工验收管理");
									rl_menu_top
											.setBackgroundResource(R.drawable.completion_top_bg);
									if (completionManageFragment == null) {
										completionManageFragment = CompletionManageFragment
												.newInstance(project_group_id,
														system, Sname,commissionCountBean);
										transaction.add(R.id.fl_content,
												completionManageFragment);
										fragments.add(completionManageFragment);
									} else {
										transaction.show(completionManageFragment);
									}
									setBitmap();
								}
							} else if ("6".equals(unit_tupe)
									|| "9".equals(unit_tupe)) {

								iv_icon.setBackgroundResource(R.drawable.icon5_manager);
								tv_title.setText("竣工验收");
								copy_iv_icon.setBackgroundResource(R.drawable.icon5_manager);
								rl_top.setBackgroundResource(R.color.completion_manage);
								iv_icon_bg
										.setBackgroundResource(R.drawable.icon5_manager_bg);
								copy_iv_icon_bg.setBackgroundResource(R.drawable.icon5_manager_bg);
								copy_tv_title.setText("竣工验收");
								rl_menu_top.setBackgroundResource(R.drawable.completion_top_bg);
								if (completionManageFragment == null) {
									completionManageFragment = CompletionManageFragment
											.newInstance(project_group_id,
													system, Sname,commissionCountBean);
									transaction.add(R.id.fl_content,
											completionManageFragment);
									fragments.add(completionManageFragment);
								} else {
									transaction.show(completionManageFragment);
								}
								setBitmap();
							} else {
								iv_icon.setBackgroundResource(R.drawable.icon5_manager);
								iv_icon_bg
										.setBackgroundResource(R.drawable.icon5_manager_bg);
								copy_iv_icon_bg.setBackgroundResource(R.drawable.icon5_manager_bg);
								tv_title.setText("竣工验收管理");
								copy_iv_icon.setBackgroundResource(R.drawable.icon5_manager);
								rl_top.setBackgroundResource(R.color.completion_manage);
								copy_tv_title.setText("竣工验收管理");
								rl_menu_top.setBackgroundResource(R.drawable.completion_top_bg);
								if (completionManageFragment == null) {
									completionManageFragment = CompletionManageFragment
											.newInstance(project_group_id,
													system, Sname,commissionCountBean);
									transaction.add(R.id.fl_content,
											completionManageFragment);
									fragments.add(completionManageFragment);
								} else {
									transaction.show(completionManageFragment);
								}
								setBitmap();
							}
						}
					}
				}
			}
			break;
		case 5:
			// For customers, index 5 is 房源信息, shown with the same completionManageFragment
			// instance that index 4 uses for other unit types.
			if (Util.isCurrentUnitIsCustomer(this)) {// 客户
				rl_top.setBackgroundResource(R.color.completion_manage);
				iv_icon.setBackgroundResource(R.drawable.icon25_manager);
				iv_icon_bg.setBackgroundResource(R.drawable.icon5_manager_bg);
				copy_iv_icon_bg.setBackgroundResource(R.drawable.icon5_manager_bg);
				tv_title.setText("房源信息");
				copy_iv_icon.setBackgroundResource(R.drawable.icon25_manager);
				copy_tv_title.setText("房源信息");
				rl_menu_top.setBackgroundResource(R.drawable.completion_top_bg);
				if (completionManageFragment == null) {
					completionManageFragment = CompletionManageFragment
							.newInstance(project_group_id, system, Sname,commissionCountBean);
					transaction.add(R.id.fl_content, completionManageFragment);
					fragments.add(completionManageFragment);
				} else {
					transaction.show(completionManageFragment);
				}
				setBitmap();
			} else {
				if ("3".equals(system)) {

					rl_top.setBackgroundResource(R.color.pre_control);
					iv_icon.setBackgroundResource(R.drawable.icon6_manager);
					iv_icon_bg.setBackgroundResource(R.drawable.icon6_manager_bg);
					copy_iv_icon.setBackgroundResource(R.drawable.icon6_manager);
					copy_iv_icon_bg.setBackgroundResource(R.drawable.icon6_manager_bg);
					rl_menu_top.setBackgroundResource(R.drawable.pre_top_bg);
					tv_title.setText("规划设计管理");
					copy_tv_title.setText("规划设计管理");
					if (preControlFragment == null) {
						preControlFragment = PreControlFragment.newInstance(
								system, project_group_id,commissionCountBean);
						transaction.add(R.id.fl_content, preControlFragment);
						fragments.add(preControlFragment);
					} else {
						transaction.show(preControlFragment);
					}
					setBitmap();
				} else {
					// Supplier type 18 updates only the copy icon at this index.
					if ("18".equals(unit_tupe)) {

						copy_iv_icon.setBackgroundResource(R.drawable.icon17_manager);
						copy_iv_icon_bg.setBackgroundResource(R.drawable.icon6_manager_bg);
					} else {
						if ("5".equals(unit_tupe)
								|| "17".equals(unit_tupe)) {

							rl_top.setBackgroundResource(R.color.pre_control);
							iv_icon.setBackgroundResource(R.drawable.icon6_manager);
							iv_icon_bg
									.setBackgroundResource(R.drawable.icon6_manager_bg);
							copy_iv_icon_bg.setBackgroundResource(R.drawable.icon6_manager_bg);
							tv_title.setText("规划设计管理");
							copy_iv_icon.setBackgroundResource(R.drawable.icon6_manager);
							copy_tv_title.setText("规划设计管理");
							rl_menu_top.setBackgroundResource(R.drawable.pre_top_bg);
							if (preControlFragment == null) {
								preControlFragment = PreControlFragment
										.newInstance(system, project_group_id,commissionCountBean);
								transaction.add(R.id.fl_content,
										preControlFragment);
								fragments.add(preControlFragment);
							} else {
								transaction.show(preControlFragment);
							}
							setBitmap();
						} else {
							if ("2".equals(unit_tupe) || "3".equals(unit_tupe)) {
								if ("5".equals(user_level)) {

									// The labour-service 物料机具 module shares preControlFragment
									// with the planning module.
									rl_top.setBackgroundResource(R.color.pre_control);
									iv_icon.setBackgroundResource(R.drawable.icon17_manager);
									iv_icon_bg
											.setBackgroundResource(R.drawable.icon6_manager_bg);
									copy_iv_icon_bg.setBackgroundResource(R.drawable.icon6_manager_bg);
									tv_title.setText("物料机具");
									copy_iv_icon.setBackgroundResource(R.drawable.icon17_manager);
									copy_tv_title.setText("物料机具");
									rl_menu_top
											.setBackgroundResource(R.drawable.pre_top_bg);
									if (preControlFragment == null) {
										preControlFragment = PreControlFragment
												.newInstance(system,
														project_group_id,commissionCountBean);
										transaction.add(R.id.fl_content,
												preControlFragment);
										fragments.add(preControlFragment);
									} else {
										transaction.show(preControlFragment);
									}
									setBitmap();
								} else {

									rl_top.setBackgroundResource(R.color.pre_control);
									iv_icon.setBackgroundResource(R.drawable.icon6_manager);
									iv_icon_bg
											.setBackgroundResource(R.drawable.icon6_manager_bg);
									copy_iv_icon_bg.setBackgroundResource(R.drawable.icon6_manager_bg);
									tv_title.setText("规划设计管理");
									copy_iv_icon.setBackgroundResource(R.drawable.icon6_manager);
									copy_tv_title.setText("规划设计管理");
									rl_menu_top
											.setBackgroundResource(R.drawable.pre_top_bg);
									if (preControlFragment == null) {
										preControlFragment = PreControlFragment
												.newInstance(system,
														project_group_id,commissionCountBean);
										transaction.add(R.id.fl_content,
												preControlFragment);
										fragments.add(preControlFragment);
									} else {
										transaction.show(preControlFragment);
									}
									setBitmap();
								}
							} else {

								rl_top.setBackgroundResource(R.color.pre_control);
								iv_icon.setBackgroundResource(R.drawable.icon6_manager);
								iv_icon_bg
										.setBackgroundResource(R.drawable.icon6_manager_bg);
								copy_iv_icon_bg.setBackgroundResource(R.drawable.icon6_manager_bg);
								tv_title.setText("规划设计管理");
								copy_iv_icon.setBackgroundResource(R.drawable.icon6_manager);
								copy_tv_title.setText("规划设计管理");
								rl_menu_top.setBackgroundResource(R.drawable.pre_top_bg);
								if (preControlFragment == null) {
									preControlFragment = PreControlFragment
											.newInstance(system,
													project_group_id,commissionCountBean);
									transaction.add(R.id.fl_content,
											preControlFragment);
									fragments.add(preControlFragment);
								} else {
									transaction.show(preControlFragment);
								}
								setBitmap();
							}
						}
					}
				}
			}
			break;
		}
		// commitAllowingStateLoss because initView also runs from animation callbacks after a
		// click, which can land after the state is saved. A plain commit throws
		// IllegalStateException in that case.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 隐藏所有已添加的fragment
	 */
	private void hideFragment(FragmentTransaction transaction) {
		// Hides every fragment ever added; the caller then adds or shows exactly one.
		for (Fragment fragment : fragments) {
			transaction.hide(fragment);
		}
	}

	/**
	 * 初始化界面
	 */
	private void bindViews() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		iv_icon_bg = (ImageView) findViewById(R.id.iv_icon_bg);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		copy_rl_icon = (RelativeLayout) findViewById(R.id.copy_rl_icon);
		copy_iv_icon_bg = (ImageView) findViewById(R.id.copy_iv_icon_bg);
		copy_iv_icon = (ImageView) findViewById(R.id.copy_iv_icon);
		tv_title = (TextView) findViewById(R.id.tv_title);
		menuLayout = (FrameLayout) findViewById(R.id.menu_layout);
		ll_item_1 = (LinearLayout) findViewById(R.id.ll_item_1);
		ll_item_2 = (LinearLayout) findViewById(R.id.ll_item_2);
		ll_item_3 = (LinearLayout) findViewById(R.id.ll_item_3);
		ll_item_4 = (LinearLayout) findViewById(R.id.ll_item_4);
		ll_item_5 = (LinearLayout) findViewById(R.id.ll_item_5);
		ll_item_6 = (LinearLayout) findViewById(R.id.ll_item_6);
		ll_item_7 = (LinearLayout) findViewById(R.id.ll_item_7);
		// ll_item_1 is always the first slot and ll_item_5 the last. The middle slots depend on
		// system and unit type and must match the slots initPosition fills.
		layouts.add(ll_item_1);
		// The gas system is tested first, so it keeps ll_item_2..4 for every unit type, the same
		// precedence initPosition uses.
		if ("3".equals(system)) {
			ll_item_2.setVisibility(View.VISIBLE);
			ll_item_3.setVisibility(View.VISIBLE);
			ll_item_4.setVisibility(View.VISIBLE);
			ll_item_6.setVisibility(View.INVISIBLE);
			ll_item_7.setVisibility(View.INVISIBLE);
			layouts.add(ll_item_2);
			layouts.add(ll_item_3);
			layouts.add(ll_item_4);
		} else {
			if ("16".equals(unit_tupe)) {
				ll_item_2.setVisibility(View.INVISIBLE);
				ll_item_3.setVisibility(View.INVISIBLE);
				ll_item_4.setVisibility(View.INVISIBLE);
				ll_item_6.setVisibility(View.VISIBLE);
				ll_item_7.setVisibility(View.VISIBLE);
				layouts.add(ll_item_6);
				layouts.add(ll_item_7);
			} else {
				ll_item_2.setVisibility(View.VISIBLE);
				ll_item_3.setVisibility(View.VISIBLE);
				ll_item_4.setVisibility(View.VISIBLE);
				ll_item_6.setVisibility(View.INVISIBLE);
				ll_item_7.setVisibility(View.INVISIBLE);
				layouts.add(ll_item_2);
				layouts.add(ll_item_3);
				layouts.add(ll_item_4);
			}
		}

		layouts.add(ll_item_5);

		ll_back.setOnClickListener(this);
		rl_icon.setOnClickListener(this);
		copy_rl_icon.setOnClickListener(this);
		menuLayout.setOnClickListener(this);
		ll_item_1.setOnClickListener(this);
		// ll_item_6 and ll_item_7 get click listeners only for unit type 16 outside the gas system.
		if ("16".equals(unit_tupe) && !"3".equals(system)) {
			ll_item_6.setOnClickListener(this);
			ll_item_7.setOnClickListener(this);
		} else {
			ll_item_2.setOnClickListener(this);
			ll_item_3.setOnClickListener(this);
			ll_item_4.setOnClickListener(this);
		}
		ll_item_5.setOnClickListener(this);
	}

	/**
	 * 接收值
	 */
	private void fetchIntent() {
		token = SpUtils.getInstance(this).get("token", null);
		main_type = SpUtils.getInstance(this).getString("main_type", "");
		project_group_id = SpUtils.getInstance(this).get(
				"project_group_id", null);
		Intent intent = getIntent();
		// Defaults to -1 when the extra is missing. initPosition, initView and setBitmap all need
		// a value in 0..5.
		currentPosition = intent.getIntExtra("position", -1);
		unit_id = intent.getStringExtra("unit_id");
		Sname = intent.getStringExtra("Sname");
		projectInfo = SpUtils.getInstance(this).getString(
				"peojectgroupinfo", "");
		user_level = SpUtils.getInstance(context).getString(
				"userlevel", "");
		system = intent.getStringExtra("system");
		// The int stored under "sytem" decides system and replaces the intent value. A missing key
		// gives "0".
		system = "" + SpUtils.getInstance(this).getInt("sytem", 0);// 类型
		unit_tupe = SpUtils.getInstance(this).getString("unit_type",
				"");// 单位类型
		// The "Sname" extra fills both Sname and project_group_name.
		project_group_name = intent.getStringExtra("Sname");
		noChange = intent.getBooleanExtra("noChange", false);
		commissionCountBean = (CommissionCountBean) intent.getSerializableExtra("commissionCountBean");
	}

	/**
	 * 设置版本数据
	 */
	private void setVersionData() {
		// Modules 0..4 always exist. Module 5 is added for the gas system or any unit type except
		// 16. Example: unit 16 outside the gas system gives [0..4]; with header 0, initPosition
		// leaves [1,2,3,4] for four slots.
		positions.add(0);
		positions.add(1);
		positions.add(2);
		positions.add(3);
		positions.add(4);
		if ("3".equals(system)) {
			positions.add(5);
		} else if (!"16".equals(unit_tupe)) {
			positions.add(5);
		}
		// The header views are bound here, before bindViews, which registers rl_icon's click
		// listener.
		rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		rl_menu_top = (RelativeLayout) findViewById(R.id.rl_menu_top);
		copy_tv_title = (TextView) findViewById(R.id.copy_tv_title);
		// Before Lollipop the status bar is not made transparent (see onCreate), so the header
		// uses fixed sizes instead. These are raw pixels, not dp: height 300, icon top margin 200,
		// title top margin 20.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_top.getLayoutParams();
			params.height = 300;
			rl_top.setLayoutParams(params);
			rl_top.setPadding(0, 0, 0, 0);

			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) rl_icon.getLayoutParams();
			params2.setMargins(0, 200, 0, 0);
			rl_icon.setLayoutParams(params2);

			RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) copy_tv_title.getLayoutParams();
			params3.setMargins(0, 20, 0, 0);
			copy_tv_title.setLayoutParams(params3);

		}

	}

	/**
	 * 为当前模块创建菜单模糊背景所用的bitmap
	 */
	private void setBitmap() {
		// 1. 拿到整个页面的view对象
		View view = null;
		// currentPosition must be 0..5. Otherwise view stays null and the next call throws
		// NullPointerException.
		switch (currentPosition) {
		case 0:// 智慧工地3.0模块
			view = LayoutInflater.from(this).inflate(R.layout.project_bitmap,
					null);
			break;
		case 1:// 工程过程管控模块
			view = LayoutInflater.from(this).inflate(R.layout.engineer_bitmap,
					null);
			break;
		case 2:// 工程互联模块
			view = LayoutInflater.from(this).inflate(R.layout.market_bitmap,
					null);
			break;
		case 3:// 成本动态管理模块
			view = LayoutInflater.from(this).inflate(R.layout.cost_bitmap, null);
			break;
		case 4:// 竣工验收管理模块
			view = LayoutInflater.from(this).inflate(
					R.layout.completion_bitmap, null);
			break;
		case 5:// 规划设计管理模块
			view = LayoutInflater.from(this).inflate(R.layout.pre_bitmap, null);
			break;
		}
		// The inflated view is never attached to the window. Enabling the drawing cache lets
		// getDrawingCache render it into a bitmap.
		view.setDrawingCacheEnabled(true);
		// 测量View大小
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Laid out to the full screen size so the snapshot covers the whole menu background.
		view.layout(0, 0, dm.widthPixels, dm.heightPixels);
		// The menu background is cleared and the previous snapshot recycled before the new one is
		// taken, so each module switch frees the last module's bitmap.
		menuLayout.setBackgroundDrawable(null);
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = view.getDrawingCache();
		stackBlurManager = null;

		// The blur manager is rebuilt over the new snapshot. Opening the menu calls process(100)
		// on it for the menu background.
		stackBlurManager = new StackBlurManager(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.copy_rl_icon:
			hideMenu();
			flag = false;
			break;
		case R.id.ll_back:
			ActivityCompat.finishAfterTransition(this);
			break;
		case R.id.rl_icon:
			// The menu opens for the gas system, or for any unit type except supplier 18. For type
			// 18 outside the gas system the click does nothing.
			if ("3".equals(system)) {
				showMenu();
				// rl_icon stays hidden while the menu is open; hideMenu shows it again when its
				// animation ends.
				rl_icon.setVisibility(View.GONE);
				BitmapDrawable drawable = new BitmapDrawable(
						stackBlurManager.process(100));
				menuLayout.setBackgroundDrawable(drawable);
				flag = true;
			} else if (!"18".equals(unit_tupe)) {
				if (stackBlurManager == null) {
					setBitmap();
				}
				showMenu();
				rl_icon.setVisibility(View.GONE);
				BitmapDrawable drawable = new BitmapDrawable(
						stackBlurManager.process(100));
				menuLayout.setBackgroundDrawable(drawable);
				flag = true;
			}
			
			break;
		case R.id.ll_item_1:
			// Customers: the visible label is checked because swaps change which module a slot
			// holds. Listed modules only show a toast; flag is unchanged and the menu stays open.
			if (Util.isCurrentUnitIsCustomer(this)) {

				TextView name = (TextView) ll_item_1.getChildAt(1);
				String exchangeName = name.getText().toString().trim();
				if ("形象进度".equals(exchangeName)) {
					ToastUtils.show("暂未开通");
					return;
				}
			}
			flag = false;
			exchange(v);
			break;
		case R.id.ll_item_2:
			if (Util.isCurrentUnitIsCustomer(this)) {

				TextView name = (TextView) ll_item_2.getChildAt(1);
				String exchangeName = name.getText().toString().trim();
				if ("形象进度".equals(exchangeName)
						|| "社区讨论".equals(exchangeName)) {
					ToastUtils.show("暂未开通");
					return;
				}
			}
			flag = false;
			exchange(v);
			break;
		case R.id.ll_item_3:
			if (Util.isCurrentUnitIsCustomer(this)) {

				TextView name = (TextView) ll_item_3.getChildAt(1);
				String exchangeName = name.getText().toString().trim();
				if ("工单管理".equals(exchangeName)
						|| "社区讨论".equals(exchangeName)) {
					ToastUtils.show("暂未开通");
					return;
				}
			}
			// Property units outside the gas system must pass a server-side work-order check
			// before 工单管理 is swapped in. exchange then runs from the request callback instead of
			// here.
			if ("15".equals(unit_tupe) && !"3".equals(system)) {
				TextView name = (TextView) ll_item_3.getChildAt(1);
				String exchangeName = name.getText().toString().trim();
				if ("工单管理".equals(exchangeName)) {
					getWorkOrderAuth(v);
					return;
				} else {
					flag = false;
					exchange(v);
				}
			} else {
				flag = false;
				exchange(v);
			}
			break;
		case R.id.ll_item_4:
			if (Util.isCurrentUnitIsCustomer(this)) {

				TextView name = (TextView) ll_item_4.getChildAt(1);
				String exchangeName = name.getText().toString().trim();
				if ("投诉".equals(exchangeName)
						|| "工单管理".equals(exchangeName)) {
					ToastUtils.show("暂未开通");
					return;
				}
			}
			if ("15".equals(unit_tupe) && !"3".equals(system)) {
				TextView name = (TextView) ll_item_4.getChildAt(1);
				String exchangeName = name.getText().toString().trim();
				if ("工单管理".equals(exchangeName)) {
					getWorkOrderAuth(v);
					return;
				} else {
					flag = false;
					exchange(v);
				}
			} else {
				flag = false;
				exchange(v);
			}
			break;
		case R.id.ll_item_5:
			if (Util.isCurrentUnitIsCustomer(this)) {

				TextView name = (TextView) ll_item_5.getChildAt(1);
				String exchangeName = name.getText().toString().trim();
				if ("投诉".equals(exchangeName)) {
					ToastUtils.show("暂未开通");
					return;
				}
			}
			flag = false;
			exchange(v);
			break;
		// These slots only have listeners for unit type 16.
		case R.id.ll_item_6:
		case R.id.ll_item_7:
			flag = false;
			exchange(v);
			break;
		}
	}

	/**
	 * 获取工单权限
	 */
	private void getWorkOrderAuth(final View v) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The stored token is sent as the Authorization header on a GET request.
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		String url = ConstantUtils.getWorkOrderAuth;
		// The progress dialog is dismissed first in both callbacks, before any result is handled.
		final Dialog dialog = Util
				.createProgressDialog(context, "正在加载...");
		dialog.show();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only shows a toast; no swap happens.
						UtilLog.e("tag", "连接不成功");
						dialog.dismiss();
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context,
								"暂未开通！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag", "连接成功" + responseInfo.result);
						dialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errCode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// errcode is compared as the string "200". On success, msg is itself
							// JSON text that holds "auth".
							if ("200".equals(errCode)) {
								JSONObject jsonMsg = new JSONObject(msg);
								String auth = jsonMsg.getString("auth");
								// An empty auth or "-1" means no access and only shows a toast.
								// Any other value replaces the stored work_order_auth, and then
								// the swap continues.
								if(!TextUtils.isEmpty(auth) && !"-1".equals(auth)){
									SpUtils.getInstance(context).remove("work_order_auth");
									SpUtils.getInstance(context).save("work_order_auth", auth);
									flag = false;
									exchange(v);
								}else{
									com.mellania.ejianli.utils.ToastUtils
											.shortgmsg(context,
													"暂未开通！");
								}
							} else {
								com.mellania.ejianli.utils.ToastUtils.shortgmsg(
										context, "暂未开通！");
							}
						} catch (JSONException e) {
							// A parse error leaves the dialog dismissed with no toast and no swap.
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * 交换模块
	 */
	private void exchange(View v) {
		// v is always a menu slot: child 0 is its icon, child 1 its label.
		final LinearLayout ll_item = (LinearLayout) v;
		// 1.获取点击的imageView
		final ImageView iv_choose = (ImageView) ll_item.getChildAt(0);

		// 2. 获取copy_iv_icon坐标
		int[] location = new int[2];
		copy_iv_icon.getLocationOnScreen(location);
		int copyLeft = location[0];
		int copyTop = location[1];

		int[] locationChoose = new int[2];
		// 3. 获取iv_choose坐标
		iv_choose.getLocationOnScreen(locationChoose);
		int chooseLeft = locationChoose[0];
		int chooseTop = locationChoose[1];
		// 4. 算它与copy_iv_icon距离差
		final float distanceX = chooseLeft - copyLeft;
		final float distanceY = chooseTop - copyTop;

		// The slot slides onto the header icon while the copy icon slides the opposite way, both
		// for 400 ms, so the two appear to trade places. TranslateAnimation moves only the
		// drawing. At the end the slot's icon is replaced with the old header module's icon, which
		// makes the swap stick.
		Animation animation = new TranslateAnimation(0, -distanceX, 0,
				-distanceY);
		animation.setDuration(400);
		ll_item.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The label is hidden during the flight; the start* helpers show it again with the
				// old header module's name.
				TextView tvName = (TextView) ll_item.getChildAt(1);
				tvName.setVisibility(View.INVISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The tag is the slot's module index, set by initPosition or by a previous swap.
				int position = (Integer) ll_item.getTag();
				if (Util.isCurrentUnitIsCustomer(context)) {

					// The icon is taken from currentPosition before it changes, so the slot now
					// shows the module being left.
					ll_item.getChildAt(0).setBackgroundResource(
							customerImgs[currentPosition]);
					TextView name = (TextView) ll_item.getChildAt(1);
					startCustomer(position,name);
				} else {
					if ("3".equals(system)) {
						ll_item.getChildAt(0).setBackgroundResource(
								imagesSecond[currentPosition]);
						TextView name = (TextView) ll_item.getChildAt(1);
						startChange(position, name);
					} else {
						if ("5".equals(unit_tupe)
								|| "17".equals(unit_tupe)) {
							ll_item.getChildAt(0).setBackgroundResource(
									qualityBuildNewImgs[currentPosition]);
						} else if ("6".equals(unit_tupe)
								|| "9".equals(unit_tupe)) {
							ll_item.getChildAt(0).setBackgroundResource(
									designImgs[currentPosition]);
						} else if ("15".equals(unit_tupe)) {
							ll_item.getChildAt(0).setBackgroundResource(
									imagesProperty[currentPosition]);
						} else if ("16".equals(unit_tupe)) {// 成本
							ll_item.getChildAt(0).setBackgroundResource(
									imagesCost[currentPosition]);
						} else if ("18".equals(unit_tupe)) {
							if ("1".equals(main_type)) {

								ll_item.getChildAt(0).setBackgroundResource(
										leaderImgsSupplier[currentPosition]);
							} else {
								ll_item.getChildAt(0).setBackgroundResource(
										imagesSecond[currentPosition]);
							}
						} else {
							if ("2".equals(unit_tupe) || "3".equals(unit_tupe)) {
								if ("5".equals(user_level)) {

									ll_item.getChildAt(0)
											.setBackgroundResource(
													labourServiceImgs[currentPosition]);
								} else {

									ll_item.getChildAt(0)
											.setBackgroundResource(
													images[currentPosition]);
								}
							} else {

								ll_item.getChildAt(0).setBackgroundResource(
										images[currentPosition]);
							}
						}
						TextView name = (TextView) ll_item.getChildAt(1);
						// Label dispatch: for these types 工程互联 opens InProjectDetails and
						// finishes; other modules swap in place.
						if ("1".equals(unit_tupe) || "7".equals(unit_tupe)
								|| "8".equals(unit_tupe) || "4".equals(unit_tupe)
								|| "16".equals(unit_tupe)) {
							if ("工程互联".equals(name.getText().toString().trim())) {

								startSupervisionIntent(position, name);
							} else {
								startChange(position, name);
							}
						} else if ("2".equals(unit_tupe) || "3".equals(unit_tupe)) {
							if ("5".equals(user_level)) {
								startChange(position, name);
							} else {
								if ("工程互联".equals(name.getText().toString()
										.trim())) {

									startSupervisionIntent(position, name);
								} else {
									startChange(position, name);
								}
							}
						} else if ("6".equals(unit_tupe) || "9".equals(unit_tupe)) {
							if ("工程互联".equals(name.getText().toString().trim())) {

								startSupervisionIntent(position, name);
							} else {
								startChange(position, name);
							}
						} else if (Util.isCurrentUnitIsZhengFu(context)) {
							if ("工程互联".equals(name.getText().toString().trim())) {
								startSupervisionIntent(position, name);
							} else if ("综合展示".equals(name.getText().toString()
									.trim())) {

								// 综合展示 for government units leaves through Util and finishes
								// without changing currentPosition.
								Util.startToZonghezhanshiActivity(ProjectWorkActivity.this);
								finish();
							} else {
								startChange(position, name);
							}
						} else if ("15".equals(unit_tupe)) {
							if ("工程互联".equals(name.getText().toString().trim())) {

								startSupervisionIntent(position, name);
							} else if ("工单管理".equals(name.getText().toString()
									.trim())) {
								startWorkManagerIntent(position, name);
							} else {
								startChange(position, name);
							}
						} else if ("18".equals(unit_tupe)) {
							// Supplier leaders: every choice updates the header and then reaches
							// finish(). 统计报表 starts no other activity before finishing.
							if ("1".equals(main_type)) {
								if ("综合展示".equals(name.getText().toString()
										.trim())) {

									startGysLeader(position, name);
									Util.startToZonghezhanshiActivity(ProjectWorkActivity.this);
								} else if ("计划动态".equals(name.getText()
										.toString().trim())) {
									startGysLeader(position, name);
									Intent intent2 = new Intent(context,
											LeaderScheduleListActivity.class);
									startActivity(intent2);
								} else if ("绩效排名".equals(name.getText()
										.toString().trim())) {
									startGysLeader(position, name);
									Intent intent2 = new Intent(context,
											ForcedRankingActivity.class);
									startActivity(intent2);
								} else if ("统计报表".equals(name.getText()
										.toString().trim())) {
									startGysLeader(position, name);
								} else if ("政策前沿".equals(name.getText()
										.toString().trim())) {
									startGysLeader(position, name);
									Intent intent2 = new Intent(context,
											JiafangLeaderZcqyListActivity.class);
									startActivity(intent2);
								}
								finish();
							} else {
								if ("工作沟通"
										.equals(name.getText().toString().trim())) {
									startGys(position, name);
									Intent intent = new Intent(context,
											ReleaseTaskActivity.class);
									intent.putExtra("projectId", project_group_id);
									startActivity(intent);
									finish();
								} else if ("合同管理".equals(name.getText().toString()
										.trim())) {

									startGys(position, name);
									Util.openContracts(context);
									finish();
								} else if ("档案数据".equals(name.getText().toString()
										.trim())) {

									startGys(position, name);
									Intent intent = new Intent(context,
											HistoryMainActivity.class);
									startActivity(intent);
									finish();
								} else if ("设计图纸".equals(name.getText().toString()
										.trim())) {

									startGys(position, name);
									Intent intent = new Intent(context,
											DesignFileListActivity.class);
									intent.putExtra("assign_guajie", false);
									startActivity(intent);
									finish();
								} else {
									startChange(position, name);
								}
							}
						} else {
							if ("工程互联".equals(name.getText().toString().trim())) {
								startSupervisionIntent(position, name);
							} else {
								startChange(position, name);
							}
						}
					}
				}
			}

			// Sets the label from titlesSupplier at the old index. The tag is not updated because
			// every caller finishes the activity right after.
			private void startGys(int newPosation, TextView name) {
				name.setText(titlesSupplier[currentPosition]);
				name.setVisibility(View.VISIBLE);
				currentPosition = newPosation;
				initView();

			}

			// Swaps the slot with the header: the label and tag take the old module, and the
			// header takes the new one. initView then shows the new module and hideMenu closes the
			// menu.
			private void startCustomer(int newPosation, TextView name) {
				name.setText(customerTexts[currentPosition]);
				name.setVisibility(View.VISIBLE);
				int temp = currentPosition;
				currentPosition = newPosation;
				ll_item.setTag(temp);
				initView();

				hideMenu();
			}

			// Same as startGys but with leaderTexts. The tag is not updated because the caller
			// always finishes afterwards.
			@SuppressWarnings("deprecation")
			private void startGysLeader(int newPosation, TextView name) {
				name.setText(leaderTexts[currentPosition]);
				name.setVisibility(View.VISIBLE);
				currentPosition = newPosation;
				initView();
			}

			// Switches the header, then opens WorkOrderManagementActivity and finishes this
			// screen.
			@SuppressWarnings("deprecation")
			private void startWorkManagerIntent(int newPosation, TextView name) {
				name.setText(titlesProperty[currentPosition]);
				name.setVisibility(View.VISIBLE);
				currentPosition = newPosation;
				initView();
				// 工单
				Intent intent = new Intent(ProjectWorkActivity.this,
						WorkOrderManagementActivity.class);
				startActivity(intent);
				finish();
			}



			// Chooses the label set by unit type, switches the header, then opens InProjectDetails
			// with projectInfo and finishes.
			@SuppressWarnings("deprecation")
			private void startSupervisionIntent(int newPosation, TextView name) {
				if ("5".equals(unit_tupe) || "17".equals(unit_tupe)) {
					name.setText(qualityBuildNewTexts[currentPosition]);
				} else if ("6".equals(unit_tupe)
						|| "9".equals(unit_tupe)) {
					name.setText(desingTexts[currentPosition]);
				} else if ("15".equals(unit_tupe)) {
					name.setText(titlesProperty[currentPosition]);
				} else if ("16".equals(unit_tupe)) {
					name.setText(titlesCost[currentPosition]);
				} else {
					name.setText(titlesSecond[currentPosition]);
				}
				name.setVisibility(View.VISIBLE);
				currentPosition = newPosation;
				initView();
				Intent intent = new Intent(ProjectWorkActivity.this,
						InProjectDetails.class);
				intent.putExtra("projectInfo", projectInfo);
				startActivity(intent);
				finish();
			}

			// The label set follows the same precedence as initPosition: customer, then gas
			// system, then unit type, then user_level.
			private void startChange(int newPosation, TextView name) {
				if (Util.isCurrentUnitIsCustomer(context)) {

					name.setText(customerTexts[currentPosition]);
				} else {
					if ("3".equals(system)) {
						name.setText(rqgeologicalProspectingTexts[currentPosition]);
					} else {
						if ("5".equals(unit_tupe)
								|| "17".equals(unit_tupe)) {
							name.setText(qualityBuildNewTexts[currentPosition]);
						} else if ("6".equals(unit_tupe)
								|| "9".equals(unit_tupe)) {
							name.setText(desingTexts[currentPosition]);
						} else if ("15".equals(unit_tupe)) {
							name.setText(titlesProperty[currentPosition]);
						} else if ("16".equals(unit_tupe)) {
							name.setText(titlesCost[currentPosition]);
						} else {
							if ("2".equals(unit_tupe) || "3".equals(unit_tupe)) {
								if ("5".equals(user_level)) {
									name.setText(labourServiceTexts[currentPosition]);
								} else {
									name.setText(titles[currentPosition]);
								}
							} else {
								name.setText(titles[currentPosition]);
							}
						}
					}

				}
				name.setVisibility(View.VISIBLE);
				// The old index is captured before currentPosition is overwritten. Example: header
				// 1, slot tag 3 → the slot gets tag 1 and the header shows module 3.
				int temp = currentPosition;
				currentPosition = newPosation;
				ll_item.setTag(temp);
				initView();

				hideMenu();
			}
		});

		final TranslateAnimation transAnim = new TranslateAnimation(0,
				distanceX, 0, distanceY);
		transAnim.setDuration(400);
		copy_iv_icon.startAnimation(transAnim);

	}

	/**
	 * 展示菜单
	 */
	private void showMenu() {
		// The menu fades in over the same 400 ms as the items' flight.
		AlphaAnimation animation = new AlphaAnimation(0, 1f);
		animation.setDuration(400);
		menuLayout.startAnimation(animation);

		List<Animator> allAnimList = new ArrayList<Animator>();
		// Labels stay hidden while the items fly and are shown when the set ends.
		showItem(false);
		for (int i = 0, len = layouts.size(); i < len; i++) {
			View item = layouts.get(i);
			Animator anim = createShowItemAnimator(item);
			allAnimList.add(anim);
		}
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(400);
		// Overshoot lets each item pass its place slightly and settle back.
		animatorSet.setInterpolator(new OvershootInterpolator());
		animatorSet.playTogether(allAnimList);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				showItem(true);
				// The menu is marked VISIBLE only after the items have arrived.
				menuLayout.setVisibility(View.VISIBLE);
			}
		});
		animatorSet.start();
	}

	/**
	 * 隐藏菜单
	 */
	private void hideMenu() {
		// The menu fades out while the items fly back to the header icon.
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0);
		animation.setDuration(400);
		menuLayout.startAnimation(animation);

		List<Animator> allAnimList = new ArrayList<Animator>();
		showItem(false);
		for (int i = layouts.size() - 1; i >= 0; i--) {
			View item = layouts.get(i);
			Animator anim = createHideItemAnimator(item);
			allAnimList.add(anim);
		}
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(400);
		// Anticipate pulls each item back slightly before it flies to the header.
		animatorSet.setInterpolator(new AnticipateInterpolator());
		animatorSet.playTogether(allAnimList);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The menu goes GONE and rl_icon returns only after the animation, so the button
				// cannot reopen a half-closed menu.
				menuLayout.setVisibility(View.GONE);
				rl_icon.setVisibility(View.VISIBLE);
			}
		});
		animatorSet.start();
	}

	/**
	 * 选择展示文本
	 */
	private void showItem(boolean flag) {
		// Child 1 of every slot is its label.
		for (int i = 0; i < layouts.size(); i++) {
			LinearLayout layout = layouts.get(i);
			if (flag) {
				layout.getChildAt(1).setVisibility(View.VISIBLE);
			} else {
				layout.getChildAt(1).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 创建展示动画
	 */
	private Animator createShowItemAnimator(View item) {
		// 1.算出copy_rl_icon的中心位置
		int copyleft = copy_rl_icon.getLeft();
		int copyRight = copy_rl_icon.getRight();

		int cwidth = copyRight - copyleft;// 得到宽度

		int copyTop = copy_rl_icon.getTop();
		int copyBottom = copy_rl_icon.getBottom();
		int cheight = copyBottom - copyTop;// 得到高度

		// The centre uses integer division: a width of 101 puts the centre at left + 50. These are
		// parent-relative bounds, so the offset matches on screen only while copy_rl_icon and the
		// slots share one parent.
		int cx = copyleft + cwidth / 2;
		int cy = copyTop + cheight / 2;

		// 2. 算出ll_item_x中心位置
		int left = item.getLeft();
		int right = item.getRight();

		int width = right - left;

		int top = item.getTop();
		int bottom = item.getBottom();
		int height = bottom - top;

		int x = left + width / 2;
		int y = top + height / 2;

		// 3. 算出差值
		float distanceX = cx - x;
		float distanceY = cy - y;
		// Two full turns while moving from the header centre back to the slot's own place
		// (translation 0). Example: copy centre (540,200) and slot centre (180,800) give a start
		// offset of (360,-600).
		PropertyValuesHolder rotation = AnimatorUtils.rotation(0f, 720f);
		PropertyValuesHolder transalationX = AnimatorUtils.translationX(
				distanceX, 0);
		PropertyValuesHolder transalationY = AnimatorUtils.translationY(
				distanceY, 0);
		return ObjectAnimator.ofPropertyValuesHolder(item, rotation,
				transalationX, transalationY);
	}

	/**
	 * 创建隐藏动画
	 */
	private Animator createHideItemAnimator(final View item) {
		// 1.算出copy_rl_icon的中心位置
		int copyleft = copy_rl_icon.getLeft();
		int copyRight = copy_rl_icon.getRight();

		int cwidth = copyRight - copyleft;// 得到宽度

		int copyTop = copy_rl_icon.getTop();
		int copyBottom = copy_rl_icon.getBottom();
		int cheight = copyBottom - copyTop;// 得到高度

		int cx = copyleft + cwidth / 2;
		int cy = copyTop + cheight / 2;

		// 2. 算出ll_item_x中心位置
		int left = item.getLeft();
		int right = item.getRight();

		int width = right - left;

		int top = item.getTop();
		int bottom = item.getBottom();
		int height = bottom - top;

		int x = left + width / 2;
		int y = top + height / 2;

		// 3. 算出差值
		float distanceX = cx - x;
		float distanceY = cy - y;
		// The reverse of the show animation: from the slot's place to the header centre, turning
		// from 720 back to 0 degrees.
		PropertyValuesHolder rotation = AnimatorUtils.rotation(720f, 0f);
		PropertyValuesHolder transalationX = AnimatorUtils.translationX(0,
				distanceX);
		PropertyValuesHolder transalationY = AnimatorUtils.translationY(0,
				distanceY);
		Animator animator = ObjectAnimator.ofPropertyValuesHolder(item,
				rotation, transalationX, transalationY);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Translation is reset after hiding, so the next show starts from the slot's own
				// laid-out place.
				item.setTranslationX(0.0f);
				item.setTranslationY(0.0f);
			}
		});
		return animator;
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first; only a second press leaves the screen.
		if (flag) {
			flag = false;
			hideMenu();
		} else {
			ActivityCompat.finishAfterTransition(ProjectWorkActivity.this);
		}
	}

}
