package com.mellania.ejianli.ui.exitproject;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.AccountProjectListBean;
import com.mellania.ejianli.bean.ExitProjectPermissionBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InProjectDescription;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号项目权限
 */

public class AccountProjectPermissionActivity extends BaseActivity {

    private SuperRecyclerView super_recycler_view;
    private TextView tv_position_name;
    private TextView tv_company_name;
    private String user_type_name;
    private String unit_name;
    private String user_id;
    private OrderAdapter orderAdapter;
    private List<AccountProjectListBean.GroupBean> groupList;
    private static final int UPDATE_DATA = 1;
    /**
     * Request code for the project detail screen. A RESULT_OK reply reloads the list.
     */
    private static final int EXIT_PROJECT = 2;
    /**
     * Request code for PersonProjectPermissionActivity. A RESULT_OK reply means the exit went
     * through, so the list is reloaded.
     */
    private static final int CANCEL_UPDATE_EXIT = 3;
    /**
     * Group id of the row last tapped or deleted. After an exit it is compared with the stored
     * "project_group_id" to tell whether the exited project is the current one.
     */
    private String update_project_group_id;
    private Dialog dialog;
    private boolean noProjectDetailDelete;

    /**
     * The order matters: fetchIntent fills the fields that initDatas puts on screen, bindViews
     * must run before any view is touched, and getDatas runs last because it needs user_id and the
     * attached recycler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_account_project_permission);
        fetchIntent();
        bindViews();
        initDatas();
        bindListener();
        setBaseTitle("项目信息查验");
        getDatas();

    }

    /**
     * A missing or empty "user_id" extra falls back to the logged-in account's stored id, so
     * subUserId is never taken from a blank extra.
     */
    private void fetchIntent() {
        user_type_name = getIntent().getStringExtra("user_type_name");
        unit_name = getIntent().getStringExtra("unit_name");
        user_id = getIntent().getStringExtra("user_id");
        if (TextUtils.isEmpty(user_id)) {
            SpUtils spUtils = SpUtils.getInstance(context);
            user_id = spUtils.getString("user_id", "");
        }
        // When this flag is true, rows show a delete button and row taps are ignored. When it is
        // false, rows show an arrow and a tap opens the project detail.
        noProjectDetailDelete = getIntent().getBooleanExtra("noProjectDetailDelete", false);

    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        tv_position_name = (TextView) findViewById(R.id.tv_position_name);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
    }

    private void initDatas() {
        tv_position_name.setText(user_type_name);
        tv_company_name.setText(unit_name);
    }

