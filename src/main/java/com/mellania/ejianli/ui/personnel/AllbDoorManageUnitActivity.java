package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the project group's units by name. Tapping a unit opens AllbDoorManageUpdateUnitActivity
 * for it.
 */
public class AllbDoorManageUnitActivity extends BaseActivity {

    private String project_group_id;

    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<UserOfProject.MsgEntity.UnitsEntity> adapter;
    private List<UserOfProject.MsgEntity.UnitsEntity> units = new ArrayList<>();
    private UserOfProject userOfProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        setListener();
        getData();
        setBaseTitle("授权管理");
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
        // Falls back to the stored project group when the extra is missing or empty. The stored
        // default is itself an empty string.
        if (TextUtils.isEmpty(project_group_id)) {
            project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        }
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getUsersOfProjectGroupByUnitV2;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        // The unit kinds are sent as one comma-separated value, exactly as written.
        params.addQueryStringParameter("unitKinds", "1,2,3,4,5,6,7,9,15,16,17,18");
        params.addQueryStringParameter("with_user", "0");
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "没有数据");
                UtilLog.e("tag", "" + msg.toString());
                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                // Called before parsing, so the loading state ends even if the body is not valid
                // JSON.
                loadSuccess();
                JSONObject jb;
                try {
                    jb = new JSONObject(responseInfo.result);
                    String errcode = jb.getString("errcode");
                    jb.getString("msg");
                    if (errcode.equals("200")) {
                        userOfProject = JsonUtils.ToGson(responseInfo.result, UserOfProject.class);
                        // This replaces the list reference rather than appending, so a repeated
                        // fetch does not duplicate units.
                        units = userOfProject.getMsg().getUnits();
                        if (units != null && units.size() > 0) {
                            setData();
                        } else {
                            // An empty unit list and a non-200 errcode both show the no-data
                            // state. A network failure shows the no-network state instead.
                            loadNoData();
                        }

                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData() {
        // The adapter is built and attached once. Later fetches pass the new list to setData
        // instead of attaching again.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<UserOfProject.MsgEntity.UnitsEntity>(context, units, R.layout.item_textview_arrow) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, UserOfProject.MsgEntity.UnitsEntity unitsEntity) {
                    holder.setText(R.id.tv_text_name, unitsEntity.getName());
                }
            };
            super_recycler_view.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener<UserOfProject.MsgEntity.UnitsEntity>() {
                @Override
                public void onItemClick(ViewGroup viewGroup, View view, UserOfProject.MsgEntity.UnitsEntity unitsEntity, int position) {
                    Intent intent = new Intent(context, AllbDoorManageUpdateUnitActivity.class);
                    // Prefixing "" sends the unit id as a String extra.
                    intent.putExtra("lookUnitId", "" + unitsEntity.getUnit_id());
                    intent.putExtra("lookUnitName",unitsEntity.getName());
                    // This uses plain startActivity, so coming back does not refetch the units.
                    startActivity(intent);

                }

                @Override
                public boolean onItemLongClick(ViewGroup viewGroup, View view, UserOfProject.MsgEntity.UnitsEntity unitsEntity, int position) {
                    return false;
                }
            });
        } else {
            adapter.setData(units);
        }
    }

}
