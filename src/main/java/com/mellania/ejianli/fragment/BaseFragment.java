package com.mellania.ejianli.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Request;
import com.mellania.R;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseLayout;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 1/ 带标题的标准布局 createViewTitle
 *
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public Activity activity;
    public Context context;
    private View view;
    private BaseLayout baseLayout;
    public String value;
    public boolean isFirst = true;
    /**
     * 发出的网络请求，在onDestroyView时取消
     */
    public List<HttpHandler> httpHandlerList = new ArrayList<HttpHandler>();
    public List<Request> httpVollyRequstList = new ArrayList<Request>();
    private double loc_x;
    private double loc_y;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = activity = getActivity();
        // The view is built once here and returned by every onCreateView call, so it survives view
        // destruction and recreation.
        view = initView();

    }

    public abstract View initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs after the host activity is created, once the view from initView exists.
        initData();
    }

    /**
     * 初始化数据
     */
    public void initData() {

    }

    /**
     * 带标题的标准界面
     *
     * @param titleResouceId
     * @return
     */
    public View createViewTitle(int titleResouceId) {
        context = getActivity();
        // The mode argument picks the BaseLayout variant: 1 for title only here, 2 for load only,
        // 3 for title and load.
        baseLayout = new BaseLayout(context,
                1, titleResouceId);
        baseLayout.ll_base_left.setVisibility(View.GONE);// 隐藏左侧图标
        bindListeners();
        /**
         * 默认是不显示动作条
         */
        baseLayout.v_base_infobar.setVisibility(View.GONE);
        return baseLayout;
    }

    /**
     * 带加载过程的动画界面
     *
     * @return
     */
    public View createViewLoad(int resouceId, int loadBackColor, int contentId) {
        context = getActivity();
        baseLayout = new BaseLayout(context,
                2, resouceId,
                loadBackColor, contentId);
        baseLayout.ll_base_left.setVisibility(View.GONE);// 隐藏左侧图标
        bindListeners();
        return baseLayout;
    }

    /***
     * 带标题和加载过程的动画界面
     *
     * @return
     */
    public View createViewTitleAndLoad(int titleResouceId) {
        context = getActivity();
        baseLayout = new BaseLayout(context,
                3,
                titleResouceId);
        baseLayout.ll_base_left.setVisibility(View.GONE);// 隐藏左侧图标
        bindListeners();
        /**
         * 默认是不显示动作条
         */
        baseLayout.v_base_infobar.setVisibility(View.GONE);
        return baseLayout;
    }

    /**
     * Sends every clickable part of BaseLayout to this fragment's onClick; a layout must be
     * created before calling this.
     */
    private void bindListeners() {

        baseLayout.tv_load_no_data.setOnClickListener(this);
        baseLayout.bt_load_restart.setOnClickListener(this);
        baseLayout.ll_base_left.setOnClickListener(this);
        baseLayout.iv_base_title_left.setOnClickListener(this);
        baseLayout.tv_base_right1.setOnClickListener(this);
        baseLayout.tv_base_right2.setOnClickListener(this);
        baseLayout.iv_base_right1.setOnClickListener(this);
        baseLayout.iv_base_right2.setOnClickListener(this);
        baseLayout.ll_base_left.setOnClickListener(this);

    }

    /******** 加载过程的布局显示 **********/
    /**
     * 正在加载
     */
    public void loadStart() {
        baseLayout.loadStart();
    }

    /**
     * 网络未连接，显示出加载失败和重试按钮
     */
    public void loadNonet() {
        baseLayout.loadNonet();
    }

    /***
     * 没有数据布局的显示
     */
    public void loadNoData() {
        baseLayout.loadNoData();
    }

    /***
     * 加载成功，收起加载布局
     */
    public void loadSuccess() {
        baseLayout.loadSuccess();
    }

    /**
     * 设置标题
     */
    public void setBaseTitle(String baseTitle) {
        baseLayout.setBaseTitle(baseTitle);
    }

    /******* 重试按钮 *******/
    public void onReloadClick() {
    };

    /********* 左侧 *********************/
    /**
     * 左侧按钮的点击事件
     */
    public void onLeft1Click() {
    };

    /**
     * 标题左侧图标的点击事件
     */
    public void onTitleLeftClick() {
    };

    /**
     *
     * 设置左侧图标的可见性
     */
    public void setLeftVisible(int visible) {
        baseLayout.ll_base_left.setVisibility(visible);
    }

    /**
     * 通过资源id设置左侧图标
     */
    public void setLeft1Icon(int iconResouceId) {
        baseLayout.ll_base_left.setVisibility(View.VISIBLE);
        baseLayout.iv_base_left1.setImageResource(iconResouceId);
    }

    /***
     * 通过资源id设置标题左侧图标
     *
     * @param iconResouceId
     */
    public void setTitleLeftIcon(int iconResouceId) {
        baseLayout.iv_base_title_left.setImageResource(iconResouceId);
        baseLayout.iv_base_title_left.setVisibility(View.VISIBLE);
    }

    /***************** 右侧 *******************/
    /***
     * 右侧第一个按钮的点击事件
     */
    public void onRight1Click() {
    };

    /***
     * 右侧第二个按钮的点击事件
     */
    public void onRight2Click() {
    };

    /**
     * 设置右侧第一个文字 ，隐藏掉图标,并且显示文字
     */
    public void setRight1Text(String text) {
        baseLayout.tv_base_right1.setText(text);
        baseLayout.iv_base_right1.setVisibility(View.GONE);
        baseLayout.tv_base_right1.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右侧第二个文字 ，隐藏掉图标，并且显示文字
     */
    public void setRight2Text(String text) {
        baseLayout.tv_base_right2.setText(text);
        baseLayout.iv_base_right2.setVisibility(View.GONE);
        baseLayout.tv_base_right2.setVisibility(View.VISIBLE);
    }

    /**
     * 设置第一个右侧图标,并且隐藏掉文字
     *
     * @param iconResouceId
     */
    public void setRight1ResouceId(int iconResouceId) {
        baseLayout.iv_base_right1.setImageResource(iconResouceId);
        baseLayout.iv_base_right1.setVisibility(View.VISIBLE);
        baseLayout.tv_base_right1.setVisibility(View.GONE);
    }

    /**
     * 设置第二个右侧图标,并且隐藏掉文字
     */
    public void setRight2ResouceId(int iconResouceId) {
        baseLayout.iv_base_right2.setImageResource(iconResouceId);
        baseLayout.tv_base_right2.setVisibility(View.GONE);
        baseLayout.iv_base_right2.setVisibility(View.VISIBLE);

    }

    /**
     * 返回重试等进度的点击事件
     */
    @Override
    public void onClick(View v) {
        // An icon and its text counterpart map to the same callback, so switching with
        // setRight1Text or setRight1ResouceId keeps the action.
        switch (v.getId()) {
            case R.id.bt_load_restart:
            case R.id.tv_load_no_data:
                onReloadClick();
                break;
            case R.id.iv_base_title_left:
                onTitleLeftClick();
                break;
            case R.id.iv_base_right1:
            case R.id.tv_base_right1:
                onRight1Click();
                break;
            case R.id.iv_base_right2:
            case R.id.tv_base_right2:
                onRight2Click();
                break;
            case R.id.ll_base_left:
                onLeft1Click();
                break;

            default:
                break;
        }

    }

    /**
     * 设置没有数据时的提示信息
     *
     * @param prompt
     */
    public void setNoDataPrompt(String prompt) {
        baseLayout.tv_load_no_data.setText(prompt);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) view.getParent()).removeView(view);
        if (Util.isListNotNull(httpHandlerList)) {
            for (int i = 0; i < httpHandlerList.size(); i++) {
                HttpHandler httpHandler = httpHandlerList.get(i);
                httpHandler.cancel();
                // Removing the handler and then decrementing i keeps the index at 0, so every
                // entry is cancelled and the list ends empty.
                httpHandlerList.remove(httpHandler);
                i--;
            }

        }

        if (Util.isListNotNull(httpVollyRequstList)) {
            for (int i = 0; i < httpVollyRequstList.size(); i++) {
                Request request = httpVollyRequstList
                        .get(i);
                request.cancel();
                // Same pattern as above: each Volley request is cancelled, then dropped from the
                // list.
                httpVollyRequstList.remove(request);
                i--;
            }

        }

    }

    /**
     * 添加xUtils线程，在onDestroyView()中取消
     */
    public void addXUtilThread(HttpHandler handler) {
        // Null handlers are ignored so the cancel loop in onDestroyView never meets null.
        if (handler != null) {
            httpHandlerList.add(handler);
        }
    }

    /**
     * 批量添加httpHandler
     */
    public void addXUtilThreadList(List<HttpHandler> list) {
        if (Util.isListNotNull(list)) {
            httpHandlerList.addAll(list);
        }
    }

    /**
     * 添加Volley线程
     *
     * @param request
     */
    public void addVolleyThread(Request request) {
        if (request != null) {
            httpVollyRequstList.add(request);
        }

    }

    /**
     * <br/>
     * 批量添加VolleyThread
     *
     * @param list
     */
    public void addVolleyThreadList(List<Request> list) {
        if (Util.isListNotNull(list)) {
            httpVollyRequstList.addAll(list);
        }

    }

    /**
     * Requests one high-accuracy fix and passes it to onReturnLocation; each call fetches a fresh
     * client from AddTrackUtils.
     */
    public void openLocation(final OnReturnLocation onReturnLocation) {
        AddTrackUtils.INSTANCE.initLocation(activity);
        mlocationClient = AddTrackUtils.INSTANCE.mlocationClient;
        mLocationOption = AddTrackUtils.INSTANCE.mLocationOption;
        final AMapLocationClient client = mlocationClient;

        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null result or a nonzero error code is reported as (0.0, 0.0), which callers
                // cannot tell apart from a real fix at that point.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {

                        loc_x = amapLocation.getLatitude();
                        loc_y = amapLocation.getLongitude();
                    } else {
                        loc_x = 0.0;
                        loc_y = 0.0;
                    }
                } else {
                    loc_x = 0.0;
                    loc_y = 0.0;
                }
                UtilLog.e("tag", getLocLat() + "," + getLocLon());
                // 把定位获取的经纬度返回给界面去处理
                onReturnLocation.returnLocation(loc_x, loc_y);
                // After the single callback the client is stopped, the listener removed and both
                // fields cleared, so a later call starts over.
                client.stopLocation();
                client.unRegisterLocationListener(this);
                mlocationClient = null;
                mLocationOption = null;
            }
        });
        // The listener is registered before the options are applied and location starts, so the
        // first result is not missed.
        mLocationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    public double getLocLat() {
        // loc_x holds latitude and loc_y longitude, the values from the last callback, or 0.0
        // before any.
        return loc_x;
    }

    public double getLocLon() {
        return loc_y;
    }


}
