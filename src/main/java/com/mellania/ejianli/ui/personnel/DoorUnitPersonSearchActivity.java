package com.mellania.ejianli.ui.personnel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.DoorUnitDataListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：考勤统计查找
 */

public class DoorUnitPersonSearchActivity extends BaseActivity implements OnMoreListener {
    private SuperRecyclerView super_recycler_view;
    private Dialog dialog;
    private CheckAdapter checkAdapter;
    private DoorUnitDataListBean doorUnitDataListBean;
    private String project_group_id;
    private TextView tv_search;
    private EditText edit_number;
    private String contractorId;
    private String date;
    private LinearLayout ll_hint;
    private int pageIndex = 0;
    private int pageSize = 20;
    private boolean isFirst;
    private List<DoorUnitDataListBean.WorkBean> workBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_door_unit_person_search);
        bindViews();
        fetchIntent();
        bindListener();
        setBaseTitle("人员搜索");
        // Nothing is loaded here, so the list stays empty until the first search. That search
        // shows the progress dialog.
        isFirst = true;
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        contractorId = intent.getStringExtra("contractorId");
        date = intent.getStringExtra("date");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        tv_search = (TextView) findViewById(R.id.tv_search);
        edit_number = (EditText) findViewById(R.id.edit_number);
        ll_hint = (LinearLayout) findViewById(R.id.ll_hint);
    }

    private void bindListener() {
        tv_search.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        super_recycler_view.setOnMoreListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                Intent intent = new Intent(context, DoorUnitPersonDetailActivity.class);
                // The position indexes workBeanList, the same list the adapter binds from.
                intent.putExtra("workerId", workBeanList.get(position).workerId);
                intent.putExtra("name", workBeanList.get(position).name);
                intent.putExtra("genderName", workBeanList.get(position).genderName);
                intent.putExtra("workerTypeName", workBeanList.get(position).workerTypeName);
                intent.putExtra("teamName", workBeanList.get(position).teamName);
                intent.putExtra("date", date);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View childView, int position) {
            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_search) {//搜索按钮
            // Resetting to 0 makes the next request page 1, which replaces the list instead of
            // appending to it.
            pageIndex = 0;//表示初始化
            isFirst = true;
            getSignData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // isFirst is left unchanged, so a reload shows no new progress dialog once one has been
        // created.
        pageIndex = 0;//表示初始化
        getSignData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The load-more spinner is hidden at once, so the next page loads without it.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // More pages are requested only while fewer items are held than the server total. With 45
        // records and pageSize 20, pages 1, 2 and 3 load, and the list stops at 45. This relies on
        // doorUnitDataListBean being set by an earlier successful response.
        if (workBeanList.size() < doorUnitDataListBean.totalRecorder) {
            getSignData();
        }
    }

    /**
     * Each holder looks up its three text views once per inflated row.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name, tv_count, tv_group;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_group = (TextView) itemView.findViewById(R.id.tv_group);
        }
    }

    /**
     * 功能：适配器
     */
    class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_door_unit_data, parent, false);// 解析xml文件生成view对象
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            DoorUnitDataListBean.WorkBean workBean = workBeanList.get(position);
            holder.tv_name.setText(workBean.name);
            holder.tv_group.setText(workBean.teamName);
            // The count is the number of attendance entries. A null or empty list shows 0.
            if (Util.isListNotNull(workBean.attendances)) {
                holder.tv_count.setText(workBean.attendances.size() + "");
            } else {
                holder.tv_count.setText("0");
            }
        }

        @Override
        public int getItemCount() {
            return workBeanList.size();
        }
    }

    private void getSignData() {
        // pageIndex is raised before the request, so the first request after a reset asks for page
        // 1. Both failure paths lower it again, so a retry asks for the same page. For example,
        // after pages 1 and 2 have loaded it is 2; a failed page-3 request brings it back to 2.
        pageIndex++;
        // The dialog is created only for the first request after opening the screen or pressing
        // search. Later pages reuse and dismiss that same dialog.
        if (isFirst) {
            dialog = Util.createProgressDialog(context, "提交...");
            Util.showDialog(dialog, context);
            isFirst = false;
        }
        HttpUtils client = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("projectGroupId", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // workerName is sent only when the trimmed text is non-empty. An empty box searches by
        // project group and contractor alone.
        if (!StringUtil.isNullOrEmpty(edit_number.getText().toString().trim())) {
            params.addQueryStringParameter("workerName", edit_number.getText().toString().trim());
        }
        params.addQueryStringParameter("contractorId", contractorId);
        client.send(HttpRequest.HttpMethod.GET, ConstantUtils.workers, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                // A failure on page 1 logs the message and asks the user to check the connection.
                // Failures on later pages only show a short toast.
                if (pageIndex == 1) {
                    UtilLog.e("tag", msg.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
                super_recycler_view.setLoadingMore(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {// 请求成功
                        doorUnitDataListBean = JsonUtils.ToGson(msg, DoorUnitDataListBean.class);
                        // A zero total hides the hint and the list on any page, not just the
                        // first.
                        if (doorUnitDataListBean.totalRecorder > 0) {
                            if (pageIndex == 1) {
                                workBeanList.clear();//清除原本的list
                                // The server's list becomes the backing list. The adapter reads
                                // workBeanList when it binds, so later pages appended here show
                                // after notifyDataSetChanged.
                                workBeanList = doorUnitDataListBean.workers;
                                checkAdapter = new CheckAdapter();
                                super_recycler_view.setAdapter(checkAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (doorUnitDataListBean.workers != null) {
                                    workBeanList.addAll(doorUnitDataListBean.workers);
                                }
                                checkAdapter.notifyDataSetChanged();
                            }
                            ll_hint.setVisibility(View.VISIBLE);
                            super_recycler_view.setVisibility(View.VISIBLE);
                        } else {
                            ll_hint.setVisibility(View.GONE);
                            super_recycler_view.setVisibility(View.GONE);
                            com.mellania.utils.ToastUtils.show("未搜索到相关人员");
                        }
                    } else {//请求失败
                        if (pageIndex == 1) {
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        // A non-200 errcode rolls back the page the same way a network failure
                        // does.
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });//通过GET方式请求网络数据
    }
}
