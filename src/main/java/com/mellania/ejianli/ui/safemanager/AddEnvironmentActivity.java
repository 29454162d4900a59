package com.mellania.ejianli.ui.safemanager;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.View.OnClickListener;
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
import com.mellania.ejianli.bean.EnvironmentDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEnvironmentActivity extends BaseActivity implements AMapLocationListener {

    /**
     * These are the request codes for startActivityForResult. TYPE picks the type, HAZARD_TYPE the
     * factor, TO_XIANGCE the gallery and TO_ZHAOXIANGJI the camera. onActivityResult tells the
     * results apart by these values, so they must stay distinct.
     */
    private static final int HAZARD_TYPE = 2;
    private static final int TYPE = 1;
    private static final int RISK_TYPE = 3;
    private static final int TO_XIANGCE = 4;
    private static final int TO_ZHAOXIANGJI = 5;
    private ImageView iv_back;
    private TextView tv_submit;
    private LinearLayout ll_add_item;
    private ListView list_view;
    private String hazards_type;
    private List<HazardManageBean> hazardList = new ArrayList();
    private HazardAdapter hazardAdapter;
    /**
     * Holds the data index, not the row position, of the row whose picker is open.
     * onActivityResult reads it back.
     */
    private int currentPostion;
    private String token;
    private View view_top;
    private EnvironmentDetailBean environmentDetailBean;
    /**
     * The camera output file, created just before the camera intent is sent.
     */
    private File mTmpFile;
    /**
     * The latest located address, used in the camera watermark. It is "" until the first
     * successful fix.
     */
    private String address = "";
    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_add_environment, R.id.ll_top, R.id.scroll_view);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        hazardAdapter = new HazardAdapter();
        list_view.setAdapter(hazardAdapter);
        // Measures the list height once for the initial empty list; notifyData repeats this after
        // each change.
        ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(list_view);
        initMap();
        // Only hazards_type "2" preloads recent risks; any other type starts with an empty list.
        // fetchIntent must run first to set hazards_type. The adapter must exist before the
        // response arrives, because setData notifies it.
        if ("2".equals(hazards_type)) {
            getData();
        }
    }

    /**
     * 获取近期风险
     */
    private void getData() {
        // The loading state ends through loadSuccess whether or not rows arrive. A non-200 errcode
        // or an empty identify list leaves the list empty.
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String getEnhazardsRecently = ConstantUtils.getEnhazardsRecently;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, getEnhazardsRecently, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("manager", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The msg field carries the bean as a JSON string, so it is parsed a
                        // second time.
                        environmentDetailBean = JsonUtils.ToGson(msg, EnvironmentDetailBean.class);
                        if (environmentDetailBean != null && environmentDetailBean.hazardsDetails != null && environmentDetailBean.hazardsDetails.identifyLists != null && environmentDetailBean.hazardsDetails.identifyLists.size() > 0) {
                            setData();
                        } else {
                            loadSuccess();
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

    /**
     * 给列表填充最近的风险源数据
     */
    private void setData() {
        // Recent items are copied into HazardManageBean in server order. The list then shows them
        // reversed, like every other row.
        List<EnvironmentDetailBean.HazardDetail.IdentifyBean> identifyBeans = environmentDetailBean.hazardsDetails.identifyLists;
        for (int i = 0; i < identifyBeans.size(); i++) {
            HazardManageBean bean = new HazardManageBean();
            EnvironmentDetailBean.HazardDetail.IdentifyBean identifyBean = identifyBeans.get(i);
            bean.parent_hazards_name = identifyBean.parent_hazards_name;
            bean.parent_id = identifyBean.parent_hazards_id;
            bean.hazards_name = identifyBean.hazards_name;
            bean.hazards_id = identifyBean.hazards_id;
            bean.grade = identifyBean.grade;
            bean.status = identifyBean.status;
            bean.influence = identifyBean.influence;
            bean.sum_score = identifyBean.sum_score;
            bean.a_score = identifyBean.a_score;
            bean.b_score = identifyBean.b_score;
            bean.d_score = identifyBean.d_score;
            bean.e_score = identifyBean.e_score;
            bean.c_score = identifyBean.c_score;
            bean.operation = identifyBean.operation;
            bean.tense = identifyBean.tense;
            // Only the first attachment is kept. The identify id is copied only when an attachment
            // exists. A recent item with no attachment is therefore submitted later without
            // hazards_identify_id, like a new row.
            if (identifyBean.mimes != null && identifyBean.mimes.size() > 0) {
                bean.file_url = identifyBean.mimes.get(0).mime;
                bean.hazards_identify_id = identifyBean.hazards_identify_id;
            }
            hazardList.add(bean);
        }
        hazardAdapter.notifyDataSetChanged();
        ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(list_view);
        loadSuccess();
    }


    private void fetchIntent() {
        hazards_type = getIntent().getStringExtra("hazards_type");
        // The token is read once here and sent as the Authorization header on submit.
        token = SpUtils.getInstance(context).get("token", null);
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_add_item = (LinearLayout) findViewById(R.id.ll_add_item);
        list_view = (ListView) findViewById(R.id.list_view);
        view_top = findViewById(R.id.view_top);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        ll_add_item.setOnClickListener(this);
    }


    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_add_item:
                HazardManageBean bean = new HazardManageBean();
                // Grade starts as "1". The first getView pass then defaults the total to 5, and
                // setGrade rewrites the grade to "2".
                bean.grade = "1";
                hazardList.add(bean);
                notifyData();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * 提交风险因素数据
     */
    private void submit() {
        List<Map<String, Object>> hazardlist = new ArrayList<>();
        List<List<File>> fileList = new ArrayList<>();
        List<String> filenameList = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("hazards_type", hazards_type);
        // An empty list is never sent. The user gets a toast asking for at least one item instead.
        if (hazardList != null && hazardList.size() > 0) {
            // All rows are checked before any is built, so one incomplete row blocks the whole
            // submit. The toast number is index + 1, which matches the number shown on that row.
            for (int i = 0; i < hazardList.size(); i++) {
                HazardManageBean hazardManageBean = hazardList.get(i);
                Log.e("TAG", "" + hazardManageBean.toString());
                if (TextUtils.isEmpty(hazardManageBean.parent_hazards_name)
                        || TextUtils.isEmpty(hazardManageBean.hazards_id)
                        || TextUtils.isEmpty(hazardManageBean.operation)
                        ) {
                    dataIsNull(i + 1);
                    return;
                }
            }
            for (int i = 0; i < hazardList.size(); i++) {
                // The file_name "files" + (i + 1) links the row to the multipart part with the
                // same name. filenameList and fileList are parallel lists kept in the same order.
                // For example, the second row with a photo is sent as part "files2". Rows without
                // a file get no file_name and no part.
                Map<String, Object> map = new HashMap<>();
                map.put("operation", hazardList.get(i).operation);
                map.put("a_score", hazardList.get(i).a_score);
                map.put("b_score", hazardList.get(i).b_score);
                map.put("d_score", hazardList.get(i).d_score);
                map.put("e_score", hazardList.get(i).e_score);
                map.put("c_score", hazardList.get(i).c_score);
                map.put("sum_score", hazardList.get(i).sum_score);
                map.put("grade", hazardList.get(i).grade);
                map.put("tense", hazardList.get(i).tense);
                map.put("status", hazardList.get(i).status);
                map.put("hazards_id", hazardList.get(i).hazards_id);
                if (!TextUtils.isEmpty(hazardList.get(i).hazards_identify_id)) {//如果是近期风险，hazards_identify_id有值，file_url是网络url
                    map.put("hazards_identify_id", hazardList.get(i).hazards_identify_id);
                    if (!TextUtils.isEmpty(hazardList.get(i).file_url)) {//如果风险列表里有文件地址的话
                        List<File> files = new ArrayList();
                        files.add(new File(hazardList.get(i).file_url));
                        map.put("file_name", "files" + (i + 1));
                        fileList.add(files);
                        filenameList.add("files" + (i + 1));
                    }
                } else {//如果是新风险
                    if (!TextUtils.isEmpty(hazardList.get(i).file_url)) {//如果风险列表里有文件地址的话
                        List<File> files = new ArrayList();
                        files.add(new File(hazardList.get(i).file_url));
                        map.put("file_name", "files" + (i + 1));
                        fileList.add(files);
                        filenameList.add("files" + (i + 1));
                    }
                }
                hazardlist.add(map);
            }
            // All rows travel as one JSON string field, next to hazards_type.
            params.put("hazards_manage_list", new Gson().toJson(hazardlist));
            // The progress dialog is dismissed in both the error and the response callback.
            final Dialog dialog = Util.createProgressDialog(context, "正在提交");
            dialog.show();
            // Each submit creates its own Volley request queue.
            RequestQueue queue = Volley.newRequestQueue(context);
            queue.add(new MultipartRequest(ConstantUtils.addEnhazards, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                    dialog.dismiss();
                    UtilLog.e("TAG", "" + volleyError);
                }
            }, new Response.Listener() {
                @Override
                public void onResponse(Object o) {
                    Log.e("tag", "返回的结果" + o);
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        String errcode = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        if ("200".equals(errcode)) {
                            ToastUtils.imgmsg(context, "添加成功", true);
                            // On errcode "200" the caller gets RESULT_OK with this screen's own
                            // intent, and the screen closes. Any other errcode shows the server
                            // msg and keeps the form open.
                            setResult(RESULT_OK, getIntent());
                            finish();
                        } else {
                            ToastUtils.imgmsg(context, msg + "", false);
                        }
                    } catch (Exception e) {
                    }
                }
            }, filenameList, fileList, params) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", token);
                    return headers;
                }
            });
        } else {
            ToastUtils.shortgmsg(context, "至少添加一个环境因素！");
        }
    }

    private void dataIsNull(int i) {
        ToastUtils.shortgmsg(this, "危险源" + i + "数据不完整");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TYPE && resultCode == RESULT_OK) {
            String type_id = data.getStringExtra("id");
            final String type_name = data.getStringExtra("name");
            // This turns the saved data index back into a row with getChildAt(size -
            // currentPostion - 1). The child index equals the adapter position only while the
            // list's first child is row 0. The same lookup is used for the factor, gallery and
            // camera results below.
            View view = list_view.getChildAt(hazardList.size() - currentPostion - 1);
            TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_type.setText(type_name);
            TextView tv_environment_factor = (TextView) view.findViewById(R.id.tv_environment_factor);
            TextView tv_environment_effect = (TextView) view.findViewById(R.id.tv_environment_effect);
            tv_environment_factor.setText("");
            tv_environment_effect.setText("");
            // Changing the type clears the chosen factor and its id, both on screen and in the
            // data. Submit's hazards_id check then forces a new factor pick. The influence text is
            // cleared on screen only.
            hazardList.get(currentPostion).parent_hazards_name = type_name;
            hazardList.get(currentPostion).parent_id = type_id;
            hazardList.get(currentPostion).hazards_name = "";
            hazardList.get(currentPostion).hazards_id = "";
        } else if (requestCode == HAZARD_TYPE && resultCode == RESULT_OK) {
            String hazards_id = data.getStringExtra("id");
            final String hazards_name = data.getStringExtra("name");
            String influence = data.getStringExtra("influence");
            View view = list_view.getChildAt(hazardList.size() - currentPostion - 1);
            TextView tv_environment_factor = (TextView) view.findViewById(R.id.tv_environment_factor);
            TextView tv_environment_effect = (TextView) view.findViewById(R.id.tv_environment_effect);
            tv_environment_factor.setVisibility(View.VISIBLE);
            tv_environment_factor.setText(hazards_name);
            tv_environment_effect.setText(influence);
            hazardList.get(currentPostion).hazards_name = hazards_name;
            hazardList.get(currentPostion).hazards_id = hazards_id;
            hazardList.get(currentPostion).influence = influence;
        } else if (requestCode == TO_XIANGCE && resultCode == RESULT_OK) {
            String picturePath = AlbumUtils.getAlbumPath(data, context);
            View view = list_view.getChildAt(hazardList.size() - currentPostion - 1);
            ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.history_jpg);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.history_jpg);
            bitmapUtils.display(iv_photo, picturePath);
            iv_photo.setVisibility(View.VISIBLE);
            // A newly picked local photo clears hazards_identify_id. Submit then takes the new-row
            // branch for this row and uploads the local path.
            hazardList.get(currentPostion).file_url = picturePath;
            hazardList.get(currentPostion).hazards_identify_id = "";
        } else if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK && mTmpFile != null) {
            final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
            dialog.show();
            // The watermark is stamped on the camera file using the latest located address. That
            // address stays "" until the first successful fix. The row update is posted with
            // runOnUiThread so the view changes happen on the main thread wherever the callback is
            // invoked from.
            WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                @Override
                public void success(final String path) {
                   dialog.dismiss();
                    runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           String picturePath = path;
                           View view = list_view.getChildAt(hazardList.size() - currentPostion - 1);
                           ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
                           BitmapUtils bitmapUtils = new BitmapUtils(context);
                           bitmapUtils.configDefaultLoadingImage(R.drawable.history_jpg);
                           bitmapUtils.configDefaultLoadFailedImage(R.drawable.history_jpg);
                           bitmapUtils.display(iv_photo, picturePath);
                           iv_photo.setVisibility(View.VISIBLE);
                           hazardList.get(currentPostion).file_url = picturePath;
                           hazardList.get(currentPostion).hazards_identify_id = "";
                       }
                   });
                   
                }
            }, mTmpFile.getAbsolutePath(), context, address);
        }
    }

    /**
     * 更新全部视图
     */
    private void notifyData() {
        hazardAdapter.notifyDataSetChanged();
        // Re-measures the list after every data change so its height matches the rows.
        ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(list_view);
    }

    /**
     * This starts high-accuracy location that repeats every 2000 ms. Only the address is kept, and
     * it is used for the photo watermark.
     */
    private void initMap() {
        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                amapLocation.getLocationType();
                amapLocation.getAccuracy();
                // Only a successful fix (error code 0) replaces the address. A failure is logged
                // and the previous address stays.
                address = amapLocation.getAddress();
            } else {
                UtilLog.e("tag", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }
    @Override
    public void onDestroy() {
        // Unregistering the listener stops location callbacks from reaching this finished
        // activity.
        super.onDestroy();
        try {
            if (mlocationClient != null) {
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 风险清单数据
     */
    class HazardManageBean implements Serializable {
        String hazards_identify_id;
        String operation;
        String a_score;
        String b_score;
        String c_score;
        String d_score;
        String e_score;
        String sum_score;
        String grade;
        String influence;
        String file_name ;
        String file_url ;
        String hazards_id;
        String hazards_name;
        String parent_id;
        String parent_hazards_name;
        String status;
        String tense;

        /**
         * Scores, status and tense are left out of this text.
         */
        @Override
        public String toString() {
            return "HazardManageBean{" +
                    "hazards_identify_id='" + hazards_identify_id + '\'' +
                    ", operation='" + operation + '\'' +
                    ", sum_score='" + sum_score + '\'' +
                    ", grade='" + grade + '\'' +
                    ", influence='" + influence + '\'' +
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
     * Adapter over hazardList that shows it in reverse order, newest first.
     */
    class HazardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return hazardList.size();
        }

        @Override
        public Object getItem(int i) {
            return hazardList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_new_environment, null);
                viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                viewHolder.rl_type = (RelativeLayout) convertView.findViewById(R.id.rl_type);
                viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                viewHolder.ll_environment_factor = (LinearLayout) convertView.findViewById(R.id.ll_environment_factor);
                viewHolder.tv_environment_factor = (TextView) convertView.findViewById(R.id.tv_environment_factor);
                viewHolder.tv_environment_effect = (TextView) convertView.findViewById(R.id.tv_environment_effect);
                viewHolder.tv_total_score = (TextView) convertView.findViewById(R.id.tv_total_score);
                viewHolder.tv_last = (TextView) convertView.findViewById(R.id.tv_last);
                viewHolder.tv_now = (TextView) convertView.findViewById(R.id.tv_now);
                viewHolder.tv_future = (TextView) convertView.findViewById(R.id.tv_future);
                viewHolder.tv_normal = (TextView) convertView.findViewById(R.id.tv_normal);
                viewHolder.tv_exception = (TextView) convertView.findViewById(R.id.tv_exception);
                viewHolder.tv_critical = (TextView) convertView.findViewById(R.id.tv_critical);

                viewHolder.tv_a_one = (TextView) convertView.findViewById(R.id.tv_a_one);
                viewHolder.tv_a_three = (TextView) convertView.findViewById(R.id.tv_a_three);
                viewHolder.tv_a_five = (TextView) convertView.findViewById(R.id.tv_a_five);

                viewHolder.tv_b_one = (TextView) convertView.findViewById(R.id.tv_b_one);
                viewHolder.tv_b_three = (TextView) convertView.findViewById(R.id.tv_b_three);
                viewHolder.tv_b_five = (TextView) convertView.findViewById(R.id.tv_b_five);

                viewHolder.tv_c_one = (TextView) convertView.findViewById(R.id.tv_c_one);
                viewHolder.tv_c_three = (TextView) convertView.findViewById(R.id.tv_c_three);
                viewHolder.tv_c_five = (TextView) convertView.findViewById(R.id.tv_c_five);

                viewHolder.tv_d_one = (TextView) convertView.findViewById(R.id.tv_d_one);
                viewHolder.tv_d_three = (TextView) convertView.findViewById(R.id.tv_d_three);
                viewHolder.tv_d_five = (TextView) convertView.findViewById(R.id.tv_d_five);

                viewHolder.tv_e_one = (TextView) convertView.findViewById(R.id.tv_e_one);
                viewHolder.tv_e_three = (TextView) convertView.findViewById(R.id.tv_e_three);
                viewHolder.tv_e_five = (TextView) convertView.findViewById(R.id.tv_e_five);

                viewHolder.tv_yes = (TextView) convertView.findViewById(R.id.tv_yes);
                viewHolder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
                viewHolder.rl_grade_type = (LinearLayout) convertView.findViewById(R.id.rl_grade_type);
                viewHolder.edit_content = (EditText) convertView.findViewById(R.id.edit_content);
                viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                viewHolder.iv_take_photo = (ImageView) convertView.findViewById(R.id.iv_take_photo);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.edit_content.removeTextChangedListener(viewHolder.contentWatcher);
            // The label is size - position, which is the data index plus 1. It is the same number
            // the incomplete-data toast in submit uses. With 3 items the top row reads "3" and the
            // bottom row "1".
            viewHolder.tv_position.setText(hazardList.size() - position + "");
            // Rows are shown newest first. Adapter position p maps to hazardList index size - p -
            // 1, so with 3 items row 0 shows index 2 and row 2 shows index 0. Every listener below
            // recomputes this index from position when it is clicked.
            final HazardManageBean bean = hazardList.get(hazardList.size() - position - 1);
            if (!TextUtils.isEmpty(bean.parent_hazards_name)) {
                viewHolder.tv_type.setText(bean.parent_hazards_name);
            } else {
                viewHolder.tv_type.setText("");
            }
            if (!TextUtils.isEmpty(bean.hazards_name)) {
                viewHolder.tv_environment_factor.setText(bean.hazards_name);
                viewHolder.tv_environment_factor.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_environment_factor.setText("");
            }
            if (!TextUtils.isEmpty(bean.influence)) {
                viewHolder.tv_environment_effect.setText(bean.influence);
            } else {
                viewHolder.tv_environment_effect.setText("");
            }
            if (!TextUtils.isEmpty(bean.sum_score)) {
                viewHolder.tv_total_score.setText(bean.sum_score + "分");
                setGrade(viewHolder, hazardList.size() - position - 1);
            } else {
                // A missing total defaults to "5", which is the sum of five default scores of 1.
                // It is written back to the bean so submit sends it.
                hazardList.get(hazardList.size() - position - 1).sum_score = "5";
                viewHolder.tv_total_score.setText("5分");
                setGrade(viewHolder, hazardList.size() - position - 1);
            }
            if ("1".equals(bean.a_score)) {
                setAType(viewHolder, viewHolder.tv_a_one);
            } else if ("3".equals(bean.a_score)) {
                setAType(viewHolder, viewHolder.tv_a_three);
            } else if ("5".equals(bean.a_score)) {
                setAType(viewHolder, viewHolder.tv_a_five);
            } else {
                // Any A score other than 1, 3 or 5 is replaced by "1" in the data itself, not just
                // on screen. B to E, status and tense are handled the same way below. Once a row
                // has been rendered, submit never sees an empty value for these fields.
                hazardList.get(hazardList.size() - position - 1).a_score = "1";
                setAType(viewHolder, viewHolder.tv_a_one);
            }

            if ("1".equals(bean.b_score)) {
                setBType(viewHolder, viewHolder.tv_b_one);
            } else if ("3".equals(bean.b_score)) {
                setBType(viewHolder, viewHolder.tv_b_three);
            } else if ("5".equals(bean.b_score)) {
                setBType(viewHolder, viewHolder.tv_b_five);
            } else {
                hazardList.get(hazardList.size() - position - 1).b_score = "1";
                setBType(viewHolder, viewHolder.tv_b_one);
            }

            if ("1".equals(bean.c_score)) {
                setCType(viewHolder, viewHolder.tv_c_one);
            } else if ("3".equals(bean.c_score)) {
                setCType(viewHolder, viewHolder.tv_c_three);
            } else if ("5".equals(bean.c_score)) {
                setCType(viewHolder, viewHolder.tv_c_five);
            } else {
                hazardList.get(hazardList.size() - position - 1).c_score = "1";
                setCType(viewHolder, viewHolder.tv_c_one);
            }

            if ("1".equals(bean.d_score)) {
                setDType(viewHolder, viewHolder.tv_d_one);
            } else if ("3".equals(bean.d_score)) {
                setDType(viewHolder, viewHolder.tv_d_three);
            } else if ("5".equals(bean.d_score)) {
                setDType(viewHolder, viewHolder.tv_d_five);
            } else {
                hazardList.get(hazardList.size() - position - 1).d_score = "1";
                setDType(viewHolder, viewHolder.tv_d_one);
            }

            if ("1".equals(bean.e_score)) {
                setEType(viewHolder, viewHolder.tv_e_one);
            } else if ("3".equals(bean.e_score)) {
                setEType(viewHolder, viewHolder.tv_e_three);
            } else if ("5".equals(bean.e_score)) {
                setEType(viewHolder, viewHolder.tv_e_five);
            } else {
                hazardList.get(hazardList.size() - position - 1).e_score = "1";
                setEType(viewHolder, viewHolder.tv_e_one);
            }


            // Status codes are "1" for normal, "2" for exception and "3" for critical.
            if ("1".equals(bean.status)) {
                setStatus(viewHolder, viewHolder.tv_normal);
            } else if ("2".equals(bean.status)) {
                setStatus(viewHolder, viewHolder.tv_exception);
            } else if ("3".equals(bean.status)) {
                setStatus(viewHolder, viewHolder.tv_critical);
            } else {
                hazardList.get(hazardList.size() - position - 1).status = "1";
                setStatus(viewHolder, viewHolder.tv_normal);
            }

            // Tense codes are "1" for tv_last, "2" for tv_now and "3" for tv_future.
            if ("1".equals(bean.tense)) {
                setTimeStatus(viewHolder, viewHolder.tv_last);
            } else if ("2".equals(bean.tense)) {
                setTimeStatus(viewHolder, viewHolder.tv_now);
            } else if ("3".equals(bean.tense)) {
                setTimeStatus(viewHolder, viewHolder.tv_future);
            } else {
                hazardList.get(hazardList.size() - position - 1).tense = "1";
                setTimeStatus(viewHolder, viewHolder.tv_last);
            }

            if (!TextUtils.isEmpty(bean.operation)) {
                viewHolder.edit_content.setText(bean.operation);
            } else {
                viewHolder.edit_content.setText("");
            }
            if (!TextUtils.isEmpty(bean.file_url)) {
                viewHolder.iv_photo.setVisibility(View.VISIBLE);
                if (bean.file_url.startsWith("http")) {
                    Glide.with(context).load(Uri.parse(bean.file_url)).error(R.drawable.ic_photo_loading).into(viewHolder.iv_photo);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + bean.file_url, viewHolder.iv_photo);
                }

            } else {
                viewHolder.iv_photo.setVisibility(View.GONE);
            }
            viewHolder.iv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed by its reversed index, and the list is re-measured. Later
                    // rows shift down by one index, which is why listeners derive the index from
                    // position when clicked instead of storing it.
                    hazardList.remove(hazardList.size() - position - 1);

                    notifyData();
                }
            });
            viewHolder.rl_type.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the data index so the TYPE result updates this row.
                    currentPostion = hazardList.size() - position - 1;
                    Intent intent = new Intent(context, EnvironmentTypeActivity.class);
                    startActivityForResult(intent, TYPE);
                }
            });
            viewHolder.ll_environment_factor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The factor picker needs a type first. It reuses EnvironmentTypeActivity with
                    // the type's parent_id, and its result comes back under HAZARD_TYPE.
                    if (!TextUtils.isEmpty(bean.parent_hazards_name)) {
                        currentPostion = hazardList.size() - position - 1;
                        Intent intent1 = new Intent(context, EnvironmentTypeActivity.class);
                        intent1.putExtra("parent_id", bean.parent_id);
                        startActivityForResult(intent1, HAZARD_TYPE);
                    } else {
                        ToastUtils.shortgmsg(context, "请选择活动、产品或服务类型！");
                    }

                }
            });
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.tv_last.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).tense = "1";
                    setTimeStatus(finalViewHolder, finalViewHolder.tv_last);
                }
            });

            viewHolder.tv_now.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).tense = "2";
                    setTimeStatus(finalViewHolder, finalViewHolder.tv_now);
                }
            });

            viewHolder.tv_future.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).tense = "3";
                    setTimeStatus(finalViewHolder, finalViewHolder.tv_future);
                }
            });

            viewHolder.tv_normal.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).status = "1";
                    setStatus(finalViewHolder, finalViewHolder.tv_normal);
                }
            });
            viewHolder.tv_exception.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).status = "2";
                    setStatus(finalViewHolder, finalViewHolder.tv_exception);
                }
            });
            viewHolder.tv_critical.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).status = "3";
                    setStatus(finalViewHolder, finalViewHolder.tv_critical);
                }
            });

            viewHolder.tv_a_one.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The score is read from the button's own text. The A to E buttons must
                    // therefore show the bare integers "1", "3" and "5": getView compares against
                    // those strings and setSumData parses them.
                    hazardList.get(hazardList.size() - position - 1).a_score = finalViewHolder.tv_a_one.getText().toString().trim();
                    setAType(finalViewHolder, finalViewHolder.tv_a_one);
                    setSumData(finalViewHolder.tv_total_score, hazardList.size() - position - 1);
                    setGrade(finalViewHolder, hazardList.size() - position - 1);

                }
            });
            viewHolder.tv_a_three.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).a_score = finalViewHolder.tv_a_three.getText().toString().trim();
                    setAType(finalViewHolder, finalViewHolder.tv_a_three);
                    setSumData(finalViewHolder.tv_total_score, hazardList.size() - position - 1);
                    setGrade(finalViewHolder, hazardList.size() - position - 1);

                }
            });
            viewHolder.tv_a_five.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).a_score = finalViewHolder.tv_a_five.getText().toString().trim();
                    setAType(finalViewHolder, finalViewHolder.tv_a_five);
                    setSumData(finalViewHolder.tv_total_score, hazardList.size() - position - 1);
                    setGrade(finalViewHolder, hazardList.size() - position - 1);

                }
            });

            viewHolder.tv_b_one.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).b_score = finalViewHolder.tv_b_one.getText().toString().trim();
                    setBType(finalViewHolder, finalViewHolder.tv_b_one);
                    setSumData(finalViewHolder.tv_total_score, hazardList.size() - position - 1);
                    setGrade(finalViewHolder, hazardList.size() - position - 1);

                }
            });
            viewHolder.tv_b_three.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).b_score = finalViewHolder.tv_b_three.getText().toString().trim();
                    setBType(finalViewHolder, finalViewHolder.tv_b_three);
                    setSumData(finalViewHolder.tv_total_score, hazardList.size() - position - 1);
                    setGrade(finalViewHolder, hazardList.size() - position - 1);

                }
            });
            viewHolder.tv_b_five.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).b_score = finalViewHolder.tv_b_five.getText().toString().trim();
                    setBType(finalViewHolder, finalViewHolder.tv_b_five);
                    setSumData(finalViewHolder.tv_total_score, hazardList.size() - position - 1);
                    setGrade(finalViewHolder, hazardList.size() - position - 1);

                }
            });

            viewHolder.tv_c_one.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).c_score = finalViewHolder.tv_c_one.getText().toString().trim();
                    setCType(finalViewHolder, finalViewHolder.tv_c_one);
                    setSumData(finalViewHolder.tv_total_score, hazardList.size() - position - 1);
                    setGrade(finalViewHolder, hazardList.size() - position - 1);

                }
            });
            viewHolder.tv_c_three.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).c_score = finalViewHolder.tv_c_three.getText().toString().trim();
                    setCType(finalViewHolder, finalViewHolder.tv_c_three);
                    setSumData(finalViewHolder.tv_total_score, hazardList.size() - position - 1);
                    setGrade(finalViewHolder, hazardList.size() - position - 1);

                }
            });
            viewHolder.tv_c_five.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).c_score = finalViewHolder.tv_c_five.getText().toString().trim();
                    setCType(finalViewHolder, finalViewHolder.tv_c_five);
                    setSumData(finalViewHolder.tv_total_score, hazardList.size() - position - 1);
                    setGrade(finalViewHolder, hazardList.size() - position - 1);

                }
            });

            viewHolder.tv_d_one.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).d_score = finalViewHolder.tv_d_one.getText().toString().trim();
                    setDType(finalViewHolder, finalViewHolder.tv_d_one);
                    setSumData(finalViewHolder.tv_total_score, hazardList.size() - position - 1);
                    setGrade(finalViewHolder, hazardList.size() - position - 1);

                }
            });
            viewHolder.tv_d_three.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).d_score = finalViewHolder.tv_d_three.getText().toString().trim();
                    setDType(finalViewHolder, finalViewHolder.tv_d_three);
                    setSumData(finalViewHolder.tv_total_score, hazardList.size() - position - 1);
                    setGrade(finalViewHolder, hazardList.size() - position - 1);

                }
            });
            viewHolder.tv_d_five.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).d_score = finalViewHolder.tv_d_five.getText().toString().trim();
                    setDType(finalViewHolder, finalViewHolder.tv_d_five);
                    setSumData(finalViewHolder.tv_total_score, hazardList.size() - position - 1);
                    setGrade(finalViewHolder, hazardList.size() - position - 1);

                }
            });

            viewHolder.tv_e_one.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).e_score = finalViewHolder.tv_e_one.getText().toString().trim();
                    setEType(finalViewHolder, finalViewHolder.tv_e_one);
                    setSumData(finalViewHolder.tv_total_score, hazardList.size() - position - 1);
                    setGrade(finalViewHolder, hazardList.size() - position - 1);

                }
            });
            viewHolder.tv_e_three.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).e_score = finalViewHolder.tv_e_three.getText().toString().trim();
                    setEType(finalViewHolder, finalViewHolder.tv_e_three);
                    setSumData(finalViewHolder.tv_total_score, hazardList.size() - position - 1);
                    setGrade(finalViewHolder, hazardList.size() - position - 1);

                }
            });
            viewHolder.tv_e_five.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hazardList.get(hazardList.size() - position - 1).e_score = finalViewHolder.tv_e_five.getText().toString().trim();
                    setEType(finalViewHolder, finalViewHolder.tv_e_five);
                    setSumData(finalViewHolder.tv_total_score, hazardList.size() - position - 1);
                    setGrade(finalViewHolder, hazardList.size() - position - 1);

                }
            });
            viewHolder.edit_content.addTextChangedListener(viewHolder.contentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every edit writes operation straight into the bean. It is one of the three
                    // fields submit requires.
                    hazardList.get(hazardList.size() - position - 1).operation = editable.toString();
                }
            });
            viewHolder.iv_take_photo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the data index so the gallery or camera result updates this row.
                    currentPostion = hazardList.size() - position - 1;
                    showImageViewPicker();
                }
            });
            viewHolder.iv_photo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    Bundle bundle = new Bundle();
                    List<String> pics = new ArrayList();
                    pics.add(bean.file_url);
                    bundle.putSerializable("imgPath", (Serializable) pics);
                    bundle.putInt("startIndex", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            // 事件序号
            TextView tv_position;
            // 删除
            ImageView iv_delete;
            /*
            活动/产品/服务类型
             */
            RelativeLayout rl_type;
            TextView tv_type;
            /*
            环境因素\环境影响
             */
            LinearLayout ll_environment_factor;
            TextView tv_environment_factor;
            TextView tv_environment_effect;
            /*
            总分值
             */
            TextView tv_total_score;
            /*
            时态
             */
            TextView tv_last;
            TextView tv_now;
            TextView tv_future;
            /*
            状态
             */
            TextView tv_normal;
            TextView tv_exception;
            TextView tv_critical;
            /*
            A
             */
            TextView tv_a_one;
            TextView tv_a_three;
            TextView tv_a_five;
            /*
            B
             */
            TextView tv_b_one;
            TextView tv_b_three;
            TextView tv_b_five;
            /*
            C
             */
            TextView tv_c_one;
            TextView tv_c_three;
            TextView tv_c_five;
            /*
            D
             */
            TextView tv_d_one;
            TextView tv_d_three;
            TextView tv_d_five;
            /*
            E
             */
            TextView tv_e_one;
            TextView tv_e_three;
            TextView tv_e_five;

            /*
            风险等级
             */
            TextView tv_yes;
            TextView tv_no;
            LinearLayout rl_grade_type;
            /*
            描述作业条件
             */
            EditText edit_content;
            TextWatcher contentWatcher;
            /*
            图片
             */
            ImageView iv_photo;
            ImageView iv_take_photo;


        }

        /**
         * 图片选择器
         */
        private void showImageViewPicker() {
            Util.showDialog(context, "选择图片方式", "相册", "拍照", new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gallery opens only when applyReadWritePermission returns true.
                    if (PermissionUtils.applyReadWritePermission(AddEnvironmentActivity
                            .this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                        Intent photoPickerIntent = new Intent(
                                Intent.ACTION_PICK, null);
                        photoPickerIntent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(photoPickerIntent, TO_XIANGCE);
                    }
                }
            }, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera opens only when applyCameraPermission returns true.
                    if (PermissionUtils.applyCameraPermission(AddEnvironmentActivity
                            .this, PermissionUtils.CAMERA_EXTERNAL)) {
                        // The camera path needs mounted external storage; otherwise a toast is
                        // shown and nothing starts.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            Intent takePictureFromCameraIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // 下面这句指定调用相机拍照后的照片存储的路径
                            mTmpFile = OtherUtils.createFile(getApplicationContext());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                takePictureFromCameraIntent.putExtra(
                                        MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                                                context,
                                                context.getApplicationContext().getPackageName()
                                                        + ".fileprovider",
                                                mTmpFile));
                            } else {
                                takePictureFromCameraIntent.putExtra(
                                        MediaStore.EXTRA_OUTPUT, Uri
                                                .fromFile(mTmpFile));
                            }
                            startActivityForResult(takePictureFromCameraIntent,
                                    TO_ZHAOXIANGJI);
                        } else {
                            ToastUtils.shortgmsg(context, "SD卡不可用！");
                        }
                    }
                }
            });
        }

        //状态
        private void setStatus(ViewHolder viewHolder, TextView tv) {
            // This is a single choice: all three are cleared, then the chosen one is highlighted
            // in red. setTimeStatus and setAType to setEType follow the same pattern.
            viewHolder.tv_normal.setBackground(null);
            viewHolder.tv_exception.setBackground(null);
            viewHolder.tv_critical.setBackground(null);
            viewHolder.tv_normal.setTextColor(Color.BLACK);
            viewHolder.tv_exception.setTextColor(Color.BLACK);
            viewHolder.tv_critical.setTextColor(Color.BLACK);
            tv.setTextColor(Color.parseColor("#c00c0d"));
            tv.setBackgroundResource(R.drawable.bg_red_border);
        }

        private void setTimeStatus(ViewHolder viewHolder, TextView tv) {
            viewHolder.tv_last.setBackground(null);
            viewHolder.tv_now.setBackground(null);
            viewHolder.tv_future.setBackground(null);
            viewHolder.tv_last.setTextColor(Color.BLACK);
            viewHolder.tv_now.setTextColor(Color.BLACK);
            viewHolder.tv_future.setTextColor(Color.BLACK);
            tv.setTextColor(Color.parseColor("#c00c0d"));
            tv.setBackgroundResource(R.drawable.bg_red_border);
        }

        /**
         * This maps the total to a grade. 0 to 15 gives "否" and grade "2". Above 15 and below 70
         * gives "是" and grade "1". Any other total, including exactly 70, leaves both the text and
         * the grade untouched; only a server value can reach that range. For example 11 gives
         * "否"/"2" and 17 gives "是"/"1".
         */
        private void setGrade(ViewHolder viewHolder, int position) {
            if (!TextUtils.isEmpty(hazardList.get(position).sum_score)) {
                if (Double.parseDouble(hazardList.get(position).sum_score) >= 0 && Double.parseDouble(hazardList.get(position).sum_score) <= 15) {
                    viewHolder.tv_no.setText("否");
                    viewHolder.tv_no.setBackgroundResource(R.drawable.bg_red_border);
                    viewHolder.tv_no.setTextColor(Color.parseColor("#c00c0d"));
                    hazardList.get(position).grade = "2";
                } else if(Double.parseDouble(hazardList.get(position).sum_score) > 15 && Double.parseDouble(hazardList.get(position).sum_score) < 70){
                    viewHolder.tv_no.setBackgroundResource(R.drawable.bg_red_border);
                    viewHolder.tv_no.setTextColor(Color.parseColor("#c00c0d"));
                    viewHolder.tv_no.setText("是");
                    hazardList.get(position).grade = "1";
                }
            }
        }

        //A
        private void setAType(ViewHolder vh, TextView tv) {
            // A resource id of 0 removes the background drawable.
            vh.tv_a_one.setBackgroundResource(0);
            vh.tv_a_three.setBackgroundResource(0);
            vh.tv_a_five.setBackgroundResource(0);
            tv.setBackgroundResource(R.drawable.bg_red_border);
        }

        //B
        private void setBType(ViewHolder finalViewHolder1, TextView tv) {
            finalViewHolder1.tv_b_one.setBackgroundResource(0);
            finalViewHolder1.tv_b_three.setBackgroundResource(0);
            finalViewHolder1.tv_b_five.setBackgroundResource(0);
            tv.setBackgroundResource(R.drawable.bg_red_border);
        }

        //C
        private void setCType(ViewHolder vh, TextView tv) {
            vh.tv_c_one.setBackgroundResource(0);
            vh.tv_c_three.setBackgroundResource(0);
            vh.tv_c_five.setBackgroundResource(0);
            tv.setBackgroundResource(R.drawable.bg_red_border);
        }

        //D
        private void setDType(ViewHolder vh, TextView tv) {
            vh.tv_d_one.setBackgroundResource(0);
            vh.tv_d_three.setBackgroundResource(0);
            vh.tv_d_five.setBackgroundResource(0);
            tv.setBackgroundResource(R.drawable.bg_red_border);
        }

        //E
        private void setEType(ViewHolder vh, TextView tv) {
            vh.tv_e_one.setBackgroundResource(0);
            vh.tv_e_three.setBackgroundResource(0);
            vh.tv_e_five.setBackgroundResource(0);
            tv.setBackgroundResource(R.drawable.bg_red_border);
        }

        /**
         * The total is the plain sum of the five factor scores. Each score is 1, 3 or 5, so a
         * total built here runs from 5 to 25. For example A=1, B=3, C=5, D=1, E=1 gives 11. Empty
         * scores are skipped, and a score that is not an integer makes Integer.parseInt throw
         * NumberFormatException.
         */
        private void setSumData(TextView textView, int position) {
            int sum = 0;
            if (!TextUtils.isEmpty(hazardList.get(position).a_score)) {
                UtilLog.e("TAG", "aaa" + Integer.parseInt(hazardList.get(position).a_score));
                sum += Integer.parseInt(hazardList.get(position).a_score);
            }
            if (!TextUtils.isEmpty(hazardList.get(position).b_score)) {
                UtilLog.e("TAG", "ccc" + Integer.parseInt(hazardList.get(position).b_score));
                sum += Integer.parseInt(hazardList.get(position).b_score);
            }
            if (!TextUtils.isEmpty(hazardList.get(position).c_score)) {
                UtilLog.e("TAG", "bbb" + Integer.parseInt(hazardList.get(position).c_score));
                sum += Integer.parseInt(hazardList.get(position).c_score);
            }
            if (!TextUtils.isEmpty(hazardList.get(position).d_score)) {
                UtilLog.e("TAG", "bbb" + Integer.parseInt(hazardList.get(position).d_score));
                sum += Integer.parseInt(hazardList.get(position).d_score);
            }
            if (!TextUtils.isEmpty(hazardList.get(position).e_score)) {
                UtilLog.e("TAG", "bbb" + Integer.parseInt(hazardList.get(position).e_score));
                sum += Integer.parseInt(hazardList.get(position).e_score);
            }
            hazardList.get(position).sum_score = sum+"";
            textView.setText(sum + "分");
        }
    }

}
