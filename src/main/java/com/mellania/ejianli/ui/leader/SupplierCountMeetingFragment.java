package com.mellania.ejianli.ui.leader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.mellania.ejianli.fragment.BaseFragment;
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

public class  SupplierCountMeetingFragment extends BaseFragment {


    View view;
    private LinearLayout ll_zhouqi_all;
    private RadioBox rb_zhouqi_all;
    private LinearLayout ll_time;
    private RadioBox rb_time;
    private TextView tv_time;
    private LinearLayout ll_user_all;
    private RadioBox rb_user_all;
    private LinearLayout ll_user_select;
    private RadioBox rb_user_select;
    private EditText et_user;
    private LinearLayout ll_result;
    private TextView tv_xmlh_total,tv_xmlh_yk;
    private TextView tv_jllh_total,tv_jllh_yk;
    private TextView tv_zth_total,tv_zth_zl,tv_zth_aq,tv_zth_jd,tv_zth_tz;
    private TextView tv_tlh_total,tv_tlh_zl,tv_tlh_aq,tv_tlh_jd,tv_tlh_tz;
    private TextView tv_qt_total,tv_qt_zl,tv_qt_aq,tv_qt_jd,tv_qt_tz;
    private LinearLayout ll_jllh;
    private LinearLayout ll_tlh;

    private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> allUserList=new ArrayList<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>();
    private int meeting_belong=0;

