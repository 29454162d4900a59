package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.GetQuestions;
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
 * Lists the questions that match the search filters passed in the Intent, loaded in pages of
 * pageSize. It supports pull-to-refresh and load-more, and tapping a row opens SubmissionActivity
 * for that question.
 */
public class ReplyAnswerSearchDataActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener{


    private SuperRecyclerView super_recycler_view;
    private ImageView iv_back;

    private String insert_start;
    private String insert_end;
    private String auditor_start;
    private String auditor_end;
    private String search_unit_id;
    private String unit_id;
    private String content;
    /**
     * Holds the page number of the last request. getDatas increments it before sending, so the
     * first request asks for page 1, and failed requests step it back.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Makes the full-screen loading state appear only on the first load and after onReloadClick,
     * not on refresh or load-more.
     */
    private boolean isFirst = true;
    private GetQuestions getQuestions;
    private List<GetQuestions.Question> questions = new ArrayList<>();
    private QuestionAdapter questionAdapter;
    private String tendering_id;
    private String dytjjz_time;
    private String dyjz_time;
    private String local_unit_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_reply_answer_search_data, R.id.rl_top, R.id.super_recycler_view);
        fetchIntent();
        bindViews();
        initDatas();
        setListener();
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        insert_start = intent.getStringExtra("insert_start");
        insert_end = intent.getStringExtra("insert_end");
        auditor_start = intent.getStringExtra("auditor_start");
        auditor_end = intent.getStringExtra("auditor_end");
        search_unit_id = intent.getStringExtra("search_unit_id");
        unit_id = intent.getStringExtra("unit_id");
        content = intent.getStringExtra("content");
        tendering_id = intent.getStringExtra("tendering_id");
        dytjjz_time = getIntent().getStringExtra("dytjjz_time");
        dyjz_time = getIntent().getStringExtra("dyjz_time");
        local_unit_id = SpUtils.getInstance(context).get("unit_id", "");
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
                Intent intent = new Intent(context,SubmissionActivity.class);
                intent.putExtra("tendering_id",tendering_id);
                // position indexes the same questions list the adapter renders, so it always
                // refers to the row that was tapped.
                intent.putExtra("tendering_question_id",questions.get(position).tendering_question_id);
                intent.putExtra("unit_id",unit_id);
                intent.putExtra("dytjjz_time",dytjjz_time);
                intent.putExtra("dyjz_time",dyjz_time);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        questions.clear();
        isFirst = true;
        getDatas();
    }
    @Override
    public void onRefresh() {
        // Reset to 0 so the increment in getDatas requests page 1, which replaces the list in
        // onSuccess instead of appending to it.
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // getQuestions holds the most recently parsed response. Further pages are requested only
        // while fewer rows are loaded than its totalRecorder count.
        if (questions.size() < getQuestions.totalRecorder) {
            getDatas();
        }
    }


    /**
     * Sends one page request. pageIndex is advanced up front and restored on failure or a non-200
     * errcode, so a retry asks for the same page. Example: with pages 1 and 2 loaded, load-more
     * sends pageIndex 3; if that fails it drops back to 2.
     */
    private void getDatas() {
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        final HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));

        // Optional filters are sent only when non-empty. The search filter goes out as "unit_id",
        // while the unit_id field itself only decides "type" below.
        if(!TextUtils.isEmpty(content)){
            params.addQueryStringParameter("content",""+content);
        }
        if(!TextUtils.isEmpty(search_unit_id)){
            params.addQueryStringParameter("unit_id",""+search_unit_id);
        }
        params.addQueryStringParameter("tendering_id",""+tendering_id);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        // "type" is 2 when the viewer's stored unit equals the unit_id passed in, and 1 otherwise.
        if (local_unit_id.equals(unit_id)){
            params.addQueryStringParameter("type","2");
        }else {
            params.addQueryStringParameter("type","1");
        }
        Log.e("TAG",local_unit_id+"----"+unit_id+ "---"+tendering_id+"---"+search_unit_id);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.searchQuestions, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure on page 1 switches the whole screen to the no-network state. On later
                // pages it only shows a toast, so the rows already loaded stay visible.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", s.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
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
                    // errcode arrives as a string and is parsed to int; 200 means success. In the
                    // success case "msg" carries the payload JSON, which is parsed into
                    // GetQuestions.
                    if (Integer.parseInt(errcode) == 200) {
                        getQuestions = JsonUtils.ToGson(msg,GetQuestions.class);
                        if (getQuestions.totalRecorder > 0) {
                            loadSuccess();
                            // Page 1 swaps in the response's own list and builds a new adapter.
                            // This works because the adapter reads the outer questions field on
                            // every call.
                            if (pageIndex == 1) {
                                questions.clear();
                                questions = getQuestions.questions;
                                questionAdapter = new QuestionAdapter();
                                super_recycler_view.setAdapter(questionAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                // Later pages append to the same list and redraw the existing
                                // adapter.
                                if (getQuestions.questions != null) {
                                    questions.addAll(getQuestions.questions);
                                }
                                questionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A totalRecorder of 0 shows the empty state and leaves the current
                            // adapter untouched.
                            loadNoData();
                        }
                    } else {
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
        public TextView tv_question_title;
        public TextView tv_question_content;
        public LinearLayout ll_content;
        public LocalViewHolder(View itemView) {
            super(itemView);
            iv_selected = (ImageView) itemView.findViewById(R.id.iv_selected);
            tv_question_title = (TextView) itemView.findViewById(R.id.tv_question_title);
            tv_question_content = (TextView) itemView.findViewById(R.id.tv_question_content);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }

    class QuestionAdapter extends RecyclerView.Adapter<LocalViewHolder> {


        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ReplyAnswerSearchDataActivity.this.context).inflate(R.layout.item_answering_qusetion, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {

            holder.tv_question_title.setText(questions.get(position).title);
            holder.tv_question_content.setText(questions.get(position).content);

            // The marker is always hidden here. Its selected state still mirrors is_selected.
            holder.iv_selected.setVisibility(View.GONE);
            if (questions.get(position).is_selected){
                holder.iv_selected.setSelected(true);
            }else {
                holder.iv_selected.setSelected(false);
            }

        }


        @Override
        public int getItemCount() {
            return questions.size();
        }
    }

}
