package com.mellania.ejianli.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.artifex.mupdfdemo.WorkCommunicatePDFActivity;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.DesignDocumentInfo;
import com.mellania.ejianli.bean.DesignModeLinkBean;
import com.mellania.ejianli.ui.house.HouseDeliveryLayoutActivity;
import com.mellania.ejianli.ui.house.UnitLayoutActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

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
 *
 * 施工图二级列表展示的页面
 */
public class DrawListActivity extends BaseActivity {

    private TextView tv_file_path;
    private ListView lv;
    private String parent_id, parent_path, from_activity;
    private String token, project_group_id;
    private TextView tv_no_data;
    private LinearLayout ll_all;
    private Dialog selectDialog;

    private List<DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns> documentList;
    private boolean isClickPdfBack = false;//当前页面是否点击的是pdf返回按钮

    /**
     * Page types. They choose the kind query value and which layout screen opens.
     */
    private final int PAGE_OTHER = 0;
    private final int PAGE_HXT = 1;
    private final int PAGE_HXT_HX = 11;
    private final int PAGE_SGT = 2;

    private int pageType = PAGE_OTHER;

    /**
     * Request codes that onActivityResult uses to tell a nested list from the PDF screen.
     */
    private final int TO_NEXT = 0;
    private final int TO_DRAW_MARK = 1;
    private String file_type;
    private boolean assign_guajie = false;
    private boolean from_measure = false;
    private String module_type, module_id;//公共模型需要选择挂接图纸所需的参数
    private String fkId;//公共模型的模型id
    private boolean showguajie = true;//公共模型关联图纸不需要显示挂接图纸的功能
    private boolean isOnlyLookSrcFile = false;//是否只看本分图纸
    private boolean bujutu = false;//是否是布局图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.draw_list);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        parent_id = intent.getStringExtra("parent_id");
        parent_path = intent.getStringExtra("parent_path");
        from_activity = intent.getStringExtra("from_activity");
        // Each boolean and int extra falls back to the field's initial value when it is missing.
        isClickPdfBack = intent.getBooleanExtra("isClickPdfBack", isClickPdfBack);
        pageType = intent.getIntExtra("pageType", pageType);
        file_type = intent.getStringExtra("file_type");
        assign_guajie = intent.getBooleanExtra("assign_guajie", false);
        UtilLog.e("tag", assign_guajie + "hehe");
        from_measure = intent.getBooleanExtra("from_measure", from_measure);
        module_type = intent.getStringExtra("module_type");
        module_id = intent.getStringExtra("module_id");
        fkId = intent.getStringExtra("fkId");
        showguajie = intent.getBooleanExtra("showguajie", true);
        isOnlyLookSrcFile = intent.getBooleanExtra("isOnlyLookSrcFile", isOnlyLookSrcFile);
        bujutu = intent.getBooleanExtra("bujutu", false);
        // token and project_group_id come from preferences, not from the intent, and can be null.
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
    }

    private void bindViews() {
        this.tv_file_path = (TextView) findViewById(R.id.tv_file_path);
        this.lv = (ListView) findViewById(R.id.lv);
        this.tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        this.ll_all = (LinearLayout) findViewById(R.id.ll_all);

    }

    private void initDatas() {
        setBaseTitle("图纸");
        if (!StringUtil.isNullOrEmpty(parent_path)) {
            tv_file_path.setText("当前路径:" + parent_path);
        } else {
            tv_file_path.setText("当前路径:");
        }
    }

    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // documentList is the list that backs the adapter. Rows exist only after it has
                // been filled with at least one entry.
                final DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns document = documentList.get(position);
                // mime_type: 1图片 4word 5pdf 6cad
                // folder_file:1文件夹  2文件
                if (document.folder_file == 1) {
                    // Every flag is passed to the nested list under the same key it is read from
                    // in fetchIntent, so the whole chain runs in the same mode. from_activity is
                    // not passed along.
                    Intent intent = new Intent(context, DrawListActivity.class);
                    String mPath = "";
                    // The shown path is built from folder names. For example, "A" plus folder "B"
                    // gives "A/B". At the first level it is only the folder name.
                    if (!StringUtil.isNullOrEmpty(parent_path)) {
                        mPath = parent_path + "/" + document.name;
                    } else {
                        mPath = document.name;
                    }
                    intent.putExtra("fkId", fkId);
                    intent.putExtra("parent_path", mPath);
                    intent.putExtra("pageType", pageType);
                    intent.putExtra("isClickPdfBack", isClickPdfBack);
                    intent.putExtra("parent_id", document.design_document_id + "");
                    if (file_type != null) {
                        intent.putExtra("file_type", file_type);
                    }
                    intent.putExtra("assign_guajie", assign_guajie);
                    intent.putExtra("from_measure", from_measure);
                    if (module_type != null) {
                        intent.putExtra("module_type", module_type);
                    }
                    intent.putExtra("module_id", module_id);
                    intent.putExtra("showguajie", showguajie);
                    intent.putExtra("isOnlyLookSrcFile", isOnlyLookSrcFile);
                    intent.putExtra("bujutu", bujutu);

                    // A nested list is started for TO_NEXT so that its RESULT_OK can also close
                    // this list.
                    startActivityForResult(intent, TO_NEXT);
                } else {
                    int mime_type = document.mime_type;

                    String path = document.mime;

                    // The layout flag is checked before mime_type, so in layout mode every file,
                    // PDFs included, opens a layout screen. PAGE_HXT_HX selects the house delivery
                    // screen, and every other page type selects the unit screen.
                    if (bujutu) {//布局图
                        Intent intent = new Intent(context, UnitLayoutActivity.class);
                        if (pageType == PAGE_HXT_HX) {
                            intent = new Intent(context, HouseDeliveryLayoutActivity.class);
                        }
                        intent.putExtra("file_type", file_type);
                        intent.putExtra("file_id", document.design_document_id + "");
                        startActivity(intent);
                    } else if (mime_type == 5) {// 5是pdf文件
                        pdfOperate(document, path);
                    } else {


                        // module_type is compared as a string against "1", "29" and "30". Any
                        // other value, including null, skips the dialog and opens the file
                        // directly.
                        if (String.valueOf(1).equals(module_type) || String.valueOf(29).equals(module_type) || String.valueOf(30).equals(module_type)) {//是公共模型
                            // An empty fkId hooks the file to module_id on the server. A non-empty
                            // one links it to the model fkId instead.
                            if (TextUtils.isEmpty(fkId)) {//本地挂接

                                List<String> data = new ArrayList<>();
                                data.add("挂结图纸");
                                data.add("下载并查看图纸");
                                selectDialog = Util.createSelectDialog(context, "请选择操作内容", data,
                                        new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                                // selectDialog is assigned when the dialog is
                                                // created, so the field already holds this dialog by
                                                // the time a row is tapped.
                                                selectDialog.dismiss();
                                                if (position == 0) {
                                                    guajieDrawFile(module_id, file_type, document.design_document_id + "");
                                                } else {
                                                    if (mime_type == 1) {// 如果是图片，全屏显示图片
                                                        List<String> imgPath = new ArrayList<>();
                                                        imgPath.add(path);
                                                        Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("imgPath", (Serializable) imgPath);
                                                        bundle.putInt("startIndex", 0);
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                    } else if (mime_type == 4) {// 4word文档
                                                        Util.downAndOpenActivity(context, 4, path);
                                                    } else if (mime_type == 6) {
                                                        if (!TextUtils.isEmpty(document.previewUrl)) {
                                                            openCadHasBim(document, 6);
                                                        } else {
                                                            Util.downAndOpenActivity(context, 6, path);
                                                        }


                                                    } else if (mime_type == 9) {
                                                        Util.downAndOpenActivity(context, 9, path);
                                                    } else {
                                                        // Any mime_type not handled above is passed as a
                                                        // VIEW intent on the file's URL for an outside app
                                                        // to open.
                                                        Intent intent = new Intent();
                                                        intent.setAction("android.intent.action.VIEW");
                                                        intent.setData(Uri.parse(path));
                                                        Util.openSanfangIntent(context, intent);
                                                    }
                                                }
                                            }
                                        });
                            } else {//关联公共模型
                                List<String> data = new ArrayList<>();
                                data.add("关联图纸");
                                data.add("下载并查看图纸");
                                selectDialog = Util.createSelectDialog(context, "请选择操作内容", data,
                                        new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                                selectDialog.dismiss();
                                                if (position == 0) {

                                                    // A callback value of 200 counts as success. This
                                                    // list then returns RESULT_OK with its own launching
                                                    // intent as data and closes. Any other value leaves
                                                    // the list open.
                                                    DesignModeLinkBean bean = new DesignModeLinkBean("drawing", module_type, fkId, document.design_document_id + "", "", "", "", new CallBackNum() {
                                                        @Override
                                                        public void backNum(int isLinkSuccess) {
                                                            if (isLinkSuccess == 200) {
                                                                Intent mIntent = getIntent();
                                                                DrawListActivity.this.setResult(RESULT_OK, mIntent);
                                                                DrawListActivity.this.finish();
                                                            }
                                                        }
                                                    });
                                                    bean.drawingLinkInfo = new DesignModeLinkBean.DrawingLinkInfo(file_type);
                                                    Util.linkDesign(activity, bean);
                                                } else {

                                                    if (mime_type == 1) {// 如果是图片，全屏显示图片
                                                        List<String> imgPath = new ArrayList<>();
                                                        imgPath.add(path);
                                                        Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("imgPath", (Serializable) imgPath);
                                                        bundle.putInt("startIndex", 0);
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                    } else if (mime_type == 4) {// 4word文档
                                                        Util.downAndOpenActivity(context, 4, path);
                                                    } else if (mime_type == 6) {
                                                        if (!TextUtils.isEmpty(document.previewUrl)) {
                                                            openCadHasBim(document, 6);
                                                        } else {
                                                            Util.downAndOpenActivity(context, 6, path);
                                                        }

                                                    } else {
                                                        Intent intent = new Intent();
                                                        intent.setAction("android.intent.action.VIEW");
                                                        intent.setData(Uri.parse(path));
                                                        Util.openSanfangIntent(context, intent);

                                                    }

                                                }
                                            }
                                        });
                            }
                            Util.showDialog(selectDialog, context);


                        } else {

                            if (mime_type == 1) {// 如果是图片，全屏显示图片
                                List<String> imgPath = new ArrayList<>();
                                imgPath.add(path);
                                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("imgPath", (Serializable) imgPath);
                                bundle.putInt("startIndex", 0);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if (mime_type == 4) {// 4word文档
                                Util.downAndOpenActivity(context, 4, path);
                            } else if (mime_type == 6) {
                                if (!TextUtils.isEmpty(document.previewUrl)) {
                                    openCadHasBim(document, 6);
                                } else {
                                    Util.downAndOpenActivity(context, 6, path);
                                }


                            } else if (mime_type == 9) {
                                Util.downAndOpenActivity(context, 9, path);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(path));
                                Util.openSanfangIntent(context, intent);

                            }
                        }
                    }

                }
            }
        });
    }

    private void pdfOperate(DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns document, String path) {
        // In pick mode a tapped PDF is not opened. Its id is returned as "design_document_ids",
        // and onActivityResult in each parent list carries it up to the first caller.
        if (isClickPdfBack) {
            Intent intent = new Intent();
            intent.putExtra("design_document_ids", document.getDesign_document_id() + "");
            DrawListActivity.this.setResult(RESULT_OK, intent);
            DrawListActivity.this.finish();
        } else {

            // View-only mode opens the plain PDF viewer without a request code, so nothing comes
            // back. The other viewer is started for TO_DRAW_MARK, and its RESULT_OK closes this
            // list.
            if (isOnlyLookSrcFile) {//只允许查看图纸
                Intent intent = new Intent(context, BasePDFActivity.class);
                intent.putExtra("url_path", path);
                intent.putExtra("pdf_name", document.name);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, WorkCommunicatePDFActivity.class);
                intent.putExtra("url_path", path);
                intent.putExtra("pdf_name", document.name);
                if (file_type != null) {
                    intent.putExtra("file_type", file_type);
                }
                // An id of 0 is treated as absent, and file_id is left out.
                if (document.design_document_id != 0) {
                    String design_document_id = document.design_document_id + "";
                    intent.putExtra("file_id", design_document_id);
                }
                intent.putExtra("assign_guajie", assign_guajie);
                intent.putExtra("from_measure", from_measure);
                if (module_type != null) {
                    intent.putExtra("module_type", module_type);
                }
                intent.putExtra("fkId", fkId);
                intent.putExtra("module_id", module_id);
                intent.putExtra("showguajie", showguajie);
                intent.putExtra("from_activity", from_activity);
                startActivityForResult(intent, TO_DRAW_MARK);
            }
        }
    }

    /**
     * 打开CAD文件，开启ai管造时可选择查看CAD或PDF
     */
    private void openCadHasBim(final DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns documentInfoDesigns, int documentType) {
        // The choice popup appears only when AI management is on and the stored bim_open flag is
        // "1". In every other case the CAD web preview opens directly.
        final String bimOpen = SpUtils.getInstance(context).getString(
                "bim_open", "");
        if (Util.isAiManage(context) && "1".equals(bimOpen)) {
            final PopupWindow pwSelect = new PopupWindow(context);
            pwSelect.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            pwSelect.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

            View vPopwindow = View.inflate(context, R.layout.pw_photo_choce, null);
            vPopwindow.findViewById(R.id.tv_one).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, X5WebviwShowActivity.class);
                            intent.putExtra("url", documentInfoDesigns.previewUrl);
                            intent.putExtra("title", documentInfoDesigns.name);
                            startActivity(intent);
                            pwSelect.dismiss();
                        }
                    });
            TextView tvOne = (TextView) vPopwindow.findViewById(R.id.tv_one);
            TextView tvTwo = (TextView) vPopwindow.findViewById(R.id.tv_two);
            tvOne.setText("查看CAD文件");
            // convert_status: "0" or "3" offers to convert, "1" shows that conversion is in
            // progress, and "2" offers the converted PDF. For any other value the second row keeps
            // its layout text, and tapping it only closes the popup.
            if ("0".equals(documentInfoDesigns.convert_status) || "3".equals(documentInfoDesigns.convert_status)) {
                tvTwo.setText("转成PDF查看");
            } else if ("1".equals(documentInfoDesigns.convert_status)) {
                tvTwo.setText("PDF文件转译中");

            } else if ("2".equals(documentInfoDesigns.convert_status)) {
                tvTwo.setText("查看PDF文件");
            }
            vPopwindow.findViewById(R.id.tv_two).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if ("0".equals(documentInfoDesigns.convert_status) || "3".equals(documentInfoDesigns.convert_status)) {
                                submit(documentInfoDesigns.design_document_id + "");

                            } else if ("1".equals(documentInfoDesigns.convert_status)) {
                                ToastUtils.show("转移中请稍后");

                            } else if ("2".equals(documentInfoDesigns.convert_status)) {
                                // The converted file goes through pdfOperate, so pick mode and
                                // view-only mode apply to it as they do to any PDF.
                                pdfOperate(documentInfoDesigns, documentInfoDesigns.convert_file);
                            }
                            pwSelect.dismiss();
                        }
                    });
            vPopwindow.findViewById(R.id.tv_cancel).setOnClickListener(
                    new View.OnClickListener() {// 取消

                        @Override
                        public void onClick(View v) {
                            pwSelect.dismiss();

                        }
                    });

            pwSelect.setContentView(vPopwindow);
            // PopupWindow needs a background to close on outside touches on older Android
            // versions, so an empty drawable is set.
            pwSelect.setBackgroundDrawable(new BitmapDrawable());
            pwSelect.setFocusable(true);
            pwSelect.setOutsideTouchable(true);
            pwSelect.setAnimationStyle(R.style.PopupwindowBottomAnimation);
            pwSelect.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    Util.setScreenAlpha((Activity) context, 1);
                }
            });
            // The screen is dimmed while the popup is shown and set back to full alpha in the
            // dismiss listener, whichever way the popup closes.
            Util.setScreenAlpha((Activity) context, 0.7f);
            pwSelect.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);


        } else {
            Intent intent = new Intent(context, X5WebviwShowActivity.class);
            intent.putExtra("url", documentInfoDesigns.previewUrl);
            intent.putExtra("title", documentInfoDesigns.name);
            startActivity(intent);
        }
    }

    /**
     * Asks the server to convert the file to PDF with a PUT request. The id is sent as
     * contract_design_id. On errcode 200 the list is reloaded so the new convert_status is shown.
     */
    private void submit(String id) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> vs = new HashMap<>();

        vs.put("project_group_id", project_group_id);

        vs.put("target_type", "pdf");

        vs.put("convert_type", "1");
        vs.put("contract_design_id", id);

        try {
            StringEntity se = new StringEntity(JsonUtils.toJSonStr(vs), "UTF-8");
            params.setBodyEntity(se);
        } catch (Exception e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.convertDrawingDesign, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");

                    if ("200".equals(errcode)) {
                        getDatas();


                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Hooks the file to the task module_id with a POST request. The parameters hide the fields of
     * the same names, and the token is read again from preferences.
     */
    private void guajieDrawFile(String module_id, String file_type, String id) {

        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        Util.showDialog(dialog, context);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        Map<String, String> vMap = new HashMap<>();
        vMap.put("project_task_id", module_id);
        vMap.put("file_type", file_type);
        vMap.put("mime_id", id);

        Gson gson = new Gson();
        try {
            StringEntity se = new StringEntity(gson.toJson(vMap), "UTF-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.engineerAddmime, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context,
                        context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The progress dialog is closed before parsing, so it closes even when the
                    // reply is not valid JSON.
                    dialog.dismiss();
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag", msg);

                    if (Integer.parseInt(errcode) == 200) {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "添加图纸成功");
                        // The result carries no data, so onActivityResult in each parent list
                        // passes null data up the chain.
                        setResult(RESULT_OK);//添加成功，刷新前页面
                        finish();


                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fetches one folder level. parent_id is sent only when it is not empty. kind follows
     * pageType: PAGE_OTHER sends 1, PAGE_HXT and PAGE_HXT_HX send 2, and any other value
     * (PAGE_SGT) sends 3.
     */
    private void getDatas() {
        tv_no_data.setVisibility(View.GONE);
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("type", "1");

        if (!StringUtil.isNullOrEmpty(parent_id)) {
            params.addQueryStringParameter("parent_id", parent_id);
        }

        if (pageType == PAGE_OTHER) {
            params.addQueryStringParameter("kind", "1");
        } else if (pageType == PAGE_HXT || pageType == PAGE_HXT_HX) {
            params.addQueryStringParameter("kind", "2");
        } else {
            params.addQueryStringParameter("kind", "3");
        }

        // In hook mode the server is asked for PDFs only. removeData still filters the result
        // afterwards.
        if (assign_guajie) {
            params.addQueryStringParameter("mime_type", "5");
        }

        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.DesignFragmentUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading state ends before the body is parsed. A parse exception is only
                // printed, and the list stays as it was.
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if ("200".equals(errcode)) {
                        DesignDocumentInfo.DesignDocumentInfoMsg infoMsg = JsonUtils
                                .ToGson(msg,
                                        DesignDocumentInfo.DesignDocumentInfoMsg.class);
                        documentList = infoMsg.designs;
                        removeData();
                        // An empty or missing list shows the no-data text instead of creating an
                        // adapter.
                        if (documentList == null || documentList.size() <= 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            MyAdapter adapter = new MyAdapter(context,
                                    documentList);
                            lv.setAdapter(adapter);
                        }
                    } else {
                        // A reply whose errcode is not 200 switches to the no-network state, and
                        // onReloadClick can retry from there.
                        loadNonet();
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from a nested folder list or from the PDF screen closes this list too and
        // passes the same data on, so the result travels up the whole chain of folder screens to
        // whoever opened the first list. Any other result code leaves this list open.
        if (requestCode == TO_NEXT && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            DrawListActivity.this.finish();
        } else if (requestCode == TO_DRAW_MARK && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            DrawListActivity.this.finish();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    /**
     * In hook mode only folders and PDFs stay in the list: any entry with folder_file 2 and a
     * mime_type other than 5 is dropped. This runs before the adapter is built, so list positions
     * in the click handler match the rows shown.
     */
    private void removeData() {
        if (assign_guajie && documentList != null) {
            for (int i = 0; i < documentList.size(); i++) {
                if ("2".equals(documentList.get(i).folder_file + "") && !"5".equals(documentList.get(i).mime_type + "")) {
                    // i-- rechecks the index that the next element has just moved into. For [word,
                    // word, pdf], removing at 0 moves the second word to 0, and i goes -1 then 0,
                    // so it is checked too.
                    documentList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Shows one row per entry with an icon for its type.
     */
    class MyAdapter extends BaseListAdapter<DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns> {

        public MyAdapter(Context context, List<DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the holder stored in the tag instead of looking the views up
            // again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.drawing_item, null);
                holder = new ViewHolder();
                holder.iv_document = ((ImageView) convertView
                        .findViewById(R.id.iv_document));
                holder.tv_name = ((TextView) convertView
                        .findViewById(R.id.drawing_item_text1));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns document = list.get(position);
            holder.tv_name.setText(document.name);

            // mime_type: 1图片 4word 5pdf 6cad
            // folder_file:1文件夹 2文件
            if (document.folder_file == 1) {
                holder.iv_document.setBackgroundResource(R.drawable.folder);
            } else if (document.mime_type == 1) {
                holder.iv_document.setBackgroundResource(R.drawable.design_type_pic);
            } else if (document.mime_type == 4) {
                holder.iv_document.setBackgroundResource(R.drawable.design_type_word);
            } else if (document.mime_type == 5) {
                holder.iv_document.setBackgroundResource(R.drawable.design_type_pdf);
            } else if (document.mime_type == 6) {
                holder.iv_document.setBackgroundResource(R.drawable.design_type_cad);
            } else {
                holder.iv_document.setBackgroundResource(R.drawable.design_type_xls);
            }
            return convertView;
        }

        class ViewHolder {
            private TextView tv_name;
            private ImageView iv_document;
        }

    }

}
