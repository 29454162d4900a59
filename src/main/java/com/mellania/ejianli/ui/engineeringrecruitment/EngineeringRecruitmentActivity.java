package com.mellania.ejianli.ui.engineeringrecruitment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.FindO2OActivity;
import com.mellania.ejianli.ui.FindO2OActivitySupervisor;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce.EngineeringAnnounceActivity;
import com.mellania.ejianli.ui.engineeringrecruitment.recruitment.AnnouncementBidActivity;
import com.mellania.ejianli.ui.engineeringrecruitment.recruitment.RecruitmentMainActivity;
import com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment.SimpleRecruitmentMainActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTypeConstants;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: EngineeringRecruitmentActivity
 * @Description: 工程招标主页面
 */
public class EngineeringRecruitmentActivity extends BaseActivity {

    private RelativeLayout rl_top;
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_engineering_announce;
    private ImageView iv_announce_set;
    private ImageView iv_open_tender;
    private ImageView iv_simple_inquiry;
    private ImageView iv_bid_publicity;
    private ImageView iv_authorization_group;
    private ImageView iv_simple_recruitment;
    private View view_top;
    private RelativeLayout ll_engineering_announce;
    private String token;
    private String user_level;
    private boolean noShowTopTwo;
    private Window window;
    private String user_id;
    private String is_received = "0";
    private AlertDialog alertDialog;
    private ImageView iv_switch_background;
    private ImageView iv_switch_left;
    private ImageView iv_switch_right;
    private TextView tv_receive;
    // 用户属于招标组时为 true，传给下级页面
    private boolean add = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_engineering_recruitment, R.id.ll_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        // Only level "10" users get the announcement setting button and the extra fetch of the
        // receive flag. Every other level, including an empty stored level, goes straight to the
        // group check.
        if ("10".equals(user_level)) {
            iv_announce_set.setVisibility(View.VISIBLE);
            getData();
        } else {
            iv_announce_set.setVisibility(View.GONE);
            getAuth();
        }
        // noShowTopTwo comes from the starting intent and hides the announcement and tender
        // management entries. It is applied after the level branch, so it overrides nothing set
        // there.
        if (noShowTopTwo) {
            ll_engineering_announce.setVisibility(View.GONE);
            iv_open_tender.setVisibility(View.GONE);
        }
        browseRecordAdd("105");
    }

    private void fetchIntent() {
        // A missing user level is read as "", which takes the branch for users other than level
        // "10".
        user_level = SpUtils.getInstance(context).getString("userlevel", "");
        token = SpUtils.getInstance(context).getString("token", "");
        noShowTopTwo = getIntent().getBooleanExtra("noShowTopTwo", false);
    }

    private void bindViews() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_engineering_announce = (ImageView) findViewById(R.id.iv_engineering_announce);
        iv_announce_set = (ImageView) findViewById(R.id.iv_announce_set);
        iv_open_tender = (ImageView) findViewById(R.id.iv_open_tender);
        iv_simple_inquiry = (ImageView) findViewById(R.id.iv_simple_inquiry);
        iv_bid_publicity = (ImageView) findViewById(R.id.iv_bid_publicity);
        iv_authorization_group = (ImageView) findViewById(R.id.iv_authorization_group);
        iv_simple_recruitment = (ImageView) findViewById(R.id.iv_simple_recruitment);
        view_top = findViewById(R.id.view_top);
        // The spacer above the title bar is shown on the same API levels where onCreate makes the
        // status bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        ll_engineering_announce = (RelativeLayout) findViewById(R.id.ll_engineering_announce);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_engineering_announce.setOnClickListener(this);
        iv_announce_set.setOnClickListener(this);
        iv_open_tender.setOnClickListener(this);
        iv_simple_inquiry.setOnClickListener(this);
        iv_bid_publicity.setOnClickListener(this);
        iv_authorization_group.setOnClickListener(this);
        iv_simple_recruitment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_announce_set://公告设置 允许接收否
                showEnroll();
                break;
            case R.id.iv_authorization_group://授权组
                startActivity(new Intent(this, AuthorizationGroupActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_bid_publicity://中标公示
                startActivity(new Intent(this, AnnouncementBidActivity.class));
                break;
            case R.id.iv_engineering_announce://工程招标
                Intent intent = new Intent(this, EngineeringAnnounceActivity.class);
                // The three tender pages get the group flag from getAuth under the same "add" key.
                intent.putExtra("add", add);
                startActivity(intent);
                break;
            case R.id.iv_open_tender://招标管理
                Intent intent0 = new Intent(context, RecruitmentMainActivity.class);
                intent0.putExtra("add", add);
                startActivity( intent0 );
                break;
            case R.id.iv_simple_inquiry://指名询价
                startActivityO2O();
                break;
            case R.id.iv_simple_recruitment://简易招标
                Intent intent1 = new Intent(this, SimpleRecruitmentMainActivity.class);
                intent1.putExtra("add", add);
                startActivity(intent1);
                break;
        }
    }

    private void initTotal() {
        // A new dialog is built each time the setting is opened, and alertDialog always points at
        // the latest one.
        alertDialog = new AlertDialog.Builder(context).create();
        EditText editText = new EditText(context);
        alertDialog.setView(editText);
        // The dialog is shown before its window is changed. The width below is applied to the live
        // window, and showEnroll then replaces the content with its own layout.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        // 弹出框宽度为屏幕宽度减去 60dp
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        int dip = Util.dip2px(context, 60.0F);
        // For example, a 1080 px screen at 3x density gives 1080 - 180 = 900 px.
        params.width = width - dip;
        alertDialog.getWindow().setAttributes(params);
        window = alertDialog.getWindow();
    }

    private void showEnroll() {
        // window must come from initTotal before any findViewById here, because it is reassigned
        // on every call.
        initTotal();
        window.setContentView(R.layout.pw_announce_setting);
        final TextView submitView = (TextView) window.findViewById(R.id.tv_submit);
        ImageView closeView = (ImageView) window.findViewById(R.id.iv_close);
        tv_receive = window.findViewById(R.id.tv_receive);
        iv_switch_background = window.findViewById(R.id.iv_switch_background);
        iv_switch_left = window.findViewById(R.id.iv_switch_left);
        iv_switch_right = window.findViewById(R.id.iv_switch_right);
        RelativeLayout rl_switch = window.findViewById(R.id.rl_switch);
        //是否接收标记
        if ("1".equals(is_received)) {
            iv_switch_background.setBackgroundResource(R.drawable.open_set_icon);
            iv_switch_left.setVisibility(View.GONE);
            iv_switch_right.setVisibility(View.VISIBLE);
            tv_receive.setText("接收");
        } else {
            iv_switch_background.setBackgroundResource(R.drawable.close_set_icon);
            iv_switch_left.setVisibility(View.VISIBLE);
            iv_switch_right.setVisibility(View.GONE);
            tv_receive.setText("不接收");
        }
        rl_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch writes is_received at once, before submit. If the dialog is closed
                // without submitting, the changed value stays in the field, and the next dialog
                // opens showing it.
                if ("1".equals(is_received)) {
                    is_received = "0";
                    iv_switch_background.setBackgroundResource(R.drawable.close_set_icon);
                    iv_switch_left.setVisibility(View.VISIBLE);
                    iv_switch_right.setVisibility(View.GONE);
                    tv_receive.setText("不接收");
                } else {
                    is_received = "1";
                    iv_switch_background.setBackgroundResource(R.drawable.open_set_icon);
                    iv_switch_left.setVisibility(View.GONE);
                    iv_switch_right.setVisibility(View.VISIBLE);
                    tv_receive.setText("接收");
                }
            }
        });
        //提交
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNotice();
            }
        });
        //关闭弹出框
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The switch views are cleared when the dialog closes. Each new dialog finds them
                // again from its own layout.
                iv_switch_background = null;
                iv_switch_left = null;
                iv_switch_right = null;
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload repeats the same level branch as onCreate, so level "10" users fetch both the
        // receive flag and the group check again.
        if ("10".equals(user_level)) {
            getData();
        } else {
            getAuth();
        }
    }

    private void getData() {
        loadStart();
        String getTenAnnReceivedUnit = ConstantUtils.getTenAnnReceivedUnit;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, getTenAnnReceivedUnit, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getTenAnnReceivedUnit", responseInfo.result.toString());

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        JSONObject object = new JSONObject(msg);
                        is_received = object.getString("is_received");
                        user_id = object.getString("user_id");
                        // For level "10" users the two requests are chained: the receive setting
                        // loads first and then the group check runs. loadSuccess is only called in
                        // getAuth, so the loading state stays up until the second reply arrives.
                        getAuth();
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));

    }

    //权限问题
    private void getAuth() {
        String getTenderTeamUser = ConstantUtils.getTenderTeamUser;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, getTenderTeamUser, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getTenderTeamUser", responseInfo.result.toString());
                loadSuccess();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        MsgBean msgBean = JsonUtils.ToGson(msg,MsgBean.class);
                        // add becomes true only when msg parses to a bean with a non-empty user_id
                        // and a tender_team_id above zero. For example, "12" gives true, while "0"
                        // or an empty value gives false. Every other successful reply resets it to
                        // false.
                        if (msgBean!=null&&!StringUtil.isNullOrEmpty(msgBean.user_id)
                                &&!StringUtil.isNullOrEmpty(msgBean.tender_team_id)
                                &&Integer.parseInt(msgBean.tender_team_id)>0){
                            add = true;
                        }else {
                            add = false;
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void setNotice() {
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        //is_received	否	int	是否接收，0默认不接收，1接收
        String setTenAnnReceivedUnit = ConstantUtils.setTenAnnReceivedUnit;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Sends whatever the switch last left in is_received, which is "0" or "1". The server's
        // own value is only read in getData.
        params.addBodyParameter("is_received", is_received);
        httpUtils.send(HttpRequest.HttpMethod.POST, setTenAnnReceivedUnit, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getTenAnnReceivedUnit", responseInfo.result.toString());
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // On success the settings dialog closes. On an error code it stays open
                        // with the server message shown, so the user can submit again.
                        alertDialog.dismiss();
                        ToastUtils.shortgmsg(context, "设置成功！");
                    } else {
                        ToastUtils.shortgmsg(context, "" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 按用户级别和单位类型决定能否进入指名询价页面
    private void startActivityO2O() {
        // Both stored values are parsed as integers, so unit_type and userlevel must hold numbers
        // when this entry is tapped.
        int unitType = Integer.parseInt(SpUtils.getInstance(context).get("unit_type", null));
        int level = Integer.parseInt(SpUtils.getInstance(this).get("userlevel", null));
        // The level check runs first. A user at any other level gets the company-user message
        // whatever the unit type is.
        if (level != UserTypeConstants.LEVEL_DEVELOPER_COMPANY && level != UserTypeConstants.LEVEL_JINGLI && level != UserTypeConstants.LEVEL_ZONGJIAN) {
            ToastUtils.shortgmsg(context, "只有公司用户才能进入");
        } else {
            // City and project developer companies share one page, and supervision companies get
            // another. Any other unit type is refused.
            if (unitType == UserTypeConstants.DEVELOPER_CITY_COMPANY || unitType == UserTypeConstants.DEVELOPER_PROJECT_COMPANY) {
                startActivity(new Intent(this, FindO2OActivity.class));
            } else if (unitType == UserTypeConstants.SUPERVISION_COMPANY) {
                startActivity(new Intent(this, FindO2OActivitySupervisor.class));
            } else {
                ToastUtils.shortgmsg(context, "只有监理、城市、项目公司用户才能进入");
            }
        }
    }

    /**
     * This is filled from the msg text of the group reply. Only user_id and tender_team_id are
     * read when deciding add.
     */
    class MsgBean implements Serializable {
        public String unit_id;
        public String tender_team_id;
        public String is_admin;
        public String inser_time;
        public String user_id;

    }


}
