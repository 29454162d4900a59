package com.mellania.ejianli.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.OperationHistoryBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述： 操作历史
 */
public class BaseOperationHistoryActivity extends BaseActivity {

    private String module_id;
    private String module;
    private SuperRecyclerView super_recycler_view;
    private String token;
    private BaseRecyclerViewAdapter<OperationHistoryBean.PathsBean> adapter;
    private List<OperationHistoryBean.PathsBean> pathsBeanList;
    private String title;    private String approve_id;

    private String project_group_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        initView();
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Two endpoints. With approve_id, only that id is sent to the approval operation list.
     * Otherwise the module path list gets project_group_id, module and module_id. Because of
     * module + "", a missing module extra is sent as the text "null".
     */
    private void getData() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // token comes from shared preferences and is null when never stored.
        requestParams.addHeader("Authorization",token);
        String url;
        if(TextUtils.isEmpty(approve_id)){
            url = ConstantUtils.getAllPathsByModuleId;
            requestParams.addQueryStringParameter("project_group_id",project_group_id);
            requestParams.addQueryStringParameter("module",module + "");
            requestParams.addQueryStringParameter("module_id",module_id);
        }else {
            url = ConstantUtils.getHtApproveOperationList;
            requestParams.addQueryStringParameter("approve_id",approve_id);
        }
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url,requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Loading ends before the body is parsed. A parse error or non-200 code therefore
                // leaves the page without a no-data state.
                loadSuccess();
                UtilLog.e("getAllPathsByModuleId","" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode arrives as a string and is compared as text. On success msg holds
                    // the JSON payload; otherwise it holds the text shown in the toast.
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if(code.equals("200")){
                        OperationHistoryBean operationHistoryBean = JsonUtils. ToGson(msg,OperationHistoryBean.class);
                        pathsBeanList = operationHistoryBean.paths;
                        // A null or empty paths list shows the no-data state instead of building
                        // the adapter.
                        if(Util.isListNotNull(pathsBeanList)){
                            setData();
                        }else {
                            loadNoData();
                        }
                    }else {
                        ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }
        }));
    }

    /**
     * The adapter is built once. Reloads through onReloadClick only hand the new list to the
     * existing adapter.
     */
    private void setData() {
        if(adapter == null){
            adapter =  new BaseRecyclerViewAdapter<OperationHistoryBean.PathsBean>(context,pathsBeanList,R.layout.item_operation_history) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder,OperationHistoryBean.PathsBean item) {
                    holder.setText(R.id.tv_time,TimeTools.parseTimeYMDHM(item.time));
                    // Rows are numbered from 1, so the row at position 0 reads "1. " followed by
                    // the user name.
                    holder.setText(R.id.tv_name,getPosition(holder)+1 + ". " + item.user_name);
                    holder.setText(R.id.tv_type,item.opt_name);
                    holder.setText(R.id.tv_type_and_company,item.user_type_name + "(" + item.unit_name + ")");

                    // The comment line appears only for approval records. For module paths it is
                    // hidden, including on recycled rows.
                    if(!TextUtils.isEmpty(approve_id)){
                        holder.setText(R.id.tv_file_name,item.comment);
                        holder.setVisible(R.id.tv_file_name,View.VISIBLE);
                    }else {
                        holder.setVisible(R.id.tv_file_name,View.GONE);
                    }
                }
            };
            super_recycler_view.setAdapter(adapter);
        }else {
            adapter.setData(pathsBeanList);
        }
    }

    private void fetchIntent() {
        module_id = getIntent().getStringExtra("module_id");
        module = getIntent().getStringExtra("module");
        title = getIntent().getStringExtra("title");
        approve_id = getIntent().getStringExtra("approve_id");
        token = SpUtils.getInstance(context).get("token",null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id",null);
    }

    private void initView() {
        // Falls back to the fixed title when the caller passes none or an empty one.
        if(!TextUtils.isEmpty(title)){
            setBaseTitle(title);
        }else {
            setBaseTitle("操作记录");
        }

        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
    }
}
