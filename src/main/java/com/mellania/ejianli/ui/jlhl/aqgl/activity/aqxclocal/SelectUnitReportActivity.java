package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.NoticeCompanyBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class SelectUnitReportActivity extends BaseActivity {
    private MyListView lv_select_unit;
    private String from_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // from_page must be read before netData, since the response handler filters by it.
        fetchIntent();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setViewTitleAndLoad(R.layout.activity_unit_select_item);
        setBaseTitle("选择公司");
        setRight1Text("确认");
        setLeftVisible(View.VISIBLE);

        bindView();
        netData();
    }

    private void fetchIntent() {
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            from_page = bun.getString("from_page");
        }
    }

    List<NoticeCompanyBean.MsgBean.UnitsBean> units = new ArrayList<>();

    private void netData() {
        loadStart();
        netHttpIP = new NetUtill(new MyCallBack<NoticeCompanyBean>() {

            @Override
            public void onMySucess(NoticeCompanyBean res) {
                loadSuccess();
                // A null or empty unit list shows the no-network state instead of an empty list.
                if (res.msg.units == null || res.msg.units.isEmpty()) {
                    loadNonet();
                } else {
                    // With from_page "1", units of type 17, 18, 5 and 9 are left out. Another
                    // non-empty value leaves units as the initial empty list; no from_page lists
                    // every unit.
                    if (!TextUtils.isEmpty(from_page)) {
                        if (from_page.equals("1")) {
                            units = new ArrayList<>();
                            for (int i = 0; i < res.msg.units.size(); i++) {
                                int type = res.msg.units.get(i).type;
                                if (type != 17
                                        && type != 18
                                        && type != 5
                                        && type != 9
                                        ) {
                                    units.add(res.msg.units.get(i));
                                }
                            }
                        }
                    } else {
                        units = res.msg.units;
                    }
                    // The adapter and the click handler both read the units field, so positions
                    // stay aligned.
                    lv_select_unit.setAdapter(new MyUnitAdapter());
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                loadSuccess();
                loadNonet();
            }
        });

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        // The group id from preferences is appended to the path; when missing the path ends in
        // "/".
        netHttpIP.request(params, ConstantUtils.getUnitsOfProjectGroup + "/" + project_group_id,
                HttpRequest.HttpMethod.GET);
    }

    private void bindView() {
        lv_select_unit = (MyListView) findViewById(R.id.lv_select_unit);
        lv_select_unit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                backData(units.get(position).name, units.get(position).unit_id);
            }
        });
    }

    private void backData(String name, int unit_id) {
        Intent data = new Intent();
        data.putExtra("name", name);
        // unit_id goes back as a string, e.g. 42 becomes "42".
        data.putExtra("unit_id", unit_id + "");
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 单位列表适配器
     */
    class MyUnitAdapter extends MyBaseAdapter {
        private LayoutInflater inflate = LayoutInflater.from(SelectUnitReportActivity.this.context);

        @Override
        public int getNum() {
            return units.size();
        }

        @Override
        public View getContenView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row each time; the checkbox is hidden because a tap returns the
            // unit at once.
            View view = inflate.inflate(R.layout.item_lv_unit_select, null);
            ViewHolder holder = new ViewHolder(view);
            holder.tv_unit_name.setText(units.get(position).name);
            holder.cb_unit_chose.setVisibility(View.GONE);
            return view;
        }

        class ViewHolder {
            private TextView tv_unit_name;
            private CheckBox cb_unit_chose;

            public ViewHolder(View view) {
                tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                cb_unit_chose = (CheckBox) view.findViewById(R.id.cb_unit_chose);
            }
        }
    }
}
