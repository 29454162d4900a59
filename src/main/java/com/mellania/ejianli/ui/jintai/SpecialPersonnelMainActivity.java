package com.mellania.ejianli.ui.jintai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSpeWorkUsers;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * 特种作业人员信息
 */
public class SpecialPersonnelMainActivity extends BaseActivity {
    private XListView xlv_special_personnel;
    /**
     * Rows shown by the adapter. A first-page response replaces the whole list; later pages are
     * appended to it.
     */
    private List<GetSpeWorkUsers.User> users = new ArrayList<>();
    private LinearLayout ll_unit;
    private TextView tv_unit;
    private ImageView iv_delete;

    private String unit_name;
    private String local_unit_id;
    private String unit_type;

    /**
     * The 1-based page to request next. It is reset to 1 on pull-to-refresh and on most returns
     * from child screens.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private final int TO_ADD = 1;
    private final int TO_UNIT = 2;
    private final int TO_DETAIL = 3;

    /**
     * Holds the last parsed response, which drives load-more paging. It is null until the first
     * successful load, and then load-more just finishes.
     */
    private GetSpeWorkUsers getSpeWorkUsers;
    private SpecialPersonAdapter specialPersonAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.activity_special_personnel_main);
        fetchIntent();
        bindViews();
        initData();
        bindListener();

        getDatas();

    }

    /**
     * Only an OK result from TO_UNIT skips the reload. Every other return reloads from page 1,
     * including a cancelled add and any return from the detail screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TO_ADD) {
            pageIndex = 1;
            getDatas();
        } else if (resultCode == RESULT_OK && requestCode == TO_UNIT) {

        } else {
            pageIndex = 1;
            getDatas();
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, AddSpecialPersonActivity.class);
        startActivityForResult(intent, TO_ADD);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_delete:

                break;
            default:
                break;
        }
    }

    private void bindListener() {
        iv_delete.setOnClickListener(this);

        xlv_special_personnel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List position 0 is not a user row, so position n maps to users[n - 1]. Positions
                // outside 1..users.size() are ignored.
                if (position >= 1 && position <= users.size()) {
                    Intent intent = new Intent(context, SpecialPersonDetailActivity.class);
                    intent.putExtra("special_work_user_id", users.get(position - 1).special_work_user_id);
                    startActivityForResult(intent, TO_DETAIL);
                }
            }
        });

        xlv_special_personnel.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getDatas();
            }

            @Override
            public void onLoadMore() {
                // Paging follows the last response. With pageSize 20 and totalRecorder 45, pages
                // 1, 2 and 3 load, and page 3 brings users.size() to 45. After that, further pulls
                // only finish the footer.
                if (getSpeWorkUsers != null) {
                    if (getSpeWorkUsers.totalRecorder > users.size()) {
                        //allow to load more
                        pageIndex = getSpeWorkUsers.curPage + 1;
                        getDatas();
                    } else {
                        xlv_special_personnel.stopLoadMore();
                        xlv_special_personnel.setPullLoadFinish();
                    }
                } else {
                    xlv_special_personnel.stopLoadMore();
                    xlv_special_personnel.setPullLoadFinish();
                }
            }
        });
    }

    private void getDatas() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getSpeWorkUsersOfUnit;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        // The unit id comes from preferences. If it is missing, the concatenation sends the text
        // "null".
        params.addQueryStringParameter("unit_id", "" + local_unit_id);

        UtilLog.e("tag", unit_type + "--" + local_unit_id);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        getSpeWorkUsers = JsonUtils.ToGson(msg, GetSpeWorkUsers.class);
                        if (getSpeWorkUsers.users != null && getSpeWorkUsers.users.size() > 0) {

                            // Page 1 swaps in the response list and builds a fresh adapter that
                            // reads the users field, so a refresh drops older pages. Later pages
                            // append to the same list and only notify.
                            if (pageIndex == 1) {
                                users = getSpeWorkUsers.users;
                                specialPersonAdapter = new SpecialPersonAdapter();
                                xlv_special_personnel.setAdapter(specialPersonAdapter);
                            } else {
                                users.addAll(getSpeWorkUsers.users);
                                specialPersonAdapter.notifyDataSetChanged();
                            }

                            // This is an exact equality check, so the footer is marked finished
                            // only when the loaded count matches the total.
                            if (getSpeWorkUsers.totalRecorder == users.size()) {
                                xlv_special_personnel.setPullLoadFinish();
                            }

                        } else {
                            // An empty first page shows the no-data state. An empty later page
                            // only toasts the server msg and keeps the rows already shown.
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        }
                    } else {
                        // Any errcode other than "200" shows the no-data state, even while loading
                        // a later page.
                        loadNoData();
                    }

                    // Runs after any response that parses as JSON, so both pull indicators are
                    // reset whatever the errcode.
                    xlv_special_personnel.stopLoadMore();
                    xlv_special_personnel.stopRefresh();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                xlv_special_personnel.stopLoadMore();
                xlv_special_personnel.stopRefresh();
                UtilLog.e("tag", e.toString());
            }
        });
    }

    private void initData() {
        setBaseTitle("特种作业人员管理");
        xlv_special_personnel.setPullLoadEnable(true);
        xlv_special_personnel.setPullRefreshEnable(true);

        // The add action appears only for unit type "8", or when the current unit is jianli or
        // shigongfang.
        if ("8".equals(unit_type) || Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
            setRight1ResouceId(R.drawable.add_change_task);
        }

        ll_unit.setVisibility(View.VISIBLE);
        tv_unit.setText(unit_name);
    }


    private void bindViews() {
        xlv_special_personnel = (XListView) findViewById(R.id.xlv_special_personnel);
        ll_unit = (LinearLayout) findViewById(R.id.ll_unit);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);

    }

    /**
     * All three values come from stored preferences, not from the intent, and any of them may be
     * null.
     */
    private void fetchIntent() {
        unit_type = SpUtils.getInstance(context).get("unit_type", null);
        unit_name = SpUtils.getInstance(context).get("unit_name", null);
        local_unit_id = SpUtils.getInstance(context).get("unit_id", null);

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
            // Rows are recycled through ViewHolder, so every field must be set on each call.
            // Otherwise a reused row would show the previous user's data.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_special_person, null);
                holder.tv_certificatenumber = (TextView) convertView.findViewById(R.id.tv_certificatenumber);
                holder.iv_warn = (ImageView) convertView.findViewById(R.id.iv_warn);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_titile = (TextView) convertView.findViewById(R.id.tv_titile);
                holder.tv_certificate_validity_period = (TextView) convertView.findViewById(R.id.tv_certificate_validity_period);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_certificatenumber.setText("资格证书编号:" + users.get(position).certificate_number);

            // The warning icon is hidden only when is_warning is exactly "0"; null or any other
            // value shows it.
            if ("0".equals(users.get(position).is_warning)) {
                holder.iv_warn.setVisibility(View.GONE);
            } else {
                holder.iv_warn.setVisibility(View.VISIBLE);
            }

            holder.tv_user_name.setText(users.get(position).name);
            holder.tv_titile.setText(users.get(position).titile);

            // An empty or null period is cleared explicitly, so a recycled row does not keep an
            // old date.
            if (!TextUtils.isEmpty(users.get(position).certificate_validity_period)) {
                holder.tv_certificate_validity_period.setText("证书有效期:" + TimeTools.parseTime(users.get(position).certificate_validity_period, TimeTools.ZI_YMD));
            } else {
                holder.tv_certificate_validity_period.setText("");
            }

            return convertView;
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
