// Stands in for com.hyphenate.easeui.ui.EaseChatFragment of the EaseUI source module (never
// published as an artifact): an androidx Fragment built in code with the title bar, the messages
// of the conversation and a text input. Arguments: "chatType" (1 single, 2 group) and "userId"
// (the conversation id). Sending goes through EMClient's chat manager, after the helper's
// onSetMessageAttributes; taps on a message go to the helper.
package com.hyphenate.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends EaseBaseFragment {
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected ListView messageList;
    protected EditText inputView;
    protected Button sendButton;
    protected EaseChatFragmentHelper chatFragmentHelper;

    private final List<EMMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            refreshMessages();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
            refreshMessages();
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
            refreshMessages();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            refreshMessages();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new EaseTitleBar(inflater.getContext());
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageList = new ListView(inflater.getContext());
        messageList.setAdapter(adapter);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(inflater.getContext());
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputView = new EditText(inflater.getContext());
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(inflater.getContext());
        sendButton.setText("发送");
        inputBar.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        fragmentArgs = getArguments();
        chatType = fragmentArgs.getInt("chatType", CHATTYPE_SINGLE);
        toChatUsername = fragmentArgs.getString("userId");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setUpView() {
        titleBar.setTitle(toChatUsername);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputView.getText().toString();
                if (content.trim().length() > 0) {
                    inputView.setText("");
                    sendTextMessage(content);
                }
            }
        });
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleClick(messages.get(position));
                }
            }
        });
        messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(messages.get(position));
                }
                return true;
            }
        });
        refreshMessages();
    }

    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        refreshMessages();
    }

    /**
     * 重新读取本会话的消息, 并置为已读
     */
    protected void refreshMessages() {
        messages.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
        if (messageList != null && !messages.isEmpty()) {
            messageList.setSelection(messages.size() - 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        if (toChatUsername != null) {
            refreshMessages();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(parent.getContext());
                row.setPadding(24, 16, 24, 16);
                row.setTextColor(Color.BLACK);
            }
            EMMessage message = getItem(position);
            boolean sent = message.direct() == EMMessage.Direct.SEND;
            row.setGravity(sent ? Gravity.END : Gravity.START);
            String text = EaseConversationList.digest(message);
            if (message.status() == EMMessage.Status.FAIL) {
                text = "! " + text;
            }
            row.setText(sent ? text : message.getFrom() + ": " + text);
            return row;
        }
    }

    /**
     * Only onSetMessageAttributes, onMessageBubbleClick and onMessageBubbleLongClick are called by
     * this stub, and the click's boolean is ignored. EaseUI's chat fragment also calls the avatar
     * and extend-menu callbacks and takes its rows from onSetCustomChatRowProvider.
     */
    public interface EaseChatFragmentHelper {
        /**
         * 发送前设置消息的扩展属性
         */
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /**
         * 返回 true 表示已处理
         */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }
}
