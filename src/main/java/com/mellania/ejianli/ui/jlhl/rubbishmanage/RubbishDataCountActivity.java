package com.mellania.ejianli.ui.jlhl.rubbishmanage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.RubbishCountBean;
import com.mellania.ejianli.bean.RubbishTypeBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 垃圾类型统计
 */
public class RubbishDataCountActivity extends BaseActivity {

    private ImageView iv_back;
    private ImageView iv_condition;
    private SuperRecyclerView super_recycler_view;
    private View view_top;
    private String user_id;
    private TextView tv_search_condition;
    //请求回来的数据
    private List<RubbishCountBean.StatisticBean> statisticBeanList;
    //类型bean
    private List<RubbishTypeBean.TypeBean> typeBeanList;

    private String start_time, end_time;
    private String project_id;

    private List<Integer> typeIds = new ArrayList<>();
    private static final int CONDITION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_rubbish_data_count, R.id.ll_top, R.id.super_recycler_view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);//设置透明
        }

        // fetchIntent must precede initData, which needs typeBeanList. bindViews must precede
        // setListener. getData then sends the typeIds built by initData.
        fetchIntent();
        bindViews();
        setListener();
        initData();
        getData();

    }

    /**
     * Resets typeIds to every type received in the intent, which means no type filter is chosen.
     * Each garbage_type_id must be a numeric string. A null or empty list leaves typeIds empty.
     */
    private void initData() {
        typeIds.clear();

        if (typeBeanList != null && typeBeanList.size() > 0) {
            for (int i = 0; i < typeBeanList.size(); i++) {
                typeIds.add(Integer.parseInt(typeBeanList.get(i).garbage_type_id));
            }
        }

    }

    private void fetchIntent() {
        user_id = SpUtils.getInstance(RubbishDataCountActivity.this).getString("user_id", "");
        Intent intent = getIntent();
        // Null when the extra is absent. initData checks for null before reading it.
        typeBeanList = (List<RubbishTypeBean.TypeBean>) intent.getSerializableExtra("typeBeanList");

    }

    private void bindViews() {
        iv_back = findViewById(R.id.iv_back);
        iv_condition = findViewById(R.id.iv_condition);
        super_recycler_view = findViewById(R.id.super_recycler_view);
        view_top = findViewById(R.id.view_top);
        tv_search_condition = findViewById(R.id.tv_search_condition);

        // Matches the transparent status bar set in onCreate under the same version check. On
        // older versions there is no space to reserve.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);

        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_condition.setOnClickListener(this);

        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_condition:
                Intent intent = new Intent(RubbishDataCountActivity.this, RubbishSearchActivity.class);
                Bundle bundle = new Bundle();
                // Passes the same type list on, so the search screen offers the same choices.
                bundle.putSerializable("typeBeanList", (Serializable) typeBeanList);
                intent.putExtras(bundle);
                startActivityForResult(intent, CONDITION);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed search changes anything. Cancelling keeps the current filters and list.
        if (requestCode == CONDITION && resultCode == RESULT_OK) {
            // Every filter is overwritten, so an extra missing from the result clears that filter.
            start_time = data.getStringExtra("start_time");
            end_time = data.getStringExtra("end_time");
            project_id = data.getStringExtra("project_id");
            String project_name = data.getStringExtra("project_name");
            tv_search_condition.setVisibility(View.VISIBLE);
            // Summary rules: with both dates, "start--end"; with only a start, "start之后"; with
            // only an end, "end之前". The project name follows after "、". With no dates and no
            // project, the label is hidden.
            if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time)) {
                if (!TextUtils.isEmpty(project_name)) {//不为空
                    tv_search_condition.setText(TimeTools.parseTime(start_time, TimeTools.BAR_YMD) + "--" + TimeTools.parseTime(end_time, TimeTools.BAR_YMD) + "、" + project_name);
                } else {
                    tv_search_condition.setText(TimeTools.parseTime(start_time, TimeTools.BAR_YMD) + "--" + TimeTools.parseTime(end_time, TimeTools.BAR_YMD));
                }

            } else if (!TextUtils.isEmpty(start_time) && TextUtils.isEmpty(end_time)) {
                if (!TextUtils.isEmpty(project_name)) {//不为空
                    tv_search_condition.setText(TimeTools.parseTime(start_time, TimeTools.BAR_YMD) + "之后" + "、" + project_name);
                } else {
                    tv_search_condition.setText(TimeTools.parseTime(start_time, TimeTools.BAR_YMD) + "之后");
                }

            } else if (TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time)) {
                if (!TextUtils.isEmpty(project_name)) {//不为空
                    tv_search_condition.setText(TimeTools.parseTime(end_time, TimeTools.BAR_YMD) + "之前" + "、" + project_name);
                } else {
                    tv_search_condition.setText(TimeTools.parseTime(end_time, TimeTools.BAR_YMD) + "之前");
                }

            } else {

                if (!TextUtils.isEmpty(project_name)) {//不为空
                    tv_search_condition.setText(project_name);
                } else {
                    tv_search_condition.setVisibility(View.GONE);
                }
            }

            // A non-empty selection replaces typeIds. No selection falls back to all types
            // received in the intent.
            List<Integer> carTypeIds = data.getIntegerArrayListExtra("ids");
            if (carTypeIds != null && carTypeIds.size() > 0) {//选择了
                typeIds = carTypeIds;
            } else {
                initData();
            }

            // Fetches again with the new filters.
            getData();

        }
    }

    private void getData() {
        loadStart();
        // On the first load project_id, start_time and end_time are still null, so no project or
        // date filter is set.
        addXUtilThread(RubbishModel.getGarbageStatistics(context, typeIds, project_id, start_time, end_time, new OnRequestListener<RubbishCountBean>() {
            @Override
            public void onSuccess(RubbishCountBean bean) {
                if (bean != null) {
                    if (bean.statistics != null && bean.statistics.size() > 0) {
                        loadSuccess();
                        statisticBeanList = bean.statistics;
                        // A new adapter is set on each load because statisticBeanList is replaced,
                        // not updated.
                        super_recycler_view.setAdapter(new RecordAdapter());
                    } else {
                        loadNoData();

                    }
                } else {
                    loadNoData();

                }
            }

            @Override
            public void onTimeOut(String msg) {

            }

            @Override
            public void onError(String msg) {
                loadNonet();
            }
        }));
    }

    class RecordAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rubbish_data_count, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            RubbishCountBean.StatisticBean statisticBean = statisticBeanList.get(position);
            holder.tv_type_name.setText(statisticBean.type_name);
            if (!TextUtils.isEmpty(statisticBean.weight)) {
                // weight is shown as received with a "KG" suffix, e.g. "12.5" becomes "12.5KG". An
                // empty or null weight shows "0KG".
                holder.tv_weight.setText(statisticBean.weight + "KG");
            } else {
                holder.tv_weight.setText("0KG");

            }

        }

        @Override
        public int getItemCount() {
            return statisticBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_type_name;
        public TextView tv_weight;

        public LocalViewHolder(View itemView) {
            super(itemView);

            tv_type_name = itemView.findViewById(R.id.tv_type_name);
            tv_weight = itemView.findViewById(R.id.tv_weight);
        }
    }
}
