package com.mellania.ejianli.ui.jintai;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加人员
 */
public class AddSpecialPersonActivity extends BaseActivity {

    private EditText et_name;
    private EditText et_certificate_number;
    private EditText et_titile;
    private TextView tv_man;
    private TextView tv_woman;
    private EditText et_age;
    private EditText et_phone;
    private TextView tv_certificate_validity_period;
    private TextView tv_submit;
    private LinearLayout ll_content;
    /**
     * Current picker text. It is reset to the current time each time the picker opens.
     */
    private String newtime;
    /**
     * "0" is set by tv_man and "1" by tv_woman. It stays "0" if neither is tapped.
     */
    private String sex = "0";
    /**
     * Null until a date is confirmed in the picker. isNotEmpty refuses submission while it is null
     * or empty.
     */
    private String certificate_validity_period = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_add_specialperson);

        fetchIntent();
        bindViews();
        bindListener();
        // bindViews must run before bindListener, since listeners are set on the views it finds.
        initData();
    }

    /**
     * All four views route to onClick, which dispatches by view id.
     */
    private void bindListener() {
        tv_man.setOnClickListener(this);
        tv_woman.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_certificate_validity_period.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_man:
                // Only one of the two buttons carries bg_red at a time, which marks the value now
                // held in sex.
                tv_man.setBackgroundColor(getResources().getColor(R.color.bg_red));
                tv_woman.setBackgroundColor(getResources().getColor(R.color.bg_gray_change));
                sex = "0";
                break;
            case R.id.tv_woman:
                tv_man.setBackgroundColor(getResources().getColor(R.color.bg_gray_change));
                tv_woman.setBackgroundColor(getResources().getColor(R.color.bg_red));
                sex = "1";
                break;
            case R.id.tv_certificate_validity_period:
                showTimePicker();
                break;
            case R.id.tv_submit:
                // Submits only when every field passes. The first empty field shows its toast and
                // stops the check.
                if (isNotEmpty()) {
                    addSpeWorkUser();
                }
                break;
        }
    }

    /**
     * 是否空判断
     */
    private boolean isNotEmpty() {
        if (TextUtils.isEmpty(et_name.getText())) {
            ToastUtils.shortgmsg(context, "姓名不能为空");
            return false;
        }
        if (TextUtils.isEmpty(et_certificate_number.getText())) {
            ToastUtils.shortgmsg(context, "资格证书编号不能为空");
            return false;
        }
        if (TextUtils.isEmpty(et_titile.getText())) {
            ToastUtils.shortgmsg(context, "职称不能为空");
            return false;
        }
        // Only emptiness is checked for age and phone. Their text is sent trimmed but otherwise as
        // typed.
        if (TextUtils.isEmpty(et_age.getText())) {
            ToastUtils.shortgmsg(context, "年龄不能为空");
            return false;
        }
        if (TextUtils.isEmpty(et_phone.getText())) {
            ToastUtils.shortgmsg(context, "联系方式不能为空");
            return false;
        }
        if (TextUtils.isEmpty(certificate_validity_period)) {
            ToastUtils.shortgmsg(context, "证书有效期不能为空");
            return false;
        }
        return true;
    }

    /**
     * 添加人员
     */
    private void addSpeWorkUser() {
        // Defaults to null when no token is stored, and is still sent as the header value.
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.addSpeWorkUser;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("name", et_name.getText().toString().trim() + "");
        params.addBodyParameter("certificate_number", et_certificate_number.getText().toString().trim() + "");
        params.addBodyParameter("titile", et_titile.getText().toString().trim() + "");
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("age", et_age.getText().toString().trim() + "");
        params.addBodyParameter("phone", et_phone.getText().toString().trim() + "");
        // Sent without a string conversion, which relies on isNotEmpty having rejected null.
        params.addBodyParameter("certificate_validity_period", certificate_validity_period);
        UtilLog.e("tag", certificate_validity_period + "");
        // Every loadStart is paired with loadSuccess in both callbacks, so the loading state
        // always ends.
        loadStart();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> confM) {
                UtilLog.e("tag", confM.result.toString());
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(confM.result);
                    // A missing key or a non-JSON body goes to the catch. That only prints the
                    // trace, so the screen stays open without a toast.
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        // On success msg holds a JSON string, so it is parsed again to read the
                        // new id.
                        JSONObject jsonObject = new JSONObject(msg);
                        String special_work_user_id = jsonObject.getString("special_work_user_id");
                        ToastUtils.shortgmsg(context, "提交成功");

                        // The result is set before tracking starts. The screen finishes only when
                        // the track callback fires, whatever isSuccess is.
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                        AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "24", special_work_user_id, et_name.getText().toString().trim(),
                                new AddTrackCallBack() {
                                    @Override
                                    public void finishNow(boolean isSuccess) {
                                        finish();
                                    }
                                });

                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadSuccess();
                ToastUtils.shortgmsg(context, "添加失败,请检查网络");
                UtilLog.e("tag", error.toString());
            }
        });
    }

    /**
     * Creates a fresh popup on every call. Confirming without scrolling stores the current time.
     */
    private void showTimePicker() {
        // 一个自定义的布局，作为显示的内容
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置自定义的内容区域，相当于一个视图组件布局
        View inflate = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) inflate.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) inflate.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) inflate.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) inflate.findViewById(R.id.tv_clear);
        newtime = TimeTools.getCurTime();
        tpv_base.setPickerType(2);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newtime = time;
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
                // The stored value is the converted form, while the label shows the raw picker
                // text. Cancel or an outside tap keeps the earlier value.
                certificate_validity_period = TimeTools.createTime(newtime);
                tv_certificate_validity_period.setText(newtime);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        // Dims the screen while the popup is shown. The dismiss listener restores full alpha for
        // confirm, cancel and outside tap alike.
        Util.setScreenAlpha(this, 0.7f);
        // 设置窗口的内容页面
        pw_timepicker.setContentView(inflate);
        // 设置背景图片，不能在布局中设置，要通过代码来设置
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        // 设置弹出窗体的动画效果
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // 设置pop显示位置
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Registered after showing, which still works because dismissal only comes from a later
        // user action.
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(AddSpecialPersonActivity.this, 1f);
            }
        });

    }

    private void initData() {
        setBaseTitle("添加人员");
    }

    private void fetchIntent() {
    }

    private void bindViews() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        et_name = (EditText) findViewById(R.id.et_name);
        et_certificate_number = (EditText) findViewById(R.id.et_certificate_number);
        et_titile = (EditText) findViewById(R.id.et_titile);
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_woman = (TextView) findViewById(R.id.tv_woman);
        et_age = (EditText) findViewById(R.id.et_age);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_certificate_validity_period = (TextView) findViewById(R.id.tv_certificate_validity_period);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }
}
