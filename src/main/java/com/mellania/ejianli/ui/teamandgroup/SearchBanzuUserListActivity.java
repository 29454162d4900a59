package com.mellania.ejianli.ui.teamandgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TeamAndGroupUserResult;
import com.mellania.ejianli.bean.TeamAndGroupUserResult.User;
import com.mellania.ejianli.model.AbstractOnRequestSuccessListener;
import com.mellania.ejianli.model.TeamAndGroupModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * //对应的几种情况：
 *
 * 1.班组长进入本页面
 *
 * 2.劳务人员进入本页面
 *
 * 3.一级，二级进入本页面
 */
public class SearchBanzuUserListActivity extends BaseActivity {

    /**
     * Page modes set by initPage; they decide whether rows can be opened and which swipe actions
     * each row gets.
     */
    private static final int PAGE_LEVER5_BANZUZHANG = 0;
    private static final int PAGE_LEVER5_ZUYUAN = 1;
    private static final int PAGE_LEVER1OR2 = 2;
    private static final int PAGE_OTHER = 3;


    /**
     * Holds this default until the first non-empty result runs initPage; an empty result never
     * changes it.
     */
    private int pageType = PAGE_LEVER5_BANZUZHANG;

    private ListView lv;

    public String team_name;//班组名
    public String speciaty;//班组工种
    public String user_name; //用户名
    private String project_group_id; //用于请求数据的id

