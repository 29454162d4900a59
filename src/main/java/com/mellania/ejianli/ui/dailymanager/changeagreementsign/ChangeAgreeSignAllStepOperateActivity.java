package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignStepListBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

//显示某对象全部的步骤,全部可以进行操作 增删改
public class ChangeAgreeSignAllStepOperateActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final int UPDATE_STEP = 1;//更新步骤
    private SuperRecyclerView super_recycler_view;
    private String bqqaItemId;
    private String token;
    private List<ChangeAgreeSignStepListBean.StepItemBean> stepItemBeanList = new ArrayList<>();
    private BaseRecyclerViewAdapter<ChangeAgreeSignStepListBean.StepItemBean> adapter;
    private ChangeAgreeSignStepListBean changeAgreeSignStepListBean;

    private List<BottomSelectBean> bottomSelectBeans;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private LinearLayout ll_bottom;
    private TextView tv_left;
    private TextView tv_right;
    private RelativeLayout rl_name;
    private TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        initDatas();
        getData(true);
    }

    /**
     * bqqaItemId selects both the step list requested and the type label shown in setData.
     */
    private void fetchIntent() {
        bqqaItemId = getIntent().getStringExtra("bqqaItemId");
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        //设置刷新时动画的颜色，可以设置4个
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        super_recycler_view.setRefreshListener(this);
        setBaseTitle("修改步骤");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_left:
                reset();
                break;
            case R.id.tv_right:
                Util.showDialog(context, "是否发布新版本", "否", "是", null, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        publish();

                    }
                });

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Add-step screens are started with UPDATE_STEP. The list is reloaded only when they
            // return RESULT_OK, so a cancelled edit leaves the list as it was.
            case UPDATE_STEP:
                if (resultCode == RESULT_OK) {
                    getData(true);
                }
                break;
        }
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
    }

    private void getData(boolean loadShow) {
        // The token is read only here. delete, reset and publish reuse this field, so they rely on
        // at least one getData call having run first.
        token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getBqqaStepList;

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", Util.getCurProjectGroupId(context));
        params.addQueryStringParameter("bqqaItemId", bqqaItemId);
        // isEdit=1 asks for the editable form of the step list that this screen operates on.
        params.addQueryStringParameter("isEdit", "1");
        HttpUtils httpUtils = new HttpUtils();
        if (loadShow) {
            loadStart();
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("getBqqaStepItem", s);
                loadNonet();
                ToastUtils.show("请求失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getBqqaStepItem", responseInfo.result.toString());
                try {
                    JSONObject result = new JSONObject(responseInfo.result);
                    // getString also accepts a numeric errcode and returns it as text, so the
                    // "200" comparison works for either form.
                    String errcode = result.getString("errcode");
                    String msg = result.getString("msg");

                    if (errcode.equals("200")) {
                        changeAgreeSignStepListBean = JsonUtils.ToGson(msg, ChangeAgreeSignStepListBean.class);
                        // On success msg holds the step list as JSON. Otherwise it holds the text
                        // shown in the toast. An empty or missing stepList shows the no-data view
                        // and does not call setData.
                        if (Util.isListNotNull(changeAgreeSignStepListBean.stepList)) {
                            loadSuccess();
                            // Kept in the field so showPopOperate's position checks and the "add
                            // above" lookup use the same list as the adapter.
                            stepItemBeanList = changeAgreeSignStepListBean.stepList;
                            setData(changeAgreeSignStepListBean.stepList);
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void setData(final List<ChangeAgreeSignStepListBean.StepItemBean> stepItemBeanList) {
        //名称显示
        switch (bqqaItemId) {
            case "1":
                tv_name.setText("类型：变更-正常");
                break;
            case "2":
                tv_name.setText("类型：变更-紧急");
                break;
            case "3":
                tv_name.setText("类型：洽商-正常");
                break;
            case "4":
                tv_name.setText("类型：洽商-紧急");
                break;
            case "5":
                tv_name.setText("类型：签证-正常");
                break;
            case "6":
                tv_name.setText("类型：签证-紧急");
                break;
        }

        //显示底部：恢复默认和发布新版本
        ll_bottom.setVisibility(View.VISIBLE);
        rl_name.setVisibility(View.VISIBLE);
        tv_left.setText("恢复默认");
        tv_right.setText("发布新版本");
        // The bottom buttons are wired only after a successful load, so reset and publish always
        // find changeAgreeSignStepListBean set.
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);


        // The adapter is created once. Later loads replace its data and redraw everything, so row
        // numbers and head/foot markers are recomputed from the new list.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<ChangeAgreeSignStepListBean.StepItemBean>(context, stepItemBeanList, R.layout.item_change_agreement_sign_group_step) {


                @Override
                public void convert(final com.mellania.utils.recyclerviewutil.ViewHolder viewHolder, final ChangeAgreeSignStepListBean.StepItemBean stepItemBean) {
                    // The displayed step number is 1-based: the row at position 0 shows "1".
                    viewHolder.setText(R.id.tv_num_urgent_list, "" + (getPosition(viewHolder) + 1));
                    viewHolder.setText(R.id.tv_name_urgent_list, stepItemBean.stepName);

                    // Both markers are hidden first because row views are recycled and may still
                    // show a marker from an earlier position. With a single row only the head
                    // marker shows, because of the else-if.
                    viewHolder.setVisible(R.id.iv_head_urgent_list, View.GONE);
                    viewHolder.setVisible(R.id.iv_foot_urgent_list, View.GONE);
                    if (getPosition(viewHolder) == 0) {
                        viewHolder.setVisible(R.id.iv_head_urgent_list, View.VISIBLE);
                    } else if (getPosition(viewHolder) == getItemCount() - 1) {
                        viewHolder.setVisible(R.id.iv_foot_urgent_list, View.VISIBLE);
                    }
                    //弹出
                    viewHolder.setOnClickListener(R.id.iv_more, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is read at click time, not at bind time, so the sheet
                            // sees the row's current place.
                            showPopOperate(stepItemBean, getPosition(viewHolder));
                        }
                    });
                    viewHolder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Opened without a result, so returning from the detail screen does
                            // not reload this list.
                            Intent intent = new Intent(context, ChangeAgreeSignGroupManageStepActivity.class);
                            intent.putExtra("bqqaId", changeAgreeSignStepListBean.bqqaId);
                            intent.putExtra("name", stepItemBean.stepName);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("stepItemBean", stepItemBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                }
            };

            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(stepItemBeanList);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds the bottom sheet for one row. The options depend on the row's place: "add above" only
     * when position > 0, "add below" only when it is not the last row, "delete" only when
     * stepItemId is empty. With 4 steps, row 0 gets only "below" and row 3 only "above"; with one
     * step neither is offered.
     */
    private void showPopOperate(final ChangeAgreeSignStepListBean.StepItemBean stepItemBean, final int position) {
        if (bottomSelectBeans == null) {
            bottomSelectBeans = new ArrayList<>();
        } else {
            bottomSelectBeans.clear();
        }

        BottomSelectBean bottom1 = new BottomSelectBean();
        bottom1.name = "上方添加步骤";
        bottom1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChangeAgreeSignGroupManageStepUpdateActivity.class);
                // "Add above" passes the previous row's stepId, so the new step is inserted after
                // step position - 1. This is only reached when position > 0, so the index is never
                // -1.
                intent.putExtra("stepId", stepItemBeanList.get(position - 1).stepId);
                intent.putExtra("bqqaId", changeAgreeSignStepListBean.bqqaId);
                startActivityForResult(intent, UPDATE_STEP);
            }
        };


        BottomSelectBean bottom2 = new BottomSelectBean();
        bottom2.name = "下方添加步骤";
        bottom2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChangeAgreeSignGroupManageStepUpdateActivity.class);
                // "Add below" passes this row's own stepId.
                intent.putExtra("stepId", stepItemBean.stepId);
                intent.putExtra("bqqaId", changeAgreeSignStepListBean.bqqaId);
                startActivityForResult(intent, UPDATE_STEP);
            }
        };

        BottomSelectBean bottom3 = new BottomSelectBean();
        bottom3.name = "删除步骤";
        bottom3.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete(stepItemBean.stepId);
            }
        };
        // The list is rebuilt on every open, so options from the last row shown do not carry over
        // into the shared dialog.
        if (position > 0) {
            bottomSelectBeans.add(bottom1);
        }
        // stepItemBeanList is the list from the last successful load, the same one the adapter
        // shows, so this bounds check matches the visible rows.
        if (position < stepItemBeanList.size() - 1) {
            bottomSelectBeans.add(bottom2);
        }

        if (StringUtil.isNullOrEmpty(stepItemBean.stepItemId)) {
            bottomSelectBeans.add(bottom3);
        }
        if (baseBottomSelectDialog == null) {
            baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择", bottomSelectBeans);
        } else {
            baseBottomSelectDialog.setData(bottomSelectBeans);
        }
        baseBottomSelectDialog.show();
    }

    //删除步骤s
    private void delete(String stepId) {
        // Deletes one step on the server. On success the whole list is reloaded rather than
        // removing the row locally, so numbering and allowed operations follow the server's order.
        String url = ConstantUtils.deleteStep;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("stepId", stepId);
        HttpUtils httpUtils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject result = new JSONObject(responseInfo.result);
                    String errcode = result.getString("errcode");
                    String msg = result.getString("msg");
                    // The progress dialog is already dismissed above, whether the body parses or
                    // not.
                    if (errcode.equals("200")) {
                        com.mellania.ejianli.utils.ToastUtils.imgmsg(context, "删除成功", true);
                        getData(true);
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.imgmsg(context, "删除失败", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //删除步骤e

    //重置s
    private void reset() {
        // Restores the default steps for this bqqaId. On success this screen closes with RESULT_OK
        // so the caller can refresh.
        String url = ConstantUtils.resetBqqa;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();

        Map<String, Object> map = new HashMap<>();
        map.put("bqqaId", changeAgreeSignStepListBean.bqqaId);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject result = new JSONObject(responseInfo.result);
                    String errcode = result.getString("errcode");
                    String msg = result.getString("msg");
                    if (errcode.equals("200")) {
                        com.mellania.ejianli.utils.ToastUtils.imgmsg(context, "重置成功", true);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //重置e

    //发布
    private void publish() {
        // Publishes the edited steps as a new version. The request is only sent after the user
        // confirms with "是" in the dialog opened from onClick.
        String url = ConstantUtils.releaseBqqa;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();

        Map<String, Object> map = new HashMap<>();
        map.put("bqqaId", changeAgreeSignStepListBean.bqqaId);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject result = new JSONObject(responseInfo.result);
                    String errcode = result.getString("errcode");
                    String msg = result.getString("msg");
                    if (errcode.equals("200")) {
                        com.mellania.ejianli.utils.ToastUtils.imgmsg(context, "发布成功", true);
                        // RESULT_OK tells the opening screen that the step set has changed.
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        com.mellania.ejianli.utils.ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // The swipe spinner already shows progress, so the full-screen loading view is skipped
        // here.
        getData(false);
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload after an error view shows the loading view again.
        getData(true);
    }
}
