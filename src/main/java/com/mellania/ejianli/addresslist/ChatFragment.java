package com.mellania.ejianli.addresslist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellania.R;
import com.mellania.ejianli.bean.GroupDetailInfo;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  自定义聊天fragment 重写头的布局
 * */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper{

    private String em_group_id;
    private String user_id;
    private Bundle myFragmentArgs;
    private String group_name;
    private String token;
    private String group_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container,savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //拿到参数
        fetchIntent();
        // Arguments are read before super so the fields are already filled before any setup the
        // base class starts from here.
        super.onActivityCreated(savedInstanceState);
    }

    //解析参数
    private void fetchIntent() {

        // Arguments must have been set, since a null bundle throws here. user_id, group_name and
        // group_id may each be null.
        myFragmentArgs = getArguments();
        user_id = myFragmentArgs.getString("user_id");
        group_name = myFragmentArgs.getString("group_name");
        group_id = myFragmentArgs.getString("group_id");
        // With no saved token this is null, and the request header then carries null.
        token = SpUtils.getInstance(getActivity()).get("token",null);

    }

    @Override
    protected void setUpView() {

        // Base setup runs first because titleBar and chatType used below come from the base class.
        super.setUpView();


        //初始化数据
        initData();


        //标题栏右侧点击监听
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Any chatType other than 1 opens the group detail.
            if (chatType == 1) { // 单聊
                Intent intent = new Intent(getActivity(), PersonDetail.class);
                intent.putExtra("otherUserId",
                        user_id);
                intent.putExtra("card_id","0");
                startActivity(intent);
            } else {
                // 群聊
                Intent intent = new Intent(getActivity(), GroupDetail.class);
                // getGroupName may replace group_id with the server value, so a click before the
                // reply arrives sends the argument value.
                intent.putExtra("group_id", group_id);
                startActivity(intent);
            }
        }
    });
    }

    //初始化数据
    private void initData() {

        // Only group chats take a title here. The right image is set for every chat type.
        if(chatType == 2){ // 群聊
            if(group_name == null){
                //请求网络获取名称
                getGroupName();
            } else {//设置上群聊的名称
                titleBar.setTitle(group_name);
            }

        }

        titleBar.setRightImageResource(R.drawable.more);
    }

    //请求网络获取群聊的名称
    private void getGroupName() {

        // Example: group_id "abc" gives the base path plus "/abc/1".
        String url = ConstantUtils.getGroupByEmId + "/" + group_id + "/1";

        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization",token);
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject object = new JSONObject(responseInfo.result);

                    String errcode = object.getString("errcode");
                    object.getString("msg");
                    // errcode is compared as a string. A missing key throws and is only logged,
                    // which leaves the title unchanged.
                    if(errcode.equals("200")){
                        GroupDetailInfo groupDetailInfo = JsonUtils.ToGson(responseInfo.result, GroupDetailInfo.class);

                        // The title changes only for a non-null name, but group_id is overwritten
                        // either way.
                        if(groupDetailInfo.getMsg().getGroup().getGroup_name() != null){
                            //修改群聊的名称
                            titleBar.setTitle(groupDetailInfo.getMsg().getGroup().getGroup_name());
                        }
                        //获取群聊id
                        group_id = groupDetailInfo.getMsg().getGroup().getGroup_id() + "";

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the title stays unset and group_id keeps the argument value.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }




    @Override
    public void onSetMessageAttributes(EMMessage message) {

    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }
}
