package com.mellania.ejianli.ui.measure;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.artifex.mupdfdemo.ImageOverlaysActivity;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.DrawListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.SwipeListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实测实量  添加pdf后的界面
 */
public class MeasureAddPdfListActivity extends BaseActivity {

    private SwipeListView sv;

    /**
     * drawList is null until the first successful load. Item clicks index it by position, which
     * matches the adapter built from the same list.
     */
    private List<DrawResult.Draw> drawList;

    private String room_code;
    private String design_document_ids;//添加的设计文档id
    private String unit_id;
    private String unit_name;
    private String house_delivery_room_id;
    private String project_id;
    private String project_name;
    /**
     * Local path of the last download. onDestroy deletes it; it stays null unless downPdf ran.
     */
    private String pdfPath;

    private final int TO_ADD_PDF = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_swipelistview);

        // fetchIntent must run before initDatas and getDatas. The title needs unit_name and
        // room_code, and the request URL needs house_delivery_room_id.
        fetchIntent();

        bindViews();

        bindListeners();

        initDatas();

        getDatas();
    }


    private void fetchIntent() {
        Intent intent = getIntent();
        room_code = intent.getStringExtra("room_code");
        house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");
        unit_id = intent.getStringExtra("unit_id");
        unit_name = intent.getStringExtra("unit_name");
        project_id = intent.getStringExtra("project_id");
        project_name = intent.getStringExtra("project_name");
    }


    private void bindViews() {
        sv = (SwipeListView) findViewById(R.id.slv_base_swipelistview);
    }

    private void initDatas() {
        // String concatenation shows a missing unit_name or room_code as the text "null" in the
        // title.
        setBaseTitle(unit_name + "  " + room_code);
    }

    private void bindListeners() {


        sv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrawResult.Draw draw = drawList.get(position);

                // Opens the viewer with the drawing's server address (mime) and name, not with a
                // local file.
                Intent intent = new Intent(context, ImageOverlaysActivity.class);
                intent.putExtra("room_code", room_code);
                intent.putExtra("house_delivery_room_id", house_delivery_room_id);
                // Appending "" turns a null unit_id into the string "null", so the extra is never
                // null.
                intent.putExtra("unit_id", unit_id + "");
                intent.putExtra("unit_name", unit_name + "");
                intent.putExtra("actual_measure_drawing_id", draw.actual_measure_drawing_id);
                intent.putExtra("project_id", project_id);
                intent.putExtra("project_name", project_name);
                intent.putExtra("url_path", draw.mime);
                intent.putExtra("pdf_name", draw.name);
                startActivity(intent);

            }
        });
    }


    /**
     * 下载pdf
     *
     * @param pdfUrl pdf服务器路径
     */
    private void downPdf(String pdfUrl, final String actual_measure_drawing_id, final DrawResult.Draw draw) {
        HttpUtils httpUtils = new HttpUtils();
        File dir = new File(UtilVar.TEMPLATE_PARENT_PATH);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        String nameHtml = StringUtil.getHtmlName(pdfUrl);
        // The file name is taken from the URL, so the same drawing always maps to the same local
        // path.
        pdfPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + nameHtml;
        File delFile = new File(pdfPath);
        // Any earlier copy is deleted first, so the resume option below has nothing to continue
        // and the download starts from scratch.
        if (delFile.exists()) {
            delFile.delete();
        }


        // The dialog is dismissed in both onSuccess and onFailure, so it cannot stay on screen
        // after the request ends.
        final Dialog dialog = Util.createProgressDialog(context, "下载中");
        dialog.show();

        httpUtils.download(pdfUrl,
                pdfPath,
                true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                false, // 不按返回信息中的文件名重命名，文件留在请求的路径。
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        dialog.dismiss();

                        Intent intent = new Intent(context, ImageOverlaysActivity.class);
                        intent.putExtra("room_code", room_code);
                        intent.putExtra("house_delivery_room_id", house_delivery_room_id);
                        intent.putExtra("unit_id", unit_id + "");
                        intent.putExtra("unit_name", unit_name + "");
                        intent.putExtra("path", pdfPath);
                        intent.putExtra("actual_measure_drawing_id", actual_measure_drawing_id);
                        intent.putExtra("project_id", project_id);
                        intent.putExtra("project_name", project_name);

                        // Page sizes are added only when the server sent them, so the viewer sees
                        // a missing extra rather than a null value.
                        if (draw.page1_width != null)
                            intent.putExtra("page1_width", draw.page1_width);

                        if (draw.page1_height != null)
                            intent.putExtra("page1_height", draw.page1_height);

                        intent.putExtra("url_path", draw.mime);
                        intent.putExtra("pdf_name", draw.name);
                        startActivity(intent);
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", error + "下载html错误" + msg);
                        dialog.dismiss();
                        ToastUtils.centermsg(context, "下载失败");
                    }
                });
    }

    private void getDatas() {
        // The token is null if none is stored, and it is sent as the Authorization header as is.
        String token = SpUtils.getInstance(context).get("token", null);

        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // GET on getActualMeasureDrawings + "/" + room id, e.g. ".../12" for room 12.
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getActualMeasureDrawings + "/" + house_delivery_room_id, params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadNonet();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            JSONObject jsonObject = new JSONObject(info.result);
                            String errCode = jsonObject.getString("errcode");
                            // On success msg holds the drawing list as a JSON string. On any other
                            // errcode, the same field is shown as the error text.
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", msg);
                            if (Integer.parseInt(errCode) == 200) {
                                DrawResult drawResult = JsonUtils.ToGson(msg, DrawResult.class);

                                drawList = drawResult.ActualMeasureDrawings;
                                loadSuccess();
                                // A null or empty list shows the no-data prompt instead of an
                                // adapter.
                                if (drawList != null && drawList.size() > 0) {
                                    sv.setAdapter(new MyAdapter(context, drawList));
                                } else {
                                    setNoDataPrompt("暂无图纸数据");
                                    loadNoData();
                                }
                                // The add button is shown after every errcode 200, even with no
                                // drawings, so a first drawing can be added. It is not shown after
                                // a failed load.
                                initPage();
                            } else {
                                loadNonet();
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    private void initPage() {
        setRight1ResouceId(R.drawable.add_change_task);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, DrawListActivity.class);
        intent.putExtra("isClickPdfBack", true);
        intent.putExtra("pageType", 1);
        // DrawListActivity returns the chosen document ids, which come back under TO_ADD_PDF.
        startActivityForResult(intent, TO_ADD_PDF);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_ADD_PDF && resultCode == Activity.RESULT_OK) {
            // The result holds one id string, which is sent as a one-element list.
            design_document_ids = data.getStringExtra("design_document_ids");//添加的设计文档id
            addPdf();
        }
    }

    /**
     * 添加提交图纸
     */
    private void addPdf() {
        String token = SpUtils.getInstance(context).get("token", null);

        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.show();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Example body: {"house_delivery_room_id":"12","design_document_ids":["34"]}. Key order
        // follows the HashMap, not insertion.
        Map<String, Object> map = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add(design_document_ids);
        map.put("house_delivery_room_id", house_delivery_room_id);
        map.put("design_document_ids", list);
        Gson gson = new Gson();
        try {
            // UTF-8 is always supported on the platform, so the catch is not expected to run.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.uploadActualMeasureDrawing, params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            // The dialog is dismissed before parsing, so it closes even if the
                            // response is not valid JSON.
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(info.result);
                            String errCode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", msg);
                            if (Integer.parseInt(errCode) == 200) {
                                ToastUtils.shortgmsg(context, "添加成功");
                                // The list is reloaded so the new drawing appears and the adapter
                                // is rebuilt from fresh data.
                                getDatas();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A retry repeats the full list request, including the loading state.
        getDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pdfPath is set only by downPdf, so nothing is deleted when no download happened.
        if (!StringUtil.isNullOrEmpty(pdfPath)) {
            File delFile = new File(pdfPath);
            if (delFile.exists()) {
                delFile.delete();
            }
        }
    }

    class DrawResult implements Serializable {
        /**
         * Gson fills fields by name, so this field must match the JSON key "ActualMeasureDrawings"
         * exactly.
         */
        public List<Draw> ActualMeasureDrawings;

        class Draw implements Serializable {
            public String mime;
            public String name;
            /**
             * Page sizes are kept as strings and may be absent. They are forwarded only when
             * present.
             */
            public String page1_width;
            public String page1_height;
            public String actual_measure_drawing_id;
            public String house_delivery_room_id;
            public String insert_time;
            public String user_id;
            public String user_name;
            public int type;
        }
    }

    class MyAdapter extends BaseListAdapter<DrawResult.Draw> {

        public MyAdapter(Context context, List<DrawResult.Draw> datas) {
            super(context, datas);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_measure_add_pdf_list, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            DrawResult.Draw draw = list.get(position);
            viewHolder.tv_name.setText(draw.name);
            viewHolder.tv_user_name.setText(draw.user_name);

            return convertView;
        }

        class ViewHolder {
            private TextView tv_name;
            private TextView tv_user_name;
        }
    }


}
