package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.AddMeetPeopleAdapter;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.bean.entity.InProjectEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.NetHttpIP;
import com.mellania.ejianli.ui.jlhl.myiterface.AddMeetPeopleNumberListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.MyExpandableListView;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's project groups one page at a time. Checking a group's row shows that group's
 * members, fetched on first use. Share sends every checked member of every loaded group to
 * ShareDetail. In single-choice mode, tapping a member instead returns that member to the caller.
 */
public class ShareUserLisAllProjectActivity extends BaseActivity {

    private XListView xlv_all_meeting_people;

    private TextView tv_cancle;

    private TextView tv_submit;
    //存放当前项目的所有人员
    private List<UserOfProject> unitsDate = new ArrayList<UserOfProject>();
    Myadapter myadapter;
    private List<InProjectEntity.MsgBean.GroupsBean> datas;
    private NetHttpIP netHttpIP;


    //baocunquanbu
    private List<UserOfProject.MsgEntity.UnitsEntity> units = new ArrayList<>();
    private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> users = new ArrayList<>();
    private List<List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>> usersList = new ArrayList<List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>>();
    private int chose_num = 0;
    private HashMap<Integer, List<UserOfProject.MsgEntity.UnitsEntity>> unitsMap = new HashMap<Integer, List<UserOfProject.MsgEntity.UnitsEntity>>();
    //已选的人
    private List<Integer> invateList;
    private AddMeetPeopleNumberListener addMeetPeopleNumberListener;

    private boolean isSingle;// 是否是单选

    private String car_id;
    private String car_type;
    private String car_title;
    private String car_group_id;
    private String car_content;
    private String car_navBarTitle;
    private String car_mime;

