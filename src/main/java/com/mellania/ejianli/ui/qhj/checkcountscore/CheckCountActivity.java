package com.mellania.ejianli.ui.qhj.checkcountscore;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.CheckCountBean;
import com.mellania.ejianli.bean.qhj.SelectEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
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
 * 巡检计数
 */

public class CheckCountActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    @BindView(R.id.tv_start_time)
    TextView tvStartTime;

    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    @BindView(R.id.tv_search)
    TextView tvSearch;

    @BindView(R.id.super_recycler_view)
    SuperRecyclerView superRecyclerView;

    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.tv_project_name)
    TextView tvProjectName;

    private String project_group_id;
    private String startTime;
    private String endTime;
    private CheckCountAdapter checkCountAdapter;
    /**
     * Replaced, not cleared, by setData(). The adapter and the click listener read this field on
     * every call, so they see the new list.
     */
    private List<SelectEntity> selectEntities = new ArrayList<>();
    private CheckCountBean checkCountBean;
    /**
     * Row kinds stored in selectEntities: one TYPE_TITLE row at position 0, then one TYPE__CONTENT
     * row per result item.
     */
    private static final int TYPE_TITLE = 3;//标题
    private static final int TYPE__CONTENT = 4;//巡检项
    private String projectName;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewLoad(R.layout.activity_check_count, R.id.ll_top, R.id.super_recycler_view);
        ButterKnife.bind(this);

        fetchIntent();

        setListener();

        loadNoData();
        browseRecordAdd("64");
    }

    /**
     * 读取标段信息
     */
    private void fetchIntent() {
        //关联标段
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        // Falls back to an empty title when no group name is stored.
        projectName = SpUtils.getInstance(this).getString("project_group_name", "");
        tvProjectName.setText(projectName);


    }


    private void setListener() {

        rlBack.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        //初始化列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        superRecyclerView.setLayoutManager(layoutManager);
        superRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color
                .bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        superRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));


        superRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new
                RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // Only content rows open the detail screen. A tap on the title row does nothing.
                int type = selectEntities.get(position).getType();
                if (TYPE__CONTENT == type) {
                    CheckCountBean.ResultBean currentItem = (CheckCountBean.ResultBean) selectEntities.get(position).getObject();
                    Intent intent = new Intent(context, CheckTypeTaskActivity.class);
                    intent.putExtra("patrol_type_id", currentItem.patrol_type_id);
                    // startTime and endTime are passed as they stand, so either may be null if
                    // that date was never picked.
                    intent.putExtra("start_time", startTime);
                    intent.putExtra("end_time", endTime);
                    startActivity(intent);

                }
            }


            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        checkCountAdapter = new CheckCountAdapter();
        superRecyclerView.setAdapter(checkCountAdapter);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.tv_start_time: {
                showTimePicker(1);
                break;
            }

            case R.id.tv_end_time: {
                showTimePicker(2);
                break;
            }
            case R.id.tv_search: {
                lookThrough();
                break;
            }


        }
    }

    /**
     * Queries counts per patrol type for the stored project group and the chosen date range.
     */
    private void lookThrough() {
        // The order check runs only when both dates are set. Either may be missing, and the
        // request is still sent. Both values must be digit strings, or Long.parseLong throws.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            long longstart = Long.parseLong(startTime);//开始时间
            long longend = Long.parseLong(endTime);//结束时间
            // Equal start and end pass the check. Only a start later than the end is rejected.
            if (longstart > longend) {
                ToastUtils.shortgmsg(this, "开始时间不能大于结束时间！");
                return;
            }
        }
        String url = ConstantUtils.getPatrolSCountByType;
        String taken = SpUtils.getInstance(getApplicationContext()).get("token", null);
        RequestParams params = new RequestParams();
        // The token is read fresh on each search. It is null when none has been saved.
        params.addHeader("Authorization", taken);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("start_time", startTime);
        Log.e("TAG", startTime + "---" + endTime);
        params.addQueryStringParameter("end_time", endTime);
        HttpUtils httpUtils = new HttpUtils();
        // Shows loading before the request. Each callback path below switches it to a success,
        // no-data or no-net state.
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                loadNoData();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", "" + responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject result = new JSONObject(responseInfo.result);
                    String errcode = result.getString("errcode");
                    String msg = result.getString("msg");
                    // errcode arrives as a string. On "200", msg holds the JSON body to parse;
                    // otherwise msg is shown as the error text.
                    if (errcode.equals("200") == true) {
                        //数据获取成功
                        checkCountBean = JsonUtils.ToGson(msg, CheckCountBean.class);
                        // A null or empty result list shows the no-data state instead of
                        // rebuilding rows.
                        if (checkCountBean.result != null && checkCountBean.result.size() > 0) {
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
        // Builds the row list with the title first, so content rows start at position 1.
        this.selectEntities = new ArrayList<>();

        List<CheckCountBean.ResultBean> result = checkCountBean.result;
        //标题
        SelectEntity selectEntity = new SelectEntity();
        selectEntity.setType(TYPE_TITLE);
        selectEntity.setObject("按类型");

        selectEntities.add(selectEntity);
        for (int i = 0; i < result.size(); i++) {
            SelectEntity item = new SelectEntity();
            item.setObject(result.get(i));
            item.setType(TYPE__CONTENT);
            selectEntities.add(item);
        }


        //通知列表更新数据
        checkCountAdapter.notifyDataSetChanged();
    }

    //弹出时间选择窗口，i为1选开始时间，为2选结束时间
    private void showTimePicker(final int i) {

        //    创建选择时间的窗体
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        //这是PopuWindow的setView
        View selectTime = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) selectTime.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) selectTime.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) selectTime.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) selectTime.findViewById(R.id.tv_clear);


        final String[] pickedTime = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                // getTime fires on every picker change; only submit stores the kept value, so
                // cancel leaves the field as it was. substring(0, 11) keeps the
                // "yyyy年mm月dd日" part, 4+1+2+1+2+1 = 11 characters.
                if (i == 1) {
                    //开始时间取yyyy年mm月dd日 00:00:00
                    pickedTime[0] = TimeTools.createTime(time.substring(0, 11) + " " + "00:00:00");
                } else if (i == 2) {
                    //结束时间取yyyy年mm月dd日 23:59:59
                    pickedTime[0] = TimeTools.createTime(time.substring(0, 11) + " " + "23:59:59");
                }
            }
        });

        //确定获取时间
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (i == 1) {// 开始时间
                    // Null here means the picker was never moved. Submit then falls back to today,
                    // at the start or end of the day.
                    if (pickedTime[0] != null) startTime = pickedTime[0];
                    if (startTime != null) {
                        tvStartTime.setText(TimeTools.parseTime(startTime).substring(0, 11));
                    } else {//默认当前yyyy年mm月dd日 00:00:00
                        startTime = TimeTools.getCurTime().substring(0, 11) + " " + "00:00:00";
                        startTime = TimeTools.createTime(startTime);
                        tvStartTime.setText(TimeTools.parseTime(startTime).substring(0, 11));
                    }
                } else if (i == 2) {
                    //结束时间
                    if (pickedTime[0] != null) endTime = pickedTime[0];
                    if (endTime != null) {
                        tvEndTime.setText(TimeTools.parseTime(endTime).substring(0, 11));
                    } else {//默认当前yyyy年mm月dd日 23:59:59
                        endTime = TimeTools.getCurTime().substring(0, 11) + " " + "23:59:59";
                        endTime = TimeTools.createTime(endTime);
                        tvEndTime.setText(TimeTools.parseTime(endTime).substring(0, 11));
                    }

                }
                pw_timepicker.dismiss();
            }
        });

        //取消时间编辑
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });


        //弹出时背景变暗
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(selectTime);

        // A non-null background is set with focusable and outside-touchable so that a tap outside
        // dismisses the window.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        //点击外边可取消
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(llAll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        //消失时恢复成原来的透明度
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(CheckCountActivity.this, 1f);
            }
        });

    }

    /**
     * Row kinds come from selectEntities. setData() only ever stores TYPE_TITLE and TYPE__CONTENT,
     * the two cases handled below.
     */
    class CheckCountAdapter extends RecyclerView.Adapter {


        @Override
        public int getItemViewType(int position) {
            int type = 0;
            type = selectEntities.get(position).getType();
            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view = null;
            switch (viewType) {
                case TYPE_TITLE:
                    view = LayoutInflater.from(context).inflate(R.layout.item_grade_title, null);
                    holder = new TitleViewHolder(view);
                    break;
                case TYPE__CONTENT:
                    view = LayoutInflater.from(context).inflate(R.layout.item_grade_content, null);
                    holder = new ContentViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Title rows carry a String and content rows carry a ResultBean. The instanceof and
            // null checks guard the casts below.
            Object object = selectEntities.get(position).getObject();
            int itemViewType = getItemViewType(position);

            switch (itemViewType) {
                case TYPE_TITLE:
                    if (holder instanceof TitleViewHolder) {
                        if (object != null) {
                            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                            String text = (String) object;
                            titleViewHolder.tv_title.setText(text);
                        }
                    }
                    break;
                case TYPE__CONTENT:
                    if (holder instanceof ContentViewHolder) {
                        if (object != null) {
                            CheckCountBean.ResultBean item = (CheckCountBean.ResultBean) object;
                            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                            contentViewHolder.tv_content.setText(item.patrol_type_name);
                            contentViewHolder.tv_count.setText(item.count);
                        }
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return selectEntities.size();
        }
    }

    /**
     * Holder for the section header row, e.g. "按类型".
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;

        public TitleViewHolder(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);

        }
    }

    /**
     * Holder for a patrol type row: its name and its count.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_content, tv_count;

        public ContentViewHolder(View itemView) {
            super(itemView);

            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
