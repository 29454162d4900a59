/*
 * Covers the bonus wallet: the wallet list, recharging through BonusPayActivity and
 * PayMoneyByALActivity, setting the reward range, and the home screen's bonus button. Each test
 * queues replies, builds its activities under Robolectric, and follows the chain by building the
 * next activity from the intent the previous one started. Project group and user level are read
 * from SpUtils, so they are saved before the pages are built. The home-button test changes the
 * level between taps on the same screen to check the permission branches in turn.
 */
package com.mellania.ejianli.ui.mypager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MainActivity;
import com.mellania.ejianli.base.details.BonusPayActivity;
import com.mellania.ejianli.base.details.BounsMoneyActivity;
import com.mellania.ejianli.base.details.BounsSetActivity;
import com.mellania.ejianli.base.details.PayMoneyByALActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** "我的钱包" shows the bonus-pool balance and the reward orders (an order opens its detail); "发奖金" recharges
 *  the pool through an Alipay order (the stand-in answers unpaid) and, with money in the pool, sets the reward range. */
public class MyRedPaperListActivityTest extends AppTest {

    @Test
    public void walletShowsBalanceAndOrders() throws Exception {
        // Balance 88.5 and wallet id 3 are the values the label and the later extras are checked
        // against.
        answer("getRewordWallet", "{\"errcode\":\"200\",\"msg\":{\"wallet\":{\"balance\":88.5,\"reword_wallet_id\":3,\"reword_on_off\":1}}}");
        // Unlike the wallet reply, msg here is a JSON string holding the order list, so its quotes
        // are escaped twice and the page has to parse msg a second time.
        answer("getRewordOrderLists", "{\"errcode\":\"200\",\"msg\":\"{\\\"totalRecorder\\\":2,\\\"orderLists\\\":["
                + "{\\\"reword_order_id\\\":\\\"51\\\",\\\"pay_out_trade_no\\\":\\\"T51\\\",\\\"opt_name\\\":\\\"张三\\\",\\\"pay_status\\\":\\\"0\\\",\\\"pay_total_amount\\\":\\\"20\\\"},"
                + "{\\\"reword_order_id\\\":\\\"52\\\",\\\"pay_out_trade_no\\\":\\\"T52\\\",\\\"opt_name\\\":\\\"李四\\\",\\\"pay_status\\\":\\\"1\\\",\\\"reword_status\\\":\\\"1\\\",\\\"reword_back_amount\\\":\\\"5\\\"}]}\"}");
        MyRedPaperListActivity activity = Robolectric.buildActivity(MyRedPaperListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.xlv_base);
        TextView balance = activity.findViewById(R.id.tv_pay_details_number);
        // Both conditions are polled together because the wallet request and the order request are
        // answered independently.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2
                && "奖金池余额：88.5元".equals(balance.getText().toString()));

