package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mellania.ejianli.addresslist.ChatActivity2;
import com.mellania.ejianli.bean.OtherUserInfo;
import com.mellania.ejianli.db.UserDao;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageUtil {

    /**
     * from_name and user_pic are static fields shared by every caller, and each call overwrites
     * them.
     */
    private static String from_name;
    private static String user_pic;

    /**
     * 向指定用户发送文字消息并打开聊天页面
     */
    public static void sendTaskTitle(final Context context, String taskTitle, final String user_id) {

        // 获取本地登陆用户的名字和头像
        getLocalUserData(context);
        EMMessage message = EMMessage.createTxtSendMessage(taskTitle, user_id);
        // Each profile attribute is attached only when it is non-null.
        if (from_name != null) {
            message.setAttribute("from_name", from_name);
        }
        if (user_pic != null) {
            message.setAttribute("user_pic", user_pic);
        }
        // 发送消息的回调
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // 关闭所有页面
                ActivityCollector.finishAll();
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                UtilLog.e("tag", "分享文字失败" + s.toString() + "--" + i);
            }
        });
        // The message is sent before either chat-opening path below runs. The send callbacks do
        // not depend on which path is taken, and an error is only logged.
        EMClient.getInstance().chatManager().sendMessage(message);

        UserDao userDao = new UserDao(context.getApplicationContext());
        // A user already in the local contact store opens the chat directly. Otherwise the profile
        // is fetched and saved first, and the chat opens only if that succeeds.
        if (userDao.getUser(user_id) != null) {
            Intent intent = new Intent(context, ChatActivity2.class);
            intent.putExtra("userId", user_id);
            intent.putExtra("chatType", 1);
            context.startActivity(intent);

        } else {
            getDataFromNet(context, user_id);
        }

    }


    private static void getLocalUserData(Context context) {
        // Reads the logged-in user twice. Both values stay in the static fields until the next
        // call.
        from_name = UserTools.getUser(context).getName();
        user_pic = UserTools.getUser(context).getUser_pic();
    }

    /**
     * 根据userid 查询用户信息
     */
    private static void getDataFromNet(final Context context, final String user_id) {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getOtherUser + "/" + user_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        final Dialog dialog = Util.createProgressDialog(context, "正在获取陌生人信息");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("获取陌生人", s.toString());
                ToastUtils.shortgmsg(context, "获取人员信息失败");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    // Any errcode other than "200" shows the failure toast. A JSONException is
                    // only printed, and no chat opens.
                    if (errcode.equals("200")) {
                        Log.i("获取陌生人成功", responseInfo.result.toString());
                        // The fetched user is saved locally before the chat opens, so a later call
                        // can find it in the contact store.
                        OtherUserInfo otherUserInfo = JsonUtils.ToGson(responseInfo.result, OtherUserInfo.class);

                        // 获取本地联系人数据库
                        UserDao dao = new UserDao(context.getApplicationContext());

                        // 添加用户
                        dao.addUser("" + otherUserInfo.getMsg().getUser().getUser_id(), otherUserInfo.getMsg().getUser().getUser_pic(), otherUserInfo.getMsg().getUser().getName());
                        Intent intent = new Intent(context, ChatActivity2.class);
                        intent.putExtra("userId", user_id);
                        intent.putExtra("chatType", 1);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.shortgmsg(context, "获取人员信息失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
