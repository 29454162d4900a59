package com.mellania.ejianli.ui.personnel;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.AttendanceMapBean;
import com.mellania.ejianli.bean.SignCompanyRecordBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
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

/**
 * One list page for one done or not-done filter. Type "1" loads all clock records in one request
 * with no paging. Type "2" pages sign-in records with pull-to-refresh and load-more.
 */
public class MapDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private SuperRecyclerView super_recycler_view;
    View view;
    private String type;
    private int pageIndex = 0;
    private int pageSize = 20;
    private AttendanceMapBean attendanceMapBean;
    private List<AttendanceMapBean.AttendanceBean> attendanceBeanList = new ArrayList<>();
    private String token;
    private String project_group_id;
    private String clickYear;
    private String clickMonth;
    private String clickDay;
    private String status;
    private List<SignCompanyRecordBean.SignRecordBean> signRecordBeanList = new ArrayList<>();
    private SignCompanyRecordBean signCompanyRecordBean;
    private CheckAdapter checkAdapter;
    private String user_id;
    private String unit_id;
    private String id;

    /**
     * status, "1" or "0", is sent as is_clock or is_signin. id is sent as smart_team_id, only on
     * sign-in requests and only when non-empty.
     */
    public MapDetailFragment(String type, String status, String clickYear, String clickMonth, String clickDay, String unit_id, String id) {
        this.type = type;
        this.status = status;
        this.clickYear = clickYear;
        this.clickMonth = clickMonth;
        this.clickDay = clickDay;
        this.unit_id = unit_id;
        this.id = id;
    }

    @Override
    public View initView() {
        //设置加载
        view = createViewLoad(R.layout.fragment_process_children, 0, R.id.super_recycler_view);

        // bindViews sets super_recycler_view, which both following steps use.
        bindViews();

        bindListener();

        initDatas();

        return view;
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        // Refresh and load-more listeners exist only for sign-in, because the clock list is not
        // paged.
        if ("2".equals(type)) {
            super_recycler_view.setRefreshListener(this);
            super_recycler_view.setOnMoreListener(this);
        }
    }


    private void bindListener() {
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The data reloads on every resume. Resetting pageIndex to 0 makes getSignData's increment
        // request page 1, which replaces the list.
        if ("1".equals(type)) {
            getCheckData();
        } else if ("2".equals(type)) {
            pageIndex = 0;
            getSignData();
        }

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        if ("1".equals(type)) {
            getCheckData();
        } else if ("2".equals(type)) {
            // isFirst makes getSignData show the loading state once for this reload.
            isFirst = true;
            pageIndex = 0;
            getSignData();
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getSignData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The more-progress view is hidden at once. A next page is requested only while fewer rows
        // are held than totalRecorder, e.g. a total of 45 with pageSize 20 stops after page 3.
        // This relies on signCompanyRecordBean set by an earlier successful sign-in response.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (signRecordBeanList.size() < signCompanyRecordBean.totalRecorder) {
            //加载更多
            getSignData();
        }
    }


    /**
     * 请求打卡数据
     */
    private void getCheckData() {
        String url = ConstantUtils.attendanceDayClocks;
        HttpUtils xutils = new HttpUtils();
        token = SpUtils.getInstance(context).getString("token", "");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");//项目id
        // The cache expiry is 1000 ms, so repeated GETs are served from the xUtils cache for at
        // most a second.
        xutils.configDefaultHttpCacheExpiry(1000);
        xutils.configDefaultHttpCacheExpiry(1000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("year", clickYear);
        params.addQueryStringParameter("month", clickMonth);
        params.addQueryStringParameter("day", clickDay);
        params.addQueryStringParameter("is_clock", status);
        UtilLog.e("tag", clickYear + "--clickYear");
        UtilLog.e("tag", clickMonth + "--clickMonth");
        UtilLog.e("tag", clickDay + "--clickDay");
        loadStart();

        addXUtilThread(xutils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string. On success msg holds the JSON payload;
                    // otherwise it holds the error text.
                    if (errcode.equals("200")) {
                        attendanceMapBean = JsonUtils.ToGson(msg, AttendanceMapBean.class);
                        if (attendanceMapBean.attendances != null && attendanceMapBean.attendances.size() > 0) {
                            attendanceBeanList = attendanceMapBean.attendances;
                            // The whole list is replaced and a new adapter is set on every
                            // response, since there is no paging.
                            super_recycler_view.setAdapter(new CheckAdapter());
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

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", s.toString());
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        }));

    }

    /**
     * 签到 请求公司数据
     */
    private void getSignData() {

        // pageIndex is 1-based and advanced before sending. Every failure path undoes the
        // increment, so the next attempt asks for the same page.
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils xutils = new HttpUtils();

        RequestParams params = null;
        params = new RequestParams();
        String token = (String) SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = (String) SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("year", clickYear);
        params.addQueryStringParameter("month", clickMonth);
        params.addQueryStringParameter("day", clickDay);
        params.addQueryStringParameter("is_signin", status);
        // Filters are added only when non-empty, so an empty unit_id or id widens the query.
        if (!StringUtil.isNullOrEmpty(unit_id)) {
            params.addQueryStringParameter("unit_id", unit_id + "");
        }
        if (!StringUtil.isNullOrEmpty(id)) {
            params.addQueryStringParameter("smart_team_id", id + "");
        }

        String url = ConstantUtils.signinsOfDay;
        xutils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure on page 1 shows the error state. On later pages only a toast is shown,
                // so the rows already loaded stay visible.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", s.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
                super_recycler_view.setLoadingMore(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    if (Integer.parseInt(errcode) == 200) {

                        signCompanyRecordBean = JsonUtils.ToGson(msg, SignCompanyRecordBean.class);
                        // A total of zero shows the empty state instead of a list.
                        if (signCompanyRecordBean.totalRecorder > 0) {
                            // Page 1 takes the response's list as the backing list and rebuilds
                            // the adapter, so later pages append to that list.
                            // setLoadingMore(false) resets the load-more state.
                            if (pageIndex == 1) { //第一页
                                signRecordBeanList.clear();
                                signRecordBeanList = signCompanyRecordBean.signins;
                                checkAdapter = new CheckAdapter();
                                super_recycler_view.setAdapter(checkAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else { //多页
                                if (signCompanyRecordBean.signins != null) {
                                    signRecordBeanList.addAll(signCompanyRecordBean.signins);
                                }
                                checkAdapter.notifyDataSetChanged();

                            }
                        } else {
                            loadNoData();
                        }

                    } else {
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


    class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_user_data, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {

            // type picks which list backs the rows. getItemCount must branch the same way, or the
            // indexes go out of range.
            if ("1".equals(type)) {
                AttendanceMapBean.AttendanceBean attendanceBean = attendanceBeanList.get(position);
                // The pepple drawable is shown while the picture loads and when it fails.
                Glide.with(context).load(attendanceBean.user_pic == null ? null : Uri.parse(attendanceBean.user_pic)).placeholder(R.drawable.pepple).error(R.drawable.pepple).into(holder.civ_user_pic);
                holder.tv_name.setText(attendanceBean.name);
                holder.tv_position_name.setText(attendanceBean.user_type_name);
            } else if ("2".equals(type)) {
                SignCompanyRecordBean.SignRecordBean signRecordBean = signRecordBeanList.get(position);
                Glide.with(context).load(signRecordBean.user_pic == null ? null : Uri.parse(signRecordBean.user_pic)).placeholder(R.drawable.pepple).error(R.drawable.pepple).into(holder.civ_user_pic);
                holder.tv_name.setText(signRecordBean.name);
                holder.tv_position_name.setText(signRecordBean.user_type_name);
            }


        }

        @Override
        public int getItemCount() {
            if ("1".equals(type)) {
                return attendanceBeanList.size();
            } else if ("2".equals(type)) {
                return signRecordBeanList.size();
            } else {
                // Any other type shows an empty list.
                return 0;
            }
        }

    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civ_user_pic;
        public TextView tv_name;
        public TextView tv_position_name;

        public LocalViewHolder(View itemView) {
            super(itemView);
            civ_user_pic = (CircleImageView) itemView.findViewById(R.id.civ_user_pic);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_position_name = (TextView) itemView.findViewById(R.id.tv_position_name);
        }
    }


}
