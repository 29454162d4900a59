package com.mellania.ejianli.ui.designchange;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.ProjectUserResult;
import com.mellania.ejianli.bean.UsersOfProjectGroupInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.TimePickerView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分配任务界面
 */
public class BqqExcuteConditionAssignActivity extends BaseActivity {


    private Button bt_assign;

    private EditText et_task_des_assign;
    private String bqq_task_id;
    /** 项目中的人员列表数据 */
    private ProjectUserResult projectUserResult;
    /** 二级listview */
    private ExpandableListView elv;
    /** 预计完成时间 */
    private String finishTime = System.currentTimeMillis()/1000+"";
    private AlertDialog selectTimeDialog;
    /** 通过timePickerView选择到的时间 */
    private String selectTime;
    private TextView tv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.bqq_urgency_task_excute_assign);
        // Order matters. bqq_task_id and the views must exist before the listeners and the time
        // dialog are set up, and the time dialog must exist before tv_time can be clicked.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    /** 获取意图传递的对象或值 */
    private void fetchIntent() {
        bqq_task_id = getIntent().getStringExtra("bqq_task_id");
    }

    private void initDatas() {
        setBaseTitle("分配任务");
        // Removes the built-in group arrow, so the iv_mark image drawn in getGroupView is the only
        // indicator.
        elv.setGroupIndicator(null);
        tv_time.setText(TimeTools.parseTimeYMDHM(finishTime));
        initSelectTimeDialog();
    }

    private void initSelectTimeDialog() {
        selectTimeDialog = new AlertDialog.Builder(context).create();
        selectTimeDialog.setCanceledOnTouchOutside(false);
        // Showing and dismissing once makes the AlertDialog install its own layout first, so the
        // custom content set on its window below replaces it and is not overwritten when the
        // dialog is shown later.
        selectTimeDialog.show();
        selectTimeDialog.dismiss();
        Window window = selectTimeDialog.getWindow();
        window.setContentView(R.layout.base_dialog_select_time_ymd);
        window.setGravity(Gravity.BOTTOM);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = selectTimeDialog.getWindow().getAttributes();
        // Stretches the bottom-anchored picker to the full screen width.
        lp.width = display.getWidth();

        window.setAttributes(lp);

        Button btn_cancle = (Button) window.findViewById(R.id.btn_cancle);
        Button btn_save = (Button) window.findViewById(R.id.btn_save);
        TimePickerView tpv = (TimePickerView) window.findViewById(R.id.tpv);

        // Seeds the value from the picker's current position, so Save without turning the wheels
        // still yields a time.
        selectTime = tpv.getParseTime();
        tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                selectTime = TimeTools.createTime(time);
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimeDialog.dismiss();
                // Cancel leaves finishTime unchanged, but selectTime keeps the last wheel value
                // and is used on the next Save.
                finishTime = selectTime;
                tv_time.setText(TimeTools.parseTimeYMDHM(finishTime));

            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimeDialog.dismiss();
            }
        });
    }

    private void bindListeners() {
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the time label toggles the picker.
                if (selectTimeDialog.isShowing()) {
                    selectTimeDialog.dismiss();
                } else {
                    selectTimeDialog.show();
                }
            }
        });
        bt_assign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmAssign();
            }
        });

    }

    private void bindViews() {

        bt_assign = (Button) findViewById(R.id.bt_assign);
        et_task_des_assign = (EditText) findViewById(R.id.et_task_des_assign);
        elv = (ExpandableListView) findViewById(R.id.elv);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    /**
     * 网络获取数据
     */
    private void getDatas() {
        loadStart();
        RequestParams params = new RequestParams();
        // The token saved in SpUtils is sent as the Authorization header. It is null when no token
        // is stored.
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        // Lists users of the project group saved in SpUtils, defaulting to an empty id.
        params.addQueryStringParameter("project_group_id",SpUtils.getInstance(context).getString("project_group_id",""));
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--;r" + msg);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    // errcode is compared as the string "200". Any other code is treated like a
                    // network failure and shows the reload state.
                    if (errcode.equals("200")) {
                        projectUserResult = JsonUtils.ToGson(msg, ProjectUserResult.class);
                        // The adapter is attached only when units is non-null, so the adapter
                        // methods that index units directly never see null.
                        if(projectUserResult.units!= null && projectUserResult.units.size() > 0){
                            // 只保留类型为4和8的单位
                            for(int i =0 ;i < projectUserResult.units.size();i++){
                                ProjectUserResult.Unit unit = projectUserResult.units.get(i);
                                if(unit.type != 4 && unit.type != 8){
                                    projectUserResult.units.remove(i);
                                    // Removing shifts the next unit into index i, so i is stepped
                                    // back to check it. With types [4, 2, 3, 8], index 1 is
                                    // removed, then index 1 is checked again and also removed,
                                    // leaving [4, 8].
                                    i--;
                                }
                            }
                            MyExpandableAdapter adapter = new MyExpandableAdapter(context);
                            elv.setAdapter(adapter);
                        }else{
                            // With no units, the Assign button is hidden and the list stays empty.
                            bt_assign.setVisibility(View.GONE);
                            Toast.makeText(context,"该项目未挂接建设单位和监理单位的公司人员",2000).show();
                        }



                    } else {
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reloading fetches again and replaces projectUserResult, so any earlier selections are
        // lost.
        getDatas();
    }



    /**	确认分配 */
    private void confirmAssign() {
        if (checkLegal()) {

            final Dialog dialog = Util.createProgressDialog(context, "正在分配...");
            dialog.show();
            String token = SpUtils.getInstance(BqqExcuteConditionAssignActivity.this).get("token", null);
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", token);
            Gson g = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("bqq_task_id",bqq_task_id);
            map.put("desc", et_task_des_assign.getText().toString());
            // Collects the ids of all selected users across every kept unit, in list order.
            List<String> executors = new ArrayList<String>();
            if(projectUserResult.units !=null && projectUserResult.units.size() >0){
                for(ProjectUserResult.Unit unit:projectUserResult.units){
                    if(unit.users!= null && unit.users.size() > 0){
                        for(ProjectUserResult.Unit.User user:unit.users){
                            if(user.isSelect){
                                executors.add(user.user_id);
                            }
                        }
                    }
                }
            }
            UtilLog.e("tag", JsonUtils.toJSonStr(executors));
            map.put("executors", executors);
            // except_time is sent in the same seconds-string form that finishTime holds.
            map.put("except_time", finishTime);
            try {
                // The map is serialised as JSON and encoded as UTF-8, so the description is sent
                // in that encoding.
                params.setBodyEntity(new StringEntity(g.toJson(map), "UTF-8"));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.postAssignBqqTask, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    dialog.dismiss();
                    Toast.makeText(context,"请检查网络是否连接，然后重试",2000).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    try {
                        JSONObject jo = new JSONObject(responseInfo.result);
                        String errcode = jo.getString("errcode");
                        String msg = jo.getString("msg");
                        dialog.dismiss();
                        UtilLog.e("tag", responseInfo.result);
                        // Only code 200 closes the screen. Any other code shows the server's msg
                        // and keeps the form open, so the user can retry.
                        if (Integer.parseInt(errcode) == 200) {   //服务器保存成功
                            // Reports success to the activity that started this one.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(context, msg, 2000).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        Toast.makeText(context, "分配失败，请重试", 2000).show();
                    }
                }
            });

        }
    }

    /** 检查分配界面填写内容的合法性:
     * 1.任务描述不能为空
     * 2.当前有选中的执行人
     * 3.预计完成时间不能早于当前时间
     */
    private boolean checkLegal() {
        if(StringUtil.isNullOrEmpty(et_task_des_assign.getText().toString())){
            ToastUtils.shortgmsg(context,"任务描述不能为空");
            return false;
        }
        boolean userExist = false;
        if(projectUserResult.units !=null && projectUserResult.units.size() >0){
            for(ProjectUserResult.Unit unit:projectUserResult.units){
                if(unit.users!= null && unit.users.size() > 0){
                    for(ProjectUserResult.Unit.User user:unit.users){
                        if(user.isSelect){
                            userExist = true;
                            // This break leaves only the user loop. The unit loop keeps going, but
                            // userExist can only stay true.
                            break;
                        }
                    }
                }
            }
        }
        if(!userExist){
            ToastUtils.shortgmsg(context,"当前没有选中的执行人");
            return false;
        }
        // finishTime holds seconds since the epoch as a decimal string, so it is scaled to
        // milliseconds here; it must stay parseable by Long.parseLong. The default set at creation
        // is the current second, which has already passed by the time Assign is pressed, so a
        // later time must be picked first.
        if(Long.parseLong(finishTime)*1000 <= System.currentTimeMillis()){
            Toast.makeText(context, "预计完成时间不能早于当前时间", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    /** 用于构造人员列表二级listview的adapter */
    class MyExpandableAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater inflater;

        public MyExpandableAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            // Returns 0 when units is null or empty, so the list shows no groups.
            if(projectUserResult.units!=null && projectUserResult.units.size() > 0){
                return projectUserResult.units.size();
            }
            return 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes units is non-null and groupPosition is in range. Only the null or empty
            // users list is guarded.
            List<ProjectUserResult.Unit.User> users = projectUserResult.units.get(groupPosition).users;
            if(users!=null && users.size() > 0){
                return users.size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            if(projectUserResult.units !=null && projectUserResult.units.size() > 0){
                return projectUserResult.units.get(groupPosition);
            }
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            List<ProjectUserResult.Unit.User> users = projectUserResult.units.get(groupPosition).users;
            if (users != null && users.size() > 0) {
                return users.get(childPosition);
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which is why hasStableIds returns false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolderParent viewHolderParent = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_measure_add_member_parent, null);
                viewHolderParent = new ViewHolderParent();
                viewHolderParent.tv_company_type = (TextView) convertView.findViewById(R.id.tv_company_type_item_measure_add_member_parent);
                viewHolderParent.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name_item_measure_add_member_parent);
                viewHolderParent.iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark_item_measure_add_member_parent);
                convertView.setTag(viewHolderParent);
            } else {
                viewHolderParent = (ViewHolderParent) convertView.getTag();
            }

            ProjectUserResult.Unit unit = projectUserResult.units.get(groupPosition);

            // A unit without users always shows the collapsed arrow, because it has nothing to
            // expand.
            if(unit.users!=null && unit.users.size() > 0){
                if (isExpanded) {
                    viewHolderParent.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_zhankai);
                } else {
                    viewHolderParent.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
                }
            }else{
                viewHolderParent.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
            }

            // The company-type label is not used on this screen.
            viewHolderParent.tv_company_type.setVisibility(View.GONE);
            viewHolderParent.tv_company_name.setText(unit.name);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolderChild viewHolderChild = null;
            if (convertView == null) {
                viewHolderChild = new ViewHolderChild();
                convertView = inflater.inflate(R.layout.item_measure_add_member_child, null);
                viewHolderChild.iv_member_select = (ImageView) convertView.findViewById(R.id.iv_member_select_item_measure_add_member_child);
                viewHolderChild.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head_item_measure_add_member_child);
                viewHolderChild.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_add_member_child);
                viewHolderChild.tv_company = (TextView) convertView.findViewById(R.id.tv_company_item_measure_add_member_child);
                viewHolderChild.tv_quanxian_mark = (TextView) convertView.findViewById(R.id.tv_quanxian_mark_item_measure_add_member_child);
                viewHolderChild.iv_quanxian_mark = (ImageView) convertView.findViewById(R.id.iv_quanxian_mark_item_measure_add_member_child);
                viewHolderChild.ll_parent =  (LinearLayout) convertView.findViewById(R.id.ll_parent_item_measure_add_member_child);
                convertView.setTag(viewHolderChild);
            } else {
                viewHolderChild = (ViewHolderChild) convertView.getTag();
            }

            BitmapUtils bu = new BitmapUtils(context);
            bu.configDefaultLoadingImage(R.drawable.pepple);
            bu.configDefaultLoadFailedImage(R.drawable.pepple);
            // Reads the user straight from the model by position. The same object is captured for
            // the click handler.
            final ProjectUserResult.Unit.User user = projectUserResult.units.get(groupPosition).users.get(childPosition);
            bu.display(viewHolderChild.civ_head, user.user_pic);

            if (user.isSelect) {
                viewHolderChild.iv_member_select.setBackgroundResource(R.drawable.pic_selector_current);
            } else {
                viewHolderChild.iv_member_select.setBackgroundResource(R.drawable.pic_selector_normal);
            }
            viewHolderChild.tv_name.setText(user.name);
            // Each member row repeats its unit's name.
            viewHolderChild.tv_company.setText(projectUserResult.units.get(groupPosition).name);

            // Permission marks are hidden for every member here.
            viewHolderChild.tv_quanxian_mark.setVisibility(View.GONE);
            viewHolderChild.iv_quanxian_mark.setVisibility(View.GONE);

            viewHolderChild.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection flag lives on the User object rather than on the row view, so
                    // it survives view recycling. checkLegal and confirmAssign read it from the
                    // same objects.
                    user.isSelect = !user.isSelect;
                    // Redraws every row so this user's selection icon reflects the new flag.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /** 人员列表 parent 层的ViewHolder */
        class ViewHolderParent {
            private TextView tv_company_type;
            private TextView tv_company_name;
            private ImageView iv_mark;

        }

        /** 人员列表 child 层的ViewHolder */
        class ViewHolderChild {
            private ImageView iv_member_select;
            private CircleImageView civ_head;
            private TextView tv_name;
            private TextView tv_company;
            private TextView tv_quanxian_mark;
            private ImageView iv_quanxian_mark;
            private LinearLayout ll_parent;
        }
    }

    class MyAdapter extends BaseListAdapter<UsersOfProjectGroupInfo.UsersEntity> {

        public MyAdapter(Context context, List<UsersOfProjectGroupInfo.UsersEntity> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_bqq_exucte_assign, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UsersOfProjectGroupInfo.UsersEntity entity = list.get(position);

            holder.tv_name.setText(entity.name);
            holder.tv_level.setText(entity.title);

            if (entity.isChecked) {
                holder.iv_select.setBackgroundResource(R.drawable.checked);
            } else {
                holder.iv_select.setBackgroundResource(R.drawable.uncheck);
            }

            return convertView;
        }

        class ViewHolder {
            public TextView tv_name, tv_level;
            public ImageView iv_select;
        }

    }




}
