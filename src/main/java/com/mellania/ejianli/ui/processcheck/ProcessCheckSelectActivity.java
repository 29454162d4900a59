package com.mellania.ejianli.ui.processcheck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetProjectFloors;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.DrawListActivity;
import com.mellania.ejianli.ui.measure.MeasureInitFloorActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 过程检查-楼层选择画面
 */
public class ProcessCheckSelectActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private LinearLayout ll_project_name;
    /**
     * Request codes 1, 2 and 3 must stay distinct because onActivityResult dispatches on them.
     */
    private int CHOOSE_PROJECT = 3;
    private TextView tv_project_name;
    private String project_id;
    private String project_name;
    private ListView list_view;
    private String token;
    private List<GetProjectFloors.Floor> floorList = new ArrayList<GetProjectFloors.Floor>();
    private LayerAdapter layerAdapter;
    private LinearLayout ll_init_project;
    private TextView tv_choose_project;
    private static final int TO_ADD_PDF = 1;
    private static final int TO_INIT_FLOOR = 2;

    private String design_document_ids;
    private String house_delivery_floor_id;
    private String pdfPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_process_check_select, R.id.ll_top, R.id.rl_content);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    /**
     * The header is added before setAdapter. The list starts hidden and is shown only after a load
     * that returns floors.
     */
    private void initData() {
        View header = View.inflate(context, R.layout.house_floor_head, null);
        list_view.addHeaderView(header);
        layerAdapter = new LayerAdapter();
        list_view.setAdapter(layerAdapter);
        list_view.setVisibility(View.GONE);

    }


    /**
     * The token is read once here for getData. addPdf reads it again on each call.
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);

    }

    private void bindViews() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_project_name = (LinearLayout) findViewById(R.id.ll_project_name);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        list_view = (ListView) findViewById(R.id.list_view);

        ll_init_project = (LinearLayout) findViewById(R.id.ll_init_project);
        tv_choose_project = (TextView) findViewById(R.id.tv_choose_project);

    }


    private void bindListener() {
        rl_back.setOnClickListener(this);
        ll_project_name.setOnClickListener(this);
        tv_choose_project.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;

            case R.id.ll_project_name:
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                intent.putExtra("showMonomeerStatus",true);
                startActivityForResult(intent, CHOOSE_PROJECT);
                break;

            // The init screen needs the current project id and name, so it is meaningful only
            // after a project is chosen.
            case R.id.tv_choose_project:
                Intent intent1 = new Intent(context, MeasureInitFloorActivity.class);
                intent1.putExtra("project_id", project_id);
                intent1.putExtra("project_name", project_name);
                startActivityForResult(intent1, TO_INIT_FLOOR);
                break;


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK, so a cancelled picker leaves project_id, the floor
        // list and the pending document ids unchanged. Data is assumed non-null on RESULT_OK.
        if (requestCode == CHOOSE_PROJECT && resultCode == Activity.RESULT_OK) {
            project_id = data.getStringExtra("id");
            project_name = data.getStringExtra("name");
            tv_project_name.setText(project_name);
            getData();

        } else if (requestCode == TO_ADD_PDF && resultCode == Activity.RESULT_OK) {
            design_document_ids = data.getStringExtra("design_document_ids");
            addPdf();
        } else if (requestCode == TO_INIT_FLOOR && resultCode == Activity.RESULT_OK) {
            getData();
        }
    }

    /**
     * Loads the floors of the selected project. project_id is null until a project has been
     * picked, so the list stays hidden until then.
     */
    public void getData() {
        super.loadStart();
        String url = ConstantUtils.lhProjectFloors + "/" + project_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // Called before parsing, so the loading state ends even if the JSON is malformed
                // and the catch only logs.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // The list is cleared only on a 200 reply. Any other errcode leaves the
                    // previous floors in floorList and shows the no-data state.
                    if (errcode.equals("200")) {
                        floorList.clear();
                        GetProjectFloors getProjectFloors = JsonUtils.ToGson(msg, GetProjectFloors.class);
                        // A successful reply with no floors is not an error. It swaps the list for
                        // the init panel, whose button leads to MeasureInitFloorActivity, and that
                        // result triggers getData again.
                        if (getProjectFloors.floors != null && getProjectFloors.floors.size() > 0) {
                            floorList.addAll(getProjectFloors.floors);
                            layerAdapter.notifyDataSetChanged();
                            list_view.setVisibility(View.VISIBLE);
                            ll_init_project.setVisibility(View.GONE);

                        } else {
                            list_view.setVisibility(View.GONE);
                            ll_init_project.setVisibility(View.VISIBLE);
                        }
                    } else {
                        loadNoData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * 楼层数据的适配器
     */
    private class LayerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return floorList.size();
        }

        @Override
        public Object getItem(int position) {
            return floorList.get(position);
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
                convertView = View.inflate(context, R.layout.item_measure_layer, null);
                holder.tv_floor_name = (TextView) convertView.findViewById(R.id.tv_floor_name);
                holder.iv_add_pic = (ImageView) convertView.findViewById(R.id.iv_add_pic);
                holder.iv_look_pic = (ImageView) convertView.findViewById(R.id.iv_look_pic);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_floor_name.setText(floorList.get(position).floor_name);
            // A floor with a patrol drawing shows only the view button, and one without shows only
            // the add button. Both branches set both visibilities because convertView is recycled
            // and may carry the other state.
            if (floorList.get(position).patrol_drawing_id != null) {
                holder.iv_look_pic.setVisibility(View.VISIBLE);
                holder.iv_add_pic.setVisibility(View.GONE);
            } else {
                holder.iv_look_pic.setVisibility(View.GONE);
                holder.iv_add_pic.setVisibility(View.VISIBLE);
                holder.iv_add_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DrawListActivity.class);
                        intent.putExtra("isClickPdfBack", true);
                        intent.putExtra("pageType", 1);
                        // Stored in a field rather than passed along because the result comes back
                        // through onActivityResult, where addPdf reads it. A later tap on another
                        // row's add button overwrites it before the picker returns.
                        house_delivery_floor_id = floorList.get(position).house_delivery_floor_id;
                        startActivityForResult(intent, TO_ADD_PDF);
                    }
                });
            }
            // Set on every bind, even while the view button is hidden, so a recycled row always
            // opens the floor at its current position.
            holder.iv_look_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downPdf(floorList.get(position).mime, floorList.get(position));
                }
            });
            return convertView;
        }


    }

    static class ViewHolder {
        public TextView tv_floor_name;
        public ImageView iv_add_pic, iv_look_pic;

    }

    /**
     * Binds the documents chosen in DrawListActivity to the floor saved in
     * house_delivery_floor_id, then refreshes the list on success.
     */
    private void addPdf() {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        // The body is JSON. The server key is the singular design_document_id even though the
        // value comes from the design_document_ids extra.
        Map<String, String> map = new HashMap<>();
        map.put("house_delivery_floor_id", house_delivery_floor_id);
        map.put("design_document_id", design_document_ids);
        Gson gson = new Gson();
        try {
            requestParams.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.lhUploadFloorDrawing, requestParams, new RequestCallBack<String>() {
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
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Dismissed before parsing so the progress dialog closes even when the reply
                    // is not valid JSON.
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "添加成功");
                        // The list is reloaded so the floor gets its patrol_drawing_id and its row
                        // switches from the add button to the view button.
                        getData();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * The mime argument is used as the download URL. On success the file and the floor's ids are
     * passed to ProcessOverlaysActivity.
     */
    private void downPdf(String mime, final GetProjectFloors.Floor floor) {
        HttpUtils httpUtils;
        httpUtils = new HttpUtils();
        File parentFile = new File(UtilVar.TEMPLATE_PARENT_PATH);
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // The file name comes from the download URL held in mime, so drawings with the same name
        // share one local file.
        pdfPath = UtilVar.TEMPLATE_PARENT_PATH + "/"
                + StringUtil.getHtmlName(mime);
        File file = new File(pdfPath);
        // Any earlier copy is removed first so the download cannot resume onto or reuse stale
        // content.
        if (file.exists()) {
            file.delete();
        }
        final Dialog progressDialog = Util.createProgressDialog(context, "下载中");
        progressDialog.show();
        // The two flags are xUtils' autoResume and autoRename.
        httpUtils.download(mime, pdfPath, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current,
                                  boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                progressDialog.dismiss();
                Intent intent = new Intent(context, ProcessOverlaysActivity.class);
                intent.putExtra("house_delivery_floor_id", floor.house_delivery_floor_id);
                // Uses the file this download actually saved, which may differ from pdfPath.
                intent.putExtra("path", responseInfo.result.getAbsolutePath());
                intent.putExtra("patrol_drawing_id", floor.patrol_drawing_id);
                intent.putExtra("project_id", project_id);
                intent.putExtra("project_name", project_name);
                intent.putExtra("floor_name", floor.floor_name);
                startActivity(intent);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", e + "下载html错误" + s);
                progressDialog.dismiss();
                ToastUtils.centermsg(context,"下载失败");
            }
        });

    }

}
