package com.mellania.ejianli.ui.jlhl.rubbishmanage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.RubbishDetailBean;
import com.mellania.ejianli.bean.RubbishTypeBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.VoiceRecordUtils;
import com.prironor.photopicker.PhotoPickerActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form for creating or editing a garbage record: type, weight, remark, optional project, and
 * attached photos, voice clips and videos. Media already on the server is shown by URL and is
 * never uploaded again. Only local files are sent, and removed server media is reported through
 * mime_ids.
 */
public class DealRubbishActivity extends BaseActivity {

    private static final int PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;
    private static final int REQUEST_CODE = 3;
    private List<String> photoPaths = new ArrayList<>();
    private List<String> videoPaths = new ArrayList<>();
    private List<String> voicePaths = new ArrayList<>();
    /**
     * Holds the garbage_mime_id values of server media the user deleted on this screen. It is sent
     * only for an existing record, as List.toString(), so ids 12 and 15 go out as "[12, 15]".
     */
    private List<Integer> mime_ids = new ArrayList<>();
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private String token, project_group_id,project_id;
    private View view_top;
    private ImageView iv_back;
    private TextView tv_title;
    private EditText edit_weight, edit_content;

    /**
     * 照片内容
     */
    private TextView tv_photo;
    private LinearLayout ll_photo_list;
    private ImageView iv_take_photo;
    /**
     * 录音内容
     */
    private TextView tv_voice;
    private LinearLayout ll_voice_list;
    private ImageView iv_take_voice;
    private Dialog luyinDialog;
    private VoiceRecordUtils voiceRecordUtils;
    private TextView tv_yuyin_time;
    private Handler timeHandler = new Handler();
    private int luyinTime = 0;
    private String luyinFileName;

