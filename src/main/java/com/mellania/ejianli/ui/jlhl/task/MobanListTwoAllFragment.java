package com.mellania.ejianli.ui.jlhl.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.CustomizeTemplateBean;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jlhl.task.net.GetTemplateWithLatestDataNet;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists templates page by page, hides the ones passed in as "listRemove", filters by the search
 * box, and opens the chosen template's detail screen. The detail screen's result is passed back to
 * the host activity, which then finishes.
 */
public class MobanListTwoAllFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener, OnMoreListener {

    private static final int TO_DETAIL = 1;
    private View view;
    private SuperRecyclerView super_recycler_view;
    private int pageIndex = 0;
    private int pageSize = 20;
    private CustomizeTemplateBean customizeTemplateBean;
    private BaseRecyclerViewAdapter<CustomizeTemplateBean.TemplateBean> adapter;
    private List<MyTaskUploadResult.TemplateMimes> gzydMobanList = new ArrayList<>(); // 需要从列表中移除的模版
    private List<CustomizeTemplateBean.TemplateBean> templateBeanList = new ArrayList<>();
    private String token;
    private String project_group_id;
    private EditText et_find;
    private ImageView iv_delete_find_key;
    private boolean isFirst = true;
    private String inspection; // 如果等于空字符串 表示是查询所有了
    private String project_task_id;

    private String template_id; // 选中的模版id
    private String title; // 选中的模版名字
    private String templateType;

