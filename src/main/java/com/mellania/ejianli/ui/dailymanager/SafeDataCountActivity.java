package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.SafeDataCountBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 危大工程数量统计
 */
public class SafeDataCountActivity extends BaseActivity {
    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<SafeDataCountBean.DataBean.UnitBean.PgBean> adapter;
    private BaseRecyclerViewAdapter<SafeDataCountBean.DataBean.UnitBean> unitAdapter;
    private SafeDataCountBean.DataBean dataBean;
    private String unit_id;
    private LinearLayout ll_all;
    private View view_top;
    private ImageView iv_back;
    private TextView tv_title;
    private List<SafeDataCountBean.DataBean.UnitBean> unitList;
    private List<SafeDataCountBean.DataBean.UnitBean.PgBean> pgList;
    private LinearLayout.LayoutParams params;
    private int maxWidth;
    private int maxCount;
    private ImageView iv_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three bundle extras decide the screen. With "unitList" it shows a level of units,
        // with "pgList" it shows projects, and with neither it loads the top level from the
        // server.
        setViewLoad(R.layout.activity_safe_data_count, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        initView();
        tv_title.setText("危大工程数量");
        // Drilled-down screens reuse the lists passed by the parent screen, so no request is made.
        // Only the top level calls getData().
        if (Util.isListNotNull(unitList)) {
            tv_title.setText("项目公司危大工程数量");
            initUnitAdapter(unitList);
            iv_bg.setBackgroundResource(R.drawable.safe_data_bg2);
        } else if (Util.isListNotNull(pgList)) {
            initAdapter(pgList);
            tv_title.setText("项目危大工程数量");
            iv_bg.setBackgroundResource(R.drawable.safe_data_bg3);
        } else {
            getData();
        }
    }

    private void fetchIntent() {
        unit_id = getIntent().getStringExtra("unit_id");
        unitList = (List<SafeDataCountBean.DataBean.UnitBean>) getIntent().getSerializableExtra("unitList");
        pgList = (List<SafeDataCountBean.DataBean.UnitBean.PgBean>) getIntent().getSerializableExtra("pgList");
    }

