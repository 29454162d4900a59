package com.mellania.ejianli.ui.dailymanager.commission;

import android.content.Intent;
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
import com.mellania.ejianli.bean.GetQuestions;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.engineeringrecruitment.recruitment.SubmissionActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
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
 * Shows the pending question list in pages of pageSize and reloads it from page 1 every time the
 * fragment resumes.
 */
public class CommissionAnsweringFragment extends BaseFragment {

    private View view;

    private SuperRecyclerView srv_answering_question;
    private List<GetQuestions.Question> questions = new ArrayList<GetQuestions.Question>();
    private GetQuestions getQuestions;


    private InformAdapter informAdapter;


    // 对外发布按钮 申请按钮
    private TextView tv_external_release, tv_apply;


    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_answering_question, 0, R.id.ll_content);
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();

        return view;
    }

    @Override
    public void onResume() {
        // Resuming, including returning from SubmissionActivity, always restarts at page 1, so
        // edits made on the detail screen show up in the list.
        super.onResume();
        refresh();
    }

    public void refresh() {
        pageIndex = 1;
        getData();
    }

    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * Page 1 replaces the whole list and builds a new adapter. Later pages are appended to the
     * same list. pageIndex is rolled back when a later page fails to load.
     */
    private void getData() {
        String url = ConstantUtils.getQuestionBacklogs;
        String token = SpUtils.getInstance(context).get("token", "");

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {

                UtilLog.e("tag", info.result.toString());

                // The refresh and load-more indicators are stopped before parsing, so they stop
                // whatever the response contains.
                loadSuccess();
                srv_answering_question.setRefreshing(false);//取消刷新动画
                srv_answering_question.setLoadingMore(false);
                srv_answering_question.getMoreProgressView().setVisibility(View.GONE);//隐藏刷新控件
                try {
                    JSONObject object = new JSONObject(info.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // Only errcode "200" counts as success. Any other code shows the no-network
                    // state, even when loading a later page.
                    if ("200".equals(errcode)) {
                        getQuestions = JsonUtils.ToGson(msg, GetQuestions.class);
                        // An empty page means the list is empty on page 1, or that there is
                        // nothing more on later pages. The rows already shown stay in place.
                        if (getQuestions != null && getQuestions.questions.size() > 0) {
                            if (pageIndex == 1) {
                                // The list reference itself is replaced. The adapter reads the
                                // outer questions field on every bind, so it sees the new list.
                                questions = getQuestions.questions;
                                informAdapter = new InformAdapter();
                                srv_answering_question.setAdapter(informAdapter);
                            } else {
                                // The new page is added to the list the current adapter is already
                                // reading, so notifying it is enough.
                                questions.addAll(getQuestions.questions);
                                informAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                ToastUtils.shortgmsg(context,"没有更多数据");
                            }
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                srv_answering_question.setRefreshing(false);//取消刷新动画
                srv_answering_question.setLoadingMore(false);
                srv_answering_question.getMoreProgressView().setVisibility(View.GONE);//隐藏刷新控件
                // A failed first page swaps the content for the no-network view. A failed later
                // page only shows a toast and keeps the loaded rows.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    pageIndex--;
                    ToastUtils.shortgmsg(context,"请求失败,请检查网络");
                }
            }
        });
    }

    // 初始化布局
    private void initDatas() {
        srv_answering_question.setLayoutManager(new LinearLayoutManager(context));
        srv_answering_question.getSwipeToRefresh().setColorSchemeResources(
                R.color.bg_blue,
                R.color.bg_blue,
                R.color.bg_blue,
                R.color.bg_blue);
        srv_answering_question.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    private void fetchIntent() {

    }

    // 绑定监听
    private void bindListener() {
        tv_external_release.setOnClickListener(this);
        tv_apply.setOnClickListener(this);

        srv_answering_question.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }
        });
        srv_answering_question.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int i, int i1, int i2) {
                // curPage and totalPage come from the last successful response. Once curPage
                // reaches totalPage, no further pages are requested.
                if (getQuestions.curPage < getQuestions.totalPage) {
                    pageIndex++;
                    getData();
                } else {
                    srv_answering_question.getMoreProgressView().setVisibility(View.GONE);//隐藏刷新控件
                }
            }
        });
    }

    private void bindViews() {
        srv_answering_question = (SuperRecyclerView) view.findViewById(R.id.srv_answering_question);
        tv_external_release = (TextView) view.findViewById(R.id.tv_external_release);
        tv_apply = (TextView) view.findViewById(R.id.tv_apply);
    }


    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_selected;
        public TextView tv_question_title;
        public TextView tv_question_content;
        public LinearLayout ll_content;

        public LocalViewHolder(View view) {
            super(view);
            this.iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
            this.tv_question_title = (TextView) view.findViewById(R.id.tv_question_title);
            this.tv_question_content = (TextView) view.findViewById(R.id.tv_question_content);
            this.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        }
    }

    /**
     * Binds rows straight from the outer questions field, so its item count always follows that
     * list.
     */
    class InformAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        public InformAdapter() {

        }

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_answering_qusetion,
                    parent, false);
            return new LocalViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, final int position) {
            // 数据
            holder.tv_question_title.setText(questions.get(position).title);
            holder.tv_question_content.setText(questions.get(position).content);
            // The selection icon is always hidden. Its selected state is still set so it stays
            // consistent with is_selected.
            holder.iv_selected.setVisibility(View.GONE);
            // 是否选中
            if (questions.get(position).is_selected) {
                holder.iv_selected.setSelected(true);
            } else {
                holder.iv_selected.setSelected(false);
            }
            // 选中
            holder.iv_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the flag on the item at the position captured at bind time, then
                    // rebinds every row.
                    questions.get(position).is_selected = !questions.get(position).is_selected;
                    informAdapter.notifyDataSetChanged();
                }
            });
            // 查看详情
            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SubmissionActivity.class);
                    // The times are sent as empty strings. daiban marks the detail screen as
                    // opened from the to-do list.
                    intent.putExtra("tendering_question_id", questions.get(position).tendering_question_id);    // 记录ID
                    intent.putExtra("dytjjz_time","");
                    intent.putExtra("dyjz_time","");
                    intent.putExtra("type", "2");
                    intent.putExtra("daiban", true);    // 代办事项
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }
    }

}
