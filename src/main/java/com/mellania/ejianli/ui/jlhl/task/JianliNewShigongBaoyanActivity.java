package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.FloorResult;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.SectionResult;
import com.mellania.ejianli.bean.TaskChildCodeResult;
import com.mellania.ejianli.bean.TopCodeResult;
import com.mellania.ejianli.bean.entity.SignInfoEntity;
import com.mellania.ejianli.bean.entity.UserEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.task.constructioninspectionPresenter.TaskManagePresenter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.NumberChangeUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddTemplateView;
import com.mellania.ejianli.view.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for creating one inspection report. The user picks a node and task. The user may attach
 * archive-form templates if the support check allows it. The report is then posted to
 * supervisorInspectTask, and the flow either returns or continues to sharing.
 */
public class JianliNewShigongBaoyanActivity extends BaseActivity {

    private TextView tv_code_name;
    private TextView tv_task_name;
    private LinearLayout ll_operate;
    private Button bt_finish;
    private TextView tv_select;
    private LinearLayout ll_select;
    private TextView tv_code;
    private TextView tv_html;
    private TextView tv_single_name;
    private int selectTypeIndex = 0;

    private final int TO_SELECT_CODE = 0;
    private final int TO_XIANGCE = 1;
    private final int TO_ZHAOXIANGJI = 2;
    private final int TO_MARK_PIC = 3;
    private final static int TO_SELECT_MOBAN = 5;
    private final static int TO_DETAIL = 6;
    private final static int GET_SHARE_PEOPLE = 9;
    private String code_name;
    private String task_name;
    private List historyList = new ArrayList();
    private BitmapUtils bitmapUtils;
    private String task_mime_id;
    private String htmlType;
    private int[] constructorArr = {1, 2, 4, 5};
    private String mobanId;
    private String mobanName;
    private String mobanUrl;
    private String projectId;
    private String projectName;
    private String curentZhaoxianjiPicPath;
    private ArrayList<String> picList = new ArrayList<>();
    private Handler handler = new Handler();

    private AddTemplateView atfv_guidang;
    private AreadyTemplateResult jianweiTemplateResult;
    private boolean isRequestJianweiSuccess = false;
    /**
     * Starts as "T" and is replaced by whatever the template picker returns. Later loads use that
     * value.
     */
    private String module_code = "T";
    /**
     * Holds the bj_template_id of every template already added for the current task. It is rebuilt
     * on each successful load and sent to the picker and the count helper.
     */
    List<String> areadyExsitTemplateIdList = new ArrayList<>();
    private int canAdd;
    private final static int TO_ADD_JIANWEI_TEMPLATE = 7;
    private String template_province_id;
    private String project_task_id;
    /**
     * Stays -1 unless the intent supplies it. Only 2 restores a previous selection.
     */
    private int pagefrom = -1;

    /**
     * Gson maps the getModuleBjMimes msg onto this class, so field names must match the JSON keys.
     */
    private class AreadyTemplateResult implements Serializable {
        public String template_detail_api;
        public List<Template> bj_mimes;

        public class UploadUserBean implements Serializable {
            public String user_type_id;

            public String user_id;
            public String user_type_name;
            public String unit_type;
            public String unit_name;
            public String user_name;
            public String unit_id;
        }

        public class Template implements Serializable {
            public String bj_mime_id;
            public int report_status;
            public String special_modify_url;
            public String mime_name;
            public String insert_user;
            public String insert_time;
            public String standard_id;
            public String special_detail_url;
            public String module_code;
            public String module_fk_id;
            public UploadUserBean upload_user = new UploadUserBean();
            public String id_value;
            public String bj_template_id;
            public String report_time;
            public SignInfoEntity signInfo = new SignInfoEntity();
            public List<UserEntity> signs = new ArrayList<>();

            public String insert_user_post;//上传人职位
            public String insert_user_unit;//上传人单位
            public String insert_user_name;//上传人名称

            /**
             * These getters recompute from upload_user on every call and never return null. A
             * missing upload_user or an empty field yields "".
             */
            public String getInsert_user_post() {
                if (upload_user != null && !TextUtils.isEmpty(upload_user.user_type_name)) {
                    insert_user_post = upload_user.user_type_name;
                } else {
                    insert_user_post = "";
                }
                return insert_user_post;
            }

