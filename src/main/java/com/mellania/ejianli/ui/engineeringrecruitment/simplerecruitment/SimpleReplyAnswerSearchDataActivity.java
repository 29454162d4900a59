package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.GetInquiryQuestions;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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
 * Paged search results for inquiry questions, with pull-to-refresh and load-more. Tapping a row
 * opens SimpleSubmissionActivity for that question.
 */
public class SimpleReplyAnswerSearchDataActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private SuperRecyclerView super_recycler_view;
    private ImageView iv_back;

    /**
     * Last page requested. getDatas() increments it before sending, so the first request is page
     * 1. Failed or non-200 responses step it back so the same page is asked for again.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Only the first load shows the full-screen loading state; later loads keep the current list
     * on screen.
     */
    private boolean isFirst = true;
    private String content;
    private String tendering_inquiry_id;
    /**
     * The adapter reads this field directly. On page 1 it is replaced by the response's list, and
     * later pages append to it.
     */
    private List<GetInquiryQuestions.Question> questions = new ArrayList<>();
    private GetInquiryQuestions getInquiryQuestions;
    private QuestionAdapter questionAdapter;
    private String dytjjz_time;
    private String dyjz_time;
    private String unit_id;
    private String type;//按疑问的类型搜索
    private String search_unit_id;//按搜索的单位搜索id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_simple_reply_answer_search_data, R.id.rl_top, R.id.super_recycler_view);
        fetchIntent();
        bindViews();
        initDatas();
        setListener();
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        search_unit_id = intent.getStringExtra("search_unit_id");
        unit_id = intent.getStringExtra("unit_id");
        content = intent.getStringExtra("content");
        tendering_inquiry_id = intent.getStringExtra("tendering_inquiry_id");
        dytjjz_time = getIntent().getStringExtra("dytjjz_time");
        dyjz_time = getIntent().getStringExtra("dyjz_time");
        type = getIntent().getStringExtra("type");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes questions, so rows and list entries must stay in the same
                // order.
                Intent intent = new Intent(context, SimpleSubmissionActivity.class);
                intent.putExtra("tendering_inquiry_id", tendering_inquiry_id);
                intent.putExtra("tendering_inquiry_question_id", questions.get(position).tendering_inquiry_question_id);
                intent.putExtra("unit_id", unit_id);
                intent.putExtra("dytjjz_time", dytjjz_time);
                intent.putExtra("dyjz_time", dyjz_time);
                intent.putExtra("type", type);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // After a failed first page, pageIndex has already been stepped back to 0, so this asks
        // for page 1 again with the loading screen.
        questions.clear();
        isFirst = true;
        getDatas();
    }

    @Override
    public void onRefresh() {
        // Set to 0 so that getDatas() increments it to 1, which replaces the list and the adapter.
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Loads more only while fewer rows are held than the server total. For example, with 20
        // per page and a total of 45, pages 2 and 3 are fetched, then no more.
        if (questions.size() < getInquiryQuestions.totalRecorder) {
            getDatas();
        }
    }

    private void getDatas() {
        // Example: page 2 fails, so pageIndex goes back to 1, and the next load-more asks for page
        // 2 again.
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        if (!TextUtils.isEmpty(content)) {
            params.addQueryStringParameter("content", "" + content);
        }
        // The search unit goes out under the "unit_id" key. The unit_id field itself is only
        // forwarded to the detail screen.
        if (!TextUtils.isEmpty(search_unit_id)) {
            params.addQueryStringParameter("unit_id", "" + search_unit_id);
        }
        params.addQueryStringParameter("tendering_inquiry_id", "" + tendering_inquiry_id);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("type", "" + type);
        UtilLog.e("tag", "type:" + type);
        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.searchInquiryQuestions, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure on page 1 switches to the no-network screen. On later pages the loaded
                // rows stay and only a toast is shown.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", msg.toString());
                    ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // errcode arrives as a string and is parsed; only 200 counts as success.
                    if (Integer.parseInt(errcode) == 200) {
                        getInquiryQuestions = JsonUtils.ToGson(msg, GetInquiryQuestions.class);
                        // A total of 0 shows the empty state and leaves any earlier rows in the
                        // list.
                        if (getInquiryQuestions.totalRecorder > 0) {
                            loadSuccess();
                            // Page 1 swaps in a new adapter so it binds to the replacement list,
                            // and it ends any load-more spinner.
                            if (pageIndex == 1) {
                                questions.clear();
                                questions = getInquiryQuestions.questions;
                                questionAdapter = new QuestionAdapter();
                                super_recycler_view.setAdapter(questionAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (getInquiryQuestions.questions != null) {
                                    questions.addAll(getInquiryQuestions.questions);
                                }
                                questionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        // A non-200 code is handled like a network failure, including stepping
                        // pageIndex back.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pageIndex == 1) {
                        loadNonet();
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                    pageIndex--;
                }
            }
        });
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_selected;
        public TextView tv_question_title, tv_question_content;
        public LinearLayout ll_content;

        public LocalViewHolder(View itemView) {
            super(itemView);
            iv_selected = (ImageView) itemView.findViewById(R.id.iv_selected);
            tv_question_title = (TextView) itemView.findViewById(R.id.tv_question_title);
            tv_question_content = (TextView) itemView.findViewById(R.id.tv_question_content);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }

    /**
     * Binds rows from the activity's questions field, so reassigning that field is seen after the
     * next notify or adapter swap.
     */
    class QuestionAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_answering_qusetion, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            holder.tv_question_title.setText(questions.get(position).title);
            holder.tv_question_content.setText(questions.get(position).content);
            // The marker is always hidden, but its selected state still follows is_selected.
            holder.iv_selected.setVisibility(View.GONE);
            if (questions.get(position).is_selected) {
                holder.iv_selected.setSelected(true);
            } else {
                holder.iv_selected.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }
    }
}
