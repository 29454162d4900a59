package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.QhInspectionCountBean;
import com.mellania.ejianli.bean.qhj.SelectEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡检统计
 */

public class InspectionCountActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_project_name)
    TextView tvProjectName;
    @BindView(R.id.tv_quality)
    TextView tvQuality;
    @BindView(R.id.tv_safe)
    TextView tvSafe;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.super_recycler_view)
    SuperRecyclerView superRecyclerView;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.tv_month_time)
    TextView tvMonthTime;
    @BindView(R.id.tv_search_one)
    TextView tvSearchOne;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.tv_line)
    TextView tvLine;
    @BindView(R.id.tv_search_two)
    TextView tvSearchTwo;

    private String patrol_kind;

    /**
     * project_group_id
     */
    private String project_group_id;
    /**
     * 项目名称
     */
    private String projectName;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 月度
     */
    private String monthTime;
    /**
     * Each entry in selectEntities is one list row: a section title string or a single grade/type
     * bean.
     */
    private QhInspectionCountBean inspectionCountBean;
    private List<SelectEntity> selectEntities = new ArrayList<>();
    private InspectionCountAdapter inspectionCountAdapter;

    //标题类型
    private static final int GRADE_TITLE = 1;//重量级标题
    /**
     * Item view types. Both title types share one layout, and both content types share another.
     */
    private static final int GRADE_CONTENT = 2;//重量级
    private static final int TYPE_TITLE = 3;//类型标题
    private static final int TYPE__CONTENT = 4;//类型内容

    /**
     * "1" means month mode and goes with ivOne and tvSearchOne. "2" means start/end range mode and
     * goes with ivTwo and tvSearchTwo.
     */
    private String timeType="1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_inspection_count, R.id.ll_top, R.id.super_recycler_view);
        ButterKnife.bind(this);

        fetchIntent();
        setListener();
        // The highlighted tab and patrol_kind must be set together, because the query and the
        // grade labels read patrol_kind.
        setTypeSelect(tvQuality);
        patrol_kind = "1";

        loadNoData();

        // The initial state matches timeType "1", which is month mode.
        setTimeData(ivOne,tvSearchOne);
    }

    private void fetchIntent() {
        // The group id may be null. Both the name label and the query parameter depend on it.
        project_group_id = getIntent().getStringExtra("project_group_id");
        if (!StringUtil.isNullOrEmpty(project_group_id)) {
            // The project name comes from shared preferences, not the intent. It is shown only
            // when a group id was passed.
            projectName = SpUtils.getInstance(this).getString("project_group_name", "");
            tvProjectName.setText(projectName);
            tvProjectName.setVisibility(View.VISIBLE);
        } else {
            tvProjectName.setVisibility(View.GONE);
        }

    }

    /**
     * 选择时间
     *
     * @param imageView
     * @param textView
     */
    private void setTimeData(ImageView imageView, TextView textView) {
        // Reset both modes first, then mark only the given icon and search button. Every stored
        // time and label returns to its placeholder.
        ivOne.setSelected(false);
        ivTwo.setSelected(false);
        tvSearchOne.setVisibility(View.GONE);
        tvSearchTwo.setVisibility(View.GONE);
        startTime="";
        endTime="";
        monthTime="";
        tvMonthTime.setText("选择月");
        tvStartTime.setText("选择开始时间");
        tvEndTime.setText("选择结束时间");
        imageView.setSelected(true);
        textView.setVisibility(View.VISIBLE);
    }


    private void setListener() {
        rlBack.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvMonthTime.setOnClickListener(this);
        tvSearchOne.setOnClickListener(this);
        tvSearchTwo.setOnClickListener(this);
        tvQuality.setOnClickListener(this);
        tvSafe.setOnClickListener(this);
        superRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        superRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red,
                R.color.bg_red);
        superRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        inspectionCountAdapter = new InspectionCountAdapter();
        superRecyclerView.setAdapter(inspectionCountAdapter);
    }

    /**
     * 切换选中的巡检类型
     *
     * @param textView
     */
    private void setTypeSelect(TextView textView) {
        tvQuality.setBackgroundResource(0);
        tvSafe.setBackgroundResource(0);
        tvQuality.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));
        tvSafe.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));
        textView.setBackgroundResource(R.drawable.qh_text_blue_border);
        textView.setTextColor(getResources().getColor(R.color.bg_red));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_start_time://开始时间
                // Switching from month mode to range mode clears every time field first. This
                // happens only on the transition, so a second tap keeps the bound already chosen.
                if ("1".equals(timeType)) {
                    timeType = "2";
                    setTimeData(ivTwo,tvSearchTwo);
                }
                showTimePicker(1);
                break;
            case R.id.tv_end_time://结束时间
                if ("1".equals(timeType)) {
                    timeType = "2";
                    setTimeData(ivTwo,tvSearchTwo);
                }
                showTimePicker(2);
                break;
            case R.id.tv_month_time://年月
                // Switching back to month mode also wipes the start and end values, so the two
                // modes never both hold a value.
                if ("2".equals(timeType)) {
                    timeType = "1";
                    setTimeData(ivOne,tvSearchOne);
                }
                showMonthTimePicker();
                break;
            case R.id.tv_quality:
                // Changing the kind does not re-query. It takes effect on the next search.
                setTypeSelect(tvQuality);
                patrol_kind = "1";
                break;
            case R.id.tv_safe:
                setTypeSelect(tvSafe);
                patrol_kind = "2";
                break;
            case R.id.tv_search_one:
                // Month mode refuses to query until a month is chosen, because the period
                // parameter is derived from monthTime.
                if (!TextUtils.isEmpty(monthTime)) {
                    lookThrough();
                } else {
                    ToastUtils.shortgmsg(InspectionCountActivity.this, "请选择时间");
                }
                break;
            case R.id.tv_search_two:
                lookThrough();
                break;


            default:
                break;
        }
    }


    private void lookThrough() {
        String url = ConstantUtils.getPatrolStatistic;
        // The token may be null if none was saved. It is sent as the Authorization header as-is.
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        // Without a group id the query is not scoped to a project group.
        if (!StringUtil.isNullOrEmpty(project_group_id)) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        params.addQueryStringParameter("patrol_kind", patrol_kind);

        // In month mode, period is "yyyyMM": chars 0-3 of the parsed text are the year, char 4 is
        // the 年 separator, and chars 5-6 are the month. This relies on parseTime output starting
        // with "yyyy年MM月", the same 8-char prefix shown in tvMonthTime. Range mode sends the
        // picked start and end times instead.
        if ("1".equals(timeType)) {
            params.addQueryStringParameter("period", TimeTools.parseTime(monthTime).substring(0, 4) + TimeTools.parseTime(monthTime).substring(5, 7));
        } else {
            params.addQueryStringParameter("start_time", startTime);
            params.addQueryStringParameter("end_time", endTime);
        }


        HttpUtils httpUtils = new HttpUtils();
        loadStart();

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                loadNoData();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", "" + responseInfo.result.toString());
                // The spinner is cleared before parsing. The empty, error and no-data states below
                // must therefore set their own view state afterwards.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as a string. msg carries the JSON payload on success and
                    // the error text otherwise.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        inspectionCountBean = JsonUtils.ToGson(msg, QhInspectionCountBean.class);

                        // Only statistics.get(0) is rendered. An absent or empty list shows the
                        // no-data state.
                        if (inspectionCountBean.statistics != null && inspectionCountBean.statistics.size() > 0) {
                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                        loadNonet();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });


    }

    private void setData() {
        // A fresh list replaces the old one, so earlier results never mix with the new ones. The
        // adapter reads this field directly and sees the new list.
        selectEntities = new ArrayList<>();

        QhInspectionCountBean.InspectionStatisticBean inspectionStatisticBean = inspectionCountBean.statistics.get(0);

        // Layout is a header row followed by one row per entry. The grade section always comes
        // before the type section. Each section is omitted when its list is null or empty.
        if (inspectionStatisticBean.gradeLists != null && inspectionStatisticBean.gradeLists.size() > 0) {
            //重量级
            SelectEntity selectEntity = new SelectEntity();
            selectEntity.setType(GRADE_TITLE);
            selectEntity.setObject("按重量级");
            selectEntities.add(selectEntity);

            //重量级
            for (int i = 0; i < inspectionStatisticBean.gradeLists.size(); i++) {
                SelectEntity selectEntity1 = new SelectEntity();
                selectEntity1.setObject(inspectionStatisticBean.gradeLists.get(i));
                selectEntity1.setType(GRADE_CONTENT);
                selectEntities.add(selectEntity1);
            }
        }


        //类型
        if (inspectionStatisticBean.typeLists != null && inspectionStatisticBean.typeLists.size() > 0) {
            SelectEntity selectEntity2 = new SelectEntity();
            selectEntity2.setType(TYPE_TITLE);
            selectEntity2.setObject("按类型");
            selectEntities.add(selectEntity2);

            for (int i = 0; i < inspectionStatisticBean.typeLists.size(); i++) {
                SelectEntity selectEntity3 = new SelectEntity();
                selectEntity3.setObject(inspectionStatisticBean.typeLists.get(i));
                selectEntity3.setType(TYPE__CONTENT);
                selectEntities.add(selectEntity3);
            }
        } else if (selectEntities.isEmpty()) {
            loadNoData();
        }


        inspectionCountAdapter.notifyDataSetChanged();


    }


    /**
     * 弹出月度时间选择
     */
    private void showMonthTimePicker() {
        //时间选择弹出层
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker,
                null);
        final TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(5);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        final String[] pickedTime = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                Log.e("TAG", "timetime" + time);
                // This keeps a timestamp string, not display text, and submit stores it in
                // monthTime. Only the first 8 chars, the "yyyy年MM月" part, are parsed, so the day
                // and time are dropped. A picker string shorter than 8 chars throws here.
                pickedTime[0] = TimeTools.date2TimeStamp(time.substring(0, 8), "yyyy年MM月") + "";
                Log.e("TAG", "timetime" + time.substring(0, 8));

            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pickedTime[0] != null) monthTime = pickedTime[0];
                if (!TextUtils.isEmpty(monthTime)) {
                    tvMonthTime.setText(TimeTools.parseTime(monthTime).substring(0, 8));
                } else {
                    // If the picker was never scrolled, getTime never fired, so the current month
                    // is both stored and shown.
                    monthTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 8), "yyyy年MM月") + "";
                    tvMonthTime.setText(TimeTools.getCurTime().substring(0, 8));
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();

            }
        });


        // The screen is dimmed while the popup is open. onDismiss restores full alpha, whether the
        // popup closes by submit, cancel or an outside touch.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // A non-null background lets an outside touch or the back key dismiss the PopupWindow on
        // older platform versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        //触摸外面 消失
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(llAll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(InspectionCountActivity.this, 1f);

            }
        });
    }

    /**
     * 弹出时间选择
     */
    private void showTimePicker(final int pickerType) {
        //时间选择弹出层
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker,
                null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // pickerType 1 writes startTime and 2 writes endTime. Any other value stores
                // nothing.
                if (pickerType == 1) {
                    startTime = TimeTools.createTime(time);
                } else if (pickerType == 2) {
                    endTime = TimeTools.createTime(time);
                }

            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pickerType == 1) {
                    if (!TextUtils.isEmpty(startTime)) {
                        // The first 11 chars of the parsed text are shown as the chosen day.
                        tvStartTime.setText(TimeTools.parseTime(startTime).substring(0, 11));
                    } else {
                        // If the picker was never scrolled, submit falls back to "now" for the
                        // start bound.
                        startTime = System.currentTimeMillis() + "";
                        // System.currentTimeMillis() has 13 digits, so keeping the first 10 gives
                        // whole seconds. For example, "1234567890123" becomes "1234567890". This
                        // matches the second-based form assumed for startTime.
                        startTime = startTime.substring(0, 10);
                        tvStartTime.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                } else if (pickerType == 2) {
                    if (!TextUtils.isEmpty(endTime)) {
                        tvEndTime.setText(TimeTools.parseTime(endTime).substring(0, 11));
                    } else {
                        endTime = System.currentTimeMillis() + "";
                        // Same millisecond-to-second truncation as for startTime. The first 10 of
                        // 13 digits are kept.
                        endTime = endTime.substring(0, 10);
                        tvEndTime.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                }

                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();

            }
        });


        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        //触摸外面 消失
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(llAll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(InspectionCountActivity.this, 1f);

            }
        });
    }


    class InspectionCountAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            // The type stored in each SelectEntity selects the holder. It must be one of the four
            // constants, otherwise onCreateViewHolder returns null.
            return selectEntities.get(position).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view = null;
            switch (viewType) {
                case GRADE_TITLE://重量级标题
                    // Inflating with a null parent ignores the layout params of the item's root
                    // view.
                    view = LayoutInflater.from(context).inflate(R.layout.item_grade_title, null);
                    holder = new TitleViewHolder(view);
                    break;
                case GRADE_CONTENT://重量级内容
                    view = LayoutInflater.from(context).inflate(R.layout.item_grade_content, null);
                    holder = new ContentViewHolder(view);
                    break;
                case TYPE_TITLE://类型标题
                    view = LayoutInflater.from(context).inflate(R.layout.item_grade_title, null);
                    holder = new TitleViewHolder(view);
                    break;
                case TYPE__CONTENT://类型内容
                    view = LayoutInflater.from(context).inflate(R.layout.item_grade_content, null);
                    holder = new ContentViewHolder(view);
                    break;

            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object object = selectEntities.get(position).getObject();
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case GRADE_TITLE://重量级标题
                    if (holder instanceof TitleViewHolder && object != null) {
                        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                        String title = (String) object;
                        titleViewHolder.tv_title.setText(title);
                    }

                    break;
                case GRADE_CONTENT://重量级内容
                    if (holder instanceof ContentViewHolder && object != null) {
                        // The cast holds because setData puts only InspectionGradeBean objects
                        // into GRADE_CONTENT entries.
                        QhInspectionCountBean.InspectionStatisticBean.InspectionGradeBean inspectionGradeBean = (QhInspectionCountBean.InspectionStatisticBean.InspectionGradeBean) object;
                        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                        contentViewHolder.tv_count.setText(inspectionGradeBean.count_number);
                        // The adapter reads patrol_kind at bind time. Quality shows the grade text
                        // as received. Safety maps codes 1, 2, 3 and 5 to 低, 中, 高 and 关键, and
                        // other codes set no text.
                        if ("1".equals(patrol_kind)) {
                            contentViewHolder.tv_content.setText(inspectionGradeBean.grade);
                        } else {
                            if ("1".equals(inspectionGradeBean.grade)) {
                                contentViewHolder.tv_content.setText("低");
                            } else if ("2".equals(inspectionGradeBean.grade)) {
                                contentViewHolder.tv_content.setText("中");
                            } else if ("3".equals(inspectionGradeBean.grade)) {
                                contentViewHolder.tv_content.setText("高");
                            } else if ("5".equals(inspectionGradeBean.grade)) {
                                contentViewHolder.tv_content.setText("关键");
                            }
                        }
                    }


                    break;
                case TYPE_TITLE://类型标题
                    if (holder instanceof TitleViewHolder && object != null) {
                        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                        String title = (String) object;
                        titleViewHolder.tv_title.setText(title);
                    }
                    break;
                case TYPE__CONTENT://类型内容
                    if (holder instanceof ContentViewHolder && object != null) {
                        // The cast holds because setData puts only InspectionTypeBean objects into
                        // TYPE__CONTENT entries.
                        QhInspectionCountBean.InspectionStatisticBean.InspectionTypeBean inspectionTypeBean = (QhInspectionCountBean.InspectionStatisticBean.InspectionTypeBean) object;
                        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                        contentViewHolder.tv_content.setText(inspectionTypeBean.theme_name);
                        contentViewHolder.tv_count.setText(inspectionTypeBean.count_number);
                    }
                    break;
            }

        }


        @Override
        public int getItemCount() {
            return selectEntities.size();
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_content;
        public TextView tv_count;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
