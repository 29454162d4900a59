package com.mellania.ejianli.base.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.bean.ReviewDetailsInfo;
import com.mellania.ejianli.bean.ReviewDetailsInfoFiles;
import com.hyphenate.easeui.widget.chatrow.ShareMessage;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one joint-check record chosen by the car_rtf JSON extra, with rows that open its files and
 * a share button.
 */
public class ShareReviewDetails extends BaseActivity implements View.OnClickListener {
    private Context context;

    private ImageView imageView1;

    private ImageView imageView2;

    private ImageView imageView3;

    private TextView textView1;

    private TextView textView2;

    private TextView textView3;

    private TextView textView4;

    private TextView textView5;

    private RelativeLayout Rlayout1;

    private RelativeLayout Rlayout2;

    private RelativeLayout Rlayout3;

    ReviewDetailsInfo info;

    private RelativeLayout layout1;

    private ImageView iv_share;


    private String car_title;
    private String car_id  ;
    private String car_type  ;
    private String car_group_id;
    private String car_content;
    private ShareMessage sharemessage;
    private String car_navBar_title;
    List<ReviewDetailsInfoFiles> data;
    String risktaskinfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.design_fragment2_review_details);

        textView1 = (TextView) findViewById(R.id.desgin_fragment2_details_textView1);
        textView2 = (TextView) findViewById(R.id.desgin_fragment2_details_textView2);
        textView3 = (TextView) findViewById(R.id.desgin_fragment2_details_textView3);
        textView4 = (TextView) findViewById(R.id.desgin_fragment2_details_textView4);
        textView5 = (TextView) findViewById(R.id.desgin_fragment2_details_textView5);
        imageView1 = (ImageView) findViewById(R.id.desgin_fragment2_details_imageView1);
        imageView2 = (ImageView) findViewById(R.id.desgin_fragment2_details_imageView2);
        imageView3 = (ImageView) findViewById(R.id.desgin_fragment2_details_imageView3);
        iv_share = (ImageView) this.findViewById(R.id.iv_share);
        layout1 = (RelativeLayout) findViewById(R.id.design_fragment_details_layout1);
        Rlayout1 = (RelativeLayout) findViewById(R.id.desgin_fragment2_details_layout3);
        Rlayout2 = (RelativeLayout) findViewById(R.id.desgin_fragment2_details_layout4);
        Rlayout3 = (RelativeLayout) findViewById(R.id.desgin_fragment2_details_layout5);

        // The car_* fields are built with + "", so a null getter value becomes the text "null"
        // rather than null; car_navBar_title is copied without this and may stay null.
        String car = getIntent().getStringExtra("car_rtf");
        sharemessage = JsonUtils.ToGson(car, ShareMessage.class);
        car_group_id = sharemessage.getCar_group_id() + "";
        car_id = sharemessage.getCar_id() + "";
        car_title = sharemessage.getCar_title() + "";
        car_type = sharemessage.getCar_type() + "";
        car_navBar_title = sharemessage.getCar_navBar_title();


        // The share message's car_id is used as the project task id, both in the URL path and as
        // the project_task_id query parameter.
        String task_id = car_id;
        String getJointrisk = ConstantUtils.getJointChecking+task_id;
        final String token = SpUtils.getInstance(context).get("token", null);
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_task_id", task_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, getJointrisk, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    risktaskinfo = responseInfo.result;
                    Log.i("Risk_design_a", risktaskinfo);
                    if (Integer.parseInt(errcode) == 200) {
                        Gson gson = new Gson();
                        // info is assigned only on a 200 response, and the file rows are made
                        // visible only after it, so their click handlers read a filled info.
                        info = gson.fromJson(risktaskinfo, ReviewDetailsInfo.class);
                        data = info.getMsg().getChecking().getFiles();
                        String name = info.getMsg().getChecking().getName();
                        textView1.setText(name);

                        // finish time is in seconds
                        int ctime = info.getMsg().getChecking().getReal_finish_time();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                        long longTime = Long.valueOf(ctime);
                        String finishTime = sdf.format(new Date(longTime * 1000L));
                        textView2.setText("完成时间:" + finishTime);

                        // Codes other than 1-5 and 99 leave textView3 with its layout text.
                        if (info.getMsg().getChecking().getSpeciaty_code_id() == 1) {
                            textView3.setText("土建专业");
                        } else if (info.getMsg().getChecking().getSpeciaty_code_id() == 2) {
                            textView3.setText("水暖专业");
                        } else if (info.getMsg().getChecking().getSpeciaty_code_id() == 3) {
                            textView3.setText("机电专业");
                        } else if (info.getMsg().getChecking().getSpeciaty_code_id() == 4) {
                            textView3.setText("安全专业");
                        } else if (info.getMsg().getChecking().getSpeciaty_code_id() == 5) {
                            textView3.setText("资料专业");
                        } else if (info.getMsg().getChecking().getSpeciaty_code_id() == 99) {
                            textView3.setText("其他");
                        }
                        textView4.setText(info.getMsg().getChecking().getCode_name());
                        if (data != null) {
                            // Each file type reveals its row, so the same type appearing twice has
                            // no further effect, and types other than 1, 11 and 12 are ignored.
                            for (int i = 0; i < data.size(); i++) {
                                int type = data.get(i).getType();
                                switch (type) {
                                    case 1:
                                        Rlayout1.setVisibility(View.VISIBLE);
                                        break;
                                    case 12:
                                        Rlayout2.setVisibility(View.VISIBLE);
                                        break;
                                    case 11:
                                        Rlayout3.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                        }


                    } else {
                        ToastUtils.shortgmsg(context, "数据请求不成功");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });


        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initClick();

    }

    private void initClick() {
        Rlayout1.setOnClickListener(this);
        Rlayout2.setOnClickListener(this);
        Rlayout3.setOnClickListener(this);
        iv_share.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.desgin_fragment2_details_layout3:
                Util.openFileListActivity(context, 0, getUrl(1, "mine"), getName(1, "mine"));
                break;

            case R.id.desgin_fragment2_details_layout4:
                Util.openFileListActivity(context, 3, getUrl(12, "mine"), getName(12, "mine"));
                break;

            case R.id.desgin_fragment2_details_layout5:
                Util.openFileListActivity(context, 0, getUrl(1, "reply"), getName(1, "reply"));
                break;
            case R.id.iv_share:
                if (info == null) {
                    break;
                }
                // This local shadows the car_group_id field, so the share target group is the
                // saved project_group_id and not the one parsed from the intent.
                String car_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
                Intent intent = new Intent(this, ShareUserListActivity.class);
                intent.putExtra("car_title", textView1.getText().toString());
                intent.putExtra("car_type", "9");
                intent.putExtra("car_id", info.getMsg().getChecking().getProject_task_id() + "");
                intent.putExtra("car_group_id", car_group_id);
                intent.putExtra("car_content", info.getMsg().getChecking().getCode_name());
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns the mime value of each matching file, in list order. For "mine" a file matches when
     * its type equals type. For any other str only reply files of type 1 match, whatever type is.
     */
    private ArrayList<String> getUrl(int type, String str) {

        if (str.equals("mine")) {
            ArrayList<String> datas = new ArrayList<String>();
            for (int i = 0; i < info.getMsg().getChecking().getFiles().size(); i++) {
                if (info.getMsg().getChecking().getFiles().get(i).getType() == type) {
                    datas.add(info.getMsg().getChecking().getFiles().get(i).getMime());
                }
            }
            return datas;
        } else {
            ArrayList<String> datas = new ArrayList<String>();
            for (int i = 0; i < info.getMsg().getChecking().replyfiles.size(); i++) {
                if (info.getMsg().getChecking().replyfiles.get(i).getType() == 1) {
                    datas.add(info.getMsg().getChecking().replyfiles.get(i).getMime());
                }
            }
            return datas;
        }

    }

    /**
     * Returns the positions of matching files as strings. Each index is the file's position in the
     * whole list, not in the filtered list. For example, with file types [1, 4, 1] and type 1, it
     * returns ["0", "2"]. The matches come in the same order as getUrl's, so the two lists pair up
     * entry by entry. For "reply" they only line up when type is 1, which is how onClick calls it.
     */
    private ArrayList<String> getName(int type, String str) {
        if (str.equals("mine")) {
            ArrayList<String> datas = new ArrayList<String>();
            for (int i = 0; i < info.getMsg().getChecking().getFiles().size(); i++) {
                if (info.getMsg().getChecking().getFiles().get(i).getType() == type) {
                    datas.add(i + "");
                }
            }
            return datas;
        } else {
            ArrayList<String> datas = new ArrayList<String>();
            for (int i = 0; i < info.getMsg().getChecking().replyfiles.size(); i++) {
                if (info.getMsg().getChecking().replyfiles.get(i).getType() == type) {
                    datas.add(i + "");
                }
            }
            return datas;
        }
    }
}
