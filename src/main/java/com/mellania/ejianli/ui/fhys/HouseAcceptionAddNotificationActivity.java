package com.mellania.ejianli.ui.fhys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.GetAllPackageUnits;
import com.mellania.ejianli.bean.GetIndividualTeam;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.CallBackValue;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:分户验收新建通知
 */
public class HouseAcceptionAddNotificationActivity extends BaseActivity {
    private TextView tv_project_name;
    private TextView tv_room_num;
    private TextView tv_data;
    private TextView tv_construction_name;
    private TextView tv_add_zerenren;
    private CircleImageView civ_zerenren_head;
    private TextView tv_zerenren_name;
    private TextView tv_zhenggaiqixian;
    private EditText et_reason;
    private EditText et_review;
    private ImageView iv_issuer;
    private TextView tv_issuer_unit_name;
    private String project_group_id;
    private String project_group_name;
    private String rectification_time;
    private String quality_comment;
    private String measures;
    private String token;
    private String individual_acceptan_task_id;
    private String house_delivery_room_id;
    private String contractor_id;
    private String individual_acceptan_pred_task_id;
    private String individual_acceptan_team_id;
    private LinearLayout ll_zerenren;
    /**
     * Request codes for startActivityForResult. They and 6666 must stay distinct, because
     * onActivityResult tells the returning screens apart only by these values.
     */
    private final int ZERENREN = 1;//负责人标识
    private final int SHIGONGFANG = 2;//施工方标识
    private final int QIANMING = 3;//签名标识
    private String path;
    private String room_num;
    private LinearLayout ll_content;

