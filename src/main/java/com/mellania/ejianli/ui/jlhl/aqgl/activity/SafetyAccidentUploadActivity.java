package com.mellania.ejianli.ui.jlhl.aqgl.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.SwipeLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the attachments of one accident for one stage, uploads album or camera photos (optionally
 * marked first), and lets permitted users swipe to delete while the accident is open.
 */
public class SafetyAccidentUploadActivity extends BaseActivity {
    private static final int TO_XIANGCE = 0;
    private static final int TO_ZHAOXIANGJI = 1;
    private static final int TO_MARK_PIC = 2;// 进去标记图片界面的请求码
    private ListView lv;
    private TextView tv_paizhao;
    public String accidents_id;
    public String process_schedule;
    private RequstResult.AccidentDetails accidentDetails;
    /**
     * Set just before the camera starts and read back in onActivityResult, because with
     * EXTRA_OUTPUT the camera returns no data.
     */
    private String curentZhaoxianjiPicPath;
    private TextView tv_no_data;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            curentZhaoxianjiPicPath = savedInstanceState.getString("curentZhaoxianjiPicPath");
        }

        setViewTitleAndLoad(R.layout.activity_safety_accident_upload);
        // Must run before initDatas and getDatas, which read process_schedule and accidents_id.
        fetchIntent();// 获取上一个页面传递过来的数据
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("curentZhaoxianjiPicPath", curentZhaoxianjiPicPath);
    }

    /**
     * 获取上一个页面传递过来的数据
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        accidents_id = intent.getStringExtra("accidents_id");
        process_schedule = intent.getStringExtra("process_schedule");
    }

    private void bindViews() {
        tv_paizhao = (TextView) findViewById(R.id.tv_paizhao);
        lv = (ListView) findViewById(R.id.lv);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
    }

    private void initDatas() {
        // "1" is report and "2" is check; any other value, null included, is shown as handling.
        if ("1".equals(process_schedule)) {
            setBaseTitle("事故上报");
        } else if ("2".equals(process_schedule)) {
            setBaseTitle("事故检查");
        } else {
            setBaseTitle("事故处理");
        }

        // Defaults to "" so the equals calls in the adapter never run on null.
        userId = SpUtils.getInstance(context).getString("user_id", "");
    }

    private void bindListeners() {
        tv_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowImagePicker();
            }
        });
    }

    /**
     * 请求服务器
     */
    private void getDatas() {
        String token = SpUtils.getInstance(context).get("token", null);
        loadStart();
        // The empty hint stays hidden while loading and is shown again only after a successful
        // load with no files.
        tv_no_data.setVisibility(View.GONE);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Expiry 0 disables the cache, so the reload after an upload or delete shows the new list.
        utils.configCurrentHttpCacheExpiry(0);// 强制从网络获取数据

        params.addQueryStringParameter("accidents_id", accidents_id);
        params.addQueryStringParameter("process_schedule", process_schedule);

        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSafetyAcciDetails, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonobj = new JSONObject(responseInfo.result);
                    String errcode = jsonobj.getString("errcode");
                    // On success msg holds the payload JSON; otherwise it holds the error text
                    // shown to the user.
                    String msg = jsonobj.getString("msg");
                    UtilLog.e("tag", msg);

                    if (Integer.parseInt(errcode) == 200) {
                        loadSuccess();

                        RequstResult result = JsonUtils.ToGson(msg, RequstResult.class);
                        accidentDetails = result.acciDetails;
                        if (Util.isListNotNull(accidentDetails.mimes)) {
                            tv_no_data.setVisibility(View.GONE);
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        // The adapter is rebuilt on every load, so rows always reflect the latest
                        // accidentDetails.
                        lv.setAdapter(new MyAdapter(context, accidentDetails.mimes));

                        // Only status 1 allows new uploads; the same check gates swipe-to-delete
                        // in the adapter.
                        if (accidentDetails.status == 1) {
                            tv_paizhao.setVisibility(View.VISIBLE);
                        } else {
                            tv_paizhao.setVisibility(View.GONE);
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 需要重新加载数据的时候回调的方法
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    /**
     * 适配器
     */
    class MyAdapter extends BaseListAdapter<RequstResult.AccidentDetails.File> {

        public MyAdapter(Context context, List<RequstResult.AccidentDetails.File> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated each time because the returned view is the SwipeLayout
            // wrapper, not this layout.
            View v = inflater.inflate(R.layout.item_staff_train_file_list, null);
            ImageView iv = (ImageView) v.findViewById(R.id.iv);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
            final RequstResult.AccidentDetails.File file = list.get(position);

            tv_name.setText(file.name);

            // 判断时间是否为空
            if (StringUtil.isNullOrEmpty(file.insert_time)) {
                tv_time.setVisibility(View.GONE);
            } else {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(TimeTools.parseTimeYmd(file.insert_time));
            }

            // 7 and 8 share the html icon; any unknown code gets the generic file icon.
            if (file.type == 1) {// 图片
                iv.setImageResource(R.drawable.file_type_pic);
            } else if (file.type == 2) { // 视频
                iv.setImageResource(R.drawable.file_type_mp4);
            } else if (file.type == 3) {// 语音
                iv.setImageResource(R.drawable.file_type_mp3);
            } else if (file.type == 4) {// word
                iv.setImageResource(R.drawable.file_type_word);
            } else if (file.type == 5) { // pdf
                iv.setImageResource(R.drawable.file_type_pdf);
            } else if (file.type == 6) {// dwg
                iv.setImageResource(R.drawable.file_type_cad);
            } else if (file.type == 7) { // html
                iv.setImageResource(R.drawable.file_type_html);
            } else if (file.type == 8) {
                iv.setImageResource(R.drawable.file_type_html);
            } else if (file.type == 9) {// excel
                iv.setImageResource(R.drawable.file_type_exl);
            } else {
                iv.setImageResource(R.drawable.reference_file_pic);
            }

            SwipeLayout swipe = new SwipeLayout(context);
            View right = LayoutInflater.from(context).inflate(R.layout.item_cengorduan_right, null);
            TextView tv_modify_remark = (TextView) right.findViewById(R.id.tv_modify_remark);
            TextView tv_delete = (TextView) right.findViewById(R.id.tv_delete);
            tv_modify_remark.setVisibility(View.GONE);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent only from the confirm button; the cancel side has
                    // no listener.
                    Util.showDialog(context, "删除后不可恢复，是否确定?", "取消", "确定", null, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            requstDeleteFile(file.accidents_mime_id);
                        }
                    });
                }
            });
            swipe.setContentView(v);
            // Deletable only by the uploader of this file or the creator of the accident; userId
            // is on the left so a null id from the server cannot throw.
            if (userId.equals(file.insert_user_id) || userId.equals(accidentDetails.insert_user_id)) {
                if (accidentDetails.status == 1) {
                    // The delete pane is attached only when deleting is allowed, so other rows
                    // cannot swipe.
                    swipe.setRightView(right);
                    swipe.setCanSide(true);
                } else {
                    swipe.setCanSide(false);
                }
            } else {
                swipe.setCanSide(false);
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.openAllFile(context, file.mime, file.name);
                }
            });

            return swipe;
        }

        class ViewHolder {
            private ImageView iv;
            private TextView tv_name;
            private TextView tv_time;
        }
    }

    /**
     * 删除文件
     */
    private void requstDeleteFile(String accidents_mime_id) {
        String token = SpUtils.getInstance(context).get("token", null);

        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        // Timeout of 1,000,000 ms, about 16.7 minutes.
        HttpUtils utils = new HttpUtils(1000000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        // Delete and upload share the addSafetyAcciMimes endpoint; delete sends delete_files,
        // upload sends add_files.
        params.addQueryStringParameter("is_finish", "0");
        // Needs accidentDetails from a successful load; rows exist only after one.
        params.addQueryStringParameter("accidents_id", accidentDetails.accidents_id + "");// 事故主键

        List<String> deleteFiles = new ArrayList<>();
        deleteFiles.add(accidents_mime_id);
        // List.toString wraps the id in brackets: id "42" is sent as "[42]".
        params.addQueryStringParameter("delete_files", deleteFiles.toString());// 要删除的附件编码集合字符串
        params.addQueryStringParameter("process_schedule", process_schedule);// 所属阶段

        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addSafetyAcciMimes, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Dismissed first so the dialog closes even if parsing the reply throws.
                    dialog.dismiss();
                    JSONObject jsonobj = new JSONObject(responseInfo.result);
                    String errcode = jsonobj.getString("errcode");
                    String msg = jsonobj.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "删除成功");
                        // Reloading refreshes the list and the upload and delete permissions.
                        getDatas();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 上传事故附件
     *
     * @param path
     */
    private void requstAddFile(String path) {
        String token = SpUtils.getInstance(context).get("token", null);

        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        HttpUtils utils = new HttpUtils(1000000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        params.addQueryStringParameter("is_finish", "0");
        params.addQueryStringParameter("accidents_id", accidentDetails.accidents_id + "");// 事故主键
        // The file goes as a multipart body part while the other fields stay in the query string.
        params.addBodyParameter("add_files", new java.io.File(path));// 要上传的文件
        params.addQueryStringParameter("process_schedule", process_schedule);// 所属阶段

        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addSafetyAcciMimes, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject jsonobj = new JSONObject(responseInfo.result);
                    String errcode = jsonobj.getString("errcode");
                    String msg = jsonobj.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "上传成功");
                        getDatas();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 显示图片选择器
     */
    private void ShowImagePicker() {
        Util.showDialog(context, "选择图片方式？", "相册", "拍照", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when this returns true; otherwise nothing starts until the
                // user taps again.
                if (PermissionUtils.applyReadWritePermission(SafetyAccidentUploadActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, TO_XIANGCE);
                }
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtils.applyCameraPermission(SafetyAccidentUploadActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                    // The camera writes to external storage, so it must be mounted first.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                        java.io.File file = new java.io.File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // One file per shot, named by the current millis, for example
                        // DCIM/1_123456789.jpg.
                        curentZhaoxianjiPicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + "1_" + System.currentTimeMillis() + ".jpg";

                        final java.io.File file1 = new java.io.File(curentZhaoxianjiPicPath);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file1));
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file1));
                        }

                        startActivityForResult(intent, TO_ZHAOXIANGJI);

                    } else {
                        Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    /**
     * 拿到拍照的图片或者取到相册的图片
     * requestCode是 请求时候的码值
     * resultCode是 返回时候的码值
     * data 数据
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The album picker may return no data; nothing is uploaded then.
        if (requestCode == TO_XIANGCE && resultCode == Activity.RESULT_OK) {
            // data是拿到的数据
            if (data == null) {
                // 证明data是null的 什么都不用做了
                return;
            } else {
                String xiangceFilePath = AlbumUtils.getAlbumPath(data, context);
                // A path that resolves to no readable file is rejected before any dialog.
                if (!new java.io.File(xiangceFilePath).exists()) {
                    ToastUtils.shortgmsg(context, "当前文件不存在或者无效");
                    return;
                }
                // "否" uploads the picture as is; "是" opens the marker, whose result arrives as
                // TO_MARK_PIC.
                Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requstAddFile(xiangceFilePath);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BasePicMarkActivity.class);
                        intent.putExtra("path", xiangceFilePath);
                        startActivityForResult(intent, TO_MARK_PIC);
                    }
                });

                UtilLog.e("tag", "相册调用是否成功" + xiangceFilePath);
            }

        } else if (requestCode == TO_ZHAOXIANGJI && resultCode == Activity.RESULT_OK) {

            // 处理照相的逻辑
            // data 空
            // 去读取 文件
            java.io.File file = new java.io.File(curentZhaoxianjiPicPath);
            // No file means the shot was cancelled or not written, so nothing is uploaded.
            if (!file.exists()) {
                return;
            }
            ToastUtils.shortgmsg(context, "拍摄成功");

            try {
                // Uses the field rather than data, since the camera gives back no data.
                Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requstAddFile(curentZhaoxianjiPicPath);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 标记一下
                        Intent intent = new Intent(context, BasePicMarkActivity.class);
                        intent.putExtra("path", curentZhaoxianjiPicPath);
                        startActivityForResult(intent, TO_MARK_PIC);
                    }
                });

            } catch (Exception e) {
            }

        }
        // A separate if; the request codes differ, so at most one branch runs per result.
        if (TO_MARK_PIC == requestCode && resultCode == Activity.RESULT_OK) {
            // The marker is expected to return a non-empty picPathList; the first entry is the
            // marked image.
            List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
            String MarkerPicPath = picPathList.get(0);

            requstAddFile(MarkerPicPath);
        }
    }

    /**
     * 返回的是Json字符串
     */
    class RequstResult implements Serializable {
        /**
         * Field names must match the JSON keys exactly, since Gson fills them by name.
         */
        public AccidentDetails acciDetails;

        class AccidentDetails implements Serializable {
            public String accidents_id;
            public String title;
            public String des;
            public String insert_user_id;
            public String insert_time;
            public String update_time;
            public String update_user_id;
            public String insert_unit_id;
            public String insert_unit_name;
            public String insert_user_name;
            public String project_group_name;
            public String project_group_id;
            /**
             * 1 means attachments may still be added or deleted.
             */
            public int status;

            public List<File> mimes;

            public class File implements Serializable {
                public String accidents_mime_id;    //附件流水
                public String process_schedule;    //阶段
                public String insert_time;    //时间
                public String insert_user_id;    //人
                public String accidents_id;    //事故id
                public String mime;    //地址
                public String name;    //名称
                /**
                 * Icon code read by the adapter: 1 picture, 2 video, 3 audio, 4 word, 5 pdf, 6
                 * dwg, 7 and 8 html, 9 excel.
                 */
                public int type;
            }


        }


    }
}
