package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.adapter.ItemTouchHelperAdapter;
import com.mellania.ejianli.adapter.ModelingRecycleViewAdapter;
import com.mellania.ejianli.bean.BuildingTypesOfPgBean;
import com.mellania.ejianli.bean.GetAllPackageUnits;
import com.mellania.ejianli.bean.entity.MonomerlistResponseEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.listener.SimpleItemTouchHelperCallback;
import com.mellania.ejianli.ui.cqprojectfloor.CreateProjectFloorActivity;
import com.mellania.ejianli.ui.cqprojectfloor.ProjectFloorDetailActivity;
import com.mellania.ejianli.ui.measure.BaseMeasureMarkActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the groups of one project group, each followed by its projects. mOldData holds the full
 * flattened list from the server, and mShwoData the visible part handed to the adapter. Drag and
 * edit code works on the adapter's mDataList directly.
 */
public class ModelingListActivity extends BaseActivity {

    /**
     * Page modes: normal, editing projects and adding groups, and editing group order.
     */
    private final int PAGE_UNEDIT = 0;
    private final int PAGE_EDITING = 1;
    private final int PAGE_GROUP_EDITING = 2;
    private int pageType = PAGE_UNEDIT;
    private LinearLayout ll_select_tab;
    private RecyclerView rlv_tab;

