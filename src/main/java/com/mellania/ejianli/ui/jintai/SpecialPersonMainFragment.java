package com.mellania.ejianli.ui.jintai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSpeWorkUsers;
import com.mellania.ejianli.bean.GetSpeWorkUsers.User;
import com.mellania.ejianli.bean.GetUnitsByType;
import com.mellania.ejianli.bean.GetUnitsByType.Unit;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.mellania.ejianli.view.XListView.IXListViewListener;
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

public class SpecialPersonMainFragment extends BaseFragment implements IXListViewListener {
    private TextView tv_name;
    private ImageView iv_arrow;
    private XListView xListView;
    private RelativeLayout rl_project;

    private static final int TO_UNIT = 1;
    private static final int TO_DETAIL = 2;
    private int pageIndex = 1;
    private int pageSize = 20;
    private List<User> users = new ArrayList<User>();
    private String parent_unit_id; // 上级单位id
    private String unit_id;
    private SpecialPersonAdapter specialPersonAdapter;
    private String unit_type;// 当前登录者的单位类型
    private String unit_name;
    private GetSpeWorkUsers getSpeWorkUsers;
    View view;

    // 1代表施工方
    private String condition;

    public SpecialPersonMainFragment() {
    }

    /**
     * condition "1" means the construction side. Every other value takes the alternate branches in
     * initData, getData and onClick. It is kept in the arguments, so a page restored after
     * recreation lists the same workers.
     */
    public SpecialPersonMainFragment(String condition) {
        Bundle bundle = new Bundle();
        bundle.putString("condition", condition);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        condition = getArguments().getString("condition");
        view = createViewLoad(R.layout.fragment_special_person_main, R.id.rl_project, R.id.xlv_base);
        bindViews();
        bindListener();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
        // With condition "1" and a construction-unit login, the first unit under the user's own
        // unit is loaded and can be changed. Other logins see only their own unit, with no chooser
        // and the arrow hidden.
        if ("1".equals(condition)) {// 施工方
            if ("1".equals(unit_type)) {// 当前登录者是施工单位，可以进行筛选,1代表施工单位
                rl_project.setOnClickListener(this);
                parent_unit_id = SpUtils.getInstance(context).getString("unit_id", "");
                getData();
            } else {
                unit_id = SpUtils.getInstance(context).getString("unit_id", "");
                unit_name = SpUtils.getInstance(context).getString("unit_name", "");
                tv_name.setText(unit_name);
                iv_arrow.setVisibility(View.GONE);
                getDatas();
            }
        } else { // 其他
            // For any other condition the unit chooser is always enabled. Construction-unit logins
            // query without a parent unit, and others use their own unit as the parent.
            rl_project.setOnClickListener(this);
            if ("1".equals(unit_type)) {// 当前登录者是施工单位，可以进行筛选,1代表施工单位
                getData();
            } else {// 当前登录者不是施工单位
                parent_unit_id = SpUtils.getInstance(context).getString("unit_id", "");
                getData();
            }
        }

    }

    private void getData() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getMyConstrctionUnits;
        UtilLog.e("tag", url);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The type codes "7" and "8" must match the ones passed to ChooseUnitActivity in onClick,
        // or the default unit and the chooser list will differ.
        if ("1".equals(condition)) {
            params.addQueryStringParameter("type", "7");
        } else {
            params.addQueryStringParameter("type", "8");
        }
        if (!StringUtil.isNullOrEmpty(parent_unit_id)) {
            params.addQueryStringParameter("punitId", parent_unit_id);
        }

