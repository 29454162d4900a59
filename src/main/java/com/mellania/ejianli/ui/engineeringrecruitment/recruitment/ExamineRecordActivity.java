package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetTendering;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：审核记录
 */
public class ExamineRecordActivity extends BaseActivity {

    private LvAdapter lvAdapter;
    private ListView lv_examine_record;

    /**
     * Replaced by the "auditor" extra in fetchIntent, which can leave it null; getCount treats
     * null as zero rows.
     */
    private List<GetTendering.Auditor>auditor=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_examine_record);
        fetchIntent();
        bindViews();
        initData();
    }

    private void initData() {
        setBaseTitle("审核记录");
        // A null or empty list shows the no-data state, but the adapter is still attached and
        // simply yields no rows.
        if (auditor == null || (auditor != null && auditor.size() == 0)) {
            loadNoData();
        }
        UtilLog.e("tag", JsonUtils.toJSonStr(auditor));

        lvAdapter = new LvAdapter();
        lv_examine_record.setAdapter(lvAdapter);
    }

    private void fetchIntent() {
        // With no "auditor" extra this is null, not an empty list.
        auditor = (List<GetTendering.Auditor>) getIntent().getSerializableExtra("auditor");
    }

    private void bindViews() {
        lv_examine_record= (ListView) findViewById(R.id.lv_examine_record);
    }
    /**
     * One row per auditor record. Rows are built by indexing auditor directly, so getItem and
     * getItemId carry no data.
     */
    private class LvAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return auditor == null ? 0 : auditor.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            // Every call inflates a fresh row and ignores the recycled view argument. The holder
            // is only stored as a tag.
            ViewHolder holder = new ViewHolder();
            View convertView = View.inflate(context, R.layout.item_examine_record, null);
            holder.tv_unit_name = (TextView) convertView
                    .findViewById(R.id.tv_unit_name);
            holder.tv_bid_opinion = (TextView) convertView
                    .findViewById(R.id.tv_bid_opinion);
            holder.tv_status = (TextView) convertView
                    .findViewById(R.id.tv_status);
            holder.tv_auditor_opinion = (TextView) convertView
                    .findViewById(R.id.tv_auditor_opinion);
            holder.tv_auditor_user_name = (TextView) convertView
                    .findViewById(R.id.tv_auditor_user_name);
            holder.tv_auditor_time = (TextView) convertView
                    .findViewById(R.id.tv_auditor_time);
            holder.tv_bid_time = (TextView) convertView
                    .findViewById(R.id.tv_bid_time);
            convertView.setTag(holder);
            // bid_unit_name and bid_unit_price are comma-separated lists matched by index. For
            // example, names "A,B" with prices "100,0" give "1.A【100】元" then "2.B【-】元" on a new
            // line.
            String[] split = auditor.get(i).bid_unit_name.split(",");

            String[] split_pirce =null;
            // With no price string at all, every unit shows "-" as its price.
            if (!StringUtil.isNullOrEmpty(auditor.get(i).bid_unit_price)){
                split_pirce = auditor.get(i).bid_unit_price.split(",");
            }
            if (split.length > 0) {

                // This starting value is always overwritten when j is 0.
                String singleUnit= "\n";
                for (int j = 0; j < split.length; j++) {
                    if (j == 0) {
                        if(split_pirce!=null && j < split_pirce.length){

                            // A price of exactly "0" is shown as "-" rather than 0.
                            if ("0".equals(split_pirce[j])){
                                singleUnit = (j + 1) + "." + split[j] +"【"+ "-"+ "】"+"元";
                            }else {
                                singleUnit = (j + 1) + "." + split[j] + "【"+ split_pirce[j]+ "】"+"元";
                            }

                        }else {
                            singleUnit = (j + 1) + "." + split[j] +"【"+ "-"+"】"+ "元";
                        }

                    } else {
                        if(split_pirce!=null && j < split_pirce.length){
                            if("0".equals(split_pirce[j])){
                                singleUnit += "\n" + (j + 1) + "." + split[j] + "【"+ "-"+"】"+"元";
                            }else {
                                singleUnit += "\n" + (j + 1) + "." + split[j]+ "【" + split_pirce[j] +"】"+ "元";
                            }
                        }else {
                            singleUnit += "\n" + (j + 1) + "." + split[j] + "【"+ "-"+"】"+"元";
                        }
                    }
                }

                holder.tv_unit_name.setText(singleUnit);


            } else {
                holder.tv_unit_name.setText("");
            }
            holder.tv_auditor_opinion.setText(auditor.get(i).auditor_opinion);
            holder.tv_bid_opinion.setText(auditor.get(i).bid_opinion);
            holder.tv_auditor_user_name.setText(auditor.get(i).auditor_user_name);
            // A null time shows an empty field; otherwise it is formatted as TimeTools.BAR_YMD.
            if (auditor.get(i).bid_time!=null){
                holder.tv_bid_time.setText(TimeTools.parseTime(auditor.get(i).bid_time,
                        TimeTools.BAR_YMD));
            }else {
                holder.tv_bid_time.setText("");
            }
            if (auditor.get(i).auditor_time!=null){
                holder.tv_auditor_time.setText(TimeTools.parseTime(auditor.get(i).auditor_time,
                        TimeTools.BAR_YMD));
            }else {
                holder.tv_auditor_time.setText("");
            }
            // Only status "4" shows the 不通过 label. INVISIBLE hides other statuses but keeps the
            // label's space in the row.
            if ("4".equals(auditor.get(i).status)){
                holder.tv_status.setText("不通过");
                holder.tv_status.setVisibility(View.VISIBLE);
            }else {
                holder.tv_status.setText("");
                holder.tv_status.setVisibility(View.INVISIBLE);
            }

            return convertView;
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
