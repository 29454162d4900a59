package com.mellania.ejianli.ui.personnel.personmanagepresenter;

import android.content.Context;
import android.text.TextUtils;

import com.mellania.ejianli.bean.ProjectPersonBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that read the token and the stored project group id from SpUtils and send GET
 * requests. Results come back through OnRequestListener.
 */
public class PersonManagePresenter {
   public static HttpHandler getPersonalManagement(Context context, String projGroupId, final OnRequestListener<String> onRequestListener) {
       String token = SpUtils.getInstance(context).get("token", null);
       String projGrpupid = SpUtils.getInstance(context).get("project_group_id", null);
       HttpUtils httpUtils = new HttpUtils();
       // The stored group id comes first in the path and the argument second. If no id is stored,
       // Java concatenation writes "null" into the path.
       final String url = ConstantUtils.getPersonalManagement + "/" + projGrpupid + "/" + projGroupId;
       RequestParams requestParams = new RequestParams();
       requestParams.addHeader("Authorization", token);
       // The returned handler lets the caller cancel the request.
       return httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
           @Override
           public void onFailure(HttpException e, String s) {
               UtilLog.e("tag", s.toString());
               onRequestListener.onError(s);
           }
           @Override
           public void onSuccess(ResponseInfo<String> responseInfo) {
               try {
                   JSONObject jsonObject = new JSONObject(responseInfo.result);
                   final String errcode = jsonObject.getString("errcode");
                   final String msg = jsonObject.getString("msg");
                   UtilLog.e("getPersonalManagement",responseInfo.result.toString());
                   // Success means errcode equals "200" as a string. On success only "msg" is
                   // passed on; otherwise the whole body is.
                   if (errcode.equals("200")) {
                       onRequestListener.onSuccess(msg);
                   } else {
                       onRequestListener.onError(responseInfo.result.toString());
                   }
               } catch (JSONException e1) {
                   e1.printStackTrace();
               }
           }
       });
   }
    public static HttpHandler getUsersOfProjectGroupByUnitV2(final Context context, String unitno, final OnRequestListener<ProjectPersonBean> onRequestListener) {
        final RequestParams requestParams = new RequestParams();
        final String token = SpUtils.getInstance(context).get("token", null);
        final String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        requestParams.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        final String url = ConstantUtils.getUsersOfProjectGroupByUnitV2;
        // unitKinds is sent only when non-empty, so a null or empty unitno leaves it out.
        if(!TextUtils.isEmpty(unitno)){
            requestParams.addQueryStringParameter("unitKinds", unitno);
        }
        requestParams.addQueryStringParameter("levels", "1,2,3,4,10");
        return httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败"+e + "--"+s);
                onRequestListener.onError(s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    final String errcode = jsonObject.getString("errcode");
                    final String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ProjectPersonBean personBean = JsonUtils.ToGson(msg, ProjectPersonBean.class);
                        onRequestListener.onSuccess(personBean);
                    } else {
                        onRequestListener.onError(responseInfo.result);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

}
