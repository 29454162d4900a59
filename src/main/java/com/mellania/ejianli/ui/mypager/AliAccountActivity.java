package com.mellania.ejianli.ui.mypager;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnit1688logins;
import com.mellania.ejianli.model.AliModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the 1688 logins returned by AliModel.getUnit1688logins. It also lets the user add one from
 * an account, app key, app secret and token.
 */
public class AliAccountActivity extends BaseActivity {

    private RelativeLayout ll_title;
    private MyListView mlv_account;
    private ImageView iv_add_main_account;
    private LinearLayout ll_add_view;
    private EditText et_account;
    private EditText et_app_key;
    private EditText et_app_secret;
    private EditText et_token;
    private TextView tv_check;
    private ImageView iv_back;
    private List<GetUnit1688logins.Login> logins = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_ali_account,R.id.ll_title,R.id.sv_content);
        fetchIntent();
        bindViews();
        bindListener();
        getDatas();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_check:
                setUpUnit1688login();
                break;
            case R.id.iv_add_main_account:
                // The add form is only ever shown here. Nothing on this screen hides it again.
                if (ll_add_view.getVisibility() != View.VISIBLE) {
                    ll_add_view.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void setUpUnit1688login() {
        // All four fields are required. isEmpty checks the raw text, so whitespace-only input
        // passes.
        if (TextUtils.isEmpty(et_account.getText()) || TextUtils.isEmpty(et_app_key.getText())
                || TextUtils.isEmpty(et_app_secret.getText()) || TextUtils.isEmpty(et_token.getText())) {
            ToastUtils.shortgmsg(context, "必须填写完整");
            return;
        }
        // The same dialog is captured by all three callbacks and is dismissed in each outcome.
        Dialog dialog = Util.createProgressDialog(context, "正在校验");
        Util.showDialog(dialog, context);
        addXUtilThread(AliModel.setUpUnit1688login(context, et_account.getText().toString(), et_app_key.getText().toString()
                , et_app_secret.getText().toString(), et_token.getText().toString(), new OnRequestListener<String>() {
                    @Override
                    public void onSuccess(String o) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "校验成功!");
                        // After a successful check, the list is reloaded so the new login appears.
                        // The entered fields are left as they are.
                        getDatas();
                    }

                    @Override
                    public void onError(String error) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, error);
                    }

                    @Override
                    public void onTimeOut(String error) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, error);
                    }
                }));
    }

    private void bindListener() {
        tv_check.setOnClickListener(this);
        iv_add_main_account.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void getDatas() {
        // Errors and timeouts leave the current list and adapter unchanged.
        addXUtilThread(AliModel.getUnit1688logins(context, new OnRequestListener<List<GetUnit1688logins.Login>>() {
            @Override
            public void onSuccess(List<GetUnit1688logins.Login> loginList) {
                if (Util.isListNotNull(loginList)) {
                    logins = loginList;
                    // A fresh adapter is set on every load rather than notifying the old one.
                    AccountAdapter adapter = new AccountAdapter();
                    mlv_account.setAdapter(adapter);
                } else {
                    // clear() empties whatever list logins points to, which may be the list from
                    // an earlier response. The new adapter then shows zero rows.
                    logins.clear();
                    AccountAdapter adapter = new AccountAdapter();
                    mlv_account.setAdapter(adapter);
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onTimeOut(String error) {

            }
        }));
    }

    private void bindViews() {
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        mlv_account = (MyListView) findViewById(R.id.mlv_account);
        et_account = (EditText) findViewById(R.id.et_account);
        et_app_key = (EditText) findViewById(R.id.et_app_key);
        et_app_secret = (EditText) findViewById(R.id.et_app_secret);
        et_token = (EditText) findViewById(R.id.et_token);
        tv_check = (TextView) findViewById(R.id.tv_check);
        iv_add_main_account = (ImageView) findViewById(R.id.iv_add_main_account);
        ll_add_view = (LinearLayout) findViewById(R.id.ll_add_view);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    private void fetchIntent() {

    }

    /**
     * Caches the tv_auth text view of each row so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView tv_name;
    }

    private class AccountAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return logins.size();
        }

        @Override
        public Object getItem(int position) {
            return logins.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row has id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_auth, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_auth);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_name.setText(logins.get(position).login_1688);

            return convertView;
        }
    }

}
