package com.mellania.ejianli.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.details.mypager.GetPersonInfoNet;
import com.mellania.ejianli.base.details.mypager.GetPersonSignatureNet;
import com.mellania.ejianli.base.details.mypager.IsCQProjectGroupNet;
import com.mellania.ejianli.base.details.mypager.RecordOrNotNet;
import com.mellania.ejianli.base.details.mypager.TranslucentActivity;
import com.mellania.ejianli.base.details.mypager.VerificationallinoneMainActivity;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.cqcompanyrecord.RecordItemDetailActivity;
import com.mellania.ejianli.ui.personnel.chongqingsign.ChongQingAutoTakePhotoActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sdkkit.YtSDKKit;
import com.tencent.ytcommon.util.YTCommonInterface;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The enum gives a single shared instance. The mutable picPath field is therefore shared by every
 * caller.
 */
public enum ChongQingSign {
    INSTANCE;
    ;
    public final int FACE_PHOTO=5555;//人脸照相请求码
    public final int FACE_AUTHENTICATION =6666;//人脸认证请求码
    public final int SIGNATURE_FACE_AUTHENTICATION =8888;//电子签名时候的人脸认证请求码
    public final int YIJIAN_FACE_AUTHENTICATION =9995;//提出意见 提交意见时候的人脸认证请求码
    public final int FACE_AUTHENTICATION_SUGGESSTION = 7777;//提交意见时的人脸认证请求码
    /**
     * 是否为其他项目
     * @param context
     * @return
     */
    public boolean isOtherSign(Activity context) {
        return SpUtils.getInstance(context).getBoolean("is_other_sign", false);
    }

    /**
     * 项目组是否备案
     * @param context
     * @return
     */
    public boolean projectGroupReady(Activity context) {
        boolean projectPgready = SpUtils.getInstance(context).getBoolean("project_group_ready", false);
        //获取省
        String province = SpUtils.getInstance(context).getString("province_id", "");
        if (!projectPgready) {//未备案
            ToastUtils.shortgmsg(context,"请通知公司管理员到“工程互联-项目简介”进行项目备案");
            return false;
        }
        switch (province) {
            case "27"://如果是重庆就说明是重庆 其他不管
                String cqUnitStatus = SpUtils.getInstance(context).getString("cq_unit_status", "");
                String userStatus = SpUtils.getInstance(context).get("collection_face_status", "");
                // Only the exact value "0" blocks here. An empty string or "-1" passes through to
                // the user check.
                if (cqUnitStatus.equals("0")){
                    unitBindProject(context);
                    return false;//未备案
                }else {
                    if ("0".equals(userStatus)) {
                        ToastUtils.shortgmsg(context,"人员未备案，请先进行重庆人员备案");
                        return false;//未备案
                    }

                }
                break;

            default:

                break;
        }
        // projectPgready is true here, because the false case returned above.
        return projectPgready;
    }

    public boolean useYtdocs(Context context){
       // Only the exact string "1" enables this. A missing key reads as "0".
       return "1".equals(SpUtils.getInstance(context).getString("use_yt_docs", "0"));
    }

    public String caType(Context context){
        // "0" is the default until getPgSealType stores a value.
        return SpUtils.getInstance(context).getString("ca_seal_type", "0");
    }

    /**
     * 重庆
     * @param context
     * @return
     */
    public boolean isChongqing( Context context){
        // Both flags must be set. isChongqingLocal checks the province only.
        boolean isOther = SpUtils.getInstance(context).getBoolean("is_other_sign", false);
        //获取省
        String province = SpUtils.getInstance(context).getString("province_id", "");
       return isOther&& "27".equals(province);
    }

    /**
     * 重庆 只看省
     * @param context
     * @return
     */
    public boolean isChongqingLocal( Activity context){
        //获取省
        String province = SpUtils.getInstance(context).getString("province_id", "");
        return "27".equals(province);
    }


