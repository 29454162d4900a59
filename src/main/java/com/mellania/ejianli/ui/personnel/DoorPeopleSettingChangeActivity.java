package com.mellania.ejianli.ui.personnel;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.mellania.ejianli.ui.topupaward.entity.OkEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.PopSelectTypeCenter;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 考勤部门配置界面
 */

public class DoorPeopleSettingChangeActivity extends BaseActivity {
    /**
     * Views are bound before setListener attaches handlers to them, and the department list is
     * requested last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_people_seeting_list);
        setBaseTitle("配置");
        fetchIntent();
        bindViews();
        setListener();
        net();
    }

    private void setListener() {
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data_put gets one entry per loaded department in showData, so this check passes
                // whenever a non-empty list has loaded, whether or not a row was changed.
                if (data_put.size() > 0) {
                    sumbit();
                } else {
                    ToastUtils.shortgmsg(context, "请修改至少一项数据");
                }

            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                showPop(position, view);

            }
        });
    }

    /**
     * Opens the type picker for one row. The position indexes data_put, depts and depts_change
     * alike, because showData builds all three in the same order.
     */
    private void showPop(final int position, View view) {
        final TextView textView = ((TextView) view.findViewById(R.id.tv_type));
        popSelectType = null;
        popSelectType = new PopSelectTypeCenter(DoorPeopleSettingChangeActivity.this, datas) {

            @Override
            public void choseSucceed(final int type) {
                // Undoes the dimming applied before the popup was shown, and also runs on the -1
                // path.
                Util.setScreenAlpha(DoorPeopleSettingChangeActivity.this, 1);
                // -1 leaves every list unchanged. Any other value is an index into datas.
                if (type == -1) {
                    return;
                } else {
                    // data_put is what gets submitted and depts is what the adapter draws, so both
                    // must hold the new type.
                    data_put.get(position).in_depts = (type);
                    depts.get(position).in_depts = (type);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Type 0 removes the link. Once the row is rebound, in_depts 0 falls
                            // into the adapter's default case and reads 未配置 instead of this text.
                            if (type == 0) {
                                textView.setTextColor(getResources().getColor(R.color.red));
                                textView.setText("取消配置");
                                // Marks the row so the adapter keeps it red when the view is
                                // rebound.
                                depts_change.set(position, 1);

                            } else if (type > 0) {
                                textView.setTextColor(getResources().getColor(R.color.red));
                                textView.setText("类型:" + datas.get(type));
                                depts_change.set(position, 1);

                            }
                            Util.setScreenAlpha(DoorPeopleSettingChangeActivity.this, 1);
                        }
                    });

                }
            }
        };
        // Dims the screen to 70% while the popup is open.
        Util.setScreenAlpha(DoorPeopleSettingChangeActivity.this, 0.7f);
        popSelectType.showAsDropDown(ll, Gravity.CENTER, 100, 5);
    }

    private void sumbit() {
        loadStart();
        // The callback is created on the first submit and reused after that.
        if (addRecodNet == null) {
            addRecodNet = new AddRecodNet(new MyCallBack<OkEntity>() {

                @Override
                public void onMySucess(OkEntity result) {
                    loadSuccess();
                    ToastUtils.centermsg(context, "保存成功");
                    // The screen closes only after the server has accepted the save.
                    finish();
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    ToastUtils.centermsg(context, msg);
                    loadNonet();
                }

            });
        }

        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        String project_group_id = (String) SpUtils.getInstance(DoorPeopleSettingChangeActivity.this).get("project_group_id", null);
        map.put("project_group_id", project_group_id);
        // depts is sent as the list's string form, the elements' toString joined as "[a, b]". It
        // goes in as a JSON string value, not as a JSON array.
        map.put("depts", data_put.toString());
        ObjectMapper mapper = new ObjectMapper();
        try {
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
            String requestJson = mapper.writeValueAsString(map);
            params.setBodyEntity(new StringEntity(requestJson.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        String token = (String) SpUtils.getInstance(DoorPeopleSettingChangeActivity.this).get("token", null);
        params.addHeader("Authorization", token);
        addRecodNet.request(params, ConstantUtils.setkaoQinDepts, HttpRequest.HttpMethod.PUT);

    }

    ListView lv;

    Button bt;
    private LinearLayout ll;
    List<KaoQinDeptsEntity.MsgBean.DeptsBean> depts = new ArrayList<>();
    /**
     * One flag per row, set to 1 once the type is changed on this screen. The adapter reads it to
     * colour the row.
     */
    List<Integer> depts_change = new ArrayList<>();
    private AddRecodNet addRecodNet;
    private SetkaoQinDeptsBean addBodyParameter = new SetkaoQinDeptsBean();
    private PopSelectTypeCenter popSelectType;
    /**
     * The index is the in_depts type code. 0 removes the link and 1 to 5 match the adapter's
     * switch cases, so this order must stay in step with them.
     */
    String[] s = {"取消关联", "甲方及审计造价", "监理单位", "总包管理", "劳务人员（分包）", "设计单位"};
    List<String> datas = Arrays.asList(s);
    /**
     * One entry per department holding only dept_id and in_depts, sent by sumbit.
     */
    private List<SetkaoQinDeptsBean.Dept> data_put = new ArrayList<>();

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv);
        bt = (Button) findViewById(R.id.bt);
        ll = (LinearLayout) findViewById(R.id.ll);
        bt.setText("保存");
    }


    private void net() {
        loadStart();
        if (netHttpIP == null) {
            netHttpIP = new AddRecodNet(new MyCallBack<KaoQinDeptsEntity>() {

                @Override
                public void onMySucess(KaoQinDeptsEntity result) {
                    loadSuccess();
                    // A missing or empty list leaves the screen as it was.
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

        String token = (String) SpUtils.getInstance(DoorPeopleSettingChangeActivity.this).get("token", null);
        String project_group_id = (String) SpUtils.getInstance(DoorPeopleSettingChangeActivity.this).get("project_group_id", null);

        params.addHeader("Authorization", token);
        // The group id is appended to the path as its own segment.
        netHttpIP.request(params, ConstantUtils.getKaoQinDepts + "/" + project_group_id, HttpRequest.HttpMethod.GET);

    }

    Adapter adapter;

    /**
     * Rebuilds the submit list from the server values, so earlier unsaved choices are dropped.
     */
    private void showData(List<KaoQinDeptsEntity.MsgBean.DeptsBean> depts1) {
        data_put.clear();
        for (int i = 0; i < depts1.size(); i++) {
            SetkaoQinDeptsBean.Dept dept = new SetkaoQinDeptsBean.Dept();
            dept.in_depts = (depts1.get(i).in_depts);
            dept.dept_id = (depts1.get(i).dept_id);
            data_put.add(dept);
        }

        depts.clear();
        depts.addAll(depts1);
        for (int i = 0; i < depts1.size(); i++) {
            depts_change.add(i, 0);
        }

        // The adapter is created once; later loads only refresh it.
        if (adapter == null) {
            adapter = new Adapter();
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    class Adapter extends MyBaseAdapter {
        android.view.LayoutInflater inflater = LayoutInflater.from(context);

        @Override
        public View getContenView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_people_set_chose, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Sets the colour on every bind, because a reused view may still be red from another
            // row.
            if (depts_change.get(i) == 1) {
                viewHolder.type.setTextColor(getResources().getColor(R.color.red));
            } else {
                viewHolder.type.setTextColor(getResources().getColor(R.color.font_black));

            }

            viewHolder.name.setText("部门：" + depts.get(i).dept_name);

            switch (depts.get(i).in_depts) {
                case 1://甲方及审计造价

                    viewHolder.iv_set.setVisibility(View.GONE);
                    viewHolder.iv_go.setVisibility(View.VISIBLE);
                    viewHolder.type.setText("类型：甲方及审计造价");

                    break;

                case 2://监理单位
                    viewHolder.iv_set.setVisibility(View.GONE);
                    viewHolder.iv_go.setVisibility(View.VISIBLE);

                    viewHolder.type.setText("类型：监理单位");
                    break;
                case 3://总包管理

                    viewHolder.iv_set.setVisibility(View.GONE);
                    viewHolder.iv_go.setVisibility(View.VISIBLE);
                    viewHolder.type.setText("类型：总包管理");

                    break;

                case 4://劳务人员（分包）
                    viewHolder.iv_set.setVisibility(View.GONE);
                    viewHolder.iv_go.setVisibility(View.VISIBLE);
                    viewHolder.type.setText("类型：劳务人员（分包");
                    break;
                case 5://设计单位
                    viewHolder.iv_set.setVisibility(View.GONE);
                    viewHolder.iv_go.setVisibility(View.VISIBLE);
                    viewHolder.type.setText("类型：设计单位");
                    break;
                // Covers 0 and any code outside 1 to 5, and is always drawn red.
                default://未配置
                    viewHolder.iv_go.setVisibility(View.GONE);
                    viewHolder.iv_set.setVisibility(View.VISIBLE);
                    viewHolder.type.setTextColor(getResources().getColor(R.color.red));
                    viewHolder.type.setText("类型：未配置");
                    break;
            }

            return view;
        }

        @Override
        public int getNum() {
            return depts.size();
        }

        class ViewHolder {
            private TextView name;
            private TextView type;
            private ImageView iv_set;
            private ImageView iv_go;

            public ViewHolder(View view) {
                name = ((TextView) view.findViewById(R.id.tv_name));
                type = ((TextView) view.findViewById(R.id.tv_type));
                iv_go = ((ImageView) view.findViewById(R.id.iv_go));
                iv_set = ((ImageView) view.findViewById(R.id.iv_set));
            }
        }
    }
    private void fetchIntent() {
    }
}
