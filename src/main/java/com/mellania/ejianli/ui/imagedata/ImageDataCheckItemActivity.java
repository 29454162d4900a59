package com.mellania.ejianli.ui.imagedata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.BitmapUtils;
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
 * 根据上个界面传过来的时间得到每天选中的时间的影像资料
 */
public class ImageDataCheckItemActivity extends BaseActivity {

    private PullToRefreshGridView gv;
    private MyAdapter myAdapter;
    private String time;
    private String project_id;
    private String date;
    private List<DataInfo.DatasBean> dataList = new ArrayList<>();
    /**
     * Pages are 1-based. Page 1 replaces the list and any higher page is appended to it.
     */
    private int pageIndex = 1;//当前页
    private int pageSize = 20;//一页20个
    private int totalRecorder = 0;//总的数据量
    private XListView xlv_list;
    private LvAdapter lvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_image_data_check_item);
        // The intent must be read before bindViews, which sets the title from date. The views must
        // exist before getDatas, whose callbacks touch gv and xlv_list.
        fetchIntent();
        bindViews();
        initData();
        getDatas();
        bindListeners();
    }

    private void initData() {
        setRight1ResouceId(R.drawable.viewlistview);
    }

    /**
     * 点击切换控件显示方式
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Only one of the grid and the list is visible at a time. The button icon names the mode a
        // tap will switch to.
        if (xlv_list.getVisibility() != View.VISIBLE) {
            xlv_list.setVisibility(View.VISIBLE);
            gv.setVisibility(View.GONE);
            setRight1ResouceId(R.drawable.viewgridview);
        } else {
            xlv_list.setVisibility(View.GONE);
            gv.setVisibility(View.VISIBLE);
            setRight1ResouceId(R.drawable.viewlistview);
        }
    }

    /**
     * 获取intent 传过来的数据
     */
    private void fetchIntent() {

        Intent intent = getIntent();
        time = intent.getStringExtra("time");
        project_id = intent.getStringExtra("project_id");
        date = intent.getStringExtra("date");
    }

    private void bindViews() {
        if (!StringUtil.isNullOrEmpty(date)) {
            this.setBaseTitle(date);
        }
        xlv_list = (XListView) findViewById(R.id.xlv_list);
        gv = (PullToRefreshGridView) findViewById(R.id.gv_base_gv);
        myAdapter = new MyAdapter(context);
        gv.setAdapter(myAdapter);
    }

    private void bindListeners() {
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes dataList directly, the same list the grid adapter reads.
                DataInfo.DatasBean datasBean = dataList.get(position);
                Intent intent = new Intent(context, ImageDataDetailActivity.class);
                intent.putExtra("scene_task_info_mime_id", datasBean.scene_task_info_mime_id + "");
                startActivity(intent);
            }
        });
        gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                UtilLog.e("tag", "down");
                pageIndex = 1;
                getDatas();
                // The grid's refresh indicator closes here at once; onSuccess and onFailure close
                // it again when the request ends.
                gv.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                UtilLog.e("tag", "up");
                // 已加载的数量不小于总数时不再加载
                if (dataList.size() >= totalRecorder) {
                    gv.onRefreshComplete();
                } else {
                    pageIndex++;
                    getDatas();
                }

            }

        });
        xlv_list.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                getDatas();
                xlv_list.setPullLoadEnable(true);
                xlv_list.setPullRefreshEnable(true);
            }

            @Override
            public void onLoadMore() {
                // When everything is loaded, load-more is turned off and pull-to-refresh stays on.
                // A refresh later turns load-more back on.
                if (dataList.size() >= totalRecorder) {

                    gv.onRefreshComplete();
                    xlv_list.setPullLoadEnable(false);
                    xlv_list.setPullRefreshEnable(true);
                    xlv_list.setPullLoadFinish();
                } else {
                    pageIndex++;
                    getDatas();
                    xlv_list.setPullLoadEnable(true);
                    xlv_list.setPullRefreshEnable(true);
                }

            }


        });

    }


    /**
     * 获取数据
     */
    private void getDatas() {
        // The loading state is shown for every page request, including refresh and load-more.
        loadStart();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String url = ConstantUtils.getImageDatas;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_id", project_id);
        params.addQueryStringParameter("time", time);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
                Log.e("tag", "" + msg.toString());
                loadNonet();
                if (pageIndex > 1) {
                    pageIndex--;
                }
                gv.onRefreshComplete();
                xlv_list.stopLoadMore();
                xlv_list.stopRefresh();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                gv.onRefreshComplete();
                loadSuccess();
                Log.e("tag", "" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    int code = Integer.parseInt(errcode);
                    // Any code other than 200 shows the no-network state, even on a successful
                    // HTTP response.
                    if (code == 200) {
                        Gson gson = new Gson();
                        DataInfo dataInfo = gson.fromJson(msg, DataInfo.class);
                        // The total is taken from every page, so the load-more check always uses
                        // the latest server count.
                        totalRecorder = dataInfo.totalRecorder;//赋值总记录的条数 方便录取条数的判断
                        if (dataInfo.datas != null && dataInfo.datas.size() > 0) {
                            // Page 1 replaces the dataList reference and rebinds both adapters.
                            // Both adapters read the outer dataList field on every call, so later
                            // pages only append and notify.
                            if (pageIndex == 1) {
                                dataList = dataInfo.datas;
                                myAdapter = new MyAdapter(context);
                                gv.setAdapter(myAdapter);
                                lvAdapter = new LvAdapter();
                                xlv_list.setAdapter(lvAdapter);
                            } else {
                                dataList.addAll(dataInfo.datas);
                                myAdapter.notifyDataSetChanged();
                                lvAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (pageIndex == 1) {//如果是第一页就说明没有数据
                                loadNoData();
                            } else {//如果不是第一页 说明没有更多的数据了
                                ToastUtils.shortgmsg(context, "没有更多数据");
                            }

                        }
                    } else {
                        loadNonet();
                    }
                    // The list's spinners stop on every parsed response, whether or not data came
                    // back.
                    xlv_list.stopLoadMore();
                    xlv_list.stopRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Field names must match the JSON keys for Gson, including loction as spelled.
     */
    public class DataInfo {
        public int totalRecorder;
        public int totalPage;
        public int curPage;
        public List<DatasBean> datas;

        public class DatasBean {
            public String scene_task_info_mime_id;
            public String mime;
            public String name;
            public String checked;
            public String loction;
            public String examine;
            public String check_desc;
        }
    }

    /**
     * 网格显示的Adapter
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflate;
        BitmapUtils bitmapUtils;
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
            mInflate = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            bitmapUtils = new BitmapUtils(context);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflate.inflate(R.layout.item_chackpro, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_name_base_item_head_icon);
                holder.cir = (CircleImageView) convertView.findViewById(R.id.civ_base_item_head_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The same placeholder image is shown while loading and when loading fails.
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
            bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
            String url = dataList.get(position).mime;
            // Holders are reused by recycled cells, so the image and text are set on every bind.
            bitmapUtils.display(holder.cir, url);

            holder.tv.setText("" + dataList.get(position).examine);


            return convertView;
        }


    }

    static class ViewHolder {
        private TextView tv;
        private CircleImageView cir;
    }

    private class LvAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are always 0 here; clicks rely on the position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListHolder holder;
            if (convertView == null) {
                holder = new ListHolder();
                convertView = View.inflate(context, R.layout.item_image_data_check, null);
                holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
                convertView.setTag(holder);
            }else{
                holder = (ListHolder) convertView.getTag();
            }
            holder.tv_location.setText(dataList.get(position).loction);
            holder.tv_name.setText(dataList.get(position).examine);
            // A result shows only when check_desc is "4": checked "2" shows 不合格 and "1" shows 合格.
            // Every other case sets an empty text, so a recycled row never keeps an old status.
            if("4".equals(dataList.get(position).check_desc)&&"2".equals(dataList.get(position).checked)){
                holder.tv_status.setText("不合格");
            }else if("4".equals(dataList.get(position).check_desc)&&"1".equals(dataList.get(position).checked)){
                holder.tv_status.setText("合格");
            }else{
                holder.tv_status.setText("");
            }
            // The listener is set again on every bind so that a recycled row opens the record at
            // its current position.
            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DataInfo.DatasBean datasBean = dataList.get(position);
                    Intent intent = new Intent(context, ImageDataDetailActivity.class);
                    intent.putExtra("scene_task_info_mime_id", datasBean.scene_task_info_mime_id + "");
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    static class ListHolder{
        public TextView tv_location;
        public TextView tv_name;
        public LinearLayout ll_content;
        public TextView tv_status;
    }

}
