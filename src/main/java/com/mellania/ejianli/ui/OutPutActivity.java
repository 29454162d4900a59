package com.mellania.ejianli.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.InformDetailsResult;
import com.mellania.ejianli.bean.NoticeDetailInfo;
import com.mellania.ejianli.bean.ReplyFile;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.InformOutputModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.inform.InformReplyZhuanqianListActivity;
import com.mellania.ejianli.ui.signaturechongqing.GetSignatureActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.UserSealsBean;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.CityAndRecordUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OutPutActivity extends BaseActivity
{
    private static final int TO_PICK_PHOTO = 0x01;
    private static final int TO_SIGN = 0x06;
    private static final int TO_MARK_PIC = 0x05;
    private static final int TO_SINATURE = 0X09;//跳转到重庆印章

    private LinearLayout ll_zongjian, ll_gongchengshi;
    private ImageView iv_sign, iv_inform_add_img, iv_sign_icon;
    private EditText edt_detail_content;//回复内容
    private TextView tv_zongjian_xiaoxiang, tv_gongchengsh_pass, tv_reject, tv_group_name, tv_unit_name, tv_management, tv_num_ziliao;
    private HorizontalScrollView hsv_img_list;
    private LinearLayout ll_inform_img_list;

    private String picPath;//签名图片
    /**
     * 要上传的文件的路径集合
     */
    private List<String> upLoadFilePathList = new ArrayList<String>();
    /**
     * 显示的图片路径集合
     */
    private List<String> pictureFilePathList = new ArrayList<String>();
    private String company_name;
    private String ziliao_num;

    private String unit_name;
    private String reply_time;
    /**
     * Local signature files sent as the "sign" part and deleted after a successful submit.
     */
    private List<File> signFile = new ArrayList<File>();
    private String url;
    private String type;

    private String user_id;
    private Dialog selectDialog;
    private String notice_id;
    private BitmapUtils bitmapUtils;
    private String car_title;
    private String car_group_id;
    private int informType;//消息类型
    private int status;
    private String recheck_content;
    /**
     * Ids of network images removed on this screen, sent to the server so it deletes them.
     */
    private List<String> deleteNetIdList = new ArrayList<String>();
    private boolean isCanDeleteNetPic = false;
    private String sign_recheck;//总监图片
    private String recheck_user;//总监审批人的id
    private String output_user;//指定负责人的id
    //已有的网络图片
    private ArrayList<NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes> outputMimes;
    private RelativeLayout rlSignMyself, rlSignUnit;
    private ImageView ivSignMyselfShow, ivSignMyselfAdd, ivSignUnitShow, ivSignUnitAdd;
    private TextView tvSignMyself, tvSignUnit;
    private String picPathSign3 = ""; //个人签章图片
    private String picPathSign2 = ""; //单位签章图片

    /**
     * Set by the seal buttons just before the seal flow starts, and read again when the seal image
     * path arrives.
     */
    private int signType = -1;//点击的是哪一个 4个人，3单位
    private int signShowType = -1;//签章显示类型 1全部签章 2仅签名
    /**
     * The tickets and seal ids are filled in onActivityResult and sent only for the signShowType
     * that uses them.
     */
    private String output_sign_ticket = "";
    private String output_zyyz_seal_id = "";
    private String output_zyyz_seal_ticket = "";
    private String output_unit_seal_id = "";
    private String output_unit_seal_ticket = "";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.notice_reply);
        ActivityCollector.addActivity(this);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();//初始化DaTa
    }

    private Handler handler = new Handler();

    private void fetchIntent()
    {
        SpUtils.getInstance(context).get("project_name", "");
        Intent intent = getIntent();
        reply_time = intent.getStringExtra("reply_time");
        ziliao_num = intent.getStringExtra("ziliao_num");
        notice_id = intent.getStringExtra("notice_id");
        company_name = intent.getStringExtra("name");
        user_id = intent.getStringExtra("user_id");
        recheck_content = intent.getStringExtra("recheck_content");//总监的内容
        outputMimes = (ArrayList<NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes>) intent.getSerializableExtra("outputMimes");
        informType = intent.getIntExtra("informType", 0);//消息类型
        type = SpUtils.getInstance(context).get("userlevel", "");
        car_title = intent.getStringExtra("car_title");
        car_group_id = intent.getStringExtra("car_group_id");
        status = intent.getIntExtra("status", 0);
        sign_recheck = intent.getStringExtra("sign_recheck");
        recheck_user = intent.getStringExtra("recheck_user");
        output_user = intent.getStringExtra("output_user");
        Log.e("tag", "type" + type);

    }

    private InformOutputModel informOutputModel;

    private void bindViews()
    {
        edt_detail_content = (EditText) findViewById(R.id.edt_detail_content);
        tv_num_ziliao = (TextView) findViewById(R.id.tv_num_ziliao);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        iv_sign_icon = (ImageView) findViewById(R.id.iv_sign_icon);
        //功能按钮
        ll_inform_img_list = (LinearLayout) findViewById(R.id.ll_inform_img_list);
        hsv_img_list = (HorizontalScrollView) findViewById(R.id.hsv_img_list);
        iv_inform_add_img = (ImageView) findViewById(R.id.iv_inform_add_img);
        ll_zongjian = (LinearLayout) findViewById(R.id.ll_opetate_zongjian);
        ll_gongchengshi = (LinearLayout) findViewById(R.id.ll_opetate_gongchengshi);
        tv_zongjian_xiaoxiang = (TextView) findViewById(R.id.tv_zongjian_xiaoxiang);
        tv_management = (TextView) findViewById(R.id.tv_management);
        tv_gongchengsh_pass = (TextView) findViewById(R.id.tv_gongchengsh_pass);
        tv_reject = (TextView) findViewById(R.id.tv_reject);

        tvSignMyself = (TextView) findViewById(R.id.tv_sign_myself);
        ivSignMyselfShow = (ImageView) findViewById(R.id.iv_sign_myself_show);
        ivSignMyselfAdd = (ImageView) findViewById(R.id.iv_sign_myself_add);
        rlSignMyself = (RelativeLayout) findViewById(R.id.rl_sign_myself);
        tvSignUnit = (TextView) findViewById(R.id.tv_sign_unit);
        ivSignUnitShow = (ImageView) findViewById(R.id.iv_sign_unit_show);
        ivSignUnitAdd = (ImageView) findViewById(R.id.iv_sign_unit_add);
        rlSignUnit = (RelativeLayout) findViewById(R.id.rl_sign_unit);

        // The seal rows are used only for informType 2 or 3. In every other case signShowType
        // stays -1, so sendNotice adds no seal parameters.
        if (!(informType == 2 || informType == 3)) {
            signShowType = -1;
            rlSignMyself.setVisibility(View.GONE);
            rlSignUnit.setVisibility(View.GONE);
        } else {
            //通知的
            switch (CityAndRecordUtil.INSTANCE.getType(activity)) {
                case 0://不需要
                case 2://+电子交底
                    signShowType = -1;
                    rlSignMyself.setVisibility(View.GONE);
                    rlSignUnit.setVisibility(View.GONE);
                    break;
                case 1://+影像
                    // type must hold a numeric user level here, because Integer.parseInt throws on
                    // an empty or non-numeric string. Level 3 gets signature only, and every other
                    // level needs both seals.
                    if(Integer.parseInt(type) == 3) {
                        signShowType = 2;
                        rlSignMyself.setVisibility(View.GONE);
                        rlSignUnit.setVisibility(View.GONE);
                    }else {
                        signShowType = 1;
                    }
                    break;
            }
        }

    }

    private void bindListeners()
    {
        tv_zongjian_xiaoxiang.setOnClickListener(this);
        iv_sign.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When isChongqing2Sign returns true, nothing more happens in this handler. When
                // it returns false, the stored signature is fetched once getPgSealType calls back,
                // and the number it passes is not used.
                if (!ChongQingSign.INSTANCE.isChongqing2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            getSignature();
                        }
                    }, 6666);
                }

            }
        });

        iv_inform_add_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowImagePicker();
            }
        });

        tv_gongchengsh_pass.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The signature, the text and, for signShowType 1, both seals are checked before
                // any branch is chosen.
                if (!isLegal(1)) return;
                int userLeave = Util.parseInt(SpUtils.getInstance(context).getString(
                        "level", ""));
                // Under informType 2, anyone whose level is not 2 submits a recheck, which sends
                // recheck_content.
                if (informType == 2 && userLeave != 2) {
                    url = ConstantUtils.recheckNoticeV2;
                    sendNotice(url, 1);
                } else {
                    //新版本的复查回复
                    if (status == 6) {
                        //回复状态
                        if ((CityAndRecordUtil.INSTANCE.getType(activity) == 1 || CityAndRecordUtil.INSTANCE.getType(activity) == 2) && (informType == 2 || informType == 3)) {
                            managerOutPut();//两种新版本操作 直接去有签名的
                        } else {
                            //不是新版本的 还是正常的指定
                            url = ConstantUtils.outputNoticeV2;
                            sendNotice(url, 2);
                        }
                    } else {
                        if ((CityAndRecordUtil.INSTANCE.getType(activity) == 1 || CityAndRecordUtil.INSTANCE.getType(activity) == 2) && (informType == 2 || informType == 3)) {
                            managerOutPut();//两种新版本操作
                        } else {
                            // 选择自己销项或由负责人销项
                            if (selectDialog == null) {
                                List<String> items = new ArrayList<String>();
                                items.add("自己销项");
                                items.add("由负责人销项");
                                selectDialog = Util.createSelectDialog(context, "提示", items,
                                        new AdapterView.OnItemClickListener()
                                        {
                                            @Override
                                            public void onItemClick(
                                                    AdapterView<?> parent,
                                                    View view, int position, long id)
                                            {
                                                selectDialog.dismiss();
                                                if (position == 0) {
                                                    url = ConstantUtils.outputNoticeV2;
                                                    sendNotice(url, 2);
                                                } else {
                                                    //走到此处说明不是自己
                                                    managerOutPut();//之前的逻辑
                                                }
                                            }
                                        });
                            }
                            Util.showDialog(selectDialog, context);
                        }
                    }
                }
            }
        });

        tv_reject.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleReject();
            }
        });

        ivSignMyselfAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signType = 4;
                ChongQingSign.INSTANCE.isChongqing2Signature(activity, 8888);
            }
        });

        ivSignUnitAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signType = 3;
                ChongQingSign.INSTANCE.isChongqing2Signature(activity, 8888);
            }
        });
    }

    /**
     * 交由负责人销项
     */
    private void managerOutPut() {
        // This applies the same checks as a direct submit before handing off to
        // InformReplyZhuanqianListActivity.
        if (!isLegal(2)) return;
        Intent intent = new Intent(context, InformReplyZhuanqianListActivity.class);
        intent.putExtra("car_title", car_title);
        intent.putExtra("car_type", "0");
        intent.putExtra("car_id", notice_id + "");
        intent.putExtra("car_group_id", car_group_id);
        intent.putExtra("car_content", edt_detail_content.getText().toString().trim());
        intent.putExtra("informXiaoxiangSignPicPath", picPath);
        intent.putExtra("unitId", SpUtils.getInstance(context).getString("unit_id", ""));
        //这个集合不放网络路径
        List<String> uploadPictureFilePathList = new ArrayList<String>();
        // Paths starting with "http" are skipped so that only local files are handed on for
        // upload.
        for (String filePath : upLoadFilePathList) {
            //过滤掉网络路径
            if (!filePath.startsWith("http"))
                uploadPictureFilePathList.add(filePath);
        }
        intent.putExtra("informUpLoadFilePathList", (Serializable) uploadPictureFilePathList);
        //判断集合是否为空，不为空则添加一个字符串
        if (Util.isListNotNull(deleteNetIdList)) {
            // The ids are passed in List.toString form, for example "[12, 15]", and only when at
            // least one network image was deleted.
            intent.putExtra("informDelMimeIds", deleteNetIdList.toString());
        }
        startActivity(intent);
    }

    /**
     * Checks run in order: signature (only when Util.getNeedSign is true), then text, then both
     * seals when signShowType is 1. The first failure shows a toast and returns false. The
     * argument is not read.
     */
    private boolean isLegal(int type)
    {
        boolean isLegal = true;
        //签文判断
        if (StringUtil.isNullOrEmpty(picPath) && Util.getNeedSign(context)) {
            Toast.makeText(context, "您还没有签名", Toast.LENGTH_SHORT).show();
            isLegal = false;
            return isLegal;
        }
        //内容判断
        if (StringUtil.isNullOrEmpty("" + edt_detail_content.getText().toString().trim())) {
            Toast.makeText(context, "复查意见不能为空", Toast.LENGTH_SHORT).show();
            isLegal = false;
            return isLegal;
        }
        //重庆处理
        if(signShowType == 1){
            //私人照判断
            if (StringUtil.isNullOrEmpty(picPathSign2)) {
                Toast.makeText(context, "您还没有个人执业章", Toast.LENGTH_SHORT).show();
                isLegal = false;
                return isLegal;
            }
            //项目公司照判断
            if (StringUtil.isNullOrEmpty(picPathSign3)) {
                Toast.makeText(context, "您还没有项目公司章", Toast.LENGTH_SHORT).show();
                isLegal = false;
                return isLegal;
            }
        }
        return isLegal;
    }

    /**
     * 选择图片
     */
    private void ShowImagePicker() {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode != RESULT_OK) return;
        if (data == null) return;
        switch (requestCode) {
            case TO_PICK_PHOTO:
                ArrayList<String> list = data.getStringArrayListExtra("picker_result");
                if (Util.isListNotNull(list)) {
                    // A single picture offers optional marking first. Several pictures are added
                    // directly with no marking prompt.
                    if (list.size() == 1) {
                        //如果是一张单独处理
                        final String path = list.get(0);
                        // Choosing "否" adds the original path. Choosing "是" adds nothing yet; the
                        // marked copy arrives later under TO_MARK_PIC.
                        Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //取消按钮 不处理直接添加图片
                                upLoadFilePathList.add(path);
                                addPictureImageView(path);
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //确定按钮 跳转标记页面
                                Intent markIntent = new Intent(context, BasePicMarkActivity.class);
                                markIntent.putExtra("path", path);
                                startActivityForResult(markIntent, TO_MARK_PIC);
                            }
                        });
                    } else {
                        for (String picPath : list) {
                            upLoadFilePathList.add(picPath);
                            addPictureImageView(picPath);
                        }
                    }
                }
                break;
            case TO_MARK_PIC:
                //标记回来的值 添加到集合 显示图片
                List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
                // Only the first marked path returned by BasePicMarkActivity is added.
                upLoadFilePathList.add(picPathList.get(0));
                addPictureImageView(picPathList.get(0));
                break;
            case TO_SIGN:
                    picPath = data.getStringExtra("path");
                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon);

                break;
            // Results under request code 6666 come from the iv_sign flow. The tokenSign extra is
            // exchanged through ChongQingSign for a local signature image path.
            case 6666:
                String tokenSign = data.getStringExtra("tokenSign");
                ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                    @Override
                    public void getSignString(String path) {
                        // This copies whatever "face_ticket" holds at the moment the signature
                        // path arrives. Each seal later takes its own copy in the same way.
                        output_sign_ticket = SpUtils.getInstance(activity).getString("face_ticket","");
                        picPath = path;
                        ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon);
                    }
                });
                break;
            // Results under request code 8888 come from the seal buttons. They open
            // GetSignatureActivity with the current signType, and its result returns as
            // TO_SINATURE.
            case 8888:
                Intent intent = new Intent(activity, GetSignatureActivity.class);
                intent.putExtra("signType", signType);
                startActivityForResult(intent, TO_SINATURE);
                break;
            case TO_SINATURE:
                // TO_SINATURE is reached after a seal is picked in GetSignatureActivity, which was
                // started from the 8888 result below.
                List<UserSealsBean.MsgBean.SealsBean> signature = (List<UserSealsBean.MsgBean.SealsBean>) data.getSerializableExtra("signature");
                // Only the first selected seal is used.
                UserSealsBean.MsgBean.SealsBean sealsBean = signature.get(0);
                // signType and the face_ticket value are read when the path arrives, not when the
                // seal was picked. signType therefore has to still hold the button (4 personal, 3
                // unit) that started this flow.
                CityAndRecordUtil.INSTANCE.getPath(sealsBean.seal_mime, signType, new CityAndRecordUtil.BackPath() {
                    @Override
                    public void backString(String path) {
                        if(signType == 4){
                            //自有
                            output_zyyz_seal_ticket = SpUtils.getInstance(activity).getString("face_ticket","");
                            output_zyyz_seal_id = sealsBean.chongqing_zysd_unit_seal_id;
                            picPathSign3 = path;
                            ImageLoader.getInstance().displayImage("file://" + picPathSign3, ivSignMyselfShow);
                        }else {
                            //电子单位章
                            output_unit_seal_ticket = SpUtils.getInstance(activity).getString("face_ticket","");
                            output_unit_seal_id = sealsBean.chongqing_zysd_unit_seal_id;
                            picPathSign2 = path;
                            ImageLoader.getInstance().displayImage("file://" + picPathSign2, ivSignUnitShow);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 初始化数据，设置页面数据
     */
    private void initDatas()
    {
        setBaseTitle("销项通知单");
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        int userLeave = Util.parseInt(SpUtils.getInstance(context).getString(
                "level", "")); //1总监2监理
        //老版本
        if (informType == 1 || informType == 4) {
            if (userLeave == 2) {
                ll_zongjian.setVisibility(View.VISIBLE);
                ll_gongchengshi.setVisibility(View.GONE);
            } else {
                ll_zongjian.setVisibility(View.GONE);
                ll_gongchengshi.setVisibility(View.VISIBLE);
            }
        } else {
            if (informType == 2) {
                //新版本执行这方法
                if (userLeave == 2) {
                    ll_zongjian.setVisibility(View.VISIBLE);
                    ll_gongchengshi.setVisibility(View.GONE);
                } else {
                    // In status 6 with informType 2, users below level 2 get a read-only view.
                    // Input, buttons and signing are hidden, and the director's stored signature
                    // is shown if present.
                    if (status == 6 && informType == 2) {
                        //判断界面显示的状态
                        ll_zongjian.setVisibility(View.GONE);
                        ll_gongchengshi.setVisibility(View.GONE);
                        tv_reject.setVisibility(View.GONE);
                        tv_gongchengsh_pass.setVisibility(View.GONE);
                        edt_detail_content.setEnabled(false);
                        iv_inform_add_img.setVisibility(View.GONE);
                        iv_sign.setVisibility(View.GONE);
                        if (!StringUtil.isNullOrEmpty(sign_recheck))
                            bitmapUtils.display(iv_sign_icon, sign_recheck);
                    } else {
                        ll_zongjian.setVisibility(View.GONE);
                        ll_gongchengshi.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ll_zongjian.setVisibility(View.VISIBLE);
                ll_gongchengshi.setVisibility(View.GONE);
            }
        }
        // Network images are added before any local picture, so they fill the first
        // outputMimes.size() slots of pictureFilePathList and of the thumbnail row. The local
        // delete offset and the network delete lookup both rely on this order.
        if (Util.isListNotNull(outputMimes)) {
            for (NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes mimes : outputMimes) {
                addPictureImageView(mimes.mime);
            }
        }
        //初始化数据回显的数据
        if (!StringUtil.isNullOrEmpty(recheck_content)) {
            edt_detail_content.setText(recheck_content);
        }
        if (!StringUtil.isNullOrEmpty(ziliao_num)) {
            tv_num_ziliao.setText(ziliao_num);
        }
        unit_name = SpUtils.getInstance(context).get("unit_name", "");
        if (!StringUtil.isNullOrEmpty(unit_name)) {
            tv_unit_name.setText(unit_name);
        }
        String gruopName = SpUtils.getInstance(context).getString(
                "project_group_name", "");
        if (!StringUtil.isNullOrEmpty(gruopName)) {
            tv_group_name.setText(gruopName);
        }
        // This repeats the precondition from bindViews: type must parse as an integer.
        if (Integer.parseInt(type) == 3) {
            tv_management.setText("监理工程师（签名）:");
        } else {
            tv_management.setText("总监理工程师（签名）:");
        }
        // This must run last in initDatas, because isCanDeleteNetPic reads the visibility of
        // ll_zongjian and ll_gongchengshi that was set above.
        isCanDeleteNetPic = isCanDeleteNetPic();
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // The director submits a recheck only on a notice they created themselves. A level "3"
        // user on someone else's notice gets no action from this button.
        if (v.getId() == R.id.tv_zongjian_xiaoxiang) {
            // 如果是总监
            String localId = SpUtils.getInstance(context).get("localuserid", "");
            if (localId.equals(user_id) && type.equals("3")) {
                url = ConstantUtils.recheckNoticeV2;
                sendNotice(url, 1);
            } else if (!type.equals("3")) {//如果不是总监
                url = ConstantUtils.outputNoticeV2;
                // The write-off branch validates first. The recheck branch relies on the checks
                // that sendNotice repeats.
                if (!isLegal(1)) return;
                sendNotice(url, 2);//由当前用户下达
            }
        }
    }

    /**
     * 添加图片
     *
     * @param picPathUrl 本地路径或网络地址
     */
    private void addPictureImageView(final String picPathUrl) {
        // 选中图片路径集合
        pictureFilePathList.add(picPathUrl);
        final View view = LayoutInflater.from(this).inflate(
                R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) view
                .findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) view
                .findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        // Each thumbnail is 60dp square with a 10dp gap to its right.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Util.dip2px(context, 60), Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        ImageLoader.getInstance().displayImage("file://" + picPathUrl,
                iv_task_content);
        // Paths starting with "http" are loaded through bitmapUtils, and anything else is treated
        // as a local file.
        if (picPathUrl.startsWith("http")) {
            bitmapUtils.display(iv_task_content, picPathUrl);
        } else {
            ImageLoader.getInstance().displayImage("file://" + picPathUrl,
                    iv_task_content);
        }
        ll_inform_img_list.addView(view, layoutParams);
        // The scroll is posted so that it runs after the new child has been laid out; otherwise
        // the row would not yet include it.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                hsv_img_list.fullScroll(View.FOCUS_RIGHT);
            }
        });
        // The tag is this thumbnail's index in pictureFilePathList, which must also be its child
        // index in ll_inform_img_list. Both delete handlers depend on that, and they re-number
        // every child's tag after each removal so the two stay in step.
        view.setTag(pictureFilePathList.size() - 1);
        view.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (!picPathUrl.startsWith("http")) {
                    //本地图片
                    new AlertDialog.Builder(context)
                            .setTitle("是否删除？")
                            .setNegativeButton("否",
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which)
                                        {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton("是",
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which)
                                        {
                                            // 改用图片view的tag
                                            // 这部分代码是删除我手机里的图片
                                            int smallPicTag = (Integer) v.getTag();
                                            // 小图处理---删除
                                            String deletePicPath = pictureFilePathList.get(smallPicTag);
                                            File tempFile = new File(deletePicPath);
                                            // Files whose name starts with "1_" are matched by
                                            // name fragment rather than by position in
                                            // upLoadFilePathList.
                                            boolean isTempFile = tempFile.getName().startsWith("1_");
                                            //处理删除
                                            if (isTempFile) {
                                                // For a name like "1_abc.jpg", splitting first on
                                                // "." and then on "_" gives name[1] = "abc". Every
                                                // upload path containing that fragment is removed,
                                                // and i is stepped back so the next element is not
                                                // skipped.
                                                String[] name = tempFile.getName().split("\\.")[0].split("_");
                                                for (int i = 0; i < upLoadFilePathList.size(); i++) {
                                                    if (upLoadFilePathList.get(i).contains(name[1])) {
                                                        upLoadFilePathList.remove(i);
                                                        i--;
                                                    }
                                                }
                                            } else {
                                                if (Util.isListNotNull(outputMimes)) {
                                                    // Network images sit at the front of the row but
                                                    // never enter upLoadFilePathList, so the view index
                                                    // is shifted back by their count. For example, with
                                                    // 2 network images, tag 3 maps to upload index 1.
                                                    // When every network image has been deleted, the
                                                    // offset is 0.
                                                    upLoadFilePathList.remove(smallPicTag - outputMimes.size());
                                                } else {
                                                    upLoadFilePathList.remove(smallPicTag);
                                                }
                                            }
                                            ll_inform_img_list.removeViewAt(smallPicTag);
                                            pictureFilePathList.remove(smallPicTag);
                                            // 重新设置tag值
                                            for (int i = 0; i < ll_inform_img_list.getChildCount(); i++) {
                                                View childView = ll_inform_img_list.getChildAt(i);
                                                childView.setTag(i);
                                            }
                                        }
                                    }).show();
                } else {
                    // Network images can be deleted only while the add-image button is visible and
                    // isCanDeleteNetPic held when initDatas ran. Otherwise a long press just
                    // returns true and does nothing.
                    if (iv_inform_add_img.getVisibility() == View.VISIBLE && isCanDeleteNetPic) {
                        //在自己销项或者在复查的时候++并且是可以删除的界面情况删除判断
                        //说明是网络图片
                        new AlertDialog.Builder(context)
                                .setTitle("是否删除？")
                                .setNegativeButton("否",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton("是",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // 改用图片view的tag
                                                // 这部分代码是删除网络照片
                                                int smallPicTag = (Integer) v.getTag();
                                                // 小图处理---删除
                                                String deletePicPath = pictureFilePathList.get(smallPicTag);
                                                //在网络集合中加入刚刚移除的那个网络消息的id
                                                NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes outputMimes1 = outputMimes.get(smallPicTag);
                                                deleteNetIdList.add(outputMimes1.getNotice_mime_id() + "");
                                                //最后是在初始化集合中移除那个值
                                                outputMimes.remove(smallPicTag);
                                                ll_inform_img_list.removeViewAt(smallPicTag);
                                                pictureFilePathList.remove(smallPicTag);
                                                // 重新设置tag值
                                                for (int i = 0; i < ll_inform_img_list.getChildCount(); i++) {
                                                    View childView = ll_inform_img_list.getChildAt(i);
                                                    childView.setTag(i);
                                                }
                                            }
                                        }).show();
                    }
                }
                return true;
            }
        });
    }

    /**
     * 提交通知回复，点击确定按钮*
     */
    private void sendNotice(final String url, final int type) {
        openLocation(new OnReturnLocation()
        {
            @Override
            public void returnLocation(double longitude, double latitude)
            {
                final String token = SpUtils.getInstance(
                        getApplicationContext()).get("token", null);
                // paramNames and fileParams are parallel lists. Index 0 pairs "imgs" with every
                // path in upLoadFilePathList, even when that list is empty. Index 1, "sign", is
                // present only when picPath is non-null, so the two lists must always grow
                // together.
                List<String> paramNames = new ArrayList<String>();
                paramNames.add("imgs");
                List<List<File>> fileParams = new ArrayList<List<File>>();
                List<File> files = new ArrayList<File>();
                for (String imgPath : upLoadFilePathList) {
                    files.add(new File(imgPath));
                }
                fileParams.add(files);
                UtilLog.e("tag", upLoadFilePathList.toString());
                //只有签名才加进去
                if (StringUtil.isNullOrEmpty(picPath) && Util.getNeedSign(context)) {
                    Toast.makeText(context, "您还没有签名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (picPath != null) {
                    paramNames.add("sign");
                    signFile.add(new File(picPath));
                    fileParams.add(signFile);
                }
                Map<String, String> urlParams = new HashMap<String, String>();
                if (notice_id != null) {
                    urlParams.put("notice_id", notice_id);
                }
                if (StringUtil.isNullOrEmpty("" + edt_detail_content.getText().toString().trim())) {
                    Toast.makeText(context, "复查意见不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This parameter shadows the field type: 1 sends the text as recheck_content and 2
                // sends it as output_content.
                if (type == 1) {
                    urlParams.put("recheck_content", "" + edt_detail_content.getText().toString().trim());
                } else {
                    urlParams.put("output_content", "" + edt_detail_content.getText().toString().trim());
                }
                if (Util.isListNotNull(deleteNetIdList)) {
                    urlParams.put("delMimeIds", deleteNetIdList.toString());
                }
                urlParams.put("is_reject", "0");
                //新版本的才有的参数
                switch (signShowType) {
                    case 1://全部签章
                        urlParams.put("output_sign_ticket", output_sign_ticket);
                        urlParams.put("output_zyyz_seal_id", output_zyyz_seal_id);
                        urlParams.put("output_zyyz_seal_ticket", output_zyyz_seal_ticket);
                        urlParams.put("output_unit_seal_id", output_unit_seal_id);
                        urlParams.put("output_unit_seal_ticket", output_unit_seal_ticket);
                        break;
                    case 2://仅签名
                        urlParams.put("output_sign_ticket", output_sign_ticket);
                        break;
                }
                //定位信息
                urlParams.put("location", getLocLat() + "," + getLocLon());
                final Dialog dialog = Util.createProgressDialog(context, "正在操作...");
                dialog.show();
                RequestQueue mQueue = Volley.newRequestQueue(context);
                MultipartRequest request = new MultipartRequest(url,
                        new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                dialog.dismiss();
                                UtilLog.e("tag", error.toString());
                                Toast.makeText(context, "请检查网络连接是否异常",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }, new Response.Listener()
                {
                    @Override
                    public void onResponse(Object response)
                    {
                        dialog.dismiss();
                        UtilLog.e("tag", "返回的结果" + response);
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            // errcode is compared as a string. On "200" the local signature files
                            // are deleted and every activity in ActivityCollector is finished. Any
                            // other code shows the server msg and keeps the form as it is.
                            if ("200".equals(errcode)) {
                                Util.delelteFileList(signFile);
                                Toast.makeText(context, "操作成功",
                                        Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("notice_id", notice_id);
                                setResult(RESULT_OK, intent);
                                ActivityCollector.finishAll();
                            } else {
                                Toast.makeText(context, msg,
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, paramNames, fileParams, urlParams)
                {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError
                    {
                        Map<String, String> headers = new HashMap<String, String>();
                        // The token is read with a null default, so the header value can be null
                        // when no token is stored.
                        headers.put("Authorization", token);
                        return headers;
                    }
                };
                mQueue.add(request);
                addVolleyThread(request);
            }
        });

    }

    /**
     * 获取签名
     */
    private void getSignature()
    {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).getString("token", ""));
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>()
        {
            @Override
            public void onFailure(HttpException e, String s)
            {
                //如果失败则自己去手写签名
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info)
            {
                Log.i("getUserSignature", info.result.toString());
                JSONObject object = null;
                try {
                    object = new JSONObject(info.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils httpUtils = new HttpUtils();
                        // An empty stored signature also falls back to handwriting.
                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            //如果没有签名则自己去手写签名
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        } else {
                            // picPath is set before the download finishes, so isLegal already sees
                            // a signature while the file is still downloading. The failure
                            // callback sets it back to "" and opens handwriting instead.
                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File file = new File(picPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            //如果有自己的签名则展示
                            httpUtils.download(signatureInfo.getSignature(), picPath, true, false, new RequestCallBack<File>()
                            {
                                @Override
                                public void onStart()
                                {

                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading)
                                {

                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo)
                                {
                                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon);
                                }

                                @Override
                                public void onFailure(HttpException e, String s)
                                {
                                    //如果失败则自己去手写签名
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                    picPath = "";
                                }
                            });
                        }

                    } else {
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //处理驳回
    private void handleReject()
    {
        //确定
        if (!isLegal(3)) {
            return;
        }
        if (informOutputModel == null)
            informOutputModel = new InformOutputModel();
        // 这个集合不放网络路径
        List<String> uploadPictureFilePathList = new ArrayList<String>();
        for (String filePath : upLoadFilePathList) {
            //过滤掉网络路径
            if (!filePath.startsWith("http"))
                uploadPictureFilePathList.add(filePath);
        }
        // operateType is derived from the chosen url: recheckNoticeV2 gives 1, and any other url
        // gives 2.
        int operateType = 0;//请求类型 1复查 2销项
        // 如果是总监
        if (ll_zongjian.getVisibility() == View.VISIBLE) {
            //如果是总监自己发起的
            String localId = SpUtils.getInstance(context).get("localuserid", "");
            // If neither branch matches, url keeps the value an earlier action stored in it.
            if (localId.equals(user_id) && type.equals("3")) {
                url = ConstantUtils.recheckNoticeV2;
            } else if (!type.equals("3")) {//如果不是总监
                url = ConstantUtils.outputNoticeV2;
            }
        } else {
            // Outside the director panel, status 6 with any informType other than 2 rejects a
            // write-off, and every other case rejects a recheck.
            if (status == 6 && informType != 2) {
                url = ConstantUtils.outputNoticeV2;
            } else {
                url = ConstantUtils.recheckNoticeV2;
            }
        }
        if (url == null) return;
        operateType = url.equals(ConstantUtils.recheckNoticeV2) ? 1 : 2;
        // Network image paths are filtered out as in managerOutPut. Deleted ids are always sent as
        // List.toString, which is "[]" when nothing was removed.
        informOutputModel.requestReject(context, url, operateType, notice_id, uploadPictureFilePathList, picPath, edt_detail_content.getText().toString().trim(), deleteNetIdList.toString(), new OnRequestListener<String>() {
            @Override
            public void onSuccess(String jsonData) {
                Intent intent = OutPutActivity.this.getIntent();
                String projectId = SpUtils.getInstance(context).get("project_group_id", null);
                // The result is set and the screen finished only after AddTrackUtils calls back.
                AddTrackUtils.INSTANCE.addTrack(context, true, projectId, "2", notice_id, "", new AddTrackCallBack() {
                    @Override
                    public void finishNow(boolean backBoolean) {
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }

            @Override
            public void onTimeOut(String msg) {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }


    /**
     * 能否删除网络图片
     *
     * @return
     */
    private boolean isCanDeleteNetPic() {
        boolean isCanDeleteNetPic = false;
        String userId = SpUtils.getInstance(context).getString("user_id", "");
        // The rule is that a recheck user may delete network images in status 7 and an output user
        // in status 8, always matched against the ids passed in the Intent.
        if (ll_zongjian.getVisibility() == View.VISIBLE) {
            //如果是总监自己发起的
            if (userId.equals(user_id) && type.equals("3")) {
                if (userId.equals(recheck_user) && status == 7) {
                    isCanDeleteNetPic = true;
                }
            } else if (!type.equals("3")) {//如果不是总监(一般不会走到这里)
                if (userId.equals(output_user) && status == 8) {
                    isCanDeleteNetPic = true;
                }
            }
        } else if (ll_gongchengshi.getVisibility() == View.VISIBLE) {
            if (status == 6 && informType != 2) {
                if (userId.equals(output_user) && status == 8) {
                    isCanDeleteNetPic = true;
                }
            } else {
                if (userId.equals(recheck_user) && status == 7) {
                    isCanDeleteNetPic = true;
                }
            }
        }
        return isCanDeleteNetPic;
    }

    /**
     * 适配器
     */
    class MyAdapter extends BaseListAdapter<InformDetailsResult.Reply> {
        public MyAdapter(Context context, List<InformDetailsResult.Reply> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_inform_detail, null);
                holder = new ViewHolder();
                holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_rely_tag);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_rely_content);
                holder.tv_img_list = (TextView) convertView.findViewById(R.id.tv_reply_img_list);
                holder.tv_shipin_list = (TextView) convertView.findViewById(R.id.tv_reply_shipin_list);
                holder.tv_yinpin_list = (TextView) convertView.findViewById(R.id.tv_reply_yinpin_list);
                holder.tv_word_list = (TextView) convertView.findViewById(R.id.tv_reply_word_list);
                holder.tv_pdf_list = (TextView) convertView.findViewById(R.id.tv_reply_pdf_list);
                holder.tv_xls_list = (TextView) convertView.findViewById(R.id.tv_reply_xls_list);
                holder.ll_file_list = (LinearLayout) convertView.findViewById(R.id.ll_reply_file_list);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            InformDetailsResult.Reply reply = list.get(position);
            //改变textview
            if (!StringUtil.isNullOrEmpty(reply.name)) {
                holder.tv_tag.setText(reply.name + "回复内容:");
            } else {
                holder.tv_tag.setText("回复内容:");
            }
            //设置textview值
            holder.tv_content.setText(reply.reply_content);
            //判断回复集合
            final List<ReplyFile> imgList = new ArrayList<>();
            final List<ReplyFile> shipinList = new ArrayList<>();
            final List<ReplyFile> yinpinList = new ArrayList<>();
            final List<ReplyFile> wordList = new ArrayList<>();
            final List<ReplyFile> pdfList = new ArrayList<ReplyFile>();
            final List<ReplyFile> xlsList = new ArrayList<>();
            // The file panel is shown whenever the reply has any mime, even if none of them has a
            // recognised type.
            if (reply.replyMimes != null && reply.replyMimes.size() > 0) {
                for (ReplyFile replyFile : reply.replyMimes) {
                    // Type codes 1, 2, 3, 4, 5 and 9 map to image, video, audio, word, pdf and
                    // xls. Replies with any other type are dropped.
                    switch (replyFile.type) {
                        case 1:
                            imgList.add(replyFile);
                            break;
                        case 2:
                            shipinList.add(replyFile);
                            break;
                        case 3:
                            yinpinList.add(replyFile);
                            break;
                        case 4:
                            wordList.add(replyFile);
                            break;
                        case 5:
                            pdfList.add(replyFile);
                            break;
                        case 9:
                            xlsList.add(replyFile);
                            break;
                    }
                }
                holder.ll_file_list.setVisibility(View.VISIBLE);
            } else {
                holder.ll_file_list.setVisibility(View.GONE);
            }
            if (imgList.size() > 0) {
                holder.tv_img_list.setVisibility(View.VISIBLE);
            } else {
                holder.tv_img_list.setVisibility(View.GONE);
            }
            if (shipinList.size() > 0) {
                holder.tv_shipin_list.setVisibility(View.VISIBLE);
            } else {
                holder.tv_shipin_list.setVisibility(View.GONE);
            }
            if (yinpinList.size() > 0) {
                holder.tv_yinpin_list.setVisibility(View.VISIBLE);
            } else {
                holder.tv_yinpin_list.setVisibility(View.GONE);
            }
            if (pdfList.size() > 0) {
                holder.tv_pdf_list.setVisibility(View.VISIBLE);
            } else {
                holder.tv_pdf_list.setVisibility(View.GONE);
            }
            if (wordList.size() > 0) {
                holder.tv_word_list.setVisibility(View.VISIBLE);
            } else {
                holder.tv_word_list.setVisibility(View.GONE);
            }
            if (xlsList.size() > 0) {
                holder.tv_xls_list.setVisibility(View.VISIBLE);
            } else {
                holder.tv_xls_list.setVisibility(View.GONE);
            }
            holder.tv_img_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> fileNames = new ArrayList<String>();
                    ArrayList<String> fileUrls = new ArrayList<String>();
                    for (ReplyFile replyFile : imgList) {
                        fileNames.add(replyFile.name);
                        fileUrls.add(replyFile.mime);
                    }
                    // The list codes passed to openFileListActivity differ from the reply type
                    // codes: word opens with 3, pdf with 4 and xls with 5.
                    Util.openFileListActivity(context, 0, fileUrls, fileNames);
                }
            });
            holder.tv_shipin_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> fileNames = new ArrayList<String>();
                    ArrayList<String> fileUrls = new ArrayList<String>();
                    for (ReplyFile replyFile : shipinList) {
                        fileNames.add(replyFile.name);
                        fileUrls.add(replyFile.mime);
                    }
                    Util.openFileListActivity(context, 1, fileUrls, fileNames);
                }
            });
            holder.tv_yinpin_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> fileNames = new ArrayList<String>();
                    ArrayList<String> fileUrls = new ArrayList<String>();
                    for (ReplyFile replyFile : yinpinList) {
                        fileNames.add(replyFile.name);
                        fileUrls.add(replyFile.mime);
                    }
                    Util.openFileListActivity(context, 2, fileUrls, fileNames);
                }
            });
            holder.tv_pdf_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> fileNames = new ArrayList<String>();
                    ArrayList<String> fileUrls = new ArrayList<String>();
                    for (ReplyFile replyFile : pdfList) {
                        fileNames.add(replyFile.name);
                        fileUrls.add(replyFile.mime);
                    }
                    Util.openFileListActivity(context, 4, fileUrls, fileNames);
                }
            });
            holder.tv_word_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> fileNames = new ArrayList<String>();
                    ArrayList<String> fileUrls = new ArrayList<String>();
                    for (ReplyFile replyFile : wordList) {
                        fileNames.add(replyFile.name);
                        fileUrls.add(replyFile.mime);
                    }
                    Util.openFileListActivity(context, 3, fileUrls, fileNames);
                }
            });
            holder.tv_xls_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> fileNames = new ArrayList<String>();
                    ArrayList<String> fileUrls = new ArrayList<String>();
                    for (ReplyFile replyFile : xlsList) {
                        fileNames.add(replyFile.name);
                        fileUrls.add(replyFile.mime);
                    }
                    Util.openFileListActivity(context, 5, fileUrls, fileNames);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv_tag, tv_content, tv_img_list, tv_shipin_list, tv_yinpin_list, tv_word_list, tv_pdf_list, tv_xls_list;
            LinearLayout ll_file_list;
        }
    }


}
