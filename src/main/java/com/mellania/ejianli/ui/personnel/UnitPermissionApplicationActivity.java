package com.mellania.ejianli.ui.personnel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetAttendanceApplys;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/*
单位权限申请的界面
 */
public class UnitPermissionApplicationActivity extends BaseActivity {

    private ListView lv_base_listview;

    private String token;
    private String unit_id;
    private String project_group_id;
    private String local_unit_name;
    private LvAdapter lvAdapter;
    /**
     * The list starts empty, so the adapter shows no rows until getData replaces it.
     */
    private List<GetAttendanceApplys.Apply> applys = new ArrayList();

    /**
     * These are sent as "status". They match the is_agree values the rows test: "1" passed, "2"
     * rejected.
     */
    private final int AGREE = 1;
    private final int REJECT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.base_listview);
        setBaseTitle("权限申请");
        // fetchIntent reads from SpUtils, not the Intent. project_group_id and unit_id must be
        // loaded before getData builds its URL. bindViews must run before getData because the
        // callback uses lvAdapter.
        fetchIntent();

        bindViews();

        getData();
    }

    private void getData() {
        // For example, ids "12" and "5" give getAttendanceApplys + "/12/5". A missing id appears
        // as "null" in the path.
        String url = ConstantUtils.getAttendanceApplys + "/" + project_group_id + "/" + unit_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> elseStringResponseInfo) {
                Log.i("getAttendance",elseStringResponseInfo.result.toString());

                // loadSuccess is called first. loadNoData below can still replace it when there is
                // nothing to show.
                loadSuccess();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(elseStringResponseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetAttendanceApplys getAttendanceApplys = JsonUtils.ToGson(msg, GetAttendanceApplys.class);
                        // A missing or empty list shows the no-data state, and applys keeps its
                        // earlier contents.
                        if (getAttendanceApplys.applys != null && getAttendanceApplys.applys.size() > 0) {
                            // The adapter reads the applys field on every call, so reassigning it
                            // and notifying is enough.
                            applys = getAttendanceApplys.applys;
                            lvAdapter.notifyDataSetChanged();
                        }else{
                            loadNoData();
                        }
                    } else{
                        loadNoData();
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

    private void bindViews() {
        lv_base_listview = (ListView) findViewById(R.id.lv_base_listview);
       // The adapter is created before any request starts, so callbacks always find it set.
       lvAdapter = new LvAdapter();
        lv_base_listview.setAdapter(lvAdapter);
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        unit_id = SpUtils.getInstance(context).get("unit_id", null);
        token = SpUtils.getInstance(context).get("token", null);
        local_unit_name = SpUtils.getInstance(context).get("unit_name", null);
    }

    /**
     * Caches the row's views in the tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView tv_apply_time;
        public TextView tv_apply_name_and_applied_unit_name;
        public TextView tv_apply_user_name;
        public TextView tv_is_agree;
        public TextView tv_reject;
        public TextView tv_parse;
        public TextView tv_look_detail;
    }

    private class LvAdapter extends BaseAdapter {
        String local_name = SpUtils.getInstance(context).get("user_name", null);
        @Override
        public int getCount() {
            return applys.size();
        }

        @Override
        public Object getItem(int position) {
            return applys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            View view = null;
            if (convertView == null) {
                vh = new ViewHolder();
                view=View.inflate(context, R.layout.item_unit_permission_application, null);
                vh.tv_apply_time = (TextView) view.findViewById(R.id.tv_apply_time);
                vh.tv_apply_name_and_applied_unit_name = (TextView) view.findViewById(R.id.tv_apply_name_and_applied_unit_name);
                vh.tv_apply_user_name = (TextView) view.findViewById(R.id.tv_apply_user_name);
                vh.tv_is_agree = (TextView) view.findViewById(R.id.tv_is_agree);
                vh.tv_reject = (TextView) view.findViewById(R.id.tv_reject);
                vh.tv_parse = (TextView) view.findViewById(R.id.tv_parse);
                vh.tv_look_detail = (TextView) view.findViewById(R.id.tv_look_detail);

                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }

            vh.tv_apply_user_name.setText(applys.get(position).apply_user_name);

            // is_agree must be non-null here. "1" means passed and shows only the detail link. "2"
            // means rejected and hides every action. Any other value is pending and shows the two
            // decision buttons.
            if (applys.get(position).is_agree.equals("1")) {
                vh.tv_is_agree.setText("已通过");
                vh.tv_is_agree.setTextColor(getResources().getColor(R.color.font_applicant));
                vh.tv_reject.setVisibility(View.GONE);
                vh.tv_parse.setVisibility(View.GONE);
                vh.tv_look_detail.setVisibility(View.VISIBLE);
            }else if (applys.get(position).is_agree.equals("2")){
                vh.tv_is_agree.setText("已拒绝");
                vh.tv_reject.setVisibility(View.GONE);
                vh.tv_parse.setVisibility(View.GONE);
                vh.tv_look_detail.setVisibility(View.GONE);

            }else{
                vh.tv_reject.setVisibility(View.VISIBLE);
                vh.tv_parse.setVisibility(View.VISIBLE);
                vh.tv_look_detail.setVisibility(View.GONE);
                vh.tv_is_agree.setText("待处理");
                vh.tv_is_agree.setTextColor(getResources().getColor(R.color.font_red));
            }

            // For example, apply_unit_name "X" and local unit "Y" read "X申请查看Y考勤".
            vh.tv_apply_name_and_applied_unit_name.setText(applys.get(position).apply_unit_name + "申请查看" + local_unit_name + "考勤");

            // The time is cleared when null so a recycled row does not keep the previous item's
            // time.
            if (applys.get(position).apply_time != null) {
                vh.tv_apply_time.setText(TimeTools.parseTime(applys.get(position).apply_time, TimeTools.ZI_YMD_HM));

            } else {
                vh.tv_apply_time.setText("");
            }
            // Listeners are set again on every bind so a recycled row acts on its current
            // position.
            vh.tv_parse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply_id is passed here, and it is sent as "apply_id".
                    attendanceConfirmApply(AGREE, applys.get(position).apply_id);
                }
            });
            vh.tv_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attendanceConfirmApply(REJECT, applys.get(position).apply_id);
                }
            });
            vh.tv_look_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PermissionSettingsActivity.class);
                    intent.putExtra("apply_user_id", applys.get(position).apply_user_id);
                    // The cast requires Apply to be Serializable, otherwise it throws
                    // ClassCastException.
                    intent.putExtra("apply_user", (Serializable) applys.get(position));
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    //审核权限申请
    private void attendanceConfirmApply(int is_agree,String apply_user_id) {
        // Sends one decision (AGREE or REJECT) for a single application, then refreshes the list
        // on success.
        String url = ConstantUtils.attendanceConfirmApply;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        Map<String, String> bodyMap = new HashMap();
        // The status goes as a string, "1" or "2".
        bodyMap.put("status", is_agree+"");
        bodyMap.put("apply_id", apply_user_id);

        try {
            StringEntity bodyentityString = new StringEntity(JsonUtils.toJSonStr(bodyMap), "UTF-8");
            params.setBodyEntity(bodyentityString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context,"正在请求...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> elseStringResponseInfo) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(elseStringResponseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                       ToastUtils.imgmsg(context,"成功",true);
                        dialog.dismiss();
                        // Reloading the list redraws the row with its new is_agree, which hides
                        // the buttons.
                        getData();
                    } else{
                        ToastUtils.imgmsg(context,msg,false);
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.imgmsg(context,"请求失败,请检查网络",false);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.imgmsg(context,"请求失败,请检查网络",false);
                dialog.dismiss();
            }

        });
    }
}
