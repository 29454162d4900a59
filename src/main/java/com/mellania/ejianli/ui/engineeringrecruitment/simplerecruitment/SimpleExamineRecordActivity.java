package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetInquiry;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 简约招采-审核记录
 */
public class SimpleExamineRecordActivity extends BaseActivity {
    private ListView lv_examine_record;
    private LvAdapter lvAdapter;
    private List<GetInquiry.Auditor> auditor = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_simple_examine_record);
        fetchIntent();
        bindViews();
        initData();
    }

    private void initData() {
        setBaseTitle("审核记录");
        // The no-data state is shown, but the adapter is still attached, and with no rows it shows
        // nothing.
        if (auditor == null || (auditor != null && auditor.size() == 0)) {
            loadNoData();
        }
        UtilLog.e("tag", JsonUtils.toJSonStr(auditor));
        lvAdapter = new LvAdapter();
        lv_examine_record.setAdapter(lvAdapter);
    }

    private void fetchIntent() {
        // A missing extra replaces the initial empty list with null. initData and getCount both
        // treat that as no rows.
        auditor = (List<GetInquiry.Auditor>) getIntent().getSerializableExtra("auditor");
    }

    private void bindViews() {
        lv_examine_record = (ListView) findViewById(R.id.lv_examine_record);
    }

    private class LvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return auditor == null ? 0 : auditor.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is never reused, so each row
            // is built from scratch.
            ViewHolder holder = new ViewHolder();
            View view = View.inflate(context, R.layout.item_examine_record, null);
            holder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
            holder.tv_bid_opinion = (TextView) view.findViewById(R.id.tv_bid_opinion);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            holder.tv_auditor_opinion = (TextView) view.findViewById(R.id.tv_auditor_opinion);
            holder.tv_auditor_user_name = (TextView) view.findViewById(R.id.tv_auditor_user_name);
            holder.tv_auditor_time = (TextView) view.findViewById(R.id.tv_auditor_time);
            holder.tv_bid_time = (TextView) view.findViewById(R.id.tv_bid_time);
            view.setTag(holder);
            // bid_unit_name and bid_unit_price are comma-separated lists matched by index; a name
            // without a price entry is shown as 【-】. For example, "A,B" with "100,0" gives
            // "1.A【100】元\n2.B【-】元".
            String[] bid_unit_name = auditor.get(position).bid_unit_name.split(",");
            String[] bid_unit_price = null;
            if (!StringUtil.isNullOrEmpty(auditor.get(position).bid_unit_price)) {
                bid_unit_price = auditor.get(position).bid_unit_price.split(",");
            }

            if (bid_unit_name.length > 0) {
                String s = "\n";
                for (int i = 0; i < bid_unit_name.length; i++) {
                    // The first entry overwrites s, so the initial "\n" never shows. Each later
                    // entry adds a newline prefix.
                    if (i == 0) {
                        if (bid_unit_price != null && i < bid_unit_price.length) {
                            // A price of "0", or no price string at all, is shown as 【-】.
                            if ("0".equals(bid_unit_price[i])) {
                                s = (i + 1) + "." + bid_unit_name[i] + "【-】元";
                            } else {
                                s = (i + 1) + "." + bid_unit_name[i] + "【" + bid_unit_price[i] + "】元";
                            }
                        } else {
                            s = (i + 1) + "." + bid_unit_name[i] + "【-】元";
                        }
                    } else {
                        if (bid_unit_price != null && i < bid_unit_price.length) {
                            if ("0".equals(bid_unit_price[i])) {
                                s += "\n" + (i + 1) + "." + bid_unit_name[i] + "【-】元";
                            } else {
                                s += "\n" + (i + 1) + "." + bid_unit_name[i] + "【" + bid_unit_price[i] + "】元";
                            }
                        } else {
                            s += "\n" + (i + 1) + "." + bid_unit_name[i] + "【-】元";
                        }
                    }

                }
                holder.tv_unit_name.setText(s);
            } else {
                holder.tv_unit_name.setText("");
            }

            holder.tv_auditor_opinion.setText(auditor.get(position).auditor_opinion);
            holder.tv_bid_opinion.setText(auditor.get(position).bid_opinion);
            holder.tv_auditor_user_name.setText(auditor.get(position).auditor_user_name);
            // Only null is checked here. Times are shown as dates without the clock part.
            if (auditor.get(position).bid_time != null) {
                holder.tv_bid_time.setText(TimeTools.parseTime(auditor.get(position).bid_time, TimeTools.BAR_YMD));
            } else {
                holder.tv_bid_time.setText("");
            }
            if (auditor.get(position).auditor_time != null) {
                holder.tv_auditor_time.setText(TimeTools.parseTime(auditor.get(position).auditor_time, TimeTools.BAR_YMD));
            } else {
                holder.tv_auditor_time.setText("");
            }
            // Only status "4" shows the 不通过 badge. INVISIBLE keeps its space so rows stay aligned.
            if ("4".equals(auditor.get(position).status)) {
                holder.tv_status.setText("不通过");
                holder.tv_status.setVisibility(View.VISIBLE);
            } else {
                holder.tv_status.setText("");
                holder.tv_status.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        class ViewHolder {
            public TextView tv_unit_name;
            public TextView tv_bid_opinion;
            public TextView tv_status;
            public TextView tv_auditor_opinion;
            public TextView tv_auditor_user_name;
            public TextView tv_auditor_time;
            public TextView tv_bid_time;

        }
    }
}
