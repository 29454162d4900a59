package com.mellania.ejianli.ui.cqsign;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
 * Lists seals of seal_type 1 in pages. Pull-to-refresh starts again from page 1, and scrolling to
 * the end loads the next page.
 */
public class NormalGeneralSignSealFragment extends BaseFragment implements //
        SwipeRefreshLayout.OnRefreshListener, //
        OnMoreListener {

    private BaseRecyclerViewAdapter<GetSealsBean.MsgBean.SealsBean> adapter;

    //一页显示的个数
    private int pageIndex = 0;
    private int pageSize = 20;

    private View view;
    private SuperRecyclerView super_recycler_view;
    private GetSealsBean.MsgBean sealBean;

    private List<GetSealsBean.MsgBean.SealsBean> sealBeanList = new ArrayList<>();

    public static NormalGeneralSignSealFragment newInstance() {
        return new NormalGeneralSignSealFragment();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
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
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, RecyclerView.VERTICAL));

        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    private void getData() {

        // pageIndex is raised before the request, so it holds the page in flight. Failures roll it
        // back so a retry asks for the same page. Refresh and reload set it to 0, so the next
        // request is page 1.
        pageIndex++;

        // The full-screen loading state appears only on the first load.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();

        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("seal_type", "1");

        addXUtilThread(http.send(HttpRequest.HttpMethod.GET, ConstantUtils.normalGetSeals, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // A failure on page 1 shows the no-network state. Later pages keep their list and
                // only show a toast.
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
                loadSuccess();
                JSONObject jObject = null;
                try {
                    jObject = new JSONObject(responseInfo.result);
                    String errcode = jObject.getString("errcode");
                    String msg = jObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString() + "");

                    if (Integer.parseInt(errcode) == 200) {
                        sealBean = JsonUtils.ToGson(msg, GetSealsBean.MsgBean.class);
                        // The list is replaced or extended when the server reports at least one
                        // record, and emptied when page 1 reports none.
                        if (sealBean.totalRecorder > 0) {
                            if (pageIndex == 1) {
                                sealBeanList.clear();
                                // Page 1 swaps in the server's list object rather than copying
                                // into the old one, so setData must pass the new reference to the
                                // adapter.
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

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 0;
        getData();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // Hides the more-progress view, including when no further page is requested.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Stops at the reported total. For example, with 45 records and a pageSize of 20, pages 1
        // to 3 bring 20, 40 and 45 items, and then no more are requested. This relies on sealBean
        // from an earlier successful load.
        if (sealBeanList.size() < sealBean.totalRecorder) {
            getData();
        }
    }

    private void setData() {
        // The adapter is built once. Later loads hand it the current list, because page 1 replaces
        // the list reference.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<GetSealsBean.MsgBean.SealsBean>(context, sealBeanList, R.layout.sign_cq_seal) {
                @Override
                public void convert(ViewHolder holder, GetSealsBean.MsgBean.SealsBean seal) {
                    holder.setText(R.id.tv_name, "印章名称："+seal.seal_name);
                    // insert_time is shown as a year-month-day date in TimeTools.BAR_YMD form.
                    holder.setText(R.id.tv_time, "上传时间："+ TimeTools.parseTime(""+seal.insert_time,TimeTools.BAR_YMD));
                    holder.setImageUrl(context,R.id.iv_icon,R.drawable.isloading,seal.seal_mime);
                    holder.setVisible(R.id.iv_arrow, View.GONE);
                }
            };
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(sealBeanList);
        }
    }

}
