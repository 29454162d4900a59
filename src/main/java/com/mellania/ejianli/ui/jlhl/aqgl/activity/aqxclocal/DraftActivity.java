package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccListEntity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the draft patrol records handed in by the caller and lets one be reopened for editing in
 * NewPatrolActivity.
 */
public class DraftActivity extends BaseActivity {

    private XListView lv_draft;
    private List<SccListEntity.MsgBean.SccListsBean> sccListsBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_draft);
        setBaseTitle("草稿箱");
        // The caller must always put "sccListsBeen". It replaces the empty list above, and the
        // size check below reads it with no null guard.
        sccListsBeen = (List<SccListEntity.MsgBean.SccListsBean>) getIntent().getSerializableExtra("sccListsBeen");
        lv_draft = (XListView) findViewById(R.id.lv_draft);
        lv_draft.setPullLoadEnable(false);
        lv_draft.setPullLoadEnable(false);
        if (sccListsBeen.size() > 0) {
            lv_draft.setAdapter(new MyFraftAdapter());
        } else {
            loadNoData();
        }
        lv_draft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Util.showDialog(context, "是否编辑草稿", "取消", "编辑", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.shortgmsg(context, "取消");
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewPatrolActivity.class);
                        // The click position runs one ahead of the list index: the first draft
                        // arrives as position 1 and reads index 0. The id goes over as a string.
                        intent.putExtra("safety_common_check_id", "" + sccListsBeen.get(position - 1).getSafety_common_check_id());
                        startActivity(intent);
                        // Finishing here means backing out of the editor does not return to this
                        // list.
                        finish();
                    }
                });

            }
        });
    }

    /**
     * Reads sccListsBeen directly, so rows always follow the list the activity holds.
     */
    class MyFraftAdapter extends MyBaseAdapter {

        private LayoutInflater inflate;

        public MyFraftAdapter() {
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getNum() {
            return sccListsBeen.size();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            MyFraftAdapter.ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.item_lv_draft, null);
                holder = new MyFraftAdapter.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyFraftAdapter.ViewHolder) convertView.getTag();
            }
            // insert_time is made a string before parsing, formatted with ZI_YMD, then titled as a
            // check record.
            String time = TimeTools.parseTime(sccListsBeen.get(position).getInsert_time() + "", TimeTools.ZI_YMD);
            holder.tv_draft.setText(time + "检查记录");
            return convertView;
        }

        class ViewHolder {
            private TextView tv_draft;

            public ViewHolder(View convertView) {
                tv_draft = (TextView) convertView.findViewById(R.id.tv_draft);
            }
        }
    }

}
