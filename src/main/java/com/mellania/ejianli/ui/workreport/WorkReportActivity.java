package com.mellania.ejianli.ui.workreport;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellania.R;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.bean.UnitsAuthInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkReportActivity extends BaseActivity {
    private Button btn_month;
    private Button btn_week;
    private Button btn_day;
    private Button btn_quarter;
    private Button btn_year;
    WorkDayFragment dayFragment;

    WorkWeekFragment weekFragment;
    WorkMonthFragment monthFragment;
    WorkQuarterFragment quarterFragment;
    WorkYearFragment yearFragment;

    private ImageView iv_arrow, iv_company;
    private RelativeLayout rl_head_month;
    private ImageView iv_back_month;

    private MainViewPager mvp_content_month;
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    private ContentPagerAdapter contentPagerAdapter;
    private String project_group_id;
    private String year;// 选择的年份
    private int month;
    private InProjectGroups project;
    private String projectinfo;
    private String projectowner_unit_id = "0";
    private PopupWindow pw;
    private YearAdapter yearAdapter;
    private int isClick = -1;
    private TextView tv_year, tv_title, tv_unit_name;
    private GridView mgv_year;

    private TextView tv_year_work;
    private ImageView iv_duihao;
    private ImageView iv_unit_status;
    private LinearLayout ll_year;
    private String company_id, company_name;
    private ImageView iv_management;
    private String token;
    private int TO_MANAGEMENT = 1;
    List<UnitsAuthInfo.AuthUnits> company = new ArrayList<UnitsAuthInfo.AuthUnits>();
    List<Integer> unit_ids = new ArrayList<Integer>();
    List<Integer> cancelUnits = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        // Order matters. fetchIntent fills ids and the token, bindViews finds the views, and
        // initViewPager and showCompany need both. Listeners are attached last.
        fetchIntent();
        bindViews();
        initViewPager();
        showCompany();
        bindListener();
        // ActivityCollector registration here is paired with the removal in onDestroy.
        browseRecordAdd("51");
    }


    private void initViewPager() {
        fragments.clear();
        // The year and month are captured when the fragments are built. Later changes reach them
        // only through the broadcast.
        dayFragment = new WorkDayFragment(project_group_id, year, month, projectowner_unit_id);
        weekFragment = new WorkWeekFragment(project_group_id, year, month, projectowner_unit_id);
        monthFragment = new WorkMonthFragment(project_group_id, year, month, projectowner_unit_id);
        quarterFragment = new WorkQuarterFragment(project_group_id, year, month, projectowner_unit_id);
        // The year page takes no month argument.
        yearFragment = new WorkYearFragment(project_group_id, year, projectowner_unit_id);
        // 添加页面数据
        fragments.add(dayFragment);
        fragments.add(weekFragment);
        fragments.add(monthFragment);
        fragments.add(quarterFragment);
        fragments.add(yearFragment);


        contentPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mvp_content_month.setAdapter(contentPagerAdapter);
        // Five pages with a limit of 5 keeps every fragment alive, so switching tabs never tears
        // one down and each page keeps its loaded state.
        mvp_content_month.setOffscreenPageLimit(5);

        selectButton(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 返回监听事件
            case R.id.iv_back_month:
                finish();
                break;
            // 切换
            case R.id.iv_company:
                showCompanyPW();
                break;
            // 切换年份
            case R.id.tv_year:
            case R.id.iv_arrow:
                showYearPW();
                break;
            case R.id.iv_management:
                // Only levels "1" and "2" may open unit management. Everyone else gets a toast and
                // no screen.
                if ("1".equals(SpUtils.getInstance(context).get("level","")) || "2".equals(SpUtils.getInstance(context).get("level",""))){
                    Intent intent = new Intent(WorkReportActivity.this, WorkChooseUnitListActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    // The result arrives in onActivityResult under the same TO_MANAGEMENT request
                    // code.
                    startActivityForResult(intent, TO_MANAGEMENT);
                }else{
                    ToastUtils.shortgmsg(context,"您没有权限");
                }
                break;
            case R.id.btn_week:
                selectButton(2);
                break;
            case R.id.btn_month:
                selectButton(3);
                break;
            case R.id.btn_quarter:
                selectButton(4);
                break;
            case R.id.btn_year:
                selectButton(5);
                break;
            case R.id.btn_day:
                selectButton(1);
                break;

            default:
                break;
        }

    }

    private void showCompany() {
        String getReportProjectownerAuthUnits = ConstantUtils.getReportProjectownerAuthUnits;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);

        HttpUtils h = new HttpUtils();
        h.send(HttpRequest.HttpMethod.GET, getReportProjectownerAuthUnits, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getunits", responseInfo.result.toString());
                try {
                    org.json.JSONObject object = new org.json.JSONObject(responseInfo.result);
                    // getString turns a numeric errcode into text too, so 200 and "200" both match
                    // the check below.
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        UnitsAuthInfo info = JsonUtils.ToGson(msg, UnitsAuthInfo.class);
                        // An empty or missing list hides the switch icon, so the company popup
                        // cannot be opened. A non-200 errcode leaves the icon as it was.
                        if (info.AuthUnits != null && info.AuthUnits.size() > 0) {
                            iv_company.setVisibility(View.VISIBLE);
                            company.clear();
                            company.addAll(info.AuthUnits);
                            // A closing entry for the user's own unit is appended after the
                            // server's units, so it is always last in the popup.
                            String unit_id = SpUtils.getInstance(context).get("unit_id", null);
                            UnitsAuthInfo.AuthUnits t = info.new AuthUnits();
                            t.setProjectowner_unit_id(unit_id);
                            t.unitName = "本公司工作报告";
                            company.add(t);
                        } else {
                            iv_company.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    private void showCompanyPW() {
        ListView lv = new ListView(context);

        // The adapter holds the same list object as the activity, so later changes from
        // showCompany show up in a new popup.
        lv.setAdapter(new CompanyAdapter(company));
        lv.setBackgroundResource(R.color.white);
        lv.setPadding(0, Util.dip2px(context, 5), 0, 0);
        final PopupWindow pw = new PopupWindow(context);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only taps made while the popup is still showing take effect.
                if (pw != null && pw.isShowing()) {
                    iv_company.setImageResource(R.drawable.arrow_down_white);
                    tv_title.setText(company.get(position).unitName);
                    projectowner_unit_id = company.get(position).getProjectowner_unit_id();
                    pw.dismiss();
                    tv_title.setText(company.get(position).unitName);
                    // 发广播
                    Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                    intent.putExtra("projectowner_unit_id", company.get(position).projectowner_unit_id);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });
        int width = getWindowManager().getDefaultDisplay().getWidth();
        pw.setWidth(width);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setContentView(lv);
        // A background drawable plus outside-touchable lets a touch outside the popup dismiss it
        // without the popup taking focus.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(false);
        pw.setOutsideTouchable(true);

        pw.showAsDropDown(rl_head_month, 0, 0);
        iv_company.setImageResource(R.drawable.arrow_up_white);

    }

    /**
     * Lists the authorized units for switching. getItemId is always 0 because rows are addressed
     * by position.
     */
    class CompanyAdapter extends BaseAdapter {
        List<UnitsAuthInfo.AuthUnits> company = new ArrayList<UnitsAuthInfo.AuthUnits>();

        public CompanyAdapter(List<UnitsAuthInfo.AuthUnits> company2) {
            this.company = company2;
        }

        @Override
        public int getCount() {
            return company.size();
        }

        @Override
        public Object getItem(int position) {
            return company.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for every row and convertView is ignored, so no highlight
            // carries over from a recycled row. Only checked units are styled.
            View view = View.inflate(context, R.layout.item_unit, null);
            tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
            iv_unit_status = (ImageView) view.findViewById(R.id.iv_unit_status);
            tv_unit_name.setText(company.get(position).unitName);
            if (company.get(position).isChecked) {
                iv_unit_status.setImageResource(R.drawable.company_choose);
                tv_unit_name.setTextColor(getResources().getColor(R.color.font_red));
            }
            return view;
        }

    }

    private void showYearPW() {
        int start_time = project.getStart_time();
        // Field 1 of Calendar is YEAR.
        int curYear = Calendar.getInstance().get(1);
        final List<String> years = new ArrayList<String>();
        // A start_time of 0 means no start date, so only the current year is offered. Otherwise
        // the list runs from the start year to the current year inclusive: a start two years back
        // gives three entries. A start year later than the current one gives an empty grid.
        if (start_time != 0) {
            // Takes the first four characters of the formatted time as the year, so the format
            // from TimeTools.parseTime must begin with a four-digit year.
            int start_year = Integer.parseInt(TimeTools.parseTime(start_time + "").substring(0, 4));
            for (int i = start_year; i <= curYear; i++) {
                years.add(i + "");
            }
        } else {
            years.add(curYear + "");
        }

        mgv_year = new MyGridView(context);
        yearAdapter = new YearAdapter(years);
        mgv_year.setAdapter(yearAdapter);
        mgv_year.setNumColumns(3);
        mgv_year.setHorizontalSpacing(30);
        mgv_year.setBackgroundResource(R.color.white_bg);
        mgv_year.setSelector(new ColorDrawable(0));
        mgv_year.setPadding(Util.dip2px(context, 10), Util.dip2px(context, 10), Util.dip2px(context, 10), Util.dip2px(context, 10));
        // The field is replaced on each open, so the item listener always dismisses the popup made
        // in this call.
        pw = new PopupWindow(context);
        mgv_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isClick is a position, not a year. It points at the same year on the next open
                // only while the list is rebuilt from the same start year.
                isClick = position;
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                    iv_arrow.setImageResource(R.drawable.arrow_down_gray);
                }
                tv_year.setText(years.get(position) + "年");
                // 发广播
                Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                intent.putExtra("year", years.get(position));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            }
        });
        int width = getWindowManager().getDefaultDisplay().getWidth();
        pw.setWidth(width);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setContentView(mgv_year);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(false);
        pw.setOutsideTouchable(true);

        pw.showAsDropDown(tv_year, 0, 0);
        iv_arrow.setImageResource(R.drawable.arrow_up_gray);

    }

    // 给选择年份的button赋值
    class YearAdapter extends BaseAdapter {
        List<String> years = new ArrayList<String>();

        public YearAdapter(List<String> years) {
            this.years = years;
        }

        @Override
        public int getCount() {
            return years.size();
        }

        @Override
        public Object getItem(int position) {
            return years.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, R.layout.item_year_work, null);
            tv_year_work = (TextView) view.findViewById(R.id.tv_year_work);
            iv_duihao = (ImageView) view.findViewById(R.id.iv_duihao);
            ll_year = (LinearLayout) view.findViewById(R.id.ll_year);
            tv_year_work.setText(years.get(position) + "年");

            // With isClick at -1, no year is highlighted until one has been picked.
            if (isClick == position) {
                iv_duihao.setVisibility(View.VISIBLE);
                tv_year_work.setTextColor(getResources().getColor(R.color.font_red));
                ll_year.setBackgroundDrawable(getResources().getDrawable(R.drawable.base_gray_to_select_red));
            }

            return view;
        }

    }

    /**
     * Every button is reset first, so exactly one ends up highlighted for a valid position.
     */
    private void selectButton(int position) {
        btn_month.setSelected(false);
        btn_week.setSelected(false);
        btn_day.setSelected(false);
        btn_year.setSelected(false);
        btn_quarter.setSelected(false);

        btn_month.setTextColor(getResources().getColor(R.color.font_gray));
        btn_week.setTextColor(getResources().getColor(R.color.font_gray));
        btn_day.setTextColor(getResources().getColor(R.color.font_gray));
        btn_quarter.setTextColor(getResources().getColor(R.color.font_gray));

        btn_year.setTextColor(getResources().getColor(R.color.font_gray));
        // 切换按钮
        switch (position) {
            case 1:
                btn_day.setSelected(true);
                btn_day.setTextColor(getResources().getColor(R.color.font_red));
                mvp_content_month.setCurrentItem(0);

                break;
            case 2:
                btn_week.setSelected(true);
                btn_week.setTextColor(getResources().getColor(R.color.font_red));
                mvp_content_month.setCurrentItem(1);
                break;
            case 3:
                btn_month.setSelected(true);
                btn_month.setTextColor(getResources().getColor(R.color.font_red));
                mvp_content_month.setCurrentItem(2);
                break;
            case 4:
                btn_quarter.setSelected(true);
                btn_quarter.setTextColor(getResources().getColor(R.color.font_red));
                mvp_content_month.setCurrentItem(3);
                break;
            case 5:
                btn_year.setSelected(true);
                btn_year.setTextColor(getResources().getColor(R.color.font_red));
                mvp_content_month.setCurrentItem(4);
                break;

        }

    }


    private void bindListener() {
        iv_back_month.setOnClickListener(this);
        iv_company.setOnClickListener(this);
        iv_arrow.setOnClickListener(this);
        iv_management.setOnClickListener(this);
        btn_month.setOnClickListener(this);
        btn_week.setOnClickListener(this);
        btn_quarter.setOnClickListener(this);
        btn_year.setOnClickListener(this);
        btn_day.setOnClickListener(this);
        tv_year.setOnClickListener(this);
    }

    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    private void fetchIntent() {
        company_id = SpUtils.getInstance(context).get("companyId", null);
        company_name = SpUtils.getInstance(context).get("unit_name", null);
        Log.i("company_name", "___" + company_id + company_name);
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");

        // The selected year starts as the first four characters of the current time string.
        year = TimeTools.getCurTime().substring(0, 4);
        // Calendar months start at 0, so January is passed on to the fragments as 0.
        month = Calendar.getInstance().get(2);
        projectinfo = intent.getStringExtra("projectInfo");
        // project must parse here, because showYearPW reads its start time without a null check.
        project = JsonUtils.ToGson(projectinfo, InProjectGroups.class);
        // This replaces the "0" set at the field, so fragments start with the stored unit_id, or
        // "" if none is stored.
        projectowner_unit_id = SpUtils.getInstance(context).getString("unit_id", "");
    }

    private void bindViews() {
        // The views looked up below come from the layout passed to setViewLoad, so this call must
        // come first.
        setViewLoad(R.layout.activity_year_month_week_day_report, R.id.rl_head_month, R.id.fl_content);
        rl_head_month = (RelativeLayout) findViewById(R.id.rl_head_month);

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_company = (ImageView) findViewById(R.id.iv_company);
        iv_back_month = (ImageView) findViewById(R.id.iv_back_month);
        iv_management = (ImageView) findViewById(R.id.iv_management);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        btn_month = (Button) findViewById(R.id.btn_month);
        btn_week = (Button) findViewById(R.id.btn_week);
        btn_day = (Button) findViewById(R.id.btn_day);
        btn_quarter = (Button) findViewById(R.id.btn_quarter);
        btn_year = (Button) findViewById(R.id.btn_year);
        tv_year = (TextView) findViewById(R.id.tv_year);
        mvp_content_month = (MainViewPager) findViewById(R.id.mvp_content_month);

        String str = Calendar.getInstance().get(1) + "";
        tv_year.setText(str.substring(0, 4));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects serialized Integer lists under "unit_id" and "cancelUnits". These replace the
        // previous lists before they are posted.
        if (requestCode == TO_MANAGEMENT && resultCode == RESULT_OK) {
            unit_ids = (List<Integer>) data.getSerializableExtra("unit_id");
            cancelUnits = (List<Integer>) data.getSerializableExtra("cancelUnits");
            Log.i("URL", "___" + unit_ids.toString() + cancelUnits.toString());
            addUnit();
        }
    }

    private void addUnit() {
        String cancelReportProjectownerAuthUnit = ConstantUtils.cancelReportProjectownerAuthUnit;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        Map<String, String> map = new HashMap<String, String>();
        map.put("project_group_id", project_group_id);
        // Both lists go out through List.toString, so the body holds strings such as "[3, 7]"
        // rather than JSON arrays, e.g. {"project_group_id":"12","addUnits":"[3,
        // 7]","cancelUnits":"[]"}.
        map.put("addUnits", unit_ids.toString());
        map.put("cancelUnits", cancelUnits.toString());
        StringEntity entity = null;
        // If the entity cannot be built, the request is still sent, just without a body.
        try {
            entity = new StringEntity(JsonUtils.toJSonStr(map));
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        UtilLog.e("tag", project_group_id + "--" + JsonUtils.toJSonStr(unit_ids) + "--" + JsonUtils.toJSonStr(cancelUnits));
        HttpUtils h = new HttpUtils();
        h.send(HttpRequest.HttpMethod.POST, cancelReportProjectownerAuthUnit, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("get11111", responseInfo.result.toString());
                try {
                    org.json.JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "权限修改成功");
                    } else {
                        ToastUtils.shortgmsg(context, "权限修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("get", msg.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
