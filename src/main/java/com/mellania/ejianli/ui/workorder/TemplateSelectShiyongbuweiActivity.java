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
import com.mellania.ejianli.bean.TemplateShigongfaMehodResult;
import com.mellania.ejianli.ui.BaseActivity;

import java.io.Serializable;
import java.util.List;

//选择使用部位
public class TemplateSelectShiyongbuweiActivity extends BaseActivity {

    /**
     * Lets the user pick one Site from the sites of the Method passed as "transmit" and returns it
     * under "result".
     */
    private ListView lv;
    private TemplateShigongfaMehodResult.Method method;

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
        // Expects a single Method, not a whole result object. A missing extra leads to the no-data
        // state.
        method = (TemplateShigongfaMehodResult.Method) getIntent().getSerializableExtra("transmit");
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void initDatas() {
        setBaseTitle("施工部位");
        // Null, a null sites list or an empty list all show the no-data state.
        if (method != null && method.sites != null && method.sites.size() > 0) {

            lv.setAdapter(new MyAdapter(context, method.sites));
        } else {
            loadNoData();
        }
    }

    private void bindListeners() {

    }

    private class MyAdapter extends BaseListAdapter<TemplateShigongfaMehodResult.Method.Site> {

        public MyAdapter(Context context, List<TemplateShigongfaMehodResult.Method.Site> list) {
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

            holder.tv.setText(list.get(position).sgbwmc);

            // The listener is reset on each bind so the captured position matches the row
            // currently shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new Intent, so the caller receives only "result" and none of the launching
                    // extras.
                    Intent intent = new Intent();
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
