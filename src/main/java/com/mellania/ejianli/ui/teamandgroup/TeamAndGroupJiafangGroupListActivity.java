package com.mellania.ejianli.ui.teamandgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TeamAndGroupResult;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.TeamAndGroupModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.SwipeLayout;

import java.util.List;

/**
 * 班组管理甲方登陆的班组列表
 **/

public class TeamAndGroupJiafangGroupListActivity extends BaseActivity {


    private String unit_id;
    private String unit_name;
    private LinearLayout ll_unit_name;
    private TextView tv_unit_name;
    private MyListView lv;
    private ProgressBar pb;
    private TextView tv_no_data;
    private LinearLayout ll_err;
    private Button bt_restart;
    private String project_group_id;
    private LinearLayout ll_unhuafenbanzu_person;
    private TextView tv_project_count;
    private TextView tv_no_team_count;
    private int level;
    private final int TO_SELECT_SHIGONG_UNIT = 0;//选择施工方跳转返回码
    private ScrollView sv;
    private Handler handler = new Handler();
    private ImageView age_waring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_teamandgroup_jiafang_group_list);
        // Must run before initDatas, which puts unit_name into the header.
        fetchIntent();
        bindViews();
        bindListeners();
        // Reads project_group_id before the first onResume, so the first request already carries
        // it.
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so counts and teams are refreshed after a child
        // screen closes. After a unit is picked, onActivityResult has already stored the new
        // unit_id, so the reload uses it.
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        unit_id = intent.getStringExtra("unit_id");
        unit_name = intent.getStringExtra("unit_name");
    }

    private void bindViews() {
        sv = (ScrollView) findViewById(R.id.sv);
        ll_unit_name = (LinearLayout) findViewById(R.id.ll_unit_name);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);

        lv = (MyListView) findViewById(R.id.lv);
        pb = (ProgressBar) findViewById(R.id.pb);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        ll_err = (LinearLayout) findViewById(R.id.ll_err);
        bt_restart = (Button) findViewById(R.id.bt_restart);

        ll_unhuafenbanzu_person = (LinearLayout) findViewById(R.id.ll_unhuafenbanzu_person);
        tv_project_count = (TextView) findViewById(R.id.tv_project_count);
        tv_no_team_count = (TextView) findViewById(R.id.tv_no_team_count);
        age_waring = (ImageView) findViewById(R.id.age_waring);
    }

    private void initDatas() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
        setRight1ResouceId(R.drawable.his_search);
        setBaseTitle("班组管理");
        tv_unit_name.setText(unit_name);

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("unit_id", unit_id);
        startActivity(intent);
    }

    private void bindListeners() {
        ll_unit_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeamandgroupJiafangSelectShigongUnitListActivity.class);
                intent.putExtra("isBack", true);
                startActivityForResult(intent, TO_SELECT_SHIGONG_UNIT);
            }
        });
        bt_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas();
            }
        });
        //未划分班组人员入口
        ll_unhuafenbanzu_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UnSelectBanzuUserListActivity.class);
                intent.putExtra("unit_id", unit_id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection, or any other request code, keeps the current unit. On RESULT_OK
        // the returned Intent must carry unit_id and unit_name.
        if (requestCode == TO_SELECT_SHIGONG_UNIT && resultCode == RESULT_OK) {
            unit_id = data.getStringExtra("unit_id");
            unit_name = data.getStringExtra("unit_name");
            tv_unit_name.setText(unit_name);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending scroll-to-top, so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void getDatas() {
        // Hides the error and empty views left by a previous call, so only the spinner shows while
        // the request runs.
        pb.setVisibility(View.VISIBLE);
        ll_err.setVisibility(View.GONE);
        tv_no_data.setVisibility(View.GONE);

        addXUtilThread(TeamAndGroupModel.getTeamList(context, project_group_id, unit_id, new OnRequestListener<TeamAndGroupResult>() {
            @Override
            public void onSuccess(TeamAndGroupResult result) {
                tv_project_count.setText("人数：" + result.groupUserNumber);
                tv_no_team_count.setText("人数：" + result.notTeamUserNumber);//未划分班组人数
                // "1" shows the orange icon, "2" the red one, and "3" or any other value hides it.
                // The value must not be null, because a switch on a null String throws.
                switch (result.notTeamAgeWarning) {//未划分班组的告警
                    case "1":
                        age_waring.setVisibility(View.VISIBLE);
                        age_waring.setImageResource(R.drawable.icon_age_waring_orange);
                        break;
                    case "2":
                        age_waring.setVisibility(View.VISIBLE);
                        age_waring.setImageResource(R.drawable.icon_age_waring_red);
                        break;
                    case "3":
                    default:
                        age_waring.setVisibility(View.GONE);
                        break;
                }
                pb.setVisibility(View.GONE);
                ll_err.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.GONE);
                if (Util.isListNotNull(result.teams)) {
                    //填充列表
                    lv.setAdapter(new MyAdapter(context, result.teams));
                } else {
                    // The adapter is still replaced when the list is empty, so rows from an
                    // earlier unit do not stay on screen.
                    lv.setAdapter(new MyAdapter(context, result.teams));
                    tv_no_data.setVisibility(View.VISIBLE);
                }
                //调整到屏幕最上边
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sv.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                // Errors and timeouts show the same retry view. The retry button calls getDatas
                // again.
                pb.setVisibility(View.GONE);
                ll_err.setVisibility(View.VISIBLE);
                tv_no_data.setVisibility(View.GONE);
            }

            @Override
            public void onTimeOut(String msg) {
                pb.setVisibility(View.GONE);
                ll_err.setVisibility(View.VISIBLE);
                tv_no_data.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * Builds one row per team. convertView is never reused, so every call inflates a fresh row.
     */
    class MyAdapter extends BaseListAdapter<TeamAndGroupResult.Team> {
        public MyAdapter(Context context, List<TeamAndGroupResult.Team> list) {
            super(context, list);
        }


        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            SwipeLayout swipeLayout = new SwipeLayout(context);// 获取视图
            View LefView = LayoutInflater.from(context).inflate(R.layout.item_teamandgroup_list_left, null);
            TextView tv_team_name = (TextView) LefView.findViewById(R.id.tv_team_name);
            TextView tv_team_type = (TextView) LefView.findViewById(R.id.tv_team_type);
            TextView tv_team_count = (TextView) LefView.findViewById(R.id.tv_team_count);
            TextView tv_team_banzhang_name = (TextView) LefView.findViewById(R.id.tv_team_banzhang_name);
            ImageView age_waring = (ImageView) LefView.findViewById(R.id.age_waring);

            LayoutInflater mInflater = LayoutInflater.from(context);
            mInflater.inflate(R.layout.item_teamandgroup_list_right, null);
            final TeamAndGroupResult.Team team = list.get(position);
            tv_team_name.setText(team.team_name);
            tv_team_count.setText("人数：" + team.team_user_num);

            tv_team_type.setText("班组类型: " + team.speciaty_desc);

            // The leader line is hidden when the name is null or empty, not shown with a blank
            // label.
            if (StringUtil.isNullOrEmpty(team.name)) {
                tv_team_banzhang_name.setVisibility(View.GONE);
            } else {
                tv_team_banzhang_name.setVisibility(View.VISIBLE);
                tv_team_banzhang_name.setText("班组长: " + team.name);
            }
            // 设置布局内容
            swipeLayout.setContentView(LefView);
            // Rows in this list cannot be swiped open.
            swipeLayout.setCanSide(false);//班组里面的人不支持滑动
            LefView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TeamAndGroupBanzuUserListActivity.class);
                    intent.putExtra("smart_team_id", team.smart_team_id);
                    // Reads the unit_id field when the row is clicked, not when the row was built.
                    // A unit changed since then is what gets passed on.
                    intent.putExtra("unit_id", unit_id);
                    startActivity(intent);
                }
            });
            // Same mapping as the summary icon: "1" orange, "2" red, anything else hidden. A null
            // ageWarning throws here as well.
            switch (team.ageWarning) {
                case "1":
                    age_waring.setVisibility(View.VISIBLE);
                    age_waring.setImageResource(R.drawable.icon_age_waring_orange);
                    break;
                case "2":
                    age_waring.setVisibility(View.VISIBLE);
                    age_waring.setImageResource(R.drawable.icon_age_waring_red);
                    break;
                case "3":
                default:
                    age_waring.setVisibility(View.GONE);
                    break;
            }
            return swipeLayout;
        }
    }
}
