package com.mellania.ejianli.ui.jintai.hiddentrouble;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetjtSafetyDangerTypes;
import com.mellania.ejianli.bean.GetjtSafetyDangers;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐患管理fragment
 *
 */

public class HiddenTroubleFragment extends BaseFragment {


    private View view;
    private LinearLayout ll_type;
    private XListView xlv_hidden_trouble;

    private String status;
    private int internal_control;
    private int pageIndex = 1;
    private int pageSize = 20;
    private GetjtSafetyDangers getjtSafetyDangers;
    private HiddenTroubleAdapter hiddenTroubleAdapter;
    private final int TO_DETAIL = 2; // 2 代表查看详情的requestCode
    private List<GetjtSafetyDangers.Danger> dangers = new ArrayList<>(); // 隐患列表
    private List<String> danger_types = new ArrayList<>(); // 隐患类型

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_hidden_trouble, R.id.ll_type,R.id.xlv_base);
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is also the first load, since initView does not fetch. Every return to the fragment
        // reloads from page 1.
        pageIndex = 1;
        getDatas();
    }

    private void initDatas() {
        xlv_hidden_trouble.setPullRefreshEnable(true);
        xlv_hidden_trouble.setPullLoadEnable(true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TO_DETAIL) {
                // A detail screen that ends with RESULT_OK reloads from page 1, so changed items
                // are shown fresh.
                pageIndex = 1;
                getDatas();
            }
        }
    }

    public void setTypes(final List<GetjtSafetyDangerTypes.TypeInfo> types) {

        if (types != null && types.size() > 0) {
            // There is one tab more than there are types. Child 0 is the "全部" tab and child i
            // stands for types[i - 1], so three types give four tabs.
            for (int i = 0; i < types.size() + 1; i++) {
                View view = View.inflate(context, R.layout.item_hidden_trouble_type_fragment, null);
                final TextView tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
                if (i == 0) {
                    tv_type_name.setText("全部");
                    tv_type_name.setSelected(true);
                } else {
                    tv_type_name.setText(types.get(i - 1).type_name);
                    tv_type_name.setSelected(false);
                }
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every tab before selecting this one. This relies on ll_type
                        // holding exactly these tabs, in this order.
                        for (int j = 0; j < types.size() + 1; j++) {
                            View view = ll_type.getChildAt(j);
                            TextView tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
                            tv_type_name.setSelected(false);
                        }
                        tv_type_name.setSelected(true);
                        // "全部" leaves danger_types empty, so the request carries no type filter.
                        // Any other tab filters by that one type id.
                        danger_types.clear();
                        if (finalI != 0) {
                            danger_types.add(types.get(finalI - 1).safety_danger_type_id);
                        }
                        pageIndex = 1;
                        getDatas();
                    }
                });
                ll_type.addView(view);
            }
        }

    }

    private void bindListener() {
        xlv_hidden_trouble.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports data rows from position 1, so position n shows dangers[n - 1].
                // Position 0 and anything past the last danger are not data rows and are ignored.
                if (position > 0 && position < dangers.size() + 1) {
                    Intent intent = new Intent(context, HiddenTroubleDetailActivity.class);
                    intent.putExtra("safety_danger_id", dangers.get(position - 1).safety_danger_id);
                    startActivityForResult(intent, TO_DETAIL);
                }
            }
        });

        xlv_hidden_trouble.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                getDatas();
            }

            @Override
            public void onLoadMore() {
                // The next page comes from the server's curPage, not from a local counter: curPage
                // 2 of totalPage 5 requests page 3. On the last page only the spinners are
                // stopped.
                if (getjtSafetyDangers != null && getjtSafetyDangers.totalPage > getjtSafetyDangers.curPage) {
                    pageIndex = getjtSafetyDangers.curPage + 1;
                    getDatas();
                } else {
                    xlv_hidden_trouble.stopLoadMore();
                    xlv_hidden_trouble.stopRefresh();
                }
            }
        });
    }

    private void getDatas() {

        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getjtSafetyDangers;

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("status", status + "");
        params.addQueryStringParameter("internal_control", internal_control + "");
        // Sent as a JSON array string, and only when a tab other than "全部" is chosen.
        if (danger_types != null && danger_types.size() > 0) {
            params.addQueryStringParameter("danger_types", "" + JsonUtils.toJSonStr(danger_types));
        }

        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();

                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");

                    if (errcode.equals("200")) {
                        getjtSafetyDangers = JsonUtils.ToGson(msg, GetjtSafetyDangers.class);
                        if (getjtSafetyDangers.dangers != null && getjtSafetyDangers.dangers.size() > 0) {

                            // Page 1 replaces the list, installs a fresh adapter and turns
                            // load-more back on. Later pages append to the list and only notify.
                            if (pageIndex == 1) {
                                dangers = getjtSafetyDangers.dangers;
                                hiddenTroubleAdapter = new HiddenTroubleAdapter();
                                xlv_hidden_trouble.setAdapter(hiddenTroubleAdapter);
                                xlv_hidden_trouble.setPullLoadEnable(true);
                            } else {
                                dangers.addAll(getjtSafetyDangers.dangers);
                                hiddenTroubleAdapter.notifyDataSetChanged();
                            }

                            // Once the rows held equal the server's total, pull-to-load is
                            // switched off. Example: 45 records with pageSize 20 finish after
                            // pages 1, 2 and 3 hold 20 + 20 + 5.
                            if (getjtSafetyDangers.totalRecorder == dangers.size()) {
                                xlv_hidden_trouble.setPullLoadFinish();
                            }

                        } else {
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                if (hiddenTroubleAdapter != null) {
                                    hiddenTroubleAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                    } else {
                        // A non-200 errcode on a later page leaves the loaded rows as they are.
                        if (pageIndex == 1) {
                            if (dangers != null) {
                                dangers.clear();
                            }
                            if (hiddenTroubleAdapter != null) {
                                hiddenTroubleAdapter.notifyDataSetChanged();
                            }
                            loadNoData();
                        }
                    }
                    xlv_hidden_trouble.stopLoadMore();
                    xlv_hidden_trouble.stopRefresh();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only a failed first page shows the no-network state. A failed later page keeps
                // the rows already shown.
                if (pageIndex == 1) {
                    loadNonet();
                }
                xlv_hidden_trouble.stopLoadMore();
                xlv_hidden_trouble.stopRefresh();
            }
        });
    }

    private void bindViews() {
        ll_type = (LinearLayout) view.findViewById(R.id.ll_type);
        xlv_hidden_trouble = (XListView) view.findViewById(R.id.xlv_hidden_trouble);
    }

    /**
     * Arguments must be set before the view is built. internal_control defaults to 0 when absent.
     */
    private void fetchIntent() {
        status = getArguments().getString("status");
        internal_control = getArguments().getInt("internal_control", 0);
    }

    /**
     * Reads the outer dangers field on every call, so it follows whichever list the fragment
     * currently holds.
     */
    private class HiddenTroubleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dangers.size();
        }

        @Override
        public Object getItem(int position) {
            return dangers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder = null;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_hidden_trouble, null);
                viewHolder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                viewHolder.tv_task_type = (TextView) view.findViewById(R.id.tv_task_type);
                viewHolder.tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
                viewHolder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
                viewHolder.tv_task_time = (TextView) view.findViewById(R.id.tv_task_time);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.tv_unit_name.setText(dangers.get(position).originate_unit_name);
            viewHolder.tv_task_type.setText(dangers.get(position).type_name);
            viewHolder.tv_task_name.setText(dangers.get(position).title);
            viewHolder.tv_user_name.setText(dangers.get(position).duty_user_name);
            // Blanks the time when it is absent, so a recycled row does not keep the previous
            // row's date.
            if (dangers.get(position).originate_time != null) {
                viewHolder.tv_task_time.setText("创建时间：" + TimeTools.parseTime(dangers.get(position).originate_time, TimeTools.ZI_YMD));
            } else {
                viewHolder.tv_task_time.setText("");
            }

            return view;
        }

        class ViewHolder {
            public TextView tv_unit_name;
            public TextView tv_task_type;
            public TextView tv_task_name;
            public TextView tv_user_name;
            public TextView tv_task_time;
        }
    }
}
