package com.mellania.ejianli.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.Select_ItemCompanyAdapter;
import com.mellania.ejianli.bean.SelectSupervisionComInfo;
import com.mellania.ejianli.bean.SelectSupervisionComInfoUnits;
import com.mellania.ejianli.utils.ConstantUtils;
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

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择监理单位并对内发布竞标
 */
public  class Select_ItemCompany extends Activity {
    private Context context = this;
    private ListView listView1;
    private SelectSupervisionComInfo info;
    private List<SelectSupervisionComInfoUnits> mData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_item_company);
        final TextView textView = (TextView) findViewById(R.id.select_item_company_textView2);
        listView1 = (ListView) findViewById(R.id.select_item_company_listView1);
        String token = SpUtils.getInstance(getApplication()).get("token", null);
        HttpUtils xUtils=new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("name", "");
        xUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSupervisionUnits, params,
                new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("Select_klkljjj", "连接不成功");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("Select_dfdg", "连接成功");
                String str = responseInfo.result;
                Log.i("Select_khnh", str);
                Gson gson = new Gson();
                info = gson.fromJson(str, SelectSupervisionComInfo.class);
                mData = info.getMsg().getSupervisionUnits();
                Select_ItemCompanyAdapter adapter = new Select_ItemCompanyAdapter(context, mData);
                listView1.setAdapter(adapter);
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen unit id comes from shared preferences, not from a list row. A missing
                // value is sent as the text "null" through the +"" below.
                String supervisionUnitId =
                        SpUtils.getInstance(getApplicationContext()).
                                getString("select_project_company_id", null);

                // Shown before the POST and dismissed in both callbacks.
                final Dialog dialog = Util.createProgressDialog(context, "...");
                Util.showDialog(dialog, context);
                //接收传过来的数据
                Intent intent = getIntent();
                String project_name = intent.getStringExtra("project_name");
                // project_name, street, project_plan and the three image paths are logged without
                // +"". Each must be present, since Log rejects a null message.
                Log.i("Select_projectname",project_name);

                String area = intent.getStringExtra("area");
                Log.i("Select_area",area+"");
                //单位ID
                String unitId = intent.getStringExtra("unit_id");
                Log.i("Select_unitid",unitId+"");
                //区
                String t_district_id = intent.getStringExtra("t_district_id");
                Log.i("Select_t_district_id",t_district_id+"");
                //结束时间
                String end_time = intent.getStringExtra("end_time");
                Log.i("Select_endtime",end_time+"");
                //街道
                String street = intent.getStringExtra("street");
                Log.i("Select_street",street);
                String project_plan = intent.getStringExtra("project_plan");
                Log.i("Select_project_plan",project_plan);
                //start_time
                String start_time = intent.getStringExtra("start_time");
                Log.i("Select_start_time",start_time+"");
                //level
                String level = intent.getStringExtra("level");
                Log.i("Select_level",level+"");
                //tj_num
                String tj_num = intent.getStringExtra("tj_num");
                Log.i("Select_tj_num",tj_num+"");
                //sn_num
                String sn_num = intent.getStringExtra("sn_num");
                Log.i("Select_sn_num",sn_num+"");
                //jd_num
                String jd_num = intent.getStringExtra("jd_num");
                Log.i("Select_jd_num",jd_num+"");
                //aq_num
                String aq_num = intent.getStringExtra("aq_num");
                Log.i("Select_aq_num",aq_num+"");
                //jl_num
                String jl_num = intent.getStringExtra("jl_num");
                Log.i("Select_jl_num",jl_num+"");
                //zly_num
                String zly_num = intent.getStringExtra("zly_num");
                Log.i("Select_zly_num",zly_num+"");
                //other_num
                String other_num = intent.getStringExtra("other_num");
                Log.i("Select_other_num",other_num+"");
                //project_start_dt
                String project_start_dt = intent.getStringExtra("project_start_dt");
                Log.i("Select_project_start_dt",project_start_dt+"");
                //project_end_dt
                String project_end_dt = intent.getStringExtra("project_end_dt");
                Log.i("Select_project_end_dt",project_end_dt+"");
                //预算价格
                String budget = intent.getStringExtra("budget");
                Log.i("Select_budget",budget+"");
                String picturePath1 = intent.getStringExtra("project_image");
                Log.i("Select_picturePath1",picturePath1);
                String picturePath2 = intent.getStringExtra("project_image1");
                Log.i("Select_picturePath2",picturePath2);
                String picturePath3 = intent.getStringExtra("project_image2");
                Log.i("Select_picturePath3",picturePath3);

                //总价
                String totalPrice = intent.getStringExtra("total_price");
                //单价
                String unitPrice = intent.getStringExtra("unit_price");

                HttpUtils xUtils=new HttpUtils();
                RequestParams params=new RequestParams();
                params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()). get("token", null));
                params.addBodyParameter("project_name", project_name);
                // Concatenating with "" turns a missing extra into the text "null" rather than
                // dropping the field.
                params.addBodyParameter("area",""+area);
                params.addBodyParameter("unit_id",""+unitId);
                params.addBodyParameter("t_district_id",""+t_district_id);
                params.addBodyParameter("end_time",""+end_time);
                params.addBodyParameter("street", street);
                params.addBodyParameter("project_plan",project_plan);
                params.addBodyParameter("start_time",start_time+"");
                // new File throws NullPointerException on a null path, so all three image extras
                // must be set before the request can be built.
                params.addBodyParameter("project_image",
                        new File(picturePath1));
                params.addBodyParameter("project_image1",
                        new File(picturePath2));
                params.addBodyParameter("project_image2",
                        new File(picturePath3));

                params.addBodyParameter("level",level+"");
                params.addBodyParameter("tj_num",tj_num+"");
                params.addBodyParameter("sn_num",sn_num+"");
                params.addBodyParameter("jd_num", jd_num+"");

                params.addBodyParameter("aq_num",aq_num+"");
                params.addBodyParameter("jl_num",jl_num+"");
                params.addBodyParameter("zly_num",zly_num+"");
                params.addBodyParameter("other_num",other_num+"");
                params.addBodyParameter("project_start_dt",project_start_dt+"");
                params.addBodyParameter("project_end_dt", project_end_dt+"");
                params.addBodyParameter("supervisionUnit_id", supervisionUnitId+"");
                params.addBodyParameter("budget", budget+"");
                //总价
                params.addBodyParameter("total_price",totalPrice);
                //单价
                params.addBodyParameter("unit_price",unitPrice);
                xUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addInvitation, params,new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("Select_kkkkkfail", "对内发布竞标不成功");
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        finish();
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Dismissed before parsing, so a reply that is not JSON does not leave the
                        // dialog showing.
                        dialog.dismiss();
                        try {
                            JSONObject result = new JSONObject(responseInfo.result);
                            String errcode = result.getString("errcode");
                            String msg = result.getString("msg");
                            Log.e("TAG","str+++" + errcode);

                            // getString also converts a numeric errcode, so both 200 and "200"
                            // match.
                            if (errcode.equals("200")) {
                                Toast.makeText(getApplicationContext(), "对内发布竞标成功", Toast.LENGTH_SHORT).show();

                            } else {
                                ToastUtils.shortgmsg(getApplicationContext(), msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs once the reply arrives. The success path toasts through the
                        // application context, which outlives this activity.
                        finish();
                    }
                });
            }
        });

    }

}
