package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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

import org.json.JSONObject;

/**
 * 工单评价
 */
public class WorkOrderEvaluateActivity extends BaseActivity {
    private static final int PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;
    private String token;
    private ImageView iv_back, iv_take_photo;
    private TextView tv_title, tv_photo;
    private TextView tv_robbing;
    private LinearLayout ll_all;
    private ArrayList<String> photoVideoPaths = new ArrayList<>();
    private RelativeLayout rl_top;
    private LinearLayout ll_reaction_speed;
    private LinearLayout ll_profess_level;
    private LinearLayout ll_service;
    private int speed_score = 5;
    private int professional_score = 5;
    private int service_score = 5;
    private EditText edit_content;
    private LinearLayout ll_photo_list;
    private String work_order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before bindViews so the views exist to be found.
        setViewLoad(R.layout.activity_work_order_evaluate, R.id.rl_top, 0);
        //获取页面传值数据
        fetchIntent();
        //绑定控件
        bindViews();
        setListener();
        // Runs after bindViews, which supplies the rows, and draws them with the default score of
        // 5.
        addEvaluateView(ll_reaction_speed, "1");
        addEvaluateView(ll_profess_level, "2");
        addEvaluateView(ll_service, "3");
    }

    private void fetchIntent() {
        work_order_id = getIntent().getStringExtra("work_order_id");
        // The token falls back to "" when it is not stored.
        token = SpUtils.getInstance(this).getString("token", "");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_reaction_speed = (LinearLayout) findViewById(R.id.ll_reaction_speed);
        ll_profess_level = (LinearLayout) findViewById(R.id.ll_profess_level);
        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        edit_content = (EditText) findViewById(R.id.edit_content);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        tv_robbing = (TextView) findViewById(R.id.tv_robbing);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        tv_robbing.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_take_photo:
                showPhotoOrVideo();
                break;
            case R.id.tv_robbing:
                evaluateNet();
                break;
        }
    }

    /**
     * Sends the three scores, the optional text and every picked file in one multipart request
     * under the part name "file".
     */
    private void evaluateNet() {
        Map<String, String> params = new HashMap<>();
        // The content is sent only when it is non-blank after trimming.
        if (!TextUtils.isEmpty(edit_content.getText().toString().trim())) {
            params.put("appraise_content", edit_content.getText().toString().trim());
        }
        List<File> fileList = new ArrayList<File>();
        if (photoVideoPaths != null && photoVideoPaths.size() > 0) {
            //文件对象集合
            for (int i = 0; i < photoVideoPaths.size(); i++) {
                File file = new File(photoVideoPaths.get(i));
                fileList.add(file);
            }
        }
        // Scores start at 5 and can be 0 if the first star was cleared.
        params.put("work_order_id", work_order_id);
        params.put("speed_score", speed_score + "");
        params.put("professional_score", professional_score + "");
        params.put("service_score", service_score + "");
        UtilLog.e("tag", "" + fileList.size());
        //创建一个进度对话框
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        //创建一个请求队列
        RequestQueue queue = Volley.newRequestQueue(context);
        //创建一个请求对象
        MultipartRequest request = new MultipartRequest(
                ConstantUtils.appraiseWyWorkOrder,//访问接口的地址
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only dismisses the dialog and shows a toast; the page
                        // stays open for another try.
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        //请求失败走到这里
                        //取消对话框显示
                        dialog.dismiss();
                        UtilLog.e("TAG", "" + error);
                    }
                },
                new com.android.volley.Response.Listener() {
                    // 请求成功走到这里

                    @Override
                    public void onResponse(Object response) {
                        Log.e("tag", "返回的结果" + response);
                        //取消对话框显示
                        dialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // errcode is read as text, so a numeric 200 also matches "200". Any
                            // parse failure is swallowed after the dialog is already gone, and the
                            // page stays open.
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            //根据返回结果指定相应的操作
                            if ("200".equals(errcode)) {
                                ToastUtils.imgmsg(context, "添加成功", true);
                                //返回结果
                                setResult(RESULT_OK, getIntent());
                                //关闭页面
                                finish();
                            } else {
                                ToastUtils.imgmsg(context, "" + msg, false);
                            }
                        } catch (Exception e) {
                        }
                    }
                },
                "file",
                fileList,
                params
        ) {
            // The stored token goes in the Authorization header as-is.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", token);
                return map;
            }
        };
        //把请求对象添加到对象队列中去(自动执行请求)
        queue.add(request);
    }

    private void showPhotoOrVideo() {
        PopupWindow pwPhotoOrVideo = new PopupWindow(context);
        pwPhotoOrVideo.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwPhotoOrVideo.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View pwPhotoOrVideoView = View.inflate(context, R.layout.pw_photo_or_video, null);
        TextView tv_photo = (TextView) pwPhotoOrVideoView.findViewById(R.id.tv_photo);
        TextView tv_video = (TextView) pwPhotoOrVideoView.findViewById(R.id.tv_video);
        TextView tv_cancel = (TextView) pwPhotoOrVideoView.findViewById(R.id.tv_cancel);
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwPhotoOrVideo.dismiss();
                Intent i = new Intent(WorkOrderEvaluateActivity.this, PhotoPickerActivity.class);
                i.putExtra("is_show_camera", true);
                i.putExtra("select_mode", 1);
                // Up to 9 per pick, but each pick appends to the list, so the total can go past 9.
                i.putExtra("max_num", 9);
                startActivityForResult(i, PICK_PHOTO);
            }
        });
        tv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwPhotoOrVideo.dismiss();
                // "拍摄" records a new video; "视频" picks an existing one.
                Util.showDialog(context, "选择视频方式？", "拍摄", "视频", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BaseVideoRecordActivity.class);
                        startActivityForResult(intent, TO_SHIPIN);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showVideoPicker();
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
        // The screen is dimmed before showing the popup. onDismiss restores full alpha however the
        // popup closes.
        Util.setScreenAlpha(WorkOrderEvaluateActivity.this, 0.7f);
        pwPhotoOrVideo.setContentView(pwPhotoOrVideoView);
        // A background drawable is set together with outside-touchable so that touching outside
        // dismisses the popup.
        pwPhotoOrVideo.setBackgroundDrawable(new BitmapDrawable());
        pwPhotoOrVideo.setFocusable(true);
        pwPhotoOrVideo.setOutsideTouchable(true);
        pwPhotoOrVideo.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pwPhotoOrVideo.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pwPhotoOrVideo.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(WorkOrderEvaluateActivity.this, 1f);
            }
        });

    }

    private void showVideoPicker() {
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)
                .setSelectMode(1)
                .setShowCamera(false)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();
        // Only the list callback adds files. The single-item callback below does nothing.
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                Log.e("tag", "" + resultList.size());
                for (int i = 0; i < resultList.size(); i++) {
                    String path = resultList.get(i).getPath();
                    addPicToList(path, "2");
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

        // Cancelled or failed results are ignored, so only RESULT_OK reaches the extras below.
        if (resultCode == this.RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    // The picker returns its paths under "picker_result"; each one becomes a photo
                    // item.
                    ArrayList<String> selectedPhotos = data.getStringArrayListExtra("picker_result");

                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        String path = selectedPhotos.get(i);
                        addPicToList(path, "1");
                    }
                    break;
                case TO_SHIPIN:
                    //获取返回的视频地址
                    String filePath = data.getStringExtra("filePath");
                    // The recorder returns a single path under "filePath".
                    addPicToList(filePath, "2");
                    break;
            }
        }
    }

    private void addPicToList(String path, final String type) {
        // The path is queued for upload before its thumbnail exists. Photos ("1") and videos ("2")
        // share one list.
        photoVideoPaths.add(path);
        View view = LayoutInflater.from(WorkOrderEvaluateActivity.this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50),
                Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_photo_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        // Photos load from their local file. Videos get a fixed placeholder as background, and any
        // other type leaves the image empty.
        if ("1".equals(type)) {
            ImageLoader.getInstance().displayImage("file://" + path, iv_task_content);
        } else if ("2".equals(type)) {
            iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(type)) {
                    Intent intent = new Intent(context, ShowBigImage.class);
                    intent.putExtra("url", path);
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    //播放视频
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + path), "video/*");
                    Util.openSanfangIntent(context, intent);
                }
            }
        });
        //长按移除列表中的条目及在集合中的数据
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View dialogView) {
                        // Drops path entries equal to this item's path, so the upload list matches
                        // the thumbnails shown.
                        for (int i = 0; i < photoVideoPaths.size(); i++) {
                            String video = photoVideoPaths.get(i);
                            if (video.equals(path)) {
                                photoVideoPaths.remove(i);
                            }
                        }
                        // The tag holds this view's current position in ll_photo_list. The loop
                        // below renumbers the rest so later removals stay in line.
                        int index = (int) view.getTag();
                        ll_photo_list.removeViewAt(index);
                        //修正移除后的位置
                        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                            View v = ll_photo_list.getChildAt(i);
                            v.setTag(i);
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View dialogView) {

                    }
                });
                // Returning true consumes the long press, so lifting the finger does not also
                // deliver the normal click.
                return true;
            }
        });
        // After the add, every child's tag is reset to its current index. This overwrites the tag
        // set above and is what the long-press removal relies on.
        ll_photo_list.addView(view, layoutParams);

        //修改事件位置标签位置
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            View vv = ll_photo_list.getChildAt(i);
            vv.setTag(i);
        }
    }

    /**
     * Rebuilds one five-star rating row from the score its type selects: "1" speed_score, "2"
     * professional_score, "3" service_score. Stars 1..score use employee_start2 and the rest
     * employee_start1, so a score of 3 gives three employee_start2 stars then two employee_start1.
     */
    private void addEvaluateView(final LinearLayout linearLayout, final String type) {
        int childCount = linearLayout.getChildCount();
        // Keeps child 0 from the layout and drops only the stars from the last build. The row must
        // already hold at least one child.
        linearLayout.removeViews(1, childCount - 1);
        for (int i = 1; i <= 5; i++) {
            final ImageView imageView = new ImageView(this);

            // The listener needs a final copy of the loop counter to know which star it belongs
            // to.
            final int finalI = i;

            if ("1".equals(type)) {
                if (i <= speed_score) {
                    imageView.setImageResource(R.drawable.employee_start2);
                } else {
                    imageView.setImageResource(R.drawable.employee_start1);
                }
            } else if ("2".equals(type)) {
                if (i <= professional_score) {
                    imageView.setImageResource(R.drawable.employee_start2);
                } else {
                    imageView.setImageResource(R.drawable.employee_start1);
                }
            } else if ("3".equals(type)) {
                if (i <= service_score) {
                    imageView.setImageResource(R.drawable.employee_start2);
                } else {
                    imageView.setImageResource(R.drawable.employee_start1);
                }
            }

            // These sizes are raw pixels, not dp, unlike the thumbnails, which go through dip2px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(86, 86);
            imageView.setPadding(20, 20, 20, 20);
            imageView.setLayoutParams(layoutParams);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(type)) {
                        // Tapping star 1 when the score is already 1 clears it to 0; any other tap
                        // sets the score to that star's number. Scores stay in 0..5.
                        if (speed_score == 1 && finalI == 1) {
                            speed_score = 0;
                            // Every tap redraws the whole row with the new score, so the old stars
                            // and their listeners are thrown away.
                            addEvaluateView(linearLayout, type);
                        } else {
                            speed_score = finalI;
                            addEvaluateView(linearLayout, type);
                        }
                    } else if ("2".equals(type)) {
                        if (professional_score == 1 && finalI == 1) {
                            professional_score = 0;
                            addEvaluateView(linearLayout, type);
                        } else {
                            professional_score = finalI;
                            addEvaluateView(linearLayout, type);
                        }
                    } else if ("3".equals(type)) {
                        if (service_score == 1 && finalI == 1) {
                            service_score = 0;
                            addEvaluateView(linearLayout, type);
                        } else {
                            service_score = finalI;
                            addEvaluateView(linearLayout, type);
                        }
                    }
                }
            });

            linearLayout.addView(imageView);
        }
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
    }
}
