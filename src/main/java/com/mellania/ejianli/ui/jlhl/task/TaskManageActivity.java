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
 * 任务一览
 */
public class TaskManageActivity extends BaseActivity {
    private TextView tv_floor_name;
    private GridView gv;
    private String projectId;
    private String project_name;
    private String moduleId;
    private RelativeLayout rl_floor_name;
    private int user_level;
    private MyAdapter adapter;
    private List<IconInfo> iconList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up its views. bindViews in turn must run
        // before bindListeners and initDatas, which use gv and rl_floor_name.
        setViewTitleAndLoad(R.layout.base_gv);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();

        browseRecordAdd("1");
    }

    private void fetchIntent() {
        moduleId = getIntent().getStringExtra("moduleId");
    }

    private void initDatas() {
        rl_floor_name.setVisibility(View.VISIBLE);
        user_level = Util.parseInt(SpUtils.getInstance(context).getString("userlevel", ""));
        setBaseTitle("任务一览");
        int[] resIds = new int[]{R.drawable.task_excute_icon, R.drawable.zongjian_zizhuaqu_icon,
                R.drawable.zongjian_zizhixing_icon, R.drawable.task_ziliao_icon, R.drawable.task_dqz_icon};
        String[] names = new String[]{"任务执行", "自抓取任务", "即时执行", "资料确认", "待签字"};


        int[] resIds1 = new int[]{R.drawable.task_find, R.drawable.task_ziliao_icon,
                R.drawable.task_dqz_icon};
        String[] names1 = new String[]{"任务执行", "资料确认", "待签字"};


        int[] resIds2 = new int[]{R.drawable.task_assign_icon, R.drawable.task_confirm_icon, R.drawable.task_ziliao_icon,
                R.drawable.task_excute_icon, R.drawable.zongjian_zizhixing_icon, R.drawable.task_dqz_icon};
        String[] names2 = new String[]{"任务分配", "任务确认", "资料确认", "任务执行", "即时执行", "待签字"};
        // 根据不同级别的人员显示不同的布局
        if (user_level == 3) {
            // The bound of 5 must equal the length of resIds and names, or tiles go missing or the
            // arrays are indexed out of range.
            for (int i = 0; i < 5; i++) {
                IconInfo iconInfo = new IconInfo();
                iconInfo.resId = resIds[i];
                iconInfo.name = names[i];
                iconList.add(iconInfo);
            }
        }
        else if (user_level == 2) {
            // The bound of 6 must equal the length of resIds2 and names2.
            for (int i = 0; i < 6; i++) {
                IconInfo iconInfo = new IconInfo();
                iconInfo.resId = resIds2[i];
                iconInfo.name = names2[i];
                iconList.add(iconInfo);
            }
        }
        else {
            // Any level other than 2 or 3 falls through to this three-tile layout, using resIds1
            // and names1.
            for (int i = 0; i < 3; i++) {
                IconInfo iconInfo = new IconInfo();
                iconInfo.resId = resIds1[i];
                iconInfo.name = names1[i];
                iconList.add(iconInfo);
            }
        }
        adapter = new MyAdapter(context, iconList);
        gv.setAdapter(adapter);

        tv_floor_name.setVisibility(View.VISIBLE);


        String user_id = SpUtils.getInstance(context).getString("user_id", "");
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        if (!StringUtil.isNullOrEmpty(user_id) && !StringUtil.isNullOrEmpty(project_group_id)) {
            // Project settings are stored under keys made of user_id, then project_group_id, then
            // the field name. For example, user "7" in group "3" reads "73project_id". Nothing is
            // loaded when either id is empty, and projectId then stays null.
            projectId = SpUtils.getInstance(context).getString(user_id + project_group_id + "project_id", null);
            project_name = SpUtils.getInstance(context)
                    .getString(user_id + project_group_id + "project_name", null);
            String type = SpUtils.getInstance(context).getString(user_id + project_group_id + "project_or_group", "");
            if (!StringUtil.isNullOrEmpty(project_name)) {
                tv_floor_name.setText(project_name);
                // These are copied to the unprefixed keys so that screens reading "project_id" and
                // "project_name" see the current project.
                SpUtils.getInstance(getApplicationContext()).save("project_id", projectId);
                SpUtils.getInstance(getApplicationContext()).save("project_name", project_name);
                SpUtils.getInstance(getApplicationContext()).save("project_or_group", type);
            } else {
                // With no stored project name, floor selection opens at once. Unlike the header
                // click, this does not pass moduleId.
                tv_floor_name.setText("请先选择楼");
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                startActivityForResult(intent, TO_SELECT_FLOOR);
            }
        }

    }

    private void bindListeners() {
        rl_floor_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent_select_floor = new Intent(context, ProjectFloorSelectActivity.class);
                intent_select_floor.putExtra("moduleId", moduleId);
                startActivityForResult(intent_select_floor, TO_SELECT_FLOOR);
            }
        });

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions must follow the tile order built in initDatas for the same level.
                // Level 3 has five tiles, level 2 has six, and every other level has three.
                // Reordering or adding a tile there means updating the matching branch here.
                if (user_level == 3) {
                    // 任务执行
                    if (position == 0) {
                        Intent intent = new Intent(context, MyTaskActivity.class);
                        intent.putExtra("moduleId", moduleId);
                        startActivity(intent);
                        // 自抓取任务
                    } else if (position == 1) {
                        Intent intent = new Intent(context, ZizhuaquListActivity.class);
                        startActivity(intent);
                        // 即时执行
                    } else if (position == 2) {
                        Intent intent = new Intent(context, ZizhixingListActivity.class);
                        startActivity(intent);
                        //资料确认
                    } else if (position == 3) {
                        Intent intent = new Intent(context, ZongjianTaskZiliaoConfirmActivity.class);
                        startActivity(intent);
                        // 待签字
                    } else if (position == 4) {
                        Intent intent = new Intent(context, ShigongbaoyanSignHuizongListActivity.class);
                        // All three levels pass the same fromId value to the signature list.
                        intent.putExtra("fromId", 26);
                        startActivity(intent);
                    }
                }
                else if (user_level == 2) {
                    // 任务分配
                    if (position == 0) {
                        Intent intent = new Intent(context, ZongjianAssignTaskListActivity.class);
                        intent.putExtra("isShow", true);
                        startActivity(intent);
                        // 任务确认
                    } else if (position == 1) {
                        Intent intent = new Intent(context, ZongjianTaskConfirmActivity.class);
                        startActivity(intent);
                        // 资料确认
                    } else if (position == 2) {
                        Intent intent = new Intent(context, ZongjianTaskZiliaoConfirmActivity.class);
                        startActivity(intent);
                        // 任务执行
                    } else if (position == 3) {
                        Intent intent = new Intent(context, MyTaskActivity.class);
                        intent.putExtra("moduleId", moduleId);
                        startActivity(intent);
                        // 即时执行
                    } else if (position == 4) {
                        Intent intent = new Intent(context, ZizhixingListActivity.class);
                        intent.putExtra("isShow", false);
                        startActivity(intent);
                        // 待签字
                    } else if (position == 5) {
                        Intent intent = new Intent(context, ShigongbaoyanSignHuizongListActivity.class);
                        intent.putExtra("fromId", 26);
                        startActivity(intent);
                    }
                } else {
                    // 任务执行
                    if (position == 0) {
                        Intent intent = new Intent(context, MyTaskActivity.class);
                        intent.putExtra("moduleId", moduleId);
                        startActivity(intent);
                        // 资料确认
                    } else if (position == 1) {
                        Intent intent = new Intent(context, ZongjianTaskZiliaoConfirmActivity.class);
                        startActivity(intent);
                        // 待签字
                    } else if (position == 2) {
                        Intent intent = new Intent(context, ShigongbaoyanSignHuizongListActivity.class);
                        intent.putExtra("fromId", 26);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void bindViews() {
        gv = (GridView) findViewById(R.id.gv_base_gv);
        tv_floor_name = (TextView) findViewById(R.id.tv_floor_name);
        rl_floor_name = (RelativeLayout) findViewById(R.id.rl_floor_name);
    }

    /**
     * The same request code serves both the automatic selection opened from initDatas and the one
     * opened from the header click.
     */
    private final int TO_SELECT_FLOOR = 0;/* 跳转到楼选择 */
    private int RESULT_CODE = 101;

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on first start and after every return to the screen, so the header and badge
        // counts are refreshed each time.
        String user_id = SpUtils.getInstance(context).getString("user_id", "");
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        if (!StringUtil.isNullOrEmpty(user_id) && !StringUtil.isNullOrEmpty(project_group_id)) {
            projectId = SpUtils.getInstance(context).getString(user_id + project_group_id + "project_id", null);
            project_name = SpUtils.getInstance(context).getString(user_id + project_group_id + "project_name", null);
            tv_floor_name.setText(project_name);
        }
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        String token = SpUtils.getInstance(getApplication()).get("token", null);
        // The project id is appended as the last path segment. If it is null, the string "null" is
        // sent in its place.
        String url = ConstantUtils.getJlhlBacklogCount + "/" + projectId;
        HttpUtils http = new HttpUtils();
        // An expiry of 0 keeps xUtils from serving a cached response, so the counts always come
        // from the server.
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("condition", "0");
        params.addQueryStringParameter("belong", "0");
        params.addHeader("Authorization", token);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tagF", msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> resulte) {
                try {
                    JSONObject obj = new JSONObject(resulte.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    UtilLog.e("tag", resulte.result);
                    if (Integer.parseInt(errcode) == 200) {

                        Gson gson = new Gson();
                        // On success, "msg" holds the count object itself as a JSON string, not a
                        // plain message.
                        JlhlBackCountBean jlhlBackCountBean = gson.fromJson(msg, JlhlBackCountBean.class);
                        if (Util.isListNotNull(iconList)) {
                            for (IconInfo iconInfo : iconList) {
                                // Counts are matched to tiles by their display label, so renaming
                                // a label in initDatas silently stops its badge from updating.
                                // "即时执行" and "自抓取任务" have no match here and always keep a count of
                                // 0, so their badge stays hidden.
                                if ("任务执行".equals(iconInfo.name)) {
                                    iconInfo.num = jlhlBackCountBean.taskExe;
                                    continue;
                                }
                                if ("任务确认".equals(iconInfo.name)) {
                                    iconInfo.num = jlhlBackCountBean.taskConfirm;
                                    continue;
                                }
                                if ("资料确认".equals(iconInfo.name)) {
                                    iconInfo.num = jlhlBackCountBean.taskDocConfirm;
                                    continue;
                                }
                                if ("待签字".equals(iconInfo.name)) {
                                    iconInfo.num = jlhlBackCountBean.taskSignCount;
                                }
                            }
                        }
                        // The refresh runs only when errcode is 200. Other codes leave the badges
                        // showing their previous values.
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
        // On return, Android calls this before onResume. When user_id and project_group_id are
        // set, onResume then reloads projectId and project_name from the prefixed keys, and the
        // badge fetch uses whatever is there.
        if (requestCode == TO_SELECT_FLOOR && resultCode == RESULT_OK) {
            project_name = data.getStringExtra("name");
            projectId = data.getStringExtra("id");
            Util.saveProjectInfor(context, projectId, project_name);
            tv_floor_name.setText(project_name);
        }
    }

    //==========================================================================================
    //                              Inner Class
    //==========================================================================================

    class MyAdapter extends BaseListAdapter<IconInfo> {

        public MyAdapter(Context context, List<IconInfo> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder vHolder;
            View view;
            if (convertView == null) {
                vHolder = new ViewHolder();
                view = inflater.inflate(R.layout.item_task_manage, null);
                vHolder.iv = (ImageView) view.findViewById(R.id.iv);
                vHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                vHolder.tv_number = (TextView) view.findViewById(R.id.tv_number);
                vHolder.rl_number = (RelativeLayout) view.findViewById(R.id.rl_number);
                view.setTag(vHolder);
            } else {
                // Recycled rows carry their ViewHolder in the tag set when they were first
                // inflated, which avoids repeated findViewById calls.
                vHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            IconInfo iconInfo = list.get(position);
            // A count of 0 hides the badge completely. Counts above 99 are capped, so 150 shows
            // "+99" while 42 shows "42".
            if (iconInfo.num == 0) {
                vHolder.rl_number.setVisibility(View.GONE);
            } else {
                vHolder.rl_number.setVisibility(View.VISIBLE);
                if (iconInfo.num > 99) {
                    vHolder.tv_number.setText("+99");
                } else {
                    vHolder.tv_number.setText(iconInfo.num + "");
                }
            }
            vHolder.iv.setImageResource(iconInfo.resId);
            vHolder.tv_name.setText(iconInfo.name);
            return view;
        }

        class ViewHolder {
            ImageView iv;
            TextView tv_name;
            private TextView tv_number;
            private RelativeLayout rl_number;
        }

    }

    class IconInfo {
        int resId;
        String name;
        /**
         * This defaults to 0, so badges stay hidden until the first successful count response.
         */
        int num;
    }
}
