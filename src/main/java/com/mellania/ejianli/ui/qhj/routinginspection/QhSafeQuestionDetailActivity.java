package com.mellania.ejianli.ui.qhj.routinginspection;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.qhj.QhPatrolDetailBean;
import com.mellania.ejianli.bean.qhj.QhPatrolItemListBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.WaterStainUtills;
import com.mellania.ejianli.view.BasePopWindow;
import com.lidroid.xutils.BitmapUtils;
import com.prironor.photopicker.PhotoPickerActivity;
import com.prironor.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 安全巡检问题详情
 */
public class QhSafeQuestionDetailActivity extends BaseActivity implements AMapLocationListener {

    /**
     * Shows one safety patrol problem passed in as problemBean. Depending on status and creator,
     * it lets the user edit type, score, description and media, then uploads the changes.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_revise)
    TextView tvRevise;
    @BindView(R.id.rl_head_month)
    RelativeLayout rlHeadMonth;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_question_one)
    TextView tvQuestionOne;
    @BindView(R.id.tv_question_two)
    TextView tvQuestionTwo;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_tujian)
    TextView tvTujian;
    @BindView(R.id.tv_jidian)
    TextView tvJidian;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.tv_shuinuan)
    TextView tvShuinuan;
    @BindView(R.id.edt_score)
    EditText edtScore;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.ll_score)
    LinearLayout llScore;
    @BindView(R.id.edt_desc)
    EditText edtDesc;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.ll_photo_list)
    LinearLayout llPhotoList;
    @BindView(R.id.tv_movie)
    TextView tvMovie;
    @BindView(R.id.ll_movie_list)
    LinearLayout llMovieList;
    @BindView(R.id.iv_take_photo)
    ImageView ivTakePhoto;
    @BindView(R.id.iv_take_movie)
    ImageView ivTakeMovie;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.rl_question_type)
    RelativeLayout rlQuestionType;
    @BindView(R.id.tv_question_type)
    TextView tvQuestionType;

    /**
     * Request codes 0 to 4 must stay distinct so onActivityResult can tell the results apart.
     */
    private static final int PICK_PHOTO = 4;
    private static final int TO_XIANGCE = 0;
    private static final int TO_ZHAOXIANGJI = 1;
    private static final int TO_SHIPIN = 2;
    private static final int PARTROL_TYPE = 3;

