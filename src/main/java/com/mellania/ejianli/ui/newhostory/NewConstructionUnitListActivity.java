package com.mellania.ejianli.ui.newhostory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.PackageUnitOfProjectInfo;
import com.mellania.ejianli.bean.entity.SingleCoutParamsBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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
 * 施工单位列表
 */
public class NewConstructionUnitListActivity extends BaseActivity {
    private ListView lv_data;
    private String projectId;
    private LinearLayout ll_choose_project;
    private TextView tv_project_name, tv_count;
    private PackageUnitListAdapter packageUnitListAdapter;
    /**
     * subPackages is replaced by the response list on each load. The rows shown and clicked come
     * from unitList, not from this field.
     */
    private List<PackageUnitOfProjectInfo.MsgEntity.SubPackagesEntity> subPackages = new ArrayList<>();
    /**
     * Holds the total package first, then each sub package in response order. List positions are
     * used directly as click indexes.
     */
    private List<Unit> unitList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        setBaseTitle("按施工单位");
        bindViews();
        bindListener();
        // Data loads only when a project id is present. Otherwise the count badge is hidden and
        // the header prompts the user to pick a unit.
        if (!TextUtils.isEmpty(projectId))
            getData();
        else {
            tv_count.setVisibility(View.GONE);
            tv_project_name.setText("点击选择单体");
        }
    }

    private void bindListener() {
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list has no header rows, so the click position indexes unitList directly.
                // The concatenation sends a null unit_id as the text "null".
                Unit unit = unitList.get(i);
                Intent intent = new Intent(context, NewNodeListActivity.class);
                intent.putExtra("unitId", unit.unit_id + "");
                intent.putExtra("name", unit.name);
                // 是否是施工
                intent.putExtra("isFromShigong", true);
                // 施工动态
                intent.putExtra("taskBelong", -1);
                startActivity(intent);
            }
        });
        ll_choose_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0x522 must match the check in onActivityResult, or the pick is
                // ignored.
                Util.startToChoseProjectByOther(activity, 0x522, false, 2, "", "", "-1");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        String project_id_jgys = SpUtils.getInstance(context).getString("project_id_jgys", "");
        // Reloads only after projectId has been set and the stored id now differs from it.
        // Returning with the same stored id does not refetch.
        if (projectId != null && !project_id_jgys.equals(projectId) && ll_choose_project.getVisibility() == View.VISIBLE) {
            projectId = project_id_jgys;
            tv_project_name.setText(SpUtils.getInstance(context).getString("project_name_jgys", ""));
            getData();
        }
    }

    private void getData() {
        String token = SpUtils.getInstance(context).get("token", null);
        // The URL takes the stored project_id_jgys, not projectId, so the id has to be saved
        // before this is called.
        String project_id = SpUtils.getInstance(context).get("project_id_jgys", null);
        HttpUtils xutils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("returnConfirmedTaskCount", "1");
        params.addQueryStringParameter("byConstructions", "1");
        params.addQueryStringParameter("taskBelong", "-1");
        xutils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getPackageUnitsOfProject + "/" + project_id, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                UtilLog.e("tag", msg.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    // Any errcode other than "200" leaves the list and load state unchanged. A
                    // missing errcode throws JSONException, which is only printed.
                    if (errcode.equals("200")) {
                        PackageUnitOfProjectInfo info = JsonUtils.ToGson(responseInfo.result, PackageUnitOfProjectInfo.class);
                        if (info.getMsg().getSubPackages() != null) {
                            // Rows are cleared only when a sub-package list is present. A response
                            // without one keeps the old rows and shows the no-data state.
                            unitList.clear();
                            subPackages = info.getMsg().getSubPackages();
                            PackageUnitOfProjectInfo.MsgEntity.TotalPackageEntity totalPackage = info.getMsg().getTotalPackage();
                            // 获取归档资料数量
                            SingleCoutParamsBean singleCoutParamsBean = new SingleCoutParamsBean("", "", "");
                            singleCoutParamsBean.project_id = project_id;
                            singleCoutParamsBean.typeNum = 2;
                            singleCoutParamsBean.taskUnitId = "";
                            singleCoutParamsBean.returnConfirmedTaskCount = "1";
                            singleCoutParamsBean.taskBelong = "-1";
                            singleCoutParamsBean.needAllCount = "1";
                            // The badge count comes from a second request. Zero hides the badge
                            // instead of showing 0.
                            Util.getNumProjectArchivedStats(activity, singleCoutParamsBean, new CallBackNum() {
                                @Override
                                public void backNum(int num) {
                                    if (num == 0) {
                                        tv_count.setVisibility(View.GONE);
                                    } else {
                                        tv_count.setVisibility(View.VISIBLE);
                                        tv_count.setText("" + num);
                                    }
                                }
                            });
                            // The total package is added first so it is always row 0, above the
                            // sub packages.
                            if (totalPackage != null) {
                                Unit unit = new Unit();
                                unit.name = totalPackage.getName();
                                unit.unit_id = totalPackage.getUnit_id();
                                unit.confirmedTaskCount = totalPackage.confirmedTaskCount;
                                unitList.add(unit);
                            }
                            if (subPackages != null && subPackages.size() > 0) {
                                for (PackageUnitOfProjectInfo.MsgEntity.SubPackagesEntity subPackagesEntity : subPackages) {
                                    Unit unit = new Unit();
                                    unit.name = subPackagesEntity.getName();
                                    unit.unit_id = subPackagesEntity.getUnit_id();
                                    unit.confirmedTaskCount = subPackagesEntity.confirmedTaskCount;
                                    unitList.add(unit);
                                }
                            }
                            // A new adapter is set only when at least one row was built.
                            if (unitList != null && unitList.size() > 0) {
                                packageUnitListAdapter = new PackageUnitListAdapter();
                                lv_data.setAdapter(packageUnitListAdapter);
                            } else if (packageUnitListAdapter != null) {
                                packageUnitListAdapter.notifyDataSetChanged();
                            }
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

    private void bindViews() {
        lv_data = (ListView) findViewById(R.id.lv_base_listview);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_count = (TextView) findViewById(R.id.tv_count);
        ll_choose_project = (LinearLayout) findViewById(R.id.ll_choose_project);
        ll_choose_project.setVisibility(View.VISIBLE);
        String project_name = SpUtils.getInstance(context).getString("project_name_jgys", "");
        tv_project_name.setText(project_name);
    }

    private void fetchIntent() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-project pick is written to preferences. getData reads the id from there, so
        // the save must come before the reload below.
        if (requestCode == 0x522 && resultCode == Activity.RESULT_OK) {
            boolean isProject = data.getBooleanExtra("isProject", false);
            String name = data.getStringExtra("name");
            if (isProject) {
                projectId = "";
            } else {
                projectId = data.getStringExtra("id");
                SpUtils.getInstance(getApplicationContext()).save("project_id_jgys", projectId);
                SpUtils.getInstance(getApplicationContext()).save("project_name_jgys", name);
            }
            tv_project_name.setText(name);
            getData();
        }
    }

    public class PackageUnitListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return unitList.size();
        }

        @Override
        public Object getItem(int i) {
            return unitList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Rows are recycled: a view and holder are built only when none is passed in.
            // Otherwise the holder is read back from the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_note_history, null);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title_note_history);
                holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                holder.iv_icon = (ImageView) view.findViewById(R.id.iv_note_icon);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String name = unitList.get(i).name;
            holder.tv_title.setText(name);
            // The icon is hidden on every bind, so a recycled row never shows it.
            holder.iv_icon.setVisibility(View.GONE);
            int confirmedTaskCount = unitList.get(i).confirmedTaskCount;
            // Only a positive count shows the badge. Zero or negative hides it, which also clears
            // a badge left on a recycled row.
            if (confirmedTaskCount > 0) {
                holder.tv_count.setVisibility(View.VISIBLE);
                holder.tv_count.setText("" + unitList.get(i).confirmedTaskCount);
            } else
                holder.tv_count.setVisibility(View.GONE);

            return view;
        }
    }

    static class ViewHolder {
        public TextView tv_title;
        public TextView tv_count;
        public ImageView iv_icon;
    }

    /**
     * This screen fills only name, unit_id and confirmedTaskCount. unit_type and package_type keep
     * their defaults.
     */
    class Unit implements Serializable {
        public String unit_type, name, unit_id;
        public int package_type;
        public int confirmedTaskCount;
    }
}
