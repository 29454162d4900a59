package com.mellania.ejianli.ui.datamanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ChartTypeBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  表单类型
 */

public class ProjectChartTypeActivity extends BaseActivity {

    /**
     * type and name are parallel arrays: type[i] pairs with name[i]. They must stay the same
     * length, or the loop in initData reads past the end of name.
     */
    private String[] type = {"11", "12", "13","14","15","16","17","18","19","21","22","31","32","33"};
    private String[] name = {"穿越旁站记录", "吹扫旁站记录", "试压旁站记录","监理日志","巡视记录","平行检查记录","隐蔽工程检查记录","管道吹扫记录","管道试压记录","监理通知单","不符合项通知","室内信息采集表","室外信息采集表","日采集表"};
    private ListView listView;
    private List<ChartTypeBean> chartTypeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitle(R.layout.base_listview);
        setBaseTitle("表单类型");
        setRight1Text("确定");

        fetchIntent();
        bindView();
        setListener();
        initData();
    }

    private void fetchIntent() {
        // Unchecked cast of the caller's extra; it is null when the extra is absent.
        chartTypeList = (List<ChartTypeBean>) getIntent().getSerializableExtra("chartTypeList");
    }

    private void bindView() {
        listView = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void setListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Updates both the icon and the bean so the visible row matches without a refresh.
                // getView applies isCheck again when the row is recycled.
                ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
                if (chartTypeList.get(position).isCheck) {
                    iv_select.setSelected(false);
                    chartTypeList.get(position).isCheck = false;
                } else {
                    iv_select.setSelected(true);
                    chartTypeList.get(position).isCheck = true;
                }

            }
        });
    }

    private void initData() {


        // Defaults are built only when the caller passed no list or an empty one, so a passed list
        // keeps its earlier check states.
        if (null == chartTypeList || chartTypeList.size() <= 0) {
            chartTypeList = new ArrayList<>();
            for (int i = 0; i < type.length; i++) {
                ChartTypeBean chartTypeBean = new ChartTypeBean();
                chartTypeBean.type = type[i];
                chartTypeBean.name = name[i];
                chartTypeBean.isCheck = false;
                chartTypeList.add(chartTypeBean);
            }
        }


        ChartAdapter chartAdapter = new ChartAdapter();
        listView.setAdapter(chartAdapter);
    }

    class ChartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return chartTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return chartTypeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            View view = convertView;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(getApplicationContext(), R.layout.item_chart_type, null);
                holder.rl_type = (RelativeLayout) view.findViewById(R.id.rl_type);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_name.setText(chartTypeList.get(position).name);
            // Both branches are needed because a recycled row keeps the selected state of the item
            // it showed before.
            if (chartTypeList.get(position).isCheck) {
                holder.iv_select.setSelected(true);
            } else {
                holder.iv_select.setSelected(false);
            }
            return view;
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        // Returns the whole list, including unchecked items, as soon as any one is checked,
        // reusing the incoming intent. If none is checked, the screen stays open with a prompt.
        for (int i = 0; i < chartTypeList.size(); i++) {
            if (chartTypeList.get(i).isCheck) {
                Intent data = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("chartTypeList", (Serializable) chartTypeList);
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
                return;
            }
        }
        ToastUtils.shortgmsg(this, "请选择表单类型");
    }

    class ViewHolder {
        RelativeLayout rl_type;
        TextView tv_name;
        ImageView iv_select;
    }
}
