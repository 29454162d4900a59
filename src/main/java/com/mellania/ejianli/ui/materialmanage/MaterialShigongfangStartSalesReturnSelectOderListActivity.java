package com.mellania.ejianli.ui.materialmanage;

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
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.RadioBox;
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

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可退料的工单列表
 */

public class MaterialShigongfangStartSalesReturnSelectOderListActivity extends BaseActivity {


    /**
     * Positions from the list's item clicks are offset by one from indexes into list, because
     * PullToRefreshListView puts its loading header in front of the rows; position 1 is list index
     * 0.
     */
    private PullToRefreshListView ptr_lv;
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    private List<RequstResult.Wuliao> list;//列表
    private MyAdapter adapter;
    private int selectIndex = -1;//当前选择的objest的在list中的下标


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_ptrlistview);
        fetchIntent();
        bindViews();

        bindListeners();
        initDatas();

        getDatas();
    }


    private void bindViews() {
        ptr_lv = (PullToRefreshListView) findViewById(R.id.ptr_lv);
    }

    private void initDatas() {
        setBaseTitle("已配送");
        ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // selectIndex starts at -1 and stays negative until a row is clicked, so confirming
        // without a choice shows a message and leaves the activity open.
        if (selectIndex < 0) {
            ToastUtils.shortgmsg(context,"当前没有选中任何数据");
            return;
        }
        // Later pages are only appended, so a saved index still points at the same entry after
        // more pages load.
        RequstResult.Wuliao wuliao = list.get(selectIndex);
        Intent mIntent = new Intent();
        // 设置结果，并进行传送
        mIntent.putExtra("distribution_id", wuliao.distribution_id);
        // The caller receives only distribution_id from the chosen row.
        this.setResult(RESULT_OK, mIntent);
        finish();
    }

    private void bindListeners() {
        ptr_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                getDatas();
            }
        });

        ptr_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择当前这一条
                selectIndex = position - 1;
                //其他数据的isSelect为false
                for (int i = 0; i < list.size(); i++) {
                    RequstResult.Wuliao wuliao = list.get(i);
                    if (selectIndex == i) {
                        wuliao.isSelect = true;
                    } else {
                        wuliao.isSelect = false;
                    }
                }
                //重新加载数据
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void getDatas() {
        if (pageIndex == 1) {
            loadStart();
            // The first page restores pull-up loading, because an earlier last page may have set
            // the mode to DISABLED.
            ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        HashMap map = new HashMap();
        params.addHeader("Authorization",
                SpUtils.getInstance(context).get("token", null));
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        //项目的groupId
        String project_group_id = SpUtils.getInstance(context)
                .getString("project_group_id", "");

        String url = ConstantUtils.getMatManDistributionList;

        // An expiry of 0 keeps xUtils from serving a cached GET response, so every page is fetched
        // again.
        utils.configCurrentHttpCacheExpiry(0 * 1000);
        params.addQueryStringParameter("project_group_id", project_group_id);
        // Status "3" is the delivered state that the title shows. The same value is passed as
        // "status" to the details screen.
        params.addQueryStringParameter("status", "3");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("is_use_return", "1");
        // The is_distribution filter is sent only when isCurrentUnitIsGongYingShang is true for
        // the current unit.
        if (Util.isCurrentUnitIsGongYingShang(activity)) {
            params.addQueryStringParameter("is_distribution", "1");
        }
        /**
         * url :请求的网址
         * params：请求时携带的参数
         * callback: 请求回调
         *
         */
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (pageIndex == 1) {
                    ToastUtils.shortgmsg(context, getString(R.string.net_error));
                    loadNonet();
                } else {
                    // pageIndex was raised before the request. Lowering it here makes the next
                    // pull-up ask for the same page again.
                    pageIndex--;
                    ToastUtils.shortgmsg(context, "加载更多失败");
                    ptr_lv.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.e("tag", result.result.toString());
                try {
                    JSONObject obj = new JSONObject(result.result);
                    String errcode = obj.getString("errcode");
                    String errMsg = obj.getString("msg");
                    // On "200", "msg" holds the JSON payload that is parsed below. On any other
                    // code it holds the text shown to the user.
                    if (errcode.equals("200")) {
                        RequstResult requstResult = JsonUtils.ToGson(errMsg, RequstResult.class);
                        totalPage = requstResult.totalPage;
                        if (pageIndex == 1) {
                            loadSuccess();
                            // Page 1 replaces both the list and the adapter. Later pages append to
                            // this same list object, which the adapter holds.
                            list = requstResult.distributionList;
                            adapter = new MyAdapter(context, list);
                            ptr_lv.setAdapter(adapter);
                            if (!Util.isListNotNull(list)) {
                                loadNoData();
                            } else {
                                // The confirm button appears only when the first page has rows.
                                setRight1Text("确定");
                            }
                        } else {
                            if (requstResult.distributionList != null) {
                                list.addAll(requstResult.distributionList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        ptr_lv.onRefreshComplete();
                        // Pulling stops once the last page is in. For example, with totalPage 3 it
                        // stops after page 3 loads, and with totalPage 0 it stops right after the
                        // first response.
                        if (pageIndex >= totalPage) {
                            ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, errMsg);
                        } else {
                            pageIndex--;
                            ToastUtils.shortgmsg(context, errMsg);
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
        getDatas();
    }

    /**
     * 接受别的activity的intent数据
     */
    private void fetchIntent() {

    }


    private class MyAdapter extends BaseListAdapter<RequstResult.Wuliao> {

        public MyAdapter(Context context, List<RequstResult.Wuliao> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.item_material_select_order_list, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);//发货单位
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);//配送人
                holder.tv_details = (TextView) convertView.findViewById(R.id.tv_details);//详情
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);//型号
                holder.rb = (RadioBox) convertView.findViewById(R.id.rb);//选中状态
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final RequstResult.Wuliao wuliao = list.get(position);
            holder.tv_name.setText(wuliao.received_unit_name);
            holder.tv_content.setText("配送人: " + wuliao.insert_user_name);
            holder.tv_type.setText("型号: " + wuliao.material_name);
            //详情
            holder.tv_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MaterialOrderDetailsActivity.class);
                    intent.putExtra("status", "3");//已配送
                    intent.putExtra("return_id", wuliao.return_id);
                    intent.putExtra("distribution_id", wuliao.distribution_id);
                    startActivity(intent);
                }
            });

            //选中状态
            holder.rb.setStateOn(wuliao.isSelect);
            return convertView;
        }

        class ViewHolder {
            private TextView tv_name;//发货单位
            private TextView tv_content;//配送人
            private TextView tv_details;//详情
            private TextView tv_type;//型号
            private RadioBox rb;//选中状态
        }
    }

    /**
     * Gson fills these fields by name from the "msg" JSON, so the field names must match the
     * server keys.
     */
    private class RequstResult implements Serializable {
        private int curPage;
        private int totalRecorder;
        private int totalPage;
        private List<Wuliao> distributionList;
        private class Wuliao implements Serializable {
            private String distribution_id;//配送ID
            private String received_unit_name;//发货单位名称
            private String insert_unit_name;//配送单位名称
            private String insert_user_name;//配送人名称
            private String project_group_name;//项目群体名称
            private String received_time;//要求到货时间
            private String insert_time;//发送时间
            private String refuse_time;//拒收时间
            public String send_time;//发送时间
            public String return_finish_time;//退料完成时间
            public String material_name;// 物料名称（逗号隔开）
            public String return_id;// 退料ID

            /**
             * isSelect is local state only, and it drives the RadioBox in each row.
             */
            public boolean isSelect = false;//是否是选中的,默认false
        }
    }


}
