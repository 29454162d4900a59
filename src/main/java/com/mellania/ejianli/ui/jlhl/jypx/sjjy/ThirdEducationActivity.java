package com.mellania.ejianli.ui.jlhl.jypx.sjjy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.adapter.ThirdEducationAdapter;
import com.mellania.ejianli.bean.InPersonListBean;
import com.mellania.ejianli.bean.ThirdEducationListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三级教育 页面
 */
public class ThirdEducationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TabLayout.OnTabSelectedListener {

    private static final int NEW_DATA = 1;

    private RelativeLayout rl_top;
    private ImageView iv_back, iv_add;
    private ThirdEducationAdapter mAdapter;
    private List<ThirdEducationListBean.EducationBean> mDataList = new ArrayList<>();//数据集
    private SuperRecyclerView mSuperRecyclerView;
    private TabLayout mTablayout;
    private Button btn_company, btn_project, btn_team_group;
    private PopupWindow mPopupWindow;
    /**
     * Tab order sets the status sent to the server: tab position becomes mStatus, so the first tab
     * sends "0" and the second sends "1".
     */
    private int[] mTitle = {R.string.unfinished, R.string.success_inspect};
    /**
     * Defaults match the initial screen: the first tab ("0") and level "1", whose button onCreate
     * highlights. Levels "1", "2" and "3" belong to the company, project and team-group buttons.
     */
    private String mStatus = "0";
    private String mLevel = "1";
    private AlertDialog alertDialog;
    private android.view.Window window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_third_education, R.id.rl_top, R.id.super_recycler_view_third_edu);
        bindViews();
        setListener();
        //设置组织按钮选中
        initData(btn_company);
    }

    private void bindViews() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_company = (Button) findViewById(R.id.btn_company);
        btn_project = (Button) findViewById(R.id.btn_project);
        btn_team_group = (Button) findViewById(R.id.btn_team_group);
        iv_add = (ImageView) findViewById(R.id.iv_add);

        // 用于PopupWindow的View
        View contentView = View.inflate(this, R.layout.popwindow_third_education, null);
        TextView mInitiateEducation = (TextView) contentView.findViewById(R.id.tv_pop_initiate_education);
        mInitiateEducation.setOnClickListener(this);
        TextView mStatisticalReport = (TextView) contentView.findViewById(R.id.tv_pop_statistical_report);

        mStatisticalReport.setOnClickListener(this);
        mPopupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setOutsideTouchable(true);

        mSuperRecyclerView = (SuperRecyclerView) findViewById(R.id.super_recycler_view_third_edu);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mSuperRecyclerView.setLayoutManager(manager);
        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        // The adapter holds mDataList itself. getDatasList clears and refills this same list, so
        // it must never be reassigned, or the adapter would keep showing the old one.
        mAdapter = new ThirdEducationAdapter(mDataList);
        mSuperRecyclerView.setAdapter(mAdapter);
        mSuperRecyclerView.setRefreshListener(this);

        mTablayout = (TabLayout) findViewById(R.id.tab_layout);
        //添加tab选项
        for (int i = 0; i < mTitle.length; i++) {
            // Tabs are added before setListener registers the tab listener, so adding them
            // triggers no load; the call below does the first load.
            mTablayout.addTab(mTablayout.newTab().setText(mTitle[i]));
        }
        getDatasList();

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        btn_company.setOnClickListener(this);
        btn_project.setOnClickListener(this);
        btn_team_group.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        mTablayout.setOnTabSelectedListener(this);
        // The position indexes mDataList directly, so it relies on the adapter showing items in
        // list order.
        mSuperRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //item点击事件
                Intent intent = new Intent(context, EducationDetailActivity.class);
                intent.putExtra("three_level_education_id", mDataList.get(position).three_level_education_id);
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
            // initData only changes the highlight. Each button then sets mLevel and reloads with
            // the current tab's status.
            case R.id.btn_company:
                //设置组织按钮选中
                initData(btn_company);
                mLevel = "1";
                //刷新数据
                getDatasList();
                break;
            case R.id.btn_project:
                //设置项目按钮选中
                initData(btn_project);
                mLevel = "2";
                //刷新数据
                getDatasList();
                break;
            case R.id.btn_team_group:
                //设置班组按钮选中
                initData(btn_team_group);
                mLevel = "3";
                //刷新数据
                getDatasList();
                break;
            case R.id.iv_add:
                mPopupWindow.showAsDropDown(iv_add);
                break;
            case R.id.iv_back:
                finish();
                break;
            // Level 1 opens the form directly. Levels 2 and 3 first ask the server whether anyone
            // can receive that level.
            case R.id.tv_pop_initiate_education://发起三级教育

                closePopwindow();
                if (mLevel.equals("1")) {
                    //发起公司级教育 直接跳转
                    Intent intent = new Intent(this, NewThirdEducationActivity.class);
                            intent.putExtra("education_level", "1");
                    startActivity(intent);
                } else if (mLevel.equals("2")) {
                    //发起项目级教育 先判断当前项目下有没有项目级受教育人员 有就跳转 没有就弹窗
                    getData("2");

                } else if (mLevel.equals("3")){
                    //发起班组级教育 先判断当前班组有没有班组级受教育人员 有就跳转 没有就弹窗
                    getData("3" );

                }

                break;
            case R.id.tv_pop_statistical_report://查看统计报表
                closePopwindow();
                Intent intent = new Intent(this, StatisticalReportsActivity.class);
                intent.putExtra("fromPage", "thirdeducation");
                startActivity(intent);
                break;

        }
    }

    /**
     * Opens NewThirdEducationActivity for the level when the server returns at least one unit, and
     * shows the hint dialog when none is returned. A non-200 errcode or bad JSON only closes the
     * progress dialog.
     */
    private void getData(final String type) {
        final String loginUrl = ConstantUtils.getEducationReceiveUsers;
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("education_level", type);

        // Dismissed on both failure and success, before any parsing.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, loginUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {

                        InPersonListBean json = JsonUtils.ToGson(msg, InPersonListBean.class);
                        if (json != null && json.units != null && json.units.size() > 0) {
                            Intent intent = new Intent(context, NewThirdEducationActivity.class);
                            intent.putExtra("education_level", type);
                            startActivity(intent);
                        } else {
                            //弹出未添加提示框 无法发起三级教育
                            showPop(type);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void initTotal() {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(new EditText(context));
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        // Dialog width is the screen width less a 60 dp margin; for example, 1080 px at density 3
        // gives 1080 - 180 = 900 px.
        lp.width = display.getWidth() - Util.dip2px(context, 60);
        alertDialog.getWindow().setAttributes(lp);
        // showPop uses this window, so initTotal must run before any access to it.
        window = alertDialog.getWindow();
    }

    /**
     * Only levels "2" and "3" get their own text; any other level keeps the text from the layout.
     */
    private void showPop(String level) {
        initTotal();
        window.setContentView(R.layout.pw_third_pop_hint);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        if ("2".equals(level)) {

            tv_content.setText("暂无项目级受教育人\n无法发起项目级教育");
        } else if ("3".equals(level)) {

            tv_content.setText("暂无班组级受教育人\n无法发起班组级教育");
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 设置按钮是否选中
     * @param button 选中的按钮
     */
    private void initData(Button button) {
        btn_company.setSelected(false);
        btn_company.setTextColor(getResources().getColor(R.color.white));
        btn_team_group.setSelected(false);
        btn_team_group.setTextColor(getResources().getColor(R.color.white));
        btn_project.setSelected(false);
        btn_project.setTextColor(getResources().getColor(R.color.white));

        button.setSelected(true);
        button.setTextColor(getResources().getColor(R.color.font_red));
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        getDatasList();

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position becomes the status string, e.g. position 1 gives "1".
        mStatus = "" + tab.getPosition();
        getDatasList();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Tapping the tab already selected reloads the list in the same way as a refresh.
        mStatus = "" + tab.getPosition();
        getDatasList();

    }

    /**
     * Loads the list for the current mLevel and mStatus. Called on create, on pull-to-refresh, on
     * tab changes and on level changes.
     */
    public void getDatasList() {
        /**
         * 获取三级教育数据集
         */

        loadStart();
        HttpUtils utils = new HttpUtils();
        final RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("level", "" + mLevel);
        params.addQueryStringParameter("status", "" + mStatus);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getThreeLevelEducations, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
                loadNonet();
            }

            @Override
            public void onSuccess(final ResponseInfo<String> response) {
                loadSuccess();
                // Old items are cleared before parsing, so a failed or empty response leaves an
                // empty list rather than stale rows.
                if (mDataList == null || mDataList.size() == 0) {

                } else {
                    mDataList.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", response.result);
                    if (Integer.parseInt(errcode) == 200) {
                        ThirdEducationListBean json = JsonUtils.ToGson(msg, ThirdEducationListBean.class);
                        if (json != null && json.educations != null && json.educations.size() > 0) {
                            mDataList.addAll(json.educations);
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the catch as well, so the adapter is notified even when parsing
                // fails, and the list shows the cleared state.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void closePopwindow () {
        if (mPopupWindow != null || mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }
}