    private TeamAndGroupUserResult teamAndGroupUserResult;
    private int level;
    private String currentUnitId;
    private String unit_id; //搜索得到的班组所属单位的id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_swipelistview);

        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        // Runs after initDatas because the request needs project_group_id from preferences.
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        team_name = intent.getStringExtra("team_name");
        speciaty = intent.getStringExtra("speciaty");
        user_name = intent.getStringExtra("user_name");
        unit_id = intent.getStringExtra("unit_id");
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.slv_base_swipelistview);
    }

    private void initDatas() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
        currentUnitId = SpUtils.getInstance(context).getString("unit_id","");
    }

    private void initPage() {
        setBaseTitle("劳务人员");
        String users_id = SpUtils.getInstance(context).getString("user_id", "");
        // Editing modes need Util.isCurrentUnitIsShigongfang to hold and the searched unit_id to
        // equal the stored one; a null or different unit_id always gives the read-only PAGE_OTHER.
        if (!(Util.isCurrentUnitIsShigongfang(context) && currentUnitId.equals(unit_id))) {
            pageType = PAGE_OTHER;
            return;
        }
        if (level == 5) {
            //是否有班组长权限：
            boolean hasBanzuzhangPer = false;

            // A level-5 user gets the leader mode only if they appear in this result with
            // team_leader 1, so the mode can change between searches.
            if (Util.isListNotNull(teamAndGroupUserResult.users)) {
                for (User user : teamAndGroupUserResult.users) {
                    if (user.team_leader == 1 && user.user_id.equals(users_id)) {
                        hasBanzuzhangPer = true;
                        break;
                    }
                }
            }

            if (hasBanzuzhangPer) {
                pageType = PAGE_LEVER5_BANZUZHANG;
            } else {
                pageType = PAGE_LEVER5_ZUYUAN;
            }

        } else if (level == 1 || level == 2) {
            //施工方 一级或者二级进来
            pageType = PAGE_LEVER1OR2;
        } else {
            pageType = PAGE_OTHER;
        }
    }

    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Plain members cannot open details; position indexes users directly because the
                // list has no header rows.
                if (pageType != PAGE_LEVER5_ZUYUAN) {
                    User user = teamAndGroupUserResult.users.get(position);
                    Intent intent = new Intent(context, TeamAndGroupPersonDetailsActivity.class);
                    intent.putExtra("smart_team_id", user.smart_team_id);
                    intent.putExtra("team_name", teamAndGroupUserResult.team_name);
                    intent.putExtra("user_id", user.user_id);
                    intent.putExtra("is_authentication", user.is_authentication);
                    startActivity(intent);
                }
            }
        });
    }

    private void getDatas() {
        String token = SpUtils.getInstance(context).get("token", null);

        loadStart();

        HttpUtils httpUtils = new HttpUtils();
        // Expiry 0 keeps responses out of the cache, so reloads after a delete or leader change
        // show fresh data.
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams bodyParams = new RequestParams();
        bodyParams.addHeader("Authorization", token);
        bodyParams.addQueryStringParameter("project_group_id", project_group_id);

        // Empty filters are left out of the query rather than sent as blank values; the server key
        // for the type is "speciatys".
        if (!StringUtil.isNullOrEmpty(team_name)) {
            bodyParams.addQueryStringParameter("team_name", team_name);
        }

        if (!StringUtil.isNullOrEmpty(speciaty)) {
            bodyParams.addQueryStringParameter("speciatys", speciaty);
        }

        if (!StringUtil.isNullOrEmpty(user_name)) {
            bodyParams.addQueryStringParameter("name", user_name);
        }

        if (!StringUtil.isNullOrEmpty(unit_id)) {
            bodyParams.addQueryStringParameter("unit_id", unit_id);
        }

        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getSmartTeamRetrievals, bodyParams, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            loadSuccess();
                            UtilLog.e("tag", msg);
                            // errcode 200 means msg holds the result JSON; any other code shows
                            // msg as an error toast and the no-network view.
                            if (Integer.parseInt(errcode) == 200) {
                                teamAndGroupUserResult = JsonUtils.ToGson(msg, TeamAndGroupUserResult.class);
                                if (teamAndGroupUserResult != null && Util.isListNotNull(teamAndGroupUserResult.users)) {
                                    // Rows are built on the list's next layout pass, after this
                                    // handler returns, so they see the pageType set by initPage.
                                    lv.setAdapter(new MyAdapter(context, teamAndGroupUserResult.users));
                                    initPage();
                                } else {
                                    // An empty user list shows the no-data view and renames the
                                    // title; initPage is skipped, so pageType keeps its previous
                                    // value.
                                    setBaseTitle("班组详情");
                                    loadNoData();
                                }
                            } else {
                                loadNonet();
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });

        addXUtilThread(httpHandler);

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Retries the whole request with the same filters.
        getDatas();
    }

    /**
     * Row adapter; rows get delete or set-leader swipe actions depending on pageType and each
     * user's leader flag.
     */
    class MyAdapter extends BaseListAdapter<User> {

        private BitmapUtils bitmapUtils;

        public MyAdapter(Context mContext, List<User> list) {
            super(mContext, list);
            bitmapUtils = new BitmapUtils(mContext);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(int position, View convertView,
                                ViewGroup parent) {
            final User user = list.get(position);
            ViewHolder holder = null;
            View view;

            // A recycled convertView is reused only when its layout (swipe or plain) matches the
            // one this row needs; otherwise a new view is inflated.
            boolean swipe = (pageType == PAGE_LEVER5_BANZUZHANG && user.team_leader != 1) ||
                    pageType == PAGE_LEVER1OR2;
            if (convertView == null || (convertView instanceof SwipeItemLayout) != swipe) {
                view = inflater.inflate(R.layout.base_item_tv, null);
                View view_left;
                holder = new ViewHolder();
                if (swipe) {
                    //班组长或者一、二级能看到设置班组长和删除按钮
                    view_left = inflater.inflate(R.layout.item_teamandgroup_user_list_left, null);
                    View view_right = inflater.inflate(R.layout.item_teamandgroup_user_list_right, null);
                    // The actions are looked up through the combined swipe view, so they are found
                    // alongside the name fields.
                    view = new SwipeItemLayout(view_left, view_right, null, null);

                    holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder.tv_banzhang_biaozhi = (TextView) view.findViewById(R.id.tv_banzhang_biaozhi);
                    holder.tv_speciaty = (TextView) view.findViewById(R.id.tv_speciaty);
                    holder.tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
                    holder.civ = (CircleImageView) view.findViewById(R.id.civ);
                    holder.ll_set_banzuzhang = (LinearLayout) view.findViewById(R.id.ll_set_banzuzhang);
                    holder.ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
                } else {
                    //不是班组长只能看到已认证不否
                    view_left = inflater.inflate(R.layout.item_teamandgroup_user_list_left, null);
                    // Rows without swipe actions leave ll_set_banzuzhang and ll_delete null, which
                    // the null checks below rely on.
                    holder.tv_name = (TextView) view_left.findViewById(R.id.tv_name);
                    holder.tv_confirm = (TextView) view_left.findViewById(R.id.tv_confirm);
                    holder.tv_banzhang_biaozhi = (TextView) view_left.findViewById(R.id.tv_banzhang_biaozhi);
                    holder.tv_speciaty = (TextView) view_left.findViewById(R.id.tv_speciaty);
                    holder.civ = (CircleImageView) view_left.findViewById(R.id.civ);
                    view = view_left;
                }

                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // Level-5 users of a construction-side unit never see the authentication label;
            // everyone else sees "1" as authenticated and any other value as not.
            if(Util.isCurrentUnitIsShigongfang(context)&&level==5){
                //是施工方的并且是5级用户 不显示认证标识
                holder.tv_confirm.setVisibility(View.GONE);
            }else {
                holder.tv_confirm.setVisibility(View.VISIBLE);
                if ("1".equals(user.is_authentication)) {
                    holder.tv_confirm.setText("已认证");
                    holder.tv_confirm.setTextColor(getResources().getColor(R.color.bg_red));
                } else {
                    holder.tv_confirm.setText("未认证");
                    holder.tv_confirm.setTextColor(getResources().getColor(R.color.font_black));
                }
            }

            holder.tv_name.setText(user.name);
            if (user.team_leader == 1) {
                holder.tv_banzhang_biaozhi.setVisibility(View.VISIBLE);
            } else {
                holder.tv_banzhang_biaozhi.setVisibility(View.GONE);
            }

            holder.tv_speciaty.setText(user.speciaty_desc);
            bitmapUtils.display(holder.civ, user.user_pic);

            // Both swipe actions reload the whole list on success instead of editing it locally,
            // so pageType is recomputed when the list comes back non-empty.
            if (holder.ll_delete != null) {
                if(pageType == PAGE_LEVER5_BANZUZHANG||pageType == PAGE_LEVER1OR2){
                    holder.ll_delete.setVisibility(View.VISIBLE);
                }else{
                    holder.ll_delete.setVisibility(View.GONE);
                }
                holder.ll_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpHandler httpHandler = TeamAndGroupModel.requestDeleteTeamUser(context,
                                user.smart_team_id, user.user_id, new AbstractOnRequestSuccessListener<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        getDatas();
                                    }
                                });

                        addXUtilThread(httpHandler);
                    }
                });
            }
            if (holder.ll_set_banzuzhang != null) {
                // Only level 1 or 2 pages can make someone leader, and never a user who already is
                // one; a leader page only offers delete.
                if(pageType == PAGE_LEVER1OR2&&user.team_leader != 1){
                    holder.ll_set_banzuzhang.setVisibility(View.VISIBLE);
                    holder.ll_set_banzuzhang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HttpHandler httpHandler = TeamAndGroupModel.requestLeaderPut(context,
                                    user.smart_team_id, user.user_id, new AbstractOnRequestSuccessListener<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            getDatas();
                                        }
                                    });

                            addXUtilThread(httpHandler);
                        }
                    });
                }else{
                    holder.ll_set_banzuzhang.setVisibility(View.GONE);
                }

            }
            return view;
        }

        class ViewHolder {
            TextView tv_name;
            TextView tv_banzhang_biaozhi;
            TextView tv_speciaty;
            CircleImageView civ;
            TextView tv_confirm;
            LinearLayout ll_set_banzuzhang;
            LinearLayout ll_delete;
        }
    }

}
