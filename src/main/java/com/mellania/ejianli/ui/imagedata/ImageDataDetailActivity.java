package com.mellania.ejianli.ui.imagedata;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 影像资料单条详情界面
 *
 */
public class ImageDataDetailActivity extends BaseActivity {

    private ImageView iv_pic;

    private TextView tv_time, tv_location, tv_hege, tv_name_people, tv_check_item, tv_des;

    private LinearLayout ll_hege;

    private DataDetailsInfo dataInfo;

    private String scene_task_info_mime_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_imagedata_detail);
        fetchIntent();
        bindView();
        bindListener();

        getDatas();
    }

    private void bindListener() {
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a successful request has filled dataInfo. The full-screen
                // viewer gets a one-element list holding this record's image URL.
                if (dataInfo != null && dataInfo.data != null) {
                    List<String> pictures = new ArrayList<String>();
                    pictures.add(dataInfo.data.mime);
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    intent.putExtra("imgPath", (Serializable) pictures);
                    startActivity(intent);
                }
            }
        });
    }

    private void fetchIntent() {
        scene_task_info_mime_id = getIntent().getStringExtra("scene_task_info_mime_id");

    }

    private void bindView() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_check_item = (TextView) findViewById(R.id.tv_check_item);
        tv_name_people = (TextView) findViewById(R.id.tv_name_people);
        tv_hege = (TextView) findViewById(R.id.tv_hege);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        ll_hege = (LinearLayout) findViewById(R.id.ll_hege);
    }

    private void initPage() {
        // The time is set only when insert_time is non-empty; otherwise the layout's own text
        // remains.
        if (!StringUtil.isNullOrEmpty(dataInfo.data.insert_time)) {
            tv_time.setText(TimeTools.parseTime(dataInfo.data.insert_time, TimeTools.ZI_YMD));
        }

        setBaseTitle("详情");
        tv_name_people.setText(dataInfo.data.insert_user_name);
        tv_check_item.setText(dataInfo.data.examine);
        tv_des.setText(dataInfo.data.content);
        tv_location.setText(dataInfo.data.loction);
        // The result row is shown only when check_desc is exactly "4"; any other value hides
        // ll_hege. Inside it, checked "1" shows 合格 and every other value, including an empty
        // string, shows 不合格.
        if ("4".equals(dataInfo.data.check_desc)) {
            if ("1".equals(dataInfo.data.checked)) {
                tv_hege.setText("合格");
            } else {
                tv_hege.setText("不合格");
            }
        } else {
            ll_hege.setVisibility(View.GONE);
        }
        // default_iv is shown while the image loads and also when it fails to load.
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_iv);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_iv);
        bitmapUtils.display(iv_pic, dataInfo.data.mime);
    }

    BitmapUtils bitmapUtils = null;

    /**
     * Gson target. Field names must match the JSON keys exactly, or those fields stay null or 0.
     */
    class DataDetailsInfo {
        public class DataBean {
            public String mime;
            public String scene_task_list_id;
            public int scene_task_info_mime_id;
            public String examine;
            public String name;
            public String insert_time;
            public String insert_user_name;
            public int template_id;
            public String checked;
            public String loction;
            public String content;
            public String check_desc;
        }

        public DataBean data;
    }

    private void getDatas() {
        loadStart();

        SpUtils sp = SpUtils.getInstance(getApplicationContext());
        String token_id = sp.get("token", null);
        // The record id from the intent is appended as the last path segment. The stored token is
        // sent as the Authorization header exactly as saved.
        String url = ConstantUtils.getImageData + "/" + scene_task_info_mime_id;
        HttpUtils hu = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token_id);
        hu.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
                Log.e("tag", "" + msg.toString());

                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Loading ends before the body is checked, so a non-200 reply or a parse error
                // still clears the loading state.
                loadSuccess();
                Log.e("tag", "" + responseInfo.result);
                try {
                    JSONObject jb = new JSONObject(responseInfo.result);
                    String errcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        // 请求成功
                        Gson gson = new Gson();
                        // The detail object arrives as a JSON string under "msg" and is parsed a
                        // second time with Gson. initPage runs only for errcode 200, so any other
                        // code leaves the views empty after loading ends.
                        dataInfo = gson.fromJson(msg, DataDetailsInfo.class);
                        initPage();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
