package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.adapter.AqyhpdRecordAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.AQYHPDNodesEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.NodesBean;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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

public class AQYHPDNewAddActivity extends BaseActivity {
    private TextView tvProcessTitle;
    private TextView tvName;
    private ImageView ivAddNew;
    private MyListView lv;
    private TextView tvUnitDesc;
    private TextView tvUnitName;
    private TextView tvSignDesc;
    private ImageView ivSign;
    private ImageView ivIntentSign;
    private TextView tv_send;
    private LinearLayout llOperation;
    private List<NodesBean> listsBeen;
    /**
     * Request code for drawing a signature by hand. 6666, 123 and 456 are the other request codes
     * this screen handles.
     */
    private final int TO_SIGN = 6;
    /**
     * Stays empty until a signature has been obtained or drawn.
     */
    private String picPath = "";
    private List<AQYHPDNodesEntity.MsgBean.NodesBean> datas = new ArrayList<AQYHPDNodesEntity.MsgBean.NodesBean>();
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.aqyh_manage_new_add_aty);
        setBaseTitle("评判详情");
        bindViews();
        setListener();
        initData();
    }

    private String id;

    private void initData() {
        String name = SpUtils.getInstance(context).get("user_name", null);
        String projectGroupName = SpUtils.getInstance(context).get("project_group_name", null);
        String unitName = SpUtils.getInstance(context).get("unit_name", null);
        id = getIntent().getStringExtra("id");
        tvProcessTitle.setText(projectGroupName);

        tvName.setText("评判人:" + name);
        tvUnitName.setText(unitName);
        // The adapter is created once. Later calls only refresh it with the current list.
        if (aqyhpaAdapter == null) {
            aqyhpaAdapter = new AqyhpdRecordAdapter(datas, activity);
            lv.setAdapter(aqyhpaAdapter);
        } else {
            aqyhpaAdapter.Resfesh(datas);
        }
    }

    private void setListener() {

        ivIntentSign.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Signing is only allowed once the list shows at least one row. Read and write
                // permission is needed because the signature is saved to a local file. If
                // permission is not yet granted, nothing happens here.
                if (aqyhpaAdapter.getDatasShow() != null && aqyhpaAdapter.getDatasShow().size() > 0) {
                    //申请读写权限
                    if (PermissionUtils.applyReadWritePermission(activity, PermissionUtils.READ_WRITE_EXTERNAL)) {
                        //已有权限
                        getSignature();
                    }

                } else {
                    ToastUtils.centermsg(context, "至少添加一条评判内容,才能签字");
                }
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ivAddNew.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AQYHPDNodeSelectActivity.class);
                intent.putExtra("type", 1);
                // The current list is passed along so the selection screen starts from what is
                // already chosen.
                intent.putExtra("datas", (Serializable) datas);
                startActivityForResult(intent, 123);
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(picPath)) {
                    com.mellania.utils.ToastUtils.show("未签名");
                    return;
                }
                // The upload waits for a location fix. setdata must run before sumbit because
                // sumbit sends beans and the file lists built there.
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double locationLat, double locationLon) {
                        setdata();
                        sumbit();
                    }
                });


            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<AQYHPDNodesEntity.MsgBean.NodesBean> nodesBeen = new ArrayList<AQYHPDNodesEntity.MsgBean.NodesBean>();
                // The click position is kept in the field so that the result for request 456 knows
                // which shown row was edited. The parameter hides the field, which is why the
                // qualified name is used.
                AQYHPDNewAddActivity.this.position = position;
                nodesBeen.add(aqyhpaAdapter.getDatasShow().get(position));
                Intent intent = new Intent(activity, AQYHPDContentActivity.class);
                intent.putExtra("data", (Serializable) nodesBeen);
                intent.putExtra("single", true);
                startActivityForResult(intent, 456);
            }
        });

    }

    List<NodesBean> beans = new ArrayList<>();
    boolean isHaveDanger = false;

    /**
     * 组装提交数据
     */
    private void setdata() {
        // Runs before every upload, so every list and the danger flag are reset here. Without
        // that, a second tap on send would resend the previous round's nodes and files.
        isHaveDanger = false;
        beans.clear();
        fileValueList.clear();
        allFileList.clear();
        //添加签名文件
        List<File> fileList = new ArrayList<File>();
        fileList.add(new File(picPath));
        fileValueList.add("sign");
        allFileList.add(fileList);

        NodesBean bean;

        List<AQYHPDNodesEntity.MsgBean.NodesBean> nodesBeen = aqyhpaAdapter.getDatasShow();

        NodesBean.NodesChildBean childBean;
        // This local counter hides the field of the same name. It runs across all items, not per
        // item, so custom names never repeat in one upload. For example, two custom rows in the
        // first item and one in the third give "custom1", "custom2" and "custom3".
        int position = 1;
        for (int i = 0; i < nodesBeen.size(); i++) {
            bean = new NodesBean();
            bean.safetyDangerEvaluateItemId = nodesBeen.get(i).safetyDangerEvaluateItemId;
            bean.nodes = new ArrayList<NodesBean.NodesChildBean>();
            // Items whose sort is not 2 are flat. Each child row maps by viewType: 1 becomes a
            // type "2" key and value, 4 becomes a type "3" custom entry, 2 sets the item's
            // remarks, and 3 adds a file group.
            if (nodesBeen.get(i).sort != 2) {
                for (int j = 0; j < nodesBeen.get(i).nodes.size(); j++) {
                    if (nodesBeen.get(i).nodes.get(j).viewType == 1) {
                        childBean = new NodesBean.NodesChildBean();
                        childBean.type = "2";
                        childBean.key = nodesBeen.get(i).nodes.get(j).safetyDangerEvaluateItemId;
                        childBean.value = nodesBeen.get(i).nodes.get(j).choseString;
                        bean.nodes.add(childBean);
                        if (nodesBeen.get(i).nodes.get(j).chose == 1) {
                            // Any chosen value of 1, at any depth, marks the whole evaluation as
                            // having a danger. This flag only picks the message shown after a
                            // successful upload.
                            isHaveDanger = true;
                        }
                    } else if (nodesBeen.get(i).nodes.get(j).viewType == 4) {
                        childBean = new NodesBean.NodesChildBean();
                        childBean.type = "3";
                        childBean.customNum = "custom" + position;
                        position++;
                        childBean.customName = nodesBeen.get(i).nodes.get(j).name;
                        childBean.customChose = nodesBeen.get(i).nodes.get(j).choseString;
                        bean.nodes.add(childBean);
                        if (nodesBeen.get(i).nodes.get(j).chose == 1) {
                            isHaveDanger = true;
                        }
                    } else if (nodesBeen.get(i).nodes.get(j).viewType == 2) {
                        // Only one remarks value is kept per item. If several viewType 2 rows
                        // exist, the last one wins.
                        bean.remarks = nodesBeen.get(i).nodes.get(j).remarks;
                    } else if (nodesBeen.get(i).nodes.get(j).viewType == 3) {
                        if (Util.isListNotNull(nodesBeen.get(i).nodes.get(j).questionMimes)) {
                            fileList = new ArrayList<File>();
                            for (int k = 0; k < nodesBeen.get(i).nodes.get(j).questionMimes.size(); k++) {
                                fileList.add(new File(nodesBeen.get(i).nodes.get(j).questionMimes.get(k).mime));
                            }
                            // The file group for pictures is named by the parent item's id, not
                            // the row's id. It is added only when the row has at least one
                            // picture, which keeps both lists the same length.
                            fileValueList.add(bean.safetyDangerEvaluateItemId);
                            allFileList.add(fileList);
                        }
                    }
                }
            }
            else {
                // Items with sort 2 can hold children with sort 4. Each of these becomes a type
                // "1" entry, and its own viewType 1 children are nested in datas. Other children
                // are handled as in the flat case.
                for (int j = 0; j < nodesBeen.get(i).nodes.size(); j++) {
                    if (nodesBeen.get(i).nodes.get(j).sort == 4) {
                        childBean = new NodesBean.NodesChildBean();
                        childBean.type = "1";
                        childBean.key = nodesBeen.get(i).nodes.get(j).safetyDangerEvaluateItemId;
                        childBean.datas = new ArrayList<NodesBean.NodesChildBean>();
                        for (int k = 0; k < nodesBeen.get(i).nodes.get(j).nodes.size(); k++) {
                            if (nodesBeen.get(i).nodes.get(j).nodes.get(k).viewType == 1) {
                                NodesBean.NodesChildBean goodleBean = new NodesBean.NodesChildBean();
                                goodleBean.type = "2";
                                goodleBean.key = nodesBeen.get(i).nodes.get(j).nodes.get(k).safetyDangerEvaluateItemId;
                                goodleBean.value = nodesBeen.get(i).nodes.get(j).nodes.get(k).choseString;
                                childBean.datas.add(goodleBean);
                                if (nodesBeen.get(i).nodes.get(j).nodes.get(k).chose == 1) {
                                    isHaveDanger = true;
                                }
                            }
                        }
                        bean.nodes.add(childBean);
                    }
                    else if (nodesBeen.get(i).nodes.get(j).viewType == 1) {
                    childBean = new NodesBean.NodesChildBean();
                        childBean.type = "2";
                        childBean.key = nodesBeen.get(i).nodes.get(j).safetyDangerEvaluateItemId;
                        childBean.value = nodesBeen.get(i).nodes.get(j).choseString;
                        bean.nodes.add(childBean);
                        if (nodesBeen.get(i).nodes.get(j).chose == 1) {
                            isHaveDanger = true;
                        }
                } else if (nodesBeen.get(i).nodes.get(j).viewType == 4) {
                    childBean = new NodesBean.NodesChildBean();
                        childBean.type = "3";
                        childBean.customNum = "custom" + position;
                        position++;
                        childBean.customName = nodesBeen.get(i).nodes.get(j).name;
                        childBean.customChose = nodesBeen.get(i).nodes.get(j).choseString;
                        bean.nodes.add(childBean);
                        if (nodesBeen.get(i).nodes.get(j).chose == 1) {
                            isHaveDanger = true;
                        }
                } else if (nodesBeen.get(i).nodes.get(j).viewType == 2) {
                    bean.remarks = nodesBeen.get(i).nodes.get(j).remarks;
                } else if (nodesBeen.get(i).nodes.get(j).viewType == 3) {
                    if (Util.isListNotNull(nodesBeen.get(i).nodes.get(j).questionMimes)) {
                        fileList = new ArrayList<File>();
                        for (int k = 0; k < nodesBeen.get(i).nodes.get(j).questionMimes.size(); k++) {
                            fileList.add(new File(nodesBeen.get(i).nodes.get(j).questionMimes.get(k).mime));
                        }
                        fileValueList.add(bean.safetyDangerEvaluateItemId);
                        allFileList.add(fileList);
                    }
                }
                }
            }

            beans.add(bean);
        }

    }

    private void bindViews() {
        tvProcessTitle = (TextView) findViewById(R.id.tv_process_title);

        tvName = (TextView) findViewById(R.id.tv_name);
        ivAddNew = (ImageView) findViewById(R.id.iv_add_new);
        lv = (MyListView) findViewById(R.id.lv);
        tvUnitDesc = (TextView) findViewById(R.id.tv_unit_desc);
        tvUnitName = (TextView) findViewById(R.id.tv_unit_name);
        tvSignDesc = (TextView) findViewById(R.id.tv_sign_desc);
        ivSign = (ImageView) findViewById(R.id.iv_sign);
        ivIntentSign = (ImageView) findViewById(R.id.iv_intent_sign);
        tv_send = (TextView) findViewById(R.id.tv_send);
        llOperation = (LinearLayout) findViewById(R.id.ll_operation);
    }

    private void sumbit() {
        String projectGroupId = SpUtils.getInstance(activity).get("project_group_id", null);

        RequestQueue mQueue;
        mQueue = Volley.newRequestQueue(context);

        Map<String, String> params = new HashMap<String, String>();

        params.put("projectGroupId", projectGroupId);
        // nodes is sent as the text from the list's toString, so the server receives whatever that
        // produces for each NodesBean.
        params.put("nodes", beans.toString());
        // Location is sent as latitude and longitude joined by a comma, for example "29.5,106.5".
        params.put("location", getLocLat() + "," + getLocLon());

        // The id is sent only when one came in with the intent. With no id, the request carries no
        // id field.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("正在上传...");
        dialog.show();

        String urlString = ConstantUtils.submitEvaluate;

        MultipartRequest request = new MultipartRequest(urlString, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                UtilLog.e("tag", error.toString());
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        }, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + response);
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // Only errcode "200" counts as success. Any other code shows the server's msg
                    // and keeps the screen open so the user can retry.
                    if ("200".equals(errcode)) {
                        if (isHaveDanger) {
                            ToastUtils.shortgmsg(context, "本项目施工安全管理事故隐患排查为：‘重大事故隐患’");
                        } else {
                            ToastUtils.shortgmsg(context, "本项目施工安全管理事故隐患排查为：‘无重大事故隐患’");
                        }
                        // After success, the local signature and picture files that were uploaded
                        // are deleted and the screen closes.
                        Util.delelteListFileList(allFileList);
                        finish();
                    } else {

                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, fileValueList, allFileList, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String token = SpUtils.getInstance(context).get("token", null);
                map.put("Authorization", token);
                return map;
            }
        };
        mQueue.add(request);
    }

    private void getSignature() {
        // When this returns true, the signature is taken by another flow, and its result comes
        // back through onActivityResult with request code 6666.
        if (ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
            return;
        }
        ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
            @Override
            public void backNum(int num) {
                String token = SpUtils.getInstance(context).getString("token", null);
                HttpUtils utils = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        UtilLog.e("tag", response.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {

                                SignatureInfo info = JsonUtils.ToGson(msg, SignatureInfo.class);
                                HttpUtils httpUtils = new HttpUtils();
                                // With no stored signature, the user draws one, and the path
                                // returns under TO_SIGN. Otherwise the stored signature is
                                // downloaded.
                                if (StringUtil.isNullOrEmpty(info.getSignature())) {
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                } else {
                                    // The same file name is reused for every download. The old
                                    // file is removed first so the download writes a fresh copy.
                                    picPath = UtilVar.TEMPLATE_SIGNATURE + "/新增检查签名.png";
                                    File file = new File(picPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }

                                    httpUtils.download(info.getSignature(), picPath, true, false, new RequestCallBack<File>() {

                                        @Override
                                        public void onFailure(HttpException error, String msg) {
                                            Log.e("TAG", "BaseSignatureManage下载失败==");
                                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                                            startActivityForResult(intent, TO_SIGN);
                                            picPath = "";
                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<File> responseInfo) {
                                            ivIntentSign.setVisibility(View.GONE);
                                            // Memory and disk caching are skipped because the path
                                            // never changes. A cached image for that path would
                                            // otherwise show an earlier signature.
                                            Glide.with(context).load(picPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                                                    .error(R.drawable.ic_placeholder).into(ivSign);
                                        }

                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onLoading(long total, long current, boolean isUploading) {

                                        }

                                    });
                                }

                            } else {
                                ToastUtils.shortgmsg(context, "请求失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // If the signature request itself fails, the user also falls back to
                        // drawing one.
                        Intent intent = new Intent(context, BaseSignatureActivity.class);
                        startActivityForResult(intent, TO_SIGN);
                    }
                });
            }
        }, 6666);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three signing routes, drawn, downloaded and other, end the same way. picPath is set,
        // the prompt is hidden, and the picture is loaded into ivSign.
        if (TO_SIGN == requestCode && resultCode == RESULT_OK) {
            picPath = data.getStringExtra("path");
            ivIntentSign.setVisibility(View.GONE);
            Glide.with(context).load(picPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.ic_placeholder).into(ivSign);
        } else if (6666 == requestCode && resultCode == RESULT_OK) {
            String tokenSign = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String path) {
                    picPath = path;
                    ivIntentSign.setVisibility(View.GONE);
                    Glide.with(context).load(picPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                            .error(R.drawable.ic_placeholder).into(ivSign);
                }
            });
        } else if (requestCode == 123 && resultCode == RESULT_OK) {
            // The selection screen returns the complete list, so datas is replaced outright rather
            // than merged.
            datas = (List<AQYHPDNodesEntity.MsgBean.NodesBean>) data.getSerializableExtra("datas");

            aqyhpaAdapter.Resfesh(datas);

        } else if (requestCode == 456 && resultCode == RESULT_OK) {
            List<AQYHPDNodesEntity.MsgBean.NodesBean> nodesBeen = new ArrayList<AQYHPDNodesEntity.MsgBean.NodesBean>();
            nodesBeen = (List<AQYHPDNodesEntity.MsgBean.NodesBean>) data.getSerializableExtra("datas");
            AQYHPDNodesEntity.MsgBean.NodesBean nodesBean = nodesBeen.get(0);
            // Shown rows and datas use different indexes. level1Position maps the edited row back
            // to its top-level entry in datas, and that whole entry is replaced by the single item
            // returned.
            int level1Position = aqyhpaAdapter.getDatasShow().get(position).level1Position;//代表level1 的position
            datas.set(level1Position, nodesBean);
            aqyhpaAdapter.Resfesh(datas);

        }

    }

    AqyhpdRecordAdapter aqyhpaAdapter;

    List<String> fileValueList = new ArrayList<>();
    /**
     * Holds one file group per entry in fileValueList, at the same index.
     */
    final List<List<File>> allFileList = new ArrayList<>();

}
