package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.TimePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search form for meetings: one meeting type, one scope, an optional title and a date range. These
 * go to SearchMeetResultActivity as extras, and a value left unset is left out rather than sent
 * empty.
 */
public class NewSearchMeetActivity extends com.mellania.ejianli.ui.BaseActivity {

    MyGridView gv_type;
    MyGridView gv_state;
    List<TypeShow> datas = new ArrayList<>();
    List<TypeShow> datas_state = new ArrayList<>();
    private ImageView iv_i_start;
    private ImageView iv_i_organized;
    private ImageView iv_i_involved;
    private TextView tv_start_time;
    private TextView tv_end_time;
    ChildAdapter Adapter_type;
    ChildAdapter Adapter_state;
    private String unit_type;
    private boolean zjz_js_two;
    private boolean noJL;
    private RelativeLayout rl_start_search;
    private String newTime;
    private String start_time;
    private String end_time;
    private EditText et_meet_name;
    private String confirmed;
    private LinearLayout ll_search_meet;
    /**
     * Scope code (ALL_TYPE to I_INVOLVED) sent as extra "query". initData sets it to ALL_TYPE.
     */
    private int query;

    /**
     * Meeting type codes go in extra "type". They share numbers with the scope codes below, but
     * each set lives in its own list, so they never mix.
     */
    private final int SUPERVISION_MEET = 1;
    private final int SYMPOSIUM_MEET = 2;
    private final int PROJECT_MEET = 3;
    private final int DISCUSS_MEET = 4;
    private final int OTHER_MEET = 5;
    private final int ALL_TYPE = 1;
    private final int I_START = 2;
    private final int I_ORGANIZED = 3;
    private final int I_INVOLVED = 4;
    private final int START_TIME = 1;
    private final int END_TIME = 2;
    private final int EXPECT_TIME = 3;
    /**
     * 0 means no type chosen; the extra is only sent when this is non-zero.
     */
    private int type = 0;
    private int meeting_belong = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_search_meet_new);

        setBaseTitle("搜索");
        // Must run before initData, because the list choice there reads unit_type, zjz_js_two,
        // noJL and meeting_belong.
        fetchIntent();
        bindViews();
        bindListener();
        initData();

    }

    /**
     * Array index and type code differ: initAdapter pairs name_0[0] with PROJECT_MEET (3) and
     * name_0[1] with SUPERVISION_MEET (1).
     */
    String[] name_0 = new String[]{"项目例会",
            "监理例会",
            "专题会",
            "讨论会",
            "其他"};
    String[] name_state = new String[]{"全部类型", "我发起的", "我组织的", "我参与的"};

    private void initData() {
        query = ALL_TYPE;
        // Every path ends in initAdapter 1, 2 or 3, which then fills datas through cases 4 to 8.
        if (Util.isCurrentUnitIsZhiJianZhan(this) || Util.isCurrentUnitIsJianShe(this)) {
            if (zjz_js_two) {
                initAdapter(1);
            } else {
                initAdapter(2);
            }
        } else if ("4".equals(unit_type)) {
            if (noJL) {
                initAdapter(3);
            } else {
                initAdapter(2);
            }
        } else {
            initAdapter(2);
        }
        // The first scope entry starts checked, matching query = ALL_TYPE above.
        datas_state.add(new TypeShow(name_state[0],
                true, ALL_TYPE));
        datas_state.add(new TypeShow(name_state[1],
                false, I_START));
        datas_state.add(new TypeShow(name_state[2],
                false, I_ORGANIZED));
        datas_state.add(new TypeShow(name_state[3],
                false, I_INVOLVED));

        //初始化适配器
        Adapter_state = new ChildAdapter(datas_state);
        // Adapter_type was built in initAdapter and wraps the same datas list filled there.
        gv_type.setAdapter(Adapter_type);
        gv_state.setAdapter(Adapter_state);
    }

    // 1-3 pick a meeting type list by meeting_belong, 4-8 fill the list
    private void initAdapter(int i) {
        // Each recursion level reassigns Adapter_type over the same datas list, so the outermost
        // call leaves the one attached. Example: meeting_belong 3 reaching case 6 gives four
        // entries (project, symposium, discussion, other); meeting_belong 1 gives three, without
        // discussion.
        switch (i) {
            case 1:
                // meeting_belong 1 or 3 takes one list; any other value, including the default 0,
                // takes the other.
                if (meeting_belong != 1 && meeting_belong != 3) {
                    initAdapter(5);
                } else {
                    initAdapter(4);
                }
                break;
            case 2:
                if (meeting_belong != 1 && meeting_belong != 3) {
                    if (noJL) {
                        initAdapter(8);
                    } else {
                        initAdapter(7);
                    }
                } else {
                    initAdapter(6);
                }
                break;
            case 3:
                if (meeting_belong != 1 && meeting_belong != 3) {
                    initAdapter(8);
                } else {
                    initAdapter(6);
                }
                break;
            case 4:
                // Every filling case checks its first entry, so the grid starts with exactly one
                // selection.
                datas.add(new TypeShow(name_0[2], true,
                        SYMPOSIUM_MEET));
                if (meeting_belong == 3) {
                    datas.add(new TypeShow(name_0[3], false,
                            DISCUSS_MEET));
                }
                break;
            case 5:
                datas.add(new TypeShow(name_0[1], true,
                        SUPERVISION_MEET));
                datas.add(new TypeShow(name_0[2], false,
                        SYMPOSIUM_MEET));
                break;
            case 6:
                datas.add(new TypeShow(name_0[0], true,
                        PROJECT_MEET));
                datas.add(new TypeShow(name_0[2], false,
                        SYMPOSIUM_MEET));
                if (meeting_belong == 3) {
                    datas.add(new TypeShow(name_0[3], false,
                            DISCUSS_MEET));
                }
                datas.add(new TypeShow(name_0[4], false,
                        OTHER_MEET));
                break;
            case 7:
                datas.add(new TypeShow(name_0[0], true,
                        PROJECT_MEET));
                datas.add(new TypeShow(name_0[1], false,
                        SUPERVISION_MEET));
                datas.add(new TypeShow(name_0[2], false,
                        SYMPOSIUM_MEET));
                datas.add(new TypeShow(name_0[3], false,
                        DISCUSS_MEET));
                datas.add(new TypeShow(name_0[4], false,
                        OTHER_MEET));
                break;
            case 8:
                datas.add(new TypeShow(name_0[0], true,
                        PROJECT_MEET));
                datas.add(new TypeShow(name_0[2], false,
                        SYMPOSIUM_MEET));
                datas.add(new TypeShow(name_0[3], false,
                        DISCUSS_MEET));
                datas.add(new TypeShow(name_0[4], false,
                        OTHER_MEET));
                break;
            default:
                break;
        }
        Adapter_type = new ChildAdapter(datas);
    }

    private void bindListener() {
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        rl_start_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_time:
                showTimePicker(START_TIME);
                break;
            case R.id.tv_end_time:
                showTimePicker(END_TIME);
                break;
            case R.id.rl_start_search:
                // chosePosition is -1 after the user unchecks the selected box. type is then reset
                // to 0 and left out, while query keeps its previous value, so a repeat search after
                // unchecking resends the last scope.
                if (Adapter_type.chosePosition != -1) {
                    type = datas.get(Adapter_type.chosePosition).type;
                } else {
                    type = 0;
                }
                if (Adapter_state.chosePosition != -1) {
                    query = datas_state.get(Adapter_state.chosePosition).type;
                }
                Intent intent = new Intent(context, SearchMeetResultActivity.class);
                intent.putExtra("meeting_belong", meeting_belong);
                if (type != 0) {
                    intent.putExtra("type", type);
                }
                if (query != 0) {
                    intent.putExtra("query", query);
                }
                if (!StringUtil.isNullOrEmpty(et_meet_name.getText().toString())) {
                    intent.putExtra("title", et_meet_name.getText().toString());
                }
                if (!StringUtil.isNullOrEmpty(start_time)) {
                    intent.putExtra("start_time", start_time);
                }
                // The end time travels under the key "confirmed_time", not "end_time".
                if (!StringUtil.isNullOrEmpty(end_time)) {
                    intent.putExtra("confirmed_time", end_time);
                }
                // Forwarded as received; null only when the launching intent had no such extra.
                if (confirmed != null) {
                    intent.putExtra("confirmed", confirmed);
                }
                startActivity(intent);
                break;
        }

    }

    /**
     * Bottom popup with a time wheel; i decides which field (START_TIME or END_TIME) submit
     * writes.
     */
    private void showTimePicker(final int i) {
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View pwView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) pwView.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) pwView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) pwView.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) pwView.findViewById(R.id.tv_clear);

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // newTime is cleared when the popup opens, so a submit without moving the wheel
                // uses the current time.
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (i == START_TIME) {
                    if (newTime != null) {
                        tv_start_time.setText(TimeTools
                                .parseTime(newTime,
                                        TimeTools.ZI_YMD));
                        start_time = newTime;
                    } else {
                        // No time picked in this popup: store now, and show the first 11
                        // characters of getCurTime. That string must be at least 11 long or
                        // substring throws.
                        start_time = TimeTools.createTime(TimeTools
                                .getCurTime());
                        tv_start_time.setText(TimeTools.getCurTime()
                                .substring(0, 11));
                    }
                } else if (i == END_TIME) {
                    if (newTime != null) {
                        tv_end_time.setText(TimeTools.parseTime(newTime,
                                TimeTools.ZI_YMD));
                        end_time = newTime;
                    } else {
                        end_time = TimeTools.createTime(TimeTools
                                .getCurTime());
                        tv_end_time.setText(TimeTools.getCurTime().substring(0,
                                11));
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
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear empties both start and end, whichever field opened the popup.
                if (i == START_TIME || i == END_TIME) {
                    tv_start_time.setText("");
                    tv_end_time.setText("");
                    start_time = null;
                    end_time = null;
                }
                pw_timepicker.dismiss();
            }
        });
        // Restored to 1.0 in the dismiss listener, so every way of closing the popup (submit,
        // cancel, clear, outside touch, back) undims the screen.
        Util.setScreenAlpha(this, 0.7f);// 将屏幕的颜色调暗
        pw_timepicker.setContentView(pwView);
        // On older Android versions, setOutsideTouchable only dismisses on outside taps when a
        // background drawable is set.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_search_meet, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Registered after showAtLocation, yet it still covers every dismissal, since none can run
        // before this method returns on the UI thread.
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(NewSearchMeetActivity.this, 1.0f);
            }
        });
    }

    private void bindViews() {
        gv_type = (MyGridView) findViewById(R.id.gv_type);
        gv_state = (MyGridView) findViewById(R.id.gv_state);
        iv_i_start = (ImageView) findViewById(R.id.iv_i_start);
        iv_i_organized = (ImageView) findViewById(R.id.iv_i_organized);
        iv_i_involved = (ImageView) findViewById(R.id.iv_i_involved);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        et_meet_name = (EditText) findViewById(R.id.et_meet_name);
        rl_start_search = (RelativeLayout) findViewById(R.id.rl_start_search);
        ll_search_meet = (LinearLayout) findViewById(R.id.ll_search_meet);
    }

    private void fetchIntent() {
        // Null when the preference is absent; "4".equals in initData tolerates that.
        unit_type = SpUtils.getInstance(getApplicationContext()).get("unit_type", null);
        confirmed = getIntent().getStringExtra("confirmed");
        zjz_js_two = getIntent().getBooleanExtra("zjz_js_two", false);
        noJL = getIntent().getBooleanExtra("noJL", false);
        meeting_belong = getIntent().getIntExtra("meeting_belong", 0);
    }


    /**
     * 单选选项列表适配器
     */
    class ChildAdapter extends BaseAdapter {
        /**
         * -1 means nothing selected. It is set lazily in getView from the first checked entry
         * drawn, so it stays -1 until the grid has rendered.
         */
        public int chosePosition = -1;
        /**
         * True while getView sets the box state, so the listener still on a recycled CheckBox from
         * an earlier position ignores that programmatic change.
         */
        public boolean setChecked = false;
        public List<TypeShow> datas;

        public ChildAdapter(List<TypeShow> datas2) {
            datas = datas2;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public TypeShow getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View
                        .inflate(context, R.layout.item_search_checked, null);
                holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.cb.setText(getItem(position).name);
            setChecked = true;
            if (chosePosition == -1 && getItem(position).checked) {
                chosePosition = position;
            }
            holder.cb.setChecked(getItem(position).checked);
            setChecked = false;
            // Replaces the recycled view's listener with one bound to this position.
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (setChecked) {
                        return;
                    }
                    if (isChecked) {
                        // Unchecks the previous choice in the data so the redraw shows a single
                        // checked box.
                        if (chosePosition != -1)
                            getItem(chosePosition).checked = false;
                        getItem(position).checked = true;
                        chosePosition = position;
                    } else {
                        // Unchecking the selected box leaves nothing selected.
                        getItem(position).checked = false;
                        chosePosition = -1;
                    }
                    // Redraws every item so each box matches its checked flag.
                    notifyDataSetChanged();
                }
            });
            return convertView;

        }
    }

    static class ViewHolder {
        public CheckBox cb;
    }
    /**
     * One grid option. type holds a meeting type code in datas and a scope code in datas_state.
     */
    class TypeShow {
        public String name;
        public boolean checked = false;
        public int type = 0;

        private TypeShow(String name, boolean checked, int type) {
            this.name = name;
            this.checked = checked;
            this.type = type;
        }
    }
}
