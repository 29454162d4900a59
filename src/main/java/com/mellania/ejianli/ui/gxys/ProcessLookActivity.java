package com.mellania.ejianli.ui.gxys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.ProcessCheckListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the patrol tasks of the room passed in as "room_id", with an overdue marker per item.
 */
public class ProcessLookActivity extends BaseActivity {


    private RelativeLayout rl_back;
    private SuperRecyclerView super_recycler_view;

    private String token;
    private int pageIndex;
    private int pageSize = 20;
    private ProcessCheckListBean processCheckListBean;
    private List<ProcessCheckListBean.PatrolBean> patrolList;
    private PatrolFragmentAdapter patrolFragmentAdapter;
    private String room_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_process_look, R.id.ll_top, R.id.super_recycler_view);


        // fetchIntent must run before getData, since room_id is sent as a query parameter.
        // bindView must run before setListener, which configures the views it finds.
        fetchIntent();
        bindView();
        setListener();
        getData();

    }


    private void bindView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);

    }

    private void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                finish();
            }
        });


        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red,
                R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));

    }


    private void fetchIntent() {
        room_id = getIntent().getStringExtra("room_id");
    }

    /**
     * 获取数据
     */
    private void getData() {
        token = SpUtils.getInstance(context).get("token", null);

        String url = ConstantUtils.getPatrolThirdFloorTask;
        RequestParams header = new RequestParams();
        // The stored token is sent as the Authorization header value as it is.
        header.addHeader("Authorization", token);
        header.addQueryStringParameter("room_id", room_id);
        UtilLog.e("tag",room_id+"");
        HttpUtils httpUtils = new HttpUtils();
        // Each callback ends this loading state. Failure goes to loadNonet, which offers reload
        // through onReloadClick. Success goes to loadSuccess, then possibly to loadNoData or
        // loadNonet.
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, header, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("tag", msg);
                loadNonet();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                Log.e("tag", responseInfo.result.toString());
                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as the string "200". On success msg holds the JSON
                    // payload, otherwise the error text shown in the toast.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        processCheckListBean = JsonUtils.ToGson(msg, ProcessCheckListBean.class);


                        // A null or empty patrol list shows the empty state. The adapter is
                        // created only for a non-empty list, so getItemCount always sees a
                        // non-null patrolList.
                        if (processCheckListBean.patrols != null && processCheckListBean.patrols.size() > 0) {
                            patrolList = processCheckListBean.patrols;
                            patrolFragmentAdapter = new PatrolFragmentAdapter ();
                            super_recycler_view.setAdapter(patrolFragmentAdapter);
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
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reloading repeats the whole request and replaces the adapter on success.
        getData();
    }

    /**
     * recyclerview adapter
     */
    class PatrolFragmentAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(context, R.layout.lh_item_process, null);
            return new LocalViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            ProcessCheckListBean.PatrolBean patrolBean = patrolList.get(position);
            holder.tv_locate.setText(patrolBean.project_name + "—" + patrolBean.floor_name);
            holder.tv_title.setText(patrolBean.title);
            holder.tv_time.setText("整改期限：" + TimeTools.parseTime(patrolBean.deadline).substring(0, 11));

            // The first 10 digits of the 13-digit millisecond clock give epoch seconds, e.g.
            // 1700000000123 becomes 1700000000, which is compared with deadline in seconds.
            // deadline must be a decimal string or parseLong throws.
            if (Long.parseLong((System.currentTimeMillis() + "").substring(0, 10)) > Long.parseLong(patrolBean.deadline)) {
                holder.iv_delay.setVisibility(View.VISIBLE);

            } else {
                // Hidden explicitly because holders are recycled and may still show the marker
                // from an earlier item.
                holder.iv_delay.setVisibility(View.GONE);
            }


        }

        @Override
        public int getItemCount() {
            return patrolList.size();
        }
    }


    /**
     * Static, so holders keep no reference to the activity.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_locate;
        public TextView tv_time;
        public TextView tv_title;
        public ImageView iv_delay;


        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_locate = itemView.findViewById(R.id.tv_locate);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_delay = itemView.findViewById(R.id.iv_delay);
        }

    }


}
