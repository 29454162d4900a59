package com.mellania.ejianli.ui.zlaj;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.signaturechongqing.GetSignatureActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.UserSealsBean;
import com.mellania.ejianli.utils.BeiJingSign;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.CityAndRecordUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for signing receipt of a supervision notice. It collects a signature image and, only when
 * signShowType is 1, two seals as well, then posts them with the device location when "完成" is
 * tapped.
 */
public class NoticeSignForActivity extends BaseActivity {

    private TextView tvDes;
    private TextView tvUnitKey;
    private TextView tvUnitName;
    private TextView tvManagement;
    private ImageView ivSignIcon;
    private ImageView ivSign;
    private TextView tvSignMyself;
    private ImageView ivSignMyselfShow;
    private ImageView ivSignMyselfAdd;
    private RelativeLayout rlSignMyself;
    private TextView tvSignUnit;
    private ImageView ivSignUnitShow;
    private ImageView ivSignUnitAdd;
    private RelativeLayout rlSignUnit;
    private int signType = -1; // 3项目章 4执业印章
    private int signShowType = -1; // 1显示印章栏  -1隐藏
    /**
     * Request codes used with startActivityForResult. ChongQingSign also gets the literal codes
     * 6666 (signature) and 8888 (seal), and onActivityResult matches all four.
     */
    private static final int TO_SIGN = 6;
    private static final int TO_SINATURE = 9;
    private String picPath = "";
    private String picPathSign3 = "";
    private String picPathSign2 = "";

    /**
     * These ids and tickets are posted only when signShowType is 1. Each stays empty until its
     * seal or signature callback in onActivityResult fills it.
     */
    private String send_sign_ticket = "";
    private String send_zyyz_seal_id = "";
    private String send_zyyz_seal_ticket = "";
    private String send_unit_seal_id = "";
    private String send_unit_seal_ticket = "";

