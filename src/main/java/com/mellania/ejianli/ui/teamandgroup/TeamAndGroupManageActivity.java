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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TeamAndGroupResult;
import com.mellania.ejianli.model.AbstractOnRequestSuccessListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.TeamAndGroupModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.SwipeLayout;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Team list for one unit. currentUnitId stays the signed-in unit, while unit_id follows whichever
 * subcontractor unit is picked, so edit rights depend on the two being equal.
 */
public class TeamAndGroupManageActivity extends BaseActivity {


    private final int TO_NEW_GROUP = 0;
    private static final int TO_SELECT_FENBAO_UNIT = 1;
    private ListView lv;
    private ProgressBar pb;
    private TextView tv_no_data;
    private LinearLayout ll_err;
    private Button bt_restart;
    private String project_group_id;
    private int level;
    private String unit_id;
    private TextView tv_unit_name;
    private LinearLayout ll_unit_name;
    private LinearLayout ll_unhuafenbanzu_person;
    private TextView tv_project_count;
    private TextView tv_no_team_count;
    /**
     * Set once in initDatas and never reassigned, so it always holds the unit read from
     * preferences at start-up.
     */
    private String currentUnitId;
    private String unit_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_teamandgroup_manage);
        fetchIntent();
        bindViews();
        bindListeners();
        // initDatas must come after bindViews because it writes to tv_unit_name and ll_unit_name.
        // onResume runs after this, so currentUnitId is already set when it is compared.
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is re-evaluated on every resume because unit_id may have changed in
        // onActivityResult. The icon chosen here has to match the branch onRight1Click takes.
        if (Util.isCurrentUnitIsShigongfang(context)) {
            if ((level == 1 || level == 2 || level == 10) && currentUnitId.equals(unit_id)) {//当前单位是施工方,级别符合且查看的是本单位,才显示更多
                setRight1ResouceId(R.drawable.more_white);
            } else {
                setRight1ResouceId(R.drawable.his_search);
            }
        } else {
            setRight1ResouceId(R.drawable.his_search);
        }
        // Reloading on every resume picks up a newly picked unit and any group created in
        // NewBanzuActivity. The TO_NEW_GROUP result is not read anywhere else.
        getDatas();
    }

    private void bindViews() {
        ll_unit_name = (LinearLayout) findViewById(R.id.ll_unit_name);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);

        lv = (ListView) findViewById(R.id.lv);
        pb = (ProgressBar) findViewById(R.id.pb);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        ll_err = (LinearLayout) findViewById(R.id.ll_err);
        bt_restart = (Button) findViewById(R.id.bt_restart);

        ll_unhuafenbanzu_person = (LinearLayout) findViewById(R.id.ll_unhuafenbanzu_person);

        tv_project_count = (TextView) findViewById(R.id.tv_project_count);
        tv_no_team_count = (TextView) findViewById(R.id.tv_no_team_count);
    }

    private void initDatas() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        // An unparsable or missing value yields a level that is not 1, 2 or 10, which leaves only
        // the search action.
        level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
        unit_id = SpUtils.getInstance(context).getString("unit_id", "");
        currentUnitId = unit_id;
        unit_name = SpUtils.getInstance(context).getString("unit_name", "");
        // Only the general contractor sees the unit row that opens the subcontractor picker.
        if (Util.isCurrentUnitIsZongBao(context)) {//总包
            tv_unit_name.setText(unit_name);
            ll_unit_name.setVisibility(View.VISIBLE);
        } else {
            ll_unit_name.setVisibility(View.GONE);
        }
        setBaseTitle("班组管理");

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (Util.isCurrentUnitIsShigongfang(context)) {
            // This must stay the same condition as in onResume, or the icon shown will not match
            // the action taken.
            if ((level == 1 || level == 2 || level == 10) && currentUnitId.equals(unit_id)) {//当前单位是施工方,级别符合且查看的是本单位,才显示更多
                //右上角更多按钮
                showChoosePW();
                return;
            }
        }
        //跳转到搜索界面
        Intent intent = new Intent(context, SearchActivity.class);
        // Search is limited to the unit currently shown, which is not necessarily the user's own
        // unit.
        intent.putExtra("unit_id", unit_id);
        startActivity(intent);
    }

    private void bindListeners() {
        bt_restart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDatas();
            }
        });

        ll_unit_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeamandgroupSelectFenbaoUnitListActivity.class);
                startActivityForResult(intent, TO_SELECT_FENBAO_UNIT);
            }
        });

        ll_unhuafenbanzu_person.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UnSelectBanzuUserListActivity.class);
                intent.putExtra("unit_id", unit_id);
                startActivity(intent);
            }
        });
    }

    private void showChoosePW() {
        List<String> textList = new ArrayList<>();
        final List<Integer> imgResId = new ArrayList<>();
        List<View.OnClickListener> listener = new ArrayList<>();
        // The three lists are matched by index, so every text needs its own image and listener at
        // the same position.
        if (currentUnitId.equals(unit_id)) {
            textList.add("创建班组");
            imgResId.add(R.drawable.new_add);
            listener.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewBanzuActivity.class);
                    startActivityForResult(intent, TO_NEW_GROUP);
                }
            });
        }
        textList.add("搜索    ");
        imgResId.add(R.drawable.his_search);
        listener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("unit_id", unit_id);
                startActivity(intent);
            }
        });
        BasePopWindow pwAddDevice = new BasePopWindow(context, textList, imgResId, listener, 3, 0, 0);
        pwAddDevice.setTextColor(getResources().getColor(R.color.white));
        pwAddDevice.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        pwAddDevice.showPopupWindow(findViewById(R.id.iv_base_right1));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is only read when the result is RESULT_OK. The list itself is refreshed by
        // onResume, which runs after this.
        if (requestCode == TO_SELECT_FENBAO_UNIT) {
            if (resultCode == RESULT_OK) {
                String unitId = data.getStringExtra("unit_id");
                unit_id = unitId;
                String unit_name = data.getStringExtra("unit_name");
                this.unit_name = unit_name;
                tv_unit_name.setText(unit_name);
            }
        }
    }

    private void fetchIntent() {

    }

    private Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops anything still posted to handler so nothing runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    private void getDatas() {
        // Error and empty views are hidden first so a retry does not leave a stale state visible
        // while loading.
        pb.setVisibility(View.VISIBLE);
        ll_err.setVisibility(View.GONE);
        tv_no_data.setVisibility(View.GONE);
        addXUtilThread(TeamAndGroupModel.getTeamList(context, project_group_id, unit_id, new OnRequestListener<TeamAndGroupResult>() {


            @Override
            public void onSuccess(TeamAndGroupResult result) {
                tv_project_count.setText("人数：" + result.groupUserNumber);
                tv_no_team_count.setText("人数：" + result.notTeamUserNumber);

                pb.setVisibility(View.GONE);
                ll_err.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.GONE);
                if (Util.isListNotNull(result.teams)) {
                    lv.setAdapter(new MyAdapter(context, result.teams));

                } else {
                    // The adapter is still replaced when there are no teams, so rows from a
                    // previously viewed unit do not stay on screen.
                    lv.setAdapter(new MyAdapter(context, result.teams));

                    tv_no_data.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onError(String msg) {
                pb.setVisibility(View.GONE);
                // The error layout holds bt_restart, which calls getDatas again.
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

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    class MyAdapter extends BaseListAdapter<TeamAndGroupResult.Team> {

        public MyAdapter(Context context, List<TeamAndGroupResult.Team> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            // convertView is not reused. Each row builds a new SwipeLayout, so the right view and
            // swipe state never carry over from another team.
            SwipeLayout swipeLayout = new SwipeLayout(context);
            View leftView = LayoutInflater.from(context).inflate(R.layout.item_teamandgroup_list_left, null);
            View rightView = LayoutInflater.from(context).inflate(R.layout.item_teamandgroup_list_right, null);
            TextView tv_team_name = (TextView) leftView.findViewById(R.id.tv_team_name);
            TextView tv_team_type = (TextView) leftView.findViewById(R.id.tv_team_type);
            TextView tv_team_count = (TextView) leftView.findViewById(R.id.tv_team_count);
            ImageView iv_age_waring = (ImageView) leftView.findViewById(R.id.age_waring);
            TextView tv_team_banzhang_name = (TextView) leftView.findViewById(R.id.tv_team_banzhang_name);
            final TeamAndGroupResult.Team team = list.get(position);
            tv_team_name.setText(team.team_name);
            tv_team_count.setText("人数：" + team.team_user_num);
            //speciaty_type 为 1 时使用自定义类型描述
            if (team.speciaty_type.equals("1")) {
                tv_team_type.setText("班组类型: "+team.speciaty_custom_desc);
            } else {
                tv_team_type.setText("班组类型: "+team.speciaty_desc);
            }
            if (!StringUtil.isNullOrEmpty(team.name)) {
                tv_team_banzhang_name.setVisibility(View.VISIBLE);
                tv_team_banzhang_name.setText("班组长: "+team.name);
            } else {
                tv_team_banzhang_name.setVisibility(View.GONE);
            }
            swipeLayout.setContentView(leftView);
            if (Util.isCurrentUnitIsShigongfang(context)) {//当前单位是施工方
                // Only a construction unit with level 1, 2 or 10 that is viewing its own unit gets
                // the swipe-to-delete view.
                if ((level == 1 || level == 2 || level == 10) && currentUnitId.equals(unit_id)) {//级别符合且查看的是本单位,才可以删除班组
                    swipeLayout.setRightView(rightView);
                    swipeLayout.setCanSide(true);
                } else {
                    swipeLayout.setCanSide(false);
                }
            } else {
                swipeLayout.setCanSide(false);
            }
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TeamAndGroupBanzuUserListActivity.class);
                    intent.putExtra("unit_id", unit_id);
                    intent.putExtra("smart_team_id", team.smart_team_id);
                    // The type code is passed on so the next screen can tell custom-type groups
                    // (code "1") from the others.
                    intent.putExtra("smart_team_type", team.speciaty_type);
                    startActivity(intent);
                }
            });
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpHandler handler = TeamAndGroupModel.requestDeleteTeam(context, team.smart_team_id, new AbstractOnRequestSuccessListener<String>() {

                        @Override
                        public void onSuccess(String unUsed) {
                            // The list is fetched again after a delete instead of removing the row
                            // locally, which also refreshes both head counts.
                            getDatas();
                        }
                    });
                    addXUtilThread(handler);
                }
            });


            switch (team.ageWarning) {
                case "1":
                    //橙色预警
                    iv_age_waring.setVisibility(View.VISIBLE);
                    iv_age_waring.setImageResource(R.drawable.icon_age_waring_orange);
                    break;
                case "2":
                    //红色预警
                    iv_age_waring.setVisibility(View.VISIBLE);
                    iv_age_waring.setImageResource(R.drawable.icon_age_waring_red);
                    break;
                // "3" and any unlisted value hide the warning icon.
                case "3":
                default:
                    iv_age_waring.setVisibility(View.GONE);
                    break;
            }

            return swipeLayout;
        }

    }
}
