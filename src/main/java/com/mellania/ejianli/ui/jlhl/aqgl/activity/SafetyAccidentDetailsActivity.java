package com.mellania.ejianli.ui.jlhl.aqgl.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.SafetyAccidentResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全事故：详情
 */
public class SafetyAccidentDetailsActivity extends BaseActivity {
    /**
     * Read-only view of one accident record. The only write is the finish request, which is
     * offered to one unit type while the record has status 1.
     */
    private TextView tv_title;
    private TextView tv_des;
    private TextView tv_applicant_name;
    private TextView tv_applicant_time;
    private Button bt_finish;
    private String userId;
    private SafetyAccidentResult.Accident accident;
    private LinearLayout ll_shangbao_parent;
    private LinearLayout ll_jiancha_parent;
    private LinearLayout ll_chuli_parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_safety_accident_details);

        // accident must be read before initDatas and the listeners dereference it, so a missing
        // "transmit" extra fails there.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        accident = (SafetyAccidentResult.Accident) intent.getSerializableExtra("transmit");
    }

    private void bindViews() {
        bt_finish = (Button) findViewById(R.id.bt_finish);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_applicant_name = (TextView) findViewById(R.id.tv_applicant_name);
        tv_applicant_time = (TextView) findViewById(R.id.tv_applicant_time);

        ll_shangbao_parent = (LinearLayout) findViewById(R.id.ll_shangbao_parent);
        ll_jiancha_parent = (LinearLayout) findViewById(R.id.ll_jiancha_parent);
        ll_chuli_parent = (LinearLayout) findViewById(R.id.ll_chuli_parent);
    }

    private void initDatas() {
        SpUtils sp = SpUtils.getInstance(context);
        userId = sp.getString("user_id", "");
        setBaseTitle("事故详情");

        tv_title.setText(accident.title);
        tv_des.setText(accident.des);
        tv_applicant_name.setText("上报人: " + accident.insert_user_name);
        tv_applicant_time.setText("上报时间: " + TimeTools.parseTimeYMDHM(accident.insert_time));

        String unit_type = SpUtils.getInstance(context).getString("unit_type", "");
        int unit_type_code = Util.parseInt(unit_type);
        // The finish button appears only for an accident in status 1 viewed by a user whose stored
        // unit_type is 8.
        if (accident.status == 1 && 8 == unit_type_code) {
            bt_finish.setVisibility(View.VISIBLE);
        } else {
            bt_finish.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requstFinish();
            }
        });

        ll_shangbao_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each panel opens the same upload screen. process_schedule selects the stage: 1
                // for report, 2 for inspection, 3 for handling.
                Intent intent = new Intent(context, SafetyAccidentUploadActivity.class);
                intent.putExtra("accidents_id", accident.accidents_id + "");
                intent.putExtra("process_schedule", "1");
                startActivity(intent);
            }
        });
        ll_jiancha_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SafetyAccidentUploadActivity.class);
                intent.putExtra("accidents_id", accident.accidents_id + "");
                intent.putExtra("process_schedule", "2");
                startActivity(intent);
            }
        });
        ll_chuli_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SafetyAccidentUploadActivity.class);
                intent.putExtra("accidents_id", accident.accidents_id + "");
                intent.putExtra("process_schedule", "3");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();


    }

    private void requstFinish() {
        SpUtils sp = SpUtils.getInstance(context);
        final String token = sp.get("token", null);

        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);

        // The xUtils argument is the connection timeout in milliseconds, so 1000000 allows about
        // 16.7 minutes.
        HttpUtils utils = new HttpUtils(1000000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        // is_finish=1 marks the accident finished through the same endpoint used for attachments.
        params.addQueryStringParameter("is_finish","1");
        params.addQueryStringParameter("accidents_id",accident.accidents_id);

        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addSafetyAcciMimes, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                try {
                    // The dialog is dismissed before parsing, so it closes even when the body is
                    // not valid JSON.
                    dialog.dismiss();
                    JSONObject jo = new JSONObject(res.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    UtilLog.e("tag", msg);
                    // Only errcode 200 counts as success. Otherwise the server's msg is shown and
                    // the screen stays open.
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "完成成功");
                        // RESULT_OK lets the caller know the record changed and should be
                        // reloaded.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
