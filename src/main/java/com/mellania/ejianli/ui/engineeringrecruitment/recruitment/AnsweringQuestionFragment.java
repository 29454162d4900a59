package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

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
import com.mellania.ejianli.bean.GetQuestions;
import com.mellania.ejianli.bean.GetUsersOfUnit;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the tendering questions for one status, with paging, per-row selection and two batch
 * actions: external release (status 6) and submitting to an auditor (status 4).
 */
@SuppressWarnings("deprecation")
public class AnsweringQuestionFragment extends BaseFragment {

    private View view;

    private SuperRecyclerView srv_answering_question;
    private List<GetQuestions.Question> questions = new ArrayList<GetQuestions.Question>();
    private InformAdapter informAdapter;
    private GetQuestions getQuestions;
    /**
     * Pages are counted from 1; refresh and pull-to-refresh reset to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private int status;
    private String tendering_id;
    private String auditor_user;// 提交给答疑人员Id
    private String dytjjz_time;
    private String dyjz_time;
    private String type;
    private String insert_user;
    private String unit_id;

    private TextView tv_external_release;
    private TextView tv_apply;

    private final int TO_DETAIL = 1;
    private final int TO_USER = 2;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_answering_question, 0, R.id.ll_content);
        // Arguments are read first because initDatas and getData depend on status; views must be
        // bound before listeners and setup touch them.
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        getData();
        return view;

    }

    private boolean isTender() {
        // True only when the local user is the one who created the tendering; a null insert_user
        // gives false.
        if(Util.getLocalUserId(context).equals(insert_user)) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a question's detail asks the host activity to reload; this cast requires
        // the host to be ReplyToAnswerActivity.
        if (resultCode == Activity.RESULT_OK && requestCode == TO_DETAIL) {// 从详情页返回刷新数据
            ((ReplyToAnswerActivity) getActivity()).refresh();
        } else if (resultCode == Activity.RESULT_OK && requestCode == TO_USER) {// 选择人员回来，再回调到位置

            final List<String> apply_ids = new ArrayList<String>();
            List<GetUsersOfUnit.UserInfo> users = new ArrayList<>();
            // Only the first returned user becomes the auditor, and the selected question ids are
            // gathered before the location callback runs.
            users = (List<GetUsersOfUnit.UserInfo>) data.getSerializableExtra("users");
            if (users != null && users.size() > 0) {
                auditor_user = users.get(0).user_id;
                for (int i = 0; i < questions.size(); i++) {
                    if (questions.get(i).is_selected) {
                        apply_ids.add(questions.get(i).tendering_question_id);
                    }
                }
                // The callback's lat and lon are ignored; questionBatchOperations reads
                // getLocLat() and getLocLon(), so this only makes sure a location is fetched
                // before the request is built.
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double lat, double lon) {
                        // Status 4 sends the selected questions to the chosen auditor.
                        questionBatchOperations(4, auditor_user, apply_ids);
                    }
                });
            }
        }
    }

    /**
     * 刷新方法
     */
    public void refresh() {
        pageIndex = 1;
        getData();
    }

    private void fetchIntent() {
        // Expects the arguments bundle to carry all of these keys; absent strings stay null and
        // are sent as "null" in the query.
        status = getArguments().getInt("status");
        tendering_id = getArguments().getString("tendering_id");
        dytjjz_time = getArguments().getString("dytjjz_time");
        dyjz_time = getArguments().getString("dyjz_time");
        type = getArguments().getString("type");
        insert_user = getArguments().getString("insert_user");
        unit_id = getArguments().getString("unit_id");
    }

