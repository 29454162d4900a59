package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.InProjectBEPicAdapter;
import com.mellania.ejianli.bean.BigEvent_details;
import com.mellania.ejianli.bean.BigEvent_details_imgs;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * 大事记中的所有相关图片
 */
public class InProjectBigEventsRelatedpictures extends Activity {
    private Context context = this;
    private GridView mGridView;
    private BitmapUtils mBitmapUtils;
    private RelativeLayout layout1;
    private List<BigEvent_details_imgs> image;
    private String ImageURl;
    private InProjectBEPicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.in_project_relatedpictures);
        mGridView = (GridView) findViewById(R.id.in_project_relatedpicture_gridView1);
        layout1 = (RelativeLayout) findViewById(R.id.in_project_relatepicture_layout1);
        mBitmapUtils = new BitmapUtils(this);
        adapter = new InProjectBEPicAdapter(this,
                mBitmapUtils);
        // The adapter is attached while empty; getData fills it asynchronously.
        mGridView.setAdapter(adapter);
        getData();
        //返回键
        layout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(InProjectBigEventsRelatedpictures.this,
                        PicFullScreenShowActivity.class);
                List<String> mData = new ArrayList<>();
                // Only the tapped image is passed, so the viewer starts at index 0.
                mData.add(image.get(position).getImg());
                intent.putExtra("imgPath", (Serializable) mData);
                intent.putExtra("startIndex", 0);
                startActivity(intent);
            }
        });

    }

    private void getData() {
        String token = SpUtils.getInstance(getApplicationContext()).get(
                "token", null);
        String event_id = SpUtils.getInstance(getApplicationContext()).get(
                "event_id", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("event_id", event_id);
        String path = ConstantUtils.inProjectBigEventsDetails + event_id;
        httpUtils.send(HttpRequest.HttpMethod.GET, path, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure is only logged, and the grid stays empty.
                Log.i("Current", "接口连接失败了");

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject json;
                try {
                    json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    // errcode arrives as a numeric string, and only 200 counts as success.
                    if (Integer.parseInt(errcode) == 200) {
                        Log.i("Success_a", "接口连接成功");
                        String json_a = responseInfo.result;
                        Log.i("Succed_result", json_a);
                        Gson gson = new Gson();
                        BigEvent_details info = gson.fromJson(json_a, BigEvent_details.class);
                        // image stays null until this succeeds. Item clicks index into it, and
                        // items exist only after addData.
                        image = info.getMsg().getEvent().getImgs();
                        // A missing list shows a hint, while an empty list is passed to the
                        // adapter.
                        if (image == null) {
                            Toast.makeText(getApplicationContext(), "暂无资料", Toast
                                    .LENGTH_SHORT).show();
                        } else {
                            // Appends rather than replaces; getData runs once per onCreate.
                            adapter.addData(image);
                        }
                    } else {
                        Toast.makeText(context, "数据请求不成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
