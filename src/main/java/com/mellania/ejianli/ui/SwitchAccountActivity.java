package com.mellania.ejianli.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.MainActivity;
import com.mellania.ejianli.bean.AccountProjectListBean;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.UserAccountBean;
import com.mellania.ejianli.bean.UserInfo;
import com.mellania.ejianli.ui.exitproject.AccountProjectPermissionActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.google.gson.Gson;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's other identities, read from the server, and lets each be switched to,
 * withdrawn, re-edited or deleted depending on its status. The current identity's name and unit
 * come from preferences and are shown in the header.
 */
public class SwitchAccountActivity extends BaseActivity {
    /**
     * Request code for the project-permission screen. onActivityResult acts only on this code with
     * RESULT_OK.
     */
    private static final int UPDATE_PROJECT = 1;
    private ImageView iv_back;
    private String token;
    private LinearLayout ll_more_account;
    private TextView tv_apply;
    /**
     * Starts empty rather than null, so the apply and delete handlers can walk it before the first
     * response arrives.
     */
    private List<UserAccountBean.AccountBean> accountBeanList = new ArrayList<>();
    private String unit_name;
    private String user_type_name;
    private TextView tv_position;
    private TextView tv_company;
    private AlertDialog alertDialog;
    private Window window;
    private LinearLayout ll_all;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private List<BottomSelectBean> bottomSelectBeans;
    private ImageView iv_delete_identity;
    private String switchUserId;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_switch_account, R.id.rl_top, R.id.scroll_view);
        fetchIntent();
        bindViews();
        setListener();
        getData();
        // Created after getData() starts its request. The row click handlers read this list only
        // when tapped, which is after onCreate has returned.
        bottomSelectBeans = new ArrayList<>();
    }

    private void fetchIntent() {
        // Despite the method name, these come from preferences, not the Intent. They are read
        // once, so later preference writes made on this screen do not change the header until the
        // activity is recreated.
        token = SpUtils.getInstance(this).getString("token", "");
        unit_name = SpUtils.getInstance(this).getString("unit_name", "");
        user_type_name = SpUtils.getInstance(this).getString("user_type_name", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_company = (TextView) findViewById(R.id.tv_company);
        ll_more_account = (LinearLayout) findViewById(R.id.ll_more_account);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        iv_delete_identity = (ImageView) findViewById(R.id.iv_delete_identity);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_apply.setOnClickListener(this);
        iv_delete_identity.setOnClickListener(this);
    }

    /**
     * 带edit dialog
     */
    private void initTotal() {
        // Dialog used by cancelAccount. show() comes before the window is sized and filled,
        // because callers replace its content with window.setContentView on the returned window.
        alertDialog = new AlertDialog.Builder(context).create();
        EditText editText = new EditText(context);
        // An EditText as the dialog view makes AlertDialog leave the window able to take the soft
        // keyboard. The view itself is replaced later by window.setContentView.
        alertDialog.setView(editText);
        alertDialog.show();

        alertDialog.setCanceledOnTouchOutside(false);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();

        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        // Screen width minus 60dp, e.g. 1080px at density 3 gives 1080 - 180 = 900px.
        layoutParams.width = width - Util.dip2px(context, 60);

        alertDialog.getWindow().setAttributes(layoutParams);
        window = alertDialog.getWindow();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete_identity:
                // Opens the delete dialog for the first approved ("1") identity only, and returns
                // so that only one dialog appears. If no entry has status "1" the tap does
                // nothing. The button is only made visible when at least one such entry exists.
                for (int i = 0; i < accountBeanList.size(); i++) {
                    if ("1".equals(accountBeanList.get(i).status)) {
                        showDeleteThrough(accountBeanList.get(i));
                        return;
                    }
                }
                break;
            case R.id.tv_apply:
                Intent intent = new Intent(this, Registered.class);
                // 通过consumer身份
                if ("1".equals(SpUtils.getInstance(this).getString("is_consumer", ""))) {
                    // 没有通过身份,添加完身份直接后直接跳转添加客户信息
                    if (!Util.isListNotNull(accountBeanList)) {
                        // Set only when is_consumer is "1" and the identity list check fails.
                        // Otherwise the registration screen gets only addAccount.
                        intent.putExtra("addCustomerInfo", true);
                    }
                }
                // "1" is the code that onNewIntent treats as a submitted application when it comes
                // back.
                intent.putExtra("addAccount", "1");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String addAccount = intent.getStringExtra("addAccount");
        // "1" and "2" are the same addAccount codes this screen passes to Registered and
        // UserRegistedImageActivity. Any other value, or none, leaves the list as it is.
        if ("1".equals(addAccount) || "2".equals(addAccount)) {
            ToastUtils.shortgmsg(SwitchAccountActivity.this, "已提交");
            getData();
        }
    }

    private void getData() {
        tv_position.setText(user_type_name);
        tv_company.setText(unit_name);
        loadStart();
        // 切换账户
        String URL = ConstantUtils.getUserAccounts;
        HttpUtils getUser = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Asks the server to leave out the identity in use, so the list holds only the other
        // identities and the header covers the current one.
        params.addQueryStringParameter("withoutCurAccount", "1");
        // isPersonal 值为-1则全部显示(个人+非个人身份)
        params.addQueryStringParameter("isPersonal", "-1");

        getUser.send(HttpRequest.HttpMethod.GET, URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                        // The loading state is cleared before the body is parsed, so a
                        // JSONException below leaves the page shown but unrefreshed.
                        loadSuccess();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            // getString also turns a numeric errcode into text, so both 200 and
                            // "200" match the check below.
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");

                            if (errcode.equals("200")) {
                                UserAccountBean userAccountBean = JsonUtils.ToGson(msg, UserAccountBean.class);
                                if (userAccountBean.users != null && userAccountBean.users.size() > 0) {
                                    // The list and its rows are replaced when users is non-empty.
                                    // An empty reply clears both and hides the delete button.
                                    accountBeanList = userAccountBean.users;
                                    ll_more_account.removeAllViews();
                                    int approveIdentityNumber = 0;
                                    for (int i = 0; i < accountBeanList.size(); i++) {
                                        // Only statuses "0" to "4" get a row. Any other status is
                                        // skipped and is not counted.
                                        if ("0".equals(accountBeanList.get(i).status) || "1".equals(accountBeanList.get(i).status) || "2".equals(accountBeanList.get(i).status) || "3".equals(accountBeanList.get(i).status) || "4".equals(accountBeanList.get(i).status)) {
                                            addAccountView(i);
                                            if ("1".equals(accountBeanList.get(i).status)) {
                                                approveIdentityNumber++;
                                            }
                                        }
                                    }
                                    // 有通过身份可以删除没通过的
                                    if (approveIdentityNumber > 0) {
                                        // Even with an approved identity, the delete button stays
                                        // hidden while the current unit is a customer unit.
                                        if (Util.isCurrentUnitIsCustomer(context)) {
                                            iv_delete_identity.setVisibility(View.GONE);
                                        } else {
                                            iv_delete_identity.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        iv_delete_identity.setVisibility(View.GONE);
                                    }
                                } else {
                                    // 没有其它身份,肯定就不会显示删除身份信息
                                    accountBeanList = new ArrayList<>();
                                    ll_more_account.removeAllViews();
                                    iv_delete_identity.setVisibility(View.GONE);
                                }
                            } else if (errcode.equals("4011")) {
                                // token过期需重新登录
                                Intent intent = new Intent(context, MainActivity.class);
                                // "001" is the addAccount value MainActivity receives when the
                                // token has expired.
                                intent.putExtra("addAccount", "001");
                                startActivity(intent);
                                // Ends this screen so that back navigation does not return to a
                                // list loaded with the expired token.
                                finish();
                            } else {
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void addAccountView(final int index) {
        // The bean is captured here, so every click handler keeps its own entry even after a later
        // getData replaces accountBeanList.
        final UserAccountBean.AccountBean accountBean = accountBeanList.get(index);
        View childAt = View.inflate(this, R.layout.item_user_account, null);
        TextView tv_position = (TextView) childAt.findViewById(R.id.tv_position);
        TextView tv_company = (TextView) childAt.findViewById(R.id.tv_company);
        TextView tv_review = (TextView) childAt.findViewById(R.id.tv_review);

        tv_position.setText(accountBean.user_type_name);
        tv_company.setText(accountBean.unit_name);

        // Status "0" is labelled under review, "1" has no label and switches on tap, "2" not
        // approved, "3" frozen and "4" withdrawn. Rows with "0", "2" or "4" open a two-item bottom
        // menu, while "3" only shows a toast.
        if ("0".equals(accountBean.status)) {
            tv_review.setVisibility(View.VISIBLE);
            tv_review.setText("审核中");
            childAt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // bottomSelectBeans is one shared list, cleared and refilled on every tap. The
                    // dialog is given this same instance, so each tap rebuilds the menu that any
                    // earlier dialog still holds.
                    bottomSelectBeans.clear();

                    BottomSelectBean bottomSelectBean = new BottomSelectBean();
                    bottomSelectBean.name = "撤销申请";
                    bottomSelectBean.onClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Withdraws the pending application through a confirm dialog. A
                            // successful reply reloads the list.
                            cancelAccount(accountBean.user_id);
                        }
                    };

                    BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
                    bottomSelectBean2.name = "身份删除";
                    bottomSelectBean2.onClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showDeleteNoThrough(accountBean);
                        }
                    };

                    bottomSelectBeans.add(bottomSelectBean);
                    bottomSelectBeans.add(bottomSelectBean2);

                    baseBottomSelectDialog = new BaseBottomSelectDialog(context, "提示", bottomSelectBeans);
                    baseBottomSelectDialog.show();
                }
            });
            tv_review.setBackgroundColor(getResources().getColor(R.color.bg_red));
        } else if ("1".equals(accountBean.status)) {
            tv_review.setVisibility(View.GONE);
            childAt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Logs straight in as this identity. On success the activity finishes and
                    // MainActivity opens.
                    changeAccount(accountBean.user_id);
                }
            });
        } else if ("2".equals(accountBean.status)) {
            tv_review.setBackgroundColor(Color.parseColor("#575757"));
            tv_review.setVisibility(View.VISIBLE);
            tv_review.setText("未通过");
            childAt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bottomSelectBeans.clear();

                    BottomSelectBean bottomSelectBean = new BottomSelectBean();
                    bottomSelectBean.name = "重新编辑身份信息";
                    bottomSelectBean.onClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, UserRegistedImageActivity.class);
                            // Reopens the identity form for this user_id with code "2".
                            // onNewIntent reloads the list when that code comes back.
                            intent.putExtra("addAccount", "2");
                            intent.putExtra("user_id", accountBean.user_id);
                            startActivity(intent);
                        }
                    };

                    BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
                    bottomSelectBean2.name = "身份删除";
                    bottomSelectBean2.onClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showDeleteNoThrough(accountBean);
                        }
                    };

                    bottomSelectBeans.add(bottomSelectBean);
                    bottomSelectBeans.add(bottomSelectBean2);

                    baseBottomSelectDialog = new BaseBottomSelectDialog(context, "提示", bottomSelectBeans);
                    baseBottomSelectDialog.show();

                    // The rejection reason is set after show(), on the dialog that is already
                    // displayed.
                    baseBottomSelectDialog.setHintTwo(accountBean.rejecte_reason);
                }
            });

        } else if ("3".equals(accountBean.status)) {
            tv_review.setBackgroundColor(Color.parseColor("#575757"));
            tv_review.setVisibility(View.VISIBLE);
            tv_review.setText("已冻结");
            childAt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Frozen identities offer no actions, only this message.
                    com.mellania.utils.ToastUtils.show("请联系运营人员解除非法身份!");
                }
            });
        } else if ("4".equals(accountBean.status)) {
            tv_review.setBackgroundColor(Color.parseColor("#575757"));
            tv_review.setVisibility(View.VISIBLE);
            tv_review.setText("已撤销");
            childAt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bottomSelectBeans.clear();

                    BottomSelectBean bottomSelectBean = new BottomSelectBean();
                    bottomSelectBean.name = "重新编辑身份信息";
                    bottomSelectBean.onClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, UserRegistedImageActivity.class);
                            intent.putExtra("addAccount", "2");
                            intent.putExtra("user_id", accountBean.user_id);

                            startActivity(intent);
                        }
                    };

                    BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
                    bottomSelectBean2.name = "身份删除";
                    bottomSelectBean2.onClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showDeleteNoThrough(accountBean);
                        }
                    };

                    bottomSelectBeans.add(bottomSelectBean);
                    bottomSelectBeans.add(bottomSelectBean2);

                    baseBottomSelectDialog = new BaseBottomSelectDialog(context, "提示", bottomSelectBeans);
                    baseBottomSelectDialog.show();
                }
            });
        }

        ll_more_account.addView(childAt);
    }

    private void showPop(String hint, final String user_id) {
        // Bottom popup that offers re-editing the identity with user_id. An empty hint hides the
        // hint line.
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View showApply = View.inflate(context, R.layout.pw_show_apply, null);

        TextView tv_hint = (TextView) showApply.findViewById(R.id.tv_hint);
        TextView tv_apply = (TextView) showApply.findViewById(R.id.tv_apply);
        TextView tv_cancel = (TextView) showApply.findViewById(R.id.tv_cancel);

        if (!TextUtils.isEmpty(hint)) {
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText(hint);
        } else {
            tv_hint.setVisibility(View.GONE);
        }

        tv_apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserRegistedImageActivity.class);
                intent.putExtra("addAccount", "2");
                intent.putExtra("user_id", user_id);
                startActivity(intent);
                pw_timepicker.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        // 调整屏幕亮度
        Util.setScreenAlpha(SwitchAccountActivity.this, 0.7f);
        pw_timepicker.setContentView(showApply);
        // A background drawable is set because PopupWindow on older Android versions only
        // dismisses on an outside touch when it has one.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());

        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // The -20 x offset is applied with bottom-centre gravity, anchored to ll_all only to get
        // the window token.
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        // 设置popuWindow 的pop_dismis事件
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 重新设置屏幕亮度
                Util.setScreenAlpha(SwitchAccountActivity.this, 1.0f);
            }
        });
    }

    private void cancelAccount(final String user_id) {
        initTotal();

        // Replaces the EditText that initTotal installed. This only works because initTotal has
        // already shown the dialog.
        window.setContentView(R.layout.pw_cancel_account);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tv_revoke = (TextView) window.findViewById(R.id.tv_revoke);

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        tv_revoke.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The confirm dialog stays open during the request and is dismissed in onSuccess.
                // On failure it remains open and can be tapped again.
                cancelAccountNet(user_id);
            }
        });
    }

    private void cancelAccountNet(String user_id) {
        String URL = ConstantUtils.cancelSubUser;
        HttpUtils cancelAccount = new HttpUtils();

        RequestParams entity = new RequestParams();
        // 加header
        entity.addHeader("Authorization", token);

        Map<String, String> maps = new HashMap<String, String>();
        // The body is a JSON object with a single field, e.g. {"user_id":"123"}, sent with PUT.
        maps.put("user_id", user_id);

        try {
            Gson gson = new Gson();
            String json = gson.toJson(maps);
            entity.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        cancelAccount.send(HttpRequest.HttpMethod.PUT, URL, entity,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                        loadSuccess();
                        // Dismissed on any reply the server sends, before errcode is checked, so a
                        // refused withdrawal also closes the dialog and shows msg.
                        alertDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if (errcode.equals("200")) {
                                ToastUtils.shortgmsg(context, "撤销成功！");
                                getData();
                            } else {
                                ToastUtils.shortgmsg(context, msg + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Switches the session to another identity by logging in again. loginType "2" sends the
     * identity's user_id as loginid instead of credentials.
     */
    private void changeAccount(String user_id) {
        HttpUtils params = new HttpUtils();
        RequestParams entity = new RequestParams();
        // 加header
        entity.addHeader("Authorization", token);
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("loginType", "2");
        maps.put("loginid", user_id);

        Gson gson = new Gson();
        try {
            entity.setBodyEntity(new StringEntity(gson.toJson(maps),
                    "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "切换中...");
        dialog.show();

        params.send(HttpRequest.HttpMethod.POST, ConstantUtils.login, entity,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context, "连接超时，请检查网络");
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(
                                    responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            UtilLog.e("tag", "login" + errcode);
                            if (Integer.parseInt(errcode) == 200) {
                                // The raw reply is saved only on success. saveSpData then writes
                                // the parsed UserInfo to the same key, and that later value is
                                // the one kept.
                                SpUtils.getInstance(getApplicationContext()).save(
                                        "userinfo", responseInfo.result);
                                userInfo = JsonUtils.ToGson(
                                        responseInfo.result, UserInfo.class);
                                // Stores the new token and all unit and user fields before the
                                // keys below, which read the same parsed userInfo.
                                saveSpData();

                                int user_id = userInfo.getMsg().getUser()
                                        .getUser_id();

                                String loginid = userInfo.getMsg().getUser()
                                        .getLoginid();

                                SpUtils.getInstance(getApplicationContext())
                                        .save("loginid",
                                                loginid);

                                // 聊天账号
                                SpUtils.getInstance(getApplicationContext())
                                        .save("login_chat_id",
                                                userInfo.getMsg().chatInfo.username);

                                String loginpwd = userInfo.getMsg().chatInfo.password;
                                // 聊天密码
                                SpUtils.getInstance(getApplicationContext())
                                        .save("loginpwd",
                                                loginpwd);

                                SpUtils.getInstance(getApplicationContext())
                                        .save("is_jintai",
                                                userInfo.getMsg().getIsJintai());

                                // Marks the switched identity for automatic login and records it
                                // as the local user, so later launches start as this identity.
                                SpUtils.getInstance(getApplicationContext())
                                        .save("autologin", "YES");
                                // 标识当前用户
                                SpUtils.getInstance(getApplicationContext())
                                        .save("localuserid",
                                                user_id + "");
                                Intent intent = new Intent(context,
                                        MainActivity.class);
                                // Tells MainActivity that it was opened by an identity switch.
                                // finish() removes this screen from the back stack.
                                intent.putExtra("addAccount", "1");
                                startActivity(intent);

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

    /**
     * 删除非穿透
     */
    public void showDeleteNoThrough(final UserAccountBean.AccountBean accountBean) {
        // Confirms deleting an identity other than the current one. Confirming calls
        // deletePersonNetStep with type "2", and success reloads the list.
        alertDialog = new AlertDialog.Builder(context).create();
        Util.showDialog(alertDialog, context);
        alertDialog.setCanceledOnTouchOutside(false);

        int screenWidth = Util.getScreenWidth(context);

        android.view.WindowManager.LayoutParams layoutParams = alertDialog
                .getWindow().getAttributes();
        // Screen width minus 110dp, e.g. 1080px at density 3 gives 1080 - 330 = 750px.
        layoutParams.width = screenWidth - Util.dip2px(context, 110);

        alertDialog.getWindow().setAttributes(layoutParams);

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_delete_no_through_identity);

        TextView tv_position = (TextView) window.findViewById(R.id.tv_position);
        TextView tv_company = (TextView) window.findViewById(R.id.tv_company);
        TextView tv_left = (TextView) window.findViewById(R.id.tv_left);
        TextView tv_right = (TextView) window.findViewById(R.id.tv_right);

        tv_position.setText(accountBean.user_type_name);
        tv_company.setText(accountBean.unit_name);

        tv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deletePersonNetStep(accountBean, "2");
            }
        });
    }

    /**
     * 删除穿透
     */
    public void showDeleteThrough(final UserAccountBean.AccountBean accountBean) {
        // Confirms deleting the current identity. The top lines show the current identity from
        // preferences, and the lower ones show the identity the session moves to afterwards.
        alertDialog = new AlertDialog.Builder(context).create();
        Util.showDialog(alertDialog, context);
        alertDialog.setCanceledOnTouchOutside(false);

        int screenWidth = Util.getScreenWidth(context);

        android.view.WindowManager.LayoutParams layoutParams = alertDialog
                .getWindow().getAttributes();
        layoutParams.width = screenWidth - Util.dip2px(context, 110);

        alertDialog.getWindow().setAttributes(layoutParams);

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_delete_through_identity);

        TextView tv_position = (TextView) window.findViewById(R.id.tv_position);
        TextView tv_company = (TextView) window.findViewById(R.id.tv_company);
        TextView tv_new_position = (TextView) window.findViewById(R.id.tv_new_position);
        TextView tv_new_company = (TextView) window.findViewById(R.id.tv_new_company);
        TextView tv_left = (TextView) window.findViewById(R.id.tv_left);
        TextView tv_right = (TextView) window.findViewById(R.id.tv_right);

        tv_position.setText(user_type_name);
        tv_company.setText(unit_name);

        tv_new_position.setText(accountBean.user_type_name);
        tv_new_company.setText(accountBean.unit_name);

        tv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog stays open while the project check runs. It is closed only on the
                // paths below that move on.
                deleteAccountFindProject(accountBean);
            }
        });
    }

    private void deleteAccountFindProject(final UserAccountBean.AccountBean accountBean) {
        // Reads the token again from preferences rather than using the field, so a token saved
        // after onCreate is used.
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams entity = new RequestParams();
        // 加header
        entity.addHeader("Authorization", token);

        // Asks about the projects of the current identity (user_id in preferences), not the one
        // chosen as the new identity.
        entity.addQueryStringParameter("subUserId", SpUtils.getInstance(context).getString("user_id", ""));
        String url = ConstantUtils.simples;
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, entity, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                com.mellania.utils.ToastUtils.show("网络请求失败,请稍后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("tag", "" + info.result.toString());
                try {
                    JSONObject object = new JSONObject(info.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");

                    if (errcode.equals("200")) {
                        // If the current identity still has project groups, the permission screen
                        // handles them first and the chosen identity is kept in switchUserId for
                        // the result. With no groups it is deleted straight away.
                        if (Util.isListNotNull(JsonUtils.ToGson(msg, AccountProjectListBean.class).groups)) {
                            alertDialog.dismiss();
                            switchUserId = accountBean.user_id;
                            Intent intent = new Intent(context, AccountProjectPermissionActivity.class);
                            intent.putExtra("user_type_name", user_type_name);
                            intent.putExtra("unit_name", unit_name);
                            intent.putExtra("noProjectDetailDelete", true);
                            startActivityForResult(intent, SwitchAccountActivity.UPDATE_PROJECT);
                        } else {
                            deletePersonNetStep(accountBean,"1");
                        }
                    } else {
                        com.mellania.utils.ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_PROJECT && resultCode == RESULT_OK) {
            // A RESULT_OK reply is expected to carry an Intent. switchAccount true completes the
            // move to the identity stored before the screen opened.
            boolean switchAccount = data.getBooleanExtra("switchAccount", false);
            if (switchAccount) {
                changeAccount(switchUserId);
            } else {
                SpUtils.getInstance(SwitchAccountActivity.this).save("addAccount", "1");
            }
        }
    }

    // deleteType 1表示当前身份(自己删除) 2表示其它身份(删除别人)
    private void deletePersonNetStep(final UserAccountBean.AccountBean accountBean, final String deleteType) {
        // deleteType "1" deletes the identity in use, whose id is read from preferences. Any other
        // value deletes accountBean's identity.
        final Dialog dialog = Util.createProgressDialog(context, "加载中...");
        dialog.show();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams entity = new RequestParams();
        // 加header
        entity.addHeader("Authorization", token);

        if ("1".equals(deleteType)) {
            UtilLog.e("tag", "user_id--" + SpUtils.getInstance(context).getString("user_id", ""));
            entity.addQueryStringParameter("subUserId", SpUtils.getInstance(context).getString("user_id", ""));
        } else {
            UtilLog.e("tag", "user_id--" + accountBean.user_id);
            entity.addQueryStringParameter("subUserId", accountBean.user_id);
        }

        String url = ConstantUtils.deleteSubUser;
        addXUtilThread(utils.send(HttpRequest.HttpMethod.DELETE, url, entity, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(context, "网络请求失败,请稍后重试", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dialog.dismiss();
                UtilLog.e("tag", "" + info.result.toString());
                try {
                    JSONObject object = new JSONObject(info.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");

                    if (errcode.equals("200")) {
                        alertDialog.dismiss();
                        com.mellania.utils.ToastUtils.show("删除成功！");

                        if ("1".equals(deleteType)) {
                            // The current identity is gone, so the session moves to the chosen
                            // identity by logging in as it, which ends this screen.
                            changeAccount(accountBean.user_id);
                        } else {
                            // Another identity was removed, so only the list is reloaded.
                            getData();
                        }
                    } else {
                        // The progress dialog was already dismissed at the start of onSuccess. The
                        // confirm dialog stays open, so the user can retry or cancel.
                        dialog.dismiss();
                        com.mellania.utils.ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }));
    }

    /**
     * Copies the switched identity's user and unit fields into preferences, with numbers saved as
     * strings, e.g. unit_id 42 becomes "42". unit_id, companyId and project_company_id all take
     * the same unit id.
     */
    protected void saveSpData() {
        int unit_id = userInfo.getMsg().getUser()
                .getUnit_id();
        int unit_type = userInfo.getMsg().getUser()
                .getUnit_type();


        SpUtils.getInstance(getApplicationContext()).save("leader",
                userInfo.getMsg().getUser().leader + "");
        SpUtils.getInstance(getApplicationContext()).save(
                "unit_personality_content",
                userInfo.getMsg().getUser().unit_personality_content + "");
        SpUtils.getInstance(getApplicationContext()).save(
                "unit_personality_logo",
                userInfo.getMsg().getUser().unit_personality_logo + "");
        SpUtils.getInstance(getApplicationContext()).save("unit_ad",
                userInfo.getMsg().getUser().unit_ad);
        SpUtils.getInstance(getApplicationContext()).save("unit_ad_logo",
                userInfo.getMsg().getUser().unit_ad_logo);

        SpUtils.getInstance(getApplicationContext()).save(
                "user_name",
                userInfo.getMsg().getUser().getName());
        SpUtils.getInstance(getApplicationContext()).save(
                "user_id",
                Integer.toString(userInfo.getMsg().getUser()
                        .getUser_id()));

        SpUtils.getInstance(getApplicationContext()).save(
                "companyId",
                Integer.toString(userInfo.getMsg().getUser().getUnit_id()));

        SpUtils.getInstance(getApplicationContext()).save(
                "token",
                userInfo.getMsg().getToken());

        SpUtils.getInstance(getApplicationContext()).save(
                "user_pic",
                userInfo.getMsg().getUser()
                        .getUser_pic());
        SpUtils.getInstance(getApplicationContext()).save(
                "identity_code",
                userInfo.getMsg().getUser().getIdentity_code());

        SpUtils.getInstance(getApplicationContext()).save(
                "is_consumer",
                userInfo.getMsg().getUser().is_consumer);

        SpUtils.getInstance(getApplicationContext()).save(
                "user_type_id",
                Integer.toString(userInfo.getMsg().getUser()
                        .getUser_type_id()));

        SpUtils.getInstance(getApplicationContext()).save("unit_id",
                Integer.toString(unit_id));

        SpUtils.getInstance(getApplicationContext()).save("unit_type",
                Integer.toString(unit_type));
        SpUtils.getInstance(getApplicationContext()).save(
                "userlevel",
                userInfo.getMsg().getUser().getLevel() + "");

        SpUtils.getInstance(getApplicationContext()).save(
                "project_company_id",
                Integer.toString(userInfo.getMsg().getUser().getUnit_id()));
        // Overwrites the raw JSON saved under this key in changeAccount with the parsed object.
        SpUtils.getInstance(getApplicationContext()).save("userinfo",
                userInfo);
        SpUtils.getInstance(getApplicationContext()).save(
                "status",
                Integer.toString(userInfo.getMsg().getUser().getStatus()));

        SpUtils.getInstance(getApplicationContext()).save(
                "unit_name",
                userInfo.getMsg().getUser().getUnit_name());

        SpUtils.getInstance(getApplicationContext()).save(
                "level",
                Integer.toString(userInfo.getMsg().getUser().getLevel()));
        // 个性签名
        SpUtils.getInstance(getApplicationContext()).save(
                SpUtils.SIGNATURE, userInfo.getMsg().getUser().getSignature());
        SpUtils.getInstance(getApplicationContext()).save(
                "punit_id",
                userInfo.getMsg().getUser()
                        .getPunit_id());
        SpUtils.getInstance(getApplicationContext()).save(
                "punit_name",
                userInfo.getMsg().getUser()
                        .getPunit_name());
        SpUtils.getInstance(getApplicationContext()).save(
                "gunit_id",
                userInfo.getMsg().getUser().getGunit_id());
        SpUtils.getInstance(getApplicationContext()).save(
                "gunit_name",
                userInfo.getMsg().getUser()
                        .getGunit_name());
        // 年龄预警
        SpUtils.getInstance(getApplicationContext()).save(
                "age_warning",
                userInfo.getMsg().getUser().age_warning);
        // 关闭年龄预警的弹窗
        SpUtils.getInstance(getApplicationContext()).save(
                "close_age_popup",
                userInfo.getMsg().getUser().close_age_popup);
        // 退休时间
        SpUtils.getInstance(getApplicationContext()).save(
                "retire_date",
                userInfo.getMsg().getUser().retire_date);

        // 检查年龄预警
        Util.showDialogAgeWarning(context);
    }
}
