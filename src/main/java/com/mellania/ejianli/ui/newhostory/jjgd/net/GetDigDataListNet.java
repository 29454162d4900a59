package com.mellania.ejianli.ui.newhostory.jjgd.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigDataListsEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

 public abstract class  GetDigDataListNet {
    private Context context;
    /**
     * Read each time net() builds the query. It defaults to false, which sends all_data=0.
     */
    boolean all_from =false;

    public GetDigDataListNet(Context context) {
        this.context = context;
    }

    public abstract void getEntity(DigDataListsEntity entity);
    public abstract void fail();

    /**
     * Requests pages of 15. A projectId of null or -1 skips the project filter. A custom_id of "0"
     * skips the folder filter, and custom_id must not be null.
     */
    public void net(int report_status,int pageIndex,String projectId,String custom_id) {

        final Dialog dialog = Util.createProgressDialog(context, "请求数据中");
        dialog.show();

        AddRecodNet addRecodNet = new AddRecodNet(new MyCallBack<DigDataListsEntity>() {
            @Override
            public void onMySucess(DigDataListsEntity entity) {
                dialog.dismiss();
                getEntity(entity);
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
        // Here a missing template id defaults to null and is sent as the text "null", unlike the
        // empty default in CanReportBjMimesNet.
        String bj_template_id = SpUtils.getInstance(context).get("archive_bj_template_id", null);

        entity.addHeader("Authorization", token);
        entity.addQueryStringParameter("project_group_id", ""+project_group_id);

        entity.addQueryStringParameter("report_status", "" + report_status);
        entity.addQueryStringParameter("pageIndex", "" +pageIndex);
        entity.addQueryStringParameter("pageSize", "" + 15);
        entity.addQueryStringParameter("bj_template_id", ""+bj_template_id);
        // A null projectId and a projectId of "-1" both leave project_id out.
        if(projectId!=null){
            if(!projectId.equals("-1")){
                entity.addQueryStringParameter("project_id", ""+projectId);
            }
        }
        // "0" means no folder filter. equals() is called on custom_id, so null is not allowed.
        if(!custom_id.equals("0")){
            entity.addQueryStringParameter("custom_id", ""+custom_id);
        }
        // Call setAll_from before net(), since the flag is read while the query is built.
        if (all_from){
            entity.addQueryStringParameter("all_data","1");
        }else{
            entity.addQueryStringParameter("all_data","0");
        }

        addRecodNet.request(entity, ConstantUtils.getDigDataLists, HttpRequest.HttpMethod.GET);


    }

    public void setAll_from(boolean all_from) {
        this.all_from = all_from;
    }
}
