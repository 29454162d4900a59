package com.mellania.ejianli.ui.jlhl.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.JlhlBackCountBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.MyTaskActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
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
 * Task overview screen: a grid of six task entries, each with a badge showing its pending count
 * from the backlog endpoint, plus a row for choosing the building (楼) the tasks belong to.
 */
public class ShigongfangTaskManageActivity extends BaseActivity {
    private GridView gv;
    private String user_level;
    private String moduleId;
    private List<IconInfo> iconList = new ArrayList<IconInfo>();
    private MyAdapter adapter;
    private TextView tv_floor_name;
    private RelativeLayout rl_floor_name;
    private String projectId;
    private String project_name;
    private final int TO_SELECT_FLOOR = 0;
    private int RESULT_CODE = 101;

    /**
     * ＠description 生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_task_mange);
        // Order matters: bindViews must run before bindListeners and initDatas, because both use
        // gv, tv_floor_name and rl_floor_name.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        browseRecordAdd("30");
    }

    /**
     * ＠description 获取前一个传值
     */
    private void fetchIntent() {
        user_level = SpUtils.getInstance(context).getString("userlevel", "");
        moduleId = getIntent().getStringExtra("moduleId");
    }
    /**
     * ＠description 初始化数据
     */
    private void initDatas() {
        setBaseTitle("任务一览");
        iconList.clear();
        // titleResIds and ds are parallel arrays with the same length and order. The loop bounds
        // on titleResIds, so ds must be at least as long. The click handler depends on these grid
        // positions (0 to 5), and getData matches counts by these names.
        int[] titleResIds = new int[]{R.drawable.task_assign_icon, R.drawable.task_confirm_icon, R.drawable.task_ziliao_icon,
                R.drawable.task_excute_icon, R.drawable.zongjian_zizhixing_icon,R.drawable.task_dqz_icon};
        String[] ds = new String[]{"任务分配", "任务确认", "资料确认", "任务执行", "即时执行", "待签字"};
        for (int i = 0; i < titleResIds.length; i++) {
            IconInfo iconInfo = new IconInfo();
            iconInfo.resId = titleResIds[i];
            iconInfo.name = ds[i];
            iconList.add(iconInfo);
        }
        adapter = new MyAdapter(context, iconList);
        gv.setAdapter(adapter);
        tv_floor_name.setVisibility(View.VISIBLE);
        String userId = SpUtils.getInstance(context).getString("user_id", "");
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        // If either id is empty, projectId stays null here, so grid taps only show the "请先选择楼"
        // toast until a building is picked.
        if (!StringUtil.isNullOrEmpty(userId) && !StringUtil.isNullOrEmpty(projectGroupId)) {
            // Saved project values are keyed per user and per project group (userId +
            // projectGroupId + field).
            projectId = SpUtils.getInstance(context).getString(userId + projectGroupId + "project_id", null);
            project_name = SpUtils.getInstance(context).getString(userId + projectGroupId + "project_name", null);
            String project_or_group = SpUtils.getInstance(context).getString(userId + projectGroupId + "project_or_group", "");
            // No remembered building, so the selection screen opens right away.
            if (StringUtil.isNullOrEmpty(project_name)) {
                tv_floor_name.setText("请先选择楼");
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                startActivityForResult(intent, TO_SELECT_FLOOR);
            } else {
                tv_floor_name.setText(project_name);
                // Copies the prefixed values into the unprefixed keys.
                // ShigongfangTaskZiliaoConfirmActivity reads "project_id" from here.
                SpUtils.getInstance(getApplicationContext()).save("project_id", projectId);
                SpUtils.getInstance(getApplicationContext()).save("project_name", project_name);
                SpUtils.getInstance(getApplicationContext()).save("project_or_group", project_or_group);
            }
        }
    }
    /**
     * ＠description 绑定监听器
     */
    private void bindListeners() {
        rl_floor_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                intent.putExtra("moduleId", moduleId);
                startActivityForResult(intent, TO_SELECT_FLOOR);
            }
        });
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Every entry needs a selected building before it opens.
                if (StringUtil.isNullOrEmpty(projectId)) {
                    ToastUtils.shortgmsg(context, "请先选择楼");
                } else {
                    // Positions follow the order built in initDatas. Reordering those arrays
                    // requires updating these branches.
                    if (position == 0) {
                        Intent intent = new Intent(context, ZongjianAssignTaskListActivity.class);
                        intent.putExtra("isShow", false);
                        intent.putExtra("isShigongfang", true);
                        startActivity(intent);
                    } else if (position == 1) {
                        Intent intent = new Intent(context, ZongjianTaskConfirmActivity.class);
                        startActivity(intent);
                    } else if (position == 2) {
                        Intent intent = new Intent(context, ShigongfangTaskZiliaoConfirmActivity.class);
                        startActivity(intent);
                    } else if (position == 3) {
                        Intent intent = new Intent(context, MyTaskActivity.class);
                        intent.putExtra("moduleId", moduleId);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("loupanName", project_name);
                        startActivity(intent);
                    } else if (position == 4) {
                        Intent intent = new Intent(context, ZizhixingListActivity.class);
                        intent.putExtra("isShow", false);
                        intent.putExtra("isShigongfang", true);
                        startActivity(intent);
                    } else if (position == 5) {
                        Intent intent = new Intent(context, ShigongbaoyanSignHuizongListActivity.class);
                        intent.putExtra("task_belong", 1);
                        intent.putExtra("fromId", 36);
                        startActivity(intent);
                    }
                }
            }
        });

    }
    /**
     * ＠description 绑定View
     */
    private void bindViews() {
        gv = (GridView) findViewById(R.id.gv_base_gv);
        tv_floor_name = (TextView) findViewById(R.id.tv_floor_name);
        rl_floor_name = (RelativeLayout) findViewById(R.id.rl_floor_name);
    }

    /**
     * onResume runs after onCreate and after onActivityResult, so every return to this screen
     * re-reads the prefixed project values and reloads the counts. When the user or group id is
     * missing, the fields keep their previous values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String userId = SpUtils.getInstance(context).getString("user_id", "");
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        if (!StringUtil.isNullOrEmpty(userId) && !StringUtil.isNullOrEmpty(projectGroupId)) {
            projectId = SpUtils.getInstance(context).getString(userId + projectGroupId + "project_id", null);
            project_name = SpUtils.getInstance(context).getString(userId + projectGroupId + "project_name", null);
            tv_floor_name.setText(project_name);
        }
        getData();
    }

    private void getData() {
        String token = SpUtils.getInstance(getApplication()).get("token", null);
        HttpUtils http = new HttpUtils();
        // Cache expiry 0 makes each resume fetch fresh counts instead of a cached response.
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        String url = "";
        // With no building, the path uses 0 and the group id is sent as a query parameter.
        // Otherwise the project id goes in the path and no group id is sent.
        if(StringUtil.isNullOrEmpty(projectId)){
            url = ConstantUtils.getJlhlBacklogCount + "/" + 0;
            params.addQueryStringParameter("project_group_id", project_group_id);
        } else {
            url = ConstantUtils.getJlhlBacklogCount + "/" + projectId;
        }
        params.addQueryStringParameter("condition", "0");
        params.addQueryStringParameter("belong", "1");
        params.addHeader("Authorization", token);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A failure is only logged, so the badges keep their last counts.
                UtilLog.e("tagF", s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        // "msg" holds the count object as a JSON string, which is parsed a second
                        // time with Gson.
                        JlhlBackCountBean jlhlBackCountBean = new Gson().fromJson(msg,JlhlBackCountBean.class);
                        if(Util.isListNotNull(iconList)){
                            for(IconInfo iconInfo : iconList){
                                // Counts are matched by display name. "任务分配" and "即时执行" never get
                                // one, so their num stays 0 and their badge stays hidden.
                                if("任务执行".equals(iconInfo.name)){
                                    iconInfo.num = jlhlBackCountBean.taskExe;
                                } else if("任务确认".equals(iconInfo.name)){
                                    iconInfo.num = jlhlBackCountBean.taskConfirm;
                                } else if("资料确认".equals(iconInfo.name)){
                                    iconInfo.num = jlhlBackCountBean.taskDocConfirm;
                                } else if("待签字".equals(iconInfo.name)){
                                    iconInfo.num = jlhlBackCountBean.taskSignCount;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the building picker applies. It carries the name in "name"
        // and the id in "id".
        if (requestCode == TO_SELECT_FLOOR && resultCode == RESULT_OK) {
            project_name = data.getStringExtra("name");
            projectId = data.getStringExtra("id");
            Util.saveProjectInfor(context, projectId, project_name);
            tv_floor_name.setText(project_name);
        }
    }

    /**
     * One grid cell: label, icon resource, and pending count (0 means no badge).
     */
    class IconInfo {
        String name;
        int resId;
        int num;
    }

    class MyAdapter extends BaseListAdapter<IconInfo> {

        public MyAdapter(Context context, List<IconInfo> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView,
                                ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells reuse the ViewHolder stored in the tag, skipping inflate and the
            // lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.item_task_manage, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.rl_number = (RelativeLayout) convertView.findViewById(R.id.rl_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            IconInfo info = list.get(position);
            // Any count other than 0 shows the badge, including negatives (for example -1 is shown
            // as "-1").
            if (info.num == 0) {
                holder.rl_number.setVisibility(View.GONE);
            } else {
                holder.rl_number.setVisibility(View.VISIBLE);
                // Counts above 99 are capped, so 150 shows "+99".
                if (info.num > 99) {
                    holder.tv_number.setText("+" + 99);
                } else {
                    holder.tv_number.setText("" + info.num);
                }
            }
            holder.iv.setImageResource(info.resId);
            holder.tv_name.setText(info.name);
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            ImageView iv;
            private RelativeLayout rl_number;
            private TextView tv_number;
        }

    }
}
