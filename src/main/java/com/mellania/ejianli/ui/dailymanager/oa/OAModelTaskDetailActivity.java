package com.mellania.ejianli.ui.dailymanager.oa;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.callback.CallBackOneValue;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.BaseMimeBean;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.OaApproveDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read-only detail screen for one OA approval. It lists the submitted fields, the approver chain
 * and the cc list. Depending on the current user and the approval status, it offers agree/reject
 * or resubmit.
 */
public class OAModelTaskDetailActivity extends BaseActivity {

    private static final int SELECT_PERSON = 1;
    private static final int TO_PICK_FUJIAN = 2;
    private static final int TO_PICK_PHOTO = 3;
    private static final int TO_MARK_PIC = 4;
    private static final int RE_SUMBIT = 5;
    private static final int UPDATE_DATA = 6;
    private boolean update;
    private ScrollView sv;
    private Dialog dialog;
    private String oaApproveId;
    private boolean teamManage;
    private int mPosition;
    private String logo;
    private String name;
    private String title;
    private String type;
    private OaApproveDetailBean oaApproveDetailBean;
    private LinearLayout ll_info_list;
    private TextView tv_look;
    private TextView tv_refresh;
    private TextView tv_count;
    private RelativeLayout ll_all;
    private LinearLayout ll_bottom;
    private OaApproveDetailBean.OaApproveBean oaApproveBean;
    private LinearLayout ll_person_list;
    private Drawable drawableRight;
    private LinearLayout ll_person;
    private int count;
    private TextView tv_reject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_new_oa_model_task);
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // oaApproveId is the key for the detail fetch, delete and every screen started from here.
        oaApproveId = intent.getStringExtra("oaApproveId");
        name = intent.getStringExtra("name");
    }

    private void bindViews() {
        ll_all = ((RelativeLayout) findViewById(R.id.ll_all));
        ll_info_list = ((LinearLayout) findViewById(R.id.ll_info_list));
        ll_person_list = ((LinearLayout) findViewById(R.id.ll_person_list));
        tv_look = ((TextView) findViewById(R.id.tv_look));
        sv = ((ScrollView) findViewById(R.id.sv));
        tv_reject = ((TextView) findViewById(R.id.tv_reject));
        ll_bottom = ((LinearLayout) findViewById(R.id.ll_bottom));
        tv_refresh = ((TextView) findViewById(R.id.tv_refresh));
    }

    private void setListener() {
        tv_look.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
        tv_reject.setOnClickListener(this);
    }

    private void initData() {
        setBaseTitle("详情");

        // The bottom bar stays hidden until the loaded data shows that the current user may act.
        ll_bottom.setVisibility(View.GONE);

        // The default buttons are agree plus reject. setData may switch them to resubmit only.
        tv_look.setText("同意");
        tv_reject.setVisibility(View.VISIBLE);

        // This single drawable instance marks every required field ("isRequired" == "1") in all
        // item types.
        drawableRight = getResources().getDrawable(R.drawable.bitian);
        // 这一步必须要做,否则不会显示.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                drawableRight.getMinimumHeight());

        getDatas();
    }

    private void getDatas() {
        // Clearing ll_person makes initItemWritePersonView inflate a fresh cc container.
        // addUserData removes the old one from ll_person_list, so adding cc rows to the old
        // reference would put them in a detached view.
        ll_person = null;
        String url = ConstantUtils.getOaApproveDetails;

        HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();
        // Every request in this screen sends the stored token as the Authorization header.
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("oaApproveId", oaApproveId);
        loadStart();
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("getPersonInfo", e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getPersonInfo", responseInfo.result);
                // The loading state is cleared before parsing. A non-200 reply switches back to
                // the no-network state so that the reload action (onReloadClick) is offered again.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as a string here. On "200", msg holds the detail JSON.
                    // On any other code, msg is an error text that is shown as a toast.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        oaApproveDetailBean = JsonUtils.ToGson(msg, OaApproveDetailBean.class);
                        setData();
                    } else {
                        // A server-side error uses the same no-network state as a failed request,
                        // and both lead back to getDatas on reload.
                        loadNonet();
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The handler is registered with the base activity, which keeps track of this screen's
        // xUtils requests.
        addXUtilThread(httpHandler);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The first button, "取消", only closes the dialog. Only "删除" sends the delete request.
        Util.showDialog(context, "是否删除该数据", "取消", "删除", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTask();
            }
        });

    }

    private void deleteTask() {

        RequestParams rp = new RequestParams();
        String localToken = SpUtils.getInstance(context).get("token", null);
        rp.addHeader("Authorization", localToken);
        Map<String, String> hashMap = new HashMap<String, String>();
        // The approval id is sent under the parameter name "workeAmountId".
        rp.addQueryStringParameter("workeAmountId", oaApproveId);
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        HttpUtils http = new HttpUtils();
        // A cache expiry of 0 keeps xUtils from answering this DELETE from its HTTP cache.
        http.configCurrentHttpCacheExpiry(0);
        HttpHandler hh = http.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteWorkeAmount, rp,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The progress dialog is dismissed before parsing, so it also closes
                            // when the body is not valid JSON.
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (Util.parseInt(errcode) == 200) {
                                ToastUtils.show("删除成功");
                                // RESULT_OK tells the opener that the entry is gone and its list
                                // needs refreshing.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
                    }
                });
        addXUtilThread(hh);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    private void setData() {
        // Hide the bottom bar first so that a reload starts from a hidden bar. The bar becomes
        // visible again only if addUserData or the status "5" check below turns it on.
        ll_bottom.setVisibility(View.GONE);
        oaApproveBean = oaApproveDetailBean.oaApproveDetails;
        if (Util.isListNotNull(oaApproveBean.oaApproveMsgList)) {
            addData(true);
        }
        if (Util.isListNotNull(oaApproveBean.oaApproveUserList)) {
            addUserData(true);
        }
        // This runs after addUserData, so for status "5" it overrides whatever addUserData set.
        // Only the creator sees the bottom bar, and it holds the resubmit button alone. Moving
        // this block earlier would let the approver logic show agree/reject on a returned request.
        if ("5".equals(oaApproveBean.status)) {//退回重提
            String localUserId = Util.getLocalUserId(context);
            if (localUserId.equals(oaApproveBean.insertUserId)) {//自己能查看的状态
                ll_bottom.setVisibility(View.VISIBLE);
                tv_refresh.setVisibility(View.VISIBLE);
                tv_reject.setVisibility(View.GONE);
                tv_look.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 添加数据
     *
     * @param modify
     */
    private void addData(boolean modify) {
        // Rows are rebuilt from scratch on each load, so a reload never duplicates them.
        ll_info_list.removeAllViews();
        for (int i = 0; i < oaApproveBean.oaApproveMsgList.size(); i++) {
            OaApproveDetailBean.OaApproveBean.OaApproveMsgBean oaApproveMsgBean = oaApproveBean.oaApproveMsgList.get(i);

            //2 文本 3 图片 4 时间 5 文件
            if ("2".equals(oaApproveMsgBean.type)) {//文本
                View itemView = initItemTextView(modify, i, oaApproveMsgBean);
                ll_info_list.addView(itemView);
            } else if ("3".equals(oaApproveMsgBean.type)) {
                View itemView = initItemPhotoView(modify, i, oaApproveMsgBean);
                ll_info_list.addView(itemView);
            } else if ("4".equals(oaApproveMsgBean.type)) {//时间
                View itemView = initItemTimeView(modify, i, oaApproveMsgBean);
                ll_info_list.addView(itemView);
            } else if ("5".equals(oaApproveMsgBean.type)) {//文件
                View itemView = initItemFileView(modify, i, oaApproveMsgBean);
                ll_info_list.addView(itemView);
            }
        }
        ll_info_list.setVisibility(View.VISIBLE);
    }

    private void addUserData(boolean modify) {
        ll_person_list.removeAllViews();
        count = 0;
        // The initiator row is always added first, before any approver or cc rows, so it stays at
        // the top of the person list.
        initItemHeadPersonView();
        for (int i = 0; i < oaApproveBean.oaApproveUserList.size(); i++) {
            OaApproveDetailBean.OaApproveBean.OaApproveUserBean oaApproveUserBean = oaApproveBean.oaApproveUserList.get(i);
            if ("1".equals(oaApproveUserBean.type)) {//审批
                initItemPersonView(modify, i, oaApproveUserBean);
                // The agree/reject bar is shown only when all three hold: the approval as a whole
                // is in status "2" or "3", this approver's own status is still "0" or "1", and the
                // approver is the logged-in user. The first approver entry that matches is enough;
                // later entries never hide the bar again.
                if (("2".equals(oaApproveBean.status) || "3".equals(oaApproveBean.status)) && ("0".equals(oaApproveUserBean.status) || "1".equals(oaApproveUserBean.status))) {//待审批且自己能查看
                    String localUserId = Util.getLocalUserId(context);
                    if (localUserId.equals(oaApproveUserBean.userId)) {//自己能查看的状态
                        ll_bottom.setVisibility(View.VISIBLE);
                    }
                }
            } else {//抄送人
                initItemWritePersonView(oaApproveUserBean);
            }
        }
        ll_person_list.setVisibility(View.VISIBLE);
    }


    private View initItemTextView(boolean modify, final int position, OaApproveDetailBean.OaApproveBean.OaApproveMsgBean oaApproveMsgBean) {
        View itemView = View.inflate(context, R.layout.item_oa_text, null);
        TextView tv_hint = ((TextView) itemView.findViewById(R.id.tv_hint));
        TextView edit_content = ((TextView) itemView.findViewById(R.id.edit_content));

        String name = StringUtil.isNullOrEmpty(oaApproveMsgBean.name) ? "" : oaApproveMsgBean.name;
        tv_hint.setText(name);
        edit_content.setText(StringUtil.isNullOrEmpty(oaApproveMsgBean.content) ? "" : oaApproveMsgBean.content);
        // Both calls make the text row display-only: it cannot take focus or input.
        edit_content.setFocusable(false);
        edit_content.setEnabled(false);
        if ("1".equals(oaApproveMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        return itemView;
    }


    private View initItemPhotoView(boolean modify, final int position, OaApproveDetailBean.OaApproveBean.OaApproveMsgBean oaApproveMsgBean) {
        View view = View.inflate(context, R.layout.item_oa_photo, null);
        TextView tv_hint = ((TextView) view.findViewById(R.id.tv_hint));
        ImageView iv_add = ((ImageView) view.findViewById(R.id.iv_add));
        LinearLayout ll_img_list = ((LinearLayout) view.findViewById(R.id.ll_img_list));
        TextView tvHintContent = view.findViewById(R.id.tv_hint_content);

        if (!StringUtil.isNullOrEmpty(oaApproveMsgBean.comment)) {
            tvHintContent.setText(oaApproveMsgBean.comment);
            tvHintContent.setVisibility(View.VISIBLE);
        } else {
            tvHintContent.setVisibility(View.GONE);
        }

        String name = StringUtil.isNullOrEmpty(oaApproveMsgBean.name) ? "" : oaApproveMsgBean.name;
        tv_hint.setText(name);
        if ("1".equals(oaApproveMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }

        if (Util.isListNotNull(oaApproveMsgBean.mimeList)) {
            for (int i = 0; i < oaApproveMsgBean.mimeList.size(); i++) {
                String mime = oaApproveMsgBean.mimeList.get(i).mime;
                addPictureImageView(ll_img_list, mime);
            }
        }
        // The add-photo button is hidden because this screen only displays pictures.
        iv_add.setVisibility(View.GONE);
        return view;
    }


    private View initItemFileView(boolean modify, final int position, OaApproveDetailBean.OaApproveBean.OaApproveMsgBean oaApproveMsgBean) {
        View view = View.inflate(context, R.layout.item_oa_operate_file, null);
        AddFujianView fujain_view = ((AddFujianView) view.findViewById(R.id.fujain_view));
        fujain_view.setText(StringUtil.isNullOrEmpty(oaApproveMsgBean.name) ? "" : oaApproveMsgBean.name);

        if (!StringUtil.isNullOrEmpty(oaApproveMsgBean.comment)) {
            fujain_view.setVisibleHintText(oaApproveMsgBean.comment, View.VISIBLE);
        } else {
            fujain_view.setVisibleHintText("", View.GONE);
        }
        // Adding and deleting attachments are both turned off; the attachment view only lists and
        // opens files.
        fujain_view.setAddVisible(View.GONE);
        fujain_view.setDelFuJiian(false);
        List<DefineFile> filesList = new ArrayList<>();
        if (Util.isListNotNull(oaApproveMsgBean.mimeList)) {
            for (int j = 0; j < oaApproveMsgBean.mimeList.size(); j++) {
                String mime = oaApproveMsgBean.mimeList.get(j).mime;
                String mimeId = oaApproveMsgBean.mimeList.get(j).mimeId;
                String name = oaApproveMsgBean.mimeList.get(j).name;
                int mimeType = Util.parseInt(oaApproveMsgBean.mimeList.get(j).mime);
                DefineFile df = new DefineFile();
                df.fileId = mimeId;
                df.name = name;
                df.mime = mime;
                df.upload_type = "1";//正式上传文件
                df.iconResId = Util.getFileFujianType(mime);
                df.mimeType = mimeType;
                filesList.add(df);
            }
        }
        fujain_view.setData(OAModelTaskDetailActivity.this, filesList, true, false, 0);
        if ("1".equals(oaApproveMsgBean.isRequired)) {
            fujain_view.setMustDrawable(true);
        } else {
            fujain_view.setMustDrawable(false);
        }
        return view;
    }

    private View initItemTimeView(boolean modify, final int position, OaApproveDetailBean.OaApproveBean.OaApproveMsgBean oaApproveMsgBean) {
        View view = View.inflate(context, R.layout.item_oa_text_time, null);
        TextView tv_hint = ((TextView) view.findViewById(R.id.tv_hint));
        TextView tv_content = ((TextView) view.findViewById(R.id.tv_content));

        String name = StringUtil.isNullOrEmpty(oaApproveMsgBean.name) ? "" : oaApproveMsgBean.name;
        tv_hint.setText(name);
        // The content is formatted with ZI_YMD_HM, down to the minute.
        tv_content.setText(TimeTools.parseTime(oaApproveMsgBean.content, TimeTools.ZI_YMD_HM));
        tv_content.setCompoundDrawables(null, null, null, null);
        if ("1".equals(oaApproveMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        return view;
    }

    private void initItemPersonView(boolean modify, final int position, final OaApproveDetailBean.OaApproveBean.OaApproveUserBean oaApproveUserBean) {
        View view = View.inflate(context, R.layout.item_oa_manage_detail, null);
        View view_bottom = view.findViewById(R.id.view_bottom);
        TextView tv_hint = ((TextView) view.findViewById(R.id.tv_hint));
        TextView tvStatus = view.findViewById(R.id.tv_status); // 状态 0未读 2 已同意 3不同意
        ImageView iv_icon = ((ImageView) view.findViewById(R.id.iv_icon));
        ImageView ivFinish = view.findViewById(R.id.iv_finish);
        TextView tv_name = ((TextView) view.findViewById(R.id.tv_name));
        TextView tvContent = view.findViewById(R.id.tv_content);//批注
        TextView tv_time = ((TextView) view.findViewById(R.id.tv_time));//时间
        LinearLayout ll_file = view.findViewById(R.id.ll_file);
        LinearLayout ll_manage_item = view.findViewById(R.id.ll_manage_item);

        // The last entry in oaApproveUserList gets no connector line below it. The index counts cc
        // entries too, so an approver followed by cc entries still keeps its line.
        if (position == oaApproveBean.oaApproveUserList.size() - 1) {
            view_bottom.setVisibility(View.INVISIBLE);
        }

        // Statuses "0" and "1" mean not yet handled, so time, annotation, status label and finish
        // mark are all hidden. "2" (agreed) and "3" (disagreed) show them. Any other value leaves
        // the layout defaults untouched.
        if ("0".equals(oaApproveUserBean.status) || "1".equals(oaApproveUserBean.status)) {
            tv_time.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
            ivFinish.setVisibility(View.INVISIBLE);
        } else if ("2".equals(oaApproveUserBean.status) || "3".equals(oaApproveUserBean.status)) {
            ivFinish.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.VISIBLE);

            switch (oaApproveUserBean.status) {
                case "2":
                    tvStatus.setText("（已同意）");
                    tvStatus.setTextColor(getResources().getColor(R.color.bg_blue));
                    break;
                case "3":
                    tvStatus.setTextColor(getResources().getColor(R.color.bg_red));
                    tvStatus.setText("（不同意）");
                    break;
            }

            tv_time.setVisibility(View.VISIBLE);
            // updateTime is treated as the moment this approver acted. It is formatted with
            // DOT_YMD_HM.
            tv_time.setText(TimeTools.parseTime(oaApproveUserBean.updateTime, TimeTools.DOT_YMD_HM));
            // The annotation row appears only when approveResult is non-empty.
            if (!StringUtil.isNullOrEmpty(oaApproveUserBean.approveResult)) {
                tvContent.setText("批注：" + oaApproveUserBean.approveResult);
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvContent.setVisibility(View.GONE);
            }

            if (Util.isListNotNull(oaApproveUserBean.mimeList)) {
                for (int i = 0; i < oaApproveUserBean.mimeList.size(); i++) {
                    BaseMimeBean baseMimeBean = oaApproveUserBean.mimeList.get(i);
                    addPersonCheckFile(i, oaApproveUserBean.mimeList.size(), ll_file, baseMimeBean);
                }
                ll_file.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = view_bottom.getLayoutParams();
                //要设置的高度，可以根据需要进行修改
                UtilLog.e("tag", Util.dip2px(context, 35 + oaApproveUserBean.mimeList.size() * 32) + "333");
                // The connector line is stretched to cover the file rows under this approver: 35
                // dp base plus 32 dp per file. For example, 2 files give 35 + 64 = 99 dp,
                // converted to pixels by dip2px.
                layoutParams.height = Util.dip2px(context, 35 + oaApproveUserBean.mimeList.size() * 32);
                view_bottom.setLayoutParams(layoutParams);
            }
        }


        String userName = oaApproveUserBean.userName;
        tv_name.setText(userName);
        Uri uri = oaApproveUserBean.userPic == null ? null : Uri.parse(oaApproveUserBean.userPic);
        // On load failure the default avatar replaces the user picture, and it also shows while
        // loading.
        Glide.with(context).load(uri).placeholder(R.drawable.default_user_pic).error(R.drawable.default_user_pic).into(iv_icon);

        String name = StringUtil.isNullOrEmpty(oaApproveUserBean.name) ? "" : oaApproveUserBean.name;
        tv_hint.setText(name);
        ll_person_list.addView(view);
    }

    private void addPersonCheckFile(int i, int fileCount, LinearLayout ll_file, final BaseMimeBean baseMimeBean) {
        View view = View.inflate(context, R.layout.item_oa_person_check_file, null);
        ImageView iv_icon = view.findViewById(R.id.iv_icon);
        TextView tv_name = view.findViewById(R.id.tv_name);
        View viewLine = view.findViewById(R.id.view_line);
        // The divider is hidden under the last file only. fileCount is the size of the approver's
        // mimeList.
        if (i == fileCount - 1) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        tv_name.setText(baseMimeBean.name);
        // Type "1" entries are loaded as images from their mime path. Every other type shows a
        // static icon chosen from the file type.
        if ("1".equals(baseMimeBean.type)) {
            Glide.with(context).load(baseMimeBean.mime).error(R.drawable.ic_placeholder).into(iv_icon);
        } else {
            iv_icon.setImageResource(Util.getFileFujianType(baseMimeBean.mime));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping any file row, image or not, opens it through openAllFile with its path
                // and display name.
                openAllFile(context, baseMimeBean.mime, baseMimeBean.name);
            }
        });

        ll_file.addView(view);
    }

    private void initItemWritePersonView(OaApproveDetailBean.OaApproveBean.OaApproveUserBean oaApproveUserBean) {
        // count is reset to 0 in addUserData and raised once per cc entry. The label below is
        // rewritten on every call, so after the last entry it holds the total.
        count++;

        // The cc block header, holding the count label and the row container, is inflated once per
        // load. All cc people are added into it.
        if (ll_person == null) {
            View view = View.inflate(context, R.layout.item_oa_manage_write_detail, null);
            TextView tv_hint = ((TextView) view.findViewById(R.id.tv_hint));
            tv_count = (TextView) view.findViewById(R.id.tv_count);
            ll_person = (LinearLayout) view.findViewById(R.id.ll_person);
            ll_person_list.addView(view);
        }

        View view2 = LayoutInflater.from(this).inflate(R.layout.item_oa_person_detail, null);
        ImageView iv_icon = ((ImageView) view2.findViewById(R.id.iv_icon));
        TextView tvStatus = view2.findViewById(R.id.tv_status);
        TextView tvName = ((TextView) view2.findViewById(R.id.tv_name));
        tvName.setText(oaApproveUserBean.userName);
        Uri uri = oaApproveUserBean.userPic == null ? null : Uri.parse(oaApproveUserBean.userPic);
        Glide.with(context).load(uri).placeholder(R.drawable.default_user_pic).error(R.drawable.default_user_pic).into(iv_icon);
        ll_person.addView(view2);

        tvStatus.setVisibility(View.VISIBLE);
        // For cc people only "2" counts as read. Every other status shows as unread in the hint
        // color.
        if ("2".equals(oaApproveUserBean.status)){
            tvStatus.setText("(已读)");
            tvStatus.setTextColor(getResources().getColor(R.color.bg_blue));
        }else {
            tvStatus.setText("(未读)");
            tvStatus.setTextColor(getResources().getColor(R.color.text_hint_color));
        }


        // Overall status "4" switches the wording to the past tense ("已抄送"). Any other status
        // shows the plain count.
        if ("4".equals(oaApproveBean.status)) {//操作完，显示人数
            tv_count.setText("已抄送" + count + "人");
        } else {
            tv_count.setText("抄送" + count + "人");
        }

    }

    /**
     * Builds the fixed "发起申请" row from the approval's own creator fields (insertUserName, userPic,
     * insertTime). The finish mark is always shown because the request has already been submitted.
     */
    private void initItemHeadPersonView() {
        View view = View.inflate(context, R.layout.item_oa_manage_detail, null);
        View view_bottom = view.findViewById(R.id.view_bottom);
        TextView tv_hint = ((TextView) view.findViewById(R.id.tv_hint));
        TextView tvStatus = view.findViewById(R.id.tv_status); // 状态 0未读 2 已同意 3不同意
        ImageView iv_icon = ((ImageView) view.findViewById(R.id.iv_icon));
        ImageView ivFinish = view.findViewById(R.id.iv_finish);
        TextView tv_name = ((TextView) view.findViewById(R.id.tv_name));
        TextView tvContent = view.findViewById(R.id.tv_content);//批注
        TextView tv_time = ((TextView) view.findViewById(R.id.tv_time));//时间

        tv_time.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        ivFinish.setVisibility(View.VISIBLE);


        tv_name.setText(oaApproveBean.insertUserName);
        Uri uri = oaApproveBean.userPic == null ? null : Uri.parse(oaApproveBean.userPic);
        Glide.with(context).load(uri).placeholder(R.drawable.default_user_pic).error(R.drawable.default_user_pic).into(iv_icon);

        tv_time.setText(TimeTools.parseTime(oaApproveBean.insertTime, TimeTools.DOT_YMD_HM));
        tv_hint.setText("发起申请");
        ll_person_list.addView(view);
    }


    private void deleteContentHour(String work_content_id) {

        RequestParams rp = new RequestParams();
        String localToken = SpUtils.getInstance(context).get("token", null);
        rp.addHeader("Authorization", localToken);
        Map<String, String> hashMap = new HashMap<String, String>();
        rp.addQueryStringParameter("contentId", work_content_id);
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        HttpHandler hh = http.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteWorkeAmountContent, rp,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (Util.parseInt(errcode) == 200) {
                                ToastUtils.show("成功");
                                getDatas();
                            } else {
                                ToastUtils.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
                    }
                });
        addXUtilThread(hh);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_look://同意
                Intent intent = new Intent(OAModelTaskDetailActivity.this, OAModelTaskDetailCheckActivity.class);
                // Status "2" means agree and "3" means reject. The check screen receives the
                // status, and this id is the one it acts on.
                intent.putExtra("status", "2");
                intent.putExtra("oaApproveId", oaApproveId);
                startActivityForResult(intent, RE_SUMBIT);
                break;
            case R.id.tv_reject:
                Intent intent1 = new Intent(OAModelTaskDetailActivity.this, OAModelTaskDetailCheckActivity.class);
                intent1.putExtra("status", "3");
                intent1.putExtra("oaApproveId", oaApproveId);
                startActivityForResult(intent1, RE_SUMBIT);
                break;
            case R.id.tv_refresh:
                Intent intent2 = new Intent(OAModelTaskDetailActivity.this, NewOAModelTaskActivity.class);
                intent2.putExtra("oaApproveId", oaApproveId);
                // Resubmit passes the whole loaded bean, so this branch needs a successful load
                // first. The bar holding tv_refresh is only shown after setData.
                intent2.putExtra("oaApprovePreId", oaApproveBean.oaApprovePreId);
                intent2.putExtra("oaApproveBean", oaApproveBean);
                startActivityForResult(intent2, RE_SUMBIT);
                break;
        }
    }

    private void showDialogOperate(final String status) {
        String title, hint;
        if ("2".equals(status)) {
            title = "同意";
            hint = "请输入...";
        } else {
            title = "驳回";
            hint = "请输入驳回原因";
        }
        Util.showBaseEditDialog(context, title, hint, "取消", "确定", new CallBackOneValue<String>() {
            @Override
            public void backValue(String inputResult) {
                submit(status, inputResult);
            }
        }, -10);
    }

    private void submit(String status, String inputResult) {

        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

        Map<String, String> map = new HashMap<>();
        map.put("oaApproveId", oaApproveId);
        if (!StringUtil.isNullOrEmpty(inputResult)) {
            map.put("approveResult", inputResult);
        }
        map.put("status", status);
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
            rp.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final Dialog dialog = Util.createProgressDialog(context, "加载...");
        Util.showDialog(dialog, context);
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        HttpHandler hh = http.send(HttpRequest.HttpMethod.POST, ConstantUtils.checkOaApprove, rp,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            dialog.dismiss();
                            UtilLog.e("tag", "" + responseInfo.result.toString());
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (Util.parseInt(errcode) == 200) {
                                ToastUtils.show("成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
                    }
                });
        addXUtilThread(hh);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both agree/reject and resubmit use RE_SUMBIT. Any RESULT_OK from them closes this screen
        // with RESULT_OK, so the caller sees the change and this page never shows a stale status.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RE_SUMBIT:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    private void addPictureImageView(LinearLayout ll_contain, final String picPath) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) inflate.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) inflate.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 60));
        params.rightMargin = (Util.dip2px(context, 10));
        // Paths starting with "http" are handed to Glide as a Uri. Anything else is passed as a
        // plain string. Every thumbnail is a 60×60 dp cell with a 10 dp gap on its right.
        if (picPath.startsWith("http")) {
            Glide.with(context).load(Uri.parse(picPath)).error(R.drawable.image_placeholder).into(iv_task_content);
        } else {
            Glide.with(context).load((picPath)).error(R.drawable.image_placeholder).into(iv_task_content);
        }

        ll_contain.addView(inflate, params);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent src = new Intent(context, ShowBigImage.class);
                // The full-size viewer gets the same path that was used for the thumbnail.
                src.putExtra("url", picPath);
                startActivity(src);
            }
        });
    }


}
