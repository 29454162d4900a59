package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.TimePickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick educators, people being educated, units and a start/end date, then opens the
 * result screen with those filters.
 */
public class SafetyEducationSearchActivity extends BaseActivity {

    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private ImageView iv_education;
    private ImageView iv_be_education;
    private MyGridView grid_view_education;
    private MyGridView grid_view_be_education;
    private ImageView iv_company;
    private MyListView list_view;
    private TextView tv_search;
    private TextView tv_end_time;
    private TextView tv_start_time;
    private List<ReturnUser> educateList;
    private List<ReturnUser> beEducateList;
    /**
     * These id lists are what the search screen receives. The ReturnUser and unit lists only drive
     * the on-screen display.
     */
    private ArrayList<String> accept_users = new ArrayList<>();
    private ArrayList<String> education_users = new ArrayList<>();
    private ArrayList<String> unitIds = new ArrayList<>();

    /**
     * startTime and entTime hold day timestamps as strings. An empty string or null means the
     * bound is not set.
     */
    private String selectTime;
    private String startTime;
    private String entTime;
    /**
     * Request codes used to tell the three picker results apart in onActivityResult.
     */
    private static final int TO_UNIT = 1;
    private static final int BE_EDUCATE_PERSON = 2;
    private static final int EDUCATE_PERSON = 3;
    private List<UserOfProject.MsgEntity.UnitsEntity> shareUnits;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_safety_education_search, R.id.rl_top, R.id.scroll_view);
        fetchIntent();
        bindViews();
        setListener();
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_education = (ImageView) findViewById(R.id.iv_education);
        iv_be_education = (ImageView) findViewById(R.id.iv_be_education);
        grid_view_education = (MyGridView) findViewById(R.id.grid_view_education);
        grid_view_be_education = (MyGridView) findViewById(R.id.grid_view_be_education);
        iv_company = (ImageView) findViewById(R.id.iv_company);
        list_view = (MyListView) findViewById(R.id.list_view);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_education.setOnClickListener(this);
        iv_be_education.setOnClickListener(this);
        iv_company.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_be_education:
                Intent intent1 = new Intent(context, ProjectUnitPersonActivity.class);
                // The previous selection is passed back only when there is one, so the picker
                // opens with those people already checked.
                if (Util.isListNotNull(beEducateList)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userNewListChecked", (Serializable) beEducateList);
                    intent1.putExtras(bundle);
                }
                intent1.putExtra("title_name", "选择受教育人");
                intent1.putExtra("single_select", false);
                intent1.putExtra("more_person", true);
                startActivityForResult(intent1, BE_EDUCATE_PERSON);
                break;
            case R.id.iv_company:
                Intent intent = new Intent(context, ProjectUnitActivity.class);
                intent.putExtra("singleSelect", false);
                intent.putExtra("title", "受教育单位");
                if (Util.isListNotNull(unitIds))
                    intent.putStringArrayListExtra("selected", unitIds);
                startActivityForResult(intent, TO_UNIT);
                break;
            case R.id.iv_education:
                Intent intent2 = new Intent(context, ProjectUnitPersonActivity.class);
                if (Util.isListNotNull(educateList)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userNewListChecked", (Serializable) educateList);
                    intent2.putExtras(bundle);
                }
                intent2.putExtra("title_name", "选择教育人");
                intent2.putExtra("single_select", false);
                intent2.putExtra("more_person", true);
                startActivityForResult(intent2, EDUCATE_PERSON);
                break;
            case R.id.tv_end_time:
                showMonthTimePicker("2");
                break;
            case R.id.tv_search:
                Intent intent4 = new Intent(this, SafetyEducationSearchDataActivity.class);
                // Each filter is added only when set. The search screen sees an absent extra, not
                // an empty value, for any filter the user left blank.
                if (!TextUtils.isEmpty(startTime)) intent4.putExtra("start_time", startTime);
                if (!TextUtils.isEmpty(entTime)) intent4.putExtra("end_time", entTime);
                if (Util.isListNotNull(education_users))
                    intent4.putStringArrayListExtra("education_users", education_users);
                if (Util.isListNotNull(accept_users))
                    intent4.putStringArrayListExtra("accept_users", accept_users);
                if (Util.isListNotNull(unitIds))
                    intent4.putStringArrayListExtra("accept_units", unitIds);
                startActivity(intent4);
                break;
            case R.id.tv_start_time:
                showMonthTimePicker("1");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BE_EDUCATE_PERSON && resultCode == RESULT_OK) { // 选择受教育人
            // The list is cleared first so accept_users always mirrors the latest selection and
            // does not build up across repeated picks.
            accept_users.clear();
            beEducateList = (List<ReturnUser>) data.getSerializableExtra("userList");
            for (int i = 0; i < beEducateList.size(); i++) {
                accept_users.add(beEducateList.get(i).user_id);
            }
            MyAdapter myAdapter = new MyAdapter(context, beEducateList);
            grid_view_be_education.setAdapter(myAdapter);
            // The grid sits inside a scroll view, so its height is computed from its children.
            // This only works after the new adapter is set.
            ScrollviewAndListViewUtils.setGridViewHeightBasedOnChildren(grid_view_be_education);
            grid_view_be_education.setVisibility(View.VISIBLE);
        } else if (requestCode == EDUCATE_PERSON && resultCode == RESULT_OK) { // 教育人
            education_users.clear();
            educateList = (List<ReturnUser>) data.getSerializableExtra("userList");
            for (int i = 0; i < educateList.size(); i++) {
                education_users.add(educateList.get(i).user_id);
            }
            MyAdapter myAdapter = new MyAdapter(context, educateList);
            grid_view_education.setAdapter(myAdapter);
            ScrollviewAndListViewUtils.setGridViewHeightBasedOnChildren(grid_view_education);
            grid_view_education.setVisibility(View.VISIBLE);
        } else if (requestCode == TO_UNIT && resultCode == RESULT_OK) {
            // The id list is rebuilt from scratch on every result, which also drops units
            // deselected since the last pick.
            shareUnits = (List<UserOfProject.MsgEntity.UnitsEntity>) data.getSerializableExtra("units");
            unitIds.clear();
            // Unselected units are removed in place, so shareUnits ends up holding only the chosen
            // ones for the list below. The i-- keeps the index on the element that slid into the
            // removed slot; without it, the next unit would be skipped.
            for (int i = 0; i < shareUnits.size(); i++) {
                if (shareUnits.get(i).isSelect()) {
                    unitIds.add(shareUnits.get(i).getUnit_id() + "");
                } else {
                    shareUnits.remove(i);
                    i--;
                }
            }//已选择的单位
            UnitAdapter adapter = new UnitAdapter(context, shareUnits);
            list_view.setAdapter(adapter);
            ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(list_view);
            list_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the names of the selected units in the list under the unit picker.
     */
    class UnitAdapter extends BaseListAdapter<UserOfProject.MsgEntity.UnitsEntity> {
        public UnitAdapter(Context context, List<UserOfProject.MsgEntity.UnitsEntity> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_unit_name, null);
                holder = new ViewHolder();
                holder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            UserOfProject.MsgEntity.UnitsEntity usr = list.get(position);
            holder.tv_unit_name.setText(usr.getName());
            return view;
        }

        class ViewHolder {
            TextView tv_unit_name;
        }
    }

    /**
     * Shows each selected person as an avatar with a name in the grids.
     */
    class MyAdapter extends BaseListAdapter<ReturnUser> {
        public MyAdapter(Context context, List<ReturnUser> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_person_icon, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            ReturnUser usr = list.get(position);
            // The default picture is shown both while loading and when the user's picture cannot
            // be loaded.
            Glide.with(context).load(usr.user_pic == null ? null : Uri.parse(usr.user_pic)).placeholder(R.drawable.default_user_pic).error(R.drawable.default_user_pic).into(holder.civ_user_pic);
            holder.tv_name.setText(usr.user_name);
            // The text size is set on every bind, so recycled views always show it at 12.
            holder.tv_name.setTextSize(12);
            return view;
        }

        class ViewHolder {
            TextView tv_name;
            CircleImageView civ_user_pic;
        }
    }

    private void fetchIntent() {

    }


    /**
     * type "1" edits the start time and any other value edits the end time, which matches how the
     * clear and submit handlers branch.
     */
    private void showMonthTimePicker(final String type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view
                .findViewById(R.id.tpv_base);
        tpv_base.setPickerType(2);

        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tv_clear.setVisibility(View.VISIBLE);
        // Each popup starts with no pick. If the user submits without moving the wheels, the
        // submit handler falls back to today's date instead of reusing an earlier popup's value.
        selectTime = "";
        // 设置监听
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String timeStr) {
                // The pattern yyyy年MM月dd日 is exactly 11 characters (4+1+2+1+2+1), so substring(0,
                // 11) keeps just the date part of the picker string and drops anything after it.
                // The result is the timestamp of that day, kept as a string.
                selectTime = TimeTools
                        .date2TimeStamp(
                                timeStr.substring(0, 11), "yyyy年MM月dd日")
                        + "";
            }
        });

        // Clear resets only the field this popup was opened for, so the other bound stays as it
        // was.
        tv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTime = "";
                if ("1".equals(type)) {
                    startTime = "";
                    tv_start_time.setText("");
                } else {
                    entTime = "";
                    tv_end_time.setText("");
                }
                pw_timepicker.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("1".equals(type)) {
                    if (!TextUtils.isEmpty(selectTime)) {
                        startTime = selectTime;
                        tv_start_time.setText(TimeTools.parseTime(startTime, TimeTools.ZI_YMD));
                    } else {
                        // No pick was made, so today's date is used. It goes through the same
                        // 11-character substring and pattern as a picked date, so both paths store
                        // the same kind of timestamp.
                        startTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                        tv_start_time.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                } else {
                    if (!TextUtils.isEmpty(selectTime)) {
                        entTime = selectTime;
                        tv_end_time.setText(TimeTools.parseTime(entTime, TimeTools.ZI_YMD));
                    } else {
                        entTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                        tv_end_time.setText(TimeTools.getCurTime().substring(0, 11));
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
        // The screen is dimmed while the popup shows. Cancel, submit, clear and an outside touch
        // all end in dismiss(), so the dismiss listener below is the single place the alpha goes
        // back to 1.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // PopupWindow needs a background drawable for the outside-touch and back-key dismissal set
        // below to take effect on older Android versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 添加pw_pop的dismiss监听
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复Activity的背景透明度
                Util.setScreenAlpha(SafetyEducationSearchActivity.this, 1f);
            }
        });
    }
}
