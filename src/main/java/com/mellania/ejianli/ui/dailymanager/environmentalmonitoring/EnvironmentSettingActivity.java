package com.mellania.ejianli.ui.dailymanager.environmentalmonitoring;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.EnvironmentSettingListBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.personnel.ProjectPersonNoFiveActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述-功能:环境标准设定
 */

public class EnvironmentSettingActivity extends BaseActivity {
    private ImageView iv_back;
    private SuperRecyclerView super_recycler_view;
    private List<EnvironmentSettingListBean.StandardBean> standardBeanList;
    private TextView tv_manager;
    private ImageView iv_transfer;
    private LinearLayout ll_manage;
    private String project_group_id;
    private TextView tv_reserve;
    private LinearLayout ll_all;
    private View view_top;
    private boolean isManager = false;// 是否是管理员
    private String user_id;
    /**
     * Request code for choosing the new manager, matched in onActivityResult.
     */
    private static final int TRANSFER = 1;// 移交
    private String user_name;

    /**
     * The order matters. Stored ids must be read before getData uses project_group_id and user_id,
     * and views must be bound before listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_environment_setting, R.id.ll_top, R.id.ll_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    /**
     * Reads project, user id and user name from stored preferences, with empty strings as the
     * default.
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        user_id = SpUtils.getInstance(this).getString("user_id", "");
        user_name = SpUtils.getInstance(this).getString("user_name", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        view_top = findViewById(R.id.view_top);
        // view_top is shown under the same API level check that makes the status bar transparent
        // in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        iv_transfer = (ImageView) findViewById(R.id.iv_transfer);
        ll_manage = (LinearLayout) findViewById(R.id.ll_manage);
        tv_reserve = (TextView) findViewById(R.id.tv_reserve);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_reserve.setOnClickListener(this);
        iv_transfer.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        // All four refresh colors are the same, so the spinner stays one color.
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_transfer: {
                Intent intent = new Intent(context, ProjectPersonNoFiveActivity.class);
                intent.putExtra("title", "移交管理员");
                intent.putExtra("unitKinds", "2,3");
                startActivityForResult(intent, TRANSFER);
            }
            break;

            case R.id.tv_reserve:// 保存
            {
                submit();
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TRANSFER && resultCode == RESULT_OK) {
            String user_id = data.getStringExtra("user_id");
            String user_name = data.getStringExtra("name");
            transfer(user_id);
        }
    }

    /**
     * @描述-功能:移交
     */
    private void transfer(String targetuser_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在移交");
        dialog.show();
        EnvironmentModel.environmentStandardAminPut(context, targetuser_id, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "移交成功！");
                // Reloading refreshes the manager label and re-runs the edit-rights decision in
                // getData.
                getData();
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String error) {

            }
        });
    }


    /**
     * @描述-功能:保存
     */
    private void submit() {
        List<NetStandardBean> list = new ArrayList<>();
        for (int i = 0; i < standardBeanList.size(); i++) {
            EnvironmentSettingListBean.StandardBean bean = standardBeanList.get(i);
            NetStandardBean netStandardBean = new NetStandardBean();
            netStandardBean.type = bean.type;
            netStandardBean.is_open = bean.is_open;
            if ("1".equals(bean.is_open)) {
                // Temperature is the only type with a lower and an upper bound per level. The pair
                // is sent as one string "low~high", which getData splits back apart.
                if ("3".equals(bean.type)) {// 温度
                    if (TextUtils.isEmpty(bean.early_warning_value) &&
                            TextUtils.isEmpty(bean.early_warning_value_two) &&
                            TextUtils.isEmpty(bean.early_warning_remark) &&
                            TextUtils.isEmpty(bean.early_warning_cycle) &&
                            TextUtils.isEmpty(bean.warning_value) &&
                            TextUtils.isEmpty(bean.warning_value_two) &&
                            TextUtils.isEmpty(bean.warning_remark) &&
                            TextUtils.isEmpty(bean.warning_cycle)) {
                        show(bean.type, "预警或者报警至少设置一个");
                        return;
                    } else {
                        // Within each level the upper bound must be strictly greater than the
                        // lower bound, so equal bounds are rejected.
                        if (!TextUtils.isEmpty(bean.early_warning_value) &&
                                !TextUtils.isEmpty(bean.early_warning_value_two)) {// 预警有值
                            if (Float.parseFloat(bean.early_warning_value_two) <= Float.parseFloat(bean.early_warning_value)) {
                                Toast.makeText(context, "预警温度上限必须大于预警温度下限", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        if (!TextUtils.isEmpty(bean.warning_value) &&
                                !TextUtils.isEmpty(bean.warning_value_two)) {// 报警有值
                            if (Float.parseFloat(bean.warning_value_two) <= Float.parseFloat(bean.warning_value)) {
                                Toast.makeText(context, "报警温度上限必须大于报警温度下限", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        // The warning range must be strictly wider than the early-warning range on
                        // both ends. For example, warning 0~40 with early warning 5~35 passes,
                        // while early warning 0~35 fails this lower-bound check.
                        if (!TextUtils.isEmpty(bean.early_warning_value) &&
                                !TextUtils.isEmpty(bean.warning_value)) {
                            if (Float.parseFloat(bean.early_warning_value) <= Float.parseFloat(bean.warning_value)) {
                                ToastUtils.shortgmsg(EnvironmentSettingActivity.this, "报警温度下限必须小于预警温度下限");
                                return;
                            }
                        }

                        // The upper-bound side of the same rule: the early-warning upper bound
                        // must stay strictly below the warning upper bound.
                        if (!TextUtils.isEmpty(bean.early_warning_value_two) &&
                                !TextUtils.isEmpty(bean.warning_value_two)) {
                            if (Float.parseFloat(bean.early_warning_value_two) >= Float.parseFloat(bean.warning_value_two)) {
                                ToastUtils.shortgmsg(EnvironmentSettingActivity.this, "报警温度上限必须大于预警温度上限");
                                return;
                            }
                        }

                        // Each level is all-or-nothing. When every field is filled, it is copied
                        // into the payload. When every field is empty, the level is left out. A
                        // partly filled level is rejected with a message naming the first missing
                        // field.
                        if (!TextUtils.isEmpty(bean.early_warning_value) &&
                                !TextUtils.isEmpty(bean.early_warning_value_two) &&
                                !TextUtils.isEmpty(bean.early_warning_remark) &&
                                !TextUtils.isEmpty(bean.early_warning_cycle)) {
                            // 预警
                            netStandardBean.early_warning_value = bean.early_warning_value + "~" + bean.early_warning_value_two;
                            netStandardBean.early_warning_remark = bean.early_warning_remark;
                            netStandardBean.early_warning_cycle = bean.early_warning_cycle;
                            // Cycles are whole hours from 6 to 24 inclusive, so 6 and 24 pass
                            // while 5 and 25 fail. The fields were already copied above, but the
                            // return abandons the whole save, so the partly built payload is never
                            // sent.
                            if (Integer.parseInt(bean.early_warning_cycle) < 6 || Integer.parseInt(bean.early_warning_cycle) > 24) {
                                ToastUtils.shortgmsg(getApplicationContext(), "");
                                show(bean.type, "预警周期不能小于6小时，大于24小时！");
                                return;
                            }
                        } else if (TextUtils.isEmpty(bean.early_warning_value) &&
                                TextUtils.isEmpty(bean.early_warning_value_two) &&
                                TextUtils.isEmpty(bean.early_warning_remark) &&
                                TextUtils.isEmpty(bean.early_warning_cycle)) {

                        } else {
                            if (TextUtils.isEmpty(bean.early_warning_value) || TextUtils.isEmpty(bean.early_warning_value_two)) {
                                show(bean.type, "预警临界值不能为空！");
                                return;
                            }
                            if (TextUtils.isEmpty(bean.early_warning_remark)) {
                                show(bean.type, "预警备注不能为空！");
                                return;
                            }
                            if (TextUtils.isEmpty(bean.early_warning_cycle)) {
                                show(bean.type, "预警周期不能为空！");
                                return;
                            }

                        }

                        if (!TextUtils.isEmpty(bean.warning_value) &&
                                !TextUtils.isEmpty(bean.warning_value_two) &&
                                !TextUtils.isEmpty(bean.warning_remark) &&
                                !TextUtils.isEmpty(bean.warning_cycle)) {
                            // 报警
                            netStandardBean.warning_value = bean.warning_value + "~" + bean.warning_value_two;
                            netStandardBean.warning_remark = bean.warning_remark;
                            netStandardBean.warning_cycle = bean.warning_cycle;
                            if (Integer.parseInt(bean.warning_cycle) < 6 || Integer.parseInt(bean.warning_cycle) > 24) {
                                ToastUtils.shortgmsg(getApplicationContext(), "");
                                show(bean.type, "报警周期不能小于6小时，大于24小时！");
                                return;
                            }
                        } else if (TextUtils.isEmpty(bean.warning_value) &&
                                TextUtils.isEmpty(bean.warning_value_two) &&
                                TextUtils.isEmpty(bean.warning_remark) &&
                                TextUtils.isEmpty(bean.warning_cycle)) {

                        } else {
                            if (TextUtils.isEmpty(bean.warning_value) || TextUtils.isEmpty(bean.warning_value_two)) {
                                show(bean.type, "报警临界值不能为空！");
                                return;
                            }
                            if (TextUtils.isEmpty(bean.warning_remark)) {
                                show(bean.type, "报警备注不能为空！");
                                return;
                            }
                            if (TextUtils.isEmpty(bean.warning_cycle)) {
                                show(bean.type, "报警周期不能为空！");
                                return;
                            }
                        }
                    }
                } else {
                    // Single-value types have no second bound, so only value, remark and cycle
                    // take part in the at-least-one check.
                    if (TextUtils.isEmpty(bean.early_warning_value) &&
                            TextUtils.isEmpty(bean.early_warning_remark) &&
                            TextUtils.isEmpty(bean.early_warning_cycle) &&
                            TextUtils.isEmpty(bean.warning_value) &&
                            TextUtils.isEmpty(bean.warning_remark) &&
                            TextUtils.isEmpty(bean.warning_cycle)) {
                        show(bean.type, "预警或者报警至少设置一个");
                        return;
                    } else {
                        if (!TextUtils.isEmpty(bean.early_warning_value) &&
                                !TextUtils.isEmpty(bean.early_warning_remark) &&
                                !TextUtils.isEmpty(bean.early_warning_cycle)) {
                            // 预警
                            netStandardBean.early_warning_value = bean.early_warning_value;
                            netStandardBean.early_warning_remark = bean.early_warning_remark;
                            netStandardBean.early_warning_cycle = bean.early_warning_cycle;
                            if (Integer.parseInt(bean.early_warning_cycle) < 6 || Integer.parseInt(bean.early_warning_cycle) > 24) {
                                ToastUtils.shortgmsg(getApplicationContext(), "");
                                show(bean.type, "预警周期不能小于6小时，大于24小时！");
                                return;
                            }
                        } else if (TextUtils.isEmpty(bean.early_warning_value) &&
                                TextUtils.isEmpty(bean.early_warning_remark) &&
                                TextUtils.isEmpty(bean.early_warning_cycle)) {

                        } else {
                            if (TextUtils.isEmpty(bean.early_warning_value)) {
                                show(bean.type, "预警临界值不能为空！");
                                return;
                            }
                            if (TextUtils.isEmpty(bean.early_warning_remark)) {
                                show(bean.type, "预警备注不能为空！");
                                return;
                            }
                            if (TextUtils.isEmpty(bean.early_warning_cycle)) {
                                show(bean.type, "预警周期不能为空！");
                                return;
                            }

                        }

                        if (!TextUtils.isEmpty(bean.warning_value) &&
                                !TextUtils.isEmpty(bean.warning_remark) &&
                                !TextUtils.isEmpty(bean.warning_cycle)) {
                            // 报警
                            netStandardBean.warning_value = bean.warning_value;
                            netStandardBean.warning_remark = bean.warning_remark;
                            netStandardBean.warning_cycle = bean.warning_cycle;
                            if (Integer.parseInt(bean.warning_cycle) < 6 || Integer.parseInt(bean.warning_cycle) > 24) {
                                ToastUtils.shortgmsg(getApplicationContext(), "");
                                show(bean.type, "报警周期不能小于6小时，大于24小时！");
                                return;
                            }
                        } else if (TextUtils.isEmpty(bean.warning_value) &&
                                TextUtils.isEmpty(bean.warning_remark) &&
                                TextUtils.isEmpty(bean.warning_cycle)) {

                        } else {
                            if (TextUtils.isEmpty(bean.warning_value)) {
                                show(bean.type, "报警临界值不能为空！");
                                return;
                            }
                            if (TextUtils.isEmpty(bean.warning_remark)) {
                                show(bean.type, "报警备注不能为空！");
                                return;
                            }
                            if (TextUtils.isEmpty(bean.warning_cycle)) {
                                show(bean.type, "报警周期不能为空！");
                                return;
                            }
                        }

                        // For single-value types the warning threshold must be strictly greater
                        // than the early-warning threshold. For example, early warning 75 with
                        // warning 115 passes, but equal values fail.
                        if (!TextUtils.isEmpty(bean.early_warning_value) &&
                                !TextUtils.isEmpty(bean.warning_value)) {
                            if (Float.valueOf(bean.warning_value) <= Float.valueOf(bean.early_warning_value)) {
                                show(bean.type, "报警临界值必须大于预警临界值！");
                                return;
                            }
                        }
                    }
                }
            }
            // Every item is added, including closed ones, so the saved list always has one entry
            // per item in standardBeanList.
            list.add(netStandardBean);
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在保存");
        dialog.show();
        // The whole list is sent as one JSON array. On success the screen closes, and on error
        // only the dialog is dismissed, so the user's edits stay on screen.
        EnvironmentModel.environmentStandardSave(context, new Gson().toJson(list), new OnRequestListener<String>() {

            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "保存成功！");
                finish();
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String error) {


            }
        });


    }

    /**
     * 根据type类型，提示
     */
    private void show(String type, String m) {

        switch (type) {
            case "1":
                ToastUtils.shortgmsg(context, "PM2.5" + m);
                break;
            case "2":
                ToastUtils.shortgmsg(context, "PM10" + m);
                break;
            case "3":
                ToastUtils.shortgmsg(context, "温度" + m);
                break;
            case "4":
                ToastUtils.shortgmsg(context, "湿度" + m);
                break;
            case "5":
                ToastUtils.shortgmsg(context, "风向" + m);
                break;
            case "6":
                ToastUtils.shortgmsg(context, "噪声" + m);
                break;
        }
    }


    /**
     * @描述-功能:获取数据
     */
    private void getData() {
        loadStart();
        addXUtilThread(EnvironmentModel.getEnvironmentStandard(context, project_group_id, new OnRequestListener<EnvironmentSettingListBean>() {
            @Override
            public void onSuccess(EnvironmentSettingListBean bean) {
                // An empty or missing list means this project has never been set up. That case
                // goes to the else branch, which builds six blank items.
                if (bean.standards != null && bean.standards.size() > 0) {// 不是第一次设置
                    loadSuccess();
                    // The manager is read from the first item only, so every item in the list is
                    // treated as sharing one manager.
                    if (!TextUtils.isEmpty(bean.standards.get(0).user_id)) {// 管理员不为空
                        tv_manager.setText("管理员：" + bean.standards.get(0).user_name);
                        ll_manage.setVisibility(View.VISIBLE);
                        // The current user can edit only when their stored user_id matches the
                        // manager's id.
                        if (user_id.equals(bean.standards.get(0).user_id)) {// 当前登录人是管理员
                            isManager = true;
                        } else {
                            isManager = false;
                        }
                    } else {// 管理员没有设置
                        // With no manager set, editing is decided by the current unit check alone.
                        ll_manage.setVisibility(View.GONE);
                        if (Util.isCurrentUnitIsShigongfang(context)) {
                            isManager = true;
                        } else {
                            isManager = false;
                        }
                    }

                    if (isManager) {// 管理员 可以编辑
                        for (int i = 0; i < bean.standards.size(); i++) {
                            // A stored cycle of "0" is blanked so the edit field shows empty
                            // rather than 0. An empty cycle also passes submit's all-empty check.
                            if ("0".equals(bean.standards.get(i).warning_cycle)) {
                                bean.standards.get(i).warning_cycle = "";
                            }
                            if ("0".equals(bean.standards.get(i).early_warning_cycle)) {
                                bean.standards.get(i).early_warning_cycle = "";
                            }
                            // Only open temperature items are split back into two fields. A value
                            // without "~" stays as the lower bound, and a value that splits into
                            // more than two parts is left as it is.
                            if ("3".equals(bean.standards.get(i).type) && "1".equals(bean.standards.get(i).is_open)) {// 温度 并且已开启，拆分上下限
                                if (!TextUtils.isEmpty(bean.standards.get(i).early_warning_value)) {
                                    String[] array = bean.standards.get(i).early_warning_value.split("~");
                                    if (array.length == 1) {
                                        bean.standards.get(i).early_warning_value = array[0];
                                    } else if (array.length == 2) {
                                        bean.standards.get(i).early_warning_value = array[0];
                                        bean.standards.get(i).early_warning_value_two = array[1];
                                    }
                                }
                                if (!TextUtils.isEmpty(bean.standards.get(i).warning_value)) {
                                    String[] array = bean.standards.get(i).warning_value.split("~");
                                    if (array.length == 1) {
                                        bean.standards.get(i).warning_value = array[0];
                                    } else if (array.length == 2) {
                                        bean.standards.get(i).warning_value = array[0];
                                        bean.standards.get(i).warning_value_two = array[1];
                                    }

                                }
                            }
                        }
                        standardBeanList = bean.standards;
                        tv_reserve.setVisibility(View.VISIBLE);// 保存可操作
                        iv_transfer.setVisibility(View.VISIBLE);
                        super_recycler_view.setAdapter(new SettingAdapter());
                    } else {// 非管理员 只能查看
                        standardBeanList = bean.standards;
                        tv_reserve.setVisibility(View.GONE);
                        iv_transfer.setVisibility(View.GONE);
                        super_recycler_view.setAdapter(new DetailAdapter());
                    }
                } else {// 项目第一次设置
                    standardBeanList = new ArrayList<>();
                    boolean isShigongfang = Util.isCurrentUnitIsShigongfang(EnvironmentSettingActivity.this);
                    for (int i = 0; i < 6; i++) {
                        EnvironmentSettingListBean.StandardBean standardBean = new EnvironmentSettingListBean.StandardBean();
                        standardBean.type = (i + 1) + "";
                        standardBeanList.add(standardBean);
                    }
                    loadSuccess();
                    // The manager row is shown with a placeholder label even though no manager
                    // exists yet.
                    ll_manage.setVisibility(View.VISIBLE);
                    tv_manager.setText("管理员: 暂无");
                    iv_transfer.setVisibility(View.GONE);
                    // On first setup only the current unit check decides editing. Transfer stays
                    // hidden because there is no manager to hand over yet.
                    if (isShigongfang) {
                        tv_reserve.setVisibility(View.VISIBLE);
                        super_recycler_view.setAdapter(new SettingAdapter());
                    } else {
                        tv_reserve.setVisibility(View.GONE);
                        super_recycler_view.setAdapter(new DetailAdapter());
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.shortgmsg(context, "" + error);
            }

            @Override
            public void onTimeOut(String error) {

            }
        }));

    }

    /**
     * Editable list. Each row writes its input straight into its StandardBean, and submit reads
     * from those beans rather than from the views.
     */
    class SettingAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_environment_setting, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final LocalViewHolder viewHolder, int position) {
            final EnvironmentSettingListBean.StandardBean standardBean = standardBeanList.get(position);
            detachWatcher(viewHolder.edit_early_value);
            detachWatcher(viewHolder.edit_early_value_two);
            detachWatcher(viewHolder.edit_report_value);
            detachWatcher(viewHolder.edit_report_value_two);
            detachWatcher(viewHolder.edit_early_content);
            detachWatcher(viewHolder.edit_early_cycle);
            detachWatcher(viewHolder.edit_report_content);
            detachWatcher(viewHolder.edit_report_cycle);
            if ("1".equals(standardBean.is_open)) {
                viewHolder.iv_switch.setSelected(true);
                viewHolder.ll_set.setVisibility(View.VISIBLE);
                viewHolder.edit_early_value.setText(standardBean.early_warning_value);
                viewHolder.edit_early_content.setText(standardBean.early_warning_remark);
                viewHolder.edit_report_value.setText(standardBean.warning_value);
                viewHolder.edit_report_content.setText(standardBean.warning_remark);
                // A cycle of "0" is not put into the field, so it appears empty just like an unset
                // cycle.
                if (!TextUtils.isEmpty(standardBean.early_warning_cycle) && !"0".equals(standardBean.early_warning_cycle)) {
                    viewHolder.edit_early_cycle.setText(standardBean.early_warning_cycle);
                } else {
                    viewHolder.edit_early_cycle.setText("");
                }
                if (!TextUtils.isEmpty(standardBean.warning_cycle) && !"0".equals(standardBean.warning_cycle)) {
                    viewHolder.edit_report_cycle.setText(standardBean.warning_cycle);
                } else {
                    viewHolder.edit_report_cycle.setText("");
                }
                // The second-bound fields and their marks are shown only for temperature. Their
                // visibility is set in both the open and the closed branch so a recycled row never
                // keeps another type's layout.
                if ("3".equals(standardBean.type)) {//temperature
                    viewHolder.edit_early_value_two.setVisibility(View.VISIBLE);
                    viewHolder.edit_report_value_two.setVisibility(View.VISIBLE);
                    viewHolder.tv_mark_one.setVisibility(View.VISIBLE);
                    viewHolder.tv_mark_two.setVisibility(View.VISIBLE);
                    viewHolder.edit_early_value_two.setText(standardBean.early_warning_value_two);
                    viewHolder.edit_report_value_two.setText(standardBean.warning_value_two);
                } else {
                    viewHolder.edit_report_value_two.setVisibility(View.GONE);
                    viewHolder.edit_early_value_two.setVisibility(View.GONE);
                    viewHolder.tv_mark_one.setVisibility(View.GONE);
                    viewHolder.tv_mark_two.setVisibility(View.GONE);
                }
            } else {
                viewHolder.iv_switch.setSelected(false);
                viewHolder.ll_set.setVisibility(View.GONE);
                if ("3".equals(standardBean.type)) {//temperature
                    viewHolder.edit_report_value_two.setVisibility(View.VISIBLE);
                    viewHolder.edit_early_value_two.setVisibility(View.VISIBLE);
                    viewHolder.tv_mark_one.setVisibility(View.VISIBLE);
                    viewHolder.tv_mark_two.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.edit_early_value_two.setVisibility(View.GONE);
                    viewHolder.edit_report_value_two.setVisibility(View.GONE);
                    viewHolder.tv_mark_one.setVisibility(View.GONE);
                    viewHolder.tv_mark_two.setVisibility(View.GONE);
                }
            }
            viewHolder.iv_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling changes the bean's is_open directly, which is what submit reads.
                    // Values already typed are kept while the item is closed.
                    if ("1".equals(standardBean.is_open)) {
                        standardBean.is_open = "0";
                        viewHolder.iv_switch.setSelected(false);
                        viewHolder.ll_set.setVisibility(View.GONE);
                    } else {
                        standardBean.is_open = "1";
                        viewHolder.iv_switch.setSelected(true);
                        viewHolder.ll_set.setVisibility(View.VISIBLE);
                    }
                }
            });
            viewHolder.iv_early_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    standardBean.early_warning_value = "";
                    standardBean.early_warning_remark = "";
                    standardBean.early_warning_cycle = "";
                    viewHolder.edit_early_value.setText(standardBean.early_warning_value);
                    viewHolder.edit_early_content.setText(standardBean.early_warning_remark);
                    viewHolder.edit_early_cycle.setText(standardBean.early_warning_cycle);
                    if ("3".equals(standardBean.type)) {
                        standardBean.early_warning_value_two = "";
                        viewHolder.edit_early_value_two.setText(standardBean.early_warning_value_two);
                    }
                }
            });
            viewHolder.iv_report_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    standardBean.warning_value = "";
                    standardBean.warning_remark = "";
                    standardBean.warning_cycle = "";
                    viewHolder.edit_report_value.setText(standardBean.warning_value);
                    viewHolder.edit_report_content.setText(standardBean.warning_remark);
                    viewHolder.edit_report_cycle.setText(standardBean.warning_cycle);
                    if ("3".equals(standardBean.type)) {
                        standardBean.warning_value_two = "";
                        viewHolder.edit_report_value_two.setText(standardBean.warning_value_two);
                    }
                }
            });
            // Only the PM types have a standards popup. The detail icon is hidden for every other
            // type.
            switch (standardBean.type) {
                case "1":
                    viewHolder.iv_icon.setImageResource(R.drawable.pm25);
                    viewHolder.tv_name.setText("PM2.5");
                    viewHolder.iv_detail.setVisibility(View.VISIBLE);
                    viewHolder.iv_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPm("1");
                        }
                    });
                    break;
                case "2":
                    viewHolder.iv_icon.setImageResource(R.drawable.pm10);
                    viewHolder.tv_name.setText("PM10");
                    viewHolder.iv_detail.setVisibility(View.VISIBLE);
                    viewHolder.iv_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPm("2");
                        }
                    });
                    break;
                case "3":
                    viewHolder.iv_icon.setImageResource(R.drawable.temperature);
                    viewHolder.tv_name.setText("温度");
                    viewHolder.iv_detail.setVisibility(View.GONE);
                    break;
                case "4":
                    viewHolder.iv_icon.setImageResource(R.drawable.humidity);
                    viewHolder.tv_name.setText("湿度");
                    viewHolder.iv_detail.setVisibility(View.GONE);
                    break;
                case "5":
                    viewHolder.iv_icon.setImageResource(R.drawable.wind_speed);
                    viewHolder.tv_name.setText("风速");
                    viewHolder.iv_detail.setVisibility(View.GONE);
                    break;
                case "6":
                    viewHolder.iv_icon.setImageResource(R.drawable.noise);
                    viewHolder.tv_name.setText("噪声");
                    viewHolder.iv_detail.setVisibility(View.GONE);
                    break;
            }

            attachWatcher(viewHolder.edit_early_value, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // The decimal limit is applied before the value is stored, so the bean receives
                // the trimmed, corrected text.
                @Override
                public void afterTextChanged(Editable s) {
                    setDecimalPoint(s);
                    standardBean.early_warning_value = s.toString().trim();
                }
            });


            attachWatcher(viewHolder.edit_early_value_two, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    setDecimalPoint(s);
                    standardBean.early_warning_value_two = s.toString().trim();
                }
            });


            attachWatcher(viewHolder.edit_report_value, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    setDecimalPoint(s);
                    standardBean.warning_value = s.toString().trim();
                }
            });

            attachWatcher(viewHolder.edit_report_value_two, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    setDecimalPoint(s);
                    standardBean.warning_value_two = s.toString().trim();

                }
            });

            attachWatcher(viewHolder.edit_early_content, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    standardBean.early_warning_remark = s.toString().trim();
                }
            });

            attachWatcher(viewHolder.edit_early_cycle, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Cycle text is stored as typed. The number check happens only in submit.
                @Override
                public void afterTextChanged(Editable s) {
                    standardBean.early_warning_cycle = s.toString().trim();
                }
            });

            attachWatcher(viewHolder.edit_report_content, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    standardBean.warning_remark = s.toString().trim();
                }
            });

            attachWatcher(viewHolder.edit_report_cycle, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    standardBean.warning_cycle = s.toString().trim();
                }
            });
        }

        @Override
        public int getItemCount() {
            return standardBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon;
        public ImageView iv_detail;
        public ImageView iv_switch;
        public EditText edit_early_value;
        public TextView tv_mark_one;
        public EditText edit_early_value_two;
        public ImageView iv_early_clear;
        public TextView tv_hint;
        public TextView tv_hint_1;
        public EditText edit_early_content;
        public EditText edit_early_cycle;
        public EditText edit_report_value;
        public TextView tv_mark_two;
        public EditText edit_report_value_two;
        public ImageView iv_report_clear;
        public TextView tv_hint_2;
        public TextView tv_hint_3;
        public TextView tv_name;
        public EditText edit_report_content;
        public EditText edit_report_cycle;
        public LinearLayout ll_set;


        public LocalViewHolder(View view) {
            super(view);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            iv_detail = (ImageView) view.findViewById(R.id.iv_detail);
            iv_switch = (ImageView) view.findViewById(R.id.iv_switch);
            edit_early_value = (EditText) view.findViewById(R.id.edit_early_value);
            tv_mark_one = (TextView) view.findViewById(R.id.tv_mark_one);
            edit_early_value_two = (EditText) view.findViewById(R.id.edit_early_value_two);
            iv_early_clear = (ImageView) view.findViewById(R.id.iv_early_clear);
            tv_hint = (TextView) view.findViewById(R.id.tv_hint);
            tv_hint_1 = (TextView) view.findViewById(R.id.tv_hint_1);
            edit_early_content = (EditText) view.findViewById(R.id.edit_early_content);
            edit_early_cycle = (EditText) view.findViewById(R.id.edit_early_cycle);
            edit_report_value = (EditText) view.findViewById(R.id.edit_report_value);
            tv_mark_two = (TextView) view.findViewById(R.id.tv_mark_two);
            edit_report_value_two = (EditText) view.findViewById(R.id.edit_report_value_two);
            iv_report_clear = (ImageView) view.findViewById(R.id.iv_report_clear);
            tv_hint_2 = (TextView) view.findViewById(R.id.tv_hint_2);
            tv_hint_3 = (TextView) view.findViewById(R.id.tv_hint_3);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            edit_report_content = (EditText) view.findViewById(R.id.edit_report_content);
            edit_report_cycle = (EditText) view.findViewById(R.id.edit_report_cycle);
            ll_set = (LinearLayout) view.findViewById(R.id.ll_set);
        }
    }

    /**
     * @描述-功能:显示
     */
    private void showPm(String type) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View pm_view = View.inflate(context, R.layout.pw_pm_show, null);
        TextView tv_title = (TextView) pm_view.findViewById(R.id.tv_title);
        LinearLayout ll_pm_two_five = (LinearLayout) pm_view.findViewById(R.id.ll_pm_two_five);
        LinearLayout ll_pm_ten = (LinearLayout) pm_view.findViewById(R.id.ll_pm_ten);
        if ("1".equals(type)) {// PM2.5

            tv_title.setText("PM2.5" + "国家标准");
            ll_pm_two_five.setVisibility(View.VISIBLE);
            ll_pm_ten.setVisibility(View.GONE);
        } else {
            tv_title.setText("PM10" + "国家标准");
            ll_pm_two_five.setVisibility(View.GONE);
            ll_pm_ten.setVisibility(View.VISIBLE);
        }
        // The screen is dimmed while the popup is open and set back to full alpha in the dismiss
        // listener, so every way of closing the popup restores it.
        Util.setScreenAlpha(EnvironmentSettingActivity.this, 0.7f);
        popupWindow.setContentView(pm_view);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // The popup is centered on ll_all and shifted 20 pixels to the left.
        popupWindow.showAtLocation(ll_all, Gravity.CENTER, -20, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(EnvironmentSettingActivity.this, 1.0f);
            }
        });
    }



    static class DetailViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
        public ImageView iv_detail;
        public TextView tv_switch;
        public LinearLayout ll_detail;
        public LinearLayout ll_early_value;
        public TextView tv_id_one;
        public TextView tv_early_value;
        public LinearLayout ll_early_content;
        public TextView tv_early_content;
        public LinearLayout ll_early_cycle;
        public TextView tv_early_cycle;
        public View view_line;
        public LinearLayout ll_report_value;
        public TextView tv_id_two;
        public TextView tv_report_value;
        public LinearLayout ll_report_content;
        public TextView tv_report_content;
        public LinearLayout ll_report_cycle;
        public TextView tv_report_cycle;


        public DetailViewHolder(View view) {
            super(view);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_detail = (ImageView) view.findViewById(R.id.iv_detail);
            tv_switch = (TextView) view.findViewById(R.id.tv_switch);
            ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
            ll_early_value = (LinearLayout) view.findViewById(R.id.ll_early_value);
            tv_id_one = (TextView) view.findViewById(R.id.tv_id_one);
            tv_early_value = (TextView) view.findViewById(R.id.tv_early_value);
            ll_early_content = (LinearLayout) view.findViewById(R.id.ll_early_content);
            tv_early_content = (TextView) view.findViewById(R.id.tv_early_content);
            ll_early_cycle = (LinearLayout) view.findViewById(R.id.ll_early_cycle);
            tv_early_cycle = (TextView) view.findViewById(R.id.tv_early_cycle);
            view_line = view.findViewById(R.id.view_line);
            ll_report_value = (LinearLayout) view.findViewById(R.id.ll_report_value);
            tv_id_two = (TextView) view.findViewById(R.id.tv_id_two);
            tv_report_value = (TextView) view.findViewById(R.id.tv_report_value);
            ll_report_content = (LinearLayout) view.findViewById(R.id.ll_report_content);
            tv_report_content = (TextView) view.findViewById(R.id.tv_report_content);
            ll_report_cycle = (LinearLayout) view.findViewById(R.id.ll_report_cycle);
            tv_report_cycle = (TextView) view.findViewById(R.id.tv_report_cycle);
        }
    }

    /**
     * Read-only list for users who may not edit. It shows each level only when its value is filled
     * in.
     */
    class DetailAdapter extends RecyclerView.Adapter<DetailViewHolder> {

        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_environment_setting_detail, parent, false);
            return new DetailViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final DetailViewHolder viewHolder, int position) {
            EnvironmentSettingListBean.StandardBean standardBean = standardBeanList.get(position);
            viewHolder.ll_early_value.setVisibility(View.GONE);
            viewHolder.ll_early_content.setVisibility(View.GONE);
            viewHolder.ll_early_cycle.setVisibility(View.GONE);
            viewHolder.ll_report_value.setVisibility(View.GONE);
            viewHolder.ll_report_content.setVisibility(View.GONE);
            viewHolder.ll_report_cycle.setVisibility(View.GONE);
            if ("1".equals(standardBean.is_open)) {
                viewHolder.tv_switch.setText("已开启");
                viewHolder.tv_switch.setTextColor(Color.parseColor("#477cd5"));
                viewHolder.ll_detail.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(standardBean.early_warning_value)) {
                    viewHolder.ll_early_value.setVisibility(View.VISIBLE);
                    viewHolder.ll_early_content.setVisibility(View.VISIBLE);
                    viewHolder.ll_early_cycle.setVisibility(View.VISIBLE);
                    // Levels are numbered in the order shown, so warning is "2、" after an early
                    // warning and "1、" when it is the only level.
                    viewHolder.tv_id_one.setText("1、");
                    SpannableString sp = new SpannableString("[预警] 临界值：" + standardBean.early_warning_value);
                    // The span covers characters 0 to 4, which is exactly the bracketed tag at the
                    // start of the text, so only the tag is colored.
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#fa8201")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tv_early_value.setText(sp);
                    viewHolder.tv_early_content.setText("备注：" + standardBean.early_warning_remark);
                    viewHolder.tv_early_cycle.setText("预警周期：" + standardBean.early_warning_cycle + "小时");
                    // Warning is nested under the early-warning check here, and the else-if below
                    // handles an item that has only a warning.
                    if (!TextUtils.isEmpty(standardBean.warning_value)) {
                        viewHolder.ll_report_value.setVisibility(View.VISIBLE);
                        viewHolder.ll_report_content.setVisibility(View.VISIBLE);
                        viewHolder.ll_report_cycle.setVisibility(View.VISIBLE);
                        viewHolder.tv_id_two.setText("2、");
                        SpannableString sp_report = new SpannableString("[报警] 临界值：" + standardBean.warning_value);
                        sp_report.setSpan(new ForegroundColorSpan(Color.parseColor("#df1518")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.tv_report_value.setText(sp_report);
                        viewHolder.tv_report_content.setText("备注：" + standardBean.warning_remark);
                        viewHolder.tv_report_cycle.setText("报警周期：" + standardBean.warning_cycle + "小时");
                    }
                } else if (!TextUtils.isEmpty(standardBean.warning_value)) {
                    viewHolder.ll_report_value.setVisibility(View.VISIBLE);
                    viewHolder.ll_report_content.setVisibility(View.VISIBLE);
                    viewHolder.ll_report_cycle.setVisibility(View.VISIBLE);
                    viewHolder.tv_id_two.setText("1、");
                    SpannableString sp_report = new SpannableString("[报警] 临界值：" + standardBean.warning_value);
                    sp_report.setSpan(new ForegroundColorSpan(Color.parseColor("#df1518")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tv_report_value.setText(sp_report);
                    viewHolder.tv_report_content.setText("备注：" + standardBean.warning_remark);
                    viewHolder.tv_report_cycle.setText("报警周期：" + standardBean.warning_cycle + "小时");
                }
            } else {
                viewHolder.tv_switch.setText("未开启");
                viewHolder.tv_switch.setTextColor(getResources().getColor(R.color.font_black));
                viewHolder.ll_detail.setVisibility(View.GONE);
            }
            switch (standardBean.type) {
                case "1":
                    viewHolder.iv_icon.setImageResource(R.drawable.pm25);
                    viewHolder.tv_name.setText("PM2.5");
                    viewHolder.iv_detail.setVisibility(View.VISIBLE);
                    viewHolder.iv_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPm("1");
                        }
                    });

                    break;
                case "2":
                    viewHolder.iv_icon.setImageResource(R.drawable.pm10);
                    viewHolder.tv_name.setText("PM10");
                    viewHolder.iv_detail.setVisibility(View.VISIBLE);
                    viewHolder.iv_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPm("2");
                        }
                    });
                    break;
                case "3":
                    viewHolder.iv_icon.setImageResource(R.drawable.temperature);
                    viewHolder.tv_name.setText("温度");
                    viewHolder.iv_detail.setVisibility(View.GONE);
                    break;
                case "4":
                    viewHolder.iv_icon.setImageResource(R.drawable.humidity);
                    viewHolder.tv_name.setText("湿度");
                    viewHolder.iv_detail.setVisibility(View.GONE);
                    break;
                case "5":
                    viewHolder.iv_icon.setImageResource(R.drawable.wind_speed);
                    viewHolder.tv_name.setText("风速");
                    viewHolder.iv_detail.setVisibility(View.GONE);
                    break;
                case "6":
                    viewHolder.iv_icon.setImageResource(R.drawable.noise);
                    viewHolder.tv_name.setText("噪声");
                    viewHolder.iv_detail.setVisibility(View.GONE);
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return standardBeanList.size();
        }
    }

    /**
     * Upload form of one item, serialized with Gson in submit. It has no second-value fields
     * because the temperature pair is folded into the value fields as "low~high".
     */
    class NetStandardBean implements Serializable {
        String type;
        String is_open;
        String early_warning_value;
        String early_warning_remark;
        String early_warning_cycle;
        String warning_value;
        String warning_remark;
        String warning_cycle;
    }

    private void detachWatcher(EditText edit) {
        Object old = edit.getTag(R.id.edit_early_value);
        if (old instanceof TextWatcher) {
            edit.removeTextChangedListener((TextWatcher) old);
        }
    }

    private void attachWatcher(EditText edit, TextWatcher watcher) {
        detachWatcher(edit);
        edit.addTextChangedListener(watcher);
        edit.setTag(R.id.edit_early_value, watcher);
    }

    /**
     * 限制edittext 只能输入两位小数点
     */
    public void setDecimalPoint(Editable s) {
        int index = s.toString().indexOf(".");
        if (index < 0) {
            return;
        }
        // A leading point gets a zero in front so the stored value still parses as a number, for
        // example ".5" becomes "0.5".
        if (s.toString().startsWith(".") && index == 0) {
            s.insert(0, "0");
            return;
        }
        // This only runs when the point sits after position 1, as in "05.3" (index 2). That leaves
        // "0.5" untouched and strips a redundant leading zero from the integer part.
        if (s.toString().startsWith("0")
                && s.length() > 1
                && (index == -1 || index > 1)) {
            s.delete(0, 1);
            return;
        }
        // 判断小数位数超过两位
        if (s.length() - index - 1 > 2) {
            s.delete(index + 3, index + 4);
        }
    }
}
