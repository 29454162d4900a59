package com.mellania.ejianli.ui.dailymanager.quotadesign;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.QuotaDesignTargetBean;
import com.mellania.ejianli.bean.TargetBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EditInputFilter;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：设计指标-维护
 */
public class QuotaDesignTargetUpdateActivity extends BaseActivity {

    private SuperRecyclerView super_recycler_view_type;
    private SuperRecyclerView super_recycler_view_data;
    private TextView tv_submit;
    private TypeAdapter typeAdapter;
    private DataAdapter dataAdapter;
    private static final int NEW_DEVICE = 1;
    private static final int UPDATE_DATA = 2;
    private String user_level;
    private String authority;
    private String project_group_id;
    /**
     * Index in showTargetBeanList of the row to highlight, or -1 for none.
     */
    private int locationPosition;
    private QuotaDesignTargetBean quotaDesignTargetBean;

    /**
     * Flattened copy of the selected tab's levels 2 to 4. The table adapter reads this field
     * directly.
     */
    private List<TargetBean> showTargetBeanList;
    /**
     * Source tree of first-level tabs. This is what is returned to the caller on submit.
     */
    private List<TargetBean> localTargetBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan instead of resize so the edit rows are not squeezed when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setViewTitleAndLoad(R.layout.activity_quota_design_target_update);
        fetchIntent();
        bindViews();
        setListener();
        setBaseTitle("设计指标");
        loadStart();
        // A list passed in by the caller is used instead of loading. Selection is reset so only
        // the first tab is marked and its table is shown.
        if (Util.isListNotNull(localTargetBeanList)) {
            for (int i = 0; i < localTargetBeanList.size(); i++) {
                if (i == 0) {
                    localTargetBeanList.get(i).isSelect = true;
                } else {
                    localTargetBeanList.get(i).isSelect = false;
                }
            }
            setData();
        } else {
            getInitData();
        }
    }

    /**
     * 通过intent获取相关信息
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        authority = getIntent().getStringExtra("authority");
        localTargetBeanList = (List<TargetBean>) getIntent().getSerializableExtra("targetBeanList");
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        super_recycler_view_type = (SuperRecyclerView) findViewById(R.id.super_recycler_view_type);
        super_recycler_view_data = (SuperRecyclerView) findViewById(R.id.super_recycler_view_data);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    /**
     * 获取信息
     */
    private void getInitData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The stored token is sent as the Authorization header. The group id comes from
        // preferences, not from the intent.
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        loadStart();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTargets, params, new
                RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // The server reports success as errcode "200". msg then carries the payload
                    // JSON, not a message text.
                    if (errcode.equals("200")) {
                        quotaDesignTargetBean = JsonUtils.ToGson(msg, QuotaDesignTargetBean.class);
                        // An empty target list shows the no-data state instead of an empty tab
                        // bar.
                        if (Util.isListNotNull(quotaDesignTargetBean.targets)) {
                            quotaDesignTargetBean.targets.get(0).isSelect = true;
                            localTargetBeanList = quotaDesignTargetBean.targets;
                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg + "");
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }));
    }

    /**
     * Installing the tab adapter is what triggers the first table build through the selected tab's
     * binding.
     */
    private void setData() {
        typeAdapter = new TypeAdapter();
        super_recycler_view_type.setAdapter(typeAdapter);
        loadSuccess();
    }

    private void setListener() {
        super_recycler_view_type.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
                .HORIZONTAL, false));
        super_recycler_view_data.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
                .VERTICAL, false));
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // Order matters: a half-filled row on the current tab is reported and highlighted
                // first. Only then is the whole tree checked for at least one price.
                if (checkData() && checkNullData()) {
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    // Returns the whole edited tree under the same key fetchIntent reads, so the
                    // caller can pass it back in to edit again.
                    bundle.putSerializable("targetBeanList", (Serializable) localTargetBeanList);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查是否至少填写了一项单方造价
     *
     * @return 有填写返回true
     */
    private boolean checkNullData() {
        for (int i = 0; i < localTargetBeanList.size(); i++) {
            if (Util.isListNotNull(localTargetBeanList.get(i).targets)) {
                for (int j = 0; j < localTargetBeanList.get(i).targets.size(); j++) {
                    if (Util.isListNotNull(localTargetBeanList.get(i).targets.get(j).targets)) {
                        for (int k = 0; k < localTargetBeanList.get(i).targets.get(j).targets.size(); k++) {
                            if (Util.isListNotNull(localTargetBeanList.get(i).targets.get(j).targets.get(k).targets)) {
                                for (int n = 0; n < localTargetBeanList.get(i).targets.get(j).targets.get(k).targets
                                        .size(); n++) {
                                    if (!TextUtils.isEmpty(localTargetBeanList.get(i).targets.get(j).targets.get(k)
                                            .targets.get(n).quoted_price)) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        com.mellania.utils.ToastUtils.show("请填写数据");
        return false;
    }

    /**
     * 检查指标表格
     */
    private boolean checkData() {
        if (Util.isListNotNull(showTargetBeanList)) {
            for (int i = 0; i < showTargetBeanList.size(); i++) {
                if ("4".equals(showTargetBeanList.get(i).hierarchy)) {
                    if (!TextUtils.isEmpty(showTargetBeanList.get(i).quantity)) {
                        if (TextUtils.isEmpty(showTargetBeanList.get(i).quoted_price)) {
                            com.mellania.utils.ToastUtils.show("请补充单方造价");
                            locationPosition = i;
                            // scrollToPosition alone only brings the row somewhere into view. The
                            // offset call pins it to the top, and notifyItemChanged rebinds it so
                            // the highlight is applied.
                            super_recycler_view_data.getRecyclerView().scrollToPosition(locationPosition);
                            ((LinearLayoutManager) super_recycler_view_data.getRecyclerView().getLayoutManager())
                                    .scrollToPositionWithOffset(locationPosition, 0);
                            dataAdapter.notifyItemChanged(locationPosition);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }


    /**
     * 一级科目
     */
    class LocalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_name;
        TextView tv_type;


        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_type.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the tag set in onBindViewHolder.
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.tv_type:

                    // The tab can't be changed while the current tab has a quantity without a unit
                    // price.
                    if (checkData()) {
                        for (int i = 0; i < localTargetBeanList.size(); i++) {
                            localTargetBeanList.get(i).isSelect = false;
                        }
                        localTargetBeanList.get(position).isSelect = true;
                        typeAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 一级科目
     */
    class TypeAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_target_type, viewGroup, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder viewHolder, int i) {
            TargetBean targetBean = localTargetBeanList.get(i);
            viewHolder.tv_type.setText(targetBean.name);
            if (targetBean.isSelect) {
                viewHolder.tv_type.setSelected(true);
                // The table is built as a side effect of binding the selected tab. Any typeAdapter
                // refresh therefore rebuilds showTargetBeanList and discards expand/collapse
                // state.
                setDataAdapter(i);
            } else {
                viewHolder.tv_type.setSelected(false);
            }
            viewHolder.tv_type.setTag(i);
        }

        @Override
        public int getItemCount() {
            return localTargetBeanList.size();
        }
    }

    private void setDataAdapter(int position) {
        // The list is cleared in place rather than replaced, and the adapter is created only once.
        // Later tabs reuse it through notifyDataSetChanged.
        if (showTargetBeanList != null) {
            showTargetBeanList.clear();
        } else {
            showTargetBeanList = new ArrayList<>();
        }
        if (Util.isListNotNull(localTargetBeanList.get(position).targets)) {
            addData(localTargetBeanList.get(position).targets);
        }
        // -1 means no row is highlighted, so a highlight from the previous tab is not carried
        // over.
        locationPosition = -1;
        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        } else {
            dataAdapter = new DataAdapter();
            super_recycler_view_data.setAdapter(dataAdapter);
        }
    }

    /**
     * Flattens the selected tab depth-first, so each level-2 row is followed by its level-3 and
     * level-4 descendants. The table's expand/collapse logic relies on that order. Each row is a
     * new bean without its children, which is why edits must go back through updateData.
     */
    public void addData(List<TargetBean> list) {
        for (int i = 0; i < list.size(); i++) {
            TargetBean targetBean = new TargetBean();
            targetBean.code = list.get(i).code;
            targetBean.unit = list.get(i).unit;
            targetBean.parent_id = list.get(i).parent_id;
            targetBean.hierarchy = list.get(i).hierarchy;
            targetBean.name = list.get(i).name;
            targetBean.sort = list.get(i).sort;
            targetBean.plan_design_target_item_id = list.get(i).plan_design_target_item_id;
            targetBean.quantity = list.get(i).quantity;
            targetBean.quoted_price = list.get(i).quoted_price;
            // Level-2 rows start expanded and every row starts visible, so the table opens fully
            // unfolded.
            if ("2".equals(list.get(i).hierarchy)) {
                targetBean.isExpand = true;
            } else {
                targetBean.isExpand = false;
            }
            targetBean.isShow = true;
            showTargetBeanList.add(targetBean);
            if (Util.isListNotNull(list.get(i).targets)) {
                addData(list.get(i).targets);
            }
        }
    }

    /**
     * 二级科目
     */
    class TwoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name;
        ImageView iv_expand;
        LinearLayout ll_two_item;
        View view_line;

        public TwoViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_expand = (ImageView) view.findViewById(R.id.iv_expand);
            ll_two_item = (LinearLayout) view.findViewById(R.id.ll_two_item);
            view_line = view.findViewById(R.id.view_line);
            ll_two_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag holds this row's index in showTargetBeanList.
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.ll_two_item:
                    // Level-2 rows never hide themselves. Only their level-3 and level-4 rows
                    // change isShow.
                    if (showTargetBeanList.get(position).isExpand) {
                        showTargetBeanList.get(position).isExpand = false;
                        // The second dash-separated segment of code links a level-2 row to its
                        // level-3 and level-4 rows. For example, a level-2 code "1-2" toggles
                        // "1-2-1" and "1-2-1-3". Every code must have at least two segments. This
                        // only works because the list holds a single tab.
                        String[] code = showTargetBeanList.get(position).code.split("-");
                        for (int i = 0; i < showTargetBeanList.size(); i++) {
                            if ("3".equals(showTargetBeanList.get(i).hierarchy) || "4".equals(showTargetBeanList.get
                                    (i).hierarchy)) {
                                String[] split = showTargetBeanList.get(i).code.split("-");
                                if (code[1].equals(split[1])) {
                                    showTargetBeanList.get(i).isShow = false;
                                }
                            }
                        }
                    } else {
                        showTargetBeanList.get(position).isExpand = true;
                        String[] code = showTargetBeanList.get(position).code.split("-");
                        for (int i = 0; i < showTargetBeanList.size(); i++) {
                            if ("3".equals(showTargetBeanList.get(i).hierarchy) || "4".equals(showTargetBeanList.get
                                    (i).hierarchy)) {
                                String[] split = showTargetBeanList.get(i).code.split("-");
                                if (code[1].equals(split[1])) {
                                    showTargetBeanList.get(i).isShow = true;
                                }
                            }
                        }
                    }
                    dataAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 三级科目
     */
    class ThreeViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        LinearLayout ll_item;

        public ThreeViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        }

        public void setVisibility(boolean isVisible) {
            // A RecyclerView row still takes up space when it is only set to GONE. Shrinking its
            // layout params to 0x0 removes the gap, and WRAP_CONTENT/MATCH_PARENT restore it.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView
                    .getLayoutParams();
            if (isVisible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    /**
     * 四级科目
     */
    class FourViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        EditText et_area;
        TextView tv_area_hint;
        EditText et_price;
        TextView tv_price_hint;
        LinearLayout ll_item;

        public FourViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            et_area = (EditText) view.findViewById(R.id.et_area);
            tv_area_hint = (TextView) view.findViewById(R.id.tv_area_hint);
            et_price = (EditText) view.findViewById(R.id.et_price);
            tv_price_hint = (TextView) view.findViewById(R.id.tv_price_hint);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        }

        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView
                    .getLayoutParams();
            if (isVisible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    /**
     * 表格
     */
    class DataAdapter extends RecyclerView.Adapter {
        /**
         * The holder layout is chosen by view type, which is the row's hierarchy level.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder viewHolder = null;
            if (i == 2) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_target_type_two, viewGroup, false);
                viewHolder = new TwoViewHolder(view);
            } else if (i == 3) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_target_type_three, viewGroup, false);
                viewHolder = new ThreeViewHolder(view);
            } else if (i == 4) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_target_type_four, viewGroup, false);
                viewHolder = new FourViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
            TargetBean targetBean = showTargetBeanList.get(i);
            if ("2".equals(targetBean.hierarchy)) {
                TwoViewHolder twoViewHolder = (TwoViewHolder) viewHolder;
                twoViewHolder.ll_two_item.setTag(i);
                twoViewHolder.tv_name.setText(targetBean.name);
                if (targetBean.isExpand) {
                    twoViewHolder.iv_expand.setBackgroundResource(R.drawable.arrow_red_up);
                    twoViewHolder.view_line.setVisibility(View.VISIBLE);
                } else {
                    twoViewHolder.view_line.setVisibility(View.GONE);
                    twoViewHolder.iv_expand.setBackgroundResource(R.drawable.arrow_red_down);
                }
            } else if ("3".equals(targetBean.hierarchy)) {
                ThreeViewHolder threeViewHolder = (ThreeViewHolder) viewHolder;
                threeViewHolder.setVisibility(targetBean.isShow);
                threeViewHolder.tv_name.setText(targetBean.name);
            } else if ("4".equals(targetBean.hierarchy)) {
                final FourViewHolder fourViewHolder = (FourViewHolder) viewHolder;
                fourViewHolder.setVisibility(targetBean.isShow);
                fourViewHolder.tv_name.setText(targetBean.name);
                // The watchers read the bean from the tag when the text changes rather than
                // capturing it. A recycled holder then writes to whatever row it is currently
                // bound to.
                fourViewHolder.et_area.setTag(targetBean);
                fourViewHolder.et_area.clearFocus();
                fourViewHolder.et_price.setTag(targetBean);
                fourViewHolder.et_price.clearFocus();
                fourViewHolder.et_price.setFilters(new InputFilter[]{new EditInputFilter(6, 2)});
                fourViewHolder.et_area.setFilters(new InputFilter[]{new EditInputFilter(4, 2)});
                fourViewHolder.et_area.setText(targetBean.quantity == null ? "" : targetBean.quantity);
                fourViewHolder.et_price.setText(targetBean.quoted_price == null ? "" : targetBean.quoted_price);
                fourViewHolder.tv_price_hint.setText(targetBean.unit);
                if (locationPosition == i) {
                    fourViewHolder.et_price.setFocusable(true);
                    fourViewHolder.et_price.setFocusableInTouchMode(true);
                    fourViewHolder.et_price.requestFocus();
                    fourViewHolder.et_price.requestFocusFromTouch();
                    fourViewHolder.et_price.setBackgroundResource(R.drawable.bg_red_border);
                    // The red border stays only until the price field loses focus.
                    fourViewHolder.et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            if (!hasFocus) {
                                fourViewHolder.et_price.setBackgroundResource(0);
                            }
                        }
                    });
                } else {
                    fourViewHolder.et_price.setBackgroundResource(0);
                }
                fourViewHolder.et_area.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        TargetBean tag = (TargetBean) fourViewHolder.et_area.getTag();
                        tag.quantity = s.toString();
                        updateData(tag);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                fourViewHolder.et_price.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        TargetBean tag = (TargetBean) fourViewHolder.et_price.getTag();
                        tag.quoted_price = s.toString();
                        updateData(tag);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // The price hint shows the whole unit, and the area hint shows the part after "/".
                // For example, "元/㎡" gives "㎡" for area. A unit without "/" leaves the area hint
                // empty.
                String[] split = targetBean.unit.split("/");
                if (split.length > 1) {
                    fourViewHolder.tv_area_hint.setText(split[1]);
                } else {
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
            // The view type is the hierarchy number itself (2, 3 or 4). A null or empty hierarchy
            // gives 0.
            return StringUtil.isNullOrEmpty(showTargetBeanList.get(position).hierarchy) ? 0 : Integer.parseInt
                    (showTargetBeanList.get(position).hierarchy);
        }
    }

    /**
     * Edits in the table land on flattened copies, so this writes them back into the tree that is
     * returned on submit. It walks exactly four levels (tab, level 2, level 3, level 4) and
     * matches on plan_design_target_item_id, so only level-4 items are ever updated, and only the
     * first match. plan_design_target_item_id must not be null.
     */
    private void updateData(TargetBean target) {
        for (int i = 0; i < localTargetBeanList.size(); i++) {
            if (Util.isListNotNull(localTargetBeanList.get(i).targets)) {
                for (int j = 0; j < localTargetBeanList.get(i).targets.size(); j++) {
                    if (Util.isListNotNull(localTargetBeanList.get(i).targets.get(j).targets)) {
                        for (int k = 0; k < localTargetBeanList.get(i).targets.get(j).targets.size(); k++) {
                            if (Util.isListNotNull(localTargetBeanList.get(i).targets.get(j).targets.get(k).targets)) {
                                for (int n = 0; n < localTargetBeanList.get(i).targets.get(j).targets.get(k).targets
                                        .size(); n++) {
                                    if (target.plan_design_target_item_id.equals(localTargetBeanList.get(i).targets.get
                                            (j).targets.get(k).targets.get(n).plan_design_target_item_id)) {
                                        localTargetBeanList.get(i).targets.get(j).targets.get(k).targets.get(n)
                                                .quoted_price = target.quoted_price;
                                        localTargetBeanList.get(i).targets.get(j).targets.get(k).targets.get(n)
                                                .quantity = target.quantity;
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
