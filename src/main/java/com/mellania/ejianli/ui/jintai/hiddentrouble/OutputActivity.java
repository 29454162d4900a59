package com.mellania.ejianli.ui.jintai.hiddentrouble;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.GetjtSafetyDangerTypes;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.utils.VoiceRecordUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消项
 */
public class OutputActivity extends BaseActivity
{
    private TextView tv_desc; //描述tag
    private EditText edt_content; //描述
    private HorizontalScrollView hsv_pic;
    private LinearLayout ll_pic;
    private ImageView iv_add_picture;
    private TextView tv_unit_desc; //责任单位
    private TextView tv_unit_name;
    private TextView tv_sign_desc;
    private ImageView iv_sign;
    private ImageView iv_intent_sign;
    private TextView tv_output;
    private TextView tv_review;
    private LinearLayout ll_reply_reason;
    private LinearLayout ll_change_reason;
    private TextView tv_change_reason_desc;
    private String safety_danger_id;
    private String is_danger; //是否超危

    /**
     * Request codes must stay distinct from each other and from 6666, which onActivityResult also
     * handles.
     */
    private static final int TO_PICK_PHOTO = 0x01;
    /**
     * Being final with a constant initializer lets this serve as a case label even though it is
     * not static.
     */
    private final int TO_SIGN = 0x06;
    private static final int TO_MARK_PIC = 0x05;
    private List<File> pictureFileList = new ArrayList<File>();
    private List<File> yinpinFileList = new ArrayList<File>();
    private List<File> shipinFileList = new ArrayList<File>();
    private List<String> upLoadFilePathList = new ArrayList<String>();
    private int pagetype = 5; //页面生成类型
    List<GetjtSafetyDangerTypes.TypeInfo> types = new ArrayList<GetjtSafetyDangerTypes.TypeInfo>();
    private String change_reason;
    private String picPath = "";

    private LinearLayout ll_yinpin_list;
    private LinearLayout ll_shipin_list;
    private ImageView iv_add_yinpin;
    private ImageView iv_add_shipin;
    private HorizontalScrollView hsv_yinpin;
    private HorizontalScrollView hsv_shipin;

