package com.mellania.ejianli.ui.dailymanager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.AgreementListBean;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.bean.WorkLoadCommissionCountBean;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.workloadmanage.WorkLoadManageActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists two fixed tiles. The second, at position 1, carries a pending-work count badge fetched
 * from the server on every resume.
 */
public class CostBudgetActivity extends BaseActivity {
    private List<NineInfo> dataList = new ArrayList<>();
    private String project_group_id;
    private SuperRecyclerView super_recycler_view;
    private DeviceAdapter deviceAdapter;
    private WorkLoadCommissionCountBean workLoadCommissionCountBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        // The transparent status bar is only applied from API 21 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        // bindViews must run before setListener and initData, because both use the recycler view
        // it looks up.
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void initData() {
        setBaseTitle("成本预算");
        // The ids 1 and 2 drive the click switch. List order decides which tile gets the badge:
        // position 1 must stay the workload tile.
        NineInfo nineInfo1 = new NineInfo();
        nineInfo1.name = "算客工厂";
        nineInfo1.id = 1;
        nineInfo1.image = R.drawable.custome_counting_factory_icon;

        NineInfo nineInfo2 = new NineInfo();
        nineInfo2.name = "工作量管理";
        nineInfo2.id = 2;
        nineInfo2.image = R.drawable.work_manage_icon;

        dataList.add(nineInfo1);
        dataList.add(nineInfo2);

        deviceAdapter = new DeviceAdapter();
        super_recycler_view.setAdapter(deviceAdapter);

    }

    private void fetchIntent() {
        // Read from the "plan_project_id" preference. getTypeNum reads "project_group_id" on its
        // own.
        project_group_id = SpUtils.getInstance(context).get("plan_project_id", "");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Clicks dispatch on the item id, not the position, so reordering the list
                        // keeps each tile's action.
                        switch (dataList.get(position).id) {
                            case 1:
                                getCountingGuestData();
                                break;
                            case 2:
                                Intent intent = new Intent(context, WorkLoadManageActivity.class);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing in onResume updates the badge after returning from WorkLoadManageActivity.
        getTypeNum();
    }

    private void getTypeNum() {
        String token = SpUtils.getInstance(context).get("token", null);
        String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
        String getBacklogWorkeAmountCount = ConstantUtils.getBacklogWorkeAmountCount;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("projectGroupId", projectGroupId);
        HttpHandler sendThread = httpUtils.send(HttpRequest.HttpMethod.GET, getBacklogWorkeAmountCount, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // loadSuccess runs before parsing, whatever errcode the response carries.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as the string "200". A non-200 reply leaves the previous
                    // count on screen.
                    if (errcode.equals("200")) {
                        workLoadCommissionCountBean = JsonUtils.ToGson(msg, WorkLoadCommissionCountBean.class);
                        if (workLoadCommissionCountBean != null) {
                            // A full rebind redraws the badge on position 1 from the new bean.
                            deviceAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
        addXUtilThread(sendThread);
    }

    class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_image, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            holder.iv_icon.setBackgroundResource(dataList.get(position).image);
            // Badge rules: above 99 shows "99+", 1 to 99 shows the value as sent, 0 or less hides
            // it. For example "150" gives "99+", "7" gives "7" and "0" gives none. Before the
            // first response, the badge keeps its layout default.
            if (position == 1) {
                // 任务
                if (workLoadCommissionCountBean != null) {
                    if (Util.parseInt(workLoadCommissionCountBean.backlogCount) > 99) {
                        holder.tv_count.setText("99+");
                        holder.tv_count.setVisibility(View.VISIBLE);
                    } else if (Util.parseInt(workLoadCommissionCountBean.backlogCount) <= 99 && Util.parseInt(workLoadCommissionCountBean.backlogCount) > 0) {
                        holder.tv_count.setVisibility(View.VISIBLE);
                        String count = Util.parseInt(workLoadCommissionCountBean.backlogCount) == 0 ? "" : workLoadCommissionCountBean.backlogCount;
                        holder.tv_count.setText(count);
                    } else {
                        holder.tv_count.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon;
        public TextView tv_count;
        public LinearLayout ll_item;

        public LocalViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }

    /**
     * 获取算客工厂信息
     */
    private void getCountingGuestData() {
        // The type list is sent as its toString() form, so the server receives
        // "[UserInstructionsOf3kgc]".
        Dialog progressDialog = Util.createProgressDialog(context, "获取权限");

        List<String> agreementTypeList = new ArrayList<>();
        agreementTypeList.add("UserInstructionsOf3kgc");

        Util.showDialog(progressDialog, context);
        BaseModel.getAgreementTypes(context, new OnRequestListener<AgreementListBean>() {
            @Override
            public void onSuccess(AgreementListBean agreementListBean) {
                progressDialog.dismiss();
                // A null or empty type list shows "no data" and opens nothing.
                if (Util.isListNotNull(agreementListBean.types)) {
                    // 请求数据正常
                    Intent intent;
                    // Only the first returned type is checked. Status "1" goes straight to the web
                    // view. Otherwise the agreement page opens with its title, its URL and, when
                    // present, the agreement id.
                    if (agreementListBean.types.get(0).user != null && "1".equals(agreementListBean.types.get(0).user.status)) {
                        // 已经注册过
                        intent = new Intent(context, CountingGuestWebViewActivity.class);
                    } else {
                        //首次 注册
                        intent = new Intent(context, AgreementWebViewActivity.class);
                        intent.putExtra("title", agreementListBean.types.get(0).value);
                        intent.putExtra("url", agreementListBean.types.get(0).url);
                        if (agreementListBean.types.get(0).agreement != null) {
                            intent.putExtra("id", agreementListBean.types.get(0).agreement.id);
                        }
                    }
                    startActivity(intent);

                } else {
                    ToastUtils.show("暂无数据");
                }
            }

            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                ToastUtils.show(message);
            }

            // A timeout closes the dialog without telling the user.
            @Override
            public void onTimeOut(String message) {
                progressDialog.dismiss();

            }
        }, agreementTypeList.toString(), Util.getLocalUserId(context));
    }


}
