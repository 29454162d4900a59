package com.mellania.ejianli.ui.materialmanage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.PostEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.myiterface.AddMeetPeopleNumberListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lets the user pick people, grouped by unit, and sends their ids to the server as material
 * managers.
 */
public class AddMaterialManagerActivity extends BaseActivity implements View.OnClickListener {
    private Adapter adapter;
    private TextView tv_cancle;
    private TextView tv_submit;
    private TextView tv_title;
    private ExpandableListView elv_meet_people;
    private List<GetUsersOfProjectGroupByUnit.Unit> units_process;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root and content ids passed here are what the load states (loadStart, loadSuccess,
        // loadNoData, loadNonet) switch between.
        setViewLoad(R.layout.activity_add_meet_people, R.id.rl,R.id.ll_main);
        bindViews();
        // Data is requested only after bindViews, because the response callback writes into
        // elv_meet_people.
        initData();
        initClick();
    }

    private void initData() {
        getDataPeople();
    }

    private void bindViews() {
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        elv_meet_people = (ExpandableListView) findViewById(R.id.elv_meet_people);
        tv_title.setText("添加人员");
    }

    /**
     * Loads the project group's units and their users. The token and project_group_id come from
     * shared preferences and are null when never stored.
     */
    private void getDataPeople() {
		loadStart();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        params.addQueryStringParameter("project_group_id", project_group_id);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMatManProjectUnitList, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--;r" + s);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag1", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString also returns numeric JSON values as text, so both 200 and "200"
                    // from the server match the check below.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
						loadSuccess();
                        GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
                        // With no units, no adapter is set and units_process stays unassigned,
                        // although the success state is already shown.
                        if (getUsersOfProjectGroupByUnit.units != null && getUsersOfProjectGroupByUnit.units.size() > 0) {
                            // The adapter keeps this same list, so ischecked flags set in the rows
                            // are what the submit loop reads.
                            units_process = getUsersOfProjectGroupByUnit.units;
                            adapter = new Adapter(AddMaterialManagerActivity.this, units_process);
                            elv_meet_people.setAdapter(adapter);
                            elv_meet_people.setGroupIndicator(null);
                            // The size check above makes group 0 exist; only the first unit starts
                            // expanded.
                            elv_meet_people.expandGroup(0);
                        }

                    } else {
						loadNoData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initClick() {
        tv_cancle.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.tv_submit:
                // Walks every unit's users and keeps the ones whose row checkbox set ischecked.
                List<Integer> user_ids = new ArrayList<>();
                List<String> unit_ids = new ArrayList<>();
                if (units_process == null) break;
                for (int i = 0; i < units_process.size(); i++) {
                    for (int j = 0; j < units_process.get(i).users.size(); j++) {
                        if (units_process.get(i).users.get(j).ischecked) {
                            // user_id arrives as text and must parse as an int here.
                            user_ids.add(Integer.valueOf(units_process.get(i).users.get(j).user_id));
                            unit_ids.add(units_process.get(i).unit_id);
                        }
                    }
                }
				if (user_ids.isEmpty()) break;
				loadStart();
			    RequestParams params=new RequestParams();
				// Comma-joins the ids in selection order, e.g. [12, 7, 30] gives "12,7,30".
				String ids="";
				ids=user_ids.get(0)+"";
				for (int i=1;i<user_ids.size();i++){
					ids+=","+user_ids.get(i);
				}
				params.addBodyParameter("manager_ids",ids);
				ContractNet.INSTANCE.addMatManWarehouseManager(params, new MyCallBack<PostEntity>() {
					@Override
					public void onMySucess(PostEntity result) {
						// Only errcode 200 closes the screen. Other codes show the server's msg
						// and leave the selection in place.
						if (result.errcode==200){
							ToastUtils.shortgmsg(context,"添加成功");
							loadSuccess();
							finish();
						}else {
							ToastUtils.shortgmsg(context,result.msg);
						}

					}

					@Override
					public void onMyFail(HttpException e, String s) {
						loadNonet();
					}
				},this);
                break;
        }
    }

