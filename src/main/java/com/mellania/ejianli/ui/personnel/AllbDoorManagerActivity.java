package com.mellania.ejianli.ui.personnel;

import android.app.Activity;
import android.content.Intent;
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
 * 查看设置门禁管理员 人员界面
 */
public class AllbDoorManagerActivity extends BaseActivity {
    private ListView listview;
    List<KaoQinMembersBean.MsgBean.MembersBean> data;
    private ImageView iv_back;
    private String project_group_id;
    private DoorAdapter doorAdapter;
    private String search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //onCreate方法中先有的有布局
        setViewLoad(R.layout.activity_door_employees,R.id.ll_personnel_title,R.id.tv_title_personnel);

        bindViews();
        // fetchIntent attaches the adapter to listview, so bindViews must run first.
        fetchIntent();
        bindListener();
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        listview = (ListView) findViewById(R.id.listview);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // The project group comes from the intent here, not from preferences.
        project_group_id = intent.getStringExtra("project_group_id");
        //获得数据
        data = (List<KaoQinMembersBean.MsgBean.MembersBean>) getIntent().getSerializableExtra("listobj");
        doorAdapter = new DoorAdapter(this,data);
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
    //更新判断
    private void updateKaoQinManager(String user_id) {
        Util.createProgressDialog(context, null);
        String token = SpUtils.getInstance(context).get("token", null);
        //显示的的数据网址
        String url =ConstantUtils.updateYthManager;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("project_group_id", project_group_id);
        map.put("user_id", user_id);
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        /**
         * method:指定请求发送的方式 url:指定网址 params:请求的参数 requestcallback:请求数据的回调接口
         */
        utils.send(HttpRequest.HttpMethod.PUT, url, params,
                new RequestCallBack<String>() {
                    // 当请求数据失败的时候调用此方法
                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        // A network failure keeps the screen open and shows the no-network state.
                        loadNonet();
                    }

                    // 当请求数据成功的时候调用此方法
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("assigntask", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            Log.d("123456789",jsonObject.getString("msg"));
                            // Success and rejection both close the screen, so the toast appears
                            // over the previous screen. Only a JSON parse failure leaves it open.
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

    //适配器
    private class DoorAdapter extends BaseAdapter {
        /**
         * The adapter keeps a reference to the list it was given, not a copy.
         */
        private List<KaoQinMembersBean.MsgBean.MembersBean> items;
        private Activity activity ;

        public DoorAdapter(Activity activity, List<KaoQinMembersBean.MsgBean.MembersBean> items) {
            super();
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolders holder;

            // Row views are inflated once and their children are cached in the tag. Recycled rows
            // only get rebound.
            if (convertView == null) {
                holder = new ViewHolders();
                view = View.inflate(activity, R.layout.item_door_manager, null);
                holder.tv_name_friends_addresslist = (TextView) view
                        .findViewById(R.id.tv_name_friends_addresslist);
                holder.tv_type_friends_addresslist = (TextView) view
                        .findViewById(R.id.tv_type_friends_addresslist);
                holder.civ_icon_friends_addresslist = (CircleImageView) view
                        .findViewById(R.id.civ_icon_friends_addresslist);
                holder.personnel_main=(RelativeLayout) view
                        .findViewById(R.id.personnel_main);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolders) view.getTag();
            }
            holder.tv_name_friends_addresslist.setText(items.get(position)
                    .getName());
            holder.tv_type_friends_addresslist.setText(items.get(position)
                    .getUnit_name());

            BitmapUtils bitmap = new BitmapUtils(getApplicationContext());

            // The same head icon is shown while the avatar loads and when loading fails.
            bitmap.configDefaultLoadingImage(R.drawable.headicon);

            bitmap.configDefaultLoadFailedImage(R.drawable.headicon);

            // ARGB_4444 uses 2 bytes per pixel instead of 4 for ARGB_8888. That halves avatar
            // memory at the cost of colour depth.
            bitmap.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
            bitmap.display(holder.civ_icon_friends_addresslist,items.get(position).getUser_pic() );
            // The listener is replaced on every bind and captures the final position. A recycled
            // row therefore submits the user it currently shows.
            holder.personnel_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击后提交
                    updateKaoQinManager(String.valueOf(items.get(position)
                            .getUser_id()));
                }
            });

            return view;
        }
    }


    //Viewholder布局
    public static class ViewHolders {
        public RelativeLayout personnel_main;
        public CircleImageView civ_icon_friends_addresslist;
        public TextView tv_type_friends_addresslist;
        public TextView tv_name_friends_addresslist;
    }
}
