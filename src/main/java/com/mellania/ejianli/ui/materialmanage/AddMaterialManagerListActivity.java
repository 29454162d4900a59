package com.mellania.ejianli.ui.materialmanage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.PostEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.myiterface.AddMeetPeopleNumberListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Flat variant: users of every unit in one list. The chosen ids are posted as managers of the
 * warehouse passed in the intent.
 */
public class AddMaterialManagerListActivity extends BaseActivity implements View.OnClickListener {
    String warehouse_id;
    private Adapter adapter;
    private TextView tv_cancle;
    private TextView tv_submit;
    private TextView tv_title;
    private ListView mlv_meet_people;
    private List<GetUsersOfProjectGroupByUnit.Unit> units_process;
    String unit_id;
    /**
     * Starts empty so that submitting before the load finishes finds nothing checked and shows the
     * prompt.
     */
    private List<GetUsersOfProjectGroupByUnit.Unit.User> users=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_add_material_manager, R.id.rl,R.id.ll_main);
        // warehouse_id is null when the extra is missing.
        warehouse_id=getIntent().getStringExtra("warehouse_id");
        unit_id = SpUtils.getInstance(activity).getString("unit_id", "");
        bindViews();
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
        mlv_meet_people = (ListView) findViewById(R.id.mlv_meet_people);
        tv_title.setText("添加人员");
    }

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
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
						loadSuccess();
                        GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
                        if (getUsersOfProjectGroupByUnit.units != null && getUsersOfProjectGroupByUnit.units.size() > 0) {
                            units_process = getUsersOfProjectGroupByUnit.units;
                            for (int i=0;i<units_process.size();i++){
                                // Flattens all units into one list in unit order. The adapter
                                // shares this list, so its ischecked edits are seen on submit.
                                users.addAll(units_process.get(i).users);
                            }
                            adapter = new Adapter(AddMaterialManagerListActivity.this, users);
                            mlv_meet_people.setAdapter(adapter);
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
                List<Integer> user_ids = new ArrayList<>();
                // Collects the checked users from the shared flat list.
                List<String> unit_ids = new ArrayList<>();
                for (int i = 0; i < users.size(); i++) {
                        if (users.get(i).ischecked) {
                            user_ids.add(Integer.valueOf(users.get(i).user_id));
                            unit_ids.add(users.get(i).unit_id);
                        }
                }
                // An empty selection stops here before any request, so user_ids.get(0) below
                // always has an element.
                if (user_ids.size()==0){
                    ToastUtils.show("请选择人选");
                }else {
                    loadStart();
                    RequestParams params=new RequestParams();
                    String ids="";
                    // Comma-joins the ids, e.g. [12, 7, 30] gives "12,7,30".
                    ids=user_ids.get(0)+"";
                    for (int i=1;i<user_ids.size();i++){
                        ids+=","+user_ids.get(i);
                    }
                    // Sent as a JSON body, e.g. {"manager_ids":"12,7,30","warehouse_id":"5"},
                    // rather than as form fields.
                    Map<String, String> map = new HashMap<>();
                    map.put("manager_ids", ids);
                    map.put("warehouse_id", warehouse_id);
                    Gson gson = new Gson();

                    try {
                        // UTF-8 is always present on the platform, so the catch below is not
                        // expected to run.
                        StringEntity stringEntity=new StringEntity(gson.toJson(map),"UTF-8");
                        params.setBodyEntity(stringEntity);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    ContractNet.INSTANCE.addMatManWarehouseManager(params, new MyCallBack<PostEntity>() {
                        @Override
                        public void onMySucess(PostEntity result) {
                            // Only errcode 200 closes the screen. Other codes show the server's
                            // msg and keep the selection.
                            if (result.errcode==200){
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context,"添加成功");
                                loadSuccess();
                                finish();
                            }else {
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context,result.msg);
                            }

                        }

                        @Override
                        public void onMyFail(HttpException e, String s) {
                            // loadSuccess clears the loading state so the list stays usable after
                            // a failed request, and the error text is shown.
                            loadSuccess();
                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context,"添加失败："+s);
                        }
                    },this);
                }
                break;
        }
    }
    /**
     * Single-level list of users; the check state lives on the shared user beans.
     */
    class Adapter extends MyBaseAdapter {
        class ViewHolder{
            public CircleImageView iv_icon;
            public TextView tv_name;
            public TextView tv_type;
            public CheckBox cb_isadd;
        }
        private Activity activity;
        private List<GetUsersOfProjectGroupByUnit.Unit.User> users;
        private List<Integer> list_check;
        private AddMeetPeopleNumberListener addMeetPeopleNumberListener;
        public Adapter(Activity activity, List<GetUsersOfProjectGroupByUnit.Unit.User> users) {
            this.activity =activity;
            this.users =users;
        }

        @Override
        public View getContenView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView ==null){
				viewHolder=new ViewHolder();
				convertView=View.inflate(activity,R.layout.add_meet_people,null);
				viewHolder.iv_icon= (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
				viewHolder.tv_name= (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
				viewHolder.tv_type= (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
				viewHolder.cb_isadd= (CheckBox) convertView.findViewById(R.id.cb_isadd);
				convertView.setTag(viewHolder);
			}else {
				viewHolder= (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_name.setText(users.get(position).user_name);
			BitmapUtils bitmapUtils=new BitmapUtils(activity);
			bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			// The same avatar is shown while the picture loads and when it fails.
			bitmapUtils.display(viewHolder.iv_icon, users.get(position).user_pic);
			viewHolder.tv_type.setText(users.get(position).user_type_name);
			// Keeps the checkbox from taking focus, so row clicks still reach the ListView.
			viewHolder.cb_isadd.setFocusable(false);
			// The listener is replaced before setChecked below, so a recycled view never writes
			// into the previous row's user.
			viewHolder.cb_isadd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The counter moves only when ischecked really changes, so re-binding a
                        // row never counts it twice.
                        if (addMeetPeopleNumberListener != null&&!users.get(position).ischecked) {
                            addMeetPeopleNumberListener.add();
                        }
                        users.get(position).ischecked = true;
                    } else {
                        if (addMeetPeopleNumberListener != null&&users.get(position).ischecked) {
                            addMeetPeopleNumberListener.del();
                        }
                        users.get(position).ischecked = false;
                    }
				}
			});
			// Sets the stored state, so the listener finds nothing changed and leaves the counter
			// alone.
			viewHolder.cb_isadd.setChecked(users.get(position).ischecked);
            return convertView;
        }

        public void setList_check(List<Integer> list_check) {
            this.list_check = list_check;
        }

        @Override
        public int getNum() {
            // Row count follows the shared list, which the activity fills before this adapter is
            // created.
            return users.size();
        }
    }
}
