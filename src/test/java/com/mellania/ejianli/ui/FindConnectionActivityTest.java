/*
 * Covers the contacts browser. FindConnectionActivity lists unit types and their companies, a
 * company row opens CompanyPersonnelListView, and a person opens PersonDetail. UnitDetailActivity
 * shows a unit's profile, with its projects in a UnitProjectFragment page. Each test registers
 * replies, builds the activity, and polls until the list's adapter holds the expected number of
 * data rows, always counting adapter items minus header and footer views. The company id passes to
 * the people screen through the connection_unit_id preference rather than an extra, which is why
 * the people test seeds it directly.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.addresslist.PersonDetail;
import com.mellania.ejianli.ui.mypager.UnitDetailActivity;
import com.mellania.ejianli.ui.mypager.UnitProjectFragment;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.ApiStandIn;

/** 找人脉 shows a tab per unit type, the companies of the first type, and opens a company's people, who open their card;
 *  a company's detail shows its profile and its projects. */
public class FindConnectionActivityTest extends AppTest {

    @Test
    public void companiesOfTheFirstTypeAreListedAndOpenTheirPeople() throws Exception {
        // Two unit types mean two tabs, each sending its own findUnits request with its type id.
        answer("getUnitTypes", "{\"errcode\":\"200\",\"msg\":{\"unitTypes\":["
                + "{\"unit_type_id\":\"4\",\"unit_type_name\":\"监理单位\"},"
                + "{\"unit_type_id\":\"5\",\"unit_type_name\":\"施工单位\"}]}}");
        // The same findUnits reply answers every type, so whichever tab list is read holds these
        // two companies.
        answer("findUnits", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"units\":["
                + "{\"unit_id\":31,\"name\":\"华北监理公司\"},{\"unit_id\":32,\"name\":\"东方监理公司\"}]}}");
        FindConnectionActivity find = Robolectric.buildActivity(FindConnectionActivity.class).setup().get();
        // The list may not exist or have an adapter until the replies arrive, so both are
        // null-checked before counting 2 data rows.
        idleUntil(() -> {
            ListView list = find.findViewById(R.id.find_connection_listview5);
            return list != null && list.getAdapter() != null
                    && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
        });
        // one tab per unit type, each listing the companies of its type
        List<String> types = new ArrayList<>();
        // Every findUnits request is collected because the test does not fix the order in which
        // tabs load; it checks only that types 4 and 5 were both asked for.
        for (ApiStandIn.Request request : api.requests("findUnits")) {
            types.add(request.queryParam("type"));
        }
        assertTrue(types.contains("4") && types.contains("5"));

        ListView list = find.findViewById(R.id.find_connection_listview5);
        // Measuring and laying out the list at 480×1600 makes it create its row views; without
        // this, getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // Child index getHeaderViewsCount() is the first data row, 华北监理公司.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.find_connectoion_layout1).performClick();
        Intent people = shadowOf(find).getNextStartedActivity();
        assertEquals(CompanyPersonnelListView.class.getName(), people.getComponent().getClassName());
        assertEquals("华北监理公司", people.getStringExtra("company_name"));
        // The tapped company's unit_id 31, an int in the reply, is stored as the string "31" for
        // the people screen.
        assertEquals("31", SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("connection_unit_id", ""));
    }

