package com.mellania.ejianli.ui.dailymanager.oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.OaApprovePreListBean;
import com.mellania.ejianli.bean.ProjectUnitManageBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * Shows the OA approval categories as a grid. With a project_group_id extra it works as the
 * project approval screen, scoped to that project. The add button on the right appears only for
 * users allowed to create a new approval.
 */
public class OAManagerActivity extends BaseActivity {

    private static final int NEW_OA = 1;
    private GridView grid_view;
    private List<OaApprovePreListBean.OaApprovePreBean> oaApprovePreBeanList;
    private String project_group_id;
    private static final int UPDATE_DATA = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: fetchIntent must run before initData and getData, because both read
        // project_group_id. bindView must run before setListener, which needs grid_view.
        setViewTitleAndLoad(R.layout.activity_quality_manager);
        fetchIntent();
        bindView();
        setListener();
        initData();
        getData();
    }

    /**
     * Decides whether to show the add button on a project screen. A "unit" user always gets it. On
     * a successful reply, the project's responsible person also gets it. On a failed request, a
     * non-200 errcode or a missing responsiblePerson, only the unit check applies.
     */
    private void getAuth() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        loadStart();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getResponsiblePerson, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                if (Util.isCurrentUserIsUnit(context)) {
                    setRight1ResouceId(R.drawable.new_add);
                }
                UtilLog.e("getPersonInfo", error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getResponsiblePerson", responseInfo.result);
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if(errcode.equals("200")) {
                        ProjectUnitManageBean projectUnitManageBean = JsonUtils.ToGson(msg, ProjectUnitManageBean.class);
                        if (projectUnitManageBean != null && projectUnitManageBean.responsiblePerson != null) {
                            // Either condition is enough. The local user id is compared with the
                            // responsible person's user_id.
                            if (Util.isCurrentUserIsUnit(context) || Util.getLocalUserId(context).equals(projectUnitManageBean.responsiblePerson.user_id)) {
                                setRight1ResouceId(R.drawable.new_add);
                            }

                        }else{
                            if (Util.isCurrentUserIsUnit(context)) {
                                setRight1ResouceId(R.drawable.new_add);
                            }
                        }
                    }else{
                        if (Util.isCurrentUserIsUnit(context)) {
                            setRight1ResouceId(R.drawable.new_add);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void initData() {
        // An empty or null project_group_id selects the general OA title. Any other value selects
        // the project title.
        setBaseTitle(StringUtil.isNullOrEmpty(project_group_id)?"OA审批":"项目审批");
        if(!StringUtil.isNullOrEmpty(project_group_id)){
            // Only project-scoped screens ask the server for the responsible person. Without a
            // project, the unit check alone decides.
            getAuth();
        }else{
            if (Util.isCurrentUserIsUnit(context)) {
                setRight1ResouceId(R.drawable.new_add);
            }
        }

    }

    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization",token);
        // The filter is sent only for project screens. Note that the key here is projectGroupId,
        // while getAuth sends project_group_id.
        if(!StringUtil.isNullOrEmpty(project_group_id)){
            params.addQueryStringParameter("projectGroupId", project_group_id);
        }
        loadStart();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getOaApprovePreList, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("getPersonInfo", error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getPersonInfo", responseInfo.result);
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        OaApprovePreListBean oaApprovePreListBean = JsonUtils.ToGson(msg, OaApprovePreListBean.class);
                        // With an empty list, the no-data state is shown, and any grid already
                        // displayed keeps its old adapter.
                        if (Util.isListNotNull(oaApprovePreListBean.oaApprovePreList)) {
                            oaApprovePreBeanList=oaApprovePreListBean.oaApprovePreList;
                            // A fresh adapter is created on every load. The adapter reads
                            // oaApprovePreBeanList directly, so the list must be assigned before
                            // setAdapter.
                            GridViewItemAdapter gridViewItemAdapter=new GridViewItemAdapter();
                            grid_view.setAdapter(gridViewItemAdapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    private void bindView() {
        grid_view = (GridView) findViewById(R.id.grid_view);
    }

    private void setListener() {
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(context,OAModelListActivity.class);
                // position indexes the same list the adapter draws from, so a click maps to the
                // tile that was shown.
                intent.putExtra("oaApprovePreId",oaApprovePreBeanList.get(position).oaApprovePreId);
                intent.putExtra("name",oaApprovePreBeanList.get(position).name);
                if(!StringUtil.isNullOrEmpty(project_group_id)){
                    intent.putExtra("project_group_id",project_group_id);
                }
                // The grid reloads only if OAModelListActivity returns RESULT_OK.
                startActivityForResult(intent,UPDATE_DATA);
            }
        });
    }


    private class GridViewItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return oaApprovePreBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return oaApprovePreBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and caches the child views only for a new cell. Recycled cells reuse the
            // holder stored in the tag.
            if(convertView == null) {
                convertView = View.inflate(context,
                        R.layout.item_manager, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                viewHolder.view_line = convertView.findViewById(R.id.view_line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            OaApprovePreListBean.OaApprovePreBean oaApprovePreBean = oaApprovePreBeanList.get(position);
            // The divider from item_manager is always hidden in this grid.
            viewHolder.view_line.setVisibility(View.GONE);
            viewHolder.tv_name.setText(oaApprovePreBean.name);
            viewHolder.iv_icon.setBackgroundResource(Util.getOaLogo(oaApprovePreBean.logo));
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;
            public TextView tv_num;
            public ImageView iv_icon;
            public LinearLayout ll_item;
            public View view_line;
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent=new Intent(OAManagerActivity.this,NewOAOperateActivity.class);
        // The extra is passed even on the general screen, where it may be null.
        intent.putExtra("project_group_id",project_group_id);
        startActivityForResult(intent,NEW_OA);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes trigger the same full reload, and only on RESULT_OK. A cancelled
        // return keeps the current grid.
        if(requestCode==NEW_OA&&resultCode==Activity.RESULT_OK){
            getData();
        }else if(requestCode==UPDATE_DATA&&resultCode==Activity.RESULT_OK){
            getData();
        }
    }
}
