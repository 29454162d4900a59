package com.mellania.ejianli.ui.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.addresslist.PersonDetail;
import com.mellania.ejianli.bean.AddSmBBSReply;
import com.mellania.ejianli.bean.AddSmBBSReplyReply;
import com.mellania.ejianli.bean.GetSmBBSDetails;
import com.mellania.ejianli.bean.GetSmBBSReplyLists;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.SpanStringUtil;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.WaterStainUtills;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.NoScrollGridView;
import com.mellania.ejianli.view.XListView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛正文详情
 */
public class BbsDetailActivity extends BaseActivity implements AMapLocationListener {

    private XListView xlv_bbs_detail;
    private RelativeLayout rl_content;
    private GetSmBBSReplyLists getSmBBSReplyLists;
    private List<GetSmBBSReplyLists.ReplyList> replyLists = new ArrayList<>();
    private BbsDetailAdapter bbsDetailAdapter;
    /**
     * The same page size is sent with every reply-list request.
     */
    private int pageSize = 20;
    /**
     * Counts from 1 and names the next page to request.
     */
    private int pageIndex = 1;
    private String token;
    private String bbs_id;
    private Dialog dialog = null;
    private GetSmBBSDetails getSmBBSDetails;
    private TextView tv_bbs_name;
    private ImageView iv_user_pic;
    private TextView tv_user_name;
    private TextView tv_insert_time;
    private ImageView iv_is_collect;
    private TextView tv_bbs_content;
    private TextView tv_sm_name;
    private TextView tv_viewed_number;
    private ImageView iv_prais_number;
    private TextView tv_prais_number;
    private ImageView iv_reply_number;
    private TextView tv_reply_number;
    private TextView tv_reply_bbs;
    private ImageView iv_delete_bbs;
    private NoScrollGridView gv_photo;
    private View headView;
    private String localUserId;
    private TextView tv_file_name;
    private List<GetSmBBSDetails.Mime> headMimes = new ArrayList<>();
    /**
     * 1 while replying to the post, 2 while replying to a floor, and -1 once the reply has been
     * applied locally.
     */
    private int replyType;
    /**
     * Index in replyLists of the floor being replied to; read when the reply succeeds.
     */
    private int replyPosition;
    private int replyReplyPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_bbs_detail);
        setBaseTitle("正文详情");
        // Order matters. fetchIntent loads token and bbs_id. bindViews creates the list and the
        // progress dialog. addHeadView needs the list. bindListener needs the header views.
        // getDatas uses all of them.
        fetchIntent();
        bindViews();
        addHeadView();
        bindListener();
        initMap();
        getDatas();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back closes an open reply popup before it leaves the screen.
            if (pw_reply != null && pw_reply.isShowing()) {
                pw_reply.dismiss();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void bindListener() {
        // iv_delete_bbs删除论坛
        iv_delete_bbs.setOnClickListener(this);
        // iv_is_collect收藏论坛
        iv_is_collect.setOnClickListener(this);
        // 回复论坛
        iv_reply_number.setOnClickListener(this);
        //点赞论坛
        iv_prais_number.setOnClickListener(this);

        xlv_bbs_detail.setPullLoadEnable(true);
        xlv_bbs_detail.setPullRefreshEnable(true);
        xlv_bbs_detail.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging at page 1, re-enables load-more and reloads the
                // details. Reloading the details in turn reloads the first reply page.
                pageIndex = 1;
                xlv_bbs_detail.setPullLoadEnable(true);
                getDatas();
            }

            @Override
            public void onLoadMore() {
                // Loads the page that pageIndex names.
                getSmBBSReplyLists();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (getSmBBSDetails == null && view.getId() != R.id.iv_delete_bbs) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_delete_bbs:
                deleteSmBBS(bbs_id, null);
                break;

            case R.id.iv_is_collect:
                // Type "0" collects the post and "1" removes the collection. The local state flips
                // only after the server answers 200.
                if (getSmBBSDetails.is_collect.equals("0")) {
                    addSmBBSCollection(bbs_id, "0");
                } else {
                    addSmBBSCollection(bbs_id, "1");
                }
                break;
            case R.id.iv_prais_number:
                // Selected means the post is already praised; the header praise is sent only when
                // not selected.
                if (iv_prais_number.isSelected()) {
                    ToastUtils.shortgmsg(context, "已经赞过");
                } else {
                    addSmBBSPraise(getSmBBSDetails.bbs_id, null);
                }
                break;

            case R.id.iv_reply_number:
                replyType = 1;
                showReplyPW("1", getSmBBSDetails.user_id, null);
                break;
        }
    }

    /**
     * 收藏或者取消收藏
     */
    private void addSmBBSCollection(String bbs_id, final String type) {
        String url = ConstantUtils.addSmBBSCollection;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("bbs_id", bbs_id);
        map.put("type", type);
        ObjectMapper mapper = new ObjectMapper();
        try {
            String s = mapper.writeValueAsString(map);
            requestParams.setBodyEntity(new StringEntity(s.toString(), "UTF-8"));
            requestParams.setHeader("Content-Type", "application/json");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // dialog is created in bindViews, so this must run after it.
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                UtilLog.i("tag", responseInfo.result.toString());
                try {
                    JSONObject jb = new JSONObject(responseInfo.result.toString());
                    String errcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "成功", true);
                        if (type.equals("0")) {
                            iv_is_collect.setSelected(true);
                            getSmBBSDetails.is_collect = "1";
                        } else {
                            iv_is_collect.setSelected(false);
                            getSmBBSDetails.is_collect = "0";
                        }
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.imgmsg(context, "请检查网络", false);
            }
        });
    }

    /**
     * 增加回复的点赞
     */
    private void addSmBBSPraise(final String bbs_id, final String bbs_reply_id) {
        String url = ConstantUtils.addSmBBSPraise;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        Map<String, String> map = new HashMap<>();
        map.put("bbs_id", bbs_id);
        requestParams.addHeader("Authorization", token);
        if (bbs_reply_id != null) {
            map.put("bbs_reply_id", bbs_reply_id);
        }
        ObjectMapper mapper = new ObjectMapper();
        try {
            String s = mapper.writeValueAsString(map);
            requestParams.setBodyEntity(new StringEntity(s.toString(), "UTF-8"));
            requestParams.setHeader("Content-Type", "application/json");

        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                UtilLog.i("tag", responseInfo.result.toString());
                try {
                    JSONObject jb = new JSONObject(responseInfo.result.toString());
                    String errcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    if (errcode.equals("200")) {

                        if (bbs_reply_id != null) {
                            // A praised reply is shown by reloading the first page of replies
                            // rather than by editing the row.
                            pageIndex = 1;
                            getSmBBSReplyLists();
                        } else {
                            // The post's praise count is updated locally from is_praise instead of
                            // refetching the details.
                            if (getSmBBSDetails.is_praise.equals("0")) {
                                getSmBBSDetails.prais_number = getSmBBSDetails.prais_number + 1;
                                tv_prais_number.setText("" + getSmBBSDetails.prais_number);
                                iv_prais_number.setSelected(true);
                            } else if (getSmBBSDetails.is_praise.equals("1")) {
                                getSmBBSDetails.prais_number = getSmBBSDetails.prais_number - 1;
                                tv_prais_number.setText("" + getSmBBSDetails.prais_number);
                                iv_prais_number.setSelected(false);
                            }
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.imgmsg(context, "请检查网络", false);
            }
        });
    }

    /**
     * 删除论坛
     */
    private void deleteSmBBS(String bbs_id, String bbs_reply_id) {
        String url = ConstantUtils.deleteSmBBS;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        // With a reply id, only that reply is deleted; without one, the whole post is deleted by
        // bbs_id.
        if (bbs_reply_id == null) {
            requestParams.addQueryStringParameter("bbs_id", bbs_id);
        } else {
            requestParams.addQueryStringParameter("bbs_reply_id", bbs_reply_id);
        }
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.DELETE, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                UtilLog.i("tag", responseInfo.result.toString());
                try {
                    JSONObject jb = new JSONObject(responseInfo.result.toString());
                    String errcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "成功", true);
                        // Reuses the launching intent, so the caller gets its own extras back with
                        // delete set to true.
                        Intent intent = getIntent();
                        intent.putExtra("delete", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.imgmsg(context, "请检查网络", false);
            }
        });
    }

    private PopupWindow pw_reply;
    private LinearLayout ll_pic;

    /**
     * type "1" replies to the post and "2" to a floor. be_user_id is the user being replied to;
     * bbs_reply_id is the floor, or null for the post. A new popup and a new ll_pic are built on
     * every call.
     */
    private void showReplyPW(final String type, final String be_user_id, final String bbs_reply_id) {
        piclist.clear();
        pw_reply = new PopupWindow(context);
        int mScreenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        pw_reply.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_reply.setWidth(mScreenWidth);
        View view = View.inflate(context, R.layout.pw_bbs_reply, null);

        final EditText et_bbs_reply = (EditText) view.findViewById(R.id.et_bbs_reply);
        final TextView tv_send_reply = (TextView) view.findViewById(R.id.tv_send_reply);
        ImageView iv_take_pic = (ImageView) view.findViewById(R.id.iv_take_pic);
        ImageView iv_take_photo = (ImageView) view.findViewById(R.id.iv_take_photo);
        ll_pic = (LinearLayout) view.findViewById(R.id.ll_pic);

        pw_reply.setContentView(view);
        // Dims the screen while the popup shows; the dismiss listener restores full alpha.
        Util.setScreenAlpha(this, 0.7f);
        // A background drawable is set so the popup reacts to outside touches and can be dismissed
        // by them.
        pw_reply.setBackgroundDrawable(new BitmapDrawable());
        pw_reply.setFocusable(true);// 获取焦点
        et_bbs_reply.setFocusable(true);
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 显示软键盘
        inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        pw_reply.setOutsideTouchable(true);
        // ADJUST_RESIZE keeps the input field above the soft keyboard.
        pw_reply.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pw_reply.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

        // 给楼层评论的时候让图片按钮隐藏
        if (type.equals("2")) {
            // Floor replies carry text only, so all picture controls are hidden.
            ll_pic.setVisibility(View.GONE);
            iv_take_photo.setVisibility(View.GONE);
            iv_take_pic.setVisibility(View.GONE);
        }


        tv_send_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is refused here, and the text that is sent is trimmed.
                if (!StringUtil.isNullOrEmpty(et_bbs_reply.getText().toString())) {
                    addSmBBSReply(type, getSmBBSDetails.bbs_id, et_bbs_reply.getText().toString().trim(), be_user_id, bbs_reply_id, piclist);
                } else {
                    ToastUtils.shortgmsg(context, "回复内容不能为空");
                }

            }
        });
        pw_reply.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(BbsDetailActivity.this, 1);
            }
        });

        /**  PopupWindow里面的选择图片和拍照    **/
        // 表示回复论坛正文的图片,当type为1时可以进入
        iv_take_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startPickPhotoActivity(context, false, TO_PICK_PHOTO);
            }
        });
        iv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 申请权限
                boolean applyCameraPermission = PermissionUtils.applyCameraPermission(BbsDetailActivity.this, PermissionUtils.CAMERA_EXTERNAL);
                // When permission is not yet granted, the camera does not
                // open and the user has to tap again.
                if (applyCameraPermission) {
                    //已经有了权限，可以进入相机
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 存放照片的文件
                        mTmpFile = OtherUtils.createFile(getApplicationContext());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(context, context
                                            .getApplicationContext().getPackageName()
                                            + ".fileprovider", mTmpFile));
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(mTmpFile));

                        }

                        // onActivityResult reads mTmpFile to find the photo, which is why it is
                        // kept in a field.
                        startActivityForResult(intent, TO_ZHAOXIANGJI);
                    } else {
                        ToastUtils.shortgmsg(context, "SD卡不可用！");
                        return;
                    }
                }
            }
        });

    }

    // 相册
    private static final int TO_PICK_PHOTO = 0;
    private static final int DELETE_BBS = 2;
    // 相机
    private static final int TO_ZHAOXIANGJI = 1;
    private static final int TO_MARK_PIC = 3;//添加图片标注
    private File mTmpFile;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results that come back without data fall through to the branch below.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_PICK_PHOTO:
                    ArrayList<String> list = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(list)) {
                        // A single picked picture can be marked first; several picked pictures are
                        // added as they are.
                        if (list.size() == 1) {
                            String path = list.get(0);
                            String msg = "是否标记图片?";
                            // The first listener ("否") adds the picture unmarked. The second ("是")
                            // opens the marking screen, whose result arrives as TO_MARK_PIC.
                            Util.showDialog(context, msg, "否", "是", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addPicView(path);
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, BasePicMarkActivity.class);
                                    intent.putExtra("path", path);
                                    startActivityForResult(intent, TO_MARK_PIC);
                                }
                            });
                        } else {
                            for (String picPath : list) {
                                addPicView(picPath);
                            }
                        }
                    }
                    break;

                case TO_ZHAOXIANGJI:
                    // The watermark uses the latest located address, and the processed file path
                    // comes back through the callback.
                    final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
                    dialog.show();
                    WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                        @Override
                        public void success(final String filePath) {
                            // 加工完毕
                            dialog.dismiss();
                            // addPicView changes views, so it is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    addPicView(filePath);
                                }
                            });
                        }
                    }, mTmpFile.getAbsolutePath(), context, address);
                    break;

                case TO_MARK_PIC:
                    // 处理图片标注结果
                    List<String> result = (List<String>) data.getSerializableExtra("picPathList");
                    // Only the first returned path is added.
                    addPicView(result.get(0));
                    break;
            }
        } else if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {
            // Camera apps given EXTRA_OUTPUT often return no data intent, so the photo is handled
            // here; the picture is read from mTmpFile.
            ToastUtils.shortgmsg(context, "拍摄成功");

            final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
            dialog.show();
            WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                @Override
                public void success(final String filePath) {
                    // 加工完毕
                    dialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addPicView(filePath);
                        }
                    });
                }
            }, mTmpFile.getAbsolutePath(), context, address);
        }
    }

    //添加回复的图片
    private List<String> piclist = new ArrayList<>();

    private void addPicView(final String picPath) {
        // Every picture view has a matching piclist entry, and the whole list is sent as the
        // reply's files.
        piclist.add(picPath);
        View imgView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        final ImageView iv = (ImageView) imgView.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) imgView.findViewById(R.id.iv_is_upload_sign);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context,
                60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        if (!StringUtil.isNullOrEmpty(picPath)) {
            // Paths starting with "http" are remote pictures. They get the upload mark and cannot
            // be removed by long press.
            if (picPath.startsWith("http")) {
                iv_is_upload_sign.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(picPath, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        iv.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        iv.setImageResource(R.drawable.picture_suoluetu);
                    }
                });
            } else {
                iv_is_upload_sign.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file://" + picPath, iv);
            }
        } else {
            iv_is_upload_sign.setVisibility(View.GONE);
        }

        // The tag is this picture's index in piclist. The ll_pic children and the piclist entries
        // must stay in the same order.
        imgView.setTag(piclist.size() - 1);
        ll_pic.addView(imgView, params);
        imgView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                if (picPath.startsWith("http")) {
                    ToastUtils.shortgmsg(context, "不能删除云端资料");
                } else {
                    String msg = "是否删除?";
                    Util.showDialog(context, msg, "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Casting the tag to int selects List.remove(int index) rather than
                            // remove(Object).
                            int index = (int) v.getTag();
                            piclist.remove(index);
                            ll_pic.removeView(v);
                            // Renumbers the tags after a removal, so each child's tag again equals
                            // its index in piclist.
                            for (int i = 0; i < ll_pic.getChildCount(); i++) {
                                View view1 = ll_pic.getChildAt(i);
                                view1.setTag(i);
                            }
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
                return true;
            }
        });
        // 显示大图
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle bundle = new Bundle();
                // Passes a copy of the current picture paths, with the tapped picture's index as
                // the start position.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < piclist.size(); i++) {
                    list.add(piclist.get(i));
                }
                bundle.putSerializable("imgPath", (Serializable) list);
                int index = (int) v.getTag();
                bundle.putInt("startIndex", index);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 发表回复论坛
     */
    private void addSmBBSReply(final String type, final String bbs_id, final String reply_content, final String be_user_id, final String bbs_reply_id, List<String> picList) {
        final Map<String, String> map = new HashMap<>();
        // The token is read fresh from preferences for this request's header.
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        map.put("type", type);
        // 是回复bbs正文
        map.put("bbs_id", bbs_id);

        // Nothing is sent without reply content.
        if (reply_content != null) {
            map.put("reply_content", reply_content);
            map.put("be_user_id", be_user_id);
            if (bbs_reply_id != null) {
                map.put("bbs_reply_id", bbs_reply_id);
            }
            //是用来存放图片的file
            ArrayList<File> fileList = new ArrayList<>();
            for (int i = 0; i < picList.size(); i++) {
                fileList.add(new File(picList.get(i)));
            }

            final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
            dialog.show();
            // A new request queue is created for each send.
            RequestQueue mQueue = Volley.newRequestQueue(context);

            // Files go in the multipart part "files", and the map entries go as form fields.
            MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addSmBBSReply,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            dialog.dismiss();
                            ToastUtils.imgmsg(context, "请检查网络连接是否异常", false);
                        }
                    },
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            UtilLog.e("tag", "返回的结果" + s);
                            dialog.dismiss();
                            try {
                                JSONObject jb = new JSONObject(s.toString());
                                String errcode = jb.getString("errcode");
                                String msg = jb.getString("msg");
                                if (errcode.equals("200")) {
                                    ToastUtils.imgmsg(context, "成功", true);
                                    // The field replyType, not the type argument, picks the local
                                    // update. Every caller sets it before opening the popup.
                                    if (replyType == 1) {
                                        // A new top-level reply is appended locally only when
                                        // every page is already loaded, so it lands after the last
                                        // floor. Otherwise paging fetches it later, and replyType
                                        // stays set.
                                        if (getSmBBSReplyLists != null && getSmBBSReplyLists.totalRecorder == replyLists.size()) {
                                            // On success msg holds the created reply as JSON, and
                                            // it is copied into the same fields the list response
                                            // uses.
                                            AddSmBBSReply addSmBBSReply = JsonUtils.ToGson(msg, AddSmBBSReply.class);
                                            // ReplyList is an inner class, so it is created
                                            // through the current reply-list response object.
                                            GetSmBBSReplyLists.ReplyList replyList = getSmBBSReplyLists.new ReplyList();
                                            replyList.floor_number = addSmBBSReply.floor_number;
                                            replyList.user_pic = addSmBBSReply.user_pic;
                                            replyList.user_id = addSmBBSReply.user_id;
                                            replyList.user_name = addSmBBSReply.user_name;
                                            replyList.reply_number = addSmBBSReply.reply_number;
                                            replyList.tread_number = addSmBBSReply.tread_number;
                                            replyList.reply_content = addSmBBSReply.reply_content;
                                            replyList.bbs_reply_id = addSmBBSReply.bbs_reply_id;
                                            replyList.viewed_number = addSmBBSReply.viewed_number;
                                            replyList.reply_time = addSmBBSReply.reply_time;
                                            replyList.mime_number = addSmBBSReply.mime_number;
                                            replyList.prais_number = addSmBBSReply.prais_number;
                                            ArrayList<GetSmBBSReplyLists.ReplyList.ReplyReply> replyReplies = new ArrayList<>();
                                            ArrayList<GetSmBBSReplyLists.ReplyList.Mime> mimes = new ArrayList<>();
                                            // getView loops over reply_replys and reply_mimes for
                                            // every row, so both must be non-null. A new floor
                                            // starts with empty lists.
                                            replyList.reply_replys = replyReplies;
                                            replyList.reply_mimes = mimes;

                                            replyLists.add(replyList);
                                            getSmBBSReplyLists.totalRecorder++;
                                            bbsDetailAdapter.notifyDataSetChanged();

                                            // Resetting to -1 marks the pending reply as handled.
                                            replyType = -1;
                                            replyPosition = -1;
                                            replyReplyPosition = -1;
                                        }
                                    } else if (replyType == 2) {
                                        // The count is raised even when the reply is not shown
                                        // inline. getView uses this count to decide the visible
                                        // slots and the look-more link.
                                        replyLists.get(replyPosition).reply_number = replyLists.get(replyPosition).reply_number + 1;
                                        // A row shows at most three inline replies (tv_reply_1 to
                                        // tv_reply_3). The new one is added locally only while two
                                        // or fewer are present.
                                        if (replyLists.get(replyPosition).reply_replys.size() <= 2) {
                                            AddSmBBSReplyReply addSmBBSReplyReply = JsonUtils.ToGson(msg, AddSmBBSReplyReply.class);
                                            GetSmBBSReplyLists.ReplyList.ReplyReply replyReply = replyLists.get(replyPosition).new ReplyReply();
                                            replyReply.reply_user_id = addSmBBSReplyReply.reply_user_id;
                                            replyReply.reply_user_name = addSmBBSReplyReply.reply_user_name;
                                            replyReply.be_repled_user_id = addSmBBSReplyReply.be_repled_user_id;
                                            replyReply.be_repled_user_name = addSmBBSReplyReply.be_repled_user_name;
                                            replyReply.reply_content = addSmBBSReplyReply.reply_content;
                                            replyLists.get(replyPosition).reply_replys.add(replyReply);
                                            bbsDetailAdapter.notifyDataSetChanged();

                                            replyType = -1;
                                            replyPosition = -1;
                                            replyReplyPosition = -1;
                                        }
                                    }
                                    // Picked pictures are cleared only after a successful send
                                    // closes the popup.
                                    if (pw_reply != null && pw_reply.isShowing()) {
                                        pw_reply.dismiss();
                                        piclist.clear();
                                    }
                                } else {
                                    ToastUtils.imgmsg(context, msg, false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, "files", fileList, map) {
                // Volley takes request headers from getHeaders, so the token is added here.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", token);
                    return headers;
                }
            };
            // Uses a 10000 ms timeout with zero retries. A slow upload is then reported as an
            // error instead of being posted again as a duplicate reply.
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mQueue.add(multipartRequest);
        } else {
            ToastUtils.shortgmsg(context, "必须输入回复内容");
        }

    }

    private void getDatas() {
        String url = ConstantUtils.getSmBBSDetails;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("bbs_id", bbs_id);
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.i("tag", responseInfo.result.toString());
                try {
                    JSONObject jb = new JSONObject(responseInfo.result.toString());
                    String errcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    if (errcode.equals("200")) {
                        getSmBBSDetails = JsonUtils.ToGson(msg, GetSmBBSDetails.class);
                        if (getSmBBSDetails != null) {
                            // Replies are requested only after the details arrive, because each
                            // row compares its author with getSmBBSDetails.user_id.
                            getSmBBSReplyLists();
                        }
                        parseData();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.imgmsg(context, "请检查网络", false);
            }
        });
    }

    /**
     * 获取回复列表
     */
    private void getSmBBSReplyLists() {
        String url = ConstantUtils.getSmBBSReplyLists;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("bbs_id", bbs_id);
        requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
        requestParams.addQueryStringParameter("pageSize", pageSize + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                // This also dismisses the dialog shown by getDatas, so the dialog stays up across
                // the detail request and the first reply-page request.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                UtilLog.i("tag", responseInfo.result.toString());
                try {
                    JSONObject jb = new JSONObject(responseInfo.result.toString());
                    String errcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    if (errcode.equals("200")) {
                        getSmBBSReplyLists = JsonUtils.ToGson(msg, GetSmBBSReplyLists.class);

                        if (getSmBBSReplyLists.replyLists != null && getSmBBSReplyLists.replyLists.size() > 0) {
                            if (pageIndex == 1) {
                                replyLists.clear();
                                // pageIndex only advances when a page returned rows, so it always
                                // names the next page to request. Example: with pageSize 20, after
                                // pages 1 and 2 it is 3 and replyLists holds 40 rows.
                                pageIndex++;
                                // The adapter reads the replyLists field on every call, so
                                // swapping in the response list is enough here. Later pages are
                                // appended into this same list.
                                replyLists = getSmBBSReplyLists.replyLists;
                                bbsDetailAdapter.notifyDataSetChanged();
                            } else {
                                pageIndex++;
                                replyLists.addAll(getSmBBSReplyLists.replyLists);
                                bbsDetailAdapter.notifyDataSetChanged();
                            }
                            // Example: a totalRecorder of 45 is reached after pages of 20, 20 and
                            // 5 rows. Load-more is then switched off until onRefresh turns it back
                            // on.
                            if (replyLists.size() == getSmBBSReplyLists.totalRecorder) {
                                xlv_bbs_detail.setPullLoadFinish();
                                xlv_bbs_detail.setPullLoadEnable(false);
                            }
                        } else {
                            // An empty first page means there are no replies, so the list is
                            // cleared. An empty later page only shows the server message.
                            if (pageIndex == 1) {
                                replyLists.clear();
                                bbsDetailAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        }
                        // Both indicators are stopped whichever pull started the request.
                        xlv_bbs_detail.stopLoadMore();
                        xlv_bbs_detail.stopRefresh();

                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.imgmsg(context, "请检查网络", false);
                xlv_bbs_detail.stopLoadMore();
                xlv_bbs_detail.stopRefresh();
            }
        });
    }

    /**
     * Fills the header from getSmBBSDetails, which must not be null.
     */
    private void parseData() {
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        tv_bbs_name.setText(getSmBBSDetails.post_name);
        bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
        bitmapUtils.display(iv_user_pic, getSmBBSDetails.user_pic);

        tv_user_name.setText(getSmBBSDetails.user_name);
        if (getSmBBSDetails.insert_time != null) {
            tv_insert_time.setText(TimeTools.parseTime(getSmBBSDetails.insert_time, TimeTools.BAR_YMD_HM));
        }
        if (getSmBBSDetails.is_collect.equals("1")) {
            iv_is_collect.setSelected(true);
        } else {
            iv_is_collect.setSelected(false);
        }
        tv_bbs_content.setText(getSmBBSDetails.post_content);

        // The file-name and sm_name rows are hidden when their value is empty.
        if (getSmBBSDetails.file_name != null && !getSmBBSDetails.file_name.equals("")) {
            tv_file_name.setText(getSmBBSDetails.file_name);
        } else {
            ll_file_name.setVisibility(View.GONE);
        }

        if (getSmBBSDetails.sm_name != null && !getSmBBSDetails.sm_name.equals("")) {
            tv_sm_name.setText(getSmBBSDetails.sm_name);
        } else {
            ll_sm_name.setVisibility(View.GONE);
        }

        tv_viewed_number.setText("浏览" + getSmBBSDetails.viewed_number + "次");
        if (getSmBBSDetails.prais_number != 0) {
            tv_prais_number.setText(getSmBBSDetails.prais_number + "");
        } else {
            tv_prais_number.setText("0");
        }

        if (getSmBBSDetails.reply_number != null) {
            tv_reply_number.setText(getSmBBSDetails.reply_number);
        } else {
            tv_reply_number.setText("0");
        }

        tv_reply_number.setText(getSmBBSDetails.reply_number);
        headMimes = getSmBBSDetails.mimes;
        List<String> mimeList = new ArrayList<>();
        if (getSmBBSDetails.mimes != null) {
            for (int i = 0; i < getSmBBSDetails.mimes.size(); i++) {
                mimeList.add(getSmBBSDetails.mimes.get(i).mime);
            }
        }

        if (getSmBBSDetails.is_praise.equals("0")) {
            iv_prais_number.setSelected(false);
        } else {
            iv_prais_number.setSelected(true);
        }

        // Delete is offered only when the post's author is the signed-in user stored in
        // preferences.
        if (getSmBBSDetails.user_id.equals(localUserId)) {
            iv_delete_bbs.setVisibility(View.VISIBLE);
        } else {
            iv_delete_bbs.setVisibility(View.GONE);
        }
        // mimeList is never null, as HeadPhotoAdapter requires.
        HeadPhotoAdapter headPhotoAdapter = new HeadPhotoAdapter(mimeList);
        gv_photo.setAdapter(headPhotoAdapter);
    }

    private void bindViews() {
        xlv_bbs_detail = (XListView) findViewById(R.id.xlv_bbs_detail);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        dialog = Util.createProgressDialog(context, "正在请求...");

    }

    private void addHeadView() {
        headView = View.inflate(context, R.layout.xlv_head_view, null);
        tv_bbs_name = (TextView) headView.findViewById(R.id.tv_bbs_name);
        iv_user_pic = (ImageView) headView.findViewById(R.id.iv_user_pic);
        tv_user_name = (TextView) headView.findViewById(R.id.tv_user_name);
        tv_insert_time = (TextView) headView.findViewById(R.id.tv_insert_time);
        iv_is_collect = (ImageView) headView.findViewById(R.id.iv_is_collect);
        tv_bbs_content = (TextView) headView.findViewById(R.id.tv_bbs_content);
        tv_file_name = (TextView) headView.findViewById(R.id.tv_file_name);
        tv_sm_name = (TextView) headView.findViewById(R.id.tv_sm_name);
        tv_viewed_number = (TextView) headView.findViewById(R.id.tv_viewed_number);
        iv_prais_number = (ImageView) headView.findViewById(R.id.iv_prais_number);
        tv_prais_number = (TextView) headView.findViewById(R.id.tv_prais_number);
        iv_reply_number = (ImageView) headView.findViewById(R.id.iv_reply_number);
        tv_reply_number = (TextView) headView.findViewById(R.id.tv_reply_number);
        tv_reply_bbs = (TextView) headView.findViewById(R.id.tv_reply_bbs);
        iv_delete_bbs = (ImageView) headView.findViewById(R.id.iv_delete_bbs);
        gv_photo = (NoScrollGridView) headView.findViewById(R.id.gv_photo);
        ll_file_name = (LinearLayout) headView.findViewById(R.id.ll_file_name);
        ll_sm_name = (LinearLayout) headView.findViewById(R.id.ll_sm_name);


        xlv_bbs_detail.addHeaderView(headView);
        bbsDetailAdapter = new BbsDetailAdapter();
        xlv_bbs_detail.setAdapter(bbsDetailAdapter);
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        localUserId = SpUtils.getInstance(context).get("user_id", null);
        bbs_id = getIntent().getStringExtra("bbs_id");
    }

    private LinearLayout ll_file_name;
    private LinearLayout ll_sm_name;

    // 声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient = null;
    // 声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Written by onLocationChanged and read when a photo is watermarked.
     */
    private String address = "";

    /**
     * Starts location updates so an address is ready for photo watermarks.
     */
    private void initMap() {

        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        mLocationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // 设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // Fixes arrive in high-accuracy mode about every 2000 ms and go to onLocationChanged.
        mlocationClient.startLocation();

    }

    /**
     * 定位回调,记录当前地址用于照片水印
     */
    @Override
    public void onLocationChanged(final AMapLocation loc) {

        if (null != loc) {

            if (loc.getErrorCode() == 0) {
                loc.getLocationType();
                loc.getAccuracy();
                // Only a successful fix (error code 0) replaces address. A failure is logged and
                // the last address is kept.
                address = loc.getAddress();
            } else {
                //定位失败
                UtilLog.e("tag", "location Error, ErrCode:"
                        + loc.getErrorCode() + ", errInfo:"
                        + loc.getErrorInfo());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (null != mlocationClient) {
                // Unregisters this activity so location callbacks no longer reach it after it is
                // destroyed.
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Cached in the grid item's tag so recycled views skip findViewById.
     */
    static class HeadPhotoHolder {
        public ImageView iv_photo;
    }

    /**
     * Grid adapter over a list of image URLs, used for the post's pictures and for each reply's.
     * The list must not be null.
     */
    private class HeadPhotoAdapter extends BaseAdapter {

        BitmapUtils bitmapUtils = new BitmapUtils(context);
        List<String> list = null;

        private HeadPhotoAdapter(List<String> list) {
            bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            HeadPhotoHolder holder = null;
            if (view == null) {
                holder = new HeadPhotoHolder();
                view = View.inflate(context, R.layout.item_bbs_head_photo, null);
                holder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
                view.setTag(holder);
            } else {
                holder = (HeadPhotoHolder) view.getTag();
            }

            bitmapUtils.display(holder.iv_photo, list.get(i));
            return view;
        }
    }

    /**
     * Cached in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public CircleImageView civ_user_pic;
        public TextView tv_is_landlord;
        public TextView tv_floor_number;
        public TextView tv_insert_time;
        public ImageView iv_delete_bbs;
        public ImageView iv_bbs_is_collection;
        public TextView tv_post_content;
        public ImageView iv_prais_number;
        public TextView tv_prais_number;
        public LinearLayout ll_floor_comment;
        public TextView tv_user_name;
        public ImageView iv_reply_number;
        public NoScrollGridView gv_photo;
        public TextView tv_reply_1;
        public TextView tv_reply_2;
        public TextView tv_reply_3;
        public TextView tv_reply_number;
        public TextView tv_look_more;
    }

    /**
     * Rows are replyLists entries. The adapter reads the field on each call, so a reassigned
     * replyLists is picked up on notifyDataSetChanged.
     */
    private class BbsDetailAdapter extends BaseAdapter {

        BitmapUtils bitmapUtils = new BitmapUtils(context);

        @Override
        public int getCount() {
            return replyLists.size();
        }

        @Override
        public Object getItem(int i) {
            return replyLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_bbs_reply_detail, null);
                holder.civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
                holder.tv_is_landlord = (TextView) view.findViewById(R.id.tv_is_landlord);
                holder.tv_floor_number = (TextView) view.findViewById(R.id.tv_floor_number);
                holder.tv_insert_time = (TextView) view.findViewById(R.id.tv_insert_time);
                holder.iv_delete_bbs = (ImageView) view.findViewById(R.id.iv_delete_bbs);
                holder.iv_bbs_is_collection = (ImageView) view.findViewById(R.id.iv_bbs_is_collection);
                holder.tv_post_content = (TextView) view.findViewById(R.id.tv_post_content);
                holder.iv_prais_number = (ImageView) view.findViewById(R.id.iv_prais_number);
                holder.tv_prais_number = (TextView) view.findViewById(R.id.tv_prais_number);
                holder.ll_floor_comment = (LinearLayout) view.findViewById(R.id.ll_floor_comment);
                holder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
                holder.gv_photo = (NoScrollGridView) view.findViewById(R.id.gv_photo);
                holder.iv_reply_number = (ImageView) view.findViewById(R.id.iv_reply_number);
                holder.tv_reply_1 = (TextView) view.findViewById(R.id.tv_reply_1);
                holder.tv_reply_2 = (TextView) view.findViewById(R.id.tv_reply_2);
                holder.tv_reply_3 = (TextView) view.findViewById(R.id.tv_reply_3);
                holder.tv_reply_number = (TextView) view.findViewById(R.id.tv_reply_number);
                holder.tv_look_more = (TextView) view.findViewById(R.id.tv_look_more);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.display(holder.civ_user_pic, replyLists.get(i).user_pic);
            holder.tv_user_name.setText(replyLists.get(i).user_name);
            if (replyLists.get(i).reply_time != null) {
                holder.tv_insert_time.setText(TimeTools.parseTime(replyLists.get(i).reply_time, TimeTools.BAR_YMD_HM));
            } else {
                holder.tv_insert_time.setText("");
            }
            holder.tv_post_content.setText(replyLists.get(i).reply_content);
            holder.tv_prais_number.setText("" + replyLists.get(i).prais_number);

            // Uses the position plus one when the server gives no floor number.
            if (replyLists.get(i).floor_number != null) {
                holder.tv_floor_number.setText(replyLists.get(i).floor_number + "楼");
            } else {
                holder.tv_floor_number.setText((i + 1) + "楼");
            }

            // 是否楼主
            if (replyLists.get(i).user_id.equals(getSmBBSDetails.user_id)) {
                // Compares with the post author from getSmBBSDetails, so rows need the details to
                // be loaded.
                holder.tv_is_landlord.setVisibility(View.VISIBLE);
            } else {
                holder.tv_is_landlord.setVisibility(View.GONE);
            }
            holder.tv_reply_number.setText("" + replyLists.get(i).reply_number);

            /** 楼层评论gone掉了 */
            if (replyLists.get(i).reply_number == 0) {
                // The visible inline slots follow reply_number, capped at three; more than three
                // replies still show three slots.
                holder.ll_floor_comment.setVisibility(View.GONE);
            } else if (replyLists.get(i).reply_number == 1) {
                holder.ll_floor_comment.setVisibility(View.VISIBLE);
                holder.tv_reply_1.setVisibility(View.VISIBLE);
                holder.tv_reply_2.setVisibility(View.GONE);
                holder.tv_reply_3.setVisibility(View.GONE);
            } else if (replyLists.get(i).reply_number == 2) {
                holder.ll_floor_comment.setVisibility(View.VISIBLE);
                holder.tv_reply_1.setVisibility(View.VISIBLE);
                holder.tv_reply_2.setVisibility(View.VISIBLE);
                holder.tv_reply_3.setVisibility(View.GONE);
            } else if (replyLists.get(i).reply_number == 3) {
                holder.ll_floor_comment.setVisibility(View.VISIBLE);
                holder.tv_reply_1.setVisibility(View.VISIBLE);
                holder.tv_reply_2.setVisibility(View.VISIBLE);
                holder.tv_reply_3.setVisibility(View.VISIBLE);
            } else if (replyLists.get(i).reply_number > 3) {
                holder.tv_reply_1.setVisibility(View.VISIBLE);
                holder.tv_reply_2.setVisibility(View.VISIBLE);
                holder.tv_reply_3.setVisibility(View.VISIBLE);
                holder.ll_floor_comment.setVisibility(View.VISIBLE);
            }
            // The look-more link shows whenever the floor has at least one reply.
            if (replyLists.get(i).reply_number > 0) {
                holder.tv_look_more.setVisibility(View.VISIBLE);
            } else {
                holder.tv_look_more.setVisibility(View.GONE);
            }


            // Only the first three inline replies are rendered; entries from index 3 on are
            // ignored.
            for (int j = 0; j < replyLists.get(i).reply_replys.size(); j++) {
                if (j == 0) {
                    // When users answer themselves the text is "name: content"; otherwise it is
                    // "name: 回复 other: content".
                    if (replyLists.get(i).reply_replys.get(j).reply_user_id.equals(replyLists.get(i).reply_replys.get(j).be_repled_user_id)) {
                        // A final copy of j is needed because the click listener cannot capture
                        // the loop variable.
                        final int j2 = j;
                        holder.tv_reply_1.setText(SpanStringUtil.setClick(context, replyLists.get(i).reply_replys.get(j).reply_user_name, ": ",
                                replyLists.get(i).reply_replys.get(j).reply_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, PersonDetail.class);
                                        intent.putExtra("otherUserId", replyLists.get(i).reply_replys.get(j2).reply_user_id);
                                        startActivity(intent);

                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        replyType = 2;
                                        replyPosition = i;
                                        // Tapping the content replies within this floor to the
                                        // author of that inline reply.
                                        showReplyPW("2", replyLists.get(i).reply_replys.get(0).reply_user_id, replyLists.get(i).bbs_reply_id);
                                    }
                                }));
                    } else {
                        final int j2 = j;
                        holder.tv_reply_1.setText(SpanStringUtil.setClick(context, replyLists.get(i).reply_replys.get(j).reply_user_name, ": 回复 "
                                + replyLists.get(i).reply_replys.get(j).be_repled_user_name + ": "
                                , replyLists.get(i).reply_replys.get(j).reply_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, PersonDetail.class);
                                        intent.putExtra("otherUserId", replyLists.get(i).reply_replys.get(j2).reply_user_id);
                                        startActivity(intent);

                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        replyType = 2;
                                        replyPosition = i;
                                        showReplyPW("2", replyLists.get(i).reply_replys.get(0).reply_user_id, replyLists.get(i).bbs_reply_id);

                                    }
                                }));
                    }
                    // LinkMovementMethod lets the clickable spans in the text receive taps.
                    holder.tv_reply_1.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (j == 1) {
                    if (replyLists.get(i).reply_replys.get(j).reply_user_id.equals(replyLists.get(i).reply_replys.get(j).be_repled_user_id)) {
                        final int j3 = j;
                        holder.tv_reply_2.setText(SpanStringUtil.setClick(context, replyLists.get(i).reply_replys.get(j).reply_user_name, ": "
                                , replyLists.get(i).reply_replys.get(j).reply_content
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, PersonDetail.class);
                                        intent.putExtra("otherUserId", replyLists.get(i).reply_replys.get(j3).reply_user_id);
                                        startActivity(intent);

                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        replyType = 2;
                                        replyPosition = i;
                                        showReplyPW("2", replyLists.get(i).reply_replys.get(1).reply_user_id, replyLists.get(i).bbs_reply_id);
                                    }
                                }));
                    } else {
                        final int j3 = j;
                        holder.tv_reply_2.setText(SpanStringUtil.setClick(context, replyLists.get(i).reply_replys.get(j).reply_user_name, " :"
                                + "回复 " + replyLists.get(i).reply_replys.get(j).be_repled_user_name + ": "
                                , replyLists.get(i).reply_replys.get(j).reply_content
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, PersonDetail.class);
                                        intent.putExtra("otherUserId", replyLists.get(i).reply_replys.get(j3).reply_user_id);
                                        startActivity(intent);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        replyType = 2;
                                        replyPosition = i;
                                        showReplyPW("2", replyLists.get(i).reply_replys.get(1).reply_user_id, replyLists.get(i).bbs_reply_id);
                                    }
                                }));
                    }
                    holder.tv_reply_2.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (j == 2) {

                    if (replyLists.get(i).reply_replys.get(j).reply_user_id.equals(replyLists.get(i).reply_replys.get(j).be_repled_user_id)) {
                        final int j4 = j;
                        holder.tv_reply_3.setText(SpanStringUtil.setClick(context, replyLists.get(i).reply_replys.get(j).reply_user_name, ": "
                                , replyLists.get(i).reply_replys.get(j).reply_content
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, PersonDetail.class);
                                        intent.putExtra("otherUserId", replyLists.get(i).reply_replys.get(j4).reply_user_id);
                                        startActivity(intent);

                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        replyType = 2;
                                        replyPosition = i;
                                        showReplyPW("2", replyLists.get(i).reply_replys.get(2).reply_user_id, replyLists.get(i).bbs_reply_id);
                                    }
                                }));
                    } else {
                        final int j4 = j;
                        holder.tv_reply_3.setText(SpanStringUtil.setClick(context, replyLists.get(i).reply_replys.get(j).reply_user_name, ": 回复 "
                                + replyLists.get(i).reply_replys.get(j).be_repled_user_name + ": "
                                , replyLists.get(i).reply_replys.get(j).reply_content
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, PersonDetail.class);
                                        intent.putExtra("otherUserId", replyLists.get(i).reply_replys.get(j4).reply_user_id);
                                        startActivity(intent);

                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        replyType = 2;
                                        replyPosition = i;
                                        showReplyPW("2", replyLists.get(i).reply_replys.get(2).reply_user_id, replyLists.get(i).bbs_reply_id);
                                    }
                                }));
                    }
                    holder.tv_reply_3.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            // INVISIBLE hides these icons on reply rows but keeps their space in the layout.
            holder.iv_delete_bbs.setVisibility(View.INVISIBLE);
            holder.iv_bbs_is_collection.setVisibility(View.INVISIBLE);

            List<String> stringList = new ArrayList<>();
            for (int j = 0; j < replyLists.get(i).reply_mimes.size(); j++) {
                stringList.add(replyLists.get(i).reply_mimes.get(j).mime);
            }
            // Each bind gets its own adapter over this floor's pictures, and reply_mimes must not
            // be null.
            HeadPhotoAdapter headPhotoAdapter = new HeadPhotoAdapter(stringList);
            holder.gv_photo.setAdapter(headPhotoAdapter);

            // 楼层回复正文
            holder.iv_reply_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    replyType = 2;
                    replyPosition = i;
                    // Replying from the row's button targets the floor's author.
                    showReplyPW("2", replyLists.get(i).user_id, replyLists.get(i).bbs_reply_id);
                }
            });

            // 查看更多楼层回复正文
            holder.tv_look_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BbsReplyDetailActivity.class);
                    intent.putExtra("bbs_reply_id", replyLists.get(i).bbs_reply_id);
                    startActivity(intent);
                }
            });

            // 点赞回复
            holder.iv_prais_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Praising a reply sends the post id together with the reply id.
                    addSmBBSPraise(bbs_id, replyLists.get(i).bbs_reply_id);
                }
            });
            return view;
        }
    }
}
