package com.mellania.ejianli.ui.materialmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MaterialKufangResult;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestSuccessListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.RadioBox;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 施工方提交退货申请
 */
public class MaterialShigongfangStartSalesReturnActivity extends BaseActivity {

    /**
     * This request code ties the order-selection result back to onActivityResult.
     */
    private static final int TO_SELECT_ORDER_LIST = 0;
    private LinearLayout ll_guanlian_order_name;
    private EditText et_reason;
    private Button bt;
    private String distribution_id;
    private ListView lv;
    private MyAdapter adapter;
    private List<MaterialKufangResult.Material> materialList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.activity_material_shigongfang_start_sales_return);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed selection replaces distribution_id and refetches. The refetch rebuilds
        // the list, so earlier selections and quantities are lost.
        if (requestCode == TO_SELECT_ORDER_LIST&&resultCode== RESULT_OK) {
            distribution_id = data.getStringExtra("distribution_id");
            getDatas();
        }
    }

    private void fetchIntent() {
    }


    private void bindViews() {
        ll_guanlian_order_name = (LinearLayout) findViewById(R.id.ll_guanlian_order_name);
        et_reason = (EditText) findViewById(R.id.et_reason);
        bt = (Button) findViewById(R.id.bt);
        lv = (ListView) findViewById(R.id.lv);
    }

    private void initDatas() {
        setBaseTitle("发起退货");
    }

    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // materialList is non-null here because rows exist only after getDatas has filled
                // the adapter.
                materialList.get(i).isSelect = !materialList.get(i).isSelect;

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
        ll_guanlian_order_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MaterialShigongfangStartSalesReturnSelectOderListActivity.class);
                startActivityForResult(intent, TO_SELECT_ORDER_LIST);
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isLegal()) {
                    // Only selected materials are sent. material_model_id goes out as material_id,
                    // and both values are sent as strings.
                    List<Map<String,String>> material_list = new ArrayList<>();
                    for (MaterialKufangResult.Material material : materialList) {
                        if (material.isSelect) {
                            Map<String,String> map = new HashMap<>();
                            map.put("material_id","" + material.material_model_id);
                            map.put("return_amount","" + material.currentOperateNumber);
                            material_list.add(map);
                        }
                    }

                    String json = JsonUtils.toJSonStr(material_list);
                    // An empty project_group_id is sent if none was ever stored.
                    String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
                    HttpHandler handler = MaterialModel.requestAddSalesReturn(context, project_group_id, et_reason.getText().toString(), distribution_id, json, new OnRequestSuccessListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // RESULT_OK lets the caller know a return was created.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    addXUtilThread(handler);
                }
            }
        });
    }

    private void getDatas() {
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        HttpHandler handler = MaterialModel.getKucunMaterial(context, project_group_id, distribution_id, new OnRequestSuccessListener<MaterialKufangResult>() {
            @Override
            public void onSuccess(MaterialKufangResult result) {
                // The adapter is built even when orderList is null or empty, so the list is
                // cleared in that case.
                materialList = result.orderList;
                if (Util.isListNotNull(materialList)) {
                    for (MaterialKufangResult.Material material : materialList) {
                        // 设置默认选中\当前操作数目\操作的小门槛
                        String currentOperateNumber = "";
                        // Default quantity is the smaller of ordered amount and remaining count,
                        // compared as numbers. For example, amount "10" with residue_count "4"
                        // gives "4", and amount "3" with residue_count "4" gives "3".
                        if (Util.parseDouble(material.amount) <= Util.parseDouble(material.residue_count)) {
                            currentOperateNumber = material.amount;
                        } else {
                            currentOperateNumber = material.residue_count; // 余数
                        }
                        material.currentOperateNumber = currentOperateNumber;
                        // The same value is stored as currentOperateMinNumber, which the adapter
                        // then uses as the upper cap. The plus button and typed input may never go
                        // above this default.
                        material.currentOperateMinNumber = currentOperateNumber;

                        // Every fetched material starts selected, so submitting right away returns
                        // all of them.
                        material.isSelect = true;
                    }
                }

                adapter = new MyAdapter(context, materialList);
                lv.setAdapter(adapter);
            }
        }
        );
        addXUtilThread(handler);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload fetches again with the current distribution_id, which may still be null.
        getDatas();
    }

    private boolean isLegal() {
        // The checks run in this order: linked distribution order, loaded materials, at least one
        // selected, then a non-empty reason. Only the first failing check's toast is shown.
        if (StringUtil.isNullOrEmpty(distribution_id)) {
            ToastUtils.shortgmsg(context, "请先关联配送单");
            return false;
        }
        if (!Util.isListNotNull(materialList)) {
            ToastUtils.shortgmsg(context, "请先选择物料");
            return false;
        } else {
            // 判断是否选择
            List<MaterialKufangResult.Material> selectedList = new ArrayList<>();
            for (MaterialKufangResult.Material material : materialList) {
                if (material.isSelect) {
                    selectedList.add(material);
                }
            }

            if (!Util.isListNotNull(selectedList)) {
                ToastUtils.shortgmsg(context, "请先选择物料");
                return false;
            }

            if (StringUtil.isNullOrEmpty(et_reason.getText().toString())) {
                ToastUtils.shortgmsg(context, "退货原因不能为空");
                return false;
            }

        }
        return true;
    }
    private class MyAdapter extends BaseListAdapter<MaterialKufangResult.Material> {

        /**
         * This flag is shared by all rows of the adapter and is only true while the adapter itself
         * writes a row's text.
         */
        boolean setText = false;
        public MyAdapter(Context context, List<MaterialKufangResult.Material> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_material_start_sales_return, null);
                holder = new ViewHolder();
                holder.rb = (RadioBox) convertView.findViewById(R.id.rb);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                holder.tv_number = (EditText) convertView.findViewById(R.id.tv_number);
                holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MaterialKufangResult.Material material = list.get(position);
            holder.rb.setStateOn(material.isSelect);
            holder.tv_name.setText(material.material_name);
            String str = "[" + material.material_model + "] " + "[" + material.measuring + "] " + "[" + material.amount + "] ";
            holder.tv_content.setText(str);
            // The flag is raised around this programmatic setText so that afterTextChanged skips
            // validation for values the adapter writes itself.
            setText = true;
            holder.tv_number.setText(material.currentOperateNumber);
            setText = false;

            // The plus button is hidden once the quantity reaches the cap. Because the default
            // equals the cap, it starts hidden and only shows after a decrement.
            if (Util.parseInt(material.currentOperateNumber) >= Util.parseInt(material.currentOperateMinNumber)) {
                holder.iv_add.setVisibility(View.GONE);
            } else {
                holder.iv_add.setVisibility(View.VISIBLE);
            }
            // 删除
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Minus only acts above 1, so this button never brings the quantity below 1.
                    if (Util.parseDouble(material.currentOperateNumber) > 1.0) {
                        double operateNumberDouble = Util.parseDouble(material.currentOperateNumber);
                        // The result is stored as a double's string, e.g. "4" becomes "3.0". That
                        // form is what later goes out as return_amount.
                        material.currentOperateNumber = (operateNumberDouble - 1) + "";
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.shortgmsg(context, "不能小于或者等于0");
                    }

                }
            });
            // 添加
            holder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This repeats the cap check from the visibility rule.
                    if (Util.parseDouble(material.currentOperateNumber) >= Util.parseDouble(material.currentOperateMinNumber)) {
                        ToastUtils.shortgmsg(context, "超过库存不能添加");
                        return;
                    }

                    double operateNumberDouble = Util.parseDouble(material.currentOperateNumber);
                    material.currentOperateNumber = (operateNumberDouble + 1) + "";
                    notifyDataSetChanged();
                }
            });

            holder.tv_number.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets the EditText keep handling the touch itself.
                    return false;
                }
            });
            final ViewHolder finalHolder = holder;
            if (holder.watcher != null) {
                holder.tv_number.removeTextChangedListener(holder.watcher);
            }
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This ignores changes made by the adapter's own setText calls.
                    if (setText) {
                        return;
                    }
                    // Empty text leaves the stored quantity unchanged.
                    if (!s.toString().isEmpty()) {
                        double operateNumberDouble = Util.parseDouble(s.toString());
                        // Over the cap, only a toast is shown and the stored quantity keeps its
                        // previous value.
                        if (operateNumberDouble > Util.parseDouble(material.currentOperateMinNumber)) {
                            ToastUtils.shortgmsg(context, "不能超过库存不能添加");
                        } else {
                            if (operateNumberDouble <= 0) {
                                // The field is reset to "0" with the flag raised, so the watcher
                                // does not re-run. The stored quantity is not updated.
                                setText = true;
                                ToastUtils.shortgmsg(context, "不能小于或者等于0");
                                finalHolder.tv_number.setText("0");
                                setText = false;
                            } else {
                                // Typed values are stored in double form as well, e.g. "2" becomes
                                // "2.0".
                                material.currentOperateNumber = operateNumberDouble + "";
                            }
                        }

                    }
                }
            };
            holder.tv_number.addTextChangedListener(holder.watcher);
            return convertView;
        }

        class ViewHolder {

            private RadioBox rb;
            private TextView tv_name;
            private TextView tv_content;
            private ImageView iv_delete;
            private EditText tv_number;
            private ImageView iv_add;
            private TextWatcher watcher;
        }
    }
}
