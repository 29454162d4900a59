package com.mellania.ejianli.ui.qhj.locallight;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.WaterStainUtills;
import com.prironor.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加亮点
 */
public class AddLightActivity extends BaseActivity implements AMapLocationListener {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.iv_take_photo)
    ImageView ivTakePhoto;
    @BindView(R.id.edt_desc)
    EditText edtDesc;
    @BindView(R.id.tv_quality)
    TextView tvQuality;
    @BindView(R.id.tv_safe)
    TextView tvSafe;
    @BindView(R.id.ll_photo_list)
    LinearLayout llPhotoList;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.tv_private)
    TextView tvPrivate;
    @BindView(R.id.tv_public)
    TextView tvPublic;
    @BindView(R.id.ll_public)
    LinearLayout llPublic;

    private String project_group_id;
    private String kind = "1";//1表示质量亮点，2表示安全亮点
    private String is_private = "0";//0私密的，1公开的
    private String token;
    private String unitType;
    private List<String> photoPaths = new ArrayList<>();
    private List<File> addFiles = new ArrayList<>();
    private String address = "";

    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int TO_XIANGCE = 0x00;
    private static final int TO_ZHAOXIANGJI = 0x01;
    /**
     * The camera writes the photo into this file. Its path is read in onActivityResult to add the
     * watermark, so the file must be kept from launch until the result.
     */
    private File mTmpFile;
    private String curentZhaoxianjiPicPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
            mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
        }
        setContentView(R.layout.activity_add_light);
        ButterKnife.bind(this);
        fetchIntent();
        setListener();
        // The starting colours match the default kind "1": quality is red and safety grey.
        tvQuality.setTextColor(getResources().getColor(R.color.bg_red));
        tvSafe.setTextColor(getResources().getColor(R.color.bg_gray_black));
        initMap();

        // The private/public choice is offered only to these two unit types. submit() repeats the
        // same check before sending is_private, so the two checks must stay in step.
        if (Util.isCurrentUnitIsZhiJianZhan(AddLightActivity.this) || Util.isCurrentUnitIsJianShe(AddLightActivity.this)){
            llPublic.setVisibility(View.VISIBLE);
            tvPrivate.setTextColor(getResources().getColor(R.color.bg_red));
            tvPublic.setTextColor(getResources().getColor(R.color.bg_gray_black));
        }else {
            llPublic.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTmpFile != null) {
            outState.putString("mTmpFile", mTmpFile.getAbsolutePath());
        }
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
        token = SpUtils.getInstance(context).get("token", null);
        unitType = SpUtils.getInstance(context).get("unit_type", null);
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        tvQuality.setOnClickListener(this);
        tvSafe.setOnClickListener(this);
        tvPrivate.setOnClickListener(this);
        tvPublic.setOnClickListener(this);
        ivTakePhoto.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_quality:
                kind = "1";
                tvQuality.setTextColor(getResources().getColor(R.color.bg_red));
                tvSafe.setTextColor(getResources().getColor(R.color.bg_gray_black));
                break;
            case R.id.tv_safe:
                kind = "2";
                tvSafe.setTextColor(getResources().getColor(R.color.bg_red));
                tvQuality.setTextColor(getResources().getColor(R.color.bg_gray_black));
                break;
            case R.id.tv_private:
                is_private = "0";
                tvPrivate.setTextColor(getResources().getColor(R.color.bg_red));
                tvPublic.setTextColor(getResources().getColor(R.color.bg_gray_black));
                break;
            case R.id.tv_public:
                is_private = "1";
                tvPublic.setTextColor(getResources().getColor(R.color.bg_red));
                tvPrivate.setTextColor(getResources().getColor(R.color.bg_gray_black));
                break;
            case R.id.iv_take_photo:
                // Only one photo is allowed, matching submit(), which uploads photoPaths.get(0)
                // alone.
                if (photoPaths.size() > 0) {
                    ToastUtils.shortgmsg(this, "只允许添加一张图片");
                    return;
                }
                showImagePicker();
                break;
            case R.id.tv_send:
                submit();
                break;
        }
    }

    private void submit() {
        // The title is trimmed, so whitespace-only input counts as empty. The same trimmed text is
        // sent as "title".
        if (TextUtils.isEmpty(edtDesc.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "标题不能为空！");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("project_group_id", project_group_id);
        params.put("kind", kind);
        params.put("title", edtDesc.getText().toString().trim());
        // is_private is sent only when its toggle is shown. Otherwise the field is left out of the
        // request.
        if (Util.isCurrentUnitIsZhiJianZhan(this) || Util.isCurrentUnitIsJianShe(this)){
            params.put("is_private", is_private);
        }

        // A photo is required. Without one, nothing is sent and the user is asked to add one.
        if (photoPaths != null && photoPaths.size() > 0) {
            File uploadFile = new File(photoPaths.get(0));

            // The dialog is dismissed in both the error and the response listener.
            final Dialog dialog = Util.createProgressDialog(context, "正在上传");
            dialog.show();

            // A new Volley request queue is created for each submission. The image goes in the
            // multipart field "img" next to params.
            Volley.newRequestQueue(context).add(new MultipartRequest(ConstantUtils.addHighlight, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                    dialog.dismiss();
                }
            }, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    UtilLog.e("tag","返回的结果"+response);
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());

                        // Success needs errcode to equal the string "200". A missing key or a
                        // non-JSON body throws into the empty catch, so no message is shown and
                        // the screen stays open.
                        String error_code = jsonObject.getString("errcode");
                        jsonObject.getString("msg");

                        if ("200".equals(error_code)) {
                            ToastUtils.imgmsg(context, "提交成功", true);
                            finish();
                        } else {
                            ToastUtils.imgmsg(context, "提交失败", false);
                        }
                    } catch (Exception e) {
                    }
                }
            }, "img", uploadFile, params) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> hashMap = new HashMap<String, String>();
                    // The stored token is sent as the Authorization header exactly as saved.
                    hashMap.put("Authorization", token);
                    return hashMap;
                }
            });
        } else {
            ToastUtils.shortgmsg(this, "请上传一张图片！");
            return;
        }
    }

    protected void showImagePicker() {
        Util.showDialog(context, "选择图片方式？", "相册", "拍照", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only when this check returns true. The permission request codes
                // are kept apart from TO_XIANGCE and TO_ZHAOXIANGJI.
                if (PermissionUtils.applyReadWritePermission(AddLightActivity.this,PermissionUtils.READ_WRITE_EXTERNAL)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, TO_XIANGCE);
                }
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionUtils.applyCameraPermission(AddLightActivity.this,PermissionUtils.CAMERA_EXTERNAL)) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        mTmpFile = OtherUtils.createFile(getApplicationContext());

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                                    context,
                                    context.getApplicationContext().getPackageName()+".fileprovider",
                                    mTmpFile
                            ));
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                        }
                        startActivityForResult(intent, TO_ZHAOXIANGJI);
                    } else {
                        Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Album results arrive with data. A camera given EXTRA_OUTPUT may return null data, which
        // is why the else-if branch below handles a successful camera result with no intent.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == TO_XIANGCE) {
                String path = AlbumUtils.getAlbumPath(data, context);
                File addFile = new File(path);
                // A path is added only if the file exists, so submit() never gets a path that was
                // missing when picked.
                if (!addFile.exists()) {
                    ToastUtils.shortgmsg(context, "当前文件路径不存在！");
                    return;
                }
                photoPaths.add(path);
                addPicToList(path);
            } else if (requestCode == TO_ZHAOXIANGJI) {
                Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT).show();
                final Dialog addWateMarkProgress = Util.createProgressDialog(context, "正在为照片添加水印...");
                addWateMarkProgress.show();
                // The watermark uses the latest address from location updates, or "" if no fix has
                // arrived yet. The list and view changes are posted to the UI thread.
                WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                    @Override
                    public void success(final String path) {
                        addWateMarkProgress.dismiss();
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
        } else if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {
            Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT).show();
            final Dialog addWateMarkProgress = Util.createProgressDialog(context, "正在为照片添加水印...");
            addWateMarkProgress.show();
            WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                @Override
                public void success(final String path) {
                    addWateMarkProgress.dismiss();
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

    /**
     * Adds a thumbnail for path. A tap shows it full size, and a long press offers to delete it.
     */
    private void addPicToList(final String path) {
        final View itemView = LayoutInflater.from(this).inflate(R.layout.item_photo, null);

        ImageView ivContent = (ImageView) itemView.findViewById(R.id.iv_task_content);
        // The thumbnail is 60×85 dp with a 10 dp right gap. dip2px scales by screen density, so at
        // density 2.0 that is 120×170 px with a 20 px gap.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 85));
        params.rightMargin = Util.dip2px(context, 10);
        ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
        // This tag is provisional. The loop after addView renumbers every child to its index.
        itemView.setTag(llPhotoList.getChildCount() - 1);

        ImageLoader.getInstance().displayImage("file://" + path, ivContent);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", path);
                startActivity(intent);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The path is removed from the upload list first, then the view at its
                        // tagged index.
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(path)) {
                                photoPaths.remove(i);
                            }
                        }

                        int position = (int) itemView.getTag();
                        llPhotoList.removeViewAt(position);

                        // After a removal, tags are renumbered 0..n-1 so each tag again equals its
                        // view's index for the next removeViewAt.
                        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
                            View childAt = llPhotoList.getChildAt(i);
                            childAt.setTag(i);
                        }

                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                return true;
            }
        });
        llPhotoList.addView(itemView, params);

        // Each tag is set to its child index, so the third thumbnail gets tag 2.
        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
            View childAt = llPhotoList.getChildAt(i);
            childAt.setTag(i);
        }
    }

    /**
     * 初始化高德地图定位
     */
    private void initMap() {
        try {
            // The AMapLocationClient constructor declares an exception, which is caught here.
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // Fixes arrive every 2000 ms, keeping address current for the next watermark.
        mLocationOption.setInterval(2000);//设置定位间隔 单位毫秒

        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();// 启动定位
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only error code 0 updates address. On any error the previous address, initially "", is
        // kept.
        if (null != aMapLocation) {
            //解析定位结果
            if (aMapLocation.getErrorCode() == 0) {
                aMapLocation.getLocationType();//定位类型

                aMapLocation.getAccuracy();//精确度

                address = aMapLocation.getAddress();
            } else {
                //定位错误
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
                // The listener is unregistered so that location callbacks no longer reach this
                // destroyed activity.
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
