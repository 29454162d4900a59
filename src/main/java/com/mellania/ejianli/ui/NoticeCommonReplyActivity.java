package com.mellania.ejianli.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.InformDetailsResult;
import com.mellania.ejianli.bean.NoticeDetailInfo;
import com.mellania.ejianli.bean.ReplyFile;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.model.InformModel;
import com.mellania.ejianli.model.OnRequestSuccessListener;
import com.mellania.ejianli.ui.inform.CommonInformReplyZhuanqianListActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.utils.FileChooseUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeCommonReplyActivity extends BaseActivity {

    private TextView tv_unit_name; //单位名称
    private EditText edt_detail_content;//通知单的内容
    private EditText edt_notice_num; //通知单编号
    private EditText edt_work_content; //完成的工作内容

    /**以下的内容表示的是通知单的 【回复的内容】 */
    private EditText edt_zhenggai_content; //整改内容/回复内容

    /**通知单的回复单位 */
    private TextView tv_reply_company;
    /** 通知编号 */
    private TextView tv_num_ziliao;
    /** 分部工程名称 */
    private TextView tv_group_name;

    private HorizontalScrollView hsv_img_list;  //外部图片列表的HorizontalScrollView
    private LinearLayout ll_inform_img_list;  //外部图片列表
    private ImageView iv_inform_add_img;  //专门用来添加图片的 ImageView
    private BitmapUtils bitmapUtils;
    private Handler handler = new Handler();
    private List<File> signFile = new ArrayList<>();
    private AddFujianView mFujianView;


    //签字
    /** 签字按钮 */
    private ImageView iv_xmjl_sign, iv_gcs_sign;

    /** 回复的签字内容的父布局 */
    private RelativeLayout  rl_gcs_parent, rl_xmjl_parent;
    /** 签字标签文字 */
    private TextView tv_gcs_tag, tv_xmjl_tag;
    /** 签名图片的显示控件 */
    private ImageView iv_gcs_sign_icon, iv_xmjl_sign_icon;


    private String ziliao_num, unit_name, content;
    private String reply_time;
    private String reply_user;


    private String reply_content; //已有的回复内容
    private String reply_work; //完成的工作内容
    private List<NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity> replyMimes; //已经存在的回复图片

    private String unit_name2;
    private String token;
    private List<String> upLoadFilePathList = new ArrayList<>();
    private List<String> pictureFileList = new ArrayList<>(); //图片路径

    //网络获取的 已经存在的图片删除id
    private List<String> deleteNetIdList = new ArrayList<>();


    private String car_title;
    private String car_group_id;


    private String sign_reply;//回复签字
    private String sign_reply_leader;//回复单位领导签字

    private String curentZhaoxianjiPicPath; //当前的选中的摄像机 图片路径

    private String picPath;

    private int notice_type = 0;//通知单类型
    private List<DefineFile> fileList = new ArrayList<>();
    private String project_group_name,extra_notice_id,userLever;

    List<DefineFile> fujianFileListShow = new ArrayList<>();
    private List<TaskUploadFile> fujianFileList = new ArrayList<>();
    private LinearLayout ll_jianli;
    private TextView tv_reply_time;
    private LinearLayout ll_reply_time;
    private TextView tv_inform_detail_content;
    private String unitId;
    private LinearLayout ll_lxh;
    private TextView tv_lxh_1;
    private TextView textView4;
    private TextView textView5;
    private LinearLayout ll_reply_work_1;
    private LinearLayout ll_default;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.notice_reply_common);
        // This is paired with removeActivity in onDestroy, so the collector drops this screen when
        // it is destroyed.
        ActivityCollector.addActivity(this);
        // The order matters here. bindViews reads notice_type and initDatas reads the intent
        // fields, so fetchIntent runs first. initDatas writes into views, so it runs after
        // bindViews, and listeners are attached last.
        fetchIntent();
        bindViews();
        initDatas();
        bindListeners();

        rl_gcs_parent = (RelativeLayout) findViewById(R.id.rl_gcs_parent);


    }

    /**获取intent传递过来的数据*/
    private void fetchIntent() {
        //初始化用户级别
        userLever = SpUtils.getInstance(context).get("userlevel", "");
        Intent intent = getIntent();
        reply_time = intent.getStringExtra("reply_time");
        ziliao_num = intent.getStringExtra("ziliao_num");
        extra_notice_id = intent.getStringExtra("extra_notice_id");
        unit_name = intent.getStringExtra("name");  //通知单的回复单位
        content = intent.getStringExtra("content");
        project_group_name = intent.getStringExtra("project_group_name");

        token = SpUtils.getInstance(context).getString("token", "");

        sign_reply = intent.getStringExtra("sign_reply");
        sign_reply_leader = intent.getStringExtra("sign_reply_leader");
        reply_content = intent.getStringExtra("reply_content");
        reply_work = intent.getStringExtra("reply_work");
        unitId = intent.getStringExtra("unitId");
        // This is null when the extra is absent. initDatas checks it with isListNotNull before
        // use.
        replyMimes = (List<NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity>) intent.getSerializableExtra("replyMimes");
        car_title = intent.getStringExtra("car_title");
        car_group_id = intent.getStringExtra("car_group_id");
        reply_user = intent.getStringExtra("reply_user");

        // This falls back to 0 when the extra is missing. Types 0 and 2 get their own layout and
        // validation rules below.
        notice_type = intent.getIntExtra("notice_type", 0);

    }

    private void bindViews() {
        ll_jianli = (LinearLayout)findViewById(R.id.ll_jianli);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);  //本单位名称
        edt_detail_content = (EditText) findViewById(R.id.edt_detail_content);//通知单主要内容
        edt_notice_num = (EditText) findViewById(R.id.edt_notice_num);//通知单编号
        edt_work_content = (EditText) findViewById(R.id.edt_work_content);  //完成的工作内容

        edt_zhenggai_content = (EditText) findViewById(R.id.edt_zhenggai_content);  //整改内容
        tv_reply_time = (TextView)findViewById(R.id.tv_reply_time);
        tv_num_ziliao = (TextView) findViewById(R.id.tv_num_ziliao);

        tv_group_name = (TextView) findViewById(R.id.tv_group_name);

        tv_reply_company = (TextView) findViewById(R.id.tv_reply_company);

        ll_inform_img_list = (LinearLayout) findViewById(R.id.ll_inform_img_list);
        hsv_img_list = (HorizontalScrollView) findViewById(R.id.hsv_img_list);
        iv_inform_add_img = (ImageView) findViewById(R.id.iv_inform_add_img);
        ll_reply_time = (LinearLayout)findViewById(R.id.ll_reply_time);
        rl_gcs_parent = (RelativeLayout) findViewById(R.id.rl_gcs_parent); //整改结果 签字 的父布局
        tv_gcs_tag = (TextView) findViewById(R.id.tv_gcs_tag);
        iv_gcs_sign_icon = (ImageView) findViewById(R.id.iv_gcs_sign_icon);  //签字的图片存放控件
        iv_gcs_sign = (ImageView) findViewById(R.id.iv_gcs_sign); //整改结果 签字 按钮

        rl_xmjl_parent = (RelativeLayout) findViewById(R.id.rl_xmjl_parent); //完成的工作内容 签字 的父布局
        tv_xmjl_tag = (TextView) findViewById(R.id.tv_xmjl_tag);//完成的工作内容 负责人(签字)
        iv_xmjl_sign_icon = (ImageView) findViewById(R.id.iv_xmjl_sign_icon); //签字的图片存放控件
        iv_xmjl_sign = (ImageView) findViewById(R.id.iv_xmjl_sign); //完成的工作内容 签字 按钮

        ll_lxh = (LinearLayout)findViewById(R.id.ll_lxh);
        ll_default = (LinearLayout)findViewById(R.id.ll_default);
        tv_lxh_1 = (TextView)findViewById(R.id.tv_lxh_1);
        textView4 = (TextView)findViewById(R.id.textView4);
        textView5 = (TextView)findViewById(R.id.textView5);

        mFujianView = (AddFujianView)findViewById(R.id.fujain_view);
        if (notice_type==0){
            tv_xmjl_tag.setText("负责人（签名）:");
        }

    }


    /** 事件监听 */
    private void bindListeners() {
        iv_xmjl_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before getSignature, because the asynchronous callbacks
                // read it only when they deliver.
                isClickXmjlSign = true;
                //获取签名
                getSignature();

            }
        });

        iv_gcs_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickXmjlSign = false;
                //获取签名
                getSignature();

            }
        });

        /** 添加图片*/
        iv_inform_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowImagePicker();

            }
        });
        mFujianView.setOnAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择任意类型的附件
                Intent intentPhoto = new Intent(Intent.ACTION_GET_CONTENT);
                intentPhoto.setType("*/*");
                intentPhoto.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intentPhoto, TO_PICK_FUJIAN);
            }
        });
    }
    /** 1 调用图片选择器 */
    private static final int TO_PICK_PHOTO = 1; //从摄像机、本地相册 选择照片上传
    private void ShowImagePicker() {
        //是否支持多选 和是否支持相机
        Util.startPickPhotoActivity(context,true,TO_PICK_PHOTO,true,true);
    }

    /** 添加一张图片到图片列表 */
    private void addPictureImageView(final String picPath) {
        // The path must be appended before the tag is computed below, because the tag is derived
        // from the list size.
        pictureFileList.add(picPath);  //保存图片路径

        final View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);

        // Each thumbnail is a 60dp square with a 10dp gap to its right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        if (picPath.startsWith("http")) {
            //服务器媒体文件
            bitmapUtils.display(iv_task_content, picPath);
        } else {
            ImageLoader.getInstance().displayImage("file://" + picPath, iv_task_content);
        }
        ll_inform_img_list.addView(view, params);

        //放到消息队列中，等添加完成后再滚动到最右
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_img_list.fullScroll(View.FOCUS_RIGHT);
            }
        });
        //在不同子控件中，设置不同的tag,删除时通过tag获取位置
        view.setTag(pictureFileList.size() - 1);



        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //先检测是否是服务器图片
                if (picPath.startsWith("http")) {
                    // Deleting is offered only while the add button is visible. initSignState
                    // hides that button once a reply signature exists, which also locks deletion.
                    if (iv_inform_add_img.getVisibility() == View.VISIBLE) {
                        //弹出 删除提示
                        new AlertDialog.Builder(context).setTitle("是否删除？")
                                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int idx = Integer.parseInt(view.getTag() + "");
                                String picPath = pictureFileList.get(idx); //获取图片路径

                                // Server images are added first in initDatas, so for them the view
                                // index equals the index in replyMimes. Both lists lose the same
                                // entry here so that match holds for the next deletion.
                                NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity replyMimesEntity = replyMimes.get(idx);

                                //记录被删除的服务器图片id
                                deleteNetIdList.add(replyMimesEntity.extra_notice_mime_id + "");
                                replyMimes.remove(idx);


                                ll_inform_img_list.removeViewAt(idx);
                                pictureFileList.remove(idx);
                                //修正子控件的tag
                                for (int i = 0; i < ll_inform_img_list.getChildCount(); i++) {
                                    View _child = ll_inform_img_list.getChildAt(i);
                                    _child.setTag(i);
                                }
                            }
                        }).show();
                    }
                } else {
                    // The same visibility gate as for server images applies, so local pictures
                    // also become undeletable once the add button is hidden.
                    if (iv_inform_add_img.getVisibility() == View.VISIBLE) {
                        //弹出 删除提示
                        new AlertDialog.Builder(context).setTitle("是否删除？")
                                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                int idx = Integer.parseInt(view.getTag() + "");
                                String picpath = pictureFileList.get(idx);
                                File file = new File(picpath);
                                //从提交的文件中删除和图片一致的文件
                                if (file.getName().startsWith("1_")) {
                                    // The second "_" part of the base name is matched against
                                    // every queued upload path. "1_abc.jpg" gives s = ["1",
                                    // "abc"], and each path containing "abc" is removed.
                                    String[] s = file.getName().split("\\.")[0].split("_");
                                    for (int i = 0; i < upLoadFilePathList.size(); i++) {
                                        if (upLoadFilePathList.get(i).contains(s[1])) {
                                            upLoadFilePathList.remove(i);
                                            i--; //删除后 索引	+ -1 正好抵消 循环要做的i++
                                        }
                                    }
                                } else {
                                    if (Util.isListNotNull(replyMimes)) {
                                        //要把服务器上已有的图片除外
                                        upLoadFilePathList.remove(idx - replyMimes.size());
                                    } else {
                                        upLoadFilePathList.remove(idx);
                                    }
                                }

                                ll_inform_img_list.removeViewAt(idx);
                                pictureFileList.remove(idx);

                                //修正子控件的tag
                                for (int i = 0; i < ll_inform_img_list.getChildCount(); i++) {
                                    View _child = ll_inform_img_list.getChildAt(i);
                                    _child.setTag(i);
                                }

                            }
                        }).show();
                    }
                }


                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
    }


    private static final int TO_MARK_PIC = 5; //标记
    private static final int TO_SIGN = 6; //签名
    //选择附件
    private static final int TO_PICK_FUJIAN = 103;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored for every request code.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_SIGN:
                    picPath = data.getStringExtra("path");
                    if (isClickXmjlSign) {
                        ImageLoader.getInstance().displayImage("file://" + picPath, iv_xmjl_sign_icon);
                    } else {
                        ImageLoader.getInstance().displayImage("file://" + picPath, iv_gcs_sign_icon);
                    }
                    break;
                // This code must match the 6666 passed to isOther2Sign and getPgSealType in
                // getSignature. Otherwise the token result would fall through the switch
                // unhandled.
                case 6666: //ChongQingSign 令牌签名回调
                    String tokenSign = data.getStringExtra("tokenSign");
                    ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {

                        @Override
                        public void getSignString(String path) {
                            NoticeCommonReplyActivity.this.picPath = path;
                            if (isClickXmjlSign) {
                                ImageLoader.getInstance().displayImage("file://" + picPath, iv_xmjl_sign_icon);
                            } else {
                                ImageLoader.getInstance().displayImage("file://" + picPath, iv_gcs_sign_icon);
                            }
                        }
                    });
                    break;
                case TO_PICK_PHOTO:
                    ArrayList<String> picPathList = data.getStringArrayListExtra("picker_result");
                    // A null or empty pick ends the whole method here, not just this case.
                    if (!Util.isListNotNull(picPathList)) return;
                    // For a single picture, one choice adds the picked path as is. The other opens
                    // BasePicMarkActivity, and the marked copy is added under TO_MARK_PIC instead,
                    // so the original is never queued.
                    if (picPathList.size() == 1) {
                        final String path = picPathList.get(0); //选中的图片的路径
                        Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                upLoadFilePathList.add(path);
                                addPictureImageView(path);
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //跳转的到 打标记界面
                                Intent intent = new Intent(context, BasePicMarkActivity.class);
                                intent.putExtra("path", path);
                                startActivityForResult(intent, TO_MARK_PIC);
                            }
                        });
                    } else {
                        // When several pictures are picked, marking is skipped and each path is
                        // queued and shown in pick order.
                        for (String neetPickPicPath : picPathList) {
                            upLoadFilePathList.add(neetPickPicPath);
                            addPictureImageView(neetPickPicPath);//添加图片显示
                        }
                    }
                    break;
                case TO_MARK_PIC:
                    List<String> markPicPathList = (List<String>) data.getSerializableExtra("picPathList"); //获取 打标记 之后 的图片路径

                    // Only the first marked path is used, and the list must hold at least one
                    // entry or get(0) throws.
                    upLoadFilePathList.add(markPicPathList.get(0));
                    addPictureImageView(markPicPathList.get(0));

                    break;


                case TO_PICK_FUJIAN:
                    Uri uri = data.getData();
                    String path = FileChooseUtil.getInstance(NoticeCommonReplyActivity.this).getChooseFileResultPath(uri);
                    TaskUploadFile file = new TaskUploadFile();
                    file.mime = path;
                    UtilLog.e("tag", "当前附件地址" + path);
                    file.type = Util.getFileShowType(path);
                    file.typeList = 2;
                    DefineFile data1 = new DefineFile();
                    data1.name = Util.splitFileName(path);
                    data1.isCanSelect = false;
                    data1.mime = path;
                    data1.type = 1;
                    data1.iconResId = Util.getFileFujianType(path);
                    // fujianFileList is what sendNotice uploads. The DefineFile only feeds the
                    // AddFujianView display, and both are added once per pick.
                    fujianFileList.add(file);
                    mFujianView.addData(data1);
                    break;
            }
        }
    }


    private void initDatas() {
        // This must exist before the server images are added below, because addPictureImageView
        // displays http paths through it.
        bitmapUtils = new BitmapUtils(context);
        //用于设置下载的过程中显示的图片
        bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
        //用于设置下载失败显示的图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);

        setBaseTitle("回复通知单");
        setRight1Text("发送");

        // Without a reply time, the whole time row is hidden rather than left blank.
        if (reply_time!=null){
            tv_reply_time.setText(TimeTools.parseTimeYmd(reply_time));
        }else {
            ll_reply_time.setVisibility(View.GONE);
        }

        tv_reply_company.setText(unit_name);
        tv_num_ziliao.setText(ziliao_num);

        //当前用户所在单位
        unit_name2 = SpUtils.getInstance(context).get("unit_name", "");
        tv_unit_name.setText(unit_name2);

        tv_group_name.setText(project_group_name);

        edt_notice_num.setText(ziliao_num);
        edt_detail_content.setText(content);
        //编号和内容不可编辑
        edt_notice_num.setEnabled(false);
        edt_detail_content.setEnabled(false);

        // Type 2 replaces the ll_default block with ll_lxh and puts the notice number into the
        // fixed lead-in text. Every other type keeps the default block.
        if(notice_type==2){
            ll_default.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);
            textView5.setText("内容：");
            ll_lxh.setVisibility(View.VISIBLE);
            tv_lxh_1.setText("我方接到编号为（"+ziliao_num+"）号联系函后，");
        }else {
            ll_default.setVisibility(View.VISIBLE);
            textView4.setVisibility(View.VISIBLE);
            ll_lxh.setVisibility(View.GONE);
        }

        if (!StringUtil.isNullOrEmpty(reply_content)) {
            edt_zhenggai_content.setText(reply_content);
        }
        if (!StringUtil.isNullOrEmpty(reply_work)) {
            edt_work_content.setText(reply_work);
        }
        // Server images enter pictureFileList before any local pick, which gives the index layout
        // the delete handlers rely on. They are not put into upLoadFilePathList.
        if (Util.isListNotNull(replyMimes)) {
            for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity replyMimesEntity:replyMimes) {
                addPictureImageView(replyMimesEntity.mime);
            }
        }

        //初始化签字的时候的状态
        initSignState();
        // The display list starts empty, and attachments appear only through addData in
        // onActivityResult.
        mFujianView.setData(this,fujianFileListShow,true,false,0);
    }

    /** 初始化签字的状态 */
    private void initSignState() {
        //账号
        String account = SpUtils.getInstance(context).getString("user_id", "");
        int level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
        //reply_user  为被回复人
        if (!StringUtil.isNullOrEmpty(reply_user) && !account.equals(reply_user)) {
            //已指定被回复人，且不是当前账号
            if (level != 3 && level != 4) {
                setRight1Text("发送");
                rl_xmjl_parent.setVisibility(View.VISIBLE);  //完成的工作内容 签字 的父布局
                if (!StringUtil.isNullOrEmpty(sign_reply_leader))
                    bitmapUtils.display(iv_xmjl_sign_icon, sign_reply_leader); // 如果有的话 那就显示
                iv_xmjl_sign.setVisibility(View.VISIBLE);

                // An existing sign_reply makes the reply final. Both text fields are disabled and
                // the add button is hidden, which also disables picture deletion.
                if (!StringUtil.isNullOrEmpty(sign_reply)) {
                    rl_gcs_parent.setVisibility(View.VISIBLE); //整改结果 签字 的父布局
                    bitmapUtils.display(iv_gcs_sign_icon, sign_reply); //根据url显示到 iv_gcs_sign_icon
                    iv_gcs_sign.setVisibility(View.GONE);

                    //1. 所以这些不能编辑
                    edt_zhenggai_content.setEnabled(false);
                    edt_work_content.setEnabled(false);
                    //2. 不能再添加图片
                    iv_inform_add_img.setVisibility(View.GONE);
                } else {
                    rl_gcs_parent.setVisibility(View.GONE); // 如果没有就隐藏起来
                }
            } else {
                // In this case levels 3 and 4 get a blank right button text. The text fields and
                // picture adding are locked, and signatures are only displayed.
                setRight1Text("");
                rl_gcs_parent.setVisibility(View.VISIBLE); //整改结果 签字 的父布局
                if (!StringUtil.isNullOrEmpty(sign_reply))
                    bitmapUtils.display(iv_gcs_sign_icon, sign_reply); //根据url显示到 iv_gcs_sign_icon
                iv_gcs_sign.setVisibility(View.GONE);
                //所以这些不能编辑
                edt_zhenggai_content.setEnabled(false);
                edt_work_content.setEnabled(false);
                iv_inform_add_img.setVisibility(View.GONE);

                if (!StringUtil.isNullOrEmpty(sign_reply_leader)) {
                    rl_xmjl_parent.setVisibility(View.VISIBLE);  //完成的工作内容 签字 的父布局
                    bitmapUtils.display(iv_xmjl_sign_icon, sign_reply_leader); // 显示图片
                    iv_xmjl_sign.setVisibility(View.GONE);//隐藏签字按钮
                } else {
                    rl_xmjl_parent.setVisibility(View.GONE);  // 如果没有就隐藏起来
                }
            }
        } else {
            setRight1Text("发送");
            // Levels 3 and 4 sign through iv_gcs_sign, while other levels sign through
            // iv_xmjl_sign. The other party's signature is shown read-only if present and hidden
            // if absent.
            if (level == 3 || level == 4) {
                rl_gcs_parent.setVisibility(View.VISIBLE); //整改结果 签字 的父布局
                if (!StringUtil.isNullOrEmpty(sign_reply))
                    bitmapUtils.display(iv_gcs_sign_icon, sign_reply); //根据url显示到 iv_gcs_sign_icon
                iv_gcs_sign.setVisibility(View.VISIBLE);

                if (!StringUtil.isNullOrEmpty(sign_reply_leader)) {
                    rl_xmjl_parent.setVisibility(View.VISIBLE);  //完成的工作内容 签字 的父布局
                    bitmapUtils.display(iv_xmjl_sign_icon, sign_reply_leader); // 如果有的话 那就显示
                    iv_xmjl_sign.setVisibility(View.GONE);
                } else {
                    rl_xmjl_parent.setVisibility(View.GONE);  // 如果没有就隐藏起来
                }
            } else {
                rl_xmjl_parent.setVisibility(View.VISIBLE); //完成的工作内容 签字 的父布局
                if (!StringUtil.isNullOrEmpty(sign_reply_leader))
                    bitmapUtils.display(iv_xmjl_sign_icon, sign_reply_leader); // 如果有的话 那就显示
                iv_xmjl_sign.setVisibility(View.VISIBLE);

                // The same rule applies as above: once sign_reply exists, the content, work and
                // pictures become read-only.
                if (!StringUtil.isNullOrEmpty(sign_reply)) {
                    rl_gcs_parent.setVisibility(View.VISIBLE); //整改结果 签字 的父布局
                    bitmapUtils.display(iv_gcs_sign_icon, sign_reply); //根据url显示到 iv_gcs_sign_icon
                    iv_gcs_sign.setVisibility(View.GONE);

                    //所以这些不能编辑
                    edt_zhenggai_content.setEnabled(false);
                    edt_work_content.setEnabled(false);
                    iv_inform_add_img.setVisibility(View.GONE);

                } else {
                    rl_gcs_parent.setVisibility(View.GONE);  // 如果没有就隐藏起来
                }
            }
        }

    }

    //点击右按钮
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Nothing is sent or forwarded unless the content and signature checks pass.
        if (isLegal()) {
            int level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
            // Only levels 3 and 4 are offered forwarding. Every other level sends directly.
            if (level == 3 || level == 4) {
                Util.showDialog(context, "是否转签?", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {//不转签
                        sendNotice();
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {//确定转签
                        Intent intent = new Intent(context, CommonInformReplyZhuanqianListActivity.class);
                        intent.putExtra("car_title", car_title);
                        intent.putExtra("car_type", "104");
                        intent.putExtra("notice_type", notice_type);
                        intent.putExtra("car_id", "" + extra_notice_id);
                        intent.putExtra("car_group_id", car_group_id);
                        intent.putExtra("car_content", "" + edt_zhenggai_content.getText().toString());
                        intent.putExtra("informReplyWork", edt_work_content.getText().toString().trim());
                        intent.putExtra("share_state", 1);
                        intent.putExtra("unitId", unitId);

                        if (Util.isListNotNull(deleteNetIdList)) {//删除了服务器上已有的图片
                            // List.toString gives a bracketed form, for example ids 12 and 34
                            // become "[12, 34]". The extra is omitted when nothing was deleted.
                            intent.putExtra("informDelMimeIds", deleteNetIdList.toString());
                        }

                        //只传递本地新增的图片
                        List<String> uploadFilePathList = new ArrayList<>();

                        // Paths starting with "http" are dropped, so only files picked on this
                        // device are passed on.
                        for (String path : upLoadFilePathList) {
                            if (!path.startsWith("http"))
                            	uploadFilePathList.add(path);
                        }
                        intent.putExtra("informUpLoadFilePathList", (Serializable) uploadFilePathList);
                        // Forwarding carries the single shared picPath, whichever signature button
                        // produced it.
                        intent.putExtra("informSignPicPath", picPath);

                        startActivity(intent);
                    }
                });
            } else {
                sendNotice();
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    /** 合规检查 */
    private boolean isLegal() {
        // The reply content is always required, whatever the notice type or level.
        String content = "" + edt_zhenggai_content.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(content)) {
            Toast.makeText(context, "详细内容不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Work content is required only for type 0, and only while ll_jianli is visible.
        if (notice_type==0&& ll_jianli.getVisibility()==View.VISIBLE) {
            String work_content = edt_work_content.getText().toString().trim();
            if (StringUtil.isNullOrEmpty("" + work_content)) {
                    Toast.makeText(context, "完成的工作内容不能为空", Toast.LENGTH_SHORT).show();
                    return false;
            }
        }

        //检查签名
        int level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
        // The level decides which existing signature satisfies the check: sign_reply_leader for
        // other levels, sign_reply for levels 3 and 4. A freshly captured picPath satisfies either
        // check. When Util.getNeedSign returns false, no signature is required.
        if (level != 3 && level != 4) {
            if (StringUtil.isNullOrEmpty(sign_reply_leader)) {
                if (StringUtil.isNullOrEmpty(picPath)) {// 如果 签名还没有去获取的话
                    if (Util.getNeedSign(context)) {
                        Toast.makeText(context, "项目负责人签字不能为空", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        } else {
            if (StringUtil.isNullOrEmpty(sign_reply)) { //没有工程师签字的话
                if (StringUtil.isNullOrEmpty(picPath)) {// 取不到签名(自己的签名)
                    if (Util.getNeedSign(context)) {
                        Toast.makeText(context, "工程师签字不能为空", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** 发送回复 */
    private void sendNotice() {

        List<File> uploadFiles = new ArrayList<>(); //排除网络图片，表示本次新增的

        for (String path : upLoadFilePathList) {
            if (!path.startsWith("http")) {
                uploadFiles.add(new File(path));
            }
        }
        List<File> files = new ArrayList<>();

        // Attachment files are built in pick order from fujianFileList. Picture paths go
        // separately as upLoadFilePathList.
        for (int i = 0; i<fujianFileList.size();i++){
            TaskUploadFile param = fujianFileList.get(i);
            File file = new File(param.mime);
            files.add(file);
        }

        // The request is built only inside the location callback, so nothing is sent until
        // openLocation reports coordinates, and they travel with the reply.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {

                // The deleted server ids are sent as List.toString text, which is "[]" when no
                // server image was removed.
                Request request = InformModel.requstSendCommonInform(context, extra_notice_id,
                        upLoadFilePathList,
                        picPath, edt_zhenggai_content.getText().toString().trim(), edt_work_content.getText().toString().trim(),
                        false, deleteNetIdList.toString(),
                        files, latitude, longitude, new OnRequestSuccessListener<String>() {
                            @Override
                            public void onSuccess(String result) {
                                String group_id = SpUtils.getInstance(context).get("project_group_id", null);
                                if (notice_type == 0) {
                                    Intent intent1 = getIntent();
                                    intent1.putExtra("notice_id", extra_notice_id);
                                    // The caller receives the notice id through the original
                                    // intent, and this screen then closes.
                                    setResult(RESULT_OK, intent1);
                                    finish();
                                } else {
                                    Intent intent1 = getIntent();
                                    intent1.putExtra("notice_id", extra_notice_id);
                                    setResult(RESULT_OK, intent1);
                                    finish();
                                }
                            }


                        });
                addVolleyThread(request);
            }
        });
    }

    /**
     * Every signature callback reads this flag to choose the target icon, and it defaults to true.
     * Both buttons share one picPath, so only the most recent signature is ever sent.
     */
    private boolean isClickXmjlSign = true; //点击项目经理的签字
    /** 获取签名 */
    private void getSignature() {
        // A true return skips the seal-type path below, and the result is then handled under the
        // 6666 case of onActivityResult.
        if(ChongQingSign.INSTANCE.isOther2Sign(activity, 6666))return;
        //其他认证
        ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
            @Override
            public void backNum(int sealType) {
                List<HttpHandler> httpHandlers = BaseModel.getSignature(NoticeCommonReplyActivity.this, TO_SIGN, new OnRequestSuccessListener<String>() {
                    @Override
                    public void onSuccess(String path) {
                        NoticeCommonReplyActivity.this.picPath = path;
                        if (isClickXmjlSign) {
                            ImageLoader.getInstance().displayImage("file://" + picPath,
                                    iv_xmjl_sign_icon);
                        } else {
                            ImageLoader.getInstance().displayImage("file://" + picPath,
                                    iv_gcs_sign_icon);
                        }
                    }
                });
                addXUtilThreadList(httpHandlers);
            }
        }, 6666);
    }
    /**
     * This renders earlier replies, each with a tag line, its text, and one "view list" label per
     * file group that is present.
     */
    class MyAdapter extends BaseListAdapter<InformDetailsResult.Reply> {

        public MyAdapter(Context context, List<InformDetailsResult.Reply> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled through the ViewHolder, so every bind below must set each
            // visibility both ways to clear the previous row's state.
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

            if (!StringUtil.isNullOrEmpty(reply.name)) {
                holder.tv_tag.setText(reply.name + "回复内容:");
            } else {
                holder.tv_tag.setText("回复内容:");
            }

            holder.tv_content.setText(reply.reply_content);

            // These lists are new on every bind and final, so each row's click listeners capture
            // that row's own files.
            final List<ReplyFile> imgList = new ArrayList<>();
            final List<ReplyFile> shipinList = new ArrayList<>();
            final List<ReplyFile> yinpinList = new ArrayList<>();
            final List<ReplyFile> wordList = new ArrayList<>();
            final List<ReplyFile> pdfList = new ArrayList<>();
            final List<ReplyFile> xlsList = new ArrayList<>();
            // Server type codes 1, 2, 3, 4, 5 and 9 are grouped here, and other codes are dropped.
            // ll_file_list still shows whenever any file exists, even if no group label ends up
            // visible.
            if (reply.replyMimes != null && reply.replyMimes.size() > 0) {
                for (ReplyFile file : reply.replyMimes) {
                    int type = file.type;
                    switch (type) {
                        case 1:
                            imgList.add(file);
                            break;
                        case 2:
                            shipinList.add(file);
                            break;
                        case 3:
                            yinpinList.add(file);
                            break;
                        case 4:
                            wordList.add(file);
                            break;
                        case 5:
                            pdfList.add(file);
                            break;
                        case 9:
                            xlsList.add(file);
                            break;
                    }
                }
                holder.ll_file_list.setVisibility(View.VISIBLE);
            } else {
                holder.ll_file_list.setVisibility(View.GONE);

            }

            //控制文字显示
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

            //点击文字查看文件列表

            holder.tv_img_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> fileName = new ArrayList<String>();
                    ArrayList<String> fileUrl = new ArrayList<String>();
                    for (ReplyFile file : imgList) {
                        fileName.add(file.name);
                        fileUrl.add(file.mime);
                    }
                    // The list type passed on does not equal the server code. imgList 1→0,
                    // shipinList 2→1, yinpinList 3→2, wordList 4→3, pdfList 5→4 and xlsList 9→5.
                    Util.openFileListActivity(context, 0, fileUrl, fileName);
                }
            });
            holder.tv_shipin_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> fileName = new ArrayList<String>();
                    ArrayList<String> fileUrl = new ArrayList<String>();
                    for (ReplyFile file : shipinList) {
                        fileName.add(file.name);
                        fileUrl.add(file.mime);
                    }
                    Util.openFileListActivity(context, 1, fileUrl, fileName);
                }
            });
            holder.tv_yinpin_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> fileName = new ArrayList<String>();
                    ArrayList<String> fileUrl = new ArrayList<String>();
                    for (ReplyFile file : yinpinList) {
                        fileName.add(file.name);
                        fileUrl.add(file.mime);
                    }
                    Util.openFileListActivity(context, 2, fileUrl, fileName);
                }
            });
            holder.tv_pdf_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> fileName = new ArrayList<String>();
                    ArrayList<String> fileUrl = new ArrayList<String>();
                    for (ReplyFile file : pdfList) {
                        fileName.add(file.name);
                        fileUrl.add(file.mime);
                    }
                    Util.openFileListActivity(context, 4, fileUrl, fileName);
                }
            });
            holder.tv_word_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> fileName = new ArrayList<String>();
                    ArrayList<String> fileUrl = new ArrayList<String>();
                    for (ReplyFile file : wordList) {
                        fileName.add(file.name);
                        fileUrl.add(file.mime);
                    }
                    Util.openFileListActivity(context, 3, fileUrl, fileName);
                }
            });
            holder.tv_xls_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> fileName = new ArrayList<String>();
                    ArrayList<String> fileUrl = new ArrayList<String>();
                    for (ReplyFile file : xlsList) {
                        fileName.add(file.name);
                        fileUrl.add(file.mime);
                    }
                    Util.openFileListActivity(context, 5, fileUrl, fileName);
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tv_tag;// ***回复内容
            TextView tv_content;// 回复内容

            LinearLayout ll_file_list;

            TextView tv_img_list;//查看图片文件
            TextView tv_shipin_list;//查看视频文件
            TextView tv_yinpin_list;//查看音频文件
            TextView tv_word_list;//查看word文档文件
            TextView tv_pdf_list;//查看PDF文档文件
            TextView tv_xls_list;//查看Excel文档文件
        }
    }
}
