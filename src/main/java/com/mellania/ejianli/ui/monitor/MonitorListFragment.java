package com.mellania.ejianli.ui.monitor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.MonitorCamerasResult;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.MonitorApplicationRecordActivity;
import com.mellania.ejianli.ui.addcamera.PlayYSVideoActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.XListView;
import com.mellania.util.SpaceItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 实时监控 子界面
 */
public class MonitorListFragment extends BaseFragment implements XListView.IXListViewListener, SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private String token;
    private String project_group_id;
    private TextView mTvrecordNum;
    private View mRlShowNum;
    private String type;
    private String smartCameraRegionId;
    private String auth;
    private boolean isPrepare;
    private String createId;
    private SuperRecyclerView super_recycler_view;
    private List<MonitorCamerasResult.Cameras> camerasList = new ArrayList<>();
    private BaseRecyclerViewAdapter<MonitorCamerasResult.Cameras> adapter;
    private int TO_CAMERO_PLAY = 2;
    private LinearLayout ll_no_data;
    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();
    private BaseBottomSelectDialog baseBottomSelectDialog;

    /**
     * The whole camera list comes in one request, so there is no next page to load.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * The argument keys must match the ones read in onCreate. The first parameter is stored under
     * "type".
     */
    public static MonitorListFragment newInstance(String climbing, String auth, String smartCameraRegionId) {
        MonitorListFragment fragment = new MonitorListFragment();
        Bundle args = new Bundle();
        args.putString("type", climbing);
        args.putString("auth", auth);
        args.putString("smartCameraRegionId", smartCameraRegionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            auth = getArguments().getString("auth");
            smartCameraRegionId = getArguments().getString("smartCameraRegionId");
        }
    }

    @Override
    public View initView() {
        // The view must exist before initViews looks up its children. bindlistener must run after
        // initViews, because it uses super_recycler_view and mRlShowNum.
        view = createViewLoad(R.layout.fragment_monitor_list, 0, R.id.super_recycler_view);
        initIntent();
        initViews();
        bindlistener();
        return view;
    }

    private void bindlistener() {
        // Two-column grid with 2 spacing between the cells.
        super_recycler_view.setLayoutManager(new GridLayoutManager(context, 2));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red,
                R.color.bg_red,
                R.color.bg_red,
                R.color.bg_red);

        super_recycler_view.addItemDecoration(new SpaceItemDecoration(2));

        super_recycler_view.setRefreshListener(this);
        mRlShowNum.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_apply_record:
                Intent intent = new Intent(getActivity(), MonitorApplicationRecordActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();

    }

    private void initIntent() {
        createId = SpUtils.getInstance(context).getString("user_id", "");
        // A missing token defaults to null, not an empty string, and is sent as the Authorization
        // header of every request.
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
    }

    private void initViews() {
        mTvrecordNum = (TextView) view.findViewById(R.id.tv_new_record);
        mRlShowNum = view.findViewById(R.id.rl_apply_record);
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data_real_time_monitor_list);
    }

    private void deleteYinfShi(MonitorCamerasResult.Cameras cameras) {
        // The shared list is cleared first, so opening the sheet again does not stack duplicate
        // options.
        bottomSelectBeans.clear();

        BottomSelectBean deleteBean = new BottomSelectBean();
        deleteBean.name = "一键删除管关联设备";
        deleteBean.type = 1;
        deleteBean.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String camera_id = cameras.camera_id;
                delDeviceAbout(camera_id);
            }
        };
        bottomSelectBeans.add(deleteBean);

        deleteBean = new BottomSelectBean();
        deleteBean.name = "删除设备";
        deleteBean.type = 2;
        // The bean is added before its listener is set. This still works because the list holds
        // the same object reference.
        bottomSelectBeans.add(deleteBean);
        deleteBean.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String camera_id = cameras.camera_id;
                delDevice(camera_id);
            }
        };

        baseBottomSelectDialog = new BaseBottomSelectDialog(context, "删除设备", bottomSelectBeans);
        baseBottomSelectDialog.show();

    }

    /**
     * 删除设备关联的摄像头
     */
    private void delDeviceAbout(String camera_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
        dialog.show();

        // This removes the device together with its associated cameras. The ids go as a JSON body
        // in a POST, unlike delDevice, which puts the id in the URL path.
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addHeader("Authorization", token);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("projectGroupId", project_group_id);
        paramsMap.put("cameraId", camera_id);

        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(paramsMap), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, ConstantUtils.deleteCamerasByCameraId, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // The progress dialog is dismissed on both outcomes before any toast, so it never
                // stays on screen after the request ends.
                dialog.dismiss();
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        getData();
                    } else {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除设备
     */
    private void delDevice(String camera_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
        dialog.show();

        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addHeader("Authorization", token);

        HttpUtils http = new HttpUtils();
        // The camera id is appended as a path segment of a GET request. On errcode "200" the list
        // is reloaded, so the deleted item disappears.
        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.deleteCameraByCameraId + "/" + camera_id, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        getData();
                    } else {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepare = true;
        onLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onLoad();
    }

    /**
     * Loads only when both flags hold. setUserVisibleHint can arrive before onActivityCreated, so
     * isPrepare keeps getData from running before the views exist. Every later visible hint
     * reloads the list again.
     */
    private void onLoad() {
        if (getUserVisibleHint() && isPrepare) {
            getData();
        }
    }

    /**
     * 请求数据
     */
    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        HttpUtils http = new HttpUtils();
        params.addQueryStringParameter("project_group_id", project_group_id);
        // The same request is sent whatever the user, because onlyMine is fixed to "0".
        params.addQueryStringParameter("onlyMine", "0");// 1.我的  0.全部
        params.addQueryStringParameter("smartCameraRegionId", smartCameraRegionId);
        UtilLog.e("tag", smartCameraRegionId + "smartCameraRegionId" + type);
        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getCamerasByUserId, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {


                UtilLog.e("getCamerasByUserId", "" + info.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    // errcode is compared as a string. On success msg holds the JSON of the camera
                    // list, not a message text. A null or empty cameras list shows the no-data
                    // state, and any other errcode shows the no-network state. A parse exception
                    // is only printed, so the loading state stays as it was.
                    if (errcode.equals("200")) {
                        MonitorCamerasResult monitorCamerasResult = JsonUtils.ToGson(msg, MonitorCamerasResult.class);
                        ll_no_data.setVisibility(View.GONE);
                        if (monitorCamerasResult.cameras != null && monitorCamerasResult.cameras.size() > 0) {
                            loadSuccess();
                            // The list is replaced, not appended, and setData builds a new adapter
                            // every time, so a refresh always shows exactly the latest response.
                            camerasList = monitorCamerasResult.cameras;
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
        });
    }

    /**
     * 拼装数据
     */
    private void setData() {
        adapter = new BaseRecyclerViewAdapter<MonitorCamerasResult.Cameras>(this.context, camerasList, R.layout.item_monitor_camera) {
            @Override
            public void convert(ViewHolder holder, MonitorCamerasResult.Cameras cameras) {
                holder.setImageUrl(context, R.id.iv_icon, R.drawable.monitor_default, R.drawable.monitor_default, cameras.img_url);

                // Only auth "0" marks the item as pending. The range 0 to 5 colours exactly the
                // five characters of the "【申请中】" prefix, so the camera name after it keeps the
                // default colour.
                if (!TextUtils.isEmpty(auth) && "0".equals(auth)) {
                    holder.setText(R.id.tv_name, Util.setTextColorPosition(0, 5, "【申请中】" + cameras.comment, "#B93D38"));
                } else {
                    holder.setText(R.id.tv_name, cameras.comment);
                }
            }
        };

        adapter.setOnItemClickListener(new OnItemClickListener<MonitorCamerasResult.Cameras>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, MonitorCamerasResult.Cameras cameras, int position) {
                // A customer unit skips the auth check entirely. Camera type 2 opens
                // PlayYSVideoActivity with serial, validate code and name, and any other type
                // opens MonitorPalyActivity. Both carry cameraId and createId, and both use
                // TO_CAMERO_PLAY so onActivityResult can handle the return.
                if (Util.isCurrentUnitIsCustomer(context)) {
                    //当前单位为客户时可以直接查看
                    Intent intent;
                    if (cameras.camera_type == 2) {
                        intent = new Intent(context, PlayYSVideoActivity.class);
                        intent.putExtra("serinum", cameras.camera_serial);
                        intent.putExtra("code", cameras.validate_code);
                        intent.putExtra("content", cameras.comment);
                    } else {
                        intent = new Intent(getActivity(), MonitorPalyActivity.class);
                    }
                    intent.putExtra("cameraId", cameras.camera_id);
                    intent.putExtra("createId", cameras.create_user);
                    startActivityForResult(intent, TO_CAMERO_PLAY);
                    return;
                }

                // Without the customer bypass, a camera opens only when auth is "1" or when the
                // local user id matches the stored monitor_manager_id. Everyone else gets a
                // pending toast if auth is "0", or is offered an apply dialog.
                if ("1".equals(auth) || (Util.getLocalUserId(context).equals(SpUtils.getInstance(context).getString("monitor_manager_id", "")))) {
                    Intent intent;
                    if (cameras.camera_type == 2) {
                        intent = new Intent(context, PlayYSVideoActivity.class);
                        intent.putExtra("serinum", cameras.camera_serial);
                        intent.putExtra("code", cameras.validate_code);
                        intent.putExtra("content", cameras.comment);
                        UtilLog.e("tag", position + "camera.camera_serial" + cameras.camera_serial);
                    } else {
                        intent = new Intent(getActivity(), MonitorPalyActivity.class);
                    }
                    intent.putExtra("cameraId", cameras.camera_id);
                    intent.putExtra("createId", cameras.create_user);
                    UtilLog.e("tag", position + "camera.camera_id" + cameras.camera_id);
                    startActivityForResult(intent, TO_CAMERO_PLAY);
                } else {
                    if ("0".equals(auth)) {
                        ToastUtils.show("申请中");
                    } else {
                        showDialog(cameras.camera_id, cameras.comment);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, MonitorCamerasResult.Cameras cameras, int position) {
                // Only the user whose id matches monitor_manager_id can delete. Type 3 asks once
                // and deletes the single device. Type 2 lets the user choose all channels
                // (delDeviceAbout) or the current channel (delDevice), each behind a second
                // confirmation. Other camera types do nothing on long press.
                if (Util.getLocalUserId(context).equals(SpUtils.getInstance(context).getString("monitor_manager_id", ""))) {
                    if (cameras.camera_type == 3) {
                        Util.showDialog(context, "是否删除此设备信息？", "是", "否", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {//删除
                                String camera_id = cameras.camera_id;
                                delDevice(camera_id);
                            }
                        }, null);
                        return true;
                    } else if (cameras.camera_type == 2) {
                        //萤石
                        Util.showDialog(context, "是否删除此设备信息？", "删除所有通道", "删除当前通道",
                                new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {//删除所有通道
                                        Util.showDialog(context, "是否删除此设备信息？", "是", "否", new DialogButtonOnClickListener() {
                                            @Override
                                            public void onClick(View v) {//删除
                                                String camera_id = cameras.camera_id;
                                                delDeviceAbout(camera_id);
                                            }
                                        }, null);
                                    }
                                }, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {//删除当前通道
                                        Util.showDialog(context, "是否删除此设备信息？", "是", "否", new DialogButtonOnClickListener() {
                                            @Override
                                            public void onClick(View v) {//删除
                                                String camera_id = cameras.camera_id;
                                                delDevice(camera_id);
                                            }
                                        }, null);
                                    }
                                });
                        return true;


                    }
                }
                return false;
            }
        });
        super_recycler_view.setAdapter(adapter);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    @Override
    public void onRefresh() {
        // A pull to refresh reloads the full list from the server.
        getData();
    }

    private void showDialog(String id, String comment) {
        Util.showDialog(context, "申请查看", "是否申请查看监控【" + comment + "】?", "取消", "申请"
                , null, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyCamera(id);
                    }
                });
    }

    private void applyCamera(String id) {

        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        dialog.show();

        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addHeader("Authorization", token);
        // The project group id is read again from preferences here, and the body names the region
        // from the fragment arguments.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
        paramsMap.put("smartCameraRegionId", smartCameraRegionId);

        String url = ConstantUtils.applyRegion;

        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(paramsMap), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dialog.dismiss();
                UtilLog.e("tag", info.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // A successful application reloads the list so the new auth state can show. On
                    // any other errcode, the server's msg is shown as the toast text.
                    if ("200".equals(errcode)) {
                        ToastUtils.show("申请成功");
                        getData();
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with a non-empty cameraId means the play screen asked for that camera to be
        // deleted. Any other OK or cancelled return from the play screen just reloads the list.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == TO_CAMERO_PLAY)) {
            String cameraId = data.getStringExtra("cameraId");
            if (!StringUtil.isNullOrEmpty(cameraId)) {
                delDevice(cameraId);
            } else {
                getData();
            }
        } else if ((resultCode == Activity.RESULT_CANCELED) && (requestCode == TO_CAMERO_PLAY)) {
            getData();
        }
    }
}
