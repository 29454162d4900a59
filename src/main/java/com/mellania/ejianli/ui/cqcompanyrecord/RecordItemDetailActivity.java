package com.mellania.ejianli.ui.cqcompanyrecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.RecordSetDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetUnitRelationBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 备案
 */
public class RecordItemDetailActivity extends BaseActivity {

    private BaseRecyclerViewAdapter<GetUnitRelationBean.MsgBean.DataBean> adapter;
    /**
     * The adapter gets this same list instance. setData clears and refills it rather than
     * replacing it.
     */
    List<GetUnitRelationBean.MsgBean.DataBean> data = new ArrayList<>();
    private String organization_code;
    private SuperRecyclerView super_recycler_view;
    /**
     * Holds the last unit received. It stays null until a response carries one, and setData treats
     * null as nothing filed.
     */
    private RecordSetDetailBean.UnitDetailBean unitDetailBean;
    /**
     * Request code for both child screens. Only a RESULT_OK return with it triggers a reload.
     */
    private static final int UPDATE_DATA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView looks up super_recycler_view.
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        initView();
        setBaseTitle("建委备案");
        net();
    }

    private void initView() {
        super_recycler_view = findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        net();
    }

    /**
     * Loads the company's unit and rebuilds the two rows. It runs on create, on reload and after a
     * child screen returns RESULT_OK.
     */
    private void net() {
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        HttpHandler<String> httpHandler = utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUnitApproval, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("tag", error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                loadSuccess();
                UtilLog.e("tag", info.result);
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    // getString turns a numeric errcode into text, so 200 sent as a number still
                    // matches "200". A missing key throws and ends in the catch below.
                    String errcode = jsonObject.getString("errcode");
                    // On success msg holds the nested JSON body. Otherwise it is the text shown in
                    // the toast.
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        RecordSetDetailBean recordSetDetailBean = JsonUtils.ToGson(msg, RecordSetDetailBean.class);
                        // A response without a unit leaves the unit stored earlier in place.
                        if (recordSetDetailBean.unit != null) {
                            unitDetailBean = recordSetDetailBean.unit;
                        }
                        setData();
                    } else {
                        loadNonet();
                        ToastUtils.show("" + msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(httpHandler);

    }

    /**
     * Always builds exactly two rows, company filing first and key binding second. The click
     * handler relies on that order.
     */
    private void setData() {
        data.clear();
        GetUnitRelationBean.MsgBean.DataBean item1 = new GetUnitRelationBean.MsgBean.DataBean();
        item1.name = "公司备案";
        GetUnitRelationBean.MsgBean.DataBean item2 = new GetUnitRelationBean.MsgBean.DataBean();
        item2.name = "公司密钥绑定/更新";

        //code 1：未备案  2：待审核  4： 未通过  3：已备案  5：未备案  6：待更新
        if (unitDetailBean != null) {
            // Status maps to the row-one code as follows: GC0010001 or GC0010004 gives 2,
            // GC0010003 or GC0010005 gives 4, GC0010002 gives 3, and any other value, null
            // included, gives 6.
            if ("GC0010001".equals(unitDetailBean.status) || "GC0010004".equals(unitDetailBean.status)) {
                item1.code = 2;
            } else if ("GC0010003".equals(unitDetailBean.status) || "GC0010005".equals(unitDetailBean.status)) {
                item1.code = 4;
            } else if ("GC0010002".equals(unitDetailBean.status)) {
                item1.code = 3;
            } else {
                item1.code = 6;//待更新
            }
            // Row two shows filed (3) whenever sign_secret is non-empty, whatever the status.
            // Without it the code is 1 under GC0010002 and 5 otherwise, and both show as 未备案.
            if ("GC0010002".equals(unitDetailBean.status)) {
                if (!TextUtils.isEmpty(unitDetailBean.sign_secret)) {
                    item2.code = 3;
                } else {
                    item2.code = 1;
                }
            } else {
                if (!TextUtils.isEmpty(unitDetailBean.sign_secret)) {
                    item2.code = 3;

                } else {

                    item2.code = 5;
                }
            }

        } else {
            // With no unit at all, both rows show 未备案.
            item1.code = 1;
            item2.code = 5;
        }


        data.add(item1);
        data.add(item2);

        // The adapter and its click listener are built once. Later calls only push the refreshed
        // list.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<GetUnitRelationBean.MsgBean.DataBean>(context, data, R.layout.item_record_textview) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, GetUnitRelationBean.MsgBean.DataBean item) {
                    holder.setText(R.id.tv_location, item.name);
                    // Every row on this screen shows the arrow, whatever its code.
                    holder.setVisible(R.id.iv_arrow, View.VISIBLE);
                    if (item.code == 1) {
                        holder.setText(R.id.tv_status, "未备案");
                        holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.bg_red));
                    } else if (item.code == 2) {
                        holder.setText(R.id.tv_status, "待审核");
                        holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.bg_red));

                    } else if (item.code == 4) {
                        holder.setText(R.id.tv_status, "未通过");
                        holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.bg_red));
                    } else if (item.code == 3) {
                        holder.setText(R.id.tv_status, "已备案");
                        holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.black_A0D519));

                    } else if (item.code == 5) {
                        holder.setText(R.id.tv_status, "未备案");
                        holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.bg_red));
                    } else if (item.code == 6) {
                        holder.setText(R.id.tv_status, "待更新");
                        holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.bg_red));
                    }
                }

            };
            adapter.setOnItemClickListener(new OnItemClickListener<GetUnitRelationBean.MsgBean.DataBean>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, GetUnitRelationBean.MsgBean.DataBean item, int position) {
                    // Row zero opens the filing form only when there is no unit (code 1). Every
                    // other state opens the detail screen.
                    if (position == 0) {
                        Intent intent = null;
                        if (item.code == 1) {
                            intent = new Intent(activity, RecordSetActivity.class);
                        } else {
                            intent = new Intent(activity, RecordSetDetailActivity.class);
                        }
                        startActivityForResult(intent, UPDATE_DATA);
                    } else if (position == 1) {
                        // Row two is gated by row one's code, not its own. Only filed (3) or
                        // to-update (6) opens the key screen; anything else shows the toast.
                        if (data.get(position - 1).code == 3 || data.get(position - 1).code == 6) {
                            Intent intent = new Intent(activity, RecordSetCodeDetailActivity.class);
                            startActivityForResult(intent, UPDATE_DATA);
                        } else {
                            ToastUtils.show("请先公司备案");
                        }
                    }

                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, GetUnitRelationBean.MsgBean.DataBean item, int position) {
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(data);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            net();
        }
    }
}
