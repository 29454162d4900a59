package com.mellania.ejianli.ui.jlhl.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.MobanListInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jlhl.task.net.GetTemplateWithLatestDataNet;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.FileChooseUtil;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取模板列表
 * */
public class MobanListTwoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code for the template detail screens; their RESULT_OK ends this screen's activity.
     */
    private static final int TO_DETAIL = 1;
    /**
     * Request code for the system PDF picker opened from tv_no.
     */
    private static final int TO_PICK_PDF = 123;
    private String project_task_id;// 任务id
    private View view;
    private String token;

    private MobanListInfo mobanListInfo;
    private List<MobanListInfo.TemplatesBean> mobanList;
    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<MobanListInfo.TemplatesBean> adapter;

    private String templateType;
    private String repeat;
    private TextView tv_no;
    private int isProjectMore;
    private String title;
    private String template_id;

    /**
     * Arguments are read back in onAttach, so they are available before initView runs.
     */
    public static MobanListTwoFragment newInstance(String project_task_id,String templateType,String repeat, int isProjectMore) {
        MobanListTwoFragment fragment = new MobanListTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("project_task_id", project_task_id);
        bundle.putString("templateType", templateType);
        bundle.putString("repeat", repeat);
        bundle.putInt("isProjectMore", isProjectMore);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Order matters: bindViews must run first because bindListener and initDatas use the views it
     * finds.
     */
    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // token is read only when arguments exist, so a fragment created without newInstance sends
        // a null Authorization header.
        if (getArguments() != null) {
            project_task_id = getArguments().getString("project_task_id");
            templateType = getArguments().getString("templateType");
            repeat = getArguments().getString("repeat");
            isProjectMore = getArguments().getInt("isProjectMore", 0);
            token = SpUtils.getInstance(context).getString("token", null);
        }
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(
                R.color.bg_red, R.color.bg_red, R.color.bg_red,
                R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context,
                1));
        super_recycler_view.setRefreshListener(this);

        // When repeat is "6" no template list is fetched; tv_no is shown so the user can upload a
        // PDF instead.
        if ("6".equals(repeat)) {
            tv_no.setVisibility(View.VISIBLE);
        } else {
            // 获取表格类型模板列表
            getData();
        }
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
    }

    private void getData() {
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String reqUrl = ConstantUtils.canAddTemplates;
        // The two backends take different parameter names: projectTaskId/inspection versus
        // project_task_id/repeat/templateType.
        if (ChongQingSign.INSTANCE.useYtdocs(activity)) {

            reqUrl = ConstantUtils.taskTemplates;
            params.addQueryStringParameter("projectTaskId", project_task_id);
            params.addQueryStringParameter("inspection", templateType);
            params.addQueryStringParameter("projectTaskId", project_task_id);
        } else {
            params.addQueryStringParameter("project_task_id", project_task_id);
            params.addQueryStringParameter("repeat", repeat);
            params.addQueryStringParameter("templateType", templateType);
        }
        // A cache expiry of 0 makes pull-to-refresh and reload always hit the server instead of
        // returning a cached GET body.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, reqUrl, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("tag", msg.toString());

                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UtilLog.e("tag", responseInfo.result.toString());
                // The loading state is cleared before parsing, so later outcomes override it with
                // no-data or no-net.
                loadSuccess();
                String errcode;
                String msg;
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    errcode = jsonObject.getString("errcode");
                    msg = jsonObject.getString("msg");
                    // The payload sits in "msg" as a JSON string. Any errcode other than "200" is
                    // shown as the no-network state.
                    if (errcode.equals("200")) {

                        mobanListInfo = JsonUtils.ToGson(msg, MobanListInfo.class);
                        // A null or empty template list shows the empty state and leaves any
                        // earlier adapter data in place.
                        if (mobanListInfo.templates != null && mobanListInfo.templates.size() > 0) {
                            mobanList = mobanListInfo.templates;
                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {

                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData() {

        // The adapter is built once; later refreshes only swap its list.
        if (adapter == null) {

            adapter = new BaseRecyclerViewAdapter<MobanListInfo.TemplatesBean>(context, mobanList, R.layout.item_moban) {

                @Override
                public void convert(ViewHolder holder, MobanListInfo.TemplatesBean item) {
                    holder.setText(R.id.tv_moban_name, item.name);

                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener<MobanListInfo.TemplatesBean>() {

                @Override
                public void onItemClick(ViewGroup parent, View view, MobanListInfo.TemplatesBean t, final int position) {
                    // title and template_id are kept in fields because onActivityResult returns
                    // them after the detail screen closes.
                    title = mobanList.get(position).name + "";
                    // 表格模板
                    if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
                        template_id = mobanList.get(position).ytdocsTemplateId + "";
                        Intent intent_wd = new Intent(context, WDMobanDetailActivity.class);

                        intent_wd.putExtra("project_task_id", project_task_id + "");// 任务id
                        intent_wd.putExtra("template_id", template_id);// 模板id
                        intent_wd.putExtra("title", title);
                        intent_wd.putExtra("toSign", true);
                        intent_wd.putExtra("module_foreign_id", project_task_id);
                        // templateType must not be null, or this switch throws
                        // NullPointerException. "0" and "5" map to module "1", "1" to "29" and "2"
                        // to "30"; any other type sends no module_id.
                        switch (templateType){
                            case "0":
                            case "5":
                                intent_wd.putExtra("module_id", "1");
                                break;
                            case "1":
                                intent_wd.putExtra("module_id", "29");
                                break;
                            case "2":
                                intent_wd.putExtra("module_id", "30");
                                break;

                        }
                        startActivityForResult(intent_wd, TO_DETAIL);
                    } else {
                        template_id = mobanList.get(position).template_id + "";
                        GetTemplateWithLatestDataNet net = new GetTemplateWithLatestDataNet(context) {
                            @Override
                            public void success(String string) {
                                Intent intent = new Intent(context, MobanDetailActivity.class);
                                intent.putExtra("url", string);// 获取的网页url
                                intent.putExtra("template_id", template_id);// 模板id
                                intent.putExtra("project_task_id", project_task_id);// 任务id
                                intent.putExtra("title", title);
                                intent.putExtra("toSign", false);
                                intent.putExtra("module_foreign_id", project_task_id);
                                switch (templateType){
                                    case "0":
                                    case "5":
                                        intent.putExtra("module_id", "1");
                                        break;
                                    case "1":
                                        intent.putExtra("module_id", "29");
                                        break;
                                    case "2":
                                        intent.putExtra("module_id", "30");
                                        break;

                                }
                                startActivityForResult(intent, TO_DETAIL);
                            }

                            @Override
                            public void fail() {

                            }
                        };
                        // project_id falls back to an empty string when it was never stored.
                        String project_id = SpUtils.getInstance(context).getString("project_id", "");
                        net.net(template_id, project_id, project_task_id, isProjectMore);
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, MobanListInfo.TemplatesBean t, int position) {
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {

            adapter.setData(mobanList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case TO_DETAIL:

                    // Only a saved result ("isbaocun") passes the template back. With data present
                    // but not saved, no result is set, yet the activity still finishes.
                    if (data != null) {
                        boolean isbaocun = data.getBooleanExtra("isbaocun", false);
                        String url = data.getStringExtra("url");
                        String task_mime_id = data.getStringExtra("task_mime_id");
                        if (isbaocun) {
                            Intent intent = new Intent();
                            intent.putExtra("name", title);
                            intent.putExtra("template_id", template_id);
                            intent.putExtra("url", url);
                            intent.putExtra("task_mime_id", task_mime_id);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                        }
                    } else {
                        getActivity().setResult(Activity.RESULT_OK);
                    }
                    getActivity().finish();
                    break;
                case TO_PICK_PDF:

                    // The result is set before the upload starts, so the caller sees it even if
                    // the upload fails and the activity is later closed another way.
                    Intent intent = new Intent();
                    intent.putExtra("name", "123");
                    getActivity().setResult(Activity.RESULT_OK, intent);

                    //说明是返回的文件
                    Uri uri = data.getData(); //得到uri，后面就是将uri转化成file的过程。
                    FileChooseUtil fileChooseUtil = FileChooseUtil.getInstance(activity);
                    String chooseFilePath = fileChooseUtil.getChooseFileResultPath(uri);
                    // An unresolvable URI yields an empty path; the user gets a toast and nothing
                    // is uploaded.
                    if (!TextUtils.isEmpty(chooseFilePath)) {

                        upPDF(chooseFilePath);
                    } else {

                        ToastUtils.show("PDF路径为空");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Uploads the chosen PDF under the multipart part "files" and links it to the task. The
     * activity closes only when errcode is "200".
     */
    private void upPDF(String pdf) {
        final Dialog mProgressDialog = Util.createProgressDialog(context, "正在上传并关联文件...");
        mProgressDialog.show();
        // The token is read again from preferences; if it is missing, the header becomes the text
        // "null".
        final String token = SpUtils.getInstance(getActivity()).get("token", null);
        Map<String, String> m = new HashMap<>();
        m.put("project_task_id", project_task_id);
        // The server field is_inspet carries templateType.
        m.put("is_inspet", templateType);

        List<File> list = new ArrayList<File>();
        File image = new File(pdf);
        list.add(image);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addPdfTemplate, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                Log.e("TAG", error.toString() + "");
                mProgressDialog.dismiss();
            }
        }, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                // The dialog is dismissed on both the success and error paths before anything
                // else.
                mProgressDialog.dismiss();
                String errcode = "";
                String msg = "";
                try {
                    JSONObject json = new JSONObject(response.toString());

                    errcode = json.getString("errcode");
                    msg = json.getString("msg");

                    if ("200".equals(errcode)) {
                        com.mellania.ejianli.utils.ToastUtils.imgmsg(context, "上传成功", true);
                        getActivity().finish();
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.imgmsg(context, "上传失败", false);
                    }

                } catch (Exception e) {

                }
            }
        }, "files", list, m) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token + "");
                return headers;
            }
        };
        // Each upload creates its own Volley request queue.
        Volley.newRequestQueue(context).add(multipartRequest);
    }

    private void bindListener() {

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT with CATEGORY_OPENABLE limits the choice to PDFs whose
                // content can be opened as a stream.
                Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                intent2.setType("application/pdf");
                intent2.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent2, TO_PICK_PDF);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Swipe refresh and the reload button both re-run the same request with the current
        // arguments.
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

}
