package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.KaoQinDeptsEntity;
import com.mellania.ejianli.bean.SetkaoQinDeptsBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows each attendance department of the group with its type. The button opens
 * DoorPeopleSettingChangeActivity to change them.
 */
public class DoorPeopleSettingActivity extends BaseActivity {


    ListView lv;

    Adapter adapter;
    int type = 1;
    private AddRecodNet addRecodNet;
    List<KaoQinDeptsEntity.MsgBean.DeptsBean> depts = new ArrayList<>();
    private SetkaoQinDeptsBean addBodyParameter = new SetkaoQinDeptsBean();
    Button bt;
    private LinearLayout ll;
    private List<SetkaoQinDeptsBean.Dept> data_put = new ArrayList<>();
    /**
     * Labels are indexed by the in_depts value. Entries 1 to 5 match the types shown in the list,
     * and entry 0 is the unlink choice.
     */
    String[] strings = {"取消关联", "甲方及审计造价", "监理单位", "总包管理", "劳务人员（分包）", "设计单位"};
    List<String> datas = Arrays.asList(strings);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_people_seeting_list);
        setBaseTitle("配置");
        fetchIntent();
        bindViews();

        setListener();


    }

    private void setListener() {
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, DoorPeopleSettingChangeActivity.class));
            }
        });
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv);
        bt = ((Button) findViewById(R.id.bt));
        ll = ((LinearLayout) findViewById(R.id.ll));
    }

    private void fetchIntent() {
    }

    /**
     * The group id comes from SpUtils preferences, not from the intent.
     */
    private void net() {
        loadStart();
        // The request object and its callback are created once and reused on every resume.
        if (netHttpIP == null) {
            netHttpIP = new AddRecodNet(new MyCallBack<KaoQinDeptsEntity>() {
                @Override
                public void onMySucess(KaoQinDeptsEntity result) {
                    loadSuccess();
                    // An empty or missing depts list leaves the previous rows on screen unchanged.
                    if (result.msg.depts != null && result.msg.depts.size() > 0) {
                        showData(result.msg.depts);
                    }
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    ToastUtils.centermsg(context, msg);
                    loadNonet();
                }

            });
        }
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(DoorPeopleSettingActivity.this).get("token", null);
        String project_group_id = SpUtils.getInstance(DoorPeopleSettingActivity.this).get("project_group_id", null);
        params.addHeader("Authorization", token);

        String url = ConstantUtils.getKaoQinDepts + "/" + project_group_id;
        netHttpIP.request(params, url, HttpRequest.HttpMethod.GET);
    }

    private void showData(List<KaoQinDeptsEntity.MsgBean.DeptsBean> depts) {
        // data_put is rebuilt from each department's dept_id and in_depts. It is cleared first so
        // that repeated loads do not duplicate entries.
        data_put.clear();
        for (int i = 0; i < depts.size(); i++) {
            SetkaoQinDeptsBean.Dept dept = new SetkaoQinDeptsBean.Dept();
            dept.in_depts = depts.get(i).in_depts;
            dept.dept_id = depts.get(i).dept_id;
            data_put.add(dept);
        }
        // The list is cleared and refilled rather than replaced, because the adapter reads this
        // field on every call.
        this.depts.clear();
        this.depts.addAll(depts);
        // The adapter is created once, and later loads only notify it.
        if (adapter == null) {
            adapter = new Adapter();
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }


    }

    class Adapter extends MyBaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(context);

        @Override
        public int getNum() {
            return depts.size();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_people_set, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText("部门：" + depts.get(position).dept_name);
            // Rows are recycled, so the marker is hidden before the switch and only the default
            // branch shows it again. Each case sets the text color for the same reason.
            holder.iv_circle.setVisibility(View.GONE);
            switch (depts.get(position).in_depts) {
                case 1:
                    holder.type.setTextColor(getResources().getColor(R.color.font_black));
                    holder.type.setText("类型：甲方及审计造价");
                    break;
                case 2:
                    holder.type.setTextColor(getResources().getColor(R.color.font_black));
                    holder.type.setText("类型：监理单位");
                    break;
                case 3:
                    holder.type.setTextColor(getResources().getColor(R.color.font_black));
                    holder.type.setText("类型：总包管理");
                    break;
                case 4:
                    holder.type.setTextColor(getResources().getColor(R.color.font_black));
                    holder.type.setText("类型：劳务人员（分包");
                    break;
                case 5:
                    holder.type.setTextColor(getResources().getColor(R.color.font_black));
                    holder.type.setText("类型：设计单位");
                    break;
                // Any value outside 1 to 5, including 0, is shown in red as unconfigured.
                default:
                    holder.iv_circle.setVisibility(View.VISIBLE);
                    holder.type.setTextColor(getResources().getColor(R.color.red));
                    holder.type.setText("类型：未配置");

            }

            return convertView;
        }

        class ViewHolder {
            public ViewHolder(View inflate) {
                name = ((TextView) inflate.findViewById(R.id.tv_name));
                type = ((TextView) inflate.findViewById(R.id.tv_type));
                iv_circle = ((ImageView) inflate.findViewById(R.id.iv_circle));
            }

            private TextView name;
            private TextView type;
            private ImageView iv_circle;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        net();
    }

}
