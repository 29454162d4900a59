package com.mellania.ejianli.ui.contract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.HtUnitOfGroupsBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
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
 * 其他公司合同
 */
public class SelectOtherUnitContractActivity extends BaseActivity {

    private ListView lv;
    List<HtUnitOfGroupsBean.MsgBean.UnitListBean> units = new ArrayList<>();
    private DepartmentAdapter departmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_lv);
        ButterKnife.bind(this);
        setBaseTitle("其他公司列表");
        // bindListener looks up lv, and setData later sets its adapter, so bindListener has to run
        // before getData.
        bindListener();
        getData();

    }

    private void getData() {
        loadStart();
        // The token and project group come from saved prefs, and the token is sent as the
        // Authorization header.
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        String getHtUnitsOfContainMe = ConstantUtils.getHtUnitsOfContainMe;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        utils.send(HttpRequest.HttpMethod.GET, getHtUnitsOfContainMe, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "没有数据");
                UtilLog.e("tag", "" + msg.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", "" + responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString also returns numeric JSON values as text, so "200" matches whether
                    // errcode arrives as a number or a string.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        HtUnitOfGroupsBean bean =
                                JsonUtils.ToGson(responseInfo.result, HtUnitOfGroupsBean.class);
                        // addAll appends, so the list holds a single response only because getData
                        // runs once from onCreate.
                        units.addAll(bean.msg.unitList);
                        // This check runs before setData removes the user's own unit. A response
                        // holding only that unit therefore shows an empty list rather than the
                        // no-data state.
                        if (units != null && units.size() > 0) {
                            setData();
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
        });
    }

    private void setData() {
        String unit_id = SpUtils.getInstance(context).get("unit_id", null);
        for (int i = 0; i < units.size(); i++) {
            // The user's own unit (unit_id from prefs) is dropped, and i-- keeps the loop from
            // skipping the element that shifts into slot i. For example, [A, own, B] removes own
            // at i=1, i drops to 0, and the loop increments to 1 and checks B.
            if (unit_id.equals("" + units.get(i).unit_id)) {
                units.remove(i);
                i--;
            }
        }
        departmentAdapter = new DepartmentAdapter();
        lv.setAdapter(departmentAdapter);
    }

    private void bindListener() {
        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, OtherContractsActivity.class);
                intent.putExtra("unit_name", units.get(position).unit_name);
                // The unit id is passed on as a string.
                intent.putExtra("be_viewed_unit_id", "" + units.get(position).unit_id);
                startActivity(intent);
                // The screen is finished so that going back from the contracts list skips this
                // picker.
                finish();
            }
        });
    }

    private class DepartmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return units.size();
        }

        @Override
        public Object getItem(int position) {
            return units.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled: a new view is inflated only when convertView is null, and its
            // holder is kept in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_people_name, null);
                viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                viewHolder.tv_company_name = (TextView) convertView
                        .findViewById(R.id.tv_company_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            HtUnitOfGroupsBean.MsgBean.UnitListBean unitListBean = units.get(position);
            viewHolder.tv_company_name.setText(unitListBean.unit_name);
            // The shared item layout has a select icon that this list does not show, so it is
            // hidden on every bind, including recycled rows.
            viewHolder.iv_select.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            public ImageView iv_select;
            public TextView tv_company_name;
        }
    }
}