    /**
     * 单位是否备案
     * @param context
     * @return
     */
    public boolean unitIsChongqing(final Activity context) {
        String cqUnitStatus = SpUtils.getInstance(context).getString("cq_unit_status", "");
        // Only "1" counts as filed. Every other value, including an empty string, shows the filing
        // prompt and returns false.
        switch (cqUnitStatus){
            case "1":
                return true;//已经备案
            case "GC0010001":
                if (Util.isCurrentUserIsUnit(context)) {
                    Util.showDialog(context, "请先进行公司备案", "忽略", "去备案", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(context, RecordItemDetailActivity.class);
                            context.startActivity(intent1);
                        }
                    });
                } else {
                    Util.showTextDialog2(context, "公司未进行重庆建委备案", "公司完成重庆建委备案后，才能进行签字/签章流程。请联系公司负责人", "确定");
                }
                return false;
            case "GC0010003":
            case "GC0010004":
            case "GC0010005":
            default:
                if (Util.isCurrentUserIsUnit(context)) {
                    Util.showDialog(context, "请先进行公司备案", "忽略", "去备案", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(context, RecordItemDetailActivity.class);
                            context.startActivity(intent1);
                        }
                    });
                } else {
                    Util.showTextDialog2(context, "公司未进行重庆建委备案", "公司完成重庆建委备案后，才能进行签字/签章流程。请联系公司负责人", "确定");
                }
                return false;
        }
    }

    /**
     * Returns true whenever the flow was handled here, including a failed readiness check, so the
     * caller must not continue. Returns false only for projects that are not other-sign.
     */
    public boolean isOther2Sign( Activity context,final int ToSign){
        if(isOtherSign(context)){
            if(!projectGroupReady(context) ){
                return true;
            }
            // judgeSign returns false for request codes it does not handle. Only then does the
            // generic record check start.
            if(!judgeSign(context,ToSign,"")){
                recordOrNot(context,ToSign,"");
            }
            return true;
        }
        return  false;
    }

    /**
     * 获取项目seal
     */
    public void getPgSealType(final Activity context,final CallBackNum callBackNum,final int ToSign){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String projectGroupId = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("projectGroupId",projectGroupId);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getPgSealType, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {

                UtilLog.e("getPgSealType",error.toString());

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UtilLog.e("getPgSealType",responseInfo.result);
                try {
                    JSONObject o = new JSONObject(responseInfo.result);
                    String errcode= o.getString("errcode");
                    String msg=o.getString("msg");
                    if(errcode.equals("200")){
                        JSONObject result = new JSONObject(msg);
                        String sealType = result.getString("sealType");
                        // An empty seal type is stored and treated as "0", so caType and the
                        // parseInt below always see a value.
                        if (TextUtils.isEmpty(sealType)){
                            sealType = "0";
                        }
                        SpUtils.getInstance(context).save("ca_seal_type",sealType);
                        // For seal type "0", only the callback fires. For any other type, the
                        // callback is never called, and the sign flow is started here with that
                        // seal type instead.
                        if(sealType.equals("0")){
                            // sealType is "0" here, so the callback always receives 0.
                            callBackNum.backNum(Integer.parseInt(sealType));
                        }else if( !judgeSign(context,ToSign,sealType)){
                            recordOrNot(context,ToSign,sealType);
                        }
                    }else{
                        com.mellania.utils.ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });

    }

    /**
     * 获取项目seal
     */
    public void getPgSealType(final Activity context,final CallBackNum callBackNum){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String projectGroupId = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("projectGroupId",projectGroupId);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getPgSealType, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {

                UtilLog.e("getPgSealType",error.toString());
                com.mellania.utils.ToastUtils.show(error.toString());

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UtilLog.e("getPgSealType",responseInfo.result);
                try {
                    JSONObject o = new JSONObject(responseInfo.result);
                    String errcode= o.getString("errcode");
                    String msg=o.getString("msg");
                    if(errcode.equals("200")){
                        JSONObject result = new JSONObject(msg);
                        String sealType = result.getString("sealType");
                        if (TextUtils.isEmpty(sealType)){
                            sealType = "0";
                        }
                        SpUtils.getInstance(context).save("ca_seal_type",sealType);
                        if (callBackNum != null) {
                            // Non-numeric seal types make parseInt throw. The catch below swallows
                            // that after the value has already been saved.
                            callBackNum.backNum(Integer.parseInt(sealType));
                        }
                    }else{
                        com.mellania.utils.ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });

    }

    /**
     * 是否是重庆项目并且跳转
     * @param context
     * @return
     */
    public boolean isChongqing2Sign( Activity context,final int ToSign){
        // Same as isOther2Sign, but limited to Chongqing projects.
        if(isChongqing(context ) ){
            if(!projectGroupReady(context) ){
                return true;
            }
            if(!judgeSign(context,ToSign,"")){
                recordOrNot(context,ToSign,"");
            }
            return true;
        }
        return false;
    }

    /**
     *  其他项目 点击签名
     * @param context
     * @param ToSign
     */
    public boolean isOther2Signature(Activity context, final int ToSign){
        if(isOtherSign(context)){
            if(!projectGroupReady(context) ){
                return true;
            }
            // Signature requests skip judgeSign and go straight to the record check.
            recordOrNot(context,ToSign,"");
            return true;
        }
        return  false;
    }
    /**
     *是否是重庆项目 并且跳转到签名页
     * @param context
     * @return
     */
    public boolean isChongqing2Signature(Activity context, final int ToSign){
        if(isChongqing(context)){
            if(!projectGroupReady(context) ){
                return true;
            }
            recordOrNot(context,ToSign,"");
            return true;
        }
        return false;
    }

    /**
     * 签名/管理的时候直接进行人脸认证
     * @param context
     * @param ToSign
     */
    private void jumpFace(Activity context, int ToSign){
        Intent intent=null;
        if(this.isChongqing(context)){
            // Both permission calls must return true for an intent to be built. Otherwise intent
            // stays null and the method returns below.
            if(PermissionUtils.applyCameraPermission(context, PermissionUtils.CAMERA_EXTERNAL) && PermissionUtils
                .applyRecordAudioPermission(context, PermissionUtils.RECORD_AUDIO)){
                int type = INSTANCE.backSingType(context);
                if(type==2){
                    intent = new Intent(context, VerificationallinoneMainActivity.class);
                }else{
                    intent = new Intent(context, ChongQingAutoTakePhotoActivity.class);
                }
            }
        }else{
            intent = new Intent(context, TranslucentActivity.class);
        }
        // 未获得相机或录音权限
        if(intent == null){
            return;
        }
        // The activity result still comes back under the original request code. Only the TOSIGN
        // extra is remapped: 8888 becomes 4.
        if(ToSign != SIGNATURE_FACE_AUTHENTICATION){
            intent.putExtra("TOSIGN",ToSign);
        }else{
            intent.putExtra("TOSIGN",4);
        }
        // For packages where backSingType returns 1, TOSIGN is overwritten with 2 whatever was set
        // just above.
        int type = INSTANCE.backSingType(context);
        if(type==1){
            intent.putExtra("TOSIGN",2);
        }
        context.startActivityForResult(intent, ToSign);
    }
    /**
     * 选择一个签名
     * @param context
     */
    public void showSlectSignDialog(final Activity context,final int type,final CallBackValue callBackValue){
        // With no saved signature, only handwriting is offered. Otherwise the user picks between
        // handwriting and the server signature.
        String savePath = SpUtils.getInstance(context).get(SpUtils.SIGNATURE,null);
        if (StringUtil.isNullOrEmpty(savePath)){
            Util.showDialog(context,"暂未设置签名","<我的>--<签名管理>\n设置签名","取消","使用手写签名",null,new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,BaseSignatureActivity.class);
                    intent.putExtra("isExsitAreadySinged",false);
                    context.startActivityForResult(intent,type);
                }
            });
        }else {
            List<String> list = new ArrayList<String>();
            list.add("手写签名");
            list.add("使用已有签名");

            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            Util.showDialog(dialog, context);
            dialog.setCanceledOnTouchOutside(false); // 触摸dialog之外的区域，dialog不自动消失
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            // The dialog is as wide as the screen minus 60 dp on each side combined. For example,
            // 1080 px at density 3 gives 1080 - 180 = 900 px.
            lp.width = display.getWidth() - Util.dip2px(context, 60.0F); // 设置宽度
            dialog.getWindow().setAttributes(lp); // 设置生效
            Window window = dialog.getWindow();
            window.setContentView(R.layout.base_dialog_select); // 为确认框设置内容，并不造成页面跳转，重新显示在当前activity上面
            TextView title = (TextView) window.findViewById(R.id.tv_title_base_dialog_select);
            ListView lv = (ListView) window.findViewById(R.id.lv_base_dialog_select);
            Button cancel = (Button) window.findViewById(R.id.bt_cancel_base_dialog_select);
            lv.setAdapter(new Util.SelectDialogAdapter(context, list));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            title.setVisibility(View.GONE);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    // Position 0 is "手写签名" and position 1 is "使用已有签名", matching the order of the
                    // list.
                    if (position == 0){
                        Intent intent = new Intent(context,BaseSignatureActivity.class);
                        intent.putExtra("isExsitAreadySinged",false);
                        context.startActivityForResult(intent,type);
                    }else {
                        HttpUtils httpUtils = new HttpUtils();
                        RequestParams params = new RequestParams();
                        String token = SpUtils.getInstance(context).get("token", null);
                        params.addHeader("Authorization",token);
                        final Dialog progressDialog = Util.createProgressDialog(context, "...");
                        // A fixed file name, so each download replaces the previous one. The old
                        // file is deleted before the download starts.
                        final String mSignatureImgPath = UtilVar.TEMPLATE_SIGNATURE + "/mysign.png";
                        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                progressDialog.dismiss();
                                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.i("getUserSignature", responseInfo.result.toString());
                                try {
                                    JSONObject result = new JSONObject(responseInfo.result);
                                    String errcode = result.getString("errcode");
                                    String msg = result.getString("msg");
                                    if (errcode.equals("200")) {
                                        JSONObject o = new JSONObject(msg);
                                        String signature = o.getString("signature");
                                        if (StringUtil.isNullOrEmpty(signature)) {
                                            ToastUtils.shortgmsg(context, "暂无签名");
                                        } else {
                                            File filePath = new File(mSignatureImgPath);
                                            File filep = filePath.getParentFile();
                                            if (!filep.exists()) {
                                                filep.mkdirs();
                                            }
                                            if (filePath.exists()) {
                                                filePath.delete();
                                            }
                                            httpUtils.download(signature, mSignatureImgPath, true, false, new RequestCallBack<File>() {

                                                @Override
                                                public void onFailure(HttpException e, String msg) {
                                                    progressDialog.dismiss();
                                                    ToastUtils.shortgmsg(context, "下载失败");
                                                }

                                                @Override
                                                public void onLoading(long totalTime, long NowTime, boolean isUploading) {

                                                }

                                                @Override
                                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                                    progressDialog.dismiss();
                                                    Message msg = new Message();
                                                    // The caller receives the local file path in
                                                    // Message.obj, not the remote URL.
                                                    msg.obj=mSignatureImgPath;
                                                    callBackValue.SendMessageValue(msg);

                                                }

                                                @Override
                                                public void onStart() {

                                                }
                                            });
                                        }
                                    } else {
                                        progressDialog.dismiss();
                                        ToastUtils.shortgmsg(context, msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                }
            });
        }

    }

    public boolean getSign(Activity activity, String projectGroupId, BackSign backSign){
       String packageName =  activity.getPackageName();
        // Returns true for any Chongqing project, even when projectGroupId is empty. In that case
        // no request is sent and backSign is never called.
        if(Util.haveChongQingProject(activity) ){
            if(!StringUtil.isNullOrEmpty(projectGroupId)){
                GetPersonSignatureNet net = new GetPersonSignatureNet(activity) {
                    @Override
                    public void success(GetPersonSignatureNet.GetPersonSignature getPersonSignature) {
                        picPath = UtilVar.TEMPLATE_SIGNATURE_CHONGQING+"/mySign.png";
                        File file = new File(picPath);
                        File file1 = file.getParentFile();
                        if(!file1.exists()){
                            file1.mkdirs();
                        }
                        if(file.exists()){
                            file.delete();
                        }
                        try {
                           // If decoding fails, the callback still receives the path, which may
                           // point to a missing or partial file.
                           Util.decoderBase64File(getPersonSignature.msg.signature,picPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        backSign.getSignString(picPath);
                    }

                    @Override
                    public void fail() {
                        backSign.getSignString("");
                    }
                };
                net.net(projectGroupId);
            }
            return true;
        }else {
            return false;
        }
    }

    /**
     * getSign writes this field asynchronously. Overlapping calls overwrite each other's path.
     */
    public String picPath = "";

    public void getSignatureTemplate_id(final Activity context, final String projectGroupId, String templateId, String userId, final BackSign backSign) {
        String path = UtilVar.TEMPLATE_SIGNATURE_CHONGQING+"/signatureImg"+templateId+userId+".png";
        String base64 = SpUtils.getInstance(context).getString("signature_base64_cq","");
        // isChongqing is checked before isBeijing, so a project that matches both uses the
        // Chongqing source.
        if(isChongqing(context)){
            path = UtilVar.TEMPLATE_SIGNATURE_CHONGQING+"/"+System.currentTimeMillis()+".png";
            base64 = SpUtils.getInstance(context).getString("signature_base64_cq","");
        }else if(BeiJingSign.INSTANCE.isBeijing(context)){
            path = UtilVar.TEMPLATE_SIGNATURE_BEIJING+"/"+System.currentTimeMillis()+".png";
            base64 = SpUtils.getInstance(context).getString("signature_base64_bj","");
        }

        final String finalPath = path;
        final File file = new File(finalPath);
        if(file.exists()){
            file.delete();
        }
        new HttpUtils().download(base64, finalPath, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                backSign.getSignString(finalPath);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("TAG","BaseSignatureManage"+"下载失败==");
                ToastUtils.shortgmsg(context,"签名下载失败，重新下载");
            }
        });

    }
    public interface BackSign{
        void getSignString(String path);
    }
    /**
     * The default path and source are the Chongqing ones. A seal type of "-1" switches both to
     * Beijing, and any other value keeps the default.
     */
    public void getSignature(final Activity context, final String projectGroupId, final BackSign backSign) {
        // A millisecond timestamp names the file, so each call downloads to a new file. The delete
        // below only matters on a name clash.
        String path = UtilVar.TEMPLATE_SIGNATURE_CHONGQING+"/"+System.currentTimeMillis()+".png";
        // Despite the key name, the stored value is passed to download as the source URL.
        String base64 = SpUtils.getInstance(context).getString("signature_base64_cq","");
        String sealType = INSTANCE.caType(context);
        switch (sealType){
            case "27":
                path = UtilVar.TEMPLATE_SIGNATURE_CHONGQING+"/"+System.currentTimeMillis()+".png";
                base64 = SpUtils.getInstance(context).getString("signature_base64_cq","");
                break;
            case "-1":
                path = UtilVar.TEMPLATE_SIGNATURE_BEIJING+"/"+System.currentTimeMillis()+".png";
                base64 = SpUtils.getInstance(context).getString("signature_base64_bj","");
                break;
        }



        final String finalPath = path;
        final File file = new File(finalPath);
        if(file.exists()){
            file.delete();
        }
        // On failure only a toast is shown and backSign is not called.
        new HttpUtils().download(base64, finalPath, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                backSign.getSignString(finalPath);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("TAG","BaseSignatureManage"+"下载失败==");
                ToastUtils.shortgmsg(context,"签名下载失败，重新下载");
            }
        });

    }

    /**
     * Only the listed package loads a license. Other packages do nothing.
     */
    public void loadLicense(Activity context){
        String packageName = context.getPackageName();
        switch (packageName){
            case "com.mellania.txy":
                YTCommonInterface.initAuth(context.getApplicationContext(), "YTFaceSDK_txy.license", 0);
                break;
        }
    }
    /**
     * 判断人脸认证传递参数的方式
     * @param context
     * @return
     */
    public int backSingType(Activity context){
        // Returns 1 for the listed packages and 0 for all others.
        String packageName = context.getPackageName();
        switch (packageName){
            case "com.mellania.ceshi":
            case "com.mellania":
            case "com.mellania.txy":
                return 1;
        }
        return 0;
    }


    /**
     * 活体
     * @param context
     */
    public void setParem(Activity context){
        String packageName = context.getPackageName();
        JSONObject config = YtSDKKit.getInstance().getSDKConfig(YtSDKKit.YtSDKKitWorkMode.YT_SDK_WM_SILENT_LIVENESS);
        String url = SpUtils.getInstance(context).getString("cqYoutuServiceUrl","");
        String appId = SpUtils.getInstance(context).getString("caYoutuAppId","");
        try {
            config.put("need_request_log", false);
            config.put("need_png", false);
            config.put("app_id",appId);
            // The SDK posts its result to the stored service URL plus /register. The same setup
            // with /update re-collects a face, and with /match compares one.
            config.put("result_api_url",url+"/register");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 重新采集人脸
     * @param context
     */
    public void setParemUp(Activity context){

        String packageName = context.getPackageName();
        JSONObject config = YtSDKKit.getInstance().getSDKConfig(YtSDKKit.YtSDKKitWorkMode.YT_SDK_WM_SILENT_LIVENESS);
        String url = SpUtils.getInstance(context).getString("cqYoutuServiceUrl","");
        String appId = SpUtils.getInstance(context).getString("caYoutuAppId","");
        try {
            config.put("need_request_log", false);
            config.put("need_png", false);
            config.put("app_id",appId);
            config.put("result_api_url",url+"/update");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 照片比对
     * @param context
     */
    public void setParemCompare(Activity context){
        String packageName = context.getPackageName();
        JSONObject config = YtSDKKit.getInstance().getSDKConfig(YtSDKKit.YtSDKKitWorkMode.YT_SDK_WM_SILENT_LIVENESS);
        String url = SpUtils.getInstance(context).getString("cqYoutuServiceUrl","");
        String appId = SpUtils.getInstance(context).getString("caYoutuAppId","");
        try {
            config.put("need_request_log", false);
            config.put("need_png", false);
            config.put("app_id",appId);
            JSONArray actionArray = new JSONArray();
            actionArray.put(5);
            // Comparison also sets a fixed default action sequence, which registration and update
            // do not set.
            config.put("action_default_seq",actionArray);
            config.put("result_api_url",url+"/match");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * 获取项目接入信息 以判断是重庆还是北京
     */
    public void setProjectInfoAboutChongqing(final Activity context){
       new IsCQProjectGroupNet(context) {
           @Override
           public void success(AccessInfoOfPgBean accessInfoOfPgBean) {

               // Every flag written here is read later by isOtherSign, projectGroupReady and
               // unitIsChongqing. These reads happen synchronously and see whatever was last
               // saved.
               if(accessInfoOfPgBean.msg.accessZjw==1){
                   SpUtils.getInstance(context).save("is_other_sign", true);
                   if(accessInfoOfPgBean.msg.zjwInfo.projectGroupReady==1){
                       SpUtils.getInstance(context).save("project_group_ready", true);
                   }else{
                       SpUtils.getInstance(context).save("project_group_ready", false);
                   }
                   String province = accessInfoOfPgBean.msg.provinceId;
                   switch (province) {
                       case "1": //北京
                           // For Beijing, project_group_ready is forced to true whatever the
                           // server reported just above.
                           SpUtils.getInstance(context).save("project_group_ready", true);
                           SpUtils.getInstance(context).save("bj_unit_status", accessInfoOfPgBean.msg.zjwInfo.unitBindPgReady);
                           break;

                       case "27"://重庆
                           SpUtils.getInstance(context).save("cq_unit_status", accessInfoOfPgBean.msg.zjwInfo.unitBindPgReady);
                           SpUtils.getInstance(context).save("collection_face_status", accessInfoOfPgBean.msg.zjwInfo.userReady);
                           break;

                       default:

                           break;
                   }

               }else{

                   //获取省
                   String province1 = accessInfoOfPgBean.msg.provinceId;
                   switch (province1) {
                       case "1": //北京
                           SpUtils.getInstance(context).save("project_group_ready", false);
                           SpUtils.getInstance(context).save("bj_unit_status", "-1");
                           break;

                       case "27"://重庆
                           // "-1" marks "no access". projectGroupReady blocks only on "0", so
                           // these values do not block.
                           SpUtils.getInstance(context).save("cq_unit_status", "-1");
                           SpUtils.getInstance(context).save("collection_face_status", "-1");
                           break;

                       default:

                           break;
                   }
                   // This runs after the switch, so it also overrides the Beijing case above.
                   SpUtils.getInstance(context).save("project_group_ready", false);
                   SpUtils.getInstance(context).save("is_other_sign", false);
               }



           }

           @Override
           public void fail() {

           }
       }.net();

        // This runs at once, alongside the access-info request. The two responses can arrive in
        // either order and write different preference keys.
        getPgSealType(context, null);
    }

    /**
     * 判断备案状态，通过后进行人脸认证
     * @param context
     * @param type 请求码
     * @param sealType 签章类型
     */
    public void recordOrNot(final Activity context, final int type, String sealType) {
        // Projects that are not Chongqing by preference and do not have seal type "27" take the
        // Beijing path. Everything else is decided by the server record check below. If neither
        // Beijing nor seal type "-1" applies, nothing happens.
        if (!isChongqing(context) && !"27".equals(sealType)) {
            if (BeiJingSign.INSTANCE.isBeijing(context) || "-1".equals(sealType)) {
                // Face photo and signing authentication (8888) need only the level-two password.
                // Every other request code first fetches the Beijing signature URL and stores it.
                if (type == FACE_PHOTO) {
                    BeiJingSign.INSTANCE.checkLevelTwoPassword(context, new BeiJingSign.CheckLevelTwoPasswordBack() {
                        @Override
                        public void backState(int state) {
                            if (state == 1) {
                                jumpFace(context, type);
                            }
                        }
                    });
                    return;
                }
                if (type == SIGNATURE_FACE_AUTHENTICATION) {
                    BeiJingSign.INSTANCE.checkLevelTwoPassword(context, new BeiJingSign.CheckLevelTwoPasswordBack() {
                        @Override
                        public void backState(int state) {
                            if (state == 1) {
                                jumpFace(context, type);
                            }
                        }
                    });
                    return;
                }
                BeiJingSign.INSTANCE.getSignData(context, new BeiJingSign.CallBackBJSignUrl() {
                    @Override
                    public void backUrl(String url) {
                        // This value is later passed to download as the source address by
                        // getSignature and getSignatureTemplate_id.
                        SpUtils.getInstance(context).save("signature_base64_bj", url);
                        BeiJingSign.INSTANCE.checkLevelTwoPassword(context, new BeiJingSign.CheckLevelTwoPasswordBack() {
                            @Override
                            public void backState(int state) {
                                if (state == 1) {
                                    jumpFace(context, type);
                                }
                            }
                        });
                    }
                });
            }
        } else {
            new RecordOrNotNet(context) {
                @Override
                public void success(RecordOrNotNet.RecordOrNot recordOrNot) {
                    // Only status 3 continues to face authentication. Statuses 0 to 2 show a
                    // message, and any other status does nothing.
                    switch (recordOrNot.msg.status) {
                        case 0:
                            ToastUtils.shortgmsg(context, "非重庆项目");
                            break;
                        case 1:
                            ToastUtils.shortgmsg(context, "项目未绑定准入码");
                            break;
                        case 2:
                            ToastUtils.shortgmsg(context, "请通知公司管理员到“我的-公司备案”进行公司备案。");
                            break;
                        case 3:
                            jumpFace(context, type);
                            break;
                    }
                }

                @Override
                public void fail() {

                }
            }.net();
        }
    }

    /**
     * 人脸照相/人脸认证前的判断，已处理时返回true
     * @param context
     * @param type 请求码
     * @param caSealType 签章类型
     * @return
     */
    private boolean judgeSign(final Activity context, final int type, final String caSealType) {
        // Only the face-photo (5555) and face-authentication (6666) request codes are checked
        // here. Any other code returns false, so the caller goes on to recordOrNot itself. For
        // 5555 and 6666 this method always returns true, even when the project is neither
        // Chongqing nor Beijing and nothing is started.
        if (type != FACE_AUTHENTICATION && type != FACE_PHOTO) {
            return false;
        }
        if (isChongqing(context)) {
            // The signature check for 6666 runs only after the person-info request succeeds. If
            // that request fails, the flow stops without a message.
            new GetPersonInfoNet(context) {
                @Override
                public void success() {
                    if (type == FACE_AUTHENTICATION) {
                        // Authentication needs a stored Chongqing signature. Face photo (5555)
                        // does not, so it goes straight on to recordOrNot.
                        if (TextUtils.isEmpty(SpUtils.getInstance(context).getString("signature_base64_cq", ""))) {
                            ToastUtils.shortgmsg(context, "请去重庆人员备案，提交签名");
                            return;
                        }
                    }
                    recordOrNot(context, type, caSealType);
                }

                @Override
                public void fail() {

                }
            }.net();
        } else if (BeiJingSign.INSTANCE.isBeijing(context) || "-1".equals(caSealType)) {
            if (type == FACE_PHOTO) {
                BeiJingSign.INSTANCE.checkLevelTwoPassword(context, new BeiJingSign.CheckLevelTwoPasswordBack() {
                    @Override
                    public void backState(int state) {
                        if (state == 1) {
                            jumpFace(context, type);
                        }
                    }
                });
            } else {
                BeiJingSign.INSTANCE.getSignData(context, new BeiJingSign.CallBackBJSignUrl() {
                    @Override
                    public void backUrl(String url) {
                        SpUtils.getInstance(context).save("signature_base64_bj", url);
                        BeiJingSign.INSTANCE.checkLevelTwoPassword(context, new BeiJingSign.CheckLevelTwoPasswordBack() {
                            @Override
                            public void backState(int state) {
                                if (state == 1) {
                                    jumpFace(context, type);
                                }
                            }
                        });
                    }
                });
            }
        }
        return true;
    }


    /**
     * Users for whom isCurrentUserIsUnit is true get a link to company filing. Other users only
     * see a notice to contact the company.
     */
    private void unitBindProject(final Activity context) {

        if (Util.isCurrentUserIsUnit(context)) {
            Util.showDialog(context, "请先进行公司备案", "忽略", "去备案", new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(context, RecordItemDetailActivity.class);
                    context.startActivity(intent1);
                }
            });
        } else {
            Util.showTextDialog2(context, "公司未进行重庆建委备案","公司完成重庆建委备案后，才能进行签字/签章流程。请联系公司负责人", "确定");
        }
    }


    /**
     * The file is uploaded as a multipart body together with the project group id from
     * preferences.
     */
    public void detectLiveFace(final Activity context, final File file, final CallBackNum callBackNum){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization",token);
        params.addBodyParameter("projectGroupId",projectGroupId);
        params.addBodyParameter("file",file);
        final Dialog progressDialog = Util.createProgressDialog(context, "...");
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.facedetectLiveFace, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                progressDialog.dismiss();
                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                try {
                    JSONObject result = new JSONObject(responseInfo.result);
                    String errcode = result.getString("errcode");
                    String msg = result.getString("msg");
                    if (errcode.equals("200")) {
                        JSONObject o = new JSONObject(msg);
                        String isLiveness = o.getString("isLiveness");
                        if (!StringUtil.isNullOrEmpty(isLiveness)) {
                            // "1" deletes the uploaded file and reports 2. Any other non-empty
                            // value reports 1. An empty value reports nothing.
                            if(isLiveness.equals("1")){//通过
                                if(file.exists()){
                                    file.delete();
                                }
                                callBackNum.backNum(2);
                            }else{
                                callBackNum.backNum(1);
                                com.mellania.utils.ToastUtils.show("活体检测失败,重新检测");
                            }
                        }
                    } else {
                        progressDialog.dismiss();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 上传人脸视频进行认证
     * @param context 上下文
     * @param actionVideo 视频
     * @param up3 1 注册 2 识别 其他 更新
     */
    public void detectLiveVideo(final Activity context, String actionVideo, final int up3, final CallBackNum callBackNum){
        HttpUtils httpUtils = new HttpUtils();
        // The timeout is 20000 ms, i.e. 20 seconds, because a whole video is posted.
        httpUtils.configTimeout(20000);
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization",token);
        Map<String, String> param = new HashMap<>();
        param.put("actionVideo",actionVideo);
        Gson gson = new Gson();
        try {
            // The body is the JSON object {"actionVideo": <value>}.
            params.setBodyEntity(new StringEntity(gson.toJson(param), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Dialog progressDialog = Util.createProgressDialog(context, "人脸认证中");
        String upUrl = ConstantUtils.facedetectUpdate;
        // 1 registers, 2 matches, and any other value updates.
        switch (up3){
            case 1:
                upUrl =  ConstantUtils.facedetectRegister;
                break;
            case 2:
                upUrl =  ConstantUtils.facedetectMatch;
                break;
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, upUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                progressDialog.dismiss();
                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                // Here 1 means success or network failure and 2 means a server error. This is not
                // the mapping detectLiveFace uses, where 2 means passed.
                callBackNum.backNum(1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                try {
                    JSONObject result = new JSONObject(responseInfo.result);
                    String errcode = result.getString("errcode");
                    String msg = result.getString("msg");
                    if (errcode.equals("200")) {
                        switch (up3){
                            case 1:
                                ToastUtils.shortgmsg(context, "采集成功");
                                break;
                            case 2:
                                JSONObject o = new JSONObject(msg);
                                String ticket = o.getString("ticket");
                                // Only a match returns a ticket. It is stored for later signing
                                // steps.
                                SpUtils.getInstance(context).save("face_ticket_cqjw", ticket);//存储人脸识别的票据
                                ToastUtils.shortgmsg(context, "识别通过");
                                break;
                            default:
                                ToastUtils.shortgmsg(context, "更新成功");
                                break;
                        }
                        callBackNum.backNum(1);
                    } else {
                        progressDialog.dismiss();
                        ToastUtils.shortgmsg(context, "人脸信息:"+msg);
                        callBackNum.backNum(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