    public SupplierCountMeetingFragment(int meeting_belong){
        this.meeting_belong = meeting_belong;
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_supplier_count_meeting,0,R.id.ll_all);
        bindViews();
        bindListener();
        return view;
    }
    @Override
    public void initData() {
        super.initData();
        // initDatas must run before tongji(), because tongji() reads tv_time and the radio states
        // it sets. The user list and the statistics are requested at the same time, and their
        // replies can arrive in either order.
        initDatas();
        getDatas();
        tongji();
    }

    private void bindViews() {
        ll_zhouqi_all = (LinearLayout) view.findViewById(R.id.ll_zhouqi_all);
        ll_jllh = (LinearLayout) view.findViewById(R.id.ll_jllh);
        ll_tlh = (LinearLayout) view.findViewById(R.id.ll_tlh);
        rb_zhouqi_all = (RadioBox) view.findViewById(R.id.rb_zhouqi_all);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        rb_time = (RadioBox) view.findViewById(R.id.rb_time);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        ll_user_all = (LinearLayout) view.findViewById(R.id.ll_user_all);
        rb_user_all = (RadioBox) view.findViewById(R.id.rb_user_all);
        ll_user_select = (LinearLayout) view.findViewById(R.id.ll_user_select);
        rb_user_select = (RadioBox) view.findViewById(R.id.rb_user_select);
        et_user = (EditText) view.findViewById(R.id.et_user);
        bt_start = (Button) view.findViewById(R.id.bt_start);
        ll_result = (LinearLayout) view.findViewById(R.id.ll_result);
        tv_xmlh_yk = (TextView) view.findViewById(R.id.tv_xmlh_yk);
        tv_xmlh_total = (TextView) view.findViewById(R.id.tv_xmlh_total);
        tv_jllh_yk = (TextView) view.findViewById(R.id.tv_jllh_yk);
        tv_jllh_total = (TextView) view.findViewById(R.id.tv_jllh_total);
        tv_zth_total = (TextView) view.findViewById(R.id.tv_zth_total);
        tv_zth_zl = (TextView) view.findViewById(R.id.tv_zth_zl);
        tv_zth_aq = (TextView) view.findViewById(R.id.tv_zth_aq);
        tv_zth_jd = (TextView) view.findViewById(R.id.tv_zth_jd);
        tv_zth_tz = (TextView) view.findViewById(R.id.tv_zth_tz);
        tv_tlh_total = (TextView) view.findViewById(R.id.tv_tlh_total);
        tv_tlh_zl = (TextView) view.findViewById(R.id.tv_tlh_zl);
        tv_tlh_aq = (TextView) view.findViewById(R.id.tv_tlh_aq);
        tv_tlh_jd = (TextView) view.findViewById(R.id.tv_tlh_jd);
        tv_tlh_tz = (TextView) view.findViewById(R.id.tv_tlh_tz);
        tv_qt_total = (TextView) view.findViewById(R.id.tv_qt_total);
        tv_qt_zl = (TextView) view.findViewById(R.id.tv_qt_zl);
        tv_qt_aq = (TextView) view.findViewById(R.id.tv_qt_aq);
        tv_qt_jd = (TextView) view.findViewById(R.id.tv_qt_jd);
        tv_qt_tz = (TextView) view.findViewById(R.id.tv_qt_tz);


    }
    private void initDatas() {
        rb_time.setStateOn(false);
        rb_user_select.setStateOn(false);
        ll_result.setVisibility(View.GONE);
        setBaseTitle("会议统计");
        // finishTime holds the current time in seconds since the epoch, as text. Only its year and
        // month are displayed.
        finishTime = System.currentTimeMillis() / 1000 + "";
        tv_time.setText(TimeTools.parseTimeYm(finishTime));
        initSelectTimeDialog();
    }
    private AlertDialog selectTimeDialog;
    private TimePickerView tpv;
    private String selectTime;
    private void initSelectTimeDialog() {
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        selectTimeDialog = ab.create();
        selectTimeDialog.setCanceledOnTouchOutside(false);
        // The dialog is shown and dismissed once so that AlertDialog builds its own content first;
        // otherwise that first show() would replace the layout set on the window below, and the
        // button and picker lookups would not find their views.
        selectTimeDialog.show();
        selectTimeDialog.dismiss();
        Window window = selectTimeDialog.getWindow();
        window.setContentView(R.layout.base_dialog_select_time_ymd);
        window.setGravity(Gravity.BOTTOM);
        Display d = getActivity().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = selectTimeDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The dialog sits at the bottom and is stretched to the full display width.
        p.width = d.getWidth();  //宽度
        window.setAttributes(p);
        Button btn_cancle = (Button) window.findViewById(R.id.btn_cancle);
        Button btn_save = (Button) window.findViewById(R.id.btn_save);
        tpv = (TimePickerView) window.findViewById(R.id.tpv);
        tpv.setPickerType(6);
        // This seeds the value from the picker's starting position, so saving without touching the
        // picker still gives finishTime a value.
        selectTime=tpv.getParseTime();
        tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // The picker's string is converted with TimeTools.createTime so that selectTime
                // has the same form as finishTime and can go through parseTimeYm.
                selectTime = TimeTools.createTime(time);
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimeDialog.dismiss();
                // Only saving copies the picked value into finishTime. Cancel leaves the earlier
                // choice and its shown text unchanged.
                finishTime=selectTime;
                tv_time.setText(TimeTools.parseTimeYm(finishTime));
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimeDialog.dismiss();
            }
        });
    }
    private void bindListener() {
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_time.setStateOn(true);
                rb_zhouqi_all.setStateOn(false);
                // Tapping the time both selects the specific-period option and toggles the picker
                // dialog.
                if (selectTimeDialog.isShowing()) {
                    selectTimeDialog.dismiss();
                } else {
                    selectTimeDialog.show();
                }
            }
        });
        ll_zhouqi_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        et_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                UtilLog.e("tag","beforeTextChanged");
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                UtilLog.e("tag","onTextChanged");

            }
            @Override
            public void afterTextChanged(Editable s) {
                UtilLog.e("tag","afterTextChanged");
                rb_user_select.setStateOn(true);
                rb_user_all.setStateOn(false);
                showChoosePW();
            }
        });

        bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting a single user without picking one from the popup stops the request
                // here instead of failing in tongji().
                if(rb_user_select.getStateOn() && currentUser==null){
                    ToastUtils.shortgmsg(context,"当前没有选择的用户");
                    return;
                }
                tongji();
            }
        });
    }

    //根据输入监听，popupwindow的展示隐藏来实现
    private void showChoosePW() {
        // Choosing an entry from the popup calls setText, which fires afterTextChanged again. This
        // flag swallows exactly that one call, so the chosen user is kept and the popup does not
        // reopen.
        if (isSelectUserAddText) {
            isSelectUserAddText = false;
            return;
        }
        // Any typed change drops the chosen user. A user counts as selected only after picking
        // from the popup, not just by typing a matching name.
        currentUser=null;
        if(StringUtil.isNullOrEmpty(et_user.getText().toString())){
            return;
        }
        final List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> currentUserList=new ArrayList<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>();
        final List<String> list = new ArrayList<String>();
        if(allUserList!=null && allUserList.size()>0){
            for (UserOfProject.MsgEntity.UnitsEntity.UsersEntity x:allUserList) {
                // This is a plain substring match with String.contains, so it is case sensitive.
                // No matches, or an empty user list, means no popup.
                if(x.getName().contains(et_user.getText().toString())){
                    currentUserList.add(x);
                    list.add(x.getName());
                }
            }
        }
        if(currentUserList.size()<=0){
            return;
        }
        List<View.OnClickListener> listFun = new ArrayList<View.OnClickListener>();
        for (int i = 0; i < currentUserList.size(); i++) {
            // list and currentUserList are filled in the same order, so one index picks both the
            // shown name and the user it belongs to.
            final int finalI = i;
            listFun.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelectUserAddText = true;
                    currentUser=currentUserList.get(finalI);
                    et_user.setText(list.get(finalI));
                }
            });
        }
        BasePopWindow popWindow = new BasePopWindow(context, list, null, listFun, 2, et_user.getWidth(), 0);
        popWindow.setTextColor(ContextCompat.getColor(context, R.color.white));
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#474646")));
        popWindow.showPopupWindow(et_user);

    }

    private boolean isSelectUserAddText = false;
    private Button bt_start;

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A reload fetches only the user list again. The statistics are fetched again only from
        // the start button.
        getDatas();
    }

    private void getDatas() {
        loadStart();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        String url = ConstantUtils.getUsersOfProjectGroup + "/" + project_group_id;
        Log.i("addmeetpeople",url);
        String token = SpUtils.getInstance(context).get("token", null);
        final HttpUtils httpUtil = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtil.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String errorMsg) {
                Log.i("addmeetpeople",errorMsg.toString());
                loadNonet();
                ToastUtils.shortgmsg(context,getString(R.string.net_error));
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag",responseInfo.result);
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    // The value is unused, but getString throws when "msg" is missing. Such a
                    // reply goes to the catch block before loadSuccess() and before any user is
                    // added.
                    obj.getString("msg");
                    // The loading state is cleared for any reply that parses. A non-200 code then
                    // switches it to the no-network state below.
                    loadSuccess();
                    if (errcode.equals("200")) {
                        UserOfProject ejb = JsonUtils.ToGson(responseInfo.result,UserOfProject.class);
                        List<UserOfProject.MsgEntity.UnitsEntity> units = ejb.getMsg().getUnits();
                        if(units!=null){
                            for (int i=0;i<units.size();i++) {
                                //项目下的单位用户
                                UserOfProject.MsgEntity.UnitsEntity mm = units.get(i);
                                if(mm!=null){
                                    // Each non-null unit is expected to carry a users list. Each
                                    // user is copied into a fresh object with isChecked reset to
                                    // false and appended to allUserList.
                                    for(int j=0;j<mm.getUsers().size();j++){
                                        UserOfProject.MsgEntity.UnitsEntity.UsersEntity user = new UserOfProject.MsgEntity.UnitsEntity.UsersEntity();
                                        user.setName(mm.getUsers().get(j).getName());
                                        user.setTitle(mm.getUsers().get(j).getTitle());
                                        user.setUser_id(mm.getUsers().get(j).getUser_id());
                                        user.setUser_pic(mm.getUsers().get(j).getUser_pic());
                                        user.setIsChecked(false);
                                        allUserList.add(user);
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
        });
    }

    private UserOfProject.MsgEntity.UnitsEntity.UsersEntity currentUser;
    private String finishTime = System.currentTimeMillis() / 1000 + "";//选中的年月
    private void tongji() {

        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id",""));
        params.addQueryStringParameter("meeting_belong", String.valueOf(meeting_belong));
        if(rb_zhouqi_all.getStateOn()){
            // Year and month are both sent as 0 when the whole-period box is on.
            params.addQueryStringParameter("year", "0");
            params.addQueryStringParameter("month", "0");
        }else{
            // Year and month are read back from the shown text, not from finishTime. The text must
            // hold a "-" with the year before it and the month after it. The period depends only
            // on rb_zhouqi_all; rb_time is not checked.
            params.addQueryStringParameter("year", tv_time.getText().toString().split("-")[0]);
            params.addQueryStringParameter("month", tv_time.getText().toString().split("-")[1]);
        }

        if(rb_user_all.getStateOn()){
            // A user_id of 0 is sent when every user is included.
            params.addQueryStringParameter("user_id","0");
        }else{
            // currentUser is dereferenced here whenever the all-users box is off. The start button
            // refuses to call tongji() in that state while currentUser is null.
            params.addQueryStringParameter("user_id",currentUser.getUser_id()+"");
        }

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMeetingStatistics, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context,context.getResources().getString(R.string.net_error));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The progress dialog is dismissed before parsing, so it closes even when the
                    // reply is not valid JSON.
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag",msg);
                    if (Integer.parseInt(errcode) == 200) {
                        //请求成功
                        requstResult = JsonUtils.ToGson(msg,SupplierCountMeetingFragment.RequstResult.class);
                        ll_result.setVisibility(View.VISIBLE);
                        initPage();
                    } else {
                        //请求失败
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private RequstResult requstResult;

    private void initPage() {

        // A reply without statistics gets an empty Result, so the field reads below do not throw.
        // Absent fields then show as the text "null", since string concatenation prints null that
        // way.
        if(requstResult.statistics==null){
            requstResult.statistics=new RequstResult.Result();
        }

        // meeting_belong is fixed in the constructor, so hiding these two sections is never undone
        // within this fragment.
        if(meeting_belong==1){
            ll_jllh.setVisibility(View.GONE);
            ll_tlh.setVisibility(View.GONE);
        }

        // Both sections show the same shouldCount as their total. Only the second figure differs.
        tv_xmlh_total.setText(""+requstResult.shouldCount);
        tv_xmlh_yk.setText(""+requstResult.statistics.type3);

        tv_jllh_total.setText(""+requstResult.shouldCount);
        tv_jllh_yk.setText(""+requstResult.statistics.type1);

        // The total is the four parts run through Util.parseInt and added. For example, parts "2",
        // "1", "0", "3" show a total of 6 while each part keeps its own text.
        int zth = Util.parseInt(requstResult.statistics.type2_property1)+Util.parseInt(requstResult.statistics.type2_property2)+Util.parseInt(requstResult.statistics.type2_property3)+Util.parseInt(requstResult.statistics.type2_property4);
        tv_zth_total.setText(""+zth);
        tv_zth_zl.setText(""+requstResult.statistics.type2_property1);
        tv_zth_aq.setText(""+requstResult.statistics.type2_property2);
        tv_zth_jd.setText(""+requstResult.statistics.type2_property3);
        tv_zth_tz.setText(""+requstResult.statistics.type2_property4);

        int tlh = Util.parseInt(requstResult.statistics.type4_property1)+Util.parseInt(requstResult.statistics.type4_property2)+Util.parseInt(requstResult.statistics.type4_property3)+Util.parseInt(requstResult.statistics.type4_property4);
        tv_tlh_total.setText(""+tlh);
        tv_tlh_zl.setText(""+requstResult.statistics.type4_property1);
        tv_tlh_aq.setText(""+requstResult.statistics.type4_property2);
        tv_tlh_jd.setText(""+requstResult.statistics.type4_property3);
        tv_tlh_tz.setText(""+requstResult.statistics.type4_property4);

        int qt = Util.parseInt(requstResult.statistics.type5_property1)+Util.parseInt(requstResult.statistics.type5_property2)+Util.parseInt(requstResult.statistics.type5_property3)+Util.parseInt(requstResult.statistics.type5_property4);
        tv_qt_total.setText(""+qt);
        tv_qt_zl.setText(""+requstResult.statistics.type5_property1);
        tv_qt_aq.setText(""+requstResult.statistics.type5_property2);
        tv_qt_jd.setText(""+requstResult.statistics.type5_property3);
        tv_qt_tz.setText(""+requstResult.statistics.type5_property4);
    }

    /**
     * Field names must match the keys inside msg, because Gson maps by name. Renaming a field
     * leaves it null. Every value is kept as text, and the sums above convert it.
     */
    static class RequstResult implements Serializable {
        public String shouldCount;
        public Result statistics;
        static class Result implements Serializable {
            public String type1;
            public String type2_property1;
            public String type2_property2;
            public String type2_property3;
            public String type2_property4;
            public String type3;
            public String type4_property1;
            public String type4_property2;
            public String type4_property3;
            public String type4_property4;
            public String type5_property1;
            public String type5_property2;
            public String type5_property3;
            public String type5_property4;
        }
    }
}
