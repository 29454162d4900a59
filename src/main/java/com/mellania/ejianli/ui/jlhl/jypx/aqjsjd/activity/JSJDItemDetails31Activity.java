package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity;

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

/**
 * Shows one safety disclosure: its preview page, auditor, accepters and attachments. The user can
 * attach a signature image and submit it with safety_disclosure_id.
 */
public class JSJDItemDetails31Activity extends BaseActivity {
    private ScrollViewWebView wv;
    private String safety_disclosure_id = "";
    private MyGridView mgv_js;
    private JSJDRAdapter adapter_js;

    List<JDpeopleBean> datas_js = new ArrayList<>();

    private MyCallBack<GetDisclosureEntity> callBack;
    private LinearLayout ll_main;
    private LinearLayout ll_sh;
    private CircleImageView civ_sh;
    private TextView tv_name_sh;
    private List<GetDisclosureEntity.MsgBean.DisclosureBean.AcceptsBean> accepts;
    private FujianView fv;
    List<GetDisclosureEntity.MsgBean.DisclosureBean.MimesBean> mimes = new ArrayList<>();
    private ImageView iv_sign_icon;
    private ImageView iv_sign;
    private Button bt_submit;
    private MyCallBack<OkEntity> callBackSend;
    private String picPath_up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_detials_wait_sh_wb31);
        setBaseTitle("交底详情");

        safety_disclosure_id = getIntent().getStringExtra("safety_disclosure_id");

        bindViews();
        setListener();

        net();
    }

    private void net() {
        loadStart();
        // The callback is built once and reused on each reload through onReloadClick.
        if (null == callBack) {
            callBack = new MyCallBack<GetDisclosureEntity>() {
                @Override
                public void onMySucess(GetDisclosureEntity bean) {
                    loadSuccess();

                    initView(bean.msg);
                }

                @Override
                public void onMyFail(HttpException error, String msg) {

                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("safety_disclosure_id", safety_disclosure_id);
        JXPXNet.INSTANCE.getDisclosure(params, callBack, context);
    }

    /**
     * 功能描述: 初始化视图<br>
     *
     * @param msg:
     */
    private void initView(GetDisclosureEntity.MsgBean msg) {
        // Assumes msg.disclosure is present; the preview value is loaded as a URL into the web
        // view.
        wv.loadUrl(msg.disclosure.preview);
        // With no auditor name the whole auditor row is hidden, so the picture is never loaded.
        if (TextUtils.isEmpty(msg.disclosure.auditor_name)) {
            ll_sh.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(msg.disclosure.auditor_pic == null ? null : Uri.parse(msg.disclosure.auditor_pic)).error(R.drawable.person_info).into(civ_sh);
            tv_name_sh.setText(msg.disclosure.auditor_name);
        }
        accepts = msg.disclosure.accepts;
        datas_js.clear();
        for (int i = 0; i < accepts.size(); i++) {
            JDpeopleBean jDpeopleBean = new JDpeopleBean(accepts.get(i).accept_user, accepts.get(i).name, accepts.get(i).user_pic);
            datas_js.add(jDpeopleBean);
        }

        adapter_js = new JSJDRAdapter(datas_js, context, null);
        mgv_js.setAdapter(adapter_js);

        mimes.clear();
        mimes.addAll(msg.disclosure.mimes);
        // The attachment view is shown only when at least one attachment came back.
        if (!mimes.isEmpty()) {
            List<DefineFile> temp = new ArrayList<>();
            for (int i = 0; i < mimes.size(); i++) {
                DefineFile defineFile = new DefineFile();
                defineFile.mime = mimes.get(i).mime;
                defineFile.fileId = mimes.get(i).safety_disclosure_mime_id;
                defineFile.type = mimes.get(i).type;
                defineFile.name = mimes.get(i).name;

                temp.add(defineFile);
            }
            fv.setData(this, temp, false, false, 0);
            fv.setVisibility(View.VISIBLE);
        } else {
            fv.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 6666 is the request code that onActivityResult matches for this signing route.
                // The stored-signature path runs only when isOther2Sign returns false.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    //获取签名
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int adjutPeople) {
                            getSignature();
                        }
                    }, 6666);

                }
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // picPath_up is set only once a signature image is on hand, so submit stays
                // blocked until then.
                if (picPath_up == null) {
                    ToastUtils.centermsg(context, "签名不能为空");
                    return;
                }
                send();
            }
        });
    }

    /**
     * 功能描述: 提交数据<br>
     */
    private void send() {
        loadStart();
        if (null == callBackSend) {
            callBackSend = new MyCallBack<OkEntity>() {
                @Override
                public void onMySucess(OkEntity bean) {
                    loadSuccess();
                    ToastUtils.centermsg(context, "上传签字成功");
                    // On success the screen closes, so the same signature cannot be submitted
                    // twice from here.
                    finish();
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    ToastUtils.centermsg(context, msg);
                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("safety_disclosure_id", safety_disclosure_id);
        // The signature goes up as a file part named "sign", read from the local path in
        // picPath_up.
        params.addBodyParameter("sign", new File(picPath_up));
        JXPXNet.INSTANCE.accpetSignDisclosure(params, callBackSend, context);
    }

    private void bindViews() {
        wv = (ScrollViewWebView) findViewById(R.id.wv_base_webview);
        mgv_js = (MyGridView) findViewById(R.id.mgv_js);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        ll_sh = (LinearLayout) findViewById(R.id.ll_sh);
        civ_sh = (CircleImageView) findViewById(R.id.civ_sh);
        tv_name_sh = (TextView) findViewById(R.id.tv_name_sh);
        WebSettings webSettings = wv.getSettings();
        iv_sign_icon = (ImageView) findViewById(R.id.iv_sign_icon);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        bt_submit = (Button) findViewById(R.id.bt_submit);

        //支持缩放
        webSettings.setSupportZoom(true);

        //显示缩放工具
        webSettings.setBuiltInZoomControls(true);

        //支持javascript
        webSettings.setJavaScriptEnabled(true);

        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        fv = (FujianView) findViewById(R.id.fv);
        fv.setText("附件:");

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        net();
    }

    //获取用户签字
    private void getSignature() {
        // Fetches the user's stored signature. A failed request, an empty signature or a failed
        // download all open BaseSignatureActivity with request code 1 to draw one instead.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        SpUtils spUtils = SpUtils.getInstance(this);
        String token = spUtils.getString("token", "");
        // The token is read from SpUtils and is an empty string when none is stored.
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Intent newIntent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(newIntent, 1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as the string "200". msg holds the JSON that is parsed
                    // into SignatureInfo.
                    if (errcode.equals("200")) {
                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils httpUtils = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            Intent newIntent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(newIntent, 1);
                        } else {
                            // The name includes the current time in milliseconds, so each download
                            // gets a new file such as ".../1700000000000.png". Any file already at
                            // that path is deleted first.
                            String pPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File file = new File(pPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            //文件下载
                            httpUtils.download(signatureInfo.getSignature(), pPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    // The path is recorded only after the download succeeds, so
                                    // submit never points at a file that is still loading.
                                    picPath_up = pPath;
                                    String filePath = pPath;
                                    ImageLoader.getInstance().displayImage("file://" + filePath, iv_sign_icon);
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent newIntent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(newIntent, 1);
                                }
                            });
                        }
                    } else {
                        // A non-200 errcode only shows a toast and opens no fallback signature
                        // screen.
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and the user gets no message.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns the local image path in the "path" extra.
        if (resultCode == RESULT_OK && requestCode == 1) {
            picPath_up = data.getStringExtra("path");
            ImageLoader.getInstance().displayImage("file://" + picPath_up, iv_sign_icon);
        } else if (resultCode == RESULT_OK && requestCode == 6666) {
            // Request code 6666 returns a token, not an image. The image path arrives later
            // through the BackSign callback, and only then can submit proceed.
            String token = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, token, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String sign) {
                    picPath_up = sign;
                    ImageLoader.getInstance().displayImage("file://" + sign, iv_sign_icon);
                }
            });
        }
    }
}
