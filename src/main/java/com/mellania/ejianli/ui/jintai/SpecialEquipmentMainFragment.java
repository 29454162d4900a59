package com.mellania.ejianli.ui.jintai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetEquipments;
import com.mellania.ejianli.bean.GetUnitsByType;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特种设备列表界面
 *
 */
public class SpecialEquipmentMainFragment extends BaseFragment implements XListView.IXListViewListener {
    /**
     * Request codes for this fragment's own startActivityForResult calls. onActivityResult only
     * acts on TO_UNIT; every other returning result, TO_DETAIL included, reloads page 1.
     */
    private static final int TO_UNIT = 1;
    private static final int TO_DETAIL = 2;


    View view;

    private XListView xListView;
    private SpecialEquipmentAdapter specialEquipmentAdapter;
    private RelativeLayout rl_project;
    private int pageIndex = 1;
    private int pageSize = 20;//请求的条目个数
    private GetEquipments getEquipments;
    private List<GetEquipments.Equipment> equipments = new ArrayList<>();
    private TextView tv_name;
    private ImageView iv_arrow;

    private String unit_id;
    private String unit_name;
    private String unit_type;
    private String parent_unit_id;

    private int totalPage = 0;//总页数
    /**
     * Only "1" is tested. Any other value, such as the "2" the parent activity passes, takes the
     * project-level path.
     */
    private String condition;//从哪个页面跳转过来的 1-企业级别，2-项目级别

    public SpecialEquipmentMainFragment() {
    }

    /**
     * The condition is kept in the arguments, so a page restored after recreation lists the same
     * equipment.
     */
    public SpecialEquipmentMainFragment(String condition) {
        Bundle bundle = new Bundle();
        bundle.putString("condition", condition);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        condition = getArguments().getString("condition");
        view = createViewLoad(R.layout.fragment_special_person_main, R.id.rl_project, R.id.xlv_base);

        bindViews();
        bindListener();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
        // Three setups. Company tab with unit_type "1": the picker is enabled and units are listed
        // under the user's own unit. Company tab with another unit_type: fixed to the user's own
        // unit, with no picker or arrow. Project tab: the picker is always enabled, and it is
        // filtered by the user's unit only when unit_type is not "1".
        if ("1".equals(condition)) {


            if ("1".equals(unit_type)) {
                rl_project.setOnClickListener(this);
                parent_unit_id = SpUtils.getInstance(context).getString("unit_id", "");
                getData();

            } else {
                unit_id = SpUtils.getInstance(context).getString("unit_id", "");
                unit_name = SpUtils.getInstance(context).getString("unit_name", "");
                // No picker listener is set on this path, so the row only displays the unit.
                tv_name.setText(unit_name);
                iv_arrow.setVisibility(View.GONE);
                getDatas();
            }
        } else {
            rl_project.setOnClickListener(this);
            if ("1".equals(unit_type)) {
                getData();

            } else {
                parent_unit_id = SpUtils.getInstance(context).getString("unit_id", "");
                getData();
            }
        }
    }

