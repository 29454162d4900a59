package com.mellania.ejianli.ui.jlhl.task;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.TemplateTaskCodeBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShigongBaoyanHtmlTaskCodeListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private EditText edit_search;
    private ImageView iv_back;
    /**
     * 标题
     */
    private TextView tv_title;
    private SuperRecyclerView super_recycler_view;
    private RecordAdapter recordAdapter;
    private String code_tree_id;//节点id
    private String project_group_id;//项目组
    private String project_id;//工程id
    /**
     * When true, the next getDatas shows the full-screen loader. Only a search sets it again.
     */
    private boolean isFirst = true;
    private TemplateTaskCodeBean templateTaskCodeBean;
    private List<TemplateTaskCodeBean.TaskBean> taskBeanList = new ArrayList<>();
    /**
     * 最上方占位view
     */
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_shigongbaoyan_html_task_list, R.id.ll_top, R.id.super_recycler_view);
        //状态栏透明化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // getDatas reads edit_search and the recycler view, so the first load must come after
        // bindViews and bindListeners.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        project_id = SpUtils.getInstance(context).getString("project_id", "");
        // The node id is the only value taken from the launching intent; the project ids come from
        // saved preferences.
        code_tree_id = intent.getStringExtra("code_tree_id");
    }

    /**
     * @地点 绑定控件
     */
    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        edit_search = (EditText) findViewById(R.id.edit_search);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        view_top = findViewById(R.id.view_top);
        // The top spacer is shown only on Lollipop and later, where the status bar was made
        // transparent above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    /**
     * @地点 初始化数据
     */
    private void initDatas() {
        tv_title.setText("节点");

    }

    /**
     * @地点 绑定控件的事件
     */
    private void bindListeners() {
        iv_back.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Returns the picked task and closes. The keys match what
                // ShigongBaoyanHtmlListActivity.onActivityResult reads. code_name carries the
                // task's full_name, and manager_added is always 0 from here.
                TemplateTaskCodeBean.TaskBean taskBean = taskBeanList.get(position);
                Intent intent = new Intent();
                intent.putExtra("project_task_id", taskBean.project_task_id);
                intent.putExtra("code_name", taskBean.full_name);
                intent.putExtra("task_name", taskBean.name);
                intent.putExtra("manager_added", 0);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {//修改回车键功能
                    // 先隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ShigongBaoyanHtmlTaskCodeListActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Search only needs to show the loader again; with no paging there is no page
                    // index to reset.
                    isFirst = true; // 设置为第一次获取数据
                    // 加载数据
                    getDatas();

                }
                return false;
            }
        });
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
    public void onRefresh() {
        // Refresh refetches the full list with the current search text and no full-screen loader.
        getDatas();
    }

    /**
     * Fetches the whole task list for code_tree_id in one request. There is no paging, and each
     * success replaces both the list and the adapter. The trimmed search box text goes as
     * searchKey.
     */
    private void getDatas() {
        if (isFirst) {
            loadStart(); // 加载中....
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // 设置请求头
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_id", project_id);
        params.addQueryStringParameter("code_tree_id", code_tree_id);
        params.addQueryStringParameter("searchKey", edit_search.getText().toString().trim());
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTasksOfCodeTreeId, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Any request failure shows the no-data page, not a no-network page, plus a
                // network toast.
                loadNoData();
                UtilLog.e("tag", msg.toString());
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int errcode;
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String error = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    super_recycler_view.setVisibility(View.VISIBLE);
                    errcode = Integer.parseInt(error);
                    // errcode arrives as a string. Only 200 means msg holds the task payload;
                    // otherwise msg is shown in a toast as the error text.
                    if (errcode == 200) {
                        templateTaskCodeBean = JsonUtils.ToGson(msg, TemplateTaskCodeBean.class);
                        // When tasks fails Util.isListNotNull, the no-data page is shown and
                        // taskBeanList keeps the previous result.
                        if (Util.isListNotNull(templateTaskCodeBean.tasks)) {
                            // taskBeanList now refers to the response's own list, and the new
                            // adapter reads it through this field.
                            taskBeanList = templateTaskCodeBean.tasks;
                            recordAdapter = new RecordAdapter();
                            super_recycler_view.setAdapter(recordAdapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The handler of this request is handed to the base activity.
        addXUtilThread(handler);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    class RecordAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_textview, parent, false);
            return new LocalViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            TemplateTaskCodeBean.TaskBean taskBean = taskBeanList.get(position);
            holder.tv_text_name.setText(taskBean.full_name);
            // Padding is in pixels and text size in sp, and both are set on every bind.
            holder.tv_text_name.setPadding(30, 40, 30, 40);
            holder.tv_text_name.setTextSize(16);
        }


        @Override
        public int getItemCount() {
            return taskBeanList.size();
        }
    }


    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_text_name;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_text_name = (TextView) itemView.findViewById(R.id.tv_text_name);
        }
    }
}
