package com.mellania.ejianli.base.details.mypager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.GetMeInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the signed-in user's avatar, nickname, phone and sex from the getMe request, and lets the
 * user change nickname and avatar. A successful change sets RESULT_OK so the caller can refresh
 * its own copy.
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView civ_user_pic;
    private TextView tv_user_name;
    private TextView tv_sex;

    /**
     * Activity request codes for album pick and camera capture; onActivityResult dispatches on
     * them, so they must stay distinct.
     */
    private static final int TO_XIANGCE = 11;
    private static final int TO_ZHAOXIANGJI = 13;
    private RelativeLayout rl_user_pic;
    private TextView tv_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are found before listeners attach to them, and initDatas reads the
        // token before getData sends it in the Authorization header.
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_personal_info);
        this.context = this;
        initView();
        initDatas();
        bindListener();
        getData();
    }

    private void initDatas() {
        token = SpUtils.getInstance(context).getString("token", null);
        SpUtils.getInstance(context).getString("userlevel", null);
        setBaseTitle("个人信息");
    }

    private void bindListener() {
        civ_user_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewer gets a one-item list opened at index 0; info is only assigned once
                // getData has succeeded.
                ArrayList<String> currentUrls = new ArrayList();
                currentUrls.add(info.getMsg().getUser().getUser_pic());
                Util.openBigPicActivity(context, currentUrls, 0);
            }
        });
        rl_user_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowImagePicker();
            }
        });
        tv_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showUpdateName();
            }
        });

    }

    /**
     * The custom layout is set on the window after show(), so it replaces the dialog's own content
     * and the findViewById lookups below must follow it.
     */
    private void showUpdateName() {
        AlertDialog dlg = new AlertDialog.Builder(context).create();
        EditText view = new EditText(context);
        dlg.setView(view);
        dlg.show();
        dlg.setCanceledOnTouchOutside(false);
        Display hd = ((WindowManager) context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dialog width is the screen width less 100dp, about 50dp each side; at density 3 on a
        // 1080px screen that is 1080 - 300 = 780px.
        lp.width = hd.getWidth() - Util.dip2px(context, 100);
        dlg.getWindow().setAttributes(lp);
        window.setContentView(R.layout.base_dialog_edit);

        TextView tv_title = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);
        EditText et = (EditText) window.findViewById(R.id.et_base_dialog_edit);
        TextView tv_left_bt = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
        TextView tv_right_bt = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);

        et.setMinLines(2);
        et.setHint("请输入...");
        tv_title.setText("修改昵称");
        tv_left_bt.setText("取消");
        tv_right_bt.setText("确定");
        tv_left_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        tv_right_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the check, so a blank or whitespace-only nickname only
                // shows a toast and the user must reopen it. The trimmed text is what gets sent.
                dlg.dismiss();
                if (TextUtils.isEmpty(et.getText().toString().trim())){
                    ToastUtils.show("请输入昵称");
                    return;
                }
                updateNameNet(et.getText().toString().trim());
            }
        });

    }

    /**
     * Posts {"name": name} as a UTF-8 JSON body with the token header. On errcode 200 it updates
     * the label, caches user_name and returns RESULT_OK with the launching intent; any other code
     * shows the generic network toast. The progress dialog is dismissed before the response is
     * parsed, so unparseable JSON is only logged.
     */
    private void updateNameNet(final String name) {
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        SpUtils.getInstance(context).getString("user_id", null);
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.name, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show("网络访问失败，请检查网络连接");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "连接成功" + responseInfo.result.toString());
                dialog.dismiss();
                JSONObject ob = null;
                try {
                    UtilLog.e("tag",responseInfo.result);
                    ob = new JSONObject(responseInfo.result);
                    String errcode = ob.getString("errcode");
                    int i = Integer.parseInt(errcode);
                    if (i == 200) {
                        tv_user_name.setText(name);
                        SpUtils.getInstance(PersonInfoActivity.this.context).save("user_name",name);
                        setResult(RESULT_OK, getIntent());
                    } else {
                        ToastUtils.show("网络访问失败，请检查网络连接");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        rl_user_pic = (RelativeLayout) findViewById(R.id.rl_user_pic);
        civ_user_pic = (CircleImageView) findViewById(R.id.civ_user_pic);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
    }

    // 更换头像
    private void ShowImagePicker() {
        Util.showDialog(context, "选择图片方式？", "相册", "拍照", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtils.applyReadWritePermission(PersonInfoActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*"); // 开启Pictures画面Type设定为image
                    startActivityForResult(intent, TO_XIANGCE);

                }
            }
        }, new DialogButtonOnClickListener() {

            @Override
            public void onClick(View v) {
                if (PermissionUtils.applyCameraPermission(PersonInfoActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                    // Capture only starts while external storage is mounted; otherwise a long
                    // toast asks for the SD card.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) { // 如果返回码是可以用的
            switch (requestCode) {
                case TO_XIANGCE:
                    String cameraPath = AlbumUtils.getAlbumPath(data, context);
                    File file = cameraPath == null ? null : new File(cameraPath);
                    if (file == null || !file.exists()) {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "当前文件不存在或者无效");
                        return;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at half width and height, a quarter of the pixels: a 4000x3000 image
                    // becomes 2000x1500. Only the preview is downsampled; the upload sends the
                    // original file.
                    options.inSampleSize = 2; // 载入大图时用到的,inSampleSize表示缩略图大小为原始图片大小的几分之1
                    if (cameraPath != null) {
                        // The upload starts before the local preview is set, and the preview is
                        // shown whatever the upload's outcome.
                        changeUserPic(cameraPath);
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(cameraPath, options);
                    civ_user_pic.setImageBitmap(bitmap);
                    break;
                case TO_ZHAOXIANGJI:
                    String photoPath = AlbumUtils.getPhoto(data, context);
                    BitmapFactory.Options optionszhao = new BitmapFactory.Options();
                    optionszhao.inSampleSize = 2; // 载入大图时用到的,inSampleSize表示缩略图大小为原始图片大小的几分之1
                    changeUserPic(photoPath);
                    civ_user_pic.setImageBitmap(BitmapFactory.decodeFile(photoPath, optionszhao));
                    break;
            }
        }
    }

    /**
     * 更换用户头像
     *
     * @param cameraPath
     */
    private void changeUserPic(final String cameraPath) {
        try {
            String token = SpUtils.getInstance(getApplicationContext()).getString("token", null);
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", token); // 添加头信息
            params.addBodyParameter("head", new File(cameraPath));
            utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateHead, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        JSONObject jo = new JSONObject(responseInfo.result);
                        String errcode = jo.getString("errcode");
                        String msg = jo.getString("msg");
                        if ("200".equals(errcode)) {
                            setResult(RESULT_OK);
                            ToastUtils.show("修改成功");
                        } else {
                            ToastUtils.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    UtilLog.e("tag", "上传不成功");
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "上传不成功");

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 用户基本信息查询
     *
     **/
    private void getData() {
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String user_id = SpUtils.getInstance(context).getString("user_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("user_id", user_id);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMe, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "网络访问失败，请检查网络连接");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "连接成功" + responseInfo.result.toString());
                loadSuccess();
                JSONObject ob = null;
                try {
                    ob = new JSONObject(responseInfo.result);
                    String errcode = ob.getString("errcode");
                    int i = Integer.parseInt(errcode);
                    if (i == 200) {//请求成功
                        String result = responseInfo.result;
                        UtilLog.e("tag", result);
                        Gson gson = new Gson();
                        info = gson.fromJson(result, GetMeInfo.class);
                        initPage();
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "网络访问失败，请检查网络连接");
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private GetMeInfo info;
    String token;

    /**
     * BitmapUtils shows the default avatar while loading and on failure; a remote load is only
     * started when user_pic is non-null.
     */
    private void initPage() {
        BitmapUtils utils = new BitmapUtils(context);
        utils.configDefaultLoadingImage(R.drawable.employee_avatar1);
        utils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
        if (info.getMsg().getUser().getUser_pic() != null) {
            utils.display(civ_user_pic, info.getMsg().getUser().getUser_pic());
        }
        if(info!=null){
            if(info.getMsg().getUser().getLoginid()!=null){
               tv_phone.setText(info.getMsg().getUser().getLoginid());
            }
        }

        tv_user_name.setText(info.getMsg().getUser().getName());
        // Only "1" shows male; any other value, including null, shows female.
        if ("1".equals(info.getMsg().getUser().getSex())) {
            tv_sex.setText("男");
        } else {
            tv_sex.setText("女");
        }
    }

    @Override
    public void onClick(View v) {

    }

    public class UserPic implements Serializable {
        public String user_pic;

    }
}
