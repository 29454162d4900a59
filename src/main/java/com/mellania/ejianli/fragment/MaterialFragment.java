package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.materialmanage.MyMaterialDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * Paged list of materials for one type. Pages are 1-based and loaded only by pulling up from the
 * end; pull-down does nothing here.
 */
public class MaterialFragment extends BaseFragment implements OnFragmentRefreshListener {

    private View view;
    private PullToRefreshListView ptr_lv;


    /**
     * Raised before a load-more request and lowered again when it fails, so a failed page is
     * fetched again on the next pull.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int totalPage = 0;
    private BaseListAdapter adapter;
    private List<RequstResult.Material> list;
    public String type;


    @Override
    public View initView() {
        // fetchIntent must come before getDatas because type is sent as a query parameter, and
        // bindViews before the listener and mode calls that use ptr_lv.
        view = createViewLoad(R.layout.base_ptrlistview, 0, R.id.rl_content);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
        return view;
    }

    private void fetchIntent(){
        Bundle extras = getArguments();
        // The fragment must be created with an arguments bundle, or this throws
        // NullPointerException. A missing "type" leaves type null.
        type = extras.getString("type");
    }


    private void bindViews() {

        ptr_lv = (PullToRefreshListView) view.findViewById(R.id.ptr_lv);


        ptr_lv.setDividerPadding(Util.dip2px(context, 10));

    }


    private void initDatas() {
        ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

    }

    private void bindListeners() {

        ptr_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of the list index, so position - 1 picks the
                // tapped item.
                RequstResult.Material etem = list.get(position - 1);
                Intent intent = new Intent(context, MyMaterialDetailsActivity.class);
                intent.putExtra("myhouse_material_id", etem.myhouse_material_id+"");
                startActivity(intent);

            }
        });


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
            // The body is the serialized empty map, an empty JSON object sent with the GET.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        String url = ConstantUtils.getMatManMyhouseList;

        // Expiry 0 makes every request go to the network instead of reusing a cached reply for the
        // same URL.
        httpUtil.configCurrentHttpCacheExpiry(0);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("project_group_id", projectGroupId);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        httpUtil.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                // A first-page failure shows the no-network view. A later page only undoes the
                // increment and stops the refresh indicator, keeping the rows already shown.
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
                    // errcode is compared as the string "200". A missing key throws JSONException,
                    // which is caught at the bottom.
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")) {
                        // The msg field carries the payload that is parsed into RequstResult.
                        RequstResult result = JsonUtils.ToGson(msg, RequstResult.class);
                        totalPage = result.totalPage;

                        // Page 1 replaces the list and adapter. Later pages append to the list and
                        // refresh the adapter.
                        if (pageIndex == 1) {
                            loadSuccess();
                            list = result.myhouseList;
                            adapter = new MyAdapter(context, list);
                            ptr_lv.setAdapter(adapter);
                            if (!Util.isListNotNull(list)) {
                                loadNoData();
                            }

                        } else {
                            if (result.myhouseList != null) {
                                list.addAll(result.myhouseList);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        ptr_lv.onRefreshComplete();
                        // Pulling is disabled once the last page is reached. With totalPage 3 this
                        // happens after page 3. With totalPage 0 it happens right after page 1.
                        if (pageIndex >= totalPage) {
                            ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);
                        }

                    } else {
                        // A non-200 reply shows the server's msg as a toast. A first-page failure
                        // also shows the no-network view, and a later page rolls its number back.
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
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        getDatas();
    }

    @Override
    public void onRefreshFragment(List<Object> obj) {
        pageIndex = 1;
        getDatas();
    }


    /**
     * Payload shape parsed from msg. Only totalPage and myhouseList are read.
     */
    static class RequstResult implements Serializable {
        public int curPage;
        public int totalPage;
        public int totalRecorder;
        public List<Material> myhouseList;

        static class Material implements Serializable {
            public String myhouse_id;
            public String material_model;
            public String residue_count;
            public int type;
            public String material_id;
            public String material_name;
            public String total_count;
            public String myhouse_material_id;
            public String measuring;
            public String material_type;
        }
    }

    class MyAdapter extends BaseListAdapter<RequstResult.Material> {


        public MyAdapter(Context context, List<RequstResult.Material> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and reused through the view tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_material_fragment, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                holder.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RequstResult.Material material = list.get(position);
            // A residue of 0 gets the gray style and any other value the black one.
            if (Util.parseInt(material.residue_count) == 0){
                holder.tv.setTextColor(getResources().getColor(R.color.font_gray));
                holder.ll_parent.setBackgroundResource(R.drawable.base_shape5_gray_border);
            }else{
                holder.tv.setTextColor(getResources().getColor(R.color.font_black));
                holder.ll_parent.setBackgroundResource(R.drawable.base_shape5_black_border);
            }

            // For example, name "Pipe", model "DN50", residue "12" and measuring "m" give
            // "Pipe[DN50] [12] m". A null field shows as "null".
            holder.tv.setText(material.material_name
                            + "[" + material.material_model+"] ["+material.residue_count+"] "+material.measuring
            );
            return convertView;
        }

        class ViewHolder {
            TextView tv;
            LinearLayout ll_parent;

        }
    }
}
