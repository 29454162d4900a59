package com.mellania.ejianli.ui.jlhl.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.artifex.mupdfdemo.FormCommunicatePDFActivity;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.adapter.LinkMinesAdapter;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.jlhl.task.view.AddBimDrawRecycleView;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddTemplateView;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.MyCheckBox;
import com.mellania.ejianli.view.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

//发起监理报验的执行页面
public class JianliBaoyanExcuteActivity extends BaseActivity {

    private TextView tv_single_name;
    private TextView tv_set_guanlian_floor;
    private LinearLayout ll_guanlian_floor_parent;
    private MyCheckBox mcb_guanlian_floor;
    private Button bt_reject;
    private Button bt_excute;
    private ScrollView sv;
    private LinearLayout ll_task_name;
    private LinearLayout ll_about_code;
    private LinearLayout ll_about_code_list;
    private TextView tv_reject_reson;
    private TextView tv_task_name;
    private TextView tv_code_name;
    private TextView tv_baoyanren_name;
    private EditText edt_note;
    private LinearLayout ll_pic_parent;
    private LinearLayout ll_pic_list;
    private LinearLayout ll_reject_parent;
    private ImageView iv_add_picture;
    private FujianView fv_baoyanziliao;
    private LinearLayout ll_moban_list_baoyan;
    private LinearLayout ll_moban_parent_list_baoyan;
    private MyListView lv_add_moban_baoyan;
    private MobanAdapter mobanAdapter;
    private BitmapUtils bitmapUtils;
    private HorizontalScrollView hsv_pic;
    private TextView tv_reject_name;
    private TextView tv_reject_time;
    private ImageView iv_add_oracle;
    private LinearLayout ll_oracle_list;
    private MyListView lv_oracle;
    private AddTemplateView atfv_guidang;
    private LinearLayout ll_oracle;
    private AddBimDrawRecycleView ABRlv;
    private TextView tv_baoyao_time;
    private String curentZhaoxianjiPicPath;
    private Dialog selectDialog;
    /**
     * onActivityResult dispatches on these request codes and on SELECT_LINK_FILE, so all of them
     * must stay distinct.
     */
    private final int TO_PICK_PHOTO = 1;
    private final int TO_MARK_PIC = 3;
    private final int TO_SIGN = 8;
    private static final int TO_PDF_SIGN = 4;
    private MyTaskUploadResult myTaskUploadResult;
    private TextView tv_creator_name;
    private LinearLayout ll_creation_name;
    private ArrayList<String> picList = new ArrayList<>();
    private Handler handler = new Handler();
    List<MyTaskUploadResult.LinkMimesBean> linkMimes = new ArrayList<>();
    private String project_task_id;
    private String userId;
    private static final int SELECT_LINK_FILE=11;

