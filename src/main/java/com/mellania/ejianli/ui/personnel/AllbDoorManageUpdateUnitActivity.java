package com.mellania.ejianli.ui.personnel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.DoorLookUnitBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门禁绑定参建单位
 */
public class AllbDoorManageUpdateUnitActivity extends BaseActivity {
    private SuperRecyclerView super_recycler_view;
    private String lookUnitId;
    private String lookUnitName;
    private TextView tv_bottom;
    private DoorLookUnitBean doorLookUnitBean;

    /**
     * The list starts empty, so tapping save before the first load submits an empty contractorIds
     * array.
     */
    private List<DoorLookUnitBean.ContractorBean> units = new ArrayList<>();
    private String project_group_id;
    private BaseRecyclerViewAdapter<DoorLookUnitBean.ContractorBean> adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews runs, because findViewById only resolves views
        // once the content exists.
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        setListener();
        getData();
        // The title is set after fetchIntent, because lookUnitName is only read from the intent
        // there.
        setBaseTitle(lookUnitName);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        lookUnitId = intent.getStringExtra("lookUnitId");
        lookUnitName = intent.getStringExtra("lookUnitName");
        // The project group comes from preferences and defaults to "". That value is sent to the
        // server unchanged.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id","");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        tv_bottom.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bottom://保存
                // The list keeps only contractors whose hasAuth is exactly "1". A null or any
                // other value counts as unselected.
                List<String> ids = new ArrayList<String>();
                for (int i = 0; i < units.size(); i++) {
                    if("1".equals(units.get(i).hasAuth)){
                        ids.add(units.get(i).contractorId);
                    }

                }
                if (Util.isListNotNull(ids)) {
                    String[] mSelectedIds = new String[ids.size()];
                    ids.toArray(mSelectedIds);
                    submitData(mSelectedIds);
                }else{
                    String[] mSelectedIds = new String[ids.size()];
                    submitData(mSelectedIds);
                }
                break;
        }
    }

    private void submitData( String[] mSelectedIds) {
        String token = SpUtils.getInstance(context).get("token", null);
        //显示的的数据网址
        String url = ConstantUtils.setUnitAuth;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("projectGroupId", project_group_id);
        map.put("unitId", lookUnitId);
        // Gson writes the String[] as a JSON array, for example
        // {"projectGroupId":"g","unitId":"u","contractorIds":["a","b"]}.
        map.put("contractorIds", mSelectedIds);
        Gson gson = new Gson();
        try {
            // UTF-8 is a charset every Java platform must support, so this catch does not run in
            // practice.
            params.setBodyEntity(new StringEntity(gson.toJson(map),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final Dialog dialog = Util.createProgressDialog(context,"正在提交...");
        dialog.show();
        /**
         * method:指定请求发送的方式 url:指定网址 params:请求的参数 requestcallback:请求数据的回调接口
         */
        addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    // 当请求数据失败的时候调用此方法
                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        UtilLog.e("tag", "" + msg.toString());
                        dialog.dismiss();
                        ToastUtils.show("提交失败");
                    }

                    // 当请求数据成功的时候调用此方法
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                ToastUtils.show("提交成功");
                                // After a successful save the list is reloaded from the server, so
                                // the switches show the stored state and not the local edits.
                                getData();
                            } else {
                                ToastUtils.show("" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        //显示的的数据网址
        String url = ConstantUtils.contractors;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId",project_group_id);
        params.addQueryStringParameter("lookUnitId",lookUnitId);

        /**
         * method:指定请求发送的方式 url:指定网址 params:请求的参数 requestcallback:请求数据的回调接口
         */
        utils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    // 当请求数据失败的时候调用此方法
                    @Override
                    public void onFailure(HttpException exception, String msg) {

                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "没有数据");
                        UtilLog.e("tag", "" + msg.toString());
                        loadNonet();
                    }

                    // 当请求数据成功的时候调用此方法
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("tag", responseInfo.result.toString());
                        // The loading state is cleared before parsing. A JSONException below
                        // leaves the screen shown, but with no rows.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {

                                // The msg field carries a nested JSON document, which is parsed
                                // into the bean. It is not a plain message here.
                                doorLookUnitBean = JsonUtils.ToGson(msg,DoorLookUnitBean.class);

                                // units is replaced, not mutated. setData therefore has to hand
                                // the new list to an adapter that already exists.
                                units= doorLookUnitBean.contractors;

                                if(Util.isListNotNull(units)){
                                    setData();
                                    // The save button is only made visible after a non-empty load.
                                    // Nothing here hides it again.
                                    tv_bottom.setVisibility(View.VISIBLE);
                                }else {
                                    loadNoData();
                                }

                            } else {
                                loadNoData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    private void setData() {
        // The adapter is built once. Later loads, including the one after a save, reuse it through
        // setData.
        if (adapter == null) {

            adapter = new BaseRecyclerViewAdapter<DoorLookUnitBean.ContractorBean>(context,units,R.layout.item_textview_switch) {
                @Override
                public void convert(final ViewHolder viewHolder, DoorLookUnitBean.ContractorBean t) {
                    viewHolder.setText(R.id.tv_text_name,t.name);
                    if("1".equals(t.hasAuth)){
                        viewHolder.setSwitchChecked(R.id.switch_select,true);//记录选择的状态
                    }else{
                        viewHolder.setSwitchChecked(R.id.switch_select,false);//记录选择的状态
                    }


                    ((Switch) viewHolder.getView(R.id.switch_select)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                // Only the in-memory item changes here. Nothing reaches the server
                                // until the save button is tapped.
                                units.get(getPosition(viewHolder)).hasAuth="1";
                            }else{
                                units.get(getPosition(viewHolder)).hasAuth="0";
                            }

                        }
                    });

                }
            };
            super_recycler_view.setAdapter(adapter);
        } else
            adapter.setData(units);

    }
}
