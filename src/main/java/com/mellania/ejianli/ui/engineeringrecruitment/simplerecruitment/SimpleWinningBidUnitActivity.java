package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetInquiry;
import com.mellania.ejianli.bean.ReturnUnit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 中标公司选择
 */
public class SimpleWinningBidUnitActivity extends BaseActivity {

    /**
     * Single choice of winning unit from the "units" extra. Prices and order numbers saved earlier
     * come from the comma-separated fields of "bid_unit".
     */
    private ListView lv_unit;
    private InformAdapter informAdapter;
    /**
     * fetchIntent replaces this with the "units" extra, which may be null. getCount allows null.
     */
    private List<GetInquiry.Unit> units = new ArrayList<>();
    private List<GetInquiry.Unit> unitSort = new ArrayList<>();
    private TextView tv_hint;
    private GetInquiry.BidUnit bid_unit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_simple_winning_bid_unit);
        // fetchIntent must run before initData, which reads bid_unit and writes into units.
        // getData comes last so the adapter shows the merged values.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The loop stops at the first selected unit. The click handler keeps at most one selected.
        // The launching intent is reused to carry the result.
        List<ReturnUnit> data = new ArrayList<>();
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).is_selected){
                ReturnUnit returnUnit = new ReturnUnit();
                returnUnit.unit_id = units.get(i).unit_id;
                returnUnit.unit_name = units.get(i).name;
                returnUnit.unit_price = units.get(i).unit_price;
                data.add(returnUnit);
                break;
            }
        }
        if (data.size() > 0){
            Intent intent = getIntent();
            intent.putExtra("units", (Serializable) data);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }else {
            ToastUtils.shortgmsg(context,"请选择中标公司");
        }
    }

    private void getData() {
        informAdapter = new InformAdapter();
        lv_unit.setAdapter(informAdapter);
    }

    private void initData() {
        setBaseTitle("选择中标公司");
        setRight1Text("确定");
        Log.e("TAG", bid_unit + "");
        if (bid_unit != null && !StringUtil.isNullOrEmpty(bid_unit.bid_unit_id)){
            // Parallel lists matched by index. Missing price or name entries fall back to "0",
            // e.g. ids "3,7" with prices "100" gives unit 7 price "0".
            String[] unitId = bid_unit.bid_unit_id.split(",");
            String[] price = bid_unit.bid_unit_price.split(",");
            String[] name = bid_unit.bid_unit_name.split(",");
            for (int i = 0; i<unitId.length; i++){
                GetInquiry.Unit unit = new GetInquiry().new Unit();
                unit.unit_id = unitId[i];
                unit.unit_price = i < price.length ? price[i]:"0";
                unit.name = i < name.length ? name[i]:"0";
                unitSort.add(unit);
            }
            sort();
        }
    }

    /**
     * Copies each saved unit's 1-based position and price onto the unit in units with the same id.
     * Saved ids absent from units are skipped, and only the first match is changed.
     */
    private void sort() {
        for (int i = 0; i < unitSort.size(); i++) {
            for (int j = 0; j < units.size(); j++) {
                if (unitSort.get(i).unit_id.equals(units.get(j).unit_id)){
                    // E.g. the second id in bid_unit gets number "2".
                    units.get(j).number = i + 1 + "";
                    units.get(j).unit_price = unitSort.get(i).unit_price;
                    break;
                }
            }
        }
    }

    private void bindViews() {
        lv_unit = (ListView) findViewById(R.id.lv_unit);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
    }

    private void fetchIntent() {
        units = (List<GetInquiry.Unit>) getIntent().getSerializableExtra("units");
        bid_unit = (GetInquiry.BidUnit) getIntent().getSerializableExtra("bid_unit");
        UtilLog.e("tag",JsonUtils.toJSonStr(units));
    }

    private boolean isPositiveWholeNumber(String value) {
        try {
            return Long.parseLong(value) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void bindListener() {

    }

    @SuppressWarnings("all")
    class InformAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return units != null ?units.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_new_winning_bid_unit, null);
                holder = new ViewHolder();
                holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
                holder.ll_input = (LinearLayout) convertView.findViewById(R.id.ll_input);
                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.iv_unit_selected = (ImageView) convertView.findViewById(R.id.iv_unit_selected);
                holder.edit_price = (EditText) convertView.findViewById(R.id.edit_price);
                holder.tv_1688 = (TextView) convertView.findViewById(R.id.tv_1688);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder.priceWatcher != null) {
                holder.edit_price.removeTextChangedListener(holder.priceWatcher);
            }
            // INVISIBLE keeps the badge's space so rows stay aligned.
            if ("1".equals(units.get(position).is_1688)){
                holder.tv_1688.setVisibility(View.VISIBLE);
            }else {
                holder.tv_1688.setVisibility(View.INVISIBLE);
            }
            if (units.get(position).is_selected) {
                holder.iv_unit_selected.setSelected(true);
                holder.tv_number.setVisibility(View.VISIBLE);
                holder.ll_input.setVisibility(View.VISIBLE);
                // Pre-fills only a positive whole number. Decimals or other text are
                // not pre-filled.
                if (!StringUtil.isNullOrEmpty(units.get(position).unit_price) && isPositiveWholeNumber(units.get(position).unit_price)) {
                    holder.edit_price.setText(units.get(position).unit_price);
                }
            } else {
                holder.iv_unit_selected.setSelected(false);
                holder.tv_number.setVisibility(View.GONE);
                holder.ll_input.setVisibility(View.GONE);
            }
            // Typed text goes straight into unit_price unvalidated, and that is what onRight1Click
            // returns.
            holder.priceWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    units.get(position).unit_price = s.toString();

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.edit_price.addTextChangedListener(holder.priceWatcher);
            holder.tv_unit_name.setText(units.get(position).name);
            holder.iv_unit_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag first keeps the choice single. The full refresh redraws
                    // the marks and price inputs of all rows.
                    for (int i = 0; i < units.size(); i++) {
                        units.get(i).is_selected = false;
                    }
                    units.get(position).is_selected = true;

                    if (informAdapter != null) {
                        informAdapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            public LinearLayout ll_content;
            public LinearLayout ll_input;
            public TextView tv_1688;
            public TextView tv_unit_name;
            public TextView tv_number;
            public ImageView iv_unit_selected;
            public EditText edit_price;
            public TextWatcher priceWatcher;
        }
    }
}
