package com.mellania.ejianli.ui.qhj.inspectioncheck;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.PatrolCheckListBean;
import com.mellania.ejianli.bean.qhj.PatrolUnitBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看巡检检查
 */

public class LookInspectionCheckActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.super_recycler_view)
    SuperRecyclerView superRecyclerView;
    private String token;
    private int pageIndex;
    private int pageSize = 20;
    private String project_group_id;
    private boolean isFirst = true;
    private List<PatrolCheckListBean.PatrolBean> patrolList = new ArrayList<>();
    private PatrolCheckListBean patrolCheckListBean;
    private PatrolUnitBean patrolUnitBean;
    private List<PatrolUnitBean.UnitBean> unitList = new ArrayList<>();
    private String unit_id;
    private boolean isShow;
    private PopupWindow pw;
    private String unit_type;
    private PatrolFragmentAdapter patrolFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_look_inspection_check, R.id.rl_top, R.id.super_recycler_view);
        ButterKnife.bind(this);
        fetchIntent();
        setListener();
        getUnits();
        pw = new PopupWindow(context);
    }

    private void getData() {
        token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getPatrols;
        // pageIndex goes up before the request is built, so callers set it to 0 to load page 1.
        // Failures roll it back so the same page is asked for again.
        pageIndex++;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("condition", "0");
        params.addQueryStringParameter("unit_id", unit_id);
        HttpUtils utils = new HttpUtils();
        // Only the very first call shows the full-screen loading state. Later page loads rely on
        // the swipe/more indicators.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("getBqqMainTasks", s);
                // A failed page 1 leaves nothing to show, so it gets the no-network screen. A
                // failed later page keeps the rows already loaded and only shows a toast.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // Roll back the increment so the next refresh or load-more asks for the same page.
                pageIndex--;
                superRecyclerView.setLoadingMore(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        patrolCheckListBean = JsonUtils.ToGson(msg, PatrolCheckListBean.class);
                        // A total of 0 shows the no-data screen and leaves patrolList and the
                        // adapter untouched.
                        if (patrolCheckListBean.totalRecorder > 0) {
                            loadSuccess();
                            // Page 1 replaces the list with the response's list and builds a fresh
                            // adapter. Later pages append to that same list object.
                            if (pageIndex == 1) {
                                patrolList.clear();
                                patrolList = patrolCheckListBean.patrols;
                                patrolFragmentAdapter = new PatrolFragmentAdapter();
                                superRecyclerView.setAdapter(patrolFragmentAdapter);
                                superRecyclerView.setLoadingMore(false);
                            } else {

                                if (patrolCheckListBean.patrols != null) {
                                    patrolList.addAll(patrolCheckListBean.patrols);
                                }
                                patrolFragmentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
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
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        superRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        superRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        superRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        superRecyclerView.setRefreshListener(this);
        superRecyclerView.setOnMoreListener(this);
        // position indexes patrolList directly, so the adapter must render patrolList in order.
        superRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("TAG", "aaaa" + patrolList.size());
                Intent intent = new Intent(context, PatrolDetailCheckActivity.class);
                intent.putExtra("patrol_id", patrolList.get(position).patrol_id);
                intent.putExtra("condition", "0");
                intent.putExtra("status", patrolList.get(position).status);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_title:
                // The title toggle does nothing until units have been loaded.
                if (unitList.size() > 0) {
                    // isShow tracks whether the unit popup is open. This branch only resets the
                    // arrow and the flag.
                    if (isShow) {
                        isShow = false;
                        Drawable drawable = this.getResources().getDrawable(R.drawable.big_event_arrow_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    } else {
                        showPop();
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the popup content on every opening, so it always lists the current unitList.
     */
    private void showPop() {
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        Drawable drawable = this.getResources().getDrawable(R.drawable.big_event_arrow_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        View view = View.inflate(context, R.layout.popupwindow_unit_list, null);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(new UnitAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Drawable drawable = getResources().getDrawable(R.drawable.big_event_arrow_down);
                drawable.setBounds(0, 0, 10, drawable.getMinimumHeight());
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                pw.dismiss();
                isShow = false;
                // Choosing a unit resets paging to 0, so getData fetches page 1 of that unit and
                // replaces the list.
                unit_id = unitList.get(position).unit_id;
                tvTitle.setText(unitList.get(position).name);
                pageIndex = 0;
                getData();
            }
        });
        // These overrides replace the size set above: full display width (e.g. 1080 px wide →
        // 1080) and full height below rlTop.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        pw.setWidth((int) (width * 1.0));
        pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setContentView(view);
        // 设置背景图
        pw.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击其他位置PopupWindow消失
        pw.setFocusable(false);
        // Not focusable but outside-touchable, so touching outside the popup dismisses it.
        pw.setOutsideTouchable(true);
        pw.showAsDropDown(rlTop);
        isShow = true;
    }


    /**
     * Loads the units first. Patrol data is only requested once a unit is chosen, because every
     * page query carries unit_id.
     */
    private void getUnits() {
        token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getPatrolProjectGroupUntis;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("getBqqMainTasks", s);
                loadNonet();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {

                        patrolUnitBean = JsonUtils.ToGson(msg, PatrolUnitBean.class);
                        if (patrolUnitBean.units != null && patrolUnitBean.units.size() > 0) {
                            // unitList now refers to the response's own list, so judgeUnit filters
                            // patrolUnitBean.units in place.
                            unitList = patrolUnitBean.units;
                            // 如果系统类型是3，不用进行判断
                            if (SpUtils.getInstance(context).getInt("sytem", -1) != 3) {
                                judgeUnit();
                            }

                            // Filtering can leave no units. In that case no patrol request is
                            // made.
                            if (!Util.isListNotNull(unitList)) {
                                loadNoData();
                            } else {
                                // units and unitList are the same list, so index 0 is the first
                                // unit that survived filtering.
                                unit_id = patrolUnitBean.units.get(0).unit_id;
                                getData();
                                tvTitle.setText(patrolUnitBean.units.get(0).name);
                                Drawable drawable = getResources().getDrawable(R.drawable.big_event_arrow_down);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                loadSuccess();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断单位的类型是否属于特定的类型
     */
    private void judgeUnit() {
        // Keeps only units of type 1, 2, 3, 4, 7 or 8 and removes the rest in place.
        if (!unitList.isEmpty()) {
            for (int i = 0; i < unitList.size(); i++) {
                if (unitList.get(i).type != 1 && unitList.get(i).type != 7 && unitList.get(i).type != 8 && unitList.get(i).type != 4 && unitList.get(i).type != 2 && unitList.get(i).type != 3) {
                    unitList.remove(i);
                    // Step back after a removal, because the next element shifts into index i. For
                    // example, [5, 6, 1] removes 5, then 6, then keeps 1.
                    --i;
                }
            }
        }
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A reload restarts from the unit request. That request then selects the first unit and
        // loads its data.
        patrolList.clear();
        getUnits();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes getData request page 1, which replaces the list and adapter.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // Load more only while fewer rows are held than the server total. For example, with a
        // total of 45 and pageSize 20, pages 1–3 are fetched, and the check stops at 45.
        superRecyclerView.getMoreProgressView().setVisibility(View.GONE);
        if (patrolList.size() < patrolCheckListBean.totalRecorder) {
            getData();
        }
    }

    static class ViewHolder {
        private TextView tv_name;
    }

    /**
     * 单位列表数据源
     */
    class UnitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return unitList.size();
        }

        @Override
        public Object getItem(int i) {
            return unitList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Reuses the recycled row and its cached holder instead of inflating a new one.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.qhj_unit_item_text, null);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_name.setText(unitList.get(i).name);
            return view;
        }
    }

    class PatrolFragmentAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row root's layout_* attributes are not applied.
            View view = View.inflate(context, R.layout.qhj_item_patrol_check, null);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            PatrolCheckListBean.PatrolBean patrolBean = patrolList.get(position);
            holder.tv_num.setText("巡检编号：" + patrolBean.patrol_number);
            holder.tv_person.setText("责任人：" + patrolBean.create_user_name);
            // The parsed time must be at least 11 characters, or substring throws.
            holder.tv_time.setText("创建时间：" + TimeTools.parseTime(patrolBean.insert_time).substring(0, 11));
            // The BIM icon is shown only when bimInfo is present and bim_model_id is non-empty and
            // not "-1".
            if (patrolList.get(position).bimInfo == null || TextUtils.isEmpty(patrolList.get(position).bim_model_id) || patrolList.get(position).bim_model_id.equals("-1")) {
                holder.iv_bim.setVisibility(View.GONE);
            } else {
                holder.iv_bim.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return patrolList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_num;
        public TextView tv_person;
        public TextView tv_time;
        public ImageView iv_bim;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_person = (TextView) itemView.findViewById(R.id.tv_person);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_bim = (ImageView) itemView.findViewById(R.id.iv_bim);

        }
    }
}
