package com.mellania.ejianli.ui.safemanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.AnnouncementBean;
import com.mellania.ejianli.bean.GetUnitsByType;
import com.mellania.ejianli.bean.ProjectUnitBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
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
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.PhotoPickerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建公告
 */
public class NewAnnounceActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the two pickers apart by
     * these values.
     */
    private static final int PICK_PHOTO = 1;//图片
    private static final int UNIT_NAME = 2;

    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private EditText edit_title;
    private EditText edit_content;
    private TextView tv_photo;
    private LinearLayout ll_photo_list;
    private ImageView iv_take_photo;

    private TextView tv_all;
    private TextView tv_term;
    private LinearLayout ll_time;
    private LinearLayout ll_unit;
    private ImageView iv_icon;
    private TextView tv_add;
    private String token;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private String startTime;
    private String endTime;

    /**
     * Holds both local file paths of newly picked images and server URLs of images loaded with an
     * existing announcement. An entry counts as a server image when it contains "http".
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private String valid_period_type = "1";//公告有效期类型，1=长期，2=固定有效期
    private TextView tv_delete;
    private TextView tv_reserve;
    private TextView tv_title;
    /**
     * Set only when an existing announcement is opened. Its presence switches the page into edit
     * mode, which changes back handling, the submit URL and the visible buttons.
     */
    private String jt_announcement_id;
    /**
     * Unit ids of the selected companies, sent in the form produced by List.toString(), for
     * example "[3, 7]".
     */
    private List<String> interest_units = new ArrayList<>();
    /**
     * Each entry is "projectGroupId-unitId", for example "12-5" for unit 5 under project group 12.
     */
    private List<String> interest_pgs = new ArrayList<>();
    /**
     * Ids of server images removed by long-press. They are sent only when updating an existing
     * announcement.
     */
    private List<String> delMimeIds = new ArrayList<>();
    private AnnouncementBean.AnnounceBean announceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_announce, R.id.rl_top, R.id.scroll_view);
        fetchIntent();
        bindView();
        setListener();
        initData();

        // Edit mode shows the save and delete buttons and fills the form from the server. New mode
        // starts empty.
        if(!StringUtil.isNullOrEmpty(jt_announcement_id)){
            tv_reserve.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.VISIBLE);
            tv_title.setText("公告详情");
            getData();
        }
    }

    private void initData() {
        tv_all.setSelected(true);
        tv_term.setSelected(false);
        ll_time.setVisibility(View.GONE);
    }

    private void fetchIntent() {
        // Sent as the Authorization header on every request made by this page.
        token = SpUtils.getInstance(this).get("token", "");

        Intent intent = getIntent();
        jt_announcement_id = intent.getStringExtra("jt_announcement_id");
    }

    private void bindView() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        edit_title = (EditText) findViewById(R.id.edit_title);
        edit_content = (EditText) findViewById(R.id.edit_content);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_term = (TextView) findViewById(R.id.tv_term);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_unit = (LinearLayout) findViewById(R.id.ll_unit);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_reserve = (TextView) findViewById(R.id.tv_reserve);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_term.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_reserve.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                // In edit mode the page closes at once. Otherwise it goes through onBackPressed so
                // unsaved input triggers the confirm dialog.
                if(!StringUtil.isNullOrEmpty(jt_announcement_id)){
                    finish();
                }else {
                    onBackPressed();
                }
                break;
            case R.id.iv_icon:
                //选择公司或项目
                intent = new Intent(this, KinTaiUnitActivity.class);
                startActivityForResult(intent, UNIT_NAME);
                break;
            case R.id.iv_take_photo://照相
                intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                intent.putExtra("project_name_show", false);
                // Caps how many images can be chosen in one pick. Repeated picks keep appending to
                // photoPaths.
                intent.putExtra("max_num", 9);
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.tv_add:
                //添加
                if (TextUtils.isEmpty(edit_title.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入标题！");
                    return;
                }
                if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入内容！");
                    return;
                }
                // Dates are checked only for a fixed period. Both values are millisecond-style
                // timestamps held as strings, so they are compared numerically. An equal start and
                // end passes.
                if ("2".equals(valid_period_type)) {
                    if (TextUtils.isEmpty(startTime)) {
                        ToastUtils.shortgmsg(context, "请选择开始时间！");
                        return;
                    }
                    if (TextUtils.isEmpty(endTime)) {
                        ToastUtils.shortgmsg(context, "请选择结束时间！");
                        return;
                    }
                    if (Long.parseLong(endTime) < Long.parseLong(startTime)) {
                        ToastUtils.shortgmsg(context, "结束时间必须大于开始时间！");
                        return;
                    }
                }
                // At least one company or one project unit must be chosen before publishing.
                if ((interest_units == null || interest_units.size() <= 0) && (interest_pgs == null || interest_pgs.size() <= 0)) {
                    ToastUtils.shortgmsg(context, "请选择发送公司或项目！");
                    return;
                }
                // Status "1" publishes the announcement, while "0" (used by the save paths) only
                // stores it. Publishing requires the full checks above, and saving requires only a
                // title.
                submit("1");
                break;
            case R.id.tv_all:
                //公告有效期类型，1=长期，2=固定有效期
                valid_period_type = "1";
                tv_all.setSelected(true);
                tv_term.setSelected(false);

                ll_time.setVisibility(View.GONE);
                break;
            case R.id.tv_delete:
                //删除
               Util.showDialog(context, "删除后不可恢复，是否继续？", "取消", "删除", new DialogButtonOnClickListener() {
                   @Override
                   public void onClick(View v) {

                   }
               }, new DialogButtonOnClickListener() {
                   @Override
                   public void onClick(View v) {
                       delete();
                   }
               });
                break;
            case R.id.tv_end_time:
                //结束时间
                showMonthTimePicker(2);
                break;
            case R.id.tv_reserve:
                if (TextUtils.isEmpty(edit_title.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入标题！");
                    return;
                }
                //保存
                submit("0");
                break;
            case R.id.tv_start_time:
                //选择时间
                showMonthTimePicker(1);
                break;
            case R.id.tv_term:
                //公告有效期类型，1=长期，2=固定有效期
                valid_period_type = "2";
                tv_all.setSelected(false);
                tv_term.setSelected(true);

                ll_time.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void getData() {
        loadStart();
        // The id is appended as a path segment, so this runs only in edit mode, where it is
        // non-empty.
        String url = ConstantUtils.getAnnouncement + "/" + jt_announcement_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("getJtPatrolDetails", responseInfo.result.toString()
                        );
                        // Loading is ended before parsing, so a malformed body leaves the page
                        // shown but empty.
                        loadSuccess();
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            String errcode = obj.getString("errcode");
                            String msg = obj.getString("msg");
                            // The server reports success as errcode "200". On success msg holds
                            // the announcement JSON, which is mapped onto AnnouncementBean.
                            if (errcode.equals("200")) {
                                AnnouncementBean announcementBean = JsonUtils.ToGson(msg, AnnouncementBean.class);
                                announceBean = announcementBean.announcement;
                                setData();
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
        edit_title.setText(announceBean.title);
        edit_content.setText(announceBean.content);
        // Any value other than "1" is treated as a fixed period and shows the date row.
        valid_period_type = announceBean.valid_period_type;
        if ("1".equals(valid_period_type)) {
            //长期
            tv_all.setSelected(true);
            tv_term.setSelected(false);

            ll_time.setVisibility(View.GONE);
        } else {
            //固定有效期
            tv_all.setSelected(false);
            tv_term.setSelected(true);

            ll_time.setVisibility(View.VISIBLE);
            // Dates stay unset when the server sends none. Publishing then asks for them again.
            if(!StringUtil.isNullOrEmpty(announceBean.valid_period_start)){
                startTime = announceBean.valid_period_start;
                tv_start_time.setText(TimeTools.parseTime(startTime, TimeTools.ZI_YMD));
            }
            if(!StringUtil.isNullOrEmpty(announceBean.valid_period_end)){
                endTime = announceBean.valid_period_end;
                tv_end_time.setText(TimeTools.parseTime(endTime, TimeTools.ZI_YMD));
            }
        }

        if (announceBean.mimes != null && announceBean.mimes.size() > 0) {
            ll_photo_list.removeAllViews();
            for (int i = 0; i < announceBean.mimes.size(); i++) {
                // Only mimes of type "1" are treated as pictures. Their URLs go into photoPaths so
                // submit does not upload them again.
                if("1".equals(announceBean.mimes.get(i).type)) {
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo_list.setVisibility(View.VISIBLE);
                    photoPaths.add(announceBean.mimes.get(i).mime);
                    // The server mime id is kept with the view so a long-press delete can report
                    // it in delMimeIds.
                    addPicToList(announceBean.mimes.get(i).mime, announceBean.mimes.get(i).jt_announcement_mime_id);
                }
            }
        }

        // Units and project groups share this container, so it is cleared once before both lists
        // are rebuilt.
        ll_unit.removeAllViews();
        if (announceBean.units != null && announceBean.units.size() > 0) {
            ll_unit.setVisibility(View.VISIBLE);
            interest_units.clear();
            for (int i = 0; i < announceBean.units.size(); i++) {
                View itemView = View.inflate(context, R.layout.item_new_unit, null);
                TextView tv_unit_name = (TextView) itemView.findViewById(R.id.tv_unit_name);
                tv_unit_name.setText("[公司]" + announceBean.units.get(i).name);
                ll_unit.addView(itemView);
                interest_units.add(announceBean.units.get(i).unit_id);
            }
        }

        if (announceBean.pgs != null && announceBean.pgs.size() > 0) {
            ll_unit.setVisibility(View.VISIBLE);
            interest_pgs.clear();
            for (int i = 0; i < announceBean.pgs.size(); i++) {
                // A project group without units adds neither a header row nor any interest_pgs
                // entries.
                if (announceBean.pgs.get(i).units != null && announceBean.pgs.get(i).units.size() > 0) {
                    View itemView = View.inflate(context, R.layout.item_new_unit, null);
                    TextView tv_unit_name = (TextView) itemView.findViewById(R.id.tv_unit_name);
                    tv_unit_name.setText("[项目]" + announceBean.pgs.get(i).pg_name);
                    ll_unit.addView(itemView);

                    for (int j = 0; j < announceBean.pgs.get(i).units.size(); j++) {
                        View childView = View.inflate(context, R.layout.item_new_unit, null);
                        TextView tv_child_unit_name = (TextView) childView.findViewById(R.id.tv_unit_name);
                        // The leading spaces indent unit rows under their project header.
                        tv_child_unit_name.setText("         " + announceBean.pgs.get(i).units.get(j).unit_name);
                        ll_unit.addView(childView);
                        interest_pgs.add(announceBean.pgs.get(i).project_group_id + "-" + announceBean.pgs.get(i).units.get(j).unit_id);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only a new, non-empty page asks for confirmation. The edit mode closes without
        // prompting.
        if(!StringUtil.isNullOrEmpty(jt_announcement_id)){
            finish();
        }else {
            if (isPageEmpty()) {
                finish();
            } else {
                Util.showDialog(context, "有内容未保存，是否继续？", "返回", "保存", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(edit_title.getText().toString().trim())) {
                            ToastUtils.shortgmsg(context, "请输入标题！");
                            return;
                        }
                        submit("0");
                    }
                });
            }
        }

    }

    /**
     * The page is empty when there is no title, no content, no image and no company or project
     * selection. The validity period is not considered.
     */
    private boolean isPageEmpty() {
        if (!TextUtils.isEmpty(edit_title.getText().toString().trim())) {
            return false;
        }
        if (!TextUtils.isEmpty(edit_content.getText().toString().trim())) {
            return false;
        }
        if (photoPaths != null && photoPaths.size() > 0) {
            return false;
        }
        if (interest_units != null && interest_units.size() > 0) {
            return false;
        }
        if (interest_pgs != null && interest_pgs.size() > 0) {
            return false;
        }
        return true;
    }

    private void delete() {
        // Deletion uses the add endpoint with the id as a path segment and the DELETE method.
        String url = ConstantUtils.addAnnouncement + "/" + jt_announcement_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        dialog.show();
        // The handler is passed to addXUtilThread after sending.
        HttpHandler<String> handler = utils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getJtPatrolDetails", responseInfo.result.toString()
                );
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    obj.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(getApplicationContext(), "删除成功！");
                        finish();
                    } else {
                        ToastUtils.shortgmsg(getApplicationContext(), "删除失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        addXUtilThread(handler);
    }

    private void submit(final String status) {
        Map<String, String> params = new HashMap<>();
        params.put("valid_period_type", valid_period_type);
        params.put("status", status);
        // Empty title or content is omitted rather than sent blank, because a saved draft may have
        // no content.
        if (!TextUtils.isEmpty(edit_title.getText().toString().trim())) {
            params.put("title", edit_title.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(edit_content.getText().toString().trim())) {
            params.put("content", edit_content.getText().toString().trim());
        }
        // Period dates are sent only for a fixed period. For the long-term type they are left out
        // even if a date was picked earlier.
        if ("2".equals(valid_period_type)) {
            params.put("valid_period_start", startTime);
            params.put("valid_period_end", endTime);
        }
        UtilLog.e("tag", interest_units.size() + "---"+interest_pgs.size());
        if (interest_units != null && interest_units.size() > 0) {
            params.put("interest_units", interest_units.toString());
        }
        if (interest_pgs != null && interest_pgs.size() > 0) {
            params.put("interest_pgs", interest_pgs.toString());
        }
        List<File> files = new ArrayList<>();
        // Only local paths are uploaded as files. Entries that contain "http" are already stored
        // on the server, and their removal travels through delMimeIds instead.
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                if(!photoPaths.get(i).contains("http")) {
                    files.add(new File(photoPaths.get(i)));
                }
            }
        }
        UtilLog.e("tag", files.size() + "");

        String url;
        // Edit mode posts to the update endpoint with the id and the removed image ids. New mode
        // posts to the add endpoint.
        if(!StringUtil.isNullOrEmpty(jt_announcement_id)){
            //更新
            params.put("jt_announcement_id", jt_announcement_id);
            if(delMimeIds!=null && delMimeIds.size()>0){
                params.put("delMimeIds", delMimeIds.toString());
            }
            url = ConstantUtils.updateAnnouncement;
        }else{
            //添加
            url = ConstantUtils.addAnnouncement;
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        RequestQueue queue = Volley.newRequestQueue(context);
        MultipartRequest request = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", "" + error);
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    // On success the page returns RESULT_OK with its launch intent and closes. On
                    // failure the server's msg is shown and the form stays open.
                    if ("200".equals(errcode)) {
                        if ("1".equals(status)) {
                            ToastUtils.imgmsg(context, "添加成功！", true);
                        } else {
                            ToastUtils.imgmsg(context, "保存成功！", true);
                        }
                        setResult(Activity.RESULT_OK,getIntent());
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (Exception e) {

                }
            }
        }, "files", files, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        queue.add(request);
        addVolleyThread(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> photos;
            switch (requestCode) {
                case PICK_PHOTO:// 调用相册后返回
                    // With RESULT_OK, the picker is expected to return its selection under
                    // "picker_result".
                    photos = data.getStringArrayListExtra("picker_result");
                    photoPaths.addAll(photos);
                    for (int i = 0; i < photos.size(); i++) {
                        addPicToList(photos.get(i), "");
                    }
                    break;
                case UNIT_NAME:// 公司列表选择
                    List<GetUnitsByType.Unit> units = (List<GetUnitsByType.Unit>) data.getSerializableExtra("units");
                    List<ProjectUnitBean.ProjectBean> projectBeanList = (List<ProjectUnitBean.ProjectBean>) data.getSerializableExtra("projectBeanList");
                    ll_unit.removeAllViews();
                    if (units != null) {
                        // Unselected units are removed from the end backwards so earlier indexes
                        // stay valid while removing.
                        for (int i = units.size() - 1; i >= 0; i--) {
                            if (!units.get(i).isSelected) {
                                units.remove(i);
                            }
                        }

                        ll_unit.setVisibility(View.VISIBLE);
                        interest_units.clear();
                        for (int i = 0; i < units.size(); i++) {
                            View itemView = View.inflate(context, R.layout.item_new_unit, null);
                            TextView tv_unit_name = (TextView) itemView.findViewById(R.id.tv_unit_name);
                            tv_unit_name.setText("[公司]" + units.get(i).name);
                            ll_unit.addView(itemView);
                            interest_units.add(units.get(i).unit_id);
                        }
                    }

                    if (projectBeanList != null) {
                        ll_unit.setVisibility(View.VISIBLE);
                        // interest_pgs is rebuilt from scratch on every return from the picker.
                        // Previous choices are kept only if the picker returns them selected
                        // again.
                        interest_pgs.clear();
                        for (int i = 0; i < projectBeanList.size(); i++) {
                            if (projectBeanList.get(i).units != null && projectBeanList.get(i).units.size() > 0) {
                                // The project header is shown only when the whole project is
                                // marked. Selected units are listed and recorded even when it is
                                // not.
                                if (projectBeanList.get(i).isSelect) {
                                    View itemView = View.inflate(context, R.layout.item_new_unit, null);
                                    TextView tv_unit_name = (TextView) itemView.findViewById(R.id.tv_unit_name);
                                    tv_unit_name.setText("[项目]" + projectBeanList.get(i).name);
                                    ll_unit.addView(itemView);
                                }

                                for (int j = 0; j < projectBeanList.get(i).units.size(); j++) {
                                    if (projectBeanList.get(i).units.get(j).isSelect) {
                                        View childView = View.inflate(context, R.layout.item_new_unit, null);
                                        TextView tv_child_unit_name = (TextView) childView.findViewById(R.id.tv_unit_name);
                                        tv_child_unit_name.setText("         " + projectBeanList.get(i).units.get(j).name);
                                        ll_unit.addView(childView);
                                        interest_pgs.add(projectBeanList.get(i).project_group_id + "-" + projectBeanList.get(i).units.get(j).unit_id);
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 时间选择器
     */
    private void showMonthTimePicker(final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View timepicker_layout = View.inflate(context,
                R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) timepicker_layout.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(3);

        TextView tv_cancle = (TextView) timepicker_layout.findViewById(R.id.tv_cancle);
        final TextView tv_submit = (TextView) timepicker_layout.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) timepicker_layout.findViewById(R.id.tv_clear);
        final String[] pickedTime = new String[1];

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                // 正在改变中的时间
                // The picker text starts with a date such as year 年 month 月 day 日. That is
                // 4+1+2+1+2+1 = 11 characters, so substring(0, 11) keeps the date and drops
                // the rest. The field is only set when confirm is pressed.
                pickedTime[0] = TimeTools.date2TimeStamp(time.substring(0, 11), "yyyy年MM月dd日") + "";
            }
        });


        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming without moving the wheel leaves the field empty, so it defaults to
                // today and the label is set from the same 11-character date text.
                if (type == 1) {
                    if (pickedTime[0] != null) startTime = pickedTime[0];
                    if (!TextUtils.isEmpty(startTime)) {
                        tv_start_time.setText(TimeTools.parseTime(startTime, TimeTools.ZI_YMD));
                    } else {
                        //给默认值
                        startTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                        tv_start_time.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                } else {
                    if (pickedTime[0] != null) endTime = pickedTime[0];
                    if (!TextUtils.isEmpty(endTime)) {
                        tv_end_time.setText(TimeTools.parseTime(endTime, TimeTools.ZI_YMD));
                    }
                    else {
                        //给默认值
                        endTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                        tv_end_time.setText(TimeTools.getCurTime().substring(0, 11));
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

        // The window is dimmed while the picker is open and restored in onDismiss, which also runs
        // on outside touch.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(timepicker_layout);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // PopupWindow.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);

        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(NewAnnounceActivity.this, 1.0f);
            }
        });
    }

    /**
     * 添加图片
     */
    private void addPicToList(final String mime, final String jt_announcement_mime_id) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50),
                Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        // This tag is overwritten by the loop after addView. Every child's tag must equal its
        // current index in ll_photo_list, because the long-press delete removes by tag.
        view.setTag(ll_photo_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        if (mime.contains("http")) {
            Glide.with(context)//
                    .load(Uri.parse(mime))//
                    .error(R.drawable.ic_photo_loading)//
                    .into(iv_task_content);
        } else {
            ImageLoader.getInstance().displayImage("file://" + mime,
                    iv_task_content);
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Here the first button ("是") deletes and the second does nothing.
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Every photoPaths entry equal to this image is dropped. Server images
                        // also record their mime id so the update removes them on the server.
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(mime)) {
                                if(mime.contains("http")){
                                    delMimeIds.add(jt_announcement_mime_id);
                                }
                                photoPaths.remove(i);
                            }
                        }
                        int position = (Integer) view.getTag();
                        ll_photo_list.removeViewAt(position);
                        // After removing a view, the children are renumbered so the tags again
                        // match their positions.
                        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                            ll_photo_list.getChildAt(i).setTag(i);
                        }
                    }
                }, new DialogButtonOnClickListener() {


                    @Override
                    public void onClick(View v) {

                    }
                });
                return true;
            }
        });
        ll_photo_list.addView(view, params);
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }

}
