package com.mellania.ejianli.ui.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.MonitorRegionListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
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

import org.json.JSONObject;

/**
 * Lists the project group's monitoring regions and hands the tapped one back to the caller. The
 * region passed in as smartCameraRegionId is marked with the icon.
 */
public class MonitorAreaManageSelectActivity extends BaseActivity {


    private SuperRecyclerView super_recycler_view;
    private String token;
    private MonitorRegionListBean monitorRegionListBean;
    private BaseRecyclerViewAdapter<MonitorRegionListBean.RegionBean> adapter;
    private String smartCameraRegionId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        setListener();
        setBaseTitle("区域管理");
        getData();
    }

    private void fetchIntent() {
        token= SpUtils.getInstance(context).get("token", "");
        // If the caller gives no region id, this is null. equals(null) is false, so no row gets
        // the icon.
        smartCameraRegionId=getIntent().getStringExtra("smartCameraRegionId");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);

    }

    private void setListener(){
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));

        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(
                R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(
                context, 1));

    }

    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils xutils = new HttpUtils();
        params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
        params.addQueryStringParameter("isUser", "0");

        addXUtilThread(xutils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getRegions, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");
                    // The region list arrives as a JSON string inside "msg" and is parsed a second
                    // time into the bean.
                    String time = jsonObject.getString("msg");
                    // errcode is compared as a string. Any code other than "200" shows the same
                    // no-network state as a transport failure.
                    if (code.equals("200")) {
                        monitorRegionListBean = JsonUtils.ToGson(time, MonitorRegionListBean.class);
                        // A null or empty region list shows the no-data view, and the adapter is
                        // never created.
                        if (Util.isListNotNull(monitorRegionListBean.regions)) {
                            setData();
                        }else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }


    private void setData() {
        // The adapter is built only once. Reloads just swap its data, so the click listener and
        // divider stay attached.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<MonitorRegionListBean.RegionBean>(context,
                    monitorRegionListBean.regions,
                    R.layout.item_textview_select) {
                @Override
                public void convert(ViewHolder holder, MonitorRegionListBean.RegionBean bean) {
                    holder.setText(R.id.tv_text_name, bean.name);
                    if(bean.smartCameraRegionId.equals(smartCameraRegionId)){
                        holder.setVisible(R.id.iv_icon,View.VISIBLE);
                    }else {
                        holder.setVisible(R.id.iv_icon,View.GONE);
                    }
                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener<MonitorRegionListBean.RegionBean>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, MonitorRegionListBean.RegionBean bean, int position) {
                    // The result reuses the launching intent, so the caller gets its own extras
                    // back. The chosen id replaces the smartCameraRegionId it passed in.
                    Intent intent = getIntent();
                    intent.putExtra("name", bean.name);
                    intent.putExtra("smartCameraRegionId", bean.smartCameraRegionId);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, MonitorRegionListBean.RegionBean bean, int position) {
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(monitorRegionListBean.regions);
        }

    }

    /**
     * Retry from the error or empty view runs the same fetch again.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }
}
