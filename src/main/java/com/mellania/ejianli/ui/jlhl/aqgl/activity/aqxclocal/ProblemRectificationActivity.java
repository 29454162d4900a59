package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.AddSccSignatureEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccDetailsEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SendSccCheckBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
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
import com.mellania.ejianli.view.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ProblemRectificationActivity extends BaseActivity {

    private TextView tv_process_title_problem_rectification, tv_name_problem_rectification, tv_process_time_problem_rectification;
    private LinearLayout ll_patrol_record_problem_rectification;
    private MyListView lv_problem_rectification, lv_unit, lv_people;
    private ImageView iv_unit_add_problem_rectifition, iv_people_add_problem_rectifition;
    private LinearLayout ll_time_problem_rectification, ll_my_sign, ll_save, ll_patrol_ietm_rectification;
    private TextView tv_time_problem_rectification, tv_location_problem_rectifition, tv_unit_num_problem_rectifition, tv_zerenren;
    private String date1;
    private EditText et_content_problem_rectifition;

    private CheckBox checkBox_ok_problem_rectifition;
    private Button bt_send_problem_rectifition, bt_upload;

    private ImageView iv_intent_sign, iv_sign, iv_check;
    private ScrollView scroll_view;
    private String safety_common_check_id = "0";

    private List<SccDetailsEntity.MsgBean.QuestionListsBean> questionListsBeen;
    private List<SccDetailsEntity.MsgBean.RectificationResponsibleUserBean> rectification_responsible_user;
    private String rectification_units = "";
    private String rectification_idea = "";
    private int ALTER_DATA = 8;
    private RedPaperUtil redPaperUtil;

    private List<String> units = new ArrayList<String>();
    private String check_process = "0";
    private String states = "0";
    String insert_unit_name = "";
    private TextView tv_item_patrol_problem_rectifition;
    private String status = "0";
    private boolean isOwner = false;
    private String rectification_deadline;
    private String check_report;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.problem_rectification_aty);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //透明状态栏
        setBaseTitle("整改详情");
        // bindIntent must run before bindViews, because bindViews reads check_process to decide
        // which buttons to hide.
        bindIntent();
        bindViews();
        setListener();
    }

    /**
     * The launching intent must carry check_process and states. These overwrite the "0" defaults,
     * and later code calls equals on them directly.
     */
    private void bindIntent() {
        safety_common_check_id = getIntent().getStringExtra("safety_common_check_id");
        check_process = getIntent().getStringExtra("check_process");
        states = getIntent().getStringExtra("states");
    }

    private void bindViews() {
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tv_process_title_problem_rectification = (TextView) findViewById(R.id.tv_process_title_problem_rectification);
        tv_name_problem_rectification = (TextView) findViewById(R.id.tv_name_problem_rectification);
        tv_process_time_problem_rectification = (TextView) findViewById(R.id.tv_process_time_problem_rectification);
        ll_patrol_record_problem_rectification = (LinearLayout) findViewById(R.id.ll_patrol_record_problem_rectification);
        ll_save = (LinearLayout) findViewById(R.id.ll_save);
        // The save bar stays hidden until initData finds that the current user is an owner at
        // process "2".
        ll_save.setVisibility(View.GONE);
        lv_problem_rectification = (MyListView) findViewById(R.id.lv_problem_rectification);
        lv_unit = (MyListView) findViewById(R.id.lv_unit);
        lv_people = (MyListView) findViewById(R.id.lv_people);

        lv_problem_rectification.setVisibility(View.GONE);
        lv_people.setVisibility(View.GONE);

        ll_patrol_ietm_rectification = (LinearLayout) findViewById(R.id.ll_patrol_ietm_rectification);
        iv_unit_add_problem_rectifition = (ImageView) findViewById(R.id.iv_unit_add_problem_rectifition);
        iv_people_add_problem_rectifition = (ImageView) findViewById(R.id.iv_people_add_problem_rectifition);
        iv_unit_add_problem_rectifition.setVisibility(View.GONE);
        iv_people_add_problem_rectifition.setVisibility(View.GONE);
        ll_time_problem_rectification = (LinearLayout) findViewById(R.id.ll_time_problem_rectification);
        tv_time_problem_rectification = (TextView) findViewById(R.id.tv_time_problem_rectification);
        et_content_problem_rectifition = (EditText) findViewById(R.id.et_content_problem_rectifition);
        checkBox_ok_problem_rectifition = (CheckBox) findViewById(R.id.checkBox_ok_problem_rectifition);
        bt_send_problem_rectifition = (Button) findViewById(R.id.bt_send_problem_rectifition);

        iv_intent_sign = (ImageView) findViewById(R.id.iv_intent_sign);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);

        ll_my_sign = (LinearLayout) findViewById(R.id.ll_my_sign);
        tv_zerenren = (TextView) findViewById(R.id.tv_zerenren);
        tv_zerenren.setText("责任人");
        ll_my_sign.setVisibility(View.GONE);
        bt_upload = (Button) findViewById(R.id.bt_upload);
        iv_check = (ImageView) findViewById(R.id.iv_check);
        findViewById(R.id.iv_go1).setVisibility(View.GONE);
        findViewById(R.id.iv_go2).setVisibility(View.GONE);
        findViewById(R.id.iv_go3).setVisibility(View.GONE);
        et_content_problem_rectifition.setFocusable(false);


        // At process "1" or "3" the page is read-only: send, upload and the pass checkbox are
        // hidden. Only other processes show the check-report icon.
        if (check_process.equals("3") || check_process.equals("1")) {
            bt_send_problem_rectifition.setVisibility(View.GONE);
            bt_upload.setVisibility(View.GONE);
            checkBox_ok_problem_rectifition.setVisibility(View.GONE);
            et_content_problem_rectifition.setFocusable(false);
        }else {
            iv_check.setVisibility(View.VISIBLE);
        }

    }

    public int not_rectification_item_count = 0;//不合格问题项的个数
    private void setListener() {
        bt_send_problem_rectifition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //有不合格问题项,点击提交按钮
                if (not_rectification_item_count > 0) {
                    Util.showDialog(context, "提示", "只有全部问题整改合格才 \n 可以完成整改回复", "返回修改", "提交保存", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // picPath is non-empty either after a signature is uploaded here or
                            // when the loaded details already hold a type-3 signature URL. So a
                            // signature stored on the server lets the user submit without signing
                            // again.
                            if (TextUtils.isEmpty(picPath)) {
                                ToastUtils.shortgmsg(context, "请优先签字,才能进行提交整改操作");
                            } else {
                                status = "1";
                                sendOkNet();
                            }
                        }
                    });
                } else {
                    if (TextUtils.isEmpty(picPath)) {
                        ToastUtils.shortgmsg(context, "请优先签字,才能进行提交整改操作");
                    } else {
                        status = "2";
                        sendOkNet();
                    }
                }
            }
        });

        // Saving with status "1" does not check for a signature.
        bt_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = "1";
                sendOkNet();
            }
        });

        lv_problem_rectification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if( check_process.equals("2") && states.equals("2") && isOwner){
                    Intent intent = new Intent(context, AlterPatrolRecordActivity.class);
                    intent.putExtra("bean", questionListsBeen.get(position));
                    intent.putExtra("safety_common_check_id", questionListsBeen.get(position).getSafety_common_check_question_id() + "");
                    intent.putExtra("check_process", check_process);
                    intent.putExtra("states", states);
                    intent.putExtra("insert_unit_name", insert_unit_name);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(context, ReviewPatrolRecordActivity.class);
                    intent.putExtra("bean", questionListsBeen.get(position));
                    intent.putExtra("safety_common_check_id", questionListsBeen.get(position).getSafety_common_check_question_id() + "");
                    intent.putExtra("check_process", check_process);
                    intent.putExtra("states", states);
                    intent.putExtra("insert_unit_name", insert_unit_name);
                    startActivity(intent);
                }
            }
        });
        // check_report comes from the loaded details. An empty report shows a toast instead of
        // opening the web view.
        iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(check_report)){
                    ToastUtils.centermsg(activity,"检查记录为空");
                    return;
                }
                Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                intent.putExtra("url", check_report);
                intent.putExtra("title", "检查记录");
                startActivity(intent);
            }
        });
        iv_intent_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The signature flow starts only when applyReadWritePermission returns true.
                if (PermissionUtils.applyReadWritePermission(activity, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    getSignature();
                }
            }
        });
    }

    /**
     * The status field is set before this call and read again in the success callback to decide
     * between the save flow ("1") and the submit flow (anything else).
     */
    private void sendOkNet() {
        loadStart();//玩命加载中....
        netHttpIP = new AddRecodNet(new MyCallBack<SendSccCheckBean>() {
            @Override
            public void onMySucess(SendSccCheckBean bean) {
                loadSuccess();
                bean.getMsg();
                bean.getMsg();
                // Sent on both save and submit with isUp true, so screens listening for this
                // action can refresh.
                Intent intent = new Intent("com.action.broadcast.updataacc");
                intent.putExtra("isUp", true);
                sendBroadcast(intent);
                if(status.equals("1")){//保存
                    ToastUtils.centermsg(context, "保存成功");
                    String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                    AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "12", safety_common_check_id,"", new AddTrackCallBack() {
                        @Override
                        public void finishNow(boolean isCreateRewordOrder) {
                        }
                    });
                }else {//提交
                    String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                    // RedPaperUtil and its two listeners are built once, on the first submit, and
                    // reused after that. The chain is: addTrack finishes, then isCreateRewordOrder
                    // queries the server, then the listener shows the popup, then a data change
                    // closes this screen with RESULT_OK.
                    if (redPaperUtil == null) {
                        redPaperUtil = new RedPaperUtil(context);
                        redPaperUtil.viewGroup = ll_patrol_record_problem_rectification;
                        redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
                            @Override
                            public void OnRedPaperDataChange(String data) {
                                ToastUtils.imgmsg(context, "提交整改成功", true);
                                // Deleting the file, setting the result and finishing are posted
                                // to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Util.delelteFile(picPath);
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                            }
                        });

                        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                            @Override
                            public void onIsCreateRewordOrder(String isCreateRewordOrder, String project_group_id) {
                                UtilLog.e("tag","走过创建");
                                // parseInt throws if the server sends a non-numeric flag. The
                                // popup opens only when the flag equals 1.
                                if (1 == Integer.parseInt(isCreateRewordOrder)) {
                                    UtilLog.e("tag","可以创建");
                                    redPaperUtil.context = context;
                                    redPaperUtil.showRedPaperPW(context, ll_patrol_record_problem_rectification);
                                }
                            }
                        });
                    }
                    AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "12", safety_common_check_id,"", new AddTrackCallBack() {
                        @Override
                        public void finishNow(boolean isCreateRewordOrder) {
                            redPaperUtil.isCreateRewordOrder(context,project_group_id, "35", safety_common_check_id);
                        }
                    });
                }

            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                loadSuccess();
                ToastUtils.shortgmsg(context, msg);
            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));

        // The body is a JSON object with exactly two string fields, for example
        // {"safety_common_check_id":"57","status":"2"}.
        Map<String, String> map = new HashMap<String, String>();
        map.put("safety_common_check_id", safety_common_check_id);
        map.put("status", status);

        Gson gson = new Gson();
        String json = gson.toJson(map);
        try {
            StringEntity body = new StringEntity(json, "UTF-8");
            params.setBodyEntity(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        netHttpIP.request(params, ConstantUtils.saveSccRectification, HttpRequest.HttpMethod.POST);
    }

    /**
     * Runs from onResume, so the details reload every time the screen returns to the front, for
     * example after editing a record or after signing.
     */
    private void netData() {
        loadStart();//玩命加载中....
        netHttpIP = new AddRecodNet(new MyCallBack<SccDetailsEntity>() {
            @Override
            public void onMySucess(SccDetailsEntity bean) {
                loadSuccess();
                initData(bean);
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                loadNonet();//其他异常...
            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));

        params.addQueryStringParameter("safety_common_check_id", safety_common_check_id);
        params.addQueryStringParameter("step", "1");
        params.addQueryStringParameter("details_status", judge());
        netHttpIP.request(params, ConstantUtils.getSccDetails, HttpRequest.HttpMethod.GET);
    }

    /**
     * Maps check_process and states to the details_status query value: (1,2) gives "2", (2,2)
     * gives "4", (3,2) gives "6", and any other pair gives "1". The non-short-circuit & evaluates
     * both equals calls, so both fields must be non-null.
     */
    private String judge() {
        if (check_process.equals("1") & states.equals("2")) {
            return "2";
        }
        if (check_process.equals("2") & states.equals("2")) {
            return "4";
        }
        if (check_process.equals("3") & states.equals("2")) {
            return "6";
        }
        return "1";
    }


    private void initData(SccDetailsEntity bean) {
        SccDetailsEntity.MsgBean msg = bean.getMsg();

        // Values from the server's message replace the local state on every reload.
        not_rectification_item_count = msg.not_rectification_item_count;
        check_report = msg.check_report;
        questionListsBeen = msg.getQuestionLists();
        rectification_responsible_user = msg.rectification_responsible_user;
        insert_unit_name = bean.getMsg().getInsert_unit_name();
        // Only the signature entry of type 3 belongs to this page. This matches sign_type used for
        // upload. If there are several, the last one wins. Its URL becomes picPath, which
        // satisfies the signature check on submit.
        if (Util.isListNotNull(msg.signatureList)) {
            for (int i = 0; i < msg.signatureList.size(); i++) {
                if (msg.signatureList.get(i).sign_type == 3) {
                    picPath = msg.signatureList.get(i).sign;
                    iv_intent_sign.setVisibility(View.GONE);
                    Glide.with(activity).load(picPath).into(iv_sign);
                }
            }
        }
        String item_names = "";
        if (null != questionListsBeen) {
            for (int i = 0; i < questionListsBeen.size(); i++) {
                item_names = item_names + questionListsBeen.get(i).getProject_ids_name();
            }
        }
        tv_process_title_problem_rectification.setText(bean.getMsg().getProject_group_name());
        tv_name_problem_rectification.setText(msg.getInsert_user_name());
        String date = TimeTools.parseTime(msg.getInsert_time() + "", TimeTools.ZI_YMD_HM);
        String date2 = TimeTools.parseTime(msg.getRectification_deadline() + "", TimeTools.ZI_YMD_HM);
        tv_process_time_problem_rectification.setText(date);
        tv_time_problem_rectification.setText(date2);
        String ges = msg.getRectification_units_name();
        et_content_problem_rectifition.setText(msg.getRectification_idea());

        // split always returns at least one element. For example, "A,B" gives two rows, "A,B,"
        // also gives two because trailing empties are dropped, and "" gives one blank row. So the
        // length check below never fails.
        String[] ges_array = ges.split(",");

        // Units are filled only while the list is empty, so repeated reloads from onResume don't
        // append duplicate rows.
        if (units.size() <= 0) {
            if (ges_array.length > 0) {
                for (int i = 0; i < ges_array.length; i++) {
                    units.add(ges_array[i]);
                }
                lv_unit.setAdapter(new MyUnitAdapter());
            }
        }


        if (null != questionListsBeen && questionListsBeen.size() > 0) {
            lv_problem_rectification.setVisibility(View.VISIBLE);
            lv_problem_rectification.setAdapter(new MyAdapter());
        }

        // At process "2", the save bar, the signature area and edit rights go only to the listed
        // responsible user whose id matches the stored user_id. The ids are compared as strings.
        // isOwner is only ever set to true here, never reset, within the life of this screen.
        if (!rectification_responsible_user.isEmpty() && check_process.equals("2")) {
            List<String> people = new ArrayList<String>();
            for (int i = 0; i < rectification_responsible_user.size(); i++) {
                people.add(rectification_responsible_user.get(i).user_name);
                String useid = rectification_responsible_user.get(i).user_id + "";
                String zid = SpUtils.getInstance(context).getString("user_id", "");
                if (zid.equals(useid)) {
                    ll_save.setVisibility(View.VISIBLE);
                    ll_my_sign.setVisibility(View.VISIBLE);
                    isOwner = true;
                }
            }
            lv_people.setVisibility(View.VISIBLE);
            lv_people.setAdapter(new MyPeopleAdapter(context, people));

        } else if (check_process.equals("2")) {//待回复且没有责任人时显示提交按钮与签名

            isOwner = true;
            ll_save.setVisibility(View.VISIBLE);
            ll_my_sign.setVisibility(View.VISIBLE);

        } else if(!rectification_responsible_user.isEmpty()) {
            List<String> people = new ArrayList<String>();
            for (int i = 0; i < rectification_responsible_user.size(); i++) {
                people.add(rectification_responsible_user.get(i).user_name);
            }
            lv_people.setVisibility(View.VISIBLE);
            lv_people.setAdapter(new MyPeopleAdapter(context, people));
        }
        // Reset to the top after content is filled in, since list heights change the scroll range.
        scroll_view.smoothScrollTo(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A successful signing returns a local file path in the "path" extra. It is uploaded
            // straight away.
            case TO_SIGN:
                if (resultCode == RESULT_OK) {
                    picPath = data.getStringExtra("path");
                    addSignatureNet();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        netData();
    }

    class MyUnitAdapter extends MyBaseAdapter {

        private LayoutInflater inflate = LayoutInflater.from(context);

        @Override
        public int getNum() {
            return units.size();
        }

        @Override
        public View getContenView(int position, View convertView, ViewGroup parent) {

            View inflate2 = inflate.inflate(R.layout.item_lv_unit_send_rectification, null);
            ViewHolder holder = new ViewHolder(inflate2);


            holder.tv_unit_name.setText(units.get(position));
            return inflate2;
        }

        class ViewHolder {
            private TextView tv_unit_name;

            public ViewHolder(View view) {
                tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
            }
        }

    }

    class MyPeopleAdapter extends BaseListAdapter<String> {

        public MyPeopleAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv_right, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView
                        .findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String item = list.get(position);
            holder.tv.setText(item);

            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    class MyAdapter extends MyBaseAdapter {

        private LayoutInflater inflate = LayoutInflater.from(context);

        @Override
        public int getNum() {
            // Called only after questionListsBeen is loaded, since the adapter is set in initData.
            return questionListsBeen.size();
        }

        @Override
        public View getContenView(int position, View convertView, ViewGroup parent) {

            View inflate2 = inflate.inflate(R.layout.item_lv_record_newpatrolaty, null);
            ViewHolder holder = new ViewHolder(inflate2);

            holder.tv_title.setText("记录" + (position + 1));
            holder.tv_content.setText(questionListsBeen.get(position).getNode_name());
            // The failed marker shows only for records with at least one failing item. The
            // holder's default VISIBLE is always overwritten here.
            if(questionListsBeen.get(position).not_rectification_item_count>0){
                holder.iv_bhg.setVisibility(View.VISIBLE);
            }else {
                holder.iv_bhg.setVisibility(View.GONE);
            }
            return inflate2;
        }

        class ViewHolder {
            private TextView tv_title;
            private TextView tv_content;
            private ImageView iv_bhg;

            public ViewHolder(View view) {
                tv_title = (TextView) view.findViewById(R.id.tv_title_lv_add_patrol);
                tv_content = (TextView) view.findViewById(R.id.tv_content_lv_add_patrol);
                iv_bhg = (ImageView) view.findViewById(R.id.iv_bhg);
                iv_bhg.setVisibility(View.VISIBLE);
            }
        }

    }





    /*********************签字功能*****************/
    private final int TO_SIGN = 6;//创建签名的请求码
    private String picPath = "";//签名的本地文件路径
    private int sign_type = 3;//签名类型

    /**
     * 获取已有签名,没有则跳转到制作签名画面...手写
     */
    private void getSignature() {
        // Looks up the user's stored signature first. On a request failure or an empty signature
        // URL, the user is sent to draw a new one, with the result returned through TO_SIGN.
        String token = SpUtils.getInstance(context).getString("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                UtilLog.e("tag", arg0.result.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(arg0.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as the string "200". Any other code shows a toast. A
                    // JSON parse error is only logged, and the user sees nothing.
                    if (errcode.equals("200")) {
                        final SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                        final HttpUtils httpUtils = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        } else {
                            // A fixed local path is used. Any old file there is deleted first, so
                            // the download starts from an empty target and not from an earlier
                            // signature.
                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/新增检查签名.png";
                            File f = new File(picPath);
                            if (f.exists()) {
                                f.delete();
                            }
                            httpUtils
                                    .download(
                                            signatureInfo.getSignature(),
                                            picPath, true,
                                            false,
                                            new RequestCallBack<File>() {

                                                @Override
                                                public void onLoading(long total,
                                                                      long current,
                                                                      boolean isUploading) {
                                                }

                                                @Override
                                                public void onSuccess(
                                                        ResponseInfo<File> responseInfo) {//下载成功调用
                                                    // The downloaded stored signature is uploaded to
                                                    // this check the same way as a freshly drawn one.
                                                    addSignatureNet();
                                                }

                                                @Override
                                                public void onStart() {
                                                }

                                                @Override
                                                public void onFailure(
                                                        HttpException error,
                                                        String msg) {

                                                    Log.e("TAG",
                                                            "BaseSignatureManage下载失败==");
                                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                                    startActivityForResult(intent, TO_SIGN);
                                                    // picPath is cleared so the submit check keeps
                                                    // requiring a signature until signing succeeds.
                                                    picPath="";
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

    /**
     * 上传签名
     */
    private void addSignatureNet() {
        // picPath must be a local file path here. It is sent as the multipart "sign" file together
        // with the check id and sign_type 3.
        loadStart();
        netHttpIP = new AddRecodNet(new MyCallBack<AddSccSignatureEntity>() {
            @Override
            public void onMySucess(AddSccSignatureEntity bean) {
                loadSuccess();
                iv_intent_sign.setVisibility(View.GONE);
                // The local file is shown instead of refetching it from the server.
                String uri = "file://" + picPath;
                ImageLoader.getInstance().displayImage(uri, iv_sign);
                // Posted so the scroll happens after layout has taken in the new image height.
                scroll_view.post(new Runnable() {
                    @Override
                    public void run() {
                        scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                loadSuccess();
                ToastUtils.shortgmsg(context, "异常" + msg);
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(this).get("token", null);
        params.addHeader("Authorization", token);
        params.addBodyParameter("sign", new File(picPath));
        params.addBodyParameter("safety_common_check_id", safety_common_check_id);
        params.addBodyParameter("sign_type", sign_type + "");
        netHttpIP.request(params, ConstantUtils.addSccSignature, HttpRequest.HttpMethod.POST);
    }

}
