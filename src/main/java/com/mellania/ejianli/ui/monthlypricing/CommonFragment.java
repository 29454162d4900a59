package com.mellania.ejianli.ui.monthlypricing;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.MonthGroupManagementListInfo;
import com.mellania.ejianli.bean.MonthManagerInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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
 * Lists the monthly pricing auths for one project group and type. A tapped row opens its detail
 * only after the group manager has been loaded.
 */
public class CommonFragment extends BaseFragment {
    private List<MonthGroupManagementListInfo.MonthlyAuthsBean> auths = new ArrayList<>();
    private ListView lv_urgent_list;
    private GroupmanaAdapter groupmanaAdapter;
    private View view;
    private String manager_user_id;
    private MonthManagerInfo monthManagerInfo = new MonthManagerInfo();
    private String token;
    private String project_group_id;
    private String type;
    private String manager_name;

    public CommonFragment(String project_group_id, String type) {
        this.project_group_id = project_group_id;
        this.type = type;
    }

    /**
     * Order matters. The token is read before either request, and the list and adapter exist
     * before any response can fill them. The auth list itself is loaded in onResume, not here.
     */
    @Override
    public View initView() {
        fetchIntent();
        bindViews();
        bindListener();
        getManager();
        return view;
    }

    private void bindListener() {
        lv_urgent_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // manager_user_id stays null until getManager returns a manager, so taps before
                // that, or with no manager set, only show the toast.
                if (manager_user_id != null) {
                    Intent intent = new Intent(context, GetMonthlyAuthDetailActivity.class);
                    intent.putExtra("monthly_price_auth_id", auths.get(position).getMonthly_price_auth_id() + "");
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("type", type);
                    intent.putExtra("manager_user_id", manager_user_id);
                    // Passed as a 1-based string, matching the number shown in the row: position 0
                    // is sent as "1".
                    intent.putExtra("position", (position + 1) + "");
                    intent.putExtra("name", auths.get(position).getName());
                    startActivity(intent);
                } else {
                    ToastUtils.shortgmsg(context, "您还没有设置小组管理员");
                }
            }
        });
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
    }

    /**
     * Appends to auths without clearing it, so every caller must clear the list first or rows are
     * duplicated.
     */
    private void getData() {

        String getMonthlyPriceAuths = ConstantUtils.getMonthlyPriceAuths;
        HttpUtils utils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        requestParams.addQueryStringParameter("type", type);
        Log.i("url",project_group_id+"_________"+type);
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, getMonthlyPriceAuths, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                Log.i("fail",s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.i("suc", responseInfo.result);

                    // errcode is compared as a string. msg holds a second JSON document that is
                    // parsed into the bean.
                    if (errcode.equals("200")) {
                        loadSuccess();
                        Log.i("succ", msg);
                        MonthGroupManagementListInfo monthGroupManagementListInfo = JsonUtils.ToGson(msg, MonthGroupManagementListInfo.class);

                        // A null or empty list shows the no-data state. The caller already cleared
                        // auths, so the list stays empty.
                        if (monthGroupManagementListInfo.getMonthlyAuths() != null && monthGroupManagementListInfo.getMonthlyAuths().size() > 0) {
                            auths.addAll(monthGroupManagementListInfo.getMonthlyAuths());
                            groupmanaAdapter.notifyDataSetChanged();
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

    private void bindViews() {
        view = createViewLoad(R.layout.fragment_urgent, 0, R.id.lv_urgent_list);
        lv_urgent_list = (ListView) view.findViewById(R.id.lv_urgent_list);
        groupmanaAdapter = new GroupmanaAdapter();
        lv_urgent_list.setAdapter(groupmanaAdapter);
    }

    /**
     * 获取小组管理员信息
     */
    public void getManager() {
        // The path is built as base/project_group_id/type, with no query parameters.
        String getMonthPriceManager = ConstantUtils.monthlyPriceManager + "/" + project_group_id + "/" + type;
        Log.i("getBqqManager", getMonthPriceManager);
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, getMonthPriceManager, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A failed manager request still ends the loading state. The manager stays unset,
                // so row taps only show the toast.
                loadSuccess();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getBqqManager", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Loading ends for any response that parses, even when errcode is not 200.
                    loadSuccess();
                    if (errcode.equals("200")) {
                        monthManagerInfo = JsonUtils.ToGson(msg, MonthManagerInfo.class);
                        if (monthManagerInfo.manager != null) {
                            manager_user_id = monthManagerInfo.getManager().getManager_user_id();
                            manager_name = monthManagerInfo.getManager().getName();
                            Log.i("manager_name",manager_name);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    class GroupmanaAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns, so a recycled view
            // always has the layout its position needs.
            return 2;
        }

        // 通过position得到itemType
        @Override
        public int getItemViewType(int position) {
            // Rows alternate between two layouts: even positions use the left layout, odd
            // positions the right.
            return position % 2;
        }

        @Override
        public int getCount() {
            return auths.size();
        }

        @Override
        public Object getItem(int position) {
            return auths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            int type = getItemViewType(position);
            if (convertView == null) {

                holder = new ViewHolder();

                switch (type) {
                    case 0:
                        convertView = View.inflate(context, R.layout.item_fragment_urgent_left_month, null);
                        break;
                    case 1:
                        convertView = View.inflate(context, R.layout.item_fragment_urgent_right, null);
                        break;
                }
                holder.tv_name_urgent_list = (TextView) convertView.findViewById(R.id.tv_name_urgent_list);
                holder.tv_num_urgent_list = (TextView) convertView.findViewById(R.id.tv_num_urgent_list);
                holder.iv_head_urgent_list = (ImageView) convertView.findViewById(R.id.iv_head_urgent_list);
                holder.iv_item_head_urgent_list = (ImageView) convertView.findViewById(R.id.iv_item_head_urgent_list);
                holder.iv_foot_urgent_list = (ImageView) convertView.findViewById(R.id.iv_foot_urgent_list);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both images are set on every call because a recycled view may carry the visibility
            // from another position. Only the first row shows the head image.
            if (position == 0) {
                holder.iv_head_urgent_list.setVisibility(View.VISIBLE);
                holder.iv_item_head_urgent_list.setVisibility(View.GONE);
            } else {
                holder.iv_head_urgent_list.setVisibility(View.GONE);
                holder.iv_item_head_urgent_list.setVisibility(View.VISIBLE);
            }

            // Only the last row shows the foot image. For a single item, row 0 shows both head and
            // foot.
            if (position == auths.size() - 1) {
                holder.iv_foot_urgent_list.setVisibility(View.VISIBLE);
            } else {
                holder.iv_foot_urgent_list.setVisibility(View.GONE);
            }
            holder.tv_name_urgent_list.setText(auths.get(position).getName());
            // "0" is always prefixed: position 0 shows "01" and position 9 shows "010".
            holder.tv_num_urgent_list.setText("0" + (position + 1));
            return convertView;
        }

    }

    static class ViewHolder {
        public TextView tv_name_urgent_list;
        public TextView tv_num_urgent_list;
        public ImageView iv_head_urgent_list;
        public ImageView iv_item_head_urgent_list;
        public ImageView iv_foot_urgent_list;
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Cleared first because getData appends.
        auths.clear();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, including on return from the detail screen, so
        // the list is rebuilt from scratch.
        auths.clear();
        getData();
    }
}
