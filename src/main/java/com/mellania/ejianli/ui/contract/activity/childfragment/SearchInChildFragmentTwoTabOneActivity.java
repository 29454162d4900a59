package com.mellania.ejianli.ui.contract.activity.childfragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.SearchBaseBean;
import com.mellania.ejianli.ui.contract.entity.TypeChoseEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.contract.view.PopSelectType;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Search form for name, type and specialty. It returns a SearchBaseBean under the "SearchBaseBean"
 * extra.
 */
public class SearchInChildFragmentTwoTabOneActivity extends BaseActivity {


    private EditText et_name;
    private LinearLayout ll_search;
    private TextView tv_search;
    private TextView tv_type,tv_id;
    SearchBaseBean bean = new SearchBaseBean();
    List<String> types = new ArrayList<>();
    private String type;
    private MyCallBack<TypeChoseEntity> callBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.search_in_child_fragment_two_tab_one_activity);
        setBaseTitle("搜索");
        bindViews();
        bindListener();
    }

    private void bindListener() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFind = false;
                if (!TextUtils.isEmpty(et_name.getText())) {
                    bean.name = et_name.getText().toString();
                    isFind = true;
                }
                // bean.type and bean.specialty are set only by a choice in the popup, so the bean
                // is checked here rather than the text views.
                if (!TextUtils.isEmpty(bean.type)) {
                    isFind = true;
                }
                if (!TextUtils.isEmpty(bean.specialty)) {
                    isFind = true;
                }
                if (isFind) {
                    Intent intent = new Intent();
                    intent.putExtra("SearchBaseBean", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.shortgmsg(context, "请输入至少一条查询条件");
                }
            }
        });
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type selects the option list: "1" is type and "2" is specialty. It must be set
                // before netType(), which sends it as options_type.
                type="1";
                netType();
            }
        });
        tv_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type="2";
                netType();
            }
        });
    }

    private void bindViews() {
        et_name = (EditText) findViewById(R.id.et_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_id = (TextView) findViewById(R.id.tv_id);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
    }
    /**
     *设置分类
     */
    private void netType() {
        if (callBack == null) {
            // The callback is built once and reused. It reads the current value of type when a
            // response arrives, not the value at request time.
            callBack = new MyCallBack<TypeChoseEntity>() {
                @Override
                public void onMySucess(TypeChoseEntity typeChoseEntity) {
                    // An empty or null option list shows a toast naming which filter the server
                    // lacks, and no popup opens.
                    if(typeChoseEntity.msg.options!=null&&!typeChoseEntity.msg.options.isEmpty()){
                        showChoiceType(typeChoseEntity.msg.options);
                    }else{
                        if(type.equals("2")){
                            ToastUtils.shortgmsg(context,"后台无专业筛选");
                        }else{
                            ToastUtils.shortgmsg(context,"后台筛选类型为空");
                        }

                    }

                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    ToastUtils.shortgmsg(context, msg);
                }
            };
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("options_type",type);
        ContractNet.INSTANCE.getHtTypeChose(params, ConstantUtils.getHtDynamicBqqOptions, callBack, context);
    }
    /**
     * pop 弹出设置分类
     *
     * @param options
     */
    private void showChoiceType(final List<TypeChoseEntity.MsgBean.OptionsBean> options) {
        // types holds the names in the same order as options, so the popup position indexes
        // straight back into options.
        types.clear();
        for (int i = 0; i < options.size(); i++) {
            TypeChoseEntity.MsgBean.OptionsBean stringBean = options.get(i);

            types.add(stringBean.name);
        }
        PopSelectType popAddContractD = new PopSelectType(SearchInChildFragmentTwoTabOneActivity.this, types) {
            @Override
            public void choseSucceed(int position) {
                if(type.equals("1")){
                    tv_type.setText(options.get(position).name);
                    // The option id is stored as a string in type or specialty, matching the field
                    // that opened the popup.
                    bean.type = options.get(position).id + "";
                }else{
                    tv_id.setText(options.get(position).name);
                    bean.specialty = options.get(position).id + "";
                }
            }
        };
        // From SDK 24 on, the dropdown uses explicit offsets of 21 and 5 and a gravity of 5. Below
        // that, it uses the default placement.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (!popAddContractD.isShowing()) {
                if(type.equals("1")){
                    popAddContractD.showAsDropDown(tv_type);
                }else{
                    popAddContractD.showAsDropDown(tv_id);
                }

            }
        } else {
            if (!popAddContractD.isShowing()) {
                if(type.equals("1")) {
                    popAddContractD.showAsDropDown(tv_type, 21, 5, 5);
                }else{
                    popAddContractD.showAsDropDown(tv_id, 21, 5, 5);
                }
            }
        }

    }
}
