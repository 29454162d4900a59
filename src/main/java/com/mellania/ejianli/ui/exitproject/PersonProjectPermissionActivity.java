package com.mellania.ejianli.ui.exitproject;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.ExitProjectPermissionBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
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
import com.malinskiy.superrecyclerview.SuperRecyclerView;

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

public class PersonProjectPermissionActivity extends BaseActivity {

    private SuperRecyclerView super_recycler_view;
    private OrderAdapter orderAdapter;
    private static final int UPDATE_DATA = 1;
    /**
     * Taken from the "blocks" extra. getDatas and the adapter call size() on it.
     */
    private List<ExitProjectPermissionBean.BlockBean> blockBeanList;
    private TextView tv_project_name;
    private String project_group_name;
    private String project_group_id;
    private TextView tv_exit_project;
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_person_project_permission);
        fetchIntent();
        bindViews();
        initDatas();
        bindListener();
        setBaseTitle("项目退出失败");
        // No request is made here. The list and the exit button come only from the intent extras.
        getDatas();

    }

    private void fetchIntent() {
        // Unchecked cast. The extra is put as a Serializable list of BlockBean by
        // AccountProjectPermissionActivity.
        blockBeanList = (List<ExitProjectPermissionBean.BlockBean>) getIntent().getSerializableExtra("blocks");
        project_group_name = getIntent().getStringExtra("project_group_name");
        project_group_id = getIntent().getStringExtra("project_group_id");
        user_id = getIntent().getStringExtra("user_id");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_exit_project = (TextView) findViewById(R.id.tv_exit_project);
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        tv_project_name.setText(project_group_name);
    }

    private void bindListener() {
        tv_exit_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button has no listener, so it only closes the dialog.
                Util.showDialog(context, "提示",
                        "是否退出项目?", "取消", "继续", null, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //执行手动退出逻辑
                                exitProjectNetStepTwo();
                            }
                        });

            }
        });
    }

    /**
     * Sends the same PUT exit request as the account screen. On success it returns RESULT_OK so
     * the caller reloads its group list.
     */
    private void exitProjectNetStepTwo() {
        final Dialog dialog = Util.createProgressDialog(context, "加载中...");
        dialog.show();
        SpUtils spUtils = SpUtils.getInstance(getApplicationContext());
        String token = spUtils.get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("subUserId", user_id);

        try {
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
                        setResult(RESULT_OK);
                        finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getDatas() {

        // Exit is offered only when there is exactly one module holding exactly one item, and that
        // item is of type "3" (the type shown with a backlog count). For example, one module with
        // a single "3" item shows the button. One module with a "3" item and a "1" item hides it,
        // as do two modules.
        if (blockBeanList.size() == 1 && Util.isListNotNull(blockBeanList.get(0).blockItems) &&
                blockBeanList.get(0).blockItems.size() == 1 &&
                "3".equals(blockBeanList.get(0).blockItems.get(0).blockType)) {
            tv_exit_project.setVisibility(View.VISIBLE);
        } else {
            tv_exit_project.setVisibility(View.GONE);
        }
        orderAdapter = new OrderAdapter();
        super_recycler_view.setAdapter(orderAdapter);
    }


    class OrderAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View inflate = LayoutInflater.from(context).inflate(R.layout.item_person_project_permission, parent, false);
            return new LocalViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            ExitProjectPermissionBean.BlockBean blockBean = blockBeanList.get(position);

            // Numbering is 1-based, so position 0 shows "1." followed by the module name.
            holder.tv_name.setText((position + 1) + "." + blockBean.moduleName);
            // a recycled holder still carries the rows of its previous item
            holder.ll_item_count.removeAllViews();
            if (Util.isListNotNull(blockBean.blockItems)) {
                for (int i = 0; i < blockBean.blockItems.size(); i++) {
                    ExitProjectPermissionBean.BlockBean.BlockItemBean blockItemBean = blockBean.blockItems.get(i);
                    // Rows are inflated with a null parent and attached by addView, so layout_
                    // attributes on the row's root are not applied.
                    View view = View.inflate(activity, R.layout.item_project_permission_one, null);
                    TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
                    TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
                    // Types "1" and "2" show postDesc marked "(未移交)". Without postDesc, "1" falls
                    // back to the admin label and "2" to a bare bullet. Any other type keeps the
                    // layout's default text.
                    if ("3".equals(blockItemBean.blockType)) {
                        tv_count.setText("·待办数=" + blockItemBean.backlogCount);
                    } else if ("1".equals(blockItemBean.blockType)) {//管理员
                        if (!StringUtil.isNullOrEmpty(blockItemBean.postDesc)) {
                            tv_count.setText("·" + blockItemBean.postDesc + "(未移交)");
                        } else {
                            tv_count.setText("·管理员权限" + "(未移交)");
                        }
                    } else if ("2".equals(blockItemBean.blockType)) {
                        if (!StringUtil.isNullOrEmpty(blockItemBean.postDesc)) {
                            tv_count.setText("·" + blockItemBean.postDesc + "(未移交)");
                        } else {
                            tv_count.setText("·");
                        }
                    }

                    // The "方法：" line appears only when the item has a non-empty comment.
                    if (!StringUtil.isNullOrEmpty(blockItemBean.comment)) {
                        tv_comment.setText("方法：" + blockItemBean.comment);
                        tv_comment.setVisibility(View.VISIBLE);
                    } else {
                        tv_comment.setVisibility(View.GONE);
                    }
                    holder.ll_item_count.addView(view);
                }
            }
        }

        @Override
        public int getItemCount() {
            return blockBeanList.size();
        }


    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public LinearLayout ll_item_count;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            ll_item_count = (LinearLayout) itemView.findViewById(R.id.ll_item_count);
        }

    }
}
