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
 * 添加设备
 */
public class AddSpecialEquipmentActivity extends BaseActivity {

    private EditText et_name;
    private EditText et_number;
    private EditText et_address;
    private TextView tv_validity_period;
    private TextView tv_submit;
    private LinearLayout ll_content;
    /**
     * Holds TimeTools.createTime of the picked date and is sent to the server. It stays null until
     * a date is confirmed in the picker, and isNotEmpty blocks submission until then.
     */
    private String validity_period;
    /**
     * Current picker text. It is reset to the current time each time the picker opens.
     */
    private String newtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_add_specialequipment);

        // bindViews must run before bindListener, because the listeners are attached to the views
        // it looks up.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_validity_period:
                showTimePicker();
                break;
            case R.id.tv_submit:
                // Only submits when all four fields pass. The first empty one shows its toast and
                // stops the check.
                if (isNotEmpty()) {
                    addEquipment();
                }

                break;
        }
    }

    /**
     * 添加设备
     */
    private void addEquipment() {
        // Defaults to null when no token is stored, and is still sent as the header value.
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.addEquipment;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("name", et_name.getText().toString().trim() + "");
        params.addBodyParameter("number", et_number.getText().toString().trim() + "");
        // validity_period is non-empty here because isNotEmpty passed before this call.
        params.addBodyParameter("validity_period", validity_period + "");
        params.addBodyParameter("address", et_address.getText().toString().trim() + "");
        // Every loadStart is matched by loadSuccess in both callbacks, so the loading state ends
        // on success and on failure.
        loadStart();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> confM) {
                UtilLog.e("tag", confM.result.toString());
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(confM.result);
                    // A missing errcode or msg, or a body that is not JSON, lands in the catch.
                    // That only prints the trace, so the screen stays open with no toast.
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        // On success msg is itself a JSON string, so it is parsed a second time to
                        // read the new id.
                        String special_equipment_id = new JSONObject(msg).getString("special_equipment_id");
                        ToastUtils.shortgmsg(context, "提交成功");

                        // The result is set before tracking starts. The screen closes only when
                        // the track callback fires, whether or not it succeeded.
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                        AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "25", special_equipment_id, et_name.getText().toString().trim(),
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
     * 是否空判断
     */
    private boolean isNotEmpty() {
        if (TextUtils.isEmpty(et_name.getText())) {
            ToastUtils.shortgmsg(context, "设备名称不能为空");
            return false;
        }
        if (TextUtils.isEmpty(et_number.getText())) {
            ToastUtils.shortgmsg(context, "设备编号不能为空");
            return false;
        }
        if (TextUtils.isEmpty(et_address.getText())) {
            ToastUtils.shortgmsg(context, "设备位置不能为空");
            return false;
        }
        if (TextUtils.isEmpty(validity_period)) {
            ToastUtils.shortgmsg(context, "保养有效期不能为空");
            return false;
        }
        return true;
    }

    /**
     * Builds a new popup on every call. Confirming without scrolling stores the current time.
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
                // text. Cancel or an outside tap leaves the earlier value unchanged.
                validity_period = TimeTools.createTime(newtime);
                tv_validity_period.setText(newtime);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        // Dims the screen while the popup is open. The dismiss listener restores it for confirm,
        // cancel and outside tap alike.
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
        // Set after showing, which still works because dismissal only happens on a later user
        // action.
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(AddSpecialEquipmentActivity.this, 1f);
            }
        });

    }

    /**
     * Both views route to onClick, which dispatches by view id.
     */
    private void bindListener() {
        tv_submit.setOnClickListener(this);
        tv_validity_period.setOnClickListener(this);
    }

    private void initData() {
        setBaseTitle("添加设备");
    }

    private void fetchIntent() {
    }

    private void bindViews() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_number = (EditText) findViewById(R.id.et_number);
        et_address = (EditText) findViewById(R.id.et_address);
        tv_validity_period = (TextView) findViewById(R.id.tv_validity_period);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }
}
