/*
 * Covers sharing a record. ShareUserListActivity loads the project's units and users, and
 * ShareDetail sends a note plus an image card over the Hyphenate EMClient to each picked user.
 * ChatActivity2 turns a received card back into its record screen. The open() helper is the shared
 * entry point: it seeds user_id 7, stubs the unit list and waits for the expandable list's
 * adapter. Records travel as car_* extras, or inside a chat message as a car_rtf JSON attribute
 * whose car_type picks the screen that opens. Tests that log in to EMClient log out first and
 * again at the end.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.addresslist.ChatActivity2;
import com.mellania.ejianli.base.project.ShareMeetTask;
import com.mellania.ejianli.base.project.ShareMonthly;
import com.mellania.ejianli.base.project.ShareNegotiateTask;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sharing a record lists the project's people by company; the picked colleagues go on to the share card,
 *  which sends the note and the record's card into each one's chat; a card received in a chat opens its record. */
public class ShareUserListActivityTest extends AppTest {

    /**
     * Stores user 7 as the current user, who is also listed in the first unit, so the refusal to
     * share with oneself can be tested.
     */
    private ShareUserListActivity open() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "7");
        // Two units: the supervision company with users 7 and 27, then the contractor with user
        // 45.
        answer("getUsersOfProjectGroupByUnitV2", "{\"errcode\":\"200\",\"msg\":{\"units\":["
                + "{\"unit_id\":\"31\",\"name\":\"华北监理公司\",\"type\":\"4\",\"users\":["
                + "{\"user_id\":\"7\",\"name\":\"我自己\",\"title\":\"总监\"},{\"user_id\":\"27\",\"name\":\"王工\",\"title\":\"监理工程师\"}]},"
                + "{\"unit_id\":\"41\",\"name\":\"城建施工公司\",\"type\":\"5\",\"users\":["
                + "{\"user_id\":\"45\",\"name\":\"赵经理\",\"title\":\"项目经理\"}]}]}}");
        // car_group_id 11 is the project and is sent as project_group_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareUserListActivity.class)
                .putExtra("car_id", "901").putExtra("car_type", "1").putExtra("car_title", "监理通知")
                .putExtra("car_content", "请整改").putExtra("car_group_id", "11");
        ShareUserListActivity share = Robolectric.buildActivity(ShareUserListActivity.class, intent).setup().get();
        ExpandableListView list = share.findViewById(R.id.elv_base_expandable_listview);
        // A non-null adapter means the unit list has been shown.
        idleUntil(() -> list.getExpandableListAdapter() != null);
        assertEquals("11", api.last("getUsersOfProjectGroupByUnitV2").queryParam("project_group_id"));
        return share;
    }

    @Test
    public void pickedColleagueGoesToTheShareCard() throws Exception {
        ShareUserListActivity share = open();
        ExpandableListView list = share.findViewById(R.id.elv_base_expandable_listview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // Group 1 is the second unit; the group row puts the unit name in tv_time.
        assertEquals("城建施工公司", ((TextView) adapter.getGroupView(1, false, null, list).findViewById(R.id.tv_time)).getText().toString());

        // Child 0 of group 0 is user 7, the current user, so picking them is refused with 不能分享给自己.
        adapter.getChildView(0, 0, false, null, list).performClick();
        assertEquals("不能分享给自己", ShadowToast.getTextOfLatestToast());
        // Child 1 of group 0 picks user 27; a child view built with a null convertView still
        // changes the pick state the adapter keeps, as the result list shows.
        adapter.getChildView(0, 1, false, null, list).performClick();
        share.findViewById(R.id.tv_base_right1).performClick();

        Intent card = shadowOf(share).getNextStartedActivity();
        assertEquals(ShareDetail.class.getName(), card.getComponent().getClassName());
        // Picked ids travel as an Integer list, here only 27, since user 7 was refused.
        assertEquals(Arrays.asList(27), card.getIntegerArrayListExtra("list"));
        // The car_* extras are passed through to the card screen.
        assertEquals("901", card.getStringExtra("car_id"));
    }

    @Test
    public void sharingWithNobodyPickedShowsTheMessage() throws Exception {
        ShareUserListActivity share = open();
        share.findViewById(R.id.tv_base_right1).performClick();

        // 当前没有选中任何人员 means nobody is selected, and nothing is started.
        assertEquals("当前没有选中任何人员", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void shareCardSendsNoteAndCardToTheColleague() throws Exception {
        // userinfo supplies the sender's name, which later appears as from_name on the card.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("userinfo",
                "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":7,\"name\":\"张监理\",\"user_pic\":\"\"}}}");
        // Logging out first means the login as user 7 starts with no session.
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login("7", "Hx7pwd", null);
        // The list extra holds user 27, the one recipient.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDetail.class)
                .putIntegerArrayListExtra("list", new ArrayList<>(Arrays.asList(27)))
                .putExtra("car_id", "901").putExtra("car_type", "1").putExtra("car_title", "监理通知")
                .putExtra("car_content", "请整改").putExtra("car_group_id", "11");
        ShareDetail card = Robolectric.buildActivity(ShareDetail.class, intent).setup().get();
        assertEquals("监理通知", ((TextView) card.findViewById(R.id.tv_title_share)).getText().toString());
        ((EditText) card.findViewById(R.id.et_describe_share)).setText("请周五前回复");
        // the card is drawn from the laid-out screen
        View screen = card.getWindow().getDecorView();
        // An exact 480 x 800 pass gives every view a non-zero size before the share click.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        card.findViewById(R.id.tv_share).performClick();
        idleUntil(card::isFinishing);

        // Messages are stored in the conversation keyed by the recipient's id, 27.
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("27").getAllMessages();
        // The last two messages are the note text, then the image card.
        EMMessage note = sent.get(sent.size() - 2);
        EMMessage shared = sent.get(sent.size() - 1);
        assertEquals("请周五前回复", ((EMTextMessageBody) note.getBody()).getMessage());
        assertEquals(EMMessage.Type.IMAGE, shared.getType());
        // The card carries its record as the car_rtf JSON attribute.
        assertEquals("901", shared.getJSONObjectAttribute("car_rtf").getString("car_id"));
        assertEquals("张监理", shared.getStringAttribute("from_name"));
        // 1条分享成功 reports the number of successful shares, one here.
        assertEquals("1条分享成功", ShadowToast.getTextOfLatestToast());
        EMClient.getInstance().logout(true);
    }

    @Test
    public void sharedMeetingCardInAChatOpensTheMeeting() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("userinfo",
                "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":10004,\"name\":\"赵工\"}}}");
        // Meeting type 1 should show as 监理例会, and the user flagged is_organizer 1 is shown as the
        // organizer.
        answer("getMeeting", "{\"errcode\":\"200\",\"msg\":{\"meeting\":{\"meeting_id\":\"905\",\"title\":\"第十二次监理例会\","
                + "\"type\":\"1\",\"start_time\":\"1718956800\",\"address\":\"项目部二楼会议室\",\"content\":\"混凝土浇筑安排\","
                + "\"users\":[{\"name\":\"张监理\",\"is_organizer\":\"1\"},{\"name\":\"赵工\",\"is_organizer\":\"0\"}]}}}");
        // 张监理 shared a meeting card into the chat with 赵工
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login("jl10004", "Hx10004pwd", null);
        // The card is created as sent to jl10001 while logged in as jl10004, so it lands in the
        // jl10001 conversation that the chat screen opens.
        EMMessage shared = EMMessage.createImageSendMessage(folder.newFile("card.png").getPath(), true, "jl10001");
        // car_type 4 routes the card to the meeting screen.
        shared.setAttribute("car_rtf", new JSONObject().put("car_type", 4).put("car_id", "905").put("car_title", "第十二次监理例会")
                .put("car_group_id", "11").put("car_content", "混凝土浇筑安排").put("car_navBarTitle", "会议"));
        EMClient.getInstance().chatManager().sendMessage(shared);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity2.class)
                .putExtra("userId", "jl10001").putExtra("username", "张监理").putExtra("chatType", 1);
        ChatActivity2 chat = Robolectric.buildActivity(ChatActivity2.class, intent).setup().get();
        // The message ListView is found by type anywhere inside chatcontant.
        ListView messages = find(chat.findViewById(R.id.chatcontant), ListView.class);
        // One message: the card just sent.
        idleUntil(() -> messages.getAdapter().getCount() == 1);

        messages.performItemClick(null, 0, 0);
        Intent toMeeting = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShareMeetTask.class.getName(), toMeeting.getComponent().getClassName());
        ShareMeetTask meeting = Robolectric.buildActivity(ShareMeetTask.class, toMeeting).setup().get();
        TextView place = meeting.findViewById(R.id.tv_meet_address_meetdetail);
        // The test waits for the address, which arrives with the getMeeting reply.
        idleUntil(() -> "项目部二楼会议室".equals(place.getText().toString()));
        assertEquals("监理例会", ((TextView) meeting.findViewById(R.id.tv_type_meetdetail)).getText().toString());
        assertEquals("张监理", ((TextView) meeting.findViewById(R.id.tv_meet_conference_meetdetail)).getText().toString());
        EMClient.getInstance().logout(true);
    }

    @Test
    public void sharedNegotiationCardInAChatOpensItsPhotos() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("userinfo",
                "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":10004,\"name\":\"赵工\"}}}");
        // One file of type 1 with a URL, and no reply files.
        answer("getCoordination", "{\"errcode\":\"200\",\"msg\":{\"coordination\":{\"coordination_id\":\"906\","
                + "\"title\":\"外墙做法洽商\",\"summary\":\"改为真石漆\",\"address\":\"一号楼\",\"start_time\":1718956800,"
                + "\"users\":[{\"name\":\"张监理\"}],\"files\":[{\"type\":\"1\",\"file\":\"http://img.example/wall.jpg\","
                + "\"coordination_mime_id\":\"71\"}],\"replyFiles\":[]}}}");
        // 张监理 shared a negotiation card into the chat with 赵工
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login("jl10004", "Hx10004pwd", null);
        EMMessage shared = EMMessage.createImageSendMessage(folder.newFile("card.png").getPath(), true, "jl10001");
        // car_type 5 routes the card to the negotiation screen.
        shared.setAttribute("car_rtf", new JSONObject().put("car_type", 5).put("car_id", "906").put("car_title", "外墙做法洽商")
                .put("car_group_id", "11").put("car_content", "改为真石漆").put("car_navBarTitle", "洽商"));
        EMClient.getInstance().chatManager().sendMessage(shared);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity2.class)
                .putExtra("userId", "jl10001").putExtra("username", "张监理").putExtra("chatType", 1);
        ChatActivity2 chat = Robolectric.buildActivity(ChatActivity2.class, intent).setup().get();
        ListView messages = find(chat.findViewById(R.id.chatcontant), ListView.class);
        idleUntil(() -> messages.getAdapter().getCount() == 1);

        messages.performItemClick(null, 0, 0);
        ShareNegotiateTask negotiation = Robolectric.buildActivity(ShareNegotiateTask.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        idleUntilAnswered();
        // The photo control opens the full-screen viewer with the file URLs as imgPath.
        negotiation.findViewById(R.id.tv_phote).performClick();
        Intent photos = shadowOf(negotiation).getNextStartedActivity();
        assertEquals(PicFullScreenShowActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(Arrays.asList("http://img.example/wall.jpg"), photos.getSerializableExtra("imgPath"));
        // The record is fetched with GET, with its id in the path: getCoordination/906.
        assertEquals("GET", api.last("getCoordination/906").method);
        EMClient.getInstance().logout(true);
    }

    @Test
    public void sharedMonthlyMeasurementIsSharedOnWithItsTitle() throws Exception {
        // The card arrives as a car_rtf JSON string, with car_type 11 and car_id 77.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareMonthly.class)
                .putExtra("car_rtf", "{\"car_type\":11,\"car_id\":\"77\",\"car_title\":\"三月计量\",\"car_group_id\":\"11\"}");
        // a tap while the record could not be loaded shares nothing
        answer("getMeasurement", "{\"errcode\":\"500\",\"msg\":\"服务器忙\"}");
        // The errcode 500 reply leaves this screen without a loaded record.
        ShareMonthly failed = Robolectric.buildActivity(ShareMonthly.class, intent).setup().get();
        idleUntilAnswered();
        failed.findViewById(R.id.iv_share).performClick();
        // The share tap starts nothing while the record has failed to load.
        assertNull(shadowOf(failed).getNextStartedActivity());

        answer("getMeasurement", "{\"errcode\":\"200\",\"msg\":{\"measurement\":{\"measurement_id\":\"77\","
                + "\"title\":\"三月计量\",\"year\":2026,\"month\":3,\"status\":1,\"insert_time\":1700000000,\"content\":\"主体结构\"}}}");
        // A second screen is built against the success stub; its title is shown once the record
        // loads.
        ShareMonthly monthly = Robolectric.buildActivity(ShareMonthly.class, intent).setup().get();
        TextView name = monthly.findViewById(R.id.monthly_mt_details_textView4);
        idleUntil(() -> "三月计量".equals(name.getText().toString()));
        monthly.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(monthly).getNextStartedActivity();
        assertEquals(ShareUserListActivity.class.getName(), share.getComponent().getClassName());
        // car_title and car_id from the loaded record are passed on to the share list.
        assertEquals("三月计量", share.getStringExtra("car_title"));
        assertEquals("77", share.getStringExtra("car_id"));
    }

    /**
     * Depth-first search starting at view itself: returns view if it is of the type, otherwise the
     * first match among its children in child order, otherwise null.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
