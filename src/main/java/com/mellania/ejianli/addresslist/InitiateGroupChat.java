package com.mellania.ejianli.addresslist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetFriends;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PinYinUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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
 * Screen for naming a group and picking friends. On submit it posts the name plus the checked
 * friends' user ids, and closes once errcode is "200".
 */
public class InitiateGroupChat extends BaseActivity implements View.OnClickListener {


    private EditText et_group_name;
    private ListView lv_addpeople_group_chat;
    private List<GetFriends.Friend> friends;
    private AddgroupfriendAdapter addgroupfriendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the request starts because the success callback sets the adapter
        // on lv_addpeople_group_chat.
        setViewTitleAndLoad(R.layout.activity_initiate_group_chat);
        bindViews();
        initData();
        getfriendlist();
    }




    private void bindViews() {
        lv_addpeople_group_chat = (ListView) findViewById(R.id.lv_addpeople_group_chat);
        et_group_name = (EditText) findViewById(R.id.et_group_name);

    }

    private void initData() {
        setRight1Text("提交");
        setBaseTitle("发起群聊");

    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Only the group name is checked for emptiness. With no friend ticked, the request still
        // goes out with an empty users list.
        if (!TextUtils.isEmpty(et_group_name.getText().toString())) {
            List<Integer> userids = new ArrayList();
            // Ids are collected in the order of friends. is_checked is written by the row checkbox
            // listeners in the adapter.
            for (int i = 0; friends != null && i < friends.size(); i++) {
                if (friends.get(i).is_checked) {
                    userids.add(friends.get(i).user_id);
                }
            }
            initgroupchat(userids);
        } else {
            ToastUtils.shortgmsg(context, "群组名称不能为空");
        }

    }

    /**
     * 获取好友列表
     */
    private void getfriendlist() {
        String token = SpUtils.getInstance(context)
                .get("token", null);
        String url = ConstantUtils.getFriends;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url,params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                loadNoData();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    // The envelope carries errcode as a string. msg is read as a string and parsed
                    // a second time into GetFriends.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetFriends getFriends = JsonUtils.ToGson(msg, GetFriends.class);
                        friends = getFriends.friends;
                        // The adapter is created only after friends is assigned, because every
                        // adapter call reads that field directly.
                        addgroupfriendAdapter = new AddgroupfriendAdapter();
                        lv_addpeople_group_chat.setAdapter(addgroupfriendAdapter);
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 发起群组聊天
     */
    private void initgroupchat(final List<Integer> userids) {
        String token = SpUtils.getInstance(context)
                .get("token", null);
        String url = ConstantUtils.initgroupchat;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        // The body is JSON like {"group_name":"A","users":[3,7]}. Key order follows the HashMap
        // and may vary.
        Map<String, Object> map = new HashMap<>();
        map.put("group_name",et_group_name.getText().toString());
        map.put("users",userids);
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String s = objectMapper.writeValueAsString(map);
            StringEntity stringEntity = new StringEntity(s.toString(), "UTF-8");
            params.setBodyEntity(stringEntity);
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                ToastUtils.shortgmsg(context, "发起失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag",responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "创建成功");
                        // The screen closes only on success. Otherwise the server's msg is shown
                        // and the user can resubmit.
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Rows read the activity's friends list directly, so the count always follows that list.
     */
    public class AddgroupfriendAdapter extends BaseAdapter {




        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so nothing may rely on item ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHldor vh;

            if (convertView == null) {
                vh = new ViewHldor();
                convertView = View.inflate(context, R.layout.item_add_group_friend, null);
                vh.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
                vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
                vh.tv_type = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
                vh.tv_item_first_word = (TextView) convertView.findViewById(R.id.tv_item_first_word);
                vh.cb_isadd = (CheckBox) convertView.findViewById(R.id.cb_isadd);
                convertView.setTag(vh);

            } else {
                vh = (ViewHldor) convertView.getTag();
            }


            // A new BitmapUtils is made for every bound row. The same avatar serves as both the
            // loading and the failure image.
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            String outputPinYin = PinYinUtils.getPinYin(friends.get(position).name).substring(0, 1);
            bitmapUtils.display(vh.iv_icon, friends.get(position).user_pic);
            vh.tv_name.setText(friends.get(position).name);
            if (friends.get(position).title != null) {
                vh.tv_type.setText(friends.get(position).title);
            } else {
                // Fallback label when the friend has no title.
                vh.tv_type.setText("公司ID");
            }
            vh.tv_item_first_word.setText(outputPinYin);
            //等于0， 设置成可视
            if (position == 0) {
                vh.tv_item_first_word.setVisibility(View.VISIBLE);
            } else {//与上一项首字母相同时隐藏
                String firstP = PinYinUtils.getPinYin(friends.get(position - 1).name).substring(0, 1);
                if (firstP.equals(outputPinYin)) {
                    vh.tv_item_first_word.setVisibility(View.GONE);
                } else {
                    vh.tv_item_first_word.setVisibility(View.VISIBLE);
                }
            }


            // The listener is replaced on every bind, so a recycled row writes is_checked for the
            // position it currently shows.
            vh.cb_isadd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        friends.get(position).is_checked = true;
                    } else {
                        friends.get(position).is_checked = false;
                    }
                }
            });
            vh.cb_isadd.setChecked(friends.get(position).is_checked);
            return convertView;
        }


        class ViewHldor {
            public CircleImageView iv_icon;
            public TextView tv_name;
            public TextView tv_type;
            public TextView tv_item_first_word;
            public CheckBox cb_isadd;


        }
    }
}
