package com.mellania.ejianli.ui.cqsign;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.FileChooseUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a new personal seal, or, when a seal arrives in the "seal" extra, replaces that seal's
 * image while its name stays locked.
 */
public class NormalAddSignatureActivity extends BaseActivity {

    /**
     * Both request codes go to the picker popup and come back through onActivityResult, so they
     * must stay distinct from each other.
     */
    public static final int TO_PICK_FUJIAN = 196;
    public static final int PICK_PHOTO = 9527;
    private ImageView iv;
    private EditText etName;
    private TextView tvSumbit;
    private ImageView iv_show;
    private String pathUp;
    private GetSealsBean.MsgBean.SealsBean mSealsBean;
    private TextView tv_up;
    private LinearLayout ll_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activiry_general_add_sign);
        setBaseTitle("新增个人执业章");
        // fetchIntent must run before setData, which reads mSealsBean, and bindViews must run
        // before it too, because setData fills the views.
        fetchIntent();
        bindViews();
        setData();
        tvSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sumbit();
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showPopSelectPhotoOrFileOne(context, ll_main,PICK_PHOTO,TO_PICK_FUJIAN);
            }
        });
        tv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showPopSelectPhotoOrFileOne(context, ll_main,PICK_PHOTO,TO_PICK_FUJIAN);
            }
        });
        iv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle extras = new Bundle();
                List<String> photoPaths = new ArrayList<String>();
                photoPaths.add(pathUp);
                extras.putSerializable("imgPath", (Serializable) photoPaths);
                extras.putInt("startIndex", 0);
                UtilLog.e("tag", "点击的位置"+0);
                intent.putExtras(extras);
                context.startActivity(intent);
            }
        });
    }

    /**
     * In edit mode pathUp starts as the seal's remote address, so sumbit refuses to upload until a
     * local file replaces it.
     */
    private void setData() {
        if(mSealsBean!=null){
            pathUp = mSealsBean.seal_mime;
            etName.setText(mSealsBean.seal_name);
            Glide.with(context)
                    .load(mSealsBean.seal_mime)
                    .error(R.drawable.ease_default_image)
                    .into(iv_show);
            tv_up.setVisibility(View.VISIBLE);
            iv_show.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            etName.setFocusable(false);
        }
    }

    private void fetchIntent() {
        mSealsBean = (GetSealsBean.MsgBean.SealsBean) getIntent().getSerializableExtra("seal");
    }

    private void bindViews() {

        etName = (EditText) findViewById(R.id.et_name);
        tv_up = (TextView) findViewById(R.id.tv_up);
        iv_show = (ImageView) findViewById(R.id.iv_show);
        iv = (ImageView) findViewById(R.id.iv);
        tvSumbit = (TextView) findViewById(R.id.tv_submit);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
    }

    private void sumbit() {
        if (TextUtils.isEmpty(etName.getText())) {
            ToastUtils.centermsg(activity, "请输入签章名称");
        } else if (TextUtils.isEmpty(pathUp)) {
            ToastUtils.centermsg(activity, "请添加签章");
        }else if(pathUp.startsWith("http")){
            ToastUtils.centermsg(activity, "印章未修改");
        } else {
            upSign();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any successful pick hides the add placeholder, even if the chosen file is rejected
        // below.
        if (resultCode == RESULT_OK) {
            iv.setVisibility(View.GONE);
            tv_up.setVisibility(View.VISIBLE);

            switch (requestCode) {
                case PICK_PHOTO:
                    ArrayList<String> list = data.getStringArrayListExtra("picker_result");
                    // Only the first picked path is used.
                    String p1 = list.get(0);
                    pathUp = list.get(0);
                    File file = new File(p1);
                    iv_show.setVisibility(View.VISIBLE);
                    Glide.with(context).load(file).into(iv_show);
                    break;
                case TO_PICK_FUJIAN:
                    Uri uri = data.getData();
                    String chooseFileResultPath = FileChooseUtil.getInstance(activity).getChooseFileResultPath(uri);
                    pathUp = chooseFileResultPath;
                    // A file rejected by Util.PngSizeIsLimit clears pathUp, so sumbit asks for a
                    // seal again.
                    if(Util.PngSizeIsLimit(chooseFileResultPath)){
                        File   file1 = new File(chooseFileResultPath);
                        iv_show.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .load(file1)
                                .error(R.drawable.ic_photo_loading)
                                .into(iv_show);
                    }else{
                        pathUp=null;
                    }
                    break;
            }
        }

    }

    private void upSign() {
        String token = SpUtils.getInstance(context).get("token", null);

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("file", new File(pathUp));

        String url =null;
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");

        // An update sends seal_id and no name; a new seal sends seal_name instead. The endpoint
        // follows the same choice.
        if(mSealsBean!=null){
            params.addBodyParameter("seal_id",mSealsBean.seal_id);
            url = ConstantUtils.normalUpdateSeal;
        }else{
            params.addBodyParameter("seal_name",etName.getText().toString());
            url = ConstantUtils.normalAddUserSeals;
        }
        dialog.show();
        addXUtilThread(http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.i("addGeneralUserSeals", msg.toString());
                dialog.dismiss();
                // The failure toast is skipped when Util.haveChongQingProject returns true.
                if(!Util.haveChongQingProject(context)){
                    ToastUtils.imgmsg(context, "上传失败", false);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.i("addGeneralUserSeals", responseInfo.result.toString());
                dialog.dismiss();

                JSONObject object = null;
                try {
                    object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");


                    // errcode is compared as the string "200". On success RESULT_OK tells the
                    // caller that the seal list changed.
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "上传成功", true);
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        ToastUtils.imgmsg(context, msg + "", false);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }));
    }
}
