package com.mellania.ejianli.ui.schedule;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmFileTaskCount;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进度计划进入的我的任务主页面
 */
public class ScheduleMyTaskMainActivity extends BaseActivity {

    private ImageView iv_back;
    private Button btn_assigned;
    private Button btn_execute;
    private Button btn_all;
    private ImageView iv_search;
    private MainViewPager mvp_my_or_all;
    /**
     * Page order is fixed by initViewPager: 0 is MyExecuteFragment, 1 is MyAssignedFragment, 2 is
     * AllTaskFragment. onClick and the count callback cast by these indexes.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private View view_top;
    private int area;
    private String file_id;
    private String sm_id;
    private String file_type;
    private int mFileModule;

    private final int PROJECT_GROUP = 1;
    private final int PALN = 2;
    private final int NOTE = 3;
    private final int MyTask = 1;
    private final int AllTask = 2;
    private final int MyAssigned = 3;
    private final int MyExecute = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar transparency is set only from LOLLIPOP (API 21) on. bindViews shows view_top
        // from the same level, so both checks must stay in step.
        setViewLoad(R.layout.activity_schedule_my_task_main, R.id.ll_title, R.id.mvp_my_or_all);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent must run before initViewPager, because the fragment arguments are built from
        // area, file_id, sm_id, file_type and mFileModule.
        fetchIntent();
        // bindViews must come before initViewPager and initData, since both use the pager and
        // buttons it looks up.
        bindViews();
        initViewPager();
        initData();
        bindListener();
        // Loads counts for statistics type 1, which belongs to the default page 0
        // (MyExecuteFragment) selected in initViewPager and initData.
        getSmFileTaskCount(1, area);
    }

    private void bindListener() {
        btn_assigned.setOnClickListener(this);
        btn_execute.setOnClickListener(this);
        btn_all.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_assigned:
                btn_assigned.setSelected(true);
                btn_execute.setSelected(false);
                btn_all.setSelected(false);
                btn_assigned.setTextColor(getResources().getColor(R.color.font_red));
                btn_execute.setTextColor(getResources().getColor(R.color.white));
                btn_all.setTextColor(getResources().getColor(R.color.white));
                // Assigned is page 1 and statistics type 2. Execute is page 0 and type 1. All is
                // page 2 and type 3.
                mvp_my_or_all.setCurrentItem(1);
                // Counts are fetched again on every tab click, so the titles are refreshed each
                // time a tab is shown.
                getSmFileTaskCount(2, area);
                break;

            case R.id.btn_execute:
                btn_assigned.setSelected(false);
                btn_execute.setSelected(true);
                btn_all.setSelected(false);
                btn_assigned.setTextColor(getResources().getColor(R.color.white));
                btn_execute.setTextColor(getResources().getColor(R.color.font_red));
                btn_all.setTextColor(getResources().getColor(R.color.white));
                mvp_my_or_all.setCurrentItem(0);
                getSmFileTaskCount(1, area);
                break;
            case R.id.btn_all:
                btn_assigned.setSelected(false);
                btn_execute.setSelected(false);
                btn_all.setSelected(true);
                btn_assigned.setTextColor(getResources().getColor(R.color.white));
                btn_execute.setTextColor(getResources().getColor(R.color.white));
                btn_all.setTextColor(getResources().getColor(R.color.font_red));
                mvp_my_or_all.setCurrentItem(2);
                getSmFileTaskCount(3, area);
                break;
            case R.id.iv_search:
                Intent intent = new Intent(context, SearchScheduleTaskActivity.class);
                // The key "rang" must match what SearchScheduleTaskActivity.fetchIntent reads. A
                // missing value defaults to 0 there.
                intent.putExtra("rang", area);
                intent.putExtra("file_type", file_type);
                intent.putExtra("file_module", mFileModule);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取各页签统计数据
     * type: 1 我执行的, 2 我指派的, 3 全部任务
     */
    private void getSmFileTaskCount(final int type, int rang) {
        // type picks statistics_type and also which fragment receives the counts. Values other
        // than 1, 2 and 3 send the request but update no page.
        RequestParams params;
        String url = ConstantUtils.getSmFileTaskCount;
        HttpUtils httpUtils = new HttpUtils();
        String token = (String) SpUtils.getInstance(context).get("token",
                null);
        String mProject_group_id = (String) SpUtils.getInstance(context).get("project_group_id", null);
        params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("rang", "" + rang);
        params.addQueryStringParameter("statistics_type", "" + type);
        // "" + file_type gives the text "null" when the intent carried no file_type.
        params.addQueryStringParameter("file_type", "" + file_type);
        params.addQueryStringParameter("file_module", "" + mFileModule);
        // The single "id" parameter takes sm_id first, then file_id, then the stored
        // project_group_id.
        if (sm_id != null) {
            params.addQueryStringParameter("id", sm_id);
        } else if (file_id != null) {
            params.addQueryStringParameter("id", file_id);
        } else {
            params.addQueryStringParameter("id", mProject_group_id);
        }
        UtilLog.e("tag", type + "--" + rang + "--" + sm_id + "--" + file_id + "--" + mProject_group_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // getString throws JSONException when errcode or msg is absent. The
                            // catch below then only prints it.
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // Any errcode other than "200" leaves the titles unchanged.
                            if (errcode.equals("200")) {
                                GetSmFileTaskCount bean = JsonUtils.ToGson(
                                        msg, GetSmFileTaskCount.class);
                                // A null or empty countList updates nothing. Each entry passes its
                                // count as a string together with its task_status.
                                if (bean.countList != null && bean.countList.size() > 0) {
                                    for (int i = 0; i < bean.countList.size(); i++) {
                                        // The casts rely on the list order set in initViewPager.
                                        // Reordering fragments makes them throw
                                        // ClassCastException.
                                        if (type == 1) {
                                            ((MyExecuteFragment) fragments.get(0)).changeTitleNum("" + bean.countList.get(i).count, bean.countList.get(i).task_status);
                                        } else if (type == 2) {
                                            ((MyAssignedFragment) fragments.get(1)).changeTitleNum("" + bean.countList.get(i).count, bean.countList.get(i).task_status);
                                        } else if (type == 3) {
                                            ((AllTaskFragment) fragments.get(2)).changeTitleNum("" + bean.countList.get(i).count, bean.countList.get(i).task_status);
                                        }
                                    }

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failures are only logged, so the tab titles keep their previous numbers.
                        UtilLog.e("tag", error.getExceptionCode() + "--" + error.getMessage());
                    }

                });

    }

