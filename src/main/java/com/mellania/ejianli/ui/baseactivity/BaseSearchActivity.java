package com.mellania.ejianli.ui.baseactivity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.CommonModuleListBean;
import com.mellania.ejianli.bean.TotalCommonModuleListBean;
import com.mellania.ejianli.bean.qhj.SelectEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.RomUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.util.SpaceItemDecoration;
import com.mellania.util.SwipeItemLayout;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search screen that shows module groups and their modules as one flat list, and lets the user add
 * a module. A successful add sets RESULT_OK for the caller.
 */
public class BaseSearchActivity extends BaseActivity {

    private SuperRecyclerView super_recycler_view;

    private List<TotalCommonModuleListBean.GroupCommonModuleBean> moduleGroupList;

    private EditText edit_search;
    private ImageView iv_clear;
    private TextView tv_back;
    private View view_top;

    private TreeAdapter treeAdapter;

    /**
     * Flat rows: each group entry is followed directly by its modules. The type tag decides both
     * the view type and the class that getObject() is cast to.
     */
    private List<SelectEntity> selectEntityList;
    /**
     * These values are returned as RecyclerView view types, so they must stay distinct.
     */
    private static final int TYPE_GROUP = 1; // 组
    private static final int TYPE_ITEM = 2;  // 子项


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_base_search, R.id.ll_top, R.id.ll_content);
        // Keep this API check in step with the one for view_top in bindViews.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
            RomUtils.setActionBar(this, true);
        }
        bindViews();
        setListener();
        // The first load runs with an empty box, so no key is sent and the full list comes back.
        getData();
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        edit_search = (EditText) this.findViewById(R.id.edit_search);
        iv_clear = (ImageView) this.findViewById(R.id.iv_clear);
        tv_back = (TextView) this.findViewById(R.id.tv_back);
        view_top = this.findViewById(R.id.view_top);

        // view_top is shown under the same API 21+ condition that onCreate uses for the
        // transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

    }

    private void setListener() {
        tv_back.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        // 刷新
        super_recycler_view.getSwipeToRefresh()
                .setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                        R.color.bg_red,
                        R.color.bg_red);
        super_recycler_view.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        super_recycler_view.addItemDecoration(new SpaceItemDecoration(2));
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the IME search action is consumed (true). Other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    ((InputMethodManager) BaseSearchActivity.this
                            .getSystemService(BaseSearchActivity.this.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    BaseSearchActivity.this.getCurrentFocus()
                                            .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    getData();
                    return true;
                }
                return false;
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace-only input counts as empty and hides the
                // clear icon.
                if (!StringUtil.isNullOrEmpty(edit_search.getText().toString().trim())) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
                // Every edit sends a request, including the setText("") done by the clear icon,
                // which reloads the unfiltered list.
                getData();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_clear:
                // This also fires afterTextChanged, which hides iv_clear and fetches again.
                edit_search.setText("");
                iv_clear.setVisibility(View.GONE);
                break;

        }
    }

    /*
    获取数据
     */
    private void getData() {
        // GET with the token header, the stored project group id, platformId "3", an optional key
        // and the app version name.
        loadStart();
        HttpUtils http = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", (String) null));
        rp.addQueryStringParameter("projectGroupId", SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", (String) null));  //项目组id
        rp.addQueryStringParameter("platformId", "3");
        // key is only added for non-empty trimmed text. For example, "  " sends no key and returns
        // every group.
        if (!StringUtil.isNullOrEmpty(edit_search.getText().toString().trim())) {
            rp.addQueryStringParameter("key", edit_search.getText().toString().trim());
        }
        rp.addQueryStringParameter("version", Util.getVersionName(context));
        addXUtilThread(http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getModuleMyMoudelGroupList, rp, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                loadNonet();
                UtilLog.e("tag", msg.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The loading state ends before parsing, so a JSONException after this point
                    // leaves the success view showing.
                    loadSuccess();
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String code = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // errcode arrives as a string and is compared as an int. With 200, msg holds
                    // the payload JSON; otherwise msg is shown as the error text.
                    if (Integer.parseInt(code) == 200) {
                        // 模块列表
                        TotalCommonModuleListBean bean = JsonUtils.ToGson(msg, TotalCommonModuleListBean.class);
                        // A null or empty group list shows the no-data state, and moduleGroupList
                        // keeps its previous value.
                        if (Util.isListNotNull(bean.moudelGroupList)) {
                            moduleGroupList = bean.moudelGroupList;
                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }


    /*
    设置数据
     */
    private void setData() {
        // 需要展示的数据源
        if (selectEntityList == null) {
            selectEntityList = new ArrayList<>();
        } else {
            selectEntityList.clear();
        }

        // 遍历模块信息
        for (int i = 0; i < moduleGroupList.size(); i++) {
            SelectEntity selectEntity = new SelectEntity();
            selectEntity.setObject(moduleGroupList.get(i));
            selectEntity.setType(TYPE_GROUP);
            selectEntityList.add(selectEntity);

            UtilLog.e("tag", i + "--" + moduleGroupList.get(i).name);
            UtilLog.e("tag", i + "--" + moduleGroupList.get(i).dhytMoudelGroupId);


            if (Util.isListNotNull(moduleGroupList.get(i).moudelList)) {
                for (int j = 0; j < moduleGroupList.get(i).moudelList.size(); j++) {
                    SelectEntity selectEntityChild = new SelectEntity();
                    selectEntityChild.setObject(moduleGroupList.get(i).moudelList.get(j));
                    selectEntityChild.setType(TYPE_ITEM);
                    selectEntityList.add(selectEntityChild);
                }
            }
        }
        // A new adapter is set on each load. It reads selectEntityList directly, so it sees the
        // rebuilt rows.
        treeAdapter = new TreeAdapter();
        super_recycler_view.setAdapter(treeAdapter);
    }

    /*
    添加模块
     */
    private void addModule(final CommonModuleListBean.CommonModuleBean commonModuleBean, final int position) {
        HttpUtils http = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", (
                String) null));
        Map<String, Object> bodyParamsMap = new HashMap<String, Object>();
        bodyParamsMap.put("projectGroupId", SpUtils.getInstance(context.getApplicationContext()).get
                ("project_group_id", (String) null));  //项目组id
        bodyParamsMap.put("dhytMoudelId", commonModuleBean.dhytMoudelId); // 模块id
        try {
            // If building the entity throws, the exception is only printed and the request is sent
            // without this body.
            rp.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(bodyParamsMap), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 进度条
        final Dialog dialog = Util.createProgressDialog(context, "请求中...");
        dialog.show();
        addXUtilThread(http.send(HttpRequest.HttpMethod.POST, ConstantUtils.addModuleMyMoudel, rp, new
                RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String msg) {
                        dialog.dismiss();
                        UtilLog.e("tag", msg.toString());
                        ToastUtils.show("请检查网络是否连接，然后重试");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            dialog.dismiss();
                            JSONObject obj = new JSONObject(responseInfo.result);
                            String code = obj.getString("errcode");
                            String msg = obj.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            if (Integer.parseInt(code) == 200) {
                                // 成功
                                ToastUtils.show("添加成功");
                                setResult(RESULT_OK);
                                // The bean in selectEntityList is changed in place. The rebind of
                                // this row then shows tv_status and hides tv_add.
                                commonModuleBean.isAdd = "1";
                                treeAdapter.notifyItemChanged(position);
                            } else {
                                ToastUtils.show(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /************************  适配器  ****************************/
    class TreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The view type comes straight from the entity's type tag.
            return selectEntityList.get(position).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only TYPE_GROUP and TYPE_ITEM produce a holder, so every entity type must be one of
            // them.
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case TYPE_GROUP:
                    // 布局获取
                    View layoutGroup = LayoutInflater.from(context).inflate(R.layout
                            .item_common_module_group, parent, false);
                    viewHolder = new GroupViewHolder(layoutGroup);
                    break;
                case TYPE_ITEM:
                    View layoutChild = LayoutInflater.from(context).inflate(R.layout
                            .item_common_module_child, parent, false);
                    viewHolder = new ItemViewHolder(layoutChild);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            SelectEntity entity = selectEntityList.get(position);
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_GROUP:
                    // The instanceof checks guard the casts in case a holder type does not match
                    // the row type.
                    if (holder instanceof GroupViewHolder) {
                        final GroupViewHolder groupHolder = (GroupViewHolder) holder;
                        TotalCommonModuleListBean.GroupCommonModuleBean info = (TotalCommonModuleListBean
                                .GroupCommonModuleBean) entity.getObject();
                        groupHolder.tv_group_name.setText(info.name);
                        // view_group is hidden only on the very first row of the list.
                        groupHolder.view_group.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    }
                    break;
                case TYPE_ITEM:
                    if (holder instanceof ItemViewHolder) {
                        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
                        final CommonModuleListBean.CommonModuleBean commonModuleBean = (CommonModuleListBean
                                .CommonModuleBean) entity
                                .getObject();
                        itemHolder.tv_child_name.setText(commonModuleBean.name);
                        Glide.with(context).load(commonModuleBean.logo)
                                .placeholder(R.drawable.module_loading_icon)
                                .error(R.drawable.module_error_icon).into(itemHolder.iv_icon); // logo
                        // view_two shows only on the last row of the whole list, not on the last
                        // row of each group.
                        itemHolder.view_two.setVisibility(position == selectEntityList.size() - 1 ? View
                                .VISIBLE : View.GONE);

                        // isAdd "1" means already added: tv_status is shown and tv_add hidden. Any
                        // other value, null included, shows tv_add.
                        itemHolder.tv_status.setVisibility("1".equals(commonModuleBean.isAdd) ? View.VISIBLE : View
                                .GONE);
                        itemHolder.tv_add.setVisibility("1".equals(commonModuleBean.isAdd) ? View.GONE : View.VISIBLE);

                        // The listener is replaced on every bind, so it holds this row's bean and
                        // its position at bind time.
                        itemHolder.tv_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 发起添加模块
                                addModule(commonModuleBean, position);
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return selectEntityList.size();
        }
    }


    /*
    @ GroupViewHolder 组
     */
    static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_group_name;

        public View view_group;

        public GroupViewHolder(View itemView) {
            super(itemView);
            tv_group_name = (TextView) itemView.findViewById(R.id.tv_group_name);
            view_group = itemView.findViewById(R.id.view_group);
        }
    }


    /*
    @ ItemViewHolder 子项
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public View view_two;
        public TextView tv_child_name;
        public ImageView iv_icon;
        public TextView tv_add;
        public TextView tv_status;

        public ItemViewHolder(View itemView) {
            super(itemView);
            view_two = itemView.findViewById(R.id.view_two);
            tv_child_name = (TextView) itemView.findViewById(R.id.tv_child_name);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_add = (TextView) itemView.findViewById(R.id.tv_add);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }




}
