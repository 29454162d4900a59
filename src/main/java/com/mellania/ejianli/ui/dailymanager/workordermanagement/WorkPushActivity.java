package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.yjgl.ContingencyDetailActivity;

/**
 * Prompt for a pushed work order or emergency. The left button closes it, and the right button
 * opens the related screen and then closes it.
 */
public class WorkPushActivity extends BaseActivity{
    private String title;// 标题
    /**
     * 1 means work order and 2 means emergency; other values only close the prompt.
     */
    private String type;// 1:工单，2：应急
    private String work_order_id;//工单id
    private String emergency_id;// 应急id
    private TextView tv_message,tv_left,tv_right;
    private String order_status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_push);

        fetchIntent();
        bindView();
        setListener();
        // The title extra is shown as the prompt message.
        tv_message.setText(title);

    }
    private void fetchIntent(){
        title = getIntent().getStringExtra("title");
        emergency_id = getIntent().getStringExtra("emergency_id");
        type = getIntent().getStringExtra("type");
        work_order_id = getIntent().getStringExtra("work_order_id");
        order_status = getIntent().getStringExtra("order_status");
    }

    private void setListener(){
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }
    private void bindView(){
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                if("1".equals(type)){//工单
                    // Only order_status "0" opens the grab screen. Status "1" and any other value
                    // just close the prompt.
                    if("0".equals(order_status)){//0未接单，可以抢单
                        Intent intent = new Intent(context, WorkOrderRobbingActivity.class);
                        intent.putExtra("work_order_id",work_order_id);
                        intent.putExtra("order_status",order_status);
                        startActivity(intent);
                    }else if("1".equals(order_status)){
                    }
                }else if("2".equals(type)){//应急
                    Intent intent = new Intent(context, ContingencyDetailActivity.class);
                    intent.putExtra("emergency_id",emergency_id);
                    startActivity(intent);
                }
                // Runs for every right-button tap, so the prompt closes after launching or when
                // nothing was launched.
                finish();
                break;
        }
    }
}