    private void getData() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        loadStart();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUnitOpenNodeNumber, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                UtilLog.e("getPersonInfo", error.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getPersonInfo", responseInfo.result);
                loadSuccess();
                // Parse errors, including a missing errcode or msg, are only printed, so the
                // screen stays in its loaded state with no list.
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        SafeDataCountBean bean = JsonUtils.ToGson(responseInfo.result, SafeDataCountBean.class);
                        dataBean = bean.data;
                        setData();
                    } else {
                        loadNonet();
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        tv_title = (TextView) findViewById(R.id.tv_title);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(
                context, 1));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Longest bar length in pixels: screen width minus 120dp. A row with the largest count
        // gets exactly this width.
        maxWidth = Util.getScreenWidth(this) - Util.dip2px(this, 120);
    }

    private void setData() {
        // unit_layer "1" means units hold projects directly. "2" means units hold sub-units that
        // hold projects. Any other value leaves the list empty and shows no empty state.
        if ("1".equals(dataBean.unit_layer)) {
            if (!Util.isListNotNull(dataBean.units)) {
                loadNoData();
            } else {
                // When there is only one unit with only one project, the unit list is skipped and
                // the project list opens directly.
                if (dataBean.units.size() == 1 && Util.isListNotNull(dataBean.units.get(0).pgs)
                        && dataBean.units.get(0).pgs.size() == 1) {
                    initAdapter(dataBean.units.get(0).pgs);
                    tv_title.setText("项目危大工程数量");
                    iv_bg.setBackgroundResource(R.drawable.safe_data_bg3);
                } else {
                    initUnitAdapter(dataBean.units);
                    tv_title.setText("项目公司危大工程数量");
                    iv_bg.setBackgroundResource(R.drawable.safe_data_bg2);
                }
            }
        } else if ("2".equals(dataBean.unit_layer)) {
            if (Util.isListNotNull(dataBean.units)) {
                // The same shortcut applies one level deeper: one unit, one sub-unit and one
                // project go straight to the project list. Each level is checked for emptiness
                // before it is indexed.
                if (dataBean.units.size() == 1 && Util.isListNotNull(dataBean.units.get(0).units)
                        && dataBean.units.get(0).units.size() == 1 && Util.isListNotNull(dataBean.units.get(0).units.get(0).pgs)
                        && dataBean.units.get(0).units.get(0).pgs.size() == 1) {
                    initAdapter(dataBean.units.get(0).units.get(0).pgs);
                    tv_title.setText("项目危大工程数量");
                    iv_bg.setBackgroundResource(R.drawable.safe_data_bg3);
                } else {
                    initUnitAdapter(dataBean.units);
                    tv_title.setText("区域公司危大工程数量");
                    iv_bg.setBackgroundResource(R.drawable.safe_data_bg1);
                }
            } else {
                loadNoData();
            }
        }
    }

    private void initUnitAdapter(List<SafeDataCountBean.DataBean.UnitBean> unitList) {
        maxCount = getMaxCount(unitList);
        (unitAdapter = new BaseRecyclerViewAdapter<SafeDataCountBean.DataBean.UnitBean>(context, unitList,
                R.layout.item_safe_data) {
            @Override
            public void convert(ViewHolder holder, SafeDataCountBean.DataBean.UnitBean u) {
                holder.setText(R.id.tv_name, u.name);
                holder.setText(R.id.tv_count, u.node_number);
                View view_line = holder.getView(R.id.view_line);
                params = (LinearLayout.LayoutParams) view_line.getLayoutParams();
                // maxCount is 0 when every count is 0, missing or the list is empty. The width is
                // then forced to 0 so the division below never divides by zero.
                if (maxCount > 0) {
                    // The multiplication comes before the division so integer math keeps
                    // precision. For example, count 5, maxCount 20 and maxWidth 600 give 5*600/20
                    // = 150px, where 5/20*600 would give 0.
                    params.width = Util.parseInt(u.node_number) * maxWidth / maxCount;
                } else {
                    params.width = 0;
                }
                view_line.setLayoutParams(params);
            }
        }).setOnItemClickListener(new OnItemClickListener<SafeDataCountBean.DataBean.UnitBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, SafeDataCountBean.DataBean.UnitBean u, int position) {
                // Units with no count do not navigate, because there would be nothing to drill
                // into.
                if (TextUtils.isEmpty(u.node_number) || "0".equals(u.node_number)) {
                    ToastUtils.show("暂无数据");
                } else {
                    Intent intent = new Intent(context, SafeDataCountActivity.class);
                    Bundle bundle = new Bundle();
                    // Sub-units take precedence over projects. If a unit has neither, the click
                    // does nothing.
                    if (Util.isListNotNull(u.units)) {
                        bundle.putSerializable("unitList", (Serializable) u.units);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (Util.isListNotNull(u.pgs)) {
                        bundle.putSerializable("pgList", (Serializable) u.pgs);
                        intent.putExtras(bundle);
                        // unit_id is passed only with a project list. The project screen forwards
                        // it to the node list request.
                        intent.putExtra("unit_id", u.unit_id);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, SafeDataCountBean.DataBean.UnitBean u, int position) {
                return false;
            }
        });
        super_recycler_view.setAdapter(unitAdapter);
    }

    /**
     * Returns the largest parsed node_number, or 0 for an empty list. The first element seeds the
     * maximum, so the result is the true maximum even when every value is below 0.
     */
    private int getMaxCount(List<SafeDataCountBean.DataBean.UnitBean> unitList) {
        int max = 0;
        for (int i = 0; i < unitList.size(); i++) {
            if (i == 0) {
                max = Util.parseInt(unitList.get(i).node_number);
            } else {
                if (max < Util.parseInt(unitList.get(i).node_number)) {
                    max = Util.parseInt(unitList.get(i).node_number);
                }
            }
        }
        return max;
    }

    /**
     * Same rule as getMaxCount, applied to project counts.
     */
    private int getMaxPgCount(List<SafeDataCountBean.DataBean.UnitBean.PgBean> pgList) {
        int max = 0;
        for (int i = 0; i < pgList.size(); i++) {
            if (i == 0) {
                max = Util.parseInt(pgList.get(i).node_number);
            } else {
                if (max < Util.parseInt(pgList.get(i).node_number)) {
                    max = Util.parseInt(pgList.get(i).node_number);
                }
            }
        }
        return max;
    }

    private void initAdapter(List<SafeDataCountBean.DataBean.UnitBean.PgBean> pgList) {
        maxCount = getMaxPgCount(pgList);
        (adapter = new BaseRecyclerViewAdapter<SafeDataCountBean.DataBean.UnitBean.PgBean>(context, pgList,
                R.layout.item_safe_data) {
            @Override
            public void convert(ViewHolder holder, SafeDataCountBean.DataBean.UnitBean.PgBean pg) {
                holder.setText(R.id.tv_name, pg.name);
                holder.setText(R.id.tv_count, pg.node_number);
                View view_line = holder.getView(R.id.view_line);
                params = (LinearLayout.LayoutParams) view_line.getLayoutParams();
                if (maxCount > 0) {
                    params.width = Util.parseInt(pg.node_number) * maxWidth / maxCount;
                } else {
                    params.width = 0;
                }
                view_line.setLayoutParams(params);
            }
        }).setOnItemClickListener(new OnItemClickListener<SafeDataCountBean.DataBean.UnitBean.PgBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, SafeDataCountBean.DataBean.UnitBean.PgBean pg, int position) {
                if (TextUtils.isEmpty(pg.node_number) || "0".equals(pg.node_number)) {
                    ToastUtils.show("暂无数据");
                } else {
                    // Only projects with is_user_project "1" open the node list. Others show a
                    // message instead.
                    if ("1".equals(pg.is_user_project)) {
                        Intent intent = new Intent(context, SafeDataDangerCodeCountActivity.class);
                        intent.putExtra("project_group_id", pg.project_group_id);
                        // This is the unit_id received from the parent screen. It is null on
                        // screens that were not opened with a project list.
                        intent.putExtra("unit_id", unit_id);
                        startActivity(intent);
                    } else {
                        ToastUtils.show("用户未挂接项目");
                    }
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, SafeDataCountBean.DataBean.UnitBean.PgBean pg, int position) {
                return false;
            }
        });
        super_recycler_view.setAdapter(adapter);
    }
}
