package com.mellania.ejianli.ui.dailymanager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetUnitRelationBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists accepted inspection lots for the system_sub_id passed in the intent. After a failure,
 * onReloadClick sends the same request again.
 */
public class ProjectFloorLastListActivity extends BaseActivity {
    private SuperRecyclerView super_recycler_view;
    private String system_sub_id;
    private BaseRecyclerViewAdapter<GetUnitRelationBean.MsgBean.DataBean> adapter;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because findViewById returns null until it is.
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        // The intent must be read before getData builds the query. If the extra is missing,
        // system_sub_id is null.
        fetchIntent();
        bindViews();
        initData();
        getData();
    }

    private void fetchIntent() {
        system_sub_id = this.getIntent().getStringExtra("system_sub_id");
    }

    private void initData() {
        setBaseTitle("已验收检验批");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);

    }

    private void getData() {
        // The token is null when none has been saved, and it is sent as the Authorization header
        // as is.
        String token = SpUtils.getInstance(activity).get("token", null);
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("status", "1");
        params.addQueryStringParameter("system_sub_id", system_sub_id);

        String province = "27";
        params.addQueryStringParameter("province_id", province);

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.inProjectUrl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    JSONObject jsonObj = new JSONObject(responseInfo.result);
                    // getString throws JSONException if "errcode" or "msg" is absent. The catch
                    // below only prints the stack trace.
                    String errcode = jsonObj.getString("errcode");
                    String msg = jsonObj.getString("msg");

                    UtilLog.e("tag", responseInfo.result);
                    // errcode arrives as a string. Integer.parseInt throws NumberFormatException
                    // on non-numeric text, and the JSONException catch does not handle it.
                    if (Integer.parseInt(errcode) == 200) {
                        setData();
                    } else {
                        loadNonet();
                        com.mellania.utils.ToastUtils.show(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Each successful load builds a new adapter, which replaces the one set on the list before.
     */
    private void setData() {
        adapter = new BaseRecyclerViewAdapter<GetUnitRelationBean.MsgBean.DataBean>(context, null, R.layout.item_code_last) {
            @Override
            public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, GetUnitRelationBean.MsgBean.DataBean dataBean) {

                    // Row numbers are 1-based, so position 0 shows "1." and position 4 shows "5.".
                    holder.setText(R.id.tv_name, getPosition(holder) + 1 + ".");
                    holder.setText(R.id.tv_status, "未完成");
                    holder.setTextColor(R.id.tv_status, Color.parseColor("#2dbe15"));
                    holder.setTextColor(R.id.tv_status, Color.parseColor("#9e9e9e"));
                    holder.setText(R.id.tv_one, "分项名称：");
                    holder.setText(R.id.tv_two, "部位/区间：");
                    holder.setText(R.id.tv_three, "已验收：");
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener<GetUnitRelationBean.MsgBean.DataBean>() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, GetUnitRelationBean.MsgBean.DataBean dataBean, int i) {
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, GetUnitRelationBean.MsgBean.DataBean dataBean, int i) {
                return false;
            }
        });
        super_recycler_view.setAdapter(adapter);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }
}
