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
import com.mellania.ejianli.bean.CustomizeTemplateBean;
import com.mellania.ejianli.bean.CustomizeTemplateBean.TemplateBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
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

public class ShigongBaoyanHtmlListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {


    private EditText edit_search;
    private ImageView iv_back;
    /**
     * 标题
     */
    private TextView tv_title;
    private SuperRecyclerView super_recycler_view;
    private RecordAdapter recordAdapter;
    private String project_group_id;//项目组
    private String project_id;//工程id
    /**
     * Last page requested, counted from 1. A value of 0 means the next getDatas fetches page 1.
     */
    private int pageIndex = 0; // 第几页
    private int pageSize = 20; // 每一页的item个数
    /**
     * When true, the next getDatas shows the full-screen loader. Only a search sets it again.
     */
    private boolean isFirst = true;
    private CustomizeTemplateBean customizeTemplateBean;
    private List<TemplateBean> templateBeanList = new ArrayList<>();

    private static final int TO_SELECT = 1;
    /**
     * 最上方占位view
     */
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_shigongbaoyan_html_task_list, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // getDatas reads edit_search and the recycler view, so views and listeners must be bound
        // before the first load.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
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
        // transparent.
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
        tv_title.setText("模版");
        project_id = SpUtils.getInstance(context).getString("project_id", "");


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
        super_recycler_view.setOnMoreListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TemplateBean templateBean = templateBeanList.get(position);
                // The template goes along whole, with its id as a string. The result comes back
                // through onActivityResult under TO_SELECT.
                Intent intent = new Intent(context, ShigongBaoyanHtmlTaskListActivity.class);
                intent.putExtra("template", templateBean);
                intent.putExtra("template_id", templateBean.template_id + "");
                startActivityForResult(intent, TO_SELECT);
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
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ShigongBaoyanHtmlListActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // A search starts over. It shows the full loader again and resets to page 1,
                    // and the trimmed box text is sent as the name filter.
                    isFirst = true; // 设置为第一次获取数据
                    // 加载数据
                    pageIndex = 0;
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
        // Pull-to-refresh reloads from page 1 without the full-screen loader, since isFirst is
        // already false by then.
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (templateBeanList.size() < customizeTemplateBean.totalRecorder) {
            getDatas();
        }

    }

    /**
     * Loads the next page. pageIndex is bumped before the request, so callers reset it to 0 to get
     * page 1. On failure or a non-200 errcode the bump is undone, so a retry asks for the same
     * page again. For example, a failed page 3 leaves pageIndex at 2.
     */
    private void getDatas() {
        pageIndex++;
        if (isFirst) {
            loadStart(); // 加载中....
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // 设置请求头
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("inspection", "1");
        params.addQueryStringParameter("pageIndex", "" + pageIndex); // 页码
        params.addQueryStringParameter("pageSize", "" + pageSize); // 每页条数
        params.addQueryStringParameter("name", edit_search.getText().toString().trim());
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.templateList, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed first page replaces the screen with the no-network view. A failed later
                // page keeps the loaded rows and only shows a toast.
                if (pageIndex == 1) {
                    loadNonet(); // 无网络
                    UtilLog.e("tag", msg.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;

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
                    // errcode arrives as a string. Only 200 means msg holds the template payload;
                    // otherwise msg is the text shown in the toast.
                    if (errcode == 200) {
                        customizeTemplateBean = JsonUtils.ToGson(msg, CustomizeTemplateBean.class);
                        // A total of 0 shows the no-data page and leaves the current list as it
                        // is.
                        if (customizeTemplateBean.totalRecorder > 0) {
                            if (pageIndex == 1) {
                                templateBeanList.clear();
                                // From here templateBeanList is the response's own list object.
                                // Later pages are appended into it, and the new adapter reads it
                                // through this field.
                                templateBeanList = customizeTemplateBean.templates;
                                recordAdapter = new RecordAdapter();
                                super_recycler_view.setAdapter(recordAdapter);
                                // Clears the loading-more state so onMoreAsked can fire again for
                                // page 2.
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (customizeTemplateBean.templates != null) {
                                    templateBeanList.addAll(customizeTemplateBean.templates);
                                }
                                recordAdapter.notifyDataSetChanged();
                            }
                        } else { // 第一次请求过来 就没数据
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
        });
    }

    class RecordAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_textview, parent, false);
            return new LocalViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            TemplateBean templateBean = templateBeanList.get(position);
            holder.tv_text_name.setText(templateBean.name);
            holder.tv_text_name.setPadding(30, 40, 30, 40);
            holder.tv_text_name.setTextSize(16);
        }


        @Override
        public int getItemCount() {
            return templateBeanList.size();
        }
    }


    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_text_name;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_text_name = (TextView) itemView.findViewById(R.id.tv_text_name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the task picked in the child screen back to this screen's caller. The extras are
        // written into the intent that started this activity, so its original extras go back too.
        if (requestCode == TO_SELECT && resultCode == RESULT_OK) {
            String project_task_id = data.getStringExtra("project_task_id"); // 任务id
            String code_name = data.getStringExtra("code_name");
            String task_name = data.getStringExtra("task_name"); // 任务名称
            int manager_added = data.getIntExtra("manager_added", 0);
            Intent intent1 = getIntent();
            intent1.putExtra("project_task_id", project_task_id);
            intent1.putExtra("code_name", code_name);
            intent1.putExtra("task_name", task_name);
            intent1.putExtra("manager_added", manager_added);
            setResult(RESULT_OK, intent1);
            finish();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload starts again at page 1, reusing the current search text.
        pageIndex = 0;
        getDatas();

    }
}
