package com.mellania.ejianli.ui.safemanager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.SafeHazardListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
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
 * 安全列表 -危险源评价、危险源辨识公用类
 *
 */
public class SafeHazardFragment extends BaseFragment implements XListView.IXListViewListener {

    private TextView tv_name;
    private RelativeLayout rl_project;//选项目topbar
    private XListView xlist_view;

    View view;
    /**
     * Pages are 1-based. onLoadMore increments this before the request, and a failed request
     * decrements it again.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Set from each successful response and used to stop load-more after the last page.
     */
    private int totalPage = 0;
    private List<SafeHazardListBean.ManagerBean> manageList = new ArrayList<>();
    private SafeHazardAdapter safeHazardAdapter;
    private String hazards_type;//1 危险源辨识  其他 危险源评价
    private String be_view_unit_id;

    /**
     * Both arguments are kept in fields and sent with every request; refresh can replace
     * be_view_unit_id later.
     */
    public SafeHazardFragment(String hazards_type,String be_view_unit_id) {
        super();
        this.hazards_type=hazards_type;
        this.be_view_unit_id=be_view_unit_id;
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_announce,R.id.rl_project,R.id.xlv_base);
        //初始化控件
        bindViews();
        bindListener();

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        rl_project.setVisibility(View.GONE);
        getData();
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        xlist_view=(XListView)view.findViewById(R.id.xlv_base);
        rl_project = (RelativeLayout)view.findViewById(R.id.rl_project);
        tv_name = (TextView)view.findViewById(R.id.tv_name);
    }

    private void bindListener() {
        xlist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView puts a header at position 0, so row indexes are shifted by one:
                // position 1 opens manageList index 0.
                if(position>=1) {
                    Intent intent = new Intent(context, SafeHazardDetailActivity.class);
                    intent.putExtra("hazards_manage_id", manageList.get(position - 1).hazards_manage_id);
                    startActivity(intent);
                }
            }
        });
        xlist_view.setXListViewListener(this);
        xlist_view.setPullRefreshEnable(true);
        xlist_view.setPullLoadEnable(true);
    }

    private void getData() {
        // Only the very first load covers the screen with progress; later page-1 loads come from
        // pull-to-refresh, which has its own indicator.
        if(pageIndex == 1){//如果是首页,整个界面显示加载进度
            if(isFirst){
                isFirst = false;
                loadStart();//加载进度
            }
        }
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url= ConstantUtils.getHazardsManageLists;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("hazards_type",hazards_type);
        // Appending "" turns a null id into the text "null" rather than dropping the parameter.
        params.addQueryStringParameter("be_view_unit_id",be_view_unit_id+"");
        params.addQueryStringParameter("pageIndex",pageIndex+"");
        params.addQueryStringParameter("pageSize",pageSize+"");
        utils .send(HttpRequest.HttpMethod.GET, url,params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onFailure(HttpException error, String msg) {

                //网络连接失败，加载失败的进度条
                if(pageIndex == 1){
                    loadNonet();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                }else{
                    // Undoes the increment from onLoadMore so the next attempt asks for the same
                    // page.
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xlist_view.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // A non-numeric errcode throws NumberFormatException, which the JSONException
                    // catch below does not handle.
                    if (Integer.parseInt(errcode) == 200) {

                        SafeHazardListBean bean = new Gson().fromJson(msg, SafeHazardListBean.class);
                        totalPage = bean.totalPage;
                        // Page 1 replaces the list and adapter; later pages append to the same
                        // list and only notify the adapter.
                        if (pageIndex == 1) {
                            if (bean.manageLists != null && bean.manageLists.size() > 0) {
                                manageList = bean.manageLists;
                                safeHazardAdapter = new SafeHazardAdapter();
                                xlist_view.setAdapter(safeHazardAdapter);
                                loadSuccess();
                                xlist_view.stopRefresh();
                            } else {
                                loadNoData();
                            }
                        } else {
                            if (bean.manageLists != null) {
                                manageList.addAll(bean.manageLists);
                            }
                            safeHazardAdapter.notifyDataSetChanged();

                        }
                        xlist_view.stopLoadMore();
                        // With totalPage 3, load-more is turned off once page 3 arrives. A
                        // totalPage of 0 turns it off after the first page.
                        if (pageIndex >= totalPage) {
                            xlist_view.setPullLoadFinish();
                            xlist_view.setPullLoadEnable(false);
                        }
                    } else {//接口返回值非正常
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            pageIndex--;
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            xlist_view.stopLoadMore();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onRefresh() {
        // Load-more is re-enabled because reaching the last page turned it off.
        pageIndex = 1;
        xlist_view.setPullLoadEnable(true);
        getData();

    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getData();
    }

    /**
     * Switches to another unit and reloads from page 1, re-enabling load-more as onRefresh does.
     */
    public void refresh(String be_view_unit_id) {
        pageIndex = 1;
        this.be_view_unit_id=be_view_unit_id;
        xlist_view.setPullLoadEnable(true);
        getData();
    }


    class SafeHazardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return manageList.size();
        }

        @Override
        public Object getItem(int position) {
            return manageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_safe_hazard, null);
                holder = new ViewHolder();
                holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                holder.tv_comment_status = (TextView) convertView.findViewById(R.id.tv_comment_status);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            }
            // The holder is read back from the tag on both paths, so a freshly inflated view and a
            // recycled one are handled the same way.
            holder = (ViewHolder) convertView.getTag();

            SafeHazardListBean.ManagerBean bean = manageList.get(position);

            // Only "1" gets the identification icon; every other value, including null, gets the
            // evaluation icon.
            if ("1".equals(bean.hazards_type)) {
                holder.iv_status.setBackgroundResource(R.drawable.identification_icon);
            } else {
                holder.iv_status.setBackgroundResource(R.drawable.evaluate_icon);
            }

            if (!TextUtils.isEmpty(bean.insert_time)) {
                holder.tv_time.setText(TimeTools.parseTime(bean.insert_time, TimeTools.ZI_YMD));
            } else {
                holder.tv_time.setText("");
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iv_status;//辨识/评价图标
            TextView tv_comment_status;
            TextView tv_time;//添加时间
        }
    }

}
