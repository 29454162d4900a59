package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnitTypes;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.register.CustomUserTitleActivity;
import com.mellania.ejianli.ui.register.RegisterCustomActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a unit type. The tapped row decides which registration screen opens next.
 */
public class Registered extends BaseActivity implements View.OnClickListener {


    private static final int REGISTER_CUSTOMER = 1;
    private ListView lv_unit_type;
    private RelativeLayout rl_developer;
    private GetUnitTypes getUnitTypes;
    //用于开发商的添加账号
    private String addAccount;
    private UnitTypeAdapter unitTypeAdapter;
    private List<GetUnitTypes.UnitType> list = new ArrayList<GetUnitTypes.UnitType>();
    //判断是否为监理建设单位添加客户信息
    private boolean addCustomerInfo;
    private TextView tv_jiafang_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_registered);

        // fetchIntent must run before any row is tapped, because the click handler reads mLevel
        // and addAccount. bindViews must run before getData, because the response callback uses
        // the adapter and the ListView.
        fetchIntent();
        bindViews();
        bindListener();
        getData();
        setBaseTitle("请选择用户类别");

        if (Util.isEpc(context)) {
            tv_jiafang_name.setText("EPC工程总承包");//修改甲方名称

        } else {
            tv_jiafang_name.setText("建设单位");//修改甲方名称
        }
    }

    private void fetchIntent() {
        addAccount = getIntent().getStringExtra("addAccount");
        addCustomerInfo = getIntent().getBooleanExtra("addCustomerInfo", false);
        // The value is an empty string when no level is stored. Level "10" sends every row tap to
        // CompanyRegistedActivity.
        mLevel = SpUtils.getInstance(this.getApplicationContext()).get("userlevel", "");
    }

    private void getData() {
        loadStart();
        String getUnitTypes_url = ConstantUtils.getUnitTypes;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("isPersonal", "-1");
        HttpHandler<String> send = httpUtils.send(HttpRequest.HttpMethod.GET, getUnitTypes_url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // loadSuccess is called before parsing. A body missing "errcode" or "msg" is only
                // printed in the catch below, and the list stays empty.
                loadSuccess();
                UtilLog.e("tag", "" + responseInfo.result.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        getUnitTypes = JsonUtils.ToGson(msg, GetUnitTypes.class);
                        if (getUnitTypes.unitTypes != null && getUnitTypes.unitTypes.size() > 0) {

                            // 排除类型 1、7、8
                            for (int i = 0; i < getUnitTypes.unitTypes.size(); i++) {
                                if (getUnitTypes.unitTypes.get(i).unit_type_id.equals("1")
                                        || getUnitTypes.unitTypes.get(i).unit_type_id.equals("7")
                                        || getUnitTypes.unitTypes.get(i).unit_type_id.equals("8")) {
                                } else {
                                    // New types are appended to the list, not swapped in.
                                    // onReloadClick clears the list first so that a retry does not
                                    // add duplicate rows.
                                    list.add(getUnitTypes.unitTypes.get(i));
                                }
                            }

                            unitTypeAdapter.notifyDataSetChanged();
                            // The ListView height is recomputed from its rows after each data
                            // change.
                            ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_unit_type);
                            rl_developer.setFocusable(true);
                            rl_developer.setFocusableInTouchMode(true);
                            rl_developer.requestFocus();

                        } else {
                            loadNoData();
                        }
                    } else {
                        // A non-200 errcode shows the same no-network state as a failed request.
                        loadNonet();
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }
        });
        addXUtilThread(send);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // The list is cleared before refetching, because getData only appends to it.
        list.clear();
        getData();
    }


    private void bindListener() {
        rl_developer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DeveloperClass.class);
                intent.putExtra("addAccount", addAccount);
                // This sends the full server response, including the excluded type ids. It is null
                // if no request has succeeded yet.
                intent.putExtra("getUnitTypes", getUnitTypes);
                startActivity(intent);
            }
        });

        lv_unit_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Level "10" takes precedence over the is_personal check on the row.
                if ("10".equals(mLevel)) { 
                    Intent intent = new Intent(context, CompanyRegistedActivity.class);

                    intent.putExtra("unit_type_id", list.get(position).unit_type_id);
                    startActivity(intent);

                } else if ("1".equals(list.get(position).is_personal)) {
                    //开发商添加消费者账号身份
                    if ("1".equals(addAccount)) {
                        // When addAccount is "1", a personal type asks for confirmation. It then
                        // registers a consumer sub-account directly instead of opening a form.
                        Util.showDialog(context, "提示", "是否申请消费者身份?", "取消", "申请", null, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                registerAccountCustomer();
                            }
                        });
                    } else {
                        Intent intent = new Intent(context, RegisterCustomActivity.class);
                        // If the form returns RESULT_OK, onActivityResult closes this screen as
                        // well.
                        startActivityForResult(intent, REGISTER_CUSTOMER);
                    }

                } else {
                    Intent intent = new Intent(context, CustomUserTitleActivity.class);

                    intent.putExtra("addAccount", addAccount);
                    intent.putExtra("addCustomerInfo", addCustomerInfo);

                    intent.putExtra("unit_type_id", list.get(position).unit_type_id);
                    intent.putExtra("unit_type_name", list.get(position).unit_type_name);
                    startActivity(intent);
                }

            }
        });
    }

    //申请注册消费者的项目账号
    private void registerAccountCustomer() {
        String url = ConstantUtils.addSubUser;
        RequestParams params = new RequestParams();
        // If no token is stored, an empty string is sent.
        params.addHeader("Authorization", SpUtils.getInstance(this).getString("token", ""));
        // The requested type is always "20", whichever row was tapped.
        params.addBodyParameter("unit_type_id", "20");

        HttpUtils httpUtils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(this, "正在注册");
        dialog.show();
        HttpHandler<String> send = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // The progress dialog is dismissed first on both the failure and the success path.
                dialog.dismiss();
                ToastUtils.show(s.toString());
                Log.e("TAG", s.toString() + "-----" + e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("TAG", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.show("注册成功");
                        // The launching intent is handed back with RESULT_OK so the caller can
                        // react to the new account.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.show(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(send);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REGISTER_CUSTOMER && resultCode == RESULT_OK) finish();
    }

    class UnitTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Row views are inflated only once. Recycled views reuse the ViewHolder stored in
            // their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_register_unit_type, null);
                viewHolder.tv_unit_type_name = (TextView) convertView.findViewById(R.id.tv_unit_type_name);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_unit_type_name.setText(list.get(position).unit_type_name);
            return convertView;
        }
    }

    private String mLevel;

    static class ViewHolder {
        public TextView tv_unit_type_name;
    }


    private void bindViews() {
        lv_unit_type = (ListView) findViewById(R.id.lv_unit_type);
        rl_developer = (RelativeLayout) findViewById(R.id.rl_developer);
        tv_jiafang_name = (TextView) findViewById(R.id.tv_jiafang_name);

        unitTypeAdapter = new UnitTypeAdapter();
        lv_unit_type.setAdapter(unitTypeAdapter);
    }


}
