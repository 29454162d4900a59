package com.mellania.ejianli.ui.feedback;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.internal.FeedBackDataBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantInternalUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.PhotoPickerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackVersionActivity extends BaseActivity implements View.OnClickListener {


    private EditText ed_content;
    private Button btn_submit;
    private String title;
    private TextView tv_count;
    private ImageView iv_add;
    private LinearLayout ll_photo_list;
    private static final int PICK_PHOTO = 2; //选择图片的请求码

    private String feedbackType;
    private ArrayList<String> photoPaths;
    private  String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.feedback_version_activity);
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void initData() {
        String baseTitle = "意见反馈";
        if (!TextUtils.isEmpty(title)) {
            baseTitle = title;
        }
        setBaseTitle(baseTitle);
        // A non-empty id means this screen posts a reply to an existing item. The history lookup
        // that sets the "more" label therefore runs only for new feedback.
        if (TextUtils.isEmpty(id)){
            getTime("1");
        }
        // Created during onCreate, so the list exists before any click. onClick reads its size for
        // the picker limit, and addPicToList appends to it.
        photoPaths=new ArrayList<>();
    }

    private void setListener() {
        iv_add.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    private void fetchIntent() {
        title=getIntent().getStringExtra("title");
        feedbackType=getIntent().getStringExtra("feedbackType");
        id=getIntent().getStringExtra("id");
    }

    private void bindViews() {
        ed_content = (EditText) findViewById(R.id.ed_content);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_count = (TextView) findViewById(R.id.tv_count);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(FeedBackVersionActivity.this,
                FeedBackListActivity.class);
        intent.putExtra("feedbackType", feedbackType);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:

                // Both non-blank text and at least one picture are required before the timestamp
                // fetch and the submit start.
                if (TextUtils.isEmpty(ed_content.getText().toString().trim())) {

                    ToastUtils.show("请输入意见");
                } else if (!Util.isListNotNull(photoPaths)){
                    ToastUtils.show("至少选择一张图片");
                }else{
                    getTime("2");
                }
                break;
            case R.id.iv_add:

                Intent intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                // Caps the total at four pictures. With one already chosen the picker allows 3
                // more; with four chosen it gets 0.
                intent.putExtra("max_num", 4- photoPaths.size());
                intent.putExtra("water_show", true);
                startActivityForResult(intent, PICK_PHOTO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PICK_PHOTO) {
            ArrayList<String> photos =
                    data.getStringArrayListExtra("picker_result");
            for(int i=0;i<photos.size();i++){
                addPicToList(photos.get(i));
            }
        }
    }

    private void addPicToList(final String path) {
        photoPaths.add(path);

        final View videoView = LayoutInflater.from(FeedBackVersionActivity.this).inflate(R.layout.item_file, null);
        ImageView iv_content = (ImageView) videoView.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50),
                Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        // This tag is provisional. The loop after addView renumbers every child, so each tag ends
        // up equal to the view's index in ll_photo_list.
        videoView.setTag(ll_photo_list.getChildCount() - 1);

        iv_content.setScaleType(ImageView.ScaleType.FIT_XY);
        if(path.startsWith("http")) {
            Glide.with(context)
                    .load(Uri.parse(path))
                    .error(R.drawable.ic_photo_loading)
                    .into(iv_content);
        }else{
            ImageLoader.getInstance().displayImage("file://" + path, iv_content);

        }

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        ShowBigImage.class);
                intent.putExtra("url", path);
                startActivity(intent);
            }
        });
        videoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops this thumbnail's path, so the picker limit and the upload list
                        // shrink along with the view.
                        for(int i=0;i<photoPaths.size();i++){
                            if(photoPaths.get(i).equals(path))
                            {
                                photoPaths.remove(i);
                            }
                        }
                        // The tag is read when the dialog is confirmed, so it must match the
                        // view's current index. That is why tags are renumbered after every add
                        // and every removal.
                        int position = (int) videoView.getTag();
                        ll_photo_list.removeViewAt(position);
                        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                            ll_photo_list.getChildAt(i).setTag(i);
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return true;
            }
        });
        ll_photo_list.addView(videoView, params);

        //设置不同的tag
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }


    /**
     * Every request first fetches the server timestamp here and passes it on. A name of "1"
     * continues to getData, and any other value continues to submit. The same ts goes to
     * Util.requestParamsAdd or Util.getInternalHeader, so the follow-up request is never sent
     * without it.
     */
    private void getTime(final String name) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        HttpHandler<String> future = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantInternalUtils.time, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    // On failure nothing follows: no history load and no submit. A submit tap
                    // then says so, as the progress dialog is created only inside submit.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (!"1".equals(name)) {
                            ToastUtils.show("请检查网络是否连接，然后重试");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            JSONObject jsonObject = new JSONObject(info.result);
                            jsonObject.getString("errcode");
                            String timestamp = jsonObject.getString("timestamp");
                            long ts = Util.parseLong(timestamp);
                            if ("1".equals(name)){
                                getData(ts);
                            }else{
                                submit(ts);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
        addXUtilThread(future);
    }

    private void getData(final long ts) {


        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        Util.requestParamsAdd(params,ts);
        List<Header> headers = new ArrayList<Header>();
        params.addHeaders(headers);

        params.addQueryStringParameter("status", "0");

        params.addQueryStringParameter("feedbackType", feedbackType);
        params.addQueryStringParameter("dhLoginId", SpUtils.getInstance(context).getString("loginid", ""));
        HttpHandler<String> future = http.send(HttpRequest.HttpMethod.GET,
                ConstantInternalUtils.getAppFeedbacks, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", msg.toString());

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            loadSuccess();
                            JSONObject jsonObject = new JSONObject(info.result);

                            String errcode = jsonObject.getString("errcode");
                            String data = jsonObject.getString("data");
                            jsonObject.getString("data");
                            UtilLog.e("tag", info.result);
                            if (Integer.parseInt(errcode) == 200) {
                                FeedBackDataBean feedBackBean = JsonUtils.ToGson(data, FeedBackDataBean.class);

                                // The "more" label is set only when earlier items exist. Type "1"
                                // gets the report wording and any other type gets the feedback
                                // wording. onRight1Click opens the list for the same feedbackType.
                                if (Util.isListNotNull(feedBackBean.feedbacks)){
                                    if ("1".equals(feedbackType)){
                                        setRight1Text("更多举报");
                                    }else{
                                        setRight1Text("更多反馈");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
        addXUtilThread(future);
    }
    private void submit(final long ts) {
        Map<String, String> paras = new HashMap();
        String url = ConstantInternalUtils.addFeedback;
        // A reply sends only id and content to feedbackReplys. A new item also carries device, app
        // and user fields, with empty strings when a SpUtils key is missing.
        if(!TextUtils.isEmpty(id))
        {
            //添加回复
            url=ConstantInternalUtils.feedbackReplys;
            paras.put("id",id);
        }else{
            paras.put("osVersion", android.os.Build.VERSION.RELEASE);
            paras.put("equipmentModelStr", android.os.Build.MODEL); // 手机型号
            paras.put("platform", "Android");// 手机系统
            paras.put("feedbackType", feedbackType);// 反馈类型
            paras.put("dhName", SpUtils.getInstance(context).getString("user_name", ""));
            paras.put("dhLoginId", SpUtils.getInstance(context).getString("loginid", ""));
            paras.put("dhUserId", SpUtils.getInstance(context).getString("user_id", ""));
            // Stays as this fallback label if the package lookup throws NameNotFoundException.
            String version = "未知版本";
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(
                        context.getPackageName(), 0);
                version = "" + packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            paras.put("appVersion", version);

        }
        paras.put("content",ed_content.getText().toString().trim());
        List<File> filesData = new ArrayList();

        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                // Only paths without "http" are uploaded. A list holding only remote images
                // therefore sends an empty file list, even though the photo check in onClick
                // passed.
                if(!photoPaths.get(i).contains("http"))
                {
                    filesData.add(new File(photoPaths.get(i)));
                }
            }
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        RequestQueue mSingleQueue = Volley.newRequestQueue(context);
        // Files go under the multipart field "addFiles", and paras become the text fields. A new
        // request queue is created on every submit.
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请检查网络连接是否异常");

                dialog.dismiss();
                UtilLog.e("TAG", error + "");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                // The dialog is dismissed before parsing, so it closes even when the response is
                // not valid JSON.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.show("提交成功，我们将在3个工作日给您答复，感谢您的信任与支持");
                        // The caller gets back the same intent that started this
                        // screen.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.imgmsg(context, msg + "", false);
                    }
                } catch (Exception e) {
                }
            }
        }, "addFiles", filesData, paras) {
            //设定请求头

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = null;

                // Headers are built from the server timestamp fetched in getTime, not from the
                // device clock.
                headers = Util.getInternalHeader(ts);

                return headers;
            }
        };
        mSingleQueue.add(multipartRequest);

    }

}
