package com.mellania.ejianli.ui.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellania.R;
import com.mellania.ejianli.bean.YiJiaoUserInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移交人员选取
 */


public class FhysYiJiaoActivity extends BaseActivity {


    private ListView lv_yijiao;
    private YiJiaoAdapter yiaoAdapter;
    /**
     * Backing list for YiJiaoAdapter. It is filled only by getData and never cleared.
     */
    private List<YiJiaoUserInfo.UsersEntity> users = new ArrayList<>();
    private String project_group_id;
    private String token;
    private String project_id;

    /**
     * fetchIntent must run first because getData reads the token and project_group_id. bindViews
     * must run before getData because the response handler calls notifyDataSetChanged on the
     * adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_yijiao);
        setBaseTitle("选取人员");
        fetchIntent();
        bindViews();
        bindListener();
        getData();
    }

    private void bindListener() {
        lv_yijiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The cancel listener is empty, so a transfer is only sent after the user
                // confirms.
                Util.showDialog(context,"确认移交权限？","取消", "确定", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Whether project_id is present picks the transfer mode. Without it, team
                        // admin rights move by project_group_id and the screen returns a result.
                        // With it, the floor project manager is transferred, a broadcast is sent
                        // and the screen stays open.
                        if (project_id==null){
                            UtilLog.e("tag","project_id"+project_id);
                            // position indexes into users, which is only appended to once, so the
                            // clicked index still matches the row shown.
                            yiJiao(users.get(position).getUser_id());
                        }else {
                            yiJiaoFloor(users.get(position).getUser_id());
                        }
                    }
                });

            }
        });
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        SpUtils util = SpUtils.getInstance(context);
        token = util.get("token", null);

        project_id = intent.getStringExtra("project_id");
    }

    /**
     * @param groupManagerId 项目经理或者班组的id
     *                       转让楼层项目经理
     */
    private void yiJiaoFloor(String groupManagerId) {
        final Dialog dialog = Util.createProgressDialog(context, "正在修改...");
        String urlString = ConstantUtils.transferProjectManagerPrivilege;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("project_id", project_id);

        // Concatenating with "" turns a null id into the text "null" rather than dropping the key.
        map.put("user_id", groupManagerId + "");
        ObjectMapper mapper = new ObjectMapper();
        // If serialization throws, the trace is printed and the POST is still sent, without a
        // body.
        try {
            String mapJsonString = mapper.writeValueAsString(map);
            params.setBodyEntity(new StringEntity(mapJsonString.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");

        } catch (Exception e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, urlString, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog is shown when the request starts and dismissed on network
                // failure and on every parsed response.
                dialog.show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "提交失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // errcode is compared as the string "200"; org.json getString also returns a
                    // numeric 200 as "200".
                    if (object.getString("errcode").equals("200")) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "提交成功");
                        // Receivers must register this exact action text, spelling included. The
                        // "change" extra is the string "1", not an int.
                        Intent intent = new Intent("changeMagager");
                        intent.putExtra("change",1+"");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, "提交失败,请检查网络");
                }
            }
        });
    }

    /**
     * 移交班组管理员
     */
    private void yiJiao(String groupManagerId) {
        final Dialog dialog = Util.createProgressDialog(context, "正在修改...");
        String urlString = ConstantUtils.individualTransferTeamPrivilege;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);

        map.put("user_id", groupManagerId + "");
        ObjectMapper mapper = new ObjectMapper();
        try {
            String mapJsonString = mapper.writeValueAsString(map);
            params.setBodyEntity(new StringEntity(mapJsonString.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");

        } catch (Exception e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, urlString, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "提交失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if (object.getString("errcode").equals("200")) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "提交成功");
                        // 返回选中的groupManagerId
                        getIntent().putExtra("groupManagerId", groupManagerId + "");
                        // Result code is 1, not RESULT_OK (-1), so the caller has to test for 1.
                        setResult(1, getIntent());
                        finish();
                    } else {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, "提交失败,请检查网络");
                }
            }
        });
    }

    private void getData() {
        // project_group_id is sent as a path segment; a null id becomes the segment "null".
        String urlString = ConstantUtils.getIndividualCanManagerUsers + "/" + project_group_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, urlString, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                loadStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // 加载失败
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    // On success msg carries the JSON payload that is mapped to YiJiaoUserInfo,
                    // not a message text.
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        YiJiaoUserInfo userInfo = JsonUtils.ToGson(msg, YiJiaoUserInfo.class);
                        // A missing or empty user list and a non-200 errcode both show the no-data
                        // state. Only a transport failure shows the no-network state.
                        if (userInfo.getUsers() != null && userInfo.getUsers().size() > 0) {
                            // Entries are appended without clearing, so calling getData a second
                            // time would duplicate rows.
                            users.addAll(userInfo.getUsers());
                            yiaoAdapter.notifyDataSetChanged();
                            loadSuccess();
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

    private void bindViews() {
        lv_yijiao = (ListView) findViewById(R.id.lv_yijiao);
        yiaoAdapter = new YiJiaoAdapter();
        lv_yijiao.setAdapter(yiaoAdapter);
    }

    class YiJiaoAdapter extends BaseAdapter {

        /**
         * One BitmapUtils instance is shared by all rows of the list.
         */
        BitmapUtils bitmapUtils = new BitmapUtils(context);

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler relies on position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view;
            // Rows are recycled. A new view stores its ViewHolder in the tag, and a reused view
            // reads it back.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_yijiao, null);
                holder.tv_user_name_yijiao = (TextView) view.findViewById(R.id.tv_user_name_yijiao);
                holder.tv_unit_name_yijiao = (TextView) view.findViewById(R.id.tv_unit_name_yijiao);
                holder.tv_user_title_yijiao = (TextView) view.findViewById(R.id.tv_user_title_yijiao);
                holder.civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }


            // headicon is the placeholder while the picture loads and the image shown if loading
            // fails.
            bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
            bitmapUtils.display(holder.civ_user_pic, users.get(position).getUser_pic());
            holder.tv_user_name_yijiao.setText(users.get(position).getUserName());
            holder.tv_unit_name_yijiao.setText(users.get(position).getUnitName());
            holder.tv_user_title_yijiao.setText(users.get(position).getTitle());
            return view;
        }
    }

    /**
     * Static so each holder keeps no reference to the activity.
     */
    static class ViewHolder {
        public CircleImageView civ_user_pic;
        public TextView tv_user_name_yijiao;
        public TextView tv_user_title_yijiao;
        public TextView tv_unit_name_yijiao;
    }
}