    private RecyclerView mRecycleview;
    private String project_group_id;
    private int system;
    List<BuildingTypesOfPgBean.Msg.Datas> datas;
    private ModelingRecycleViewAdapter mModelingRecycleViewAdapter;
    List<MonomerlistResponseEntity.MsgBean.TagsBean> mShwoData = new ArrayList<>();//显示的数据
    List<MonomerlistResponseEntity.MsgBean.TagsBean> mOldData = new ArrayList<>();//上一次请求及维护的数据
    private boolean mCanMoveItem = false;
    private int mClickItemPosition;
    private int mTargeItemPosition;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_modeling_list);
        fetchIntent();
        // Views are bound before initDatas, because initDatas and initPageType use mRecycleview
        // and ll_select_tab.
        bindViews();
        initDatas();
        // getDatas relies on the project_group_id read in initDatas.
        getDatas(false);
        getUnits();
        getBuildTypes();
    }

    private void getBuildTypes() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        requestParams.addHeader("Authorization", token);
        String url = ConstantUtils.buildingTypesOfPg;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String s) {
                ToastUtils.shortgmsg(ModelingListActivity.this.context, getResources().getString(R.string.net_error));
                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jObject = new JSONObject(responseInfo.result);
                    String errcode = jObject.getString("errcode");
                    String msg = jObject.getString("msg");
                    if (errcode.equals("200")) {
                        BuildingTypesOfPgBean buildingTypesOfPgBean = JsonUtils.ToGson(responseInfo.result, BuildingTypesOfPgBean.class);
                        datas = buildingTypesOfPgBean.msg.datas;
                        // A missing or empty list becomes an empty list, so TabAdapter still shows
                        // the add item.
                        if(!Util.isListNotNull(datas)){
                            datas = new ArrayList<>();
                        }
                        // The tab bar, row clicks and dragging are attached only after building
                        // types load. If this request fails, none of them are set up.
                        bindListeners();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    private void fetchIntent() {
    }


    private void bindViews() {
        ll_select_tab = (LinearLayout) findViewById(R.id.ll_select_tab);
        rlv_tab = (RecyclerView) findViewById(R.id.rlv_tab);
        mRecycleview = findViewById(R.id.recycleview);
    }


    private void initDatas() {
        String userlevel = SpUtils.getInstance(context).getString("userlevel", "");
        String proname = SpUtils.getInstance(context).getString("proname", "");
        setBaseTitle(proname);
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        system = SpUtils.getInstance(context).getInt("sytem", 0);
        initPageType(PAGE_UNEDIT);
        mRecycleview.setLayoutManager(new LinearLayoutManager(this));//纵向

        mModelingRecycleViewAdapter = new ModelingRecycleViewAdapter(this);
        mRecycleview.setAdapter(mModelingRecycleViewAdapter);
    }


    private void bindListeners() {
        //适配顶部栏的recycleView
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_tab.setLayoutManager(layoutManager);
        rlv_tab.setAdapter(new TabAdapter());

        itemTouchHelper(mRecycleview);
        mModelingRecycleViewAdapter.setItemClckListener(new ModelingRecycleViewAdapter.AdapterListener() {

            @Override
            public void itemClick(int clickType, int position) {

                // Clicks act only outside edit mode, so dragging a row never also opens a page.
                if (pageType != PAGE_UNEDIT) {
                    return;
                }
                if (mShwoData != null) {
                    // position indexes mShwoData, the same list last passed to the adapter by
                    // updateList.
                    MonomerlistResponseEntity.MsgBean.TagsBean data = mShwoData.get(position);
                    // clickType 1 toggles a header's open flag and rebuilds around its mOldData
                    // index. Any other type opens or links the project.
                    if (clickType == 1) {
                        if (mOldData == null || mOldData.size() == 0) {
                        } else {
                            boolean open = data.open;
                            data.open = !open;
                            mOldData.set(data.listPosition, data);
                            updateList(data.listPosition);
                        }
                    } else {
                        MonomerlistResponseEntity.MsgBean.TagsBean tagsBean = mShwoData.get(position);
                        String unit_id = tagsBean.unit_id;
                        int project_id = tagsBean.project_id;
                        // examineStatus is compared as text. "0" with no cq_project_id leads to
                        // creation, and "3" and "7" lead back to editing for 施工方. Other submitted
                        // statuses open the details, while "5", or "0" with a cq_project_id, fall
                        // to the last branch.
                        if (ChongQingSign.INSTANCE.isChongqing(context)) {
                            //重庆特殊处理
                            if (StringUtil.isNullOrEmpty(tagsBean.cq_project_id) && "0".equals(tagsBean.examineStatus)) {
                                //没有在重庆建立工激活状态状态，直接跳转到创建激活页面
                                if (Util.isCurrentUnitIsShigongfang(context)) {
                                    Intent intent = new Intent(context, CreateProjectFloorActivity.class);
                                    intent.putExtra("project_tag_id", mShwoData.get(position).parentId + "");
                                    intent.putExtra("floorName", tagsBean.name);
                                    intent.putExtra("project_number", tagsBean.project_number);
                                    intent.putExtra("project_id", tagsBean.project_id + "");
                                    intent.putExtra("type", tagsBean.type + "");
                                    // Request code 5 is shared by every floor page.
                                    // onActivityResult reloads the list on RESULT_OK.
                                    startActivityForResult(intent, 5);
                                }
                            } else if (!"0".equals(tagsBean.examineStatus) && !"5".equals(tagsBean.examineStatus)) {
                                //当前工程的重庆激活已经提交审核，直接跳转到详情页，由重庆端调起相应的状态
                                if ("3".equals(tagsBean.examineStatus) || "7".equals(tagsBean.examineStatus)) {
                                    //被驳回需要重新跳转到修改页面
                                    if (Util.isCurrentUnitIsShigongfang(context)) {
                                        Intent intent = new Intent(context, CreateProjectFloorActivity.class);
                                        intent.putExtra("project_tag_id", mShwoData.get(position).parentId);
                                        intent.putExtra("floorName", tagsBean.name);
                                        intent.putExtra("project_number", tagsBean.project_number);
                                        intent.putExtra("project_id", tagsBean.project_id + "");
                                        intent.putExtra("type", tagsBean.type + "");
                                        startActivityForResult(intent, 5);
                                    } else {
                                        Intent intent = new Intent(context, ProjectFloorDetailActivity.class);
                                        intent.putExtra("project_id", tagsBean.project_id + "");
                                        startActivityForResult(intent, 5);
                                    }
                                } else {
                                    Intent intent = new Intent(context, ProjectFloorDetailActivity.class);
                                    intent.putExtra("project_id", tagsBean.project_id + "");
                                    startActivityForResult(intent, 5);
                                }
                            } else {
                                //未提交且未被驳回,
                                if (Util.isCurrentUnitIsShigongfang(context)) {
                                    // 只有施工方才能完善重庆激活
                                    setUnit(unit_id, project_id);
                                } else {
                                    Intent intent = new Intent(context, ProjectFloorDetailActivity.class);
                                    intent.putExtra("project_id", tagsBean.project_id + "");
                                    startActivityForResult(intent, 5);
                                }
                            }
                        } else {
                            // Outside Chongqing a project click always goes to unit linking.
                            setUnit(unit_id, project_id);
                        }
                    }
                }
            }

            @Override
            public void modifyMonomerResult(String actionType, Map<String, String> map) {
                int i = -1;
                switch (actionType) {
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    case "4":
                        i = 3;
                        break;
                    case "5":
                        i = 4;
                        break;
                    case "6":
                        i = 5;
                        break;
                }
                List<MonomerlistResponseEntity.MsgBean.TagsBean> tempList;
                int targePosition;

                switch (i) {
                    // Renames, in place, every project row with this project_id. Header rows are
                    // skipped.
                    case 2:
                        int project_id_ = Integer.parseInt(map.remove("project_id"));
                        String name = map.remove("name");
                        for (int j = 0; j < mModelingRecycleViewAdapter.mDataList.size(); j++) {
                            if (!mModelingRecycleViewAdapter.mDataList.get(j).parentId.equals("-1") && mModelingRecycleViewAdapter.mDataList.get(j).project_id == project_id_) {
                                mModelingRecycleViewAdapter.mDataList.get(j).name = name;
                                //最好是精确更新,不需要全局
                                mModelingRecycleViewAdapter.notifyItemChanged(j);
                            }
                        }
                        break;
                    // Renames the header row with this project_tag_id.
                    case 3:
                        int proId = Integer.parseInt(map.remove("project_tag_id"));
                        String tag_name = map.remove("tag_name");
                        for (int j = 0; j < mModelingRecycleViewAdapter.mDataList.size(); j++) {
                            if (mModelingRecycleViewAdapter.mDataList.get(j).parentId.equals("-1") && mModelingRecycleViewAdapter.mDataList.get(j).project_tag_id == proId) {
                                mModelingRecycleViewAdapter.mDataList.get(j).setTag_name(tag_name);
                                mModelingRecycleViewAdapter.notifyItemChanged(j);
                            }
                        }
                        break;
                    case 4:
                        int group_id_ = Integer.parseInt(map.remove("project_id"));
                        //是个分组的就不做操作
                        for (int j = 0; j < mModelingRecycleViewAdapter.mDataList.size(); j++) {
                            if (!mModelingRecycleViewAdapter.mDataList.get(j).parentId.equals("-1") && mModelingRecycleViewAdapter.mDataList.get(j).project_id == group_id_) {
                                mModelingRecycleViewAdapter.notifyItemRemoved(j);
                                mModelingRecycleViewAdapter.mDataList.remove(j);
                            }
                        }
                        break;
                    // Removes the header and moves its projects to the end of the list as
                    // ungrouped rows with parentId "0". j-- keeps the loop on the row that slid
                    // into the removed slot.
                    case 5:
                        int group_id_list_ = Integer.parseInt(map.remove("project_tag_id"));
                        tempList = new ArrayList<>();
                        for (int j = 0; j < mModelingRecycleViewAdapter.mDataList.size(); j++) {
                            if (mModelingRecycleViewAdapter.mDataList.get(j).parentId.equals("-1") && mModelingRecycleViewAdapter.mDataList.get(j).project_tag_id == group_id_list_) {
                                mModelingRecycleViewAdapter.notifyItemRemoved(j);
                                mModelingRecycleViewAdapter.mDataList.remove(j);
                                j--;
                            } else if (!mModelingRecycleViewAdapter.mDataList.get(j).parentId.equals("-1") && mModelingRecycleViewAdapter.mDataList.get(j).parentId.equals("" + group_id_list_)) {
                                mModelingRecycleViewAdapter.notifyItemRemoved(j);
                                MonomerlistResponseEntity.MsgBean.TagsBean remove = mModelingRecycleViewAdapter.mDataList.remove(j);
                                remove.parentId = "0";
                                j--;
                                tempList.add(remove);
                            }
                        }
                        // targePosition is the list size after removals, so the moved projects are
                        // appended at the end.
                        targePosition = mModelingRecycleViewAdapter.mDataList.size();
                        mModelingRecycleViewAdapter.mDataList.addAll(targePosition, tempList);
                        mModelingRecycleViewAdapter.notifyItemRangeInserted(targePosition, tempList.size());
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Rebuilds mShwoData from mOldData and hands it to the adapter. parentPotion picks the view:
     * -1 collapsed, -2 every group open, -3 group editing list. Any value from 0 up is the
     * mOldData index of a header whose open flag was just toggled.
     */
    private void updateList(int parentPotion) {
        if (mShwoData == null || mShwoData.size() == 0) {
        } else {
            mShwoData.clear();
        }
        if (parentPotion == -3) {
            List<MonomerlistResponseEntity.MsgBean.TagsBean> listNoItem = mModelingRecycleViewAdapter.getListNoItem(mOldData);
            mShwoData.addAll(listNoItem);
            for (int k = 0; k < mShwoData.size(); k++) {
                mShwoData.get(k).open = false;
            }
            // The last row of the group editing list is left out.
            mShwoData.remove(mShwoData.size() - 1);
        } else if (parentPotion == -2) {
            for (int k = 0; k < mOldData.size(); k++) {
                if(mOldData.get(k).parentId.equals("-1")){
                    // Every header is marked open, so the edit view lists all projects under their
                    // groups.
                    mOldData.get(k).open = true;
                }
            }
            mShwoData.addAll(mOldData);
        } else {
            int parentPotionPosition = 0;
            for (int i = 0; i < mOldData.size(); i++) {
                MonomerlistResponseEntity.MsgBean.TagsBean tagsBean = mOldData.get(i);
                if (tagsBean.parentId.equals("-1")) {
                    // A header with project_tag_id 0 is never shown. Its projects carry parentId
                    // "0" and appear at top level as ungrouped rows.
                    if (tagsBean.project_tag_id != 0) {
                        mShwoData.add(tagsBean);
                    }
                    // Projects always follow their own header in mOldData, so the latest header
                    // index is the parent of the projects after it.
                    parentPotionPosition = i;
                } else {
                    if (parentPotion == -1) {
                        if (tagsBean.parentId.equals("0")) {
                            mShwoData.add(tagsBean);
                        }
                    } else {
                        //parentPotion 展开多个分组
                        int openParentTagId = mOldData.get(parentPotionPosition).getProject_tag_id();
                        boolean open = mOldData.get(parentPotionPosition).open;
                        // A project shows when its own header is open. Ungrouped rows always show,
                        // and the last check covers the header that was clicked.
                        if (TextUtils.equals(tagsBean.parentId, openParentTagId + "") && open) {
                            mShwoData.add(tagsBean);
                        } else {
                            if (tagsBean.parentId.equals("0")) {
                                mShwoData.add(tagsBean);
                            } else {
                                int openParentTagId_ = mOldData.get(parentPotion).getProject_tag_id();
                                boolean open_ = mOldData.get(parentPotion).open;
                                if (TextUtils.equals(tagsBean.parentId, openParentTagId_ + "") && open_) {
                                    mShwoData.add(tagsBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        mModelingRecycleViewAdapter.setData(mShwoData);
    }

    SimpleItemTouchHelperCallback callback;

    /**
     * 滑动处理
     *
     * @param view
     */
    private void itemTouchHelper(RecyclerView view) {
        // 1.创建ItemHelper对象 2.创建Callback接口对象 3.实现该对象
        //初始化SimpleItemTouchHelperCallback对象
        callback = new SimpleItemTouchHelperCallback(new ItemTouchHelperAdapter() {

            //拖动item
            @Override
            public void onItemMove(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                if (pageType == PAGE_UNEDIT) {
                    return;
                }
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                // A group header may not be swapped onto the row named 独立单位工程, the name getDatas
                // gives the last tag.
                if (mModelingRecycleViewAdapter.mDataList.get(from).parentId.equals("-1") && mModelingRecycleViewAdapter.mDataList.get(to).getTag_name().equals("独立单位工程")) {
                    return;
                }
                // Header onto header is a whole-group swap, and is allowed only in group editing.
                if (mModelingRecycleViewAdapter.mDataList.get(from).parentId.equals("-1") && mModelingRecycleViewAdapter.mDataList.get(to).parentId.equals("-1")) {
                    if (pageType != PAGE_GROUP_EDITING) {
                        ToastUtils.shortgmsg(activity, "进入分组编辑状态编辑分组");
                    } else {
                        //交换分组
                        List<MonomerlistResponseEntity.MsgBean.TagsBean> beanFrom = new ArrayList<>();
                        List<MonomerlistResponseEntity.MsgBean.TagsBean> beanTo = new ArrayList<>();
                        MonomerlistResponseEntity.MsgBean.TagsBean tagFrom = mModelingRecycleViewAdapter.mDataList.get(from);
                        MonomerlistResponseEntity.MsgBean.TagsBean tagTo = mModelingRecycleViewAdapter.mDataList.get(to);
                        for (int i = 0; i < mModelingRecycleViewAdapter.mDataList.size(); i++) {
                            // A block is the header with the matching project_tag_id plus every
                            // row whose parentId is that id as text, collected in list order.
                            if (mModelingRecycleViewAdapter.mDataList.get(i).parentId.equals("" + tagFrom.project_tag_id) || (mModelingRecycleViewAdapter.mDataList.get(i).parentId.equals("-1") && tagFrom.project_tag_id == mModelingRecycleViewAdapter.mDataList.get(i).project_tag_id)) {
                                beanFrom.add(mModelingRecycleViewAdapter.mDataList.get(i));
                            }
                            if (mModelingRecycleViewAdapter.mDataList.get(i).parentId.equals("" + tagTo.project_tag_id) || (mModelingRecycleViewAdapter.mDataList.get(i).parentId.equals("-1") && tagTo.project_tag_id == mModelingRecycleViewAdapter.mDataList.get(i).project_tag_id)) {
                                beanTo.add(mModelingRecycleViewAdapter.mDataList.get(i));
                            }
                        }
                        if (from > to) {
                            //将from的放到to
                            mModelingRecycleViewAdapter.notifyItemMoved(from, to);
                            mModelingRecycleViewAdapter.mDataList.removeAll(beanFrom);
                            // When a group is dragged up, its whole block (header plus projects)
                            // is removed and reinserted starting at to, which pushes the to block
                            // down behind it.
                            mModelingRecycleViewAdapter.mDataList.addAll(to, beanFrom);
                            mModelingRecycleViewAdapter.notifyItemRangeChanged(to + 1, beanFrom.size() + beanTo.size() - 1);
                        } else {
                            //to后移
                            mModelingRecycleViewAdapter.mDataList.removeAll(beanFrom);
                            // When a group is dragged down, the from block is removed first, so
                            // the to block slides up to start at from. Reinserting at from +
                            // beanTo.size() then puts the from block right after it. Example: a
                            // from block of 3 rows at 2..4 and a to block of 2 rows at 5..6. After
                            // removal the to block sits at 2..3, and the from block goes back in
                            // at 4..6.
                            mModelingRecycleViewAdapter.mDataList.addAll(from + beanTo.size(), beanFrom);
                            //位置不变 to调整
                            mModelingRecycleViewAdapter.notifyItemRangeChanged(from + 1, beanFrom.size() + beanTo.size() - 1);
                            mModelingRecycleViewAdapter.notifyItemRangeChanged(to, beanTo.size());
                            // The dragged header ends at to minus the size difference of the two
                            // blocks. With the numbers above that is 5 - (3 - 2) = 4, where the
                            // from header now sits.
                            mModelingRecycleViewAdapter.notifyItemMoved(from, to - (beanFrom.size() - beanTo.size()));
                        }
                        Log.e("滑动处理ing 分组move", from + "----->" + to);
                    }
                } else if (!mModelingRecycleViewAdapter.mDataList.get(from).parentId.equals("-1")
                        && !mModelingRecycleViewAdapter.mDataList.get(to).parentId.equals("-1")
                        && mModelingRecycleViewAdapter.mDataList.get(from).parentId.equals(mModelingRecycleViewAdapter.mDataList.get(to).parentId)) { //同组、单体重组序号
                    Collections.swap(mModelingRecycleViewAdapter.mDataList, from, to);
                    mModelingRecycleViewAdapter.notifyItemMoved(from, to);
                    Log.e("滑动处理ing 单体同组move", from + "----->" + to);
                } else if (!mModelingRecycleViewAdapter.mDataList.get(from).parentId.equals("-1") && to != 0) { //不同组，单体组间交流 ，目标处于0组不做处理
                    Log.e("滑动处理ing 单体不同组move", from + "----->" + to);
                    if (from < to) { //from向下插入其他组内
                        // A row moved down onto a header lands just below it, so it joins that
                        // header's group. Otherwise it joins the group of the project it swapped
                        // with.
                        if (mModelingRecycleViewAdapter.mDataList.get(to).parentId.equals("-1")) {
                            mModelingRecycleViewAdapter.mDataList.get(from).parentId = "" + mModelingRecycleViewAdapter.mDataList.get(to).project_tag_id;
                        } else {
                            mModelingRecycleViewAdapter.mDataList.get(from).parentId = mModelingRecycleViewAdapter.mDataList.get(to).parentId;
                        }
                    } else {//from向上插入其他组内
                        // A row moved up onto a header lands just above it. If the row above that
                        // header is a project, the dragged row joins that project's group.
                        if (mModelingRecycleViewAdapter.mDataList.get(to).parentId.equals("-1") && !mModelingRecycleViewAdapter.mDataList.get(to - 1).parentId.equals("-1")) {
                            mModelingRecycleViewAdapter.mDataList.get(from).parentId = mModelingRecycleViewAdapter.mDataList.get(to - 1).parentId;
                        } else if (mModelingRecycleViewAdapter.mDataList.get(to).parentId.equals("-1") && mModelingRecycleViewAdapter.mDataList.get(to - 1).parentId.equals("-1")) {
                            mModelingRecycleViewAdapter.mDataList.get(from).parentId = "" + mModelingRecycleViewAdapter.mDataList.get(to - 1).project_tag_id;
                        } else {
                            mModelingRecycleViewAdapter.mDataList.get(from).parentId = mModelingRecycleViewAdapter.mDataList.get(to).parentId;
                        }
                    }
                    Collections.swap(mModelingRecycleViewAdapter.mDataList, from, to);
                    mModelingRecycleViewAdapter.notifyItemMoved(from, to);
                }
            }

            // 支持拖动的方向和索引
            @Override
            public int getMovementFlags(int position) {

                if (mModelingRecycleViewAdapter.mDataList.get(position).parentId.equals("-1") && pageType == PAGE_EDITING) {
                    ToastUtils.shortgmsg(activity, "进入分组编辑状态编辑分组");
                    return 0;
                } else if (mModelingRecycleViewAdapter.mDataList.get(position).project_tag_id == 0 && pageType == PAGE_GROUP_EDITING) {
                    ToastUtils.shortgmsg(activity, "未分组不能编辑");
                    return 0;
                }
                return ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }

            //滑动或移动选择之选择时回调
            @Override
            public void onItemSelect(RecyclerView.ViewHolder viewHolder, int actionState) {
                // A dragged row is shrunk to 90 percent, and onItemClear restores it.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    viewHolder.itemView.setScaleY(0.9f);
                    viewHolder.itemView.setScaleX(0.9f);
                }
            }
            //滑动或移动选择之回时回调

            @Override
            public void onItemClear(RecyclerView.ViewHolder viewHolder) {
                viewHolder.itemView.setScaleY(1f);
                viewHolder.itemView.setScaleX(1f);
                //解决放下时消失问题
                mModelingRecycleViewAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
            }


            /**
             * 判断其他View是否可以覆盖当前的View
             * @param from
             * @param to
             * @return
             */
            @Override
            public boolean canDropOver(int from, int to) {
                // Headers drop only on headers, and only in group editing. Projects may drop on
                // any project, or on a header other than row 0.
                if (from == to) {
                    return false;
                }
                if (mModelingRecycleViewAdapter.mDataList.get(from).parentId.equals("-1") && mModelingRecycleViewAdapter.mDataList.get(to).parentId.equals("-1")) {
                    //分组之间只有在分组编辑状态下可以交换
                    return pageType == PAGE_GROUP_EDITING;
                } else if (!mModelingRecycleViewAdapter.mDataList.get(from).parentId.equals("-1") && !mModelingRecycleViewAdapter.mDataList.get(to).parentId.equals("-1")) {
                    //单体可以跨组，处理to的分组parentId
                    return true;
                } else {
                    return !mModelingRecycleViewAdapter.mDataList.get(from).parentId.equals("-1") && to != 0;
                }
            }

            @Override
            public void onItemDissmiss(RecyclerView.ViewHolder viewHolder) {
            }
        });

        // 创建ItemTouchHelper并把Callback对象作为参数传入
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        // 其内部会自动调用callback的onSwiped和onMove方法，并且传递调用方法相应参数
        itemTouchHelper.attachToRecyclerView(view);
    }

    private List<GetAllPackageUnits.Unit> unitList;

    /**
     * Offers a single-choice company dialog for a project that has no unit_id yet. Nothing is
     * shown while unitList is null or empty, for example before getUnits has succeeded.
     */
    private void setUnit(final String unitId, final int projectId) {
        if (!TextUtils.isEmpty(unitId)) {
            //当此单位工程已选择施工单位时
            ToastUtils.shortgmsg(ModelingListActivity.this, "已为该单位工程设置完成施工单位工程");
        } else {
            if (Util.isListNotNull(unitList)) {
                Util.createSelectDialog(context, "选择公司", "确定", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String projectUnitId = "";
                        // Takes the first selected unit. The item click handler below keeps at
                        // most one selected.
                        for (int j = 0; j < unitList.size(); j++) {
                            GetAllPackageUnits.Unit un = unitList.get(j);
                            if (un.isSelect == true) {
                                projectUnitId = un.unit_id;
                                break;
                            }
                        }
                        if (!StringUtil.isNullOrEmpty(projectUnitId)) {
                            // These argument types select the (String, String) overload, which
                            // sends the PUT. The project id is turned into text for it.
                            setUnit(projectId + "", projectUnitId);
                        } else {
                            ToastUtils.shortgmsg(context, "当前没有选中任何内容");
                        }
                    }
                }, unitAdapter, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                        // Selecting a row clears every other row, so exactly one unit is selected.
                        for (int i = 0; i < unitList.size(); i++) {
                            GetAllPackageUnits.Unit un = unitList.get(i);
                            if (i == position) {
                                un.isSelect = true;
                            } else {
                                un.isSelect = false;
                            }
                        }
                        unitAdapter.notifyDataSetChanged();
                    }
                }).show();
            }
        }
    }


    private boolean isRequstUnitSuccess = false;
    private UnitAdapter unitAdapter;

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (pageType == PAGE_UNEDIT) {
            Util.showDialog(context, "选择编辑状态?", "编辑单体及添加", "编辑分组", new DialogButtonOnClickListener() {
                @Override
                public void onClick(View view) {
                    //编辑单体以及添加分组
                    pageType = PAGE_EDITING;
                    setRight1Text("完成");
                    initPageType(pageType);
                    mModelingRecycleViewAdapter.showDot();
                    if (callback != null) {
                        callback.setPageType(pageType);
                    }
                }
            }, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View view) {
                    //编辑分组
                    pageType = PAGE_GROUP_EDITING;
                    setRight1Text("完成");
                    initPageType(pageType);
                    mModelingRecycleViewAdapter.showDot();
                    if (callback != null) {
                        callback.setPageType(pageType);
                    }
                }
            });

        } else {
            //退出编辑状态并提交排序
            pageType = PAGE_UNEDIT;
            // modifyGroupPosition reads mDataList right away, so the posted order is the one on
            // screen when 完成 is pressed.
            modifyGroupPosition();
            setRight1Text("编辑");
            initPageType(pageType);
            mModelingRecycleViewAdapter.hitDot();
            if (callback != null) {
                callback.setPageType(pageType);
            }
        }
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        Intent intent = new Intent(context, BaseMeasureMarkActivity.class);
        intent.putExtra("pageType", 1);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, choosing 退出编辑 finishes the activity without posting the edited order.
        if (pageType == PAGE_UNEDIT) {
            super.onBackPressed();
        } else {
            Util.showDialog(context, "提示", "编辑中,如果退出将丢失正在编辑的状态", "继续编辑", "退出编辑", new DialogButtonOnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    private void getDatas(final boolean onOpen) {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        requestParams.addHeader("Authorization", token);
        String url = ConstantUtils.getProjectByTag;
        requestParams.addQueryStringParameter("is_all", "1");
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String s) {
                ToastUtils.shortgmsg(ModelingListActivity.this.context, getResources().getString(R.string.net_error));
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jObject = new JSONObject(responseInfo.result);
                    String errcode = jObject.getString("errcode");
                    String msg = jObject.getString("msg");
                    if (errcode.equals("200")) {
                        MonomerlistResponseEntity entity = JsonUtils.ToGson(responseInfo.result, MonomerlistResponseEntity.class);
                        List<MonomerlistResponseEntity.MsgBean.TagsBean> tags = entity.getMsg().getTags();
                        if (mOldData == null || mOldData.size() == 0) {
                        } else {
                            mOldData.clear();
                        }
                        // Flattens the reply. Each tag becomes a header row with parentId "-1",
                        // followed by one row per project whose parentId is the tag's
                        // project_tag_id as text. Example: tag id 7 with two projects gives rows
                        // [tag, p1, p2], and p1 and p2 have parentId "7".
                        for (int i = 0; i < tags.size(); i++) {
                            MonomerlistResponseEntity.MsgBean.TagsBean tagsBean = tags.get(i);
                            tagsBean.position = i + 1;
                            //分组的parentId为-1
                            tagsBean.parentId = "-1";
                            // The last tag is taken as the independent group. It is renamed 独立单位工程
                            // and gets no seq_num, while the other headers get their 0-based
                            // index.
                            if (i != tags.size() - 1) {
                                tagsBean.seq_num = i;
                            } else {
                                tagsBean.setTag_name("独立单位工程");
                            }
                            // listPosition is the row's index in mOldData. itemClick writes
                            // toggled headers back by it.
                            tagsBean.listPosition = mOldData.size();
                            tagsBean.open = false;
                            mOldData.add(tagsBean);
                            //分组中实际的单位工程
                            for (int j = 0; j < tagsBean.getProjects().size(); j++) {
                                MonomerlistResponseEntity.MsgBean.ProjectsBean bean = tagsBean.getProjects().get(j);
                                MonomerlistResponseEntity.MsgBean.TagsBean listItem = new MonomerlistResponseEntity.MsgBean.TagsBean();
                                listItem.open = tagsBean.open;
                                // position counts from 1 inside the group, and seq_num from 0.
                                listItem.position = j + 1;
                                listItem.listPosition = mOldData.size();
                                listItem.parentId = tagsBean.getProject_tag_id() + "";
                                listItem.cq_project_id = bean.cq_project_id;
                                listItem.name = bean.name;
                                listItem.project_id = bean.project_id;
                                listItem.project_number = bean.project_number;
                                listItem.status = bean.status;
                                listItem.type = bean.type;
                                listItem.unit_id = bean.unit_id;
                                listItem.typeLogo = bean.typeLogo;
                                listItem.unit_name = bean.getUnit_name();
                                listItem.examineStatus = bean.examineStatus;
                                listItem.seq_num = j;
                                mOldData.add(listItem);
                            }
                        }
                        // With onOpen true the list is shown in the view of the current page mode.
                        // With false it is always shown collapsed.
                        if (!onOpen) {
                            updateList(-1);
                        } else {
                            if (pageType == PAGE_GROUP_EDITING) {
                                updateList(-3);
                            } else if (pageType == PAGE_EDITING) {
                                updateList(-2);
                            } else {
                                updateList(-1);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    private int[] fangjianTypeArr = new int[]{1, 4};
    private int[] gongluTypeArr = new int[]{101, 102, 103, 104, 105, 106, 107, 108, 109, 110};
    private int[] shizhengTypeArr = new int[]{201, 202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 213};
    private int[] chongqingshizhengTypeArr = new int[]{201, 202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 213, 214, 215};
    private int[] ranqiTypeArr = new int[]{301};

    private void getUnits() {
        loadSuccess();
        final String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        final String url = ConstantUtils.getAllPackageUnits + "/" + project_group_id;
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        requestParams.addQueryStringParameter("status", "1"); //只请求开通状态的单位
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // 公司数组
                        isRequstUnitSuccess = true;
                        UtilLog.e("tag", msg);
                        // msg is itself parsed as JSON to get the units.
                        GetAllPackageUnits getAllPackageUnits = JsonUtils.ToGson(msg, GetAllPackageUnits.class);
                        unitList = getAllPackageUnits.units;

                        if (unitList != null && unitList.size() > 0) {
                            for (int i = 0; i < unitList.size(); i++) {
                                GetAllPackageUnits.Unit un = unitList.get(i);
                                // Only units of type "2" are kept. i-- keeps the loop from
                                // skipping the row after a removal.
                                if (!"2".equals(un.type)) {
                                    unitList.remove(i);
                                    i--;
                                }
                            }
                        }
                        // unitAdapter exists only after a 200 reply, and the company dialog in
                        // setUnit uses it.
                        unitAdapter = new UnitAdapter(context, unitList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String s) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }
        });
    }

    class UnitAdapter extends BaseListAdapter<GetAllPackageUnits.Unit> {
        public UnitAdapter(Context context, List<GetAllPackageUnits.Unit> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv_and_select, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GetAllPackageUnits.Unit unit = list.get(position);
            holder.tv_name.setText(unit.name);
            if (unit.isSelect == true) {
                holder.iv_select.setImageResource(R.drawable.check_true);
            } else {
                holder.iv_select.setImageResource(R.drawable.check_false);
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            ImageView iv_select;
        }
    }

    /**
     * Stores the mode. The normal mode only resets the title button and hides the tab bar, and
     * leaves the list as it is. The edit modes rebuild the list, and only PAGE_EDITING shows the
     * building type tabs.
     */
    private void initPageType(int pageType) {
        this.pageType = pageType;
        if (pageType == PAGE_UNEDIT) {
            // In Chongqing only 施工方 get the edit button.
            if (ChongQingSign.INSTANCE.isChongqing(context)) {
                if (Util.isCurrentUnitIsShigongfang(context)) {
                    //施工方负责将工程激活
                    setRight1Text("编辑");
                } else {
                    //非施工方无法完善重庆激活
                    setRight1Text("");
                }
            } else {
                setRight1Text("编辑");
            }
            ll_select_tab.setVisibility(View.GONE);
        } else {
            if (pageType == PAGE_EDITING) {
                ll_select_tab.setVisibility(View.VISIBLE);
            }
            if (pageType == PAGE_EDITING) {
                updateList(-2);
            } else if (pageType == PAGE_GROUP_EDITING) {
                updateList(-3);
            } else {
                updateList(-1);
            }
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A retry reloads into the view of the current mode.
        getDatas(true);
        if (datas == null) {
            getBuildTypes();
        }
    }

    /**
     * Row 0 is the add-group button. Row n shows and adds datas[n - 1], so the count is
     * datas.size() + 1.
     */
    class TabAdapter extends RecyclerView.Adapter<TabAdapter.MyViewHoder> {

        @Override
        public MyViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(context, R.layout.item_list_tab, null);
            return new MyViewHoder(inflate);
        }

        @Override
        public void onBindViewHolder(MyViewHoder hoder, int position) {
            if (position == 0) {
                //添加“+”的Item
                Glide.with(activity).load(R.drawable.model_add).into(hoder.img_monomer_type);
            } else {
                //各个单体类型
                Glide.with(activity).load(datas.get(position - 1).logo).into(hoder.img_monomer_type);
            }
            hoder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == 0) {
                        //点击添加的Item 添加分组
                        mModelingRecycleViewAdapter.addGroup();
                    } else {
                        //点击类型的Item
                        mModelingRecycleViewAdapter.addMonomer(datas.get(position - 1));
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return datas.size() + 1;
        }

        class MyViewHoder extends RecyclerView.ViewHolder {

            ImageView img_monomer_type;

            public MyViewHoder(View itemView) {
                super(itemView);
                img_monomer_type = (ImageView) itemView.findViewById(R.id.img_monomer_type);
            }
        }
    }


    /**
     * PUTs the project id and unit id as path segments. On errcode 200 it reloads and keeps the
     * current page mode.
     */
    private void setUnit(final String projectId, final String unitId) {
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        dialog.show();
        String url = ConstantUtils.updateProjectUnit + "/" + projectId + "/" + unitId;
        String token = SpUtils.getInstance(ModelingListActivity.this).get("token",
                null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.PUT, url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(ModelingListActivity.this.context, "请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    JSONObject jObject = new JSONObject(info.result);
                    String errcode = jObject.getString("errcode");
                    String msg = jObject.getString("msg");
                    dialog.dismiss();
                    UtilLog.e("tag", info.result);
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(ModelingListActivity.this.context, "挂接成功");
                        getDatas(true);
                    } else {
                        ToastUtils.shortgmsg(ModelingListActivity.this.context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.shortgmsg(ModelingListActivity.this.context, "请检查网络是否连接，然后重试");
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pages started with request code 5 trigger a reload into the collapsed view when they
        // return RESULT_OK.
        switch (requestCode) {
            case 5:
                if (resultCode == RESULT_OK) {
                    getDatas(false);
                }
                break;
        }
    }


    /**
     * 编辑分组序号
     */
    private void modifyGroupPosition() {
        final Dialog dialog = Util.createProgressDialog(context, "正在排序...");
        dialog.show();
        String url = ConstantUtils.modifyProjects;
        String token = SpUtils.getInstance(ModelingListActivity.this).get("token", null);

        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        List<MonomerlistResponseEntity.Tag> tagList = new ArrayList<>();
        List<MonomerlistResponseEntity.Project> projectposition = new ArrayList<>();
        for (int i = 0; i < mModelingRecycleViewAdapter.mDataList.size(); i++) {
            MonomerlistResponseEntity.MsgBean.TagsBean item = mModelingRecycleViewAdapter.mDataList.get(i);
            if (item.parentId.equals("-1") && !item.getTag_name().equals("独立单位工程")) {
                MonomerlistResponseEntity.Tag tag = new MonomerlistResponseEntity.Tag(item.project_tag_id, tagList.size() + 1);
                tagList.add(tag);
            } else {
                // Integer.valueOf needs parentId to be numeric text. "-1" and "0" both parse.
                projectposition.add(new MonomerlistResponseEntity.Project(item.project_id, Integer.valueOf(item.parentId), projectposition.size() + 1));
            }
        }
        if (tagList.size() > 0) {
            Log.e("滑动处理ing tags.toString()", "----->" + tagList.toString());
            // The lists go in as their toString text, so gson writes tags and projects as JSON
            // strings in the body. A key is left out when its list is empty.
            map.put("tags", tagList.toString());
        }
        if (projectposition.size() > 0) {
            Log.e("滑动处理ing projects", "----->" + projectposition.toString());
            map.put("projects", projectposition.toString());
        }
        // project_group_id is always sent, even when both lists are empty.
        map.put("project_group_id", project_group_id);
        Gson gson = new Gson();
        String jsonstr = gson.toJson(map);
        try {
            StringEntity stringEntity = new StringEntity(jsonstr, "UTF-8");
            requestParams.setBodyEntity(stringEntity);
        } catch (Exception e) {
        }
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, url,
                requestParams, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(ModelingListActivity.this.context, "请检查网络是否连接，然后重试");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        dialog.dismiss();
                        try {
                            JSONObject jObject = new JSONObject(info.result);
                            String errcode = jObject.getString("errcode");
                            String msg = jObject.getString("msg");
                            UtilLog.e("tag", info.result);
                            if (Integer.parseInt(errcode) == 200) {
                                //排序成功后重新请求数据
                                getDatas(true);
                            } else {
                                ToastUtils.shortgmsg(ModelingListActivity.this.context, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));

    }
}
