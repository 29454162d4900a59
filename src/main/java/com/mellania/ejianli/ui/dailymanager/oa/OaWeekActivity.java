package com.mellania.ejianli.ui.dailymanager.oa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.OaEnumListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists enum items of the requested type, hides ids already chosen by the caller, and returns the
 * ones the user ticks.
 */
public class OaWeekActivity extends BaseActivity {
    private SuperRecyclerView super_recycler_view;
    private String type;
    private BaseRecyclerViewAdapter<OaEnumListBean.EnumBean> adapter;
    private OaEnumListBean oaEnumListBean;
    private List<OaEnumListBean.EnumBean> enumBeanList = new ArrayList<>();
    private ArrayList<String> listCheck = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        setListener();
        getData();
        setBaseTitle("前置元素");
    }


    /**
     * Both extras may be absent: type is then sent as null, and listCheck becomes null, which
     * removeUser accepts.
     */
    private void fetchIntent() {
        type = getIntent().getStringExtra("type");
        listCheck = getIntent().getStringArrayListExtra("listCheck");

    }

    private void bindViews() {
        super_recycler_view = findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Runs on create and again on reload, with the stored token as the Authorization header.
     */
    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("type", type);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getOaApproveEnumList, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", s.toString());
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    JSONObject jsonObjectAll = new JSONObject(responseInfo.result);
                    String errcode = jsonObjectAll.getString("errcode");
                    String msg = jsonObjectAll.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // errcode arrives as a string; only 200 counts as success, and on success msg
                    // holds the JSON for the bean.
                    if (Integer.parseInt(errcode) == 200) {
                        oaEnumListBean = JsonUtils.ToGson(msg, OaEnumListBean.class);
                        if (Util.isListNotNull(oaEnumListBean.enumList)) {
                            loadSuccess();
                            // enumBeanList now refers to the parsed list itself, so removeUser
                            // trims that list in place.
                            enumBeanList = oaEnumListBean.enumList;
                            removeUser();
                            // Checked again because removeUser can empty the list when every item
                            // was already chosen.
                            if (Util.isListNotNull(enumBeanList)) {
                                setData();
                                // The confirm button appears only when there is something left to
                                // pick.
                                setRight1Text("确定");
                            } else {
                                loadNoData();
                            }
                        } else {
                            loadNoData();
                        }

                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData() {
        // The first load creates the adapter; later loads hand the new list to the existing one.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<OaEnumListBean.EnumBean>(context, enumBeanList, R.layout.item_oa_week) {

                @Override
                public void convert(final ViewHolder holder, final OaEnumListBean.EnumBean list) {
                    holder.setText(R.id.tv_name, list.name);
                    holder.setOnClickListener(R.id.iv_select, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bean's checked flag is the selection state that onRight1Click
                            // reads.
                            if (list.checked) {
                                list.checked = false;
                            } else {
                                list.checked = true;
                            }
                            holder.setSelected(R.id.iv_select, list.checked);
                        }
                    });
                }
            };
            super_recycler_view.setAdapter(adapter);

        } else {
            adapter.setData(enumBeanList);
        }
    }

    /**
     * For each preselected id, removes at most one item, scanning from the end and stopping at the
     * first match. For example, with listCheck ["3"] and item ids 1, 3, 3, only the last "3" is
     * removed.
     */
    private void removeUser() {
        if (listCheck != null && listCheck.size() > 0) {
            for (int i = 0; i < listCheck.size(); i++) {
                for (int j = enumBeanList.size() - 1; j >= 0; j--) {
                    if (listCheck.get(i).equals(enumBeanList.get(j).id)) {
                        enumBeanList.remove(j);
                        break;
                    }
                }

            }
        }

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Copies only name and id into fresh beans, so the checked flag is not sent back. An empty
        // selection shows a prompt and keeps the screen open.
        List<OaEnumListBean.EnumBean> list = new ArrayList<>();
        for (int i = 0; i < enumBeanList.size(); i++) {
            if (enumBeanList.get(i).checked) {
                OaEnumListBean.EnumBean enumBean = new OaEnumListBean.EnumBean();
                enumBean.name = enumBeanList.get(i).name;
                enumBean.id = enumBeanList.get(i).id;
                list.add(enumBean);
            }
        }
        if (list.size() <= 0) {
            ToastUtils.shortgmsg(this, "请选择前置元素！");
            return;
        }
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // The cast relies on ArrayList being Serializable. The caller reads the result under
        // "enumBeanList".
        bundle.putSerializable("enumBeanList", (Serializable) list);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
