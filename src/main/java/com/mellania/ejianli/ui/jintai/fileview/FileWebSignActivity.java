package com.mellania.ejianli.ui.jintai.fileview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.GetQualityAcceptOnlineExcelSign;
import com.mellania.ejianli.bean.GetQualityControlOnlineExcelSigns;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a file in a WebView and lets the user sign it. A pagetype of 14 runs the quality-control
 * sign flow, 15 runs the accept flow, and any other value only shows the page with no sign
 * requests and no 签字 action.
 */
public class FileWebSignActivity extends BaseActivity {
 private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private ProgressBar pb;
    private WebView wv;
    private String url;
    private String title;
    private boolean isAddToken = false;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private int pagetype;

    private String file_id, file_name;
    private String jt_qc_sign_id;
    private String accept_template_id;

    private GetQualityControlOnlineExcelSigns getQualityControlOnlineExcelSigns;
    private GetQualityAcceptOnlineExcelSign getQualityAcceptOnlineExcelSign;
    /**
     * This request code is used for BaseSignatureActivity and FileSignMoreContentActivity alike,
     * so both results land in the same branch of onActivityResult.
     */
    private final int TO_SIGN = 1;
    /**
     * This is sent to the server as "sing_location" and holds either "check_signature" or
     * "responsible_signature". It is set before getSign because the signature comes back
     * asynchronously and the upload reads it then.
     */
    private String sing_location;
    private String more_content_tem;
    /**
     * This holds the select dialog from showKongZhiPw. It is a field so the item click and
     * onActivityResult can dismiss it; the progress dialogs in the upload methods are locals that
     * shadow it.
     */
    private Dialog dialog = null;
    private LinearLayout ll_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_file_web_sign);
        //        获取意图数据
        fetchIntent();
        //        控件初始化
        bindViews();
        //        控件监听
        bindListeners();
        //        业务初始化
        initDatas();
        // The sign state is only requested when there is a file_id, because the id becomes a path
        // segment of the request URL. The response decides which title buttons appear.
        if (pagetype == 14) {
            if (!StringUtil.isNullOrEmpty(file_id)) {
                getQualityControlOnlineExcelSigns();
            }
        } else if (pagetype == 15) {
            if (!StringUtil.isNullOrEmpty(file_id)) {
                getQualityAcceptOnlineExcelSign();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE || resultCode == RESULT_OK) {
            //       签名返回
            if (requestCode == TO_SIGN) {
                String intent_path = data.getStringExtra("path");
                if (pagetype == 15) {
                    // The accept flow uploads straight away, to the slot chosen before the
                    // signature screen opened.
                    qualityAcceptOnlineExcelSign(intent_path, sing_location);
                } else if ((pagetype == 14)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    String more_content = data.getStringExtra("more_content");
                    if (StringUtil.isNullOrEmpty(intent_path)) {
                        more_content_tem = more_content;
                    } else if (StringUtil.isNullOrEmpty(more_content)) {
                        more_content = more_content_tem;
                    }
                    UtilLog.e("tag", intent_path + "--" + more_content);
                    // An empty "path" means the result carried no signature image, such as a
                    // return from FileSignMoreContentActivity. Signing then starts with the
                    // returned more_content, which is later sent with the upload.
                    if (StringUtil.isNullOrEmpty(intent_path)) {
                        getSign(more_content);
                    } else {
                        qualityControlOnlineExcelSign(intent_path, more_content, jt_qc_sign_id);
                    }

                }
            }
            // 图片返回
            else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                // If no WebView callback is pending, the chosen file has nobody to go to.
                if (null == uploadMessage && null == uploadMessageAboveL)
                    return;
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                // The array callback takes precedence. Each callback is set to null once answered
                // so a later result is not delivered to it again.
                if (uploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            }
            // 水印相机
            else if (requestCode == 6666) {
                // 6666 is the request code handed to ChongQingSign in getSign. Its result carries
                // "tokenSign", which is turned into a base64 image and offered through
                // showSignTypePw as picPath with the more_content kept for the chosen slot.
                String tokenSign = data.getStringExtra("tokenSign");
                ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                    @Override
                    public void getSignString(String base64_img) {
                        showSignTypePw(base64_img, more_content_tem);
                    }
                });
            }
        }
    }

    /**
     * Uploads a signature image for one control slot (jt_qc_sign_id) of the file; more_content is
     * only sent when it is non-empty. On errcode "200" it refetches the slot list so the 签字 button
     * reflects the remaining slots, then reloads the page.
     */
    private void qualityControlOnlineExcelSign(String intent_path, final String more_content, String jt_qc_sign_id) {
        String url = ConstantUtils.qualityControlOnlineExcelSign;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("quality_control_mime_id", file_id);
        params.addBodyParameter("jt_qc_sign_id", jt_qc_sign_id);
        params.addBodyParameter("file", new File(intent_path));
        if (!StringUtil.isNullOrEmpty(more_content)) {
            params.addBodyParameter("more_content", more_content);
        }
        UtilLog.e("tag", file_id + "--" + jt_qc_sign_id + "--" + intent_path + "--" + more_content);
        HttpUtils http = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在签字");
        Util.showDialog(dialog, context);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, msg.toString());
                UtilLog.e("tag", msg.toString() + "-----" + error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The response is JSON with string keys "errcode" and "msg", where "200" means
                    // success; any other code shows msg. A missing key throws JSONException, which
                    // is only logged, and by then the progress dialog is already dismissed.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, msg);
                        //重新请求网络
                        if (pagetype == 14) {
                            if (!StringUtil.isNullOrEmpty(file_id)) {
                                getQualityControlOnlineExcelSigns();
                            }
                        } else if (pagetype == 15) {
                            if (!StringUtil.isNullOrEmpty(file_id)) {
                                getQualityAcceptOnlineExcelSign();
                            }
                        }
                        // This reloads the WebView so the rendered file is fetched again after
                        // signing.
                        initDatas();
                    } else {
                        ToastUtils.longmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads a signature image for the accept flow; sing_location names the slot it fills, either
     * "check_signature" or "responsible_signature".
     */
    private void qualityAcceptOnlineExcelSign(String intent_path, String sing_location) {

        String url = ConstantUtils.qualityAcceptOnlineExcelSign;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("quality_accept_mime_id", file_id);
        params.addBodyParameter("sing_location", sing_location);
        params.addBodyParameter("file", new File(intent_path));

        HttpUtils http = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在签字");
        Util.showDialog(dialog, context);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, msg.toString());
                UtilLog.e("tag", msg.toString() + "-----" + error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, msg);
                        //重新请求网络
                        if (pagetype == 14) {

                        } else if (pagetype == 15) {
                            if (!StringUtil.isNullOrEmpty(file_id)) {
                                getQualityAcceptOnlineExcelSign();
                            }
                        }
                        initDatas();
                    } else {
                        ToastUtils.longmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void getQualityAcceptOnlineExcelSign() {
        String url = ConstantUtils.getQualityAcceptOnlineExcelSign + "/" + file_id;
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The loading state ends before parsing, so it also ends when the body cannot be
                // parsed.
                loadSuccess();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");//errcode
                    String msg = jsonObject.getString("msg");//msg
                    if (errcode.equals("200")) {
                        //json转为javabean
                        getQualityAcceptOnlineExcelSign = JsonUtils.ToGson(msg, GetQualityAcceptOnlineExcelSign.class);
                        if (getQualityAcceptOnlineExcelSign.sign != null) {
                            parseAcceptData(getQualityAcceptOnlineExcelSign.sign);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", error.toString());
            }
        });
    }

    private void getQualityControlOnlineExcelSigns() {
        String url = ConstantUtils.getQualityControlOnlineExcelSigns + "/" + file_id;
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");//errcode
                    String msg = jsonObject.getString("msg");//msg
                    if (errcode.equals("200")) {
                        //json转为javabean
                        getQualityControlOnlineExcelSigns = JsonUtils.ToGson(msg, GetQualityControlOnlineExcelSigns.class);
                        if (getQualityControlOnlineExcelSigns.signs != null) {
                            parseControlData(getQualityControlOnlineExcelSigns);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", error.toString());
            }
        });


    }

    /**
     * Counts the unsigned slots this user may sign. A slot with unit_kind "0" is open to any unit;
     * otherwise the slot's unit_kind must equal the file-level unit_kind. Any match shows 签字, and
     * 分享 is always shown. showKongZhiPw must apply the same filter, or the button and the list
     * disagree.
     */
    private void parseControlData(GetQualityControlOnlineExcelSigns getQualityControlOnlineExcelSigns) {
        int is_can_add = 0;
        for (int i = 0; i < getQualityControlOnlineExcelSigns.signs.size(); i++) {
            if ("0".equals(getQualityControlOnlineExcelSigns.signs.get(i).unit_kind)) {
                if (StringUtil.isNullOrEmpty(getQualityControlOnlineExcelSigns.signs.get(i).sign_img)) {
                    is_can_add++;
                }
            } else {
                if (getQualityControlOnlineExcelSigns.unit_kind.equals(getQualityControlOnlineExcelSigns.signs.get(i).unit_kind)) {
                    if (StringUtil.isNullOrEmpty(getQualityControlOnlineExcelSigns.signs.get(i).sign_img)) {
                        is_can_add++;
                    }
                }
            }
        }
        //判断是否有签字权限
        if (is_can_add != 0) {
            setRight2Text("签字");
        }
        setRight1Text("分享");
    }

    /**
     * accept_template_id is stored here and read later by onRight2Click. Template "1" has the
     * single slot check_signature, and template "2" has check_signature plus
     * responsible_signature. An empty id, zero, a negative id or any other positive id shows no
     * 签字.
     */
    private void parseAcceptData(GetQualityAcceptOnlineExcelSign.Sign sign) {
        //判断是否为空，如果为空，验收环节没有分配
        if (!StringUtil.isNullOrEmpty(accept_template_id = sign.accept_template_id)) {
            if (Integer.parseInt(accept_template_id) > 0) {
                if ("1".equals(accept_template_id)) {
                    // Template 1 offers signing while check_signature is empty or
                    // check_signature_user parses to 0.
                    if (StringUtil.isNullOrEmpty(sign.check_signature) || Integer.parseInt(sign.check_signature_user) == 0) {
                        setRight2Text("签字");
                        setRight1Text("分享");
                    } else {
                        setRight2Text("");
                        setRight1Text("分享");
                    }
                } else if ("2".equals(accept_template_id)) {
                    // Template 2 offers signing while either of its two slots is still empty.
                    if (StringUtil.isNullOrEmpty(sign.check_signature) || StringUtil.isNullOrEmpty(sign.responsible_signature)) {
                        setRight2Text("签字");
                        setRight1Text("分享");
                    } else {
                        setRight2Text("");
                        setRight1Text("分享");
                    }
                } else {
                    setRight2Text("");
                    setRight1Text("分享");
                }
            } else {
                setRight2Text("");
                setRight1Text("分享");
            }
        } else {
            setRight2Text("");
            setRight1Text("分享");
        }
    }

    /**
     * car_type "106" marks accept and "107" marks control for ShareUserListActivity; other
     * pagetypes send neither a title nor a type. Appending "" turns a null into text, so a null
     * file_id is sent as "null".
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        Intent intent = new Intent(context, ShareUserListActivity.class);
        if (pagetype == 15) {
            intent.putExtra("car_title", "质量-验收交接");
            intent.putExtra("car_type", "106");
        } else if (pagetype == 14) {
            intent.putExtra("car_title", "质量-质量控制");
            intent.putExtra("car_type", "107");
        }
        intent.putExtra("car_id", file_id + "");
        intent.putExtra("car_group_id", project_group_id);
        intent.putExtra("car_content", file_name + "");
        intent.putExtra("car_navBarTitle", file_name + "");
        intent.putExtra("car_mime", url + "");
        startActivity(intent);
    }

    /**
     * For pagetype 14 the user picks a slot from a list. For 15, template 1 always signs
     * check_signature. Template 2 asks which slot when both are empty and otherwise signs the one
     * still empty; when both are filled nothing happens.
     */
    @Override
    public void onRight2Click() {
        super.onRight2Click();
        if (pagetype == 14) {
            showKongZhiPw();
        } else if (pagetype == 15) {
            if ("1".equals(accept_template_id)) {
                sing_location = "check_signature";
                getSign(null);
            } else if ("2".equals(accept_template_id)) {
                //判断为哪一项签字过，已签字false  未签字true
                if (StringUtil.isNullOrEmpty(getQualityAcceptOnlineExcelSign.sign.check_signature)
                        && StringUtil.isNullOrEmpty(getQualityAcceptOnlineExcelSign.sign.responsible_signature)) {
                    //显示签字弹出框

                    showSignPw();
                } else {
                    if (StringUtil.isNullOrEmpty(getQualityAcceptOnlineExcelSign.sign.check_signature)) {
                        sing_location = "check_signature";
                        getSign(null);
                    } else if (StringUtil.isNullOrEmpty(getQualityAcceptOnlineExcelSign.sign.responsible_signature)) {
                        sing_location = "responsible_signature";
                        getSign(null);
                    }
                }

            }
        }
    }

    /**
     * If isOther2Sign returns true, signing continues through request code 6666 and this method
     * stops. Otherwise getPgSealType calls back and doSign runs; the number it reports is not
     * used.
     */
    private void getSign(final String more_content) {
        if (ChongQingSign.INSTANCE.isOther2Sign(this, 6666)){
            return;
        }
        ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
            @Override
            public void backNum(int num) {
                doSign(more_content);
            }
        }, 6666);
    }

    /**
     * Fetches the user's stored signature. When none is stored, the request fails or the download
     * fails, it falls back to handwriting in BaseSignatureActivity. When a signature exists it is
     * downloaded and the user is asked whether to use it.
     */
    public void doSign(final String more_content) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).get("token", ""));
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                //跳转到手写签名页面
                Intent intent = new Intent(FileWebSignActivity.this.context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                        // Each download gets a fresh name built from the millisecond clock, for
                        // example TEMPLATE_SIGNATURE + "/" + 1234567890123 + ".png"; any file
                        // already at that path is deleted first.
                        String picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                        HttpUtils http = new HttpUtils();

                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            Intent intent = new Intent(FileWebSignActivity.this.context,
                                    BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        } else {
                            File file = new File(picPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            http.download(signatureInfo.getSignature(), picPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(FileWebSignActivity.this.context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {

                                }

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    showSignTypePw(picPath, more_content);
                                }
                            });
                        }
                    } else {
                        // A non-200 reply only shows a toast and the user stays on this screen.
                        ToastUtils.shortgmsg(FileWebSignActivity.this.context, "请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 弹出框选择是否用已有签名
     */
    private void showSignTypePw(final String picPath, final String more_content) {
        String title = "是否使用已有签名?";
        String yes = "是";
        String no = "否";
        // Choosing 是 uploads picPath for the current pagetype. Choosing 否 opens handwriting with
        // TO_SIGN, whose result re-enters onActivityResult.
        Util.showDialog(context, title, yes, no, new DialogButtonOnClickListener() {

            @Override
            public void onClick(View v) {
                if (pagetype == 15) {
                    qualityAcceptOnlineExcelSign(picPath, sing_location);
                } else if ((pagetype == 14)) {
                    qualityControlOnlineExcelSign(picPath, more_content, jt_qc_sign_id);
                }

            }
        }, new DialogButtonOnClickListener() {

            @Override
            public void onClick(View v) {
                //跳转到手写签名页面
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);
            }
        });
    }

    /**
     * Lists the same slots parseControlData counts, keeping name_list and list in the same order
     * so the clicked position indexes the matching SignInfo. It needs the slot list already
     * loaded, as it is whenever 签字 is shown.
     */
    private void showKongZhiPw() {
        final List name_list = new ArrayList<String>();
        final List list = new ArrayList<GetQualityControlOnlineExcelSigns.SignInfo>();

        for (int i = 0; i < this.getQualityControlOnlineExcelSigns.signs.size(); i++) {
            if ("0".equals(this.getQualityControlOnlineExcelSigns.signs.get(i).unit_kind)) {
                if (StringUtil.isNullOrEmpty(this.getQualityControlOnlineExcelSigns.signs.get(i).sign_img)) {
                    name_list.add(this.getQualityControlOnlineExcelSigns.signs.get(i).title);
                    list.add(this.getQualityControlOnlineExcelSigns.signs.get(i));
                }
            } else {
                if (this.getQualityControlOnlineExcelSigns.unit_kind.equals(this.getQualityControlOnlineExcelSigns.signs.get(i).unit_kind)) {
                    if (StringUtil.isNullOrEmpty(this.getQualityControlOnlineExcelSigns.signs.get(i).sign_img)) {
                        name_list.add(this.getQualityControlOnlineExcelSigns.signs.get(i).title);
                        list.add(this.getQualityControlOnlineExcelSigns.signs.get(i));
                    }
                }
            }
        }
        final List finalList = list;
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is kept in a field because the upload reads it only after the signature
                // returns asynchronously.
                jt_qc_sign_id = ((GetQualityControlOnlineExcelSigns.SignInfo) finalList.get(position)).jt_qc_sign_id;
                more_content_tem = null;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                UtilLog.e("tag",jt_qc_sign_id+"--"+position);

                // need_more "0" goes straight to signing. Any other value first opens
                // FileSignMoreContentActivity, whose result comes back with an empty path and
                // more_content, and from there leads to getSign.
                if ("0".equals(((GetQualityControlOnlineExcelSigns.SignInfo) finalList.get(position)).need_more)) {
                    getSign(null);
                } else {
                    Intent intent = new Intent(context, FileSignMoreContentActivity.class);
                    startActivityForResult(intent, TO_SIGN);
                }

            }
        };

        dialog = Util
                .createSelectDialog(context, "选择签字类型", name_list,
                        onItemClickListener);
        Util.showDialog(dialog, context);

    }

    /**
     * This popup is only used for accept template 2 when both slots are empty. The screen is
     * dimmed to 0.7 while it shows and restored to 1 on dismiss.
     */
    private void showSignPw() {
        final PopupWindow pw_show_describe = new PopupWindow(context);
        int pop_width = Util.getScreenWidth(context);
        pw_show_describe.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is the screen width minus 40dp; for example a 1080px screen at density 3 gives
        // 1080 - 120 = 960px.
        pw_show_describe.setWidth(pop_width - Util.dip2px(context, 40));

        View pb_notice_query = View.inflate(context, R.layout.pw_show_sign, null);

        TextView tv_check_signature = (TextView) pb_notice_query.findViewById(R.id.tv_check_signature);
        TextView tv_responsible_signature = (TextView) pb_notice_query.findViewById(R.id.tv_responsible_signature);

        Util.setScreenAlpha(FileWebSignActivity.this, 0.7f);
        pw_show_describe.setContentView(pb_notice_query);
        // 设置点击popupWindow外屏幕其它地方消失
        pw_show_describe.setBackgroundDrawable(new BitmapDrawable());
        pw_show_describe.setFocusable(true);
        pw_show_describe.setOutsideTouchable(true);
        pw_show_describe.showAtLocation(ll_content, Gravity.CENTER_VERTICAL, 0, 0);
        pw_show_describe.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(FileWebSignActivity.this, 1f);
            }
        });

        tv_check_signature.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_show_describe.dismiss();
                // The slot must be set before getSign, because the upload reads it when the
                // signature comes back.
                sing_location = "check_signature";
                getSign(null);
            }
        });
        tv_responsible_signature.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_show_describe.dismiss();
                sing_location = "responsible_signature";
                getSign(null);
            }
        });
    }

    /**
     * 控件初始化
     */
    private void bindViews() {
        pb = (ProgressBar) findViewById(R.id.pb_base_webview);
        wv = (WebView) findViewById(R.id.wv_base_webview);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }

    /**
     * 获取意图数据
     */
    private void fetchIntent() {
        // file_id and file_name may be null, so callers check file_id before any request that uses
        // it.
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        isAddToken = intent.getBooleanExtra("isAddToken", isAddToken);
        pagetype = intent.getIntExtra("pagetype", 0);
        file_id = getIntent().getStringExtra("file_id");
        file_name = getIntent().getStringExtra("file_name");
    }

    /**
     * 业务初始化
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initDatas() {
        setBaseTitle(title);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        // The header only goes on this first request; later navigations and subresources are
        // loaded without it.
        if (isAddToken) {
            Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
            additionalHttpHeaders.put("Authorization", SpUtils.getInstance(context).get("token", null));
            // initDatas also runs after every successful upload, so this reloads the original URL
            // each time.
            wv.loadUrl(url, additionalHttpHeaders);
        } else {
            wv.loadUrl(url);
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowContentAccess(true);// 是否可访问Content Provider的资源
        // 是否允许访问文件
        settings.setAllowFileAccess(true);
        // 是否允许通过file url加载的Javascript读取其他的本地文件
        settings.setAllowFileAccessFromFileURLs(false);
        // 是否允许通过file url加载的Javascript访问任意来源的内容
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setBuiltInZoomControls(true);
        // 是否可以缩放，默认true
        settings.setSupportZoom(true);
        // 初始缩放比例
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setUseWideViewPort(true);
    }

    private void bindListeners() {
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //拦截成功
                if (url.endsWith("objc://")) {
                    finish();
                    ToastUtils.shortgmsg(context, "不能保存数据");
                    return true;
                } else if (url.endsWith("objc://success")) {
                    ToastUtils.shortgmsg(context, "保存成功");
                    finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == pb.getVisibility()) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            // These openFileChooser overloads serve platform versions older than
            // onShowFileChooser. All of them store the single-Uri callback that onActivityResult
            // answers.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                FileWebSignActivity.this.uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                // Returning true takes ownership of the callback, so it has to be answered through
                // onReceiveValue.
                return true;
            }
        });
    }

    /**
     * Opens a picker for a single openable image; the result returns under
     * FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        // Several picked items arrive as ClipData and become an array. When the intent also has a
        // data string, that single Uri is what gets delivered; a null delivers no file.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }
}
