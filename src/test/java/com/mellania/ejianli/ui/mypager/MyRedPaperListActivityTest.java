package com.mellania.ejianli.ui.mypager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 10: "我的钱包" shows the bonus-pool balance and the reward orders; an order opens its detail. */
public class MyRedPaperListActivityTest extends AppTest {

    @Test
    public void walletShowsBalanceAndOrders() throws Exception {
        answer("getRewordWallet", "{\"errcode\":\"200\",\"msg\":{\"wallet\":{\"balance\":88.5,\"reword_wallet_id\":3,\"reword_on_off\":1}}}");
        answer("getRewordOrderLists", "{\"errcode\":\"200\",\"msg\":\"{\\\"totalRecorder\\\":2,\\\"orderLists\\\":["
                + "{\\\"reword_order_id\\\":\\\"51\\\",\\\"pay_out_trade_no\\\":\\\"T51\\\",\\\"opt_name\\\":\\\"张三\\\",\\\"pay_status\\\":\\\"0\\\",\\\"pay_total_amount\\\":\\\"20\\\"},"
                + "{\\\"reword_order_id\\\":\\\"52\\\",\\\"pay_out_trade_no\\\":\\\"T52\\\",\\\"opt_name\\\":\\\"李四\\\",\\\"pay_status\\\":\\\"1\\\",\\\"reword_status\\\":\\\"1\\\",\\\"reword_back_amount\\\":\\\"5\\\"}]}\"}");
        MyRedPaperListActivity activity = Robolectric.buildActivity(MyRedPaperListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.xlv_base);
        TextView balance = activity.findViewById(R.id.tv_pay_details_number);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2
                && "奖金池余额：88.5元".equals(balance.getText().toString()));

        // the list's header row comes first, so the orders are at positions 1 and 2
        View second = list.getAdapter().getView(2, null, list);
        assertEquals("李四", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("已返还", ((TextView) second.findViewById(R.id.tv_status)).getText().toString());

        list.performItemClick(second, 2, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedPaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("52", detail.getStringExtra("reword_order_id"));
    }
}
