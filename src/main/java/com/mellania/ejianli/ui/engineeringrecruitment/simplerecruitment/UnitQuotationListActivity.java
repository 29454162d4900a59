package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetInquiry;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 询报价单位列表页面
 */

public class UnitQuotationListActivity extends BaseActivity {
    /**
     * Row order is an optional summary row at index 0, followed by the units passed in. Click
     * handling and the adapter both use the list position directly as an index into this list.
     */
    private List<GetInquiry.Unit> units = new ArrayList<>();
    private ListView lv;
    private String is_release_1688;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindView();
        bindListener();
        initData();
    }


    private void bindListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the bid_situation of the tapped row. For the summary row this is the
                // tender_situation extra.
                Util.openAllFile(context, units.get(position).bid_situation, "投标情况一览表");
            }
        });
    }

    private void initData() {
        setBaseTitle("报价单");

        QuotationAdapter adapter = new QuotationAdapter();
        lv.setAdapter(adapter);
    }

    private void bindView() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void fetchIntent() {
        GetInquiry getInquiry = new GetInquiry();
        // Unit is a non-static inner class, so it needs a GetInquiry instance to be created.
        GetInquiry.Unit unit = getInquiry.new Unit();
        if (getIntent().getStringExtra("tender_situation") != null) {
            unit.bid_situation = getIntent().getStringExtra("tender_situation");
            // unit_id "0" marks the summary row. The adapter relies on this value for both the row
            // label and the 1688 tag.
            unit.unit_id = "0";
            units.add(unit);
        }
        // If "units" is absent, the list holds only the summary row, or nothing if
        // tender_situation was also absent.
        if ((List) getIntent().getSerializableExtra("units") != null) {
            units.addAll((List) getIntent().getSerializableExtra("units"));
        }
        is_release_1688 = getIntent().getStringExtra("is_release_1688");
    }

    private class QuotationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return units != null ? units.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return units.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                v = View.inflate(context, R.layout.item_materiel, null);
                holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
                holder.tv_1688 = (TextView) v.findViewById(R.id.tv_1688);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }
            // The summary row shows the 1688 tag when is_release_1688 parses to a positive
            // integer, so a non-empty value must be numeric. Other rows show it when is_1688 is
            // "1". INVISIBLE keeps the tag's space in the row layout.
            if (StringUtil.isNullOrEmpty(is_release_1688) == false && Integer.parseInt(is_release_1688) > 0 && "0".equals(units.get(position).unit_id)) {
                holder.tv_1688.setVisibility(View.VISIBLE);
            } else if ("1".equals(units.get(position).is_1688)) {
                holder.tv_1688.setVisibility(View.VISIBLE);
            } else {
                holder.tv_1688.setVisibility(View.INVISIBLE);
            }
            // The summary row gets a fixed label; other rows get the unit name plus a suffix.
            if ("0".equals(units.get(position).unit_id)) {
                holder.tv_name.setText("报价汇总表");
            } else {
                holder.tv_name.setText(units.get(position).unit_name + "报价单");
            }
            return v;
        }
    }

    public static class ViewHolder {
        TextView tv_name, tv_1688;
    }
}