            public String getInsert_user_unit() {
                if (upload_user != null && !TextUtils.isEmpty(upload_user.unit_name)) {
                    insert_user_unit = upload_user.unit_name;
                } else {
                    insert_user_unit = "";
                }
                return insert_user_unit;
            }

            public String getInsert_user_name() {
                if (upload_user != null && !TextUtils.isEmpty(upload_user.user_name)) {
                    insert_user_name = upload_user.user_name;
                } else {
                    insert_user_name = "";
                }
                return insert_user_name;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowMoreString = true;
        setViewTitleAndLoad(R.layout.activity_jianli_new_shigongbaoyan);
        fetchIntent();
        bindViews();
        initDatas();
        bindListeners();
        if ("1".equals(template_province_id)) {
            getGuidangTemplateExsit();
        } else {
            atfv_guidang.setVisibility(View.GONE);
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        projectName = intent.getStringExtra("projectName");
        // If the extras are missing, selectTypeIndex keeps 0 and pagefrom keeps -1.
        selectTypeIndex = intent.getIntExtra("selectShaixuanIndex", selectTypeIndex);
        pagefrom = intent.getIntExtra("pagefrom", pagefrom);

        // The archive-form check runs only when this stored value is "1". The default "" skips it.
        template_province_id = SpUtils.getInstance(context).getString("template_province_id", "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through onBackPressed so the unsaved-content dialog decides whether to
        // finish. Returning false stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        // The confirmation dialog appears only when both node and task are set. Otherwise the
        // screen closes at once with RESULT_OK.
        if (!StringUtil.isNullOrEmpty(code_name) && !StringUtil.isNullOrEmpty(task_name)) {
            Util.showDialog(context, "有内容未保存是否继续?", "不保存", "保存并返回", new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {  //不保存
                    //点不保存的时候,应该删除我添加的建委的模板
                    //先从bjmimes里面获取到所有的模板id
                    if (jianweiTemplateResult == null || !Util.isListNotNull(jianweiTemplateResult.bj_mimes)) {
                        finish();
                        return;
                    }
                    // This local list holds bj_mime_id values and hides the field of the same
                    // name, which holds bj_template_id values. The field is not touched here.
                    List<String> areadyExsitTemplateIdList = new ArrayList<>();
                    for (AreadyTemplateResult.Template template : jianweiTemplateResult.bj_mimes) {
                        areadyExsitTemplateIdList.add(template.bj_mime_id);
                    }
                    // After the templates added for this task are deleted, the screen closes only
                    // if the delete succeeds. On failure the user stays here.
                    requstDeleteJianweiTemplate(areadyExsitTemplateIdList);
                }
            }, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {  //保存
                    // Mode 1 saves the report and then closes without going to sharing.
                    getLocationOperate(1);
                }
            });
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void bindViews() {
        tv_code_name = (TextView) findViewById(R.id.tv_code_name);
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        ll_operate = (LinearLayout) findViewById(R.id.ll_operate);
        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        // Hidden here, so tv_select inside it cannot be tapped while this stays GONE.
        ll_select.setVisibility(View.GONE);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        atfv_guidang = (AddTemplateView) findViewById(R.id.atfv_guidang);
        // The add button starts hidden. Only the support check or the count helper shows it.
        atfv_guidang.setAddVisible(View.GONE);
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_html = (TextView) findViewById(R.id.tv_html);
        tv_single_name = (TextView) findViewById(R.id.tv_single_name);
    }

    private void initDatas() {
        tv_single_name.setText(projectName);
        setBaseTitle("新建报验");
        atfv_guidang.setText("建委归档表:");
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);

        htmlType = "1";
        setTypeStyle(tv_code);
        // This restores a node and task passed in by the caller, in the same way a TO_SELECT_CODE
        // result does. The support check itself still runs from onCreate.
        if (pagefrom == 2) {  //接着上次的选择; 只有pagefrom=2,才会进来
            Intent intent = getIntent();
            //进来直接刷新历史节点数据;
            project_task_id = intent.getStringExtra("project_task_id");
            code_name = intent.getStringExtra("code_name");
            task_name = intent.getStringExtra("task_name");
            List historyList_temp = (List) intent.getSerializableExtra("historyList");
            if (Util.isListNotNull(historyList_temp)) {
                historyList = historyList_temp;
            }

            tv_code_name.setText(code_name);
            tv_task_name.setText(task_name);
            tv_task_name.setVisibility(View.VISIBLE);
            tv_code_name.setVisibility(View.VISIBLE);
            // Templates from any earlier task are dropped before the new count is fetched.
            jianweiTemplateResult = null;
            atfv_guidang.setData(this, new ArrayList());
            initJwAFV(1);
        }
    }

    private void requstDeleteJianweiTemplate(List<String> areadyExsitTemplateId) {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        // This request uses a 100000 ms (100 s) connection timeout.
        HttpUtils httpUtils = new HttpUtils(100000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The ids are sent as List.toString(). For example, ids 12 and 15 are sent as "[12, 15]".
        params.addQueryStringParameter("bj_mime_ids", areadyExsitTemplateId.toString());
        httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteBjMimes, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    // The screen closes only on errcode 200. Any other code shows the server
                    // message and keeps the screen open.
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "删除建委模板成功");
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void bindListeners() {
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 creates the report and then goes on to pick people to share with.
                if (isLegal())
                    getLocationOperate(2);
            }
        });
        tv_code.setOnClickListener(this);
        tv_html.setOnClickListener(this);

