/*
 * Exercises the hidden-trouble list, add screen and detail screen under Robolectric against the
 * stubbed API of AppTest. The list loads in pages through getjtSafetyDangers and loads the next
 * page with a footer click. Pickers for type, project and people are child activities whose
 * results are fed back with receiveResult as serializable singleton lists. Signing always goes
 * through BaseSignatureActivity, whose path result is then sent with the add or send request.
 * Visibility of the add and rectify entries is decided when each screen is created, from the
 * leader flag and user_id saved in SpUtils, so the tests save these before building each screen.
 */
package com.mellania.ejianli.ui.jintai.hiddentrouble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.bean.GetjtProjecct;
import com.mellania.ejianli.bean.GetjtSafetyDangerTypes;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Collections;

/**
 * The contractor sees the hidden troubles found; only its leader may add one; a new one without its type is refused,
 * a complete signed one is sent; its responsible person (no one else) sends it, signed, to the company that must rectify it.
 */
public class HiddenTroubleMainActivityTest extends AppTest {

    @Test
    public void troublesListAndOneWithoutTypeIsNotSent() throws Exception {
        // The first screen is built without the leader flag, so only unit type and project group
        // are saved here.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "2");
        sp.save("project_group_id", "pg1");
        answer("getjtSafetyDangers", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"curPage\":1,\"totalPage\":1,\"dangers\":["
                + "{\"safety_danger_id\":\"d1\",\"title\":\"临边无防护\",\"type_name\":\"高处作业\",\"duty_user_name\":\"张三\",\"originate_unit_name\":\"总包\",\"originate_time\":\"1700000000\"},"
                + "{\"safety_danger_id\":\"d2\",\"title\":\"电箱未上锁\",\"type_name\":\"临时用电\",\"duty_user_name\":\"李四\",\"originate_unit_name\":\"总包\",\"originate_time\":\"1700000000\"}]}}");
        // the app's start (MyApplication.agreeInitData) sets up the image loader the signature preview uses
        MyApplication.getInstance().agreeInitData();
        // only the unit's leader may start one: for others the add entry stays hidden
        HiddenTroubleMainActivity member = Robolectric.buildActivity(HiddenTroubleMainActivity.class).setup().get();
        // The leader flag has not been saved yet, so the add entry is hidden for this member.
        assertEquals(View.GONE, member.findViewById(R.id.ll_add).getVisibility());
        sp.save("leader", "1");
        // A new screen is built after the flag is saved, because visibility is decided at creation
        // and the first screen does not change.
        HiddenTroubleMainActivity activity = Robolectric.buildActivity(HiddenTroubleMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_add).getVisibility());
        View root = activity.getWindow().getDecorView();
        // Rows are found by content on the screen, and the wait ends once the two replied dangers
        // are bound.
        idleUntil(() -> ScreenRows.filledRows(root) != null);
        assertEquals(2, ScreenRows.filledRows(root).getCount());

        activity.findViewById(R.id.ll_add).performClick();
        // The add screen is built from the exact intent the list started, so any extras it carries
        // reach it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        AddHiddenTroubleActivity add = Robolectric.buildActivity(AddHiddenTroubleActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText("临边无防护");
        // Only a title is filled, so submit is refused for the missing type and no add request is
        // sent.
        add.findViewById(R.id.tv_subimt).performClick();
        assertEquals("必须选择类型", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("jtSafetyDangerAdd"));

