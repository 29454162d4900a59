/*
 * Drives the seal screens through Robolectric with canned server replies. The general seal list
 * loads for the seal_type passed in the intent, and each row shows the seal's name, admin and
 * authorised users. The authorise button is shown only for a seal whose admin matches the saved
 * user_id, and it opens the authority screen. The second test links the authority screen and the
 * colleague picker by hand, forwarding the picker's result intent, then checks the bodies sent to
 * changeGeneralSealUser and setGeneralSealAdmin. The third test gates the Chongqing seal entry on
 * the saved cq_unit_status. The activities read settings saved through SpUtils, so each save must
 * come before the step that reads it.
 */
package com.mellania.ejianli.ui.cqsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.ui.cqcompanyrecord.RecordItemDetailActivity;
import com.mellania.ejianli.ui.signaturechongqing.SignatureManagerActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** "公司签章" lists the company seals with admins and authorised users; the admin authorises a picked colleague;
 *  the Chongqing seals wait for the company's committee filing. */
public class GeneralSignatureManagerActivityTest extends AppTest {

    /**
     * String.format fills this template with the seal id, seal name, admin user_id and admin name.
     * Every seal it builds carries the same two authorised users, whose ca_seal_user_id values u1
     * and u2 are what the set-admin request later sends.
     */
    private static final String SEAL = "{\"ca_seal_id\":\"%s\",\"seal_name\":\"%s\",\"remarks\":\"合同用\","
            + "\"admin\":[{\"user_id\":\"%s\",\"user_name\":\"%s\"}],\"user\":[{\"user_id\":\"30001\",\"user_name\":\"王五\",\"ca_seal_user_id\":\"u1\"},"
            + "{\"user_id\":\"30002\",\"user_name\":\"赵六\",\"ca_seal_user_id\":\"u2\"}]}";

