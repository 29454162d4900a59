package com.mellania.ejianli.ui.jlhl.aqgl.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of hot-work records. It supports pull-up paging and opening a record's details, and
 * lets some units add a new record.
 */
public class DhListActivity extends BaseActivity {

    private TextView tv_add;
    private PullToRefreshListView ptr_lv;
    private List<RequestResult.Work> list;
    private MyAdapter adapter;
    private TextView tv_no_data;
    private int pageIndex = 1;
    private int pageSize = 10;
    private int totalPage = 0;
    private int TO_DETAILS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_dh_list);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void fetchIntent() {

    }

    private void bindViews() {
        tv_add = (TextView) findViewById(R.id.tv_add);
        ptr_lv = (PullToRefreshListView) findViewById(R.id.ptr_lv);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
    }

    private void initDatas() {
        // Pull-down is not used. The first page loads once in onCreate and on reload, and later
        // pages load by pulling up.
        ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 只支持上拉加载更多
        setBaseTitle("动火作业管理");
        // The add button is shown only when Util.isCurrentUnitIsShigongfang returns true for the
        // current unit.
        if (Util.isCurrentUnitIsShigongfang(context)) {
            tv_add.setVisibility(View.VISIBLE);
        } else {
            tv_add.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        ptr_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request and rolled back in the failure paths.
                pageIndex++;
                getDatas();
            }
        });

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requstAddDh();
            }
        });
        ptr_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its own header row at position 0, so data rows
                // start at position 1 and are shifted back by one here.
                RequestResult.Work work1 = list.get(position - 1);
                Intent intent = new Intent(context, DhDetailsActivity.class);
                intent.putExtra("hot_work_id", work1.hot_work_id + "");
                startActivityForResult(intent, TO_DETAILS);
            }
        });
    }

    private void getDatas() {

        //没有数据时候
        tv_no_data.setVisibility(View.GONE);
        // Only the first page shows the full loading view; later pages use the list's pull footer
        // instead.
        if (pageIndex == 1) {
            //设置加载中
            loadStart();

            // A first-page load may follow a state where pulling was disabled, so load-more is
            // turned back on here.
            ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        tv_no_data.setVisibility(View.GONE);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        Map m1 = new HashMap<String, String>();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        // 设置请求体
        Gson gson = new Gson();
        try {

            // The GET carries an empty JSON object as its body. The real filters travel as query
            // parameters.
            params.setBodyEntity(new StringEntity(gson.toJson(m1), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        String url = ConstantUtils.getHotWorks;

        // A cache expiry of 0 makes every GET go to the server, so paging never gets a cached
        // earlier page.
        httpUtils.configCurrentHttpCacheExpiry(0);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {

                // A first-page failure shows the no-network view. Its reload button calls
                // onReloadClick, which requests page 1 again.
                if (pageIndex == 1) {
                    ToastUtils.shortgmsg(context, getString(R.string.net_error));
                    loadNonet();
                } else {
                    // Undo the increment from the pull-up so the next pull asks for the same page
                    // again.
                    pageIndex--;
                    ToastUtils.shortgmsg(context, "加载更多失败");
                    ptr_lv.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String detailError = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // On success the "msg" field holds the JSON payload, not text; on other
                        // codes it holds the message shown to the user.
                        RequestResult result = JsonUtils.ToGson(detailError, RequestResult.class);
                        totalPage = result.totalPage;
                        if (pageIndex == 1) {
                            loadSuccess();
                            // Page 1 replaces the list and builds a new adapter. Later pages
                            // append to this same list object, which the adapter reads.
                            list = result.works;
                            adapter = new MyAdapter(context, list);
                            ptr_lv.setAdapter(adapter);

                            if (Util.isListNotNull(list)) {
                                tv_no_data.setVisibility(View.GONE);
                            } else {
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (result.works != null) {
                                list.addAll(result.works);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        ptr_lv.onRefreshComplete();
                        // Once the last page is in, pulling is turned off. For example, with
                        // totalPage 3 this happens after page 3; an empty result with totalPage 0
                        // turns it off after page 1.
                        if (pageIndex >= totalPage) {
                            ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, detailError);
                        } else {
                            // Same rollback as a network failure: the page that failed is asked
                            // for again on the next pull.
                            pageIndex--;
                            ToastUtils.shortgmsg(context, detailError);
                        }
                        ptr_lv.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    /**
     * Gson fills this from the JSON inside "msg", so field names must match the server keys
     * exactly.
     */
    class RequestResult implements Serializable {
        public int curPage;
        public int totalPage;
        public int totalRecorder;
        public List<Work> works;

        class Work implements Serializable {
            public String hot_work_id;
            public String insert_time;
            public String insert_user;
            public String insert_user_name;
            public int status;// 1--填报中；2--作业中；3--待关闭；4--已关闭
        }
    }


    // adapter设置
    class MyAdapter extends BaseListAdapter<RequestResult.Work> {

        public MyAdapter(Context context, List<RequestResult.Work> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows are reused through ViewHolder, so every field must be set again on each
                // call.
                convertView = inflater.inflate(R.layout.item_dh_list, null);
                holder = new ViewHolder();
                holder.tv_applicant = (TextView) convertView.findViewById(R.id.tv_applicant);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.tv_applicant_time = (TextView) convertView.findViewById(R.id.tv_applicant_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RequestResult.Work work = list.get(position);
            holder.tv_applicant.setText("申请人: " + work.insert_user_name);
            holder.tv_applicant_time.setText("申请时间:  " + TimeTools.parseTimeYMDHM(work.insert_time));
            int status = work.status;
            // Only statuses 1–4 are handled. Any other value keeps the text and colours the
            // recycled row last showed.
            if (status == 1) {
                holder.tv_state.setText("填报中");
                holder.tv_state.setBackgroundColor(Color.parseColor("#c2020f"));
                holder.tv_state.setTextColor(0xffffffff);
            } else if (status == 2) {
                holder.tv_state.setText("作业中");
                holder.tv_state.setBackgroundColor(Color.parseColor("#55ae68"));
                holder.tv_state.setTextColor(0xffffffff);
            } else if (status == 3) {
                holder.tv_state.setText("待关闭");
                // Status 3 is drawn with a bordered shape and blue text instead of a solid fill
                // with white text.
                holder.tv_state.setBackgroundResource(R.drawable.base_shape2_blue_border);
                holder.tv_state.setTextColor(getResources().getColor(R.color.bg_blue));
            } else if (status == 4) {
                holder.tv_state.setText("已关闭");
                holder.tv_state.setBackgroundColor(Color.parseColor("#4a88ce"));
                holder.tv_state.setTextColor(0xffffffff);
            }
            return convertView;
        }

        class ViewHolder {
            private TextView tv_applicant;
            private TextView tv_state;
            private TextView tv_applicant_time;
        }
    }

    private void requstAddDh() {
        String token = SpUtils.getInstance(context).get("token", null);
        // The dialog is dismissed in both onFailure and onSuccess, so it never outlives the
        // request.
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        Map m1 = new HashMap<String, String>();
        m1.put("project_group_id", project_group_id);
        Gson gson = new Gson();
        try {

            params.setBodyEntity(new StringEntity(gson.toJson(m1), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = ConstantUtils.addHotWork;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {

                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String detailError = jsonObject.getString("msg");
                    UtilLog.e("tag", detailError);
                    if (Integer.parseInt(errcode) == 200) {
                        //调用成功
                        JSONObject jsonObject2 = new JSONObject(detailError);
                        int work_id = jsonObject2.getInt("hot_work_id");
                        // A positive id means a new record was created, 0 means creation failed,
                        // and a negative id means one is already in progress.
                        if (work_id > 0) {
                            ToastUtils.shortgmsg(context, "添加成功");
                            pageIndex = 1;
                            getDatas();
                        } else if (work_id == 0) {
                            ToastUtils.shortgmsg(context, "添加失败");
                        } else {
                            ToastUtils.shortgmsg(context, "已有作业中");
                        }
                    } else {
                        ToastUtils.shortgmsg(context, detailError);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when the details screen returns RESULT_OK. Backing out with no
        // change leaves it as it was.
        if (requestCode == TO_DETAILS && resultCode == RESULT_OK) {
            pageIndex = 1;
            getDatas();
        }
    }
}
