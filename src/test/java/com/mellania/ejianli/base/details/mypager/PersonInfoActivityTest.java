/*
 * Exercises the profile screens against canned server replies. Each test builds a screen, waits
 * for the loaded data to appear, then drives dialogs, popups or activity results the way the
 * system would. It checks the recorded request (its method, form fields, JSON body or uploaded
 * file names) together with the resulting toast. Pictures come from files created in the test
 * folder or from a bitmap put in a camera result, and the QR card is decoded back to text with
 * ZXing. openProfile and renameTo are steps shared by the nickname tests, and openAlbum follows
 * the album branch of the picture-source dialog.
 */
package com.mellania.ejianli.base.details.mypager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.addresslist.CompanyUserDetail;
import com.mellania.ejianli.base.details.MyPager;
import com.mellania.ejianli.monthly.ModifyPersonalProfile;
import com.mellania.ejianli.monthly.Personal_Profile;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

/** "个人信息" shows my profile from getMe, and a new nickname and an avatar from the album are sent to the server;
 *  a staff profile takes an ID-card photo from the album and deletes it; a company account's logo is taken with the
 *  camera and sent; "我的" shows my QR card; a refused edit of my profile text says it failed. */
public class PersonInfoActivityTest extends AppTest {

    /**
     * Stubs getMe and the nickname reply, opens PersonInfoActivity and waits for the name to
     * appear. The asserts check the profile mapping: loginid is shown as the phone, and sex "1" is
     * shown as 男.
     */
    private PersonInfoActivity openProfile() throws Exception {
        answer("getMe", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":10001,\"name\":\"张监理\","
                + "\"loginid\":\"13800000001\",\"sex\":\"1\",\"user_pic\":\"\"}}}");
        answer("name", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_user_name);
        idleUntil(() -> "张监理".equals(name.getText().toString()));
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("男", ((TextView) activity.findViewById(R.id.tv_sex)).getText().toString());
        return activity;
    }

    /**
     * Taps the name, types into the latest dialog's edit field and presses its right button. It
     * does not wait, so callers must idle for the outcome.
     */
    private void renameTo(PersonInfoActivity activity, String nickname) {
        activity.findViewById(R.id.tv_user_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.getWindow().findViewById(R.id.et_base_dialog_edit)).setText(nickname);
        dialog.getWindow().findViewById(R.id.tv_right_bt_base_dialog_edit).performClick();
    }

    @Test
    public void newNicknameIsSentAndShown() throws Exception {
        PersonInfoActivity activity = openProfile();
        renameTo(activity, "李总监");
        TextView name = activity.findViewById(R.id.tv_user_name);
        idleUntil(() -> "李总监".equals(name.getText().toString()));

        // The nickname travels as the name field of a JSON body.
        assertEquals("李总监", new JSONObject(api.last("name").bodyText()).getString("name"));
    }

