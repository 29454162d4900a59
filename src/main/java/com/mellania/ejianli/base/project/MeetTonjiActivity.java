package com.mellania.ejianli.base.project;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mellania.R;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.RadioBox;
import com.mellania.ejianli.view.TimePickerView;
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
 * @Description 会议统计
 */

public class MeetTonjiActivity extends BaseActivity {
    private LinearLayout ll_jllh, ll_tlh, ll_zhouqi_all, ll_time, ll_user_all, ll_user_select,ll_result,ll_count;
    private RadioBox rb_zhouqi_all, rb_time, rb_user_select, rb_user_all;
    private TextView tv_time;
    private EditText et_user;
    private Button bt_start;

    private TimePickerView tpv;

    private AlertDialog selectTimeDialog;
    private String selectTime;
    private boolean isSelectUserAddText = false;
    private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> allUserList = new ArrayList<>();
    private UserOfProject.MsgEntity.UnitsEntity.UsersEntity currentUser;

    /**
     * Read from the intent and passed unchanged as meeting_belong in every statistics query.
     */
    private int meeting_belong = 0;

    /**
     * Epoch seconds as a string, the form TimeTools.parseTimeYm is given here. initDatas resets it
     * at creation.
     */
    private String finishTime = System.currentTimeMillis() / 1000 + "";
    private boolean zjz_js_two;
    private RequestResult requestResult;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_meet_tongji);
        // The intent is read first because tongji() below already sends meeting_belong. Views are
        // bound before listeners and initial states use them.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        // getDatas() and tongji() run in parallel. The user search finds nothing until getDatas()
        // has filled allUserList.
        getDatas();
        // The first query runs at once with whatever radio states the layout and initDatas leave.
        tongji();
    }

    private void fetchIntent() {
        meeting_belong = getIntent().getIntExtra("meeting_belong", 0);
        zjz_js_two = getIntent().getBooleanExtra("zjz_js_two", false);
    }

    private void bindViews() {
        ll_zhouqi_all = (LinearLayout) findViewById(R.id.ll_zhouqi_all);
        ll_jllh = (LinearLayout) findViewById(R.id.ll_jllh);
        ll_tlh = (LinearLayout) findViewById(R.id.ll_tlh);
        rb_zhouqi_all = (RadioBox) findViewById(R.id.rb_zhouqi_all);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        rb_time = (RadioBox) findViewById(R.id.rb_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_user_all = (LinearLayout) findViewById(R.id.ll_user_all);
        rb_user_all = (RadioBox) findViewById(R.id.rb_user_all);
        ll_user_select = (LinearLayout) findViewById(R.id.ll_user_select);
        rb_user_select = (RadioBox) findViewById(R.id.rb_user_select);
        et_user = (EditText) findViewById(R.id.et_user);
        bt_start = (Button) findViewById(R.id.bt_start);
        ll_result = (LinearLayout) findViewById(R.id.ll_result);
        ll_count = (LinearLayout) findViewById(R.id.ll_count);
    }

    private void initDatas() {
        // Only the time and single-user options are switched off here. The other two keep their
        // layout state.
        rb_time.setStateOn(false);
        rb_user_select.setStateOn(false);
        ll_result.setVisibility(View.GONE);
        setBaseTitle("会议统计");
        finishTime = System.currentTimeMillis() / 1000 + "";
        tv_time.setText(TimeTools.parseTimeYm(finishTime));
        initSelectTimeDialog();
    }

    private void initSelectTimeDialog() {
        selectTimeDialog = new android.app.AlertDialog.Builder(context).create();
        selectTimeDialog.setCanceledOnTouchOutside(false);
        // Showing once makes the dialog build its own content. Without this, the first real show
        // would replace the custom layout set below.
        selectTimeDialog.show();
        selectTimeDialog.dismiss();

        Window window = selectTimeDialog.getWindow();
        window.setContentView(R.layout.base_dialog_select_time_ymd);

        // 对话框显示在底部
        window.setGravity(Gravity.BOTTOM);

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = selectTimeDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Stretches the bottom dialog to the full display width.
        p.width = d.getWidth();    //宽度设置为全屏
        window.setAttributes(p);     //设置生效


        Button btnCancel = (Button) window.findViewById(R.id.btn_cancle);
        Button btnSave = (Button) window.findViewById(R.id.btn_save);

        tpv = (TimePickerView) window.findViewById(R.id.tpv);
        tpv.setPickerType(6);
        // Seeded from the picker so Save works even if the user never moves it.
        selectTime = tpv.getParseTime();
        tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                selectTime = TimeTools.createTime(time);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimeDialog.dismiss();
                // Only Save commits the picked time. Cancel leaves finishTime and the shown month
                // unchanged.
                finishTime = selectTime;

                // tongji() splits this text on "-" and sends the first part as year and the second
                // as month. The format must keep that shape.
                tv_time.setText(TimeTools.parseTimeYm(finishTime));
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimeDialog.dismiss();
            }
        });
    }

    private void bindListeners() {
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the time also selects the time option. A second tap while the dialog is
                // open closes it.
                rb_time.setStateOn(true);
                rb_zhouqi_all.setStateOn(false);
                if(selectTimeDialog.isShowing()){
                    selectTimeDialog.dismiss();
                    return;
                }
                selectTimeDialog.show();
            }
        });
        ll_zhouqi_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each pair of RadioBoxes is kept exclusive by hand: turning one on always turns
                // its partner off.
                rb_zhouqi_all.setStateOn(true);
                rb_time.setStateOn(false);
            }
        });

        ll_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_time.setStateOn(true);
                rb_zhouqi_all.setStateOn(false);
            }
        });
        ll_user_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_user_all.setStateOn(true);
                rb_user_select.setStateOn(false);
            }
        });
        ll_user_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rb_user_select.setStateOn(true);
                rb_user_all.setStateOn(false);
            }
        });
        /**
         * 用户输入框的监听
         */
        et_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                UtilLog.e("tag", "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                UtilLog.e("tag", "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                UtilLog.e("tag", "afterTextChanged");

                rb_user_select.setStateOn(true);
                rb_user_all.setStateOn(false);

                showChoosePW();
            }
        });

        bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In single-user mode a user must have been picked from the popup. Typed text
                // alone leaves currentUser null.
                if(rb_user_select.getStateOn() && currentUser==null){
                    ToastUtils.shortgmsg(context,"当前没有选择的用户");
                    return;
                }
                tongji();
            }
        });
    }
    /**
     * 输入框文字变化后调用；
     * 通过指定的关键字去list中查相对应条目,然后展示在popwindow；
     */
    private void showChoosePW() {
        // The flag is set just before a picked name is written into the field. It makes this one
        // callback skip the search, so currentUser is kept and the popup does not reopen.
        if (isSelectUserAddText) {
            isSelectUserAddText = false;
        } else {
            // Any manual edit drops the previous pick, even if the text still equals a name.
            currentUser = null;
            if (StringUtil.isNullOrEmpty(et_user.getText().toString())) {
                return;
            }
            final List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> currentUserList = new ArrayList<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>();
            final List<String> names = new ArrayList<String>();

            if (allUserList != null && allUserList.size() > 0) {

                for (UserOfProject.MsgEntity.UnitsEntity.UsersEntity user : allUserList) {
                    // Case-sensitive substring match. Users with equal names all appear, each
                    // mapped to its own entry.
                    if (user.getName().contains(et_user.getText().toString())) {
                        currentUserList.add(user);
                        names.add(user.getName());
                    }
                }
            }
            // With no match, no popup is shown and currentUser stays null.
            if (currentUserList.size() <= 0) {
                return;
            }
            List<View.OnClickListener> onClickListenerList = new ArrayList<>();
            for (int i = 0; i < currentUserList.size(); i++) {
                // Listeners, names and currentUserList share indices, so entry i picks user i.
                final int index = i;
                onClickListenerList.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isSelectUserAddText = true;
                        currentUser = currentUserList.get(index);
                        et_user.setText(names.get(index));
                    }
                });
            }
            // A new popup is built on every edit, as wide as the input field.
            BasePopWindow pw = new BasePopWindow(context, names, null, onClickListenerList, 2, et_user.getWidth(), 0);
            pw.setTextColor(ContextCompat.getColor(context, R.color.white));
            pw.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#474646")));
            pw.showPopupWindow(et_user);
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    private void getDatas() {
        loadStart();
        String project_group_id2 = SpUtils.getInstance(context).getString("project_group_id","");
        String url2 = ConstantUtils.getUsersOfProjectGroupByUnitV2;
        Log.i("addmeetpeople", url2);
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params2 = new RequestParams();
        params2.addHeader("Authorization", token);
        params2.addQueryStringParameter("project_group_id", project_group_id2);
        utils.send(HttpRequest.HttpMethod.GET, url2, params2, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result);


                try {

                    JSONObject jsob = new JSONObject(responseInfo.result);
                    String errcode = jsob.getString("errcode");
                    String msg = jsob.getString("msg");
                    // The loading state is ended before errcode is checked. A non-200 reply then
                    // switches to the no-network view.
                    loadSuccess();
                    // errcode is compared as text here, but parsed as an int in tongji().
                    if (errcode.equals("200")) {


                        UserOfProject humanSign = JsonUtils.ToGson(responseInfo.result, UserOfProject.class);
                        List<UserOfProject.MsgEntity.UnitsEntity> unitsEntity = humanSign.getMsg().getUnits();

                        // Null units are skipped, and so are units whose user list is null.
                        if(unitsEntity!=null) {
                            for (int i = 0; i < unitsEntity.size(); i++) {
                                UserOfProject.MsgEntity.UnitsEntity temp = unitsEntity.get(i);
                                if (temp != null) {

                                    for (int k = 0; temp.getUsers() != null && k < temp.getUsers().size(); k++) {
                                        // Only name, title, user_id and user_pic are copied, with
                                        // isChecked reset to false.
                                        UserOfProject.MsgEntity.UnitsEntity.UsersEntity uu = new UserOfProject.MsgEntity.UnitsEntity.UsersEntity();
                                        uu.setName(temp.getUsers().get(k).getName());
                                        uu.setTitle(temp.getUsers().get(k).getTitle());
                                        uu.setUser_id(temp.getUsers().get(k).getUser_id());
                                        uu.setUser_pic(temp.getUsers().get(k).getUser_pic());
                                        uu.setIsChecked(false);
                                        allUserList.add(uu);
                                    }
                                }
                            }
                        }

                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, getString(R.string.net_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("addmeetpeople", s.toString());
                loadNonet();
                ToastUtils.shortgmsg(context,getString(R.string.net_error));
            }
        });
    }

    private void tongji() {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id",""));
        params.addQueryStringParameter("meeting_belong", String.valueOf(meeting_belong));
        // With the whole-period option on, year and month are both sent as "0".
        if(rb_zhouqi_all.getStateOn()){
            params.addQueryStringParameter("year", "0");
            params.addQueryStringParameter("month", "0");
        }else {
            params.addQueryStringParameter("year", tv_time.getText().toString().split("-")[0]);
            params.addQueryStringParameter("month", tv_time.getText().toString().split("-")[1]);
        }
        if(rb_user_all.getStateOn()){
            // With the all-users option on, user_id is sent as "0". Otherwise currentUser supplies
            // the id.
            params.addQueryStringParameter("user_id", "0");
        }else {
            params.addQueryStringParameter("user_id", currentUser.getUser_id() + "");
        }

        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMeetingStatistics, params, new RequestCallBack<String>() {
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
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", msg);
                    // On success msg is itself JSON text holding the statistics. On failure it is
                    // shown as the error text.
                    if (Integer.parseInt(errcode) == 200) {
                        requestResult = JsonUtils.ToGson(msg, RequestResult.class);
                        ll_result.setVisibility(View.VISIBLE);
                        initPage();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initPage() {
        // Old rows are cleared first, so repeated queries replace the list instead of appending to
        // it.
        ll_count.removeAllViews();
        if(Util.isListNotNull(requestResult.statistic)){
            for (int i=0;i<requestResult.statistic.size();i++){
                RequestResult.StatisticBean statisticBean = requestResult.statistic.get(i);
                View inflate = View.inflate(context, R.layout.item_meeting_statistic, null);
                TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                TextView tv_hint = (TextView) inflate.findViewById(R.id.tv_hint);
                TextView tv_count = (TextView) inflate.findViewById(R.id.tv_count);
                LinearLayout ll_properties = (LinearLayout) inflate.findViewById(R.id.ll_properties);

                TextView tv_zl_count = (TextView) inflate.findViewById(R.id.tv_zl_count);
                TextView tv_aq_count = (TextView) inflate.findViewById(R.id.tv_aq_count);
                TextView tv_jd_count = (TextView) inflate.findViewById(R.id.tv_jd_count);
                TextView tv_tz_count = (TextView) inflate.findViewById(R.id.tv_tz_count);

                tv_name.setText(statisticBean.type_name);
                tv_count.setText(statisticBean.count);
                // Only has_property equal to "1" shows the breakdown. Any other value, including
                // null, shows the plain "已开" count.
                if("1".equals(statisticBean.has_property)){//是否存在性质
                    tv_hint.setText("共");
                    ll_properties.setVisibility(View.VISIBLE);
                    // The four property counts are filled by position 0 to 3 and only when exactly
                    // four entries arrive. Otherwise the views keep their layout text.
                    if(statisticBean.properties!=null && statisticBean.properties.size() == 4){
                        tv_zl_count.setText(statisticBean.properties.get(0).count);
                        tv_aq_count.setText(statisticBean.properties.get(1).count);
                        tv_jd_count.setText(statisticBean.properties.get(2).count);
                        tv_tz_count.setText(statisticBean.properties.get(3).count);
                    }
                }else {
                    tv_hint.setText("已开");
                    ll_properties.setVisibility(View.GONE);
                }
                ll_count.addView(inflate);
            }
        }
    }

    /**
     * Field names match the JSON keys read by JsonUtils.ToGson. All values, counts included,
     * arrive as strings and are passed straight to setText.
     */
    static class RequestResult implements Serializable{

        public List<StatisticBean> statistic;

        static class StatisticBean implements Serializable {

            public String sort;
            public String type_name;
            public String meeting_type_id;
            public String has_property;
            public String count;
            public List<PropertyBean> properties;

            static class PropertyBean implements Serializable{

                public String property;
                public String property_name;
                public String count;
            }
        }


    }
}
