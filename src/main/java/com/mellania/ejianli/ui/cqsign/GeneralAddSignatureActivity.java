/*
 * Adds a personal practice seal or replaces the image of an existing one. When started with a
 * "seal" extra, the form is filled from that bean, the name is locked and the stored image is
 * shown. Otherwise the user picks an image or a file through a popup whose result returns in
 * onActivityResult and sets pathUp. Submitting first passes BeiJingSign's level-two password
 * check; sumbit() then validates the input and upSign() sends the file as a multipart POST with
 * the stored token. An errcode of "200" finishes the activity with RESULT_OK.
 */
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
import com.mellania.ejianli.utils.BeiJingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.FileChooseUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralAddSignatureActivity extends BaseActivity {
    /**
     * Request codes passed to the picker popup; onActivityResult switches on them to tell a
     * photo-picker result from a file-chooser result.
     */
    public static final int PICK_PHOTO = 9527;
    public static final int TO_PICK_FUJIAN = 196;
    private ImageView iv;

    private EditText etName;


    /**
     * Holds either the remote seal_mime URL of an existing seal or a local file path chosen by the
     * user. sumbit() uses the "http" prefix to tell them apart.
     */
    private String pathUp;
    private LinearLayout ll_main;
    /**
     * Non-null means edit mode: the request goes to updateGeneralSeal with ca_seal_id instead of
     * creating a seal.
     */
    private GetSealsBean.MsgBean.SealsBean mSealsBean;
    private TextView tvSumbit;
    private ImageView iv_show;
    private TextView tv_up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activiry_general_add_sign);
        setBaseTitle("新增个人执业章");
        fetchIntent();
        bindViews();
        setData();
        tvSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeiJingSign.INSTANCE.checkLevelTwoPassword(activity, new BeiJingSign.CheckLevelTwoPasswordBack() {
                    @Override
                    public void backState(int state) {
                        // Only state 1 proceeds to sumbit(); any other state leaves the form
                        // untouched.
                        if (state == 1) {
                            sumbit();
                        }
                    }
                });
            }
        });

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.showPopSelectPhotoOrFileOne(context, ll_main, PICK_PHOTO, TO_PICK_FUJIAN);

            }
        });
        tv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showPopSelectPhotoOrFileOne(context, ll_main, PICK_PHOTO, TO_PICK_FUJIAN);
            }
        });
        iv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-screen viewer with a one-item list, so startIndex 0 always points
                // at pathUp.
                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle bundle = new Bundle();
                ArrayList<String> strings = new ArrayList<String>();
                strings.add(pathUp);
                bundle.putSerializable("imgPath", strings);
                // 2、把要显示的图片的索引通过bundle,传过去
                bundle.putInt("startIndex", 0);
                UtilLog.e("tag", "点击的位置" + 0);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    private void setData() {

        if (mSealsBean != null) {
            pathUp = mSealsBean.seal_mime;
            etName.setText(mSealsBean.seal_name);
            Glide.with(context).load(mSealsBean.seal_mime).error(R.drawable.ease_default_image).into(iv_show);
            tv_up.setVisibility(View.VISIBLE);
            iv_show.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            // The name is locked in edit mode because the update request sends only ca_seal_id and
            // the file, never seal_name.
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
        //1判断
        if (TextUtils.isEmpty(etName.getText())) {
            ToastUtils.centermsg(activity, "请输入签章名称");
            return;
        }
        if (TextUtils.isEmpty(pathUp)) {
            ToastUtils.centermsg(activity, "请添加签章");
            return;
        }
        // A remote path means no new image was picked, and only a local file can be uploaded, so
        // editing without choosing a new image stops here.
        if (pathUp.startsWith("http")) {
            ToastUtils.centermsg(activity, "印章未修改");
            return;

        }

        //2发送网络请求
        upSign();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The views are switched before requestCode is checked, so even an unknown request
            // code hides the add button.
            iv.setVisibility(View.GONE);
            tv_up.setVisibility(View.VISIBLE);
            switch (requestCode) {
                case PICK_PHOTO:
                    // The picker returns a list, and only its first entry is kept, replacing any
                    // earlier choice.
                    ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("picker_result");

                    // 覆盖原来的图片，只保留一张图片
                    String s1 = stringArrayListExtra.get(0);
                    pathUp = stringArrayListExtra.get(0);

                    File file1 = new File(s1);
                    iv_show.setVisibility(View.VISIBLE);
                    Glide.with(context).load(file1).into(iv_show);

                    break;
                case TO_PICK_FUJIAN:
                    Uri uri = data.getData();
                    String chooseFileResultPath =
                            FileChooseUtil.getInstance(activity).getChooseFileResultPath(uri);
                    pathUp = chooseFileResultPath;
                    // If Util.PngSizeIsLimit rejects the file, pathUp is cleared so sumbit() asks
                    // for a seal again. Any previously shown preview stays visible.
                    if (Util.PngSizeIsLimit(chooseFileResultPath)) {
                        File file = new File(chooseFileResultPath);
                        iv_show.setVisibility(View.VISIBLE);
                        Glide.with(context).load(file).error(R.drawable.ic_photo_loading).into(iv_show);
                    } else {
                        pathUp = null;
                    }


                    break;
                default:
                    break;
            }


        }
    }


    private void upSign() {


        // Defaults to null when no token is stored, and that value is what goes into the
        // Authorization header.
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils stringHttpUtils = new HttpUtils();
        RequestParams xutilParams = new RequestParams();
        xutilParams.addHeader("Authorization", token);
        // sumbit() has already ensured pathUp is a non-empty path that does not start with "http".
        xutilParams.addBodyParameter("file", new File(pathUp));
        String url = null;
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        // Edit mode sends ca_seal_id to the update endpoint; add mode sends the typed seal_name to
        // the add endpoint. Both send the same file part.
        if (mSealsBean != null) {
            xutilParams.addBodyParameter("ca_seal_id", mSealsBean.ca_seal_id);
            url = ConstantUtils.updateGeneralSeal;

        } else {
            xutilParams.addBodyParameter("seal_name", etName.getText().toString());
            url = ConstantUtils.addGeneralUserSeals;

        }
        dialog.show();
        HttpHandler httpHandler = stringHttpUtils.send(HttpRequest.HttpMethod.POST, url, xutilParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.i("addGeneralUserSeals", s.toString());
                dialog.dismiss();
                // The failure toast is skipped when Util.haveChongQingProject returns true; the
                // dialog is dismissed either way.
                if (!Util.haveChongQingProject(context)) {
                    ToastUtils.imgmsg(context, "上传失败", false);
                }


            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.i("addGeneralUserSeals", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    // Both keys are read before errcode is checked, so a response without msg goes
                    // to the catch block and neither toast appears.
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "上传成功", true);
                        // Setting RESULT_OK lets the caller know a seal was added or updated; no
                        // data Intent is returned.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, msg + "", false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
        addXUtilThread(httpHandler);

    }


}