        tv_select.setOnClickListener(this);
        atfv_guidang.setOnAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加归档表,跳转到模板选择页面
                boolean legal = isLegal();
                if (legal) {
                    Intent intent = new Intent(context, NewShigongbaoyanGuidangTemplateListActivity.class);
                    intent.putExtra("project_task_id", project_task_id);
                    // The picker gets the ids already added so it can tell which templates were
                    // already chosen.
                    intent.putExtra("areadyExsitTemplateIdList", (Serializable) areadyExsitTemplateIdList);
                    startActivityForResult(intent, TO_ADD_JIANWEI_TEMPLATE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_select:
                Intent mIntent = new Intent(context, ShigongBaoyanSwitchCodeActivity.class);
                mIntent.putExtra("isShowNotInitFloor", false);
                // Only the first entry of constructorArr, which is 1, is sent.
                mIntent.putExtra("constructor_visible", constructorArr[0]);
                mIntent.putExtra("historyList", (Serializable) historyList);
                mIntent.putExtra("projectName", projectName);
                mIntent.putExtra("projectId", projectId);
                mIntent.putExtra("pagefrom", 3);
                startActivityForResult(mIntent, TO_SELECT_CODE);
                break;
            case R.id.tv_code:
                htmlType = "1";
                setTypeStyle(tv_code);
                break;
            case R.id.tv_html:
                htmlType = "2";
                setTypeStyle(tv_html);
                break;

        }
    }

    private void setTypeStyle(TextView textView) {
        // Both tabs are reset first, so exactly one tab is highlighted at a time.
        tv_code.setSelected(false);
        tv_code.setTextColor(getResources().getColor(R.color.font_black));
        tv_html.setSelected(false);
        tv_html.setTextColor(getResources().getColor(R.color.font_black));
        textView.setSelected(true);
        textView.setTextColor(getResources().getColor(R.color.white));
    }

    private void getLastCheckedCode() {
        loadStart();
        RequestParams params = new RequestParams(); //请求参数
        String token = SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);

