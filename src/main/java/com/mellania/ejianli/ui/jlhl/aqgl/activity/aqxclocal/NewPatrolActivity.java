package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.OkEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.AddSccCheckBean;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.AddSccSignatureEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.RecordPollingEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccDetailsEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for creating a safety patrol check and running its signing. Draft mode (sign_state -1)
 * lets the creator add records, sign and submit. Other states show the records read-only and
 * handle signing, handing signing on to other users, and rectification.
 */
public class NewPatrolActivity extends BaseActivity {
    private TextView mTv_process_title_new_patrol;
    private TextView mTv_name_new_patrol;
    private TextView mTv_time_new_patrol;
    private TextView tv_unit_name;
    private LinearLayout mLl_patrol_record_new_patrol;
    private ImageView mIv_add_new_patrol;
    private ListView mLv_new_patrol;
    private CheckBox mCheckBox_ok;
    private Button mBt_send_new_patrol;
    private Button bt_add_signature;

    private ImageView iv_intent_sign;
    private ImageView iv_sign;

    /**
     * Request codes for startActivityForResult. REFRESH_WHITE is instead a result code sent back
     * to the caller.
     */
    private int RECORD_POLlING = 100;
    private int RECORD_SELECT = 101;
    private int REFRESH_LIST = 5532;
    private int REFRESH_WHITE = 123;

    /**
     * "0" means no check exists on the server yet. initData then skips loading, and addNet refuses
     * to submit. Later screens hand back the real id.
     */
    private String safety_common_check_id = "0";
    /**
     * -1 opens the screen as the creator's draft; other values come from the signing flow. After a
     * signature upload, 1 or 4 becomes 2.
     */
    private int sign_state = -1;
    /**
     * Keeps the launch value so onBackPressed and the finish paths can tell whether signing moved
     * the state on.
     */
    private int sign_state_initial = -1;
    private String project_group_id;
    private LinearLayout ll_my_sign;
    private LinearLayout ll_operation;
    private LinearLayout ll_other_sign;
    private ImageView iv_sign_status;
    private ImageView iv_intent_sign_other;
    private TextView tv_signature;
    private boolean isCreate = false;
    private boolean isParticipant = false;
    private boolean isParticipantSignatrue = false;

