// Stands in for com.hyphenate.easeui.widget.EaseConversationList of the EaseUI source module (never
// published as an artifact): a ListView of the signed-in user's conversations, newest first, rows
// built in code (conversation id, last message, unread count).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EaseConversationList extends ListView {
    private final List<EMConversation> conversations = new ArrayList<>();
    private final ConversationAdapter adapter = new ConversationAdapter();

    public EaseConversationList(Context context) {
        super(context);
        setAdapter(adapter);
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    /**
     * 重新读取会话并刷新列表
     */
    public void refresh() {
        // This stub reloads and sorts the conversations from the chat manager itself, whereas
        // EaseUI's list only redraws the list its fragment gave it.
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        conversations.clear();
        conversations.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 消息的文字摘要
     */
    public static String digest(EMMessage message) {
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        if (message.getBody() instanceof EMImageMessageBody) {
            return "[图片]";
        }
        // Other bodies give an empty digest in this stub, whereas EaseUI's digest also names
        // voice, video, location and file messages.
        return "";
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(24, 16, 24, 16);
                TextView name = new TextView(parent.getContext());
                name.setTextColor(Color.BLACK);
                row.addView(name);
                row.addView(new TextView(parent.getContext()));
            }
            EMConversation conversation = getItem(position);
            int unread = conversation.getUnreadMsgCount();
            ((TextView) row.getChildAt(0)).setText(conversation.conversationId() + (unread > 0 ? " (" + unread + ")" : ""));
            ((TextView) row.getChildAt(1)).setText(digest(conversation.getLastMessage()));
            return row;
        }
    }
}
