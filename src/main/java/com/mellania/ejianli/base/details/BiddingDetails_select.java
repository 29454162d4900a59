package com.mellania.ejianli.base.details;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.adapter.BidDetailsAdapter;
import com.mellania.ejianli.adapter.TrainActivityViewPageAdapter;
import com.mellania.ejianli.bean.BidDetailsInfo;
import com.mellania.ejianli.bean.BidUnits;
import com.mellania.ejianli.enclosure.EnclosureActivity;
import com.mellania.ejianli.ui.mypager.UnitDetailActivity;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞选详情
 */

public class BiddingDetails_select extends Activity implements OnClickListener{
    private BidDetailsAdapter badapter;
    private ListView listView1;
    private ImageView pro_his_img5,pro_his_img7;
    private RelativeLayout lay1,lay2,lay3,layout1,layout2,layout;
    private ImageView image1,image2,image3;
    private TextView end_time;
    private TextView pro_select_sup_quotation,pro_select_sup_quotation_price;
    private ImageView imageView1;
    private String result_string;
    private ImageView Top_image;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;
    private TextView textView7;
    private TextView textView8;
    private RelativeLayout enclosure_layout;
    private List<BidUnits> data;
    private Button btn1;
    private ProgressDialog progressDialog;
    private Context context = null;
    private TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10;
    private ImageView project_image,project_image1,project_image2;
    private ViewPager Top_viewPager;
    private List<ImageView> views;
    private List<String> list = new ArrayList<>();
    private BidDetailsInfo infos;
    private BitmapUtils bitmapUtils;
    private TextView tv_guanxi;
    /**
     * Builds the bid detail screen: binds the views, starts loading the detail by id, and wires
     * the unit and attachment clicks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_select_bidding_details);
        context = this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在加载数据...");
        // The dialog stays up until the detail request answers; onSuccess dismisses it first
        // thing.
        progressDialog.show();
        end_time  = (TextView) findViewById(R.id.pro_his_text8);
        views = new ArrayList<>();
        // These three image views are created in code rather than taken from the layout. After the
        // response arrives they are filled from URLs and become the pages of the top ViewPager.
        project_image = new ImageView(this);
        project_image1 = new ImageView(this);
        project_image2 = new ImageView(this);
        Top_viewPager = (ViewPager) findViewById(R.id.project_select_viewPager1);
        text1 = (TextView) findViewById(R.id.pro_his_text10);
        text2 = (TextView) findViewById(R.id.pro_his_text7);
        text3 = (TextView) findViewById(R.id.pro_his_text2);
        text4 = (TextView) findViewById(R.id.pro_his_text4);
        text5 = (TextView) findViewById(R.id.pro_his_text6);
        text6 = (TextView) findViewById(R.id.pro_his_text12);
        text7 = (TextView) findViewById(R.id.pro_his_text14);
        text8 = (TextView) findViewById(R.id.pro_his_text16);
        text10 = (TextView) findViewById(R.id.pro_his_text19);

        textView1 = (TextView) findViewById(R.id.project_select_details_textView1);
        textView2 = (TextView) findViewById(R.id.project_select_details_textView2);
        textView3 = (TextView) findViewById(R.id.project_select_details_textView3);
        textView4 = (TextView) findViewById(R.id.project_select_details_textView4);
        textView5 = (TextView) findViewById(R.id.project_select_details_textView5);
        textView6 = (TextView) findViewById(R.id.project_select_details_textView6);
        textView7 = (TextView) findViewById(R.id.project_select_details_textView7);
        textView8 = (TextView) findViewById(R.id.project_select_details_textView8);
        layout = (RelativeLayout) findViewById(R.id.pro_his_layout_his);
        layout1 = (RelativeLayout) findViewById(R.id.pro_his_layout_this1);
        layout2 = (RelativeLayout) findViewById(R.id.pro_his_lay3);
        image1 = (ImageView) findViewById(R.id.pro_his_img1);
        image2 = (ImageView) findViewById(R.id.pro_his_img2);
        image3 = (ImageView) findViewById(R.id.pro_his_img3);
        pro_his_img5 = (ImageView) findViewById(R.id.pro_his_img5);
        pro_his_img7 = (ImageView) findViewById(R.id.pro_his_img7);
        lay1 = (RelativeLayout) findViewById(R.id.project_select_lay1);
        lay2 = (RelativeLayout) findViewById(R.id.project_select_lay2);
        lay3 = (RelativeLayout) findViewById(R.id.project_select_lay3);
        tv_guanxi = (TextView) findViewById(R.id.tv_guanxi);
        listView1 = (ListView) findViewById(R.id.pro_select_details_listView);
        btn1 = (Button) findViewById(R.id.pro_his_buttn1);
 // The history block and its arrow start hidden on this screen.
 layout.setVisibility(View.GONE);
        pro_his_img5.setVisibility(View.GONE);
        enclosure_layout= (RelativeLayout) findViewById(R.id.pro_select_details_layout);
        pro_select_sup_quotation_price = (TextView) findViewById(R.id.pro_select_sup_quotation_price);



        // Taps alternate between showing and hiding layout2. The counter starts at 1, so the first
        // tap (odd) shows it and the second tap (even) hides it.
        layout1.setOnClickListener(new OnClickListener() {

            int count = 1;
            @Override
            public void onClick(View v) {
                if (0 != (count % 2)) {
                    layout2.setVisibility(View.VISIBLE);;
                    pro_his_img7.setBackgroundResource(R.drawable.down);
                    count++;
                } else {
                    layout2.setVisibility(View.GONE);
                    pro_his_img7.setBackgroundResource(R.drawable.tech_process_arow);
                    count++;
                }

            }
        });

        imageView1=(ImageView) findViewById(R.id.bidding_itemimg1);

        //请求竞选详情
        String token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        // Falls back to id 1 when the extra is missing.
        int Pro_invation_id = intent.getIntExtra("Pro_invation_id", 1);
        String Pro_invation_id_string = Pro_invation_id+"";
        Log.i("TR",""+Pro_invation_id);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The same id goes both in the query string and appended to the URL path.
        params.addQueryStringParameter("project_invitation_id", Pro_invation_id_string);
        final String url = ConstantUtils.getCompetitiveById+ Pro_invation_id_string;
        httpUtils.send(HttpRequest.HttpMethod.GET,url, params,new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Dismissed before parsing, so the dialog closes whatever the errcode is and even
                // if the JSON throws.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString also returns a numeric errcode as text, so 200 and "200" both pass
                    // the check below. A missing errcode or msg key throws and lands in the catch,
                    // leaving the screen empty.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if(errcode.equals("200")){
                        String result = responseInfo.result;
                        // The raw body is kept so the attachment screen can be handed the same
                        // JSON in onClick.
                        result_string = responseInfo.result;
                        Log.i("Details",""+result);
                        Gson gson = new Gson();
                        infos = gson.fromJson(result, BidDetailsInfo.class);



                        // Only an is_open of exactly "0" gives the external label. Any other
                        // value, null included, gives the internal one.
                        if("0".equals(infos.getMsg().getCompetitive().getIs_open())){
                            tv_guanxi.setText("对外对接:");
                        }else{
                            tv_guanxi.setText("对内对接:");
                        }
                        // Budget is shown in units of 万 (ten thousand).
                        text1.setText(infos.getMsg().getCompetitive().getBudget()+"万");//预算
                        text2.setText(infos.getMsg().getCompetitive().getProject_name());
                        text3.setText(infos.getMsg().getCompetitive().getGroupUnitName());
                        text4.setText(infos.getMsg().getCompetitive().getCityUnitName());
                        text5.setText(infos.getMsg().getCompetitive().getProjectUnitName());//项目单位名称

                        String startStrs= infos.getMsg().getCompetitive().getProject_start_dt()+"";
                        String endStrs= infos.getMsg().getCompetitive().getProject_end_dt()+"";
                        long project_start_dt = infos.getMsg().getCompetitive().getProject_start_dt();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                        // The server sends seconds and Date wants milliseconds, so 1500000000
                        // becomes 1500000000000. The 1000L literal keeps the multiplication in
                        // long. Formatting uses the device's default time zone.
                        String startDate = format.format(new Date(project_start_dt*1000L));

                        long project_end_dt = infos.getMsg().getCompetitive().getProject_end_dt();
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
                        Long lcc_time = Long.valueOf(project_end_dt);
                        // The end date is formatted with the same pattern object as the start
                        // date.
                        String endDate = format.format(new Date(lcc_time *1000L));
                        text6.setText(startDate+"至"+endDate);

                        text7.setText(infos.getMsg().getCompetitive().getArea()+"m²");
                        text8.setText(infos.getMsg().getCompetitive().getStreet());


                        //从服务器返回的信息判断级别，内容如下
                        if(("1").equals(Integer.toString(infos.getMsg().getCompetitive().getDemand().getLevel()))){
                            textView1.setText("资深总监,");
                        }else if(("2").equals(Integer.toString(infos.getMsg().getCompetitive().getDemand().getLevel()))){
                            textView1.setText("高级总监,");
                        }else if(("3").equals(Integer.toString(infos.getMsg().getCompetitive().getDemand().getLevel()))){
                            textView1.setText("普通总监,");
                        }
                        textView2.setText("安全人数 "+Integer.toString(infos.getMsg().getCompetitive().getDemand().getAq_num())+" 人,");
                        textView3.setText("土建人数 "+Integer.toString(infos.getMsg().getCompetitive().getDemand().getTj_num())+" 人,");
                        textView4.setText("水暖人数 "+Integer.toString(infos.getMsg().getCompetitive().getDemand().getSn_num())+" 人,");
                        textView5.setText("机电人数 "+Integer.toString(infos.getMsg().getCompetitive().getDemand().getJd_num())+" 人,");
                        textView6.setText("计量人数 "+Integer.toString(infos.getMsg().getCompetitive().getDemand().getJl_num())+" 人,");
                        textView7.setText("资料员人数 "+Integer.toString(infos.getMsg().getCompetitive().getDemand().getZly_num())+" 人,");
                        textView8.setText("其他人数 "+Integer.toString(infos.getMsg().getCompetitive().getDemand().getOther_num())+" 人");

                        // The quotation counts as not set only when both prices are zero. If just
                        // one is zero, both are still printed, the zero included.
                        if(infos.getMsg().getCompetitive().getTotal_price()==0&&infos.getMsg().getCompetitive().getUnit_price()==0){
                            pro_select_sup_quotation_price.setText("暂未设定");
                        }else{
                            pro_select_sup_quotation_price.setText(infos.getMsg().getCompetitive().getTotal_price()+"万元&"+infos.getMsg().getCompetitive().getUnit_price()+"元/m²");
                        }

                        // Despite the variable name, this is the bid deadline (end_time), also in
                        // seconds.
                        long project_start_dts = infos.getMsg().getCompetitive().getEnd_time();
                        SimpleDateFormat formats = new SimpleDateFormat("yyyy年MM月dd日");
                        Long lcc_times = Long.valueOf(project_start_dts);
                        String endtime = formats.format(new Date(lcc_times*1000L));
                        end_time.setText("招标截止日期:"+endtime);
                        /**
                         * 设置项目图片
                         */
                        String project_image = infos.getMsg().getCompetitive().getProject_image();
                        String project_image1  = infos.getMsg().getCompetitive().getProject_image1();
                        String project_image2 = infos.getMsg().getCompetitive().getProject_image2();
                        // The same placeholder is shown while loading and on failure, so an empty
                        // or broken URL still shows the default top image. RGB_565 stores 2 bytes
                        // per pixel instead of 4.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.project_details_top)
                                .showImageOnFail(R.drawable.project_details_top)
                                .cacheInMemory(true)// 内存缓存
                                .cacheOnDisk(true)// 磁盘缓存
                                .bitmapConfig(Bitmap.Config.RGB_565).build();
                        // The local String names shadow the ImageView fields, so the fields have
                        // to be reached through BiddingDetails_select.this.
                        ImageLoader.getInstance().displayImage(project_image,BiddingDetails_select.this.project_image,options);
                        ImageLoader.getInstance().displayImage(project_image1,BiddingDetails_select.this.project_image1,options);
                        ImageLoader.getInstance().displayImage(project_image2,BiddingDetails_select.this.project_image2,options);


