/*
 * Wraps the Beijing filing and CA-signature checks behind a single enum instance that callers
 * reach through INSTANCE. Local flags read from SpUtils decide whether the Beijing path applies at
 * all. The password dialog hashes the entered text and hands it to a GET request; when that
 * request succeeds it stores a check type and ticket in SpUtils and fires the caller's callback.
 * The other two requests also send the stored token as Authorization and report a record's sign
 * status and attachments, or the user's CA signature, through their own callback interfaces. Every
 * request runs asynchronously through xUtils HttpUtils. Callbacks fire only on an errcode of
 * "200"; every other outcome ends in a toast or a printed exception.
 */
package com.mellania.ejianli.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.task.BjMimeInfo;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * A single-constant enum, so INSTANCE is the one shared object; the class holds no fields of its
 * own and all state it reads or writes lives in SpUtils.
 */
public enum BeiJingSign {
    INSTANCE;

    /**
     * 此项目是否已做过备案
     */
    public boolean isBeijing(Activity context) {

        // Both flags come from stored preferences: a missing project_group_ready counts as false
        // and a missing province_id as an empty string, so with nothing stored the result is
        // false.
        boolean is_ready = SpUtils.getInstance(context).getBoolean("project_group_ready", false);
        boolean condition = "1".equals(SpUtils.getInstance(context).getString("province_id", ""));

        return is_ready && condition;


    }

    /**
     * 当前登录用户的公司是否在北京
     */
    public boolean isBeijingLocal(Activity context) {


        // Same province check as isBeijing but without the project_group_ready flag, so this can
        // be true while isBeijing is still false.
        return "1".equals(SpUtils.getInstance(context).getString("province_id", ""));


    }


    /**
     * 验证 【二级密码】
     */
    public void checkLevelTwoPassword(final Activity context, final CheckLevelTwoPasswordBack checkLevelTwoPasswordBack) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();


        // 创建弹窗
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
        // The dialog goes through Util.showDialog and is dismissed right away; the window is then
        // sized and filled while hidden and shown again at the end of this method.
        Util.showDialog(mAlertDialog, context);
        mAlertDialog.dismiss();
        mAlertDialog.setCanceledOnTouchOutside(false);