    private void getData() {
        if (pageIndex == 1) {//初始化
            // A fresh first page starts the count of questions assigned to the local user from
            // zero; the adapter reads mynum to choose between INVISIBLE and GONE.
            mynum = 0;
        }

        String url = ConstantUtils.getQuestions;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("status", status + "");
        params.addQueryStringParameter("tendering_id", tendering_id + "");
        params.addQueryStringParameter("type", type + "");

        //debug
        UtilLog.e("tag", pageIndex + "--" + pageSize + "--" + status + "--" + tendering_id + type);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //debug
                UtilLog.e("tag", responseInfo.result.toString());

                // Refresh and load-more indicators are stopped whatever the reply holds.
                loadSuccess();
                srv_answering_question.setRefreshing(false);
                srv_answering_question.setLoadingMore(false);
                srv_answering_question.getMoreProgressView().setVisibility(View.GONE);

                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");

                    // errcode is compared as text, and on success msg holds the payload to parse.
                    if ("200".equals(errcode)) {
                        getQuestions = JsonUtils.ToGson(msg, GetQuestions.class);
                        if (getQuestions != null && getQuestions.questions.size() > 0) {

                            // Page 1 replaces the list with the response's list and attaches a new
                            // adapter; later pages append to it and only notify.
                            if (pageIndex == 1) {
                                questions = getQuestions.questions;
                                informAdapter = new InformAdapter();
                                srv_answering_question.setAdapter(informAdapter);
                            } else {
                                questions.addAll(getQuestions.questions);
                                informAdapter.notifyDataSetChanged();
                            }

                            // In status 4 the release button appears as soon as any loaded
                            // question names the local user as auditor_user, and mynum counts
                            // those rows.
                            if(status==4){
                                for (int i = 0; i < questions.size(); i++) {
                                    if(Util.getLocalUserId(context).equals(questions.get(i).auditor_user)){
                                        tv_external_release.setVisibility(View.VISIBLE);
                                        mynum++;
                                    }
                                }
                            }
                        } else {
                            // An empty first page shows the no-data state; an empty later page
                            // only shows a toast and keeps the rows already loaded.
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                ToastUtils.shortgmsg(context, "没有更多数据");
                            }
                        }

                    } else {
                        // Any non-200 code shows the no-network state, even while loading a later
                        // page.
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                srv_answering_question.setRefreshing(false);
                srv_answering_question.setLoadingMore(false);
                srv_answering_question.getMoreProgressView().setVisibility(View.GONE);

                // Failing on a later page keeps the loaded rows, shows a toast and steps pageIndex
                // back so the same page is asked for again.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    pageIndex--;
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }

            }
        });
    }


    private void initDatas() {

        srv_answering_question.setLayoutManager(new LinearLayoutManager(context));
        srv_answering_question.getSwipeToRefresh().setColorSchemeResources(R.color.bg_blue, R.color.bg_blue,
                R.color.bg_blue, R.color.bg_blue);
        srv_answering_question.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // Both action buttons are shown only to the tendering creator while status is 3; otherwise
        // they keep their layout visibility.
        if (status == 3 && isTender() ) {
            tv_external_release.setVisibility(View.VISIBLE);
            tv_apply.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_external_release:
                final List<String> tendering_question_ids = new ArrayList<String>();
                for (int i = 0; i < questions.size(); i++) {
                    if (questions.get(i).is_selected) {
                        tendering_question_ids.add(questions.get(i).tendering_question_id);
                    }
                }
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double lat, double lon) {
                        // Status 6 is sent without an auditor, so no auditor_user key goes into
                        // the body.
                        questionBatchOperations(6, null, tendering_question_ids);
                    }
                });

                break;

            case R.id.tv_apply:
                UtilLog.e("tag","unit_id:"+unit_id);
                Intent intent = new Intent(context,AuditorActivity.class);
                intent.putExtra("unit_id", unit_id);
                // The chosen users come back in onActivityResult under TO_USER.
                startActivityForResult(intent,TO_USER);

                break;
        }
    }

    /* 问题流转，状态流转 */
    private void questionBatchOperations(int status, String auditor_user, final List<String> tendering_question_ids) {
        String url = ConstantUtils.questionBatchOperation;

        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);


        Map<String, String> map = new HashMap<String, String>();
        // Sent as "lat,lon" text, for example "31.2,121.5".
        map.put("location", "" + getLocLat() + "," + getLocLon());
        map.put("tendering_id", tendering_id);

        // With nothing selected the user is told to pick at least one and no request is sent.
        if (tendering_question_ids.size() == 0) {
            ToastUtils.shortgmsg(context, "至少选择一个");
            return;
        }

        // The id list is put in as a string value, so the body carries it as nested text rather
        // than as a JSON array.
        map.put("tendering_question_ids", "" + JsonUtils.toJSonStr(tendering_question_ids));
        map.put("status", "" + status);
        // The key is left out entirely when no auditor is given.
        if(auditor_user!=null){
            map.put("auditor_user", "" + auditor_user);
        }

        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        //debug
        UtilLog.e("tag", pageIndex + "--" + pageSize + "--" + status + "--" + tendering_id);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //debug
                UtilLog.e("tag", responseInfo.result.toString());

                loadSuccess();
                srv_answering_question.setRefreshing(false);
                srv_answering_question.setLoadingMore(false);
                srv_answering_question.getMoreProgressView().setVisibility(View.GONE);

                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");

                    // On success the host activity is asked to reload so moved questions leave
                    // this list.
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "成功");
                        ((ReplyToAnswerActivity) getActivity()).refresh();
                    } else {
                        // On a non-200 reply the server's msg text is shown as is.
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        });
    }

    private int mynum=0;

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
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // A further page is requested only while curPage is below totalPage; otherwise the
                // load-more spinner is hidden and pageIndex stays put.
                if (getQuestions.curPage < getQuestions.totalPage) {
                    pageIndex++;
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

    class InformAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_answering_qusetion, parent, false);
            return new LocalViewHolder(inflate);

        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, final int position) {

            holder.tv_question_title.setText(questions.get(position).title);
            holder.tv_question_content.setText(questions.get(position).content);

            // Selectors show for the tendering creator in status 3, and in status 4 only on rows
            // whose auditor_user is the local user.
            if (status == 3 && isTender() ) {
                holder.iv_selected.setVisibility(View.VISIBLE);
            }else if (status == 4) {
                if(Util.getLocalUserId(context) != null && Util.getLocalUserId(context).equals(questions.get(position).auditor_user)){
                    holder.iv_selected.setVisibility(View.VISIBLE);
                }else if(mynum>0){
                    holder.iv_selected.setVisibility(View.INVISIBLE);
                }else{
                    holder.iv_selected.setVisibility(View.GONE);
                }
            } else {
                holder.iv_selected.setVisibility(View.GONE);
            }

            // Both branches are needed because recycled views carry the previous row's selected
            // state.
            if (questions.get(position).is_selected) {
                holder.iv_selected.setSelected(true);
            } else {
                holder.iv_selected.setSelected(false);
            }

            holder.iv_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the row's flag in the shared list that the batch actions read, then
                    // redraws every row.
                    questions.get(position).is_selected = !questions.get(position).is_selected;
                    informAdapter.notifyDataSetChanged();
                }
            });

            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, SubmissionActivity.class);
                    intent.putExtra("tendering_question_id", questions.get(position).tendering_question_id);
                    intent.putExtra("unit_id", unit_id);
                    intent.putExtra("dytjjz_time", dytjjz_time);
                    intent.putExtra("dyjz_time", dyjz_time);
                    intent.putExtra("type", type);
                    intent.putExtra("insert_user", insert_user);
                    // Opened for a result so that returning with RESULT_OK triggers a reload.
                    startActivityForResult(intent, TO_DETAIL);

                }
            });

        }

        @Override
        public int getItemCount() {
            return questions.size();
        }
    }

}
