/*
 * Covers registration: the user-type list, adding a consumer identity, the consumer form, a
 * person's registration inside a found company (with and without departments), a company's
 * registration, and editing an identity again. openTypes loads the type list, which every flow
 * starts from. Each later screen is built from the Intent the previous one started, and results
 * are passed back with receiveResult. Photos come from an album pick or from a media-store
 * provider registered for the app's picker. Before a submit, the recorded starts are cleared, so
 * only the Intent started by that submit is read.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.register.CustomUserTitleActivity;
import com.mellania.ejianli.ui.register.RegisterCustomActivity;
import com.mellania.ejianli.utils.MD5Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import cn.smssdk.SMSSDK;
import com.prironor.photopicker.PhotoPickerActivity;
import standin.ApiStandIn;

/** "请选择用户类别" lists the unit types; a company type leads on to its registration, a personal one adds a consumer identity
 *  or, for a new user, opens the consumer form that registers with phone, SMS code and password; a person registers in a
 *  picked company and title with an SMS code and photos from the device (first the department where the company has
 *  them); a company registers with its licence photos. */
public class RegisteredTest extends AppTest {

    /**
     * Loads the type list with addAccount as given and checks its order. Only two of the three
     * replied types are listed: type 3 at position 0 and the personal type 20 at position 1, and
     * every caller relies on those positions.
     */
    private Registered openTypes(String addAccount) throws Exception {
        // The msg value is itself a JSON string inside the reply, so its quotes are escaped twice.
        answer("getUnitTypes", "{\"errcode\":\"200\",\"msg\":\"{\\\"unitTypes\\\":["
                + "{\\\"unit_type_id\\\":\\\"1\\\",\\\"unit_type_name\\\":\\\"建设单位\\\",\\\"is_personal\\\":\\\"0\\\"},"
                + "{\\\"unit_type_id\\\":\\\"3\\\",\\\"unit_type_name\\\":\\\"施工单位\\\",\\\"is_personal\\\":\\\"0\\\"},"
                + "{\\\"unit_type_id\\\":\\\"20\\\",\\\"unit_type_name\\\":\\\"消费者\\\",\\\"is_personal\\\":\\\"1\\\"}]}\"}");
        // addSubUser is answered for every test that uses this helper, though only the
        // identity-adding flow sends it.
        answer("addSubUser", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        // addAccount is null for a new user and "1" when an identity is added to an existing
        // account.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Registered.class).putExtra("addAccount", addAccount);
        Registered activity = Robolectric.buildActivity(Registered.class, intent).setup().get();
        ListView types = activity.findViewById(R.id.lv_unit_type);
        idleUntil(() -> types.getAdapter().getCount() == 2);
        assertEquals("施工单位", ((TextView) types.getAdapter().getView(0, null, types).findViewById(R.id.tv_unit_type_name))
                .getText().toString());
        return activity;
    }

    @Test
    public void companyTypeLeadsToItsRegistration() throws Exception {
        Registered activity = openTypes(null);
        ListView types = activity.findViewById(R.id.lv_unit_type);
        // Position 0 is type 3, whose id and name travel as string extras.
        types.performItemClick(null, 0, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("unit_type_id"));
        assertEquals("施工单位", next.getStringExtra("unit_type_name"));
    }

    @Test
    public void personalTypeAddsAConsumerIdentity() throws Exception {
        // With addAccount "1", the personal type asks for confirmation, and the positive button
        // sends addSubUser.
        Registered activity = openTypes("1");
        ListView types = activity.findViewById(R.id.lv_unit_type);
        types.performItemClick(null, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);

        // unit_type_id 20 is the personal type at position 1.
        assertEquals("20", api.last("addSubUser").formField("unit_type_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newConsumerRegistersWithPhoneCodeAndPassword() throws Exception {
        answer("register", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Registered activity = openTypes(null);
        ListView types = activity.findViewById(R.id.lv_unit_type);
        types.performItemClick(null, 1, 0);
        // For a new user, the personal type opens the consumer form for a result instead of
        // calling addSubUser.
        Intent toForm = shadowOf(activity).getNextStartedActivityForResult().intent;
        RegisterCustomActivity form = Robolectric.buildActivity(RegisterCustomActivity.class, toForm).setup().get();
        ((TextView) form.findViewById(R.id.et_phone)).setText("13900000005");
        ((TextView) form.findViewById(R.id.et_phone_code)).setText("2468");
        ((TextView) form.findViewById(R.id.et_input_password)).setText("abc123");
        ((TextView) form.findViewById(R.id.et_confirm_password)).setText("abc124");
        // The passwords differ, so the form refuses before sending.
        form.findViewById(R.id.tv_register).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // This toast carries its own TextView, so its text is read from the view and not through
        // getTextOfLatestToast.
        assertEquals("两次密码不一致，请重新输入", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(api.requests("register").isEmpty());

        ((TextView) form.findViewById(R.id.et_confirm_password)).setText("abc123");
        form.findViewById(R.id.tv_register).performClick();
        idleUntil(form::isFinishing);
        // The body is JSON. The password is sent as MD5Utils.encode of the typed text, and smsType
        // is always "mob".
        JSONObject sent = new JSONObject(api.last("register").bodyText());
        assertEquals("13900000005", sent.getString("phone"));
        assertEquals("2468", sent.getString("phoneCode"));
        assertEquals(MD5Utils.encode("abc123"), sent.getString("password"));
        assertEquals("mob", sent.getString("smsType"));
    }

    @Test
    public void personRegistersInAPickedCompanyWithSmsCodeAndPhotos() throws Exception {
        // is_department 0 means picking this company leads straight to the title grid, with no
        // department step.
        answer("findUnits", "{\"errcode\":\"200\",\"msg\":{\"units\":[{\"unit_id\":\"41\",\"name\":\"华北建工集团\",\"is_department\":0}]}}");
        // The path carries unit type 3. The title sent later is 32 with leader 0.
        answer("getUserTypes/3", "{\"errcode\":\"200\",\"msg\":{\"userTypes\":[{\"name\":\"项目经理\",\"user_type_id\":\"31\","
                + "\"level\":\"1\",\"leader\":1},{\"name\":\"施工员\",\"user_type_id\":\"32\",\"level\":\"2\",\"leader\":0}]}}");
        answer("registerUser", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Registered types = openTypes(null);
        ((ListView) types.findViewById(R.id.lv_unit_type)).performItemClick(null, 0, 0);
        CustomUserTitleActivity title = Robolectric.buildActivity(CustomUserTitleActivity.class,
                shadowOf(types).getNextStartedActivity()).setup().get();
        ((TextView) title.findViewById(R.id.et_company)).setText("华北");
        // Typing into the company field sends findUnits with the text as key and shows the matches
        // in a popup.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow companies = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("华北", api.last("findUnits").queryParam("key"));
        ((ListView) companies.getContentView()).performItemClick(null, 0, 0);
        GridView staff = title.findViewById(R.id.mgv_unit_user);
        // Also waits for the title request to carry unit_id 41, so the grid reflects the picked
        // company and not an earlier state.
        idleUntil(() -> staff.getAdapter().getCount() == 1 && "41".equals(api.last("getUserTypes/3").queryParam("unit_id")));
        staff.getAdapter().getView(0, null, staff).findViewById(R.id.ll_user_type).performClick();
        title.findViewById(R.id.btn_next).performClick();

        UserRegisteredActivity form = Robolectric.buildActivity(UserRegisteredActivity.class,
                shadowOf(title).getNextStartedActivity()).setup().get();
        ((TextView) form.findViewById(R.id.et_name_regist)).setText("王建国");
        ((TextView) form.findViewById(R.id.et_born_number_regist)).setText("110101199003071233");
        ((TextView) form.findViewById(R.id.et_phone_number)).setText("13900000007");
        // The sex dialog's first item sets the label shown, and is sent as sex "1".
        form.findViewById(R.id.ll_sex).performClick();
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 0, 0);
        assertEquals("男", ((TextView) form.findViewById(R.id.tv_sex)).getText().toString());
        // Requests the code; SMSSDK.inbox returns the code sent to that number once sending
        // completes.
        form.findViewById(R.id.btn_check_number).performClick();
        idleUntil(() -> SMSSDK.inbox("13900000007") != null);
        ((TextView) form.findViewById(R.id.et_check_number)).setText(SMSSDK.inbox("13900000007"));
        ((TextView) form.findViewById(R.id.et_password)).setText("abc123");
        ((TextView) form.findViewById(R.id.et_password2)).setText("abc123");
        // Robolectric keeps the screens started so far in one list: only what follows the tap counts
        shadowOf(form).clearNextStartedActivities();
        // A complete form starts the photo screen for a result, carrying the entered fields.
        form.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> shadowOf(form).peekNextStartedActivityForResult() != null);

        UserRegistedImageActivity photos = Robolectric.buildActivity(UserRegistedImageActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        // The files are empty; only their names are checked, under the field they are sent as.
        File idFront = folder.newFile("id_front.jpg");
        File licence = folder.newFile("licence.jpg");
        pickFromMediaStore(photos, R.id.iv_identity_card1, idFront);
        pickFromMediaStore(photos, R.id.iv_user_license1, licence);
        // the terms are not yet agreed to: nothing is sent
        photos.findViewById(R.id.btn_submit).performClick();
        // Submitting before agreeing to the terms is refused, and no registration is sent.
        assertEquals("请阅读并同意相关服务条款和隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("registerUser").isEmpty());

        // Tapping iv_agree marks the terms as agreed.
        photos.findViewById(R.id.iv_agree).performClick();
        shadowOf(photos).clearNextStartedActivities();
        photos.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> shadowOf(photos).peekNextStartedActivity() != null);
        // Success opens the login screen and shows its toast.
        assertEquals(Login.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Each form field and file below must come from an earlier step: the form, the company
        // pick, the title grid or the photo slots.
        ApiStandIn.Request sent = api.last("registerUser");
        assertEquals("王建国", sent.formField("name"));
        assertEquals("110101199003071233", sent.formField("identity_code"));
        assertEquals("1", sent.formField("sex"));
        assertEquals("13900000007", sent.formField("phone"));
        assertEquals("41", sent.formField("unit_id"));
        assertEquals("32", sent.formField("user_type_id"));
        assertEquals("0", sent.formField("leader"));
        // The password is sent hashed, the same way as in the consumer form.
        assertEquals(MD5Utils.encode("abc123"), sent.formField("password"));
        assertEquals(Arrays.asList("id_front.jpg"), sent.files.get("identity_card1"));
        assertEquals(Arrays.asList("licence.jpg"), sent.files.get("user_license1"));
    }

    @Test
    public void aCompanyWithDepartmentsAsksForTheDepartmentFirst() throws Exception {
        // is_department 1 makes the company pick open the department picker instead of the title
        // grid.
        answer("findUnits", "{\"errcode\":\"200\",\"msg\":{\"units\":[{\"unit_id\":\"41\",\"name\":\"华北建工集团\",\"is_department\":1}]}}");
        // A two-level tree, d1 with child d2, which the picker shows as two rows.
        answer("getUnitDepartmentsMany", "{\"errcode\":\"200\",\"msg\":{\"departments\":[{\"unit_department_id\":\"d1\","
                + "\"department_name\":\"华北分公司\",\"tier\":1,\"sort\":1,\"departments\":[{\"unit_department_id\":\"d2\","
                + "\"parent_department_id\":\"d1\",\"department_name\":\"工程部\",\"tier\":2,\"sort\":1}]}]}}");
        answer("getUserTypes/3", "{\"errcode\":\"200\",\"msg\":{\"userTypes\":[{\"name\":\"施工员\",\"user_type_id\":\"32\","
                + "\"level\":\"2\",\"leader\":0}]}}");
        Registered types = openTypes(null);
        ((ListView) types.findViewById(R.id.lv_unit_type)).performItemClick(null, 0, 0);
        CustomUserTitleActivity title = Robolectric.buildActivity(CustomUserTitleActivity.class,
                shadowOf(types).getNextStartedActivity()).setup().get();
        ((TextView) title.findViewById(R.id.et_company)).setText("华北");
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);

        // The department picker is started for a result with the company's unit_id.
        Intent toDepartments = shadowOf(title).getNextStartedActivityForResult().intent;
        assertEquals("41", toDepartments.getStringExtra("unit_id"));
        CustomUnitDepartmentSelectActivity departments = Robolectric.buildActivity(CustomUnitDepartmentSelectActivity.class,
                toDepartments).setup().get();
        ListView tree = departments.findViewById(R.id.lv);
        idleUntil(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 2);
        // Confirming with no department picked shows a toast and keeps the picker open.
        departments.findViewById(R.id.bt_confirm).performClick();
        assertEquals("当前没有选中的部门", ShadowToast.getTextOfLatestToast());
        assertFalse(departments.isFinishing());
        // Row 1 is the child department d2; tapping its text picks it.
        tree.getAdapter().getView(1, null, tree).findViewById(R.id.contentText).performClick();
        departments.findViewById(R.id.bt_confirm).performClick();
        assertTrue(departments.isFinishing());

        // The picker's own result code and Intent are handed to the title screen, as a real return
        // would deliver them.
        shadowOf(title).receiveResult(toDepartments, shadowOf(departments).getResultCode(), shadowOf(departments).getResultIntent());
        // The label joins the company name and the department path with commas.
        assertEquals("华北建工集团,华北分公司,工程部", ((TextView) title.findViewById(R.id.tv_lishu_unit_name)).getText().toString());
        GridView staff = title.findViewById(R.id.mgv_unit_user);
        // Titles are now requested for the picked department d2.
        idleUntil(() -> staff.getAdapter().getCount() == 1 && "d2".equals(api.last("getUserTypes/3").queryParam("unit_department_id")));
        staff.getAdapter().getView(0, null, staff).findViewById(R.id.ll_user_type).performClick();
        title.findViewById(R.id.btn_next).performClick();
        Intent toForm = shadowOf(title).getNextStartedActivity();
        assertEquals(UserRegisteredActivity.class.getName(), toForm.getComponent().getClassName());
        // The next form gets the department, the company and the title together.
        assertEquals("d2", toForm.getStringExtra("unit_department_id"));
        assertEquals("41", toForm.getStringExtra("unit_id"));
        assertEquals("32", toForm.getStringExtra("user_type_id"));
    }

    @Test
    public void companyRegistersWithSmsCodeAndLicencePhotos() throws Exception {
        // Storage permissions are granted so the album path opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An empty title list: this flow never uses the title grid.
        answer("getUserTypes/3", "{\"errcode\":\"200\",\"msg\":{\"userTypes\":[]}}");
        answer("registerUnit", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Registered types = openTypes(null);
        ((ListView) types.findViewById(R.id.lv_unit_type)).performItemClick(null, 0, 0);
        CustomUserTitleActivity title = Robolectric.buildActivity(CustomUserTitleActivity.class,
                shadowOf(types).getNextStartedActivity()).setup().get();
        // The company-registration entry carries the unit type the title screen was opened with.
        title.findViewById(R.id.rl_register_unit).performClick();
        Intent toCompany = shadowOf(title).getNextStartedActivity();
        assertEquals("3", toCompany.getStringExtra("unit_type_id"));

        CompanyRegistedActivity form = Robolectric.buildActivity(CompanyRegistedActivity.class, toCompany).setup().get();
        ((TextView) form.findViewById(R.id.et_company_name)).setText("华北建工集团");
        ((TextView) form.findViewById(R.id.et_organization_code)).setText("91110000MA01ABCD3X");
        ((TextView) form.findViewById(R.id.et_legal_person)).setText("赵法人");
        ((TextView) form.findViewById(R.id.et_phone_company)).setText("010-88886666");
        ((TextView) form.findViewById(R.id.et_login_id)).setText("hbjg_admin");
        ((TextView) form.findViewById(R.id.et_phone_user)).setText("13900000008");
        // the code is not yet typed: the form stays
        form.findViewById(R.id.btn_next).performClick();
        // peekNextStartedActivity is null, so the incomplete form started nothing.
        assertEquals("资料不完整请重新填写", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).peekNextStartedActivity());

        // The code is requested for the contact phone, and later read back with SMSSDK.inbox.
        form.findViewById(R.id.btn_cheak_number_company).performClick();
        idleUntil(() -> SMSSDK.inbox("13900000008") != null);
        ((TextView) form.findViewById(R.id.et_cheak_number)).setText(SMSSDK.inbox("13900000008"));
        ((TextView) form.findViewById(R.id.et_password_company)).setText("qwe789");
        ((TextView) form.findViewById(R.id.et_password_company2)).setText("qwe789");
        // Clears the earlier starts so that the wait below sees only the photo screen.
        shadowOf(form).clearNextStartedActivities();
        form.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> shadowOf(form).peekNextStartedActivityForResult() != null);

        CompanyRegistedImageActivity photos = Robolectric.buildActivity(CompanyRegistedImageActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        // Company photos come through the album path, unlike the person flow, which uses the app's
        // picker.
        pickFromAlbum(photos, R.id.iv_license1, folder.newFile("licence.jpg"));
        pickFromAlbum(photos, R.id.iv_identity_document1, folder.newFile("legal_id.jpg"));
        shadowOf(photos).clearNextStartedActivities();
        photos.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> shadowOf(photos).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        ApiStandIn.Request sent = api.last("registerUnit");
        assertEquals("华北建工集团", sent.formField("name"));
        assertEquals("91110000MA01ABCD3X", sent.formField("organization_code"));
        assertEquals("赵法人", sent.formField("responsible_person"));
        assertEquals("010-88886666", sent.formField("unit_telphone"));
        assertEquals("13900000008", sent.formField("user_telphone"));
        assertEquals("hbjg_admin", sent.formField("loginid"));
        // type comes from unit_type_id 3, which was passed on through each screen.
        assertEquals("3", sent.formField("type"));
        // parent_unit_id "0" is sent even though the form never asks for it.
        assertEquals("0", sent.formField("parent_unit_id"));
        assertEquals(MD5Utils.encode("qwe789"), sent.formField("password"));
        assertEquals(Arrays.asList("licence.jpg"), sent.files.get("license1"));
        assertEquals(Arrays.asList("legal_id.jpg"), sent.files.get("identity_document1"));
    }

    @Test
    public void anIdentityEditedAgainNamesThePhotoItNoLongerHas() throws Exception {
        // The reply holds photos for five slots; title_certificate2 has none.
        answer("getMe", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"identity_document1\":\"http://f/d1.jpg\","
                + "\"identity_document2\":\"http://f/d2.jpg\",\"user_license1\":\"http://f/l1.jpg\","
                + "\"user_license2\":\"http://f/l2.jpg\",\"title_certificate1\":\"http://f/t1.jpg\"}}}");
        answer("applySubUserAgain", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        // as SwitchAccountActivity opens an identity to be edited again
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRegistedImageActivity.class)
                .putExtra("addAccount", "2").putExtra("user_id", "20002");
        UserRegistedImageActivity photos = Robolectric.buildActivity(UserRegistedImageActivity.class, intent).setup().get();
        // Waits for getMe, so the slots are filled from its reply before submitting.
        idleUntilAnswered();
        photos.findViewById(R.id.iv_agree).performClick();
        photos.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> api.last("applySubUserAgain") != null);

        // delImgs names title_certificate2, the slot the getMe reply has no photo for.
        assertEquals("title_certificate2", api.last("applySubUserAgain").formField("delImgs"));
    }

    /** Taps a photo slot, chooses the album and hands back the given file as the album's pick. */
    private static void pickFromAlbum(Activity screen, int slot, File photo) {
        // The tap opens a choice dialog; its negative button chooses the album.
        screen.findViewById(slot).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The result's data is a file Uri for the given photo.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Taps a photo slot and picks the given file from the device's media store (its only photo) in the app's picker. */
    private void pickFromMediaStore(Activity screen, int slot, File photo) {
        // Registers a provider under the MediaStore authority, so the picker's query sees exactly
        // one photo. Because the provider captures photo, a later call replaces it with a provider
        // for the new file.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor photos = new MatrixCursor(projection);
                // The row holds an id and the file path. MatrixCursor.addRow throws unless the
                // number of values equals the number of projection columns, so this fits only a
                // two-column query.
                photos.addRow(new Object[] {1, photo.getPath()});
                return photos;
            }

            @Override
            public String getType(Uri uri) {
                // Every entry reports itself as a JPEG image.
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        screen.findViewById(slot).performClick();
        // The slot opens the app's photo picker directly, with no choice dialog.
        Intent toPicker = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), toPicker.getComponent().getClassName());
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, toPicker).setup().get();
        // the first cell takes a new photo, the next ones are the device's photos
        ((GridView) picker.findViewById(R.id.gv_photo)).performItemClick(null, 1, 1);
        // A single pick finishes the picker at once.
        assertTrue(picker.isFinishing());
        // The picker's result is handed back to the photo screen, which fills the slot with the
        // picked file.
        shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
