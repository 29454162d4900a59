package com.mellania.ejianli.ui.jintai.fileview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSafetyInterestFolders;
import com.mellania.ejianli.bean.GetUnitsByType;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件模块-文件管理
 */
public class SafetyInterestFoldersFragment extends BaseFragment {

    private View view;
    private ExpandableListView elv_fileview;
    private LinearLayout ll_choose_unit;
    private String type;
    private final int TO_UNIT = 2;
    private List<GetSafetyInterestFolders.Folder> saveList = new ArrayList<GetSafetyInterestFolders.Folder>();
    private List<GetSafetyInterestFolders.Folder> displayList = new ArrayList<GetSafetyInterestFolders.Folder>();
    private List<GetSafetyInterestFolders.Folder> rootList = new ArrayList<GetSafetyInterestFolders.Folder>();
    private List<GetSafetyInterestFolders.Folder> allList = new ArrayList<GetSafetyInterestFolders.Folder>();
    private TextView tv_unit_name;
    private FolderAdapter folderAdapter;
    private String unit_id;
    private ListView lv_plotfolder;

    private ImageView iv_arrow;
    private String local_unit_type;
    private String local_unit_id;
    private int pagetype = 1;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_fileview, R.id.ll_choose_unit, R.id.lv_plotfolder);
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        // initDatas must run first because it decides whether the unit selector is shown. Without
        // the selector, the request uses the stored unit id.
        if (ll_choose_unit.getVisibility() == View.VISIBLE) {
            getUnit();
        } else {
            getDatas(null);
        }

        return view;
    }

    private void getUnit() {
        addXUtilThread(GetMyConstrctionUnitsModle.get(context, type, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                GetUnitsByType unitsResult = JsonUtils.ToGson(response, GetUnitsByType.class);
                // The first unit is the default. With a single unit the selector is disabled and
                // its arrow is hidden. With no units the selector is disabled and nothing loads.
                // Errors and timeouts are ignored.
                if (unitsResult.units != null && unitsResult.units.size() > 0) {
                    unit_id = unitsResult.units.get(0).unit_id;
                    tv_unit_name.setText(unitsResult.units.get(0).name);
                    if (unitsResult.units.size() == 1) {
                        ll_choose_unit.setClickable(false);
                        iv_arrow.setVisibility(View.GONE);
                    }
                    getDatas(null);
                } else {
                    ll_choose_unit.setClickable(false);

                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onTimeOut(String msg) {
            }
        }));
    }


    /**
     * Loads one level of the folder tree: a null pid loads the roots and resets the tree, a folder
     * id loads that folder's children. A pagetype outside 1 to 8 returns before any request.
     */
    private void getDatas(final String pid) {

        String sp_tocken = SpUtils.getInstance(context).get("token", null);
        // 请求路径
        String requestUrl = null;
        if (pagetype == 1) {
            requestUrl = ConstantUtils.getPlotFolders;
        } else if (pagetype == 2) {
            requestUrl = ConstantUtils.getQualityEducationFolders;
        } else if (pagetype == 3) {
            requestUrl = ConstantUtils.getSafetyEducationFolders;
        } else if (pagetype == 4) {
            requestUrl = ConstantUtils.getQualityAssuranceFolders;
        } else if (pagetype == 5) {
            requestUrl = ConstantUtils.getQualityInterestFolders;
        } else if (pagetype == 6) {
            requestUrl = ConstantUtils.getSafetyInterestFolders;
        } else if (pagetype == 7) {
            requestUrl = ConstantUtils.getSafetyOrgFolders;
        } else if (pagetype == 8) {
            requestUrl = ConstantUtils.getSafetyRegulationFolders;
        } else {
            return;
        }

        UtilLog.e("tag", requestUrl);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", sp_tocken);

        // Supervisor and construction-side units, and unit type "8", always query with the stored
        // unit id. Every other unit needs a chosen unit_id, and without one nothing is requested
        // and no loading state is shown.
        if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
            params.addQueryStringParameter("unit_id",local_unit_id);
        } else if ("8".equals(local_unit_type)) {
            params.addQueryStringParameter("unit_id", local_unit_id);
        } else {
            if (unit_id == null) {
                return;
            } else {
                params.addQueryStringParameter("unit_id", unit_id);
            }
        }

        if (pid != null) {
            // 子节点加载
            params.addQueryStringParameter("pid", pid);
        }
        UtilLog.e("tag", type + "-" + pid);
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, requestUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The loading state ends before parsing, so a JSONException below leaves the
                // previous list on screen.
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {

                        GetSafetyInterestFolders getPlotFolders = JsonUtils.ToGson(msg, GetSafetyInterestFolders.class);
                        // An empty child page changes nothing, and the clicked folder simply stays
                        // expanded with no children shown.
                        if (getPlotFolders.folders != null && getPlotFolders.folders.size() > 0) {
                            //所有节点集合赋值
                            if (pid != null) {
                                // 子节点时
                                for (int i = 0; i < getPlotFolders.folders.size(); i++) {
                                    GetSafetyInterestFolders.Folder folder = getPlotFolders.folders.get(i);
                                    // Responses for children are tagged with the requested folder
                                    // id, so parseData can link them to their parent and
                                    // filterVisibleNode does not treat them as roots.
                                    folder.pid = pid;
                                    // 当此节点已存在时就不再添加
                                    int repeatCount = 0;
                                    // Matching is by safety_interest_folder_id only. When a folder
                                    // is already present, the stored object is kept, along with
                                    // its expanded state.
                                    for (int n = 0; n < allList.size(); n++) {
                                        if (getPlotFolders.folders.get(i).safety_interest_folder_id.equals(allList.get(n).safety_interest_folder_id)) {
                                            repeatCount += 1;
                                        }
                                    }
                                    if (repeatCount == 0) {
                                        // 其中没有重复
                                        allList.add(getPlotFolders.folders.get(i));
                                    }
                                }

                            } else {
                                // 根节点初始化
                                saveList.clear();
                                displayList.clear();
                                rootList.clear();
                                allList.clear();
                                // The field now refers to the response's own list, and later child
                                // pages are appended to that list.
                                allList = getPlotFolders.folders;
                            }

                            //处理数据
                            parseData(allList, pid);
                        } else {
                            // 此路径下无数据
                            if (pid == null) {
                                // 根节点加载时才显示无数据
                                loadNoData();
                            }
                        }
                    } else {
                        if (pid == null) {
                            // 根节点加载时才显示无数据
                            loadNoData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only a failed root load replaces the page with the no-network state. A failed
                // child load leaves the tree as it is.
                if (pid == null) {
                    // 根节点加载时才显示无网络
                    loadNonet();
                } else {
                    loadSuccess();
                }
                UtilLog.e("tag", msg.toString());
            }
        });

    }

    /**
     * 集合数据处理
     */
    private void parseData(List<GetSafetyInterestFolders.Folder> plist, String pid) {

        for (int i = 0; i < plist.size(); i++) {
            plist.get(i).folders = new ArrayList<GetSafetyInterestFolders.Folder>();
        }
        for (int i = 0; i < plist.size(); i++) {
            GetSafetyInterestFolders.Folder node = plist.get(i);
            for (int j = i + 1; j < plist.size(); j++) {
                GetSafetyInterestFolders.Folder temp = plist.get(j);
                // 判断是否是temp的父结点
                if (temp != null && temp.pid != null && node.safety_interest_folder_id.equals(temp.pid)) {
                    node.folders.add(temp);
                    temp.parent_folder = node;
                } else if (node != null && node.pid != null && temp.safety_interest_folder_id.equals(node.pid)) {
                    // 判断是否是temp的子结点
                    temp.folders.add(node);
                    node.parent_folder = temp;
                }
            }
        }

        // Roots are collected only on a root load. rootList was cleared there, so expand and
        // collapse refreshes reuse the same roots without duplicating them.
        if (pid == null) {
            // 仅根节点加载时pid才为null
            // 遍历,找出根节点
            for (int i = 0; i < plist.size(); i++) {
                if (plist.get(i).pid == null) {
                    rootList.add(plist.get(i));
                }
            }
        }
        saveList.clear();
        // Depth-first, parent before children, so each child's row follows its parent's row in
        // saveList.
        for (GetSafetyInterestFolders.Folder node : rootList) {
            // 递归遍历添加
            addFolder(node, 1);
        }
        UtilLog.e("tag", "根节点添加" + saveList.size());
        // 过滤出可见的节点,将所有可见节点显示
        displayList = filterVisibleNode(saveList);
        if (folderAdapter != null) {
            folderAdapter.notifyDataSetChanged();

        } else {
            folderAdapter = new FolderAdapter();
            lv_plotfolder.setAdapter(folderAdapter);

        }

    }

    /**
     * 从根节点递归添加所有节点
     */
    private void addFolder(GetSafetyInterestFolders.Folder node, int level) {
        // 添加当前节点
        saveList.add(node);
        if (node.folders != null && node.folders.size() > 0) {
            for (int i = 0; i < node.folders.size(); i++) {
                addFolder(node.folders.get(i), level + 1);
            }

        }
        UtilLog.e("tag", saveList.size() + "--saveList.size()");

    }

    /**
     * 过滤可见的节点,将可见节点显示
     */
    private List<GetSafetyInterestFolders.Folder> filterVisibleNode(List<GetSafetyInterestFolders.Folder> docNodes) {

        List<GetSafetyInterestFolders.Folder> displayList = new ArrayList<GetSafetyInterestFolders.Folder>();
        for (int i = 0; i < docNodes.size(); i++) {
            // A row is shown when it is a root or when all of its ancestors are expanded.
            if (docNodes.get(i).pid == null || (docNodes.get(i).parent_folder != null && isAncestorsExpanded(docNodes.get(i)))) {
                displayList.add(docNodes.get(i));
            }
        }
        return displayList;

    }

    private boolean isAncestorsExpanded(GetSafetyInterestFolders.Folder node) {
        for (GetSafetyInterestFolders.Folder p = node.parent_folder; p != null; p = p.parent_folder) {
            if (!p.isExpanded) {
                return false;
            }
        }
        return true;
    }

    /**
     * 处理结果页返回来的值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TO_UNIT) {
                List<GetUnitsByType.Unit> units = new ArrayList<GetUnitsByType.Unit>();
                Serializable serializableExtra = data.getSerializableExtra("units");
                List<GetUnitsByType.Unit> units_intent = (List<GetUnitsByType.Unit>) serializableExtra;
                // The selector was opened in single mode, so only the first returned unit is used.
                // Changing the unit reloads the tree from the roots.
                unit_id = units_intent.get(0).unit_id;
                tv_unit_name.setText(units_intent.get(0).name);
                UtilLog.e("tag", JsonUtils.toJSonStr(units_intent));
                getDatas(null);
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_choose_unit:
                Intent intent = new Intent(context, MyConstrctionUnitsActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("isSingle", true);
                // TO_UNIT ties the selector's result to onActivityResult.
                startActivityForResult(intent, TO_UNIT);
                break;
            default:
                break;
        }
    }

    private void bindListener() {
        ll_choose_unit.setOnClickListener(this);
    }

    private void initDatas() {
        // 监理和施工方不用选择单位
        if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
            ll_choose_unit.setVisibility(View.GONE);
        } else if ("8".equals(local_unit_type)) {
            ll_choose_unit.setVisibility(View.GONE);
        }
    }

    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public Object getItem(int position) {
            return displayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GrouHolder groupHolder = null;

            if (convertView == null) {
                groupHolder = new GrouHolder();
                convertView = View.inflate(context, R.layout.item_group_fileview, null);
                groupHolder.iv_indictor = (ImageView) convertView.findViewById(R.id.iv_groupindicator);
                groupHolder.tv_jiedian_name = (TextView) convertView.findViewById(R.id.tv_jiedian_name);
                groupHolder.iv_folder = (ImageView) convertView.findViewById(R.id.iv_folder);
                groupHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GrouHolder) convertView.getTag();
            }

            if (displayList.get(position).isExpanded) {
                // 展开状态的图标
                groupHolder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.filview_open));
            } else {
                // 闭合状态的图标
                groupHolder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.elv_chose));
            }
            // Level 4 is treated as the deepest level. It gets no indicator and never requests
            // children.
            if (4 == displayList.get(position).folder_level) {
                // 叶子节点
                groupHolder.iv_indictor.setVisibility(View.INVISIBLE);
            } else {
                // 有子节点
                groupHolder.iv_indictor.setVisibility(View.VISIBLE);

            }

            // The file icon, which opens the file list, appears only for folders whose file_count
            // is not zero.
            if (displayList.get(position).file_count != 0) {
                //有文件可查
                groupHolder.iv_folder.setVisibility(View.VISIBLE);
            } else {
                groupHolder.iv_folder.setVisibility(View.INVISIBLE);

            }

            // 根据节点深度缩进效果
            int level = displayList.get(position).folder_level;
            // The padding is in pixels, 50 per level. For example, a level 2 folder is indented
            // 100 px.
            groupHolder.ll_content.setPadding(level * 50, 0, 0, 0);
            groupHolder.tv_jiedian_name.setText(displayList.get(position).folder_name);

            // 设置组指示器的点击事件
            groupHolder.ll_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 取反: 当前时展开状态,取反闭合,相反
                    displayList.get(position).isExpanded = !displayList.get(position).isExpanded;

                    // 同步saveList中对应节点的展开状态
                    for (int i = 0; i < saveList.size(); i++) {
                        if (displayList.get(position).safety_interest_folder_id.equals(saveList.get(i).safety_interest_folder_id)) {
                            saveList.get(i).setExpand(displayList.get(position).isExpanded);
                        }
                    }
                    // Expanding requests the children, and that response ends in parseData.
                    // Collapsing, or any click on level 4, only rebuilds the visible rows from
                    // allList. A non-null pid keeps rootList intact.
                    if (displayList.get(position).isExpanded == true && 4 != displayList.get(position).folder_level) {
                        // 子节点展开时,需要请求子节点数据
                        getDatas(displayList.get(position).safety_interest_folder_id);
                    } else {
                        // 闭合或最深层级时,只需根据展开状态刷新数据
                        parseData(allList, displayList.get(position).safety_interest_folder_id);

                    }
                }
            });
            //点击文件夹进行文件列表展示
            groupHolder.iv_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FileLookActivity.class);
                    intent.putExtra("node_id", displayList.get(position).safety_interest_folder_id);
                    // Unit type "8", supervisor and construction-side units use the stored unit id
                    // here. Otherwise a chosen unit_id is required, and without one the tap does nothing.
                    if ("8".equals(local_unit_type) || Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
                        intent.putExtra("unit_id", local_unit_id);
                    } else {
                        if (unit_id == null) {
                            return;
                        } else {
                            intent.putExtra("unit_id", unit_id);
                        }
                    }

                    intent.putExtra("pagetype", pagetype);
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }

    static class GrouHolder {
        public ImageView iv_indictor, iv_folder;
        public TextView tv_jiedian_name;
        public LinearLayout ll_content;
    }


    private void bindViews() {
    	/*
         * 找控件
    	 */
        elv_fileview = (ExpandableListView) view.findViewById(R.id.elv_fileview);
        ll_choose_unit = (LinearLayout) view.findViewById(R.id.ll_choose_unit);
        tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
        lv_plotfolder = (ListView) view.findViewById(R.id.lv_plotfolder);
        iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);

	}

    private void fetchIntent() {
        // The arguments must be present and carry "type". pagetype defaults to 1.
        type = getArguments().getString("type");
        pagetype = getArguments().getInt("pagetype",1);
        local_unit_type = SpUtils.getInstance(context).get("unit_type", null);
        local_unit_id = SpUtils.getInstance(context).get("unit_id", null);

    }
}