    private String notice_id = "";
    private String notice_num = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.notice_sign_for_activity);
        setBaseTitle("通知签收");
        setRight1Text("完成");

        // A missing notice_num extra is joined into the description below as the text "null".
        notice_id = getIntent().getStringExtra("notice_id");
        notice_num = getIntent().getStringExtra("notice_num");
        notice_time = getIntent().getStringExtra("notice_time");
        bindView();
        bindListener();
        String time = TimeTools.getCurTime(TimeTools.BAR_YMD);
        String noticeNum = "（监理【表-8】通知单" + notice_num + "号）";
        String str = "     我方于" + time + "接收到《监理通知单》，" + noticeNum + "，并将按要求进行整改";
        tvDes.setText(str);
        unit_name = SpUtils.getInstance(context).get("unit_name", "");
        if (!StringUtil.isNullOrEmpty(unit_name)) {
            tvUnitName.setText(unit_name);
        }
    }

    private String unit_name = "";
    private String notice_time = "";

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Checks run in order (signature, then practice seal picPathSign3, then project seal
        // picPathSign2), and only the first gap is reported. When Util.getNeedSign is false, every
        // check passes even with empty paths.
        if (TextUtils.isEmpty(picPath) && Util.getNeedSign(context)) {
            ToastUtils.show("签名数据不能为空");
            return;
        } else if (signShowType == 1 && TextUtils.isEmpty(picPathSign3) && Util.getNeedSign(context)) {
            ToastUtils.show("执业章不能为空");
            return;
        } else if (signShowType == 1 && TextUtils.isEmpty(picPathSign2) && Util.getNeedSign(context)) {
            ToastUtils.show("项目章不能为空");
            return;
        } else {
            // Submitting waits for the location callback. confirmReceiveNotice reads the position
            // through getLocLat/getLocLon rather than the lat/lon passed here.
            openLocation(new OnReturnLocation() {
                @Override
                public void returnLocation(double lat, double lon) {
                    confirmReceiveNotice();
                }
            });
        }
    }

    private void confirmReceiveNotice() {

        // Both callbacks dismiss this dialog, so it never outlives the request.
        final Dialog dialog = Util.createProgressDialog(context, "请求中...");
        dialog.show();
        String tokens = SpUtils.getInstance(this).get("token", null);

        HttpUtils hu = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", tokens);
        // The file part is attached only when a path exists. When signing is not required, the
        // request can go out without it.
        if (!StringUtil.isNullOrEmpty(picPath)) {
            params.addBodyParameter("sign", new File(picPath));
        }
        params.addBodyParameter("notice_id", notice_id);
        if (signShowType == 1) {
            params.addBodyParameter("receive_sign_ticket", send_sign_ticket);
            params.addBodyParameter("receive_zyyz_seal_id", send_zyyz_seal_id);
            params.addBodyParameter("receive_zyyz_seal_ticket", send_zyyz_seal_ticket);
            params.addBodyParameter("receive_unit_seal_id", send_unit_seal_id);
            params.addBodyParameter("receive_unit_seal_ticket", send_unit_seal_ticket);
        }
        // Sent as "lat,lon", e.g. 29.56 and 106.55 give "29.56,106.55".
        params.addBodyParameter("location", getLocLat() + "," + getLocLon());
        hu.send(HttpRequest.HttpMethod.POST, ConstantUtils.confirmReceiveNotice, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);

                            // errcode arrives as a string. 200 means success, and the caller gets
                            // RESULT_OK with the original intent back.
                            if (Integer.parseInt(errcode) == 200) {
                                com.mellania.ejianli.utils.ToastUtils.imgmsg(context, "签收成功", true);
                                setResult(RESULT_OK, getIntent());
                                finish();
                            } else {
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void bindListener() {
        ivSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signature result comes back under request code 6666. Only when the Chongqing
                // flow does not apply are Beijing users sent to the other flow, and everyone else
                // fetches their stored signature. The number passed to backNum is not used.
                if (!ChongQingSign.INSTANCE.isChongqing2Sign(activity, 6666)) {
                    if (BeiJingSign.INSTANCE.isBeijing(activity)) {
                        ChongQingSign.INSTANCE.isOther2Sign(activity, 6666);
                    } else {
                        ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                            @Override
                            public void backNum(int num) {
                                getSignature();
                            }
                        }, 6666);
                    }
                }
            }
        });
        ivSignMyselfAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // signType must be set before the picker opens. onActivityResult reads it for
                // request 8888 and again in the getPath callback to pick the slot: 4 fills the
                // practice seal, 3 the project seal.
                signType = 4;
                ChongQingSign.INSTANCE.isChongqing2Signature(activity, 8888);
            }
        });
        ivSignUnitAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signType = 3;
                ChongQingSign.INSTANCE.isChongqing2Signature(activity, 8888);
            }
        });
    }

    private void getSignature() {
        String tokens = SpUtils.getInstance(this).getString("token", "");
        HttpUtils hu = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", tokens);
        // Any failure of this request falls back to the handwriting pad (TO_SIGN).
        addXUtilThread(hu.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // 进入手写签名
                        Intent intent = new Intent(context, BaseSignatureActivity.class);
                        startActivityForResult(intent, TO_SIGN);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.i("getUserSignature", arg0.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            // Only the exact string "200" counts as success here. Other codes just
                            // show a toast and leave picPath unchanged.
                            if (errcode.equals("200")) {
                                SignatureInfo signInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                                HttpUtils hu = new HttpUtils();
                                // With no stored signature URL, the user has to draw one.
                                if (StringUtil.isNullOrEmpty(signInfo.getSignature())) {
                                    // 进入手写签名
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                } else {
                                    // The millisecond timestamp gives each download its own file
                                    // name. picPath is set before the download finishes and is
                                    // reset to "" on failure, so the empty check in onRight1Click
                                    // still catches a failed fetch.
                                    picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + (System.currentTimeMillis()) + ".png";
                                    File file = new File(picPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    hu.download(signInfo.getSignature(), picPath, true,
                                            false, new RequestCallBack<File>() {

                                                @Override
                                                public void onStart() {
                                                }

                                                @Override
                                                public void onLoading(long total, long current, boolean isUploading) {
                                                }

                                                @Override
                                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                                    ImageLoader.getInstance().displayImage("file://" + picPath,
                                                            ivSignIcon);
                                                }

                                                @Override
                                                public void onFailure(HttpException error, String msg) {
                                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                                    // 进入手写签名
                                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                                    startActivityForResult(intent, TO_SIGN);
                                                    picPath = "";
                                                }
                                            });
                                }
                            } else {
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }


    private void bindView() {
        tvDes = (TextView) findViewById(R.id.tv_des);
        tvUnitKey = (TextView) findViewById(R.id.tv_unit_key);
        tvUnitName = (TextView) findViewById(R.id.tv_unit_name);
        tvManagement = (TextView) findViewById(R.id.tv_management);
        ivSignIcon = (ImageView) findViewById(R.id.iv_sign_icon);
        ivSign = (ImageView) findViewById(R.id.iv_sign);
        tvSignMyself = (TextView) findViewById(R.id.tv_sign_myself);
        ivSignMyselfShow = (ImageView) findViewById(R.id.iv_sign_myself_show);
        ivSignMyselfAdd = (ImageView) findViewById(R.id.iv_sign_myself_add);
        rlSignMyself = (RelativeLayout) findViewById(R.id.rl_sign_myself);
        tvSignUnit = (TextView) findViewById(R.id.tv_sign_unit);
        ivSignUnitShow = (ImageView) findViewById(R.id.iv_sign_unit_show);
        ivSignUnitAdd = (ImageView) findViewById(R.id.iv_sign_unit_add);
        rlSignUnit = (RelativeLayout) findViewById(R.id.rl_sign_unit);

        // Type 1 shows the seal rows. Types 0 and 2 hide them. Any other value leaves signShowType
        // at -1 while the rows stay visible.
        int type = CityAndRecordUtil.INSTANCE.getType(activity);
        switch (type) {
            case 1:
                signShowType = 1;
                break;
            case 2:
                signShowType = -1;
                rlSignMyself.setVisibility(View.GONE);
                rlSignUnit.setVisibility(View.GONE);
                break;
            case 0:
                signShowType = -1;
                rlSignMyself.setVisibility(View.GONE);
                rlSignUnit.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check stands alone. The checks from TO_SINATURE down form one else-if chain.
        if (requestCode == TO_SIGN && resultCode == RESULT_OK && null != data) {
            picPath = data.getStringExtra("path");
            ImageLoader.getInstance().displayImage("file://" + picPath, ivSignIcon);
        }
        if (TO_SINATURE == requestCode && resultCode == RESULT_OK && null != data) {
            // Only the first selected seal is used, so the returned list must not be empty.
            List<UserSealsBean.MsgBean.SealsBean> ele = (List<UserSealsBean.MsgBean.SealsBean>) data.getSerializableExtra("signature");
            final UserSealsBean.MsgBean.SealsBean bean = ele.get(0);
            // The branch inside the callback reads signType at callback time, not when the seal
            // was picked.
            CityAndRecordUtil.INSTANCE.getPath(bean.seal_mime, signType, new CityAndRecordUtil.BackPath() {
                @Override
                public void backString(String path) {
                    if (signType == 4) {
                        // Both seal kinds take their id from chongqing_zysd_unit_seal_id. Their
                        // ticket is whatever face_ticket is stored when this callback runs.
                        send_zyyz_seal_id = bean.chongqing_zysd_unit_seal_id;
                        send_zyyz_seal_ticket = SpUtils.getInstance(activity).getString("face_ticket", "");
                        picPathSign3 = path;
                        ImageLoader.getInstance().displayImage("file://" + picPathSign3, ivSignMyselfShow);
                    } else {
                        send_unit_seal_id = bean.chongqing_zysd_unit_seal_id;
                        send_unit_seal_ticket = SpUtils.getInstance(activity).getString("face_ticket", "");
                        picPathSign2 = path;
                        ImageLoader.getInstance().displayImage("file://" + picPathSign2, ivSignUnitShow);
                    }
                }
            });
        } else if (requestCode == 8888) {
            //电子印章
            if (resultCode == RESULT_OK && null != data) {
                //重庆
                Intent toSign = new Intent(activity, GetSignatureActivity.class);
                // Passing signType on lets GetSignatureActivity offer the matching seal kind.
                toSign.putExtra("signType", signType);
                startActivityForResult(toSign, TO_SINATURE);
            }
        } else if (requestCode == 6666) {
            if (resultCode == RESULT_OK && null != data) {
                // tokenSign is handed to ChongQingSign.getSignature. Its callback replaces picPath
                // and stores the current face_ticket as the signature ticket.
                String tokenSign = data.getStringExtra("tokenSign");
                ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                    @Override
                    public void getSignString(String path) {
                        send_sign_ticket = SpUtils.getInstance(activity).getString("face_ticket", "");
                        picPath = path;
                        ImageLoader.getInstance().displayImage("file://" + picPath, ivSignIcon);
                    }
                });
            }
        }
    }
}
