package com.mellania.ejianli.ui.jlhl.task.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.HtmlTaskListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ChongQingSign;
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
 * 任务-施工报验-子模板选择
 */

public class ShigongBaoyanHtmlListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private EditText editSearch;
    private LinearLayout llTop;
    private SuperRecyclerView superRecyclerView;
    private View view;
    /**
     * Paging counter. getDatas increments it before each request, so 1 means the first page. Set
     * it to 0 to reload from the start.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    //是否是刚进来加载
    private boolean isFirst = true;
    private RecordAdapter recordAdapter;
    private String project_group_id;
    private String project_cur_code_id;
    private String code_name;
    private String project_id;
    private String section_id;

    /**
     * The adapter reads this field directly. Loading page 1 replaces the reference, and later
     * pages append to it.
     */
    private List<HtmlTaskListBean.TasksBean> templateBeanList =new ArrayList<>();
    @Override
    public View initView() {
        // Order matters here. getDatas reads editSearch and the intent ids, so bindIntent and
        // bindViews must run before it.
        view = createViewLoad(R.layout.activity_shigongbaoyan_mode_list, R.id.ll_top, R.id.super_recycler_view);
        this.project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        bindIntent();
        bindViews();
        bindListener();
        getDatas();
        return view;
    }

    private void bindIntent() {
        Intent intent = activity.getIntent();
        project_cur_code_id = intent.getStringExtra("project_cur_code_id");
        code_name = intent.getStringExtra("code_name"); //分项名
        section_id = intent.getStringExtra("section_id");
        project_id = SpUtils.getInstance(context).getString("project_id", "");
    }

    private void getDatas() {
        // Incremented before sending. Each failure path decrements it, so a retry asks for the
        // same page again.
        pageIndex++;
        // The full-screen loading state shows only on first entry or after a new search.
        // Pull-to-refresh does not show it.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        String url = ConstantUtils.canInspectionTemplateTasks;
        // The two backends name the same query parameters differently: camelCase here, snake_case
        // in the else branch. A change to one branch must be mirrored in the other.
        if(ChongQingSign.INSTANCE.useYtdocs(activity)){
            url = ConstantUtils.getCanStartTasksByTemplate;
            params.addQueryStringParameter("projectId", project_id);
            params.addQueryStringParameter("projectCurCodeId", project_cur_code_id);
            params.addQueryStringParameter("sectionId", section_id);
            params.addQueryStringParameter("inspection", "1");
            // The template-name filter is added only when the trimmed text is non-blank, and the
            // trimmed value is sent.
            if(editSearch.getText() != null && !editSearch.getText().toString().trim().isEmpty()){
                params.addQueryStringParameter("templateName", editSearch.getText().toString().trim());
            }

        }else {
            params.addQueryStringParameter("project_id", project_id);
            params.addQueryStringParameter("project_cur_code_id", project_cur_code_id);
            params.addQueryStringParameter("section_id", section_id);
            params.addQueryStringParameter("inspection", "1");
            if(editSearch.getText() != null && !editSearch.getText().toString().trim().isEmpty()){
                params.addQueryStringParameter("template_name", editSearch.getText().toString().trim());
            }
        }
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String errorMsg) {
                        // A failure on the first page switches to the no-network view. On later
                        // pages it only shows a toast, so the loaded items stay visible.
                        if (pageIndex == 1) {
                            loadNonet();
                            UtilLog.e("tag", errorMsg.toString());
                            Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        }
                        pageIndex--;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            superRecyclerView.setVisibility(View.VISIBLE);
                            if (Integer.parseInt(errcode) == 200) {
                                HtmlTaskListBean bean = JsonUtils.ToGson(msg, HtmlTaskListBean.class);

                                // A missing or empty task list shows the no-data state.
                                if (bean.tasks != null && bean.tasks.size() > 0) {
                                    if (pageIndex == 1) {
                                        templateBeanList.clear();
                                        // Page 1 adopts the response's list object and builds a
                                        // fresh adapter. Later pages append to that same list and
                                        // notify the adapter.
                                        templateBeanList = bean.tasks;
                                        recordAdapter = new RecordAdapter();
                                        superRecyclerView.setAdapter(recordAdapter);
                                        superRecyclerView.setLoadingMore(false);
                                    } else {
                                        templateBeanList.addAll(bean.tasks);
                                        recordAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    loadNoData();
                                }
                            } else {
                                // For a non-200 errcode, the server's msg is shown. Only the first
                                // page also switches to the no-network view.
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

                });
    }

    private void bindViews() {
        editSearch = (EditText) view.findViewById(R.id.edit_search);
        llTop = (LinearLayout) view.findViewById(R.id.ll_top);
        superRecyclerView = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    private void bindListener() {
        superRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        superRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        superRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        superRecyclerView.setRefreshListener(this);
        superRecyclerView.setOnMoreListener(this);
        superRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                // position indexes templateBeanList, the same list the adapter binds from.
                HtmlTaskListBean.TasksBean templateBean = templateBeanList.get(position);
                Intent intent = new Intent();
                // The ytdocs response uses camelCase fields. The other branch reads the snake_case
                // fields and appends the id to "", so that extra is always a String.
                if(ChongQingSign.INSTANCE.useYtdocs(activity)){
                    intent.putExtra("project_task_id", templateBean.projectTaskId);
                    intent.putExtra("task_name", templateBean.name);
                    intent.putExtra("manager_added", templateBean.managerAdded);
                }else {
                    intent.putExtra("project_task_id", templateBean.project_task_id + "");
                    intent.putExtra("task_name", templateBean.name);
                    intent.putExtra("manager_added", templateBean.manager_added);
                }

                intent.putExtra("code_name", code_name);
                // Returns the chosen task to the calling activity with RESULT_OK and closes the
                // picker.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }


        }));
        editSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter starts a new search: it hides the keyboard, resets paging and reloads with
                // the current text. Returning false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Set back to true so the new search shows the full loading state again.
                    isFirst = true;
                    pageIndex = 0;
                    getDatas();
                }
                return false;
            }
        });

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1. isFirst stays false, so the loading view is not
        // shown.
        pageIndex = 0;
        getDatas();
    }


    @Override
    public void onMoreAsked(final int numberOfItems, final int numberBeforeMore, final int currentItemPos) {
        // Load-more requests no further page. It only hides its progress view.
        superRecyclerView.getMoreProgressView().setVisibility(View.GONE);
    }

    class RecordAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        public RecordAdapter() {

        }

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemlayout = LayoutInflater.from(context).inflate(R.layout.item_tv_two, parent, false);
            return new LocalViewHolder(itemlayout);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            HtmlTaskListBean.TasksBean templateBean = templateBeanList.get(position);
            holder.tv_template_name.setText(templateBean.template_name);
            holder.tv_text_name.setText("任务：" + templateBean.name);
            // Padding and text size are applied on every bind, so recycled rows always look the
            // same.
            holder.tv_text_name.setPadding(30,40,30,40);
            holder.tv_text_name.setTextSize(16);
        }

        @Override
        public int getItemCount() {
            return templateBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_text_name;
        public TextView tv_template_name;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_text_name = (TextView) itemView.findViewById(R.id.tv_text_name);
            tv_template_name = (TextView) itemView.findViewById(R.id.tv_template_name);
        }
    }

}
