package com.mellania.ejianli.ui.jintai.fileview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSafetyEmergencyFolders;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows safety emergency folders as a flat ListView that mimics a tree. Children are fetched from
 * the server only when a folder is expanded, then merged into allList and re-linked by pid.
 */
public class SafetyEmergencyFoldersFragment extends BaseFragment {
    private View view;
    private String type;
    private LinearLayout ll_choose_unit;
    private TextView tv_unit_name;
    private String unit_id;
    private ExpandableListView elv_fileview;
    private final int TO_UNIT = 2;
    private String local_unit_type;
    private String local_unit_id;
    private List<GetSafetyEmergencyFolders.Folder> saveList = new ArrayList<>();
    private List<GetSafetyEmergencyFolders.Folder> displayList = new ArrayList<>();
    private List<GetSafetyEmergencyFolders.Folder> rootList = new ArrayList<>();
    private List<GetSafetyEmergencyFolders.Folder> allList = new ArrayList<>();
    private ListView lv_plotfolder;
    private ImageView iv_arrow;
    private int pagetype=1;
    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_fileview, R.id.ll_choose_unit, R.id.lv_plotfolder);
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        // initDatas must run first because it decides this visibility. With the selector hidden,
        // the unit comes from local settings, so loading can start at once.
        if(ll_choose_unit.getVisibility() == View.VISIBLE){
            getUnit();
        }else{
            getDatas(null);
        }
        return view;
    }

    private void getUnit() {
        addXUtilThread(GetMyConstrctionUnitsModle.get(context, type,
                new OnRequestListener<String>() {
                    @Override
                    public void onTimeOut(String msg) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        GetUnitsByType getUnitsByType = JsonUtils.ToGson(result, GetUnitsByType.class);
                        // The first unit is preselected. With an empty list the selector is
                        // disabled and getDatas is never called, so the list stays empty.
                        if (getUnitsByType.units != null && getUnitsByType.units.size() > 0) {
                            unit_id = getUnitsByType.units.get(0).unit_id;
                            tv_unit_name.setText(getUnitsByType.units.get(0).name);
                            // With a single unit there is nothing to choose, so the selector stops
                            // reacting and the arrow is hidden.
                            if (getUnitsByType.units.size() == 1) {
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
                }));
    }

    /**
     * A null pid loads the root level and resets all lists. A non-null pid loads the children of
     * that folder and merges them into allList.
     */
    private void getDatas(final String pid) {
        String token = SpUtils.getInstance(context).get("token", null);
        String getSafetyEmergencyFolders = ConstantUtils.getSafetyEmergencyFolders;
        UtilLog.e("tag", getSafetyEmergencyFolders);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // These unit kinds always query their own unit. For type "1" the unit id depends on
        // local_unit_type. Other types use the unit picked in the selector.
        if (Util.isCurrentUnitIsJianli(context)||Util.isCurrentUnitIsShigongfang(context)) {
            params.addQueryStringParameter("unit_id", local_unit_id);
        } else {
            if ("1".equals(type)) {
                if ("1".equals(local_unit_type)) {
                    params.addQueryStringParameter("unit_id", local_unit_id);
                } else if("7".equals(local_unit_type)){
                    params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString("punit_id", null));
                }else {
                    params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString("gunit_id", null));
                }
            } else {  //按所选单位查询
                // Nothing is sent until a unit has been chosen, so no loading state is shown.
                if (unit_id == null) {
                    return;
                }
                params.addQueryStringParameter("unit_id", unit_id);
            }
        }
        if (pid != null) params.addQueryStringParameter("pid", pid);
        UtilLog.e("tag", type + "-" + pid);
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, getSafetyEmergencyFolders, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetSafetyEmergencyFolders getSafetyEmergencyFolders = JsonUtils.ToGson(msg, GetSafetyEmergencyFolders.class);
                        // For a child load, an empty or failed reply leaves the list as it is.
                        // Only a root load switches to the no-data or no-network state.
                        if (getSafetyEmergencyFolders.folders == null || getSafetyEmergencyFolders.folders.size() <= 0) {
                            if (pid == null) {
                                loadNoData();
                            }
                            return;
                        }
                        if (pid != null) {
                            // Each child is tagged with the expanded folder's id so parseData can
                            // attach it to that parent.
                            for (int i = 0; i < getSafetyEmergencyFolders.folders.size(); i++) { //设置从属关系
                                getSafetyEmergencyFolders.folders.get(i).pid = pid;
                                int jsq = 0;
                                // Matching is by folder id. Expanding the same folder again keeps
                                // the objects already in allList and drops the new copies.
                                for (int j = 0; j < allList.size(); j++) { //allList中避免重复添加
                                    if (getSafetyEmergencyFolders.folders.get(i).safety_emergency_folder_id.equals(allList.get(j).safety_emergency_folder_id)) {
                                        jsq++;
                                    }
                                }
                                if (jsq == 0) {
                                    allList.add(getSafetyEmergencyFolders.folders.get(i));
                                }
                            }
                        } else {  //根目录，直接赋值
                            saveList.clear();
                            displayList.clear();
                            rootList.clear();
                            allList.clear();
                            // allList now refers to the response's own list, so later child loads
                            // append to it.
                            allList = getSafetyEmergencyFolders.folders;
                        }
                        parseData(allList, pid);
                    } else {
                        if (pid == null) {
                            loadNoData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                if (pid == null) {
                    loadNonet();
                } else {
                    loadSuccess();
                }
                UtilLog.e("tag", e.toString());
            }
        });
    }

    /**
     * Links every pair of folders in list whose pid matches the other's id, then rebuilds saveList
     * and displayList and refreshes the adapter.
     */
    private void parseData(List<GetSafetyEmergencyFolders.Folder> list, String pid) {
        for (int a = 0; a < list.size(); a++) {
            list.get(a).folders = new ArrayList<>();
        }
        for (int a = 0; a < list.size(); a++) { //设置从属关系
            GetSafetyEmergencyFolders.Folder folderA = list.get(a);
            for (int b = a + 1; b < list.size(); b++) {
                GetSafetyEmergencyFolders.Folder folderB = list.get(b);
                if (folderB != null && folderB.pid != null && folderA.safety_emergency_folder_id.equals(folderB.pid)) {
                    folderA.folders.add(folderB);
                    folderB.parent_folder = folderA;
                } else if (folderA != null && folderA.pid != null && folderB.safety_emergency_folder_id.equals(folderA.pid)) {
                    folderB.folders.add(folderA);
                    folderA.parent_folder = folderB;
                }
            }
        }
        // This guard covers only the loop below. rootList is filled only on a root load, and child
        // loads reuse the existing roots.
        if(pid == null)
        for (int i = 0; i < list.size(); i++) { //遍历装载顶层节点
            if (list.get(i).pid == null) {
                rootList.add(list.get(i));
            }
        }
        // saveList is rebuilt depth-first from the roots. Each folder is followed directly by its
        // descendants, which is the order the rows are drawn in.
        saveList.clear();
        for (GetSafetyEmergencyFolders.Folder folder : rootList) {
            addFolder(folder, 1);
        }
        UtilLog.e("tag", "根节点添加" + saveList.size());
        displayList = filterVisibleNode(saveList);
        if (folderAdapter != null) {
            folderAdapter.notifyDataSetChanged();
        } else {
            folderAdapter = new FolderAdapter();
            lv_plotfolder.setAdapter(folderAdapter);
        }
    }

    private FolderAdapter folderAdapter;

    /**
     * Adds the folder, then each child in turn, so a subtree always sits in one unbroken run of
     * saveList.
     */
    private void addFolder(GetSafetyEmergencyFolders.Folder folder, int level) {
        saveList.add(folder);
        if (folder.folders != null && folder.folders.size() > 0) {
            for (int b = 0; b < folder.folders.size(); b++) {
                addFolder(folder.folders.get(b), level + 1);
            }
        }
        UtilLog.e("tag", saveList.size() + "--saveList.size()");
    }

    /**
     * Returns a new list. Root folders are always shown. Any other folder is shown only when its
     * direct parent is expanded and itself shown.
     */
    private List<GetSafetyEmergencyFolders.Folder> filterVisibleNode(List<GetSafetyEmergencyFolders.Folder> saveList) {
        List<GetSafetyEmergencyFolders.Folder> displayList = new ArrayList<>();
        for (int a = 0; a < saveList.size(); a++) {
            if (saveList.get(a).pid == null || (saveList.get(a).parent_folder != null && saveList.get(a).parent_folder.isExpanded && displayList.contains(saveList.get(a).parent_folder))) {
                displayList.add(saveList.get(a));
            }
        }
        return displayList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled unit picker leaves the current unit and data unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        List<GetUnitsByType.Unit> units = new ArrayList<>();
        switch (requestCode) {
            case TO_UNIT:
                // The picker is started with isSingle, and only the first returned unit is used.
                units = (List<GetUnitsByType.Unit>) data.getSerializableExtra("units");
                unit_id = units.get(0).unit_id;
                tv_unit_name.setText(units.get(0).name);
                UtilLog.e("tag", JsonUtils.toJSonStr(units));
                getDatas(null);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_choose_unit:  //选择单位
                Intent intent = new Intent(context, MyConstrctionUnitsActivity.class);
                intent.putExtra("type", type);
                // Asks the picker for one unit. The result arrives in onActivityResult under
                // TO_UNIT.
                intent.putExtra("isSingle", true);
                startActivityForResult(intent, TO_UNIT);
                break;

            default:
                break;
        }
    }

    private void bindListener() {
        ll_choose_unit.setOnClickListener(this);
    }

    /**
     * Hides the unit selector when the unit is fixed, which is for these unit kinds or for type
     * "1". In that case initView loads data directly.
     */
    private void initDatas() {
        if (Util.isCurrentUnitIsJianli(context)||Util.isCurrentUnitIsShigongfang(context)) {
            ll_choose_unit.setVisibility(View.GONE);
        } else {
            if ("1".equals(type)) {  //隐藏单位选择
                ll_choose_unit.setVisibility(View.GONE);
            }
        }
    }

    private void bindViews() {
        elv_fileview = (ExpandableListView) view.findViewById(R.id.elv_fileview);
        ll_choose_unit = (LinearLayout) view.findViewById(R.id.ll_choose_unit);
        tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
        lv_plotfolder = (ListView) view.findViewById(R.id.lv_plotfolder);
        iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
    }

    /**
     * Must run before initDatas and getDatas, which read type and the stored unit values.
     */
    private void fetchIntent() {
        type = getArguments().getString("type");
        pagetype=getArguments().getInt("pagetype",1);
        local_unit_type = SpUtils.getInstance(context).get("unit_type", null);
        local_unit_id = SpUtils.getInstance(context).get("unit_id", null);
    }

    /**
     * Rows come from displayList. It must be replaced or changed before notifyDataSetChanged for
     * clicks and counts to agree.
     */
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
            GrouHolder groupHolder;
            View view;
            if (convertView == null) {
                groupHolder = new GrouHolder();
                view = View.inflate(context, R.layout.item_group_fileview, null);
                groupHolder.iv_indictor = (ImageView) view.findViewById(R.id.iv_groupindicator);
                groupHolder.tv_jiedian_name = (TextView) view.findViewById(R.id.tv_jiedian_name);
                groupHolder.iv_folder = (ImageView) view.findViewById(R.id.iv_folder);
                groupHolder.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
                view.setTag(groupHolder);
            } else {
                view = convertView;
                groupHolder = (GrouHolder) view.getTag();
            }
            if (displayList.get(position).isExpanded) {
                groupHolder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.filview_open));
            } else {
                groupHolder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.elv_chose));
            }
            // Folders at level 4 show no expand indicator, and tapping them never fetches
            // children.
            if (4 == displayList.get(position).folder_level) {
                groupHolder.iv_indictor.setVisibility(View.INVISIBLE);
            } else {
                groupHolder.iv_indictor.setVisibility(View.VISIBLE);
            }
            // file_count and has_file must be numeric text when not empty, because
            // Integer.parseInt throws otherwise.
            if (!TextUtils.isEmpty(displayList.get(position).file_count) && Integer.parseInt(displayList.get(position).file_count) > 0) {
                groupHolder.iv_folder.setVisibility(View.VISIBLE);
            } else {
                groupHolder.iv_folder.setVisibility(View.INVISIBLE);
            }

            // has_file above zero adds a 24×24 red dot to the right of the name, with 20 px of
            // padding.
            if (!TextUtils.isEmpty(displayList.get(position).has_file) && Integer.parseInt(displayList.get(position).has_file) > 0) {
                Drawable drawable = getResources().getDrawable(R.drawable.circle_red);
                drawable.setBounds(0, 0, 24, 24);
                groupHolder.tv_jiedian_name.setCompoundDrawables(null, null, drawable, null); //右侧红色标记
                groupHolder.tv_jiedian_name.setCompoundDrawablePadding(20);
            } else {
                groupHolder.tv_jiedian_name.setCompoundDrawables(null, null, null, null);
            }
            int folder_level = displayList.get(position).folder_level;
            // The indent grows with depth. For example, level 2 gives 2 × 50 = 100 px of left
            // padding.
            groupHolder.ll_content.setPadding(folder_level * 50, 0, 0, 0);
            groupHolder.tv_jiedian_name.setText(displayList.get(position).folder_name);
            // Listeners are set again on every bind because rows are recycled. Each listener
            // captures this row's position.
            groupHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayList.get(position).isExpanded = !displayList.get(position).isExpanded;
                    // Copies the new expanded flag to every saveList entry with the same folder
                    // id, so the flag survives the rebuild.
                    for (int a = 0; a < saveList.size(); a++) {
                        if (displayList.get(position).safety_emergency_folder_id.equals(saveList.get(a).safety_emergency_folder_id)) {
                            saveList.get(a).setExpand(displayList.get(position).isExpanded);
                        }
                    }
                    // After an expand fetch, getDatas calls parseData once the reply arrives.
                    if (displayList.get(position).isExpanded && 4 != displayList.get(position).folder_level) { //展开时从网络加载子目录，否则用已有数据刷新
                        getDatas(displayList.get(position).safety_emergency_folder_id);
                    } else {
                        // Collapsing, or tapping a level-4 folder, rebuilds the rows from allList
                        // without a request. Passing a pid keeps rootList from being filled twice.
                        parseData(allList, displayList.get(position).safety_emergency_folder_id);
                    }
                }
            });

            groupHolder.iv_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FileLookActivity.class);
                    intent.putExtra("node_id", displayList.get(position).safety_emergency_folder_id);
                    // The unit follows the same rules as getDatas: the own unit for the
                    // supervisor and contractor, for type "1" the local_unit_type rule, otherwise
                    // the selected unit.
                    if (Util.isCurrentUnitIsJianli(context)||Util.isCurrentUnitIsShigongfang(context)) {
                        intent.putExtra("unit_id", local_unit_id);
                    } else if ("1".equals(type)) {
                        if ("1".equals(local_unit_type)) {
                            intent.putExtra("unit_id", local_unit_id);
                        } else if("7".equals(local_unit_type)){
                            intent.putExtra("unit_id", SpUtils.getInstance(context).getString("punit_id", null));
                        }else {
                            intent.putExtra("unit_id", SpUtils.getInstance(context).getString("gunit_id", null));
                        }
                    } else {
                        intent.putExtra("unit_id", unit_id);
                    }
                    intent.putExtra("pagetype", pagetype);
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    static class GrouHolder {
        public ImageView iv_indictor;
        public TextView tv_jiedian_name;
        public ImageView iv_folder;
        public LinearLayout ll_content;
    }
}
