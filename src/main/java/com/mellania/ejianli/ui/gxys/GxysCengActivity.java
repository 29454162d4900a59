package com.mellania.ejianli.ui.gxys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetProjectFloors;
import com.mellania.ejianli.bean.GetProjectFloors.Floor;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.DrawListActivity;
import com.mellania.ejianli.ui.measure.BaseMeasureMarkActivity;
import com.mellania.ejianli.ui.measure.MeasureInitFloorActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleBackView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the floors of the chosen project. Tapping a floor that has a drawing opens the mark
 * screen. Tapping a floor without one offers to attach a drawing, which is then posted for that
 * floor.
 */
public class GxysCengActivity extends BaseActivity {
    private LinearLayout ll_choose_project;
    private TextView tv_project_name;
    private ListView slv_gxys_ceng;
    private String project_name;
    private String project_group_id;
    private String project_id;
    private String user_level;
    private TextView tv_init_project;
    private String house_delivery_floor_id;
    private String project_or_group;
    private List<Floor> floorList = new ArrayList<>();
    private boolean isFromJianmo = true;
    private boolean isjm = false;
    private final int INITPROJECT = 2;
    private final int CHOOSEPROJECT = 1;
    private final int TO_ADD_TUZHI = 3;
    private final int TO_SYNC = 4;
    private int pageType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_gxys_ceng);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        // project_id is only assigned from the project picker result, so on first open nothing
        // loads until a project is chosen.
        if (project_id != null) {
            getCeng();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch also requires RESULT_OK. data is only read in those cases, so a cancelled
        // child screen changes nothing.
        if (requestCode == CHOOSEPROJECT && resultCode == RESULT_OK) {
            project_name = data.getStringExtra("name");
            project_id = data.getStringExtra("id");
            // The header shows the stored group name, two spaces, then the picked project name.
            tv_project_name.setText(SpUtils.getInstance(context).getString("project_group_name", "") + "  " + project_name);
            getCeng();
        } else if (requestCode == INITPROJECT && resultCode == RESULT_OK) {
            getCeng();
        } else if (requestCode == TO_ADD_TUZHI && resultCode == RESULT_OK) {
            // The id is posted against house_delivery_floor_id, which was saved when the floor was
            // tapped. A cancelled or empty selection posts nothing.
            String designDocumentId = data.getStringExtra("design_document_ids");
            if (designDocumentId != null) {
                addPdf(designDocumentId);
            }
        } else if (requestCode == TO_SYNC && resultCode == RESULT_OK) {
            getCeng();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_choose_project) {
            Intent it = new Intent(context, ProjectFloorSelectActivity.class);
            startActivityForResult(it, CHOOSEPROJECT);
        } else if (id == R.id.tv_init_project) {
            Intent intent = new Intent(context, MeasureInitFloorActivity.class);
            intent.putExtra("project_id", project_id);
            intent.putExtra("project_name", project_name);
            startActivityForResult(intent, INITPROJECT);
        }
    }

    private void bindListener() {
        ll_choose_project.setOnClickListener(this);
        tv_init_project.setOnClickListener(this);
        slv_gxys_ceng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // floorList is the same list the adapter was built from, so the tapped position
                // indexes the row shown.
                Floor floor = floorList.get(position);
                // A floor counts as having a drawing only when both patrol_drawing_id and mime are
                // non-empty. Otherwise the attach dialog is offered.
                if (!StringUtil.isNullOrEmpty(floor.patrol_drawing_id) && !StringUtil.isNullOrEmpty(floor.mime)) {
                    // pageType 5 opens the mark screen without floor_layer_name. Any other
                    // pageType opens it as type 4 with the floor layer name.
                    if (pageType == 5) {
                        Intent intent = new Intent(context, BaseMeasureMarkActivity.class);
                        intent.putExtra("pageType", 5);
                        intent.putExtra("floor_name", project_name);
                        intent.putExtra("patrol_drawing_id", floor.patrol_drawing_id);
                        intent.putExtra("draw_mime", floor.mime);
                        intent.putExtra("draw_name", floor.name);
                        intent.putExtra("house_delivery_floor_id", floor.house_delivery_floor_id);
                        intent.putExtra("isjm", isjm);
                        startActivity(intent);
                    } else {
                        Intent intents = new Intent(context, BaseMeasureMarkActivity.class);
                        intents.putExtra("pageType", 4);
                        intents.putExtra("floor_name", project_name);
                        intents.putExtra("floor_layer_name", floor.floor_name);
                        intents.putExtra("patrol_drawing_id", floor.patrol_drawing_id);
                        intents.putExtra("draw_mime", floor.mime);
                        intents.putExtra("house_delivery_floor_id", floor.house_delivery_floor_id);
                        intents.putExtra("draw_name", floor.name);
                        intents.putExtra("isjm", isjm);
                        startActivity(intents);
                    }
                } else {
                    // Saved for addPdf after DrawListActivity returns. A later tap on another
                    // floor overwrites it, so the drawing goes to the last floor tapped.
                    house_delivery_floor_id = floor.house_delivery_floor_id;
                    showUploadPic();
                }
            }
        });
    }

    /**
     * "否" only closes the dialog. "是" opens the drawing list, and its result comes back through
     * TO_ADD_TUZHI.
     */
    private void showUploadPic() {
        Util.showDialog(context, "是否挂接图纸?",
                "否",
                "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DrawListActivity.class);
                        intent.putExtra("isClickPdfBack", true);
                        intent.putExtra("pageType", 1);
                        startActivityForResult(intent, TO_ADD_TUZHI);
                    }
                });
    }

    /**
     * 获取楼层
     */
    private void getCeng() {
        // 请求加载界面
        loadStart();
        String token = SpUtils.getInstance(getApplicationContext()).get(
                "token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.lhProjectFloors + "/" + project_id, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The loading view is cleared before parsing. A bad body or a non-200
                        // errcode then switches to the no-network view through loadNonet.
                        loadSuccess();
                        try {
                            JSONObject json = new JSONObject(
                                    responseInfo.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            UtilLog.e("tag", "ProApplyList"
                                    + responseInfo.result.toString());
                            // 200 is success. On success msg holds the floor list as a JSON
                            // string, which is parsed again into GetProjectFloors.
                            if (Integer.parseInt(errcode) == 200) {
                                GetProjectFloors floors = JsonUtils
                                        .ToGson(msg, GetProjectFloors.class);
                                // The list is replaced on every load rather than appended to, so
                                // reloading after init, sync or attach never duplicates floors.
                                floorList = floors.floors;
                                // With an empty list the ListView is hidden. The init-project
                                // button appears only for a jiafang unit or user_level "1" or "2",
                                // since only those users can create floors here.
                                if (EmptyUtils.isNotEmpty(floorList)) {
                                    slv_gxys_ceng.setVisibility(View.VISIBLE);
                                    tv_init_project.setVisibility(View.GONE);
                                    // A new adapter is created on each load so that it wraps the
                                    // new list object.
                                    slv_gxys_ceng.setAdapter(new FloorAdapter(
                                            context, floorList));
                                } else {
                                    slv_gxys_ceng.setVisibility(View.GONE);
                                    if (Util.isCurrentUnitIsJiafang(context) || "1".equals(user_level) || "2".equals(user_level)) {
                                        tv_init_project.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // Any errcode other than 200 shows the generic network message,
                                // not the server's msg.
                                Toast.makeText(context, "网络访问失败，请检查网络连接", Toast.LENGTH_LONG).show();
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadNonet();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception,
                                          String msg) {
                        loadNonet();
                        UtilLog.e("tag",
                                "ProApplyList" + exception);
                    }

                });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setBaseTitle("工序验收");
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        ll_choose_project = (LinearLayout) findViewById(R.id.ll_choose_project);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        slv_gxys_ceng = (ListView) findViewById(R.id.slv_gxys_ceng);
        tv_init_project = (TextView) findViewById(R.id.tv_init_project);
    }

    /**
     * Reads stored user and group values as well as intent extras. The extras keep the field
     * defaults when absent.
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).get(
                "project_group_id", null);
        user_level = SpUtils.getInstance(context).get("userlevel", null);
        isFromJianmo = getIntent().getBooleanExtra("isFromJianmo", isFromJianmo);
        isjm = getIntent().getBooleanExtra("isjm", isjm);
        // Defaults to 1. Only 5 changes how a tapped floor opens.
        pageType = getIntent().getIntExtra("pageType", 1);
    }


    /*-----------------------------------------添加图纸Start---------------------------------------------*/
    /**
     * 添加图纸
     */
    private void addPdf(String designDocumentId) {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.show();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("house_delivery_floor_id", house_delivery_floor_id);
        bodyParams.put("design_document_id", designDocumentId);
        Gson gson = new Gson();
        StringEntity entity = null;
        try {
            // UTF-8 is always supported by Java, so the catch is not expected to run.
            entity = new StringEntity(gson.toJson(bodyParams), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.lhUploadFloorDrawing, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog is dismissed before parsing, so a malformed body cannot leave it
                    // on screen.
                    dialog.dismiss();
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = null;
                    String msg = null;
                    errcode = json.getString("errcode");
                    msg = json.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "添加成功");
                        // Reloads the list so the floor now shows as having a drawing and opens
                        // the mark screen on the next tap.
                        getCeng();
                    } else {
                        // On a non-200 errcode the server's msg is shown to the user.
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*-----------------------------------------添加图纸----------------------------------------------*/
    class FloorAdapter extends BaseListAdapter<Floor> {
        public FloorAdapter(Context context, List<Floor> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            // A row is inflated only when there is no recycled view. Recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                View contentView = inflater.inflate(R.layout.item_code_list, null);
                View menuView = inflater.inflate(R.layout.item_code_list_right, null);
                view = new SwipeItemLayout(contentView, menuView, null, null);
                holder = new ViewHolder();
                holder.iv_back = (ImageView) view.findViewById(R.id.iv_back);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.cbv = (CircleBackView) view.findViewById(R.id.cbv);
                holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
                holder.tv_synch = (TextView) view.findViewById(R.id.tv_synch);
                holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                holder.tv_set_process = (TextView) view.findViewById(R.id.tv_set_process);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Visibility is set on every bind because a recycled row keeps the state of the floor
            // it showed before.
            if (isjm) {
                holder.tv_set_process.setVisibility(View.VISIBLE);
                holder.tv_synch.setVisibility(View.VISIBLE);
            } else {
                holder.tv_set_process.setVisibility(View.GONE);
                holder.tv_synch.setVisibility(View.GONE);
            }
            final Floor floor = list.get(position);
            holder.tv_name.setText(list.get(position).floor_name);
            // Listeners are reassigned on every bind so a recycled row acts on the floor at its
            // current position.
            holder.tv_set_process.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FirstCodeSelectListActivity.class);
                    intent.putExtra("hideChangeCode", true);
                    intent.putExtra("house_delivery_floor_id", floor.house_delivery_floor_id);
                    intent.putExtra("floor_name", project_name);
                    startActivity(intent);
                }
            });
            holder.tv_synch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Syncing needs process_init == 1, meaning processes are already set.
                    // Returning with RESULT_OK through TO_SYNC reloads the list.
                    if (list.get(position).process_init == 1) {
                        Intent intent = new Intent(context, SyncFloorListActivity.class);
                        intent.putExtra("project_id", project_id);
                        intent.putExtra("floor_id", list.get(position).house_delivery_floor_id);
                        Log.e("TAG", "To==Sync==Floor:" + list.get(position).house_delivery_floor_id);
                        startActivityForResult(intent, TO_SYNC);
                    } else {
                        ToastUtils.shortgmsg(context, "尚未设置工序，请先设置工序！");
                    }
                }
            });

            return view;
        }

        class ViewHolder {
            ImageView iv_back;
            TextView tv_name;
            TextView tv_state;
            TextView tv_synch;
            TextView tv_delete;
            CircleBackView cbv;
            TextView tv_set_process;
        }
    }
}
