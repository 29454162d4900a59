package com.mellania.ejianli.ui.personnel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetAttendanceUnitManager;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.checkwork.CheckOnWorkSettingActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BasePopWindow;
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
 * Shows the project's access-control entries and, for managers, a menu of management actions.
 * Which entries are visible depends on the permission flags the server returns for the project
 * group and unit.
 */
public class EntranceGuardActivity extends BaseActivity {
    private RelativeLayout iv_more;
    private RelativeLayout tv_more;
    private String project_group_id;
    private ImageView iv_back;
    private RelativeLayout rl_door_control;
    String manager;
    String attence_on;
    String personal_management_id;
    String user_id;
    private String project_group_name;
    private TextView tv_name_one;
    private TextView tv_name_two;
    private String token;
    private String unit_id;
    private RelativeLayout rl_allb_door_control;
    int kq_auth;
    int kq_on;
    private String unit_manager_id;
    private String unit_manager_name;
    private final int YI_JIAO_SUPER_MANAGER = 10002; // 移交权限
    private int yth_auth; //判断是否显示rl_allb_door_control

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_entrance_guard, R.id.ll_personnel_title, R.id.tv_title_personnel);
        // Views must be bound before listeners are attached, and the intent and preferences must
        // be read before the request, because its URL uses project_group_id and unit_id.
        bindViews();
        bindListeners();
        fetchIntent();
        getPersonalManagement();
        // project_group_name is only available after fetchIntent has run.
        tv_name_one.setText(project_group_name + "门禁系统");
        tv_name_two.setText(project_group_name + "门禁系统");
    }

    /**
     * Chooses between the manager menu (iv_more) and the plain department entry (tv_more) by
     * comparing the returned manager with the stored user_id.
     */
    private void getAttendanceUnitManager() {
        String url = ConstantUtils.getAttendanceUnitManager + "/" + project_group_id + "/" + unit_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.i("getAttendance", responseInfo.result.toString());
                JSONObject obj = null;
                try {
                    obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    // errcode is compared as text, so a numeric 200 and the string "200" both
                    // match.
                    if (errcode.equals("200")) {
                        GetAttendanceUnitManager getAttendanceUnitManager = JsonUtils.ToGson(msg, GetAttendanceUnitManager.class);
                        manager = getAttendanceUnitManager.unit_manager.manager;
                        if (getAttendanceUnitManager.unit_manager != null&& manager!= null) {
                        	manager = getAttendanceUnitManager.unit_manager.manager;
                        	   if (manager != null && (manager == null || manager.equals(user_id))) {
                                   iv_more.setVisibility(View.VISIBLE);
                                   tv_more.setVisibility(View.GONE);
                               } else {
                                   iv_more.setVisibility(View.GONE);
                                   tv_more.setVisibility(View.VISIBLE);
                               }
                               attence_on = getAttendanceUnitManager.unit_manager.attendance_on;
                               Log.i("attence_on", getAttendanceUnitManager.unit_manager.attendance_on);
                               personal_management_id = getAttendanceUnitManager.unit_manager.personal_management_id;
                               // kq_on and kq_auth arrive as strings here, while
                               // getPersonalManagement reads them as ints.
                               if (getAttendanceUnitManager.unit_manager.kq_on.equals("1")) {
                                   if (getAttendanceUnitManager.unit_manager.kq_auth.equals("0")) {
                                       rl_door_control.setVisibility(View.GONE);
                                   } else {
                                       kq_auth = Integer.parseInt(getAttendanceUnitManager.unit_manager.kq_auth);
                                       rl_door_control.setVisibility(View.VISIBLE);
                                   }
                               } else {
                                   rl_door_control.setVisibility(View.GONE);
                               }
                          
                        
                        } else {
                            ToastUtils.shortgmsg(context, "该项目没有相关负责人");
                        }

                    } else {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Loads the permission flags that drive entry visibility. It is rerun on reload and after
     * every returning child screen.
     */
    private void getPersonalManagement() {
    	loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getPersonalManagement + "/" + project_group_id + "/" + unit_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request shows the no-network state, which lets the user retry through
                // onReloadClick.
                loadNonet();
                Log.i("manager", s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // The success state is set before parsing, so a JSONException still leaves the
                // page shown with its previous visibility.
                loadSuccess();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    Log.i("manager", responseInfo.result.toString());
                    if (errcode.equals("200")) {
                        JSONObject jsonObject = new JSONObject(msg);
                        JSONObject pm = jsonObject.getJSONObject("pm");
                        // org.json returns the text "null" for a JSON null. When no manager is
                        // returned, the fields below keep their earlier values.
                        if (pm.getString("manager").equals("null")) {
                            ToastUtils.shortgmsg(context, "该项目没有相关负责人(工程部经理)");
                        } else {
                        	unit_manager_id  = String.valueOf(pm.getString("unit_manager_id"));
                        	unit_manager_name = String.valueOf(pm.getString("unit_manager_name"));
                        	// Stored as a String so it can be compared with user_id in
                        	// showChoosePW. Example: a manager of 57 becomes "57".
                        	manager  = String.valueOf(pm.getInt("manager"));
                        	attence_on= String.valueOf(pm.getInt("attendance_on"));
                               personal_management_id = String.valueOf(pm.getInt("personal_management_id"));
                               // Door control appears only when kq_on is 1 and kq_auth is
                               // non-zero. kq_auth is written only in that case, so it otherwise
                               // keeps its last value, which starts at 0.
                               if(pm.getInt("kq_on") == 1){
	                               	if(pm.getInt("kq_auth") == 0){
	                               		rl_door_control.setVisibility(View.GONE);
	                               	}else{
	                               		kq_auth = pm.getInt("kq_auth");
	                               		rl_door_control.setVisibility(View.VISIBLE);
	                               	}
                               }else{
                            	   
                               		rl_door_control.setVisibility(View.GONE);
                               }
                               
                               // yth_auth is checked independently of kq_on, and is likewise kept
                               // only when non-zero.
                               if(pm.getInt("yth_auth") == 0){
                            	   	rl_allb_door_control.setVisibility(View.GONE);
                               }else{
                            	   yth_auth = pm.getInt("yth_auth");
                            	   rl_allb_door_control.setVisibility(View.VISIBLE);
                               }
                               
                          


                        }

                    } else {
                        // A non-200 errcode is shown as the no-network state, which allows a
                        // retry.
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getPersonalManagement();
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
        // The empty default lets showChoosePW call equals on user_id without a null check.
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        project_group_name = SpUtils.getInstance(context).getString("project_group_name", "");
        token = SpUtils.getInstance(context).get("token", null);
        unit_id = SpUtils.getInstance(context).get("unit_id", null);
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_more = (RelativeLayout) findViewById(R.id.iv_more);
        tv_more = (RelativeLayout) findViewById(R.id.tv_more);
        rl_door_control = (RelativeLayout) findViewById(R.id.rl_door_control);
        rl_allb_door_control = (RelativeLayout) findViewById(R.id.rl_allb_door_control);
        tv_name_one = (TextView) findViewById(R.id.tv_name_one);
        tv_name_two = (TextView) findViewById(R.id.tv_name_two);
    }

    private void bindListeners() {
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        rl_door_control.setOnClickListener(this);
        rl_allb_door_control.setOnClickListener(this);
        tv_more.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();

                break;
            case R.id.iv_more:
                showChoosePW();
                break;
            case R.id.rl_allb_door_control:
                 Intent intent=new Intent(this,AllbDoorControlActivity.class);
                 intent.putExtra("project_group_id", project_group_id);
                 intent.putExtra("yth_auth", yth_auth);
                 startActivity(intent);
            	break;
            case R.id.rl_door_control:
                // Passes the kq_auth saved by the last successful load.
                Intent intent1 = new Intent(this, DoorControlActivity.class);
                intent1.putExtra("project_group_id", project_group_id);
                intent1.putExtra("kq_auth", kq_auth);
                startActivity(intent1);
                break;
            // This entry opens department management directly. It uses the same extras and request
            // code as the menu item.
            case R.id.tv_more:
                Intent intent2 = new Intent(this, DepartmentManageActivity.class);
                intent2.putExtra("project_group_id", project_group_id);

                intent2.putExtra("manager",manager);

                intent2.putExtra("personal_management_id", personal_management_id);
                intent2.putExtra("unit_manager_id",unit_manager_id);
                startActivityForResult(intent2, 10001);
                break;
            default:
                break;

        }
    }

    /**
     * texts, icons and listeners are parallel lists. Index i of each describes the same menu row,
     * so every add must happen in all three.
     */
    private void showChoosePW() {
        // 准备弹出框中的数据
        List<String> texts = new ArrayList<>(); // 每个iv对应的txt
        List<Integer> icons = new ArrayList<>();// 每个iv对应的icon
        List<View.OnClickListener> listeners = new ArrayList<>();// 每个iv对应的listener

        // A user who is only the unit manager gets just department management.
        if (unit_manager_id != null && user_id.equals(unit_manager_id)) {
            texts.add("部门管理");
            icons.add(R.drawable.change_people);
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EntranceGuardActivity.this, DepartmentManageActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("manager",manager);
                    intent.putExtra("personal_management_id", personal_management_id);
                    intent.putExtra("unit_manager_id",unit_manager_id);
                    startActivityForResult(intent, 10001);
                }
            });
        }
        if (manager != null && user_id.equals(manager)) {
            // A user who is both the unit manager and the manager would otherwise get this row
            // twice.
            if (!texts.contains("部门管理")) {
                texts.add("部门管理");
                icons.add(R.drawable.change_people);
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EntranceGuardActivity.this, DepartmentManageActivity.class);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("manager",manager);
                        intent.putExtra("personal_management_id", personal_management_id);
                        intent.putExtra("unit_manager_id",unit_manager_id);
                        startActivityForResult(intent, 10001);
                    }
                });
            }

            // Only the manager gets attendance settings and permission handover. A user who is
            // neither manager opens an empty menu.
            texts.add("考勤设置");
            icons.add(R.drawable.change_people);
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EntranceGuardActivity.this, CheckOnWorkSettingActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("manager",manager);
                    intent.putExtra("personal_management_id",personal_management_id);
                    intent.putExtra("attence_on", attence_on);
                    startActivityForResult(intent, 10001);
                }
            });
            texts.add("权限移交");
            icons.add(R.drawable.change_people);
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SuperManagerActivity.class);
                    intent.putExtra("manager", manager);
                    intent.putExtra("project_group_id", project_group_id);
                    // This uses its own request code, but onActivityResult reloads for every code
                    // anyway.
                    startActivityForResult(intent,YI_JIAO_SUPER_MANAGER);
                }
            });

        }
        BasePopWindow popupWindow = new BasePopWindow(context, texts, icons, listeners, 3, 0, 0);
        popupWindow.setTextColor(getResources().getColor(R.color.white));
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        popupWindow.showPopupWindow(iv_more);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The reload runs for any request and result code, including a cancelled result, so
        // returning from any child screen refreshes the permission flags.
        super.onActivityResult(requestCode, resultCode, data);
        // 不区分请求码，返回后都重新加载
        getPersonalManagement();
    }
}
