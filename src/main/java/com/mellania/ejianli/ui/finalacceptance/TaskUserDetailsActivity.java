package com.mellania.ejianli.ui.finalacceptance;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.CompletionAcceptanceInfoEntity;
import com.mellania.ejianli.bean.CompletionUserTaskDetailInfo;
import com.mellania.ejianli.bean.JungongYnashouDetail;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.releaseManagement.PlayLocalVideoActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.ExtralNoticeListShowActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.ZGTZSearchActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyCheckBox;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务完成情况-任务明细详情页面
 */
public class TaskUserDetailsActivity extends BaseActivity {
    private TextView tv_building_num_choose, tv_commit_task_name;
    private TextView tv_distribution_person, tv_sec_responsibility_person;
    private TextView tv_main_responsibility_person, tv_expand_time;
    private EditText edt_task_result, edt_note;
    private ImageView iv_start_copy;
    private LinearLayout ll_file;
    private String time;
    private ImageView iv;
    private ImageView iv_add_pic;
    private HorizontalScrollView hsv_pic;
    private LinearLayout ll_pic;
    private ImageView iv_add_video;
    private HorizontalScrollView hsv_video;
    private LinearLayout ll_video;
    private Button btn_submit;
    private TextView tv_time_desc;
    private RelativeLayout rl_submit;
    private LinearLayout ll_reject;
    private Button btn_reject;
    private Button btn_reject_agree;
    private LinearLayout ll_all_view;
    private CompletionUserTaskDetailInfo.Msg detailmsg;
    private TextView tv_reply_image;
    private TextView tv_reply_video;
    private TextView tv_reply_voice;
    private TextView tv_reply_document;
    private TextView tv_reply_pdf;
    private TextView tv_reply_exc;
    private TextView tv_reply_cad;
    private TextView tv_copy;
    private CompletionUserTaskDetailInfo CompletionUserTaskDetailInfo;
    private List<CompletionUserTaskDetailInfo.Msg.MobileMimes> files = new ArrayList<>();
    List<CompletionUserTaskDetailInfo.Msg.MobileMimes> selectPicList = new ArrayList<>();
    List<CompletionUserTaskDetailInfo.Msg.MobileMimes> selectShipinList = new ArrayList<>();
    private ImageView iv_select_task_copy_des;
    private BitmapUtils bitmapUtils;
    private String result_copy;
    private String result_copy_back;
    private EditText edt_reject_reason_main;
    private TextView tv_reject_reason_desc;
    private String leaderName;
    private StringBuffer patronnName = new StringBuffer("");
    private String local_user_id;
    private static final int TO_PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;
    private static final int TO_COPY_XIEZHUREN = 3;
    private static final int TO_MARK_PIC = 4;
    private static final int UPDATE_DATA = 5;
    private int com_acceptance_task_id;
    private int com_acceptance_task_user_id;
    private String status;
    private DbUtils dbUtils;

