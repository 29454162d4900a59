package com.mellania.ejianli.monthly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.PersonalProfileInfo;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the current user's personal profile text and opens ModifyPersonalProfile to edit it.
 */
public class Personal_Profile  extends Activity{
    private TextView textView1;
    private RelativeLayout layout_left ;
    private RelativeLayout layout_right ;
    private String personibfo;
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_profile);
        layout_left = (RelativeLayout)findViewById(R.id.personal_profile_left_layout);
        layout_right = (RelativeLayout)findViewById(R.id.personal_profile_right_layout);
        textView1 = (TextView)findViewById(R.id.personal_profile_textView1);

        String token = SpUtils.getInstance(getApplicationContext()).getString("token", null);
        String user_id = SpUtils.getInstance(getApplicationContext()).getString("user_id", null);
        // user_id is appended straight onto the base with no separator, and it is also sent as a
        // query parameter. A missing value becomes the text "null".
        String url = ConstantUtils.getPersonalProfile+user_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("user_id",user_id );
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context,"连接失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A non-numeric errcode makes parseInt throw NumberFormatException. The
                    // JSONException handler below does not catch that.
                    int code = Integer.parseInt(jsonObject.getString("errcode"));

                    if (code == 200) {
                        String result = responseInfo.result;
                        Log.i("person_pro_msg",result);
                        Gson gson = new Gson();
                        PersonalProfileInfo info = gson.fromJson(result,PersonalProfileInfo.class);
                        textView1.setText(info.getMsg().getPersonal_profile());
                        // This response stores the text passed to the edit screen. The
                        // onResume request refreshes both the view and personibfo.
                        personibfo = info.getMsg().getPersonal_profile();
                    } else {
                        Toast.makeText(context, "数据请求不成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        layout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改信息页面
                Intent intent = new Intent(Personal_Profile.this,ModifyPersonalProfile.class);
                // If the first response has not arrived yet, personibfo is still null.
                intent.putExtra("personinfo",personibfo);
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(intent,1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        String token = SpUtils.getInstance(getApplicationContext()).getString("token", null);
        String user_id = SpUtils.getInstance(getApplicationContext()).getString("user_id", null);
        String url = ConstantUtils.getPersonalProfile+user_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("user_id",user_id );
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context,"连接失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = Integer.parseInt(jsonObject.getString("errcode"));

                    if (code == 200) {
                        String result = responseInfo.result;
                        Log.i("person_pro_msg",result);
                        Gson gson = new Gson();
                        PersonalProfileInfo info = gson.fromJson(result,PersonalProfileInfo.class);
                        textView1.setText(info.getMsg().getPersonal_profile());
                        personibfo = info.getMsg().getPersonal_profile();
                    } else {
                        Toast.makeText(context, "数据请求不成功", Toast.LENGTH_SHORT).show();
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
        // Android delivers this before onResume. The edited text therefore appears at once and is
        // then overwritten by the refetch started in onResume when it succeeds.
        if(requestCode == 1&&resultCode == RESULT_OK){
            String text = data.getStringExtra("text");
            textView1.setText(text);
        }
    }
}