    private int ADD_SIGNATURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.new_patrol_aty);
        setBaseTitle("新增检查");
        bindIntent();
        bindViews();
        setListener();
        initData();
    }

    private void bindIntent() {
        Intent intent = getIntent();
        safety_common_check_id = intent.getStringExtra("safety_common_check_id");
        sign_state = intent.getIntExtra("sign_state", -1);
        sign_state_initial = intent.getIntExtra("sign_state", -1);

        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
    }

    List<SccDetailsEntity.MsgBean.QuestionListsBean> listsBeen;

    private void initData() {
        String user_name = SpUtils.getInstance(context).get("user_name", null);//检查人名字
        String project_group_name = SpUtils.getInstance(context).get("project_group_name", null);//标题
        SimpleDateFormat sdf = new SimpleDateFormat();
        String nowTime = TimeTools.getCurTime(TimeTools.ZI_YMD_HM);

        mTv_process_title_new_patrol.setText(project_group_name);
        mTv_name_new_patrol.setText("检查员：" + user_name);
        mTv_time_new_patrol.setText("" + nowTime);

        if (safety_common_check_id.equals("0")) {
            return;
        }
        netData();
    }

    private void netData() {
        loadStart();
        netHttpIP = new AddRecodNet(new MyCallBack<SccDetailsEntity>() {
            @Override
            public void onMySucess(SccDetailsEntity bean) {
                loadSuccess();

                listsBeen = null;
                listsBeen = bean.getMsg().getQuestionLists();
                // The adapter is attached only for a non-empty list. MyAdapter reads listsBeen
                // directly, so the list must be set before attaching.
                if (!listsBeen.isEmpty()) {
                    mLv_new_patrol.setVisibility(View.VISIBLE);
                    mLv_new_patrol.setAdapter(new MyAdapter());
                }
                if (sign_state == -1) {

                    // Draft mode: show the creator's existing signature, found by matching
                    // insert_user. Its URL goes into picPath, so the send and transfer checks
                    // treat the check as signed.
                    if (bean.getMsg().signatureList != null && bean.getMsg().signatureList.size() > 0) {

                        for (int i = 0; i < bean.getMsg().signatureList.size(); i++) {
                            if (bean.getMsg().getInsert_user() == bean.getMsg().signatureList.get(i).user_id) {
                                Glide.with(activity).load(bean.getMsg().signatureList.get(i).sign).into(iv_sign);
                                picPath = bean.getMsg().signatureList.get(i).sign;
                                iv_intent_sign.setVisibility(View.GONE);
                            }
                        }
                    }


                } else {
                    String user_id = SpUtils.getInstance(context).get("user_id", "");


                    String other = "";
                    // Non-draft mode: note whether the current user is among the signers and has
                    // already signed. The names of sign_type 2 entries are joined with commas, so
                    // two such signers show as "A,B".
                    for (int i = 0; i < bean.getMsg().signatureList.size(); i++) {
                        if (user_id.equals(bean.getMsg().signatureList.get(i).user_id + "")) {
                            isParticipant = true;
                            if (bean.getMsg().signatureList.get(i).sign != null && !bean.getMsg().signatureList.get(i).sign.isEmpty()) {
                                isParticipantSignatrue = true;
                            }
                        }

                        if (bean.getMsg().signatureList.get(i).sign_type == 2) {
                            if (other.isEmpty()) {
                                other = bean.getMsg().signatureList.get(i).user_name;
                            } else {
                                other = other + "," + bean.getMsg().signatureList.get(i).user_name;
                            }


                        }
                    }
                    tv_signature.setText(other);
                    // Keep the latest signer list; the transfer picker and the signature list
                    // screen read it.
                    signatureList.clear();
                    signatureList.addAll(bean.getMsg().signatureList);

                    ll_my_sign.setVisibility(View.GONE);
                    ll_other_sign.setVisibility(View.VISIBLE);
                    tv_signature.setVisibility(View.VISIBLE);
                    // State 1: the current user still has to sign, so only the sign-other button
                    // shows and adding records is blocked.
                    if (sign_state == 1) {
                        iv_intent_sign_other.setVisibility(View.VISIBLE);
                        iv_sign_status.setVisibility(View.GONE);
                        ll_operation.setVisibility(View.GONE);
                        mIv_add_new_patrol.setVisibility(View.INVISIBLE);

                    } else if (sign_state == 2 || sign_state == 3 || sign_state == 4) {

                        // The creator sees the signature status. Operation buttons appear only
                        // when the check status is not 2, 3 or 4.
                        if (user_id.equals(bean.getMsg().getInsert_user() + "")) {
                            iv_sign_status.setVisibility(View.VISIBLE);
                            iv_intent_sign_other.setVisibility(View.GONE);

                            isCreate = true;
                            if (bean.getMsg().getStatus() == 3 || bean.getMsg().getStatus() == 2 || bean.getMsg().getStatus() == 4) {
                                ll_operation.setVisibility(View.GONE);
                            } else {
                                ll_operation.setVisibility(View.VISIBLE);
                            }
                            mIv_add_new_patrol.setVisibility(View.INVISIBLE);


                        } else {
                            isCreate = false;
                            // A participant who has not signed yet gets the sign button; everyone
                            // else sees the signature status.
                            if (isParticipant && !isParticipantSignatrue) {
                                iv_intent_sign_other.setVisibility(View.VISIBLE);
                                iv_sign_status.setVisibility(View.GONE);
                                ll_operation.setVisibility(View.GONE);
                                mIv_add_new_patrol.setVisibility(View.INVISIBLE);

                            } else {
                                iv_sign_status.setVisibility(View.VISIBLE);
                                iv_intent_sign_other.setVisibility(View.GONE);
                            }

                            // Non-creators never get the operation row or the add button,
                            // whichever branch ran above.
                            ll_operation.setVisibility(View.GONE);
                            mIv_add_new_patrol.setVisibility(View.INVISIBLE);


                        }
                    }

                }

            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                loadSuccess();
                ToastUtils.shortgmsg(context, "请求记录列表错误：" + msg);
            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",SpUtils.getInstance(this).get("token", null));
        params.addQueryStringParameter("safety_common_check_id", safety_common_check_id);
        params.addQueryStringParameter("step", "1");

        netHttpIP.request(params, ConstantUtils.getSccDetails, HttpRequest.HttpMethod.GET);
    }


    private void bindViews() {
        mTv_process_title_new_patrol = (TextView) findViewById(R.id.tv_process_title_new_patrol);
        mTv_name_new_patrol = (TextView) findViewById(R.id.tv_name_new_patrol);
        mTv_time_new_patrol = (TextView) findViewById(R.id.tv_time_new_patrol);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
        mLl_patrol_record_new_patrol = (LinearLayout) findViewById(R.id.ll_patrol_record_new_patrol);


        ll_my_sign = (LinearLayout) findViewById(R.id.ll_my_sign);

        mIv_add_new_patrol = (ImageView) findViewById(R.id.iv_add_new_patrol);
        iv_intent_sign = (ImageView) findViewById(R.id.iv_intent_sign);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        mLv_new_patrol = (ListView) findViewById(R.id.lv_new_patrol);
        mLv_new_patrol.setVisibility(View.GONE);
        mCheckBox_ok = (CheckBox) findViewById(R.id.checkBox_ok);
        mBt_send_new_patrol = (Button) findViewById(R.id.bt_send_new_patrol);
        bt_add_signature = (Button) findViewById(R.id.bt_add_signature);

        tv_unit_name.setText(SpUtils.getInstance(context).getString("unit_name", ""));
        ll_operation = (LinearLayout) findViewById(R.id.ll_operation);
        ll_other_sign = (LinearLayout) findViewById(R.id.ll_other_sign);
        iv_sign_status = (ImageView) findViewById(R.id.iv_sign_status);
        iv_intent_sign_other = (ImageView) findViewById(R.id.iv_intent_sign_other);
        tv_signature = (TextView) findViewById(R.id.tv_signature);

    }

    private int sign_type = 1;

    private void setListener() {
        mLl_patrol_record_new_patrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mIv_add_new_patrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRecord();


            }
        });
        mBt_send_new_patrol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // In draft mode the creator must sign before finishing; other states submit
                // without this check.
                if (TextUtils.isEmpty(picPath) && sign_state == -1) {
                    ToastUtils.shortgmsg(context, "请优先签字,才能进行完成操作");
                    return;
                }

                addNet();
            }
        });
        bt_add_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(picPath) && sign_state == -1) {
                    ToastUtils.shortgmsg(context, "请优先签字,才能进行转签操作");
                    return;
                }
                Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                intent.putExtra("title_name", "选择审核人");
                // The list passed to the picker holds the current user followed by every existing
                // signer.
                List<String> user = new ArrayList<>();
                user.add(SpUtils.getInstance(context).getString("user_id", ""));
                for (int i = 0; i < signatureList.size(); i++) {
                    user.add(signatureList.get(i).user_id + "");
                }
                intent.putExtra("userList", (Serializable) user);
                intent.putExtra("unitKinds", "1,7,8,2,3,4");
                startActivityForResult(intent, ADD_SIGNATURE);
            }
        });
        mLv_new_patrol.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Outside draft mode a record opens read-only. In draft mode it opens for editing,
                // and a result reloads the list.
                if (sign_state != -1) {
                    Intent intent = new Intent(context, ShowPatrolRecordAty.class);
                    intent.putExtra("bean", listsBeen.get(position));
                    intent.putExtra("safety_common_check_id", safety_common_check_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, AddPatrolRecordAty.class);
                    intent.putExtra("bean", listsBeen.get(position));
                    intent.putExtra("safety_common_check_id", safety_common_check_id);
                    startActivityForResult(intent, RECORD_POLlING);

                }
            }
        });
        iv_intent_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Signing needs at least one record on the check.
                if (listsBeen == null || listsBeen.size() <= 0) {
                    ToastUtils.centermsg(context, "至少添加一条检查记录,才能签字");
                    return;
                }

                // Signing starts only when applyReadWritePermission returns true.
                if (PermissionUtils.applyReadWritePermission(NewPatrolActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    sign_type =1;
                    getSignature();

                }
            }
        });

        iv_intent_sign_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PermissionUtils.applyReadWritePermission(NewPatrolActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    sign_type =2;

                    getSignature();

                }
            }
        });
        iv_sign_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SignatureListShowActivity.class);
                intent.putExtra("signatureList", (Serializable) signatureList);
                startActivity(intent);

            }
        });

    }

    private void addRecord() {
        Intent intent = new Intent(context, SafetyNodeSelectV2Activity.class);
        intent.putExtra("safety_common_check_id", safety_common_check_id);
        intent.putExtra("isAdd", true);
        startActivityForResult(intent, RECORD_SELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After nodes are picked, go straight to the record entry screen with them. The id the
        // select screen returned is adopted and passed on.
        if (RECORD_SELECT == requestCode && resultCode == RESULT_OK) {
            List<RecordPollingEntity> datas = (List<RecordPollingEntity>) data.getSerializableExtra("data");
            safety_common_check_id = data.getStringExtra("safety_common_check_id");
            Intent intent = new Intent(activity, AddPatrolRecordV2Aty.class);
            intent.putExtra("data", (Serializable) datas);
            intent.putExtra("safety_common_check_id",safety_common_check_id);
            startActivityForResult(intent, RECORD_POLlING);
        } else if (RECORD_POLlING == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                safety_common_check_id = data.getStringExtra("safety_common_check_id");
                netData();
            }
        } else if (ADD_SIGNATURE == requestCode && resultCode == RESULT_OK) {

            List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");
            addSccSignUsers.clear();
            for (int i = 0; i < userList.size(); i++) {
                addSccSignUsers.add(userList.get(i).user_id);
            }
            addSignaturePeopleNet();

        } else if (TO_SIGN == requestCode && resultCode == RESULT_OK) {

            picPath = data.getStringExtra("path");
            addSignatureNet();

        } else if (REFRESH_LIST == requestCode && resultCode == RESULT_OK) {
            if (sign_state_initial == 3 || isCreate) {
                Intent intent = new Intent("com.action.broadcast.updataacc");
                intent.putExtra("isUp", true);
                sendBroadcast(intent);
            }

            setResult(RESULT_OK);
            finish();
        }else if (6666 == requestCode && resultCode == RESULT_OK) {

            String tokenSign = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String signString) {
                    picPath = signString;
                    addSignatureNet();
                }
            });
        }
    }

    private void addNet() {

        if (safety_common_check_id.equals("0")) {
            ToastUtils.shortgmsg(context,"请添加巡查记录");
            return;
        }
        loadStart();
        netHttpIP = new AddRecodNet(new MyCallBack<AddSccCheckBean>() {
            @Override
            public void onMySucess(AddSccCheckBean bean) {
                String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                // Created once and reused. The chain runs: after the track is added,
                // isCreateRewordOrder is called with "34"; flag 1 shows the popup; its data-change
                // callback closes this screen.
                if (redPaperUtil == null) {
                    redPaperUtil = new RedPaperUtil(context);
                    redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
                        @Override
                        public void OnRedPaperDataChange(String result) {
                            // The creator in state 2 only sets RESULT_OK for the caller.
                            // Otherwise the refresh broadcast goes out when launched in state 3 or
                            // for the creator.
                            if (sign_state == 2 && isCreate) {
                                setResult(RESULT_OK);
                            } else if (sign_state_initial == 3 || isCreate) {
                                Intent intent = new Intent("com.action.broadcast.updataacc");
                                intent.putExtra("isUp", true);
                                sendBroadcast(intent);
                            }
                            finish();
                        }
                    });
                    redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                        @Override
                        public void onIsCreateRewordOrder(String flag, String safety_common_check_id) {
                            UtilLog.e("tag", "走过创建");
                            if (1 == Integer.parseInt(flag)) {
                                UtilLog.e("tag", "可以创建");
                                redPaperUtil.context = NewPatrolActivity.this.context;
                                redPaperUtil.showRedPaperPW(NewPatrolActivity.this.context, mLl_patrol_record_new_patrol);
                            }
                        }
                    });
                }
                loadSuccess();
                final String project_name = SpUtils.getInstance(context).get("project_group_name", null);
                // Only a successful submit that reports items needing rectification asks the user.
                // Otherwise the track is added at once.
                if (bean.getErrcode() == 200 && bean.msg.need_rectification == 1) {
                    Util.showDialog(context, "有不合格检查项\n是否发送整改", "不整改", "整改",
                            new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    netAddSccUnrecification(safety_common_check_id);

                                    ToastUtils.shortgmsg(context, "巡查完成");
                                    //添加轨迹
                                    AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id,
                                            "12", safety_common_check_id, project_name, new AddTrackCallBack() {
                                                @Override
                                                public void finishNow(boolean result) {
                                                    redPaperUtil.isCreateRewordOrder(context, project_group_id, "34",
                                                            safety_common_check_id);
                                                }
                                            });

                                }
                            },
                            new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the creator in state 2 or 3 waits for the rectification
                                    // screen's result (REFRESH_LIST), so the refresh and close
                                    // happen on return. In every other case this screen closes
                                    // right away.
                                    if (sign_state == 2 || sign_state == 3) {
                                        if (isCreate) {
                                            Intent intent = new Intent(context, SendRectificationActivity.class);
                                            intent.putExtra("safety_common_check_id", safety_common_check_id);
                                            startActivityForResult(intent, REFRESH_LIST);
                                        } else {
                                            Intent intent = new Intent(context, SendRectificationActivity.class);
                                            intent.putExtra("safety_common_check_id", safety_common_check_id);
                                            startActivity(intent);
                                            finish();
                                        }

                                    } else {
                                        Intent intent = new Intent(context, SendRectificationActivity.class);
                                        intent.putExtra("safety_common_check_id", safety_common_check_id);
                                        startActivity(intent);
                                        finish();
                                    }


                                }
                            });

                } else {
                    //添加轨迹
                    AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id,
                            "12", safety_common_check_id, project_name, new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean result) {
                                    redPaperUtil.isCreateRewordOrder(context, project_group_id, "34",
                                            safety_common_check_id);
                                }
                            });
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                loadSuccess();
                ToastUtils.shortgmsg(context, "异常" + msg);
            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",SpUtils.getInstance(this).get("token", null));
        params.addBodyParameter("safety_common_check_id", safety_common_check_id);
        // Only a local file is uploaded. A server URL from netData or an empty path sends the
        // request without a sign part.
        if (!picPath.contains("http") && !picPath.isEmpty()) {
            params.addBodyParameter("sign", new File(picPath));
        }

        netHttpIP.request(params, ConstantUtils.addSccCheck, HttpRequest.HttpMethod.POST);
    }

    /**
     * Both callbacks are empty, so the outcome is not shown to the user. The body is the JSON
     * object {"safety_common_check_id": id}.
     */
    private void netAddSccUnrecification(String safety_common_check_id) {
        netHttpIP = new NetUtill(new MyCallBack<OkEntity>() {
            @Override
            public void onMySucess(OkEntity bean) {

            }

            @Override
            public void onMyFail(HttpException error, String msg) {

            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
        Map<String, String> map = new HashMap<>();
        map.put("safety_common_check_id", safety_common_check_id);
        Gson gson = new Gson();
        try {
            StringEntity stringEntity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        netHttpIP.request(params, ConstantUtils.addSccUnrecification, HttpRequest.HttpMethod.POST);
    }


    /**
     * Signature state. Empty means not signed yet. A value containing "http" is a signature
     * already stored on the server (loaded in netData). Anything else is a local image file that
     * addNet and addSignatureNet upload and onStop deletes.
     */
    private String picPath = "";
    private final int TO_SIGN = 6;

    private List<String> addSccSignUsers = new ArrayList<>();

    public List<SccDetailsEntity.MsgBean.SignatureListBean> signatureList = new ArrayList<>();

    private List<RecordPollingEntity> datas = new ArrayList<>();
    private RecordPollingEntity recordPollingEntity = new RecordPollingEntity();

    private RedPaperUtil redPaperUtil;


    private void addSignatureNet() {
        loadStart();
        netHttpIP = new AddRecodNet(new MyCallBack<AddSccSignatureEntity>() {
            @Override
            public void onMySucess(AddSccSignatureEntity bean) {
                loadSuccess();
                // -1: show the uploaded local image as the creator's signature. 1 and 4: delete
                // the temporary file, move to state 2 and reload so netData rebuilds the views for
                // the signed state. Other states change nothing on screen.
                switch (sign_state) {
                    case -1:
                        Glide.with(activity).load("file://" + picPath).into(iv_sign);
                        iv_intent_sign.setVisibility(View.GONE);
                        break;
                    case 1:
                    case 4:
                        Util.delelteFile(picPath);
                        sign_state = 2;
                        netData();
                        break;

                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                loadSuccess();
                ToastUtils.shortgmsg(context, "异常" + msg);
            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",SpUtils.getInstance(this).get("token", null));
        params.addBodyParameter("sign", new File(picPath));
        params.addBodyParameter("safety_common_check_id",safety_common_check_id);
        // sign_type is 1 from the creator's own sign button and 2 from the sign-other button.
        params.addBodyParameter("sign_type",sign_type+"");
        netHttpIP.request(params, ConstantUtils.addSccSignature, HttpRequest.HttpMethod.POST);
    }

    private void addSignaturePeopleNet() {
        loadStart();
        netHttpIP = new AddRecodNet(new MyCallBack<OkEntity>() {
            @Override
            public void onMySucess(OkEntity bean) {
                ToastUtils.centermsg(context, "转签完成");
                loadSuccess();
                // Only the creator in state 2 reports REFRESH_WHITE (123) to the caller; the
                // screen closes in every case.
                if (sign_state == 2 && isCreate) {

                    setResult(REFRESH_WHITE);

                }
                finish();

            }

            @Override
            public void onMyFail(HttpException error, String msg) {

                loadSuccess();
                ToastUtils.shortgmsg(context, "异常" + msg);
            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
        addSccSignUsers.toString();
        Map<String, String> map = new HashMap();
        // List.toString() gives the bracketed, comma-separated form, so users 12 and 34 are sent
        // as "[12, 34]".
        map.put("sign_users",addSccSignUsers.toString());
        map.put("safety_common_check_id",safety_common_check_id);
        try {
            StringEntity stringEntity = new StringEntity(JsonUtils.toJSonStr(map),"UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        netHttpIP.request(params, ConstantUtils.addSccSignUsers, HttpRequest.HttpMethod.POST);
    }

    @Override
    public void onBackPressed() {

        // Draft mode with a created check only tells the user the draft is kept. In state 1,
        // RESULT_OK is set when a signature moved the state on, so the caller can reload.
        switch (sign_state_initial) {
            case -1:
                if (!safety_common_check_id.equals("0")) {
                    ToastUtils.shortgmsg(context, "草稿已保存");
                }
                break;
            case 1:
                if (sign_state_initial != sign_state) {
                    setResult(RESULT_OK);
                }
                break;
            case 2:
                break;
            default:
        }

        super.onBackPressed();
    }


    /**
     * Lists the check's records by node name; every row is inflated fresh.
     */
    class MyAdapter extends MyBaseAdapter {
        private LayoutInflater inflate;

        public MyAdapter() {
            this.inflate = LayoutInflater.from(context);
        }

        @Override
        public int getNum() {
            return listsBeen.size();
        }

        @Override
        public View getContenView(int position, View inflaterView, ViewGroup parent) {
            View view = inflate.inflate(R.layout.item_lv_record_newpatrolaty, null);
            ViewHolder viewHolder = new ViewHolder(view);

            // Titles count from 1, so position 0 shows "记录1".
            viewHolder.tv_title.setText("记录" + (position + 1));

            viewHolder.tv_content.setText(listsBeen.get(position).getNode_name());
            return view;
        }

        class ViewHolder {
            private TextView tv_title;
            private TextView tv_content;

            public ViewHolder(View view) {
                tv_title = (TextView) view.findViewById(R.id.tv_title_lv_add_patrol);
                tv_content = (TextView) view.findViewById(R.id.tv_content_lv_add_patrol);

            }
        }
    }

    private void getSignature() {
        Activity activity = this.activity;
        // When the alternative signing path takes over, it answers later through onActivityResult
        // with 6666.
        if (ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
            return;
        }

        // Otherwise use the user's stored signature if the server has one, else open the drawing
        // pad (request 6). A failed request also falls back to the pad.
        ChongQingSign.INSTANCE.getPgSealType(this.activity, new CallBackNum() {
            @Override
            public void backNum(int count) {
                String token = SpUtils.getInstance(context).getString("token", null);
                HttpUtils httpUtils = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature,
                        params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Intent intent = new Intent(context,
                                        BaseSignatureActivity.class);
                                startActivityForResult(intent, TO_SIGN);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {

                                UtilLog.e("tag", responseInfo.result.toString());
                                try {
                                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                                    String objJson = jsonObject.getString("errcode");
                                    String obj = jsonObject.getString("msg");
                                    if (objJson.equals("200")) {
                                        SignatureInfo signatureInfo = JsonUtils.ToGson(obj,
                                                SignatureInfo.class);
                                        HttpUtils utils = new HttpUtils();
                                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                                            Intent intent = new Intent(context,
                                                    BaseSignatureActivity.class);
                                            startActivityForResult(intent, TO_SIGN);
                                        } else {
                                            // The stored signature is downloaded to a fixed file,
                                            // deleting any old copy first, then uploaded by
                                            // addSignatureNet.
                                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/新增检查签名.png";
                                            File fil = new File(picPath);
                                            if (fil.exists()) {
                                                fil.delete();
                                            }

                                            utils.download(signatureInfo.getSignature(), picPath, true, false,
                                                    new RequestCallBack<File>() {

                                                        @Override
                                                        public void onFailure(HttpException error, String msg) {
                                                            Log.e("TAG", "BaseSignatureManage下载失败==");
                                                            Intent intent = new Intent(context,
                                                                    BaseSignatureActivity.class);
                                                            startActivityForResult(intent, TO_SIGN);
                                                            // Clear the path so the send and transfer checks see
                                                            // no signature.
                                                            picPath = "";
                                                        }

                                                        @Override
                                                        public void onSuccess(ResponseInfo<File> responseInfo) {

                                                            addSignatureNet();
                                                        }

                                                        @Override
                                                        public void onLoading(long total, long current,
                                                                              boolean isUploading) {
                                                        }

                                                        @Override
                                                        public void onStart() {
                                                        }
                                                    });

                                        }
                                    } else {
                                        ToastUtils.shortgmsg(context, "请求失败");

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        });
            }
        },6666);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onStop() {
        super.onStop();

        // Only local signature images are removed; a server URL is left as it is.
        if (!picPath.contains("http") && !picPath.isEmpty()) {
            Util.delelteFile(picPath);
        }
    }
}
