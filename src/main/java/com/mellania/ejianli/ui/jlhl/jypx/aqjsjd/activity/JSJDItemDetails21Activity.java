package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.jypx.JXPXNet;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.CauseRejectDialog;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.adapter.JSJDRAdapter;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.GetDisclosureEntity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.JDpeopleBean;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.ui.topupaward.entity.OkEntity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.FujianView;
import com.mellania.utils.ScrollViewWebView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSJDItemDetails21Activity extends BaseActivity {
    private ScrollViewWebView wv;
    private String safety_disclosure_id = "";
    private MyCallBack<GetDisclosureEntity> callBack;
    private MyGridView mgv_js;
    private List<GetDisclosureEntity.MsgBean.DisclosureBean.AcceptsBean> accepts;
    private JSJDRAdapter adapter_js;
    List<JDpeopleBean> datas_js = new ArrayList<>();
    private LinearLayout ll_main;
    private LinearLayout ll_sh;
    private CircleImageView civ_sh;
    private TextView tv_name_sh;
    private ImageView iv_sign_icon;
    private ImageView iv_sign;
    private Button bt_reject;
    private Button bt_pass;
    private MyCallBack<OkEntity> auditCallBack;
    // action of the audit request currently sent: 0 pass, 1 reject
    private int auditIsReject;
    private String picPath_up;
    private FujianView fv;
    List<GetDisclosureEntity.MsgBean.DisclosureBean.MimesBean> mimes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_detials_wait_sh_wb21);
        setBaseTitle("交底详情");
        // getStringExtra returns null when the extra is missing, which replaces the empty default.
        safety_disclosure_id = getIntent().getStringExtra("safety_disclosure_id");
        bindViews();
        setListener();
        net();

    }

    private void net() {
        loadStart();
        // The detail callback is created once and reused when onReloadClick calls net again.
        if (callBack == null) {
            callBack = new MyCallBack<GetDisclosureEntity>() {

                @Override
                public void onMySucess(GetDisclosureEntity result) {
                    loadSuccess();
                    initView(result.msg);
                }

                @Override
                public void onMyFail(HttpException ex, String strMsg) {
                    // 网络请求失败
                    ToastUtils.centermsg(context, strMsg);
                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("safety_disclosure_id", safety_disclosure_id);
        JXPXNet.INSTANCE.getDisclosure(params, callBack, context);
    }

    private void initView(GetDisclosureEntity.MsgBean msg) {
        wv.loadUrl(msg.disclosure.preview);
        // With no auditor name the auditor row is hidden and the avatar is not loaded.
        if (TextUtils.isEmpty(msg.disclosure.auditor_name)) {
            ll_sh.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(msg.disclosure.auditor_pic == null ? null : Uri.parse(msg.disclosure.auditor_pic)).error(R.drawable.person_info).into(civ_sh);
            tv_name_sh.setText(msg.disclosure.auditor_name);
        }
        datas_js.clear();
        accepts = msg.disclosure.accepts;
        for (int i = 0; i < accepts.size(); i++) {

            JDpeopleBean mdb = new JDpeopleBean(accepts.get(i).accept_user, accepts.get(i).name, accepts.get(i).user_pic);
            datas_js.add(mdb);
        }
        // datas_js is cleared above, so it holds only the accept users of this response.
        adapter_js = new JSJDRAdapter(datas_js, context, null);
        mgv_js.setAdapter(adapter_js);

        // mimes is refilled with the attachments of this response. The attachment view is shown only
        // when the list holds at least one entry.
        mimes.clear();
        mimes.addAll(msg.disclosure.mimes);
        if (!mimes.isEmpty()) {
            List<DefineFile> list = new ArrayList<>();
            for (int i = 0; i < mimes.size(); i++) {
                DefineFile file = new DefineFile();
                file.mime = mimes.get(i).mime;
                file.fileId = mimes.get(i).safety_disclosure_mime_id;
                file.type = mimes.get(i).type;
                file.name = mimes.get(i).name;
                list.add(file);
            }
            fv.setData(this, list, false, false, 0);
            fv.setVisibility(View.VISIBLE);
        } else {
            fv.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isOther2Sign returns true, signing goes through the activity started with
                // request code 6666, and its result arrives in onActivityResult. Otherwise the
                // stored signature is fetched from the server.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    getSignature();
                }
            }
        });
        bt_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auditDisclosure(1);
            }
        });
        bt_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auditDisclosure(0);
            }
        });
    }

    private void auditDisclosure(final int isReject) {
        // The audit callback is built once and reused, so it reads this field rather than the
        // isReject captured on the first call; it must be set before every request.
        auditIsReject = isReject;
        if (auditCallBack == null) {
            auditCallBack = new MyCallBack<OkEntity>() {

                @Override
                public void onMySucess(OkEntity result) {
                    loadSuccess();
                    // Reads the field so the toast matches the action just sent, not the one from
                    // the call that created the callback.
                    if (auditIsReject == 0) {
                        ToastUtils.centermsg(context, "通过成功");
                    } else {
                        ToastUtils.centermsg(context, "驳回成功");
                    }
                    // Deletes the signature file used for this audit, whichever of the three
                    // sources produced it, before the screen closes.
                    Util.delelteFile(picPath_up);
                    finish();
                }

                @Override
                public void onMyFail(HttpException ex, String strMsg) {
                    // 网络请求失败
                    ToastUtils.centermsg(context, strMsg);
                    loadNonet();
                }
            };
        }
        final RequestParams params = new RequestParams();
        params.addBodyParameter("safety_disclosure_id", safety_disclosure_id);
        // The server receives "0" for pass and "1" for reject.
        params.addBodyParameter("is_reject", "" + isReject);
        // A reject needs no signature. Nothing is sent and no loading state starts until the
        // dialog returns a cause.
        if (isReject == 1) {
            new CauseRejectDialog(context) {

                @Override
                public void backString(String string) {
                    loadStart();
                    params.addBodyParameter("reject_cause", string);
                    JXPXNet.INSTANCE.auditDisclosure(params, auditCallBack, context);
                }
            }.show();
        } else {
            // A pass needs a signature file. picPath_up is set only by a finished download, a
            // result from BaseSignatureActivity or the 6666 signing flow, so the pass stays
            // blocked until one of them succeeds.
            if (picPath_up == null) {
                ToastUtils.centermsg(context, "签名为空");
            } else {
                loadStart();
                params.addBodyParameter("sign", new File(picPath_up));
                JXPXNet.INSTANCE.auditDisclosure(params, auditCallBack, context);
            }
        }
    }

    private void bindViews() {
        wv = (ScrollViewWebView) findViewById(R.id.wv_base_webview);
        mgv_js = (MyGridView) findViewById(R.id.mgv_js);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        ll_sh = (LinearLayout) findViewById(R.id.ll_sh);
        civ_sh = (CircleImageView) findViewById(R.id.civ_sh);
        tv_name_sh = (TextView) findViewById(R.id.tv_name_sh);
        iv_sign_icon = (ImageView) findViewById(R.id.iv_sign_icon);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        bt_reject = (Button) findViewById(R.id.bt_reject);
        bt_pass = (Button) findViewById(R.id.bt_pass);

        WebSettings s = wv.getSettings();
        s.setJavaScriptEnabled(true);
        s.setBuiltInZoomControls(true);
        s.setSupportZoom(true);
        s.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        s.setUseWideViewPort(true);

        fv = (FujianView) findViewById(R.id.fv);
        fv.setText("附件:");
    }

    private void getSignature() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Sends the saved token, or an empty header when none is stored.
        params.addHeader("Authorization", SpUtils.getInstance(this).getString("token", ""));
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        SignatureInfo signature = JsonUtils.ToGson(msg, SignatureInfo.class);

                        HttpUtils utils = new HttpUtils();
                        // No stored signature, so the user draws one. The result returns under
                        // request code 1 with the file path in "path".
                        if (StringUtil.isNullOrEmpty(signature.getSignature())) {
                            //没电子签名，需要签名
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, 1);
                        } else {
                            // A millisecond timestamp gives each download its own file name, so a
                            // new download does not write over a file the user may already have
                            // chosen.
                            final String picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File f = new File(picPath);
                            if (f != null && f.exists()) {
                                f.delete();
                            }
                            utils.download(signature.getSignature(), picPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    // The path is kept only after the download has finished, so a
                                    // failed or partial download never becomes the file sent with
                                    // a pass.
                                    picPath_up = picPath;
                                    String s = picPath;
                                    ImageLoader.getInstance().displayImage("file://" + s, iv_sign_icon);
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    //没电子签名，需要签名
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, 1);
                                }

                                @Override
                                public void onStart() {

                                }
                            });
                        }
                    } else {
                        // For any errcode other than "200", only a toast is shown, and any
                        // signature chosen earlier stays in place.
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }


            @Override
            public void onFailure(HttpException error, String msg) {
                //没电子签名，需要签名
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from BaseSignatureActivity and 6666 from the ChongQingSign flow.
        // Each one replaces any signature chosen earlier.
        if (resultCode == RESULT_OK && requestCode == 1) {
            picPath_up = data.getStringExtra("path");
            ImageLoader.getInstance().displayImage("file://" + picPath_up, iv_sign_icon);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 6666) {
            String tokenSign = data.getStringExtra("tokenSign");
            // The 6666 result carries only a token. The local file path arrives later through
            // getSignString.
            ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String string) {
                    picPath_up = string;
                    ImageLoader.getInstance().displayImage("file://" + string, iv_sign_icon);
                }
            });
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        net();
    }
}
