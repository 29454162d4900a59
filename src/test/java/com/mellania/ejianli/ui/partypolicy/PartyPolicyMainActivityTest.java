package com.mellania.ejianli.ui.partypolicy;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 111: the party-building home page lists the server's news under its type tabs. */
public class PartyPolicyMainActivityTest extends AppTest {

    @Test
    public void homePageListsThePartyNews() throws Exception {
        answer("partyInfoType", "{\"errcode\":\"200\",\"msg\":{\"type\":[{\"name\":\"理论学习\",\"party_info_type_id\":\"t1\"}]}}");
        answer("getpartyInfos", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"slideshow\":[],\"partyInfos\":["
                + "{\"title\":\"学习二十大精神\",\"insert_time\":\"1700000000\",\"detailsUrl\":\"d1\"},"
                + "{\"title\":\"支部主题党日\",\"insert_time\":\"1700000000\",\"detailsUrl\":\"d2\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartyPolicyMainActivity.class)
                .putExtra("is_auth", "1").putExtra("group_is_auth", "1");
        PartyPolicyMainActivity page = Robolectric.buildActivity(PartyPolicyMainActivity.class, intent).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("支部主题党日"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("学习二十大精神"));
        assertTrue(api.last("partyInfoType") != null);
    }
}
