package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.jypx.JXPXNet;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.adapter.AddJDPeopleAdapter;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.DisclosureCanBeAcceptUsersEntity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.JDpeopleBean;
import com.mellania.ejianli.ui.jlhl.myiterface.AddMeetPeopleNumberListener;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick who receives the disclosure. The checked users are returned as "datas_js", a
 * list of JDpeopleBean, with RESULT_OK.
 */
public class DisclosureCanBeAcceptUsersActivity extends BaseActivity {
    private int chose_num = 0;
    private ExpandableListView elv;
    private MyCallBack<DisclosureCanBeAcceptUsersEntity> callBack;
    private AddJDPeopleAdapter adapter;
    private String unit_id;
    private String unit_type;
    private List<DisclosureCanBeAcceptUsersEntity.MsgBean.UnitsBean> units = new ArrayList<>();

    private ArrayList<Integer> list_check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_chose_people);
        setBaseTitle("选择接受交底人");
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
        unit_id = SpUtils.getInstance(context).getString("unit_id", "");
        // The caller must pass "list_check". Its size seeds the counter shown on the confirm
        // button.
        list_check = getIntent().getIntegerArrayListExtra("list_check");
        chose_num = list_check.size();
        if (chose_num > 0) {
            setRight1Text("确定(" + chose_num + ")");
        } else {
            setRight1Text("确定");
        }

        bindViews();
        setListener();
        net();

    }

    private void setListener() {

    }

    private void net() {
        loadStart();
        // The callback is built once and reused when onReloadClick calls net() again.
        if (callBack == null) {
            callBack = new MyCallBack<DisclosureCanBeAcceptUsersEntity>() {
                @Override
                public void onMySucess(DisclosureCanBeAcceptUsersEntity result) {
                    loadSuccess();
                    if (result.msg.units.size() > 0) {
                        // Type "2" lists every unit. Type "3" keeps only the unit whose id matches
                        // the stored unit_id. Any other type leaves the list empty after
                        // loadSuccess.
                        if (unit_type.equals("2")) {
                            initData(result.msg.units);
                        } else if (unit_type.equals("3")) {
                            for (int i = 0; i < result.msg.units.size(); i++) {
                                // The stored unit_id is a string, so the unit's id is turned into
                                // a string before comparing.
                                if (unit_id.equals("" + result.msg.units.get(i).unit_id)) {
                                    units.add(result.msg.units.get(i));
                                }
                            }
                            initData(units);
                        }

                    } else {
                        loadNoData();
                    }
                }


                @Override
                public void onMyFail(HttpException e, String s) {
                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));

        JXPXNet.INSTANCE.getDisclosureCanBeAcceptUsers(params, callBack, context);

    }


    private void initData(List<DisclosureCanBeAcceptUsersEntity.MsgBean.UnitsBean> data) {
        adapter = new AddJDPeopleAdapter(DisclosureCanBeAcceptUsersActivity.this, data);
        adapter.setList_check(list_check);
        adapter.setChosePeopleNumberListenter(new AddMeetPeopleNumberListener() {
            @Override
            public void add() {
                // The count follows the adapter's add and del events from the passed-in starting
                // value. At zero the button falls back to plain "确定".
                chose_num++;
                setRight1Text("确定(" + chose_num + ")");
            }

            @Override
            public void del() {
                chose_num--;
                if (chose_num > 0) {
                    setRight1Text("确定(" + chose_num + ")");
                } else {
                    setRight1Text("确定");
                }
            }
        });
        elv.setAdapter(adapter);
        //支队展开第一个
        if (unit_type.equals("3")) {
            elv.expandGroup(0);
        }

    }


    private void bindViews() {
        elv = (ExpandableListView) findViewById(R.id.elv_meet_people);
        elv.setGroupIndicator(null);

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        net();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // adapter is still null if loading failed or returned no units. Closing then sets no
        // result, so the caller sees RESULT_CANCELED.
        if (adapter == null) {
            finish();
        } else {
            List<JDpeopleBean> datas_js = new ArrayList<>();
            //从adapter中拿到所有的数据
            for (int i = 0; i < adapter.units.size(); i++) {

                for (int j = 0; j < adapter.units.get(i).users.size(); j++) {
                    if (adapter.units.get(i).users.get(j).checked) {
                        datas_js.add(new JDpeopleBean(adapter.units.get(i).users.get(j).user_id, adapter.units.get(i).users.get(j).name, adapter.units.get(i).users.get(j).user_pic));
                    }
                }
            }

            // Confirming with nothing checked is refused, and the activity stays open.
            if (datas_js.size() == 0) {
                ToastUtils.centermsg(context,"确定前请至少选择一名交底人员");
                return;
            }

            Intent intent = new Intent();
            // The cast is needed because the variable is declared as List, while the extra must be
            // Serializable; the ArrayList behind it is.
            intent.putExtra("datas_js", (Serializable) datas_js);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
