package com.mellania.ejianli.ui.monitor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.base.callback.CallBackOneValue;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.MonitorRegionListBean;
import com.mellania.ejianli.bean.MonitorRegionUserListBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing the monitor regions of the current project group, with actions to add, rename,
 * delete and share a region. Every request sends the stored token as the Authorization header and
 * the stored project_group_id.
 */
public class MonitorAreaManageActivity extends BaseActivity {

    private static final int UPDATE_DATA = 1;
    /**
     * Request code for the person picker. onActivityResult only acts on this code.
     */
    private static final int SHARE_PERSON = 2;

    private String token;
    private String feedbackType;
    private SuperRecyclerView super_recycler_view;
    private List<MonitorRegionListBean.RegionBean> feedBackReplyBeanList;
    private BaseRecyclerViewAdapter<MonitorRegionListBean.RegionBean> adapter;
    private MonitorRegionListBean monitorRegionListBean;

    private String id;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private List<BottomSelectBean> bottomSelectBeans;
    private ArrayList<String> shareUserList;
    private String smartCameraRegionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        setListener();
        setBaseTitle("区域管理");
        setRight1ResouceId(R.drawable.new_add);
        getData();
    }


    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", "");

    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Util.showBaseEditDialog(context, "新增区域", "请输入区域名称", "取消", "确定", new CallBackOneValue<String>() {
            @Override
            public void backValue(String informaction) {
                // An empty id makes operateAreaNet leave smartCameraRegionId out of the body, so
                // this call adds a new region.
                operateAreaNet(informaction, "");
            }
        }, 6);
    }


    /**
     * Shared by add and rename, which both post to setRegion. A non-empty id puts
     * smartCameraRegionId in the body; a null or empty id leaves it out.
     */
    private void operateAreaNet(String name, String id) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> parmasValue = new HashMap<String, Object>();
        parmasValue.put("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
        parmasValue.put("name", name);

        if (!StringUtil.isNullOrEmpty(id)) {
            parmasValue.put("smartCameraRegionId", id);
        }
        try {
            // The body is the map as a JSON string encoded as UTF-8. The explicit Content-Type
            // tells the server to read it as JSON rather than as form fields.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(parmasValue), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.setRegion, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                UtilLog.e("tag", msg.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog is dismissed before parsing, so it still closes if the JSON turns
                    // out to be malformed.
                    dialog.dismiss();
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // Only errcode 200 counts as success. Any other code shows the server's msg
                    // text as it is.
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.show("添加成功！");
                        // RESULT_OK is set only after an add or rename, and it returns the
                        // launching intent. The caller therefore sees a result once this screen
                        // finishes.
                        setResult(Activity.RESULT_OK, getIntent());
                        getData();
                    } else {
                        ToastUtils.show("" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    /**
     * 删除区域
     */
    private void closeData(String IllegalInformationId) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> parmasValue = new HashMap<String, Object>();
        parmasValue.put("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
        parmasValue.put("smartCameraRegionId", IllegalInformationId);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(parmasValue), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.delRegion, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                UtilLog.e("tag", msg.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("feedbackClose", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.show("删除成功！");
                        // The list is reloaded so the deleted row and the counts reflect the
                        // server.
                        getData();
                    } else {
                        ToastUtils.show("" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    /**
     * 获取区域列表
     */

    private void getData() {
        // The list is read from msg, which carries the payload as a JSON string and is parsed a
        // second time with ToGson. A network failure and a non-200 errcode both end in the
        // no-network state. A list that parses but is null or empty shows the no-data state
        // instead.
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
        params.addQueryStringParameter("isUser", "0");
        params.addQueryStringParameter("isOther", "1");
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getRegions, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        monitorRegionListBean = JsonUtils.ToGson(msg, MonitorRegionListBean.class);
                        if (Util.isListNotNull(monitorRegionListBean.regions)) {
                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * The adapter and its click listener are built on the first load only. Later reloads hand the
     * new list to the existing adapter, so the RecyclerView keeps one adapter.
     */
    private void setData() {
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<MonitorRegionListBean.RegionBean>(context, monitorRegionListBean.regions, R.layout.item_monitor_area_manage) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, final MonitorRegionListBean.RegionBean regionBean) {
                    holder.setText(R.id.tv_name, regionBean.name);
                    // deviceNumber and number are parsed through Util.parseInt before display,
                    // e.g. a value of "3" shows as 设备：3台.
                    holder.setText(R.id.tv_count, "设备：" + Util.parseInt(regionBean.deviceNumber) + "台");
                    holder.setText(R.id.tv_share_count, "已分享：" + Util.parseInt(regionBean.number) + "人");
                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener<MonitorRegionListBean.RegionBean>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, MonitorRegionListBean.RegionBean dataBean, int position) {
                    showBottomDialog(dataBean);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, MonitorRegionListBean.RegionBean dataBean, int position) {
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(monitorRegionListBean.regions);
        }
    }

    /**
     * The action list is cleared and rebuilt on every open, so entries and listeners from the
     * previously tapped region never carry over. Every listener captures the regionBean passed to
     * this call.
     */
    private void showBottomDialog(final MonitorRegionListBean.RegionBean regionBean) {
        if (bottomSelectBeans == null) {
            bottomSelectBeans = new ArrayList<>();
        } else {
            bottomSelectBeans.clear();
        }
        BottomSelectBean bottomSelectBean = new BottomSelectBean();
        bottomSelectBean.name = "分享";
        bottomSelectBean.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is kept in a field because the share request is only sent later, from
                // onActivityResult, after the picker returns.
                smartCameraRegionId = regionBean.smartCameraRegionId;
                // If the region already has sharees, their list is fetched first so the picker
                // opens with them preselected. Otherwise the picker opens empty.
                if (Util.parseInt(regionBean.number) > 0) {
                    getShareUserData();
                } else {
                    Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                    intent.putExtra("title_name", "选择人员");
                    intent.putExtra("single_select", false);
                    intent.putExtra("levels", "1,2,3,4,10");
                    startActivityForResult(intent, SHARE_PERSON);
                }
            }
        };
        BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
        bottomSelectBean1.name = "修改名称";
        bottomSelectBean1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showBaseEditDialog(context, "修改区域名称", "请输入区域名称", "取消", "确定", new CallBackOneValue<String>() {
                    @Override
                    public void backValue(String informaction) {
                        operateAreaNet(informaction, regionBean.smartCameraRegionId);
                    }
                }, 6);
            }
        };
        bottomSelectBeans.add(bottomSelectBean);
        bottomSelectBeans.add(bottomSelectBean1);
        // The delete entry is offered for any isDel other than "1", including null.
        if (!"1".equals(regionBean.isDel)) {
            BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
            bottomSelectBean2.name = "删除区域";
            bottomSelectBean2.resId = R.color.font_red;
            bottomSelectBean2.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion goes through a confirmation dialog; choosing 取消 sends nothing.
                    Util.showDialog(context, "提示", "是否删除该区域?", "取消", "是", null, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeData(regionBean.smartCameraRegionId);
                        }
                    });
                }
            };
            bottomSelectBeans.add(bottomSelectBean2);
        }
        // One dialog instance is reused and is given the rebuilt list each time.
        if (baseBottomSelectDialog == null) {
            baseBottomSelectDialog = new BaseBottomSelectDialog(context, "提示", bottomSelectBeans);
        } else {
            baseBottomSelectDialog.setData(bottomSelectBeans);
        }
        baseBottomSelectDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SHARE_PERSON:
                if (Activity.RESULT_OK == resultCode) {
                    // A fresh list replaces any earlier selection, so only the ids picked this
                    // time are sent. An empty pick sends an empty userIds array.
                    shareUserList = new ArrayList<>();
                    // The picker returns its selection under "userList" as a serializable list of
                    // ReturnUser. Only user_id is kept from each entry.
                    List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");
                    for (int i = 0; i < userList.size(); i++) {
                        shareUserList.add(userList.get(i).user_id);
                    }
                    shareUserNet();
                }
                break;
        }
    }

    private void shareUserNet() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> parmasValue = new HashMap<String, Object>();
        parmasValue.put("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
        // The list is serialized as a JSON array of ids, together with the region chosen in the
        // share action.
        parmasValue.put("userIds", shareUserList);
        parmasValue.put("smartCameraRegionId", smartCameraRegionId);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(parmasValue), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.shareRegion, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                UtilLog.e("tag", msg.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.show("成功！");
                        // The list is reloaded so the 已分享 count reflects the new sharees.
                        getData();
                    } else {
                        ToastUtils.show("" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    /**
     * Loads the current sharees of smartCameraRegionId and then opens the picker. A network
     * failure or a non-200 errcode does nothing, so the picker does not open in those cases.
     */
    private void getShareUserData() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
        params.addQueryStringParameter("smartCameraRegionId", smartCameraRegionId);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getRegionUsers, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        MonitorRegionUserListBean monitorRegionUserListBean = JsonUtils.ToGson(msg, MonitorRegionUserListBean.class);
                        if (Util.isListNotNull(monitorRegionUserListBean.users)) {
                            List<ReturnUser> users = new ArrayList<>();
                            // Server users are copied field by field into ReturnUser, the type the
                            // picker accepts for its preselection.
                            for (int i = 0; i < monitorRegionUserListBean.users.size(); i++) {
                                ReturnUser returnUser = new ReturnUser();
                                returnUser.user_id = monitorRegionUserListBean.users.get(i).userId;
                                returnUser.user_name = monitorRegionUserListBean.users.get(i).userName;
                                returnUser.unit_id = monitorRegionUserListBean.users.get(i).unitId;
                                returnUser.unit_name = monitorRegionUserListBean.users.get(i).unitName;
                                users.add(returnUser);
                            }

                            Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                            Bundle bundle = new Bundle();
                            // The key userNewListChecked carries the users to show as already
                            // checked.
                            bundle.putSerializable("userNewListChecked", (Serializable) users);//设置一个新的ArrayList对象进去
                            intent.putExtras(bundle);//bundle放进intent
                            intent.putExtra("title_name", "选择人员");
                            intent.putExtra("single_select", false);
                            intent.putExtra("levels", "1,2,3,4,10");
                            startActivityForResult(intent, SHARE_PERSON);

                        } else {
                            // A successful reply with a null or empty user list opens the picker
                            // with nothing preselected.
                            Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                            intent.putExtra("title_name", "选择人员");
                            intent.putExtra("single_select", false);
                            intent.putExtra("levels", "1,2,3,4,10");
                            startActivityForResult(intent, SHARE_PERSON);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Retrying from the no-network or no-data state only reloads the region list.
        getData();
    }
}
