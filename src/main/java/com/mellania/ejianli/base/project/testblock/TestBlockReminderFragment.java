package com.mellania.ejianli.base.project.testblock;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.ExpBlockListEntity;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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

public class TestBlockReminderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {


    List<ExpBlockListEntity.MsgBean.ExpBlockListBean> mShowData = new ArrayList<>();//所有的数据
    private TestBlockReminderAdapter mAdapter;
    private SuperRecyclerView mRecyclerView;
    private String mToken;
    private int mTemplateId;


    private String mProjectId;
    public int mTotalPage;
    public int mCurPage;
    private int mPageIndex = 1;//当前页,默认为1


    public TestBlockReminderFragment(int templateId) {
        mTemplateId = templateId;
    }


    @Override
    public View initView() {
        // With no stored token, a null Authorization header is sent.
        mToken = SpUtils.getInstance(getActivity()).get("token", null);
        mProjectId = SpUtils.getInstance(getActivity()).get("project_group_id", "");

        View view = View.inflate(getActivity(), R.layout.fragment_block_reminder, null);
        mRecyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView_test_block);
        setListener();
        // The request is sent before initData creates mAdapter, so setShowData relies on the
        // adapter existing by the time the response arrives.
        getData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void initData() {
        super.initData();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.getSwipeToRefresh().setColorSchemeResources(
                R.color.bg_red,
                R.color.bg_red,
                R.color.bg_red,
                R.color.bg_red);
        mAdapter = new TestBlockReminderAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }


    private void setListener() {
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setOnMoreListener(this);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards the index lookup below when nothing has loaded yet; the position indexes
                // the same list the adapter shows.
                if (mAdapter == null || mAdapter.getItemCount() == 0)
                    return;

                ExpBlockListEntity.MsgBean.ExpBlockListBean bean = mShowData.get(position);
                int group_id = bean.group_id;
                String group_template_id = bean.group_template_id;
                Intent intent = new Intent(context, TestBlocketailActivity.class);
                // The group id is sent as a string extra.
                intent.putExtra("blockId", "" + group_id);
                intent.putExtra("group_template_id", group_template_id);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }


    @Override
    public void onRefresh() {//下拉刷新
        // Pull-to-refresh always restarts from the first page.
        mPageIndex = 1;
        getData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // A further page is requested only while the server's current page is below its total,
        // e.g. curPage 2 of totalPage 3 asks for page 3. Otherwise the loading footer is hidden.
        if (mCurPage < mTotalPage) {
            // The index must move before getData, which reads it to build the pageIndex query.
            mPageIndex++;
            getData();
        } else {
            mRecyclerView.getMoreProgressView().setVisibility(View.GONE);
        }

    }


    /**
     * 设置数据 刷新RecyclerView
     */
    public void setShowData(List<ExpBlockListEntity.MsgBean.ExpBlockListBean> data) {
        mAdapter.setData(data);
    }


    /**
     * 请求数据
     */
    public void getData() {
        // After the fragment is detached there is no activity for the dialog, toasts or the host
        // cast, so no request is made.
        if (getActivity() == null) {
            return;
        }
        final HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", mToken);
        params.addQueryStringParameter("project_group_id", mProjectId);
        params.addQueryStringParameter("is_remind", "0");
        params.addQueryStringParameter("group_template_id", mTemplateId + "");
        params.addQueryStringParameter("pageIndex", mPageIndex + "");
        params.addQueryStringParameter("pageSize", "20");
        // The cast requires this fragment to be hosted by TestBlockReminderActivity; any other
        // host throws ClassCastException here, before the request is sent.
        params.addQueryStringParameter("type", ((TestBlockReminderActivity) getActivity()).type + "");

        final Dialog dialog = Util.createProgressDialog(getActivity(), "正在请求");

        dialog.show();


        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getExpBlockList, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                // The dialog is dismissed on both success and failure so it never stays open.
                dialog.dismiss();
                mPageIndex = Math.max(mCurPage, 1);
                mRecyclerView.getSwipeToRefresh().setRefreshing(false);
                mRecyclerView.getMoreProgressView().setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
                ToastUtils.imgmsg(getActivity(), "请求失败,请检查网络", false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.i("level", msg);
                    // The error code is compared as text, and msg holds either the page payload as
                    // JSON or an error message that is shown to the user.
                    if (errcode.equals("200")) {
                        ExpBlockListEntity.MsgBean msgBean = JsonUtils.ToGson(msg, ExpBlockListEntity.MsgBean.class);
                        mCurPage = msgBean.curPage;
                        mTotalPage = msgBean.totalPage;
                        List<ExpBlockListEntity.MsgBean.ExpBlockListBean> expBlockList = msgBean.expBlockList;
                        // The first page replaces the shown list and later pages are appended to
                        // it. It may be null; getItemCount treats null as an empty list.
                        setShowData(expBlockList);
                    } else {
                        ToastUtils.imgmsg(getActivity(), msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public class TestBlockReminderAdapter extends RecyclerView.Adapter<TestBlockReminderAdapter.TestBlockReminderHolder> {

        @Override
        public TestBlockReminderAdapter.TestBlockReminderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_test_block_reminder, null);
            return new TestBlockReminderHolder(view);
        }

        @Override
        public void onBindViewHolder(TestBlockReminderAdapter.TestBlockReminderHolder holder, int position) {
            ExpBlockListEntity.MsgBean.ExpBlockListBean bean = mShowData.get(position);
            long insert_time = bean.insert_time;
            String position1 = bean.position;
            String time = TimeTools.parseTimeBar(String.valueOf(insert_time));
            holder.mTime.setText(time == null ? "" : time);
            holder.mName.setText(position1 == null ? "" : position1);

            String expectTime = TimeTools.parseTimeYmd(String.valueOf(bean.expect_expiration_date));

            String s = "到期时间:";
            // Template id 2 labels the date as an expected expiry instead of a plain expiry.
            if (mTemplateId == 2) {
                s = "预计到期时间:";
            }
            // When the date cannot be formatted, only the label is shown.
            holder.mExpectPxpirationTime.setText(expectTime == null ? s : s + expectTime);

        }

        @Override
        public int getItemCount() {
            // mShowData becomes null when a response has no list.
            return mShowData == null ? 0 : mShowData.size();
        }

        public void setData(List<ExpBlockListEntity.MsgBean.ExpBlockListBean> data) {
            if (mCurPage <= 1 || mShowData == null) {
                mShowData = data;
            } else if (data != null) {
                mShowData.addAll(data);
            }
            notifyDataSetChanged();
        }

        public class TestBlockReminderHolder extends RecyclerView.ViewHolder {

            private TextView mTime;
            private TextView mName;
            private TextView mExpectPxpirationTime;

            public TestBlockReminderHolder(View itemView) {
                super(itemView);
                mName = (TextView) itemView.findViewById(R.id.tv_test_name);
                mTime = (TextView) itemView.findViewById(R.id.tv_test_time);
                mExpectPxpirationTime = (TextView) itemView.findViewById(R.id.tv_predict_test_time);
            }
        }
    }


}
