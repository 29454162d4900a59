package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.ComplainHistoryBean;
import com.mellania.ejianli.bean.ComplainHistoryBean.ComplaintBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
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
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplainHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private View view_top;
    private ImageView iv_back;
    private SuperRecyclerView super_recycler_view;
    private int pageIndex = 0;
    private boolean isFirst = true;
    private int pageSize = 20;
    private List<ComplaintBean> complaintBeanList = new ArrayList<>();
    private ComplainAdapter complainAdapter;
    private ComplainHistoryBean complainHistoryBean;
    private String search;
    private String unit_id = "";
    private String unit_name = "";
    private RelativeLayout rl_unit;
    private TextView tv_unit;

    private static final int SELECT_UNIT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_complain_history, R.id.ll_top, R.id.super_recycler_view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        initDatas();
        getDatas();

        // Shows the unit name taken from the intent or from preferences. When neither has one, the
        // layout's own text stays.
        if (!StringUtil.isNullOrEmpty(unit_name)) {
            tv_unit.setText(unit_name);
        }

    }


    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);

        rl_unit = (RelativeLayout) findViewById(R.id.rl_unit);
        tv_unit = (TextView) findViewById(R.id.tv_unit);

        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void fetchIntent() {
        search = getIntent().getStringExtra("search");
        unit_id = getIntent().getStringExtra("unit_id");
        unit_name = getIntent().getStringExtra("unit_name");
        // Without a unit in the intent, both the id and the name fall back to the values saved in
        // preferences, so they stay a matching pair.
        if (StringUtil.isNullOrEmpty(unit_id)) {
            unit_id = SpUtils.getInstance(this).getString("unit_id", "");
            unit_name = SpUtils.getInstance(this).getString("unit_name", "");
        }
    }

    private void initDatas() {

        // Only search "0" shows the row that opens the unit picker. Any other value, including
        // null, hides it.
        if ("0".equals(search)) {
            //增加筛选条件
            rl_unit.setVisibility(View.VISIBLE);
        } else {
            rl_unit.setVisibility(View.GONE);
        }

        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));//这里用线性显示 类似于listview
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(
                context, LinearLayoutManager.VERTICAL));  //设置分割线
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        rl_unit.setOnClickListener(this);

        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                Intent itnet = new Intent(context, ComplainDetailActivity.class);
                // position indexes complaintBeanList directly, so the list must hold exactly the
                // rows the adapter shows.
                itnet.putExtra("complaint_id", complaintBeanList.get(position).complaint_id);
                itnet.putExtra("insert_time", complaintBeanList.get(position).insert_time);
                startActivity(itnet);
            }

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
            case R.id.rl_unit:
                //选单位
                Intent itSelect = new Intent(ComplainHistoryActivity.this, FromTypeSelectUnitActivity.class);
                // The unit kinds are passed to the picker as given. Its result comes back to
                // onActivityResult under SELECT_UNIT.
                itSelect.putExtra("unitKinds", "2,3");
                startActivityForResult(itSelect, SELECT_UNIT);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_UNIT:
                if (resultCode == RESULT_OK) {
                    unit_name = data.getStringExtra("unit_name");
                    unit_id = data.getStringExtra("unit_id");
                    tv_unit.setText(unit_name);
                    // A new unit makes every loaded page stale. Clear the rows, restart at page 1
                    // and set isFirst so loadStart runs before fetching.
                    complaintBeanList.clear();
                    pageIndex = 0;
                    isFirst = true;
                    getDatas();
                }
                break;
            default:
                break;
        }
    }

    public void onReloadClick() {
        super.onReloadClick();
        complaintBeanList.clear();
        pageIndex = 0;
        isFirst = true;
        getDatas();
    }

    public void onRefresh() {
        // Resetting to 0 makes getDatas request page 1, which replaces the list. isFirst is left
        // as it is, so loadStart is not called again during a swipe refresh.
        pageIndex = 0;
        getDatas();
    }

    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Only asks for another page while fewer rows are held than the server's total. For
        // example, with totalRecorder 45 and two pages of 20 loaded, 40 < 45, so a third page is
        // requested. Once 45 rows are held, nothing more is fetched.
        if (complaintBeanList.size() < complainHistoryBean.totalRecorder) {
            getDatas();
        }
    }


    /**
     * 分页获取投诉列表
     */
    private void getDatas() {
        // Advanced before the request is sent, so the callbacks see the page being fetched. Both
        // failure paths step it back, so the next attempt asks for the same page again.
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);

        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", "" + project_group_id);
        params.addQueryStringParameter("unit_id", "" + unit_id);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.complaints, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // pageIndex 1 means nothing is on screen yet, so the whole view switches to the
                // no-network state. Later pages only show a toast and keep the loaded rows.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", msg.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }

                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");

                    String msg = jsonObject.getString("msg");

                    UtilLog.e("tag", responseInfo.result);

                    if (Integer.parseInt(errcode) == 200) {
                        complainHistoryBean = JsonUtils.ToGson(msg, ComplainHistoryBean.class);
                        // A total of 0 shows the empty state and leaves the current rows
                        // untouched.
                        if (complainHistoryBean.totalRecorder > 0) { //有数据
                            loadSuccess();
                            // Page 1 takes over the response's own list instead of appending, and
                            // a fresh adapter is set. This is how refresh and a unit change drop
                            // the old rows. When complaints is null, the previous list is kept.
                            if (pageIndex == 1) {
                                if (complainHistoryBean.complaints != null) {
                                    complaintBeanList = complainHistoryBean.complaints;
                                }

                                complainAdapter = new ComplainAdapter();
                                super_recycler_view.setAdapter(complainAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (complainHistoryBean.complaints != null) {
                                    complaintBeanList.addAll(complainHistoryBean.complaints);
                                    complainAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        // A non-200 errcode is handled the same way: the first page swaps in the
                        // error view, and later pages just toast the server's msg.
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }


                        pageIndex--;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holds the three views of one item_complain_history row so binding skips repeated lookups.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_time, tv_content;
        public ImageView iv_icon;

        public LocalViewHolder(View view) {
            super(view);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }

    class ComplainAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        public LocalViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_complain_history, viewGroup, false);
            return new LocalViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int i) {
            ComplaintBean complaintBean = complaintBeanList.get(i);
            holder.tv_content.setText(complaintBean.title);
            // Rows are recycled, so an empty time or image must clear the text or hide the icon
            // left over from an earlier row.
            if (!TextUtils.isEmpty(complaintBean.insert_time)) {
                holder.tv_time.setText("" + TimeTools.parseTime(complaintBean.insert_time, TimeTools.ZI_YMD));
            } else {
                holder.tv_time.setText("");
            }
            if (!TextUtils.isEmpty(complaintBean.img)) {
                holder.iv_icon.setVisibility(View.VISIBLE);
                Glide.with(context).load(Uri.parse(complaintBean.img)).error(R.drawable.default_complain_icon).placeholder(R.drawable.default_complain_icon).into(holder.iv_icon);
            } else {
                holder.iv_icon.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return complaintBeanList.size();
        }
    }


}
