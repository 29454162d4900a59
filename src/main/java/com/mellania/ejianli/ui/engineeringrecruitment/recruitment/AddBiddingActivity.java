package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.EngineeringAnnounceBean;
import com.mellania.ejianli.bean.GetTendering;
import com.mellania.ejianli.bean.TenderCondition;
import com.mellania.ejianli.bean.TenderingPretrials;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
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
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:工程招标 --> 新建招标/修改招标
 */
public class AddBiddingActivity extends BaseActivity {

    private TextView tv_prequalification;

    private TextView tv_bidding;

    private LinearLayout ll_relation_notice;

    private TextView tv_notice_name;

    private LinearLayout ll_pretrial_relation;

    private TextView tv_pretrial_relation;

    private EditText et_title;

    private EditText et_content;

    private FujianView fv_bindding_file;

    private HorizontalScrollView hsv_pic;

    private LinearLayout ll_pic_list;

    private ImageView iv_add_picture;

    private FujianView fv_web_file;

    private TextView tv_submit_time;

    private TextView tv_answer_time;

    private TextView tv_file_time;

    private LinearLayout ll_bidding_situation;

    private TextView tv_save;

    private TextView tv_submit;



    private String tendering_id;

    // 申请记录，没传过来值，默认为资格预审
    private String type;
    /**
     * The request codes checked in onActivityResult must stay distinct from each other.
     */
    private final int TO_PICK_PHOTO = 0x01;
    private final int TO_MARK_PIC = 0x05;
    private final int TO_PRETRIAL_RELATION = 0x06;
    private final int TO_BULLETIN = 0x07;
    private final int TO_BIDDING_SITUATION = 0x08;
    /**
     * These match the type values the server returns ("1" prequalification, "2" bidding) and that
     * parseData checks.
     */
    private final String ZGYS = "1";
    private final String ZTB = "2";
    /**
     * SUBMIT shares the value 0x08 with TO_BIDDING_SITUATION. This is only harmless because
     * SUBMIT, ANSWER and FILE are compared inside showTimePicker and never reach onActivityResult.
     */
    private final int SUBMIT = TO_BIDDING_SITUATION;
    private final int ANSWER = 9;
    private final int FILE = 0x0a;
    private String tender_announcement_id;
    private String pretrial_id;
    private GetTendering getTendering;
    private LinearLayout ll_content;
    private TextView tv_time_desc;

    private List<String> pictureFileList = new ArrayList<>();
    private List<Integer> mime_ids = new ArrayList<>();
    /**
     * These rows hold the three deadlines, shown or hidden by status in parseData.
     */
    private LinearLayout ll_dytjjz_time, ll_dyjz_time, ll_zgtj_time;

