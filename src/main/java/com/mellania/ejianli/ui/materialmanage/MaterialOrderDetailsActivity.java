/*
 * Shows one material delivery order, or its return record, and lets the viewing unit act on it.
 * onCreate reads status and ids from the Intent, binds views and listeners, then initDatas turns
 * status into pageType, fetches the shigongfang_material_kuguanyuan flag when it is not cached,
 * and calls getDatas. getDatas loads either the order details or the return details and hands them
 * to initPage, which uses pageType and the current unit type to decide which sections, map, QR
 * code, approval steps, buttons and editable attachment panel appear. The buttons then send,
 * receive, transfer or return the order through MaterialModel, and child screens report back
 * through onActivityResult, which shares receivedOrderList, mobanList, circulate_step and
 * circulate_user_id with confirm.
 */
package com.mellania.ejianli.ui.materialmanage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.android.volley.Request;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MaterialOrder;
import com.mellania.ejianli.bean.MaterialOrderDetailsResult;
import com.mellania.ejianli.bean.MaterialOrderDetailsResult.CirculateBean;
import com.mellania.ejianli.bean.MaterialOrderDetailsSalesReturnResult;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.NoticeCompanyBean;
import com.mellania.ejianli.bean.ReceivedOrderBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.OnRequestSuccessListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InformSelectCompanyListActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.task.MobanDetailActivity;
import com.mellania.ejianli.ui.jlhl.task.MobanForModuleListActivity;
import com.mellania.ejianli.ui.jlhl.task.WDMobanDetailActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.MapContainer;
import com.mellania.ejianli.view.MyListView;
import com.mellania.util.DesUtils;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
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
 * 物料订单详情
 *
 */
public class MaterialOrderDetailsActivity extends BaseActivity {


    /**
     * pageType values, chosen from the status extra in initDatas; PAGE_UN_RECEIVE can later be
     * promoted to PAGE_RECEIVED by initPage. The first three and PAGE_SALES_REFUSE load
     * MaterialOrderDetailsResult by distribution_id, while PAGE_SALES_RETURNING and
     * PAGE_SALES_RETURNED load MaterialOrderDetailsSalesReturnResult by return_id.
     */
    private static final int PAGE_EDITING = 0;//页面正在编辑
    private static final int PAGE_UN_RECEIVE = 1;//页面未接收
    private static final int PAGE_RECEIVED = 2;//页面已接收
    private static final int PAGE_SALES_RETURNING = 3;//退货申请
    private static final int PAGE_SALES_RETURNED = 4;//已经退货
    private static final int PAGE_SALES_REFUSE = 5;//供应商拒收

    /**
     * Request codes for startActivityForResult. onActivityResult first forwards every result to
     * the active AddFileView and only then matches these codes, so they share one code space with
     * whatever that view starts.
     */
    private static final int UPDATE_ITEM_DATA = 15;//更新数据
    private static final int CHANGE_PERSON = 16;//选择转签监理
    private static final int TO_SELECT_PROJECT_GROUP = 0;
    private static final int TO_SELECT_MOBAN = 11;//添加模板
    private static final int TO_DETAIL = 12;//模板详情


    private LinearLayout ll_project_group_name;
    private TextView tv_project_group_name;
    private MyListView lv;
    private LinearLayout ll_erweima;
    private ImageView iv_erweima;
    private LinearLayout ll_tuihuo_reason;
    private TextView tv_tuihuo_reason;
    private LinearLayout ll_operater;
    private TextView tv_operater;
    private LinearLayout ll_map;
    private MapContainer map_container;
    private MapView map_view;
    private ScrollView sv;
    private TextView tv_operater_tag;
    private TextView tv_wuliaoqingdan_tag;

    /**
     * Raw Intent extras: status is only read in initDatas to pick pageType, distribution_id
     * identifies the order for loading, the QR link, sending, receiving and templates, and
     * return_id is only used to load a return record.
     */
    private String status;
    private String distribution_id;
    private String return_id;
    /**
     * Rows shown by MyAdapter, taken from whichever result was loaded. The row plus and minus
     * buttons rewrite the amount strings of these objects in place, and the send button in editing
     * mode reads them back, so edits made on screen are what gets submitted.
     */
    private List<MaterialOrder> materialList;

    /**
     * Starts as PAGE_EDITING, so a status value that initDatas does not map keeps the editing
     * layout.
     */
    private int pageType = PAGE_EDITING;
    /**
     * Only one of these two results is filled, the one that matches pageType; the other stays
     * null, which is why initPage and openMap branch on pageType before reading either.
     */
    private MaterialOrderDetailsResult orderDetailsResult;
    private MaterialOrderDetailsSalesReturnResult salesReturnResult;
    /**
     * Set by openMap from the MapView; addIconView adds markers to it, so openMap must run before
     * addIconView.
     */
    private AMap aMap;

    private List<Marker> markers = new ArrayList<Marker>();
    private Button bt;
    private View mapIcon;
    private ImageView iv_map_icon;
    /**
     * Receiving unit sent with an edited order. initPage copies it from the loaded details, and
     * choosing a unit through TO_SELECT_PROJECT_GROUP replaces it together with
     * received_project_group_name.
     */
    private String received_unit_id;
    /**
     * One entry per order row holding material id, model and received amount. initPage seeds it,
     * the row detail screen edits amounts through UPDATE_ITEM_DATA, and both confirm and the
     * return button submit the whole list.
     */
    private List<ReceivedOrderBean> receivedOrderList = new ArrayList<>();
    private Button bt_back;
    /**
     * Stays empty until a transfer person is picked through CHANGE_PERSON; confirm always passes
     * it, so a plain receipt sends an empty user id.
     */
    private String circulate_user_id;
    /**
     * Cached flag from SpUtils; only the value "1" unlocks the receive buttons and an editable
     * first-step panel for construction or owner units, and it also decides whether MyAdapter
     * shows the detail link in the unreceived view.
     */
    private String shigongfang_material_kuguanyuan;
    private EditText edt_one_content;
    private TextView tv_receive_one;
    private AddFileView afv_one;

