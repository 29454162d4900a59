package com.mellania.ejianli.ui.datamanagement;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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
 * Paged document list filtered by type, time and project. pageIndex is 1-based, and each request
 * asks for pageSize (20) rows.
 */
public class DataManagementFragment extends BaseFragment implements XListView.IXListViewListener, OnFragmentRefreshListener {
    private View view;

    private XListView xlv_data_search;
    private DataSearchListAdapter dataSearchListAdapter;
    private DataInfo dataInfo;

    private int totalPage = 0;
    private int pageIndex = 1;
    private int pageSize = 20;
    private String token;
    private String project_group_id;
    private List<DataInfo.DocumentsBean> documents = new ArrayList<>();
    private String type;
    private String time;
    private String project_id;

    /**
     * type is sent unchanged as the "type" query parameter. The activity passes "1" and "3" for
     * its two document tabs.
     */
    public DataManagementFragment(String type, String time, String project_id) {
        this.type = type;
        this.time = time;
        this.project_id = project_id;
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.activity_data_search_list, 0, R.id.xlv_data_search);
        xlv_data_search = (XListView) view.findViewById(R.id.xlv_data_search);
        dataSearchListAdapter = new DataSearchListAdapter();
        xlv_data_search.setAdapter(dataSearchListAdapter);
        initData();
        getData();
        bindListener();
        return view;
    }

    @Override
    public void initData() {
        xlv_data_search.setPullLoadEnable(true);
        xlv_data_search.setPullRefreshEnable(true);
        xlv_data_search.setPullLoadFinish();
    }

    /**
     * Reads project_group_id and token again on every call, so a refresh picks up changed stored
     * values. The same time goes into both startTime and endTime.
     */
    private void getData() {
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        token = SpUtils.getInstance(getActivity()).get("token", null);
        String url = ConstantUtils.getDenerateDocuments;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("project_id", project_id);
        params.addQueryStringParameter("startTime", time);
        params.addQueryStringParameter("endTime", time);

        HttpUtils httpUtils = new HttpUtils();
        Dialog dialog = Util.createProgressDialog(context, "正在请求");

        // The first page uses the fragment's full-screen load states. Later pages use a dialog
        // instead, so rows already shown stay visible.
        if (pageIndex == 1) {
            loadStart();
        } else {
            dialog.show();
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                dialog.dismiss();
                if (pageIndex == 1) {
                    loadNonet();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    // Steps back to the failed page, so the next load-more asks for the same page
                    // again instead of skipping it.
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xlv_data_search.stopLoadMore();
                }

                xlv_data_search.stopLoadMore();
                xlv_data_search.stopRefresh();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", "" + responseInfo.result.toString());
                loadSuccess();
                dialog.dismiss();
                try {
                    JSONObject JSONObject = new JSONObject(responseInfo.result);
                    // Both errcode and msg must be present, or getString throws into the catch
                    // below. On "200", msg holds the JSON payload. Otherwise it is error text
                    // shown in the toast.
                    String errcode = JSONObject.getString("errcode");
                    String msg = JSONObject.getString("msg");
                    if (errcode.equals("200")) {
                        dataInfo = JsonUtils.ToGson(msg, DataInfo.class);

                        if (dataInfo.documents != null) {
                            if (dataInfo.documents.size() == 0) {

                                if (pageIndex == 1) {
                                    loadNoData();
                                } else {
                                    // An empty page after the first means nothing more to fetch,
                                    // so both pulls are switched off.
                                    xlv_data_search.setPullLoadEnable(false);
                                    xlv_data_search.setPullRefreshEnable(false);
                                    xlv_data_search.setPullLoadFinish();
                                }
                            } else {

                                // Page 1 replaces the list and sets a fresh adapter. Later pages
                                // append to that same list, which the adapter reads through the
                                // documents field.
                                if (pageIndex == 1) {
                                    documents = dataInfo.documents;
                                    dataSearchListAdapter = new DataSearchListAdapter();
                                    xlv_data_search.setAdapter(dataSearchListAdapter);
                                } else {
                                    documents.addAll(dataInfo.documents);
                                    dataSearchListAdapter.notifyDataSetChanged();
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
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // index - 1: the list has a header row
                if ("7".equals(documents.get(index - 1).mime_type)) {
                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("url", documents.get(index - 1).mime);
                    intent.putExtra("title", documents.get(index - 1).name);
                    startActivity(intent);

                } else if ("9".equals(documents.get(index - 1).mime_type)) {
                    ArrayList<String> imagePaths = new ArrayList<>();
                    ArrayList<String> imageNames = new ArrayList<>();
                    imagePaths.add(documents.get(index - 1).mime);
                    imageNames.add(documents.get(index - 1).name);
                    Util.openFileListActivity(context, 5, imagePaths, imageNames);
                } else if ("5".equals(documents.get(index - 1).mime_type)) {
                    Intent intent = new Intent(context, BasePDFActivity.class);
                    intent.putExtra("url_path", documents.get(index - 1).mime);
                    intent.putExtra("pdf_name", documents.get(index - 1).name);
                    startActivity(intent);
                }

            }
        });
        xlv_data_search.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // This local shadows the totalPage field. totalRecorder is compared with the
                // number of rows loaded, so loading stops once every record is on screen, e.g. 40
                // loaded of 40.
                int totalPage = dataInfo.totalRecorder;
                int loadSize = documents.size();
                if (loadSize >= totalPage) {
                    xlv_data_search.stopLoadMore();
                    xlv_data_search.stopRefresh();
                } else {
                    // getData runs asynchronously, so the indicators stopped below are stopped
                    // before the next page arrives. The callback stops them again.
                    pageIndex++;
                    getData();
                    xlv_data_search.stopLoadMore();
                    xlv_data_search.stopRefresh();
                }
            }
        });
    }

    static class ViewHolder {
        public TextView tv_location;
        public TextView tv_name;
        public TextView tv_people;
        public TextView tv_time;

    }

    /**
     * Every call reads the fragment's documents field directly, so the adapter always reflects the
     * current list reference.
     */
    private class DataSearchListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return documents.size();
        }

        @Override
        public Object getItem(int position) {
            return documents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view is inflated only when convertView is null. Otherwise
            // the holder cached in its tag is reused.
            ViewHolder mHolder = null;
            if (null == convertView) {
                mHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_data_management_list, null);
                mHolder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
                mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                mHolder.tv_people = (TextView) convertView.findViewById(R.id.tv_people);
                mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            if (StringUtil.isNullOrEmpty(documents.get(position).project_name)) {
                mHolder.tv_location.setText("" + documents.get(position).project_name + documents.get(position).location);

            } else {
                mHolder.tv_location.setText("" + documents.get(position).project_name);

            }


            mHolder.tv_name.setText("" + documents.get(position).name);
            mHolder.tv_people.setText("" + documents.get(position).user_name);
            // A missing date shows as an empty field rather than the text "null".
            if (documents.get(position).date != null) {
                mHolder.tv_time.setText(documents.get(position).date);
            } else {
                mHolder.tv_time.setText("");
            }

            return convertView;
        }

    }

    /**
     * Clears the list only while on the first page, then fetches the current pageIndex.
     */
    @Override
    public void onLoadMore() {
        if (pageIndex == 1) {
            documents.clear();
        }
        getData();
    }

    @Override
    public void onRefresh() {


    }

    @Override
    public void onRefreshFragment(List<Object> data) {

    }
}
