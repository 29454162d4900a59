package com.mellania.ejianli.ui.jiaodi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellania.R;
import com.mellania.ejianli.bean.JiaoDiDetail;
import com.mellania.ejianli.bean.UnJiaodiList;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen, two modes chosen by into_type. "jiaodi_detail" loads an existing record read-only;
 * any other value opens an add form filled from the name and project_id extras.
 */
public class JiaoDiAddProActivity extends BaseActivity{
    @BindView(R.id.tv_pro_name)
    TextView tvProName;
    @BindView(R.id.bt_pro_name) Button btProName;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.et_jianshe_name)EditText etJiansheName;
    @BindView(R.id.et_jianshe_pername)EditText etJianshePername;
    @BindView(R.id.et_shigong_name)EditText etShigongName;
    @BindView(R.id.et_shigong_pername)EditText etShigongPername;
    @BindView(R.id.et_sheji_name)EditText etShejiName;
    @BindView(R.id.et_sheji_pername)EditText etShejiPername;
    @BindView(R.id.et_jianli_name)EditText etJianliName;
    @BindView(R.id.et_jianli_pername)EditText etJianliPername;
    private JiaoDiDetail.MsgBean mJiaodiDetail;
    private static final int TO_SELECT_UNJIAODI_PRO=1;//选择某个单位工程
    private Button bt_pro_name;
    private TextView tv_pro_name;
    private String project_id;//选择的单位工程id
    private String name;//接收上个页面的工程名称

    /**
     * 需要上传的项目id
     */
    private String projetc_group_id;
    /**
     * 可能传递的disclose_id
     */
    private String disclose_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_jiaodi_addpro);
        ButterKnife.bind(this);
        // fetchIntent runs first because initData reads name and disclose_id from it. bindView
        // comes before initData because initData writes to tv_pro_name.
        fetchIntent();
        bindView();
        initData();
    }

    private void initData() {
        if (null!=name){
            setBaseTitle(getString(R.string.button_add));
            tv_pro_name.setText(name);

        }
        if (disclose_id!=null){
            getDatas(disclose_id);
        }
    }

    private void fetchIntent() {
        // 获取项目组id
        projetc_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        String into_type = getIntent().getStringExtra("into_type");
        if ("jiaodi_detail".equals(into_type)){
            setBaseTitle("详情");
            disclose_id = getIntent().getStringExtra("disclose_id");
            UtilLog.e("tag","proId="+disclose_id);
            getDatas(disclose_id);
        }else{
            // In add mode a disclose_id may still arrive. initData then loads that record, and
            // once it loads the whole form turns read-only.
            disclose_id = getIntent().getStringExtra("disclose_id");
            name = getIntent().getStringExtra("name");
            project_id = getIntent().getStringExtra("project_id");
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas(disclose_id);
    }

    private void getDatas(String id) {
        loadStart();

        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The record id is appended to the URL as a path segment.
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDiscloseDetail+"/"+id, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("JiaoDiActivity", "连接成功" + responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject personaljson = new JSONObject(responseInfo.result);
                    // Here errcode is parsed to an int, while the upload callback compares it as a
                    // string.
                    int errcode = Integer.parseInt(personaljson.getString("errcode"));
                    if (errcode == 200) {
                        String result_p = responseInfo.result;
                        Log.i("Personal_message", result_p);
                        // The whole response is parsed with Gson, and msg is read as the detail
                        // object; a null msg shows the no-data state.
                        JiaoDiDetail mIJiaoDidetail = new Gson().fromJson(result_p, JiaoDiDetail.class);
                        mJiaodiDetail = mIJiaoDidetail.msg;
                        /***************填充单布局***************/
                        if (mJiaodiDetail != null) {
                            initView();
                            Log.i("Mypage_result", result_p);
                        } else {
                            loadNoData();
                        }
                    } else {
                        Toast.makeText(context,
                                getString(R.string.net_error), Toast.LENGTH_LONG).show();
                        loadNonet();
                    }
                } catch (JSONException e) {
                    loadNonet();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("TAG", "onFailure");
                error.printStackTrace();
                Toast.makeText(context,
                getString(R.string.net_error), Toast.LENGTH_LONG)
                .show();
                loadNonet();
            }
        });
    }
    /**
     * Fills the fields from the loaded record, then disables every input and hides both buttons. A
     * record loaded in either mode can only be viewed.
     */
    private void initView() {
        tvProName.setText(mJiaodiDetail.project_name);
        etJiansheName.setText(mJiaodiDetail.build_name);
        if (EmptyUtils.isNotEmpty(mJiaodiDetail.build_user)){
            etJianshePername.setText(mJiaodiDetail.build_user);
        }else{
            // The hint is cleared when the person is empty, so the disabled field shows blank
            // instead of a placeholder.
            etJianshePername.setHint(null);
        }

        etShejiName.setText(mJiaodiDetail.design_name);
        if (EmptyUtils.isNotEmpty(mJiaodiDetail.design_uesr)){
           etShejiPername.setText(mJiaodiDetail.design_uesr);
        }else{
            etShejiPername.setHint(null);
        }

        etJianliName.setText(mJiaodiDetail.supervisor_name);
        if (EmptyUtils.isNotEmpty(mJiaodiDetail.supervisor_user)){
            etJianliPername.setText(mJiaodiDetail.supervisor_user);
        }else{
            etJianliPername.setHint(null);
        }

        etShigongName.setText(mJiaodiDetail.construction_name);
        if (EmptyUtils.isNotEmpty(mJiaodiDetail.construction_user)){
            etShigongPername.setText(mJiaodiDetail.construction_user);
        }else{
            etShigongPername.setHint(null);
        }
        /**
         * 详情界面下隐藏按钮并禁止编辑
         */

            tvProName.setEnabled(false);
            btProName.setVisibility(View.GONE);
            btSubmit.setVisibility(View.GONE);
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
    }

    @OnClick({R.id.bt_pro_name,R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.bt_pro_name:
                // 跳转到选择单位工程的列表界面，选择结束后回调
                Intent intent = new Intent(context, UnJiaodiListActivity.class);
                // The picker is opened with into_type "jiaodi_detail", and its choice returns
                // through onActivityResult under TO_SELECT_UNJIAODI_PRO.
                intent.putExtra("into_type","jiaodi_detail");
                startActivityForResult(intent,TO_SELECT_UNJIAODI_PRO);
                break;
            case R.id.bt_submit:
                /**
                 * 判断信息完整性
                 */
                if (isLegal()){
                    uploadAddInfo();
                }
                break;
        }
    }

    /**
     * 判断信息是否完整
     * @return
     */
    private boolean isLegal() {

        //判断单位工程
        String pro_name = tvProName.getText().toString();
        // Only the project and the four unit names are required. They are checked in screen order,
        // and only the first missing one is reported. Person fields are optional.
        if (StringUtil.isNullOrEmpty(pro_name)){
            ToastUtils.shortgmsg(context,"请选择单位工程！");
            return false;
        }


        //建设
        String jianshe_name = etJiansheName.getText().toString();
        if (StringUtil.isNullOrEmpty(jianshe_name)){
            ToastUtils.shortgmsg(context,"请填写建设单位！");
            return false;
        }

        //设计
        String sheji_name = etShejiName.getText().toString();
        if (StringUtil.isNullOrEmpty(sheji_name)){
            ToastUtils.shortgmsg(context,"请填写设计单位！");
            return false;
        }

        //监理
        String jianli_name = etJianliName.getText().toString();
        if (StringUtil.isNullOrEmpty(jianli_name)){
            ToastUtils.shortgmsg(context,"请填写监理单位！");
            return false;
        }

        //施工
        String shigong_name = etShigongName.getText().toString();
        if (StringUtil.isNullOrEmpty(shigong_name)){
            ToastUtils.shortgmsg(context,"请填写施工单位！");
            return false;
        }

        return true;
    }

    /**
     * 上传指定的信息
     */
    private void uploadAddInfo() {
        String token = SpUtils.getInstance(context).get("token", null);
        //表单提交
        RequestParams params = new RequestParams();

        // With no saved token the request goes out without an Authorization header.
        if (token != null) {
            params.addHeader("Authorization", token);
        }
        // Keys such as "projetc_group_id" and "design_uesr" go out exactly as spelled; changing
        // the spelling changes the field name the server receives.
        params.addBodyParameter("projetc_group_id",projetc_group_id);
        // project_id comes from the intent extra or from the picker result; if neither set it, it
        // is still null here.
        params.addBodyParameter("project_id",project_id);
        params.addBodyParameter("build_name",etJiansheName.getText().toString() );

        // A person field is added only when it is non-empty, so blank ones are left out of the
        // form instead of sent as empty strings.
        if (!StringUtil.isNullOrEmpty(etJianshePername.getText().toString())){
            params.addBodyParameter("build_user",etJianshePername.getText().toString() );
        }

        params.addBodyParameter("design_name",etShejiName.getText().toString() );
        if (!StringUtil.isNullOrEmpty(etShejiPername.getText().toString())){
            params.addBodyParameter("design_uesr",etShejiPername.getText().toString() );
        }

        params.addBodyParameter("supervisor_name",etJianliName.getText().toString() );

        if (!StringUtil.isNullOrEmpty(etJianliPername.getText().toString())){
            params.addBodyParameter("supervisor_user",etJianliPername.getText().toString() );
        }

        params.addBodyParameter("construction_name",etShigongName.getText().toString() );
        if (!StringUtil.isNullOrEmpty(etShigongPername.getText().toString())){
            params.addBodyParameter("construction_user",etShigongPername.getText().toString() );
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.discloseAdd, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag","上传失败"+msg.toString());
                        ToastUtils.shortgmsg(context, "上传失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag",responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                ToastUtils.shortgmsg(context,msg);
                                // On success the screen closes without setting a result for the
                                // caller; on a non-200 code it stays open and shows msg.
                                finish();
                            }else{
                                ToastUtils.shortgmsg(context,msg);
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
        if (requestCode == TO_SELECT_UNJIAODI_PRO && resultCode == RESULT_OK) {
            if (data != null) {
                UtilLog.e("tag",data.toString());
                // select_bean is cast to ProjectsBean. Both the shown name and project_id are
                // updated, so the submit sends the chosen project.
                UnJiaodiList.MsgBean.ProjectsBean selecProjectsBean = (UnJiaodiList.MsgBean.ProjectsBean) data.getSerializableExtra("select_bean");
                tvProName.setText(selecProjectsBean.name);
                project_id = selecProjectsBean.project_id;
            }
        }
    }

}