    /**
     * Expandable list over the units: groups are units and children are their users. The check
     * state is kept on the user beans, not on the views.
     */
    class Adapter extends BaseExpandableListAdapter {
        class ViewHolder{
            public CircleImageView iv_icon;
            public TextView tv_name;
            public TextView tv_type;
            public CheckBox cb_isadd;
        }
        private Activity activity;
        private List<GetUsersOfProjectGroupByUnit.Unit> units;
        /**
         * When a list is set, users whose id is in it are marked checked each time their group
         * header is drawn.
         */
        private List<Integer> list_check;
        private AddMeetPeopleNumberListener addMeetPeopleNumberListener;
        public Adapter(Activity activity, List<GetUsersOfProjectGroupByUnit.Unit> units) {
            this.activity =activity;
            this.units =units;
        }

        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return units.get(groupPosition).users.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return units.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return units.get(groupPosition).users.get(childPosition);
        }

        /**
         * Ids are plain positions, so they are not stable across data changes, which hasStableIds
         * reports.
         */
        @Override
        public long getGroupId(int groupPosition) {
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
			ViewHolder viewHolder;
			if (convertView ==null){
				viewHolder=new ViewHolder();
				convertView=View.inflate(activity,R.layout.item_monthly_report,null);
				viewHolder.tv_name= (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(viewHolder);
			}else {
				viewHolder= (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_name.setText(units.get(groupPosition).unit_name);
            if (list_check!=null){
                for (int i=0;i<list_check.size();i++){
                    for (int j=0;j<units.get(groupPosition).users.size();j++){
                        // Compares as text because list_check holds Integers while user_id is a
                        // String.
                        if (units.get(groupPosition).users.get(j).user_id.equals(""+String.valueOf(list_check.get(i)))){
                            units.get(groupPosition).users.get(j).ischecked=true;
                        }
                    }
                }
            }
			// Group headers are built but hidden, so only the user rows are visible; the space the
			// header takes up stays reserved.
			convertView.setVisibility(View.INVISIBLE);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView ==null){
				viewHolder=new ViewHolder();
				convertView=View.inflate(activity,R.layout.add_meet_people,null);
				// Only the child views fill iv_icon, tv_type and cb_isadd. Group holders set
				// tv_name alone.
				viewHolder.iv_icon= (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
				viewHolder.tv_name= (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
				viewHolder.tv_type= (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
				viewHolder.cb_isadd= (CheckBox) convertView.findViewById(R.id.cb_isadd);
				convertView.setTag(viewHolder);
			}else {
				viewHolder= (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_name.setText(units.get(groupPosition).users.get(childPosition).user_name);
			BitmapUtils bitmapUtils=new BitmapUtils(activity);
			// The same avatar is shown while the picture loads and when it fails.
			bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			bitmapUtils.display(viewHolder.iv_icon, units.get(groupPosition).users.get(childPosition).user_pic);
			viewHolder.tv_type.setText(units.get(groupPosition).users.get(childPosition).user_type_name);
			// Without this, the checkbox would take focus and row clicks would no longer reach the
			// list.
			viewHolder.cb_isadd.setFocusable(false);
			// The listener is replaced before setChecked below. A recycled view would otherwise
			// fire the previous row's listener and write that row's state.
			viewHolder.cb_isadd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The counter moves only on a real change of ischecked, so re-binding a
                        // row with its stored state never adds or removes twice.
                        if (addMeetPeopleNumberListener != null&&!units.get(groupPosition).users.get(childPosition).ischecked) {
                            addMeetPeopleNumberListener.add();
                        }
                        units.get(groupPosition).users.get(childPosition).ischecked = true;
                    } else {
                        if (addMeetPeopleNumberListener != null&&units.get(groupPosition).users.get(childPosition).ischecked) {
                            addMeetPeopleNumberListener.del();
                        }
                        units.get(groupPosition).users.get(childPosition).ischecked = false;
                    }
				}
			});
			// This sets the stored state, which equals ischecked, so the guards above keep the
			// counter unchanged.
			viewHolder.cb_isadd.setChecked(units.get(groupPosition).users.get(childPosition).ischecked);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
        public void setList_check(List<Integer> list_check) {
            this.list_check = list_check;
        }
    }
}
