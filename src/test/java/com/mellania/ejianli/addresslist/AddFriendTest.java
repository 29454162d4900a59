package com.mellania.ejianli.addresslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 15: find a person by phone and ask to be friends; search the friends list by name. */
public class AddFriendTest extends AppTest {

    @Test
    public void personFoundByPhoneIsAskedToBeAFriend() throws Exception {
        answer("getfriend", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":27,\"name\":\"王工\","
                + "\"title\":\"监理工程师\",\"unit_name\":\"华北监理公司\",\"appraise_score\":4.5,\"is_friend\":0,\"level\":\"2\"}}}");
        AddFriend add = Robolectric.buildActivity(AddFriend.class).setup().get();
        ((EditText) add.findViewById(R.id.et_input_phone_number)).setText("13800000002");
        add.findViewById(R.id.btn_addfriend).performClick();
        Intent byPhone = shadowOf(add).getNextStartedActivity();

        PersonDetailByPhone person = Robolectric.buildActivity(PersonDetailByPhone.class, byPhone).setup().get();
        TextView name = person.findViewById(R.id.tv_other_username_person_detail);
        idleUntil(() -> "王工".equals(name.getText().toString()));
        assertNotNull(api.last("getfriend/13800000002"));
        assertEquals("华北监理公司", ((TextView) person.findViewById(R.id.tv_company_name_person_detail)).getText().toString());

        person.findViewById(R.id.btn_addfriend_person_detail).performClick();
        assertTrue(person.isFinishing());
    }

    @Test
    public void typedNameListsTheMatchingFriends() {
        String friends = "{\"friends\":[{\"user_id\":27,\"name\":\"王工\"},{\"user_id\":28,\"name\":\"王经理\"},"
                + "{\"user_id\":29,\"name\":\"李总监\"}]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFriends.class).putExtra("result", friends);
        SearchFriends search = Robolectric.buildActivity(SearchFriends.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("王");

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 0);
        Intent person = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonDetail.class.getName(), person.getComponent().getClassName());
        assertEquals("28", person.getStringExtra("otherUserId"));
    }
}
