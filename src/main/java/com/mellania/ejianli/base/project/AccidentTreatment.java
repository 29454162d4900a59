package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.AccidentAdapter;
import com.mellania.ejianli.bean.AccidentInfo;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of accidents for the project id passed as the "floorId" extra. Pages of 20 load as
 * the user scrolls to the footer.
 */
public class AccidentTreatment extends com.mellania.ejianli.ui.BaseActivity {


    @ViewInject(R.id.lv_accident)
    private ListView lv_accident;
    private String floorId;
    @ViewInject(R.id.tv_title)
    private android.widget.TextView tv_title;
    @ViewInject(R.id.iv_back_main)
    private android.widget.ImageView iv_back_main;
    @ViewInject(R.id.iv_title_project)
    private ImageView iv_title_project;
    private HttpUtils httpUtils;
    private String token;
    private String url;
    private boolean loading;
    private TextView tv_foot_loading;
    private ProgressBar pb_foot_loading;
    private int pageIndex;
    private AccidentInfo accidentInfo;
    private AccidentAdapter accidentAdapter;
    private List<AccidentInfo.MsgEntity.AccidentsEntity> accidents = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_accident_treatment);

        ViewUtils.inject(this, this);

        // Registered so that ActivityCollector.finishAll() from the detail screen's home button
        // also closes this list. It is removed in onDestroy.
        ActivityCollector.addActivity(this);
        initView();
        initData();
        initListener();
        // HttpUtils.send returns before its response arrives, so the adapter is set here ahead of
        // the first callback that calls notifyDataSetChanged.
        accidentAdapter = new AccidentAdapter(this,accidents);
        lv_accident.setAdapter(accidentAdapter);
    }

    private void initListener() {
        lv_accident.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The footer view sits at position accidents.size(). This check keeps a tap on it
                // from opening a detail screen.
                if(position < accidents.size()){
                    Intent intent = new Intent(AccidentTreatment.this, AccidentDetail.class);
                    intent.putExtra("car_id",accidents.get(position).getAccident_treatment_id()+"");
                    intent.putExtra("car_title",accidents.get(position).getName());
                    Log.i("car_id",accidents.get(position).getAccident_treatment_id()+"");
                    startActivity(intent);
                }
            }
        });
        lv_accident.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 空闲状态
                    // Load the next page only when scrolling stops and no request is running. The
                    // footer at index accidents.size() must be the last visible row, and its
                    // progress bar must still be shown, since it is hidden once a short page marks
                    // the end.
                    if (!loading && lv_accident.getLastVisiblePosition() ==
                            accidents.size() && pb_foot_loading.isShown()) {
                        Log.i("meet", "加载更多");
                        initData();// 加载下一页的数据

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

    }

    private void initView() {
        tv_title.setText("事故处理");
        setBaseTitle("事故处理");
        iv_back_main.setVisibility(View.INVISIBLE);
        View  view = View.inflate(getApplicationContext(), R.layout.foot_view, null);
        pb_foot_loading = (ProgressBar) view.findViewById(R.id.pb_foot_loading);
        tv_foot_loading = (TextView) view.findViewById(R.id.tv_foot_loading);
        lv_accident.addFooterView(view);

    }

    private void initData() {
        // Reset to false after a response with errcode "200" and after a failed request. After
        // any other code it stays true, and scrolling will not request again.
        loading = true;
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        floorId = getIntent().getStringExtra("floorId");
        url = ConstantUtils.getAccidentTreatments;
        httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("project_id",floorId);

        // The next page comes from how many items are held. For example, 0 items gives page 1, 20
        // gives 2 and 40 gives 3. This relies on every page except the last holding exactly 20.
        pageIndex = accidents.size() / 20 + 1;
        params.addQueryStringParameter("pageIndex",pageIndex+"");
        // Must match the 20 used in the page calculation and the end-of-data check.
        params.addQueryStringParameter("pageSize","20");
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String data) {
                UtilLog.e("tag",data.toString());
                loading = false;
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("tag", info.result.toString());
                try {
                    JSONObject err = new JSONObject(info.result);
                    String msg = err.getString("errcode");
                    if (msg.equals("200")) {
                        //进行解析
                        accidentInfo  = JsonUtils.ToGson(info.result, AccidentInfo.class);
                        // The toast shows for any empty page, including a later page when the
                        // previous one held exactly 20.
                        if(accidentInfo.getMsg().getAccidents().size() == 0){
                            ToastUtils.shortgmsg(context,"无数据");
                        }
                        accidents.addAll( accidentInfo.getMsg().getAccidents());
                        // A page with fewer than 20 items hides the progress bar, which stops
                        // further loads. When the last page holds exactly 20, one more request
                        // returns an empty page.
                        if(accidentInfo.getMsg().getAccidents().size() < 20){
                            pb_foot_loading.setVisibility(View.GONE);
                            tv_foot_loading.setText("没有更多数据了");
                        }

                        accidentAdapter.notifyDataSetChanged();
                        loading = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
