package com.mellania.ejianli.ui.cqsign;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aos.isignsdk.ISign;
import com.mellania.R;
import com.mellania.ejianli.bean.qhj.SelectEntity;
import com.mellania.ejianli.ui.AutographNetActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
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
 * Settings menu that opens the signature entry screen, the seal list screen and, when allowed, the
 * screen that shows signatures and seals.
 */
public class NormalGeneralSignSetDetailActivity extends BaseActivity {

    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<SelectEntity> adapter;
    private List<SelectEntity> selectEntityList = new ArrayList<>();
    private int jumpSign = SET;
    private GetSealsBean.MsgBean sealBean;
    ISign sign;
    private boolean showSign = false;
    private Dialog dialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        initView();
        setBaseTitle("个人设置");
        getSignData();
    }

    private void initView() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    private void setData() {
        // Clearing first makes a repeated call rebuild the menu instead of adding duplicate rows.
        selectEntityList.clear();
        SelectEntity entity = new SelectEntity();
        entity.setObject("录入签名");
        entity.setType(1);
        selectEntityList.add(entity);
        SelectEntity entity2 = new SelectEntity();
        entity2.setObject("录入个人执业章");
        entity2.setType(2);
        selectEntityList.add(entity2);
        // The view entry is added when jumpSign equals SET or the server reported at least one
        // seal, so both flags must be set before this runs.
        if (jumpSign == SET || showSign) {
            SelectEntity entity1 = new SelectEntity();
            entity1.setObject("查看签名/签章");
            entity1.setType(4);
            selectEntityList.add(entity1);
        }
        // The adapter is created once. Later calls hand it the rebuilt list.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<SelectEntity>(context, selectEntityList, R.layout.item_record_textview) {
                @Override public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, SelectEntity entity) {
                    // Every entry's object is set to a string in setData, so this cast holds.
                    holder.setText(R.id.tv_location, (CharSequence) entity.getObject());
                    holder.setVisible(R.id.tv_status, View.GONE);
                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener<SelectEntity>() {
                @Override public void onItemClick(ViewGroup vg, View v, SelectEntity item, int pos) {
                    // Types 1 and 2 open entry screens under request code SET. Type 4 only shows
                    // data and expects no result.
                    if (item.getType() == 1) {
                        Intent intent = new Intent(context, AutographNetActivity.class);
                        startActivityForResult(intent, SET);
                    } else if (item.getType() == 2) {
                        Intent intent = new Intent(context, NormalSignatureActivity.class);
                        startActivityForResult(intent, SET);
                    }else if(item.getType() == 4){
                        Intent intent = new Intent(context,NormalGeneralSignDetailActivity.class);
                        startActivity(intent);
                    }
                }

                @Override public boolean onItemLongClick(ViewGroup vg, View v, SelectEntity item, int pos) {
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(selectEntityList);
        }
    }

    /**
     * Used both as the request code for the entry screens and as the jumpSign value for a cached
     * signature.
     */
    private static final int SET = 1;

    private void getSignData() {
        // A cached signature string lets the menu be built at once with no seal request. Only a
        // null or empty value falls through to the server query.
        String s = SpUtils.getInstance(context).get(SpUtils.SIGNATURE, null);
        if (s == null || TextUtils.isEmpty(s)) {
            getData();
        } else {
            jumpSign = SET;
            setData();
        }
    }

    private void jumpSign() {
        Util.intentToSign(context);
    }

    static class BackBean {
        public int code;

        public List<String> data;

        public String msg;

        public boolean success;
    }

    private void getData() {
        HttpUtils mHttpUtils = new HttpUtils();
        RequestParams params2 = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params2.addHeader("Authorization", token);
        // Only the first page is fetched, because this screen needs just totalRecorder to decide
        // whether seals exist.
        params2.addQueryStringParameter("pageIndex", "1");
        params2.addQueryStringParameter("pageSize", "20");
        params2.addQueryStringParameter("seal_type", "1");
        addXUtilThread(mHttpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getGeneralSeals, params2,
                new RequestCallBack<String>() {
                    @Override public void onStart() {
                        super.onStart();
                    }

                    @Override public void onFailure(HttpException error, String msg) {
                        loadSuccess();
                        setData();
                    }

                    @Override public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The loading state ends before parsing, so it ends even when the body is
                        // not valid JSON.
                        loadSuccess();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            // Only errcode 200 can set showSign. Any other code still builds the
                            // menu, with showSign left as it was.
                            if (Integer.parseInt(errcode) == 200) {
                                sealBean = JsonUtils.ToGson(msg, GetSealsBean.MsgBean.class);
                                if (sealBean.totalRecorder > 0) {
                                    showSign = true;
                                }
                            }
                            setData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }


    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
