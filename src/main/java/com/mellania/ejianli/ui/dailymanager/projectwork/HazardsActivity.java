package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HazardsActivity extends BaseActivity implements XListView.IXListViewListener {

    private ImageView iv_back;
    private XListView xListView;
    private List<HazardBean.SourceBean> sourceList=new ArrayList<>();
    private HazardAdapter hazardAdapter;
    private String token;
    private String project_group_id;
    /**
     * Pages are 1-based. Page 1 replaces the list, and higher pages append to it.
     */
    private int pageIndex=1;
    private int pageSize=20;
    /**
     * Set from every successful response. Load-more stops once pageIndex reaches it.
     */
    private int totalPage=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_hazards,R.id.rl_top,R.id.xlv_base);
        fetchIntent();
        bindViews();
        setListener();
        getData();
        browseRecordAdd("75");
    }

    private void fetchIntent(){
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        token = SpUtils.getInstance(context).getString("token", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        xListView = (XListView) findViewById(R.id.xlv_base);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of sourceList indexes, and position 0 is ignored.
                // For example, position 3 opens sourceList[2].
                if(position>=1){
                    HazardBean.SourceBean sourceBean = sourceList.get(position - 1);
                    Intent intent=new Intent(context, HazardDetailActivity.class);
                    intent.putExtra("create_time", sourceBean.create_time);
                    intent.putExtra("hs_content", sourceBean.hs_content);
                    startActivity(intent);
                }
            }
        });
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
    }

    private void getData(){
        String url = ConstantUtils.getHazardSources;
        HttpUtils utils=new HttpUtils();
        RequestParams params=new RequestParams();
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("project_group_id",project_group_id);
        params.addQueryStringParameter("pageIndex",pageIndex+"");
        params.addQueryStringParameter("pageSize",pageSize+"");
        // The full-screen loading state is only for the first page. Later pages use the list's
        // load-more footer.
        if(pageIndex==1){
            loadStart();
        }
        HttpHandler httpHandler=utils.send(HttpRequest.HttpMethod.GET,url,params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    String errcode=jsonObject.getString("errcode");
                    String msg=jsonObject.getString("msg");
                    UtilLog.e("getHazardSources",responseInfo.result);
                    if(Integer.parseInt(errcode)==200){
                        // Unlike the whole-response parse elsewhere, the paging object is parsed
                        // from the msg string here.
                        HazardBean hazardBean = JsonUtils.ToGson(msg, HazardBean.class);
                        totalPage = Integer.parseInt(hazardBean.totalPage);
                        // Page 1 installs a new list and adapter. Later pages append into that
                        // same list, which is the one handed to the adapter, and then notify it.
                        if(pageIndex==1) {
                            if(hazardBean.sources!=null&&hazardBean.sources.size()>0) {
                                sourceList = hazardBean.sources;
                                hazardAdapter=new HazardAdapter(context,sourceList);
                                xListView.setAdapter(hazardAdapter);
                                loadSuccess();
                                xListView.stopRefresh();
                            }else{
                                loadNoData();
                            }
                        }else{
                            if(hazardBean.sources!=null) {
                                sourceList.addAll(hazardBean.sources);
                            }
                            hazardAdapter.notifyDataSetChanged();
                        }
                        xListView.stopLoadMore();
                        // With totalPage 3, finishing page 3 marks loading finished and disables
                        // pull-to-load.
                        if(pageIndex>=totalPage){
                            xListView.setPullLoadFinish();
                            xListView.setPullLoadEnable(false);
                        }
                    }else{
                        // errcode is compared here as a string. 7004 shows a "no hazard sources
                        // configured" toast and the no-data state on any page.
                        if("7004".equals(errcode)){
                            Toast.makeText(context, "该项目没有配置危险源信息", Toast.LENGTH_SHORT).show();
                            loadNoData();
                        }else {
                            if(pageIndex==1){
                                loadNonet();
                            }else{
                                // Rolls back the increment from onLoadMore, so the next pull asks
                                // for the same page again. For example, a failure on page 3
                                // returns to 2, and the retry requests 3.
                                pageIndex--;
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                xListView.stopLoadMore();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if(pageIndex==1){
                    loadNonet();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                }else{
                    // Same rollback as above for network failures during load-more.
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xListView.stopLoadMore();
                }
            }
        });
        addXUtilThread(httpHandler);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex=1;
        getData();
    }
    @Override
    public void onRefresh() {
        // A refresh restarts from page 1, which replaces the list and adapter on success.
        pageIndex=1;
        xListView.setPullLoadEnable(true);
        getData();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request. Every failure path while pageIndex > 1 decrements it again.
        pageIndex++;
        getData();
    }

    /**
     * Field names must match the JSON keys for the Gson mapping. totalPage arrives as a string and
     * is parsed to an int.
     */
    class HazardBean implements Serializable{
        String totalRecorder;
        String curPage;
        String totalPage;
        List<SourceBean> sources;
        class SourceBean implements Serializable{
            String hs_content;
            String hazard_source_id;
            String create_time;
        }
    }
    class HazardAdapter extends BaseListAdapter<HazardBean.SourceBean>{
        public HazardAdapter(Context context, List<HazardBean.SourceBean> list) {
            super(context, list);
        }
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null){
                convertView=inflater.inflate(R.layout.item_hazard,null);
                holder=new ViewHolder();
                holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_content= (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }
            HazardBean.SourceBean sourceBean = list.get(position);
            if(!TextUtils.isEmpty(sourceBean.create_time)) {
                // Same 10-character rule as the detail screen. An empty time clears text left on a
                // reused row.
                holder.tv_time.setText(TimeTools.parseTimeYMDHM(sourceBean.create_time.substring(0,10)));
            }else{
                holder.tv_time.setText("");
            }
            holder.tv_content.setText(sourceBean.hs_content);
            return convertView;
        }
        class ViewHolder{
            TextView tv_time,tv_content;
        }
    }
}
