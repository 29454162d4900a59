package com.mellania.ejianli.ui.yanshou;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding an acceptance record or viewing one. The "acceptance_id" extra switches it to
 * detail mode. The "status" extra ("0" to "3") decides who may submit, approve or reject.
 */
public class YanShouAddProActivity extends BaseActivity {

    @BindView(R.id.tv_pro_name)
    TextView tvProName;
    @BindView(R.id.bt_pro_name)
    Button btProName;
    @BindView(R.id.et_jianshe_name)
    EditText etJiansheName;
    @BindView(R.id.et_jianshe_pername)
    EditText etJianshePername;
    @BindView(R.id.et_sheji_name)
    EditText etShejiName;
    @BindView(R.id.et_sheji_pername)
    EditText etShejiPername;
    @BindView(R.id.et_jianli_name)
    EditText etJianliName;
    @BindView(R.id.et_jianli_pername)
    EditText etJianliPername;
    @BindView(R.id.et_shigong_name)
    EditText etShigongName;
    @BindView(R.id.et_shigong_pername)
    EditText etShigongPername;
    @BindView(R.id.bt_no_pass)
    Button btNoPass;
    @BindView(R.id.bt_pass)
    Button btPass;
    @BindView(R.id.ll_confirm)
    LinearLayout llConfirm;
    /**
     * 查看详情对象
     */
    private Acceptance acceptance;
    /**
     * 项目组id
     */
    private String project_group_id;
    private String name;
    /**
     * 进入详情的id
     */
    private String acceptance_id;
    private TextView tv_pro_name;
    private TextView tv_tijiao;
    private String project_id;
    private Button bt_pro_name;
    private LinearLayout ll_content;
    /**
     * 项目的名字
     */
    private String project_name;
    /**
     * 验收状态
     */
    private String status;
    /**
     * 跳转到选择项目界面的请求码
     */
    private static final int TO_SELECT_PROJECT = 1;
    @BindView(R.id.tv_is_pass)
    TextView tvIsPass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and bindView, since both look up views in
        // it. fetchIntent must run before initData, which reads the extras it stores.
        setViewTitleAndLoad(R.layout.activity_yanshou_addpro);
        ButterKnife.bind(this);
        fetchIntent();
        bindView();
        // bindListener uses tv_tijiao, so it has to come after bindView assigns it.
        bindListener();
        initData();

    }

    /**
     * 绑定点击事件
     */
    private void bindListener() {
        // The activity itself is the listener; onClick dispatches on the view id.
        tv_tijiao.setOnClickListener(this);
    }

    /**
     * 初始化一些数据
     */
    private void initData() {
        //如果传递过来了项目名字就显示
        if (name != null) {
            // tv_pro_name and tvProName refer to the same view id, as do bt_pro_name and
            // btProName.
            tv_pro_name.setText(name);
            // When a name is passed in, the project picker is hidden, so the project cannot be
            // changed.
            bt_pro_name.setVisibility(View.GONE);
        }
        //如果传过来了id，说明是要请求网络的
        if (acceptance_id != null) {
            setBaseTitle("详情");
            //请求网络
            getDatas(acceptance_id);
        } else {
            setBaseTitle(getString(R.string.button_add));
        }

        // Initial visibility from the intent status. initView applies the same rules again after
        // the detail loads. With a null status no branch runs, and tv_tijiao keeps its layout
        // visibility.
        if ("0".equals(status)) {
            //如果当前单位是监理，就显示提交
            if (Util.isCurrentUnitIsJianli(context)) {
                tv_tijiao.setVisibility(View.VISIBLE);
            } else {
                tv_tijiao.setVisibility(View.GONE);
            }
        } else if ("1".equals(status)) {
            tv_tijiao.setVisibility(View.GONE);
            //当前单位为监理，用户级别为2
            if (Util.isCurrentUnitIsJianli(context) && "2".equals(Util.getLocalUserLevel(context))) {
                llConfirm.setVisibility(View.VISIBLE);
            }
        } else if ("2".equals(status)) {
            tv_tijiao.setVisibility(View.GONE);

        } else if ("3".equals(status)) {
            //如果当前单位是监理，就显示提交
            if (Util.isCurrentUnitIsJianli(context)) {
                tv_tijiao.setVisibility(View.VISIBLE);
            } else {
                tv_tijiao.setVisibility(View.GONE);
            }
            // The reject-reason action only does something once the loaded record has a reject
            // value.
            setRight1Text("驳回原因");
        }
    }

    /**
     * 布局请求网络
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Retries the detail request for the same id taken from the intent.
        getDatas(acceptance_id);
    }

    /**
     * 获得intent的数据
     */
    private void fetchIntent() {
        name = getIntent().getStringExtra("name");
        project_id = getIntent().getStringExtra("project_id");
        acceptance_id = getIntent().getStringExtra("acceptance_id");
        // The group id comes from shared preferences, not the intent, and may be null.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        status = getIntent().getStringExtra("status");
    }

    /**
     * 右侧驳回原因的点击
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // acceptance stays null until the detail request succeeds, so taps before then are
        // ignored.
        if (acceptance != null && acceptance.reject != null) {
            showRejectPw();
        }
    }

    /**
     * 显示拒绝的pop
     */
    private void showRejectPw() {
        //利用pop实现的
        final PopupWindow pw_reject = new PopupWindow(context);
        //获取屏幕的宽度
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        pw_reject.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is 80% of the screen width, e.g. 1080 px wide gives 864 px.
        pw_reject.setWidth((int) (width * 0.8));
        View view = View.inflate(context, R.layout.pw_yanshou_reject, null);
        final EditText et_reject = (EditText) view.findViewById(R.id.et_reject);
        TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        //设置拒绝原因
        if (acceptance != null && acceptance.reject != null) {
            et_reject.setText(acceptance.reject);
        }
        //只有状态为1时，监理单位级别为2的用户可以编辑拒绝原因
        if ("1".equals(status) && Util.isCurrentUnitIsJianli(context) && "2".equals(Util.getLocalUserLevel(context))) {
            et_reject.setEnabled(true);
        } else {
            et_reject.setEnabled(false);
        }
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //状态为1且当前单位为监理，用户级别为2可进行验收
                if ("1".equals(status) && Util.isCurrentUnitIsJianli(context) && "2".equals(Util.getLocalUserLevel(context))) {
                    if (!TextUtils.isEmpty(et_reject.getText())) {
                        acceptanceApproval("3", et_reject.getText().toString());
                    } else {
                        ToastUtils.shortgmsg(context, "拒绝原因不能为空");
                    }
                }
                // Runs even after the empty-reason toast, so the user must reopen the popup to try
                // again.
                pw_reject.dismiss();
            }
        });
        // Dims the window behind the popup; the dismiss listener restores full alpha.
        Util.setScreenAlpha(this, 0.7f);
        pw_reject.setContentView(view);
        // A non-null background is needed for outside touches and back presses to dismiss the
        // popup on older Android versions.
        pw_reject.setBackgroundDrawable(new BitmapDrawable());
        pw_reject.setFocusable(true);
        pw_reject.setOutsideTouchable(true);
        pw_reject.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
        pw_reject.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(YanShouAddProActivity.this, 1.0f);
            }
        });
    }

    /**
     * 获取详情
     */
    private void getDatas(String acceptance_id) {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The id is appended to the path; a GET with the token as the Authorization header.
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getAcceptanceDetail + "/" + acceptance_id, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "连接成功" + responseInfo.result.toString());
                loadSuccess();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // On errcode 200, "msg" holds the detail object as JSON text, not a message.
                    if (Integer.parseInt(errcode) == 200) {
                        String result = responseInfo.result;
                        // If the parsed result is null, the no-data state is shown instead of the
                        // form.
                        acceptance = JsonUtils.ToGson(msg, Acceptance.class);
                        if (acceptance != null) {
                            initView();
                            UtilLog.e("tag", result);
                        } else {
                            loadNoData();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, getString(R.string.net_error));
                        loadNonet();
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON is shown as the no-network state.
                    loadNonet();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "onFailure");
                e.printStackTrace();
                Toast.makeText(context, getString(R.string.net_error), Toast.LENGTH_LONG).show();
                loadNonet();
            }
        });
    }

    /**
     * 根据返回加载数据
     */
    private void initView() {
        //项目名称
        tvProName.setText(acceptance.project_name);
        //验收状态
        if (EmptyUtils.isNotEmpty(acceptance.status)) {
            // "1" is not yet accepted, "2" passed, "3" failed. Any other value leaves the label as
            // laid out.
            if ("1".equals(acceptance.status)) {
                tvIsPass.setText("未验收");
            } else if ("2".equals(acceptance.status)) {
                tvIsPass.setText("合格");
            } else if ("3".equals(acceptance.status)) {
                tvIsPass.setText("不合格");
            }
        }
        //建设单位信息
        etJiansheName.setText(acceptance.build_name);
        if (EmptyUtils.isNotEmpty(acceptance.build_user)) {
            etJianshePername.setText(acceptance.build_user);
        } else {
            // Clearing the hint keeps an empty person field blank rather than showing placeholder
            // text.
            etJianshePername.setHint(null);
        }
        //设计单位
        etShejiName.setText(acceptance.design_name);
        if (EmptyUtils.isNotEmpty(acceptance.design_uesr)) {
            etShejiPername.setText(acceptance.design_uesr);
        } else {
            etShejiPername.setHint(null);
        }

        etJianliName.setText(acceptance.supervisor_name);
        if (EmptyUtils.isNotEmpty(acceptance.supervisor_user)) {
            etJianliPername.setText(acceptance.supervisor_user);
        } else {
            etJianliPername.setHint(null);
        }

        etShigongName.setText(acceptance.construction_name);
        if (EmptyUtils.isNotEmpty(acceptance.construction_user)) {
            etShigongPername.setText(acceptance.construction_user);
        } else {
            etShigongPername.setHint(null);
        }

        // Editability follows the status passed in the intent, not acceptance.status from the
        // server.
        if ("0".equals(status) || "3".equals(status)) {
            //当前单位是监理才可编辑并提交
            if (Util.isCurrentUnitIsJianli(context)) {
                tv_tijiao.setVisibility(View.VISIBLE);
                canWork();
            } else {
                tv_tijiao.setVisibility(View.GONE);
                //所有的控件都不能编辑
                noWork();
            }
        } else if ("1".equals(status)) {
            tv_tijiao.setVisibility(View.GONE);
            //所有的控件都不能编辑
            noWork();
        } else if ("2".equals(status)) {
            tv_tijiao.setVisibility(View.GONE);
            //所有的控件都不能编辑
            noWork();
        }

        // Status "3" is a rejected record, so the reject-reason action is offered.
        if ("3".equals(status)) {
            setRight1Text("驳回原因");
        }
    }

    /**
     * 所有控件都能编辑
     */
    private void canWork() {
        // The project stays fixed for an existing record, even when the other fields are editable.
        tvProName.setEnabled(false);
        btProName.setVisibility(View.GONE);
        etJiansheName.setEnabled(true);
        etJianshePername.setEnabled(true);
        etShejiName.setEnabled(true);
        etShejiPername.setEnabled(true);
        etJianliName.setEnabled(true);
        etJianliPername.setEnabled(true);
        etShigongName.setEnabled(true);
        etShigongPername.setEnabled(true);
    }

    /**
     * 所有的控件都不能编辑
     */
    private void noWork() {
        tvProName.setEnabled(false);
        btProName.setVisibility(View.GONE);
        etJiansheName.setEnabled(false);
        etJianshePername.setEnabled(false);
        etShejiName.setEnabled(false);
        etShejiPername.setEnabled(false);
        etJianliName.setEnabled(false);
        etJianliPername.setEnabled(false);
        etShigongName.setEnabled(false);
        etShigongPername.setEnabled(false);
    }

    private void bindView() {
        bt_pro_name = (Button) findViewById(R.id.bt_pro_name);
        tv_pro_name = (TextView) findViewById(R.id.tv_pro_name);
        tv_tijiao = (TextView) findViewById(R.id.tv_tijiao);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }

    /**
     * 判断输入的信息是否合法
     *
     * @return 合法返回true,不合法返回false，并且提示错误
     */
    private boolean isLegal() {
        // Only the project and the four unit names are required. Person names are optional and are
        // left out of the request when empty.
        if (StringUtil.isNullOrEmpty(tvProName.getText().toString())) {
            ToastUtils.shortgmsg(context, "请选择单位工程！");
            return false;
        } else if (StringUtil.isNullOrEmpty(etJiansheName.getText().toString())) {
            ToastUtils.shortgmsg(context, "请填写建设单位！");
            return false;
        } else if (StringUtil.isNullOrEmpty(etShejiName.getText().toString())) {
            ToastUtils.shortgmsg(context, "请填写设计单位！");
            return false;
        } else if (StringUtil.isNullOrEmpty(etJianliName.getText().toString())) {
            ToastUtils.shortgmsg(context, "请填写监理单位！");
            return false;
        } else if (StringUtil.isNullOrEmpty(etShigongName.getText().toString())) {
            ToastUtils.shortgmsg(context, "请填写施工单位！");
            return false;
        } else {
            return true;
        }
    }


    /**
     * 上传添加的信息
     */
    private void uploadAddInfo() {
        // Posts the form. The Authorization header is added only when a token is stored.
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils utils = new HttpUtils();

        String url = ConstantUtils.acceptanceAdd;
        RequestParams params = new RequestParams();
        if (token != null) {
            params.addHeader("Authorization", token);
        }
        // The id is sent only in detail mode; without it no record id is sent at all.
        if (acceptance_id != null) {
            params.addBodyParameter("acceptance_id", acceptance_id);
        }
        params.addBodyParameter("projetc_group_id", project_group_id);
        params.addBodyParameter("project_id", project_id);
        params.addBodyParameter("build_name", etJiansheName.getText().toString());
        // Empty person fields are omitted rather than sent as empty strings.
        if (!StringUtil.isNullOrEmpty(etJianshePername.getText().toString())) {
            params.addBodyParameter("build_user", etJianshePername.getText().toString());
        }
        params.addBodyParameter("design_name", etShejiName.getText().toString());
        if (!StringUtil.isNullOrEmpty(etShejiPername.getText().toString())) {
            params.addBodyParameter("design_uesr", etShejiPername.getText().toString());
        }
        params.addBodyParameter("supervisor_name", etJianliName.getText().toString());
        if (!StringUtil.isNullOrEmpty(etJianliPername.getText().toString())) {
            params.addBodyParameter("supervisor_user", etJianliPername.getText().toString());
        }
        params.addBodyParameter("construction_name", etShigongName.getText().toString());
        if (!StringUtil.isNullOrEmpty(etShigongPername.getText().toString())) {
            params.addBodyParameter("construction_user", etShigongPername.getText().toString());
        }
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String message) {
                // A failed upload is only logged; the user sees no message.
                UtilLog.e("tag", "上传失败" + message.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, msg);
                        // Signals success to the starting activity and closes this screen. On any
                        // other errcode the screen stays open with the server message.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed selection with data replaces project_id and the shown name.
        if (requestCode == TO_SELECT_PROJECT && resultCode == RESULT_OK && data != null) {
            project_name = data.getStringExtra("project_name");
            project_id = data.getStringExtra("project_id");
            tvProName.setText(project_name);
        }
    }

    @OnClick({R.id.bt_pro_name, R.id.bt_no_pass, R.id.bt_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_no_pass:
                //不合格，弹出驳回原因
                showRejectPw();
                break;
            case R.id.bt_pass:
                //合格，直接调用接口上传数据
                acceptanceApproval("2", null);
                break;
            case R.id.bt_pro_name:
                // The result arrives in onActivityResult under TO_SELECT_PROJECT.
                startActivityForResult(new Intent(context, MyProjectsListActivity.class), TO_SELECT_PROJECT);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; this screen only handles the submit view.
        super.onClick(v);
        switch (v.getId()) {
            //提交
            case R.id.tv_tijiao:
                if (isLegal()) {
                    uploadAddInfo();
                }
                break;
        }
    }

    /**
     * 验收审批提交状态
     */
    private void acceptanceApproval(String resultStatus, String jujueyuanyin) {
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils utils = new HttpUtils();

        String url = ConstantUtils.acceptanceApproval;
        RequestParams params = new RequestParams();
        if (token != null) {
            params.addHeader("Authorization", token);
        }
        if (acceptance_id != null) {
            params.addBodyParameter("acceptance_id", acceptance_id);
        }
        params.addBodyParameter("projetc_group_id", project_group_id);

        params.addBodyParameter("status", resultStatus);
        // A null reason leaves the reject parameter out of the request.
        if (jujueyuanyin != null) {
            params.addBodyParameter("reject", jujueyuanyin);
        }
        utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String message) {
                UtilLog.e("tag", "上传失败" + message.toString());
                ToastUtils.shortgmsg(context, "失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, msg);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
