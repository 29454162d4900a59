package com.mellania.ejianli.ui.dailymanager.elevator;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.ElevatorDetailBean;
import com.mellania.ejianli.bean.EnvironmentDeviceUnitBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.EnvironmentModel;
import com.mellania.ejianli.ui.dailymanager.towercrane.TowerCraneLoginActivity;
import com.mellania.ejianli.ui.personnel.ProjectPersonNoFiveActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.prironor.photopicker.PhotoPickerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewElevatorActivity extends BaseActivity {

    private ImageView iv_back;
    private EditText edit_device_number;
    private EditText edit_location;
    private EditText edit_device_record_no;
    private LinearLayout ll_charge_name;
    private LinearLayout ll_all;
    private TextView tv_charge_name;
    private EditText edit_phone;
    private TextView tv_photo;
    private LinearLayout ll_photo_list;
    private ImageView iv_take_photo;
    private LinearLayout ll_top;
    private View view_top;
    private RelativeLayout rl_top;
    private TextView tv_top_title;
    private ScrollView scroll_view;
    private TextView tv_submit;
    private TextView tv_delete;
    private String token;
    private Dialog dialog;
    private String project_group_id;
    private String charge_user_id;
    private ElevatorDetailBean.ElevatorBean elevatorBean;
    private List<String> photoPaths = new ArrayList<>();
    private static final int PICK_PHOTO = 1;
    private static final int SELECT_CHARGE_NAME = 2;
    private static final int SELECT_DEVICE = 3;
    private RelativeLayout rl_choose_device;
    private TextView tv_device_from;
    private ImageView iv_expand;
    private List<EnvironmentDeviceUnitBean.FromBean> fromBeanList;
    private PopupWindow pw_choose_device_unit;
    private String smart_from_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_elevator, R.id.ll_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        // A non-null elevatorBean means edit mode. Delete is shown, the device number is locked,
        // and the source chooser gets no click listener. Otherwise the screen creates a new
        // platform and the chooser is clickable.
        if (elevatorBean != null) {
            tv_delete.setVisibility(View.VISIBLE);
            edit_device_number.setFocusable(false);
            edit_device_number.setEnabled(false);
            iv_expand.setVisibility(View.GONE);
            setData();
        } else {
            rl_choose_device.setOnClickListener(this);
        }
    }

    private void fetchIntent() {
        // A missing extra leaves elevatorBean null, which selects create mode.
        elevatorBean = (ElevatorDetailBean.ElevatorBean) getIntent().getSerializableExtra("elevatorBean");
        token = SpUtils.getInstance(this).get("token", "");
        project_group_id = SpUtils.getInstance(this).get("project_group_id", "");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        edit_device_number = (EditText) findViewById(R.id.edit_device_number);
        edit_location = (EditText) findViewById(R.id.edit_location);
        edit_device_record_no = (EditText) findViewById(R.id.edit_device_record_no);
        ll_charge_name = (LinearLayout) findViewById(R.id.ll_charge_name);
        tv_charge_name = (TextView) findViewById(R.id.tv_charge_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        rl_choose_device = (RelativeLayout) findViewById(R.id.rl_choose_device);
        tv_device_from = (TextView) findViewById(R.id.tv_device_from);
        iv_expand = (ImageView) findViewById(R.id.iv_expand);
        dialog = Util.createProgressDialog(context, "正在加载");
        // One popup is created per activity and reused. showUnitsPw replaces its content view on
        // every call.
        pw_choose_device_unit = new PopupWindow(getApplicationContext());
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        ll_charge_name.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_take_photo:
                // At most one picture is allowed, counted by the thumbnails shown rather than by
                // photoPaths.
                if (ll_photo_list.getChildCount() > 0) {
                    ToastUtils.shortgmsg(context, "只能添加一张图片！");
                    return;
                }
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 0);
                intent.putExtra("max_num", "1");
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.ll_charge_name:
                Intent intent1 = new Intent(context, ProjectPersonNoFiveActivity.class);
                intent1.putExtra("title", "选择负责人");
                intent1.putExtra("unitKinds", "2,3");
                intent1.putExtra("levels", "1,2");
                intent1.putExtra("deleteMe", "1");
                startActivityForResult(intent1, SELECT_CHARGE_NAME);
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_delete:
                // The first listener belongs to "取消" and does nothing. Only "确定" runs delete().
                Util.showDialog(context, "平台信息重要，谨慎删除", "取消", "确定", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delete();
                    }
                });
                break;
            case R.id.rl_choose_device:
                getdeviceUnits();
                break;
        }
    }

    /**
     * 获取设备列表
     */
    private void getdeviceUnits() {
        dialog.show();
        addXUtilThread(EnvironmentModel.getdeviceUnits(context, "1", new OnRequestListener<EnvironmentDeviceUnitBean>() {
            @Override
            public void onSuccess(EnvironmentDeviceUnitBean response) {
                dialog.dismiss();
                if (response.from != null && response.from.size() > 0) {
                    // This is the response's own list, so the filter below changes it in place,
                    // and the adapter and click handler read the filtered result.
                    fromBeanList = response.from;
                    //筛选合法的接入商
                    for (int i = 0; i < fromBeanList.size(); i++) {
                        // Keep only sources whose smart_from_id is "2" or "4". After a removal the
                        // next element moves into index i, so i is stepped back to test that
                        // element rather than skip it.
                        if (!"2".equals(fromBeanList.get(i).smart_from_id) && !"4".equals(fromBeanList.get(i).smart_from_id)) {
                            fromBeanList.remove(i);
                            i--;
                        }
                    }
                    if (Util.isListNotNull(fromBeanList)) {
                        showUnitsPw();
                    } else {
                        com.mellania.utils.ToastUtils.show("暂无设备商！");
                    }
                } else {
                    com.mellania.utils.ToastUtils.show("暂无设备商！");
                }
            }

            @Override
            public void onError(String ex) {
                ToastUtils.shortgmsg(context, ex + "");
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String s) {
            }
        }));
    }

    /**
     * 显示设备接入商的pw
     */
    private void showUnitsPw() {
        //设定pw显示的样式
        ListView listView = new ListView(context);
        UnitAdapter adapter = new UnitAdapter();
        listView.setSelector(R.drawable.base_white0_to_gray);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_device_from.setText(fromBeanList.get(position).from_name);
                smart_from_id = fromBeanList.get(position).smart_from_id;
                // Choosing source "4" also opens a login screen to pick a device. Its
                // SELECT_DEVICE result fills the device number in onActivityResult. Other sources
                // only set the name and id.
                if ("4".equals(smart_from_id)) {
                    Intent intent1 = new Intent(context, TowerCraneLoginActivity.class);
                    intent1.putExtra("from_name", fromBeanList.get(position).from_name);
                    intent1.putExtra("smart_from_id", fromBeanList.get(position).smart_from_id);
                    intent1.putExtra("monitor_type", "1");
                    startActivityForResult(intent1, SELECT_DEVICE);
                }
                if (pw_choose_device_unit != null && pw_choose_device_unit.isShowing()) {
                    pw_choose_device_unit.dismiss();
                }
            }
        });
        // The dropdown matches the width of the chooser row it hangs under. The height is fixed at
        // 600 pixels.
        pw_choose_device_unit.setWidth(rl_choose_device.getWidth());
        pw_choose_device_unit.setHeight(600);
        pw_choose_device_unit.setContentView(listView);
        pw_choose_device_unit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_normal));
        // Focusable lets the back key close the popup before the activity.
        pw_choose_device_unit.setFocusable(true);//设置pw可以获取焦点从而响应返回键点击事件
        // Touches outside the popup dismiss it.
        pw_choose_device_unit.setOutsideTouchable(true);//设置可以触摸区域外的事件
        pw_choose_device_unit.showAsDropDown(rl_choose_device, 0, 0);
    }

    static class UnitHolder {
        public TextView tv_unit_name;
        public TextView tv_is_apply;
    }

    private class UnitAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return fromBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return fromBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler uses position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UnitHolder unitHolder;
            View view;
            if (convertView == null) {
                unitHolder = new UnitHolder();
                view = View.inflate(context, R.layout.item_apply_unit, null);
                unitHolder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                unitHolder.tv_is_apply = (TextView) view.findViewById(R.id.tv_is_apply);
                view.setTag(unitHolder);
            } else {
                view = convertView;
                unitHolder = (UnitHolder) view.getTag();
            }
            // INVISIBLE hides the status label while still reserving its space in the row.
            unitHolder.tv_is_apply.setVisibility(View.INVISIBLE);
            unitHolder.tv_unit_name.setText(fromBeanList.get(position).from_name);
            return view;
        }
    }

    /**
     * 删除（平台信息）
     */
    private void delete() {
        // A separate progress dialog is used so the shared loading dialog is not reused for
        // deletion.
        final Dialog dialog1 = Util.createProgressDialog(context, "正在删除");
        dialog1.show();
        addXUtilThread(ElevatorModel.deleteSmartElevator(context, elevatorBean.smart_elevator_id, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                dialog1.dismiss();
                ToastUtils.shortgmsg(context, "删除成功！");
                // The caller receives its own intent back with "delete" set to true.
                Intent intent = getIntent();
                intent.putExtra("delete", true);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String ex) {
                ToastUtils.shortgmsg(context, ex + "");
                dialog1.dismiss();
            }

            @Override
            public void onTimeOut(String s) {
            }
        }));
    }

    /**
     * 提交（平台信息）
     */
    private void submit() {
        if (elevatorBean == null && TextUtils.isEmpty(smart_from_id)) {
            ToastUtils.shortgmsg(context, "请选择接入商！");
            return;
        }
        if (StringUtil.isNullOrEmpty(edit_device_number.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "请输入平台编号！");
            return;
        }
        if (StringUtil.isNullOrEmpty(edit_location.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "请输入平台位置！");
            return;
        }
        if (StringUtil.isNullOrEmpty(tv_charge_name.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "请选择负责人！");
            return;
        }
        if (StringUtil.isNullOrEmpty(edit_phone.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "请输入负责人联系电话！");
            return;
        }
        if (StringUtil.isNullOrEmpty(edit_device_record_no.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "请输入设备备案号！");
            return;
        }
        if (photoPaths.size() <= 0) {
            ToastUtils.shortgmsg(this, "请添加图片！");
            return;
        }
        // Editing skips the existence check because the device number is locked in edit mode.
        if (elevatorBean != null) {
            continueSubmit();
        } else {
            checkDeviceNumber();
        }
    }

    /**
     * 验证设备编号是否存在
     */
    private void checkDeviceNumber() {
        dialog.show();
        addXUtilThread(ElevatorModel.existSmartElevator(context, smart_from_id, edit_device_number.getText().toString().trim(), new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                // A result of "1" means the number already exists for this source. The prompt
                // warns that continuing overwrites that platform, and only the first button ("提交")
                // goes on to submit.
                if ("1".equals(result)) {
                    // The progress dialog is closed here only because a prompt replaces it. On the
                    // other paths it stays up until the upload callbacks in continueSubmit dismiss
                    // it.
                    dialog.dismiss();
                    Util.showDialog(context, "提示", "设备编号已经存在，继续将覆盖原平台！", "提交", "返回", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            continueSubmit();
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                } else {
                    continueSubmit();
                }
            }

            @Override
            public void onError(String ex) {
                // A failed existence check does not block saving; submission goes ahead as if the
                // number were new.
                continueSubmit();
            }

            @Override
            public void onTimeOut(String s) {
            }
        }));
    }

    private void continueSubmit() {
        String url;
        Map<String, String> params = new HashMap<>();
        // Updates send only the record id plus the editable fields. Project group, source and
        // serial number are sent only when adding a platform.
        if (elevatorBean != null) {
            url = ConstantUtils.updateSmartSelevatorInfo;
            params.put("smart_elevator_id", elevatorBean.smart_elevator_id);
        } else {
            url = ConstantUtils.addSmartElevator;
            params.put("project_group_id", project_group_id);
            params.put("device_from", smart_from_id);
            params.put("device_sn", edit_device_number.getText().toString().trim());
        }
        params.put("filing_no", edit_device_record_no.getText().toString().trim());
        params.put("device_remark", edit_location.getText().toString().trim());
        params.put("charge_user_id", charge_user_id);
        params.put("phone", edit_phone.getText().toString().trim());

        File file = null;
        // A path containing "http" is the already uploaded picture seeded by setData, so no file
        // is attached. Only a picture picked on this device is sent as the "files" part.
        if (!photoPaths.get(0).contains("http")) {
            file = new File(photoPaths.get(0));
        }
        RequestQueue queue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", error + "");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response.toString());
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // Success is judged by errcode "200" in the JSON body, not by the HTTP status.
                    // Any other code shows the server's msg.
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "提交成功", true);
                        // Passing back the incoming intent without "delete" lets the caller tell a
                        // save from a delete.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, msg + "", false);
                    }
                } catch (Exception e) {

                }
            }
        }, "files", file, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token read from preferences at startup is sent as the Authorization header.
                // An empty string is sent if none was stored.
                headers.put("Authorization", token);
                return headers;
            }
        };
        queue.add(multipartRequest);
        addVolleyThread(multipartRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    ArrayList<String> photos = data.getStringArrayListExtra("picker_result");
                    // Each picked path is stored for upload and also shown as a thumbnail, keeping
                    // photoPaths and ll_photo_list in step.
                    photoPaths.addAll(photos);
                    for (int i = 0; i < photos.size(); i++) {
                        addPicToList(photos.get(i), "");
                    }
                    break;
                case SELECT_CHARGE_NAME:
                    // Picking a person fills the phone field with that person's login id. The
                    // field stays editable and submit reads it as the contact phone.
                    charge_user_id = data.getStringExtra("user_id");
                    String name = data.getStringExtra("name");
                    String loginId = data.getStringExtra("loginid");
                    tv_charge_name.setText(name);
                    edit_phone.setText(loginId);
                    break;
                case SELECT_DEVICE:
                    String DeviceSN = data.getStringExtra("DeviceSN");
                    // monitor_type is read but not used in this screen.
                    String monitor_type = data.getStringExtra("MonitorType");
                    edit_device_number.setText(DeviceSN);
                    break;
            }
        }
    }

    private void addPicToList(final String path, String message) {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_photo_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        if (path.contains("http")) {
            Glide.with(this).load(Uri.parse(path)).placeholder(R.drawable.ic_photo_loading).error(R.drawable.ic_photo_loading).into(iv_task_content);
        } else {
            ImageLoader.getInstance().displayImage("file://" + path, iv_task_content);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", path);
                startActivity(intent);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(path)) {
                                photoPaths.remove(i);
                            }
                        }
                        // The tag holds the view's current index in ll_photo_list, and
                        // removeViewAt relies on that.
                        int tag = (int) view.getTag();
                        ll_photo_list.removeViewAt(tag);
                        // Renumber the remaining thumbnails so each tag matches its new index
                        // again for the next removal.
                        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                            ll_photo_list.getChildAt(i).setTag(i);
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Returning true consumes the long press, so the click does not also open the image.
                return true;
            }
        });
        ll_photo_list.addView(view, layoutParams);
        // Renumber every child after adding, so each tag equals its position whatever value was
        // set before the view was attached.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }

    private void setData() {
        edit_device_number.setText(elevatorBean.device_sn);
        edit_location.setText(elevatorBean.device_remark);
        tv_charge_name.setText(elevatorBean.charge_user_name);
        charge_user_id = elevatorBean.charge_user_id;
        edit_phone.setText(elevatorBean.phone);
        edit_device_record_no.setText(elevatorBean.filing_no);
        tv_device_from.setText(elevatorBean.from_name);
        // Seeding the stored picture URL into photoPaths lets submit's photo check pass in edit
        // mode without a new pick.
        photoPaths.add(elevatorBean.device_pic);
        addPicToList(elevatorBean.device_pic, "");
    }
}
