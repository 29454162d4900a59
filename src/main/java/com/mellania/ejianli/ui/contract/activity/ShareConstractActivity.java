package com.mellania.ejianli.ui.contract.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.UserInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.ContractsDetailMainActivity;
import com.mellania.ejianli.ui.contract.entity.PostEntity;
import com.mellania.ejianli.ui.contract.entity.ShareBean;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareConstractActivity extends BaseActivity {
    private ImageView iv_back_main;
    private TextView tv_title;
    private TextView tv_share;
    private LinearLayout ll_share;
    private TextView tv_title_share;
    private ImageView iv_type;
    private TextView tv_content_id;
    private TextView tv_content_type;
    private TextView tv_content_time;
    private EditText et_describe_share;
    private RelativeLayout ll_project_title;
    private ShareBean shareBean;
    ArrayList<Integer> user_ids;
    private String contract_id;
    private String from_name;
    private String user_pic;
    private UserInfo userinfo;
    private Dialog shareDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_share_contract, 0, 0);
        ViewUtils.inject(this, this);
        initUserData();
        initView();
        initClick();
    }

    private void initUserData() {
        // user_ids and shareBean must be in the intent. Both are dereferenced without null checks
        // in the request and the send loops.
        user_ids = getIntent().getIntegerArrayListExtra("user_ids");
        String userInfo = SpUtils.getInstance(getApplicationContext()).getString("userinfo", null);
        userinfo = JsonUtils.ToGson(userInfo, UserInfo.class);
        // A "userinfo" JSON must already be stored in preferences, because the sender name and
        // avatar come from it.
        from_name = userinfo.getMsg().getUser().getName();
        user_pic = userinfo.getMsg().getUser().getUser_pic();
        shareBean = (ShareBean) getIntent().getSerializableExtra("shareBean");
        contract_id = shareBean.contract_id;
    }


    private void initClick() {
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog progressDialog = Util.createProgressDialog(context, "正在分享...");
                Util.showDialog(progressDialog, context);
                shareDialog = progressDialog;
                RequestParams pp = new RequestParams();
                Map<String, Object> map = new HashMap<>();
                map.put("contract_id", contract_id);
                map.put("received_user_ids", user_ids);
                ObjectMapper objectMapper = new ObjectMapper();
                String json = null;
                try {
                    // For contract "12" and users [5, 7] this gives
                    // {"contract_id":"12","received_user_ids":[5,7]}. If serialization throws, the
                    // request is still sent, but without a body.
                    json = objectMapper.writeValueAsString(map);
                    pp.setBodyEntity(new StringEntity(json, "UTF-8"));
                    pp.setHeader("Accept", "application/json");
                    pp.setHeader("Content-Type", "application/json");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ContractNet.INSTANCE.shareHt(pp, new MyCallBack<PostEntity>() {
                    @Override
                    public void onMySucess(PostEntity addContractEntity) {
                        // With an empty description each recipient gets only the snapshot image.
                        // Otherwise the text goes first, and the image follows from the text's
                        // success callback. If the text fails, that recipient gets no image.
                        if (TextUtils.isEmpty(et_describe_share.getText())) {
                            for (int i = 0; i < user_ids.size(); i++) {
                                shareImage(user_ids.get(i), i);
                            }
                        } else {
                            for (int i = 0; i < user_ids.size(); i++) {
                                shareText(et_describe_share.getText().toString(), user_ids.get(i), i);
                            }

                        }

                    }

                    @Override
                    public void onMyFail(HttpException e, String msg) {
                        // The progress dialog is dismissed only on failure. On success it stays up
                        // until the activity finishes.
                        progressDialog.dismiss();
                        ToastUtils.shortgmsg(context, msg);
                    }
                }, context);

            }
        });

    }

    private void shareText(String s, Integer id, int e) {
        //文字
        EMMessage message = EMMessage.createTxtSendMessage(s, id + "");
        //如果是群聊，设置chattype，默认是单聊
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // The image is chained here, so the text always arrives before the card image. The
                // index is passed through, so the last-recipient check still works.
                shareImage(id, e);
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {

                UtilLog.e("tag", "合同分享文字失败" + s.toString() + "--" + i);
                onShareFailed(e);

            }
        });
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private void shareImage(Integer id, int s) {
        // This snapshots the on-screen card, so ll_share must already be laid out with a non-zero
        // size. The click can only happen after layout.
        Bitmap bmp = createBirmap(ll_share);
        // The current-millis file name gives each snapshot its own PNG. Earlier files are not
        // deleted.
        String filePath = savebitmap(System.currentTimeMillis() + "", bmp);
        // 图片路径，第二个参数是，发送原图还是缩略图
        EMMessage message = EMMessage.createImageSendMessage(filePath, true, id + "");
        //如果是群聊需要设置 chattype，默认是单聊
        JSONObject object = new JSONObject();
        try {
            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
            object.put("car_type", 24);
            object.put("car_id", shareBean.id);
            object.put("car_title", shareBean.name);
            object.put("car_group_id", project_group_id);
            object.put("car_content", shareBean.name + "分享");
            object.put("car_navBarTitle", "合同分享");
            object.put("car_mime", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The card metadata and sender name and avatar ride on the image message as attributes.
        // The receiving side reads them from there, not from the image.
        message.setAttribute("car_rtf", object);
        message.setAttribute("from_name", from_name);
        message.setAttribute("user_pic", user_pic);
        final int index = s;

        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Only the callback whose index equals the last recipient's index opens the
                // contract detail screen and closes this one. Success callbacks for earlier
                // recipients do nothing.
                if (s == user_ids.size() - 1) {
                    context.startActivity(new Intent(context, ContractsDetailMainActivity.class));
                    ToastUtils.shortgmsg(context, "分享成功");
                    // The status callback can arrive off the main thread, so finish() is posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {

                UtilLog.e("tag", "合同IMG分享失败" + s.toString() + "--" + i);
                onShareFailed(index);

            }
        });
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }


    private void onShareFailed(int index) {
        if (index != user_ids.size() - 1) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareDialog.dismiss();
                ToastUtils.shortgmsg(context, "分享失败");
            }
        });
    }

    private void initView() {
        ll_project_title = (RelativeLayout) findViewById(R.id.ll_project_title);
        iv_back_main = (ImageView) findViewById(R.id.iv_back_main);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_share = (TextView) findViewById(R.id.tv_share);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        tv_title_share = (TextView) findViewById(R.id.tv_title_share);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        tv_content_id = (TextView) findViewById(R.id.tv_content_id);
        tv_content_type = (TextView) findViewById(R.id.tv_content_type);
        tv_content_time = (TextView) findViewById(R.id.tv_content_time);
        et_describe_share = (EditText) findViewById(R.id.et_describe_share);
        tv_title_share.setText("合同名称：" + shareBean.name);
        tv_content_id.setText("合同编号：" + shareBean.number);
        tv_content_type.setText("合同类别：" + shareBean.type);
        tv_content_time.setText("签约时间：" + shareBean.time);
    }

    private Bitmap createBirmap(View v) {
        // ARGB_8888 uses 4 bytes per pixel. A 1080x600 card is about 2.6 MB per snapshot, and one
        // snapshot is taken per recipient.
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.draw(c);
        return bmp;
    }

    private String savebitmap(String name, Bitmap bmp) {

        File file = new File(UtilVar.FILE_PARENT_PATH + "/" + name + ".png");
        File file2 = new File(file.getParentFile().getAbsolutePath());
        if (!file2.exists()) {
            file2.mkdirs();
        }

        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when writing failed, and the image message is then built from
        // that path.
        return file.getPath();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
