package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.fragment.DangerousTaskFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.mellania.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Lists the tasks of one dangerous task node in tabs, one DangerousTaskFragment per status. Some
 * unit types can switch the unit being shown, and when operate is true a custom task can be added.
 */
public class DangerousTaskActivity extends BaseActivity {
    private TabLayout tab_layout;
    private MainViewPager view_pager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private String dangerous_task_node_id;
    private boolean operate;
    private String project_group_id;
    //当前选中的单位id
    private String unit_id;
    private String unit_name;
    private RelativeLayout rl_name;
    private TextView tv_name;
    private AlertDialog mAlertDialog;
    private DangerousTaskFragment dangerousTaskFragment1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_tab);
        // Must run before initData, which builds the fragments from the fields read here.
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    /**
     * Intent extras take priority. project_group_id falls back to the stored value when missing or
     * empty, and operate defaults to true when the extra is absent. The unit_id and unit_name
     * fallbacks happen later, in initData.
     */
    private void fetchIntent() {
        dangerous_task_node_id = getIntent().getStringExtra("dangerous_task_node_id");
        project_group_id = getIntent().getStringExtra("project_group_id");
        unit_id = getIntent().getStringExtra("unit_id");
        unit_name = getIntent().getStringExtra("unit_name");
        if (TextUtils.isEmpty(project_group_id)) {
            project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        }
        operate = getIntent().getBooleanExtra("operate", true);
    }

    private void bindViews() {
        view_pager = findViewById(R.id.vp);
        tab_layout = findViewById(R.id.tb);
        rl_name = findViewById(R.id.rl_name);
        tv_name = findViewById(R.id.tv_name);
    }

    private void setListener() {
        rl_name.setOnClickListener(this);
        //需要设置一下tab点击
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //tab下标
                view_pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_name:
                Intent intent = new Intent(context, ProjectUnitActivity.class);
                intent.putExtra("unitKinds", "2,3,4,6,8,9,15,16,18");
                intent.putExtra("title", "选择公司");
                intent.putExtra("project_group_id", project_group_id);
                startActivityForResult(intent, SELECT_UNIT);
                break;
        }
    }

    private static final int SELECT_UNIT = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick changes the unit; a cancelled picker leaves everything as it was.
        // Every tab gets the new unit so all pages show the same company. The cast holds because
        // initData only adds DangerousTaskFragment instances.
        if (requestCode == SELECT_UNIT && resultCode == RESULT_OK) {
            unit_name = data.getStringExtra("unit_name");
            unit_id = data.getStringExtra("unit_id");
            tv_name.setText(unit_name);
            for (int i = 0; i < fragments.size(); i++) {
                DangerousTaskFragment fragment = (DangerousTaskFragment) fragments.get(i);
                fragment.refresh(unit_id);
            }
        }
    }

    private void initData() {
        // An empty or missing unit from the intent falls back to the stored current unit.
        if (TextUtils.isEmpty(unit_id)) {
            unit_id = SpUtils.getInstance(context).getString("unit_id", "");
        }
        if (TextUtils.isEmpty(unit_name)) {
            unit_name = SpUtils.getInstance(context).getString("unit_name", "");
        }
        // The company picker row is made visible only for these three kinds of current unit;
        // otherwise it keeps its layout visibility.
        if (Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsJianShe(context) ||
                Util.isCurrentUnitIsZhiJianZhan(context)) {
            rl_name.setVisibility(View.VISIBLE);
            tv_name.setText(unit_name);
        }
        setBaseTitle("任务列表");
        //0:未提交，3：被驳回，1：待签字，2：已归档，4：已关闭
        dangerousTaskFragment1 = DangerousTaskFragment.newInstance("0", dangerous_task_node_id,unit_id,
                project_group_id, operate);
        // The adapter indexes fragments and tabTitles by the same position, so both lists must be
        // filled in the same order and keep the same size.
        DangerousTaskFragment dangerousTaskFragment2 = DangerousTaskFragment.newInstance("3", dangerous_task_node_id,unit_id,
                project_group_id, operate);
        DangerousTaskFragment dangerousTaskFragment3 = DangerousTaskFragment.newInstance("1", dangerous_task_node_id,unit_id,
                project_group_id, operate);
        DangerousTaskFragment dangerousTaskFragment4 = DangerousTaskFragment.newInstance("2", dangerous_task_node_id,unit_id,
                project_group_id, operate);
        // 设置Tab上的标题
        tabTitles.add("未提交");
        tabTitles.add("被驳回");
        tabTitles.add("待签字");
        tabTitles.add("已归档");
        fragments.add(dangerousTaskFragment1);
        fragments.add(dangerousTaskFragment2);
        fragments.add(dangerousTaskFragment3);
        fragments.add(dangerousTaskFragment4);
        //如果是可操作的，就有一个已关闭的类型
        if (operate) {
            tabTitles.add("已关闭");
            DangerousTaskFragment dangerousTaskFragment5 = DangerousTaskFragment.newInstance("4", dangerous_task_node_id,unit_id,
                    project_group_id, operate);
            fragments.add(dangerousTaskFragment5);
        }
        DangerousTaskAdapter adapter = new DangerousTaskAdapter(getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        tab_layout.setupWithViewPager(view_pager);
        // Tabs scroll only above five; this screen builds at most five, so they are fixed width
        // here.
        if (tabTitles.size() > 5) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        // The add button appears only in operate mode, matching the extra closed tab.
        if (operate) {
            setRight1ResouceId(R.drawable.new_add);
        }
    }

    /**
     * Builds the custom task dialog. mAlertDialog is assigned below, before either button can be
     * tapped, so the listeners can dismiss it.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // 添加任务
        View popSureDialog = LayoutInflater.from(context).inflate(R.layout.dialog_base_input_content, null);
        TextView tv_cancel = popSureDialog.findViewById(R.id.tv_cancel);
        final EditText edt_content = popSureDialog.findViewById(R.id.edt_content);
        TextView tv_confirm = popSureDialog.findViewById(R.id.tv_confirm);
        TextView tv_title = popSureDialog.findViewById(R.id.tv_title);
        tv_title.setText("添加自定义任务");
        edt_content.setHint("任务名");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed; empty or whitespace-only input is refused with a toast and
                // no request.
                if (!TextUtils.isEmpty(edt_content.getText().toString().trim())) {
                    submitNewTask(edt_content.getText().toString().trim());
                } else {
                    ToastUtils.show("请输入任务名");
                }

            }
        });

        mAlertDialog = Util.showDialogView(
                DangerousTaskActivity.this, R.style.dialogstyle, 1, popSureDialog);
        // Outside taps must not drop a half-typed name.
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 提交新任务
     */
    private void submitNewTask(String task_name) {
        HttpUtils xUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        Map<String, Object> params_map = new HashMap<String, Object>();
        params_map.put("project_group_id", "" + project_group_id);
        params_map.put("dangerous_task_node_id", "" + dangerous_task_node_id);
        params_map.put("task_name", task_name);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(params_map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 请求服务器数据
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        addXUtilThread(xUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.dangerousTaskAdd, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both dialogs close on any server reply, including a rejection. Only the first
                // tab (status "0") is reloaded, by calling its onResume directly.
                dialog.dismiss();
                mAlertDialog.dismiss();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String errmsg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        dangerousTaskFragment1.onResume();
                    } else {
                        ToastUtils.show(errmsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    /**
     * 给ViewPager设置适配器
     */
    class DangerousTaskAdapter extends FragmentPagerAdapter {

        /**
         * Reads the activity's lists live, so positions follow the fragments and tabTitles
         * contents at call time.
         */
        public DangerousTaskAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
