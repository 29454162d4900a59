package com.mellania.ejianli.ui.jlhl.jypx.sjjy;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.ThirdEducationListBean;
import com.mellania.ejianli.fragment.BaseFragment;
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
 * 三级教育
 */
public class ThirdEducationChildFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final int SELECT_PROJECT = 1;
    private SuperRecyclerView super_recycler_view;

    View view;
    private ThirdEducationAdapter thirdEducationAdapter;
    private List<ThirdEducationListBean.EducationBean> educationBeanList = new ArrayList<>();
    private String user_id;
    private String project_group_id;
    private String status;//状态值，0表示未完成，1表示已完成
    private ThirdEducationListBean thirdEducationListBean;
    private String level;


    public ThirdEducationChildFragment(String level, String status) {
        this.level = level;
        this.status = status;
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_process_children, 0, R.id.super_recycler_view);
        // bindViews must run first, because bindListener and initDatas both use
        // super_recycler_view.
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    private void initDatas() {
        // Read once when the view is built. An empty string is sent as the project_group_id query
        // parameter if nothing is stored.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // Pull-to-refresh calls onRefresh, which runs the full request again through getDatas.
        super_recycler_view.setRefreshListener(this);

    }

    @Override
    public void initData() {
        super.initData();


    }


    private void bindViews() {


        super_recycler_view = view.findViewById(R.id.super_recycler_view);
    }

    private void bindListener() {
        user_id = SpUtils.getInstance(context).getString("user_id", "");

        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //详情页面
                Intent intent = new Intent(context, EducationDetailActivity.class);
                // The position indexes educationBeanList, the same list the adapter renders. The
                // list and the adapter must be replaced together.
                intent.putExtra("three_level_education_id", educationBeanList.get(position).three_level_education_id);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // The reload action on the error state repeats the same request with the same filters.
        getDatas();

    }


    @Override
    public void onRefresh() {
        getDatas();
    }

    public void getDatas() {
        // Only the first call shows the full loading state. Clearing isFirst here means later
        // refreshes show only the swipe indicator.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        //设置请求头
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get(
                "token", (String) null));
        params.addQueryStringParameter("project_group_id", project_group_id);
        // Concatenating with "" turns a null level or status into the text "null".
        params.addQueryStringParameter("level", level + "");
        params.addQueryStringParameter("status", status + "");


        addXUtilThread(http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getThreeLevelEducations, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Any transport failure shows the no-network state and a toast.
                        loadNonet();
                        UtilLog.e("tag", msg.toString());

                        Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Called before parsing. The branches below then switch to the no-data or
                        // error state where needed.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // errcode and msg are required keys. If either is missing,
                            // JSONException is thrown and only printed, so the success state stays
                            // shown.
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            UtilLog.e("tag", responseInfo.result);

                            if (Integer.parseInt(errcode) == 200) {
                                // With errcode 200, msg carries the list payload as a JSON string.
                                // Otherwise it carries the server's error text.
                                thirdEducationListBean = JsonUtils.ToGson(msg, ThirdEducationListBean.class);
                                if (thirdEducationListBean != null && thirdEducationListBean.educations != null && thirdEducationListBean.educations.size() > 0) {
                                    // Each successful load replaces the whole list and sets a new
                                    // adapter instead of notifying the old one.
                                    educationBeanList = thirdEducationListBean.educations;
                                    thirdEducationAdapter = new ThirdEducationAdapter();
                                    super_recycler_view.setAdapter(thirdEducationAdapter);
                                } else {
                                    // A missing or empty educations list shows the no-data state.
                                    // educationBeanList keeps its previous contents.
                                    loadNoData();
                                }


                            } else {
                                // A non-200 errcode gets the same state as a network failure, plus
                                // a toast with the server message.
                                loadNonet();
                                ToastUtils.shortgmsg(context, "请求失败" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }));
    }

    //列表数据适配器
    class ThirdEducationAdapter extends RecyclerView.Adapter<LocalViewHolder> {


        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_third_education, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            //设置值
            ThirdEducationListBean.EducationBean educationBean = educationBeanList.get(position);

            holder.tv_location.setText(educationBean.room_address);
            if (!StringUtil.isNullOrEmpty(educationBean.education_time)) {
                // Only a non-empty education_time is formatted with ZI_YMD_HM. An empty one leaves
                // the label with nothing after it.
                holder.tv_time.setText("召开时间：" + TimeTools.parseTime(educationBean.education_time, TimeTools.ZI_YMD_HM));

            } else {
                holder.tv_time.setText("召开时间：");
            }
        }


        @Override
        public int getItemCount() {
            return educationBeanList.size();
        }


    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_location;
        public TextView tv_time;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_location = itemView.findViewById(R.id.tv_location);
            tv_time = itemView.findViewById(R.id.tv_time);

        }
    }

}
