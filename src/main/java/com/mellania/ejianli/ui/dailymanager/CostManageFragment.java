package com.mellania.ejianli.ui.dailymanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.base.project.MonthWeekDayReportActivity;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.bean.GetSmGroupMemberAuthority;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.SmGroupMemberListModel;
import com.mellania.ejianli.ui.JournalManageActivity;
import com.mellania.ejianli.ui.dailymanager.changeagreementsign.ChangeAgreementSignTaskListActivity;
import com.mellania.ejianli.ui.monthlypricing.MonthlyPricingActivity;
import com.mellania.ejianli.ui.schedule.ScheduleContractBiddingActivity;
import com.mellania.ejianli.ui.workreport.WorkReportActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;

public class CostManageFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private ImageView iv_change_business_manage;
    private ImageView iv_cost_control;
    private String project_group_id;
    private String unit_id;
    private String system;
    private String projectInfo;
    private ImageView iv_work_report, iv_month_week, iv_log, iv_test_report, iv_build_log, iv_monthly_pricing, iv_log_normal, iv_month_week_normal, iv_build_log_normal,iv_left_normal;
    private String unit_tupe;

    private CommissionCountBean commissionCountBean;
    private TextView tv_right_num;

    private LinearLayout ll_content;

    /**
     * Values go into the arguments Bundle rather than fields so they survive when the system
     * recreates the fragment. The keys must match the ones read in onCreate.
     */
    public static CostManageFragment newInstance(String project_group_id, String unit_id, String system, String projectInfo, CommissionCountBean commissionCountBean) {
        CostManageFragment fragment = new CostManageFragment();
        Bundle b = new Bundle();
        b.putString("project_group_id", project_group_id);
        b.putString("unit_id", unit_id);
        b.putString("system", system);
        b.putString("projectInfo", projectInfo);
        b.putSerializable("commissionCountBean", commissionCountBean);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private LinearLayout ll_item_1, ll_item_2;
    private ImageView iv_bottom;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was created without arguments, every field here stays null, including
        // unit_tupe and level.
        if (getArguments() != null) {
            project_group_id = getArguments().getString("project_group_id");
            unit_id = getArguments().getString("unit_id");
            system = getArguments().getString("system");
            projectInfo = getArguments().getString("projectInfo");
            // The context was stored in onAttach, which runs before onCreate, so it is set here.
            // Prefixing "" turns the unit type into a string for the equals checks below.
            unit_tupe = "" + UserTools.getUser(context).getUnit_type();
            level = SpUtils.getInstance(context).get("userlevel", null);
            commissionCountBean = (CommissionCountBean) getArguments().getSerializable("commissionCountBean");
        }
    }

    private ImageView iv_material_distribution, iv_schedule_contract_bidding, iv_counting_guest;
    private TextView tv_business_num,tv_left_num;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cost_manage, null);
        iv_change_business_manage = (ImageView) view.findViewById(R.id.iv_change_business_manage);
        iv_cost_control = (ImageView) view.findViewById(R.id.iv_cost_control);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        iv_bottom = (ImageView) view.findViewById(R.id.iv_bottom);
        iv_monthly_pricing = (ImageView) view.findViewById(R.id.iv_monthly_pricing);
        tv_right_num = (TextView) view.findViewById(R.id.tv_right_num);
        tv_left_num = (TextView) view.findViewById(R.id.tv_left_num);
        tv_business_num = (TextView) view.findViewById(R.id.tv_business_num);
        rl_build_log = (RelativeLayout) view.findViewById(R.id.rl_build_log);
        iv_build_log = (ImageView) view.findViewById(R.id.iv_build_log);
        ll_item_1 = (LinearLayout) view.findViewById(R.id.ll_item_1);
        iv_work_report = (ImageView) view.findViewById(R.id.iv_work_report);
        iv_month_week = (ImageView) view.findViewById(R.id.iv_month_week);
        ll_item_2 = (LinearLayout) view.findViewById(R.id.ll_item_2);
        iv_log = (ImageView) view.findViewById(R.id.iv_log);
        iv_test_report = (ImageView) view.findViewById(R.id.iv_test_report);
        iv_left_normal = (ImageView) view.findViewById(R.id.iv_left_normal);
        iv_build_log_normal = (ImageView) view.findViewById(R.id.iv_build_log_normal);
        iv_log_normal = (ImageView) view.findViewById(R.id.iv_log_normal);
        iv_month_week_normal = (ImageView) view.findViewById(R.id.iv_month_week_normal);
        iv_material_distribution = (ImageView) view.findViewById(R.id.iv_material_distribution);
        iv_schedule_contract_bidding = (ImageView) view.findViewById(R.id.iv_schedule_contract_bidding);
        iv_counting_guest = (ImageView) view.findViewById(R.id.iv_counting_guest);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here because all views were found in onCreateView, which has
        // already run.
        iv_change_business_manage.setOnClickListener(this);
        iv_cost_control.setOnClickListener(this);
        iv_monthly_pricing.setOnClickListener(this);
        iv_bottom.setOnClickListener(this);
        iv_work_report.setOnClickListener(this);
        iv_month_week.setOnClickListener(this);
        iv_log.setOnClickListener(this);
        iv_test_report.setOnClickListener(this);
        rl_build_log.setOnClickListener(this);
        iv_material_distribution.setOnClickListener(this);
        iv_schedule_contract_bidding.setOnClickListener(this);
        iv_counting_guest.setOnClickListener(this);

        if (Util.isEpc(context)) {
            iv_month_week.setBackgroundResource(R.drawable.cost_manager_icon12);
        } else {
            iv_month_week.setBackgroundResource(R.drawable.cost_manage_icon6);
        }
        // The raw unit types "4" and "16" are tested before the Util role checks, so these types
        // always get this layout even if a role check would also match. With no arguments,
        // unit_tupe stays null and falls through to the later branches.
        if ("4".equals(unit_tupe) || "16".equals(unit_tupe)) {
            ll_content.setVisibility(View.VISIBLE);
            iv_bottom.setVisibility(View.GONE);
            rl_build_log.setVisibility(View.GONE);
            ll_item_1.setVisibility(View.GONE);
            ll_item_2.setVisibility(View.GONE);
            if (commissionCountBean != null) {
                // Each count must be a decimal integer string, since Integer.parseInt throws
                // NumberFormatException on null or non-numeric text. A badge appears only for a
                // count above zero, so "0" or a negative value hides it.
                if (Integer.parseInt(commissionCountBean.count.yd_count) > 0) {
                    tv_right_num.setText(commissionCountBean.count.yd_count + "");
                    tv_right_num.setVisibility(View.VISIBLE);
                } else {
                    tv_right_num.setVisibility(View.GONE);
                }
                if (Integer.parseInt(commissionCountBean.count.ht_approve_count) > 0) {
                    tv_left_num.setText(commissionCountBean.count.ht_approve_count + "");
                    tv_left_num.setVisibility(View.VISIBLE);
                } else {
                    tv_left_num.setVisibility(View.GONE);
                }
                if (Integer.parseInt(commissionCountBean.count.bqq_count) > 0) {
                    tv_business_num.setText(commissionCountBean.count.bqq_count + "");
                    tv_business_num.setVisibility(View.VISIBLE);
                } else {
                    tv_business_num.setVisibility(View.GONE);
                }
            } else {
                tv_right_num.setVisibility(View.GONE);
            }
            // This swaps the icon for supervision units, which onClick also sends to purchase
            // management.
            if (Util.isCurrentUnitIsJianli(context)) {
                iv_cost_control.setBackgroundResource(R.drawable.cost_manage_icon11);
            }
        } else {
            // Contractor, owner and audit units get the main content without the material and
            // bidding tiles. Their cost-control icon matches the purchase-management screen that
            // onClick opens for them.
            if (Util.isCurrentUnitIsShigongfang(context) || Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsShenJi(context)) {
                ll_content.setVisibility(View.VISIBLE);
                rl_build_log.setVisibility(View.GONE);
                ll_item_1.setVisibility(View.GONE);
                ll_item_2.setVisibility(View.GONE);
                iv_material_distribution.setVisibility(View.GONE);
                iv_schedule_contract_bidding.setVisibility(View.GONE);
                iv_cost_control.setBackgroundResource(R.drawable.cost_manage_icon11);
                if (commissionCountBean != null) {
                    if (Integer.parseInt(commissionCountBean.count.yd_count) > 0) {
                        tv_right_num.setText(commissionCountBean.count.yd_count + "");
                        tv_right_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_right_num.setVisibility(View.GONE);
                    }

                    if (Integer.parseInt(commissionCountBean.count.ht_approve_count) > 0) {
                        tv_left_num.setText(commissionCountBean.count.ht_approve_count + "");
                        tv_left_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_left_num.setVisibility(View.GONE);
                    }
                    if (Integer.parseInt(commissionCountBean.count.bqq_count) > 0) {
                        tv_business_num.setText(commissionCountBean.count.bqq_count + "");
                        tv_business_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_business_num.setVisibility(View.GONE);
                    }
                } else {
                    tv_right_num.setVisibility(View.GONE);
                }
            } else if (("6".equals(unit_tupe) || "9".equals(unit_tupe))) {
                ll_content.setVisibility(View.GONE);
                iv_bottom.setVisibility(View.GONE);
                rl_build_log.setVisibility(View.GONE);
                ll_item_1.setVisibility(View.GONE);
                ll_item_2.setVisibility(View.GONE);

                iv_change_business_manage.setVisibility(View.VISIBLE);
                // For unit types 6 and 9 the month/week and log tiles are painted flat and their
                // "normal" overlays are shown. onClick ignores taps on those two tiles for these
                // same types.
                iv_month_week.setBackgroundColor(getResources().getColor(R.color.cost_manage));
                iv_month_week_normal.setVisibility(View.VISIBLE);
                iv_log.setBackgroundColor(getResources().getColor(R.color.cost_manage));
                iv_log_normal.setVisibility(View.VISIBLE);
                // Only the change-business badge applies here. With no count bean, tv_right_num is
                // hidden, but that badge's row is already hidden with ll_content.
                if (commissionCountBean != null) {
                    if (Integer.parseInt(commissionCountBean.count.bqq_count) > 0) {
                        tv_business_num.setText(commissionCountBean.count.bqq_count + "");
                        tv_business_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_business_num.setVisibility(View.GONE);
                    }
                } else {
                    tv_right_num.setVisibility(View.GONE);
                }
            } else if (("5".equals(unit_tupe) || "17".equals(unit_tupe))) {
                // ll_content is not touched in this branch, so it keeps the visibility set in the
                // layout.
                iv_bottom.setVisibility(View.GONE);
                rl_build_log.setVisibility(View.GONE);
                ll_item_1.setVisibility(View.GONE);
                ll_item_2.setVisibility(View.GONE);
            } else {
                ll_content.setVisibility(View.VISIBLE);
                iv_bottom.setVisibility(View.GONE);
                rl_build_log.setVisibility(View.GONE);
                ll_item_1.setVisibility(View.GONE);
                ll_item_2.setVisibility(View.GONE);
                if (commissionCountBean != null) {
                    if (Integer.parseInt(commissionCountBean.count.yd_count) > 0) {
                        tv_right_num.setText(commissionCountBean.count.yd_count + "");
                        tv_right_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_right_num.setVisibility(View.GONE);
                    }
                } else {
                    tv_right_num.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        SpUtils instance = SpUtils.getInstance(context);
        String contract_type = instance.get("contract_type", "");

        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_change_business_manage:
                //变更洽商管理
                if ("1".equalsIgnoreCase(contract_type) && Util.isAiManage(context)) {
                    ToastUtils.shortgmsg(context, "付费使用");
                } else {
                    startActivity(new Intent(context, ChangeAgreementSignTaskListActivity.class));
                }
                break;
            case R.id.iv_cost_control:
                // These four unit roles open purchase management. Every other unit goes to
                // Util.openContracts.
                if (Util.isCurrentUnitIsShigongfang(context) || Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsShenJi(context) || Util.isCurrentUnitIsJianli(context)) {
                    startActivity(new Intent(context, PurchaseManageActivity.class));
                } else {
                    Util.openContracts(context);
                }
                break;

            case R.id.iv_monthly_pricing:
                //月度计价
                if ("1".equalsIgnoreCase(contract_type) && Util.isAiManage(context)) {
                    ToastUtils.shortgmsg(context, "付费使用");
                } else {
                    intent = new Intent(context, MonthlyPricingActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("unit_id", unit_id);
                    startActivity(intent);
                }
                break;
            // The bottom image takes the shared listener, but a tap does nothing.
            case R.id.iv_bottom:
                break;
            case R.id.iv_work_report:
                intent = new Intent(context, WorkReportActivity.class);
                intent.putExtra("projectInfo", projectInfo);
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
                break;
            case R.id.iv_month_week:
                // Unit types 5, 6, 9 and 17 get no navigation from this tile. This matches the
                // layouts above, which hide or gray out these tiles for those types.
                if (!"6".equals(unit_tupe) && !"5".equals(unit_tupe) && !"9".equals(unit_tupe)
                        && !"17".equals(unit_tupe)) {
                    intent = new Intent(context, MonthWeekDayReportActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("projectinfo", projectInfo);
                    startActivity(intent);
                }
                break;
            case R.id.iv_log:
                if (!"6".equals(unit_tupe) && !"5".equals(unit_tupe) && !"9".equals(unit_tupe)
                        && !"17".equals(unit_tupe)) {
                    startActivity(new Intent(getActivity(), JournalManageActivity.class));
                }
                break;
            case R.id.iv_schedule_contract_bidding://招投标
                // Fetches permissions first. The paid-use check only runs in toSchedule, after the
                // request ends.
                getAuth();

                break;
            case R.id.iv_counting_guest:
                // Owner, supervision and contractor units open the budget screen directly. Other
                // units must accept the disclaimer dialog first.
                if (Util.isCurrentUnitIsJiafang(context) ||Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
                    startActivity(new Intent(context, CostBudgetActivity.class));
                }else{
                    Util.showDialog(getActivity(), 3, "用户须知",
                            "１、该服务由算客工场提供，对于该服务内容，本平台不提供任何形式的明示或默示的关于内容的正确性、完整性、及时性、有效性、稳定性、可用性、不侵犯他人权利等方面的保证。\n" +
                                    "2.本平台不对因使用该服务而导致的任何损失承担任何责任，也不对任何因该服务提供的资料不充分、不完整或未能提供特定资料产生的任何损失承担任何责任。\n" +
                                    "3.本平台仅为方便用户而提供该服务链接，并不表示承担该服务内容或使用上的责任。"
                            , "取消", "我知道了", null, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, CountingGuestWebViewActivity.class);
                                    startActivity(intent);
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    private String level;

    /**
     * The progress dialog is dismissed on every callback path. Errors and timeouts still navigate,
     * but with empty permission values.
     */
    private void getAuth() {
        Dialog dialog = Util.createProgressDialog(context, "获取权限");
        Util.showDialog(dialog, context);

        // The project group id comes from shared preferences here, not from the fragment arguments
        // used elsewhere, so the two can differ.
        String project_goup_id = SpUtils.getInstance(context).get("project_group_id", "");
        SmGroupMemberListModel.getSmGroupMemberAuthority1(context, project_goup_id, "10", 1, new OnRequestListener<GetSmGroupMemberAuthority>() {
            @Override
            public void onSuccess(GetSmGroupMemberAuthority response) {
                dialog.dismiss();
                toSchedule(response.authority, response.setting_status);
            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                toSchedule(null, null);
            }

            @Override
            public void onTimeOut(String msg) {
                dialog.dismiss();
                toSchedule(null, null);
            }
        });
    }

    /**
     * Null authority and setting_status are sent as "", so the bidding screen always receives a
     * string extra for both keys. file_module is passed as the int 1. Nothing opens once the
     * user has left the screen.
     */
    public void toSchedule(String authority, String setting_status) {
        if (!isAdded()) {
            return;
        }
        String contract_type = SpUtils.getInstance(context).get("contract_type", "");
        if ("1".equalsIgnoreCase(contract_type) && Util.isAiManage(context)) {
            ToastUtils.shortgmsg(context, "付费使用");
        } else {
            Intent intent = new Intent(context, ScheduleContractBiddingActivity.class);
            intent.putExtra("project_group_id", project_group_id);
            intent.putExtra("file_module", 1);
            if (authority != null) {
                intent.putExtra("authority", authority);
            } else {
                intent.putExtra("authority", "");
            }
            if (setting_status != null) {
                intent.putExtra("setting_status", setting_status);
            } else {
                intent.putExtra("setting_status", "");
            }
            startActivity(intent);
        }
    }

    private RelativeLayout rl_build_log;

}
