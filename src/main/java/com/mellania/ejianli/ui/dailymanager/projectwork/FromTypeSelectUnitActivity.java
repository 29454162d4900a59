package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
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
 * 选择单位
 */
public class FromTypeSelectUnitActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private ListView list_view;
    private String project_group_id;
    private View view_top;
    /**
     * Starts empty so the adapter never sees null; replaced by the server list on a successful
     * load.
     */
    private List<UserOfProject.MsgEntity.UnitsEntity> units = new ArrayList<>();
    private DepartmentAdapter departmentAdapter;
    private String unitKinds;
    private UserOfProject userOfProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_from_type_select_unit, R.id.ll_top, R.id.list_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();

        getData();

        tv_title.setText("公司列表");
    }

    private void fetchIntent() {
        // The project group comes from shared preferences (default ""), not from the intent. Only
        // unitKinds is read from the caller.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        unitKinds = getIntent().getStringExtra("unitKinds");
    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        list_view = (ListView) findViewById(R.id.list_view);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Reuses the launching intent, so the caller's own extras are returned together
                // with the chosen unit. The id and type are appended to "" so they are returned as
                // strings.
                Intent intent = getIntent();
                intent.putExtra("unit_name", units.get(position).getName());
                intent.putExtra("unit_id", units.get(position).getUnit_id() + "");
                intent.putExtra("unit_type", units.get(position).getType() + "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void getData() {
        loadStart();
        // Null when no token is stored; it is still sent as the Authorization header.
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getUsersOfProjectGroupByUnitV2;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("unitKinds", unitKinds);
        params.addQueryStringParameter("with_user", "0");
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "没有数据");
                UtilLog.e("tag", s.toString() + "");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                // The loading state is cleared before parsing. The no-data branches below replace
                // it when the response holds no usable list.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as the string "200". Any other code gives the same
                    // no-data state as an empty unit list.
                    if (errcode.equals("200")) {
                        userOfProject = JsonUtils.ToGson(responseInfo.result, UserOfProject.class);
                        // The adapter reads this field rather than a copy, so it must be assigned
                        // before setData creates the adapter.
                        units = userOfProject.getMsg().getUnits();
                        if (units != null && units.size() > 0) {
                            setData();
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
        }));
    }

    /**
     * Builds a fresh adapter on every successful load instead of notifying an old one.
     */
    private void setData() {
        departmentAdapter = new DepartmentAdapter();
        list_view.setAdapter(departmentAdapter);
    }

    private class DepartmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return units.size();
        }

        @Override
        public Object getItem(int i) {
            return units.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0. The click handler relies on position, not on the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_people_name, null);
                viewHolder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
                viewHolder.tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            UserOfProject.MsgEntity.UnitsEntity itemBean = units.get(position);
            viewHolder.tv_company_name.setText(itemBean.getName());
            // The selection mark is always hidden, because a tap returns the unit and closes the
            // screen at once.
            viewHolder.iv_select.setVisibility(View.GONE);
            return view;
        }

        class ViewHolder {
            public TextView tv_company_name;
            public ImageView iv_select;
        }
    }

}
