package com.mellania.ejianli.ui.dailymanager.powermonitoring;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mellania.ejianli.bean.PowerDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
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

/**
 * 功能：新增平台，编辑平台
 */

public class NewPowerMonitoringActivity extends BaseActivity {
    private LinearLayout ll_all;
    private LinearLayout ll_top;
    private RelativeLayout rl_top;
    private View view_top;
    private ImageView iv_back;
    private TextView tv_top_title;
    private ScrollView scroll_view;

    private EditText edit_device_number; //平台编号
    private EditText edit_location; //平台位置
    private EditText edit_quantity;//报警电量
    private LinearLayout ll_charge_name;
    private TextView tv_charge_name;
    private EditText edit_phone;
    private TextView tv_photo;
    private LinearLayout ll_photo_list;
    private ImageView iv_take_photo;
    private TextView tv_submit;
    private TextView tv_delete;
    private PowerDetailBean.ElectricBean electricBean;
    private String token;
    private String project_group_id;
    private static final int PICK_PHOTO = 1;
    private static final int SELECT_CHARGE_NAME = 2;

    private String charge_user_id;

    private List<String> photoPaths = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_power_monitoring, R.id.ll_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();

        // Edit mode shows delete and locks the device number, because an edit sends
        // smart_electric_box_id to the server instead of device_num.
        if (null != electricBean) {
            tv_delete.setVisibility(View.VISIBLE);
            edit_device_number.setFocusable(false);
            edit_device_number.setEnabled(false);
            setData();
        }
    }


    private void fetchIntent() {
        electricBean = (PowerDetailBean.ElectricBean) getIntent().getSerializableExtra("electricBean");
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
        edit_quantity = (EditText) findViewById(R.id.edit_quantity);
        ll_charge_name = (LinearLayout) findViewById(R.id.ll_charge_name);
        tv_charge_name = (TextView) findViewById(R.id.tv_charge_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 高于Android5.0
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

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
            case R.id.ll_charge_name:
                Intent intent = new Intent(context, ProjectPersonNoFiveActivity.class);
                intent.putExtra("title", "选择负责人");
                intent.putExtra("unitKinds", "2,3");
                intent.putExtra("levels", "1,2");
                intent.putExtra("deleteMe", "1");
                startActivityForResult(intent, SELECT_CHARGE_NAME);
                break;
            case R.id.iv_take_photo:
                // Only one picture is allowed. The check uses the thumbnail count, so removing the
                // thumbnail frees the slot again.
                if (ll_photo_list.getChildCount() > 0) {
                    ToastUtils.shortgmsg(context, "只能添加一张图片！");
                    return;
                }
                Intent intent1 = new Intent(this, PhotoPickerActivity.class);
                intent1.putExtra("is_show_camera", true);
                intent1.putExtra("select_mode", 0);
                intent1.putExtra("max_num", "1");
                startActivityForResult(intent1, PICK_PHOTO);
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_delete:
                // The first button only closes the dialog; the second one runs delete().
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
        }
    }

    /**
     * electricBean must be non-null here. onCreate makes the delete button visible only in edit
     * mode.
     */
    private void delete() {
        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        dialog.show();
        addXUtilThread(PowerMonitoringModel.electricBoxDel(context, electricBean.smart_electric_box_id, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String json) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "删除成功！");
                // Hands back the launching intent with delete=true, so the caller can tell a
                // deletion apart from a saved edit. Both return RESULT_OK.
                Intent intent = getIntent();
                intent.putExtra("delete", true);
                setResult(RESULT_OK, intent);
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
     * Checks run in the order the user sees the fields. The first empty one shows a toast and
     * stops the submit. The person in charge is checked by the displayed name, not by
     * charge_user_id.
     */
    private void submit() {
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
        if (StringUtil.isNullOrEmpty(edit_quantity.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "请输入报警电量！");
            return;
        }
        if (photoPaths.size() <= 0) {
            ToastUtils.shortgmsg(this, "请添加图片！");
            return;
        }

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("project_group_id", project_group_id);
        paramsMap.put("device_from", "2");
        paramsMap.put("remarks", edit_location.getText().toString().trim());
        paramsMap.put("yjdl", edit_quantity.getText().toString().trim());
        paramsMap.put("user_id", charge_user_id);
        paramsMap.put("phone", edit_phone.getText().toString().trim());
        // Adding and editing both post to electricBoxAdd. The record id marks an edit, and
        // device_num marks a new platform.
        if(null!=electricBean){
            paramsMap.put("smart_electric_box_id", electricBean.smart_electric_box_id);
        }else{
            paramsMap.put("device_num", edit_device_number.getText().toString().trim());
        }

        // A path containing "http" is the picture already on the server. It is not uploaded again,
        // so file stays null and only the form fields are sent.
        File file = null;
        if (!photoPaths.get(0).contains("http")) {
            file = new File(photoPaths.get(0));
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        // A new request queue is built on every submit.
        RequestQueue queue = Volley.newRequestQueue(context);

        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.electricBoxAdd, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", "" + error);
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object data) {
                Log.e("tag", "返回的结果" + data);
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(data.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as the string "200". Any other code shows the server's
                    // msg and keeps the screen open so the user can retry.
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "提交成功", true);
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (Exception e) {

                }
            }
        }, "addFile", file, paramsMap) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The stored token is sent as-is as the Authorization value, with no scheme
                // prefix.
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
        // Cancelled pickers are ignored. Any RESULT_OK is expected to carry a data intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    // Every picked path is added to photoPaths and also gets a thumbnail, so the
                    // list and the thumbnail row stay in the same order.
                    ArrayList<String> photoList = data.getStringArrayListExtra("picker_result");
                    photoPaths.addAll(photoList);
                    for (int i = 0; i < photoList.size(); i++) {
                        addPicToList(photoList.get(i), "");
                    }
                    break;
                case SELECT_CHARGE_NAME:
                    // The chosen person's loginid fills the phone field as a default. The user can
                    // still edit it.
                    charge_user_id = data.getStringExtra("user_id");
                    String name = data.getStringExtra("name");
                    String loginid = data.getStringExtra("loginid");
                    tv_charge_name.setText(name);
                    edit_phone.setText(loginid);
                    break;

            }
        }
    }
    /**
     * Adds one 50dp thumbnail with a 10dp right margin. Each child's tag holds its index in
     * ll_photo_list, and the long-press delete relies on that index.
     */
    private void addPicToList(final String pic_item, String pic_name){
        final View view = LayoutInflater.from(NewPowerMonitoringActivity.this).inflate(R.layout.item_file, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        param.rightMargin = Util.dip2px(context, 10);
        // This early tag is overwritten when all children are renumbered after addView.
        view.setTag(ll_photo_list.getChildCount() - 1);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        if (pic_item.contains("http")) {
            Glide.with(this).load(Uri.parse(pic_item)).placeholder(R.drawable.ic_photo_loading).error(R.drawable.ic_photo_loading).into(iv);
        } else {
            ImageLoader.getInstance().displayImage("file://" + pic_item, iv);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", pic_item);
                startActivity(intent);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Here the first button ("是") confirms the delete, which is the opposite order
                // from the platform delete dialog.
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(pic_item)) {
                                photoPaths.remove(i);
                            }
                        }
                        // The tag must still match the view's position. That is why every removal
                        // below renumbers the remaining children.
                        int position = (int) view.getTag();
                        ll_photo_list.removeViewAt(position);
                        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                            ll_photo_list.getChildAt(i).setTag(i);
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                return true;
            }
        });
        ll_photo_list.addView(view, param);
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * Fills the form from the existing record. The stored picture URL goes into both photoPaths
     * and the thumbnail row, which satisfies the photo check without uploading again.
     */
    private void setData() {
        edit_device_number.setText(electricBean.device_num);
        edit_location.setText(electricBean.remarks);
        tv_charge_name.setText(electricBean.user_name);
        charge_user_id=electricBean.user_id;
        edit_phone.setText(electricBean.phone);
        edit_quantity.setText(electricBean.yjdl);
        photoPaths.add(electricBean.mime);
        addPicToList(electricBean.mime,"");

    }
}
