package com.mellania.ejianli.ui.forcedranking;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUserAchievements;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.BitmapUtils;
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

public class PeopleRankFagment extends BaseFragment {

    /**
     * item列表
     */
    private XListView xlv_rank;
    private int pageIndex = 1;
    private int pageSize = 20;
    private GetUserAchievements getUserAchievements;
    private List<GetUserAchievements.User> users = new ArrayList<>();
    private RankAdapter rankAdapter;
    private String start_time;
    private String end_time;
    private String mProjectId;
    private String mUnitId;

    private String type;

    private View view;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        getDatas();


        return view;
    }

    /**
     * Replaces the time, project and unit filters and reloads from the first page.
     */
    public void refresh(String startTime, String endTime, String projectName, String rank_unit_id) {
        start_time = startTime;
        end_time = endTime;
        mProjectId = projectName;
        // Going back to page 1 makes the response replace the list instead of appending to it.
        pageIndex = 1;
        pageSize = 20;
        mUnitId = rank_unit_id;
        getDatas();
    }

    private void initDatas() {
        xlv_rank.setPullRefreshEnable(true);
        xlv_rank.setPullLoadEnable(true);
        // unit_id defaults to null and project_group_id to an empty string. getDatas treats both
        // as unset and then does not send them.
        mUnitId = SpUtils.getInstance(getActivity()).get("unit_id",null);
        mProjectId = SpUtils.getInstance(context).get("project_group_id","");

    }

    private void bindListener() {
        xlv_rank.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getDatas();
            }

            @Override
            public void onLoadMore() {
                // Another page is only requested while the server reports pages left. Otherwise
                // both indicators are stopped so the footer does not keep spinning.
                if (getUserAchievements != null && getUserAchievements.totalPage > getUserAchievements.curPage) {
                    // The next page comes from the server's curPage, not the local counter;
                    // curPage 2 requests page 3.
                    pageIndex = getUserAchievements.curPage + 1;
                    getDatas();
                } else {
                    xlv_rank.stopLoadMore();
                    xlv_rank.stopRefresh();
                }
            }

        });


        xlv_rank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(context, PeopleRankDetailNewActivity.class);
                // List positions run one ahead of users, so row position 1 maps to users index 0.
                // Without the subtraction the wrong person opens and the last row goes out of
                // range.
                intent.putExtra("user_id", users.get(position - 1).user_id);
                if (start_time != null) {
                    intent.putExtra("start_time", start_time);
                }
                if (end_time != null) {
                    intent.putExtra("end_time", end_time);
                }
                startActivity(intent);
            }
        });


    }

    //初始化网络数据
    private void getDatas() {

        String url = ConstantUtils.getUserAchievementsV2;
        String token = SpUtils.getInstance(context).get("token", null);

        RequestParams params = new RequestParams();

        //2.1获取数据
        params.addHeader("Authorization", token);

        //1.1添加参数
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        // Empty filters are left out of the query rather than sent as empty values.
        if (!StringUtil.isNullOrEmpty(mProjectId)) {
            params.addQueryStringParameter("project_group_id", mProjectId + "");
        }
        if (!StringUtil.isNullOrEmpty(start_time)) {
            params.addQueryStringParameter("start_time", start_time + "");
        }
        if (!StringUtil.isNullOrEmpty(end_time)) {
            params.addQueryStringParameter("end_time", end_time + "");
        }
        if (!StringUtil.isNullOrEmpty(mUnitId)) {
            params.addQueryStringParameter("unit_id", mUnitId);
        }

        UtilLog.e("tag", start_time + "--" + end_time + "--" + type);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UtilLog.e("tag", responseInfo.result.toString());

                loadSuccess();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        getUserAchievements = JsonUtils.ToGson(msg, GetUserAchievements.class);
                        if (getUserAchievements.users != null && getUserAchievements.users.size() > 0) {
                            // Page 1 replaces the list and installs a fresh adapter, dropping rows
                            // from earlier filters. Later pages append to the same list the
                            // adapter reads, so notifying is enough.
                            if (pageIndex == 1) {
                                users = getUserAchievements.users;
                                rankAdapter = new RankAdapter();
                                xlv_rank.setAdapter(rankAdapter);
                            } else {
                                users.addAll(getUserAchievements.users);
                                rankAdapter.notifyDataSetChanged();
                            }
                            // Once curPage reaches totalPage, as with 3 of 3, load-more is closed
                            // for this result set.
                            if (getUserAchievements.totalPage <= getUserAchievements.curPage) {
                                xlv_rank.setPullLoadFinish();
                            }

                        } else {
                            // An empty first page shows the no-data state. An empty later page
                            // keeps the rows already shown and only displays the server message.
                            if (pageIndex == 1) {
                                if (users != null) {
                                    users.clear();
                                }
                                if (rankAdapter != null) {
                                    rankAdapter.notifyDataSetChanged();
                                }
                                loadNoData();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        }
                    } else {
                        // A non-200 errcode on page 1 empties the list and adapter before showing
                        // no-data, so rankings from a previous filter do not stay on screen. On
                        // later pages the rows already shown are kept.
                        if (pageIndex == 1) {
                            if (users != null) {
                                users.clear();
                            }
                            if (rankAdapter != null) {
                                rankAdapter.notifyDataSetChanged();
                            }
                            loadNoData();
                        }
                    }
                    // Both indicators are stopped after any parsed response, whichever branch ran.
                    xlv_rank.stopLoadMore();
                    xlv_rank.stopRefresh();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (pageIndex == 1) {
                    loadNonet();
                }
                xlv_rank.stopLoadMore();
                xlv_rank.stopRefresh();
            }
        });


    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        xlv_rank = (XListView) view.findViewById(R.id.xlv_base);
    }

    private void fetchIntent() {

    }

    /**
     * This adapter reads the fragment's users field on each call, so it follows whichever list
     * that field holds at the moment.
     */
    private class RankAdapter extends BaseAdapter {
        BitmapUtils bitmapUtils = new BitmapUtils(context);

        @Override
        public int getCount() {

            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are recycled through the holder stored in the view tag. Every field is set
            // below on each call, so nothing from a reused row remains.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_people_rank, null);
                holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                holder.iv_user_pic = (CircleImageView) convertView.findViewById(R.id.iv_user_pic);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
                holder.tv_look_count = (TextView) convertView.findViewById(R.id.tv_look_count);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The top three rows show a medal background with no text. From the fourth row on the
            // text is the 1-based rank, so position 3 shows "4".
            if (position == 0) {
                holder.tv_position.setText("");
                holder.tv_position.setBackground(getResources().getDrawable(R.drawable.rank_first));
            } else if (1 == position) {
                holder.tv_position.setText("");
                holder.tv_position.setBackground(getResources().getDrawable(R.drawable.rank_second));
            } else if (2 == position) {
                holder.tv_position.setText("");
                holder.tv_position.setBackground(getResources().getDrawable(R.drawable.rank_third));

            } else {
                holder.tv_position.setText(position + 1 + "");
                // The white background covers a medal left on a recycled row.
                holder.tv_position.setBackground(getResources().getDrawable(R.color.white));
            }

            // The placeholders are set before display so they apply both while this image loads
            // and when it fails.
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.display(holder.iv_user_pic, users.get(position).user_pic);
            holder.tv_user_name.setText(users.get(position).name);
            holder.tv_unit_name.setText(users.get(position).unit_name);
            // A missing or empty score is shown as "0".
            String s = StringUtil.isNullOrEmpty(users.get(position).integral) ? "0" : users.get(position).integral;
            holder.tv_score.setText(s);
            holder.tv_look_count.setText("浏览：" + users.get(position).browseRecordNumber + "次");
            holder.tv_look_count.setVisibility(View.VISIBLE);
            return convertView;
        }

        class ViewHolder {
            public TextView tv_position;
            public CircleImageView iv_user_pic;
            public TextView tv_user_name;
            public TextView tv_unit_name;
            public TextView tv_score;
            public TextView tv_look_count;
        }
    }
}