    /**
     * "listRemove" is cast to Serializable, so the list passed in must be a serializable type such
     * as ArrayList, or the cast throws ClassCastException. It may be null; the filter in getData
     * checks for that.
     */
    public static MobanListTwoAllFragment newInstance(String project_task_id, String templateType, String inspection, List<MyTaskUploadResult.TemplateMimes> listRemove, int isProjectMore) {
        MobanListTwoAllFragment fragment = new MobanListTwoAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("project_task_id", project_task_id);
        bundle.putString("inspection", inspection);
        bundle.putInt("isProjectMore", isProjectMore);
        bundle.putSerializable("listRemove", (Serializable) listRemove);
        bundle.putString("templateType", templateType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int isProjectMore;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_search_recyeclerview, 0, R.id.super_recycler_view);

        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            isProjectMore = getArguments().getInt("isProjectMore", 0);
            project_task_id = getArguments().getString("project_task_id");
            inspection = getArguments().getString("inspection");
            templateType = getArguments().getString("templateType");
            gzydMobanList = (List<MyTaskUploadResult.TemplateMimes>) getArguments().getSerializable("listRemove");
            // The token and project_group_id are read only when arguments are present. Otherwise
            // both stay null and are sent as-is with every request.
            token = SpUtils.getInstance(context).getString("token", null);
            project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        }

    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);

        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);

        et_find.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key_word = et_find.getText().toString();
                // INVISIBLE rather than GONE keeps the clear icon's space, so the input field does
                // not shift while typing.
                if (StringUtil.isNullOrEmpty(key_word)) { //没有数据，隐藏删除标志
                    iv_delete_find_key.setVisibility(View.INVISIBLE);
                } else {
                    iv_delete_find_key.setVisibility(View.VISIBLE);
                }

            }
        });

        iv_delete_find_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_find.setText("");
            }
        });
        et_find.setOnEditorActionListener(this);
        getData();
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
        et_find = (EditText) view.findViewById(R.id.et_find);
        iv_delete_find_key = (ImageView) view.findViewById(R.id.iv_delete_find_key);
    }

    private void getData() {
        // pageIndex holds the last page requested, and pages start at 1. Resetting it to 0 makes
        // the next call ask for page 1. On failure or a non-200 errcode it is decremented again,
        // so the same page is retried.
        pageIndex = pageIndex + 1;// 页码从1开始
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String url = ConstantUtils.templateList;
        // The flag chooses the endpoint. The same flag later chooses which response field holds
        // the items.
        if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
            url = ConstantUtils.listOfProject;
        }
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("inspection", inspection);//模板类别，为空时表示查询所有类别

        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // The name filter is sent only when the box is not empty, and it is trimmed first: "  ab "
        // is sent as "ab". Whitespace-only text is sent as an empty name.
        if (!TextUtils.isEmpty(et_find.getText()))
            params.addQueryStringParameter("name", et_find.getText().toString().trim());

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only a first-page failure replaces the screen with the no-network view. For
                // later pages the loaded items stay and only a toast is shown.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", s.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // loadSuccess runs before the errcode check. For page 1 an error code then
                // switches the view again through loadNonet.
                loadSuccess();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    super_recycler_view.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(errcode) == 200) {
                        customizeTemplateBean = JsonUtils.ToGson(msg, CustomizeTemplateBean.class);
                        if (customizeTemplateBean.totalRecorder > 0) {

                            List<CustomizeTemplateBean.TemplateBean> list = new ArrayList<>();
                            // With ytdocs the items come in "list", otherwise in "templates".
                            if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
                                list = customizeTemplateBean.list;
                            } else {
                                list = customizeTemplateBean.templates;
                            }

                            // 移除有的
                            if (gzydMobanList != null && gzydMobanList.size() > 0) {
                                // Drops every listed template from this page. Under isChongqing
                                // entries are matched on the item's id, otherwise on its
                                // template_id. After each remove, j is stepped back so the element
                                // that moved into slot j is also checked. Entries with a null
                                // template_id are ignored.
                                for (int i = 0; i < gzydMobanList.size(); i++) {
                                    if (ChongQingSign.INSTANCE.isChongqing(activity)) {
                                        for (int j = 0; j < list.size(); j++) {
                                            if (gzydMobanList.get(i).template_id != null
                                                    && gzydMobanList.get(i).template_id.equals(list.get(j).id)) {
                                                list.remove(j);
                                                j--;
                                            }
                                        }
                                    } else {
                                        for (int j = 0; j < list.size(); j++) {
                                            if (gzydMobanList.get(i).template_id != null && gzydMobanList.get(i).template_id
                                                    .equals(list.get(j).template_id)) {
                                                list.remove(j);
                                                j--;
                                            }
                                        }
                                    }

                                }
                            }

                            // Page 1 replaces the backing list with this page's list, and later
                            // pages append to it. Because the field can point to a new list,
                            // setData must hand it to the adapter again each time.
                            if (pageIndex == 1) {
                                templateBeanList.clear();
                                templateBeanList = list;
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                templateBeanList.addAll(list);
                            }

                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData() {
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<CustomizeTemplateBean.TemplateBean>(context, templateBeanList, R.layout.item_moban) {
                @Override
                public void convert(ViewHolder holder, CustomizeTemplateBean.TemplateBean templateBean) {
                    holder.setText(R.id.tv_moban_name, templateBean.name);
                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener<CustomizeTemplateBean.TemplateBean>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, CustomizeTemplateBean.TemplateBean item, int position) {
                    // The bean is taken from templateBeanList by position, so that list must match
                    // what the adapter shows.
                    CustomizeTemplateBean.TemplateBean clickBean = templateBeanList.get(position);
                    // template_id and title are kept in fields because onActivityResult returns
                    // them to the host activity. String concatenation turns a null into the text
                    // "null".
                    template_id = clickBean.template_id + "";
                    title = clickBean.name + "";
                    // 使用云图文件柜时，跳转至在线编辑
                    if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
                        template_id = clickBean.id + "";
                        Intent intent = new Intent(context, WDMobanDetailActivity.class);
                        intent.putExtra("project_task_id", project_task_id + "");
                        // In this branch the detail screen gets the item's id as template_id. The
                        // other branch sends the template_id field.
                        intent.putExtra("template_id", clickBean.id);
                        intent.putExtra("title", title);
                        intent.putExtra("toSign", true);
                        intent.putExtra("module_foreign_id", project_task_id);
                        // templateType must not be null, because a switch on a null String throws
                        // NullPointerException. "0" and "5" both map to module_id "1". Any other
                        // value adds no module_id.
                        switch (templateType) {
                            case "0": //验收互动
                                intent.putExtra("module_id", "1");
                                break;
                            case "1": //周检查
                                intent.putExtra("module_id", "29");
                                break;
                            case "2": //专项检查
                                intent.putExtra("module_id", "30");
                                break;
                            case "5": //质量验收
                                intent.putExtra("module_id", "1");
                                break;
                        }
                        startActivityForResult(intent, TO_DETAIL);
                    } else {
                        // In this branch the template URL is fetched first, and the detail screen
                        // opens only in success(). fail() does nothing, so a failed fetch opens
                        // nothing.
                        GetTemplateWithLatestDataNet getTemplateWithLatestDataNet = new GetTemplateWithLatestDataNet(context) {
                            @Override
                            public void success(String url) {
                                Intent intent = new Intent(context, MobanDetailActivity.class);
                                intent.putExtra("url", url);
                                intent.putExtra("project_task_id", project_task_id + "");
                                intent.putExtra("template_id", template_id + "");
                                intent.putExtra("title", title);
                                intent.putExtra("toSign", true);
                                switch (templateType) {
                                    case "0": //验收互动
                                        intent.putExtra("module_id", "1");
                                        break;
                                    case "1": //周检查
                                        intent.putExtra("module_id", "29");
                                        break;
                                    case "2": //专项检查
                                        intent.putExtra("module_id", "30");
                                        break;
                                    case "5": //质量验收
                                        intent.putExtra("module_id", "1");
                                        break;
                                }
                                startActivityForResult(intent, TO_DETAIL);
                            }

                            @Override
                            public void fail() {
                            }
                        };
                        SpUtils spUtils = SpUtils.getInstance(context);
                        // project_id defaults to an empty string when it is not stored.
                        String project_id = spUtils.getString("project_id", "");
                        getTemplateWithLatestDataNet.net(template_id, project_id, project_task_id, isProjectMore);
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, CustomizeTemplateBean.TemplateBean item, int position) {
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(templateBeanList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen counts. It forwards name, template_id, url and
        // task_mime_id to the host activity and closes it. Without data the activity still returns
        // OK, but with no extras.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == TO_DETAIL) {
                if (data != null) {
                    Intent intent = new Intent();
                    String url = data.getStringExtra("url");
                    String task_mime_id = data.getStringExtra("task_mime_id");
                    intent.putExtra("name", title);
                    intent.putExtra("template_id", template_id);
                    intent.putExtra("url", url);
                    intent.putExtra("task_mime_id", task_mime_id);
                    getActivity().setResult(getActivity().RESULT_OK, intent);
                } else {
                    getActivity().setResult(getActivity().RESULT_OK);
                }
                getActivity().finish();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Setting isFirst shows the loading view again, and pageIndex 0 makes getData request page
        // 1.
        isFirst = true;
        pageIndex = 0;
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        isFirst = true;
        pageIndex = 0;
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A search restarts from page 1 with the current text, then hides the keyboard. Other
        // editor actions are left to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 搜索
            isFirst = true;
            pageIndex = 0;
            getData();

            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) et_find.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return false;
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // More pages are requested only while fewer items are held than totalRecorder from the
        // latest response.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (templateBeanList.size() < customizeTemplateBean.totalRecorder) {
            getData();
        }
    }

    private void bindListener() {

    }

    private void getdata2() {

    }


}