    private String project_group_id;
    private String token;
    private String url;
    private int is_copy;
    private RedPaperUtil redPaperUtil;
    private int from;
    private int executor_type;
    private Handler handler = new Handler();
    /**
     * 记录从服务器得到的旧的图片集合
     */
    private List<CompletionUserTaskDetailInfo.Msg.MobileMimes> pictureFileList = new ArrayList<>();
    /**
     * 记录从服务器得到的旧的视频集合
     */
    private List<CompletionUserTaskDetailInfo.Msg.MobileMimes> shipinFileList = new ArrayList<>();
    /**
     * 记录那些是需要删除的图片
     */
    private ArrayList delFiles = new ArrayList<>();
    private PopupWindow pw_reject;
    private PopupWindow pw_submit;
    private TextView tv_task_complete;
    private TextView tv_task_not_complete;
    private TextView tv_submit_cancel;
    /**
     * 初始化从服务器获取的时候,图片的数量
     */
    private int initNetPictureSize = 0;
    /**
     * 初始化从服务器获取的时候,视频的数量
     */
    private int initNetShipinSize = 0;
    /**
     * 判断本地数据库是否已经有数据了
     */
    private boolean isDatabaseAllreadyExsit = false;
    /**
     * 初始化的时候,从服务器获取的图片数据
     */
    private List<CompletionUserTaskDetailInfo.Msg.MobileMimes> pictureInitFileList = new ArrayList<>();
    /**
     * 初始化的时候,从服务器获取的视频数据
     */
    private List<CompletionUserTaskDetailInfo.Msg.MobileMimes> shipinInitFileList = new ArrayList<>();
    private LinearLayout ll_about_plan;
    private MyCheckBox mcb_guanlian_floor;
    private TextView tv_plan_about;
    private CompletionAcceptanceInfoEntity completionAcceptanceInfo;
    private boolean isZancun = false;
    private int is_finish;
    private boolean desIsSelect = false;
    private List<Integer> oldCopyFileIds = new ArrayList<>();
    private List<Integer> oldCopyNoFileIds = new ArrayList<>();
    private List<Integer> newCopyFileIds = new ArrayList<>();
    private List<Integer> newCopyNoFileIds = new ArrayList<>();
    private List<LocalMedia> selectMedia= new ArrayList<>();
    private List<LocalMedia> shipinList= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_acc_task_detail);
        // The order matters. Extras and token are read first, views are bound before initData
        // sizes them, and the popups bound in bindView must exist before bindListener attaches
        // dismiss listeners. getData runs last because it needs the ids and token.
        fetchIntent();
        bindView();
        initData();
        bindListener();
        getData();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.iv_start_copy:// 点击的是拷贝图标

                // Copying starts only from the normal view (is_copy 0). The copy picker is opened
                // with is_copy 1 and reports back under TO_COPY_XIEZHUREN.
                if (is_copy == 0) {
                    Intent intent = new Intent(context, ExecutorListActivity.class);
                    intent.putExtra("com_acceptance_task_id", com_acceptance_task_id);
                    intent.putExtra("status", status);
                    intent.putExtra("is_copy", 1);
                    oldCopyFileIds.clear();
                    // oldCopyFileIds is rebuilt from the current picture strip only, so videos are
                    // not included in what is sent.
                    for (int i = 0; i < pictureFileList.size(); i++) {
                        if (1 == pictureFileList.get(i).getIs_copy()) {
                            oldCopyFileIds.add(pictureFileList.get(i).getCom_acceptance_task_user_mime_id());
                        }
                    }
                    intent.putExtra("oldCopyFileIds", (Serializable) oldCopyFileIds);
                    startActivityForResult(intent, TO_COPY_XIEZHUREN);

                }
                break;
            case R.id.btn_submit:// 提交
                showPerformTask();
                break;
            case R.id.iv_add_pic:// 添加图片
                ShowImagePicker();
                break;
            case R.id.iv_add_video:// 显示拍摄视频
                ShowVideoPicker();
                break;
            case R.id.tv_task_complete:// 提交-已完成
                performTask(3);
                break;
            case R.id.tv_task_not_complete:// 提交-未完成
                performTask(2);
                break;
            case R.id.tv_submit_cancel:// 提交-取消
                if (pw_submit.isShowing()) {
                    pw_submit.dismiss();
                }
                break;
            case R.id.tv_copy:
                // Collects the ticked pictures and videos before copyFiles runs. In copyFiles,
                // success clears both lists and rebuilds them from newCopyFileIds.
                List<CompletionUserTaskDetailInfo.Msg.MobileMimes> list = pictureFileList;
                if (list != null && list.size() > 0) {
                    for (int position = 0; position < pictureFileList.size(); position++) {
                        if (pictureFileList.get(position).isSelect) {
                            selectPicList.add(pictureFileList.get(position));
                        }
                    }
                }

                List<CompletionUserTaskDetailInfo.Msg.MobileMimes> shipinList = shipinFileList;
                if (shipinList != null && shipinList.size() > 0) {
                    for (int position = 0; position < shipinFileList.size(); position++) {
                        if (shipinFileList.get(position).isSelect) {
                            selectShipinList.add(shipinFileList.get(position));
                        }
                    }
                }
                if (edt_task_result.getText().toString() != null) {
                    result_copy = edt_task_result.getText().toString();
                }
                copyFiles();
                break;
            case R.id.tv_reply_image:// 回复-图片
                // The first number is the kind of list to open and the second is the mime type.
                // They differ: Excel is kind 5 for type 9 and CAD is kind 7 for type 6.
                Util.openFileListActivity(TaskUserDetailsActivity.this, 0, getUrl(1, "reply"), getName(1, "reply"));
                break;
            case R.id.tv_reply_video:// 回复-视频
                Util.openFileListActivity(TaskUserDetailsActivity.this, 1, getUrl(2, "reply"), getName(2, "reply"));
                break;
            case R.id.tv_reply_voice:// 回复-语音
                Util.openFileListActivity(TaskUserDetailsActivity.this, 2, getUrl(3, "reply"), getName(3, "reply"));
                break;
            case R.id.tv_reply_document:// 回复-文档
                Util.openFileListActivity(TaskUserDetailsActivity.this, 3, getUrl(4, "reply"), getName(4, "reply"));
                break;
            case R.id.tv_reply_pdf:// 回复-pdf
                Util.openFileListActivity(TaskUserDetailsActivity.this, 4, getUrl(5, "reply"), getName(5, "reply"));
                break;
            case R.id.tv_reply_exc:// 回复-excel
                Util.openFileListActivity(TaskUserDetailsActivity.this, 5, getUrl(9, "reply"), getName(9, "reply"));
                break;
            case R.id.tv_reply_cad:// 回复-cad
                Util.openFileListActivity(TaskUserDetailsActivity.this, 7, getUrl(6, "reply"), getName(6, "reply"));
                break;
            case R.id.iv_select_task_copy_des:
                desIsSelect = !desIsSelect;
                if (desIsSelect) {

                    iv_select_task_copy_des.setBackgroundResource(R.drawable.checked);
                } else {
                    iv_select_task_copy_des.setBackgroundResource(R.drawable.uncheck);
                }

                break;

            default:
                break;
        }
    }


    private void ShowVideoPicker() {
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)
                .setSelectMode(1)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();
        // Only the list callback is handled. Each picked video is appended to the video strip.
        PictureConfig.getInstance().init(options).openPhoto(TaskUserDetailsActivity.this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> ms) {
                selectMedia = ms;
                Log.e("tag",selectMedia.size()+"");
                for (int i = 0; i < selectMedia.size(); i++) {
                    if (selectMedia != null) {
                        addShipin(ms.get(i));
                    }
                }

            }

            @Override
            public void onSelectSuccess(LocalMedia media) {

            }

        });
    }

    /**
     * Picker videos are held as LocalMedia in shipinList, apart from shipinFileList. performTask
     * and saveDataToDatabase read both lists.
     */
    private void addShipin(final LocalMedia file) {
        shipinList.add(file);
        View view = LayoutInflater.from(TaskUserDetailsActivity.this).inflate(R.layout.base_item_file_des, null);// 抽取文件布局
        ImageView iv_base_item_file_des = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        ImageView iv_isupload_base_item_file_des = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
        TextView tv_des_base_item_file_des = (TextView) view.findViewById(R.id.tv_des_base_item_file_des);

        ImageView iv_select_base_item_file_des = (ImageView) view
                .findViewById(R.id.iv_select_base_item_file_des);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = Util.dip2px(context, 10);

        iv_base_item_file_des.setImageResource(R.drawable.luxiang_suoluetu);//res/drawable目录下
        iv_isupload_base_item_file_des.setVisibility(View.GONE);
        ll_video.addView(view, layoutParams);
        iv_select_base_item_file_des.setVisibility(View.GONE);
        tv_des_base_item_file_des.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 播放视频
                if (!StringUtil.isNullOrEmpty(file.getPath())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String type = "video/*";
                    // The picker returns a plain path, so it is turned into a file URI for the
                    // external video viewer.
                    Uri uri = Uri.parse("file://" + file.getPath());
                    intent.setDataAndType(uri, type);
                    Util.openSanfangIntent(context, intent);

                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除？", "否", "是", null,new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ll_video.removeView(v);
                        shipinList.remove(file);
                    }
                });
                return true;
            }
        });

        // 判断滚动条自动滚到末尾
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Deferred for the same reason as in the picture strip.
                hsv_video.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        view.setTag(shipinList.size() - 1);
    }

    /**
     * Appends a picture to pictureFileList and to ll_pic together, so list index and child index
     * stay equal.
     */
    private void addPictureImageView(final CompletionUserTaskDetailInfo.Msg.MobileMimes file) {
        String path = file.mime;

        pictureFileList.add(file);
        View view = LayoutInflater.from(TaskUserDetailsActivity.this).inflate(R.layout.base_item_file_des,
                null);// 抽取文件布局
        ImageView iv_base_item_file_des = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        ImageView iv_isupload_base_item_file_des = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
        ImageView iv_select_base_item_file_des = (ImageView) view
                .findViewById(R.id.iv_select_base_item_file_des);
        TextView tv_des_base_item_file_des = (TextView) view.findViewById(R.id.tv_des_base_item_file_des);
        tv_des_base_item_file_des.setVisibility(View.GONE);
        iv_isupload_base_item_file_des.setVisibility(View.VISIBLE);
        // Picture thumbnails are a fixed 60x100 dp with a 10 dp gap on the right.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Util.dip2px(context, 60), Util.dip2px(context, 100));

        layoutParams.rightMargin = Util.dip2px(context, 10);
        iv_base_item_file_des.setScaleType(ImageView.ScaleType.FIT_XY);

        if (!StringUtil.isNullOrEmpty(path)) {
            if (path.startsWith("http")) {
                iv_isupload_base_item_file_des.setVisibility(View.VISIBLE);
                BitmapUtils bitmapUtils = new BitmapUtils(context);
                bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);//res/drawable目录下
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
                bitmapUtils.display(iv_base_item_file_des, path);
            } else {
                iv_isupload_base_item_file_des.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file://" + path, iv_base_item_file_des);

            }
        } else {
            iv_isupload_base_item_file_des.setVisibility(View.GONE);
        }

        ll_pic.addView(view, layoutParams);
        // 判断滚动条自动滚到末尾
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the scroll runs after the new child has been laid out. Otherwise it
                // would stop before the newest item.
                hsv_pic.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        iv_isupload_base_item_file_des.setVisibility(View.GONE);
        // Rule: each child of ll_pic carries its own index as its tag, and that index is also its
        // position in pictureFileList. The file was appended to the list before the view was
        // added, so childCount - 1 is the list index. The delete and full-screen handlers read
        // this tag at click time.
        view.setTag(ll_pic.getChildCount() - 1);
        iv_select_base_item_file_des.setTag(ll_pic.getChildCount() - 1);
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除", "是", "否", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View view) {
                        int tag = (int) v.getTag();
                        // 图片要删除的话,还有判断是网络还是本地,如果是网络,还得记录一下
                        CompletionUserTaskDetailInfo.Msg.MobileMimes mMobileMimes = pictureFileList.get(tag);
                        String path = mMobileMimes.getMime();
                        if (path.startsWith("http")) {
                            ll_pic.removeViewAt(tag);
                            // Only server files (an "http" path) are recorded in delFiles, so the
                            // server can drop them on submit. Local picks are just removed from
                            // the strip and the list.
                            delFiles.add(pictureFileList.get(tag).getCom_acceptance_task_user_mime_id());
                            pictureFileList.remove(tag);
                        } else {
                            ll_pic.removeViewAt(tag);
                            pictureFileList.remove(tag);
                        }
                        // After a removal, every later child has shifted left by one. Tags are
                        // renumbered so they match pictureFileList positions again; otherwise the
                        // next delete or preview would hit the wrong entry. Example: removing
                        // index 1 of [0,1,2] turns the old tag 2 into 1.
                        for (int i = 0; i < ll_pic.getChildCount(); i++) {
                            View chileView = ll_pic.getChildAt(i);
                            chileView.setTag(i);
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
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle bundle = new Bundle();
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < pictureFileList.size(); i++) {

                    list.add(pictureFileList.get(i).getMime());
                }
                // All picture paths are passed in strip order, so the tag is the starting index
                // into this list.
                bundle.putSerializable("imgPath", (Serializable) list);
                bundle.putInt("startIndex", (int) view.getTag());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        if (is_copy == 1) {
            if (file.isSelect) {
                iv_select_base_item_file_des.setImageResource(R.drawable.checked);

            } else {
                iv_select_base_item_file_des.setImageResource(R.drawable.uncheck);
            }
            iv_select_base_item_file_des.setVisibility(View.VISIBLE);
            // Copy-mode bookkeeping. Ids in oldCopyFileIds were already copied when the page
            // loaded and ids in oldCopyNoFileIds were not. newCopyFileIds collects newly copied
            // ids and newCopyNoFileIds collects cancelled ones. Example: id 7 was copied;
            // unchecking it adds 7 to newCopyNoFileIds and checking it again removes it. Id 9 was
            // not copied; checking it adds 9 to newCopyFileIds and unchecking it removes it.
            // Repeated toggles therefore leave only the net change.
            iv_select_base_item_file_des.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (int) view.getTag();
                    file.isSelect = !file.isSelect;
                    if (file.isSelect) {
                        iv_select_base_item_file_des.setImageResource(R.drawable.checked);
                        if (oldCopyFileIds.contains(file.getCom_acceptance_task_user_mime_id())) {
                            // Integer.valueOf makes this call List.remove(Object). A raw int would
                            // call remove(int index) and drop whatever id sits at that position,
                            // or throw if the id is larger than the list.
                            newCopyNoFileIds.remove(Integer.valueOf(file.getCom_acceptance_task_user_mime_id()));
                            UtilLog.e("tag", "旧有-增加");
                        } else {
                            newCopyFileIds.add(file.getCom_acceptance_task_user_mime_id());
                        }
                    } else {
                        iv_select_base_item_file_des.setImageResource(R.drawable.uncheck);
                        if (oldCopyNoFileIds.contains(file.getCom_acceptance_task_user_mime_id())) {
                            // Boxed for the same reason as above: this removes the id value, not
                            // the element at that index.
                            newCopyFileIds.remove(Integer.valueOf(file.getCom_acceptance_task_user_mime_id()));
                            UtilLog.e("tag", "新曾删除");
                        } else {
                            newCopyNoFileIds.add(file.getCom_acceptance_task_user_mime_id());
                            UtilLog.e("tag", "删除-增加");
                        }
                    }

                }
            });
        } else {
            iv_select_base_item_file_des.setVisibility(View.GONE);
        }
    }

    private void showPerformTask() {
        // The popup is 80% of the screen width. For example, a 1080 px screen gives 864 px.
        int width = (int) (Util.getScreenWidth(context) * 0.8);
        pw_submit.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_submit.setWidth(width);
        View inflate = View.inflate(context, R.layout.pw_submit, null);

        tv_task_complete = (TextView) inflate.findViewById(R.id.tv_task_complete);
        tv_task_not_complete = (TextView) inflate.findViewById(R.id.tv_task_not_complete);
        tv_submit_cancel = (TextView) inflate.findViewById(R.id.tv_submit_cancel);
        // The three choices route to this activity's onClick: 3 for complete, 2 for not complete,
        // or cancel.
        tv_task_complete.setOnClickListener(this);
        tv_task_not_complete.setOnClickListener(this);
        tv_submit_cancel.setOnClickListener(this);
        // The window is dimmed while the popup shows. The dismiss listener set in bindListener
        // restores alpha 1.0.
        Util.setScreenAlpha(TaskUserDetailsActivity.this, 0.7f);
        pw_submit.setContentView(inflate);
        // 产生背景，否则动画无效,使得点击pw之外的地方能响应
        pw_submit.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击pw之外的地方可以响应
        pw_submit.setFocusable(true);
        pw_submit.setOutsideTouchable(true);
        pw_submit.showAtLocation(ll_all_view, Gravity.CENTER, 0, 0);
    }

    /**
     * 显示可拷贝的文件列表
     *
     * @param files
     */
    private void addFiles(final List<CompletionUserTaskDetailInfo.Msg.MobileMimes> files) {
        // The file list is rebuilt from scratch on each call. Ids with is_copy 1 are also added to
        // oldCopyFileIds.
        ll_file.removeAllViews();
        for (int i = 0; i < files.size(); i++) {

            final String checked = files.get(i).checked;// 是否被选上
            if (1 == files.get(i).getIs_copy()) {
                oldCopyFileIds.add(files.get(i).getCom_acceptance_task_user_mime_id());
            }

            View you_picture = View.inflate(TaskUserDetailsActivity.this, R.layout.item_copy_photos,
                    null);
            ImageView iv_task_content = (ImageView) you_picture.findViewById(R.id.iv_task_content);
            ImageView iv_is_upload_sign = (ImageView) you_picture.findViewById(R.id.iv_is_upload_sign);
            ImageView iv_ischecked = (ImageView) you_picture.findViewById(R.id.iv_ischecked);
            TextView tv_upload_user = (TextView) you_picture.findViewById(R.id.tv_upload_user);
            iv_is_upload_sign.setVisibility(View.INVISIBLE);
            // Type codes map to icons: 1 jpg, 2 wav, 3 mp3, 4 doc, 5 pdf, 6 cad, 9 xls. Other
            // types keep the layout's default image.
            if (files.get(i).type == 1) {

                iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_jpg));//res/drawable目录下
            } else if (files.get(i).type == 2) {
                iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_wav));
            } else if (files.get(i).type == 3) {
                iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_mp3));
            } else if (files.get(i).type == 4) {
                iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_doc));
            } else if (files.get(i).type == 5) {
                iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
            } else if (files.get(i).type == 6) {
                iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_cad));
            } else if (files.get(i).type == 9) {
                iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_xls));
            }
            if (is_copy == 1) {
                iv_ischecked.setVisibility(View.VISIBLE);
            } else {
                iv_ischecked.setVisibility(View.GONE);
            }

            final int index = i;
            iv_task_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String path = files.get(index).mime;
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(path));
                    startActivity(intent);
                }
            });

            // checked "0" means unticked and any other value means ticked. Clicking flips it
            // between "0" and "1", and copyFiles reads that value.
            if (checked.equals("0")) {
                iv_ischecked.setSelected(false);
            } else {
                iv_ischecked.setSelected(true);
            }
            iv_ischecked.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (files.get(index).checked.equals("0")) {
                        iv_ischecked.setSelected(true);
                        files.get(index).checked = "1";
                    } else {
                        iv_ischecked.setSelected(false);
                        files.get(index).checked = "0";
                    }
                }
            });

            ll_file.addView(you_picture);

        }
    }

    /**
     * 拷贝要选中的文件
     */
    private void copyFiles() {
        // Entries checked "0" are cancelled copies and entries checked "1" are new copies. Any
        // other value is ignored. A null checked value would throw on equals.
        for (int i = 0; i < files.size(); i++) {
            String checked = files.get(i).checked;

            if (checked.equals("0")) {
                newCopyNoFileIds.add(files.get(i).com_acceptance_task_user_mime_id);
            } else if (checked.equals("1")) {
                newCopyFileIds.add(files.get(i).com_acceptance_task_user_mime_id);
            }
        }

        UtilLog.e("tag", "filelist" + JsonUtils.toJSonStr(newCopyFileIds) + "--" + JsonUtils.toJSonStr(newCopyNoFileIds));

        String url = ConstantUtils.copyComAccTaskUserMimes;
        final RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("com_acceptance_task_user_id", com_acceptance_task_user_id);
        mMap.put("copy_mime_ids", newCopyFileIds);
        mMap.put("concel_mime_ids", newCopyNoFileIds);
        // The result text is sent only when the copy-description box is ticked and the text is not
        // empty.
        if (desIsSelect && !TextUtils.isEmpty(edt_task_result.getText())) {
            mMap.put("result", edt_task_result.getText().toString());
        }
        ObjectMapper sM = new ObjectMapper();
        try {
            String mString = sM.writeValueAsString(mMap);

            // The body is sent as JSON in UTF-8, so Chinese result text reaches the server intact.
            StringEntity stringEntity = new StringEntity(mString.toString(), "UTF-8");
            requestParams.setBodyEntity(stringEntity);
            requestParams.setHeader("Accept", "application/json");
            requestParams.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在上传");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // 更新UI
                dialog.dismiss();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.i("arg0.result", responseInfo.result);
                    if (errcode.equals("200")) {

                        // 拷贝成功,把结果返回上一页面
                        ToastUtils.shortgmsg(context, "拷贝成功");

                        Intent intent2 = new Intent();
                        // newCopyNoFileIds is always returned. TO_COPY_XIEZHUREN reads it without
                        // a null check before it removes cancelled files.
                        intent2.putExtra("newCopyNoFileIds", (Serializable) newCopyNoFileIds);
                        selectPicList.clear();
                        selectShipinList.clear();
                        // The returned lists are rebuilt from newCopyFileIds. Type 1 goes to
                        // pictures and type 2 to videos; other types are not returned. is_copy is
                        // set to 1 on each match.
                        for (int i = 0; i < detailmsg.getMobileMimes().size(); i++) {
                            if (newCopyFileIds.contains(detailmsg.getMobileMimes().get(i).getCom_acceptance_task_user_mime_id())) {
                                if (detailmsg.getMobileMimes().get(i).getType() == 1) {
                                    detailmsg.getMobileMimes().get(i).setIs_copy(1);
                                    selectPicList.add(detailmsg.getMobileMimes().get(i));
                                } else if (detailmsg.getMobileMimes().get(i).getType() == 2) {
                                    detailmsg.getMobileMimes().get(i).setIs_copy(1);
                                    selectShipinList.add(detailmsg.getMobileMimes().get(i));
                                }
                            }

                        }

                        // The lists are put only when non-empty. The receiver null-checks
                        // copyFileList and selectShipinList for that reason.
                        if (selectPicList.size() > 0) {
                            intent2.putExtra("copyFileList", (Serializable) selectPicList);
                        }
                        if (selectShipinList.size() > 0) {
                            intent2.putExtra("selectShipinList", (Serializable) selectShipinList);
                        }
                        // result_copy is null unless tv_copy was pressed, because onClick is the
                        // only place that sets it.
                        if (result_copy != null) {
                            intent2.putExtra("result_copy", result_copy);
                        }
                        setResult(RESULT_OK, intent2);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * A null Intent is ignored even with RESULT_OK, because every branch reads extras from it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataInfo) {
        super.onActivityResult(requestCode, resultCode, dataInfo);
        if (resultCode == RESULT_OK) {
            if (dataInfo == null) {
                return;
            }
            switch (requestCode) {
                case TO_PICK_PHOTO: // 上传图片
                    ArrayList<String> picker_result = dataInfo.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(picker_result)) {
                        // A single picture offers to be marked first. "否" adds it as is and "是"
                        // opens the marker, whose result arrives as TO_MARK_PIC. Several pictures
                        // are added directly.
                        if (picker_result.size() == 1) {
                            final String path = picker_result.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CompletionUserTaskDetailInfo.Msg.MobileMimes pictureFile = new CompletionUserTaskDetailInfo.Msg.MobileMimes();
                                    pictureFile.setMime(path);
                                    addPictureImageView(pictureFile);
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, BasePicMarkActivity.class);
                                    intent.putExtra("path", path);
                                    startActivityForResult(intent, TO_MARK_PIC);
                                }
                            });
                        } else {
                            for (String path : picker_result) {
                                CompletionUserTaskDetailInfo.Msg.MobileMimes pictureFile = new CompletionUserTaskDetailInfo.Msg.MobileMimes();
                                pictureFile.setMime(path);
                                addPictureImageView(pictureFile);
                            }
                        }

                    }

                    break;
                case TO_SHIPIN: // 上传视频

                    break;
                case TO_COPY_XIEZHUREN: // 记录结果
                    // These keys match the extras this activity returns from copyFiles when it
                    // runs in copy mode.
                    List<CompletionUserTaskDetailInfo.Msg.MobileMimes> copyFileList = (List<CompletionUserTaskDetailInfo.Msg.MobileMimes>) dataInfo
                            .getSerializableExtra("copyFileList");
                    List<CompletionUserTaskDetailInfo.Msg.MobileMimes> selectShipinList = (List<CompletionUserTaskDetailInfo.Msg.MobileMimes>) dataInfo
                            .getSerializableExtra("selectShipinList");
                    List<Integer> newCopyNoFileIds = (List<Integer>) dataInfo.getSerializableExtra("newCopyNoFileIds");
                    result_copy_back = dataInfo.getStringExtra("result_copy");
                    // The loop walks backwards so that removing index i does not shift the
                    // unvisited lower indices. It removes pictures whose copies were cancelled and
                    // keeps the view tags aligned with pictureFileList.
                    for (int i = pictureFileList.size() - 1; i >= 0; i--) {
                        if (newCopyNoFileIds.contains(pictureFileList.get(i).getCom_acceptance_task_user_mime_id())) {
                            ll_pic.removeViewAt(i);
                            pictureFileList.remove(i);
                            for (int j = 0; j < ll_pic.getChildCount(); j++) {
                                View chileView = ll_pic.getChildAt(j);
                                chileView.setTag(j);
                            }
                        }
                    }
                    // Same backward removal for videos: ll_video children and shipinFileList are
                    // removed at the same index, then the tags are renumbered.
                    for (int i = shipinFileList.size() - 1; i >= 0; i--) {
                        if (newCopyNoFileIds.contains(shipinFileList.get(i).getCom_acceptance_task_user_mime_id())) {
                            ll_video.removeViewAt(i);
                            shipinFileList.remove(i);
                            for (int j = 0; j < ll_video.getChildCount(); j++) {
                                View chileView = ll_video.getChildAt(j);
                                chileView.setTag(j);
                            }
                        }
                    }
                    // The returned copies are added after the cancelled ones have been removed, so
                    // their tags start from the current end of each strip.
                    if (copyFileList != null && copyFileList.size() > 0) {
                        for (CompletionUserTaskDetailInfo.Msg.MobileMimes msg : copyFileList) {
                            addPictureImageView(msg);
                        }
                    }
                    if (selectShipinList != null && selectShipinList.size() > 0) {
                        for (CompletionUserTaskDetailInfo.Msg.MobileMimes msg : selectShipinList) {
                            addShipinImageView(msg);
                        }
                    }

                    // The result text is replaced by what the copy screen returned. It becomes
                    // empty if no result_copy came back.
                    edt_task_result.setText(result_copy_back);

                    break;
                case TO_MARK_PIC:// 标记图片
                    List<String> picPathList = (List<String>) dataInfo.getSerializableExtra("picPathList");
                    // Only the first marked path is used.
                    String picPath = picPathList.get(0);
                    CompletionUserTaskDetailInfo.Msg.MobileMimes pictureFile = new CompletionUserTaskDetailInfo.Msg.MobileMimes();
                    pictureFile.setMime(picPath);
                    addPictureImageView(pictureFile);
                    break;
                case UPDATE_DATA:// 更新数据
                    // Reloads the plan list after the plan screen returns RESULT_OK.
                    getAboutPlanData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the result text, the delFiles ids and every local file as one multipart request under
     * the field "files".
     */
    private void performTask(final int state) {
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();

        Map<String, String> para = new HashMap<>();
        SpUtils spUtils = SpUtils.getInstance(getApplicationContext());
        String token = spUtils.get("token", null);
        String spult = ConstantUtils.comAccTaskExecute;

        para.put("com_acceptance_task_user_id", com_acceptance_task_user_id + "");
        // state is 3 for "已完成" and 2 for "未完成", as passed from onClick.
        para.put("status", state + "");
        if (edt_task_result.getText() != null) {
            para.put("result", edt_task_result.getText().toString().trim());
        } else {
            para.put("result", "");
        }

        // delFiles goes up as a JSON array of mime ids built by Gson, for example [12,15]. It is
        // "[]" when nothing was removed.
        para.put("delFiles", new Gson().toJson(delFiles));

        List<File> files = new ArrayList<File>();
        File file = null;
        // Upload set: local paths from pictureFileList, every entry of selectPicList, local paths
        // from shipinFileList, and local paths from shipinList (the video picker results), then
        // every entry of selectShipinList. Entries whose path starts with "http" are already on
        // the server and are skipped in the lists that check for it.
        if (pictureFileList != null && pictureFileList.size() > 0) {
            for (int i = 0; i < pictureFileList.size(); i++) {
                CompletionUserTaskDetailInfo.Msg.MobileMimes mMobileMimes = pictureFileList.get(i);
                String path = mMobileMimes.getMime();
                if (!path.startsWith("http")) {

                    file = new File(path);
                    files.add(file);
                }

            }
        }
        if (selectPicList != null && selectPicList.size() > 0) {
            for (int i = 0; i < selectPicList.size(); i++) {
                CompletionUserTaskDetailInfo.Msg.MobileMimes mMobileMimes = selectPicList.get(i);
                String path = mMobileMimes.getMime();
                file = new File(path);
                files.add(file);

            }
        }

        UtilLog.e("tag", "视频:" + JsonUtils.toJSonStr(shipinFileList));
        UtilLog.e("tag", "视频:" + JsonUtils.toJSonStr(shipinList));

        if (shipinFileList != null && shipinFileList.size() > 0) {
            for (int i = 0; i < shipinFileList.size(); i++) {

                CompletionUserTaskDetailInfo.Msg.MobileMimes mMobileMimes = shipinFileList.get(i);
                String path = mMobileMimes.getMime();
                if (!path.startsWith("http")) {
                    file = new File(path);
                    files.add(file);
                }
            }
        }
        if (shipinList != null && shipinList.size() > 0) {
            for (int i = 0; i < shipinList.size(); i++) {

                LocalMedia mMobileMimes = shipinList.get(i);
                String path = mMobileMimes.getPath();
                if (!path.startsWith("http")) {
                    file = new File(path);
                    files.add(file);
                }
            }
        }
        if (selectShipinList != null && selectShipinList.size() > 0) {
            for (int i = 0; i < selectShipinList.size(); i++) {
                CompletionUserTaskDetailInfo.Msg.MobileMimes mMobileMimes = selectShipinList.get(i);
                String path = mMobileMimes.getMime();
                file = new File(path);
                files.add(file);

            }
        }

        for (File file2 : files) {
            UtilLog.e("tag222", "上传文件的路径" + file2.getAbsolutePath());
        }

        // 创建上传请求
        MultipartRequest multipartRequest = new MultipartRequest(spult, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadSuccess();
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + volleyError);
                Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
                pw_submit.dismiss();

            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                loadSuccess();

                try {

                    JSONObject jsonObject = new JSONObject(response.toString());

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", "红包请求信息msg：--》:" + msg);
                    if ("200".equals(errcode)) {
                        JSONObject jsonObject2 = new JSONObject(msg);
                        String com_acceptance_task_id = jsonObject2.getString("com_acceptance_task_id");
                        dialog.dismiss();
                        Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                        // The draft row key joins the int task-user id and the user id string with
                        // no separator. For example, 57 and "12" give "5712". It must match the
                        // key used in addsaveDB and saveDataToDatabase. The draft is removed once
                        // the server has accepted the submit.
                        dbUtils.delete(JungongYnashouDetail.class, WhereBuilder.b("userTaskId", "=", com_acceptance_task_user_id + local_user_id));
                        // A finished task returns result code 8888 with the task id. Any other
                        // state returns RESULT_OK with no data.
                        if (state == 3) {
                            Intent results = new Intent();
                            results.putExtra("com_acceptance_task_id", com_acceptance_task_id);
                            setResult(8888, results);// 参数1:结果码;参数2:返回的数据
                        } else {
                            setResult(RESULT_OK);
                        }

                        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

                        // finish() waits for the track callback, so the page stays open until
                        // addTrack reports back.
                        AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "4", com_acceptance_task_id, detailmsg.name, new AddTrackCallBack() {
                            @Override
                            public void finishNow(boolean b) {
                                finish();
                            }
                        });

                    } else {

                        dialog.dismiss();

                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                    pw_submit.dismiss();
                } catch (Exception e) {
                    dialog.dismiss();
                    Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                }

            }
        }, "files", files, para) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();
                // The Authorization header is taken from the token read at the start of
                // performTask.
                map.put("Authorization", token);

                return map;
            }

        };

        // 将请求加入全局队列中
        Volley.newRequestQueue(context).add(multipartRequest);

    }

    /**
     * Loads the task-user detail. On success it fills the page, restores any draft and then loads
     * related plans. A non-200 errcode or a missing msg shows the empty state.
     */
    private void getData() {
        UtilLog.e("tag", "com_acceptance_task_user_id--" + com_acceptance_task_user_id);
        // The task-user id is a path segment, for example getComAccTaskUserInfo + "/57".
        url = ConstantUtils.getComAccTaskUserInfo + "/" + this.com_acceptance_task_user_id;
        HttpUtils httpUtils = new HttpUtils();
        // xUtils counts cache expiry in milliseconds, so a cached GET response is reused for only
        // 5 ms.
        httpUtils.configCurrentHttpCacheExpiry(5L);// 设置缓存的超时时间
        httpUtils.configDefaultHttpCacheExpiry(5L);
        RequestParams entity = new RequestParams();
        entity.addHeader("Authorization", token);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, entity, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                loadStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    UtilLog.e("tag", responseInfo.result.toString());
                    if (errcode.equals("200")) {
                        CompletionUserTaskDetailInfo = JsonUtils.ToGson(responseInfo.result,
                                CompletionUserTaskDetailInfo.class);
                        if (CompletionUserTaskDetailInfo.getMsg() != null) {

                            loadSuccess();

                            detailmsg = new CompletionUserTaskDetailInfo.Msg();
                            detailmsg = CompletionUserTaskDetailInfo.getMsg();
                            // status is overwritten with the server value before parseData.
                            // addShipinImageView reads it to decide whether videos can be deleted.
                            status = detailmsg.status + "";

                            if (detailmsg != null) {
                                // The order matters. parseData fills the strips, addsaveDB then
                                // appends the draft on top of the server items, and the plan
                                // request needs detailmsg to be set.
                                parseData();
                                addsaveDB();
                                getAboutPlanData();
                            }
                        } else {
                            loadNoData();

                        }
                    } else {
                        loadNoData();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * The plan section starts hidden and is shown only once the plan list request returns. The
     * click listener is installed again on every call, replacing the earlier one.
     */
    private void getAboutPlanData() {
        ll_about_plan.setVisibility(View.GONE);
        mcb_guanlian_floor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean stateOn = mcb_guanlian_floor.getStateOn();
                stateOn = !stateOn;
                mcb_guanlian_floor.setStateOn(stateOn);
                if (stateOn) {
                    tv_plan_about.setVisibility(View.VISIBLE);
                } else {
                    tv_plan_about.setVisibility(View.INVISIBLE);
                }
            }
        });
        url = ConstantUtils.getComAccTaskRelantionPlanList;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(5L);// 设置缓存的超时时间
        httpUtils.configDefaultHttpCacheExpiry(5L);
        RequestParams entity = new RequestParams();

        entity.addHeader("Authorization", token);
        entity.addQueryStringParameter("com_acceptance_task_id", com_acceptance_task_id + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, url, entity, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    UtilLog.e("tag", responseInfo.result.toString());
                    if (errcode.equals("200")) {
                        completionAcceptanceInfo = JsonUtils
                                .ToGson(responseInfo.result, CompletionAcceptanceInfoEntity.class);
                        // When plans exist, the section shows with the toggle on. executor_type 1
                        // in an editable status gets "设置" and can edit. Everyone else gets a
                        // read-only "详情".
                        if (Util.isListNotNull(completionAcceptanceInfo.msg.planList)) {

                            ll_about_plan.setVisibility(View.VISIBLE);
                            mcb_guanlian_floor.setStateOn(true);

                            if (detailmsg.getStatus() == 1 || detailmsg.getStatus() == 2 || detailmsg.getStatus() == 4) {
                                if ("1".equals(detailmsg.executor_type + "")) {
                                    tv_plan_about.setText("设置");
                                    mcb_guanlian_floor.setCanUse(true);
                                    tv_plan_about.setVisibility(View.VISIBLE);
                                } else {
                                    tv_plan_about.setText("详情");
                                    mcb_guanlian_floor.setCanUse(false);
                                    tv_plan_about.setVisibility(View.VISIBLE);
                                }


                                tv_plan_about.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(TaskUserDetailsActivity.this, CompletionAcceptanceTaskAboutPlanActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("aboutPlanList", (Serializable) completionAcceptanceInfo.msg.planList);
                                        intent.putExtras(bundle);
                                        if ("1".equals(detailmsg.executor_type + "")) {
                                            intent.putExtra("operate", true);
                                        }
                                        intent.putExtra("title", detailmsg.name);
                                        intent.putExtra("com_acceptance_task_id", com_acceptance_task_id + "");
                                        // UPDATE_DATA comes back to onActivityResult, which calls
                                        // this method again to refresh the plan list.
                                        startActivityForResult(intent, UPDATE_DATA);
                                    }
                                });
                            } else {
                                tv_plan_about.setText("详情");
                                mcb_guanlian_floor.setCanUse(false);
                                tv_plan_about.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(TaskUserDetailsActivity.this, CompletionAcceptanceTaskAboutPlanActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("aboutPlanList", (Serializable) completionAcceptanceInfo.msg.planList);
                                        intent.putExtras(bundle);
                                        intent.putExtra("operate", false);
                                        intent.putExtra("title", detailmsg.name);
                                        startActivity(intent);
                                    }
                                });
                            }

                        } else {

                            // With no plans, only executor_type 1 in an editable status sees the
                            // section, with the toggle off, so a plan can be set up.
                            if (detailmsg.getStatus() == 1 || detailmsg.getStatus() == 2 || detailmsg.getStatus() == 4) {
                                if ("1".equals(detailmsg.executor_type + "")) {
                                    ll_about_plan.setVisibility(View.VISIBLE);
                                    mcb_guanlian_floor.setStateOn(false);
                                    mcb_guanlian_floor.setCanUse(true);
                                    tv_plan_about.setText("设置");
                                    tv_plan_about.setVisibility(View.VISIBLE);
                                } else {
                                    ll_about_plan.setVisibility(View.GONE);
                                }
                                tv_plan_about.setOnClickListener(view -> {
                                    Intent intent = new Intent(TaskUserDetailsActivity.this, CompletionAcceptanceTaskAboutPlanActivity.class);
                                    if ("1".equals(detailmsg.executor_type + "")) {
                                        intent.putExtra("operate", true);
                                    }
                                    intent.putExtra("title", detailmsg.name);
                                    intent.putExtra("com_acceptance_task_id", com_acceptance_task_id + "");
                                    startActivityForResult(intent, UPDATE_DATA);
                                });
                            }

                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 因为数据要根据是否提交切换状态,所以获取到网络数据之后,判断是否保存过的要显示,必须在获取数据之后
     */
    protected void addsaveDB() {
        // 记录从服务器获取的图片和视频的数量
        initNetPictureSize = pictureFileList.size();
        initNetShipinSize = shipinFileList.size();

        // This must run after parseData. The sizes above then count only server items, before any
        // draft items are appended below. onRight1Click compares against those sizes.
        try {
            // 先查询数据,如果拿到了,就展示,如果没拿到,就不展示
            JungongYnashouDetail jungongYnashouDetail = dbUtils.findFirst(Selector.from(JungongYnashouDetail.class)
                    .where("userTaskId", "=", com_acceptance_task_user_id + local_user_id));
            if (jungongYnashouDetail != null) {
                isDatabaseAllreadyExsit = true;

                edt_task_result.setText(jungongYnashouDetail.getTaskResult());
                // 取出图片路径数组,展示到图片栏中
                String picturePathList = jungongYnashouDetail.picturePath;
                String shiPinPath = jungongYnashouDetail.shipinPath;
                // Draft paths are stored as "a,b," with a trailing comma. String.split drops
                // trailing empty strings, so no empty path reaches the loop.
                String[] imgPath = picturePathList.split(",");
                String[] shiPinPathList = shiPinPath.split(",");
                // 将图片添加到列表上
                if (imgPath != null && imgPath.length > 0) {
                    for (String path : imgPath) {
                        // A draft path is restored only if its file still exists on the device.
                        if (Util.isFilePathExist(path)) {
                            CompletionUserTaskDetailInfo.Msg.MobileMimes mmMobileMimes = new CompletionUserTaskDetailInfo.Msg.MobileMimes();
                            mmMobileMimes.setMime(path);
                            addPictureImageView(mmMobileMimes);
                        }
                    }
                }

                if (shiPinPathList != null && shiPinPathList.length > 0) {
                    for (String path : shiPinPathList) {
                        if (Util.isFilePathExist(path)) {
                            CompletionUserTaskDetailInfo.Msg.MobileMimes mmMobileMimes = new CompletionUserTaskDetailInfo.Msg.MobileMimes();
                            mmMobileMimes.setMime(path);
                            addShipinImageView(mmMobileMimes);
                        }
                    }
                }
                // Copies only mime, type and id as a snapshot of the current lists. Later edits to
                // the live entries do not change these copies.
                for (CompletionUserTaskDetailInfo.Msg.MobileMimes mobileMimes : pictureFileList) {
                    CompletionUserTaskDetailInfo.Msg.MobileMimes mobileMimes2 = new CompletionUserTaskDetailInfo.Msg.MobileMimes();
                    mobileMimes2.setMime(mobileMimes.getMime());
                    mobileMimes2.setType(mobileMimes.getType());
                    mobileMimes2.setCom_acceptance_task_user_mime_id(mobileMimes.getCom_acceptance_task_user_mime_id());
                    pictureInitFileList.add(mobileMimes2);
                }

                for (CompletionUserTaskDetailInfo.Msg.MobileMimes mobileMimes : shipinFileList) {
                    CompletionUserTaskDetailInfo.Msg.MobileMimes mobileMimes2 = new CompletionUserTaskDetailInfo.Msg.MobileMimes();
                    mobileMimes2.setMime(mobileMimes.getMime());
                    mobileMimes2.setType(mobileMimes.getType());
                    mobileMimes2.setCom_acceptance_task_user_mime_id(mobileMimes.getCom_acceptance_task_user_mime_id());
                    shipinInitFileList.add(mobileMimes2);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化数据库、图片工具和添加按钮的大小
     */
    private void initData() {
        context = this;
        dbUtils = DbUtils.create(this);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);//res/drawable目录下
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        // 设置图片大小
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        iv_add_pic.setLayoutParams(param);
        iv_add_video.setLayoutParams(param);

        // fetchIntent may have replaced oldCopyFileIds with a null intent extra, so every list is
        // made non-null before use.
        if (oldCopyFileIds == null) {
            oldCopyFileIds = new ArrayList<>();
        }
        if (oldCopyNoFileIds == null) {
            oldCopyNoFileIds = new ArrayList<>();
        }
        if (newCopyFileIds == null) {
            newCopyFileIds = new ArrayList<>();
        }
        if (newCopyNoFileIds == null) {
            newCopyNoFileIds = new ArrayList<>();
        }
    }

    /**
     * 为控件添加监听
     */
    private void bindListener() {
        iv_start_copy.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        iv_add_pic.setOnClickListener(this);
        iv_add_video.setOnClickListener(this);
        btn_reject.setOnClickListener(this);
        btn_reject_agree.setOnClickListener(this);
        tv_reply_image.setOnClickListener(this);
        tv_reply_video.setOnClickListener(this);
        tv_reply_voice.setOnClickListener(this);
        tv_reply_document.setOnClickListener(this);
        tv_reply_pdf.setOnClickListener(this);
        tv_reply_exc.setOnClickListener(this);
        tv_reply_cad.setOnClickListener(this);
        iv_select_task_copy_des.setOnClickListener(this);
        // Both popups reset the window alpha to 1.0 on dismiss, undoing the dimming applied when
        // they are shown.
        pw_reject.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getWindow().setAttributes(attributes);
            }
        });
        pw_submit.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getWindow().setAttributes(attributes);
            }
        });
        tv_copy.setOnClickListener(this);
    }

    /**
     * 解析数据
     */
    protected void parseData() {

        setBaseTitle(detailmsg.name.trim());
        setRight2Text("通知");
        tv_commit_task_name.setText(detailmsg.name);
        tv_building_num_choose.setText(detailmsg.projects);
        tv_distribution_person.setText(detailmsg.assign_name);
        // leader_name

        leaderName = detailmsg.getLeaders().get(0).getLeader_name();

        // Every name is followed by a comma, for example "A,B,". The buffer is a field, so a
        // second parseData call would append to the earlier names.
        for (int i = 0; i <= detailmsg.getPatronns().size() - 1; i++) {
            patronnName.append(detailmsg.getPatronns().get(i).getPatronn_name() + ",");
        }
        tv_main_responsibility_person.setText(leaderName);
        tv_sec_responsibility_person.setText(patronnName.toString());
        edt_task_result.setText(detailmsg.getResult());
        executor_type = detailmsg.executor_type;

        edt_note.setEnabled(false);
        edt_note.setText(detailmsg.getDesc());
        // Copy mode hides submit, reject and add buttons and shows "确认拷贝" and the description
        // checkbox. For statuses 1 and 2 the date shown is finish_time, not plan_end_time.
        if (is_copy == 1) {
            if (detailmsg.getStatus() == 1 || detailmsg.getStatus() == 2) {
                time = detailmsg.getFinish_time();
                tv_time_desc.setText("预计完成时间");
            } else if (detailmsg.getStatus() == 4) {
                time = detailmsg.getRepeat_time();
                tv_time_desc.setText("驳回时间");
            }
            iv_start_copy.setVisibility(View.GONE);
            btn_submit.setVisibility(View.GONE);
            ll_reject.setVisibility(View.GONE);
            tv_copy.setVisibility(View.VISIBLE);
            tv_copy.setText("确认拷贝");
            tv_copy.setEnabled(true);
            tv_copy.setClickable(true);
            iv_add_pic.setVisibility(View.INVISIBLE);
            iv_add_video.setVisibility(View.INVISIBLE);
            iv_select_task_copy_des.setVisibility(View.VISIBLE);
        } else {
            // Status 1, 2 and 4 are editable: draft button, add buttons and submit. Status 3 shows
            // a finished date and status 5 a confirmed date. Only executor_type 1 may start a
            // copy.
            if (detailmsg.getStatus() == 1) {

                setRight1Text("暂存");
                time = detailmsg.getPlan_end_time();
                tv_time_desc.setText("预计完成时间");
                if (executor_type == 1) {
                    iv_start_copy.setVisibility(View.VISIBLE);
                } else {
                    iv_start_copy.setVisibility(View.GONE);
                }
                iv_add_pic.setVisibility(View.VISIBLE);
                iv_add_video.setVisibility(View.VISIBLE);
                ll_reject.setVisibility(View.GONE);
                btn_submit.setVisibility(View.VISIBLE);
                btn_submit.setClickable(true);
                edt_task_result.setEnabled(true);
                tv_reject_reason_desc.setVisibility(View.GONE);
                edt_reject_reason_main.setVisibility(View.GONE);

            } else if (detailmsg.getStatus() == 2) {
                setRight1Text("暂存");
                iv_add_pic.setVisibility(View.VISIBLE);
                iv_add_video.setVisibility(View.VISIBLE);
                ll_reject.setVisibility(View.GONE);
                btn_submit.setVisibility(View.VISIBLE);
                btn_submit.setClickable(true);
                edt_task_result.setEnabled(true);
                if (executor_type == 1) {
                    iv_start_copy.setVisibility(View.VISIBLE);
                } else {

                    iv_start_copy.setVisibility(View.GONE);
                }
                tv_reject_reason_desc.setVisibility(View.GONE);
                edt_reject_reason_main.setVisibility(View.GONE);
                time = detailmsg.getPlan_end_time();
                tv_time_desc.setText("预计完成时间");

            } else if (detailmsg.getStatus() == 3) {
                btn_submit.setText("已完成");
                time = detailmsg.getFinish_time();
                tv_time_desc.setText("完成时间");
            } else if (detailmsg.getStatus() == 4) {

                setRight1Text("暂存");
                if (executor_type == 1) {
                    iv_start_copy.setVisibility(View.VISIBLE);
                } else {
                    iv_start_copy.setVisibility(View.GONE);
                }
                iv_add_pic.setVisibility(View.VISIBLE);
                iv_add_video.setVisibility(View.VISIBLE);
                ll_reject.setVisibility(View.GONE);
                btn_submit.setVisibility(View.VISIBLE);
                btn_submit.setClickable(true);
                edt_task_result.setEnabled(true);
                tv_reject_reason_desc.setVisibility(View.GONE);
                edt_reject_reason_main.setVisibility(View.GONE);
                time = detailmsg.getRepeat_time();
                tv_time_desc.setText("驳回时间");

            } else if (detailmsg.getStatus() == 5) {
                btn_submit.setText("已确认");
                time = detailmsg.getConfirm_time();
                tv_time_desc.setText("确认时间");
            }
        }

        // time stays null for a status that none of the branches above matches, and then no date
        // is shown.
        if (time != null) {
            tv_expand_time.setText(TimeTools.parseTimeYmd(time));
        }
        if (detailmsg.getReject_reason() != null) {

            edt_reject_reason_main.setText(detailmsg.getReject_reason());
        }
        for (int i = 0; i < detailmsg.getMobileMimes().size(); i++) {
            if (is_copy == 0) {
                if (1 == detailmsg.getMobileMimes().get(i).getIs_copy()) {
                    oldCopyFileIds.add(detailmsg.getMobileMimes().get(i).getCom_acceptance_task_user_mime_id());
                }
            } else if (is_copy == 1) {
                if ("0".equals(detailmsg.getMobileMimes().get(i).getIs_copy() + "")) {
                    oldCopyNoFileIds.add(detailmsg.getMobileMimes().get(i).getCom_acceptance_task_user_mime_id());
                    detailmsg.getMobileMimes().get(i).isSelect = false;
                    UtilLog.e("tag", "没有拷贝" + detailmsg.getMobileMimes().get(i).getMime());

                } else {
                    oldCopyFileIds.add(detailmsg.getMobileMimes().get(i).getCom_acceptance_task_user_mime_id());
                    detailmsg.getMobileMimes().get(i).isSelect = true;
                    UtilLog.e("tag", "已经拷贝" + detailmsg.getMobileMimes().get(i).getMime());

                }
            }

            // Only type 1 (pictures) and type 2 (videos) go into the strips. Other mobile mimes
            // are not shown here.
            if (detailmsg.getMobileMimes().get(i).getType() == 1) {
                addPictureImageView(detailmsg.getMobileMimes().get(i));
            } else if (detailmsg.getMobileMimes().get(i).getType() == 2) {
                addShipinImageView(detailmsg.getMobileMimes().get(i));
            }
        }

        // Each reply button is shown only when at least one reply file of its type exists.
        if (detailmsg.getPCmimes() != null && detailmsg.getPCmimes().size() > 0) {
            // 遍历文件,分类显示回复
            for (int i = 0; i < detailmsg.getPCmimes().size(); i++) {
                CompletionUserTaskDetailInfo.Msg.PCmimes pCmimes = detailmsg.getPCmimes().get(i);
                int type = pCmimes.getType();
                if (type == 1) { // 图片
                    tv_reply_image.setVisibility(View.VISIBLE);
                } else if (type == 2) { // 视频
                    tv_reply_video.setVisibility(View.VISIBLE);
                } else if (type == 3) { // 语音
                    tv_reply_voice.setVisibility(View.VISIBLE);
                } else if (type == 4) { // 文档
                    tv_reply_document.setVisibility(View.VISIBLE);
                } else if (type == 5) { // PDF
                    tv_reply_pdf.setVisibility(View.VISIBLE);
                } else if (type == 9) { // Excle
                    tv_reply_exc.setVisibility(View.VISIBLE);
                } else if (type == 6) { // CAD
                    tv_reply_cad.setVisibility(View.VISIBLE);
                }
            }

        }
        addFiles(files);
    }

    /**
     * Appends a video to shipinFileList and to ll_video, tagging the view with its list index.
     */
    private void addShipinImageView(final CompletionUserTaskDetailInfo.Msg.MobileMimes file) {
        shipinFileList.add(file);
        View view = LayoutInflater.from(TaskUserDetailsActivity.this).inflate(R.layout.base_item_file_des, null);// 抽取文件布局
        ImageView iv_base_item_file_des = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        ImageView iv_isupload_base_item_file_des = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
        TextView tv_des_base_item_file_des = (TextView) view.findViewById(R.id.tv_des_base_item_file_des);
        ImageView iv_select_base_item_file_des = (ImageView) view
                .findViewById(R.id.iv_select_base_item_file_des);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = Util.dip2px(context, 10);
        iv_base_item_file_des.setImageResource(R.drawable.luxiang_suoluetu);//res/drawable目录下
        if (!StringUtil.isNullOrEmpty(file.mime)) {
            if (file.mime.startsWith("http")) {
                iv_isupload_base_item_file_des.setVisibility(View.VISIBLE);
            } else {
                iv_isupload_base_item_file_des.setVisibility(View.GONE);
            }
        } else {
            iv_isupload_base_item_file_des.setVisibility(View.GONE);
        }
        ll_video.addView(view, layoutParams);

        tv_des_base_item_file_des.setVisibility(View.GONE);
        // 判断滚动条自动滚到末尾
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_video.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        // The tag is the video's index in shipinFileList. The click and delete handlers use it to
        // look up the path.
        view.setTag(shipinFileList.size() - 1);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 播放视频
                int tag = (int) v.getTag();
                String path = shipinFileList.get(tag).getMime();
                // Server videos open in an external player. Local files play in
                // PlayLocalVideoActivity.
                if (path.startsWith("http")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String type = "video/*";
                    Uri uri = Uri.parse(path);
                    intent.setDataAndType(uri, type);
                    Util.openSanfangIntent(context, intent);
                } else {

                    Intent intent = new Intent(TaskUserDetailsActivity.this, PlayLocalVideoActivity.class);
                    intent.putExtra("url", path);
                    startActivity(intent);

                }

            }
        });
        // Videos can be deleted only while the status is 1, 2 or 4. status comes from the server
        // once getData has run.
        if (status != null) {
            int parseInt = Integer.parseInt(status);
            if (parseInt == 1 || parseInt == 2 || parseInt == 4) {

                view.setOnLongClickListener(new View.OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                Util.showDialog(context, "是否删除？", "是", "否", new DialogButtonOnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        int tag = (int) v.getTag();
                                        // 视频要删除的话,还有判断是网络还是本地,如果是网络,还得记录一下
                                        String path = shipinFileList.get(tag).getMime();
                                        if (path.startsWith("http")) {
                                            ll_video.removeViewAt(tag);
                                            // As with pictures, only server videos are recorded
                                            // for deletion. Local ones are simply dropped.
                                            delFiles.add(shipinFileList.get(tag).getCom_acceptance_task_user_mime_id());
                                            shipinFileList.remove(tag);
                                        } else {
                                            ll_video.removeViewAt(tag);
                                            shipinFileList.remove(tag);
                                        }
                                        for (int i = 0; i < ll_video.getChildCount(); i++) {
                                            View chileView = ll_video.getChildAt(i);
                                            chileView.setTag(i);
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
        }
        if (is_copy == 1) {
            iv_select_base_item_file_des.setVisibility(View.VISIBLE);
            // The initial tick comes from the server's is_copy value rather than isSelect.
            if ("1".equals(file.is_copy + "")) {
                iv_select_base_item_file_des.setImageResource(R.drawable.checked);
            } else {
                iv_select_base_item_file_des.setImageResource(R.drawable.uncheck);
            }
            // Same toggle rules as the picture strip, so both strips write into the same
            // newCopyFileIds and newCopyNoFileIds lists.
            iv_select_base_item_file_des.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (int) view.getTag();
                    file.isSelect = !file.isSelect;
                    if (file.isSelect) {
                        iv_select_base_item_file_des.setImageResource(R.drawable.checked);
                        if (oldCopyFileIds.contains(file.getCom_acceptance_task_user_mime_id())) {
                            // Boxed so remove(Object) runs rather than remove(int index).
                            newCopyNoFileIds.remove(Integer.valueOf(file.getCom_acceptance_task_user_mime_id()));
                            UtilLog.e("tag", "旧有-增加");
                        } else {
                            newCopyFileIds.add(file.getCom_acceptance_task_user_mime_id());
                        }
                    } else {
                        iv_select_base_item_file_des.setImageResource(R.drawable.uncheck);
                        if (oldCopyNoFileIds.contains(file.getCom_acceptance_task_user_mime_id())) {
                            // Same boxing rule: this removes by value.
                            newCopyFileIds.remove(Integer.valueOf(file.getCom_acceptance_task_user_mime_id()));
                            UtilLog.e("tag", "新曾删除");
                        } else {
                            newCopyNoFileIds.add(file.getCom_acceptance_task_user_mime_id());
                            UtilLog.e("tag", "删除-增加");
                        }
                    }
                }
            });
        } else {
            iv_select_base_item_file_des.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        Intent intent = new Intent(activity, ExtralNoticeListShowActivity.class);
        ZGTZSearchActivity.TypeSearch mTypeSearch = new ZGTZSearchActivity.TypeSearch();
        mTypeSearch.typeList.add(3);
        mTypeSearch.task_id = "" + com_acceptance_task_id;
        mTypeSearch.showSearch = 2;
        // The notice title embeds the task name from the loaded detail, so this needs getData to
        // have succeeded first.
        mTypeSearch.inform_title = "(竣工验收任务)" + CompletionUserTaskDetailInfo.msg.name + "竣工验收不合格";
        intent.putExtra("mTypeSearch", mTypeSearch);
        startActivity(intent);
    }

    /**
     * 获取跳转过来的intent
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        com_acceptance_task_id = intent.getIntExtra("com_acceptance_task_id", 0);
        com_acceptance_task_user_id = intent.getIntExtra("com_acceptance_task_user_id", 0);
        status = intent.getStringExtra("status");
        is_copy = intent.getIntExtra("is_copy", 0);
        from = intent.getIntExtra("from", 0);
        project_group_id = intent.getStringExtra("project_group_id");
        token = SpUtils.getInstance(context).get("token", null);
        // This is null when the caller passes no oldCopyFileIds. initData replaces it with an
        // empty list.
        oldCopyFileIds = (List<Integer>) intent.getSerializableExtra("oldCopyFileIds");
        local_user_id = SpUtils.getInstance(context).get("user_id", null);
    }

    /**
     * 绑定控件的id
     */
    private void bindView() {
        tv_building_num_choose = (TextView) findViewById(R.id.tv_building_num_choose);
        tv_commit_task_name = (TextView) findViewById(R.id.tv_commit_task_name);
        tv_distribution_person = (TextView) findViewById(R.id.tv_distribution_person);
        tv_sec_responsibility_person = (TextView) findViewById(R.id.tv_sec_responsibility_person);
        tv_main_responsibility_person = (TextView) findViewById(R.id.tv_main_responsibility_person);
        tv_expand_time = (TextView) findViewById(R.id.tv_expand_time);
        edt_task_result = (EditText) findViewById(R.id.edt_task_result);
        edt_note = (EditText) findViewById(R.id.edt_note);
        iv_start_copy = (ImageView) findViewById(R.id.iv_start_copy);
        ll_file = (LinearLayout) findViewById(R.id.ll_file);
        iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);
        hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
        ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
        iv_add_video = (ImageView) findViewById(R.id.iv_add_video);
        hsv_video = (HorizontalScrollView) findViewById(R.id.hsv_video);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_time_desc = (TextView) findViewById(R.id.tv_time_desc);
        rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);
        ll_reject = (LinearLayout) findViewById(R.id.ll_reject);
        btn_reject = (Button) findViewById(R.id.btn_reject);
        btn_reject_agree = (Button) findViewById(R.id.btn_reject_agree);
        ll_all_view = (LinearLayout) findViewById(R.id.ll_all_view);
        pw_reject = new PopupWindow(context);
        pw_submit = new PopupWindow(context);
        tv_reply_image = (TextView) findViewById(R.id.tv_reply_image);
        tv_reply_video = (TextView) findViewById(R.id.tv_reply_video);
        tv_reply_voice = (TextView) findViewById(R.id.tv_reply_voice);
        tv_reply_document = (TextView) findViewById(R.id.tv_reply_document);
        tv_reply_pdf = (TextView) findViewById(R.id.tv_reply_pdf);
        tv_reply_exc = (TextView) findViewById(R.id.tv_reply_exc);
        tv_reply_cad = (TextView) findViewById(R.id.tv_reply_cad);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        iv_select_task_copy_des = (ImageView) findViewById(R.id.iv_select_task_copy_des);
        tv_reject_reason_desc = (TextView) findViewById(R.id.tv_reject_reason_desc);
        edt_reject_reason_main = (EditText) findViewById(R.id.edt_reject_reason_main);
        ll_about_plan = (LinearLayout) findViewById(R.id.ll_about_plan);
        mcb_guanlian_floor = (MyCheckBox) findViewById(R.id.mcb_guanlian_floor);
        tv_plan_about = (TextView) findViewById(R.id.tv_plan_about);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Counts are compared with initNetPictureSize and initNetShipinSize, which addsaveDB
        // recorded before any draft items were added.
        if (pictureFileList.size() == initNetPictureSize && shipinFileList.size() == initNetShipinSize
                && edt_task_result.getText().toString() == detailmsg.getResult()) {// 如果图片数量一致,并且内容也没有改变,就啥也没改
            ToastUtils.shortgmsg(context, "当前没有暂存的内容");
        } else {
            // 数据有变化的时候,保存数据到数据库,下次展示
            saveDataToDatabase();
            ToastUtils.shortgmsg(context, "暂存成功");
        }
    }

    /**
     * 将数据暂存到数据库,下次使用
     */
    private void saveDataToDatabase() {
        // Writes the current local picks and result text under the same key that addsaveDB reads
        // and performTask deletes.
        isZancun = true;
        JungongYnashouDetail jungongYnashouDetail = new JungongYnashouDetail();
        jungongYnashouDetail.setUserTaskId(com_acceptance_task_user_id + local_user_id);
        for (CompletionUserTaskDetailInfo.Msg.MobileMimes mobileMimes : pictureFileList) {
            String path = mobileMimes.getMime();
            // Only local paths are stored in the draft. Server files come back from getData on the
            // next visit. Videos are taken from both the server-item list and the picker list.
            if (!path.startsWith("http")) {
                jungongYnashouDetail.picturePath = jungongYnashouDetail.picturePath + path + ",";
            }
        }
        for (CompletionUserTaskDetailInfo.Msg.MobileMimes mobileMimes : shipinFileList) {
            String path = mobileMimes.getMime();
            if (!path.startsWith("http")) {
                jungongYnashouDetail.shipinPath = jungongYnashouDetail.shipinPath + path + ",";
            }
        }
        for (LocalMedia mobileMimes : shipinList) {
            String path = mobileMimes.getPath();
            if (!path.startsWith("http")) {
                jungongYnashouDetail.shipinPath = jungongYnashouDetail.shipinPath + path + ",";
            }
        }
        if (!edt_task_result.getText().toString().isEmpty()) {
            jungongYnashouDetail.taskResult = edt_task_result.getText().toString();
        }
        try {
            JungongYnashouDetail savedDetail = dbUtils.findFirst(Selector.from(JungongYnashouDetail.class)
                    .where("userTaskId", "=", com_acceptance_task_user_id + local_user_id));
            // There is one draft row per key, so an existing row is updated in place and a new one
            // is saved only when none exists yet.
            if (savedDetail != null) {
                dbUtils.update(jungongYnashouDetail,
                        WhereBuilder.b("userTaskId", "=", com_acceptance_task_user_id + local_user_id));
            } else {
                dbUtils.save(jungongYnashouDetail);
            }
        } catch (DbException e1) {
            e1.printStackTrace();
            UtilLog.e("tag", "---数据库操作失败" + e1.toString());
        }

    }

    private void ShowImagePicker() {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO);
    }

    /**
     * The flag picks the source: "mine" reads MobileMimes, "reply" reads PCmimes and anything else
     * reads RepeatMimes. getUrl uses the same filter, so names and urls line up index by index.
     */
    private ArrayList<String> getName(int type, String flag) {
        ArrayList<String> nameList = new ArrayList<String>();
        if (flag.equals("mine")) {
            for (int i = 0; i < detailmsg.getMobileMimes().size(); i++) {
                if (detailmsg.getMobileMimes().get(i).getType() == type) {
                    nameList.add(detailmsg.getMobileMimes().get(i).getName());
                }
            }

        } else if (flag.equals("reply")) {
            for (int i = 0; i < detailmsg.getPCmimes().size(); i++) {
                if (detailmsg.getPCmimes().get(i).getType() == type) {
                    nameList.add(detailmsg.getPCmimes().get(i).getName());
                }
            }
        } else {
            for (int i = 0; i < detailmsg.getRepeatMimes().size(); i++) {
                if (detailmsg.getRepeatMimes().get(i).getType() == type) {
                    nameList.add(detailmsg.getRepeatMimes().get(i).getName());
                }
            }
        }
        return nameList;
    }

    /**
     * Pairs with getName: same flag and type filter, so element i is the url of the name at
     * element i.
     */
    private ArrayList<String> getUrl(int type, String flag) {
        ArrayList<String> filelist = new ArrayList<String>();
        if (flag.equals("mine")) {
            for (int i = 0; i < detailmsg.getMobileMimes().size(); i++) {
                if (detailmsg.getMobileMimes().get(i).getType() == type) {
                    filelist.add(detailmsg.getMobileMimes().get(i).getMime());
                }
            }

        } else if (flag.equals("reply")) {
            for (int i = 0; i < detailmsg.getPCmimes().size(); i++) {
                if (detailmsg.getPCmimes().get(i).getType() == type) {
                    filelist.add(detailmsg.getPCmimes().get(i).getMime());
                }
            }
        } else {
            for (int i = 0; i < detailmsg.getRepeatMimes().size(); i++) {
                if (detailmsg.getRepeatMimes().get(i).getType() == type) {
                    filelist.add(detailmsg.getRepeatMimes().get(i).getMime());
                }
            }
        }
        return filelist;
    }

}
