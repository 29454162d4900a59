package com.mellania.ejianli.monthly;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.bean.MonthlyMtDetailsInfo;
import com.mellania.ejianli.bean.MonthlyMtDetailsInfoFiles;
import com.mellania.ejianli.bean.MonthlyMtDetailsInfoReplyFiles;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
*
* 月度计量——》详情页
* */
public class MonthlyMeasurementDetails extends BaseActivity implements View.OnClickListener{
    /**
     * Detail screen for one monthly measurement. It loads the record by the "measurement_id"
     * extra, fills the text views and reveals one icon per attachment type found. The info field
     * stays null until a successful response with errcode 200 arrives.
     */
    private RelativeLayout layout1;
    private ProgressDialog progressDialog;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;
    private TextView textView7;
    private ImageView imageView1;
    private ImageView monImageView1;
    private ImageView monImageView2;
    private ImageView monImageView3;
    private ImageView monImageView4;
    private ImageView monImageView5;
    private ImageView monImageView6;
    private ImageView monImageView7;
    private ImageView monImageView8;
    private ImageView monImageView9;
    private ImageView monImageView10;
    private List<MonthlyMtDetailsInfoFiles> monthFiles;
    private List<MonthlyMtDetailsInfoReplyFiles> monthreFiles;
    private Context context = this;
    private ImageView back_imageView;
    private ImageView iv_share;
    String risktaskinfo;
    MonthlyMtDetailsInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monthly_measurement_details);
        // The dialog is shown before the request is sent and is dismissed in either callback.
        progressDialog =  new ProgressDialog(context);
        progressDialog.setMessage("正在加载数据...");
        progressDialog.show();
        textView1 = (TextView) findViewById(R.id.monthly_mt_details_textView1);
        textView2 = (TextView) findViewById(R.id.monthly_mt_details_textView2);
        textView3 = (TextView) findViewById(R.id.monthly_mt_details_textView3);
        textView4 = (TextView) findViewById(R.id.monthly_mt_details_textView4);
        textView5 = (TextView) findViewById(R.id.monthly_mt_details_textView5);
        textView6 = (TextView) findViewById(R.id.monthly_mt_details_textView6);
        textView7 = (TextView) findViewById(R.id.monthly_mt_details_textView7);
        monImageView1 = (ImageView) findViewById(R.id.monthly_mt_details_imageView1);
        monImageView2 = (ImageView) findViewById(R.id.monthly_mt_details_imageView2);
        monImageView3 = (ImageView) findViewById(R.id.monthly_mt_details_imageView3);
        monImageView4 = (ImageView) findViewById(R.id.monthly_mt_details_imageView4);
        monImageView5 = (ImageView) findViewById(R.id.monthly_mt_details_imageView5);
        monImageView6 = (ImageView) findViewById(R.id.monthly_mt_details_imageView6);
        monImageView7 = (ImageView) findViewById(R.id.monthly_mt_details_imageView7);
        monImageView8 = (ImageView) findViewById(R.id.monthly_mt_details_imageView8);
        monImageView9 = (ImageView) findViewById(R.id.monthly_mt_details_imageView9);
        monImageView10 = (ImageView) findViewById(R.id.monthly_mt_details_imageView10);
        back_imageView = (ImageView) findViewById(R.id.month_details_me_imageView1);
        iv_share= (ImageView) findViewById(R.id.iv_share);
        layout1 = (RelativeLayout) findViewById(R.id.monthly_mt_details_layout1);
        imageView1 = (ImageView) findViewById(R.id.monthly_mt_details_imageView1);
        //拿到ID 和 token
        String measurement_id = getIntent().getStringExtra("measurement_id");
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        // The id goes both into the path and into the query string. For an id of "42" the path
        // ends in "/42". A missing extra becomes the literal segment "null".
        String url = ConstantUtils.getMeasurement + "/" +measurement_id;

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("measurement_id",measurement_id);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"获取数据失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Dismissing comes first, before any parsing, so the dialog closes even when
                // errcode is not 200 or the body is not valid JSON.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString throws JSONException when a key is absent. The catch below then
                    // leaves every view untouched. A numeric errcode is turned into text, so 200
                    // and "200" both match.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    String result = responseInfo.result;
                    risktaskinfo = responseInfo.result;
                    Log.i("Monffff_result",result);
                    if(errcode.equals("200")){
                        Gson gson = new Gson();
                        info = gson.fromJson(result,MonthlyMtDetailsInfo.class);
                      /*
                         返回的标题
                        * */
                        textView4.setText(info.getMsg().getMeasurement().getTitle());
                        // Year and month are printed without padding, so month 3 shows as "3月".
                        textView2.setText("月份:" + Integer.toString(info.getMsg().getMeasurement().getYear()) + "年" + Integer.toString(info.getMsg().getMeasurement().getMonth()) +  "月");
                        // Status 1 means reviewed whatever is_reply holds. Status 0 is split by
                        // is_reply into preparing (0) or awaiting review (1). Any other
                        // combination leaves textView3 unchanged.
                        if(info.getMsg().getMeasurement().getStatus() == 0 && info.getMsg().getMeasurement().getIs_reply()==0){
                            textView3.setText("准备中");
                        }
                        if(info.getMsg().getMeasurement().getStatus() == 0 && info.getMsg().getMeasurement().getIs_reply()==1){
                            textView3.setText("待审核");
                        }
                        if(info.getMsg().getMeasurement().getStatus() == 1){
                            textView3.setText("已审核");
                        }
                        // insert_time is in seconds. It is widened to long before being multiplied
                        // by 1000, so the product cannot overflow int. For example, 1,000 s
                        // becomes 1,000,000 ms. The formatter uses the device's default time zone.
                        int time = info.getMsg().getMeasurement().getInsert_time();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                        String date = sdf.format(new java.util.Date(Long.valueOf(time) * 1000L));
                        textView6.setText("发布时间:" + date);
                        textView7.setText(info.getMsg().getMeasurement().getContent() );
                        // Own files: types 1, 2, 3, 11 and 12 reveal icons 1 to 5. Other types are
                        // ignored. Repeated types just set the same icon visible again, and icons
                        // are never hidden here.
                        monthFiles = info.getMsg().getMeasurement().getFiles();
                        if (monthFiles != null) {
                            for (int x = 0; x < monthFiles.size();x++){
                                int Type = monthFiles.get(x).getType();
                                switch (Type){
                                    case 1:
                                        monImageView1.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        monImageView2.setVisibility(View.VISIBLE);
                                        break;
                                    case 3:
                                        monImageView3.setVisibility(View.VISIBLE);
                                        break;
                                    case 11:
                                        monImageView4.setVisibility(View.VISIBLE);
                                        break;
                                    case 12:
                                        monImageView5.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                        }
                        // Reply files use the same type scheme as above, but reveal icons 6 to 10.
                        monthreFiles = info.getMsg().getMeasurement().getReplyFiles();
                        if (monthreFiles != null) {
                            for (int x = 0; x < monthreFiles.size();x++){
                                int Type = monthreFiles.get(x).getType();
                                switch (Type){
                                    case 1:
                                        monImageView6.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        monImageView7.setVisibility(View.VISIBLE);
                                        break;
                                    case 3:
                                        monImageView8.setVisibility(View.VISIBLE);
                                        break;
                                    case 11:
                                        monImageView9.setVisibility(View.VISIBLE);
                                        break;
                                    case 12:
                                        monImageView10.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                        }

                    }else {
                        Toast.makeText(getApplicationContext(),"获取数据失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // This only closes the current screen, while the back icon below closes every activity
        // held by ActivityCollector.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCollector.finishAll();
            }
        });
        initClick();
    }

    /**
     * Listeners are attached to all ten icons and the share button, whatever their visibility.
     */
    private void initClick() {
        monImageView1.setOnClickListener(this);
        monImageView2.setOnClickListener(this);
        monImageView3.setOnClickListener(this);
        monImageView4.setOnClickListener(this);
        monImageView5.setOnClickListener(this);
        monImageView6.setOnClickListener(this);
        monImageView7.setOnClickListener(this);
        monImageView8.setOnClickListener(this);
        monImageView9.setOnClickListener(this);
        monImageView10.setOnClickListener(this);
        iv_share.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        // Every branch except the fixed extras reads info, so it relies on a response having been
        // parsed.
        switch (view.getId()) {
            case R.id.iv_share:
                if (info == null) break;
                String group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
                Intent intent = new Intent(this, ShareUserListActivity.class);
                intent.putExtra("car_title", textView1.getText().toString());
                intent.putExtra("car_type", "11");
                intent.putExtra("car_id", info.getMsg().getMeasurement().getMeasurement_id() + "");
                intent.putExtra("car_group_id", group_id);
                intent.putExtra("car_content", info.getMsg().getMeasurement().getContent());
                startActivity(intent);
                break;
            case R.id.monthly_mt_details_imageView1:
                Util.openFileListActivity(context, 0, getUrl(1,"mine"), getName(1,"mine"));
                break;
            case R.id.monthly_mt_details_imageView2:
                Util.openFileListActivity(context, 1, getUrl(2,"mine"), getName(2,"mine"));
                break;
            case R.id.monthly_mt_details_imageView3:
                Util.openFileListActivity(context, 2, getUrl(3,"mine"), getName(3,"mine"));
                break;
            case R.id.monthly_mt_details_imageView4:
                Util.openFileListActivity(context, 4, getUrl(11,"mine"), getName(11,"mine"));
                break;
            case R.id.monthly_mt_details_imageView5:
                Util.openFileListActivity(context, 3, getUrl(12,"mine"), getName(12,"mine"));
                break;
            case R.id.monthly_mt_details_imageView6:
                Util.openFileListActivity(context, 0, getUrl(1,"reply"), getName(1,"reply"));
                break;
            case R.id.monthly_mt_details_imageView7:
                Util.openFileListActivity(context, 1, getUrl(2, "reply"), getName(2,"reply"));
                break;
            case R.id.monthly_mt_details_imageView8:
                Util.openFileListActivity(context, 2, getUrl(3, "reply"), getName(3,"reply"));
                break;
            case R.id.monthly_mt_details_imageView9:
                Util.openFileListActivity(context, 4, getUrl(11, "reply"),getName(11,"reply"));
                break;
            case R.id.monthly_mt_details_imageView10:
                Util.openFileListActivity(context, 3, getUrl(12,"reply"), getName(12,"reply"));
                break;
        }
    }

    /**
     * Collects the mime field of each attachment whose type equals type, keeping response order.
     * "mine" selects own files, and any other value selects reply files. The result is empty when
     * nothing matches.
     */
    private ArrayList<String> getUrl(int type, String reply) {
        if (reply.equals("mine")) {
            ArrayList<String> urlList = new ArrayList<String>();
            for (int i = 0; i < info.getMsg().getMeasurement().getFiles().size(); i++) {
                if (info.getMsg().getMeasurement().getFiles().get(i).getType() == type) {
                    urlList.add(info.getMsg().getMeasurement().getFiles().get(i).getMime());
                }
            }
            return urlList;
        } else {
            ArrayList<String> urlList = new ArrayList<String>();
            for (int i = 0; i < info.getMsg().getMeasurement().getReplyFiles().size(); i++) {
                if (info.getMsg().getMeasurement().getReplyFiles().get(i).getType() == type) {
                    urlList.add(info.getMsg().getMeasurement().getReplyFiles().get(i).getMime());
                }
            }
            return urlList;
        }

    }

    /**
     * Walks the same list in the same order as getUrl and applies the same filter. For equal
     * arguments the two lists therefore line up index by index.
     */
    private ArrayList<String> getName(int type, String reply) {
        if (reply.equals("mine")) {
            ArrayList<String> nameList = new ArrayList<String>();
            for (int i = 0; i < info.getMsg().getMeasurement().getFiles().size(); i++) {
                if (info.getMsg().getMeasurement().getFiles().get(i).getType() == type) {
                    nameList.add(info.getMsg().getMeasurement().getFiles().get(i).getName());
                }
            }
            return nameList;
        } else {

            ArrayList<String> nameList = new ArrayList<String>();
            for (int i = 0; i < info.getMsg().getMeasurement().getReplyFiles().size(); i++) {
                if (info.getMsg().getMeasurement().getReplyFiles().get(i).getType() == type) {
                    nameList.add(info.getMsg().getMeasurement().getReplyFiles().get(i).getName());
                }
            }
            return nameList;
        }

    }
}
