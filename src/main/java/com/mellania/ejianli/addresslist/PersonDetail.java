/*
 * Shows another user's profile: it fetches their details from the server by the user id passed in
 * the Intent, then fills in the avatar, name, title, unit, a five-star rating and the friend
 * buttons. onCreate runs the setup steps in a fixed order, and getData fills otherUserInfo, which
 * every later click handler reads. Clicks open chat, evaluation history, project history, detail
 * and report screens, or call the add-friend and delete-friend actions. A popup shows a QR code;
 * createCode draws it from an encrypted link with a logo pasted into its centre.
 */
package com.mellania.ejianli.addresslist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellania.R;
import com.mellania.ejianli.base.details.mypager.OtherPersonalInfo;
import com.mellania.ejianli.bean.OtherUserInfo;
import com.mellania.ejianli.bean.UserInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.HistoricalEvaluation;
import com.mellania.ejianli.ui.PersonBanzuDetailsActivity;
import com.mellania.ejianli.ui.feedback.FeedBackVersionActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.util.DesUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the buttons and rows set up in initClick, and routes
 * each click by view id in onClick.
 */
public class PersonDetail extends BaseActivity implements View.OnClickListener {
    /**
     * Half the side length, in pixels, of the square logo drawn in the middle of the QR code, so
     * the logo is 60 by 60.
     */
    private static final int IMAGE_HALFWIDTH = 30;
    /**
     * Id of the user being shown; it comes from the "otherUserId" extra and is used in the fetch
     * URL, the detail screen and the QR link.
     */
    private String otherUserId;
    private String token;
    private CircleImageView cv_head_icon_person_detail;
    private TextView tv_other_username_person_detail;
    private TextView tv_other_usertype_person_detail;
    private TextView tv_company_name_person_detail;

    /**
     * Parsed server response; it stays null until getData succeeds with errcode "200".
     */
    private OtherUserInfo otherUserInfo;
    private LinearLayout ll_starts;
    private ImageView other_user_start1;
    private ImageView other_user_start2;
    private ImageView other_user_start3;
    private ImageView other_user_start4;
    private ImageView other_user_start5;
    private RelativeLayout rl_history_evaluate;
    private RelativeLayout rl_history_project;

    private Button btn_sendmessage_person_detail;
    private Button btn_addfriend_person_detail;
    private Button btn_deletefriends_person_detail;
    private LocalBroadcastManager broadcastManager;
    private RelativeLayout rl_personal_msg_evaluate;
    private RelativeLayout rl_detail;
    private TextView tv_appraise_score;
    /**
     * The QR popup, kept so that showPopupWindow does not open a second one while it is showing.
     */
    private PopupWindow pw;
    /**
     * Kept for the popup and window-dimming code, which runs inside listeners where this would not
     * be the activity.
     */
    private Activity activity = this;
    private String userid;
    private TextView tv_qrcode;
    private String card_id;
    private ImageView iv_qrcode;
    /**
     * Defaults to true, so the personal-info row is hidden unless the caller passes false.
     */
    private boolean isHidePersonInfo = true;
    private UserInfo userinfo;
    /**
     * Taken from the Intent and forwarded to the detail screen; the QR link reads a separate value
     * from SpUtils.
     */
    private String project_group_id;
    private TextView other_personnal_details_qrcode;

    /**
     * The order matters: fetchIntent must run before initData and getData, which read
     * isHidePersonInfo and otherUserId. initView must run before initClick and initData, which use
     * the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_person_detail);
        setBaseTitle("详细资料");
        ViewUtils.inject(this, this);
        fetchIntent();
        initView();
        initData();
        initClick();
        getData();
        setRight1Text("举报");
    }

    /**
     * The right title-bar action opens the feedback screen as a report, with feedbackType "1" and
     * the report title.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(this, FeedBackVersionActivity.class);
        intent.putExtra("title","举报");
        intent.putExtra("feedbackType", "1");
        startActivity(intent);
    }

    /**
     * Looks up every view from the layout set in onCreate; the star images keep their layout
     * drawable until getData swaps some of them.
     */
    private void initView() {
        other_personnal_details_qrcode = (TextView) findViewById(R.id.other_personnal_details_qrcode);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        cv_head_icon_person_detail = (CircleImageView) findViewById(R.id.cv_head_icon_person_detail);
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
        rl_personal_msg_evaluate = (RelativeLayout) findViewById(R.id.rl_personal_msg_evaluate);
        rl_history_evaluate = (RelativeLayout) findViewById(R.id.rl_history_evaluate);
        rl_history_project = (RelativeLayout) findViewById(R.id.rl_history_project);
        btn_sendmessage_person_detail = (Button) findViewById(R.id.btn_sendmessage_person_detail);
        btn_addfriend_person_detail = (Button) findViewById(R.id.btn_addfriend_person_detail);
        btn_deletefriends_person_detail = (Button) findViewById(R.id.btn_deletefriends_person_detail);
        rl_personal_msg_evaluate = (RelativeLayout) findViewById(R.id.rl_personal_msg_evaluate);
        rl_detail = (RelativeLayout) findViewById(R.id.rl_detail);
    }

