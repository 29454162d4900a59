package com.mellania.ejianli.ui.datamanagement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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

public class NoticeManagementFragment extends BaseFragment implements XListView.IXListViewListener, OnFragmentRefreshListener {


    private XListView xlv_data_search;
    private int totalPage = 0;
    private int pageIndex = 1;
    private int pageSize = 20;
    private DataInfo dataInfo;
    private List<DataInfo.DocumentsBean> documents = new ArrayList<>();
    private MyAdapter myAdapter;
    private String token;
    private String project_group_id;
    private View view;

    //    自己定义的上传数据
    private String type;
    private String time;
    private String project_id;

    public NoticeManagementFragment(String type, String time, String project_id) {
        this.type = type;
        this.time = time;
        this.project_id = project_id;

    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.activity_data_search_list, 0, R.id.xlv_data_search);
        xlv_data_search = (XListView) view.findViewById(R.id.xlv_data_search);


        //设置数据并且给listview设置数据
        myAdapter = new MyAdapter(context, documents);
        xlv_data_search.setAdapter(myAdapter);
        //设置上拉加载和下拉刷新
        initData();
        //获取网络数据
        getData();
        //添加监听
        bindListener();
        return view;
    }

    @Override
    public void onLoadMore() {
        // Clears the held rows only while on the first page.
        if (pageIndex == 1) {
            documents.clear();
        }
        getData();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefreshFragment(List<Object> list) {

    }

    public static class ViewHolder {
        TextView tv_name_people;
        TextView tv_task_name;
        TextView tv_status;
    }

    @Override
    public void initData() {
        xlv_data_search.setPullLoadEnable(true);
        xlv_data_search.setPullRefreshEnable(true);
        xlv_data_search.setPullLoadFinish();
    }

    private void getData() {

        // Both values are read again on every request, so changes in SpUtils are picked up. The
        // token defaults to null when none is stored.
        project_group_id=SpUtils.getInstance(context).get("project_group_id","");
        token = SpUtils.getInstance(getActivity()).get("token", null);
        final String url = ConstantUtils.getDenerateDocuments;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        //	项目参与单位id
        params.addQueryStringParameter("project_group_id", project_group_id);
        //服务端分页，页码起始值从1开始
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        //文档类型
        params.addQueryStringParameter("type", type);
        // 	项目id
        params.addQueryStringParameter("project_id", project_id);
        //筛选时间
        params.addQueryStringParameter("startTime", time);
        params.addQueryStringParameter("endTime", time);
        HttpUtils utils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context,"正在请求");
        // The first page uses the fragment's load-state view; later pages show a progress dialog
        // instead.
        if (pageIndex ==1){
            loadStart();
        }else {
            dialog.show();
        }
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                dialog.dismiss();
                Log.e("tag", s + "");
                ToastUtils.shortgmsg(context, "没有数据,请检查网络");
                xlv_data_search.stopLoadMore();
                xlv_data_search.stopRefresh();
            }


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString() + "");
                loadSuccess();
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as text. On "200", msg carries the JSON payload; on any
                    // other code it is shown as the failure text.
                    if (errcode.equals("200")) {
                        dataInfo = JsonUtils.ToGson(msg, DataInfo.class);

                        if (dataInfo.documents != null) {
                            // An empty first page shows the no-data state. An empty later page
                            // means the end was reached, so pulling in both directions is turned
                            // off.
                            if (dataInfo.documents.size() == 0) {
                                //设置是否允许加载更多
                                if (pageIndex == 1) {
                                    loadNoData();
                                }else {
                                    xlv_data_search.setPullLoadEnable(false);
                                    xlv_data_search.setPullRefreshEnable(false);
                                    xlv_data_search.setPullLoadFinish();
                                }
                            } else {
                                if (pageIndex == 1) {
                                    // Page 1 replaces the whole list with the response. The old
                                    // adapter still points at the previous list object, so a new
                                    // adapter has to be built around the new one.
                                    documents = dataInfo.documents;
                                    myAdapter = new MyAdapter(context, documents);
                                    xlv_data_search.setAdapter(myAdapter);
                                } else {

                                    // Later pages append to the same list the adapter holds, so a
                                    // notify is enough to show them.
                                    documents.addAll(dataInfo.documents);
                                    myAdapter.notifyDataSetChanged();
                                }
                            }

                        } else {
                            loadNoData();
                            ToastUtils.shortgmsg(context, "无数据");
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                    // Reached for both the 200 branch and the error branch, but skipped if parsing
                    // throws.
                    xlv_data_search.stopLoadMore();
                    xlv_data_search.stopRefresh();
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

        });

    }

    private void bindListener() {
        xlv_data_search.setXListViewListener(this);
        xlv_data_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of the documents list because the list shows a
                // leading row, so position 1 maps to documents[0]. The row opens according to
                // mime_type: "7" opens in BaseShowWebViewActivity, "9" goes through
                // Util.openFileListActivity, and "5" opens in BasePDFActivity. Any other value
                // does nothing.
                if ("7".equals(documents.get(position-1).mime_type)){
                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("url",documents.get(position-1).mime);
                    intent.putExtra("title",documents.get(position-1).name);
                    startActivity(intent);
                }else if ("9".equals(documents.get(position-1).mime_type)){
                    ArrayList<String> datas = new ArrayList<>();
                    ArrayList<String> titles = new ArrayList<>();
                    datas.add(documents.get(position-1).mime);
                    titles.add(documents.get(position-1).name);
                    Util.openFileListActivity(context,5,datas,titles);
                }else if ("5".equals(documents.get(position-1).mime_type)) {
                    Intent intent = new Intent(context, BasePDFActivity.class);
                    intent.putExtra("url_path", documents.get(position-1).mime);
                    intent.putExtra("pdf_name", documents.get(position-1).name);
                    startActivity(intent);
                }
            }
        });
        // This listener replaces the one set on the fragment just above, so the list calls these
        // methods and not the fragment's own onRefresh and onLoadMore.
        xlv_data_search.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Relies on dataInfo from the last successful response. Loading stops once the
                // held rows reach totalRecorder; for example, 40 rows against a total of 40 sends
                // no request.
                if (documents.size() >= dataInfo.totalRecorder) {
                    xlv_data_search.stopLoadMore();
                    xlv_data_search.stopRefresh();
                } else {
                    // The page number is advanced before the request goes out. The load-more
                    // indicator is stopped at once rather than when the response arrives.
                    pageIndex++;
                    getData();
                    xlv_data_search.stopLoadMore();
                    xlv_data_search.stopRefresh();
                }
            }
        });

    }

    class MyAdapter extends BaseListAdapter<DataInfo.DocumentsBean> {

        public MyAdapter(Context context, List<DataInfo.DocumentsBean> list) {
            super(context, list);
        }


        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_daiban_xianchangguanli, null);
                holder = new ViewHolder();
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                holder.tv_name_people = (TextView) convertView.findViewById(R.id.tv_name_people);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            DataInfo.DocumentsBean data = list.get(position);
            holder.tv_status.setVisibility(View.INVISIBLE);
            // Concatenating with "" turns a null field into the text "null" rather than throwing.
            holder.tv_task_name.setText(data.name + "");
            holder.tv_name_people.setText(data.user_name + "");
            return convertView;
        }
    }


}
