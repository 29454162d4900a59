package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.SalaryMonthListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of salary records for one unitpay_id, titled with the year and month the caller
 * passes in. Pull-to-refresh reloads page 1, and scrolling to the end appends the next page.
 */
public class WorkSalaryListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private View view_top;
    private TextView tv_title;
    private String unitpay_id;
    private ImageView iv_back;
    private String token;
    private SuperRecyclerView super_recycler_view;
    /**
     * 1-based number of the last page requested. getData increments it before sending, so 0 means
     * the next call asks for page 1.
     */
    private int pageIndex;
    private int pageSize = 20;
    /**
     * True only until the first request of a full load, so the full-screen loading state shows
     * once and not on refresh or paging.
     */
    private boolean isFirst = true;
    private SalaryMonthListBean salaryMonthListBean;
    /**
     * Holds every page loaded so far, in server order. The adapter and the item click handler both
     * index it by position.
     */
    private ArrayList<SalaryMonthListBean.RecordBean> recordBeanList = new ArrayList<>();
    private WorkSalaryAdapter workSalaryAdapter;
    private String year;
    private String month;
    private TextView tv_file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_work_salary_list, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        // Extras must be read before getData, which sends unitpay_id, and before the title is
        // built from year and month.
        fetchIntent();

        bindViews();

        setListener();

        getData();
        tv_title.setText(year + "年" + month + "月·工资详情");
    }

    private void fetchIntent() {
        unitpay_id = getIntent().getStringExtra("unitpay_id");
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        view_top = findViewById(R.id.view_top);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_file = (TextView) findViewById(R.id.tv_file);

        // The status bar spacer is only shown where the status bar is made transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_file.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);


        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(context, WorkSalaryDetailActivity.class);
                        // Position maps straight into recordBeanList because the adapter renders
                        // that list one row per record.
                        intent.putExtra("record_id", recordBeanList.get(position).record_id);
                        intent.putExtra("user_name", recordBeanList.get(position).user_name);
                        intent.putExtra("year", year);
                        intent.putExtra("month", month);
                        startActivity(intent);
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
            case R.id.tv_file:
                Intent intent = new Intent(this, WorkSalaryFileActivity.class);
                intent.putExtra("unitpay_id", unitpay_id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reset to 0 so getData's increment requests page 1, which replaces the list instead of
        // appending to it.
        pageIndex = 0;
        // Brings back the full-screen loading state for this retry.
        isFirst = true;
        getData();
    }

    private void getData() {
        // Read on every request, so a token stored since the last call is picked up.
        token = SpUtils.getInstance(context).get("token", null);
        // Advanced before the request is built. Failure paths step it back so the same page is
        // asked for again.
        pageIndex++;
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("unitpay_id", unitpay_id);
        requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
        requestParams.addQueryStringParameter("pageSize", pageSize + "");

        UtilLog.e("tag", unitpay_id + "");

        HttpUtils httpUtils = new HttpUtils();
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUnitpayRecordList, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("getQHPatrolThirdLists", msg);
                // A failed first page has nothing on screen, so it shows the no-network state.
                // Later pages keep the loaded rows and only show a toast.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // Undo the increment so the next refresh or scroll retries this page.
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.e("tag", result.result.toString());
                String errcode = null;
                String msg;
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    errcode = jsonObject.getString("errcode");
                    msg = jsonObject.getString("msg");
                    // errcode arrives as a string, and success is exactly "200". Any other value
                    // is handled as a failed request.
                    if (errcode.equals("200")) {
                        salaryMonthListBean = JsonUtils.ToGson(msg, SalaryMonthListBean.class);
                        // A total of 0 shows the empty state and leaves the list and adapter
                        // untouched.
                        if (salaryMonthListBean.totalRecorder > 0) {
                            loadSuccess();

                            // Page 1 replaces the data and attaches a new adapter, so a refresh
                            // never appends to old rows. Later pages append and notify the
                            // existing adapter.
                            if (pageIndex == 1) {
                                recordBeanList.clear();
                                recordBeanList.addAll(salaryMonthListBean.record_list);
                                workSalaryAdapter = new WorkSalaryAdapter();
                                super_recycler_view.setAdapter(workSalaryAdapter);
                                // Clears any load-more indicator left over from before the
                                // refresh.
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (salaryMonthListBean.record_list != null) {
                                    recordBeanList.addAll(salaryMonthListBean.record_list);
                                }
                                workSalaryAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        // Same rollback as onFailure, so a server error on a page does not skip
                        // that page.
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Back to page 1. isFirst stays false, so only the swipe indicator shows.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The more-progress footer is hidden, so paging runs without a footer spinner.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Stops paging once all totalRecorder rows are loaded. With 45 records and pageSize 20,
        // pages 1 to 3 load; after that 45 < 45 is false and no request is sent.
        if (recordBeanList.size() < salaryMonthListBean.totalRecorder) {
            getData();
        }
    }

    /**
     * Binds one row per entry of recordBeanList. The list is filled and cleared only by the
     * activity's request callbacks.
     */
    class WorkSalaryAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_salary_person, parent, false);
            return new LocalViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            SalaryMonthListBean.RecordBean recordBean = recordBeanList.get(position);
            holder.tv_person_num.setText("身份证：" + recordBean.identity_number);
            holder.tv_name.setText(recordBean.user_name);
            holder.tv_salary.setText("实发工资：" + recordBean.real_wages + "元");
        }

        @Override
        public int getItemCount() {
            return recordBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_person_num;
        public TextView tv_name;
        public TextView tv_salary;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_person_num = (TextView) itemView.findViewById(R.id.tv_person_num);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_salary = (TextView) itemView.findViewById(R.id.tv_salary);
        }
    }
}
