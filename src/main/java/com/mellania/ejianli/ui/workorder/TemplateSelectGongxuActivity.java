package com.mellania.ejianli.ui.workorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TemplateProcessResult;
import com.mellania.ejianli.ui.BaseActivity;

import java.io.Serializable;
import java.util.List;

//选择工序
public class TemplateSelectGongxuActivity extends BaseActivity {

    /**
     * Lets the user pick one Process from the "transmit" extra and returns it under "result" with
     * RESULT_OK.
     */
    private ListView lv;
    private TemplateProcessResult templateProcessResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);

        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    private void fetchIntent() {
        // A missing extra or one of another type leads to the no-data state in initDatas, or to a
        // ClassCastException on a wrong type.
        templateProcessResult = (TemplateProcessResult) getIntent().getSerializableExtra("transmit");
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void initDatas() {
        setBaseTitle("工序");
        // Null, a null processLists or an empty list all show the no-data state instead of an
        // empty list.
        if (templateProcessResult != null && templateProcessResult.processLists != null && templateProcessResult.processLists.size() > 0) {

            lv.setAdapter(new MyAdapter(context, templateProcessResult.processLists));
        } else {
            loadNoData();
        }
    }

    private void bindListeners() {

    }

    private class MyAdapter extends BaseListAdapter<TemplateProcessResult.Process> {

        public MyAdapter(Context context, List<TemplateProcessResult.Process> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv.setText(list.get(position).gxmc);

            // The listener is set again on every bind, so a recycled row returns the item it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reuses the launching intent, so the result carries all the original
                    // extras, including "transmit", as well as "result".
                    Intent intent = getIntent();
                    intent.putExtra("result", (Serializable) list.get(position));
                    setResult(Activity.RESULT_OK, intent);

                    finish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }
}