    /**
     * Wires the buttons, history rows and QR text to onClick; only the detail row gets its own
     * listener.
     */
    private void initClick() {
        btn_deletefriends_person_detail.setOnClickListener(this);
        btn_sendmessage_person_detail.setOnClickListener(this);
        btn_addfriend_person_detail.setOnClickListener(this);
        rl_history_evaluate.setOnClickListener(this);
        rl_history_project.setOnClickListener(this);
        rl_personal_msg_evaluate.setOnClickListener(this);
        other_personnal_details_qrcode.setOnClickListener(this);
        //详情界面
        rl_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both the group id from the Intent and the shown user's id to the group
                // detail screen.
                Intent intent = new Intent(context, PersonBanzuDetailsActivity.class);
                intent.putExtra("project_group_id",project_group_id);
                intent.putExtra("user_id", otherUserId);
                startActivity(intent);
            }
        });
    }

    /**
     * Missing extras leave otherUserId, card_id and project_group_id null, while isHidePersonInfo
     * keeps its true default.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        otherUserId = intent.getStringExtra("otherUserId");
        card_id = intent.getStringExtra("card_id");
        isHidePersonInfo = intent.getBooleanExtra("isHidePersonInfo", isHidePersonInfo);
        project_group_id = intent.getStringExtra("project_group_id");
    }

    /**
     * Shows or hides the personal-info row once, before any data arrives.
     */
    private void initData() {
        if (isHidePersonInfo) {
            rl_personal_msg_evaluate.setVisibility(View.GONE);
        } else {
            rl_personal_msg_evaluate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the user's profile with the stored token in the Authorization header and updates
     * the screen from the JSON reply; on network failure the no-network state is shown, and
     * onReloadClick calls this again.
     */
    private void getData() {
        loadStart();
        final String url = ConstantUtils.getOtherUser + "/" + otherUserId;
        // Reads the token from SpUtils each time, so a retry picks up a token saved since the last
        // attempt.
        token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                // Switches the base activity to its no-network view, which offers reload through
                // onReloadClick.
                loadNonet();
                ToastUtils.shortgmsg(context, "网络连接异常，请检查网络是否可用?");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // Loading ends before parsing, so a reply with another errcode then switches to
                // the no-network view instead.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    // Only errcode "200" fills the screen; any other code is shown to the user as
                    // a network error.
                    if (errcode.equals("200")) {

                        // The full reply is parsed into OtherUserInfo; name, picture, title, unit,
                        // score, friend flag and ids are all read from msg.user.
                        otherUserInfo = JsonUtils.ToGson(responseInfo.result, OtherUserInfo.class);
                        BitmapUtils bitmapUtils = new BitmapUtils(context);
                        bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);// 加载默认图片原始
                        bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);// 加载失败默认图片
                        bitmapUtils.display(cv_head_icon_person_detail, otherUserInfo.getMsg().getUser().getUser_pic());
                        tv_other_username_person_detail.setText(otherUserInfo.getMsg().getUser().getName());
                        tv_other_usertype_person_detail.setText(otherUserInfo.getMsg().getUser().getTitle());
                        tv_company_name_person_detail.setText(otherUserInfo.getMsg().getUser().getUnit_name());
                        //评价信息
                        float appraise_score = otherUserInfo.getMsg().getUser().getAppraise_score();

                        // Rounds the score to the nearest star: for example 3.2 falls in the 2.5
                        // to 3.5 branch and lights stars 1 to 3, and 4.5 through 5.0 lights all
                        // five. A score of 0, below 0 or above 5.0 matches no branch, so every
                        // star keeps its default image.
                        if (appraise_score != 0 && ((double) appraise_score) > 0 && ((double) appraise_score) < 1.5) {
                            other_user_start1.setImageResource(R.drawable.employee_start2);

                        } else if (((double) appraise_score) >= 1.5 && ((double) appraise_score) < (2.5)) {
                            other_user_start1.setImageResource(R.drawable.employee_start2);
                            other_user_start2.setImageResource(R.drawable.employee_start2);
                        } else if (((double) appraise_score) >= (2.5) && ((double) appraise_score) < 3.5) {
                            other_user_start1.setImageResource(R.drawable.employee_start2);
                            other_user_start2.setImageResource(R.drawable.employee_start2);
                            other_user_start3.setImageResource(R.drawable.employee_start2);
                        } else if (((double) appraise_score) >= 3.5 && ((double) appraise_score) < (4.5)) {
                            other_user_start1.setImageResource(R.drawable.employee_start2);
                            other_user_start2.setImageResource(R.drawable.employee_start2);
                            other_user_start3.setImageResource(R.drawable.employee_start2);
                            other_user_start4.setImageResource(R.drawable.employee_start2);
                        } else if (((double) appraise_score) >= 4.5 && (appraise_score) <= (5.0)) {
                            other_user_start1.setImageResource(R.drawable.employee_start2);
                            other_user_start2.setImageResource(R.drawable.employee_start2);
                            other_user_start3.setImageResource(R.drawable.employee_start2);
                            other_user_start4.setImageResource(R.drawable.employee_start2);
                            other_user_start5.setImageResource(R.drawable.employee_start2);
                        }
                        // The raw float is shown as text, so 4.0 appears as "4.0".
                        tv_appraise_score.setText(appraise_score + "");

                        //判断是否我的好友
                        String friend = Integer.toString(otherUserInfo.getMsg().getUser().getIs_friend());
                        // 判断此用户是否登录用户
                        if (SpUtils.getInstance(context).getString("user_id", "").equals(otherUserInfo.getMsg().getUser().getUser_id() + "")) {
                            // When the shown user is the logged-in user (matched against the
                            // "user_id" stored in SpUtils), no friend or chat button is offered.
                            btn_deletefriends_person_detail.setVisibility(View.GONE);
                            btn_sendmessage_person_detail.setVisibility(View.GONE);
                            btn_addfriend_person_detail.setVisibility(View.GONE);
                        } else {

                            // is_friend is turned into a string and compared with "1". A
                            // non-friend keeps only the add button, and a friend keeps
                            // send-message and delete.
                            if (!friend.equals("1")) {
                                btn_deletefriends_person_detail.setVisibility(View.GONE);
                                btn_sendmessage_person_detail.setVisibility(View.GONE);
                            } else {
                                btn_addfriend_person_detail.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Any errcode other than "200" is treated like a failed connection.
                        loadNonet();
                        ToastUtils.shortgmsg(context,
                                "网络连接异常，请检查网络是否可用?");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called from the no-network view; it repeats the whole fetch.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Every branch except the QR popup reads otherUserInfo, so these actions depend on getData
     * having succeeded first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_addfriend_person_detail:
                // The numeric user id from the reply, not the Intent extra, is sent as the contact
                // id.
                userid = Integer.toString(otherUserInfo.getMsg().getUser().getUser_id());
                addFriend(userid);
                break;
            case R.id.btn_deletefriends_person_detail:
                userid = Integer.toString(otherUserInfo.getMsg().getUser().getUser_id());
                deleteFriend(userid);
                break;
            case R.id.btn_sendmessage_person_detail:
                // The logged-in user's own profile JSON is read from SpUtils under "userinfo" to
                // give the chat screen a local name and picture. chatType 1 is passed along as is.
                userinfo = JsonUtils.ToGson(SpUtils.getInstance(context).get("userinfo", null), UserInfo.class);
                Intent intent = new Intent(this, ChatActivity2.class);
                intent.putExtra("userpic", otherUserInfo.getMsg().getUser().getUser_pic());
                intent.putExtra("username", otherUserInfo.getMsg().getUser().getName());
                intent.putExtra("userId", otherUserInfo.getMsg().getUser().getUser_id() + "");
                intent.putExtra("localname", userinfo.getMsg().getUser().getName());
                intent.putExtra("localurl", userinfo.getMsg().getUser().getUser_pic());
                intent.putExtra("chatType", 1);
                startActivity(intent);
                break;
            case R.id.rl_history_evaluate:
                Intent intent1 = new Intent(this, HistoricalEvaluation.class);
                intent1.putExtra("otheruserid", otherUserInfo.getMsg().getUser().getUser_id() + "");
                startActivity(intent1);
                break;
            case R.id.rl_history_project:
                Intent intent2 = new Intent(this, OtherHistoryProject.class);
                intent2.putExtra("otherUserId", otherUserInfo.getMsg().getUser().getUser_id() + "");
                startActivity(intent2);
                break;

            case R.id.rl_personal_msg_evaluate:
                // Users whose level is "10" open the unit detail screen by unit_id with display
                // and clickable set to "0"; everyone else opens the personal info screen with the
                // Intent's user id and card_id.
                if (otherUserInfo.getMsg().getUser().getLevel().equals("10")) {
                    Intent intent4 = new Intent(this, CompanyUserDetail.class);
                    intent4.putExtra("display", "0");
                    intent4.putExtra("clickable", "0");
                    intent4.putExtra("unit_id", otherUserInfo.getMsg().getUser().getUnit_id() + "");
                    startActivity(intent4);
                } else {
                    Intent intent3 = new Intent(this, OtherPersonalInfo.class);
                    intent3.putExtra("otherUserId", otherUserId);
                    intent3.putExtra("card_id", card_id);
                    startActivity(intent3);
                }
                break;
            case R.id.other_personnal_details_qrcode:
                showPopupWindow();
                break;

            default:
                break;
        }
    }

    /*删除好友*/
    private void deleteFriend(String friendid) {
        // Sends an authorised DELETE for the friend id. Only errcode "200" has an effect; failures
        // and other codes are only logged or ignored.
        token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.deletefriend + "/" + friendid;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "删除成功");
                        // The local "action_contact_changed" broadcast lets receivers in this app
                        // refresh their contact lists before this screen closes.
                        broadcastManager = LocalBroadcastManager.getInstance(context);
                        Intent intent = new Intent("action_contact_changed");
                        broadcastManager.sendBroadcast(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*弹出二维码弹窗*/
    private void showPopupWindow() {
        // Builds a new popup only when none is showing. It contains a QR code for this user's
        // link, centred on the decor view, and the window behind it is dimmed to 0.2 alpha.
        if (pw == null || !pw.isShowing()) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.qr_popupwindow, null);
            // This local value comes from SpUtils and hides the Intent-provided field of the same
            // name, so the QR link uses the stored group id.
            String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
            String createdetail = createUserQRLink(otherUserId, project_group_id);
            Bitmap bitmap = createCode(createdetail, R.drawable.dhytlogo, BarcodeFormat.QR_CODE);
            ImageView imageview = (ImageView) contentView.findViewById(R.id.imageview);
            imageview.setImageBitmap(bitmap);
            pw = new PopupWindow(activity);
            pw.setWidth(400);
            pw.setHeight(400);
            pw.setContentView(contentView);
            pw.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable together with focusable and outside-touchable lets a tap
            // outside the popup or the back key dismiss it.
            pw.setBackgroundDrawable(new BitmapDrawable());
            pw.setFocusable(true);
            pw.setOutsideTouchable(true);

            View root = getWindow().getDecorView();
            pw.showAtLocation(root, Gravity.CENTER, 0, 0);
            // Dimming happens after showing; the dismiss listener below resets alpha to 1 so the
            // activity does not stay dark.
            backgroundAlpha(0.2f);
            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow()
                            .getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
            });
        }
    }

    /**
     * 设置背景灰色
     *
     * @param alpha
     */
    public void backgroundAlpha(float alpha) {
        // Changes the alpha of the whole activity window; 1 is fully opaque, and 0.2 is what the
        // QR popup uses.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Builds a query-style string such as user_id=42&project_group_id=7, DES-encrypts it with
     * DesUtils and appends the cipher text to a fixed link prefix, so the QR code does not show
     * the ids in plain text.
     */
    private String createUserQRLink(String user_id, String project_group_id) {
        StringBuilder appendStr = new StringBuilder();
        appendStr.append("user_id=").append(user_id).append("&project_group_id=").append(project_group_id);
        String encryptDES = DesUtils.encryptDES(appendStr.toString(), "YOUR_KEY");
        return "http://www.qrlink.example/show/" + encryptDES;
    }

    /**
     * Encodes str in the given barcode format at 400 by 400 as UTF-8, draws black and white
     * modules into an ARGB bitmap, and replaces the centre square with the logo scaled to 60 by
     * 60.
     */
    public Bitmap createCode(String str, int logoId, BarcodeFormat type) {
        Matrix m = new Matrix();
        // Falls back to the application context when the base activity's context is not set yet,
        // because the logo is loaded through its resources.
        if (context == null) {
            context = getApplicationContext();
        }
        Bitmap logoBitmap = ((BitmapDrawable) context.getResources()
                .getDrawable(logoId)).getBitmap();
        // Scales the logo so that both sides become 2 * IMAGE_HALFWIDTH; for example, a 120 by 90
        // logo gets sx 0.5 and sy about 0.667 and comes out 60 by 60.
        float sx = (float) 2 * IMAGE_HALFWIDTH / logoBitmap.getWidth();
        float sy = (float) 2 * IMAGE_HALFWIDTH / logoBitmap.getHeight();
        m.setScale(sx, sy);// 设置缩放信息
        // 将logo图片按martix设置的信息缩放
        Bitmap scaleLogoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0,
                logoBitmap.getWidth(), logoBitmap.getHeight(), m, false);

        // MultiFormatWriter多格式写入，这是一个工厂类，里面有一个encode方法，通过指定二进制编码格式来对一个字符串进行编码
        MultiFormatWriter writer = new MultiFormatWriter();
        Bitmap map = null;
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = null;
        try { // 参数顺序分别为：编码内容，编码类型，生成图片宽度，生成图片高度，设置参数
            // Width and height are requested as 400, so with a 400 by 400 matrix the centre point
            // is at 200,200.
            matrix = writer.encode(str, type, 400, 400, hst);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // The loops take their size from the returned matrix, not from the 400 requested, so the
        // bitmap matches the encoded result.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int halfW = width / 2;
        int halfH = height / 2;
        int[] pixels = new int[width * height];// 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息

        for (int y = 0; y < height; y++) {// 从行开始迭代矩阵
            for (int x = 0; x < width; x++) {// 迭代列
                // The bounds are strict: with halfW 200, x runs from 171 to 229, and the logo is
                // read at x minus 170, so columns 1 to 59 of the 60-pixel logo are drawn.
                if (x > halfW - IMAGE_HALFWIDTH
                        && x < halfW + IMAGE_HALFWIDTH
                        && y > halfH - IMAGE_HALFWIDTH
                        && y < halfH + IMAGE_HALFWIDTH) {// 该位置用于存放图片信息
                    // 记录图片每个像素信息
                    pixels[y * width + x] = scaleLogoBitmap.getPixel(x
                            - halfW + IMAGE_HALFWIDTH, y - halfH
                            + IMAGE_HALFWIDTH);

                } else {
                    // Modules outside the logo square become opaque black when set and opaque
                    // white otherwise.
                    if (matrix.get(x, y)) {// 如果有黑块点，记录信息
                        pixels[y * width + x] = 0xff000000;// 记录黑块信息
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
        }
        // ARGB_8888 keeps the logo's colours and alpha when the pixel array is copied in row by
        // row.
        map = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 通过像素数组生成bitmap,具体参考api
        map.setPixels(pixels, 0, width, 0, 0, width, height);
        return map;
    }

    /*添加好友*/
    private void addFriend(String name) {
        // The parameter holds the user id passed from onClick, and it is sent as the contact name
        // together with a fixed greeting.
        final String usname = name;
        final Dialog progressDialog;
        final String addMessage = "加个好友吧";

        progressDialog = Util.createProgressDialog(activity, "正在添加...");
        progressDialog.show();
        /**
         * 此方法必须放在子线程中运行
         */
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Returns true once the request is sent; a HyphenateException makes the result
                    // false instead of crashing the task.
                    EMClient.getInstance().contactManager().addContact(usname + "", addMessage);
                    return true;
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Runs on the UI thread: it closes the progress dialog from before the task and
                // reports whether the request was sent.
                progressDialog.dismiss();
                if (result) {
                    ToastUtils.shortgmsg(context, "请求已发送");
                } else {
                    ToastUtils.shortgmsg(context, "请求发送失败");
                }
            }
        }.execute();
    }
}
