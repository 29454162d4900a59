/*
 * Drives two inspection screens end to end in Robolectric: server replies are scripted with
 * answer, and the requests sent are read back from api. Shared state goes through SpUtils:
 * unit_type, project_group_id and leader are saved before a screen is built, so they are in place
 * when it sets up. Every picker step keeps one order: click the row, take the started intent with
 * getNextStartedActivity, then pass receiveResult the extras the screen expects. A refusal is
 * checked twice, by its toast text and by the missing request. A save that posts a track must wait
 * for a new AMap client before a location fix can be handed to it.
 */
package com.mellania.ejianli.ui.jintai.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocationClient;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.GetjtSafetyEnvironmentType;
import com.mellania.ejianli.bean.InspectionProjectBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.SafeQuestionBean;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.safemanager.NewSafeInspectionActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Collections;

import standin.ApiStandIn;

/**
 * The contractor's daily safety-environment inspections are listed; only its leader may add one; the leader's new one
 * without its type or, on submit, its signature is refused; a complete one is saved as a draft and its track posted with
 * the location fix the AMap client hands over. A company safety inspection (NewSafeInspectionActivity) is refused unsigned and
 * sent signed with its people, question and files.
 */
public class SafetyEnvironmentalMainActivityTest extends AppTest {

    @Test
    public void inspectionsListAndOneWithoutTypeIsNotSent() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "2");
        sp.save("project_group_id", "pg1");
        // The reply lists two rows. The row count asserted below must match these two.
        answer("getjtSafetyEnvironmentInspections", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"curPage\":1,\"totalPage\":1,\"environmentInspections\":["
                + "{\"safety_environment_inspection_id\":\"s1\",\"title\":\"扬尘覆盖不全\",\"type_name\":\"环境\",\"originate_user_name\":\"张三\",\"originate_time\":\"1700000000\"},"
                + "{\"safety_environment_inspection_id\":\"s2\",\"title\":\"消防通道堵塞\",\"type_name\":\"消防\",\"originate_user_name\":\"李四\",\"originate_time\":\"1700000000\"}]}}");
        // only the unit's leader may start one: for others the menu's add entry stays hidden
        SafetyEnvironmentalMainActivity member = Robolectric.buildActivity(SafetyEnvironmentalMainActivity.class).setup().get();
        // The add entry lives in a popup window, so it is found through the latest popup's content
        // view and not through the activity.
        member.findViewById(R.id.iv_more).performClick();
        assertEquals(View.GONE, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add).getVisibility());
        // The leader flag is saved only after the first instance was built and checked. A second
        // activity is then built with the flag already stored.
        sp.save("leader", "1");
        SafetyEnvironmentalMainActivity activity = Robolectric.buildActivity(SafetyEnvironmentalMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The rows arrive asynchronously and filledRows stays null until they are shown, so the
        // count is read only after this wait.
        idleUntil(() -> ScreenRows.filledRows(root) != null);
        assertEquals(2, ScreenRows.filledRows(root).getCount());

        activity.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add).performClick();
        // The intent started by the add entry is built into a real AddSafetyEnvironmentalActivity,
        // so any extras it carries reach the form.
        Intent next = shadowOf(activity).getNextStartedActivity();
        AddSafetyEnvironmentalActivity add = Robolectric.buildActivity(AddSafetyEnvironmentalActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText("扬尘覆盖不全");
        // With only a title filled in, the missing type is the first check to fail. The null
        // request below shows that the refusal happens before any network call.
        add.findViewById(R.id.tv_subimt).performClick();
        assertEquals("必须选择类型", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("jtSafetyEnvironmentInspectionAdd"));

        // Both replies are scripted before the save. The add reply supplies s9, which the track
        // request later carries as module_id.
        answer("jtSafetyEnvironmentInspectionAdd", "{\"errcode\":\"200\",\"msg\":{\"safety_environment_inspection_id\":\"s9\"}}");
        answer("addPathV2", "{\"errcode\":\"200\",\"msg\":\"\"}");
        GetjtSafetyEnvironmentType.TypeInfo type = new GetjtSafetyEnvironmentType.TypeInfo();
        type.safety_environment_inspection_type_id = "et2";
        type.type_name = "环境";
        add.findViewById(R.id.ll_trouble_type).performClick();
        // The type picker answers with a list under the types extra. Its id et2 is what the add
        // request sends.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("types", (Serializable) Collections.singletonList(type)));
        InspectionProjectBean.ProjectGroupBean project = new InspectionProjectBean.ProjectGroupBean();
        project.project_group_id = "pg1";
        project.project_group_name = "一标段";
        add.findViewById(R.id.ll_project).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("projects", (Serializable) Collections.singletonList(project)));
        ((EditText) add.findViewById(R.id.et_content)).setText("裸土未覆盖");
        ((EditText) add.findViewById(R.id.et_address)).setText("北侧堆土区");
        // The request's unit_id comes from this picked duty user (un2), while project_group_id pg1
        // comes from the picked project.
        ReturnUser duty = new ReturnUser();
        duty.user_id = "u5";
        duty.user_name = "王五";
        duty.unit_id = "un2";
        add.findViewById(R.id.ll_duty_user).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("users", (Serializable) Collections.singletonList(duty)));
        // Every field except the signature is now filled, so submit stops at the signature check
        // and still sends nothing.
        add.findViewById(R.id.tv_subimt).performClick();
        assertEquals("签名不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("jtSafetyEnvironmentInspectionAdd"));
        // The current client is kept before saving. The wait below then accepts only a client
        // created by this save, not one left over from earlier.
        AMapLocationClient earlier = AddTrackUtils.INSTANCE.mlocationClient;
        // Save bypasses the signature check that blocked submit, and the add request goes out with
        // status -1.
        add.findViewById(R.id.tv_save).performClick();
        idleUntil(() -> AddTrackUtils.INSTANCE.mlocationClient != null && AddTrackUtils.INSTANCE.mlocationClient != earlier);
        assertEquals("-1", api.last("jtSafetyEnvironmentInspectionAdd").formField("status"));
        assertEquals("et2", api.last("jtSafetyEnvironmentInspectionAdd").formField("safety_environment_inspection_type_id"));
        assertEquals("pg1", api.last("jtSafetyEnvironmentInspectionAdd").formField("project_group_id"));
        assertEquals("un2", api.last("jtSafetyEnvironmentInspectionAdd").formField("unit_id"));
        assertEquals("扬尘覆盖不全", api.last("jtSafetyEnvironmentInspectionAdd").formField("title"));
        assertEquals("裸土未覆盖", api.last("jtSafetyEnvironmentInspectionAdd").formField("content"));
        assertEquals("北侧堆土区", api.last("jtSafetyEnvironmentInspectionAdd").formField("position"));
        assertEquals("u5", api.last("jtSafetyEnvironmentInspectionAdd").formField("duty_user"));

        // hand is retried until it reports success. The fix 31.2, 121.5 shows up as the track's
        // location text "31.2,121.5", latitude first.
        idleUntil(() -> LocationFix.hand(AddTrackUtils.INSTANCE.mlocationClient, Collections.emptyList(), LocationFix.at(31.2, 121.5)));
        // The test waits for the screen to finish before it reads the addPathV2 body, so the track
        // request has been recorded by then.
        idleUntil(add::isFinishing);
        JSONObject track = new JSONObject(api.last("addPathV2").bodyText());
        assertEquals("21", track.getString("module"));
        assertEquals("s9", track.getString("module_id"));
        assertEquals("31.2,121.5", track.getString("location"));
    }

    @Test
    public void safeInspectionIsRefusedUnsignedAndSentSigned() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        // The stored signature is empty, so the form opens unsigned. This is why the first send
        // below is refused.
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("addJtCheck", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewSafeInspectionActivity.class).putExtra("safe", "1");
        NewSafeInspectionActivity inspection = Robolectric.buildActivity(NewSafeInspectionActivity.class, open).setup().get();
        ((EditText) inspection.findViewById(R.id.edit_title)).setText("十月安全巡检");
        ((EditText) inspection.findViewById(R.id.edit_content)).setText("脚手架与临电检查");
        inspection.findViewById(R.id.rl_charge_name).performClick();
        // Both people pickers return the extras name and user_id. Here u5 becomes head_user, and
        // u6, picked next, becomes be_checked_user.
        shadowOf(inspection).receiveResult(shadowOf(inspection).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("name", "王五").putExtra("user_id", "u5"));
        inspection.findViewById(R.id.rl_be_check).performClick();
        shadowOf(inspection).receiveResult(shadowOf(inspection).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("name", "赵六").putExtra("user_id", "u6"));
        SafeQuestionBean question = new SafeQuestionBean();
        question.check_question_type_id = "q3";
        question.question_location = "2号楼";
        question.question_describe = "临边防护缺失";
        SafeQuestionBean.PhotoFile photo = new SafeQuestionBean.PhotoFile();
        // folder.newFile creates an empty file on disk. The upload asserted later only needs the
        // file to exist, with its name edge.jpg.
        photo.path = folder.newFile("edge.jpg").getPath();
        question.photoPaths = Collections.singletonList(photo);
        inspection.findViewById(R.id.tv_add_question).performClick();
        // The question returns whole under the safeQuestionBean extra, with its photo list
        // attached.
        shadowOf(inspection).receiveResult(shadowOf(inspection).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("safeQuestionBean", question));
        inspection.findViewById(R.id.tv_send).performClick();
        assertEquals("请签字！", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any network call, so no addJtCheck request is recorded.
        assertNull(api.last("addJtCheck"));

        inspection.findViewById(R.id.iv_sign).performClick();
        // The pad starts asynchronously, so the test peeks until an intent appears before it takes
        // one.
        idleUntil(() -> shadowOf(inspection).peekNextStartedActivity() != null);
        Intent pad = shadowOf(inspection).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), pad.getComponent().getClassName());
        // The pad answers with a file path, and that file goes up later under the part
        // insert_sign.
        shadowOf(inspection).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", folder.newFile("sign.png").getPath()));
        inspection.findViewById(R.id.tv_send).performClick();
        idleUntil(inspection::isFinishing);
        ApiStandIn.Request sent = api.last("addJtCheck");
        assertEquals("十月安全巡检", sent.formField("title"));
        assertEquals("脚手架与临电检查", sent.formField("describe"));
        assertEquals("u5", sent.formField("head_user"));
        assertEquals("u6", sent.formField("be_checked_user"));
        assertEquals("pg1", sent.formField("project_group_id"));
        assertTrue(sent.formField("questions").contains("\"question_describe\":\"临边防护缺失\""));
        // The question's photo is named files1 inside the questions JSON, and the multipart upload
        // carries edge.jpg under that same part name, which ties each file to its question.
        assertTrue(sent.formField("questions").contains("\"file_name\":\"files1\""));
        assertEquals("edge.jpg", sent.files.get("files1").get(0));
        assertEquals("sign.png", sent.files.get("insert_sign").get(0));
        // The screen finishes with RESULT_OK only after the send succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(inspection).getResultCode());
    }
}
