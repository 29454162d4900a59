package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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
import com.mellania.ejianli.bean.qhj.ProjectListBean;
import com.mellania.ejianli.bean.qhj.QhInspectionGroupListBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.WaterStainUtills;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.TimePickerView;
import com.prironor.photopicker.PhotoPickerActivity;
import com.prironor.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新建巡更计划
 */
public class NewAddPatrolPlanActivity extends BaseActivity implements AMapLocationListener {

    /**
     * Request codes shared with onActivityResult. CHANGE_PROJECT and CHANGE_GROUP results are only
     * handled when the child returns result code 2, not RESULT_OK.
     */
    private static final int TO_XIANGCE = 0;
    private static final int TO_ZHAOXIANGJI = 1;
    private static final int CHANGE_PROJECT = 2;
    private static final int CHANGE_GROUP = 3;
    private static final int PICK_PHOTO = 4;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.edt_desc)
    EditText edtDesc;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.iv_take_photo)
    ImageView ivTakePhoto;
    @BindView(R.id.ll_photo_list)
    LinearLayout llPhotoList;
    @BindView(R.id.tv_about_project)
    TextView tvAboutProject;
    @BindView(R.id.tv_project)
    TextView tvProject;
    @BindView(R.id.tv_add_group)
    TextView tvAddGroup;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.iv_special)
    ImageView ivSpecial;
    @BindView(R.id.iv_regular)
    ImageView ivRegular;
    @BindView(R.id.iv_irregular)
    ImageView ivIrregular;
    @BindView(R.id.iv_weekend)
    ImageView ivWeekend;
    private File mTmpFile;
    private List<String> photoPaths = new ArrayList<>();
    private List<File> addFiles = new ArrayList<>();
    private String token;
    private String project_group_id;
    private String project_group_name;
    private List<ProjectListBean.ProjectBean> projectList = new ArrayList<>();
    private List<QhInspectionGroupListBean.GroupBean> groupList = new ArrayList<>();
    private List<Integer> projectIds = new ArrayList<>();
    private List<Integer> groupIds = new ArrayList<>();
    /**
     * The plan type sent as "type": regular "1", irregular "2", special "3", weekend "4". The
     * default "1" must agree with the icon selected in onCreate.
     */
    private String type = "1";
    private String startTime;
    private String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
            mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
        }
        setViewLoad(R.layout.activity_new_inspection_plan, R.id.rl_top, R.id.scroll_view);

        ButterKnife.bind(this);
        fetchIntent();
        setListener();
        initMap();
        // This selects the icon matching the default type "1", so the screen and the submitted
        // value agree before any tap.
        setTypeSelect(ivRegular);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTmpFile != null) {
            outState.putString("mTmpFile", mTmpFile.getAbsolutePath());
        }
    }

    /**
     * Keeps exactly one of the four type icons selected. Callers set the matching type string
     * alongside it.
     */
    private void setTypeSelect(ImageView imageView) {
        ivSpecial.setSelected(false);
        ivRegular.setSelected(false);
        ivIrregular.setSelected(false);
        ivWeekend.setSelected(false);
        imageView.setSelected(true);
    }

    private void fetchIntent() {
        // The token is read once here and later sent as the Authorization header of the submit
        // request.
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = getIntent().getStringExtra("project_group_id");
        project_group_name = getIntent().getStringExtra("project_group_name");
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        ivTakePhoto.setOnClickListener(this);
        tvAboutProject.setOnClickListener(this);
        // When a project name comes in with the intent, the project is fixed. The picker entry is
        // hidden, and submit uses project_group_id instead of the checked list.
        if (TextUtils.isEmpty(project_group_name)) {
            tvAboutProject.setVisibility(View.VISIBLE);
        } else {
            tvAboutProject.setVisibility(View.GONE);
            tvProject.setVisibility(View.VISIBLE);
            tvProject.setText("关联项目：" + project_group_name);
        }
        tvAddGroup.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        ivSpecial.setOnClickListener(this);
        ivRegular.setOnClickListener(this);
        ivIrregular.setOnClickListener(this);
        ivWeekend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_take_photo:
                final Intent intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                intent.putExtra("max_num", 9);
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_send:
                submit();
                break;
            case R.id.tv_about_project:
                Intent toAddProjectIntent = new Intent(this, AddProjectActivity.class);
                if (projectList != null && projectList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("projectList", (Serializable) projectList);
                    toAddProjectIntent.putExtras(bundle);
                }
                startActivityForResult(toAddProjectIntent, CHANGE_PROJECT);
                break;
            case R.id.tv_add_group:
                Intent toAddGroupIntent = new Intent(this, NewAddGroupActivity.class);
                if (groupList != null && groupList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groupList", (Serializable) groupList);
                    toAddGroupIntent.putExtras(bundle);
                }
                startActivityForResult(toAddGroupIntent, CHANGE_GROUP);
                break;
            case R.id.tv_start_time:
                showTimePicker(1);
                break;
            case R.id.iv_special:
                type = "3";
                setTypeSelect(ivSpecial);
                break;
            case R.id.iv_regular:
                type = "1";
                setTypeSelect(ivRegular);
                break;
            case R.id.iv_irregular:
                type = "2";
                setTypeSelect(ivIrregular);
                break;
            case R.id.iv_weekend:
                type = "4";
                setTypeSelect(ivWeekend);
                break;
        }
    }

    private void submit() {
        if (TextUtils.isEmpty(edtDesc.getText().toString().trim())) {
            ToastUtils.shortgmsg(NewAddPatrolPlanActivity.this, "标题不能为空！");
            return;
        }
        if (TextUtils.isEmpty(edtContent.getText().toString().trim())) {
            ToastUtils.shortgmsg(NewAddPatrolPlanActivity.this, "内容不能为空！");
            return;
        }
        // The project and group checks test the displayed text, not the lists. They pass as soon
        // as something has been shown there.
        if (TextUtils.isEmpty(tvProject.getText().toString().trim())) {
            ToastUtils.shortgmsg(NewAddPatrolPlanActivity.this, "关联项目不能为空！");
            return;
        }
        if (TextUtils.isEmpty(tvGroup.getText().toString().trim())) {
            ToastUtils.shortgmsg(NewAddPatrolPlanActivity.this, "发送小组不能为空！");
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.shortgmsg(NewAddPatrolPlanActivity.this, "开始时间不能为空！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // 重新提交时不重复累积上一次的数据
        projectIds.clear();
        groupIds.clear();
        addFiles.clear();
        // Without a project_group_id from the intent, only projects with isCheck set are sent.
        // Integer.parseInt throws NumberFormatException on a non-numeric id, before any request is
        // made.
        if (TextUtils.isEmpty(project_group_id)) {
            for (int i = 0; i < projectList.size(); i++) {
                if (projectList.get(i).isCheck) {
                    projectIds.add(Integer.parseInt(projectList.get(i).project_group_id));
                }
            }
        } else {
            projectIds.add(Integer.parseInt(project_group_id));
        }
        // Every group in groupList is sent. There is no check-flag filter as there is for
        // projects.
        for (int i = 0; i < groupList.size(); i++) {
            groupIds.add(Integer.parseInt(groupList.get(i).patrol_plan_group_id));
        }
        // List.toString gives a bracketed, comma-separated form. For example, ids 12 and 34 become
        // "[12, 34]".
        params.put("project_group_ids", projectIds.toString());
        params.put("patrol_plan_group_ids", groupIds.toString());
        params.put("title", edtDesc.getText().toString().trim());
        params.put("content", edtContent.getText().toString().trim());
        params.put("start_time", startTime);
        params.put("type", type);
        // The upload files are rebuilt from photoPaths on every submit, so removed photos are not
        // sent.
        for (int i = 0; i < photoPaths.size(); i++) {
            addFiles.add(new File(photoPaths.get(i)));
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在新建");
        dialog.show();
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addPatrolPlan, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(NewAddPatrolPlanActivity.this.context, "请检查网络连接是否异常");
                dialog.dismiss();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errorCode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // getString returns the value as text, so both "200" and a numeric 200 count
                    // as success. Any other code keeps the screen open so the user can retry.
                    if ("200".equals(errorCode)) {
                        ToastUtils.imgmsg(NewAddPatrolPlanActivity.this.context, "新建成功", true);
                        finish();
                    } else {
                        ToastUtils.imgmsg(NewAddPatrolPlanActivity.this.context, "新建失败", false);
                    }


                } catch (Exception e) {

                }

            }


        }, "files", addFiles, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> mHeaders = new HashMap<String, String>();
                // Uses the token read in fetchIntent. No other header is added.
                mHeaders.put("Authorization", token);
                return mHeaders;
            }
        };
        mQueue.add(multipartRequest);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Project names are joined as "A / B / C" in list order, using only entries with isCheck
        // set.
        String projectStr = "";
        if (requestCode == CHANGE_PROJECT && resultCode == 2) {
            // The whole returned list is kept, unchecked entries included. It is passed back to
            // AddProjectActivity on the next open so earlier choices are restored.
            projectList = (List<ProjectListBean.ProjectBean>) data.getSerializableExtra("projectList");
            for (int i = 0; i < projectList.size(); i++) {
                if (projectList.get(i).isCheck) {
                    if (TextUtils.isEmpty(projectStr)) {
                        projectStr += projectList.get(i).name;
                    } else {
                        projectStr += " / " + projectList.get(i).name;
                    }
                }
            }

            SpannableStringBuilder builder = new SpannableStringBuilder(projectStr);

            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan yellowSpan = null;
            int fromIndex = 0;
            // Colours and bolds every "/" in the joined text. For "A / B" the loop finds index 2,
            // marks [2,3), then resumes at 3 and stops. A "/" inside a name is marked too.
            while (fromIndex < projectStr.length() && fromIndex >= 0) {
                fromIndex = projectStr.indexOf("/", fromIndex);
                if (fromIndex < 0) {//小于0表示不存在次字符
                    break;
                }
                yellowSpan = new ForegroundColorSpan(getResources().getColor(R.color.bg_red));
                builder.setSpan(yellowSpan, fromIndex, fromIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, fromIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                fromIndex += 1;

            }
            tvProject.setText(builder);

            // With nothing checked the text is empty and the row is hidden. Submit then refuses
            // because the project text is empty.
            if (TextUtils.isEmpty(tvProject.getText().toString())) {
                tvProject.setVisibility(View.GONE);
            } else {
                tvProject.setVisibility(View.VISIBLE);
            }
            // Returning here keeps a project result from falling through to the photo branches
            // below.
            return;
        }

        String groupStr = "";
        if (requestCode == CHANGE_GROUP && resultCode == 2) {
            // All returned groups are displayed and later all are sent, so the child decides
            // membership by what it puts in the list.
            groupList = (List<QhInspectionGroupListBean.GroupBean>) data.getSerializableExtra("groupList");
            for (int i = 0; i < groupList.size(); i++) {
                if (TextUtils.isEmpty(groupStr)) {
                    groupStr += groupList.get(i).group_name;
                } else {
                    groupStr += " / " + groupList.get(i).group_name;
                }
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(groupStr);
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan yellowSpan = null;
            int fromIndex = 0;
            while (fromIndex < groupStr.length() && fromIndex >= 0) {
                fromIndex = groupStr.indexOf("/", fromIndex);
                if (fromIndex < 0) {//小于0表示不存在次字符
                    break;
                }
                yellowSpan = new ForegroundColorSpan(getResources().getColor(R.color.bg_red));
                builder.setSpan(yellowSpan, fromIndex, fromIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, fromIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                fromIndex += 1;

            }
            tvGroup.setText(builder);
            return;
        }

        // Photo results need RESULT_OK and a data intent. The camera writes to EXTRA_OUTPUT and
        // may return no intent, which the branch after this one handles.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_XIANGCE:
                    // Only an existing file is added. Otherwise the user is told and nothing is
                    // recorded.
                    String path = AlbumUtils.getAlbumPath(data, context);
                    if (new File(path).exists()) {
                        photoPaths.add(path);
                        addPicToList(path);
                    } else {
                        ToastUtils.shortgmsg(context, "当前文件路径不存在！");
                        return;
                    }
                    break;
                case TO_ZHAOXIANGJI:
                    Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT)
                            .show();
                    final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
                    dialog.show();
                    // The watermark uses the latest located address. It stays "" until the first
                    // successful fix.
                    WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                        @Override
                        public void success(final String path) {
                            dialog.dismiss();
                            // addPicToList touches views, so the new path is added on the UI
                            // thread.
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
                case PICK_PHOTO:
                    // Results from the picker started with max_num 9. Each pick appends to
                    // photoPaths, so the total can grow past 9 over several picks.
                    ArrayList<String> selectedPhotos = data.getStringArrayListExtra("picker_result");
                    photoPaths.addAll(selectedPhotos);
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        String pathItem = selectedPhotos.get(i);
                        addPicToList(pathItem);
                    }
                    break;
            }
        } else if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {
            Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT)
                    .show();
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

    /**
     * type 1 sets startTime on confirm and type 2 sets endTime while scrolling. Only startTime
     * updates a label on confirm, and only type 1 is requested here.
     */
    private void showTimePicker(final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View popupView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv = (TimePickerView) popupView.findViewById(R.id.tpv_base);
        final TextView tv_cance = (TextView) popupView.findViewById(R.id.tv_cancle);
        final TextView tv_submit = (TextView) popupView.findViewById(R.id.tv_submit);
        final String[] pickedTime = new String[1];
        tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                if (type == 1) {
                    pickedTime[0] = TimeTools.createTime(time);
                } else if (type == 2) {
                    endTime = TimeTools.createTime(time);
                }

            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    // pickedTime is only set once the wheel reports a change.
                    if (pickedTime[0] != null) startTime = pickedTime[0];
                    if (startTime != null) {
                        tvStartTime.setText(TimeTools.parseTime(startTime).substring(0, 11));
                    } else {
                        // When the user confirms without moving the wheel, the current time in
                        // seconds is used. The first 10 digits of a 13-digit millisecond value are
                        // taken, so "1234567890123" becomes "1234567890".
                        startTime = (System.currentTimeMillis() + "").substring(0, 10);
                        tvStartTime.setText(TimeTools.getCurTime().substring(0, 11));

                    }
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        // Dims the window behind the popup. The dismiss listener restores alpha 1.
        Util.setScreenAlpha(NewAddPatrolPlanActivity.this, 0.7f);
        pw_timepicker.setContentView(popupView);
        // A background drawable is set so outside touches can dismiss the popup.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);// 取得焦点
        //设置点击弹窗外隐藏自身
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(rlAll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(NewAddPatrolPlanActivity.this, 1f);
            }
        });
    }

    /**
     * Adds a 60x85 dp thumbnail with a 10 dp right gap. Tapping it opens the full image, and a
     * long press offers removal.
     */
    private void addPicToList(final String path) {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
        ImageView pic_ItemIv = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util
                .dip2px(context, 85));
        lp.rightMargin = Util.dip2px(context, 10);
        pic_ItemIv.setScaleType(ImageView.ScaleType.FIT_XY);

        // Provisional tag. All children are renumbered after addView, so each tag equals the
        // view's index in llPhotoList.
        view.setTag(llPhotoList.getChildCount() - 1);
        ImageLoader.getInstance().displayImage("file://" + path, pic_ItemIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到查看大图界面
                Intent intent = new Intent(NewAddPatrolPlanActivity.this.context, ShowBigImage.class);
                intent.putExtra("url", path);
                NewAddPatrolPlanActivity.this.startActivity(intent);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogButtonOnClickListener ok = new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View buttonView) {
                        // Drops the entry equal to this path so it is no longer uploaded.
                        for (int i = 0; i < photoPaths.size(); i++) {
                            String pathItem = photoPaths.get(i);
                            if (pathItem.equals(path)) {
                                photoPaths.remove(i);
                            }
                        }
                        //删除这张照片
                        int position = (Integer) view.getTag();
                        llPhotoList.removeViewAt(position);
                        //同时还需要  重新赋值给每个控件的 setTag();
                        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
                            llPhotoList.getChildAt(i).setTag(i);
                        }
                    }
                };
                DialogButtonOnClickListener cancel = new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                };
                Util.showDialog(NewAddPatrolPlanActivity.this.context, "是否删除?",
                        "是", "否", ok, cancel);

                return true;
            }
        });
        llPhotoList.addView(view, lp);
        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
            llPhotoList.getChildAt(i).setTag(i);
        }
    }

    /**
     * Offers album or camera. Each listener returns early when its permission helper returns
     * false, so the user has to tap again.
     */
    protected void showImagePicker() {
        // 出现选择图片对话框
        List<String> popItems = new ArrayList<>();
        popItems.add("相册");
        popItems.add("拍照");

        List<View.OnClickListener> listenerList = new ArrayList<>();
        // 相册
        View.OnClickListener pickPictureL = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!PermissionUtils.applyReadWritePermission(NewAddPatrolPlanActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    return;
                }
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
                openAlbumIntent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                // Handled in onActivityResult under TO_XIANGCE, where the path is resolved and
                // checked for existence.
                startActivityForResult(openAlbumIntent, TO_XIANGCE);
            }
        };
        // 拍照
        View.OnClickListener takePhotoL = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!PermissionUtils.applyCameraPermission(NewAddPatrolPlanActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                    return;
                }
                //判断内存卡是否可用
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    ToastUtils.shortgmsg(context, "SD卡不可用！");
                    return;
                }
                Intent zhaoxiangIntent;
                zhaoxiangIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                //拍照返回的图片的保存位置
                mTmpFile = OtherUtils.createFile(getApplicationContext());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //适配安卓7.0，以前的方法直接使用(Uri.fromFile(mTmpFile))会报FileUriExposedException
                    Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", mTmpFile);
                    zhaoxiangIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                } else {
                    //小于安卓7.0的时候，可以直接使用，这个保存的图片文件，是个文件，不是图片
                    zhaoxiangIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                }
                startActivityForResult(zhaoxiangIntent, TO_ZHAOXIANGJI);
            }
        };

        listenerList.add(pickPictureL);
        listenerList.add(takePhotoL);

        // The choice popup is 80% of the screen width.
        int screenWidth = (int) (Util.getScreenWidth(context) * 0.8);
        BasePopWindow pw = new BasePopWindow(context, popItems, null, listenerList, 2,
                screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setBackgroudResouce(R.drawable.bg_add_construction_people);
        pw.showPWinParentCenter(rlAll);
        Util.setScreenAlpha(NewAddPatrolPlanActivity.this, 0.7f);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(NewAddPatrolPlanActivity.this, 1f);
            }
        });

    }

    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;
    private String address = "";

    private void initMap() {
        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mLocationOption = new AMapLocationClientOption();
        // Listener and options are set before startLocation so the first fix reaches
        // onLocationChanged.
        mlocationClient.setLocationListener(this);
        //设置Hight_Accuracy定位模式
        mLocationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requests a fix every 2000 ms for the activity's lifetime. Each successful fix overwrites
        // address.
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 is a successful fix. On any other code address keeps its previous
            // value, and the error is only logged.
            if (aMapLocation.getErrorCode() == 0) {
                aMapLocation.getLocationType();
                aMapLocation.getAccuracy();
                address = aMapLocation.getAddress();
            } else {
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
            // Null-checked because construction in initMap is wrapped in a catch.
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