    /**
     * fetchIntent runs first so room_num is ready when initData shows it. Views are bound before
     * the listeners and initData use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_house_acception_add_notification);
        fetchIntent();
        bindViews();
        bindListener();
        initData();

    }

    /**
     * This is the send button in the title bar. All input checks happen inside sendNotice.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        sendNotice();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_issuer:
                // 这里使用的是ChongQingSign
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            Util.getSign(activity, QIANMING, new CallBackValue() {

                                @Override
                                public void SendMessageValue(Object obj) {

                                    // Only a Message result carries the signature file path, and
                                    // other objects are ignored. A path can also arrive through
                                    // onActivityResult under QIANMING.
                                    if (obj instanceof Message) {
                                        path = (String) ((Message) obj).obj;
                                        ImageLoader.getInstance().displayImage("file://" + path, iv_issuer);
                                    }
                                }
                            });
                        }
                    }, 6666);
                }
                break;
            case R.id.tv_add_zerenren:
                chooseZeRenren();
                break;
            // The label and the whole row open the same chooser.
            case R.id.ll_zerenren:
                chooseZeRenren();
                break;
            case R.id.tv_construction_name:
                // The chosen unit comes back under SHIGONGFANG and sets contractor_id, which
                // chooseZeRenren requires.
                Intent intent1 = new Intent(context, NoticeConstructionActivity.class);
                intent1.putExtra("project_group_id", project_group_id);
                startActivityForResult(intent1, SHIGONGFANG);

                break;
            case R.id.tv_zhenggaiqixian:
                showTimePicker();

                break;
        }
    }

    /**
     * Responsible people are listed per contractor unit, so a contractor must be chosen first.
     * Without one, only a toast is shown.
     */
    private void chooseZeRenren() {
        if (contractor_id != null) {
            Intent intent1 = new Intent(context, GetIndividualTeamActivity.class);
            intent1.putExtra("project_group_id", project_group_id);
            intent1.putExtra("unit_id", contractor_id);
            startActivityForResult(intent1, ZERENREN);
        } else {
            ToastUtils.shortgmsg(context, "施工方公司不能为空");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave every field unchanged. With RESULT_OK, data is
        // assumed non-null and to hold the extra for its request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == ZERENREN) {
                GetIndividualTeam.IndividualAcceptanTeamBean user = (GetIndividualTeam.IndividualAcceptanTeamBean) data.getSerializableExtra("user");
                BitmapUtils bitmapUtils = new BitmapUtils(context);
                bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
                bitmapUtils.display(civ_zerenren_head, user.user_pic);
                tv_zerenren_name.setText(user.userName);
                // sendNotice checks this id to decide whether a responsible person was chosen.
                individual_acceptan_team_id = user.individual_acceptan_team_id;
                Log.i("id", "" + individual_acceptan_team_id);
            } else if (requestCode == SHIGONGFANG) {
                GetAllPackageUnits.Unit unit = (GetAllPackageUnits.Unit) data.getSerializableExtra("unit");
                // Changing the contractor keeps any responsible person chosen earlier.
                contractor_id = unit.unit_id;

                tv_construction_name.setText(unit.name);
            } else if (requestCode == QIANMING) {
                path = data.getStringExtra("path");

                ImageLoader.getInstance().displayImage("file://" + path, iv_issuer);
            } else if (requestCode == 6666) {

                // 6666 matches the request code passed to ChongQingSign in onClick. The returned
                // token is turned into the signature path through a callback.
                String tokenSign = data.getStringExtra("tokenSign");
                ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                    @Override
                    public void getSignString(String sign) {
                        path = sign;

                        ImageLoader.getInstance().displayImage("file://" + path, iv_issuer);
                    }
                });
            }

        }
    }


    /**
     * 发送通知
     */
    private void sendNotice() {
        Log.i("params", project_group_id + "--" + individual_acceptan_task_id + "--" + house_delivery_room_id + "--" + contractor_id
                + "--" + individual_acceptan_team_id + rectification_time + "--" + quality_comment + "--" + measures + "--" + individual_acceptan_pred_task_id + "--" + path);
        String url = ConstantUtils.getIndividualRectification;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // These three ids are sent as they are, without checks. The fields below are checked in
        // order, and the first missing one shows a toast and returns before any request is made.
        params.addBodyParameter("project_group_id", project_group_id);
        params.addBodyParameter("individual_acceptan_task_id", individual_acceptan_task_id);
        params.addBodyParameter("house_delivery_room_id", house_delivery_room_id);
        if (contractor_id != null) {
            params.addBodyParameter("contractor_id", contractor_id);
        } else {
            ToastUtils.shortgmsg(context, "施工方不能为空");
            return;
        }

        if (individual_acceptan_team_id != null) {
            params.addBodyParameter("individual_acceptan_team_id", individual_acceptan_team_id);
        } else {
            ToastUtils.shortgmsg(context, "整改负责人不能为空");
            return;
        }

        if (rectification_time != null) {
            params.addBodyParameter("rectification_time", rectification_time);
        } else {
            ToastUtils.shortgmsg(context, "整改期限不能为空");
            return;
        }

        // Text is trimmed, so input made only of spaces counts as empty.
        if (!StringUtil.isNullOrEmpty(et_reason.getText().toString().trim())) {
            params.addBodyParameter("quality_comment", et_reason.getText().toString().trim());
        } else {
            ToastUtils.shortgmsg(context, "质量问题描述及原因不能为空");
            return;
        }

        if (!StringUtil.isNullOrEmpty(et_review.getText().toString().trim())) {
            params.addBodyParameter("measures", et_review.getText().toString().trim());
        } else {
            ToastUtils.shortgmsg(context, "改正措施及要求不能为空");
            return;
        }
        // This id is sent without a check and may be null if the caller did not pass it.
        params.addBodyParameter("individual_acceptan_pred_task_id", individual_acceptan_pred_task_id);
        if (path != null) {
            // The signature image is uploaded as a file part read from the local path.
            params.addBodyParameter("file", new File(path));
        } else {
            ToastUtils.shortgmsg(context, "签名不能为空");
            return;
        }

        HttpUtils httpUtils = new HttpUtils();
        // Both callbacks dismiss the dialog first, so it closes even when the reply cannot be
        // parsed.
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.i("msg", info.result.toString());

                dialog.dismiss();
                try {
                    JSONObject json_main = new JSONObject(info.result);
                    // errcode is compared as a string, and any value other than "200" counts as
                    // failure. A reply without errcode throws, so only the stack trace is printed
                    // and no toast appears.
                    String errcode = json_main.getString("errcode");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "上传成功", true);
                        // The caller's own intent is returned with RESULT_OK. The local signature
                        // file is deleted only after a successful upload.
                        Intent data = getIntent();
                        setResult(RESULT_OK, data);
                        Util.delelteFile(path);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "上传失败", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "上传失败,请检查网络", false);
            }
        });

    }

    /**
     * 选择时间
     */
    private String newTime;//获取到的时间

    /**
     * newTime is a field, so a time picked in an earlier popup is still used if the user submits
     * without moving the picker.
     */
    private void showTimePicker() {

        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        final TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = time;
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no pick at all, the current time is used. The label keeps the first 11
                // characters of the time string, so the string must be at least that long.
                if (newTime != null) {
                    rectification_time = TimeTools.createTime(newTime);
                    tv_zhenggaiqixian.setText(newTime.substring(0, 11));
                } else {
                    newTime = TimeTools.getCurTime();
                    rectification_time = TimeTools.createTime(newTime);
                    tv_zhenggaiqixian.setText(newTime.substring(0, 11));
                }

                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing resets both the shown and the sent value, so sendNotice will refuse to
                // send again.
                newTime = null;
                rectification_time = null;
                tv_zhenggaiqixian.setText("");
                pw_timepicker.dismiss();
            }
        });

        // The screen is dimmed while the popup is open. The dismiss listener restores full alpha
        // however the popup is closed.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // A background drawable is set so that touches outside the popup can dismiss it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);

        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);

        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(HouseAcceptionAddNotificationActivity.this, 1.0f);

            }
        });


    }

    private void initData() {
        // token is sent as the Authorization header. project_group_id is also passed to both
        // chooser screens.
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        project_group_name = SpUtils.getInstance(context).get("project_group_name", "");
        setBaseTitle("新建通知");
        setRight1Text("发送");

        if (project_group_name != null) {
            tv_project_name.setText(project_group_name);
        }
        if (room_num != null) {
            tv_room_num.setText(room_num);
        }
        // The notice date is always today, shown in TimeTools.BAR_YMD format.
        tv_data.setText(TimeTools.getCurTime(TimeTools.BAR_YMD));

    }

    /**
     * 设置监听
     */
    private void bindListener() {
        tv_zhenggaiqixian.setOnClickListener(this);
        tv_construction_name.setOnClickListener(this);
        tv_add_zerenren.setOnClickListener(this);
        ll_zerenren.setOnClickListener(this);
        iv_issuer.setOnClickListener(this);

    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_room_num = (TextView) findViewById(R.id.tv_room_num);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_construction_name = (TextView) findViewById(R.id.tv_construction_name);
        tv_add_zerenren = (TextView) findViewById(R.id.tv_add_zerenren);
        civ_zerenren_head = (CircleImageView) findViewById(R.id.civ_zerenren_head);
        tv_zerenren_name = (TextView) findViewById(R.id.tv_zerenren_name);
        tv_zhenggaiqixian = (TextView) findViewById(R.id.tv_zhenggaiqixian);
        et_reason = (EditText) findViewById(R.id.et_reason);
        et_review = (EditText) findViewById(R.id.et_review);
        iv_issuer = (ImageView) findViewById(R.id.iv_issuer);
        tv_issuer_unit_name = (TextView) findViewById(R.id.tv_issuer_unit_name);
        ll_zerenren = (LinearLayout) findViewById(R.id.ll_zerenren);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }


    /**
     * 获取intnet携带的值
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        // room_num is only displayed. The three ids are sent unchanged by sendNotice.
        individual_acceptan_task_id = intent.getStringExtra("individual_acceptan_task_id");
        house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");
        individual_acceptan_pred_task_id = intent.getStringExtra("individual_acceptan_pred_task_id");
        room_num = intent.getStringExtra("room_num");
    }
}
