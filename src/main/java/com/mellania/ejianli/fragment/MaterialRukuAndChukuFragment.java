package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.materialmanage.MaterialApplyDetaisActivity;
import com.mellania.ejianli.ui.materialmanage.MaterialOrderDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of warehouse changes for one type, filtered by the unit passed in the arguments.
 * Pages are 1-based and loaded only by pulling up from the end.
 */
public class MaterialRukuAndChukuFragment extends BaseFragment implements OnFragmentRefreshListener {

    private View view;
    private PullToRefreshListView ptr_lv;


    private int pageIndex = 1;
    private int pageSize = 10;
    private int totalPage = 0;
    private MyAdapter adapter;
    private List<RequstResult.Order> list;
    private String type;
    private String unit_id;
    /**
     * Stays false until initView has run, so a refresh that arrives earlier does not call getDatas
     * while ptr_lv is still null.
     */
    private boolean isInitView = false;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_ptrlistview, 0, R.id.rl_content);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
        // Set only after the first load has started, so onRefreshFragment cannot start a second
        // load while the view is being built.
        isInitView = true;
        return view;
    }

    /**
     * 初始化获取值
     */
    private void fetchIntent(){
        // The fragment must have an arguments bundle, or this throws NullPointerException. Missing
        // keys leave type or unit_id null, and they are sent that way.
        Bundle extras = getArguments();
        type = extras.getString("type");
        unit_id = extras.getString("unit_id");
    }

    private void initDatas() {
        ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

    }

    private void bindListeners() {

        ptr_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is moved forward before the request; the failure paths in
                // getDatas move it back.
                pageIndex++;
                getDatas();
            }
        });

        ptr_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of the list index. The detail screen depends on
                // which id is present: a return id opens the return details with status "5",
                // otherwise a distribution id opens the order details with status "3", and with
                // neither the application details open with pageType 3.
                RequstResult.Order order = list.get(position-1);
                if (StringUtil.isNullOrEmpty(order.return_id)){//退货id为空时，查看领用或发货详情

                    String distribution_id = order.distribution_id;
                    if (StringUtil.isNullOrEmpty(distribution_id)){//分配id为空时查看申请详情
                        Intent intent = new Intent(context, MaterialApplyDetaisActivity.class);
                        intent.putExtra("apply_id", order.apply_id + "");
                        intent.putExtra("pageType", 3);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, MaterialOrderDetailsActivity.class);
                        intent.putExtra("status", "3"); //状态写死
                        intent.putExtra("distribution_id", order.distribution_id);
                        startActivity(intent);
                    }
                }else{
                    //跳去退货详情页面
                    Intent intent = new Intent(context, MaterialOrderDetailsActivity.class);
                    intent.putExtra("status", "5"); //状态写死
                    intent.putExtra("return_id", order.return_id);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void bindViews() {
        ptr_lv = (PullToRefreshListView) view.findViewById(R.id.ptr_lv);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // In this class the no-network view is shown only when page 1 fails, which leaves
        // pageIndex at 1, so reload fetches the first page without resetting it.
        getDatas();
    }


    private void getDatas() {
        // A first-page load shows the loading state and turns pull-up back on, because an earlier
        // last page may have left it DISABLED.
        if (pageIndex == 1) {
            loadStart();
            ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }

        HttpUtils httpUtil = new HttpUtils();

        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<String, String>();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        String url = ConstantUtils.getMatManWarehouseVariationList;

        // Expiry 0 makes every request go to the network instead of reusing a cached reply.
        httpUtil.configCurrentHttpCacheExpiry(0);
        params.addQueryStringParameter("project_group_id", projectGroupId);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("be_viewed_unit_id", unit_id);
        httpUtil.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                // A first-page failure shows the no-network view. A later page undoes the
                // increment and stops the refresh indicator.
                if (pageIndex == 1) {
                    ToastUtils.shortgmsg(context, getString(R.string.net_error));
                    loadNonet();
                } else {
                    pageIndex--;
                    ToastUtils.shortgmsg(context, "加载更多失败");
                    ptr_lv.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.e("tag", info.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    // errcode is compared as the string "200". msg holds the payload on success
                    // and the error text otherwise.
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")) {
                        RequstResult result = JsonUtils.ToGson(msg, RequstResult.class);
                        totalPage = result.totalPage;

                        // Page 1 replaces the list and adapter. Later pages append to the list and
                        // refresh the adapter.
                        if (pageIndex == 1) {
                            loadSuccess();
                            list = result.variationList;
                            adapter = new MyAdapter(context, list);
                            ptr_lv.setAdapter(adapter);
                            if (!Util.isListNotNull(list)) {
                                loadNoData();
                            }

                        } else {
                            if (result.variationList != null) {
                                list.addAll(result.variationList);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        ptr_lv.onRefreshComplete();
                        // Pulling is disabled once the last page is reached. For example,
                        // totalPage 2 disables it after page 2, and totalPage 0 disables it right
                        // after page 1.
                        if (pageIndex >= totalPage) {
                            ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);
                        }

                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            pageIndex--;
                            ToastUtils.shortgmsg(context, msg);
                        }
                        ptr_lv.onRefreshComplete();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    @Override
    public void onRefreshFragment(List<Object> obj) {
        // Ignores refreshes that arrive before initView; afterwards it restarts at page 1.
        if (isInitView){
            pageIndex = 1;
            getDatas();
        }
    }

    private class MyAdapter extends BaseListAdapter<RequstResult.Order> {

        public MyAdapter(Context context, List<RequstResult.Order> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if (convertView==null){
                convertView= inflater.inflate(R.layout.item_material_chuku_and_ruku_fragment, null);
                holder=new ViewHolder();
                holder.tv_state=(TextView) convertView.findViewById(R.id.tv_state);
                holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }

            RequstResult.Order order = list.get(position);
            // Type "1" rows hide the state and show the operation time and receiver. Other types
            // show the state, the unit name and the received date.
            if ("1".equals(type)){
                holder.tv_state.setVisibility(View.GONE);
                holder.tv_name.setText(TimeTools.parseTimeYMDHM(order.option_time));
                holder.tv_content.setText("接收人: "+order.received_user_name);


            }else{
                holder.tv_state.setVisibility(View.VISIBLE);
                holder.tv_name.setText(order.unit_name);

                holder.tv_content.setText("入库时间: "+ TimeTools.parseTimeYmd(order.received_time));

            }
            return convertView;
        }

        class ViewHolder{
            private TextView tv_state;
            private TextView tv_name;
            private TextView tv_content;
        }
    }

    /**
     * Payload shape parsed from msg. Only totalPage and variationList are read.
     */
    private class RequstResult implements Serializable {
        private int curPage;
        private int totalPage;
        private int totalRecorder;
        private List<Order> variationList;
        private class Order implements Serializable{
            public String apply_id;
            public String unit_name;
            public String distribution_id;
            public String return_id;
            public String received_user_name;
            public String received_time; //时间戳
            public String option_time;
            public String variation_id;
            public String apply_return_id;
        }
    }
}