        // All the replies the signing and add steps need are registered before those steps start.
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("jtSafetyDangerAdd", "{\"errcode\":\"200\",\"msg\":\"提交成功\"}");
        GetjtSafetyDangerTypes.TypeInfo type = new GetjtSafetyDangerTypes.TypeInfo();
        type.safety_danger_type_id = "t3";
        type.type_name = "高处作业";
        // Each picker click starts a child activity, and its intent is answered at once with the
        // chosen type.
        add.findViewById(R.id.ll_trouble_type).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("types", (Serializable) Collections.singletonList(type)));
        GetjtProjecct.ProjectInfo project = new GetjtProjecct.ProjectInfo();
        project.project_group_id = "pg1";
        project.name = "一标段";
        add.findViewById(R.id.ll_project).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("projects", (Serializable) Collections.singletonList(project)));
        ((EditText) add.findViewById(R.id.et_content)).setText("5层东侧临边未设防护栏杆");
        ((EditText) add.findViewById(R.id.et_address)).setText("1号楼5层");
        ReturnUser duty = new ReturnUser();
        duty.user_id = "u5";
        duty.user_name = "王五";
        add.findViewById(R.id.ll_duty_user).performClick();
        Intent people = shadowOf(add).getNextStartedActivity();
        // The person picker gets the project group of the project chosen just before (pg1), so the
        // project must be picked first.
        assertEquals("pg1", people.getStringExtra("project_group_id"));
        shadowOf(add).receiveResult(people, Activity.RESULT_OK, new Intent().putExtra("users", (Serializable) Collections.singletonList(duty)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.findViewById(R.id.iv_create_qianming).performClick();
        idleUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent pad = shadowOf(add).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), pad.getComponent().getClassName());
        shadowOf(add).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", folder.newFile("sign.png").getPath()));
        add.findViewById(R.id.tv_subimt).performClick();
        idleUntil(add::isFinishing);
        assertEquals("t3", api.last("jtSafetyDangerAdd").formField("safety_danger_type_id"));
        // danger_type is not entered on the form, yet "2" is expected in the request.
        assertEquals("2", api.last("jtSafetyDangerAdd").formField("danger_type"));
        assertEquals("pg1", api.last("jtSafetyDangerAdd").formField("project_group_id"));
        assertEquals("临边无防护", api.last("jtSafetyDangerAdd").formField("title"));
        assertEquals("5层东侧临边未设防护栏杆", api.last("jtSafetyDangerAdd").formField("content"));
        assertEquals("1号楼5层", api.last("jtSafetyDangerAdd").formField("position"));
        assertEquals("u5", api.last("jtSafetyDangerAdd").formField("duty_user"));
        // The signature is sent as the file name of the picked image, in the sign form field.
        assertEquals("sign.png", api.last("jtSafetyDangerAdd").formField("sign"));
        // The add screen finishes with RESULT_OK after a successful submit.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    /**
     * Template for one danger row; both %s take the same id, for example 3 gives "d3" and title
     * "隐患3".
     */
    private static final String DANGER = "{\"safety_danger_id\":\"d%s\",\"title\":\"隐患%s\",\"type_name\":\"高处作业\",\"duty_user_name\":\"张三\","
            + "\"originate_unit_name\":\"总包\",\"originate_time\":\"1700000000\"}";

    /**
     * Builds one page of the reply with totalRecorder 3 and totalPage 2 fixed, and commas only
     * between rows: page(1, 1, 2) gives d1 and d2 as page 1, and page(2, 3) gives d3 as page 2.
     */
    private static String page(int cur, int... ids) {
        StringBuilder rows = new StringBuilder();
        for (int id : ids) {
            rows.append(rows.length() > 0 ? "," : "").append(String.format(DANGER, id, id));
        }
        return "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":3,\"curPage\":" + cur + ",\"totalPage\":2,\"dangers\":[" + rows + "]}}";
    }

    /**
     * Counts only the data rows; callers first check that the adapter is a HeaderViewListAdapter,
     * otherwise the cast throws.
     */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * The last adapter position is the footer view, and its first child takes the click that loads
     * the next page.
     */
    private static void clickFooter(ListView list) {
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    @Test
    public void returningToTheListShowsItFromTheFirstPageAndMoreStillLoads() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_type", "2");
        answer("getjtSafetyDangers", page(1, 1, 2));
        ActivityController<HiddenTroubleMainActivity> screen = Robolectric.buildActivity(HiddenTroubleMainActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.xlv_hidden_trouble);
        idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter && rows(list) == 2);
        // The page-2 reply is registered before the footer click, because the click sends the
        // request at once.
        answer("getjtSafetyDangers", page(2, 3));
        clickFooter(list);
        idleUntil(() -> rows(list) == 3);

        // back from another screen: page 1 again, not page 2 appended once more
        answer("getjtSafetyDangers", page(1, 1, 2));
        // Pausing and resuming stands for a return from another screen, and must reload page 1.
        screen.pause().resume();
        idleUntilAnswered();
        // Two rows rather than five mean the reply replaced the list instead of being appended to
        // it.
        assertEquals(2, rows(list));
        answer("getjtSafetyDangers", page(2, 3));
        clickFooter(list);
        idleUntil(() -> rows(list) == 3);
        // The next footer click asks for pageIndex 2, so the page counter was reset along with the
        // rows.
        assertEquals("2", api.last("getjtSafetyDangers").queryParam("pageIndex"));
    }

    @Test
    public void responsiblePersonSendsItToTheRectifyingCompany() throws Exception {
        MyApplication.getInstance().agreeInitData();
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // The danger has status "1" and duty_user "u5"; the rectify section is shown only to the
        // user whose user_id matches u5.
        answer("getjtSafetyDanger/d1", "{\"errcode\":\"200\",\"msg\":{\"status\":\"1\",\"duty_user\":\"u5\",\"danger_type\":\"1\","
                + "\"title\":\"临边无防护\",\"content\":\"5层东侧临边未设防护栏杆\",\"position\":\"1号楼5层\",\"type_name\":\"高处作业\","
                + "\"originate_unit_name\":\"总包\",\"danger_files\":[]}}");
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("jtSafetyDangerSend", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HiddenTroubleDetailActivity.class).putExtra("safety_danger_id", "d1");
        // A user other than the responsible one is saved before the first detail screen is built.
        sp.save("user_id", "u9");
        HiddenTroubleDetailActivity other = Robolectric.buildActivity(HiddenTroubleDetailActivity.class, open).setup().get();
        // The wait covers both the recorded request and the bound status text, so the visibility
        // check runs after the reply is applied.
        idleUntil(() -> api.last("getjtSafetyDanger/d1") != null && ((android.widget.TextView) other.findViewById(R.id.tv_status)).getText().length() > 0);
        assertEquals(View.GONE, other.findViewById(R.id.ll_zhenggai).getVisibility());

        sp.save("user_id", "u5");
        HiddenTroubleDetailActivity duty = Robolectric.buildActivity(HiddenTroubleDetailActivity.class, open).setup().get();
        idleUntil(() -> ((android.widget.TextView) duty.findViewById(R.id.tv_status)).getText().length() > 0);
        assertEquals(View.VISIBLE, duty.findViewById(R.id.ll_zhenggai).getVisibility());
        // The output action is refused with a toast and sends nothing.
        duty.findViewById(R.id.tv_output).performClick();
        assertEquals("隐患不可直接销项", ShadowToast.getTextOfLatestToast());
        // Send without a rectifying company is refused, and no send request goes out.
        duty.findViewById(R.id.tv_send).performClick();
        assertEquals("必须选择责任公司", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("jtSafetyDangerSend"));

        // The chosen user's unit_id (un3) is sent as change_unit, and the user_id (u8) as
        // change_user.
        ReturnUser rectifier = new ReturnUser();
        rectifier.user_id = "u8";
        rectifier.user_name = "钱七";
        rectifier.unit_id = "un3";
        duty.findViewById(R.id.ll_zhenggai_user).performClick();
        shadowOf(duty).receiveResult(shadowOf(duty).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("users", (Serializable) Collections.singletonList(rectifier)));
        duty.findViewById(R.id.iv_responsibility_qianming).performClick();
        idleUntil(() -> shadowOf(duty).peekNextStartedActivity() != null);
        Intent pad = shadowOf(duty).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), pad.getComponent().getClassName());
        shadowOf(duty).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", folder.newFile("sign.png").getPath()));
        duty.findViewById(R.id.tv_send).performClick();
        // Send runs asynchronously, so the test waits for the success toast before it reads the
        // request.
        idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("d1", api.last("jtSafetyDangerSend").formField("safety_danger_id"));
        // status "2" and is_danger "1" are fixed values of this send; neither is picked on the
        // screen.
        assertEquals("2", api.last("jtSafetyDangerSend").formField("status"));
        assertEquals("1", api.last("jtSafetyDangerSend").formField("is_danger"));
        assertEquals("un3", api.last("jtSafetyDangerSend").formField("change_unit"));
        assertEquals("u8", api.last("jtSafetyDangerSend").formField("change_user"));
        // Unlike on the add screen, the signature goes as a multipart file part named sign.
        assertEquals("sign.png", api.last("jtSafetyDangerSend").files.get("sign").get(0));
    }
}
