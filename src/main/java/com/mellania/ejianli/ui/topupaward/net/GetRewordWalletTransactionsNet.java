package com.mellania.ejianli.ui.topupaward.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.topupaward.entity.GetRewordWalletTransactionsNetEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Loads one page of wallet transactions, 10 rows per page, for the saved project group.
 */
public abstract class GetRewordWalletTransactionsNet {

    private Context context;

    public GetRewordWalletTransactionsNet(Context context) {
        this.context = context;
    }

    /**
     * types must not be null because equals is called on it. Empty times mean no bound on that
     * side.
     */
    public void net(int pagerIndex, String types, String start_time, String end_time) {
        final Dialog dialog = Util.createProgressDialog(context, "请求数据中");
        dialog.show();
        AddRecodNet net = new AddRecodNet(new MyCallBack<GetRewordWalletTransactionsNetEntity>() {
            @Override
            public void onMySucess(GetRewordWalletTransactionsNetEntity getRewordWalletTransactionsNetEntity) {
                dialog.dismiss();
                getEntity(getRewordWalletTransactionsNetEntity);
            }

            @Override
            public void onMyFail(HttpException e, String msg) {
                dialog.dismiss();
                ToastUtils.centermsg(context, "网络请求异常：" + msg);
                fail();
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", projectGroupId);
        params.addQueryStringParameter("pageIndex", "" + pagerIndex);
        params.addQueryStringParameter("pageSize", "10");
        // "0" means no type filter, so the parameter is left out.
        if (!types.equals("0")) {
            params.addQueryStringParameter("types", "" + types);
        }
        params.addQueryStringParameter("timeType", "2");
        // When only one end of the range is given, the other is derived so the range covers that
        // same day.
        if (!StringUtil.isNullOrEmpty(start_time)) {
            params.addQueryStringParameter("start_time", "" + start_time);
            if (!StringUtil.isNullOrEmpty(end_time)) {
                params.addQueryStringParameter("end_time", "" + end_time);
            } else {
                // A start on day D gets the end D 23:59:59, converted back by createTime into the
                // same form as the given times.
                String endTime = TimeTools.parseTime(start_time, TimeTools.ZI_YMD) + " 23:59:59";
                UtilLog.e("tag", "endtime---" + endTime);
                params.addQueryStringParameter("end_time", "" + TimeTools.createTime(endTime));
            }
        } else {
            if (!StringUtil.isNullOrEmpty(end_time)) {
                params.addQueryStringParameter("end_time", "" + end_time);
                // A missing start becomes 00:00:01 on the day of end_time, so the day's first
                // second falls outside the range.
                String startTime = TimeTools.parseTime(end_time, TimeTools.ZI_YMD) + " 00:00:01";
                UtilLog.e("tag", "starttime---" + startTime);
                params.addQueryStringParameter("start_time", "" + TimeTools.createTime(startTime));
            }
        }
        UtilLog.e("tag", "project_group_id:" + projectGroupId + "--start_time:" + start_time + "--end_time" + end_time + "--types:" + types + "--timeType:2");
        net.request(params, ConstantUtils.getRewordWalletTransactions, HttpRequest.HttpMethod.GET);
    }

    public abstract void getEntity(GetRewordWalletTransactionsNetEntity entity);
    public abstract void fail();
}
