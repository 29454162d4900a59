package com.mellania.ejianli.base.project.testblock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.BlockDetailEntity;
import com.mellania.ejianli.bean.BlockGroupDetaiResponseEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个试块的详情页面
 */
public class TestBlocketailActivity extends BaseActivity {

    private TextView mPosition;
    private TextView mArea;
    private TextView mSearialNum;
    private TextView mAddTime;

    private String mBlockId;
    private TextView mNode;
    private TextView mNumber;
    private LinearLayout ll_photo_list;
    private TextView mBlockName;
    private TextView outdoor_temperature;

    private TextView mOutdoor_accumulative_temperature;
    private TextView mOoutdoor_ave_temperature;
    private double indoor_real_time_temperature;

    private TextView mExractUser;
    private TextView mExtractTime;
    private TextView mInsertUser;
    private TextView mRoomTemperature;
    private String mCurrentUserId;
    private String mToken;
    private double indoor_real_time_humidity;
    private String mAuthority;
    private TextView mEexpect_expiration_date;
    private TextView mTimeExpire;
    private String mExpectExpirationTime;
    private ListView mListView;
    private String mProjectId;
    private String nGroupTemplateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_test_blocketail);
        initView();
        initData();

    }

    private void initView() {
        mPosition = (TextView) findViewById(R.id.tv_position_name);
        mArea = (TextView) findViewById(R.id.tv_area);
        mSearialNum = (TextView) findViewById(R.id.tv_searial_num);
        mListView = (ListView) findViewById(R.id.listview_test_block);

        mAddTime = (TextView) findViewById(R.id.tv_add_time);
        mNode = (TextView) findViewById(R.id.tv_node);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        mBlockName = (TextView) findViewById(R.id.tv_block_name);
        mRoomTemperature = (TextView) findViewById(R.id.tv_room_temperature);
        mEexpect_expiration_date = (TextView) findViewById(R.id.tv_expect_expiration_date);
        outdoor_temperature = (TextView) findViewById(R.id.tv_outdoor_temperature);
        mOutdoor_accumulative_temperature = (TextView) findViewById(R.id.tv_outdoor_accumulative_temperature);
        mOoutdoor_ave_temperature = (TextView) findViewById(R.id.tv_outdoor_ave_temperature);
        mTimeExpire = (TextView) findViewById(R.id.tv_expire);
        mNumber = (TextView) findViewById(R.id.tv_nuber);
        mInsertUser = (TextView) findViewById(R.id.tv_insert_user);
        mExtractTime = (TextView) findViewById(R.id.tv_extract_time);
        mExractUser = (TextView) findViewById(R.id.tv_extract_name);
    }

    private void initData() {
        setBaseTitle("试块详情");
        mCurrentUserId = SpUtils.getInstance(context).get("user_id", "");
        mToken = SpUtils.getInstance(context).get("token", null);
        //获取上一个界面传递过来的参数
        Bundle extras = getIntent().getExtras();
        // Without extras there is no block id, so the page closes before any request is sent. The
        // return stops the rest of setup.
        if (extras == null) {
            TestBlocketailActivity.this.finish();
            return;
        }

        // The project group id comes from SpUtils rather than the intent. It scopes the authority
        // request.
        mProjectId = SpUtils.getInstance(this).get("project_group_id", "");
        mBlockId = extras.getString("blockId");
        nGroupTemplateId = extras.getString("group_template_id");

        getAuth();

        // The right-hand "温度记录" action is added only for template "2". onRight1Click is reachable
        // only then.
        if (!TextUtils.isEmpty(nGroupTemplateId) && nGroupTemplateId.equals("2")) {
            //显示温度记录/ 标养温度记录
            setRight1Text("温度记录");
        }


    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(this, BaseShowWebViewActivity.class);
        // The web page is keyed by the block's group_id. isAddToken asks the web view to attach
        // the login token.
        intent.putExtra("url", ConstantUtils.getExpBlockTemplatureRecord + "?group_id=" + mBlockId);
        intent.putExtra("title", "温度记录");
        intent.putExtra("isAddToken", true);
        startActivity(intent);

    }

    /**
     * 获取当前试块的权限/工程部经理权限
     */
    private void getAuth() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", mToken);
        params.addQueryStringParameter("project_group_id", mProjectId);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getExpBlockWGAuth, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.imgmsg(TestBlocketailActivity.this, "请求失败,请检查网络", false);

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            Log.i("level", msg);
                            // Only a "200" errcode stores the authority and starts getData, so on
                            // any other errcode, a JSON error or a network failure the detail page
                            // stays empty.
                            if (errcode.equals("200")) {
                                JSONObject msgObject = new JSONObject(msg);
                                mAuthority = msgObject.getString("authority");
                                // getData runs only after mAuthority is set because its remind
                                // dialog check reads mAuthority. Calling it earlier would leave
                                // the authority empty for that check.
                                getData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", mToken);
        requestParams.addQueryStringParameter("group_id", mBlockId);
        final Dialog dialog = Util.createProgressDialog(this, "正在请求");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getExpBlockDetails, requestParams, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        ToastUtils.imgmsg(TestBlocketailActivity.this,"请求失败,请检查网络",false);

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        dialog.dismiss();


                        try {
                            JSONObject object = new JSONObject(result.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            Log.i("level", msg);
                            if (errcode.equals("200")) {

                                BlockDetailEntity.MsgBean responce = JsonUtils.ToGson(msg, BlockDetailEntity.MsgBean.class);
                                BlockGroupDetaiResponseEntity.MsgBean.GroupDetailsBean groupDetails = responce.groupDetails;
                                String position = groupDetails.position;//部位
                                String represent_amount = groupDetails.represent_amount;//代表工程量
                                String mark_number = groupDetails.mark_number;//标号
                                String number = groupDetails.number;
                                mNumber.setText(number == null ? "" : number);
                                String note = groupDetails.note;
                                int insert_time = groupDetails.insert_time;
                                int is_fetch = groupDetails.is_fetch;
                                String insert_user_name = groupDetails.insert_user_name;
                                if (!TextUtils.isEmpty(insert_user_name)) {
                                    mInsertUser.setText("录入人员: " + insert_user_name);
                                }
                                // Only a fetched block (is_fetch == 1) shows who extracted it and
                                // when. Otherwise both lines are hidden.
                                if (is_fetch == 1) {
                                    String fetch_user_name = groupDetails.fetch_user_name;
                                    if (!TextUtils.isEmpty(fetch_user_name)) {
                                        mExractUser.setText("提取人员:" + fetch_user_name);
                                    }


                                    String fetch_time_ = TimeTools.parseTimeBar(String.valueOf(groupDetails.fetch_time));

                                    mExtractTime.setText("提取时间: " + fetch_time_);
                                } else {
                                    mExractUser.setVisibility(View.GONE);
                                    mExtractTime.setVisibility(View.GONE);

                                }
                                String group_name = groupDetails.group_name;
                                int amount = groupDetails.amount;
                                // Shows the group name and the count, for example "C30 3组" when
                                // amount is 3.
                                mBlockName.setText(group_name + " " + amount + "组");

                                List<BlockGroupDetaiResponseEntity.MsgBean.GroupDetailsBean.FileListBean> filelist = groupDetails.mimeList;
                                // Each file adds one thumbnail to the end of ll_photo_list. An
                                // empty or null list adds none.
                                if (filelist != null && filelist.size() != 0) {
                                    for (int i = 0; i < filelist.size(); i++) {
                                        addPicToList(filelist.get(i).mime, "");
                                    }
                                }

                                mPosition.setText(position == null ? "" : position);
                                // The unit is added only when a value exists. A null amount shows
                                // an empty field, not a bare "m³".
                                mArea.setText(represent_amount == null ? "" : represent_amount + "m³");
                                mSearialNum.setText(mark_number == null ? "" : mark_number);
                                String sTime = TimeTools.parseTimeBar(String.valueOf(insert_time));

                                mAddTime.setText(sTime != null ? "添加时间   " + sTime : " ");
                                mNode.setText(note == null ? "" : note);


                                // These are stored in fields because showDilaog reads them later
                                // for its temperature and humidity lines.
                                indoor_real_time_temperature = groupDetails.indoor_real_time_temperature; //标养室实时温度
                                mRoomTemperature.setText("标养室实时温度" + indoor_real_time_temperature + "℃");
                                indoor_real_time_humidity = groupDetails.indoor_real_time_humidity;

                                int expect_expiration_date = groupDetails.expect_expiration_date;
                                String times = TimeTools.parseTimeYmd(String.valueOf(expect_expiration_date));
                                // Template "2" reuses mRoomTemperature for the outdoor temperature
                                // in blue. That overwrites the indoor text set just above, and the
                                // expiration line and its divider are hidden.
                                if (!TextUtils.isEmpty(nGroupTemplateId) && nGroupTemplateId.equals("2")) {
                                    // A date of 0 means no expiry time is known, so only the label
                                    // is shown.
                                    if (expect_expiration_date == 0) {
                                        mEexpect_expiration_date.setText(group_name + "预计到期时间");
                                    } else {

                                        mEexpect_expiration_date.setText(group_name + "预计到期时间" + times);
                                    }

                                    mEexpect_expiration_date.setVisibility(View.GONE);
                                    findViewById(R.id.view_line).setVisibility(View.GONE);
                                    double outdoor_real_time_temperature = groupDetails.outdoor_real_time_temperature;
                                    mRoomTemperature.setText("室外实时温度" + outdoor_real_time_temperature + "℃");
                                    mRoomTemperature.setTextColor(getResources().getColor(R.color.blue));
                                    double outdoor_accumulative_temperature = groupDetails.outdoor_accumulative_temperature;
                                    mOutdoor_accumulative_temperature.setText("昨日室外累计温度" + outdoor_accumulative_temperature + "℃");
                                    double outdoor_ave_temperature = groupDetails.outdoor_ave_temperature;
                                    mOoutdoor_ave_temperature.setText("昨日室外平均温度" + outdoor_ave_temperature);

                                } else {
                                    mEexpect_expiration_date.setVisibility(View.VISIBLE);

                                    mEexpect_expiration_date.setText(group_name + "到期时间" + times);
                                }

                                // This is kept for the type-1 remind dialog, which shows it in
                                // brackets, for example "【" + date + "】".
                                mExpectExpirationTime = TimeTools.parseTimeYmd(String.valueOf(expect_expiration_date));

                                int remind_type = groupDetails.remind_type;//提醒类型，1-提醒提取，2-预计一天时候到期
                                // remindMsg is read whatever remind_type is. It is used only when
                                // remind_type is 1 or 2.
                                String remindMsg = groupDetails.remind.remindMsg;

                                int insert_user_id = groupDetails.insert_user_id;
                                //判断是否是录入人员或有权限的人员
                                if (mCurrentUserId.equals(insert_user_id + "") || (!TextUtils.isEmpty(mAuthority) && !mAuthority.equals("3"))) {

                                    if (remind_type == 1) {
                                        //1-提醒提取，
                                        showDilaog(remindMsg, 1);

                                    } else if (remind_type == 2) {
                                        //2-预计一天时候到期
                                        showDilaog(remindMsg, 2);

                                    }
                                }


                            } else {
                                ToastUtils.imgmsg(TestBlocketailActivity.this, msg, false);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 显示到期/提取提醒对话框
     */
    public void showDilaog(String remindMsg, int remindType) {

        View view = View.inflate(TestBlocketailActivity.this, R.layout.dialog_expire_remind, null);

        final AlertDialog alertDialog = Util.showDialogView((Activity) context, R.style.dialogstyle, 1, view);

        TextView mExtract = (TextView) view.findViewById(R.id.tv_extract);
        TextView mMsg = (TextView) view.findViewById(R.id.tv_msg);
        TextView expire = (TextView) view.findViewById(R.id.tv_expire);
        TextView tv_T = (TextView) view.findViewById(R.id.tv_T);
        TextView tv_humidity = (TextView) view.findViewById(R.id.tv_humidity);

        tv_T.setText("温度" + indoor_real_time_temperature + "℃");
        tv_humidity.setText("湿度" + indoor_real_time_humidity + "%RH");

        // Type 2 (expires tomorrow) hides the extract text and the cancel/confirm row and shows
        // only a close link, so it cannot trigger extract.
        if (remindType == 2) {
            mExtract.setVisibility(View.GONE);
            mMsg.setText("试块预计");
            expire.setText("明日到期");
            TextView close_remind = (TextView) view.findViewById(R.id.tv_close_remind);
            close_remind.setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_btn_view).setVisibility(View.GONE);//取消，确定按钮全部隐藏
            close_remind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

        } else if (remindType == 1) {
            expire.setText("【" + mExpectExpirationTime + "】");
        }

        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // The dialog is dismissed before extract starts, so its progress dialog is not stacked on
        // the remind dialog.
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                extract();
            }
        });
    }

    /**
     * 给图片集合添加图片
     */
    private void addPicToList(final String mime, String sendmime) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView mTask = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50),
                Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        // This tag is provisional. The loop after addView renumbers every child so each tag equals
        // its index in ll_photo_list.
        view.setTag(ll_photo_list.getChildCount() - 1);
        mTask.setScaleType(ImageView.ScaleType.FIT_XY);
        // Only http-prefixed values are loaded with Glide. Any other value leaves an empty
        // thumbnail that still opens ShowBigImage.
        if (mime.startsWith("http")) {
            Glide.with(this).load(Uri.parse(mime)).error(R.drawable.ic_photo_loading).into(mTask);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });

        ll_photo_list.addView(view, params);
        // Renumbering after the add keeps the tags 0..n-1 in order. For example, with 2 existing
        // children the new view ends up tagged 2.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }

    public void extract() {

        final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
        String addBlock = ConstantUtils.fetchExpBlockGroup;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", "" + mToken);
        Map<String, Object> maps = new HashMap<String, Object>();
        // The body is the JSON object {"group_id": mBlockId}, sent as UTF-8 so Chinese text is not
        // garbled.
        maps.put("group_id", mBlockId);

        ObjectMapper mapper = new ObjectMapper();
        String str = null;
        try {
            str = mapper.writeValueAsString(maps);
											/* 解决json与中文乱码问题 */
            params.setBodyEntity(new StringEntity(str.toString(), "UTF-8"));
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, addBlock, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        UtilLog.e("tag", responseInfo.result.toString());
                        try {

                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String descr = object.getString("msg");
                            // A successful extract closes this page. The caller sees the change
                            // only if it reloads on return.
                            if (errcode.equals("200")) {
                                ToastUtils.imgmsg(context, "成功", true);
                                TestBlocketailActivity.this.finish();
                            } else {
                                ToastUtils.imgmsg(context, descr, false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        // A network failure shows "添加失败" and keeps the page open.
                        ToastUtils.imgmsg(context, "添加失败", false);
                        UtilLog.e("tag", e.toString());
                    }
                });
    }
}
