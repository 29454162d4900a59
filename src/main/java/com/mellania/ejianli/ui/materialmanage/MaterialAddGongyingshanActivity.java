package com.mellania.ejianli.ui.materialmanage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.lidroid.xutils.http.HttpHandler;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MatManWarehouseMaterialAmountEntity;
import com.mellania.ejianli.bean.MaterialOrder;
import com.mellania.ejianli.bean.MaterialOrderDetailsResult;
import com.mellania.ejianli.bean.MaterialOrderListTemp;
import com.mellania.ejianli.bean.MaterialResult;
import com.mellania.ejianli.bean.NoticeCompanyBean;
import com.mellania.ejianli.bean.entity.AddMatManMaterialEntity;
import com.mellania.ejianli.listener.OnAddFileAnotherAddListener;
import com.mellania.ejianli.listener.OnAddFileChangedListener;
import com.mellania.ejianli.model.AbstractOnRequestSuccessListener;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.OnRequestSuccessListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InformSelectCompanyListActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.UnitSelectBean;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.MaterialCustomPop;
import com.mellania.ejianli.view.MyListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>类作用:物料  添加物料
 */
public class MaterialAddGongyingshanActivity extends BaseActivity {

    /**
     * Request code for choosing the project group.
     */
    private static final int TO_SELECT_PROJECT_GROUP = 0;
    /**
     * Request code for the generate screen. A RESULT_OK from it closes this screen as well.
     */
    private static final int TO_MATERIAL_GENERATE = 1;
    private LinearLayout ll_project_group_name;
    private TextView tv_project_group_name;
    private MyListView lv;
    private MyAdapter adapter;
    private List<MaterialOrderListTemp> list = new ArrayList<>();
    private LinearLayout ll_v;
    private TextView bt_add;
    /**
     * True when creating a new distribution, false when editing the one given by distribution_id.
     */
    private boolean isAdd = true;
    private Button bt_save;
    private MaterialOrderDetailsResult orderDetailsResult;
    private String distribution_id;
    private Dialog selectDialog;
    private Button bt_shengcheng;
    private String user_id;
    /**
     * Server file ids removed across all rows. They are sent as the delete list on save or passed
     * to the generate screen.
     */
    private List<String> delFileIds = new ArrayList<>();
    private ScrollView sv;
    /**
     * Scroll offsets saved before a row or picker changes layout, and restored afterwards.
     */
    private int y_sv = 0;
    private int x_sv = 0;
    private LinearLayout ll_main;
    /**
     * The row file view that started the most recent pick, and the target of forwarded activity
     * results.
     */
    private AddFileView currentAddFileView;
    private String received_unit_id;
    private String received_unit_name;
    ArrayList<UnitSelectBean> units;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_wuliao_add_gongyingshan);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        // Save sends getLocLon and getLocLat with the request, so location is opened during
        // creation.
        openLocation();
    }

    private void fetchIntent() {
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        distribution_id = getIntent().getStringExtra("distribution_id");
        // Defaults to "" when no user is stored. It is compared with custom_user_id to decide
        // which catalog entries show a delete option.
        user_id = SpUtils.getInstance(activity).getString("user_id", "");
        // A missing distribution_id becomes "", so requests and the isEmpty check before
        // generating treat add mode the same way.
        if (distribution_id == null) {
            distribution_id = "";
        }
    }

    private void bindViews() {
        ll_project_group_name = (LinearLayout) findViewById(R.id.ll_project_group_name);
        ll_v = (LinearLayout) findViewById(R.id.ll_v);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        tv_project_group_name = (TextView) findViewById(R.id.tv_project_group_name);
        lv = (MyListView) findViewById(R.id.lv);
        bt_add = (TextView) findViewById(R.id.bt_add);
        bt_save = (Button) findViewById(R.id.bt_save);
        bt_shengcheng = (Button) findViewById(R.id.bt_shengcheng);
        sv = (ScrollView) findViewById(R.id.sv);
    }

    private void initDatas() {
        setBaseTitle("物料配送");
        // Add mode starts with one blank row. Edit mode builds its rows and the adapter only after
        // the details arrive.
        if (isAdd) {
            MaterialOrderListTemp item = new MaterialOrderListTemp();
            list.add(item);
            adapter = new MyAdapter(context, list);
            lv.setAdapter(adapter);
            lv.setFocusable(false);
        } else {
            getDatas();
        }
    }

    private void getDatas() {

        HttpHandler request = MaterialModel.getOrderDetails(context, distribution_id, new OnRequestListener<MaterialOrderDetailsResult>() {


            @Override
            public void onSuccess(MaterialOrderDetailsResult result) {
                loadSuccess();
                orderDetailsResult = result;
                received_unit_id = result.received_unit_id;
                received_unit_name = result.received_unit_name;
                tv_project_group_name.setText(received_unit_name);

                // A saved order with no rows still gets one blank row, so the form never opens
                // empty.
                if (result.order_list != null && !result.order_list.isEmpty()) {
                    List<MaterialOrder> order_list = result.order_list;
                    for (int i = 0; i < order_list.size(); i++) {

                        MaterialOrderListTemp item = new MaterialOrderListTemp();
                        item.amount = order_list.get(i).amount;
                        item.order_id = order_list.get(i).order_id;
                        item.link = order_list.get(i).link;
                        item.content = order_list.get(i).content;
                        item.notes = order_list.get(i).notes;


                        // Rebuilds the purpose index from the saved order. A non-empty
                        // project_group_id gives index 0, otherwise type 1 gives index 1, and
                        // anything else gives index 2.
                        if (!TextUtils.isEmpty(order_list.get(i).project_group_id)) {
                            //项目部物料配送
                            item.yongtuSelectIndex = 0;
                        } else {
                            if (order_list.get(i).type == 1) {
                                item.yongtuSelectIndex = 1;
                            } else {
                                item.yongtuSelectIndex = 2;
                            }
                        }
                        item.typeName0 = order_list.get(i).material_type;
                        item.typeName1 = order_list.get(i).material_name;
                        item.typeName2 = order_list.get(i).material_model;

                        item.typeId1 = order_list.get(i).material_id;
                        item.typeId2 = order_list.get(i).material_model_id;
                        item.typeId0 = order_list.get(i).material_type_id;
                        item.measuring = order_list.get(i).measuring;
                        item.mimes = order_list.get(i).mimes;
                        list.add(item);
                    }
                } else {
                    MaterialOrderListTemp item = new MaterialOrderListTemp();
                    list.add(item);
                }
                // In edit mode the adapter is created here, wrapping the same list the other
                // handlers mutate.
                adapter = new MyAdapter(context, list);
                lv.setAdapter(adapter);
                lv.setFocusable(false);
            }

            @Override
            public void onError(String result) {
                loadNonet();
            }

            @Override
            public void onTimeOut(String result) {
                loadNonet();
            }
        });
        addXUtilThread(request);
    }

    private void bindListeners() {

        ll_project_group_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, InformSelectCompanyListActivity.class);
                intent.putExtra("chose_type", 16);
                startActivityForResult(intent, 5);
            }
        });

        ll_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves focus to the add button and saves the scroll offsets before the list
                // grows. The offsets are then restored, so the new row does not move the view.
                bt_add.requestFocus();
                x_sv = sv.getScrollX();
                y_sv = sv.getScrollY();

                MaterialOrderListTemp item = new MaterialOrderListTemp();
                list.add(item);
                adapter.notifyDataSetChanged();
                sv.smoothScrollTo(x_sv, y_sv);
            }
        });

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isLeagal()) {
                    List<Map<String, String>> items = new ArrayList<>();
                    List<String> fileNames = new ArrayList<>();
                    List<String> delIds = new ArrayList<>();
                    List<List<File>> files = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        MaterialOrderListTemp temp = list.get(i);
                        Map<String, String> item1 = new HashMap<>();
                        // Each row's file_name "files"+i must match the entry at the same index in
                        // fileNames and files. For example, the third row is "files2" and its File
                        // list is files.get(2).
                        item1.put("file_name", "files" + i);
                        item1.put("material_id", temp.typeId2);
                        item1.put("amount", temp.amount);
                        item1.put("notes", temp.notes);
                        item1.put("content", temp.content);
                        item1.put("link", temp.link);

                        // order_id is sent only when editing, so that existing order rows are
                        // updated instead of created.
                        if (!isAdd) {
                            item1.put("order_id", temp.order_id);
                        }

                        items.add(item1);
                        fileNames.add("files" + i);
                        List<File> fs = new ArrayList<>();
                        // Only local paths collected by the file view become upload files. Server
                        // files already attached are not sent again.
                        if (Util.isListNotNull(temp.filePathList)) {
                            for (String path : temp.filePathList) {
                                fs.add(new File(path));
                            }
                        }
                        files.add(fs);
                    }

                    // When nothing was deleted, null is passed instead of an empty list.
                    if (!delFileIds.isEmpty()) {
                        delIds.addAll(delFileIds);
                    } else {
                        delIds = null;
                    }
                    String jsonStr = JsonUtils.toJSonStr(items);
                    Request request = MaterialModel.requestOrderOperate(context, received_unit_id, "1", getLocLon(), getLocLat(), jsonStr, distribution_id, delIds, fileNames, files, new OnRequestSuccessListener() {
                        @Override
                        public void onSuccess(Object obj) {

                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    addVolleyThread(request);
                }

            }
        });

        bt_shengcheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Generating needs a receiver, and that is checked before the rows are validated.
                // Save does not check it.
                if (StringUtil.isNullOrEmpty(received_unit_id)) {

                    ToastUtils.shortgmsg(context, "接收方不能为空");
                    return;
                }

                if (isLeagal()) {
                    Intent intent = new Intent(context, MaterialGongyingshangGenerateActivity.class);
                    // The distribution id is passed only when editing. In add mode it is "" and is
                    // left out.
                    if (!TextUtils.isEmpty(distribution_id)) {
                        intent.putExtra("distribution_id", distribution_id);
                    }
                    // Hands the live row list and the deleted file ids to the generate screen. The
                    // cast works because delFileIds is created as an ArrayList.
                    intent.putExtra("materialList", (Serializable) list);
                    intent.putExtra("received_unit_id", received_unit_id);
                    intent.putExtra("received_unit_name", received_unit_name);
                    intent.putStringArrayListExtra("delFileIds", (ArrayList<String>) delFileIds);
                    startActivityForResult(intent, TO_MATERIAL_GENERATE);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the current file view first, whatever its request code,
        // including the company picker and generate codes handled below.
        if (currentAddFileView != null) {
            currentAddFileView.onActivityResult(requestCode, resultCode, data);
        }

        // Request code 5 is the company picker started from ll_project_group_name with chose_type
        // 16. The chosen unit becomes the receiver.
        if (requestCode == 5 && resultCode == RESULT_OK && data != null) {

            NoticeCompanyBean.MsgBean.UnitsBean item = (NoticeCompanyBean.MsgBean.UnitsBean) data.getSerializableExtra("company_info");
            received_unit_id = String.valueOf(item.unit_id);
            received_unit_name = item.name;
            tv_project_group_name.setText(received_unit_name);
        } else if (requestCode == TO_MATERIAL_GENERATE && resultCode == RESULT_OK) {

            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Row adapter. Each row edits one MaterialOrderListTemp in place, covering purpose, the type,
     * name and model chain, amount, notes, content, link and attachments.
     */
    class MyAdapter extends BaseListAdapter<MaterialOrderListTemp> {

        public MyAdapter(Context context, List<MaterialOrderListTemp> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {

            // A fresh row view is inflated on every call and convertView is ignored. Every
            // listener and TextWatcher below is therefore attached to a new view each time, so
            // watchers never pile up on a reused EditText. The cost is that any state held only in
            // the view is lost when the row is rebuilt, so all row state must live in the
            // MaterialOrderListTemp item.
            convertView = inflater.inflate(R.layout.item_wuliao_add_gongyingshang, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.ll_yongtu = (LinearLayout) convertView.findViewById(R.id.ll_yongtu);
            viewHolder.ll_wuliao_type0 = (LinearLayout) convertView.findViewById(R.id.ll_wuliao_type0);
            viewHolder.tv_wuliao_type0 = (TextView) convertView.findViewById(R.id.tv_wuliao_type0);
            viewHolder.ll_wuliao_type1 = (LinearLayout) convertView.findViewById(R.id.ll_wuliao_type1);
            viewHolder.tv_wuliao_type1 = (TextView) convertView.findViewById(R.id.tv_wuliao_type1);
            viewHolder.ll_wuliao_type2 = (LinearLayout) convertView.findViewById(R.id.ll_wuliao_type2);
            viewHolder.tv_wuliao_type2 = (TextView) convertView.findViewById(R.id.tv_wuliao_type2);
            viewHolder.et_number = (EditText) convertView.findViewById(R.id.et_number);
            viewHolder.et_remark = (EditText) convertView.findViewById(R.id.et_remark);
            viewHolder.adv = (AddFileView) convertView.findViewById(R.id.adv);
            viewHolder.et_des = (EditText) convertView.findViewById(R.id.et_des);
            viewHolder.et_link = (EditText) convertView.findViewById(R.id.et_link);
            viewHolder.tv_danwei = (TextView) convertView.findViewById(R.id.tv_danwei);
            viewHolder.ll_number = (LinearLayout) convertView.findViewById(R.id.ll_number);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            // The stock row is hidden in every row, even though stock is still fetched and stored
            // on the item.
            viewHolder.ll_number.setVisibility(View.GONE);
            convertView.setTag(viewHolder);

            final MaterialOrderListTemp wuliao = list.get(position);
            //添加用途
            int childCount = viewHolder.ll_yongtu.getChildCount();
            for (int i = 0; i < childCount; i++) {
                TextView childAt = (TextView) viewHolder.ll_yongtu.getChildAt(i);
                if (i == wuliao.yongtuSelectIndex) {
                    childAt.setBackgroundResource(R.drawable.base_shape5_red);
                } else {
                    childAt.setBackgroundResource(R.drawable.base_shape5_gray_dark);
                }
            }
            final LinearLayout ll_yongtu = viewHolder.ll_yongtu;
            for (int i = 0; i < childCount; i++) {

                TextView childAt = (TextView) viewHolder.ll_yongtu.getChildAt(i);
                final int index = i;
                final int finalChildCount = childCount;
                childAt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Changing the purpose clears the whole type, name and model chain and the
                        // unit. The catalog lists are fetched per purpose type string, so old ids
                        // would not match the new purpose.
                        if (wuliao.yongtuSelectIndex != index) {

                            wuliao.typeId0 = "";
                            wuliao.typeName0 = "";
                            wuliao.typeId1 = "";
                            wuliao.typeId2 = "";
                            wuliao.typeName1 = "";
                            wuliao.typeName2 = "";
                            wuliao.measuring = "";
                            viewHolder.tv_wuliao_type0.setText("");
                            viewHolder.tv_wuliao_type1.setText("");
                            viewHolder.tv_wuliao_type2.setText("");
                            // Resets the unit label to its empty form, which matches the cleared
                            // measuring value.
                            viewHolder.tv_danwei.setText("单位    ");
                            wuliao.yongtuSelectIndex = index;
                            for (int j = 0; j < finalChildCount; j++) {
                                TextView childAt = (TextView) ll_yongtu.getChildAt(j);
                                if (j == wuliao.yongtuSelectIndex) {
                                    childAt.setBackgroundResource(R.drawable.base_shape5_red);
                                } else {
                                    childAt.setBackgroundResource(R.drawable.base_shape5_gray_dark);
                                }
                            }
                        }
                    }
                });
            }

            viewHolder.tv_wuliao_type0.setText(wuliao.typeName0);
            viewHolder.tv_wuliao_type1.setText(wuliao.typeName1);
            viewHolder.tv_wuliao_type2.setText(wuliao.typeName2);
            //添加物料分类
            viewHolder.ll_wuliao_type0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Saves the scroll position so it can be restored after the picker closes.
                    viewHolder.ll_wuliao_type0.requestFocus();
                    x_sv = sv.getScrollX();
                    y_sv = sv.getScrollY();
                    // Maps the selected purpose index to the type string sent to the server: index
                    // 0 sends "0", 1 sends "1", 2 sends "3". yongtuSelectIndex must stay within
                    // 0..2, or this lookup throws ArrayIndexOutOfBoundsException.
                    final String[] types = {"0", "1", "3"};
                    MaterialModel.getMaterial(context, types[wuliao.yongtuSelectIndex], "", "", new AbstractOnRequestSuccessListener<List<MaterialResult.Material>>() {


                        @Override
                        public void onSuccess(final List<MaterialResult.Material> result) {

                            List<String> list1 = new ArrayList<>();
                            list1.add("自定义物料类型");
                            List<MaterialResult.Material> list = new ArrayList<>();
                            list.add(new MaterialResult.Material(false));
                            if (Util.isListNotNull(result)) {
                                for (MaterialResult.Material item : result) {
                                    list1.add(item.material_name);
                                    // The delete option is offered only for entries created by the
                                    // current user.
                                    if (StringUtil.isNullOrEmpty(item.custom_user_id)) {
                                        item.show_del = false;
                                    } else {
                                        item.show_del = user_id.equals(item.custom_user_id);
                                    }
                                    item.show_del = false;
                                    list.add(item);
                                }
                            }
                            selectDialog = Util.createSelectDialog(context, "选择", list1, list, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    if (position > 0) {

                                        wuliao.isCustom = false;
                                        // The picker rows are offset by one because position 0 is
                                        // the prepended custom entry in both list1 and list. For
                                        // example, tapping position 3 selects result.get(2).
                                        MaterialResult.Material material = result.get(position - 1);
                                        // A type with a custom_user_id is recorded as a custom
                                        // name on the row.
                                        if (StringUtil.isNullOrEmpty(material.custom_user_id)) {
                                            wuliao.isCustomName = false;
                                        } else {
                                            wuliao.isCustomName = true;
                                        }
                                        viewHolder.tv_wuliao_type0.setText(material.material_name);
                                        // Picking the type that is already selected keeps the
                                        // chosen name, model and unit. Only a different id clears
                                        // the lower levels.
                                        if (!material.material_id.equals(wuliao.typeId0)) {
                                            wuliao.typeId0 = material.material_id;
                                            wuliao.typeName0 = material.material_name;
                                            wuliao.typeId1 = "";
                                            wuliao.typeId2 = "";
                                            wuliao.typeName1 = "";
                                            wuliao.typeName2 = "";
                                            viewHolder.tv_wuliao_type1.setText("");
                                            viewHolder.tv_wuliao_type2.setText("");
                                            wuliao.measuring = "";
                                            viewHolder.tv_danwei.setText("单位    ");
                                        }

                                    } else {
                                        //添加自定义物料分类
                                        MaterialCustomPop materialCustomPop = new MaterialCustomPop(MaterialAddGongyingshanActivity.this, 1) {
                                            @Override
                                            protected void backData(final String s, String s1) {

                                                // isCustom is set before the server call. From now
                                                // on, the name and model steps open input popups
                                                // instead of fetching catalog lists.
                                                wuliao.isCustom = true;
                                                // The label shows the typed name at once, but
                                                // typeId0 only changes when the server returns an
                                                // id. Until then, validation still treats the type
                                                // as missing.
                                                viewHolder.tv_wuliao_type0.setText(s);
                                                MaterialModel.addMatManMaterial(context, s, types[wuliao.yongtuSelectIndex], "0", "", new AbstractOnRequestSuccessListener<AddMatManMaterialEntity>() {


                                                    @Override
                                                    public void onSuccess(AddMatManMaterialEntity result) {

                                                        // The id returned by the server becomes the row's
                                                        // type id. Name, model and unit are cleared because
                                                        // they belonged to the previous type.
                                                        wuliao.typeId0 = result.msg.material_id;
                                                        wuliao.typeName0 = s;
                                                        wuliao.typeId1 = "";
                                                        wuliao.typeId2 = "";
                                                        wuliao.typeName1 = "";
                                                        wuliao.typeName2 = "";
                                                        viewHolder.tv_wuliao_type1.setText("");
                                                        viewHolder.tv_wuliao_type2.setText("");
                                                        wuliao.measuring = "";
                                                        viewHolder.tv_danwei.setText("单位    ");
                                                    }
                                                });
                                            }
                                        };
                                        materialCustomPop.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
                                    }

                                    selectDialog.dismiss();
                                    // Restores the scroll position that was saved before the
                                    // picker opened.
                                    sv.scrollTo(x_sv, y_sv);
                                }
                            }, new MaterialStartApplyActivity.DelCallBack() {
                                @Override
                                public void delPosition(int position) {

                                    // The delete callback only closes the picker. The list is not
                                    // changed here.
                                    selectDialog.dismiss();
                                }
                            });
                            Util.showDialog(selectDialog, context);
                        }
                    });
                }
            });


            //删除
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removes the row at the position captured when this view was built, then
                    // redraws the list.
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });

            //物料名称
            viewHolder.ll_wuliao_type1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    x_sv = sv.getScrollX();
                    y_sv = sv.getScrollY();

                    // Each level needs its parent id: a name needs a type, and a model needs both
                    // type and name.
                    if (StringUtil.isNullOrEmpty(wuliao.typeId0)) {
                        // The type must be chosen before a name can be picked or created.
                        ToastUtils.shortgmsg(context, "首先先选择物料类型");
                        return;
                    }

                    final String[] types = {"0", "1", "3"};
                    if (wuliao.isCustom) {

                        //自定义物料 添加物料名称
                        MaterialCustomPop materialCustomPop = new MaterialCustomPop(MaterialAddGongyingshanActivity.this, 2) {
                            @Override
                            protected void backData(final String s, String s1) {

                                // A custom name is created under typeId0 with an empty type
                                // string. A custom type is created with a purpose type string and
                                // "0" as its parent.
                                MaterialModel.addMatManMaterial(context, s, "", wuliao.typeId0, "", new AbstractOnRequestSuccessListener<AddMatManMaterialEntity>() {
                                    @Override
                                    public void onSuccess(AddMatManMaterialEntity result) {

                                        // Clearing isCustom here means the model step then fetches
                                        // a list under the new name id instead of going straight
                                        // to a popup.
                                        wuliao.isCustom = false;
                                        wuliao.isCustomName = true;
                                        wuliao.typeId1 = result.msg.material_id;
                                        wuliao.typeName1 = s;
                                        wuliao.typeId2 = "";
                                        wuliao.typeName2 = "";
                                        viewHolder.tv_wuliao_type1.setText(s);
                                        viewHolder.tv_wuliao_type2.setText("");
                                        wuliao.measuring = "";
                                        viewHolder.tv_danwei.setText("单位    ");
                                    }
                                });
                            }
                        };
                        materialCustomPop.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
                    } else {

                        MaterialModel.getMaterial(context, types[wuliao.yongtuSelectIndex], wuliao.typeId0, "", new AbstractOnRequestSuccessListener<List<MaterialResult.Material>>() {


                            @Override
                            public void onSuccess(final List<MaterialResult.Material> result) {
                                // An empty name list skips the picker and goes straight to the
                                // custom name popup. The same applies at the model level.
                                if (Util.isListNotNull(result)) {

                                    List<String> list1 = new ArrayList<>();
                                    List<MaterialResult.Material> list = new ArrayList<>();
                                    list1.add("自定义物料名称");
                                    list.add(new MaterialResult.Material(false));
                                    for (MaterialResult.Material item : result) {
                                        list1.add(item.material_name);
                                        if (StringUtil.isNullOrEmpty(item.custom_user_id)) {
                                            item.show_del = false;
                                        } else {
                                            item.show_del = user_id.equals(item.custom_user_id);
                                        }
                                        list.add(item);
                                    }
                                    selectDialog = Util.createSelectDialog(context, "选择", list1, list, new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                            if (position == 0) {
                                                //添加自定义物料名称
                                                MaterialCustomPop materialCustomPop = new MaterialCustomPop(MaterialAddGongyingshanActivity.this, 2) {
                                                    @Override
                                                    protected void backData(final String s, String s1) {

                                                        MaterialModel.addMatManMaterial(context, s, "", wuliao.typeId0, "", new AbstractOnRequestSuccessListener<AddMatManMaterialEntity>() {
                                                            @Override
                                                            public void onSuccess(AddMatManMaterialEntity result) {

                                                                // Marks the model level as custom when a new name is
                                                                // created from the picker.
                                                                wuliao.isCustomRule = true;
                                                                wuliao.typeId1 = result.msg.material_id;
                                                                wuliao.typeName1 = s;
                                                                wuliao.typeId2 = "";
                                                                wuliao.typeName2 = "";
                                                                viewHolder.tv_wuliao_type1.setText(s);
                                                                viewHolder.tv_wuliao_type2.setText("");
                                                                wuliao.measuring = "";
                                                                viewHolder.tv_danwei.setText("单位    ");
                                                            }
                                                        });
                                                    }
                                                };
                                                materialCustomPop.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
                                            } else {

                                                MaterialResult.Material material = result.get(position - 1);
                                                // Reflects whether the chosen name is a user-defined
                                                // entry, judged by whether custom_user_id is set.
                                                if (StringUtil.isNullOrEmpty(material.custom_user_id)) {
                                                    wuliao.isCustomRule = false;
                                                } else {
                                                    wuliao.isCustomRule = true;
                                                }

                                                viewHolder.tv_wuliao_type1.setText(material.material_name);
                                                if (!material.material_id.equals(wuliao.typeId1)) {
                                                    wuliao.typeId1 = material.material_id;
                                                    wuliao.typeName1 = material.material_name;
                                                    wuliao.typeId2 = "";
                                                    wuliao.typeName2 = "";
                                                    viewHolder.tv_wuliao_type2.setText("");
                                                    wuliao.measuring = "";
                                                    viewHolder.tv_danwei.setText("单位    ");
                                                }
                                            }
                                            selectDialog.dismiss();
                                            sv.scrollTo(x_sv, y_sv);
                                        }
                                    }, new MaterialStartApplyActivity.DelCallBack() {
                                        @Override
                                        public void delPosition(int position) {

                                            selectDialog.dismiss();
                                        }
                                    });
                                    Util.showDialog(selectDialog, context);
                                } else {
                                    //添加自定义物料名称
                                    MaterialCustomPop materialCustomPop = new MaterialCustomPop(MaterialAddGongyingshanActivity.this, 2) {
                                        @Override
                                        protected void backData(final String s, String s1) {

                                            MaterialModel.addMatManMaterial(context, s, "", wuliao.typeId0, "", new AbstractOnRequestSuccessListener<AddMatManMaterialEntity>() {
                                                @Override
                                                public void onSuccess(AddMatManMaterialEntity result) {

                                                    wuliao.isCustomName = true;
                                                    wuliao.typeId1 = result.msg.material_id;
                                                    wuliao.typeName1 = s;
                                                    wuliao.typeId2 = "";
                                                    wuliao.typeName2 = "";
                                                    viewHolder.tv_wuliao_type1.setText(s);
                                                    viewHolder.tv_wuliao_type2.setText("");
                                                    wuliao.measuring = "";
                                                    viewHolder.tv_danwei.setText("单位    ");
                                                }
                                            });
                                        }
                                    };
                                    materialCustomPop.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
                                }
                            }
                        });
                    }
                }
            });

            //添加物料型号
            viewHolder.ll_wuliao_type2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    x_sv = sv.getScrollX();
                    y_sv = sv.getScrollY();

                    if (StringUtil.isNullOrEmpty(wuliao.typeId0)) {
                        ToastUtils.shortgmsg(context, "首先先选择物料类型");
                        return;
                    }
                    // The name must be chosen before a model can be picked or created.
                    if (StringUtil.isNullOrEmpty(wuliao.typeId1)) {
                        ToastUtils.shortgmsg(context, "首先先选择物料名称");
                        return;
                    }

                    if (wuliao.isCustom) {
                        //自定义物料 添加物料型号
                        MaterialCustomPop materialCustomPop = new MaterialCustomPop(MaterialAddGongyingshanActivity.this, 3) {
                            @Override
                            protected void backData(final String s, final String s1) {

                                // A custom model is created under typeId1, and the typed unit s1
                                // is sent with it and kept as the row's measuring unit.
                                MaterialModel.addMatManMaterial(context, s, "", wuliao.typeId1, s1, new AbstractOnRequestSuccessListener<AddMatManMaterialEntity>() {
                                    @Override
                                    public void onSuccess(AddMatManMaterialEntity result) {

                                        wuliao.isCustomRule = true;
                                        wuliao.isCustom = false;
                                        wuliao.typeId2 = result.msg.material_id;
                                        wuliao.typeName2 = s;
                                        viewHolder.tv_wuliao_type2.setText(s);
                                        wuliao.measuring = s1;
                                        viewHolder.tv_danwei.setText("单位    " + s1);
                                        // After a model is set, its stock is fetched into
                                        // residue_count. When the server returns no details, the
                                        // stock counts as 0. tv_number is updated too, although
                                        // ll_number is hidden in every row.
                                        MaterialModel.getMatManWarehouseMaterialAmount(context, wuliao.typeId2, new AbstractOnRequestSuccessListener<MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean> () {


                                            @Override
                                            public void onSuccess(MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean details) {

                                                if (details == null) {
                                                    viewHolder.tv_number.setText("0");
                                                    wuliao.residue_count = 0;
                                                } else {
                                                    wuliao.residue_count = Double.parseDouble(details.residue_count);
                                                    viewHolder.tv_number.setText("" + details.residue_count);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        };
                        materialCustomPop.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
                    } else {

                        final String[] str = {"0", "1", "3"};
                        MaterialModel.getMaterial(context, str[wuliao.yongtuSelectIndex], wuliao.typeId1, "", new AbstractOnRequestSuccessListener<List<MaterialResult.Material>>() {


                            @Override
                            public void onSuccess(final List<MaterialResult.Material> result) {

                                if (Util.isListNotNull(result)) {

                                    List<String> list1 = new ArrayList<>();
                                    List<MaterialResult.Material> list = new ArrayList<>();
                                    list1.add("自定义物料型号规格");
                                    list.add(new MaterialResult.Material(false));
                                    for (MaterialResult.Material item : result) {
                                        list1.add(item.material_name);
                                        if (StringUtil.isNullOrEmpty(item.custom_user_id)) {
                                            item.show_del = false;
                                        } else {
                                            item.show_del = user_id.equals(item.custom_user_id);
                                        }
                                        list.add(item);
                                    }
                                    selectDialog = Util.createSelectDialog(context, "选择", list1, new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                            // For the custom entry the picker is dismissed before
                                            // the popup opens. In the other branch it is dismissed
                                            // after the selection is applied.
                                            if (position == 0) {
                                                //自定义物料
                                                selectDialog.dismiss();
                                                MaterialCustomPop materialCustomPop = new MaterialCustomPop(MaterialAddGongyingshanActivity.this, 3) {
                                                    @Override
                                                    protected void backData(final String s, final String s1) {

                                                        MaterialModel.addMatManMaterial(context, s, "", wuliao.typeId1, s1, new AbstractOnRequestSuccessListener<AddMatManMaterialEntity>() {
                                                            @Override
                                                            public void onSuccess(final AddMatManMaterialEntity result) {
                                                                wuliao.typeId2 = result.msg.material_id;
                                                                wuliao.typeName2 = s;
                                                                viewHolder.tv_wuliao_type2.setText(s);
                                                                wuliao.measuring = s1;
                                                                viewHolder.tv_danwei.setText("单位    " + s1);
                                                                MaterialModel.getMatManWarehouseMaterialAmount(context, wuliao.typeId2, new AbstractOnRequestSuccessListener<MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean> () {


                                                                    @Override
                                                                    public void onSuccess(MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean details) {

                                                                        if (details == null) {
                                                                            viewHolder.tv_number.setText("0");
                                                                            wuliao.residue_count = 0;
                                                                        } else {
                                                                            wuliao.residue_count = Double.parseDouble(details.residue_count);
                                                                            viewHolder.tv_number.setText("" + details.residue_count);
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }
                                                };
                                                materialCustomPop.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
                                            } else {

                                                MaterialResult.Material material = result.get(position - 1);
                                                viewHolder.tv_wuliao_type2.setText(material.material_name);
                                                if (!material.material_id.equals(wuliao.typeId2)) {

                                                    wuliao.typeId2 = material.material_id;
                                                    wuliao.typeName2 = material.material_name;
                                                    // The unit comes from the chosen model. When it is
                                                    // empty, the label shows only the prefix.
                                                    wuliao.measuring = material.measuring;
                                                    if (!StringUtil.isNullOrEmpty(wuliao.measuring)) {
                                                        viewHolder.tv_danwei.setText("单位    " + wuliao.measuring);
                                                    } else {
                                                        viewHolder.tv_danwei.setText("单位    ");
                                                    }
                                                }

                                                selectDialog.dismiss();
                                                sv.scrollTo(x_sv, y_sv);
                                                // Stock is fetched again even when the same model
                                                // was picked, so residue_count follows the latest
                                                // server value.
                                                MaterialModel.getMatManWarehouseMaterialAmount(context, wuliao.typeId2, new AbstractOnRequestSuccessListener<MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean> () {


                                                    @Override
                                                    public void onSuccess(MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean details) {

                                                        if (details == null) {
                                                            viewHolder.tv_number.setText("0");
                                                            wuliao.residue_count = 0;
                                                        } else {
                                                            viewHolder.tv_number.setText("" + details.residue_count);
                                                            wuliao.residue_count = Double.parseDouble(details.residue_count);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                    Util.showDialog(selectDialog, context);
                                } else {
                                    //自定义物料
                                    MaterialCustomPop materialCustomPop = new MaterialCustomPop(MaterialAddGongyingshanActivity.this, 3) {
                                        @Override
                                        protected void backData(final String s, final String s1) {

                                            MaterialModel.addMatManMaterial(context, s, "", wuliao.typeId1, s1, new AbstractOnRequestSuccessListener<AddMatManMaterialEntity>() {
                                                @Override
                                                public void onSuccess(AddMatManMaterialEntity result) {
                                                    wuliao.isCustomRule = true;
                                                    wuliao.typeId2 = result.msg.material_id;
                                                    wuliao.typeName2 = s;
                                                    viewHolder.tv_wuliao_type2.setText(s);
                                                    wuliao.measuring = s1;
                                                    viewHolder.tv_danwei.setText("单位    " + s1);
                                                    MaterialModel.getMatManWarehouseMaterialAmount(context, wuliao.typeId2, new AbstractOnRequestSuccessListener<MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean> () {

                                                        @Override
                                                        public void onSuccess(MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean details) {

                                                            if (details == null) {
                                                                viewHolder.tv_number.setText("0");
                                                                wuliao.residue_count = 0;
                                                            } else {
                                                                wuliao.residue_count = Double.parseDouble(details.residue_count);
                                                                viewHolder.tv_number.setText("" + details.residue_count);
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    };
                                    materialCustomPop.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
                                }
                            }
                        });
                    }
                }
            });

            if (!StringUtil.isNullOrEmpty(wuliao.measuring)) {

                // The unit label is "单位" plus four spaces. The unit text is appended after it, or
                // nothing when no unit is set.
                viewHolder.tv_danwei.setText("单位    " + wuliao.measuring);
            } else {
                viewHolder.tv_danwei.setText("单位    ");
            }

            viewHolder.et_number.setTag(position);
            // The saved text is restored before the watcher is attached, so filling the field does
            // not go through afterTextChanged. Every later keystroke writes straight back into the
            // item, which is the only copy that survives a rebuild.
            viewHolder.et_number.setText(wuliao.amount);
            viewHolder.et_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    wuliao.amount = s.toString();
                    UtilLog.e("tag", "哈哈" + s.toString());
                }
            });
            viewHolder.et_remark.setTag(position);
            viewHolder.et_remark.setText(wuliao.notes);
            viewHolder.et_remark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    wuliao.notes = s.toString();
                    UtilLog.e("tag", "哈哈" + s.toString());
                }
            });
            viewHolder.et_des.setTag(position);
            viewHolder.et_des.setText(wuliao.content);
            viewHolder.et_des.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    wuliao.content = s.toString();
                    UtilLog.e("tag", "哈哈" + s.toString());
                }
            });
            viewHolder.et_link.setTag(position);
            viewHolder.et_link.setText(wuliao.link);
            viewHolder.et_link.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    wuliao.link = s.toString();
                    UtilLog.e("tag", "哈哈" + s.toString());
                }
            });

            viewHolder.adv.setPicType(true, true, false, false);
            viewHolder.adv.setShipinType(true, true, false, false);
            viewHolder.adv.setYinpinType(true, true, false, false);
            List<DefineFile> files = new ArrayList<>();
            if (Util.isListNotNull(wuliao.filePathList)) {
                for (String item : wuliao.filePathList) {
                    DefineFile defineFile = new DefineFile();
                    defineFile.mime = item;
                    defineFile.name = "";
                    defineFile.isCanSelect = false;
                    // Paths starting with "http" get type 0, like the server attachments below.
                    // Every other path gets type 1.
                    if (item.startsWith("http")) {
                        defineFile.type = 0;
                    } else {
                        defineFile.type = 1;
                    }
                    files.add(defineFile);
                }
            }
            if (Util.isListNotNull(wuliao.mimes)) {

                for (int i = 0; i < wuliao.mimes.size(); i++) {
                    DefineFile defineFile = new DefineFile();
                    defineFile.mime = wuliao.mimes.get(i).mime;
                    defineFile.name = wuliao.mimes.get(i).mime_name;
                    defineFile.isCanSelect = false;
                    defineFile.type = 0;
                    // Server attachments carry their mime_id, so removing one can report the id
                    // back through onChange.
                    defineFile.fileId = "" + wuliao.mimes.get(i).mime_id;
                    files.add(defineFile);
                }
            }
            viewHolder.adv.setDataType(MaterialAddGongyingshanActivity.this, files, true, true, false);

            viewHolder.adv.setChangeListener(new OnAddFileChangedListener() {
                @Override
                public void onChange(String delId) {

                    List<DefineFile> picList = new ArrayList<>();
                    picList.addAll(viewHolder.adv.getPicLocalList());
                    picList.addAll(viewHolder.adv.getShipinLocalList());
                    // filePathList is rebuilt from the local picture and video lists only, and it
                    // must be non-null here. These paths are what save turns into uploaded files.
                    wuliao.filePathList.clear();
                    for (DefineFile item : picList) {
                        wuliao.filePathList.add(item.mime);
                    }
                    viewHolder.adv.getPicDeleteNetList();
                    // An empty delId means no server file was removed by this change. Otherwise
                    // the id is kept for the delete list sent on save or passed to the generate
                    // screen.
                    if (!delId.isEmpty()) {
                        delFileIds.add(delId);
                    }
                }
            });
            viewHolder.adv.setOnAddFileAnotherAddListener(new OnAddFileAnotherAddListener() {
                @Override
                public void onAnotherAdd() {
                    // Remembers which row's file view started the last pick, so onActivityResult
                    // can hand the result to that row and not to another one.
                    currentAddFileView = viewHolder.adv;
                }
            });

            return convertView;
        }

        /**
         * Holds the views of one freshly inflated row. It is stored as the row's tag, but each
         * call still builds a new one.
         */
        class ViewHolder {
            private LinearLayout ll_yongtu;
            private LinearLayout ll_wuliao_type0;
            private TextView tv_wuliao_type0;
            private LinearLayout ll_wuliao_type1;
            private TextView tv_wuliao_type1;
            private LinearLayout ll_wuliao_type2;
            private TextView tv_wuliao_type2;
            private EditText et_number;
            private EditText et_remark;
            private AddFileView adv;
            private EditText et_des;
            private EditText et_link;
            private TextView tv_danwei;
            private LinearLayout ll_number;
            private TextView tv_number;
            private ImageView iv_delete;
        }
    }

    private void getNumber(String s) {

    }

    /**
     * Checks that the list is not empty, then checks each row in order for type, name and model
     * ids and an amount above 0. It stops at the first failure, and the message uses the 1-based
     * row number. For example, a failing second row reports "第2个".
     */
    private boolean isLeagal() {
        if (!Util.isListNotNull(list)) {

            ToastUtils.shortgmsg(context, "添加的数据不能为空");
            return false;
        } else {
            for (int i = 0; i < list.size(); i++) {
                MaterialOrderListTemp item = list.get(i);
                if (StringUtil.isNullOrEmpty(item.typeId0)) {

                    ToastUtils.shortgmsg(context, "第" + (i + 1) + "个物料信息的物料类型不能为空");
                    return false;
                }

                if (StringUtil.isNullOrEmpty(item.typeId1)) {

                    ToastUtils.shortgmsg(context, "第" + (i + 1) + "个物料信息的物料名称不能为空");
                    return false;
                }

                if (StringUtil.isNullOrEmpty(item.typeId2)) {

                    ToastUtils.shortgmsg(context, "第" + (i + 1) + "个物料信息的型号/规格不能为空");
                    return false;
                }

                // Emptiness is checked first so that the numeric check only sees text that was
                // entered.
                if (StringUtil.isNullOrEmpty(item.amount)) {

                    ToastUtils.shortgmsg(context, "第" + (i + 1) + "个物料信息的新增数量不能为空");
                    return false;
                }
                // An amount that is present but not above 0 is rejected, so 0 and negative values
                // cannot be saved.
                if (Util.parseDouble(item.amount) <= 0) {

                    ToastUtils.shortgmsg(context, "第" + (i + 1) + "个物料信息的新增数量不能小于等于0");
                    return false;
                }
            }

            return true;
        }
    }
}
