package com.mellania.ejianli.ui.dailymanager.oa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.OAApproveListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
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
 * A paged list of approvals for one template (oaApprovePreId) and one status. Pull-to-refresh
 * reloads page 1, and scrolling to the end appends the next page.
 */
public class OAModelChildFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private SuperRecyclerView super_recycler_view;
    private String oaApprovePreId;
    private String status;
    private String project_group_id;
    /**
     * This is the last page requested. getDatas increments it before sending, so resetting it to 0
     * loads page 1.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private List<OAApproveListBean.OAApproveBean> oaApproveList = new ArrayList<>();
    private View view;
    private OAApproveListBean oaApproveListBean;
    private DeviceAdapter deviceAdapter;
    private static final int DETAIL_UPDATE = 1;

    public static OAModelChildFragment newInstance(String oaApprovePreId, String status) {
        OAModelChildFragment fragment = new OAModelChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("oaApprovePreId", oaApprovePreId);
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // The bundle is set only by newInstance. A fragment built any other way has no arguments.
        oaApprovePreId = bundle.getString("oaApprovePreId");
        status = bundle.getString("status");
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }


    private void initDatas() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);

    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    private void bindListener() {
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, OAModelTaskDetailActivity.class);
                intent.putExtra("oaApproveId", oaApproveList.get(position).oaApproveId);
                // The result itself is not handled. The list is refreshed because returning here
                // runs onResume, which reloads page 1.
                startActivityForResult(intent, DETAIL_UPDATE);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getDatas() {
        // The page is advanced before the request. Every failure path decrements it again, so a
        // retry asks for the same page. For example, if page 2 fails, pageIndex returns to 1 and
        // the next load-more requests page 2 again.
        pageIndex++;
        // The full-screen loader appears only on the first load or after onReloadClick sets
        // isFirst again.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("oaApprovePreId", oaApprovePreId);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // String concatenation sends the text "null" when status is null.
        params.addQueryStringParameter("status", status + "");
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getOaApproveList, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();


            }

            @Override
            public void onFailure(HttpException error, String msg) {

                // A failure on page 1 shows the error page. A failure on a later page only shows a
                // toast, so the items already loaded stay visible.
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
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        oaApproveListBean = JsonUtils.ToGson(msg, OAApproveListBean.class);
                        if (oaApproveListBean.totalRecorder > 0) {
                            // Page 1 empties the old list and then replaces the field with the
                            // server's list. Later pages append into that server list, and the
                            // adapter reads the field directly.
                            if (pageIndex == 1) {
                                oaApproveList.clear();
                                oaApproveList = oaApproveListBean.oaApproveList;
                                deviceAdapter = new DeviceAdapter();
                                super_recycler_view.setAdapter(deviceAdapter);
                                // Resets the load-more state so the next scroll to the end can
                                // trigger onMoreAsked again.
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (oaApproveListBean.oaApproveList != null) {
                                    oaApproveList.addAll(oaApproveListBean.oaApproveList);
                                }
                                deviceAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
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
    public void onResume() {
        super.onResume();
        // Every return to this fragment, including from the detail screen, discards paging and
        // reloads from page 1.
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        isFirst = true;
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onMoreAsked(int overallItemCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Fetches more only while the loaded count is below totalRecorder. This relies on
        // oaApproveListBean having been set by an earlier successful response. For example, with
        // 45 records and pageSize 20, pages 1 to 3 load 20, 20 and 5 items, and no request
        // follows.
        if (oaApproveList.size() < oaApproveListBean.totalRecorder) {
            getDatas();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_three;
        public TextView tv_one;
        public TextView tv_two;
        public TextView tv_time;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_three = (TextView) itemView.findViewById(R.id.tv_three);
            tv_one = (TextView) itemView.findViewById(R.id.tv_one);
            tv_two = (TextView) itemView.findViewById(R.id.tv_two);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }

    }


    class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_oa_task, parent,
                    false);
            return new LocalViewHolder(view);
        }


        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            OAApproveListBean.OAApproveBean oaApproveBean = oaApproveList.get(position);
            holder.tv_time.setText("发起时间：" + TimeTools.parseTime(oaApproveBean.insertTime, TimeTools.DOT_YMD));
            if (Util.isListNotNull(oaApproveBean.oaApproveMsgList)) {
                // All three rows are hidden first so that a recycled holder does not keep rows
                // from a previous item.
                holder.tv_one.setVisibility(View.GONE);
                holder.tv_two.setVisibility(View.GONE);
                holder.tv_three.setVisibility(View.GONE);
                int index = 0;
                for (int i = 0; i < oaApproveBean.oaApproveMsgList.size(); i++) {
                    OAApproveListBean.OAApproveBean.OAApproveMsgBean oaApproveMsgBean = oaApproveBean.oaApproveMsgList.get(i);
                    // 只显示 type 为 2 的前三项
                    String type = oaApproveMsgBean.type;
                    if ("2".equals(type)) {
                        if (index == 0) {
                            holder.tv_one.setVisibility(View.VISIBLE);
                            // A null or empty content still shows the name followed by a colon.
                            holder.tv_one.setText(oaApproveMsgBean.name + ":" + (StringUtil.isNullOrEmpty(oaApproveMsgBean.content) ? "" : oaApproveMsgBean.content));

                        } else if (index == 1) {
                            holder.tv_two.setVisibility(View.VISIBLE);
                            holder.tv_two.setText(oaApproveMsgBean.name + ":" + (StringUtil.isNullOrEmpty(oaApproveMsgBean.content) ? "" : oaApproveMsgBean.content));
                        } else if (index == 2) {
                            holder.tv_three.setVisibility(View.VISIBLE);
                            holder.tv_three.setText(oaApproveMsgBean.name + ":" + (StringUtil.isNullOrEmpty(oaApproveMsgBean.content) ? "" : oaApproveMsgBean.content));
                        } else {
                            // Once three rows are filled, the loop stops scanning the remaining
                            // messages.
                            break;
                        }
                        index++;
                    }
                }
            } else {
                // The placeholder is shown only in the first row. The other two are set but stay
                // hidden.
                holder.tv_one.setText("暂无");
                holder.tv_two.setText("暂无");
                holder.tv_three.setText("暂无");
                holder.tv_one.setVisibility(View.VISIBLE);
                holder.tv_two.setVisibility(View.GONE);
                holder.tv_three.setVisibility(View.GONE);
            }

        }


        @Override
        public int getItemCount() {
            return oaApproveList.size();
        }
    }

}