    private Dialog luyinDialog;
    private TextView tv_yuyin_time;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_output);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        voiceRecordUtils = new VoiceRecordUtils();
        initLuyinDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK)
        {
            if (data != null)
            {
                ImageLoader instance;
                StringBuilder sb;
                switch (requestCode)
                {
                    case TO_PICK_PHOTO:
                        ArrayList<String> pickPhotoBackPathList = data.getStringArrayListExtra("picker_result");
                        if (Util.isListNotNull(pickPhotoBackPathList))
                        {
                            // Only a single picture can be marked. When several are picked, they
                            // are added directly.
                            if (pickPhotoBackPathList.size() == 1)
                            {
                                final String path1 = pickPhotoBackPathList.get(0);
                                Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener()
                                {

                                    @Override
                                    public void onClick(View v)
                                    {
                                        // 直接添加到图片容器中
                                        upLoadFilePathList.add(path1);
                                        // addPictureImageView also puts the path into
                                        // pictureFileList, which is the list submission uploads.
                                        addPictureImageView(path1);
                                    }
                                }, new DialogButtonOnClickListener()
                                {

                                    @Override
                                    public void onClick(View v)
                                    {
                                        //跳转到图片标记界面
                                        Intent intent = new Intent(context, BasePicMarkActivity.class);
                                        intent.putExtra("path", path1);
                                        startActivityForResult(intent, TO_MARK_PIC);
                                    }
                                });

                            }
                            else
                            {
                                //多选不标记
                                for (String s : pickPhotoBackPathList)
                                {
                                    upLoadFilePathList.add(s);
                                    addPictureImageView(s);
                                }
                            }
                        }
                        break;
                    case TO_SIGN:
                        // picPath is the value submission checks and uploads as the signature.
                        picPath = data.getStringExtra("path");
                        instance = ImageLoader.getInstance();
                        sb = new StringBuilder();
                        sb.append("file://");
                        sb.append(picPath);
                        instance.displayImage(sb.toString(), iv_sign);
                        break;
                    case TO_MARK_PIC:
                        // Expects at least one path in "picPathList". Only the first is used.
                        List list = (List) data.getSerializableExtra("picPathList");
                        upLoadFilePathList.add((String) list.get(0));
                        addPictureImageView((String) list.get(0));
                        break;
                    case 6666:
                        // The result carries "tokenSign". The string ChongQingSign returns becomes
                        // picPath, just like a hand-drawn signature.
                        String tokenSign = data.getStringExtra("tokenSign");
                        ChongQingSign.INSTANCE.getSignature(
                                activity,
                                tokenSign,
                                new ChongQingSign.BackSign()
                                {
                                    @Override
                                    public void getSignString(String sign)
                                    {
                                        picPath = sign;
                                        ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign);
                                    }
                                });
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /** 初始化加载的数据 */
    private void initData()
    {
        // A missing unit_name shows as the text "null", since string concatenation converts null
        // that way.
        tv_unit_name.setText("" + SpUtils.getInstance(context).getString("unit_name", null));
        // pagetype 3 shows the reply form with reason tags and a "完成" button. 4 shows the review
        // form. Any other value, including the default 5, keeps the layout's own texts.
        if (pagetype == 3)
        {
            setBaseTitle("回复详情");
            ll_reply_reason.setVisibility(View.VISIBLE);
            setRight1Text("完成");
            tv_desc.setText("详细内容");
            tv_unit_desc.setText("整改责任单位:");
            tv_sign_desc.setText("整改人员:");
            getReason();
        }
        else if (pagetype == 4)
        {
            setBaseTitle("复查");
            tv_desc.setText("意见");
            tv_unit_desc.setText("复查责任单位:");
            tv_sign_desc.setText("复查责任人:");
            tv_review.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRight1Click()
    {
        // The "完成" button is set only for pagetype 3, so this always submits a reply.
        super.onRight1Click();
        jtSafetyDangerPin(3);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.iv_intent_sign:
                // The signature flow runs only when the read/write permission helper returns true.
                if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL))
                {
                    // 跳转到手写界面
                    getSignature();
                }
                break;
            case R.id.iv_add_picture:
                Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
                break;

            case R.id.tv_review:
                // 点击复查
                jtSafetyDangerPin(4);
                break;
            case R.id.tv_output:
                // 点击销项
                jtSafetyDangerPin(5);
                break;
            case R.id.iv_add_yinpin:
                // 添加音频
                if (PermissionUtils.applyRecordAudioPermission(OutputActivity.this, PermissionUtils.RECORD_AUDIO))
                {
                    if (PermissionUtils.applyReadWritePermission(OutputActivity.this, PermissionUtils.READ_WRITE_EXTERNAL))
                    {
                        luyinDialog.show();
                    }
                }
                break;
            case R.id.iv_add_shipin:
                ShowVideoPicker();
                break;
            default:
                break;
        }
    }

    /**
     * 绑定监听
     */
    private void bindListener()
    {
        tv_output.setOnClickListener(this);
        tv_review.setOnClickListener(this);
        iv_add_picture.setOnClickListener(this);
        iv_intent_sign.setOnClickListener(this);
        iv_add_yinpin.setOnClickListener(this);
        iv_add_shipin.setOnClickListener(this);
    }

    /** 提交数据 */
    private void jtSafetyDangerPin(final int status)
    {
        String url = ConstantUtils.jtSafetyDangerPin;
        String token = "";
        token = SpUtils.getInstance(context).get("token", null);

        HashMap<String, String> params = new HashMap<>();

        params.put("safety_danger_id", safety_danger_id); // 危险源id
        params.put("status", status + ""); // 状态
        params.put("is_danger", is_danger); // 类型
        // Checks run in this order: opinion non-empty, then at least one reason (status 3 only),
        // then a signature. The first failure shows a toast and nothing is sent.
        if (!TextUtils.isEmpty(edt_content.getText().toString()))
        {
            params.put("opinion", edt_content.getText().toString()); // 意见
            if (status == 3)
            {
                // 回复
                // 拼装回复原因,每次提交都重新拼装
                change_reason = null;
                // Joins the ids of the selected reasons with commas, in list order. For example,
                // selected ids "2" and "5" give "2,5". If it is still null afterwards, no reason
                // is selected.
                for (int i = 0; i < types.size(); i++)
                {
                    if (types.get(i).is_selected)
                    {
                        if (change_reason != null)
                        {
                            change_reason += "," + types.get(i).safety_danger_type_id;
                        }
                        else
                        {
                            change_reason = types.get(i).safety_danger_type_id;
                        }
                    }
                }
                if (change_reason == null)
                {
                    ToastUtils.shortgmsg(context, "原因不能为空");
                    return;
                }
                params.put("change_reason", change_reason);
                UtilLog.e("tag", "change_reason--" + change_reason);
            }
            List<File> files = new ArrayList<>();
            if (picPath != null && !"".equals(picPath))
            {
                // "sign" carries only the signature's file name. The signature file itself is
                // always first in files, followed by pictures, then yinpin files, then shipin
                // files, each in the order added.
                params.put("sign", new File(picPath).getName());
                files.add(new File(picPath));
                if (pictureFileList != null && pictureFileList.size() > 0)
                {
                    files.addAll(pictureFileList);
                }
                if (yinpinFileList != null && yinpinFileList.size() > 0)
                {
                    files.addAll(yinpinFileList);
                }
                if (shipinFileList != null && shipinFileList.size() > 0)
                {
                    files.addAll(shipinFileList);
                }
            }
            else
            {
                ToastUtils.shortgmsg(context, "签名不能为空");
                return;
            }
            final Dialog dialog = Util.createProgressDialog(context, "正在上传...");

            dialog.show();
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            // Final copy of the token so getHeaders in the anonymous request can read it.
            final String key = token;
            MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener()
            {

                @Override
                public void onErrorResponse(VolleyError error)
                {
                    dialog.dismiss();
                    // Only statuses 3, 4 and 5 have a failure message. The callers in this class
                    // pass only these values.
                    if (status == 3)
                    {
                        ToastUtils.shortgmsg(context, "回复失败,请检查网络");
                    }
                    else if (status == 4)
                    {
                        ToastUtils.shortgmsg(context, "复查失败,请检查网络");
                    }
                    else if (status == 5)
                    {
                        ToastUtils.shortgmsg(context, "销项失败,请检查网络");
                    }
                }
            }, new Response.Listener()
            {
                @Override
                public void onResponse(Object response)
                {
                    UtilLog.e("tag", "返回的结果" + response);
                    dialog.dismiss();
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // A missing errcode or msg throws JSONException, which is only printed.
                        // The progress dialog is already dismissed, so the user sees no message.
                        String errcode = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        if (errcode.equals("200"))
                        {
                            if (status == 3)
                            {
                                ToastUtils.shortgmsg(context, "回复成功");
                            }
                            else if (status == 4)
                            {
                                ToastUtils.shortgmsg(context, "复查成功");
                            }
                            else if (status == 5)
                            {
                                ToastUtils.shortgmsg(context, "销项成功");
                            }
                            // Returns RESULT_OK with the launching intent. The screen closes only
                            // when errcode is "200".
                            Intent intent = getIntent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        else
                        {
                            ToastUtils.shortgmsg(context, msg);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                }
            }, "files", files, params)
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError
                {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", key);
                    return headers;
                }
            };
            // Ten-second timeout and zero retries, so each tap sends the multipart upload at most
            // once. With no retries the 1.0 backoff multiplier never applies.
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            requestQueue.add(multipartRequest);
        }
        else
        {
            ToastUtils.shortgmsg(context, "意见不能为空");
            return;
        }
    }

    /** 绑定view */
    private void bindViews()
    {
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        edt_content = (EditText) findViewById(R.id.edt_content);
        hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
        ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
        iv_add_picture = (ImageView) findViewById(R.id.iv_add_picture);
        tv_unit_desc = (TextView) findViewById(R.id.tv_unit_desc);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
        tv_sign_desc = (TextView) findViewById(R.id.tv_sign_desc);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        iv_intent_sign = (ImageView) findViewById(R.id.iv_intent_sign);
        tv_output = (TextView) findViewById(R.id.tv_output);
        tv_review = (TextView) findViewById(R.id.tv_review);

        ll_reply_reason = (LinearLayout) findViewById(R.id.ll_reply_reason);
        ll_change_reason = (LinearLayout) findViewById(R.id.ll_change_reason);
        tv_change_reason_desc = (TextView) findViewById(R.id.tv_change_reason_desc);

        hsv_yinpin = (HorizontalScrollView) findViewById(R.id.hsv_yinpin);
        hsv_shipin = (HorizontalScrollView) findViewById(R.id.hsv_shipin);
        ll_yinpin_list = (LinearLayout) findViewById(R.id.ll_yinpin_list);
        ll_shipin_list = (LinearLayout) findViewById(R.id.ll_shipin_list);

        iv_add_yinpin = (ImageView) findViewById(R.id.iv_add_yinpin);
        iv_add_shipin = (ImageView) findViewById(R.id.iv_add_shipin);

    }

    /** 拿到safety_danger_id */
    private void fetchIntent()
    {

        Intent intent = getIntent();
        safety_danger_id = intent.getStringExtra("safety_danger_id");
        is_danger = intent.getStringExtra("is_danger");
        // Keeps 5 when the extra is missing.
        pagetype = intent.getIntExtra("pagetype", pagetype);
    }

    /** 获取签名 */
    private void getSignature()
    {
        String token = SpUtils.getInstance(context).getString("token", null);
        HttpUtils http_uil = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);

        http_uil.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getUserSignature,
                rp,
                new RequestCallBack<String>()
                {

                    @Override
                    public void onFailure(HttpException error, String msg)
                    {
                        // If the stored signature cannot be fetched, fall back to drawing one by
                        // hand.
                        Intent intent = new Intent(context, BaseSignatureActivity.class);
                        startActivityForResult(intent, TO_SIGN);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res)
                    {
                        UtilLog.e("tag", res.result.toString());
                        try
                        {
                            JSONObject jsonObject = new JSONObject(res.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            if (errcode.equals("200"))
                            {
                                final SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                                HttpUtils http_uil = new HttpUtils();
                                // No stored signature, so the user draws one, which comes back
                                // through TO_SIGN.
                                if (StringUtil.isNullOrEmpty(signatureInfo.getSignature()))
                                {
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                }
                                else
                                {
                                    // A timestamped name avoids reusing an earlier file. Any file
                                    // already at the path is deleted so the resumable download
                                    // cannot continue from it.
                                    picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                                    File file = new File(picPath);
                                    if (file.exists())
                                    {
                                        file.delete();
                                    }
                                    String strUil = signatureInfo.getSignature();
                                    http_uil.download(strUil,
                                            picPath,
                                            true, // 如果目标文件存在，支持断点续传
                                            false, // 不按返回信息中的文件名重命名，文件留在请求的路径
                                            new RequestCallBack<File>()
                                            {
                                                @Override
                                                public void onStart()
                                                {
                                                }

                                                @Override
                                                public void onLoading(long total, long current, boolean isUploading)
                                                {
                                                }

                                                @Override
                                                public void onSuccess(ResponseInfo<File> responseInfo)
                                                {
                                                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign);
                                                }

                                                @Override
                                                public void onFailure(HttpException error, String msg)
                                                {
                                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                                    startActivityForResult(intent, TO_SIGN);
                                                    // Cleared on failure so submission asks for a
                                                    // signature instead of sending a file that never
                                                    // arrived.
                                                    picPath = "";
                                                }
                                            });
                                }
                            }
                            else
                            {
                                ToastUtils.shortgmsg(context, "请求失败");
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Adds a picture to pictureFileList and a square thumbnail to ll_pic. A long press offers to
     * delete it.
     */
    private void addPictureImageView(final String path)
    {
        pictureFileList.add(new File(path));
        View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        lp.rightMargin = Util.dip2px(context, 10);
        ImageLoader.getInstance().displayImage("file://" + path, iv_task_content);
        ll_pic.addView(view, lp);

        // 添加后就滚动到右边
        handler.post(new Runnable()
        {

            @Override
            public void run()
            {
                // Posted so the scroll runs after the new child has been laid out. Scrolling at
                // once would use the old content width.
                hsv_pic.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        // The tag holds this view's index in pictureFileList. Deletion uses it to remove both the
        // child of ll_pic and the file at the same position, so child i of ll_pic must match list
        // entry i.
        view.setTag(pictureFileList.size() - 1);
        view.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {
                // 弹出选择对话框提示是否删除
                Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                    }
                }, new DialogButtonOnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        int tag = (int) view.getTag();
                        File file = pictureFileList.get(tag);
                        file.getAbsolutePath();
                        String string = file.getName();
                        // The match key is the file name cut at the first "." and then at the
                        // first "_". For example, "IMG_20_1.jpg" gives "IMG". Every upload path
                        // containing that key is removed.
                        String[] split = string.split("\\.");
                        String fileName = split[0];
                        String[] string2 = fileName.split("_");
                        for (int i = 0; i < upLoadFilePathList.size(); i++)
                        {
                            String s = upLoadFilePathList.get(i);
                            if (s.contains(string2[0]))
                            {
                                upLoadFilePathList.remove(i);
                                // Step back after a removal so the element shifted into slot i is
                                // checked as well.
                                i--;
                            }
                        }

                        ll_pic.removeViewAt(tag);
                        // tag is a primitive int here, so List.remove(int) runs and removes by
                        // position rather than by matching a File.
                        pictureFileList.remove(tag);
                        int childCount = ll_pic.getChildCount();
                        // After a removal every later child moves down one place. Tags are
                        // renumbered from 0 to keep tag, child position and list index equal.
                        for (int i = 0; i < childCount; i++)
                        {
                            ll_pic.getChildAt(i).setTag(i);
                        }
                    }
                });
                return true;
            }
        });

    }

    /**
     * Same pattern as addPictureImageView, for recorded files. A tap opens all yinpin files, and a
     * long press deletes this one.
     */
    private void addYinPinView(final String path)
    {
        yinpinFileList.add(new File(path));
        View view = LayoutInflater.from(this).inflate(R.layout.item_new_inspection, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        lp.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.luyin_suoluetu));
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        ll_yinpin_list.addView(view, lp);

        // 添加后就滚动到右边
        handler.post(new Runnable()
        {

            @Override
            public void run()
            {
                hsv_yinpin.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        view.setTag(yinpinFileList.size() - 1);
        view.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {
                // 弹出选择对话框提示是否删除
                Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                    }
                }, new DialogButtonOnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // Same index rule as the pictures: the tag equals both the child position
                        // and the list index.
                        int tag = (int) view.getTag();
                        ll_yinpin_list.removeViewAt(tag);
                        yinpinFileList.remove(tag);
                        int childCount = ll_yinpin_list.getChildCount();
                        for (int i = 0; i < childCount; i++)
                        {
                            ll_yinpin_list.getChildAt(i).setTag(i);
                        }
                    }
                });
                return true;
            }
        });
        view.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 查看本地音频
                ArrayList<String> paths = new ArrayList<>();
                for (File file : yinpinFileList)
                {
                    paths.add(file.getAbsolutePath());
                }
                Util.openFileListActivity(context, 2, paths, null);
            }
        });
    }

    /**
     * Same pattern for selected videos in shipinFileList. A tap opens all of them, and a long
     * press deletes this one.
     */
    private void addShiPinView(final String path)
    {
        shipinFileList.add(new File(path));
        View view = LayoutInflater.from(this).inflate(R.layout.item_new_inspection, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        lp.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.luxiang_suoluetu));
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        ll_shipin_list.addView(view, lp);

        // 添加后就滚动到右边
        handler.post(new Runnable()
        {

            @Override
            public void run()
            {
                hsv_shipin.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        view.setTag(shipinFileList.size() - 1);
        view.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {
                // 弹出选择对话框提示是否删除
                Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                    }
                }, new DialogButtonOnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // Same index rule as the pictures: the tag equals both the child position
                        // and the list index.
                        int tag = (int) view.getTag();
                        ll_shipin_list.removeViewAt(tag);
                        shipinFileList.remove(tag);
                        int childCount = ll_shipin_list.getChildCount();
                        for (int i = 0; i < childCount; i++)
                        {
                            ll_shipin_list.getChildAt(i).setTag(i);
                        }
                    }
                });
                return true;
            }
        });
        view.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 查看本地视频
                ArrayList<String> paths = new ArrayList<>();
                for (File file : shipinFileList)
                {
                    paths.add(file.getAbsolutePath());
                }
                Util.openFileListActivity(context, 1, paths, null);
            }
        });
    }

    /**
     * Loads the reason types for this safety_danger_id and adds one selectable tag per type to
     * ll_change_reason.
     */
    private void getReason()
    {
        String token = "";
        token = SpUtils.getInstance(context).get("token", null);
        String getjtSafetyDangerTypes = ConstantUtils.getjtSafetyDangerTypes;
        HttpUtils http_uil = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        rp.addQueryStringParameter("type", "2");
        rp.addQueryStringParameter("safety_danger_id", safety_danger_id);
        loadStart();
        http_uil.send(HttpRequest.HttpMethod.GET, getjtSafetyDangerTypes, rp, new RequestCallBack<String>()
        {

            @Override
            public void onSuccess(ResponseInfo<String> res)
            {
                UtilLog.e("tag", res.result.toString());
                loadSuccess();
                try
                {
                    JSONObject jsonObject = new JSONObject(res.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200"))
                    {
                        GetjtSafetyDangerTypes getjtSafetyDangerTypes = JsonUtils.ToGson(msg, GetjtSafetyDangerTypes.class);
                        if (getjtSafetyDangerTypes.types != null && getjtSafetyDangerTypes.types.size() > 0)
                        {
                            // types is replaced only by a non-empty list. Otherwise it stays
                            // empty, and a reply is refused for lack of a reason.
                            types = getjtSafetyDangerTypes.types;
                            for (int i = 0; i < types.size(); i++)
                            {
                                addReasonToView(types.get(i));
                            }
                        }
                        else
                        {
                            UtilLog.e("tag", msg);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                UtilLog.e("tag", error.toString());
            }

        });
    }

    private void addReasonToView(final GetjtSafetyDangerTypes.TypeInfo typeInfo)
    {
        final TextView tv_reason = new TextView(context);
        tv_reason.setText(typeInfo.type_name);
        final int marginValue = Util.dip2px(context, 5);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(marginValue, marginValue, marginValue, marginValue);
        tv_reason.setPadding(marginValue, marginValue, marginValue, marginValue);
        tv_reason.setLayoutParams(layoutParams);
        tv_reason.setBackground(getResources().getDrawable(R.drawable.selector_reason));
        tv_reason.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Flips the flag that jtSafetyDangerPin reads when joining change_reason. The
                // selected state switches the selector_reason background.
                typeInfo.is_selected = !typeInfo.is_selected;
                if (typeInfo.is_selected)
                {
                    tv_reason.setSelected(true);
                }
                else
                {
                    tv_reason.setSelected(false);
                }
            }
        });
        ll_change_reason.addView(tv_reason);
    }

    private VoiceRecordUtils voiceRecordUtils;
    private int luyinTime = 0;
    private String luyinFileName;

    /**
     * Builds the recording dialog once. Later it is only shown and hidden.
     */
    private void initLuyinDialog()
    {
        // The dialog is shown before setContentView because an AlertDialog installs its own
        // content when first shown and would replace a layout set earlier. The views found below
        // stay bound to this window for later show() calls.
        luyinDialog = new AlertDialog.Builder(context).create();
        luyinDialog.setCanceledOnTouchOutside(false);
        luyinDialog.show();
        Window window = luyinDialog.getWindow();
        int localWindowWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = luyinDialog.getWindow().getAttributes(); // 获取对话框当前的参数值.

        layoutParams.width = localWindowWidth - Util.dip2px(context, 60);
        luyinDialog.getWindow().setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_luyin);

        tv_yuyin_time = (TextView) window.findViewById(R.id.tv_yuyin_time);
        ImageView iv_yuyin_play = (ImageView) window.findViewById(R.id.iv_yuyin_play);
        final TextView tv_luyin_state = (TextView) window.findViewById(R.id.tv_luyin_state);
        LinearLayout ll_luyin_operate = (LinearLayout) window.findViewById(R.id.ll_luyin_operate);
        final ImageView iv_luyin_point = (ImageView) window.findViewById(R.id.iv_luyin_point);
        final TextView tv_luyin_restart = (TextView) window.findViewById(R.id.tv_luyin_restart);
        final TextView tv_luyin_finish = (TextView) window.findViewById(R.id.tv_luyin_finish);
        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");
        // Dismissed before the dismiss listener is attached below, so this first close does not
        // call endRecord.
        luyinDialog.dismiss();
        ll_luyin_operate.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The state label acts as the state machine. "开始录音" starts, "暂停录音" pauses, and any
                // other text (pause sets "继续录音") continues. Changing these strings changes the
                // behaviour.
                String tvState = tv_luyin_state.getText().toString();
                if ("开始录音".equals(tvState))
                {
                    // 开始录音
                    long millis = System.currentTimeMillis();
                    // Each start builds a new name from the current time. This replaces any name
                    // set by the restart button.
                    luyinFileName =  "3_"+millis + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // Removing pending callbacks before posting keeps a single timer chain. Two
                    // chains would advance luyinTime twice per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                }
                else if ("暂停录音".equals(tvState))
                {
                    // 点击后暂停计时器,暂停录音
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                }
                else
                {
                    // 点击后继续计时器
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.continueRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                }
            }
        });
        tv_luyin_restart.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                voiceRecordUtils.endRecord();
                luyinTime = 0;
                tv_yuyin_time.setText("00:00:00");
                timeHandler.removeCallbacks(timeRunnable);
                long millis = System.currentTimeMillis();
                // This name is used only until the next start tap, which initializes a fresh "3_"
                // name.
                luyinFileName = millis + ".mp3";
                voiceRecordUtils.initvoiceRecord(luyinFileName);
                tv_luyin_finish.setVisibility(View.INVISIBLE);
                tv_luyin_restart.setVisibility(View.INVISIBLE);
                iv_yuyin_play.setVisibility(View.INVISIBLE);
                iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
                tv_luyin_state.setText("开始录音");
            }
        });
        tv_luyin_finish.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Dismissing triggers the dismiss listener, which resets the dialog to its start
                // state for the next recording.
                luyinDialog.dismiss();
                final Dialog pd = Util.createProgressDialog(context, "添加中..");
                pd.show();
                new AsyncTask<Void, Boolean, Boolean>()
                {

                    @Override
                    protected Boolean doInBackground(Void... params)
                    {
                        // Stopping and converting run off the main thread. The saved path is added
                        // as a yinpin item only when this returns true.
                        return voiceRecordUtils.stopRecordingAndConvertFile();
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean)
                    {
                        super.onPostExecute(aBoolean);
                        pd.dismiss();
                        if (aBoolean)
                        {
                            String absolutePath = voiceRecordUtils.getSaveAbsolutePath();
                            addYinPinView(absolutePath);
                        }
                        else
                        {
                            ToastUtils.shortgmsg(context, "加载失败");
                        }
                    }
                }.execute();
            }
        });
        luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {

            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Runs on every dismissal, so closing the dialog mid-recording ends the recording
                // and resets the timer, label and buttons.
                voiceRecordUtils.endRecord();
                luyinTime = 0;
                timeHandler.removeCallbacks(timeRunnable);
                tv_yuyin_time.setText("00:00:00");
                tv_luyin_finish.setVisibility(View.INVISIBLE);
                tv_luyin_restart.setVisibility(View.INVISIBLE);
                iv_yuyin_play.setVisibility(View.INVISIBLE);
                iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
                tv_luyin_state.setText("开始录音");
            }
        });
    }

    private Handler timeHandler = new Handler();

    @Override
    protected void onDestroy() {
        // Dismissing runs the dismiss listener, which ends the recorder and stops the timer.
        if (luyinDialog != null && luyinDialog.isShowing()) {
            luyinDialog.dismiss();
        }
        timeHandler.removeCallbacks(timeRunnable);
        super.onDestroy();
    }

    private Runnable timeRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            // 接着开启计时器
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };

    /** 选择视频 */
    private void ShowVideoPicker()
    {
        FunctionOptions options = new FunctionOptions.Builder().setType(2) // 图片or 视频
                .setSelectMode(1) // 单选or多选
                .setCompleteColor(Color.parseColor("#c00c0d")) // 确定按钮文字颜色
                .create();

        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback()
        {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList)
            {
                // 视频
                if (resultList != null && resultList.size() > 0)
                {
                    // Each selected video gets its own thumbnail view.
                    for (int i = 0; i < resultList.size(); i++)
                    {
                        String path = resultList.get(i).getPath();
                        addShiPinView(path);
                    }
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia media)
            {
                // 裁剪后的回调
            }
        });
    }

}
