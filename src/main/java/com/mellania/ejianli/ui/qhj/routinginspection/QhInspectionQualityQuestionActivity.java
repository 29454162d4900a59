package com.mellania.ejianli.ui.qhj.routinginspection;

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
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.qhj.QhPatrolQualityQuestionBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.WaterStainUtills;
import com.mellania.ejianli.view.BasePopWindow;
import com.prironor.photopicker.PhotoPickerActivity;
import com.prironor.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for creating or editing one quality question of an inspection. The result goes back to
 * the caller as a QhPatrolQualityQuestionBean under the extra key "patrolQualityQuestionBean".
 * Location updates are collected so the current address can be stamped onto camera photos.
 */
public class QhInspectionQualityQuestionActivity extends BaseActivity implements AMapLocationListener {
    private static final int TO_XIANGCE = 0;
    private static final int TO_ZHAOXIANGJI = 1;
    private static final int TO_SHIPIN = 2;
    private static final int PARTROL_TYPE = 3;
    private static final int PICK_PHOTO = 4;

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.rl_head_month)
    RelativeLayout rlHeadMonth;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_tujian)
    TextView tvTujian;
    @BindView(R.id.tv_jidian)
    TextView tvJidian;
    @BindView(R.id.tv_shuinuan)
    TextView tvShuinuan;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.rl_question_type)
    RelativeLayout rlQuestionType;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.ll_score)
    LinearLayout llScore;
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
    @BindView(R.id.iv_take_photo)
    ImageView ivTakePhoto;
    @BindView(R.id.iv_take_movie)
    ImageView ivTakeMovie;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    private QhPatrolQualityQuestionBean mPatrolQualityQuestionBean;
    private String distributeType;
    private String theme_name;
    private String patrol_third_theme_id;
    private String patrol_type_name;
    private String score;
    private int currentScore;
    private String patrol_third_item_id;
    private String item_name;
    private String grade;
    private File mTmpFile;
    /**
     * Kept in the same order as the views in llPhotoList; shipinFileList below likewise matches
     * llMovieList.
     */
    private List<String> photoPaths = new ArrayList<>();
    private List<String> shipinFileList = new ArrayList<>();
    /**
     * Profession code "0" to "3". It starts at "1", matching the tvTujian tab highlighted in
     * onCreate.
     */
    private String speciaty = "1";
    private String address = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
            mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
        }
        setContentView(R.layout.activity_qh_inspection_quality_question);
        ButterKnife.bind(this);
        setProfessSelect(tvTujian);
        speciaty = "1";
        fetchIntent();
        setListener();
        initMap();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTmpFile != null) {
            outState.putString("mTmpFile", mTmpFile.getAbsolutePath());
        }
    }

    private void fetchIntent() {
        distributeType = getIntent().getStringExtra("distributeType");

        mPatrolQualityQuestionBean = (QhPatrolQualityQuestionBean) getIntent().getSerializableExtra("patrolQualityQuestionBean");
        // A non-null bean means edit mode. Its texts, media, type fields and score are loaded into
        // the form.
        if (mPatrolQualityQuestionBean != null) {
            tvTitle.setText("编辑巡检问题");
            tvSend.setText("完 成");
            edtDesc.setText(mPatrolQualityQuestionBean.content);
            if (mPatrolQualityQuestionBean.photoPaths != null && mPatrolQualityQuestionBean.photoPaths.size() > 0) {
                // From here on, photo adds and deletes change the list object that came from the
                // bean, not a new list.
                photoPaths = mPatrolQualityQuestionBean.photoPaths;
                for (int i = 0; i < photoPaths.size(); i++) {
                    addPicToList(photoPaths.get(i));
                }
            }
            if (mPatrolQualityQuestionBean.moviePaths != null && mPatrolQualityQuestionBean.moviePaths.size() > 0) {
                shipinFileList = mPatrolQualityQuestionBean.moviePaths;
                for (int i = 0; i < shipinFileList.size(); i++) {
                    addShipinImageView(shipinFileList.get(i));
                }
            }

            grade = mPatrolQualityQuestionBean.grade;

            speciaty = mPatrolQualityQuestionBean.speciaty;
            if ("1".equals(speciaty)) {
                setProfessSelect(tvTujian);
            } else if ("2".equals(speciaty)) {
                setProfessSelect(tvJidian);
            } else if ("3".equals(speciaty)) {
                setProfessSelect(tvShuinuan);
            } else if ("0".equals(speciaty)) {
                setProfessSelect(tvOther);
            }

            patrol_third_theme_id = mPatrolQualityQuestionBean.patrol_third_theme_id;
            theme_name = mPatrolQualityQuestionBean.theme_name;
            patrol_type_name = mPatrolQualityQuestionBean.patrol_type_name;
            patrol_third_item_id = mPatrolQualityQuestionBean.patrol_third_item_id;
            item_name = mPatrolQualityQuestionBean.item_name;
            tvQuestion.setVisibility(View.VISIBLE);
            llScore.setVisibility(View.VISIBLE);
            tvQuestion.setText(item_name);

            score = mPatrolQualityQuestionBean.score;
            currentScore = mPatrolQualityQuestionBean.currentScore;
            // Score mapping, the same one onClick uses: 0 is ivE, 1 is ivD, 2 is ivC, 3 is ivB, 4
            // is ivA. A value outside 0 to 4 leaves no score icon selected.
            if (currentScore == 0) {
                setSelectScore(ivE);
            } else if (currentScore == 1) {
                setSelectScore(ivD);
            } else if (currentScore == 2) {
                setSelectScore(ivC);
            } else if (currentScore == 3) {
                setSelectScore(ivB);
            } else if (currentScore == 4) {
                setSelectScore(ivA);
            }

            // Replaces the item_name text set above. In edit mode the label shows only the type
            // and the theme, with no grade segment.
            tvQuestion.setText("[质量]" + patrol_type_name + " > " + theme_name);
        }

    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        tvTujian.setOnClickListener(this);
        tvJidian.setOnClickListener(this);
        tvShuinuan.setOnClickListener(this);
        tvOther.setOnClickListener(this);
        ivA.setOnClickListener(this);
        ivB.setOnClickListener(this);
        ivC.setOnClickListener(this);
        ivD.setOnClickListener(this);
        ivE.setOnClickListener(this);
        rlQuestionType.setOnClickListener(this);
        ivTakePhoto.setOnClickListener(this);
        ivTakeMovie.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_tujian:
                setProfessSelect(tvTujian);
                speciaty = "1";
                break;
            case R.id.tv_jidian:
                setProfessSelect(tvJidian);
                speciaty = "2";
                break;
            case R.id.tv_shuinuan:
                setProfessSelect(tvShuinuan);
                speciaty = "3";
                break;
            case R.id.tv_other:
                setProfessSelect(tvOther);
                speciaty = "0";
                break;
            case R.id.rl_question_type:
                // distributeType is passed on unchanged to the type picker.
                Intent intent = new Intent(this, QhPatrolTypeActivity.class);
                intent.putExtra("distributeType", distributeType);
                startActivityForResult(intent, PARTROL_TYPE);
                break;
            case R.id.iv_a:
                setSelectScore(ivA);
                currentScore = 4;
                break;
            case R.id.iv_b:
                setSelectScore(ivB);
                currentScore = 3;
                break;
            case R.id.iv_c:
                setSelectScore(ivC);
                currentScore = 2;
                break;
            case R.id.iv_d:
                setSelectScore(ivD);
                currentScore = 1;
                break;
            case R.id.iv_e:
                setSelectScore(ivE);
                currentScore = 0;
                break;
            case R.id.iv_take_photo:
                Intent intent1 = new Intent(this, PhotoPickerActivity.class);
                intent1.putExtra("is_show_camera", true);
                intent1.putExtra("select_mode", 1);
                // The picker is opened with the camera shown and a limit of 9. Each result is
                // appended to photoPaths, so repeated picks add up.
                intent1.putExtra("max_num", 9);
                startActivityForResult(intent1, PICK_PHOTO);
                break;
            case R.id.iv_take_movie:
                Intent intent2 = new Intent(context, BaseVideoRecordActivity.class);
                startActivityForResult(intent2, TO_SHIPIN);
                break;
            case R.id.tv_send:
                send();
                break;
        }
    }

    /**
     * Only one score icon is selected at a time: all five are cleared, then the given one is set.
     */
    private void setSelectScore(ImageView imageView) {
        ivA.setSelected(false);
        ivB.setSelected(false);
        ivC.setSelected(false);
        ivD.setSelected(false);
        ivE.setSelected(false);

        imageView.setSelected(true);
    }

    /**
     * Only one profession tab is highlighted at a time: all four are reset to no background and
     * the normal color, then the given one gets the blue border and red text.
     */
    private void setProfessSelect(TextView textView) {
        tvTujian.setBackgroundResource(0);
        tvJidian.setBackgroundResource(0);
        tvShuinuan.setBackgroundResource(0);
        tvOther.setBackgroundResource(0);
        tvTujian.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));
        tvJidian.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));
        tvShuinuan.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));
        tvOther.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));

        textView.setBackgroundResource(R.drawable.qh_text_blue_border);
        textView.setTextColor(getResources().getColor(R.color.bg_red));

    }

    private void send() {
        // A question type must have been chosen, meaning the label is not blank, and the
        // description must not be blank. Otherwise a toast is shown and nothing is returned.
        if (TextUtils.isEmpty(tvQuestion.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "请选择问题类型！");
            return;
        }
        if (TextUtils.isEmpty(edtDesc.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "输入问题描述！");
            return;
        }
        // The result reuses the launching intent, so the extras it came with stay in place. The
        // new bean overwrites any old one, because it uses the same key.
        Intent intent = getIntent();
        QhPatrolQualityQuestionBean patrolQualityQuestionBean = new QhPatrolQualityQuestionBean();
        patrolQualityQuestionBean.theme_name = theme_name;
        patrolQualityQuestionBean.speciaty = speciaty;
        patrolQualityQuestionBean.patrol_third_theme_id = patrol_third_theme_id;
        patrolQualityQuestionBean.patrol_type_name = patrol_type_name;
        patrolQualityQuestionBean.score = score;
        patrolQualityQuestionBean.currentScore = currentScore;
        patrolQualityQuestionBean.patrol_third_item_id = patrol_third_item_id;
        patrolQualityQuestionBean.item_name = item_name;
        patrolQualityQuestionBean.grade = grade;
        // The description is stored trimmed, matching the blank check above.
        patrolQualityQuestionBean.content = edtDesc.getText().toString().trim();
        patrolQualityQuestionBean.photoPaths = photoPaths;
        patrolQualityQuestionBean.moviePaths = shipinFileList;

        Bundle bundle = new Bundle();
        bundle.putSerializable("patrolQualityQuestionBean", patrolQualityQuestionBean);

        intent.putExtras(bundle);

        if (mPatrolQualityQuestionBean != null) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera capture that writes to EXTRA_OUTPUT may return a null data intent. That case is
        // handled by the else branch below, which checks only the request code and the result
        // code.
        if (resultCode == RESULT_OK && data != null) {// 如果返回码是可以用的

            switch (requestCode) {
                // Reads mTmpFile, which is assigned in takePhotoListener just before the camera is
                // launched. The watermark uses the latest address from onLocationChanged; it stays
                // "" until the first successful fix.
                case TO_ZHAOXIANGJI:
                    Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT).show();
                    final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
                    dialog.show();
                    WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                        @Override
                        public void success(final String path) {
                            dialog.dismiss();
                            // The list and the view are changed inside runOnUiThread, so both
                            // happen on the UI thread whichever thread calls success.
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
                case TO_XIANGCE:
                    String path = AlbumUtils.getAlbumPath(data, context);
                    File file = new File(path);
                    // Returns from onActivityResult without adding anything when the resolved
                    // album path does not exist on disk.
                    if (!file.exists()) {
                        ToastUtils.shortgmsg(context, "当前文件不存在或者无效!");
                        return;
                    }

                    photoPaths.add(path);
                    addPicToList(path);
                    break;
                case TO_SHIPIN:
                    // 将返回的存储路径放入list集合中
                    String filePath = data.getStringExtra("filePath");
                    shipinFileList.add(filePath);
                    addShipinImageView(filePath);
                    break;
                // Choosing a new question type replaces every type field at once, shows the type
                // label and the score row, and resets the score.
                case PARTROL_TYPE:
                    patrol_type_name = data.getStringExtra("patrol_type_name");
                    patrol_third_theme_id = data.getStringExtra("patrol_third_theme_id");
                    theme_name = data.getStringExtra("theme_name");
                    grade = data.getStringExtra("grade");
                    patrol_third_item_id = data.getStringExtra("patrol_third_item_id");
                    item_name = data.getStringExtra("item_name");
                    score = data.getStringExtra("score");
                    tvQuestion.setVisibility(View.VISIBLE);
                    llScore.setVisibility(View.VISIBLE);
                    // Grade "1" to "4" adds a level segment to the label. Any other value,
                    // including null, leaves that segment out.
                    if ("3".equals(grade)) {
                        tvQuestion.setText("[质量]" + patrol_type_name + " > [高]" + " > " + theme_name + " > " + item_name);
                    } else if ("2".equals(grade)) {
                        tvQuestion.setText("[质量]" + patrol_type_name + " > [中]" + " > " + theme_name + " > " + item_name);
                    } else if ("1".equals(grade)) {
                        tvQuestion.setText("[质量]" + patrol_type_name + " > [低]" + " > " + theme_name + " > " + item_name);
                    } else if ("4".equals(grade)) {
                        tvQuestion.setText("[质量]" + patrol_type_name + " > [关键]" + " > " + theme_name + " > " + item_name);
                    } else {
                        tvQuestion.setText("[质量]" + patrol_type_name + " > " + theme_name + " > " + item_name);
                    }
                    // Every newly chosen type starts at the top score: ivA, value 4.
                    setSelectScore(ivA);
                    currentScore = 4;
                    break;
                case PICK_PHOTO:
                    // Picked paths are appended to photoPaths and added as views in the same
                    // order, keeping list order and view order aligned.
                    ArrayList<String> picList = data.getStringArrayListExtra("picker_result");
                    photoPaths.addAll(picList);
                    for (int i = 0; i < picList.size(); i++) {
                        addPicToList(picList.get(i));
                    }
                    break;
            }
        } else if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {// 拍照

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

    // 将图片动态添加到界面上
    private void addPicToList(final String picPath) {
        final View itemView = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
        ImageView ivContent = (ImageView) itemView.findViewById(R.id.iv_task_content);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 85));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
        // Provisional tag taken before the view is added. For the first photo it is -1 (childCount
        // 0 minus 1). The renumbering loop after addView replaces it.
        itemView.setTag(llPhotoList.getChildCount() - 1);
        ImageLoader.getInstance().displayImage("file://" + picPath, ivContent);

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", picPath);
                startActivity(intent);
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 1.集合中移除
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(picPath)) {
                                photoPaths.remove(i);
                            }
                        }
                        // 2。界面移除
                        int tag = (int) itemView.getTag();
                        llPhotoList.removeViewAt(tag);
                        // 3.重置tag值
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
        // Renumbers every child after each add, so a photo view's tag always equals its index in
        // llPhotoList. The long-press delete passes that tag to removeViewAt and then renumbers
        // again. Example: tags 0,1,2; deleting tag 1 leaves two children, which are retagged 0,1.
        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
            llPhotoList.getChildAt(i).setTag(i);
        }
    }


    private void addShipinImageView(final String filePath) {
        final View itemView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView ivContent = (ImageView) itemView.findViewById(R.id.iv_task_content);
        ImageView ivUploaded = (ImageView) itemView.findViewById(R.id.iv_is_upload_sign);
        // Video items are 60×60 dp and show a fixed thumbnail drawable. The upload mark is hidden.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        ivContent.setImageResource(R.drawable.luxiang_suoluetu);
        ivUploaded.setVisibility(View.GONE);
        llMovieList.addView(itemView, layoutParams);
        /* 将视频在列表中的位置放入view中，以后用到 */
        itemView.setTag(llMovieList.getChildCount() - 1);
        /* 视频点击播放 */
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The view tag is used as an index into shipinFileList. This depends on each video
                // path being appended to the list in the same order as its view is added to
                // llMovieList.
                Uri uri = Uri.parse(shipinFileList.get(position));
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 1.集合中移除
                        for (int i = 0; i < shipinFileList.size(); i++) {
                            if (shipinFileList.get(i).equals(filePath)) {
                                shipinFileList.remove(i);
                            }
                        }
                        // 2。界面移除
                        int tag = (int) itemView.getTag();
                        llMovieList.removeViewAt(tag);
                        // 3.重置tag值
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

    }

    protected void showImagePicker() {
        List<String> listTitles = new ArrayList<String>();// PopWindow条目显示的内容的集合
        listTitles.add("相册");
        listTitles.add("拍照");
        List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
        View.OnClickListener openAlbumListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is launched when the helper returns false.
                if (PermissionUtils.applyReadWritePermission(QhInspectionQualityQuestionActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {

                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, TO_XIANGCE);

                }

            }
        };
        // 照相监听
        View.OnClickListener takePhotoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtils.applyCameraPermission(QhInspectionQualityQuestionActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                    // The temp file is created and the camera launched only while external storage
                    // is mounted.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        mTmpFile = OtherUtils.createFile(getApplicationContext());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.putExtra(
                                    MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(
                                            context,
                                            context.getApplicationContext()
                                                    .getPackageName() + ".fileprovider", mTmpFile));
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(mTmpFile));
                        }
                        startActivityForResult(intent, TO_ZHAOXIANGJI);
                    } else {
                        ToastUtils.shortgmsg(context, "SD卡不可用！");
                    }
                }
            }
        };

        listeners.add(openAlbumListener);
        listeners.add(takePhotoListener);
        // The popup is 80% of the screen width, for example 864 px on a 1080 px screen.
        int width = (int) (Util.getScreenWidth(context) * 0.8);
        BasePopWindow mPopWindow = new BasePopWindow(context, listTitles, null,
                listeners, 2, width, LinearLayout.LayoutParams.WRAP_CONTENT);

        mPopWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);
        mPopWindow.showPWinParentCenter(rlAll);
        // The window is dimmed to 0.7 while the popup shows, and the dismiss listener restores it
        // to 1.
        Util.setScreenAlpha(QhInspectionQualityQuestionActivity.this, 0.7f);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(QhInspectionQualityQuestionActivity.this, 1f);
            }
        });
    }
    /****************** 获取定位经纬度代码 ********************/
    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;

    /**
     * Requests high-accuracy location every 2000 ms. The result is used only to fill address for
     * the photo watermark.
     */
    private void initMap() {
        try {
            // 初始化定位
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // 给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);

        // 启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // On a nonzero error code the error is logged and the previous address is kept.
            if (amapLocation.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                amapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getAccuracy();// 获取精度信息

                // Overwritten on every successful fix, so a watermark uses the most recent
                // address.
                address = amapLocation.getAddress();

            } else {
                // 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                UtilLog.e("tag", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销定位监听
        try {
            if (mlocationClient != null) {
                // Unregisters this activity as the location listener when it is destroyed.
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
