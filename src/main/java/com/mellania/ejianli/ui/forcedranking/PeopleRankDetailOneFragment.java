package com.mellania.ejianli.ui.forcedranking;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUserIntegrals;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.DividerItemDecoration;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of one user's integral records, optionally limited to a start and end time. Rows are
 * appended page by page.
 */
public class PeopleRankDetailOneFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private String start_time,end_time,user_id;
    private SuperRecyclerView super_recycler_view;
    /**
     * Holds the page last requested. It starts at 0 so the first getDatas asks for page 1, and it
     * steps back when a request fails.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    private BaseRecyclerViewAdapter<GetUserIntegrals.Integral> adapter;

    private GetUserIntegrals getUserIntegrals;

    public static PeopleRankDetailOneFragment newInstance(String user_id,String start_time, String end_time) {
        PeopleRankDetailOneFragment fragment = new PeopleRankDetailOneFragment();
        Bundle args = new Bundle();
        args.putString("start_time", start_time);
        args.putString("user_id", user_id);
        args.putString("end_time", end_time);
        fragment.setArguments(args);
        return fragment;
    }

    View view;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_process_children, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        getIntent();
        initDatas();
        return view;
    }
    private void getIntent() {
        if (getArguments() != null) {
            start_time = getArguments().getString("start_time");
            user_id = getArguments().getString("user_id");
            end_time = getArguments().getString("end_time");
        }
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        getDatas();
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }


    private void bindListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resets paging and the adapter so pull-to-refresh reloads page 1 into a fresh list.
        pageIndex = 0;
        adapter = null;
        getDatas();
    }


    /**
     * 获取网络数据
     */
    public void getDatas() {
        // Incremented before the request is built, so every failure path below must decrement it
        // for a retry to ask for the same page.
        pageIndex++;

        String url = ConstantUtils.getUserIntegrals;

        String token = SpUtils.getInstance(context).get("token", null);

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);

        if (!StringUtil.isNullOrEmpty(start_time)){
            params.addQueryStringParameter("start_time", ""+start_time);
        }
        if (!StringUtil.isNullOrEmpty(end_time)){
            params.addQueryStringParameter("end_time", ""+end_time);
        }
        List<Integer> list = new ArrayList<>();
        // The stored project_group_id, when present, must parse as an int. It is sent as a list
        // serialized by JsonUtils.toJSonStr, under the plural key project_group_ids.
        String project_group_id = SpUtils.getInstance(context).get("project_group_id","");
        if (!StringUtil.isNullOrEmpty(project_group_id)) {
            list.add(Integer.parseInt(project_group_id));
        }
        params.addQueryStringParameter("project_group_ids", ""+ JsonUtils.toJSonStr(list));

        // Only null is skipped here; an empty user_id is still sent.
        if (user_id!=null){
            params.addQueryStringParameter("user_id",user_id);
        }

        HttpUtils httpUtils = new HttpUtils();
        // isFirst is cleared so the full-screen loading state appears only for this fragment's
        // first request.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("getQHPatrolThirdLists", s);
                // A failed first page shows the no-network view, and pageIndex drops back to 0 so
                // onReloadClick asks for page 1 again. Later pages keep the shown list and only
                // toast.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        getUserIntegrals = JsonUtils.ToGson(msg, GetUserIntegrals.class);
                        // A zero total shows the empty state and leaves pageIndex unchanged.
                        if (getUserIntegrals.totalRecorder > 0) {
                            loadSuccess();
                            if (pageIndex == 1) {
                                super_recycler_view.setLoadingMore(false);
                            }
                            setData(getUserIntegrals.integrals);
                        } else {
                            loadNoData();
                        }

                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData(List<GetUserIntegrals.Integral> dataList) {
        // The first page creates the adapter around the received list. Every later page is added
        // to it.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<GetUserIntegrals.Integral>(context, dataList, R.layout.item_integral_rank) {
                @Override
                public void convert(ViewHolder holder, GetUserIntegrals.Integral integral) {
                    // Joins the module and weight names with the task name, e.g. "A"+"B"+"-"+"C"
                    // gives "AB-C". A leading "-" means both names were empty, so only the task
                    // name shows. A trailing "-" means the task name was empty. Null fields
                    // concatenate as "null" and fall to the last branch.
                    String content = integral.modular_name+integral.weight_name+"-"+integral.task_name;
                    if (content.startsWith("-")){
                        holder.setText(R.id.tv_task_name,integral.task_name);
                    }else if (content.endsWith("-")){
                        holder.setText(R.id.tv_task_name,integral.modular_name+integral.weight_name);
                    }else {
                        holder.setText(R.id.tv_task_name,content);
                    }
                    if (!StringUtil.isNullOrEmpty(integral.insert_time)){
                        holder.setText(R.id.tv_time, TimeTools.parseTime(integral.insert_time,TimeTools.BAR_YMD_HM));
                    }else {
                        holder.setText(R.id.tv_time, "");
                    }
                    // Type "1" is shown as a gain and any other type as a deduction. A missing
                    // weight shows "+ 0" either way.
                    if ("1".equals(integral.type)){
                        if (StringUtil.isNullOrEmpty(integral.weight)){
                            holder.setText(R.id.tv_integral,"+ 0");
                        }else {
                            holder.setText(R.id.tv_integral,"+ "+integral.weight);
                        }
                    }else {
                        if (StringUtil.isNullOrEmpty(integral.weight)){
                            holder.setText(R.id.tv_integral,"+ 0");
                        }else {
                            holder.setText(R.id.tv_integral,"- "+integral.weight);
                        }
                    }
                }
            };

            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.addData(dataList);
            adapter.notifyDataSetChanged();
        }
    }
}
