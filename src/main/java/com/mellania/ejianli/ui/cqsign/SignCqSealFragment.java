package com.mellania.ejianli.ui.cqsign;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.ViewHolder;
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

/**
 * Paged list of seals of seal_type 1, with pull-to-refresh and load-more. pageIndex holds the last
 * page requested and is 0 before any request.
 */
public class SignCqSealFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private View view;
    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<GetSealsBean.MsgBean.SealsBean> adapter;
    private GetSealsBean.MsgBean sealBean;
    private int pageIndex = 0;
    private int pageSize = 20;
    private List<GetSealsBean.MsgBean.SealsBean> sealBeanList = new ArrayList<>();

    public static SignCqSealFragment newInstance() {
        return new SignCqSealFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        bindViews();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        getData();
    }

    private void bindViews() {
        super_recycler_view = view.findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    /**
     * pageIndex is advanced before sending, so the first call after a reset asks for page 1. The
     * failure and non-200 paths step it back, so the next try asks for the same page again.
     */
    private void getData() {
        pageIndex++;
        // The full-page loading view is shown only for the very first request. Refresh and
        // load-more use their own indicators.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        SpUtils sp = SpUtils.getInstance(context.getApplicationContext());
        // The token saved in SpUtils is sent as the Authorization header.
        params.addHeader("Authorization", sp.get("token", null));
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("seal_type", "1");
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSeals,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failure on page 1 switches to the no-network layout, whose reload
                        // click restarts paging. Later pages only show a toast and keep the rows
                        // already loaded.
                        if (pageIndex == 1) {
                            // 网络状态不稳定
                            loadNonet();
                            UtilLog.e("tag", msg.toString());
                            Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        }
                        pageIndex--;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            // errcode arrives as a string and is parsed to an integer. On 200, msg
                            // holds the page payload as JSON. Otherwise msg is error text shown to
                            // the user.
                            if (Integer.parseInt(errcode) == 200) {
                                sealBean = JsonUtils.ToGson(msg,
                                        GetSealsBean.MsgBean.class);
                                // When totalRecorder is 0, page 1 empties the list.
                                if (sealBean.totalRecorder > 0) {
                                    // Page 1, from a first load, refresh or reload, replaces the
                                    // list with the new page. Later pages append to it. With
                                    // pageSize 20 and totalRecorder 45, the list holds 20, 40,
                                    // then 45 rows.
                                    if (pageIndex == 1) {
                                        // 第一页要requertmost移除更多进度
                                        sealBeanList.clear();
                                        sealBeanList = sealBean.seals;
                                        super_recycler_view.setLoadingMore(false);
                                    } else {
                                        if (sealBean.seals != null) {
                                            sealBeanList.addAll(sealBean.seals);
                                        }
                                    }
                                } else if (pageIndex == 1) {
                                    sealBeanList.clear();
                                }
                                setData();
                            } else {
                                if (pageIndex == 1) {
                                    loadNonet();
                                    ToastUtils.shortgmsg(context, msg);
                                } else {
                                    ToastUtils.shortgmsg(context, "请求失败" + msg);
                                }
                                pageIndex--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }));
    }

    /**
     * 加载错误布局点击回调
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Resetting to 0 makes getData request page 1, which replaces the list.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The load-more spinner is hidden at once. Requests stop once every record is loaded, for
        // example 45 of 45.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // sealBean is set by the first successful response.
        if (sealBeanList.size() < sealBean.totalRecorder)
            getData();
    }


    /**
     * 设置listview适配器
     */
    private void setData() {
        // The adapter is created once. Later calls hand it the current list, which after page 1 is
        // a new list object.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<GetSealsBean.MsgBean.SealsBean>(context, sealBeanList, R.layout.sign_cq_seal) {
                @Override
                public void convert(ViewHolder helper, GetSealsBean.MsgBean.SealsBean contents) {
                    helper.setText(R.id.tv_name, "印章名称：" + contents.seal_name);
                    helper.setText(R.id.tv_time, "上传时间：" + TimeTools.parseTime("" + contents.insert_time, TimeTools.BAR_YMD));
                    helper.setImageUrl(SignCqSealFragment.this.context, R.id.iv_icon, R.drawable.isloading, contents.seal_mime);
                }
            };
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(sealBeanList);
        }
    }
}
