package com.mellania.ejianli.ui.materialmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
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

public class MaterialUsedChoseListActivity extends BaseActivity {


    private XListView lv;
    private EditText et_clear;
    private TextView tv_search;
    private String key;

    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    private int totalNum = 0;
    private int curPage = 0;
    Adapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_my_material_use_chose);
        fetchIntent();
        bindViews();
        bindListerner();
        getDatas();
    }

    private void bindListerner() {
        lv.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                getDatas();
            }

            @Override
            public void onLoadMore() {
                // The next page comes from the curPage the server last returned, not from a local
                // counter. If no pages are left, the request is skipped.
                if (totalPage > curPage) {
                    pageIndex = curPage + 1;
                    getDatas();
                } else {
                    lv.stopRefresh();
                    lv.stopRefresh();
                }
            }
        });
        et_clear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                if (e != null) {
                    key = e.toString();
                }
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                getDatas();
            }
        });
        et_clear.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // The search key on the keyboard runs the same query as tv_search and then hides
                // the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageIndex = 1;
                    getDatas();
                    InputMethodManager imm = (InputMethodManager) et_clear.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
    }

    private void bindViews() {
        lv = (XListView) findViewById(R.id.lv);
        tv_search = (TextView) findViewById(R.id.tv_search);
        et_clear = (EditText) findViewById(R.id.et_clear);
    }

    private void getDatas() {
        // Loading more is switched on again before each request, and setData may switch it off
        // once the reply is in.
        lv.setPullLoadEnable(true);
        loadStart();

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",
                SpUtils.getInstance(context).get("token", null));
        String project_group_id = SpUtils.getInstance(context)
                .getString("project_group_id", "");
        String unitId = SpUtils.getInstance(context)
                .getString("unit_id", "");
        String url = ConstantUtils.getMatManWarehouseMaterial;

        // An expiry of 0 keeps xUtils from reusing a cached GET response, so searches and page
        // loads always reach the server.
        utils.configCurrentHttpCacheExpiry(0 * 1000);
        params.addQueryStringParameter("project_group_id",
                "" + project_group_id);
        // key holds the text from the last edit. An empty box sends no "key" parameter, so the
        // query is not filtered.
        if (!TextUtils.isEmpty(key)) {
            params.addQueryStringParameter("key", key);
        }
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // range "2" and be_viewed_unit_id limit the materials to the unit_id stored in
        // preferences.
        params.addQueryStringParameter("range", "2");
        params.addQueryStringParameter("be_viewed_unit_id", unitId);
        /**
         * url :请求的网址
         * params：请求时携带的参数
         * callback: 请求回调
         *
         */
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (pageIndex == 1) {
                    ToastUtils.shortgmsg(context, getString(R.string.net_error));
                    loadNonet();
                } else {
                    pageIndex--;
                    ToastUtils.shortgmsg(context, "加载更多失败");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                lv.stopRefresh();
                lv.stopLoadMore();
                UtilLog.e("tag", result.result.toString());
                try {
                    JSONObject obj = new JSONObject(result.result);
                    String errcode = obj.getString("errcode");
                    String errMsg = obj.getString("msg");
                    if (errcode.equals("200")) {
                        MaterialKucunMaterialSearchActivity.MaterialResult materialResult = JsonUtils.ToGson(
                                errMsg, MaterialKucunMaterialSearchActivity.MaterialResult.class);
                        totalNum = materialResult.totalRecorder;
                        totalPage = materialResult.totalPage;
                        curPage = materialResult.curPage;
                        if (Util.isListNotNull(materialResult.materialList)) {
                            if (pageIndex == 1) {
                                // Page 1 replaces the rows and later pages append to them.
                                // getDatas sets pageIndex before the request, and onFailure lowers
                                // it on later pages.
                                materialList = materialResult.materialList;
                            } else {
                                materialList.addAll(materialResult.materialList);
                            }
                            setData();
                            loadSuccess();
                        } else {
                            // After any "200" reply, materialList is never null, so getNum can
                            // call size() on it.
                            materialList = new ArrayList<>();
                            setData();
                            loadSuccess();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The adapter reads this field directly. After the field is given a new list,
     * notifyDataSetChanged shows the new contents without building a new adapter.
     */
    List<MaterialKucunMaterialSearchActivity.MaterialResult.Material> materialList;

    private void setData() {
        // The adapter is created only once. Later responses just refresh it.
        if (adapter == null) {
            adapter = new Adapter();
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Loading more stops on the last page; for example, pageIndex 3 with totalPage 3. It also
        // stops when the total count is below 15.
        if (totalNum < 15 || pageIndex == totalPage) {
            lv.setPullLoadEnable(false);
        }
    }

    /**
     * 接受别的activity的intent数据
     */
    private void fetchIntent() {

    }


    class Adapter extends MyBaseAdapter {


        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.sgf_material_unit_chosw_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(materialList.get(position).material_name);
            holder.tvType.setText("类别：" + materialList.get(position).material_type);
            holder.tv_type_name.setText("型号名称：" + materialList.get(position).material_model);
            // Tapping a row returns that material's id and name to the caller, then closes this
            // screen.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    // 设置结果，并进行传送
                    mIntent.putExtra("material_id", materialList.get(position).material_id);
                    mIntent.putExtra("material_name", materialList.get(position).material_name);
                    MaterialUsedChoseListActivity.this.setResult(RESULT_OK, mIntent);
                    finish();
                }
            });
            return convertView;
        }

        @Override
        public int getNum() {
            return materialList.size();
        }

        class ViewHolder {
            private TextView tvName, tvType, tv_type_name;

            public ViewHolder(View view) {
                tvName = (TextView) view.findViewById(R.id.tv_name);
                tvType = (TextView) view.findViewById(R.id.tv_type);
                tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
            }
        }

    }
}
