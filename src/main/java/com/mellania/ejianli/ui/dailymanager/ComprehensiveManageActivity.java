package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.Meeting;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.releaseManagement.ReleaseTaskActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.DesignFileListActivity;
import com.mellania.ejianli.ui.monitor.RealTimeMonitorListActivity;
import com.mellania.ejianli.ui.personnel.EntranceGuardActivity;
import com.mellania.ejianli.ui.safemanager.KinTaiAnnounceActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合管理
 */
public class ComprehensiveManageActivity extends BaseActivity {

    private LinearLayout ll_content, ll_all;
    private RelativeLayout relativeLayout_1;
    private ImageView iv_back;
    private TextView tv_more, tv_project;
    private LinearLayout ll_project;
    private MyGridView mgv_top, mgv_bottom;
    private List<NineInfo> managerTopList = new ArrayList<>();
    private List<NineInfo> managerBottomList = new ArrayList<>();
    private String project_group_id, project_group_name;
    private InProjectGroups inProjectGroups;
    private static final int SELECT_PROJECT = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprehensive_manage);
        bindViews();
        setListener();
        // initData appends to the two lists. It runs once here, and a second call would duplicate
        // every cell.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The project is reread from preferences on every resume. A project chosen on another
        // screen then shows up here too.
        fetchIntent();
        tv_project.setText("项目：" + project_group_name);
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        project_group_name = SpUtils.getInstance(this).getString("project_group_name", "");
    }

    private void bindViews() {
        ll_all=(LinearLayout)findViewById(R.id.ll_all) ;
        relativeLayout_1=(RelativeLayout)findViewById(R.id.relativeLayout_1) ;
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        mgv_top = (MyGridView) findViewById(R.id.mgv_top);

        ll_project = (LinearLayout) findViewById(R.id.ll_project);
        tv_project = (TextView) findViewById(R.id.tv_project);
        mgv_bottom = (MyGridView) findViewById(R.id.mgv_bottom);

        tv_more = (TextView) findViewById(R.id.tv_more);
    }


    private void setListener() {
        iv_back.setOnClickListener(this);
        ll_project.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        mgv_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickTop(position);
            }
        });

        mgv_bottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickBottom(position);
            }
        });
    }

    private void clickTop(int position) {
        // These ids must match the ones assigned in initData. An id with no case does nothing.
        switch (managerTopList.get(position).id) {
            case 1://会议
                Intent intent = new Intent(context, Meeting.class);
                intent.putExtra("projectId",project_group_id);
                intent.putExtra("showAdd",true);
                intent.putExtra("project_group_name",project_group_name);
                startActivity(intent);
                break;
            case 2://公告
                startActivity(new Intent(context,KinTaiAnnounceActivity.class));
                break;
        }
    }
    private void clickBottom( int position) {
        // Bottom ids 1–4 are set in initData. Id 2, labelled "工作沟通", opens ReleaseTaskActivity.
        switch (managerBottomList.get(position).id) {
            case 1: //图纸
                Intent intentDesignFile = new Intent(context, DesignFileListActivity.class);
                intentDesignFile.putExtra("assign_guajie",false);
                startActivity(intentDesignFile);
                break;
            case 2://任务发布
                Intent intent_task=new Intent(context, ReleaseTaskActivity.class);
                intent_task.putExtra("projectId", project_group_id);
                startActivity(intent_task);
                break;
            case 3: //实时视频
                startActivity(new Intent(context, RealTimeMonitorListActivity.class));
                break;
            case 4: //门禁管理
                Intent intent_entnranceguard = new Intent(context, EntranceGuardActivity.class);
                intent_entnranceguard.putExtra("project_group_id", project_group_id);
                startActivity(intent_entnranceguard);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                //返回按钮
                finish();
                break;
            case R.id.ll_project://选择项目groupID
                startActivityForResult(new Intent(context, ProjectListActivity.class),SELECT_PROJECT);
                break;
            case R.id.tv_more://更多
                Intent intent = new Intent(this, DailyManagerActivity.class);
                // 项目单位id
                String unit_id = SpUtils.getInstance(this)
                        .getString("unit_id_a", "");
                intent.putExtra("unit_id", unit_id);// 项目部单位id
                intent.putExtra("projectId", project_group_id);// 项目id
                intent.putExtra("Sname", project_group_name);// 项目名称
                intent.putExtra("name", project_group_name);// 项目名称
                String projectInfo = SpUtils.getInstance(this).getString("peojectgroupinfo", "");
                intent.putExtra("projectInfo", projectInfo);// 项目详细信息
                // When "sytem" is missing, this passes "0", while CommissionTwoActivity falls back
                // to "-1".
                intent.putExtra("system",SpUtils.getInstance(this).getInt("sytem", 0) + "");// 项目的所属系统
                intent.putExtra("project_group_id", project_group_id + "");// 项目id
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed selection is applied. A cancelled project list leaves the saved project
        // untouched.
        if (requestCode == SELECT_PROJECT&&resultCode==RESULT_OK) {
            inProjectGroups = (InProjectGroups) data
                    .getSerializableExtra("projectInfo");
            setProjectInfo();
        }

    }

    /**
     * Saves the chosen project under every preference key other screens read, including
     * "project_group_id", "project_group_name", "sytem" and "peojectgroupinfo". onResume and
     * onClick read these back, so a renamed key would desynchronise them.
     */
    private void setProjectInfo() {
        project_group_id = inProjectGroups.getProject_group_id() + "";
        project_group_name = inProjectGroups.getName();
        Gson son = new Gson();
        // The whole selection is serialised once and stored as "peojectgroupinfo". The "更多" button
        // forwards that string as "projectInfo".
        String jsonString = son.toJson(inProjectGroups);
        SpUtils.getInstance(context).save("unit_id_a",
                inProjectGroups.getUnit_id() + "");// 单位ID
        // 保存projectId
        SpUtils.getInstance(context).save("project_group_id",
                inProjectGroups.getProject_group_id() + "");
        SpUtils.getInstance(context).save("project_name_jgys",
                inProjectGroups.getName());
        // This runs after the unit and project ids have been saved.
        ChongQingSign.INSTANCE.setProjectInfoAboutChongqing(this);
        // "use_yt_docs" is written only when docInfo exists. Otherwise the value from a previously
        // selected project remains.
        if (inProjectGroups.docInfo!=null){
            SpUtils.getInstance(context).save("use_yt_docs",inProjectGroups.docInfo.useYtdocs);
        }
        SpUtils.getInstance(context).save("project_img",
                inProjectGroups.getImg1() + "");
        SpUtils.getInstance(context).save("proname",
                inProjectGroups.getName());// 工程名
        SpUtils.getInstance(context).save("project_group_name",
                inProjectGroups.getName());
        SpUtils.getInstance(context).save("project_name",
                inProjectGroups.getName());// 工程名
        SpUtils.getInstance(context).save("peojectgroupinfo", jsonString);// 工程信息
        SpUtils.getInstance(context).save("projectgroupstarttime",
                inProjectGroups.getStart_time() + "");// 开工日期
        // getSystem() must be a decimal integer string. parseInt throws on anything else, before
        // the later keys are saved.
        SpUtils.getInstance(context).save("sytem",
                Integer.parseInt(inProjectGroups.getSystem()));
        SpUtils.getInstance(context).save("is_pg_unit_responsible_person",
                inProjectGroups.is_pg_unit_responsible_person);
        // onActivityResult runs before onResume, which rereads the same saved name.
        tv_project.setText("项目：" + project_group_name);
    }

    private void initData() {
        NineInfo meeting = new NineInfo();
        // The padding spaces stretch two-character names to the width of the four-character ones.
        meeting.name = "会    议";
        meeting.id =1;
        meeting.image = R.drawable.sgby;
        NineInfo jygg = new NineInfo();
        jygg.name = "公    告";
        jygg.id = 2;
        jygg.image = R.drawable.tz;
        managerTopList.add(meeting);
        managerTopList.add(jygg);

        GridViewItemAdapter itemAdapterTop_gridView = new GridViewItemAdapter(managerTopList);
        mgv_top.setAdapter(itemAdapterTop_gridView);


        NineInfo t = new NineInfo();
        t.name = "图纸管理";
        t.id = 1;
        t.image = R.drawable.rwgl;
        NineInfo r = new NineInfo();
        r.name = "工作沟通";
        r.id = 2;
        r.image = R.drawable.lssj;
        NineInfo k = new NineInfo();
        k.name = "视    频";
        k.id = 3;
        k.image = R.drawable.movie;
        NineInfo g = new NineInfo();
        g.name = "门    禁";
        g.id = 4;
        g.image = R.drawable.door;
        managerBottomList.add(t);
        managerBottomList.add(r);
        managerBottomList.add(k);
        managerBottomList.add(g);
        GridViewItemAdapter itemAdapter_gridView = new GridViewItemAdapter(managerBottomList);
        mgv_bottom.setAdapter(itemAdapter_gridView);
    }

    private class GridViewItemAdapter extends BaseAdapter {
        private List<NineInfo> managerList = new ArrayList<>();

        /**
         * The adapter keeps the caller's list by reference, so the field's initial empty list is
         * replaced.
         */
        public GridViewItemAdapter(List<NineInfo> managerList) {
            super();
            this.managerList = managerList;
        }

        @Override
        public int getCount() {
            return managerList.size();
        }

        @Override
        public Object getItem(int position) {
            return managerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_comprehensive, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                convertView.setTag(holder); // 将Holder存储到convertView中
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            NineInfo nineInfo = managerList.get(position);
            holder.tv_name.setText(nineInfo.name);
            // image is a drawable resource id and is applied as the icon's background.
            holder.iv_icon.setBackgroundResource(nineInfo.image);
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;
            public ImageView iv_icon;
            public LinearLayout ll_item;
        }
    }
}
