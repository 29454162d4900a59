package com.mellania.ejianli.ui.dailymanager.watermonitoring;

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
import com.mellania.ejianli.bean.WaterDetailBean;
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
 * 新建水平台
 */

public class NewWaterMonitoringActivity extends BaseActivity {


    private LinearLayout ll_all;
    private LinearLayout ll_top;
    private View view_top;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private TextView tv_top_title;

    private ScrollView scroll_view;
    private EditText edit_device_number;

    private EditText edit_location;
    private LinearLayout ll_charge_name;
    private TextView tv_charge_name;
    private EditText edit_phone;
    private TextView tv_photo;
    private LinearLayout ll_photo_list;
    private ImageView iv_take_photo;
    private TextView tv_submit;
    private TextView tv_delete;

    private static final int PICK_PHOTO = 1;
    private static final int SELECT_CHARGE_NAME = 2;

    private List<String> photoPaths = new ArrayList<>();
    private WaterDetailBean.WaterBean waterBean;
    private String charge_user_id;
    private String token;
    private String project_group_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_water_monitoring, R.id.ll_top, R.id.scroll_view);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();

        // In edit mode the device number is locked because submit() sends the platform id instead
        // of machine_nu, so any edit to the number would never reach the server.
        if (waterBean != null) {
            tv_delete.setVisibility(View.VISIBLE);
            edit_device_number.setFocusable(false);
            edit_device_number.setEnabled(false);

            setData();
        }
    }

    /**
     * A missing "waterBean" extra leaves this null, which puts the screen in create mode; a
     * non-null bean means editing an existing platform.
     */
    private void fetchIntent() {
        waterBean = (WaterDetailBean.WaterBean) getIntent().getSerializableExtra("waterBean");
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
            case R.id.ll_charge_name://负责人姓名

                Intent intent1 = new Intent(context, ProjectPersonNoFiveActivity.class);
                intent1.putExtra("title", "选择负责人");
                intent1.putExtra("unitKinds", "2,3");
                intent1.putExtra("levels", "1,2");
                intent1.putExtra("deleteMe", "1");
                startActivityForResult(intent1, SELECT_CHARGE_NAME);
                break;
            case R.id.iv_take_photo:

                // Only one picture is allowed. The check counts thumbnails rather than photoPaths,
                // so in edit mode the server picture fills the slot until it is long-pressed away.
                if (ll_photo_list.getChildCount() > 0) {
                    ToastUtils.shortgmsg(context, "只能添加一张图片！");
                    return;
                }
                // 启动图片选择器
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 0);
                // The picker receives max_num as the string "1", not as an int.
                intent.putExtra("max_num", "1");
                this.startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.tv_delete:

                // The first listener belongs to the cancel button and does nothing; only the
                // second one deletes.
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
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
    }


    /**
     * 删除水平台
     */
    private void delete() {
        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        dialog.show();
        addXUtilThread(WaterMonitoringModel.deleteWaterConPlaform(context, waterBean.water_consumption_platform_id, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "删除成功！");
                Intent intent = getIntent();
                // The caller gets RESULT_OK with delete=true here, while a successful submit
                // returns RESULT_OK without this extra, so the flag is what tells the two outcomes
                // apart.
                intent.putExtra("delete", true);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.shortgmsg(context, "" + msg);
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String msg) {
            }
        }));
    }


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

        // A photo is required in both modes. In edit mode the server picture URL already in
        // photoPaths satisfies this check.
        if (photoPaths.size() <= 0) {
            ToastUtils.shortgmsg(this, "请添加图片！");
            return;
        }


        Map<String, String> para = new HashMap<String, String>();
        para.put("project_group_id", project_group_id);
        para.put("smart_from_id", "2");
        para.put("location", edit_location.getText().toString().trim());
        para.put("charge_user_id", charge_user_id);
        para.put("phone", edit_phone.getText().toString().trim());

        // An edit identifies the record by water_consumption_platform_id and omits machine_nu; a
        // new record sends machine_nu and has no id.
        if (waterBean != null) {
            para.put("water_consumption_platform_id", waterBean.water_consumption_platform_id);
        } else {
            para.put("machine_nu", edit_device_number.getText().toString().trim());
        }

        File picFile = null;

        //创建图片文件，网络图片不上传
        if (photoPaths.size() > 0) {
            String s = photoPaths.get(0);
            if (!s.contains("http")) {
                picFile = new File(photoPaths.get(0));
            }
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addWaterConPlatform,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        dialog.dismiss();
                        UtilLog.e("TAG", error + "");
                    }
                },

                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        Log.e("tag", "返回的结果" + response);
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            // errcode is read as a string and compared with "200", so a numeric
                            // 200 in the JSON still matches.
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
                }, "file", picFile, para) {
            /**
             * 重写此方法，提供 Header
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The stored token is sent as-is as the Authorization value, with no scheme
                // prefix.
                headers.put("Authorization", token);
                return headers;
            }
        };
        mQueue.add(multipartRequest);
        addVolleyThread(multipartRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and cancelled person selections change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:

                    ArrayList<String> photos = data
                            .getStringArrayListExtra("picker_result");
                    // photoPaths and the thumbnails in ll_photo_list are kept in step, one path
                    // per thumbnail.
                    photoPaths.addAll(photos);

                    for (int i = 0; i < photos.size(); i++) {
                        addPicToList(photos.get(i), "");
                    }
                    break;

                case SELECT_CHARGE_NAME:
                    // Picking a person also overwrites the phone field with that person's loginid,
                    // replacing anything typed before.
                    charge_user_id = data.getStringExtra("user_id");
                    String name = data.getStringExtra("name");
                    String loginid = data.getStringExtra("loginid");
                    tv_charge_name.setText(name);
                    edit_phone.setText(loginid);
                default:
                    break;
            }
        }

    }


    /**
     * 添加图片到列表
     *
     * @param mime path
     */
    private void addPicToList(final String mime, String type) {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        lp.rightMargin = Util.dip2px(context, 10);
        // This tag is provisional, because the view has not been added yet. On the first add,
        // childCount is 0 and the tag is -1; the renumbering loop after addView resets it to 0.
        view.setTag(ll_photo_list.getChildCount() - 1);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        if (mime.contains("http")) {
            Glide.with(this).load(Uri.parse(mime))
                    .placeholder(R.drawable.ic_photo_loading).error(R.drawable.ic_photo_loading)
                    .into(imageView);
        } else {
            ImageLoader.getInstance().displayImage("file://" + mime,
                    imageView);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);

            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Here the first button "是" confirms the delete, which is the reverse of the
                // button order in the platform delete dialog.
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View dialogView) {
                        // Entries are matched by value, so the path is removed without needing its
                        // index.
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(mime)) {
                                photoPaths.remove(i);
                            }
                        }
                        // The view is removed by its tag index. The remaining thumbnails are then
                        // renumbered so every tag matches its new position.
                        int i = (Integer) view.getTag();
                        ll_photo_list.removeViewAt(i);
                        for (int j = 0; j < ll_photo_list.getChildCount(); j++) {
                            ll_photo_list.getChildAt(j).setTag(j);
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View dialogView) {

                    }
                });
                return true;
            }
        });

        ll_photo_list.addView(view, lp);

        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }


    /**
     * 赋值
     */
    private void setData() {
        edit_device_number.setText(waterBean.machine_nu);
        edit_location.setText(waterBean.location);
        tv_charge_name.setText(waterBean.charge_user_name);
        charge_user_id = waterBean.charge_user_id;
        edit_phone.setText(waterBean.phone);

        // The server picture is stored by its URL. submit() therefore skips uploading it, and the
        // single-photo rule blocks adding another until it is removed.
        photoPaths.add(waterBean.machine_pic);
        addPicToList(waterBean.machine_pic, "");
    }

}
