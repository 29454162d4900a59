package com.mellania.ejianli.ui.personnel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.KaoQinMembersBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the members passed in "listobj". Tapping a row makes that user the attendance manager of
 * the group and closes the screen.
 */
public class DoorManagerActivity extends BaseActivity {

    private ImageView iv_back;
    private ListView listview;
    private DoorAdapter doorAdapter;
    private String project_group_id;
    List<KaoQinMembersBean.MsgBean.MembersBean> data;
    private String search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_door_employees, R.id.ll_personnel_title, R.id.tv_title_personnel);
        // bindViews must run before fetchIntent, because fetchIntent sets the adapter on listview.
        bindViews();
        fetchIntent();
        bindListener();
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        listview = (ListView) findViewById(R.id.listview);
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
        // This is whatever the caller put in "listobj". The adapter needs it to be non-null,
        // because getCount reads its size.
        data = (List<KaoQinMembersBean.MsgBean.MembersBean>) getIntent().getSerializableExtra("listobj");
        doorAdapter = new DoorAdapter(DoorManagerActivity.this, data);
        listview.setAdapter(doorAdapter);
    }


    private void bindListener() {
        iv_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    /**
     * Sends a PUT with a JSON body such as {"project_group_id":"7","user_id":"42"}. The key order
     * of the HashMap may vary, and user_id always goes out as a string.
     */
    private void updateKaoQinManager(String user_id) {
        Util.createProgressDialog(context, null);

        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.updateKaoQinManager;
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("user_id", user_id);
        Gson gson = new Gson();
        StringEntity body = null;
        try {
            // Java always supports UTF-8, so the catch below is not reached in practice. If it
            // were, the request would go out with no body.
            body = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(body);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("assigntask", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.d("123456789", msg);
                    // The screen finishes on both outcomes, so the caller's onActivityResult
                    // reloads either way. Only a JSON parse error leaves it open.
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "设置成功");
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, "设置失败");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static class ViewHolders {
        public TextView tv_name_friends_addresslist;
        public TextView tv_type_friends_addresslist;
        public CircleImageView civ_icon_friends_addresslist;
        public RelativeLayout personnel_main;
    }

    /**
     * Holds the same list object as the activity's data field, not a copy.
     */
    private class DoorAdapter extends BaseAdapter {
        private List<KaoQinMembersBean.MsgBean.MembersBean> items;

        private Activity activity;

        public DoorAdapter(Activity activity, List<KaoQinMembersBean.MsgBean.MembersBean> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolders holders = null;
            if (convertView == null) {
                holders = new ViewHolders();
                convertView = View.inflate(activity, R.layout.item_door_manager, null);
                holders.tv_name_friends_addresslist = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
                holders.tv_type_friends_addresslist = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
                holders.civ_icon_friends_addresslist = (CircleImageView) convertView.findViewById(R.id.civ_icon_friends_addresslist);
                holders.personnel_main = (RelativeLayout) convertView.findViewById(R.id.personnel_main);
                convertView.setTag(holders);
            } else {
                holders = (ViewHolders) convertView.getTag();
            }
            holders.tv_name_friends_addresslist.setText(items.get(position).getName());
            holders.tv_type_friends_addresslist.setText(items.get(position).getUnit_name());
            BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
            bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
            // ARGB_4444 uses 2 bytes per pixel instead of the 4 used by ARGB_8888. A 100x100
            // avatar takes 20,000 bytes instead of 40,000.
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
            bitmapUtils.display(holders.civ_icon_friends_addresslist, items.get(position).getUser_pic());
            // position is final, so each listener sends the user_id of the row it was bound for. A
            // recycled row gets a new listener on every bind.
            holders.personnel_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateKaoQinManager(String.valueOf(items.get(position).getUser_id()));
                }
            });
            return convertView;
        }
    }
}
