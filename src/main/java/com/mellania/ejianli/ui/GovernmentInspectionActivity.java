package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.ui.dailymanager.ReportSchemeAcceptanceActivity;
import com.mellania.ejianli.ui.qhj.checkcountscore.CheckCountActivity;
import com.mellania.ejianli.ui.qhj.inspectioncheck.InspectionCheckActivity;
import com.mellania.ejianli.ui.qhj.locallight.LocalLightActivity;
import com.mellania.ejianli.ui.qhj.routinginspection.QhInspectionActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a grid of six fixed entries, each opening a screen or a notice. Only the first entry ever
 * carries a count badge.
 */
public class GovernmentInspectionActivity extends BaseActivity {

    private ImageView iv_back;
    private MyGridView gv_management;

    private List<NineInfo> nineDatas = new ArrayList<NineInfo>();
    private ManagementAdapter managementAdapter;
    private CommissionCountBean commissionCountBean;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_government_inspection, R.id.rl_top, R.id.scroll_view);
        // fetchIntent must run before initNineData, because the first entry's count is read from
        // commissionCountBean.
        fetchIntent();
        bindViews();
        // The list is filled before bindListener sets the adapter, so the grid gets all six
        // entries on its first layout.
        initNineData();
        bindListener();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        commissionCountBean = (CommissionCountBean) intent.getSerializableExtra("commissionCountBean");
        // Falls back to "" when nothing is stored. This value is passed on only to entries 1 and
        // 2.
        project_group_id = SpUtils.getInstance(GovernmentInspectionActivity.this).get("project_group_id", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);

        gv_management = (MyGridView) findViewById(R.id.gv_management);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    private void bindListener() {
        managementAdapter = new ManagementAdapter();
        gv_management.setAdapter(managementAdapter);

        iv_back.setOnClickListener(this);
        gv_management.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // Dispatch goes by the entry's id, not its position, so reordering nineDatas does
                // not change which screen opens. Ids outside 1–6 do nothing.
                switch (nineDatas.get(position).id) {
                    case 1://巡检
                        intent = new Intent(context, QhInspectionActivity.class);
                        intent.putExtra("project_group_id", project_group_id);
                        startActivity(intent);
                        break;
                    case 2://巡检自检
                        intent = new Intent(context, InspectionCheckActivity.class);
                        intent.putExtra("project_group_id", project_group_id);
                        startActivity(intent);
                        break;
                    case 3://自检统计
                        intent = new Intent(context, CheckCountActivity.class);
                        startActivity(intent);
                        break;
                    case 4://自检评分
                        // Entry 4 opens nothing and only shows a toast.
                        ToastUtils.show("暂未开放");
                        break;
                    case 5://现场亮点
                        intent = new Intent(context, LocalLightActivity.class);
                        startActivity(intent);
                        break;

                    case 6://施工方案
                        intent = new Intent(context, ReportSchemeAcceptanceActivity.class);
                        intent.putExtra("type", "sgfa");
                        intent.putExtra("showRemind", true);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initNineData() {
        NineInfo nineInfo_1 = new NineInfo();
        nineInfo_1.name = "巡检";
        nineInfo_1.id = 1;
        nineInfo_1.image = R.drawable.qhj_xj;
        // Without a bean, the first entry's count stays unset and its badge is hidden. Entries 2–6
        // never get a count here.
        if (commissionCountBean != null) {
            nineInfo_1.count = Util.getNumber(nineInfo_1.name,commissionCountBean.count);
        }
        NineInfo nineInfo_2 = new NineInfo();
        nineInfo_2.name = "巡检自检";
        nineInfo_2.id = 2;
        nineInfo_2.image = R.drawable.qhj_xjzj;

        NineInfo nineInfo_3 = new NineInfo();
        nineInfo_3.name = "自检统计";
        nineInfo_3.id = 3;
        nineInfo_3.image = R.drawable.qhj_zjtj;

        NineInfo nineInfo_4 = new NineInfo();
        nineInfo_4.name = "自检评分";
        nineInfo_4.id = 4;
        nineInfo_4.image = R.drawable.qhj_zjpf;

        NineInfo nineInfo_5 = new NineInfo();
        nineInfo_5.name = "现场亮点";
        nineInfo_5.id = 5;
        nineInfo_5.image = R.drawable.qhj_xcld;

        NineInfo nineInfo_6 = new NineInfo();
        nineInfo_6.name = "施工方案";
        nineInfo_6.id = 6;
        nineInfo_6.image = R.drawable.qhj_sgfa_up;

        nineDatas.add(nineInfo_1);
        nineDatas.add(nineInfo_2);
        nineDatas.add(nineInfo_3);
        nineDatas.add(nineInfo_4);
        nineDatas.add(nineInfo_5);
        nineDatas.add(nineInfo_6);
    }

    private class ManagementAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return nineDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return nineDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Always 0. Clicks find their entry by position in nineDatas, never by this id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder = null;
            // A recycled row keeps its ViewHolder in the tag, so the three findViewById calls run
            // once per inflated row.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context,
                        R.layout.item_government, null);
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                view.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            viewHolder.tv_name.setText(nineDatas.get(position).name);
            viewHolder.iv_icon.setImageDrawable(getResources().getDrawable(nineDatas.get(position).image));
            // An empty count or "0" hides the badge. Otherwise count must parse as an int, or
            // parseInt throws. For example, "150" shows "99+" and "42" shows "42".
            if (!TextUtils.isEmpty(nineDatas.get(position).count) && !"0".equals(nineDatas.get(position).count)) {
                if (Integer.parseInt(nineDatas.get(position).count)>99){
                    viewHolder.tv_count.setText("99+");
                }else {
                    viewHolder.tv_count.setText(""+nineDatas.get(position).count);
                }
                // Visibility is set in both branches because a recycled row may still show the
                // previous entry's badge.
                viewHolder.tv_count.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the row layout keeps its size whether or not a
                // badge shows.
                viewHolder.tv_count.setVisibility(View.INVISIBLE);
            }
            return view;
        }

    }

    static class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name, tv_count;
    }
}
