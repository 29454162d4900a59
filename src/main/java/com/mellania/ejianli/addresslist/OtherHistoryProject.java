package com.mellania.ejianli.addresslist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.ProjectAdapter;
import com.mellania.ejianli.base.details.BiddingDetails_select;
import com.mellania.ejianli.bean.OtherHistoryProjectInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherHistoryProject extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.btn_history_project)
    private Button btn_history_project;
    @ViewInject(R.id.btn_in_the_project)
    private Button btn_in_the_project;
    @ViewInject(R.id.lv_history_project)
    private ListView lv_history_project;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    private OtherHistoryProjectInfo otherHistoryProjectInfo;
    private List<OtherHistoryProjectInfo.MsgEntity.GroupsEntity>
            groups = new ArrayList<OtherHistoryProjectInfo.MsgEntity.GroupsEntity>();
    private int pageIndex;
    private String token;
    private String userid;
    private String status;
    private String url;
    private boolean loading;
    private ProjectAdapter projectAdapter;
    private TextView tv_foot_loading;
    private ProgressBar pb_foot_loading;
    private CharSequence footLoadingText;
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_other_history_project, R.id.rl_head, R.id.lv_history_project);
        ViewUtils.inject(this, this);
        bindView();
        bindListener();
        // Token, user id, url and status are set here, and getData reads all of them.
        initData();
        getData();
        // The response callback calls projectAdapter.notifyDataSetChanged, so the adapter must be
        // set up in this same onCreate.
        projectAdapter = new ProjectAdapter(this,groups);
        lv_history_project.setAdapter(projectAdapter);
    }

    /**
     * 添加底部加载视图
     */
    private void bindView() {
        View view = View.inflate(getApplicationContext(), R.layout.foot_view, null);
        pb_foot_loading = (ProgressBar) view.findViewById(R.id.pb_foot_loading);
        tv_foot_loading = (TextView) view.findViewById(R.id.tv_foot_loading);
        footLoadingText = tv_foot_loading.getText();
        // The footer is added before setAdapter runs in onCreate. Older ListView versions accept
        // footers only before an adapter is set.
        lv_history_project.addFooterView(view);
    }

    private void bindListener() {
        btn_history_project.setOnClickListener(this);
        btn_in_the_project.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        lv_history_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(OtherHistoryProject.this, BiddingDetails_select.class);
                startActivity(intent);
            }
        });

        lv_history_project.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Zero is the idle scroll state. The loading flag keeps a second request from
                // starting while one is in flight.
                if (scrollState == 0 && !loading) {
                    // The footer sits right after the last row, at position groups.size().
                    // Reaching it means the end of the loaded rows is on screen.
                    if (lv_history_project.getLastVisiblePosition() == groups.size()) {
                        // The footer's progress bar is hidden after the last page or a failed
                        // request, which stops further page requests.
                        if (pb_foot_loading.isShown()) {
                            Log.i("meet", "加载更多");
                            getData();
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        userid = intent.getStringExtra("otherUserId");
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        url = ConstantUtils.getHistoryProjectGroupsOfUser;
        btn_in_the_project.setTextColor(getResources().getColor(R.color.font_red));
        btn_in_the_project.setSelected(true);
        // The active tab is made unclickable, so tapping it again cannot clear the list and
        // refetch.
        btn_in_the_project.setClickable(false);
        btn_history_project.setTextColor(getResources().getColor(R.color.white));
        btn_history_project.setSelected(false);
        btn_history_project.setClickable(true);
        // Status "1" goes with the in-project button and "2" with the history button. The value is
        // sent as the status query parameter.
        status = "1";
        groups.clear();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                OtherHistoryProject.this.finish();
                break;
            case R.id.btn_in_the_project:
                btn_in_the_project.setTextColor(getResources().getColor(R.color.font_red));
                btn_in_the_project.setSelected(true);
                btn_in_the_project.setClickable(false);
                btn_history_project.setTextColor(getResources().getColor(R.color.white));
                btn_history_project.setSelected(false);
                btn_history_project.setClickable(true);
                status = "1";
                // Clearing first resets the computed page to 1, so the other status starts from
                // its first page.
                groups.clear();
                getData();
                break;
            case R.id.btn_history_project:
                btn_history_project.setTextColor(getResources().getColor(R.color.font_red));
                btn_history_project.setSelected(true);
                btn_history_project.setClickable(false);
                btn_in_the_project.setTextColor(getResources().getColor(R.color.white));
                btn_in_the_project.setSelected(false);
                btn_in_the_project.setClickable(true);
                status = "2";
                groups.clear();
                getData();
                break;
        }
    }

    private void getData() {
        loading = true;
        // The page number comes from how many rows are already loaded at 20 per page. For example,
        // 0 rows gives page 1, 20 gives page 2, and 45 gives page 3. The divisor must match the
        // pageSize sent below.
        pageIndex = groups.size() / 20 + 1;
        // Only the first page shows the full-screen loading state. Later pages show progress only
        // in the list footer.
        if (pageIndex == 1) {
            loadStart();
            pb_foot_loading.setVisibility(View.VISIBLE);
            tv_foot_loading.setText(footLoadingText);
        }
        final int seq = ++requestSeq;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("user_id", userid);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", "20");
        params.addQueryStringParameter("status", status);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                if (seq != requestSeq) {
                    return;
                }
                loadNonet();
                Log.i("otherhistoryproject", s.toString());
                loading = false;
                //加载失败后，隐藏进度条，显示"没有更多数据了"
                pb_foot_loading.setVisibility(View.GONE);
                tv_foot_loading.setText("没有更多数据了");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (seq != requestSeq) {
                    return;
                }
                Log.i("otherhistoryproject", responseInfo.result.toString());
                try {
                    String errcode = new JSONObject(responseInfo.result).getString("errcode");
                    if (errcode.equals("200")) {
                        loadSuccess();
                        otherHistoryProjectInfo = JsonUtils.ToGson(responseInfo.result.toString(),
                                OtherHistoryProjectInfo.class);
                        groups.addAll(otherHistoryProjectInfo.getMsg().getGroups());
                        // All rows are loaded once the count reaches totalRecorder.
                        if (groups.size() == otherHistoryProjectInfo.getMsg().getTotalRecorder()) {
                            //最后全部加载完之后隐藏进度条
                            pb_foot_loading.setVisibility(View.GONE);
                            tv_foot_loading.setText("没有更多数据了");
                        }
                        Log.i("group", "" + groups.size() + otherHistoryProjectInfo.getMsg().getTotalRecorder());
                        projectAdapter.notifyDataSetChanged();
                        // The loading flag is cleared here and in onFailure.
                        loading = false;
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * 无网断网的点击重新加载
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Clearing before reloading makes getData restart at page 1 and show the start-loading
        // state.
        groups.clear();
        getData();

    }
}