    @Test
    public void companyPeopleAreListedAndOpenTheirCard() throws Exception {
        // The people screen takes the company from this preference, as the unit_id query parameter
        // checked below shows.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("connection_unit_id", "31");
        answer("getUsersOfUnit", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"users\":["
                + "{\"user_id\":27,\"name\":\"王工\",\"title\":\"监理工程师\"},{\"user_id\":28,\"name\":\"李总监\",\"title\":\"总监\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyPersonnelListView.class)
                .putExtra("company_name", "华北监理公司");
        CompanyPersonnelListView people = Robolectric.buildActivity(CompanyPersonnelListView.class, intent).setup().get();
        ListView list = people.findViewById(R.id.xlv_base);
        idleUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        assertEquals("31", api.last("getUsersOfUnit").queryParam("unit_id"));

        // getView at header count plus one builds the second data row, 李总监, apart from the list's
        // own layout.
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("李总监", ((TextView) second.findViewById(R.id.company_personnal_item_textView2)).getText().toString());
        assertEquals("总监", ((TextView) second.findViewById(R.id.company_personnal_item_textView1)).getText().toString());
        second.findViewById(R.id.company_personnal_item_layout1).performClick();
        Intent card = shadowOf(people).getNextStartedActivity();
        assertEquals(PersonDetail.class.getName(), card.getComponent().getClassName());
        // The person's int user_id 28 reaches PersonDetail as the string extra otherUserId.
        assertEquals("28", card.getStringExtra("otherUserId"));
    }

    @Test
    public void companyDetailShowsItsProfileAndProjects() throws Exception {
        // The type 4 in this reply must show as 监理公司 in tv_unit_type.
        answer("companyDetals", "{\"errcode\":\"200\",\"msg\":{\"unit\":{\"unit_id\":\"31\",\"name\":\"华北监理公司\",\"type\":4,\"scale\":120}}}");
        answer("getProjectGroupsOfUnit", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"groups\":["
                + "{\"name\":\"一号住宅楼\",\"area\":\"18000\"},{\"name\":\"滨江商业中心\",\"area\":\"52000\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnitDetailActivity.class).putExtra("unit_id", "31");
        UnitDetailActivity unit = Robolectric.buildActivity(UnitDetailActivity.class, intent).setup().get();
        TextView name = unit.findViewById(R.id.tv_unit_name);
        idleUntil(() -> "华北监理公司".equals(name.getText().toString()));
        assertEquals("监理公司", ((TextView) unit.findViewById(R.id.tv_unit_type)).getText().toString());
        TabLayout tabs = unit.findViewById(R.id.tl_title);
        // Tab index 1 must be titled 工程; its page hosts the project list that projects finds.
        assertEquals("工程", tabs.getTabAt(1).getText().toString());

        // The project page's view exists only once its fragment is created, so projects is polled
        // until it finds a list with an adapter.
        idleUntil(() -> projects(unit) != null && projects(unit).getAdapter() != null);
        ListView list = projects(unit);
        assertEquals("31", api.last("getProjectGroupsOfUnit").queryParam("unit_id"));
        // Two groups in the reply give two data rows; position header count plus one is the
        // second, 滨江商业中心.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("滨江商业中心", ((TextView) second.findViewById(R.id.tv_project_name)).getText().toString());
    }

    @Test
    public void aCompanyWithoutProjectsShowsAnEmptyProjectTab() throws Exception {
        answer("companyDetals", "{\"errcode\":\"200\",\"msg\":{\"unit\":{\"unit_id\":\"32\",\"name\":\"东方监理公司\",\"type\":4}}}");
        // This reply has totalRecorder 0 and no groups array at all, and the tab must still build
        // an adapter with no data rows.
        answer("getProjectGroupsOfUnit", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":0}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnitDetailActivity.class).putExtra("unit_id", "32");
        UnitDetailActivity unit = Robolectric.buildActivity(UnitDetailActivity.class, intent).setup().get();
        // The test waits first for both the page and the request, then for the reply, so the empty
        // result is applied before counting.
        idleUntil(() -> projects(unit) != null && api.last("getProjectGroupsOfUnit") != null);
        idleUntilAnswered();
        ListView list = projects(unit);
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** The 工程 tab's project list, once its page is made. */
    private static ListView projects(UnitDetailActivity unit) {
        // Returns the xlv_base list of the first UnitProjectFragment whose view exists, or null
        // while none has one.
        for (Fragment page : unit.getSupportFragmentManager().getFragments()) {
            if (page instanceof UnitProjectFragment && page.getView() != null) {
                return page.getView().findViewById(R.id.xlv_base);
            }
        }
        return null;
    }
}
