/*
 * Tests the party-building screens against canned replies. Most tests open PartyPolicyMainActivity
 * with an is_auth extra, switch tabs with buttons or TabLayout, and check lists, started intents
 * and request fields. tab and shownList find a tab's view by fragment class, and shownList also
 * searches nested fragments. home hosts NewOtherPager in a bare FragmentActivity to test the home
 * entry. The last test steps the lifecycle by hand, so that a tab reply arrives while the screen
 * is stopped or after it is destroyed.
 */
package com.mellania.ejianli.ui.partypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.mellania.R;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.base.details.NewOtherPager;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The party-building home page lists the server's news under its type tabs, and takes a tab reply that comes after
 * the screen went to the background or was left; the study tab lists the learnings and opens one; a notice goes to
 * the picked members; only where the right is granted may one be written.
 */
public class PartyPolicyMainActivityTest extends AppTest {

    @Test
    public void homePageListsThePartyNews() throws Exception {
        // One news type for the tabs.
        answer("partyInfoType", "{\"errcode\":\"200\",\"msg\":{\"type\":[{\"name\":\"理论学习\",\"party_info_type_id\":\"t1\"}]}}");
        // Two news items and an empty slideshow.
        answer("getpartyInfos", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"slideshow\":[],\"partyInfos\":["
                + "{\"title\":\"学习二十大精神\",\"insert_time\":\"1700000000\",\"detailsUrl\":\"d1\"},"
                + "{\"title\":\"支部主题党日\",\"insert_time\":\"1700000000\",\"detailsUrl\":\"d2\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartyPolicyMainActivity.class)
                .putExtra("is_auth", "1").putExtra("group_is_auth", "1");
        PartyPolicyMainActivity page = Robolectric.buildActivity(PartyPolicyMainActivity.class, intent).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("支部主题党日"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("学习二十大精神"));
        // Only checks that the tab types were requested; api.last is non-null once a call of that
        // name was made.
        assertTrue(api.last("partyInfoType") != null);
    }

    @Test
    public void aTapUnderTheBannerOpensNoNewsAndANewsRowOpensItsPage() throws Exception {
        answer("partyInfoType", "{\"errcode\":\"200\",\"msg\":{\"type\":[{\"name\":\"理论学习\",\"party_info_type_id\":\"t1\"}]}}");
        // A one-image slideshow adds a banner above the news rows.
        answer("getpartyInfos", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":1,\"slideshow\":[{\"img\":\"s1.png\"}],\"partyInfos\":["
                + "{\"title\":\"学习二十大精神\",\"insert_time\":\"1700000000\",\"detailsUrl\":\"d1\"}]}}");
        PartyPolicyMainActivity page = open("1");
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("学习二十大精神"));
        ListView news = shownList(page.getSupportFragmentManager(), FirstPageChildFragment.class);

        // With the banner shown, position 1 opens nothing, while position 2 opens the first news
        // item, d1.
        news.performItemClick(null, 1, 1);
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        news.performItemClick(null, 2, 2);
        Intent read = shadowOf(page).getNextStartedActivity();
        assertEquals(PartyWebViewActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("d1", read.getStringExtra("url"));
    }

    /**
     * Opens the home page with the given is_auth; group_is_auth is always "1".
     */
    private PartyPolicyMainActivity open(String isAuth) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartyPolicyMainActivity.class)
                .putExtra("is_auth", isAuth).putExtra("group_is_auth", "1");
        return Robolectric.buildActivity(PartyPolicyMainActivity.class, intent).setup().get();
    }

    /**
     * Returns the view of the first top-level fragment of the class. It fails with the class name
     * rather than a null pointer when the tab is missing.
     */
    private static View tab(PartyPolicyMainActivity page, Class<?> fragment) {
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(fragment.getSimpleName() + " not shown");
    }

    @Test
    public void studyTabListsTheLearningsAndOpensOne() throws Exception {
        answer("getPartyLearnings", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"learnings\":["
                + "{\"title\":\"党章学习第一讲\",\"detailsUrl\":\"http://127.0.0.1/l1\",\"insert_time\":\"1700000000\"},"
                + "{\"title\":\"廉洁从业教育\",\"detailsUrl\":\"http://127.0.0.1/l2\",\"insert_time\":\"1700000000\"}]}}");
        PartyPolicyMainActivity page = open("1");
        // btn_study switches to the study tab, which then sends its own request.
        page.findViewById(R.id.btn_study).performClick();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("廉洁从业教育"));
        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("党章学习第一讲"));
        // The learnings request carries type "1".
        assertEquals("1", api.last("getPartyLearnings").queryParam("type"));

        ListView list = tab(page, StudyFragment.class).findViewById(R.id.xlv_base);
        // Position 2 lands on the second learning, l2, as the url and title extras show.
        list.performItemClick(null, 2, 2);
        Intent read = shadowOf(page).getNextStartedActivity();
        assertEquals(BaseShowWebViewActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("http://127.0.0.1/l2", read.getStringExtra("url"));
        assertEquals("廉洁从业教育", read.getStringExtra("title"));
    }

    @Test
    public void noticeGoesToThePickedMembers() throws Exception {
        PartyPolicyMainActivity page = open("1");
        page.findViewById(R.id.btn_notice).performClick();
        // Idling runs the pending fragment transaction, so the notice tab's view exists.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View add = tab(page, NoticeFragment.class).findViewById(R.id.iv_add_task);
        // With is_auth 1 the add button is shown.
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        Intent write = shadowOf(page).getNextStartedActivity();
        // Built from the captured intent, so the notice screen gets the extras the tab gave it.
        BuildNotifyActivity notice = Robolectric.buildActivity(BuildNotifyActivity.class, write).setup().get();
        // The checks run in order: the title first, then the members.
        notice.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请输入通知标题", ShadowToast.getTextOfLatestToast());
        ((EditText) notice.findViewById(R.id.editTitle)).setText("七一主题党日安排");
        ((EditText) notice.findViewById(R.id.editContent)).setText("7月1日上午9点在会议室集中学习");
        notice.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请添加人员", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("partyNoticeAdd").isEmpty());

        notice.findViewById(R.id.btn_add_circle).performClick();
        Intent pick = shadowOf(notice).getNextStartedActivity();
        assertEquals(GetPartyMemberListActivity.class.getName(), pick.getComponent().getClassName());
        // ids are Integers here; the screen joins the names, each followed by a space.
        shadowOf(notice).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("ids", new ArrayList<>(Arrays.asList(3, 7))).putExtra("names", new ArrayList<>(Arrays.asList("王书记", "李委员"))));
        assertEquals("王书记 李委员 ", ((TextView) notice.findViewById(R.id.tv_select_person)).getText().toString());
        notice.findViewById(R.id.btnConfirm).performClick();
        idleUntil(notice::isFinishing);

        standin.ApiStandIn.Request sent = api.last("partyNoticeAdd");
        assertEquals("七一主题党日安排", sent.formField("title"));
        assertEquals("7月1日上午9点在会议室集中学习", sent.formField("content"));
        // The picked ids are sent as the text "[3,7]".
        assertEquals("[3,7]", sent.formField("total_users"));
        assertEquals("1", sent.formField("type"));
    }

    /**
     * Searches each fragment's child managers in depth-first order and returns the first match. It
     * returns null when none is found.
     */
    private static ListView shownList(androidx.fragment.app.FragmentManager fm, Class<?> fragment) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            ListView found = fragment.isInstance(f) ? (ListView) f.getView().findViewById(R.id.xlv_base)
                    : shownList(f.getChildFragmentManager(), fragment);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aFailedNextPageOfConfirmedNoticesKeepsTheListAndIsAskedForAgain() throws Exception {
        StringBuilder notices = new StringBuilder();
        // Twenty notices out of totalRecorder 25, so one more page remains.
        for (int i = 1; i <= 20; i++) {
            notices.append(i > 1 ? "," : "").append("{\"title\":\"党建通知" + i + "\",\"party_notice_id\":" + i
                    + ",\"insert_time\":1700000000,\"confirm_num\":1,\"total_num\":2}");
        }
        answer("getPartyNotices", "{\"errcode\":200,\"msg\":{\"totalRecorder\":25,\"notices\":[" + notices + "]}}");
        PartyPolicyMainActivity page = open("1");
        page.findViewById(R.id.btn_notice).performClick();
        idleUntilAnswered();
        ((com.google.android.material.tabs.TabLayout) page.findViewById(R.id.tabLayoutId)).getTabAt(1).select();
        idleUntilAnswered();
        ListView list = shownList(page.getSupportFragmentManager(), ConfirmFragment.class);

        api.stop();
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        idleUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, list.getVisibility());
        // The rows already drawn stay on screen after the failure.
        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("党建通知20"));

        // Restarted on the same data directory and the port from the api.port property. api is
        // reassigned, so later checks read the new instance.
        api = standin.ApiStandIn.start(api.dataDir(), Integer.getInteger("api.port"));
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        idleUntilAnswered();
        // The page index is still 2, because the failed try did not move the list on.
        assertEquals("2", api.last("getPartyNotices").queryParam("pageIndex"));
    }

    @Test
    public void withoutTheRightNoNoticeCanBeWritten() throws Exception {
        PartyPolicyMainActivity page = open("0");
        // Without the right, the notice tab's add button must be gone.
        page.findViewById(R.id.btn_notice).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(View.GONE, tab(page, NoticeFragment.class).findViewById(R.id.iv_add_task).getVisibility());
    }
    @Test
    public void aPartyOrganiserAddsThePickedMembers() throws Exception {
        // is_auth "2" is the organiser case.
        PartyPolicyMainActivity page = open("2");
        page.findViewById(R.id.btn_party).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View add = tab(page, PartyFragemnt.class).findViewById(R.id.iv_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(PartyPeopleListActivity.class.getName(), pick.getComponent().getClassName());
        // An empty ids list gives a toast and sends no add request.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("ids", new ArrayList<String>()));
        assertEquals("没有数据,添加失败", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("partyMemberAdd").isEmpty());

        // Counted before adding, so the reload after a successful add can be detected.
        int loads = api.requests("getPartyMembers").size();
        add.performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("ids", new ArrayList<>(Arrays.asList("3", "7"))).putExtra("names", new ArrayList<>(Arrays.asList("王书记", "李委员"))));
        // Waits for both the add request and a member reload after it.
        idleUntil(() -> api.last("partyMemberAdd") != null && api.requests("getPartyMembers").size() > loads);
        String body = api.last("partyMemberAdd").bodyText();
        // user_ids is sent as the text "[3,7]", with type "1".
        assertTrue(body, body.contains("\"user_ids\":\"[3,7]\"") && body.contains("\"type\":\"1\""));
    }

    /**
     * Hosts NewOtherPager in a bare FragmentActivity with the replies its start needs. The right
     * is passed as is_auth, and group_is_auth is sent empty.
     */
    private androidx.fragment.app.FragmentActivity home(String partyRight) throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("userlevel", "2");
        sp.save("project_group_id", "11");
        answer("getCurProjectGroup", "{\"errcode\":\"200\",\"msg\":{\"group\":{\"project_group_id\":11,"
                + "\"name\":\"一号住宅楼项目\",\"unit_id\":31,\"system\":\"1\",\"usable_status\":\"1\"}}}");
        answer("getAccessInfoOfPg", "{\"errcode\":\"200\",\"msg\":{\"accessZjw\":0,\"provinceId\":\"11\"}}");
        answer("getYtProjectAuth", "{\"errcode\":\"200\",\"msg\":{\"auth\":{\"rj_project_id\":\"\"}}}");
        answer("getBLTaskCount", "{\"errcode\":\"200\",\"msg\":{\"count\":{\"sum_count\":\"0\"}}}");
        answer("getPartyAuth", "{\"errcode\":\"200\",\"msg\":{\"is_auth\":\"" + partyRight + "\",\"group_is_auth\":\"\"}}");
        // Counted first, so the wait below needs a new party-right request, not one left over from
        // an earlier call.
        int asked = api.requests("getPartyAuth").size();
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its requests start before the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewOtherPager()).commitNow();
        idleUntil(() -> api.requests("getPartyAuth").size() > asked);
        idleUntilAnswered();
        return host;
    }

    @Test
    public void theHomePartyEntryOpensOnlyWithAPartyRight() throws Exception {
        // An empty party right hides the home entry.
        assertEquals(View.GONE, home("").findViewById(R.id.iv_party).getVisibility());
        assertEquals("11", api.last("getPartyAuth").queryParam("project_group_id"));

        // A second host, built with the organiser right.
        androidx.fragment.app.FragmentActivity host = home("2");
        View party = host.findViewById(R.id.iv_party);
        assertEquals(View.VISIBLE, party.getVisibility());
        party.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PartyPolicyMainActivity.class.getName(), next.getComponent().getClassName());
        // The right from the reply is passed on as the is_auth extra.
        assertEquals("2", next.getStringExtra("is_auth"));
    }


    @Test
    public void aTurnedScreenShowsTheHomePageOnce() throws Exception {
        answer("partyInfoType", "{\"errcode\":\"200\",\"msg\":{\"type\":[{\"name\":\"理论学习\",\"party_info_type_id\":\"t1\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartyPolicyMainActivity.class)
                .putExtra("is_auth", "1").putExtra("group_is_auth", "1");
        // setup followed by recreate; restoring the saved fragments must not add a second home
        // tab.
        PartyPolicyMainActivity page = Robolectric.buildActivity(PartyPolicyMainActivity.class, intent).setup().recreate().get();
        idleUntilAnswered();

        int shown = 0;
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof FisrtPageFragment) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    private static View exchange(PartyPolicyMainActivity page) {
        return tab(page, FisrtPageFragment.class).findViewById(R.id.iv_exchange);
    }

    @Test
    public void aTabReplyAfterTheScreenWentToTheBackgroundOrWasLeftDoesNotCrash() throws Exception {
        answer("partyInfoType", "{\"errcode\":\"200\",\"msg\":{\"type\":[{\"name\":\"理论学习\",\"party_info_type_id\":\"t1\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartyPolicyMainActivity.class)
                .putExtra("is_auth", "1").putExtra("group_is_auth", "1");
        ActivityController<PartyPolicyMainActivity> background = Robolectric.buildActivity(PartyPolicyMainActivity.class, intent).setup();
        idleUntilAnswered();

        answer("partyInfoType", "{\"errcode\":\"200\",\"msg\":{\"type\":[{\"name\":\"廉政建设\",\"party_info_type_id\":\"t2\"}]}}");
        // A reply with a new type is queued before the exchange tap asks for it.
        exchange(background.get()).performClick();
        // the reply waits on the main looper until the screen is in the background
        background.pause().stop();
        // The reply is delivered while the screen is stopped.
        idleUntilAnswered();
        background.restart().resume();
        // The exchange request carries type "2".
        assertEquals("2", api.last("partyInfoType").queryParam("type"));
        TabLayout tabs = background.get().findViewById(R.id.tl_first_page);
        // After resuming, two tabs are shown, with the new type at index 1.
        assertEquals(2, tabs.getTabCount());
        assertEquals("廉政建设", tabs.getTabAt(1).getText().toString());

        // A second page is set up, tapped and then destroyed before its reply is handled.
        ActivityController<PartyPolicyMainActivity> left = Robolectric.buildActivity(PartyPolicyMainActivity.class, intent).setup();
        idleUntilAnswered();
        exchange(left.get()).performClick();
        left.pause().stop().destroy();
        // a reply that still comes reaches no destroyed page: idling throws if it does
        idleUntilAnswered();
    }
}
