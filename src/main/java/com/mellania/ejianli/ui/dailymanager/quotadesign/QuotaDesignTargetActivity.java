package com.mellania.ejianli.ui.dailymanager.quotadesign;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.QuotaContractLimitationDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.json.JSONObject;

/**
 * Screen holding a horizontal type list and a vertical data list; getSetting checks whether a
 * contract quantity limit is set for the project group.
 */
public class QuotaDesignTargetActivity extends BaseActivity {

    private SuperRecyclerView super_recycler_view_type;
    private SuperRecyclerView super_recycler_view_data;
    private String project_group_id;
    private static final int NEW_DEVICE = 1;
    private static final int UPDATE_DATA = 2;
    private String authority;
    private String user_level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_quota_design_target);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
    }

    /**
     * 获取传过来的值
     */
    private void fetchIntent() {
        // The group id comes from shared preferences, not the intent; only authority is read from
        // the intent.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        authority = getIntent().getStringExtra("authority");
    }

    private void bindViews() {
        super_recycler_view_type = (SuperRecyclerView) findViewById(R.id.super_recycler_view_type);
        super_recycler_view_data = (SuperRecyclerView) findViewById(R.id.super_recycler_view_data);
    }

    /*
           获取接口  检查有没有设置合同量限额
         */
    private void getSetting() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        // If no group id is stored, the value sent is the text "null", since null + ""
        // concatenates.
        params.addQueryStringParameter("project_group_id", group_id + "");
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getContract, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request shows only the network toast; loadSuccess is not called on this
                // path.
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Called before parsing, so the loading state ends even when the body cannot be
                // parsed.
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string; for any other code the msg text is shown as
                    // a toast.
                    if (errcode.equals("200")) {
                        QuotaContractLimitationDetailBean quotaContractLimitationDetailBean = JsonUtils.ToGson(msg, QuotaContractLimitationDetailBean.class);
                        // An existing contract opens the detail screen with authority passed on.
                        // Without one, only authority "1" may open the setup screen; everyone else
                        // is told to contact the group admin.
                        if (quotaContractLimitationDetailBean.contract != null) {//跳转详情
                            Intent intent = new Intent(context, QuotaContractLimitationDetailActivity.class);
                            intent.putExtra("authority", authority);
                            startActivity(intent);
                        } else {
                            if ("1".equals(authority)) {
                                Intent intent = new Intent(context, QuotaContractLimitationActivity.class);
                                startActivity(intent);
                            } else {
                                ToastUtils.shortgmsg(context, "暂未设置，请联系小组管理员");
                            }
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "" + msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void setListener() {
        super_recycler_view_type.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        super_recycler_view_data.setLayoutManager(new LinearLayoutManager(context));
    }

}
