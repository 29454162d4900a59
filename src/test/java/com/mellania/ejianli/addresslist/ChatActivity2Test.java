/*
 * Drives the chat screens under Robolectric. Each test stores preferences or canned server
 * replies, builds an activity or hosts a fragment, and acts on its views. It then waits with
 * idleUntil for the asynchronous outcome before asserting on the chat client's conversations, the
 * intents started, the toasts or the recorded requests. The two chat-client tests log out and back
 * in first so conversations belong to a known account, and log out again at the end. The find
 * helper locates widgets by class rather than by id.
 */
package com.mellania.ejianli.addresslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.base.details.MessagePager;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A one-to-one chat sends the typed text through the chat service to the colleague's conversation;
 *  the 消息 tab lists the conversations, newest first, and opens one; a group chat is started with a name and the
 *  picked friends; only its owner renames it or removes members. */
public class ChatActivity2Test extends AppTest {

    /**
     * Opens a one-to-one chat (chatType 1) with jl10027 as account jl10001. It types into the
     * first EditText of the chat area and taps its first Button, then checks that the newest
     * message of that conversation carries the text and reached SUCCESS status.
     */
    @Test
    public void typedTextIsSentToTheColleague() throws Exception {
        // The stored profile has user id 10001, matching the chat account jl10001 logged in below,
        // and is saved before the screen is built.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("userinfo",
                "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":10001,\"name\":\"张监理\"}}}");
        // Logging out first drops any session another test left behind, so the login below starts
        // from a known state.
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login("jl10001", "Hx10001pwd", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity2.class)
                .putExtra("userId", "jl10027").putExtra("username", "王工").putExtra("chatType", 1);
        // setup() runs create, start and resume, so the views exist once get() returns.
        ChatActivity2 chat = Robolectric.buildActivity(ChatActivity2.class, intent).setup().get();
        ViewGroup content = chat.findViewById(R.id.chatcontant);
        ((EditText) find(content, EditText.class)).setText("明天上午九点验收");
        // find returns the first Button in depth-first order. CheckBox and other compound buttons
        // subclass Button, so a layout that put one earlier in the tree would be clicked instead.
        find(content, Button.class).performClick();
        // Sending is asynchronous, and the conversation only exists once the message is stored, so
        // reading it earlier could give null.
        idleUntil(() -> EMClient.getInstance().chatManager().getConversation("jl10027") != null);

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("jl10027");
        List<EMMessage> messages = conversation.getAllMessages();
        // The last entry of getAllMessages is the message just sent.
        EMMessage sent = messages.get(messages.size() - 1);
        assertEquals("明天上午九点验收", ((EMTextMessageBody) sent.getBody()).getMessage());
        // Checking the SUCCESS status, not just the body, shows the chat service accepted the
        // message.
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        EMClient.getInstance().logout(true);
    }

    /**
     * Sends one message to each of two colleagues and hosts the messages fragment in a bare
     * FragmentActivity. It then checks the newest-first order and the intent a row opens.
     */
    @Test
    public void messagesTabListsTheConversationsAndOpensOne() throws Exception {
        // The pager's unread-count call gets a zero-count reply.
        answer("queryNewsCount", "{\"errcode\":\"200\",\"msg\":{\"count\":0}}");
        EMClient.getInstance().logout(true);
        // an account of its own, so no conversation of another test shows
        EMClient.getInstance().login("jl10002", "Hx10002pwd", null);
        for (String colleague : new String[]{"jl10027", "jl10045"}) {
            EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("收到", colleague));
            // The short pause gives the two messages different send times. jl10045, sent second,
            // is therefore the newest and must be row 0.
            Thread.sleep(5);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessagePager messages = new MessagePager();
        // commitNow attaches the fragment synchronously, so getView() on the next line is not
        // null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messages).commitNow();
        EaseConversationList list = (EaseConversationList) find(messages.getView(), EaseConversationList.class);
        // The conversation list fills asynchronously, so the test waits until both rows are
        // present.
        idleUntil(() -> list.getAdapter().getCount() == 2);

        assertEquals("jl10045", list.getItem(0).conversationId());
        // Row 1 is the older conversation, jl10027. Clicking it must start ChatActivity2 with that
        // id and chatType 1.
        list.performItemClick(null, 1, 0);
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity2.class.getName(), chat.getComponent().getClassName());
        assertEquals("jl10027", chat.getStringExtra("userId"));
        assertEquals(1, chat.getIntExtra("chatType", 0));
        EMClient.getInstance().logout(true);
    }

    /**
     * The first tap on confirm is made with an empty group name: the toast shows and no
     * initgroupchat request is recorded. The test then ticks row 1 (user 28) and names the group.
     * The request body must carry the name and users [28], and the screen finishes.
     */
    @Test
    public void groupIsStartedWithItsNameAndPickedFriends() throws Exception {
        answer("getFriends", "{\"errcode\":\"200\",\"msg\":{\"friends\":[{\"user_id\":27,\"name\":\"王工\",\"title\":\"监理工程师\"},"
                + "{\"user_id\":28,\"name\":\"李总监\",\"title\":\"总监\"}]}}");
        answer("initgroupchat", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        InitiateGroupChat group = Robolectric.buildActivity(InitiateGroupChat.class).setup().get();
        ListView friends = group.findViewById(R.id.lv_addpeople_group_chat);
        // The friend list is bound asynchronously; a count of two means the getFriends reply has
        // been applied.
        idleUntil(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);

        group.findViewById(R.id.tv_base_right1).performClick();
        assertEquals("群组名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("initgroupchat").isEmpty());

        ((CheckBox) friends.getAdapter().getView(1, null, friends).findViewById(R.id.cb_isadd)).setChecked(true);
        ((EditText) group.findViewById(R.id.et_group_name)).setText("一号楼监理群");
        group.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(group::isFinishing);

        JSONObject sent = new JSONObject(api.last("initgroupchat").bodyText());
        assertEquals("一号楼监理群", sent.getString("group_name"));
        // Only ticked rows are sent. Row 0 (27) stays unticked, so the array is [28].
        assertEquals("[28]", sent.getJSONArray("users").toString());
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds row 0 and ticks it, then passes that same view back to the adapter for row 1, as a
     * ListView does when it reuses rows while scrolling. Row 1 was never ticked, so the reused
     * check box must show unticked.
     */
    @Test
    public void aRecycledFriendRowShowsItsOwnTick() throws Exception {
        answer("getFriends", "{\"errcode\":\"200\",\"msg\":{\"friends\":[{\"user_id\":27,\"name\":\"王工\",\"title\":\"监理工程师\"},"
                + "{\"user_id\":28,\"name\":\"李总监\",\"title\":\"总监\"}]}}");
        InitiateGroupChat group = Robolectric.buildActivity(InitiateGroupChat.class).setup().get();
        ListView friends = group.findViewById(R.id.lv_addpeople_group_chat);
        idleUntil(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);

        View row = friends.getAdapter().getView(0, null, friends);
        ((CheckBox) row.findViewById(R.id.cb_isadd)).setChecked(true);
        View recycled = friends.getAdapter().getView(1, row, friends);
        assertFalse(((CheckBox) recycled.findViewById(R.id.cb_isadd)).isChecked());
    }

    /**
     * Runs the same reuse check on the add-members screen. That screen is reached from the detail
     * grid of group 61, whose only member is its owner 10001.
     */
    @Test
    public void aRecycledRowOfTheAddMembersScreenShowsItsOwnTick() throws Exception {
        answer("getGroup", "{\"errcode\":\"200\",\"msg\":{\"group\":{\"group_id\":61,\"user_id\":\"10001\","
                + "\"group_name\":\"一号楼监理群\",\"is_show\":1,\"users\":[{\"user_id\":\"10001\",\"name\":\"张监理\",\"user_pic\":\"\"}]}}}");
        answer("getFriends", "{\"errcode\":\"200\",\"msg\":{\"friends\":[{\"user_id\":27,\"name\":\"王工\",\"title\":\"监理工程师\"},"
                + "{\"user_id\":28,\"name\":\"李总监\",\"title\":\"总监\"}]}}");
        // The stored user id 10001 equals the group's owner id in the getGroup reply.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetail.class).putExtra("group_id", "61");
        GroupDetail detail = Robolectric.buildActivity(GroupDetail.class, intent).setup().get();
        GridView members = detail.findViewById(R.id.gv_groupdetail);
        idleUntil(() -> members.getAdapter() != null);
        // the add tile follows the one member
        members.performItemClick(null, 1, 0);
        // The intent started by the add tile is replayed into a real AddGroupFriend so its list
        // can be inspected.
        AddGroupFriend add = Robolectric.buildActivity(AddGroupFriend.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView friends = add.findViewById(R.id.lv_addpeople_group);
        idleUntil(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);

        View row = friends.getAdapter().getView(0, null, friends);
        ((CheckBox) row.findViewById(R.id.cb_isadd)).setChecked(true);
        View recycled = friends.getAdapter().getView(1, row, friends);
        assertFalse(((CheckBox) recycled.findViewById(R.id.cb_isadd)).isChecked());
    }

    @Test
    public void onlyTheGroupOwnerRenamesTheGroupAndRemovesMembers() throws Exception {
        answer("getGroup", "{\"errcode\":\"200\",\"msg\":{\"group\":{\"group_id\":61,\"user_id\":\"10001\","
                + "\"group_name\":\"一号楼监理群\",\"is_show\":1,\"users\":[{\"user_id\":\"10001\",\"name\":\"张监理\",\"user_pic\":\"\"},"
                + "{\"user_id\":\"10027\",\"name\":\"王工\",\"user_pic\":\"\"}]}}}");
        answer("updateGroupName", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // One intent builds two screens, one per stored user id. The id is saved before each
        // screen is built.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetail.class).putExtra("group_id", "61");

        // a member who is not the owner may neither rename nor remove
        sp.save("user_id", "10027");
        GroupDetail asMember = Robolectric.buildActivity(GroupDetail.class, intent).setup().get();
        TextView memberName = asMember.findViewById(R.id.tv_change_name);
        // For a non-owner the name field shows the not-owner text instead of the group name.
        idleUntil(() -> "不是群主不可修改".equals(memberName.getText().toString()));
        GridView members = asMember.findViewById(R.id.gv_groupdetail);
        // Members sit at positions 0 and 1 and the add tile at 2, so position 3 is the tile after
        // it. For the owner that tile opens the removal screen; a member gets the no-permission
        // toast and nothing is started.
        members.performItemClick(null, 3, 0);
        assertEquals("不是群主，没有操作权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(asMember).getNextStartedActivity());

        sp.save("user_id", "10001");
        GroupDetail asOwner = Robolectric.buildActivity(GroupDetail.class, intent).setup().get();
        TextView name = asOwner.findViewById(R.id.tv_change_name);
        idleUntil(() -> "一号楼监理群".equals(name.getText().toString()));
        // Tapping the name opens a popup with an edit field. Submitting sends a PUT with
        // group_name and group_id as form fields, and the field shows the new name once the reply
        // is handled.
        name.performClick();
        PopupWindow rename = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) rename.getContentView().findViewById(R.id.edt_add_custom_task)).setText("一号楼验收群");
        rename.getContentView().findViewById(R.id.tv_submit_add_custom).performClick();
        idleUntil(() -> "一号楼验收群".equals(name.getText().toString()));

        assertEquals("PUT", api.last("updateGroupName").method);
        assertEquals("一号楼验收群", api.last("updateGroupName").formField("group_name"));
        assertEquals("61", api.last("updateGroupName").formField("group_id"));

        // the owner removes 王工
        answer("kitoutgroup", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        ((GridView) asOwner.findViewById(R.id.gv_groupdetail)).performItemClick(null, 3, 0);
        // As owner, tile 3 starts DeleteFriendActivity; its intent is replayed to build that
        // screen.
        Intent toRemove = shadowOf(asOwner).getNextStartedActivity();
        DeleteFriendActivity remove = Robolectric.buildActivity(DeleteFriendActivity.class, toRemove).setup().get();
        ListView people = remove.findViewById(R.id.lv_delete);
        // Row 1 is 王工 (10027). Tapping its content selects it, and confirming sends group 61 with
        // users [10027], after which the screen finishes.
        people.getAdapter().getView(1, null, people).findViewById(R.id.ll_content).performClick();
        remove.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(remove::isFinishing);
        JSONObject removed = new JSONObject(api.last("kitoutgroup").bodyText());
        assertEquals("61", removed.getString("group_id"));
        assertEquals("[10027]", removed.getJSONArray("users").toString());
    }

    /**
     * Depth-first, pre-order search. The view itself is tested first, then each child in index
     * order, recursing into groups. The first view of the class or any subclass wins, and null
     * means there was no match.
     */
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
