package com.mellania.ejianli.ui.dailymanager.oa;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.BaseMimeBean;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.OaApproveDetailBean;
import com.mellania.ejianli.bean.OaApprovePreDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.listener.OnAddFileChangedListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce.UnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.OnAddFileChangedListener2;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.utils.FileChooseUtil;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建审批
 */

public class NewOAModelTaskActivity extends BaseActivity {
    private RelativeLayout ll_all;
    private LinearLayout ll_info_list;
    private LinearLayout ll_person_list;
    private Drawable drawableRight;
    private String oaApprovePreId, name, oaApproveId;
    private TextView tv_look;
    private Dialog dialog;
    private ScrollView sv;
    private OaApprovePreDetailBean oaApprovePreDetailBean;
    private OaApprovePreDetailBean.OaApprovePreBean oaApprovePreBean;
    private OaApproveDetailBean.OaApproveBean oaApproveBean;

    private TextView mPosition_tv_name;
    private ImageView mPosition_iv_must;
    private ImageView mPosition_iv_icon;
    private int mTaskPosition;
    private String startTime;
    private AddFujianView addFujianView;

    private LinearLayout img_list;
    private static final int TO_PICK_FUJIAN = 2;

    private int mPosition;
    private static final int SELECT_PERSON = 1;
    private static final int TO_PICK_PHOTO = 3;
    private static final int TO_MARK_PIC = 4;
    private String title;
    private String type;
    private String logo;
    List<String> deleteFileIdList = new ArrayList<>();
    private boolean update;
    private boolean teamManage;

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
        oaApprovePreId = intent.getStringExtra("oaApprovePreId");
        name = intent.getStringExtra("name");
        oaApproveId = intent.getStringExtra("oaApproveId");
        oaApproveBean = (OaApproveDetailBean.OaApproveBean) intent.getSerializableExtra("oaApproveBean");


    }

    private void bindViews() {
        ll_all = (RelativeLayout) findViewById(R.id.ll_all);
        ll_info_list = (LinearLayout) findViewById(R.id.ll_info_list);
        ll_person_list = (LinearLayout) findViewById(R.id.ll_person_list);
        tv_look = (TextView) findViewById(R.id.tv_look);
        sv = (ScrollView) findViewById(R.id.sv);
    }

    private void setListener() {
        tv_look.setOnClickListener(this);
    }

    private void initData() {
        setBaseTitle(!StringUtil.isNullOrEmpty(name) ? name : "发起");
        drawableRight = getResources().getDrawable(R.drawable.bitian);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // once here for every required marker.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());

        // When oaApproveId is present, the form is filled from the oaApproveBean in the intent
        // without a network call. Otherwise the template is fetched by oaApprovePreId.
        if (!StringUtil.isNullOrEmpty(oaApproveId)) {
            refreshData();
        } else {
            getDatas();
        }

    }

    private void getDatas() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("oaApprovePreId", oaApprovePreId);
        params.addQueryStringParameter("process", "2");
        loadStart();
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getOaApprovePreDetails,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        UtilLog.e("getPersonInfo", error.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("getPersonInfo", responseInfo.result);
                        loadSuccess();
                        try {
                            JSONObject jsonobj = new JSONObject(responseInfo.result);
                            String errcode = jsonobj.getString("errcode");
                            String msg = jsonobj.getString("msg");
                            // Only the string "200" counts as success. Any other code shows msg
                            // and the no-network state. A parse error is only logged, which leaves
                            // the page empty.
                            if (errcode.equals("200")) {
                                oaApprovePreDetailBean = JsonUtils.ToGson(msg, OaApprovePreDetailBean.class);
                                setData();
                            } else {
                                loadNonet();
                                ToastUtils.show(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        addXUtilThread(handler);
    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Util.showDialog(context, "是否删除该数据", "取消", "删除", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View dialogView) {

            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View dialogView) {
                deleteTask();
            }
        });
    }

    private void deleteTask() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Map<String, Object> map = new HashMap<>();
        params.addQueryStringParameter("workeAmountId", oaApprovePreId);
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of zero keeps xUtils from answering this request from its cache.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteWorkeAmount, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Here errcode is parsed as an integer, while the other responses in this
                    // class compare it as the string "200".
                    if (Util.parseInt(errcode) == 200) {
                        ToastUtils.show("删除成功");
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
        addXUtilThread(httpHandler);
    }

    /**
     * This rebuilds a template-shaped bean from the approval being resubmitted, so one set of
     * rendering, validation and submit code serves both paths. All users go into a single group at
     * index 0, which is the only group the rest of the class reads.
     */
    private void refreshData() {
        oaApprovePreBean = new OaApprovePreDetailBean.OaApprovePreBean();
        oaApprovePreBean.oaApproveMsgPreList = new ArrayList<>();
        oaApprovePreBean.oaApproveUserGroupPreList = new ArrayList<>();
        for (int i = 0; i < oaApproveBean.oaApproveMsgList.size(); i++) {
            OaApprovePreDetailBean.OaApprovePreBean.OaApproveMsgBean oaApproveMsgBean = new OaApprovePreDetailBean.OaApprovePreBean.OaApproveMsgBean();
            OaApproveDetailBean.OaApproveBean.OaApproveMsgBean oaApproveMsgBean1 = oaApproveBean.oaApproveMsgList.get(i);
            oaApproveMsgBean.isRequired = oaApproveMsgBean1.isRequired;
            // comment is cleared so text and time hints fall back to "请输入" and "请选择", and the
            // photo and file hint text stays hidden.
            oaApproveMsgBean.comment = "";
            oaApproveMsgBean.name = oaApproveMsgBean1.name;
            oaApproveMsgBean.content = oaApproveMsgBean1.content;
            oaApproveMsgBean.oaApproveMsgPreId = oaApproveMsgBean1.oaApproveMsgPreId;
            oaApproveMsgBean.type = oaApproveMsgBean1.type;
            // Existing server files carry over with their mimeIds, which the file view needs in
            // order to report deletions.
            oaApproveMsgBean.fileList = oaApproveMsgBean1.mimeList;
            oaApprovePreBean.oaApproveMsgPreList.add(oaApproveMsgBean);
        }

        OaApprovePreDetailBean.OaApprovePreBean.OaApproveGroupBean oaApproveGroupBean = new OaApprovePreDetailBean.OaApprovePreBean.OaApproveGroupBean();
        oaApproveGroupBean.oaApproveUserPreList = new ArrayList<>();

        for (int i = 0; i < oaApproveBean.oaApproveUserList.size(); i++) {
            OaApprovePreDetailBean.OaApprovePreBean.OaApproveGroupBean.OaApproveUserBean oaApproveUserBean = new OaApprovePreDetailBean.OaApprovePreBean.OaApproveGroupBean.OaApproveUserBean();
            OaApproveDetailBean.OaApproveBean.OaApproveUserBean oaApproveUserBean1 = oaApproveBean.oaApproveUserList.get(i);
            oaApproveUserBean.name = oaApproveUserBean1.name;
            oaApproveUserBean.oaApproveUserPreId = oaApproveUserBean1.oaApproveUserPreId;
            oaApproveUserBean.userPic = oaApproveUserBean1.userPic;
            oaApproveUserBean.userTypeName = oaApproveUserBean1.userTypeName;
            oaApproveUserBean.userName = oaApproveUserBean1.userName;
            oaApproveUserBean.type = oaApproveUserBean1.type;
            oaApproveUserBean.userId = oaApproveUserBean1.userId;
            oaApproveUserBean.preUserId = oaApproveUserBean1.preUserId;

            oaApproveGroupBean.oaApproveUserPreList.add(oaApproveUserBean);
        }
        oaApprovePreBean.oaApproveUserGroupPreList.add(oaApproveGroupBean);

        if (Util.isListNotNull(oaApprovePreBean.oaApproveMsgPreList)) {
            addData(true);
        }

        if (Util.isListNotNull(oaApprovePreBean.oaApproveUserGroupPreList)) {
            addUserData(true);
        }

    }

    private void setData() {
        oaApprovePreBean = oaApprovePreDetailBean.oaApprovePreDetails;
        if (Util.isListNotNull(oaApprovePreBean.oaApproveMsgPreList)) {
            addData(true);
        }

        // Users are drawn only when group 0 exists and holds users, because addUserData reads
        // group 0 directly.
        if (Util.isListNotNull(oaApprovePreBean.oaApproveUserGroupPreList) && Util.isListNotNull(oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList)) {
            addUserData(true);
        }

    }

    /**
     * The whole field list is rebuilt from the model on every call, so old rows are removed first.
     */
    private void addData(boolean refresh) {
        ll_info_list.removeAllViews();
        for (int i = 0; i < oaApprovePreBean.oaApproveMsgPreList.size(); i++) {
            OaApprovePreDetailBean.OaApprovePreBean.OaApproveMsgBean oaApproveMsgBean = oaApprovePreBean.oaApproveMsgPreList.get(i);
            // Type "2" is text, "3" photo, "4" time and "5" file. Any other type gets no row on
            // screen but stays in the list, so validation and submit still see it.
            if ("2".equals(oaApproveMsgBean.type)) {
                View view = initItemTextView(refresh, i, oaApproveMsgBean);
                ll_info_list.addView(view);
            } else if ("3".equals(oaApproveMsgBean.type)) {
                View view = initItemPhotoView(refresh, i, oaApproveMsgBean);
                ll_info_list.addView(view);
            } else if ("4".equals(oaApproveMsgBean.type)) {
                View view = initItemTimeView(refresh, i, oaApproveMsgBean);
                ll_info_list.addView(view);
            } else if ("5".equals(oaApproveMsgBean.type)) {
                View view = initItemFileView(refresh, i, oaApproveMsgBean);
                ll_info_list.addView(view);
            }
        }
        ll_info_list.setVisibility(View.VISIBLE);
    }

    private void addUserData(boolean refresh) {
        ll_person_list.removeAllViews();
        for (int i = 0; i < oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.size(); i++) {
            initItemPersonView(refresh, i, oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.get(i));
        }
        ll_person_list.setVisibility(View.VISIBLE);
    }

    /**
     * 条目文本构造
     *
     * @param refresh
     * @param i
     * @param oaApproveMsgBean
     */
    private View initItemTextView(boolean refresh, int i, final OaApprovePreDetailBean.OaApprovePreBean.OaApproveMsgBean oaApproveMsgBean) {
        View view = View.inflate(context, R.layout.item_oa_text, null);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        final TextView edit_content = (TextView) view.findViewById(R.id.edit_content);
        tv_hint.setText(!StringUtil.isNullOrEmpty(oaApproveMsgBean.name) ? oaApproveMsgBean.name : "");
        edit_content.setHint(!StringUtil.isNullOrEmpty(oaApproveMsgBean.comment) ? oaApproveMsgBean.comment : "请输入");
        if (!StringUtil.isNullOrEmpty(oaApproveMsgBean.content)) {
            edit_content.setText(oaApproveMsgBean.content);
        }
        if ("1".equals(oaApproveMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is stored trimmed, so input of only whitespace counts as empty in the
                // required check.
                oaApproveMsgBean.content = edit_content.getText().toString().trim();
            }
        });
        return view;
    }

    /**
     * 条目照片构造
     *
     * @param refresh
     * @param i
     * @param oaApproveMsgBean
     */
    private View initItemPhotoView(boolean refresh, final int i, final OaApprovePreDetailBean.OaApprovePreBean.OaApproveMsgBean oaApproveMsgBean) {
        View view = View.inflate(context, R.layout.item_oa_photo, null);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        TextView tv_hint_content = (TextView) view.findViewById(R.id.tv_hint_content);
        if (!StringUtil.isNullOrEmpty(oaApproveMsgBean.comment)) {
            tv_hint_content.setText(oaApproveMsgBean.comment);
            tv_hint_content.setVisibility(View.VISIBLE);
        } else {
            tv_hint_content.setVisibility(View.GONE);
        }
        ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
        final LinearLayout ll_img_list = (LinearLayout) view.findViewById(R.id.ll_img_list);
        tv_hint.setText(!StringUtil.isNullOrEmpty(oaApproveMsgBean.name) ? oaApproveMsgBean.name : "");
        if ("1".equals(oaApproveMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        if (Util.isListNotNull(oaApproveMsgBean.fileList)) {
            // addPictureImageView draws into img_list and reads mTaskPosition, so both point at
            // this row before the existing images are redrawn.
            img_list = ll_img_list;
            mTaskPosition = i;
            for (int j = 0; j < oaApproveMsgBean.fileList.size(); j++) {
                addPictureImageView(false, oaApproveMsgBean.fileList.get(j).mime);
            }
        }
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked photos arrive later in onActivityResult, which uses these two fields
                // to find the target row. They must be set before the picker starts.
                img_list = ll_img_list;
                mTaskPosition = i;
                Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
            }
        });
        return view;
    }

    /**
     * 条目附件构造
     *
     * @param refresh
     * @param i
     * @param oaApproveMsgBean
     */
    private View initItemFileView(boolean refresh, final int i, final OaApprovePreDetailBean.OaApprovePreBean.OaApproveMsgBean oaApproveMsgBean) {
        View view = View.inflate(context, R.layout.item_oa_operate_file, null);
        final AddFujianView fujianView = (AddFujianView) view.findViewById(R.id.fujain_view);
        fujianView.setActivity(activity);
        fujianView.setText(((!StringUtil.isNullOrEmpty(oaApproveMsgBean.name)) ? oaApproveMsgBean.name : ""));
        if (!StringUtil.isNullOrEmpty(oaApproveMsgBean.comment)) {
            fujianView.setVisibleHintText(oaApproveMsgBean.comment, View.VISIBLE);
        } else {
            fujianView.setVisibleHintText("", View.GONE);
        }
        List<DefineFile> defineFileList = null;
        if (Util.isListNotNull(oaApproveMsgBean.fileList)) {
            defineFileList = new ArrayList<>();
            for (int j = 0; j < oaApproveMsgBean.fileList.size(); j++) {
                DefineFile defineFile = new DefineFile();
                defineFile.name = oaApproveMsgBean.fileList.get(j).name;
                defineFile.isCanSelect = false;
                defineFile.fileId = oaApproveMsgBean.fileList.get(j).mimeId;
                defineFile.mime = oaApproveMsgBean.fileList.get(j).mime;
                // Type 0 marks files loaded from the server here. Locally picked files get type 1
                // in onActivityResult.
                defineFile.type = 0;
                defineFile.iconResId = Util.getFileFujianType(oaApproveMsgBean.fileList.get(j).mime);
                defineFileList.add(defineFile);
            }
        }
        fujianView.setData(NewOAModelTaskActivity.this, defineFileList, true, false, 0);
        fujianView.setNetCanDelete(true);
        fujianView.setOnAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen file arrives later in onActivityResult, which appends it to row
                // mTaskPosition and shows it in addFujianView. Both fields are set before the
                // chooser opens.
                mTaskPosition = i;
                addFujianView = fujianView;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any MIME type is accepted. CATEGORY_OPENABLE limits the choice to items that can
                // be opened as streams.
                intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, TO_PICK_FUJIAN);
            }
        });
        fujianView.setFileChangeListener(new OnAddFileChangedListener() {

            @Override
            public void onChange(String mimeId) {
                deleteFileIdList.add(mimeId);
                for (int j = 0; j < fujianView.getFileList().size(); j++) {
                    // This drops the server entry with this mimeId from the row's model, so the
                    // required check and submit no longer count it. The id has already been kept
                    // in deleteFileIdList for the retry request.
                    if (mimeId.equals(oaApprovePreBean.oaApproveMsgPreList.get(mTaskPosition).fileList.get(j).mimeId)) {
                        oaApprovePreBean.oaApproveMsgPreList.get(mTaskPosition).fileList.remove(j);
                        break;
                    }
                }
            }
        });
        fujianView.setLocalFileChangeListener(new OnAddFileChangedListener2() {
            @Override
            public void onChange(int posit) {
                // posit is used as an index into the row's fileList. The removal depends on the
                // view's file order matching the model's order.
                oaApprovePreBean.oaApproveMsgPreList.get(mTaskPosition).fileList.remove(posit);
            }
        });

        if ("1".equals(oaApproveMsgBean.isRequired)) {
            fujianView.setMustDrawable(true);
        } else {
            fujianView.setMustDrawable(false);
        }
        return view;
    }

    /**
     * 条目修改日期构造
     *
     * @param refresh
     * @param i
     * @param oaApproveMsgBean
     */
    private View initItemTimeView(boolean refresh, int i, final OaApprovePreDetailBean.OaApprovePreBean.OaApproveMsgBean oaApproveMsgBean) {
        View view = View.inflate(context, R.layout.item_oa_text_time, null);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setHint("请选择");
        tv_hint.setText(!StringUtil.isNullOrEmpty(oaApproveMsgBean.name) ? oaApproveMsgBean.name : "");
        tv_content.setHint(!StringUtil.isNullOrEmpty(oaApproveMsgBean.comment) ? oaApproveMsgBean.comment : "请选择");
        if (!StringUtil.isNullOrEmpty(oaApproveMsgBean.content)) {
            tv_content.setText(TimeTools.parseTime(oaApproveMsgBean.content, TimeTools.ZI_YMD_HM));
        }
        if ("1".equals(oaApproveMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthTimePicker(tv_content, oaApproveMsgBean);
            }
        });
        return view;
    }

    /**
     * 条目人员构造
     *
     * @param refresh
     * @param i
     * @param oaApproveUserBean
     */
    private void initItemPersonView(boolean refresh, final int i, final OaApprovePreDetailBean.OaApprovePreBean.OaApproveGroupBean.OaApproveUserBean oaApproveUserBean) {
        View view = View.inflate(context, R.layout.item_oa_manage, null);
        View view_top = view.findViewById(R.id.view_top);
        View view_bottom = view.findViewById(R.id.view_bottom);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        TextView tv_hint_two = (TextView) view.findViewById(R.id.tv_hint_two);

        final ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        final ImageView iv_must = (ImageView) view.findViewById(R.id.iv_must);

        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

        // These are connector lines. The first item hides its top line, the last hides its bottom
        // line, and the items between show both.
        if (i == 0) {
            view_top.setVisibility(View.INVISIBLE);
            view_bottom.setVisibility(View.VISIBLE);
        } else if (i == oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.size() - 1) {
            view_top.setVisibility(View.VISIBLE);
            view_bottom.setVisibility(View.INVISIBLE);
        } else {
            view_bottom.setVisibility(View.VISIBLE);
            view_top.setVisibility(View.VISIBLE);
        }
        // With a single approver both lines end up hidden: the top one by the first-item branch
        // and the bottom one here.
        if (oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.size() == 1) {
            view_bottom.setVisibility(View.INVISIBLE);
        }
        if ("1".equals(oaApproveUserBean.type)) {
            if (StringUtil.isNullOrEmpty(oaApproveUserBean.userId)) {
                tv_hint_two.setText("请选择审批人");
            } else {
                tv_hint_two.setText("1人审批");
            }
        } else {
            if (StringUtil.isNullOrEmpty(oaApproveUserBean.userId)) {
                tv_hint_two.setText("请选择抄送人");
            } else {
                tv_hint_two.setText("1人抄送");
            }
        }
        // An empty or "0" userId counts as unselected. The slot shows the add icon and the
        // required marker.
        if (StringUtil.isNullOrEmpty(oaApproveUserBean.userId) || "0".equals(oaApproveUserBean.userId)) {
            iv_icon.setBackgroundResource(R.drawable.add_oa_manage);
            tv_name.setVisibility(View.GONE);
            iv_must.setVisibility(View.VISIBLE);
            iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These four fields are the only link from the returned selection back to this
                    // slot. The SELECT_PERSON branch of onActivityResult writes the model and
                    // these views through them.
                    mPosition = i;
                    mPosition_tv_name = tv_name;
                    mPosition_iv_must = iv_must;
                    mPosition_iv_icon = iv_icon;
                    Intent personIntent = new Intent(context, UnitPersonActivity.class);
                    personIntent.putExtra("title", "选择人员");
                    personIntent.putExtra("unit_id", SpUtils.getInstance(context).get("unit_id", ""));
                    startActivityForResult(personIntent, SELECT_PERSON);
                }
            });
        } else {
            tv_name.setVisibility(View.VISIBLE);
            iv_must.setVisibility(View.GONE);
            tv_name.setText(oaApproveUserBean.userName);
            Glide.with(context).load(oaApproveUserBean.userPic == null ? null : Uri.parse(oaApproveUserBean.userPic))
                    .placeholder(R.drawable.default_user_pic).error(R.drawable.default_user_pic)
                    .into(iv_icon);
            // A preset approver (preUserId set and not "0") gets no click listener, so it cannot
            // be replaced from this screen.
            if (StringUtil.isNullOrEmpty(oaApproveUserBean.preUserId) || "0".equals(oaApproveUserBean.preUserId)) {
                iv_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPosition = i;
                        mPosition_tv_name = tv_name;
                        mPosition_iv_must = iv_must;
                        mPosition_iv_icon = iv_icon;
                        Intent personIntent = new Intent(context, UnitPersonActivity.class);
                        personIntent.putExtra("title", "选择人员");
                        personIntent.putExtra("unit_id", SpUtils.getInstance(context).get("unit_id", ""));
                        startActivityForResult(personIntent, SELECT_PERSON);
                    }
                });
            }

        }
        tv_hint.setText(!StringUtil.isNullOrEmpty(oaApproveUserBean.name) ? oaApproveUserBean.name : "");
        ll_person_list.addView(view);
    }

    /**
     * 底部弹出月份时间选择器
     *
     * @param tv_content
     * @param oaApproveMsgBean
     */
    private void showMonthTimePicker(final TextView tv_content, final OaApprovePreDetailBean.OaApprovePreBean.OaApproveMsgBean oaApproveMsgBean) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View rl = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView timePicker = (TimePickerView) rl.findViewById(R.id.tpv_base);
        timePicker.setPickerType(3);
        TextView tv_cancle = (TextView) rl.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) rl.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) rl.findViewById(R.id.tv_clear);
        timePicker.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                // startTime is one field shared by all time rows and is never reset. Confirming
                // without moving the picker reuses the last picked value, and only before any pick
                // does it fall back to the current time.
                startTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(startTime)) {
                    long currentTime = TimeTools.date2TimeStamp(TimeTools.getCurTime(), TimeTools.ZI_YMD_HMS);

                    startTime = "" + currentTime;
                }
                // content stores the time stamp as a string, and the row shows it formatted with
                // ZI_YMD_HM.
                oaApproveMsgBean.content = startTime;
                tv_content.setText(TimeTools.parseTime(startTime, TimeTools.ZI_YMD_HM));
                pw_timepicker.dismiss();
            }
        });


        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });

        // The screen is dimmed while the picker shows. onDismiss restores full alpha, which covers
        // submit, cancel and an outside touch.
        Util.setScreenAlpha(NewOAModelTaskActivity.this, 0.7f);

        pw_timepicker.setContentView(rl);
        // A background drawable is what lets a PopupWindow close on an outside touch on older
        // Android versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(NewOAModelTaskActivity.this, 1f);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_look:
                UtilLog.e("tag", oaApprovePreBean.oaApproveMsgPreList + "");
                // For a required field, types "2" and "4" need non-empty content, and every other
                // type needs at least one fileList entry. The first failing field stops the submit
                // and shows its name.
                for (int i = 0; i < oaApprovePreBean.oaApproveMsgPreList.size(); i++) {
                    String type = oaApprovePreBean.oaApproveMsgPreList.get(i).type;
                    if ("1".equals(oaApprovePreBean.oaApproveMsgPreList.get(i).isRequired)) {
                        if ("2".equals(type) || "4".equals(type)) {
                            if (StringUtil.isNullOrEmpty(oaApprovePreBean.oaApproveMsgPreList.get(i).content)) {
                                ToastUtils.show(oaApprovePreBean.oaApproveMsgPreList.get(i).name + "不能为空！");
                                return;
                            }
                        } else {
                            if (!Util.isListNotNull(oaApprovePreBean.oaApproveMsgPreList.get(i).fileList)) {
                                ToastUtils.show(oaApprovePreBean.oaApproveMsgPreList.get(i).name + "不能为空！");
                                return;
                            }
                        }
                    }
                }
                if (!Util.isListNotNull(oaApprovePreBean.oaApproveUserGroupPreList) || !Util.isListNotNull(oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList)) {
                    ToastUtils.show("审批人为空");
                    return;
                }
                // Every slot, including preset ones, must hold a userId other than empty or "0"
                // before submitting.
                for (int i = 0; i < oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.size(); i++) {
                    if (StringUtil.isNullOrEmpty(oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.get(i).userId) || "0".equals(oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.get(i).userId)) {
                        ToastUtils.show("请选择" + oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.get(i).name);
                        return;
                    }
                }
                submit();
                break;
        }
    }

    private void submit() {
        String url = "";
        Map<String, Object> map = new HashMap<>();
        // A non-empty oaApproveId means a resubmission. The retry endpoint gets the original id
        // and, when there are any, the ids of server files the user removed.
        if (!StringUtil.isNullOrEmpty(oaApproveId)) {
            map.put("originOaApproveId", oaApproveId);
            if (Util.isListNotNull(deleteFileIdList)) {
                map.put("deleteFileIdList", deleteFileIdList);
            }
            url = ConstantUtils.addOaApproveRetry;
        } else {
            url = ConstantUtils.addOaApprove;
        }

        map.put("oaApprovePreId", oaApprovePreId);
        List<OApproveMsgNet> oaApproveMsgList = new ArrayList<>();
        List<List<File>> listAllFile = new ArrayList<>();
        List<String> fileMsgIds = new ArrayList<>();

        for (int i = 0; i < oaApprovePreBean.oaApproveMsgPreList.size(); i++) {
            OApproveMsgNet msgNet = new OApproveMsgNet();
            msgNet.oaApproveMsgPreId = oaApprovePreBean.oaApproveMsgPreList.get(i).oaApproveMsgPreId;
            type = oaApprovePreBean.oaApproveMsgPreList.get(i).type;
            if ("2".equals(type) || "4".equals(type)) {
                if (!StringUtil.isNullOrEmpty(oaApprovePreBean.oaApproveMsgPreList.get(i).content)) {
                    msgNet.content = oaApprovePreBean.oaApproveMsgPreList.get(i).content;
                }
            } else if ("3".equals(type) || "5".equals(type)) {
                List<File> fileList = new ArrayList<>();
                if (Util.isListNotNull(oaApprovePreBean.oaApproveMsgPreList.get(i).fileList)) {
                    for (int j = 0; j < oaApprovePreBean.oaApproveMsgPreList.get(i).fileList.size(); j++) {
                        // An entry whose mime contains "http" is already stored on the server and
                        // is not uploaded again. Only local paths become files in the multipart
                        // body.
                        if (!oaApprovePreBean.oaApproveMsgPreList.get(i).fileList.get(j).mime.contains("http")) {
                            fileList.add(new File(oaApprovePreBean.oaApproveMsgPreList.get(i).fileList.get(j).mime));
                        }
                    }
                }
                // fileMsgIds and listAllFile are parallel lists: entry k of one belongs to entry k
                // of the other. A row with no new local files adds to neither list, but its msgNet
                // is still sent.
                if (fileList.size() > 0) {
                    fileMsgIds.add(msgNet.oaApproveMsgPreId);
                    listAllFile.add(fileList);
                }
            }
            oaApproveMsgList.add(msgNet);
        }

        List<OaApproveUserNet> oaApproveUserList = new ArrayList<>();
        for (int i = 0; i < oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.size(); i++) {
            OaApproveUserNet oaApproveUserNet = new OaApproveUserNet();

            // Only slots with no preUserId (empty or "0") are sent, so approvers preset by the
            // template are left out of oaApproveUserList.
            if (StringUtil.isNullOrEmpty(oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.get(i).preUserId) || "0".equals(oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.get(i).preUserId)) {
                oaApproveUserNet.oaApproveUserPreId = oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.get(i).oaApproveUserPreId;
                oaApproveUserNet.userId = oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.get(i).userId;
                oaApproveUserList.add(oaApproveUserNet);
            }

        }

        map.put("oaApproveMsgList", oaApproveMsgList);
        map.put("oaApproveUserList", oaApproveUserList);

        dialog = Util.createProgressDialog(context, "正在加载");
        dialog.show();

        RequestQueue requestQueue = Volley.newRequestQueue(context);

        MultipartRequest request = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", error + "");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                dialog.dismiss();
                try {
                    JSONObject jsonobj = new JSONObject(response.toString());
                    String errcode = jsonobj.getString("errcode");
                    String msg = jsonobj.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.show("成功");
                        // The launching intent is returned with RESULT_OK, so the caller gets back
                        // its own extras.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                }

            }

        }, fileMsgIds, listAllFile, map) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is read on each request. A missing token sends an empty Authorization
                // header.
                String token = SpUtils.getInstance(context)
                        .get("token", "");
                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", token);
                return map;
            }
        };

        requestQueue.add(request);
        addVolleyThread(request);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PERSON:
                    // The selection is written into slot mPosition, and the views captured at tap
                    // time are updated in place. The person list is not rebuilt.
                    oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.get(mPosition).userId = data.getStringExtra("user_id");
                    oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.get(mPosition).userName = data.getStringExtra("name");
                    oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.get(mPosition).userPic = data.getStringExtra("user_pic");
                    oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.get(mPosition).addUserId = true;
                    mPosition_iv_must.setVisibility(View.GONE);
                    mPosition_tv_name.setVisibility(View.VISIBLE);
                    mPosition_tv_name.setText(oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.get(mPosition).userName);
                    Glide.with(context).load(oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.get(mPosition).userPic == null ? null : Uri.parse(oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.get(mPosition).userPic))
                            .placeholder(R.drawable.default_user_pic).error(R.drawable.default_user_pic).into(mPosition_iv_icon);
                    break;
                case TO_PICK_FUJIAN:
                    Uri uri = data.getData();
                    String path = FileChooseUtil.getInstance(this).getChooseFileResultPath(uri);
                    DefineFile deFile = new DefineFile();
                    deFile.name = Util.splitFileName(path);
                    deFile.isCanSelect = false;
                    deFile.mime = path;
                    deFile.type = 1;
                    deFile.iconResId = Util.getFileFujianType(path);
                    // A row with no files gets a new list before the picked file is appended.
                    if (!Util.isListNotNull(oaApprovePreBean.oaApproveMsgPreList.get(mTaskPosition).fileList)) {
                        oaApprovePreBean.oaApproveMsgPreList.get(mTaskPosition).fileList = new ArrayList<>();
                    }
                    BaseMimeBean bean = new BaseMimeBean();
                    // mime holds the local path. Because it does not contain "http", submit
                    // uploads it.
                    bean.mime = path;
                    oaApprovePreBean.oaApproveMsgPreList.get(mTaskPosition).fileList.add(bean);
                    addFujianView.addData(deFile);

                    break;
                case TO_PICK_PHOTO:
                    List<String> picList = (List<String>) data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(picList)) {
                        // A single pick offers marking, and the marked copy comes back through
                        // TO_MARK_PIC. Several picks are added without asking.
                        if (picList.size() == 1) {
                            //提示是否标记
                            final String path1 = picList.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View dialogView) {
                                    addPictureImageView(true, path1);
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View dialogView) {
                                    Intent intent = new Intent(context, BasePicMarkActivity.class);
                                    intent.putExtra("path", path1);
                                    startActivityForResult(intent, TO_MARK_PIC);
                                }
                            });

                        } else {
                            for (String picPath : picList) {
                                addPictureImageView(true, picPath);
                            }
                        }
                    }

                    break;
                case TO_MARK_PIC:
                    List<String> markedPic = (List<String>) data.getSerializableExtra("picPathList");
                    // Only the first path of the marked result is used.
                    addPictureImageView(true, markedPic.get(0));
                    break;
            }
        }
    }

    private void addPictureImageView(boolean refresh, final String picPath) {
        // refresh true means a newly picked image, and its path is appended to the model of row
        // mTaskPosition. Callers that redraw files already in fileList pass false, so those files
        // are not added twice.
        if (refresh) {
            if (!Util.isListNotNull(oaApprovePreBean.oaApproveMsgPreList.get(mTaskPosition).fileList)) {
                oaApprovePreBean.oaApproveMsgPreList.get(mTaskPosition).fileList = new ArrayList<>();
            }
            BaseMimeBean bean = new BaseMimeBean();
            bean.mime = picPath;
            oaApprovePreBean.oaApproveMsgPreList.get(mTaskPosition).fileList.add(bean);

        }
        final View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);

        if (picPath.startsWith("http")) {
            Glide.with(context).load(Uri.parse(picPath)).error(R.drawable.image_placeholder).into(iv_task_content);
        } else {
            Glide.with(context).load(picPath).error(R.drawable.image_placeholder).into(iv_task_content);
        }
        img_list.addView(view, params);
        // The tag is this thumbnail's index in the row's fileList, read right after the append.
        // For example, a third image gets tag 2. It only matches the child index in img_list while
        // every fileList entry has a thumbnail in the same order.
        view.setTag(oaApprovePreBean.oaApproveMsgPreList.get(mTaskPosition).fileList.size() - 1);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", picPath);
                startActivity(intent);

            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "否", "是", null, new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View dialogView) {
                        int num = (Integer) view.getTag();
                        oaApprovePreBean.oaApproveMsgPreList.get(mTaskPosition).fileList.remove(num);
                        img_list.removeViewAt(num);
                        // Removing entry num from both the list and the layout shifts later
                        // children down by one, so all tags are rewritten to 0..n-1. Without this,
                        // the next delete would remove the wrong entry or run past the end of the
                        // list.
                        for (int i = 0; i < img_list.getChildCount(); i++) {
                            img_list.getChildAt(i).setTag(i);
                        }
                    }
                });


                return true;
            }
        });
    }

    /**
     * This is the shape of one field in the submit map: the template field id plus text or time
     * content. content stays null for photo and file rows.
     */
    class OApproveMsgNet implements Serializable {
        public String oaApproveMsgPreId;
        public String content;
    }

    /**
     * This is the shape of one chosen approver in the submit map: the template slot id and the
     * selected user id.
     */
    class OaApproveUserNet implements Serializable {
        public String oaApproveUserPreId;
        public String userId;
    }

}