    ArrayList<LinkMimes> list_linked=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.jianli_baoyan_excute);
        // This must run before bindViews, which hands project_task_id to the drawing list. getData
        // also reads it as a query parameter. If the extra is missing, the id stays null.
        fetchIntent();
        bindViews();
        initDatas();
        bindListeners();
        // getData runs last because its success path fills views bound and listeners set above.
        getData();
        Util.netLinkDates(activity, ABRlv, null);
    }


    private void fetchIntent() {
        project_task_id = getIntent().getStringExtra("project_task_id");
    }

    private List<MyTaskUploadResult.InspectFile> mobanList = new ArrayList<>();
    private void bindViews() {
        ll_about_code = (LinearLayout) findViewById(R.id.ll_about_code);
        ll_about_code_list = (LinearLayout) findViewById(R.id.ll_about_code_list);
        bt_reject = (Button) findViewById(R.id.bt_reject);
        bt_excute = (Button) findViewById(R.id.bt_excute);
        ll_task_name = (LinearLayout) findViewById(R.id.ll_task_name);
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        tv_code_name = (TextView) findViewById(R.id.tv_code_name);
        tv_baoyanren_name = (TextView) findViewById(R.id.tv_baoyanren_name);
        tv_baoyao_time = (TextView) findViewById(R.id.tv_baoyao_time);
        edt_note = (EditText) findViewById(R.id.edt_note);
        iv_add_picture = (ImageView) findViewById(R.id.iv_add_picture);
        ll_pic_parent = (LinearLayout) findViewById(R.id.ll_pic_parent);
        ll_pic_list = (LinearLayout) findViewById(R.id.ll_pic_list);
        hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
        fv_baoyanziliao = (FujianView) findViewById(R.id.fv_baoyanziliao);
        ll_moban_parent_list_baoyan = (LinearLayout) findViewById(R.id.ll_moban_parent_list_baoyan);
        ll_moban_list_baoyan = (LinearLayout) findViewById(R.id.ll_moban_list_baoyan);
        lv_add_moban_baoyan = (MyListView) findViewById(R.id.lv_add_moban_baoyan);
        ll_reject_parent = (LinearLayout) findViewById(R.id.ll_reject_parent);
        tv_reject_reson = (TextView) findViewById(R.id.tv_reject_reson);
        tv_reject_name = (TextView) findViewById(R.id.tv_reject_name);
        tv_reject_time = (TextView) findViewById(R.id.tv_reject_time);
        mobanAdapter = new MobanAdapter(context, mobanList);
        lv_add_moban_baoyan.setAdapter(mobanAdapter);
        atfv_guidang = (AddTemplateView) findViewById(R.id.atfv_guidang);
        sv = (ScrollView) findViewById(R.id.sv);
        ll_guanlian_floor_parent = (LinearLayout) findViewById(R.id.ll_guanlian_floor_parent);
        mcb_guanlian_floor = (MyCheckBox) findViewById(R.id.mcb_guanlian_floor);
        tv_set_guanlian_floor = (TextView) findViewById(R.id.tv_set_guanlian_floor);
        iv_add_oracle = (ImageView) findViewById(R.id.iv_add_oracle);
        lv_oracle = (MyListView) findViewById(R.id.lv_oracle);
        ll_oracle_list = (LinearLayout) findViewById(R.id.ll_oracle_list);
        ll_oracle = (LinearLayout) findViewById(R.id.ll_oracle);
        // Adding linked files is hidden here. This page only shows links loaded from the server.
        iv_add_oracle.setVisibility(View.GONE);

        tv_creator_name = (TextView) findViewById(R.id.tv_creator_name);
        ll_creation_name = (LinearLayout) findViewById(R.id.ll_creation_name);
        tv_single_name = (TextView) findViewById(R.id.tv_single_name);
        ABRlv = (AddBimDrawRecycleView) findViewById(R.id.abdrv);
        // The drawing list is tied to module "29", the same module number the operation log is
        // opened with, and to this task. Adding drawings is hidden on this page.
        ABRlv.setModuleId("29");
        ABRlv.setTask_id(project_task_id);
        ABRlv.setAddVisibility(View.GONE);
    }

    private void initDatas() {
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
    }

    private void bindListeners() {
        findViewById(R.id.img_operation_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent operationHistoryIntent = new Intent(JianliBaoyanExcuteActivity.this, BaoYanOperationHistoryActivity.class);
                operationHistoryIntent.putExtra("module", 29);
                operationHistoryIntent.putExtra("module_id", project_task_id);
                operationHistoryIntent.putExtra("showall", true);
                startActivity(operationHistoryIntent);
            }
        });
        bt_excute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the id from myTaskUploadResult, which is only set when getData
                // succeeds. The id from the intent is not used here.
                getLocationOperate(myTaskUploadResult.project_task_id);

            }
        });
        iv_add_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePicker();
            }
        });
        bt_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });
        iv_add_oracle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, TemplateIdSelectActivity.class);
                intent.putExtra("parent_id","-1");
                intent.putExtra("excludeMimesOfProjectTask", project_task_id);
                intent.putExtra("showRemind", true);
                startActivityForResult(intent,SELECT_LINK_FILE);
            }
        });

    }

    /**
     * The location arguments of the callback are ignored. assignTask reads getLocLat() and
     * getLocLon() itself, so the request is sent only once openLocation has called back.
     */
    private void getLocationOperate( final String project_task_id) {
        OnReturnLocation onReturnLocation = new OnReturnLocation() {
            @Override
            public void returnLocation(double lat, double lon) {
                assignTask(project_task_id);
            }
        };
        openLocation(onReturnLocation);
    }

    /**
     * This assigns the inspection task to the current user. The body is JSON holding
     * project_task_id and location as "lat,lon", for example "31.2,121.5".
     */
    private void assignTask(final String project_task_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        dialog.show();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        SpUtils spUtils = SpUtils.getInstance(context);
        String project_id = spUtils.getString("project_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("project_task_id", project_task_id);
        map.put("location", getLocLat() + "," + getLocLon());
        Gson gson = new Gson();
        try {

            rp.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = ConstantUtils.assignSelfTask;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // The progress dialog is dismissed before parsing, so a malformed response only
                // logs and never leaves the dialog on screen.
                dialog.dismiss();
                try {
                    JSONObject responseObject = new JSONObject(response.result);
                    String errcode = responseObject.getString("errcode");
                    String msg = responseObject.getString("msg");
                    UtilLog.e("tag", response.result);
                    // errcode arrives as a string and only "200" counts as success. On success,
                    // msg is itself a JSON string that carries user_task_id.
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "分配成功");
                        JSONObject object = new JSONObject(msg);
                        String user_task_id = object.getString("user_task_id");
                        Intent intent2 = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
                        intent2.putExtra("pageType", 0);
                        intent2.putExtra("userTaskId", user_task_id);
                        intent2.putExtra("project_task_id", project_task_id);
                        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                        startActivity(intent2);
                        // The caller gets RESULT_OK with canRefresh true, so it can reload its
                        // list. This page then closes and leaves the execute page on top.
                        Intent intent = getIntent();
                        intent.putExtra("project_task_id", project_task_id);
                        intent.putExtra("canRefresh", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * This asks for a rejection reason. A reason that is empty or only whitespace is refused with
     * a toast and the dialog stays open.
     */
    public void showEditDialog() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        EditText edt = new EditText(context);
        mAlertDialog.setView(edt);
        Util.showDialog(mAlertDialog, context);
        mAlertDialog.setCanceledOnTouchOutside(false);
        // 对话框宽度为屏幕宽度减去60dp
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        Window dialogWindow = mAlertDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        p.width = width - Util.dip2px(context, 60);
        dialogWindow.setAttributes(p); // 设置生效

        Window window = mAlertDialog.getWindow();
        // The window content is replaced with base_dialog_edit after the dialog is handed to
        // Util.showDialog. The EditText given to setView is not the one read below.
        window.setContentView(R.layout.base_dialog_edit);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);
        tv_title.setText("驳回");
        final EditText et = (EditText) window.findViewById(R.id.et_base_dialog_edit);
        TextView tv_bt_left = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
        TextView tv_bt_right = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);
        tv_bt_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        tv_bt_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String reson = et.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(reson)) {
                    ToastUtils.shortgmsg(context, "驳回原因不能为空");
                } else {
                    // The dialog closes before the location is requested. The reject request goes
                    // out only from the location callback.
                    mAlertDialog.dismiss();
                    OnReturnLocation onReturnLocation = new OnReturnLocation() {
                        @Override
                        public void returnLocation(double lat, double lon) {
                            requstReject(reson);
                        }
                    };
                    openLocation(onReturnLocation);
                }
            }
        });

    }

    /**
     * This sends the rejection as a PUT with the reason, the task id from the loaded result and
     * the current location.
     */
    private void requstReject(final String reason) {
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        dialog.show();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> map = new HashMap<>();
        map.put("project_task_id", myTaskUploadResult.project_task_id+"");
        map.put("inspection_reject_cause", reason);
        map.put("location", getLocLat() + "," + getLocLon());
        Gson gson = new Gson();
        try {

            rp.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = ConstantUtils.rejectInspectTask;
        httpUtils.send(HttpRequest.HttpMethod.PUT, url, rp, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                dialog.dismiss();
                // The page is taken out of its loading state before the response is checked. A
                // non-200 reply then switches it to the no-network state after the toast.
                loadSuccess();
                try {
                    JSONObject responseObject = new JSONObject(response.result);
                    String errcode = responseObject.getString("errcode");
                    String msg = responseObject.getString("msg");
                    UtilLog.e("tag", response.result);
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "驳回成功");
                        Intent intent = getIntent();
                        intent.putExtra("canRefresh", true);
                        setResult(RESULT_OK, intent);
                        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * This loads the task for this page. inspect_alone is always sent as 1. The page stays in the
     * loading state set here until the callback moves it to success or no-network.
     */
    private void getData() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        Gson gson = new Gson();
        String url = ConstantUtils.getTaskResult;
        rp.addQueryStringParameter("project_task_id", project_task_id);
        rp.addQueryStringParameter("inspect_alone", "" + 1);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, rp, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("tag", "上传的获取接口返回的数据失败" + msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.i("tag", response.result.toString());
                try {
                    JSONObject responseobj = new JSONObject(response.result);
                    String errcode = responseobj.getString("errcode");
                    String msg = responseobj.getString("msg");
                    UtilLog.e("tag", response.result);
                    if (errcode.equals("200")) {
                        loadSuccess();
                        // msg is a JSON string whose "task" field is another JSON string, and Gson
                        // maps that string to MyTaskUploadResult. A JSONException only logs, and
                        // the page keeps its loading state.
                        JSONObject obj = new JSONObject(msg);
                        String task = obj.getString("task");
                        myTaskUploadResult = JsonUtils.ToGson(task, MyTaskUploadResult.class);
                        initPage();
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This fills every section from myTaskUploadResult and may run again after a reload. Each
     * section is shown only when its data is present and hidden otherwise.
     */
    private void initPage() {
        tv_single_name.setText(myTaskUploadResult.project_name);
        if(Util.isListNotNull(myTaskUploadResult.linkSchedules))
        {
            Util.addLinkScheduleView(context, ll_about_code_list, myTaskUploadResult.linkSchedules);
            ll_about_code.setVisibility(View.VISIBLE);
        }

        if(Util.isListNotNull(myTaskUploadResult.bj_mimes))										//归档
        {
            atfv_guidang.setText("建委归档表:");
            atfv_guidang.setAddVisible(View.GONE);
            atfv_guidang.setVisibility(View.VISIBLE);
            List<DefineFile> list_guidang = new ArrayList<>();
            for(MyTaskUploadResult.JianweiTemplate bj_mime : myTaskUploadResult.bj_mimes)
            {
                String name = "";
                // The display name is mime_name, followed by a space and standard_id when
                // standard_id is present. For example, "A" and "B" give "A B", and "A" with an
                // empty standard_id stays "A".
                if(!StringUtil.isNullOrEmpty(bj_mime.standard_id))
                {
                    name = bj_mime.mime_name+" "+bj_mime.standard_id;
                }else
                {
                    name = bj_mime.mime_name;
                }
                DefineFile d = new DefineFile();
                d.name = name;
                d.fileId = bj_mime.bj_template_id;
                d.isCanSelect = false;
                d.iconResId = R.drawable.jianwei_guidang_icon;
                list_guidang.add(d );
            }
            atfv_guidang.setData(this, list_guidang);
            atfv_guidang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position maps straight into bj_mimes because list_guidang was built from it
                    // in the same order with no filtering.
                    MyTaskUploadResult.JianweiTemplate bj_mime = myTaskUploadResult.bj_mimes.get(position);
                    String name = "";
                    if(!StringUtil.isNullOrEmpty(bj_mime.standard_id))
                    {
                        name = bj_mime.mime_name+" "+bj_mime.standard_id;
                    }else
                    {
                        name = bj_mime.mime_name;
                    }
                    // The form opens for editing only when an edit url exists and report_status is
                    // 0. In every other case it opens read-only on template_detail_api, and no
                    // template id or module keys are passed.
                    if(!StringUtil.isNullOrEmpty(bj_mime.special_modify_url) && bj_mime.report_status==0)														//归档模板可以编辑 直接进入编辑状态
                    {
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isModify", true);
                        intent.putExtra("isAdd", true);
                        intent.putExtra("bj_template_id", bj_mime.bj_template_id);
                        intent.putExtra("template_name", name);
                        intent.putExtra("url", bj_mime.special_modify_url);															//建委表单编辑
                        intent.putExtra("bj_mime_id", bj_mime.bj_mime_id);
                        intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id",""));
                        intent.putExtra("module_code", bj_mime.module_code);
                        intent.putExtra("module_fk_id", project_task_id);
                        startActivity(intent);
                    }else//归档模板不可编辑 查看
                    {
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isModify", false);
                        intent.putExtra("isAdd", false);
                        intent.putExtra("bj_mime_id", bj_mime.bj_mime_id);
                        intent.putExtra("template_name", name);
                        intent.putExtra("url", myTaskUploadResult.template_detail_api);											//建委表单详情
                        startActivity(intent);
                    }
                }
            });
        }else
        {
            atfv_guidang.setVisibility(View.GONE);
        }

        userId=SpUtils.getInstance(context).getString("user_id","");
        int userlevel=Util.parseInt(SpUtils.getInstance(context).getString("userlevel", ""));

        if (!StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_time)){
            tv_baoyao_time.setVisibility(View.VISIBLE);
            tv_baoyao_time.setText("报验时间:" +  TimeTools.parseTimeYMDHM(myTaskUploadResult.inspection_time));
        }else {
            tv_baoyao_time.setVisibility(View.GONE);
        }
        //起草人名字
        if(myTaskUploadResult.inspection_start_user_info != null &&!StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_start_user_info.user_name)){
            ll_creation_name.setVisibility(View.VISIBLE);
            tv_creator_name.setText(myTaskUploadResult.inspection_start_user_info.user_name);
        }else {
            ll_creation_name.setVisibility(View.GONE);
        }
        List<DefineFile> baoyanFileList = new ArrayList<>();
        if(Util.isListNotNull(myTaskUploadResult.inspectFiles)){
            for (MyTaskUploadResult.InspectFile inspectFile : myTaskUploadResult.inspectFiles) {
                // Files of type 15 and 6 are left out of the report-material list. Any file
                // carrying a template_type_id gets the archive badge in its corner.
                if(inspectFile.type != 15 && inspectFile.type != 6){
                DefineFile definFile = new DefineFile();
                definFile.name = inspectFile.name;
                definFile.mime = inspectFile.mime;
                definFile.thumbnail = inspectFile.thumbnail;
                definFile.up_time = inspectFile.insert_time;
                definFile.up_person_name = inspectFile.getInsert_user_name();
                definFile.up_person_unit = inspectFile.getInsert_user_unit();
                definFile.up_person_post = inspectFile.getInsert_user_post();
                    if(!StringUtil.isNullOrEmpty(inspectFile.template_type_id))
                    {
                        definFile.leftBottomResId = R.drawable.pic_guidang_icon;
                    }
                definFile.template_type_id = inspectFile.template_type_id;
                definFile.template_type_name = inspectFile.template_type_name;
                definFile.branch_subitem_name = inspectFile.branch_subitem_name;
                definFile.fileId = inspectFile.task_mime_id+"";
                baoyanFileList.add(definFile);
            }
            }
            if (Util.isListNotNull(baoyanFileList)){
                fv_baoyanziliao.setVisibility(View.VISIBLE);
                fv_baoyanziliao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        final MyTaskUploadResult.InspectFile fileItem = myTaskUploadResult.inspectFiles.get(position);

                        ArrayList<String> list = new ArrayList<String>();

                        guidangSelectDialog = Util.createSelectDialog(context, "文件信息", list, baoyanFileList.get(position), new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                            }
                        });

                        guidangSelectDialog.show();
                        return true;
                    }
                });
            }else {
                fv_baoyanziliao.setVisibility(View.GONE);
            }

        }else {
            fv_baoyanziliao.setVisibility(View.GONE);
        }

        fv_baoyanziliao.setText("报验资料：");
        // User level 4 gets no execute button. The material list is set up with false and 0 for
        // this level, and with true and 4 for every other level.
        if (userlevel==4){
            bt_excute.setVisibility(View.GONE);
            fv_baoyanziliao.setData(this, baoyanFileList, false, false,0);
        }else {
            bt_excute.setVisibility(View.VISIBLE);
            fv_baoyanziliao.setData(this, baoyanFileList, false, true,TO_PDF_SIGN);
        }

        tv_task_name.setText(myTaskUploadResult.task_name);//任务名字
        setBaseTitle(myTaskUploadResult.task_name);
        tv_code_name.setText(myTaskUploadResult.code_name);
        tv_baoyanren_name.setText(myTaskUploadResult.inspection_user_name);
        boolean hasImg = false;
        ll_pic_list.removeAllViews();
        picList.clear();
        if (myTaskUploadResult.files != null) {
            for (TaskUploadFile taskUploadFile : myTaskUploadResult.files) {
                // Only files of type 1 count as pictures. The picture section is shown only if at
                // least one was found.
                if (taskUploadFile.type == 1) {
                    hasImg = true;
                    addPictureImageView(taskUploadFile.mime);
                }
            }
        }
        if (hasImg) {
            ll_pic_parent.setVisibility(View.VISIBLE);
        } else {
            ll_pic_parent.setVisibility(View.GONE);
        }
        edt_note.setText(myTaskUploadResult.inspection_comment + "");
        edt_note.setEnabled(false);
        boolean hasMoban=false;
        // mobanList is the same instance the MobanAdapter was built with in bindViews. It is
        // cleared and refilled in place, and notifyDataSetChanged is enough only as long as the
        // field is never reassigned.
        mobanList.clear();
        if (myTaskUploadResult.inspectTemplateMimes != null && myTaskUploadResult.inspectTemplateMimes.size() > 0) {
            mobanList.addAll(myTaskUploadResult.inspectTemplateMimes);
            hasMoban=true;
        }
        if(hasMoban){
            ll_moban_parent_list_baoyan.setVisibility(View.VISIBLE);
            ll_moban_list_baoyan.setVisibility(View.VISIBLE);
            mobanAdapter.notifyDataSetChanged();
        }else {
            ll_moban_parent_list_baoyan.setVisibility(View.GONE);
        }
        ll_reject_parent.setVisibility(View.GONE);
        // Posted so the scroll to the top happens after the newly filled views are laid out.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        setLinkFloor();
        linkMimes.clear();

        // Entries from the server (isNet) are dropped before the server list is added again, so a
        // reload does not double them. Entries picked locally stay. Stepping i back after a
        // removal keeps the next element from being skipped.
        for (int i = 0; i < list_linked.size(); i++) {

            if(list_linked.get(i).isNet){
                list_linked.remove(i);
                i--;
            }
        }
        if(myTaskUploadResult.linkMimes!=null && myTaskUploadResult.linkMimes.size()>0){
            linkMimes.clear();
            linkMimes.addAll(myTaskUploadResult.linkMimes);
            for (int i = 0; i < linkMimes.size(); i++) {
                // When task_or_document is "1", the link points at a task file and keeps
                // task_mime_id. Otherwise it keeps document_mime_id. The fields below are set on
                // the entry just appended, which is always the last one.
                if(linkMimes.get(i).task_or_document.equals("1")){
                    list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).task_mime_id, new LinkMimes.File(linkMimes.get(i).name,linkMimes.get(i).type)));
                }else {
                    list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).document_mime_id, new LinkMimes.File(linkMimes.get(i).name,linkMimes.get(i).type)));
                }
                list_linked.get(list_linked.size() - 1).isNet = true;
                list_linked.get(list_linked.size() - 1).linked_id = linkMimes.get(i).task_link_mime_id;
                list_linked.get(list_linked.size() - 1).file.mime = linkMimes.get(i).mime;
                list_linked.get(list_linked.size() - 1).project_task_id = linkMimes.get(i).project_task_id;

            }

            // Deletion is switched off for server-loaded links, so the empty Del override is never
            // meant to act.
            lv_oracle.setAdapter(new LinkMinesAdapter(activity, list_linked) {
                @Override
                public void Del(int position) {
                }
            });
            //不允许删除条目
            ((LinkMinesAdapter)lv_oracle.getAdapter()).setCallDel(false);
        }else {
            // Without server links the whole linked-file section stays hidden, whatever local
            // picks exist.
            ll_oracle.setVisibility(View.GONE);
        }

    }
    private Dialog guidangSelectDialog;

    /**
     * The floor-link checkbox is forced on and locked. The detail page opens in the uneditable
     * mode with the linked tasks passed as a Serializable list.
     */
    private void setLinkFloor() {
        if(Util.isListNotNull(myTaskUploadResult.linkTasks))				//关联楼层
        {
            ll_guanlian_floor_parent.setVisibility(View.VISIBLE);
            tv_set_guanlian_floor.setVisibility(View.VISIBLE);
            mcb_guanlian_floor.setStateOn(!false);
            mcb_guanlian_floor.setCanUse(false);
            tv_set_guanlian_floor.setText("详情");
            tv_set_guanlian_floor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent( context, LinkFloorListActivity.class);
                    intent.putExtra("pageType", UtilVar.LINK_FLOOR_LIST_PAGE_TYPE_UNEDITABLE);
                    intent.putExtra("selectLinkList", (Serializable)myTaskUploadResult.linkTasks);
                    startActivity(intent);
                }
            });
        }else
        {
            ll_guanlian_floor_parent.setVisibility(View.GONE);
        }

    }

    /**
     * Lists the inspection template files from mobanList. Its BitmapUtils uses the html icon both
     * while loading and when loading fails.
     */
    class MobanAdapter extends BaseListAdapter {
        private BitmapUtils bitmapUtils = null;

        public MobanAdapter(Context context, List list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.history_html);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.history_html);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder stored in the view tag, so every field set
            // below must be set on each call.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_moban, null);
                holder.tv_moban_name = (TextView) convertView.findViewById(R.id.tv_moban_name);
                holder.iv_moban = (ImageView) convertView.findViewById(R.id.iv_moban);
                holder.iv_html_sign = (ImageView) convertView.findViewById(R.id.iv_html_sign);
                holder.iv_left_bottom = (ImageView) convertView.findViewById(R.id.iv_left_bottom);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_moban_name.setText(mobanList.get(position).name);
            holder.iv_html_sign.setVisibility(View.GONE);
            // A PDF icon is shown for type 6 files and for any file whose ca_status is "1".
            // Tapping opens the PDF viewer only for type 6, and everything else goes to the
            // template detail path.
            if (mobanList.get(position).type == 6
                    || "1".equals(mobanList.get(position).ca_status)) {
                holder.iv_moban.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
            } else {
                holder.iv_moban.setImageDrawable(getResources().getDrawable(R.drawable.history_html));
            }
            final MyTaskUploadResult.InspectFile file = mobanList.get(position);

            if(TextUtils.isEmpty(file.template_type_name))
            {
                holder.iv_left_bottom.setVisibility(View.GONE);
            }else
            {
                holder.iv_left_bottom.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Type 6 files open in the PDF form viewer, with module_type "5" and this task
                    // as module_id.
                    if (mobanList.get(position).type == 6) {
                        Intent intent2 = new Intent(context, FormCommunicatePDFActivity.class);
                        intent2.putExtra("url_path", file.mime);
                        intent2.putExtra("pdf_name", file.name);
                        intent2.putExtra("ca_status", file.ca_status);
                        intent2.putExtra("module_id", project_task_id + "");
                        intent2.putExtra("task_mime_id", file.task_mime_id + "");
                        intent2.putExtra("module_type", 5 + "");
                        intent2.putExtra("type", 1);
                        startActivity(intent2);
                    }
                    else {
                        Intent intent = new Intent(context, MobanDetailActivity.class);
                        // A non-empty ytdocsTableFileId switches the target to
                        // WDMobanDetailActivity. Title, url, task_mime_id, toSign, type and status
                        // are still added to whichever intent is chosen.
                        if(!TextUtils.isEmpty(file.ytdocsTableFileId))					//有永中文件id 使用永中文件编辑
                        {
                            intent = new Intent(context, WDMobanDetailActivity.class);
                            MyTaskUploadResult.InspectFile f = new MyTaskUploadResult.InspectFile();
                            f.tableEditorUrl = file.tableEditorUrl;
                            f.ca_status = file.ca_status;
                            // When both canSign and canClearSign are 0, the editor gets canEdit
                            // false and the sign flags are not copied. Otherwise both flags are
                            // passed through. Only the editor url, ca_status and these permissions
                            // go into the new InspectFile.
                            if( myTaskUploadResult.supervisorTaskAuth.canSign==0 &&
                                    myTaskUploadResult.supervisorTaskAuth.canClearSign==0)			//都是0表示当前用户不能操作列表数据
                            {
                                f.canEdit = false;
                            }else
                            {
                                f.canSign = myTaskUploadResult.supervisorTaskAuth.canSign;
                                f.canClearSign = myTaskUploadResult.supervisorTaskAuth.canClearSign;
                            }
                            intent.putExtra("InspectFile", f);
                        }
                        if(StringUtil.isNullOrEmpty(file.name))
                        {
                            intent.putExtra("title", "模板");
                        }else
                        {
                            intent.putExtra("title", file.name);
                        }
                        intent.putExtra("url", file.mime);
                        intent.putExtra("task_mime_id", file.task_mime_id);
                        // toSign is true only when canSign is exactly 1. The result comes back
                        // under TO_SIGN, and a RESULT_OK with data there reloads the task.
                        if (myTaskUploadResult.supervisorTaskAuth.canSign == 1) {
                            intent.putExtra("toSign", true);
                        } else {
                            intent.putExtra("toSign", false);
                        }
                        intent.putExtra("type", 1);
                        intent.putExtra("inspection_status", myTaskUploadResult.inspection_status);
                        startActivityForResult(intent, TO_SIGN);
                    }
                }
            });

            // The long press shows the file's upload and signing details. The text is
            // template_type_name, followed by "/" and branch_subitem_name when that name is
            // present.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    DefineFile definFile = new DefineFile();
                    definFile.up_time = file.insert_time;
                    definFile.up_person_name = file.getInsert_user_name();
                    definFile.up_person_unit = file.getInsert_user_unit();
                    definFile.up_person_post = file.getInsert_user_post();
                    definFile.template_type_id = file.template_type_id;
                    definFile.template_type_name = file.template_type_name;
                    definFile.branch_subitem_name = file.branch_subitem_name;
                    definFile.signInfo = file.signInfo;
                    definFile.signs = file.signs;
                    if(!StringUtil.isNullOrEmpty(file.branch_subitem_name))
                    {
                        Util.showTextDialog(context, "请选择", file.template_type_name+"/"+file.branch_subitem_name, definFile);
                    }else
                    {
                        Util.showTextDialog(context, "请选择", file.template_type_name, definFile);
                    }

                    return true;
                }
            });
            return convertView;
        }

        class ViewHolder {
            private TextView tv_moban_name;
            private ImageView iv_moban;
            private ImageView iv_html_sign;
            private ImageView iv_left_bottom;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A single picked picture offers marking first. "否" adds it as is, and "是" opens the
        // marker, whose result returns under TO_MARK_PIC. Several picked pictures are added
        // without asking.
        if (TO_PICK_PHOTO == requestCode && resultCode == RESULT_OK && null != data) {
            ArrayList<String> list = data.getStringArrayListExtra("picker_result");
            if (Util.isListNotNull(list)) {
                if (list.size() == 1) {
                    final String path = list.get(0);
                    Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            addPictureImageView(path);
                        }
                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent2 = new Intent(context, BasePicMarkActivity.class);
                            intent2.putExtra("path", path);
                            startActivityForResult(intent2, TO_MARK_PIC);
                        }
                    });
                } else {
                    for (String path : list) {
                        addPictureImageView(path);
                    }
                }
            }
        } else if (TO_MARK_PIC == requestCode && resultCode == RESULT_OK && null != data) {
            List<String> list = (List<String>) data.getSerializableExtra("picPathList");
            // The marker returns a list, and only its first path is used.
            addPictureImageView(list.get(0));
        } else if (TO_SIGN == requestCode && resultCode == RESULT_OK && null != data) {
            getData();

        }else if(requestCode==SELECT_LINK_FILE && resultCode==RESULT_OK) {
            // This is the opposite filter from initPage. Local picks are dropped and server links
            // are kept, so a new selection replaces the previous local one instead of adding to
            // it.
            for (int i = 0; i < list_linked.size(); i++) {
                if(!list_linked.get(i).isNet){
                    list_linked.remove(i);
                    i--;
                }
            }
            list_linked.addAll((ArrayList<LinkMimes>) data.getSerializableExtra("LinkMimes"));
            lv_oracle.setAdapter(new LinkMinesAdapter(activity, list_linked){
                @Override
                public void Del(int position) {

                    list_linked.remove(position);
                }
            });
            //不允许删除条目
            ((LinkMinesAdapter)lv_oracle.getAdapter()).setCallDel(false);
        }
        // This check is a separate if, not part of the else-if chain above, so TO_PDF_SIGN must
        // not share a value with the other request codes.
        if (TO_PDF_SIGN == requestCode && resultCode == RESULT_OK) {
            final String path = data.getStringExtra("path");
            final String fileId = data.getStringExtra("fileId");
            // The signed PDF is uploaded once the location is known. It goes as multipart field
            // "file" with the task id, task_mime_id and location. The token is sent in getHeaders
            // because the multipart request carries no RequestParams.
            OnReturnLocation onReturnLocation = new OnReturnLocation() {
                @Override
                public void returnLocation(double lat, double lon) {
                    final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
                    dialog.show();
                    final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
                    List<File> files = new ArrayList<>();
                    files.add(new File(path));
                    List<String> fileKeys = new ArrayList<>();
                    fileKeys.add("file");
                    List<List<File>> fileLists = new ArrayList<>();
                    fileLists.add(files);
                    Map<String, String> params = new HashMap<>();

                    params.put("project_task_id", myTaskUploadResult.project_task_id);
                    params.put("task_mime_id", fileId);

                    params.put("location", getLocLat() + "," + getLocLon());
                    RequestQueue requestQueue = Volley.newRequestQueue(context);
                    //第一步，包装request
                    MultipartRequest request = new MultipartRequest(ConstantUtils.taskSign, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dialog.dismiss();
                            UtilLog.e("tag", error.toString());
                            ToastUtils.shortgmsg(context, getString(R.string.net_error));
                        }
                    }, new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            dialog.dismiss();
                            UtilLog.e("tag", "返回的结果" + response);

                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                String errcode = jsonObject.getString("errcode");
                                String msg = jsonObject.getString("msg");
                                // A successful upload reloads the task so the signed file shows
                                // up.
                                if ("200".equals(errcode)) {
                                    ToastUtils.shortgmsg(context, "上传成功");
                                    getData();
                                } else {
                                    ToastUtils.shortgmsg(context, msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, fileKeys, fileLists, params) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("Authorization", token);
                            return headers;
                        }
                    };
                    //第二步，将request传进requestQueue
                    requestQueue.add(request);
                    addVolleyThread(request);

                }
            };
            openLocation(onReturnLocation);


        }

    }

    /**
     * Picked pictures come back to onActivityResult under TO_PICK_PHOTO.
     */
    private void showImagePicker() {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
    }

    private void addPictureImageView(String pathOrUrl) {
        // picList and the children of ll_pic_list are meant to stay parallel: entry i of picList
        // is the picture shown by child i. The tap handler passes the whole of picList, and
        // deletion relies on that match.
        picList.add(pathOrUrl);
        View picItemView = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
        ImageView iv = (ImageView) picItemView.findViewById(R.id.iv_base_item_file_des);
        final ImageView is_upload = (ImageView) picItemView.findViewById(R.id.iv_isupload_base_item_file_des);
        ImageView is_select = (ImageView) picItemView.findViewById(R.id.iv_select_base_item_file_des);
        TextView des = (TextView) picItemView.findViewById(R.id.tv_des_base_item_file_des);
        // The description and the select mark of the shared item layout are not used for these
        // pictures.
        des.setVisibility(View.GONE);
        is_select.setVisibility(View.GONE);
        LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        plp.rightMargin = Util.dip2px(context, 10);
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_pic.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        is_upload.setVisibility(View.GONE);
        picItemView.setTag(ll_pic_list.getChildCount() - 1);
        is_select.setTag(ll_pic_list.getChildCount() - 1);
        if (pathOrUrl.startsWith("http")) {
            bitmapUtils.display(iv, pathOrUrl);
            is_upload.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.getInstance().displayImage("file://" + pathOrUrl, iv);
            is_upload.setVisibility(View.GONE);
        }
        ll_pic_list.addView(picItemView, plp);
        // Posted so the scroll runs after the new child has been laid out. The strip then ends on
        // the picture just added.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_pic.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        // This final tag overrides the two set above. It equals the picture's index in picList,
        // and it matches its child index only while every picture goes through this method in the
        // same order.
        picItemView.setTag(picList.size() - 1);
        picItemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.openFileListActivity(context, 0, picList, null);
            }
        });

        picItemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(context).setTitle("是否删除？").setNegativeButton("否", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (pathOrUrl.startsWith("http")) {
                            ToastUtils.shortgmsg(context, "网络图片不能删除");
                        } else {
                            // The tag is the view's current index in both ll_pic_list and picList,
                            // so one removeViewAt and one remove keep the two in step. The loop
                            // below renumbers the children that are left. For example, if pictures
                            // 0, 1 and 2 are shown and 1 is deleted, the old 2 becomes 1, and its
                            // next deletion hits the right slot.
                            int tag = (int) picItemView.getTag();
                            ll_pic_list.removeViewAt(tag);
                            picList.remove(tag);
                            for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
                                ll_pic_list.getChildAt(i).setTag(i);
                            }

                        }

                    }
                }).show();
                return true;
            }
        });

    }
}
