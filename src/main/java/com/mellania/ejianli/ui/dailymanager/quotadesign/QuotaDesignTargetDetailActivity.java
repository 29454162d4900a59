package com.mellania.ejianli.ui.dailymanager.quotadesign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.TargetBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设计指标显示界面
 */

public class QuotaDesignTargetDetailActivity extends BaseActivity {


    private SuperRecyclerView super_recycler_view_type;
    private SuperRecyclerView super_recycler_view_data;
    private TextView tv_submit;
    private TypeAdapter typeAdapter;
    private DataAdapter dataAdapter;
    private List<TargetBean> localTargetBeanList;//本地
    private List<TargetBean> showTargetBeanList;//用于显示
    private List<TargetBean> initTargetBeanList;
    private static final int UPDATE_TARGET = 1;
    private boolean  update;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setViewTitleAndLoad(R.layout.activity_quota_design_target_update);
        fetchIntent();
        bindViews();
        setListener();
        setBaseTitle("设计指标");
        // A missing or empty list shows the no-data state; the "修改" action appears only when the
        // "update" extra is true.
        if(Util.isListNotNull(localTargetBeanList)){
            loadStart();
            setData();
            if(update){
                setRight1Text("修改");
            }

        }else {
            loadNoData();
        }
    }


    /*
       targetBeanList
     */
    private void fetchIntent() {
        // Unchecked cast; null when the extra is absent.
        localTargetBeanList = (List<TargetBean>) getIntent().getSerializableExtra("targetBeanList");
        update = getIntent().getBooleanExtra("update",false);
    }

    private void bindViews() {
        super_recycler_view_type = findViewById(R.id.super_recycler_view_type);
        super_recycler_view_data = findViewById(R.id.super_recycler_view_data);
        tv_submit = findViewById(R.id.tv_submit);
        // Hidden because this screen only displays data.
        tv_submit.setVisibility(View.GONE);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(this, QuotaDesignTargetUpdateActivity.class);
        Bundle bundle = new Bundle();
        // Passes the full, unpruned list, so the editor also sees items without a quoted price.
        bundle.putSerializable("targetBeanList", (Serializable) localTargetBeanList);
        intent.putExtras(bundle);
        startActivityForResult(intent, UPDATE_TARGET);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_TARGET && resultCode == RESULT_OK) {
            // Expects the editor to return the list under the same key. Setting the result here
            // hands the edited list back to the caller even when the user just presses back.
            localTargetBeanList = (List<TargetBean>) data.getSerializableExtra("targetBeanList");
            setData();
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("targetBeanList", (Serializable) localTargetBeanList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Deep-copies four levels so pruning in showData never changes localTargetBeanList. Every node
     * down to level 3 must have a non-null targets list.
     */
    private void setData() {
        initTargetBeanList = new ArrayList<>();
        for (int i = 0; i < localTargetBeanList.size(); i++) {
            TargetBean targetBean1 = getBean(localTargetBeanList.get(i));
            targetBean1.targets = new ArrayList<>();
            for (int j = 0; j < localTargetBeanList.get(i).targets.size(); j++) {
                TargetBean targetBean2 = getBean(localTargetBeanList.get(i).targets.get(j));
                targetBean2.targets = new ArrayList<>();
                for (int k = 0; k < localTargetBeanList.get(i).targets.get(j).targets.size(); k++) {
                    TargetBean targetBean3 = getBean(localTargetBeanList.get(i).targets.get(j).targets.get(k));
                    targetBean3.targets = new ArrayList<>();
                    for (int l = 0; l < localTargetBeanList.get(i).targets.get(j).targets.get(k).targets.size(); l++) {
                        TargetBean targetBean4 = getBean(localTargetBeanList.get(i).targets.get(j).targets.get(k).targets.get(l));
                        targetBean3.targets.add(targetBean4);
                    }

                    targetBean2.targets.add(targetBean3);
                }
                targetBean1.targets.add(targetBean2);
            }
            initTargetBeanList.add(targetBean1);
        }
        // Pruning runs before selection, so the first remaining tab is selected on every rebuild,
        // including after an edit.
        showData();
        for (int i = 0; i < initTargetBeanList.size(); i++) {
            if (i == 0) {
                initTargetBeanList.get(i).isSelect = true;
            } else {
                initTargetBeanList.get(i).isSelect = false;
            }
        }
        // The type adapter is created once; later calls only refresh it.
        if (typeAdapter != null) {
            typeAdapter.notifyDataSetChanged();
        } else {
            typeAdapter = new TypeAdapter();
            super_recycler_view_type.setAdapter(typeAdapter);
        }
        loadSuccess();
    }

    /**
     * Copies scalar fields only; targets is not copied, so callers assign a fresh list.
     */
    public TargetBean getBean(TargetBean bean) {
        TargetBean targetBean = new TargetBean();
        targetBean.quoted_price = bean.quoted_price;
        targetBean.unit = bean.unit;
        targetBean.code = bean.code;
        targetBean.parent_id = bean.parent_id;
        targetBean.hierarchy = bean.hierarchy;
        targetBean.name = bean.name;
        targetBean.sort = bean.sort;
        targetBean.quantity = bean.quantity;
        targetBean.plan_design_target_item_id = bean.plan_design_target_item_id;
        targetBean.isSelect = bean.isSelect;
        targetBean.isExpand = bean.isExpand;
        targetBean.isShow = bean.isShow;
        return targetBean;
    }

    /**
     * 删除没有合价的那一项  删除上一层为空的那一层
     */
    private void showData() {//删除没有合价的那一项  删除上一层为空的那一层
        for (int i = 0; i < initTargetBeanList.size(); i++) {
            for (int j = 0; j < initTargetBeanList.get(i).targets.size(); j++) {
                for (int k = 0; k < initTargetBeanList.get(i).targets.get(j).targets.size(); k++) {
                    for (int l = 0; l < initTargetBeanList.get(i).targets.get(j).targets.get(k).targets.size(); l++) {
                        if (TextUtils.isEmpty(initTargetBeanList.get(i).targets.get(j).targets.get(k).targets.get(l).quoted_price)) {
                            initTargetBeanList.get(i).targets.get(j).targets.get(k).targets.remove(l);
                            l--;
                        }
                    }
                    if (!Util.isListNotNull(initTargetBeanList.get(i).targets.get(j).targets.get(k).targets)) {
                        initTargetBeanList.get(i).targets.get(j).targets.remove(k);
                        k--;
                    }
                }
                if (!Util.isListNotNull(initTargetBeanList.get(i).targets.get(j).targets)) {
                    initTargetBeanList.get(i).targets.remove(j);
                    j--;
                }
            }
            if (!Util.isListNotNull(initTargetBeanList.get(i).targets)) {
                initTargetBeanList.remove(i);
                i--;
            }
        }
    }

    private void setListener() {
        super_recycler_view_type.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        super_recycler_view_data.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }



    class TypeAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_target_type, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            TargetBean targetBean = initTargetBeanList.get(position);
            holder.tv_type.setText(targetBean.name);
            if (targetBean.isSelect) {
                holder.tv_type.setSelected(true);
                // Binding the selected tab rebuilds the data list, so the data list follows
                // whichever tab is selected each time typeAdapter is notified.
                setDataAdapter(position);
            } else {
                holder.tv_type.setSelected(false);
            }
            // The position tag is read back by LocalViewHolder.onClick.
            holder.tv_type.setTag(position);
        }

        @Override
        public int getItemCount() {
            return initTargetBeanList.size();
        }
    }

    /**
     * The same list instance is reused because DataAdapter reads showTargetBeanList directly.
     */
    private void setDataAdapter(int position) {
        if (showTargetBeanList != null) {
            showTargetBeanList.clear();
        } else {
            showTargetBeanList = new ArrayList<>();
        }
        if (Util.isListNotNull(initTargetBeanList.get(position).targets)) {
            addData(initTargetBeanList.get(position).targets);
        }

        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        } else {
            dataAdapter = new DataAdapter();
            super_recycler_view_data.setAdapter(dataAdapter);
        }
    }

    class DataAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == 2) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_target_type_two, parent, false);
                viewHolder = new TwoViewHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_target_type_three, parent, false);
                viewHolder = new ThreeViewHolder(view);
            } else if (viewType == 4) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_target_type_four_detail, parent, false);
                viewHolder = new FourViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TargetBean targetBean = showTargetBeanList.get(position);
            if ("2".equals(targetBean.hierarchy)) {
                TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
                twoViewHolder.ll_two_item.setTag(position);
                twoViewHolder.tv_name.setText(targetBean.name);
                if (targetBean.isExpand) {
                    twoViewHolder.iv_expand.setBackgroundResource(R.drawable.arrow_red_up);
                    twoViewHolder.view_line.setVisibility(View.VISIBLE);
                } else {
                    twoViewHolder.view_line.setVisibility(View.GONE);
                    twoViewHolder.iv_expand.setBackgroundResource(R.drawable.arrow_red_down);
                }
            } else if ("3".equals(targetBean.hierarchy)) {
                ThreeViewHolder threeViewHolder = (ThreeViewHolder) holder;
                threeViewHolder.setVisibility(targetBean.isShow);
                threeViewHolder.tv_name.setText(targetBean.name);
            } else if ("4".equals(targetBean.hierarchy)) {
                FourViewHolder fourViewHolder = (FourViewHolder) holder;
                fourViewHolder.setVisibility(targetBean.isShow);
                fourViewHolder.tv_name.setText(targetBean.name);
                fourViewHolder.tv_area.setText(StringUtil.isNullOrEmpty(targetBean.quantity) ? "" : targetBean.quantity);
                fourViewHolder.tv_price.setText(StringUtil.isNullOrEmpty(targetBean.quoted_price) ? "" : targetBean.quoted_price );
                fourViewHolder.tv_price_hint.setText(targetBean.unit);
                // The area hint is the part after "/". For example, "元/m2" gives "m2", and a unit
                // without "/" gives an empty hint.
                String[] split = targetBean.unit.split("/");
                if (split.length > 1) {
                    fourViewHolder.tv_area_hint.setText(split[1]);
                }else {
                    fourViewHolder.tv_area_hint.setText("");
                }
            }
        }

        @Override
        public int getItemCount() {
            return showTargetBeanList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the hierarchy number, so hierarchy must be numeric;
            // Integer.parseInt throws otherwise.
            return StringUtil.isNullOrEmpty(showTargetBeanList.get(position).hierarchy) ? 0 : Integer.parseInt(showTargetBeanList.get(position).hierarchy);
        }
    }

    class FourViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_area;
        TextView tv_area_hint;
        TextView tv_price;
        TextView tv_price_hint;
        LinearLayout ll_item;

        public FourViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_area = itemView.findViewById(R.id.tv_area);
            tv_area_hint = itemView.findViewById(R.id.tv_area_hint);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_price_hint = itemView.findViewById(R.id.tv_price_hint);
            ll_item = itemView.findViewById(R.id.ll_item);
        }

        /**
         * GONE alone would still leave the row's space in the list, so size is forced to 0. Size
         * is restored when shown because holders are recycled between hidden and visible rows.
         */
        public void setVisibility(boolean b) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (b) {
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }
    }

    class ThreeViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        LinearLayout ll_item;

        public ThreeViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            ll_item = itemView.findViewById(R.id.ll_item);
        }

        public void setVisibility(boolean b) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (b) {
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }
    }

    class TwoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name;
        ImageView iv_expand;
        LinearLayout ll_two_item;
        View view_line;

        public TwoViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_expand = itemView.findViewById(R.id.iv_expand);
            ll_two_item = itemView.findViewById(R.id.ll_two_item);
            view_line = itemView.findViewById(R.id.view_line);
            ll_two_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Rows belong to a level-2 header when the second "-" segment of their code matches.
            // For example, header "1-3" toggles every level-3/4 row whose code splits to [.., "3",
            // ..]. Codes must have at least two segments.
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.ll_two_item: {
                    if (showTargetBeanList.get(position).isExpand) {
                        showTargetBeanList.get(position).isExpand = false;
                        String[] split = showTargetBeanList.get(position).code.split("-");
                        for (int i = 0; i < showTargetBeanList.size(); i++) {
                            if ("3".equals(showTargetBeanList.get(i).hierarchy) || "4".equals(showTargetBeanList.get(i).hierarchy)) {
                                String[] split1 = showTargetBeanList.get(i).code.split("-");
                                if (split[1].equals(split1[1])) {
                                    showTargetBeanList.get(i).isShow = false;
                                }
                            }
                        }

                    } else {
                        showTargetBeanList.get(position).isExpand = true;
                        String[] split = showTargetBeanList.get(position).code.split("-");
                        for (int i = 0; i < showTargetBeanList.size(); i++) {
                            if ("3".equals(showTargetBeanList.get(i).hierarchy) || "4".equals(showTargetBeanList.get(i).hierarchy)) {
                                String[] split1 = showTargetBeanList.get(i).code.split("-");
                                if (split[1].equals(split1[1])) {
                                    showTargetBeanList.get(i).isShow = true;
                                }
                            }
                        }
                    }
                    // isShow is only applied during binding, so a full rebind is needed.
                    dataAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    class LocalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name;
        TextView tv_type;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_type.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clears every selection, then selects the tapped tab; the refresh rebinds it and
            // rebuilds the data list.
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.tv_type: {
                    for (int i = 0; i < initTargetBeanList.size(); i++) {
                        initTargetBeanList.get(i).isSelect = false;
                    }
                    initTargetBeanList.get(position).isSelect = true;
                    typeAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }


    /**
     * Flattens the tree depth-first, parent before children, so rows sit under their header.
     * Copies start with level 2 expanded and every row shown, so the expand state resets whenever
     * the tab changes.
     */
    public void addData(List<TargetBean> targetBeans) {
        for (int i = 0; i < targetBeans.size(); i++) {
            TargetBean targetBean = new TargetBean();
            targetBean.code = targetBeans.get(i).code;
            targetBean.unit = targetBeans.get(i).unit;
            targetBean.parent_id = targetBeans.get(i).parent_id;
            targetBean.hierarchy = targetBeans.get(i).hierarchy;
            targetBean.name = targetBeans.get(i).name;
            targetBean.sort = targetBeans.get(i).sort;
            targetBean.plan_design_target_item_id = targetBeans.get(i).plan_design_target_item_id;
            targetBean.quantity = targetBeans.get(i).quantity;
            targetBean.quoted_price = targetBeans.get(i).quoted_price;
            if ("2".equals(targetBeans.get(i).hierarchy)) {
                targetBean.isExpand = true;
            } else {
                targetBean.isExpand = false;
            }
            targetBean.isShow = true;
            showTargetBeanList.add(targetBean);
            if (Util.isListNotNull(targetBeans.get(i).targets)) {
                addData(targetBeans.get(i).targets);
            }
        }
    }


}
