package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.adapter.AqyhpdRecordShowAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.EvaluateInfoEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.EvaluateNodeInfoDetailEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.NodesBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.task.BaoYanOperationHistoryActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全评判评判提交
 * （处理节点）
 */
public class AQYHPDTreatmentActivity extends BaseActivity {
    private MyListView lv;
    private TextView tvProcessTitle, tvName, tvUnitDesc, tvUnitName, tvSignDesc, tv_time;
    private TextView tv_state, tv_code;
    private ImageView ivAddNew, ivSign, ivIntentSign, iv_inspectSign, iv_inspectSign_icon;
    private LinearLayout llOperation, ll_question, ll_sign_all, ll_my_sign, ll_unit, ll_state, ll_inspectSign;
    private EditText et_content_problem;
    private ScrollView sv_content;
    private List<NodesBean> listsBeen;
    private TextView tv_send;
    /**
     * Request code for starting BaseSignatureActivity; drawn signatures come back under it.
     */
    private final int TO_SIGN = 6;
    private String picPath = "";

    private List<EvaluateInfoEntity.MsgBean.EvaluateBean.NodesBean> datas = new ArrayList<>();
    private AddRecodNet addRecodNet;// 保存网络操作
    EvaluateInfoEntity.MsgBean.EvaluateBean evaluateBean;

    private MyCallBack<EvaluateInfoEntity> callBack;


    private String id;
    private String state;
    private String dangerousTaskNodeId;
    private String safetyDangerEvaluateId;
    /**
     * Stays 1 unless the caller passes stateFrom; only 2 can reveal the status row.
     */
    private int stateFrom = 1;

    /**
     * Chooses the target of the next signature: 1 fills ivSign, 2 fills iv_inspectSign. It is set
     * by the icon tapped just before getSignature runs.
     */
    private int signType = 1;//1--签名，2--签收