    @Test
    public void blankNicknameShowsTheMessageAndSendsNothing() throws Exception {
        PersonInfoActivity activity = openProfile();
        // Two spaces count as no nickname: the toast asks for one and no name request is made.
        renameTo(activity, "  ");
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        // This toast carries its own TextView, so its text is read from that view.
        assertEquals("请输入昵称", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(api.last("name"));
    }

    @Test
    public void myQrCardCarriesMyLink() throws Exception {
        // The expected link is built from two inputs: the project group id 11 stored here and the
        // user id 10001 returned by getMe.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        answer("getMe", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":10001,\"name\":\"张监理\",\"title\":\"项目总监\",\"user_pic\":\"\"}}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyPager me = new MyPager();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        TextView name = me.getView().findViewById(R.id.tv_user_name);
        idleUntil(() -> "张监理".equals(name.getText().toString()));

        me.getView().findViewById(R.id.tv_qrcode).performClick();
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Bitmap code = ((BitmapDrawable) ((ImageView) card.getContentView().findViewById(R.id.imageview)).getDrawable()).getBitmap();
        // Copies the bitmap into a width × height ARGB int array, the form RGBLuminanceSource
        // takes.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                // a drawn code with the logo square in its middle: read it as a whole image, not searched for
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(Util.createUserQRLink("10001", "11"), text);
    }

    @Test
    public void avatarPickedFromTheAlbumIsUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer("updateHead", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        PersonInfoActivity activity = openProfile();
        Intent album = openAlbum(activity);
        // gone.jpg is never created, so the first pick is refused with the invalid-file toast and
        // nothing is uploaded.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(folder.getRoot(), "gone.jpg"))));
        assertEquals("当前文件不存在或者无效", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("updateHead"));

        album = openAlbum(activity);
        // newFile creates the picture, so this pick is uploaded in part head under its own name,
        // and the screen then sets RESULT_OK.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder.newFile("me.jpg"))));
        idleUntil(() -> "修改成功".equals(latestToast()));
        assertEquals(Collections.singletonList("me.jpg"), api.last("updateHead").files.get("head"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Taps the avatar row and presses the dialog's negative button, which starts the album. It
     * returns the ACTION_PICK intent so a result can be fed back against it.
     */
    private static Intent openAlbum(PersonInfoActivity activity) {
        activity.findViewById(R.id.rl_user_pic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        return album;
    }

    /**
     * Opens a company's detail with display and clickable set to 1, chooses the camera with the
     * dialog's positive button, and returns an 8×8 bitmap in the data extra. The upload must carry
     * unit_id 9, imgKey img and a file named MT, digits, .jpg.
     */
    @Test
    public void companyLogoTakenWithTheCameraIsUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        // The reply path ends in the unit id 9 that is passed as unit_id below.
        answer("getUnitInfo/9", "{\"errcode\":\"200\",\"msg\":{\"unit\":{\"unit_id\":9,\"name\":\"华北监理公司\","
                + "\"responsible_person\":\"张三\",\"user_telphone\":\"13800000001\",\"organization_code\":\"91500000MA5U000000\"}}}");
        answer("updateUnitImg", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CompanyUserDetail.class)
                .putExtra("display", "1").putExtra("unit_id", "9").putExtra("clickable", "1");
        CompanyUserDetail company = Robolectric.buildActivity(CompanyUserDetail.class, open).setup().get();
        TextView name = company.findViewById(R.id.tv_conpany_name);
        idleUntil(() -> "华北监理公司".equals(name.getText().toString()));
        assertEquals("张三", ((TextView) company.findViewById(R.id.tv_person_name)).getText().toString());

        company.findViewById(R.id.rl_headicon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent camera = shadowOf(company).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Counting the unit loads now lets the final wait prove that the details are fetched again
        // after the upload.
        int loads = api.requests("getUnitInfo/9").size();
        shadowOf(company).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9", api.last("updateUnitImg").formField("unit_id"));
        assertEquals("img", api.last("updateUnitImg").formField("imgKey"));
        assertTrue(api.last("updateUnitImg").files.get("img").get(0).matches("MT\\d+\\.jpg"));
        idleUntil(() -> api.requests("getUnitInfo/9").size() > loads);
    }

    /**
     * With display and clickable at 0, a long press on the licence image must open no dialog.
     */
    @Test
    public void anotherCompanysLicenceCannotBeReplacedByItsViewer() throws Exception {
        // A real file URI given as license1 gives the image view something to load.
        String licence = Uri.fromFile(folder.newFile("licence.jpg")).toString();
        answer("getUnitInfo/9", "{\"errcode\":\"200\",\"msg\":{\"unit\":{\"unit_id\":9,\"name\":\"华北监理公司\","
                + "\"license1\":\"" + licence + "\"}}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CompanyUserDetail.class)
                .putExtra("display", "0").putExtra("unit_id", "9").putExtra("clickable", "0");
        CompanyUserDetail company = Robolectric.buildActivity(CompanyUserDetail.class, open).setup().get();
        TextView name = company.findViewById(R.id.tv_conpany_name);
        idleUntil(() -> "华北监理公司".equals(name.getText().toString()));

        company.findViewById(R.id.iv_license1).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void idCardFromTheAlbumIsUploadedToMyProfileAndDeleted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("userlevel", "2");
        answer("getMe", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":10001,\"name\":\"张监理\",\"loginid\":\"13800000001\","
                + "\"identity_code\":\"110101199003071233\",\"unit_name\":\"华北监理公司\",\"title\":\"项目总监\"}}}");
        answer("updateUserIdentityCard", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        answer("deleteUserImg/identity_card1", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        PersonInfo profile = Robolectric.buildActivity(PersonInfo.class).setup().get();
        TextView unit = profile.findViewById(R.id.tv_unit_name);
        idleUntil(() -> "华北监理公司".equals(unit.getText().toString()));
        // The 18-character identity code keeps its first 14 characters and shows the last 4 as
        // ****, so 110101199003071233 becomes 11010119900307****.
        assertEquals("11010119900307****", ((TextView) profile.findViewById(R.id.tv_shenfenzheng)).getText().toString());
        assertEquals("项目总监", ((TextView) profile.findViewById(R.id.tv_gangwei)).getText().toString());

        // Taps the first card image and takes the album path through the dialog's negative button.
        profile.findViewById(R.id.iv_identity_card1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent album = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder.newFile("id_front.jpg"))));
        View delete = profile.findViewById(R.id.sf_image1);
        // The delete mark appears once the upload is answered, so its visibility is the signal to
        // wait on.
        idleUntil(() -> delete.getVisibility() == View.VISIBLE);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // The picture is uploaded in part identity_card1 under its file name.
        assertEquals(Collections.singletonList("id_front.jpg"), api.last("updateUserIdentityCard").files.get("identity_card1"));

        // Confirming with the positive button sends a DELETE to deleteUserImg/identity_card1,
        // after which the mark is hidden again.
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> delete.getVisibility() == View.GONE);
        assertEquals("DELETE", api.last("deleteUserImg/identity_card1").method);
        assertEquals("删除图片成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The profile text loads from getPersonalProfile/10001, the path built from the stored user
     * id. The edit screen is started from the right layout and replayed. Its update gets an
     * errcode 500 reply, and the failure toast must show.
     */
    @Test
    public void aRefusedProfileTextEditSaysItFailed() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "10001");
        answer("getPersonalProfile/10001", "{\"errcode\":\"200\",\"msg\":{\"personal_profile\":\"十年监理经验\"}}");
        answer("updatePersonalProfile", "{\"errcode\":\"500\",\"msg\":\"x\"}");
        Personal_Profile profile = Robolectric.buildActivity(Personal_Profile.class).setup().get();
        TextView text = profile.findViewById(R.id.personal_profile_textView1);
        idleUntil(() -> "十年监理经验".equals(text.getText().toString()));

        profile.findViewById(R.id.personal_profile_right_layout).performClick();
        ModifyPersonalProfile edit = Robolectric.buildActivity(ModifyPersonalProfile.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.modify_personal_edittext)).setText("十五年监理经验");
        edit.findViewById(R.id.modify_personal_right_layout).performClick();
        // Waiting for the request alone is not enough; idleUntilAnswered lets its reply be handled
        // before the toast is read.
        idleUntil(() -> api.last("updatePersonalProfile") != null);
        idleUntilAnswered();
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
    }
}
