package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.NoticeCompanyBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.FloorSelectEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.UnitSelectBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

//单位工程选择界面
public class FloorSelectActivity extends BaseActivity {

    private CheckBox cb_all_check;
    private ListView lv_unit_select_activity_unselect;
    private List<NoticeCompanyBean.MsgBean.UnitsBean> datas = new ArrayList<>();
    private List<UnitSelectBean> units = new ArrayList<>();//点击右上角确认之后选择的数据
    private List<String> backNames = new ArrayList<>();
    private List<Integer> backId = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setViewTitleAndLoad(R.layout.activity_unit_select);
        setBaseTitle("选择单位工程");
        setRight1Text("确认");
        setLeftVisible(View.VISIBLE);
        bindViews();
        bindLisenter();
        bindIntent();
    }

    /**
     * "ishave" must always be present. "1" means the caller sends a previous selection to show
     * again; any other value starts from the server list.
     */
    private void bindIntent() {
        Intent intent = getIntent();
        String ishave = intent.getStringExtra("ishave").toString();//是否之前有
        if (ishave.equals("1")) {
            units = getIntent().getParcelableArrayListExtra("units");
        }
        // A missing or empty earlier selection falls through to a fresh fetch.
        if (units == null || units.isEmpty()) {
            if (units == null) {
                units = new ArrayList<>();
            }
            net();
        } else {
            lv_unit_select_activity_unselect.setAdapter(new MyUnitAdapter());
        }
    }

    private void net() {
        netHttpIP = new NetUtill(new MyCallBack<FloorSelectEntity>() {
            @Override
            public void onMySucess(FloorSelectEntity floorSelectEntity) {
                // With no projects the list stays without an adapter. onMyFail does nothing, so a
                // failed request also leaves the screen empty.
                if (!floorSelectEntity.getMsg().getProjects().isEmpty()) {
                    for (int i = 0; i < floorSelectEntity.getMsg().getProjects().size(); i++) {
                        FloorSelectEntity.MsgBean.ProjectsBean lists = floorSelectEntity.getMsg().getProjects().get(i);
                        UnitSelectBean uni = new UnitSelectBean();
                        uni.name = lists.getName();
                        uni.id = lists.getProject_id();
                        // Each project becomes one UnitSelectBean with the same name and id. This
                        // appends, and net() runs only once from bindIntent, so entries are not
                        // doubled.
                        units.add(uni);
                    }
                    lv_unit_select_activity_unselect.setAdapter(new MyUnitAdapter());
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {

            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
        String roleId = SpUtils.getInstance(context).getString("project_group_id", "");
        // Projects are fetched per project group, e.g. group "12" requests getProjects + "/12".
        // The token goes in the Authorization header.
        netHttpIP.request(params, ConstantUtils.getProjects + "/" + roleId, HttpRequest.HttpMethod.GET);
    }

    private void bindLisenter() {
        cb_all_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no units the select-all box changes nothing.
                if (units == null || units.isEmpty()) {

                } else {
                    if (isChecked) {
                        for (int i = 0; i < units.size(); i++) {
                            units.get(i).chose = 1;
                        }
                    } else {
                        for (int i = 0; i < units.size(); i++) {
                            units.get(i).chose = 0;
                        }
                    }
                    // A new adapter redraws every row, so each checkbox shows the chose flag just
                    // written.
                    lv_unit_select_activity_unselect.setAdapter(new MyUnitAdapter());
                }
            }
        });
    }

    //返回参数
    private void backDatas() {
        Intent intent = new Intent();
        // All units go back with their chose flags (1 selected, 0 not), not only the checked ones.
        // The cast holds because units is an ArrayList either way: created above or read from the
        // intent's parcelable list.
        intent.putParcelableArrayListExtra("units", (ArrayList<? extends Parcelable>) units);
        setResult(RESULT_OK, intent);
        finish();
    }

    class MyUnitAdapter extends MyBaseAdapter {

        private LayoutInflater inflate;

        public MyUnitAdapter() {
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getNum() {
            return units.size();
        }

        @Override
        public View getContenView(final int postion, View convertView, ViewGroup parent) {
            // Rows are inflated fresh and never recycled, so an unchecked box needs no reset and
            // no listener from another row lingers. Reusing convertView would need both reset.
            convertView = inflate.inflate(R.layout.item_lv_unit_select, null);
            ViewHolder holder = new ViewHolder(convertView);
            holder.tv_unit_name.setText(units.get(postion).name);
            if (units.get(postion).chose != 0) {
                holder.cb_unit_chose.setChecked(true);
            }
            // The listener is attached after setChecked, so drawing a row never writes back into
            // chose.
            holder.cb_unit_chose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        units.get(postion).chose = 1;
                    } else {
                        units.get(postion).chose = 0;
                    }

                }
            });
            return convertView;
        }

        class ViewHolder {
            private TextView tv_unit_name;
            private CheckBox cb_unit_chose;

            public ViewHolder(View convertView) {
                tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                cb_unit_chose = (CheckBox) convertView.findViewById(R.id.cb_unit_chose);
            }
        }
    }

    @Override
    public void onRight1Click() {
        backDatas();
    }

    //绑定id
    private void bindViews() {
        lv_unit_select_activity_unselect = (ListView) findViewById(R.id.lv_unit_select_activity_unit_select);
        cb_all_check = (CheckBox) findViewById(R.id.cb_all_check);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.recycler_empty_view, null);
        lv_unit_select_activity_unselect.setEmptyView(emptyView);
    }
}
