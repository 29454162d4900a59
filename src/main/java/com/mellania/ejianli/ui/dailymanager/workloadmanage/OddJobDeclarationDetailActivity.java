package com.mellania.ejianli.ui.dailymanager.workloadmanage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.base.callback.CallBackOneValue;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.WorkAmountDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseOperationHistoryActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：零工（工程量）申报详情
 */
public class OddJobDeclarationDetailActivity extends BaseActivity {
    private static final int SELECT_PERSON = 1;
    private static final int SELECT_APPLY_PERSON = 2;
    private static final int NEW_HOUR = 3;
    private TextView tv_declaration_user_name;
    private TextView tv_total_hour;
    private LinearLayout ll_hour_list;
    private TextView tv_confirm_person;
    private TextView tv_user_name;
    private LinearLayout ll_confirm_person;
    private List<ReturnUser> chargeUserList;
    private String workeAmountId;
    private String applyUserId;
    private TextView tv_save;
    private TextView tv_submit;
    private RelativeLayout ll_all;
    private WorkAmountDetailBean workAmountDetailBean;
    private LinearLayout ll_bottom;
    private TextView tv_add_hint;
    private ImageView img_operation_log;
    private String title;
    private String type;
    private String hint;
    private boolean operate;
    private LinearLayout ll_operate_user;
    private WorkAmountDetailBean.AmountDetailBean amountDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_odd_job_declaration_detail);
        // fetchIntent must run before initData, because initData reads type and the request uses
        // workeAmountId. Views are bound before any listener or data touches them.
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        workeAmountId = intent.getStringExtra("workeAmountId");
        type = intent.getStringExtra("type");
    }

    private void bindViews() {
        tv_declaration_user_name = (TextView) findViewById(R.id.tv_declaration_user_name);
        tv_total_hour = (TextView) findViewById(R.id.tv_total_hour);
        ll_hour_list = (LinearLayout) findViewById(R.id.ll_hour_list);
        tv_confirm_person = (TextView) findViewById(R.id.tv_confirm_person);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        ll_confirm_person = (LinearLayout) findViewById(R.id.ll_confirm_person);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_all = (RelativeLayout) findViewById(R.id.ll_all);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_add_hint = (TextView) findViewById(R.id.tv_add_hint);
        img_operation_log = (ImageView) findViewById(R.id.img_operation_log);
        ll_operate_user = (LinearLayout) findViewById(R.id.ll_operate_user);
    }

    private void setListener() {
        tv_save.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        img_operation_log.setOnClickListener(this);
    }

    private void initData() {
        // Type "1" is the odd-job variant. Any other value, including null, falls back to the
        // workload variant.
        if ("1".equals(type)) {
            hint = "零工";
            tv_add_hint.setText("时间段");
        } else {
            hint = "工程量";
            tv_add_hint.setText("工作量申报");
        }
        setBaseTitle(hint + "申报");
        getDatas();
    }

    private void getDatas() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token comes from stored preferences and is null if none has been saved.
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("workeAmountId", workeAmountId);
        loadStart();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWorkeAmountDetails, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("getPersonInfo", error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getPersonInfo", responseInfo.result);
                // The loading state is cleared before parsing, and a non-200 code switches the
                // page to the error state instead.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // On "200", msg carries the JSON payload to parse. Otherwise it is an error
                    // text shown to the user.
                    if (errcode.equals("200")) {
                        workAmountDetailBean = JsonUtils.ToGson(msg, WorkAmountDetailBean.class);
                        setData();
                    } else {
                        loadNonet();
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void setData() {
        amountDetailBean = workAmountDetailBean.workeAmountDetails;
        applyUserId = amountDetailBean.applyUserId;
        tv_declaration_user_name.setText(amountDetailBean.applyUserName);
        // The operator row is shown only when the person who entered the record differs from the
        // declarant.
        if (applyUserId.equals(amountDetailBean.insertUserId)) { //申报人和录入人相同
            ll_operate_user.setVisibility(View.GONE);
        } else {
            ll_operate_user.setVisibility(View.VISIBLE);
        }

        tv_user_name.setText(amountDetailBean.insertUserName);
        // Reset on every render, so a right to act from an earlier load is not carried over.
        operate = false;
        // The server's type replaces the intent extra here. The title and hint were already set
        // from the extra in initData, but the detail page opened below receives this server value.
        type = amountDetailBean.type;
        if (Util.isListNotNull(amountDetailBean.checkUserList)) {
            chargeUserList = new ArrayList<>();
            // Cleared so reloading does not add the checkers a second time. The numbering starts
            // from 1 below.
            ll_confirm_person.removeAllViews();
            for (int j = 0; j < amountDetailBean.checkUserList.size(); j++) {
                View inflate_doc = View.inflate(context, R.layout.item_select_people, null);
                TextView tv_name =  inflate_doc.findViewById(R.id.tv_name);
                TextView tv_status =  inflate_doc.findViewById(R.id.tv_status);
                TextView tv_time =  inflate_doc.findViewById(R.id.tv_time);
                TextView tv_reject_reason =  inflate_doc.findViewById(R.id.tv_reject_reason);
                tv_time.setVisibility(View.GONE);
                tv_status.setVisibility(View.GONE);
                tv_reject_reason.setVisibility(View.GONE);
                // Checker status "2" shows the rejection label and reason, and "1" shows agreed.
                // Any other value, including "3", is shown as pending.
                if ("2".equals(amountDetailBean.checkUserList.get(j).status)) {
                    tv_status.setText("(驳回)");
                    tv_status.setTextColor(getResources().getColor(R.color.bg_red));
                    tv_time.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.VISIBLE);
                    tv_reject_reason.setVisibility(View.VISIBLE);
                    tv_reject_reason.setText(amountDetailBean.checkUserList.get(j).checkResult);
                } else if ("1".equals(amountDetailBean.checkUserList.get(j).status)) {
                    tv_status.setTextColor(getResources().getColor(R.color.bg_blue));
                    tv_status.setText("(已同意)");
                    tv_time.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.VISIBLE);
                } else {
                    tv_status.setText("(待审批)");
                    tv_status.setVisibility(View.VISIBLE);
                }
                tv_name.setText((j + 1) + "." + amountDetailBean.checkUserList.get(j).checkUserName);
                ll_confirm_person.addView(inflate_doc);

                ReturnUser returnUser = new ReturnUser();
                returnUser.user_name = amountDetailBean.checkUserList.get(j).checkUserName;
                returnUser.user_id = amountDetailBean.checkUserList.get(j).checkUserId;
                chargeUserList.add(returnUser);
                // The approve/reject bar is unlocked only when the logged-in user is one of the
                // checkers and that checker's own status is "3". Other checkers' entries never
                // grant it.
                if (Util.getLocalUserId(context).equals(amountDetailBean.checkUserList.get(j).checkUserId)) {
                    if ("3".equals(amountDetailBean.checkUserList.get(j).status)) {
                        operate = true;
                    }
                }
            }
            ll_confirm_person.setVisibility(View.VISIBLE);
        }

        // The bottom bar needs both conditions: the declaration's overall status is "1" or "2",
        // and operate was set above. Every other status hides it, even for a checker with status
        // "3".
        if ("1".equals(amountDetailBean.status) || "2".equals(amountDetailBean.status)) {
            if (operate) {
                ll_bottom.setVisibility(View.VISIBLE);
            } else {
                ll_bottom.setVisibility(View.GONE);
            }
        } else {
            ll_bottom.setVisibility(View.GONE);
        }

        // Cleared before rebuilding, so a repeated setData does not add duplicate rows.
        ll_hour_list.removeAllViews();
        if (Util.isListNotNull(amountDetailBean.contentList)) {
            for (int i = 0; i < amountDetailBean.contentList.size(); i++) {
                // Each row's listener captures its own contentBean, so a tap opens that entry
                // rather than the last one in the loop.
                WorkAmountDetailBean.AmountDetailBean.ContentBean contentBean = amountDetailBean.contentList.get(i);
                View inflate_hour = View.inflate(context, R.layout.item_work_hour, null);
                TextView tv_position =  inflate_hour.findViewById(R.id.tv_position);// 第几个记录
                TextView tv_time =  inflate_hour.findViewById(R.id.tv_time);// 开始时间-结束时间
                TextView tv_hour =  inflate_hour.findViewById(R.id.tv_hour); // 时长
                ImageView iv_delete =  inflate_hour.findViewById(R.id.iv_delete);
                tv_position.setText("记录" + (i + 1));
                tv_hour.setText(contentBean.diffTime + "小时");
                // substring(11) drops the first 11 characters of the formatted end time, so a row
                // shows the full start and only the tail of the end. With a 16-character
                // "yyyy-MM-dd HH:mm" string, index 11 is where the hour begins. The formatted end
                // time must be at least 11 characters long.
                tv_time.setText(TimeTools.parseTime(contentBean.startTime, TimeTools.BAR_YMD_HM) + "-" + TimeTools.parseTime(contentBean.endTime, TimeTools.BAR_YMD_HM).substring(11));
                iv_delete.setVisibility(View.GONE);
                inflate_hour.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent0 = new Intent(context, SingleOddJobDeclarationDetailActivity.class);
                        intent0.putExtra("workeAmountId", workeAmountId);
                        intent0.putExtra("type", type);
                        intent0.putExtra("workeAmountContentId", contentBean.workeAmountContentId);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("contentBean", contentBean);
                        intent0.putExtras(bundle);
                        // NEW_HOUR identifies the result from the single-entry detail page.
                        startActivityForResult(intent0, NEW_HOUR);
                    }
                });
                ll_hour_list.addView(inflate_hour);
            }
            ll_hour_list.setVisibility(View.VISIBLE);
            tv_total_hour.setVisibility(View.VISIBLE);
            // The total comes from the server's workeTime, not from summing the rows' diffTime.
            tv_total_hour.setText("累计时长（小时）：" + amountDetailBean.workeTime);
        } else {
            tv_total_hour.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        ArrayList<ReturnUser> returnUsers = new ArrayList<>();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_operation_log:
                Intent intent = new Intent(this, BaseOperationHistoryActivity.class);
                intent.putExtra("module_id", workeAmountId);
                intent.putExtra("module", "126");
                startActivity(intent);
                break;
            case R.id.tv_submit://通过
                // updateNumber reads getLocLat and getLocLon, so the request is sent only from the
                // location callback, after a fix is available.
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double lat, double lon) {
                        updateNumber("1", "");
                    }
                });
                break;
            case R.id.tv_save://驳回
                // The dialog text becomes the rejection opinion. If it is empty, updateNumber
                // leaves checkResult out of the body and sends only status, location and id.
                Util.showBaseEditDialog(this, "驳回意见", "", "取消", "确定", new CallBackOneValue<String>() {
                    @Override
                    public void backValue(final String str) {
                        openLocation(new OnReturnLocation() {
                            @Override
                            public void returnLocation(double lat, double lon) {
                                updateNumber("2", str);
                            }
                        });
                    }
                }, 0);
                break;
        }
    }

    /*
     * 更改状态
     * */
    private void updateNumber(final String status, String checkResult) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Map<String, String> map = new HashMap<>();
        if (!StringUtil.isNullOrEmpty(checkResult)) {
            map.put("checkResult", checkResult);//驳回意见
        }
        map.put("status", status);
        // Location is sent as a single "lat,lon" string.
        map.put("location", getLocLat() + "," + getLocLon());
        String url = ConstantUtils.confirmWorkeAmount;
        map.put("workeAmountId", workeAmountId);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        HttpUtils utils = new HttpUtils();
        //缓存配置
        utils.configCurrentHttpCacheExpiry(0L);
        addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Both outcomes close the progress dialog: here on success and in onFailure
                    // below.
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.show("成功");
                        // The original intent is returned with RESULT_OK so the caller can tell
                        // that a decision was saved and refresh.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException err, String msg) {
                dialog.dismiss();
                Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
            }

        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