    private void bindListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!noProjectDetailDelete) {
                    // Recorded before leaving so onActivityResult can compare it with the current
                    // project.
                    update_project_group_id = groupList.get(position).project_group_id;
                    Intent intent = new Intent(context, InProjectDescription.class);
                    intent.putExtra("project_group_id", groupList.get(position).project_group_id);
                    startActivityForResult(intent, EXIT_PROJECT);

                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Loads the account's project groups. On errcode "200" the "msg" field holds the JSON payload;
     * otherwise it holds the text shown in the toast.
     */
    private void getDatas() {

        SpUtils spUtils = SpUtils.getInstance(getApplicationContext());
        String token = spUtils.get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("subUserId", user_id);
        String url = ConstantUtils.simples;
        loadStart();

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show("网络请求失败,请稍后重试");
                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                loadSuccess();
                UtilLog.e("tag", "" + response.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        AccountProjectListBean accountProjectListBean = JsonUtils.ToGson(msg, AccountProjectListBean.class);
                        // Each successful load replaces groupList and attaches a fresh adapter.
                        if (Util.isListNotNull(accountProjectListBean.groups)) {
                            groupList = accountProjectListBean.groups;
                            orderAdapter = new OrderAdapter();
                            super_recycler_view.setAdapter(orderAdapter);
                        } else {
                            // With no groups left, the screen closes. In delete mode the caller
                            // gets RESULT_OK and its own intent back with switchAccount=true. The
                            // result is set before finish() so that it is delivered.
                            if (noProjectDetailDelete) {
                                Intent intent = getIntent();
                                intent.putExtra("switchAccount", true);
                                setResult(RESULT_OK, intent);
                            }
                            finish();
                            loadNoData();
                        }

                    } else {
                        ToastUtils.show(msg);
                        loadNonet();
                    }

                } catch (Exception e) {

                    // loadSuccess() already ran, so a parse failure only logs and keeps whatever
                    // list was shown before.
                    e.printStackTrace();

                }
            }
        }));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EXIT_PROJECT && resultCode == RESULT_OK) {
            getDatas();
            // The caller gets RESULT_OK only when the exited group is the one stored as the
            // current project.
            if (update_project_group_id.equals(SpUtils.getInstance(context).getString("project_group_id", ""))) {
                setResult(RESULT_OK, getIntent());
            }
        } else if (requestCode == CANCEL_UPDATE_EXIT && resultCode == RESULT_OK) {
            getDatas();
        }
    }

    /**
     * Renders groupList. A new instance is made on every successful load.
     */
    class OrderAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View inflate = LayoutInflater.from(context).inflate(R.layout.item_account_project_delete, parent, false);
            return new LocalViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            final AccountProjectListBean.GroupBean groupBean = groupList.get(position);

            holder.tv_text_name.setText(groupBean.name);
            // Both branches set both views because holders are recycled between rows.
            if (noProjectDetailDelete) {
                holder.tv_delete.setVisibility(View.VISIBLE);
                holder.iv_arrow.setVisibility(View.GONE);
                holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Kept for the current-project check after exitProjectNetStepTwo succeeds.
                        update_project_group_id = groupBean.project_group_id;
                        exitProjectNet(groupBean.project_group_id, groupBean.name);
                    }
                });
            } else {
                holder.tv_delete.setVisibility(View.GONE);
                holder.iv_arrow.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public int getItemCount() {
            return groupList.size();
        }


    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_text_name;
        public TextView tv_delete;
        public ImageView iv_arrow;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_text_name = (TextView) itemView.findViewById(R.id.tv_text_name);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            iv_arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }

    }

    /**
     * Step one of an exit asks the server which blocks still tie the user to the group. If blocks
     * come back, they are listed in PersonProjectPermissionActivity. If none come back, a confirm
     * dialog leads straight to step two. The progress dialog is a field because "取消" dismisses it
     * here and step two dismisses it when it finishes.
     */
    private void exitProjectNet(final String project_group_id, final String name) {
        dialog = Util.createProgressDialog(context, "加载中...");
        dialog.show();
        SpUtils spUtils = SpUtils.getInstance(getApplicationContext());
        String token = spUtils.get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("subUserId", user_id);
        String url = ConstantUtils.blocksForExit;
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "网络请求失败,请稍后重试", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                UtilLog.e("tag", "" + response.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ExitProjectPermissionBean exitProjectPermissionBean = JsonUtils.ToGson(msg, ExitProjectPermissionBean.class);
                        if (Util.isListNotNull(exitProjectPermissionBean.blocks)) {
                            dialog.dismiss();
                            Intent intent = new Intent(context, PersonProjectPermissionActivity.class);
                            Bundle bundle2 = new Bundle();
                            // The blocks list travels as a Serializable extra, so the list and its
                            // elements must be serializable.
                            bundle2.putSerializable("blocks", (Serializable) exitProjectPermissionBean.blocks);
                            intent.putExtras(bundle2);
                            intent.putExtra("project_group_name", name);
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("user_id", user_id);
                            // PersonProjectPermissionActivity answers RESULT_OK after its own
                            // exit, which makes this screen reload.
                            startActivityForResult(intent, CANCEL_UPDATE_EXIT);
                        } else {
                            Util.showDialog(context, "提示",
                                    "是否退出该项目?", "取消", "继续", new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    }, new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            //执行手动退出逻辑
                                            exitProjectNetStepTwo(project_group_id);
                                        }
                                    });
                        }


                    } else {
                        dialog.dismiss();
                        ToastUtils.show(msg);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }));
    }

    /**
     * Sends PUT with a JSON body {project_group_id, subUserId}. On success it reloads, and that
     * reload closes the screen if no groups remain.
     */
    private void exitProjectNetStepTwo(String project_group_id) {
        SpUtils spUtils = SpUtils.getInstance(getApplicationContext());
        String token = spUtils.get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("subUserId", user_id);

        try {
            // UTF-8 is always available on the platform, so this catch is not reached in practice.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = ConstantUtils.exit;
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "网络请求失败,请稍后重试", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                UtilLog.e("tag", "" + response.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {

                        dialog.dismiss();
                        // Leaving the current project stores "addAccount" = "1" in preferences
                        // before the list reloads.
                        if (update_project_group_id.equals(SpUtils.getInstance(context).getString("project_group_id", ""))) {
                            SpUtils.getInstance(context).save("addAccount", "1");
                        }
                        getDatas();

                    } else {
                        dialog.dismiss();
                        ToastUtils.show(msg);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }));
    }
}
