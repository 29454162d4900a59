package com.mellania.ejianli.ui.fhys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.GetIndividualPreTasks;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.house.HouseDeliveryLayoutActivity;
import com.mellania.ejianli.ui.house.UtilHouse;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 预加载任务列表
 */

public class HouseAcceptancePreTasksActivity extends BaseActivity {
    private LinearLayout ll_pre_task;
    private ListView lv_pre_task;
    /**
     * preTasks holds the rows of the current level. In assign mode, childPreTasks is kept parallel
     * to it, with one child list per group.
     */
    private List<GetIndividualPreTasks.PreTasksEntity> preTasks = new ArrayList<>();
    private List<List<GetIndividualPreTasks.PreTasksEntity>> childPreTasks = new ArrayList<>();
    private String applied_to;
    private String level;
    private String pid;
    private String project_group_id;
    private String token;
    private int authorization;
    private PreTaskAdapter preTaskAdapter;
    private String name;
    private String status;
    private String room_comment;
    private TextView tv_room_comment, tv_edit, tv_submit;
    private RelativeLayout rl_room_comment;
    private PopupWindow pw_change_room_comment;
    private Button btn_finish_house;
    private String room_name, assignName;
    /**
     * This flag switches the whole screen between selecting tasks for a caller, using the
     * expandable list, and browsing them, using the flat list.
     */
    private boolean isAssignTask = false;
    private ArrayList<Integer> project_id;
    private String house_delivery_room_id;
    /**
     * Request codes must stay distinct from TO_ASSIGIN and TO_UNIT_IMAGE, because onActivityResult
     * branches on them.
     */
    private int TO_SELECT_TASK = 1;
    private ElvAdapter elvAdapter;
    private ExpandableListView elv_pre_task;
    private static final int TO_ASSIGIN = 2;
    private String isGroupManager;
    private String project_id_temp;//项目id
    private String project_name;//项目名称名称
    private String unit_name;//单位名称
    private String img;//户型图可传
    private String house_delivery_unit_id;//单位ID
    private String canAssign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Steps run in order: intent values first, then views, then listeners. initData needs both
        // the views and the intent values, and getData needs the adapters that bindViews creates.
        setViewTitleAndLoad(R.layout.activity_house_acceptance_pretasks);
        fetcheIntent();
        bindViews();
        bindListener();
        initData();
        getData(-1);
    }

    /**
     * Loads one level of tasks. -1 means a top-level load. A value of 0 or more is the group whose
     * children are fetched in assign mode.
     */
    private void getData(final int groupPosition) {
        String url = ConstantUtils.getIndividualPreTasks;
        HttpUtils utils = new HttpUtils();
        // xUtils takes this expiry in milliseconds, so cached GET results last only a few
        // milliseconds.
        utils.configDefaultHttpCacheExpiry(5);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("applied_to", applied_to);
        if (level != null) {
            params.addQueryStringParameter("level",level);
            // level must parse as an integer. A pid is sent only for levels above 1.
            if (Integer.parseInt(level) > 1) {
                if (pid != null) {
                    params.addQueryStringParameter("pid", pid);
                } else {
                    // This index is used only when no pid came in the intent, so groupPosition
                    // must be a real group index here. Callers passing -1 rely on level being "1"
                    // or absent.
                    params.addQueryStringParameter("pid", preTasks.get(groupPosition).pid);
                }
            }
        } else {
            params.addQueryStringParameter("level", "1");
        }
        // project_group_id is re-read from preferences on every request, so the stored value
        // replaces the one passed in the intent.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        params.addQueryStringParameter("project_group_id", project_group_id);
        if (applied_to.equals("3")) {
            //如果是房间验收还需要房间id
            params.addQueryStringParameter("house_delivery_room_id", house_delivery_room_id);
        }
        if (project_id != null && applied_to.equals("2")) {
            // Only the first entry of project_id is sent.
            params.addQueryStringParameter("project_id", project_id.get(0) + "");
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
        // Top-level loads (level absent or "1") use the page's load, no-net and success states.
        // Deeper levels show only a progress dialog. The same test is repeated in both callbacks
        // so each path ends the indicator it started.
        if (level == null || (level != null && level.equals("1"))) {
            loadStart();
        } else {
            dialog.show();
        }
        UtilLog.e("tag",applied_to+"--"+project_group_id+"--"+house_delivery_room_id+"--"+project_id+"--"+level+"--"+status+"--"+authorization);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                if (level == null || (level != null && level.equals("1"))) {
                    loadNonet();
                } else {
                    dialog.dismiss();
                }
                UtilLog.e("tag", s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The loading indicator is ended before the body is parsed, so a JSON error, which
                // is only printed, cannot leave it showing.
                if (level == null || (level != null && level.equals("1"))) {
                    loadSuccess();
                } else {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string, and msg holds the payload that JsonUtils
                    // turns into GetIndividualPreTasks. A missing key throws JSONException and
                    // nothing further happens.
                    if (errcode.equals("200")) {
                        GetIndividualPreTasks getIndividualPreTasks = JsonUtils.ToGson(msg, GetIndividualPreTasks.class);
                        if (getIndividualPreTasks.preTasks == null || getIndividualPreTasks.preTasks.size() <= 0) {
                            // This test uses the current level, which a first assign-mode load has
                            // already set to "2". From then on an empty result only closes the
                            // dialog and never switches the page to the no-data state.
                            if (level != null && level.equals("2")) {
                                dialog.dismiss();
                            } else {
                                loadNoData();
                            }
                        } else {
                            if (isAssignTask) {
                                if (level == null || level.equals("1")) {
                                    if (!applied_to.equals("2")) {
                                        for (int i = 0; i < getIndividualPreTasks.preTasks.size(); i++) {
                                            // && binds tighter than ||, so this keeps every node
                                            // whose is_task is "0", plus tasks whose is_task is
                                            // "1" and whose task_status is "0". A task with
                                            // is_task "1" and task_status "2" is dropped.
                                            if ("0".equals(getIndividualPreTasks.preTasks.get(i).is_task) || "1".equals(getIndividualPreTasks.preTasks.get(i).is_task) && getIndividualPreTasks.preTasks.get(i).task_status.equals("0")) {
                                                preTasks.add(getIndividualPreTasks.preTasks.get(i));
                                            }
                                        }
                                        if(preTasks.size()==0){
                                            ToastUtils.shortgmsg(context,"没有可分配的任务");
                                        }

                                    } else {
                                        preTasks.addAll(getIndividualPreTasks.preTasks);
                                    }

                                    // childPreTasks gets exactly one empty list per group, so
                                    // childPreTasks.get(i) always belongs to preTasks.get(i). Any
                                    // code that adds or removes groups must keep the two lists the
                                    // same length and order.
                                    for (int i = 0; i < preTasks.size(); i++) {
                                        List<GetIndividualPreTasks.PreTasksEntity> list = new ArrayList<>();
                                        childPreTasks.add(list);
                                    }
                                    elvAdapter.notifyDataSetChanged();
                                    // Once the first assign-mode load finishes, level becomes "2".
                                    // Later calls from a group click therefore take the level-2
                                    // branch, and the request sends the group's own pid unless a
                                    // pid came in the intent.
                                    level = "2";

                                } else if (level != null && level.equals("2")) {
                                    if (groupPosition >= 0) {
                                        if (!applied_to.equals("2")) {
                                            for (int i=0;i<getIndividualPreTasks.preTasks.size();i++){
                                                // Outside applied_to "2", only children with
                                                // task_status "0" are offered for selection.
                                                // applied_to "2" takes the whole list.
                                                if (getIndividualPreTasks.preTasks.get(i).task_status.equals("0")) {
                                                    childPreTasks.get(groupPosition).add(getIndividualPreTasks.preTasks.get(i));

                                                    // Every newly added child copies the group's current
                                                    // check, so a group that was already checked before
                                                    // its children loaded shows them all checked.
                                                    for (int j = 0; j < childPreTasks.get(groupPosition).size(); j++) {
                                                        if (preTasks.get(groupPosition).ischecked) {
                                                            childPreTasks.get(groupPosition).get(j).ischecked = true;
                                                        } else {
                                                            childPreTasks.get(groupPosition).get(j).ischecked = false;
                                                        }

                                                    }
                                                }
                                            }
                                        } else {
                                            childPreTasks.get(groupPosition).addAll(getIndividualPreTasks.preTasks);
                                        }

                                        elvAdapter.notifyDataSetChanged();

                                    }

                                }

                            } else {
                                // Outside assign mode, results are appended to preTasks. A full
                                // reload must clear the list first, as finishHouse does before it
                                // calls getData(-1).
                                preTasks.addAll(getIndividualPreTasks.preTasks);
                                preTaskAdapter.notifyDataSetChanged();
                            }

                        }

                    } else {
                        if (level != null && level.equals("2")) {
                            dialog.dismiss();
                        } else {
                            loadNoData();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    private void initData() {
        UtilLog.e("tag", "authorization" + authorization);
        String titleStr = "预加载任务";
        if (name == null) {
            setBaseTitle(titleStr);
        } else {
            setBaseTitle(name);

        }

        if (authorization == 5 || authorization == 3||authorization==4) {
            // When a room id is present and authorization is 5, 3 or 4, status must be non-null,
            // because equals is called on it. The finish button is offered only while status is
            // not "2".
            if (house_delivery_room_id != null && !status.equals("2")) {
                btn_finish_house.setVisibility(View.VISIBLE);
            } else {
                btn_finish_house.setVisibility(View.INVISIBLE);
            }
            tv_edit.setVisibility(View.VISIBLE);
        } else {
            tv_edit.setVisibility(View.INVISIBLE);
        }

        if (house_delivery_room_id != null) {
            setRight1ResouceId(R.drawable.new_more);
        }
        if (house_delivery_room_id != null) {
            rl_room_comment.setVisibility(View.VISIBLE);
            if (room_comment != null) {
                tv_room_comment.setText(room_comment);
            }

        } else {
            rl_room_comment.setVisibility(View.GONE);
        }

        // Assign mode shows the expandable list and uses the right-hand text as the confirm
        // action. Otherwise the flat list is shown, and the report entry appears only when status
        // is "2".
        if (isAssignTask) {
            setRight1Text("完成");
            elv_pre_task.setVisibility(View.VISIBLE);
            lv_pre_task.setVisibility(View.GONE);
        } else {
            elv_pre_task.setVisibility(View.GONE);
            lv_pre_task.setVisibility(View.VISIBLE);
            if ("2".equals(status)) {
                setRight2Text("报表");
            }
        }

        if (house_delivery_room_id != null) {
            rl_room_comment.setVisibility(View.VISIBLE);
        } else {
            rl_room_comment.setVisibility(View.GONE);
        }

    }

    private void bindListener() {
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改备注
                showRoomComment();

            }
        });

        btn_finish_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //完成验收
                finishHouse();
            }
        });

        lv_pre_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                String is_task = preTasks.get(pos).is_task;
                String task_status = preTasks.get(pos).task_status;
                if (is_task.equals("0")) {
                    Intent intent = new Intent(context, HouseAcceptancePreTasksActivity.class);
                    intent.putExtra("applied_to", applied_to);
                    // level is a decimal string, or absent at the top level, where it counts as
                    // "1". It is increased by one for the child screen, so "1" becomes "2".
                    intent.putExtra("level", (level == null ? 2 : Integer.parseInt(level) + 1) + "");
                    intent.putExtra("pid", preTasks.get(pos).pid);
                    intent.putExtra("project_group_id", project_group_id);

                    if (applied_to.equals("3")) {
                        //如果是房间验收还需要房间id
                        intent.putExtra("house_delivery_room_id", house_delivery_room_id);
                    }
                    intent.putExtra("project_name", preTasks.get(pos).name);
                    intent.putExtra("authorization", authorization);
                    intent.putExtra("status", preTasks.get(pos).task_status);
                    intent.putExtra("isAssignTask", isAssignTask);
                    intent.putExtra("assignName",assignName);
                    startActivityForResult(intent, TO_SELECT_TASK);

                } else if (is_task.equals("1")) {
                    if (isAssignTask) {
                        //isAssignTask为 true 是分配
                        Intent intent = getIntent();

                        if (preTasks.get(pos).individual_acceptan_pred_task_id != null) {
                            intent.putExtra("individual_acceptan_pred_task_id", preTasks.get(pos).individual_acceptan_pred_task_id);
                        }
                        if (preTasks.get(pos).individual_acceptan_extra_task_id != null) {
                            intent.putExtra("individual_acceptan_extra_task_id", preTasks.get(pos).individual_acceptan_extra_task_id);
                        }
                        intent.putExtra("taskName", preTasks.get(pos).name);
                        intent.putExtra("is_parallel",preTasks.get(pos).is_parallel);
                        // The recursive caller's onActivityResult checks for RESULT_OK.
                        setResult(RESULT_OK, intent);
                        finish();
                    }else{

                        // An unassigned task opens the assign screen when UtilHouse.isAssigner
                        // accepts the authorization, and shows a toast otherwise. A task in any
                        // other status opens its details instead.
                        if("0".equals(task_status)){
                            if (UtilHouse.isAssigner(authorization + "")) {
                                Intent intent = new Intent(context, TaskAssignActivity.class);
                                intent.putExtra("authorization", authorization);
                                intent.putExtra("is_again", 0);//是否为再次指派
                                intent.putExtra("name",preTasks.get(pos).name);
                                intent.putExtra("project_group_id",project_group_id);
                                intent.putExtra("assignName",assignName);
                                intent.putExtra("task_status",preTasks.get(pos).task_status+"");

                                if ("3".equals(applied_to)) {
                                    //如果是房间验收还需要房间id
                                    intent.putExtra("house_delivery_room_id", house_delivery_room_id);
                                }

                                if (preTasks.get(pos).individual_acceptan_pred_task_id != null) {
                                    intent.putExtra("individual_acceptan_pred_task_id", preTasks.get(pos).individual_acceptan_pred_task_id);
                                }
                                if (preTasks.get(pos).individual_acceptan_extra_task_id != null) {
                                    intent.putExtra("individual_acceptan_extra_task_id", preTasks.get(pos).individual_acceptan_extra_task_id);
                                }
                                startActivityForResult(intent, TO_ASSIGIN);
                            }else{
                                ToastUtils.shortgmsg(context,"没有权限分配");
                            }
                        }else{
                            Intent intent = new Intent(context, MyAssignTaskDetailsActivity.class);
                            intent.putExtra("individual_acceptan_task_id", preTasks.get(pos).individual_acceptan_task_id);
                            startActivity(intent);

                        }

                    }

                }
            }
        });

        elv_pre_task.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A group is acted on only while it has no loaded children. For applied_to "1" or
                // "2" the click toggles the group's own check, and the child loops find nothing to
                // change. For other values it fetches children once. Returning false lets the list
                // still expand or collapse.
                if (childPreTasks.get(groupPosition).size() == 0) {
                    if (applied_to.equals("1") || applied_to.equals("2")) {
                        if (preTasks.get(groupPosition).ischecked) {
                            preTasks.get(groupPosition).ischecked = false;
                            for (int i = 0; i < childPreTasks.get(groupPosition).size(); i++) {
                                childPreTasks.get(groupPosition).get(i).ischecked = false;

                            }

                        } else {
                            preTasks.get(groupPosition).ischecked = true;
                            for (int i = 0; i < childPreTasks.get(groupPosition).size(); i++) {
                                childPreTasks.get(groupPosition).get(i).ischecked = true;
                            }
                        }
                        elvAdapter.notifyDataSetChanged();
                        return false;
                    } else {
                        getData(groupPosition);
                    }

                }

                return false;
            }
        });

        elv_pre_task.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (childPreTasks.get(groupPosition).get(childPosition).ischecked) {
                    childPreTasks.get(groupPosition).get(childPosition).ischecked = false;
                    // Unchecking any single child always clears the group check, so the group
                    // check means that all of its children are chosen.
                    preTasks.get(groupPosition).ischecked = false;

                } else {
                    childPreTasks.get(groupPosition).get(childPosition).ischecked = true;
                    int num = 0;
                    for (int i = 0; i < childPreTasks.get(groupPosition).size(); i++) {

                        if (childPreTasks.get(groupPosition).get(i).ischecked) {
                            num += 1;
                        }

                    }
                    // The group becomes checked only when every loaded child is checked. The num
                    // != 0 guard keeps an empty child list from checking the group.
                    if (num == childPreTasks.get(groupPosition).size() && num != 0) {
                        preTasks.get(groupPosition).ischecked = true;

                    }

                }
                elvAdapter.notifyDataSetChanged();

                return false;
            }
        });
    }

    private void showRoomComment() {
        int width = Util.getScreenWidth(context);
        pw_change_room_comment.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is 80% of the screen width, for example 864 px on a 1080 px screen.
        pw_change_room_comment.setWidth((int) (width * 0.8));
        View contentView = View.inflate(context, R.layout.pw_custom_task, null);
        final EditText edt_add_custom_task = (EditText) contentView.findViewById(R.id.edt_add_custom_task);
        TextView tv_cancle_add_custom = (TextView) contentView.findViewById(R.id.tv_cancle_add_custom);
        TextView tv_submit_add_custom = (TextView) contentView.findViewById(R.id.tv_submit_add_custom);
        // The screen is dimmed while the popup is open. onDismiss restores full alpha on every way
        // of closing it.
        Util.setScreenAlpha(this, 0.7f);
        pw_change_room_comment.setContentView(contentView);
        // A background drawable lets the popup close on an outside touch. Focusable lets the
        // EditText take input.
        pw_change_room_comment.setBackgroundDrawable(new BitmapDrawable());
        pw_change_room_comment.setFocusable(true);
        pw_change_room_comment.setOutsideTouchable(true);
        pw_change_room_comment.showAtLocation(ll_pre_task, Gravity.CENTER, 0, 0);
        pw_change_room_comment.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(HouseAcceptancePreTasksActivity.this, 1f);
            }
        });

        // 取消按钮的监听
        tv_cancle_add_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_change_room_comment.dismiss();
                Util.setScreenAlpha(HouseAcceptancePreTasksActivity.this, 1f);
            }
        });
        // 提交按钮的监听
        tv_submit_add_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_add_custom_task.getText().toString().isEmpty()) {
                    String comment = edt_add_custom_task.getText().toString().trim();
                    changeRoomComment(comment);

                } else {
                    ToastUtils.shortgmsg(context, "备注不能为空");
                }
            }

        });
    }

    protected void changeRoomComment(final String comment) {
        String url = ConstantUtils.updateHouseDeliveryRoomComment;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("house_delivery_room_id", house_delivery_room_id);
        bodyMap.put("room_comment", comment);
        // The body is sent as JSON, with keys house_delivery_room_id and room_comment.
        ObjectMapper mapper = new ObjectMapper();

        try {
            String body = mapper.writeValueAsString(bodyMap);
            params.setBodyEntity(new StringEntity(body.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "提交失败,请检查网络");
                UtilLog.e("tag", e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "提交成功");
                        tv_room_comment.setText(comment);
                        dialog.dismiss();
                        // RESULT_OK tells the caller that the room comment has changed.
                        setResult(RESULT_OK, getIntent());
                        pw_change_room_comment.dismiss();

                    } else {
                        ToastUtils.shortgmsg(context, "提交失败");
                        dialog.dismiss();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, "提交失败,请检查网络");
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // This screen opened itself one level deeper in assign mode. The deeper screen's
            // choice is copied onto this screen's own launch intent and returned, so a selection
            // made at any depth bubbles up one level per finish until it reaches the first caller.
            if (requestCode == TO_SELECT_TASK && data != null && data.hasExtra("taskName")) {
                //分配按钮跳转的
                String individual_acceptan_pred_task_id = data.getStringExtra("individual_acceptan_pred_task_id");
                String individual_acceptan_extra_task_id = data.getStringExtra("individual_acceptan_extra_task_id");
                String taskName = data.getStringExtra("taskName");
                String is_parallel = data.getStringExtra("is_parallel");

                Intent intent =getIntent();
                if (individual_acceptan_pred_task_id != null) {

                    intent.putExtra("individual_acceptan_pred_task_id", individual_acceptan_pred_task_id);
                }
                if (individual_acceptan_extra_task_id != null) {
                    intent.putExtra("individual_acceptan_extra_task_id", individual_acceptan_extra_task_id);
                }
                intent.putExtra("taskName", taskName);
                intent.putExtra("is_parallel", is_parallel);
                setResult(RESULT_OK,intent);
                finish();
            } else if(requestCode ==TO_ASSIGIN){
                //点击分配再返回使用的
                preTasks.clear();
                preTaskAdapter.notifyDataSetChanged();
                getData(-1);
            }
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        if (isAssignTask) {
            List<GetIndividualPreTasks.PreTasksEntity> tasks = new ArrayList<>();
            if (house_delivery_room_id != null) {
                // Rooms return the checked children. Other targets return the checked groups,
                // because their groups are selected directly and never load children.
                for (int i = 0; i < childPreTasks.size(); i++) {
                    for (int j = 0; j < childPreTasks.get(i).size(); j++) {
                        if (childPreTasks.get(i).get(j).ischecked) {
                            tasks.add(childPreTasks.get(i).get(j));
                        }
                    }
                }
            } else {
                for (int i = 0; i < preTasks.size(); i++) {
                    if (preTasks.get(i).ischecked) {
                        tasks.add(preTasks.get(i));
                    }
                }
            }


            Intent intent = getIntent();
            // The list is placed in the launch intent, so the caller gets back all of its original
            // extras plus "tasks". Every PreTasksEntity must be Serializable for the extra to be
            // delivered.
            intent.putExtra("tasks", (Serializable) tasks);
            Log.i("tasks", tasks.toString());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // texts, imgs and listeners are filled together, one entry per menu item, so index i
            // of each list describes the same item.
            List<String> texts = new ArrayList<>();
            List<Integer> imgs = new ArrayList<>();
            List<View.OnClickListener> listeners = new ArrayList<>();

            if (authorization == 5 || authorization == 3) {
                // 新建附加任务
                texts.add("新        建");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (isAssignTask) {
                            List<GetIndividualPreTasks.PreTasksEntity> tasks = new ArrayList<>();
                            if (house_delivery_room_id != null) {
                                for (int i = 0; i < childPreTasks.size(); i++) {
                                    for (int j = 0; j < childPreTasks.get(i).size(); j++) {
                                        if (childPreTasks.get(i).get(j).ischecked) {
                                            tasks.add(childPreTasks.get(i).get(j));
                                        }
                                    }
                                }
                            } else {
                                for (int i = 0; i < preTasks.size(); i++) {
                                    if (preTasks.get(i).ischecked) {
                                        tasks.add(preTasks.get(i));
                                    }
                                }
                            }


                            Intent intent = getIntent();
                            intent.putExtra("tasks", (Serializable) tasks);
                            Log.i("tasks", tasks.toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {

                            Intent intent = new Intent(context, HouseAcceptanceAddExtraTaskActivity.class);
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("applied_to", applied_to);
                            if (house_delivery_room_id != null) {
                                intent.putExtra("house_delivery_room_id", house_delivery_room_id);
                            }
                            // level is a decimal string, or absent at the top level. A parent
                            // node is passed only below the top level.
                            if (level != null && Integer.parseInt(level) > 1) {
                                intent.putExtra("parentNode", pid);
                            }
                            intent.putExtra("level", level);
                            startActivity(intent);

                        }

                    }
                });
                imgs.add(R.drawable.statistics_management);
            }
            if (Util.isCurrentUnitIsCustomer(activity)||authorization==5||authorization==3) {
                // 跳转到户型图
                texts.add("户型图");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(activity, HouseDeliveryLayoutActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("project_name", project_name);
                        intent.putExtra("unit_name", unit_name);
                        intent.putExtra("img", img);
                        intent.putExtra("house_delivery_unit_id", house_delivery_unit_id);
                        intent.putExtra("house_delivery_room_id", house_delivery_room_id);
                        intent.putExtra("project_id", project_id_temp);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("houseAuthorization", authorization + "");
                        startActivityForResult(intent, TO_UNIT_IMAGE);

                    }

                });
                imgs.add(R.drawable.icon_hxt_menu);
            }

            // When no menu entry is allowed, a toast is shown instead of an empty popup.
            if (texts.isEmpty()) {
                com.mellania.utils.ToastUtils.show("暂无菜单");
            } else {
                BasePopWindow pw_more = new BasePopWindow(context, texts, imgs, listeners, 1, 0, 0);
                pw_more.setTextColor(getResources().getColor(R.color.white));
                pw_more.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
                pw_more.showPopupWindow(getRight1ImageView());
            }
        }
    }

    /**
     * 456 is the request code for the layout screen. onActivityResult handles only TO_SELECT_TASK
     * and TO_ASSIGIN, so coming back from the layout screen reloads nothing.
     */
    private int TO_UNIT_IMAGE=456;
    @Override
    public void onRight2Click() {
        super.onRight2Click();
        Intent intent = new Intent(context, ReportFromActivity.class);
        intent.putExtra("house_delivery_room_id", house_delivery_room_id);
        intent.putExtra("project_group_id", project_group_id);
        startActivity(intent);
    }

    private void bindViews() {
        rl_room_comment = (RelativeLayout) findViewById(R.id.rl_room_comment);
        tv_room_comment = (TextView) findViewById(R.id.tv_room_comment);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        lv_pre_task = (ListView) findViewById(R.id.lv_pre_task);
        ll_pre_task = (LinearLayout) findViewById(R.id.ll_pre_task);
        btn_finish_house = (Button) findViewById(R.id.btn_finish_house);
        elv_pre_task = (ExpandableListView) findViewById(R.id.elv_pre_task);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        preTaskAdapter = new PreTaskAdapter();
        lv_pre_task.setAdapter(preTaskAdapter);
        pw_change_room_comment = new PopupWindow(context);
        elvAdapter = new ElvAdapter();
        elv_pre_task.setAdapter(elvAdapter);
    }

    private void fetcheIntent() {
        Intent intent = getIntent();
        applied_to = intent.getStringExtra("applied_to");
        level = intent.getStringExtra("level");
        pid = intent.getStringExtra("pid");
        project_group_id = intent.getStringExtra("project_group_id");
        house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");
        // "project_name" fills both the title name and project_name.
        name = intent.getStringExtra("project_name");
        authorization = intent.getIntExtra("authorization",0);
        // The token comes from preferences, not from the intent, and is sent as the Authorization
        // header on every request.
        token = SpUtils.getInstance(context).get("token", null);
        status = intent.getStringExtra("status");
        room_comment = intent.getStringExtra("room_comment");
        room_name = intent.getStringExtra("room_name");
        assignName = intent.getStringExtra("assignName");
        isGroupManager = intent.getStringExtra("isGroupManager");
        isAssignTask = intent.getBooleanExtra("isAssignTask", false);
        project_id = intent.getIntegerArrayListExtra("project_id");


        project_name = intent.getStringExtra("project_name");
        unit_name = intent.getStringExtra("unit_name");
        img = intent.getStringExtra("img");
        house_delivery_unit_id = intent.getStringExtra("house_delivery_unit_id");
        project_id_temp = intent.getStringExtra("project_id_temp");

    }


    protected void finishHouse() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        Map<String, String> map = new HashMap<>();
        map.put("house_delivery_room_id", house_delivery_room_id);
        map.put("project_group_id", project_group_id);
        Gson gson = new Gson();
        try {
            // The body is JSON with the room id and project group id, encoded as UTF-8.
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        String url = ConstantUtils.finishIndividualRoom;
        final Dialog dialog = Util.createProgressDialog(context, "正在完成");
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "完成失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "任务已完成");
                        // The list is cleared before reloading, because getData appends to
                        // preTasks rather than replacing it.
                        preTasks.clear();
                        preTaskAdapter.notifyDataSetChanged();
                        getData(-1);
                        // After a successful finish the button is hidden, so the room cannot be
                        // finished a second time from this screen.
                        btn_finish_house.setVisibility(View.INVISIBLE);
                    } else {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, "完成失败,请检查网络");
                }
            }
        });
    }

    class PreTaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return preTasks.size();
        }

        @Override
        public Object getItem(int i) {
            return preTasks.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_house_acception_pre_task, null);
                viewHolder.tv_name_pre_task = (TextView) convertView.findViewById(R.id.tv_name_pre_task);
                viewHolder.tv_status_pre_task = (TextView) convertView.findViewById(R.id.tv_status_pre_task);
                viewHolder.iv_istask_pre_task = (ImageView) convertView.findViewById(R.id.iv_istask_pre_task);
                viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                viewHolder.iv_exe = (ImageView) convertView.findViewById(R.id.iv_exe);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_name_pre_task.setText(preTasks.get(pos).name);

            String is_task = preTasks.get(pos).is_task;
            String is_extra = preTasks.get(pos).is_extra;
            String task_status = preTasks.get(pos).task_status;

            GetIndividualPreTasks.PreTasksEntity.TaskCountBean task_count = preTasks.get(pos).task_count;
            // Rows with is_task "0" must carry a non-null task_count, because its fields are read
            // directly.
            if (is_task.equals("0")) {
                //不是任务
                viewHolder.tv_status_pre_task.setVisibility(View.INVISIBLE);//状态
                viewHolder.iv_istask_pre_task.setVisibility(View.VISIBLE);//根据子任务来设置节点图标
                // The order of these checks decides ties. With every count at zero, the first
                // branch wins and the node shows as not started. With not_started 0, executing 0
                // and finished 4, it shows as ended. Any mix, for example 2 not started and 1
                // finished, shows as in progress.
                if (task_count.executing == 0 && task_count.finished == 0) {
                    //全部都为未开始
                    showIcon(1, is_task, viewHolder);
                } else if (task_count.not_started == 0 && task_count.executing == 0) {
                    //全部都为已完成
                    showIcon(3, is_task, viewHolder);
                } else {
                    //执行中
                    showIcon(2, is_task, viewHolder);
                }
            } else if (is_task.equals("1")) {
                //是任务
                viewHolder.tv_status_pre_task.setVisibility(View.VISIBLE);//状态
                viewHolder.iv_istask_pre_task.setVisibility(View.INVISIBLE);//根据子任务来设置节点图标
                if (task_status != null) {
                    // Status 0 uses style 1, statuses 1 to 4 use style 2, and status 5 uses style
                    // 3. The status text comes from the server code, not from the style.
                    switch (Integer.parseInt(task_status)) {
                        case 0:
                            viewHolder.tv_status_pre_task.setText("未分配");
                            showIcon(1, is_task, viewHolder);
                            break;
                        case 1:
                            viewHolder.tv_status_pre_task.setText("未开始");
                            showIcon(2, is_task, viewHolder);
                            break;
                        case 2:
                            viewHolder.tv_status_pre_task.setText("进行中");
                            showIcon(2, is_task, viewHolder);
                            break;
                        case 3:
                            viewHolder.tv_status_pre_task.setText("待确认");
                            showIcon(2, is_task, viewHolder);
                            break;
                        case 4:
                            viewHolder.tv_status_pre_task.setText("已驳回");
                            showIcon(2, is_task, viewHolder);
                            break;
                        case 5:
                            viewHolder.tv_status_pre_task.setText("已确认");
                            showIcon(3, is_task, viewHolder);
                            break;
                    }
                }
            }

            return convertView;
        }

        /**
         * The task_status parameter here is the style code 1 to 3 chosen by getView, not the
         * server's status. is_task picks either the node icons or the task icons for the same
         * colour.
         */
        private void showIcon(int task_status, String is_task, ViewHolder viewHolder) {
            switch (task_status) {
                case 1:
                    viewHolder.tv_status_pre_task.setTextColor(getResources().getColor(R.color.state565656_no_start));
                    viewHolder.tv_name_pre_task.setTextColor(getResources().getColor(R.color.state565656_no_start));
                    if ("0".equals(is_task)) {
                        viewHolder.tv_status_pre_task.setVisibility(View.INVISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(R.drawable.icon_node_no_start).into(viewHolder.iv_type);
                    } else {
                        viewHolder.tv_status_pre_task.setVisibility(View.VISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.INVISIBLE);
                        Glide.with(activity).load(R.drawable.icon_task_no_start).into(viewHolder.iv_type);
                    }
                    break;
                case 2:
                    viewHolder.tv_status_pre_task.setTextColor(getResources().getColor(R.color.state46bf20_doing));
                    viewHolder.tv_name_pre_task.setTextColor(getResources().getColor(R.color.state46bf20_doing));
                    if ("0".equals(is_task)) {
                        viewHolder.tv_status_pre_task.setVisibility(View.INVISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(R.drawable.icon_node_doing).into(viewHolder.iv_type);
                    } else {
                        viewHolder.tv_status_pre_task.setVisibility(View.VISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.INVISIBLE);
                        Glide.with(activity).load(R.drawable.icon_task_dong).into(viewHolder.iv_type);
                    }
                    break;
                case 3:
                    viewHolder.tv_status_pre_task.setTextColor(getResources().getColor(R.color.state337bcd_end));
                    viewHolder.tv_name_pre_task.setTextColor(getResources().getColor(R.color.state337bcd_end));
                    if ("0".equals(is_task)) {
                        viewHolder.tv_status_pre_task.setVisibility(View.INVISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(R.drawable.icon_node_end).into(viewHolder.iv_type);
                    } else {
                        viewHolder.tv_status_pre_task.setVisibility(View.VISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.INVISIBLE);
                        Glide.with(activity).load(R.drawable.icon_task_end).into(viewHolder.iv_type);
                    }
                    break;
            }

        }

    }

    static class GroupHolder {
        public ImageView iv_arrow;
        public ImageView iv_ischecked;
        public TextView tv_task_name;
    }

    static class ViewHolder {
        public TextView tv_name_pre_task;
        public TextView tv_status_pre_task;
        public ImageView iv_istask_pre_task;
        public ImageView iv_type;
        public ImageView iv_exe;
    }

    private class ElvAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return preTasks.size();
        }

        @Override
        public int getChildrenCount(int i) {
            return childPreTasks.get(i).size();
        }

        @Override
        public Object getGroup(int i) {
            return preTasks.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return childPreTasks.get(i).get(i1);
        }

        /**
         * All ids are 0 and hasStableIds is false, so rows are matched by position only.
         */
        @Override
        public long getGroupId(int i) {
            return 0;
        }

        @Override
        public long getChildId(int i, int i1) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
            GroupHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_group_pre_task, null);
                holder = new GroupHolder();
                holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            // These two views are looked up on every bind, not stored in the holder, so
            // iv_ischecked in GroupHolder stays unset.
            final ImageView ischecked = (ImageView) convertView.findViewById(R.id.iv_ischecked);
            final TextView tv_choose = (TextView) convertView.findViewById(R.id.tv_choose);
            if (isExpanded) {
                holder.iv_arrow.setImageResource(R.drawable.elv_open);
            } else {
                holder.iv_arrow.setImageResource(R.drawable.elv_chose);
            }
            holder.tv_task_name.setText(preTasks.get(groupPosition).name);
            // applied_to "1" or "2" shows a checkbox on the group row. "3" shows a
            // select-all/cancel button instead. Any other case hides the checkbox and clears its
            // selection.
            if (isAssignTask) {
                if (applied_to.equals("1") || applied_to.equals("2")) {
                    ischecked.setVisibility(View.VISIBLE);
                    if (preTasks.get(groupPosition).ischecked) {
                        ischecked.setSelected(true);

                    } else {
                        ischecked.setSelected(false);
                    }
                } else if ("3".equals(applied_to)) {
                    if (preTasks.get(groupPosition).ischecked) {
                        tv_choose.setText("取消");
                        tv_choose.setSelected(true);
                        tv_choose.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        tv_choose.setText("全选");
                        tv_choose.setSelected(false);
                        tv_choose.setTextColor(getResources().getColor(R.color.bg_red));
                    }
                    tv_choose.setVisibility(View.VISIBLE);

                    ischecked.setVisibility(View.INVISIBLE);
                    ischecked.setSelected(false);

                } else {
                    ischecked.setVisibility(View.INVISIBLE);
                    ischecked.setSelected(false);
                }

            } else {
                ischecked.setVisibility(View.INVISIBLE);
                ischecked.setSelected(false);
            }

            // The listener is set again on every bind, so it always acts on the group this
            // recycled row shows now. It checks or unchecks the group together with all of its
            // loaded children.
            tv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (preTasks.get(groupPosition).ischecked) {
                        preTasks.get(groupPosition).ischecked = false;
                        for (int i = 0; i < childPreTasks.get(groupPosition).size(); i++) {
                            childPreTasks.get(groupPosition).get(i).ischecked = false;
                        }

                    } else {
                        preTasks.get(groupPosition).ischecked = true;
                        for (int i = 0; i < childPreTasks.get(groupPosition).size(); i++) {
                            childPreTasks.get(groupPosition).get(i).ischecked = true;
                        }
                    }

                    elvAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
            ChildHolder childHolder = null;
            if (convertView == null) {
                childHolder = new ChildHolder();
                convertView = View.inflate(context, R.layout.item_child_pre_task, null);
                childHolder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            childHolder.tv_task_name.setText(childPreTasks.get(groupPosition).get(childPosition).name);
            final ImageView ivChecked = (ImageView) convertView.findViewById(R.id.iv_ischecked);
            // The selected state follows the child's ischecked flag, which the click handlers and
            // the select-all button change.
            if (childPreTasks.get(groupPosition).get(childPosition).ischecked) {
                ivChecked.setSelected(true);
            } else {
                ivChecked.setSelected(false);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }
    }

    static class ChildHolder {
        public TextView tv_task_name;
        public ImageView iv_ischecked;
    }
}
