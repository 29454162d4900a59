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
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.jypx.JXPXNet;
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
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one safety disclosure that also lets the security officer attach a signature
 * image and submit it through securityOfficerSignDisclosure. The disclosure is chosen by the
 * "safety_disclosure_id" intent extra.
 */
public class JSJDItemDetails221Activity extends BaseActivity {

    private ScrollViewWebView wv;
    private String safety_disclosure_id = "";
    private MyCallBack<GetDisclosureEntity> callBack;
    private MyGridView mgv_js;
    private LinearLayout ll_main;
    private LinearLayout ll_sh;
    private CircleImageView civ_sh;
    private CircleImageView civ_aq;
    private TextView tv_name_sh;
    private TextView tv_name_aq;
    private ImageView iv_sign_icon;
    private ImageView iv_sign;
    private Button bt_submit;
    List<JDpeopleBean> datas_js = new ArrayList<JDpeopleBean>();
    private JSJDRAdapter adapter_js;
    private List<GetDisclosureEntity.MsgBean.DisclosureBean.AcceptsBean> accepts;
    List<GetDisclosureEntity.MsgBean.DisclosureBean.MimesBean> mimes = new ArrayList<GetDisclosureEntity.MsgBean.DisclosureBean.MimesBean>();
    private FujianView fv;
    private MyCallBack<OkEntity> callBackSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_detials_wait_sh_wb221);
        setBaseTitle("交底详情");
        safety_disclosure_id = getIntent().getStringExtra("safety_disclosure_id");
        bindViews();
        setListener();
        net();
    }

    private void net() {
        loadStart();
        // The callback is created once and reused when onReloadClick calls net() again.
        if (callBack == null) {
            callBack = new MyCallBack<GetDisclosureEntity>() {
                @Override
                public void onMySucess(GetDisclosureEntity entity) {
                    loadSuccess();
                    initView(entity.msg);
                }

                @Override
                public void onMyFail(HttpException e, String msg) {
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
        // The auditor block is hidden when there is no auditor name. The security officer block is
        // always filled in.
        if (TextUtils.isEmpty(msg.disclosure.auditor_name)) {
            ll_sh.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(msg.disclosure.auditor_pic == null ? null : Uri.parse(msg.disclosure.auditor_pic)).error(R.drawable.person_info).into(civ_sh);
            tv_name_sh.setText(msg.disclosure.auditor_name);
        }
        Glide.with(context).load(msg.disclosure.security_officer_pic == null ? null : Uri.parse(msg.disclosure.security_officer_pic)).error(R.drawable.person_info).into(civ_aq);
        tv_name_aq.setText(msg.disclosure.security_officer_name);

        accepts = msg.disclosure.accepts;
        datas_js.clear();
        // Each accepting person becomes a JDpeopleBean of (accept_user, name, user_pic) appended
        // to datas_js. The adapter is rebuilt on every load.
        for (int i = 0; i < accepts.size(); i++) {
            JDpeopleBean bean = new JDpeopleBean(accepts.get(i).accept_user, accepts.get(i).name, accepts.get(i).user_pic);
            datas_js.add(bean);
        }
        adapter_js = new JSJDRAdapter(datas_js, context, null);
        mgv_js.setAdapter(adapter_js);

        mimes.clear();
        mimes.addAll(msg.disclosure.mimes);

        // Attachments are mapped to DefineFile, with safety_disclosure_mime_id becoming fileId.
        // The attachment view is hidden when the list is empty.
        if (!mimes.isEmpty()) {
            List<DefineFile> list = new ArrayList<DefineFile>();

            for (int i = 0; i < mimes.size(); i++) {
                DefineFile defineFile = new DefineFile();
                defineFile.mime = mimes.get(i).mime;
                defineFile.fileId = mimes.get(i).safety_disclosure_mime_id;
                defineFile.type = mimes.get(i).type;
                defineFile.name = mimes.get(i).name;
                list.add(defineFile);
            }
            fv.setData(this, list, false, false, 0);
            fv.setVisibility(View.VISIBLE);
        } else {
            fv.setVisibility(View.GONE);
        }

    }

    private String picPath_up;


    private void setListener() {
        iv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 6666 must match the branch in onActivityResult that reads
                // "tokenSign". When isOther2Sign returns true, this click does nothing more here.
                // Otherwise the seal-type callback ignores pdNum and always goes on to fetch the
                // stored signature.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int pdNum) {
                            getSignature();
                        }
                    }, 6666);
                }
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // picPath_up stays null until one of three paths sets it: a finished signature
                // download, a result from BaseSignatureActivity (request 1), or the ChongQingSign
                // callback (request 6666). Submitting is blocked until then.
                if (picPath_up == null) {
                    ToastUtils.centermsg(context, "签名不能为空");
                } else {
                    send();
                }
            }
        });
    }

    private void send() {
        loadStart();
        // Created once and reused by later submits. On failure the server message is shown before
        // switching to the no-network state.
        if (callBackSend == null) {
            callBackSend = new MyCallBack<OkEntity>() {
                @Override
                public void onMySucess(OkEntity entity) {
                    loadSuccess();
                    ToastUtils.centermsg(context, "证明成功");
                    // The local signature image is deleted only after a successful upload. On
                    // failure it is kept, so picPath_up still points at an existing file for a
                    // retry.
                    Util.delelteFile(picPath_up);
                    finish();
                }

                @Override
                public void onMyFail(HttpException e, String msg) {
                    ToastUtils.centermsg(context, msg);
                    loadNonet();
                }
            };
        }


        RequestParams params = new RequestParams();
        params.addBodyParameter("safety_disclosure_id", safety_disclosure_id);
        // The signature goes up as a file body parameter. picPath_up is non-null here because the
        // submit button checks it first.
        params.addBodyParameter("sign", new File(picPath_up));

        JXPXNet.INSTANCE.securityOfficerSignDisclosure(params, callBackSend, context);
    }

    private void bindViews() {
        wv = (ScrollViewWebView) findViewById(R.id.wv_base_webview);
        mgv_js = (MyGridView) findViewById(R.id.mgv_js);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        ll_sh = (LinearLayout) findViewById(R.id.ll_sh);
        civ_sh = (CircleImageView) findViewById(R.id.civ_sh);
        civ_aq = (CircleImageView) findViewById(R.id.civ_aq);
        tv_name_sh = (TextView) findViewById(R.id.tv_name_sh);
        tv_name_aq = (TextView) findViewById(R.id.tv_name_aq);
        iv_sign_icon = (ImageView) findViewById(R.id.iv_sign_icon);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        // JavaScript is enabled for the preview page, which loads with a wide viewport and pinch
        // zoom.
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        webSettings.setUseWideViewPort(true);

        fv = (FujianView) findViewById(R.id.fv);

        fv.setText("附件:");
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        net();
    }


    private void getSignature() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).getString("token", ""));
        // The Authorization header is the stored "token", or an empty string if none is saved. Any
        // request failure falls back to drawing a new signature with request code 1.
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                try {
                    JSONObject jasonObject = new JSONObject(responseInfo.result);
                    String errcode = jasonObject.getString("errcode");
                    String msg = jasonObject.getString("msg");
                    // errcode is compared as the string "200". Other codes only show a toast. A
                    // JSONException is printed and nothing else happens, so picPath_up keeps its
                    // previous value.
                    if (errcode.equals("200")) {
                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils http_s = new HttpUtils();
                        // An empty stored signature sends the user to draw one. Otherwise the
                        // existing image is downloaded and shown.
                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {//是空的需要去添加签名

                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, 1);
                        } else {//不是空的就去下载
                            // Each download gets a fresh file name from the current millisecond,
                            // for example "<TEMPLATE_SIGNATURE>/1700000000000.png". Any file
                            // already at that path is removed first.
                            final String picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";

                            final File file_b = new File(picPath);
                            if (file_b.exists()) {
                                file_b.delete();
                            }
                            http_s.download(signatureInfo.getSignature(), picPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {

                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {//在成功的时候，签名存在成功了
                                    // The path is stored only once the download has succeeded, so
                                    // submit never points at a file that failed to download.
                                    JSJDItemDetails221Activity.this.picPath_up = picPath;
                                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon);
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {//在失败的时候，去签名
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, 1);

                                }
                            });
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches read extras from data when the result is RESULT_OK. Request 1 returns a
        // ready local "path". Request 6666 returns a token that ChongQingSign turns into a local
        // image path asynchronously.
        if (resultCode == RESULT_OK && requestCode == 1) {
            picPath_up = data.getStringExtra("path");
            ImageLoader.getInstance().displayImage("file://" + picPath_up, iv_sign_icon);
        } else if (resultCode == RESULT_OK && requestCode == 6666) {
            String tokenSign = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String imagePath) {
                    JSJDItemDetails221Activity.this.picPath_up = imagePath;
                    ImageLoader.getInstance().displayImage("file://" + imagePath, iv_sign_icon);
                }
            });
        }
    }
}
