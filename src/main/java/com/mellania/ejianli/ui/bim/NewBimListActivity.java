package com.mellania.ejianli.ui.bim;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.bim.NewBimListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBimListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<NewBimListBean.BimModelBean> adapter;
    private List<NewBimListBean.BimModelBean> bimModelBeanList = new ArrayList<NewBimListBean.BimModelBean>();

    private RelativeLayout rl_name;
    private TextView tv_name;
    private TextView tv_right, tv_left;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private List<BottomSelectBean> bottomSelectBeans;
    private String token;
    /**
     * pageIndex is the page last requested, starting at 1. getData increments it before sending,
     * and a failure decrements it again, so the next call retries the same page.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    private NewBimListBean newBimListBean;

    private boolean assign_guajie, select_bim;
    private LinearLayout ll_bottom;
    private String fkId;
    private String module_id;
    private String module_type;
    /**
     * These are the request codes for the screens started from here. Each one picks a different
     * branch in onActivityResult.
     */
    private static final int LINK_DATE = 2;
    private static final int UPDATE_STEP = 1;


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
        assign_guajie = getIntent().getBooleanExtra("assign_guajie",false);
        select_bim = getIntent().getBooleanExtra("select_bim",false);
        fkId = getIntent().getStringExtra("fkId");
        module_id = getIntent().getStringExtra("module_id");
        module_type = getIntent().getStringExtra("module_type");
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);

        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);

        setBaseTitle("Bim列表");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_STEP && resultCode == RESULT_OK) {
            isFirst = true;
            getData();

        } else if (requestCode == LINK_DATE && resultCode == RESULT_OK) {
            // A result from the opened model is passed back to this screen's caller, and then this
            // list closes.
            UtilLog.e("tag1", "" + data.getStringExtra("bim_model_name"));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);

    }

    /**
     * When this is true, the next getData shows the full-screen loading state. It is set on first
     * load, on reload and after UPDATE_STEP.
     */
    private boolean isFirst = true;

    /**
     * 获取Bim列表
     */
    private void getData() {
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        token = SpUtils.getInstance(context).get("token", null);

        String spUrl = ConstantUtils.getBimList;

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", Util.getCurProjectGroupId(context));
        params.addQueryStringParameter("pageIndex", String.valueOf(pageIndex));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));

        HttpUtils hu = new HttpUtils();
        hu.send(HttpRequest.HttpMethod.GET, spUrl, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("getBqqaStepItem", msg);
                // If the first page fails, the whole screen switches to the no-network view. A
                // later page only shows a toast and keeps the rows already loaded.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", error + msg.toString());
                    ToastUtils.show("请检查网络是否连接，然后重试");
                } else {
                    ToastUtils.show("请求失败,请检查网络");
                }
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getBqqaStepItem", responseInfo.result.toString());

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String detailMsg = jsonObject.getString("msg");
                    // errcode comes back as a string. On "200", msg holds the list as JSON.
                    // Otherwise msg holds the text shown to the user.
                    if (errcode.equals("200")) {
                        newBimListBean = JsonUtils.ToGson(detailMsg, NewBimListBean.class);

                        // A total of zero shows the no-data view instead of the list.
                        if (newBimListBean.totalRecorder > 0) {
                            if (pageIndex == 1) {//默认重新更新界面
                                loadSuccess();
                                // Page 1 replaces the list object with the server's list, and
                                // later pages are appended to it. That is why setData hands the
                                // list to the adapter every time.
                                bimModelBeanList = newBimListBean.bimModelList;
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (newBimListBean.bimModelList != null) {
                                    bimModelBeanList.addAll(newBimListBean.bimModelList);
                                }
                            }
                            setData(bimModelBeanList);
                        } else {
                            loadNoData();
                        }

                    } else {

                        if (pageIndex == 1) {
                            loadNonet();
                        }
                        ToastUtils.show(detailMsg);
                        pageIndex--;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * The adapter and its click handler are created only once. Later calls just swap in the
     * current list.
     */
    private void setData(List<NewBimListBean.BimModelBean> bimModelBeanList) {

        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<NewBimListBean.BimModelBean>(context, bimModelBeanList, R.layout.item_new_bim_list) {


                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, NewBimListBean.BimModelBean data) {
                    holder.setText(R.id.tv_name, data.name);
                    // The size is converted from bytes to megabytes. For example, 5242880 shows as
                    // "5.00M".
                    double fileSize = Double.parseDouble(Util.parseDouble(data.bimMimeSize) / (1024 * 1024) + "");
                    holder.setText(R.id.tv_file_size, "文件大小：" + String.format("%.2f", fileSize) + "M");
                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener<NewBimListBean.BimModelBean>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, NewBimListBean.BimModelBean item, int position) {
                    Intent intent;
                    // Only a model whose preprocessed value is "0" can be opened. Any other value,
                    // including null, shows a toast.
                    if (!"0".equals(item.preprocessed)) {
                        ToastUtils.show("模型未解析成功，无法打开文件");
                        return;
                    }
                    intent = new Intent(context, BimDetailShowActivity.class);
                    // If a fkId is given or select_bim is set, the task screen opens in operate
                    // mode with this module's context. Otherwise the plain detail viewer opens.
                    if (!TextUtils.isEmpty(fkId) || select_bim){
                        intent = new Intent(context, BimTaskShowActivity.class);
                        intent.putExtra("module_id", module_id);
                        intent.putExtra("module_type", module_type);
                        intent.putExtra("fkId", fkId);
                        intent.putExtra("operate", true);
                    }
                    intent.putExtra("bimModuleId", item.bimModuleId);
                    intent.putExtra("bimMimeId", item.bimMimeId);
                    intent.putExtra("version", item.version);
                    intent.putExtra("name", item.name);
                    // Both targets use LINK_DATE, so a RESULT_OK from either one closes this list.
                    startActivityForResult(intent, LINK_DATE);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, NewBimListBean.BimModelBean item, int position) {

                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(bimModelBeanList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // pageIndex is reset to 0 so that getData asks for page 1, and page 1 replaces the list.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        isFirst = true;
        getData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The built-in more-progress view stays hidden.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);

        // More pages are requested only while fewer rows are loaded than the server's total.
        if (bimModelBeanList.size() < newBimListBean.totalRecorder) {
            getData();
        }
    }
}
