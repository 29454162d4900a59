/*
 * Shows, for one contractor on one date, a list of work teams with their attendance counts.
 * newInstance stores contractorId and date as arguments, and onAttach copies them into fields.
 * initView builds the RecyclerView. onResume, pull-to-refresh and the reload button all call
 * getSignData, which GETs the day's teams. On success the returned teams replace teamBeanList and
 * a fresh CheckAdapter is attached; CheckAdapter reads that field each time it binds a row.
 */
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
import com.mellania.ejianli.bean.DoorTeamDataListBean;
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
 * 班组统计
 */
public class DoorTeamDataFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SuperRecyclerView super_recycler_view;
    View view;
    private TextView tv_time;
    private DoorTeamDataListBean doorTeamDataListBean;
    /**
     * A new adapter is created and attached on every successful load that returns teams.
     */
    private CheckAdapter checkAdapter;
    private String date;
    private String contractorId;

    /**
     * Holds the rows the adapter shows. Each successful load that returns teams replaces this
     * reference with the list parsed from the reply.
     */
    private List<DoorTeamDataListBean.TeamBean> teamBeanList = new ArrayList<DoorTeamDataListBean.TeamBean>();


    /**
     * Create the fragment through this method: onAttach calls getString on getArguments() without
     * a null check, so an instance with no arguments throws NullPointerException there.
     */
    public static DoorTeamDataFragment newInstance(String contractorId, String date) {
        DoorTeamDataFragment mFragement = new DoorTeamDataFragment();
        Bundle args = new Bundle();
        args.putString("contractorId", contractorId);
        args.putString("date", date);
        mFragement.setArguments(args);
        return mFragement;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        date = bundle.getString("date");
        contractorId = bundle.getString("contractorId");
    }

    @Override
    public View initView() {
        // The view must be inflated before bindViews, and bindViews must run before bindListener
        // and initDatas, which both use super_recycler_view.
        view = createViewLoad(R.layout.fragment_team_unit_data, 0, R.id.ll_all);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        // The same colour is given four times, so the refresh spinner stays one colour.
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));//设置分隔线
        super_recycler_view.setRefreshListener(this);
    }

    private void bindListener() {
        // Both handlers are empty, so tapping or long-pressing a row has no effect.
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, not only the first time.
        getSignData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Resetting isFirst makes the next getSignData call loadStart again.
        isFirst = true;
        getSignData();
    }

    /**
     * 下拉刷新的接口实现
     */
    @Override
    public void onRefresh() {
        getSignData();
    }

    /**
     * 联网获取考勤数据
     */
    private void getSignData() {
        // isFirst gates loadStart to the first request, so later refreshes do not call it.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        // The project group id is read from SpUtils rather than from the fragment arguments, which
        // carry only date and contractorId.
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        // These become the query string, for example
        // ?projectGroupId=17&date=<date>&contractorId=<id>, with the token in the Authorization
        // header.
        params.addQueryStringParameter("projectGroupId", project_group_id);
        params.addQueryStringParameter("date", date);
        params.addQueryStringParameter("contractorId", contractorId);

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.teamsOfDay, params,

                new RequestCallBack<String>() {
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
                        loadSuccess();
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            // The reply's "msg" holds nested JSON for the bean when errcode is
                            // 200; otherwise "msg" is shown to the user as the error text.
                            if (Integer.parseInt(errcode) == 200) {
                                doorTeamDataListBean = JsonUtils.ToGson(msg, DoorTeamDataListBean.class);
                                // The header shows the requested date, as formatted by TimeTools
                                // with the ZI_YMD pattern, not a date from the reply.
                                tv_time.setText(TimeTools.parseTime(date, TimeTools.ZI_YMD));

                                // An empty or missing teams list calls loadNoData and keeps
                                // teamBeanList as it was.
                                if (Util.isListNotNull(doorTeamDataListBean.teams)) {
                                    // clear() empties the old list object before the field is
                                    // pointed at the parsed list, which the new adapter then
                                    // reads.
                                    teamBeanList.clear();
                                    teamBeanList = doorTeamDataListBean.teams;
                                    checkAdapter = new CheckAdapter();
                                    super_recycler_view.setAdapter(checkAdapter);
                                } else {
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
                }
        );

    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_count;
        public TextView tv_group;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_group = (TextView) itemView.findViewById(R.id.tv_group);
        }
    }

    /**
     * The adapter keeps no copy: getItemCount and onBindViewHolder read the outer teamBeanList
     * field at call time.
     */
    class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_team_unit_data, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            DoorTeamDataListBean.TeamBean teamBean = teamBeanList.get(position);

            holder.tv_name.setText("班组名称：" + teamBean.name);

            // Util.parseInt converts the count text. For example, "12" shows "累计出勤人数：12", while
            // zero or a negative result shows a bare "0" without the label.
            if (Util.parseInt(teamBean.workerCount) > 0) {
                holder.tv_count.setText("累计出勤人数：" + teamBean.workerCount);
            } else {
                holder.tv_count.setText("0");

            }

        }


        @Override
        public int getItemCount() {

            // Matches the list the field currently points to, so it changes when a load replaces
            // teamBeanList.
            return teamBeanList.size();
        }


    }
}