    /**
     * Matches the pager's first page (execute): that button is selected and red, the other two are
     * white.
     */
    private void initData() {
        btn_assigned.setSelected(false);
        btn_execute.setSelected(true);
        btn_all.setSelected(false);
        btn_assigned.setTextColor(getResources().getColor(R.color.white));
        btn_execute.setTextColor(getResources().getColor(R.color.font_red));
        btn_all.setTextColor(getResources().getColor(R.color.white));
    }

    private void initViewPager() {
        MyAssignedFragment myAssignedFragment = new MyAssignedFragment();
        Bundle bundleAssigned = new Bundle();
        bundleAssigned.putInt("rang", area);
        // The fragment "type" argument is 1 for the assigned and execute pages and 2 for all
        // tasks. It is separate from statistics_type in getSmFileTaskCount.
        bundleAssigned.putInt("type", 1);
        bundleAssigned.putString("file_type", file_type);
        bundleAssigned.putInt("file_module", mFileModule);
        // file_id and sm_id are put only when present, so a fragment can tell whether the key was
        // supplied at all.
        if (file_id != null) {
            bundleAssigned.putString("file_id", file_id);
        }
        if (sm_id != null) {
            bundleAssigned.putString("sm_id", sm_id);
        }
        myAssignedFragment.setArguments(bundleAssigned);

        MyExecuteFragment myExecuteFragment = new MyExecuteFragment();
        Bundle bundleExecute = new Bundle();
        bundleExecute.putInt("rang", area);
        bundleExecute.putInt("type", 1);
        bundleExecute.putString("file_type", file_type);
        bundleExecute.putInt("file_module", mFileModule);
        if (file_id != null) {
            bundleExecute.putString("file_id", file_id);
        }
        if (sm_id != null) {
            bundleExecute.putString("sm_id", sm_id);
        }
        myExecuteFragment.setArguments(bundleExecute);

        AllTaskFragment allTaskFragment = new AllTaskFragment();
        Bundle bundle_all_task = new Bundle();
        bundle_all_task.putInt("rang", area);
        bundle_all_task.putInt("type", 2);
        bundle_all_task.putString("file_type", file_type);
        bundle_all_task.putInt("file_module", mFileModule);
        if (file_id != null) {
            bundle_all_task.putString("file_id", file_id);
        }
        if (sm_id != null) {
            bundle_all_task.putString("sm_id", sm_id);
        }
        allTaskFragment.setArguments(bundle_all_task);

        // Add order here sets page positions: execute 0, assigned 1, all 2.
        fragments.add(myExecuteFragment);
        fragments.add(myAssignedFragment);
        fragments.add(allTaskFragment);

        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mvp_my_or_all.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }
        mvp_my_or_all.setAdapter(new VpContentAdapter(getSupportFragmentManager()));
        mvp_my_or_all.setCurrentItem(0);

    }

    class VpContentAdapter extends FragmentPagerAdapter {

        public VpContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initViewPager. FragmentPagerAdapter asks for a
            // position only when it has no fragment stored for it.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_assigned = (Button) findViewById(R.id.btn_assigned);
        btn_execute = (Button) findViewById(R.id.btn_execute);
        btn_all = (Button) findViewById(R.id.btn_all);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        mvp_my_or_all = (MainViewPager) findViewById(R.id.mvp_my_or_all);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // area defaults to 1 when the caller gives none. The same value is sent as "rang" to the
        // server, the fragments and the search page.
        area = intent.getIntExtra("area", 1);
        file_id = intent.getStringExtra("file_id");
        sm_id = intent.getStringExtra("sm_id");
        file_type = intent.getStringExtra("file_type");
        // file_module defaults to 0.
        mFileModule = intent.getIntExtra("file_module", 0);
    }
}
