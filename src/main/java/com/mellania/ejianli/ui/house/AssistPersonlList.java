package com.mellania.ejianli.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the members passed in under "list". Tapping a row opens AssistTaskDetailsActivity for that
 * member.
 */
public class AssistPersonlList extends BaseActivity {

    private ListView lv_personal_list;
    private List<Map<String, String>> data = new ArrayList<>();
    private String house_delivery_task_id;
    private String house_delivery_task_member_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_assist_personal_list, 0, 0);
        lv_personal_list = (ListView) findViewById(R.id.lv_personal_list);
        // Must run before the adapter is built, because it replaces the data field. Otherwise the
        // adapter would keep the empty initial list.
        fetchIntent();
        AssistPersonalAdapter assistPersonalAdapter = new AssistPersonalAdapter(
                getApplicationContext(), data);
        lv_personal_list.setAdapter(assistPersonalAdapter);
        bindListeners();

    }

    private void bindListeners() {
        lv_personal_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(AssistPersonlList.this, AssistTaskDetailsActivity.class);
                // The tapped row's own member id goes under the "_ass" key. This screen's own task
                // and member ids are forwarded under their usual keys, only when they were given.
                intent.putExtra("house_delivery_task_member_id_ass", data.get(i).get("house_delivery_task_member_id").toString());
                if (house_delivery_task_id != null) {
                    intent.putExtra("house_delivery_task_id", house_delivery_task_id);
                }
                if (AssistPersonlList.this.house_delivery_task_member_id != null) {
                    intent.putExtra("house_delivery_task_member_id", AssistPersonlList.this.house_delivery_task_member_id);
                }
                startActivity(intent);
            }
        });
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Each map in the list must hold "house_delivery_task_member_id", or a tap fails on the
        // null value.
        data = (List<Map<String, String>>) bundle.getSerializable("list");
        house_delivery_task_id = intent.getStringExtra("house_delivery_task_id");
        house_delivery_task_member_id = intent.getStringExtra("house_delivery_task_member_id");
        Log.i("Data_list", data.toString());
    }
}
