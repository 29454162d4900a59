package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.addresslist.AddMeet;
import com.mellania.ejianli.bean.GetPhoneMeetings;
import com.mellania.ejianli.bean.MeettingRoomListInfo;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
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
 * @ClassName: Meeting
 * @Description: 会议
 */
public class Meeting extends com.mellania.ejianli.ui.BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private Button btn_xmlh_meeting, btn_jllh_meeting, btn_zth_meeting, btn_tlh_meeting, btn_qt_meeting, btn_temp;
    private ImageView iv_more;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_query;
    private SuperRecyclerView super_recycler_view;
    private GetPhoneMeetings getPhoneMeetings;
    private ImageView iv_all_type;
    private ImageView iv_i_start;
    private ImageView iv_i_organized;
    private ImageView iv_i_involved;
    private PopupWindow pw_query;
    private View v_query_background;
    private LinearLayout ll_condition;
    private ImageView iv_query;
    private PopupWindow pw_type;
    private ImageView iv_symposium_meet;
    private ImageView iv_discuss_meet;
    private ImageView iv_supervision_meet;
    private ImageView iv_project_meet;
    private View v_type_background;

    private RelativeLayout rl_right_tab;
    private String project_group_id, project_group_name, start_time, confirmed_time, confirmed = "-1", userId, title, token;
    private boolean isShow, has_jianli, noJL, zjz_js_two;
    /**
     * Request code for the deleted-meetings screen; a successful return reloads the list.
     */
    private final int MEET_RESTORE = 1229;// 恢复已删除的会议

    // 总部类型:会议类型1：例会2：专题会3：项目例会4：讨论会5：其他
    private final int SUPERVISION_MEET = 1;// 例会
    private final int SYMPOSIUM_MEET = 2;// 专题会
    private final int PROJECT_MEET = 3;// 项目例会
    private final int DISCUSS_MEET = 4;// 讨论会
    private final int OTHER_MEET = 5;// 其他

    /**
     * Values sent as the "query" parameter. ALL_TYPE is also the default for the query field.
     */
    private final int ALL_TYPE = 1;// 全部类型
    private final int I_START = 2;// 我发起的
    private final int I_ORGANIZED = 3;// 我组织的
    private final int I_INVOLVED = 4;// 我参与的

    /**
     * Also the request code for the search screen, which onActivityResult checks.
     */
    private final int SEARCH_MEET = 1;// 搜索
    private int meeting_belong = 0;
    private int type, query = ALL_TYPE;// 默认查询全部

    private int pageIndex;
    private boolean isFirst = true;
    private int pageSize = 20;

    private MeetAdapter meetAdapter;
    private List<GetPhoneMeetings.Meet> meetings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_meeting, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(Meeting.this);
        }
        // Order matters. fetchIntent sets meeting_belong and the token before bindViews hides
        // buttons by meeting_belong. The buttons must exist before initData selects one and loads
        // data.
        fetchIntent();
        bindViews();
        bindListener();

        initData();
        getMeetingData();

        // Only belongs 0 and 3 record a browse, with the same codes the help menu uses for them.
        switch (meeting_belong) {
            case 2:
                break;
            case 0:
                browseRecordAdd("15");
                break;
            case 1:

                break;
            case 3:
                browseRecordAdd("33");
                break;
        }
    }

    /**
     * Picks the default type tab from the stored unit_type. 4 gives SUPERVISION_MEET, 2 or 3 give
     * SYMPOSIUM_MEET, and others give PROJECT_MEET. btn_temp records the selected button so
     * chooseType can clear it later.
     */
    private void initData() {


        String station_type = SpUtils.getInstance(context).getString("unit_type", "");
        if (Util.parseInt(station_type) == 4) {
            type = SUPERVISION_MEET;
            btn_temp = btn_jllh_meeting;
            btn_jllh_meeting.setSelected(true);
            btn_jllh_meeting.setTextColor(getResources().getColor(R.color.font_red));
        } else if (Util.parseInt(station_type) == 3 || Util.parseInt(station_type) == 2) {
            type = SYMPOSIUM_MEET;
            btn_temp = btn_zth_meeting;
            btn_zth_meeting.setSelected(true);
            btn_zth_meeting.setTextColor(getResources().getColor(R.color.font_red));

        } else if (Util.parseInt(station_type) == 5 || Util.parseInt(station_type) == 17) {
            if (zjz_js_two) {
                type = SUPERVISION_MEET;
                btn_temp = btn_jllh_meeting;
                btn_xmlh_meeting.setVisibility(View.GONE);
                btn_tlh_meeting.setVisibility(View.GONE);
                btn_qt_meeting.setVisibility(View.GONE);
                btn_jllh_meeting.setSelected(true);
                btn_jllh_meeting.setTextColor(getResources().getColor(R.color.font_red));

            }
        } else {
            type = PROJECT_MEET;
            btn_temp = btn_xmlh_meeting;
            btn_xmlh_meeting.setSelected(true);
            btn_xmlh_meeting.setTextColor(getResources().getColor(R.color.font_red));

        }

        // With noJL the supervision tab is hidden and project meetings are forced. chooseType then
        // loads the data, so getData is called only in the else branch.
        if (noJL) {
            btn_jllh_meeting.setVisibility(View.GONE);
            type = PROJECT_MEET;
            chooseType(btn_xmlh_meeting);
        } else {
            getData();// 获取数据
        }

        tv_query.setText("全部会议");
        // Belong 2 always uses the generic title. Otherwise the stored project name is shown when
        // one exists.
        if (meeting_belong == 2) {
            tv_title.setText("会议");
        } else {
            if (project_group_name != null)
                tv_title.setText(project_group_name);
            else
                tv_title.setText("会议");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is also SEARCH_MEET, so results from the search screen arrive in the
        // first branch. Missing type or query extras keep the current values. Missing title or
        // times become null and are left out of the next request.
        if (resultCode == RESULT_OK) {
            if (requestCode == SEARCH_MEET) {
                type = data.getIntExtra("type", type);
                query = data.getIntExtra("query", query);
                title = data.getStringExtra("title");
                start_time = data.getStringExtra("start_time");
                confirmed_time = data.getStringExtra("confirmed_time");
                pageIndex = 0;
                isFirst = true;
                getData();
            } else if (requestCode == MEET_RESTORE) {
                pageIndex = 0;
                isFirst = true;
                getData();
            }
        }
    }

    private void bindListener() {
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        rl_right_tab.setOnClickListener(this);
        btn_xmlh_meeting.setOnClickListener(this);
        btn_jllh_meeting.setOnClickListener(this);
        btn_zth_meeting.setOnClickListener(this);
        btn_tlh_meeting.setOnClickListener(this);
        btn_qt_meeting.setOnClickListener(this);

        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(Meeting.this);
        super_recycler_view.setOnMoreListener(Meeting.this);

        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, MeetDetail.class);
                intent.putExtra("MeetingId", meetings.get(position).meeting_id);
                intent.putExtra("meeting_belong", meeting_belong);
                intent.putExtra("is_confirmed", meetings.get(position).confirmed);
                // The "search" extra is added only when this screen was opened with confirmed
                // equal to "1".
                if (!TextUtils.isEmpty(confirmed) && "1".equals(confirmed))
                    intent.putExtra("search", "1");
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


    }

    /**
     * @param meeting_id
     * @Title: dellMeet
     * @Description: 删除会议
     */
    private void dellMeet(final String meeting_id, final int position) {
        // The delete request is sent only from the location callback, so nothing is deleted until
        // openLocation returns.
        openLocation(new OnReturnLocation() {

            @Override
            public void returnLocation(double latitude, double lontitude) {
                String AddMeetUrl = ConstantUtils.deleteMeeting + "/" + meeting_id;

                HttpUtils httpUtils = new HttpUtils();
                RequestParams requestParams = new RequestParams();
                requestParams.addHeader("Authorization", token);
                requestParams.addQueryStringParameter("deleteType", "0");
                requestParams.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
                httpUtils.send(HttpRequest.HttpMethod.DELETE, AddMeetUrl, requestParams, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Log.e("TAG", responseInfo.result.toString());
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                // Removes the row holding the deleted meeting, looked up by id in
                                // the list as it is now.
                                for (int i = 0; i < meetings.size(); i++) {
                                    if (meeting_id.equals(meetings.get(i).meeting_id)) {
                                        meetings.remove(i);
                                        meetAdapter.notifyItemRemoved(i);
                                        break;
                                    }
                                }
                            } else {
                                ToastUtils.centermsg(activity, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                showChoosePW();
                break;
            case R.id.btn_xmlh_meeting:
                type = PROJECT_MEET;
                chooseType(btn_xmlh_meeting);
                break;
            case R.id.btn_jllh_meeting:
                type = SUPERVISION_MEET;
                chooseType(btn_jllh_meeting);
                break;
            case R.id.btn_zth_meeting:
                type = SYMPOSIUM_MEET;
                chooseType(btn_zth_meeting);
                break;
            case R.id.btn_tlh_meeting:
                type = DISCUSS_MEET;
                chooseType(btn_tlh_meeting);
                break;
            case R.id.btn_qt_meeting:
                type = OTHER_MEET;
                chooseType(btn_qt_meeting);
                break;
            case R.id.iv_all_type:// 全部
                query = ALL_TYPE;
                chooseQuery(iv_all_type);
                tv_query.setText("全部类型");
                break;
            case R.id.iv_i_start:// 我发起的
                query = I_START;
                chooseQuery(iv_i_start);
                tv_query.setText("我发起的");
                break;
            case R.id.iv_i_organized:// 我组织的
                query = I_ORGANIZED;
                chooseQuery(iv_i_organized);
                tv_query.setText("我组织的");
                break;
            case R.id.iv_i_involved:// 我参与的
                query = I_INVOLVED;
                chooseQuery(iv_i_involved);
                tv_query.setText("我参与的");
                break;
            // Opening the filter popup clears the title and time filters, so the next load uses
            // only type and query.
            case R.id.rl_right_tab:// 选择全部..
                title = null;
                confirmed_time = null;
                start_time = null;
                showQueryPw();
                break;


            // Tapping the dimmed area outside the popup content closes it.
            case R.id.v_query_background:
                if (pw_query != null && pw_query.isShowing()) {
                    pw_query.dismiss();
                }
                break;

            case R.id.v_type_background:
                if (pw_type != null && pw_type.isShowing()) {
                    pw_type.dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Clears the previous button before marking the new one, so only one type tab looks selected.
     * Then resets paging and loads page 1 with the loading state.
     */
    private void chooseType(Button btn) {
        if (btn_temp != null) {
            btn_temp.setSelected(false);
            btn_temp.setTextColor(getResources().getColor(R.color.font_black));
            btn_temp = btn;
        } else {
            btn_temp = btn;
        }
        btn.setSelected(true);
        btn.setTextColor(getResources().getColor(R.color.red));

        pageIndex = 0;
        isFirst = true;

        getData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        pageIndex = 0;
        isFirst = true;

        getData();
    }

    /**
     * items, icons and listeners are parallel lists read by index. Each entry must be added to all
     * three in the same order, including the optional "add" entry at the front.
     */
    private void showChoosePW() {
        final List<String> items = new ArrayList<>();
        final List<Integer> icons = new ArrayList<>();
        final List<View.OnClickListener> listeners = new ArrayList<>();

        // The add entry appears only when the caller passed showAdd.
        if (isShow) {
            items.add("添加会议");
            icons.add(R.drawable.add_change_task);
            listeners.add(new View.OnClickListener() {// 添加新会议
                @Override
                public void onClick(View v) {
                    Intent i_addmeet = new Intent(context, AddMeet.class);
                    i_addmeet.putExtra("projectid", project_group_id);
                    i_addmeet.putExtra("meeting_belong", meeting_belong);
                    i_addmeet.putExtra("has_jianli", has_jianli);
                    i_addmeet.putExtra("noJL", noJL);
                    i_addmeet.putExtra("project_group_name", project_group_name);
                    i_addmeet.putExtra("from", "Meeting");
                    i_addmeet.putExtra("zjz_js_two", zjz_js_two);
                    startActivity(i_addmeet);
                }
            });
        }

        items.add("搜索");
        items.add("会议室管理");
        items.add("会议统计");
        items.add("删除历史");

        icons.add(R.drawable.search_meeting);// 搜索
        icons.add(R.drawable.meeting_manage);
        icons.add(R.drawable.meet_tongji_icon);
        icons.add(R.drawable.bbs_delete_task_list);


        listeners.add(new View.OnClickListener() {// 顶部弹出-->搜索
            @Override
            public void onClick(View v) {
                Intent i_search = new Intent(context, NewSearchMeetActivity.class);
                if (confirmed != null)
                    i_search.putExtra("confirmed", confirmed);
                i_search.putExtra("meeting_belong", meeting_belong);
                i_search.putExtra("zjz_js_two", zjz_js_two);
                i_search.putExtra("noJL", noJL);
                startActivityForResult(i_search, SEARCH_MEET);
            }
        });

        listeners.add(new View.OnClickListener() {// 顶部弹出-->会议室管理
            @Override
            public void onClick(View v) {
                Intent intent;
                // Opens the room list when rooms were loaded by getMeetingData, otherwise the
                // add-room screen.
                if (meetRoomLists.size() > 0) {
                    intent = new Intent(context, MeetRoomListActivity.class);
                } else {
                    intent = new Intent(context, AddMeetRoomActivity.class);
                }
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);

            }
        });
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MeetTonjiActivity.class);
                intent.putExtra("meeting_belong", meeting_belong);
                intent.putExtra("zjz_js_two", zjz_js_two);
                startActivity(intent);
            }
        });

        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MeetDelListActivity.class);
                intent.putExtra("meeting_belong", meeting_belong);
                intent.putExtra("type", type);
                startActivityForResult(intent, MEET_RESTORE);
            }
        });

        items.add("使用帮助");
        icons.add(R.drawable.function_introduction_icon);
        listeners.add(new View.OnClickListener() {// 顶部弹出-->功能介绍
            @Override
            public void onClick(View v) {
                // Maps meeting_belong to a help page code; unknown values fall back to "0".
                String introduce_url;
                if (meeting_belong == 1) {
                    introduce_url = "16";
                } else if (meeting_belong == 0) {
                    introduce_url = "15";
                } else if (meeting_belong == 2) {
                    introduce_url = "116";
                } else if (meeting_belong == 3) {
                    introduce_url = "33";
                } else {
                    introduce_url = "0";
                }
                BaseModel.getIntroduce(Meeting.this, 0, null, introduce_url, Util.getVersionName(context), "android");
            }
        });


        BasePopWindow basePopWindow = new BasePopWindow(context, items, icons, listeners, 3, 0, 0);
        basePopWindow.setTextColor(ContextCompat.getColor(context, R.color.white));
        basePopWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
        basePopWindow.showPopupWindow(iv_more);
    }


    private List<MeettingRoomListInfo.MsgEntity.Rooms> meetRoomLists = new ArrayList<>();

    /**
     * Fills meetRoomLists, which the room management menu entry checks. Rooms are appended, so
     * each call adds to what is already held.
     */
    private void getMeetingData() {
        token = SpUtils.getInstance(context).get("token", null);
        String limitMeetRoomUrl = ConstantUtils.getMeetingRooms;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        requestParams.addQueryStringParameter("off", "-1");
        requestParams.addQueryStringParameter("mine", "0");

        httpUtils.send(HttpRequest.HttpMethod.GET, limitMeetRoomUrl, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException httpException, String s) {
                ToastUtils.shortgmsg(context, "没有网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e(" tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        MeettingRoomListInfo meettingRoomListInfo = JsonUtils.ToGson(responseInfo.result, MeettingRoomListInfo.class);
                        // An empty or missing room list leaves meetRoomLists unchanged.
                        if (meettingRoomListInfo.msg.rooms != null && meettingRoomListInfo.msg.rooms.size() > 0) {
                            loadSuccess();
                            meetRoomLists.addAll(meettingRoomListInfo.msg.rooms);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "没有网络");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void getData() {

        String getPhoneMeetingsUrl = ConstantUtils.getPhoneMeetings;
        HttpUtils httpUtils = new HttpUtils();

        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        requestParams.addQueryStringParameter("meeting_belong", meeting_belong + "");
        requestParams.addQueryStringParameter("query", query + "");
        requestParams.addQueryStringParameter("type", type + "");
        if (title != null)
            requestParams.addQueryStringParameter("title", title);
        if (start_time != null)
            requestParams.addQueryStringParameter("start_time", start_time);
        if (confirmed_time != null)
            requestParams.addQueryStringParameter("confirmed_time", confirmed_time);

        // The intent extra can set confirmed to null, overriding the field default. "-1" is
        // restored here so the parameter is always sent.
        if (confirmed == null)
            confirmed = "-1";
        requestParams.addQueryStringParameter("confirmed", confirmed);// -1:全部;0:未完成;1:已完成

        // pageIndex is advanced before the request and always names the page being fetched.
        // Callers reset it to 0 so that this call asks for page 1. With two pages loaded it holds
        // 2, a third request sends 3, and a failure rolls it back to 2.
        pageIndex++;
        requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
        requestParams.addQueryStringParameter("pageSize", pageSize + "");

        if (isFirst) {
            loadStart();
            isFirst = false;
        }

        httpUtils.send(HttpRequest.HttpMethod.GET, getPhoneMeetingsUrl, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getPhoneMeetings", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        getPhoneMeetings = JsonUtils.ToGson(msg, GetPhoneMeetings.class);
                        if (getPhoneMeetings.totalRecorder > 0) {
                            loadSuccess();
                            // Page 1 replaces the list and gets a fresh adapter, so a new filter
                            // or type never mixes with old rows. Later pages append to the same
                            // list and adapter.
                            if (pageIndex == 1) {
                                meetings.clear();
                                meetings = getPhoneMeetings.meetings;
                                meetAdapter = new MeetAdapter();
                                super_recycler_view.setAdapter(meetAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (getPhoneMeetings.meetings != null) {
                                    meetings.addAll(getPhoneMeetings.meetings);
                                }
                                meetAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // A zero total shows the no-data state whatever page was asked for.
                            loadNoData();
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        // A failed page is rolled back so the next refresh or load-more asks for
                        // the same page again, not the one after it.
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {

                Log.i("getPhoneMeetings", s.toString());


                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // Same rollback as for an error response. Page 1 shows the no-network state; later
                // pages only toast, so rows already shown stay visible.
                pageIndex--;
            }
        });
    }

    /**
     * Exactly one query icon is left selected. The popup closes, the header goes back to normal
     * colours, and page 1 is reloaded.
     */
    private void chooseQuery(ImageView iv) {
        iv_all_type.setSelected(false);
        iv_i_start.setSelected(false);
        iv_i_involved.setSelected(false);
        iv_i_organized.setSelected(false);
        iv.setSelected(true);
        if (pw_query != null && pw_query.isShowing()) {
            pw_query.dismiss();
        }

        tv_query.setTextColor(getResources().getColor(R.color.font_black));
        iv_query.setSelected(false);

        pageIndex = 0;
        isFirst = true;

        getData();
    }

    /**
     * The content view is inflated again on each call, so the query icon fields point at the
     * newest popup. They stay null until the popup has been shown once.
     */
    private void showQueryPw() {
        if (pw_query == null) {
            pw_query = new PopupWindow(context);
        }
        pw_query.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_query.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_meet_query, null);
        iv_all_type = (ImageView) view.findViewById(R.id.iv_all_type);
        iv_i_start = (ImageView) view.findViewById(R.id.iv_i_start);
        iv_i_organized = (ImageView) view.findViewById(R.id.iv_i_organized);
        iv_i_involved = (ImageView) view.findViewById(R.id.iv_i_involved);
        v_query_background = view.findViewById(R.id.v_query_background);
        iv_all_type.setOnClickListener(this);
        iv_i_start.setOnClickListener(this);
        iv_i_organized.setOnClickListener(this);
        iv_i_involved.setOnClickListener(this);
        v_query_background.setOnClickListener(this);
        pw_query.setContentView(view);
        pw_query.setBackgroundDrawable(new BitmapDrawable());
        pw_query.setFocusable(true);
        pw_query.setOutsideTouchable(true);
        pw_query.showAsDropDown(ll_condition);

        // The icon for the current query is marked after showing, so the popup reflects the active
        // filter.
        if (query == ALL_TYPE)
            iv_all_type.setSelected(true);
        else if (query == I_START)
            iv_i_start.setSelected(true);
        else if (query == I_ORGANIZED)
            iv_i_organized.setSelected(true);
        else if (query == I_INVOLVED)
            iv_i_involved.setSelected(true);

        tv_query.setTextColor(getResources().getColor(R.color.font_red));
        iv_query.setSelected(true);

        // Resets the header highlight however the popup is closed, by selection or by an outside
        // tap.
        pw_query.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_query.setTextColor(getResources().getColor(R.color.font_black));
                iv_query.setSelected(false);
            }
        });
    }

    /**
     * Like showQueryPw, the type views are rebuilt on each call. For belong 1 the discuss and
     * supervision entries are hidden, matching the hidden tabs.
     */
    private void showTypePw() {
        if (pw_type == null) {
            pw_type = new PopupWindow(context);
        }
        pw_type.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_type.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_meet_type, null);
        iv_symposium_meet = (ImageView) view.findViewById(R.id.iv_symposium_meet);
        iv_other_meet = (ImageView) view.findViewById(R.id.iv_other_meet);
        iv_discuss_meet = (ImageView) view.findViewById(R.id.iv_discuss_meet);
        iv_supervision_meet = (ImageView) view.findViewById(R.id.iv_supervision_meet);
        iv_project_meet = (ImageView) view.findViewById(R.id.iv_project_meet);
        v_type_background = view.findViewById(R.id.v_type_background);
        if (meeting_belong == 1) {
            iv_discuss_meet.setVisibility(View.GONE);
            iv_supervision_meet.setVisibility(View.GONE);
        }
        iv_symposium_meet.setOnClickListener(this);
        iv_other_meet.setOnClickListener(this);
        iv_project_meet.setOnClickListener(this);
        iv_discuss_meet.setOnClickListener(this);
        iv_supervision_meet.setOnClickListener(this);
        v_type_background.setOnClickListener(this);

        pw_type.setContentView(view);
        pw_type.setBackgroundDrawable(new BitmapDrawable());
        pw_type.setFocusable(true);
        pw_type.setOutsideTouchable(true);
        pw_type.showAsDropDown(ll_condition);

        if (type == SUPERVISION_MEET)
            iv_supervision_meet.setSelected(true);
        else if (type == SYMPOSIUM_MEET)
            iv_symposium_meet.setSelected(true);
        else if (type == PROJECT_MEET)
            iv_project_meet.setSelected(true);
        else if (type == DISCUSS_MEET)
            iv_discuss_meet.setSelected(true);
        else if (type == OTHER_MEET)
            iv_other_meet.setSelected(true);

        tv_query.setTextColor(getResources().getColor(R.color.font_black));
        iv_query.setSelected(false);

        pw_type.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private ImageView iv_other_meet;
    private View view_top;

    private void bindViews() {
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_query = (TextView) findViewById(R.id.tv_query);
        tv_query.setVisibility(View.GONE);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);

        ll_condition = (LinearLayout) findViewById(R.id.ll_condition);
        iv_query = (ImageView) findViewById(R.id.iv_query);
        rl_right_tab = (RelativeLayout) findViewById(R.id.rl_right_tab);

        btn_xmlh_meeting = (Button) findViewById(R.id.btn_xmlh_meeting);
        btn_jllh_meeting = (Button) findViewById(R.id.btn_jllh_meeting);
        btn_zth_meeting = (Button) findViewById(R.id.btn_zth_meeting);
        btn_tlh_meeting = (Button) findViewById(R.id.btn_tlh_meeting);
        btn_qt_meeting = (Button) findViewById(R.id.btn_qt_meeting);
        view_top = findViewById(R.id.view_top);

        // The spacer is shown only on API 21 and later, where onCreate makes the status bar
        // transparent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

        // Belong 1 has no supervision or discussion tab, and belong 3 has no supervision tab. This
        // must run after meeting_belong is read in fetchIntent.
        if (meeting_belong == 1) {
            btn_jllh_meeting.setVisibility(View.GONE);//没有例会
            btn_tlh_meeting.setVisibility(View.GONE);//没有讨论会
        } else if (meeting_belong == 3) {
            btn_jllh_meeting.setVisibility(View.GONE);//没有监理例会
        }
    }

    /**
     * Project, user and token come from stored preferences. Belong, menu flags and confirmed come
     * from the launching intent.
     */
    private void fetchIntent() {
        Intent i_ctx = getIntent();
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        userId = SpUtils.getInstance(context).get("user_id", "");
        meeting_belong = i_ctx.getIntExtra("meeting_belong", 0);
        isShow = i_ctx.getBooleanExtra("showAdd", false);
        project_group_name = SpUtils.getInstance(context).getString("project_group_name", "");
        has_jianli = i_ctx.getBooleanExtra("has_jianli", false);
        noJL = i_ctx.getBooleanExtra("noJL", false);
        confirmed = i_ctx.getStringExtra("confirmed");
        zjz_js_two = i_ctx.getBooleanExtra("zjz_js_two", false);
        token = SpUtils.getInstance(context).get("token", null);
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // Hides the library's footer spinner; loading more gives no footer indicator.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Loads the next page only while fewer rows are held than the server total. With
        // totalRecorder 45 and pageSize 20, pages 1 to 3 are fetched and the request stops once 45
        // rows are held.
        if (meetings.size() < getPhoneMeetings.totalRecorder) {
            getData();
        }
    }


    class MeetAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_new_meet_list, null);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final LocalViewHolder holder, final int posotion) {
            String type_name = "";
            // Type codes 1 to 6 map to a label and colour. Any other code leaves the label empty
            // and the background unchanged.
            if (meetings.get(posotion).type.equals("1")) {// 监理例会
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_green));
                type_name = "监理例会";
            } else if (meetings.get(posotion).type.equals("2")) {// 专题会
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                type_name = "专题会";
            } else if (meetings.get(posotion).type.equals("3")) {// 项目例会
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_orange));
                type_name = "项目例会";
            } else if (meetings.get(posotion).type.equals("4")) {// 讨论会
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_orange));
                type_name = "讨论会";
            } else if (meetings.get(posotion).type.equals("5")) {// 其他
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_violet));
                type_name = "其他";
            } else if (meetings.get(posotion).type.equals("6")) {// 风险评估会
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_orange));
                type_name = "风险评估会";
            }

            holder.tv_meet_type.setText(type_name);

            // Falls back to the room name when the meeting has no title.
            if (!TextUtils.isEmpty(meetings.get(posotion).title)) {// 标题
                holder.tv_meet_title.setText(meetings.get(posotion).title);
            } else {
                holder.tv_meet_title.setText(meetings.get(posotion).room_name);
            }

            // Only "0" and "1" set the status text; other values leave it as it was.
            if (meetings.get(posotion).confirmed.equals("0")) {// 已完成，未完成
                holder.tv_meet_confirmed.setText("未完成");
                holder.tv_meet_confirmed.setTextColor(getResources().getColor(R.color.font_red));
            } else if (meetings.get(posotion).confirmed.equals("1")) {
                holder.tv_meet_confirmed.setText("已完成");
                holder.tv_meet_confirmed.setTextColor(getResources().getColor(R.color.bg_blue_light));
            }

            holder.tv_meet_address.setText(meetings.get(posotion).address);// 地址

            // A null start time clears the field so a recycled row does not show an old time.
            if (meetings.get(posotion).start_time != null) {// 开始时间
                holder.tv_meet_start_time.setText(TimeTools.parseTime(meetings.get(posotion).start_time, TimeTools.BAR_YMD_HM));
            } else {
                holder.tv_meet_start_time.setText("");
            }
            if (userId.equals(meetings.get(posotion).organizer) || (userId.equals(meetings.get(posotion).create_user) && !meetings.get(posotion).confirmed.equals("1"))) {// 组织人或未完成会议的创建人可删除
                holder.ll_del.setVisibility(View.VISIBLE);

                holder.ll_del.setOnClickListener(new View.OnClickListener() {// 删除
                    @Override
                    public void onClick(View v) {
                        // the bound position goes stale after earlier removals
                        final int p = holder.getAdapterPosition();
                        if (p == RecyclerView.NO_POSITION) {
                            return;
                        }
                        dellMeet(meetings.get(p).meeting_id, p);
                    }
                });
            } else {
                holder.ll_del.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return meetings.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_meet_number;
        public TextView tv_meet_title;
        public TextView tv_meet_type;
        public TextView tv_meet_confirmed;
        public TextView tv_meet_address;
        public TextView tv_meet_start_time;
        public LinearLayout ll_del;


        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_meet_number = (TextView) itemView.findViewById(R.id.tv_meet_number);
            tv_meet_title = (TextView) itemView.findViewById(R.id.tv_meet_title);
            tv_meet_type = (TextView) itemView.findViewById(R.id.tv_meet_type);
            tv_meet_confirmed = (TextView) itemView.findViewById(R.id.tv_meet_confirmed);
            tv_meet_address = (TextView) itemView.findViewById(R.id.tv_meet_address);
            tv_meet_start_time = (TextView) itemView.findViewById(R.id.tv_meet_start_time);
            ll_del = (LinearLayout) itemView.findViewById(R.id.ll_del);
        }
    }
}
