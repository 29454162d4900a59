package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.app.Activity;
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
import com.mellania.ejianli.bean.GetInquiryQuestions;
import com.mellania.ejianli.bean.GetUsersOfUnit;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * Lists the questions of one tendering inquiry page by page and sends batch operations on the
 * questions the user has ticked.
 */
public class SimpleAnsweringQuestionFragment extends BaseFragment {
    //返回数据
    private GetInquiryQuestions getInquiryQuestions;
    private List<GetInquiryQuestions.Question> questions = new ArrayList<>();
    /**
     * Pages start at 1; page 1 replaces the list, higher pages append to it.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private int status;
    private String tendering_inquiry_id;
    private String type;
    private String insert_user;
    private String dytjjz_time;
    private String dyjz_time;
    private String unit_id;
    //传用户id
    private String auditor_user;


    private View view;
    private TextView tv_external_release;
    private TextView tv_apply;
    private final int TO_DETAIL = 1;
    private final int TO_USER = 2;
    private SuperRecyclerView srv_answering_question;
    private InformAdapter informAdapter;
    /**
     * Read only as mynum > 0 by the adapter under status 4; it is reset when the first page is
     * requested.
     */
    private int mynum=0;

    @Override
    public View initView() {
        // The order matters: arguments must be read before initDatas() checks status and
        // insert_user, and views must be bound before listeners are set on them.
        view = createViewLoad(R.layout.fragment_simple_answering_question, 0, R.id.ll_content);
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        getData();

        return view;

    }

