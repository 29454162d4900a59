package com.mellania.ejianli.ui.jlhl.rubbishmanage;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.RubbishTypeBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 垃圾管理搜索框界面
 */
public class RubbishSearchActivity extends BaseActivity{
    /**
     * This is the only request this screen starts, for the project picker, and onActivityResult
     * matches on it.
     */
    private static final int REQUEST_CODE = 1;

    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private ScrollView scroll_view;
    private LinearLayout ll_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_reset;
    private TextView tv_search;
    private TextView tv_project_name;
    private GridView grid_view;
    private View view_top;
    private String start_time;
    private String end_time;
    private String token;

    private List<RubbishTypeBean.TypeBean> typeBeanList =new ArrayList<>();
    private FaultTypeAdapter faultTypeAdapter;
    private String project_id;
    private String project_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_rubbish_search, R.id.rl_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        setType();
    }

    private void fetchIntent() {
        // This replaces the initial empty list with the caller's extra; when the extra is absent
        // the empty list is kept.
        List<RubbishTypeBean.TypeBean> extraList = (List<RubbishTypeBean.TypeBean>) getIntent().getSerializableExtra("typeBeanList");
        if (extraList != null) {
            typeBeanList = extraList;
        }
        token= SpUtils.getInstance(this).getString("token","");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        grid_view = (GridView) findViewById(R.id.grid_view);
        view_top = findViewById(R.id.view_top);

        // view_top is visible exactly on the versions where onCreate makes the status bar
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_project_name.setOnClickListener(this);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cell is recoloured directly and isSelect is flipped, so no
                // notifyDataSetChanged is needed. getView redraws from isSelect when cells are
                // recycled.
                TextView textView = (TextView) view.findViewById(R.id.tv_msg);
                if (typeBeanList.get(position).isSelect) {
                    typeBeanList.get(position).isSelect = false;
                    textView.setTextColor(getResources().getColor(R.color.font_black));
                    textView.setBackgroundResource(R.drawable.btn_gray_border);
                } else {
                    typeBeanList.get(position).isSelect = true;
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.btn_red);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back:   //返回
                finish();
                break;
            case R.id.tv_start_time:
                showMonthTimePicker(1);
                break;
            case R.id.tv_end_time:
                showMonthTimePicker(2);
                break;
            case R.id.tv_reset:
                // Times reset to empty strings, not null. The chosen project is not cleared by
                // reset.
                start_time="";
                end_time="";
                tv_start_time.setText("");
                tv_end_time.setText("");
                for(int i=0;i<typeBeanList.size();i++){
                    typeBeanList.get(i).isSelect=false;
                }
                // faultTypeAdapter stays null when no types were passed in (see setType).
                if (faultTypeAdapter != null) {
                    faultTypeAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_search:
                // The result reuses the incoming intent, so every extra the caller sent, including
                // "typeBeanList", goes back along with the search fields added below.
                Intent data = getIntent();
                data.putExtra("start_time",start_time);
                data.putExtra("end_time",end_time);
                data.putExtra("project_id",project_id);
                data.putExtra("project_name",project_name);
                List<Integer> list=new ArrayList<>();
                for(int i=0;i<typeBeanList.size();i++){
                    if (typeBeanList.get(i).isSelect){
                        // Only selected types are sent, as integers parsed from garbage_type_id;
                        // an id that is not a plain decimal number throws NumberFormatException
                        // here.
                        list.add(Integer.parseInt(typeBeanList.get(i).garbage_type_id));
                    }
                }
                // ArrayList is Serializable; the cast picks the Serializable overload of putExtra.
                data.putExtra("ids", (Serializable) list);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.tv_project_name:
                Intent intent=new Intent(context,ProjectFloorSelectActivity.class);
                intent.putExtra("isExistProject",false);
                startActivityForResult(intent,RubbishSearchActivity.REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled project pick leaves any earlier project_id and project_name in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == RubbishSearchActivity.REQUEST_CODE) {
                project_name = data.getStringExtra("name");
                project_id = data.getStringExtra("id");
                tv_project_name.setText(project_name);
            }
        }
    }

    /**
     * 设置类型
     */
    private void setType() {
        // The grid gets an adapter only when at least one type was passed in; otherwise it stays
        // empty.
        if (typeBeanList != null && typeBeanList.size() > 0) {
            faultTypeAdapter = new FaultTypeAdapter();
            grid_view.setAdapter(faultTypeAdapter);
        }
    }




    /**
     * 弹出日期选择框
     * @param type 1-起始日期 2-截止日期
     */
    private void showMonthTimePicker(final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context,R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(2);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tv_clear.setVisibility(View.VISIBLE);
        final String[] pickedTime = new String[1];

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // The first 11 characters are the date part (four-digit year, 年, two-digit
                // month, 月, two-digit day, 日), so the time of day is dropped before parsing.
                // pickedTime changes while the wheel moves; start_time/end_time and their labels
                // only change on submit.
                pickedTime[0] = TimeTools.date2TimeStamp(time.substring(0, 11), "yyyy年MM月dd日") + "";
            }
        });


        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    // Clearing empties both the stored time and the label, so a later search sends
                    // an empty value for this bound.
                    start_time = "";
                    tv_start_time.setText("");
                } else {
                    end_time = "";
                    tv_end_time.setText("");
                }
                pw_timepicker.dismiss();
            }
        });


        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the wheel was never moved, a blank value falls back to today. A value left
                // from an earlier pick is kept and shown again.
                if (type == 1) {
                    if (pickedTime[0] != null) start_time = pickedTime[0];
                    if (!TextUtils.isEmpty(start_time)) {
                        //已经从日期选择器选择了具体时间
                        tv_start_time.setText(TimeTools.parseTime(start_time, TimeTools.ZI_YMD));
                    } else {
                        //默认起始时间(此刻)
                        start_time = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                        tv_start_time.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                } else {
                    if (pickedTime[0] != null) end_time = pickedTime[0];
                    if (!TextUtils.isEmpty(end_time)) {
                        //已经从日期选择器选择了具体时间
                        tv_end_time.setText(TimeTools.parseTime(end_time, TimeTools.ZI_YMD));
                    } else {
                        //默认结束时间(此刻)
                        end_time = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                        tv_end_time.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                }
                pw_timepicker.dismiss();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_timepicker.dismiss();
            }
        });

        // The screen is dimmed while the picker shows. Every way of closing it (clear, submit,
        // cancel, outside touch) ends in dismiss, and the dismiss listener restores full alpha.
        Util.setScreenAlpha(this,0.7f);
        pw_timepicker.setContentView(view);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // platforms, so this pairs with setOutsideTouchable below.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());

        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(RubbishSearchActivity.this,1.0f);
            }
        });
    }

    static class ViewHolder {
        public TextView tv_name;
    }

    private class FaultTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return typeBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return typeBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; the click handling goes by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_rubbish_type, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_msg);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_name.setTextSize(14);
            viewHolder.tv_name.setText(typeBeanList.get(position).type_name);
            viewHolder.tv_name.setGravity(Gravity.CENTER);
            // Recycled cells keep the previous item's look, so both branches must set text colour
            // and background.
            if (typeBeanList.get(position).isSelect) {
                viewHolder.tv_name.setTextColor(getResources().getColor(R.color.white));
                viewHolder.tv_name.setBackgroundResource(R.drawable.btn_red);
            } else {
                viewHolder.tv_name.setTextColor(getResources().getColor(R.color.font_black));
                viewHolder.tv_name.setBackgroundResource(R.drawable.btn_gray_border);
            }
            return convertView;
        }
    }
}
