package com.mellania.ejianli.ui.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.AgreementListBean;
import com.mellania.ejianli.bean.PrivacyProtocolBean;
import com.mellania.ejianli.bean.qhj.SelectEntity;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.utils.Util;
import com.mellania.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists agreement and policy documents. Tapping a row opens its url in a web view, titled with the
 * row's value.
 */
public class AgreementsPoliciesActivity extends BaseActivity {

    private ListView list_view;
    private List<SelectEntity> selectEntities = new ArrayList<SelectEntity>();
    private List<AgreementListBean.TypeBean> typeBeanList;
    private PrivacyProtocolBean privacyProtocolBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);

        fetchIntent();
        bindView();
        setListener();
        setBaseTitle("协议与隐私政策");


        getData();
    }

    private void bindView() {
        list_view = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void setListener() {
        // Rows exist only after typeBeanList is set, so position i indexes it directly.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                intent.putExtra("url", typeBeanList.get(i).url);
                intent.putExtra("title", typeBeanList.get(i).value);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    /**
     * 加载当前界面的数据
     */
    private void getData() {
        loadStart();
        // Sent as List.toString(), giving "[serviceAgreement, userAgreement, privacyPolicy]":
        // bracketed and comma-space separated.
        List<String> stringList = new ArrayList<>();
        stringList.add("serviceAgreement");//serviceAgreement 服务协议
        stringList.add("userAgreement");  //userAgreement 用户协议
        stringList.add("privacyPolicy");  // privacyPolicy 隐私政策
        addXUtilThreadList(BaseModel.getAgreementTypes(context, new OnRequestListener<AgreementListBean>() {
            @Override
            public void onSuccess(AgreementListBean agreementListBean) {
                loadSuccess();
                // On a null or empty types list, no adapter is set and typeBeanList keeps its
                // previous value.
                if (Util.isListNotNull(agreementListBean.types)) {
                    typeBeanList = agreementListBean.types;
                    TypeAdapter adapter = new TypeAdapter();
                    list_view.setAdapter(adapter);

                } else {
                    loadNoData();
                    ToastUtils.show("暂无数据");
                }

            }

            @Override
            public void onError(String error) {
                // A network error switches to the no-network state.
                loadNonet();
                ToastUtils.show(error);
            }

            @Override
            public void onTimeOut(String error) {

            }
        }, stringList.toString(), Util.getLocalUserId(context)));
    }

    private void fetchIntent() {

    }

    class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Assumes typeBeanList is non-null. The adapter is only created after it is assigned.
            return typeBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return typeBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row has id 0. The click handler relies on position, not id.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {

                // The row layout includes an arrow, which is hidden below for every item.
                view = View.inflate(context, R.layout.item_safe_hazard_type, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.iv_more = (ImageView) view.findViewById(R.id.iv_more);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_name.setText(typeBeanList.get(i).value);
            holder.iv_more.setVisibility(View.GONE);
            return view;
        }

        class ViewHolder {
            TextView tv_name;
            ImageView iv_more;

        }
    }
}
