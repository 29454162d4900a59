package com.mellania.ejianli.ui.jlhl.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.artifex.mupdfdemo.FormCommunicatePDFActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.adapter.LinkMinesAdapter;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.LinkTaskFLoor;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.bean.entity.MsgJWpeopleListEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ExcuteTaskInfomListActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.task.view.AddBimDrawRecycleView;
import com.mellania.ejianli.ui.topupaward.entity.OkEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.AddTemplateView;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.MyCheckBox;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 执行任务结果详情
 */
public class ExecuteTaskResultDetailsActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell the returning pages apart.
     */
    private static final int TO_PDF_SIGN = 1;
    private static final int TO_DETAIL = 6;
    private static final int SELECT_LINK_FILE = 11;
    private HorizontalScrollView hsv_pic;
    private LinearLayout ll_pic_list,
            ll_luxiang_list, ll_about_code, ll_about_code_list;
    private TextView tv_single_name, tv_task_name, tv_finishtime, tv_code_name,
            tv_zhuzeren, tv_finishtime_tag, tv_xiezhuren_tag,
            tv_baoyanfang_name, tv_baoyan_time, tv_assign_time, tv_task_des;
    private LinearLayout ll_code_name, ll_xiezhuren, ll_draw_list;
    private String initContentStr;

    private List<MyTaskUploadResult.Template> localTemplateList = new ArrayList<MyTaskUploadResult.Template>();
    private List<String> copyIdList = new ArrayList<String>();

    private MyGridView gv_xiezhuren;

    private MyTaskUploadResult myTaskUploadResult;
    private String user_id;
    private HorizontalScrollView hsv_shipin;
    private EditText et_task_des, edt_note;
    private ProgressBar pb;
    private HttpUtils httpUtils = new HttpUtils();
    private LinearLayout ll_operate_excute_task, ll_task_confirm, ll_task_des,
            ll_parent_pic, ll_parent_shipin;
    private AddBimDrawRecycleView ABRlv;
    private Button bt_ziliao_confirm;
    private boolean isConfirmTask = false;
    private String project_task_id;
    private String unitType;
    private boolean isZiliaoConfirm = false;
    private boolean isExsitEcuteContent = true;
    private LinearLayout ll_excute_content, ll_baoyanfang_name,
            ll_baoyan_time, ll_assign_time;
    private LinearLayout ll_parent_moban_jianli, ll_moban_list_jianli;
    private MyListView lv_add_moban_jianli;
    private ImageView iv_add_moban_jianli, iv_add_oracle;
    private List<MyTaskUploadResult.InspectFile> mobanList = new ArrayList<MyTaskUploadResult.InspectFile>();
    private FujianView fv_baoyanziliao, fv_template, fv_template_gzyd;
    private MobanAdapter mobanAdapter;
    private boolean isFromNotice = false;
    private boolean isFromShigongbaoyan = false;
    private TextView tv_baoyan_remark_tag, tv_task_fankui, tv_task_confirm,
            tv_standard;
    private AddTemplateView atfv_guidang;
    private ScrollView sv;
    private LinearLayout ll_guanlian_floor_parent;
    private MyCheckBox mcb_guanlian_floor;
    private TextView tv_set_guanlian_floor, tv_photo, tv_video;
    private LinearLayout ll_photo, ll_photo_list, ll_video, ll_video_list;
    List<MyTaskUploadResult.LinkMimesBean> linkMimes = new ArrayList<>();
    private MyListView lv_oracle;
    private LinearLayout ll_oracle_list, ll_oracle, ll_creation_name;
    private TextView tv_creator_name;
    /**
     * Mixes links loaded from the server (isNet true), which are rebuilt on every load, with
     * locally added ones (isNet false), which are kept.
     */
    ArrayList<LinkMimes> list_linked = new ArrayList<LinkMimes>();
    boolean showLinked = false;
    private int mCndition;
    private AddFujianView afv;
    List<DefineFile> fujianFileListShow = new ArrayList<>();
    private String code_attr_id = "1";
    private Dialog playLuyinDialog;
    private Handler handler = new Handler();
    private LinearLayout ll_play_luyin_operate;
    private TextView tv_play_yuyin_time;
    /**
     * Kept parallel to ll_pic_list: entry i is the path of the picture whose view is tagged i.
     */
    private List<String> picPathList = new ArrayList<String>();
    private Handler timeHandler = new Handler();
    private int playLuyinTime = 0;
    /**
     * One MediaPlayer serves every playback from the reused dialog.
     */
    private MediaPlayer mp = new MediaPlayer();
    private String zhuzerenUserId = "";
    private List<LinkTaskFLoor> selectLinkList = new ArrayList<LinkTaskFLoor>();


    /**
     * fetchIntent must run before bindViews, which reads showLinked, isFromShigongbaoyan,
     * mCndition and project_task_id. initDatas fills user_id, which initPage needs once getData's
     * response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.zongjian_excute_task_result_details);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getData();
        Util.netLinkDates(activity, ABRlv, null);
    }

    private void fetchIntent() {

        unitType = SpUtils.getInstance(this.context).get("unit_type", "");

        Intent intent = getIntent();
        this.project_task_id = intent.getStringExtra("project_task_id");
        // getStringExtra returns null when the extra is missing, which replaces the "1" default.
        // Later checks use TextUtils.isEmpty, which treats null as empty.
        this.code_attr_id = intent.getStringExtra("code_attr_id");
        this.isZiliaoConfirm = intent.getBooleanExtra("isZiliaoConfirm",
                isZiliaoConfirm);
        this.isConfirmTask = intent.getBooleanExtra("isConfirmTask", false);
        this.isExsitEcuteContent = intent.getBooleanExtra(
                "isExsitEcuteContent", isExsitEcuteContent);
        this.isFromNotice = intent.getBooleanExtra("isFromNotice", false);
        isZiliaoConfirm = intent.getBooleanExtra("isZiliaoConfirm",
                isZiliaoConfirm);
        this.isFromShigongbaoyan = intent.getBooleanExtra(
                "isFromShigongbaoyan", isFromShigongbaoyan);
        showLinked = intent.getBooleanExtra("showLinked", showLinked);
        // Defaults to -1 when absent. A value of 8 keeps the add-link icon hidden.
        mCndition = intent.getIntExtra("condition", -1);
    }

    private void bindViews() {
        ll_about_code = (LinearLayout) findViewById(R.id.ll_about_code);
        ll_about_code_list = (LinearLayout) findViewById(R.id.ll_about_code_list);
        edt_note = (EditText) findViewById(R.id.edt_note);
        this.ll_task_des = (LinearLayout) findViewById(R.id.ll_task_des);
        this.tv_task_des = (TextView) findViewById(R.id.tv_task_des);
        this.pb = (ProgressBar) findViewById(R.id.pb);

        this.ll_operate_excute_task = (LinearLayout) findViewById(R.id.ll_operate_excute_task);
        this.tv_task_fankui = (TextView) findViewById(R.id.tv_task_fankui);
        this.tv_task_confirm = (TextView) findViewById(R.id.tv_task_confirm);

        this.ll_code_name = (LinearLayout) findViewById(R.id.ll_code_name);
        this.tv_code_name = (TextView) findViewById(R.id.tv_code_name);
        this.tv_task_name = (TextView) findViewById(R.id.tv_task_name_excute_task);
        this.tv_finishtime_tag = (TextView) findViewById(R.id.tv_finishtime_tag_excute_task);
        this.tv_finishtime = (TextView) findViewById(R.id.tv_finishtime_excute_task);
        this.tv_zhuzeren = (TextView) findViewById(R.id.tv_zhuzeren_excute_task);
        this.ll_xiezhuren = (LinearLayout) findViewById(R.id.ll_xiezhuren_excute_task);
        this.tv_xiezhuren_tag = (TextView) findViewById(R.id.tv_xiezhuren_tag_excute_task);
        this.gv_xiezhuren = (MyGridView) findViewById(R.id.gv_xiezhuren_excute_task);
        this.et_task_des = (EditText) findViewById(R.id.et_task_des_excute_task);
        this.ll_parent_pic = (LinearLayout) findViewById(R.id.ll_parent_pic_excute_task);
        this.hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic_excute_task);
        this.ll_pic_list = (LinearLayout) findViewById(R.id.ll_pic_list_excute_task);
        this.ll_parent_shipin = (LinearLayout) findViewById(R.id.ll_parent_shipin_excute_task);
        this.hsv_shipin = (HorizontalScrollView) findViewById(R.id.hsv_shipin);
        this.ll_luxiang_list = (LinearLayout) findViewById(R.id.ll_luxiang_list);
        this.ll_task_confirm = (LinearLayout) findViewById(R.id.ll_task_confirm);
        this.bt_ziliao_confirm = (Button) findViewById(R.id.bt_ziliao_confirm);
        this.tv_assign_time = (TextView) findViewById(R.id.tv_assign_time);
        this.ll_assign_time = (LinearLayout) findViewById(R.id.ll_assign_time);
        this.ll_baoyanfang_name = (LinearLayout) findViewById(R.id.ll_baoyanfang_name);
        this.tv_baoyanfang_name = (TextView) findViewById(R.id.tv_baoyanfang_name);
        this.ll_baoyan_time = (LinearLayout) findViewById(R.id.ll_baoyan_time);
        this.tv_baoyan_time = (TextView) findViewById(R.id.tv_baoyan_time);
        ll_excute_content = (LinearLayout) findViewById(R.id.ll_excute_content);
        ll_parent_moban_jianli = (LinearLayout) findViewById(R.id.ll_parent_moban_jianli);
        ll_moban_list_jianli = (LinearLayout) findViewById(R.id.ll_moban_list_jianli);
        lv_add_moban_jianli = (MyListView) findViewById(R.id.lv_add_moban_jianli);
        iv_add_moban_jianli = (ImageView) findViewById(R.id.iv_add_moban_jianli);

        mobanAdapter = new MobanAdapter(this, mobanList);
        lv_add_moban_jianli.setAdapter(mobanAdapter);

        fv_baoyanziliao = (FujianView) findViewById(R.id.fv_baoyanziliao);
        fv_template = (FujianView) findViewById(R.id.fv_template);
        fv_template_gzyd = (FujianView) findViewById(R.id.fv_template_gzyd);
        this.tv_baoyan_remark_tag = (TextView) findViewById(R.id.tv_baoyan_remark_tag);
        this.tv_standard = (TextView) findViewById(R.id.tv_standard);
        this.atfv_guidang = (AddTemplateView) findViewById(R.id.atfv_guidang);
        this.sv = (ScrollView) findViewById(R.id.sv);
        this.ll_guanlian_floor_parent = (LinearLayout) findViewById(R.id.ll_guanlian_floor_parent);
        this.mcb_guanlian_floor = (MyCheckBox) findViewById(R.id.mcb_guanlian_floor);
        this.tv_set_guanlian_floor = (TextView) findViewById(R.id.tv_set_guanlian_floor);
        this.tv_photo = (TextView) findViewById(R.id.tv_photo);
        this.ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        this.ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        this.tv_video = (TextView) findViewById(R.id.tv_video);
        this.ll_video = (LinearLayout) findViewById(R.id.ll_video);
        this.ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);
        lv_oracle = (MyListView) findViewById(R.id.lv_oracle);
        iv_add_oracle = (ImageView) findViewById(R.id.iv_add_oracle);
        ll_oracle_list = (LinearLayout) findViewById(R.id.ll_oracle_list);
        ll_oracle = (LinearLayout) findViewById(R.id.ll_oracle);
        ll_creation_name = (LinearLayout) findViewById(R.id.ll_creation_name);
        tv_creator_name = (TextView) findViewById(R.id.tv_creator_name);

        // This is only the initial state before data loads; initPage decides again using task
        // membership and user level.
        if (showLinked && isFromShigongbaoyan && mCndition != 8) {
            iv_add_oracle.setVisibility(View.VISIBLE);
        } else {
            iv_add_oracle.setVisibility(View.GONE);
        }

        afv = (AddFujianView) findViewById(R.id.atv);

        afv.setAddVisible(View.GONE);
        tv_single_name = (TextView) findViewById(R.id.tv_single_name);
        ABRlv = (AddBimDrawRecycleView) findViewById(R.id.abdrv);
        // The module id follows the current unit, "30" for construction and "1" for supervision,
        // the same values sent to the operation history page below.
        if (Util.isCurrentUnitIsShigongfang(this)) {
            ABRlv.setModuleId("30");
        } else if (Util.isCurrentUnitIsJianli(this)) {
            ABRlv.setModuleId("1");
        }
        ABRlv.setTask_id(project_task_id);
        ABRlv.setAddVisibility(View.GONE);
    }

    private void bindListeners() {
        findViewById(R.id.img_operation_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExecuteTaskResultDetailsActivity.this, BaoYanOperationHistoryActivity.class);
                if (Util.isCurrentUnitIsShigongfang(ExecuteTaskResultDetailsActivity.this)) {
                    intent.putExtra("module", 30);//施工方
                } else if (Util.isCurrentUnitIsJianli(ExecuteTaskResultDetailsActivity.this)) {
                    intent.putExtra("module", 1);//监理方
                }
                intent.putExtra("showall", true);
                intent.putExtra("module_id", project_task_id);
                startActivity(intent);
            }
        });

        iv_add_oracle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TemplateIdSelectActivity.class);
                intent.putExtra("parent_id", "-1");
                // Asks the picker to leave out files already linked to this task.
                intent.putExtra("excludeMimesOfProjectTask", project_task_id);
                intent.putExtra("showRemind", true);
                startActivityForResult(intent, SELECT_LINK_FILE);
            }
        });

        this.tv_task_fankui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });
        this.tv_task_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2 is the "documents lacking" state set by confirmZiliao, so confirming
                // the task asks the user once more before going ahead.
                if (myTaskUploadResult.required_doc_status == 2) {
                    Util.showDialog(
                            context,
                            "“该任务为资料欠缺任务，是否继续？",
                            "是",
                            "否",
                            new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getLocationOperate("2", myTaskUploadResult.project_task_id, false);
                                }
                            }, null);
                } else {
                    getLocationOperate("2", myTaskUploadResult.project_task_id, false);
                }
            }
        });

        this.bt_ziliao_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showDialog(context, "请选择资料是否齐全？", "齐全", "欠缺",
                        new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getLocationOperate("1", myTaskUploadResult.project_task_id, false);
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getLocationOperate("1", myTaskUploadResult.project_task_id, true);
                            }
                        });
            }
        });

        lv_add_moban_jianli.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 6 items open in the PDF viewer and every other type opens in a template
                // page. A non-empty ytdocsTableFileId switches to WDMobanDetailActivity, which
                // receives only tableEditorUrl and ca_status. Signing is offered unless
                // inspection_status is 2.
                if (mobanList.get(position).type == 6) {
                    Intent intent = new Intent(
                            context,
                            FormCommunicatePDFActivity.class);
                    intent.putExtra("url_path", mobanList.get(position).mime);
                    intent.putExtra("pdf_name", mobanList.get(position).name);
                    intent.putExtra("module_id", project_task_id + "");
                    intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id + "");
                    intent.putExtra("module_type", "5");
                    if (myTaskUploadResult.inspection_status == 2) {
                        intent.putExtra("toSign", false);
                    } else {
                        intent.putExtra("toSign", true);
                    }
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(
                            ExecuteTaskResultDetailsActivity.this,
                            MobanDetailActivity.class
                    );
                    if (!TextUtils.isEmpty(mobanList.get(position).ytdocsTableFileId)) {
                        intent = new Intent(
                                context,
                                WDMobanDetailActivity.class
                        );
                        MyTaskUploadResult.InspectFile mInspectFile = new MyTaskUploadResult.InspectFile();
                        mInspectFile.tableEditorUrl = mobanList.get(position).tableEditorUrl;
                        mInspectFile.ca_status = mobanList.get(position).ca_status;
                        intent.putExtra("InspectFile", mInspectFile);
                    }
                    intent.putExtra("url", mobanList.get(position).mime);
                    intent.putExtra("template_id", mobanList.get(position).template_type_id);
                    intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id);
                    intent.putExtra("title", mobanList.get(position).name);
                    intent.putExtra("project_task_id", project_task_id);
                    if (myTaskUploadResult.inspection_status == 2) {
                        intent.putExtra("toSign", false);
                    } else {
                        intent.putExtra("toSign", true);
                    }
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, TO_DETAIL);
                }
            }
        });

        lv_add_moban_jianli.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MyTaskUploadResult.InspectFile mInspectFile = mobanList.get(position);
                DefineFile defineFile = new DefineFile();
                defineFile.up_time = mInspectFile.insert_time;
                defineFile.up_person_name = mInspectFile.getInsert_user_name();
                defineFile.up_person_unit = mInspectFile.getInsert_user_unit();
                defineFile.up_person_post = mInspectFile.getInsert_user_post();
                defineFile.template_type_id = mInspectFile.template_type_id;
                defineFile.template_type_name = mInspectFile.template_type_name;
                defineFile.branch_subitem_name = mInspectFile.branch_subitem_name;
                defineFile.signInfo = mInspectFile.signInfo;
                defineFile.signs = mInspectFile.signs;
                if (!StringUtil.isNullOrEmpty(mInspectFile.branch_subitem_name)) {
                    Util.showTextDialog(context, "归档信息", mInspectFile.template_type_name + "/" + mInspectFile.branch_subitem_name, defineFile);
                } else {
                    Util.showTextDialog(context, "归档信息", mInspectFile.template_type_name, defineFile);
                }
                return true;
            }
        });

        tv_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.openAllFile(context, myTaskUploadResult.acceptance_standards, myTaskUploadResult.acceptance_standards_name);
            }
        });
    }

    /**
     * Adds one task-result picture to the horizontal strip. Tapping it opens the full-screen
     * viewer at its index, and long-pressing it shows upload and archive info.
     */
    private void addPictureImageView(final TaskUploadFile file) {
        // The path is recorded before the view is added, even when mime is empty, so picture
        // indices and picPathList positions keep matching.
        picPathList.add(file.mime);
        final View itemView = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);

        final ImageView fileImageView = (ImageView) itemView.findViewById(R.id.iv_base_item_file_des);
        ImageView uploadedIcon = (ImageView) itemView.findViewById(R.id.iv_isupload_base_item_file_des);
        TextView descView = (TextView) itemView.findViewById(R.id.tv_des_base_item_file_des);
        ImageView selectIcon = (ImageView) itemView.findViewById(R.id.iv_select_base_item_file_des);
        ImageView leftBottomIcon = (ImageView) itemView.findViewById(R.id.iv_left_bottom);
        if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
            leftBottomIcon.setVisibility(View.VISIBLE);
            leftBottomIcon.setImageResource(R.drawable.pic_guidang_icon);
        } else {
            leftBottomIcon.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        UtilLog.e("tag", "pic的高度" + itemView.getHeight());
        params.rightMargin = Util.dip2px(context, 10);
        descView.setVisibility(View.GONE);
        if (!StringUtil.isNullOrEmpty(file.mime)) {
            if (file.mime.startsWith("http")) {
                uploadedIcon.setVisibility(View.VISIBLE);
                Glide.with(context).load(file.mime).fitCenter().into(fileImageView);
            } else {
                uploadedIcon.setVisibility(View.GONE);
                Glide.with(context).load(file.mime).fitCenter().into(fileImageView);
            }
        } else {
            uploadedIcon.setVisibility(View.GONE);
        }
        ll_pic_list.addView(itemView, params);
        // The scroll is posted so it runs after layout has measured the new child.
        // fullScroll(FOCUS_RIGHT) then shows the newest item.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_pic.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        // The tag is the index of the child just added. The click handler uses it as startIndex
        // into picPathList, which stays aligned with ll_pic_list because both get one entry per
        // picture and both are cleared together before a reload.
        itemView.setTag(ll_pic_list.getChildCount() - 1);
        selectIcon.setTag(ll_pic_list.getChildCount() - 1);
        selectIcon.setVisibility(View.GONE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("imgPath", (Serializable) picPathList);
                bundle.putInt("startIndex", (Integer) v.getTag());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        final DefineFile defineFile = new DefineFile();
        defineFile.up_time = file.insert_time;
        defineFile.up_person_name = file.getInsert_user_name();
        defineFile.up_person_unit = file.getInsert_user_unit();
        defineFile.up_person_post = file.getInsert_user_post();
        defineFile.template_type_id = file.template_type_id;
        defineFile.template_type_name = file.template_type_name;
        defineFile.branch_subitem_name = file.branch_subitem_name;
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
                    if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)) {
                        Util.showTextDialog(context, "文件信息", file.template_type_name + "/" + file.branch_subitem_name, defineFile);
                    } else {
                        Util.showTextDialog(context, "文件信息", file.template_type_name, defineFile);
                    }
                } else {
                    Util.showTextDialog(context, "文件信息", "", defineFile);
                }
                return true;
            }
        });
    }

    /**
     * The playback dialog is built once and reused. Later calls only show it again and load the
     * given file.
     */
    private void showPalyLuyinDialog(String path) {
        if (playLuyinDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            playLuyinDialog = builder.create();
            playLuyinDialog.setCanceledOnTouchOutside(false);
            playLuyinDialog.show();
            Window window = playLuyinDialog.getWindow();


            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int width = display.getWidth();
            WindowManager.LayoutParams p = playLuyinDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // With a 1080 px wide screen at density 3, 60 dp is 180 px, so the dialog is 900 px
            // wide.
            p.width = width - Util.dip2px(context, 60);    //宽度为屏幕宽度减去60dp
            playLuyinDialog.getWindow().setAttributes(p);
            window.setContentView(R.layout.dialog_luyin);

            tv_play_yuyin_time = (TextView) window.findViewById(R.id.tv_yuyin_time);
            final ImageView iv_luyin_video = (ImageView) window.findViewById(R.id.iv_yuyin_play);
            final TextView tv_luyin_state = (TextView) window.findViewById(R.id.tv_luyin_state);
            ll_play_luyin_operate = (LinearLayout) window.findViewById(R.id.ll_luyin_operate);
            final ImageView iv_luyin_point = (ImageView) window.findViewById(R.id.iv_luyin_point);
            final TextView tv_luyin_restart = (TextView) window.findViewById(R.id.tv_luyin_restart);
            TextView tv_luyin_finish = (TextView) window.findViewById(R.id.tv_luyin_finish);
            tv_luyin_finish.setVisibility(View.INVISIBLE);
            tv_luyin_restart.setVisibility(View.INVISIBLE);
            iv_luyin_video.setVisibility(View.INVISIBLE);
            iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
            tv_luyin_state.setText("开始播放");
            // The dialog is shown once so its window can be sized and given the custom layout,
            // then hidden at once; it only appears for real at the show() below. The dismiss
            // listener is attached after this call, so this first dismiss does not run the reset
            // logic.
            playLuyinDialog.dismiss();
            ll_play_luyin_operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentState = tv_luyin_state.getText().toString();
                    if ("开始播放".equals(currentState)) {
                        // Only a fresh start resets the counter; resuming from the paused state
                        // keeps the elapsed seconds.
                        playLuyinTime = 0;
                        // Any pending tick is removed before a new one is posted, so only one
                        // timer chain runs. Two chains would count two seconds per real second.
                        timeHandler.removeCallbacks(playTimeRunnable);
                        timeHandler.post(playTimeRunnable);
                        tv_luyin_state.setText("暂停播放");
                        iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                        mp.start();
                    } else if ("暂停播放".equals(currentState)) {
                        timeHandler.removeCallbacks(playTimeRunnable);
                        tv_luyin_state.setText("继续播放");
                        iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                        mp.pause();
                    } else {
                        mp.start();
                        timeHandler.removeCallbacks(playTimeRunnable);
                        timeHandler.post(playTimeRunnable);
                        tv_luyin_state.setText("暂停播放");
                        iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    }
                }
            });
            // Closing the dialog resets the counter, the time text and the icon, and stops the
            // timer. The player is only stopped and released if it was still playing.
            playLuyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    playLuyinTime = 0;
                    timeHandler.removeCallbacks(playTimeRunnable);
                    tv_play_yuyin_time.setText("00:00:00");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
                    tv_luyin_state.setText("开始录音");
                    if (mp.isPlaying()) {
                        mp.stop();
                        mp.release();
                    }
                }
            });
        }
        // The data source is set every time the dialog opens, and prepare() must finish before the
        // start() in the click handler. Any failure is only printed, so the dialog stays open
        // without playable audio.
        playLuyinDialog.show();
        try {
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            mp.setDataSource(fis.getFD());
            mp.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one task-result video to its strip. Tapping it hands the video to an external player,
     * and long-pressing it shows archive info.
     */
    private void addShipinImageView(final TaskUploadFile file) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
        final ImageView fileImageView = (ImageView) itemView.findViewById(R.id.iv_base_item_file_des);
        ImageView uploadedIcon = (ImageView) itemView.findViewById(R.id.iv_isupload_base_item_file_des);
        final TextView descView = (TextView) itemView.findViewById(R.id.tv_des_base_item_file_des);
        ImageView selectIcon = (ImageView) itemView.findViewById(R.id.iv_select_base_item_file_des);
        ImageView leftBottomIcon = (ImageView) itemView.findViewById(R.id.iv_left_bottom);
        if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
            leftBottomIcon.setVisibility(View.VISIBLE);
            leftBottomIcon.setImageResource(R.drawable.pic_guidang_icon);
        } else {
            leftBottomIcon.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = Util.dip2px(context, 10);

        // Remote videos show their server thumbnail, while local ones let Glide take a frame from
        // the file. Caching is off, so each load decodes the source again.
        if (file.mime.startsWith("http")) {
            Glide.with(context).load(file.thumbnail).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(fileImageView);
        } else {
            Glide.with(context).load(Uri.fromFile(new File(file.mime))).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(fileImageView);
        }
        if (!StringUtil.isNullOrEmpty(file.mime)) {
            if (file.mime.startsWith("http")) {
                uploadedIcon.setVisibility(View.VISIBLE);
            } else {
                uploadedIcon.setVisibility(View.GONE);
            }
        } else {
            uploadedIcon.setVisibility(View.GONE);
        }
        ll_luxiang_list.addView(itemView, params);
        descView.setVisibility(View.GONE);
        selectIcon.setVisibility(View.GONE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isNullOrEmpty(file.mime)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (file.mime.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(file.mime), "video/*");
                    } else {
                        intent.setDataAndType(Uri.parse("file://" + file.mime), "video/*");
                    }
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        final DefineFile defineFile = new DefineFile();
        defineFile.up_time = file.insert_time;
        defineFile.up_person_name = file.getInsert_user_name();
        defineFile.up_person_unit = file.getInsert_user_unit();
        defineFile.up_person_post = file.getInsert_user_post();
        defineFile.template_type_id = file.template_type_id;
        defineFile.template_type_name = file.template_type_name;
        defineFile.branch_subitem_name = file.branch_subitem_name;
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int tag = (Integer) v.getTag();
                if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
                    if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)) {
                        Util.showTextDialog(context, "归档信息", file.template_type_name + "/" + file.branch_subitem_name, defineFile);
                    } else {
                        Util.showTextDialog(context, "归档信息", file.template_type_name, defineFile);
                    }
                } else {
                    Util.showTextDialog(context, "归档信息", "", defineFile);
                }
                return true;
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_shipin.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        // Tagged after addView, so the tag is this video's index in ll_luxiang_list by the time
        // any long-click reads it.
        itemView.setTag(ll_luxiang_list.getChildCount() - 1);
        selectIcon.setVisibility(View.GONE);
    }


    /**
     * 显示任务反馈对话框
     */
    public void showEditDialog() {
        // The placeholder EditText makes the dialog window accept soft-keyboard input. AlertDialog
        // blocks the input method when it is built without a text field, and the real layout with
        // its own EditText only replaces the content after show().
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(new EditText(context));
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();

        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = width - Util.dip2px(context, 60);    //宽度为屏幕宽度减去60dp
        alertDialog.getWindow().setAttributes(p);

        // setContentView must run after show(), or the AlertDialog's own layout would be installed
        // over this one.
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.base_dialog_edit);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);
        final EditText et = (EditText) window.findViewById(R.id.et_base_dialog_edit);
        final TextView tv_left = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
        final TextView tv_right = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);
        tv_title.setText("任务反馈");

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and keeps the dialog open.
                if (StringUtil.isNullOrEmpty(et.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, tv_title.getText().toString() + "原因不能为空");
                } else {
                    alertDialog.dismiss();
                    String user_task_id = "";
                    // The same last-type-1-wins rule picks the user_task_id sent with the
                    // feedback.
                    for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
                        if (user.type == 1) {
                            user_task_id = user.user_task_id;
                        }
                    }
                    List<Integer> list = new ArrayList<Integer>();
                    // zhuzerenUserId is only filled by initPage, so it is "" until the task data
                    // has loaded.
                    list.add(Util.parseInt(zhuzerenUserId));
                    Intent intent = new Intent(context, ShareDetail.class);
                    intent.putExtra("car_title", myTaskUploadResult.code_name + "");
                    intent.putExtra("car_type", "100");
                    intent.putExtra("car_id", user_task_id + "");
                    intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) list);
                    intent.putExtra("car_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
                    intent.putExtra("car_content", et.getText().toString());
                    intent.putExtra("project_task_id", project_task_id);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Reads the current user id and shows the inspection remark only when opened from construction
     * inspection. The three file views are switched to type 1 before any data is set.
     */
    private void initDatas() {
        SpUtils spUtils = SpUtils.getInstance(context);
        user_id = spUtils.getString("user_id", "");

        setBaseTitle("任务详情");
        if (isFromShigongbaoyan) {
            //施工报验过来的界面
            tv_baoyan_remark_tag.setVisibility(View.VISIBLE);
            edt_note.setVisibility(View.VISIBLE);
        } else {
            tv_baoyan_remark_tag.setVisibility(View.GONE);
            edt_note.setVisibility(View.GONE);
        }

        fv_baoyanziliao.setType(1);
        fv_template.setType(1);
        fv_template_gzyd.setType(1);
    }

    /**
     * Builds the whole page from myTaskUploadResult, so it must only run after a successful
     * getData(). It is safe to call again, because the lists and views it fills are cleared first.
     */
    private void initPage() {
        tv_single_name.setText(myTaskUploadResult.project_name);
        if (Util.isListNotNull(myTaskUploadResult.linkSchedules)) {
            Util.addLinkScheduleView(context, ll_about_code_list, myTaskUploadResult.linkSchedules);
            ll_about_code.setVisibility(View.VISIBLE);
        }

        // Entries flagged isNet came from the previous server load, so they are dropped before the
        // list is rebuilt; otherwise each getData() (reload, sign upload, link add) would append
        // the same server links again. Local entries (isNet false) stay. The i-- steps back
        // because remove() shifts later items left: with [net, net, local], index 0 is removed
        // twice and the local entry stays at index 0.
        linkMimes.clear();
        for (int i = 0; i < list_linked.size(); i++) {
            if (list_linked.get(i).isNet) {
                list_linked.remove(i);
                i--;
            }
        }
        if (myTaskUploadResult.linkMimes != null && myTaskUploadResult.linkMimes.size() > 0) {
            linkMimes.clear();
            linkMimes.addAll(myTaskUploadResult.linkMimes);
            for (int i = 0; i < linkMimes.size(); i++) {
                // task_or_document must be non-null, since equals() is called on it. "1" links by
                // task_mime_id; any other value links by document_mime_id.
                if (linkMimes.get(i).task_or_document.equals("1")) {
                    list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).task_mime_id,
                            new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
                } else {
                    list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).document_mime_id,
                            new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
                }
                // The entry just appended is always the last one, so size() - 1 addresses it.
                // Setting isNet here is what lets the cleanup loop above remove it on the next
                // load.
                list_linked.get(list_linked.size() - 1).isNet = true;
                list_linked.get(list_linked.size() - 1).linked_id = linkMimes.get(i).task_link_mime_id;
                list_linked.get(list_linked.size() - 1).project_task_id = linkMimes.get(i).project_task_id;
                list_linked.get(list_linked.size() - 1).file.mime = linkMimes.get(i).mime;
            }

            LinkMinesAdapter mLinkMinesAdapter = new LinkMinesAdapter(activity, list_linked) {
                @Override
                public void Del(int position) {
                }
            };
            mLinkMinesAdapter.setType(1);
            lv_oracle.setAdapter(mLinkMinesAdapter);
        } else {
            ll_oracle.setVisibility(View.GONE);
        }

        if (myTaskUploadResult.inspection_start_user_info != null && !StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_start_user_info.user_name)) {
            ll_creation_name.setVisibility(View.VISIBLE);
            tv_creator_name.setText(myTaskUploadResult.inspection_start_user_info.user_name);
        } else {
            ll_creation_name.setVisibility(View.GONE);
        }

        if (Util.isListNotNull(myTaskUploadResult.bj_mimes)) {
            atfv_guidang.setText("建委归档表:");
            atfv_guidang.setAddVisible(View.GONE);
            atfv_guidang.setVisibility(View.VISIBLE);
            final List<DefineFile> fileList = new ArrayList<>();
            for (MyTaskUploadResult.JianweiTemplate mJianweiTemplate : myTaskUploadResult.bj_mimes) {
                String templateName = "";
                // With mime_name "A" and standard_id "B", the shown name is "A B"; with no
                // standard_id, it is just "A".
                if (!StringUtil.isNullOrEmpty(mJianweiTemplate.standard_id)) {
                    templateName = mJianweiTemplate.mime_name + " " + mJianweiTemplate.standard_id;
                } else {
                    templateName = mJianweiTemplate.mime_name;
                }
                DefineFile file = new DefineFile();
                file.name = templateName;
                file.fileId = mJianweiTemplate.bj_template_id;
                file.isCanSelect = false;
                file.iconResId = R.drawable.jianwei_guidang_icon;
                // Unsigned flag from the head-signature counts: with total 3 and signed 1, the
                // difference is 2, so "1"; with total 2 and signed 2, the difference is 0, so
                // "-1".
                if (mJianweiTemplate.head_data_sign_total - mJianweiTemplate.head_data_signed_count > 0) {
                    file.un_sign = "1";
                } else {
                    file.un_sign = "-1";
                }
                file.up_time = mJianweiTemplate.insert_time;
                file.up_person_name = mJianweiTemplate.getInsert_user_name();
                file.up_person_unit = mJianweiTemplate.getInsert_user_unit();
                file.up_person_post = mJianweiTemplate.getInsert_user_post();
                fileList.add(file);
            }
            atfv_guidang.setData(this, fileList);
            atfv_guidang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // fileList was built one-to-one and in order from bj_mimes, so the clicked
                    // position indexes bj_mimes directly.
                    MyTaskUploadResult.JianweiTemplate mJianweiTemplate = myTaskUploadResult.bj_mimes.get(position);
                    String templateName = "";
                    if (!StringUtil.isNullOrEmpty(mJianweiTemplate.standard_id)) {
                        templateName = mJianweiTemplate.mime_name + " " + mJianweiTemplate.standard_id;
                    } else {
                        templateName = mJianweiTemplate.mime_name;
                    }
                    if (!StringUtil.isNullOrEmpty(mJianweiTemplate.special_modify_url) && mJianweiTemplate.report_status == 0) {
                        //有修改地址且未上报时，进入修改页面
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isAdd", true);
                        intent.putExtra("isModify", true);
                        intent.putExtra("bj_template_id", mJianweiTemplate.bj_template_id);
                        intent.putExtra("template_name", templateName);
                        intent.putExtra("url", mJianweiTemplate.special_modify_url);
                        intent.putExtra("bj_mime_id", mJianweiTemplate.bj_mime_id);
                        intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id", ""));
                        intent.putExtra("module_code", mJianweiTemplate.module_code);
                        intent.putExtra("module_fk_id", project_task_id);
                        startActivity(intent);
                    } else {
                        //跳转到对应的详情页面
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isAdd", false);
                        intent.putExtra("isModify", false);
                        intent.putExtra("bj_mime_id", mJianweiTemplate.bj_mime_id);
                        intent.putExtra("template_name", templateName);
                        intent.putExtra("url", myTaskUploadResult.template_detail_api);
                        startActivity(intent);
                    }

                }
            });

            atfv_guidang.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    Util.showTextDialog(context, "文件信息", "", fileList.get(position));
                    return true;
                }
            });
        } else {
            atfv_guidang.setVisibility(View.GONE);
        }

        if (StringUtil.isNullOrEmpty(myTaskUploadResult.acceptance_standards)) {
            tv_standard.setVisibility(View.GONE);
        }
        //当前用户是否是负责人
        boolean isUserInCharge = false;
        // The current user is in charge only when the saved user_id matches a user of type 1.
        if (myTaskUploadResult.users != null) {
            for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
                if (user_id.equals(user.user_id) && user.type == 1) {
                    isUserInCharge = true;
                    break;
                }
            }
        }
        // Opening from a notice always suppresses the document-confirm button, whatever the intent
        // asked for.
        if (isFromNotice) {
            isZiliaoConfirm = false;
        }

        // The operate bar is hidden only when neither the task confirm nor the document confirm is
        // requested. The document button additionally needs the current user to be the type-1 user
        // or to have userlevel 4, and it is hidden once required_doc_status is 3.
        if (!isConfirmTask && !isZiliaoConfirm) {
            this.ll_operate_excute_task.setVisibility(View.GONE);
        } else {
            if (isConfirmTask) {
                this.ll_task_confirm.setVisibility(View.VISIBLE);
            } else {
                this.ll_task_confirm.setVisibility(View.GONE);
            }
            int userLevel = Util.parseInt(SpUtils.getInstance(this.context).getString("userlevel", ""));
            if (isZiliaoConfirm) {
                //既不是负责人也不是用户级别4时不显示资料确认按钮
                if (!isUserInCharge && userLevel != 4) {
                    bt_ziliao_confirm.setVisibility(View.GONE);
                } else {
                    //如果任务当前的资料确认状态是已经确认，那么不再显示资料确认按钮
                    if (myTaskUploadResult.required_doc_status == 3) {
                        bt_ziliao_confirm.setVisibility(View.GONE);
                    } else {
                        bt_ziliao_confirm.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                bt_ziliao_confirm.setVisibility(View.GONE);
            }
        }

        if (StringUtil.isNullOrEmpty(myTaskUploadResult.assign_comment)) {
            this.ll_task_des.setVisibility(View.GONE);
        } else {
            this.ll_task_des.setVisibility(View.VISIBLE);
            this.tv_task_des.setText(myTaskUploadResult.assign_comment);
        }

        if (StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_time)) {
            ll_baoyan_time.setVisibility(View.GONE);
        } else {
            ll_baoyan_time.setVisibility(View.VISIBLE);
            tv_baoyan_time.setText(TimeTools.parseTimeYMDHM(myTaskUploadResult.inspection_time));
        }

        if (StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_user_name)) {
            ll_baoyanfang_name.setVisibility(View.GONE);
        } else {
            ll_baoyanfang_name.setVisibility(View.VISIBLE);
            tv_baoyanfang_name.setText(myTaskUploadResult.inspection_user_name);
        }

        this.tv_code_name.setText(myTaskUploadResult.code_name);
        this.tv_task_name.setText(myTaskUploadResult.task_name);
        // is_finish 0 shows the expected end time; any other value shows the real finish time.
        if (myTaskUploadResult.is_finish == 0) {
            this.tv_finishtime_tag.setText("预计完成时间");
            this.tv_finishtime.setText(TimeTools.parseTimeYMDHM(myTaskUploadResult.expected_end_time + ""));
        } else {
            this.tv_finishtime_tag.setText("完成时间");
            this.tv_finishtime.setText(TimeTools.parseTimeYMDHM(myTaskUploadResult.real_finish_time + ""));
        }
        if (StringUtil.isNullOrEmpty(myTaskUploadResult.assign_time)) {
            ll_assign_time.setVisibility(View.GONE);
        } else {
            ll_assign_time.setVisibility(View.VISIBLE);
            tv_assign_time.setText(TimeTools.parseTimeYMDHM(myTaskUploadResult.assign_time));
        }

        this.et_task_des.setText(myTaskUploadResult.result);
        this.et_task_des.setEnabled(false);
        edt_note.setText(myTaskUploadResult.inspection_comment + "");
        edt_note.setEnabled(false);

        final List<DefineFile> templateFileList = new ArrayList<>();
        if (Util.isListNotNull(myTaskUploadResult.workTemplateMimes)) {
            for (MyTaskUploadResult.TemplateMimes mTemplateMimes : myTaskUploadResult.workTemplateMimes) {
                DefineFile defineFile = new DefineFile();
                defineFile.mime = mTemplateMimes.mime;
                defineFile.name = mTemplateMimes.name;

                if (!StringUtil.isNullOrEmpty(mTemplateMimes.template_type_id)) {
                    defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
                }
                defineFile.prompt = mTemplateMimes.template_type_name;
                defineFile.up_time = mTemplateMimes.insert_time;
                defineFile.up_person_name = mTemplateMimes.getInsert_user_name();
                defineFile.up_person_unit = mTemplateMimes.getInsert_user_unit();
                defineFile.up_person_post = mTemplateMimes.getInsert_user_post();
                defineFile.template_type_id = mTemplateMimes.template_type_id;
                defineFile.template_type_name = mTemplateMimes.template_type_name;
                defineFile.branch_subitem_name = mTemplateMimes.branch_subitem_name;
                defineFile.signInfo = mTemplateMimes.signInfo;
                defineFile.signs = mTemplateMimes.signs;
                templateFileList.add(defineFile);
            }
        }
        fv_template.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index templateFileList, the same list handed to setData below, so the
                // long-click and the shown rows stay in step.
                DefineFile defineFile = templateFileList.get(position);
                if (!StringUtil.isNullOrEmpty(defineFile.template_type_id)) {
                    if (!StringUtil.isNullOrEmpty(defineFile.branch_subitem_name)) {
                        Util.showTextDialog(context, "归档信息", defineFile.template_type_name + "/" + defineFile.branch_subitem_name, defineFile);
                    } else {
                        Util.showTextDialog(context, "归档信息", defineFile.template_type_name, defineFile);
                    }
                } else {
                    Util.showTextDialog(context, "归档信息", defineFile.template_type_name, defineFile);
                }
                return true;
            }
        });
        if (Util.isListNotNull(templateFileList)) {
            this.fv_template.setVisibility(View.VISIBLE);
            this.fv_template.setText("工作表格：");
            this.fv_template.setData(this, templateFileList, false, false, 0);
        } else {
            this.fv_template.setVisibility(View.GONE);
        }

        final List<DefineFile> templateFileListGzyd = new ArrayList<DefineFile>();
        if (Util.isListNotNull(myTaskUploadResult.workPointTemplateMimes)) {
            for (MyTaskUploadResult.TemplateMimes mTemplateMimes : myTaskUploadResult.workPointTemplateMimes) {
                DefineFile defineFile = new DefineFile();
                defineFile.mime = mTemplateMimes.mime;
                defineFile.name = mTemplateMimes.name;
                if (!StringUtil.isNullOrEmpty(mTemplateMimes.template_type_id)) {
                    defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
                }
                defineFile.prompt = mTemplateMimes.template_type_name;
                defineFile.up_time = mTemplateMimes.insert_time;
                defineFile.up_person_name = mTemplateMimes.getInsert_user_name();
                defineFile.up_person_unit = mTemplateMimes.getInsert_user_unit();
                defineFile.up_person_post = mTemplateMimes.getInsert_user_post();
                defineFile.template_type_id = mTemplateMimes.template_type_id;
                defineFile.template_type_name = mTemplateMimes.template_type_name;
                defineFile.branch_subitem_name = mTemplateMimes.branch_subitem_name;
                defineFile.signInfo = mTemplateMimes.signInfo;
                defineFile.signs = mTemplateMimes.signs;
                templateFileListGzyd.add(defineFile);
            }
        }
        fv_template_gzyd.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pairing as above, between templateFileListGzyd and the rows of
                // fv_template_gzyd.
                DefineFile defineFile = templateFileListGzyd.get(position);
                if (!StringUtil.isNullOrEmpty(defineFile.template_type_id)) {
                    if (!StringUtil.isNullOrEmpty(defineFile.branch_subitem_name)) {
                        Util.showTextDialog(context, "归档信息", defineFile.template_type_name + "/" + defineFile.branch_subitem_name, defineFile);
                    } else {
                        Util.showTextDialog(context, "归档信息", defineFile.template_type_name, defineFile);
                    }
                } else {
                    Util.showTextDialog(context, "归档信息", defineFile.template_type_name, defineFile);
                }
                return true;
            }
        });
        if (Util.isListNotNull(templateFileListGzyd)) {
            this.fv_template_gzyd.setVisibility(View.VISIBLE);
            this.fv_template_gzyd.setText("工作要点：");
            this.fv_template_gzyd.setData(this, templateFileListGzyd, false, false, 0);
        } else {
            this.fv_template_gzyd.setVisibility(View.GONE);
        }

        tv_photo.setVisibility(View.GONE);
        ll_photo.setVisibility(View.GONE);
        tv_video.setVisibility(View.GONE);
        ll_video.setVisibility(View.GONE);
        // Both sections start hidden, and each one is revealed only when an assigned file of its
        // type is present: "1" for photos, "2" for videos.
        if (myTaskUploadResult.assignMimes != null && myTaskUploadResult.assignMimes.size() > 0) {
            ll_photo_list.removeAllViews();
            ll_video_list.removeAllViews();

            for (int i = 0; i < myTaskUploadResult.assignMimes.size(); i++) {
                if ("1".equals(myTaskUploadResult.assignMimes.get(i).type)) {
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);
                    addPicToList(myTaskUploadResult.assignMimes.get(i).mime, myTaskUploadResult.assignMimes.get(i));
                } else if ("2".equals(myTaskUploadResult.assignMimes.get(i).type)) {
                    tv_video.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.VISIBLE);
                    addVideoImageView(myTaskUploadResult.assignMimes.get(i));
                }
            }
        }

        if (myTaskUploadResult.files != null && myTaskUploadResult.files.size() > 0) {
            int fileSize = myTaskUploadResult.files.size();
            this.ll_pic_list.removeAllViews();
            this.ll_luxiang_list.removeAllViews();
            picPathList.clear();
            fujianFileListShow.clear();
            for (int i = 0; i < fileSize; i++) {
                TaskUploadFile file = myTaskUploadResult.files.get(i);
                // Only files with upload_type 2 and a type other than 3 go to the media strips:
                // type 1 becomes a picture and type 2 becomes a video. Any other type in that
                // group is skipped. Every remaining file is listed as an attachment.
                if (file.upload_type == 2 && file.type != 3) {
                    if (file.type == 1) {
                        //按顺序展示图片
                        addPictureImageView(file);
                    } else if (file.type == 2) {
                        //按顺序展示视频
                        addShipinImageView(file);
                    }
                } else {
                    DefineFile defineFile = new DefineFile();
                    defineFile.mime = file.mime;
                    defineFile.name = file.name;
                    defineFile.thumbnail = file.thumbnail;
                    defineFile.fileId = file.task_mime_id + "";
                    if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
                        defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
                        // Files that carry a template_type_id are shown with the archive badge and
                        // cannot be selected; all other attachments can be selected.
                        defineFile.isCanSelect = false;
                    } else {
                        defineFile.isCanSelect = true;
                    }
                    defineFile.template_type_id = file.template_type_id;
                    defineFile.template_type_name = file.template_type_name;
                    defineFile.branch_subitem_name = file.branch_subitem_name;
                    defineFile.up_time = file.insert_time;
                    defineFile.up_person_name = file.getInsert_user_name();
                    defineFile.up_person_unit = file.getInsert_user_unit();
                    defineFile.up_person_post = file.getInsert_user_post();
                    defineFile.iconResId = Util.getFileFujianTypeByType(Util
                            .getFileShowType(file.mime));
                    fujianFileListShow.add(defineFile);
                }
            }
            if (fujianFileListShow.size() > 0) {
                afv.setVisibility(View.VISIBLE);
                afv.setData(this, fujianFileListShow, true, false, 0);
                afv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                        // Reads the field fujianFileListShow, which is cleared and refilled on
                        // each load, so positions always match the current data.
                        if (!StringUtil.isNullOrEmpty(fujianFileListShow.get(position).template_type_id)) {
                            if (!StringUtil.isNullOrEmpty(fujianFileListShow.get(position).branch_subitem_name)) {
                                Util.showTextDialog(context, "提示", fujianFileListShow.get(position).template_type_name + "/" + fujianFileListShow.get(position).branch_subitem_name, fujianFileListShow.get(position));
                            } else {
                                Util.showTextDialog(context, "提示", fujianFileListShow.get(position).template_type_name, fujianFileListShow.get(position));
                            }
                        } else {
                            Util.showTextDialog(context, "提示", "", fujianFileListShow.get(position));
                        }
                        return true;
                    }
                });
                afv.setAddVisible(View.GONE);
            }
        }

        String leader_name = "";
        List<MyTaskUploadResult.User> list0 = new ArrayList<MyTaskUploadResult.User>();
        if (myTaskUploadResult.users != null) {
            for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
                // If several users have type 1, the last one wins for both the displayed leader
                // name and zhuzerenUserId. Every other user goes to the helper grid.
                if (user.type == 1) {
                    leader_name = user.name;
                    zhuzerenUserId = user.user_id;
                } else {
                    list0.add(user);
                }
            }
        }

        tv_zhuzeren.setText(leader_name);
        if (list0.size() > 0) {
            gv_xiezhuren.setAdapter(new PersonAdapter(context, list0));
        } else {
            ll_xiezhuren.setVisibility(View.GONE);
        }

        // Leaves files non-null after the media and attachment loops, for any later reader of the
        // task.
        if (myTaskUploadResult.files == null) {
            myTaskUploadResult.files = new ArrayList<TaskUploadFile>();
        }

        final List<DefineFile> baoyanFileList = new ArrayList<DefineFile>();
        final List<MyTaskUploadResult.InspectFile> ziliaoList = new ArrayList<>();
        if (Util.isListNotNull(myTaskUploadResult.inspectFiles)) {
            fv_baoyanziliao.setVisibility(View.VISIBLE);
            for (MyTaskUploadResult.InspectFile mInspectFile : myTaskUploadResult.inspectFiles) {
                // Inspection files of type 15 and type 6 are excluded. ziliaoList is filled in the
                // same order as baoyanFileList, so a long-click position picks the matching record
                // from both lists.
                if (mInspectFile.type != 15 && mInspectFile.type != 6) {
                    ziliaoList.add(mInspectFile);
                    DefineFile defineFile = new DefineFile();
                    defineFile.mime = mInspectFile.mime;
                    defineFile.name = mInspectFile.name;
                    defineFile.fileId = mInspectFile.task_mime_id + "";
                    if (!StringUtil.isNullOrEmpty(mInspectFile.template_type_id)) {
                        defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
                    }
                    defineFile.up_time = mInspectFile.insert_time;
                    defineFile.up_person_name = mInspectFile.getInsert_user_name();
                    defineFile.up_person_unit = mInspectFile.getInsert_user_unit();
                    defineFile.up_person_post = mInspectFile.getInsert_user_post();
                    defineFile.template_type_id = mInspectFile.template_type_id;
                    defineFile.template_type_name = mInspectFile.template_type_name;
                    defineFile.branch_subitem_name = mInspectFile.branch_subitem_name;
                    defineFile.signInfo = mInspectFile.signInfo;
                    defineFile.signs = mInspectFile.signs;
                    baoyanFileList.add(defineFile);
                }
            }
            fv_baoyanziliao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    MyTaskUploadResult.InspectFile inspectFile = ziliaoList.get(position);
                    if (!StringUtil.isNullOrEmpty(inspectFile.template_type_id)) {
                        if (!StringUtil.isNullOrEmpty(inspectFile.branch_subitem_name)) {
                            Util.showTextDialog(context, "归档信息", inspectFile.template_type_name + "/" + inspectFile.branch_subitem_name, baoyanFileList.get(position));
                        } else {
                            Util.showTextDialog(context, "归档信息", inspectFile.template_type_name, baoyanFileList.get(position));
                        }
                    } else {
                        Util.showTextDialog(context, "归档信息", "", baoyanFileList.get(position));
                    }
                    return true;
                }
            });
        } else {
            fv_baoyanziliao.setVisibility(View.GONE);
        }
        // setData runs even when the list is empty. The view is then already hidden, and the
        // long-click listener is not attached.
        fv_baoyanziliao.setText("报验资料：");
        fv_baoyanziliao.setData(this, baoyanFileList, false, false, 0);

        boolean isFinishUnShowMoban = false;
        // mobanList is the same list instance given to mobanAdapter in bindViews, so refilling it
        // and calling notifyDataSetChanged is enough. When it stays empty, the section is hidden
        // instead.
        mobanList.clear();
        if (myTaskUploadResult.inspectTemplateMimes != null && myTaskUploadResult.inspectTemplateMimes.size() > 0) {
            mobanList.addAll(myTaskUploadResult.inspectTemplateMimes);
            isFinishUnShowMoban = true;
        }
        if (isFinishUnShowMoban) {
            ll_parent_moban_jianli.setVisibility(View.VISIBLE);
            ll_moban_list_jianli.setVisibility(View.VISIBLE);
            mobanAdapter.notifyDataSetChanged();
        } else {
            ll_parent_moban_jianli.setVisibility(View.GONE);
        }

        int userLevel = Util.parseInt(SpUtils.getInstance(this.context).getString("userlevel", ""));
        // && binds tighter than ||, so this reads ((in charge and showLinked) or (supervision unit
        // and userlevel 4 and showLinked)), and then condition must not be 8. This re-decides the
        // add-link icon that bindViews set before any data arrived.
        if ((isUserInCharge && showLinked
                || Util.isCurrentUnitIsJianli(context) && userLevel == 4 && showLinked)
                && mCndition != 8) {
            ll_oracle.setVisibility(View.VISIBLE);
            iv_add_oracle.setVisibility(View.VISIBLE);
            // The cast is guarded by linkMimes.size() > 0 because lv_oracle only receives a
            // LinkMinesAdapter in the non-empty branch above. On a first load with no links,
            // getAdapter() returns null.
            if (linkMimes.size() > 0) {
                ((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(true);
            }
        } else {
            iv_add_oracle.setVisibility(View.GONE);
            if (linkMimes.size() > 0) {
                ((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);
            }
        }

        setLinkFloor();
        // Posted so the jump to the top happens after the newly filled content has been laid out.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * When linked tasks exist, the switch is forced on and disabled, and "详情" opens the list in
     * its read-only page type.
     */
    private void setLinkFloor() {
        if (Util.isListNotNull(myTaskUploadResult.linkTasks)) {
            ll_guanlian_floor_parent.setVisibility(View.VISIBLE);
            tv_set_guanlian_floor.setVisibility(View.VISIBLE);
            mcb_guanlian_floor.setStateOn(true);
            mcb_guanlian_floor.setCanUse(false);
            tv_set_guanlian_floor.setText("详情");
            tv_set_guanlian_floor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LinkFloorListActivity.class);
                    intent.putExtra("pageType", UtilVar.LINK_FLOOR_LIST_PAGE_TYPE_UNEDITABLE);
                    intent.putExtra("selectLinkList", (Serializable) myTaskUploadResult.linkTasks);
                    startActivity(intent);
                }
            });
        } else {
            ll_guanlian_floor_parent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        Intent intent = new Intent(context, ExcuteTaskInfomListActivity.class);
        intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
        startActivity(intent);

    }

    @Override
    public void onReloadClick() {
        // The data request is started before the base class handles the reload click.
        getData();
        super.onReloadClick();
    }

    /**
     * Each tick shows the current count, reschedules itself 1000 ms later, then increments. The
     * first tick therefore shows 0 seconds, and after three ticks the display shows 2 seconds
     * while the counter holds 3.
     */
    private Runnable playTimeRunnable = new Runnable() {
        @Override
        public void run() {
            tv_play_yuyin_time.setText(Util.secondToHMS(playLuyinTime));
            timeHandler.postDelayed(this, 1000);
            playLuyinTime++;
        }
    };

    /**
     * 获取任务结果详情
     */
    private void getData() {
        // Loads the task result with templateReturnType 1 and rebuilds the page on errcode "200".
        // Any other errcode, or a network failure, shows the no-network state.
        loadStart();
        HttpUtils utils = new HttpUtils();

        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        Map<String, String> headers = new HashMap<String, String>();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        Gson gson = new Gson();

        String url = ConstantUtils.getTaskResult;
        params.addQueryStringParameter("project_task_id", project_task_id);

        // inspect_alone is "1" only when the page was opened from construction inspection.
        if (isFromShigongbaoyan) {
            params.addQueryStringParameter("inspect_alone", "1");
        } else {
            params.addQueryStringParameter("inspect_alone", "0");
        }
        params.addQueryStringParameter("templateReturnType", "1");

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("tag", "上传的获取接口返回的数据失败" + msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    // errcode is compared as the string "200". msg itself holds a JSON string that
                    // is parsed a second time, and the task object sits under "task". A
                    // JSONException is only printed, so the loading state is left as it was.
                    if (errcode.equals("200")) {
                        loadSuccess();
                        JSONObject jo = new JSONObject(msg);
                        myTaskUploadResult = JsonUtils.ToGson(
                                jo.getString("task"),
                                MyTaskUploadResult.class);
                        initPage();
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Posts a list holding the one task id. On "200" it returns RESULT_OK with canRefresh to the
     * caller and closes. Errcode "270010003" carries a people list, which is parsed from the same
     * response and shown in a dialog.
     */
    private void confirmTask(Integer project_task_id) {
        List<Integer> list = new ArrayList<Integer>();
        list.add(project_task_id);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        dialog.show();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("project_task_ids", list);
        // Location is sent as a single "lat,lon" string.
        map.put("location", getLocLat() + "," + getLocLon());
        String url = ConstantUtils.managerConfirmed;
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context,
                                context.getResources().getString(R.string.net_error));
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        loadSuccess();
                        final String result = responseInfo.result.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", result);

                            if (errcode.equals("200")) {
                                ToastUtils.shortgmsg(context, "确定成功");
                                Intent intent = getIntent();
                                // The caller receives the id back as a String, even though this
                                // method takes an Integer.
                                intent.putExtra("project_task_id", "" + project_task_id);
                                intent.putExtra("canRefresh", true);
                                setResult(RESULT_OK, intent);

                                finish();
                            } else if ("270010003".equals(errcode)) {
                                MsgJWpeopleListEntity msgJWpeopleListEntity = JsonUtils.ToGson(result, MsgJWpeopleListEntity.class);
                                Util.showDialogJWBAPeople(activity, msgJWpeopleListEntity);
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Both confirm actions wait for a location fix. The requests read the position through
     * getLocLat()/getLocLon(), not through these callback arguments.
     */
    private void getLocationOperate(final String type, final String project_task_id, final boolean isRequiredDoc) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double lat, double lon) {
                if ("1".equals(type)) {//资料确定操作
                    // Type "1" ignores the project_task_id argument and uses the loaded task's id.
                    confirmZiliao(myTaskUploadResult.project_task_id, isRequiredDoc);
                } else if ("2".equals(type)) {//任务确定操作
                    // Integer.parseInt throws NumberFormatException if project_task_id is not
                    // numeric.
                    confirmTask(Integer.parseInt(project_task_id));
                }
            }
        });
    }

    /**
     * Sends the document-check result with the current location via PUT. On "200" it sets the
     * result for the caller by unit type and closes; otherwise it shows the server message.
     */
    private void confirmZiliao(String project_task_id, boolean isRequiredDoc) {
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        dialog.show();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("project_task_id", project_task_id);
        // Choosing "欠缺" in the dialog passes isRequiredDoc true and sends status 2. Choosing "齐全"
        // sends status 3, which also hides the confirm button on the next initPage.
        if (isRequiredDoc) {
            map.put("required_doc_status", "2");//修改为欠缺状态
        } else {
            map.put("required_doc_status", "3");//修改为确认状态
        }
        map.put("location", getLocLat() + "," + getLocLon());
        String url = ConstantUtils.confirmedDoc;
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.PUT, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context,
                                context.getResources().getString(R.string.net_error));
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        loadSuccess();
                        final String result = responseInfo.result.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", result);
                            if (errcode.equals("200")) {
                                ToastUtils.shortgmsg(context, "确定成功");
                                Intent intent = new Intent();
                                // Result codes depend on unit_type: "4" returns 666, "2" and "3"
                                // return 888, and any other unit type finishes without calling
                                // setResult.
                                if (unitType.equals("4")) {//总监
                                    intent.putExtra("project_task_id", project_task_id);

                                    // For unit_type "4", code_attr_id "1" always asks the caller
                                    // to refresh. Any other non-empty value refreshes only when
                                    // documents were confirmed. A null or empty value refreshes
                                    // too.
                                    if (!TextUtils.isEmpty(code_attr_id)) {
                                        if (code_attr_id.equals("1")) {
                                            intent.putExtra("canRefresh", true);
                                        } else {
                                            if (isRequiredDoc) {//欠缺资料的情况不刷新
                                                intent.putExtra("canRefresh", false);
                                            } else {//确认资料的时候刷新
                                                intent.putExtra("canRefresh", true);
                                            }
                                        }
                                    } else {
                                        intent.putExtra("canRefresh", true);
                                    }
                                    setResult(666, intent);
                                } else if (unitType.equals("2") || unitType.equals("3")) {//是监理或施工
                                    // For these units, any non-empty code_attr_id refreshes only
                                    // when documents were confirmed, not when they were marked
                                    // lacking. An empty code_attr_id always refreshes.
                                    if (!TextUtils.isEmpty(code_attr_id)) {
                                        if (isRequiredDoc) {//欠缺资料的情况不刷新
                                            intent.putExtra("canRefresh", false);
                                        } else {//确认资料的时候刷新
                                            intent.putExtra("canRefresh", true);
                                        }
                                    } else {
                                        intent.putExtra("canRefresh", true);
                                    }
                                    setResult(888, intent);
                                }
                                finish();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * List of inspection templates. It reads rows straight from mobanList rather than from the
     * list passed to the base adapter.
     */
    private class MobanAdapter extends BaseListAdapter {

        private BitmapUtils bitmapUtils = null;

        public MobanAdapter(Context context, List list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils
                    .configDefaultLoadingImage(R.drawable.history_html);
            bitmapUtils
                    .configDefaultLoadFailedImage(R.drawable.history_html);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_moban, null);
                holder.tv_moban_name = (TextView) convertView
                        .findViewById(R.id.tv_moban_name);
                holder.iv_moban = (ImageView) convertView.findViewById(R.id.iv_moban);
                holder.iv_html_sign = (ImageView) convertView.findViewById(R.id.iv_html_sign);
                holder.iv_left_bottom = (ImageView) convertView.findViewById(R.id.iv_left_bottom);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_moban_name.setText(mobanList.get(position).name);
            if (isFromShigongbaoyan) {
                holder.iv_html_sign.setVisibility(View.GONE);
            } else {
                holder.iv_html_sign.setVisibility(View.GONE);
            }
            if (!StringUtil.isNullOrEmpty(mobanList.get(position).template_type_id)) {
                holder.iv_left_bottom.setVisibility(View.VISIBLE);
                holder.iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
            } else {
                holder.iv_left_bottom.setVisibility(View.GONE);
            }
            // Type 6 and ca_status "1" both get the PDF icon; everything else gets the HTML icon.
            if (mobanList.get(position).type == 6
                    || "1".equals(mobanList.get(position).ca_status)) {
                holder.iv_moban.setImageDrawable(ExecuteTaskResultDetailsActivity.this.getResources().getDrawable(R.drawable.history_pdf));
            } else {
                holder.iv_moban.setImageDrawable(ExecuteTaskResultDetailsActivity.this.getResources().getDrawable(R.drawable.history_html));
            }
            return convertView;
        }

        class ViewHolder {
            private TextView tv_moban_name;
            private ImageView iv_moban, iv_html_sign, iv_left_bottom;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is read without a null check, so this branch relies on the result always carrying
        // an Intent.
        if (requestCode == TO_PDF_SIGN && resultCode == RESULT_OK) {
            final String path = data.getStringExtra("path");
            final String fileId = data.getStringExtra("fileId");
            openLocation(new OnReturnLocation() {
                @Override
                public void returnLocation(double lat, double lon) {
                    final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
                    dialog.show();
                    String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
                    List<File> files = new ArrayList<>();
                    files.add(new File(path));
                    List<String> names = new ArrayList<>();
                    names.add("file");
                    List<List<File>> lists = new ArrayList<>();
                    lists.add(files);

                    Map<String, String> params = new HashMap<>();
                    // The signed file is uploaded under the multipart field "file", together with
                    // the task id, the file id and the current location. On "200" the page
                    // reloads.
                    params.put("project_task_id", myTaskUploadResult.project_task_id);
                    params.put("task_mime_id", fileId);
                    params.put("location", getLocLat() + "," + getLocLon());

                    RequestQueue requestQueue = Volley
                            .newRequestQueue(context);
                    MultipartRequest multipartRequest = new MultipartRequest(
                            ConstantUtils.taskSign,
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    dialog.dismiss();
                                    UtilLog.e("tag", error.toString());
                                    Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
                                }
                            }, new Response.Listener() {

                        @Override
                        public void onResponse(Object response) {
                            dialog.dismiss();
                            UtilLog.e("tag", "返回的结果" + response);
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response.toString());
                                String errcode = jsonObject.getString("errcode");
                                String msg = jsonObject.getString("msg");
                                if ("200".equals(errcode)) {
                                    Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                                    getData();
                                } else {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, names, lists, params) {

                        @Override
                        public Map<String, String> getHeaders()
                                throws AuthFailureError {
                            Map<String, String> headers = new HashMap<String, String>();
                            // 添加认证头
                            headers.put("Authorization", token);
                            return headers;
                        }
                    };

                    // 添加到请求队列中
                    requestQueue.add(multipartRequest);
                    addVolleyThread(multipartRequest);
                }
            });
        } else if (requestCode == TO_DETAIL && resultCode == RESULT_OK) {
            // Returning from a template detail page only redraws the template list; it does not
            // fetch the task again.
            mobanAdapter.notifyDataSetChanged();
        } else if (requestCode == SELECT_LINK_FILE && resultCode == RESULT_OK) {
            // The request body is the list's toString(), so the server receives whatever format
            // LinkMimes.toString() produces for each element, joined in ArrayList's "[a, b]" form.
            @SuppressWarnings("unchecked") final ArrayList<LinkMimes> linkMimes = (ArrayList<LinkMimes>) data.getSerializableExtra("LinkMimes");
            // The network helper is created once and reused. Each success reloads the task, so the
            // new links appear as isNet entries.
            if (mUpdateTaskLinkMimesNet == null) {
                mUpdateTaskLinkMimesNet = new UpdateTaskLinkMimesNet(context) {
                    @Override
                    public void success(OkEntity msg) {
                        getData();
                    }
                };
            }
            mUpdateTaskLinkMimesNet.netAdd(linkMimes.toString(), project_task_id);
        }
    }

    UpdateTaskLinkMimesNet mUpdateTaskLinkMimesNet;


    /**
     * Adds one assigned photo as a fixed 50 dp square. Tapping opens that single image, and
     * long-pressing shows upload info.
     */
    private void addPicToList(String imagPath, final MyTaskUploadResult.AssignFile file) {

        final String path = imagPath;
        View convertView = LayoutInflater.from(this).inflate(
                R.layout.item_file, null);
        ImageView iv = (ImageView) convertView
                .findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        // This provisional tag is overwritten by the renumbering loop after addView, which leaves
        // every child tagged with its index from 0 to n-1.
        convertView.setTag(ll_photo_list.getChildCount() - 1);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // Here "http" anywhere in the path counts as remote, unlike the startsWith checks used for
        // other media.
        if (path.contains("http")) {
            convertView.findViewById(R.id.iv_isupload_base_item_file_des).setVisibility(View.VISIBLE);
            Glide.with(this).load(Uri.parse(path)).error(R.drawable.ic_placeholder).into(iv);
        } else {
            convertView.findViewById(R.id.iv_isupload_base_item_file_des).setVisibility(View.GONE);
            Glide.with(this).load(path).error(R.drawable.ic_placeholder).into(iv);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", path);
                startActivity(intent);
            }
        });
        ll_photo_list.addView(convertView, params);

        // All children are renumbered after each add, so tags always equal their position in
        // ll_photo_list.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }

        final DefineFile defineFile = new DefineFile();
        defineFile.up_time = file.insert_time;
        defineFile.up_person_name = file.getInsert_user_name();
        defineFile.up_person_unit = file.getInsert_user_unit();
        defineFile.up_person_post = file.getInsert_user_post();
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The info dialog only opens when an upload time is known; otherwise the
                // long-click is consumed and nothing is shown.
                if (!StringUtil.isNullOrEmpty(defineFile.up_time)) {
                    Util.showTextDialog(context, "文件信息", "", defineFile);
                }
                return true;
            }
        });
    }

    /**
     * Adds one assigned video as a 50 dp square with a play overlay. Tapping hands it to an
     * external player.
     */
    private void addVideoImageView(final MyTaskUploadResult.AssignFile file) {
        View convertView = LayoutInflater.from(this).inflate(
                R.layout.item_file, null);
        ImageView iv = (ImageView) convertView
                .findViewById(R.id.iv_task_content);
        ImageView iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
        iv_play.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        // Provisional tag; the loop after addView renumbers every child to its index.
        convertView.setTag(ll_video_list.getChildCount() - 1);

        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        if (file.mime.startsWith("http")) {
            convertView.findViewById(R.id.iv_isupload_base_item_file_des).setVisibility(View.VISIBLE);
            Glide.with(context).load(file.thumbnail).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
        } else {
            convertView.findViewById(R.id.iv_isupload_base_item_file_des).setVisibility(View.GONE);
            Glide.with(context).load(Uri.fromFile(new File(file.mime))).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isNullOrEmpty(file.mime)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (file.mime.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(file.mime), "video/*");
                    } else {
                        intent.setDataAndType(Uri.parse("file://" + file.mime), "video/*");
                    }
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        ll_video_list.addView(convertView, params);
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            ll_video_list.getChildAt(i).setTag(i);
        }

        final DefineFile defineFile = new DefineFile();
        defineFile.up_time = file.insert_time;
        defineFile.up_person_name = file.getInsert_user_name();
        defineFile.up_person_unit = file.getInsert_user_unit();
        defineFile.up_person_post = file.getInsert_user_post();
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!StringUtil.isNullOrEmpty(defineFile.up_time)) {
                    Util.showTextDialog(context, "文件信息", "", defineFile);
                }
                return true;
            }
        });
    }

    /**
     * Grid of helper users with their avatars; finished state is shown by opacity.
     */
    class PersonAdapter extends BaseListAdapter<MyTaskUploadResult.User> {

        BitmapUtils bitmapUtils;

        public PersonAdapter(Context context,
                             List<MyTaskUploadResult.User> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
        }

        class ViewHolder {
            TextView tv;
            CircleImageView cir;
            LinearLayout ll;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.base_item_head_icon, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView
                        .findViewById(R.id.tv_name_base_item_head_icon);
                holder.cir = (CircleImageView) convertView
                        .findViewById(R.id.civ_base_item_head_icon);
                holder.ll = (LinearLayout) convertView
                        .findViewById(R.id.ll_parent_base_item_head_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MyTaskUploadResult.User user = list.get(position);
            bitmapUtils.display(holder.cir, user.user_pic);

            // Helpers who have not finished (is_finish 0) are drawn at half opacity.
            if (user.is_finish == 0) {
                holder.cir.setAlpha(0.5f);
            } else {
                holder.cir.setAlpha(1.0f);
            }
            holder.tv.setText(user.name);
            return convertView;
        }

    }


    class DeleteFile implements Serializable {
        public String task_mime_id, mime;

        public DeleteFile(String task_mime_id, String mime) {
            this.task_mime_id = task_mime_id;
            this.mime = mime;
        }
    }
}
