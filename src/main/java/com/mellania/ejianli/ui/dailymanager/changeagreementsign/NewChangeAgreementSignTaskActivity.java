package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.BaseMimeBean;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignStepDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.listener.OnAddFileChangedListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.ProjectUnitActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.designchange.ChooseMajorActivity;
import com.mellania.ejianli.ui.designchange.ReasonActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.OnAddFileChangedListener2;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.utils.FileChooseUtil;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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
 * 新建变更洽商签证任务
 * bqqaItemId 步骤分类 1 变更正常 2 变更紧急 3 洽商正常 4洽商紧急 5签证正常 6 签证紧急
 * 传changeAgreeSignStepDetailBean时直接使用该步骤数据
 */
public class NewChangeAgreementSignTaskActivity extends BaseActivity {

    /**
     * Request codes dispatched in onActivityResult. Each must stay distinct.
     */
    private static final int SELECT_PERSON = 1;
    private static final int TO_PICK_FUJIAN = 2;
    private static final int TO_PICK_PHOTO = 3;
    private static final int TO_MARK_PIC = 4;
    private static final int REASON = 8;
    private static final int CHOOSEMAJOR = 9;
    private static final int SELECT_FLOOR = 10;
    private static final int SELECT_UNIT = 11;

    /**
     * changeAgreeSignStepDetailBean is the working model. Every row writes into it and submit
     * reads from it. It is either the bean from the intent or the template from
     * getBqqaStepDetails.
     */
    private ChangeAgreeSignStepDetailBean changeAgreeSignStepDetailBean;
    private ChangeAgreeSignStepDetailBean netChangeAgreeSignStepDetailBean;
    /**
     * 步骤分类 1 变更正常 2 变更紧急 3 洽商正常 4洽商紧急 5签证正常 6 签证紧急
     */
    private String bqqaItemId;
    private String type;
    private String logo;
    private List<BottomSelectBean> bottomSelectBeans;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private String name;//标题
    private Drawable drawableRight;
    private Dialog dialog;
    private RelativeLayout ll_all;
    private MyGridView mGrid_view_one;
    private ScrollView sv;
    private TextView tv_hint;
    private LinearLayout ll_name;
    //信息列表布局
    private LinearLayout ll_info_list;
    private TextView tv_name;
    /**
     * Last time reported by the picker, as a timestamp string. It is shared by every time row.
     */
    private String startTime;
    private String title;
    private TextView tv_look;
    private LinearLayout ll_person_list;
    private boolean teamManage;
    private boolean update;

    /**
     * fetchIntent must run before initData, because initTypeData reads the extras. Views must be
     * bound before listeners are set and before rows are added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_new_cas_model_task);
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    /**
     * initTypeData falls back to the bean's bqqaItemId when no id is passed, so a caller must
     * supply at least one of the two extras.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        bqqaItemId = intent.getStringExtra("bqqaItemId");
        name = intent.getStringExtra("name");
        // When this bean is present, the screen edits it directly and makes no template request.
        // Its presence also locks the type selector in onClick.
        netChangeAgreeSignStepDetailBean = (ChangeAgreeSignStepDetailBean) intent.getSerializableExtra("changeAgreeSignStepDetailBean");
    }


    private void bindViews() {
        ll_all = (RelativeLayout) findViewById(R.id.ll_all);
        ll_info_list = (LinearLayout) findViewById(R.id.ll_info_list);
        ll_person_list = (LinearLayout) findViewById(R.id.ll_person_list);
        tv_look = (TextView) findViewById(R.id.tv_look);
        sv = (ScrollView) findViewById(R.id.sv);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
    }

    private void setListener() {
        tv_look.setOnClickListener(this);
        ll_name.setOnClickListener(this);
    }

    private void initData() {
        setBaseTitle(!StringUtil.isNullOrEmpty(name) ? name : "新建任务");
        // setCompoundDrawables uses the drawable's bounds, so the bounds are set once here.
        // Without them, the required-field marker would have zero size.
        drawableRight = getResources().getDrawable(R.drawable.bitian);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        initTypeData();

    }

    /**
     * Maps bqqaItemId 1 to 6 to its label. An unknown id leaves the label unchanged. This method
     * runs again after a new type is chosen, which refetches the template for that type.
     */
    private void initTypeData() {
        if (StringUtil.isNullOrEmpty(bqqaItemId)) {
            bqqaItemId = netChangeAgreeSignStepDetailBean.bqqaItemId;
        }
        if ("1".equals(bqqaItemId)) {
            tv_name.setText("类型：变更-正常");
        } else if ("2".equals(bqqaItemId)) {
            tv_name.setText("类型：变更-紧急");
        } else if ("3".equals(bqqaItemId)) {
            tv_name.setText("类型：洽商-正常");
        } else if ("4".equals(bqqaItemId)) {
            tv_name.setText("类型：洽商-紧急");
        } else if ("5".equals(bqqaItemId)) {
            tv_name.setText("类型：签证-正常");
        } else if ("6".equals(bqqaItemId)) {
            tv_name.setText("类型：签证-紧急");
        }
        if (netChangeAgreeSignStepDetailBean != null) {
            changeAgreeSignStepDetailBean = netChangeAgreeSignStepDetailBean;
            setData();
        } else {
            getDatas();
        }
    }

