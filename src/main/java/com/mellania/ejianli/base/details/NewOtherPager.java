package com.mellania.ejianli.base.details;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.mellania.R;
import com.mellania.ejianli.DHYTHXSDKHelper;
import com.mellania.ejianli.bean.AnnounceListBean;
import com.mellania.ejianli.bean.AuthProjectBean;
import com.mellania.ejianli.bean.AuthStudyBean;
import com.mellania.ejianli.bean.AuthUserBean;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.bean.CurProjectGroupBean;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.bean.UserInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.GetSignModel;
import com.mellania.ejianli.ui.InProjectBigEvents;
import com.mellania.ejianli.ui.InProjectDescription;
import com.mellania.ejianli.ui.InProjectDetails;
import com.mellania.ejianli.ui.Login;
import com.mellania.ejianli.ui.ModelingListActivity;
import com.mellania.ejianli.ui.RuiJinRelevanceActivity;
import com.mellania.ejianli.ui.VoiceSpeakSearchActivity;
import com.mellania.ejianli.ui.dailymanager.CommandCenterActivity;
import com.mellania.ejianli.ui.dailymanager.CommissionTwoActivity;
import com.mellania.ejianli.ui.dailymanager.LightCheckActivity;
import com.mellania.ejianli.ui.dailymanager.LightMeetingNoticeActivity;
import com.mellania.ejianli.ui.dailymanager.LightWorkerSalaryActivity;
import com.mellania.ejianli.ui.dailymanager.ProjectListActivity;
import com.mellania.ejianli.ui.dailymanager.ProjectSupervisionActivity;
import com.mellania.ejianli.ui.dailymanager.ProjectWorkActivity;
import com.mellania.ejianli.ui.dailymanager.SignOnActivity;
import com.mellania.ejianli.ui.dailymanager.commonmodule.CommonModuleActivity;
import com.mellania.ejianli.ui.dailymanager.workordermanagement.WorkOrderManagementActivity;
import com.mellania.ejianli.ui.engineeringrecruitment.EngineeringRecruitmentActivity;
import com.mellania.ejianli.ui.forcedranking.ForcedRankingActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.GetSccSettingStatusBean;
import com.mellania.ejianli.ui.leader.JiafangLeaderManageActivity;
import com.mellania.ejianli.ui.leader.JiafangLeaderZcqyListActivity;
import com.mellania.ejianli.ui.leader.LeaderScheduleListActivity;
import com.mellania.ejianli.ui.partypolicy.PartyPolicyMainActivity;
import com.mellania.ejianli.ui.safemanager.KinTaiAnnounceActivity;
import com.mellania.ejianli.ui.safemanager.KinTaiAnnounceDetailActivity;
import com.mellania.ejianli.ui.schedule.BbsMainActivity;
import com.mellania.ejianli.ui.topupaward.net.GetRewordWalletNet;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleMenuLayout;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zbar.lib.CaptureActivity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class NewOtherPager extends BaseFragment {

    /**
     * Request codes for onActivityResult: SELECT_PROJECT for the project list,
     * CUSTOMER_UPDATE_ROOM for the customer scan.
     */
    private static final int SELECT_PROJECT = 1;
    private View view;
    private String token;
    private String project_group_id;
    private String project_group_name;
    private static final int CUSTOMER_UPDATE_ROOM = 2;

    private String projectinfo;//项目信息的Json
    /**
     * Each text array pairs with its image array by index, so both arrays must keep the same
     * length and order when an entry is added or removed.
     */
    private String[] lightTexts = {"签到管理 ", "通知公告 ", "基层党建 ", "工人工资 "};
    private int[] lightImgs = {R.drawable.light_main_icon1, R.drawable.icon1_manager, R.drawable.light_main_icon2, R.drawable.icon4_manager};

    private String[] lightLabourTexts = {"签到 ", "工人工资 ", "通知公告 "};
    private int[] lightLabourImgs = {R.drawable.light_main_icon1, R.drawable.icon4_manager, R.drawable.icon1_manager};

    private String leader;//领导标记

    private String unit_id;
    /**
     * The slot order is fixed by the click handler and updateView, which pick screens and dots by
     * index. Reordering these entries changes what each slot opens.
     */
    private String[] supervisionTexts = {"智慧工地3.0 ", "工程过程管控 ", "工程互联 ", "成本动态管理 ", "竣工验收管理 ", "规划设计管理 "};
    private int[] supervisionImgs = {R.drawable.icon1_manager, R.drawable.icon2_manager,
            R.drawable.icon3_manager_supervision, R.drawable.icon4_manager, R.drawable.icon5_manager, R.drawable.icon6_manager};

    private String[] labourServiceTexts = {"智慧工地3.0 ", "班组工作管理 ", "劳务人员实名制 ", "安全管理 ", "会议与通知 ", "物料机具 "};
    private int[] labourServiceImgs = {R.drawable.icon1_manager, R.drawable.icon18_manager, R.drawable.icon19_manager,
            R.drawable.icon16_manager, R.drawable.icon20_manager, R.drawable.icon17_manager};

    private String[] leaderTexts = {"综合展示 ", "计划动态 ", "公司管理 ", "绩效排名 ", "政策前沿 ", "统计报表 "};
    private int[] leaderImgs = {R.drawable.icon1_manager, R.drawable.icon10_manager, R.drawable.icon11_manager,
            R.drawable.icon12_manager, R.drawable.icon13_manager, R.drawable.icon9_manager};

    //综合展示 政府巡检 工程互联 安全管理 验收资料 规划设计管理
    private String[] qualityBuildNewTexts = {"综合展示 ", "政府巡检 ", "工程互联 ", "安全管理 ", "验收资料 ", "规划设计管理 "};
    private int[] qualityBuildNewImgs = {R.drawable.icon1_manager, R.drawable.icon2_manager,
            R.drawable.icon3_manager_supervision, R.drawable.icon16_manager, R.drawable.icon5_manager, R.drawable.icon6_manager};

    private String[] desingTexts = {"智慧工地3.0 ", "工程管控 ", "工程互联 ", "变更洽商管理 ", "竣工验收 ", "规划设计管理 "};
    private int[] designImgs = {R.drawable.icon1_manager, R.drawable.icon2_manager,
            R.drawable.icon3_manager_supervision, R.drawable.icon4_manager_work, R.drawable.icon5_manager, R.drawable.icon6_manager};

    // 物业
    private String[] titlesProperty = {"智慧工地3.0 ", "工程过程管控 ", "工程互联 ", "工单管理 ", "竣工验收管理 ", "规划设计管理 "};
    private int[] imagesProperty = {R.drawable.icon1_manager, R.drawable.icon2_manager,
            R.drawable.icon3_manager_supervision, R.drawable.icon14_manager, R.drawable.icon5_manager, R.drawable.icon6_manager};

    //成本方：智慧工地3.0,工程过程管控,工程互联,成本动态管理,规划设计管理
    private String[] titlesCost = {"智慧工地3.0 ", "工程过程管控 ", "工程互联 ", "成本动态管理 ", "规划设计管理 "};
    private int[] imagesCost = {R.drawable.icon1_manager, R.drawable.icon2_manager,
            R.drawable.icon3_manager_supervision, R.drawable.icon4_manager, R.drawable.icon6_manager};


    //供应商方 //智慧工地3.0,综合展示,日常管理,合同管理,工程招采,物料管理
    private String[] titlesSupplier = {"智慧工地3.0 ", "综合展示 ", "日常管理 ", "合同管理 ", "工程招采 ", "物料管理 "};
    private int[] supplierImgs = {R.drawable.icon1_manager, R.drawable.icon2_manager,
            R.drawable.icon3_manager_supervision, R.drawable.icon4_manager, R.drawable.icon5_manager, R.drawable.icon17_manager};

    //客户    //智慧工地,形象进度,社区讨论,工单管理,投诉,房源信息
    private String[] customerTexts = {"智慧工地 ", "形象进度 ", "社区讨论 ", "工单管理 ", "投诉 ", "房源信息 "};
    private int[] customerImgs = {R.drawable.icon26_manager, R.drawable.icon21_manager, R.drawable.icon22_manager,
            R.drawable.icon23_manager, R.drawable.icon24_manager, R.drawable.icon25_manager};

    private String user_level;

    private ImageView iv_party;
    /**
     * Only "1" and "2" are tested. setData and the center toggle keep it in one of these two
     * values, and outside system "3" it is saved as main_type.
     */
    private String mainType;//主界面的类型：1 是领导看的界面  2是队长看的界面

    private String[] rqDesingTexts = {"智慧工地3.0 ", "工程过程管控 ", "工程互联 ", "成本动态管理 ", "资料管理 ", "规划设计管理 "};


    private TextView tv_title;
    private ImageView iv_model;
    private ImageView iv_announce;//通知公告
    private ImageView iv_design_drawing;
    private ImageView iv_project_info, iv_project_change;
    private ImageView iv_center;
    private ImageView iv_logo;

    private CircleMenuLayout mCircleMenuLayout;//旋转转盘
    /**
     * Set from the project in setProjectInfo and updateData, and cleared to "" by
     * clearProjectData. Only "2" and "3" are tested.
     */
    private String system;//系统标志:为3时候是总监系统
    private String unit_type;//用户拥有的单位类型

    private String project_short_name;//项目简称

    private TextView tv_project_name;

    private TextView tv_commission_count;
    private ImageView iv_third_app;
    private ImageView iv_third_app_gjy;

    private LinearLayout ll_bonus_pay;//发奖金
    private TextView tv_balance;

    private CommissionCountBean commissionCountBean;

    private ViewFlipper view_flipper;//viewFlipper布局
    private InProjectGroups inProjectGroups;
    private UserInfo.MsgEntity.UpcEntity mUpcEntity;
    private GetRewordWalletNet getRewordWallet;

    private CurProjectGroupBean curProjectGroupBean;
    private ImageView iv_speak;
    private ImageView iv_back_bottom;
    private LinearLayout ll_announce;

    private FrameLayout fl_main;
    private AuthStudyBean authStudyBean;
    private AuthUserBean.AuthBean authBean;//瑞金马上办授权
    private AuthProjectBean authProjectBean;
    private List<NineInfo> mNineInfos;
    private ImageView iv_commission;
    private ImageView iv_common_module;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.main_pager,R.id.rl_title,R.id.ll_content);
        fetchIntent();
        bindViews();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Order matters here. The menu is built first, the listeners are attached next, the old
        // project is then wiped, and getData runs last. Until getData succeeds, project_group_id
        // is "", so every menu tap shows the no-project toast.
        setData(true);
        bindListener();
        // clearProjectData also removes the saved project keys. A project from an earlier session
        // is therefore not used before the server confirms the current one.
        clearProjectData();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        token = SpUtils.getInstance(context).get("token", null);

        String flag = SpUtils.getInstance(context).getString("addAccount", "-1");
        // The "addAccount" flag is reset to "-1" before reloading, so the full reload runs on only
        // one resume after the flag is set.
        if ("1".equals(flag)) {
            SpUtils.getInstance(context).save("addAccount", "-1");
            // Unlike initData, this passes false, so the saved main_type is kept instead of being
            // recomputed from the leader flag.
            setData(false);
            clearProjectData();
            getData();
        } else {
            //用同一个记录来标际，是否切换了项目
            String tempProjectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
            if (!TextUtils.isEmpty(tempProjectGroupId)) {
                updateData(tempProjectGroupId);
            } else if (!TextUtils.isEmpty(project_group_id)) {
                getCommissionCount();
            }
        }
        // Customers never see the common-module button. This runs on every resume so it follows a
        // change of current unit.
        if (Util.isCurrentUnitIsCustomer(context)) {
            iv_common_module.setVisibility(View.GONE);
        } else {
            iv_common_module.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }


    /**
     * Picks the circular menu from system, mainType, unit_type, user_level and the customer check.
     * Each branch also sets iv_center's background, where 0 removes it. When isChange2lead is
     * true, mainType is first recomputed from the leader flag.
     */
    private void setData(boolean isChange2lead) {
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
        mainType = SpUtils.getInstance(context).getString("main_type", "");
        user_level = SpUtils.getInstance(context).getString("userlevel", "");

        // An empty saved main_type defaults to "1" and is written back, so the later checks always
        // see "1" or "2" unless another value was stored.
        if (TextUtils.isEmpty(mainType)) {
            mainType = "1";
            SpUtils.getInstance(context).save("main_type", "1");
        }
        // With the flag set, the leader preference decides the mode. Exactly "1" gives mainType
        // "1"; any other value, including "", gives "2".
        if (isChange2lead) {
            if ("1".equals(leader)) {//领导
                mainType = "1";
                SpUtils.getInstance(context).save("main_type", "1");
            } else {//部门级别人员
                mainType = "2";
                SpUtils.getInstance(context).save("main_type", "2");
            }
        }

        // For system "3", customers get the customer menu whatever mainType is. A mainType other
        // than "1" or "2" leaves the menu unchanged.
        if ("3".equals(system)) {//总监系统
            if (Util.isCurrentUnitIsCustomer(context)) {//客户
                mCircleMenuLayout.setMenuItemIconsAndTexts(customerImgs, customerTexts);
                iv_center.setBackgroundResource(0);
            } else {
                if ("1".equals(mainType)) {//领导显示
                    mCircleMenuLayout.setMenuItemIconsAndTexts(leaderImgs, leaderTexts);
                    iv_center.setBackgroundResource(R.drawable.main_circle);
                } else if ("2".equals(mainType)) {
                    // This pairs supervisionImgs with rqDesingTexts rather than supervisionTexts.
                    // Both arrays have six entries, so the icons and labels line up by index.
                    mCircleMenuLayout.setMenuItemIconsAndTexts(supervisionImgs, rqDesingTexts);
                    iv_center.setBackgroundResource(R.drawable.main_circle);
                }
            }
        } else {//非总监系统
            // unit_type "18" is tested first, then "5" or "17", and only after that the unit
            // checks in Util. The first match wins, so reordering these tests changes which menu a
            // unit gets.
            if ("1".equals(mainType)) {//领导
                if ("18".equals(unit_type)) {
                    mCircleMenuLayout.setMenuItemIconsAndTexts(supplierImgs, titlesSupplier);
                    iv_center.setBackgroundResource(0);
                } else {
                    if ("5".equals(unit_type) || "17".equals(unit_type)) {
                        mCircleMenuLayout.setMenuItemIconsAndTexts(qualityBuildNewImgs, qualityBuildNewTexts);
                        iv_center.setBackgroundResource(0);
                    } else {
                        if (Util.isCurrentUnitIsShigongfang(context)) {
                            // Inside Shigongfang, user_level "5" picks the labour-service menu in
                            // both modes. The same test appears again in the center toggle and in
                            // updateView.
                            if ("5".equals(user_level)) {
                                mCircleMenuLayout.setMenuItemIconsAndTexts(labourServiceImgs, labourServiceTexts);
                                iv_center.setBackgroundResource(0);
                            } else {
                                mCircleMenuLayout.setMenuItemIconsAndTexts(leaderImgs, leaderTexts);
                                iv_center.setBackgroundResource(R.drawable.main_circle);
                            }
                        } else if (Util.isCurrentUnitIsCustomer(context)) {//客户
                            mCircleMenuLayout.setMenuItemIconsAndTexts(customerImgs, customerTexts);
                            iv_center.setBackgroundResource(0);
                        } else {
                            mCircleMenuLayout.setMenuItemIconsAndTexts(leaderImgs, leaderTexts);
                            iv_center.setBackgroundResource(R.drawable.main_circle);
                        }
                    }

                }
            } else if ("2".equals(mainType)) {//部门
                // The department branch checks Jiafang, ShenJi and unit_type "4" before the
                // Shigongfang test. A unit that passes both kinds of check gets the supervision
                // menu.
                if (Util.isCurrentUnitIsJiafang(context) ||
                        Util.isCurrentUnitIsShenJi(context) || "4".equals(unit_type)) {
                    mCircleMenuLayout.setMenuItemIconsAndTexts(supervisionImgs, supervisionTexts);
                    iv_center.setBackgroundResource(R.drawable.main_circle);
                } else {
                    if (Util.isCurrentUnitIsShigongfang(context)) {
                        if ("5".equals(user_level)) {
                            mCircleMenuLayout.setMenuItemIconsAndTexts(labourServiceImgs, labourServiceTexts);
                            iv_center.setBackgroundResource(0);
                        } else {
                            mCircleMenuLayout.setMenuItemIconsAndTexts(supervisionImgs, supervisionTexts);
                            iv_center.setBackgroundResource(R.drawable.main_circle);
                        }
                    } else if ("5".equals(unit_type) || "17".equals(unit_type)) {
                        mCircleMenuLayout.setMenuItemIconsAndTexts(qualityBuildNewImgs, qualityBuildNewTexts);
                        iv_center.setBackgroundResource(0);
                    } else if ("6".equals(unit_type) || "9".equals(unit_type)) {//设计师
                        mCircleMenuLayout.setMenuItemIconsAndTexts(designImgs, desingTexts);
                        iv_center.setBackgroundResource(R.drawable.main_circle);
                    } else if ("15".equals(unit_type)) {//物业
                        mCircleMenuLayout.setMenuItemIconsAndTexts(imagesProperty, titlesProperty);
                        iv_center.setBackgroundResource(R.drawable.main_circle);
                    } else if ("16".equals(unit_type)) {//成本方：智慧工地3.0,工程过程管控,工程互联,成本动态管理,规划设计管理
                        mCircleMenuLayout.setMenuItemIconsAndTexts(imagesCost, titlesCost);
                        iv_center.setBackgroundResource(R.drawable.main_circle);
                    } else if ("18".equals(unit_type)) {
                        mCircleMenuLayout.setMenuItemIconsAndTexts(supplierImgs, titlesSupplier);
                        iv_center.setBackgroundResource(0);
                    } else {
                        if (Util.isCurrentUnitIsCustomer(context)) {//客户
                            mCircleMenuLayout.setMenuItemIconsAndTexts(customerImgs, customerTexts);
                            iv_center.setBackgroundResource(0);
                        } else {
                            mCircleMenuLayout.setMenuItemIconsAndTexts(supervisionImgs, supervisionTexts);
                            iv_center.setBackgroundResource(R.drawable.main_circle);
                        }
                    }
                }
            }
        }

        // A fixed title is set first. setTitleAndLogo replaces it only when a non-empty
        // personality text is found.
        tv_title.setText("智能建造");
        setTitleAndLogo();

        if (Util.isHasCreateModelAuth(context)) {
            iv_model.setVisibility(View.VISIBLE);
        } else {
            iv_model.setVisibility(View.GONE);
        }

        // Customers lose the daily-management and bonus entries. For other units only the
        // daily-management button is made visible; ll_bonus_pay keeps whatever visibility it had.
        if (Util.isCurrentUnitIsCustomer(context)) {
            iv_design_drawing.setVisibility(View.GONE);
            ll_bonus_pay.setVisibility(View.GONE);
        } else {
            iv_design_drawing.setVisibility(View.VISIBLE);
        }
    }

    private void setTitleAndLogo() {
        // Only "0" counts as the ordinary theme. Any other value, including a missing key, uses
        // the personalised party icon.
        if ("0".equals(SpUtils.getInstance(context).getString("unit_right_up_show", ""))) {//普通版
            if (Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJianShe(context)) {
                iv_party.setImageDrawable(getResources().getDrawable(R.drawable.group_study_icon));
            } else {
                iv_party.setImageDrawable(getResources().getDrawable(R.drawable.project_learning));
            }
        }else{//其它个性化主题
            iv_party.setImageDrawable(getResources().getDrawable(R.drawable.new_party_building));
        }

        if (Util.isCurrentUnitIsJiafang(context)
                || Util.isCurrentUnitIsShenJi(context)
                || Util.isCurrentUnitIsShigongfang(context)
                || Util.isCurrentUnitIsJianli(context)) {
            iv_speak.setVisibility(View.VISIBLE);
        } else {
            iv_speak.setVisibility(View.GONE);
        }
        // Project-level personality values take precedence. Each one falls back to the unit-level
        // value on its own, so the title can come from the project and the logo from the unit.
        String project_personality_content = SpUtils.getInstance(getActivity()).get("project_personality_content", "");
        String project_personality_logo = SpUtils.getInstance(getActivity()).get("project_personality_logo", "");

        if (StringUtil.isNullOrEmpty(project_personality_content)) {
            project_personality_content = SpUtils.getInstance(getActivity()).get("unit_personality_content", "");
        }

        if (StringUtil.isNullOrEmpty(project_personality_logo)) {
            project_personality_logo = SpUtils.getInstance(getActivity()).get("unit_personality_logo", "");
        }

        if (!StringUtil.isNullOrEmpty(project_personality_content)) {
            tv_title.setText(project_personality_content);
        }

        // For unit_type "5" or "17" the fixed logo is always shown and clickable, whatever logo is
        // configured. This is the only place iv_logo gets its click listener.
        if ("5".equals(unit_type) || "17".equals(unit_type)) {
            iv_logo.setVisibility(View.VISIBLE);
            iv_logo.setImageResource(R.drawable.project_supervision_white_icon);
            iv_logo.setOnClickListener(this);
        } else {
            if (!TextUtils.isEmpty(project_personality_logo)) {
                iv_logo.setVisibility(View.VISIBLE);
                BitmapUtils bitmapUtils = new BitmapUtils(context);
                bitmapUtils.display(iv_logo, project_personality_logo);
            } else {
                // INVISIBLE rather than GONE keeps the logo's space, so the title does not shift.
                iv_logo.setVisibility(View.INVISIBLE);
            }
        }

        // This runs last so that, for customers, the scan icon replaces the party icon chosen
        // above.
        initRightIcon();
    }

    private void fetchIntent() {
        // The leader flag is read once, when the view is built. Only setData(true) uses it, so
        // later changes to the saved value do not affect the menu until the view is recreated.
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        leader = SpUtils.getInstance(context).getString("leader", "");
    }

    private void bindViews() {
        mCircleMenuLayout = (CircleMenuLayout) view.findViewById(R.id.id_menulayout);
        iv_party = (ImageView) view.findViewById(R.id.iv_party);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_model = (ImageView) view.findViewById(R.id.iv_model);
        iv_announce = (ImageView) view.findViewById(R.id.iv_announce);
        iv_design_drawing = (ImageView) view.findViewById(R.id.iv_design_drawing);
        iv_project_info = (ImageView) view.findViewById(R.id.iv_project_info);
        iv_project_change = (ImageView) view.findViewById(R.id.iv_project_change);
        iv_center = (ImageView) view.findViewById(R.id.iv_center);
        iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        tv_commission_count = (TextView) view.findViewById(R.id.tv_commission_count);
        tv_project_name = (TextView) view.findViewById(R.id.tv_project_name);
        iv_third_app = (ImageView) view.findViewById(R.id.iv_third_app);
        iv_third_app_gjy = (ImageView) view.findViewById(R.id.iv_third_app_gjy);
        ll_bonus_pay = (LinearLayout) view.findViewById(R.id.ll_bonus_pay);
        ll_pay_money = (LinearLayout) view.findViewById(R.id.ll_pay_money);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        view_flipper = (ViewFlipper) view.findViewById(R.id.view_flipper);
        iv_speak = (ImageView) view.findViewById(R.id.iv_speak);
        iv_back_bottom = (ImageView) view.findViewById(R.id.iv_back_bottom);
        ll_announce = (LinearLayout) view.findViewById(R.id.ll_announce);
        fl_main = (FrameLayout) view.findViewById(R.id.fl_main);
        iv_commission = (ImageView) view.findViewById(R.id.iv_commission);
        iv_common_module = (ImageView) view.findViewById(R.id.iv_common_module);
    }

    /**
     * Shows the third-party app entry only when the server answers 200 and the status for this
     * project is open_and_off "1". Every other answer hides it, and a failed request leaves it as
     * it was.
     */
    private void getSccSettingStatus() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        HttpUtils xUtils = new HttpUtils();
        // The project id is read from preferences rather than the field. Both are written in
        // setProjectInfo before this call runs.
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        addXUtilThread(xUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSccSettingStatus, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString() + "---------" + e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    GetSccSettingStatusBean getSccSettingStatusBean = JsonUtils.ToGson(responseInfo.result, GetSccSettingStatusBean.class);
                    if (errcode.equals("200") && "1".equals(getSccSettingStatusBean.msg.open_and_off)) {
                        iv_third_app_gjy.setVisibility(View.VISIBLE);
                        iv_third_app_gjy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    PackageManager packageManager = activity.getPackageManager();
                                    //getLaunchIntentForPackage 该方法是 PackageManager 中的方法 返回包的启动 Activity
                                    Intent localIntent = packageManager.getLaunchIntentForPackage("com.unicomspeed.android");
                                    localIntent.setComponent(new ComponentName("com.unicomspeed.android",
                                            "com.unicomspeed.android.launch.WelcomeActivity"));
                                    // NEW_TASK starts the other app in its own task instead of
                                    // stacking it on this app's back stack.
                                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(localIntent);
                                } catch (Exception e) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse("https://cbg.gongjiangcloud.cn/mobilegw/apk/unicomSpeed/unicomSpeedDownloadPage/index.html");
                                    intent.setData(content_url);
                                    startActivity(intent);
                                }
                            }
                        });
                    } else {
                        iv_third_app_gjy.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

    }


    /**
     * The click handlers read project_group_id, inProjectGroups, mainType and system when tapped,
     * not when attached. A project loaded after this call is still used.
     */
    private void bindListener() {
        iv_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(project_group_id)) {
                    // A project with usable_status "2" blocks the entry with a toast. The same
                    // check comes before almost every project-bound entry on this page.
                    if ("2".equals(inProjectGroups.usable_status)) {
                        ToastUtils.show("该项目已停用");
                        return;
                    }
                    Intent intent = new Intent(context, ModelingListActivity.class);
                    startActivity(intent);
                } else {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                }
            }
        });
        iv_center.setOnClickListener(this);
        iv_speak.setOnClickListener(this);
        iv_common_module.setOnClickListener(this);
        // pos is the slot index in the circular menu. Its meaning depends on which icon and text
        // arrays were last set, so each branch repeats the mode tests used when the menu was
        // built.
        mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                if (pos == 5) {
                    if (TextUtils.isEmpty(project_group_id)) {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                        return;
                    } else {
                        if ("2".equals(inProjectGroups.usable_status)) {
                            ToastUtils.show("该项目已停用");
                            return;
                        }
                        // Customers are handled first in each slot and return early, so none of
                        // the mode tests below apply to them.
                        if (Util.isCurrentUnitIsCustomer(context)) {//客户
                            Intent intent = new Intent(context, ProjectWorkActivity.class);
                            intent.putExtra("position", 5);
                            intent.putExtra("projectId", project_group_id);
                            startNext(intent, view, "projectWork");
                        } else {
                            if ("1".equals(mainType)) {//领导项目
                                if ("3".equals(system)) {//总监系统
                                    // Only contract_type "1" together with AI management blocks
                                    // the leader screen with a toast. Every other combination
                                    // opens it with the project id and name.
                                    if ("1".equalsIgnoreCase(SpUtils.getInstance(context).get("contract_type", ""))) {//收费项目
                                        if (Util.isAiManage(context)) {//是否AI管理
                                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "付费使用");
                                        } else {
                                            Intent intent = new Intent(context, JiafangLeaderManageActivity.class);
                                            // Appending "" turns a null id into the text "null"
                                            // rather than null.
                                            intent.putExtra("project_group_id", project_group_id + "");
                                            intent.putExtra("project_group_name", project_group_name);
                                            startActivity(intent);
                                        }
                                    } else {
                                        Intent intent = new Intent(context, JiafangLeaderManageActivity.class);
                                        intent.putExtra("project_group_id", project_group_id + "");
                                        intent.putExtra("project_group_name", project_group_name);
                                        startActivity(intent);
                                    }
                                } else {
                                    if ("18".equals(unit_type)) {//供应商
                                        Util.startToMaterialActivity(NewOtherPager.this.context);
                                    } else if (Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJianShe(context)) {
                                        Intent intent = new Intent(context, ProjectWorkActivity.class);
                                        intent.putExtra("position", 5);
                                        intent.putExtra("projectId", project_group_id);
                                        startNext(intent, view, "projectWork");
                                    } else {
                                        if (Util.isCurrentUnitIsShigongfang(context)) {
                                            // Shigongfang users at level "5" get the
                                            // labour-service menu, so this slot opens the work
                                            // screen at position 5 instead of the leader screen.
                                            if ("5".equals(user_level)) {
                                                Intent intent = new Intent(context, ProjectWorkActivity.class);
                                                intent.putExtra("position", 5);
                                                intent.putExtra("projectId", project_group_id);
                                                intent.putExtra("project_group_id", project_group_id);
                                                startNext(intent, view, "projectWork");
                                            } else {
                                                if ("1".equalsIgnoreCase(SpUtils.getInstance(context).get("contract_type", ""))) {//付费项目
                                                    if (Util.isAiManage(context)) {//是否ai管理
                                                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "付费使用");
                                                    } else {
                                                        Intent intent = new Intent(context, JiafangLeaderManageActivity.class);
                                                        intent.putExtra("project_group_id", project_group_id + "");
                                                        intent.putExtra("project_group_name", project_group_name);
                                                        startActivity(intent);
                                                    }
                                                } else {
                                                    Intent intent = new Intent(context, JiafangLeaderManageActivity.class);
                                                    intent.putExtra("project_group_id", project_group_id + "");
                                                    intent.putExtra("project_group_name", project_group_name);
                                                    startActivity(intent);
                                                }
                                            }

                                        } else {
                                            if ("1".equalsIgnoreCase(SpUtils.getInstance(context).get("contract_type", ""))) {//付费项目
                                                if (Util.isAiManage(context)) {//是否ai管理
                                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "付费使用");
                                                } else {
                                                    Intent intent = new Intent(context, JiafangLeaderManageActivity.class);
                                                    intent.putExtra("project_group_id", project_group_id + "");
                                                    intent.putExtra("project_group_name", project_group_name);
                                                    startActivity(intent);
                                                }
                                            } else {
                                                Intent intent = new Intent(context, JiafangLeaderManageActivity.class);
                                                intent.putExtra("project_group_id", project_group_id + "");
                                                intent.putExtra("project_group_name", project_group_name);
                                                startActivity(intent);
                                            }

                                        }
                                    }

                                }
                            } else {//部门项目
                                if ("3".equals(system)) {
                                    Intent intent = new Intent(context, ProjectWorkActivity.class);
                                    intent.putExtra("position", 5);
                                    intent.putExtra("projectId", project_group_id);
                                    startNext(intent, view, "projectWork");
                                } else {
                                    if ("6".equals(unit_type) || "9".equals(unit_type)) {
                                        Intent intent = new Intent(context, ProjectWorkActivity.class);
                                        intent.putExtra("position", 5);
                                        intent.putExtra("projectId", project_group_id);
                                        startNext(intent, view, "projectWork");
                                    } else if ("18".equals(unit_type)) {
                                        Util.startToMaterialActivity(NewOtherPager.this.context);
                                    } else {
                                        Intent intent = new Intent(context, ProjectWorkActivity.class);
                                        intent.putExtra("position", 5);
                                        intent.putExtra("projectId", project_group_id);
                                        startNext(intent, view, "projectWork");
                                    }

                                }
                            }
                        }
                    }
                } else if (pos == 1) {
                    if (TextUtils.isEmpty(project_group_id)) {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                        return;
                    } else {
                        if ("2".equals(inProjectGroups.usable_status)) {
                            ToastUtils.show("该项目已停用");
                            return;
                        }

                        if (Util.isCurrentUnitIsCustomer(context)) {//客户
                            Intent intent = new Intent(context, InProjectBigEvents.class);
                            intent.putExtra("isCanEdit", false);
                            startActivity(intent);
                            return;
                        }


                        // The light party and labour modes use their own short menus, so they are
                        // tested before mainType. Here slot 1 opens notices in party mode and
                        // worker salary in labour mode, matching lightTexts and lightLabourTexts.
                        if (isJiaLight()) {//党建 - 通知公告
                            Intent intent = new Intent(context, LightMeetingNoticeActivity.class);
                            startActivity(intent);
                        } else if (isLabourLight()) {//劳务 - 工人工资
                            Intent intent = new Intent(context, LightWorkerSalaryActivity.class);
                            startActivity(intent);
                        } else {
                            if ("1".equals(mainType)) {//领导项目
                                if ("3".equals(system)) {//总监系统
                                    Intent intent = new Intent(context, LeaderScheduleListActivity.class);
                                    startActivity(intent);
                                } else {
                                    if (Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJianShe(context)) {
                                        Intent intent = new Intent(context, ProjectWorkActivity.class);
                                        intent.putExtra("position", 1);
                                        intent.putExtra("projectId", project_group_id);
                                        startNext(intent, view, "projectWork");
                                    } else if (Util.isCurrentUnitIsGongYingShang(context)) {
                                        Util.startToZonghezhanshiActivity(NewOtherPager.this.context);
                                    } else {
                                        if (Util.isCurrentUnitIsShigongfang(context)) {
                                            if ("5".equals(user_level)) {
                                                Intent intent = new Intent(context, ProjectWorkActivity.class);
                                                intent.putExtra("position", 1);
                                                intent.putExtra("projectId", project_group_id);
                                                intent.putExtra("project_group_id", project_group_id);
                                                startNext(intent, view, "projectWork");
                                            } else {
                                                Intent intent = new Intent(context, LeaderScheduleListActivity.class);
                                                startActivity(intent);
                                            }

                                        } else {
                                            Intent intent = new Intent(context, LeaderScheduleListActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } else {//部门项目
                                if ("3".equals(system)) {
                                    Intent intent = new Intent(context, ProjectWorkActivity.class);
                                    intent.putExtra("position", 1);
                                    intent.putExtra("projectId", project_group_id);
                                    startNext(intent, view, "projectWork");
                                } else {
                                    if (Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJianShe(context)) {
                                        Intent intent = new Intent(context, ProjectWorkActivity.class);
                                        intent.putExtra("position", 1);
                                        intent.putExtra("projectId", project_group_id);
                                        startNext(intent, view, "projectWork");
                                    } else if (Util.isCurrentUnitIsGongYingShang(context)) {
                                        Util.startToZonghezhanshiActivity(NewOtherPager.this.context);
                                    } else {
                                        Intent intent = new Intent(context, ProjectWorkActivity.class);
                                        intent.putExtra("position", 1);
                                        intent.putExtra("projectId", project_group_id);
                                        startNext(intent, view, "projectWork");
                                    }
                                }
                            }
                        }
                    }
                } else if (pos == 2) {
                    if (TextUtils.isEmpty(project_group_id)) {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                        return;
                    } else {
                        if ("2".equals(inProjectGroups.usable_status)) {
                            ToastUtils.show("该项目已停用");
                            return;
                        }
                        if (Util.isCurrentUnitIsCustomer(context)) {//客户
                            Intent intent = new Intent(context, BbsMainActivity.class);
                            intent.putExtra("file_type", "1");
                            intent.putExtra("module_id", "123");
                            startActivity(intent);
                            return;
                        }

                        // In party mode, the party screen opens only when either auth field is
                        // non-empty. The return also keeps the other branches from running.
                        if (isJiaLight()) {//党建
                            if (authStudyBean != null && (!StringUtil.isNullOrEmpty(authStudyBean.is_auth)
                                    || !StringUtil.isNullOrEmpty(authStudyBean.group_is_auth))) {
                                Intent intent = new Intent(context, PartyPolicyMainActivity.class);
                                intent.putExtra("is_auth", authStudyBean.is_auth);
                                intent.putExtra("group_is_auth", authStudyBean.group_is_auth);
                                startActivity(intent);
                            } else {
                                com.mellania.ejianli.utils.ToastUtils.centermsg(context, "暂无权限");
                            }
                            return;
                        } else if (isLabourLight()) {//劳务
                            Intent intent = new Intent(context, LightMeetingNoticeActivity.class);
                            startActivity(intent);
                        } else {
                            if ("1".equals(mainType)) {//领导项目
                                if ("3".equals(system)) {//总监系统
                                    Intent intent = new Intent(context, CommandCenterActivity.class);
                                    // senData is called twice, and each call builds a new bundle
                                    // from mNineInfos. A null result just leaves the extras off.
                                    if (senData() != null) {
                                        intent.putExtras(senData());//发送数据
                                    }
                                    startActivity(intent);
                                } else {
                                    if ("18".equals(unit_type)) {//供应商
                                        Intent intent = new Intent(context, ProjectWorkActivity.class);
                                        intent.putExtra("position", 2);
                                        startNext(intent, view, "projectWork");
                                    } else {
                                        if (Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJianShe(context)) {
                                            Intent intent = new Intent(context, InProjectDetails.class);
                                            // projectinfo holds the Gson JSON of the current
                                            // project, or "" after clearProjectData.
                                            intent.putExtra("projectInfo", projectinfo);
                                            intent.putExtra("commissionCountBean", commissionCountBean);
                                            startActivity(intent);
                                        } else {
                                            if (Util.isCurrentUnitIsShigongfang(context)) {
                                                if ("5".equals(user_level)) {
                                                    Intent intent = new Intent(context, ProjectWorkActivity.class);
                                                    intent.putExtra("position", 2);
                                                    intent.putExtra("projectId", project_group_id);
                                                    intent.putExtra("project_group_id", project_group_id);
                                                    startNext(intent, view, "projectWork");
                                                } else {
                                                    Intent intent = new Intent(context, CommandCenterActivity.class);
                                                    if (senData() != null) {
                                                        intent.putExtras(senData());//发送数据
                                                    }
                                                    startActivity(intent);
                                                }
                                            } else {
                                                Intent intent = new Intent(context, CommandCenterActivity.class);
                                                if (senData() != null) {
                                                    intent.putExtras(senData());//发送数据
                                                }
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            } else {//部门项目
                                if ("3".equals(system)) {
                                    Intent intent =
                                            new Intent(context, ProjectWorkActivity.class);
                                    intent.putExtra("position", 2);
                                    startNext(intent, view, "projectWork");
                                } else {
                                    if (Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJianShe(context)) {
                                        Intent intent = new Intent(context, InProjectDetails.class);
                                        intent.putExtra("projectInfo", projectinfo);
                                        intent.putExtra("commissionCountBean", commissionCountBean);
                                        startActivity(intent);
                                    } else {
                                        if (Util.isCurrentUnitIsShigongfang(context)) {
                                            if ("5".equals(user_level)) {
                                                Intent intent =
                                                        new Intent(context, ProjectWorkActivity.class);
                                                intent.putExtra("position", 2);
                                                intent.putExtra("projectId", project_group_id);
                                                intent.putExtra("project_group_id", project_group_id);
                                                startNext(intent, view, "projectWork");
                                            } else {
                                                Intent intent = new Intent(context, InProjectDetails.class);
                                                intent.putExtra("projectInfo", projectinfo);
                                                intent.putExtra("commissionCountBean", commissionCountBean);
                                                startActivity(intent);
                                            }
                                        } else {
                                            if ("6".equals(unit_type) || "4".equals(unit_type) ||
                                                    "9".equals(unit_type) || Util.isCurrentUnitIsJiafang(context) ||
                                                    Util.isCurrentUnitIsShenJi(context) || "15".equals(unit_type)
                                                    || "16".equals(unit_type)) {
                                                Intent intent = new Intent(context, InProjectDetails.class);
                                                intent.putExtra("projectInfo", projectinfo);
                                                intent.putExtra("commissionCountBean", commissionCountBean);
                                                startActivity(intent);
                                            } else if ("18".equals(unit_type)) {
                                                Intent intent = new Intent(context, ProjectWorkActivity.class);
                                                intent.putExtra("position", 2);
                                                startNext(intent, view, "projectWork");
                                            } else {
                                                Intent intent = new Intent(context, InProjectDetails.class);
                                                intent.putExtra("projectInfo", projectinfo);
                                                intent.putExtra("commissionCountBean", commissionCountBean);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (pos == 3) {
                    if (TextUtils.isEmpty(project_group_id)) {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                        return;
                    } else {
                        if ("2".equals(inProjectGroups.usable_status)) {
                            ToastUtils.show("该项目已停用");
                            return;
                        }

                        if (Util.isCurrentUnitIsCustomer(context)) {//客户
                            // Customers in this slot need a work-order permission from the server
                            // before the screen opens. getWorkOrderAuth decides and starts the
                            // activity itself.
                            getWorkOrderAuth();
                            return;
                        }

                        // Party mode only handles up to slot 3 with its own screens. Labour mode
                        // has no branch here, so it falls through to the mainType handling.
                        if (isJiaLight()) {//党建
                            Intent intent = new Intent(context, LightWorkerSalaryActivity.class);
                            startActivity(intent);
                        } else {
                            if ("1".equals(mainType)) {//领导项目
                                if ("3".equals(system)) {
                                    Intent intent =
                                            new Intent(context, ForcedRankingActivity.class);
                                    startActivity(intent);
                                } else {
                                    if (Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJianShe(context)) {
                                        Intent intent =
                                                new Intent(context, ProjectWorkActivity.class);
                                        intent.putExtra("position", 3);
                                        intent.putExtra("projectId", project_group_id);
                                        startNext(intent, view, "projectWork");
                                    } else if (Util.isCurrentUnitIsGongYingShang(context)) {
                                        Util.openContracts(NewOtherPager.this.context);
                                    } else {
                                        if (Util.isCurrentUnitIsShigongfang(context)) {
                                            if ("5".equals(user_level)) {
                                                Intent intent =
                                                        new Intent(context, ProjectWorkActivity.class);
                                                intent.putExtra("position", 3);
                                                intent.putExtra("projectId", project_group_id);
                                                intent.putExtra("project_group_id", project_group_id);
                                                startNext(intent, view, "projectWork");
                                            } else {
                                                Intent intent =
                                                        new Intent(context, ForcedRankingActivity.class);
                                                intent.putExtra("projectInfo", projectinfo);
                                                startActivity(intent);
                                            }
                                        } else {
                                            Intent intent =
                                                    new Intent(context, ForcedRankingActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } else {//部门项目
                                if ("3".equals(system)) {
                                    Intent intent = new Intent(context, ProjectWorkActivity.class);
                                    intent.putExtra("position", 3);
                                    intent.putExtra("projectId", project_group_id);
                                    startNext(intent, view, "projectWork");
                                } else {
                                    if ("15".equals(unit_type)) {//物业--工单管理
                                        getWorkOrderAuth();
                                    } else if ("18".equals(unit_type)) {//供应商
                                        Util.openContracts(NewOtherPager.this.context);
                                    } else {
                                        Intent intent =
                                                new Intent(context, ProjectWorkActivity.class);
                                        intent.putExtra("position", 3);
                                        intent.putExtra("projectId", project_group_id);
                                        startNext(intent, view, "projectWork");
                                    }
                                }
                            }
                        }
                    }
                } else if (pos == 4) {
                    if (TextUtils.isEmpty(project_group_id)) {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                        return;
                    } else {
                        // In slot 4 the customer check runs before the stopped-project check, so
                        // customers get the not-open toast even on a stopped project.
                        if (Util.isCurrentUnitIsCustomer(context)) {//客户
                            ToastUtils.show("暂未开通");
                            return;
                        }
                        // In leader mode, the toZcqy paths open without checking usable_status.
                        // Only the branches that open project screens test for "2" first.
                        if ("1".equals(mainType)) {//领导项目
                            if ("3".equals(system)) {
                                toZcqy();
                            } else {
                                if (Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJianShe(context)) {
                                    if ("2".equals(inProjectGroups.usable_status)) {
                                        ToastUtils.show("该项目已停用");
                                        return;
                                    }
                                    Intent intent = new Intent(context, ProjectWorkActivity.class);
                                    intent.putExtra("position", 4);
                                    intent.putExtra("projectId", project_group_id);
                                    startNext(intent, view, "projectWork");
                                } else if (Util.isCurrentUnitIsGongYingShang(context)) {
                                    if ("2".equals(inProjectGroups.usable_status)) {
                                        ToastUtils.show("该项目已停用");
                                        return;
                                    }
                                    //人员招聘
                                    Intent intent = new Intent(context, EngineeringRecruitmentActivity.class);
                                    startActivity(intent);
                                } else {
                                    if ((Util.isCurrentUnitIsJiafang(context)
                                            || Util.isCurrentUnitIsShenJi(context))
                                            && "5".equals(user_level)) {
                                        if ("2".equals(inProjectGroups.usable_status)) {
                                            ToastUtils.show("该项目已停用");
                                            return;
                                        }
                                        Intent intent = new Intent(context, ProjectWorkActivity.class);
                                        intent.putExtra("position", 4);
                                        intent.putExtra("projectId", project_group_id);
                                        intent.putExtra("project_group_id", project_group_id);
                                        startNext(intent, view, "projectWork");
                                    } else {
                                        toZcqy();
                                    }
                                }
                            }
                        } else {//部门项目
                            // Department mode checks the stopped status once, before any unit
                            // test.
                            if ("2".equals(inProjectGroups.usable_status)) {
                                ToastUtils.show("该项目已停用");
                                return;
                            }
                            if ("3".equals(system)) {
                                Intent intent = new Intent(context, ProjectWorkActivity.class);
                                intent.putExtra("position", 4);
                                intent.putExtra("projectId", project_group_id);
                                startNext(intent, view, "projectWork");
                            } else {
                                if ("18".equals(unit_type)) {//人员招聘
                                    Intent intent = new Intent(context, EngineeringRecruitmentActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, ProjectWorkActivity.class);
                                    intent.putExtra("position", 4);
                                    intent.putExtra("projectId", project_group_id);
                                    startNext(intent, view, "projectWork");
                                }
                            }
                        }
                    }
                } else if (pos == 0) {
                    // Slot 0 in party mode opens checks, and in labour mode opens sign-on. Both
                    // match the first entry of the light menus.
                    if (TextUtils.isEmpty(project_group_id)) {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                        return;
                    } else {
                        if ("2".equals(inProjectGroups.usable_status)) {
                            ToastUtils.show("该项目已停用");
                            return;
                        }
                        if (Util.isCurrentUnitIsCustomer(context)) {//客户
                            Intent intent = new Intent(context, ProjectWorkActivity.class);
                            intent.putExtra("position", 0);
                            intent.putExtra("projectId", project_group_id);
                            intent.putExtra("project_group_id", project_group_id);
                            startNext(intent, view, "projectWork");
                            return;
                        }
                        if (isJiaLight()) {//党建
                            Intent intent = new Intent(context, LightCheckActivity.class);
                            startActivity(intent);
                        } else if (isLabourLight()) {//劳务
                            Intent intent = new Intent(context, SignOnActivity.class);
                            startActivity(intent);
                        } else {
                            if ("1".equals(mainType)) {//领导项目
                                if ("3".equals(system)) {//总监系统
                                    Util.startToZonghezhanshiActivity(NewOtherPager.this.context);
                                } else if (Util.isCurrentUnitIsGongYingShang(context)) {
                                    Intent intent = new Intent(context, ProjectWorkActivity.class);
                                    intent.putExtra("position", 0);
                                    intent.putExtra("projectId", project_group_id);
                                    intent.putExtra("project_group_id", project_group_id);
                                    startNext(intent, view, "projectWork");
                                } else if (Util.isCurrentUnitIsZhengFu(context)) {
                                    Util.startToZonghezhanshiActivity(NewOtherPager.this.context);
                                } else if (Util.isCurrentUnitIsShigongfang(context)) {
                                    if ("5".equals(user_level)) {
                                        Intent intent = new Intent(context, ProjectWorkActivity.class);
                                        intent.putExtra("position", 0);
                                        intent.putExtra("projectId", project_group_id);
                                        intent.putExtra("project_group_id", project_group_id);
                                        startNext(intent, view, "projectWork");
                                    } else {
                                        Util.startToZonghezhanshiActivity(NewOtherPager.this.context);
                                    }
                                } else {
                                    Util.startToZonghezhanshiActivity(NewOtherPager.this.context);
                                }
                            } else {//部门项目
                                Intent intent = new Intent(context, ProjectWorkActivity.class);
                                intent.putExtra("position", 0);
                                intent.putExtra("projectId", project_group_id);
                                intent.putExtra("project_group_id", project_group_id);
                                startNext(intent, view, "projectWork");
                            }
                        }
                    }
                }
            }

            @Override
            public void itemCenterClick(View view) {

            }
        });

        iv_design_drawing.setOnClickListener(this);


        iv_project_info.setOnClickListener(this);
        iv_project_change.setOnClickListener(this);
        iv_third_app.setOnClickListener(this);
        ll_bonus_pay.setOnClickListener(this);
        iv_announce.setOnClickListener(this);
        iv_commission.setOnClickListener(this);

    }

    private void toZcqy() {
        Intent intent = new Intent(context, JiafangLeaderZcqyListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every project-bound button shows the no-project toast first, then the stopped-project
        // toast, before any screen opens.
        switch (v.getId()) {
            case R.id.iv_commission:
            case R.id.iv_design_drawing: //日常管理
                if (TextUtils.isEmpty(project_group_id)) {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                    return;
                } else {
                    if ("2".equals(inProjectGroups.usable_status)) {
                        ToastUtils.show("该项目已停用");
                        return;
                    }
                    if (TextUtils.isEmpty(project_group_id)) {
                        return;
                    } else {
                        Intent intent = new Intent(context, CommissionTwoActivity.class);
                        // The count bundle is attached only when sum_count is non-empty and parses
                        // to a value above 0. A non-numeric sum_count throws
                        // NumberFormatException.
                        if (commissionCountBean != null && commissionCountBean.count != null &&
                                !TextUtils.isEmpty(commissionCountBean.count.sum_count) &&
                                Integer.parseInt(commissionCountBean.count.sum_count) > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("countBean", commissionCountBean.count);
                            intent.putExtras(bundle);
                        }
                        startActivity(intent);
                    }

                }
                break;

            case R.id.iv_speak://大喇叭
                if (TextUtils.isEmpty(project_group_id)) {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                    return;
                } else {
                    if ("2".equals(inProjectGroups.usable_status)) {
                        ToastUtils.show("该项目已停用");
                        return;
                    }
                    Intent intent = new Intent(context, VoiceSpeakSearchActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_project_info://项目介绍
                if (TextUtils.isEmpty(project_group_id)) {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                    return;
                } else {
                    if ("2".equals(inProjectGroups.usable_status)) {
                        ToastUtils.show("该项目已停用");
                        return;
                    }
                    Intent intent = new Intent(context, InProjectDescription.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_project_change://切换项目
                // Switching needs a project that has already loaded; a failed or pending getData
                // leaves inProjectGroups null. The chosen project comes back in onActivityResult
                // under SELECT_PROJECT.
                if (inProjectGroups != null) {
                    Intent intent = new Intent(context, ProjectListActivity.class);
                    startActivityForResult(intent, SELECT_PROJECT);
                } else {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                }
                break;

            case R.id.iv_center:
                // The menu shrinks to 20% of its size in both axes around a point at 50% of its
                // width and 48% of its height. The menu swap waits for onAnimationEnd, so the old
                // items stay on screen for the full 500 ms.
                ScaleAnimation scaleAnimation = new ScaleAnimation
                        (1.0f, 0.2f, 1.0f, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.48f);
                scaleAnimation.setDuration(500L);
                mCircleMenuLayout.startAnimation(scaleAnimation);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // In system "3" the toggle changes mainType in memory only and never
                        // writes main_type to preferences. The next setData(false) therefore goes
                        // back to the saved value.
                        if ("3".equals(system)) {//总监系统
                            if ("1".equals(mainType)) {
                                mainType = "2";
                                mCircleMenuLayout.setMenuItemIconsAndTexts(supervisionImgs, rqDesingTexts);
                                // A count that has already loaded is redrawn on the new menu
                                // without a request; otherwise the counts are fetched and the dots
                                // are drawn when the answer arrives.
                                if (commissionCountBean != null) {
                                    updateView();
                                } else {
                                    getCommissionCount();
                                }
                            } else if ("2".equals(mainType)) {
                                mainType = "1";
                                mCircleMenuLayout.setMenuItemIconsAndTexts(leaderImgs, leaderTexts);
                                // After switching back to the leader menu, these units get all
                                // dots removed instead of recounted, the same set that
                                // getCommissionCount leaves without dots.
                                if (Util.isCurrentUnitIsJianShe(context) || Util.isCurrentUnitIsZhiJianZhan(context)
                                        || Util.isCurrentUnitIsGongYingShang(context) ||
                                        ("5".equals(user_level) && Util.isCurrentUnitIsShigongfang(context))) {
                                    removeUpdateView();
                                } else {
                                    if (commissionCountBean != null) {
                                        updateView();
                                    } else {
                                        getCommissionCount();
                                    }
                                }

                            }
                            iv_center.setBackgroundResource(R.drawable.main_circle);
                            return;
                        }

                        // Outside system "3" the new mode is saved as main_type, so setData(false)
                        // and later resumes keep it.
                        if ("1".equals(mainType)) {//当前是领导
                            mainType = "2";
                            SpUtils.getInstance(context).save("main_type", "2");
                            if (Util.isCurrentUnitIsJiafang(context) ||
                                    Util.isCurrentUnitIsShenJi(context) || "4".equals(unit_type)) {
                                mCircleMenuLayout.setMenuItemIconsAndTexts(supervisionImgs, supervisionTexts);
                                iv_center.setBackgroundResource(R.drawable.main_circle);
                            } else {
                                if (Util.isCurrentUnitIsShigongfang(context)) {
                                    if ("5".equals(user_level)) {
                                        mCircleMenuLayout.setMenuItemIconsAndTexts(labourServiceImgs, labourServiceTexts);
                                        iv_center.setBackgroundResource(0);
                                    } else {
                                        mCircleMenuLayout.setMenuItemIconsAndTexts(supervisionImgs, supervisionTexts);
                                        iv_center.setBackgroundResource(R.drawable.main_circle);
                                    }
                                } else {
                                    if ("5".equals(unit_type) || "17".equals(unit_type)) {
                                        mCircleMenuLayout.setMenuItemIconsAndTexts(qualityBuildNewImgs, qualityBuildNewTexts);
                                        iv_center.setBackgroundResource(0);
                                    } else if ("6".equals(unit_type) || "9".equals(unit_type)) {//设计师
                                        mCircleMenuLayout.setMenuItemIconsAndTexts(designImgs, desingTexts);
                                        iv_center.setBackgroundResource(R.drawable.main_circle);
                                    } else if ("15".equals(unit_type)) {//物业
                                        mCircleMenuLayout.setMenuItemIconsAndTexts(imagesProperty, titlesProperty);
                                        iv_center.setBackgroundResource(R.drawable.main_circle);
                                    } else if ("16".equals(unit_type)) {//成本方
                                        mCircleMenuLayout.setMenuItemIconsAndTexts(imagesCost, titlesCost);
                                        iv_center.setBackgroundResource(R.drawable.main_circle);
                                    } else if ("18".equals(unit_type)) {//供应商 物料
                                        mCircleMenuLayout.setMenuItemIconsAndTexts(supplierImgs, titlesSupplier);
                                        iv_center.setBackgroundResource(0);
                                    } else {
                                        mCircleMenuLayout.setMenuItemIconsAndTexts(supervisionImgs, supervisionTexts);
                                        iv_center.setBackgroundResource(R.drawable.main_circle);
                                    }
                                }
                            }
                            if (commissionCountBean != null) {
                                updateView();
                            } else {
                                getCommissionCount();
                            }

                        } else if ("2".equals(mainType)) {//当前是队长
                            mainType = "1";
                            SpUtils.getInstance(context).save("main_type", "1");
                            if ("18".equals(unit_type)) {
                                mCircleMenuLayout.setMenuItemIconsAndTexts(supplierImgs, titlesSupplier);
                                iv_center.setBackgroundResource(0);
                            } else if ("5".equals(unit_type) || "17".equals(unit_type)) {
                                mCircleMenuLayout.setMenuItemIconsAndTexts(qualityBuildNewImgs, qualityBuildNewTexts);
                                iv_center.setBackgroundResource(0);
                            } else {
                                if (Util.isCurrentUnitIsShigongfang(context)) {
                                    if ("5".equals(user_level)) {
                                        mCircleMenuLayout.setMenuItemIconsAndTexts(labourServiceImgs, labourServiceTexts);
                                        iv_center.setBackgroundResource(0);
                                    } else {
                                        mCircleMenuLayout.setMenuItemIconsAndTexts(leaderImgs, leaderTexts);
                                        iv_center.setBackgroundResource(R.drawable.main_circle);
                                    }
                                } else {//其它
                                    mCircleMenuLayout.setMenuItemIconsAndTexts(leaderImgs, leaderTexts);
                                    iv_center.setBackgroundResource(R.drawable.main_circle);
                                }
                            }

                            if (Util.isCurrentUnitIsJianShe(context) || Util.isCurrentUnitIsZhiJianZhan(context)
                                    || Util.isCurrentUnitIsGongYingShang(context) ||
                                    ("5".equals(user_level) && Util.isCurrentUnitIsShigongfang(context))) {
                                removeUpdateView();
                            } else {
                                if (commissionCountBean != null) {
                                    updateView();
                                } else {
                                    getCommissionCount();
                                }
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            case R.id.ll_bonus_pay://发奖金
                String level = SpUtils.getInstance(context).getString("level", "");

                if (TextUtils.isEmpty(project_group_id)) {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                    return;
                } else {
                    if ("2".equals(inProjectGroups.usable_status)) {
                        ToastUtils.show("该项目已停用");
                        return;
                    }
                    // money is -1 until a balance has been loaded, so the first tap only asks for
                    // the balance and opens nothing.
                    if (money == -1) {//还没请求到钱
                        getBalance();
                    } else {
                        // Only a saved level of "10" may open the bonus screen. Any other level,
                        // including a missing key, gets the no-permission toast.
                        if (level.equals("10")) {
                            Intent intent = new Intent(context, BonusPayActivity.class);
                            intent.putExtra("money", money);
                            intent.putExtra("reword_wallet_id", reword_wallet_id);
                            startActivity(intent);
                        } else {
                            com.mellania.ejianli.utils.ToastUtils.centermsg(context, "您无权限操作");
                        }
                    }
                }

                break;
            case R.id.iv_logo:
                if (TextUtils.isEmpty(project_group_id)) {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                    return;
                } else {
                    if ("2".equals(inProjectGroups.usable_status)) {
                        ToastUtils.show("该项目已停用");
                        return;
                    }
                    Intent intent = new Intent(context, ProjectSupervisionActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.iv_third_app:
                getAuthUserData();
                break;

            case R.id.iv_common_module:
                if (TextUtils.isEmpty(project_group_id)) {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                    return;
                } else {
                    if ("2".equals(inProjectGroups.usable_status)) {
                        ToastUtils.show("该项目已停用");
                        return;
                    }
                    startActivity(new Intent(context, CommonModuleActivity.class));
                }
                break;

            case R.id.iv_announce://通知公告
                if (TextUtils.isEmpty(project_group_id)) {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                    return;
                } else {
                    if ("2".equals(inProjectGroups.usable_status)) {
                        ToastUtils.show("该项目已停用");
                        return;
                    }
                    startActivity(new Intent(context, KinTaiAnnounceActivity.class));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Asks the server for the work-order permission of the current project and opens the
     * work-order screen only for a usable value. A progress dialog covers the request and is
     * dismissed in both callbacks.
     */
    private void getWorkOrderAuth() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        String sendList = ConstantUtils.getWorkOrderAuth;
        final Dialog progressDialog = Util.createProgressDialog(context, "正在加载...");
        progressDialog.show();
        // A cache expiry of 0 makes each tap fetch a fresh permission, so a revoked permission is
        // not served from cache.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, sendList, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "连接不成功");
                progressDialog.dismiss();
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "暂未开通！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                UtilLog.e("tag", "连接成功" + result.result);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        JSONObject jsonObject1 = new JSONObject(msg);
                        String str_auth = jsonObject1.getString("auth");
                        // An empty value or "-1" means no permission, and the not-open toast is
                        // shown as for an error code.
                        if (TextUtils.isEmpty(str_auth) || "-1".equals(str_auth)) {
                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "暂未开通！");
                        } else {
                            // The permission is saved before the screen starts, replacing any
                            // earlier value.
                            SpUtils.getInstance(context).remove("work_order_auth");
                            SpUtils.getInstance(context).save("work_order_auth", str_auth);
                            Intent intent = new Intent(context, WorkOrderManagementActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "暂未开通！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A project picked from the list replaces the current one. mUpcEntity is cleared so
        // setProjectInfo takes is_pg_unit_responsible_person from the picked project, not from the
        // last server answer.
        if (requestCode == SELECT_PROJECT && resultCode == Activity.RESULT_OK) {
            inProjectGroups = (InProjectGroups) data.getSerializableExtra("projectInfo");
            mUpcEntity = null;
            setProjectInfo();
        } else if (requestCode == CUSTOMER_UPDATE_ROOM && resultCode == Activity.RESULT_OK) {//客户
            // After a customer scan returns, the current project is reloaded from the server.
            getData();
        }
    }

    /**
     * Attaches the to-do counts when they have loaded, so the next screen can show them without a
     * request.
     */
    private void startNext(Intent intent, View v, String where) {
        if (commissionCountBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("commissionCountBean", commissionCountBean);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Draws red dots on menu slots whose summed to-do counts are above zero. The unit type and
     * mainType decide which counts go to which slot, and commissionCountBean must be non-null.
     */
    private void updateView() {
        //设置右侧图，小圈子
        Drawable drawable = getResources().getDrawable(R.drawable.daily_manage_red_point);
        int minimumWidth = drawable.getMinimumWidth();
        int minimumHeight = drawable.getMinimumHeight();
        // setCompoundDrawables draws using the drawable's own bounds. Without this call the dot
        // would have zero size and not show.
        drawable.setBounds(0, 0, minimumWidth, minimumHeight);
        if (Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsShenJi(context)) {//甲方|审计
            if ("1".equals(mainType)) {// 领导
                // Every count field used in these sums must parse as an int. An empty or null
                // field throws NumberFormatException, because only the AQRCJC_count check in the
                // construction-side leader branch guards against empty.
                if (Integer.parseInt(commissionCountBean.count.AQRCJC_count) +
                        Integer.parseInt(commissionCountBean.count.YHPC_count) +
                        Integer.parseInt(commissionCountBean.count.AQJC_count) > 0) {
                    // The casts require each menu child to be a LinearLayout whose second view is
                    // a TextView. The dot goes on the right of that TextView.
                    TextView childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(3)).getChildAt(1);
                    // A dot already drawn stays when its sum later drops to zero. Only the slots
                    // this method resets to null are cleared.
                    childAt.setCompoundDrawables(null, null, drawable, null);
                }
            } else {//队长
                // In department mode, slot 1 is always cleared before the other slots are
                // evaluated.
                TextView childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(1)).getChildAt(1);
                childAt.setCompoundDrawables(null, null, null, null);
                if (Integer.parseInt(commissionCountBean.count.jdgl_count) + //进度管理
                        Integer.parseInt(commissionCountBean.count.scsl_count) +
                        Integer.parseInt(commissionCountBean.count.patrol_third_count) > 0) {
                    TextView childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(2)).getChildAt(1);
                    childAt2.setCompoundDrawables(null, null, drawable, null);
                }
                // Example: by 0, jltz 2, zgtz 0, sgtz 0, dangerous_sign 0, sacc 1 and scc 0 add up
                // to 3, so slot 3 gets a dot.
                if (Integer.parseInt(commissionCountBean.count.by_count) +
                        Integer.parseInt(commissionCountBean.count.jltz_count) +
                        Integer.parseInt(commissionCountBean.count.zgtz_count) +
                        Integer.parseInt(commissionCountBean.count.sgtz_count) +
                        Integer.parseInt(commissionCountBean.count.dangerous_sign_count) +
                        Integer.parseInt(commissionCountBean.count.sacc_count) +
                        Integer.parseInt(commissionCountBean.count.scc_count) > 0) {
                    TextView childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(3)).getChildAt(1);
                    childAt2.setCompoundDrawables(null, null, drawable, null);
                }
                if (Integer.parseInt(commissionCountBean.count.bqq_count) +
                        Integer.parseInt(commissionCountBean.count.ht_approve_count) +
                        Integer.parseInt(commissionCountBean.count.yd_count) > 0) {
                    TextView childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(4)).getChildAt(1);
                    childAt2.setCompoundDrawables(null, null, drawable, null);
                }
                if (Integer.parseInt(commissionCountBean.count.fh_count) +
                        Integer.parseInt(commissionCountBean.count.jg_count) +
                        Integer.parseInt(commissionCountBean.count.jf_count) > 0) {
                    TextView childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(5)).getChildAt(1);
                    childAt2.setCompoundDrawables(null, null, drawable, null);
                }
                if (Integer.parseInt(commissionCountBean.count.xcjh_count) +
                        Integer.parseInt(commissionCountBean.count.qq_count) > 0) {
                    TextView childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(6)).getChildAt(1);
                    childAt2.setCompoundDrawables(null, null, drawable, null);
                }
            }

        } else if (Util.isCurrentUnitIsShigongfang(context)) {//施工方
            TextView childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(1)).getChildAt(1);
            childAt.setCompoundDrawables(null, null, null, null);

            if ("5".equals(user_level)) {
                childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(2)).getChildAt(1);
                childAt.setCompoundDrawables(null, null, null, null);

                childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(3)).getChildAt(1);
                childAt.setCompoundDrawables(null, null, null, null);


                if (Integer.parseInt(commissionCountBean.count.sacc_count) +
                        Integer.parseInt(commissionCountBean.count.scc_count) > 0) {
                    childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(4)).getChildAt(1);
                    childAt.setCompoundDrawables(null, null, drawable, null);
                }
                if (Integer.parseInt(commissionCountBean.count.xcjh_count) +
                        Integer.parseInt(commissionCountBean.count.sgtz_count) > 0) {

                    childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(5)).getChildAt(1);
                    childAt.setCompoundDrawables(null, null, drawable, null);
                }

            } else {
                TextView childAt2;
                if ("1".equals(mainType)) {//领导项目
                    // Here an empty AQRCJC_count counts as 0 instead of throwing. The other two
                    // fields in the sum must still be numeric.
                    if ((!StringUtil.isNullOrEmpty(commissionCountBean.count.AQRCJC_count)
                            ? Integer.parseInt(commissionCountBean.count.AQRCJC_count) : 0) +
                            Integer.parseInt(commissionCountBean.count.YHPC_count) +
                            Integer.parseInt(commissionCountBean.count.AQJC_count) > 0) {
                        childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(3)).getChildAt(1);
                        childAt2.setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    if (Integer.parseInt(commissionCountBean.count.jdgl_count) +
                            Integer.parseInt(commissionCountBean.count.scsl_count) +
                            Integer.parseInt(commissionCountBean.count.patrol_third_count) > 0) {
                        childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(2)).getChildAt(1);
                        childAt2.setCompoundDrawables(null, null, drawable, null);
                    }

                    if (Integer.parseInt(commissionCountBean.count.by_count) +
                            Integer.parseInt(commissionCountBean.count.jltz_count) +
                            Integer.parseInt(commissionCountBean.count.zgtz_count) +
                            Integer.parseInt(commissionCountBean.count.sgtz_count) +
                            Integer.parseInt(commissionCountBean.count.dangerous_sign_count) +
                            Integer.parseInt(commissionCountBean.count.sacc_count) +
                            Integer.parseInt(commissionCountBean.count.scc_count) > 0) {
                        childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(3)).getChildAt(1);
                        childAt2.setCompoundDrawables(null, null, drawable, null);
                    }
                    if (Integer.parseInt(commissionCountBean.count.bqq_count) +
                            Integer.parseInt(commissionCountBean.count.ht_approve_count) +
                            Integer.parseInt(commissionCountBean.count.yd_count) > 0) {
                        childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(4)).getChildAt(1);
                        childAt2.setCompoundDrawables(null, null, drawable, null);
                    }

                    if (Integer.parseInt(commissionCountBean.count.fh_count) +
                            Integer.parseInt(commissionCountBean.count.jg_count) +
                            Integer.parseInt(commissionCountBean.count.jf_count) > 0) {
                        childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(5)).getChildAt(1);
                        childAt2.setCompoundDrawables(null, null, drawable, null);
                    }
                    if (Integer.parseInt(commissionCountBean.count.xcjh_count) +
                            Integer.parseInt(commissionCountBean.count.qq_count) > 0) {
                        childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(6)).getChildAt(1);
                        childAt2.setCompoundDrawables(null, null, drawable, null);
                    }


                }
            }

        } else if (Util.isCurrentUnitIsJianli(context)) {//监理方
            if ("1".equals(mainType)) {//领导项目
                if (Integer.parseInt(commissionCountBean.count.AQRCJC_count) +
                        Integer.parseInt(commissionCountBean.count.YHPC_count) +
                        Integer.parseInt(commissionCountBean.count.AQJC_count) > 0) {
                    TextView childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(3)).getChildAt(1);
                    childAt.setCompoundDrawables(null, null, drawable, null);
                }
            } else {
                TextView childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(1)).getChildAt(1);
                childAt2.setCompoundDrawables(null, null, null, null);
                if (Integer.parseInt(commissionCountBean.count.jdgl_count) +
                        Integer.parseInt(commissionCountBean.count.scsl_count) +
                        Integer.parseInt(commissionCountBean.count.patrol_third_count) > 0) {
                    childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(2)).getChildAt(1);
                    childAt2.setCompoundDrawables(null, null, drawable, null);
                }

                if (Integer.parseInt(commissionCountBean.count.by_count) +
                        Integer.parseInt(commissionCountBean.count.jltz_count) +
                        Integer.parseInt(commissionCountBean.count.zgtz_count) +
                        Integer.parseInt(commissionCountBean.count.dangerous_sign_count) +
                        Integer.parseInt(commissionCountBean.count.sacc_count) +
                        Integer.parseInt(commissionCountBean.count.scc_count) > 0) {
                    childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(3)).getChildAt(1);
                    childAt2.setCompoundDrawables(null, null, drawable, null);
                }
                if (Integer.parseInt(commissionCountBean.count.bqq_count) +
                        Integer.parseInt(commissionCountBean.count.ht_approve_count) +
                        Integer.parseInt(commissionCountBean.count.yd_count) > 0) {
                    childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(4)).getChildAt(1);
                    childAt2.setCompoundDrawables(null, null, drawable, null);
                }

                if (Integer.parseInt(commissionCountBean.count.fh_count) +
                        Integer.parseInt(commissionCountBean.count.jg_count) +
                        Integer.parseInt(commissionCountBean.count.jf_count) > 0) {
                    childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(5)).getChildAt(1);
                    childAt2.setCompoundDrawables(null, null, drawable, null);
                }
                if (Integer.parseInt(commissionCountBean.count.xcjh_count) +
                        Integer.parseInt(commissionCountBean.count.qq_count) > 0) {
                    childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(6)).getChildAt(1);
                    childAt2.setCompoundDrawables(null, null, drawable, null);
                }


            }
        } else if (Util.isCurrentUnitIsSheJiYuan(context) || Util.isCurrentUnitIsKanCaYuan(context)) {//设计院|勘察院
            if ("1".equals(mainType)) {//领导项目
                if (Integer.parseInt(commissionCountBean.count.AQRCJC_count) +
                        Integer.parseInt(commissionCountBean.count.YHPC_count) +
                        Integer.parseInt(commissionCountBean.count.AQJC_count) > 0) {
                    TextView textView = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(3)).getChildAt(1);
                    textView.setCompoundDrawables(null, null, drawable, null);
                }
            } else {
                TextView childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(1)).getChildAt(1);
                childAt.setCompoundDrawables(null, null, null, null);
                if (Integer.parseInt(commissionCountBean.count.jdgl_count) +
                        Integer.parseInt(commissionCountBean.count.patrol_third_count) > 0) {
                    childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(2)).getChildAt(1);
                    childAt.setCompoundDrawables(null, null, drawable, null);
                }

                if (Integer.parseInt(commissionCountBean.count.by_count) +
                        Integer.parseInt(commissionCountBean.count.zgtz_count) +
                        Integer.parseInt(commissionCountBean.count.dangerous_sign_count) +
                        Integer.parseInt(commissionCountBean.count.sacc_count) +
                        Integer.parseInt(commissionCountBean.count.scc_count) > 0) {
                    childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(3)).getChildAt(1);
                    childAt.setCompoundDrawables(null, null, drawable, null);
                }
                if (Integer.parseInt(commissionCountBean.count.bqq_count) > 0) {
                    childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(4)).getChildAt(1);
                    childAt.setCompoundDrawables(null, null, drawable, null);
                }

                if (Integer.parseInt(commissionCountBean.count.fh_count) +
                        Integer.parseInt(commissionCountBean.count.jg_count) > 0) {
                    childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(5)).getChildAt(1);
                    childAt.setCompoundDrawables(null, null, drawable, null);
                }

                if (Integer.parseInt(commissionCountBean.count.xcjh_count) +
                        Integer.parseInt(commissionCountBean.count.qq_count) > 0) {
                    childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(6)).getChildAt(1);
                    childAt.setCompoundDrawables(null, null, drawable, null);
                }
            }
        } else if (Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJianShe(context)) {//质监站\建设
            TextView childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(1)).getChildAt(1);
            childAt2.setCompoundDrawables(null, null, null, null);
            childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(2)).getChildAt(1);
            childAt2.setCompoundDrawables(null, null, null, null);

            if (Integer.parseInt(commissionCountBean.count.jltz_count) > 0) {
                childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(3)).getChildAt(1);
                childAt2.setCompoundDrawables(null, null, drawable, null);
            }
            if (Integer.parseInt(commissionCountBean.count.dangerous_sign_count) +
                    Integer.parseInt(commissionCountBean.count.sacc_count) +
                    Integer.parseInt(commissionCountBean.count.scc_count) > 0) {

                childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(4)).getChildAt(1);
                childAt2.setCompoundDrawables(null, null, drawable, null);
            }
            if (Integer.parseInt(commissionCountBean.count.fh_count) +
                    Integer.parseInt(commissionCountBean.count.jg_count) > 0) {
                childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(5)).getChildAt(1);
                childAt2.setCompoundDrawables(null, null, drawable, null);
            }
            if (Integer.parseInt(commissionCountBean.count.xcjh_count) +
                    Integer.parseInt(commissionCountBean.count.qq_count) > 0) {
                childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(6)).getChildAt(1);
                childAt2.setCompoundDrawables(null, null, drawable, null);
            }

        } else if (Util.isCurrentUnitIsWuYe(context)) {//物业
            if ("1".equals(mainType)) {//领导项目
                if (Integer.parseInt(commissionCountBean.count.AQRCJC_count) +
                        Integer.parseInt(commissionCountBean.count.YHPC_count) +
                        Integer.parseInt(commissionCountBean.count.AQJC_count) > 0) {
                    TextView textView = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(3)).getChildAt(1);
                    textView.setCompoundDrawables(null, null, drawable, null);
                }
            } else {
                TextView childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(1)).getChildAt(1);
                childAt.setCompoundDrawables(null, null, null, null);
                if (Integer.parseInt(commissionCountBean.count.jdgl_count) +
                        Integer.parseInt(commissionCountBean.count.patrol_third_count) > 0) {
                    childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(2)).getChildAt(1);
                    childAt.setCompoundDrawables(null, null, drawable, null);
                }

                if (Integer.parseInt(commissionCountBean.count.jltz_count) +
                        Integer.parseInt(commissionCountBean.count.zgtz_count) +
                        Integer.parseInt(commissionCountBean.count.dangerous_sign_count) +
                        Integer.parseInt(commissionCountBean.count.sacc_count) +
                        Integer.parseInt(commissionCountBean.count.scc_count) > 0) {
                    childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(3)).getChildAt(1);
                    childAt.setCompoundDrawables(null, null, drawable, null);
                }
                childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(4)).getChildAt(1);
                childAt.setCompoundDrawables(null, null, null, null);

                if (Integer.parseInt(commissionCountBean.count.fh_count) +
                        Integer.parseInt(commissionCountBean.count.jf_count) +
                        Integer.parseInt(commissionCountBean.count.jg_count) > 0) {
                    childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(5)).getChildAt(1);
                    childAt.setCompoundDrawables(null, null, drawable, null);
                }
                if (Integer.parseInt(commissionCountBean.count.xcjh_count) > 0) {
                    childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(6)).getChildAt(1);
                    childAt.setCompoundDrawables(null, null, drawable, null);
                }

            }

        } else if (Util.isCurrentUnitIsZaoJia(context)) {//造价方
            if ("1".equals(mainType)) {// 领导
                if (Integer.parseInt(commissionCountBean.count.AQRCJC_count) +
                        Integer.parseInt(commissionCountBean.count.YHPC_count) +
                        Integer.parseInt(commissionCountBean.count.AQJC_count) > 0) {
                    TextView childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(3)).getChildAt(1);
                    childAt.setCompoundDrawables(null, null, drawable, null);
                }
            } else {//队长
                TextView childAt = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(1)).getChildAt(1);
                childAt.setCompoundDrawables(null, null, null, null);
                if (Integer.parseInt(commissionCountBean.count.jdgl_count) + //进度管理
                        Integer.parseInt(commissionCountBean.count.patrol_third_count) > 0) {
                    TextView childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(2)).getChildAt(1);
                    childAt2.setCompoundDrawables(null, null, drawable, null);
                }
                if (Integer.parseInt(commissionCountBean.count.jltz_count) +
                        Integer.parseInt(commissionCountBean.count.zgtz_count) +
                        Integer.parseInt(commissionCountBean.count.dangerous_sign_count) +
                        Integer.parseInt(commissionCountBean.count.sacc_count) +
                        Integer.parseInt(commissionCountBean.count.scc_count) > 0) {
                    TextView childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(3)).getChildAt(1);
                    childAt2.setCompoundDrawables(null, null, drawable, null);
                }
                if (Integer.parseInt(commissionCountBean.count.bqq_count) +
                        Integer.parseInt(commissionCountBean.count.yd_count) +
                        Integer.parseInt(commissionCountBean.count.ht_approve_count) > 0) {
                    TextView childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(4)).getChildAt(1);
                    childAt2.setCompoundDrawables(null, null, drawable, null);
                }

                if (Integer.parseInt(commissionCountBean.count.xcjh_count) > 0) {
                    TextView childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(5)).getChildAt(1);
                    childAt2.setCompoundDrawables(null, null, drawable, null);
                }
            }
        } else if (Util.isCurrentUnitIsGongYingShang(context)) {//供应商
            // For this unit slots 1, 2 and 6 are always cleared. Slot 3 is set to null whenever
            // xcjh_count is above 0.
            TextView childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(1)).getChildAt(1);
            childAt2.setCompoundDrawables(null, null, null, null);
            childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(2)).getChildAt(1);
            childAt2.setCompoundDrawables(null, null, null, null);
            if (Integer.parseInt(commissionCountBean.count.xcjh_count) > 0) {
                childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(3)).getChildAt(1);
                childAt2.setCompoundDrawables(null, null, null, null);
            }
            if (Integer.parseInt(commissionCountBean.count.ht_approve_count) > 0) {
                childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(4)).getChildAt(1);
                childAt2.setCompoundDrawables(null, null, drawable, null);
            }
            if (Integer.parseInt(commissionCountBean.count.tendering_count) +
                    Integer.parseInt(commissionCountBean.count.tendering_question_count) > 0) {
                childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(5)).getChildAt(1);
                childAt2.setCompoundDrawables(null, null, drawable, null);
            }
            childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(6)).getChildAt(1);
            childAt2.setCompoundDrawables(null, null, null, null);
        } else {
            // Units that match none of the checks above get every dot removed.
            removeUpdateView();
        }
    }

    /**
     * Clears the dot on every child from index 1 up. Child 0 is never touched here, and each child
     * must have the same LinearLayout and TextView shape that updateView expects.
     */
    private void removeUpdateView() {
        // 移除所有小红点
        for (int i = 1; i < mCircleMenuLayout.getChildCount(); i++) {
            TextView childAt2 = (TextView) ((LinearLayout) mCircleMenuLayout.getChildAt(i)).getChildAt(1);
            childAt2.setCompoundDrawables(null, null, null, null);
        }
    }


    /**
     * 获取党建权限
     */
    private void getPartyAuth() {
        // Loads party permissions and then sets iv_party. A call that fails also hides it, and a
        // timeout leaves it as it was.
        addXUtilThread(PagerModel.getPartyAuth(context, new OnRequestListener<AuthStudyBean>() {
            @Override
            public void onSuccess(AuthStudyBean authStudyBean) {
                if (authStudyBean != null) {
                    NewOtherPager.this.authStudyBean = authStudyBean;
                    // In party or labour mode the party entry moves into the circular menu, so the
                    // top icon is hidden whatever permission comes back.
                    if (isJiaLight()) {
                        iv_party.setVisibility(View.GONE);
                    } else if (isLabourLight()) {//劳务
                        iv_party.setVisibility(View.GONE);
                    } else {
                        // Both fields empty hides the icon. A value from "0" to "3" in either
                        // field shows it. Any other value leaves visibility and the listener
                        // unchanged.
                        if (StringUtil.isNullOrEmpty(NewOtherPager.this.authStudyBean.is_auth) &&
                                StringUtil.isNullOrEmpty(NewOtherPager.this.authStudyBean.group_is_auth)) {
                            iv_party.setVisibility(View.GONE);
                        } else if ("0".equals(NewOtherPager.this.authStudyBean.is_auth)
                                || "1".equals(NewOtherPager.this.authStudyBean.is_auth) ||
                                "2".equals(NewOtherPager.this.authStudyBean.is_auth) ||
                                "3".equals(NewOtherPager.this.authStudyBean.is_auth)
                                || "0".equals(NewOtherPager.this.authStudyBean.group_is_auth) ||
                                "1".equals(NewOtherPager.this.authStudyBean.group_is_auth) ||
                                "2".equals(NewOtherPager.this.authStudyBean.group_is_auth) ||
                                "3".equals(NewOtherPager.this.authStudyBean.group_is_auth)) {
                            iv_party.setVisibility(View.VISIBLE);
                            iv_party.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TextUtils.isEmpty(project_group_id)) {
                                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                                        return;
                                    } else {
                                        // The tap checks the project again, because the project
                                        // can change after the permission has loaded.
                                        if ("2".equals(inProjectGroups.usable_status)) {
                                            ToastUtils.show("该项目已停用");
                                            return;
                                        }
                                        Intent intent = new Intent(context, PartyPolicyMainActivity.class);
                                        intent.putExtra("is_auth", NewOtherPager.this.authStudyBean.is_auth);
                                        intent.putExtra("group_is_auth", NewOtherPager.this.authStudyBean.group_is_auth);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    iv_party.setVisibility(View.GONE);
                }
                // Both success and error end here so that, for customers, the scan icon replaces
                // whatever this callback set.
                initRightIcon();
            }

            @Override
            public void onError(String errorLog) {
                iv_party.setVisibility(View.GONE);
                initRightIcon();
            }

            @Override
            public void onTimeOut(String msg) {

            }
        }));

    }

    private void initRightIcon() {
        // Non-customers are left alone. Customers always get the scan icon, and the scan result
        // comes back under CUSTOMER_UPDATE_ROOM.
        if (Util.isCurrentUnitIsCustomer(context)) {
            iv_party.setVisibility(View.VISIBLE);
            iv_party.setImageResource(R.drawable.scan_right_icon);
            iv_party.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CaptureActivity.class);
                    startActivityForResult(intent, CUSTOMER_UPDATE_ROOM);
                }
            });
        }
    }

    //获取最新公告
    private void getAnnounceData() {
        // The flipper is cleared before the request. Calls therefore never stack old titles, and a
        // failed or non-200 answer leaves it empty.
        view_flipper.removeAllViews();
        final HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        // The request passes count=3 with the current project id.
        params.addQueryStringParameter("count", "3");
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        String url = ConstantUtils.getLatestAnnouncements;
        addXUtilThread(http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(final ResponseInfo<String> result) {
                try {
                    final JSONObject json = new JSONObject(result.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag", result.result);
                    if (Integer.parseInt(errcode) == 200) {//有数据
                        Gson gson = new Gson();
                        AnnounceListBean announceListBean = gson.fromJson(msg, AnnounceListBean.class);
                        // Each announcement becomes one single-line item that opens its detail by
                        // jt_announcement_id.
                        if (announceListBean.announcements != null && announceListBean.announcements.size() > 0) {//有数据时
                            for (int i = 0; i < announceListBean.announcements.size(); i++) {
                                final AnnounceListBean.AnnounceBean announceBean = announceListBean.announcements.get(i);
                                View view = View.inflate(context, R.layout.item_announce_title, null);
                                TextView textView = (TextView) view.findViewById(R.id.tv_unit_name);
                                textView.setSingleLine();
                                textView.setText(announceBean.title);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, KinTaiAnnounceDetailActivity.class);
                                        intent.putExtra("jt_announcement_id", announceBean.jt_announcement_id);
                                        startActivity(intent);
                                    }
                                });

                                view_flipper.addView(view);
                            }
                        } else {//无数据时
                            // An empty or missing list shows a placeholder line instead of an
                            // empty flipper.
                            View view = View.inflate(context, R.layout.item_announce_title, null);
                            TextView textView = (TextView) view.findViewById(R.id.tv_unit_name);
                            textView.setSingleLine();
                            textView.setText("近期公告会在此显示！");
                            view_flipper.addView(view);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        }));
    }

    /**
     * Loads the to-do counts, keeps them in commissionCountBean, and refreshes the dots, the badge
     * and mNineInfos. System "3" and customers skip the request and only hide the badge.
     */
    private void getCommissionCount() {
        if ("3".equals(system) || Util.isCurrentUnitIsCustomer(context)
                ) {//总监系统和客户 都 没有 日常管理
            tv_commission_count.setVisibility(View.GONE);
            return;
        }

        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getBLTaskCount;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tagF", s.toString() + e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("getBLTaskCount", responseInfo.result);
                    // A non-200 answer keeps the previous counts and dots.
                    if (!"200".equals(errcode)) return;
                    Gson gson = new Gson();
                    commissionCountBean = gson.fromJson(msg, CommissionCountBean.class);
                    // Only a non-empty, positive sum_count counts as having to-dos. Zero, empty or
                    // non-numeric sums clear the counts below, though a non-numeric sum_count
                    // throws before that.
                    if (!TextUtils.isEmpty(commissionCountBean.count.sum_count) && Integer.parseInt(commissionCountBean.count.sum_count) > 0) {
                        // Party and labour modes never show dots or the badge, even with to-dos.
                        if (isJiaLight() || isLabourLight()) {//党建和劳务不显示轮盘红点
                            tv_commission_count.setVisibility(View.GONE);
                            removeUpdateView();
                        } else {
                            // In leader mode, these units have their dots removed. The same units
                            // get removeUpdateView when the center toggle switches to leader.
                            if ("1".equals(mainType) && (Util.isCurrentUnitIsZhiJianZhan(context)
                                    || Util.isCurrentUnitIsGongYingShang(context) ||
                                    ("5".equals(user_level) && Util.isCurrentUnitIsShigongfang(context)))) {
                                removeUpdateView();
                            } else {
                                updateView();
                            }

                            // The badge total comes from the list built by Util.scheduleList.
                            // Entries with an empty count are skipped, and any other value must
                            // parse as an int.
                            mNineInfos = Util.scheduleList(getActivity(), commissionCountBean.count);
                            tv_commission_count.setVisibility(View.GONE);
                            int countNum = 0;
                            if (mNineInfos != null) {
                                for (int i = 0; i < mNineInfos.size(); i++) {
                                    String count = mNineInfos.get(i).count;
                                    if (!TextUtils.isEmpty(count)) {
                                        int i1 = Integer.valueOf(count);
                                        countNum += i1;
                                    }
                                }
                                // Example: entry counts "40", "70" and "" add up to 110, so the
                                // badge shows "99+". A total from 1 to 99 shows the number, and 0
                                // leaves the badge GONE as set just above.
                                if (countNum > 99) {
                                    tv_commission_count.setText("99+");
                                    tv_commission_count.setVisibility(View.VISIBLE);
                                } else if (countNum <= 99 && countNum > 0) {
                                    tv_commission_count.setVisibility(View.VISIBLE);
                                    tv_commission_count.setText(countNum != 0 ? countNum + "" : "");
                                }
                            }
                            // These four entries are appended after the total is summed, so they
                            // never add to the badge. They only go into mNineInfos, which senData
                            // later passes on.
                            NineInfo nineInfo = new NineInfo();
                            nineInfo.name = "质量巡查";
                            nineInfo.id = 36;
                            nineInfo.count = Util.getNumber(nineInfo.name, commissionCountBean.count);
                            NineInfo nineInfo2 = new NineInfo();
                            nineInfo2.name = "安全巡查";
                            nineInfo2.id = 37;
                            nineInfo2.count = Util.getNumber(nineInfo2.name, commissionCountBean.count);
                            NineInfo nineInfo3 = new NineInfo();
                            nineInfo3.name = "质量日常检查";
                            nineInfo3.id = 38;
                            nineInfo3.count = Util.getNumber(nineInfo3.name, commissionCountBean.count);
                            NineInfo nineInfo4 = new NineInfo();
                            nineInfo4.name = "安全日常检查";
                            nineInfo4.id = 39;
                            nineInfo4.count = Util.getNumber(nineInfo4.name, commissionCountBean.count);
                            mNineInfos.add(nineInfo);
                            mNineInfos.add(nineInfo2);
                            mNineInfos.add(nineInfo3);
                            mNineInfos.add(nineInfo4);
                        }
                        // The patrol_third count is saved whenever to-dos exist, including in
                        // party and labour modes.
                        SpUtils.getInstance(context).save("gcjc_count", commissionCountBean.count.patrol_third_count);
                    } else {//无代办
                        // commissionCountBean and mNineInfos are reset together. senData reads
                        // commissionCountBean.count whenever mNineInfos is non-empty, so the two
                        // must stay in step.
                        commissionCountBean = null;
                        if (mNineInfos != null)
                            mNineInfos.clear();
                        tv_commission_count.setVisibility(View.GONE);
                    }
                } catch (JsonSyntaxException e) {
                    // A msg that Gson cannot parse hides the badge and removes all dots. A bad
                    // outer JSON is only logged and keeps the earlier state.
                    tv_commission_count.setVisibility(View.GONE);
                    removeUpdateView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Fetches the user's current project and applies it through setProjectInfo. Error code 4011
     * logs out. Other non-200 codes show the error screen with the server message.
     */
    private void getData() {
        final String token = SpUtils.getInstance(activity).get("token", null);
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // A cache expiry of 0 makes each call ask the server, so a switch of project or account is
        // picked up at once.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getCurProjectGroup, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("TAG", "" + msg.toString());
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                try {
                    // The load screen is marked done before parsing, so bad JSON still leaves the
                    // page shown, without project data.
                    loadSuccess();
                    final JSONObject jsonObject = new JSONObject(result.result);
                    String code = jsonObject.getString("errcode");
                    String message = jsonObject.getString("msg");
                    UtilLog.e("tag", result.result);
                    if (Integer.parseInt(code) == 200) {
                        curProjectGroupBean = JsonUtils.ToGson(message, CurProjectGroupBean.class);
                        if (curProjectGroupBean.group != null) {
                            inProjectGroups = curProjectGroupBean.group;
                            mUpcEntity=curProjectGroupBean.upc;
                            setProjectInfo();
                            // setProjectInfo runs before these dialogs, so the project is applied
                            // even when it is stopped. Status "1" and unlisted values show no
                            // dialog.
                            switch (curProjectGroupBean.group.usable_status) {
                                case "1":
                                    break;
                                case "2":
                                    Util.showDialog(context, curProjectGroupBean.group.usable_tips,
                                            new DialogButtonOnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The button opens the project list only for status
                                                    // "2". For "4" and "5" the dialog just shows
                                                    // usable_tips.
                                                    if ("2".equals(curProjectGroupBean.group.usable_status)) {
                                                        Intent intent = new Intent(context, ProjectListActivity.class);
                                                        startActivityForResult(intent, SELECT_PROJECT);
                                                    }
                                                }
                                            });
                                    break;
                                case "4":
                                    Util.showDialog(context, curProjectGroupBean.group.usable_tips,
                                            new DialogButtonOnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if ("2".equals(curProjectGroupBean.group.usable_status)) {
                                                        Intent intent = new Intent(context, ProjectListActivity.class);
                                                        startActivityForResult(intent, SELECT_PROJECT);
                                                    }
                                                }
                                            });
                                    break;
                                case "5":
                                    Util.showDialog(context, curProjectGroupBean.group.usable_tips,
                                            new DialogButtonOnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if ("2".equals(curProjectGroupBean.group.usable_status)) {
                                                        Intent intent = new Intent(context, ProjectListActivity.class);
                                                        startActivityForResult(intent, SELECT_PROJECT);
                                                    }
                                                }
                                            });
                                    break;
                            }
                        } else {
                            ToastUtils.show("无项目，请联系运营人员!");
                        }

                    } else if (Integer.parseInt(code) == 4011) {
                        //重新登录
                        SpUtils.getInstance(context).clear();
                        // Error code 4011 clears all saved preferences above, logs out of the SDK
                        // helper, opens Login and finishes the host activity.
                        DHYTHXSDKHelper.getInstance().logout(true, null);
                        Intent intent = new Intent(context, Login.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        loadNonet();
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resets the in-memory project and removes the saved project keys. Until a new project loads,
     * the id checks across the page see "" and show the no-project toast.
     */
    private void clearProjectData() {
        inProjectGroups = null;
        tv_project_name.setText("--");
        project_group_id = "";
        unit_id = "";
        project_group_name = "";
        projectinfo = "";
        SpUtils.getInstance(context).remove("unit_id_a");

        SpUtils.getInstance(context).remove("project_group_id");
        SpUtils.getInstance(context).remove("project_img");
        SpUtils.getInstance(context).remove("proname");
        SpUtils.getInstance(context).remove("project_group_name");
        SpUtils.getInstance(context).remove("project_name");
        SpUtils.getInstance(context).remove("peojectgroupinfo");
        SpUtils.getInstance(context).remove("projectgroupstarttime");
        SpUtils.getInstance(context).remove("sytem");
        // system is cleared with the project, so the system "3" branches stay off until
        // setProjectInfo sets it again.
        system = "";
        //换完项目就余额就置为0 更新余额
        tv_balance.setText("奖金 ：元");
        // The badge is hidden until getCommissionCount decides again.
        tv_commission_count.setVisibility(View.GONE);
    }

    /**
     * Applies inProjectGroups to the fields and saves it to preferences, then picks party, labour
     * or normal layout. inProjectGroups must be non-null.
     */
    private void setProjectInfo() {
        // The short name takes precedence; the full name is used when the short name is empty.
        if (!TextUtils.isEmpty(inProjectGroups.getShort_name())) {
            tv_project_name.setText(inProjectGroups.getShort_name());
        } else {
            tv_project_name.setText(inProjectGroups.getName());
        }
        project_group_id = inProjectGroups.getProject_group_id() + "";
        unit_id = inProjectGroups.getUnit_id() + "";
        project_group_name = inProjectGroups.getName();
        project_short_name = inProjectGroups.getShort_name();
        // projectinfo is the Gson JSON of the whole project, saved below as "peojectgroupinfo" and
        // read back by updateData.
        projectinfo = new Gson().toJson(inProjectGroups);

        // A loaded upc takes precedence for is_pg_unit_responsible_person. It is null after a pick
        // from the project list, so the project's own value is used there.
        if (mUpcEntity!=null){
            SpUtils.getInstance(context).save("is_pg_unit_responsible_person",mUpcEntity.is_pg_unit_responsible_person);
        }else{
            SpUtils.getInstance(context).save("is_pg_unit_responsible_person",inProjectGroups.is_pg_unit_responsible_person);
        }

        SpUtils.getInstance(context).save("unit_id_a", unit_id);
        SpUtils.getInstance(context).save("project_group_id", "" + inProjectGroups.getProject_group_id());
        SpUtils.getInstance(context).save("project_name_jgys", inProjectGroups.getName());

        ChongQingSign.INSTANCE.setProjectInfoAboutChongqing(activity);

        if (inProjectGroups.docInfo != null) {
            SpUtils.getInstance(context).save("use_yt_docs", inProjectGroups.docInfo.useYtdocs);
        }
        SpUtils.getInstance(context).save("project_img", "" + inProjectGroups.getImg1());
        SpUtils.getInstance(context).save("proname", inProjectGroups.getName());
        SpUtils.getInstance(context).save("province_id", inProjectGroups.getProvinceId());
        SpUtils.getInstance(context).save("project_group_name", inProjectGroups.getName());
        SpUtils.getInstance(context).save("project_short_name", inProjectGroups.getShort_name());

        SpUtils.getInstance(context).save("project_name", inProjectGroups.getName());
        SpUtils.getInstance(context).save("peojectgroupinfo", projectinfo);
        SpUtils.getInstance(context).save("projectgroupstarttime", "" + inProjectGroups.getStart_time());
        // The system code is stored as an int, so a non-numeric value throws NumberFormatException
        // here and the rest of this method does not run. updateData reads the int back, so a
        // stored 3 comes back as "3".
        SpUtils.getInstance(context).save("sytem", Integer.parseInt(inProjectGroups.getSystem()));
        SpUtils.getInstance(context).save("tengxun_group_id", inProjectGroups.tengxun_group_id);

        SpUtils.getInstance(context).save("project_unit_ad", inProjectGroups.getPersonality_ad_img());
        // Appending "" saves a null field as the text "null", not as an empty value.
        SpUtils.getInstance(context).save("project_personality_content", "" + inProjectGroups.getPersonality_content());
        SpUtils.getInstance(context).save("project_personality_logo", "" + inProjectGroups.getPersonality_logo());
        //项目风格
        SpUtils.getInstance(context).save("project_personality_ui", "" + inProjectGroups.getPersonality_ui());
        SpUtils.getInstance(context).save("template_province_id", "" + inProjectGroups.getTemplate_province_id());

        //个性化背景
        SpUtils.getInstance(context).save("project_personality_background", "" + inProjectGroups.getPersonality_ui_backgroud());

        SpUtils.getInstance(context).save("contract_type", "" + inProjectGroups.contract_type);

        //使用状态
        SpUtils.getInstance(context).save("usable_status", "" + inProjectGroups.usable_status);
        if (Util.isCurrentUnitIsCustomer(context)) {//客户
            SpUtils.getInstance(context).save("project_room_id", "" + inProjectGroups.room_id);
            // A customer project without a room id takes the room id from the current upc. That
            // uses the curProjectGroupBean from the last getData, not the picked project.
            if (StringUtil.isNullOrEmpty(inProjectGroups.room_id)) {
                if (curProjectGroupBean.upc != null) {
                    SpUtils.getInstance(context).save("project_room_id", curProjectGroupBean.upc.getRoom_id());
                }
            }
            SpUtils.getInstance(context).save("project_room_code", "" + inProjectGroups.room_code);
        }

        user_level = SpUtils.getInstance(context).getString("userlevel", "");
        // system has to be assigned before the mode checks below. Both isJiaLight and
        // isLabourLight compare it with "2", and user_level is reread just above so isLabourLight
        // sees the current level.
        system = inProjectGroups.getSystem();

        // Customers never get the party or labour layouts, even when the project settings match.
        if (isJiaLight() && !Util.isCurrentUnitIsCustomer(context)) {//党建 //客户不能全民党建
            setLightData();
            mCircleMenuLayout.setMenuItemIconsAndTexts(lightImgs, lightTexts);
            iv_center.setBackgroundResource(0);
        } else if (isLabourLight() && !Util.isCurrentUnitIsCustomer(context)) {//劳务
            setLightData();
            mCircleMenuLayout.setMenuItemIconsAndTexts(lightLabourImgs, lightLabourTexts);
            iv_center.setBackgroundResource(0);
        } else {
            // The normal layout undoes what setLightData hides or sets, so a project switch out of
            // a light mode restores the page.
            fl_main.setBackgroundResource(0);
            iv_back_bottom.setVisibility(View.VISIBLE);
            iv_design_drawing.setVisibility(View.VISIBLE);
            tv_commission_count.setVisibility(View.VISIBLE);
            iv_commission.setVisibility(View.GONE);
            //党建显示
            if (authStudyBean != null && authStudyBean.is_auth != null
                    && !StringUtil.isNullOrEmpty(authStudyBean.is_auth)) {
                // A loaded party permission shows the icon. Customers get the scan icon instead;
                // everyone else has it hidden until getPartyAuth answers.
                iv_party.setVisibility(View.VISIBLE);
            } else if (Util.isCurrentUnitIsCustomer(context)) {
                iv_party.setImageResource(R.drawable.img_scan_code);
                iv_party.setVisibility(View.VISIBLE);
                iv_party.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CaptureActivity.class);
                        startActivityForResult(intent, CUSTOMER_UPDATE_ROOM);
                    }
                });
            } else {
                iv_party.setVisibility(View.GONE);
            }
            ll_bonus_pay.setVisibility(View.GONE);
            ll_announce.setVisibility(View.VISIBLE);
            iv_back_bottom.setBackgroundResource(R.drawable.main_pager_bottom);
            // setData(false) keeps the saved main_type; only initData recomputes it from the
            // leader flag.
            setData(false);
            getAnnounceData();

            String packageName = context.getPackageName();
            // The third-app and status checks run only for the two package names listed here.
            if ("com.mellania".equals(packageName) || "com.mellania.ceshi".equals(packageName)) {
                //ceshi版本包名 com.mellania.ceshi
                getThirdAppProject();
                getSccSettingStatus();
            }
        }
        // Counts and party permission are loaded for every layout, including the light modes.
        getDataAuth();
        addXUtilThread(GetSignModel.needSign(context, "3", null));
    }


    /**
     * Loads the to-do counts and the party permission for the current project.
     */
    private void getDataAuth() {
        getCommissionCount();
        getPartyAuth();
    }

    //显示党建和劳务页面
    private void setLightData() {
        // Loads the project's background into fl_main with Glide, then hides the normal-page
        // controls. The image arrives later, so fl_main keeps its old background until Glide
        // delivers.
        Glide.with(activity)
                .load(inProjectGroups.getPersonality_ui_backgroud())
                .into(new ViewTarget<View, GlideDrawable>(fl_main) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        fl_main.setBackground(resource.getCurrent());
                    }
                });
        iv_back_bottom.setVisibility(View.GONE);
        iv_design_drawing.setVisibility(View.GONE);
        tv_commission_count.setVisibility(View.GONE);
        iv_commission.setVisibility(View.VISIBLE);
        iv_model.setVisibility(View.GONE);
        ll_bonus_pay.setVisibility(View.GONE);
        ll_announce.setVisibility(View.GONE);
        iv_party.setVisibility(View.GONE);
        iv_third_app.setVisibility(View.GONE);
        // This is called again here because a light project can carry its own title and logo.
        setTitleAndLogo();
    }

    /**
     * 瑞金马上办SSO认证
     */
    private void getAuthUserData() {
        // Looks up the user's link to the external app. A linked user starts that app directly. An
        // unlinked user gets a choice between linking, and either downloading or cancelling.
        String url = ConstantUtils.getYtUserAuth;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getYtUserAuth", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")) {
                        final AuthUserBean authUserBean = JsonUtils.ToGson(msg, AuthUserBean.class);
                        authBean = authUserBean.auth;
                        // A non-empty rj_user_id means the user is linked. The external app is
                        // started only when its package is installed, and otherwise the download
                        // page opens.
                        if (!TextUtils.isEmpty(authBean.rj_user_id)) {//认证过，直接进入应用
                            if (Util.isAvilible(context, ConstantUtils.rujinPackage)) {
                                ComponentName component = new ComponentName(ConstantUtils.rujinPackage, ConstantUtils.rujinActivity);
                                Intent dhytIntent = new Intent();
                                dhytIntent.putExtra("dhyt_user_id", SpUtils.getInstance(context).getString("user_id", ""));
                                dhytIntent.putExtra("rj_user_id", authBean.rj_user_id);
                                dhytIntent.putExtra("yt_user_key", authBean.yt_user_key);
                                // authProjectBean is set in getThirdAppProject, which is also the
                                // only place that makes iv_third_app visible. A tap therefore
                                // comes after the project link has loaded.
                                dhytIntent.putExtra("rj_project_id", authProjectBean.auth.rj_project_id);
                                dhytIntent.putExtra("yt_project_key", authProjectBean.auth.yt_project_key);
                                dhytIntent.setComponent(component);
                                dhytIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(dhytIntent);
                            } else {//没有安装过软件，打开下载地址
                                uploadRuiJin();
                            }
                        } else {
                            // The prompt text depends on the package name, so each build names its
                            // own partner app.
                            String tips = "com.mellania".equals(context.getPackageName()) ? "是否关联瑞金马上办账号?" : "是否关联重大工程指挥账号?";
                            if (Util.isAvilible(context, ConstantUtils.rujinPackage)) {
                                Util.showDialog(context, tips, "取消", "关联账号",
                                        new DialogButtonOnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }, new DialogButtonOnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(context, RuiJinRelevanceActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                            } else {
                                Util.showDialog(context, tips, "下载注册", "关联账号",
                                        new DialogButtonOnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                uploadRuiJin();

                                            }
                                        }, new DialogButtonOnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(context, RuiJinRelevanceActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                            }
                        }
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the configured download address in whatever app handles VIEW.
     */
    private void uploadRuiJin() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(ConstantUtils.rujinUploadUrl);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * 获取瑞金项目ID
     */
    private void getThirdAppProject() {
        // Loads the current project's link to the external app. The entry is shown only when the
        // server returns a non-empty rj_project_id. Customers never see it.
        if (Util.isCurrentUnitIsCustomer(context)) {//客户
            iv_third_app.setVisibility(View.GONE);
            return;
        }
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The project id is appended as the last path segment of the URL.
        String url = ConstantUtils.getYtProjectAuth + "/" + project_group_id;
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String code = jsonObject.getString("errcode");
                    String message = jsonObject.getString("msg");
                    UtilLog.e("tag", message);
                    if (Integer.parseInt(code) == 200) {
                        authProjectBean = JsonUtils.ToGson(message, AuthProjectBean.class);
                        // The icon image depends on the package name. Either way the entry is made
                        // visible only here.
                        if (!TextUtils.isEmpty(authProjectBean.auth.rj_project_id)) {
                            if ("com.mellania".equals(context.getPackageName())) {
                                iv_third_app.setBackgroundResource(R.drawable.rujin_relevance);
                            } else {
                                iv_third_app.setBackgroundResource(R.drawable.zdgc_relevance);
                            }
                            iv_third_app.setVisibility(View.VISIBLE);
                        } else {
                            iv_third_app.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        }));

    }

    /**
     * 更新项目信息
     */
    private void updateData(String tempProjectGroupId) {
        // Rebuilds the page from saved preferences instead of the server. inProjectGroups is not
        // reloaded, so the project checks read whatever object is already in memory.
        project_group_id = tempProjectGroupId;
        unit_id = SpUtils.getInstance(context).getString("unit_id_a", "");
        project_group_name = SpUtils.getInstance(context).getString("project_group_name", "");
        project_short_name = SpUtils.getInstance(context).getString("project_short_name", "");
        projectinfo = SpUtils.getInstance(context).getString("peojectgroupinfo", "");
        if (!TextUtils.isEmpty(project_short_name)) {
            tv_project_name.setText(project_short_name);
        } else {
            tv_project_name.setText(project_group_name);
        }

        // The code is read back from the "sytem" int preference. A missing key gives the default
        // 0, which becomes "0" and matches none of the "2" or "3" checks, so the page falls back
        // to the ordinary menus.
        system = "" + SpUtils.getInstance(context).getInt("sytem", 0);
        getDataAuth();
        // The light modes skip the normal menu, the balance and the announcements, as
        // setProjectInfo does.
        if (isJiaLight() || isLabourLight()) {
        } else {
            setData(false);
            getBalance();
            getAnnounceData();
        }
    }

    //是不是党建
    public boolean isJiaLight() {
        // If the current unit is not Jiafang, the && stops before inProjectGroups is read. For a
        // Jiafang unit a loaded inProjectGroups is required, because there is no null check as
        // there is in isLabourLight.
        return Util.isCurrentUnitIsJiafang(context) && "1".equals(inProjectGroups.getPersonality_ui()) && "2".equals(system);
    }

    //是否为劳务版
    public boolean isLabourLight() {
        // All five conditions must hold: project loaded, a Shigongfang unit, personality_ui "1",
        // system "2" and user_level "5". A null project gives false.
        return inProjectGroups != null && Util.isCurrentUnitIsShigongfang(context)
                && "1".equals(inProjectGroups.getPersonality_ui()) && "2".equals(system) && "5".equals(user_level);
    }

    /**
     * Returns null when there are no entries, which is why each caller checks for null before
     * putExtras. When it returns a bundle, commissionCountBean must be loaded, because its tzzy
     * and tzsb counts are copied in.
     */
    public Bundle senData() {
        Bundle bundle = null;
        if (mNineInfos != null && mNineInfos.size() != 0) {
            bundle = new Bundle();
            bundle.putSerializable("nums", (Serializable) mNineInfos);
            bundle.putString("tzzy", commissionCountBean.count.tzzy_count);
            bundle.putString("tzsb", commissionCountBean.count.tzsb_count);
        }
        return bundle;
    }

    /**
     * -1 means the balance has not loaded. The bonus button tests for it before opening the bonus
     * screen.
     */
    private float money = -1;
    private int reword_wallet_id = 0;
    private LinearLayout ll_pay_money;

    public void getBalance() {
        addXUtilThread(new GetRewordWalletNet(context) {
            @Override
            public void getBalanceAndId(float balance, int walletId) {
                money = balance;
                reword_wallet_id = walletId;
                tv_balance.setText("奖金 ：" + balance + "元");
            }
        }.net());
    }

}
