package com.mellania.ejianli.base.details.mypager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.base.details.MyPager;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: "个人信息" shows my profile from getMe, and a new nickname is sent to the server; "我的" shows my QR card. */
public class PersonInfoActivityTest extends AppTest {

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

        assertEquals("李总监", new JSONObject(api.last("name").bodyText()).getString("name"));
    }

    @Test
    public void blankNicknameShowsTheMessageAndSendsNothing() throws Exception {
        PersonInfoActivity activity = openProfile();
        renameTo(activity, "  ");
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("请输入昵称", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(api.last("name"));
    }

    @Test
    public void myQrCardCarriesMyLink() throws Exception {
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
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals(Util.createUserQRLink("10001", "11"), text);
    }
}
