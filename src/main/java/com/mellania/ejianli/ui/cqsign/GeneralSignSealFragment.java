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
 * Paged list of seals with seal_type 1, using pull-to-refresh and load-more, 20 records per page.
 */
public class GeneralSignSealFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private View view;
    private SuperRecyclerView super_recycler_view;
    /**
     * The last page asked for, starting at 1. A value of 0 means nothing has been asked for yet.
     * getData raises it before each request, and failures lower it again so the next attempt asks
     * for the same page.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private GetSealsBean.MsgBean sealBean;
    private List<GetSealsBean.MsgBean.SealsBean> sealBeanList = new ArrayList<>();
    private BaseRecyclerViewAdapter<GetSealsBean.MsgBean.SealsBean> adapter;


    public static GeneralSignSealFragment newInstance() {
        return new GeneralSignSealFragment();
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
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);

    }

    private void getData() {
        pageIndex++;
        // isFirst comes from BaseFragment. Only the very first fetch shows the full-page loading
        // view.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        String tokens = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        requestParams.addHeader("Authorization", tokens);
        // Example: after two pages have loaded, the next call sends pageIndex=3 and pageSize=20,
        // which covers records 41 to 60.
        requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
        requestParams.addQueryStringParameter("pageSize", pageSize + "");
        requestParams.addQueryStringParameter("seal_type", "1");
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getGeneralSeals, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure on page 1 swaps in the no-network view. On later pages it only shows a
                // toast and keeps the rows already shown.
                if (pageIndex == 1) {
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
                // Content is shown before errcode is checked. A non-200 reply on page 1 then
                // switches to the no-network view.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        sealBean = JsonUtils.ToGson(msg, GetSealsBean.MsgBean.class);
                        if (sealBean.totalRecorder > 0) {
                            if (pageIndex == 1) {
                                sealBeanList.clear();
                                // The field now points at the parsed list, so setData hands this
                                // new reference to the adapter.
                                sealBeanList = sealBean.seals;
                                // Resets the load-more state after a refresh back to page 1.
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
                            ToastUtils.shortgmsg(context, "请求失败"+msg);
                        }
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Set to 0 so that getData's increment asks for page 1, which replaces the list.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onRefresh() {
        // Same reset as reload: page 1 replaces the list instead of appending to it.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // sealBean holds the last successful response. Example: with totalRecorder 45 and 45 rows
        // loaded, no further page is asked for.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (sealBeanList.size() < sealBean.totalRecorder) {
            getData();
        }

    }

    private void setData() {
        // The adapter is built once and bound to the view. Later responses only pass in the
        // current list.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<GetSealsBean.MsgBean.SealsBean>(context, sealBeanList, R.layout.sign_cq_seal) {
                @Override
                public void convert(ViewHolder holder, GetSealsBean.MsgBean.SealsBean bean) {
                    holder.setText(R.id.tv_name, "印章名称：" + bean.seal_name);
                    // insert_time is turned into a string and formatted as year-month-day.
                    holder.setText(R.id.tv_time, "上传时间：" + TimeTools.parseTime(bean.insert_time + "",
                            TimeTools.BAR_YMD));
                    holder.setImageUrl(context, R.id.iv_icon, R.drawable.isloading, bean.seal_mime);
                    holder.setVisible(R.id.iv_arrow, View.GONE);
                }
            };
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(sealBeanList);
        }
    }

}