    private String dytjjz_time;
    private String dyjz_time;
    private String zgtj_time;
    private TextView tv_insert_user;
    private TextView tv_insert_time;
    private String newTime;
    /**
     * Created on the main thread with the activity, so posted runnables may touch views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_add_bidding);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        // Only an existing tendering, one opened with a tendering_id, is loaded from the server.
        if (tendering_id != null) {
            getData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data is ignored, so each case below can read extras
        // from data directly.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case TO_PICK_PHOTO:
                ArrayList<String> picPathList = data.getStringArrayListExtra("picker_result");
                // 判断 picPathList 是否有值
                if (Util.isListNotNull(picPathList)) {

                    // 只选中一张时询问是否标记图片
                    if (picPathList.size() == 1) {
                        final String path = picPathList.get(0);
                        Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {

                            @Override
                            public void onClick(View v) {
                                addPictureImageView(path, null);
                            }
                        }, new DialogButtonOnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent toMarkPic = new Intent(context, BasePicMarkActivity.class);
                                toMarkPic.putExtra("path", path);
                                AddBiddingActivity.this.startActivityForResult(toMarkPic, TO_MARK_PIC);
                            }
                        });
                    } else {
                        // 循环展示所有选中照片
                        for (String picPath : picPathList) {
                            addPictureImageView(picPath, null);
                        }
                    }
                }
                break;
            case TO_MARK_PIC:
                // The mark screen is expected to return a list holding at least one path; only the
                // first is shown.
                List<String> picPathList2 = (List<String>) data.getSerializableExtra("picPathList");
                addPictureImageView(picPathList2.get(0), null);
                break;
            case TO_PRETRIAL_RELATION:
                List<TenderingPretrials.Tender> tenders = (List<TenderingPretrials.Tender>) data.getSerializableExtra("tenders");
                // Only the first selected pretrial is kept; an empty or missing selection leaves
                // the current one unchanged.
                if (tenders != null && tenders.size() > 0) {
                    tv_pretrial_relation.setText(tenders.get(0).title);
                    pretrial_id = tenders.get(0).pretrial_id;
                }
                break;
            case TO_BULLETIN:
                List<EngineeringAnnounceBean.AnnounceBean> redatas = (List<EngineeringAnnounceBean.AnnounceBean>) data.getSerializableExtra("redatas");
                // Only the first selected announcement is kept; an empty selection keeps the
                // current one.
                if (redatas != null && redatas.size() > 0) {
                    tv_notice_name.setText(redatas.get(0).title);
                    tender_announcement_id = redatas.get(0).tender_announcement_id;
                }
                break;
            // When every situation was deleted on an existing tendering, the server copy is
            // reloaded. Otherwise the returned list replaces situations, which may leave it null.
            // For an existing tendering the list is pushed immediately. For a new one it is only
            // kept and later sent by tenderingAdd.
            case TO_BIDDING_SITUATION:
                boolean deleteall = data.getBooleanExtra("deleteall", false);
                if (deleteall && tendering_id != null) {
                    getData();
                } else {
                    situations = (List<TenderCondition>) data.getSerializableExtra("situations");
                    List<Integer> del_title_ids = (List<Integer>) data.getSerializableExtra("del_title_ids");
                    if (tendering_id != null) {
                        addTenderingSituationTitle(del_title_ids);
                    }
                }
                break;
        }

    }

    /**
     * Posts the whole situations list as JSON together with the deleted title ids. On success it
     * only shows a toast and refreshes no local state. The token defaults to null here, unlike the
     * "" default used elsewhere.
     */
    private void addTenderingSituationTitle(List<Integer> del_title_ids) {
        SpUtils instance = SpUtils.getInstance(context);
        String token = instance.get("token", null);
        String url = ConstantUtils.addTenderingSituationTitle;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("tendering_id", tendering_id);
        params.addBodyParameter("situation", JsonUtils.toJSonStr(situations));
        params.addBodyParameter("del_title_ids", JsonUtils.toJSonStr(del_title_ids));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败，请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    JSONObject jSONObject = new JSONObject(info.result);
                    String errcode = jSONObject.getString("errcode");
                    String msg = jSONObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "成功");
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_prequalification:
                tv_prequalification.setSelected(true);
                tv_bidding.setSelected(false);
                type = ZGYS;
                ll_pretrial_relation.setVisibility(View.GONE);
                tv_time_desc.setText("资格预审文件递交截止时间");
                break;
            case R.id.tv_bidding:
                tv_prequalification.setSelected(false);
                tv_bidding.setSelected(true);
                type = ZTB;
                ll_pretrial_relation.setVisibility(View.VISIBLE);
                tv_time_desc.setText("投标文件递交截止时间");
                break;
            case R.id.iv_add_picture:
                Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, false, true);
                break;
            case R.id.tv_submit_time:
                showTimePicker(SUBMIT);
                break;
            case R.id.tv_answer_time:
                showTimePicker(ANSWER);
                break;
            case R.id.tv_file_time:
                showTimePicker(FILE);
                break;
            case R.id.tv_save:
                // The tendering is sent only once openLocation reports a location. The callback's
                // coordinates go unused because tenderingAdd reads getLocLat and getLocLon.
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double jingdu, double weidu) {
                        tenderingAdd(1);
                    }
                });

                break;
            case R.id.tv_submit:
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double jingdu, double weidu) {
                        tenderingAdd(3);
                    }
                });

                break;
            case R.id.ll_pretrial_relation:// 关联资格预审
                Intent toPretrialRelation = new Intent(context, PrequalificationActivity.class);
                startActivityForResult(toPretrialRelation, TO_PRETRIAL_RELATION);
                break;
            case R.id.ll_relation_notice:// 关联招标公告
                // On an existing tendering only the creator may change the notice; on a new one
                // anyone may.
                if (tendering_id != null) {
                    if (isCreateUnit()) {
                        Intent toNotice = new Intent(context, BulletinListActivity.class);
                        startActivityForResult(toNotice, TO_BULLETIN);
                    }
                } else {
                    Intent toNotice = new Intent(context, BulletinListActivity.class);
                    startActivityForResult(toNotice, TO_BULLETIN);
                }

                break;
            // bdqk_type defaults to "1" and becomes "2" when the current user's unit is among the
            // tendering units. It becomes "3" for the creator, which overrides "2". This branch
            // expects getData to have loaded getTendering.
            case R.id.ll_bidding_situation:
                if (tendering_id != null) {
                    if (getTendering == null) {
                        break;
                    }
                    String bdqk_type = "1";
                    for (int i = 0; i < getTendering.units.size(); i++) {
                        if (Util.isCurrentUserIsUnit(context)) {
                            if (Util.getLocalUnitId(context).equals(getTendering.units.get(i).unit_id)) {// 当前用户所在单位属于招标单位
                                bdqk_type = "2";
                            }
                        }
                    }

                    if (isCreateUnit()) {
                        bdqk_type = "3";
                    }

                    //发起方而且是未提交状态
                    if (getTendering != null && "1".equals(getTendering.status) && isCreateUnit()) {
                        Intent intent = new Intent(context, AddTenderConditionActivity.class);
                        intent.putExtra("situations", (Serializable) situations);
                        intent.putExtra("tendering_id", tendering_id);
                        if (getTendering != null && getTendering.unit_id != null) {//有所属单位时传递所属单位id和发起方人员id
                            intent.putExtra("unit_id", getTendering.unit_id);
                            intent.putExtra("insert_user", getTendering.insert_user);
                        }
                        startActivityForResult(intent, TO_BIDDING_SITUATION);//发起方进入添加招标(修改)情况界面
                        return;
                    }
                    Intent intent = new Intent(context, TenderConditionsActivity.class);
                    intent.putExtra("situations", (Serializable) getTendering.situations);
                    intent.putExtra("type", bdqk_type);
                    intent.putExtra("tendering_id", tendering_id);
                    startActivityForResult(intent, TO_BIDDING_SITUATION);//进入招标情况界面
                } else {
                    Intent intent = new Intent(context, AddTenderConditionActivity.class);
                    intent.putExtra("situations", (Serializable) situations);
                    intent.putExtra("tendering_id", tendering_id);
                    if (getTendering != null && getTendering.unit_id != null) {
                        intent.putExtra("unit_id", getTendering.unit_id);
                        intent.putExtra("insert_user", getTendering.insert_user);
                    }
                    startActivityForResult(intent, TO_BIDDING_SITUATION);
                }

                break;
        }

    }

    /**
     * Status 1 saves a draft and status 3 submits. The announcement, title and content are
     * required for both. The three deadlines and their order are checked only on submit. Every
     * check returns before the progress dialog is shown, so a failed check sends nothing.
     */
    private void tenderingAdd(int status) {
        String token = SpUtils.getInstance(context).get("token", "");

        Map<String, Object> params = new HashMap<>();

        // Sent as "latitude,longitude" from the activity's last fix, not from the values passed to
        // the location callback.
        params.put("location", getLocLat() + "," + getLocLon());
        if (situations != null) {
            params.put("situation", situations);
        }

        if (!StringUtil.isNullOrEmpty(tendering_id)) {
            params.put("tendering_id", tendering_id);
        }
        if (!StringUtil.isNullOrEmpty(type)) {
            params.put("type", type);
        }
        if (!StringUtil.isNullOrEmpty(tender_announcement_id)) {
            params.put("tender_announcement_id", tender_announcement_id);
        } else {
            ToastUtils.shortgmsg(context, "公告不能为空");
            return;
        }
        // pretrial_id is sent only for the bidding type, so a value left over after switching back
        // to prequalification is never sent.
        if (!ZGYS.equals(type)) {
            if (!StringUtil.isNullOrEmpty(pretrial_id)) {
                params.put("pretrial_id", pretrial_id);
            }
        }
        if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "标题不能为空");
            return;
        } else {
            params.put("title", et_title.getText().toString().trim());
        }
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "内容不能为空");
            return;
        } else {
            params.put("content", et_content.getText().toString().trim());
        }
        params.put("status", status);

        // 截止时间
        if (!StringUtil.isNullOrEmpty(dytjjz_time)) {
            params.put("dytjjz_time", dytjjz_time);
        } else {
            if (3 == status) {
                ToastUtils.shortgmsg(context, "答疑提交截止时间不能为空");
                return;
            }
        }

        if (!StringUtil.isNullOrEmpty(dyjz_time)) {
            params.put("dyjz_time", dyjz_time);
        } else {
            if (3 == status) {
                ToastUtils.shortgmsg(context, "答疑截止时间不能为空");
                return;
            }
        }

        if (!StringUtil.isNullOrEmpty(zgtj_time)) {
            params.put("zgtj_time", zgtj_time);
        } else {
            if (3 == status) {
                if (type == ZGYS) {
                    ToastUtils.shortgmsg(context, "资格预审文件递交截止时间");
                } else {
                    ToastUtils.shortgmsg(context, "投标文件截止时间不能为空");
                }
                return;
            }
        }
        // 所有时间进行逻辑判断
        if (3 == status && timeIsNotRight()) {
            return;
        }

        // names and lists pair up by index: "tenderingFiles" gets the always-empty fjfiles and
        // "addFiles" gets the local pictures.
        List<String> names = new ArrayList<>();
        names.add("tenderingFiles");
        names.add("addFiles");
        List<List<File>> lists = new ArrayList<List<File>>();
        List<File> fjfiles = new ArrayList<File>();
        List<File> contentFiles = new ArrayList<File>();
        if (pictureFileList != null && pictureFileList.size() > 0) {
            for (int i = 0; i < pictureFileList.size(); i++) {
                // Paths starting with "http" are already on the server and are only kept or
                // removed through mime_ids, so only local files are attached.
                if (!pictureFileList.get(i).startsWith("http")) {// 只上传本地图片
                    UtilLog.e("tag", "path:" + pictureFileList.get(i));
                    File file = new File(pictureFileList.get(i));
                    contentFiles.add(file);
                }
            }
        }

        lists.add(fjfiles);
        lists.add(contentFiles);
        // Ids of server pictures the creator removed; the server deletes them when this request is
        // saved.
        params.put("mime_ids", mime_ids);
        UtilLog.e("tag", JsonUtils.toJSonStr(params));

        // The dialog is dismissed in both the error and the response listener. A malformed
        // response is ignored after dismissal, and the page stays open.
        final Dialog pd = Util.createProgressDialog(context, "正在提交");
        pd.show();

        RequestQueue queue = Volley.newRequestQueue(context);
        MultipartRequest request = new MultipartRequest(ConstantUtils.tenderingAdd,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        pd.dismiss();
                    }
                }, new Response.Listener() {
            @Override
            public void onResponse(Object obj) {
                UtilLog.e("tag", "返回的结果" + obj);
                pd.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "添加成功", true);
                        // Closing only on errcode "200" leaves the form filled in after any other
                        // result.
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "添加失败", false);
                    }

                } catch (Exception e) {
                }

            }
        }, names, lists, params) {
            // Volley asks for headers when the request is sent, so the token read at the start of
            // tenderingAdd is reused here.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        queue.add(request);

    }

    /**
     * Description: 判断时间逻辑是否合理
     */

    private boolean timeIsNotRight() {
        // Deadlines are kept as numeric strings and compared as longs; a non-numeric value makes
        // Long.parseLong throw. A null field becomes 0, and a 0 answer or file deadline counts as
        // wrong with no toast. The accepted order is dytjjz <= dyjz <= zgtj. For example 100, 200,
        // 300 passes, while 100, 200, 150 is rejected with a toast.
        Long dytjjzTime = dytjjz_time != null ? Long.parseLong(dytjjz_time) : 0L;
        Long dyjzTime = dyjz_time != null ? Long.parseLong(dyjz_time) : 0L;
        Long zgtjTime = zgtj_time != null ? Long.parseLong(zgtj_time) : 0L;
        // 答疑提交截止、资格预审文件递交截止/投标文件截止
        if (zgtjTime == 0 || dyjzTime == 0 || zgtjTime == 0) {
            return true;
        }
        // 投标文件递交时间不能小于答疑截止时间
        if (zgtjTime >= dyjzTime) {// 答疑截止时间不能小于答疑提交时间
            if (dyjzTime >= dytjjzTime) {
                if (zgtjTime < dyjzTime) {// 资格预审文件递交截止时间不能小于答疑截止时间
                    ToastUtils.shortgmsg(context, "资格预审文件递交截止时间不能小于答疑截止时间");
                    return true;
                }
            } else {
                ToastUtils.shortgmsg(context, "答疑截止时间不能小于答疑提交时间");
                return true;
            }
        } else {
            ToastUtils.shortgmsg(context, "投标文件递交时间不能小于答疑截止时间");
            return true;
        }
        return false;
    }

    private void bindListener() {
        tv_prequalification.setOnClickListener(this);
        tv_bidding.setOnClickListener(this);
        ll_relation_notice.setOnClickListener(this);
        ll_pretrial_relation.setOnClickListener(this);
        iv_add_picture.setOnClickListener(this);
        tv_submit_time.setOnClickListener(this);
        tv_answer_time.setOnClickListener(this);
        tv_file_time.setOnClickListener(this);
        ll_bidding_situation.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    /**
     * Defaults a new tendering to prequalification. For an existing one parseData later overwrites
     * the type and its label.
     */
    private void initData() {
        setBaseTitle("新建招标");
        tv_prequalification.setSelected(true);
        type = ZGYS;
        ll_pretrial_relation.setVisibility(View.GONE);
        tv_time_desc.setText("资格预审文件递交截止时间");
    }

    private void bindViews() {
        tv_prequalification = (TextView) findViewById(R.id.tv_prequalification);
        tv_bidding = (TextView) findViewById(R.id.tv_bidding);
        ll_relation_notice = (LinearLayout) findViewById(R.id.ll_relation_notice);
        tv_notice_name = (TextView) findViewById(R.id.tv_notice_name);
        ll_pretrial_relation = (LinearLayout) findViewById(R.id.ll_pretrial_relation);
        tv_pretrial_relation = (TextView) findViewById(R.id.tv_pretrial_relation);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        fv_bindding_file = (FujianView) findViewById(R.id.fv_bindding_file);
        hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
        ll_pic_list = (LinearLayout) findViewById(R.id.ll_pic_list);
        iv_add_picture = (ImageView) findViewById(R.id.iv_add_picture);
        fv_web_file = (FujianView) findViewById(R.id.fv_web_file);
        tv_submit_time = (TextView) findViewById(R.id.tv_submit_time);
        tv_answer_time = (TextView) findViewById(R.id.tv_answer_time);
        tv_file_time = (TextView) findViewById(R.id.tv_file_time);
        ll_bidding_situation = (LinearLayout) findViewById(R.id.ll_bidding_situation);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        ll_dytjjz_time = (LinearLayout) findViewById(R.id.ll_dytjjz_time);
        ll_dyjz_time = (LinearLayout) findViewById(R.id.ll_dyjz_time);
        ll_zgtj_time = (LinearLayout) findViewById(R.id.ll_zgtj_time);
        tv_insert_user = (TextView) findViewById(R.id.tv_insert_user);
        tv_insert_time = (TextView) findViewById(R.id.tv_insert_time);
        tv_time_desc = (TextView) findViewById(R.id.tv_time_desc);

    }

    /**
     * A null tendering_id means a new tendering; a value means an existing one to load and edit.
     */
    private void fetchIntent() {
        tendering_id = getIntent().getStringExtra("tendering_id");
    }

    /**
     * Description:添加一张处理好的图片到图片展示区
     */
    private void addPictureImageView(final String picPath, final String file_id) {
        // pictureFileList and the children of ll_pic_list must stay index-aligned. Each
        // thumbnail's tag holds its position in both. file_id is null for local pictures. For
        // server pictures it must be a numeric string, because deleting one parses it into
        // mime_ids.
        pictureFileList.add(picPath);
        View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        final ImageView iv = (ImageView) view.findViewById(R.id.iv_task_content);
        final ImageView ivSign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);

        ivSign.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60f), Util.dip2px(context, 60f));

        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams.rightMargin = Util.dip2px(context, 10f);
        if (picPath.startsWith("http")) {// 已上传的图片文件
            ivSign.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(picPath, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    iv.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    iv.setImageResource(R.drawable.picture_suoluetu);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }
            });
        } else {
            ImageLoader.getInstance().displayImage("file://" + picPath, iv);
        }
        ll_pic_list.addView(view, layoutParams);
        // Posted so the scroll runs after the current pass, once the added thumbnail is part of
        // the layout.
        handler.post(new Runnable() {

            @Override
            public void run() {
                // 滚动至最后一个
                hsv_pic.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        // Set after the view is added so the tag equals the path's index in pictureFileList.
        view.setTag(pictureFileList.size() - 1);
        // 删除已选择的照片
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                //只有发起方可以删除
                if (isCreateUnit()) {
                    Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (picPath.startsWith("http")) {
                                // 记录已删除图片的id，保存时同步删除
                                mime_ids.add(Integer.parseInt(file_id));
                                // 删除本地控件和保存的照片数据
                                int tag = (Integer) view.getTag();
                                // The tag is unboxed into an int, so remove(int) drops the entry
                                // by position rather than looking for an equal Integer. The view
                                // and the path at the same index go together. The remaining
                                // children are then renumbered so each tag again matches its index
                                // in both pictureFileList and ll_pic_list.
                                ll_pic_list.removeViewAt(tag);
                                pictureFileList.remove(tag);
                                for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
                                    View childAt = ll_pic_list.getChildAt(i);
                                    childAt.setTag(i);
                                }
                            } else {
                                // 删除本地控件和保存的照片数据
                                int tag = (Integer) view.getTag();
                                ll_pic_list.removeViewAt(tag);
                                pictureFileList.remove(tag);
                                for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
                                    View childAt = ll_pic_list.getChildAt(i);
                                    childAt.setTag(i);
                                }
                            }
                        }
                    });
                }
                return true;
            }
        });

    }

    /**
     * type here is the picker kind (SUBMIT, ANSWER or FILE) and hides the field of the same name.
     * newTime starts from the matching stored deadline. Only Confirm writes it back, and Cancel or
     * an outside tap discards the change.
     */
    private void showTimePicker(final int type) {

        if (type == SUBMIT) {
            newTime = dytjjz_time;
        } else if (type == ANSWER) {
            newTime = dyjz_time;
        } else {
            newTime = zgtj_time;
        }

        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        final View pickerView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) pickerView.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) pickerView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) pickerView.findViewById(R.id.tv_submit);
        tpv_base.setPickerType(3);
        // With no stored deadline the picker keeps its own default, and newTime is preset to now.
        // Confirming without scrolling therefore stores the current time.
        if (newTime == null) {
            newTime = TimeTools.createTime(TimeTools.getCurTime());
        } else {
            tpv_base.setTime(TimeTools.parseTime(newTime));
        }
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                // 转换选择器返回的时间
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确定后把newTime写入对应的显示控件和时间字段
                if (type == SUBMIT) {
                    if (newTime != null) {
                        tv_submit_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD_HMS));
                        dytjjz_time = newTime;
                    } else {
                        dytjjz_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_submit_time.setText(TimeTools.parseTime(dytjjz_time, TimeTools.BAR_YMD_HMS));
                    }
                } else if (type == ANSWER) {
                    if (newTime != null) {
                        tv_answer_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD_HMS));
                        dyjz_time = newTime;
                    } else {
                        dyjz_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_answer_time.setText(TimeTools.parseTime(dyjz_time, TimeTools.BAR_YMD_HMS));
                    }
                } else {
                    if (newTime != null) {
                        tv_file_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD_HMS));
                        zgtj_time = newTime;
                    } else {
                        zgtj_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_file_time.setText(TimeTools.parseTime(zgtj_time, TimeTools.BAR_YMD_HMS));
                    }
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed while the popup is open and restored in the dismiss listener, which
        // covers Confirm, Cancel and an outside tap.
        Util.setScreenAlpha(AddBiddingActivity.this, 0.7f);
        pw_timepicker.setContentView(pickerView);
        // A background drawable is set so the outside-touch and back dismissal of PopupWindow take
        // effect.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //监听窗口的消失事件，恢复窗口背景色
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(AddBiddingActivity.this, 1f);
            }
        });
    }

    /**
     * Starts empty. It can become null when the situation screen returns none, and tenderingAdd
     * checks for that.
     */
    private List<TenderCondition> situations = new ArrayList<TenderCondition>();

    /**
     * Loads an existing tendering. errcode "200" means msg holds the GetTendering JSON. Any other
     * code, or a network failure, shows the no-network state. A response that is not JSON is only
     * logged.
     */
    public void getData() {
        String url = ConstantUtils.getTendering + "/" + tendering_id;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        getTendering = JsonUtils.ToGson(msg, GetTendering.class);
                        if (getTendering != null) {
                            parseData();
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

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }
        });

    }

    /**
     * Fills the form from getTendering and makes it read-only for anyone but the creator.
     * tendering_mime and mime are iterated without a null check, so the server must send both
     * lists.
     */
    private void parseData() {

        //非发起方不能修改
        if (!isCreateUnit()) {
            et_title.setEnabled(false);
            et_content.setEnabled(false);
            ll_pretrial_relation.setClickable(false);
            iv_add_picture.setVisibility(View.GONE);
            tv_answer_time.setClickable(false);
            tv_file_time.setClickable(false);
            tv_submit_time.setClickable(false);
            tv_save.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
            tv_prequalification.setClickable(false);
            tv_bidding.setClickable(false);
            ll_relation_notice.setClickable(false);
        }

        if (!StringUtil.isNullOrEmpty(getTendering.name)) {
            tv_insert_user.setText("发布者:" + getTendering.name);
            tv_insert_user.setVisibility(View.VISIBLE);
        }
        // The publish time is shown only once the tendering has left status "1", the unsubmitted
        // state.
        if (!StringUtil.isNullOrEmpty(getTendering.insert_time) && !"1".equals(getTendering.status)) {
            tv_insert_time.setText("发布时间:" + TimeTools.parseTime(getTendering.insert_time, TimeTools.BAR_YMD_HM));
            tv_insert_time.setVisibility(View.VISIBLE);
        }


        // 名称
        tv_notice_name.setText(getTendering.tender_announcement_name);

        // A missing situation list from the server keeps whatever list is already held.
        if (getTendering.situations != null) {
            situations = getTendering.situations;
        }

        // 申请记录
        if ("1".equals(getTendering.type)) {// 资格预审
            tv_prequalification.setSelected(true);
            tv_bidding.setSelected(false);
            type = ZGYS;
            ll_pretrial_relation.setVisibility(View.GONE);
            tv_time_desc.setText("资格预审文件递交截止时间");
        } else {
            tv_prequalification.setSelected(false);
            tv_bidding.setSelected(true);
            type = ZTB;
            tv_time_desc.setText("投标文件递交截止时间");
            ll_pretrial_relation.setVisibility(View.VISIBLE);
        }
        // 关联公告
        tender_announcement_id = getTendering.tender_announcement_id;

        // 关联预审
        pretrial_id = getTendering.pretrial_id;
        //投标，不为空显示pretrial_name
        if (ZTB.equals(getTendering.type)) {
            ll_pretrial_relation.setVisibility(View.VISIBLE);
            if (StringUtil.isNullOrEmpty(getTendering.pretrial_name)) {
                tv_pretrial_relation.setText("");
            } else {
                tv_pretrial_relation.setText(getTendering.pretrial_name);
            }
        } else {
            ll_pretrial_relation.setVisibility(View.GONE);
        }
        // 标题
        et_title.setText(getTendering.title);

        // 内容
        et_content.setText(getTendering.content);

        // 图片 文件 分类
        List<DefineFile> docDefineFiles = new ArrayList<>();

        for (GetTendering.TenderingMine tenderingMine : getTendering.tendering_mime) {
            DefineFile defineFile = new DefineFile();
            defineFile.mime = tenderingMine.mime;
            defineFile.name = tenderingMine.name;
            docDefineFiles.add(defineFile);
        }

        if (Util.isListNotNull(getTendering.tendering_mime)) {
            fv_bindding_file.setVisibility(View.VISIBLE);
        } else {
            fv_bindding_file.setVisibility(View.GONE);
        }
        fv_bindding_file.setText("招标文件：");
        fv_bindding_file.setData(this, docDefineFiles, false, false, 0);

        // 文件
        List<DefineFile> webDefineFiles = new ArrayList<>();

        // 先清空，后添加
        ll_pic_list.removeAllViews();
        pictureFileList.clear();
        for (GetTendering.Mime mime : getTendering.mime) {
            // mime_type "1" marks a picture shown as a removable thumbnail; any other type is
            // listed as a plain attachment.
            if ("1".equals(mime.mime_type)) {// 展示图片
                addPictureImageView(mime.mime, mime.tendering_mime_id);
            } else {// 文件
                DefineFile defineFile2 = new DefineFile();
                defineFile2.mime = mime.mime;
                defineFile2.name = mime.name;
                webDefineFiles.add(defineFile2);
            }
        }

        if (Util.isListNotNull(webDefineFiles)) {
            fv_web_file.setVisibility(View.VISIBLE);
        } else {
            fv_web_file.setVisibility(View.GONE);
        }
        fv_web_file.setText("附件：");
        fv_web_file.setData(this, webDefineFiles, false, false, 0);

        // 时间

        if (getTendering.dytjjz_time != null) {//答疑提交截止时间
            if (!"0".equals(getTendering.dytjjz_time)) {
                tv_submit_time.setText(TimeTools.parseTime(getTendering.dytjjz_time, TimeTools.BAR_YMD_HMS));
                dytjjz_time = getTendering.dytjjz_time;
            } else {
                tv_submit_time.setText("");
                dytjjz_time = null;
            }
        }
        if (getTendering.dyjz_time != null) {//答疑截止时间
            if (!"0".equals(getTendering.dyjz_time)) {
                tv_answer_time.setText(TimeTools.parseTime(getTendering.dyjz_time, TimeTools.BAR_YMD_HMS));
                dyjz_time = getTendering.dyjz_time;
            } else {
                tv_answer_time.setText("");
                dyjz_time = null;
            }
        }
        if (getTendering.zgtj_time != null) {//资格预审文件递交截止时间
            if (!"0".equals(getTendering.zgtj_time)) {
                tv_file_time.setText(TimeTools.parseTime(getTendering.zgtj_time, TimeTools.BAR_YMD_HMS));
                zgtj_time = getTendering.zgtj_time;
            } else {
                tv_file_time.setText("");
                zgtj_time = null;
            }
        }

        // Statuses "1" to "3" show the three deadline rows; "4" to "7" and any unknown status hide
        // them.
        if ("1".equals(getTendering.status)) {
            ll_dytjjz_time.setVisibility(View.VISIBLE);
            ll_dyjz_time.setVisibility(View.VISIBLE);
            ll_zgtj_time.setVisibility(View.VISIBLE);
        } else if ("2".equals(getTendering.status)) {
            ll_dytjjz_time.setVisibility(View.VISIBLE);
            ll_dyjz_time.setVisibility(View.VISIBLE);
            ll_zgtj_time.setVisibility(View.VISIBLE);
        } else if ("3".equals(getTendering.status)) {
            ll_dytjjz_time.setVisibility(View.VISIBLE);
            ll_dyjz_time.setVisibility(View.VISIBLE);
            ll_zgtj_time.setVisibility(View.VISIBLE);
        } else if ("4".equals(getTendering.status)) {
            ll_dytjjz_time.setVisibility(View.GONE);
            ll_dyjz_time.setVisibility(View.GONE);
            ll_zgtj_time.setVisibility(View.GONE);
        } else if ("5".equals(getTendering.status)) {
            ll_dytjjz_time.setVisibility(View.GONE);
            ll_dyjz_time.setVisibility(View.GONE);
            ll_zgtj_time.setVisibility(View.GONE);
        } else if ("6".equals(getTendering.status)) {
            ll_dytjjz_time.setVisibility(View.GONE);
            ll_dyjz_time.setVisibility(View.GONE);
            ll_zgtj_time.setVisibility(View.GONE);
        } else if ("7".equals(getTendering.status)) {
            ll_dytjjz_time.setVisibility(View.GONE);
            ll_dyjz_time.setVisibility(View.GONE);
            ll_zgtj_time.setVisibility(View.GONE);
        } else {
            ll_dytjjz_time.setVisibility(View.GONE);
            ll_dyjz_time.setVisibility(View.GONE);
            ll_zgtj_time.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when no tendering has been loaded, so a new tendering, or one whose getData has
     * not returned yet, is treated as created by the current user. Once loaded, only the user
     * whose local id equals insert_user counts as the creator.
     */
    private boolean isCreateUnit() {
        // 是否是发起单位
        if (getTendering != null && getTendering.insert_user != null && Util.getLocalUserId(context).equals(getTendering.insert_user)) {

            return true;
        }
        if (getTendering == null) {
            return true;
        }
        return false;
    }

}
