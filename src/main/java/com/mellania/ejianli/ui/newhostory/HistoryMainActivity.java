package com.mellania.ejianli.ui.newhostory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.SearchHistoryActivity;
import com.mellania.ejianli.base.project.historydata.DataHistoryContent;
import com.mellania.ejianli.bean.ShigongCatalogsBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.NewConstructionCommitteeArchivedActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.net.IsSupportBjNet;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资料管理首页
 */
public class HistoryMainActivity extends BaseActivity {
    private static final int REQUEST_CODE = 0x01;
    private static final int REQUEST_CODE_SEARCH = 0x02;

    private String project_group_name;
    private String project_id;
    private String name;
    private String type;
    private boolean isProject = true;

    private TextView tv_count;
    private TextView tv_project_name;
    private LinearLayout ll_choose_project;

    private RelativeLayout iv_jianli;
    private RelativeLayout iv_data;
    private RelativeLayout iv_shigong;
    private RelativeLayout iv_unit;
    private RelativeLayout iv_jainwei_guidang;
    private RelativeLayout iv_epc_gdzl;
    private TextView tv_three_third, tv_four_first, tv_four_second;
    private RelativeLayout iv_shigong_zl;
    private IsSupportBjNet supportBjNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_history_main);
        // fetchIntent must run before initData, which reads project_group_name and project_id.
        // bindViews must run before bindListener and initData, which use the view fields.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        browseRecordAdd("31");
        getDirectiveRulesName();


    }


    /**
     * Both values come from saved preferences rather than the Intent, and each defaults to "" when
     * nothing was saved.
     */
    private void fetchIntent() {
        project_group_name = SpUtils.getInstance(context).getString("project_group_name", "");
        project_id = SpUtils.getInstance(context).getString("project_id_jgys", "");
    }

    private void initData() {
        setBaseTitle("" + project_group_name);

        // An empty project_id means no unit project is chosen, so the project group name is shown
        // instead.
        if (TextUtils.isEmpty(project_id)) {
            tv_project_name.setText(project_group_name);
        } else {
            // 单位工程
            tv_project_name.setText(SpUtils.getInstance(context).getString("project_name_jgys", ""));
        }

        tv_count.setVisibility(View.GONE);
        // The search icon on the right of the title opens the picker in onRight1Click.
        setRight1ResouceId(R.drawable.search);

        /**
         * 当前单位是施工方时才显示施工入口
         */

        if (Util.isCurrentUnitIsShigongfang(context)) {
            iv_shigong.setVisibility(View.VISIBLE);
        } else {
            iv_shigong.setVisibility(View.GONE);
        }


        isSupportBj();
        getArchiveManage();
        getDigDataCreateFoldAuthority();

        // The EPC entry and the fourth entry's wording depend only on the installed package name,
        // not on server data.
        String packageName = context.getPackageName();
        //epc 的相关配置
        if ("com.dhytepc.ceshi".equals(packageName)
                || "com.dhytepc".equals(packageName)) {
            //显示EPC资料管理
            iv_epc_gdzl.setVisibility(View.VISIBLE);
            tv_four_first.setText("区域项目部");
            tv_four_second.setText("Regional project department");
        } else {
            //隐藏EPC资料管理
            iv_epc_gdzl.setVisibility(View.GONE);

            tv_four_first.setText("监理任务");
            tv_four_second.setText("Supervision task");
        }

        /**
         * 施工资料入口默认隐藏，根据接口结果决定是否显示
         */
        iv_shigong_zl.setVisibility(View.GONE);
        getShiGongZlData();



    }

    /**
     * 获取施工资料数据
     */
    private void getShiGongZlData() {

        String token = SpUtils.getInstance(context).get("token", null);
        String getSafetyDossierCatalogs = ConstantUtils.getSafetyDossierCatalogs;

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();

        // An expiry of 0 stops xUtils from answering with a cached response, so every visit
        // fetches the current catalogs.
        utils.configCurrentHttpCacheExpiry(0L);

        params.addHeader("Authorization", token);

        params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(this).getString("project_group_id", ""));

        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, getSafetyDossierCatalogs, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());
                iv_shigong_zl.setVisibility(View.GONE);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");

                    if (errcode.equals("200")) {
                        ShigongCatalogsBean shigongCatalog = JsonUtils.ToGson(msg, ShigongCatalogsBean.class);
                        boolean flag = Util.isListNotNull(shigongCatalog.catalogs);
                        if (flag) {
                            iv_shigong_zl.setVisibility(View.VISIBLE);
                        } else {
                            iv_shigong_zl.setVisibility(View.GONE);
                        }

                    } else {
                        iv_shigong_zl.setVisibility(View.GONE);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 归档配置 控制
     */
    private void getArchiveManage() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",
                SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_group_id",
                SpUtils.getInstance(context).getString("project_group_id", ""));
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDigDataAuthorization, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", msg.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            loadSuccess();
                            JSONObject jo = new JSONObject(responseInfo.result);
                            String errcode = jo.getString("errcode");
                            String msg = jo.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            if (Integer.parseInt(errcode) == 200) {
                                JSONObject jo1 = new JSONObject(msg);
                                String digData = jo1.getString("authorization");
                                // 获取服务端数据成功后，刷新新建布尔值
                                SpUtils.getInstance(context).save("can_report", Util.parseInt(digData));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }


    /**
     * 用于获取当前项目是否支持新建版本的归档
     */
    private void getDigDataCreateFoldAuthority() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",
                SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_group_id",
                SpUtils.getInstance(context).getString("project_group_id", ""));
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDigDataCreateFoldAuthority, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", msg.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            loadSuccess();
                            JSONObject jo = new JSONObject(responseInfo.result);
                            String errcode = jo.getString("errcode");
                            String msg = jo.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            if (Integer.parseInt(errcode) == 200) {
                                JSONObject jo1 = new JSONObject(msg);
                                String digData = jo1.getString("authorization");
                                // 获取服务端数据成功后，刷新新建布尔值
                                SpUtils.getInstance(context).save("can_new_diy_model_bj", Util.parseInt(digData));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * 获取指令规则名称，显示在第三个入口的标题上
     */
    private void getDirectiveRulesName() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",
                SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("projectGroupId",
                SpUtils.getInstance(context).getString("project_group_id", ""));
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDirectiveRulesName, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", msg.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            loadSuccess();
                            JSONObject jo = new JSONObject(responseInfo.result);
                            String errcode = jo.getString("errcode");
                            String msg = jo.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            if ("200".equals(errcode)) {
                                JSONObject jo1 = new JSONObject(msg);
                                String directiveRulesName = jo1.getString("directiveRulesName");

                                tv_three_third.setText(directiveRulesName);


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }


    /**
     * 根据当前项目是否支持建委归档，控制建委归档入口的显示
     */
    private void isSupportBj() {
        // The callback object is created once and reused. Each call only sends a new request.
        if (supportBjNet == null) {
            supportBjNet = new IsSupportBjNet(context) {
                @Override
                public void getIsSupportBj(int isSupport) {
                    // Only a value of 1 shows the committee archive entry. Any other value hides
                    // it.
                    if (isSupport == 1) {
                        iv_jainwei_guidang.setVisibility(View.VISIBLE);
                    } else {
                        iv_jainwei_guidang.setVisibility(View.GONE);
                    }

                }
            };
        }
        supportBjNet.net();
    }


    /**
     * 标题右边按钮点击
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // 默认查项目
        Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
        intent.putExtra("showRemind", true);
        intent.putExtra("getDocFileCount", "1");
        intent.putExtra("isExistProject", true);
        // REQUEST_CODE_SEARCH routes the picker result to the search branch of onActivityResult,
        // which opens SearchHistoryActivity instead of an entry.
        startActivityForResult(intent, REQUEST_CODE_SEARCH);
    }

    private void bindListener() {
        iv_jianli.setOnClickListener(this);
        iv_data.setOnClickListener(this);
        iv_unit.setOnClickListener(this);
        iv_shigong.setOnClickListener(this);
        iv_jainwei_guidang.setOnClickListener(this);

        ll_choose_project.setOnClickListener(this);
        iv_epc_gdzl.setOnClickListener(this);
        iv_shigong_zl.setOnClickListener(this);// 施工资料首页
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_shigong_zl:
                // 施工资料
                startActivity(new Intent(context, NewShigongSafetyDataListActivity.class));

                break;
            case R.id.iv_epc_gdzl:
                // Unlike the supervision and construction entries, "-1" counts as a selection
                // here, so picking a whole project group is enough to open EPC data.
                if (!StringUtil.isNullOrEmpty(project_id)) {
                    startTypeFour();
                } else {
                    // type records which entry to open once the floor picker returns.
                    // onActivityResult reads it and then resets it to "0".
                    type = "4";
                    ToastUtils.shortgmsg(context, "请先选择单位工程");
                    selectFloor(false, 0, "-1");
                }


                break;
            case R.id.iv_jianli:
                // "-1" means a whole project group was picked rather than a unit project, so the
                // user must pick a unit project first.
                if (!TextUtils.isEmpty(project_id) && !project_id.equals("-1")) {
                    startTypeOne();
                } else {
                    type = "1";
                    ToastUtils.shortgmsg(context, "请先选择单位工程");
                    selectFloor(false, 2, "0");
                }
                break;
            case R.id.iv_shigong:
                if (!TextUtils.isEmpty(project_id) && !project_id.equals("-1")) {
                    startTypeThree();
                } else {
                    type = "3";
                    ToastUtils.shortgmsg(context, "请先选择单位工程");
                    selectFloor(false, 2, "1");
                }

                break;
            case R.id.iv_unit:
                // The unit list opens even when no unit project is chosen, and receives project_id
                // as it is, possibly "" or "-1".
                startTypeTwo();
                break;
            case R.id.iv_jainwei_guidang:
                Intent intent1 = new Intent(context, NewConstructionCommitteeArchivedActivity.class);
                intent1.putExtra("parent_id", 5);
                startActivity(intent1);
                break;

            case R.id.iv_data:
                Intent intent = new Intent(context, NewDataListActivity.class);
                // The raw project_id is passed on, which may be "" or "-1".
                intent.putExtra("project_id", project_id);
                startActivity(intent);
                break;

            case R.id.ll_choose_project:
                selectFloor(true, 0, "-1");
                break;

            default:
                break;
        }
    }


    /**
     * 打开监理节点列表 (taskBelong 0)
     */
    private void startTypeOne() {
        Intent intent = new Intent(context, NewNodeListActivity.class);
        intent.putExtra("isFromShigong", false);
        intent.putExtra("project_id", project_id);
        intent.putExtra("taskBelong", 0);
        startActivity(intent);
    }

    /**
     * 打开单位列表 (taskBelong -1)
     */
    private void startTypeTwo() {
        Intent intent2 = new Intent(context, NewConstructionUnitListActivity.class);
        intent2.putExtra("project_id", project_id);
        intent2.putExtra("taskBelong", -1);
        startActivity(intent2);
    }

    /**
     * 打开施工节点列表 (taskBelong 1)
     */
    private void startTypeThree() {
        Intent intent = new Intent(context, NewNodeListActivity.class);
        intent.putExtra("project_id", project_id);
        intent.putExtra("taskBelong", 1);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // 单位工程
        String project_id = SpUtils.getInstance(context).getString("project_id_jgys", "");
        // The local read shadows the field. fetchIntent defaults the field to "", so the null
        // check passes once onCreate has run. The update only happens when the saved unit project
        // differs from the one shown.
        if (this.project_id != null && !project_id.equals(this.project_id)) {

            // bindViews always makes ll_choose_project visible, so this branch runs whenever the
            // saved id changed.
            if (ll_choose_project != null && ll_choose_project.getVisibility() == View.VISIBLE) {
                this.project_id = project_id;
                tv_project_name.setText(
                        SpUtils.getInstance(context).getString("project_name_jgys", ""));
                int temp = SpUtils.getInstance(getApplicationContext())
                        .getInt("project_num_link_bj", 0);
                // A count of 0 hides the badge, and any other value is shown as text.
                if (temp == 0) {
                    tv_count.setVisibility(View.GONE);
                } else {
                    tv_count.setVisibility(View.VISIBLE);
                    tv_count.setText(temp + "");
                }

            }

        }

    }

    /**
     * EPC 资料管理 默认为EPC资料
     */
    private void startTypeFour() {
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        Intent intent = new Intent(context, DataHistoryContent.class);
        intent.putExtra("type", "0");
        intent.putExtra("parent_type", "9023");
        intent.putExtra("name", "EPC资料管理");
        intent.putExtra("pathName", "EPC资料管理");
        intent.putExtra("project_group_id", project_group_id);
        intent.putExtra("project_id", project_id);
        intent.putExtra("showRemind", true);
        startActivity(intent);
    }

    /**
     * @param isExistProject 是否存在项目
     * @param isShowNumType  显示未阅读数量的类型
     * @param taskBelong     任务归属，"3" 时按 1 传递且不显示提醒
     */
    private void selectFloor(boolean isExistProject, int isShowNumType, String taskBelong) {
        Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
        // When "3" is passed, taskBelong goes out as the int 1 with no remind. Any other value
        // goes out as the given String. The picker therefore receives a different extra type
        // depending on the input.
        if (taskBelong.equals("3")) {
            intent.putExtra("taskBelong", 1);
            intent.putExtra("showRemind", false);
        } else {
            intent.putExtra("taskBelong", taskBelong);
            intent.putExtra("showRemind", true);
        }
        intent.putExtra("getDocFileCount", "1");
        intent.putExtra("isExistProject", isExistProject);
        intent.putExtra("isShowNumType", isShowNumType);


        // REQUEST_CODE routes the result to the floor-selection branch of onActivityResult, which
        // saves the choice and opens the pending entry.
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            boolean isProject = data.getBooleanExtra("isProject", false);
            name = data.getStringExtra("name");
            if (isProject) {
                // "-1" marks a whole project group. The supervision and construction entries treat
                // it as no unit project chosen.
                project_id = "-1";
            } else {
                project_id = data.getStringExtra("id");
            }
            // The choice is saved to preferences so that fetchIntent and onResume read the same
            // unit project the next time the page is created or resumed.
            SpUtils.getInstance(getApplicationContext()).save("project_id_jgys", project_id);
            SpUtils.getInstance(getApplicationContext()).save("project_name_jgys", name);
            tv_project_name.setText(name);
            // This opens the entry that sent the user to the picker. A type of "0" or null opens
            // nothing.
            if ("1".equals(type)) {
                startTypeOne();
            } else if ("2".equals(type)) {
                startTypeTwo();
            } else if ("3".equals(type)) {
                startTypeThree();
            } else if ("4".equals(type)) {
                startTypeFour();
            }
            type = "0";
        } else if (requestCode == REQUEST_CODE_SEARCH && resultCode == Activity.RESULT_OK) {
            boolean isProject = data.getBooleanExtra("isProject", false);
            String name = data.getStringExtra("name");
            // These locals shadow the fields, so the page's own project_id stays unchanged here.
            // Only the saved preference changes, and onResume picks that up.
            String project_id = "";
            String project_group_id = "";
            // The returned id goes to exactly one of the two values, and the other stays "". A
            // group pick therefore saves "" as project_id_jgys.
            if (isProject) {
                project_group_id = data.getStringExtra("id");
            } else {
                project_id = data.getStringExtra("id");
            }
            SpUtils.getInstance(getApplicationContext()).save("project_id_jgys", project_id);
            SpUtils.getInstance(getApplicationContext()).save("project_name_jgys", name);
            Intent intent = new Intent(this, SearchHistoryActivity.class);
            intent.putExtra("floorId", project_id);
            intent.putExtra("project_group_id", project_group_id);
            intent.putExtra("name", name);
            startActivity(intent);
        }
    }

    private void bindViews() {
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        ll_choose_project = (LinearLayout) findViewById(R.id.ll_choose_project);

        iv_jianli = (RelativeLayout) findViewById(R.id.iv_jianli);
        iv_data = (RelativeLayout) findViewById(R.id.iv_data);
        iv_shigong = (RelativeLayout) findViewById(R.id.iv_shigong);
        iv_unit = (RelativeLayout) findViewById(R.id.iv_unit);
        iv_jainwei_guidang = (RelativeLayout) findViewById(R.id.iv_jainwei_guidang);
        iv_epc_gdzl = (RelativeLayout) findViewById(R.id.iv_epc_gdzl);
        iv_shigong_zl = (RelativeLayout) findViewById(R.id.iv_shigong_zl);

        ll_choose_project.setVisibility(View.VISIBLE);
        tv_three_third = (TextView) findViewById(R.id.tv_three_third);
        tv_four_first = (TextView) findViewById(R.id.tv_four_first);
        tv_four_second = (TextView) findViewById(R.id.tv_four_second);

    }
}