    private LinearLayout ll_one;
    private TextView tv_one_hint;
    private LinearLayout ll_two;
    private TextView tv_receive_two;
    private TextView tv_two_hint;
    private EditText edt_two_content;
    private AddFileView afv_two;
    private LinearLayout ll_three;
    private TextView tv_receive_three;
    private TextView tv_three_hint;
    private EditText edt_three_content;
    private AddFileView afv_three;
    private TextView tv_receive_three_type;
    private TextView tv_receive_two_type;
    private TextView tv_receive_one_type;
    private String received_project_group_name;
    private LinearLayout ll_parent_moban;
    private MyListView lv_add_moban;
    private String task_mime_id;
    private String mobanId;
    private String mobanName;
    private String mobanUrl;
    private MobanAdapter mobanAdapter;
    private ImageView iv_add_moban;
    /**
     * Shared by MobanAdapter, the item click and long-press handlers and the delete callback;
     * positions in this list are the adapter positions, so rows must only be added or removed here
     * followed by notifyDataSetChanged.
     */
    private List<MaterialOrderDetailsResult.InspectionMimeList> mobanList = new ArrayList<>();
    private int currentSelectMobanPosition = 0;
    private Dialog gzydSelectDialog;
    /**
     * 0 by default and set to 3 only by setShigongData when a third approval step is present; at
     * 3, the button, confirm and onActivityResult all switch to the third-step views.
     */
    private int circulate_step = 0;
    /**
     * Read from the "unit_type" preference inside initPage; the value 18 selects the
     * return-handling branches in initPage and the bt handler, and the only case where MyAdapter
     * shows editable amounts.
     */
    private int unitType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before bindViews looks up views, listeners
        // need those views, and initDatas may start requests whose callbacks touch them.
        // map_view.onCreate receives the saved state as the map view lifecycle requires.
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_material_order_new_detail);


        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        map_view.onCreate(savedInstanceState);

    }

    /**
     * A missing extra yields null; a null status matches no branch in initDatas and leaves
     * pageType at PAGE_EDITING.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        status = intent.getStringExtra("status");
        distribution_id = intent.getStringExtra("distribution_id");
        return_id = intent.getStringExtra("return_id");
    }

    private void bindViews() {
        tv_wuliaoqingdan_tag = (TextView) findViewById(R.id.tv_wuliaoqingdan_tag);
        sv = (ScrollView) findViewById(R.id.sv);
        ll_project_group_name = (LinearLayout) findViewById(R.id.ll_project_group_name);
        tv_project_group_name = (TextView) findViewById(R.id.tv_project_group_name);
        lv = (MyListView) findViewById(R.id.lv);

        ll_erweima = (LinearLayout) findViewById(R.id.ll_erweima);
        iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
        ll_tuihuo_reason = (LinearLayout) findViewById(R.id.ll_tuihuo_reason);
        tv_tuihuo_reason = (TextView) findViewById(R.id.tv_tuihuo_reason);
        ll_operater = (LinearLayout) findViewById(R.id.ll_operater);
        tv_operater_tag = (TextView) findViewById(R.id.tv_operater_tag);
        tv_operater = (TextView) findViewById(R.id.tv_operater);
        ll_map = (LinearLayout) findViewById(R.id.ll_map);
        map_container = (MapContainer) findViewById(R.id.map_container);
        map_view = (MapView) findViewById(R.id.map);
        bt = (Button) findViewById(R.id.bt);
        bt_back = (Button) findViewById(R.id.bt_back);

        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        tv_receive_one = (TextView) findViewById(R.id.tv_receive_one);
        tv_one_hint = (TextView) findViewById(R.id.tv_one_hint);
        edt_one_content = (EditText) findViewById(R.id.edt_one_content);
        afv_one = (AddFileView) findViewById(R.id.afv_one);

        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        tv_receive_two = (TextView) findViewById(R.id.tv_receive_two);
        tv_two_hint = (TextView) findViewById(R.id.tv_two_hint);
        edt_two_content = (EditText) findViewById(R.id.edt_two_content);
        afv_two = (AddFileView) findViewById(R.id.afv_two);

        ll_three = (LinearLayout) findViewById(R.id.ll_three);
        tv_receive_three = (TextView) findViewById(R.id.tv_receive_three);
        tv_three_hint = (TextView) findViewById(R.id.tv_three_hint);
        edt_three_content = (EditText) findViewById(R.id.edt_three_content);
        afv_three = (AddFileView) findViewById(R.id.afv_three);

        tv_receive_three_type = (TextView) findViewById(R.id.tv_receive_three_type);
        tv_receive_two_type = (TextView) findViewById(R.id.tv_receive_two_type);
        tv_receive_one_type = (TextView) findViewById(R.id.tv_receive_one_type);
        ll_parent_moban = (LinearLayout) findViewById(R.id.ll_parent_moban);
        lv_add_moban = (MyListView) findViewById(R.id.lv_add_moban);
        iv_add_moban = (ImageView) findViewById(R.id.iv_add_moban);


    }

    /**
     * Picks the endpoint by pageType: detail modes load by distribution_id and return modes by
     * return_id. Both show the loading state first, switch to the no-network state on error or
     * timeout, and register the request handle through addXUtilThread; onReloadClick calls back
     * into this method.
     */
    private void getDatas() {
        loadStart();
        if (pageType == PAGE_EDITING || pageType == PAGE_UN_RECEIVE || pageType == PAGE_RECEIVED || pageType == PAGE_SALES_REFUSE) {
            addXUtilThread(MaterialModel.getOrderDetails(context, distribution_id, new OnRequestListener<MaterialOrderDetailsResult>() {
                @Override
                public void onSuccess(MaterialOrderDetailsResult result) {
                    loadSuccess();
                    // The result is stored before initPage runs because initPage reads it from the
                    // field rather than taking a parameter.
                    orderDetailsResult = result;
                    initPage();
                }

                @Override
                public void onError(String error) {
                    loadNonet();
                }

                @Override
                public void onTimeOut(String error) {
                    loadNonet();
                }
            }));
        } else {
            addXUtilThread(MaterialModel.getOrderDetailsSalesReturn(context, return_id, new OnRequestListener<MaterialOrderDetailsSalesReturnResult>() {
                @Override
                public void onSuccess(MaterialOrderDetailsSalesReturnResult result) {
                    salesReturnResult = result;
                    loadSuccess();
                    initPage();
                }

                @Override
                public void onError(String error) {
                    loadNonet();
                }

                @Override
                public void onTimeOut(String error) {
                    loadNonet();
                }
            }));
        }


    }


    /**
     * Copies the receiving unit and the row list from the loaded result and sets the list title
     * first, because the later branches and the final adapter setup use materialList and
     * received_unit_id.
     */
    private void initPage() {
        if (pageType == PAGE_EDITING || pageType == PAGE_UN_RECEIVE || pageType == PAGE_RECEIVED || pageType == PAGE_SALES_REFUSE) {
            received_unit_id = orderDetailsResult.received_unit_id;
            received_project_group_name = orderDetailsResult.received_unit_name;
            materialList = orderDetailsResult.order_list;
            tv_wuliaoqingdan_tag.setText("物料清单");
        } else {
            materialList = salesReturnResult.order_list;
            tv_wuliaoqingdan_tag.setText("退货清单");
        }


        // An order the server already reports with status 3 is shown as received even when the
        // screen was opened with status "2", so no receive buttons are offered for it. In return
        // modes pageType is never PAGE_UN_RECEIVE, so orderDetailsResult is not read here.
        if (pageType == PAGE_UN_RECEIVE && 3 == orderDetailsResult.status) {
            pageType = PAGE_RECEIVED;
        }


        // Seeds receivedOrderList with the full ordered amount of each row; for example, a row
        // with amount "10" is submitted as "10" received unless the row detail screen returns
        // another value. In return modes orderDetailsResult is null and the list stays empty.
        if (orderDetailsResult != null && Util.isListNotNull(orderDetailsResult.order_list)) {
            for (int i = 0; i < orderDetailsResult.order_list.size(); i++) {
                ReceivedOrderBean receivedOrderBean = new ReceivedOrderBean();
                receivedOrderBean.material_id = orderDetailsResult.order_list.get(i).material_model_id;
                receivedOrderBean.received_model = orderDetailsResult.order_list.get(i).material_model;
                receivedOrderBean.amount = orderDetailsResult.order_list.get(i).amount;
                receivedOrderList.add(receivedOrderBean);
            }
        }

        // Construction unit viewing an unreceived order: the template section is always shown, and
        // the adapter is created even over an empty list so templates added later through
        // TO_SELECT_MOBAN have somewhere to appear.
        if (Util.isCurrentUnitIsShigongfang(activity) && pageType == PAGE_UN_RECEIVE) {
            //物料已配送  并且是施工方 显示是不是材料接收端
            ll_parent_moban.setVisibility(View.VISIBLE);
            if (Util.isListNotNull(orderDetailsResult.inspectionMimeList)) {
                mobanList.addAll(orderDetailsResult.inspectionMimeList);
                mobanAdapter = new MobanAdapter(activity, mobanList);
                lv_add_moban.setAdapter(mobanAdapter);
            } else {
                mobanAdapter = new MobanAdapter(activity, mobanList);
                lv_add_moban.setAdapter(mobanAdapter);
            }
        } else {
            //只显示数据 不显示按钮  并且没有模板时   操作步骤和操作模板不在显示
            if (orderDetailsResult != null && Util.isListNotNull(orderDetailsResult.inspectionMimeList)) {
                mobanList.addAll(orderDetailsResult.inspectionMimeList);
                mobanAdapter = new MobanAdapter(activity, mobanList);
                lv_add_moban.setAdapter(mobanAdapter);
                iv_add_moban.setVisibility(View.GONE);
            } else {
                ll_parent_moban.setVisibility(View.GONE);
            }
        }

        //单位类型
        unitType = Util.parseInt(SpUtils.getInstance(context).getString("unit_type", ""));

        // A loaded order result means a detail mode. Suppliers see editing, unreceived and
        // received layouts; all other units see received, refused and unreceived layouts. Return
        // modes fall through to the unitType branches below.
        if (orderDetailsResult != null) {
            if (Util.isCurrentUnitIsGongYingShang(context)) {
                // Editing: the supplier sees the receiving unit row, which opens the unit picker,
                // and the send button; openLocation starts location so the send can include
                // coordinates.
                if (pageType == PAGE_EDITING) {
                    ll_project_group_name.setVisibility(View.VISIBLE);
                    tv_project_group_name.setText(received_project_group_name);
                    ll_erweima.setVisibility(View.GONE);
                    ll_tuihuo_reason.setVisibility(View.GONE);
                    ll_operater.setVisibility(View.GONE);
                    ll_map.setVisibility(View.GONE);
                    bt.setVisibility(View.VISIBLE);
                    bt.setText("发送清单");
                    openLocation();
                } else if (pageType == PAGE_UN_RECEIVE) {
                    ll_project_group_name.setVisibility(View.GONE);
                    ll_erweima.setVisibility(View.VISIBLE);
                    ll_tuihuo_reason.setVisibility(View.GONE);
                    ll_operater.setVisibility(View.GONE);
                    ll_map.setVisibility(View.GONE);
                    bt.setVisibility(View.GONE);
                    // The QR code encodes the createUserQRLink result and is drawn by
                    // Util.createCode with the logo drawable; on WriterException the stack trace
                    // is printed and the image stays empty.
                    try {
                        String content = createUserQRLink(distribution_id);
                        Bitmap qrCodeBitmap = Util.createCode(context, content, R.drawable.dhytlogo, BarcodeFormat.QR_CODE);
                        iv_erweima.setImageBitmap(qrCodeBitmap);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                } else if (pageType == PAGE_RECEIVED) {
                    ll_project_group_name.setVisibility(View.GONE);
                    ll_erweima.setVisibility(View.GONE);
                    ll_tuihuo_reason.setVisibility(View.GONE);
                    ll_operater.setVisibility(View.VISIBLE);
                    tv_operater_tag.setText("接收人");
                    // Operator text is unit, user type and user name joined with "-", for example
                    // "UnitA-Manager-Name".
                    tv_operater.setText(orderDetailsResult.received_unit_name + "-" + orderDetailsResult.received_user_type_name + "-" + orderDetailsResult.received_user_name);
                    ll_map.setVisibility(View.VISIBLE);
                    openMap();
                    addIconView(orderDetailsResult.loc_lat, orderDetailsResult.loc_lon);
                    bt.setVisibility(View.GONE);
                }
            } else {
                // Received, non-supplier view: everything is read-only, the supplier is shown as
                // counterpart, the map marker is placed at the stored location, and each approval
                // step fills the panel named by its circulate_step.
                if (pageType == PAGE_RECEIVED) {
                    ll_project_group_name.setVisibility(View.GONE);
                    ll_erweima.setVisibility(View.GONE);
                    ll_tuihuo_reason.setVisibility(View.GONE);
                    ll_operater.setVisibility(View.VISIBLE);
                    tv_operater_tag.setText("接收人");
                    tv_operater_tag.setText("供货商");
                    tv_operater.setText(orderDetailsResult.insert_unit_name + "-" + orderDetailsResult.insert_user_type_name + "-" + orderDetailsResult.insert_user_name);
                    ll_map.setVisibility(View.VISIBLE);

                    openMap();
                    addIconView(orderDetailsResult.loc_lat, orderDetailsResult.loc_lon);
                    bt_back.setVisibility(View.GONE);
                    bt.setVisibility(View.GONE);
                    //已经接受 有审批流程
                    if (Util.isListNotNull(orderDetailsResult.circulateList)) {
                        //附件标记在各步骤之间共用，第一步不重置
                        boolean hasPic = false;
                        boolean hasShiping = false;
                        boolean hasYinpin = false;
                        boolean showFujian = false;
                        // Steps are matched by their circulate_step string, so list order does not
                        // matter; an entry whose step is not "1", "2" or "3" is skipped.
                        for (int i = 0; i < orderDetailsResult.circulateList.size(); i++) {
                            if ("1".equals(orderDetailsResult.circulateList.get(i).circulate_step)) {
                                //第一步
                                ll_one.setVisibility(View.VISIBLE);
                                tv_receive_one.setText("确认人：" + orderDetailsResult.circulateList.get(i).option_user_name);
                                tv_receive_one.setVisibility(View.VISIBLE);
                                edt_one_content.setText(orderDetailsResult.circulateList.get(i).opinion);
                                edt_one_content.setFocusable(false);
                                edt_one_content.setEnabled(false);
                                // Read-only panel: all three media kinds have editing switched off
                                // and add and delete controls hidden.
                                afv_one.setPicType(false, false, false, false);//不可编辑
                                afv_one.setShipinType(false, false, false, false);//不可编辑
                                afv_one.setYinpinType(false, false, false, false);//不可编辑
                                afv_one.setVisibility(View.VISIBLE);
                                afv_one.setShowFujian(true);//不可编辑
                                afv_one.setDellDetFujian(false);//不可编辑
                                afv_one.setShowFujianAdd(false);//不可编辑
                                if ("8".equals(orderDetailsResult.circulateList.get(i).option_unit_type)) {
                                    tv_receive_one_type.setText(orderDetailsResult.circulateList.get(i).option_unit_name);
                                } else {
                                    tv_receive_one_type.setText( orderDetailsResult.circulateList.get(i).option_unit_name);
                                }
                                List<DefineFile> list = new ArrayList<DefineFile>();

                                // multiFileList entries are media; Util.getFileType returns 1 for
                                // picture, 2 for video and 3 for audio, which sets the matching
                                // flag. fileList entries are attachments, tagged upload_type "1",
                                // and any present turn showFujian on.
                                if (Util.isListNotNull(orderDetailsResult.circulateList.get(i).mimeObject.multiFileList)) {
                                    for (int j = 0; j < orderDetailsResult.circulateList.get(i).mimeObject.multiFileList.size(); j++) {
                                        CirculateBean.MultiFileBean multiFileBean = orderDetailsResult.circulateList.get(i).mimeObject.multiFileList.get(j);
                                        if (Util.getFileType(multiFileBean.mime) == 1) {//图片
                                            hasPic = true;
                                        } else if (Util.getFileType(multiFileBean.mime) == 2) {//视频
                                            hasShiping = true;
                                        } else if (Util.getFileType(multiFileBean.mime) == 3) {//音频
                                            hasYinpin = true;
                                        }
                                        DefineFile d1 = new DefineFile();
                                        d1.mime = multiFileBean.mime;
                                        d1.thumbnail = multiFileBean.thumbnail;
                                        d1.name = multiFileBean.name;
                                        d1.fileId = multiFileBean.mime_id;
                                        d1.iconResId = Util.getFileFujianType(multiFileBean.mime);
                                        list.add(d1);
                                    }
                                }
                                if (Util.isListNotNull(orderDetailsResult.circulateList.get(i).mimeObject.fileList)) {
                                    for (int j = 0; j < orderDetailsResult.circulateList.get(i).mimeObject.fileList.size(); j++) {
                                        CirculateBean.FileBean fileBean = orderDetailsResult.circulateList.get(i).mimeObject.fileList.get(j);
                                        DefineFile d1 = new DefineFile();
                                        d1.mime = fileBean.mime;
                                        d1.name = fileBean.name;
                                        d1.thumbnail = fileBean.thumbnail;
                                        d1.fileId = fileBean.mime_id;
                                        d1.upload_type = "1";
                                        d1.iconResId = Util.getFileFujianType(fileBean.mime);
                                        list.add(d1);
                                    }
                                    showFujian = true;
                                }
                                // The second setShowFujian call comes after setDataType and is
                                // driven by this step's fileList, so it decides the final
                                // attachment visibility instead of the earlier true.
                                afv_one.setDataType(this, list, hasPic, hasShiping, hasYinpin);
                                afv_one.setShowFujian(showFujian);
                            } else if ("2".equals(orderDetailsResult.circulateList.get(i).circulate_step)) {
                                //第二步
                                ll_two.setVisibility(View.VISIBLE);
                                tv_receive_two.setText("确认人：" + orderDetailsResult.circulateList.get(i).option_user_name);
                                tv_receive_two.setVisibility(View.VISIBLE);
                                edt_two_content.setText(orderDetailsResult.circulateList.get(i).opinion);
                                edt_two_content.setFocusable(false);
                                edt_two_content.setEnabled(false);
                                tv_receive_two_type.setText("监理方");
                                afv_two.setPicType(false, false, false, false);//不可编辑
                                afv_two.setShipinType(false, false, false, false);//不可编辑
                                afv_two.setYinpinType(false, false, false, false);//不可编辑

                                afv_two.setVisibility(View.VISIBLE);
                                afv_two.setShowFujian(true);//不可编辑
                                afv_two.setDellDetFujian(false);//不可编辑
                                afv_two.setShowFujianAdd(false);//不可编辑
                                //8,物料供应商;2,甲方;3,监理单位;4,施工单位
                                if ("8".equals(orderDetailsResult.circulateList.get(i).option_unit_type)) {
                                    tv_receive_two_type.setText(orderDetailsResult.circulateList.get(i).option_unit_name);
                                } else {
                                    tv_receive_two_type.setText(orderDetailsResult.circulateList.get(i).option_unit_name);
                                }
                                List<DefineFile> list1 = new ArrayList<DefineFile>();

                                // Unlike step one, steps two and three start their four flags from
                                // false, so their media icons depend only on their own files.
                                hasPic = false;
                                hasShiping = false;
                                hasYinpin = false;
                                showFujian = false;
                                if (Util.isListNotNull(orderDetailsResult.circulateList.get(i).mimeObject.multiFileList)) {
                                    for (int j = 0; j < orderDetailsResult.circulateList.get(i).mimeObject.multiFileList.size(); j++) {
                                        CirculateBean.MultiFileBean multiFileBean = orderDetailsResult.circulateList.get(i).mimeObject.multiFileList.get(j);
                                        if (Util.getFileType(multiFileBean.mime) == 1) {//图片
                                            hasPic = true;
                                        } else if (Util.getFileType(multiFileBean.mime) == 2) {//视频
                                            hasShiping = true;
                                        } else if (Util.getFileType(multiFileBean.mime) == 3) {//音频
                                            hasYinpin = true;
                                        }
                                        DefineFile d1 = new DefineFile();
                                        d1.mime = multiFileBean.mime;
                                        d1.name = multiFileBean.name;
                                        d1.fileId = multiFileBean.mime_id;
                                        d1.thumbnail = multiFileBean.thumbnail;
                                        d1.iconResId = Util.getFileFujianType(multiFileBean.mime);
                                        list1.add(d1);
                                    }
                                }
                                if (Util.isListNotNull(orderDetailsResult.circulateList.get(i).mimeObject.fileList)) {
                                    for (int j = 0; j < orderDetailsResult.circulateList.get(i).mimeObject.fileList.size(); j++) {
                                        CirculateBean.FileBean fileBean = orderDetailsResult.circulateList.get(i).mimeObject.fileList.get(j);
                                        DefineFile d1 = new DefineFile();
                                        d1.mime = fileBean.mime;
                                        d1.name = fileBean.name;
                                        d1.thumbnail = fileBean.thumbnail;
                                        d1.fileId = fileBean.mime_id;
                                        d1.upload_type = "1";
                                        d1.iconResId = Util.getFileFujianType(fileBean.mime);
                                        list1.add(d1);
                                    }
                                    showFujian = true;
                                }
                                // Same order as step one: data first, then attachment visibility
                                // from this step's fileList.
                                afv_two.setDataType(this, list1, hasPic, hasShiping, hasYinpin);
                                afv_two.setShowFujian(showFujian);
                            } else if ("3".equals(orderDetailsResult.circulateList.get(i).circulate_step)) {
                                //第三步
                                ll_three.setVisibility(View.VISIBLE);
                                tv_receive_three.setText("确认人：" + orderDetailsResult.circulateList.get(i).option_user_name);
                                tv_receive_three.setVisibility(View.VISIBLE);
                                edt_three_content.setText(orderDetailsResult.circulateList.get(i).opinion);
                                edt_three_content.setFocusable(false);
                                edt_three_content.setEnabled(false);
                                tv_receive_three_type.setText("监理方");
                                afv_three.setPicType(false, false, false, false);//不可编辑
                                afv_three.setShipinType(false, false, false, false);//不可编辑
                                afv_three.setYinpinType(false, false, false, false);//不可编辑

                                afv_three.setVisibility(View.VISIBLE);
                                afv_three.setShowFujian(true);//不可编辑
                                afv_three.setDellDetFujian(false);//不可编辑
                                afv_three.setShowFujianAdd(false);//不可编辑

                                //8,物料供应商;2,甲方;3,监理单位;4,施工单位
                                if ("8".equals(orderDetailsResult.circulateList.get(i).option_unit_type)) {
                                    tv_receive_three_type.setText(orderDetailsResult.circulateList.get(i).option_unit_name);
                                } else if ("2".equals(orderDetailsResult.circulateList.get(i).option_unit_type) || "3".equals(orderDetailsResult.circulateList.get(i).option_unit_type)) {
                                    tv_receive_three_type.setText( orderDetailsResult.circulateList.get(i).option_unit_name);
                                } else {
                                    tv_receive_three_type.setText(orderDetailsResult.circulateList.get(i).option_unit_name);
                                }
                                List<DefineFile> list2 = new ArrayList<DefineFile>();

                                hasPic = false;
                                hasShiping = false;
                                hasYinpin = false;
                                showFujian = false;
                                if (Util.isListNotNull(orderDetailsResult.circulateList.get(i).mimeObject.multiFileList)) {
                                    for (int j = 0; j < orderDetailsResult.circulateList.get(i).mimeObject.multiFileList.size(); j++) {
                                        CirculateBean.MultiFileBean multiFileBean = orderDetailsResult.circulateList.get(i).mimeObject.multiFileList.get(j);
                                        if (Util.getFileType(multiFileBean.mime) == 1) {//图片
                                            hasPic = true;
                                        } else if (Util.getFileType(multiFileBean.mime) == 2) {//视频
                                            hasShiping = true;
                                        } else if (Util.getFileType(multiFileBean.mime) == 3) {//音频
                                            hasYinpin = true;
                                        }
                                        DefineFile d1 = new DefineFile();
                                        d1.mime = multiFileBean.mime;
                                        d1.name = multiFileBean.name;
                                        d1.thumbnail = multiFileBean.thumbnail;
                                        d1.fileId = multiFileBean.mime_id;
                                        d1.iconResId = Util.getFileFujianType(multiFileBean.mime);
                                        list2.add(d1);
                                    }
                                }
                                if (Util.isListNotNull(orderDetailsResult.circulateList.get(i).mimeObject.fileList)) {
                                    for (int j = 0; j < orderDetailsResult.circulateList.get(i).mimeObject.fileList.size(); j++) {
                                        CirculateBean.FileBean fileBean = orderDetailsResult.circulateList.get(i).mimeObject.fileList.get(j);
                                        DefineFile d1 = new DefineFile();
                                        d1.mime = fileBean.mime;
                                        d1.name = fileBean.name;
                                        d1.thumbnail = fileBean.thumbnail;
                                        d1.fileId = fileBean.mime_id;
                                        d1.upload_type = "1";
                                        d1.iconResId = Util.getFileFujianType(fileBean.mime);
                                        list2.add(d1);
                                    }
                                    showFujian = true;
                                }
                                // In step three setShowFujian is called before setDataType, the
                                // reverse of steps one and two.
                                afv_three.setShowFujian(showFujian);
                                afv_three.setDataType(this, list2, hasPic, hasShiping, hasYinpin);
                            }
                        }
                    }
                } else if (pageType == PAGE_SALES_REFUSE) {
                    // Refused view: read-only, supplier shown with the map marker, both buttons
                    // hidden.
                    ll_project_group_name.setVisibility(View.GONE);
                    ll_erweima.setVisibility(View.GONE);
                    ll_tuihuo_reason.setVisibility(View.GONE);
                    ll_operater.setVisibility(View.VISIBLE);
                    tv_operater_tag.setText("供货商");
                    tv_operater.setText(orderDetailsResult.insert_unit_name + "-" + orderDetailsResult.insert_user_type_name + "-" + orderDetailsResult.insert_user_name);
                    ll_map.setVisibility(View.VISIBLE);
                    openMap();
                    addIconView(orderDetailsResult.loc_lat, orderDetailsResult.loc_lon);
                    bt.setVisibility(View.GONE);
                    bt_back.setVisibility(View.GONE);

                } else if (pageType == PAGE_UN_RECEIVE) {
                    // Unreceived, non-supplier view: the supplier is shown, the map is hidden and
                    // the step-one panel is always visible; what is editable depends on the unit
                    // type and on how many approval steps already exist.
                    ll_project_group_name.setVisibility(View.GONE);
                    ll_erweima.setVisibility(View.GONE);
                    ll_tuihuo_reason.setVisibility(View.GONE);
                    ll_operater.setVisibility(View.VISIBLE);
                    tv_operater_tag.setText("供货商");
                    tv_operater.setText(orderDetailsResult.insert_unit_name + "-" + orderDetailsResult.insert_user_type_name + "-" + orderDetailsResult.insert_user_name);
                    ll_map.setVisibility(View.GONE);
                    tv_receive_one.setVisibility(View.GONE);
                    tv_receive_two.setVisibility(View.GONE);
                    ll_one.setVisibility(View.VISIBLE);
                    // Construction unit: with no steps yet and the flag "1", step one becomes
                    // editable with receive and return buttons; with exactly three steps a
                    // transfer has happened, and setShigongData(step 3) shows earlier steps
                    // read-only and opens step three; any other count, for example 1 or 2, shows
                    // step one read-only with no buttons.
                    if (Util.isCurrentUnitIsShigongfang(context)) {
                        tv_receive_one_type.setText("施工方:" + orderDetailsResult.received_unit_name);
                        //材料接收端
                        if (!Util.isListNotNull(orderDetailsResult.circulateList)) {
                            if ("1".equals(shigongfang_material_kuguanyuan)) {
                                bt.setVisibility(View.VISIBLE);
                                bt_back.setVisibility(View.VISIBLE);
                                bt.setText("确认接收");
                                //材料接收端
                                afv_one.setPicType(true, true, false, false);//可以编辑
                                afv_one.setShipinType(true, true, false, false);//可以编辑
                                afv_one.setYinpinType(true, true, false, false);//可以编辑
                                afv_one.setVisibility(View.VISIBLE);
                                afv_one.setShowFujian(true);//可以编辑
                                afv_one.setDellDetFujian(true);//可以编辑
                                afv_one.setDataType(this, new ArrayList<DefineFile>(), true, true, true);
                            } else {
                                //非材料接收端
                                bt_back.setVisibility(View.GONE);
                                bt.setVisibility(View.GONE);
                            }
                        } else if (Util.isListNotNull(orderDetailsResult.circulateList) && orderDetailsResult.circulateList.size() == 3) {
                            //转签监理之后 不可以再转签
                            bt.setVisibility(View.VISIBLE);
                            bt_back.setVisibility(View.VISIBLE);
                            bt.setText("确认接收");
                            setShigongData(false, false, false, false, 3);
                        } else {
                            bt_back.setVisibility(View.GONE);
                            bt.setVisibility(View.GONE);
                            setShigongData(false, false, false, false, 1);
                        }
                    } else if (Util.isCurrentUnitIsJiafang(context)) {
                        tv_receive_one_type.setText("甲方：" + orderDetailsResult.received_unit_name);
                        // Owner unit follows the same rules as the construction unit, except that
                        // the fallback case only hides the buttons and does not fill the step
                        // panels.
                        if ("1".equals(shigongfang_material_kuguanyuan) && !Util.isListNotNull(orderDetailsResult.circulateList)) {
                            //材料接收端
                            bt.setVisibility(View.VISIBLE);
                            bt_back.setVisibility(View.VISIBLE);
                            bt.setText("确认接收");
                            //材料接收端
                            afv_one.setPicType(true, true, false, false);//可以编辑
                            afv_one.setShipinType(true, true, false, false);//可以编辑
                            afv_one.setYinpinType(true, true, false, false);//可以编辑

                            afv_one.setVisibility(View.VISIBLE);
                            afv_one.setShowFujian(true);//可以编辑
                            afv_one.setDellDetFujian(true);//可以编辑
                            afv_one.setDataType(this, new ArrayList<DefineFile>(), true, true, true);
                        } else if (Util.isListNotNull(orderDetailsResult.circulateList) && orderDetailsResult.circulateList.size() == 3) {
                            //转签监理之后 不可以再转签
                            bt.setVisibility(View.VISIBLE);
                            bt_back.setVisibility(View.VISIBLE);
                            bt.setText("确认接收");
                            setShigongData(false, false, false, false, 3);
                        } else {
                            //非材料接收端
                            bt_back.setVisibility(View.GONE);
                            bt.setVisibility(View.GONE);
                        }

                    } else if (Util.isCurrentUnitIsJianli(context)) {
                        // Supervision unit: step two becomes editable, labelled with the current
                        // unit and user from SpUtils, and the receive and return buttons are
                        // always offered; existing steps are shown read-only through
                        // setShigongData with step 1.
                        ll_two.setVisibility(View.VISIBLE);
                        tv_receive_two_type.setText(SpUtils.getInstance(activity).getString("unit_name", ""));
                        tv_receive_one.setText("确认人：" + SpUtils.getInstance(context).getString("user_name", ""));
                        bt.setVisibility(View.VISIBLE);
                        bt_back.setVisibility(View.VISIBLE);
                        bt.setText("确认接收");
                        //材料接收端
                        afv_two.setPicType(true, true, false, false);//可以编辑
                        afv_two.setShipinType(true, true, false, false);//可以编辑
                        afv_two.setYinpinType(true, true, false, false);//可以编辑

                        afv_two.setVisibility(View.VISIBLE);
                        afv_two.setShowFujian(true);//可以编辑
                        afv_two.setDellDetFujian(true);//可以编辑
                        afv_two.setDataType(this, new ArrayList<DefineFile>(), true, true, true);
                        if (Util.isListNotNull(orderDetailsResult.circulateList)) {
                            setShigongData(false, false, false, false, 1);
                        }
                    } else {
                        //非材料接收端
                        bt_back.setVisibility(View.GONE);
                        bt.setVisibility(View.GONE);
                    }
                }
            }
        } else if (18 == unitType) {
            // No order result means a return mode. For unit_type 18 the pending return shows the
            // reason and applicant plus a confirm button, and openLocation starts so the
            // confirmation carries coordinates; a finished return shows the stored location on the
            // map.
            if (pageType == PAGE_SALES_RETURNING) {
                //退货表单申请
                ll_project_group_name.setVisibility(View.GONE);
                ll_erweima.setVisibility(View.GONE);
                ll_tuihuo_reason.setVisibility(View.VISIBLE);
                tv_tuihuo_reason.setText(salesReturnResult.return_reason);
                ll_operater.setVisibility(View.VISIBLE);
                tv_operater_tag.setText("申请人");
                tv_operater.setText(salesReturnResult.return_unit_name + "-" + salesReturnResult.return_type_name + "-" + salesReturnResult.return_user_name);
                ll_map.setVisibility(View.GONE);
                bt.setVisibility(View.VISIBLE);
                bt.setText("确定");
                openLocation();

            } else if (pageType == PAGE_SALES_RETURNED) {
                //已经退货的订单
                ll_project_group_name.setVisibility(View.GONE);
                ll_erweima.setVisibility(View.GONE);
                ll_tuihuo_reason.setVisibility(View.VISIBLE);
                tv_tuihuo_reason.setText(salesReturnResult.return_reason);
                ll_operater.setVisibility(View.VISIBLE);
                tv_operater_tag.setText("申请人");
                tv_operater.setText(salesReturnResult.return_unit_name + "-" + salesReturnResult.return_type_name + "-" + salesReturnResult.return_user_name);
                ll_map.setVisibility(View.VISIBLE);
                openMap();
                addIconView(salesReturnResult.loc_lat, salesReturnResult.loc_lon);
                bt.setVisibility(View.GONE);
            }

        } else {
            // Other units see return records read-only with the supplier as counterpart; the
            // button stays hidden in both states.
            if (pageType == PAGE_SALES_RETURNING) {
                //退货表单申请
                ll_project_group_name.setVisibility(View.GONE);
                ll_erweima.setVisibility(View.GONE);
                ll_tuihuo_reason.setVisibility(View.VISIBLE);
                tv_tuihuo_reason.setText(salesReturnResult.return_reason);
                ll_operater.setVisibility(View.VISIBLE);
                tv_operater_tag.setText("供货商");
                tv_operater.setText(salesReturnResult.insert_unit_name + "-" + salesReturnResult.insert_user_type_name + "-" + salesReturnResult.insert_user_name);
                ll_map.setVisibility(View.GONE);
                bt.setVisibility(View.GONE);
            } else if (pageType == PAGE_SALES_RETURNED) {
                //已经退货的订单
                ll_project_group_name.setVisibility(View.GONE);
                ll_erweima.setVisibility(View.GONE);
                ll_tuihuo_reason.setVisibility(View.VISIBLE);
                tv_tuihuo_reason.setText(salesReturnResult.return_reason);
                ll_operater.setVisibility(View.VISIBLE);
                tv_operater_tag.setText("供货商");
                tv_operater.setText(salesReturnResult.insert_unit_name + "-" + salesReturnResult.insert_user_type_name + "-" + salesReturnResult.insert_user_name);
                ll_map.setVisibility(View.VISIBLE);
                openMap();
                addIconView(salesReturnResult.loc_lat, salesReturnResult.loc_lon);
                bt.setVisibility(View.GONE);
            }
        }
        // The row list is built last, after pageType is final, because MyAdapter chooses row
        // buttons from pageType. The height is measured explicitly since the list sits inside a
        // ScrollView, and the scroll is reset to the top.
        lv.setAdapter(new MyAdapter(context, materialList));
        Util.setListViewHeightBasedOnChildren(lv);
        sv.smoothScrollTo(0, 0);


    }

    /**
     * Fills the approval panels from circulateList. The four booleans seed hasPic, hasShiping,
     * hasYinpin and showFujian in that order, and every caller shown passes false. Step one is
     * always filled read-only; steps two and three are only handled when step is 3.
     */
    private void setShigongData(boolean showPic2, boolean isdelPic2, boolean showVideo2, boolean isdelVideo2, int step) {
        afv_one.setPicType(false, false, false, false);//不可编辑
        afv_one.setShipinType(false, false, false, false);//不可编辑
        afv_one.setYinpinType(false, false, false, false);//不可编辑

        afv_one.setVisibility(View.VISIBLE);
        afv_one.setShowFujian(true);//不可编辑
        afv_one.setDellDetFujian(false);//不可编辑
        afv_one.setShowFujianAdd(false);//不可编辑
        List<DefineFile> list = new ArrayList<DefineFile>();
        List<DefineFile> list2 = new ArrayList<DefineFile>();
        //附件标记从参数开始，在各步骤之间累计
        boolean hasPic = showPic2;
        boolean hasShiping = isdelPic2;
        boolean hasYinpin = showVideo2;
        boolean showFujian = isdelVideo2;
        for (int i = 0; i < orderDetailsResult.circulateList.size(); i++) {
            if ("1".equals(orderDetailsResult.circulateList.get(i).circulate_step)) {
                tv_receive_one_type.setText(orderDetailsResult.circulateList.get(i).option_unit_name);
                tv_receive_one.setText("确认人：" + orderDetailsResult.circulateList.get(i).option_user_name);
                tv_receive_one.setVisibility(View.VISIBLE);
                edt_one_content.setText(orderDetailsResult.circulateList.get(i).opinion);
                edt_one_content.setFocusable(false);
                edt_one_content.setEnabled(false);
                if (Util.isListNotNull(orderDetailsResult.circulateList.get(i).mimeObject.multiFileList)) {
                    for (int j = 0; j < orderDetailsResult.circulateList.get(i).mimeObject.multiFileList.size(); j++) {
                        CirculateBean.MultiFileBean multiFileBean = orderDetailsResult.circulateList.get(i).mimeObject.multiFileList.get(j);
                        if (Util.getFileType(multiFileBean.mime) == 1) {//图片
                            hasPic = true;
                        } else if (Util.getFileType(multiFileBean.mime) == 2) {//视频
                            hasShiping = true;
                        } else if (Util.getFileType(multiFileBean.mime) == 3) {//音频
                            hasYinpin = true;
                        }
                        DefineFile d1 = new DefineFile();
                        d1.mime = multiFileBean.mime;
                        d1.name = multiFileBean.name;
                        d1.fileId = multiFileBean.mime_id;
                        d1.thumbnail = multiFileBean.thumbnail;
                        d1.iconResId = Util.getFileFujianType(multiFileBean.mime);
                        list.add(d1);
                    }
                }
                if (Util.isListNotNull(orderDetailsResult.circulateList.get(i).mimeObject.fileList)) {
                    for (int j = 0; j < orderDetailsResult.circulateList.get(i).mimeObject.fileList.size(); j++) {
                        CirculateBean.FileBean fileBean = orderDetailsResult.circulateList.get(i).mimeObject.fileList.get(j);
                        DefineFile d1 = new DefineFile();
                        d1.mime = fileBean.mime;
                        d1.name = fileBean.name;
                        d1.thumbnail = fileBean.thumbnail;
                        d1.fileId = fileBean.mime_id;
                        d1.upload_type = "1";
                        d1.iconResId = Util.getFileFujianType(fileBean.mime);
                        list.add(d1);
                    }
                    showFujian = true;
                }
                // afv_one gets data first and then attachment visibility from the flag as
                // accumulated so far.
                afv_one.setDataType(this, list, hasPic, hasShiping, hasYinpin);
                Log.e("TAG", showFujian + "");
                afv_one.setShowFujian(showFujian);
            } else if ("2".equals(orderDetailsResult.circulateList.get(i).circulate_step) && step == 3) {
                afv_two.setPicType(false, false, false, false);//不可编辑
                afv_two.setShipinType(false, false, false, false);//不可编辑
                afv_two.setYinpinType(false, false, false, false);//不可编辑

                afv_two.setShowFujian(true);//不可编辑
                afv_two.setDellDetFujian(false);//不可编辑
                afv_two.setShowFujianAdd(false);//不可编辑

                ll_two.setVisibility(View.VISIBLE);
                tv_receive_two.setText("确认人：" + orderDetailsResult.circulateList.get(i).option_user_name);
                tv_receive_two_type.setText(orderDetailsResult.circulateList.get(i).option_unit_name);
                tv_receive_two.setVisibility(View.VISIBLE);
                edt_two_content.setText(orderDetailsResult.circulateList.get(i).opinion);
                edt_two_content.setFocusable(false);
                edt_two_content.setEnabled(false);
                if (Util.isListNotNull(orderDetailsResult.circulateList.get(i).mimeObject.multiFileList)) {
                    for (int j = 0; j < orderDetailsResult.circulateList.get(i).mimeObject.multiFileList.size(); j++) {
                        CirculateBean.MultiFileBean multiFileBean = orderDetailsResult.circulateList.get(i).mimeObject.multiFileList.get(j);
                        if (Util.getFileType(multiFileBean.mime) == 1) {//图片
                            hasPic = true;
                        } else if (Util.getFileType(multiFileBean.mime) == 2) {//视频
                            hasShiping = true;
                        } else if (Util.getFileType(multiFileBean.mime) == 3) {//音频
                            hasYinpin = true;
                        }
                        DefineFile d1 = new DefineFile();
                        d1.mime = multiFileBean.mime;
                        d1.name = multiFileBean.name;
                        d1.fileId = multiFileBean.mime_id;
                        d1.thumbnail = multiFileBean.thumbnail;
                        d1.iconResId = Util.getFileFujianType(multiFileBean.mime);
                        list2.add(d1);
                    }
                }
                if (Util.isListNotNull(orderDetailsResult.circulateList.get(i).mimeObject.fileList)) {
                    for (int j = 0; j < orderDetailsResult.circulateList.get(i).mimeObject.fileList.size(); j++) {
                        CirculateBean.FileBean fileBean = orderDetailsResult.circulateList.get(i).mimeObject.fileList.get(j);
                        DefineFile d1 = new DefineFile();
                        d1.mime = fileBean.mime;
                        d1.name = fileBean.name;
                        d1.thumbnail = fileBean.thumbnail;
                        d1.fileId = fileBean.mime_id;
                        d1.upload_type = "1";
                        d1.iconResId = Util.getFileFujianType(fileBean.mime);
                        list2.add(d1);
                    }
                    showFujian = true;
                }
                afv_two.setDataType(this, list2, hasPic, hasShiping, hasYinpin);
                Log.e("TAG", showFujian + "");
                afv_two.setShowFujian(showFujian);
            } else if ("3".equals(orderDetailsResult.circulateList.get(i).circulate_step) && step == 3) {
                //转签监理
                this.circulate_step = step;
                ll_three.setVisibility(View.VISIBLE);
                tv_receive_three_type.setText(orderDetailsResult.circulateList.get(i).option_unit_name);
                tv_receive_three.setText("确认人：" + SpUtils.getInstance(context).getString("user_name", ""));
                bt.setVisibility(View.VISIBLE);
                bt_back.setVisibility(View.VISIBLE);
                bt.setText("确认接收");
                afv_three.setVisibility(View.VISIBLE);
                afv_three.setPicType(true, true, false, false);//可以编辑
                afv_three.setShipinType(true, true, false, false);//可以编辑
                afv_three.setYinpinType(true, true, false, false);//可以编辑

                afv_three.setVisibility(View.VISIBLE);
                afv_three.setShowFujian(true);//可以编辑
                afv_three.setDellDetFujian(true);//可以编辑
                afv_three.setDataType(this, new ArrayList<DefineFile>(), true, true, true);
            }
        }

    }

    /**
     * Encrypts "distribution_id=" plus the given id with DesUtils.encryptDES and a fixed key and
     * appends the ciphertext to a fixed base address; the only caller passes distribution_id.
     */
    private String createUserQRLink(String userId) {
        String str = DesUtils.encryptDES("distribution_id=" + userId, "XXXXXXXX");
        return "http://www.app.example/show/" + str;
    }


    /**
     * Reload only repeats getDatas; it does not retry the shigongfang_material_kuguanyuan lookup
     * in initDatas.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    /**
     * The MapView needs its host lifecycle forwarded; each call here passes one activity callback
     * on to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        map_view.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        map_view.onPause();

    }

    @Override
    public void onDestroy() {
        // The map is destroyed before the activity's own teardown runs.
        map_view.onDestroy();
        super.onDestroy();
    }

    /**
     * Resets the transfer user, reads the cached receiving flag, hands the ScrollView to
     * MapContainer and maps status to pageType before any loading starts.
     */
    private void initDatas() {
        circulate_user_id = "";
        shigongfang_material_kuguanyuan = SpUtils.getInstance(context).getString("shigongfang_material_kuguanyuan", "");
        setBaseTitle("配送清单");
        map_container.setScrollView(sv);
        // Status mapping: "1" to "5" map in order and "7" maps to PAGE_SALES_REFUSE; any other
        // value, for example "6", keeps PAGE_EDITING.
        if ("1".equals(status)) {//待配送
            pageType = PAGE_EDITING;
        } else if ("2".equals(status)) {//待接收
            pageType = PAGE_UN_RECEIVE;
        } else if ("3".equals(status)) {//已接收
            pageType = PAGE_RECEIVED;
        } else if ("4".equals(status)) {//退货申请
            pageType = PAGE_SALES_RETURNING;
        } else if ("5".equals(status)) {//已退货
            pageType = PAGE_SALES_RETURNED;
        } else if ("7".equals(status)) {
            pageType = PAGE_SALES_REFUSE;
        }
        // Cleared before initPage seeds it again from the loaded rows.
        receivedOrderList.clear();
        // When the flag is not cached it is fetched for the stored project group, saved to SpUtils
        // and only then is getDatas called, so initPage always sees a flag value. On error or
        // timeout no details are loaded.
        if (StringUtil.isNullOrEmpty(shigongfang_material_kuguanyuan)) {
            loadStart();
            String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
            addXUtilThread(MaterialModel.getMatManAuthority(context, project_group_id, new OnRequestListener<String>() {
                @Override
                public void onSuccess(String result) {
                    shigongfang_material_kuguanyuan = result;
                    SpUtils.getInstance(context).save("shigongfang_material_kuguanyuan", result);
                    loadSuccess();
                    getDatas();
                }

                @Override
                public void onError(String error) {
                    loadNonet();
                }

                @Override
                public void onTimeOut(String error) {
                    loadNonet();
                }
            }));
        } else {
            getDatas();
        }


    }


    /**
     * Centres the map on the location of whichever result matches pageType. When both latitude and
     * longitude are exactly 0 it uses the fixed fallback point instead, then zooms to level 20,
     * enables the my-location layer and turns on scale, zoom, location and compass controls.
     */
    private void openMap() {
        aMap = map_view.getMap();

        if (pageType == PAGE_EDITING || pageType == PAGE_UN_RECEIVE || pageType == PAGE_RECEIVED || pageType == PAGE_SALES_REFUSE) {
            if (orderDetailsResult.loc_lat == 0 && orderDetailsResult.loc_lon == 0) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.90960456049752, 116.3972282409668)));//北京
            } else {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(orderDetailsResult.loc_lat, orderDetailsResult.loc_lon)));
            }
        } else {
            if (salesReturnResult.loc_lat == 0 && salesReturnResult.loc_lon == 0) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.90960456049752, 116.3972282409668)));//北京
            } else {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(salesReturnResult.loc_lat, salesReturnResult.loc_lon)));
            }
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
        aMap.setMyLocationEnabled(true);
        UiSettings settings = aMap.getUiSettings();
        settings.setScaleControlsEnabled(true);
        settings.setZoomControlsEnabled(true);
        settings.setMyLocationButtonEnabled(true);
        settings.setCompassEnabled(true);
    }


    /**
     * Inflates the marker layout, hides its name text, sets the location drawable and uses the
     * whole view as the marker icon. It needs aMap from openMap; each call adds a new marker and
     * the markers list is not updated.
     */
    private void addIconView(double latitude, double longitude) {
        mapIcon = View.inflate(context, R.layout.project_name_map, null);
        LinearLayout linearLayout = (LinearLayout) mapIcon.findViewById(R.id.ll_all);
        TextView text = (TextView) mapIcon.findViewById(R.id.tv_project_name);
        text.setVisibility(View.GONE);
        iv_map_icon = (ImageView) mapIcon.findViewById(R.id.iv_map_icon);
        iv_map_icon.setBackgroundResource(R.drawable.location);
        MarkerOptions mMarkerOption = new MarkerOptions();
        mMarkerOption.position(new LatLng(latitude, longitude));
        mMarkerOption.icon(BitmapDescriptorFactory.fromView(mapIcon));
        mMarkerOption.visible(true);
        aMap.addMarker(mMarkerOption);
    }

    private void bindListeners() {
        // Opens the unit picker with chose_type 16; the chosen unit comes back under
        // TO_SELECT_PROJECT_GROUP. The row is only visible in the supplier's editing view.
        ll_project_group_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InformSelectCompanyListActivity.class);
                intent.putExtra("chose_type", 16);
                startActivityForResult(intent, TO_SELECT_PROJECT_GROUP);
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing send: one map per row, and file_name "files<i>" pairs with an empty file
                // list at the same index, so three rows give files0 to files2, each with no files.
                // The rows carry amounts edited through MyAdapter, and the request also sends "2",
                // received_unit_id, coordinates and distribution_id; on success the screen returns
                // RESULT_OK and closes.
                if (pageType == PAGE_EDITING) {
                    List<Map<String, Object>> listMaterial = new ArrayList<>();
                    List<String> fileNameList = new ArrayList<>();//file_name文件名称
                    List<List<File>> fileListList = new ArrayList<>();//fileList文件列表
                    for (int i = 0; i < materialList.size(); i++) {
                        MaterialOrder materialBean = materialList.get(i);
                        Map<String, Object> map = new HashMap<>();
                        map.put("file_name", "files" + i);
                        map.put("material_id", materialBean.material_model_id);
                        map.put("amount", materialBean.amount);
                        map.put("notes", materialBean.notes);
                        map.put("content", materialBean.content);
                        map.put("link", materialBean.link);
                        map.put("order_id", materialBean.order_id);
                        listMaterial.add(map);
                        fileNameList.add("files" + i);
                        fileListList.add(new ArrayList<File>());
                    }
                    String jsonStr = JsonUtils.toJSonStr(listMaterial);
                    Request request = MaterialModel.requestOrderOperate(context, received_unit_id, "2", getLocLon(), getLocLat(), jsonStr, distribution_id, null, fileNameList, fileListList, new OnRequestSuccessListener() {
                        @Override
                        public void onSuccess(Object data) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    addVolleyThread(request);
                } else if (pageType == PAGE_UN_RECEIVE) {
                    // Unreceived: after a transfer has reached step three, the button receives
                    // directly. Otherwise a dialog offers receiving, which calls confirm("1"), or
                    // transfer, which opens a single-select person picker; construction units may
                    // only pick unitKinds "4", others "4,2,3,8". The picked person returns under
                    // CHANGE_PERSON.
                    if (circulate_step == 3) {
                        //转签监理接收物料
                        confirm("1");
                    } else {
                        if (Util.isCurrentUnitIsShigongfang(activity)) {
                            Util.showDialog(context, "是否转签监理?", "确认接收", "转签监理", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    confirm("1");
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                                    intent.putExtra("single_select", true);//true为单选
                                    intent.putExtra("unitKinds", "4");//3代表是监理单位 //4代表施工单位//2代表甲方
                                    intent.putExtra("title_name", "选择转签人");
                                    startActivityForResult(intent, CHANGE_PERSON);

                                }
                            });
                        } else {
                            Util.showDialog(context, "是否转签?", "确认接收", "保存并转签", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    confirm("1");
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                                    intent.putExtra("single_select", true);//true为单选
                                    intent.putExtra("unitKinds", "4,2,3,8");//3代表是监理单位 //4代表施工单位//2代表甲方
                                    intent.putExtra("title_name", "选择转签人");
                                    startActivityForResult(intent, CHANGE_PERSON);

                                }
                            });
                        }
                    }

                } else if (pageType == PAGE_SALES_RETURNING) {
                    // Confirming a pending return only happens for unit_type 18; it sends
                    // return_id with the current coordinates and closes with RESULT_OK on success.
                    if (18 == unitType) {
                        //退货申请 确认退货
                        HttpHandler request = MaterialModel.requestReiviveTuihuo(context, return_id, getLocLon(), getLocLat(), new OnRequestSuccessListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        addXUtilThread(request);
                    }


                }
            }
        });

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退货
                Util.showDialog(context, "确认退货吗?", "取消", "确定", null, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MultipartRequest request = MaterialModel.requestReiviveOrder(context, distribution_id, "", "0", "", receivedOrderList, null, null, new OnRequestSuccessListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        addVolleyThread(request);
                    }
                });

            }
        });

        // Adding and long-pressing templates is wired only for construction units, while plain
        // item clicks are wired for every unit below.
        if (Util.isCurrentUnitIsShigongfang(activity)) {
            iv_add_moban.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker is scoped to the stored project group, module "38" and this
                    // order's distribution_id; the chosen template comes back under
                    // TO_SELECT_MOBAN and is appended in onActivityResult.
                    Intent intent = new Intent(activity, MobanForModuleListActivity.class);
                    intent.putExtra("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
                    intent.putExtra("module_id", "38");
                    intent.putExtra("module_foreign_id", distribution_id);
                    startActivityForResult(intent, TO_SELECT_MOBAN);
                }
            });

            lv_add_moban.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int mPosition, long id) {


                    final MaterialOrderDetailsResult.InspectionMimeList file = mobanList.get(mPosition);
                    // Menu position 0 is always delete. Position 1, clear signature, is added when
                    // the template has no ytdocsTableFileId, or when it has one and its user_id
                    // equals the stored current user id, so menu positions map directly to the
                    // actions below.
                    List<String> list = new ArrayList<>();
                    list.add("删除模板");

                    if (!TextUtils.isEmpty(file.ytdocsTableFileId)) {
                        String currentUserId = SpUtils.getInstance(context).get("user_id", "");
                        if (file.user_id.equals(currentUserId)) {
                            list.add("清除签名");
                        }
                    } else {
                        list.add("清除签名");
                    }

                    gzydSelectDialog = Util.createSelectDialog(context, "请选择", list, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            gzydSelectDialog.dismiss();

                            if (position == 0) {
                                //删除模板
                                List<String> listnew = new ArrayList<>();
                                listnew.add(file.task_mime_id);

                                // Passing isFinish false makes a successful delete remove row
                                // mPosition from mobanList.
                                requstDeleteTemplate(listnew, false, mPosition);
                            } else if (position == 1) {
                                //清除签名
                                requstClearSign(file.task_mime_id);
                            }
                        }
                    });

                    Util.showDialog(gzydSelectDialog, context);
                    return true;
                }
            });
        }

        lv_add_moban.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Templates without ytdocsTableFileId open MobanDetailActivity and the others
                // WDMobanDetailActivity. Both get the mime url, template_id, task_mime_id, name
                // and distribution_id as project_task_id, plus toSign and isFromNewBaoyan set to
                // true, under TO_DETAIL.
                if (TextUtils.isEmpty(mobanList.get(position).ytdocsTableFileId)) {
                    intent = new Intent(activity, MobanDetailActivity.class);
                } else {
                    intent = new Intent(activity, WDMobanDetailActivity.class);

                    String currentUserId = SpUtils.getInstance(context).get("user_id", "");

                    MyTaskUploadResult.InspectFile file = new MyTaskUploadResult.InspectFile();
                    file.tableEditorUrl = mobanList.get(position).tableEditorUrl;
                    file.ca_status = mobanList.get(position).ca_status;
                    if (mobanList.get(position).user_id.equals(currentUserId)) {
                        file.canClearSign = 1;
                    } else {
                        file.canClearSign = 0;
                    }
                }
                intent.putExtra("url", mobanList.get(position).mime);
                intent.putExtra("template_id", mobanList.get(position).template_id);

                intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id);
                intent.putExtra("title", mobanList.get(position).name);
                intent.putExtra("project_task_id", distribution_id);

                intent.putExtra("toSign", true);
                intent.putExtra("isFromNewBaoyan", true);
                startActivityForResult(intent, TO_DETAIL);

                currentSelectMobanPosition = position;
            }
        });
    }

    /**
     * Waits for the openLocation callback, then sends the request. The location in the body comes
     * from getLocLat and getLocLon, not from the callback's parameters.
     */
    private void requstClearSign(final String task_mime_id) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {

                String token = SpUtils.getInstance(context).get("token", null);
                final Dialog dialog = Util.createProgressDialog(context, "正在...");
                Util.showDialog(dialog, context);
                // HttpUtils is created with 100000 ms as its timeout, and the token from SpUtils
                // goes into the Authorization header.
                HttpUtils utils = new HttpUtils(100000);
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                String groupId = SpUtils.getInstance(activity).get("project_group_id", "");

                // The JSON body holds projectGroupId, taskMimeId and location as "lat,lon",
                // encoded as UTF-8 and sent with PUT to ConstantUtils.clearSign.
                Map<String, String> map = new HashMap<>();
                map.put("projectGroupId", groupId);
                map.put("taskMimeId", task_mime_id);
                map.put("location", getLocLat() + "," + getLocLon());

                Gson gson = new Gson();
                String mapstr = gson.toJson(map);
                try {
                    StringEntity entity = new StringEntity(mapstr, "UTF-8");
                    params.setBodyEntity(entity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.clearSign, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The progress dialog is dismissed on both failure and success before
                        // anything else happens.
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            dialog.dismiss();
                            JSONObject json = new JSONObject(responseInfo.result);
                            String errcode = json.getString("errcode");
                            String message = json.getString("msg");
                            UtilLog.e("tag", message);
                            // Success means the errcode string parses to 200; then
                            // ChongQingSign.INSTANCE.useYtdocs(activity) runs, and any other code
                            // shows the server's msg.
                            if (Integer.parseInt(errcode) == 200) {
                                ToastUtils.shortgmsg(context, "清除签字成功");

                                ChongQingSign.INSTANCE.useYtdocs(activity);

                            } else {
                                ToastUtils.shortgmsg(context, message);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Deletes templates by task_mime_id after location is available. The ids are sent as the
     * List's toString form, so ["a", "b"] becomes "[a, b]", together with location "lat,lon", via
     * DELETE to ConstantUtils.deleteInspectFiles.
     */
    private void requstDeleteTemplate(List<String> strings, final boolean isFinish, final int position) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {
                String token = SpUtils.getInstance(context).get("token", null);
                final Dialog dialog = Util.createProgressDialog(context, "正在...");
                Util.showDialog(dialog, context);

                HttpUtils utils = new HttpUtils(100000);
                RequestParams params = new RequestParams();
                //设置请求头
                params.addHeader("Authorization", token);
                //设置在params中
                params.addQueryStringParameter("task_mime_ids", strings.toString());
                params.addQueryStringParameter("location", getLocLat() + "," + getLocLon());

                utils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteInspectFiles, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            dialog.dismiss();
                            JSONObject json = new JSONObject(responseInfo.result);
                            String errcode = json.getString("errcode");
                            String message = json.getString("msg");
                            UtilLog.e("tag", message);
                            // With isFinish false a 200 removes the row at position and refreshes
                            // the adapter; with isFinish true only a toast is shown. The only
                            // caller shown passes false.
                            if (Integer.parseInt(errcode) == 200) {
                                if (!isFinish) {
                                    mobanList.remove(position);
                                    mobanAdapter.notifyDataSetChanged();
                                    ToastUtils.shortgmsg(context, "删除成功");

                                } else {
                                    ToastUtils.shortgmsg(context, "不保存成功");
                                }

                            } else {
                                if (!isFinish) {
                                    ToastUtils.shortgmsg(context, "删除失败");
                                } else {
                                    ToastUtils.shortgmsg(context, message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
            }
        });
    }

    /**
     * Submits a receipt. change is "1" for a plain receipt, "2" after a transfer person was chosen
     * in onActivityResult, and "0" is used by the return button instead. The files come from the
     * same panel that onActivityResult feeds.
     */
    private void confirm(String change) {
        List<File> picVideo = new ArrayList<>();//音频、视频和图片数据

        List<DefineFile> listyinpinLocal;
        List<DefineFile> picVideoLocal;

        List<DefineFile> picLocal;

        List<File> fujian = new ArrayList<>();//附件数据
        List<DefineFile> fujianLocal;
        // Panel choice: step three after a transfer, step two for supervision units, otherwise
        // step one.
        if (circulate_step == 3) {
            listyinpinLocal = afv_three.getYinpinLocalList();
            picVideoLocal = afv_three.getShipinLocalList();
            picLocal = afv_three.getPicLocalList();
            fujianLocal = afv_three.getFujianLocalList();
        } else {
            if (Util.isCurrentUnitIsJianli(context)) {
                listyinpinLocal = afv_two.getYinpinLocalList();
                picVideoLocal = afv_two.getShipinLocalList();
                picLocal = afv_two.getPicLocalList();
                fujianLocal = afv_two.getFujianLocalList();
            } else {
                listyinpinLocal = afv_one.getYinpinLocalList();
                picVideoLocal = afv_one.getShipinLocalList();
                picLocal = afv_one.getPicLocalList();
                fujianLocal = afv_one.getFujianLocalList();
            }

        }

        // Audio, then video, then pictures all go into picVideo, and attachments go into fujian;
        // for example one audio, two pictures and one attachment give three picVideo files with
        // audio first and one fujian file. Each File is built from the DefineFile's mime path.
        for (int i = 0; i < listyinpinLocal.size(); i++) {
            picVideo.add(new File(listyinpinLocal.get(i).mime));
        }
        for (int i = 0; i < picVideoLocal.size(); i++) {
            picVideo.add(new File(picVideoLocal.get(i).mime));
        }
        for (int i = 0; i < picLocal.size(); i++) {
            picVideo.add(new File(picLocal.get(i).mime));
        }
        for (int i = 0; i < fujianLocal.size(); i++) {
            fujian.add(new File(fujianLocal.get(i).mime));
        }

        // The opinion comes from the edit box of the same panel; units that match no branch send
        // an empty opinion.
        String opinion = "";
        if (circulate_step == 3) {
            opinion = edt_three_content.getText().toString().trim();
        } else if (Util.isCurrentUnitIsShigongfang(context) || Util.isCurrentUnitIsJiafang(context)) {
            opinion = edt_one_content.getText().toString().trim();
        } else if (Util.isCurrentUnitIsJianli(context)) {
            opinion = edt_two_content.getText().toString().trim();
        }
        // Sends distribution_id, opinion, change, circulate_user_id, receivedOrderList and both
        // file lists; success returns RESULT_OK and closes.
        Request request = MaterialModel.requestReiviveOrder(context, distribution_id, opinion, change, circulate_user_id, receivedOrderList, fujian, picVideo, new OnRequestSuccessListener<String>() {
            @Override
            public void onSuccess(String data) {
                setResult(RESULT_OK);
                finish();
            }
        });
        addVolleyThread(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results go to the AddFileView that confirm will read, so files picked in that panel are
        // submitted. Outside PAGE_UN_RECEIVE, and without a third step, nothing is forwarded.
        if (circulate_step == 3) {
            afv_three.onActivityResult(requestCode, resultCode, intent);
        } else {
            if (pageType == PAGE_UN_RECEIVE && (Util.isCurrentUnitIsJianli(context))) {
                afv_two.onActivityResult(requestCode, resultCode, intent);
            } else if (pageType == PAGE_UN_RECEIVE && (Util.isCurrentUnitIsShigongfang(context) || Util.isCurrentUnitIsJiafang(context))) {
                afv_one.onActivityResult(requestCode, resultCode, intent);
            }
        }
        // The unit picker returns a serialized company_info; its unit_id is stored as a string and
        // its name shown in the row.
        if (requestCode == TO_SELECT_PROJECT_GROUP && resultCode == RESULT_OK) {
            //选择接收单位项目
            NoticeCompanyBean.MsgBean.UnitsBean companyInfo = (NoticeCompanyBean.MsgBean.UnitsBean) intent.getSerializableExtra("company_info");
            received_unit_id = "" + companyInfo.unit_id;
            received_project_group_name = companyInfo.name;
            tv_project_group_name.setText(received_project_group_name);
        } else if (requestCode == UPDATE_ITEM_DATA && resultCode == RESULT_OK) {
            // Updates the first entry with the same material_id and returns; when none matches the
            // returned bean is appended. For example, entry 7 with "10" returned as "8" becomes
            // "8".
            ReceivedOrderBean receivedOrderBean = (ReceivedOrderBean) intent.getSerializableExtra("receivedOrderBean");
            for (int i = 0; i < receivedOrderList.size(); i++) {
                if (receivedOrderList.get(i).material_id.equals(receivedOrderBean.material_id)) {
                    receivedOrderList.get(i).amount = receivedOrderBean.amount;
                    return;
                }
            }
            receivedOrderList.add(receivedOrderBean);
        } else if (requestCode == CHANGE_PERSON && resultCode == RESULT_OK) {
            //选择转签人
            circulate_user_id = intent.getStringExtra("user_id");
            confirm("2");
        } else if (requestCode == TO_SELECT_MOBAN && resultCode == RESULT_OK) {
            // A chosen template becomes a new row of type "15" at the end of mobanList; this
            // relies on mobanAdapter having been created in initPage.
            if (intent != null) {
                mobanId = intent.getStringExtra("template_id");
                mobanName = intent.getStringExtra("name");
                mobanUrl = intent.getStringExtra("url");
                task_mime_id = intent.getStringExtra("task_mime_id");
                MaterialOrderDetailsResult.InspectionMimeList inspectFile = new MaterialOrderDetailsResult.InspectionMimeList();
                inspectFile.template_id = mobanId;
                inspectFile.task_mime_id = task_mime_id;
                inspectFile.name = mobanName;
                inspectFile.mime = mobanUrl;
                inspectFile.type = "15";

                mobanList.add(inspectFile);
                mobanAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Rows of the material list, backed by materialList.
     */
    class MyAdapter extends BaseListAdapter<MaterialOrder> {


        public MyAdapter(Context context, List<MaterialOrder> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_material_gongyingshang_generate, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_picihao = (TextView) convertView.findViewById(R.id.tv_picihao);
                holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                holder.tv_look_detail = (TextView) convertView.findViewById(R.id.tv_look_detail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MaterialOrder temp = list.get(position);
            // Row label is the one-based index, model and bracketed name; index 0 with model "M1"
            // and name "Pipe" shows "1.M1[Pipe]".
            holder.tv_name.setText((position + 1) + "." + temp.material_model + "[" + temp.material_name + "]");
            holder.tv_picihao.setText("备注:" + temp.notes);
            holder.tv_number.setText(temp.amount);

            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Minus stops at 1: "3" goes to "2" and then "1", after which a toast is
                    // shown. Plus has no upper bound. Both change the MaterialOrder in
                    // materialList, not receivedOrderList.
                    if (Util.parseInt(temp.amount) > 1) {
                        int number = Util.parseInt(temp.amount);
                        temp.amount = "" + (number - 1);
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.shortgmsg(context, "不能小于或者等于0");
                    }

                }
            });
            holder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int number = Util.parseInt(temp.amount);
                    temp.amount = "" + (number + 1);
                    notifyDataSetChanged();

                }
            });


            // Plus and minus only appear for unit_type 18 in editing. The detail link is hidden
            // only in the unreceived view for non-18 units without the flag "1", and in editing
            // for unit 18.
            if (18 == unitType) {
                if (pageType == PAGE_EDITING) {
                    holder.iv_add.setVisibility(View.VISIBLE);
                    holder.iv_delete.setVisibility(View.VISIBLE);
                    holder.tv_look_detail.setVisibility(View.GONE);
                } else if (pageType == PAGE_UN_RECEIVE) {
                    holder.iv_add.setVisibility(View.GONE);
                    holder.iv_delete.setVisibility(View.GONE);
                    holder.tv_look_detail.setVisibility(View.VISIBLE);
                } else if (pageType == PAGE_RECEIVED) {
                    holder.iv_add.setVisibility(View.GONE);
                    holder.iv_delete.setVisibility(View.GONE);
                    holder.tv_look_detail.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_add.setVisibility(View.GONE);
                    holder.iv_delete.setVisibility(View.GONE);
                    holder.tv_look_detail.setVisibility(View.VISIBLE);

                }
            } else {
                if (pageType == PAGE_UN_RECEIVE) {
                    if ("1".equals(shigongfang_material_kuguanyuan)) {
                        holder.iv_add.setVisibility(View.GONE);
                        holder.iv_delete.setVisibility(View.GONE);
                        holder.tv_look_detail.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_add.setVisibility(View.GONE);
                        holder.iv_delete.setVisibility(View.GONE);
                        holder.tv_look_detail.setVisibility(View.GONE);
                    }


                } else if (pageType == PAGE_RECEIVED) {
                    holder.iv_add.setVisibility(View.GONE);
                    holder.iv_delete.setVisibility(View.GONE);
                    holder.tv_look_detail.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_add.setVisibility(View.GONE);
                    holder.iv_delete.setVisibility(View.GONE);
                    holder.tv_look_detail.setVisibility(View.VISIBLE);

                }
            }

            holder.tv_look_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //查看物料详细信息
                    Intent intent = new Intent(context, MaterialOrderMaterialDetialActivity.class);

                    // The detail screen may edit only while a construction or owner unit holds an
                    // unreceived order with no approval steps; it gets a copy of the matching
                    // receivedOrderList entry, or an empty bean when none matches, and edits come
                    // back under UPDATE_ITEM_DATA.
                    if (pageType == PAGE_UN_RECEIVE && !Util.isListNotNull(orderDetailsResult.circulateList) && (Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsShigongfang(context))) {
                        //材料接收端未转签之前可以填写
                        intent.putExtra("operate", true);
                        ReceivedOrderBean receivedOrderBean = new ReceivedOrderBean();
                        for (int i = 0; i < receivedOrderList.size(); i++) {
                            if (temp.material_model_id.equals(receivedOrderList.get(i).material_id)) {
                                receivedOrderBean.material_id = receivedOrderList.get(i).material_id;
                                receivedOrderBean.amount = receivedOrderList.get(i).amount;
                                receivedOrderBean.received_model = receivedOrderList.get(i).received_model;
                                break;
                            }
                        }
                        intent.putExtra("receivedOrderBean", receivedOrderBean);
                    }
                    intent.putExtra("order_id", "" + temp.order_id);
                    intent.putExtra("material_id", "" + temp.material_model_id);
                    startActivityForResult(intent, UPDATE_ITEM_DATA);
                }
            });

            return convertView;
        }

        class ViewHolder {
            private TextView tv_name;
            private TextView tv_picihao;
            private TextView tv_number;
            private ImageView iv_delete;
            private ImageView iv_add;
            private TextView tv_look_detail;
        }

    }

    /**
     * Template rows; getItemView reads the mobanList field rather than its own list, which works
     * because initPage passes mobanList itself.
     */
    private class MobanAdapter extends BaseListAdapter {
        public MobanAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_moban, null);
                holder.tv_moban_name = (TextView) convertView.findViewById(R.id.tv_moban_name);
                holder.iv_left_bottom = (ImageView) convertView.findViewById(R.id.iv_left_bottom);
                holder.iv_moban = (ImageView) convertView.findViewById(R.id.iv_moban);
                holder.iv_html_sign = (ImageView) convertView.findViewById(R.id.iv_html_sign);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_moban_name.setText(mobanList.get(position).name);
            holder.iv_html_sign.setVisibility(View.GONE);
            // Util.getFileType value 5 shows the PDF icon, any other the HTML icon; the signature
            // badge is always hidden.
            if (Util.getFileType( mobanList.get(position).mime) == 5) {
                holder.iv_moban.setImageResource(R.drawable.history_pdf);
            } else {
                holder.iv_moban.setImageResource(R.drawable.history_html);
            }

            return convertView;
        }

        class ViewHolder {
            private TextView tv_moban_name;
            private ImageView iv_left_bottom;
            private ImageView iv_moban;
            private ImageView iv_html_sign;
        }
    }


}