    AqyhpdRecordShowAdapter aqyhpaAdapter;
    private List<EvaluateNodeInfoDetailEntity.MsgBean.NodeBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.aqyh_manage_treatment_aty);
        setBaseTitle("评判详情");

        id = getIntent().getStringExtra("id");
        stateFrom = getIntent().getIntExtra("stateFrom", 1);
        bindViews();

        initData();

    }

    private void initData() {
        net();
    }

    /**
     * Loads the evaluation by id. Success fills the list and the page; failure shows a toast and
     * the empty state.
     */
    private void net() {
        callBack = new MyCallBack<EvaluateInfoEntity>() {

            @Override
            public void onMySucess(EvaluateInfoEntity info) {
                loadSuccess();
                // With no evaluation in the reply the page shows the empty state and initPage is
                // skipped, so no listeners are attached.
                if (info.msg.evaluate == null) {
                    loadNoData();
                    return;
                }
                List<EvaluateInfoEntity.MsgBean.EvaluateBean.NodesBean> nodes = info.msg.evaluate.nodes;
                if (Util.isListNotNull(nodes)) {
                    //避免重复，先清除数据在填充数据，以便刷新数据
                    datas.clear();
                    // From here on datas is the server's list. Row clicks index it by position
                    // together with the adapter's datasShow, so both must keep the same order.
                    datas = nodes;
                    if (aqyhpaAdapter == null) {
                        // The adapter is created only on the first load that returns nodes, and it
                        // takes the evaluation status for its rows.
                        lv.setAdapter(aqyhpaAdapter = new AqyhpdRecordShowAdapter(datas, activity, info.msg.evaluate.status));
                    }
                }

                // Runs even when the node list is empty, so the header and buttons still follow
                // the status.
                initPage(info);
            }

            @Override
            public void onMyFail(com.lidroid.xutils.exception.HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "网络异常");
                loadNoData();
            }
        };
        addRecodNet = new AddRecodNet(callBack);

        loadStart();
        RequestParams params = new RequestParams();
        // The token is read from SpUtils when the request is built and sent as the Authorization
        // header.
        params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
        params.addQueryStringParameter("id", id);
        addXUtilThread(addRecodNet.request(params, ConstantUtils.getEvaluateInfo, HttpRequest.HttpMethod.GET));
    }

    private void initPage(EvaluateInfoEntity info) {
        String userName = SpUtils.getInstance(context).get("user_name", null);
        String projectGroupName = SpUtils.getInstance(context).get("project_group_name", null);
        String unitName = SpUtils.getInstance(context).get("unit_name", null);
        EvaluateInfoEntity.MsgBean.EvaluateBean evaluate = info.msg.evaluate;
        evaluateBean = evaluate;
        state = evaluate.status;
        dangerousTaskNodeId = evaluateBean.dangerousTaskNodeId;
        safetyDangerEvaluateId = evaluateBean.safetyDangerEvaluateId;
        // The status row appears only when the caller passed stateFrom 2 and the evaluation
        // belongs to a dangerous-task node.
        if (stateFrom == 2 && !TextUtils.isEmpty(dangerousTaskNodeId)) {
            ll_state.setVisibility(View.VISIBLE);
        } else {
            ll_state.setVisibility(View.GONE);
        }
		tv_code.setText("危大节点信息:"+evaluate.nodeName);

        // Status "1" is filled from the current user's stored names; later statuses use the names,
        // times and signatures from the server. Statuses not listed keep the layout as loaded.
        switch (evaluate.status) {
            case "1":
                findViewById(R.id.img_operation_log).setVisibility(View.GONE);
                tvUnitName.setText(unitName);
                tv_state.setText("【重大安全隐患】");
                tvProcessTitle.setText(projectGroupName);
                tvName.setText("评判人:" + userName);
                ll_question.setVisibility(View.GONE);
                ll_inspectSign.setVisibility(View.GONE);
                // When Util.isCurrentUnitIsShenJi returns true, the submit, signature, question
                // and unit sections are hidden, so nothing can be sent from this page.
                if (Util.isCurrentUnitIsShenJi(activity)) {
                    tv_send.setVisibility(View.GONE);
                    ll_sign_all.setVisibility(View.GONE);
                    ll_question.setVisibility(View.GONE);
                    ll_unit.setVisibility(View.GONE);
                }
                break;
            case "2":
                tvUnitName.setText(unitName);
                tv_state.setText("【重大安全隐患】");
                ll_my_sign.setVisibility(View.GONE);
                ll_question.setVisibility(View.VISIBLE);
                tvProcessTitle.setText(evaluate.projectGroupName);// 名字
                tvName.setText("评判人:" + evaluate.submitName);
                tv_send.setText("提交处理结果");
                if (Util.isCurrentUnitIsShenJi(activity)) {
                    tv_send.setVisibility(View.GONE);
                    ll_sign_all.setVisibility(View.GONE);
                    ll_question.setVisibility(View.GONE);
                    ll_unit.setVisibility(View.GONE);
                }
                break;
            case "3":
                ll_my_sign.setVisibility(View.GONE);
                ll_inspectSign.setVisibility(View.GONE);
                ll_unit.setVisibility(View.GONE);
                ivIntentSign.setVisibility(View.GONE);
                Glide.with(context).load(evaluate.submitSign).into(ivSign);

                iv_inspectSign_icon.setVisibility(View.GONE);
                Glide.with(context).load(evaluate.inspectSign).into(iv_inspectSign);

                et_content_problem.setText(evaluate.inspectRemarks);
                ll_question.setVisibility(View.VISIBLE);
                et_content_problem.setEnabled(false);

                tvProcessTitle.setText(evaluate.projectGroupName);// 名字
                tvName.setText("评判人:" + evaluate.submitName);
                tv_time.setText("评判时间:" + TimeTools.parseTime(evaluate.submitTime, TimeTools.BAR_YMD_HM));

                tv_send.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
                break;
            case "4":
                ll_my_sign.setVisibility(View.GONE);
                ll_inspectSign.setVisibility(View.GONE);
                ll_unit.setVisibility(View.GONE);
                ivIntentSign.setVisibility(View.GONE);

                Glide.with(context).load(evaluate.submitSign).into(ivSign);

                iv_inspectSign_icon.setVisibility(View.GONE);
                Glide.with(context).load(evaluate.inspectSign).into(iv_inspectSign);

                ll_question.setVisibility(View.GONE);
                tv_state.setText("【重大安全隐患】");
                tvName.setText("评判人:" + evaluate.submitName);// 名字
                tvProcessTitle.setText(evaluate.projectGroupName);
                tv_time.setText("评判时间:" + TimeTools.parseTime(evaluate.submitTime, TimeTools.BAR_YMD_HM));

                tv_send.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
                break;
            case "5":
                findViewById(R.id.img_operation_log).setVisibility(View.GONE);
                tv_state.setText("【重大安全隐患】");
                ll_inspectSign.setVisibility(View.GONE);
                ivIntentSign.setVisibility(View.GONE);
                ll_my_sign.setVisibility(View.GONE);
                ll_question.setVisibility(View.GONE);
                Glide.with(context).load(evaluate.submitSign).into(ivSign);

                iv_inspectSign_icon.setVisibility(View.GONE);
                Glide.with(context).load(evaluate.inspectSign).into(iv_inspectSign);

                tvName.setText("评判人:" + evaluate.submitName);// 名字
                tvProcessTitle.setText(projectGroupName);
                tv_time.setText("提交时间:" + TimeTools.parseTime(evaluate.insertTime, TimeTools.BAR_YMD_HM));

                tv_send.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
                break;
        }
        // Must run after the status switch: the text that case "2" puts on tv_send decides which
        // submit handler is attached. Each successful load runs this again and replaces the
        // listeners.
        setListener();

        // Returns to the top after the sections above have changed visibility.
        sv_content.scrollTo(0, 0);

    }

    private void setListener() {
        ivIntentSign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without the read/write permission the tap does nothing, and it must be repeated
                // once the permission is granted.
                if (PermissionUtils.applyReadWritePermission(activity, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    signType = 1;
                    getSignature();
                }
            }
        });
        iv_inspectSign_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PermissionUtils.applyReadWritePermission(activity, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    signType = 2;
                    getSignature();
                }
            }
        });
        ivAddNew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AQYHPDNodeSelectActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("datas", (Serializable) datas);
                startActivityForResult(intent, 123);

            }
        });
        // The handler is chosen by the button's current text. Any other text leaves tv_send
        // without a click handler.
        if (tv_send.getText().equals("提交评判")) {
            tv_send.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A signature must be present before location is requested. The
                    // location callback then builds and sends the form.
                    if (TextUtils.isEmpty(picPath)) {
                        com.mellania.utils.ToastUtils.show("未签名");
                        return;
                    }

                    openLocation(new OnReturnLocation() {

                        @Override
                        public void returnLocation(double locLat, double locLon) {
                            setdata();
                        }
                    });
                }
            });
        } else if (tv_send.getText().equals("提交处理结果")) {
            tv_send.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A treatment result needs non-empty text; it is sent as the "remarks" field.
                    if (et_content_problem.getText() == null || et_content_problem.getText().toString().isEmpty()) {
                        com.mellania.utils.ToastUtils.show("请填写处理结果");
                        return;
                    }

                    openLocation(new OnReturnLocation() {

                        @Override
                        public void returnLocation(double locLat, double locLon) {

                            sumbit2();
                        }
                    });
                }
            });
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row clicks depend on status. "1" opens the editor, whose result refreshes the
                // row; "2" to "4" open a read-only detail; "5" and other values do nothing.
                switch (state) {
                    case "1":
                        Intent intent = new Intent(activity, ItemEditContentActivity.class);
                        intent.putExtra("evaluateId", datas.get(position).safetyDangerEvaluateId);
                        intent.putExtra("nodeId", datas.get(position).safetyDangerEvaluateNodeId);
                        // position indexes datas and the adapter's datasShow alike, so the two lists
                        // must line up position for position.
                        intent.putExtra("nodeBean", aqyhpaAdapter.datasShow.get(position).nodeBean);
                        intent.putExtra("datasShow", (Serializable) aqyhpaAdapter.datasShow.get(position).datasShow);
                        startActivityForResult(intent, 789);
                        break;
                    case "2":
                    case "3":
                    case "4":
                        Intent intent2 = new Intent(activity, ItemDetailContentActivity.class);
                        intent2.putExtra("evaluateId", datas.get(position).safetyDangerEvaluateId);
                        intent2.putExtra("nodeId", datas.get(position).safetyDangerEvaluateNodeId);
                        startActivityForResult(intent2, 456);
                        break;
                }
            }
        });
        // 工作日志
        findViewById(R.id.img_operation_log).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BaoYanOperationHistoryActivity.class);
                intent.putExtra("module", 119);
                intent.putExtra("module_id", id);
                startActivity(intent);
            }
        });

    }

    /**
     * 自由编辑第三个接口 处理节点提交
     */
    private void sumbit2() {
        // picPath is filled by whichever signing route finished last. Without it no request is
        // sent.
        if (TextUtils.isEmpty(picPath)) {
            com.mellania.utils.ToastUtils.show("请填写签名");
            return;
        }

        String token = SpUtils.getInstance(context).get("token", null);
        String share_project_group_id = SpUtils.getInstance(activity).get("project_group_id", null);

        File file = new File(picPath);
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("projectGroupId", share_project_group_id);
        map1.put("id", evaluateBean.safetyDangerEvaluateId);
        map1.put("dangerousTaskNodeId", evaluateBean.dangerousTaskNodeId);
        map1.put("remarks", et_content_problem.getText().toString());
        map1.put("location", getLocLat() + "," + getLocLon());


        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();

        RequestQueue mQueue = Volley.newRequestQueue(context);
        // The signature file goes in a part named "sign"; the other values go as form fields from
        // map1.
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.treatmentEvaluate,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        dialog.dismiss();
                    }
                }, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                dialog.dismiss();
                // A reply that is not JSON or lacks errcode or msg is dropped without a message.
                // The dialog is already closed at this point.
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode arrives as a string, and only "200" counts as success. Result code
                    // 1232 tells the caller a treatment was submitted; sumbit uses 1231 for an
                    // evaluation.
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "处理成功", true);
                        setResult(1232);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (Exception e) {

                }
            }
        }, "sign", file, map1) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        mQueue.add(multipartRequest);

        addVolleyThread(multipartRequest);
    }




	/* *
             * 处理节点 表结构整改 */
    boolean isHaveDanger = false;// 是否存在重大安全隐患
    /**
     * These submission fields are reused by every attempt and cleared at the start of setdata, so
     * they only ever describe the latest attempt.
     */
    List<NodesBean> beans = new ArrayList<>();
    List<String> fileValueList = new ArrayList<>();

    /**
     * Parallel to fileValueList: entry k holds the files sent under part name
     * fileValueList.get(k). Index 0 is always the signature under "sign". For example, a signature
     * plus photos on two items gives names ["sign", idA, idB] and file lists of sizes [1, a, b].
     */
    final List<List<File>> allFileList = new ArrayList<>();

    /**
     * Turns the adapter's rows into the NodesBean tree, collects photo files and records whether
     * any major danger was chosen, then submits.
     */
    private void setdata() {
        isHaveDanger = false;
        beans.clear();
        fileValueList.clear();
        allFileList.clear();

        List<File> mime = new ArrayList<>();
        mime.add(new File(picPath));
        fileValueList.add("sign");
        allFileList.add(mime);


        List<EvaluateNodeInfoDetailEntity.MsgBean.NodeBean> data = aqyhpaAdapter == null
                ? new ArrayList<EvaluateNodeInfoDetailEntity.MsgBean.NodeBean>() : aqyhpaAdapter.getDatasShow();
        // Aborts before any request when the adapter holds no rows. The signature entry already
        // added is discarded by the clears on the next attempt.
        if (data.isEmpty()) {
            com.mellania.utils.ToastUtils.show("有节点未检查！");
            return;
        }

        // Numbering of custom rows runs across all items, not per item. Two custom rows under one
        // item and one under the next become custom1, custom2 and custom3.
        int customNum = 1;
        //判断自由节点
        for (int i = 0; i < data.size(); i++) {
            NodesBean bean = new NodesBean();
            bean.safetyDangerEvaluateItemId = data.get(i).safetyDangerEvaluateItemId;
            bean.nodes = new ArrayList<>();
            // Items whose sort is 2 may hold grouped children (child sort 4). Each group is sent
            // as one type "1" entry with its own datas list; all other children map directly.
            if (!(data.get(i).sort == 2))
            {
                for (int j = 0; j < data.get(i).nodes.size(); j++) {
                    // viewType 1 is a fixed check row, sent as type "2" with the item id as key
                    // and the chosen text as value. A row with chose == 1 anywhere marks the whole
                    // submission as containing a major danger.
                    if (data.get(i).nodes.get(j).viewType == 1) {
                        NodesBean.NodesChildBean childBean = new NodesBean.NodesChildBean();
                        childBean.type = "2";
                        childBean.key = data.get(i).nodes.get(j).safetyDangerEvaluateItemId;
                        childBean.value = data.get(i).nodes.get(j).choseString;
                        bean.nodes.add(childBean);

                        if (data.get(i).nodes.get(j).chose == 1) {
                            isHaveDanger = true;
                        }
                    } else if (data.get(i).nodes.get(j).viewType == 4) {
                        // viewType 4 is a user-added row, sent as type "3" under a generated name
                        // instead of an item id.
                        NodesBean.NodesChildBean childBean = new NodesBean.NodesChildBean();
                        childBean.type = "3";
                        childBean.customNum = "custom" + customNum;
                        customNum++;
                        childBean.customName = data.get(i).nodes.get(j).name;
                        childBean.customChose = data.get(i).nodes.get(j).choseString;
                        bean.nodes.add(childBean);
                        if (data.get(i).nodes.get(j).chose == 1) {
                            isHaveDanger = true;
                        }
                    } else if (data.get(i).nodes.get(j).viewType == 2) {
                        // Remarks are stored on the item bean, so when an item has several remarks
                        // rows the last one wins.
                        bean.remarks = data.get(i).nodes.get(j).remarks;
                    } else if (data.get(i).nodes.get(j).viewType == 3) {
                        if (Util.isListNotNull(data.get(i).nodes.get(j).questionMimes)) {
                            List<File> mimes = new ArrayList<>();
                            for (int j2 = 0; j2 < data.get(i).nodes.get(j).questionMimes.size(); j2++) {
                                mimes.add(new File(data.get(i).nodes.get(j).questionMimes.get(j2).mime));
                            }

                            // Photo parts are named by the item id. Each item with photos adds one
                            // part, and an item without photos adds none.
                            fileValueList.add(bean.safetyDangerEvaluateItemId);
                            allFileList.add(mimes);
                        }
                    }
                }
            } else {
                for (int j = 0; j < data.get(i).nodes.size(); j++) {
                    //判断是否不是自由节点大类
                    if (!(data.get(i).nodes.get(j).sort == 4)) {
                        if (data.get(i).nodes.get(j).viewType == 1) {
                            NodesBean.NodesChildBean childBean = new NodesBean.NodesChildBean();
                            childBean.type = "2";
                            childBean.key = data.get(i).nodes.get(j).safetyDangerEvaluateItemId;
                            childBean.value = data.get(i).nodes.get(j).choseString;
                            bean.nodes.add(childBean);

                            if (data.get(i).nodes.get(j).chose == 1) {
                                isHaveDanger = true;
                            }
                        } else if (data.get(i).nodes.get(j).viewType == 4) {
                            NodesBean.NodesChildBean childBean = new NodesBean.NodesChildBean();
                            childBean.type = "3";
                            childBean.customNum = "custom" + customNum;
                            customNum++;
                            childBean.customName = data.get(i).nodes.get(j).name;
                            childBean.customChose = data.get(i).nodes.get(j).choseString;
                            bean.nodes.add(childBean);

                            if (data.get(i).nodes.get(j).chose == 1) {
                                isHaveDanger = true;
                            }
                        } else if (data.get(i).nodes.get(j).viewType == 2) {
                            bean.remarks = data.get(i).nodes.get(j).remarks;
                        } else if (data.get(i).nodes.get(j).viewType == 3) {
                            if (Util.isListNotNull(data.get(i).nodes.get(j).questionMimes)) {
                                List<File> mimes = new ArrayList<>();
                                for (int j2 = 0; j2 < data.get(i).nodes.get(j).questionMimes.size(); j2++) {
                                    mimes.add(new File(data.get(i).nodes.get(j).questionMimes.get(j2).mime));
                                }

                                fileValueList.add(bean.safetyDangerEvaluateItemId);
                                allFileList.add(mimes);
                            }
                        }
                    }else {
                        NodesBean.NodesChildBean childBean = new NodesBean.NodesChildBean();
                        childBean.type = "1";
                        childBean.key = data.get(i).nodes.get(j).safetyDangerEvaluateItemId;
                        childBean.datas = new ArrayList<>();
                        for (int j2 = 0; j2 < data.get(i).nodes.get(j).nodes.size(); j2++) {
                            // Inside a grouped child only viewType 1 rows are collected. Remarks,
                            // photos and custom rows at this depth are not sent and do not advance
                            // customNum.
                            if (data.get(i).nodes.get(j).nodes.get(j2).viewType == 1) {
                                NodesBean.NodesChildBean childBean2 = new NodesBean.NodesChildBean();
                                childBean2.type = "2";
                                childBean2.key = data.get(i).nodes.get(j).nodes.get(j2).safetyDangerEvaluateItemId;
                                childBean2.value = data.get(i).nodes.get(j).nodes.get(j2).choseString;
                                childBean.datas.add(childBean2);


                                if (data.get(i).nodes.get(j).nodes.get(j2).chose == 1) {
                                    isHaveDanger = true;
                                }
                            }
                        }
                        bean.nodes.add(childBean);
                    }
                }
            }
            beans.add(bean);

        }

        sumbit();
    }

    /**
     * Posts the evaluation with everything setdata gathered. The token header is read when the
     * request is sent.
     */
    private void sumbit() {
        String shader_project_id = SpUtils.getInstance(activity).get("project_group_id", null);
        RequestQueue queue = Volley.newRequestQueue(context);
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("projectGroupId", shader_project_id);
        // The whole node tree travels as one form field built by List.toString, so what the server
        // receives depends entirely on NodesBean's toString.
        map1.put("nodes", beans.toString());
        // Only a status "1" evaluation sends its own id and task node id; other statuses submit
        // without them.
        if (state.equals("1")) {
            map1.put("id", safetyDangerEvaluateId);
            map1.put("dangerousTaskNodeId", dangerousTaskNodeId);
        }
        // Sent as "lat,lon", so 29.5 and 106.5 become "29.5,106.5". The values are read here,
        // after openLocation has called back.
        map1.put("location", getLocLat() + "," + getLocLon());

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在上传...");
        progressDialog.show();

        List<File> files = new ArrayList<>();
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.submitEvaluate, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                UtilLog.e("tag", error.toString());
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        }, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                UtilLog.e("tag", "返回的结果" + response);
                try {
                    JSONObject jsObject = new JSONObject(response.toString());
                    String errocode = jsObject.getString("errcode");
                    String msg = jsObject.getString("msg");
                    if ("200".equals(errocode)) {
                        // The message follows whether setdata saw any chosen row with chose == 1.
                        if (isHaveDanger) {
                            ToastUtils.shortgmsg(context, "本项目施工安全管理事故隐患排查为：‘重大事故隐患’");
                        } else {
                            ToastUtils.shortgmsg(context, "本项目施工安全管理事故隐患排查为：‘无重大事故隐患’");
                        }

                        // Local files are handed to Util.delelteListFileList only after success,
                        // so a failed upload leaves the signature and photos in place for another
                        // try.
                        Util.delelteListFileList(allFileList);

                        setResult(1231);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, fileValueList, allFileList, map1) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("Authorization", SpUtils.getInstance(context).get("token", null));
                return hashMap;
            }
        };
        queue.add(multipartRequest);
    }

    /**
     * Must run before initData, because the load callbacks write into these views.
     */
    private void bindViews() {
        tvProcessTitle = (TextView) findViewById(R.id.tv_process_title);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivAddNew = (ImageView) findViewById(R.id.iv_add_new);
        // Hidden from the start, though setListener still attaches its click handler.
        ivAddNew.setVisibility(View.GONE);
        lv = (MyListView) findViewById(R.id.lv);
        tvUnitDesc = (TextView) findViewById(R.id.tv_unit_desc);
        tvUnitName = (TextView) findViewById(R.id.tv_unit_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tvSignDesc = (TextView) findViewById(R.id.tv_sign_desc);
        ivSign = (ImageView) findViewById(R.id.iv_sign);
        ivIntentSign = (ImageView) findViewById(R.id.iv_intent_sign);
        tv_send = (TextView) findViewById(R.id.tv_send);
        llOperation = (LinearLayout) findViewById(R.id.ll_operation);
        ll_question = (LinearLayout) findViewById(R.id.ll_question);
        et_content_problem = (EditText) findViewById(R.id.et_content_problem);
        ll_sign_all = (LinearLayout) findViewById(R.id.ll_sign_all);
        ll_my_sign = (LinearLayout) findViewById(R.id.ll_my_sign);
        ll_unit = (LinearLayout) findViewById(R.id.ll_unit);
        ll_state = (LinearLayout) findViewById(R.id.ll_state);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_code = (TextView) findViewById(R.id.tv_code);
        ll_inspectSign = (LinearLayout) findViewById(R.id.ll_inspectSign);
        iv_inspectSign = (ImageView) findViewById(R.id.iv_inspectSign);
        iv_inspectSign_icon = (ImageView) findViewById(R.id.iv_inspectSign_icon);
        sv_content = (ScrollView) findViewById(R.id.sv_content);
    }

    /**
     * Puts a signature image into picPath. It tries another signing method if one applies, then a
     * stored signature from the server, and falls back to the drawing screen.
     */
    private void getSignature() {
        // 其他签章方式已处理时直接返回
        if (ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
            // Another signing method has taken over; its result arrives in onActivityResult under
            // request code 6666.
            return;
        }

        ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
            @Override
            public void backNum(int sign_source) {
                String token = SpUtils.getInstance(context).getString("token", null);
                HttpUtils httpUtils = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        //没有调到后台设置的签名页面,就用默认的签名页面
                        Intent intent = new Intent(context, BaseSignatureActivity.class);
                        // A failed fetch of the stored signature falls back to drawing one; the
                        // drawn path comes back under TO_SIGN.
                        startActivityForResult(intent, TO_SIGN);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        UtilLog.e("tag", arg0.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            if (errcode.equals("200")) {
                                SignatureInfo gson = JsonUtils.ToGson(msg, SignatureInfo.class);
                                HttpUtils httpUtils = new HttpUtils();
                                if (!StringUtil.isNullOrEmpty(gson.getSignature())) {
                                    //网络路径获取

                                    picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + "新增检查签名.png";

                                    // Every download reuses this one fixed file name. The old file
                                    // is removed first, and Glide skips both caches below, so the
                                    // image shown is the newly downloaded one rather than an
                                    // earlier one at the same path.
                                    File file = new File(picPath);
                                    //此处判断缓存中是否有，有就删除
                                    if (file.exists()) {
                                        file.delete();
                                    }

                                    httpUtils.download(gson.getSignature(), picPath, true, false, new RequestCallBack<File>() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onLoading(long l, long l1, boolean b) {
                                        }

                                        @Override
                                        public void onFailure(HttpException e, String s) {
                                            Log.e("TAG", "BaseSignatureManage下载失败==");
                                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                                            startActivityForResult(intent, TO_SIGN);
                                            // Clearing the path makes sumbit2 refuse to send until
                                            // the drawing screen returns a new one.
                                            picPath = "";
                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<File> responseInfo) {
                                            //上传安全员签名
                                            ivIntentSign.setVisibility(View.GONE);
                                            // signType, set by the icon that was tapped, picks
                                            // which image shows the signature: 1 the submitter's,
                                            // 2 the inspector's. picPath holds only the latest
                                            // one.
                                            switch (signType) {
                                                case 1:
                                                    //上传安全员签名
                                                    Glide.with(context).load(picPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .error(R.drawable.ic_placeholder).into(ivSign);

                                                    break;
                                                case 2:
                                                    //检查人签收
                                                    Glide.with(context).load(picPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .error(R.drawable.ic_placeholder).into(iv_inspectSign);
                                                    iv_inspectSign_icon.setVisibility(View.GONE);
                                                    break;
                                            }

                                        }
                                    });

                                } else {
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);

                                }
                                //签名不一定存在,没有就进入画板,如果存在就展示,存展示的时候才能提交,否则不能点击提交

                            } else {
                                ToastUtils.shortgmsg(context, "请求失败");

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }, 6666);
    }

    /**
     * Takes signatures from the drawing screen (TO_SIGN) or the other signing method (6666), and
     * edited rows from the editor (789).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled signing or edit leaves picPath and the list
        // unchanged.
        if (TO_SIGN == requestCode && resultCode == RESULT_OK) {
            picPath = data.getStringExtra("path");
            switch (signType) {
                case 1:
                    Glide.with(context).load(picPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.ic_placeholder).into(ivSign);
                    ivIntentSign.setVisibility(View.GONE);
                    break;
                case 2:
                    Glide.with(context).load(picPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.ic_placeholder).into(iv_inspectSign);
                    iv_inspectSign_icon.setVisibility(View.GONE);
                    break;
            }
        }else if (6666 == requestCode && resultCode == RESULT_OK) {
            // The token is exchanged asynchronously. picPath and the preview change only when the
            // callback fires.
            String tokenName = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, tokenName,new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String signPath) {
                    picPath = signPath;
                    switch (signType) {
                        case 1:
                            Glide.with(context).load(picPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.ic_placeholder).into(ivSign);
                            ivIntentSign.setVisibility(View.GONE);
                            break;
                        case 2:
                            Glide.with(context).load(picPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.ic_placeholder).into(iv_inspectSign);
                            iv_inspectSign_icon.setVisibility(View.GONE);
                            break;
                    }
                }
            });
        } else if (requestCode == 789 && resultCode == RESULT_OK) {
            // Only the editor opened from status "1" rows (code 789) returns data here; the detail
            // screen's code 456 has no branch.
            EvaluateNodeInfoDetailEntity.MsgBean.NodeBean nodeBean = (EvaluateNodeInfoDetailEntity.MsgBean.NodeBean) data.getSerializableExtra("NodeBean");
            List<EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean> nodeBeanShow = (List<EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean>) data.getSerializableExtra("NodeBeanShow");
            aqyhpaAdapter.refresh(nodeBean,nodeBeanShow);
        }
    }
}
