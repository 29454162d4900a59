package com.mellania.ejianli.base.project.buildmanagement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.base.project.buildmanagement.Adapter.RecordOfBuildingaterialsAdapter;
import com.mellania.ejianli.bean.entity.MatManFilingListEntity;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab's list of filings for status type, paged 20 at a time, with pull-to-refresh, load-more
 * and long-press delete.
 */
public class RecordOfBuildingaterialsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private View view;
    private SuperRecyclerView super_recycler_view;
    private RecordOfBuildingaterialsAdapter mAdapter;
    private int type;
    private String mProjectgroupId;
    private String token;
    /**
     * The last page requested. At 0 nothing has been requested yet; getData increments before
     * sending, so the first request asks for page 1.
     */
    private int pageIndex;
    private int pageSize = 20;
    private int totalRecorder;
    private List<String> mMaterialIds;
    private StringBuffer mmaterialName;
    private static final int ADD_JIANCAI_CODE = 100;
    /**
     * -1 means no row has been chosen for deletion.
     */
    private int mDeletePosition = -1;
    private View mDialogDeleteView;
    private AlertDialog mAlertDialogDelete;
    private String mFiling_id;
    /**
     * Set after a local delete. It makes the next load-more callback skip one request.
     */
    private boolean CLISK_DELETE = false;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_recyeclerview, 0, 0);
        bindView();
        bindlistener();
        return view;
    }

    @Override
    public void initData() {
        super.initData();

        // The fragment must be created with a "type" argument, or getArguments() is null and this
        // throws. The value is sent as the status filter.
        type = getArguments().getInt("type");
        mProjectgroupId = SpUtils.getInstance(context).get("project_group_id", null);
        token = SpUtils.getInstance(context).get("token", null);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new RecordOfBuildingaterialsAdapter();
        super_recycler_view.setAdapter(mAdapter);
        mMaterialIds = new ArrayList<>();
        mmaterialName = new StringBuffer();
        getData();
        // The dialog view is built here, before any long press can show it.
        initDilaog();
    }

    private void bindlistener() {
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);

        RecyclerItemClickListener listener = new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), AddBuildingMaterialActivity.class);
                intent.putExtra("filing_id", mAdapter.getmData().get(position).filing_id);
                intent.putExtra("type", type);
                startActivityForResult(intent, ADD_JIANCAI_CODE);
            }

            @Override
            public void onLongClick(View view, int position) {
                // The filing id and position are kept for the confirm button in the delete dialog.
                mAlertDialogDelete = Util.showDialogView(getActivity(), R.style.dialog, 1, mDialogDeleteView);
                mFiling_id = mAdapter.getmData().get(position).filing_id;
                mDeletePosition = position;
            }
        });

        super_recycler_view.addOnItemTouchListener(listener);
    }

    private void initDilaog() {
        mDialogDeleteView = View.inflate(context, R.layout.dialog_prompt_box, null);
        mDialogDeleteView.findViewById(R.id.tv_dialog_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialogDelete.dismiss();
                deleteMatManFiling(mFiling_id);
            }
        });
        mDialogDeleteView.findViewById(R.id.tv_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialogDelete.dismiss();
            }
        });
    }

    /**
     * On "200" the row is removed locally and the host reloads the tab counts. Any other code
     * shows the server message as a toast.
     */
    private void deleteMatManFiling(String filing_id) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        String delete_Mat_Man_Filing = ConstantUtils.deleteMatManFiling;
        params.addQueryStringParameter("filing_id", filing_id);
        Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        addXUtilThread(http.send(HttpRequest.HttpMethod.DELETE, delete_Mat_Man_Filing, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--" + s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        if (mDeletePosition != -1) {
                            mAdapter.removeItem(mDeletePosition);
                            CLISK_DELETE = true;
                        }
                        // The host must be RecordOfBuildingaterialsActivity, or this cast throws
                        // ClassCastException.
                        RecordOfBuildingaterialsActivity activity = (RecordOfBuildingaterialsActivity) getActivity();
                        activity.getData();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void bindView() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    @Override
    public void onRefresh() {
        // Reset to 0 so that getData requests page 1.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        List<MatManFilingListEntity.FilingListBean> data = mAdapter.getmData();
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Another page is loaded only while fewer rows are shown than totalRecorder reports.
        if (data.size() < totalRecorder) {
            if (CLISK_DELETE) {
                CLISK_DELETE = false;
            } else {
                getData();
            }
        }
    }

    //获取每种类型备案的数据
    public void getData() {
        // Incremented before the request: from 0 the first call asks for page 1, and each
        // load-more asks for the next page.
        pageIndex++;
        loadStart();
        String getMat_Man_Filing_List = ConstantUtils.getMatManFilingList;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", mProjectgroupId);
        if (Util.isListNotNull(mMaterialIds)) {
            // Sent as List.toString(); for example, ids "3" and "7" give "[3, 7]".
            params.addQueryStringParameter("materialIds", mMaterialIds.toString());
        }
        params.addQueryStringParameter("status", type + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        http.send(HttpRequest.HttpMethod.GET, getMat_Man_Filing_List, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                pageIndex--;
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        loadSuccess();
                        MatManFilingListEntity filingListEnitity = JsonUtils.ToGson(msg, MatManFilingListEntity.class);
                        // Updated on every successful response. onMoreAsked compares against this
                        // value.
                        totalRecorder = filingListEnitity.totalRecorder;
                        List<MatManFilingListEntity.FilingListBean> filingList = filingListEnitity.filingList;
                        if (pageIndex == 1) {
                            mAdapter.setData(filingList);
                        } else {
                            mAdapter.getmData().addAll(filingList);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        pageIndex--;
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pageIndex--;
                    loadNoData();
                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the activity's list itself, so later changes there apply here too, and restarts from
     * page 1.
     */
    public void setMaterialIds(List<String> mMaterialIds) {
        this.mMaterialIds = mMaterialIds;
        pageIndex = 0;
        getData();
    }
}
