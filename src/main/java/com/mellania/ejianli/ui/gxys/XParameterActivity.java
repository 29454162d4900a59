package com.mellania.ejianli.ui.gxys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a fixed condition type and returns it to the caller through setResult. Types
 * other than the first also need a condition chosen in ConditionListActivity.
 */
public class XParameterActivity extends BaseActivity {

    private ListView lv_x_condition;
    private List<XCondition> list = new ArrayList<>();
    private final int TO_CHOOSE_CONDITION = 1;
    private String xType;
    private String xType_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);

        fetchIntent();

        bindViews();

        bindListener();

        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Runs only when ConditionListActivity returns RESULT_OK. Its rId is sent back together
        // with the type remembered at click time, and then this screen closes.
        if (resultCode == Activity.RESULT_OK && requestCode == TO_CHOOSE_CONDITION) {
            // Reusing the starting intent sends back any extras the caller passed in, along with
            // the new ones.
            Intent intent = getIntent();
            intent.putExtra("rId", data.getStringExtra("rId"));
            intent.putExtra("xType", xType);
            intent.putExtra("xType_name", xType_name);

            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    private void bindListener() {
        lv_x_condition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is type "1", all sections. It needs no further condition, so it
                // returns at once without an rId.
                if (position == 0) {
                    Intent intent = getIntent();
                    intent.putExtra("xType", list.get(position).xType_id);
                    intent.putExtra("xType_name", list.get(position).xType_name);

                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(context, ConditionListActivity.class);
                    startActivityForResult(intent, TO_CHOOSE_CONDITION);
                    // These values are kept in fields because onActivityResult runs later and has
                    // to report which type started the condition pick.
                    xType = list.get(position).xType_id;
                    xType_name = list.get(position).xType_name;
                }
            }
        });
    }

    private void fetchIntent() {

    }

    private void initData() {
        setBaseTitle("固定条件");
        // The ids run from 1 to 3, so a row's position is its id minus 1. That is why position 0
        // is treated as "all sections".
        for (int i = 1; i < 4; i++) {
            XCondition condition = new XCondition();
            condition.xType_id = i + "";
            switch (i) {
                case 1:
                    condition.xType_name = "所有标段";
                    break;
                case 2:
                    condition.xType_name = "某城市公司标段";
                    break;
                case 3:
                    condition.xType_name = "某项目标段";
                    break;
            }
            list.add(condition);
        }

        XConditionAdapter adapter = new XConditionAdapter();
        lv_x_condition.setAdapter(adapter);
    }

    private void bindViews() {
        lv_x_condition = (ListView) findViewById(R.id.lv_base_listview);
    }

    public class XCondition implements Serializable {

        public String xType_id;
        public String xType_name;
    }

    public class XConditionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row gets item id 0, so click handling relies on position, never on id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_fixed_condition, null);
                holder.tv_x_condition_name = (TextView) convertView.findViewById(R.id.tv_fixed_condition_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_x_condition_name.setText(list.get(position).xType_name);
            return convertView;
        }

        class ViewHolder {

            public TextView tv_x_condition_name;

        }
    }
}
