package com.mellania.ejianli.ui.fhys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetIndividualAcceptanJoinUsers;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.fasterxml.jackson.databind.ObjectMapper;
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

public class AddHouseHoldPersonActivity extends BaseActivity {

    private TextView tv_cancle;
    private TextView tv_submit;
    private RelativeLayout rl_head_add_house_prople;
    private LinearLayout ll_content_add_house_people;
    private ExpandableListView elv_can_join_users;
    private ElvAdapter elvAdapter;

    /**
     * Shared model for the list and for submit. Selection is stored in each user's isChecked.
     */
    private List<GetIndividualAcceptanJoinUsers.Unit> units = new ArrayList<>();
    private String project_group_id;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_add_house_hold_person, R.id.rl_head_add_house_prople,
                R.id.ll_content_add_house_people);

        // Must run before getData, which needs project_group_id for the URL and token for the
        // Authorization header.
        fetchIntent();


        bindViews();
        bindListener();
        getData();
    }

    private void bindListener() {
        tv_cancle.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.tv_submit:
                addHouseHoldPerson();
                break;
        }
    }

    private void addHouseHoldPerson() {
        String url = ConstantUtils.addIndividualTeamUsers;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        Map<String, Object> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        List<Integer> users = new ArrayList<>();
        // Collects every checked user across all units, in unit order and then user order.
        for (int i = 0; i < units.size(); i++) {
            for (int j = 0; units.get(i).users != null && j < units.get(i).users.size(); j++) {
                if (units.get(i).users.get(j).isChecked) {
                    // user_id must parse as an int, so it is sent as a JSON number. With users 3
                    // and 7 checked, the body is {"project_group_id":"12","users":[3,7]}; key
                    // order may vary.
                    users.add(Integer.parseInt(units.get(i).users.get(j).user_id));
                }
            }
        }
        // With no user checked, no request is sent; a prompt asks the user to choose someone.
        if (users.size() > 0) {
            map.put("users", users);
            if (map.size() == 0) {
                ToastUtils.shortgmsg(context, "新增用户为空，请添加人员");
                return;
            }
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                String param = objectMapper.writeValueAsString(map);
                params.setHeader("Accept", "application/json");
                params.setHeader("Content-Type", "application/json");
                StringEntity stringEntity = new StringEntity(param, "UTF-8");
                params.setBodyEntity(stringEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shown before sending; both callbacks dismiss it.
            final Dialog dialog = Util.createProgressDialog(context, "正在提交");
            dialog.show();

            utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException e, String s) {
                    dialog.dismiss();
                    Log.i("addUserF", s.toString());
                    ToastUtils.imgmsg(context, "提交失败，请检查网络", false);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    dialog.dismiss();
                    Log.i("addUserS", responseInfo.result.toString());

                    try {
                        JSONObject jsonO = new JSONObject(responseInfo.result);
                        String errcode = jsonO.getString("errcode");
                        String msg = jsonO.getString("msg");
                        // Success only when errcode is exactly the string "200". Any other code
                        // shows msg as the error text.
                        if (errcode.equals("200")) {
                            ToastUtils.imgmsg(context, "提交成功", true);
                            // RESULT_OK is set before finish so the caller can see that members
                            // were added.
                            Intent intent = getIntent();
                            setResult(RESULT_OK, intent);

                            finish();
                        } else {
                            ToastUtils.imgmsg(context, msg, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ToastUtils.shortgmsg(context, "请选择用户");
        }
    }

    private void bindViews() {
        rl_head_add_house_prople = (RelativeLayout) findViewById(R.id.rl_head_add_house_prople);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_content_add_house_people = (LinearLayout) findViewById(R.id.ll_content_add_house_people);
        elv_can_join_users = (ExpandableListView) findViewById(R.id.elv_can_join_users);
    }

    private void getData() {
        // project_group_id is appended as the final path segment.
        String url = ConstantUtils.getIndividualAcceptanJoinUsers + "/" + project_group_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNoData();
                UtilLog.i("getHouseDeliveryCanJoinUsersF", s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.i("getHouseDeliveryCanJoinUsersS", responseInfo.result.toString());

                try {
                    JSONObject jsonO = new JSONObject(responseInfo.result);
                    String errcode = jsonO.getString("errcode");
                    String msg = jsonO.getString("msg");
                    if (errcode.equals("200")) {
                        // On success, msg holds the payload JSON rather than a message.
                        GetIndividualAcceptanJoinUsers canJoinUsers = JsonUtils.ToGson(msg, GetIndividualAcceptanJoinUsers.class);
                        // A null or empty unit list shows the no-data state, and no adapter is
                        // set.
                        if (canJoinUsers.units != null && canJoinUsers.units.size() > 0) {
                            units.addAll(canJoinUsers.units);
                            // A stored "sytem" value of 3 selects the narrower filter. Any other
                            // value, including the -1 default when nothing is stored, uses
                            // judgePeople. Filtering must finish before the adapter is built,
                            // because the adapter indexes units by position.
                            if (SpUtils.getInstance(context).getInt("sytem", -1) != 3) {
                                judgePeople();
                            } else {
                                judgePeopleRq();
                            }
                            elvAdapter = new ElvAdapter();
                            elv_can_join_users.setAdapter(elvAdapter);
                            loadSuccess();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 只保留类型为 4、2、3、8 的单位
     */
    private void judgePeopleRq() {
        for (int i = 0; i < units.size(); i++) {
            int type = Integer.parseInt(units.get(i).type);
            // Keep only units of type 4, 2, 3 or 8. Same remove-then-decrement rule. type must be
            // a decimal integer string, or parseInt throws NumberFormatException.
            if (type != 4 && type != 2 && type != 3 && type != 8) {
                units.remove(i);
                i--;
            }
        }
    }

    /**
     * 只保留允许类型的单位，并在类型为 2、3 的单位中剔除级别为 5 的人员
     */
    private void judgePeople() {
        for (int i = 0; i < units.size(); i++) {
            int type = Integer.parseInt(units.get(i).type);
            // Keep units whose type is on this list. Types 2 and 3 also lose their level "5"
            // users. Removing at i shifts the next unit into slot i, so i-- makes the loop look at
            // slot i again; without it, every unit right after a removed one would be skipped.
            if (type != 1 && type != 7 && type != 8 && type != 4 && type != 2 && type != 3 && type != 6 && type != 15 && type != 5 && type != 17) {
                units.remove(i);
                i--;
            } else {
                if (type == 2 || type == 3) {
                    for (int j = 0; j < units.get(i).users.size(); j++) {
                        if (units.get(i).users.get(j).level.equals("5")) {
                            // Same shift rule as the outer loop: after removing at j, j-- rechecks
                            // that slot so two adjacent level "5" users are both removed.
                            units.get(i).users.remove(j);
                            j--;
                        }
                    }

                }
            }
        }
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
        // token stays null when nothing is stored under "token".
        token = SpUtils.getInstance(context).get("token", null);
    }

    private class ElvAdapter extends BaseExpandableListAdapter {
        /**
         * One loader per adapter, shared by all child rows.
         */
        BitmapUtils bitmapUtils = new BitmapUtils(context);

        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return units.get(groupPosition).users == null ? 0 : units.get(groupPosition).users.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return units.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return units.get(groupPosition).users.get(childPosition);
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
            GroupViewHolder groupViewHolder = null;
            View view;
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();
                view = View.inflate(context, R.layout.item_add_people_group_house, null);
                groupViewHolder.tv_unit_type = (TextView) view.findViewById(R.id.tv_unit_type);
                // The unit type label is always hidden; only the name is shown.
                groupViewHolder.tv_unit_type.setVisibility(View.GONE);
                groupViewHolder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                groupViewHolder.iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow_open);
                view.setTag(groupViewHolder);
            } else {
                view = convertView;
                groupViewHolder = (GroupViewHolder) view.getTag();
            }
            String type = units.get(groupPosition).type;

            groupViewHolder.tv_unit_name.setText(units.get(groupPosition).name);
            if (isExpanded) {
                // The arrow image reflects the current expanded state on every bind.
                groupViewHolder.iv_arrow.setImageResource(R.drawable.close_item);
            } else {
                groupViewHolder.iv_arrow.setImageResource(R.drawable.open_item);
            }
            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder = null;
            View view;
            if (convertView == null) {
                childViewHolder = new ChildViewHolder();
                view = View.inflate(context, R.layout.item_add_people_child_house, null);
                childViewHolder.tv_name_child_house = (TextView) view.findViewById(R.id.tv_name_child_house);
                childViewHolder.tv_title_child_house = (TextView) view.findViewById(R.id.tv_title_child_house);
                childViewHolder.civ_head_child_house = (CircleImageView) view.findViewById(R.id.civ_head_child_house);
                childViewHolder.iv_level_child_house = (ImageView) view.findViewById(R.id.iv_level_child_house);
                childViewHolder.rl_choos_person = (RelativeLayout) view.findViewById(R.id.rl_choos_person);
                view.setTag(childViewHolder);
            } else {
                view = convertView;
                childViewHolder = (ChildViewHolder) view.getTag();
            }
            // The listeners below are re-attached on every bind so that the captured groupPosition
            // and childPosition match the row this view now shows.
            final CheckBox cb_isadd_child_house = (CheckBox) view.findViewById(R.id.cb_isadd_child_house);
            // headicon is shown while a picture loads and when it fails to load.
            bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
            bitmapUtils.display(childViewHolder.civ_head_child_house, units.get(groupPosition).users.get(childPosition).user_pic);
            childViewHolder.tv_name_child_house.setText(units.get(groupPosition).users.get(childPosition).name);
            childViewHolder.tv_title_child_house.setText(units.get(groupPosition).users.get(childPosition).title);
            // Only level "1" shows the level icon. INVISIBLE keeps its space, so rows stay
            // aligned.
            if (units.get(groupPosition).users.get(childPosition).level.equals("1")) {
                childViewHolder.iv_level_child_house.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.iv_level_child_house.setVisibility(View.INVISIBLE);
            }

            // Tapping anywhere on the row toggles both the model flag and the box. The submit list
            // is built from the model flags.
            childViewHolder.rl_choos_person.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (units.get(groupPosition).users.get(childPosition).isChecked) {
                        units.get(groupPosition).users.get(childPosition).isChecked = false;
                        cb_isadd_child_house.setChecked(false);
                    } else {
                        units.get(groupPosition).users.get(childPosition).isChecked = true;
                        cb_isadd_child_house.setChecked(true);
                    }
                }
            });

            cb_isadd_child_house.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // setChecked with the state just received does nothing further, because
                    // CompoundButton only notifies on an actual change. That keeps this from
                    // looping.
                    if (isChecked) {
                        units.get(groupPosition).users.get(childPosition).isChecked = true;
                        cb_isadd_child_house.setChecked(true);
                    } else {
                        units.get(groupPosition).users.get(childPosition).isChecked = false;
                        cb_isadd_child_house.setChecked(false);
                    }
                }
            });

            // The new listener is attached before this call on purpose. A recycled view still
            // carries the previous row's listener, so calling setChecked first would write this
            // row's state into another user's isChecked.
            cb_isadd_child_house.setChecked(units.get(groupPosition).users.get(childPosition).isChecked);
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    class GroupViewHolder {
        public TextView tv_unit_type;
        public TextView tv_unit_name;
        public ImageView iv_arrow;
    }

    class ChildViewHolder {
        public TextView tv_name_child_house;
        public TextView tv_title_child_house;
        public CheckBox cb_isadd_child_house;
        public CircleImageView civ_head_child_house;
        public ImageView iv_level_child_house;
        public RelativeLayout rl_choos_person;
    }
}
