package com.mellania.ejianli.ui.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.AddSmBBSReply;
import com.mellania.ejianli.bean.GetSmBBSReplyDatail;
import com.mellania.ejianli.bean.GetSmBBSReplyReplyLists;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.NoScrollGridView;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bbs回复详情
 */
public class BbsReplyDetailActivity extends BaseActivity {

    private String token;
    private String bbs_reply_id;// bbs回复id
    /**
     * This is the next page to request, starting at 1. It is advanced only after a page with rows
     * arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private XListView xlv_bbs_reply_detail;
    private PopupWindow pw_reply;
    private RelativeLayout rl_content;
    private LinearLayout ll_pic;//弹出放图片的布局

    private TextView tv_bbs_name;
    private ImageView iv_user_pic;
    private TextView tv_user_name;
    private TextView tv_insert_time;
    private ImageView iv_is_collect;// 是否收藏
    private TextView tv_bbs_content, tv_viewed_number;
    private ImageView iv_prais_number;//点赞
    private TextView tv_prais_number;
    private ImageView iv_reply_number;//回复
    private TextView tv_reply_number;
    private TextView tv_reply_bbs;// 回复楼主
    private ImageView iv_delete_bbs;// 删除bbs，楼主
    private View headView;
    private BbsReplyDetailAdapter bbsReplyDetailAdapter;

    private Dialog dialog = null;
    private GetSmBBSReplyDatail getSmBBSReplyDatail;
    private List<GetSmBBSReplyDatail.Mime> headMimes = new ArrayList();
    private GetSmBBSReplyReplyLists getSmBBSReplyReplyLists;
    /**
     * This list is replaced, not copied, when page 1 arrives.
     */
    private List<GetSmBBSReplyReplyLists.ReplyReplyList> replyReplyLists = new ArrayList();
    private String localUserId;
    private NoScrollGridView gv_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_bbs_reply_detail);
        setBaseTitle("查看全部回复");
        // Order matters here. bindViews creates the list and dialog used by addHeadView and
        // getData, and addHeadView creates the header views that bindListener attaches to.
        fetchIntent();
        bindViews();
        addHeadView();
        bindListener();
        getData();
    }

    /**
     * 添加xlistview的head布局
     */
    private void addHeadView() {
        headView = View.inflate(context, R.layout.bbs_reply_bbs_head_view, null);
        tv_bbs_name = (TextView) headView.findViewById(R.id.tv_bbs_name);
        iv_user_pic = (ImageView) headView.findViewById(R.id.iv_user_pic);
        tv_user_name = (TextView) headView.findViewById(R.id.tv_user_name);
        tv_insert_time = (TextView) headView.findViewById(R.id.tv_insert_time);
        iv_is_collect = (ImageView) headView.findViewById(R.id.iv_is_collect);
        tv_bbs_content = (TextView) headView.findViewById(R.id.tv_bbs_content);
        tv_viewed_number = (TextView) headView.findViewById(R.id.tv_viewed_number);
        iv_prais_number = (ImageView) headView.findViewById(R.id.iv_prais_number);
        tv_prais_number = (TextView) headView.findViewById(R.id.tv_prais_number);
        iv_reply_number = (ImageView) headView.findViewById(R.id.iv_reply_number);
        tv_reply_number = (TextView) headView.findViewById(R.id.tv_reply_number);
        tv_reply_bbs = (TextView) headView.findViewById(R.id.tv_reply_bbs);
        iv_delete_bbs = (ImageView) headView.findViewById(R.id.iv_delete_bbs);
        gv_photo = (NoScrollGridView) headView.findViewById(R.id.gv_photo);

        // The header must be added before setAdapter, because on older Android versions ListView
        // rejects addHeaderView once an adapter is set.
        xlv_bbs_reply_detail.addHeaderView(headView);
        bbsReplyDetailAdapter = new BbsReplyDetailAdapter();
        xlv_bbs_reply_detail.setAdapter(bbsReplyDetailAdapter);
        xlv_bbs_reply_detail.setPullLoadEnable(true);
        xlv_bbs_reply_detail.setPullRefreshEnable(true);
    }

    private void bindViews() {
        xlv_bbs_reply_detail = (XListView) findViewById(R.id.xlv_bbs_reply_detail);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        // One progress dialog is shared by the detail, list, praise and delete requests.
        dialog = Util.createProgressDialog(context, "正在请求...");
    }

    private void bindListener() {
        iv_delete_bbs.setOnClickListener(this);
        iv_is_collect.setOnClickListener(this);
        iv_reply_number.setOnClickListener(this);
        iv_prais_number.setOnClickListener(this);
        xlv_bbs_reply_detail.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // A refresh starts over at page 1 and re-enables load-more, since reaching the
                // last page turned it off. getData then reloads the header and page 1.
                pageIndex = 1;
                xlv_bbs_reply_detail.setPullLoadEnable(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                // pageIndex already points at the next page, because it is advanced only after a
                // page arrives with rows.
                getSmBBSReplyReplyLists();
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (getSmBBSReplyDatail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_reply_number:
                // Type "2" replies to this reply's author, keyed by this reply's id.
                showReplyPW("2", getSmBBSReplyDatail.user_id, getSmBBSReplyDatail.bbs_reply_id);
                break;
            case R.id.iv_prais_number: // 点赞
                addSmBBSPraise(getSmBBSReplyDatail.bbs_id, getSmBBSReplyDatail.bbs_reply_id);
                break;
            case R.id.iv_delete_bbs:// 删除bbs
                deleteSmBBS(getSmBBSReplyDatail.bbs_id, getSmBBSReplyDatail.bbs_reply_id);
                break;
        }
    }


    /**
     * 添加点赞
     */
    private void addSmBBSPraise(String bbs_id, String bbs_reply_id) {
        String url = ConstantUtils.addSmBBSPraise;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("bbs_id", bbs_id);
        // Without a reply id, the praise goes to the post itself.
        if (bbs_reply_id != null) {
            params.addBodyParameter("bbs_reply_id", bbs_reply_id);
        }
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                UtilLog.i("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The count rises locally by one for each 200 response, with no reload.
                        // Every tap posts again, and the server's errcode decides whether it
                        // counts.
                        getSmBBSReplyDatail.prais_number += 1;
                        tv_prais_number.setText(getSmBBSReplyDatail.prais_number + "");
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.imgmsg(context, "请检查网络", false);
            }
        });
    }

    /**
     * 删除用户自己的bbs回复
     */
    private void deleteSmBBS(String bbs_id, String bbs_reply_id) {
        String url = ConstantUtils.deleteSmBBS;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Exactly one id is sent: the reply id when present, otherwise the post id.
        if (bbs_reply_id == null) {
            params.addQueryStringParameter("bbs_id", bbs_id);
        } else {
            params.addQueryStringParameter("bbs_reply_id", bbs_reply_id);
        }
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                UtilLog.i("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The starting intent is handed back with RESULT_OK so the caller learns
                        // the reply was deleted.
                        Intent intent = getIntent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.imgmsg(context, "请检查网络", false);
            }
        });
    }

    /**
     * 弹出回复pw
     *
     * @param type         2,是回复楼主，1,是回复
     * @param be_user_id   被评论人员id
     * @param bbs_reply_id
     */
    private void showReplyPW(final String type, final String be_user_id, final String bbs_reply_id) {
        pw_reply = new PopupWindow(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        pw_reply.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_reply.setWidth(screenWidth);
        View view_pw_take_photo = View.inflate(context, R.layout.pw_bbs_reply, null);
        final EditText et_bbs_reply = (EditText) view_pw_take_photo.findViewById(R.id.et_bbs_reply);
        TextView tv_send_reply = (TextView) view_pw_take_photo.findViewById(R.id.tv_send_reply);
        ImageView iv_take_pic = (ImageView) view_pw_take_photo.findViewById(R.id.iv_take_pic);
        ImageView iv_take_photo = (ImageView) view_pw_take_photo.findViewById(R.id.iv_take_photo);
        ll_pic = (LinearLayout) view_pw_take_photo.findViewById(R.id.ll_pic);
        pw_reply.setContentView(view_pw_take_photo);
        // This dims the page to 70% while the popup is open. The dismiss listener restores full
        // opacity.
        Util.setScreenAlpha(this, 0.7f);
        // PopupWindow only closes on an outside touch when it has a background, so an empty
        // drawable is set.
        pw_reply.setBackgroundDrawable(new BitmapDrawable());
        pw_reply.setFocusable(true);
        et_bbs_reply.setFocusable(true);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // This opens the soft keyboard together with the popup.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        pw_reply.setOutsideTouchable(true); // 设置允许在外点击消失
        // Resize mode lets the popup sit above the keyboard rather than under it.
        pw_reply.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 显示在底部
        pw_reply.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        // Replying to the owner has no picture upload. The send button passes null file paths in
        // either case, so no files are sent.
        if (type.equals("2")) { //回复楼主没有图片的添加，
            ll_pic.setVisibility(View.GONE);
            iv_take_photo.setVisibility(View.GONE);
            iv_take_pic.setVisibility(View.GONE);
        }
        tv_send_reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The empty check uses the untrimmed text, while the trimmed text is what is sent.
                if (!StringUtil.isNullOrEmpty(et_bbs_reply.getText().toString())) {
                    addSmBBSReply(type, getSmBBSReplyDatail.bbs_id, et_bbs_reply.getText().toString().trim(), be_user_id, bbs_reply_id, null);
                } else {
                    ToastUtils.shortgmsg(context, "回复内容不能为空");
                }
            }
        });

        pw_reply.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(BbsReplyDetailActivity.this, 1f);
            }
        });
    }

    /**
     * 添加bbs楼主bbs回复
     *
     * @param type               2,是回复楼主，1,是回复
     * @param bbs_id             板块ID
     * @param reply_content      回复内容
     * @param be_user_id         被评论人员id
     * @param bbs_reply_id
     * @param filePathDatasource 存放图片路径集合
     */
    private void addSmBBSReply(final String type, final String bbs_id, final String reply_content, final String be_user_id, final String bbs_reply_id, final List<String> filePathDatasource) {
        Map<String, String> mpvalues = new HashMap<String, String>();
        // The token is read again from preferences at call time and captured for getHeaders, which
        // runs when Volley sends the request.
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        mpvalues.put("type", type);
        mpvalues.put("bbs_id", bbs_id);
        if (reply_content == null) {
            ToastUtils.shortgmsg(context, "必须输入回复内容");
            return;
        } else {
            mpvalues.put("reply_content", reply_content);
        }
        mpvalues.put("be_user_id", be_user_id);
        if (bbs_reply_id != null) {
            mpvalues.put("bbs_reply_id", bbs_reply_id);
        }
        final List<File> files = new ArrayList<File>(); //上传的图片集合数据
        if (filePathDatasource != null) {
            for (int i = 0; i < filePathDatasource.size(); i++) {
                File file = new File(filePathDatasource.get(i));
                files.add(file);
            }
        }
        // This local dialog hides the shared field, so an upload in progress neither closes nor
        // reuses the page's progress dialog.
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        // A new Volley queue is made for each reply sent.
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addSmBBSReply, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "请检查网络连接是否异常", false);
            }
        }, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(BbsReplyDetailActivity.this.context, "成功", true);
                        getSmBBSReplyDatail.reply_number += 1;
                        tv_reply_number.setText(getSmBBSReplyDatail.reply_number + "");
                        // A locally built row is added only when every reply on the server is
                        // already in the list. While pages remain, only the counter changes. This
                        // reads totalRecorder, so it relies on a reply list response having been
                        // received earlier.
                        if(getSmBBSReplyReplyLists != null && replyReplyLists.size()>= getSmBBSReplyReplyLists.totalRecorder){
                            if (type.equals("1")) {
                                // Type 1 responses are read as AddSmBBSReply. Its user_id and
                                // user_name become the row's reply author.
                                com.mellania.ejianli.bean.AddSmBBSReply addSmBBSReplyReply = JsonUtils.ToGson(msg, com.mellania.ejianli.bean.AddSmBBSReply.class);
                                if (addSmBBSReplyReply != null) {
                                    GetSmBBSReplyReplyLists.ReplyReplyList replyReplyList = getSmBBSReplyReplyLists.new ReplyReplyList();
                                    replyReplyList.is_host = addSmBBSReplyReply.is_host;
                                    replyReplyList.bbs_id = addSmBBSReplyReply.bbs_id;
                                    replyReplyList.user_pic = addSmBBSReplyReply.user_pic;
                                    replyReplyList.reply_user_id = addSmBBSReplyReply.user_id;
                                    replyReplyList.be_repled_user_name = addSmBBSReplyReply.be_repled_user_name;
                                    replyReplyList.reply_time = addSmBBSReplyReply.reply_time;
                                    replyReplyList.be_repled_user_id = addSmBBSReplyReply.be_repled_user_id;
                                    // prais_number is numeric in the response bean but held as
                                    // text in list rows.
                                    replyReplyList.prais_number = addSmBBSReplyReply.prais_number + "";
                                    replyReplyList.reply_user_name = addSmBBSReplyReply.user_name;
                                    replyReplyList.reply_content = addSmBBSReplyReply.reply_content;
                                    UtilLog.i("tag", "测试回复" + addSmBBSReplyReply.user_id + "--" + addSmBBSReplyReply.be_repled_user_id);
                                    replyReplyLists.add(replyReplyList);
                                    bbsReplyDetailAdapter.notifyDataSetChanged();
                                }
                            } else if (type.equals("2")) {//回复楼主
                                // Owner replies (type 2) come back in a different bean, whose
                                // author fields are reply_user_id and reply_user_name. Type 1 uses
                                // user_id and user_name instead. Both are mapped onto the same row
                                // shape.
                                com.mellania.ejianli.bean.AddSmBBSReplyReply addSmBBSReplyReply = JsonUtils.ToGson(msg, com.mellania.ejianli.bean.AddSmBBSReplyReply.class);
                                if (addSmBBSReplyReply != null) {
                                    GetSmBBSReplyReplyLists.ReplyReplyList replyReplyList = getSmBBSReplyReplyLists.new ReplyReplyList();
                                    replyReplyList.is_host = addSmBBSReplyReply.is_host;
                                    replyReplyList.bbs_id = addSmBBSReplyReply.bbs_id;
                                    replyReplyList.user_pic = addSmBBSReplyReply.user_pic;
                                    replyReplyList.reply_user_id = addSmBBSReplyReply.reply_user_id;
                                    replyReplyList.be_repled_user_name = addSmBBSReplyReply.be_repled_user_name;
                                    replyReplyList.reply_time = addSmBBSReplyReply.reply_time;
                                    replyReplyList.be_repled_user_id = addSmBBSReplyReply.be_repled_user_id;
                                    replyReplyList.prais_number = addSmBBSReplyReply.prais_number + "";
                                    replyReplyList.reply_user_name = addSmBBSReplyReply.reply_user_name;
                                    replyReplyList.reply_content = addSmBBSReplyReply.reply_content;
                                    UtilLog.i("tag", "测试回复" + addSmBBSReplyReply.reply_user_id + "--" + addSmBBSReplyReply.be_repled_user_id);
                                    replyReplyLists.add(replyReplyList);
                                    bbsReplyDetailAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        if (BbsReplyDetailActivity.this.pw_reply != null && BbsReplyDetailActivity.this.pw_reply.isShowing()) {
                            BbsReplyDetailActivity.this.pw_reply.dismiss();
                        }
                    } else {
                        ToastUtils.imgmsg(BbsReplyDetailActivity.this.context, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, "files", files, mpvalues) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        // This sets a 10000 ms timeout and 0 retries, so Volley sends the multipart post once and
        // never resends it on timeout.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        mQueue.add(multipartRequest);
    }

    /**
     * 获取bbs信息
     */
    private void getData() {
        String url = ConstantUtils.getSmBBSReplyDatail;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("bbs_reply_id", bbs_reply_id);
        // When the detail parses, the reply list request started below closes the dialog.
        // A non-200 answer or a detail that parses to nothing closes it here.
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.i("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        getSmBBSReplyDatail = JsonUtils.ToGson(msg, GetSmBBSReplyDatail.class);
                        if (getSmBBSReplyDatail != null) {
                            getSmBBSReplyReplyLists();
                            parseData();
                        } else if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.imgmsg(context, "请检查网络", false);
            }
        });
    }

    /**
     * 获取bbs或bbs回复回复列表
     */
    private void getSmBBSReplyReplyLists() {
        String url = ConstantUtils.getSmBBSReplyReplyLists;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("bbs_reply_id", bbs_reply_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        UtilLog.i("tag", pageIndex + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                UtilLog.i("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        getSmBBSReplyReplyLists = JsonUtils.ToGson(msg, GetSmBBSReplyReplyLists.class);
                        if (getSmBBSReplyReplyLists != null && getSmBBSReplyReplyLists.replyReplyLists != null && getSmBBSReplyReplyLists.replyReplyLists.size() > 0) {
                            if (pageIndex == 1) {
                                replyReplyLists.clear();
                                pageIndex++;
                                // The first page replaces the list object itself rather than
                                // filling the cleared one. The adapter reads the field on each
                                // call, so it follows the new list. pageIndex moves to 2, so the
                                // next load-more asks for the second page.
                                replyReplyLists = getSmBBSReplyReplyLists.replyReplyLists;
                                bbsReplyDetailAdapter.notifyDataSetChanged();
                            } else {
                                pageIndex = pageIndex + 1;
                                replyReplyLists.addAll(getSmBBSReplyReplyLists.replyReplyLists);
                                bbsReplyDetailAdapter.notifyDataSetChanged();
                            }
                            // Equality with totalRecorder marks the last page. For example, 20 +
                            // 20 + 5 rows with a total of 45 ends paging after the third call.
                            // Load-more then stays disabled until a refresh turns it back on.
                            if (replyReplyLists.size() == getSmBBSReplyReplyLists.totalRecorder) {
                                // 获取了所有数据
                                xlv_bbs_reply_detail.setPullLoadFinish();
                                xlv_bbs_reply_detail.setPullLoadEnable(false);
                            }
                        } else {
                            // An empty first page clears the list. An empty later page keeps the
                            // rows and shows the server message.
                            if (pageIndex == 1) {
                                replyReplyLists.clear();
                                bbsReplyDetailAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        }
                        // Both indicators are stopped, whichever gesture started the request.
                        xlv_bbs_reply_detail.stopLoadMore();
                        xlv_bbs_reply_detail.stopRefresh();
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.imgmsg(context, "请检查网络", false);
                xlv_bbs_reply_detail.stopLoadMore();
                xlv_bbs_reply_detail.stopRefresh();
            }
        });
    }

    private void parseData() {
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        tv_bbs_name.setText(getSmBBSReplyDatail.post_name);
        bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
        bitmapUtils.display(iv_user_pic, getSmBBSReplyDatail.user_pic);
        tv_user_name.setText(getSmBBSReplyDatail.user_name);
        if (getSmBBSReplyDatail.insert_time != null) {
            tv_insert_time.setText(TimeTools.parseTime(getSmBBSReplyDatail.insert_time, TimeTools.BAR_YMD_HM));
        }
        tv_bbs_content.setText(getSmBBSReplyDatail.post_content);
        // A zero view count leaves the text as the layout defines it.
        if (getSmBBSReplyDatail.viewed_number != 0) {
            tv_viewed_number.setText("浏览" + getSmBBSReplyDatail.viewed_number + "次");
        }
        if (getSmBBSReplyDatail.prais_number != 0) {
            tv_prais_number.setText(getSmBBSReplyDatail.prais_number + "");
        } else {
            tv_prais_number.setText("0");
        }
        if (getSmBBSReplyDatail.reply_number != 0) {
            tv_reply_number.setText(getSmBBSReplyDatail.reply_number + "");
        } else {
            tv_reply_number.setText("0");
        }
        // headMimes keeps the attachment list, while the grid gets only the mime path strings. An
        // absent list gives an empty grid.
        headMimes = getSmBBSReplyDatail.mimes;
        List<String> mPaths = new ArrayList<String>();//首先创建一个集合存放数据
        if (getSmBBSReplyDatail.mimes != null) {
            for (int i = 0; i < getSmBBSReplyDatail.mimes.size(); i++) {
                mPaths.add(getSmBBSReplyDatail.mimes.get(i).mime);
            }
        }
        HeadPhotoAdapter headPhotoAdapter = new HeadPhotoAdapter(mPaths);
        gv_photo.setAdapter(headPhotoAdapter);
        // Only the author sees the delete icon. INVISIBLE keeps its space in the header layout.
        if (localUserId.equals(getSmBBSReplyDatail.user_id)) {
            iv_delete_bbs.setVisibility(View.VISIBLE);
        } else {
            iv_delete_bbs.setVisibility(View.INVISIBLE);
        }
        // Collecting is not offered on this page, so the icon is always hidden.
        iv_is_collect.setVisibility(View.GONE);
    }

    /**
     * Rows are the replies in replyReplyLists, read through the field on each call so that a
     * replaced list is picked up.
     */
    private class BbsReplyDetailAdapter extends BaseAdapter {
        BitmapUtils bitmapUtils;

        public BbsReplyDetailAdapter() {
            bitmapUtils = new BitmapUtils(context);
        }

        @Override
        public int getCount() {
            return replyReplyLists.size();
        }

        @Override
        public Object getItem(int position) {
            return replyReplyLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BbsReplyHolder holder;
            if (convertView == null) {
                holder = new BbsReplyHolder();
                convertView = View.inflate(context, R.layout.item_bbs_reply_list_detail, null);
                holder.iv_user_pic = (CircleImageView) convertView.findViewById(R.id.iv_user_pic);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_insert_time = (TextView) convertView.findViewById(R.id.tv_insert_time);
                holder.tv_post_content = (TextView) convertView.findViewById(R.id.tv_post_content);
                convertView.setTag(holder);
            } else {
                holder = (BbsReplyHolder) convertView.getTag();
            }
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.display(holder.iv_user_pic, replyReplyLists.get(position).user_pic);
            holder.tv_user_name.setText(replyReplyLists.get(position).reply_user_name);
            if (replyReplyLists.get(position).reply_time != null) {
                holder.tv_insert_time.setText(TimeTools.parseTime(replyReplyLists.get(position).reply_time, TimeTools.BAR_YMD_HM));
            } else {
                holder.tv_insert_time.setText("");
            }
            // When users answer themselves, the target name is left out.
            if (replyReplyLists.get(position).reply_user_id.equals(replyReplyLists.get(position).be_repled_user_id)) {// 如果自己和回复内容里面的id一致，就只显示用户回复内容
                holder.tv_post_content.setText("回复: " + replyReplyLists.get(position).reply_content);
            } else {
                holder.tv_post_content.setText("回复 " + replyReplyLists.get(position).be_repled_user_name + ": " + replyReplyLists.get(position).reply_content);
            }
            return convertView;
        }
    }


    static class BbsReplyHolder {
        public CircleImageView iv_user_pic;
        public TextView tv_user_name;
        public TextView tv_insert_time;
        public TextView tv_post_content;

    }

    /**
     * This shows the header reply's images. Loading and failure both show the same placeholder.
     */
    private class HeadPhotoAdapter extends BaseAdapter {
        BitmapUtils bitmapUtils;
        List<String> list = null;


        private HeadPhotoAdapter(List<String> mPaths) {
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
            list = mPaths;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HeadPhotoHolder holder;
            if (convertView == null) {
                holder = new HeadPhotoHolder();
                convertView = View.inflate(context, R.layout.item_bbs_head_photo, null);
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                convertView.setTag(holder);
            } else {
                holder = (HeadPhotoHolder) convertView.getTag();

            }
            bitmapUtils.display(holder.iv_photo, list.get(position));
            return convertView;
        }
    }

    static class HeadPhotoHolder {
        public ImageView iv_photo;
    }

    /**
     * token and user_id come from preferences and are null when not stored.
     */
    private void fetchIntent() {
        bbs_reply_id = getIntent().getStringExtra("bbs_reply_id");
        token = SpUtils.getInstance(context).get("token", null);
        localUserId = SpUtils.getInstance(context).get("user_id", null);// 获取登陆人的id
    }


}
