package com.mellania.ejianli.ui.dailymanager.environmentalmonitoring;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.EnvironmentDeviceUnitBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.dailymanager.towercrane.TowerCraneLoginActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;

import java.util.List;

/**
 * Form for attaching a monitoring device to the current project. The user picks a provider, enters
 * a device number and a remark, and the device status is checked before the add request is sent.
 */
public class NewEnvironmentalMonitoringActivity extends BaseActivity {

    private LinearLayout ll_top;
    private View view_top;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_setting;
    private ScrollView scroll_view;
    private RelativeLayout rl_choose_device;
    private TextView tv_device_name;
    private EditText et_content;
    private EditText et_device_number;
    private TextView tv_submit;
    private Dialog dialog;
    private String project_group_id;
    private String smart_from_id;
    private PopupWindow pw_choose_device_unit;
    private List<EnvironmentDeviceUnitBean.FromBean> fromBeanList;
    /**
     * True unless the caller passes firstAdddevice=false. On a successful add, true opens the
     * monitoring page and false returns RESULT_OK to the caller.
     */
    private boolean mFirstAdddevice;
    /**
     * Request code for the tower-crane login page, which sends back a device serial number.
     */
    private static final int SELECT_DEVICE =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_environmental_monitoring, R.id.ll_top, R.id.scroll_view);

        // The transparent status bar is applied only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        fetchIntent();
        bindViews();
        setListener();
        // Every request on this page shares one progress dialog. Each request path shows it and
        // must dismiss it on both success and error.
        dialog = Util.createProgressDialog(context, "正在加载。。。");
    }

    /**
     * 获取传递的参数
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        mFirstAdddevice = getIntent().getBooleanExtra("firstAdddevice", true);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        rl_choose_device = (RelativeLayout) findViewById(R.id.rl_choose_device);
        tv_device_name = (TextView) findViewById(R.id.tv_device_name);
        et_content = (EditText) findViewById(R.id.et_content);
        et_device_number = (EditText) findViewById(R.id.et_device_number);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        pw_choose_device_unit = new PopupWindow(getApplicationContext());
    }

    /**
     * 设置监听
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        rl_choose_device.setOnClickListener(this);
    }

    /**
     * 监听触发响应事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back://返回键
                finish();
                break;

            case R.id.rl_choose_device://选择接入商
                getdeviceUnits();
                break;
            // Checks run in order: provider, device number, remark. The first missing one shows
            // its toast and nothing is sent. Values are trimmed, so input of only whitespace
            // counts as empty.
            case R.id.tv_submit://提交
                if(TextUtils.isEmpty(smart_from_id)){
                    ToastUtils.shortgmsg(context, "请选择接入商！");
                    return;
                }
                if(TextUtils.isEmpty(et_device_number.getText().toString().trim())){
                    ToastUtils.shortgmsg(context, "请输入设备编号！");
                    return;
                }
                if(TextUtils.isEmpty(et_content.getText().toString().trim())){
                    ToastUtils.shortgmsg(context, "请输入备注！");
                    return;
                }
                checkDevice();
                break;
        }
    }

    /**
     * 检测设备状态
     */
    private void checkDevice() {
        // The dialog stays up through a status of 0 or 3, because submit(false) continues the same
        // chain without showing it again.
        dialog.show();
        addXUtilThread(EnvironmentModel.getEnvironmentDeviceStatus(context, project_group_id, smart_from_id, et_device_number.getText().toString().trim(), new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                // Status 0 or 3 goes straight to adding the device, with no prompt.
                if("0".equals(result)||"3".equals(result)){
                    submit(false);
                }else if("2".equals(result)){//若已经在本项目中挂接，则终止操作
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, "该设备已经在本项目中挂接，请勿重复添加！");
                }else if("1".equals(result)){//被其他项目中挂接,则提示
                    dialog.dismiss();
                    // Cancel does nothing. Confirm calls submit(true), which must show the dialog
                    // again because it was dismissed just above.
                    Util.showDialog(context, "该设备已经在其他项目中挂接，继续将冻结原平台!","取消","确定", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submit(true);
                        }
                    });
                }
            }

            @Override
            public void onError(String ex) {
                ToastUtils.shortgmsg(context, ""+ex);
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String timeout) {

            }
        }));
    }

    /**
     * 添加设备
     */
    private void submit(boolean show) {
        // The dialog is shown here only after the confirm prompt. On the direct path, the dialog
        // opened in checkDevice is still visible.
        if(show){
            dialog.show();
        }
        // The first argument is always an empty string from this page. The device number and
        // remark are re-read from the fields at send time.
        addXUtilThread(EnvironmentModel.deviceAdd(context, "", project_group_id,smart_from_id,et_device_number.getText().toString().trim(),  et_content.getText().toString().trim(), new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.shortgmsg(context, "添加成功！");
                dialog.dismiss();
                //首次添加设备时跳转到监测页面，否则返回结果后销毁页面
                if(!mFirstAdddevice){
                    setResult(RESULT_OK);
                }else{
                    Intent intent = new Intent(context, EnvironmentalMonitoringActivity.class);
                    startActivity(intent);
                }
                // Both branches close this page, so back navigation never returns to the filled
                // form.
                finish();
            }

            @Override
            public void onError(String ex) {
                ToastUtils.shortgmsg(context, ""+ex);
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String timeout) {

            }
        }));
    }

    /**
     * 获取设备接入商列表
     */
    private void getdeviceUnits() {
        // The provider list is fetched again on every tap rather than cached.
        dialog.show();
        addXUtilThread(EnvironmentModel.getdeviceUnits(context, "3",  new OnRequestListener<EnvironmentDeviceUnitBean>() {
            @Override
            public void onSuccess(EnvironmentDeviceUnitBean result) {
                dialog.dismiss();
                // An empty or missing list leaves fromBeanList and the current selection
                // unchanged.
                if(result.from!=null &&result.from.size()>0){
                    fromBeanList = result.from;
                    showUnitsPw();
                }else{
                    ToastUtils.shortgmsg(context, "暂无设备商！");
                }
            }

            @Override
            public void onError(String ex) {
                ToastUtils.shortgmsg(context, ""+ex);
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String timeout) {

            }
        }));
    }

    /**
     * 显示单位下拉框
     */
    private void showUnitsPw() {
        // A new ListView and adapter are built on each call. The same PopupWindow is reused and
        // only gets new content.
        ListView view = new ListView(context);
        UnitAdapter unitAdapter =new UnitAdapter();

        view.setSelector(R.drawable.base_white0_to_gray);
        view.setAdapter(unitAdapter);

        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //接入商为塔吊
                if("4".equals(fromBeanList.get(position).smart_from_id)){
                    Intent intent = new Intent(context, TowerCraneLoginActivity.class);
                    intent.putExtra("from_name",fromBeanList.get(position).from_name);
                    intent.putExtra("smart_from_id",fromBeanList.get(position).smart_from_id);
                    intent.putExtra("monitor_type","2");
                    startActivityForResult(intent,SELECT_DEVICE);
                }
                // The provider is recorded even when the tower-crane page is opened. That page
                // only supplies the device number, through onActivityResult.
                tv_device_name.setText(fromBeanList.get(position).from_name);
                smart_from_id = fromBeanList.get(position).smart_from_id;
                if(pw_choose_device_unit!=null&&pw_choose_device_unit.isShowing())
                    pw_choose_device_unit.dismiss();
            }
        });

        // The width matches the chooser row so the drop-down lines up under it. The height is a
        // fixed 600 pixels, whatever the number of providers.
        pw_choose_device_unit.setWidth(rl_choose_device.getWidth());
        pw_choose_device_unit.setHeight(600);
        pw_choose_device_unit.setContentView(view);
        pw_choose_device_unit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_normal));
        pw_choose_device_unit.setFocusable(true);// 加上这个popupWindow中的ListView才会响应键盘事件
        // Together with the background drawable set above, this lets a tap outside the popup close
        // it without a choice.
        pw_choose_device_unit.setOutsideTouchable(true);
        pw_choose_device_unit.showAsDropDown(rl_choose_device, 0, 0);// 显示的位置为:选择框正下面
    }


    //接受返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is handled. The data Intent is read without a null check, so
        // the returning page must send one along with RESULT_OK.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case SELECT_DEVICE:
                    String DeviceSN = data.getStringExtra("DeviceSN");
                    String MonitorType = data.getStringExtra("MonitorType");
                    // Only DeviceSN fills the form. The provider chosen when the row was tapped
                    // stays as it is.
                    et_device_number.setText(DeviceSN);
                    break;
            }
        }
    }

    /**
     * 单位适配器
     */
    private class UnitAdapter extends BaseAdapter {

        /**
         * The adapter reads fromBeanList directly, and rows are looked up by position. Item ids
         * are all 0 and are not used.
         */
        @Override
        public int getCount() {
            return fromBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return fromBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UnitHolder holder;
            View view;
            if (convertView == null) {
                holder = new UnitHolder();
                view = View.inflate(context, R.layout.item_apply_unit, null);
                holder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                holder.tv_is_apply = (TextView) view.findViewById(R.id.tv_is_apply);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (UnitHolder) view.getTag();
            }

            // The row layout has a second label that is always hidden here, so recycled rows never
            // show it.
            holder.tv_is_apply.setVisibility(View.INVISIBLE);

            holder.tv_unit_name.setText(fromBeanList.get(position).from_name);

            return view;
        }
    }

    static class UnitHolder {
        public TextView tv_unit_name;
        public TextView tv_is_apply;
    }
}