    @Test
    public void sealsAreListedAndTheAdminOpensAuthorisation() throws Exception {
        // Each seal's admin is compared with this saved user_id: 10001 matches only the admin of
        // s1, so only the first row offers authorisation.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "10001");
        // The reply is stubbed before the activity is built, because setup() runs onCreate, which
        // sends the request at once.
        answer("getGeneralSeals", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"seals\":["
                + String.format(SEAL, "s1", "公司公章", "10001", "张监理") + ","
                + String.format(SEAL, "s2", "合同专用章", "10009", "钱七") + "]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralSignatureManagerActivity.class)
                .putExtra("seal_type", "2");
        GeneralSignatureManagerActivity activity = Robolectric.buildActivity(GeneralSignatureManagerActivity.class, intent)
                .setup().get();
        ListView list = activity.findViewById(R.id.xlv);
        // The reply arrives asynchronously, so the main looper idles until the seals reach the
        // adapter; the check is "at least 2" because the header row is counted too.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // The seal_type extra from the intent is forwarded as a query parameter of the list
        // request.
        assertEquals("2", api.last("getGeneralSeals").queryParam("seal_type"));

        // position 0 is the list's pull-to-refresh header
        View first = list.getAdapter().getView(1, null, list);
        View second = list.getAdapter().getView(2, null, list);
        assertEquals("公司公章", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("管理员:张监理", ((TextView) first.findViewById(R.id.tv_manager)).getText().toString());
        // Authorised user names are joined with two spaces, in the order of the reply's user
        // array.
        assertEquals("授权人员:王五  赵六", ((TextView) first.findViewById(R.id.tv_other_name)).getText().toString());
        // The second seal's admin is 10009, not the saved user, so its authorise button is hidden.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.tv_impower).getVisibility());

        // Clicking authorise starts the authority screen with that row's ca_seal_id, here s1.
        first.findViewById(R.id.tv_impower).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeneralSignAuthorityPersonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("ca_seal_id"));
    }

    @Test
    public void pickedColleagueIsAuthorisedOnTheSeal() throws Exception {
        // the app's start (MyApplication.agreeInitData) sets up the image loader the rows use
        MyApplication.getInstance().agreeInitData();
        // getGeneralSeal fills the authority screen with the seal's two authorised users, and
        // getGeneralSealAuthorizeUser fills the picker with two candidates; both are stubbed up
        // front because each screen sends its request on creation.
        answer("getGeneralSeal", "{\"errcode\":\"200\",\"msg\":{\"seal\":" + String.format(SEAL, "s1", "公司公章", "10001", "张监理") + "}}");
        answer("getGeneralSealAuthorizeUser", "{\"errcode\":\"200\",\"msg\":{\"users\":["
                + "{\"user_id\":\"30005\",\"user_name\":\"孙八\",\"user_pic\":\"\"},{\"user_id\":\"30006\",\"user_name\":\"周九\",\"user_pic\":\"\"}]}}");
        answer("changeGeneralSealUser", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralSignAuthorityPersonActivity.class)
                .putExtra("ca_seal_id", "s1").putExtra("seal_type", "2");
        GeneralSignAuthorityPersonActivity authority = Robolectric.buildActivity(GeneralSignAuthorityPersonActivity.class, intent)
                .setup().get();
        RecyclerView users = ((SuperRecyclerView) authority.findViewById(R.id.super_recycler_view)).getRecyclerView();
        // Waits until the two authorised users of seal s1 have loaded.
        idleUntil(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 2);

        // only a level-10 account may make a user the seal's admin
        RecyclerView.ViewHolder user = users.getAdapter().createViewHolder(users, 0);
        // No level has been saved yet, so binding the first user leaves the set-admin button GONE.
        users.getAdapter().bindViewHolder(user, 0);
        assertEquals(View.GONE, user.itemView.findViewById(R.id.tv_item_set).getVisibility());

        // The add button starts the picker for a result; Robolectric does not launch it, so the
        // test builds the picker from the started intent.
        authority.findViewById(R.id.iv_base_right1).performClick();
        Intent toPick = shadowOf(authority).getNextStartedActivityForResult().intent;
        GeneralSignAddPersonListActivity pick = Robolectric.buildActivity(GeneralSignAddPersonListActivity.class, toPick).setup().get();
        RecyclerView people = ((SuperRecyclerView) pick.findViewById(R.id.super_recycler_view)).getRecyclerView();
        idleUntil(() -> people.getAdapter() != null && people.getAdapter().getItemCount() == 2);
        // The picker asks for candidates for the seal id it received from the authority screen.
        assertEquals("s1", api.last("getGeneralSealAuthorizeUser").queryParam("ca_seal_id"));
        // confirming with nobody ticked keeps the screen open
        pick.findViewById(R.id.tv_base_right1).performClick();
        assertEquals("请选择人员！", ShadowToast.getTextOfLatestToast());
        assertTrue(!pick.isFinishing());

        // A fresh holder bound to position 0 is the first candidate, 30005; ticking it gives
        // confirm something to return.
        RecyclerView.ViewHolder row = people.getAdapter().createViewHolder(people, 0);
        people.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.iv_select).performClick();
        pick.findViewById(R.id.tv_base_right1).performClick();
        assertTrue(pick.isFinishing());
        // Results are not delivered between activities here, so the picker's result intent is
        // handed to the authority screen by hand, which triggers changeGeneralSealUser.
        shadowOf(authority).receiveResult(toPick, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // Waits both for the request and for the authority screen to set RESULT_OK for its own
        // caller.
        idleUntil(() -> api.last("changeGeneralSealUser") != null && shadowOf(authority).getResultCode() == Activity.RESULT_OK);

        JSONObject sent = new JSONObject(api.last("changeGeneralSealUser").bodyText());
        assertEquals("s1", sent.getString("ca_seal_id"));
        // The body carries op "1" and a JSON array of the ticked ids; one tick gives ["30005"].
        assertEquals("1", sent.getString("op"));
        assertEquals("[\"30005\"]", sent.getJSONArray("userIds").toString());

        // a level-10 account makes 赵六 the admin
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("level", "10");
        answer("setGeneralSealAdmin", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        // Rebinding the same holder to position 1 reads the saved level again, so the button now
        // shows; position 1 is the user with ca_seal_user_id u2.
        users.getAdapter().bindViewHolder(user, 1);
        assertEquals(View.VISIBLE, user.itemView.findViewById(R.id.tv_item_set).getVisibility());
        user.itemView.findViewById(R.id.tv_item_set).performClick();
        idleUntil(() -> api.last("setGeneralSealAdmin") != null);
        JSONObject admin = new JSONObject(api.last("setGeneralSealAdmin").bodyText());
        // The request names the seal user by ca_seal_user_id, not by user_id.
        assertEquals("u2", admin.getString("ca_seal_user_id"));
        assertEquals("s1", admin.getString("ca_seal_id"));
    }

    @Test
    public void chongqingSealsWaitForTheCompanyFiling() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // The CQ-project flag brings the kind list to two rows; cq_unit_status below decides
        // whether the Chongqing seals open.
        sp.save(SpUtils.USER_HAS_CQ_PROJECT, true);
        sp.save("level", "10");
        sp.save("cq_unit_status", "GC0010001");
        SignatureManagerListActivity kinds = Robolectric.buildActivity(SignatureManagerListActivity.class).setup().get();
        RecyclerView list = ((SuperRecyclerView) kinds.findViewById(R.id.super_recycler_view)).getRecyclerView();
        assertEquals(2, list.getAdapter().getItemCount());
        // The RecyclerView has no child views until a layout pass, so it is measured and laid out
        // at a fixed 480 by 800 before getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("重庆签章", ((TextView) list.getChildAt(1).findViewById(R.id.tv_location)).getText().toString());

        // not filed yet: the seals stay closed and the filing is offered instead
        list.getChildAt(1).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // While the status is not "1", the click only shows the dialog and starts nothing.
        assertEquals(null, shadowOf(kinds).peekNextStartedActivity());
        // Accepting the prompt opens the company record screen for the filing.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(RecordItemDetailActivity.class.getName(), shadowOf(kinds).getNextStartedActivity().getComponent().getClassName());

        // With status "1" the same row now opens the seal list, passing seal_type "2".
        sp.save("cq_unit_status", "1");
        list.getChildAt(1).performClick();
        Intent seals = shadowOf(kinds).getNextStartedActivity();
        assertEquals(SignatureManagerActivity.class.getName(), seals.getComponent().getClassName());
        assertEquals("2", seals.getStringExtra("seal_type"));
    }
}
