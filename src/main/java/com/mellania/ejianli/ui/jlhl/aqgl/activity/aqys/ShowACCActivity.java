package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.SafeInspectionDetailBean;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.ui.AutographNetActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.ReportSingActivty;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.ACCNodeChoseEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.OkEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.OtherNodeBean;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.ReviewACCBean;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.ReviewACCRecordBean;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.SafetyAccDetailsEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.safemanager.SignListActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.utils.ToastUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全文明验收预览
 */
public class ShowACCActivity extends BaseActivity {
    /**
     * These are the reports from the last detail load. position1 and position2 index into this
     * list.
     */
    List<SafetyAccDetailsEntity.MsgBean.AcceptanceReport> reportList;
    /**
     * 初始化UI配置
     */
    private ImageView img_ys_back;
    private ImageView img_jc_back;
    private TextView tv_process_title;
    private TextView tv_person_name;
    private TextView tv_time_insert;
    private LinearLayout ll_content_problem_record;
    private LinearLayout ll_record_all;
    private MyListView lv_content_check;
    private LinearLayout ll_patrol_ietm_new_patrol;
    private TextView tv_chose_single;
    private TextView et_location;
    private TextView et_content_problem;
    private TextView tv_unit_chose;
    private TextView tv_time;
    private TextView tv_check_person;
    private TextView tv_time_finish;
    private TextView tv_content;
    private EditText et_content;
    private AddFileView afv;
    private AddFileView afv_show;
    private CheckBox checkBox_ok;
    private Button bt_upload;
    private Button bt_ok;
    private Dialog confirmSelectDialog;

    private ScrollView scroll_view;
    private LinearLayout ll_record_my_chose;
    private LinearLayout ll_other_chose;
    private MyListView lv_my_check;
    private MyListView lv_people;

    private List<ReviewACCRecordBean> showDatas = new ArrayList<>();//重新选择的数据
    private String mCurrentUserId;
    private String token;
    private List<ACCNodeChoseEntity> choseEntities = new ArrayList<>();
    private ReviewACCBean reviewACCBean;
    private String safety_common_check_id = "";
    private boolean mIsGuiji;
    private HashMap<Integer, List<ACCNodeChoseEntity>> listHashMap = new HashMap<>();
    private List<OtherNodeBean> otherItemLists = new ArrayList<>();
    private OtherChoseAdapter otherAdapter;
    /**
     * TO_SIGN returns a drawn signature image under "path". Both PDF codes return the signed file
     * under "mine".
     */
    private static final int TO_SIGN = 6;
    private static final int TO_SIGN_PDF_1 = 7;
    private static final int TO_SIGN_PDF_2 = 8;
    private String picPath;
    private static final int GET_SHARE_PEOPLE = 100;
    private LinearLayout mLlRectificationViews;
    private RelativeLayout mRlsSign;
    private ImageView mToSign;
    private TextView mSigntory;
    private LinearLayout mLlBottomButton;
    private LinearLayout mLlBottomView;
    private TextView mInsertUnitName;
    /**
     * This is set when the current user's signatory entry already has a sign, or after
     * safetyAccSign succeeds. It disables signing in the report viewers and makes the creator's
     * button archive.
     */
    private boolean isSigned = false;
    private String states = "";
    private View mImgFaadback;
    private EditText et_content_check;
    private LinearLayout mLlcheckResult;

    private ImageView mImgSigntuation;

    String output_form_name;
    String pdfUrl;

    /**
     * 电子签名
     */
    ArrayList<SafeInspectionDetailBean.CheckDetailBean.CheckSignBean> mSignList = new ArrayList<>();
    List<SafetyAccDetailsEntity.MsgBean.SignUsers> signatureList;
    ArrayList<String> mSignUserId = new ArrayList<>();
    private List<SafetyAccDetailsEntity.MsgBean.RectificationResponsibleUserBean> rectification_responsible_user;


