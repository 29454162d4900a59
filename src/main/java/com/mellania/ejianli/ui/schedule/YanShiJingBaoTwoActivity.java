package com.mellania.ejianli.ui.schedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.SmDelayModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Hosts two pages of delay files: page 0 is built with is_private "0" and page 1 with "1". From
 * here the user can close every delay alarm at once, or pick items on the current page and close
 * only those.
 */
public class YanShiJingBaoTwoActivity extends BaseActivity {
    private ImageView iv_back;
    private Button btn_internal_control;
    private Button btn_share;
    private MainViewPager mvp_share_or_internal;
    private List<Fragment> fragments = new ArrayList<>();
    private String authority;
    private String file_type;
    private int mFileModule;
    private TextView tv_close_delay;
    private View view_top;
    private String project_group_id;
    private AlertDialog mAlertDialog;
    private View mDialogView;
    private View mCloseAllAlarm;
    private View mChooseCloadAlarm;
    private View mCloseDialog;
    /**
     * Becomes true after the user picks "choose" in the dialog. From then on, tapping
     * tv_close_delay sends the selection instead of reopening the dialog.
     */
    private boolean mChooseCloseAlarm = false;
    private View mTitle;
    private View mTitleWarning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_yanshijingbao, R.id.ll_top, R.id.mvp_share_or_internal);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        // Order matters. fetchIntent must fill authority, file_type and mFileModule before
        // initViewPager passes them to the fragments. bindViews must run before bindListener and
        // initData, which use the views it finds.
        fetchIntent();
        bindViews();
        bindListener();
        initViewPager();
        initData();
    }

    private void initViewPager() {
        // The page index doubles as is_private. The tab buttons and initData switch pages by index
        // 0 and 1, so keep this order.
        YanShiJingBaoTwoFragment fragment = YanShiJingBaoTwoFragment.newInstance("0",authority,file_type,mFileModule);
        YanShiJingBaoTwoFragment fragment1 = YanShiJingBaoTwoFragment.newInstance("1",authority,file_type,mFileModule);
        fragments.add(fragment);
        fragments.add(fragment1);
        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mvp_share_or_internal.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments);
        mvp_share_or_internal.setAdapter(adapter);
        mvp_share_or_internal.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_internal_control:
                btn_share.setSelected(false);
                btn_share.setTextColor(getResources().getColor(R.color.white));
                btn_internal_control.setSelected(true);
                btn_internal_control.setTextColor(getResources().getColor(R.color.font_red));
                mvp_share_or_internal.setCurrentItem(0);
                break;
            case R.id.btn_share:
                btn_share.setSelected(true);
                btn_share.setTextColor(getResources().getColor(R.color.font_red));
                btn_internal_control.setSelected(false);
                btn_internal_control.setTextColor(getResources().getColor(R.color.white));
                mvp_share_or_internal.setCurrentItem(1);
                break;

            case R.id.tv_close_delay:
                // Two-step flow. The first tap opens the dialog; after "choose", later taps submit
                // the selection.
                if (mChooseCloseAlarm) {
                    if (fragments != null && fragments.size() != 0) {
                        int currentItem = mvp_share_or_internal.getCurrentItem();
                        // Only the page currently shown is asked for its selected file ids.
                        List<Integer> integers = ((YanShiJingBaoTwoFragment) fragments.get(currentItem)).getSelectTaskListData();
                        if (integers != null && integers.size() != 0) {
                            closePaln(integers);
                        } else {
                            ToastUtils.shortgmsg(context, "请选择需要关闭的计划");
                        }

                    }

                } else {
                    showDialog();
                }
                break;
            case R.id.tv_close_all_alarm:
                // Closing everything goes through updateSmDelaySetting, not closePaln.
                cloaeDialog();
                updateSmDelaySetting();

                break;
            case R.id.tv_choose_close_alarm:
                cloaeDialog();
                if (fragments != null && fragments.size() != 0) {
                    int currentItem = mvp_share_or_internal.getCurrentItem();
                    ((YanShiJingBaoTwoFragment) fragments.get(currentItem)).setChooseClosealarmItem(true);
                    tv_close_delay.setText("确认关闭");
                    mChooseCloseAlarm = true;
                }
                break;
            case R.id.tv_cancle:
                cloaeDialog();
                break;
        }
    }

    /**
     * Posts the ids to close for the current module. open_file_ids is always an empty list here.
     */
    private void closePaln(List<Integer> closeListIds) {

        List<String> openIds = new ArrayList<>();
        final Dialog dialog = Util.createProgressDialog(context, "正在请求.");
        dialog.show();
        final String url = ConstantUtils.updateSmDealyFiles;
        HttpUtils httpUtils = new HttpUtils();
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        // The ids travel as the text of List.toString, so [3, 7] is sent as the string "[3, 7]",
        // not a JSON array.
        map.put("close_file_ids", closeListIds.toString());
        map.put("file_module", mFileModule);
        map.put("open_file_ids", openIds);
        try {
            StringEntity stringEntity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dialog.dismiss();
                // On errcode "200" the activity finishes without calling setResult. Any other
                // errcode shows the server's msg and keeps the screen open.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", info.result);
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "确定成功");
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateSmDelaySetting() {
        // This local shadows the field and is read again from preferences on every call.
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        Dialog dialog = Util.createProgressDialog(context, "正在创建...");


        Util.showDialog(dialog, context);

        // The "0" passed here is the same value returned to the caller below as setting_status.
        addXUtilThread(SmDelayModel.updateSmDelaySetting(context, project_group_id, "0", file_type,mFileModule, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, msg);
                // Reuses the launching intent as the result, so its original extras are sent back
                // along with setting_status.
                Intent intent = getIntent();
                intent.putExtra("setting_status", "0");
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String errMsg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, errMsg);
            }

            @Override
            public void onTimeOut(String timeOutMsg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, timeOutMsg);
            }
        }));

    }

    private void bindListener() {
        iv_back.setOnClickListener(this);
        btn_internal_control.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        tv_close_delay.setOnClickListener(this);
    }

    private void initData() {
        btn_share.setSelected(false);
        btn_share.setTextColor(getResources().getColor(R.color.white));
        btn_internal_control.setSelected(true);
        btn_internal_control.setTextColor(getResources().getColor(R.color.font_red));
        mvp_share_or_internal.setCurrentItem(0);
        // Module 2 hides the normal title row and shows the warning title instead.
        if (mFileModule == 2) {
            mTitle.setVisibility(View.GONE);
            mTitleWarning.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_internal_control = (Button) findViewById(R.id.btn_internal_control);
        btn_share = (Button) findViewById(R.id.btn_share);
        mvp_share_or_internal = (MainViewPager) findViewById(R.id.mvp_share_or_internal);
        tv_close_delay = (TextView) findViewById(R.id.tv_close_delay);
        view_top = findViewById(R.id.view_top);
        // The top spacer is shown only on Lollipop and later, matching the transparent status bar
        // set in onCreate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        mTitle = findViewById(R.id.ll_title);
        mTitleWarning = findViewById(R.id.tv_title_warning);
        initDialog();

    }

    private void initDialog() {
        // The dialog content is inflated once here and reused by every showDialog. Its three
        // buttons are handled by this activity's onClick.
        mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_colose_alarm, null);
        mCloseAllAlarm = mDialogView.findViewById(R.id.tv_close_all_alarm);
        mChooseCloadAlarm = mDialogView.findViewById(R.id.tv_choose_close_alarm);
        mCloseDialog = mDialogView.findViewById(R.id.tv_cancle);
        mCloseAllAlarm.setOnClickListener(this);
        mChooseCloadAlarm.setOnClickListener(this);
        mCloseDialog.setOnClickListener(this);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        authority = intent.getStringExtra("authority");
        file_type = intent.getStringExtra("file_type");
        mFileModule = intent.getIntExtra("file_module",0);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
    }

    private void cloaeDialog() {
        // mAlertDialog stays null until showDialog first runs.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    private void showDialog() {
        // A new AlertDialog wraps the same view on each call. Because it is not cancelable, only
        // the three buttons can close it.
        mAlertDialog = Util.showDialogView(this, R.style.dialogstyle, 0,mDialogView);
        mAlertDialog.setCancelable(false);
    }
}
