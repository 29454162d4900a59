package com.mellania.ejianli.ui.ebim.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ebim.bean.SearchShowBean;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows a component's properties as a flat list of text lines. Group headers are wrapped in square
 * brackets.
 */
public class BimMessageShowActivity extends BaseActivity {
    ListView mCenterListView;

    private SearchShowBean prop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.detail_message_show_fragment);

        // The entityAttribute extra must be present; bindView reads prop without a null check.
        prop = (SearchShowBean) getIntent().getSerializableExtra("entityAttribute");
        mCenterListView = (ListView) findViewById(R.id.ListView_center);
        setBaseTitle("构件信息");
        bindView();

    }

    private void bindView() {
        // Property lines start with spaces and headers start with "[". The adapter picks the row
        // style from that first character.
        ArrayList<String> datas = new ArrayList<>();
        datas.add("[基础属性]");
        datas.add("   名称:" + prop.m_name);
        datas.add("   楼层:" + prop.m_floor);
        datas.add("   专业：" + prop.m_domain);
        datas.add("   类型：" + prop.m_category);
        datas.add("   数字ID:" + prop.m_ID);
        datas.add("   GUID:" + prop.m_GUID);
        datas.add("   工程:" + prop.m_project);
        datas.add("   小类:" + prop.m_type);
        // m_allparameter and each group's m_parameter must be non-null. Lines follow the map's
        // iteration order.
        for (SearchShowBean.EntityParameter group : prop.m_allparameter) {
            datas.add("[" + group.m_paragroup + "]");
            for (Map.Entry<String, String> para : group.m_parameter.entrySet()) {
                datas.add("   " + para.getKey() + ": " + para.getValue());
            }
        }
        Adapter adapter = new Adapter(context, datas);
        mCenterListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    class Adapter extends MyBaseAdapter {
        private Context context;
        private List<String> datas;
        private LayoutInflater layoutInflater;

        public Adapter(Context context, List<String> datas) {
            this.context = context;
            this.datas = datas;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getContenView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Both branches below set background, text and colour, so a recycled row never keeps
            // the previous style.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.tv_show, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every entry built in bindView is non-empty, so taking the first character does not
            // go out of range.
            if (datas.get(position).substring(0, 1).equals("[")) {
                viewHolder.textView.setBackgroundColor(getResources().getColor(R.color.bg_red));
                viewHolder.textView.setText(datas.get(position));
                viewHolder.textView.setTextColor(context.getResources().getColor(R.color.white_bg));
            } else {
                viewHolder.textView.setBackgroundColor(getResources().getColor(R.color.white_bg));
                viewHolder.textView.setText(datas.get(position));
                viewHolder.textView.setTextColor(context.getResources().getColor(R.color.black));
            }
            return convertView;
        }

        @Override
        public int getNum() {
            return datas.size();
        }

        class ViewHolder {
            private TextView textView;

            public ViewHolder(View view) {
                textView = (TextView) view.findViewById(R.id.tv);
            }
        }
    }

}
