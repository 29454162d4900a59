package com.mellania.ejianli.ui.dailymanager.powermonitoring;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.PowerAlertRecordListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the power alert records for the single day passed as year, month and day extras. Tapping a
 * record opens either the deal screen or the detail screen.
 */
public class PowerAlertRecordDayActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    private SuperRecyclerView super_recycler_view;
    private String project_group_id;
    private String user_id;
    private PowerAlertRecordListBean powerAlertRecordListBean;
    private String year;
    private String month;
    private String day;
    private List<PowerAlertRecordListBean.RecordBean> recordBeanList;
    private CheckAdapter checkAdapter;
    private ImageView iv_back;
    private View view_top;
    /**
     * Only the first load, and a reload after an error, show the full-screen loading state.
     * Pull-to-refresh and post-deal reloads fetch silently.
     */
    private boolean isFirst = true;

    private static final int DETAIL_UPDATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_alert_record_day, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(PowerAlertRecordDayActivity.this).getString("project_group_id", "");
        user_id = SpUtils.getInstance(PowerAlertRecordDayActivity.this).getString("user_id", "");
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        day = getIntent().getStringExtra("day");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        super_recycler_view = findViewById(R.id.super_recycler_view);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(
                R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(
                context, LinearLayoutManager.VERTICAL));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes recordBeanList, the same list the current adapter was built
                // from.
                PowerAlertRecordListBean.RecordBean recordBean = recordBeanList.get(position);
                // Status "1" records open the deal screen, and only when the stored user_id
                // matches the record's user_id. Other users get a toast. Every other status opens
                // the read-only detail screen.
                if ("1".equals(recordBean.status)) {
                    if (user_id.equals(recordBean.user_id)) {
                        Intent intent = new Intent(context, PowerAlertRecordDealActivity.class);
                        intent.putExtra("smart_electric_box_task_id", recordBean.smart_electric_box_task_id);
                        startActivityForResult(intent, DETAIL_UPDATE);
                    } else {
                        ToastUtils.shortgmsg(context, "只有负责人才可以处理！");
                    }
                } else {
                    Intent intent = new Intent(context, PowerAlertRecordDetailActivity.class);
                    intent.putExtra("smart_electric_box_task_id", recordBean.smart_electric_box_task_id);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is refetched only when the deal screen reports RESULT_OK. Backing out without a
        // result leaves the current rows in place.
        if (requestCode == DETAIL_UPDATE && resultCode == Activity.RESULT_OK) {
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Resetting the flag makes the reload show the loading state again.
        isFirst = true;
        getData();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    private void getData() {
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        // This local shadows the field read in fetchIntent, so the query always uses the value
        // stored at call time.
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        StringBuilder beginTime = new StringBuilder();
        beginTime.append(year);
        beginTime.append("年");
        beginTime.append(month);
        beginTime.append("月");
        beginTime.append(day);
        beginTime.append("日");
        // Year, month and day from the intent are joined with the 年/月/日 markers and converted with
        // the ZI_YMD pattern into the "time" query value.
        String time = TimeTools.createTime(beginTime.toString(), TimeTools.ZI_YMD);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("status", "0");
        params.addQueryStringParameter("time", time);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getElectricBoxTasks, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("tag", msg.toString());
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading state is cleared before parsing, so a server error code or an empty
                // task list replaces it with the no-network or no-data view.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        powerAlertRecordListBean = JsonUtils.ToGson(msg, PowerAlertRecordListBean.class);
                        // A null or empty task list shows the no-data view. recordBeanList and the
                        // adapter keep whatever the previous successful load set.
                        if (powerAlertRecordListBean.tasks != null && powerAlertRecordListBean.tasks.size() > 0) {
                            recordBeanList = powerAlertRecordListBean.tasks;
                            // Each successful load builds a fresh adapter over the new list
                            // instead of notifying the old one.
                            checkAdapter = new CheckAdapter();
                            super_recycler_view.setAdapter(checkAdapter);
                            super_recycler_view.setLoadingMore(false);
                        } else {
                            loadNoData();
                        }
                    } else {
                        // A non-200 errcode shows the no-network view and toasts the server's msg
                        // text.
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds rows from recordBeanList. getItemCount follows that list's size.
     */
    class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_alert_record, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            PowerAlertRecordListBean.RecordBean recordBean = recordBeanList.get(position);
            holder.tv_title.setText(recordBean.device_num);
            // Status "1" rows show inser_time. All others show update_time under the
            // processing-time label. An empty timestamp leaves only the label.
            if ("1".equals(recordBean.status)) {
                if (!TextUtils.isEmpty(recordBean.inser_time)) {
                    holder.tv_time.setText("时间：" + TimeTools.parseTime(recordBean.inser_time, TimeTools.BAR_YMD_HM));
                } else {
                    holder.tv_time.setText("时间：");
                }
            } else {
                if (!TextUtils.isEmpty(recordBean.update_time)) {
                    holder.tv_time.setText("处理时间：" + TimeTools.parseTime(recordBean.update_time, TimeTools.BAR_YMD_HM));
                } else {
                    holder.tv_time.setText("处理时间：");
                }

            }
            // Only status "2" gets the blue "已处理" label. Every other value, including "1" and
            // null, gets the red "未处理" label, so the list never shows a third state.
            if ("2".equals(recordBean.status)) {//已处理
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("已处理");
                holder.tv_status.setTextColor(getResources().getColor(R.color.blue_3aace9));
            } else {
                holder.tv_status.setText("未处理");
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setTextColor(getResources().getColor(R.color.bg_red));
            }

        }

        @Override
        public int getItemCount() {
            return recordBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {


        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_status;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_status = itemView.findViewById(R.id.tv_status);

        }
    }
}
