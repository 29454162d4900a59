package com.mellania.ejianli.ui.personnel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.DoorTypeDataListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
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
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员动态详情
 */
public class DoorTypeDataFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    View view;
    private SuperRecyclerView super_recycler_view;
    private CheckAdapter checkAdapter;
    private String date;
    private String contractorId;
    private TextView tv_time;

    /**
     * Both values go into the arguments Bundle so they are kept if the fragment is recreated. The
     * keys must match the ones read in onAttach.
     */
    public static DoorTypeDataFragment newInstance(String contractorId, String date) {
        DoorTypeDataFragment fragment = new DoorTypeDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contractorId", contractorId);
        bundle.putString("date", date);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // These are read in onAttach, so date and contractorId are set before initView and before
        // the onResume request uses them.
        date = bundle.getString("date");
        contractorId = bundle.getString("contractorId");
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_team_unit_data, 0, R.id.ll_all);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        super_recycler_view = view.findViewById(R.id.super_recycler_view);
        tv_time = view.findViewById(R.id.tv_time);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {

        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);

        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));

        super_recycler_view.setRefreshListener(this);
    }

    /**
     * 绑定事件
     */
    private void bindListener() {

        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads every time the fragment resumes, not only on first display, so coming back
        // to the screen refetches the day's data.
        getSignData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Setting isFirst to true makes getSignData show the full-screen loading state again.
        isFirst = true;
        getSignData();
    }

    @Override
    public void onRefresh() {
        getSignData();
    }

    private DoorTypeDataListBean doorTypeDataListBean;
    private List<DoorTypeDataListBean.WorkTypeBean> workTypeBeanList = new ArrayList<DoorTypeDataListBean.WorkTypeBean>();

    private void getSignData() {

        // The full-screen loading state appears only on the first load or after a reload click.
        // Pull-to-refresh relies on the swipe spinner instead.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // If nothing is stored under these keys, null is used and sent as is.
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", project_group_id);
        params.addQueryStringParameter("date", date);
        params.addQueryStringParameter("contractorId", contractorId);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.workerTypesOfDay, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", s.toString());
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                JSONObject object = null;
                try {
                    object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // errcode arrives as a string. Only 200 counts as success. Any other code
                    // shows msg as the error text.
                    if (Integer.parseInt(errcode) == 200) {
                        // On success, msg holds the JSON payload rather than a message.
                        doorTypeDataListBean = JsonUtils.ToGson(msg, DoorTypeDataListBean.class);
                        tv_time.setText(TimeTools.parseTime(date, TimeTools.ZI_YMD));
                        if (Util.isListNotNull(doorTypeDataListBean.workerTypes)) {
                            // The field is pointed at the new response list and a fresh adapter is
                            // set. A refresh therefore replaces the rows instead of appending to
                            // them.
                            workTypeBeanList.clear();
                            workTypeBeanList = doorTypeDataListBean.workerTypes;
                            checkAdapter = new CheckAdapter();
                            super_recycler_view.setAdapter(checkAdapter);
                        } else {
                            // A null or empty workerTypes shows the no-data state. The adapter and
                            // list from the previous response are left unchanged.
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name, tv_count, tv_group;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_group = itemView.findViewById(R.id.tv_group);

        }
    }


    class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_team_unit_data, parent, false);
            return new LocalViewHolder(v);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            DoorTypeDataListBean.WorkTypeBean workTypeBean = workTypeBeanList.get(position);
            holder.tv_name.setText("工种：" + workTypeBean.workerTypeName);
            // A count that parses to zero or less shows a bare "0" without the label.
            if (Util.parseInt(workTypeBean.workerCount) > 0) {
                holder.tv_count.setText("累计出勤人数：" + workTypeBean.workerCount);
            } else {
                holder.tv_count.setText("0");
            }

        }

        @Override
        public int getItemCount() {
            // This reads the field each time, so the count follows whichever list getSignData last
            // assigned.
            return workTypeBeanList.size();
        }
    }

}
