package com.mellania.ejianli.ui.qhj.inspectioncheck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.qhj.PatrolCheckItemListBean;
import com.mellania.ejianli.bean.qhj.PatrolQuestionCheckBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * 巡检问题添加
 */
public class AddCheckQuestionActivity extends BaseActivity implements AMapLocationListener {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.tv_movie)
    TextView tvMovie;
    @BindView(R.id.rl_question_type)
    RelativeLayout rlQuestionType;
    @BindView(R.id.tv_question_one)
    TextView tvQuestionOne;
    @BindView(R.id.tv_question_two)
    TextView tvQuestionTwo;
    @BindView(R.id.ll_all)
    LinearLayout ll_all;
    @BindView(R.id.ll_score)
    LinearLayout llScore;
    @BindView(R.id.edt_score)
    EditText edtScore;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.iv_take_photo)
    ImageView ivTakePhoto;
    @BindView(R.id.ll_photo_list)
    LinearLayout llPhotoList;
    @BindView(R.id.iv_take_movie)
    ImageView ivTakeMovie;
    @BindView(R.id.ll_movie_list)
    LinearLayout llMovieList;
    @BindView(R.id.edt_desc)
    EditText edtDesc;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    private PatrolQuestionCheckBean mPatrolQuestionCheckBean;
    private int kind = 2; // 问题种类
    private List<String> photoPaths = new ArrayList<>();
    private static final int TO_XIANGCE = 0, TO_ZHAOXIANGJI = 1, TO_SHIPIN = 2, PARTROL_TYPE = 3, PICK_PHOTO = 4; // PICK_PHOTO 选择相册图片
    private File mTmpFile;
    private List<String> shipinFileList = new ArrayList<>();
    private List<String> files = new ArrayList<>();
    private List<PatrolCheckItemListBean.PatrolItemBean> patrolItemBeanList;

    private String theme_name, patrol_type_name, patrol_theme_id, score = "";
    private String address = "", user_name = "", project_name = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
            mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
        }
        setViewLoad(R.layout.activity_add_check_question, R.id.ll_top, R.id.scroll_view);
        ButterKnife.bind(this);
        fetchIntent(); // 获取前面数据
        initMap(); // 获取照片上的信息
        setListener();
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
            case R.id.rl_question_type:
                Intent intent = new Intent(this, PatrolTypeCheckActivity.class);
                // Kind is passed as a string. The picker's result fills patrolItemBeanList, the
                // names and id, and for kind 2 the full score.
                intent.putExtra("kind", kind + "");
                startActivityForResult(intent, PARTROL_TYPE);
                break;
            case R.id.iv_take_photo:
                Intent intent1 = new Intent(AddCheckQuestionActivity.this, PhotoPickerActivity.class);
                intent1.putExtra("is_show_camera", true);
                intent1.putExtra("select_mode", 1);
                // The limit of 9 applies to each picker launch. Picked paths are appended to
                // photoPaths.
                intent1.putExtra("max_num", 9);
                intent1.putExtra("water_show", true);
                startActivityForResult(intent1, PICK_PHOTO);
                break;
            case R.id.iv_take_movie:
                Intent sv = new Intent(context, BaseVideoRecordActivity.class);
                startActivityForResult(sv, TO_SHIPIN);
                break;
            case R.id.tv_send:
                send();
                break;
        }
    }

    /**
     * 点击发送
     */
    private void send() {
        int deduct_score = 0;
        // Only safety questions (kind 2) carry a score.
        if (kind == 2) {
            // 扣分和扣分理由
            if (TextUtils.isEmpty(edtScore.getText().toString().trim())) {
                ToastUtils.shortgmsg(this, "请输入分数！");
                return;
            }
            // score holds the full marks. It is set only after a type has been chosen through
            // PARTROL_TYPE or loaded from an edited bean; until then the user is asked to choose
            // one. The input must also parse as an integer.
            if (TextUtils.isEmpty(score)) {
                ToastUtils.shortgmsg(this, "请选择问题类型！");
                return;
            }
            if (Integer.parseInt(edtScore.getText().toString().trim()) > Integer.parseInt(score)) {
                ToastUtils.shortgmsg(this, "分数不能超过满分！");
                return;
            } else {
                // The input holds the score left, not the deduction: with full marks 10 and 7
                // entered, deduct_score is 3. Entering more than full marks is rejected above.
                deduct_score = Integer.parseInt(score) - Integer.parseInt(edtScore.getText().toString().trim());
            }
        }
        if (TextUtils.isEmpty(edtDesc.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "输入问题描述！");
            return;
        }
        Intent intent = getIntent();
        PatrolQuestionCheckBean bean = new PatrolQuestionCheckBean();
        bean.theme_name = theme_name;
        bean.patrol_theme_id = patrol_theme_id;
        bean.patrol_type_name = patrol_type_name;
        bean.patrolItemBeanList = patrolItemBeanList;
        bean.deduct_score = deduct_score + "";
        bean.score = score;
        bean.content = edtDesc.getText().toString().trim();
        bean.photoPaths = photoPaths;
        bean.moviePaths = shipinFileList;
        Bundle bundle = new Bundle();
        bundle.putSerializable("patrolQuestionCheckBean", bean);
        intent.putExtras(bundle);
        if (mPatrolQuestionCheckBean != null) {
            // 6 tells the caller an existing question was edited, 5 that a new one was added. The
            // returned Intent is this activity's own launch Intent, so its original extras travel
            // back with the bean.
            setResult(6, intent);
        } else {

            setResult(5, intent);
        }
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            String realPath;
            switch (requestCode) {
                case PARTROL_TYPE://巡检类型
                    patrolItemBeanList = (List<PatrolCheckItemListBean.PatrolItemBean>) data.getSerializableExtra("patrolItems");
                    theme_name = data.getStringExtra("theme_name");
                    if (kind == 2) {
                        score = data.getStringExtra("score");
                    }
                    patrol_type_name = data.getStringExtra("patrol_type_name");
                    patrol_theme_id = data.getStringExtra("patrol_theme_id");
                    tvQuestionOne.setVisibility(View.VISIBLE);
                    tvQuestionTwo.setVisibility(View.VISIBLE);
                    String s = "";
                    if (Util.isListNotNull(patrolItemBeanList)) {
                        // Builds a numbered list with one item per line and no trailing newline,
                        // e.g. "1、A\n2、B". A null or empty list leaves the text blank.
                        for (int i = 1; i <= patrolItemBeanList.size(); i++) {
                            if (i == patrolItemBeanList.size()) {
                                s += i + "、" + patrolItemBeanList.get(i - 1).item_name;
                            } else {
                                s += i + "、" + patrolItemBeanList.get(i - 1).item_name + "\n";
                            }
                        }
                    }
                    tvQuestionTwo.setText(s);
                    if (kind == 2) {
                        llScore.setVisibility(View.VISIBLE);
                        tvScore.setText("分(满分" + score + "分)");
                        tvQuestionOne.setText("[安全]" + patrol_type_name.trim() + ">" + theme_name.trim());
                    } else {
                        tvQuestionOne.setText("[质量]" + patrol_type_name.trim() + ">" + theme_name.trim());
                    }
                    break;
                // Request code 1 from showImagePicker lands here only when the camera did return
                // an Intent. The null-data case is handled in the else branch below.
                case TO_ZHAOXIANGJI://照片

                    Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT).show();
                    final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
                    dialog.show();
                    WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {

                        @Override
                        public void success(final String path) {
                            dialog.dismiss();
                            // Adds the watermarked path on the UI thread, since photoPaths and
                            // llPhotoList are changed there.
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
                    realPath = AlbumUtils.getAlbumPath(data, context);
                    File file = new File(realPath);
                    // The album can return a path with no local file. Such picks are dropped with
                    // a message.
                    if (!file.exists()) {
                        ToastUtils.shortgmsg(context, "当前文件路径不存在！");
                        return;
                    }
                    photoPaths.add(realPath);
                    addPicToList(realPath);
                    break;
                case TO_SHIPIN://视频
                    String path = data.getStringExtra("filePath");
                    shipinFileList.add(path);
                    addShipinImageView(path);
                    break;
                case PICK_PHOTO://从照片墙选择照片
                    List<String> list = data.getStringArrayListExtra("picker_result");
                    // Paths are stored in the order the picker returns them, and the thumbnails
                    // follow the same order.
                    photoPaths.addAll(list);
                    for (int i = 0; i < list.size(); i++) {
                        realPath = list.get(i);
                        addPicToList(realPath);
                    }
                    break;
                default:
                    break;
            }

        } else {
            // Camera capture writes straight to mTmpFile through EXTRA_OUTPUT, and the camera app
            // may then return no Intent, so request 1 is also handled here where data is null. The
            // watermark step reads the file, not the Intent.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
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
    }

    /**
     * 动态添加照片
     *
     * @param path
     */
    private void addPicToList(final String path) {
        View view = View.inflate(this, R.layout.item_photo, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 85));
        params1.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        // This tag is provisional; the loop after addView renumbers every child to its index.
        view.setTag(llPhotoList.getChildCount() - 1);

        ImageLoader.getInstance().displayImage("file://" + path, iv_task_content);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", path);
                startActivity(intent);
            }
        });
        //长按删除
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //从列表中删除该图片
                        for (int i = 0; i < photoPaths.size(); i++) {
                            String filePath = photoPaths.get(i);
                            if (filePath.equals(path)) {
                                photoPaths.remove(i);
                            }
                        }
                        // Tags equal child indexes because every add and removal renumbers them,
                        // so removeViewAt targets the pressed view.
                        int tag = (Integer) view.getTag();
                        llPhotoList.removeViewAt(tag);
                        //重设tag
                        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
                            View childAt = llPhotoList.getChildAt(i);
                            childAt.setTag(i);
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
        llPhotoList.addView(view, params1);
        // Keeps each child's tag equal to its position, which the delete handler depends on.
        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
            View childAt = llPhotoList.getChildAt(i);
            childAt.setTag(i); // 重新设定tag值

        }
    }

    /**
     * 动态添加视频图片
     *
     * @param path
     */
    private void addShipinImageView(final String path) {
        View view = View.inflate(this, R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        params1.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setImageResource(R.drawable.luxiang_suoluetu);
        iv_is_upload_sign.setVisibility(View.GONE);
        // The tag is also the index into shipinFileList for playback, so the videos and their
        // views must stay in the same order.
        view.setTag(shipinFileList.size() - 1);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This is an index into shipinFileList and holds only while the tags stay in step
                // with the list.
                int tag = (Integer) v.getTag();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                String type = "video/*";
                Uri uri = Uri.parse(shipinFileList.get(tag));
                intent.setDataAndType(uri, type);
                startActivity(intent);

            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //从列表中删除该视频
                        for (int i = 0; i < shipinFileList.size(); i++) {
                            String filePath = shipinFileList.get(i);
                            if (filePath.equals(path)) {
                                shipinFileList.remove(i);
                            }
                        }
                        int tag = (Integer) view.getTag();
                        llMovieList.removeViewAt(tag);
                        //重设tag
                        for (int i = 0; i < llMovieList.getChildCount(); i++) {
                            View childAt = llMovieList.getChildAt(i);
                            childAt.setTag(i);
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
        llMovieList.addView(view, params1);
        for (int i = 0; i < llMovieList.getChildCount(); i++) {
            View childAt = llMovieList.getChildAt(i);
            childAt.setTag(i); //重新设定tag值
        }
    }


    /**
     * 展示选择图片选择方式
     */
    protected void showImagePicker() {
        List<String> mTextList = new ArrayList<>();
        mTextList.add("相册");
        mTextList.add("拍照");
        List<View.OnClickListener> mOnClickListenerlist = new ArrayList<>();

        View.OnClickListener mOC_Album = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission request codes are kept apart from the activity request
                // codes.
                if (PermissionUtils.applyReadWritePermission(AddCheckQuestionActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // The result is resolved through AlbumUtils.
                    startActivityForResult(intent, TO_XIANGCE);
                }
            }
        };
        View.OnClickListener mOC_Camera = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PermissionUtils.applyCameraPermission(AddCheckQuestionActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                    // 调用系统的拍照功能
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断存储卡是否可用，存储照片文件
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        mTmpFile = OtherUtils.createFile(getApplicationContext());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", mTmpFile));
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                        }
                        // mTmpFile must keep pointing at
                        // this file until the result arrives, because the watermark step reads it.
                        startActivityForResult(intent, TO_ZHAOXIANGJI);
                    } else {
                        ToastUtils.shortgmsg(context, "SD卡不可用！");
                        return;
                    }

                }
            }
        };

        mOnClickListenerlist.add(mOC_Album);
        mOnClickListenerlist.add(mOC_Camera);
        int width = (int) (Util.getScreenWidth(context) * 0.8);
        BasePopWindow mPop_SelectPic = new BasePopWindow(context, mTextList, null, mOnClickListenerlist, 2, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop_SelectPic.setBackgroudResouce(R.drawable.bg_add_construction_people);
        mPop_SelectPic.showPWinParentCenter(ll_all);
        // Dims the rest of the screen while the popup shows; the dismiss listener restores full
        // opacity.
        Util.setScreenAlpha(this, 0.7f); // 调整弹出窗口之后pop窗口之外的区域灰度
        mPop_SelectPic.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(AddCheckQuestionActivity.this, 1.0f);
            }
        });
    }

    /**
     * 获取数据
     */
    private void fetchIntent() {
        // 1 means quality, which is not scored, and 2 means safety, which is scored. A missing
        // extra falls back to 1 and replaces the field's initial 2.
        kind = getIntent().getIntExtra("kind", 1);
        mPatrolQuestionCheckBean = (PatrolQuestionCheckBean) getIntent().getSerializableExtra("patrolQuestionCheckBean");
        if (mPatrolQuestionCheckBean != null) {
            tvTitle.setText("编辑巡检问题");
            tvSend.setText("完 成");
            edtDesc.setText(mPatrolQuestionCheckBean.content); // 描述
            if (mPatrolQuestionCheckBean.photoPaths != null && mPatrolQuestionCheckBean.photoPaths.size() > 0) {
                // Edit mode works on the bean's own lists, so later additions and removals change
                // them directly.
                photoPaths = mPatrolQuestionCheckBean.photoPaths;
                for (int i = 0; i < photoPaths.size(); i++) {
                    String path = photoPaths.get(i);
                    addPicToList(path);
                }
            }
            if (mPatrolQuestionCheckBean.moviePaths != null && mPatrolQuestionCheckBean.moviePaths.size() > 0) {
                shipinFileList = mPatrolQuestionCheckBean.moviePaths;
                for (int i = 0; i < shipinFileList.size(); i++) {
                    String shipinPath = shipinFileList.get(i);
                    addShipinImageView(shipinPath);
                }
            }
            patrol_theme_id = mPatrolQuestionCheckBean.patrol_theme_id;
            theme_name = mPatrolQuestionCheckBean.theme_name;
            patrol_type_name = mPatrolQuestionCheckBean.patrol_type_name;
            tvQuestionOne.setVisibility(View.VISIBLE);
            tvQuestionTwo.setVisibility(View.VISIBLE);
            patrolItemBeanList = mPatrolQuestionCheckBean.patrolItemBeanList;
            String s = "";
            if (Util.isListNotNull(patrolItemBeanList)) {
                for (int i = 1; i <= patrolItemBeanList.size(); i++) {
                    if (i == patrolItemBeanList.size()) {
                        s += i + "、" + patrolItemBeanList.get(i - 1).item_name;
                    } else {
                        s += i + "、" + patrolItemBeanList.get(i - 1).item_name + "\n";
                    }
                }
            }
            tvQuestionTwo.setText(s);
            if (kind == 1) {//质量，不需要计分
                llScore.setVisibility(View.GONE);
                tvQuestionOne.setText("[质量]" + patrol_type_name + " > " + theme_name);
            } else {
                llScore.setVisibility(View.VISIBLE);
                score = mPatrolQuestionCheckBean.score;
                // This is the inverse of send(). Full marks 10 with a deduction of 3 shows 7 in
                // the input, so saving unchanged returns the same deduction.
                edtScore.setText((Integer.parseInt(mPatrolQuestionCheckBean.score) - Integer.parseInt(mPatrolQuestionCheckBean.deduct_score)) + "");
                tvScore.setText("分(满分" + score + "分)");
                tvQuestionOne.setText("[安全]" + patrol_type_name + " > " + theme_name);
            }
        }
    }
    //---------------------------------------------------------------------------------获取地址信息

    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;

    private void initMap() {
        user_name = SpUtils.getInstance(context).getString("user_name", "");
        project_name = SpUtils.getInstance(context).getString("project_group_name", "");
        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Fixes every 2000 ms keep address current for photos watermarked later.
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getAccuracy();//获取精度信息

                // Only the address is kept; the type and accuracy reads above are discarded.
                address = amapLocation.getAddress();

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                UtilLog.e("tag", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            //注销定位监听
            if (mlocationClient != null) {
                // Stops fixes from reaching a destroyed activity; any exception here is only
                // printed.
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
