package com.mellania.ejianli.base.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ChangeDetailsInfo;
import com.mellania.ejianli.bean.ChangeDetailsInfoFiles;
import com.hyphenate.easeui.widget.chatrow.ShareMessage;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ActivityCollector;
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
 * 变更详情页面
 */

public class ShareChange extends Activity implements View.OnClickListener {

    /**
     * Detail page for a shared change record. Its content comes from the car_rtf JSON extra and
     * one GET request. Views fill in only when that request succeeds.
     */
    private String car_id;
    private String car_title;
    private String car_type;
    private String car_group_id;
    private ShareMessage sharemessage;
    private String car_content;
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private RelativeLayout layout4;
    private Context context;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;
    private ImageView back_image;
    private List<ChangeDetailsInfoFiles> data;


    private ImageView iv_share;
    private String car_navBar_title;

    private String risktaskinfo;

    private ChangeDetailsInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.design_change_details1);
        context = this;
        textView1 = (TextView) findViewById(R.id.design_change_details_text1);
        textView2 = (TextView) findViewById(R.id.design_change_details_text2);
        textView3 = (TextView) findViewById(R.id.design_change_details_text3);
        textView4 = (TextView) findViewById(R.id.design_change_details_text5);
        textView5 = (TextView) findViewById(R.id.design_change_details_text6);
        textView6 = (TextView) findViewById(R.id.design_change_details_text6);
        layout1 = (RelativeLayout) findViewById(R.id.design_change_details_layout2);
        layout2 = (RelativeLayout) findViewById(R.id.design_change_details_layout3);
        layout3 = (RelativeLayout) findViewById(R.id.design_change_details_layout4);
        layout4 = (RelativeLayout) findViewById(R.id.design_change_details_layout5);
        back_image = (ImageView) findViewById(R.id.de_ch_img1);

        iv_share = (ImageView) findViewById(R.id.iv_share);// 分享按钮

        Intent intent = getIntent();
        String token = (String) SpUtils.getInstance(context).get("token", null);
        String getChange = ConstantUtils.getChange;
        String car_rtf = intent.getStringExtra("car_rtf");
        // Appending "" turns each ShareMessage value into a String. A null value becomes the text
        // "null", so car_id can be "null" in the request below.
        sharemessage = JsonUtils.ToGson(car_rtf, ShareMessage.class);
        car_group_id = sharemessage.getCar_group_id() + "";
        car_id = sharemessage.getCar_id() + "";
        car_title = sharemessage.getCar_title() + "";
        car_type = sharemessage.getCar_type() + "";
        car_navBar_title = sharemessage.getCar_navBar_title();


        // The same id goes out twice: appended to the URL path and as the change_id query
        // parameter.
        getChange = getChange + car_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token is whatever is stored under "token" in SpUtils, sent as-is. It is null if
        // nothing has been stored.
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("change_id", car_id);

        // The request is asynchronous. info and data stay null until onSuccess runs with errcode
        // 200.
        utils.send(HttpRequest.HttpMethod.GET, getChange, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            String index = jsonObject.getString("errcode");
                            // errcode is read as text and must parse as an integer. Only 200 fills
                            // the page. Any other code just shows a toast.
                            if (Integer.parseInt(index) == 200) {
                                String changeinfo = responseInfo.result;
                                // Keeps the raw response body as received.
                                risktaskinfo = responseInfo.result;
                                Gson gson = new Gson();
                                info = gson.fromJson(changeinfo, ChangeDetailsInfo.class);
                                data = info.getMsg().getChange().getFiles();
                                // insert_time is in seconds. Long.valueOf widens it before
                                // multiplying by 1000L, so the product is computed as a long. For
                                // example, 1500000000 s becomes 1500000000000 ms, which would
                                // overflow an int.
                                int insert_time = info.getMsg().getChange().getInsert_time();
                                // Formatted in the device's default time zone as "yyyy年MM月dd日".
                                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                                String times = format.format(new Date(Long.valueOf(insert_time) * 1000L));
                                textView1.setText("发布时间:" + times);
                                textView2.setText(info.getMsg().getChange().getProject_name());
                                textView3.setText(info.getMsg().getChange().getTitle());
                                textView4.setText(info.getMsg().getChange().getPublish_unit_name());
                                textView5.setText(info.getMsg().getChange().getDesc());

                                // File type codes decide which rows appear: 1 shows layout1, 4
                                // layout2, 5 layout3, 6 layout4. Other codes are ignored. Rows are
                                // only ever shown here, never hidden, so repeated types are
                                // harmless.
                                if (data != null) {
                                    for (int i = 0; i < data.size(); i++) {
                                        int type = data.get(i).getType();

                                        switch (type) {
                                            case 1://变更附件
                                                layout1.setVisibility(View.VISIBLE);
                                                break;
                                            case 4://变更批复
                                                layout2.setVisibility(View.VISIBLE);
                                                break;
                                            case 5:// 附件
                                                layout3.setVisibility(View.VISIBLE);
                                                break;
                                            case 6://三方确认单
                                                layout4.setVisibility(View.VISIBLE);
                                                break;

                                        }
                                    }
                                }


                            } else {
                                ToastUtils.shortgmsg(context, "数据请求不成功");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

        back_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes every activity tracked by ActivityCollector, not just this page.
                ActivityCollector.finishAll();
            }


        });
        initClick();
    }

    /**
     * Row clicks open file lists built from info, so they depend on a successful load.
     */
    private void initClick() {
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                // This local shadows the car_group_id field. Sharing uses the "project_group_id"
                // stored in preferences, not the group id from the incoming message.
                if (info == null) {
                    break;
                }
                String car_group_id = (String) SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
                Intent intent = new Intent(ShareChange.this, ShareUserListActivity.class);
                // All shared values come from info, which only a successful load assigns.
                intent.putExtra("car_title", info.getMsg().getChange().getTitle());
                intent.putExtra("car_type", "10");/*变更类型*/
                intent.putExtra("car_id", info.getMsg().getChange().getChange_id() + "");
                intent.putExtra("car_group_id", car_group_id);
                intent.putExtra("car_content", info.getMsg().getChange().getDesc());
                startActivity(intent);
                break;
            case R.id.design_change_details_layout2:/*变更附件*/
                // getUrl and getName use the same type filter, so both lists stay index-aligned.
                Util.openFileListActivity(context, 0, getUrl(1, "mine"), getName(1, "mine"));
                break;
            case R.id.design_change_details_layout3:/*变更批复*/
                Util.openFileListActivity(context, 3, getUrl(4, "mine"), getName(4, "mine"));
                break;
            case R.id.design_change_details_layout4:/*附件*/
                Util.openFileListActivity(context, 4, getUrl(5, "mine"), getName(5, "mine"));
                break;
            case R.id.design_change_details_layout5:/*三方确认单*/
                Util.openFileListActivity(context, 5, getUrl(6, "mine"), getName(6, "mine"));
                break;

            default:
                break;
        }
    }


    /**
     * Collects the mime value of every file whose type matches, in server order. A mode other than
     * "mine" yields an empty list. Requires info and its file list to be non-null.
     */
    private ArrayList<String> getUrl(int type, String mode) {
        ArrayList<String> list = new ArrayList<>();
        if (mode.equals("mine")) {
            for (int i = 0; i < info.getMsg().getChange().getFiles().size(); i++) {
                if (info.getMsg().getChange().getFiles().get(i).getType() == type) {
                    list.add(info.getMsg().getChange().getFiles().get(i).getMime());
                }
            }
        }


        return list;
    }


    /**
     * Returns names in the same order as getUrl, so index i of both lists refers to the same file.
     */
    private ArrayList<String> getName(int type, String mode) {
        ArrayList<String> list = new ArrayList<>();
        if (mode.equals("mine")) {
            for (int i = 0; i < info.getMsg().getChange().getFiles().size(); i++) {
                if (info.getMsg().getChange().getFiles().get(i).getType() == type) {
                    list.add(info.getMsg().getChange().getFiles().get(i).getName());
                }
            }
        }

        return list;
    }


}
