package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.adapter.ProjectBigEventAdapter;
import com.mellania.ejianli.bean.BigEventInfo;
import com.mellania.ejianli.bean.UserInfo;
import com.mellania.ejianli.fragment.BigEventFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.MainViewPager;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class InProjectBigEvents extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TabLayout.OnTabSelectedListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    private static final int REQUEST_CODE = 0x01;
    private static final int NEW_TASK = 0x02;
    private static final int LOOK_DETAIL = 0x03;
    private ImageView iv_back;
    private Button bt_left;
    private Button bt_right;
    private MainViewPager vp;
    private LinearLayout ll_type;
    private ImageView iv_right;
    private TextView tv_floor_name;
    private RelativeLayout rl_unit;
    private TabLayout mTablayout;
    private String mToken;
    private String mIsPublic = "0";
    private boolean isCanEdit = true; //是否可以编辑和操作
    private RelativeLayout rl_top;
    private View view_top;
    private TextView tv_title;
    private String project_group_id;
    private String project_group_name;
    private String project_id;
    private String project_name;

    String[] typeArr = new String[]{
            "2", "1"};
    private SuperRecyclerView mSuperRecyclerView;
    private List<Fragment> fragmentList = new ArrayList<>();

    private BigEventFragment mFragment;
    private int[] mTitle = {
            R.string.tab_image_progress,
            R.string.tab_big_event
    };
    private List<BigEventInfo.BigDetails.BigEvent_nts> mList = new ArrayList<>();
    private ProjectBigEventAdapter mAdapter;
    private int mType = 2;
    private int mAuthType = 1;
    private int currentTabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // bindViews and initDatas depend on the layout loaded here. initDatas also needs the views
        // found by bindViews, so the call order matters.
        setViewLoad(R.layout.activity_in_project_new_big_events, R.id.rl_top, R.id.recycleview_big_event);
        fetchIntent();
        bindViews();
        initDatas();
        bindListeners();

    }

    private void fetchIntent() {
        // The current value is the default, so a missing extra leaves editing enabled.
        isCanEdit = getIntent().getBooleanExtra("isCanEdit", isCanEdit);
    }

    private void bindViews() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        view_top = findViewById(R.id.view_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        bt_left = (Button) findViewById(R.id.bt_left);
        bt_right = (Button) findViewById(R.id.bt_right);
        vp = (MainViewPager) findViewById(R.id.vp);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_floor_name = (TextView) findViewById(R.id.tv_floor_name);
        rl_unit = (RelativeLayout) findViewById(R.id.rl_unit);
        mTablayout = (TabLayout) findViewById(R.id.tab_layout_big_event);
        mSuperRecyclerView = (SuperRecyclerView) findViewById(R.id.recycleview_big_event);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
    }

    private void initDatas() {
        // The listener is registered before any tab is added, so the first addTab, which
        // auto-selects tab 0, fires onTabSelected and triggers the first load.
        mTablayout.addOnTabSelectedListener(this);
        //取出项目信息
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        project_group_name = SpUtils.getInstance(context).getString("project_group_name", "");
        tv_floor_name.setText(project_group_name);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        String level = SpUtils.getInstance(this).getString("level", "");
        // The create button appears only for unit_type "8" at level 1, Jianli units at level 2, or
        // Shigongfang units at level 1. It is always hidden for customer units.
        if (("8".equals(SpUtils.getInstance(this).getString("unit_type", "")) && "1".equals(level)) || (Util.isCurrentUnitIsJianli(context) && "2".equals(level)) || (Util.isCurrentUnitIsShigongfang(context) && "1".equals(level))) {
            if (Util.isCurrentUnitIsCustomer(InProjectBigEvents.this)) {
                iv_right.setVisibility(View.GONE);
            } else {
                iv_right.setVisibility(View.VISIBLE);
            }
        } else {
            iv_right.setVisibility(View.GONE);
        }
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mSuperRecyclerView.setLayoutManager(manager);
        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        mAdapter = new ProjectBigEventAdapter(mList);
        mSuperRecyclerView.setAdapter(mAdapter);
        mSuperRecyclerView.setRefreshListener(this);
        mSuperRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // The guard skips clicks while the list is empty, for example between a
                        // clear and a reload.
                        if (mList != null && mList.size() != 0) {
                            String event_id = mList.get(position).event_id;
                            SpUtils.getInstance(context).save("event_id", event_id);
                            Intent intent = new Intent(context, InProjectBigEventsDetails.class);
                            // The edit flag, type and auth_type are passed on so the detail screen
                            // works in the same mode as this list.
                            intent.putExtra("isCanEdit", isCanEdit);
                            intent.putExtra("type", "" + mType);
                            intent.putExtra("position", position);
                            intent.putExtra("auth_type", "" + mAuthType);
                            startActivityForResult(intent, LOOK_DETAIL);
                        }
                    }

                    //共享 or 公开
                    @Override
                    public void onLongClick(View view, int position) {
                        if (mList != null && mList.size() != 0) {
                            BigEventInfo.BigDetails.BigEvent_nts mEvent_nts
                                    = mList.get(position);
                            final String eventId = mEvent_nts.event_id;
                            String insert_user = mEvent_nts.insert_user;
                            // The current user id is read from the stored userinfo JSON. Only the
                            // event's creator, matched by insert_user, may change sharing.
                            String user_id = "" + JsonUtils.ToGson(SpUtils.getInstance(InProjectBigEvents.this).get(
                                    "userinfo", ""), UserInfo.class).getMsg().getUser().getUser_id();
                            //需要判断，只有创建者才能共享和公开
                            if (!TextUtils.isEmpty(insert_user) && !TextUtils.isEmpty(user_id) && user_id.equals(insert_user)) {
                                String is_public = mEvent_nts.is_public;
                                String title = mEvent_nts.event_title;
                                String right = "共享";
                                // The dialog offers the opposite of the current state: an unshared
                                // event ("0") is sent "1", and any other value is sent "0". The
                                // value waits in mIsPublic until the confirm button is pressed, so
                                // a later long press overwrites it.
                                if (is_public.equals("0")) {
                                    mIsPublic = "1";
                                    right = "共享";
                                } else {
                                    mIsPublic = "0";
                                    right = "取消共享";
                                }

                                Util.showDialog(InProjectBigEvents.this, title, "取消", right, null, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The body is JSON, for example
                                        // {"event_id":"12","is_public":"1"}, sent by PUT with the
                                        // saved token.
                                        RequestParams params = new RequestParams();
                                        Map<String, Object> map = new HashMap<>();
                                        try {
                                            map.put("event_id", eventId);
                                            map.put("is_public", mIsPublic);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Gson gson = new Gson();
                                        try {
                                            params.addHeader("Content-Type", "application/json");
                                            params.addHeader("Authorization", mToken);
                                            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
                                            sendHttpRequest(params, HttpRequest.HttpMethod.PUT, ConstantUtils.PROJECT_BIG_EVENT_PUBLIC);
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                ToastUtils.shortgmsg(InProjectBigEvents.this, "只有创建人可以操作!");
                            }
                        }
                    }
                }));
        // Customer units get no button row: auth_type is fixed at 2 and currentTabIndex at 1, and
        // initTab is skipped so the buttons are never styled.
        if (Util.isCurrentUnitIsCustomer(this)) {
            tv_title.setVisibility(View.VISIBLE);
            ll_type.setVisibility(View.GONE);
            currentTabIndex = 1;
            mAuthType = 2;
            for (int i = 0; i < mTitle.length; i++) {
                mTablayout.addTab(mTablayout.newTab().setText(mTitle[i]));
            }
        } else {
            for (int i = 0; i < mTitle.length; i++) {
                mTablayout.addTab(mTablayout.newTab().setText(mTitle[i]));
            }
            initTab(0);
        }

        mToken = SpUtils.getInstance(context).get("token", "");
    }

    private void bindListeners() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button choice changes auth_type, and the list is reloaded with the current
                // type.
                initTab(0);
                getDatas();
            }
        });

        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTab(1);
                getDatas();
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, CreateBigEventActivity.class);
                UtilLog.d("type,==", "" + mType);
                intent.putExtra("type", "" + mType);
                startActivityForResult(intent, NEW_TASK);
            }
        });

        rl_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                intent.putExtra("isExistProject", true);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case REQUEST_CODE:
                        String name = data.getStringExtra("name");
                        String id = data.getStringExtra("id");
                        boolean isProject = data.getBooleanExtra("isProject", false);//是否是项目
                        // Only one filter is kept: a project selection clears project_id, and a
                        // building selection clears project_group_id. getDatas then sends only the
                        // non-empty one.
                        if (isProject) {
                            project_group_id = id;
                            project_id = "";
                        } else {
                            project_group_id = "";
                            project_id = id;
                        }
                        tv_floor_name.setText(name);
                        getDatas();
                        break;
                    case NEW_TASK:
                        // The list reloads with the type the create screen returns. The selected
                        // tab is not changed here.
                        String type = data.getStringExtra("type");
                        mType = Integer.valueOf(type);
                        getDatas();
                        break;
                    case LOOK_DETAIL:
                        boolean refresh = data.getBooleanExtra("refresh", false);
                        // The detail screen returns the index it was given when opened. The row is
                        // removed locally without a reload, so this only matches while mList keeps
                        // the order it had at that time.
                        int position = data.getIntExtra("position", -1);
                        if (position != -1) {
                            mList.remove(position);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        }

    }

    /**
     * The type here is the button index, not the tab position: 0 means auth_type 1 and 1 means
     * auth_type 2. currentTabIndex keeps this choice for getType.
     */
    private void initTab(int type) {
        currentTabIndex = type;
        if (type == 0) {
            bt_left.setSelected(true);
            bt_left.setTextColor(getResources().getColor(R.color.font_red));
            bt_right.setSelected(false);
            bt_right.setTextColor(getResources().getColor(R.color.white));
            mAuthType = 1;
        } else {
            bt_left.setSelected(false);
            bt_left.setTextColor(getResources().getColor(R.color.white));
            bt_right.setSelected(true);
            bt_right.setTextColor(getResources().getColor(R.color.font_red));
            mAuthType = 2;
        }
        // Tab 0 is usually already selected, and TabLayout then reports a reselect, not a select,
        // so no load happens here. This is why the button handlers call getDatas themselves.
        mTablayout.getTabAt(0).select();
    }

    public int getType() {
        return currentTabIndex;
    }

    @Override
    public void onRefresh() {
        getDatas();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        switch (position) {
            case 0:
                mType = 2;
                break;
            case 1:
                mType = 1;
                break;
        }
        Log.e("TAG", "cccc");
        getDatas();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        int position = tab.getPosition();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    private void getDatas() {
        loadStart();
        // The token is read again on each call rather than taken from mToken. The first load runs
        // during addTab, before mToken is set.
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("code_attr_id", "0");
        params.addQueryStringParameter("type", "" + mType);
        params.addQueryStringParameter("auth_type", "" + mAuthType);
        if (!TextUtils.isEmpty(project_group_id))
            params.addQueryStringParameter("project_group_id", project_group_id);
        if (!TextUtils.isEmpty(project_id))
            params.addQueryStringParameter("project_id", project_id);
        // Expiry 0 turns off the xUtils GET cache, so a refresh or a reload after sharing never
        // shows a stale list.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.PROJECT_BIG_EVENT, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(final HttpException e, final String s) {
                        Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            UtilLog.e("tag", mType + responseInfo.result + mAuthType);
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // errcode comes as a string and is compared as a number. Any other
                            // code only shows msg and keeps the current list.
                            if (Integer.parseInt(errcode) == 200) {
                                String result = responseInfo.result;
                                List<BigEventInfo.BigDetails.BigEvent_nts> events = new Gson().fromJson(result, BigEventInfo.class).msg.events;
                                // The list is replaced, not appended, because every load fetches
                                // the full set for the current type, auth_type and filter.
                                if (mList != null && mList.size() != 0) {
                                    mList.clear();
                                }
                                mList.addAll(events);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The loading state ends even when errcode is not 200 or the JSON cannot
                        // be parsed. Only a network failure shows the no-network view.
                        loadSuccess();

                    }
                });
    }

    /**
     * 整个项目大事记共享
     */
    public void sendHttpRequest(RequestParams params, HttpRequest.HttpMethod httpMethod, String url_path) {
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(httpMethod, url_path, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // After a successful share change the whole list is fetched again, so
                            // the row shows the new is_public.
                            if (Integer.parseInt(errcode) == 200) {
                                ToastUtils.imgmsg(context, "成功", true);
                                getDatas();

                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(final HttpException e, final String s) {
                        Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }
}