        int width = display.getWidth(); //获取屏幕宽度
        WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes(); //获取Dialog布局参数(即获得Window对象的属性)
        // For example, on a 1080 px wide screen where 60dp converts to 180 px, the dialog ends up
        // 900 px wide.
        params.width = width - Util.dip2px(context, 60); //宽度为屏幕宽度减去60dp
        mAlertDialog.getWindow().setAttributes(params); //设置Dialog布局参数


        Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.base_check_level_two_password);

        final EditText et_password = (EditText) window.findViewById(R.id.et_password);
        ImageView iv_del = (ImageView) window.findViewById(R.id.iv_del);
        final Button bt_submit = (Button) window.findViewById(R.id.bt_submit);

        // Clearing these window flags and asking for a visible input state lets the soft keyboard
        // serve the password field and open as soon as the dialog appears.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        et_password.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


                // Rejects an insertion only when the whole inserted text is a single space or a
                // newline; returning "" drops it and null keeps the input unchanged, so spaces
                // inside a longer pasted string still get through.
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        }});

        bt_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) bt_submit.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bt_submit.getWindowToken(), 0); //强制隐藏键盘

                // password stays null when the field is empty or when hashing throws, and the
                // request below is sent in either case.
                String password = null;

                if (!TextUtils.isEmpty(et_password.getText())) {
                    try {
                        // The trimmed text is hashed with MD5Utils.encode, so leading or trailing
                        // whitespace does not change the value sent.
                        password = MD5Utils.encode(et_password.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show("请输入密码");
                }


                // The dialog is handed along so that only a successful check closes it; on any
                // error it stays open for another attempt.
                checkLevelTwoPasswordNet(context, password, checkLevelTwoPasswordBack, mAlertDialog);

            }
        });

        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with the delete icon never invokes the callback, so the caller gets no
                // notice that the check was abandoned.
                mAlertDialog.dismiss();


            }
        });

        mAlertDialog.show();


    }

    /**
     * Sends the hashed password as a query parameter on a GET, with the stored token as the
     * Authorization header.
     */
    private void checkLevelTwoPasswordNet(final Activity context, String password, final CheckLevelTwoPasswordBack checkLevelTwoPasswordBack, final AlertDialog mAlertDialog) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();

        SpUtils instance = SpUtils.getInstance(context.getApplicationContext());
        String token = instance.get("token", null);

        params.addHeader("Authorization", token);

        params.addQueryStringParameter("password", password);


        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.checkLevelTwoPassword, params, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("checkLevelTwoPassword", error.toString());
                ToastUtils.show(error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> string) {
                String result = string.result;


                UtilLog.e("getPersonInfo", string.result);

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {


                        // On success msg is itself a JSON string, so checkType and value come from
                        // a second parse.
                        JSONObject jsonObject1 = new JSONObject(msg);
                        String checkType = jsonObject1.getString("checkType");
                        String value = jsonObject1.getString("value");


                        // Both values are saved before the callback runs, so code started from the
                        // callback can already read sign_check_type and sign_value_ticket.
                        SpUtils.getInstance(context).save("sign_check_type", checkType);
                        SpUtils.getInstance(context).save("sign_value_ticket", value);

                        // The level passed back is always 1, and this is the only path that calls
                        // the callback.
                        checkLevelTwoPasswordBack.backState(1);

                        mAlertDialog.dismiss();

                    } else {
                        // Any other errcode shows the server message and leaves the dialog open; a
                        // parse failure is only printed, so the callback does not fire.
                        ToastUtils.show(msg);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * 查看是否需要压cajpg，并判断是否要添加特批文件
     */
    public void checkbjMimeInfoNet(final Activity context, String bj_mime_id, final CheckSignBack checkSignBack) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();

        SpUtils instance = SpUtils.getInstance(context.getApplicationContext());
        String token = instance.get("token", null);

        params.addHeader("Authorization", token);
        // The project group id comes from stored preferences with an empty-string default and is
        // sent as project_group_id next to the record id bj_mime_id.
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("bj_mime_id", bj_mime_id);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.bjMimeInfo, params, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("checkLevelTwoPassword", error.toString());
                ToastUtils.show(error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> string) {
                String result = string.result;


                UtilLog.e("getPersonInfo", string.result);

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    // msg is mapped into BjMimeInfo.MsgBean before errcode is checked.
                    BjMimeInfo.MsgBean msgbean = JsonUtils.ToGson(msg, BjMimeInfo.MsgBean.class);

                    if (errcode.equals("200")) {

                        // head_data_sign_status is parsed as an integer, so a non-numeric or null
                        // value throws into the catch below and no callback is made;
                        // special_add_url goes to addFileJiansuo and ca_mime to addFileQianzhi.
                        checkSignBack.backState(Integer.parseInt(msgbean.bjMime.head_data_sign_status), msgbean.bjMime.special_add_url, msgbean.bjMime.ca_mime);


                    } else {
                        ToastUtils.show(msg);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Fetches the current user's CA signature for the stored project group and passes it to the
     * callback only when it is non-empty.
     */
    public void getSignData(final Activity activity, final CallBackBJSignUrl backBJSignUrl) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();

        SpUtils instance = SpUtils.getInstance(activity.getApplicationContext());
        String token = instance.get("token", null);
        String project_group_id = instance.get("project_group_id", null);
        params.addHeader("Authorization", token);
        // This request names the parameter projectGroupId rather than project_group_id, and reads
        // the id with a null default instead of an empty string.
        params.addQueryStringParameter("projectGroupId", project_group_id);


        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignCa, params, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show("BeiJingSign请求签名异常：" + e.toString());
                UtilLog.e("getPersonInfo", e.toString());

            }

            @Override
            public void onSuccess(ResponseInfo<String> string) {
                String result = string.result;


                UtilLog.e("getPersonInfo", string.result);


                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {

                        JSONObject jsonObject1 = new JSONObject(msg);
                        String signature = jsonObject1.getString("signature");

                        // An empty signature and a non-200 errcode show the same prompt to set up
                        // a CA signature, so the callback only ever receives a non-empty string.
                        if (!TextUtils.isEmpty(signature)) {
                            backBJSignUrl.backUrl(signature);
                        } else {
                            ToastUtils.show("签名不存在,请到我的-签名执业章管理里设置CA签名");
                        }


                    } else {
                        ToastUtils.show("签名不存在,请到我的-签名执业章管理里设置CA签名");

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 未进行备案
     * 弹窗：公司未进行北京建委备案
     * 公司完成北京建委备案后，才能进行签字/签章流程。请进入项目详情页面进行备案。
     */

    public void unitBindProject(final Activity activity) {
        // Only shows an informational dialog; no request is made and no stored state changes.
        Util.showTextDialog2(activity, "公司未进行北京建委备案", "公司完成北京建委备案后，才能进行签字/签章流程。请进入项目详情页面进行备案", "确定");
    }

    /**
     * 验证 【二级密码】回调
     */
    public interface CheckLevelTwoPasswordBack {
        /**
         * Called with 1 after a successful password check.
         */
        public void backState(int level);
    }

    /**
     * 检查当前人是否需要压cajpg 是否需要添加特批文件
     */
    public interface CheckSignBack {
        /**
         * @param level           是否需要压cajpg
         */
        public void backState(int level, String addFileJiansuo, String addFileQianzhi);
    }

    /**
     * Receives the signature returned by getSignData, never an empty one.
     */
    public interface CallBackBJSignUrl {
        public void backUrl(String url);
    }
}
