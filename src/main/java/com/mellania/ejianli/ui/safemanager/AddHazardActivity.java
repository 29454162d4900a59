package com.mellania.ejianli.ui.safemanager;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.HazardDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.WaterStainUtills;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: AddHazardActivity
 * @description: 添加危险源
 */
public class AddHazardActivity extends BaseActivity implements AMapLocationListener {

    private ImageView iv_back;
    private TextView tv_submit;
    private LinearLayout ll_add_item;
    private ListView list_view;
    private HazardAdapter hazardAdapter;
    private String hazards_type;
    /**
     * These request codes are what onActivityResult dispatches on, so they must stay distinct.
     */
    private static final int TYPE = 1;
    private static final int HAZARD_TYPE = 2;
    private static final int RISK_TYPE = 3;
    private static final int TO_XIANGCE = 4;
    private static final int TO_ZHAOXIANGJI = 5;
    private File mTmpFile;
    /**
     * This is an index into hazardList, not an adapter position. It names the row that last opened
     * a picker or the camera, and onActivityResult writes the result back to that row.
     */
    private int currentPostion;
    private String token;
    private HazardDetailBean hazardDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_add_hazard, R.id.rl_top, R.id.scroll_view);
        fetchIntent();
        bindViews();
        setListener();
        hazardAdapter = new HazardAdapter();
        list_view.setAdapter(hazardAdapter);
        ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(list_view);

        initMap();

        // Only hazards_type "2" pre-fills the form from the most recent record. Other types start
        // with an empty list.
        if ("2".equals(hazards_type)) {
            getData();
        }
    }

    //获取最近的一次危险源数据
    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getHazardsRecently;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.i("manager", result.result.toString());
                try {
                    JSONObject object = new JSONObject(result.result);
                    String errorcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errorcode.equals("200")) {
                        hazardDetailBean = JsonUtils.ToGson(msg, HazardDetailBean.class);
                        // A non-200 code, a missing record, or a record with no identify rows just
                        // ends loading with an empty form.
                        if (hazardDetailBean == null ||
                                hazardDetailBean.hazardsDetails == null ||
                                hazardDetailBean.hazardsDetails.identifyLists == null ||
                                hazardDetailBean.hazardsDetails.identifyLists.size() <= 0) {
                            loadSuccess();
                        } else {
                            setData();
                        }
                    } else {
                        loadSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData() {
        // Each identify row of the last record becomes one editable bean, in the same order.
        List<HazardDetailBean.HazardDetail.IdentifyBean> identifyLists = hazardDetailBean.hazardsDetails.identifyLists;
        for (int i = 0; i < identifyLists.size(); i++) {
            HazardManageBean hazardManageBean = new HazardManageBean();
            HazardDetailBean.HazardDetail.IdentifyBean identifyBean = identifyLists.get(i);
            hazardManageBean.parent_hazards_name = identifyBean.parent_hazards_name;
            hazardManageBean.parent_id = identifyBean.parent_hazards_id;
            hazardManageBean.hazards_name = identifyBean.hazards_name;
            hazardManageBean.hazards_id = identifyBean.hazards_id;
            hazardManageBean.hazards_type_name = identifyBean.hazards_type_name;
            hazardManageBean.hazards_type_id = identifyBean.hazard_type_id;
            hazardManageBean.grade = identifyBean.grade;
            hazardManageBean.sum_score = identifyBean.sum_score;
            hazardManageBean.e_score = identifyBean.e_score;
            hazardManageBean.l_score = identifyBean.l_score;
            hazardManageBean.c_score = identifyBean.c_score;
            hazardManageBean.operation = identifyBean.operation;
            // Only the first mime is used. Its url and the identify id are copied together, so an
            // unchanged row is submitted as referring to the existing photo.
            if (identifyBean.mimes != null && identifyBean.mimes.size() > 0) {
                hazardManageBean.file_url = identifyBean.mimes.get(0).mime;
                hazardManageBean.hazards_identify_id = identifyBean.hazards_identify_id;
            }
            hazardList.add(hazardManageBean);
        }
        hazardAdapter.notifyDataSetChanged();
        ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(list_view);
        loadSuccess();
    }

    private void fetchIntent() {
        hazards_type = getIntent().getStringExtra("hazards_type");
        token = SpUtils.getInstance(context).get("token", null);
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_submit = findViewById(R.id.tv_submit);
        ll_add_item = findViewById(R.id.ll_add_item);
        list_view = findViewById(R.id.list_view);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        ll_add_item.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.ll_add_item:
                // New rows start at grade "1", so submit has a grade even before any score is
                // typed.
                HazardManageBean bean = new HazardManageBean();
                bean.grade = "1";
                hazardList.add(bean);
                notifyData();
                break;
        }
    }

    private void submit() {
        List<Map<String, String>> list = new ArrayList<>();
        //图片列表
        List<List<File>> imgList = new ArrayList<>();
        //各个图片代表的名称
        List<String> fileKeyList = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("hazards_type", hazards_type);
        if (hazardList != null && hazardList.size() > 0) {
            for (int i = 0; i < hazardList.size(); i++) {
                HazardManageBean bean = hazardList.get(i);
                Log.e("TAG", bean.toString() + "");
                // Every row is checked before any request data is built, so one incomplete row
                // stops the whole submit and nothing is sent. The number shown is i + 1, which
                // matches the row's on-screen label. grade and sum_score are not checked. New rows
                // start at grade "1", and sum_score is written by every score edit or copied from
                // the last record.
                if (TextUtils.isEmpty(bean.parent_hazards_name) ||
                        TextUtils.isEmpty(bean.hazards_id) ||
                        TextUtils.isEmpty(bean.hazards_type_id) ||
                        TextUtils.isEmpty(bean.l_score) ||
                        TextUtils.isEmpty(bean.e_score) ||
                        TextUtils.isEmpty(bean.c_score) ||
                        TextUtils.isEmpty(bean.operation)
                ) {
                    dataIsNull(i + 1);
                    return;
                }
            }
            for (int i = 0; i < hazardList.size(); i++) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("operation", hazardList.get(i).operation);
                hashMap.put("e_score", hazardList.get(i).e_score);
                hashMap.put("l_score", hazardList.get(i).l_score);
                hashMap.put("c_score", hazardList.get(i).c_score);
                hashMap.put("sum_score", hazardList.get(i).sum_score);
                hashMap.put("grade", hazardList.get(i).grade);
                hashMap.put("hazards_type_id", hazardList.get(i).hazards_type_id);
                hashMap.put("hazards_id", hazardList.get(i).hazards_id);
                // hazards_identify_id is only non-empty for a row whose photo still comes from the
                // last record. Picking or taking a new photo clears it. Any row with a file_url
                // gets one file part.
                if (!TextUtils.isEmpty(hazardList.get(i).hazards_identify_id)) {
                    hashMap.put("hazards_identify_id", hazardList.get(i).hazards_identify_id);
                    if (!TextUtils.isEmpty(hazardList.get(i).file_url)) {
                        List<File> fileList = new ArrayList<>();
                        fileList.add(new File(hazardList.get(i).file_url));
                        // Each row names its own file part "files" plus its 1-based row number, so
                        // the key does not shift when earlier rows have no photo. Example: photos
                        // on rows 1 and 3 give keys "files1" and "files3". fileKeyList and imgList
                        // are appended together and stay aligned index for index.
                        hashMap.put("file_name", "files" + (i + 1));
                        imgList.add(fileList);
                        fileKeyList.add("files" + (i + 1));
                    }
                } else {
                    if (!TextUtils.isEmpty(hazardList.get(i).file_url)) {
                        List<File> fileList = new ArrayList<>();
                        fileList.add(new File(hazardList.get(i).file_url));
                        hashMap.put("file_name", "files" + (i + 1));
                        imgList.add(fileList);
                        fileKeyList.add("files" + (i + 1));
                    }
                }
                list.add(hashMap);
            }

            // All rows travel as a single JSON array string in the form field hazards_manage_list,
            // next to hazards_type.
            String json_model = new Gson().toJson(list);
            map.put("hazards_manage_list", json_model);
            final Dialog dialog = Util.createProgressDialog(context, "正在提交");
            dialog.show();
            MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addHazards, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                    dialog.dismiss();
                    UtilLog.e("TAG", error + "");
                }
            }, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("tag", "返回的结果" + response);
                    dialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(response.toString());
                        String error = object.getString("errcode");
                        String msg = object.getString("msg");
                        // msg is itself a JSON string. On success it carries hazards_manage_id,
                        // which the track record needs. Any parse error shows a failure toast,
                        // leaving the screen open with the dialog already dismissed.
                        //添加成功
                        if ("200".equals(error)) {
                            JSONObject object1 = new JSONObject(msg);
                            String hazards_manage_id = object1.getString("hazards_manage_id");
                            ToastUtils.imgmsg(context, "添加成功", true);
                            // The result is set before the track call. finish() runs from its
                            // callback whether or not the track succeeded.
                            setResult(RESULT_OK, getIntent());
                            String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context, true, projectGroupId, "26", hazards_manage_id, "危险源添加", new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean isSuccess) {
                                    finish();
                                }
                            });
                        } else {
                            ToastUtils.imgmsg(context, msg + "", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.imgmsg(context, "提交失败", false);
                    }
                }
            }, fileKeyList, imgList, map) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", token);
                    return params;
                }
            };
            RequestQueue mSingleQueue = Volley.newRequestQueue(context);
            mSingleQueue.add(multipartRequest);
        } else {
            ToastUtils.shortgmsg(context, "至少添加一个危险源！");
        }
    }

    private void dataIsNull(int position) {
        ToastUtils.shortgmsg(this, "危险源" + position + "数据不完整");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TYPE && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            // currentPostion is a list index, so it is mapped back to an adapter position before
            // the row view is fetched. getChildAt counts laid-out children only. This lookup
            // relies on the list being sized to hold every row, so that child index equals adapter
            // position.
            View view = list_view.getChildAt(hazardList.size() - currentPostion - 1);
            TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_type.setText(name);
            TextView tv_hazard_type = (TextView) view.findViewById(R.id.tv_hazard_type);
            tv_hazard_type.setText("");
            // Choosing a new activity, product or service type clears the dependent hazard. The
            // hazard picker is scoped by parent_id, so the old hazard would no longer belong to
            // the new parent. Both the bean and the row text are reset.
            hazardList.get(currentPostion).parent_hazards_name = name;
            hazardList.get(currentPostion).parent_id = id;
            hazardList.get(currentPostion).hazards_name = "";
            hazardList.get(currentPostion).hazards_id = "";
        } else if (requestCode == HAZARD_TYPE && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            View view = list_view.getChildAt(hazardList.size() - currentPostion - 1);
            TextView tv = (TextView) view.findViewById(R.id.tv_hazard_type);
            tv.setVisibility(View.VISIBLE);
            tv.setText(name);
            hazardList.get(currentPostion).hazards_name = name;
            hazardList.get(currentPostion).hazards_id = id;
        } else if (requestCode == RISK_TYPE && resultCode == RESULT_OK) {
            String hazards_type_id = data.getStringExtra("hazards_type_id");
            String hazards_type_name = data.getStringExtra("hazards_type_name");
            View view = list_view.getChildAt(hazardList.size() - currentPostion - 1);
            TextView tv_risk_type = (TextView) view.findViewById(R.id.tv_risk_type);
            tv_risk_type.setText(hazards_type_name);
            hazardList.get(currentPostion).hazards_type_name = hazards_type_name;
            hazardList.get(currentPostion).hazards_type_id = hazards_type_id;
        } else if (requestCode == TO_XIANGCE && resultCode == RESULT_OK) {
            String path = AlbumUtils.getAlbumPath(data, context);
            View view = list_view.getChildAt(hazardList.size() - currentPostion - 1);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_photo);
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.history_jpg);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.history_jpg);
            bitmapUtils.display(iv, path);
            iv.setVisibility(View.VISIBLE);
            hazardList.get(currentPostion).file_url = path;
            // Clearing hazards_identify_id marks the photo as newly chosen, so submit no longer
            // sends the old identify id for this row.
            hazardList.get(currentPostion).hazards_identify_id = "";
        } else if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {
            final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
            dialog.show();
            // The photo is watermarked with the last located address, which is "" until the first
            // successful fix. The row update is posted with runOnUiThread, so it touches views on
            // the main thread whichever thread calls back.
            WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                @Override
                public void success(final String path) {
                    dialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            View view = list_view.getChildAt(hazardList.size() - currentPostion - 1);
                            ImageView iv = (ImageView) view.findViewById(R.id.iv_photo);
                            BitmapUtils bitmapUtils = new BitmapUtils(context);
                            bitmapUtils.configDefaultLoadingImage(R.drawable.history_jpg);
                            bitmapUtils.configDefaultLoadFailedImage(R.drawable.history_jpg);
                            bitmapUtils.display(iv, path);
                            iv.setVisibility(View.VISIBLE);
                            hazardList.get(currentPostion).file_url = path;
                            hazardList.get(currentPostion).hazards_identify_id = "";
                        }
                    });
                }
            }, mTmpFile.getAbsolutePath(), context, address);
        }
    }

    private List<HazardManageBean> hazardList = new ArrayList<>();

    /**
     * This adapter renders hazardList in reverse order, and its listeners write edits straight
     * into the bean of each row.
     */
    class HazardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hazardList.size();
        }

        @Override
        public Object getItem(int position) {
            return hazardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_new_safe_hazard, null);
                holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                holder.rl_type = (RelativeLayout) convertView.findViewById(R.id.rl_type);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.ll_hazard_type = (LinearLayout) convertView.findViewById(R.id.ll_hazard_type);
                holder.tv_hazard_type = (TextView) convertView.findViewById(R.id.tv_hazard_type);
                holder.rl_risk_type = (RelativeLayout) convertView.findViewById(R.id.rl_risk_type);
                holder.tv_risk_type = (TextView) convertView.findViewById(R.id.tv_risk_type);
                holder.tv_total_score = (TextView) convertView.findViewById(R.id.tv_total_score);
                holder.edit_l_score = (EditText) convertView.findViewById(R.id.edit_l_score);
                holder.edit_e_score = (EditText) convertView.findViewById(R.id.edit_e_score);
                holder.edit_c_score = (EditText) convertView.findViewById(R.id.edit_c_score);
                holder.rl_grade_type = (LinearLayout) convertView.findViewById(R.id.rl_grade_type);
                holder.tv_grade_one = (TextView) convertView.findViewById(R.id.tv_grade_one);
                holder.tv_grade_two = (TextView) convertView.findViewById(R.id.tv_grade_two);
                holder.tv_grade_three = (TextView) convertView.findViewById(R.id.tv_grade_three);
                holder.tv_grade_four = (TextView) convertView.findViewById(R.id.tv_grade_four);
                holder.tv_grade_five = (TextView) convertView.findViewById(R.id.tv_grade_five);
                holder.edit_content = (EditText) convertView.findViewById(R.id.edit_content);
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.iv_take_photo = (ImageView) convertView.findViewById(R.id.iv_take_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.edit_l_score.removeTextChangedListener(holder.lWatcher);
            holder.edit_e_score.removeTextChangedListener(holder.eWatcher);
            holder.edit_c_score.removeTextChangedListener(holder.cWatcher);
            holder.edit_content.removeTextChangedListener(holder.contentWatcher);
            // The label is size - position, which always equals the row's hazardList index plus
            // one. With three items, hazardList[0] sits in row 2 and is labelled "1". That is the
            // same number submit() reports in its incomplete-data toast.
            holder.tv_position.setText(hazardList.size() - position + "");
            // Rows are shown newest first. Adapter position p maps to hazardList index size - p -
            // 1. With three items, row 0 shows hazardList[2]. Every handler below uses the same
            // mapping, so edits land on the bean the row displays.
            final HazardManageBean hazardManageBean = hazardList.get(hazardList.size() - position - 1);
            if (!TextUtils.isEmpty(hazardManageBean.parent_hazards_name)) {
                holder.tv_type.setText(hazardManageBean.parent_hazards_name);
            } else {
                holder.tv_type.setText("");
            }
            if (!TextUtils.isEmpty(hazardManageBean.hazards_name)) {
                holder.tv_hazard_type.setText(hazardManageBean.hazards_name);
                holder.tv_hazard_type.setVisibility(View.VISIBLE);
            } else {
                holder.tv_hazard_type.setText("");
            }
            if (!TextUtils.isEmpty(hazardManageBean.hazards_type_name)) {
                holder.tv_risk_type.setText(hazardManageBean.hazards_type_name);
            } else {
                holder.tv_risk_type.setText("");
            }
            if (!TextUtils.isEmpty(hazardManageBean.sum_score)) {
                holder.tv_total_score.setText(hazardManageBean.sum_score + "分");
            } else {
                holder.tv_total_score.setText("");
            }
            if (!TextUtils.isEmpty(hazardManageBean.l_score)) {
                holder.edit_l_score.setText(hazardManageBean.l_score);
            } else {
                holder.edit_l_score.setText("");
            }
            if (!TextUtils.isEmpty(hazardManageBean.e_score)) {
                holder.edit_e_score.setText(hazardManageBean.e_score);
            } else {
                holder.edit_e_score.setText("");
            }
            if (!TextUtils.isEmpty(hazardManageBean.c_score)) {
                holder.edit_c_score.setText(hazardManageBean.c_score);
            } else {
                holder.edit_c_score.setText("");
            }
            if ("1".equals(hazardManageBean.grade)) {
                setGradeType(holder, holder.tv_grade_two);
            } else if ("2".equals(hazardManageBean.grade)) {
                setGradeType(holder, holder.tv_grade_one);
            } else if ("3".equals(hazardManageBean.grade)) {
                setGradeType(holder, holder.tv_grade_three);
            } else if ("4".equals(hazardManageBean.grade)) {
                setGradeType(holder, holder.tv_grade_four);
            } else if ("5".equals(hazardManageBean.grade)) {
                setGradeType(holder, holder.tv_grade_five);
            }
            if (!TextUtils.isEmpty(hazardManageBean.operation)) {
                holder.edit_content.setText(hazardManageBean.operation);
            } else {
                holder.edit_content.setText("");
            }
            if (!TextUtils.isEmpty(hazardManageBean.file_url)) {
                holder.iv_photo.setVisibility(View.VISIBLE);
                if (hazardManageBean.file_url.startsWith("http")) {
                    Glide.with(context).load(Uri.parse(hazardManageBean.file_url)).error(R.drawable.ic_photo_loading).into(holder.iv_photo);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + hazardManageBean.file_url, holder.iv_photo);
                }
            } else {
                holder.iv_photo.setVisibility(View.GONE);
            }
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed by its mapped list index, then the list is redrawn and
                    // remeasured. Labels of the remaining rows renumber.
                    hazardList.remove(hazardList.size() - position - 1);
                    notifyData();
                }
            });
            holder.rl_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPostion = hazardList.size() - position - 1;
                    Intent intent = new Intent(context, HazardTypeActivity.class);
                    startActivityForResult(intent, TYPE);
                }
            });
            holder.ll_hazard_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hazard picker needs the parent_id of the chosen type, so it only opens
                    // once a parent type has been picked.
                    if (!TextUtils.isEmpty(hazardManageBean.parent_hazards_name)) {
                        currentPostion = hazardList.size() - position - 1;
                        Intent intent = new Intent(context, HazardTypeActivity.class);
                        intent.putExtra("parent_id", hazardManageBean.parent_id);
                        startActivityForResult(intent, HAZARD_TYPE);
                    } else {
                        ToastUtils.shortgmsg(context, "请选择活动、产品或服务类型！");
                    }
                }
            });
            holder.rl_risk_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPostion = hazardList.size() - position - 1;
                    Intent intent = new Intent(context, HazardRiskTypeActivity.class);
                    startActivityForResult(intent, RISK_TYPE);
                }
            });
            holder.edit_l_score.addTextChangedListener(holder.lWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // The typed text is normalised in place. More than two decimals are cut to two
                    // ("1.234" becomes "1.23"). A lone "." becomes "0.". A leading zero not
                    // followed by "." collapses to "0" ("05" becomes "0"). Each setText re-enters
                    // this watcher with the corrected text, which then passes these checks.
                    if (s.toString().contains(".")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            holder.edit_l_score.setText(s);
                            holder.edit_l_score.setSelection(s.length());
                        }
                    }
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        holder.edit_l_score.setText(s);
                        holder.edit_l_score.setSelection(2);
                    }

                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            holder.edit_l_score.setText(s.subSequence(0, 1));
                            holder.edit_l_score.setSelection(1);
                        }
                    }
                    // L is held between 0.1 and 10, with 0 itself allowed. "12" becomes "10" and
                    // "0.05" becomes "0.1", each with a toast.
                    if (start >= 0) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            double score = Double.parseDouble(s.toString());
                            if (score > 10) {
                                holder.edit_l_score.setText("10");
                                holder.edit_l_score.setSelection(holder.edit_l_score.length());
                                ToastUtils.shortgmsg(context, "最高分数为10分");
                            } else if (score < 0.1 && score > 0) {
                                holder.edit_l_score.setText("0.1");
                                holder.edit_l_score.setSelection(holder.edit_l_score.getText().length());
                                ToastUtils.shortgmsg(context, "最小分数为0.1分");
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The same rules are applied to the stored value without touching the view,
                    // and "0" is stored for an empty field. l_score must be final before
                    // setSumData reads it. The total and then the grade are recomputed from the
                    // stored L, E and C.
                    hazardList.get(hazardList.size() - position - 1).l_score = s.toString();
                    CharSequence sequence = s.toString();
                    if (sequence.toString().contains(".")) {
                        if (sequence.length() - 1 - sequence.toString().indexOf(".") > 2) {
                            sequence = sequence.toString().subSequence(0,
                                    sequence.toString().indexOf(".") + 3);
                            hazardList.get(hazardList.size() - position - 1).l_score = sequence.toString();
                        }
                    }
                    if (sequence.toString().trim().substring(0).equals(".")) {
                        sequence = "0" + sequence;
                        hazardList.get(hazardList.size() - position - 1).l_score = sequence.toString();
                    }

                    if (sequence.toString().startsWith("0")
                            && sequence.toString().trim().length() > 1) {
                        if (!sequence.toString().substring(1, 2).equals(".")) {
                            hazardList.get(hazardList.size() - position - 1).l_score = sequence.subSequence(0, 1).toString();
                        }
                    }
                    if (TextUtils.isEmpty(sequence.toString())) {
                        hazardList.get(hazardList.size() - position - 1).l_score = "0";
                    } else {
                        double score = Double.parseDouble(sequence.toString());
                        if (score > 10) {
                            hazardList.get(hazardList.size() - position - 1).l_score = "10";
                        } else if (score < 0.1 && score > 0) {
                            hazardList.get(hazardList.size() - position - 1).l_score = "0.1";
                        }
                    }
                    //计算总分
                    setSumData(holder.tv_total_score, hazardList.size() - position - 1);

                    //根据总分计算等级
                    setGrade(holder, hazardList.size() - position - 1);
                }
            });
            holder.edit_c_score.addTextChangedListener(holder.cWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This is the same normalisation as the L field.
                    if (s.toString().contains(".")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            holder.edit_c_score.setText(s);
                            holder.edit_c_score.setSelection(s.length());
                        }
                    }
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        holder.edit_c_score.setText(s);
                        holder.edit_c_score.setSelection(2);
                    }

                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            holder.edit_c_score.setText(s.subSequence(0, 1));
                            holder.edit_c_score.setSelection(1);
                        }
                    }
                    // C is held between 1 and 100, with 0 allowed. "150" becomes "100" and "0.5"
                    // becomes "1".
                    if (start >= 0) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            double score = Double.parseDouble(s.toString());
                            if (score > 100) {
                                holder.edit_c_score.setText("100");
                                holder.edit_c_score.setSelection(holder.edit_c_score.length());
                                ToastUtils.shortgmsg(context, "最高分数为100分");
                            } else if (score < 1 && score > 0) {
                                holder.edit_c_score.setText("1");
                                holder.edit_c_score.setSelection(holder.edit_c_score.getText().length());
                                ToastUtils.shortgmsg(context, "最小分数为1分");
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The stored C value mirrors the view rules with C's bounds, then the total
                    // and grade are recomputed.
                    hazardList.get(hazardList.size() - position - 1).c_score = s.toString();
                    CharSequence sequence = s.toString();
                    if (sequence.toString().contains(".")) {
                        if (sequence.length() - 1 - sequence.toString().indexOf(".") > 2) {
                            sequence = sequence.toString().subSequence(0,
                                    sequence.toString().indexOf(".") + 3);
                            hazardList.get(hazardList.size() - position - 1).c_score = sequence.toString();
                        }
                    }
                    if (sequence.toString().trim().substring(0).equals(".")) {
                        sequence = "0" + sequence;
                        hazardList.get(hazardList.size() - position - 1).c_score = sequence.toString();
                    }

                    if (sequence.toString().startsWith("0")
                            && sequence.toString().trim().length() > 1) {
                        if (!sequence.toString().substring(1, 2).equals(".")) {
                            hazardList.get(hazardList.size() - position - 1).c_score = sequence.subSequence(0, 1).toString();
                        }
                    }
                    if (TextUtils.isEmpty(sequence.toString())) {
                        hazardList.get(hazardList.size() - position - 1).c_score = "0";
                    } else {
                        double score = Double.parseDouble(sequence.toString());
                        if (score > 100) {
                            hazardList.get(hazardList.size() - position - 1).c_score = "100";
                        } else if (score < 1 && score > 0) {
                            hazardList.get(hazardList.size() - position - 1).c_score = "1";
                        }
                    }
                    //计算总分
                    setSumData(holder.tv_total_score, hazardList.size() - position - 1);

                    //根据总分计算等级
                    setGrade(holder, hazardList.size() - position - 1);
                }
            });
            holder.edit_e_score.addTextChangedListener(holder.eWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This is the same normalisation as the L field.
                    if (s.toString().contains(".")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            holder.edit_e_score.setText(s);
                            holder.edit_e_score.setSelection(s.length());
                        }
                    }
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        holder.edit_e_score.setText(s);
                        holder.edit_e_score.setSelection(2);
                    }

                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            holder.edit_e_score.setText(s.subSequence(0, 1));
                            holder.edit_e_score.setSelection(1);
                        }
                    }
                    // E is held between 0.5 and 10, with 0 allowed. "0.3" becomes "0.5".
                    if (start >= 0) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            double score = Double.parseDouble(s.toString());
                            if (score > 10) {
                                holder.edit_e_score.setText("10");
                                holder.edit_e_score.setSelection(holder.edit_e_score.length());
                                ToastUtils.shortgmsg(context, "最高分数为10分");
                            } else if (score < 0.5 && score > 0) {
                                holder.edit_e_score.setText("0.5");
                                holder.edit_e_score.setSelection(holder.edit_e_score.getText().length());
                                ToastUtils.shortgmsg(context, "最小分数为0.5分");
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The stored E value mirrors the view rules with E's bounds, then the total
                    // and grade are recomputed.
                    hazardList.get(hazardList.size() - position - 1).e_score = s.toString();
                    CharSequence sequence = s.toString();
                    if (sequence.toString().contains(".")) {
                        if (sequence.length() - 1 - sequence.toString().indexOf(".") > 2) {
                            sequence = sequence.toString().subSequence(0,
                                    sequence.toString().indexOf(".") + 3);
                            hazardList.get(hazardList.size() - position - 1).e_score = sequence.toString();
                        }
                    }
                    if (sequence.toString().trim().substring(0).equals(".")) {
                        sequence = "0" + sequence;
                        hazardList.get(hazardList.size() - position - 1).e_score = sequence.toString();
                    }

                    if (sequence.toString().startsWith("0")
                            && sequence.toString().trim().length() > 1) {
                        if (!sequence.toString().substring(1, 2).equals(".")) {
                            hazardList.get(hazardList.size() - position - 1).e_score = sequence.subSequence(0, 1).toString();
                        }
                    }
                    if (TextUtils.isEmpty(sequence.toString())) {
                        hazardList.get(hazardList.size() - position - 1).e_score = "0";
                    } else {
                        double score = Double.parseDouble(sequence.toString());
                        if (score > 10) {
                            hazardList.get(hazardList.size() - position - 1).e_score = "10";
                        } else if (score < 0.5 && score > 0) {
                            hazardList.get(hazardList.size() - position - 1).e_score = "0.5";
                        }
                    }
                    //计算总分
                    setSumData(holder.tv_total_score, hazardList.size() - position - 1);

                    //根据总分计算等级
                    setGrade(holder, hazardList.size() - position - 1);
                }
            });
            holder.edit_content.addTextChangedListener(holder.contentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The work content is kept on the bean as typed. Empty content is caught only
                    // at submit.
                    hazardList.get(hazardList.size() - position - 1).operation = s.toString();
                }
            });
            holder.iv_take_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPostion = hazardList.size() - position - 1;
                    showImageViewPicker();
                }
            });
            holder.iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    Bundle bundle = new Bundle();
                    List<String> list = new ArrayList<String>();
                    list.add(hazardManageBean.file_url);
                    bundle.putSerializable("imgPath", (Serializable) list);
                    bundle.putInt("startIndex", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            //序号
            TextView tv_position;
            //删除图标
            ImageView iv_delete;
            //活动、产品或服务类型
            RelativeLayout rl_type;
            //活动、产品或服务类型名称
            TextView tv_type;
            //危险源类型
            LinearLayout ll_hazard_type;
            //危险源类型名称
            TextView tv_hazard_type;
            //风险类型
            RelativeLayout rl_risk_type;
            //风险类型名称
            TextView tv_risk_type;
            //风险总分
            TextView tv_total_score;
            //L评分
            EditText edit_l_score;
            //E评分
            EditText edit_e_score;
            //C评分
            EditText edit_c_score;
            //风险评级
            LinearLayout rl_grade_type;
            //风险评级 一级
            TextView tv_grade_one;
            //风险评级 二级
            TextView tv_grade_two;
            //风险评级 三级
            TextView tv_grade_three;
            //风险评级 四级
            TextView tv_grade_four;
            //风险评级 五级
            TextView tv_grade_five;
            //作业内容
            EditText edit_content;
            //照片
            ImageView iv_photo;
            //照相按钮
            ImageView iv_take_photo;
            TextWatcher lWatcher;
            TextWatcher eWatcher;
            TextWatcher cWatcher;
            TextWatcher contentWatcher;
        }

        /**
         * Grades are banded on sum_score (L × E × C): [0, 20) gives "1", [20, 70) gives "2", [70,
         * 160) gives "3", [160, 320) gives "4", and 320 and up gives "5". Lower bounds are
         * inclusive, so exactly 20 gives "2". Example: L=3, E=6, C=7 gives 126, which is grade
         * "3". A negative sum matches no band and leaves grade unchanged.
         */
        private void setGrade(ViewHolder holder, int position) {
            if (!TextUtils.isEmpty(hazardList.get(position).sum_score)) {
                if (Double.parseDouble(hazardList.get(position).sum_score) >= 0
                        && Double.parseDouble(hazardList.get(position).sum_score) < 20) {
                    setGradeType(holder, holder.tv_grade_two);
                    hazardList.get(position).grade = "1";
                } else if (Double.parseDouble(hazardList.get(position).sum_score) >= 20
                        && Double.parseDouble(hazardList.get(position).sum_score) < 70) {
                    setGradeType(holder, holder.tv_grade_one);
                    hazardList.get(position).grade = "2";
                } else if (Double.parseDouble(hazardList.get(position).sum_score) >= 70
                        && Double.parseDouble(hazardList.get(position).sum_score) < 160) {
                    setGradeType(holder, holder.tv_grade_three);
                    hazardList.get(position).grade = "3";
                } else if (Double.parseDouble(hazardList.get(position).sum_score) >= 160
                        && Double.parseDouble(hazardList.get(position).sum_score) < 320) {
                    setGradeType(holder, holder.tv_grade_four);
                    hazardList.get(position).grade = "4";
                } else if (Double.parseDouble(hazardList.get(position).sum_score) >= 320) {
                    setGradeType(holder, holder.tv_grade_five);
                    hazardList.get(position).grade = "5";
                }
            }
        }

        /**
         * 选择图片方式：相册或拍照
         */
        private void showImageViewPicker() {
            Util.showDialog(context, "选择图片方式", "相册", "拍照", new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PermissionUtils.applyReadWritePermission(AddHazardActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                        Intent picture = new Intent(Intent.ACTION_PICK, null);
                        picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(picture, TO_XIANGCE);
                    }
                }
            }, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PermissionUtils.applyCameraPermission(AddHazardActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            // mTmpFile is the capture target and is read back when TO_ZHAOXIANGJI
                            // returns, so it must be set before the camera starts.
                            mTmpFile = OtherUtils.createFile(getApplicationContext());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //如果在Android7.0以上,使用FileProvider获取Uri
                                Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", mTmpFile);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                            } else {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                            }
                            startActivityForResult(intent, TO_ZHAOXIANGJI);
                        } else {
                            ToastUtils.shortgmsg(context, "SD卡不可用！");
                        }
                    }
                }
            });
        }

        /**
         * Exactly one grade view is selected after each call, whatever was selected before.
         */
        private void setGradeType(ViewHolder holder, TextView tv) {
            holder.tv_grade_one.setSelected(false);
            holder.tv_grade_two.setSelected(false);
            holder.tv_grade_three.setSelected(false);
            holder.tv_grade_four.setSelected(false);
            holder.tv_grade_five.setSelected(false);
            tv.setSelected(true);
        }

        /**
         * sum_score is the product of L, C and E. It starts from 1.0 so that a score never entered
         * is skipped rather than zeroing the product. The afterTextChanged handlers store "0" for
         * a field that was emptied, so clearing an edited field makes the total 0.
         */
        private void setSumData(TextView tv, int position) {
            Double sum = 1.0;
            if (!TextUtils.isEmpty(hazardList.get(position).l_score)) {
                UtilLog.e("TAG", "aaa" + Double.parseDouble(hazardList.get(position).l_score));
                sum *= Double.parseDouble(hazardList.get(position).l_score);
            }
            if (!TextUtils.isEmpty(hazardList.get(position).c_score)) {
                UtilLog.e("TAG", "ccc" + Double.parseDouble(hazardList.get(position).c_score));
                sum *= Double.parseDouble(hazardList.get(position).c_score);
            }
            if (!TextUtils.isEmpty(hazardList.get(position).e_score)) {
                UtilLog.e("TAG", "bbb" + Double.parseDouble(hazardList.get(position).e_score));
                sum *= Double.parseDouble(hazardList.get(position).e_score);
            }
            // The string form of the double is kept as is when it has at most two decimals, e.g.
            // "126.0". Otherwise it is rounded half-up to two places: 0.1 × 3 × 0.5 gives
            // 0.15000000000000002, stored as "0.15". The clamped inputs keep the product between
            // 0.05 and 10 × 100 × 10 = 10000, or exactly 0. That range stays out of the exponent
            // notation Double.toString uses below 0.001 and from 10^7.
            String sum_string = sum + "";
            if (sum_string.contains(".")) {
                if (sum_string.length() - 1 - sum_string.indexOf(".") > 2) {
                    // new BigDecimal(double) takes the exact binary value of sum, and HALF_UP
                    // rounds that value rather than the printed one.
                    BigDecimal b = new BigDecimal(sum);
                    double sum1 = b.setScale(2, RoundingMode.HALF_UP).doubleValue();
                    sum_string = sum1 + "";
                }
            }
            hazardList.get(position).sum_score = sum_string;
            tv.setText(sum_string + "分");
        }
    }

    /**
     * Holds one editable hazard row. All values are strings, as typed or as received. Scores are
     * parsed as doubles only for the total and grade.
     */
    class HazardManageBean implements Serializable {
        String hazards_identify_id;
        String operation;
        String e_score;
        String l_score;
        String c_score;
        String sum_score;
        String grade;
        String hazards_type_id;
        String hazards_type_name;
        String file_name;
        String file_url;
        String hazards_id;
        String hazards_name;
        String parent_id;
        String parent_hazards_name;

        @Override
        public String toString() {
            return "HazardManageBean{" +
                    "hazards_identify_id='" + hazards_identify_id + '\'' +
                    ", operation='" + operation + '\'' +
                    ", e_score='" + e_score + '\'' +
                    ", l_score='" + l_score + '\'' +
                    ", c_score='" + c_score + '\'' +
                    ", sum_score='" + sum_score + '\'' +
                    ", grade='" + grade + '\'' +
                    ", hazards_type_id='" + hazards_type_id + '\'' +
                    ", hazards_type_name='" + hazards_type_name + '\'' +
                    ", file_name='" + file_name + '\'' +
                    ", file_url='" + file_url + '\'' +
                    ", hazards_id='" + hazards_id + '\'' +
                    ", hazards_name='" + hazards_name + '\'' +
                    ", parent_id='" + parent_id + '\'' +
                    ", parent_hazards_name='" + parent_hazards_name + '\'' +
                    '}';
        }
    }

    /**
     * The list height is recomputed after each change, as in onCreate. The row lookups in
     * onActivityResult depend on every row being a child of the list.
     */
    private void notifyData() {
        hazardAdapter.notifyDataSetChanged();
        ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(list_view);
    }

    /**
     * 初始化定位
     */
    private void initMap() {
        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The client keeps locating every 2000 ms. Each successful fix replaces address for later
        // camera photos.
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明mLocationClient对象
    private AMapLocationClient mlocationClient = null;
    /**
     * This is the last located address, stamped onto camera photos. It stays "" until a fix
     * succeeds, and a failed fix keeps the previous value.
     */
    private String address = "";

    /**
     * 定位结果回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                aMapLocation.getLocationType();
                //获取精度
                aMapLocation.getAccuracy();
                address = aMapLocation.getAddress();
            } else {
                //定位失败
                UtilLog.e("tag", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (null != mlocationClient) {
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