    /**
     * 获取项目数据
     */
    private void getData() {
        final String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getMyConstrctionUnits;
        UtilLog.e("tag", url);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The unit list type follows the tab: "7" for company level, "8" for project level.
        // onClick sends the same value to ChooseUnitActivity.
        if ("1".equals(condition)) {
            params.addQueryStringParameter("type", "7");
        } else {
            params.addQueryStringParameter("type", "8");
        }

        // With no parent unit, punitId is omitted, so the unit list is not filtered by parent.
        if (!StringUtil.isNullOrEmpty(parent_unit_id)) {
            params.addQueryStringParameter("punitId", parent_unit_id);
        }

        params.addHeader("Authorization", token);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        GetUnitsByType getUnitsByType = JsonUtils.ToGson(msg, GetUnitsByType.class);
                        // The first returned unit becomes the selected one, and its equipment is
                        // loaded right away. An empty list or a non-"200" errcode shows the
                        // no-data state, and no equipment request is made.
                        if (getUnitsByType.units != null && getUnitsByType.units.size() > 0) {
                            unit_id = getUnitsByType.units.get(0).unit_id;//第一个
                            tv_name.setText(getUnitsByType.units.get(0).name);

                            pageIndex = 1;

                            // Re-enabled because a previous unit may have reached its last page
                            // and disabled loading more.
                            xListView.setPullLoadEnable(true);
                            getDatas();

                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("tag", error.toString());
            }
        });
    }

    private void bindViews() {
        xListView = (XListView) view.findViewById(R.id.xlv_base);
        rl_project = (RelativeLayout) view.findViewById(R.id.rl_project);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
    }

    private void bindListener() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one. Position 0 and anything past the last item are
                // ignored, so position n opens equipments[n - 1].
                if (position >= 1 && position <= equipments.size()) {
                    Intent intent = new Intent(context, SpecialEquipmentDetailActivity.class);
                    intent.putExtra("special_equipment_id", equipments.get(position - 1).special_equipment_id);
                    startActivityForResult(intent, TO_DETAIL);
                }
            }
        });
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);//设置上拉和下拉刷新功能都可用
        xListView.setPullLoadEnable(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_project) {
            Intent intent = new Intent(context, ChooseUnitActivity.class);

            if ("1".equals(condition)) {//去了企业
                if (!StringUtil.isNullOrEmpty(parent_unit_id)) {
                    intent.putExtra("parent_unit_id", parent_unit_id);
                }
                intent.putExtra("type", "7");
            } else {//去的项目
                if (!StringUtil.isNullOrEmpty(parent_unit_id)) {
                    intent.putExtra("parent_unit_id", parent_unit_id);
                }
                intent.putExtra("type", "8");
            }


            startActivityForResult(intent, TO_UNIT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == TO_UNIT) {
            List<GetUnitsByType.Unit> units = new ArrayList<>();
            // Only the first unit of the returned list is used. The picker must return at least
            // one unit, or get(0) fails.
            units = (List<GetUnitsByType.Unit>) data.getSerializableExtra("units");
            unit_id = units.get(0).unit_id;//第一个
            tv_name.setText(units.get(0).name);
            pageIndex = 1;
            getDatas();
        } else {
            pageIndex = 1;
            getDatas();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // The next page comes from the server's curPage, not from the local pageIndex. Paging
        // stops once the loaded count reaches totalRecorder.
        if (getEquipments != null && getEquipments.totalRecorder > equipments.size()) {
            pageIndex = getEquipments.curPage + 1;
            getDatas();
        } else {
            xListView.stopLoadMore();
            xListView.setPullLoadFinish();
        }
    }

    /**
     * Loads one page of equipment for unit_id. Page 1 replaces the list; later pages append to it.
     */
    private void getDatas() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = null;
        url = ConstantUtils.getEquipmentsOfUnit;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        // String concatenation sends a null unit_id as the literal text "null".
        params.addQueryStringParameter("unit_id", "" + unit_id);
        UtilLog.e("tag", unit_type + "--" + unit_id);
        // The full-screen loading state is shown only for the first page, so loading more keeps
        // the current list visible.
        if (pageIndex == 1)
            loadStart();

        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        getEquipments = JsonUtils.ToGson(msg, GetEquipments.class);

                        if (getEquipments.equipments != null && getEquipments.equipments.size() > 0) {
                            if (pageIndex == 1) {
                                // A fresh adapter on page 1 replaces the old one. The adapter
                                // reads the equipments field on every call, so assigning a new
                                // list here is enough for it to see the data.
                                equipments = getEquipments.equipments;
                                specialEquipmentAdapter = new SpecialEquipmentAdapter();
                                xListView.setAdapter(specialEquipmentAdapter);
                            } else {
                                equipments.addAll(getEquipments.equipments);
                                specialEquipmentAdapter.notifyDataSetChanged();
                            }

                            // Example: with totalRecorder 45 and pageSize 20, the third page
                            // brings the count to 45 and loading more is switched off.
                            if (getEquipments.totalRecorder == equipments.size()) {
                                xListView.setPullLoadFinish();
                            }
                        } else {
                            // The no-data screen is shown only when the first page is empty.
                            if (pageIndex == 1)
                                loadNoData();

                            if (equipments != null)
                                equipments.clear();
                            if (specialEquipmentAdapter != null)
                                specialEquipmentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (equipments != null)
                            equipments.clear();
                        if (specialEquipmentAdapter != null)
                            specialEquipmentAdapter.notifyDataSetChanged();

                        loadNoData();
                    }
                    // Both footer and header spinners are stopped whichever request triggered this
                    // load.
                    xListView.stopLoadMore();
                    xListView.stopRefresh();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                xListView.stopLoadMore();
                xListView.stopRefresh();
                UtilLog.e("tag", error.toString());
            }
        });
        addXUtilThread(httpHandler);
    }




    /**
     * Rows map one to one onto the equipments field at the time of each call.
     */
    private class SpecialEquipmentAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return equipments.size();
        }

        @Override
        public Object getItem(int i) {
            return equipments.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_special_equipment, null);
                holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
                holder.iv_warn = (ImageView) view.findViewById(R.id.iv_warn);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
                holder.tv_validity_period = (TextView) view.findViewById(R.id.tv_validity_period);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_number.setText("设备编号:" + equipments.get(i).number);
            // Only the exact value "0" hides the warning icon. Any other value, null included,
            // shows it.
            if ("0".equals(equipments.get(i).is_alarm)) {
                // Both visibility branches are set because row views are recycled.
                holder.iv_warn.setVisibility(View.GONE);
            } else {
                holder.iv_warn.setVisibility(View.VISIBLE);
            }
            holder.tv_name.setText(equipments.get(i).name);
            holder.tv_address.setText(equipments.get(i).address);
            if (!TextUtils.isEmpty(equipments.get(i).validity_period)) {
                holder.tv_validity_period.setText("保养有效期:" + TimeTools.parseTime(equipments.get(i).validity_period, TimeTools.ZI_YMD));
            } else {
                // Cleared explicitly so a recycled row does not keep another item's date.
                holder.tv_validity_period.setText("");
            }
            return view;
        }


    }

    static class ViewHolder {
        public TextView tv_number;
        public ImageView iv_warn;
        public TextView tv_name;
        public TextView tv_address;
        public TextView tv_validity_period;
    }

    //对外提供刷新方法
    public void refresh() {
        pageIndex = 1;
        xListView.setPullLoadEnable(true);
        getDatas();
    }
}
