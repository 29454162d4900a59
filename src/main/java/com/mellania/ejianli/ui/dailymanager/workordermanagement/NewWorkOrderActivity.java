package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.FaultTypeBean;
import com.mellania.ejianli.bean.FloorInfoOfUnits;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.PhotoPickerActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：新建工单
 */

public class NewWorkOrderActivity extends BaseActivity {
    private LinearLayout ll_all;
    private LinearLayout ll_photo_list;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_property;
    private TextView tv_fault_type;
    private TextView tv_urgent;
    private TextView tv_commonly;
    private TextView tv_photo;
    private TextView tv_hint_content, tv_submit;

    private RelativeLayout rl_fault_type;
    private RelativeLayout rl_property;
    private LinearLayout rl_grade;

    private ImageView iv_take_photo;
    private EditText edit_reason, edit_content, edit_locate;
    private PopupWindow pwPhotoOrVideo;
    private PopupWindow pwFaultType;
    private PopupWindow pwProperty;

    private String token;
    private FaultTypeBean faultTypeBean;
    /**
     * 项目组ID
     */
    private String project_group_id;
    /**
     * 组织ID
     */
    private String unit_id;

    private Drawable drawableTrue;
    private Drawable drawableFalse;
    /**
     * This value is sent to the server unchanged, and only the tv_commonly and tv_urgent taps
     * change it.
     */
    private String level = "1";// 表示紧急程度 1:一般故障 2:紧急故障
    // 打开相册标记
    private static final int PICK_PHOTO = 1;
    // 打开摄像机
    private static final int TO_SHIPIN = 2;
    // 文件的绝对路径, 从相册选取必须path+name
    private ArrayList<String> photoVideoPaths = new ArrayList<String>();
    private List<FaultTypeBean.FaultBean> faultBeanList = new ArrayList<FaultTypeBean.FaultBean>();
    private List<FloorInfoOfUnits.MsgEntity.ProjectsEntity> projectsEntityList = new ArrayList<FloorInfoOfUnits.MsgEntity.ProjectsEntity>();
    private Resources resources;
    private String project_id;
    private String fault_type_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_work_order, R.id.rl_top, R.id.scroll_view);

        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        // These values come from SpUtils storage, not from the intent. The two ids default to null
        // when absent.
        token = SpUtils.getInstance(NewWorkOrderActivity.this).getString("token", "");
        project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        unit_id = SpUtils.getInstance(getApplicationContext()).get("unit_id", null);

    }

    private void initData() {
        // 动态设置紧急程度图标大小
        resources = getResources();
        // setBounds is required because setCompoundDrawables draws with the drawable's own bounds.
        // Without it the icons would have zero size.
        drawableTrue = resources.getDrawable(R.drawable.order_grade_true);
        drawableTrue.setBounds(0, 0, drawableTrue.getMinimumWidth(), drawableTrue.getMinimumHeight());
        drawableFalse = resources.getDrawable(R.drawable.order_grade_false);
        drawableFalse.setBounds(0, 0, drawableFalse.getMinimumWidth(), drawableFalse.getMinimumHeight());
        // The normal grade starts out marked, matching level's default of "1".
        tv_urgent.setCompoundDrawables(drawableFalse, null, null, null);
        tv_urgent.setCompoundDrawablePadding(20);
        tv_commonly.setCompoundDrawables(drawableTrue, null, null, null);
        tv_commonly.setCompoundDrawablePadding(20);
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);

        rl_top = (RelativeLayout) findViewById(R.id.rl_top);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        edit_reason = (EditText) findViewById(R.id.edit_reason);
        rl_property = (RelativeLayout) findViewById(R.id.rl_property);
        tv_property = (TextView) findViewById(R.id.tv_property);
        edit_locate = (EditText) findViewById(R.id.edit_locate);
        rl_grade = (LinearLayout) findViewById(R.id.rl_grade);
        tv_urgent = (TextView) findViewById(R.id.tv_urgent);
        tv_commonly = (TextView) findViewById(R.id.tv_commonly);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        rl_fault_type = (RelativeLayout) findViewById(R.id.rl_fault_type);
        tv_fault_type = (TextView) findViewById(R.id.tv_fault_type);
        tv_hint_content = (TextView) findViewById(R.id.tv_hint_content);
        edit_content = (EditText) findViewById(R.id.edit_content);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        rl_property.setOnClickListener(this);
        tv_urgent.setOnClickListener(this);
        tv_commonly.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        rl_fault_type.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private String property, fault_type;

    @Override
    public void onClick(View v) {
        // The base class handling runs first for every click.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_take_photo:
                showPhotoOrVideo();
                break;
            case R.id.rl_fault_type:
                // fault_type is "1" while the fault type popup is open or being fetched. A second
                // tap closes it, and the popup's dismiss listener sets it back to "0" so the next
                // tap fetches the list again.
                if ("1".equals(fault_type)) {
                    fault_type = "0";
                    if (pwFaultType != null) {
                        pwFaultType.dismiss();
                    }
                } else {
                    fault_type = "1";
                    getFaultType();
                }
                break;
            case R.id.rl_property:
                // property works the same way: it is "1" while the unit project popup is open or
                // pending and goes back to "0" on dismiss. The dismiss also restores the normal
                // row border.
                if ("1".equals(property)) {
                    property = "0";
                    if (pwProperty != null) {
                        pwProperty.dismiss();
                    }
                } else {
                    property = "1";
                    // The red border marks the row as active until the popup's dismiss listener
                    // restores edit_single_line.
                    rl_property.setBackgroundResource(R.drawable.edit_red_single_line);
                    getProperty();
                }
                break;
            case R.id.tv_commonly:
                level = "1";
                tv_commonly.setCompoundDrawables(drawableTrue, null, null, null);
                tv_commonly.setCompoundDrawablePadding(20);
                tv_urgent.setCompoundDrawables(drawableFalse, null, null, null);
                tv_urgent.setCompoundDrawablePadding(20);
                break;
            case R.id.tv_submit:
                // The checks run in screen order and stop at the first missing field. Only the
                // description and the attachments are optional.
                if (TextUtils.isEmpty(edit_reason.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入事由!");
                    return;
                }
                if (TextUtils.isEmpty(project_id)) {
                    ToastUtils.shortgmsg(context, "请选择单位工程!");
                    return;
                }
                if (TextUtils.isEmpty(edit_locate.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入位置!");
                    return;
                }
                if (TextUtils.isEmpty(fault_type_id)) {
                    ToastUtils.shortgmsg(context, "请选择故障类型!");
                    return;
                }
                submit();
                break;
            case R.id.tv_urgent:
                level = "2";
                tv_urgent.setCompoundDrawables(drawableTrue, null, null, null);
                tv_urgent.setCompoundDrawablePadding(20);
                tv_commonly.setCompoundDrawables(drawableFalse, null, null, null);
                tv_commonly.setCompoundDrawablePadding(20);
                break;
            default:
                break;
        }
    }

    private void submit() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", edit_reason.getText().toString().trim());
        params.put("address", edit_locate.getText().toString().trim());
        // comment is sent only when it is non-empty, so the server never receives a blank comment
        // key.
        if (!TextUtils.isEmpty(edit_content.getText().toString().trim())) {
            params.put("comment", edit_content.getText().toString().trim());
        }
        // Paths become files in the order they were added, videos included. All of them go under
        // the single multipart field "file" below.
        List<File> list = new ArrayList<>();
        if (photoVideoPaths != null && photoVideoPaths.size() > 0) {
            for (int i = 0; i < photoVideoPaths.size(); i++) {
                list.add(new File(photoVideoPaths.get(i)));
            }
        }
        params.put("project_group_id", project_group_id);
        params.put("project_id", project_id);
        params.put("fault_type_id", fault_type_id);
        params.put("level", level);
        UtilLog.e("tag", list.size() + "--" + level);
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        Volley.newRequestQueue(context).add(new MultipartRequest(ConstantUtils.addWyWorkOrder, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", error + "");
            }
        }, new Response.Listener() {

            @Override
            public void onResponse(Object result) {
                Log.e("tag", "返回的结果" + result);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string and only "200" counts as success. On success
                    // the activity returns RESULT_OK with the launching intent so the caller can
                    // react.
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "添加成功", true);
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }

                } catch (Exception e) {
                }

            }
        }, "file", list, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                // The stored token is sent unchanged as the Authorization header. If none is
                // stored, an empty string is sent.
                headers.put("Authorization", token);
                return headers;

            }
        }

        );
    }


    /**
     * 获取单位工程
     */
    private void getProperty() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("unit_id", unit_id);
        // project_group_id and unit_id are sent both in the path and in the query string.
        final String getProjectsOfUnit = ConstantUtils.getProjectsOfUnit + "/" + project_group_id + "/" + unit_id;
        utils.send(HttpRequest.HttpMethod.GET, getProjectsOfUnit, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "连接不成功");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "连接成功");
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String errmsg = jsonObject.getString("msg");

                    if ("200".equals(errcode)) {
                        // Here the whole response body is mapped to FloorInfoOfUnits. getFaultType
                        // differs: it maps only the msg field.
                        FloorInfoOfUnits floorInfoOfUnits = JsonUtils.ToGson(responseInfo.result, FloorInfoOfUnits.class);
                        projectsEntityList = floorInfoOfUnits.getMsg().getProjects();
                        // The popup opens only when at least one unit project is returned.
                        if (projectsEntityList != null && projectsEntityList.size() > 0) {
                            showPropertyPW();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 选择单位工程
     */
    private void showPropertyPW() {
        pwProperty = new PopupWindow();
        ListView listView = new ListView(context);
        listView.setBackgroundResource(R.drawable.listview_background);
        PropertyAdapter propertyAdapter = new PropertyAdapter();
        listView.setAdapter(propertyAdapter);
        listView.setVerticalScrollBarEnabled(false);
        // The width follows the row so the list lines up under it. The height is a quarter of the
        // screen; for example, a 1920 px tall display gives 480 px.
        pwProperty.setWidth(rl_property.getWidth());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        pwProperty.setHeight(height / 4);
        pwProperty.setContentView(listView);
        // A background drawable is set so that touches outside the popup dismiss it.
        pwProperty.setBackgroundDrawable(new BitmapDrawable());
        // The popup is not focusable, so Back reaches the activity rather than the popup.
        pwProperty.setFocusable(false); // 获取焦点,影响到返回键和menu键的响应,响应的是popupwindow里面的东西...
        pwProperty.setOutsideTouchable(true);
        pwProperty.showAsDropDown(rl_property, 0, 2);
        pwProperty.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                property = "0";
                rl_property.setBackgroundResource(R.drawable.edit_single_line);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_property.setText(projectsEntityList.get(position).getName());
                // project_id is kept as text. submit treats an empty value as nothing chosen.
                project_id = projectsEntityList.get(position).getProject_id() + "";
                if (pwProperty != null && pwProperty.isShowing()) {
                    pwProperty.dismiss();
                }

            }
        });
    }

    /**
     * 请求故障类型
     */
    private void getFaultType() {

        String url = ConstantUtils.getFaultTypes;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {

                        // msg holds the fault type payload as a JSON string and is mapped on its
                        // own.
                        faultTypeBean = JsonUtils.ToGson(msg, FaultTypeBean.class);

                        if (faultTypeBean.faultTypes != null && faultTypeBean.faultTypes.size() > 0) {
                            faultBeanList = faultTypeBean.faultTypes;
                            showFaultTypePW();

                        }


                    }


                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
            }
        });
    }

    /**
     * 选择故障类型
     */
    private void showFaultTypePW() {
        pwFaultType = new PopupWindow();
        GridView listView = new GridView(context);
        listView.setBackgroundResource(R.drawable.listview_background);
        FaultTypeAdapter faultTypeAdapter = new FaultTypeAdapter();
        listView.setAdapter(faultTypeAdapter);
        listView.setVerticalScrollBarEnabled(false);
        // The grid uses three columns, so seven fault types, for example, fill three rows.
        listView.setNumColumns(3);
        listView.setSelector(R.drawable.list_selector);
        pwFaultType.setWidth(rl_fault_type.getWidth());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        pwFaultType.setHeight(height / 4);
        pwFaultType.setContentView(listView);
        pwFaultType.setBackgroundDrawable(new BitmapDrawable());
        pwFaultType.setFocusable(false); // 获取焦点,影响到返回键和menu键的响应,响应的是popupwindow里面的东西...
        pwFaultType.setOutsideTouchable(true);
        pwFaultType.showAsDropDown(rl_fault_type, 0, 2);
        pwFaultType.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                fault_type = "0";

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_fault_type.setText(faultBeanList.get(position).fault_type_name);
                // fault_type_id stays null until an item is picked here, and submit refuses to
                // send while it is empty.
                fault_type_id = faultBeanList.get(position).fault_type_id;
                if (pwFaultType != null && pwFaultType.isShowing()) {
                    pwFaultType.dismiss();
                }

            }
        });
    }

    /**
     * 多媒体选择(展现视频菜单)
     */
    private void showPhotoOrVideo() {
        // 1.获取启动相册的PopuWindow

        pwPhotoOrVideo = new PopupWindow(context);
        pwPhotoOrVideo.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwPhotoOrVideo.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.pw_photo_or_video, null);

        TextView takePicture = (TextView) view.findViewById(R.id.tv_photo);
        TextView takeShipin = (TextView) view.findViewById(R.id.tv_video);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);


        // 2.设置点击事件
        takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwPhotoOrVideo.dismiss();
                Intent intent = new Intent(NewWorkOrderActivity.this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                // A single pick is limited to 9 images. Each result is appended to the files
                // already chosen, not used to replace them.
                intent.putExtra("max_num", 9);
                startActivityForResult(intent, PICK_PHOTO);
            }
        });

        takeShipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwPhotoOrVideo.dismiss();
                String[] buttons = new String[2];
                buttons[0] = "视频";
                buttons[1] = "拍摄";
                // The first button opens the gallery video picker and the second records a new
                // clip.
                Util.showDialog(context, "选择视频方式", buttons[0], buttons[1], new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showVideoPicker();
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BaseVideoRecordActivity.class);
                        startActivityForResult(intent, TO_SHIPIN);
                    }
                });
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwPhotoOrVideo.dismiss();
            }
        });

        // 将popuWindow背景弄暗
        Util.setScreenAlpha(this, 0.7f);
        pwPhotoOrVideo.setContentView(view);
        pwPhotoOrVideo.setBackgroundDrawable(new BitmapDrawable());
        // Unlike the two dropdowns, this popup takes focus, so Back closes it first.
        pwPhotoOrVideo.setFocusable(true); // 获取焦点,影响到返回键和menu键的响应,响应的是popupwindow里面的东西...
        pwPhotoOrVideo.setOutsideTouchable(true);
        pwPhotoOrVideo.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pwPhotoOrVideo.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);

        // Full brightness is restored on every way of closing: cancel, outside touch, Back, or
        // either option.
        pwPhotoOrVideo.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 虑窗口背景更改回来
                Util.setScreenAlpha(NewWorkOrderActivity.this, 1.0f);
            }
        });
    }

    private void showVideoPicker() {
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2) // 图片or视频
                .setSelectMode(1) // 单选or多选
                .setShowCamera(false) // 是否附带拍照功能
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();
        // Only the list callback adds files, and each path is added as type "2", a video.
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {

            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                Log.e("tag", resultList.size() + "");
                for (int i = 0; i < resultList.size(); i++) {
                    addPicToList(resultList.get(i).getPath(), "2");
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia media) {

            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed returns add nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO: // 打开相册
                    // 需要取出返回的集合
                    ArrayList<String> dataStringArrayListExtra = data.getStringArrayListExtra("picker_result");
                    for (int i = 0; i < dataStringArrayListExtra.size(); i++) {
                        addPicToList(dataStringArrayListExtra.get(i), "1");
                    }

                    break;
                case TO_SHIPIN:// 拍摄视频
                    // The recorder returns one path under "filePath", which is added as a video.
                    String filePath = data.getStringExtra("filePath");
                    addPicToList(filePath, "2");
                    break;
            }
        }
    }

    /**
     * 向容器里添加图片或视频
     *
     * @param path 文件绝对路径
     * @param type 文件类型 1：图片，2：视频
     */

    private void addPicToList(final String path, final String type) {
        // This list is kept in step with the thumbnail row, one path per child view and in the
        // same order. submit turns it into the uploaded files.
        photoVideoPaths.add(path);
        View view_item = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        final ImageView iv_task_content = (ImageView) view_item.findViewById(R.id.iv_task_content);
        // Each thumbnail is 50 dp square with 10 dp of right spacing; at density 2.0 that is 100
        // px and 20 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        // The tag set here is replaced by the loop after addView, which gives every child its
        // current index as tag. The long-press delete needs each tag to equal the child's
        // position.
        view_item.setTag(ll_photo_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        if ("1".equals(type)) {
            ImageLoader.getInstance().displayImage("file://" + path, iv_task_content);
        } else if ("2".equals(type)) {
            // Videos get a fixed placeholder image instead of a frame from the clip.
            iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);
        }

        view_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(type)) {
                    //显示大图
                    Intent intent = new Intent(context, ShowBigImage.class);
                    intent.putExtra("url", path);
                    startActivity(intent);

                } else if ("2".equals(type)) {
                    //显示视频
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + path), "video/*");
                    Util.openSanfangIntent(context, intent);
                }
            }
        });
        view_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // This drops every entry equal to this path, so photoVideoPaths and the
                        // thumbnail row shrink together before submit builds its file list.
                        for (int i = 0; i < photoVideoPaths.size(); i++) {
                            if (photoVideoPaths.get(i).equals(path)) {
                                photoVideoPaths.remove(i);
                            }
                        }

                        // The tag holds this thumbnail's index in ll_photo_list and removeViewAt
                        // uses it directly. The remaining children are then re-tagged so tags
                        // match positions again; for example, deleting index 1 of 3 turns the old
                        // index 2 into 1.
                        int j = (Integer) v.getTag();
                        ll_photo_list.removeViewAt(j);
                        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                            View childAt = ll_photo_list.getChildAt(i);
                            childAt.setTag(i);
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

        ll_photo_list.addView(view_item, layoutParams);
        // Every child is re-tagged after the add so each tag equals its index, which the
        // long-press delete relies on.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            View childAt = ll_photo_list.getChildAt(i);
            childAt.setTag(i);
        }

    }

    static class ViewHolder {
        public TextView tv_name;
    }

    private class PropertyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return projectsEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            return projectsEntityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_search, null);

                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_msg);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // Both adapters share item_search and this holder. The fault type grid also centers
            // the text.
            viewHolder.tv_name.setTextSize(14);
            viewHolder.tv_name.setText(projectsEntityList.get(position).getName());
            return view;
        }
    }

    private class FaultTypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return faultBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return faultBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_search, null);

                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_msg);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            viewHolder.tv_name.setTextSize(14);
            viewHolder.tv_name.setText(faultBeanList.get(position).fault_type_name);
            viewHolder.tv_name.setGravity(Gravity.CENTER);
            return view;
        }
    }
}
