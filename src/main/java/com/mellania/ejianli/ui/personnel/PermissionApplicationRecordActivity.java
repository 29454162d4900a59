package com.mellania.ejianli.ui.personnel;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetAttendanceApplysRecord;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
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
 * 权限申请记录
 */
public class PermissionApplicationRecordActivity extends BaseActivity {
    private ListView lv_permission_application_record;
    private LvAdapter lvAdapter;
    private String token, project_group_id, unit_id;
    private List<GetAttendanceApplysRecord.ApplyRecord> applyRecords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        setBaseTitle("权限申请记录");
        fetchIntent();
        bindViews();
        // Must follow fetchIntent, because the request path is built from project_group_id; a null
        // id gives a path ending in "/null".
        getDatas();
    }

    private void getDatas() {
        String url = ConstantUtils.getAttendanceApplysRecord + "/" + project_group_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getAttendance", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // msg is a JSON string parsed into the record bean. A missing or empty
                        // list and any non-200 errcode both show the no-data state; a network
                        // failure shows the no-network state.
                        GetAttendanceApplysRecord getAttendanceApplysRecord = JsonUtils.ToGson(msg, GetAttendanceApplysRecord.class);
                        if (getAttendanceApplysRecord.applyRecords != null && getAttendanceApplysRecord.applyRecords.size() > 0) {
                            // The list is replaced and a fresh adapter set on each load; the
                            // adapter reads the activity field directly.
                            applyRecords = getAttendanceApplysRecord.applyRecords;
                            lvAdapter = new LvAdapter();
                            lv_permission_application_record.setAdapter(lvAdapter);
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
            public void onFailure(HttpException e, String msg) {
                loadNonet();
            }
        });

    }

    private void bindViews() {
        lv_permission_application_record = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        unit_id = SpUtils.getInstance(context).get("unit_id", null);
        token = SpUtils.getInstance(context).get("token", null);
    }

    private class LvAdapter extends BaseAdapter {
        /**
         * Read once when the adapter is created. Every row shows the logged-in user's name as
         * applicant, not a name from the record.
         */
        String local_name = SpUtils.getInstance(context).get("user_name", null);

        @Override
        public int getCount() {
            return applyRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return applyRecords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in the view tag, so every field written below
            // must be set on each call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_permission_application_record, null);
                holder.tv_apply_time = (TextView) convertView.findViewById(R.id.tv_apply_time);//申请时间
                holder.tv_apply_name_and_applied_unit_name = (TextView) convertView.findViewById(R.id.tv_apply_name_and_applied_unit_name);//申请名字和申请查看单位
                holder.tv_apply_user_name = (TextView) convertView.findViewById(R.id.tv_apply_user_name);//申请人名字
                holder.tv_is_agree = (TextView) convertView.findViewById(R.id.tv_is_agree);//是否同意，1已通过 2已拒绝，其余待处理
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_apply_user_name.setText(local_name);
            // is_agree "1" means approved, "2" means rejected, and any other value shows as
            // pending.
            if(applyRecords.get(position).is_agree.equals("1")){//已通过
                holder.tv_is_agree.setText("已通过");
                holder.tv_is_agree.setTextColor(getResources().getColor(R.color.font_applicant));
            }else if(applyRecords.get(position).is_agree.equals("2")){//已拒绝
                holder.tv_is_agree.setText("已拒绝");
            }else{
                holder.tv_is_agree.setText("待处理");
                holder.tv_is_agree.setTextColor(getResources().getColor(R.color.font_red));
            }
            // For example, apply_name "A" and applied_unit_name "B" give "A申请查看B考勤".
            holder.tv_apply_name_and_applied_unit_name.setText(applyRecords.get(position).apply_name + "申请查看" + applyRecords.get(position).applied_unit_name + "考勤");
            // A null time is cleared to "" so a recycled row does not keep the previous record's
            // time.
            if (applyRecords.get(position).apply_time!= null) {
                holder.tv_apply_time.setText(TimeTools.parseTime(applyRecords.get(position).apply_time, TimeTools.ZI_YMD_HM));
            } else {
                holder.tv_apply_time.setText("");
            }
            return convertView;
        }
    }

    /**
     * Static, so a holder keeps no reference to the activity.
     */
    static class ViewHolder {
        public TextView tv_apply_time;
        public TextView tv_apply_name_and_applied_unit_name;
        public TextView tv_apply_user_name;
        public TextView tv_is_agree;

    }
}
