package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DangerousDesignListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the son entries of the design item passed in by the caller. Tapping an entry opens
 * DangerousDataHtmlActivity for that entry's dangerous_design_item_id.
 */
public class DangerousChildDataActivity extends BaseActivity {

    private ListView list_view;
    private DangerousDesignListBean.DangerousDesignBean dangerousDesignBean;
    private String project_group_id;
    private List<DangerousDesignListBean.DangerousDesignBean> designBeanList = new ArrayList<>();
    private String dangerous_task_node_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        setListener();
        // setData reads dangerousDesignBean and list_view, so it must follow fetchIntent and
        // bindViews.
        setData();
        setBaseTitle("按资料");
    }

    private void setData() {
        // The caller must pass dangerousDesignBean, since it is dereferenced here without a check.
        // A null or empty son list shows the no-data state.
        if (dangerousDesignBean.son != null && dangerousDesignBean.son.size() > 0) {
            DataAdapter dataAdapter = new DataAdapter();
            list_view.setAdapter(dataAdapter);
        } else {
            loadNoData();
        }
    }

    /**
     * 获得传递参数
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

        dangerousDesignBean = (DangerousDesignListBean.DangerousDesignBean) getIntent().getSerializableExtra
                ("dangerousDesignBean");
        dangerous_task_node_id = getIntent().getStringExtra("dangerous_task_node_id");
    }

    private void bindViews() {
        list_view = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void setListener() {
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DangerousDataHtmlActivity.class);
                // The node id is forwarded only when it is non-empty, so the next screen gets no
                // extra at all rather than an empty one.
                if (!StringUtil.isNullOrEmpty(dangerous_task_node_id)) {
                    intent.putExtra("dangerous_task_node_id", dangerous_task_node_id);
                }
                // position indexes son directly, because the adapter count is son.size().
                intent.putExtra("dangerous_design_item_id", dangerousDesignBean.son.get(position).dangerous_design_item_id);
                startActivity(intent);
            }
        });
    }

    static class ViewHolder {
        public TextView tv_name;
        public TextView tv_count;
    }

    public class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dangerousDesignBean.son.size();
        }

        @Override
        public Object getItem(int position) {
            return dangerousDesignBean.son.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_data_note_history, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.tv_title_note_history);
                holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_name.setText(dangerousDesignBean.son.get(position).name);

            // The badge appears only when is_mime_number parses above zero. The raw string is
            // shown as-is, so "3" displays as 3.
            if (Util.parseInt(dangerousDesignBean.son.get(position).is_mime_number) > 0) {
                holder.tv_count.setVisibility(View.VISIBLE);
                holder.tv_count.setText(dangerousDesignBean.son.get(position).is_mime_number);
            } else {
                holder.tv_count.setVisibility(View.GONE);
            }

            return view;
        }
    }
}
