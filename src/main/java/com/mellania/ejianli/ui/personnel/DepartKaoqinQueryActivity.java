package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.NewJournalPickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a year, a month and a person found by name search, then opens that person's
 * attendance for the chosen month.
 */
public class DepartKaoqinQueryActivity extends BaseActivity {

    private NewJournalPickerView jp_year, jp_month;
    private Button bt_query;
    private int currentYear, currentMonth, currentDay;//当前系统时间的年 月 日
    private String project_group_id;
    private String year = "", month = "01";//要查询的年 月
    private List<String> months = new ArrayList<>(), years = new ArrayList<>();//中间控件要用到的年 月 数据
    private EditText et_name;

    private KaoqinUserResult.User curentUser;
    private String oldName = ""; // 旧名字  记录edittext最开始的内容和变化后的内容 如果更新了内容才去查询
    private boolean isZhudongSet = false; // 是否是从下拉列表中选中了人安装了edittext文本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.rygl_depart_kaoqin_query);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }


    /**
     * The year picker covers the current year and the ten before it, so with current year Y the
     * list runs from Y-10 to Y. Months are two-digit strings from "01" to "12".
     */
    private void initDatas() {
        setBaseTitle("考勤查询");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        Calendar c = null;
        // 获取当前日期
        c = Calendar.getInstance();
        // 获取当前年份
        currentYear = c.get(Calendar.YEAR);
        // 获取当前月份
        currentMonth = c.get(Calendar.MONTH) + 1;
        // 获取当前月份的日期号码
        currentDay = c.get(Calendar.DAY_OF_MONTH);
        year = currentYear + "";
        int currentYearC = currentYear;
        for (int i = currentYearC - 10; i < currentYearC + 1; i++) {
            years.add(i + "");
        }

        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                months.add("0" + i);
            } else {
                months.add(i + "");
            }
        }

        jp_year.setData(years);
        // Index 10 is the last entry, which is the current year. This index must change if the
        // year range changes.
        jp_year.setSelected(10);
        jp_month.setData(months);
        // This starts unpadded ("3") while the picker yields "03". Both forms are accepted because
        // the query parses the value as an int.
        month = currentMonth + "";
        // Calendar.MONTH is zero-based, which matches the index in months. For example, March
        // gives 2, which selects "03".
        jp_month.setSelected(c.get(Calendar.MONTH));


    }

    private void fetchIntent() {

    }

    private void bindListeners() {

        bt_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // curentUser is only set by picking from the popup, and any edit to the name
                // clears it.
                if (curentUser!=null){
                    Intent intent = new Intent(context, DepartKaoqinQueryDetailsActivity.class);
                    intent.putExtra("user_id", curentUser.user_id);
                    intent.putExtra("department_name", curentUser.department_name);
                    intent.putExtra("user_name",curentUser.name);
                    intent.putExtra("year", year);
                    // Parsing drops the leading zero, so "03" is sent as "3".
                    intent.putExtra("month", Integer.parseInt(month)+"");
                    startActivity(intent);
                }else{
                    ToastUtils.shortgmsg(context, "请先选中人员，才能查询");
                }
            }
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                UtilLog.e("tag", "afterTextChanged");
                // A search runs only when the trimmed text changed and the change did not come
                // from picking a popup item. A pick sets isZhudongSet, which is consumed here and
                // reset.
                if (!oldName.equals(et_name.getText().toString().trim()) && !isZhudongSet) {
                    getName();
                    curentUser = null;
                } else {
                    isZhudongSet = false;
                }
                // oldName is updated on every change, so repeating the same text does not search
                // again.
                oldName = et_name.getText().toString().trim();


            }
        });

        jp_year.setOnSelectListener(new NewJournalPickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                year = text;
            }

        });
        jp_month.setOnSelectListener(new NewJournalPickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                month = text;
            }

        });
    }

    private void bindViews() {
        jp_year = (NewJournalPickerView) findViewById(R.id.journal_year);
        jp_month = (NewJournalPickerView) findViewById(R.id.journal_month);
        et_name = (EditText) findViewById(R.id.et_name);
        bt_query = (Button) findViewById(R.id.bt_query);
    }

    /**
     * The untrimmed text is sent as the key. A failure is only logged, and an empty result shows
     * no popup.
     */
    private void getName() {
        isZhudongSet = false;
        curentUser = null;
        String token = SpUtils.getInstance(context).get("token", null);
        String searchAttendanceUsers = ConstantUtils.searchAttendanceUsers;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", "" + project_group_id);
        params.addQueryStringParameter("key", "" + et_name.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.GET, searchAttendanceUsers, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    if (errcode.equals("200")) {
                        KaoqinUserResult kaoqinUserResult = JsonUtils.ToGson(msg, KaoqinUserResult.class);
                        if (kaoqinUserResult.users != null && kaoqinUserResult.users.size() > 0) {
                            List<String> strings = new ArrayList<String>();
                            List<View.OnClickListener> onClickListeners = new ArrayList<View.OnClickListener>();
                            // Each listener captures its own user through the final loop variable.
                            for (final KaoqinUserResult.User items : kaoqinUserResult.users) {
                                strings.add(items.name);
                                onClickListeners.add(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        curentUser = items;
                                        isZhudongSet = true;
                                        // setText fires afterTextChanged immediately, so
                                        // isZhudongSet must already be true to keep this pick from
                                        // starting a new search and clearing curentUser.
                                        et_name.setText(items.name);
                                    }
                                });
                            }

                            BasePopWindow basePopWindow = new BasePopWindow(context, strings, null,
                                    onClickListeners, 3,
                                    et_name.getWidth(), 0);
                            // 设置pop窗口背景颜色
                            basePopWindow.setPWBackground(Color.parseColor("#5a5959"));
                            // 设置pop窗口字体颜色
                            basePopWindow.setTextColor(Color.WHITE);
                            basePopWindow.setOutsideTouchable(true);
                            // The popup does not take focus, so typing continues in et_name while
                            // it is shown.
                            basePopWindow.setFocusable(false);
                            // 显示pop窗口
                            basePopWindow.showPopupWindow(et_name);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Gson target for the msg JSON of the user search. Field names must match the JSON keys.
     */
    class KaoqinUserResult implements Serializable {
        public List<User> users;

        class User implements Serializable {
            public String user_id;
            public String name;
            public String department_name;
        }
    }

}
