package com.mellania.ejianli.ui.dailymanager.towercrane;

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
import com.mellania.ejianli.bean.EnvironmentDeviceUnitBean;
import com.mellania.ejianli.bean.TowerCraneDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.EnvironmentModel;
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

import org.json.JSONException;
import org.json.JSONObject;

public class NewTowerCraneActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_top_title;

    private TextView tv_submit;
    private TextView tv_delete;
    private ScrollView scroll_view;

    private EditText edit_device_number;
    private EditText edit_location;
    private EditText edit_device_record_no;
    private LinearLayout ll_charge_name;
    private TextView tv_charge_name;
    private EditText edit_phone;
    private TextView tv_photo;
    private LinearLayout ll_photo_list;
    private ImageView iv_take_photo;

    private List<String> photoPaths = new ArrayList<>();

    private static final int PICK_PHOTO = 1;
    private static final int SELECT_CHARGE_NAME = 2;
    private static final int SELECT_DEVICE = 3;

    private String charge_user_id, project_group_id, smart_from_id;
    private String token;

    private TowerCraneDetailBean.SimpleInfoBean simpleInfoBean;

    private RelativeLayout rl_choose_device;
    private ImageView iv_expand;

    private TextView tv_device_from;
    private EditText edit_user, edit_login_password;
    private LinearLayout ll_login_user, ll_login_password;
    private PopupWindow pw_choose_device_unit;

    private List<EnvironmentDeviceUnitBean.FromBean> fromBeanList = new ArrayList<>();
    private Dialog dialog;
    private LinearLayout ll_all, ll_top;
    private View view_top;
    private RelativeLayout rl_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_tower_crane, R.id.ll_top, R.id.scroll_view);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        // A passed simpleInfoBean means edit mode. The device number is locked, and
        // rl_choose_device gets no click listener, so the platform source cannot be changed
        // either.
        if (simpleInfoBean != null) {
            tv_delete.setVisibility(View.VISIBLE);
            //编辑状态、设备编号不可编辑
            edit_device_number.setFocusable(false);
            edit_device_number.setEnabled(false);
            iv_expand.setVisibility(View.GONE);
            setData();
        } else {
            rl_choose_device.setOnClickListener(this);
        }

    }

    private void fetchIntent() {
        simpleInfoBean = (TowerCraneDetailBean.SimpleInfoBean) getIntent().getSerializableExtra("simpleInfoBean");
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

        // The spacer is shown on API 21 and above, the same level at which onCreate makes the
        // status bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        rl_choose_device = (RelativeLayout) findViewById(R.id.rl_choose_device);
        tv_device_from = (TextView) findViewById(R.id.tv_device_from);
        ll_login_user = (LinearLayout) findViewById(R.id.ll_login_user);
        edit_user = (EditText) findViewById(R.id.edit_user);
        ll_login_password = (LinearLayout) findViewById(R.id.ll_login_password);
        edit_login_password = (EditText) findViewById(R.id.edit_login_password);
        iv_expand = (ImageView) findViewById(R.id.iv_expand);
        pw_choose_device_unit = new PopupWindow(getApplicationContext());
        dialog = Util.createProgressDialog(context, "正在加载。。。");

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
                // Only one picture is allowed. The guard counts thumbnails, and max_num limits the
                // picker to a single choice.
                if (ll_photo_list.getChildCount() > 0) {
                    ToastUtils.shortgmsg(context, "只能添加一张图片！");
                    return;
                }
                Intent intent = new Intent(NewTowerCraneActivity.this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 0);
                intent.putExtra("max_num", 1);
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
            case R.id.rl_choose_device:
                getdeviceUnits();
                break;
            case R.id.tv_delete:
                Util.showDialog(context, "平台信息重要，谨慎删除", "取消", "确定", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete();
                    }
                });
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    // 设备商
    private void getdeviceUnits() {
        dialog.show();
        addXUtilThread(EnvironmentModel.getdeviceUnits(context, "2", new OnRequestListener<EnvironmentDeviceUnitBean>() {
            @Override
            public void onSuccess(EnvironmentDeviceUnitBean entity) {
                dialog.dismiss();
                // A null or empty source list shows a toast and opens no popup. Otherwise
                // fromBeanList is replaced before the adapter reads it.
                if (entity.from != null && entity.from.size() > 0) {
                    fromBeanList = entity.from;
                    showUnitsPw();
                } else {
                    ToastUtils.shortgmsg(context, "暂无设备商！");
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.shortgmsg(context, "" + error);
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String timeOut) {

            }
        }));
    }

    private void showUnitsPw() {
        ListView listView = new ListView(context);
        UnitAdapter adapter = new UnitAdapter();
        listView.setSelector(R.drawable.base_white0_to_gray);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 设备来源
                tv_device_from.setText(fromBeanList.get(position).from_name);
                smart_from_id = fromBeanList.get(position).smart_from_id;

                // For "6", the account fields are shown and prefilled from the project group's
                // stored account. For "4", a separate login screen picks the device, and its
                // DeviceSN fills the device number in onActivityResult. Any other source hides the
                // account fields.
                if ("6".equals(smart_from_id)) {
                    ll_login_user.setVisibility(View.VISIBLE);
                    ll_login_password.setVisibility(View.VISIBLE);
                    // 获取账号
                    getUserInfo();
                } else if ("4".equals(smart_from_id)) {
                    Intent intent = new Intent(context, TowerCraneLoginActivity.class);
                    intent.putExtra("from_name", fromBeanList.get(position).from_name);
                    intent.putExtra("smart_from_id", fromBeanList.get(position).smart_from_id);
                    intent.putExtra("monitor_type", "0");
                    startActivityForResult(intent, SELECT_DEVICE);
                } else {
                    ll_login_user.setVisibility(View.GONE);
                    ll_login_password.setVisibility(View.GONE);
                }

                // The popup is closed after any choice, including one that opens another screen.
                if (pw_choose_device_unit != null && pw_choose_device_unit.isShowing()) {
                    pw_choose_device_unit.dismiss();
                }
            }
        });

        // The popup matches the width of the row it drops from and has a fixed height of 600
        // pixels.
        pw_choose_device_unit.setWidth(rl_choose_device.getWidth());
        pw_choose_device_unit.setHeight(600);
        pw_choose_device_unit.setContentView(listView);
        pw_choose_device_unit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_normal));

        // Being focusable and outside-touchable lets a tap outside close the popup.
        pw_choose_device_unit.setFocusable(true);
        pw_choose_device_unit.setOutsideTouchable(true);
        pw_choose_device_unit.showAsDropDown(rl_choose_device, 0, 0);
    }

    /**
     * 获取账号
     */
    private void getUserInfo() {
        addXUtilThread(TowerCraneModel.getTowerCraneAccountByProjectGroup(context, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String entity) {
                try {
                    JSONObject jsonObject = new JSONObject(entity);
                    String account = jsonObject.getString("account");
                    if (!TextUtils.isEmpty(account)) {
                        // The "account" value is itself a JSON string, so it is parsed a second
                        // time. An empty value leaves the fields untouched.
                        JSONObject userObj = new JSONObject(account);
                        String userName = userObj.getString("user_name");
                        String password = userObj.getString("password");
                        if (!TextUtils.isEmpty(userName)) {
                            edit_user.setText(userName);
                        }
                        if (!TextUtils.isEmpty(password)) {
                            edit_login_password.setText(password);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onTimeOut(String timeOut) {

            }
        }));
    }

    /**
     * 删除平台
     */
    private void delete() {
        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        dialog.show();
        addXUtilThread(TowerCraneModel.deleteTowerCrane(context, simpleInfoBean.smart_device_id, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String entity) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "删除成功！");
                // The launching intent is returned with a delete flag, so the caller can tell a
                // deletion from a save. Both come back with RESULT_OK.
                Intent data = getIntent();
                data.putExtra("delete", true);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onError(String error) {
                ToastUtils.shortgmsg(context, "" + error);
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String timeOut) {

            }
        }));
    }

    /**
     * 检查设备编号是否已存在
     */
    private void checkDeviceNumber() {
        dialog.show();
        addXUtilThread(TowerCraneModel.towerCraneExisted(context, smart_from_id, edit_device_number.getText().toString().trim(), new OnRequestListener<String>() {
            @Override
            public void onSuccess(String entity) {
                // An answer of "1" means the device number already exists. Submitting then asks
                // for confirmation before continueSubmit("1"), and choosing to go back does
                // nothing.
                if ("1".equals(entity)) {
                    dialog.dismiss();
                    Util.showDialog(context, "提示", "设备编号已经存在，继续将覆盖原平台！", "提交", "返回", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            continueSubmit("1");
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    continueSubmit("0");
                }
            }

            @Override
            public void onError(String error) {
                // A failed existence check does not block submission. It proceeds as though no
                // duplicate exists.
                continueSubmit("0");
            }

            @Override
            public void onTimeOut(String timeOut) {

            }
        }));
    }

    /**
     * The checks run in on-screen order. The first empty field shows a toast and stops the submit.
     * Account and password are required only when smart_from_id is "6".
     */
    private void submit() {

        // 平台类型
        if (StringUtil.isNullOrEmpty(tv_device_from.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "请选择平台类型！");
            return;
        }

        // 账号密码判断
        if ("6".equals(smart_from_id)) {
            // 输入用户名
            if (StringUtil.isNullOrEmpty(edit_user.getText().toString().trim())) {
                ToastUtils.shortgmsg(this, "请输入账号！");
                return;
            }
            if (StringUtil.isNullOrEmpty(edit_login_password.getText().toString().trim())) {
                ToastUtils.shortgmsg(this, "请输入密码！");
                return;
            }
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
        // At least one picture is required. In edit mode setData has already added the server
        // picture, so this passes unless the user deletes it.
        if (photoPaths.size() <= 0) {
            ToastUtils.shortgmsg(this, "请添加图片！");
            return;
        }
        // The shared dialog field is replaced with a submit-progress dialog. checkDeviceNumber
        // shows it and the network callbacks in continueSubmit dismiss it.
        dialog = Util.createProgressDialog(context, "正在提交");
        // An edit skips the duplicate check, because the existing device is addressed by
        // smart_device_id.
        if (simpleInfoBean != null) {
            // 有数据时编辑提交
            continueSubmit("0");
        } else {
            // 进行检验工作
            checkDeviceNumber();
        }
    }

    private void continueSubmit(String removed) {
        Map<String, String> params = new HashMap<>();
        String url = ConstantUtils.addTowerCraneV2;

        // An edit sends smart_device_id and a create sends device_no, never both. The device
        // number cannot change in edit mode, so it is not resent.
        if (simpleInfoBean != null) {
            params.put("smart_device_id", simpleInfoBean.smart_device_id);
        } else {
            params.put("device_no", edit_device_number.getText().toString().trim());
        }
        params.put("project_group_id", project_group_id);
        if ("6".equals(smart_from_id)) {
            params.put("user_name", edit_user.getText().toString().trim());
            params.put("password", edit_login_password.getText().toString().trim());
        }
        params.put("smart_from_id", smart_from_id);
        // This is "1" only when the user confirms overwriting an existing device number in
        // checkDeviceNumber. Every other path sends "0".
        params.put("removed", removed);

        params.put("filing_no", edit_device_record_no.getText().toString().trim());
        params.put("device_remark", edit_location.getText().toString().trim());
        params.put("charge_user_id", charge_user_id);

        File file = null;
        // A path containing "http" is a picture already on the server, such as device_pic in edit
        // mode. For it, file stays null and no new file is sent. Only a local path is uploaded.
        if (!photoPaths.get(0).contains("http")) {
            file = new File(photoPaths.get(0));
        }
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", "" + error);
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                dialog.dismiss();
                JSONObject obj = null;

                try {
                    obj = new JSONObject(response.toString());
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "提交成功", true);
                        // On success the chosen charge_user_id is returned to the caller. Success
                        // is only the string errcode "200"; any other code shows the server's msg.
                        Intent data = getIntent();
                        data.putExtra("charge_user_id", charge_user_id);
                        setResult(RESULT_OK, data);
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
                Map<String, String> headers = new HashMap<String, String>();
                // The stored token is sent as the Authorization header value exactly as saved.
                headers.put("Authorization", token);
                return headers;
            }
        };

        mQueue.add(multipartRequest);
        addVolleyThread(multipartRequest);

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    ArrayList<String> photos = data.getStringArrayListExtra("picker_result");
                    // Each returned path is added to photoPaths and gets one thumbnail, so the
                    // list and the row grow together.
                    photoPaths.addAll(photos);
                    for (int i = 0; i < photos.size(); i++) {
                        addPicToList(photos.get(i), "");
                    }
                    break;
                case SELECT_CHARGE_NAME:
                    charge_user_id = data.getStringExtra("user_id");
                    String nameString = data.getStringExtra("name");
                    // The chosen person's loginid is used as the contact phone. The user can still
                    // edit it before submitting.
                    String phoneString = data.getStringExtra("loginid");
                    tv_charge_name.setText(nameString);
                    edit_phone.setText(phoneString);
                    break;
                case SELECT_DEVICE:
                    String deviceSN = data.getStringExtra("DeviceSN");
                    String monitorType = data.getStringExtra("MonitorType");
                    edit_device_number.setText(deviceSN);
                    break;
            }
        }
    }

    private void addPicToList(final String filepath, String time) {
        final View itemView = LayoutInflater.from(NewTowerCraneActivity.this).inflate(R.layout.item_file, null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        // The tag set here is only provisional. The loop after addView renumbers every child, so
        // each tag ends up equal to its current index in ll_photo_list, which the long-press
        // delete relies on.
        itemView.setTag(ll_photo_list.getChildCount() - 1);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (filepath.contains("http")) {
            Glide.with(this).load(Uri.parse(filepath)).placeholder(R.drawable.ic_photo_loading).error(R.drawable.ic_photo_loading).into(imageView);
        } else {
            ImageLoader.getInstance().displayImage("file://" + filepath, imageView);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", filepath);
                startActivity(intent);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This drops the entry with the same path from photoPaths, so the submit
                        // check and the uploaded file stay in step with the thumbnails shown.
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(filepath)) {
                                photoPaths.remove(i);
                            }
                        }
                        // The stored tag is taken as the child index. This holds only because
                        // every add and remove is followed by a full renumbering loop.
                        int index = (Integer) itemView.getTag();
                        ll_photo_list.removeViewAt(index);
                        // After a removal the later children shift down by one, so their tags are
                        // rewritten to match their new positions.
                        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                            ll_photo_list.getChildAt(i).setTag(i);
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // Returning true consumes the long press, so the tap handler does not run when
                // the finger lifts.
                return true;
            }
        });
        ll_photo_list.addView(itemView, params);

        // This renumbers all thumbnails so that tag equals child index. Any change to how views
        // are added or removed must keep that rule, because removeViewAt uses the tag directly.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }

    }


    private void setData() {
        // Every source sets smart_from_id from the saved record. "6" also restores the
        // stored account and password and shows those fields.
        smart_from_id = simpleInfoBean.device_from;
        if ("2".equals(simpleInfoBean.device_from)) {
            smart_from_id = simpleInfoBean.device_from;
        } else if ("6".equals(simpleInfoBean.device_from)) {
            tv_device_from.setText(simpleInfoBean.from_name);
            smart_from_id = simpleInfoBean.device_from;
            ll_login_user.setVisibility(View.VISIBLE);
            ll_login_password.setVisibility(View.VISIBLE);
            edit_user.setText(simpleInfoBean.user_name);
            edit_login_password.setText(simpleInfoBean.password);
        }

        tv_device_from.setText(simpleInfoBean.from_name);
        edit_device_number.setText(simpleInfoBean.device_sn);
        edit_location.setText(simpleInfoBean.device_remark);
        tv_charge_name.setText(simpleInfoBean.charge_user_name);
        charge_user_id = simpleInfoBean.charge_user_id;
        edit_phone.setText(simpleInfoBean.charge_user_phone);
        edit_device_record_no.setText(simpleInfoBean.filing_no);

        // This seeds photoPaths and the thumbnail row with the server picture, keeping the
        // one-picture rule and the submit check consistent with create mode.
        if (simpleInfoBean.device_pic != null) {
            photoPaths.add(simpleInfoBean.device_pic);
            addPicToList(simpleInfoBean.device_pic, "");
        }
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
            // Item ids are not used. The click handler reads fromBeanList by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            UnitHolder holder = null;
            if (convertView == null) {
                holder = new UnitHolder();
                convertView = View.inflate(context, R.layout.item_apply_unit, null);
                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                holder.tv_is_apply = (TextView) convertView.findViewById(R.id.tv_is_apply);
                convertView.setTag(holder);
            } else {
                holder = (UnitHolder) convertView.getTag();
            }
            // The apply marker from the shared item layout is always hidden in this list.
            holder.tv_is_apply.setVisibility(View.INVISIBLE);
            holder.tv_unit_name.setText(fromBeanList.get(position).from_name);
            return convertView;
        }

    }
}