        // the list's header row comes first, so the orders are at positions 1 and 2
        View second = list.getAdapter().getView(2, null, list);
        // Order 52 has pay_status 1 and reword_status 1, which the row is expected to show as 已返还.
        assertEquals("李四", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("已返还", ((TextView) second.findViewById(R.id.tv_status)).getText().toString());

        // Position 2 counts the header row, so the click must still map back to order 52's id.
        list.performItemClick(second, 2, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedPaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("52", detail.getStringExtra("reword_order_id"));
    }

    @Test
    public void rechargeCreatesAnOrderAndGoesToAlipay() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        answer("createRewordWalletRecharge", "{\"errcode\":\"200\",\"msg\":{\"result\":1,"
                + "\"orderString\":\"app_id=2021000000000000&biz_content=%7B%22total_amount%22%3A%22100.0%22%7D\"}}");
        BonusPayActivity bonus = Robolectric.buildActivity(BonusPayActivity.class).setup().get();
        EditText amount = bonus.findViewById(R.id.et_money);
        // more than two decimals is refused by the input itself
        amount.setText("100.12");
        // Index 6 is the length of "100.12", so the appended digit lands at the end.
        amount.setSelection(6);
        amount.getText().append("5");
        assertEquals("您输入的数字保留在小数点后1位", ShadowToast.getTextOfLatestToast());
        assertEquals("100.12", amount.getText().toString());
        amount.setText("100");
        bonus.findViewById(R.id.bt_ok).performClick();
        Intent toPay = shadowOf(bonus).getNextStartedActivityForResult().intent;
        assertEquals(PayMoneyByALActivity.class.getName(), toPay.getComponent().getClassName());

        PayMoneyByALActivity pay = Robolectric.buildActivity(PayMoneyByALActivity.class, toPay).setup().get();
        assertEquals("100.0", ((android.widget.TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        pay.findViewById(R.id.bt_ok).performClick();
        // The wait needs both the recorded request and the failure toast, because the toast comes
        // after the request.
        idleUntil(() -> api.last("createRewordWalletRecharge") != null && "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("100.0", api.last("createRewordWalletRecharge").queryParam("amount"));
        assertEquals("11", api.last("createRewordWalletRecharge").queryParam("project_group_id"));
    }

    @Test
    public void rewardRangeIsSetOnlyWithMoneyInThePool() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        answer("updateRewordWalletRewordMoney", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        // Without a "money" extra the pool counts as empty, so the range button only toasts and
        // starts nothing.
        BonusPayActivity empty = Robolectric.buildActivity(BonusPayActivity.class).setup().get();
        empty.findViewById(R.id.bt_bonus_set).performClick();
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());

        // The float extra 88.5f opens the path BonusPayActivity, then BounsSetActivity, then
        // BounsMoneyActivity, each built from the intent started by the one before.
        Intent withMoney = new Intent(RuntimeEnvironment.getApplication(), BonusPayActivity.class).putExtra("money", 88.5f);
        BonusPayActivity bonus = Robolectric.buildActivity(BonusPayActivity.class, withMoney).setup().get();
        bonus.findViewById(R.id.bt_bonus_set).performClick();
        Intent toSet = shadowOf(bonus).getNextStartedActivity();
        BounsSetActivity set = Robolectric.buildActivity(BounsSetActivity.class, toSet).setup().get();
        set.findViewById(R.id.ll_bonus_money_set).performClick();
        BounsMoneyActivity range = Robolectric.buildActivity(BounsMoneyActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        ((EditText) range.findViewById(R.id.et_money_left)).setText("8");
        ((EditText) range.findViewById(R.id.et_money_right)).setText("5");
        // A minimum of 8 above a maximum of 5 is refused before any request is made.
        range.findViewById(R.id.bt_up_money).performClick();
        assertEquals("取值最小区间不能大于取值最大值", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("updateRewordWalletRewordMoney").isEmpty());

        ((EditText) range.findViewById(R.id.et_money_right)).setText("20");
        // With the valid range 8 to 20 the update goes out as a PUT that also carries project
        // group 11 from SpUtils.
        range.findViewById(R.id.bt_up_money).performClick();
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("PUT", api.last("updateRewordWalletRewordMoney").method);
        assertEquals("8", api.last("updateRewordWalletRewordMoney").formField("reword_money"));
        assertEquals("20", api.last("updateRewordWalletRewordMoney").formField("reword_max_money"));
        assertEquals("11", api.last("updateRewordWalletRewordMoney").formField("project_group_id"));
    }

    @Test
    public void homeBonusButtonOpensThePoolWithItsBalanceOnlyForACompanyAdmin() throws Exception {
        answer("getRewordWallet", "{\"errcode\":\"200\",\"msg\":{\"wallet\":{\"balance\":88.5,\"reword_wallet_id\":3,\"reword_on_off\":1}}}");
        MainActivity main = logInToHome();
        // Drains every activity the home screen started on its own, so the later null checks only
        // see what the bonus button starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen opened on its own
        }
        // Level "3" is stored before the first tap.
        SpUtils.getInstance(main).save("level", "3");
        // the first tap only loads the pool's balance
        main.findViewById(R.id.ll_bonus_pay).performClick();
        TextView balance = main.findViewById(R.id.tv_balance);
        idleUntil(() -> "奖金 ：88.5元".equals(balance.getText().toString()));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once the balance is known, level "3" is refused with the no-permission toast.
        main.findViewById(R.id.ll_bonus_pay).performClick();
        assertEquals("您无权限操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // At level "10" the same tap opens BonusPayActivity, passing the balance as a float and
        // wallet id 3 as an int, both taken from the wallet reply.
        SpUtils.getInstance(main).save("level", "10");
        main.findViewById(R.id.ll_bonus_pay).performClick();
        Intent bonus = shadowOf(main).getNextStartedActivity();
        assertEquals(BonusPayActivity.class.getName(), bonus.getComponent().getClassName());
        assertEquals(88.5f, bonus.getFloatExtra("money", 0), 0);
        assertEquals(3, bonus.getIntExtra("reword_wallet_id", 0));
    }
}
