package com.mellania.ejianli.ui.deleteaccount;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.MainActivity;
import com.mellania.ejianli.bean.AccountProjectListBean;
import com.mellania.ejianli.bean.UserAccountBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.exitproject.AccountProjectPermissionActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's other accounts that have status "1" and lets one be deleted. If that account
 * still has project groups, the user goes through AccountProjectPermissionActivity first. The
 * screen finishes with RESULT_OK once no status "1" account is left.
 */
public class CancelAccountActivity extends BaseActivity {
    private LinearLayout ll_more_account;
    private String token;
    private List<UserAccountBean.AccountBean> accountBeanList = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult in
     * deleteAccountFindProject; onActivityResult handles the permission screen's result under it.
     */
    private static final int UPDATE_PROJECT = 1;
    /**
     * Set when a row is tapped and read again in onActivityResult, so it must still point at the
     * tapped account when the permission screen returns.
     */
    private UserAccountBean.AccountBean selectAccountBean;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_cancel_account);
        fetchIntent();
        bindViews();
        setListener();
        getData();
        setBaseTitle("身份查验");
    }

    private void fetchIntent() {
        // Read once here for getData only; the delete requests read the token again from
        // preferences, with null rather than "" as the default.
        token = SpUtils.getInstance(this).getString("token", "");
    }

    private void bindViews() {
        ll_more_account = (LinearLayout) findViewById(R.id.ll_more_account);
    }

    private void setListener() {
    }


    /**
     * withoutCurAccount=1 leaves the signed-in account out of the list. errcode "200" rebuilds the
     * rows, "4011" goes to MainActivity, and any other code shows the no-network state. A
     * JSONException is only printed, after loadSuccess has already run.
     */
    private void getData() {
        loadStart();
        String url = ConstantUtils.getUserAccounts;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("withoutCurAccount", "1");
        params.addQueryStringParameter("isPersonal", "-1");
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        UserAccountBean userAccountBean = JsonUtils.ToGson(msg, UserAccountBean.class);
                        if (userAccountBean.users != null && userAccountBean.users.size() > 0) {
                            accountBeanList = userAccountBean.users;
                            // Cleared first because getData runs again after each deletion;
                            // without this the old rows would stay next to the new ones.
                            ll_more_account.removeAllViews();
                            for (int i = 0; i < accountBeanList.size(); i++) {
                                // Only status "1" accounts get a row, so a non-empty users list
                                // can still produce no rows.
                                if ("1".equals(accountBeanList.get(i).status)) {
                                    addAccountView(i);
                                }
                            }
                            // Covers users that exist but none with status "1"; it takes the same
                            // exit as an empty list.
                            if(ll_more_account.getChildCount()==0){
                                setResult(RESULT_OK);
                                loadNoData();
                                finish();
                            }

                        } else {
                            setResult(RESULT_OK);
                            loadNoData();
                            finish();
                        }
                    } else if (errcode.equals("4011")) {
                        // errcode "4011" opens MainActivity with addAccount "001" instead of
                        // showing a list.
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("addAccount", "001");
                        startActivity(intent);
                        finish();
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 添加更多账号的view
     */
    private void addAccountView(int position) {
        final UserAccountBean.AccountBean accountBean = accountBeanList.get(position);
        View parent = View.inflate(this, R.layout.item_user_account, null);
        TextView tv_position = (TextView) parent.findViewById(R.id.tv_position);
        TextView tv_company = (TextView) parent.findViewById(R.id.tv_company);
        TextView tv_review = (TextView) parent.findViewById(R.id.tv_review);
        tv_position.setText(accountBean.user_type_name);
        tv_company.setText(accountBean.unit_name);
        tv_review.setVisibility(View.GONE);
        // Each listener captures its own row's bean, so a tap always selects the account shown in
        // that row.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAccountBean = accountBean;
                deleteAccountFindProject();
            }
        });
        ll_more_account.addView(parent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the permission screen returns RESULT_OK. It stores addAccount "1" and
        // reopens the confirm dialog for the account tapped before.
        if (requestCode == UPDATE_PROJECT && resultCode == RESULT_OK) {
            SpUtils.getInstance(this).save("addAccount", "1");
            showDeleteNoThrough(selectAccountBean);
        }
    }

    /**
     * Looks up the tapped account's project groups. With groups, the user is sent to the
     * permission screen first; with none, the confirm dialog opens directly.
     */
    private void deleteAccountFindProject() {
        String  token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("subUserId", selectAccountBean.user_id);
        String simples = ConstantUtils.simples;
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, simples, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                //加载网络失败
                com.mellania.utils.ToastUtils.show("网络请求失败,请稍后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        AccountProjectListBean accountProjectListBean = JsonUtils.ToGson(msg, AccountProjectListBean.class);
                        if (Util.isListNotNull(accountProjectListBean.groups)) {
                            Intent intent=new Intent(context,AccountProjectPermissionActivity.class);
                            intent.putExtra("user_type_name",selectAccountBean.user_type_name);
                            intent.putExtra("unit_name",selectAccountBean.unit_name);
                            intent.putExtra("user_id",selectAccountBean.user_id);
                            intent.putExtra("noProjectDetailDelete",true);
                            // UPDATE_PROJECT is the request code onActivityResult checks.
                            startActivityForResult(intent,UPDATE_PROJECT);
                        } else {
                            showDeleteNoThrough(selectAccountBean);
                        }
                    } else {
                        com.mellania.utils.ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }



    //创建一个不能退网的dialog
    public void showDeleteNoThrough(final UserAccountBean.AccountBean accountBean) {
        alertDialog = new AlertDialog.Builder(context).create();
        Util.showDialog(alertDialog, context);
        // Touching outside does not close it; the left button is the only control here that
        // dismisses it.
        alertDialog.setCanceledOnTouchOutside(false);
        int screenWidth = Util.getScreenWidth(context);
        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        // Dialog width is the screen width minus 110dp, e.g. 1080px at density 3 gives 1080 - 330
        // = 750px.
        attributes.width = screenWidth - Util.dip2px(context, 110);
        alertDialog.getWindow().setAttributes(attributes);
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_delete_no_through_identity);
        TextView tv_position = (TextView) window.findViewById(R.id.tv_position);
        TextView tv_company = (TextView) window.findViewById(R.id.tv_company);
        TextView tv_left = (TextView) window.findViewById(R.id.tv_left);
        TextView tv_right = (TextView) window.findViewById(R.id.tv_right);
        tv_position.setText(accountBean.user_type_name);
        tv_company.setText(accountBean.unit_name);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePersonNetStep(accountBean);
            }
        });
    }

    /**
     * Sends a DELETE with subUserId. The progress dialog is dismissed on failure, on success and
     * on a parse error.
     */
    private void deletePersonNetStep(final UserAccountBean.AccountBean accountBean) {
        final Dialog dialog = Util.createProgressDialog(context, "加载中...");
        dialog.show();
        String  token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        UtilLog.e("tag","user_id--"+accountBean.user_id);
        params.addQueryStringParameter("subUserId", accountBean.user_id);
        String deleteSubUser = ConstantUtils.deleteSubUser;
        addXUtilThread(utils.send(HttpRequest.HttpMethod.DELETE, deleteSubUser, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                //加载网络失败
                Toast.makeText(context, "网络请求失败,请稍后重试", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        alertDialog.dismiss();
                        com.mellania.utils.ToastUtils.show("删除成功！");
                        // Reloads the list; if no status "1" account is left, getData sets
                        // RESULT_OK and finishes the screen.
                        getData();
                    } else {
                        dialog.dismiss();
                        com.mellania.utils.ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }));
    }

}