    private List<UserOfProject.MsgEntity.UnitsEntity> showunits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_add_meet_people_all, 0, 0);
        bindIntent();
        bindViews();
        initClick();
        netData();
    }

    private void bindIntent() {
        invateList = (List<Integer>) getIntent().getIntegerArrayListExtra("invateList");
        isSingle = getIntent().getBooleanExtra("isSingle", false);
        car_id = getIntent().getStringExtra("car_id");
        car_type = getIntent().getStringExtra("car_type");
        car_title = getIntent().getStringExtra("car_title");
        car_group_id = getIntent().getStringExtra("car_group_id");
        car_content = getIntent().getStringExtra("car_content");
        car_navBarTitle = getIntent().getStringExtra("car_navBarTitle");
        car_mime = getIntent().getStringExtra("car_mime");
    }


    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    private String project_group_id;

    /**
     * Asks for page pageIndex of the groups with status 1, 20 per page. Page 1 builds a new
     * adapter over the result. Later pages append to datas and refresh, so page 1 must have been
     * loaded first.
     */
    private void netData() {
        loadStart();
        netHttpIP = new NetUtill<>(new MyCallBack<InProjectEntity>() {
            @Override
            public void onMySucess(InProjectEntity entity) {
                loadSuccess();
                totalPage = entity.msg.totalPage;
                // On any page, an empty or null group list shows the no-data state and returns
                // before load-more is stopped.
                if (entity.msg.groups == null || entity.msg.groups.isEmpty()) {
                    loadNoData();
                    return;
                }
                if (pageIndex == 1) {
                    datas = entity.msg.groups;
                    xlv_all_meeting_people.setAdapter(myadapter = new Myadapter(datas));
                } else {
                    datas.addAll(entity.msg.groups);
                    myadapter.notifyDataSetChanged();
                }
                xlv_all_meeting_people.stopLoadMore();
                // Load-more is turned off once the current page reaches the server's total. For
                // example, with totalPage 3 it is disabled after page 3.
                if (pageIndex >= totalPage) {
                    xlv_all_meeting_people.setPullLoadFinish();
                    xlv_all_meeting_people.setPullLoadEnable(false);
                }
            }

            @Override
            public void onMyFail(HttpException e, String m) {
                loadSuccess();
                loadNonet();
                ToastUtils.shortgmsg(context, "请求异常：" + m);
            }

        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(this).get("token", null);
        project_group_id = SpUtils.getInstance(this).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("status", 1 + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        netHttpIP.request(params, ConstantUtils.inProjectUrl,
                HttpRequest.HttpMethod.GET);
    }

    private void netItemData(ExpandableListView expandable, List<InProjectEntity.MsgBean.GroupsBean> datas, int i) {

        // Sends the group's own id to the server, but the result is filed under row index i, not
        // under that id.
        netUnitData(datas.get(i).project_group_id, i, expandable);
    }

    private void bindViews() {
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        xlv_all_meeting_people = (XListView) findViewById(R.id.xlv_all_meeting_people);
    }

    private void initClick() {
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_submit.setText("分享");
        tv_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                backDatas();
            }
        });
    }

    private HashMap<Integer, AddMeetPeopleAdapter> adapterMap = new HashMap<Integer, AddMeetPeopleAdapter>();

    /**
     * Fetches the users of one project group from getUsersOfProjectGroup/<id>. Only errcode "200"
     * changes any state. Other codes, network failures and JSON errors are only logged, and the
     * row stays empty.
     */
    private void netUnitData(int i, final int position, final ExpandableListView expandable) {
        String s = ConstantUtils.getUsersOfProjectGroup + "/" + i;
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, s, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("tag", s.toString());

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("tag", responseInfo.result);
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        UserOfProject unitUsers = JsonUtils.ToGson(responseInfo.result, UserOfProject.class);
                        unitsDate.add(unitUsers);

                        showunits = unitUsers.getMsg().getUnits();

                        // Each group's units are appended to the shared units list. backDatas
                        // therefore scans every group fetched so far, whether or not its row is
                        // still checked.
                        unitsMap.put(position, units);
                        units.addAll(showunits);

                        // The adapter works on the same unit and user objects held in units, since
                        // addAll adds references. backDatas reads each user's checked flag from
                        // those objects.
                        AddMeetPeopleAdapter addMeetPeopleAdapter = new AddMeetPeopleAdapter(ShareUserLisAllProjectActivity.this, showunits, isSingle);
                        addMeetPeopleAdapter.setChosePeopleNumberListenter(new AddMeetPeopleNumberListener() {
                            @Override
                            public void add() {
                                // chose_num counts selections across all groups. The button shows
                                // the count only while it is above zero.
                                chose_num++;
                                tv_submit.setText("分享(" + chose_num + ")");
                            }

                            @Override
                            public void del() {
                                chose_num--;
                                if (chose_num > 0) {
                                    tv_submit.setText("分享(" + chose_num + ")");
                                } else {
                                    tv_submit.setText("分享");
                                }
                            }
                        });
                        // The adapter is cached by row position. Re-checking the row reuses it
                        // without another request.
                        adapterMap.put(position, addMeetPeopleAdapter);
                        expandable.setAdapter(addMeetPeopleAdapter);
                        // In single-choice mode, a tap on a member ends the screen at once, so the
                        // Share button's count plays no part.
                        if (isSingle) {// 单选
                            backDataOne(expandable, showunits);
                        }
                        expandable.setGroupIndicator(null);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 返回单选
     */
    private void backDataOne(final ExpandableListView expandable, final List<UserOfProject.MsgEntity.UnitsEntity> showunits) {
        // Returns the tapped member's name, and the id as a string, in the launching intent with
        // RESULT_OK, then closes.
        expandable.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                String userName = showunits.get(groupPosition).getUsers().get(childPosition).getName();
                String userId = showunits.get(groupPosition).getUsers().get(childPosition).getUser_id() + "";
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("userName", userName);
                bundle.putString("userId", userId);
                setResult(RESULT_OK, intent);
                intent.putExtras(bundle);
                finish();
                return true;
            }
        });
    }

    /**
     * 分享
     */
    private void backDatas() {
        Intent intent = getIntent();
        ArrayList<Integer> list = new ArrayList<>();
        // Collects ids in group order, then in the order of users within each group.
        for (int i = 0; i < units.size(); i++) {
            for (int j = 0; j < units.get(i).getUsers().size(); j++) {
                if (units.get(i).getUsers().get(j).getIsChecked()) {

                    list.add(units.get(i).getUsers().get(j).getUser_id());
                }
            }
        }
        // With nothing checked, a toast is shown and the screen stays open.
        if (list.size() > 0) {
            //跳分享
            Intent intent1 = new Intent(context, ShareDetail.class);
            intent1.putIntegerArrayListExtra("list", list);
            intent1.putExtra("car_title", car_title);
            intent1.putExtra("car_id", car_id);
            intent1.putExtra("car_type", car_type);
            intent1.putExtra("car_content", car_content);
            intent1.putExtra("car_navBarTitle", car_navBarTitle);
            intent1.putExtra("car_group_id", car_group_id);
            // Appending "" turns a missing car_mime into the text "null".
            intent1.putExtra("car_mime", car_mime + "");
            startActivityForResult(intent1, TO_SHARE);
            // This screen closes right after ShareDetail starts, so the share screen replaces it.
            finish();

        } else {
            ToastUtils.shortgmsg(context, "当前没有选中任何人员");
        }

    }

    private final int TO_SHARE = 1;

    /**
     * One row per project group. Its checkbox shows or hides an inline expandable list of that
     * group's units and users.
     */
    class Myadapter extends MyBaseAdapter {

        private List<InProjectEntity.MsgBean.GroupsBean> datas;

        public Myadapter(List<InProjectEntity.MsgBean.GroupsBean> datas) {
            this.datas = datas;
        }


        class ViewHolder {
            private TextView tv_project_show;
            private MyExpandableListView elv_meet_people;
            private CheckBox cb_project_show;

            public ViewHolder(View view) {
                tv_project_show = (TextView) view.findViewById(R.id.tv_project_show);
                elv_meet_people = (MyExpandableListView) view.findViewById(R.id.elv_meet_people);
                cb_project_show = (CheckBox) view.findViewById(R.id.cb_project_show);
            }
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_meeting_people_all, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_project_show.setText(datas.get(position).name);
            // The listener is set again on every bind, because recycled rows would otherwise keep
            // the position of an earlier row.
            holder.cb_project_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        holder.elv_meet_people.setVisibility(View.VISIBLE);

                        // The first check of a row fetches that group's users from the network.
                        // Later checks reattach the cached adapter.
                        if (adapterMap.get(position) == null) {
                            showItemList(holder.elv_meet_people, position);
                        } else {
                            holder.elv_meet_people.setAdapter((ExpandableListAdapter) adapterMap.get(position));
                            holder.elv_meet_people.setGroupIndicator(null);
                        }

                    } else {
                        holder.elv_meet_people.setVisibility(View.GONE);

                    }
                }
            });
            return convertView;
        }

        private void showItemList(ExpandableListView elv_meet_people, int position) {
            netItemData(elv_meet_people, datas, position);
        }

        @Override
        public int getNum() {
            return datas.size();
        }

    }

    @Override
    public void onClick(View v) {

    }
}
