package com.mellania.ejianli.ui.workreport;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnitsOfProjectGroup;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * 选择公司
 */
public class WorkChooseUnitListActivity extends BaseActivity {

    private ListView lv_choose_group_userlist;
    private UserListAdapter userListAdapter;
    List<GetUnitsOfProjectGroup.AuthUnits> units = new ArrayList<>();
    private String project_group_id;
    private String token;
    private List<Integer> checklist = new ArrayList<Integer>();//原来已经选中的id
    private List<Integer> unchecklist = new ArrayList<Integer>();//原来未选中的id
    private List<Integer> unit_ids = new ArrayList<Integer>();//新选中的id
    private List<Integer> cancelUnits =new ArrayList<Integer>();//新取消的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_month_choose_group_list);
        // The token and project_group_id must be read before getData sends the request.
        fetcheIntent();
        // The adapter must exist before getData, because the success callback calls
        // notifyDataSetChanged on it.
        bindViews();
        initData();
        getData();
    }

    private void getData() {
        String url = ConstantUtils.getAuthUnits;

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        Log.i("URL", project_group_id);

        // xutils工具去向服务器发送请求
        HttpUtils httpUtils = new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                loadNonet();
                Log.i("getunitsOfProjectGroupF", e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.i("getunitsOfProjectGroupS", info.result.toString());
                try {
                    JSONObject object = new JSONObject(info.result);

                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");

                    // The errcode is compared as text, so a numeric 200 in the JSON also matches.
                    // On success, msg holds the JSON that is parsed into the unit list.
                    if (errcode.equals("200")) {
                        loadSuccess();
                        GetUnitsOfProjectGroup getunitsOfProjectGroup = JsonUtils.ToGson(
                                msg, GetUnitsOfProjectGroup.class);
                        if (getunitsOfProjectGroup.getAuthUnits() != null && getunitsOfProjectGroup
                                .getAuthUnits().size() > 0) {
                            units.addAll(getunitsOfProjectGroup.getAuthUnits());
                            // The checklist and unchecklist are filled after this refresh, but
                            // they are only read when the user taps 完成.
                            userListAdapter.notifyDataSetChanged();
                            // Records each unit's state as it was when loaded, before any toggle,
                            // so onRight1Click can tell new changes from old ones.
                            for (int index = 0; index < units.size(); index++) {
                                if (units.get(index).state.equals("0")) {
                                    unchecklist.add(Integer.parseInt(units.get(index).unit_id));
                                } else if (units.get(index).state.equals("1")) {
                                    checklist.add(Integer.parseInt(units.get(index).unit_id));
                                }
                            }

                        } else {
                            loadNoData();
                        }

                    } else {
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
        // The list is cleared first so that the reload does not add the same units twice.
        units.clear();
        getData();

    }

    private void initData() {
        setBaseTitle("公司列表");

    }

    private void bindViews() {
        lv_choose_group_userlist = (ListView) findViewById(R.id.lv_choose_group_userlist);
        userListAdapter = new UserListAdapter();
        lv_choose_group_userlist.setAdapter(userListAdapter);
        // A transparent selector means a row press shows no highlight. Selection changes only
        // through the check icon.
        lv_choose_group_userlist.setSelector(new ColorDrawable(0));

        setRight1Text("完成");
    }

    /**
     * 获取数据
     */
    private void fetcheIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
        token = SpUtils.getInstance(context).get("token", null);
    }


    @Override
    public void onRight1Click() {
        // Sorts units by their current state. States other than "0" and "1" go into neither list,
        // and unit_id must parse as an int.
        for (int index = 0; index < units.size(); index++) {
            String state = units.get(index).state;
            if (state.equals("0")) {
                cancelUnits.add(Integer.parseInt(units.get(index).unit_id));
            } else if (state.equals("1")) {
                unit_ids.add(Integer.parseInt(units.get(index).unit_id));
            }
        }
        /**
         * 剔除已经选中的id,防止重复添加
         */
        for (int index = 0; index < checklist.size(); index++) {
            if (unit_ids.contains(checklist.get(index))) {
                // The argument is an Integer, so this removes by value. An int here would remove
                // by index instead.
                unit_ids.remove(checklist.get(index));
            }

        }
        for (int index = 0; index < unchecklist.size(); index++) {
            if (cancelUnits.contains(unchecklist.get(index))) {
                cancelUnits.remove(unchecklist.get(index));
            }

        }

        Log.i("URL", unchecklist+"___"+checklist+"___"+unit_ids+".."+ cancelUnits);
        // The launch intent is reused as the result, so its extras, such as project_group_id, go
        // back to the caller as well.
        Intent intent = getIntent();
        // Only the differences from the loaded state are returned. Example: loaded with 3 on and 5
        // off; the user turns 5 on and 3 off, so unit_id is [5] and cancelUnits is [3].
        intent.putExtra("unit_id", (Serializable) unit_ids);
        intent.putExtra("cancelUnits", (Serializable) cancelUnits);
        setResult(RESULT_OK, intent);
        finish();
    }


    class UserListAdapter extends BaseAdapter {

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
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_choose_group_unitlist, null);
                holder = new ViewHolder();
                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_isChecked = (ImageView) convertView.findViewById(R.id.iv_isChecked);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_unit_name.setText(units.get(position).name);
            if (units.get(position).state.equals("1")) {
                holder.iv_isChecked.setImageResource(R.drawable.open1);
            } else if (units.get(position).state.equals("0")) {
                holder.iv_isChecked.setImageResource(R.drawable.close1);
            }
            // The listener is set again on every getView, so a recycled row always toggles the
            // unit at its current position.
            holder.iv_isChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any state other than "1" becomes "1".
                    if ("1".equals(units.get(position).state)) {
                        units.get(position).state = "0";

                    } else {
                        units.get(position).state = "1";
                    }
                    userListAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }


    }

    private static class ViewHolder {

        public TextView tv_unit_name;
        public ImageView iv_isChecked;

    }
}