    private boolean isTender() {
        //如果当前用户id等于招标人id，则可以操作
        if (Util.getLocalUserId(context).equals(insert_user)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches cast the host, so this fragment must live in a
        // SimpleReplyToAnswerActivity.
        if (Activity.RESULT_OK == resultCode && TO_DETAIL == requestCode) {
            ((SimpleReplyToAnswerActivity) getActivity()).refresh();
        } else if (Activity.RESULT_OK == resultCode && TO_USER == requestCode) {
            List<GetUsersOfUnit.UserInfo> users = new ArrayList<>();
            users = (List<GetUsersOfUnit.UserInfo>) data.getSerializableExtra("users");
            // Only the first chosen user becomes the auditor.
            if (users != null && users.size() > 0) {
                auditor_user = users.get(0).user_id;
                List<String> tendering_inquiry_question_ids = new ArrayList<String>();
                for (int i = 0; i < questions.size(); i++) {
                    if (questions.get(i).is_selected) {
                        tendering_inquiry_question_ids.add(questions.get(i).tendering_inquiry_question_id);
                    }
                }
                // Operation 4 sends the selected questions together with the chosen auditor.
                questionBatchOperations(4, auditor_user, tendering_inquiry_question_ids);

            }
        }
    }

    /**
     * Starting over from page 1 also rebuilds the adapter and clears selections.
     */
    public void refresh() {
        pageIndex = 1;
        getData();
    }

    private void fetchIntent() {
        status = getArguments().getInt("status");
        tendering_inquiry_id = getArguments().getString("tendering_inquiry_id");
        dytjjz_time = getArguments().getString("dytjjz_time");
        dyjz_time = getArguments().getString("dyjz_time");
        type = getArguments().getString("type");
        //招标人id
        insert_user = getArguments().getString("insert_user");
        //采集时的招标单位
        unit_id = getArguments().getString("unit_id");

    }

    private void getData() {
        // Counting starts over only on the first page, so loading more pages adds to the previous
        // count.
        if (pageIndex == 1) {
            mynum=0;
        }
        String url = ConstantUtils.getInquiryQuestions;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils client = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("status", status + "");
        params.addQueryStringParameter("tendering_inquiry_id", tendering_inquiry_id + "");
        params.addQueryStringParameter("type", type + "");
        UtilLog.e("tag", pageIndex + "--" + pageSize + "--" + status + "--" + tendering_inquiry_id + type);
        client.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The spinners are stopped before parsing, so they also stop when the body is not
                // valid JSON.
                loadSuccess();
                srv_answering_question.setRefreshing(false);
                srv_answering_question.setLoadingMore(false);
                srv_answering_question.getMoreProgressView().setVisibility(View.GONE);

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        getInquiryQuestions = JsonUtils.ToGson(msg, GetInquiryQuestions.class);
                        // An empty first page shows the no-data state; an empty later page only
                        // shows a toast and keeps the loaded rows.
                        if (getInquiryQuestions != null && getInquiryQuestions.questions.size() > 0) {
                            if (pageIndex == 1) {
                                // The first page replaces the list and builds a new adapter, which
                                // drops all selections held in the old list.
                                questions = getInquiryQuestions.questions;
                                informAdapter = new InformAdapter();
                                srv_answering_question.setAdapter(informAdapter);
                            } else {
                                questions.addAll(getInquiryQuestions.questions);
                                informAdapter.notifyDataSetChanged();
                            }
                            // Under status 4 the release button appears if any loaded question is
                            // audited by the current user. The loop walks the whole list, so only
                            // whether mynum ends above zero is meaningful.
                            if (status==4){
                                for (int i = 0; i < questions.size(); i++) {
                                    if (Util.getLocalUserId(context).equals(questions.get(i).auditor_user)){
                                        tv_external_release.setVisibility(View.VISIBLE);
                                        mynum=mynum+1;
                                    }
                                }
                            }

                        } else {
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                ToastUtils.shortgmsg(context, "没有更多数据");
                            }

                        }

                    } else {
                        // Any errcode other than "200" shows the no-network state, even when
                        // loading a later page.
                        loadNonet();
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                srv_answering_question.setRefreshing(false);
                srv_answering_question.setLoadingMore(false);
                srv_answering_question.getMoreProgressView().setVisibility(View.GONE);
                // Only a failed first page replaces the content; later pages keep what is shown.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    pageIndex -= 1;
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }


            }
        });

    }

    private void initDatas() {
        srv_answering_question.setLayoutManager(new LinearLayoutManager(context));
        srv_answering_question.getSwipeToRefresh().setColorSchemeResources(R.color.bg_blue, R.color.bg_blue, R.color.bg_blue, R.color.bg_blue);
        srv_answering_question.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // Both buttons appear only when status is 3 and the current user created the inquiry.
        if (status==3 && isTender()){
            tv_external_release.setVisibility(View.VISIBLE);
            tv_apply.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_external_release:
                List<String> tendering_inquiry_question_ids = new ArrayList<String>();
                for (int i = 0; i < questions.size(); i++) {
                    if (questions.get(i).is_selected) {
                        tendering_inquiry_question_ids.add(questions.get(i).tendering_inquiry_question_id);
                    }
                }
                // Operation 6 sends the selected questions with no auditor.
                questionBatchOperations(6, null, tendering_inquiry_question_ids);
                break;
            case R.id.tv_apply:
                Intent intent1 = new Intent(context, SimpleAuditorActivity.class);
                intent1.putExtra("unit_id", unit_id);
                startActivityForResult(intent1, TO_USER);
                break;

        }
    }

    /**
     * The status parameter hides the field of the same name, so this sends the operation code, not
     * the list filter.
     */
    private void questionBatchOperations(int status, String auditor_user, List<String> tendering_inquiry_question_ids) {
        String url = ConstantUtils.inquiryQuestionBatchOperation;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils client = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("tendering_inquiry_id", tendering_inquiry_id);
        // With nothing selected, only a toast is shown and no request is sent.
        if (tendering_inquiry_question_ids.size() == 0) {
            ToastUtils.shortgmsg(context, "至少选择一个");
            return;
        } else {
            params.addBodyParameter("tendering_inquiry_question_ids", JsonUtils.toJSonStr(tendering_inquiry_question_ids) + "");
        }

        params.addBodyParameter("status", status + "");
        // auditor_user is left out of the body when null, as for the release operation.
        if (auditor_user != null) {
            params.addBodyParameter("auditor_user", auditor_user + "");
        }
        UtilLog.e("tag", pageIndex + "--" + pageSize + "--" + status + "--" + tendering_inquiry_id);
        client.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                srv_answering_question.setRefreshing(false);
                srv_answering_question.setLoadingMore(false);
                srv_answering_question.getMoreProgressView().setVisibility(View.GONE);

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // On success the host activity reloads, which rebuilds this list from page 1.
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "成功");
                        ((SimpleReplyToAnswerActivity) getActivity()).refresh();

                    } else {
                        ToastUtils.shortgmsg(context, msg);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");


            }
        });

    }


    class InformAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_answering_qusetion, parent, false);

            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final LocalViewHolder holder, final int position) {
            holder.tv_question_title.setText(questions.get(position).title);
            holder.tv_question_content.setText(questions.get(position).content);
            // Status 3 shows the toggle to the tenderer on every row. Status 4 shows it only on
            // rows audited by the current user; other rows use INVISIBLE when any such row is
            // loaded, so they keep the toggle's space, and GONE when none is.
            if (status==3 && isTender()){
                holder.iv_selected.setVisibility(View.VISIBLE);
            }else if (status==4){
               if (Util.getLocalUserId(context)!=null &&
                        Util.getLocalUserId(context).equals(questions.get(position).auditor_user)){
                    holder.iv_selected.setVisibility(View.VISIBLE);
                }else if (mynum>0){
                   holder.iv_selected.setVisibility(View.INVISIBLE);
               }else {
                    holder.iv_selected.setVisibility(View.GONE);
                }
            }else {
                holder.iv_selected.setVisibility(View.GONE);
            }
            if (questions.get(position).is_selected) {
                holder.iv_selected.setSelected(true);
            } else {
                holder.iv_selected.setSelected(false);
            }

            // Flips the selection on the question itself and redraws the whole list so the state
            // survives view reuse.
            holder.iv_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    questions.get(position).is_selected=!questions.get(position).is_selected;
                    informAdapter.notifyDataSetChanged();

                }
            });

            // Returning with RESULT_OK under TO_DETAIL makes the host activity reload.
            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SimpleSubmissionActivity.class);
                    intent.putExtra("tendering_inquiry_question_id", questions.get(position).tendering_inquiry_question_id);
                    intent.putExtra("unit_id", unit_id);
                    intent.putExtra("dytjjz_time", dytjjz_time);
                    intent.putExtra("dyjz_time", dyjz_time);
                    intent.putExtra("type", type);
                    intent.putExtra("insert_user", insert_user);
                    startActivityForResult(intent, TO_DETAIL);
                }
            });

        }

        @Override
        public int getItemCount() {
            return questions.size();
        }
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


    private void bindListener() {
        tv_external_release.setOnClickListener(this);
        tv_apply.setOnClickListener(this);

        srv_answering_question.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging from page 1.
                pageIndex = 1;
                getData();
            }
        });
        srv_answering_question.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // getInquiryQuestions holds the last successful response, so the page only
                // advances while its curPage is below totalPage.
                if (getInquiryQuestions.curPage < getInquiryQuestions.totalPage) {
                    pageIndex += 1;
                    getData();
                } else {
                    srv_answering_question.getMoreProgressView().setVisibility(View.GONE);
                }

            }
        });


    }

    private void bindViews() {
        srv_answering_question = (SuperRecyclerView) view.findViewById(R.id.srv_answering_question);
        tv_external_release = (TextView) view.findViewById(R.id.tv_external_release);
        tv_apply = (TextView) view.findViewById(R.id.tv_apply);
    }


}
