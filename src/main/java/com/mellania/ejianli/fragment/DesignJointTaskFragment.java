package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.DesignJointInfo;
import com.mellania.ejianli.ui.JointTaskDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists design joint-review tasks for the current project group. Pull-to-refresh reloads the whole
 * list in one request, and paging is switched off.
 */
public class DesignJointTaskFragment extends BaseFragment implements XListView.IXListViewListener {
    private View view;
    private Context context;
    private XListView xlv_base;
    private DesignJointInfo info;

    /**
     * The passed-in context is kept for toasts, adapter inflation and intents, instead of being
     * taken from the host activity.
     */
    public DesignJointTaskFragment(Context context) {
        this.context = context;
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        xlv_base = (XListView) view.findViewById(R.id.xlv_base);
        bindListeners();
        return view;
    }

    private void bindListeners() {
        // Only pull-to-refresh is enabled. The request returns the full list, so onLoadMore has
        // nothing to do.
        xlv_base.setPullLoadEnable(false);
        xlv_base.setPullRefreshEnable(true);
        xlv_base.setPullLoadFinish();
        xlv_base.setXListViewListener(this);
        // 列表Item点击事件
        xlv_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(context, JointTaskDetailActivity.class);
                // List positions run one ahead of the checkings index, so row 1 opens
                // checkings.get(0). info holds the last successfully parsed response.
                intent.putExtra("jh_id", info.checkings.get(position - 1).jh_id);
                intent.putExtra("type", "1");
                startActivity(intent);
            }

        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until the activity exists, because getData reads preferences through
        // getActivity().
        getData();

    }

    private void getData() {
        String token = SpUtils.getInstance(getActivity()).get("token", null);
        String projectGroupId = SpUtils.getInstance(getActivity()).get("project_group_id", null);
        // The URL is the list endpoint, then the project group id, then a fixed segment of 1, e.g.
        // ".../42/1".
        String url = ConstantUtils.getDesignJhLists + "/" + projectGroupId + "/1";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String string) {
                // The refresh is also stopped on failure, so the pull header leaves its loading
                // state.
                xlv_base.stopRefresh();
                Toast.makeText(context, "连接不成功", Toast.LENGTH_SHORT).show();
                Log.e("getDesignJhLists", "连接不成功" + string);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {

                try {
                    JSONObject object = new JSONObject(info.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    Log.e("TAG1", "" + info.result);
                    // This runs before the errcode check, so both success and server-error replies
                    // end the refresh.
                    xlv_base.stopRefresh();
                    // errcode arrives as a string and is compared as a number. Only 200 counts as
                    // success.
                    if (Integer.parseInt(errcode) == 200) {

                        DesignJointInfo jointInfo = JsonUtils.ToGson(msg, DesignJointInfo.class);
                        // The result is stored on the fragment so the click listener can look up
                        // jh_id by position. Each successful refresh replaces it.
                        DesignJointTaskFragment.this.info = jointInfo;
                        // A null or empty list shows the no-data state and sets no adapter.
                        if (jointInfo.checkings != null && jointInfo.checkings.size() > 0) {
                            DesignJointAdapter adapter = new DesignJointAdapter(context, jointInfo.checkings);
                            xlv_base.setAdapter(adapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        Toast.makeText(context, "数据请求不成功", Toast.LENGTH_SHORT)
                                .show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * One row per JointInfo, showing the creator, specialty, name and finish date.
     */
    static class DesignJointAdapter extends BaseAdapter {

        private LayoutInflater mInflate;
        private List<DesignJointInfo.JointInfo> data;
        private Context context;

        public DesignJointAdapter(Context context, List<DesignJointInfo.JointInfo> data) {
            this.mInflate = LayoutInflater.from(context);
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            // Null data is treated as an empty list.
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row reuses its cached holder, so findViewById runs once per inflated
            // view.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflate.inflate(R.layout.design_joint_listview_item, null);
                holder.tv_joint_person = (TextView) convertView.findViewById(R.id.tv_joint_person);
                holder.tv_joint_profess = (TextView) convertView.findViewById(R.id.tv_joint_profess);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.tv_joint_person.setText("创建人:" + data.get(position).create_user_name);
            holder.tv_joint_profess.setText("专业:" + data.get(position).speciaty_desc);
            holder.tv_name.setText(data.get(position).jh_name);

            // finish_time is in seconds, and the Date constructor takes milliseconds. For example,
            // 1500000000 becomes 1500000000000 ms. The date is formatted in the device's default
            // time zone.
            long finish_time = data.get(position).finish_time;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            long lt = Long.valueOf(finish_time);
            Date date = new Date(lt * 1000);
            String time = sdf.format(date);
            holder.tv_time.setText("完成时间:" + time);
            return convertView;
        }

        static class ViewHolder {
            public TextView tv_joint_person, tv_joint_profess, tv_name, tv_time;
        }

    }
}
