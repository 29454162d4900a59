package com.mellania.ejianli.base.project.testblock;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.ExpBlockListEntity;
import com.mellania.ejianli.ui.BaseActivity;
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

/**
 * 到期提醒列表
 */
public class RemindListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnMoreListener {
    private SuperRecyclerView mRecyclerView;
    /**
     * The first page replaces this list through setData and later pages are appended to it. The
     * adapter and the item click both index into it, so it must always be the list the adapter is
     * showing.
     */
    List<ExpBlockListEntity.MsgBean.ExpBlockListBean> mShowData = new ArrayList<>();
    public int mCurPage;
    public int mTotalPage;
    /**
     * One-based page number sent as pageIndex. onRefresh resets it to 1 and onMoreAsked increments
     * it.
     */
    private int mPageIndex = 1;
    private String mToken;
    private String mProjectId;
    private TestBlockReminderAdapter mAdapter;
    public int mTemplateId;
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_remind_list);
        // fetchIntent must run before initData, which reads mName and mTemplateId; initView must
        // run before initData so mRecyclerView exists; setListener comes last because the click
        // handler reads mAdapter.
        fetchIntent();
        initView();
        initData();
        setListener();
    }

    @SuppressWarnings("ConstantConditions")
    private void fetchIntent() {
        // The launching intent must carry extras. A missing templateId reads as 0.
        Bundle intent = getIntent().getExtras();
        mTemplateId = intent.getInt("templateId");
        mName = intent.getString("name");

    }


    private void initView() {
        mRecyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView_test_block);
    }

    private void initData() {
        // With no name extra, the title falls back to "0".
        setBaseTitle(mName == null ? "0" : mName);
        mToken = SpUtils.getInstance(this).get("token", "");
        mProjectId = SpUtils.getInstance(this).get("project_group_id", "");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        mAdapter = new TestBlockReminderAdapter();
        mRecyclerView.setAdapter(mAdapter);
        getData();
    }

    private void setListener() {
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setOnMoreListener(this);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on an empty list open nothing.
                if (mAdapter == null || mAdapter.getItemCount() == 0) {
                    return;
                }
                ExpBlockListEntity.MsgBean.ExpBlockListBean objects = mShowData.get(position);
                int blockId = objects.group_id;
                // The block id is passed on as a String, and the template id is passed unchanged.
                String templeId = objects.group_template_id;
                Intent intent = new Intent(context, TestBlocketailActivity.class);
                intent.putExtra("blockId", blockId + "");
                intent.putExtra("group_template_id", templeId);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    // 访问网络
    public void getData() {
        HttpUtils httputils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", mToken);
        params.addQueryStringParameter("project_group_id", mProjectId);
        params.addQueryStringParameter("is_remind", "1");// 是否提醒
        params.addQueryStringParameter("group_template_id", mTemplateId + "");
        params.addQueryStringParameter("pageIndex", mPageIndex + "");
        // The page size is fixed at 20 rows.
        params.addQueryStringParameter("pageSize", "20");
        params.addQueryStringParameter("type", "1");
        // The dialog is dismissed in both callbacks. A body that fails to parse is only logged
        // after dismissal, so the list keeps its previous content.
        final Dialog dialog = Util.createProgressDialog(this, "正在请求");
        dialog.show();
        httputils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getExpBlockList,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        mPageIndex = Math.max(mCurPage, 1);
                        mRecyclerView.getSwipeToRefresh().setRefreshing(false);
                        mRecyclerView.getMoreProgressView().setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                        ToastUtils.imgmsg(RemindListActivity.this, "请求失败,请检查网络", false);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // On "200", msg carries the page payload as JSON text. Any other code
                            // means msg is an error text, which is shown as a toast.
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            Log.i("level",msg);
                            if (errcode.equals("200")) {
                                ExpBlockListEntity.MsgBean entity = JsonUtils.ToGson(msg,
                                        ExpBlockListEntity.MsgBean.class);
                                mCurPage = entity.curPage;
                                mTotalPage = entity.totalPage;
                                List<ExpBlockListEntity.MsgBean.ExpBlockListBean> props = entity.expBlockList;
                                setShowData(props);
                            } else {
                                ToastUtils.imgmsg(RemindListActivity.this, msg, false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 显示数据
    public void setShowData(List<ExpBlockListEntity.MsgBean.ExpBlockListBean> entity) {
        mAdapter.setData(entity);
    }

    // 刷新
    @Override
    public void onRefresh() {
        mPageIndex = 1;
        getData();
    }

    // 加载更多
    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore,
                            int currentItemPos) {
        // Another page is requested only while the server's page is below its total. For example,
        // curPage 2 of totalPage 3 requests the next page. Otherwise the load-more spinner is
        // hidden.
        if (mCurPage < mTotalPage) {
            mPageIndex++;
            getData();
        } else {
            mRecyclerView.getMoreProgressView().setVisibility(View.GONE);
        }
    }


    public class TestBlockReminderAdapter extends RecyclerView.Adapter<TestBlockReminderAdapter.TestBlockReminderHolder> {

        @Override
        public TestBlockReminderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_test_block_reminder, null);
            return new TestBlockReminderHolder(view);
        }

        @Override
        public void onBindViewHolder(TestBlockReminderHolder holder, int position) {
            ExpBlockListEntity.MsgBean.ExpBlockListBean itemData = mShowData.get(position);
            long insert_time = itemData.insert_time;
            String position2 = itemData.position;
            // insert_time is a long, so it is turned into a String for TimeTools.
            String format_time_bar = TimeTools.parseTimeBar(String.valueOf(insert_time));
            holder.mTime.setText(format_time_bar == null ? "" : format_time_bar);
            holder.mName.setText(position2 == null ? "" : position2);
            String date = TimeTools.parseTimeYmd(String.valueOf(itemData.expect_expiration_date));
            String str = "到期时间:";
            // Template 2 labels the date as expected expiry; every other template labels it as
            // expiry.
            if (mTemplateId == 2) {
                str = "预计到期时间:";
            }
            // If the date cannot be formatted, only the label is shown.
            holder.mExpectPxpirationTime.setText(date == null ? str : str + date);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return mShowData == null ? 0 : mShowData.size();
        }

        public void setData(List<ExpBlockListEntity.MsgBean.ExpBlockListBean> create) {
            if (mCurPage <= 1 || mShowData == null) {
                mShowData = create;
            } else if (create != null) {
                mShowData.addAll(create);
            }
            notifyDataSetChanged();
        }

        public class TestBlockReminderHolder extends RecyclerView.ViewHolder {
            private TextView mName;
            private TextView mExpectPxpirationTime;
            private TextView mTime;

            public TestBlockReminderHolder(View itemView) {
                super(itemView);
                mName = (TextView) itemView.findViewById(R.id.tv_test_name);
                mTime = (TextView) itemView.findViewById(R.id.tv_test_time);
                mExpectPxpirationTime = (TextView) itemView.findViewById(R.id.tv_predict_test_time);
            }
        }
    }

}
