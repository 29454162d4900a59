/*
 * Shows the units and their people from the server as an expandable list, lets the user tick
 * people as responsible persons, and returns the whole unit list to the caller once at least one
 * person is ticked. onCreate reads a project group id and a selection type from the starting
 * intent, wires the listeners, then requests the list. The success callback parses it, may filter
 * it in judgePeople, and attaches the adapter. The units field, the parsed bean's units and the
 * adapter all use one list, so the isCheck flags set by the click listeners are exactly what the
 * finish button sends back.
 */
package com.mellania.ejianli.ui.qhj.routinginspection;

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
import com.mellania.ejianli.bean.qhj.QhInPersonListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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
 * 巡检——添加责任人
 */
public class QhChargePersonActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.elv_company)
    ExpandableListView elvCompany;

    /**
     * Starts empty so the adapter methods always have a list. A non-empty response replaces it
     * with the parsed bean's own list, so filtering and ticking through this field also change
     * that bean.
     */
    private List<QhInPersonListBean.UnitBean> units = new ArrayList<QhInPersonListBean.UnitBean>();//所有的单位和人
    private String project_group_id;
    /**
     * Stays null until a response with errcode "200" is parsed; the finish handler treats null as
     * nothing chosen.
     */
    private QhInPersonListBean inPersonListBean;
    /**
     * Set to true once finish finds a ticked person and never reset, so the warning toast appears
     * only while nothing has been returned.
     */
    private boolean flag;
    /**
     * Read from the intent with -1 as default; only the value 10 makes judgePeople filter the
     * list.
     */
    private int people_chose_type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read before getData because project_group_id becomes part of the request
        // path; ButterKnife.bind runs after setViewLoad, which receives the layout plus the top
        // bar and list ids.
        setViewLoad(R.layout.activity_charge_person, R.id.ll_top, R.id.elv_company);
        ButterKnife.bind(this);
        fetchIntent();
        setListener();
        getData();
    }


    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
        people_chose_type = getIntent().getIntExtra("people_chose_type", -1);
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        // Group clicks are handled here instead of by the list. The unit's isCheck flag records
        // whether the group is open, the group is expanded or collapsed to match, and the arrow
        // icon's selected state follows. Returning true stops the list from also toggling the
        // group itself.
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
        // Flips the person's isCheck and shows or hides the tick on the clicked row directly,
        // without notifying the adapter. getChildView reads the same flag when the row is drawn
        // again, so the flag and the tick stay in step.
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
            // Looks for any ticked person. The first one found puts the entire unit list, with
            // every person's isCheck flag, into the starting intent and finishes with result code
            // 2, so the caller must read the flags to learn who was chosen. If the list never
            // loaded, the null check skips the loop and only the toast appears.
            case R.id.tv_finish:


                for (int i = 0; inPersonListBean != null && i < inPersonListBean.units.size(); i++) {
                    //单位下的所有责任人
                    int count = inPersonListBean.units.get(i).users.size();
                    inchildjump:
                    for (int j = 0; j < count; j++) {
                        if (inPersonListBean.units.get(i).users.get(j).isCheck) {
                            Intent intent = getIntent();
                            flag = true;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("units", (Serializable) inPersonListBean.units);
                            intent.putExtras(bundle);
                            setResult(2, intent);
                            finish();
                            break inchildjump;
                        }
                    }
                }
                if (!flag) {// 判断责任人
                    ToastUtils.shortgmsg(this, "请选择责任人！");
                }

                break;
        }
    }

    private void getData() {

        // The request goes to the duty-users address followed by "/" and the project group id. The
        // stored token, or null if none is stored, is sent as the Authorization header.
        String path = ConstantUtils.getQhPatrolThirdDutyUsers + "/" + project_group_id;
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, path, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result);
                loadSuccess();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    // errcode is read as a string and compared with "200". msg is passed to
                    // ToGson, so it carries the JSON text of the bean rather than a readable
                    // message.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        inPersonListBean = JsonUtils.ToGson(msg, QhInPersonListBean.class);

                        //显示数据
                        if (inPersonListBean.units != null && inPersonListBean.units.size() > 0) {
                            units = inPersonListBean.units;


                            // The stored "sytem" value, -1 if unset, decides filtering: any value
                            // except 3 calls judgePeople, and judgePeople still does nothing
                            // unless people_chose_type is 10.
                            int sytem = SpUtils.getInstance(context).getInt("sytem", -1);
                            if (sytem != 3) {
                                //筛选责任人
                                judgePeople();
                            }

                            //填充单位和人
                            AddChargePersonAdapter chargePersonAdapter = new AddChargePersonAdapter();
                            elvCompany.setAdapter(chargePersonAdapter);
                            elvCompany.setGroupIndicator(null);
                            elvCompany.setDividerHeight(0);
                            //初始化为未被选中状态
                            for (int i = 0; i < inPersonListBean.units.size(); i++) {
                                int count = inPersonListBean.units.get(i).users.size();
                                for (int j = 0; j < count; j++) {
                                    inPersonListBean.units.get(i).users.get(j).isCheck = false;
                                }
                            }

                        } else {//没有数据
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
     * Keeps only units of type 1, 2, 3, 4, 7 or 8 and, inside types 2 and 3, drops people whose
     * level is "5". Both loops step their index back after a removal so the element that slides
     * into the freed slot is still examined. With unit types 1, 5, 2: index 1 removes type 5 and
     * falls back to 0, and the next pass checks the type 2 unit now at index 1. Because units is
     * the parsed bean's list, these removals also shape what finish returns.
     */
    private void judgePeople() {
        if (people_chose_type == 10) {
            //只保留类型 1、7、8、4、2、3 的单位，类型 2、3 中移除级别为 5 的人
            for (int i = 0; i < units.size(); i++) {
                if (units.get(i).type == 1 || units.get(i).type == 7 || units.get(i).type == 8 || units.get(i).type == 4
                        ||units.get(i).type == 2||units.get(i).type == 3) {
                    if (units.get(i).type == 2||units.get(i).type == 3){
                        for (int j = 0; j < units.get(i).users.size(); j++) {
                            if (units.get(i).users.get(j).level.equals("5")){
                                units.get(i).users.remove(j);
                                j--;
                            }
                        }
                    }
                    continue;
                }
                units.remove(i);
                i--;

            }
        }
    }


    /**
     * Reads the units field on every call, so it always reflects the filtered list and the current
     * tick flags. Ids are plain positions, and hasStableIds is false.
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Row views are reused: a new row is inflated only when convertView is null, and its
            // holder travels in the view tag. Only the unit name is refreshed here.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_company_type, null);
                holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
                holder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.tv_type_name.setText(units.get(groupPosition).name);


            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_company_name, null);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            QhInPersonListBean.UnitBean.InPersonBean childBean = units.get(groupPosition).users.get(childPosition);
            // Each person row shows the name and the user type name separated by three spaces; the
            // tick is visible only while isCheck is true.
            holder.tv_company_name.setText(childBean.name + "   " + childBean.user_type_name);
            if (childBean.isCheck) {
                holder.iv_select.setVisibility(View.VISIBLE);
            } else {
                holder.iv_select.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * One holder class serves both row layouts. Group rows fill tv_type_name and iv_expand,
         * person rows fill iv_select and tv_company_name, and the other two fields stay null.
         */
        class ViewHolder {
            public TextView tv_type_name;//单位类型
            public ImageView iv_expand;//展开标志
            public ImageView iv_select;//选中标志
            public TextView tv_company_name;//单位名称
        }
    }
}
