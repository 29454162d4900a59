package com.mellania.ejianli.ui.materialmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物料搜索
 */

public class MaterialKucunMaterialSearchActivity extends BaseActivity {

    private String purpose_id, unit_id;
    private EditText et;
    private Button bt;
    private PullToRefreshListView ptr_lv;
    private ProgressBar pb;
    private TextView tv_no_data;
    private LinearLayout ll_err;
    private Button bt_restart;

    /**
     * Page numbers start at 1. Page 1 always means a fresh result set that replaces the list, and
     * any higher page is appended.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;

    private MyAdapter adapter;
    /**
     * Replaced on each page-1 success and grown in place by later pages.
     */
    private List<MaterialResult.Material> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_material_kucun_material_search);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        purpose_id = intent.getStringExtra("purpose_id");
        unit_id = intent.getStringExtra("unit_id");

    }

    private void bindViews() {

        et = (EditText) findViewById(R.id.et);
        bt = (Button) findViewById(R.id.bt);
        ptr_lv = (PullToRefreshListView) findViewById(R.id.ptr_lv);
        pb = (ProgressBar) findViewById(R.id.pb);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        ll_err = (LinearLayout) findViewById(R.id.ll_err);
        bt_restart = (Button) findViewById(R.id.bt_restart);
    }

    private void initDatas() {

        setBaseTitle("搜索");
        // Only pull-up is enabled, and nothing loads until the search button is pressed.
        ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pb.setVisibility(View.GONE);
        tv_no_data.setVisibility(View.GONE);
        ll_err.setVisibility(View.GONE);
    }

    private void bindListeners() {

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting to 1 makes the response replace the current results instead of being
                // appended.
                pageIndex = 1;
                getDatas();
            }
        });

        bt_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry panel is only shown after a page-1 failure, so pageIndex is still 1
                // here and the first page is requested again.
                getDatas();
            }
        });

        ptr_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

                // The page number is advanced before the request. The failure paths step it back
                // so the same page is asked for again on the next pull.
                pageIndex++;
                getDatas();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

            }
        });

        ptr_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Positions reported by the pull-to-refresh list are one ahead of the data because
                // of its header row, so position 1 is the first material.
                MaterialResult.Material material = list.get(i - 1);
                Intent intent = new Intent(context, KucunMaterialDetailsActivity.class);
                intent.putExtra("material_model_id", material.material_model_id + "");
                startActivity(intent);
            }
        });
    }

    private void getDatas() {

        if (pageIndex == 1) {
            pb.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
            ll_err.setVisibility(View.GONE);
            // An earlier search may have disabled pull-up after reaching its last page, so a new
            // search turns it back on.
            ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }

        HttpUtils xUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        String project_id = SpUtils.getInstance(context).getString("project_group_id", "");
        String url = ConstantUtils.getMatManWarehouseMaterial;

        // A zero expiry stops xUtils from answering this GET from its response cache, so repeated
        // searches and pages reach the server.
        xUtils.configCurrentHttpCacheExpiry(0);

        params.addQueryStringParameter("project_group_id", "" + project_id);
        params.addQueryStringParameter("purpose_id", "" + purpose_id);
        // The keyword is trimmed, and an empty box still sends an empty key.
        params.addQueryStringParameter("key", et.getText().toString().trim());
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("range", "2");
        params.addQueryStringParameter("be_viewed_unit_id", unit_id);

        xUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (pageIndex == 1) {
                    ToastUtils.shortgmsg(context, getString(R.string.net_error));
                    pb.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.GONE);
                    ll_err.setVisibility(View.VISIBLE);
                } else {
                    // This undoes the pull-up increment so the next pull retries the same page.
                    pageIndex--;
                    ToastUtils.shortgmsg(context, "加载更多失败");
                    ptr_lv.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UtilLog.e("tag", responseInfo.result.toString());

                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");

                    // Only "200" means success. Then msg carries the JSON of the page; otherwise
                    // msg is the text shown to the user.
                    if (errcode.equals("200")) {

                        // The field names of MaterialResult must match the JSON keys for Gson to
                        // fill them.
                        MaterialResult mDatasResult = JsonUtils.ToGson(msg, MaterialResult.class);
                        totalPage = mDatasResult.totalPage;

                        if (pageIndex == 1) {

                            pb.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.GONE);
                            ll_err.setVisibility(View.GONE);

                            list = mDatasResult.materialList;
                            adapter = new MyAdapter(context, list);
                            ptr_lv.setAdapter(adapter);

                            // An empty or null first page shows the no-data text over the empty
                            // list.
                            if (!Util.isListNotNull(list)) {
                                pb.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                                ll_err.setVisibility(View.GONE);
                            }

                        } else {
                            if (mDatasResult.materialList != null) {
                                list.addAll(mDatasResult.materialList);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        ptr_lv.onRefreshComplete();

                        // With totalPage 3, pull-up is disabled once page 3 arrives. A totalPage
                        // of 0 disables it on page 1.
                        if (pageIndex >= totalPage) {
                            ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);// 禁止上拉
                        }
                    } else {

                        if (pageIndex == 1) {
                            pb.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.GONE);
                            ll_err.setVisibility(View.VISIBLE);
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

    private class MyAdapter extends BaseListAdapter<MaterialResult.Material> {

        public MyAdapter(Context context, List<MaterialResult.Material> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int i, View view, ViewGroup viewGroup) {

            ViewHolder vh = null;
            // Rows are recycled: a new row is inflated only when there is none to reuse, and its
            // views are cached in the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.item_material_kucun_material_search, null);
                vh = new ViewHolder();

                vh.tv_name = (TextView) view.findViewById(R.id.tv_name);
                vh.tv_number = (TextView) view.findViewById(R.id.tv_number);

                view.setTag(vh);

            } else {
                vh = (ViewHolder) view.getTag();
            }

            MaterialResult.Material material = list.get(i);

            vh.tv_name.setText(material.material_name + "(" + material.material_model + ")");
            // residue_count is a String, so this calls the text overload of setText. An int here
            // would be taken as a resource id.
            vh.tv_number.setText(material.residue_count);

            return view;
        }

        class ViewHolder {
            private TextView tv_name, tv_number;
        }

    }

    /**
     * Shape of the msg JSON for one page of search results.
     */
    public class MaterialResult implements Serializable {

        public int totalPage;
        public int curPage;
        public int totalRecorder;

        public List<Material> materialList;

        public class Material implements Serializable {

            public String material_id;
            public String material_model;
            public String material_model_id;
            public String total_count;
            public String material_name;
            public String notes;
            public String default_imge;
            public String material_type_id;
            public String material_type;
            public String residue_count;

        }

    }

}
