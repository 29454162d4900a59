package com.mellania.ejianli.addresslist;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.adapter.InviteMessageAdapter;
import com.mellania.ejianli.bean.InviteMessage;
import com.mellania.ejianli.bean.OtherUserInfo;
import com.mellania.ejianli.db.InviteMessgeDao;
import com.mellania.ejianli.db.UserDao;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请通知页面
 */
public class NewMessage extends BaseActivity {

    @ViewInject(R.id.lv_new_message)
    private ListView lv_new_message;
    private List<InviteMessage> inviteMessages = new ArrayList<InviteMessage>();
    private List<InviteMessage> messages = new ArrayList<InviteMessage>();
    private InviteMessageAdapter inviteMessageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ViewUtils.inject runs, so the annotated list view can be found
        // and bound.
        setViewTitleAndLoad(R.layout.activity_new_message);
        //显示标题
        setBaseTitle("申请与通知");
        // Until this injection runs, lv_new_message is null, so it must come before setAdapter
        // below.
        ViewUtils.inject(this,this);
        //初始化数据
        initData();
        //封装adapter
        inviteMessageAdapter = new InviteMessageAdapter(NewMessage.this,messages);
        lv_new_message.setAdapter(inviteMessageAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Messages are copied into the adapter's list before the adapter exists, so the first render
     * already shows them.
     */
    private void initData() {
        InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getApplicationContext());
        inviteMessages = inviteMessgeDao.getMessagesList();
        for (int i = 0; i < inviteMessages.size(); i++) {
            UserDao userDao = new UserDao(context.getApplicationContext());
            // 本地没有该联系人时从服务器获取
            if (userDao.getUser(inviteMessages.get(i).getFrom()) == null) {
                // The request is asynchronous, so a sender appearing in several messages triggers
                // one request per message. The lookup above sees no stored user until a response
                // is written.
                getOtherUserInfo(inviteMessages.get(i).getFrom());
            }
        }
        messages.addAll(inviteMessages);
        // An empty message table shows the no-data state instead of an empty list.
        if (messages.size() == 0) {
            loadNoData();
        } else {
            loadSuccess();
        }
        inviteMessages = inviteMessgeDao.getMessagesList();
    }

    /**
     * 根据对方Id获取联系人信息
     */

    private void getOtherUserInfo(final String from) {
        String token = SpUtils.getInstance(NewMessage.this).get("token", null);
        String url = ConstantUtils.getOtherUser + "/" + from;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("获取陌生人", s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // A reply without errcode throws JSONException, which the catch below only
                    // logs.
                    String errcode = new JSONObject(responseInfo.result).getString("errcode");
                    if (errcode.equals("200")) {
                        Log.i("获取陌生人成功", responseInfo.result.toString());
                        OtherUserInfo otherUserInfo = JsonUtils.ToGson(responseInfo.result, OtherUserInfo.class);
                        UserDao userDao = new UserDao(context.getApplicationContext());
                        // user_id is turned into a string so the stored key matches the string id
                        // compared by getUser(getFrom()).
                        userDao.addUser(otherUserInfo.getMsg().getUser().getUser_id()+""
                                ,otherUserInfo.getMsg().getUser().getUser_pic()
                                ,otherUserInfo.getMsg().getUser().getName());
                    } else {
                        Log.i("获取陌生人失败", responseInfo.result.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
