package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.WaterStainUtills;
import com.mellania.util.FontsTextWatcher;
import com.prironor.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加图纸
 */
public class MeasureAddDrawActivity extends BaseActivity implements AMapLocationListener {
    private EditText et_draw_name;
    private LinearLayout ll_add_parent, ll_add;
    private ImageView iv_img;
    private Button bt_upload;
    private static final int TO_XIANGCE = 0;
    private static final int TO_ZHAOXIANGJI = 1;
    private String imgPath;//获取到相册和摄像的图片路径


    private File mTmpFile;//拍照输出文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
            mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
        }
        isShowMoreString = true;
        setViewTitleAndLoad(R.layout.measure_add_draw);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTmpFile != null) {
            outState.putString("mTmpFile", mTmpFile.getAbsolutePath());
        }
    }


    private String actual_measure_task_id;//需要传递的实测实量id

    private void fetchIntent() {
        actual_measure_task_id = getIntent().getStringExtra("actual_measure_task_id");
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        setBaseTitle("添加图纸");
        ll_add_parent.setVisibility(View.VISIBLE);
        iv_img.setVisibility(View.GONE);
        // The upload button stays hidden until a picked or captured image sets imgPath, so
        // upload() is only reachable with a path.
        bt_upload.setVisibility(View.GONE);
    }

    /**
     * 添加监听
     */
    private void bindListeners() {
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowImagePicker();
            }
        });

        bt_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name made only of spaces is rejected. The same trimmed text is sent as "name"
                // in upload().
                if (StringUtil.isNullOrEmpty(et_draw_name.getText().toString().trim())) {
                    Toast.makeText(context, "图纸名称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    upload();
                }


            }
        });

        et_draw_name.addTextChangedListener(new FontsTextWatcher(et_draw_name, activity) {
            @Override
            public void afterTextChanged(String s) {
            }
        });
    }


    @Override
    public void inputChar(String name) {
        // Characters only go into the name field while it has focus, and are dropped otherwise.
        if (et_draw_name.hasFocus()) {
            // 如果为空串 表示点击的是退格
            if (name.isEmpty()) {
                // 如果当前下标为0
                if (et_draw_name.getSelectionStart() == 0) {
                    // The cursor is at the start, so there is nothing to delete. This also keeps
                    // delete() from getting a start index of -1.
                    return;
                }
                // 否则按下退格件 删除光标前那个字符
                et_draw_name.getText().delete(et_draw_name.getSelectionStart() - 1, et_draw_name.getSelectionStart());

            } else {
                // 光标所在的位置插入字符
                et_draw_name.getText().insert(et_draw_name.getSelectionStart(), name);
            }
        }
    }


    private void upload() {
        // Both the error and the response listener dismiss this dialog before doing anything else,
        // so it closes even if parsing fails.
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();

        SpUtils spUtils = SpUtils.getInstance(getApplicationContext());
        final String token = spUtils.get("token", null);

        List<String> filekey = new ArrayList<>();//图片的key 比如imgfiles等等
        filekey.add("file");

        final String url = ConstantUtils.uploadActualMeasureTaskImg;
        final List<List<File>> fileLists = new ArrayList<>();


        List<File> files = new ArrayList<>();
        files.add(new File(imgPath));
        fileLists.add(files);


        Map<String, String> map = new HashMap<String, String>();
        map.put("actual_measure_task_id", actual_measure_task_id);//实测实量任务id
        map.put("name", et_draw_name.getText().toString().trim());//名称

        RequestQueue queue = Volley.newRequestQueue(context);
        MultipartRequest request = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                UtilLog.e("tag", error.toString());
                Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();

            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // getString also turns a numeric errcode into text, so both 200 and "200" from
                    // the server count as success.
                    if ("200".equals(errcode)) {
                        Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells the calling screen that a drawing was added.
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        // 失败
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // An unparsable body shows no message. The dialog is already closed, and the
                    // user stays on this screen and can retry.
                    e.printStackTrace();
                }


            }
        }, filekey, fileLists, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // The stored token is sent as-is as the Authorization header value.
                params.put("Authorization", token);
                return params;
            }
        };

        queue.add(request);
    }


    /**
     * 绑定views
     */
    private void bindViews() {
        et_draw_name = findViewById(R.id.et_draw_name);
        ll_add_parent = findViewById(R.id.ll_add_parent);
        ll_add = findViewById(R.id.ll_add);
        iv_img = findViewById(R.id.iv_img);
        bt_upload = findViewById(R.id.bt_upload);
    }

    /**
     * 显示图片选择器
     */
    private void ShowImagePicker() {
        Util.showDialog(context, "选择图片方式？", "相册", "拍照", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                //相册选择
                if (PermissionUtils.applyReadWritePermission(MeasureAddDrawActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    // The gallery only opens when the permission call returns true.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, TO_XIANGCE);
                }
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtils.applyCameraPermission(MeasureAddDrawActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                    // Without mounted external storage there is nowhere to write the photo, so the
                    // camera is not started.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        ToastUtils.shortgmsg(context, "SD卡不可用！");
                        return;
                    }
                    //指定开启系统相机的Action
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Keep this file in a field: onActivityResult reads its path to watermark the
                    // photo, because the camera writes to the file and not to the returned Intent.
                    mTmpFile = OtherUtils.createFile(getApplicationContext());

                    // 7.0 调用系统相机拍照不再允许使用Uri方式，应该替换为FileProvider
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The authority must match a FileProvider declared for this package, or
                        // getUriForFile throws IllegalArgumentException.
                        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext()
                                .getPackageName() + ".fileprovider", mTmpFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                    }
                    startActivityForResult(intent, TO_ZHAOXIANGJI);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Some camera apps return RESULT_OK with a null Intent when EXTRA_OUTPUT was set. This
        // branch only handles results that carry data, and the else-if below handles the camera
        // case when data is null.
        if (resultCode == RESULT_OK && data != null) {
            //onActivityResult有可能返回result_ok 但是其实data为null 当调用照相环节直接返回返回的就是null
            switch (requestCode) {
                //相册数据
				case TO_XIANGCE:
					//相册选择
					String strpath = AlbumUtils.getAlbumPath(data, context);
					File file = new File(strpath);

					// The path from the album may not point to an existing file. In that case the
					// screen keeps the add button and imgPath keeps its previous value.
					if (file.exists()) {
						this.imgPath = strpath;
						ImageLoader.getInstance().displayImage("file://" + imgPath, iv_img);

						ll_add_parent.setVisibility(View.GONE);
						iv_img.setVisibility(View.VISIBLE);
						bt_upload.setVisibility(View.VISIBLE);
					} else {
						ToastUtils.shortgmsg(context, "当前文件不存在或者无效");
					}
					break;
                case TO_ZHAOXIANGJI:
                    final Dialog waterDialog = Util.createProgressDialog(context, "正在为照片添加水印...");
                    waterDialog.show();
                    //照相机得到的路径
                    WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                        @Override
                        public void success(final String path) {
                            waterDialog.dismiss();
                            // The view changes go through runOnUiThread so they run on the UI
                            // thread whichever thread calls success.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // From here on, the watermarked output path replaces the raw
                                    // camera file as the image that gets uploaded.
                                    imgPath = path;
                                    ImageLoader.getInstance().displayImage("file://" + imgPath, iv_img);

                                    ll_add_parent.setVisibility(View.GONE);
                                    iv_img.setVisibility(View.VISIBLE);
                                    bt_upload.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }, mTmpFile.getAbsolutePath(), context, getAddress());
                    break;
            }

        } else if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {
            // The camera returned no Intent, but the photo is already in mTmpFile, so it gets the
            // same watermark-and-preview handling as the TO_ZHAOXIANGJI case above.
            final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
            dialog.show();
            //照相机得到的路径
            WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                @Override
                public void success(final String path) {
                    dialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imgPath = path;
                            ImageLoader.getInstance().displayImage("file://" + imgPath, iv_img);

                            ll_add_parent.setVisibility(View.GONE);
                            iv_img.setVisibility(View.VISIBLE);
                            bt_upload.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, mTmpFile.getAbsolutePath(), context, getAddress());
        }
    }


    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;//定位客户端

    private void initMap() {
        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // The AMap SDK reports success with error code 0. Any other code is only logged.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getAccuracy();//获取精度信息
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                UtilLog.e("tag", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The client stays null unless initMap() ran and its constructor did not throw.
            if (null != mlocationClient) {
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
