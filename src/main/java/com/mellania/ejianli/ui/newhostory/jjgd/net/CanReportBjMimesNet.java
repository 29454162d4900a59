package com.mellania.ejianli.ui.newhostory.jjgd.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.CanReportBjMimesEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public abstract class CanReportBjMimesNet {
    private Context context;

    public CanReportBjMimesNet(Context context) {
        this.context = context;
    }

    /**
     * Requests one page of 15 records, with pageIndex passed through unchanged. A projectId of -1
     * or -2 means no project filter.
     */
    public void net(final int pageIndex,String projectId) {

        final Dialog dialog = Util.createProgressDialog(context, "请求数据中");
        dialog.show();

        AddRecodNet addRecodNet = new AddRecodNet(new MyCallBack<CanReportBjMimesEntity>() {
            @Override
            public void onMySucess(CanReportBjMimesEntity result) {
                dialog.dismiss();
                getEntity(result);
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.centermsg(context, "网络请求异常：" + msg);
                fail();
            }
        });

        RequestParams entity = new RequestParams();

        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        // Defaults to an empty string, so a missing template id is still sent, as an empty
        // bj_template_id.
        String bj_template_id = SpUtils.getInstance(context).get("archive_bj_template_id", "");

        entity.addHeader("Authorization", token);
        entity.addQueryStringParameter("project_group_id", project_group_id);
        entity.addQueryStringParameter("pageIndex", "" +pageIndex);
        entity.addQueryStringParameter("pageSize", "" + 15);
        // A stored -2 drops the template filter. Any other value, the empty default included, is
        // sent.
        if(!("-2").equals(bj_template_id)){
            entity.addQueryStringParameter("bj_template_id", ("" +bj_template_id));
        }

        // -1 and -2 both mean that no project filter is sent.
        if((!("-1").equals(projectId))&&(!("-2").equals(projectId))){
            entity.addQueryStringParameter("project_id", projectId);

        }


        addRecodNet.request(entity, ConstantUtils.getCanReportBjMimes, HttpRequest.HttpMethod.GET);
    }

    public abstract void getEntity(CanReportBjMimesEntity result);
    /**
     * Called after the dialog is dismissed and the toast is shown.
     */
    public abstract void fail();



}
