package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.buildmanagement.BacklogFilingActivity;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy.SafetyEducationActivity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.AqjsjdLWMainActivity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.AqjsjdMainActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-level "待办事项" grid. Each cell is a to-do category with a badge count. It starts from the
 * counts passed in the intent and refreshes them from the server on every resume.
 */
public class CommissionTwoActivity extends BaseActivity {
    private GridView gridView;
    private List<NineInfo> managerList;
    GridViewItemAdapter gridViewItemAdapter;
    private CommissionCountBean.CountBean countBean;
    private String unit_type,project_group_id,system,user_level;
    private String project_personality_ui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_gv);
        // fetchIntent must run before initData, because initData builds managerList from countBean
        // and the preference fields read here.
        fetchIntent();
        bindViews();
        setListener();
        initData();

    }

    private void initData() {
        setBaseTitle("待办事项");
        // Each call rebuilds the list and installs a new adapter. The network callback relies on
        // this to show refreshed counts.
        managerList = Util.scheduleList(context,countBean);
        gridViewItemAdapter = new GridViewItemAdapter();
        gridView.setAdapter(gridViewItemAdapter );
    }


    private void fetchIntent() {
        unit_type = SpUtils.getInstance(this).getString("unit_type", "");
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        project_personality_ui=SpUtils.getInstance(this).getString("project_personality_ui", "");
        user_level = SpUtils.getInstance(this).getString("userlevel", "");
        // The preference key is spelled "sytem", the same key ComprehensiveManageActivity saves. A
        // missing value becomes the string "-1".
        system=SpUtils.getInstance(this).getInt("sytem",-1)+"";
        Intent intent=getIntent();
        countBean= (CommissionCountBean.CountBean) intent.getSerializableExtra("countBean");

    }

    private void bindViews() {
        gridView = (GridView) findViewById(R.id.gv_base_gv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count request is sent only when a project id has been saved. Otherwise the counts
        // from the intent stay on screen.
        if (!TextUtils.isEmpty(project_group_id)) {
            getNumber();
        }
    }

    private void getNumber() {
        String token = SpUtils.getInstance(getApplication()).get("token", null);
        String getCooperationHistoryUrl = ConstantUtils.getBLTaskCount;
        HttpUtils http = new HttpUtils();
        // Cache expiry 0 makes every resume hit the server instead of reusing an earlier response.
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        http.send(HttpRequest.HttpMethod.GET,
                getCooperationHistoryUrl,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        UtilLog.e("tag", s.toString() + e.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(result);
                            // A missing "errcode" or "msg" throws JSONException. That is caught
                            // below, and the grid keeps its current counts.
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            UtilLog.e("tag", result);
                            // errcode is compared as a string. Any other code is logged only and
                            // leaves the grid unchanged.
                            if ("200".equals(errcode)) {
                                CommissionCountBean commissionCountBean = new Gson().fromJson(msg, CommissionCountBean.class);
                                countBean = commissionCountBean.count;
                                initData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void setListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Dispatch is by display name, so these literals must match the names in
                // managerList character for character. Any other name opens
                // CommissionItemActivity.
                switch (managerList.get(position).name) {
                    case "安全教育":
                        Intent intent_aqjy = new Intent(context, SafetyEducationActivity.class);
                        intent_aqjy.putExtra("type", "2");
                        startActivity(intent_aqjy);

                        break;
                    case "安全技术交底":
                        // Level "5" opens the LW variant with comefrom "backlog". Every other
                        // level passes the Chinese label as comefrom.
                        if ("5".equals(user_level)) {
                            startActivity(new Intent(context, AqjsjdLWMainActivity.class).putExtra("comefrom", "backlog"));
                        } else {
                            startActivity(new Intent(context, AqjsjdMainActivity.class).putExtra("comefrom", "待办事项"));
                        }
                        break;
                    case "建材备案":
                        Intent intent_jcba = new Intent(context, BacklogFilingActivity.class);
                        startActivity(intent_jcba);
                        break;
                    default:
                        Intent intent = new Intent(context, CommissionItemActivity.class);
                        // The cast requires NineInfo to be Serializable so it can travel as an
                        // intent extra.
                        intent.putExtra("nineInfo", (Serializable) managerList.get(position));
                        startActivity(intent);
                        break;
                }

            }
        });
    }

    /**
     * 此处写普通的监听事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }

    }

    private class GridViewItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return managerList.size();
        }

        @Override
        public Object getItem(int position) {
            return managerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_commission_two, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            NineInfo nineInfo = managerList.get(position);
            // The badge shows only for a positive count and is capped in text. For example, "7"
            // shows "7", "150" shows "99+", and "0" or empty hides it. count must be a decimal
            // integer string for parseInt.
            if (!TextUtils.isEmpty(nineInfo.count) &&Integer.parseInt(nineInfo.count)>0) {
                holder.tv_count.setVisibility(View.VISIBLE);
                if (Integer.parseInt(nineInfo.count)>99){
                    holder.tv_count.setText("99+");
                }else {
                    holder.tv_count.setText(nineInfo.count);
                }
            } else {
                holder.tv_count.setVisibility(View.GONE);
            }

            holder.tv_name.setText(nineInfo.name);
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;
            public TextView tv_count;
        }
    }
}
