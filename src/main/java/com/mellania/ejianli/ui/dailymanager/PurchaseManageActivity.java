package com.mellania.ejianli.ui.dailymanager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmGroupMemberAuthority;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.SmGroupMemberListModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.engineeringrecruitment.EngineeringRecruitmentActivity;
import com.mellania.ejianli.ui.schedule.ScheduleContractBiddingActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购管理
 */
public class PurchaseManageActivity extends BaseActivity {
    private SuperRecyclerView super_recycler_view;
    private List<NineInfo> dataList = new ArrayList<>();
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void initData() {
        setBaseTitle("采购管理");

        NineInfo nineInfo = new NineInfo();
        nineInfo.name = "合约招采计划";
        nineInfo.id = 1;
        nineInfo.image = R.drawable.purchase_manage_icon1;
        NineInfo nineInfo2 = new NineInfo();
        nineInfo2.name = "合同管理";
        nineInfo2.id = 2;
        nineInfo2.image = R.drawable.purchase_manage_icon2;
        NineInfo nineInfo3 = new NineInfo();
        nineInfo3.name = "物料管理";
        nineInfo3.id = 3;
        nineInfo3.image = R.drawable.purchase_manage_icon3;
        NineInfo nineInfo4 = new NineInfo();
        nineInfo4.name = "项目招采";
        nineInfo4.id = 4;
        nineInfo4.image = R.drawable.purchase_manage_icon4;

        // Which entries appear depends on the current unit type. A Jianli unit gets only ids 2 and
        // 3. Other units get 1, 2 and 4, plus 3 when Shigongfang, GongYingShang or Jiafang.
        if (!Util.isCurrentUnitIsJianli(context)) {
            dataList.add(nineInfo);
        }
        dataList.add(nineInfo2);
        if (Util.isCurrentUnitIsShigongfang(context) || Util.isCurrentUnitIsGongYingShang(context) || Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsJianli(context)) {
            dataList.add(nineInfo3);
        }
        if (!Util.isCurrentUnitIsJianli(context)) {
            dataList.add(nineInfo4);
        }
        // The adapter is set after the list is complete. The list is never changed afterwards, so
        // no change notification is needed.
        super_recycler_view.setAdapter(new DeviceAdapter());
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).get("plan_project_id", "");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {


        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);

        super_recycler_view.addItemDecoration(new DividerItemDecoration(
                context,
                1));

        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Dispatch uses the entry id, not the position, because filtering shifts
                        // positions. Ids must stay in step with the cases here.
                        switch (dataList.get(position).id) {
                            case 1:
                                getAuth();
                                break;
                            case 2:
                                Util.openContracts(context);
                                break;
                            case 3:
                                Util.startToMaterialActivity(context);
                                break;
                            case 4:
                                startActivity(new Intent(context, EngineeringRecruitmentActivity.class)
                                        .putExtra("noShowTopTwo", true));
                                break;

                        }

                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
    }



    class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
            return new LocalViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            NineInfo nineInfo = dataList.get(position);
            // Items show only the icon, set as the view background. The name is not displayed.
            holder.iv_icon.setBackgroundResource(nineInfo.image);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon;
        public ImageView iv_alert;


        public LocalViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }


    private void getAuth() {
        Dialog progressDialog = Util.createProgressDialog(context, "获取权限");
        Util.showDialog(progressDialog, context);
        // This local shadows the field. The authority query uses the "project_group_id"
        // preference, while toSchedule sends the field read from "plan_project_id".
        String  project_group_id =  SpUtils.getInstance(context).get("project_group_id", "");
        SmGroupMemberListModel.getSmGroupMemberAuthority(context, project_group_id,"10",
                new OnRequestListener<GetSmGroupMemberAuthority>() {

                    @Override
                    public void onSuccess(GetSmGroupMemberAuthority result) {
                        // The dialog is dismissed on every outcome. Error and timeout still open
                        // the schedule with empty authority and status.
                        progressDialog.dismiss();

                        toSchedule(result.authority, result.setting_status);

                    }

                    @Override
                    public void onError(String res) {
                        progressDialog.dismiss();
                        toSchedule(null, null);

                    }

                    @Override
                    public void onTimeOut(String res) {
                        progressDialog.dismiss();
                        toSchedule(null, null);

                    }
                });
    }

    /**
     * Null arguments become "", so the target always gets non-null string extras. When
     * contract_type is "1" and isAiManage holds, only a toast is shown.
     */
    public void toSchedule(String authority, String statuss) {

        if ("1".equalsIgnoreCase(SpUtils.getInstance(context).get("contract_type", "")) && Util.isAiManage(context)) {
            ToastUtils.shortgmsg(context, "付费使用");
        } else {
            Intent inten = new Intent(context, ScheduleContractBiddingActivity.class);
            inten.putExtra("project_group_id", project_group_id);
            inten.putExtra("file_module", 1);
            if (authority != null) {
                inten.putExtra("authority", authority);
            } else {
                inten.putExtra("authority", "");
            }
            if (statuss != null) {
                inten.putExtra("setting_status", statuss);
            } else {
                inten.putExtra("setting_status", "");
            }
            startActivity(inten);

        }
    }
}
