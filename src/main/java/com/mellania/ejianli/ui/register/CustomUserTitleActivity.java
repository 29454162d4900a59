package com.mellania.ejianli.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.FindUnit;
import com.mellania.ejianli.bean.GetUserTypes;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.CompanyRegistedActivity;
import com.mellania.ejianli.ui.CustomUnitDepartmentSelectActivity;
import com.mellania.ejianli.ui.UserRegistedImageActivity;
import com.mellania.ejianli.ui.UserRegisteredActivity;
import com.mellania.ejianli.ui.dailymanager.contract.ShigongfangLaowuInforSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomUserTitleActivity extends BaseActivity {

    private EditText et_company;
    private TextView tv_unit_type_name;
    private MyGridView mgv_unit_leader, mgv_unit_user;
    private Button btn_next;
    private String unit_type_id;
    private TitleAdapter leadertitleAdapter;
    private UserTitleAdapter usertitleAdapter;
    private String unitName = "";
    private String unitId = null;
    private List<GetUserTypes.UserType> userTypes = new ArrayList<GetUserTypes.UserType>();
    private List<GetUserTypes.UserType> leaderTypes = new ArrayList<>();

    private String user_type_id;
    private RelativeLayout rl_register_unit;
    private EditText et_user, et_leader;
    private View v_focus;
    private EditText et_city_unit;
    private EditText et_project_unit;
    private LinearLayout ll_city_unit;
    private LinearLayout ll_project_unit;
    private String unit_type_name;
    private String unit_type_name_city;
    private String unit_type_name_project;
    private LinearLayout ll_lishu_unit_parent;
    private TextView tv_lishu_unit_name;
    private FindUnit.Unit currentSelectUnit;
    private String currentSelectUnitType;
    private TextView tv_city_unit_name;
    private TextView tv_project_unit_name;
    private String unit_department_id;
    private LinearLayout ll_user;
    private LinearLayout ll_leader;
    private String leader;
    private String speciaty;
    private List<Speciaty> speciatys = new ArrayList<>();
    private SpeciatyAdapter speciatyAdapter;
    private MyGridView mgv_user_speciaty;
    private TextView tv_speciaty;
    private String user_level;
    private String addAccount;
    private String cityUnitName="";
    private String cityUnitId=null;
    private String projectUnitName="";
    private String projectUnitId=null;
    private boolean addCustomerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_custom_user_title);
        // Order matters. initData reads the intent values, and getData's callback notifies the
        // adapters created in bindViews, so fetchIntent and bindViews must run first.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData("");
    }

    /**
     * Fetches the user types for unit_type_id and splits them into the leader grid (leader == 1)
     * and the user grid (any other value). unit_id comes from the city unit for type "7", the
     * project unit for type "8" and the company otherwise. "0" is sent while none is picked.
     */
    private void getData(String unit_department_id) {
        // Stored before the request so onReloadClick repeats the same department filter. Passing
        // "" removes the filter.
        this.unit_department_id = unit_department_id;
        loadStart();
        String url = ConstantUtils.getUserTypes + "/" + unit_type_id;
        RequestParams params = new RequestParams();
        if ("7".equals(unit_type_id)) {
            if (StringUtil.isNullOrEmpty(cityUnitId)) {
                params.addQueryStringParameter("unit_id", "0");
            } else {
                params.addQueryStringParameter("unit_id", cityUnitId);
            }

        } else if ("8".equals(unit_type_id)) {
            if (StringUtil.isNullOrEmpty(projectUnitId)) {
                params.addQueryStringParameter("unit_id", "0");
            } else {
                params.addQueryStringParameter("unit_id", projectUnitId);
            }

        } else {
            if (StringUtil.isNullOrEmpty(unitId)) {
                params.addQueryStringParameter("unit_id", "0");
            } else {
                params.addQueryStringParameter("unit_id", unitId);
            }
        }
        if (!StringUtil.isNullOrEmpty(unit_department_id)) {
            params.addQueryStringParameter("unit_department_id", unit_department_id);
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetUserTypes getUserTypes = JsonUtils.ToGson(msg, GetUserTypes.class);
                        // The lists are replaced only when at least one type came back. An empty
                        // answer with a department set clears both grids and still shows the
                        // sections, so a custom title can be typed. An empty answer without a
                        // department leaves the lists as they were and shows the no-data state.
                        if (getUserTypes.userTypes != null && getUserTypes.userTypes.size() > 0) {
                            userTypes.clear();
                            leaderTypes.clear();
                            for (int i = 0; i < getUserTypes.userTypes.size(); i++) {
                                if (1 == getUserTypes.userTypes.get(i).leader) {
                                    leaderTypes.add(getUserTypes.userTypes.get(i));
                                } else {
                                    userTypes.add(getUserTypes.userTypes.get(i));
                                }
                            }
                            leadertitleAdapter.notifyDataSetChanged();
                            usertitleAdapter.notifyDataSetChanged();
                        } else {
                            // This reads the field, not the parameter, so a newer getData call
                            // made before this response arrives decides the branch.
                            if (!StringUtil.isNullOrEmpty(CustomUserTitleActivity.this.unit_department_id)) {
                                userTypes.clear();
                                leaderTypes.clear();
                                leadertitleAdapter.notifyDataSetChanged();
                                usertitleAdapter.notifyDataSetChanged();
                                // The sections are shown only when the last popup selection was
                                // for the registering unit type itself.
                                if (unit_type_id.equals(currentSelectUnitType)) {
                                    ll_leader.setVisibility(View.VISIBLE);
                                    ll_user.setVisibility(View.VISIBLE);
                                }
                            } else {
                                loadNoData();
                            }
                        }
                    } else {
                        // Any errcode other than "200" is shown as the no-network state. JSON
                        // errors below are only logged.
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());
                loadNonet();
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData(unit_department_id);
    }

    /**
     * Type "7" shows the city unit row, and type "8" shows both the city and project rows. The
     * department row and the specialty label stay hidden until they are needed.
     */
    private void initData() {
        ll_lishu_unit_parent.setVisibility(View.GONE);
        tv_unit_type_name.setText(unit_type_name+":");
        setBaseTitle("注册信息填写");
        if ("7".equals(unit_type_id)) {
            tv_city_unit_name.setText(unit_type_name_city+":");
            ll_city_unit.setVisibility(View.VISIBLE);
        }
        if ("8".equals(unit_type_id)) {
            tv_city_unit_name.setText(unit_type_name_city+":");
            tv_project_unit_name.setText(unit_type_name_project+":");
            ll_city_unit.setVisibility(View.VISIBLE);
            ll_project_unit.setVisibility(View.VISIBLE);

        }
        tv_speciaty.setVisibility(View.GONE);
        createSpeciaty();
        // The dummy view takes focus so that none of the text fields is focused when the screen
        // opens.
        v_focus.setFocusable(true);
        v_focus.setFocusableInTouchMode(true);
        v_focus.requestFocus();
    }

    /**
     * Fixed specialty list. Its speciaty_id ("1" to "5") is what goes out as the "speciaty" extra.
     * This must run after bindViews, which creates speciatyAdapter.
     */
    private void createSpeciaty() {
        Speciaty speciaty1 = new Speciaty();
        speciaty1.speciaty_id = "1";
        speciaty1.speciaty_name = "土建";
        Speciaty speciaty2 = new Speciaty();
        speciaty2.speciaty_id = "2";
        speciaty2.speciaty_name = "水暖";
        Speciaty speciaty3 = new Speciaty();
        speciaty3.speciaty_id = "3";
        speciaty3.speciaty_name = "机电";
        Speciaty speciaty4 = new Speciaty();
        speciaty4.speciaty_id = "4";
        speciaty4.speciaty_name = "安全";
        Speciaty speciaty5 = new Speciaty();
        speciaty5.speciaty_id = "5";
        speciaty5.speciaty_name = "计量";
        speciatys.add(speciaty1);
        speciatys.add(speciaty2);
        speciatys.add(speciaty3);
        speciatys.add(speciaty4);
        speciatys.add(speciaty5);
        speciatyAdapter.notifyDataSetChanged();
    }

    private void bindListener() {
        et_company.addTextChangedListener(twCompany);
        et_city_unit.addTextChangedListener(twCity);
        et_project_unit.addTextChangedListener(twProject);
        et_leader.addTextChangedListener(tw_leader);
        et_user.addTextChangedListener(tw_user);
        btn_next.setOnClickListener(this);
        rl_register_unit.setOnClickListener(this);
        // Reopens the department picker for the unit picked last. Nothing happens until a unit has
        // been picked.
        ll_lishu_unit_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (currentSelectUnit != null) {
                        Intent intent = new Intent(context, CustomUnitDepartmentSelectActivity.class);
                        intent.putExtra("unit_id", currentSelectUnit.unit_id + "");
                        startActivityForResult(intent, TO_SELECT_DEPARTMENT);
                    }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // Continuing needs either a grid selection or a typed title in one of the two
                // fields.
                if (user_type_id == null && TextUtils.isEmpty(et_leader.getText().toString().trim()) && TextUtils.isEmpty(et_user.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请先选择用户类型");
                } else if ("2".equals(user_type_id) && speciaty == null) {
                    ToastUtils.shortgmsg(context, "监理工程师的专业不能为空");
                } else {
                    Intent intent = null;
                    // When addAccount is "1", the next screen depends on addCustomerInfo, and both
                    // flags are passed on. Otherwise the normal registration screen follows.
                    if ("1".equals(addAccount)) {
                        if (addCustomerInfo) {
                            intent = new Intent(context, AddCustomInfoActivity.class);
                        } else {
                            intent = new Intent(context, UserRegistedImageActivity.class);
                        }
                        intent.putExtra("addAccount", addAccount);
                        intent.putExtra("addCustomerInfo", addCustomerInfo);
                    } else {
                        intent = new Intent(context, UserRegisteredActivity.class);
                    }

                    if (!StringUtil.isNullOrEmpty(unit_department_id)) {
                        intent.putExtra("unit_department_id", unit_department_id);
                    }
                    if (!StringUtil.isNullOrEmpty(user_type_id)) {
                        intent.putExtra("user_type_id", user_type_id);
                    }
                    // At most one title field is non-empty, because the watchers clear the other
                    // one. kind "1" marks a typed title and "0" marks a grid choice. For a grid
                    // choice, leader comes from the grid that was tapped last.
                    if (!TextUtils.isEmpty(et_leader.getText())) {
                        intent.putExtra("user_type_name", et_leader.getText().toString());
                        intent.putExtra("leader", "1");
                        intent.putExtra("kind", "1");
                    } else if (!TextUtils.isEmpty(et_user.getText())) {
                        intent.putExtra("user_type_name", et_user.getText().toString());
                        intent.putExtra("leader", "0");
                        intent.putExtra("kind", "1");
                    } else {
                        intent.putExtra("leader", leader);
                        intent.putExtra("kind", "0");
                    }

                    intent.putExtra("speciaty", speciaty);
                    // The unit check comes after the intent is built. A missing unit for the field
                    // that matches the registering type stops here with a toast, and nothing is
                    // started.
                    if ("7".equals(unit_type_id)) {
                        if (StringUtil.isNullOrEmpty(cityUnitId)) {
                            ToastUtils.shortgmsg(context, "请先选择公司");
                            return;
                        }else{
                            intent.putExtra("unit_id", cityUnitId);
                        }

                    } else if ("8".equals(unit_type_id)) {
                        if (StringUtil.isNullOrEmpty(projectUnitId)) {
                            ToastUtils.shortgmsg(context, "请先选择公司");
                            return;
                        }else{
                            intent.putExtra("unit_id", projectUnitId);
                        }

                    } else {
                        if (StringUtil.isNullOrEmpty(unitId)) {
                            ToastUtils.shortgmsg(context, "请先选择公司");
                            return;
                        }else{
                            intent.putExtra("unit_id", unitId);
                        }
                    }

                    // When addAccount is "1", the server is asked whether the position is already
                    // taken before moving on. User level "5" sends the same intent, with all its
                    // extras, to ShigongfangLaowuInforSelectActivity instead.
                    if ("1".equals(addAccount)) {
                        checkPosition(intent, user_type_id);
                    } else {
                        if ("5".equals(user_level)) {
                            intent.setClass(context,ShigongfangLaowuInforSelectActivity.class);
                            startActivity(intent);
                        }else{
                            startActivity(intent);
                        }
                    }
                }

                break;

            // Opens company registration. Type "7" passes the chosen company as parent, and type
            // "8" passes the chosen city unit, each only when one is set.
            case R.id.rl_register_unit:

                Intent intent = new Intent(context, CompanyRegistedActivity.class);
                intent.putExtra("unit_type_id", unit_type_id);
                if (unit_type_id.equals("7")) {
                    if(unitId!=null) {
                        intent.putExtra("parent_unit_id", unitId);
                    }
                } else if (unit_type_id.equals("8")) {
                    if(cityUnitId!=null) {
                        intent.putExtra("parent_unit_id", cityUnitId);
                    }
                }
                startActivity(intent);

                break;

        }
    }

    /**
     * Asks existSubUser whether the chosen position already exists in the unit, using the stored
     * token as Authorization. It sends user_type_id when a grid type is chosen; otherwise it sends
     * the typed name, leader field first. exist "1" blocks navigation. A non-200 answer or a
     * network failure shows the connection toast.
     */
    private void checkPosition(final Intent intent, String user_type_id) {
        String existSubUser = ConstantUtils.existSubUser;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",SpUtils.getInstance(context).getString("token",""));
        if ("7".equals(unit_type_id)) {
            params.addQueryStringParameter("unit_id", cityUnitId);
        } else if ("8".equals(unit_type_id)) {
            params.addQueryStringParameter("unit_id", projectUnitId);
        } else {
            params.addQueryStringParameter("unit_id", unitId);
        }
        if (!StringUtil.isNullOrEmpty(user_type_id)) {
            params.addQueryStringParameter("user_type_id", user_type_id);
            UtilLog.e("tag",user_type_id+"user_type_id");
        } else if (!TextUtils.isEmpty(et_leader.getText())) {
            params.addQueryStringParameter("user_type_name", et_leader.getText().toString());
            UtilLog.e("tag",et_leader.getText().toString()+"et_leader");
        } else if (!TextUtils.isEmpty(et_user.getText())) {
            params.addQueryStringParameter("user_type_name", et_user.getText().toString());
            UtilLog.e("tag",et_user.getText().toString()+"et_user");
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, existSubUser, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(CustomUserTitleActivity.this.context, "请检查网络连接是否异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("existSubUser", responseInfo.result.toString());
                loadSuccess();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        JSONObject jsonObject1 = new JSONObject(msg);
                        String exist = jsonObject1.getString("exist");
                        if ("1".equals(exist)) {
                            ToastUtils.shortgmsg(CustomUserTitleActivity.this.context, "该岗位已存在，请重新选择！");
                        } else {
                            if ("5".equals(user_level)) {
                                intent.setClass(context,ShigongfangLaowuInforSelectActivity.class);
                                startActivity(intent);
                            }else{
                                startActivity(intent);
                            }
                        }
                    } else {
                        ToastUtils.shortgmsg(CustomUserTitleActivity.this.context, "请检查网络连接是否异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Creates the adapters that getData and createSpeciaty notify, so it must run before both.
     */
    private void bindViews() {
        v_focus = findViewById(R.id.v_focus);
        et_company = (EditText) findViewById(R.id.et_company);
        tv_unit_type_name = (TextView) findViewById(R.id.tv_unit_type_name);
        mgv_unit_leader = (MyGridView) findViewById(R.id.mgv_unit_leader);
        ll_city_unit = (LinearLayout) findViewById(R.id.ll_city_unit);
        ll_project_unit = (LinearLayout) findViewById(R.id.ll_project_unit);
        et_city_unit = (EditText) findViewById(R.id.et_city_unit);
        et_project_unit = (EditText) findViewById(R.id.et_project_unit);

        btn_next = (Button) findViewById(R.id.btn_next);
        rl_register_unit = (RelativeLayout) findViewById(R.id.rl_register_unit);
        mgv_user_speciaty = (MyGridView) findViewById(R.id.mgv_user_speciaty);
        tv_speciaty = (TextView) findViewById(R.id.tv_speciaty);

        leadertitleAdapter = new TitleAdapter();
        usertitleAdapter = new UserTitleAdapter();
        mgv_unit_leader.setAdapter(leadertitleAdapter);
        mgv_unit_leader.setAdapter(leadertitleAdapter);
        speciatyAdapter = new SpeciatyAdapter();
        mgv_user_speciaty.setAdapter(speciatyAdapter);

        mgv_unit_user = (MyGridView) findViewById(R.id.mgv_unit_user);
        mgv_unit_user.setAdapter(usertitleAdapter);

        et_leader = (EditText) findViewById(R.id.et_leader);
        et_user = (EditText) findViewById(R.id.et_user);

        ll_user = (LinearLayout) findViewById(R.id.ll_user);
        ll_leader = (LinearLayout) findViewById(R.id.ll_leader);
        ll_lishu_unit_parent= (LinearLayout) findViewById(R.id.ll_lishu_unit_parent);
        tv_lishu_unit_name= (TextView) findViewById(R.id.tv_lishu_unit_name);
        tv_city_unit_name= (TextView) findViewById(R.id.tv_city_unit_name);
        tv_project_unit_name= (TextView) findViewById(R.id.tv_project_unit_name);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        unit_type_id = intent.getStringExtra("unit_type_id");
        unit_type_name = intent.getStringExtra("unit_type_name");
        unit_type_name_city= intent.getStringExtra("unit_type_name_city");
        unit_type_name_project = intent.getStringExtra("unit_type_name_project");
        addAccount = getIntent().getStringExtra("addAccount");
        // A missing extra is read as false.
        addCustomerInfo=getIntent().getBooleanExtra("addCustomerInfo",false);

    }

    /**
     * Loads the units of the given type below the given parent unit and shows them in a popup.
     *
     * @param type      unit type id
     * @param parent_id parent unit id, "0" is used when null
     */
    private void getUnitsByType(final String type, final String parent_id) {
        // For example, type "7" with parent "12" gives getUnitsByType + "/7/12", and a null parent
        // gives "/7/0". The popup opens only for a non-empty list. Failures are only logged.
        String url =  ConstantUtils.getUnitsByType+"/"+type;
        if (parent_id != null) {
            url += "/" + parent_id;
        } else {
            url += "/0";
        }
        final String finalUrl = url;
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("city",responseInfo.result.toString()+"--"+ finalUrl);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        FindUnit findUnit = JsonUtils.ToGson(msg, FindUnit.class);
                        if (findUnit.units != null && findUnit.units.size() > 0) {
                            showCopmapyPW(findUnit.units, type);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("city",msg.toString());

            }
        });
    }



    /**
     * Searches units of the given type by name and shows the matches in a popup.
     *
     * @param unit_type  unit type id
     * @param department search key, not sent when empty
     */
    private void findUnits(final String unit_type, final String department) {
        // Only the first page, up to 100 units, is requested, and no key is sent when the text is
        // empty. department must not be null; callers pass the field text.
        String url = ConstantUtils.findUnits;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", unit_type);
        if (!department.isEmpty()) {
            params.addQueryStringParameter("key", department);
        }
        params.addQueryStringParameter("pageIndex", "1");
        params.addQueryStringParameter("pageSize", "100");
        httpUtils.send(HttpRequest.HttpMethod.GET, url,params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag","当前公司的"+msg);
                    if (errcode.equals("200")) {
                        FindUnit findUnit = JsonUtils.ToGson(msg, FindUnit.class);
                        if (findUnit.units != null && findUnit.units.size() > 0) {
                            showCopmapyPW(findUnit.units, unit_type);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Shows the unit choices under the field that matches the unit type. It also records that
     * type, so later code can tell whether the picked unit is the one being registered into. The
     * popup is as wide as et_company and one third of the screen high, for example 640 px on a
     * 1920 px tall display.
     */
    private void showCopmapyPW(final List<FindUnit.Unit> units, final String unit_type) {
        currentSelectUnitType = unit_type;
        final PopupWindow pw = new PopupWindow();
        ListView listView = new ListView(context);
        listView.setBackgroundResource(R.drawable.listview_background);
        listView.setAdapter(new CompanyAdapter(units));
        UtilLog.e("tag", "et_company--" + et_company.getWidth());
        pw.setWidth(et_company.getWidth());
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenHeight = outMetrics.heightPixels;
        pw.setHeight(screenHeight / 3);
        pw.setContentView(listView);
        pw.setBackgroundDrawable(new BitmapDrawable());
        // Not focusable, so the keyboard and the typing stay in the text field while the list is
        // open. The background drawable is set so that outside touches can dismiss the popup.
        pw.setFocusable(false);
        pw.setOutsideTouchable(true);
        if (unit_type.equals("7")) {
            pw.showAsDropDown(et_city_unit, 0, 0);
        } else if (unit_type.equals("8")) {
            pw.showAsDropDown(et_project_unit, 0, 0);
        } else {
            pw.showAsDropDown(et_company, 0, 0);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The id and name are stored before setText, because setText fires the field's
                // TextWatcher at once. The watcher then sees the text equal to the stored name and
                // takes its "unit picked" branch (department picker or user-type refetch). If the
                // order were reversed, the watcher would treat the text as a fresh search, wipe
                // the id and open a new popup.
                currentSelectUnit = units.get(position);
                if (unit_type.equals("7")) {
                    cityUnitId=units.get(position).unit_id;
                    cityUnitName=units.get(position).name;

                    et_city_unit.setText(units.get(position).name);
                   et_city_unit.setSelection(et_city_unit.getText().length());
                } else if (unit_type.equals("8")) {
                    projectUnitId=units.get(position).unit_id;
                    projectUnitName=units.get(position).name;

                    et_project_unit.setText(units.get(position).name);
                    et_project_unit.setSelection(et_project_unit.getText().length());
                } else {

                    unitId = units.get(position).unit_id;
                    unitName = units.get(position).name;
                    et_company.setText(units.get(position).name);
                    et_company.setSelection(et_company.getText().length());
                    Log.i("unit_id", "title" + unitId);
                }
                // A new unit means a new set of user types, so any earlier type choice is dropped.
                user_type_id = null;

                // The user-type sections are shown only when the picked unit belongs to the type
                // being registered, not when a parent unit is picked.
                if(unit_type_id.equals(unit_type)){
                    ll_leader.setVisibility(View.VISIBLE);
                    ll_user.setVisibility(View.VISIBLE);
                }
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }

            }
        });

    }
    /**
     * Request code for the department picker, shared by the row click and the three field
     * watchers.
     */
    private final int TO_SELECT_DEPARTMENT=0;
    @Override
    protected void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is used. The picked unit and department names are
        // shown, and the user types are refetched filtered by that department.
        if(requestCode==TO_SELECT_DEPARTMENT){
            if(resultCode== Activity.RESULT_OK){
                if(data!=null){
                    String unit_department_id=data.getStringExtra("unit_department_id");
                    String department_name=data.getStringExtra("all_department_name");
                    ll_lishu_unit_parent.setVisibility(View.VISIBLE);
                    if(currentSelectUnit!=null) {
                        tv_lishu_unit_name.setText(currentSelectUnit.name+","+department_name);
                    }else{
                        tv_lishu_unit_name.setText(department_name);
                    }
                    getData(unit_department_id);//部门改变，重新请求数据
                }
            }
        }
    }

    /**
     * Company field watcher. When the text differs from the last picked name, the stored company
     * is dropped and a search runs. Types "7" and "8" search type "1" units, because the company
     * here is their parent. When the text equals the picked name, the department picker opens if
     * the unit has departments; otherwise the user types are refetched without a department. An
     * emptied field clears the company and refetches, which sends unit_id "0" for types other than
     * "7" and "8".
     */
    private TextWatcher twCompany = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!et_company.getText().toString().isEmpty()) {
                Log.i("unitName", unitName + "--" + et_company.getText().toString());

                if (!et_company.getText().toString().equals(unitName)) {
                    // the text no longer matches the unit picked from the list
                    if(unit_type_id.equals("7")||unit_type_id.equals("8")){
                        unitId = null;
                        unitName = "";
                        findUnits("1",s.toString());
                    }else {
                        unitId = null;
                        unitName = "";
                        findUnits(unit_type_id,s.toString());
                    }
                } else {
                   if(currentSelectUnit!=null&&currentSelectUnit.is_department>0){
                       Intent intent=new Intent(context,CustomUnitDepartmentSelectActivity.class);
                       intent.putExtra("unit_id",currentSelectUnit.unit_id+"");
                       startActivityForResult(intent,TO_SELECT_DEPARTMENT);
                   }else{
                       ll_lishu_unit_parent.setVisibility(View.GONE);
                       getData("");
                   }
                }
            } else {
                if(unit_type_id.equals("7")||unit_type_id.equals("8")){
                    unitId = null;
                    unitName = "";
                    findUnits("1",s.toString());
                }else {
                    unitId = null;
                    unitName = "";
                    findUnits(unit_type_id,s.toString());
                    ll_leader.setVisibility(View.GONE);
                    ll_user.setVisibility(View.GONE);
                }
                ll_lishu_unit_parent.setVisibility(View.GONE);
                getData("");

            }
        }
    };
    /**
     * City unit field watcher. When a company is already chosen, the city units under it are
     * listed; otherwise they are searched by the typed name. The user-type sections are hidden on
     * an empty field only when the registering type is "7", since only then does the city unit
     * decide the user types.
     */
    private TextWatcher twCity = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!et_city_unit.getText().toString().isEmpty()) {
                Log.i("unitName", unitName + "--" + et_company.getText().toString());

                if (!et_city_unit.getText().toString().equals(cityUnitName)) {
                        cityUnitId=null;
                        cityUnitName="";
                        if(unitId!=null) {
                            getUnitsByType("7", unitId);
                        }else{
                            findUnits("7",et_city_unit.getText().toString());
                        }
                } else {

                    if(currentSelectUnit!=null&&currentSelectUnit.is_department>0){
                        Intent intent=new Intent(context,CustomUnitDepartmentSelectActivity.class);
                        intent.putExtra("unit_id",currentSelectUnit.unit_id+"");
                        startActivityForResult(intent,TO_SELECT_DEPARTMENT);
                    }else{
                        ll_lishu_unit_parent.setVisibility(View.GONE);
                        getData("");
                    }
                }
            } else {
                cityUnitId=null;
                cityUnitName="";
                if(unitId!=null) {
                    getUnitsByType("7", unitId);
                }else{
                    findUnits("7",et_city_unit.getText().toString());
                }

                if("7".equals(unit_type_id)){
                    ll_leader.setVisibility(View.GONE);
                    ll_user.setVisibility(View.GONE);
                    ll_lishu_unit_parent.setVisibility(View.GONE);
                    getData("");
                }
            }
        }
    };

    /**
     * Project unit field watcher. It works like twCity, but the parent is the chosen city unit. An
     * empty field hides the user-type sections whatever the registering type is.
     */
    private TextWatcher twProject = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!et_project_unit.getText().toString().isEmpty()) {
                Log.i("unitName", unitName + "--" + et_company.getText().toString());

                if (!et_project_unit.getText().toString().equals(projectUnitName)) {
                    projectUnitId=null;
                    projectUnitName="";
                    if(cityUnitId!=null) {
                        getUnitsByType("8", cityUnitId);
                    }else{
                        findUnits("8",et_project_unit.getText().toString());
                    }
                } else {

                    if(currentSelectUnit!=null&&currentSelectUnit.is_department>0){
                        Intent intent=new Intent(context,CustomUnitDepartmentSelectActivity.class);
                        intent.putExtra("unit_id",currentSelectUnit.unit_id+"");
                        startActivityForResult(intent,TO_SELECT_DEPARTMENT);
                    }else{
                        ll_lishu_unit_parent.setVisibility(View.GONE);
                        getData("");
                    }
                }
            } else {
                projectUnitId=null;
                projectUnitName="";
                if(cityUnitId!=null) {
                    getUnitsByType("8", cityUnitId);
                }else{
                    findUnits("8",et_project_unit.getText().toString());
                }
                ll_leader.setVisibility(View.GONE);
                ll_user.setVisibility(View.GONE);
                ll_lishu_unit_parent.setVisibility(View.GONE);
                getData("");
            }
        }
    };

    /**
     * Adapter for the unit list shown in the popup.
     */
    private class CompanyAdapter extends BaseAdapter {

        List<FindUnit.Unit> units = new ArrayList<FindUnit.Unit>();

        public CompanyAdapter(List<FindUnit.Unit> units) {
            super();
            this.units = units;
        }

        @Override
        public int getCount() {
            return units.size();
        }

        @Override
        public Object getItem(int position) {
            return units.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_search, null);
                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_msg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_unit_name.setText(units.get(position).name);

            return convertView;
        }

    }

    /**
     * Typing a custom leader title clears the user title field and every grid selection, so only
     * one way of choosing a title is active at a time. It acts only on non-empty text. That
     * matters because the clear() calls made elsewhere fire this watcher with empty text, and
     * doing nothing then keeps the watchers from clearing each other in a loop.
     */
    private TextWatcher tw_leader = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(et_leader.getText())) {
                et_user.getText().clear();
                for (int i = 0; i < leaderTypes.size(); i++) {
                    leaderTypes.get(i).is_checked = false;
                }
                for (int i = 0; i < userTypes.size(); i++) {
                    userTypes.get(i).is_checked = false;
                }
                user_type_id=null;
                user_level=null;
                leadertitleAdapter.notifyDataSetChanged();
                usertitleAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Mirror of tw_leader. Typing a custom user title clears the leader field and every grid
     * selection, and does nothing when the text becomes empty.
     */
    private TextWatcher tw_user = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(et_user.getText())) {
                et_leader.getText().clear();
                for (int i = 0; i < leaderTypes.size(); i++) {
                    leaderTypes.get(i).is_checked = false;
                }
                for (int i = 0; i < userTypes.size(); i++) {
                    userTypes.get(i).is_checked = false;
                }
                user_type_id=null;
                user_level=null;
                leadertitleAdapter.notifyDataSetChanged();
                usertitleAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Leader grid. Tapping toggles one item, and only one type can be checked across both grids.
     * Unit type "4" with user type "2" shows the specialty grid; any other choice clears the
     * chosen specialty.
     */
    private class TitleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return leaderTypes.size();
        }

        @Override
        public Object getItem(final int position) {
            return leaderTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TitleHolder holder = null;
            if (convertView == null) {
                holder = new TitleHolder();
                convertView = View.inflate(context, R.layout.item_user_type, null);
                holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
                holder.iv_ischecked = (ImageView) convertView.findViewById(R.id.iv_ischecked);
                holder.ll_user_type = (LinearLayout) convertView.findViewById(R.id.ll_user_type);
                convertView.setTag(holder);
            } else {
                holder = (TitleHolder) convertView.getTag();
            }
            holder.tv_type_name.setText(leaderTypes.get(position).name);
            if (leaderTypes.get(position).is_checked) {
                holder.tv_type_name.setTextColor(getResources().getColorStateList(R.color.font_black));
                holder.iv_ischecked.setSelected(true);
            } else {
                holder.tv_type_name.setTextColor(getResources().getColorStateList(R.color.font_gray));
                holder.iv_ischecked.setSelected(false);
            }

            holder.ll_user_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unit_type_id.equals("4")&&leaderTypes.get(position).user_type_id.equals("2")) {
                        mgv_user_speciaty.setVisibility(View.VISIBLE);
                        tv_speciaty.setVisibility(View.VISIBLE);
                    }else{
                        speciaty = null;
                        mgv_user_speciaty.setVisibility(View.GONE);
                        tv_speciaty.setVisibility(View.GONE);
                    }
                    // leader is set to "1" even when the tap unchecks the item.
                    leader = "1";

                    // Clearing the title fields fires their watchers with empty text, and those
                    // watchers then do nothing.
                    et_leader.getText().clear();
                    et_user.getText().clear();
                    for (int i = 0; i < userTypes.size(); i++) {
                        userTypes.get(i).is_checked = false;
                    }
                    usertitleAdapter.notifyDataSetChanged();
                    if (!leaderTypes.get(position).is_checked) {
                        for (int i = 0; i < leaderTypes.size(); i++) {
                            leaderTypes.get(i).is_checked = false;
                        }
                        leaderTypes.get(position).is_checked = true;
                        user_type_id = leaderTypes.get(position).user_type_id;
                        user_level=leaderTypes.get(position).level;
                        leadertitleAdapter.notifyDataSetChanged();
                    } else {
                        leaderTypes.get(position).is_checked = false;
                        user_type_id = null;
                        user_level=null;
                        leadertitleAdapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

    static class TitleHolder {
        public TextView tv_type_name;
        public ImageView iv_ischecked;
        public LinearLayout ll_user_type;
    }

    /**
     * User grid. Same rules as TitleAdapter, with leader set to "0".
     */
    private class UserTitleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userTypes.size();
        }

        @Override
        public Object getItem(final int position) {
            return userTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TitleHolder holder = null;
            if (convertView == null) {
                holder = new TitleHolder();
                convertView = View.inflate(context, R.layout.item_user_type, null);
                holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
                holder.iv_ischecked = (ImageView) convertView.findViewById(R.id.iv_ischecked);
                holder.ll_user_type = (LinearLayout) convertView.findViewById(R.id.ll_user_type);
                convertView.setTag(holder);
            } else {
                holder = (TitleHolder) convertView.getTag();
            }
            holder.tv_type_name.setText(userTypes.get(position).name);
            if (userTypes.get(position).is_checked) {
                holder.tv_type_name.setTextColor(getResources().getColorStateList(R.color.font_black));
                holder.iv_ischecked.setSelected(true);

            } else {
                holder.tv_type_name.setTextColor(getResources().getColorStateList(R.color.font_gray));
                holder.iv_ischecked.setSelected(false);
            }

            holder.ll_user_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unit_type_id.equals("4")&&userTypes.get(position).user_type_id.equals("2")) {
                        mgv_user_speciaty.setVisibility(View.VISIBLE);
                        tv_speciaty.setVisibility(View.VISIBLE);
                    }else{
                        speciaty = null;
                        mgv_user_speciaty.setVisibility(View.GONE);
                        tv_speciaty.setVisibility(View.GONE);
                    }
                    leader = "0";
                    et_leader.getText().clear();
                    et_user.getText().clear();
                    for (int i = 0; i < leaderTypes.size(); i++) {
                        leaderTypes.get(i).is_checked = false;
                    }
                    leadertitleAdapter.notifyDataSetChanged();
                    if (!userTypes.get(position).is_checked) {
                        for (int i = 0; i < userTypes.size(); i++) {
                            userTypes.get(i).is_checked = false;
                        }
                        userTypes.get(position).is_checked = true;
                        user_type_id = userTypes.get(position).user_type_id;
                        user_level=userTypes.get(position).level;
                        usertitleAdapter.notifyDataSetChanged();
                    } else {
                        userTypes.get(position).is_checked = false;
                        user_type_id = null;
                        user_level=null;
                        usertitleAdapter.notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }
    }

    static class ViewHolder {
        public TextView tv_unit_name;
    }

    /**
     * Specialty grid. Tapping a checked item does not uncheck it, so once chosen a specialty stays
     * until another user-type tap clears it.
     */
    private class SpeciatyAdapter extends  BaseAdapter {
        @Override
        public int getCount() {
            return speciatys.size();
        }

        @Override
        public Object getItem(final int position) {
            return speciatys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TitleHolder holder = null;
            if (convertView == null) {
                holder = new TitleHolder();
                convertView = View.inflate(context, R.layout.item_user_type, null);
                holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
                holder.iv_ischecked = (ImageView) convertView.findViewById(R.id.iv_ischecked);
                holder.ll_user_type = (LinearLayout) convertView.findViewById(R.id.ll_user_type);
                convertView.setTag(holder);
            } else {
                holder = (TitleHolder) convertView.getTag();
            }
            holder.tv_type_name.setText(speciatys.get(position).speciaty_name);
            if (speciatys.get(position).is_checked) {
                holder.tv_type_name.setTextColor(getResources().getColorStateList(R.color.font_black));
                holder.iv_ischecked.setSelected(true);
            } else {
                holder.tv_type_name.setTextColor(getResources().getColorStateList(R.color.font_gray));
                holder.iv_ischecked.setSelected(false);
            }

            holder.ll_user_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!speciatys.get(position).is_checked || speciaty == null) {
                        for (int i = 0; i < speciatys.size(); i++) {
                            speciatys.get(i).is_checked = false;
                        }
                        speciatys.get(position).is_checked = true;
                        speciaty = speciatys.get(position).speciaty_id;
                        speciatyAdapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * One entry of the fixed specialty list. is_checked drives its grid highlight.
     */
    public class Speciaty implements Serializable {
        public String speciaty_id;
        public String speciaty_name;
        public boolean is_checked;
    }
}
