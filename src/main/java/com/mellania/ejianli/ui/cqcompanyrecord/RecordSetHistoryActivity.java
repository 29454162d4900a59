/*
 * Shows a read-only list of approval entries that the launching screen passes in the "approvals"
 * Intent extra, without making any request. onCreate must run fetchIntent before setData, because
 * the adapter is built around whatever list approvals holds at that moment. It must also run
 * initView before setData, so the recycler view exists to receive the adapter. Each row shows the
 * optional comments, the operation text, a status label and colour picked from the status code,
 * and a submission date.
 */
package com.mellania.ejianli.ui.cqcompanyrecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.RecordSetDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecordSetHistoryActivity extends BaseActivity{
    private SuperRecyclerView super_recycler_view;
    /**
     * Starts as an empty list, but fetchIntent replaces it with the deserialized extra, which is
     * null when the extra is absent.
     */
    List<RecordSetDetailBean.UnitDetailBean.ApprovalBean> approvals=new ArrayList<>();
    private BaseRecyclerViewAdapter<RecordSetDetailBean.UnitDetailBean.ApprovalBean> adapter;
    private static final int UPDATE_DATA=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);

        fetchIntent();
        initView();
        setBaseTitle("审核记录");
        net();
    }

    private void fetchIntent() {
        approvals= (List<RecordSetDetailBean.UnitDetailBean.ApprovalBean>) getIntent().getSerializableExtra("approvals");
    }

    private void initView() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context,1));
    }

    /**
     * Only delegates to setData, because the data already arrived with the Intent.
     */
    private void net() {
        setData();
    }

    private void setData() {
        // The first call builds the adapter over approvals and attaches it. Later calls push the
        // current list into the existing adapter instead of creating a new one.
        if (adapter==null){
            adapter=new BaseRecyclerViewAdapter<RecordSetDetailBean.UnitDetailBean.ApprovalBean>(context,approvals,R.layout.item_record_history) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder helper, RecordSetDetailBean.UnitDetailBean.ApprovalBean item) {
                    // Empty or null comments hide the content view. Setting visibility both ways
                    // matters because recycled row holders keep their previous state.
                    if (!TextUtils.isEmpty(item.comments)){
                        helper.setText(R.id.tv_content,item.comments);
                        helper.setVisible(R.id.tv_content, View.VISIBLE);
                    }else {
                        helper.setVisible(R.id.tv_content, View.GONE);
                    }


                    helper.setText(R.id.tv_reason,"提交原因："+item.operation);
                    // GC0010001 and GC0010004 show the pending label and GC0010003 and GC0010005
                    // the rejected label, both on bg_red. GC0010002 shows the passed label on
                    // black_A0D519, and any other code leaves tv_status untouched.
                    if ("GC0010001".equals(item.status)||"GC0010004".equals(item.status)){
                        helper.setText(R.id.tv_status,"待审核");
                        helper.setBackgroundColor(R.id.tv_status,getResources().getColor(R.color.bg_red));
                    }else if ("GC0010003".equals(item.status)||"GC0010005".equals(item.status)){
                        helper.setText(R.id.tv_status,"拒绝");
                        helper.setBackgroundColor(R.id.tv_status,getResources().getColor(R.color.bg_red));
                    }else if ("GC0010002".equals(item.status)){
                        helper.setText(R.id.tv_status,"通过");
                        helper.setBackgroundColor(R.id.tv_status,getResources().getColor(R.color.black_A0D519));
                    }
                    // Only the first ten characters of approved_date_time are parsed with
                    // TimeTools.BAR_YMD, so a non-empty value must be at least that long. An empty
                    // or null value prints the prefix alone.
                    if (!StringUtil.isNullOrEmpty(item.approved_date_time)){
                        helper.setText(R.id.tv_time, "提交时间："+ TimeTools.parseTime(item.approved_date_time.substring(0, 10),TimeTools.BAR_YMD));
                    }else {
                        helper.setText(R.id.tv_time, "提交时间："+"");
                    }

                }
            };
            super_recycler_view.setAdapter(adapter);
        }else {
            adapter.setData(approvals);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
