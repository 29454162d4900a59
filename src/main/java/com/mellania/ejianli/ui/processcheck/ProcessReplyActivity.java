package com.mellania.ejianli.ui.processcheck;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 流程管理问题--回复
 */
public class ProcessReplyActivity extends BaseActivity {
    private RelativeLayout rlBack;// 返回键
    private EditText edtDesc;// 输入描述
    private ImageView ivTakePhoto;// 拍照
    private LinearLayout llPhotoList;//图片列表
    private TextView tvReply;// 回复
    private String token; // 授权令牌
    private String patrol_third_id;

    private RelativeLayout rlAll;
    /**
     * Local file paths in the order the thumbnails were added. A long-press delete removes the
     * entry here as well as from the strip.
     */
    private List<String> photoPaths = new ArrayList<String>();//照片路径
    /**
     * Filled from photoPaths only when the reply is sent, then passed as the "files" multipart
     * part.
     */
    private List<File> addFiles = new ArrayList<File>();//图片对象
    private static final int TO_PICK_PHOTO = 0X001;//请求码：相册
    private static final int TO_MARK_PIC = 0X002;//请求码：标记图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_reply);
        bindView();
        fetchIntent();
        setListener();
    }

    /**
     * 实例化控件
     */
    private void bindView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        edtDesc = (EditText) findViewById(R.id.edt_desc);
        ivTakePhoto = (ImageView) findViewById(R.id.iv_take_photo);
        llPhotoList = (LinearLayout) findViewById(R.id.ll_photo_list);
        tvReply = (TextView) findViewById(R.id.tv_reply);
        rlAll = (RelativeLayout) findViewById(R.id.rl_all);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        rlBack.setOnClickListener(this);
        ivTakePhoto.setOnClickListener(this);
        tvReply.setOnClickListener(this);
    }

    /**
     * 获取intent
     */
    private void fetchIntent() {
        patrol_third_id = getIntent().getStringExtra("patrol_third_id");
        token = (String) SpUtils.getInstance(context).get("token", null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_take_photo:
                showImagePicker();
                break;
            case R.id.tv_reply:
                reply();
                break;
        }
    }

    /**
     * 回复
     */
    private void reply() {
        // Blank or whitespace-only replies are rejected before any request is built. The same
        // trimmed text is sent as reply_content.
        if (TextUtils.isEmpty(edtDesc.getText().toString().trim())) {
            ToastUtils.shortgmsg(ProcessReplyActivity.this, "回复不能为空！");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("patrol_third_id", patrol_third_id);
        params.put("reply_content", edtDesc.getText().toString().trim());
        // Each stored path becomes a File for upload.
        addFiles = new ArrayList<File>();
        for (int i = 0; i < photoPaths.size(); i++) {
            File file = new File(photoPaths.get(i));
            addFiles.add(file);
        }

        // Both the error and the response listener dismiss this dialog.
        final Dialog dialog = Util.createProgressDialog(context, "正在上传");
        dialog.show();
        RequestQueue queue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addPatrolThirdReply, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                UtilLog.e("tag", "返回的结果" + o);
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(o.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // Only errcode "200" counts as success. Any other code shows a failure toast
                    // and keeps the screen open so the user can retry.
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "回复成功", true);
                        String projectgroupId = (String) SpUtils.getInstance(context).get("project_group_id", null);
                        // The result is set and the screen closes only inside this callback, and
                        // the isAddTrack value is not checked.
                        AddTrackUtils.INSTANCE.addTrack(context, true, projectgroupId, "19", patrol_third_id, "", new AddTrackCallBack() {
                            @Override
                            public void finishNow(boolean isAddTrack) {
                                // Returns result code 1 with the launching intent, so the caller
                                // gets its own extras back.
                                ProcessReplyActivity.this.setResult(1, getIntent());
                                finish();
                            }
                        });
                    } else {
                        ToastUtils.imgmsg(context, "回复失败", false);
                    }
                } catch (Exception e) {
                }
            }
        }, "files", addFiles, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The stored "token" is sent as the Authorization header value with no prefix.
                headers.put("Authorization", token);
                return headers;
            }

        };
        queue.add(multipartRequest);
    }

    /**
     * 获得结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null intent leaves the photo list unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_PICK_PHOTO:
                    ArrayList<String> photoPathsObj = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(photoPathsObj)) {
                        // A single photo offers marking first. "否" adds it as is, and "是" adds it
                        // only when the mark screen returns TO_MARK_PIC. Several photos are added
                        // directly, without marking.
                        if (photoPathsObj.size() == 1) //一张
                        {
                            final String path = photoPathsObj.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    photoPaths.add(path);
                                    addPicToList(path);
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent1 = new Intent(context, BasePicMarkActivity.class);
                                    intent1.putExtra("path", path);
                                    startActivityForResult(intent1, TO_MARK_PIC);
                                }
                            });
                        } else {
                            for (String photoPath : photoPathsObj) {
                                photoPaths.add(photoPath);
                                addPicToList(photoPath);
                            }
                        }

                    }
                    break;
                case TO_MARK_PIC:
                    List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
                    // Only the first path returned by the mark screen is kept.
                    String path = picPathList.get(0);
                    photoPaths.add(path);
                    addPicToList(path);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 添加图片到列表
     *
     * @param path
     */
    private void addPicToList(final String path) {
        final View itemView = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_task_content);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 85));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // This tag is provisional. The loop after addView renumbers every child, so a tag always
        // equals the child's index. With an empty strip the tag starts at -1 and becomes 0.
        itemView.setTag(llPhotoList.getChildCount() - 1);
        // ImageLoader takes a URI, so the local path needs the file scheme.
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", path);
                startActivity(intent);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This removes the entry from the upload list, so a deleted thumbnail is
                        // not sent.
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(path)) {
                                photoPaths.remove(i);
                            }
                        }
                        // The tag gives the view's current position. Renumbering afterwards keeps
                        // later tags valid. For example, removing index 1 of three moves the old
                        // index 2 to 1.
                        int index = (int) itemView.getTag();
                        llPhotoList.removeViewAt(index);
                        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
                            llPhotoList.getChildAt(i).setTag(i);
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
        llPhotoList.addView(itemView, layoutParams);
        // This renumbering must run after addView so the new child gets its real index.
        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
            llPhotoList.getChildAt(i).setTag(i);
        }
    }

    /**
     * 进入图片选择界面
     */
    protected void showImagePicker() {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
    }

}
