package com.mellania.ejianli.base.project.buildmanagement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.adapter.HlvPicAdapter;
import com.mellania.ejianli.adapter.SignItemInfoAdapter;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.bean.entity.MaterialDetailEntity;
import com.mellania.ejianli.bean.entity.ScreeningMaterialsEmtity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.listener.OnAddFileChangedListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.jlhl.jypx.sjjy.ChooseCompanyActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.HorizontalListView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.utils.FileChooseUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加建材备案
 */
public class AddBuildingMaterialActivity extends BaseActivity {

    /**
     * 审核步骤：1 新增备案 2 项目经理审核 3 总监审核 4 甲方主管负责人提交 5 集团审核
     */
    private int mStep = 1;
    private String mFilingId;
    private AddFujianView mAddFujian;
    //建方补充资料
    private AddFujianView mAddFujianJiaFang;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private HorizontalListView mHorizontalListView;
    private TextView mSsupplierName;
    private TextView mChooseMaterial;
    private ImageView mRakePhoto;
    private Button mSubmit;
    private View mLlBottomView;
    private HlvPicAdapter mHlvPicAdapter;
    private ImageView iv_sign_icon;
    private final int GET_CONPANY_CODE = 100;
    private final int GET_MATERIAL_CODE = 101;
    private String unit_name;
    private String unit_shxydm;
    private String unit_uuid;
    List<DefineFile> fujianFileListShow = new ArrayList<>();
    List<DefineFile> fujianFileListShowJiafang = new ArrayList<>();
    private List<TaskUploadFile> fujianFileList = new ArrayList<>();
    private List<String> mShowImgList = new ArrayList<>();
    private String provide_unit_id;
    private String mProjectfroupId;
    private String token;
    private String material_id;
    private static final int TO_PICK_PHOTO = 5;
    private String picPath = "";
    private static final int TO_SIGN = 6;
    private List<File> signFile = new ArrayList<>();
    private Button mBtnSave;
    private TextView mTvManagement;
    private View mLlAddImg;
    private MyListView mListView;
    private View mRlSignInfo;
    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();
    private String mCurrentUseId;
    private String mCurrentUseType;
    //选择附件
    private static final int TO_PICK_FUJIAN = 103;
    /**
     * 0 until the detail is loaded; then the user on the last audit record.
     */
    private int verifyUserId;
    private SignItemInfoAdapter mSignAdapter;
    /**
     * 0 saves a draft, 1 submits; sent as is_submit.
     */
    private int mIsSubmit = 1;
    private LinearLayout mllJiaFangAddFujian;
    /**
     * The user on the first step-4 audit record, used to treat that user differently at step 5.
     */
    private int mStep4UserId;//步骤4的人员
    /**
     * 1 passes, 2 rejects; sent as status with the opinion.
     */
    private int mStatus = 1;
    private String mJiafangGroupManager;
    private List<MaterialDetailEntity.FilingDetailsBean.VerifyListBean> mSignList = new ArrayList<>();
    //下一步人员id
    private int next_verify_user_id = -1;
    private ImageView mImgRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initIntent reads filing_id, which initView needs to hide the record icon.
        // initView creates the views that initListener and intiData use.
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_add_building_material);
        initIntent();
        initView();
        initListener();
        intiData();
    }


    private void initIntent() {
        mFilingId = getIntent().getStringExtra("filing_id");
        // Both values are compared as strings against user ids and type codes from the audit
        // records.
        mCurrentUseId = SpUtils.getInstance(context).get("user_id", null);
        mCurrentUseType = SpUtils.getInstance(context).get("user_type_id", null);
    }

    private void initListener() {
        mCreditQuery.setOnClickListener(this);
        mCompanyQuery.setOnClickListener(this);
        findViewById(R.id.iv_sign).setOnClickListener(this);
        mImgRecord.setOnClickListener(this);
        //选择供应商的点击事件
        findViewById(R.id.tv_choose_supplier).setOnClickListener(this);
        //保存
        mBtnSave.setOnClickListener(this);
        findViewById(R.id.ll_choose_material).setOnClickListener(this);
        //步骤1 设置添加附件
        mAddFujian.setOnAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//设置文件类型
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, TO_PICK_FUJIAN);
            }
        });

        mAddFujianJiaFang.setText("备案结论");
        mAddFujianJiaFang.setOnAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//设置文件类型
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, TO_PICK_FUJIAN);
            }
        });
        mAddFujian.setFileChangeListener(new OnAddFileChangedListener() {
            @Override
            public void onChange(String fileIds) {
                // The listener reports the id of a server file the user removed, and the id is
                // sent on the next request. Both attachment views and the image strip share
                // mDelFileIds.
                mDelFileIds.add(fileIds);
            }
        });

        mAddFujianJiaFang.setFileChangeListener(new OnAddFileChangedListener() {
            @Override
            public void onChange(String fileIds) {
                mDelFileIds.add(fileIds);
            }
        });
        mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mShowImgList.get(position));
                startActivity(intent);
            }
        });
        //长按删除图片
        if (mStep == 1) {
            mHorizontalListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    Util.showDialog(context, "确认删除", "是", "否", new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Entries starting with "http" are server images that getDetailInfo
                            // put first into both mShowImgList and mMultiFileList, so the same
                            // position points at the same image in both lists. Their mime_id goes
                            // to mDelFileIds so the server drops them. Locally picked photos come
                            // after them and are only removed from the list.
                            if (mShowImgList.get(position).startsWith("http")) {
                                if (mMultiFileList != null && mMultiFileList.size() != 0) {
                                    mDelFileIds.add(mMultiFileList.get(position).mime_id);
                                }
                                mMultiFileList.remove(position);
                            }
                            mShowImgList.remove(position);
                            mHlvPicAdapter.notifyDataSetChanged();
                        }
                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                    return false;
                }
            });
        }

        //提交
        mSubmit.setOnClickListener(this);
        //拍照按钮
        mRakePhoto.setOnClickListener(this);
        mSsupplierName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //操作记录
            case R.id.img_operation_log:
                Intent mIntent = new Intent(this, AuditRecordsActivity.class);
                mIntent.putExtra("filing_id", mFilingId);
                startActivity(mIntent);
                break;
            //同意
            case R.id.tv_config:
                mEditInfoStr = mDialogViewEditInfo.getText().toString().trim();
                if (TextUtils.isEmpty(mEditInfoStr)) {
                    ToastUtils.shortgmsg(context, "请输入意见");
                    return;
                }
                // mStatus was set by the button that opened the dialog: 1 passes and 2 rejects. At
                // step 3, passing first opens a member picker, and the report is sent from
                // onActivityResult once a Party A member is chosen.
                switch (mStep) {
                    case 2:
                        ReportToSupervision();
                        break;
                    case 3:
                        if (mStatus == 1) {
                            Intent intent = new Intent(context, TeamManagementActivity.class);
                            intent.putExtra("type", "7");
                            intent.putExtra("hiddenleader", true);
                            startActivityForResult(intent, GET_JIA_FNAG_MEMBER);
                        } else {
                            ReportToSupervision();
                        }
                        break;
                    case 4:
                    case 5:
                        ReportToSupervision();
                        break;
                }
                // The dialog closes even when step 3 is still waiting for the member picker.
                closeDialog();
                break;
            //取消
            case R.id.tv_cancle:
                closeDialog();
                break;
            //保存
            case R.id.btn_save:
                //步骤1
                switch (mStep) {
                    case 1:
                        // Saving at step 1 stores a draft. At steps 2 to 5 the same button rejects
                        // through the opinion dialog.
                        mIsSubmit = 0;
                        submitInfo();
                        break;
                    case 5:
                        mStatus = 2;
                        showDialog();
                        break;
                    case 2:
                    case 3:
                    case 4:
                        mStatus = 2;
                        showDialog();
                        break;
                }

                break;
            //提交
            case R.id.btn_submit:
                switch (mStep) {
                    case 1:
                        mIsSubmit = 1;
                        submitInfo();
                        break;
                    case 2:
                    case 3:
                    case 4:
                        mStatus = 1;
                        showDialog();
                        break;
                    case 5:
                        mStatus = 1;
                        // The step-4 user may submit step 5 without a signature; everyone else
                        // must have signed. At least one conclusion attachment is always required.
                        if (TextUtils.isEmpty(picPath) && !TextUtils.equals(mCurrentUseId, "" + mStep4UserId)) {
                            ToastUtils.shortgmsg(context, "请签名");
                            return;
                        }
                        List<DefineFile> fileList = mAddFujianJiaFang.fileList;
                        if (fileList == null || fileList.size() == 0) {
                            ToastUtils.shortgmsg(context, "请添加附件");
                            return;
                        }
                        ReportToSupervision();
                        break;
                }
                break;
            //签名
            case R.id.iv_sign:
                // 6666 is the request code for the external signing flow, whose result comes back
                // in onActivityResult. When isOther2Sign returns false, the stored signature is
                // fetched after getPgSealType calls back.
                boolean isOther2Sign = ChongQingSign.INSTANCE.isOther2Sign(activity, 6666);
                if (!isOther2Sign) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int pageNum) {
                            getSignature();
                        }
                    }, 6666);
                }
                break;
            //拍照按钮
            case R.id.iv_take_photo:
                Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
                break;
            //选择材料
            case R.id.ll_choose_material:
                if (mStep != 1) {
                    return;
                }
                // At step 1 only the user on the last record may change the material, or anyone
                // while no record exists (verifyUserId 0).
                if (TextUtils.equals(mCurrentUseId, "" + verifyUserId) || verifyUserId == 0) {
                    Intent intent = new Intent(this, ScreeningMaterialsActivity.class);
                    intent.putExtra("showAll", false);
                    startActivityForResult(intent, GET_MATERIAL_CODE);
                }
                break;
            //选择供应商
            case R.id.tv_choose_supplier:
                // Supplier users already have their own unit set in intiData, so they cannot pick
                // another supplier.
                if (Util.isCurrentUnitIsGongYingShang(context)) {
                    return;
                }
                if (mStep != 1) {
                    return;
                }
                if (TextUtils.equals(mCurrentUseId, "" + verifyUserId) || verifyUserId == 0) {
                    Intent intent = new Intent(this, ChooseCompanyActivity.class);
                    //供应商18
                    intent.putExtra("unitKinds", "18");
                    startActivityForResult(intent, GET_CONPANY_CODE);
                }
                break;
            case R.id.tv_credit_query:
                creditQuery();
                break;
            case R.id.tv_company_query:
                companyQuery();
                break;
        }
    }

    /**
     * 公司查询
     */
    private void companyQuery() {
        // The supplier name is appended to the query as it is, without URL encoding.
        String url = "https://www.tianyancha.com/search?key=" + mSsupplierName.getText().toString().trim();
        Intent intent = new Intent(Intent.ACTION_VIEW);//跳出界面之后还能回来
        Uri data = Uri.parse(url);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 信用查询
     */

    private void creditQuery() {
        String url = "https://www.creditchina.gov.cn/xinyongxinxixiangqing/xyDetail.html?searchState=1&entityType=1&keyword=";
        // Each parameter is added only when it has a value. For example, unit_name "A" and
        // unit_shxydm "B" give "...keyword=A&tyshxydm=B".
        if (!TextUtils.isEmpty(unit_name)) {
            url = url + unit_name;
        }
        if (!TextUtils.isEmpty(unit_uuid)) {
            url = url + "&uuid=" + unit_uuid;
        }
        if (!TextUtils.isEmpty(unit_shxydm)) {
            url = url + "&tyshxydm=" + unit_shxydm;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);//跳出界面之后还能回来
        Uri data = Uri.parse(url);
        intent.setData(data);
        startActivity(intent);
    }


    //提交审核意见
    private void ReportToSupervision() {
        // fileTypes and files are parallel lists: entry i of fileTypes names the form part for
        // files entry i. "sign" is always first, and "files" is added only when conclusion
        // attachments exist.
        List<List<File>> files = new ArrayList<>();
        List<String> fileTypes = new ArrayList<>();
        //签名类型
        fileTypes.add("sign");
        // signFile is filled only while it is empty, so once it holds a file, later calls reuse
        // that file even if picPath has changed since.
        if (signFile == null || signFile.size() == 0) {
            signFile.add(new File(picPath));
        }
        files.add(signFile);
        //备案结论地址
        List<DefineFile> alFile = mAddFujianJiaFang.fileList;
        List<File> fileList = new ArrayList<>();
        if (alFile != null && alFile.size() != 0) {
            fileTypes.add("files");
            for (int i = 0; i < alFile.size(); i++) {
                fileList.add(new File(alFile.get(i).mime));
            }
            files.add(fileList);
        }
        HashMap<String, Object> params = new HashMap<>();
        // Reviewer deletions go out as "deleteFileIdList", while submitInfo sends the same list as
        // "del_mime_ids".
        params.put("project_group_id", mProjectfroupId);
        params.put("status", mStatus);
        params.put("filing_id", mFilingId);
        // -1 means no next reviewer was picked. It changes only after the step-3 member picker
        // returns.
        if (next_verify_user_id != -1) {
            params.put("next_verify_user_id", next_verify_user_id);
        }
        if (!TextUtils.isEmpty(mEditInfoStr)) {
            params.put("opinion", mEditInfoStr);
        }
        List<String> mDelFileIds = this.mDelFileIds;
        if (mDelFileIds != null && mDelFileIds.size() != 0) {
            params.put("deleteFileIdList", mDelFileIds);
        }
        // The progress dialog is dismissed on both error and response, before the reply is parsed.
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.updateMatManFilingVerify, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadSuccess();
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                loadSuccess();
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // On success the caller receives refresh=true and this screen closes. Other
                    // codes show the server's msg.
                    if ("200".equals(errcode)) {
                        Intent intent1 = getIntent();
                        intent1.putExtra("refresh", true);
                        setResult(RESULT_OK, intent1);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {

                }
            }
        }, fileTypes, files, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        mQueue.add(multipartRequest);
    }

    private void showBottomDialog() {
        // Clearing the list first keeps repeated opens from listing the two entries twice.
        bottomSelectBeans.clear();
        BottomSelectBean bottomSelectBean = new BottomSelectBean();
        bottomSelectBean.name = "信用查询";
        bottomSelectBean.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.creditchina.gov.cn/xinyongxinxixiangqing/xyDetail.html?searchState=1&entityType=1&keyword=";
                if (!TextUtils.isEmpty(unit_name)) {
                    url = url + unit_name;
                }
                if (!TextUtils.isEmpty(unit_uuid)) {
                    url = url + "&uuid=" + unit_uuid;
                }
                if (!TextUtils.isEmpty(unit_shxydm)) {
                    url = url + "&tyshxydm=" + unit_shxydm;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);//跳出界面之后还能回来
                Uri data = Uri.parse(url);
                intent.setData(data);
                startActivity(intent);
            }
        };
        BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
        bottomSelectBean1.name = "公司查询";
        bottomSelectBean1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.tianyancha.com/search?key=" + mSsupplierName.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_VIEW);//跳出界面之后还能回来
                Uri data = Uri.parse(url);
                intent.setData(data);
                startActivity(intent);
            }
        };
        bottomSelectBeans.add(bottomSelectBean);
        bottomSelectBeans.add(bottomSelectBean1);
        baseBottomSelectDialog = new BaseBottomSelectDialog(context, "供应商", bottomSelectBeans);
        baseBottomSelectDialog.show();
    }


    private void getSignature() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // If the stored signature cannot be fetched, or it is empty, the user draws one in
                // BaseSignatureActivity, and the result comes back through TO_SIGN.
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        SignatureInfo enity = JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils utils = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(enity.getSignature())) {
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                            return;
                        }
                        // Each fetched signature is saved under a new millisecond-timestamp name.
                        // picPath is set before the download ends, so the signature checks pass
                        // while the download is still in progress.
                        picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                        File file = new File(picPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        utils.download(enity.getSignature(), picPath, true, false,
                                new RequestCallBack<File>() {

                                    @Override
                                    public void onLoading(long total, long current, boolean isUploading) {

                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        Intent intent = new Intent(context, BaseSignatureActivity.class);
                                        startActivityForResult(intent, TO_SIGN);
                                        // Clearing picPath after a failed download makes the "请签名"
                                        // checks block submission until the user draws a
                                        // signature.
                                        picPath = "";
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon);

                                    }

                                    @Override
                                    public void onStart() {

                                    }
                                });
                    } else {
                        //如果出现访问失败就执行改方法
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //提交信息
    private void submitInfo() {
        // Checks run in order: supplier, then material, then signature. A signature is required
        // only for a new filing (no mFilingId); editing an existing one may keep the signature
        // already on record.
        if (TextUtils.isEmpty(provide_unit_id)) {
            ToastUtils.shortgmsg(context, "请选择供应商");
            return;
        } else if (TextUtils.isEmpty(material_id)) {
            ToastUtils.shortgmsg(context, "请选择材料种类");
            return;
        } else if (TextUtils.isEmpty(picPath) && TextUtils.isEmpty(mFilingId)) {
            ToastUtils.shortgmsg(context, "请签名");
            return;
        }
        // Parts are paired by index: "files" holds the main attachments, "multiFiles" holds every
        // entry of mShowImgList including server URLs, and "sign" holds the signature.
        List<List<File>> files = new ArrayList<>();
        List<String> fileTypes = new ArrayList<>();
        //附件文件
        fileTypes.add("files");
        //图片文件
        fileTypes.add("multiFiles");
        List<File> fujianList = new ArrayList<>();
        List<File> jianLiBgList = new ArrayList<>();
        for (int i = 0; i < mAddFujian.fileList.size(); i++) {
            fujianList.add(new File(mAddFujian.fileList.get(i).mime));
        }
        for (int i = 0; i < mShowImgList.size(); i++) {
            jianLiBgList.add(new File(mShowImgList.get(i)));
        }
        files.add(fujianList);
        files.add(jianLiBgList);
        //签字的列表
        fileTypes.add("sign");
        signFile.clear();
        signFile.add(new File(picPath));
        files.add(signFile);

        HashMap<String, Object> params = new HashMap<>();
        params.put("project_group_id", mProjectfroupId);
        params.put("provide_unit_id", provide_unit_id);
        params.put("material_id", material_id);
        // 0 saves a draft and 1 submits, set by the save and submit buttons at step 1.
        params.put("is_submit", mIsSubmit);
        if (!TextUtils.isEmpty(mFilingId)) {
            params.put("filing_id", mFilingId);
        }
        List<String> mDelFileIds = this.mDelFileIds;
        if (mDelFileIds != null && mDelFileIds.size() != 0) {
            params.put("del_mime_ids", mDelFileIds);
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addMatManFiling, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadSuccess();
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                loadSuccess();
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        Intent intent1 = getIntent();
                        intent1.putExtra("refresh", true);
                        setResult(RESULT_OK, intent1);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {

                }
            }
        }, fileTypes, files, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        mQueue.add(multipartRequest);
    }

    private void intiData() {
        // token must be read before getDetailInfo, because every request puts it in the
        // Authorization header.
        mProjectfroupId = SpUtils.getInstance(this).get("project_group_id", null);
        token = SpUtils.getInstance(this).get("token", null);
        mAddFujian.setData(this, fujianFileListShow, true, false, 0);
        mAddFujianJiaFang.setData(this, fujianFileListShowJiafang, true, false, 0);
        //选择的照片列表
        mHlvPicAdapter = new HlvPicAdapter(this, mShowImgList, 1);
        mHorizontalListView.setAdapter(mHlvPicAdapter);
        //有备案id时为编辑进入
        if (!TextUtils.isEmpty(mFilingId)) {
            mChooseMaterial.setClickable(false);
            getDetailInfo();
            mCreditQuery.setVisibility(View.VISIBLE);
            mCompanyQuery.setVisibility(View.VISIBLE);
            mCreditQuery.setSelected(true);
            mCompanyQuery.setSelected(true);
        } else {
            mCreditQuery.setVisibility(View.GONE);
            mCompanyQuery.setVisibility(View.GONE);
        }
        mSignAdapter = new SignItemInfoAdapter(this);
        mListView.setAdapter(mSignAdapter);
        //供应商进入 
        if (Util.isCurrentUnitIsGongYingShang(context)) {
            // A supplier user is always the supplier of their own filing.
            provide_unit_id = SpUtils.getInstance(this).get("unit_id", null);
            setSupplierName(SpUtils.getInstance(this).get("unit_name", null));
        }
    }

    private void getDetailInfo() {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        dialog.show();
        String url = ConstantUtils.getMatManFilingDetails;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("filing_id", mFilingId);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        MaterialDetailEntity enity = JsonUtils.ToGson(msg, MaterialDetailEntity.class);
                        MaterialDetailEntity.FilingDetailsBean entity = enity.filingDetails;
                        String insert_unit_name = entity.insert_unit_name;
                        String provide_unit_name = entity.provide_unit_name;
                        unit_name = entity.provide_unit_name;
                        unit_shxydm = entity.provide_unit_organization_code;
                        String material_name = entity.material_name;
                        setSupplierName(provide_unit_name);
                        mChooseMaterial.setText(material_name);
                        provide_unit_id = "" + entity.provide_unit_id;
                        material_id = "" + entity.material_id;
                        MaterialDetailEntity.FilingDetailsBean.MimeObjectBean mimeObject = entity.mimeObject;//附件
                        List<MaterialDetailEntity.FilingDetailsBean.VerifyListBean> mSignList = entity.verifyList;//审核列表
                        if (mSignList != null && mSignList.size() != 0) {
                            //获取审核列表
                            mSignAdapter.setmSignList(mSignList);
                            mSignAdapter.notifyDataSetChanged();
                            //取最后一条审核记录
                            MaterialDetailEntity.FilingDetailsBean.VerifyListBean verifyListBean = mSignList.get(mSignList.size() - 1);
                            int status = verifyListBean.status;
                            mStep = verifyListBean.step;
                            verifyUserId = verifyListBean.user_id;
                            // At step 1 the record's owner gets editable images that can be
                            // deleted individually. Other users see the same images as read-only
                            // attachments.
                            if (mStep == 1) {
                                mRlSignInfo.setVisibility(View.GONE);
                                if (TextUtils.equals(mCurrentUseId, "" + verifyUserId)) {
                                    mSubmit.setText("提交");
                                    mBtnSave.setText("保存");
                                    for (int i = 0; i < mimeObject.multiFileList.size(); i++) {
                                        String url = mimeObject.multiFileList.get(i).mime;
                                        mMultiFileList = mimeObject.multiFileList;
                                        mShowImgList.add(url);
                                    }
                                } else {
                                    hintView();
                                    for (int i = 0; i < mimeObject.multiFileList.size(); i++) {
                                        String mime = mimeObject.multiFileList.get(i).mime;
                                        String fileId = mimeObject.multiFileList.get(i).mime_id;
                                        String name = mimeObject.multiFileList.get(i).name;
                                        int type = mimeObject.multiFileList.get(i).type;
                                        DefineFile fujianFile = new DefineFile();
                                        fujianFile.fileId = fileId;
                                        fujianFile.name = name;
                                        fujianFile.mime = mime;
                                        fujianFile.upload_type = "1";
                                        fujianFile.iconResId = Util.getFileFujianType(mime);
                                        fujianFile.mimeType = type;
                                        fujianFileListShow.add(fujianFile);
                                    }
                                }
                            } else if (mStep == 2) {
                                //项目经理
                                if (mCurrentUseType.equals("202")) {
                                    mSubmit.setText("上报监理");
                                    mBtnSave.setText("驳回");
                                    mTvManagement.setText("项目经理签字：");
                                } else {
                                    hintView();
                                }

                            } else if (mStep == 3) {
                                //总监
                                if (mCurrentUseType.equals("1")) {
                                    mSubmit.setText("上报甲方");
                                    mBtnSave.setText("驳回");
                                    mTvManagement.setText("总监签字：");
                                } else {
                                    hintView();
                                }
                            } else if (verifyListBean.step == 4) {
                                //步骤4建方提交资料
                                if (TextUtils.equals(mCurrentUseId, "" + verifyUserId)) {
                                    mSubmit.setText("提交");
                                    mBtnSave.setText("驳回");
                                    mTvManagement.setText("主管负责人签字：");
                                    mllJiaFangAddFujian.setVisibility(View.GONE);
                                } else {
                                    mllJiaFangAddFujian.setVisibility(View.VISIBLE);
                                    mAddFujianJiaFang.setNetCanDelete(false);
                                    mAddFujianJiaFang.setAddVisible(View.GONE);
                                    hintView();
                                }
                            } else if (verifyListBean.step == 5) {
                                // At step 5 with status 0, a Party A unit takes one of two paths.
                                // The user who handled the first step-4 record only adds
                                // conclusion attachments and submits. Every other user must ask
                                // getAuth whether they may archive.
                                if (verifyListBean.status == 0 && Util.isCurrentUnitIsJiafang(context)) {
                                    for (int i = 0; i < mSignList.size(); i++) {
                                        if (mSignList.get(i).step == 4) {
                                            mStep4UserId = mSignList.get(i).user_id;
                                            break;
                                        }
                                    }
                                    if (TextUtils.equals(mCurrentUseId, "" + mStep4UserId)) {
                                        mllJiaFangAddFujian.setVisibility(View.VISIBLE);
                                        hintView();
                                        mLlBottomView.setVisibility(View.VISIBLE);
                                        mBtnSave.setVisibility(View.GONE);
                                    } else {
                                        getAuth();
                                    }
                                } else {
                                    mllJiaFangAddFujian.setVisibility(View.VISIBLE);
                                    mAddFujianJiaFang.setNetCanDelete(false);
                                    mAddFujianJiaFang.setAddVisible(View.GONE);
                                    hintView();
                                }
                            }


                            // Attachments from every step-4 and step-5 record are collected into
                            // the conclusion view, and the view is reset after each record that
                            // has files.
                            for (int i = 0; i < mSignList.size(); i++) {
                                int step = mSignList.get(i).step;
                                if (step == 4 || step == 5) {
                                    List<MaterialDetailEntity.FilingDetailsBean.MimeListBean> fileList = mSignList.get(i).fileList;
                                    if (fileList != null && fileList.size() != 0) {
                                        for (int j = 0; j < fileList.size(); j++) {
                                            String mime = fileList.get(j).mime;
                                            String fileId = fileList.get(j).mime_id;
                                            String name = fileList.get(j).name;
                                            int type = fileList.get(j).type;
                                            DefineFile fujianFile = new DefineFile();
                                            fujianFile.fileId = fileId;
                                            fujianFile.name = name;
                                            fujianFile.mime = mime;
                                            fujianFile.upload_type = "1";
                                            fujianFile.iconResId = Util.getFileFujianType(mime);
                                            fujianFile.mimeType = type;
                                            fujianFileListShowJiafang.add(fujianFile);
                                        }
                                        mAddFujianJiaFang.setData(AddBuildingMaterialActivity.this, fujianFileListShowJiafang, true, false, 0);
                                    }
                                }
                            }
                        } else {
                            // A filing with no audit records is shown read-only.
                            hintView();
                        }

                        // Past step 1 the images can no longer be edited, so they are listed with
                        // the main attachments instead of the picture strip.
                        if (mStep != 1) {
                            mAddFujian.setAddVisible(View.GONE);
                            mLlAddImg.setVisibility(View.GONE);
                            for (int i = 0; i < mimeObject.multiFileList.size(); i++) {
                                String mime = mimeObject.multiFileList.get(i).mime;
                                String fileId = mimeObject.multiFileList.get(i).mime_id;
                                String name = mimeObject.multiFileList.get(i).name;
                                int type = mimeObject.multiFileList.get(i).type;
                                DefineFile fujianFile = new DefineFile();
                                fujianFile.fileId = fileId;
                                fujianFile.name = name;
                                fujianFile.mime = mime;
                                fujianFile.upload_type = "1";
                                fujianFile.iconResId = Util.getFileFujianType(mime);
                                fujianFile.mimeType = type;
                                fujianFileListShow.add(fujianFile);
                            }

                        }
                        for (int i = 0; i < mimeObject.fileList.size(); i++) {
                            String mime = mimeObject.fileList.get(i).mime;
                            String fileId = mimeObject.fileList.get(i).mime_id;
                            String name = mimeObject.fileList.get(i).name;
                            int type = mimeObject.fileList.get(i).type;
                            DefineFile fujianFile = new DefineFile();
                            fujianFile.fileId = fileId;
                            fujianFile.name = name;
                            fujianFile.mime = mime;
                            fujianFile.upload_type = "1";
                            fujianFile.iconResId = Util.getFileFujianType(mime);
                            fujianFile.mimeType = type;
                            fujianFileListShow.add(fujianFile);
                        }
                        mHlvPicAdapter.notifyDataSetChanged();
                        mAddFujian.setData(AddBuildingMaterialActivity.this, fujianFileListShow, true, false, 0);
                    }

                } catch (JSONException e) {
                    // Only a JSON failure dismisses the dialog here; every other path dismissed it
                    // at the top of onSuccess.
                    e.printStackTrace();
                    loadSuccess();
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadSuccess();
                dialog.dismiss();
            }
        });
    }
    //获取备案授权

    private void getAuth() {
        String url = ConstantUtils.getMatManFilingAuth;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", mProjectfroupId);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        JSONObject jsonObject1 = new JSONObject(msg);
                        mJiafangGroupManager = jsonObject1.getString("auth");
                        // auth "1" lets this user archive or reject the filing. Any other value
                        // leaves the conclusion attachments visible but read-only.
                        if (mJiafangGroupManager.equals("1")) {
                            mSubmit.setText("备案归档");
                            mBtnSave.setText("驳回");
                            mTvManagement.setText("领导签字：");
                            mllJiaFangAddFujian.setVisibility(View.VISIBLE);
                        } else {
                            mllJiaFangAddFujian.setVisibility(View.VISIBLE);
                            mAddFujianJiaFang.setNetCanDelete(false);
                            mAddFujianJiaFang.setAddVisible(View.GONE);
                            hintView();
                        }
                    } else {
                        mRlSignInfo.setVisibility(View.GONE);
                        mLlBottomView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRlSignInfo.setVisibility(View.GONE);
                    mLlBottomView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    private void setSupplierName(String provide_unit_name) {
        mSsupplierName.setVisibility(View.VISIBLE);
        mSsupplierName.setText(provide_unit_name);
    }

    private AlertDialog mAlertDialog;
    private View mDialogView;
    private TextView mDialogViewTitle;
    private EditText mDialogViewEditInfo;
    private String mEditInfoStr;
    //选择甲方人员
    private static final int GET_JIA_FNAG_MEMBER = 7;
    /**
     * Ids of server files removed on this screen, collected from both attachment views and the
     * image strip.
     */
    private List<String> mDelFileIds = new ArrayList<>();
    /**
     * Server images in the same order as the leading entries of mShowImgList, set only for the
     * step-1 owner.
     */
    private List<MaterialDetailEntity.FilingDetailsBean.MimeObjectBean.FileListBean> mMultiFileList;
    private TextView mCreditQuery;
    private TextView mCompanyQuery;

    private void initView() {
        setBaseTitle("建材备案");
        //所有附件
        mAddFujian = (AddFujianView) findViewById(R.id.add_fujian);
        //建方补充附件
        mAddFujianJiaFang = (AddFujianView) findViewById(R.id.add_fujian_jiafnag);
        mAddFujianJiaFang.setNetCanDelete(true);
        mAddFujian.setNetCanDelete(true);
        mAddFujian.setActivity(activity);
        mAddFujianJiaFang.setActivity(activity);
        mHorizontalListView = (HorizontalListView) findViewById(R.id.lv_pic);
        mSsupplierName = (TextView) findViewById(R.id.tv_supplier_name);
        mChooseMaterial = (TextView) findViewById(R.id.tv_choose_material);
        mRakePhoto = (ImageView) findViewById(R.id.iv_take_photo);
        mSubmit = (Button) findViewById(R.id.btn_submit);
        mLlBottomView = findViewById(R.id.ll_bottom_view);
        iv_sign_icon = (ImageView) findViewById(R.id.iv_sign_icon);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mTvManagement = (TextView) findViewById(R.id.tv_management);
        mLlAddImg = findViewById(R.id.ll_add_img);
        mListView = (MyListView) findViewById(R.id.sign_lisi);
        mRlSignInfo = findViewById(R.id.rl_sign_info);
        mllJiaFangAddFujian = (LinearLayout) findViewById(R.id.ll_jianfang_add_dujin);
        mCreditQuery = (TextView) findViewById(R.id.tv_credit_query);
        mCompanyQuery = (TextView) findViewById(R.id.tv_company_query);
        // The opinion dialog view is built once and reused, so its text field keeps what was typed
        // until it is shown again.
        initDialog();
        //查看操作记录
        mImgRecord = (ImageView) findViewById(R.id.img_operation_log);
        //添加模式
        if (TextUtils.isEmpty(mFilingId)) {
            mImgRecord.setVisibility(View.GONE);
        }
    }

    private void initDialog() {
        mDialogView = View.inflate(context, R.layout.dialog_edit_info, null);
        mDialogViewTitle = (TextView) mDialogView.findViewById(R.id.tv_title);
        mDialogViewEditInfo = (EditText) mDialogView.findViewById(R.id.edit_info);
        mDialogView.findViewById(R.id.tv_config).setOnClickListener(this);
        mDialogView.findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    private void showDialog() {
        // An opinion can only be entered after signing, for both passing and rejecting.
        if (TextUtils.isEmpty(picPath)) {
            ToastUtils.shortgmsg(context, "请签名");
            return;
        }
        // The title is set only for passing; for rejecting it is left as it is.
        if (mStatus == 1) {
            mDialogViewTitle.setText("通过意见");
        }
        mAlertDialog = Util.showDialogView(activity, 0, 1, mDialogView);
    }

    private void closeDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that return RESULT_OK with data are handled. A cancelled pick changes
        // nothing.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    //选择图片
                    case TO_PICK_PHOTO:
                        ArrayList<String> extras = data.getStringArrayListExtra("picker_result");
                        if (extras != null && extras.size() != 0) {
                            mShowImgList.addAll(extras);
                            mHlvPicAdapter.notifyDataSetChanged();
                        }
                        break;
                    //保存供应商
                    case GET_CONPANY_CODE:
                        provide_unit_id = data.getStringExtra("companyId");
                        setSupplierName(data.getStringExtra("companyName"));
                        break;
                    //保存材料
                    case GET_MATERIAL_CODE:
                        Bundle extras1 = data.getExtras();
                        List<ScreeningMaterialsEmtity.Materia> information = (List<ScreeningMaterialsEmtity.Materia>) extras1.getSerializable("materialinformation");
                        // Only the first item marked isSelest is used, so a single material is
                        // kept.
                        for (ScreeningMaterialsEmtity.Materia bean : information) {
                            if (bean.isSelest) {
                                String selectMaterial = bean.material_name;
                                material_id = "" + bean.material_id;
                                mChooseMaterial.setText(selectMaterial);
                                break;
                            }
                        }
                        break;
                    //个人的签名
                    case TO_SIGN:
                        picPath = data.getStringExtra("path");
                        ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon);
                        break;
                    case TO_PICK_FUJIAN:
                        Uri uri = data.getData();
                        String file = FileChooseUtil.getInstance(this).getChooseFileResultPath(uri);
                        TaskUploadFile uploadFile = new TaskUploadFile();
                        uploadFile.mime = file;
                        uploadFile.type = Util.getFileShowType(file);
                        uploadFile.typeList = 2;
                        DefineFile defineFile = new DefineFile();
                        defineFile.name = Util.splitFileName(file);
                        defineFile.isCanSelect = false;
                        defineFile.mime = file;
                        defineFile.type = 1;
                        defineFile.iconResId = Util.getFileFujianType(file);
                        fujianFileList.add(uploadFile);
                        // Both attachment views start the picker with the same request code, so
                        // the target is chosen by step: steps 4 and 5 add to the conclusion
                        // attachments and every other step adds to the main attachments.
                        if (mStep == 4 || mStep == 5) {
                            mAddFujianJiaFang.addData(defineFile);
                        } else {
                            mAddFujian.addData(defineFile);
                        }
                        break;
                    case GET_JIA_FNAG_MEMBER:
                        // A missing "userId" gives -1, which ReportToSupervision leaves out of the
                        // request.
                        next_verify_user_id = data.getIntExtra("userId", -1);
                        ReportToSupervision();
                        break;
                    case 6666:
                        // The external signer returns a token, and the signature file path arrives
                        // later through the callback.
                        String tokenSign = data.getStringExtra("tokenSign");
                        ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                            @Override
                            public void getSignString(String file) {
                                picPath = file;
                                ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon);
                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * Read-only mode: no adding or deleting attachments or images, no signing and no bottom
     * buttons.
     */
    private void hintView() {
        mAddFujian.setAddVisible(View.GONE);
        mAddFujian.setNetCanDelete(false);
        mLlAddImg.setVisibility(View.GONE);
        mRakePhoto.setVisibility(View.GONE);
        mLlBottomView.setVisibility(View.GONE);
        mRlSignInfo.setVisibility(View.GONE);
    }
}
