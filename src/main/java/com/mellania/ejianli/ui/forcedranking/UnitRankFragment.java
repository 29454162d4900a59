package com.mellania.ejianli.ui.forcedranking;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnitAchievements;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.UtilLog;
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

/**
 * 首页--强制排名--排名列表
 */

public class UnitRankFragment extends BaseFragment {

    private String start_time;
    private String end_time;
    private String unit_type_id;
    private XListView xlv_rank;
    private View view;
    private List<GetUnitAchievements.Unit> units = new ArrayList<>();
    private GetUnitAchievements getUnitAchievements;
    private RankAdapter rankAdapter;

    @Override
    public View initView() {
        // fetchIntent does nothing, so the first load uses only the stored defaults.
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        fetchIntent();
        bindViews();
        initDatas();

        getDatas();
        return view;
    }

    /**
     * The third argument is sent to the server as the unit_id query parameter. Each call replaces
     * all three filters and reloads.
     */
    public void refresh(String start_time, String end_time, String uint_type) {
        UtilLog.e("tag", start_time +"--"+ end_time+"--"+ uint_type);
        this.start_time = start_time;
        this.end_time = end_time;
        this.unit_type_id = uint_type;
        getDatas();
    }

    private void initDatas() {
        xlv_rank.setPullLoadEnable(false);
        xlv_rank.setPullRefreshEnable(false);
        // The unit filter starts as the user's own stored unit_id. An empty value leaves the
        // parameter out.
        unit_type_id = SpUtils.getInstance(context).get("unit_id", "");
    }

    private void getDatas() {
        String url = ConstantUtils.getProjectAchievementsV2;
        String token = SpUtils.getInstance(context).get("token", "");
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Empty filters are left out of the query, not sent blank.
        if (!StringUtil.isNullOrEmpty(start_time)) {
            params.addQueryStringParameter("start_time", "" + start_time);
        }
        if (!StringUtil.isNullOrEmpty(end_time)) {
            params.addQueryStringParameter("end_time", "" + end_time);
        }
        if (!StringUtil.isNullOrEmpty(unit_type_id)) {
            params.addQueryStringParameter("unit_id", "" + unit_type_id);
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                xlv_rank.stopLoadMore();
                xlv_rank.stopRefresh();
                String result = responseInfo.result;
                UtilLog.e("tag", result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String err = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (err.equals("200")) {
                        getUnitAchievements = JsonUtils.ToGson(msg, GetUnitAchievements.class);
                        // Rows are replaced only when groups is non-empty. Otherwise the no-data
                        // state is shown and the previous units list is kept.
                        if (getUnitAchievements.groups != null && getUnitAchievements.groups.size() > 0) {
                            units = getUnitAchievements.groups;
                            // A new adapter is set on every successful load instead of refreshing
                            // the old one.
                            rankAdapter = new RankAdapter();
                            xlv_rank.setAdapter(rankAdapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                xlv_rank.stopLoadMore();
                xlv_rank.stopRefresh();
            }
        });
    }

    private class RankAdapter extends BaseAdapter {
        /**
         * One BitmapUtils serves all rows of this adapter.
         */
        BitmapUtils bitmapUtils = new BitmapUtils(context);

        @Override
        public int getCount() {
            return units.size();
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
            View view = convertView;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_unit_rank, null);
                holder.tv_position = (TextView) view.findViewById(R.id.tv_position);
                holder.iv_user_pic = (ImageView) view.findViewById(R.id.iv_user_pic);
                holder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                holder.tv_score = (TextView) view.findViewById(R.id.tv_score);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The first three rows show a rank drawable and no number. From the fourth row on, the
            // number is position + 1, so index 3 shows "4".
            if (position == 0) {
                holder.tv_position.setText("");
                holder.tv_position.setBackground(getResources().getDrawable(R.drawable.rank_first));
            } else {
                if (1 == position) {
                    holder.tv_position.setText("");
                    holder.tv_position.setBackground(getResources().getDrawable(R.drawable.rank_second));
                } else {
                    if (2 == position) {
                        holder.tv_position.setText("");
                        holder.tv_position.setBackground(getResources().getDrawable(R.drawable.rank_third));
                    } else {
                        holder.tv_position.setText("" + (position + 1));
                        // A recycled row may carry a rank drawable, so the plain background is set
                        // again here.
                        holder.tv_position.setBackground(getResources().getDrawable(R.color.white));
                    }
                }
            }
            // The placeholder images are set before every display, so a recycled row does not keep
            // the previous row's picture while loading.
            bitmapUtils.configDefaultLoadingImage(R.drawable.project_details_top);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.project_details_top);
            bitmapUtils.display(holder.iv_user_pic, units.get(position).img1);
            holder.tv_unit_name.setText(units.get(position).name);
            // An empty or null integral is shown as a zero score.
            if (StringUtil.isNullOrEmpty(units.get(position).integral)) {
                holder.tv_score.setText("0分");
            } else {
                holder.tv_score.setText(units.get(position).integral + "分");
            }
            return view;
        }

        class ViewHolder {
            public TextView tv_position;
            public ImageView iv_user_pic;
            public TextView tv_unit_name;
            public TextView tv_score;
        }
    }

    private void bindViews() {
        xlv_rank = (XListView) view.findViewById(R.id.xlv_base);
    }

    private void fetchIntent() {
    }
}
