package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MeasureTaskDetails;
import com.mellania.ejianli.bean.MeasureTaskDetails.Assistor;

import java.util.List;

/**
 * Lists the assistors of a task. Tapping one opens area selection for that assistor, and a
 * RESULT_OK from there is passed back unchanged as this screen's own result.
 */
public class MeasureSelectXiezhurenTaskActivity extends BaseActivity {
    private ListView lv;
    private MeasureTaskDetails details;
    private int TO_SELECT_TASK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // The "details" extra must be present, because initDatas reads its assistors without a
        // null check.
        details = (MeasureTaskDetails) intent.getSerializableExtra("details");
    }

    private void initDatas() {
        setBaseTitle("选择协助人");

        // A null or empty assistor list shows the "no assistors" prompt and sets no adapter, so no
        // item clicks can occur.
        if (details.assistors != null && details.assistors.size() > 0) {
            MyAdapter adapter = new MyAdapter(context, details.assistors);
            lv.setAdapter(adapter);
        } else {
            setNoDataPrompt("无协助人");
            loadNoData();
        }
    }

    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Assistor assistor = details.assistors.get(position);
                Intent intent = new Intent(context, MeasureSelectAreaActivity.class);
                // Only actual_measure_user_id is passed on; the rest of the assistor stays here.
                intent.putExtra("actual_measure_user_id", assistor.actual_measure_user_id);
                startActivityForResult(intent, TO_SELECT_TASK);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, keeps this list open so another assistor can be
        // chosen.
        if (requestCode == TO_SELECT_TASK && resultCode == RESULT_OK) {
            // data is forwarded as received and may be null.
            setResult(resultCode, data);
            finish();
        }
    }

    class MyAdapter extends BaseListAdapter<Assistor> {
        public MyAdapter(Context context, List<Assistor> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Assistor assistor = list.get(position);
            holder.tv_name.setText(assistor.executor_name);
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
        }
    }
}