    private void getDatas() {
        String token = SpUtils.getInstance(context).get("token", (String) null);
        String url = ConstantUtils.getBqqaStepDetails;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", Util.getCurProjectGroupId(context));
        params.addQueryStringParameter("isAll", "0");
        params.addQueryStringParameter("bqqaItemId", bqqaItemId);
        params.addQueryStringParameter("stepItemOrStep", "2");
        HttpUtils utils = new HttpUtils();
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("getBqqaStepDetails", s);
                loadNonet();
                ToastUtils.show("请求失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                loadSuccess();
                UtilLog.e("getBqqaStepDetails", info.result.toString());

                // A malformed body is only logged, and the screen remains in its loaded state
                // without rows.
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // On errcode "200", msg holds the bean as JSON. Otherwise msg is the error
                    // text shown to the user.
                    if (errcode.equals("200")) {
                        changeAgreeSignStepDetailBean = JsonUtils.ToGson(msg, ChangeAgreeSignStepDetailBean.class);
                        setData();
                    } else {
                        loadNonet();
                        ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

    }

    private void setData() {
        if (Util.isListNotNull(changeAgreeSignStepDetailBean.stepMsgList)) {
            addData(true);
        }
        // Only the first approval group is shown, edited and submitted.
        if (Util.isListNotNull(changeAgreeSignStepDetailBean.stepApproveList) && Util.isListNotNull(changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList)) {
            tv_hint.setText(changeAgreeSignStepDetailBean.stepApproveList.get(0).groupName);
            addUserData(true);
        }
    }

    private void addData(boolean isEditable) {
        // Rows are cleared before rebuilding, so choosing another type does not stack a second set
        // of fields.
        ll_info_list.removeAllViews();
        // The loop index i is the row's index in stepMsgList. Click handlers store it in
        // mTaskPosition, and onActivityResult writes results to stepMsgList at that index.
        for (int i = 0; i < changeAgreeSignStepDetailBean.stepMsgList.size(); i++) {
            final ChangeAgreeSignStepDetailBean.StepMsgBean stepMsgBean = changeAgreeSignStepDetailBean.stepMsgList.get(i);
            if ("2".equals(stepMsgBean.type) || "6".equals(stepMsgBean.type) || "8".equals(stepMsgBean.type)) {//2文本，6、8数字
                View view = initItemTextView(isEditable, i, stepMsgBean);
                ll_info_list.addView(view);
            } else if ("3".equals(stepMsgBean.type)) {//照片
                View view = initItemPhotoView(isEditable, i, stepMsgBean);
                ll_info_list.addView(view);
            } else if ("4".equals(stepMsgBean.type)) {//时间
                View view = initItemTimeView(isEditable, i, stepMsgBean);
                ll_info_list.addView(view);
            } else if ("5".equals(stepMsgBean.type)) {//附件
                View view = initItemFileView(isEditable, i, stepMsgBean);
                ll_info_list.addView(view);
            } else if ("7".equals(stepMsgBean.type)) {//下拉选择
                View view;
                // Drop-down rows with selectType 1 to 4 open a picker screen. Any other selectType
                // is edited as free text. Types not listed in this chain add no view but are still
                // checked at submit.
                if ("1".equals(stepMsgBean.selectType) || "2".equals(stepMsgBean.selectType) || "3".equals(stepMsgBean.selectType) || "4".equals(stepMsgBean.selectType)) {
                    view = initItemSelectTextView(isEditable, i, stepMsgBean);
                } else {
                    view = initItemTextView(isEditable, i, stepMsgBean);
                }
                ll_info_list.addView(view);
            }

        }
        ll_info_list.setVisibility(View.VISIBLE);
    }

    private void addUserData(boolean isEditable) {

        ll_person_list.removeAllViews();
        for (int i = 0; i < changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.size(); i++) {
            final ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean approveBean = changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(i);
            initItemPersonView(isEditable, i, approveBean);
        }
        ll_person_list.setVisibility(View.VISIBLE);

    }

    private TextView mTv_content;
    private int mTaskPosition;

    private View initItemTextView(boolean isEditable, final int position, final ChangeAgreeSignStepDetailBean.StepMsgBean stepMsgBean) {
        View view = View.inflate(context, R.layout.item_oa_text, null);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        final EditText edit_content = (EditText) view.findViewById(R.id.edit_content);
        if (!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName)) {
            tv_hint.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName) ? stepMsgBean.stepMsgName : "");
        } else {
            tv_hint.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgItemName) ? stepMsgBean.stepMsgItemName : "");
        }
        edit_content.setHint(!StringUtil.isNullOrEmpty(stepMsgBean.comment) ? stepMsgBean.comment : "请输入");
        if (!StringUtil.isNullOrEmpty(stepMsgBean.content)) {
            edit_content.setText(stepMsgBean.content);
        }
        if ("1".equals(stepMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        if ("6".equals(stepMsgBean.type) || "8".equals(stepMsgBean.type)) {//6、8数字
            edit_content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each setText below fires this watcher again with the corrected text, so later
                // rules run on text that earlier rules have already fixed. afterTextChanged then
                // stores the final trimmed value in stepMsgBean.content.
                if ("6".equals(stepMsgBean.type) || "8".equals(stepMsgBean.type)) {//6、8数字
                    //小数点后面只能为两位数
                    if (s.toString().contains(".")) {
                        // Keeps at most two digits after the decimal point. For example, "12.345"
                        // has 6 characters with the dot at index 2, so 6 - 1 - 2 = 3 > 2 and the
                        // text is cut to subSequence(0, 2 + 3), giving "12.34", with the cursor
                        // moved to the end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            edit_content.setText(s);
                            edit_content.setSelection(s.length());
                        }
                    }
                    //以小数点开头时前面补0
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        edit_content.setText(s);
                        edit_content.setSelection(2);
                    }

                    //以0开头时后面只能跟小数点
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            edit_content.setText(s.subSequence(0, 1));
                            edit_content.setSelection(1);
                            return;
                        }
                    }
                    // Two adjacent dots are collapsed by cutting the text at the second one. For
                    // example, "1.." has indexOf 1 and lastIndexOf 2, which differ by 1, so the
                    // text becomes subSequence(0, 2) = "1.".
                    if (s.toString().trim().length() > 2) {
                        int indexOf = s.toString().trim().indexOf(".");
                        int lastIndexOf = s.toString().trim().lastIndexOf(".");
                        if ((lastIndexOf - indexOf) == 1) {
                            edit_content.setText(s.subSequence(0, lastIndexOf));
                            edit_content.setSelection(lastIndexOf);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                stepMsgBean.content = edit_content.getText().toString().trim();
            }
        });
        return view;
    }

    private View initItemSelectTextView(boolean isEditable, final int position, final ChangeAgreeSignStepDetailBean.StepMsgBean stepMsgBean) {
        View view = View.inflate(context, R.layout.item_cas_select_text, null);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        LinearLayout ll_select_content = (LinearLayout) view.findViewById(R.id.ll_select_content);
        if (!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName)) {
            tv_hint.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName) ? stepMsgBean.stepMsgName : "");
        } else {
            tv_hint.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgItemName) ? stepMsgBean.stepMsgItemName : "");
        }
        tv_content.setHint(!StringUtil.isNullOrEmpty(stepMsgBean.comment) ? stepMsgBean.comment : "");
        if (!StringUtil.isNullOrEmpty(stepMsgBean.content)) {
            tv_content.setText(stepMsgBean.content);
        }
        if ("1".equals(stepMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        ll_select_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one picker result can be pending at a time. The target TextView and row
                // index are kept in fields so onActivityResult can fill the right row.
                mTv_content = tv_content;
                mTaskPosition = position;
                if ("1".equals(stepMsgBean.selectType)) {
                    Intent intent = new Intent(context, ReasonActivity.class);
                    // ReasonActivity gets type "1" for 变更 (ids 1 and 2), "2" for 洽商 (ids 3 and 4),
                    // and "3" for every other id.
                    if ("1".equals(changeAgreeSignStepDetailBean.bqqaItemId) || "2".equals(changeAgreeSignStepDetailBean.bqqaItemId)) {
                        intent.putExtra("type", "1");
                    } else if ("3".equals(changeAgreeSignStepDetailBean.bqqaItemId) || "4".equals(changeAgreeSignStepDetailBean.bqqaItemId)) {
                        intent.putExtra("type", "2");
                    } else {
                        intent.putExtra("type", "3");
                    }
                    startActivityForResult(intent, REASON);
                } else if ("2".equals(stepMsgBean.selectType)) {
                    Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                    intent.putExtra("selectAll", true);
                    startActivityForResult(intent, SELECT_FLOOR);
                } else if ("3".equals(stepMsgBean.selectType)) {
                    Intent intent = new Intent(context, ChooseMajorActivity.class);
                    intent.putExtra("level", "2");
                    startActivityForResult(intent, CHOOSEMAJOR);
                } else if ("4".equals(stepMsgBean.selectType)) {
                    Intent intent = new Intent(context, ProjectUnitActivity.class);
                    intent.putExtra("unitKinds", "1,7,8,2,3,4,6,9,16");
                    intent.putExtra("title", "选择公司");
                    startActivityForResult(intent, SELECT_UNIT);
                }
            }
        });
        return view;
    }


    private View initItemPhotoView(boolean isEditable, final int position, final ChangeAgreeSignStepDetailBean.StepMsgBean stepMsgBean) {
        View view = View.inflate(context, R.layout.item_oa_photo, null);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        TextView tv_hint_content = (TextView) view.findViewById(R.id.tv_hint_content);
        if (!StringUtil.isNullOrEmpty(stepMsgBean.comment)) {
            tv_hint_content.setText(stepMsgBean.comment);
            tv_hint_content.setVisibility(View.VISIBLE);
        } else {
            tv_hint_content.setVisibility(View.GONE);
        }
        ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
        final LinearLayout ll_img_list = (LinearLayout) view.findViewById(R.id.ll_img_list);
        if (!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName)) {
            tv_hint.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName) ? stepMsgBean.stepMsgName : "");
        } else {
            tv_hint.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgItemName) ? stepMsgBean.stepMsgItemName : "");
        }
        if ("1".equals(stepMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        // addPictureImageView reads img_list and mTaskPosition, so both must point at this row
        // before the existing images are rendered.
        if (Util.isListNotNull(stepMsgBean.mimeList)) {
            img_list = ll_img_list;
            mTaskPosition = position;
            for (int i = 0; i < stepMsgBean.mimeList.size(); i++) {
                addPictureImageView(false, stepMsgBean.mimeList.get(i).mime, i);
            }
        }
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The targets are set again on every click, because another row may have moved
                // img_list and mTaskPosition since this row was built.
                img_list = ll_img_list;
                mTaskPosition = position;
                Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
            }
        });
        return view;
    }

    private View initItemFileView(boolean isEditable, final int position, final ChangeAgreeSignStepDetailBean.StepMsgBean stepMsgBean) {
        View view = View.inflate(context, R.layout.item_oa_operate_file, null);
        final AddFujianView fujianView = (AddFujianView) view.findViewById(R.id.fujain_view);

        fujianView.setActivity(activity);
        if (!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName)) {
            fujianView.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName) ? stepMsgBean.stepMsgName : "");
        } else {
            fujianView.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgItemName) ? stepMsgBean.stepMsgItemName : "");
        }
        if (!StringUtil.isNullOrEmpty(stepMsgBean.comment)) {
            fujianView.setVisibleHintText(stepMsgBean.comment, View.VISIBLE);
        } else {
            fujianView.setVisibleHintText("", View.GONE);
        }
        // Server files are shown as type 0 and cannot be selected. Their fileId is the mimeId, so
        // deleting one reports an id that can go into deleteFileIdList.
        List<DefineFile> fileList = null;
        if (Util.isListNotNull(stepMsgBean.mimeList)) {
            fileList = new ArrayList<>();
            for (int i = 0; i < stepMsgBean.mimeList.size(); i++) {
                DefineFile file = new DefineFile();
                file.name = stepMsgBean.mimeList.get(i).name;
                file.isCanSelect = false;
                file.fileId = stepMsgBean.mimeList.get(i).mimeId;
                file.mime = stepMsgBean.mimeList.get(i).mime;
                file.type = 0;
                file.iconResId = Util.getFileFujianType(stepMsgBean.mimeList.get(i).mime);
                fileList.add(file);
            }
        }
        fujianView.setData(this, fileList, true, false, 0);
        fujianView.setNetCanDelete(true);
        fujianView.setOnAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTaskPosition = position;
                addFujianView = fujianView;
                // Any openable content type is accepted. The chosen path is added to mimeList as a
                // local file in onActivityResult(TO_PICK_FUJIAN).
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, TO_PICK_FUJIAN);
            }
        });
        fujianView.setFileChangeListener(new OnAddFileChangedListener() {
            @Override
            public void onChange(String fileId) {
                if (!StringUtil.isNullOrEmpty(fileId)) {
                    // Ids of removed server files are collected here and sent as deleteFiles when
                    // an existing step is updated.
                    deleteFileIdList.add(fileId);
                }
                for (int j = 0; stepMsgBean.mimeList != null && j < stepMsgBean.mimeList.size(); j++) {
                    if (fileId.equals(stepMsgBean.mimeList.get(j).mimeId)) {
                        stepMsgBean.mimeList.remove(j);
                        break;
                    }
                }

            }
        });

        fujianView.setLocalFileChangeListener(new OnAddFileChangedListener2() {
            @Override
            public void onChange(int index) {
                // A removed local file is dropped from mimeList by index, which relies on the
                // view's list and mimeList keeping the same order.
                stepMsgBean.mimeList.remove(index);
            }
        });
        if ("1".equals(stepMsgBean.isRequired)) {
            fujianView.setMustDrawable(true);
        } else {
            fujianView.setMustDrawable(false);
        }
        return view;
    }

    private View initItemTimeView(boolean isEditable, final int position, final ChangeAgreeSignStepDetailBean.StepMsgBean stepMsgBean) {
        View view = View.inflate(context, R.layout.item_oa_text_time, null);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setHint("请选择");
        if (!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName)) {
            tv_hint.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName) ? stepMsgBean.stepMsgName : "");
        } else {
            tv_hint.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgItemName) ? stepMsgBean.stepMsgItemName : "");
        }
        tv_content.setHint(!StringUtil.isNullOrEmpty(stepMsgBean.comment) ? stepMsgBean.comment : "请选择");
        if (!StringUtil.isNullOrEmpty(stepMsgBean.content)) {
            // content holds a timestamp string and is shown in ZI_YMD_HM format.
            tv_content.setText(TimeTools.parseTime(stepMsgBean.content, TimeTools.ZI_YMD_HM));
        }
        if ("1".equals(stepMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthTimePicker(tv_content, stepMsgBean);
            }
        });
        return view;
    }


    private ImageView mPosition_iv_icon;
    private TextView mPosition_tv_name;
    private RelativeLayout mPosition_rl_add;
    private int mPosition;
    private int mPositionPerson;
    private View mView_bottom;
    private LinearLayout img_list;
    private AddFujianView addFujianView;

    private void initItemPersonView(boolean isEditable, final int position, final ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean approveBean) {

        View view = View.inflate(context, R.layout.item_cas_manage, null);

        View view_top = view.findViewById(R.id.view_top);
        View view_bottom = view.findViewById(R.id.view_bottom);
        TextView tv_post_hint = (TextView) view.findViewById(R.id.tv_hint);
        TextView tv_hint_two = (TextView) view.findViewById(R.id.tv_hint_two);
        final ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        final ImageView iv_must = (ImageView) view.findViewById(R.id.iv_must);
        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        final RelativeLayout rl_add = (RelativeLayout) view.findViewById(R.id.rl_add);
        final MyGridView grid_view_one = (MyGridView) view.findViewById(R.id.grid_view_one);
        // The connector lines form a vertical timeline. The first row hides its top line, the last
        // row hides its bottom line, and a single row hides both.
        if (position == 0) {
            view_top.setVisibility(View.INVISIBLE);
            view_bottom.setVisibility(View.VISIBLE);
        } else if (position == changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.size() - 1) {
            view_top.setVisibility(View.VISIBLE);
            view_bottom.setVisibility(View.INVISIBLE);
        } else {
            view_bottom.setVisibility(View.VISIBLE);
            view_top.setVisibility(View.VISIBLE);
        }
        if (changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.size() == 1) {
            view_bottom.setVisibility(View.INVISIBLE);
        }
        if ("1".equals(approveBean.type)) {
            if (Util.isListNotNull(approveBean.approveUserList)) {
                tv_hint_two.setText(approveBean.approveUserList.size() + "人审批");
            } else {
                tv_hint_two.setText("请选择审批人");
            }
        } else if ("2".equals(approveBean.type)) {
            if (Util.isListNotNull(approveBean.approveUserList)) {
                tv_hint_two.setText(approveBean.approveUserList.size() + "人抄送");
            } else {
                tv_hint_two.setText("请选择抄送人");
            }
        } else if ("3".equals(approveBean.type)) {
            if (Util.isListNotNull(approveBean.approveUserList)) {
                tv_hint_two.setText(approveBean.approveUserList.size() + "人编辑");
            } else {
                tv_hint_two.setText("请选择编辑人");
            }
        }
        if (Util.isListNotNull(approveBean.approveUserList)) {
            rl_add.setVisibility(View.GONE);
            extracted(position, approveBean, view_bottom, grid_view_one, rl_add);
        } else {//还没有人员,显示添加按钮
            // No users means the post must be picked on this screen. The clicked row's views are
            // kept in shared fields because onActivityResult(SELECT_PERSON) has to rebuild exactly
            // that row.
            approveBean.noNetPerson = true;
            grid_view_one.setVisibility(View.GONE);
            rl_add.setVisibility(View.VISIBLE);
        }
            iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPosition = position;
                    mPosition_rl_add = rl_add;
                    mGrid_view_one = grid_view_one;
                    mView_bottom = view_bottom;
                    Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                    intent.putExtra("single_select", true);
                    intent.putExtra("title_name", "选择人员");
                    // The allowed company kinds come from the post when it has them. Otherwise a
                    // default set of kinds and levels is passed.
                    if (!StringUtil.isNullOrEmpty(approveBean.postExecuteCompanyType)) {
                        intent.putExtra("unitKinds", approveBean.postExecuteCompanyType);
                    } else {
                        intent.putExtra("unitKinds", "1,7,8,2,3,4,6,9,16");
                        intent.putExtra("levels", "1,2,3,4,10");
                    }

                    startActivityForResult(intent, SELECT_PERSON);
                }
            });

        if (!StringUtil.isNullOrEmpty(approveBean.postName)) {
            tv_post_hint.setText(!StringUtil.isNullOrEmpty(approveBean.postName) ? approveBean.postName : "");
        } else {
            tv_post_hint.setText(!StringUtil.isNullOrEmpty(approveBean.postItemName) ? approveBean.postItemName : "");
        }
        ll_person_list.addView(view);
    }

    private void extracted(final int position, final ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean approveBean, View view_bottom, final MyGridView grid_view_one, final RelativeLayout rl_add) {
        final PersonAdapter personAdapter = new PersonAdapter(this, approveBean.approveUserList);
        grid_view_one.setAdapter(personAdapter);
        grid_view_one.setVisibility(View.VISIBLE);
        grid_view_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position1, long id) {
                final ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean approveUserBean = approveBean.approveUserList.get(position1);
                // Only users added on this screen can be removed here, meaning those with an empty
                // or "0" approveUserId. Users assigned by the server do nothing on click.
                // PersonAdapter shows the delete icon under the same rule.
                if (StringUtil.isNullOrEmpty(approveUserBean.approveUserId) || "0".equals(approveUserBean.approveUserId)) {
                    // 本地添加(删除)
                    Util.showDialog(context, "提示", "是否删除人员?", "取消", "继续", null, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //如果是本地修改,则直接remove
                            changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(position).approveUserList.remove(position1);
                            personAdapter.notifyDataSetChanged();
                            // When the last user is removed, the add button returns so the post
                            // can be filled again.
                            if (changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(position).approveUserList.size() <= 0) {
                                rl_add.setVisibility(View.VISIBLE);
                                grid_view_one.setVisibility(View.GONE);
                            }
                        }
                    });
                    return;
                }

            }
        });

        ViewGroup.LayoutParams layoutParams = view_bottom.getLayoutParams();
        // The bottom connector grows with the grid: rows of 5 users, 56dp each, plus 15dp. For
        // example, 7 users give 7 % 5 = 2, so 7 / 5 + 1 = 2 rows and 15 + 112 = 127dp. 5 users
        // give 15 + 5 * 56 / 5 = 71dp.
        if (approveBean.approveUserList.size() % 5 > 0) {
            layoutParams.height = Util.dip2px(context, 15 + ((approveBean.approveUserList.size() / 5 + 1) * 56));
        } else {
            layoutParams.height = Util.dip2px(context, 15 + (approveBean.approveUserList.size() * 56 / 5));
        }
        view_bottom.setLayoutParams(layoutParams);
    }


    /**
     * 时间选择器
     */
    private void showMonthTimePicker(final TextView tv_content, final ChangeAgreeSignStepDetailBean.StepMsgBean stepMsgBean) {
        PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView timePicker = (TimePickerView) contentView.findViewById(R.id.tpv_base);
        timePicker.setPickerType(3);
        TextView cancel = (TextView) contentView
                .findViewById(R.id.tv_cancle);
        TextView submit = (TextView) contentView
                .findViewById(R.id.tv_submit);
        TextView clear = (TextView) contentView
                .findViewById(R.id.tv_clear);
        timePicker
                .setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

                    @Override
                    public void getTime(String time) {
                        // The picker reports a formatted time, which is converted to the timestamp
                        // string that is stored as content.
                        startTime = TimeTools.createTime(time);
                    }
                });

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the wheels never moved, no time was reported, so the current time is used as
                // the timestamp.
                if (TextUtils.isEmpty(startTime)) {
                    startTime = TimeTools.date2TimeStamp(TimeTools.getCurTime(), TimeTools.ZI_YMD_HMS) + "";
                }
                stepMsgBean.content = startTime;
                tv_content.setText(TimeTools.parseTime(startTime, TimeTools.ZI_YMD_HM));
                pw_timepicker.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed while the picker is open. onDismiss restores full opacity for
        // submit, cancel and outside touches alike.
        Util.setScreenAlpha(NewChangeAgreementSignTaskActivity.this, 0.7f);
        pw_timepicker.setContentView(contentView);
        // A background drawable is set so that touches outside the popup can dismiss it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.CENTER | Gravity.BOTTOM, 0, 0);
        /**
         * 关闭时恢复屏幕透明度
         */
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(NewChangeAgreementSignTaskActivity.this, 1.0f);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_name:
                // The type can only be changed for a new task, meaning one with no bean passed in
                // the intent.
                if (netChangeAgreeSignStepDetailBean == null) {//创建任务才能点击
                    selectTypeTask();
                }
                break;
            case R.id.tv_look:
                // Required text, time, number and drop-down rows need non-empty content. Every
                // other required type needs at least one file in mimeList. The first gap shows a
                // toast and stops the check.
                if (changeAgreeSignStepDetailBean == null) {
                    break;
                }
                boolean flag = true;
                for (int i = 0; changeAgreeSignStepDetailBean.stepMsgList != null && i < changeAgreeSignStepDetailBean.stepMsgList.size(); i++) {
                    String type = changeAgreeSignStepDetailBean.stepMsgList.get(i).type;
                    if ("1".equals(changeAgreeSignStepDetailBean.stepMsgList.get(i).isRequired)) {
                        if ("2".equals(type) || "4".equals(type) || "6".equals(type) || "7".equals(type) || "8".equals(type)) {//2文本，4时间，6、8数字，7下拉选择
                            if (StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.stepMsgList.get(i).content)) {
                                flag = false;
                                ToastUtils.show(changeAgreeSignStepDetailBean.stepMsgList.get(i).stepMsgName + "不能为空！");
                                break;
                            }
                        } else {
                            if (!Util.isListNotNull(changeAgreeSignStepDetailBean.stepMsgList.get(i).mimeList)) {
                                flag = false;
                                ToastUtils.show(changeAgreeSignStepDetailBean.stepMsgList.get(i).stepMsgName + "不能为空！");
                                break;
                            }
                        }
                    }
                }
                if (flag) {
                    // Every post in the first approval group needs at least one user. A missing
                    // group counts as having no approvers.
                    if (Util.isListNotNull(changeAgreeSignStepDetailBean.stepApproveList) && Util.isListNotNull(changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList)) {
                        for (int i = 0; i < changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.size(); i++) {
                            if (Util.isListNotNull(changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(i).approveUserList)) {
                            } else {
                                flag = false;
                                ToastUtils.show("请选择" + changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(i).postName);
                                break;
                            }
                        }
                    } else {
                        flag = false;
                        ToastUtils.show("审批人为空");
                    }
                }
                if (flag) {
                    submit();
                }
                break;
        }
    }

    private void selectTypeTask() {
        if (bottomSelectBeans == null) {
            bottomSelectBeans = new ArrayList<>();
        } else {
            bottomSelectBeans.clear();
        }
        BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
        bottomSelectBean1.name = "变更";
        bottomSelectBean1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChildTypeTask("1");
            }
        };
        BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
        bottomSelectBean2.name = "洽商";
        bottomSelectBean2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChildTypeTask("2");
            }
        };
        BottomSelectBean bottomSelectBean3 = new BottomSelectBean();
        bottomSelectBean3.name = "签证";
        bottomSelectBean3.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChildTypeTask("3");
            }
        };

        bottomSelectBeans.add(bottomSelectBean1);
        bottomSelectBeans.add(bottomSelectBean2);
        bottomSelectBeans.add(bottomSelectBean3);
        // One dialog is reused for both steps. setData swaps its items to the second-level
        // choices.
        if (baseBottomSelectDialog == null) {
            baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择", bottomSelectBeans);
        } else {
            baseBottomSelectDialog.setData(bottomSelectBeans);
        }
        baseBottomSelectDialog.show();
        baseBottomSelectDialog.setHintTwo("任务类型");
    }

    private void selectChildTypeTask(final String type) {
        if (bottomSelectBeans == null) {
            bottomSelectBeans = new ArrayList<>();
        } else {
            bottomSelectBeans.clear();
        }
        BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
        bottomSelectBean1.name = "正常";
        bottomSelectBean1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 正常 maps 变更/洽商/签证 ("1"/"2"/"3") to the odd ids 1/3/5, and 紧急 below maps them to
                // the even ids 2/4/6. For example, 洽商 紧急 gives "4".
                if ("1".equals(type)) {
                    bqqaItemId = "1";
                } else if ("2".equals(type)) {
                    bqqaItemId = "3";
                } else if ("3".equals(type)) {
                    bqqaItemId = "5";
                }
                initTypeData();
            }
        };
        BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
        bottomSelectBean2.name = "紧急";
        bottomSelectBean2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(type)) {
                    bqqaItemId = "2";
                } else if ("2".equals(type)) {
                    bqqaItemId = "4";
                } else if ("3".equals(type)) {
                    bqqaItemId = "6";
                }
                initTypeData();
            }
        };
        bottomSelectBeans.add(bottomSelectBean1);
        bottomSelectBeans.add(bottomSelectBean2);
        if (baseBottomSelectDialog == null) {
            baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择", bottomSelectBeans);
        } else {
            baseBottomSelectDialog.setData(bottomSelectBeans);
        }
        baseBottomSelectDialog.show();
        baseBottomSelectDialog.setHintTwo("任务类型");
    }

    /**
     * Server file ids removed by the user. They are sent only on update, and only when the list is
     * non-empty.
     */
    List<String> deleteFileIdList = new ArrayList<>();

    private void submit() {
        Map<String, Object> params = new HashMap<>();
        String url;
        // A non-empty taskStepId means an existing task step is being updated. That request sends
        // taskStepId, deleteFiles, taskStepMsgId and taskPostId. Otherwise a new step is added
        // from stepId and postId.
        if (!StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.taskStepId)) {
            url = ConstantUtils.updateBqqaTaskStep;
            params.put("taskStepId", changeAgreeSignStepDetailBean.taskStepId);
            if (Util.isListNotNull(deleteFileIdList)) {
                params.put("deleteFiles", deleteFileIdList);
            }
        } else {
            url = ConstantUtils.addBqqaTaskStep;
            params.put("stepId", changeAgreeSignStepDetailBean.stepId);
        }
        List<StepMsgNet> msgList = new ArrayList<>();
        List<String> numStepMsg = new ArrayList<>();
        List<List<File>> fileLists = new ArrayList<>();
        // Every message gets a StepMsgNet, even an empty one. content and measurement are set only
        // when they are non-empty and are otherwise left null.
        for (int i = 0; changeAgreeSignStepDetailBean.stepMsgList != null && i < changeAgreeSignStepDetailBean.stepMsgList.size(); i++) {
            StepMsgNet stepMsgNet = new StepMsgNet();
            if (!StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.taskStepId)) {
                stepMsgNet.taskStepMsgId = changeAgreeSignStepDetailBean.stepMsgList.get(i).taskStepMsgId;
            }
            stepMsgNet.stepMsgId = changeAgreeSignStepDetailBean.stepMsgList.get(i).stepMsgId;
            type = changeAgreeSignStepDetailBean.stepMsgList.get(i).type;
            if ("2".equals(type) || "4".equals(type) || "6".equals(type) || "7".equals(type) || "8".equals(type)) {//2文本，4时间，6、8数字，7下拉选择
                if (!StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.stepMsgList.get(i).content)) {
                    stepMsgNet.content = changeAgreeSignStepDetailBean.stepMsgList.get(i).content;
                }
                if (!StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.stepMsgList.get(i).measurement)) {
                    stepMsgNet.measurement = changeAgreeSignStepDetailBean.stepMsgList.get(i).measurement;
                }
            } else if ("3".equals(type) || "5".equals(type)) {
                if (Util.isListNotNull(changeAgreeSignStepDetailBean.stepMsgList.get(i).mimeList)) {
                    List<File> fileList = new ArrayList<>();
                    for (int j = 0; j < changeAgreeSignStepDetailBean.stepMsgList.get(i).mimeList.size(); j++) {
                        // Entries whose mime contains "http" are files already on the server and
                        // are not uploaded again. Only local paths become File parts.
                        if (!changeAgreeSignStepDetailBean.stepMsgList.get(i).mimeList.get(j).mime.contains("http")) {
                            File file = new File(changeAgreeSignStepDetailBean.stepMsgList.get(i).mimeList.get(j).mime);
                            fileList.add(file);
                        }
                    }
                    // numStepMsg and fileLists are parallel lists: numStepMsg.get(k) is the
                    // stepMsgId that owns the files in fileLists.get(k). A message is added only
                    // when it has at least one local file, which keeps both lists the same length.
                    if (fileList.size() > 0) {
                        numStepMsg.add(stepMsgNet.stepMsgId);
                        fileLists.add(fileList);
                    }
                }
            }
            msgList.add(stepMsgNet);
        }
        List<StepApproveUserNet> approveList = new ArrayList<>();
        for (int i = 0; i < changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.size(); i++) {
            StepApproveUserNet stepApproveUserNet = new StepApproveUserNet();
            if (!StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.taskStepId)) {
                stepApproveUserNet.taskPostId = changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(i).taskPostId;
            } else {
                stepApproveUserNet.postId = changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(i).postId;
            }
            if (Util.isListNotNull(changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(i).approveUserList)) {
                stepApproveUserNet.approveUserList = new ArrayList<>();
                for (int j = 0; j < changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(i).approveUserList.size(); j++) {
                    final ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean approveUserBean = changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(i).approveUserList.get(j);
                    StepApproveUserNet.ApproveUserBean approveUserNet = new StepApproveUserNet.ApproveUserBean();
                    approveUserNet.approveUserId = approveUserBean.approveUserId;
                    approveUserNet.userId = approveUserBean.userId;
                    stepApproveUserNet.approveUserList.add(approveUserNet);
                }
            }
            approveList.add(stepApproveUserNet);
        }

        params.put("msgList", msgList);
        params.put("approveList", approveList);
        dialog = Util.createProgressDialog(context, "正在加载");
        dialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", error + "");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                UtilLog.e("tag", "返回的结果" + o);
                dialog.dismiss();
                // A response that cannot be parsed is ignored after the progress dialog has
                // already closed.
                try {
                    JSONObject response = new JSONObject(o.toString());
                    String errcode = response.getString("errcode");
                    String msg = response.getString("msg");
                    if ("200".equals(errcode)) {//成功
                        ToastUtils.show("成功");
                        // The caller receives RESULT_OK with its own intent back, then the screen
                        // closes.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {

                }
            }
        }, numStepMsg, fileLists, params) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token is read at send time and falls back to an empty string.
                String token = SpUtils.getInstance(context).get("token", "");
                headers.put("Authorization", token);
                return headers;
            }

        };
        requestQueue.add(multipartRequest);
        addVolleyThread(multipartRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return without RESULT_OK and leave every field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSEMAJOR:
                    String major_id = data.getStringExtra("specialty");
                    String major_name = data.getStringExtra("specialty_name");
                    // Only the display name is stored as the row's content. The same rule applies
                    // to floors, reasons and units below.
                    mTv_content.setText(major_name);
                    changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).content = major_name;
                    break;
                case SELECT_FLOOR:
                    String name = data.getStringExtra("name");
                    mTv_content.setText(name);
                    changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).content = name;
                    break;
                case REASON:
                    String reason = data.getStringExtra("reason");
                    mTv_content.setText(reason);
                    changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).content = reason;
                    break;
                case SELECT_UNIT:
                    String unit_name = data.getStringExtra("unit_name");
                    String unit_id = data.getStringExtra("unit_id");
                    mTv_content.setText(unit_name);
                    changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).content = unit_name;
                    break;
                case SELECT_PERSON:
                    // The pick is single-select, so the whole user list is replaced by one new
                    // user. That user has no approveUserId, which makes them deletable on this
                    // screen.
                    changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(mPosition).approveUserList = new ArrayList<>();
                    ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean approveUserBean = new ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean();
                    approveUserBean.userId = data.getStringExtra("user_id");
                    approveUserBean.userName = data.getStringExtra("name");
                    approveUserBean.userPic = data.getStringExtra("user_pic");
                    changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(mPosition).approveUserList.add(approveUserBean);
                    mPosition_rl_add.setVisibility(View.GONE);
                    extracted(mPosition, changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(mPosition), mView_bottom, mGrid_view_one, mPosition_rl_add);
                    break;
                case TO_PICK_FUJIAN:
                    Uri uri = data.getData();
                    String path = FileChooseUtil.getInstance(NewChangeAgreementSignTaskActivity.this).getChooseFileResultPath(uri);
                    DefineFile file = new DefineFile();
                    file.name = Util.splitFileName(path);
                    file.isCanSelect = false;
                    file.mime = path;
                    file.type = 1;
                    file.iconResId = Util.getFileFujianType(path);
                    // mimeList may be null or empty for a row with no files yet, so it is created
                    // before the first append. The stored local path has no "http" and is
                    // therefore uploaded at submit.
                    if (!Util.isListNotNull(changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).mimeList)) {
                        changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).mimeList = new ArrayList<>();
                    }
                    BaseMimeBean mimeBean = new BaseMimeBean();
                    mimeBean.mime = path;
                    changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).mimeList.add(mimeBean);
                    addFujianView.addData(file);
                    break;
                case TO_PICK_PHOTO:
                    ArrayList<String> pathList = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(pathList)) {
                        // A single photo triggers a prompt. The first listener adds the photo as
                        // it is, and the second opens BasePicMarkActivity, whose result comes back
                        // as TO_MARK_PIC. Several photos are added directly, without marking.
                        if (pathList.size() == 1) {
                            final String pic_path = pathList.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addPictureImageView(true, pic_path, 0);
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, BasePicMarkActivity.class);
                                    intent.putExtra("path", pic_path);
                                    startActivityForResult(intent, TO_MARK_PIC);
                                }
                            });

                        } else {
                            for (String pic_path : pathList) {
                                addPictureImageView(true, pic_path, 0);
                            }
                        }
                    }
                    break;
                case TO_MARK_PIC:
                    List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
                    // Only the first marked path is used, because exactly one photo is sent for
                    // marking.
                    String pic_path = picPathList.get(0);
                    addPictureImageView(true, pic_path, 0);
                    break;
            }
        }
    }


    private void addPictureImageView(boolean flag, final String pic_path, int index) {
        // flag is true for a newly picked local image, which must be appended to mimeList. It is
        // false when an image already in mimeList is being rendered, so it must not be added
        // twice.
        if (flag) {
            if (!Util.isListNotNull(changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).mimeList)) {
                changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).mimeList = new ArrayList<>();
            }
            BaseMimeBean mimeBean = new BaseMimeBean();
            mimeBean.mime = pic_path;
            changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).mimeList.add(mimeBean);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        lp.rightMargin = Util.dip2px(context, 10);
        if (pic_path.startsWith("http")) {
            Glide.with(context).load(Uri.parse(pic_path)).error(R.drawable.image_placeholder).into(iv_task_content);
        } else {
            Glide.with(context).load(pic_path).error(R.drawable.image_placeholder).into(iv_task_content);
        }
        img_list.addView(view, lp);
        UtilLog.e("mimeList", (changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).mimeList.size() - 1) + "");
        // Existing images pass their list index directly. A newly added image has just been
        // appended, so its index is size - 1.
        if (!flag) {
            view.setTag(index);
        } else {
            view.setTag(changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).mimeList.size() - 1);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", pic_path);
                startActivity(intent);
            }
        });
        final int taskPosition = mTaskPosition;
        final LinearLayout rowImgList = img_list;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "否", "是", null, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the image's index in mimeList and in img_list. It is read at
                        // click time rather than captured, because earlier deletions re-tag the
                        // views.
                        int index = (int) view.getTag();
                        UtilLog.e("TAG", "index" + index);
                        // Only images that came from the server have a mimeId. Their ids are
                        // collected in deleteFileIdList so that an update can ask the server to
                        // drop them.
                        if (!StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.stepMsgList.get(taskPosition).mimeList.get(index).mimeId)) {
                            deleteFileIdList.add(changeAgreeSignStepDetailBean.stepMsgList.get(taskPosition).mimeList.get(index).mimeId);
                        }
                        changeAgreeSignStepDetailBean.stepMsgList.get(taskPosition).mimeList.remove(index);
                        rowImgList.removeViewAt(index);
                        // After a removal, the remaining image views are re-tagged 0..n-1 so that
                        // each tag again equals its index in both img_list and mimeList. For
                        // example, with tags 0,1,2, deleting 1 leaves two views tagged 0,1.
                        for (int j = 0; j < rowImgList.getChildCount(); j++) {
                            rowImgList.getChildAt(j).setTag(j);
                        }
                    }
                });
                return true;
            }
        });
    }

    private class PersonAdapter extends BaseListAdapter<ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean> {

        public PersonAdapter(Context context, List<ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_cas_manage_person, null);
                holder = new ViewHolder();
                holder.civ_icon = (CircleImageView) convertView.findViewById(R.id.civ_icon);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean approveUserBean = list.get(position);
            Glide.with(context)
                    .load(approveUserBean.userPic == null ? null : Uri.parse(approveUserBean.userPic)) //加载单张图片
                    .placeholder(R.drawable.employee_avatar1)
                    .error(R.drawable.employee_avatar1)
                    .into(holder.civ_icon);
            holder.tv_name.setText(approveUserBean.userName);
            // The delete icon marks users added on this screen, matching the rule the grid click
            // uses for removal.
            if (StringUtil.isNullOrEmpty(approveUserBean.approveUserId) || "0".equals(approveUserBean.approveUserId)) {
                holder.iv_delete.setVisibility(View.VISIBLE);
            } else {
                holder.iv_delete.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            CircleImageView civ_icon;
            TextView tv_name;
            ImageView iv_delete;
        }
    }

    /**
     * Request shape of one step message. taskStepMsgId is filled only when an existing step is
     * updated.
     */
    class StepMsgNet implements Serializable {
        public String content;
        public String taskStepMsgId;
        public String stepMsgId;
        public String measurement;
    }

    /**
     * Request shape of one approval post. postId is used for a new step and taskPostId for an
     * update.
     */
    static class StepApproveUserNet implements Serializable {
        public String postId;
        public String taskPostId;
        public List<ApproveUserBean> approveUserList;

        static class ApproveUserBean implements Serializable {
            public String approveUserId;
            public String userId;
        }
    }

}