                        // The order added here is the page order in the pager: main image first,
                        // then image1, then image2.
                        views.add(BiddingDetails_select.this.project_image);
                        views.add(BiddingDetails_select.this.project_image1);
                        views.add(BiddingDetails_select.this.project_image2);
                        Top_viewPager.setAdapter(new TrainActivityViewPageAdapter(views));
                        text10.setText(infos.getMsg().getCompetitive().getProject_plan());

                        // Units that took part in the bid fill the list below the details.
                        data = infos.getMsg().getUnits();
                        Log.i("List",""+data);
                        BidDetailsAdapter adapter = new BidDetailsAdapter(context,data);
                        listView1.setAdapter(adapter);

                    }else{
                        // Any errcode other than 200 only shows this toast. The dialog is already
                        // gone and no field is filled.
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialog.dismiss();
                Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();

            }
        });
        /**
         * 设置单位页面跳转
         */
        lay1.setOnClickListener(new OnClickListener() {//集团单位
            @Override
            public void onClick(View v) {
                if (infos == null) {
                    return;
                }
                Intent intent = new Intent(BiddingDetails_select.this, UnitDetailActivity.class);
                // The unit id is passed as a String, built with +"".
                intent.putExtra("unit_id", infos.getMsg().getCompetitive().getGroupUnitId()+"");
                startActivity(intent);
            }
        });
        lay2.setOnClickListener(new OnClickListener() {//城市单位
            @Override
            public void onClick(View v) {
                if (infos == null) {
                    return;
                }
                Intent intent = new Intent(BiddingDetails_select.this, UnitDetailActivity.class);
                intent.putExtra("unit_id", infos.getMsg().getCompetitive().getCityUnitId()+"");
                startActivity(intent);
            }
        });
        lay3.setOnClickListener(new OnClickListener() {//项目单位
            @Override
            public void onClick(View v) {
                if (infos == null) {
                    return;
                }
                Intent intent = new Intent(BiddingDetails_select.this, UnitDetailActivity.class);
                intent.putExtra("unit_id", infos.getMsg().getCompetitive().getProjectUnitId()+"");
                startActivity(intent);
            }
        });
        initClick();
    }
    /**
     * Only the attachment row is routed to the activity-level onClick.
     */
    private void initClick() {
        enclosure_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pro_select_details_layout:
                Intent intentFiles = new Intent(context, EnclosureActivity.class);
                // The attachment screen gets the whole raw detail response, not just an attachment
                // list.
                intentFiles.putExtra("result", result_string);

                startActivity(intentFiles);

                break;
            default:
                break;
        }
    }


}
