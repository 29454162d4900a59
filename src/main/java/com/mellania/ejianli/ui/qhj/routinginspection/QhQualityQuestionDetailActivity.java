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
 * Shows a quality problem from a patrol and lets its creator edit the description, score, type and
 * media, then submit the changes.
 */
public class QhQualityQuestionDetailActivity extends BaseActivity implements AMapLocationListener {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_head_month)
    RelativeLayout rlHeadMonth;
    @BindView(R.id.rl_question_type)
    RelativeLayout rlQuestionType;
    @BindView(R.id.ll_score)
    LinearLayout llScore;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.edt_desc)
    EditText edtDesc;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.tv_movie)
    TextView tvMovie;
    @BindView(R.id.ll_photo_list)
    LinearLayout llPhotoList;
    @BindView(R.id.ll_movie_list)
    LinearLayout llMovieList;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.iv_take_photo)
    ImageView ivTakePhoto;
    @BindView(R.id.iv_take_movie)
    ImageView ivTakeMovie;
    @BindView(R.id.tv_revise)
    TextView tvRevise;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.iv_a)
    ImageView ivA;
    @BindView(R.id.iv_b)
    ImageView ivB;
    @BindView(R.id.iv_c)
    ImageView ivC;
    @BindView(R.id.iv_d)
    ImageView ivD;
    @BindView(R.id.iv_e)
    ImageView ivE;
    @BindView(R.id.tv_tujian)
    TextView tvTujian;
    @BindView(R.id.tv_jidian)
    TextView tvJidian;
    @BindView(R.id.tv_shuinuan)
    TextView tvShuinuan;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_question_type)
    TextView tvQuestionType;

    private QhPatrolDetailBean.ProblemBean problemBean;
    private Dialog dialog;
    private List<String> photoPaths = new ArrayList<>();
    private List<String> shipinFileList = new ArrayList<>();
    private List<String> deleteFiles = new ArrayList<>();
    private String currentScore;
    private String status;
    private File mTmpFile;
    private String token;
    private List<File> addFiles = new ArrayList<>();
    private String unit_type;
    private static final int TO_XIANGCE = 0;
    private static final int TO_ZHAOXIANGJI = 1;
    private static final int TO_SHIPIN = 2;
    private static final int PARTROL_TYPE = 3;
    private static final int PICK_PHOTO = 4;
    private String patrol_third_item_id;
    private String patrol_type_name;
    private String patrol_third_theme_id;
    private String theme_name;
    private String grade;
    private String item_name;
    private String score;
    private String address = "";
    private String userId;
    /**
     * The order matters. fetchIntent fills problemBean, status and userId before setData and
     * setUpdate read them. Location starts early so an address is ready for watermarking.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
            mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
        }
        setContentView(R.layout.activity_qh_question_detail);
        ButterKnife.bind(this);
        fetchIntent();
        rlBack.setOnClickListener(this);

        setData();
        initMap();
        setUpdate();


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTmpFile != null) {
            outState.putString("mTmpFile", mTmpFile.getAbsolutePath());
        }
    }

    /**
     * Sets which controls are visible, editable and clickable from status and whether the user
     * created the problem.
     */
    private void setUpdate() {
        // Editing is allowed only when a status was passed and the current user created the
        // problem. Every other case falls to read-only.
        if (!TextUtils.isEmpty(status)) {
            if (userId.equals(problemBean.create_user)){//当前用户跟创建者一致
                // Status "0" enables everything: description, media, type, score and the submit
                // button.
                if ("0".equals(status)) {
                    tvRevise.setVisibility(View.VISIBLE);
                    tvQuestionType.setVisibility(View.VISIBLE);
                    edtDesc.setEnabled(true);
                    edtDesc.setFocusable(true);
                    ivTakePhoto.setVisibility(View.VISIBLE);
                    ivTakeMovie.setVisibility(View.VISIBLE);
                    tvRevise.setOnClickListener(this);
                    rlQuestionType.setOnClickListener(this);
                    ivTakePhoto.setOnClickListener(this);
                    ivTakeMovie.setOnClickListener(this);
                    ivA.setOnClickListener(this);
                    ivB.setOnClickListener(this);
                    ivC.setOnClickListener(this);
                    ivD.setOnClickListener(this);
                    ivE.setOnClickListener(this);
                } else if("4".equals(status)){
                    // Status "4" is fully read-only for the creator as well.
                    tvRevise.setVisibility(View.GONE);
                    tvQuestionType.setVisibility(View.GONE);
                    edtDesc.setEnabled(false);
                    edtDesc.setFocusable(false);
                    ivTakePhoto.setVisibility(View.GONE);
                    ivTakeMovie.setVisibility(View.GONE);
                }else{
                    // Any other status lets the creator change type and score and submit, but not
                    // the description or media.
                    tvRevise.setVisibility(View.VISIBLE);
                    tvQuestionType.setVisibility(View.VISIBLE);
                    edtDesc.setEnabled(false);
                    edtDesc.setFocusable(false);
                    ivTakePhoto.setVisibility(View.GONE);
                    ivTakeMovie.setVisibility(View.GONE);

                    tvRevise.setOnClickListener(this);
                    rlQuestionType.setOnClickListener(this);
                    ivA.setOnClickListener(this);
                    ivB.setOnClickListener(this);
                    ivC.setOnClickListener(this);
                    ivD.setOnClickListener(this);
                    ivE.setOnClickListener(this);
                }
            }else {
                tvRevise.setVisibility(View.GONE);
                tvQuestionType.setVisibility(View.GONE);
                edtDesc.setEnabled(false);
                edtDesc.setFocusable(false);
                ivTakePhoto.setVisibility(View.GONE);
                ivTakeMovie.setVisibility(View.GONE);
            }


        } else {
            // Without a status the page is display-only and no edit listeners are attached.
            tvRevise.setVisibility(View.GONE);
            tvQuestionType.setVisibility(View.GONE);
            edtDesc.setEnabled(false);
            edtDesc.setFocusable(false);
            ivTakePhoto.setVisibility(View.GONE);
            ivTakeMovie.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_question_type:
                Intent intent1 = new Intent(this, QhPatrolTypeActivity.class);
                intent1.putExtra("distributeType", "1");
                startActivityForResult(intent1, PARTROL_TYPE);
                break;
            case R.id.tv_revise:
                // An empty or whitespace-only description is rejected before anything is uploaded.
                if (TextUtils.isEmpty(edtDesc.getText().toString().trim())) {
                    ToastUtils.shortgmsg(this, "内容不能为空！");
                } else {
                    dialog = Util.createProgressDialog(context, "正在上传");
                    dialog.show();
                    // Local photos are compressed first and compressPhoto() calls revise() when
                    // done. Without local photos the upload starts at once.
                    if (photoPaths != null && photoPaths.size() > 0) {
                        compressPhoto();
                    }else {
                        revise();
                    }

                }
                break;
            case R.id.iv_take_photo:
                Intent intent3 = new Intent(this, PhotoPickerActivity.class);
                intent3.putExtra("is_show_camera", true);
                intent3.putExtra("select_mode", 1);
                intent3.putExtra("max_num", 9);
                startActivityForResult(intent3, PICK_PHOTO);
                break;
            case R.id.iv_take_movie:
                Intent intent2 = new Intent(context, BaseVideoRecordActivity.class);
                startActivityForResult(intent2, TO_SHIPIN);
                break;
            case R.id.iv_a:
                setSelectScore(ivA);
                currentScore = "A";
                break;
            case R.id.iv_b:
                setSelectScore(ivB);
                currentScore = "B";
                break;
            case R.id.iv_c:
                setSelectScore(ivC);
                currentScore = "C";
                break;
            case R.id.iv_d:
                setSelectScore(ivD);
                currentScore = "D";
                break;
            case R.id.iv_e:
                setSelectScore(ivE);
                currentScore = "E";
                break;

        }
    }
    /**
     * Decodes each local photo, writes a JPEG copy to meitian_photos and swaps its path in
     * photoPaths, then uploads.
     */
    private AsyncTask<Void, Void, Void> compressPhoto() {
        return new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Void doInBackground(Void... params) {

                for (int i = 0; i < photoPaths.size(); i++) {
                    String photo = photoPaths.get(i);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitmap = BitmapFactory.decodeFile(photo, options);
                    if (bitmap == null) {
                        continue;
                    }
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    Bitmap newbm;
                    try {
                        newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                        String dir = Environment.getExternalStorageDirectory() + "/meitian_photos";
                        File file_dir = new File(dir);
                        if (!file_dir.exists()) {
                            file_dir.mkdir();
                        }
                        // The output name is the list index plus the source extension, e.g. index
                        // 2 of "/x/a.png" gives "2.png". Each submit overwrites the files of the
                        // previous one.
                        File file_photo = new File(dir, i + photo.substring(photo.lastIndexOf(".")));
                        FileOutputStream fos = new FileOutputStream(file_photo);
                        // Quality 20 trades image detail for a much smaller upload. The output is
                        // always JPEG, whatever extension the name carries.
                        newbm.compress(Bitmap.CompressFormat.JPEG, 20, fos);
                        fos.flush();
                        fos.close();
                        // The compressed copy replaces the original path at the same index, so
                        // revise() uploads the copy. If any step above throws, the entry keeps the
                        // original path and that file is uploaded as it is.
                        photoPaths.set(i, file_photo.getPath());// 压缩后的覆盖原有的进行压缩
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // This runs on the UI thread only after every photo has been processed, so the
                // upload always sees the final paths.
                revise();
            }

        }.execute();
    }
    /**
     * Fills the page from problemBean: score, question path, description, specialty and existing
     * media.
     */
    private void setData() {

        // The grade letter from the server preselects the matching score image. An unknown or null
        // grade leaves currentScore null.
        if ("E".equals(problemBean.grade)){
            setSelectScore(ivE);
            currentScore = "E";
        }else if ("D".equals(problemBean.grade)){
            setSelectScore(ivD);
            currentScore = "D";
        }else if ("C".equals(problemBean.grade)){
            setSelectScore(ivC);
            currentScore = "C";
        }
        else if ("B".equals(problemBean.grade)){
            setSelectScore(ivB);
            currentScore = "B";
        }
        else if ("A".equals(problemBean.grade)){
            setSelectScore(ivA);
            currentScore = "A";
        }
        // Initialized from the problem, so submitting without choosing a new type keeps the
        // current item id.
        patrol_third_item_id = problemBean.patrol_third_item_id;
        tvQuestion.setText("[质量]"+problemBean.type_name + " > " + problemBean.theme_name + " > " + problemBean.item_name);
        edtDesc.setText(problemBean.problem_content);
        // Specialty codes "1", "2", "3" and "0" select one of the four labels. Other values leave
        // all four unhighlighted.
        if ("1".equals(problemBean.speciaty)){
            setProfessSelect(tvTujian);
        }else if ("2".equals(problemBean.speciaty)){
            setProfessSelect(tvJidian);
        }else if ("3".equals(problemBean.speciaty)){
            setProfessSelect(tvShuinuan);
        }else if ("0".equals(problemBean.speciaty)){
            setProfessSelect(tvOther);
        }

        // Only unit types "5" and "17" see the question type, the question path and the score row.
        if ("5".equals(unit_type)||"17".equals(unit_type)){
            rlQuestionType.setVisibility(View.VISIBLE);
            tvQuestion.setVisibility(View.VISIBLE);
            llScore.setVisibility(View.VISIBLE);
        }else {
            rlQuestionType.setVisibility(View.GONE);
            tvQuestion.setVisibility(View.GONE);
            llScore.setVisibility(View.GONE);
        }
        if (problemBean.mimes != null && problemBean.mimes.size() > 0) {
            for (int i = 0; i < problemBean.mimes.size(); i++) {
                QhPatrolDetailBean.ProblemBean.MineBean mineBean = problemBean.mimes.get(i);
                    // Only type "1" is shown as an image. Every other type goes to the video list.
                    if ("1".equals(mineBean.type)) {//图片
                        addUrlPicToList(mineBean.mime);
                    } else {
                        addUrlShipinImageView(mineBean.mime);
                    }

            }
        }
    }

    /**
     * Dispatches results from the album, camera, video recorder, type picker and photo picker.
     * Only RESULT_OK results are used.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) { // 若返回成功
            String filePath;
            switch (requestCode) { // 判断请求码，是拍照返回还是从相册返回
                case TO_XIANGCE:
                    filePath = AlbumUtils.getAlbumPath(data, context);
                    File file = new File(filePath);
                    if (!file.exists()) {
                        ToastUtils.shortgmsg(context, "当前文件不存在或者无效!");
                        return;
                    } else {
                        photoPaths.add(filePath);
                        addPicToList(filePath); // 展示选中的图片缩略图
                    }
                    break;
                case TO_ZHAOXIANGJI:
                    Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT).show();

                    final Dialog waterStaindialog = Util.createProgressDialog(context, "正在为照片添加水印...");
                    waterStaindialog.show();

                    WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {

                        @Override
                        public void success(final String path) {
                            waterStaindialog.dismiss();
                            // List and view changes are posted to the UI thread because the
                            // callback thread is not fixed by this class.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    photoPaths.add(path);
                                    addPicToList(path);
                                }
                            });
                        }
                    }, mTmpFile.getAbsolutePath(), context,address);

                    break;
                case TO_SHIPIN:
                    String filePath1 = data.getStringExtra("filePath");
                    shipinFileList.add(filePath1);
                    addShipinImageView(filePath1);
                    break;
                case PARTROL_TYPE:
                    patrol_type_name = data.getStringExtra("patrol_type_name");
                    patrol_third_theme_id = data.getStringExtra("patrol_third_theme_id");//主题ID
                    theme_name = data.getStringExtra("theme_name");//主题
                    grade = data.getStringExtra("grade");//问题等级
                    patrol_third_item_id = data.getStringExtra("patrol_third_item_id");//检测项
                    item_name = data.getStringExtra("item_name");//检测项名字
                    score = data.getStringExtra("score");//当前类型的分数
                    tvQuestion.setVisibility(View.VISIBLE);
                    llScore.setVisibility(View.VISIBLE);
                    // The grade codes "3", "2", "1" and "4" add a level label to the path. Any
                    // other value shows the path without one.
                    if ("3".equals(grade)) {
                        tvQuestion.setText("[质量]"+patrol_type_name + " > [高] > " + theme_name + " > " + item_name);
                    } else if ("2".equals(grade)) {
                        tvQuestion.setText("[质量]"+patrol_type_name + " > [中] > " + theme_name + " > " + item_name);
                    } else if ("1".equals(grade)) {
                        tvQuestion.setText("[质量]"+patrol_type_name + " > [低] > " + theme_name + " > " + item_name);
                    } else if ("4".equals(grade)){
                        tvQuestion.setText("[质量]"+patrol_type_name + " > [关键] > " + theme_name + " > " + item_name);
                    }else {
                        tvQuestion.setText("[质量]"+patrol_type_name + " > " + theme_name + " > " + item_name);
                    }
                    // A new question type resets the score to A, replacing any grade loaded from
                    // the problem.
                    setSelectScore(ivA);
                    currentScore = "A";
                    break;
                case PICK_PHOTO:
                    List<String> list = data.getStringArrayListExtra("picker_result");
                    // Picked paths are appended to the existing list. max_num limits a single
                    // pick, not the total.
                    photoPaths.addAll(list);
                    for (int i = 0; i < list.size(); i++) {
                        addPicToList(list.get(i)); // 展示选中的图片缩略图
                    }
                    break;
            }
        } else if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {
            // Camera apps given EXTRA_OUTPUT may return a null data Intent, so a camera result is
            // also handled here. The photo is read from mTmpFile rather than from the Intent.
            Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT).show();
            final Dialog waterStaindialog = Util.createProgressDialog(context, "正在为照片添加水印...");
            waterStaindialog.show();
            WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {

                @Override
                public void success(final String path) {
                    waterStaindialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photoPaths.add(path);
                            addPicToList(path);
                        }
                    });
                }
            }, mTmpFile.getAbsolutePath(), context,address);
        }
    }

    /**
     * Sends the edited problem as one multipart request holding the text fields, the new local
     * files and the ids of server files to delete.
     */
    private void revise() {
        // The token is read at send time and placed in the Authorization header by getHeaders().
        token = SpUtils.getInstance(this).getString("token", null);

        Map<String, String> textParams = new HashMap<>();
        textParams.put("problem_id", problemBean.patrol_third_problem_id);
        textParams.put("id", patrol_third_item_id);
        textParams.put("score", currentScore);
        textParams.put("content", edtDesc.getText().toString().trim());
        // The ids are sent as one string in ArrayList.toString form, e.g. "[12, 15]". An empty
        // list sends "[]".
        textParams.put("deleteFiles", deleteFiles.toString());

        // addFiles is rebuilt from photoPaths and shipinFileList on every submit. Each failure
        // path clears it so a retry does not send the files twice.
        for (int i = 0; i < photoPaths.size(); i++) {
            addFiles.add(new File(photoPaths.get(i)));
        }
        for (int i = 0; i < shipinFileList.size(); i++) {
            addFiles.add(new File(shipinFileList.get(i)));
        }
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.updatePatrolThird, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                // The progress dialog from the submit click is dismissed on every response path,
                // so the screen is never left blocked.
                addFiles.clear();

            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                UtilLog.e("tag","返回的结果"+s);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "修改成功", true);
                        photoPaths.clear();
                        addFiles.clear();
                        // Result code 1 with the original Intent tells the caller the problem was
                        // changed.
                        setResult(1,getIntent());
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
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        mQueue.add(multipartRequest);
    }

    // 选择上传图片的方式
    protected void showImagePicker() {
        List<String> items = new ArrayList<>();
        items.add("相册");
        items.add("拍照");

        List<View.OnClickListener> listennes = new ArrayList<>();
        // 相册监听
        View.OnClickListener pickPhoto = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album opens only if the permission is already granted. Otherwise the request
                // is made and the user taps again.
                if (PermissionUtils.applyReadWritePermission(QhQualityQuestionDetailActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(pickIntent, TO_XIANGCE);
                }
            }
        };

        // 拍照
        View.OnClickListener capture = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera opens only once the
                // check passes.
                if (PermissionUtils.applyCameraPermission(QhQualityQuestionDetailActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                    String state = Environment.getExternalStorageState();
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        // 跳到系统照相机程序
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        mTmpFile = OtherUtils.createFile(getApplicationContext());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getApplicationContext()
                                    .getPackageName() + ".fileprovider", mTmpFile));
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                        }
                        startActivityForResult(intent, TO_ZHAOXIANGJI); // 启动照相
                    } else {
                        ToastUtils.shortgmsg(context, "SD卡不可用！");
                    }
                }
            }
        };

        listennes.add(pickPhoto);
        listennes.add(capture);
        // The popup takes 80% of the screen width, e.g. 864 px on a 1080 px screen.
        int width = (int) (Util.getScreenWidth(context) * 0.8);

        BasePopWindow popWindow = new BasePopWindow(context, items, null, listennes, 2,
                width, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);
        popWindow.showPWinParentCenter(rlAll);

        // The window is dimmed while the popup shows, and the dismiss listener restores full
        // alpha.
        Util.setScreenAlpha(this, 0.7f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(QhQualityQuestionDetailActivity.this, 1.0f);
            }
        });

    }

    /**
     * 从服务器传来的数据
     *
     * @param url 图片地址
     */
    private void addUrlPicToList(String url) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.item_photo, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);

        // Photo thumbnails are 60x85 dp with a 10 dp gap. Video thumbnails use 60x60 dp.
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 85));
        para.rightMargin = Util.dip2px(context, 10);
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_placeholder);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_placeholder);
        bitmapUtils.display(iv_task_content, url);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < problemBean.mimes.size(); i++) {
                            if (problemBean.mimes.get(i).mime.equals(url)) {
                                // The server-side id is collected so revise() can ask the server
                                // to drop the file. Removing it from the bean stops it from being
                                // matched again.
                                deleteFiles.add(problemBean.mimes.get(i).patrol_third_problem_mime_id);
                                problemBean.mimes.remove(i);
                            }
                        }
                        // Tags track current child positions, so this is the view's present slot.
                        // Later children shift down one place and are renumbered right after.
                        int index = (int) view.getTag();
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
        llPhotoList.addView(view, para);
        // Renumbering after each add keeps every tag equal to its index. Server thumbnails and
        // local ones share llPhotoList, so both kinds are counted.
        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
            llPhotoList.getChildAt(i).setTag(i);
        }
    }

    /**
     * Adds a server video thumbnail. Tapping it opens the URL in an external player, and deleting
     * it queues the id for the server.
     */
    private void addUrlShipinImageView(String url) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        final ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);

        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 60));
        para.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setImageResource(R.drawable.luxiang_suoluetu);
        iv_is_upload_sign.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                startActivity(intent);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < problemBean.mimes.size(); i++) {
                            if (problemBean.mimes.get(i).mime.equals(url)) {
                                deleteFiles.add(problemBean.mimes.get(i).patrol_third_problem_mime_id);
                                problemBean.mimes.remove(i);
                            }
                        }
                        int index = (int) view.getTag();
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
        // Server videos and local recordings share llMovieList, and the renumbering below covers
        // both.
        llMovieList.addView(view, para);
        for (int i = 0; i < llMovieList.getChildCount(); i++) {
            llMovieList.getChildAt(i).setTag(i);
        }
    }


    /**
     * 添加本地图片到页面中
     *
     * @param filePath 图片路径
     */
    private void addPicToList(String filePath) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.item_photo, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);

        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 85));
        para.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        // The tag must equal the view's position in llPhotoList, because the delete handler passes
        // it to removeViewAt. This first value is overwritten by the renumbering loop after
        // addView.
        view.setTag(llPhotoList.getChildCount() - 1);
        ImageLoader.getInstance().displayImage("file://" + filePath, iv_task_content);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", filePath);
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
                        int local = (int) view.getTag() - llPhotoList.getChildCount() + photoPaths.size();
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (i == local) {
                                photoPaths.remove(i);
                            }
                        }
                        // The view's tag gives its current slot in llPhotoList, kept up to date by
                        // the renumbering after each add or delete.
                        int index = (int) view.getTag();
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
        llPhotoList.addView(view, para);
        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
            llPhotoList.getChildAt(i).setTag(i);
        }
    }

    /**
     * Adds a local recording thumbnail. Deleting it removes the path from shipinFileList so it is
     * not uploaded.
     */
    private void addShipinImageView(String filePath) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        final ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);

        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 60));
        para.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setImageResource(R.drawable.luxiang_suoluetu);
        iv_is_upload_sign.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(filePath), "video/*");
                startActivity(intent);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < shipinFileList.size(); i++) {
                            if (shipinFileList.get(i).equals(filePath)) {
                                shipinFileList.remove(i);
                            }
                        }
                        int index = (int) view.getTag();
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
        llMovieList.addView(view, para);
        for (int i = 0; i < llMovieList.getChildCount(); i++) {
            llMovieList.getChildAt(i).setTag(i);
        }
    }
    /**
     * 图片分数选择
     */
    private void setSelectScore(ImageView imageView){
        // Clears all five first so exactly one score image is selected.
        ivA.setSelected(false);
        ivB.setSelected(false);
        ivC.setSelected(false);
        ivD.setSelected(false);
        ivE.setSelected(false);
        imageView.setSelected(true);
    }
    /**
     * Resets all four specialty labels, then highlights only the given one.
     */
    private void setProfessSelect(TextView textView){
        tvTujian.setBackgroundResource(0);
        tvJidian.setBackgroundResource(0);
        tvShuinuan.setBackgroundResource(0);
        tvOther.setBackgroundResource(0);

        tvTujian.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));
        tvJidian.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));
        tvShuinuan.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));
        tvOther.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));
        textView.setTextColor(getResources().getColor(R.color.bg_red));
        textView.setBackgroundResource(R.drawable.qh_text_blue_border);
    }

    /**
     * 获取意图参数
     */
    private void fetchIntent() {
        problemBean = (QhPatrolDetailBean.ProblemBean) getIntent().getSerializableExtra("problemBean");
        status = getIntent().getStringExtra("status");
        // The default "-1" matches neither unit type in setData, so the type and score rows stay
        // hidden.
        unit_type = SpUtils.getInstance(this).getString("unit_type", "-1");
        userId = SpUtils.getInstance(context).get("user_id", null);
    }
    /**
     * Starts high-accuracy location, repeating every 2000 ms, so address keeps updating while the
     * page is open.
     */
    private void initMap(){
        try {
            //初始化定位
            mlocationClient = new AMapLocationClient(this);
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
//设置定位监听
        mlocationClient.setLocationListener(this);
//设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);

//设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
//启动定位
        mlocationClient.startLocation();
    }

    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only successful fixes update address. Errors are logged and the previous address is
        // kept.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源
                amapLocation.getAccuracy();//获取精度信息
                address = amapLocation.getAddress();//地址

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                UtilLog.e("tag", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }
    /**
     * The listener is unregistered so no updates reach this activity after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (null != mlocationClient) {
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