        String url = ConstantUtils.getLastCheckedCode + "/" + projectId;
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadSuccess();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    loadSuccess();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (errcode.equals("200")) {
                        /**拿取归档表信息*/
                        if ("1".equals(template_province_id)) {
                            getGuidangTemplateExsit();
                        } else {
                            atfv_guidang.setVisibility(View.GONE);
                        }

                        JSONObject jsonObject1 = new JSONObject(msg);
                        String last = jsonObject1.getString("last");
                        if (!StringUtil.isNullOrEmpty(last)) {
                            JSONObject jsonObject2 = new JSONObject(last);
                            String inspection_checked = jsonObject2.getString("inspection_checked");
                            if (!StringUtil.isNullOrEmpty(inspection_checked)){
                                // inspection_checked arrives as an array-shaped string. The outer
                                // brackets are cut off and the rest is split on "},". For example,
                                // "[{a},{b},{c}]" becomes "{a},{b},{c}", which splits to "{a",
                                // "{b" and "{c}". Each element is assumed to be a flat object with
                                // no "}," inside it.
                                String substring = inspection_checked.substring(1, inspection_checked.length() - 1);
                                String[] split = substring.split("\\},");

                                // The old history is emptied only after a successful response with
                                // a non-empty last entry. A failed request leaves it as it was.
                                if (historyList != null && historyList.size() > 0) {
                                    historyList.clear();
                                }
                                String codeName = "";
                                if (split != null && split.length > 0) {
                                    for (int i = 0; i < split.length; i++) {
                                        // The split consumes the closing brace of every element
                                        // but the last, so it is put back before parsing. "{a"
                                        // becomes "{a}", and "{c}" is left as is.
                                        if (!split[i].endsWith("}")) {
                                            split[i] = split[i] + "}";
                                        }
                                        // The position in the list decides the parsed type. Index
                                        // 0 is a top code, 1 and 2 are child codes, 3 is a floor
                                        // or a child code, 4 is a section, and 5 or more are child
                                        // codes. Every element goes into historyList in that
                                        // order.
                                        if (i == 0) {
                                            TopCodeResult.Code code = JsonUtils.ToGson(split[i], TopCodeResult.Code.class);
                                            historyList.add(code);
                                            codeName = code.name + "/";
                                        } else if (i == 1) {
                                            TaskChildCodeResult.Code code = JsonUtils.ToGson(split[i], TaskChildCodeResult.Code.class);
                                            historyList.add(code);
                                            codeName = codeName + code.name + "/";
                                        } else if (i == 2) {
                                            TaskChildCodeResult.Code code = JsonUtils.ToGson(split[i], TaskChildCodeResult.Code.class);
                                            historyList.add(code);
                                            codeName = codeName + code.name + "/";
                                        } else if (i == 3) {
                                            // Index 3 is taken as a floor only when its text has a
                                            // floor_id key. Otherwise it is parsed as a child
                                            // code.
                                            if (split[i].contains("floor_id")) {
                                                FloorResult.Floor floor = JsonUtils.ToGson(split[i], FloorResult.Floor.class);
                                                historyList.add(floor);
                                                // A floor with floor_num 0 is kept in historyList
                                                // but adds nothing to the displayed path. The same
                                                // applies to a section with section_num 0 below.
                                                if (floor.floor_num != 0)
                                                    codeName = codeName + floor.name + "/";
                                            } else {
                                                TaskChildCodeResult.Code code = JsonUtils.ToGson(split[i], TaskChildCodeResult.Code.class);
                                                historyList.add(code);
                                                codeName = codeName + code.name + "/";
                                            }
                                        } else if (i == 4) {
                                            SectionResult.Section section = JsonUtils.ToGson(split[i], SectionResult.Section.class);
                                            historyList.add(section);
                                            if (section.section_num != 0)
                                                codeName = codeName + section.section_name + "/";
                                        } else if (i == 5) {
                                            TaskChildCodeResult.Code code = JsonUtils.ToGson(split[i], TaskChildCodeResult.Code.class);
                                            historyList.add(code);
                                            codeName = codeName + code.name + "/";
                                        } else {
                                            TaskChildCodeResult.Code code = JsonUtils.ToGson(split[i], TaskChildCodeResult.Code.class);
                                            historyList.add(code);
                                            codeName = codeName + code.name + "/";
                                        }
                                    }
                                    // Each name is appended with a trailing "/", and the last one
                                    // is trimmed here. Names "A", "B" and "C" give "A/B/C".
                                    if (codeName.endsWith("/")) {
                                        codeName = codeName.substring(0, codeName.length() - 1);
                                    }
                                    code_name = codeName;
                                    tv_code_name.setText(code_name);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 使用一个接口来判断: 是否支持建委归档表
    private void getGuidangTemplateExsit() {
        String token = SpUtils.getInstance(context).get("token", null);
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.isSupportBj, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {
                        isRequestJianweiSuccess = true;
                        loadSuccess();
                        JSONObject supportString = new JSONObject(msg);
                        int support = supportString.getInt("support");
                        if (support == 1) {
                            atfv_guidang.setVisibility(View.VISIBLE);
                        } else {
                            atfv_guidang.setVisibility(View.GONE);
                        }
                        // This sets the field canAdd that the long-click handler checks.
                        canAdd = supportString.getInt("canAdd");
                        if (canAdd == 0) {//不可添加
                            atfv_guidang.setAddVisible(View.GONE);
                        } else {
                            atfv_guidang.setAddVisible(View.VISIBLE);
                        }
                        // Existing templates are fetched only when the form is both supported and
                        // addable. Otherwise the view keeps whatever it showed before.
                        if (support == 1 && canAdd != 0) {
                            //使用这个接口,来获取已经存在的建委归档表名称
                            getAreadyJianweiTemplate();
                        }

                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // If the support check never got errcode 200, reload refetches existing templates.
        // Otherwise it refetches the last checked node.
        if (!isRequestJianweiSuccess) {
            getAreadyJianweiTemplate();
        } else {
            getLastCheckedCode();
        }
    }


    private void getAreadyJianweiTemplate() {
        String token = SpUtils.getInstance(context).get("token", null);
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        params.addQueryStringParameter("module_code", module_code);
        // Templates are looked up by module_code plus the current project_task_id. Before a node
        // is picked, project_task_id is null unless pagefrom was 2.
        params.addQueryStringParameter("module_fk_id", project_task_id);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getModuleBjMimes, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {
                        loadSuccess();
                        jianweiTemplateResult = JsonUtils.ToGson(msg, AreadyTemplateResult.class); //拿已经存在的名字


                        // When bj_mimes is missing or empty, the id list and the shown items are
                        // cleared.
                        if (jianweiTemplateResult != null && Util.isListNotNull(jianweiTemplateResult.bj_mimes)) {
                            //这个列表用来判断是否已经选择过某个建委模板
                            areadyExsitTemplateIdList.clear();
                            for (AreadyTemplateResult.Template template : jianweiTemplateResult.bj_mimes) {
                                // These are bj_template_id values. The template picker and the
                                // count helper compare against them.
                                areadyExsitTemplateIdList.add(template.bj_template_id);
                            }

                            List<DefineFile> datasTemp = new ArrayList<>();
                            for (AreadyTemplateResult.Template template : jianweiTemplateResult.bj_mimes) {
                                DefineFile defineFile = new DefineFile();
                                String mime_name = "";
                                // The shown name is mime_name, plus a space and standard_id when
                                // that is present. For example, "Form A" and "B-01" give "Form A
                                // B-01".
                                if (!StringUtil.isNullOrEmpty(template.standard_id))
                                    mime_name = template.mime_name + " " + template.standard_id;
                                else
                                    mime_name = template.mime_name;

                                defineFile.name = mime_name;
                                defineFile.fileId = template.bj_template_id;
                                defineFile.isCanSelect = false;
                                defineFile.iconResId = R.drawable.jianwei_guidang_icon;
                                defineFile.signInfo = template.signInfo;
                                defineFile.signs = template.signs;
                                datasTemp.add(defineFile);
                            }
                            atfv_guidang.setData(JianliNewShigongBaoyanActivity.this, datasTemp); //这里展示已经生成的模板


                            atfv_guidang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    // The position indexes bj_mimes directly, which works because
                                    // datasTemp was built from bj_mimes in the same order.
                                    AreadyTemplateResult.Template template = jianweiTemplateResult.bj_mimes.get(position);
                                    String mime_name = "";
                                    if (!StringUtil.isNullOrEmpty(template.standard_id))
                                        mime_name = template.mime_name + " " + template.standard_id;
                                    else
                                        mime_name = template.mime_name;
                                    //已经生成过建委归档表
                                    if (!StringUtil.isNullOrEmpty(template.special_modify_url) && template.report_status == 0) {
                                        // The modify page opens only when a modify URL exists and
                                        // report_status is 0. Every other case opens the read-only
                                        // detail page.
                                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                                        intent.putExtra("isAdd", true);
                                        intent.putExtra("bj_template_id", template.bj_template_id);
                                        intent.putExtra("template_name", mime_name);
                                        intent.putExtra("isModify", true);
                                        intent.putExtra("url", template.special_modify_url);
                                        intent.putExtra("bj_mime_id", template.bj_mime_id);
                                        intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id", ""));
                                        intent.putExtra("module_code", module_code);
                                        intent.putExtra("module_fk_id", project_task_id);
                                        startActivity(intent);
                                    } else {
                                        // Read-only view. The shared template_detail_api URL is
                                        // used, and the template is found by bj_mime_id.
                                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                                        intent.putExtra("isAdd", false);
                                        intent.putExtra("bj_mime_id", template.bj_mime_id);
                                        intent.putExtra("template_name", mime_name);
                                        intent.putExtra("isModify", false);
                                        intent.putExtra("url", jianweiTemplateResult.template_detail_api);
                                        startActivity(intent);
                                    }
                                }
                            });


                            atfv_guidang.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                     // The delete/clear popup is offered only when the field
                                     // canAdd is 1 and the stored user_id equals the template's
                                     // insert_user.
                                     if(canAdd == 1 && jianweiTemplateResult.bj_mimes.get(position).insert_user.equals(SpUtils.getInstance(context).getString("user_id",""))){
                                         AreadyTemplateResult.Template template = jianweiTemplateResult.bj_mimes.get(position);
                                         //可以上传文件,才可以删除
                                         showDealFile(template.bj_mime_id, template.bj_template_id, template);
                                     }
                                    // Returning true consumes the long press, so a click is not
                                    // also delivered for the same item.
                                    return true;
                                }
                            });

                            // Runs after every successful load that has templates, so the add
                            // button reflects the current id list.
                            initJwAFV(2); //每次加完归档表，都刷新一次

                        } else {
                            areadyExsitTemplateIdList.clear();
                            atfv_guidang.setData(JianliNewShigongBaoyanActivity.this, new ArrayList());
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showDealFile(String bj_mime_id, String bj_template_id, AreadyTemplateResult.Template template) {
        {
            final PopupWindow pwAddPerson = new PopupWindow(context);
            pwAddPerson.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            pwAddPerson.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            View view = View.inflate(context, R.layout.pw_delete_file_clear_sign, null);
            View viewOne = view.findViewById(R.id.view_one);//分割线
            TextView tvDeleteFile = (TextView) view.findViewById(R.id.tv_delete_file);
            TextView tvClearSign = (TextView) view.findViewById(R.id.tv_clear_sign);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            LinearLayout ll_up = (LinearLayout) view.findViewById(R.id.ll_up);
            LinearLayout ll_message = (LinearLayout) view.findViewById(R.id.ll_message);

            MyListView mlv = (MyListView) view.findViewById(R.id.mlv);
            if (Util.isListNotNull(template.signs)) {
                //剔除一些用户
                for(int i = 0; i < template.signs.size(); i++){
                    // Signs with user_id 0 are removed from template.signs in place. The removal
                    // therefore persists on the cached template for later popups. The i-- keeps
                    // the element that shifts into slot i from being skipped.
                    if(template.signs.get(i).user_id == 0){
                        template.signs.remove(i);
                        i--;
                    }
                }
                Util.UserAdapter adapter = new Util.UserAdapter(context, template.signs);
                mlv.setAdapter(adapter);
            } else {
                mlv.setVisibility(View.GONE);
            }
            // The uploader section is shown only when a name resolves from upload_user. The
            // getters return "" rather than null.
            if (!TextUtils.isEmpty(template.getInsert_user_name())) {
                //设置上传人信息
                ll_up.setVisibility(View.VISIBLE);
                TextView tv_name = (TextView) ll_up.findViewById(R.id.tv_name);
                TextView tv_job = (TextView) ll_up.findViewById(R.id.tv_job);
                TextView tv_unit_name = (TextView) ll_up.findViewById(R.id.tv_unit_name);
                TextView tv_up_time = (TextView) ll_up.findViewById(R.id.tv_up_time);
                tv_name.setText("上传人:" + template.getInsert_user_name());
                tv_job.setText("岗位:" + template.getInsert_user_post());
                tv_unit_name.setText("公司:" + template.getInsert_user_unit());
                tv_up_time.setText("上传时间:" + TimeTools.parseTime(template.insert_time, TimeTools.ZI_YMD));
            } else {
                ll_up.setVisibility(View.GONE);
            }

            tvDeleteFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwAddPerson.dismiss();
                    deleteConstructionFile(bj_mime_id, bj_template_id);
                }
            });
            tvClearSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwAddPerson.dismiss();
                    clearFileSign(bj_mime_id);
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwAddPerson.dismiss();
                }
            });

