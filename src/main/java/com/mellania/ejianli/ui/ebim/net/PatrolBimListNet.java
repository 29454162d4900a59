package com.mellania.ejianli.ui.ebim.net;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.mellania.ejianli.ui.ebim.bean.PatrolBimListEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 建筑-模型巡查记录列表/巡查记录列表列表
 *
 */
public abstract class PatrolBimListNet {
    private Context context;
    /**
     * Sent with every request, so setCondition must be called before net() to affect it.
     */
    private String condition = "0";//巡查点状态（0：全部、1：预计巡查、2：突击巡查、3：待整改、4：已整改、5：未整改、6：已隐患签收、7：隔离通知单撤销申请,8:未核实、9未通过））
    public void setCondition(String condition){
        this.condition = condition;
    }
    public PatrolBimListNet(Context context) {
        this.context = context;
    }

    /**
     * The dialog is shown before the request starts, and each callback dismisses it before passing
     * on the result or showing an error.
     */
    public void net(String bim_model_id, String bim_component_id,String bim_type,String pageIndex) {
        final Dialog dialog = Util.createProgressDialog(context, "请求数据中");
        dialog.show();
        AddRecodNet net = new AddRecodNet(new MyCallBack<PatrolBimListEntity>() {
            @Override
            public void onMySucess(PatrolBimListEntity entity) {
                dialog.dismiss();
                getEntity(entity);
            }

            @Override
            public void onMyFail(HttpException e, String error) {
                dialog.dismiss();
                ToastUtils.centermsg(context, "网络请求异常：" + error);
                fail();
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("bim_model_id", bim_model_id);
        // Omitted when null or empty, so the list then covers the whole model.
        if(!TextUtils.isEmpty(bim_component_id)){
            params.addQueryStringParameter("bim_component_id", bim_component_id);
        }
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("condition",condition);
        params.addQueryStringParameter("pageIndex",pageIndex);
        // Fixed page size: pageIndex moves in steps of 20 rows, and a page with fewer than 20 rows
        // is the last one.
        params.addQueryStringParameter("pageSize", "20");
        params.addQueryStringParameter("bim_type",bim_type);
        net.request(params, ConstantUtils.getPatrolBimList, HttpRequest.HttpMethod.GET);

    }

    /**
     * Only called on success, after the dialog is closed.
     */
    public abstract void getEntity(PatrolBimListEntity entity);

    public abstract void fail();
}
