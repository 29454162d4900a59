package com.mellania.ejianli.ui.dailymanager.commission;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.JianliQuarterlyReportResponse;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.dailymanager.jianlireport.AddJianliQuarterlyReportActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the current user's quarterly reports for the stored project group. Pulling down reloads
 * the list, and tapping a row opens that report.
 */
public class CommissionJianliQuarterReportFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View view;
    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<JianliQuarterlyReportResponse.Reports> mAdapter;
    private String mProjectId;
    private String mToken;
    private String mUserId;
    private ArrayList<JianliQuarterlyReportResponse.Reports> mData = new ArrayList<>();

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    private void initDatas() {
        mUserId = SpUtils.getInstance(context).get("user_id", null);
        mProjectId = SpUtils.getInstance(context).get("project_group_id", null);
        mToken = SpUtils.getInstance(context).get("token", null);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        super_recycler_view.setRefreshListener(this);
        setAdapterData();
        getData();
    }

    private void setAdapterData() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BaseRecyclerViewAdapter<JianliQuarterlyReportResponse.Reports>(context, mData, R.layout.item_jinali_quarterly_report) {
            @Override
            public void convert(ViewHolder holder, JianliQuarterlyReportResponse.Reports reports) {
                // Quarters 1 to 4 map to Chinese numerals. Any other value leaves the numeral
                // empty, so a row reads "<year>第季度".
                int quarter = reports.quarter;
                String capital = "";
                switch (quarter) {
                    case 1:
                        capital = "一";
                        break;
                    case 2:
                        capital = "二";
                        break;
                    case 3:
                        capital = "三";
                        break;
                    case 4:
                        capital = "四";
                        break;
                }
                String curUserName = reports.curUserName;
                // With no executor name, only the label is shown.
                holder.setText(R.id.tv_executor, curUserName != null ? "执行人：" + curUserName : "执行人：");
                View view = holder.getView(R.id.view_status);
                int status = reports.status;
                // Status 0 hides the dot, 2 shows it blue and 1 shows it red. Any other non-zero
                // status makes it visible without setting its background.
                if (status == 0) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    if (status == 2) {
                        view.setBackgroundResource(R.drawable.base_cicle_blue);
                    } else if (status == 1) {
                        view.setBackgroundResource(R.drawable.shape_dot_red);
                    }

                }
                holder.setText(R.id.tv_item_name, reports.year + "第" + capital + "季度");
            }
        };
        super_recycler_view.setAdapter(mAdapter);
    }


    private void getData() {
        // The dialog is dismissed in both callbacks. A refresh or reload therefore shows it again
        // until the response arrives.
        final Dialog dialog = Util.createProgressDialog(context, "正在同步...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", mToken);
        params.addQueryStringParameter("projectGroupId", mProjectId);
        params.addQueryStringParameter("curUser", mUserId);
        // year and finish are always sent as "0".
        params.addQueryStringParameter("year", "0");
        params.addQueryStringParameter("finish", "0");
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.supervisionQuarterReport, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("getTaskFilingCatalogue", e.toString());
                dialog.dismiss();
                super_recycler_view.getSwipeToRefresh().setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getTaskFilingCatalogue", responseInfo.result);
                // Dismissed before parsing, so a parse failure below never leaves the dialog open.
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // Only errcode "200" touches the list. Any other code keeps the rows already
                    // shown. The msg field holds the JSON that is parsed into the bean.
                    if (errcode.equals("200")) {
                        JianliQuarterlyReportResponse bean = JsonUtils.ToGson(msg, JianliQuarterlyReportResponse.class);
                        List<JianliQuarterlyReportResponse.Reports> reportsList = bean.reports;
                        // Clearing first makes a refresh replace the rows instead of appending. A
                        // null or empty reports list ends with an empty list.
                        mData.clear();
                        if (reportsList != null && reportsList.size() > 0) {
                            mData.addAll(reportsList);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    private void bindListener() {
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mData, the same list the adapter renders.
                JianliQuarterlyReportResponse.Reports item = mData.get(position);
                TextView itemTitleView = view.findViewById(R.id.tv_item_name);
                Intent intent = new Intent();
                intent.setClass(context, AddJianliQuarterlyReportActivity.class);
                intent.putExtra("year", item.year);
                intent.putExtra("quarter", item.quarter);
                intent.putExtra("status", item.status);
                intent.putExtra("reportId", item.supervisionQuarterReportId);
                // The title sent on is the row's rendered text, such as "<year>第三季度".
                intent.putExtra("title", itemTitleView.getText().toString());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    @Override
    public void onRefresh() {
        getData();
    }

}