            // The screen is dimmed to 0.7 while the popup is open, and onDismiss sets it back to
            // 1.
            Util.setScreenAlpha(activity, 0.7f);
            pwAddPerson.setContentView(view);
            pwAddPerson.setBackgroundDrawable(new BitmapDrawable());
            pwAddPerson.setFocusable(true);
            pwAddPerson.setOutsideTouchable(true);
            pwAddPerson.setAnimationStyle(R.style.PopupwindowBottomAnimation);
            pwAddPerson.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
            pwAddPerson.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    Util.setScreenAlpha(activity, 1f);
                }
            });
        }
    }

    private void deleteConstructionFile(String id, String bj_template_id) {
        final Dialog deleteDig = Util.createProgressDialog(context, "正在删除...");
        deleteDig.show();
        addXUtilThread(TaskManagePresenter.deleteDigData(context, id, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.shortgmsg(context, "删除成功！");
                // The id is removed locally before the refetch. If the server then returns an
                // empty bj_mimes, the list is cleared.
                areadyExsitTemplateIdList.remove(bj_template_id);
                getAreadyJianweiTemplate();//刷新删除条目
                deleteDig.dismiss();
            }

            @Override
            public void onTimeOut(String msg) {

            }

            @Override
            public void onError(String result) {
                deleteDig.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        }));
    }

    private void clearFileSign(String id) {
        final Dialog deleteDig = Util.createProgressDialog(context, "正在清除...");
        deleteDig.show();
        addXUtilThread(TaskManagePresenter.clearBjMimeSign(context, id, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.shortgmsg(context, "清除成功！");
                deleteDig.dismiss();
            }

            @Override
            public void onTimeOut(String msg) {

            }

            @Override
            public void onError(String result) {
                deleteDig.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        }));
    }

    private boolean isLegal() {
        if (StringUtil.isNullOrEmpty(code_name)) {
            ToastUtils.shortgmsg(context, "节点为空,请先选择节点");
            return false;
        }
        if (StringUtil.isNullOrEmpty(task_name)) {
            ToastUtils.shortgmsg(context, "任务名为空,请先选择任务");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_SELECT_CODE && resultCode == RESULT_OK && data != null) {
            /**选择报验信息*/
            project_task_id = data.getStringExtra("project_task_id");
            code_name = data.getStringExtra("code_name");
            task_name = data.getStringExtra("task_name");
            List historyList_temp = (List) data.getSerializableExtra("historyList");
            if (Util.isListNotNull(historyList_temp)) {
                historyList = historyList_temp;
            }

            tv_code_name.setText(code_name);
            tv_task_name.setText(task_name);
            tv_task_name.setVisibility(View.VISIBLE);
            tv_code_name.setVisibility(View.VISIBLE);
            // The old template result and list are cleared first, so templates from the previous
            // task are not shown while the new requests run.
            jianweiTemplateResult = null;
            atfv_guidang.setData(this, new ArrayList());
            // The support check and initJwAFV(1) are both asynchronous and both set the view's
            // visibility. Whichever answers last decides what is shown.
            if ("1".equals(template_province_id)) {
                getGuidangTemplateExsit();
            }

            initJwAFV(1);
        } else if (requestCode == TO_ADD_JIANWEI_TEMPLATE && resultCode == RESULT_OK && data != null) { //选择模板
            // The picker reports which template family was chosen, and that value is used as
            // module_code for the reload.
            module_code = data.getStringExtra("module_code"); //使用这个字段判断用户选择的是哪种模板
            getAreadyJianweiTemplate(); //模板请求
        }
        /**分享*/
        if (GET_SHARE_PEOPLE == requestCode && resultCode == RESULT_OK && data != null) {
            //分享人列表
            List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");
            // Duplicate ids are dropped and the first-seen order is kept. For example, 3, 5, 3
            // gives 3, 5.
            List<Integer> users = new ArrayList<>();
            for (int i = 0; i < userList.size(); i++) {
                if (!users.contains(userList.get(i).user_id)) {
                    users.add(Integer.valueOf(userList.get(i).user_id));
                }

            }
            String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);

            Intent intent1 = new Intent(context, ShareDetail.class);

            // The cast holds because users was created as an ArrayList just above.
            intent1.putIntegerArrayListExtra("list", (ArrayList<Integer>) users);
            intent1.putExtra("car_title", "新建报验");
            intent1.putExtra("car_id", project_task_id + "");
            intent1.putExtra("car_type", "12");
            intent1.putExtra("car_content", task_name);
            intent1.putExtra("car_group_id", project_group_id);
            intent1.putExtra("project_task_id", "");
            startActivity(intent1);
            // This screen closes as soon as the share page is started.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initJwAFV(final int pageFrom) {
        NumberChangeUtils.INSTANCE.getJWGDBNumbre(getApplicationContext(), areadyExsitTemplateIdList, project_task_id, new NumberChangeUtils.BackNum() {
            @Override
            public void getNum(int num) {
                // Mode 1, after a node is picked: a positive count shows the whole view and the
                // add button, and zero hides the view. Mode 2, after templates load: only the add
                // button is toggled.
                switch (pageFrom) {
                    case 1://选择节点 查询是否有模板支持

                        if (num > 0) {
                            atfv_guidang.setAddVisible(View.VISIBLE);
                            atfv_guidang.setVisibility(View.VISIBLE);
                        } else {
                            atfv_guidang.setVisibility(View.GONE);
                        }
                        break;
                    case 2://添加模板后 判断模板数量 是否还可继续添加
                        if (num > 0) {
                            atfv_guidang.setAddVisible(View.VISIBLE);
                        } else {
                            atfv_guidang.setAddVisible(View.GONE);
                        }
                        break;
                }


            }
        });
    }

    /**
     * 获地理信息操作
     */
    private void getLocationOperate(final int shareType) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double lat, double lon) {
                // createBaoyan reads the position through getLocLat and getLocLon, not from these
                // parameters.
                createBaoyan(shareType);
            }
        });
    }

    private void createBaoyan(final int shareType) {
        final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> body = new HashMap<>();
        // Concatenation turns a null project_task_id into the string "null".
        body.put("project_task_id", "" + project_task_id);
        // Sent as "lat,lon". For example, 30.5 and 114.3 give "30.5,114.3".
        body.put("location", getLocLat() + "," + getLocLon());

        Gson gson = new Gson();
        try {
            // If UTF-8 encoding fails, the request is still sent, but without a body.
            StringEntity stringEntity = new StringEntity(gson.toJson(body), "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.supervisorInspectTask, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "上传成功");
                        // The task id is stored under this key only after errcode 200.
                        SpUtils.getInstance(getApplicationContext()).save("project_task_id_pay_red_sgby_send", project_task_id);
                        // Mode 1 returns to the caller. Any other mode opens the person picker,
                        // and its result arrives as GET_SHARE_PEOPLE.
                        if (shareType == 1) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Intent intent1 = new Intent(context, ProjectUnitPersonActivity.class);
                            intent1.putExtra("levels", "1,2,3,4");
                            intent1.putExtra("unitKinds", "2");
                            intent1.putExtra("title_name", "选择分享人员");
                            startActivityForResult(intent1, GET_SHARE_PEOPLE);
                        }

                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


}
