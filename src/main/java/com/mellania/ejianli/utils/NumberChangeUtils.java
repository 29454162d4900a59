package com.mellania.ejianli.utils;

import android.content.Context;
import android.util.Log;

import com.mellania.R;
import com.mellania.ejianli.bean.CustomizeTemplateBean;
import com.mellania.ejianli.bean.JianweiTemplateResult;
import com.mellania.ejianli.bean.MobanListInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-instance enum for count lookups. Every method answers asynchronously through BackNum
 * instead of returning the count.
 */
public enum NumberChangeUtils {
    INSTANCE;
    /**
     * 表扬表报可添加的数量
     */
    public void getBYBNumbre(final Context context, String project_task_id, String templateType,String repeat,final
    BackNum backNum) {
        String url = ConstantUtils.canAddTemplates;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        // An expiry of zero stops the GET from being answered out of the HTTP cache, so a count
        // reflects templates added moments earlier.
        httpUtils.configCurrentHttpCacheExpiry(0);
        // With useYtdocs the request goes to taskTemplates with camel-case parameter names.
        // Otherwise it goes to canAddTemplates with snake-case names, and only that branch sends
        // repeat.
        if (ChongQingSign.INSTANCE.useYtdocs(context)) {
            url = ConstantUtils.taskTemplates;
            params.addQueryStringParameter("projectTaskId",project_task_id);
            params.addQueryStringParameter("inspection",templateType);
            params.addQueryStringParameter("projectTaskId",project_task_id);
        }else{
            params.addQueryStringParameter("project_task_id",project_task_id);
            params.addQueryStringParameter("templateType",templateType);
            params.addQueryStringParameter("repeat",repeat);
        }

        Log.e("tag", url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new
                RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("tag", msg.toString());
                        // A transport failure reports 0, the same value the caller gets when
                        // nothing can be added.
                        backNum.getNum(0);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("tag", responseInfo.result.toString());
                        // msg holds the payload itself as JSON text and is parsed a second time
                        // into the bean.
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // Only the string "200" counts as success. Any other code shows msg as
                            // a toast and getNum is not called, and neither is it after a
                            // JSONException.
                            if (errcode.equals("200")) {
                                MobanListInfo ToGson = JsonUtils.ToGson(msg, MobanListInfo.class);
                                // A null and an empty template list both report 0.
                                if (ToGson.templates != null && ToGson.templates.size() > 0) {

                                    backNum.getNum(ToGson.templates.size());
                                }else{
                                    backNum.getNum(0);
                                }

                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 获取数量  监理业务办理 质量报监理日志 可添加的数量
     */
    public void getBYBForModuleNumbre(final Context context, String project_group_id, String module_id, String
            module_foreign_id, final
                                      BackNum backNum) {
        // Same response handling as getBYBNumbre, but keyed by group, module and foreign id, with
        // repeat fixed to "0".
        String url = ConstantUtils.canAddTemplatesForModule;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("module_id", module_id);
        params.addQueryStringParameter("module_foreign_id", module_foreign_id);
        params.addQueryStringParameter("repeat", "0");

        httpUtils.configCurrentHttpCacheExpiry(0);
        Log.e("tag", url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new
                RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On this path a network failure is only logged and backNum is not called.
                        Log.e("tag", msg.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                MobanListInfo ToGson = JsonUtils.ToGson(msg, MobanListInfo.class);
                                if (ToGson.templates != null && ToGson.templates.size() > 0) {
                                    backNum.getNum(ToGson.templates.size());
                                } else {
                                    backNum.getNum(0);
                                }

                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取数量  模板列表总数
     */
    public static void getGZYDnum(final Context context, String str, String inspection, final
    BackNum
            backNum) {
        // Both the group id and the token default to null when absent from SpUtils, unlike the
        // empty-string token default used elsewhere.
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context
                .getApplicationContext()).get
                ("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("inspection", inspection);
        // Only the first page of 20 rows is fetched, but the count comes from totalRecorder rather
        // than the page size. For example, totalRecorder 45 gives getNum(45) even though 20 rows
        // came back.
        params.addQueryStringParameter("pageIndex", "1");
        params.addQueryStringParameter("pageSize", "20");
        String url = ConstantUtils.templateList;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new
                RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", msg.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            // errcode is compared as a number here, not as the string "200".
                            if (Integer.parseInt(errcode) == 200) {
                                CustomizeTemplateBean ToGson = JsonUtils.ToGson(msg, CustomizeTemplateBean.class);
                                // A zero or negative total reports 0.
                                if (ToGson.totalRecorder > 0) {
                                    backNum.getNum(ToGson.totalRecorder);

                                } else {
                                    backNum.getNum(0);
                                }

                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



    /**
     * 获取数量  正常施工监测
     */
    public void getGZYDnumNormal(final Context context, String project_task_id, String
            templateType, String
            repeat, final
                                 BackNum
                                         backNum) {
        // Same request as the non-ytdocs branch of getBYBNumbre, with no useYtdocs switch.
        String url = ConstantUtils.canAddTemplates;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("project_task_id",project_task_id);
        params.addQueryStringParameter("templateType",templateType);
        params.addQueryStringParameter("repeat",repeat);

        httpUtils.configCurrentHttpCacheExpiry(0);
        Log.e("tag", url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new
                RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On this path a network failure is only logged and backNum is not called.
                        Log.e("tag", msg.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                MobanListInfo ToGson = JsonUtils.ToGson(msg, MobanListInfo.class);
                                if (ToGson.templates != null && ToGson.templates.size() > 0) {
                                    backNum.getNum(ToGson.templates.size());
                                } else {
                                    backNum.getNum(0);
                                }

                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 工作依据add
     */
    public void getJWGDBNumbre(final Context context, final List<String> areadyExsitTemplateIdList, String
            bjgzyj, final
                               BackNum
                                       backNum) {
        String Authorization = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getCanAddTaskBjTemplates;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The bjgzyj argument is sent as project_task_id.
        params.addQueryStringParameter("project_task_id", bjgzyj);
        params.addHeader("Authorization", Authorization);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure the caller gets 0 and a network-error toast.
                        backNum.getNum(0);
                        ToastUtils.shortgmsg(context, context.getResources().getString
                                (R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", msg);
                            if (Integer.parseInt(errcode) == 200) {

                                // Templates whose ids are already in areadyExsitTemplateIdList are
                                // dropped before counting, so the count is how many more can be
                                // added. For example, 5 returned with 2 already present gives
                                // getNum(3).
                                List<JianweiTemplateResult.Template> templates = JsonUtils.ToGson(msg, JianweiTemplateResult
                                        .class).templates;

                                List<JianweiTemplateResult.Template> mList = clearAreadyTemplateList(templates, areadyExsitTemplateIdList);
                                if (Util.isListNotNull(mList)) {
                                    backNum.getNum(mList
                                            .size());
                                } else {
                                    backNum.getNum(0);
                                }

                            } else {

                                // A non-200 errcode reports 0 with no toast, unlike the other
                                // lookups.
                                backNum.getNum(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Keeps templates whose bj_template_id is not in the id list, matched with List.contains. Null
     * or empty templates give a new empty list. A null or empty id list returns the templates list
     * itself, not a copy.
     */
    private List<JianweiTemplateResult.Template> clearAreadyTemplateList(List<JianweiTemplateResult.Template>
                                                                                 templates,
                                                                         List<String> areadyExsitTemplateIdList) {
        List<JianweiTemplateResult.Template> mList = new ArrayList<>();
        if (Util.isListNotNull(templates)) {
            if (Util.isListNotNull(areadyExsitTemplateIdList)) {
                for (JianweiTemplateResult.Template template : templates) {
                    if (!areadyExsitTemplateIdList.contains(template.bj_template_id)) {
                        mList.add(template);
                    }
                }
                return mList;
            } else {
                return templates;
            }
        } else {
            return mList;
        }


    }


    /**
     * Receives the count produced by one of the lookups above.
     */
    public interface BackNum {
        void getNum(int num);
    }

}
