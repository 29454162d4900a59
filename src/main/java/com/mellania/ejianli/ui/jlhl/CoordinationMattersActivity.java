package com.mellania.ejianli.ui.jlhl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.base.project.NegotiateDetail;
import com.mellania.ejianli.bean.NegotiateListInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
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

public class CoordinationMattersActivity extends BaseActivity implements XListView.IXListViewListener{

    private String token;
    private String project_group_id;
    private XListView xlv_coordination;
    private List<NegotiateListInfo.MsgEntity.CoordinationsEntity> data = new ArrayList<>();
    private NegotiateAdapter negotiateAdapter;
    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_coordination_matters);
        setBaseTitle("协调事宜");
        fetchIntent();
        bindViews();
        bindListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while no rows are held; later pages come from pull-to-load.
        if (data.isEmpty()) {
            getData();
        }
    }

    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id",project_group_id);
        // Page number comes from rows held, in pages of 20: 0 rows gives 1, 20 gives 2, 35 gives
        // 2.
        pageIndex = data.size() / 20 + 1;
        params.addQueryStringParameter("pageIndex",pageIndex+"");
        params.addQueryStringParameter("pageSize","20");

        final Dialog dialog = Util.createProgressDialog(context, "正在请求数据...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getPhoneCoordinations, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("TAG", e.toString());
                dialog.dismiss();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("TAG", responseInfo.result.toString());
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    // errcode is compared as a string. Any other code adds no rows, but the
                    // loading indicators are still stopped below.
                    if (errcode.equals("200")) {
                        NegotiateListInfo listInfo = JsonUtils.ToGson(responseInfo.result, NegotiateListInfo.class);
                        if (listInfo.getMsg().getCoordinations() != null) {
                            // Page 1 replaces the list and sets a fresh adapter; later pages
                            // append to the existing adapter. Page 1 always comes first, because
                            // data starts empty and refresh clears it.
                            if (pageIndex == 1) {
                                data.clear();
                                data.addAll(listInfo.getMsg().getCoordinations());
                                negotiateAdapter = new NegotiateAdapter();
                                xlv_coordination.setAdapter(negotiateAdapter);
                            } else {
                                data.addAll(listInfo.getMsg().getCoordinations());
                                negotiateAdapter.notifyDataSetChanged();
                            }

                            // Fewer than 20 rows means this was the last page, so pull-to-load is
                            // switched off.
                            if (listInfo.getMsg().getCoordinations().size() < 20) {
                                xlv_coordination.setPullLoadFinish();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "没有数据，请返回", Toast.LENGTH_SHORT).show();
                        }
                    }

                    xlv_coordination.stopLoadMore();
                    xlv_coordination.stopRefresh();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void bindListener() {
        xlv_coordination.setXListViewListener(this);
        xlv_coordination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, NegotiateDetail.class);
                // Click positions are taken as one past the data index, so i - 1 maps back to the
                // row.
                intent.putExtra("negotiateId", data.get(i - 1).getCoordination_id());
                startActivity(intent);
            }
        });
    }

    private void bindViews() {
        xlv_coordination = (XListView) findViewById(R.id.xlv_coordination);
    }

    private void fetchIntent() {
        SpUtils sp = SpUtils.getInstance(getApplicationContext());
        token = sp.get("token", null);

        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    @Override
    public void onRefresh() {
        // Clearing first makes the next request compute pageIndex 1, which reloads from the start.
        data.clear();
        if (negotiateAdapter != null) {
            negotiateAdapter.notifyDataSetChanged();
        }
        getData();
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    private class NegotiateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            NegotiateAdapter.ViewHolder holder = null;
            if (convertView == null) {
                holder = new NegotiateAdapter.ViewHolder();
                convertView = View.inflate(context, R.layout.item_negotitatelist_info, null);
                holder.tv_title_negotiate = (TextView) convertView.findViewById(R.id.tv_negotiate_title_list);
                holder.tv_content_negotiate = (TextView) convertView.findViewById(R.id.tv_negotiate_content_list);
                holder.tv_time_negotiate = (TextView) convertView.findViewById(R.id.tv_negotiate_time_list);
                convertView.setTag(holder);
            } else {
                holder = (NegotiateAdapter.ViewHolder) convertView.getTag();
            }

            holder.tv_title_negotiate.setText(data.get(i).getTitle());
            holder.tv_content_negotiate.setText(data.get(i).getSummary());
            String start_time = data.get(i).getStart_time();
            // Rows with no start time keep whatever the time view already shows.
            if (start_time != null) {
                String formatTime = TimeTools.parseTime(start_time, TimeTools.ZI_YMD);
                holder.tv_time_negotiate.setText(formatTime);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_title_negotiate;
            public TextView tv_content_negotiate;
            public TextView tv_time_negotiate;
        }
    }
}
