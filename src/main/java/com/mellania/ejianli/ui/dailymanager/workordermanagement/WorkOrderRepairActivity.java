package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mellania.ejianli.bean.WorkOrderRobbingBean;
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
import com.mellania.ejianli.view.CircleImageView;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *运维工单-待机修 
 */
public class WorkOrderRepairActivity extends BaseActivity {
    /**
     * Request codes for onActivityResult. They must stay distinct.
     */
    private static final int ADD_PERSON = 4;
    private static final int SEND_TASK = 3;
    private static final int TO_SHIPIN = 2;
    private static final int PICK_PHOTO = 1;
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_more;//右上角更多
    private LinearLayout ll_all;
    private ScrollView scroll_view;
    private RelativeLayout rl_exchange;
    private TextView tv_exchange_reason;
    private View view_exchange;
    private RelativeLayout rl_detail;
    private ImageView iv_detail;
    private LinearLayout ll_detail;
    private TextView tv_reason;//事由
    private TextView tv_property;//单位工程
    private TextView tv_locate;//位置
    private TextView tv_grade;//等级
    private TextView tv_photo;
    private LinearLayout ll_photo_list;
    private TextView tv_fault_type;//故障类型
    private TextView tv_hint_content;/**提示可编辑框为内容*/
    private TextView tv_content;//内容
    private RelativeLayout rl_repair;
    private ImageView iv_repair;
    private LinearLayout ll_repair;
    private EditText edit_repair_matter;/**维修事宜*/
    private EditText edit_device_name;/**设备名称*/
    private EditText edit_device_number;/**规格型号*/
    private ImageView iv_take_photo;
    private LinearLayout ll_photo;
    private LinearLayout ll_add_photo_list;/**布局动态添加拍照或录像小图片*/
    private RelativeLayout rl_teamwork_person;/**协同人部门或个人布局*/
    private ImageView iv_teamwork_person;
    private HorizontalScrollView hor_list_teamwork_person;
    private View view_teamwork_person;
    private LinearLayout ll_teamwork_person;/**动态添加协同人布局*/
    private RelativeLayout rl_cooperate_person;/**配合人部门或个人布局*/
    private ImageView iv_cooperate_person;
    private HorizontalScrollView hor_list_cooperate_person;
    private View view_cooperate_person;
    private LinearLayout ll_cooperate_person;/**动态添加配合人布局*/
    private TextView tv_submit;
    private TextView tv_hang_up;
    private TextView tv_slip;
    private RelativeLayout rl_reject;
    private TextView tv_reject;
    private View view_reject;
    private RelativeLayout rl_top;
    private String token;
    private boolean expandRepair = true;/**维修事宜是否展开 ， 展开为true*/
    /**
     * Holds both server URLs and local file paths. The code everywhere tells them apart by whether
     * the string contains or starts with "http".
     */
    private ArrayList<String> photoVideoPaths = new ArrayList<>();/**所有的拍照或者录像的本地路径 包括默认状态下已经有的路径*/
    private boolean expandTeamwork = true;/**协同人部分是否展开， 展开为true*/
    private boolean expandCooperate = true;/**配合人部分是否展开 ， 展开为true*/
    private AlertDialog alertDialog;
    private Window window;
    /**
     * Set only by the SEND_TASK result and read when the hand-over request is sent.
     */
    private String send_user_id;
    private WorkOrderRobbingBean workOrderRobbingBean;
    private WorkOrderRobbingBean.OrderRobbingBean orderRobbingBean;
    /**
     * Filled only by long-press deletes of server-side items. It is sent with every submit, even
     * when empty.
     */
    private List<Integer> delMimeIds = new ArrayList<>();//编辑时需要删除的图片id 集合
    private String work_order_id;
    /**
     * Defaults to false, unlike the other expand flags, so the first tap on rl_detail takes the
     * expand branch.
     */
    private boolean expandDetail;
    private boolean repairMimesShown;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_work_order_repair,R.id.rl_top,R.id.scroll_view);
        // Order matters: the intent and token first, then views, then listeners, then the first
        // request that fills those views.
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    /**
     * Reads the work order id and the stored token. Every request on this screen needs both, so
     * this runs before getData.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        work_order_id = intent.getStringExtra("work_order_id");
        SpUtils mSpUtils = SpUtils.getInstance(WorkOrderRepairActivity.this);
        token = mSpUtils.getString("token", "");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        rl_exchange = (RelativeLayout) findViewById(R.id.rl_exchange);
        tv_exchange_reason = (TextView) findViewById(R.id.tv_exchange_reason);
        view_exchange = findViewById(R.id.view_exchange);
        rl_detail = (RelativeLayout) findViewById(R.id.rl_detail);
        iv_detail = (ImageView) findViewById(R.id.iv_detail);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_property = (TextView) findViewById(R.id.tv_property);
        tv_locate = (TextView) findViewById(R.id.tv_locate);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        tv_fault_type = (TextView) findViewById(R.id.tv_fault_type);
        tv_hint_content = (TextView) findViewById(R.id.tv_hint_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        rl_repair = (RelativeLayout) findViewById(R.id.rl_repair);
        iv_repair = (ImageView) findViewById(R.id.iv_repair);
        ll_repair = (LinearLayout) findViewById(R.id.ll_repair);
        edit_repair_matter = (EditText) findViewById(R.id.edit_repair_matter);
        edit_device_name = (EditText) findViewById(R.id.edit_device_name);
        edit_device_number = (EditText) findViewById(R.id.edit_device_number);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        ll_add_photo_list = (LinearLayout) findViewById(R.id.ll_add_photo_list);
        rl_teamwork_person = (RelativeLayout) findViewById(R.id.rl_teamwork_person);
        iv_teamwork_person = (ImageView) findViewById(R.id.iv_teamwork_person);
        hor_list_teamwork_person = (HorizontalScrollView) findViewById(R.id.hor_list_teamwork_person);
        view_teamwork_person = findViewById(R.id.view_teamwork_person);
        rl_cooperate_person = (RelativeLayout) findViewById(R.id.rl_cooperate_person);
        iv_cooperate_person = (ImageView) findViewById(R.id.iv_cooperate_person);
        hor_list_cooperate_person = (HorizontalScrollView) findViewById(R.id.hor_list_cooperate_person);
        view_cooperate_person = findViewById(R.id.view_cooperate_person);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_hang_up = (TextView) findViewById(R.id.tv_hang_up);
        tv_slip = (TextView) findViewById(R.id.tv_slip);
        rl_reject = (RelativeLayout) findViewById(R.id.rl_reject);
        tv_reject = (TextView) findViewById(R.id.tv_reject);
        view_reject = findViewById(R.id.view_reject);
        ll_teamwork_person = (LinearLayout) findViewById(R.id.ll_teamwork_person);
        ll_cooperate_person = (LinearLayout) findViewById(R.id.ll_cooperate_person);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        rl_detail.setOnClickListener(this);
        rl_repair.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        rl_teamwork_person.setOnClickListener(this);
        rl_cooperate_person.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_hang_up.setOnClickListener(this);
        tv_slip.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then this screen's own ids.
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_take_photo:
                showPhotoOrVideo();
                break;
            case R.id.rl_repair:
                if(expandRepair){//收回
                    expandRepair = false;
                    ll_repair.setVisibility(View.GONE);
                    iv_repair.setBackgroundResource(R.drawable.order_expand);
                }else {//展开
                    expandRepair = true;
                    ll_repair.setVisibility(View.VISIBLE);
                    iv_repair.setBackgroundResource(R.drawable.order_withdraw);
                }
                break;
            case R.id.rl_teamwork_person://协作人
                if(expandTeamwork){//收回
                    expandTeamwork = false;
                    ll_teamwork_person.setVisibility(View.GONE);
                    iv_teamwork_person.setBackgroundResource(R.drawable.order_expand);
                }else {//展开
                    expandTeamwork = true;
                    ll_teamwork_person.setVisibility(View.VISIBLE);
                    iv_teamwork_person.setBackgroundResource(R.drawable.order_withdraw);
                }
                break;
            case R.id.rl_cooperate_person://配合人
                if(expandCooperate){//收回
                    expandCooperate = false;
                    ll_cooperate_person.setVisibility(View.GONE);
                    iv_cooperate_person.setBackgroundResource(R.drawable.order_expand);
                }else {//展开
                    expandCooperate = true;
                    ll_cooperate_person.setVisibility(View.VISIBLE);
                    iv_cooperate_person.setBackgroundResource(R.drawable.order_withdraw);
                }
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.iv_more:
                if (orderRobbingBean == null) break;
                showMorePW();
                break;
            case R.id.tv_hang_up://挂起
             showHangUpReason("1");
                break;
            case R.id.tv_slip://转单
                if (orderRobbingBean == null) break;
                Intent intent_send_task = new Intent(WorkOrderRepairActivity.this, WorkOrderSendPersonActivity.class);
                // Uses the loaded order, so it depends on getData having succeeded before the tap.
                intent_send_task.putExtra("fault_type_id",orderRobbingBean.fault_type_id);
                intent_send_task.putExtra("type", "2");
                intent_send_task.putExtra("insert_user",orderRobbingBean.insert_user);
                startActivityForResult(intent_send_task, SEND_TASK);
                break;
            case R.id.rl_detail:
                if(expandDetail){//收回
                    expandDetail = false;
                    ll_detail.setVisibility(View.GONE);
                    iv_detail.setBackgroundResource(R.drawable.order_expand);
                }else {//展开
                    expandDetail = true;
                    ll_detail.setVisibility(View.VISIBLE);
                    iv_detail.setBackgroundResource(R.drawable.order_withdraw);
                }
                break;
        }
    }
    private void showMorePW() {
        final PopupWindow pw_order = new PopupWindow(context);
        View view = View.inflate(context, R.layout.pw_work_order_two, null);
        TextView tv_teamwork_person = (TextView) view.findViewById(R.id.tv_teamwork_person);
        TextView tv_cooperate_person = (TextView) view.findViewById(R.id.tv_cooperate_person);
        tv_teamwork_person.setOnClickListener(new View.OnClickListener() {//添加协同人
            @Override
            public void onClick(View view) {
                pw_order.dismiss();
                Intent intent_add_person = new Intent(context, WorkOrderAddPersonActivity.class);
                // The same ou_type codes are read back in setData: 1 assignee, 2 collaborator, 3
                // cooperator.
                intent_add_person.putExtra("ou_type","2");//1-被指派人 2-协同人 3-配合人
                intent_add_person.putExtra("work_order_id",work_order_id);
                intent_add_person.putExtra("fault_type_id",orderRobbingBean.fault_type_id);
                intent_add_person.putExtra("insert_user",orderRobbingBean.insert_user);
                // The "users" extra is attached only when the list is non-empty. Otherwise the
                // receiving screen gets no such key.
                if (orderRobbingBean.users != null && orderRobbingBean.users.size() > 0) {
                    Bundle bundle_add_person = new Bundle();
                    bundle_add_person.putSerializable("users", (Serializable) orderRobbingBean.users);
                    intent_add_person.putExtras(bundle_add_person);
                }
                startActivityForResult(intent_add_person, ADD_PERSON);
            }
        });
        tv_cooperate_person.setOnClickListener(new View.OnClickListener() {//添加配合人
            @Override
            public void onClick(View view) {
                pw_order.dismiss();
                Intent intent_add_person = new Intent(context, WorkOrderAddPersonActivity.class);
                intent_add_person.putExtra("ou_type","3");//1-被指派人 2-协同人 3-配合人
                intent_add_person.putExtra("work_order_id",work_order_id);
                intent_add_person.putExtra("fault_type_id",orderRobbingBean.fault_type_id);
                intent_add_person.putExtra("insert_user",orderRobbingBean.insert_user);
                if (orderRobbingBean.users != null && orderRobbingBean.users.size() > 0) {
                    Bundle bundle_add_person = new Bundle();
                    bundle_add_person.putSerializable("users", (Serializable) orderRobbingBean.users);
                    intent_add_person.putExtras(bundle_add_person);
                }
                startActivityForResult(intent_add_person, ADD_PERSON);
            }
        });
        pw_order.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_order.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_order.setContentView(view);
        // A background drawable is set together with focusable and outside-touchable, so that on
        // older Android versions a tap outside or Back dismisses the popup.
        pw_order.setBackgroundDrawable(new BitmapDrawable());
        pw_order.setFocusable(true);
        pw_order.setOutsideTouchable(true);
        pw_order.setAnimationStyle(R.style.AnimationPreview);
        // Below API 24 the menu drops down under iv_more. From API 24 on it is placed at fixed
        // offsets of 16 and 190 px from the window's top-right.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            pw_order.showAsDropDown(iv_more, 0, 0);
        } else {
            pw_order.showAtLocation(iv_more, Gravity.RIGHT | Gravity.TOP, 16, 190);
        }
    }
    //-----------------------------------------提交-----------------------------------------//
    private void submit() {
        Map<String, String> params = new HashMap<>();//matters  device_name;device_model
        // Empty or whitespace-only fields are left out of the request rather than sent blank.
        if(!TextUtils.isEmpty(edit_repair_matter.getText().toString().trim())){
            params.put("matters", edit_repair_matter.getText().toString().trim());
        }
        if(!TextUtils.isEmpty(edit_device_name.getText().toString().trim())){
            params.put("device_name", edit_device_name.getText().toString().trim());
        }
        if(!TextUtils.isEmpty(edit_device_number.getText().toString().trim())){
            params.put("device_model", edit_device_number.getText().toString().trim());
        }

        List<File> fileList = new ArrayList<>();//传过去的本地文件

        if (photoVideoPaths != null && photoVideoPaths.size() > 0) {
            for (int i = 0; i < photoVideoPaths.size(); i++) {
                // Entries containing "http" already exist on the server, so only local paths are
                // uploaded as files.
                if(!photoVideoPaths.get(i).contains("http")){
                    fileList.add(new File(photoVideoPaths.get(i)));
                }
            }
        }
        params.put("work_order_id", work_order_id);//工单id
        // ArrayList.toString() sends the ids in bracketed form, for example [12, 15]. An empty
        // list sends "[]".
        params.put("delMimeIds", delMimeIds.toString());//删除图片id集合
        UtilLog.e("tag", "" + fileList.size());
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        // A new Volley queue is created for each submission.
        RequestQueue mQueue = Volley.newRequestQueue(context);
        mQueue.add(new MultipartRequest(ConstantUtils.finishRepairWyWorkOrder, new Response.ErrorListener() {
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
                    JSONObject resposeJson = new JSONObject(response.toString());
                    String errcode = resposeJson.getString("errcode");
                    String msg = resposeJson.getString("msg");
                    // errcode is compared as a string, so a success code must arrive as "200".
                    if ("200".equals(errcode)) {
                        // On success the screen closes. A non-200 reply shows the server's msg and
                        // keeps the screen open.
                        ToastUtils.imgmsg(context, "添加成功", true);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (Exception e) {

                }
            }
        }, "file", fileList, params) {
            //        volley设置header参数
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", token); //token
                return map;
            }

        });
    }

    private void initTotal() {
        alertDialog = new AlertDialog.Builder(context).create();
        // The dialog gets a throwaway EditText before show() because AlertDialog keeps the soft
        // keyboard away from windows whose view holds no text editor. The layout set later in
        // showHangUpReason has an input field, and it needs that keyboard.
        alertDialog.setView(new EditText(context));
        // The dialog must be shown before its window attributes are changed and its content
        // replaced.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);//设置触摸对话框意外的地方取消对话框
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Example: a 1080 px wide screen at density 3 gives 1080 - 180 = 900 px of dialog width.
        p.width = d.getWidth() - Util.dip2px(context, 60);    //宽度为屏幕宽度减去60dp
        alertDialog.getWindow().setAttributes(p);     //设置生效
        window = alertDialog.getWindow();
    }

    /**
     * reasonType "1" means hang-up and "2" means hand-over. A hang-up may be sent with an empty
     * reason; a hand-over needs a non-empty one.
     */
    private void showHangUpReason(String reasonType) {//1 - 挂起原因  2 - 转单原因
        final String type = reasonType;
        initTotal();
        window.setContentView(R.layout.pw_hang_up_reason);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tv_submit = (TextView) window.findViewById(R.id.tv_submit);
        final EditText edit_content = (EditText) window.findViewById(R.id.edit_content);
        if ("1".equals(type)) {
            edit_content.setHint("请输入挂起原因");
        } else if ("2".equals(type)) {
            edit_content.setHint("请输入转单原因");
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//挂起理由、转单理由
                if ("1".equals(type)) {//1：挂起
                    hangUpNet(edit_content.getText().toString().trim());
                } else if ("2".equals(type)) {//2：转单
                    if (!TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                        exchangeTaskNet(edit_content.getText().toString().trim());
                    } else {
                        ToastUtils.shortgmsg(context, "请输入转单原因!");
                    }
                }
            }
        });
    }

    //---------------------------------挂起-----------------------------------------//
    private void hangUpNet(String suspend_cause) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("work_order_id", work_order_id);
        // An empty reason leaves suspend_cause out of the body instead of sending a blank value.
        if(!TextUtils.isEmpty(suspend_cause)){
            map.put("suspend_cause", suspend_cause);//挂起原因
        }
        try {
            // Hang-up sends a UTF-8 JSON body. Hand-over below sends form body parameters instead.
            StringEntity stringEntity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url_hradImage = ConstantUtils.suspendWyWorkOrder;
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.PUT, url_hradImage, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", "连接不成功" + msg.toString());
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "挂起失败！");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", "连接成功" + responseInfo.result);
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if ("200".equals(errcode)) {
                                // The reason dialog closes only on success. After a failure it
                                // stays open with the text kept for another try.
                                alertDialog.dismiss();
                                ToastUtils.shortgmsg(context, "挂起成功！");
                                finish();
                            } else {
                                ToastUtils.shortgmsg(context, "挂起失败！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 拍摄或录像
     */
    private void showPhotoOrVideo() {
        final PopupWindow pwPhotoOrVideo = new PopupWindow(context);
        pwPhotoOrVideo.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwPhotoOrVideo.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_photo_or_video, null);
        TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        TextView tv_video = (TextView) view.findViewById(R.id.tv_video);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwPhotoOrVideo.dismiss();
                Intent intent = new Intent(WorkOrderRepairActivity.this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                // Up to 9 photos per pick. Each pick appends to the list, so the total can grow
                // past 9 over several picks.
                intent.putExtra("select_mode", 1);
                intent.putExtra("max_num", 9);
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
        tv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwPhotoOrVideo.dismiss();
                Util.showDialog(context, "选择视频方式？", "拍摄", "视频", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {//拍摄
                        Intent intent = new Intent(context, BaseVideoRecordActivity.class);
                        startActivityForResult(intent, TO_SHIPIN);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {//视频
                        showVideoPicker();
                    }
                });
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwPhotoOrVideo.dismiss();
            }
        });
        // The screen is dimmed while the popup is shown, and the dismiss listener restores full
        // opacity.
        Util.setScreenAlpha(WorkOrderRepairActivity.this, 0.7f);
        pwPhotoOrVideo.setContentView(view);
        pwPhotoOrVideo.setBackgroundDrawable(new BitmapDrawable());
        pwPhotoOrVideo.setFocusable(true);
        pwPhotoOrVideo.setOutsideTouchable(true);
        pwPhotoOrVideo.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // The popup is anchored to the bottom centre of ll_all and nudged 20 px to the left.
        pwPhotoOrVideo.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pwPhotoOrVideo.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(WorkOrderRepairActivity.this, 1f);
            }
        });
    }

    private void showVideoPicker() {//打开选择视频
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)
                .setSelectMode(1)
                .setShowCamera(false)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();
        PictureConfig.getInstance().init(options).openPhoto(WorkOrderRepairActivity.this, new PictureConfig.OnSelectResultCallback() {
            // Only the list callback adds items. The single-item callback is left empty.
            @Override
            public void onSelectSuccess(LocalMedia resultMedia) {
            }

            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                Log.e("tag", "" + resultList.size());
                for (int i = 0; i < resultList.size(); i++) {
                    // Picked videos are recorded as type "2", so they get the fixed video
                    // thumbnail and open in an external player.
                    addLocalPicToList(resultList.get(i).getPath(), "2", "");//添加小图片到布局 photoVideoPaths
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//回调
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and each case reads from data. A cancelled child
        // screen changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_PERSON:
                    // Adding people happens on another screen, so the whole detail is fetched
                    // again and rebuilt.
                    getData();
                    break;
                case SEND_TASK://转单页面返回(修改完成后)
                    // The chosen person is saved for exchangeTaskNet. The reason dialog opens only
                    // after a person has been picked.
                    send_user_id = data.getStringExtra("send_user_id");
                    String send_user_name = data.getStringExtra("send_user_name");
                    showHangUpReason("2");
                    break;
                case PICK_PHOTO:
                    ArrayList<String> picader_result_path = data
                            .getStringArrayListExtra("picker_result");
                    for (int i = 0; i < picader_result_path.size(); i++) {
                        addLocalPicToList(picader_result_path.get(i), "1", "");//添加小图片到布局 photoVideoPaths
                    }
                    break;
                case TO_SHIPIN://跳转拍摄视频界面(从录像界面返回)
                    String path = data.getStringExtra("filePath");//本地视频存储路径
                    addLocalPicToList(path, "2", "");//添加小图片到布局 photoVideoPaths
                    break;
            }
        }
    }

    /**
     * 转单接口
     */
    private void exchangeTaskNet(String assign_comment) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String url = ConstantUtils.handOverWyWorkOrder;
        params.addHeader("Authorization", token);
        params.addBodyParameter("work_order_id", work_order_id);
        params.addBodyParameter("user_id", send_user_id);
        params.addBodyParameter("assign_comment", assign_comment);
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.PUT, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", "连接不成功" + msg.toString());
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "转单失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", "连接成功" + responseInfo.result);
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if ("200".equals(errcode)) {
                                // Same rule as for hang-up: the reason dialog stays open unless
                                // the server returns 200.
                                alertDialog.dismiss();
                                ToastUtils.shortgmsg(context, "转单成功！");
                                finish();
                            } else {
                                ToastUtils.shortgmsg(context, "转单失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * 添加显示图片和视频小图
     */
    private void addLocalPicToList(final String path, final String type,final String work_order_mime_id) {
        photoVideoPaths.add(path);
        final View contentView = LayoutInflater.from(this).inflate(
                R.layout.item_file, null);
        final ImageView iv_task_content = (ImageView) contentView.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util
                .dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        // This tag is only provisional. The loop after addView sets every child's tag to its own
        // index, and the long-press delete depends on that.
        contentView.setTag(ll_add_photo_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        if ("1".equals(type)) {//照片
            if (path.startsWith("http")) {//网络
                Glide.with(context).load(Uri.parse(path)).error(R.drawable.ic_photo_loading).into(iv_task_content);
            } else {//本地
                ImageLoader.getInstance().displayImage("file://" + path, iv_task_content);
            }
        } else if ("2".equals(type)) {
            iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(type)) {//照片
                    Intent intent = new Intent(context, ShowBigImage.class);
                    intent.putExtra("url", path);
                    startActivity(intent);
                } else if ("2".equals(type)) {//视频
                    if (path.startsWith("http")) {//网络视频播放
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(path), "video/*");
                        Util.openSanfangIntent(context, intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse("file://" + path), "video/*");
                        Util.openSanfangIntent(context, intent);
                    }
                }
            }
        });
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int i = 0; i < photoVideoPaths.size(); i++) {
                            if (photoVideoPaths.get(i).equals(path)) {
                                // Server-side items are recognised by "http" in the path. Their
                                // mime id is queued so submit() asks the server to delete them.
                                // Local items are only dropped from the list.
                                if(path.contains("http")){//网络图片
                                    // Only entries added with an "http" path reach parseInt.
                                    // Callers must give those entries a numeric
                                    // work_order_mime_id; local entries pass "" and never get
                                    // here.
                                    delMimeIds.add(Integer.parseInt(work_order_mime_id));
                                }
                                photoVideoPaths.remove(i);//删除本地路径
                            }
                        }
                        int field = (int) contentView.getTag();
                        // The tag is used as the child position. Every tag must equal its view's
                        // current index, or a different thumbnail is removed.
                        ll_add_photo_list.removeViewAt(field);
                        // After a removal, later children move down one place. Renumbering keeps
                        // each tag equal to its new index; for example, removing index 1 of three
                        // turns the old tag 2 into 1.
                        for (int i = 0; i < ll_add_photo_list.getChildCount(); i++) {
                            ll_add_photo_list.getChildAt(i).setTag(i);
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // Returning true consumes the long press, so releasing it does not also run the
                // click listener.
                return true;
            }
        });
        ll_add_photo_list.addView(contentView, params);
        // Every tag is rewritten to its index after each insertion. Stale tags left by earlier
        // inserts or deletes therefore never survive.
        for (int i = 0; i < ll_add_photo_list.getChildCount(); i++) {
            ll_add_photo_list.getChildAt(i).setTag(i);
        }
    }
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Retrying after a failed load simply repeats the detail request.
        getData();
    }
    private void getData() {//获取工单详情
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        // The detail URL is the base path plus "/" plus the work order id taken from the intent.
        String url = ConstantUtils.getWyWorkOrderDetail+"/"+work_order_id;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", "连接不成功" + msg.toString());
                        loadNonet();
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", "连接成功" + responseInfo.result);
                        loadSuccess();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if ("200".equals(errcode)) {
                                // The detail payload arrives as a JSON string inside the "msg"
                                // field and is parsed again into the bean.
                                workOrderRobbingBean = JsonUtils.ToGson(msg,WorkOrderRobbingBean.class);
                                orderRobbingBean = workOrderRobbingBean.order;
                                // A 200 response without an order counts as a failed load, so
                                // setData never runs with a null bean.
                                if (orderRobbingBean != null) {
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
        tv_reason.setText("事由：" + orderRobbingBean.title);
        tv_property.setText("单位工程：" + orderRobbingBean.project_name);
        tv_locate.setText("位置：" + orderRobbingBean.address);
        // Only level "2" shows the grade row, labelled urgent. Every other level hides it.
        if ("2".equals(orderRobbingBean.level)) {
            tv_grade.setText("等级：加急");
            tv_grade.setVisibility(View.VISIBLE);
        } else {
            tv_grade.setVisibility(View.GONE);
        }
        tv_fault_type.setText("故障：" + orderRobbingBean.fault_type_name);
        if (!TextUtils.isEmpty(orderRobbingBean.comment)) {
            tv_hint_content.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(orderRobbingBean.comment);
        } else {
            tv_hint_content.setVisibility(View.GONE);
            tv_content.setVisibility(View.GONE);
        }
        //维修事宜 、设备名称、规格型号 重建回显
        if(!TextUtils.isEmpty(orderRobbingBean.matters)){
            edit_repair_matter.setText(orderRobbingBean.matters);
        }
        if(!TextUtils.isEmpty(orderRobbingBean.device_name)){
            edit_device_name.setText(orderRobbingBean.device_name);
        }
        if(!TextUtils.isEmpty(orderRobbingBean.device_model)){
            edit_device_number.setText(orderRobbingBean.device_model);
        }
        // repairMimes go into the editable list together with their mime ids, so they can be
        // deleted. mimes below go into the read-only list and carry no id.
        if(!repairMimesShown && orderRobbingBean.repairMimes!=null && orderRobbingBean.repairMimes.size() > 0){
            repairMimesShown = true;
            for(int i = 0; i < orderRobbingBean.repairMimes.size(); i++){
                addLocalPicToList(orderRobbingBean.repairMimes.get(i).mime, orderRobbingBean.repairMimes.get(i).type,orderRobbingBean.repairMimes.get(i).work_order_mime_id);//添加小图片到布局 photoVideoPaths
            }
        }
        //照片
        ll_photo_list.removeAllViews();
        if (orderRobbingBean.mimes != null && orderRobbingBean.mimes.size() > 0) {
            tv_photo.setVisibility(View.VISIBLE);
            ll_photo.setVisibility(View.VISIBLE);
            for (int i = 0; i < orderRobbingBean.mimes.size(); i++) {
                addPicToList(orderRobbingBean.mimes.get(i).mime, orderRobbingBean.mimes.get(i).type);
            }
        } else {
            tv_photo.setVisibility(View.GONE);
            ll_photo.setVisibility(View.GONE);
        }
        /**初始-隐藏协同人、配合人*/
        rl_teamwork_person.setVisibility(View.GONE);/**协同人部门或个人布局*/
        hor_list_teamwork_person.setVisibility(View.GONE);
        view_teamwork_person.setVisibility(View.GONE);
        rl_cooperate_person.setVisibility(View.GONE);/**配合人部门或个人布局*/
        hor_list_cooperate_person.setVisibility(View.GONE);
        view_cooperate_person.setVisibility(View.GONE);
        /**初始-隐藏两项*/
        rl_reject.setVisibility(View.GONE);/**驳回理由*/
        view_reject.setVisibility(View.GONE);
        // The reject row is shown only when a rework cause exists. Both parts were hidden just
        // above.
        if (!TextUtils.isEmpty(orderRobbingBean.rework_cause)) {
            rl_reject.setVisibility(View.VISIBLE);
            view_reject.setVisibility(View.VISIBLE);
            tv_reject.setText(orderRobbingBean.rework_cause);
        }
        /**隐藏一项*/
        rl_exchange.setVisibility(View.GONE);/**转单理由*/
        view_exchange.setVisibility(View.GONE);
        // Clearing both containers keeps a reload, such as after ADD_PERSON, from appending the
        // same people a second time.
        ll_teamwork_person.removeAllViews();/**移除所有协同人*/
        ll_cooperate_person.removeAllViews();/**移除所有配合人*/
        if (orderRobbingBean.users != null && orderRobbingBean.users.size() > 0) {
            for (int i = 0; i < orderRobbingBean.users.size(); i++) {
                // Assignees only add a hand-over reason. If several carry a comment, the last one
                // in the list is shown.
                if ("1".equals(orderRobbingBean.users.get(i).ou_type)) {//被指派人
                    if (!TextUtils.isEmpty(orderRobbingBean.users.get(i).assign_comment)) {//转单理由
                        rl_exchange.setVisibility(View.VISIBLE);
                        view_exchange.setVisibility(View.VISIBLE);
                        tv_exchange_reason.setText(orderRobbingBean.users.get(i).assign_comment);
                    }
                } else if ("2".equals(orderRobbingBean.users.get(i).ou_type)) {//协作人
                    rl_teamwork_person.setVisibility(View.VISIBLE);/**协同人部门或个人布局*/
                    hor_list_teamwork_person.setVisibility(View.VISIBLE);
                    view_teamwork_person.setVisibility(View.VISIBLE);
                    addPeopleMan(orderRobbingBean.users.get(i), ll_teamwork_person);
                } else if ("3".equals(orderRobbingBean.users.get(i).ou_type)) {//3-配合人
                    rl_cooperate_person.setVisibility(View.VISIBLE);/**配合人部门或个人布局*/
                    hor_list_cooperate_person.setVisibility(View.VISIBLE);
                    view_cooperate_person.setVisibility(View.VISIBLE);
                    addPeopleMan(orderRobbingBean.users.get(i), ll_cooperate_person);
                }
            }
        }
    }
    //添加人员
    private void addPeopleMan(WorkOrderRobbingBean.OrderRobbingBean.UserBean userBean, LinearLayout ll) {
        View view = View.inflate(this, R.layout.item_person, null);
        CircleImageView civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
        TextView tv_position = (TextView) view.findViewById(R.id.tv_position);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // Falls back to the default head icon while the picture loads and when it fails.
        Glide.with(this).load(userBean.user_pic == null ? null : Uri.parse(userBean.user_pic)).placeholder(R.drawable.headicon).error(R.drawable.headicon).into(civ_user_pic);
        tv_position.setText(userBean.user_type_name);
        tv_name.setText(userBean.name);
        ll.addView(view);
    }
    /**
     * 添加显示图片和视频小图 照片和录像
     */
    private void addPicToList(final String path, final String type) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        final ImageView iv_task_content = (ImageView) contentView.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util
                .dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        // Tags in this read-only list are never used for removal; items here cannot be deleted.
        contentView.setTag(ll_photo_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        if ("1".equals(type)) {//照片
            Glide.with(this).load(Uri.parse(path)).error(R.drawable.ic_photo_loading).placeholder(R.drawable.ic_photo_loading).into(iv_task_content);
        } else if ("2".equals(type)) {
            iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(type)) {//照片
                    Intent intent_big_image = new Intent(context, ShowBigImage.class);
                    intent_big_image.putExtra("url", path);
                    startActivity(intent_big_image);
                } else if ("2".equals(type)) {//视频
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(path), "video/*");
                    Util.openSanfangIntent(context, intent);
                }
            }
        });
        ll_photo_list.addView(contentView, params);
    }
}
