package com.mellania.ejianli.addresslist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.base.details.mypager.OtherPersonalInfo;
import com.mellania.ejianli.bean.UserInfo;
import com.mellania.ejianli.bean.UserInfoByPhone;
import com.mellania.ejianli.db.UserDao;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人详情界面
 */
public class PersonDetailByPhone extends BaseActivity implements
        View.OnClickListener {
    /**
     * Shows another user's profile fetched by the "otherUserId" extra; which action buttons stay
     * visible depends on the is_friend value in the response.
     */
    private LinearLayout ll_content;
    private TextView tv_qrcode;
    private ImageView cv_head_icon_person_detail;
    private TextView tv_other_username_person_detail;
    private TextView tv_other_usertype_person_detail;
    private TextView tv_company_name_person_detail;
    private LinearLayout ll_starts;
    private ImageView other_user_start1;
    private ImageView other_user_start2;
    private ImageView other_user_start3;
    private ImageView other_user_start4;
    private ImageView other_user_start5;
    private TextView tv_appraise_score;
    private RelativeLayout rl_personal_msg;
    private RelativeLayout rl_history_evaluate;
    private RelativeLayout rl_history_project;
    private Button btn_sendmessage_person_detail;
    private Button btn_addfriend_person_detail;
    private Button btn_deletefriends_person_detail;
    private UserInfo userinfo;
    private UserInfoByPhone userInfoByPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_person_detail_by_phone);
        bindViews();
        bindListener();
        initData();
        getData();
    }


    // 初始化数据
    private void initData() {
        setBaseTitle("详细资料");
    }

    // 为控件绑定监听
    private void bindListener() {
        btn_deletefriends_person_detail.setOnClickListener(this);
        btn_sendmessage_person_detail.setOnClickListener(this);
        btn_addfriend_person_detail.setOnClickListener(this);
        rl_history_evaluate.setOnClickListener(this);
        rl_history_project.setOnClickListener(this);
        rl_personal_msg.setOnClickListener(this);
    }

    // 关联控件
    private void bindViews() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_qrcode = (TextView) findViewById(R.id.tv_qrcode);
        cv_head_icon_person_detail = (ImageView) findViewById(R.id.cv_head_icon_person_detail);
        tv_other_username_person_detail = (TextView) findViewById(R.id.tv_other_username_person_detail);
        tv_other_usertype_person_detail = (TextView) findViewById(R.id.tv_other_usertype_person_detail);
        tv_company_name_person_detail = (TextView) findViewById(R.id.tv_company_name_person_detail);
        ll_starts = (LinearLayout) findViewById(R.id.ll_starts);
        other_user_start1 = (ImageView) findViewById(R.id.other_user_start1);
        other_user_start2 = (ImageView) findViewById(R.id.other_user_start2);
        other_user_start3 = (ImageView) findViewById(R.id.other_user_start3);
        other_user_start4 = (ImageView) findViewById(R.id.other_user_start4);
        other_user_start5 = (ImageView) findViewById(R.id.other_user_start5);
        tv_appraise_score = (TextView) findViewById(R.id.tv_appraise_score);
        rl_personal_msg = (RelativeLayout) findViewById(R.id.rl_personal_msg);
        rl_history_evaluate = (RelativeLayout) findViewById(R.id.rl_history_evaluate);
        rl_history_project = (RelativeLayout) findViewById(R.id.rl_history_project);
        btn_sendmessage_person_detail = (Button) findViewById(R.id.btn_sendmessage_person_detail);
        btn_addfriend_person_detail = (Button) findViewById(R.id.btn_addfriend_person_detail);
        btn_deletefriends_person_detail = (Button) findViewById(R.id.btn_deletefriends_person_detail);
    }


    private void getData() {
        // The caller must put "otherUserId" in the intent; it becomes the last path segment of the
        // request URL.
        String url = ConstantUtils.getfriendurl + "/" + getIntent().getStringExtra("otherUserId");
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Starts the loading state; every callback path ends it with loadNonet, loadSuccess or
        // loadNoData.
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String result) {
                UtilLog.e("tag", result.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                UtilLog.e("tag", result.result.toString());
                // The loading state is cleared before parsing, so a non-200 errcode later switches
                // it to loadNoData.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    // On "200" msg holds the user JSON; otherwise it holds the text shown in the
                    // toast below.
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        userInfoByPhone = JsonUtils.ToGson(msg, UserInfoByPhone.class);

                        BitmapUtils util = new BitmapUtils(context, "", 0.5f,
                                6 * 1024 * 1024);
                        // Shown in the avatar view when user_pic cannot be loaded.
                        util.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
                        util.display(cv_head_icon_person_detail,
                                userInfoByPhone.user.user_pic);

                        tv_other_username_person_detail
                                .setText(userInfoByPhone.user.name);
                        tv_other_usertype_person_detail
                                .setText(userInfoByPhone.user.title);
                        tv_company_name_person_detail
                                .setText(userInfoByPhone.user.unit_name);

                        // Lit stars equal the whole part of the score, but any score between 0 and
                        // 1 still lights one: 3.7 lights 3 and 0.4 lights 1. A score of 0, a
                        // negative score or one above 5.0 matches no lit branch, so all five keep
                        // their layout image.
                        float appraise_score = userInfoByPhone.user.appraise_score;
                        if (appraise_score == 0) {

                        } else if (appraise_score > 0
                                && appraise_score < 1.0f) {
                            other_user_start1
                                    .setImageResource(R.drawable.employee_start2);
                        } else if (appraise_score >= 1.0f
                                && appraise_score < 2.0f) {
                            other_user_start1.setImageResource(R.drawable.employee_start2);
                        } else if (appraise_score >= 2.0f
                                && appraise_score < 3.0f) {
                            other_user_start1.setImageResource(R.drawable.employee_start2);
                            other_user_start2.setImageResource(R.drawable.employee_start2);

                        } else if (appraise_score >= 3.0f
                                && appraise_score < 4.0f) {
                            other_user_start1.setImageResource(R.drawable.employee_start2);
                            other_user_start2.setImageResource(R.drawable.employee_start2);
                            other_user_start3.setImageResource(R.drawable.employee_start2);
                        } else if (appraise_score >= 4.0f
                                && appraise_score < 5.0f) {
                            other_user_start1.setImageResource(R.drawable.employee_start2);
                            other_user_start2.setImageResource(R.drawable.employee_start2);
                            other_user_start3.setImageResource(R.drawable.employee_start2);
                            other_user_start4.setImageResource(R.drawable.employee_start2);
                        } else if (appraise_score == 5.0f) {
                            other_user_start1.setImageResource(R.drawable.employee_start2);
                            other_user_start2.setImageResource(R.drawable.employee_start2);
                            other_user_start3.setImageResource(R.drawable.employee_start2);
                            other_user_start4.setImageResource(R.drawable.employee_start2);
                            other_user_start5.setImageResource(R.drawable.employee_start2);
                        }


                        // Float concatenation keeps the decimal, so a score of 4 shows as "4.0".
                        tv_appraise_score.setText("" + appraise_score);
                        String is_friend = Integer.toString(userInfoByPhone.user.is_friend);
                        // Friends keep send and delete but lose add; anyone else only keeps add.
                        if (is_friend.equals("1")) {
                            btn_addfriend_person_detail.setVisibility(View.GONE);
                        } else {
                            btn_deletefriends_person_detail.setVisibility(View.GONE);
                            btn_sendmessage_person_detail.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every case except the first reads userInfoByPhone, which is set only after a "200"
        // response.
        switch (v.getId()) {
            case R.id.btn_sendmessage_person_detail:
                // The local user's own name and avatar come from the stored "userinfo" JSON, not
                // from this response.
                String result = SpUtils.getInstance(context).get("userinfo", null);
                userinfo = JsonUtils.ToGson(result, UserInfo.class);
                Intent intent = new Intent(this, ChatActivity2.class);
                intent.putExtra("userpic", userInfoByPhone.user.user_pic);
                intent.putExtra("username", userInfoByPhone.user.name);
                intent.putExtra("userId", "" + userInfoByPhone.user.user_id);
                intent.putExtra("localname", userinfo.getMsg().getUser().getName());
                intent.putExtra("localurl", userinfo.getMsg().getUser().getUser_pic());
                intent.putExtra("chatType", 1);
                startActivity(intent);
                break;
            case R.id.rl_personal_msg:
                // Level "10" opens the unit's detail by unit_id; every other level opens the
                // personal card by user_id.
                if (userInfoByPhone.user.level.equals("10")) {
                    Intent cuIntent = new Intent(this, CompanyUserDetail.class);
                    cuIntent.putExtra("display", "0");
                    cuIntent.putExtra("clickable", "0");
                    cuIntent.putExtra("unit_id", ""+userInfoByPhone.user.unit_id);
                    startActivity(cuIntent);
                } else {
                    Intent otherPersonalInfoIntent = new Intent(this, OtherPersonalInfo.class);
                    otherPersonalInfoIntent.putExtra("otherUserId", "" + userInfoByPhone.user.user_id);
                    otherPersonalInfoIntent.putExtra("card_id", "1");
                    startActivity(otherPersonalInfoIntent);
                }
                break;
            case R.id.rl_history_evaluate:
                // Reuses the intent declared in the send-message case; the switch shares one
                // scope, so it must be assigned here before use.
                intent = new Intent(this, HistoryEvaluate.class);
                // HistoryEvaluate reads the lowercase key "otheruserid", unlike the other screens.
                intent.putExtra("otheruserid", "" + userInfoByPhone.user.user_id);
                startActivity(intent);
                break;
            case R.id.rl_history_project:
                Intent hprIntent = new Intent(this, OtherHistoryProject.class);
                hprIntent.putExtra("otherUserId", "" + userInfoByPhone.user.user_id);
                startActivity(hprIntent);
                break;
            case R.id.btn_addfriend_person_detail:
                addFriend(Integer.toString(userInfoByPhone.user.user_id));
                break;
        }
    }
    /**
     * 添加好友
     */
    private void addFriend(final String userid) {
        try {
            // The contact request runs off the UI thread; a failure is toasted back on the UI
            // thread.
            new Thread(new Runnable() {
                public void run() {

                    try {
                        UtilLog.e("tag", "正在加好友...");
                        EMClient.getInstance().contactManager().addContact("" + userid, "加个好友吧");
                    } catch (final Exception e) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                String s = getResources().getString(R.string.Request_add_buddy_failure);
                                // Uses the application context because the activity may already
                                // have finished by the time a failure arrives.
                                ToastUtils.shortgmsg(getApplicationContext(), s + e.getMessage());
                            }
                        });
                    }
                }
            }).start();
            // The toast, the local save and finish() run right after the thread starts, without
            // waiting for the request result.
            ToastUtils.imgmsg(context, "申请已发送", true);

            UserDao dao = new UserDao(context.getApplicationContext());
            // Saves the requested user's id, avatar and name to the local UserDao.
            dao.addUser("" + userInfoByPhone.user.user_id, userInfoByPhone.user.user_pic, userInfoByPhone.user.name);
            finish();
        } catch (Exception e) {
            // Exceptions from starting the thread or saving are only logged; finish() is then
            // skipped.
            e.printStackTrace();
        }
    }

}
