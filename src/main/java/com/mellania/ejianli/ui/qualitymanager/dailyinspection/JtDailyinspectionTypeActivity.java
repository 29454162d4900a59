package com.mellania.ejianli.ui.qualitymanager.dailyinspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetjtSafetyEnvironmentType;
import com.mellania.ejianli.ui.BaseActivity;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick daily inspection types from the server and returns the picked ones in the
 * "types" extra when the right title button is pressed.
 */
public class JtDailyinspectionTypeActivity extends BaseActivity {
    private List<GetjtSafetyEnvironmentType.TypeInfo> types = new ArrayList<>();
    private ListView lv_danger_types;
    private DangerTypeAdapter dangerTypeAdapter;
    private String type;
    private boolean isSingle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    /**
     * At least one type must be picked. With none, a toast is shown and the screen stays open.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<GetjtSafetyEnvironmentType.TypeInfo> types1 = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).is_selected) {
                types1.add(types.get(i));
            }
        }
        if (types1.size() == 0) {
            ToastUtils.shortgmsg(context, "必须选择类型");
            return;
        }
        // The result reuses the launching intent, so the caller also gets back the extras it
        // passed in, such as type and isSingle.
        Intent intent = getIntent();
        intent.putExtra("types", (Serializable) types1);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    private void bindListener() {
        lv_danger_types.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In single mode every flag is cleared and the tapped row is set, so tapping the
                // selected row keeps it selected. In multi mode the tapped row toggles.
                if (isSingle) {

                    for (int i = 0; i < types.size(); i++) {
                        types.get(i).is_selected = false;
                    }
                    types.get(position).is_selected = true;
                } else {
                    types.get(position).is_selected = !types.get(position).is_selected;
                }
                if (dangerTypeAdapter != null) {
                    dangerTypeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getjtQualityDailyTypes;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        // The type extra from the caller is passed straight through as the query filter.
        requestParams.addQueryStringParameter("type", type);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {

                        GetjtSafetyEnvironmentType getDangerTypes = JsonUtils.ToGson(msg, GetjtSafetyEnvironmentType.class);
                        // The server list replaces the local one, and the adapter is rebuilt on
                        // it. Selection flags start from the response.
                        if (getDangerTypes.types != null && getDangerTypes.types.size() > 0) {

                            types = getDangerTypes.types;
                            dangerTypeAdapter = new DangerTypeAdapter();
                            lv_danger_types.setAdapter(dangerTypeAdapter);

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

            @Override
            public void onFailure(HttpException e, String s) {

                // Any network failure shows the no-network state, and onReloadClick runs the
                // request again.
                loadNonet();
                UtilLog.e("tag", e.toString());
            }
        });
    }

    private void initData() {
        setBaseTitle("日常检查类型");
        setRight1Text("确定");
    }

    private void bindViews() {
        lv_danger_types = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void fetchIntent() {
        type = getIntent().getStringExtra("type");
        isSingle = getIntent().getBooleanExtra("isSingle", false);


    }

    private class DangerTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Object getItem(int position) {
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_dailyinspection_type, null);

                viewHolder.tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
                viewHolder.iv_selected = (ImageView) view.findViewById(R.id.iv_selected);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.tv_type_name.setText(types.get(position).type_name);
            // The selected state drives the icon's drawable. It is set both ways because rows are
            // recycled.
            if (types.get(position).is_selected) {
                viewHolder.iv_selected.setSelected(true);
            } else {
                viewHolder.iv_selected.setSelected(false);
            }


            return view;
        }

        class ViewHolder {
            public TextView tv_type_name;
            public ImageView iv_selected;
        }


    }
}
