package com.mellania.ejianli.ui.appointmentapplication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.AppointmentTypeBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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
 * Lets the user pick an appointment type and returns the choice to the caller as an activity
 * result.
 */
public class AppointmentTypeActivity extends BaseActivity {

    private ListView list_view;
    private ImageView iv_back;
    private TextView tv_title;

    private AppointmentTypeBean appointmentTypeBean;
    private List<AppointmentTypeBean.TypeBean> typeBeanList = new ArrayList<>();
    private static final int CHILD_TYPE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_appointment_type, R.id.rl_top, R.id.list_view);
        fetchIntent();
        bindView();
        setListener();
        getData();
    }

    private void fetchIntent() {
    }

    private void bindView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        list_view = (ListView) findViewById(R.id.list_view);

        tv_title = (TextView) findViewById(R.id.tv_title);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses the launching Intent as the result. The caller reads "typeName" and
                // "make_an_appointment_type_id" from it.
                Intent intent = getIntent();
                intent.putExtra("typeName", typeBeanList.get(position).name);
                intent.putExtra("make_an_appointment_type_id", typeBeanList.get(position).make_an_appointment_type_id);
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
        String token = SpUtils.getInstance(context).get("token", null);

        String getMakeAnAppointmentTypes = ConstantUtils.getMakeAnAppointmentTypes;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The Authorization header is added only when a token is stored. Otherwise the request is
        // sent without it.
        if (!TextUtils.isEmpty(token)) {
            params.addHeader("Authorization", token);
        }
        utils.send(HttpRequest.HttpMethod.GET, getMakeAnAppointmentTypes, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "没有数据");
                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                // The content view is shown before parsing. The branches below switch to the empty
                // view when errcode is not "200" or when types is null or empty.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        appointmentTypeBean = JsonUtils.ToGson(msg, AppointmentTypeBean.class);
                        if (null != appointmentTypeBean.types && appointmentTypeBean.types.size() > 0) {
                            // The field is replaced rather than filled, and TypeAdapter reads the
                            // field on every call.
                            typeBeanList = appointmentTypeBean.types;
                            TypeAdapter adapter = new TypeAdapter();
                            list_view.setAdapter(adapter);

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

    class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return typeBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return typeBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the tag, so the lookups run only when a row
            // is first inflated.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_safe_hazard_type, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_name.setText(typeBeanList.get(position).name);
            // The shared row layout has an arrow image that this list doesn't use, so it is hidden
            // on every bind.
            holder.iv_more.setVisibility(View.GONE);

            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            ImageView iv_more;
        }


    }
}
