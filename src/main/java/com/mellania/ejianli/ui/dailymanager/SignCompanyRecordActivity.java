package com.mellania.ejianli.ui.dailymanager;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.SignCompanyRecordBean;
import com.mellania.ejianli.bean.TeamAndGroupResult;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.bean.qhj.SelectEntity;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.personnel.Calendar.CalendarView;
import com.mellania.ejianli.ui.personnel.MapAttendanceActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing who has or has not signed in on one chosen day, filtered by unit, team and
 * sign-in state. The list is a single RecyclerView. Position 0 is always the calendar header and
 * position 1 the filter row. Result rows start at position 2.
 */
public class SignCompanyRecordActivity extends BaseActivity implements OnMoreListener {
    /**
     * These three constants are both the SelectEntity type and the RecyclerView view type, so each
     * row kind maps to exactly one layout and holder.
     */
    private static final int JOURNAL_TITLE = 1; // 日历标题
    private static final int SELECT_TYPE = 2; // 公司部门选择
    private static final int CONTENT_DATA = 3; // 列表内容

    private String project_group_id, unit_type;
    private String token;

    private ImageView iv_back;
    private View view_top;

    /**
     * One-based page number of the last page requested. Callers reset it to 0 before a fresh query
     * because getData increments it before sending, so the request goes out as page 1.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    private String date = null;// 当前日期
    private PopupWindow pw_choose_task;

    private SuperRecyclerView super_recycler_view;
    private SearchSignAdapter searchSignAdapter;

    private SignCompanyRecordBean signCompanyRecordBean;

    private List<UserOfProject.MsgEntity.UnitsEntity> units = new ArrayList<UserOfProject.MsgEntity.UnitsEntity>();
    private String unit_name, unit_id;
    private String team_name, smart_team_id;
    private List<TeamAndGroupResult.Team> teamList = new ArrayList<TeamAndGroupResult.Team>();

    private List<SelectEntity> selectEntities = new ArrayList<>(); // 列表数据集合
    private TextView tv_unit_name, tv_choose_group;

    private ImageView iv_map;

    // 数据
    int clickYear;
    int clickMonth;
    int clickDay;
    String clickDays;

    private boolean isFirst = true;
    /**
     * Sent as-is in the is_signin query parameter and compared by string in the filter row. Only
     * "-1", "0" and "1" get a highlighted button.
     */
    private String is_signin = "-1";// 1已签到 0未签到 -1全部

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_sign_company_record, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // Order matters. getDate sets formatter and clickDays, which header binding needs for the
        // weekday. bindViews must run before setData attaches the adapter. setData must create the
        // two header entries before initData starts requests whose callbacks read positions 0 and
        // 1.
        fetchIntent();
        bindViews();
        bindListeners();
        // 获取当前日期
        getDate();
        // 塞数据
        setData();
        // 获取数据
        initData();
    }

    /**
     * 获取当前日期
     */
    SimpleDateFormat formatter;

    /**
     * Fills clickYear, clickMonth and clickDay from today's date as plain numbers, with a
     * one-based month. These are the first values sent to the server and to the map screen.
     */
    private void getDate() {
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        date = formatter.format(curDate);

        if (date != null) {
            // The year, month and day are split at the first and last hyphen of the "yyyy-MM-dd"
            // text. parseInt accepts the leading zeros, so "05" becomes 5.
            int firstIndex = date.indexOf("-");
            int lastIndex = date.lastIndexOf("-");
            String year = date.substring(0, firstIndex);
            String month = date.substring(firstIndex + 1, lastIndex);
            String day2 = date.substring(lastIndex + 1, date.length());
            int day = Integer.parseInt(day2);
            int month2 = Integer.parseInt(month);
            int year2 = Integer.parseInt(year);
            clickYear = year2;
            clickMonth = month2;
            clickDay = day;

            clickDays = date;
        }
    }

    /**
     * 塞数据
     */
    private void setData() {
        // Builds a fresh list holding the two fixed header rows, plus any rows already loaded, and
        // then attaches a new adapter. Later loads must keep entries 0 and 1 in place.
        selectEntities = new ArrayList<>();
        // 日历标题数据
        SelectEntity selectEntity = new SelectEntity();
        selectEntity.setType(JOURNAL_TITLE);
        selectEntities.add(selectEntity);

        SelectEntity selectEntity1 = new SelectEntity();
        selectEntity1.setType(SELECT_TYPE);
        selectEntities.add(selectEntity1);

        if (signCompanyRecordBean != null) {
            if (signCompanyRecordBean.signins != null && signCompanyRecordBean.signins.size() > 0) {
                for (int i = 0; i < signCompanyRecordBean.signins.size(); i++) {
                    SelectEntity selectEntity2 = new SelectEntity();
                    selectEntity2.setType(CONTENT_DATA);
                    selectEntity2.setObject(signCompanyRecordBean.signins.get(i));
                    selectEntities.add(selectEntity2);
                }
            }
        }

        searchSignAdapter = new SearchSignAdapter();
        super_recycler_view.setAdapter(searchSignAdapter);
    }

    /**
     * 刷新数据
     */
    public void updateData() {
        int start = selectEntities.size();
        // Appends the rows of the latest response after whatever is already in the list. Only page
        // 1 and empty results clear the list first, in getData.
        if (signCompanyRecordBean != null) {
            if (signCompanyRecordBean.signins != null && signCompanyRecordBean.signins.size() > 0) {
                for (int i = 0; i < signCompanyRecordBean.signins.size(); i++) {
                    SelectEntity selectEntity2 = new SelectEntity();
                    selectEntity2.setType(CONTENT_DATA);
                    selectEntity2.setObject(signCompanyRecordBean.signins.get(i));
                    selectEntities.add(selectEntity2);
                }
            }
        }
        searchSignAdapter.notifyItemRangeInserted(start, selectEntities.size() - start);
    }

    private void initData() {
        // A sub-contractor unit can only see itself. Its own unit comes from SpUtils and no unit
        // list is fetched. unit_id must be stored as a numeric string, or parseInt throws here.
        if (Util.isCurrentUnitIsFenBao(context)) {
            UserOfProject.MsgEntity.UnitsEntity unitsEntity = new UserOfProject.MsgEntity.UnitsEntity();
            unitsEntity.setName(SpUtils.getInstance(context).getString("unit_name", ""));
            unitsEntity.setUnit_id(Integer.parseInt(SpUtils.getInstance(context).getString("unit_id", "")));
            units.add(0, unitsEntity);

            unit_name = units.get(0).getName();
            unit_id = units.get(0).getUnit_id() + "";
            // Clearing the team and resetting paging before getSmartTeam(null) makes the team load
            // pick its first entry and request page 1.
            pageIndex = 0;

            team_name = "";
            smart_team_id = "";
            getSmartTeam(null);
        } else {
            // Other units load the unit list first. With a null anchor, that call picks the first
            // unit and then chains to the team load.
            getProjectGroupUnits(null);
        }
    }

    /**
     * 根据日期获取周
     */
    public String getWeekOfDate(String dateStr) throws ParseException {
        // Uses the shared formatter set in getDate, so it must not be called before getDate has
        // run. A string that does not match "yyyy-MM-dd" raises ParseException.
        String[] weekDaysName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        Date date = formatter.parse(dateStr);
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index of
        // 0 to 6 into the array. A Monday gives 2, which becomes index 1.
        int dayofweek = cal.get(Calendar.DAY_OF_WEEK) - 1;

        if (dayofweek < 0) {
            dayofweek = 0;
        }
        return weekDaysName[dayofweek];
    }

    private void fetchIntent() {
        // The project, token and unit type are read from SpUtils, not from the Intent. Missing
        // keys leave these fields null.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        token = SpUtils.getInstance(context).get("token", null);

        unit_type = SpUtils.getInstance(context).get("unit_type", null);
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        // This one popup is shared by the unit list and the team list. Each show replaces its
        // content view, width and anchor.
        pw_choose_task = new PopupWindow(getApplicationContext());

        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        iv_map = (ImageView) findViewById(R.id.iv_map);
    }

    private void bindListeners() {
        iv_back.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        // 上拉加载更多回调

        super_recycler_view.setOnMoreListener(this);
        iv_map.setOnClickListener(this);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (signCompanyRecordBean == null || signCompanyRecordBean.signins == null
                || selectEntities.size() - 2 < signCompanyRecordBean.totalRecorder) {
            getData(false);
        }

    }

    /**
     * 生成指定月份的随机日期数据
     *
     * @param year  2016
     * @param month 11
     */
    private List<List<Calendar>> getCalendarsOfMonth(String year, String month) {
        List<List<Calendar>> calss = new ArrayList<List<Calendar>>();
        int year2 = Integer.parseInt(year);
        // Takes a one-based month and converts it to the zero-based Calendar month, so "11"
        // becomes 10.
        int month2 = Integer.parseInt(month) - 1;
        {
            List<Calendar> cals = new ArrayList<Calendar>();// 第一行
            for (int i = 0; i < 15; i++) {// 填充数据
                // nextInt(30) gives 0 to 29, so the day is 1 to 30. The first row holds 15 entries
                // and the second holds 21.
                int day = new Random().nextInt(30) + 1;
                Calendar calendar = Calendar.getInstance();
                calendar.set(year2, month2, day, 0, 0, 0);
                cals.add(calendar);
            }
            calss.add(cals);
        }
        {
            List<Calendar> cals = new ArrayList<Calendar>();// 第二行
            for (int i = 0; i < 21; i++) {
                int day = new Random().nextInt(30) + 1;
                Calendar calendar = Calendar.getInstance();
                calendar.set(year2, month2, day, 0, 0, 0);
                cals.add(calendar);
            }
            calss.add(cals);
        }
        return calss;

    }

    /**
     * Builds the month data off the UI thread from the month of the given date.
     */
    class GetCalendarsOfMonthTask extends AsyncTask<Object, Object, String> {
        List<List<Calendar>> calsList;
        Date date;

        public GetCalendarsOfMonthTask(Date date) {
            this.date = date;
        }

        /**
         * 在后台线程生成指定月份的数据
         */
        @Override
        protected String doInBackground(Object... params) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH is zero-based. Adding 1 here matches the one-based month that
            // getCalendarsOfMonth expects.
            calsList = getCalendarsOfMonth(calendar.get(Calendar.YEAR) + "", +(calendar.get(Calendar.MONTH) + 1) + "");
            return null;
        }

        /**
         * 该方法运行在UI线程当中 可以对UI空间进行设置
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (null != calsList && calsList.size() > 1) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                setResult(10002, new Intent());
                break;

            case R.id.iv_map:
                Intent intent = new Intent(context, MapAttendanceActivity.class);
                // Every value is passed as a String extra, including the numeric date parts. type
                // "2" is passed unchanged to MapAttendanceActivity.
                intent.putExtra("clickYear", "" + clickYear);
                intent.putExtra("clickMonth", "" + clickMonth);
                intent.putExtra("clickDay", "" + clickDay);
                intent.putExtra("type", "2");
                intent.putExtra("unit_id", "" + unit_id);
                intent.putExtra("smart_team_id", "" + smart_team_id);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Requests page pageIndex + 1 for the current date, unit, team and sign-in filter. The
     * isVisibleInitLoadView argument is not read.
     */
    private void getData(final boolean isVisibleInitLoadView) {
        Util.createProgressDialog(context, null);
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils xUtils = new HttpUtils();
        // Incremented before the request. Both failure paths decrement it again, so a failed page
        // can be retried with the same number.
        pageIndex++;
        // 赋值url
        String url = ConstantUtils.signinsOfDay;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("year", String.valueOf(clickYear));
        params.addQueryStringParameter("month", String.valueOf(clickMonth));
        params.addQueryStringParameter("day", String.valueOf(clickDay));
        params.addQueryStringParameter("unit_id", unit_id);
        params.addQueryStringParameter("is_signin", is_signin);
        params.addQueryStringParameter("smart_team_id", smart_team_id);

        UtilLog.e("tag", String.valueOf(clickYear) + "--" + String.valueOf(clickMonth) + "--" + String.valueOf(clickDay) + "date" + project_group_id);
        UtilLog.e("tag", "" + unit_id + "--" + smart_team_id + "id" + is_signin + "is_signin");

        // The full-page loading view is shown only for the first request this screen makes. Later
        // reloads rely on the progress dialog.
        if (isFirst) {// 首次加载显示加载页
            loadStart();
            isFirst = false;
        }

        HttpHandler handler = xUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack
                <String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("signinsOfDay", msg);
                // When the first page fails, the no-network page is shown with a reload action.
                // When a later page fails, the rows already on screen stay and only a toast is
                // shown.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("signinsOfDay", responseInfo.result.toString());
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result);
                    String errcode = jsonObj.getString("errcode");
                    String msg = jsonObj.getString("msg");

                    // This runs for every parsed reply, before errcode is checked, so the loading
                    // view is cleared even when the server reports an error.
                    loadSuccess();
                    if (errcode.equals("200")) {
                        // 解析
                        signCompanyRecordBean = JsonUtils.ToGson(msg, SignCompanyRecordBean.class);
                        // A positive total means rows to show. On page 1 the old result rows are
                        // dropped, keeping the calendar and filter entries, before the new page is
                        // appended. Later pages only append.
                        if (signCompanyRecordBean.totalRecorder > 0) {
                            if (pageIndex == 1) {
                                SelectEntity selectEntity0 = selectEntities.get(0);
                                SelectEntity selectEntity1 = selectEntities.get(1);
                                searchSignAdapter.notifyItemRangeRemoved(2, selectEntities.size() - 2);
                                selectEntities.clear();
                                selectEntities.add(selectEntity0);
                                selectEntities.add(selectEntity1);
                                updateData();
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                updateData();
                            }
                        } else {
                            // A total of zero cuts the list down to the two header rows, so an
                            // empty filter shows no stale results.
                            SelectEntity selectEntity0 = selectEntities.get(0);
                            SelectEntity selectEntity1 = selectEntities.get(1);
                            searchSignAdapter.notifyItemRangeRemoved(2, selectEntities.size() - 2);
                            selectEntities.clear();
                            selectEntities.add(selectEntity0);
                            selectEntities.add(selectEntity1);
                            searchSignAdapter.notifyItemRangeInserted(2, selectEntities.size() - 2);
                        }
                    } else {
                        // A non-200 errcode is treated like a network failure: the no-network page
                        // on page 1, a toast with the server msg otherwise, and the page number
                        // rolled back.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        pageIndex--;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        addXUtilThread(handler);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A reload always starts again from page 1 with the current filters.
        pageIndex = 0;
        getData(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A non-null anchor means the user tapped the unit selector. That shows a dialog and then the
     * popup. A null anchor is the initial load, which shows the full-page loader and picks the
     * first unit automatically.
     */
    private void getProjectGroupUnits(final RelativeLayout rl_choose_unit) {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        if (null != rl_choose_unit) {
            dialog.show();
        } else {
            loadStart();
        }

        HttpHandler<String> httpHandler = SignModel.getUsersOfProjectGroupByUnitV2(context, new OnRequestListener<UserOfProject>() {
            @Override
            public void onError(String msg) {
                dialog.dismiss();
                if (null == rl_choose_unit) {
                    loadSuccess();
                }
            }

            @Override
            public void onSuccess(UserOfProject result) {
                dialog.dismiss();
                units.clear();
                // A general-contractor unit puts itself at the top of the list, so it becomes the
                // automatic default when no anchor is given.
                if (Util.isCurrentUnitIsZongBao(context)) {
                    UserOfProject.MsgEntity.UnitsEntity entity = new UserOfProject.MsgEntity.UnitsEntity();
                    entity.setName(SpUtils.getInstance(context).getString("unit_name", ""));
                    entity.setUnit_id(Integer.parseInt(SpUtils.getInstance(context).getString("unit_id", "")));
                    units.add(entity);
                }
                // Nothing further happens when the server returns no units, not even for a general
                // contractor whose own unit was just added. No unit is chosen and no data is
                // requested.
                if (result.getMsg().getUnits() != null && result.getMsg().getUnits().size() > 0) {
                    units.addAll(result.getMsg().getUnits());
                    if (null != rl_choose_unit) {
                        showUnitsPw(rl_choose_unit);
                    } else {
                        unit_name = units.get(0).getName();
                        unit_id = units.get(0).getUnit_id() + "";
                        pageIndex = 0;
                        team_name = "";
                        smart_team_id = "";
                        getSmartTeam(null);
                    }

                }
            }

            @Override
            public void onTimeOut(String msg) {
                dialog.dismiss();
                if (null == rl_choose_unit) {
                    loadSuccess();
                }
            }
        });
        addXUtilThread(httpHandler);
    }

    /**
     * 显示单位列表pw
     */
    private void showUnitsPw(RelativeLayout rl_choose_unit) {
        ListView listView = new ListView(context);

        UnitAdapter unitAdapter = new UnitAdapter();
        listView.setSelector(R.drawable.base_white0_to_gray);
        listView.setAdapter(unitAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Choosing a unit clears the team selection and reloads teams with a null anchor.
                // That load selects "全部" and requests page 1 for the new unit.
                unit_name = units.get(position).getName();
                tv_unit_name.setText(unit_name);
                unit_id = units.get(position).getUnit_id() + "";
                pageIndex = 0;

                team_name = "";
                smart_team_id = "";
                tv_choose_group.setText("");
                getSmartTeam(null);

                if (pw_choose_task != null && pw_choose_task.isShowing()) {
                    pw_choose_task.dismiss();
                }
            }


        });
        pw_choose_task.setWidth(rl_choose_unit.getWidth());
        // The popup height is a fixed 600 pixels, whatever the number of entries.
        pw_choose_task.setHeight(600);
        pw_choose_task.setContentView(listView);
        pw_choose_task.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_normal));
        // Focusable and outside-touchable together let a tap outside the popup dismiss it.
        pw_choose_task.setFocusable(true);
        pw_choose_task.setOutsideTouchable(true);
        pw_choose_task.showAsDropDown(rl_choose_unit, 0, 0);
    }

    /**
     * 获取班组
     */
    private void getSmartTeam(final RelativeLayout rl_choose_group) {
        // Same anchor rule as getProjectGroupUnits: a non-null anchor shows the team popup, and a
        // null anchor selects the first team and loads data.
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        if (null != rl_choose_group) {
            dialog.show();
        } else {
            loadStart();
        }

        HttpHandler<String> httpHandler = SignModel.getSmartTeams(context, unit_id, new OnRequestListener<TeamAndGroupResult>
                () {
            @Override
            public void onError(String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                if (null == rl_choose_group) {
                    loadNonet();
                }
            }

            @Override
            public void onSuccess(TeamAndGroupResult result) {
                dialog.dismiss();
                teamList.clear();

                // The team list always begins with "全部", whose smart_team_id is empty, and always
                // ends with "未划分班组", whose id is "0". Server teams go between them. So index 0
                // exists even when the server returns no teams.
                TeamAndGroupResult.Team teamAll = new TeamAndGroupResult().new Team();
                teamAll.smart_team_id = "";
                teamAll.team_name = "全部";
                teamList.add(teamAll);
                if (result.teams != null && result.teams.size() > 0) {
                    teamList.addAll(result.teams);
                }
                TeamAndGroupResult.Team teamNo = new TeamAndGroupResult().new Team();
                teamNo.smart_team_id = "0";
                teamNo.team_name = "未划分班组";
                teamList.add(teamNo);

                if (null != rl_choose_group) {
                    showDepartmentPw(rl_choose_group);
                } else {
                    // With no anchor, the first entry ("全部") becomes the filter. Its empty id is
                    // what gets sent as smart_team_id.
                    team_name = teamList.get(0).team_name;
                    smart_team_id = teamList.get(0).smart_team_id;
                    // tv_choose_group is only set once the filter row's group selector has been
                    // tapped, so it can still be null during the initial load.
                    if (tv_choose_group != null) {
                        tv_choose_group.setText(team_name);
                    }
                    pageIndex = 0;
                    getData(false);
                }
            }

            @Override
            public void onTimeOut(String msg) {
                dialog.dismiss();
                if (null == rl_choose_group) {
                    loadNonet();
                }
            }
        });
        addXUtilThread(httpHandler);
    }

    private void showDepartmentPw(RelativeLayout rl_choose_task) {
        ListView listView = new ListView(context);
        listView.setSelector(R.drawable.base_white0_to_gray);
        SmartAdapter smartAdapter = new SmartAdapter();
        listView.setAdapter(smartAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with teamList, including the two entries added locally,
                // because SmartAdapter reads teamList directly.
                team_name = teamList.get(position).team_name;
                tv_choose_group.setText(team_name);
                smart_team_id = teamList.get(position).smart_team_id;
                pageIndex = 0;
                getData(false);
                if (pw_choose_task != null && pw_choose_task.isShowing()) {
                    pw_choose_task.dismiss();
                }
            }
        });
        pw_choose_task.setWidth(rl_choose_task.getWidth());
        pw_choose_task.setHeight(600);
        pw_choose_task.setContentView(listView);
        pw_choose_task.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_normal));

        pw_choose_task.setFocusable(true);
        pw_choose_task.setOutsideTouchable(true);
        pw_choose_task.showAsDropDown(rl_choose_task);
    }

    /**
     * Shows the team names in the shared popup. The extra label in the reused unit row layout is
     * hidden entirely.
     */
    private class SmartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return teamList.size();
        }

        @Override
        public Object getItem(int position) {
            return teamList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UnitHolder holder;
            if (convertView == null) {
                holder = new UnitHolder();
                convertView = View.inflate(context, R.layout.item_apply_unit, null);
                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                holder.tv_is_apply = (TextView) convertView.findViewById(R.id.tv_is_apply);
                convertView.setTag(holder);
            } else {
                holder = (UnitHolder) convertView.getTag();
            }
            holder.tv_unit_name.setText(teamList.get(position).team_name);
            holder.tv_is_apply.setVisibility(View.GONE);
            return convertView;
        }
    }

    /**
     * Shows the unit names in the shared popup. The extra label is kept INVISIBLE, so it still
     * takes up its space.
     */
    private class UnitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return units.size();
        }

        @Override
        public Object getItem(int position) {
            return units.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UnitHolder holder;
            if (convertView == null) {
                holder = new UnitHolder();
                convertView = View.inflate(context, R.layout.item_apply_unit, null);
                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                holder.tv_is_apply = (TextView) convertView.findViewById(R.id.tv_is_apply);
                convertView.setTag(holder);
            } else {
                holder = (UnitHolder) convertView.getTag();
            }
            holder.tv_is_apply.setVisibility(View.INVISIBLE);
            holder.tv_unit_name.setText(units.get(position).getName());
            return convertView;
        }
    }

    static class UnitHolder {
        public TextView tv_unit_name;
        public TextView tv_is_apply;
    }

    // 展示内容
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name, tv_status;
        public LinearLayout ll_all;
        public ImageView iv_icon;

        public LocalViewHolder(View itemView) {
            super(itemView);
            ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

    // 单位/班组
    static class SelectViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_unit_name, tv_choose_group, tv_all, tv_sign, tv_no_sign;
        public RelativeLayout rl_choose_group, rl_choose_unit;
        public ImageView iv_icon1;

        public SelectViewHolder(View itemView) {
            super(itemView);
            rl_choose_unit = (RelativeLayout) itemView.findViewById(R.id.rl_choose_unit);
            tv_unit_name = (TextView) itemView.findViewById(R.id.tv_unit_name);
            rl_choose_group = (RelativeLayout) itemView.findViewById(R.id.rl_choose_group);
            tv_choose_group = (TextView) itemView.findViewById(R.id.tv_choose_group);

            iv_icon1 = (ImageView) itemView.findViewById(R.id.iv_icon1);

            tv_all = (TextView) itemView.findViewById(R.id.tv_all);
            tv_sign = (TextView) itemView.findViewById(R.id.tv_sign);
            tv_no_sign = (TextView) itemView.findViewById(R.id.tv_no_sign);
        }
    }

    static class JournalViewHolder extends RecyclerView.ViewHolder {
        public CalendarView calendar;
        public TextView tv_date;

        public JournalViewHolder(View itemView) {
            super(itemView);

            calendar = (CalendarView) itemView.findViewById(R.id.calendar);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * Picks the layout from each entry's type. Entries 0 and 1 are the calendar and the filter
     * row, and every later entry is a sign-in record.
     */
    class SearchSignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder vh = null;
            View v;
            switch (viewType) {
                case JOURNAL_TITLE:
                    v = LayoutInflater.from(context).inflate(R.layout.item_journal_sign, null);
                    vh = new JournalViewHolder(v);
                    break;
                case SELECT_TYPE:
                    v = LayoutInflater.from(context).inflate(R.layout.item_select_unit_group, null);
                    vh = new SelectViewHolder(v);
                    break;
                case CONTENT_DATA:
                    v = LayoutInflater.from(context).inflate(R.layout.item_sign_status, null);
                    vh = new LocalViewHolder(v);
                    break;
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // getObject is set only for CONTENT_DATA entries. The header entries carry no object
            // and do not read it.
            Object o = selectEntities.get(position).getObject();
            switch (getItemViewType(position)) {

                case CONTENT_DATA: // 列表数据
                    if (holder instanceof LocalViewHolder) {
                        final SignCompanyRecordBean.SignRecordBean signRecordBean = (SignCompanyRecordBean
                                .SignRecordBean) o;
                        LocalViewHolder viewHolder = (LocalViewHolder) holder;
                        viewHolder.tv_name.setText(signRecordBean.name);

                        // A non-empty signin_id marks the person as signed in. Only such rows get
                        // the detail arrow and open SignRecordDetailActivity.
                        if (!TextUtils.isEmpty(signRecordBean.signin_id)) {
                            viewHolder.ll_all.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, SignRecordDetailActivity.class);
                                    intent.putExtra("signin_id", signRecordBean.signin_id);
                                    startActivity(intent);
                                }
                            });
                            viewHolder.iv_icon.setVisibility(View.VISIBLE);
                            viewHolder.tv_status.setText("已签到");
                            viewHolder.tv_status.setTextColor(getResources().getColor(R.color.bg_blue));
                        } else {
                            viewHolder.tv_status.setText("未签到");
                            viewHolder.iv_icon.setVisibility(View.INVISIBLE);
                            viewHolder.tv_status.setTextColor(getResources().getColor(R.color.bg_red));
                        }

                    }
                    break;
                case SELECT_TYPE: // 单位、班组和签到状态选择
                    if (holder instanceof SelectViewHolder) {
                        final SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
                        selectViewHolder.tv_unit_name.setText(unit_name);
                        selectViewHolder.tv_choose_group.setText(team_name);
                        // Sub-contractor units cannot change unit. Their unit box is grey, with no
                        // dropdown icon, and its click handler does nothing.
                        if (Util.isCurrentUnitIsFenBao(context)) {
                            selectViewHolder.iv_icon1.setVisibility(View.INVISIBLE);
                            selectViewHolder.rl_choose_unit.setBackgroundColor(getResources().getColor(R.color.bg_gray));

                        } else {
                            selectViewHolder.rl_choose_unit.setBackgroundResource(R.drawable.bg_edt_gray);
                            selectViewHolder.iv_icon1.setVisibility(View.VISIBLE);

                        }


                        // The button matching the current is_signin value is drawn red with white
                        // text, and the other two white with black text. The click handlers below
                        // repeat the same styling.
                        if ("-1".equals(is_signin)) {
                            selectViewHolder.tv_all.setBackgroundResource(R.drawable.bg_edittext_red);
                            selectViewHolder.tv_sign.setBackgroundResource(R.drawable.bg_edittext_white);
                            selectViewHolder.tv_no_sign.setBackgroundResource(R.drawable.bg_edittext_white);

                            selectViewHolder.tv_all.setTextColor(getResources().getColor(R.color.white));
                            selectViewHolder.tv_sign.setTextColor(getResources().getColor(R.color.black));
                            selectViewHolder.tv_no_sign.setTextColor(getResources().getColor(R.color.black));

                        } else if ("0".equals(is_signin)) {
                            selectViewHolder.tv_all.setBackgroundResource(R.drawable.bg_edittext_white);
                            selectViewHolder.tv_sign.setBackgroundResource(R.drawable.bg_edittext_white);
                            selectViewHolder.tv_no_sign.setBackgroundResource(R.drawable.bg_edittext_red);

                            selectViewHolder.tv_all.setTextColor(getResources().getColor(R.color.black));
                            selectViewHolder.tv_sign.setTextColor(getResources().getColor(R.color.black));
                            selectViewHolder.tv_no_sign.setTextColor(getResources().getColor(R.color.white));

                        } else if ("1".equals(is_signin)) {
                            selectViewHolder.tv_all.setBackgroundResource(R.drawable.bg_edittext_white);
                            selectViewHolder.tv_sign.setBackgroundResource(R.drawable.bg_edittext_red);
                            selectViewHolder.tv_no_sign.setBackgroundResource(R.drawable.bg_edittext_white);

                            selectViewHolder.tv_all.setTextColor(getResources().getColor(R.color.black));
                            selectViewHolder.tv_sign.setTextColor(getResources().getColor(R.color.white));
                            selectViewHolder.tv_no_sign.setTextColor(getResources().getColor(R.color.black));
                        }

                        // Teams are fetched for the current unit_id, so a unit must be chosen
                        // before the team selector does anything.
                        selectViewHolder.rl_choose_group.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(unit_id)) {
                                    // These activity fields are pointed at the bound row's views
                                    // so the popup click handlers can update the text the user
                                    // sees.
                                    tv_choose_group = selectViewHolder.tv_choose_group;
                                    getSmartTeam(selectViewHolder.rl_choose_group);
                                } else {
                                    ToastUtils.shortgmsg(context, "请选择公司！");
                                }
                            }
                        });
                        selectViewHolder.rl_choose_unit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 分包单位不能切换单位
                                if (!Util.isCurrentUnitIsFenBao(context)) {
                                    tv_unit_name = selectViewHolder.tv_unit_name;
                                    tv_choose_group = selectViewHolder.tv_choose_group;
                                    getProjectGroupUnits(selectViewHolder.rl_choose_unit);
                                }
                            }
                        });

                        selectViewHolder.tv_all.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the filter that is already active does nothing, so no
                                // duplicate request is made. Any change restarts paging from page
                                // 1.
                                if (!"-1".equals(is_signin)) {
                                    is_signin = "-1";
                                    selectViewHolder.tv_all.setBackgroundResource(R.drawable.bg_edittext_red);
                                    selectViewHolder.tv_sign.setBackgroundResource(R.drawable.bg_edittext_white);
                                    selectViewHolder.tv_no_sign.setBackgroundResource(R.drawable.bg_edittext_white);

                                    selectViewHolder.tv_all.setTextColor(getResources().getColor(R.color.white));
                                    selectViewHolder.tv_sign.setTextColor(getResources().getColor(R.color.black));
                                    selectViewHolder.tv_no_sign.setTextColor(getResources().getColor(R.color.black));
                                    pageIndex = 0;
                                    getData(false);
                                }
                            }
                        });
                        selectViewHolder.tv_sign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!"1".equals(is_signin)) {
                                    is_signin = "1";
                                    selectViewHolder.tv_all.setBackgroundResource(R.drawable.bg_edittext_white);
                                    selectViewHolder.tv_sign.setBackgroundResource(R.drawable.bg_edittext_red);
                                    selectViewHolder.tv_no_sign.setBackgroundResource(R.drawable.bg_edittext_white);

                                    selectViewHolder.tv_all.setTextColor(getResources().getColor(R.color.black));
                                    selectViewHolder.tv_sign.setTextColor(getResources().getColor(R.color.white));
                                    selectViewHolder.tv_no_sign.setTextColor(getResources().getColor(R.color.black));
                                    pageIndex = 0;
                                    getData(false);
                                }
                            }
                        });
                        selectViewHolder.tv_no_sign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!"0".equals(is_signin)) {
                                    is_signin = "0";
                                    selectViewHolder.tv_all.setBackgroundResource(R.drawable.bg_edittext_white);
                                    selectViewHolder.tv_sign.setBackgroundResource(R.drawable.bg_edittext_white);
                                    selectViewHolder.tv_no_sign.setBackgroundResource(R.drawable.bg_edittext_red);

                                    selectViewHolder.tv_all.setTextColor(getResources().getColor(R.color.black));
                                    selectViewHolder.tv_sign.setTextColor(getResources().getColor(R.color.black));
                                    selectViewHolder.tv_no_sign.setTextColor(getResources().getColor(R.color.white));
                                    pageIndex = 0;
                                    getData(false);
                                }
                            }
                        });
                    }

                    break;
                case JOURNAL_TITLE: // 1，头部日期---我们这里只有一个数据 而且会变化
                    if (holder instanceof JournalViewHolder) {
                        final JournalViewHolder journalViewHolder = (JournalViewHolder) holder;
                        // 显示当前选中日期
                        try {
                            journalViewHolder.tv_date.setText(clickDays + "  " + getWeekOfDate(clickDays));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        journalViewHolder.calendar.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(Date date) {
                                // A new formatter is used here instead of the shared field. The
                                // displayed text and clickDays both come from the same
                                // "yyyy-MM-dd" format.
                                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);
                                int year = calendar.get(Calendar.YEAR);
                                // Calendar.MONTH is zero-based. clickMonth is kept one-based
                                // because that is what the request and the map screen receive.
                                int month = calendar.get(Calendar.MONTH) + 1;
                                int day = calendar.get(Calendar.DAY_OF_MONTH);
                                try {
                                    journalViewHolder.tv_date.setText(formatter1.format(date) + "  " + getWeekOfDate
                                            (formatter1.format
                                                    (date)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                clickDays = formatter1.format(date);
                                clickYear = year;
                                clickMonth = month;
                                clickDay = day;
                                // Choosing a date reloads from page 1 while keeping the current
                                // unit, team and sign-in filter.
                                pageIndex = 0;
                                getData(false);
                            }


                            @Override
                            public void onDateUnselected(Date date) {
                            }
                        });
                        // 切换月份
                        journalViewHolder.calendar.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {
                            @Override
                            public void onChangedToPreMonth(Date date) {
                                // Paging to another month only regenerates the month data. The
                                // selected day and the list stay unchanged.
                                new GetCalendarsOfMonthTask(date).execute();
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar c = Calendar.getInstance();
                                c.setTime(date);
                                int year = c.get(Calendar.YEAR);
                                int month = c.get(Calendar.MONTH) + 1;
                                int day = c.get(Calendar.DAY_OF_MONTH);
                            }


                            @Override
                            public void onChangedToNextMonth(Date date) {
                                new GetCalendarsOfMonthTask(date).execute();
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar c = Calendar.getInstance();
                                c.setTime(date);
                                int year = c.get(Calendar.YEAR);
                                int month = c.get(Calendar.MONTH) + 1;
                                int day = c.get(Calendar.DAY_OF_MONTH);
                            }
                        });
                        // This runs on every bind of the header, which builds month data for the
                        // current month again.
                        new GetCalendarsOfMonthTask(Calendar.getInstance().getTime()).execute();
                    }
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return selectEntities.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is read straight from the entry, so changing an entry's type changes
            // the holder it is bound to.
            return selectEntities.get(position).getType();
        }
    }
}
