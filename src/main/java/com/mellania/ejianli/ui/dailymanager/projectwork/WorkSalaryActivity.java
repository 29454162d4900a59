package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.UserInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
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

public class WorkSalaryActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_year;
    private LinearLayout ll_company;
    private TextView tv_company, tv_title;
    private ImageView iv_open_close, iv_back_pay;
    private ImageView iv_manage;
    private TimeAdapter timeAdapter;
    private ListView list_view;
    private String cur_year, unit_type, user_level;
    private MonthBean monthBean;
    private String cur_unit_id, unit_name, unit_id, user_id, project_group_id;
    private PopupWindow popupWindow;
    private List<UnitListBean.UnitBean> unitList = new ArrayList<>();
    private List<PersonBean.RecordBean> timeList = new ArrayList<>();
    private static final int SELECT_UNIT = 1;
    private View view_top;
    private PersonBean personBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_work_salary, R.id.ll_top, R.id.ll_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent and bindView must run before initData, which reads the preference fields and
        // the bound views.
        fetchIntent();
        bindView();
        setListener();
        initData();
    }

    private void fetchIntent() {
        // Everything here comes from SpUtils preferences, not from the launching Intent. A missing
        // key yields an empty string, which matches none of the level or type checks in initData.
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
        user_level = SpUtils.getInstance(context).getString("userlevel", "");
        unit_name = SpUtils.getInstance(context).getString("unit_name", "");
        unit_id = SpUtils.getInstance(context).getString("unit_id", "");
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (Util.isEpc(this)) {
            tv_title.setText("参建人员管理");
        } else {
            tv_title.setText("劳务人员工资管理");
        }
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        cur_year = year + "";
        tv_year.setText(cur_year + "年");
        // The adapter and its rows must exist before any request below is sent, since every
        // success callback calls timeAdapter.notifyDataSetChanged.
        timeAdapter = new TimeAdapter();
        timeList.clear();
        // Always exactly twelve rows, with months "1" to "12" as unpadded strings.
        for (int i = 1; i < 13; i++) {
            PersonBean p = new PersonBean();
            // RecordBean is a non-static inner class, so an enclosing PersonBean has to exist to
            // create it. The outer object is otherwise unused.
            PersonBean.RecordBean p1 = p.new RecordBean();
            p1.month = i + "";
            timeList.add(p1);
        }
        list_view.setAdapter(timeAdapter);
        // Levels "1", "2" and "10" in the unit kinds checked by isExsitNonmingong choose any unit
        // from the dropdown. The same levels elsewhere see their own unit, fixed for unit_type "3"
        // and changeable for unit_type "2". Level "5" in a unit where isCurrentUnitIsShigongfang
        // holds sees personal records. Any other combination sends no request and leaves the list
        // unmarked.
        if (isExsitNonmingong()) {
            getConstructionData();
            iv_open_close.setVisibility(View.VISIBLE);
            ll_company.setOnClickListener(this);
        } else if ("1".equals(user_level) || "2".equals(user_level) || "10".equals(user_level)) {
            if ("3".equals(unit_type)) {
                cur_unit_id = unit_id;
                tv_company.setText(unit_name + "");
                iv_open_close.setVisibility(View.GONE);
                getExistData();
            } else if ("2".equals(unit_type)) {
                cur_unit_id = unit_id;
                tv_company.setText(unit_name + "");
                iv_open_close.setVisibility(View.VISIBLE);
                ll_company.setOnClickListener(this);
                getConstructionData();
            }
        } else if ("5".equals(user_level)) {
            if (Util.isCurrentUnitIsShigongfang(this)) {
                //个人查看自己的工资记录
                iv_open_close.setVisibility(View.GONE);
                UserInfo.MsgEntity.UserEntity user = UserTools.getUser(context);
                String identity_code = user.getIdentity_code();
                String user_name = user.getName();
                tv_company.setText(user_name + ":" + identity_code);
                getUserExistData();
            }
        }
        if (Util.isCurrentUnitIsJiafang(this) || Util.isCurrentUnitIsZhiJianZhan(this) || Util.isCurrentUnitIsJianShe(this)) {
            iv_back_pay.setVisibility(View.VISIBLE);
        } else if (Util.isCurrentUnitIsShigongfang(this) && ("1".equals(user_level) || "2".equals(user_level) || "3".equals(user_level) || "4".equals(user_level))) {
            iv_back_pay.setVisibility(View.VISIBLE);
        } else {
            iv_back_pay.setVisibility(View.GONE);
        }
        // Must stay after the block above, because isEpc hides the back-pay button whatever that
        // block decided.
        if (Util.isEpc(this)) {
            iv_back_pay.setVisibility(View.GONE);
        }

        if (Util.isCurrentUnitIsShigongfang(this)) {
            iv_manage.setVisibility(View.VISIBLE);
        } else {
            iv_manage.setVisibility(View.GONE);
        }
    }

    /**
     * True only for levels "1", "2" and "10" in a unit where isCurrentUnitIsJiafang,
     * isCurrentUnitIsJianli, isCurrentUnitIsZhiJianZhan or isCurrentUnitIsJianShe holds. It
     * decides both the initial routing and the unit types requested.
     */
    private boolean isExsitNonmingong() {
        boolean ret = false;
        if (("1".equals(user_level) || "2".equals(user_level) || "10".equals(user_level))) {
            if (Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJianShe(context)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Unit summary read from the "msg" object of getUnitpayList; each entry marks one month that
     * has a unitpay_id.
     */
    class MonthBean implements Serializable {
        List<UnitMonthBean> table_list;

        class UnitMonthBean implements Serializable {
            String unitpay_id, month, year, insert_user_id, insert_time;
        }
    }

    /**
     * 根据范围汇总班组工资年月数据
     */
    private void getExistData() {
        String url = ConstantUtils.getUnitpayList;
        HttpUtils httpUtils = new HttpUtils();
        String token = SpUtils.getInstance(this).getString("token", "");
        //缓存超时
        httpUtils.configDefaultHttpCacheExpiry(1000);
        httpUtils.configDefaultHttpCacheExpiry(1000);
        monthBean = null;
        timeAdapter.notifyDataSetChanged();
        RequestParams reauestParams = new RequestParams();
        reauestParams.addHeader("Authorization", token);
        reauestParams.addQueryStringParameter("quety_unit_id", cur_unit_id);
        reauestParams.addQueryStringParameter("year", cur_year);
        reauestParams.addQueryStringParameter("project_group_id", project_group_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, reauestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> mData) {
                loadSuccess();
                UtilLog.e("tag", mData.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(mData.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Any errcode other than "200" leaves the rows unmarked without a message. A
                    // JSON parse error is only logged.
                    if (errcode.equals("200")) {
                        MonthBean e = JsonUtils.ToGson(msg, MonthBean.class);
                        monthBean = e;
                        timeAdapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                UtilLog.e("TAG", "" + msg.toString());
            }
        });
    }

    /**
     * 根据个人获取的
     */
    private void getUserExistData() {
        String url = ConstantUtils.getUnitpayRecordListByUser;
        HttpUtils httpUtils = new HttpUtils();
        String token = SpUtils.getInstance(this).getString("token", "");
        //缓存超时
        httpUtils.configDefaultHttpCacheExpiry(1000);
        httpUtils.configDefaultHttpCacheExpiry(1000);
        personBean = null;
        timeAdapter.notifyDataSetChanged();
        RequestParams reauestParams = new RequestParams();
        reauestParams.addHeader("Authorization", token);


        reauestParams.addQueryStringParameter("query_user_id", user_id);
        reauestParams.addQueryStringParameter("year", cur_year);


        httpUtils.send(HttpRequest.HttpMethod.GET, url, reauestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> mData) {
                loadSuccess();
                UtilLog.e("tag", mData.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(mData.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        PersonBean e = JsonUtils.ToGson(msg, PersonBean.class);
                        personBean = e;
                        timeAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                UtilLog.e("TAG", "" + msg.toString());
            }
        });
    }


    /**
     * 获取项目组下的单位列表
     */
    private void getConstructionData() {
        String url = ConstantUtils.getUnitByProjectGroup;
        HttpUtils httpUtils = new HttpUtils();
        String token = SpUtils.getInstance(this).getString("token", "");
        // Reads the same preference key as the field of this name, which it shadows.
        String project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        //缓存超时
        httpUtils.configDefaultHttpCacheExpiry(1000);
        httpUtils.configDefaultHttpCacheExpiry(1000);
        RequestParams reauestParams = new RequestParams();
        reauestParams.addHeader("Authorization", token);
        reauestParams.addQueryStringParameter("project_group_id", project_group_id);
        // Users matching isExsitNonmingong may pick units of types 2 and 3. The unit_type "2" path
        // only lists type 3 units.
        if (isExsitNonmingong()) {
            reauestParams.addQueryStringParameter("unit_types", "2,3");
        } else {
            reauestParams.addQueryStringParameter("unit_types", "3");
        }
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, reauestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> mData) {
                loadSuccess();
                UtilLog.e("tag", mData.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(mData.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        UnitListBean unitListBean = JsonUtils.ToGson(msg, UnitListBean.class);
                        // A missing or empty unit list shows the no-data state and requests no
                        // month data, so every row stays unmarked.
                        if (unitListBean.units != null && unitListBean.units.size() > 0) {
                            unitList = unitListBean.units;
                            // When the user's own unit is already known (the unit_type "2" path),
                            // it is inserted at index 0 of the server list so the dropdown offers
                            // it first, and its data is loaded. Otherwise the first returned unit
                            // becomes the current one.
                            if (!TextUtils.isEmpty(cur_unit_id)) {//将当前单位插到列表首位
                                UnitListBean ul = new UnitListBean();
                                UnitListBean.UnitBean u = ul.new UnitBean();
                                u.unit_id = cur_unit_id;
                                u.unit_name = unit_name;
                                unitList.add(0, u);
                                getExistData();
                            } else {
                                cur_unit_id = unitList.get(0).unit_id;
                                tv_company.setText(unitList.get(0).unit_name);
                                getExistData();
                            }

                        } else {

                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        });
    }

    class UnitListBean implements Serializable {
        List<UnitBean> units;

        class UnitBean implements Serializable {
            String unit_id;
            String unit_name;
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_year.setOnClickListener(this);
        iv_manage.setOnClickListener(this);
        iv_back_pay.setOnClickListener(this);
        list_view.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // unitpay_id is empty unless getView matched this month. The personal branch below
                // also needs it filled, even though it passes record_id rather than unitpay_id.
                if (TextUtils.isEmpty(timeList.get(position).unitpay_id)) {
                    ToastUtils.shortgmsg(context, "暂无数据！");
                } else {
                    if ("5".equals(user_level) && Util.isCurrentUnitIsShigongfang(context)) {
                        Intent intent = new Intent(context, WorkSalaryDetailActivity.class);

                        intent.putExtra("record_id", timeList.get(position).record_id);
                        intent.putExtra("year", timeList.get(position).year);
                        intent.putExtra("month", timeList.get(position).month);
                        String user_name = SpUtils.getInstance(context).getString("user_name", "");
                        intent.putExtra("user_name", user_name);
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(context, WorkSalaryListActivity.class);
                        intent.putExtra("unitpay_id", timeList.get(position).unitpay_id);
                        intent.putExtra("year", timeList.get(position).year);
                        intent.putExtra("month", timeList.get(position).month);
                        startActivity(intent);
                    }
                }
            }
        });
    }


    private void bindView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_year = (TextView) findViewById(R.id.tv_year);
        ll_company = (LinearLayout) findViewById(R.id.ll_company);
        tv_company = (TextView) findViewById(R.id.tv_company);
        iv_open_close = (ImageView) findViewById(R.id.iv_open_close);
        list_view = (ListView) findViewById(R.id.list_view);
        view_top = findViewById(R.id.view_top);
        iv_manage = (ImageView) findViewById(R.id.iv_manage);
        iv_back_pay = (ImageView) findViewById(R.id.iv_back_pay);
        // view_top is shown only on the API levels where onCreate makes the status bar
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);

        }
        tv_title = (TextView) findViewById(R.id.tv_title);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_company:
                if (unitList != null && unitList.size() > 0) {
                    // A second tap on the unit bar closes the open dropdown. With no units loaded
                    // the bar does nothing.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();//关闭
                        iv_open_close.setBackgroundResource(R.drawable.arrow_down_gray);
                    } else {
                        showCompanyPW();
                    }
                }

                break;
            case R.id.tv_year:
                showTimePicker();
                break;
            case R.id.iv_manage:
                startActivity(new Intent(this, SalaryManagerActivity.class));
                break;
            case R.id.iv_back_pay:
                // Units passing the first check pick a unit first and get filtered history via
                // onActivityResult. In a unit where isCurrentUnitIsShigongfang holds, levels "1",
                // "2" and "10" open the history list with search "1", and levels "3", "4" and "5"
                // open a new complaint. Other levels do nothing.
                if (Util.isCurrentUnitIsJiafang(this) || Util.isCurrentUnitIsZhiJianZhan(this) || Util.isCurrentUnitIsJianShe(this)) {
                    Intent intent = new Intent(this, FromTypeSelectUnitActivity.class);
                    intent.putExtra("unitKinds", "2,3");
                    startActivityForResult(intent, SELECT_UNIT);
                } else if (Util.isCurrentUnitIsShigongfang(this) && ("1".equals(user_level) || "2".equals(user_level) || "10".equals(user_level))) {
                    Intent intent = new Intent(this, ComplainHistoryActivity.class);
                    intent.putExtra("search", "1");
                    startActivity(intent);

                } else if (Util.isCurrentUnitIsShigongfang(this) && ("3".equals(user_level) || "4".equals(user_level) || "5".equals(user_level))) {

                    startActivity(new Intent(this, NewComplainActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful SELECT_UNIT result continues. The chosen unit filters the history,
        // with search "0" instead of the "1" used for the unfiltered history.
        if (requestCode == SELECT_UNIT && resultCode == RESULT_OK) {
            String unit_name = data.getStringExtra("unit_name");
            String unit_id = data.getStringExtra("unit_id");
            Intent intent = new Intent(this, ComplainHistoryActivity.class);
            intent.putExtra("search", "0");
            intent.putExtra("unit_name", unit_name);
            intent.putExtra("unit_id", unit_id);
            startActivity(intent);
        }
    }

    private void showCompanyPW() {
        ListView list_view = new ListView(context);
        list_view.setAdapter(new UnitAdapter());
        list_view.setBackgroundResource(R.color.white);
        list_view.setPadding(0, Util.dip2px(context, 5), 0, 0);
        popupWindow = new PopupWindow(context);
        list_view.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps once the popup is closed, so a late tap cannot switch the unit and
                // reload.
                if (popupWindow != null && popupWindow.isShowing()) {
                    iv_open_close.setBackgroundResource(R.drawable.arrow_down_gray);
                    tv_company.setText(unitList.get(position).unit_name);
                    cur_unit_id = unitList.get(position).unit_id;
                    getExistData();
                    popupWindow.dismiss();//关闭
                }
            }
        });
        int width = getWindowManager().getDefaultDisplay().getWidth();
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(list_view);
        // 设置透明背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置popwindow可以获取焦点
        popupWindow.setFocusable(true);
        // 点击空白处时，隐藏掉pop窗口
        popupWindow.setOutsideTouchable(true);
        // 显示在单位栏下方
        popupWindow.showAsDropDown(ll_company, 0, 0);
        // 设置屏幕透明度
        Util.setScreenAlpha(this, 0.7f);
        // The dismiss listener undoes both the 0.7 dimming and the up arrow, however the popup
        // closes: item tap, outside tap or the ll_company toggle.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 恢复屏幕透明度
                Util.setScreenAlpha(WorkSalaryActivity.this, 1f);
                iv_open_close.setBackgroundResource(R.drawable.arrow_down_gray);

            }
        });
        iv_open_close.setBackgroundResource(R.drawable.arrow_up_gray);
    }


    class UnitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return unitList.size();
        }

        @Override
        public Object getItem(int position) {
            return unitList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_unit_name, null);
                vh = new ViewHolder();
                vh.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            UnitListBean.UnitBean u = unitList.get(position);
            vh.tv_unit_name.setText(u.unit_name);
            return convertView;
        }

        class ViewHolder {
            TextView tv_unit_name;
        }
    }


    /**
     * Serves both as the personal record response and, through RecordBean, as the row model of
     * timeList.
     */
    class PersonBean implements Serializable {
        List<RecordBean> record_list;

        class RecordBean implements Serializable {
            String month, record_id, real_wages, unitpay_id, year, insert_user_id, insert_time;
        }
    }

    class TimeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return timeList.size();
        }

        @Override
        public Object getItem(int position) {
            return timeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_time, null);
                vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                vh.tv_salary = (TextView) convertView.findViewById(R.id.tv_salary);
                vh.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The label uses cur_year, not the row's year field, which stays blank for months
            // without data.
            vh.tv_time.setText(cur_year + "年" + timeList.get(position).month + "月");
            vh.iv_status.setVisibility(View.GONE);
            // Every bind blanks this row's ids before looking them up again, because the
            // RecordBean objects in timeList live for the whole activity and are shared across
            // years and units. The row click handler reads unitpay_id and record_id from here, so
            // a row only becomes clickable after getView has run against the current monthBean or
            // personBean. month is kept because it is the lookup key.
            timeList.get(position).record_id = "";
            timeList.get(position).unitpay_id = "";
            timeList.get(position).insert_user_id = "";
            timeList.get(position).insert_time = "";
            timeList.get(position).year = "";
            timeList.get(position).real_wages = "";
            if (monthBean != null && monthBean.table_list != null && monthBean.table_list.size() > 0) {
                // The else branch hides the icon for each non-matching entry, and the break on the
                // first match leaves it visible. The icon therefore ends visible only if some
                // entry matches this month.
                for (int i = 0; i < monthBean.table_list.size(); i++) {
                    MonthBean.UnitMonthBean unitMonthBean = monthBean.table_list.get(i);
                    // Plain string equality: timeList months are "1" to "12" without padding, so a
                    // server month written as "03" would never match.
                    if (timeList.get(position).month.equals(unitMonthBean.month)) {//找到与当前月对应的单位工资id
                        vh.iv_status.setVisibility(View.VISIBLE);
                        timeList.get(position).insert_user_id = unitMonthBean.insert_user_id;
                        timeList.get(position).unitpay_id = unitMonthBean.unitpay_id;
                        timeList.get(position).insert_time = unitMonthBean.insert_time;
                        timeList.get(position).year = unitMonthBean.year;
                        break;
                    } else {
                        vh.iv_status.setVisibility(View.GONE);
                    }
                }
            }
            vh.tv_salary.setVisibility(View.GONE);
            // Runs after the unit lookup and can overwrite its icon state and ids. A record with
            // an empty real_wages keeps the row unmarked and its ids blank, so tapping that row
            // gives the no-data toast.
            if (personBean != null && personBean.record_list != null && personBean.record_list.size() > 0) {
                for (int i = 0; i < personBean.record_list.size(); i++) {
                    if (timeList.get(position).month.equals(personBean.record_list.get(i).month)) {
                        PersonBean.RecordBean recordBean = personBean.record_list.get(i);
                        if (TextUtils.isEmpty(recordBean.real_wages)) {
                            vh.iv_status.setVisibility(View.GONE);
                            vh.tv_salary.setVisibility(View.GONE);
                        } else {
                            vh.iv_status.setVisibility(View.VISIBLE);
                            vh.tv_salary.setVisibility(View.VISIBLE);
                            timeList.get(position).insert_user_id = recordBean.insert_user_id;
                            timeList.get(position).unitpay_id = recordBean.unitpay_id;
                            timeList.get(position).insert_time = recordBean.insert_time;
                            timeList.get(position).year = recordBean.year;
                            timeList.get(position).record_id = recordBean.record_id;
                            timeList.get(position).real_wages = recordBean.real_wages;
                            vh.tv_salary.setText("实发工资：" + personBean.record_list.get(i).real_wages);
                            break;
                        }
                    } else {
                        vh.iv_status.setVisibility(View.GONE);
                        vh.tv_salary.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_time, tv_salary;
            ImageView iv_status;
        }
    }

    private void showTimePicker() {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView timePickerView = (TimePickerView) contentView
                .findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) contentView.findViewById(R.id.tv_clear);
        timePickerView.setPickerType(4);
        final String[] picked_year = {cur_year};
        timePickerView.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                // Expects the picker to report a string starting with a four-digit year; a shorter
                // string throws StringIndexOutOfBoundsException. The picked year reaches cur_year
                // only when submit is pressed.
                picked_year[0] = time.substring(0, 4);
            }
        });
        // 底部菜单确定
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cur_year = picked_year[0];
                // An empty year falls back to the current calendar year.
                if (!TextUtils.isEmpty(cur_year)) {
                    tv_year.setText(cur_year + "年");
                } else {
                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    cur_year = year + "";
                    tv_year.setText(cur_year + "年");
                }
                pw_timepicker.dismiss();
                // Rows relabel with the new year at once, since labels use cur_year.
                timeAdapter.notifyDataSetChanged();
                // Same condition as the personal branch of initData, so the reload matches how the
                // screen was first filled.
                if ("5".equals(user_level) && Util.isCurrentUnitIsShigongfang(context)) {
                    getUserExistData();
                } else {
                    getExistData();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(contentView);

        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());

        pw_timepicker.setFocusable(true);
        // 点击空白处时，隐藏掉pop窗口
        pw_timepicker.setOutsideTouchable(true);

        // 设置动画
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(tv_year, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 恢复屏幕透明度
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(WorkSalaryActivity.this, 1f);
            }
        });

    }


}
