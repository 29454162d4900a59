package com.mellania.ejianli.ui.jlhl.jypx.sjjy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.ThirdEducationListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史
 */
public class BelowGradeHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView iv_back;
    private SuperRecyclerView super_recycler_view;

    private ThirdEducationAdapter thirdEducationAdapter;
    private List<ThirdEducationListBean.EducationBean> educationBeanList = new ArrayList<>();
    private ThirdEducationListBean thirdEducationListBean;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top bar and the recycler view are the ids passed to the base activity's load-state
        // handling; loadStart, loadSuccess, loadNoData and loadNonet below drive it.
        setViewLoad(R.layout.activity_below_grade_history, R.id.rl_top, R.id.super_recycler_view);
        // fetchIntent must run before getData, because the query uses project_group_id. A missing
        // extra sends a null value.
        fetchIntent();
        bindViews();
        setListener();
        getData();

    }

    /**
     * Reads the group id that the history query is filtered by.
     */
    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);

    }

    /**
     * Called after bindViews, since every call here needs the bound views.
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);


        // The position indexes educationBeanList, the same list the adapter reads, so a tapped row
        // and the list entry always match.
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, EducationDetailActivity.class);
                intent.putExtra("three_level_education_id", educationBeanList.get(position).three_level_education_id);
                // Opens the detail screen with the history flag set.
                intent.putExtra("history", true);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Pull-to-refresh reloads the whole list.
     */
    @Override
    public void onRefresh() {
        getData();
    }

    private void getData() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token is read with a null default, so with no stored token the header value is null.
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils
                .getReceiveUserFailEducations, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", s.toString());
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo response) {
                // This runs before the body is parsed. A non-200 code or an empty list then
                // replaces the state with loadNonet or loadNoData.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject((String) response.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", (String) response.result);
                    // errcode arrives as a string and is parsed as an int. Only 200 counts as
                    // success.
                    if (Integer.parseInt(code) == 200) {
                        // On success, msg holds the payload JSON itself, not a message text.
                        thirdEducationListBean = JsonUtils.ToGson(msg, ThirdEducationListBean.class);
                        // A null bean, a null list or an empty list all show the no-data state.
                        if (thirdEducationListBean != null && thirdEducationListBean.educations != null && thirdEducationListBean.educations.size() > 0) {
                            // The list is replaced, not appended, so a refresh never duplicates
                            // rows.
                            educationBeanList = thirdEducationListBean.educations;
                            // A new adapter is set on every successful load instead of notifying
                            // the old one.
                            thirdEducationAdapter = new ThirdEducationAdapter();
                            super_recycler_view.setAdapter(thirdEducationAdapter);
                        } else {
                            loadNoData();
                        }

                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    class ThirdEducationAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_third_education, parent, false);
            return new LocalViewHolder(root);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            ThirdEducationListBean.EducationBean educationBean = educationBeanList.get(position);
            holder.tv_location.setText(educationBean.room_address);
            // An empty or null time shows only the label.
            if (!StringUtil.isNullOrEmpty(educationBean.education_time)) {
                holder.tv_time.setText("召开时间：" + TimeTools.parseTime(educationBean.education_time, TimeTools.ZI_YMD_HM));
            } else {
                holder.tv_time.setText("召开时间：");
            }
            holder.tv_level.setVisibility(View.VISIBLE);
            // Level codes: "1" shows company level, "2" project level, "3" team level.
            if ("1".equals(educationBean.level)) {
                holder.tv_level.setText("公司级");
            } else if ("2".equals(educationBean.level)) {
                holder.tv_level.setText("项目级");
            } else if ("3".equals(educationBean.level)) {
                holder.tv_level.setText("班组级");
            }
        }

        @Override
        public int getItemCount() {
            return educationBeanList.size();
        }
    }

    /**
     * Holds the three text views of one item_third_education row.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_location, tv_level, tv_time;

        public LocalViewHolder(View root) {
            super(root);
            tv_location = (TextView) root.findViewById(R.id.tv_location);
            tv_level = (TextView) root.findViewById(R.id.tv_level);
            tv_time = (TextView) root.findViewById(R.id.tv_time);
        }
    }
}
