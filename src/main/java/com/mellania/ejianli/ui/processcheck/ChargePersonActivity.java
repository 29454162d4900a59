package com.mellania.ejianli.ui.processcheck;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.InPersonListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the units of a project group with their users so that responsible persons can be picked.
 * The whole unit list, carrying each user's isCheck flag, is returned as the "units" extra with
 * RESULT_OK.
 */
public class ChargePersonActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.elv_company)
    ExpandableListView elvCompany;
    private List<InPersonListBean.UnitBean> units = new ArrayList<InPersonListBean.UnitBean>();
    private String user_id;
    private InPersonListBean inPersonListBean;
    private String project_group_id;
    private boolean flag;
    private int system = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_charge_person, R.id.ll_top, R.id.elv_company);
        ButterKnife.bind(this);
        fetchIntent();
        setListener();
        getData();
    }


    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
        user_id = SpUtils.getInstance(this).getString("user_id", "");
        // A value of 0 makes the loaded list pass through judgePeople. The default of -1 leaves
        // the list unfiltered.
        system = SpUtils.getInstance(context).getInt("sytem", -1);
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        tvFinish.setOnClickListener(this);

        // The unit's isCheck field holds its expanded state here, not a selection. Returning true
        // skips the list's default toggle, so expanding and collapsing happen only in this
        // handler.
        elvCompany.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ImageView iv_expand = (ImageView) v.findViewById(R.id.iv_expand);
                if (units.get(groupPosition).isCheck) {
                    units.get(groupPosition).isCheck = false;
                    parent.collapseGroup(groupPosition);
                    iv_expand.setSelected(false);
                } else {
                    units.get(groupPosition).isCheck = true;
                    parent.expandGroup(groupPosition);
                    iv_expand.setSelected(true);
                }

                return true;
            }
        });
        // Toggles the user's isCheck and updates the tick on the visible row. getChildView redraws
        // the tick from the same flag when rows are recycled.
        elvCompany.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                ImageView iv_select = (ImageView) v.findViewById(R.id.iv_select);

                if (units.get(groupPosition).users.get(childPosition).isCheck) {
                    units.get(groupPosition).users.get(childPosition).isCheck = false;
                    iv_select.setVisibility(View.GONE);
                } else {
                    units.get(groupPosition).users.get(childPosition).isCheck = true;
                    iv_select.setVisibility(View.VISIBLE);
                }

                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_finish:
                // Finishing needs at least one checked user in some unit. The caller gets every
                // unit and user and must read isCheck itself to find the selection.
                for (int i = 0; inPersonListBean != null && i < inPersonListBean.units.size(); i++) {
                    int childCount = inPersonListBean.units.get(i).users.size();
                    flags:
                    for (int j = 0; j < childCount; j++) {

                        if (inPersonListBean.units.get(i).users.get(j).isCheck) {
                            Intent intent = getIntent();
                            flag = true;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("units", (Serializable) inPersonListBean.units);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                            break flags;
                        }
                    }
                }
                // flag stays false only when no user in any unit is checked.
                if (!flag) {
                    ToastUtils.shortgmsg(this, "请选择责任人！");
                }
                break;
        }
    }

    private void getData() {
        String url = ConstantUtils.getPatrolThirdDutyUsers + "/" + project_group_id;

        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();

        params.addHeader("Authorization", token);

        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result);
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    // Only errcode "200" fills the list. Any other code leaves the screen marked
                    // as loaded but with no adapter set.
                    if (errcode.equals("200")) {
                        inPersonListBean = JsonUtils.ToGson(msg, InPersonListBean.class);

                        if (inPersonListBean.units != null && inPersonListBean.units.size() > 0) {

                            for (int i = 0; i < inPersonListBean.units.size(); i++) {


                                // Walks backwards so that remove(j) shifts only entries already
                                // visited. For example, with users [A, B, C] and user_id B: j=2
                                // keeps C, j=1 removes B, j=0 keeps A. This also clears every
                                // isCheck, so nothing starts selected and the current user cannot
                                // pick themselves.
                                for (int j = inPersonListBean.units.get(i).users.size()-1; j >=0; j--) {

                                    inPersonListBean.units.get(i).users.get(j).isCheck = false;
                                    if (user_id.equals(inPersonListBean.units.get(i).users.get(j).user_id)) {
                                        inPersonListBean.units.get(i).users.remove(j);
                                    }
                                }
                            }

                            // units aliases inPersonListBean.units, so filtering and clicks change
                            // the same list that onClick returns.
                            units = inPersonListBean.units;
                            if(system==0){
                                judgePeople();
                            }
                            // The adapter is created only after filtering, so it never shows
                            // removed units or users.
                            AddChargePersonAdapter personAdapter = new AddChargePersonAdapter();
                            elvCompany.setAdapter(personAdapter);
                            // The default arrow is hidden because iv_expand in each group row
                            // shows the state.
                            elvCompany.setGroupIndicator(null);
                            elvCompany.setDividerHeight(0);
                        } else {
                            loadNoData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads units live on every call and uses positions as ids. Any change to units must be
     * followed by a data-change notification or a new adapter.
     */
    class AddChargePersonAdapter extends BaseExpandableListAdapter {



        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return units.get(groupPosition).users.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return units.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return units.get(groupPosition).users.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_company_type, null);
                holder.tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
                holder.iv_expand = (ImageView) view.findViewById(R.id.iv_expand);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_type_name.setText(units.get(groupPosition).name);
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_company_name, null);
                holder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
                holder.tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            InPersonListBean.UnitBean.InPersonBean inPersonBean = units.get(groupPosition).users.get(childPosition);

            holder.tv_company_name.setText(inPersonBean.name);
            if (inPersonBean.isCheck)
                holder.iv_select.setVisibility(View.VISIBLE);
            else
                holder.iv_select.setVisibility(View.GONE);
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class ViewHolder {
            public TextView tv_type_name;
            public ImageView iv_expand;
            public ImageView iv_select;
            public TextView tv_company_name;

        }
    }

    /**
     * The first pass drops units whose users list is empty; i-- after a removal re-checks the
     * entry that moved into index i. The second pass removes users of level "5" from units of type
     * "2" or "3", and removes units of type "5", "17" or "18" entirely.
     */
    private void judgePeople(){

        for (int i = 0; i <units.size(); i++) {
            if(!Util.isListNotNull(units.get(i).users)){
                units.remove(i);
                i--;
            }
        }

        for (int i = 0; i < units.size(); i++) {
            if("2".equals(units.get(i).type)||"3".equals(units.get(i).type)) {
                for (int j = 0; j <units.get(i).users.size(); j++) {
                    if(units.get(i).users.get(j).level.equals("5")){
                        units.get(i).users.remove(j);
                        j--;
                    }
                }
            }else if("5".equals(units.get(i).type)||"17".equals(units.get(i).type)||"18".equals(units.get(i).type)){
                units.remove(i);
                i--;
            }
        }
    }
}