    /**
     * 录像内容
     */
    private TextView tv_video;
    private LinearLayout ll_video_list;
    private ImageView iv_take_video;
    private TextView tv_reserve, tv_submit, tv_project_name;
    private List<RubbishTypeBean.TypeBean> typeBeanList;
    private GridView grid_view;
    private FaultTypeAdapter faultTypeAdapter;
    /**
     * garbage_type_id is the selected grid item and stays empty until the user taps one or a
     * loaded record supplies it. garbage_id is set only when the server returns an existing
     * record.
     */
    private String garbage_type_id, garbage_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_deal_rubbish, R.id.ll_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        // Order matters here. The type list loads first, and getData runs only from its success
        // callback, so faultTypeAdapter exists by the time setUpdateData calls
        // notifyDataSetChanged.
        fetchIntent();
        bindViews();
        setListener();
        setData();
        getTypeData();
    }

    /**
     * Loads the record to edit. An error still ends the loading state, so the form stays usable,
     * and a result without garbage leaves the form blank.
     */
    private void getData() {
        addXUtilThread(RubbishModel.getGarbageEditor(context, new OnRequestListener<RubbishDetailBean>() {
            @Override
            public void onSuccess(RubbishDetailBean result) {
                loadSuccess();
                setUpdateData(result);
            }

            @Override
            public void onTimeOut(String msg) {

            }

            @Override
            public void onError(String msg) {
                loadSuccess();
            }
        }));
    }

    private void getTypeData() {
        loadStart();
        addXUtilThread(RubbishModel.getGarbageTypes(context, new OnRequestListener<RubbishTypeBean>() {
            @Override
            public void onSuccess(RubbishTypeBean result) {
                // An empty or missing type list shows the no-data state and skips loading the
                // record, since no type could be selected.
                if (result.types != null && result.types.size() > 0) {

                    typeBeanList = result.types;
                    faultTypeAdapter = new FaultTypeAdapter();
                    grid_view.setAdapter(faultTypeAdapter);
                    ScrollviewAndListViewUtils.setGridViewHeightBasedOnChildren(grid_view);
                    getData();
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onTimeOut(String msg) {

            }

            @Override
            public void onError(String msg) {
                loadNonet();
            }
        }));
    }

    /**
     * Fills the form from a server record. Server media paths start with "http" and are drawn only
     * as views. They are not put into the path lists, so submit never uploads them again.
     */
    private void setUpdateData(RubbishDetailBean result) {
        if (result != null && result.garbage != null) {
            garbage_id = result.garbage.garbage_id;
            garbage_type_id = result.garbage.garbage_type_id;
            // Redraws the grid so the record's type shows as selected.
            faultTypeAdapter.notifyDataSetChanged();
            edit_weight.setText(result.garbage.weight);
            edit_content.setText(result.garbage.remark);
            // A record without a project keeps whatever project_id is already set.
            if (!TextUtils.isEmpty(result.garbage.project_id)) {
                project_id =  result.garbage.project_id;
                tv_project_name.setText(result.garbage.project_name);
            }
            // The three lists are cleared only when the record has media. Type "1" is drawn as a
            // photo, "2" as a video and "3" as a voice clip.
            if (result.garbage.mimes != null && result.garbage.mimes.size() > 0) {
                ll_photo_list.removeAllViews();
                ll_voice_list.removeAllViews();
                ll_video_list.removeAllViews();
                for (int i = 0; i < result.garbage.mimes.size(); i++) {
                    if ("1".equals(result.garbage.mimes.get(i).type)) {
                        addPicToList(result.garbage.mimes.get(i).mime, result.garbage.mimes.get(i).garbage_mime_id);
                    } else if ("3".equals(result.garbage.mimes.get(i).type)) {
                        addVoiceImageView(result.garbage.mimes.get(i).mime, result.garbage.mimes.get(i).garbage_mime_id);
                    } else if ("2".equals(result.garbage.mimes.get(i).type)) {
                        addVideoImageView(result.garbage.mimes.get(i).mime, result.garbage.mimes.get(i).garbage_mime_id);
                    }
                }
            }
        }
    }


    /**
     * Nothing is read from the Intent here. Both values come from SpUtils and default to an empty
     * string.
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
    }

    @Override
    protected void onDestroy() {
        // Dismissing runs the dismiss listener, which ends the recorder and stops the timer.
        if (luyinDialog != null && luyinDialog.isShowing()) {
            luyinDialog.dismiss();
        }
        timeHandler.removeCallbacks(timeRunnable);
        super.onDestroy();
    }

    /**
     * Ticks once a second while recording. It shows luyinTime, reschedules itself, then counts up,
     * so the first run shows 00:00:00 and the run at n seconds shows n. Callers remove pending
     * callbacks before posting so that only one chain runs; two chains would count twice per
     * second.
     */
    private Runnable timeRunnable = new Runnable() {

        @Override
        public void run() {
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };

    /**
     * 控件绑定
     */
    private void bindViews() {

        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 只有在5.0以上的手机上设置半透明状态栏，view_top才显示
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        edit_weight = (EditText) findViewById(R.id.edit_weight);
        edit_content = (EditText) findViewById(R.id.edit_content);
        /**照片内容*/
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);

        /**录音内容*/
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        ll_voice_list = (LinearLayout) findViewById(R.id.ll_voice_list);
        iv_take_voice = (ImageView) findViewById(R.id.iv_take_voice);

        /**录像内容*/
        tv_video = (TextView) findViewById(R.id.tv_video);
        ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);
        iv_take_video = (ImageView) findViewById(R.id.iv_take_video);
        tv_reserve = (TextView) findViewById(R.id.tv_reserve);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        grid_view = (GridView) findViewById(R.id.grid_view);
    }


    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        iv_take_voice.setOnClickListener(this);
        iv_take_video.setOnClickListener(this);
        tv_project_name.setOnClickListener(this);
        tv_reserve.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // Tapping a type makes it the selection, and the adapter highlights the item whose id
        // equals garbage_type_id.
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                garbage_type_id = typeBeanList.get(position).garbage_type_id;
                faultTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_take_photo://照相相册
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);// 是否显示照相机
                intent.putExtra("select_mode", 1);// 选择模式
                // The cap of 9 applies to one picker launch. Results are appended to the photos
                // already in the list.
                intent.putExtra("max_num",9);
                this.startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.iv_take_video://选择或拍摄视频
                Util.showDialog(context, "选择视频方式", "视频", "拍摄", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowVideoPicker();
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent_toVideo = new Intent(context, BaseVideoRecordActivity.class);
                        startActivityForResult(intent_toVideo, TO_SHIPIN);
                    }
                });
                break;
            case R.id.iv_take_voice:
                // The recording dialog opens only when both the record-audio check
                // and the read/write check return true.
                if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO)) {
                    if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                        luyinDialog.show();
                    }
                }
                break;
            case R.id.tv_project_name:
                Intent intent1 = new Intent(context, ProjectFloorSelectActivity.class);
                intent1.putExtra("isExistProject", false);
                // The result returns in onActivityResult under REQUEST_CODE, carrying the chosen
                // project's "name" and "id".
                startActivityForResult(intent1, REQUEST_CODE);
                break;
            // Both buttons require a type and a non-blank weight. tv_reserve submits with status
            // "0" and tv_submit with status "1".
            case R.id.tv_reserve:
                if (TextUtils.isEmpty(garbage_type_id)) {
                    ToastUtils.shortgmsg(context, "请选择垃圾类型！");
                    return;
                }
                if (TextUtils.isEmpty(edit_weight.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入重量！");
                    return;
                }
                submit("0");
                break;
            case R.id.tv_submit:
                if (TextUtils.isEmpty(garbage_type_id)) {
                    ToastUtils.shortgmsg(context, "请选择垃圾类型！");
                    return;
                }
                if (TextUtils.isEmpty(edit_weight.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入重量！");
                    return;
                }
                submit("1");
                break;
        }
    }

    /**
     * Sends the form as one multipart request to ConstantUtils.garbageAdd, with local files under
     * the field name "addFiles" and the token as the raw Authorization header. An errcode of "200"
     * closes the screen. Any other errcode shows the server's msg and leaves the form as it is.
     */
    private void submit(String status) {
        Map<String, String> map = new HashMap<>();
        map.put("garbage_type_id", garbage_type_id);
        map.put("project_group_id", project_group_id);
        map.put("status", status);
        map.put("weight", edit_weight.getText().toString().trim());
        // When no project was chosen, project_id is left out rather than sent empty.
        if (!TextUtils.isEmpty(project_id))
            map.put("project_id", project_id);
        map.put("remark", "" + edit_content.getText().toString().trim());
        // garbage_id and mime_ids are sent together, and only for an existing record. A new record
        // never sends mime_ids.
        if (!TextUtils.isEmpty(garbage_id)) {
            map.put("garbage_id", garbage_id);
            map.put("mime_ids", mime_ids.toString());
        }

        // Paths starting with "http" are server media already attached to the record, so only
        // local paths become upload files.
        List<File> allFiles = new ArrayList<>();
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                if (!photoPaths.get(i).startsWith("http")) {
                    allFiles.add(new File(photoPaths.get(i)));
                }
            }

        }
        if (voicePaths != null && voicePaths.size() > 0) {
            for (int i = 0; i < voicePaths.size(); i++) {
                if (!voicePaths.get(i).startsWith("http")) {
                    allFiles.add(new File(voicePaths.get(i)));
                }
            }

        }
        if (videoPaths != null && videoPaths.size() > 0) {
            for (int i = 0; i < videoPaths.size(); i++) {
                if (!videoPaths.get(i).startsWith("http")) {
                    allFiles.add(new File(videoPaths.get(i)));
                }
            }
        }
        UtilLog.e("tag", allFiles.size() + "allFiles.size()");
        // Both the error and success listeners dismiss this dialog, the success listener before it
        // parses the response.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        // A new Volley queue is created for each submit.
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(
                ConstantUtils.garbageAdd,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        dialog.dismiss();
                        UtilLog.e("TAG", volleyError + "");
                    }
                },

                new Response.Listener() {
                    @Override
                    public void onResponse(Object s) {
                        Log.e("tag", "返回的结果" + s);
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            if ("200".equals(errcode)) {
                                ToastUtils.imgmsg(context, "提交成功", true);
                                finish();
                            } else {
                                ToastUtils.imgmsg(context, msg + "", false);
                            }
                        } catch (Exception e) {

                        }
                    }

                },
                "addFiles",
                allFiles, map) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        mQueue.add(multipartRequest);
        addVolleyThread(multipartRequest);

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes the lists or the project; any other result code is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    ArrayList<String> picture_result = data.getStringArrayListExtra("picker_result");
                    for (int i = 0; i < picture_result.size(); i++) {
                        photoPaths.add(picture_result.get(i));
                        addPicToList(picture_result.get(i), "");
                    }
                    break;
                case TO_SHIPIN:
                    String videopath = data.getStringExtra("filePath");
                    videoPaths.add(videopath);
                    addVideoImageView(videopath, "");
                    break;
                case REQUEST_CODE:
                    String name = data.getStringExtra("name");
                    project_id = data.getStringExtra("id");
                    tv_project_name.setText(name);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Adds one photo thumbnail. An empty garbage_mime_id marks a local file. A non-empty one marks
     * server media, and that id is recorded in mime_ids when the user deletes it.
     */
    private void addPicToList(final String path, final String garbage_mime_id) {
        View childview = LayoutInflater.from(this).inflate(
                R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) childview
                .findViewById(R.id.iv_task_content);

        LayoutParams params = new LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        // This tag is provisional. The loop after addView renumbers every child so that each tag
        // equals its position.
        childview.setTag(ll_photo_list.getChildCount() - 1);
        iv_task_content.setScaleType(ScaleType.FIT_XY);//填充控件
        // URLs go through Uri.parse with the loading image as fallback. Local paths load directly
        // with the placeholder as fallback.
        if (path.startsWith("http")) {
            Glide.with(context)
                    .load(Uri.parse(path))
                    .error(R.drawable.ic_photo_loading)
                    .into(iv_task_content);
        } else {
            Glide.with(this)
                    .load(path)
                    .error(R.drawable.ic_placeholder)
                    .into(iv_task_content);
        }
        childview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", path);
                startActivity(intent);
            }
        });


        childview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(path)) {
                                photoPaths.remove(i);
                            }
                        }
                        // Only server media has an id. Local files are just dropped from the path
                        // list.
                        if (!TextUtils.isEmpty(garbage_mime_id)) {
                            mime_ids.add(Integer.parseInt(garbage_mime_id));
                        }
                        // The tag is the view's current position, which is why every insertion and
                        // removal renumbers the tags. For example, with tags 0, 1 and 2, deleting
                        // the view tagged 1 leaves two views renumbered 0 and 1.
                        int index = (int) childview.getTag();
                        ll_photo_list.removeViewAt(index);
                        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                            ll_photo_list.getChildAt(i).setTag(i);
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

        ll_photo_list.addView(childview, params);
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }

    }

    /**
     * Uses the same layout and tag scheme as addPicToList, with a fixed voice thumbnail instead of
     * the image.
     */
    private void addVoiceImageView(final String path, final String garbage_mime_id) {
        View childview = LayoutInflater.from(this).inflate(
                R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) childview
                .findViewById(R.id.iv_task_content);

        LayoutParams params = new LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        childview.setTag(ll_voice_list.getChildCount() - 1);
        iv_task_content.setScaleType(ScaleType.FIT_XY);//填充控件
        iv_task_content.setBackgroundResource(R.drawable.luyin_suoluetu);

        childview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(path)) {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (path.startsWith("http")) {
                    intent.setDataAndType(Uri.parse(path)
                            , "audio/MP3");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setDataAndType(
                                FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider",
                                        new File(path)), "audio/MP3");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(path)), "audio/MP3");
                    }
                }
                Util.openSanfangIntent(context, intent);
            }
        });

        childview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int i = 0; i < voicePaths.size(); i++) {
                            if (voicePaths.get(i).equals(path)) {
                                voicePaths.remove(i);
                            }
                        }
                        if (!TextUtils.isEmpty(garbage_mime_id)) {
                            mime_ids.add(Integer.parseInt(garbage_mime_id));
                        }
                        int index = (int) childview.getTag();
                        ll_voice_list.removeViewAt(index);
                        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
                            ll_voice_list.getChildAt(i).setTag(i);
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

        ll_voice_list.addView(childview, params);
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            ll_voice_list.getChildAt(i).setTag(i);
        }

    }

    /**
     * Uses the same layout and tag scheme as addPicToList, with a fixed video thumbnail. A blank
     * path shows a toast instead of opening a player.
     */
    private void addVideoImageView(final String path, final String garbage_mime_id) {
        View childview = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) childview.findViewById(R.id.iv_task_content);

        LayoutParams params = new LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        childview.setTag(ll_video_list.getChildCount() - 1);
        iv_task_content.setScaleType(ScaleType.FIT_XY);//填充控件
        iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);

        childview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!StringUtil.isNullOrEmpty(path)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (path.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(path), "video/*");
                    } else {
                        intent.setDataAndType(Uri.parse("file://" + path), "video/*");
                    }
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }


            }
        });

        childview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int i = 0; i < videoPaths.size(); i++) {
                            if (videoPaths.get(i).equals(path)) {
                                videoPaths.remove(i);
                            }
                        }
                        if (!TextUtils.isEmpty(garbage_mime_id)) {
                            mime_ids.add(Integer.parseInt(garbage_mime_id));
                        }
                        int index = (int) childview.getTag();
                        ll_video_list.removeViewAt(index);
                        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
                            ll_video_list.getChildAt(i).setTag(i);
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

        ll_video_list.addView(childview, params);
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            ll_video_list.getChildAt(i).setTag(i);
        }

    }

    /**
     * 选择视频
     *
     */
    private void ShowVideoPicker() {
        // Every selected item's path is appended to videoPaths and gets a thumbnail, so repeated
        // picks add to the list.
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2) // 图片or视频
                .setSelectMode(1)// 选择模式
                .setShowCamera(false)// 是否展示相机
                .setCompleteColor(Color.parseColor("#c00c0d")) // 已完成选中后的字体颜色
                .create();
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                for (int i = 0; i < resultList.size(); i++) {
                    videoPaths.add(resultList.get(i).getPath());
                    addVideoImageView(resultList.get(i).getPath(), "");
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia media) {

            }
        });

    }

    private void setData() {
        voiceRecordUtils = new VoiceRecordUtils();
        initLuyinDialog();
    }

    /**
     * Builds the recording dialog once. Its state lives in the text of tv_luyin_state: "开始录音"
     * means idle, "暂停录音" means recording and "继续录音" means paused. Changing these labels changes
     * the control flow of the click handler below.
     */
    private void initLuyinDialog() {
        luyinDialog = new Dialog(context, R.style.dialog_full);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_luyin, null);
        luyinDialog.setContentView(dialogView);
        tv_yuyin_time = (TextView) dialogView.findViewById(R.id.tv_yuyin_time);
        final ImageView iv_yuyin_play = (ImageView) dialogView.findViewById(R.id.iv_yuyin_play);
        final TextView tv_luyin_state = (TextView) dialogView.findViewById(R.id.tv_luyin_state);
        final LinearLayout ll_luyin_operate = (LinearLayout) dialogView.findViewById(R.id.ll_luyin_operate);
        final ImageView iv_luyin_point = (ImageView) dialogView.findViewById(R.id.iv_luyin_point);
        final TextView tv_luyin_restart = (TextView) dialogView.findViewById(R.id.tv_luyin_restart);
        final TextView tv_luyin_finish = (TextView) dialogView.findViewById(R.id.tv_luyin_finish);

        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");
        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any label other than the first two is treated as paused and resumes recording.
                String trim = tv_luyin_state.getText().toString();
                if ("开始录音".equals(trim)) {

                    long currentTimeMillis = System.currentTimeMillis();
                    // Each new take gets a file name from the current time in milliseconds, so
                    // separate takes don't share a name.
                    luyinFileName = currentTimeMillis + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // Removing callbacks first keeps a single timer chain even on repeated taps.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);

                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);

                } else if ("暂停录音".equals(trim)) {

                    // Stopping the timer freezes the shown time. luyinTime keeps its value, so
                    // continuing counts on from there.
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);

                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    // Finish is offered only while paused.
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);

                } else {

                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.continueRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);

                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);

                }

            }
        });
        // Restart discards the current take, prepares a new file name and returns the dialog to
        // idle without starting to record.
        tv_luyin_restart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                voiceRecordUtils.endRecord();

                luyinTime = 0;
                tv_yuyin_time.setText("00:00:00");
                timeHandler.removeCallbacks(timeRunnable);

                long currentTimeMillis = System.currentTimeMillis();
                luyinFileName = currentTimeMillis + ".mp3";
                voiceRecordUtils.initvoiceRecord(luyinFileName);

                tv_luyin_finish.setVisibility(View.INVISIBLE);
                tv_luyin_restart.setVisibility(View.INVISIBLE);
                iv_yuyin_play.setVisibility(View.INVISIBLE);
                iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
                tv_luyin_state.setText("开始录音");

            }
        });
        // Finish closes the dialog, then stops and converts the file off the main thread. The path
        // is added only when conversion returns true.
        tv_luyin_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                luyinDialog.dismiss();
                final Dialog dialog = Util.createProgressDialog(context, "添加中..");
                dialog.show();
                new AsyncTask<Void, Boolean, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return voiceRecordUtils.stopRecordingAndConvertFile();
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        dialog.dismiss();
                        if (result) {
                            voicePaths.add(voiceRecordUtils.getSaveAbsolutePath());
                            addVoiceImageView(voiceRecordUtils.getSaveAbsolutePath(), "");
                        } else {
                            ToastUtils.shortgmsg(context, "加载失败");
                        }

                    }
                }.execute();

            }
        });
        // Every close, whether by back press or by finish, ends the recorder and resets the timer
        // and the dialog to idle, so the next opening starts fresh.
        luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                voiceRecordUtils.endRecord();
                luyinTime = 0;
                timeHandler.removeCallbacks(timeRunnable);
                tv_yuyin_time.setText("00:00:00");
                tv_luyin_finish.setVisibility(View.INVISIBLE);
                tv_luyin_restart.setVisibility(View.INVISIBLE);
                iv_yuyin_play.setVisibility(View.INVISIBLE);
                iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
                tv_luyin_state.setText("开始录音");

            }
        });

    }

    /**
     * Grid of garbage types. The item whose garbage_type_id equals the selected one is drawn white
     * on red, and all others black on a gray border. Callers must call notifyDataSetChanged after
     * changing garbage_type_id.
     */
    private class FaultTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return typeBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return typeBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Rows are reused through ViewHolder. Styling is set on every bind because a recycled
            // row may still carry the other state.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_rubbish_type, null);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_msg);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_name.setTextSize(14);
            holder.tv_name.setText(typeBeanList.get(position).type_name);
            holder.tv_name.setGravity(Gravity.CENTER);
            if (typeBeanList.get(position).garbage_type_id.equals(garbage_type_id)) {
                holder.tv_name.setTextColor(getResources().getColor(R.color.white));
                holder.tv_name.setBackgroundResource(R.drawable.btn_red);
            } else {
                holder.tv_name.setTextColor(getResources().getColor(R.color.font_black));
                holder.tv_name.setBackgroundResource(R.drawable.btn_gray_border);
            }
            return view;
        }


    }

    static class ViewHolder {
        public TextView tv_name;
    }


}