        params.addHeader("Authorization", token);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String errmsg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // 成功
                        GetUnitsByType getUnitsByType = JsonUtils.ToGson(errmsg, GetUnitsByType.class);
                        // The first returned unit becomes the default. An empty or missing unit
                        // list shows the no-data view and sends no user query.
                        if (getUnitsByType.units != null && getUnitsByType.units.size() > 0) {
                            unit_id = getUnitsByType.units.get(0).unit_id;
                            tv_name.setText(getUnitsByType.units.get(0).name);
                            pageIndex = 1;
                            // Pull-load is turned back on because an earlier full load may have
                            // switched it off.
                            xListView.setPullLoadEnable(true);
                            getDatas();
                        } else {

                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                loadNonet();
                UtilLog.e("tag", error.toString());

            }
        });

    }

    private void bindViews() {
        xListView = (XListView) view.findViewById(R.id.xlv_base);
        rl_project = (RelativeLayout) view.findViewById(R.id.rl_project);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
    }

    private void bindListener() {
        xListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are shifted by one from indexes in users, so only positions
                // 1..users.size() map to a user; taps outside that range, such as the list's
                // header or footer, are ignored.
                if (position >= 1 && position <= users.size()) {
                    Intent intent = new Intent(context, SpecialPersonDetailActivity.class);
                    intent.putExtra("special_work_user_id", users.get(position - 1).special_work_user_id);
                    startActivityForResult(intent, TO_DETAIL);
                }
            }
        });
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_project:
                Intent intent = new Intent(context, ChooseUnitActivity.class);
                if ("1".equals(condition)) {
                    if (!StringUtil.isNullOrEmpty(parent_unit_id)) {
                        intent.putExtra("parent_unit_id", parent_unit_id);
                    }
                    intent.putExtra("type", "7");
                } else {
                    if (!StringUtil.isNullOrEmpty(parent_unit_id)) {
                        intent.putExtra("parent_unit_id", parent_unit_id);
                    }
                    intent.putExtra("type", "8");
                }
                startActivityForResult(intent, TO_UNIT);
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This expects ChooseUnitActivity to return a non-empty "units" list and uses only its
        // first entry.
        if (resultCode == Activity.RESULT_OK && requestCode == TO_UNIT) {
            List<Unit> units = new ArrayList<Unit>();
            @SuppressWarnings("unchecked")
            List<Unit> _units = (List<Unit>) data.getSerializableExtra("units");
            units = _units;
            unit_id = _units.get(0).unit_id;
            tv_name.setText(_units.get(0).name);
            pageIndex = 1;
            getDatas();
        } else {
            // Any other result, including a return from the detail screen, reloads page 1 for the
            // current unit.
            pageIndex = 1;
            getDatas();
        }

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onLoadMore() {
        if (getSpeWorkUsers != null) {
            // More pages are requested only while the total is above the rows already loaded. With
            // no response yet, loading just stops.
            if (getSpeWorkUsers.totalRecorder > users.size()) {
                // The next page is taken from the server's curPage, not the local pageIndex, so a
                // page is never skipped or repeated when the two differ.
                pageIndex = getSpeWorkUsers.curPage + 1;
                getDatas();
            } else {
                xListView.stopLoadMore();
                xListView.setPullLoadFinish();
            }
        } else {
            xListView.stopLoadMore();
            xListView.setPullLoadFinish();
        }

    }

    private void getDatas() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getSpeWorkUsersOfUnit;
        HttpUtils util = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        // If unit_id is still null, the string concatenation sends the literal text "null".
        params.addQueryStringParameter("unit_id", "" + unit_id);
        UtilLog.e("tag", unit_type + "--" + unit_id);
        // The full-screen loading state is shown only for page 1. Later pages rely on the list
        // footer.
        if (pageIndex == 1) {
            loadStart();
        }

        addXUtilThread(util.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // loadSuccess is called before parsing, so the loadNoData calls below can still
                // override it.
                loadSuccess();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String errmsg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // 成功
                        getSpeWorkUsers = JsonUtils.ToGson(errmsg, GetSpeWorkUsers.class);
                        if (getSpeWorkUsers.users != null && getSpeWorkUsers.users.size() > 0) {
                            // Page 1 replaces the list and attaches a fresh adapter. Later pages
                            // append to it. The adapter reads the outer users field, so
                            // reassigning users needs the adapter re-set as done here.
                            if (pageIndex == 1) {
                                users = getSpeWorkUsers.users;
                                specialPersonAdapter = new SpecialPersonAdapter();
                                xListView.setAdapter(specialPersonAdapter);
                            } else {
                                users.addAll(getSpeWorkUsers.users);
                                specialPersonAdapter.notifyDataSetChanged();
                            }
                            // Paging ends once the loaded count equals the server total. For
                            // example, with a total of 45 and pageSize 20, pages 1, 2 and 3 bring
                            // 20, 40 and 45 rows, and the third page turns pull-load off.
                            if (getSpeWorkUsers.totalRecorder == users.size()) {
                                xListView.setPullLoadFinish();
                            }
                        } else {
                            if (pageIndex == 1) {
                                loadNoData();

                            } else {
                                // On a later page, an empty result keeps the rows already shown
                                // and only displays the server message.
                                ToastUtils.shortgmsg(context, errmsg);
                            }

                        }

                    } else {
                        loadNoData();
                    }
                    // The refresh and load-more indicators are stopped when the body parses and
                    // on a network failure.
                    xListView.stopLoadMore();
                    xListView.stopRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                loadNonet();
                xListView.stopLoadMore();
                xListView.stopRefresh();
                UtilLog.e("tag", error.toString());

            }
        }));

    }

    public void refresh() {
        pageIndex = 1;
        xListView.setPullLoadEnable(true);

        getDatas();
    }

    private class SpecialPersonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder = null;
            // New row views store their ViewHolder as the tag. Recycled views reuse it, skipping
            // the findViewById lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_special_person, null);

                viewHolder.tv_certificatenumber = (TextView) view.findViewById(R.id.tv_certificatenumber);
                viewHolder.iv_warn = (ImageView) view.findViewById(R.id.iv_warn);
                viewHolder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
                viewHolder.tv_titile = (TextView) view.findViewById(R.id.tv_titile);
                viewHolder.tv_certificate_validity_period = (TextView) view.findViewById(R.id.tv_certificate_validity_period);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_certificatenumber.setText("资格证书编号:" + users.get(position).certificate_number);
            // The warning icon is hidden only for "0". Any other value, including null, shows it.
            if("0".equals(users.get(position).is_warning)){//不预警
                viewHolder.iv_warn.setVisibility(View.GONE);
            }else {
                viewHolder.iv_warn.setVisibility(View.VISIBLE);
            }
            viewHolder.tv_user_name.setText(users.get(position).name);
            viewHolder.tv_titile.setText(users.get(position).titile);
            if (!TextUtils.isEmpty(users.get(position).certificate_validity_period)) {
                viewHolder.tv_certificate_validity_period.setText("证书有效期:" + TimeTools.parseTime(users.get(position).certificate_validity_period, TimeTools.ZI_YMD));
            } else {
                // Rows are recycled, so the validity text is cleared explicitly to stop a previous
                // row's date from showing.
                viewHolder.tv_certificate_validity_period.setText("");
            }

            return view;
        }

    }

    static class ViewHolder {
        public TextView tv_certificatenumber;
        public ImageView iv_warn;
        public TextView tv_user_name;
        public TextView tv_titile;
        public TextView tv_certificate_validity_period;


    }
}
