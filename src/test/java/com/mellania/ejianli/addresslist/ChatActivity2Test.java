package com.mellania.ejianli.addresslist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 14: a one-to-one chat sends the typed text through the chat service to the colleague's conversation. */
public class ChatActivity2Test extends AppTest {

    @Test
    public void typedTextIsSentToTheColleague() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("userinfo",
                "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":10001,\"name\":\"张监理\"}}}");
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login("jl10001", "Hx10001pwd", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity2.class)
                .putExtra("userId", "jl10027").putExtra("username", "王工").putExtra("chatType", 1);
        ChatActivity2 chat = Robolectric.buildActivity(ChatActivity2.class, intent).setup().get();
        ViewGroup content = chat.findViewById(R.id.chatcontant);
        ((EditText) find(content, EditText.class)).setText("明天上午九点验收");
        find(content, Button.class).performClick();
        idleUntil(() -> EMClient.getInstance().chatManager().getConversation("jl10027") != null);

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("jl10027");
        List<EMMessage> messages = conversation.getAllMessages();
        EMMessage sent = messages.get(messages.size() - 1);
        assertEquals("明天上午九点验收", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        EMClient.getInstance().logout(true);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
