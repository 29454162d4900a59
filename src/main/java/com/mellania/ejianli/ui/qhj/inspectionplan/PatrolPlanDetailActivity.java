package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.qhj.PatrolPlanDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.WaterStainUtills;
import com.mellania.ejianli.view.BasePopWindow;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.OtherUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolPlanDetailActivity extends BaseActivity implements AMapLocationListener {

    @BindView(R.id.ll_photo_list)
    LinearLayout llPhotoList;
    @BindView(R.id.btn_through)
    Button btnThrough;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    private String patrol_plan_id;
    private PatrolPlanDetailBean patrolPlanDetailBean;
    private String token;
    private PatrolPlanDetailBean.PatrolPlanBean patrolPlanBean;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.tv_project)
    TextView tvProject;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_revise)
    TextView tvRevise;
    @BindView(R.id.iv_about_task)
    ImageView ivAboutTask;
    @BindView(R.id.iv_special)
    ImageView ivSpecial;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.iv_take_photo)
    ImageView ivTakePhoto;

    private List<String> photoPaths = new ArrayList<String>();
    private File mTmpFile;
    private static final int TO_XIANGCE = 0;
    private static final int TO_ZHAOXIANGJI = 1;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.edt_title)
    EditText edtTitle;
    private List<File> addFiles = new ArrayList<File>();
    private List<String> deleteImg = new ArrayList<String>();
    private String userId;
    private boolean revise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
            mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
        }
        setViewLoad(R.layout.activity_patrol_plan_detail, R.id.rl_top, R.id.ll_content);
        ButterKnife.bind(this);
        // Runs before getData, because the request URL needs patrol_plan_id and the header needs
        // token.
        fetchIntent();
        setListener();
        initMap();
        getData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTmpFile != null) {
            outState.putString("mTmpFile", mTmpFile.getAbsolutePath());
        }
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        btnThrough.setOnClickListener(this);
        ivAboutTask.setOnClickListener(this);
        ivTakePhoto.setOnClickListener(this);
        tvRevise.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_through:
                showClose();
                break;
            case R.id.iv_about_task:
                Intent intent = new Intent(this, TaskProjectActivity.class);
                Bundle bundle = new Bundle();
                // setData shows this icon only when projectGroups is non-empty, so
                // patrolPlanDetailBean is loaded by the time it can be tapped.
                bundle.putSerializable("projectGroups", (Serializable) patrolPlanDetailBean.patrolPlan.projectGroups);
                intent.putExtras(bundle);
                intent.putExtra("patrol_plan_id", patrol_plan_id);
                startActivity(intent);
                break;
            case R.id.iv_take_photo:
                showImagePicker();
                break;
            case R.id.tv_revise:
                revise();
                break;
            default:
                break;
        }
    }

    private void showClose() {
        Util.showDialog(context, "确认关闭?", "确认", "取消", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private void close() {
        String url = ConstantUtils.closePatrolPlan;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("patrol_plan_id", patrol_plan_id);
        HttpUtils utils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在关闭");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode arrives as a string and success is the literal "200". Any other code
                    // shows msg as the reason.
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "关闭成功");
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, "关闭失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void fetchIntent() {
        patrol_plan_id = getIntent().getStringExtra("patrol_plan_id");
        token = SpUtils.getInstance(context).get("token", null);
        userId = SpUtils.getInstance(context).get("user_id", null);
    }

    private void getData() {
        String url = ConstantUtils.getPatrolPlan + "/" + patrol_plan_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();

        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                UtilLog.e("TAG", "" + s.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loaded state is set before parsing. A non-200 code switches back to the
                // no-network state below.
                loadSuccess();
                Log.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // On success msg carries the plan itself as a JSON string, parsed into the
                        // bean.
                        patrolPlanDetailBean = JsonUtils.ToGson(msg, PatrolPlanDetailBean.class);
                        setData();
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload repeats the same fetch after a failed load.
        getData();
    }

    private void setData() {
        patrolPlanBean = patrolPlanDetailBean.patrolPlan;

        // The close button appears only for a plan member while status is "0".
        if ("1".equals(patrolPlanBean.is_member) && "0".equals(patrolPlanBean.status)) {
            btnThrough.setVisibility(View.VISIBLE);
        }
        // Commas become " / ", e.g. "A,B" turns into "A / B". The slash at index 2 then gets the
        // span [2, 3).
        patrolPlanBean.project_group_names = patrolPlanBean.project_group_names.replace(",", " / ");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(patrolPlanBean.project_group_names);
        int textStart = 0;
        int textEnd = 0;
        // Every slash is coloured and made bold. Moving one past each match keeps indexOf from
        // finding the same slash again, and -1 ends the loop.
        while (textStart < patrolPlanBean.project_group_names.length()) {
            //从当前位置查找 / 号位置
            textStart = patrolPlanBean.project_group_names.indexOf("/", textStart);
            //如果没找到，则跳出循环
            if (textStart < 0) {
                break;
            }
            //前面已经查找到 / 号位置所以往后1个开始
            textEnd = textStart + 1;

            //给找到的符号设置颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bg_red));
            stringBuilder.setSpan(colorSpan, textStart, textEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //给找到的符号设置粗体
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            stringBuilder.setSpan(styleSpan, textStart, textEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //指针移向下一个位置，准备下一次查找
            textStart++;

        }
        if (!TextUtils.isEmpty(patrolPlanBean.start_time)) {
            // Only the first 11 characters of the formatted time are shown. substring throws if
            // the formatted text is shorter.
            tvStartTime.setText("" + TimeTools.parseTime(patrolPlanBean.start_time).substring(0, 11));
            // currentTimeMillis has 13 digits, so its first 10 are whole seconds, e.g.
            // 1700000000123 becomes 1700000000; start_time is compared as seconds.
            String s = System.currentTimeMillis() + "";
            String substring = s.substring(0, 10);
            long s1 = Long.parseLong(substring);
            long s2 = Long.parseLong(patrolPlanBean.start_time);
            // Editing opens only for the creator, while status is "0" and the start time is still
            // in the future.
            if ("0".equals(patrolPlanBean.status) && userId.equals(patrolPlanBean.create_user)&& s1<s2) {
                revise = true;
                edtContent.setFocusable(true);
                edtContent.setEnabled(true);
                ivTakePhoto.setVisibility(View.VISIBLE);
                tvRevise.setVisibility(View.VISIBLE);
            } else {
                edtContent.setFocusable(false);
                edtContent.setEnabled(false);
                ivTakePhoto.setVisibility(View.GONE);
            }
        }
        if ("1".equals(patrolPlanBean.type)) {
            ivSpecial.setBackgroundResource(R.drawable.qh_regular_true);
        } else if ("2".equals(patrolPlanBean.type)) {
            ivSpecial.setBackgroundResource(R.drawable.qh_irregular_true);
        } else if ("3".equals(patrolPlanBean.type)) {
            ivSpecial.setBackgroundResource(R.drawable.qh_special_true);
        } else if ("4".equals(patrolPlanBean.type)) {
            ivSpecial.setBackgroundResource(R.drawable.qh_weekend_true);
        }
        tvProject.setText(stringBuilder);
        patrolPlanBean.group_names = patrolPlanBean.group_names.replace(",", " / ");
        SpannableStringBuilder stringBuilder1 = new SpannableStringBuilder(patrolPlanBean.group_names);
        int textStart1 = 0;
        int textEnd1 = 0;
        while (textStart1 < patrolPlanBean.group_names.length()) {
            //从当前位置查找 / 号位置
            textStart1 = patrolPlanBean.group_names.indexOf("/", textStart1);
            //如果没找到，则跳出循环
            if (textStart1 < 0) {
                break;
            }
            //前面已经查找到 / 号位置所以往后1个开始
            textEnd1 = textStart1 + 1;

            //给找到的符号设置颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bg_red));
            stringBuilder1.setSpan(colorSpan, textStart1, textEnd1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //给找到的符号设置粗体
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            stringBuilder1.setSpan(styleSpan, textStart1, textEnd1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //指针移向下一个位置，准备下一次查找
            textStart1++;

        }
        tvGroup.setText(stringBuilder1);
         edtTitle.setText(patrolPlanBean.title);
        edtContent.setText(patrolPlanBean.content);
        if (patrolPlanBean.mimes != null && patrolPlanBean.mimes.size() > 0) {
            // Old items are cleared before server images are added, so a reload after a revise
            // does not duplicate them. This happens only when mimes is non-empty.
            llPhotoList.removeAllViews();
            for (int i = 0; i < patrolPlanBean.mimes.size(); i++) {
                addUrlPicToList(patrolPlanBean.mimes.get(i).mime, patrolPlanBean.mimes.get(i).patrol_plan_mime_id);
            }
        }
        if (patrolPlanBean.projectGroups != null && patrolPlanBean.projectGroups.size() > 0) {
            ivAboutTask.setVisibility(View.VISIBLE);
        } else {
            ivAboutTask.setVisibility(View.GONE);
        }
    }

    private void addUrlPicToList(final String mime, final String patrol_plan_mime_id) {
        final View itemView = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
        ImageView iv_task_content = (ImageView) itemView.findViewById(R.id.iv_task_content);
        // Each thumbnail is 60 by 85 dp with a 10 dp gap on its right.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 85));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        Glide.with(this).load(Uri.parse(mime)).error(R.drawable.ic_photo_loading).placeholder(R.drawable.ic_photo_loading).into(iv_task_content);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A server image is matched by URL. Its patrol_plan_mime_id is queued in
                        // deleteImg and sent on the next revise, not deleted now.
                        for (int i = 0; i < patrolPlanBean.mimes.size(); i++) {
                            if (patrolPlanBean.mimes.get(i).mime.equals(mime)) {
                                patrolPlanBean.mimes.remove(i);
                                deleteImg.add(patrol_plan_mime_id);
                            }
                        }
                        // Each item's tag holds its current child index. Tags are renumbered after
                        // every add and remove, so removeViewAt hits the pressed item even after
                        // earlier deletions.
                        int indx = (int) itemView.getTag();
                        llPhotoList.removeViewAt(indx);
                        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
                            View view = llPhotoList.getChildAt(i);
                            view.setTag(i);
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
        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
            View view = llPhotoList.getChildAt(i);
            view.setTag(i);
        }
    }

    protected void showImagePicker() {
        List<String> updates = new ArrayList<String>();
        updates.add("相册");
        updates.add("拍照");

        List<View.OnClickListener> onclicks = new ArrayList<View.OnClickListener>();

        View.OnClickListener ablum_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when the helper returns true. Otherwise this tap launches
                // nothing.
                if (PermissionUtils.applyReadWritePermission(PatrolPlanDetailActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, TO_XIANGCE);
                }

            }
        };
        View.OnClickListener photo_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera opens only when the helper returns true and external storage is
                // mounted.
                if (PermissionUtils.applyCameraPermission(PatrolPlanDetailActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                    String state = Environment.getExternalStorageState();
                    if (!state.equals(Environment.MEDIA_MOUNTED)) {
                        ToastUtils.shortgmsg(context, "SD卡不可用！");
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Kept in a field because the camera writes into this file, and
                        // onActivityResult reads its path after the camera returns.
                        mTmpFile = OtherUtils.createFile(getApplicationContext());
                        // 兼容7.0
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri uriForFile = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", mTmpFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                        }
                        startActivityForResult(intent, TO_ZHAOXIANGJI);
                    }
                }
            }
        };
        onclicks.add(ablum_click);
        onclicks.add(photo_click);

        int widthSize;
        // The popup is 80% of the screen width, e.g. 1080 px gives 864 px.
        widthSize = (int) (Util.getScreenWidth(context) * 0.8);
        BasePopWindow popWindow = new BasePopWindow(context, updates, null, onclicks, 2,
                widthSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);
        popWindow.showPWinParentCenter(llAll);
        // The screen is dimmed to 0.7 while the popup shows, and the dismiss listener restores it
        // to 1.
        Util.setScreenAlpha(this, 0.7f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(PatrolPlanDetailActivity.this, 1);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With EXTRA_OUTPUT set, the camera may return RESULT_OK and a null intent, so the camera
        // case is repeated here; the photo is read from mTmpFile, not from data.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_ZHAOXIANGJI:// 拍照后添加图片
                    Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT)
                            .show();
                    final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
                    dialog.show();
                    // The watermark uses the latest geocoded address. It is an empty string if no
                    // successful fix has arrived yet.
                    WaterStainUtills
                            .setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                                @Override
                                public void success(final String path) {
                                    dialog.dismiss();
                                    // The list and views are touched only on the UI thread,
                                    // whichever thread the watermark callback arrives on.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            photoPaths.add(path);
                                            addPicToList(path);
                                        }
                                    });
                                }
                            }, mTmpFile.getAbsolutePath(), context, address);
                    break;
                case TO_XIANGCE:// 相册获取
                    String currentPath = AlbumUtils.getAlbumPath(data, context);
                    // An album path that does not exist on disk is rejected before it reaches
                    // photoPaths.
                    if (!new File(currentPath).exists()) {
                        ToastUtils.shortgmsg(context, "当前文件路径不存在！");
                        return;
                    }
                    photoPaths.add(currentPath);
                    addPicToList(currentPath);
                    break;
            }
        }else{
            if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK ) {
                Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT)
                        .show();
                final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
                dialog.show();
                WaterStainUtills
                        .setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                            @Override
                            public void success(final String path) {
                                dialog.dismiss();
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        photoPaths.add(path);
                                        addPicToList(path);
                                    }
                                });
                            }
                        }, mTmpFile.getAbsolutePath(), context, address);
            }
        }
    }

    private void addPicToList(final String mime) {
        final View itemView = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
        ImageView iv_task_content = (ImageView) itemView.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 85));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        // Local files use FIT_XY and a different placeholder from server images.
        Glide.with(this).load(Uri.parse(mime)).error(R.drawable.ic_placeholder).placeholder(R.drawable.ic_placeholder).into(iv_task_content);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A local photo is matched by its path. Removing it from photoPaths keeps
                        // it out of the next upload.
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(mime)) {
                                photoPaths.remove(i);
                            }
                        }
                        int indx = (int) itemView.getTag();
                        llPhotoList.removeViewAt(indx);
                        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
                            View view = llPhotoList.getChildAt(i);
                            view.setTag(i);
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
        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
            View view = llPhotoList.getChildAt(i);
            view.setTag(i);
        }
    }

    private void revise() {
        String summary = edtContent.getText().toString().trim();
        // An empty or whitespace-only content blocks the upload. The same trimmed text is sent as
        // "content".
        if (TextUtils.isEmpty(summary)) {
            ToastUtils.shortgmsg(this, "内容不能为空！");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("patrol_plan_id", patrol_plan_id);
        params.put("content", edtContent.getText().toString().trim());
        // List.toString gives the form "[12, 15]", and "[]" when nothing was removed.
        params.put("deleteFiles", deleteImg.toString());
        // addFiles is rebuilt from photoPaths on each submit and cleared on every response path,
        // so a retry does not send the same files twice.
        for (int i = 0; i < photoPaths.size(); i++) {
            addFiles.add(new File(photoPaths.get(i)));
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在上传");
        dialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.updatePatrolPlan, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                addFiles.clear();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                UtilLog.e("tag", "返回的结果" + o);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "修改成功", true);
                        // On success the local paths and queued deletions are dropped, and the
                        // plan is fetched again so the list shows the server's copies.
                        photoPaths.clear();
                        deleteImg.clear();
                        addFiles.clear();
                        getData();
                    } else {
                        ToastUtils.imgmsg(context, "修改失败", false);
                        addFiles.clear();
                    }
                } catch (Exception e) {
                }

            }
        }, "files", addFiles, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headMap = new HashMap<String, String>();
                headMap.put("Authorization", token);
                return headMap;
            }
        };

        requestQueue.add(multipartRequest);
    }

    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;

    private void initMap() {
        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给位置的客户端设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    private String address = "";

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 marks a successful fix. Each fix overwrites address, so the newest one
            // wins.
            if (aMapLocation.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                aMapLocation.getLocationType();// 获取当前定位结果来源
                aMapLocation.getAccuracy();// 获取精度信息
                address = aMapLocation.getAddress();// 地址
            } else {
                // 显示错误信息ErrCode是错误码，errInfo是错误信息
                UtilLog.e("tag", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mlocationClient != null) {
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