    /**
     * Order matters. bindIntent fills states and the id, which bindViews and netData read.
     * bindViews must run before setListener, because the listeners attach to the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_show_acc_activity);
        setBaseTitle("任务详情");
        bindIntent();
        bindViews();
        setListener();
        netData(false);

    }

    private void bindIntent() {
        safety_common_check_id = getIntent().getStringExtra("safety_common_check_id");
        mCurrentUserId = SpUtils.getInstance(this).get("user_id", "");
        token = SpUtils.getInstance(context).get("token", null);
        mIsGuiji = getIntent().getBooleanExtra("isguiji", false);
        states = getIntent().getStringExtra("states");
        // states is never null after this, so the later states.equals(...) calls cannot throw when
        // the extra is missing.
        if (TextUtils.isEmpty(states)) {
            states = "";
        }
    }

    String fileId;

    /**
     * The query always asks for step 1 and details_status 4. isRefresh is only passed through to
     * initDatas. A failure just ends the loading state, with no retry and no message.
     */
    private void netData(final boolean isRefresh) {
        loadStart();
        netHttpIP = new NetUtill(new MyCallBack<SafetyAccDetailsEntity>() {
            @Override
            public void onMySucess(SafetyAccDetailsEntity safetyAccDetailsBeans) {
                loadSuccess();

                initDatas(safetyAccDetailsBeans, isRefresh);
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                // On failure the id is read again from the intent. The screen keeps whatever it
                // showed before.
                safety_common_check_id = getIntent().getStringExtra("safety_common_check_id");
                loadSuccess();
            }

        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addQueryStringParameter("safety_acceptance_id", safety_common_check_id);
        params.addQueryStringParameter("step", "1");
        params.addQueryStringParameter("details_status", "4");


        netHttpIP.request(params, ConstantUtils.getSafetyAccDetails, HttpRequest.HttpMethod.GET);
    }

    private void setListener() {

        mImgSigntuation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(ShowACCActivity.this, SignListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("checkSignLists", mSignList);
                intent1.putExtras(bundle);
                intent1.putExtra("type", "1");
                startActivity(intent1);
            }
        });

        mToSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing starts here only when isOther2Sign returns false. The seal type choice
                // then leads into getSignature, which either reuses a stored signature or opens
                // the drawing screen.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int i) {
                            getSignature();
                        }
                    }, 6666);
                }

            }
        });
        bt_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                // The current signatory ids go to the picker with the fixed unit kinds list below.
                intent.putStringArrayListExtra("userList", mSignUserId);

                intent.putExtra("unitKinds", "1,2,3,4,6,7,8,15,16");
                intent.putExtra("title_name", "选择签字人");
                startActivityForResult(intent, GET_SHARE_PEOPLE);

            }
        });
        mImgFaadback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowACCActivity.this, RectificationFeedBackActivity.class);
                intent.putExtra("safety_acceptance_id", safety_common_check_id);
                startActivity(intent);
            }
        });


    }

    /**
     * 签字完成，以后的下一步
     */
    private void safetyAccSign() {

        loadStart();
        netHttpIP = new NetUtill(new MyCallBack<OkEntity>() {
            @Override
            public void onMySucess(OkEntity okEntity) {
                loadSuccess();
                if (okEntity.getErrcode() == 200) {
                    ToastUtils.show("签名状态更新成功");
                    SpUtils.getInstance(ShowACCActivity.this).save("is_refresh_ui", true);

                    isSigned = true;
                    // insert_user is set by initDatas, so this path needs a detail response to
                    // have loaded first.
                    if (!insert_user.equals(mCurrentUserId)) {
                        mLlBottomView.setVisibility(View.GONE);
                    } else {
                        bt_ok.setText("归档");
                        bt_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                safetyAccArchive();
                            }
                        });
                    }
                    StringBuffer buffer = new StringBuffer();
                    // The signer text is rebuilt from the signatureList of the last detail load.
                    // mSignList and mSignUserId are refilled.
                    if (signatureList != null && signatureList.size() != 0) {
                        mSignUserId.clear();
                        mSignList.clear();
                        for (int i = 0; i < signatureList.size(); i++) {
                            SafeInspectionDetailBean.CheckDetailBean.CheckSignBean checkSignBean = new SafeInspectionDetailBean.CheckDetailBean.CheckSignBean();
                            SafetyAccDetailsEntity.MsgBean.SignUsers signUsers = signatureList.get(i);
                            String signtoryId = signUsers.user_id;
                            String sign_mime = signUsers.sign;
                            String signtoryName = signUsers.user_name;
                            mSignUserId.add(signUsers.user_id);
                            checkSignBean.sign_unit_name = signUsers.unit_name;
                            checkSignBean.sign_mime = signUsers.sign;
                            mSignList.add(checkSignBean);
                            // The current user is left out of this text. Other signers are
                            // appended with "," if they have signed and "，" if not, and any
                            // unsigned signer hides the sign button.
                            if (!signtoryId.equals(mCurrentUserId)) {
                                if (!TextUtils.isEmpty(sign_mime)) {
                                    buffer.append(signtoryName + ",");
                                } else {
                                    buffer.append(signtoryName + "，");
                                    mToSign.setVisibility(View.GONE);

                                }
                            }


                        }

                        mSigntory.setText(buffer.toString());
                    }
                }


            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                loadSuccess();
            }

        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addQueryStringParameter("safety_acceptance_id", safety_common_check_id);
        netHttpIP.request(params, ConstantUtils.updateSafetyAccSignature, HttpRequest.HttpMethod.POST);
    }

    /**
     * This sends the body {"safety_acceptance_id": id} as JSON. On errcode 200 it sets
     * is_refresh_ui and closes the screen. A serialization error is only logged, and the request
     * is still sent.
     */
    private void safetyAccArchive() {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("safety_acceptance_id", safety_common_check_id);
        ObjectMapper mapper = new ObjectMapper();
        try {
            String request = mapper.writeValueAsString(maps);
            params.setBodyEntity(new StringEntity(request.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.safetyAccArchive, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                Toast.makeText(context, "请求失败：" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.e("tag", "关联的结果" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")) {
                        SpUtils.getInstance(ShowACCActivity.this).save("is_refresh_ui", true);

                        finish();
                    } else {
                        Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This uploads one file as the multipart part "sign" along with the acceptance id. On errcode
     * 200 it sets is_refresh_ui, returns RESULT_OK and closes the screen. Other codes only show
     * the server's msg.
     */
    private void addSign(String path) {
        List<File> files = new ArrayList<>();
        File file = new File(path);
        files.add(file);

        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("safety_acceptance_id", safety_common_check_id);
        // A new Volley queue is created for each upload.
        RequestQueue mQueue = Volley.newRequestQueue(context);

        MultipartRequest request = new MultipartRequest(ConstantUtils.addSafetyAccSignature,

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();

                        UtilLog.e("tag", error.toString());
                        com.mellania.ejianli.utils.ToastUtils.centermsg(context, context.getResources().getString(R.string.net_error));
                    }
                },
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        dialog.dismiss();
                        UtilLog.e("tag", "返回的结果" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if ("200".equals(code)) {
                                SpUtils.getInstance(ShowACCActivity.this).save("is_refresh_ui", true);

                                com.mellania.ejianli.utils.ToastUtils.centermsg(context, msg);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                com.mellania.ejianli.utils.ToastUtils.centermsg(context, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "sign",
                files, maps) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The token is read again for every request instead of using the cached field.
                headers.put("Authorization", SpUtils.getInstance(context).getString("token", ""));
                return headers;
            }
        };
        // 这个很重要，重试次数为0
        request.setRetryPolicy(new DefaultRetryPolicy(250000, 0, 1.0f));
        mQueue.add(request);

    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        tv_process_title = (TextView) findViewById(R.id.tv_process_title);
        tv_person_name = (TextView) findViewById(R.id.tv_person_name);
        tv_time_insert = (TextView) findViewById(R.id.tv_time_insert);
        ll_content_problem_record = (LinearLayout) findViewById(R.id.ll_content_problem_record);
        ll_record_all = (LinearLayout) findViewById(R.id.ll_record_all);
        lv_content_check = (MyListView) findViewById(R.id.lv_content_check);
        ll_patrol_ietm_new_patrol = (LinearLayout) findViewById(R.id.ll_patrol_ietm_new_patrol);
        tv_chose_single = (TextView) findViewById(R.id.tv_chose_single);
        et_location = (TextView) findViewById(R.id.et_location);
        et_content_problem = (TextView) findViewById(R.id.et_content_problem);
        tv_unit_chose = (TextView) findViewById(R.id.tv_unit_chose);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_check_person = (TextView) findViewById(R.id.tv_check_person);
        tv_time_finish = (TextView) findViewById(R.id.tv_time_finish);
        tv_content = (TextView) findViewById(R.id.tv_content);
        et_content = (EditText) findViewById(R.id.et_content);
        afv = (AddFileView) findViewById(R.id.afv);
        afv_show = (AddFileView) findViewById(R.id.afv_show);
        checkBox_ok = (CheckBox) findViewById(R.id.checkBox_ok);
        bt_upload = (Button) findViewById(R.id.bt_upload);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        ll_record_my_chose = (LinearLayout) findViewById(R.id.ll_record_my_chose);
        ll_other_chose = (LinearLayout) findViewById(R.id.ll_other_chose);
        lv_my_check = (MyListView) findViewById(R.id.lv_my_check);
        lv_people = (MyListView) findViewById(R.id.lv_people);

        mLlRectificationViews = (LinearLayout) findViewById(R.id.ll_rectification_views);
        mImgFaadback = findViewById(R.id.img_feed_back);
        // This only sets the starting visibility. initDatas can hide the feedback button again for
        // states "7"/"6", and it shows the button whenever status is 6 and rectification units are
        // set.
        if ("71".equals(states) || "72".equals(states)) {
            mImgFaadback.setVisibility(View.GONE);
        }
        img_ys_back = (ImageView) findViewById(R.id.img_ys_back);
        // Both report buttons stay hidden until initDatas finds a report of the matching type.
        img_ys_back.setVisibility(View.GONE);
        img_jc_back = (ImageView) findViewById(R.id.img_jc_back);
        img_jc_back.setVisibility(View.GONE);
        // The rectification result is shown read-only on this screen.
        et_content.setEnabled(false);
        et_content.setFocusable(false);
        et_content.setClickable(false);
        //查看电子签名
        mImgSigntuation = ((ImageView) findViewById(R.id.img_sign_situation));
        mImgSigntuation.setVisibility(View.GONE);
        mRlsSign = ((RelativeLayout) findViewById(R.id.rl_sign_situation));
        mToSign = ((ImageView) findViewById(R.id.img_to_sign));
        mSigntory = ((TextView) findViewById(R.id.tv_signtory));

        mLlBottomView = ((LinearLayout) findViewById(R.id.ll_bottom_view));
        mLlBottomButton = ((LinearLayout) findViewById(R.id.ll_bottom_button));
        mInsertUnitName = ((TextView) findViewById(R.id.tv_company_name));
        et_content_check = ((EditText) findViewById(R.id.et_content_check));
        mLlcheckResult = (LinearLayout) findViewById(R.id.ll_check_result);
    }

    String insert_user;

    /**
     * 赋值处理
     *
     * @param entity
     * @param isRefresh 是否是刷新界面。true是。false代表从接口获取所有数据。
     */
    private void initDatas(SafetyAccDetailsEntity entity, boolean isRefresh) {
        final SafetyAccDetailsEntity.MsgBean msgBean = entity.getMsg();

        reportList = entity.getMsg().acceptanceReportList;
        // With exactly one report, states "7" or "6" hide feedback. A status of 6 with
        // rectification units set shows it again further down.
        if (reportList.size() == 1) {

            if ("7".equals(states) || "6".equals(states)) {
                mImgFaadback.setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < reportList.size(); i++) {
            // Report type "3" wires the img_jc_back button unless states is "71" or "72". Type "1"
            // wires img_ys_back. If several reports share a type, the last one in the list sets
            // the position and the listener.
            if ("3".equals(reportList.get(i).report_type) && !states.equals("71") && !states.equals("72")) {
                position2 = i;
                img_jc_back.setVisibility(View.VISIBLE);
                final String safety_acceptance_report_id = reportList.get(i).id;
                img_jc_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShowACCActivity.this, ReportSingActivty.class);
                        // reportList is read at click time, not captured. A signed path written
                        // back in onActivityResult is what opens on the next click.
                        intent.putExtra("url_path", reportList.get(position2).mime);
                        intent.putExtra("pdf_name", reportList.get(position2).name);
                        intent.putExtra("type", 1);
                        intent.putExtra("fileId", "");//文件id
                        // For this report, signing is offered only while the user has not signed
                        // and states is not "6". The type "1" report also blocks signing for
                        // states "72".
                        if (isSigned || states.equals("6")) {
                            intent.putExtra("isCanSign", false);
                        } else {
                            intent.putExtra("isCanSign", true);//是否能够签字
                        }

                        intent.putExtra("safety_common_check_id", safety_common_check_id);
                        intent.putExtra("safety_acceptance_report_id", safety_acceptance_report_id);

                        intent.putExtra("taskType", 1);
                        startActivityForResult(intent, TO_SIGN_PDF_2);
                    }
                });
            } else if ("1".equals(reportList.get(i).report_type)) {
                img_ys_back.setVisibility(View.VISIBLE);
                position1 = i;
                img_ys_back.setVisibility(View.VISIBLE);
                final String safety_acceptance_report_id = reportList.get(i).id;
                img_ys_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShowACCActivity.this, ReportSingActivty.class);
                        intent.putExtra("url_path", reportList.get(position1).mime);
                        intent.putExtra("pdf_name", reportList.get(position1).name);
                        intent.putExtra("type", 1);
                        intent.putExtra("fileId", "");//文件id
                        // These rules are the type "3" rules plus states "72".
                        if (states.equals("72") || isSigned || states.equals("6")) {
                            intent.putExtra("isCanSign", false);

                        } else {
                            intent.putExtra("isCanSign", true);//是否能够签字
                        }

                        intent.putExtra("safety_common_check_id", safety_common_check_id);
                        intent.putExtra("safety_acceptance_report_id", safety_acceptance_report_id);

                        intent.putExtra("taskType", 1);
                        startActivityForResult(intent, TO_SIGN_PDF_1);
                    }
                });
            }
        }

        // Appending "" turns the creator id into a string, so it can be compared with the user_id
        // string stored in SpUtils.
        insert_user = msgBean.getInsert_user() + "";
        String project_group_name = msgBean.getProject_group_name();
        tv_process_title.setText(project_group_name);//所属标段

        String insert_user_name = msgBean.getInsert_user_name();
        tv_person_name.setText("检查员:" + insert_user_name);

        String insert_time = msgBean.getInsert_time() + "";
        String time = TimeTools.parseTime(insert_time, TimeTools.ZI_YMD_HMS);
        tv_time_insert.setText(time);

        String project_ids_name = msgBean.getProject_ids_name();
        tv_chose_single.setText(project_ids_name);//整改项目名字

        String location = msgBean.getLocation();
        et_location.setText(location);
        String rectification_idea = msgBean.getRectification_idea();
        tv_content.setText(rectification_idea);

        String question_desc = msgBean.getQuestion_desc();
        et_content_problem.setText(question_desc);//检查问题描述


        String recheck_result = msgBean.getRecheck_result();
        if (!TextUtils.isEmpty(recheck_result)) {
            mLlcheckResult.setVisibility(View.VISIBLE);
            et_content_check.setText(recheck_result);
        } else {
            mLlcheckResult.setVisibility(View.GONE);
        }


        int status = msgBean.getStatus();
        String acc_units = msgBean.getRectification_units();//整改单位
        // The feedback button is shown only for status 6, and only when rectification units are
        // set.
        if (status == 6) {//已归档可以反馈
            if (!TextUtils.isEmpty(acc_units)) {
                mImgFaadback.setVisibility(View.VISIBLE);
            }
        }
        mInsertUnitName.setText(msgBean.getInsert_unit_name() + "");
        String rectification_units_name = msgBean.getRectification_units_name();

        tv_unit_chose.setText(rectification_units_name);
        // The deadline falls back in order: rectification deadline, then send time, then insert
        // time, using the first that is not 0. Example: deadline 0 and send_time 0 shows the
        // insert time.
        int rectification_deadline = msgBean.getRectification_deadline();
        if (rectification_deadline == 0) {
            rectification_deadline = msgBean.getSend_time();
            if (rectification_deadline == 0) {
                rectification_deadline = msgBean.getInsert_time();
            }

        }
        String time1 = TimeTools.parseTime(rectification_deadline + "", TimeTools.ZI_YMD_HMS);
        tv_time.setText(time1);//整改期限


        // A refresh skips the rectification and attachment block. Files already picked or deleted
        // in afv are kept instead of being rebuilt from the server.
        if (!isRefresh) {
            if (msgBean.getRectificationLists().isEmpty()) {//空。代表还没有整改反馈
                afv.setPicType(false, false, false, false);
                afv.setShipinType(false, false, false, false);
                afv.setYinpinType(false, false, false, false);
                afv.setVisibility(View.VISIBLE);
                afv.setDataType(ShowACCActivity.this, new ArrayList<DefineFile>(), false, false, false);
            } else {

                // Only the first rectification entry is shown.
                SafetyAccDetailsEntity.MsgBean.RectificationListsBean rectificationListsBean = msgBean.getRectificationLists().get(0);
                String rectification_result = rectificationListsBean.getRectification_result();
                et_content.setText(rectification_result);
                String update_user_name = rectificationListsBean.getUpdate_user_name();
                tv_check_person.setText(update_user_name);
                String rectification_finish_time = "" + msgBean.getRectification_finish_time();
                String time2 = "正在整改中";//整改完成时间
                // A finish time of -1 shows the in-progress text instead of a formatted date.
                if (msgBean.getRectification_finish_time() != -1) {
                    time2 = TimeTools.parseTime(rectification_finish_time, TimeTools.ZI_YMD_HMS);//整改完成时间
                }
                tv_time_finish.setText(time2);
                List<SafetyAccDetailsEntity.MsgBean.RectificationListsBean.RectificationMimesBean> rectificationMimes = rectificationListsBean.getRectificationMimes();
                if (rectificationMimes.isEmpty()) {
                    afv.setPicType(false, false, false, false);
                    afv.setShipinType(false, false, false, false);
                    afv.setYinpinType(false, false, false, false);
                    afv.setVisibility(View.VISIBLE);
                    afv.setDataType(ShowACCActivity.this, new ArrayList<DefineFile>(), false, false, false);
                } else {
                    showAFVFileView(rectificationMimes);//显示附件
                }
            }
            List<SafetyAccDetailsEntity.MsgBean.AccMimesBean> accMimes = msgBean.getAccMimes();
            showAddFileView(accMimes);//文明施工附件
        }


        // Nodes with an empty check list are skipped, but both reviewFHLBean.id and the
        // listHashMap key keep the node's index in nodeLists. Keys can therefore have gaps: if
        // only nodes 0 and 2 have checks, the keys are 0 and 2.
        showDatas.clear();
        List<SafetyAccDetailsEntity.MsgBean.NodeListsBean> nodeLists = msgBean.getNodeLists();//检查的数据
        if (!nodeLists.isEmpty()) {

            for (int i = 0; i < nodeLists.size(); i++) {
                List<SafetyAccDetailsEntity.MsgBean.NodeListsBean.CheckListsBean> checkLists = nodeLists.get(i).getCheckLists();
                if (!checkLists.isEmpty()) {
                    ReviewACCRecordBean reviewFHLBean = new ReviewACCRecordBean();
                    reviewFHLBean.node_name = nodeLists.get(i).getNode_name();
                    reviewFHLBean.parent_name_str = nodeLists.get(i).getParent_name_str();
                    reviewFHLBean.node_id = nodeLists.get(i).getNode_id();
                    reviewFHLBean.id = i;

                    reviewFHLBean.datas = nodeLists.get(i).getCheckLists();

                    showDatas.add(reviewFHLBean);//初始化显示的节点条目
                    List<SafetyAccDetailsEntity.MsgBean.NodeListsBean.CheckListsBean> mCheckLists = nodeLists.get(i).getCheckLists();
                    List<ACCNodeChoseEntity> currentCheckLists = new ArrayList<>();
                    for (int j = 0; j < mCheckLists.size(); j++) {
                        SafetyAccDetailsEntity.MsgBean.NodeListsBean.CheckListsBean checkListsBean = mCheckLists.get(j);
                        ACCNodeChoseEntity node = new ACCNodeChoseEntity(checkListsBean.getNode_id(), String.valueOf(checkListsBean.getInput_result()),checkListsBean.getInput_content_type());
                        currentCheckLists.add(node);
                    }
                    listHashMap.put(i, currentCheckLists);//初始化map的值
                }
            }
            lv_content_check.setAdapter(new MyAdapter());
        }

        // The adapter is created and set again on every pass. Each one reads the shared
        // otherItemLists, so the last one set shows every item.
        otherItemLists.clear();
        if (msgBean.getOtherItemLists().size() > 0) {
            List<SafetyAccDetailsEntity.MsgBean.OtherItemListsBean> otherItemListsBeans = msgBean.getOtherItemLists();
            for (int i = 0; i < otherItemListsBeans.size(); i++) {
                ll_other_chose.setVisibility(View.VISIBLE);
                OtherNodeBean otherNodeBean = new OtherNodeBean(otherItemListsBeans.get(i).getQuestion_item_id(), otherItemListsBeans.get(i).getStatus(), otherItemListsBeans.get(i).getNode_name());
                otherItemLists.add(otherNodeBean);
                otherAdapter = new OtherChoseAdapter();
                lv_content_check.setVisibility(View.VISIBLE);
                lv_my_check.setAdapter(otherAdapter);

            }
        }//可能会出现没有其他检查项的情况

        rectification_responsible_user = msgBean.rectification_responsible_user;


        // rectification_responsible_user must be non-null in the response. An empty list leaves
        // lv_people at its layout visibility.
        if (!rectification_responsible_user.isEmpty()) {
            List<String> values = new ArrayList<>();
            for (int i = 0; i < rectification_responsible_user.size(); i++) {
                values.add(rectification_responsible_user.get(i).user_name);
            }
            lv_people.setVisibility(View.VISIBLE);
            lv_people.setAdapter(new MyPeopleAdapter(context, values));
        }

        scroll_view.smoothScrollTo(0, 0);


        int state = msgBean.getStatus();

        // This tests the raw deadline rather than the fallback above. A deadline of 0 hides the
        // rectification section even though tv_time still shows a fallback time.
        if (msgBean.getRectification_deadline() == 0) {

            mLlRectificationViews.setVisibility(View.GONE);
        }
        // Signatures are handled only for status 7 or 6. Any other status hides the signature row
        // entirely.
        if (state == 7 || state == 6) {//整改后才需要签字
            signatureList = msgBean.signatureList;

            StringBuffer buffer = new StringBuffer();
            if (signatureList == null || signatureList.size() == 0) {

                mRlsSign.setVisibility(View.GONE);
            } else {
                mSignUserId.clear();
                mSignList.clear();
                for (int i = 0; i < signatureList.size(); i++) {
                    SafeInspectionDetailBean.CheckDetailBean.CheckSignBean checkSignBean = new SafeInspectionDetailBean.CheckDetailBean.CheckSignBean();
                    SafetyAccDetailsEntity.MsgBean.SignUsers signUsers = signatureList.get(i);
                    String signtoryId = signUsers.user_id;
                    String sign_mime = signUsers.sign;
                    String signtoryName = signUsers.user_name;
                    mSignUserId.add(signUsers.user_id);
                    checkSignBean.sign_unit_name = signUsers.unit_name;
                    checkSignBean.sign_mime = signUsers.sign;
                    mSignList.add(checkSignBean);
                    // When the current user is a signatory without a signature, and is not the
                    // creator, and status is not 6, the bottom bar shows only "签字完成". Creators get
                    // their buttons further down.
                    if (signtoryId.equals(mCurrentUserId)) {

                        if (!TextUtils.isEmpty(sign_mime)) {
                            isSigned = true;
                        } else {

                            buffer.append(signtoryName + ",");
                            // The sign button is hidden whenever any listed signatory, including
                            // the current user, has no signature yet.
                            mToSign.setVisibility(View.GONE);
                            if (!insert_user.equals(mCurrentUserId) && state != 6) {
                                mLlBottomView.setVisibility(View.VISIBLE);
                                mLlBottomButton.setVisibility(View.VISIBLE);

                                bt_upload.setVisibility(View.GONE);
                                bt_ok.setText("签字完成");
                                bt_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        safetyAccSign();
                                    }
                                });
                            }


                        }
                    } else {
                        if (TextUtils.isEmpty(sign_mime)) {
                            buffer.append(signtoryName + ",");
                            mToSign.setVisibility(View.GONE);

                        }
                    }


                }

                mSigntory.setText(buffer.toString());


                // The creator of an unarchived record gets "增加签字人", unless the screen was opened
                // with isguiji. The main button is then "归档" if the creator has already signed.
                // Otherwise it opens a choice between signing and archiving.
                if (insert_user.equals(mCurrentUserId) && state != 6) {
                    if (!mIsGuiji) {
                        mLlBottomView.setVisibility(View.VISIBLE);
                        mLlBottomButton.setVisibility(View.VISIBLE);

                        mRlsSign.setVisibility(View.VISIBLE);
                        bt_upload.setText("增加签字人");
                        if (isSigned) {
                            bt_ok.setText("归档");
                            bt_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    safetyAccArchive();

                                }
                            });
                        } else {
                            bt_ok.setText("完成");
                            bt_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    final List<String> values = new ArrayList<String>();
                                    values.add("签字完成");
                                    values.add("归档");
                                    confirmSelectDialog = Util.createSelectDialog(context, "请选择", values, new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            confirmSelectDialog.dismiss();

                                            String chose = values.get(position);
                                            // The cases match the labels added to values above, so
                                            // the two must be changed together.
                                            switch (chose) {
                                                case "签字完成":
                                                    safetyAccSign();
                                                    break;
                                                case "归档":
                                                    safetyAccArchive();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });

                                    Util.showDialog(confirmSelectDialog, context);


                                }
                            });
                        }
                    }
                } else {
                    // Status 6 is treated as archived here, and no signing is offered.
                    if (state == 6) {//已归档是不可以签字的
                        mToSign.setVisibility(View.GONE);
                    }


                }


            }
        } else {

            mRlsSign.setVisibility(View.GONE);//未整改操作是不需要签字的
        }


    }

    /**
     * 显示数据
     *
     * @param accMimes
     */
    private void showAddFileView(List<SafetyAccDetailsEntity.MsgBean.AccMimesBean> accMimes) {
        // This removes every attachment whose mime does not start with "http", editing the
        // entity's own list in place. The i-- step re-checks the same index after a removal.
        // Example: [local, http] removes index 0, i becomes -1 then 0, and the http entry is still
        // checked.
        for (int i = 0; i < accMimes.size(); i++) {
            if (!accMimes.get(i).getMime().startsWith("http")) {
                accMimes.remove(i);
                //因为数据移除了，所以,防止跳位
                i--;
            }
        }
        if (Util.isListNotNull(accMimes)) {
            List<DefineFile> mNetList = new ArrayList<>();

            boolean hasPic = false, hasShiping = false, hasYinping = false;
            for (int i = 0; i < accMimes.size(); i++) {
                SafetyAccDetailsEntity.MsgBean.AccMimesBean accMimesBean = accMimes.get(i);
                // getFileType values 1, 2 and 3 set the picture, video and audio flags. Files of
                // any other type are still listed, but set no flag.
                if (Util.getFileType(accMimesBean.getMime()) == 1) {
                    hasPic = true;
                } else if (Util.getFileType(accMimesBean.getMime()) == 2) {
                    hasShiping = true;
                } else if (Util.getFileType(accMimesBean.getMime()) == 3) {
                    hasYinping = true;
                }
                DefineFile defineJCFiles = new DefineFile();
                defineJCFiles.mime = accMimesBean.getMime();
                defineJCFiles.name = accMimesBean.getName();
                mNetList.add(defineJCFiles);
            }
            afv_show.setPicType(false, false, false, false);
            afv_show.setShipinType(false, false, false, false);
            afv_show.setYinpinType(false, false, false, false);

            afv_show.setDataType(ShowACCActivity.this, mNetList, hasPic, hasShiping, hasYinping);

        } else {
            afv_show.setVisibility(View.GONE);
        }
    }

    /**
     * 显示数据
     *
     * @param rectificationMimes
     */
    private void showAFVFileView(List<SafetyAccDetailsEntity.MsgBean.RectificationListsBean.RectificationMimesBean> rectificationMimes) {
        // afv is cleared first, so the server files replace anything shown earlier rather than
        // adding to it.
        afv.clearData();
        for (int i = 0; i < rectificationMimes.size(); i++) {
            // This uses the same in-place filter as showAddFileView. Example: [http, local, local]
            // removes index 1 twice and keeps only the first entry.
            if (!rectificationMimes.get(i).getMime().startsWith("http")) {
                rectificationMimes.remove(i);
                //因为数据移除了，所以,防止跳位
                i--;
            }
        }
        if (Util.isListNotNull(rectificationMimes)) {
            List<DefineFile> mNetList = new ArrayList<>();

            boolean hasPic = false, hasShiping = false, hasYinping = false;
            for (int i = 0; i < rectificationMimes.size(); i++) {
                SafetyAccDetailsEntity.MsgBean.RectificationListsBean.RectificationMimesBean RectificationMimesBean = rectificationMimes.get(i);
                if (Util.getFileType(RectificationMimesBean.getMime()) == 1) {
                    hasPic = true;
                } else if (Util.getFileType(RectificationMimesBean.getMime()) == 2) {
                    hasShiping = true;
                } else if (Util.getFileType(RectificationMimesBean.getMime()) == 3) {
                    hasYinping = true;
                }
                DefineFile defineJCFiles = new DefineFile();
                defineJCFiles.mime = RectificationMimesBean.getMime();
                defineJCFiles.name = RectificationMimesBean.getName();
                // The server id is kept as a string so getDelFiles can send it back when the user
                // removes this file.
                defineJCFiles.fileId = RectificationMimesBean.getQuestion_mime_id() + "";
                mNetList.add(defineJCFiles);
            }
            afv.setPicType(false, false, false, false);
            afv.setShipinType(false, false, false, false);
            afv.setYinpinType(false, false, false, false);

            afv.setDataType(ShowACCActivity.this, mNetList, hasPic, hasShiping, hasYinping);

        } else {
            afv.setVisibility(View.GONE);
        }

    }

    /**
     * These are indexes into reportList for the type "1" and type "3" reports. They stay 0 until
     * initDatas finds a matching report.
     */
    int position1 = 0;
    int position2 = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to afv first, so pickers launched by the attachment view get their
        // data whatever the request code.
        afv.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry data are handled here. Request code 6666 is handled below on
        // RESULT_OK alone.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == TO_SIGN) {
                String signPath = data.getStringExtra("path");
                picPath = signPath;
                addSign(picPath);

            }
            if (requestCode == TO_SIGN_PDF_1) {
                String path = data.getStringExtra("mine");

                picPath = path;
                // The signed file path replaces the report's mime, so reopening this report shows
                // the signed copy instead of the original.
                reportList.get(position1).mime = path;//给对应的pdf附上路径
            }
            if (requestCode == TO_SIGN_PDF_2) {
                String path = data.getStringExtra("mine");
                picPath = path;
                reportList.get(position2).mime = path;//给对应的pdf附上路径
            }
            if (requestCode == GET_SHARE_PEOPLE) {//增加签字人。
                // The ids of the picked users are collected as Integers before sending.
                // Integer.valueOf requires every user_id to be numeric.
                List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");
                List<Integer> values = new ArrayList<>();
                for (int i = 0; i < userList.size(); i++) {
                    if (!values.contains(userList.get(i).user_id)) {
                        values.add(Integer.valueOf(userList.get(i).user_id));
                    }
                }

                addSignUser(values);

            }
        }


        // 6666 is the same request code passed to ChongQingSign in the mToSign listener. The
        // returned "tokenSign" is turned into a file path, and that path is uploaded through
        // addSign.
        if (resultCode == RESULT_OK) {
            if (requestCode == 6666) {
                String signatureId = data.getStringExtra("tokenSign");
                ChongQingSign.INSTANCE.getSignature(activity, signatureId, new ChongQingSign.BackSign() {
                    @Override
                    public void getSignString(String path) {
                        addSign(path);
                    }
                });

            }

        }

    }

    /**
     * 添加签字人
     *
     * @param values
     */
    private void addSignUser(List<Integer> values) {
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("safety_acceptance_id", safety_common_check_id);

        maps.put("signatory", JsonUtils.toJSonStr(values));
        ObjectMapper mapper = new ObjectMapper();
        try {
            String request = mapper.writeValueAsString(maps);
            params.setBodyEntity(new StringEntity(request.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addSafetyAccSignatory, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                Toast.makeText(context, "请求失败：" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.e("tag", "关联的结果" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")) {

                        netData(true);
                    } else {
                        Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取需要赋值的data数组
     *
     * @param ischeck
     */
    private void getUpData(int ischeck) {

        reviewACCBean.safety_acceptance_id = safety_common_check_id;
        choseEntities.clear();

        for (Map.Entry<Integer, List<ACCNodeChoseEntity>> entry : listHashMap.entrySet()) {
            List<ACCNodeChoseEntity> datas = entry.getValue();
            for (int j = 0; j < datas.size(); j++) {
                choseEntities.add(datas.get(j));
            }
        }
        reviewACCBean.itemLists = choseEntities;
        // An empty field still sends "". The field is left unset only when getText returns null.
        if (et_content.getText() != null) {
            reviewACCBean.rectification_result = et_content.getText().toString();
        }
        reviewACCBean.rectification_status = String.valueOf(ischeck);
        reviewACCBean.delete_file_ids = getDelFiles();
        reviewACCBean.files = getUpFiles();

    }

    /**
     * 获取待上传的本地文件
     */
    public List<File> getUpFiles() {
        List<File> fileList = new ArrayList<>();
        List<DefineFile> afv_yinpin = afv.getYinpinLocalList();
        List<DefineFile> afv_shiping = afv.getShipinLocalList();
        List<DefineFile> afv_pic = afv.getPicLocalList();

        for (int i = 0; i < afv_yinpin.size(); i++) {
            File file = new File(afv_yinpin.get(i).mime);
            fileList.add(file);
        }
        for (int i = 0; i < afv_shiping.size(); i++) {
            File file = new File(afv_shiping.get(i).mime);
            fileList.add(file);
        }
        for (int i = 0; i < afv_pic.size(); i++) {
            File file = new File(afv_pic.get(i).mime);
            fileList.add(file);
        }

        return fileList;
    }

    /**
     * fileId must parse as an integer. For server files it comes from question_mime_id, which
     * showAFVFileView copies in.
     */
    public List<Integer> getDelFiles() {
        List<Integer> delFiles = new ArrayList<>();
        List<DefineFile> pics = afv.getPicDeleteNetList();
        List<DefineFile> shiping = afv.getShipinDeleteNetList();
        List<DefineFile> yinping = afv.getYinpinDeleteNetList();
        for (int i = 0; i < pics.size(); i++) {
            DefineFile defineFile = pics.get(i);
            delFiles.add(Integer.valueOf(defineFile.fileId));
        }
        for (int i = 0; i < shiping.size(); i++) {
            DefineFile defineFile = shiping.get(i);
            delFiles.add(Integer.valueOf(defineFile.fileId));
        }
        for (int i = 0; i < yinping.size(); i++) {
            DefineFile defineFile = yinping.get(i);
            delFiles.add(Integer.valueOf(defineFile.fileId));
        }
        return delFiles;
    }

    /**
     * This fetches the user's stored signature. If the request fails or no signature is stored,
     * the drawing screen opens with TO_SIGN. Otherwise the image is downloaded and passed straight
     * to addSign.
     */
    private void getSignature() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Intent intent = new Intent(context, AutographNetActivity.class);
                startActivityForResult(intent, TO_SIGN);
            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        final SignatureInfo info = JsonUtils.ToGson(msg, SignatureInfo.class);

                        HttpUtils utils = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(info.getSignature())) {
                            Intent intent = new Intent(context, AutographNetActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        } else {
                            // The millisecond timestamp gives each download its own file under the
                            // signature template folder. Any file already at that path is deleted
                            // before downloading.
                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/"
                                    + System.currentTimeMillis() + ".png";
                            File file = new File(picPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            utils.download(info.getSignature(), picPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, AutographNetActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                    // picPath is cleared after a failed download so the missing
                                    // file is not reused. The drawing screen provides a new path
                                    // through TO_SIGN.
                                    picPath = "";
                                }

                                @Override
                                public void onStart() {


                                }

                                @Override
                                public void onLoading(long total, long current,
                                                      boolean isUploading) {

                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    addSign(picPath);
                                }

                            });
                        }

                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rows are reused through the ViewHolder stored in the view tag.
     */
    class MyPeopleAdapter extends BaseListAdapter<String> {

        public MyPeopleAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv_right, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String s = list.get(position);
            holder.tv.setText(s);
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    /**
     * 其他检查内容
     */
    class OtherChoseAdapter extends MyBaseAdapter {
        private LayoutInflater inflate;

        public OtherChoseAdapter() {
            inflate = LayoutInflater.from(context);
        }


        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            convertView = inflate.inflate(R.layout.item_lv_other_check, null);
            convertView.setClickable(false);
            convertView.setEnabled(false);
            convertView.setFocusable(false);
            ViewHolder holder = new ViewHolder(convertView);

            holder.mTv.setText((position + 1) + ". " + otherItemLists.get(position).getNode_name());

            // An input_result of 1 or 3 shows yes, and 2 shows no. Any other value leaves both
            // buttons unchecked.
            if (otherItemLists.get(position).getInput_result() == 1 || otherItemLists.get(position).getInput_result() == 3) {
                holder.mRb_yes.setChecked(true);
            } else if (otherItemLists.get(position).getInput_result() == 2) {
                holder.mRb_no.setChecked(true);
            }
            holder.mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_yes_add_record) {
                        otherItemLists.get(position).setInput_result(1);
                    } else if (checkedId == R.id.rb_no_add_record) {
                        otherItemLists.get(position).setInput_result(2);
                    }

                }
            });

            return convertView;
        }

        @Override
        public int getNum() {
            return otherItemLists.size();
        }


        class ViewHolder {
            private TextView mTv;
            private RadioGroup mRg;
            private RadioButton mRb_yes;
            private RadioButton mRb_no;
            private EditText et_content_acc;

            public ViewHolder(View view) {
                mTv = ((TextView) view.findViewById(R.id.tv_title_add_record));
                mRg = ((RadioGroup) view.findViewById(R.id.rg_add_record));
                mRb_yes = ((RadioButton) view.findViewById(R.id.rb_yes_add_record));
                mRb_yes.setClickable(false);
                mRb_no = ((RadioButton) view.findViewById(R.id.rb_no_add_record));
                mRb_no.setClickable(false);
                et_content_acc = ((EditText) view.findViewById(R.id.et_content_acc));
            }
        }
    }


    /**
     * 选择后的适配器
     */
    class MyChoseAdapter extends MyBaseAdapter {
        private LayoutInflater inflate;
        int id = 0;
        List<SafetyAccDetailsEntity.MsgBean.NodeListsBean.CheckListsBean> checkLists;

        public MyChoseAdapter(List<SafetyAccDetailsEntity.MsgBean.NodeListsBean.CheckListsBean> mCheckLists, int posi) {
            inflate = LayoutInflater.from(context);
            id = posi;
            checkLists = mCheckLists;
        }

        @Override
        public int getNum() {
            return checkLists.size();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {

            convertView = inflate.inflate(R.layout.item_lv_back_select, null);
            MyChoseAdapter.ViewHolder holder = new MyChoseAdapter.ViewHolder(convertView);
            holder.mTv.setText((position + 1) + "." + checkLists.get(position).getNode_name());

            switch (checkLists.get(position).getInput_content_type()) {//2是否。3合格不合格。4有无
                case 2:
                    holder.mRb_no.setText("否");
                    holder.mRb_yes.setText("是");
                    break;
                case 3:
                    holder.mRb_no.setText("不合格");
                    holder.mRb_yes.setText("合格");
                    holder.et_content_acc.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    holder.mRb_no.setText("无");
                    holder.mRb_yes.setText("有");
                    break;
                default:
                    break;
            }

            holder.mRg.setClickable(false);
            holder.et_content_acc.setClickable(false);
            holder.et_content_acc.setEnabled(false);
            // Only type 3 also shows the text answer. In every type, status 1 or 3 checks yes and
            // status 2 checks no.
            if(checkLists.get(position).getInput_content_type()!=3){
                if (checkLists.get(position).getStatus() == 1 || checkLists.get(position).getStatus() == 3) {
                    holder.mRb_yes.setChecked(true);
                } else if (checkLists.get(position).getStatus() == 2) {
                    holder.mRb_no.setChecked(true);
                }
            }else{
                // input_result must be non-null for type 3 items.
                if (!checkLists.get(position).getInput_result().isEmpty()) {
                    holder.et_content_acc.setText(checkLists.get(position).getInput_result());
                }
                if (checkLists.get(position).getStatus() == 1 || checkLists.get(position).getStatus() == 3) {
                    holder.mRb_yes.setChecked(true);
                } else if (checkLists.get(position).getStatus() == 2) {
                    holder.mRb_no.setChecked(true);
                }
            }

            return convertView;
        }


        class ViewHolder {
            private TextView mTv;
            private RadioGroup mRg;
            private RadioButton mRb_yes;
            private RadioButton mRb_no;
            private EditText et_content_acc;

            public ViewHolder(View view) {
                mTv = ((TextView) view.findViewById(R.id.tv_title_add_record));
                mRg = ((RadioGroup) view.findViewById(R.id.rg_add_record));
                mRb_yes = ((RadioButton) view.findViewById(R.id.rb_yes_add_record));
                mRb_yes.setClickable(false);
                mRb_no = ((RadioButton) view.findViewById(R.id.rb_no_add_record));
                mRb_no.setClickable(false);
                et_content_acc = ((EditText) view.findViewById(R.id.et_content_acc));
            }
        }
    }

    /**
     * This adapter has one row per node that has checks, and each row nests a MyChoseAdapter list
     * of that node's items.
     */
    class MyAdapter extends MyBaseAdapter {
        private LayoutInflater inflate;

        public MyAdapter() {
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getNum() {
            return showDatas.size();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {

            convertView = inflate.inflate(R.layout.item_lv_acc_back_select, null);
            ViewHolder holder = new ViewHolder(convertView);
            // initDatas only adds nodes with non-empty check lists, so the title and nested list
            // are set for every row.
            if (!showDatas.get(position).datas.isEmpty()) {//大的条目下的子内容
                holder.title.setText(showDatas.get(position).parent_name_str + ">" + showDatas.get(position).node_name);//检查条目节点
                holder.listView.setAdapter(new MyChoseAdapter(showDatas.get(position).datas, showDatas.get(position).id));
            }

            return convertView;
        }

        class ViewHolder {
            private TextView title;//检查条目节点
            private MyListView listView;

            public ViewHolder(View view) {
                title = (TextView) view.findViewById(R.id.node_title);
                listView = (MyListView) view.findViewById(R.id.node_listview);
            }


        }
    }

}
