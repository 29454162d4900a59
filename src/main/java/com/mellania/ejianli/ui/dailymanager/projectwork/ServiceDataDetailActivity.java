package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.os.Bundle;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.TowerCraneServiceDataResponse;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.TimeTools;

import java.io.Serializable;

/**
 * 类描述  记录详情
 */
public class ServiceDataDetailActivity extends BaseActivity {

    private TowerCraneServiceDataResponse.LoopListBean mRundataInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_service_data_detail);

        initIntent();
        initView();
    }

    private void initIntent() {
        // The "info" extra must be a LoopListBean. Any other Serializable fails the cast.
        Serializable sr = getIntent().getSerializableExtra("info");
        if (sr != null) {
            mRundataInfo = (TowerCraneServiceDataResponse.LoopListBean) sr;
        }
    }

    private void initView() {
        setBaseTitle("数据详情");

        TextView tvTradeName = (TextView) findViewById(R.id.tv_trade_name);
        TextView tvEquipmentNumber = (TextView) findViewById(R.id.tv_equipment_number);
        TextView tvAcuisitionTime = (TextView) findViewById(R.id.tv_acuisition_time);
        TextView tvCraneTime = (TextView) findViewById(R.id.tv_crane_time);
        TextView tvSingHeight = (TextView) findViewById(R.id.tv_sling_height);
        TextView tvCraneRange = (TextView) findViewById(R.id.tv_crane_range);
        TextView tvLoadingRotation = (TextView) findViewById(R.id.tv_loading_rotation);
        TextView tvUnloadingTimestamp = (TextView) findViewById(R.id.tv_unloading_timestamp);
        TextView tvUnloadingHeight = (TextView) findViewById(R.id.tv_unloading_height);
        TextView tvUnloadingAmplitude = (TextView) findViewById(R.id.tv_unloading_amplitude);
        TextView tvMaxLoadPercentage = (TextView) findViewById(R.id.tv_max_load_percentage);
        TextView tvMaxLoad = (TextView) findViewById(R.id.tv_max_loade);
        TextView tvIllegal = (TextView) findViewById(R.id.tv_illegal);

        // Without the extra the views keep their layout text, and only the title is set.
        if (mRundataInfo == null)
            return;

        String from_name = mRundataInfo.from_name;
        String device_sn = mRundataInfo.device_sn;
        int timestamp = mRundataInfo.timestamp;
        int loading_timestamp = mRundataInfo.loading_timestamp;
        double loading_height = mRundataInfo.loading_height;
        double loading_amplitude = mRundataInfo.loading_amplitude;
        double loading_rotation = mRundataInfo.loading_rotation;
        int unloading_timestamp = mRundataInfo.unloading_timestamp;
        double unloading_height = mRundataInfo.unloading_height;
        double unloading_amplitude = mRundataInfo.unloading_amplitude;
        double max_load_percentage = mRundataInfo.max_load_percentage;
        int max_load = mRundataInfo.max_load;
        int illegal = mRundataInfo.illegal;

        tvTradeName.setText(from_name == null ? "" : from_name);
        tvEquipmentNumber.setText(device_sn == null ? "" : device_sn);
        // Timestamps are int and are passed to TimeTools.parseTimeS as decimal strings.
        tvAcuisitionTime.setText(TimeTools.parseTimeS(timestamp + ""));
        tvCraneTime.setText(TimeTools.parseTimeS(loading_timestamp + ""));
        // Doubles print in Double.toString form, so 12 shows as "12.0" and 10,000,000 as "1.0E7".
        tvSingHeight.setText(loading_height + "");
        tvCraneRange.setText(loading_amplitude + "");
        tvLoadingRotation.setText(loading_rotation + "");
        tvUnloadingTimestamp.setText(TimeTools.parseTimeS(unloading_timestamp + ""));
        tvUnloadingHeight.setText(unloading_height + "");
        tvUnloadingAmplitude.setText(unloading_amplitude + "");
        tvMaxLoadPercentage.setText(max_load_percentage + "");
        tvMaxLoad.setText(max_load + "");
        // Only 0 shows "否". Any other value, including negatives, shows "是".
        tvIllegal.setText(illegal == 0 ? "否" : "是");
    }
}
