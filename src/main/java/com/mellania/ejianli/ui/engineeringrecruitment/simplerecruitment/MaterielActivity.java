package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.GetMatManMateria;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 物料类型
 */
public class MaterielActivity extends BaseActivity {
    private SuperRecyclerView srv_materiel;
    private TextView mTitle;
    private ImageView mBack;
    private int pagerType;
    private ImageView mAdd;
    private View mDialogView;
    private TextView mDialogTitle;
    private RelativeLayout mTypeAndUnit;
    private EditText mEditInfo;
    private AlertDialog mAlertDialog;
    private String type;
    private String parent_id;
    private String key;
    private RadioGroup mRadioGroup;
    private LinearLayout mLladdmode;
    private LinearLayout mLladdMateriel;
    private EditText mNuit;
    /**
     * Request code for the product-name page launched from pagerType 1.
     */
    private final int TO_NAME = 1;
    private GetMatManMateria getMatManMateria;
    private List<GetMatManMateria.Material> materialList = new ArrayList<>();
    private MaterielAdapter materielAdapter;
    /**
     * Sent as "type" when adding an item. The radio group sets "1" or "3", and the pagerType 3
     * dialog forces "0". The pagerType 1 and 2 dialogs do not reset it, so the last radio choice
     * or "1" is used.
     */
    private String mMaterialType = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            StatusBarUtil.setImgTransparent(this);
        }
        setViewLoad(R.layout.activity_materiel,R.id.ll_title_top,R.id.srv_materiel);
        // Intent extras must be read first, because initData reads pagerType and getDatas reads
        // parent_id, type and key.
        fetchIntent();//获取数据
        bindViews();
        bindListener();
        initData();
        getDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the product-name page started with TO_NAME are handled. The child's
        // name, id and type are copied onto this page's own launch intent and returned, so a
        // choice made two levels down reaches the original caller in one step.
        if(resultCode == Activity.RESULT_OK && requestCode == TO_NAME){
            String result = data.getStringExtra("material_name");
            String result_id = data.getStringExtra("material_id");
            String type = data.getStringExtra("type");
            Intent intent = getIntent();
            intent.putExtra("material_name",result);
            intent.putExtra("material_id",result_id);
            intent.putExtra("type",type);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }
    /**初始化数据*/
    private void initData() {
        srv_materiel.setLayoutManager(new LinearLayoutManager(context));
        srv_materiel.getSwipeToRefresh().setColorSchemeResources(R.color.bg_blue, R.color.bg_blue, R.color.bg_blue, R.color.bg_blue);

        srv_materiel.addItemDecoration(new DividerItemDecoration(context, 1));
        if (pagerType == 1){
            mTitle.setText("物料类型");
        }else if (pagerType == 2){
            mTitle.setText("产品名称");
        }else if (pagerType == 3){
            mTitle.setText("规格参数");
        }
    }

    private void bindListener() {
        srv_materiel.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDatas();
            }
        });
        mBack.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // femaleGroupID maps to "1" and maleGroupID to "3". Any other id leaves the value
                // unchanged.
                switch (i) {
                    case R.id.femaleGroupID:
                        mMaterialType = "1";
                        break;
                    case R.id.maleGroupID:
                        mMaterialType = "3";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void getDatas() {
        String getnamebyid = ConstantUtils.getMatManMaterial;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params =new RequestParams();
        params.addHeader("Authorization", token);
        // Each filter is added only when the launching intent supplied it. A first-level page with
        // no parent_id therefore queries without that parameter.
        if ( null != parent_id){
            params.addQueryStringParameter("parent_id", parent_id);
        }
        if ( null != type){
            params.addQueryStringParameter("type", type);
        }
        if ( null != key){
            params.addQueryStringParameter("key", key);
        }

        httpUtils.send(HttpRequest.HttpMethod.GET, getnamebyid, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                // The refresh and load-more indicators are stopped before parsing. They therefore
                // stop even when the JSON is malformed and only a stack trace is printed.
                srv_materiel.setRefreshing(false);
                srv_materiel.setLoadingMore(false);
                srv_materiel.getMoreProgressView().setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String massage = obj.getString("msg");
                    if ("200".equals(errcode)) {
                        getMatManMateria = JsonUtils.ToGson(massage, GetMatManMateria.class);
                        // A new adapter is set only for a non-empty list. A null result or an
                        // empty list shows the no-data state instead. Any other errcode shows the
                        // no-network state.
                        if (null != getMatManMateria && getMatManMateria.materialList.size() > 0){
                            materialList = getMatManMateria.materialList;
                            materielAdapter = new MaterielAdapter();
                            srv_materiel.setAdapter(materielAdapter);
                        }else {
                            loadNoData();
                        }
                    }else{
                        loadNonet();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (materielAdapter == null) {
                    loadNonet();
                }
                srv_materiel.setRefreshing(false);
                srv_materiel.setLoadingMore(false);
                srv_materiel.getMoreProgressView().setVisibility(View.GONE);

            }
        });
    }

    private void bindViews() {
        srv_materiel = (SuperRecyclerView) findViewById(R.id.srv_materiel);
        mTitle = (TextView) findViewById(R.id.tv_add_materiel_title);
        mBack = (ImageView) findViewById(R.id.img_back);
        mAdd = (ImageView) findViewById(R.id.iv_right_add);
        // The dialog layout is inflated once and reused for every add. Only the content field is
        // cleared on each show, so the unit field keeps its previous text.
        mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_add_materiel, null);
        mDialogTitle = (TextView)mDialogView.findViewById(R.id.tv_dialog_title);
        mTypeAndUnit = (RelativeLayout) mDialogView.findViewById(R.id.rl_type_and_unit);
        mEditInfo = (EditText) mDialogView.findViewById(R.id.edt_content);
        mLladdMateriel = (LinearLayout)mDialogView.findViewById(R.id.ll_add_materiel);
        mRadioGroup = (RadioGroup)mDialogView.findViewById(R.id.radioGroupID);
        mLladdmode = (LinearLayout)mDialogView.findViewById(R.id.ll_add_mode);
        mNuit = (EditText)mDialogView.findViewById(R.id.edt_unit);
        mDialogView.findViewById(R.id.bt_cancel).setOnClickListener(this);
        mDialogView.findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // Defaults to 1. Only 1, 2 and 3 set a title, choose the dialog layout and decide what a
        // row tap does.
        pagerType = intent.getIntExtra("pagerType", 1);
        type = intent.getStringExtra("type");
        parent_id = intent.getStringExtra("parent_id");
        key = intent.getStringExtra("key");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_right_add:
                showDialogView();
                break;
            case R.id.bt_ok:// 确定
                // Empty content keeps the dialog open and sends nothing.
                if (TextUtils.isEmpty(mEditInfo.getText().toString())){
                    ToastUtils.shortgmsg(this,"请输入内容");
                    return;
                }
                if (null != mAlertDialog || mAlertDialog.isShowing()){
                    mAlertDialog.dismiss();
                }
                submitInfo();
                break;
            case R.id.bt_cancel:
                if (null == mAlertDialog && !mAlertDialog.isShowing()){

                }else {
                    mAlertDialog.dismiss();
                }
                break;
        }
    }

    /**
     * 展示添加名称的对话框
     */
    private void showDialogView() {
        // pagerType is fixed for the life of the activity, so these one-way visibility changes
        // stay consistent across repeated opens of the reused dialog.
        switch (pagerType){
            case 1:
                mLladdMateriel.setVisibility(View.VISIBLE);
                mLladdmode.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mTypeAndUnit.setVisibility(View.INVISIBLE);
                mDialogTitle.setText(getResources().getText(R.string.dialog_title_add_product));
                break;
            case 3:
                mMaterialType = "0";
                mLladdMateriel.setVisibility(View.INVISIBLE);
                mLladdmode.setVisibility(View.VISIBLE);
                mDialogTitle.setText(getResources().getText(R.string.dialog_title_add_model));
                break;
        }
        mEditInfo.getText().clear();
        mAlertDialog = Util.showDialogView(this,R.style.Dialog, 1, mDialogView);
    }

    /**
     * 提交要添加的内容
     */
    private void submitInfo() {
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<>();
        map.put("material_name",mEditInfo.getText().toString());
        map.put("parent_id",parent_id);
        map.put("type",mMaterialType);
        map.put("measuring",mNuit.getText().toString()+"");
        Gson gson = new Gson();
        params.addHeader("Content-Type", "application/json");
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendHttpRequest(params, HttpRequest.HttpMethod.POST, ConstantUtils.ADD_MATERIEL);

    }
    private void sendHttpRequest(RequestParams params, HttpRequest.HttpMethod method, String url) {
        HttpUtils utils = new HttpUtils();
        // An expiry of 0 turns off the response cache for this client.
        utils.configCurrentHttpCacheExpiry(0L);
        utils.send(method, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    // On success the list is fetched again so the new item shows up. On any other
                    // code the server's msg is shown.
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.imgmsg(context, "添加成功", true);
                        getDatas();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
            }
        });
    }
    static class LocalViewHolder extends RecyclerView.ViewHolder{
         public TextView tv_name; //名字

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
    /**
     * Reads the outer materialList directly, so rows and count always follow the list last loaded
     * by getDatas.
     */
    class MaterielAdapter extends RecyclerView.Adapter<LocalViewHolder>{


        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_materiel, parent,false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, final int position) {

            // position is captured when the row is bound. The click handler reads materialList at
            // click time, and a reload replaces that list as a whole.
            holder.tv_name.setText(materialList.get(position).material_name);

            holder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // pagerType 1 opens this same screen again as the product-name page. The
                    // tapped item's id becomes parent_id and its type is passed along. The reply
                    // comes back through onActivityResult.
                    if (pagerType == 1){
                        Intent intent = new Intent(context,MaterielActivity.class);
                        intent.putExtra("parent_id",materialList.get(position).material_id);
                        intent.putExtra("type",materialList.get(position).type);
                        intent.putExtra("pagerType",2);
                        startActivityForResult(intent,TO_NAME);

                    }else if (pagerType == 2){
                        Intent intent = getIntent();
                        intent.putExtra("material_name",materialList.get(position).material_name);
                        intent.putExtra("material_id",materialList.get(position).material_id);
                        intent.putExtra("type",materialList.get(position).type);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }else if (pagerType == 3){
                        // The specification page returns its pick under specifications_* keys plus
                        // measuring, not under the material_* keys used by the product-name page.
                        // Callers must read the keys that match the pagerType they launched.
                        Intent intent = getIntent();
                        intent.putExtra("specifications_name",materialList.get(position).material_name);
                        intent.putExtra("specifications_id",materialList.get(position).material_id);
                        intent.putExtra("measuring",materialList.get(position).measuring);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return materialList.size();
        }
    }
}
