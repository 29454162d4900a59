package com.mellania.ejianli.ui.qualitymanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.QualityTaskBean;
import com.mellania.ejianli.ui.BaseActivity;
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
 * @category 根据不同人物不同条件去查询数据
 *
 */
public class InspectionSearchDataActivity extends BaseActivity implements XListView.IXListViewListener{

    private ImageView iv_back;
    private XListView xListView;
    /**
     * Pages are numbered from 1, with 20 items requested per page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * totalPage is updated from every successful response and compared with pageIndex to stop
     * loading more.
     */
    private int totalPage = 0;
    private List<QualityTaskBean.TaskBean> taskList = new ArrayList<QualityTaskBean.TaskBean>();
    private MyAdapter adapter;
    private String model;
    private String task_type;

    private String relevent_unit;
    private String keyword;
    private String user_name;
    private String start_time;
    private String end_time;
    private String patrol_type;
    private String time_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_inspectiont_search_data,R.id.rl_top,R.id.xlv_base);//mark页面
        // The extras must be read before getDatas, because the query is built from them.
        fetchIntent();//获取上一个intent的数据
        // Views have to be bound before bindListener attaches listeners to them.
        bindViews();//绑定控件
        bindListener();//绑定监听
        getDatas();//获取数据

    }

    /**
     * @category 获取上一个intent的数据
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        relevent_unit = intent.getStringExtra("relevent_unit");
        keyword = intent.getStringExtra("keyword");
        user_name = intent.getStringExtra("user_name");
        start_time = intent.getStringExtra("start_time");
        end_time = intent.getStringExtra("end_time");
        patrol_type = intent.getStringExtra("patrol_type");
        model = intent.getStringExtra("model");
        time_type = intent.getStringExtra("time_type");
        task_type = intent.getStringExtra("task_type");
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        xListView = (XListView)findViewById(R.id.xlv_base);
    }
    private String user_id;
    /**
     * 绑定监听
     */
    private void bindListener() {
        // user_id is read once when listeners are bound. It falls back to an empty string when
        // nothing is stored.
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is never treated as a data row, so list position n maps to taskList
                // index n-1. For example, a tap on position 3 opens taskList.get(2).
                if (position>=1){
                    position -= 1;
                    // Status decides the screen that opens. -1 opens NewQualityInspectionActivity
                    // and also passes internallyPiloting and task_type. 1 to 3 open the detail
                    // screen. 4 depends on the user. Every other status, including 5 to 8, opens
                    // the change detail screen.
                    if ("-1".equals(taskList.get(position).status)){
                        Intent intent = new Intent(context, NewQualityInspectionActivity.class);
                        intent.putExtra("patrol_id", taskList.get(position).patrol_id);
                        intent.putExtra("internallyPiloting", "1");
                        intent.putExtra("model",model);
                        intent.putExtra("task_type",task_type);
                        startActivity(intent);
                    }else if ("1".equals(taskList.get(position).status)||"2".equals(taskList.get(position).status)||"3".equals(taskList.get(position).status)){
                        Intent intent = new Intent(context, QualityInspectionDetailActivity.class);
                        intent.putExtra("patrol_id", taskList.get(position).patrol_id);
                        intent.putExtra("model",model);
                        startActivity(intent);
                    }else if ("4".equals(taskList.get(position).status)){
                        // Only the user being inspected, matched by the stored user_id, gets the
                        // rectification screen for status 4. Anyone else only sees the detail
                        // screen.
                        if (user_id.equals(taskList.get(position).be_patrol_user)){
                            Intent intent = new Intent(context,QualityChangeActivity.class);
                            intent.putExtra("patrol_id", taskList.get(position).patrol_id);
                            intent.putExtra("model",model);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(context, QualityInspectionDetailActivity.class);
                            intent.putExtra("patrol_id", taskList.get(position).patrol_id);
                            intent.putExtra("model",model);
                            startActivity(intent);
                        }

                    }else {
                        Intent intent = new Intent(context, QualityChangeDetailActivity.class);
                        intent.putExtra("patrol_id", taskList.get(position).patrol_id);
                        intent.putExtra("model",model);
                        startActivity(intent);
                    }

                }
            }
        });
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        iv_back.setOnClickListener(this);
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId()==R.id.iv_back){
            finish();
        }
    }

    /**
     * 重新加载点击监听
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A reload always starts again from the first page.
        pageIndex = 1;
        getDatas();
    }

    /**
     * 下拉刷新point
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Refresh starts again at page 1 and turns load-more back on, because reaching the last
        // page turned it off.
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    /**
     * 加载更多point
     */
    @Override
    public void onLoadMore() {
        // The page number is advanced before the request. A failure or rejection moves it back.
        pageIndex++;
        getDatas();
    }

    /**
     * 获取数据
     */
    private void getDatas() {
        // The full-screen loading state is shown only for the first page, so loading more keeps
        // the current rows visible.
        if(pageIndex == 1){
            loadStart();
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token",null));

        // time_type, pageIndex, pageSize and model are always sent. The filters below are sent
        // only when they are non-empty.
        params.addQueryStringParameter("time_type",""+time_type);
        params.addQueryStringParameter("pageIndex",""+pageIndex);
        params.addQueryStringParameter("pageSize",""+pageSize);
        params.addQueryStringParameter("model",""+model);
        if (!TextUtils.isEmpty(start_time)){
            params.addQueryStringParameter("start_time",start_time);
        }
        if (!TextUtils.isEmpty(end_time)){
            params.addQueryStringParameter("end_time",end_time);
        }
        if (!TextUtils.isEmpty(patrol_type)){
            params.addQueryStringParameter("patrol_type",patrol_type);
        }
        if (!TextUtils.isEmpty(relevent_unit)){
            params.addQueryStringParameter("relevent_unit",relevent_unit);
        }
        if (!TextUtils.isEmpty(keyword)){
            params.addQueryStringParameter("keyword",keyword);
        }
        if (!TextUtils.isEmpty(user_name)){
            params.addQueryStringParameter("user_name",user_name);
        }
        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.searchJtPatrol, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String responseInfo) {
                // A first-page failure has nothing to show, so the no-network state with reload is
                // used. Later pages keep the rows that are already loaded.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", responseInfo.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

                } else {
                    // A failed load-more steps pageIndex back, so the next pull asks for the same
                    // page again. For example, if page 3 fails, pageIndex returns to 2 and the
                    // next onLoadMore requests 3 again.
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xListView.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json_result = new JSONObject(responseInfo.result);
                    String errcode = json_result.getString("errcode");
                    String msg = json_result.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // Only errcode 200 is treated as success. On success, msg holds the JSON for
                    // QualityTaskBean. Otherwise it holds text that is shown to the user.
                    if (Integer.parseInt(errcode) == 200) {
                        QualityTaskBean gson = new Gson().fromJson(msg, QualityTaskBean.class);
                        totalPage = gson.totalPage;
                        if(pageIndex==1){
                            if (gson.taskLists != null && gson.taskLists.size() > 0){
                                // The first page replaces the list and gets a fresh adapter, so
                                // results left over from an earlier refresh are dropped.
                                taskList = gson.taskLists;
                                adapter = new MyAdapter(context, taskList);
                                xListView.setAdapter(adapter);
                                loadSuccess();
                                xListView.stopRefresh();
                            }else{
                                // An empty first page shows the no-data state instead of an empty
                                // list.
                                loadNoData();
                            }
                        }else{
                            // Later pages are appended to taskList, which the click handler
                            // indexes by position. It has to stay in the same order as the
                            // adapter's rows.
                            if (gson.taskLists != null) {
                                taskList.addAll(gson.taskLists);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        xListView.stopLoadMore();

                        // Load-more is turned off once the last page is reached. With totalPage 3,
                        // this happens after page 3 arrives. A totalPage of 0 or 1 turns it off
                        // right after the first page.
                        if (pageIndex >= totalPage) {
                            xListView.setPullLoadFinish();
                            xListView.setPullLoadEnable(false);
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            // This undoes the increment from onLoadMore, so a rejected page is
                            // requested again on the next pull instead of being skipped. The
                            // server's msg text is shown as the reason.
                            pageIndex--;
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            xListView.stopLoadMore();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pageIndex == 1) {
                        loadNonet();
                        xListView.stopRefresh();
                    } else {
                        pageIndex--;
                        Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                        xListView.stopLoadMore();
                    }
                }






            }
        });


    }
    /**
     * Renders one inspection row. The first line depends on status, and the badge depends on
     * patrol_type.
     */
    class MyAdapter extends BaseListAdapter<QualityTaskBean.TaskBean> {




        public MyAdapter(Context context, List<QualityTaskBean.TaskBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_inspection,null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.ll_two_time = (LinearLayout) convertView.findViewById(R.id.ll_two_time);
                holder.tv_time_two = (TextView) convertView.findViewById(R.id.tv_time_two);
                holder.ll_two_title = (LinearLayout) convertView.findViewById(R.id.ll_two_title);
                holder.tv_content_two = (TextView) convertView.findViewById(R.id.tv_content_two);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            QualityTaskBean.TaskBean taskBean = list.get(position);
            // The raw title is set first, so a status not listed below still shows its title.
            holder.tv_content.setText(taskBean.titile);
            // Rows are recycled, so both second-line rows are hidden on every bind. Without this,
            // a row that showed status 5 to 8 would keep its rectification lines when reused for
            // another status.
            holder.ll_two_time.setVisibility(View.GONE);
            holder.ll_two_title.setVisibility(View.GONE);
            switch (taskBean.status){
                case "-1":
                case "1":
                    holder.tv_content.setText("检查标题："+taskBean.titile);
                    if (!TextUtils.isEmpty(taskBean.patrol_date)) {
                        holder.tv_time.setText("检查时间："+TimeTools.parseTime(taskBean.patrol_date,TimeTools.BAR_YMD));
                    }else{
                        holder.tv_time.setText("检查时间");
                    }
                    break;
                case "2":
                    holder.tv_content.setText("检查标题："+taskBean.titile);
                    if (!TextUtils.isEmpty(taskBean.patrol_date)) {
                        holder.tv_time.setText("检查时间："+TimeTools.parseTime(taskBean.patrol_date,TimeTools.BAR_YMD));
                    }else{
                        holder.tv_time.setText("检查时间");
                    }
                    break;
                case "3":
                    holder.tv_content.setText("检查标题："+taskBean.titile);
                    if (!TextUtils.isEmpty(taskBean.patrol_date)) {
                        holder.tv_time.setText("检查时间："+TimeTools.parseTime(taskBean.patrol_date,TimeTools.BAR_YMD));
                    }else{
                        holder.tv_time.setText("检查时间");
                    }
                    break;
                case "4":
                //签字的
                    holder.tv_content.setText("检查标题："+taskBean.titile);
                    // Status 4 rows show the signing time instead of the inspection time.
                    if (!TextUtils.isEmpty(taskBean.sign_time)) {
                        holder.tv_time.setText("签字时间："+TimeTools.parseTime(taskBean.sign_time,TimeTools.BAR_YMD));
                    }else{
                        holder.tv_time.setText("签字时间");
                    }
                    break;
                case "5":
                    holder.tv_content.setText("检查标题："+taskBean.titile);
                    if (!TextUtils.isEmpty(taskBean.patrol_date)) {
                        holder.tv_time.setText("检查时间："+TimeTools.parseTime(taskBean.patrol_date,TimeTools.BAR_YMD));
                    }else{
                        holder.tv_time.setText("检查时间");
                    }
                    // Statuses 5 to 7 add a second line with the rectification title and
                    // rectification time.
                    holder.ll_two_time.setVisibility(View.VISIBLE);
                    holder.ll_two_title.setVisibility(View.VISIBLE);
                    holder.tv_content_two.setText("整改标题："+taskBean.rectification_titile);
                    if (!TextUtils.isEmpty(taskBean.rectification_time)) {
                        holder.tv_time_two.setText("整改时间："+TimeTools.parseTime(taskBean.rectification_time,TimeTools.BAR_YMD));
                    }else{
                        holder.tv_time_two.setText("整改时间");
                    }
                    break;
                case "6":
                    holder.tv_content.setText("检查标题："+taskBean.titile);
                    if (!TextUtils.isEmpty(taskBean.patrol_date)) {
                        holder.tv_time.setText("检查时间："+TimeTools.parseTime(taskBean.patrol_date,TimeTools.BAR_YMD));
                    }else{
                        holder.tv_time.setText("检查时间");
                    }
                    holder.ll_two_time.setVisibility(View.VISIBLE);
                    holder.ll_two_title.setVisibility(View.VISIBLE);
                    holder.tv_content_two.setText("整改标题："+taskBean.rectification_titile);
                    if (!TextUtils.isEmpty(taskBean.rectification_time)) {
                        holder.tv_time_two.setText("整改时间："+TimeTools.parseTime(taskBean.rectification_time,TimeTools.BAR_YMD));
                    }else{
                        holder.tv_time_two.setText("整改时间");
                    }
                    break;
                case "7":
                    holder.tv_content.setText("检查标题："+taskBean.titile);
                    if (!TextUtils.isEmpty(taskBean.patrol_date)) {
                        holder.tv_time.setText("检查时间："+TimeTools.parseTime(taskBean.patrol_date,TimeTools.BAR_YMD));
                    }else{
                        holder.tv_time.setText("检查时间");
                    }
                    holder.ll_two_time.setVisibility(View.VISIBLE);
                    holder.ll_two_title.setVisibility(View.VISIBLE);
                    holder.tv_content_two.setText("整改标题："+taskBean.rectification_titile);
                    if (!TextUtils.isEmpty(taskBean.rectification_time)) {
                        holder.tv_time_two.setText("整改时间："+TimeTools.parseTime(taskBean.rectification_time,TimeTools.BAR_YMD));
                    }else{
                        holder.tv_time_two.setText("整改时间");
                    }
                    break;
                case "8":
                    holder.tv_content.setText("检查标题："+taskBean.titile);
                    if (!TextUtils.isEmpty(taskBean.patrol_date)) {
                        holder.tv_time.setText("检查时间："+TimeTools.parseTime(taskBean.patrol_date,TimeTools.BAR_YMD));
                    }else{
                        holder.tv_time.setText("检查时间");
                    }
                    holder.ll_two_time.setVisibility(View.VISIBLE);
                    holder.ll_two_title.setVisibility(View.VISIBLE);
                    holder.tv_content_two.setText("整改标题："+taskBean.rectification_titile);
                    // Status 8 uses output_time for the second line instead of rectification_time.
                    if (!TextUtils.isEmpty(taskBean.output_time)) {
                        holder.tv_time_two.setText("销项时间："+TimeTools.parseTime(taskBean.output_time,TimeTools.BAR_YMD));
                    }else{
                        holder.tv_time_two.setText("销项时间");
                    }
                    break;
            }
            // Each branch sets the badge visibility explicitly, because a recycled row may still
            // have the badge hidden or shown from its previous item. Any other patrol_type hides
            // the badge.
            switch (taskBean.patrol_type){
                case "1":
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setText("巡查");
                    holder.tv_status.setBackgroundColor(Color.parseColor("#e87403"));
                    break;
                case "2":
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setText("综合检查");
                    holder.tv_status.setBackgroundColor(Color.parseColor("#d93333"));
                    break;
                case "3":
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setText("专项检查");
                    holder.tv_status.setBackgroundColor(Color.parseColor("#6bb352"));
                    break;
                default:
                    holder.tv_status.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }
        class ViewHolder {

            TextView tv_content;
            TextView tv_time;
            TextView tv_status;
            LinearLayout ll_two_time;
            TextView tv_time_two;
            LinearLayout ll_two_title;
            TextView tv_content_two;

        }

    }
}
