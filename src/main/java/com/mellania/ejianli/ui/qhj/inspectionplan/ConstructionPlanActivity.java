package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.ConstructionPlanListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * Browses a tree of design documents for the current project group. Opening a folder starts a new
 * instance of this screen one level deeper, so Back climbs the tree.
 */
public class ConstructionPlanActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.activity_pop_month_report)
    LinearLayout activityPopMonthReport;
    @BindView(R.id.super_recycler_view)
    SuperRecyclerView superRecyclerView;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    private ConstructionPlanListBean constructionPlanListBean;
    private List<ConstructionPlanListBean.ConstructionPlanBean> constructionPlanBeanList = new ArrayList<>();
    private PatrolAdapter patrolAdapter;
    private String token;
    private String parent_id;
    private String project_group_id;
    private String name;
    private String last_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_construction_plan, R.id.ll_top, R.id.super_recycler_view);
        ButterKnife.bind(this);
        fetchIntent();
        setListener();
        // An empty parent_id means the top level, where the breadcrumb row is hidden.
        if (TextUtils.isEmpty(parent_id)){
            llContent.setVisibility(View.GONE);
        }else{
            llContent.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(last_name)){
                // last_name holds the path of the levels above. It is shown to the left of the
                // current folder name.
                tvLast.setText(last_name+">");
            }
            if (!TextUtils.isEmpty(name)){
                tvNext.setText(name);
            }
        }
        if (TextUtils.isEmpty(parent_id)){
            llContent.setVisibility(View.GONE);
        }else{
            llContent.setVisibility(View.VISIBLE);
        }
        getData();
        browseRecordAdd("67");
    }

    private void fetchIntent() {
        // Every level reads the group from preferences, with an empty string when it is absent.
        // The project_group_id extra is not read here.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        Intent intent = getIntent();
        parent_id = intent.getStringExtra("design_document_id");
        name = intent.getStringExtra("name");
        last_name = intent.getStringExtra("last_name");
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        superRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        superRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        superRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));

        superRecyclerView
                .addOnItemTouchListener(new RecyclerItemClickListener(context,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // folder_file "1" marks a folder to drill into. Any other value is
                                // treated as a file.
                                if ("1".equals(constructionPlanBeanList.get(position).folder_file)) {
                                    Intent intent = new Intent(ConstructionPlanActivity.this.context, ConstructionPlanActivity.class);
                                    intent.putExtra("project_group_id", project_group_id);
                                    intent.putExtra("design_document_id", constructionPlanBeanList.get(position).design_document_id);
                                    intent.putExtra("name", constructionPlanBeanList.get(position).name);
                                    // The path goes to the child only when this level has a name
                                    // shown. From the top level the child gets no last_name.
                                    if(!TextUtils.isEmpty(tvNext.getText().toString().trim())){
                                        // The child's path is this level's path plus this folder's
                                        // name and ">".
                                        intent.putExtra("last_name", tvLast.getText().toString().trim() + tvNext.getText().toString().trim() + ">");
                                    }
                                    startActivity(intent);
                                } else {
                                    // The mime field is used as the URI for ACTION_VIEW. When it
                                    // is empty, the click does nothing. If no installed app
                                    // handles the URI, a toast says so.
                                    if (!TextUtils.isEmpty(constructionPlanBeanList.get(position).mime)) {
                                        // 交给系统打开该文件地址
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(constructionPlanBeanList.get(position).mime));
                                        Util.openSanfangIntent(context, intent);
                                    }
                                }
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
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void getData() {
        token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getDesigns;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        // parent_id "0" requests the top level.
        if(!TextUtils.isEmpty(parent_id)){
            params.addQueryStringParameter("parent_id", parent_id);
        }else{
            params.addQueryStringParameter("parent_id", "0");
        }
        final HttpUtils utils = new HttpUtils();
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("tag", responseInfo.result.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // errcode is compared as the string "200". A missing errcode or msg
                            // key throws JSONException, which is caught here.
                            if (errcode.equals("200")) {
                                constructionPlanListBean = JsonUtils.ToGson(msg, ConstructionPlanListBean.class);
                                // An empty result shows the no-data state. The adapter and list
                                // are replaced only when items come back.
                                if (constructionPlanListBean.designs != null && constructionPlanListBean.designs.size() > 0) {
                                    loadSuccess();
                                    constructionPlanBeanList = constructionPlanListBean.designs;
                                    patrolAdapter = new PatrolAdapter();
                                    superRecyclerView.setAdapter(patrolAdapter);
                                } else {
                                    loadNoData();
                                }
                            } else {
                                // A server error code is shown through the no-network state, so
                                // reload retries the same request.
                                loadNonet();
                                ToastUtils.shortgmsg(context, "请求失败" + msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("getBqqMainTasks", s);
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    }
                });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    class PatrolAdapter extends RecyclerView.Adapter<LocalViewHolder>{

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.qhj_item_construction_plan, null);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            ConstructionPlanListBean.ConstructionPlanBean constructionPlanBean = constructionPlanBeanList.get(position);
            holder.tv_name.setText(constructionPlanBean.name);
            // Uses the same folder test as the click handler. Keep the two in step so the icon
            // matches what a tap does.
            if ("1".equals(constructionPlanBean.folder_file)){
                holder.iv_file.setBackgroundResource(R.drawable.qh_folder);
            }else{
                holder.iv_file.setBackgroundResource(R.drawable.qh_file);
            }
        }

        @Override
        public int getItemCount() {
            return constructionPlanBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_file;
        public TextView tv_name;

        public LocalViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_file = (ImageView) view.findViewById(R.id.iv_file);
        }
    }
}
