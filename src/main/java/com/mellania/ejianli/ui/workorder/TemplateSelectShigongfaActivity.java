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

//选择施工法
public class TemplateSelectShigongfaActivity extends BaseActivity {

    /**
     * Lets the user pick one Method from the "transmit" extra and returns it under "result" with
     * RESULT_OK.
     */
    private ListView lv;
    private TemplateShigongfaMehodResult templateShigongfaMehodResult;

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
        // The extra must be a TemplateShigongfaMehodResult. If it is missing, initDatas shows the
        // no-data state.
        templateShigongfaMehodResult = (TemplateShigongfaMehodResult) getIntent().getSerializableExtra("transmit");
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void initDatas() {
        setBaseTitle("施工法");
        // Null, a null methods list or an empty list all show the no-data state.
        if (templateShigongfaMehodResult != null && templateShigongfaMehodResult.methods != null && templateShigongfaMehodResult.methods.size() > 0) {

            lv.setAdapter(new MyAdapter(context, templateShigongfaMehodResult.methods));
        } else {
            loadNoData();
        }
    }

    private void bindListeners() {

    }

    private class MyAdapter extends BaseListAdapter<TemplateShigongfaMehodResult.Method> {

        public MyAdapter(Context context, List<TemplateShigongfaMehodResult.Method> list) {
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

            holder.tv.setText(list.get(position).sgffmc);

            // The listener is reset on each bind, so a recycled row reports its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result is a new Intent, so only "result" goes back, without the
                    // launching extras.
                    Intent intent = new Intent();
                    // The cast relies on Method being Serializable at runtime; if it is not, the
                    // cast throws ClassCastException.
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
