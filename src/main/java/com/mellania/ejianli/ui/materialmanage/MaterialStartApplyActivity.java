package com.mellania.ejianli.ui.materialmanage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MatManWarehouseMaterialAmountEntity;
import com.mellania.ejianli.bean.MaterialOrderListTemp;
import com.mellania.ejianli.bean.MaterialResult;
import com.mellania.ejianli.bean.entity.AddMatManMaterialEntity;
import com.mellania.ejianli.model.AbstractOnRequestSuccessListener;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestSuccessListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.MaterialCustomPop;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: MaterialStartApplyActivity
 * @Description: 发起申请
 */
public class MaterialStartApplyActivity extends BaseActivity {


    /**
     * These are the request codes for the two selector screens; onActivityResult tells their
     * results apart by them.
     */
    private static final int TO_SELECT_APPROVER = 1;
    private static final int TO_SELECT_FUZEREN = 2;
    private MyListView lv;
    private Button bt_add;
    private Button bt_save;
    private Button bt_shengcheng;

    private String project_group_id;
    private MyAdapter adapter;

    private List<MaterialOrderListTemp> list = new ArrayList<>();
    private Dialog selectDialog;
    private String user_id;
    private LinearLayout ll_main;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_material_start_apply);
        // Order matters: views must be found before listeners and the adapter are attached, and
        // user_id must be read before rows are bound.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }


    private void fetchIntent() {
        // This defaults to "" when nothing is stored; a non-empty custom_user_id then never
        // matches, so no entry shows the delete mark.
        user_id = SpUtils.getInstance(activity).getString("user_id", "");


    }

    private void bindViews() {
        lv = (MyListView) this.findViewById(R.id.lv);
        bt_add = (Button) this.findViewById(R.id.bt_add);
        bt_save = (Button) this.findViewById(R.id.bt_save);
        bt_shengcheng = (Button) this.findViewById(R.id.bt_shengcheng);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);

    }


    private void initDatas() {
        setBaseTitle("发起申请");
        // This defaults to "" when nothing is stored, and that value is sent as is with every
        // material request.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

        // The form starts with one empty row to fill in. isLeagal rejects that row until all three
        // levels and a positive amount are set.
        MaterialOrderListTemp materialOrderListTemp = new MaterialOrderListTemp();/**添加一个空的填充*/
        list.add(materialOrderListTemp);

        adapter = new MyAdapter(context, list);
        lv.setAdapter(adapter);

        // The button label and the screen opened by bt_shengcheng both depend on this same check,
        // so they always agree.
        if (Util.isCurrentUnitIsZongBao(context)) {
            bt_shengcheng.setText("提交");
        } else {
            bt_shengcheng.setText("生成");
        }
    }


    private void bindListeners() {

        /**增加*/
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialOrderListTemp materialOrderListTemp = new MaterialOrderListTemp();
                list.add(materialOrderListTemp);

                adapter.notifyDataSetChanged();
            }
        });
        /**保存*/
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLeagal()) {
                    return;
                }
                List<Map<String, String>> list1 = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    MaterialOrderListTemp materialOrderListTemp = list.get(i);
                    Map<String, String> map = new HashMap<>();
                    // Only the third-level id (model/spec) is sent as material_id; the first two
                    // levels only narrow the choice. For example, a row with typeId2 "12" and
                    // amount "5" becomes the map {material_id=12, amount=5}.
                    map.put("material_id", materialOrderListTemp.typeId2);
                    map.put("amount", materialOrderListTemp.amount);
                    list1.add(map);
                }
                String json = JsonUtils.toJSonStr(list1);
                // Saving sends action "1" with an empty operator. The page closes only after the
                // request succeeds, so a save that does not succeed keeps the entered rows.
                HttpHandler httpHandler = MaterialModel.requestApply(context, project_group_id, "", "1", "", json, new OnRequestSuccessListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        /***保存成功,结束本页*/
                        finish();

                    }
                });
                addXUtilThread(httpHandler);
            }
        });
        /**生成*/
        bt_shengcheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLeagal()) {
                    return;
                }

                // This takes the same branch as the label chosen in initDatas: an approver is
                // picked for "提交" and a responsible person for "生成".
                if (Util.isCurrentUnitIsZongBao(context)) {
                    Intent intent = new Intent(context, SelectApproverActivity.class);
                    startActivityForResult(intent, TO_SELECT_APPROVER);
                } else {
                    Intent intent = new Intent(context, SelectFuzerenActivity.class);
                    startActivityForResult(intent, TO_SELECT_FUZEREN);
                }


            }
        });


    }

    /**
     * 选择审批人或负责人的回调，来自SelectApproverActivity或SelectFuzerenActivity
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**选择审核人,来自SelectApproverActivity*/
        if (requestCode == TO_SELECT_APPROVER && resultCode == RESULT_OK) {
            // This runs only on RESULT_OK, where the selector screen is expected to return an
            // intent carrying operaterId.
            String operaterId = data.getStringExtra("operaterId");
            boolean isApprover = data.getBooleanExtra("isApprover", false);
            // This is the action code sent with the request: "3" when the chosen person is an
            // approver and "4" otherwise. Saving sends "1" and the responsible-person path sends
            // "2".
            String action = "4";
            if (isApprover) {
                action = "3";
            }


            List<Map<String, String>> list1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                MaterialOrderListTemp materialOrderListTemp = list.get(i);
                Map<String, String> map = new HashMap<>();
                map.put("material_id", materialOrderListTemp.typeId2);
                map.put("amount", materialOrderListTemp.amount);
                list1.add(map);
            }
            String json = JsonUtils.toJSonStr(list1);
            String action2 = action;
            HttpHandler httpHandler = MaterialModel.requestApply(context, project_group_id, "", action2, operaterId, json, new OnRequestSuccessListener<String>() {
                @Override
                public void onSuccess(String result) {
                    /***保存成功,结束本页*/
                    finish();

                }
            });
            addXUtilThread(httpHandler);
        } else if (requestCode == TO_SELECT_FUZEREN && resultCode == RESULT_OK) {
            String operaterId = data.getStringExtra("operaterId");
            List<Map<String, String>> list1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                MaterialOrderListTemp materialOrderListTemp = list.get(i);
                Map<String, String> map = new HashMap<>();
                map.put("material_id", materialOrderListTemp.typeId2);
                map.put("amount", materialOrderListTemp.amount);
                list1.add(map);
            }
            String json = JsonUtils.toJSonStr(list1);
            HttpHandler httpHandler = MaterialModel.requestApply(context, project_group_id, "", "2", operaterId, json, new OnRequestSuccessListener<String>() {
                @Override
                public void onSuccess(String result) {
                    /***保存成功,结束本页*/
                    finish();

                }
            });
            addXUtilThread(httpHandler);
        }
    }


    /**
     * Binds each MaterialOrderListTemp to a row with a purpose toggle, a three-level cascade
     * (type, name, model/spec), a quantity field and the warehouse stock. All choices live in the
     * row object, so a rebuilt view restores from it.
     */
    class MyAdapter extends BaseListAdapter<MaterialOrderListTemp> {

        public MyAdapter(Context context, List<MaterialOrderListTemp> list) {
            super(context, list);
        }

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
            private TextView tv_number;
            private ImageView iv_delete;
            private LinearLayout ll_number;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is never reused. The watcher
            // and listeners below therefore always attach to a new view and never stack up on an
            // old one.
            convertView = inflater.inflate(R.layout.item_material_start_apply, null);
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
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            viewHolder.ll_number = (LinearLayout) convertView.findViewById(R.id.ll_number);
            viewHolder.ll_number.setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);

            final MaterialOrderListTemp wuliao = list.get(position);
            /**删除*/
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one bound when this row was inflated. notifyDataSetChanged
                    // rebinds every row, so the remaining rows get fresh positions and listeners.
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });

            /**用途*/
            final int childCount = viewHolder.ll_yongtu.getChildCount();
            // Only the tab at yongtuSelectIndex is drawn red; all the others are drawn gray.
            for (int i = 0; i < childCount; i++) {
                TextView yongtuProject = (TextView) viewHolder.ll_yongtu.getChildAt(i);
                if (i == wuliao.yongtuSelectIndex) {
                    yongtuProject.setBackgroundResource(R.drawable.base_shape5_red);
                } else {
                    yongtuProject.setBackgroundResource(R.drawable.base_shape5_gray_dark);
                }
            }

            final LinearLayout ll_yongtu = viewHolder.ll_yongtu;
            //设置点击事件
            for (int k = 0; k < childCount; k++) {
                final int index = k;
                TextView yongtuProject = (TextView) viewHolder.ll_yongtu.getChildAt(k);
                yongtuProject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching purpose clears all three levels and the unit, because every
                        // level's list is requested with the purpose code. Tapping the already
                        // selected tab does nothing.
                        if (wuliao.yongtuSelectIndex != index) {
                            //先清空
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
                            viewHolder.tv_danwei.setText("单位    ");


                            wuliao.yongtuSelectIndex = index;

                            for (int i = 0; i < childCount; i++) {
                                TextView yongtuProject = (TextView) ll_yongtu.getChildAt(i);
                                if (i == wuliao.yongtuSelectIndex) {
                                    yongtuProject.setBackgroundResource(R.drawable.base_shape5_red);
                                } else {
                                    yongtuProject.setBackgroundResource(R.drawable.base_shape5_gray_dark);
                                }
                            }


                        }
                    }
                });
            }


            /**物料类型*/
            viewHolder.tv_wuliao_type0.setText(wuliao.typeName0);//initData
            viewHolder.tv_wuliao_type1.setText(wuliao.typeName1);//initData
            viewHolder.tv_wuliao_type2.setText(wuliao.typeName2);//initData

            viewHolder.ll_wuliao_type0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Purpose codes by tab: yongtuSelectIndex picks from {"1", "3"}, so the first
                    // tab requests type "1" and the second type "3". The index must stay 0 or 1,
                    // because a third child in ll_yongtu would index past this array.
                    final String[] typeStrArr = new String[]{"1", "3"};//用途类型
                    MaterialModel.getApplyMaterial(context, project_group_id, typeStrArr[wuliao.yongtuSelectIndex], "", "", new AbstractOnRequestSuccessListener<List<MaterialResult.Material>>() {
                        @Override
                        public void onSuccess(final List<MaterialResult.Material> result) {

                            List<String> list = new ArrayList<String>();
                            final List<MaterialResult.Material> result2 = new ArrayList<MaterialResult.Material>();
                            MaterialResult.Material material = new MaterialResult.Material(false);
                            result2.add(material);
                            if (Util.isListNotNull(result)) {
                                for (MaterialResult.Material temp : result) {
                                    list.add(temp.material_name);
                                    if (StringUtil.isNullOrEmpty(temp.custom_user_id)) {
                                        temp.show_del = false;
                                    } else {
                                        // The delete mark shows only on entries whose creator is
                                        // the current user. Entries with no custom_user_id never
                                        // get it.
                                        temp.show_del = user_id.equals(temp.custom_user_id) ? true : false;
                                    }
                                    result2.add(temp);
                                }

                            }
                            // When there is nothing to choose from, no dialog opens at all.
                            if (list.size() == 0) {
                                com.mellania.utils.ToastUtils.show("当前仓库可申请物料类型为空");
                                return;
                            }

                            selectDialog = Util.createSelectDialog(context, "选择", list, result2, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // A non-negative position is a listed type. Any other position
                                    // switches the row to custom entry, where the user types a
                                    // name that is then created on the server.
                                    if (position >= 0) {
                                        wuliao.isCustom = false;
                                        // The item is read from result, not result2. result2 holds
                                        // an extra leading placeholder entry and goes to the
                                        // dialog separately from the name list.
                                        MaterialResult.Material material1 = result.get(position);

                                        viewHolder.tv_wuliao_type0.setText(material1.material_name);
                                        // Picking the same type again keeps the lower levels. A
                                        // different type clears them and the unit, because they
                                        // were chosen under the old parent.
                                        if (!material1.material_id.equals(wuliao.typeId0)) {
                                            wuliao.typeId0 = material1.material_id;
                                            wuliao.typeName0 = material1.material_name;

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
                                        // isCustom stays set for this row until a listed type is
                                        // picked again. While it is set, levels 1 and 2 are typed
                                        // in and created rather than picked from a list.
                                        wuliao.isCustom = true;
                                        new MaterialCustomPop(MaterialStartApplyActivity.this, 1) {
                                            @Override
                                            protected void backData(final String type, String unit) {
                                                // The name shows at once, but typeId0 changes only
                                                // when the server returns the new id. Until then,
                                                // validation and the lower levels still see the
                                                // previous id.
                                                viewHolder.tv_wuliao_type0.setText(type);
                                                // A top-level custom entry carries the purpose code
                                                // and the parent "0". Lower levels pass an empty
                                                // purpose and their parent's id, and only the third
                                                // level passes a unit.
                                                MaterialModel.addMatManMaterial(context, type, typeStrArr[wuliao.yongtuSelectIndex], "0", "", new AbstractOnRequestSuccessListener<AddMatManMaterialEntity>() {
                                                    @Override
                                                    public void onSuccess(AddMatManMaterialEntity result) {


                                                        wuliao.typeId0 = result.msg.material_id;
                                                        wuliao.typeName0 = type;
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
                                        }.showAtLocation(ll_main, Gravity.CENTER, 0, 0);


                                    }
                                    selectDialog.dismiss();
                                }
                            }, new DelCallBack() {
                                @Override
                                public void delPosition(int position) {
                                    ToastUtils.centermsg(activity, "删除成功");
                                    selectDialog.dismiss();
                                }
                            });

                            Util.showDialog(selectDialog, context);

                        }
                    });
                }
            });


            viewHolder.ll_wuliao_type1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Levels must be picked top-down, since each list is requested with the id of
                    // the level above as its parent.
                    if (StringUtil.isNullOrEmpty(wuliao.typeId0)) {
                        ToastUtils.shortgmsg(context, "首先先选择物料类型");
                        return;
                    }

                    final String[] typeStrArr = new String[]{"1", "3"};//用途类型
                    String type = typeStrArr[wuliao.yongtuSelectIndex];
                    MaterialModel.getApplyMaterial(context, project_group_id, type, wuliao.typeId0, "", new AbstractOnRequestSuccessListener<List<MaterialResult.Material>>() {
                        @Override
                        public void onSuccess(final List<MaterialResult.Material> result) {
                            if (Util.isListNotNull(result)) {
                                List<String> list = new ArrayList<String>();
                                for (MaterialResult.Material temp : result) {
                                    list.add(temp.material_name);
                                }

                                if (!wuliao.isCustom) {
                                    selectDialog = Util.createSelectDialog(context, "选择", list, new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            MaterialResult.Material material1 = result.get(position);

                                            viewHolder.tv_wuliao_type1.setText(material1.material_name);
                                            // Picking the same name again keeps the chosen spec. A
                                            // different name clears the spec and the unit.
                                            if (!material1.material_id.equals(wuliao.typeId1)) {
                                                wuliao.typeId1 = material1.material_id;
                                                wuliao.typeName1 = material1.material_name;

                                                wuliao.typeName2 = "";
                                                wuliao.typeId2 = "";
                                                viewHolder.tv_wuliao_type2.setText("");


                                                wuliao.measuring = "";
                                                viewHolder.tv_danwei.setText("单位    ");

                                            }
                                            selectDialog.dismiss();
                                        }
                                    });
                                    Util.showDialog(selectDialog, context);
                                } else {
                                    // In a custom row the name is typed and created under typeId0
                                    // instead of being picked.
                                    new MaterialCustomPop(MaterialStartApplyActivity.this, 2) {
                                        @Override
                                        protected void backData(final String type, String unit) {
                                            MaterialModel.addMatManMaterial(context, type, "", wuliao.typeId0, "", new AbstractOnRequestSuccessListener<AddMatManMaterialEntity>() {
                                                @Override
                                                public void onSuccess(AddMatManMaterialEntity result) {

                                                    wuliao.typeId1 = result.msg.material_id;
                                                    wuliao.typeName1 = type;
                                                    wuliao.typeId2 = "";
                                                    wuliao.typeName2 = "";
                                                    viewHolder.tv_wuliao_type1.setText(type);
                                                    viewHolder.tv_wuliao_type2.setText("");


                                                    wuliao.measuring = "";
                                                    viewHolder.tv_danwei.setText("单位    ");
                                                }
                                            });

                                        }
                                    }.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                // When no names are listed under this type, the user types one and
                                // it is created under typeId0.
                                new MaterialCustomPop(MaterialStartApplyActivity.this, 2) {
                                    @Override
                                    protected void backData(final String type, String unit) {
                                        MaterialModel.addMatManMaterial(context, type, "", wuliao.typeId0, "", new AbstractOnRequestSuccessListener<AddMatManMaterialEntity>() {
                                            @Override
                                            public void onSuccess(AddMatManMaterialEntity result) {

                                                wuliao.typeId1 = result.msg.material_id;
                                                wuliao.typeName1 = type;
                                                wuliao.typeId2 = "";
                                                wuliao.typeName2 = "";
                                                viewHolder.tv_wuliao_type1.setText(type);
                                                viewHolder.tv_wuliao_type2.setText("");


                                                wuliao.measuring = "";
                                                viewHolder.tv_danwei.setText("单位    ");
                                            }
                                        });

                                    }
                                }.showAtLocation(ll_main, Gravity.CENTER, 0, 0);

                            }

                        }
                    });

                }
            });

            viewHolder.ll_wuliao_type2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spec needs both the type and the name, because its list or custom entry
                    // hangs under typeId1.
                    if (StringUtil.isNullOrEmpty(wuliao.typeId0)) {
                        ToastUtils.shortgmsg(context, "首先先选择物料类型");
                        return;
                    }
                    if (StringUtil.isNullOrEmpty(wuliao.typeId1)) {
                        ToastUtils.shortgmsg(context, "首先先选择物料名称");
                        return;
                    }


                    final String[] strArr = new String[]{"1", "3"};//用途类型
                    // A custom row has no list to pick from. Instead the spec is typed with a unit
                    // and created under typeId1.
                    if (wuliao.isCustom) {
                        new MaterialCustomPop(MaterialStartApplyActivity.this, 3) {
                            @Override
                            protected void backData(final String type, final String unit) {
                                MaterialModel.addMatManMaterial(context, type, "", wuliao.typeId1, unit, new AbstractOnRequestSuccessListener<AddMatManMaterialEntity>() {
                                    @Override
                                    public void onSuccess(AddMatManMaterialEntity result) {

                                        wuliao.typeId2 = result.msg.material_id;
                                        wuliao.typeName2 = type;
                                        viewHolder.tv_wuliao_type2.setText(type);

                                        wuliao.measuring = unit;
                                        viewHolder.tv_danwei.setText("单位    " + unit);

                                        MaterialModel.getMatManWarehouseMaterialAmount(context, wuliao.typeId2, new AbstractOnRequestSuccessListener<MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean>() {
                                            @Override
                                            public void onSuccess(MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean result) {
                                                if (result == null) {/**说明当前的仓库是不存在当前物料的*/
                                                    viewHolder.tv_number.setText("0");
                                                    wuliao.residue_count = 0;
                                                } else {

                                                    // residue_count arrives as text. It is parsed for
                                                    // the stored number and shown as received, followed
                                                    // by the unit.
                                                    wuliao.residue_count = Double.parseDouble(result.residue_count);
                                                    viewHolder.tv_number.setText(result.residue_count + "  " + unit);

                                                }
                                            }
                                        });
                                    }
                                });

                            }
                        }.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
                    } else {
                        String type = strArr[wuliao.yongtuSelectIndex];
                        MaterialModel.getApplyMaterial(context, project_group_id, type, wuliao.typeId1, "", new AbstractOnRequestSuccessListener<List<MaterialResult.Material>>() {
                            @Override
                            public void onSuccess(final List<MaterialResult.Material> result) {
                                if (Util.isListNotNull(result)) {
                                    List<String> list = new ArrayList<String>();
                                    for (MaterialResult.Material temp : result) {
                                        list.add(temp.material_name);
                                    }

                                    selectDialog = Util.createSelectDialog(context, "选择", list, new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            final MaterialResult.Material material1 = result.get(position);

                                            viewHolder.tv_wuliao_type2.setText(material1.material_name);
                                            // The unit changes only when a different spec is
                                            // picked, but the stock below is fetched again on
                                            // every pick.
                                            if (!material1.material_id.equals(wuliao.typeId2)) {
                                                wuliao.typeId2 = material1.material_id;
                                                wuliao.typeName2 = material1.material_name;


                                                wuliao.measuring = material1.measuring;
                                                if (!StringUtil.isNullOrEmpty(wuliao.measuring)) {
                                                    viewHolder.tv_danwei.setText("单位    " + wuliao.measuring);
                                                } else {
                                                    viewHolder.tv_danwei.setText("单位    ");
                                                }
                                            }


                                            MaterialModel.getMatManWarehouseMaterialAmount(context, wuliao.typeId2, new AbstractOnRequestSuccessListener<MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean>() {
                                                @Override
                                                public void onSuccess(MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean result) {
                                                    if (result == null) {/**说明当前的仓库是不存在当前物料的*/
                                                        viewHolder.tv_number.setText("0");
                                                        wuliao.residue_count = 0;

                                                    } else {
                                                        // The unit shown here is the row's measuring, which
                                                        // was set just above when the spec changed.
                                                        wuliao.residue_count = Double.parseDouble(result.residue_count);
                                                        viewHolder.tv_number.setText(result.residue_count + "  " + wuliao.measuring);


                                                    }

                                                }
                                            });
                                            selectDialog.dismiss();
                                        }
                                    });
                                    Util.showDialog(selectDialog, context);
                                } else {
                                    // When no specs are listed, only a message is shown; unlike
                                    // the name level, no custom entry is offered here.
                                    ToastUtils.shortgmsg(context, "暂无型号/规格");

                                }

                            }
                        });
                    }

                }
            });

            if (!StringUtil.isNullOrEmpty(wuliao.measuring)) {
                viewHolder.tv_danwei.setText("单位    " + wuliao.measuring);
            } else {
                viewHolder.tv_danwei.setText("单位    ");
            }


            /*数量*/
            viewHolder.et_number.setTag(position);
            // The saved amount is written back before the watcher is attached, so restoring the
            // text does not fire afterTextChanged.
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
                    // The raw text is kept as typed, so empty or non-numeric input is stored too
                    // and is rejected later by isLeagal.
                    wuliao.amount = s.toString();
                    UtilLog.e("tag", "哈哈" + s.toString());
                }
            });


            return convertView;
        }
    }


    /**
     * This is passed to Util.createSelectDialog. On this screen it only shows a message and closes
     * the dialog; the row's choices stay unchanged.
     */
    public interface DelCallBack {
        void delPosition(int position);
    }

    /*判断本页面,所有的输入框数据是否合法*/
    private boolean isLeagal() {
        // Rows are checked in order and the check stops at the first missing field. Messages count
        // rows from 1, so list index 0 is reported as row 1.
        if (!Util.isListNotNull(list)) {
            ToastUtils.shortgmsg(context, "添加的数据不能为空");
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            MaterialOrderListTemp temp = list.get(i);

            if (StringUtil.isNullOrEmpty(temp.typeId0)) {
                ToastUtils.shortgmsg(context, "第" + (i + 1) + "个物料信息的物料类型不能为空");
                return false;
            }
            if (StringUtil.isNullOrEmpty(temp.typeId1)) {
                ToastUtils.shortgmsg(context, "第" + (i + 1) + "个物料信息的物料名称不能为空");
                return false;
            }

            if (StringUtil.isNullOrEmpty(temp.typeId2)) {
                ToastUtils.shortgmsg(context, "第" + (i + 1) + "个物料信息的型号/规格不能为空");
                return false;
            }


            if (StringUtil.isNullOrEmpty(temp.amount)) {
                ToastUtils.shortgmsg(context, "第" + (i + 1) + "个物料信息的新增数量不能为空");
                return false;
            } else if (Util.parseDouble(temp.amount) <= 0) {
                ToastUtils.shortgmsg(context, "第" + (i + 1) + "个物料信息的新增数量不能小于等于0");
                return false;
            }
        }


        return true;
    }
}
