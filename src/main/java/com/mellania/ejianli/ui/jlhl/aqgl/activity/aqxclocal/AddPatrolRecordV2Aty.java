package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.view.MyRecyclerView;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.adapter.AddPatrolAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.ACCOtherNodeBean;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.AddSccQuestionBean;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.AddSccQuestionBeanV2;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.NodeChoseEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccNodeNameV2Entity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form for adding inspection records: each group row carries its check items plus three
 * placeholder rows, and everything is uploaded in one multipart request.
 */
public class AddPatrolRecordV2Aty extends BaseActivity {

    private MyRecyclerView rlv;
    LinearLayout ll_patrol_ietm_add_record;
    TextView tv_item_patrol;
    TextView bt_ok;
    EditText edit_custom_monomer;
    EditText et_patyrol_location_new_patrol;
    private ImageView iv_add;
    private List<SccNodeNameV2Entity.MsgBean.NodeListsBean> datas;
    private AddSccQuestionBeanV2 addSccQuestionBeanV2;
    private AddPatrolAdapter mAddPatrolAdapter;
    private ScrollView scroll_view;
    /**
     * Request code for SafetyNodeSelectV2Activity; it must not collide with 5 (project select) or
     * with 101/103, which onActivityResult forwards to the adapter.
     */
    private int RECORD_SELECT = 1229;
    /**
     * Replaced in findIntent by the "safety_common_check_id" extra, so this default only lasts
     * until then.
     */
    private String safety_common_check_id = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowMoreString = true;
        setViewTitleAndLoad(R.layout.add_patrol_record_v2_aty);
        setBaseTitle("添加检查记录");
        // findIntent must run before setListener, because setListener walks datas and findIntent
        // fills it and appends the placeholder rows. bindViews must also run first so the
        // listeners have views to attach to.
        findIntent();
        bindViews();
        setListener();
        initData();
    }

    private void setListener() {
        // Numbers every group (viewType 0) and child, including the placeholders just appended.
        // For example, the third child of the second group gets groupPosition 1 and childPosition
        // 2.
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).viewType = 0;
            datas.get(i).groupPosition = i;
            for (int j = 0; j < datas.get(i).nodeLists.size(); j++) {
                datas.get(i).nodeLists.get(j).groupPosition = i;
                datas.get(i).nodeLists.get(j).childPosition = j;
            }
        }
        setDataToAdapter();

        ll_patrol_ietm_add_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                intent.putExtra("selectAll", true);
                startActivityForResult(intent, 5);
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addData();
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SafetyNodeSelectV2Activity.class);
                intent.putExtra("safety_common_check_id", safety_common_check_id);
                intent.putExtra("isAdd", true);
                startActivityForResult(intent, RECORD_SELECT);
            }
        });
        rlv.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
            }

            @Override
            public void onLongClick(View view, final int position) {
                // Only group rows (viewType 0) can be deleted. Long presses on child rows do
                // nothing.
                if (mAddPatrolAdapter.datasShow.get(position).viewType == 0) {
                    Util.showDialog(context, "是否删除该检查目录？", "否", "是", null, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An open group is collapsed first so that its expanded child rows are
                            // handled before the header row itself is removed.
                            if (mAddPatrolAdapter.datasShow.get(position).open) {
                                mAddPatrolAdapter.closeItem(position);
                            }
                            // datas is indexed by the group's groupPosition and datasShow by the
                            // adapter position; both lists must drop the same group.
                            mAddPatrolAdapter.datas.remove(mAddPatrolAdapter.datasShow.get(position).groupPosition);
                            mAddPatrolAdapter.datasShow.remove(position);
                            mAddPatrolAdapter.notifyPosition();
                            mAddPatrolAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }));
    }

    public void setDataToAdapter() {
        // The adapter is built once. Later calls only refresh it, so the layout manager is not set
        // again.
        if (mAddPatrolAdapter == null) {
            rlv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            mAddPatrolAdapter = new AddPatrolAdapter(datas, activity, scroll_view);
            rlv.setAdapter(mAddPatrolAdapter);
        } else {
            mAddPatrolAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 传递数据
     */
    private void addData() {
        if (edit_custom_monomer.getText() != null) {
            addSccQuestionBeanV2.customName = edit_custom_monomer.getText().toString();
        } else {
            addSccQuestionBeanV2.customName = "";
        }
        if (et_patyrol_location_new_patrol.getText() != null) {
            addSccQuestionBeanV2.location = et_patyrol_location_new_patrol.getText().toString();
        } else {
            addSccQuestionBeanV2.location = "";
        }

        // Cleared on each submit so that a retry after a failed check or upload does not send the
        // same questions or files twice.
        addSccQuestionBeanV2.questionList.clear();
        addSccQuestionBeanV2.fileValueList.clear();
        addSccQuestionBeanV2.files.clear();
        // Reads the adapter's list, because groups may have been added or long-press deleted since
        // findIntent.
        datas = mAddPatrolAdapter.datas;
        for (int i = 0; i < mAddPatrolAdapter.datas.size(); i++) {
            AddSccQuestionBean addSccQuestionBean = new AddSccQuestionBean();
            addSccQuestionBean.setNode_id(datas.get(i).node_id + "");
            addSccQuestionBean.node_name = datas.get(i).node_name;
            addSccQuestionBean.setSafety_common_check_id(safety_common_check_id);

            List<NodeChoseEntity> itemLists = new ArrayList<>();
            List<ACCOtherNodeBean> otherItemLists = new ArrayList<>();
            List<SccNodeNameV2Entity.MsgBean.NodeListsBean> nodeLists = datas.get(i).nodeLists;
            List<File> files = new ArrayList<>();
            for (int j = 0; j < nodeLists.size(); j++) {
                SccNodeNameV2Entity.MsgBean.NodeListsBean bean = nodeLists.get(j);
                // Row types: 1 is a check item, 2 the question text, 3 the attachments, 4 another
                // item. Group rows (0) and type 5 contribute nothing.
                switch (bean.viewType) {
                    case 1:
                        // Only items with a non-zero chose value are sent.
                        if (bean.chose != 0) {
                            itemLists.add(new NodeChoseEntity(bean.safety_common_check_node_id, bean.chose, bean.node_name));
                        }
                        break;
                    case 2:
                        addSccQuestionBean.setQuestion_desc(bean.question_desc);
                        break;
                    case 3:
                        for (int k = 0; k < bean.questionMimes.size(); k++) {
                            files.add(new File(bean.questionMimes.get(k).mime));
                        }
                        // The multipart field is named after the owning group, e.g. node_parent_id
                        // 12 gives "file12".
                        addSccQuestionBean.fileParamName = "file" + bean.node_parent_id;
                        break;
                    case 4:
                        otherItemLists.add(new ACCOtherNodeBean(bean.chose, bean.node_name, 0));
                        break;
                }
            }
            addSccQuestionBean.setItemLists(itemLists);
            addSccQuestionBean.otherItemLists.addAll(otherItemLists);
            addSccQuestionBeanV2.questionList.add(addSccQuestionBean);
            // files and fileValueList only grow together, so the n-th file list is sent under the
            // n-th field name. A group without files is still sent in questionList.
            if (files.size() > 0) {
                addSccQuestionBeanV2.files.add(files);
                addSccQuestionBeanV2.fileValueList.add(addSccQuestionBean.fileParamName);
            }
        }
        addNet();
    }

    private void bindViews() {
        rlv = (MyRecyclerView) findViewById(R.id.rlv);
        ll_patrol_ietm_add_record = (LinearLayout) findViewById(R.id.ll_patrol_ietm_add_record);
        tv_item_patrol = (TextView) findViewById(R.id.tv_item_patrol);
        bt_ok = (TextView) findViewById(R.id.bt_ok);
        edit_custom_monomer = (EditText) findViewById(R.id.edit_custom_monomer);
        et_patyrol_location_new_patrol = (EditText) findViewById(R.id.et_patyrol_location_new_patrol);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
    }

    private void findIntent() {
        Intent getIntent = getIntent();
        datas = (List<SccNodeNameV2Entity.MsgBean.NodeListsBean>) getIntent.getSerializableExtra("data");
        safety_common_check_id = getIntent.getStringExtra("safety_common_check_id");
        // Each group gets three trailing placeholder rows in the order type 5, 2 (question text),
        // 3 (attachments); this order is the order they appear in nodeLists. Requires the "data"
        // extra to be present.
        for (int i = 0; i < datas.size(); i++) {
            SccNodeNameV2Entity.MsgBean.NodeListsBean bean1 = new SccNodeNameV2Entity.MsgBean.NodeListsBean();
            SccNodeNameV2Entity.MsgBean.NodeListsBean bean2 = new SccNodeNameV2Entity.MsgBean.NodeListsBean();
            SccNodeNameV2Entity.MsgBean.NodeListsBean bean3 = new SccNodeNameV2Entity.MsgBean.NodeListsBean();
            bean1.node_parent_id = datas.get(i).node_id;
            bean2.node_parent_id = datas.get(i).node_id;
            bean3.node_parent_id = datas.get(i).node_id;
            bean1.viewType = 2;
            bean2.viewType = 3;
            bean3.viewType = 5;
            datas.get(i).nodeLists.add(bean3);
            datas.get(i).nodeLists.add(bean1);
            datas.get(i).nodeLists.add(bean2);
        }
        addSccQuestionBeanV2 = new AddSccQuestionBeanV2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for 101/103 go to the adapter's current attachment view whenever it is set,
        // whatever the result code.
        if ((requestCode == 101 || requestCode == 103) && mAddPatrolAdapter.afvTemp != null) {
            mAddPatrolAdapter.afvTemp.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            String project_id = data.getStringExtra("id");
            String project_name = data.getStringExtra("name");
            addSccQuestionBeanV2.project_id = project_id;
            tv_item_patrol.setVisibility(View.VISIBLE);
            tv_item_patrol.setText(project_name);
        } else if (requestCode == RECORD_SELECT && resultCode == Activity.RESULT_OK) {
            // Newly picked groups receive the same three placeholder rows, in the same order, as
            // those set up in findIntent.
            List<SccNodeNameV2Entity.MsgBean.NodeListsBean> dataTops = (List<SccNodeNameV2Entity.MsgBean.NodeListsBean>) data.getSerializableExtra("data");
            for (int i = 0; i < dataTops.size(); i++) {
                SccNodeNameV2Entity.MsgBean.NodeListsBean bean1 = new SccNodeNameV2Entity.MsgBean.NodeListsBean();
                SccNodeNameV2Entity.MsgBean.NodeListsBean bean2 = new SccNodeNameV2Entity.MsgBean.NodeListsBean();
                SccNodeNameV2Entity.MsgBean.NodeListsBean bean3 = new SccNodeNameV2Entity.MsgBean.NodeListsBean();
                bean1.node_parent_id = dataTops.get(i).node_id;
                bean2.node_parent_id = dataTops.get(i).node_id;
                bean3.node_parent_id = dataTops.get(i).node_id;
                bean1.viewType = 2;
                bean2.viewType = 3;
                bean3.viewType = 5;
                dataTops.get(i).nodeLists.add(bean3);
                dataTops.get(i).nodeLists.add(bean1);
                dataTops.get(i).nodeLists.add(bean2);
            }
            mAddPatrolAdapter.addDatas(dataTops);
        }
    }

    private void initData() {
    }

    private void addNet() {
        // The loading state starts before validation, so the else branch below must end it when
        // validation fails.
        loadStart();
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        if (canNet()) {
            String project_group_id = (String) SpUtils.getInstance(context).get("project_group_id", null);
            Map<String, Object> map = new HashMap<>();
            map.put("project_group_id", project_group_id);
            map.put("safety_common_check_id", safety_common_check_id);
            map.put("project_ids", addSccQuestionBeanV2.project_id);
            map.put("question_location", addSccQuestionBeanV2.location);
            // custom_project_name is only sent when the user typed a name.
            if (!TextUtils.isEmpty(addSccQuestionBeanV2.customName))
                map.put("custom_project_name", addSccQuestionBeanV2.customName);
            map.put("questionList", addSccQuestionBeanV2.questionList);
            Log.e("map", map.toString());

            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在上传...");
            MultipartRequest request = new MultipartRequest(ConstantUtils.addSccQuestionV2, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadSuccess();
                    progressDialog.dismiss();
                    ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                }
            }, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    loadSuccess();
                    progressDialog.dismiss();
                    UtilLog.e("tag", "返回的结果" + response.toString());
                    try {
                        JSONObject object = new JSONObject(response.toString());
                        String errcode = object.getString("errcode");
                        String errmsg = object.getString("msg");
                        // errcode is compared as a string. On success, the msg field itself holds
                        // a JSON object with the new safety_common_check_id.
                        if ("200".equals(errcode)) {
                            ToastUtils.imgmsg(context, "上传成功", true);
                            object = new JSONObject(errmsg);
                            String safety_common_check_id_new = object.getString("safety_common_check_id");
                            backData(safety_common_check_id_new);
                        } else {
                            ToastUtils.imgmsg(context, errmsg, false);
                        }
                    } catch (Exception ex) {

                    }
                }
            }, addSccQuestionBeanV2.fileValueList, addSccQuestionBeanV2.files, map) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    String token = (String) SpUtils.getInstance(context).get("token", null);
                    // The token stored in SpUtils is sent as the Authorization header on this
                    // upload.
                    headerMap.put("Authorization", token);
                    return headerMap;
                }
            };
            requestQueue.add(request);
        } else {
            loadSuccess();
        }
    }

    private boolean canNet() {
        // A project must be picked (request 5) before anything is sent; after that, every question
        // must pass its own canNetV2 check.
        if (TextUtils.isEmpty(addSccQuestionBeanV2.project_id)) {
            ToastUtils.shortgmsg(activity, "检查单体不能为空");
            return false;
        }
        for (int i = 0; i < addSccQuestionBeanV2.questionList.size(); i++) {
            if (!addSccQuestionBeanV2.questionList.get(i).canNetV2(context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the id from the server to the caller and closes this screen.
     */
    private void backData(String safety_common_check_id_new) {
        Intent intent = new Intent();
        intent.putExtra("safety_common_check_id", safety_common_check_id_new);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void inputChar(String chat) {
        if (mAddPatrolAdapter.et_content_problem != null && mAddPatrolAdapter.et_content_problem.hasFocus()) {
            // An empty chat string means backspace: it deletes the character before the cursor,
            // and does nothing at position 0. Any other string is inserted at the cursor.
            if (chat.isEmpty()) {
                if (mAddPatrolAdapter.et_content_problem.getSelectionStart() == 0) {
                    return;
                }
                mAddPatrolAdapter.et_content_problem.getText().delete(mAddPatrolAdapter.et_content_problem.getSelectionStart() - 1, mAddPatrolAdapter.et_content_problem.getSelectionStart());
            } else {
                mAddPatrolAdapter.et_content_problem.getText().insert(mAddPatrolAdapter.et_content_problem.getSelectionStart(), chat);
            }
        }
    }
}
