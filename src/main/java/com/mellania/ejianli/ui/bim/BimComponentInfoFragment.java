package com.mellania.ejianli.ui.bim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BimComponentInfoFragment extends BaseFragment {


    private View view;
    ListView mCenterListView;
    private BimComponentShowBean bimComponentShowBean;

    @Override
    public View initView() {
        // The view is cached, so the arguments are read and the list is bound only on the first
        // call.
        if (view == null) {
            view = createViewLoad(R.layout.detail_message_show_fragment, 0, R.id.center_panel);
            // Requires a "bimComponentShowBean" argument; without it bindView throws a
            // NullPointerException.
            bimComponentShowBean = (BimComponentShowBean) getArguments().getSerializable("bimComponentShowBean");
            mCenterListView = (ListView) view.findViewById(R.id.ListView_center);
            bindView();
        }
        return view;
    }

    /**
     * Builds one display row per line. Headers are wrapped in "[" and "]", and value rows start
     * with three spaces so the adapter never mistakes them for headers.
     */
    private void bindView() {
        List<String> datas = new ArrayList<>();
        datas.add("[基础属性]");

        datas.add("   名称:"+bimComponentShowBean.name);
        datas.add("   楼层:"+bimComponentShowBean.floor);
        datas.add("   专业：" + bimComponentShowBean.domainStr);
        datas.add("   类型：" + bimComponentShowBean.categoryStr);
        datas.add("   数字ID:" + bimComponentShowBean.entityId);
        datas.add("   GUID:" + bimComponentShowBean.uuid);
        // properties stays null when the component has no parameter groups
        if (bimComponentShowBean.properties != null) {
            for (BimComponentShowBean.EntityParameter parameter:bimComponentShowBean.properties){

                datas.add("["+parameter.group+"]");
                // Each group needs a non-null key_values map. Its entries are shown in the map's
                // iteration order.
                for(Map.Entry<String,String> entry:parameter.key_values.entrySet()){
                    datas.add("   "+ entry.getKey() + ": " + entry.getValue() );

                }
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
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.tv_show, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // lines starting with "[" are group headers
            if (datas.get(position).substring(0,1).equals("[")) {
                holder.textView.setBackgroundColor(getResources().getColor(R.color.bg_red));
                holder.textView.setText(datas.get(position));
                holder.textView.setTextColor(context.getResources().getColor(R.color.white_bg));
            } else {
                holder.textView.setBackgroundColor(getResources().getColor(R.color.white_bg));
                holder.textView.setText(datas.get(position));
                holder.textView.setTextColor(context.getResources().getColor(R.color.black));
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
