package com.mellania.ejianli.ui.jlhl.task;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.bim.NewBimListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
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
 * 查看bim（新）
 *
 */

public class BimAndDrawListActivity extends BaseActivity {


    private SuperRecyclerView super_recycler_view;
    private String moduleId, fkId;
    NewBimAndDrawListBean newBimListBean;
    private BaseRecyclerViewAdapter<NewBimAndDrawListBean.DesignModels> adapter;

    /**
     * Intent values are read before getData builds the query, and views are bound before initDatas
     * configures the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        initDatas();
        getData();

    }

    private void fetchIntent() {
        moduleId = getIntent().getStringExtra("moduleId");
        fkId = getIntent().getStringExtra("fkId");

    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        // The same red is given four times so the refresh spinner stays one colour through its
        // whole cycle.
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));

        setBaseTitle("Bim/图纸列表");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);

    }

    /**
     * No loading state is shown before this request; the result only changes the list or the
     * no-data view.
     */
    private void getData() {

        String token = SpUtils.getInstance(context).get("token", null);
        String designModelList = ConstantUtils.designModelList;
        RequestParams params = new RequestParams();
        HttpUtils httpUtils = new HttpUtils();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", Util.getCurProjectGroupId(context));
        params.addQueryStringParameter("moduleId", moduleId);
        params.addQueryStringParameter("fkId", fkId);

        httpUtils.send(HttpRequest.HttpMethod.GET, designModelList, params, new RequestCallBack<String>() {
            // A network failure only logs and shows a toast; the list keeps whatever it showed
            // before.
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("getBqqaStepItem", msg);
                ToastUtils.show("请求失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getBqqaStepItem", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as text. Other codes and malformed JSON leave the screen
                    // unchanged.
                    if (errcode.equals("200")) {
                        //解析json串
                        newBimListBean = JsonUtils.ToGson(msg, NewBimAndDrawListBean.class);
                        // The parsed bean is kept in a field. An empty or absent designModels list
                        // shows the no-data state.
                        if (Util.isListNotNull(newBimListBean.designModels)) {
                            setData(newBimListBean.designModels);
                        } else {
                            loadNoData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The adapter is built once, on the first result. Later calls hand it the new list and refresh
     * in place.
     */
    private void setData(List<NewBimAndDrawListBean.DesignModels> designModels) {
        if (adapter == null) {
            (adapter = new BaseRecyclerViewAdapter<NewBimAndDrawListBean.DesignModels>(context, designModels, R.layout.item_bim_draw_list) {
                @Override
                public void convert(ViewHolder holder, NewBimAndDrawListBean.DesignModels item) {
                    holder.setText(R.id.tv_name, item.name);
                    // Only designType "bim" gets the bim_list_show drawable; every other type gets
                    // history_draw.
                    switch (item.designType) {
                        case "bim":
                            holder.setImageUrl(activity, R.id.iv, R.drawable.bim_list_show, item.thumbnail);
                            break;
                        default:
                            holder.setImageUrl(activity, R.id.iv, R.drawable.history_draw, item.thumbnail);
                            break;
                    }

                }
            }).setOnItemClickListener(new OnItemClickListener<NewBimAndDrawListBean.DesignModels>() {
                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, NewBimAndDrawListBean.DesignModels item, int position) {
                    return false;
                }

                @Override
                public void onItemClick(ViewGroup parent, View view, NewBimAndDrawListBean.DesignModels item, int position) {

                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(designModels);
            adapter.notifyDataSetChanged();
        }
    }
}
