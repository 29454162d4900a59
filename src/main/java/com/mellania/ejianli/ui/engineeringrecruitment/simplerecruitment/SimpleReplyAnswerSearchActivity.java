package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetInquiry;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search form that collects a keyword and, for the own unit, a unit filter, then opens
 * SimpleReplyAnswerSearchDataActivity.
 */
public class SimpleReplyAnswerSearchActivity extends BaseActivity {


    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private TextView tv_search;
    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private TextView tv_submit_start_time, tv_submit_end_time;
    private TextView tv_publish_start_time, tv_publish_end_time;
    private RelativeLayout rl_property;
    private TextView tv_property;
    private PopupWindow pwProperty;
    private String property;//单位选择弹窗是否展开 ("1" 展开)
    private String tendering_inquiry_id;//招投标id
    private EditText edit_key;

    private List<GetInquiry.Unit> unitList = new ArrayList<>();
    private String unit_id;
    private String unit_name;
    private String insert_start;
    private String insert_end;
    private String auditor_start;
    private String auditor_end;
    private String search_unit_id;
    private String local_unit_id;
    private String type;
    private String dytjjz_time;
    private String dyjz_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_simple_reply_answer_search, R.id.rl_top, R.id.ll_content);
        fetchIntent();
        bindViews();
        setListener();

        // The unit row (ll_one) and the own-unit entry appear only when the unit passed in equals
        // the locally stored one. unit_id comes from the intent and must not be null here.
        if (unit_id.equals(local_unit_id)) {
            ll_one.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.VISIBLE);
            initData();
        } else {
            ll_one.setVisibility(View.GONE);
            ll_two.setVisibility(View.VISIBLE);
        }
        
    }

    private void fetchIntent() {

        tendering_inquiry_id = getIntent().getStringExtra("tendering_inquiry_id");
        unit_id = getIntent().getStringExtra("unit_id");
        // The list from the intent replaces the field's empty list. initData inserts into it, so
        // it must be non-null and accept add when ll_one is shown.
        unitList = (List<GetInquiry.Unit>) getIntent().getSerializableExtra("units");
        unit_name = SpUtils.getInstance(this).getString("unit_name","");
        local_unit_id = SpUtils.getInstance(context).get("unit_id", "");
        dytjjz_time = getIntent().getStringExtra("dytjjz_time");
        dyjz_time = getIntent().getStringExtra("dyjz_time");
        type = getIntent().getStringExtra("type");

    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        tv_submit_start_time = (TextView) findViewById(R.id.tv_submit_start_time);
        tv_submit_end_time = (TextView) findViewById(R.id.tv_submit_end_time);
        tv_publish_start_time = (TextView) findViewById(R.id.tv_publish_start_time);
        tv_publish_end_time = (TextView) findViewById(R.id.tv_publish_end_time);
        rl_property = (RelativeLayout) findViewById(R.id.rl_property);
        tv_property = (TextView) findViewById(R.id.tv_property);
        tv_search = (TextView) findViewById(R.id.tv_search);
        edit_key = (EditText) findViewById(R.id.edit_key);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        rl_property.setOnClickListener(this);
        tv_submit_start_time.setOnClickListener(this);
        tv_submit_end_time.setOnClickListener(this);
        tv_publish_start_time.setOnClickListener(this);
        tv_publish_end_time.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_property://单位
                // Tapping the row toggles the dropdown. "1" is set before the first
                // showPropertyPW, so pwProperty exists whenever it is dismissed here.
                if ("1".equals(property)) {
                    property = "0";
                    pwProperty.dismiss();
                } else {
                    property = "1";
                    rl_property.setBackgroundResource(R.drawable.edit_red_single_line);
                    showPropertyPW();
                }

                break;
            case R.id.tv_submit_start_time://提交时间始
                showMonthTimePicker("1", 1);
                break;
            case R.id.tv_submit_end_time://提交时间止
                showMonthTimePicker("1", 2);
                break;
            case R.id.tv_publish_start_time://发布时间始
                showMonthTimePicker("2", 1);
                break;
            case R.id.tv_publish_end_time://发布时间止
                showMonthTimePicker("2", 2);
                break;
            case R.id.tv_search:
                Intent intent = new Intent(SimpleReplyAnswerSearchActivity.this, SimpleReplyAnswerSearchDataActivity.class);
                // The unit filter is sent only in the own-unit case, where its picker is visible.
                // An unset unit or a blank keyword leaves the extra out entirely rather than
                // sending an empty value.
                if (unit_id.equals(local_unit_id)) {
                    if (!TextUtils.isEmpty(search_unit_id)) {
                        intent.putExtra("search_unit_id", search_unit_id);
                    }
                    if (!TextUtils.isEmpty(edit_key.getText().toString().trim())) {
                        intent.putExtra("content", edit_key.getText().toString().trim());
                    }

                } else {
                    if (!TextUtils.isEmpty(edit_key.getText().toString().trim())) {
                        intent.putExtra("content", edit_key.getText().toString().trim());
                    }
                }
                // These extras are passed on every search, even when null.
                intent.putExtra("tendering_inquiry_id",tendering_inquiry_id);
                intent.putExtra("unit_id",unit_id);
                intent.putExtra("dytjjz_time",dytjjz_time);
                intent.putExtra("dyjz_time",dyjz_time);
                intent.putExtra("type",type);
                startActivity(intent);
                break;
        }
    }

    /**
     * Puts the user's own unit at index 0 so it is listed first in the picker. It runs once per
     * onCreate.
     */
    private void initData() {
        GetInquiry gi = new GetInquiry();
        // Unit is an inner class, so it needs a GetInquiry instance to be created.
        GetInquiry.Unit unit = gi.new Unit();
        unit.unit_id = unit_id;
        unit.name = unit_name;
        unitList.add(0, unit);
    }

    /** 显示发起单位选择 */
    private void showPropertyPW() {
        // A new window and list are built on each opening.
        pwProperty = new PopupWindow();
        ListView lv = new ListView(context);
        lv.setBackgroundResource(R.drawable.listview_background);
        lv.setAdapter(new PropertyAdapter(unitList));
        lv.setVerticalScrollBarEnabled(false); //是否显示垂直滚动条
        // Matches the row's width so the dropdown lines up under it.
        pwProperty.setWidth(rl_property.getWidth());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取分辨率
        int height = dm.heightPixels; // 屏幕高
        // A quarter of the screen height, e.g. 1920 px gives a 480 px list, and longer lists
        // scroll.
        pwProperty.setHeight(height / 4);
        pwProperty.setContentView(lv);
        // A background drawable lets touches outside close the window on older platform versions.
        // Not focusable, so the keyword box keeps input focus.
        pwProperty.setBackgroundDrawable(new BitmapDrawable());
        pwProperty.setFocusable(false);
        pwProperty.setOutsideTouchable(true);

        pwProperty.showAsDropDown(rl_property, 0, 2);
        pwProperty.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (pwProperty.isShowing()) {
                    property = "0";
                }
                // Runs on every close, whether by row tap, outside touch or item pick, so the
                // highlight set on opening is always undone.
                rl_property.setBackgroundResource(R.drawable.edit_single_line);
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds this same list, so the clicked position indexes it directly.
                // The chosen id is what search sends as "search_unit_id".
                tv_property.setText(unitList.get(position).name);
                search_unit_id = unitList.get(position).unit_id;
                property = "0";
                if (pwProperty != null && pwProperty.isShowing()) {
                    pwProperty.dismiss();
                }

            }
        });
    }

    /**
     * Caches the row's text view so a recycled row skips findViewById.
     */
    static class ViewHolder {
        public TextView tv_name;
    }

    /* 自定义listview-adapter,适配器 */
    private class PropertyAdapter extends BaseAdapter {
        /**
         * The constructor replaces this initial list with the caller's list itself, not a copy.
         */
        List<GetInquiry.Unit> units = new ArrayList<>();

        public PropertyAdapter(List<GetInquiry.Unit> units) {
            this.units = units;
        }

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
            // Every row reports id 0, and clicks are handled by position.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            View view;
            if (convertView == null) {
                vh = new ViewHolder();
                view = View.inflate(context, R.layout.item_search, null);
                vh.tv_name = (TextView) view.findViewById(R.id.tv_msg);
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            vh.tv_name.setTextSize(14);
            vh.tv_name.setText(units.get(position).name);
            return view;
        }
    }

    /** 选择时间 */
    private void showMonthTimePicker(final String status, final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View timepickerView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv = (TimePickerView) timepickerView.findViewById(R.id.tpv_base);
        tpv.setPickerType(2);
        TextView tv_cancle = (TextView) timepickerView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) timepickerView.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) timepickerView.findViewById(R.id.tv_clear);
        tv_clear.setVisibility(View.VISIBLE);
        // Each scroll of the picker stores the chosen day right away. Submit only formats the
        // stored value for the label, and cancel leaves the stored value as scrolled.
        tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                if ("1".equals(status)) {
                    if (type == 1) {
                        // The picker text starts with the date in the pattern "yyyy年MM月dd日", which
                        // is 4+1+2+1+2+1 = 11 characters, so substring(0, 11) keeps just that part
                        // and the text must be at least that long. Appending "" turns the numeric
                        // timestamp into the String kept in the field.
                        insert_start = TimeTools.date2TimeStamp(time.substring(0, 11), "yyyy年MM月dd日") + "";
                    } else {
                        insert_end = TimeTools.date2TimeStamp(time.substring(0, 11), "yyyy年MM月dd日") + "";
                    }
                } else {
                    if (type == 1) {
                        auditor_start = TimeTools.date2TimeStamp(time.substring(0, 11), "yyyy年MM月dd日") + "";
                    } else {
                        auditor_end = TimeTools.date2TimeStamp(time.substring(0, 11), "yyyy年MM月dd日") + "";
                    }
                }

            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear empties both the stored value and its label.
                if ("1".equals(status)) {
                    if (type == 1) {
                        insert_start = "";
                        tv_submit_start_time.setText("");
                    } else {
                        insert_end = "";
                        tv_submit_end_time.setText("");
                    }
                } else {
                    if (type == 1) {
                        auditor_start = "";
                        tv_publish_start_time.setText("");
                    } else {
                        auditor_end = "";
                        tv_publish_end_time.setText("");
                    }
                }

                pw_timepicker.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("1".equals(status)) {
                    if (type == 1) {
                        // An empty field means the picker was never scrolled or was cleared, so
                        // submit falls back to today's date, cut to the same 11 characters.
                        if (!TextUtils.isEmpty(insert_start)) {
                            tv_submit_start_time.setText(TimeTools.parseTime(insert_start, TimeTools.ZI_YMD));
                        } else {
                            insert_start = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                            tv_submit_start_time.setText(TimeTools.getCurTime().substring(0, 11));
                        }

                    } else {
                        if (!TextUtils.isEmpty(insert_end)) {
                            tv_submit_end_time.setText(TimeTools.parseTime(insert_end, TimeTools.ZI_YMD));
                        } else {
                            insert_end = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                            tv_submit_end_time.setText(TimeTools.getCurTime().substring(0, 11));
                        }
                    }
                } else {

                    if (type == 1) {
                        if (!TextUtils.isEmpty(auditor_start)) {
                            tv_publish_start_time.setText(TimeTools.parseTime(auditor_start, TimeTools.ZI_YMD));
                        } else {
                            auditor_start = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                            tv_publish_start_time.setText(TimeTools.getCurTime().substring(0, 11));
                        }
                    } else {
                        if (!TextUtils.isEmpty(auditor_end)) {
                            tv_publish_end_time.setText(TimeTools.parseTime(auditor_end, TimeTools.ZI_YMD));
                        } else {
                            auditor_end = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                            tv_publish_end_time.setText(TimeTools.getCurTime().substring(0, 11));
                        }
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

        // Dims the screen to 70% while the picker is open. The dismiss listener restores full
        // opacity on every close path.
        Util.setScreenAlpha(SimpleReplyAnswerSearchActivity.this, 0.7f);
        pw_timepicker.setContentView(timepickerView);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        // Focusable, so the popup takes touches and the back key.
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SimpleReplyAnswerSearchActivity.this, 1.0f);
            }
        });
    }
}
