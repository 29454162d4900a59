package com.mellania.ejianli.ui.appointmentapplication;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.AppointmentDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.safemanager.ProjectSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.ExampleUtil;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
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
import com.prironor.photopicker.PhotoPickerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起预约
 */

public class InitiatingAppointmentActivity extends BaseActivity {
    private RelativeLayout rl_project_name, rl_appointment_type, rl_contacts_name, rl_contacts_phone, rl_location, rl_appointment_time;
    private TextView tv_photo, tv_project_name, tv_type, tv_time, tv_submit;
    private EditText et_contacts_name, et_contacts_phone, et_location, edit_content;
    private ArrayList<String> photoPaths = new ArrayList<>();
    private List<Integer> mime_ids = new ArrayList<>();
    private LinearLayout ll_bottom, ll_all, ll_photo_list;
    private ImageView iv_take_photo;
    private static final int PICK_PHOTO = 2;
    private static final int APPOINTMENT_TYPE = 1;
    private static final int TO_PROJECT = 3;
    private String address = "";
    private String login_id, token, project_group_id;
    private String make_an_appointment_id;//预约ID
    private AppointmentDetailBean appointmentDetailBean;
    private String user_name = "";//当前登录用户名
    private String project_name = "";//当前选择的项目名
    private String project_group_name;//选择的新项目的名称
    private String make_an_appointment_type_id, make_an_appointment_time, typeName;
    private String selectTime;
    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;
    private ScrollView scroll_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_initiating_appointment);
        fetchIntent();
        bindViews();
        setListener();
        setAddress();
        // login_id is read in fetchIntent, so that must run before this check. Users who are not
        // logged in cannot pick a project.
        if (!TextUtils.isEmpty(login_id)) {
            rl_project_name.setVisibility(View.VISIBLE);
        } else {
            rl_project_name.setVisibility(View.GONE);
        }

        // A non-empty id means edit mode: the form is filled from the server and the history entry
        // is hidden by setting an empty right-hand label.
        if (!TextUtils.isEmpty(make_an_appointment_id)) {
            setBaseTitle("修改预约");
            // The request is asynchronous; the views must already be bound, because setData writes
            // into them when the response arrives.
            getData();
            setRight1Text("");
        } else {
            setBaseTitle("发起预约");
            setRight1Text("预约记录");
        }
    }

    private void fetchIntent() {
        login_id = SpUtils.getInstance(context).getString("loginid", "");
        token = SpUtils.getInstance(context).getString("token", "");
        make_an_appointment_id = getIntent().getStringExtra("make_an_appointment_id");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        rl_project_name = (RelativeLayout) findViewById(R.id.rl_project_name);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        rl_appointment_type = (RelativeLayout) findViewById(R.id.rl_appointment_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        rl_appointment_time = (RelativeLayout) findViewById(R.id.rl_appointment_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        rl_contacts_name = (RelativeLayout) findViewById(R.id.rl_contacts_name);
        et_contacts_name = (EditText) findViewById(R.id.et_contacts_name);
        rl_contacts_phone = (RelativeLayout) findViewById(R.id.rl_contacts_phone);
        et_contacts_phone = (EditText) findViewById(R.id.et_contacts_phone);
        rl_location = (RelativeLayout) findViewById(R.id.rl_location);
        et_location = (EditText) findViewById(R.id.et_location);
        edit_content = (EditText) findViewById(R.id.edit_content);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    private void setListener() {
        iv_take_photo.setOnClickListener(this);
        rl_project_name.setOnClickListener(this);
        rl_appointment_type.setOnClickListener(this);
        rl_appointment_time.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        startActivity(new Intent(this, AppointmentHistoryActivity.class));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_take_photo:
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                // Up to 9 photos per visit to the picker. Further visits append to the list rather
                // than replace it.
                intent.putExtra("select_mode", 1);
                intent.putExtra("max_num", 9);
                intent.putExtra("water_show", true);
                startActivityForResult(intent, PICK_PHOTO);
                break;
            //选择预约类型
            case R.id.rl_appointment_type:
                Intent toAppointIntent = new Intent(this, AppointmentTypeActivity.class);
                startActivityForResult(toAppointIntent, APPOINTMENT_TYPE);
                break;
            case R.id.rl_project_name:
                Intent toProjectIntent = new Intent(context, ProjectSelectActivity.class);
                startActivityForResult(toProjectIntent, TO_PROJECT);
                break;
            case R.id.rl_appointment_time:
                showTimePicker();
                break;
            case R.id.tv_submit:
                // Checks run in form order and stop at the first missing field, so only one
                // message is shown per tap. Remarks and photos are optional.
                if (TextUtils.isEmpty(make_an_appointment_type_id)) {
                    ToastUtils.shortgmsg(this, "请选择预约类型！");
                    return;
                }
                if (TextUtils.isEmpty(make_an_appointment_time)) {
                    ToastUtils.shortgmsg(this, "请选择预约时间！");
                    return;
                }
                if (TextUtils.isEmpty(et_contacts_name.getText().toString().trim())) {
                    ToastUtils.shortgmsg(this, "请填写联系人！");
                    return;
                }
                if (TextUtils.isEmpty(et_contacts_phone.getText().toString().trim())) {
                    ToastUtils.shortgmsg(this, "请填写联系电话！");
                    return;
                }
                if (TextUtils.isEmpty(et_location.getText().toString().trim())) {
                    ToastUtils.shortgmsg(this, "请填写地点！");
                    return;
                }

                submit();
                break;
        }
    }

    //修改预约初始化数据的方法
    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        loadStart();
        if (!TextUtils.isEmpty(token)) {
            // The header is sent only when a token is stored; the detail request never falls back
            // to the machine code.
            params.addHeader("Authorization", token);
        }
        String url = ConstantUtils.getMakeAnAppointment + "/" + make_an_appointment_id;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "连接不成功" + s.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("tag", "连接成功" + info.result);
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string, so both a numeric and a string "200" in the
                    // JSON pass. msg holds the detail object as JSON text.
                    if ("200".equals(errcode)) {
                        appointmentDetailBean = JsonUtils.ToGson(msg, AppointmentDetailBean.class);
                        if (appointmentDetailBean != null) {
                            setData();
                        } else {
                            loadNonet();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData() {
        // The project fields are filled only for a logged-in user whose appointment has a group
        // name; otherwise project_group_id keeps its current value.
        if (!TextUtils.isEmpty(login_id) && !TextUtils.isEmpty(appointmentDetailBean.group_name)) {
            tv_project_name.setText(appointmentDetailBean.group_name);
            project_group_id = appointmentDetailBean.project_group_id;
        }
        tv_type.setText(appointmentDetailBean.type_name);
        // The type id and time are copied into the same fields the pickers set, so an unchanged
        // edit passes submit's checks.
        make_an_appointment_type_id = appointmentDetailBean.make_an_appointment_type_id;
        make_an_appointment_time = appointmentDetailBean.make_an_appointment_time;
        if (!TextUtils.isEmpty(make_an_appointment_time)) {
            // The stored time is shown in the bar format here, while the picker shows the
            // character format; both come from the same make_an_appointment_time value.
            tv_time.setText("" + TimeTools.parseTime(make_an_appointment_time, TimeTools.BAR_YMD_HM));
        }
        et_contacts_name.setText(appointmentDetailBean.contact_user);
        et_contacts_phone.setText(appointmentDetailBean.contact_phone);
        et_location.setText(appointmentDetailBean.contact_place);
        edit_content.setText(appointmentDetailBean.remarks);
        if (appointmentDetailBean.mimes != null && appointmentDetailBean.mimes.size() > 0) {
            for (int i = 0; i < appointmentDetailBean.mimes.size(); i++) {
                // Server images are added with their mime id, so a later delete can report the id
                // through mime_ids.
                addPicToList(appointmentDetailBean.mimes.get(i).mime, appointmentDetailBean.mimes.get(i).make_an_appointment_mime_id);
            }
        }
    }

    //添加和修改预约
    private void submit() {
        Map<String, String> map = new HashMap<>();
        map.put("contact_user", et_contacts_name.getText().toString().trim());
        map.put("contact_phone", et_contacts_phone.getText().toString().trim());
        map.put("contact_place", et_location.getText().toString().trim());
        if (!TextUtils.isEmpty(edit_content.getText().toString().trim())) {
            map.put("remarks", edit_content.getText().toString().trim());
        }
        List<File> files = new ArrayList<>();
        //添加本地照片
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                // Server images are already stored, so only local files are uploaded under
                // "addFiles". An empty list is still sent.
                if (!photoPaths.get(i).contains("http")) {
                    files.add(new File(photoPaths.get(i)));
                }
            }
        }
        // A logged-in user sends the chosen project, if any. A user who is not logged in has no
        // project row, so the device's machine code identifies the request instead.
        if (!TextUtils.isEmpty(login_id)) {
            if (!TextUtils.isEmpty(project_group_id)) {
                map.put("project_group_id", project_group_id);
            }
        } else {
            map.put("machine_code", ExampleUtil.getMachineCode(this));
        }
        String url = "";

        if (!TextUtils.isEmpty(make_an_appointment_id)) {
            //修改预约
            url = ConstantUtils.putMakeAnAppointment;
            map.put("make_an_appointment_id", make_an_appointment_id);
            if (mime_ids != null && mime_ids.size() > 0) {
                // Sent as the list's toString form, e.g. ids 12 and 15 become "[12, 15]". The key
                // is added only when editing and at least one server image was deleted.
                map.put("mime_ids", mime_ids.toString());
            }
        } else {
            //发起预约
            url = ConstantUtils.addMakeAnAppointment;
        }
        map.put("make_an_appointment_time", make_an_appointment_time);
        map.put("make_an_appointment_type_id", make_an_appointment_type_id);
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        Volley.newRequestQueue(context).add(new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", "" + volleyError);
            }

        }, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errCode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errCode)) {
                        //修改预约时设置返回结果
                        if (!TextUtils.isEmpty(make_an_appointment_id)) {
                            ToastUtils.imgmsg(context, "修改成功", true);
                            // Only the edit path reports RESULT_OK, with the intent this screen
                            // was started with, so the caller can tell that the appointment
                            // changed.
                            setResult(RESULT_OK, getIntent());
                        } else {
                            ToastUtils.imgmsg(context, "预约成功", true);
                        }
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, msg + "", false);
                    }
                } catch (Exception e) {
                }
            }
        }, "addFiles", files, map) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> map = new HashMap<>();
                // The header is keyed on login_id rather than token, so a user who is not logged
                // in sends no Authorization header.
                if (!TextUtils.isEmpty(login_id)) {
                    map.put("Authorization", token);
                }
                return map;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave the form unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    ArrayList<String> files = data.getStringArrayListExtra("picker_result");
                    for (int i = 0; i < files.size(); i++) {
                        // Local picks get an empty id, because they exist only on the device until
                        // submit uploads them.
                        addPicToList(files.get(i), "");
                    }
                    break;
                case APPOINTMENT_TYPE:
                    make_an_appointment_type_id = data.getStringExtra("make_an_appointment_type_id");
                    typeName = data.getStringExtra("typeName");
                    tv_type.setText(typeName);
                    break;
                case TO_PROJECT:
                    project_group_id = data.getStringExtra("project_group_id");
                    project_group_name = data.getStringExtra("project_group_name");
                    tv_project_name.setText(project_group_name);
                    break;
            }
        }
    }

    private void showTimePicker() {
        // Cleared on every open, so a time picked in an earlier, cancelled popup cannot be
        // submitted by this one.
        selectTime = "";
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        View viwe_pop = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) viwe_pop.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) viwe_pop.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) viwe_pop.findViewById(R.id.tv_submit);
        // The picker mode is chosen by number. Each scroll stores the converted time in
        // selectTime, and it is committed only on confirm.
        tpv_base.setPickerType(3);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                selectTime = TimeTools.createTime(time);

            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(selectTime)) {
                    make_an_appointment_time = selectTime;
                    tv_time.setText(TimeTools.parseTime(make_an_appointment_time, TimeTools.ZI_YMD_HM));
                } else {
                    // The user confirmed without moving the picker, so the current time is used.
                    // Seconds since the epoch are formatted by parseTime and then converted back
                    // by createTime, so the value has the same form as a picked time.
                    selectTime = TimeTools.parseTime(System.currentTimeMillis() / 1000 + "");
                    selectTime = TimeTools.createTime(selectTime);
                    make_an_appointment_time = selectTime;
                    tv_time.setText(TimeTools.parseTime(make_an_appointment_time, TimeTools.ZI_YMD_HM));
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

        // The screen is dimmed while the popup is open and restored in onDismiss. Every way of
        // closing the popup (cancel, confirm, outside touch) goes through that listener.
        Util.setScreenAlpha(InitiatingAppointmentActivity.this, 0.7f);
        pw_timepicker.setContentView(viwe_pop);
        // PopupWindow needs a background drawable so that touches outside it and the back key
        // dismiss it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(InitiatingAppointmentActivity.this, 1.0f);
            }
        });

    }

    private void addPicToList(final String mime, final String make_an_appointment_mime_id) {
        // photoPaths holds both server URLs and local file paths, in the order they were added;
        // submit tells them apart by the "http" text.
        photoPaths.add(mime);
        final View itemView = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        lp.rightMargin = Util.dip2px(context, 10);
        // The tag is provisional: the loop after addView re-tags every child, so each child's tag
        // always ends up equal to its index in ll_photo_list.
        itemView.setTag(ll_photo_list.getChildCount() - 1);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (mime.startsWith("http")) {
            Glide.with(context).load(Uri.parse(mime)).error(R.drawable.ic_photo_loading).into(imageView);
        } else {
            ImageLoader.getInstance().displayImage("file://" + mime, imageView);
        }
        //查看大图
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent imageIntent = new Intent(context, ShowBigImage.class);
                imageIntent.putExtra("url", mime);
                startActivity(imageIntent);
            }
        });
        //删除图片
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //从路径列表中移除该图片，网络图片记录其ID
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(mime)) {
                                if (mime.contains("http")) {
                                    // Only server images reach this line, and they always come
                                    // with their id from setData; local picks pass "" as the id.
                                    mime_ids.add(Integer.parseInt(make_an_appointment_mime_id));
                                }
                                photoPaths.remove(i);
                            }
                        }
                        //删除当前图片
                        int index = (int) itemView.getTag();
                        // The tag is used as a child index here, so it must match the view's
                        // position; that is why every remaining child is re-tagged right after the
                        // removal.
                        ll_photo_list.removeViewAt(index);
                        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                            View childView = ll_photo_list.getChildAt(i);
                            childView.setTag(i);
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // Returning true keeps the click listener from running too, so a long press does not
                // also open the large image view.
                return true;
            }
        });
        ll_photo_list.addView(itemView, lp);
        //遍历，修改添加图片的tag属性
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            View itemV = ll_photo_list.getChildAt(i);
            itemV.setTag(i);
        }
    }

    public void setAddress() {
        user_name = SpUtils.getInstance(context).getString("user_name", "");
        project_name = SpUtils.getInstance(context).getString("project_group_name", "");
        try {
            // Creating the client can throw; in that case mlocationClient remains null.
            mlocationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocationOption = new AMapLocationClientOption();
        if (mlocationClient == null) {
            return;
        }
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        address = aMapLocation.getAddress();
                    } else {
                        //定位失败;
                        UtilLog.e("tag", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                    }
                }
                // The listener removes itself after the first callback, success or failure, so
                // address is set at most once, from the first fix.
                mlocationClient.unRegisterLocationListener(this);
            }
        });
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The 2000 ms interval only matters while the listener is registered, which lasts until
        // the first callback.
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();

    }

    @Override
    protected void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

}
