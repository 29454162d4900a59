/*
 * Robolectric tests of the address-book screens, driven through their views and checked via
 * started intents, toasts, recorded requests and the object returned by EMClient's contactManager.
 * Each test registers server replies with answer before building its screen, then uses idleUntil
 * to wait until the asynchronous load appears in the views. The verification test logs in to
 * EMClient and reads the contact manager's private invitations list by reflection, logging out at
 * the end so that the next test starts logged out.
 */
package com.mellania.ejianli.addresslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.mellania.R;
import androidx.fragment.app.FragmentActivity;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.base.details.AddresslistPager;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The 通讯录 tab lists my friends and opens one; find a person by phone and ask to be friends; search the
 *  friends list by name; send a verification message. */
public class AddFriendTest extends AppTest {

    @Test
    public void contactsTabListsMyFriendsAndOpensOne() throws Exception {
        // The reply lists two friends; the wait subtracts the header views from the adapter count,
        // so it holds once both friends are in the list.
        answer("getFriends", "{\"errcode\":\"200\",\"msg\":{\"friends\":[{\"user_id\":27,\"name\":\"王工\",\"title\":\"监理工程师\"},"
                + "{\"user_id\":28,\"name\":\"李总监\",\"title\":\"总监\"}]}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AddresslistPager contacts = new AddresslistPager();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, contacts).commitNow();
        ListView list = contacts.getView().findViewById(R.id.lv_addresslist);
        idleUntil(() -> api.last("getFriends") != null && list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);

        // Positions count the header first: with one header, 0 is the header, 1 is 王工 and 2 is 李总监
        // (user 28), which the name assertion confirms.
        View second = list.getAdapter().getView(2, null, list);
        assertEquals("李总监", ((TextView) second.findViewById(R.id.tv_name_friends_addresslist)).getText().toString());
        // Clicking position 2 must start PersonDetail with 李总监's id, passed as the string "28".
        list.performItemClick(second, 2, 0);
        Intent person = shadowOf(host).getNextStartedActivity();
        assertEquals(PersonDetail.class.getName(), person.getComponent().getClassName());
        assertEquals("28", person.getStringExtra("otherUserId"));
    }

    @Test
    public void personFoundByPhoneIsAskedToBeAFriend() throws Exception {
        answer("getfriend", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":27,\"name\":\"王工\","
                + "\"title\":\"监理工程师\",\"unit_name\":\"华北监理公司\",\"appraise_score\":4.5,\"is_friend\":0,\"level\":\"2\"}}}");
        AddFriend add = Robolectric.buildActivity(AddFriend.class).setup().get();
        ((EditText) add.findViewById(R.id.et_input_phone_number)).setText("13800000002");
        // The button acts on the phone number typed just above.
        add.findViewById(R.id.btn_addfriend).performClick();
        // The intent AddFriend started is used to build PersonDetailByPhone, so that screen gets
        // the number exactly as it was passed.
        Intent byPhone = shadowOf(add).getNextStartedActivity();

        PersonDetailByPhone person = Robolectric.buildActivity(PersonDetailByPhone.class, byPhone).setup().get();
        TextView name = person.findViewById(R.id.tv_other_username_person_detail);
        idleUntil(() -> "王工".equals(name.getText().toString()));
        // The lookup must have been requested with the typed number in its path.
        assertNotNull(api.last("getfriend/13800000002"));
        assertEquals("华北监理公司", ((TextView) person.findViewById(R.id.tv_company_name_person_detail)).getText().toString());

        person.findViewById(R.id.btn_addfriend_person_detail).performClick();
        // Asking to be a friend closes the person screen; only the finishing is checked here.
        assertTrue(person.isFinishing());
    }

    @Test
    public void typedNameListsTheMatchingFriends() {
        // The friends are handed over as JSON in the "result" extra, so this test needs no server
        // reply.
        String friends = "{\"friends\":[{\"user_id\":27,\"name\":\"王工\"},{\"user_id\":28,\"name\":\"王经理\"},"
                + "{\"user_id\":29,\"name\":\"李总监\"}]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFriends.class).putExtra("result", friends);
        SearchFriends search = Robolectric.buildActivity(SearchFriends.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("王");

        // Typing alone opens the popup of matches: two of the three names contain 王.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 of the popup is the second match, 王经理 (user 28); the click passes no row
        // view.
        list.performItemClick(null, 1, 0);
        Intent person = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonDetail.class.getName(), person.getComponent().getClassName());
        assertEquals("28", person.getStringExtra("otherUserId"));
    }

    @Test
    public void verificationMessageGoesToEveryPickedPerson() throws Exception {
        // The saved unit name and user name make up the default message "我是:华北监理公司:张监理" checked
        // below.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_name", "华北监理公司");
        sp.save("user_name", "张监理");
        // Logging out first makes the login below start fresh, whatever an earlier test left
        // behind.
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login("10001", "Hx10001pwd", null);
        ArrayList<ReturnUser> people = new ArrayList<>();
        for (String id : new String[]{"27", "45"}) {
            ReturnUser user = new ReturnUser();
            user.user_id = id;
            people.add(user);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriendVerifyActivity.class).putExtra("userList", people);
        AddFriendVerifyActivity verify = Robolectric.buildActivity(AddFriendVerifyActivity.class, intent).setup().get();
        EditText info = verify.findViewById(R.id.edit_info);
        // The invitations list keeps entries from earlier tests, so only entries added after this
        // count are compared.
        int before = invitations().size();
        assertEquals("我是:华北监理公司:张监理", info.getText().toString());

        // Clearing the message and then sending must show the prompt and add no invitation.
        verify.findViewById(R.id.img_clear_info).performClick();
        verify.findViewById(R.id.tv_base_right1).performClick();
        assertEquals("请填申请信息", ShadowToast.getTextOfLatestToast());
        assertEquals(before, invitations().size());

        info.setText("我是张监理，一号楼项目");
        verify.findViewById(R.id.tv_base_right1).performClick();
        assertTrue(verify.isFinishing());
        // One entry per picked person, in list order, each as {sender, receiver, message}; the
        // sender is the logged-in account 10001.
        List<String[]> sent = invitations().subList(before, invitations().size());
        assertEquals(2, sent.size());
        assertEquals("10001", sent.get(0)[0]);
        assertEquals("27", sent.get(0)[1]);
        assertEquals("45", sent.get(1)[1]);
        assertEquals("我是张监理，一号楼项目", sent.get(1)[2]);
        // Logging out keeps later tests from running as account 10001.
        EMClient.getInstance().logout(true);
    }

    /** The friend requests the chat stand-in holds for this device (sender, receiver, message). */
    @SuppressWarnings("unchecked")
    private static List<String[]> invitations() throws Exception {
        // The invitations field is private, so it is read by reflection; the cast to a list of
        // String arrays is unchecked.
        Object contacts = EMClient.getInstance().contactManager();
        Field field = contacts.getClass().getDeclaredField("invitations");
        field.setAccessible(true);
        return (List<String[]>) field.get(contacts);
    }
}
