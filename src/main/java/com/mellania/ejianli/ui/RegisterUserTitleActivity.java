package com.mellania.ejianli.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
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
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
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

/**
 * @des 注册  根据用户选择的职位 选择他所属公司
 */
public class RegisterUserTitleActivity extends BaseActivity {
    private String unit_type_name;
    private String unit_type_id;
    private EditText et_company;
    private String unitName = "";
    private String unitId = null;
    private TextView tv_unit_type_name;
    private MyGridView mgv_user_type_title;
    private String user_type_id;
    private TitleAdapter titleAdapter;
    private List<GetUserTypes.UserType> userTypes = new ArrayList<GetUserTypes.UserType>();
    private View v_focus;
    private EditText et_city_unit;
    private EditText et_project_unit;
    private String cityUnitName = "";
    private String cityUnitId = null;
    private String projectUnitName = "";
    private String projectUnitId = null;
    private LinearLayout ll_project_unit;
    private LinearLayout ll_city_unit;
    private Button btn_next;
    private MyGridView mgv_user_speciaty;
    private SpeciatyAdapter speciatyAdapter;
    private List<Speciaty> speciatys = new ArrayList<Speciaty>();
    private RelativeLayout rl_register_unit;
    private TextView tv_speciaty;
    private String speciaty;
    private PopupWindow companyPw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fetchIntent must run before initData and getData, which read unit_type_id. bindViews
        // must run before bindListener and initData, which use the views and speciatyAdapter.
        setViewTitleAndLoad(R.layout.activity_register_user_title);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    private void getData() {
        loadStart();
        // The user types offered depend on the unit type passed in, which is appended as the last
        // path segment.
        String getUserTypesUrl = ConstantUtils.getUserTypes + "/" + unit_type_id;
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, getUserTypesUrl, new
                RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Loading is marked successful before parsing. A malformed body is only
                        // logged, so the page then shows an empty grid rather than the reload
                        // view.
                        loadSuccess();
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            String errcode = obj.getString("errcode");
                            String msg = obj.getString("msg");
                            if (errcode.equals("200")) {
                                GetUserTypes userTypeData = JsonUtils.ToGson(msg, GetUserTypes.class);
                                if (userTypeData.userTypes != null && userTypeData.userTypes.size() > 0) {
                                    userTypes.clear();
                                    userTypes.addAll(userTypeData.userTypes);
                                    titleAdapter.notifyDataSetChanged();
                                } else {
                                    loadNoData();
                                }
                            } else {
                                // loadNonet shows the reload view, whose onReloadClick runs this
                                // request again.
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadNonet();
                    }
                });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    @Override
    protected void onDestroy() {
        if (companyPw != null && companyPw.isShowing()) {
            companyPw.dismiss();
        }
        super.onDestroy();
    }

    private void initData() {
        tv_unit_type_name.setText(unit_type_name + ":");
        setBaseTitle("注册信息填写");
        // unit_type_id must come in the launching intent: this method, the text watchers and
        // onClick all call equals on it. For "7" and "8" the top field is relabelled and the lower
        // unit fields are shown, one extra level for "7" and two for "8".
        if (unit_type_id.equals("7")) {
            tv_unit_type_name.setText("集团公司:");
            ll_city_unit.setVisibility(View.VISIBLE);
        }
        if (unit_type_id.equals("8")) {
            tv_unit_type_name.setText("集团公司:");
            ll_city_unit.setVisibility(View.VISIBLE);
            ll_project_unit.setVisibility(View.VISIBLE);
        }
        tv_speciaty.setVisibility(View.GONE);
        createSpeciaty();
        // The blank view takes focus so none of the EditTexts holds it when the page opens.
        v_focus.setFocusable(true);
        v_focus.setFocusableInTouchMode(true);
        v_focus.requestFocus();
    }

    /**
     * Fixed local list. It is filled once from initData, so calling this again would add the five
     * entries a second time.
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
        btn_next.setOnClickListener(this);
        rl_register_unit.setOnClickListener(this);
    }

    private TextWatcher twCompany = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A search runs only when the text differs from the last picked name, so a pick from
            // the popup does not reopen it. Any real edit drops unitId until a popup row is chosen
            // again, so the next button rejects a typed name that was never picked. For unit types
            // "7" and "8" the top field searches type "1" units; otherwise it searches the page's
            // own unit type.
            if (!et_company.getText().toString().isEmpty()) {
                Log.i("unitName", unitName + "--" + et_company.getText().toString());
                if (!et_company.getText().toString().equals(unitName)) {
                    if (unit_type_id.equals("7") || unit_type_id.equals("8")) {
                        unitId = null;
                        unitName = "";
                        findUnits("1", s.toString());
                    } else {
                        unitId = null;
                        unitName = "";
                        findUnits(unit_type_id, s.toString());
                    }
                }
            } else {
                if (unit_type_id.equals("7") || unit_type_id.equals("8")) {
                    unitId = null;
                    unitName = "";
                    findUnits("1", s.toString());
                } else {
                    unitId = null;
                    unitName = "";
                    findUnits(unit_type_id, s.toString());
                }
            }
        }
    };
    private TextWatcher twCity = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Once a top unit is picked, this field lists the type "7" units under unitId and
            // ignores the typed text. Without a pick it falls back to a keyword search. An emptied
            // field still queries, which lists units again instead of hiding the list.
            if (!et_city_unit.getText().toString().isEmpty()) {
                Log.i("unitName", unitName + "--" + et_company.getText().toString());
                if (!et_city_unit.getText().toString().equals(cityUnitName)) {
                    cityUnitId = null;
                    cityUnitName = "";
                    if (unitId != null) {
                        getUnitsByType("7", unitId);
                    } else {
                        findUnits("7", et_city_unit.getText().toString());
                    }
                }
            } else {
                cityUnitId = null;
                cityUnitName = "";
                if (unitId != null) {
                    getUnitsByType("7", unitId);
                } else {
                    findUnits("7", et_city_unit.getText().toString());
                }
            }

        }


    };
    private TextWatcher twProject = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same scheme one level down: type "8" units under the picked cityUnitId, or a keyword
            // search when no city unit is picked.
            if (!et_project_unit.getText().toString().isEmpty()) {
                Log.i("unitName", unitName + "--" + et_company.getText().toString());
                if (!et_project_unit.getText().toString().equals(projectUnitName)) {
                    projectUnitId = null;
                    projectUnitName = "";
                    if (cityUnitId != null) {
                        getUnitsByType("8", cityUnitId);
                    } else {
                        findUnits("8", et_project_unit.getText().toString());
                    }
                }
            } else {
                projectUnitId = null;
                projectUnitName = "";
                if (cityUnitId != null) {
                    getUnitsByType("8", cityUnitId);
                } else {
                    findUnits("8", et_project_unit.getText().toString());
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_register_unit:
                // 注册公司页面
                Intent intent = new Intent(context, CompanyRegistedActivity.class);
                intent.putExtra("unit_type_id", unit_type_id);

                // parent_unit_id is attached only when the level above has been picked. Otherwise
                // the registration page gets just unit_type_id.
                if (unit_type_id.equals("7")) {//新增二级公司
                    if (unitId != null) {
                        intent.putExtra("parent_unit_id", unitId);
                    }
                } else if (unit_type_id.equals("8")) {//新增项目部

                    if (cityUnitId != null) {
                        intent.putExtra("parent_unit_id", cityUnitId);
                    }

                }
                startActivity(intent);
                break;
            //下一个（跳转到注册界面）
            case R.id.btn_next:
                // The user type is checked before the unit, so the toast names the first missing
                // choice. A user_type_id of "2" also needs a speciaty, and speciaty is cleared
                // whenever another type is tapped.
                if (user_type_id == null) {
                    ToastUtils.shortgmsg(context, "请先选择用户类型");
                    return;
                } else if (user_type_id.equals("2")) {
                    if (speciaty == null) {
                        ToastUtils.shortgmsg(context, "监理工程师的专业不能为空");
                        return;
                    }
                }
                Intent it = new Intent(context, UserRegisteredActivity.class);
                it.putExtra("user_type_id", user_type_id);
                it.putExtra("speciaty", speciaty);
                // The unit sent on is the deepest level this unit type uses: cityUnitId for "7",
                // projectUnitId for "8", otherwise unitId. Each is set only by a popup pick and
                // cleared on any later edit of its field.
                if ("7".equals(unit_type_id)) {
                    if (StringUtil.isNullOrEmpty(cityUnitId)) {
                        ToastUtils.shortgmsg(context, "请先选择公司");
                        return;
                    }
                    it.putExtra("unit_id", cityUnitId);
                } else if ("8".equals(unit_type_id)) {
                    if (StringUtil.isNullOrEmpty(projectUnitId)) {
                        ToastUtils.shortgmsg(context, "请先选择公司");
                        return;
                    }
                    it.putExtra("unit_id", projectUnitId);
                } else {
                    if (StringUtil.isNullOrEmpty(unitId)) {
                        ToastUtils.shortgmsg(context, "请先选择公司");
                        return;
                    }
                    it.putExtra("unit_id", unitId);
                }
                startActivity(it);
                break;
        }
    }

    private void bindViews() {
        v_focus = findViewById(R.id.v_focus);
        et_company = (EditText) findViewById(R.id.et_company);
        tv_unit_type_name = (TextView) findViewById(R.id.tv_unit_type_name);
        mgv_user_type_title = (MyGridView) findViewById(R.id.mgv_user_type_title);
        ll_city_unit = (LinearLayout) findViewById(R.id.ll_city_unit);
        ll_project_unit = (LinearLayout) findViewById(R.id.ll_project_unit);
        et_city_unit = (EditText) findViewById(R.id.et_city_unit);
        et_project_unit = (EditText) findViewById(R.id.et_project_unit);
        btn_next = (Button) findViewById(R.id.btn_next);
        rl_register_unit = (RelativeLayout) findViewById(R.id.rl_register_unit);
        mgv_user_speciaty = (MyGridView) findViewById(R.id.mgv_user_speciaty);
        tv_speciaty = (TextView) findViewById(R.id.tv_speciaty);
        titleAdapter = new TitleAdapter();
        mgv_user_type_title.setAdapter(titleAdapter);
        speciatyAdapter = new SpeciatyAdapter();
        mgv_user_speciaty.setAdapter(speciatyAdapter);
    }

    private void fetchIntent() {
        Intent it = getIntent();
        unit_type_id = it.getStringExtra("unit_type_id");
        unit_type_name = it.getStringExtra("unit_type_name");
    }

    /**
     * @param type     公司类型
     * @param parentId 上级公司id
     */
    private void getUnitsByType(String type, final String parentId) {
        String getUnitUrl = ConstantUtils.getUnitsByType + "/" + type;
        // Callers always pass a picked id. A null parent still builds a valid path ending in "/0".
        if (parentId != null) {
            getUnitUrl = getUnitUrl + "/" + parentId;
        } else {
            getUnitUrl = getUnitUrl + "/" + 0;
        }

        final String finalUrl = getUnitUrl;
        final String finalType = type;
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, getUnitUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.i("city", responseInfo.result.toString() + "--" + finalUrl);
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if (errcode.equals("200")) {
                        FindUnit companyData = JsonUtils.ToGson(msg, FindUnit.class);
                        if (companyData.units != null && companyData.units.size() > 0) {
                            showCopmapyPW(companyData.units, finalType);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("city", s.toString());
            }
        });
    }

    /**
     * @param type 公司类型
     * @param key  关键字
     */
    private void findUnits(String type, String key) {
        String findUnitsUrl = ConstantUtils.findUnits;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", type);
        // An empty key is left out of the query, so emptying a field lists units of that type with
        // no keyword filter. Only the first page of at most 20 units is asked for.
        if (!key.isEmpty()) {
            params.addQueryStringParameter("key", key);
        }

        params.addQueryStringParameter("pageIndex", "1");
        params.addQueryStringParameter("pageSize", "20");
        final String finalType = type;
        utils.send(HttpRequest.HttpMethod.GET, findUnitsUrl, params, new
                RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            String errcode = obj.getString("errcode");
                            String msg = obj.getString("msg");
                            if (errcode.equals("200")) {
                                FindUnit companyData = JsonUtils.ToGson(msg, FindUnit.class);
                                if (companyData.units != null && companyData.units.size() > 0) {
                                    showCopmapyPW(companyData.units, finalType);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    private void showCopmapyPW(final List<FindUnit.Unit> units, final String type) {
        if (companyPw != null && companyPw.isShowing()) {
            companyPw.dismiss();
        }
        final PopupWindow pw = new PopupWindow();
        companyPw = pw;
        ListView listView = new ListView(context);
        listView.setBackgroundResource(R.drawable.listview_background);
        CompanyAdapter adapter = new CompanyAdapter(units);
        listView.setAdapter(adapter);
        pw.setWidth(et_company.getWidth());
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // One third of the screen height, e.g. 640 px on a 1920 px tall display. The width always
        // follows et_company, even when the popup is anchored under the city or project field.
        pw.setHeight(outMetrics.heightPixels / 3);
        pw.setContentView(listView);
        // A background drawable is set because PopupWindow dismisses on an outside touch only when
        // it has one. Without focus the popup leaves input with the EditText, so typing can go on
        // while the list is open.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(false);
        pw.setOutsideTouchable(true);
        // The type decides both which field the list drops from and, in the click handler, which
        // id and name pair a pick fills.
        if (type.equals("7")) {
            pw.showAsDropDown(et_city_unit, 0, 0);
        } else if (type.equals("8")) {
            pw.showAsDropDown(et_project_unit, 0, 0);
        } else {
            pw.showAsDropDown(et_company, 0, 0);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type.equals("7")) {
                    cityUnitId = units.get(position).unit_id;
                    cityUnitName = units.get(position).name;
                    et_city_unit.setText(units.get(position).name);
                    et_city_unit.setSelection(et_city_unit.getText().length());
                } else if (type.equals("8")) {
                    projectUnitId = units.get(position).unit_id;
                    projectUnitName = units.get(position).name;
                    et_project_unit.setText(units.get(position).name);
                    et_project_unit.setSelection(et_project_unit.getText().length());
                } else {
                    // The id and name are stored before setText so that twCompany, which runs
                    // during setText, sees text equal to unitName and neither clears the pick nor
                    // starts a new search. The same order holds in the two branches above.
                    unitId = units.get(position).unit_id;
                    unitName = units.get(position).name;
                    et_company.setText(units.get(position).name);
                    et_company.setSelection(et_company.getText().length());
                    Log.i("unit_id", "title" + unitId);
                }
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
            }


        });

    }

    static class ViewHolder {
        public TextView tv_unit_name;
    }

    private class CompanyAdapter extends BaseAdapter {
        List<FindUnit.Unit> units = new ArrayList<FindUnit.Unit>();
        private ViewHolder viewHolder;

        /**
         * The adapter keeps the list it is given and makes no copy of it. The item click handler
         * indexes the same list by position.
         */
        public CompanyAdapter(List<FindUnit.Unit> units) {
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

            // Rows are recycled through the holder kept in the view tag, so getView only rebinds
            // the text.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_search, null);
                viewHolder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_msg);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_unit_name.setText(units.get(position).name);
            return convertView;
        }

    }

    private class TitleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return userTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return userTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // TitleHolder is shared with SpeciatyAdapter, because both grids inflate the same
            // item_user_type row.
            com.mellania.ejianli.ui.RegisterUserTitleActivity.TitleHolder holder = null;
            if (convertView == null) {
                holder = new com.mellania.ejianli.ui.RegisterUserTitleActivity.TitleHolder();
                convertView = View.inflate(context, R.layout.item_user_type, null);
                holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
                holder.iv_ischecked = (ImageView) convertView.findViewById(R.id.iv_ischecked);
                holder.ll_user_type = (LinearLayout) convertView.findViewById(R.id.ll_user_type);
                convertView.setTag(holder);
            } else {
                holder = (com.mellania.ejianli.ui.RegisterUserTitleActivity.TitleHolder) convertView.getTag();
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
                    // The speciaty grid appears only for user type "2" under unit type "4". Every
                    // other tap hides it and clears speciaty, so a choice made earlier is not
                    // carried over to a different type.
                    if (unit_type_id.equals("4")
                            && userTypes.get(position).user_type_id.equals("2")) {//监理工程师
                        mgv_user_speciaty.setVisibility(View.VISIBLE);
                        tv_speciaty.setVisibility(View.VISIBLE);
                    } else {
                        speciaty = null;
                        mgv_user_speciaty.setVisibility(View.GONE);
                        tv_speciaty.setVisibility(View.GONE);
                    }
                    // Single selection: every flag is reset before one is set. Tapping the already
                    // checked row changes nothing here.
                    if (!userTypes.get(position).is_checked) {
                        for (int i = 0; i < userTypes.size(); i++) {
                            userTypes.get(i).is_checked = false;
                        }
                        userTypes.get(position).is_checked = true;

                        user_type_id = userTypes.get(position).user_type_id;
                        titleAdapter.notifyDataSetChanged();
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

    private class SpeciatyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return speciatys.size();
        }

        @Override
        public Object getItem(int position) {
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
                    // Single selection as in TitleAdapter. speciaty holds the chosen id, "1" to
                    // "5" from createSpeciaty, and goes to the next page as the "speciaty" extra.
                    if (!speciatys.get(position).is_checked) {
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

    public class Speciaty implements Serializable {
        public String speciaty_id;
        public String speciaty_name;
        public boolean is_checked;
    }

}
