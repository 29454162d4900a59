package com.mellania.ejianli.base.details;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.addresslist.AddFriend;
import com.mellania.ejianli.addresslist.ChatActivity2;
import com.mellania.ejianli.addresslist.InitiateGroupChat;
import com.mellania.ejianli.ui.personnel.MessageNoticeActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zbar.lib.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class MessagePager extends EaseConversationListFragment implements View.OnClickListener {
    /**
     * Drop-down menu opened from the title bar's right image. It holds the add friend, group chat
     * and scan entries.
     */
    private PopupWindow pw;
    TextView tv_addfriend;
    TextView tv_addgroup;
    TextView tv_mail_list; //通讯录
    TextView tv_addmeet;

    @Override
    protected void initView() {
        super.initView();
        // 设置第一行右边图片的图片
        this.titleBar.setRightImageResource(R.drawable.morefriend);
        titleBar.setTitle("消息");
        bindView();
        bindListener();
        // First red-dot query. onResume repeats it, so the dot follows changes made on other
        // screens.
        queryNewsLines();
    }

    @Override
    public void refresh() {
        super.refresh();
        // 刷新界面，再执行一遍填充的数据源就刷新界面了
        UtilLog.e("tag", "消息刷新");
        conversationListView.refresh();
    }

    private void bindView() {
        View view = View.inflate(getActivity(), R.layout.popupwindow_addfridend, null);
        tv_addfriend = (TextView) view.findViewById(R.id.tv_add_friend);
        tv_addgroup = (TextView) view.findViewById(R.id.tv_add_group);
        tv_addmeet = (TextView) view.findViewById(R.id.tv_add_meet);
        tv_addfriend.setOnClickListener(this);
        tv_addgroup.setOnClickListener(this);
        tv_addmeet.setOnClickListener(this);
        pw = new PopupWindow(getActivity());
        pw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw.setContentView(view);
        // A non-null background, together with setOutsideTouchable below, lets an outside touch
        // dismiss the popup on older Android releases.
        pw.setBackgroundDrawable(new BitmapDrawable());
        // The popup is not focusable, so it does not take key focus from the activity while open.
        pw.setFocusable(false);
        pw.setOutsideTouchable(true);

        // 先隐藏通知的小红点
        iv_notice_point.setVisibility(View.INVISIBLE);
    }

    private void bindListener() {
        notice_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageNoticeActivity.class);
                startActivity(intent);
            }
        });
        this.titleBar.setRightLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.showAsDropDown(titleBar, titleBar.getWidth() - pw.getWidth(), 0);
            }
        });
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Group chats pass the conversation id as both userId and group_id, with chatType
                // 2. Single chats pass only userId, with chatType 1.
                EMConversation conversation = conversationListView.getItem(position);
                //判断是单聊还是群聊
                if (conversation.isGroup()) {
                    Intent intent = new Intent(getActivity(), ChatActivity2.class);
                    intent.putExtra("userId", conversation.conversationId());
                    intent.putExtra("group_id", conversation.conversationId());
                    intent.putExtra("chatType", 2);
                    startActivity(intent);
                } else {//单聊
                    Intent intent = new Intent(getActivity(), ChatActivity2.class);
                    intent.putExtra("userId", conversation.conversationId());
                    intent.putExtra("chatType", 1);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_friend:
                Log.i("addfriend", "点击到了");

                startActivity(new Intent(getActivity(), AddFriend.class));

                pw.dismiss();
                break;

            case R.id.tv_add_group:

                startActivity(new Intent(getActivity(), InitiateGroupChat.class));
                pw.dismiss();
                break;
            case R.id.tv_add_meet:
                // The meet entry opens the ZBar scanner.
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                pw.dismiss();
                break;
            default:
                break;
        }

    }


    /**
     * 查询消息小红点
     */
    private void queryNewsLines() {

        String token = SpUtils.getInstance(getActivity()).get("token", null);
        String url = ConstantUtils.queryNewsCount;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            // A failed request leaves the dot as it was.
            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.d("123456789", msg);
                    if (errcode.equals("200")) {
                        JSONObject jsonObject1 = new JSONObject(msg);
                        // The dot shows for any nonzero news count. A missing "news" key throws
                        // JSONException and leaves the dot unchanged.
                        int count = jsonObject1.getInt("news");
                        if (count == 0) {
                            iv_notice_point.setVisibility(View.INVISIBLE);
                        } else {
                            iv_notice_point.setVisibility(View.VISIBLE);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        queryNewsLines();
    }
}
