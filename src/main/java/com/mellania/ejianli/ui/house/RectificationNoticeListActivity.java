package com.mellania.ejianli.ui.house;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetHouseDeliveryNotices;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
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

/**
 * 移交通知
 */
public class RectificationNoticeListActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Pull-down refresh and pull-up load both report here through IXListViewListener.
     */
    private XListView xlv_rectification;
    private RectificationAdapter rectificationAdapter;
    private String token;
    private int pageSize = 20;  //每页条数
    private int pageIndex;  //页码
    private String project_group_id;
    private String project_id;
    private String startTime;
    private String endTime;
    private List<GetHouseDeliveryNotices.Notice> notices = new ArrayList<GetHouseDeliveryNotices.Notice>();
    private String project_name;

    /**
     * Order matters: the extras must be read before the title is set and before the first request
     * is built from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_rectification_notice_list);

        // 找到view
        xlv_rectification = (XListView) findViewById(R.id.xlv_rectification);

        // 获取传递过来的参数
        fetchIntent();

        // 给view添加监听
        bindListener();

        // 初始化数据
        initData();

        // 获取数据
        getData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without a project name from the caller, the title falls back to a fixed label.
        if (project_name != null) {
            setBaseTitle("通知    " + project_name);
        } else {
            setBaseTitle("通知    前期任务");
        }
    }

    /**
     * 给view添加监听
     */
    private void bindListener() {
        xlv_rectification.setXListViewListener(this);

        // Rows are clicked through to the notice detail screen, which receives the notice's
        // extra_notice_id.
        xlv_rectification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(context,
                        InformDetailsActivity.class);
                // position counts one leading row ahead of the data, so subtract one to index into
                // notices.
                intent.putExtra("extraNoticeId",notices.get(position - 1).extra_notice_id);
                startActivity(intent);


            }
        });

    }

    /**
     * 获取数据
     */
    private void getData() {
        // 计算出PageIndex
        pageIndex = notices.size() / pageSize + 1;

        // 请求数据
        String uri = ConstantUtils.getHouseDeliveryNotices;
        // The page to fetch comes from how many rows are already held. For example, 40 loaded with
        // pageSize 20 gives page 3, and an empty list gives page 1.
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        // Optional filters are sent only when the caller supplied them. project_group_id is always
        // sent, even if null.
        if (project_id != null) {
            params.addQueryStringParameter("project_id", project_id);
        }
        if (startTime != null) {
            params.addQueryStringParameter("startTime", startTime);
        }
        if (endTime != null) {
            params.addQueryStringParameter("endTime", endTime);
        }
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", pageSize + "");

        HttpUtils httpUtils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在请求数据...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, uri, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                loadNonet();
                Log.i("getHouseDeliveryNoticesF", s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getHouseDeliveryNoticesF", responseInfo.result.toString());
                dialog.dismiss();
                // The errcode check below decides what is shown. A 200 code gets the data,
                // anything else is treated like a failure.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetHouseDeliveryNotices getHouseDeliveryNotices = JsonUtils.ToGson(msg,
                                GetHouseDeliveryNotices.class);

                        if (getHouseDeliveryNotices.notices != null && getHouseDeliveryNotices.notices.size() >= 0) {
                            // On page 1 the adapter is created and attached. Later pages only
                            // append and notify, so they rely on that adapter already existing.
                            if (pageIndex == 1) {
                                // A first page with no rows shows the empty-data page, and no
                                // adapter is attached.
                                if (getHouseDeliveryNotices.notices.size() == 0) {
                                    loadNoData();
                                } else {
                                    notices.addAll(getHouseDeliveryNotices.notices);
                                    rectificationAdapter = new RectificationAdapter();
                                    xlv_rectification.setAdapter(rectificationAdapter);
                                }
                            } else {
                                notices.addAll(getHouseDeliveryNotices.notices);
                                rectificationAdapter.notifyDataSetChanged();
                            }
                            // A page shorter than a full page of 20 means there is no more data,
                            // so pull-up loading is switched off.
                            if (getHouseDeliveryNotices.notices.size() < 20) {
                                xlv_rectification.setPullLoadFinish();
                            }
                        } else {
                            // A missing notices list on page 1 replaces the screen with the
                            // no-network page. On later pages it only toasts, and the rows already
                            // loaded stay.
                            if (pageIndex == 1) {
                                loadNonet();
                            } else {
                                ToastUtils.shortgmsg(context, "没有数据");
                            }
                        }

                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "没有数据");
                        }
                    }
                    // Both indicators are stopped, because the same handler serves refresh and
                    // load-more.
                    xlv_rectification.stopLoadMore();
                    xlv_rectification.stopRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取传递过来的参数
     */
    private void fetchIntent() {
        // The token comes from shared preferences, not the intent. It is sent as the Authorization
        // header.
        token = SpUtils.getInstance(context).getString("token", null);
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        project_id = intent.getStringExtra("project_id");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        project_name = intent.getStringExtra("project_name");
    }


    /**
     * Rows are drawn straight from the activity's notices list, so any change to that list needs
     * notifyDataSetChanged.
     */
    private class RectificationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Object getItem(int i) {
            return notices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // New rows are inflated once and their child views cached in the tag. Recycled rows
            // reuse that cache.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_rectification_notice_house, null);
                viewHolder.tv_level = (TextView) view.findViewById(R.id.tv_level);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
                viewHolder.tv_name_js = (TextView) view.findViewById(R.id.tv_name_js);
                viewHolder.tv_bianhao = (TextView) view.findViewById(R.id.tv_bianhao);
                viewHolder.iv_important = (ImageView) view.findViewById(R.id.iv_important);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Level codes "1", "2" and "3" map to low, medium and high, each with its own dot
            // image. Any other code clears the text.
            if (notices.get(i).level.equals("1")) {

                viewHolder.tv_level.setText("低");
                viewHolder.iv_important.setImageResource(R.drawable.green_yuan);

            } else if (notices.get(i).level.equals("2")) {

                viewHolder.tv_level.setText("中");
                viewHolder.iv_important.setImageResource(R.drawable.yellow);

            } else if (notices.get(i).level.equals("3")) {

                viewHolder.tv_level.setText("高");
                viewHolder.iv_important.setImageResource(R.drawable.redpoint);

            } else {
                viewHolder.tv_level.setText("");
            }

            viewHolder.tv_name.setText(notices.get(i).title);

            if (notices.get(i).insert_time != null) {
                // Only the first 11 characters of the formatted time are shown.
                viewHolder.tv_time.setText(TimeTools.parseTimeBar(notices.get(i).insert_time).substring(0, 11));
            } else {
                viewHolder.tv_time.setText("");
            }

            // Status codes "0", "1" and "2" each set a label and a background colour. Other codes
            // clear the label.
            if (notices.get(i).status.equals("0")) {
                viewHolder.tv_status.setText("已接收");
                viewHolder.tv_status.setBackgroundColor(Color.parseColor("#18B6BC"));
            } else if (notices.get(i).status.equals("1")) {
                viewHolder.tv_status.setText("已销项");
                viewHolder.tv_status.setBackgroundColor(Color.parseColor("#74A66F"));
            } else if (notices.get(i).status.equals("2")) {
                viewHolder.tv_status.setText("已回复");
                viewHolder.tv_status.setBackgroundColor(Color.parseColor("#5457AA"));
            } else {
                viewHolder.tv_status.setText("");
            }

            //通知编号
            if(StringUtil.isNullOrEmpty(notices.get(i).num)){
                // Visibility is set both ways, because a recycled row may have hidden or shown the
                // number for an earlier notice.
                viewHolder.tv_bianhao.setVisibility(View.GONE);
            }else{
                viewHolder.tv_bianhao.setVisibility(View.VISIBLE);
                viewHolder.tv_bianhao.setText("通知编号:" + notices.get(i).num);
            }

            viewHolder.tv_name_js.setText("接收方：" + notices.get(i).recive_unit_name);

            return view;
        }
    }


    /**
     * Holds a row's child views so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {
        public ImageView iv_important;
        public TextView tv_level;
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_status;
        public TextView tv_bianhao;
        public TextView tv_name_js;
    }


    @Override
    public void onRefresh() {
        // The list is cleared first so the page computed in getData starts again at 1.
        notices.clear();
        if (rectificationAdapter != null) {
            rectificationAdapter.notifyDataSetChanged();
        }
        getData();
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload also starts over from page 1 by clearing the held rows.
        notices.clear();
        getData();
    }
}