    private Dialog dialog;
    private QhPatrolDetailBean.ProblemBean problemBean;
    private String patrol_type_name, theme_name, score, grade;
    private String status;
    private String token;
    private String unit_type;
    private String patrol_third_theme_id;
    private String userId;
    /**
     * Local photo paths waiting for upload; compressPhoto swaps each one for its compressed copy.
     */
    private List<String> photoPaths = new ArrayList<>();
    private List<QhPatrolItemListBean.PatrolItemBean> patrolItemBeanList;
    private List<String> shipinFileList = new ArrayList<>();
    private File mTmpFile;
    /**
     * Ids of server media the user removed, sent as deleteFiles on revise.
     */
    private List<String> deleteFiles = new ArrayList<>();
    private List<File> addFiles = new ArrayList<>();
    /**
     * Filled by onLocationChanged and stamped into camera photos by the watermark step. It stays
     * "" until a fix succeeds.
     */
    private String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
            mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
        }
        setContentView(R.layout.activity_qh_safe_question_detail);
        ButterKnife.bind(this);

        // Must run before setData and setUpdate, which read problemBean, status, unit_type and
        // userId.
        fetchIntent();

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initMap();
        setData();
        setUpdate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTmpFile != null) {
            outState.putString("mTmpFile", mTmpFile.getAbsolutePath());
        }
    }

    // 能否修改
    private void setUpdate() {
        // Read-only when there is no status or the viewer did not create the problem. Status "0"
        // allows full editing, "4" is read-only, and any other status allows changing only the
        // score and the question type. fetchIntent must have run first.
        if (TextUtils.isEmpty(status) || !userId.equals(problemBean.create_user)) {
            // 无状态 或者 创建人不一样
            tvRevise.setVisibility(View.GONE);
            tvQuestionType.setVisibility(View.GONE);
            edtDesc.setEnabled(false);
            edtDesc.setFocusable(false);
            ivTakePhoto.setVisibility(View.GONE);
            ivTakeMovie.setVisibility(View.GONE);
        } else if ("0".equals(status)) {
            tvRevise.setVisibility(View.VISIBLE);
            tvQuestionType.setVisibility(View.VISIBLE);
            edtDesc.setEnabled(true);
            edtDesc.setFocusable(true);
            edtScore.setEnabled(true);
            edtScore.setFocusable(true);
            ivTakePhoto.setVisibility(View.VISIBLE);
            ivTakeMovie.setVisibility(View.VISIBLE);

            tvRevise.setOnClickListener(this);
            rlQuestionType.setOnClickListener(this);
            ivTakePhoto.setOnClickListener(this);
            ivTakeMovie.setOnClickListener(this);
        } else if ("4".equals(status)) {
            tvRevise.setVisibility(View.GONE);
            tvQuestionType.setVisibility(View.GONE);
            edtDesc.setEnabled(false);
            edtDesc.setFocusable(false);
            edtScore.setEnabled(false);
            edtScore.setFocusable(false);
            ivTakePhoto.setVisibility(View.GONE);
            ivTakeMovie.setVisibility(View.GONE);
        } else {
            tvRevise.setVisibility(View.VISIBLE);
            tvQuestionType.setVisibility(View.VISIBLE);
            edtScore.setEnabled(true);
            edtScore.setFocusable(true);
            edtDesc.setEnabled(false);
            edtDesc.setFocusable(false);
            ivTakePhoto.setVisibility(View.GONE);
            ivTakeMovie.setVisibility(View.GONE);

            tvRevise.setOnClickListener(this);
            rlQuestionType.setOnClickListener(this);
        }
    }

    private void setData() {
        // Grade codes: "1" low, "2" medium, "3" high, "5" key. Any other value, including null,
        // shows no grade tag.
        if ("1".equals(problemBean.theme_grade)) {
            tvQuestionOne.setText("[安全]" + problemBean.type_name + " > [低] > " + problemBean.theme_name);
        } else if ("2".equals(problemBean.theme_grade)) {
            tvQuestionOne.setText("[安全]" + problemBean.type_name + " > [中] > " + problemBean.theme_name);
        } else if ("3".equals(problemBean.theme_grade)) {
            tvQuestionOne.setText("[安全]" + problemBean.type_name + " > [高] > " + problemBean.theme_name);
        } else if ("5".equals(problemBean.theme_grade)) {
            tvQuestionOne.setText("[安全]" + problemBean.type_name + " > [关键] > " + problemBean.theme_name);
        } else {
            tvQuestionOne.setText("[安全]" + problemBean.type_name + " > " + problemBean.theme_name);
        }

        patrol_third_theme_id = problemBean.patrol_third_theme_id;
        tvQuestionTwo.setText(problemBean.item_name);
        edtScore.setText(problemBean.score);
        // score holds the full marks, not the entered score. It is the upper bound checked on
        // submit.
        score = problemBean.basic_score;
        tvScore.setText("分(满分" + problemBean.basic_score + "分)");
        edtDesc.setText(problemBean.problem_content);

        // Specialty codes: "1" civil, "2" electromechanical, "3" plumbing and heating, "0" other.
        // An unknown code leaves none highlighted.
        if ("1".equals(problemBean.speciaty)) {
            setProfessSelect(tvTujian);
        } else if ("2".equals(problemBean.speciaty)) {
            setProfessSelect(tvJidian);
        } else if ("3".equals(problemBean.speciaty)) {
            setProfessSelect(tvShuinuan);
        } else if ("0".equals(problemBean.speciaty)) {
            setProfessSelect(tvOther);
        }

        // Only unit types "5" and "17" see the type row, the classification lines and the score.
        // unit_type defaults to "-1" in fetchIntent, which hides them.
        if ("5".equals(unit_type) || "17".equals(unit_type)) {
            rlQuestionType.setVisibility(View.VISIBLE);
            tvQuestionOne.setVisibility(View.VISIBLE);
            tvQuestionTwo.setVisibility(View.VISIBLE);
            llScore.setVisibility(View.VISIBLE);
        } else {
            rlQuestionType.setVisibility(View.GONE);
            tvQuestionOne.setVisibility(View.GONE);
            tvQuestionTwo.setVisibility(View.GONE);
            llScore.setVisibility(View.GONE);
        }

        // mimes of type "1" are shown as photos; every other type is shown as a video.
        if (problemBean.mimes != null && problemBean.mimes.size() > 0) {
            for (int i = 0; i < problemBean.mimes.size(); i++) {
                QhPatrolDetailBean.ProblemBean.MineBean mimImg = problemBean.mimes.get(i);
                if ("1".equals(mimImg.type)) {
                    addUrlPicToList(mimImg.mime);
                } else {
                    addUrlShipinImageView(mimImg.mime);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_revise:
                if (TextUtils.isEmpty(edtDesc.getText().toString().trim())) {
                    ToastUtils.shortgmsg(this, "内容不能为空！");
                    return;
                }

                if (TextUtils.isEmpty(edtScore.getText().toString().trim())) {
                    ToastUtils.shortgmsg(this, "分数不能为空！");
                    return;
                }

                // Compares as integers against the full marks in score. With full marks "10", an
                // entry of "12" is rejected and "10" is accepted. The value in score is whatever
                // setData or the last type pick stored.
                if (Integer.parseInt(edtScore.getText().toString().trim()) > Integer.parseInt(score)) {
                    ToastUtils.shortgmsg(this, "分数不能超过满分！");
                    return;
                }

                dialog = Util.createProgressDialog(context, "正在上传");
                dialog.show();
                // 上传修改内容
                if (photoPaths != null && photoPaths.size() > 0) {
                    // 有照片时先压缩再上传
                    compressPhoto();
                } else {
                    revise();
                }
                break;
            case R.id.rl_question_type:
                // 选择问题类型
                Intent intent = new Intent(this, QhPatrolTypeActivity.class);
                intent.putExtra("distributeType", "2");
                startActivityForResult(intent, PARTROL_TYPE);
                break;
            case R.id.iv_take_photo:
                // 照片
                Intent intentt = new Intent(this, PhotoPickerActivity.class);
                intentt.putExtra("is_show_camera", true);
                intentt.putExtra("select_mode", 1);
                // The limit of 9 applies to one pick only; results are appended to photoPaths, so
                // repeated picks add up without a cap.
                intentt.putExtra("max_num", 9);
                startActivityForResult(intentt, PICK_PHOTO);
                break;
            case R.id.iv_take_movie:
                // 视频
                Intent intent5 = new Intent(context, BaseVideoRecordActivity.class);
                startActivityForResult(intent5, TO_SHIPIN);
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera captures are written to mTmpFile, so the camera app may return a null Intent.
        // Those results skip this block and reach the else-if branch below, which repeats the same
        // watermark flow.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_XIANGCE:
                    // 相册
                    String photoPath = AlbumUtils.getAlbumPath(data, context);
                    if (!new File(photoPath).exists()) {
                        ToastUtils.shortgmsg(context, "当前文件不存在或者无效");
                        return;
                    }
                    photoPaths.add(photoPath);
                    addPicToList(photoPath);
                    break;
                case TO_ZHAOXIANGJI:
                    // 调用了手机拍照系统，拍照成功后，返回结果为-1
                    if (resultCode == RESULT_OK) {
                        Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT).show();
                        final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
                        dialog.show();
                        // success is not assumed to run on the main thread, so list and view
                        // changes are posted with runOnUiThread. address is "" until the first
                        // successful location fix.
                        WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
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
                    break;
                case TO_SHIPIN:
                    String path = data.getStringExtra("filePath");
                    shipinFileList.add(path);
                    addShipinImageView(path);
                    break;
                case PICK_PHOTO:
                    ArrayList<String> filePaths = data.getStringArrayListExtra("picker_result");
                    photoPaths.addAll(filePaths);
                    for (int i = 0; i < filePaths.size(); i++) {
                        addPicToList(filePaths.get(i));
                    }
                    break;
                case PARTROL_TYPE:
                    patrolItemBeanList = (List<QhPatrolItemListBean.PatrolItemBean>) data.getSerializableExtra("patrolItems");
                    theme_name = data.getStringExtra("theme_name");
                    score = data.getStringExtra("score");
                    grade = data.getStringExtra("grade");
                    patrol_type_name = data.getStringExtra("patrol_type_name");
                    patrol_third_theme_id = data.getStringExtra("patrol_third_theme_id");

                    tvQuestionOne.setVisibility(View.VISIBLE);
                    tvQuestionTwo.setVisibility(View.VISIBLE);

                    String itemNames = "";
                    // Item names are joined without a separator, so "A" and "B" show as "AB". An
                    // empty list shows an empty line.
                    for (int i = 1; i <= patrolItemBeanList.size(); i++) {
                        itemNames = itemNames + patrolItemBeanList.get(i - 1).item_name;
                    }
                    tvQuestionTwo.setText(itemNames);
                    llScore.setVisibility(View.VISIBLE);
                    // The full marks change with the new type, so the old score is cleared and
                    // must be re-entered before revise.
                    edtScore.setText("");
                    tvScore.setText("分(满分" + score + "分)");

                    // Same grade codes as setData, but graded labels here are joined with ">" and
                    // no spaces.
                    if ("1".equals(grade)) {
                        tvQuestionOne.setText("[安全]" + patrol_type_name + ">[低]" + ">" + theme_name);
                    } else if ("2".equals(grade)) {
                        tvQuestionOne.setText("[安全]" + patrol_type_name + ">[中]" + ">" + theme_name);
                    } else if ("3".equals(grade)) {
                        tvQuestionOne.setText("[安全]" + patrol_type_name + ">[高]" + ">" + theme_name);
                    } else if ("5".equals(grade)) {
                        tvQuestionOne.setText("[安全]" + patrol_type_name + ">[关键]" + ">" + theme_name);
                    } else {
                        tvQuestionOne.setText("[安全]" + patrol_type_name + " > " + theme_name);
                    }
                    break;
            }
        } else if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {
            // 调用了手机拍照系统，拍照成功后，返回结果为-1
            Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT).show();
            final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
            dialog.show();
            WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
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

    private AsyncTask<Void, Void, Void> compressPhoto() {
        // 压缩照片
        return new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
            }

            protected Void doInBackground(Void... params) {
                for (int i = 0; i < photoPaths.size(); i++) {
                    String path = photoPaths.get(i);
                    Bitmap bmp = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;// 获取图片属性
                    options.inJustDecodeBounds = false;
                    // RGB_565 takes 2 bytes per pixel instead of 4. A 4000x3000 photo then needs
                    // about 24 MB instead of 48 MB; the decode is still full resolution.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bmp = BitmapFactory.decodeFile(path, options);
                    if (bmp == null) {
                        continue;
                    }
                    int outWidth = bmp.getWidth();
                    int outHeight = bmp.getHeight();

                    try {
                        Bitmap bm = Bitmap.createBitmap(bmp, 0, 0, outWidth, outHeight);
                        String pathh = Environment.getExternalStorageDirectory() + "/meitian_photos";
                        File file = new File(pathh);

                        if (!file.exists()) {
                            file.mkdir();
                        }

                        // The name is the list index plus the original extension, so "/x/a.png" at
                        // index 0 becomes "0.png" even though the content is JPEG. Later runs
                        // reuse the same names and overwrite earlier files.
                        String im = i + path.substring(path.lastIndexOf("."));
                        file = new File(pathh, im);
                        FileOutputStream out = new FileOutputStream(file);

                        // JPEG quality 20 is where the size reduction happens; width and height
                        // are kept.
                        bm.compress(Bitmap.CompressFormat.JPEG, 20, out);
                        out.flush();
                        out.close();
                        // Replacing the entry makes revise upload the compressed copy. If this
                        // photo threw above, its entry keeps the original path and the
                        // uncompressed file is sent.
                        photoPaths.set(i, file.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                revise();
            }
        }.execute();
    }

    private void revise() {
        token = SpUtils.getInstance(this).getString("token", null);
        Map<String, String> textParams = new HashMap<>();
        // The server key "problem_id" takes the problem id, and "id" takes the third-level theme
        // id, which a type pick may have changed.
        textParams.put("problem_id", problemBean.patrol_third_problem_id);
        textParams.put("id", patrol_third_theme_id);
        textParams.put("score", edtScore.getText().toString().trim());
        textParams.put("content", edtDesc.getText().toString().trim());
        // ArrayList.toString sends the ids as "[12, 15]". With nothing deleted it sends "[]".
        textParams.put("deleteFiles", deleteFiles.toString());

        // addFiles is cleared in the error listener and in both errcode branches; otherwise a
        // second submit would send every file again.
        for (int i = 0; i < photoPaths.size(); i++) {
            addFiles.add(new File(photoPaths.get(i)));
        }

        for (int i = 0; i < shipinFileList.size(); i++) {
            addFiles.add(new File(shipinFileList.get(i)));
        }

        // volley框架中文件上传的使用方法
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest request = new MultipartRequest(ConstantUtils.updatePatrolThird,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        dialog.dismiss();
                        addFiles.clear();
                    }
                }, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                dialog.dismiss();

                try {
                    JSONObject json = new JSONObject(response.toString());
                    String errcode = json.getString("errcode");
                    json.getString("msg");
                    // Success is the string "200" in errcode. The caller receives result code 1
                    // together with the Intent this screen was started with.
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "修改成功", true);
                        photoPaths.clear();
                        addFiles.clear();
                        setResult(1, getIntent());
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "修改失败", false);
                        addFiles.clear();
                    }
                } catch (Exception e) {

                }
            }
        }, "files", addFiles, textParams) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The token is read from SpUtils on every submit, so a refreshed token is picked
                // up.
                headers.put("Authorization", token);
                return headers;
            }
        };

        mQueue.add(request);
    }

    /*
     * 选择图片来源（相册或拍照）
     */
    protected void showImagePicker() {
        List<String> textList = new ArrayList<String>();
        textList.add("相册");
        textList.add("拍照");
        List<View.OnClickListener> listeners = new ArrayList<>();
        View.OnClickListener gallery = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery opens only when the permission helper returns true.
                if (PermissionUtils.applyReadWritePermission(QhSafeQuestionDetailActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, TO_XIANGCE);
                }
            }
        };
        View.OnClickListener camera = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionUtils.applyCameraPermission(QhSafeQuestionDetailActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // mTmpFile is where the camera writes. onActivityResult reads it back for
                        // watermarking.
                        mTmpFile = OtherUtils.createFile(getApplicationContext());

                        // From Android N on, passing a file URI to another app throws
                        // FileUriExposedException, so a FileProvider content URI is used. The
                        // authority must match the provider declared for packageName +
                        // ".fileprovider".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", mTmpFile));
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                        }

                        startActivityForResult(intent, TO_ZHAOXIANGJI);
                    } else {
                        ToastUtils.shortgmsg(context, "SD卡不可用！");
                    }
                }
            }
        };
        listeners.add(gallery);
        listeners.add(camera);
        // The popup takes 80% of the screen width, e.g. 864 px on a 1080 px screen.
        int pWinWidth = (int) (Util.getScreenWidth(context) * 0.8);
        BasePopWindow pWinMulu = new BasePopWindow(context, textList, null, listeners, 2, pWinWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pWinMulu.setBackgroudResouce(R.drawable.bg_add_construction_people);
        pWinMulu.showPWinParentCenter(rlAll);
        // The screen is dimmed while the popup is open; the dismiss listener restores alpha 1.
        Util.setScreenAlpha(this, 0.7f);
        pWinMulu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(QhSafeQuestionDetailActivity.this, 1f);
            }
        });
    }


    private void addUrlPicToList(String mime) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_task_content);
        // Thumbnails are 60x85 dp with a 10 dp gap on the right. Video tiles are 60x60 dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 85));
        lp.rightMargin = Util.dip2px(context, 10);
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_placeholder);// 设置加载中的图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_placeholder);// 设置加载失败图片
        bitmapUtils.display(imageView, mime);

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
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Server media are only marked here: the mime id goes to deleteFiles, and
                        // the server deletes it on the next successful revise.
                        for (int i = 0; i < problemBean.mimes.size(); i++) {
                            if (problemBean.mimes.get(i).mime.equals(mime)) {
                                deleteFiles.add(problemBean.mimes.get(i).patrol_third_problem_mime_id);
                                problemBean.mimes.remove(i);
                            }
                        }
                        // The tag holds the view's current position in llPhotoList. Server photos
                        // and local photos share this list, so tags are renumbered after every add
                        // and remove to keep getTag in step with removeViewAt.
                        int index = (Integer) view.getTag();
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

        llPhotoList.addView(view, lp);

        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
            llPhotoList.getChildAt(i).setTag(i);
        }
    }

    private void addUrlShipinImageView(String filePath) {
        // 得到一个填充器当中
        View filepathView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView imageView = (ImageView) filepathView.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) filepathView.findViewById(R.id.iv_is_upload_sign);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        lp.rightMargin = Util.dip2px(context, 10);
        imageView.setImageResource(R.drawable.luxiang_suoluetu);
        iv_is_upload_sign.setVisibility(View.GONE);

        // 添加点击的响应事件
        filepathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri uri = Uri.parse(filePath);
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
            }
        });

        // 添加长按的响应事件
        filepathView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < problemBean.mimes.size(); i++) {
                            if (problemBean.mimes.get(i).mime.equals(filePath)) {
                                deleteFiles.add(problemBean.mimes.get(i).patrol_third_problem_mime_id);
                                problemBean.mimes.remove(i);
                            }
                        }
                        int index = (Integer) filepathView.getTag();
                        llMovieList.removeViewAt(index);
                        for (int i = 0; i < llMovieList.getChildCount(); i++) {
                            llMovieList.getChildAt(i).setTag(i);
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
        llMovieList.addView(filepathView, lp);
        for (int i = 0; i < llMovieList.getChildCount(); i++) {
            llMovieList.getChildAt(i).setTag(i);
        }
    }

    private void addPicToList(String mime) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(
                context, 85));
        lp.rightMargin = Util.dip2px(context, 10);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // This tag is provisional; the loop after addView sets every child's real position.
        view.setTag((llPhotoList.getChildCount() - 1));
        ImageLoader.getInstance().displayImage("file://" + mime, imageView);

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
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Local photos are the last thumbnails, after the server ones, in photoPaths order;
                        // a failed upload may have left compressed copies in photoPaths.
                        int local = (Integer) view.getTag() - llPhotoList.getChildCount() + photoPaths.size();
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (i == local) {
                                photoPaths.remove(i);
                            }
                        }
                        int index = (Integer) view.getTag();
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

        llPhotoList.addView(view, lp);
        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
            llPhotoList.getChildAt(i).setTag(i);
        }
    }

    private void addShipinImageView(String filepath) {
        // 得到一个填充器当中
        View filepathView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView imageView = (ImageView) filepathView.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) filepathView.findViewById(R.id.iv_is_upload_sign);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        lp.rightMargin = Util.dip2px(context, 10);
        imageView.setImageResource(R.drawable.luxiang_suoluetu);
        iv_is_upload_sign.setVisibility(View.GONE);

        // 添加点击的响应事件
        filepathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 点击事件，查看视频
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri uri = Uri.parse(filepath);
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
            }
        });

        // 添加长按的响应事件
        filepathView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {

                        for (int i = 0; i < shipinFileList.size(); i++) {
                            if (shipinFileList.get(i).equals(filepath)) {
                                shipinFileList.remove(i);
                            }
                        }
                        int index = (Integer) filepathView.getTag();
                        llMovieList.removeViewAt(index);
                        for (int i = 0; i < llMovieList.getChildCount(); i++) {
                            llMovieList.getChildAt(i).setTag(i);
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
        llMovieList.addView(filepathView, lp);
        for (int i = 0; i < llMovieList.getChildCount(); i++) {
            llMovieList.getChildAt(i).setTag(i);
        }
    }

    private void setProfessSelect(TextView tv) {
        // Clears all four tabs first so only one tab is ever highlighted.
        tvTujian.setBackgroundResource(0);
        tvJidian.setBackgroundResource(0);
        tvShuinuan.setBackgroundResource(0);
        tvOther.setBackgroundResource(0);
        tvTujian.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));
        tvJidian.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));
        tvShuinuan.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));
        tvOther.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));

        tv.setTextColor(getResources().getColor(R.color.bg_red));
        tv.setBackgroundResource(R.drawable.qh_text_blue_border);
    }

    private void fetchIntent() {
        problemBean = (QhPatrolDetailBean.ProblemBean) getIntent().getSerializableExtra("problemBean");
        status = getIntent().getStringExtra("status");
        unit_type = SpUtils.getInstance(this).getString("unit_type", "-1");
        userId = SpUtils.getInstance(context).get("user_id", null);
    }

    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;

    private void initMap() {
        //初始化定位
        try {
            // The client constructor can throw, so it is wrapped.
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }

        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 means the fix succeeded. On failure the previous address is kept.
            if (aMapLocation.getErrorCode() == 0) {
                //解析定位结果
                aMapLocation.getLocationType();//获取当前定位结果来源
                aMapLocation.getAccuracy();//获取精度信息
                address = aMapLocation.getAddress();
            } else {
                //定位失败:
                //错误码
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
                //注销定位监听
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
