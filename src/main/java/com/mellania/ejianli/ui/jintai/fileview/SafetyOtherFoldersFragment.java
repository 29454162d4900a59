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
import com.mellania.ejianli.bean.GetSafetyOtherFolders;
import com.mellania.ejianli.bean.GetSafetyOtherFolders.Folder;
import com.mellania.ejianli.bean.GetUnitsByType;
import com.mellania.ejianli.bean.GetUnitsByType.Unit;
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
 * Shows safety folders as a tree flattened into one ListView. allList holds every folder loaded so
 * far, rootList the top-level ones, saveList the depth-first order and displayList the rows now
 * shown.
 */
public class SafetyOtherFoldersFragment extends BaseFragment {
    private View view;
    private TextView tv_unit_name;
    private String unit_id;
    private String type;
    private LinearLayout ll_choose_unit;
    private final int TO_UNIT = 2;
    private ListView lv_plotfolder;
    private ExpandableListView elv_fileview;
    private ImageView iv_arrow;
    private List<Folder> saveList = new ArrayList<Folder>();//最终的显示的集合
    private List<Folder> displayList = new ArrayList<Folder>();
    private List<Folder> rootList = new ArrayList<Folder>();
    private List<Folder> allList = new ArrayList<Folder>();//所有的集合
    private FolderAdapter folderAdapter;
    private int pagetype = 1;
    private String local_unit_type;
    private String local_unit_id;

    @Override
    public View initView() {
        // fetchIntent must run before initDatas, because the picker's visibility depends on type
        // and on the stored unit.
        view = createViewLoad(R.layout.fragment_fileview, R.id.ll_choose_unit, R.id.lv_plotfolder);
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        // When the unit picker is shown, the first request waits for getUnit to pick a unit_id.
        // When it is hidden, the unit comes from stored values and the root folders load at once.
        if (ll_choose_unit.getVisibility() == View.VISIBLE) {
            getUnit();
        } else {
            getDatas(null);
        }
        return view;
    }

    private void getUnit() {
        // The first returned unit is preselected. With exactly one unit the picker is disabled and
        // the arrow hidden. With no units the picker is disabled and no folders are requested.
        addXUtilThread(GetMyConstrctionUnitsModle.get(context, type, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String jsonString) {
                GetUnitsByType bean = JsonUtils.ToGson(jsonString, GetUnitsByType.class);
                if (bean.units != null && bean.units.size() > 0) {
                    unit_id = bean.units.get(0).unit_id;
                    tv_unit_name.setText(bean.units.get(0).name);
                    if (bean.units.size() == 1) {
                        ll_choose_unit.setClickable(false);
                        iv_arrow.setVisibility(View.GONE);
                    }
                    getDatas(null);
                } else {
                    ll_choose_unit.setClickable(false);
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onTimeOut(String result) {

            }
        }));
    }

    /**
     * A null pid loads the top-level folders and rebuilds everything. A non-null pid loads the
     * children of that folder and merges them into allList.
     */
    private void getDatas(final String pid) {
        SpUtils sp = SpUtils.getInstance(context);
        String token = sp.get("token", null);
        String url = ConstantUtils.getSafetyOtherFolders;
        UtilLog.e("tag", url);
        HttpUtils xUtils = new HttpUtils();
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The unit sent depends on the current unit. For type "1", a local unit_type of "1" sends
        // the own unit_id, "7" sends the stored punit_id, and any other value sends gunit_id.
        // Other types send the unit picked in the picker.
        if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
            params.addQueryStringParameter("unit_id", local_unit_id);
        } else {
            if ("1".equals(type)) {
                if ("1".equals(local_unit_type)) {
                    params.addQueryStringParameter("unit_id", local_unit_id);
                } else if ("7".equals(local_unit_type)) {
                    String punit_id = SpUtils.getInstance(context).getString(
                            "punit_id", null);
                    params.addQueryStringParameter("unit_id", punit_id);
                } else {
                    String gunit_id = SpUtils.getInstance(context).getString(
                            "gunit_id", null);
                    params.addQueryStringParameter("unit_id", gunit_id);
                }
            } else {
                // No unit has been picked yet, so nothing is sent and the loading state is not
                // started.
                if (unit_id == null) {
                    return;
                }
                params.addQueryStringParameter("unit_id", unit_id);
            }
        }
        if (pid != null) {
            params.addQueryStringParameter("pid", pid);
        }
        UtilLog.e("tag", type + "-" + pid);
        loadStart();
        xUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Only a root request switches the page to the no-network view. A failed child
                // request leaves the shown tree as it is.
                if (pid == null) {
                    loadNonet();
                } else {
                    loadSuccess();
                }
                UtilLog.e("tag", error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetSafetyOtherFolders gpf = JsonUtils.ToGson(msg, GetSafetyOtherFolders.class);
                        if (gpf.folders != null && gpf.folders.size() > 0) {
                            if (pid != null) {
                                for (int i = 0; i < gpf.folders.size(); i++) {
                                    // The children are stamped with the expanded folder's id, so
                                    // parseData can link them to it.
                                    gpf.folders.get(i).pid = pid;
                                    int count = 0;//统计是否一样的值
                                    // A folder whose id is already in allList is skipped, so
                                    // expanding the same folder twice adds no duplicates.
                                    for (int j = 0; j < allList.size(); j++) {
                                        if (gpf.folders.get(i).safety_other_folder_id.equals(allList.get(j).safety_other_folder_id)) {
                                            count++;
                                        }
                                    }
                                    if (count == 0) {
                                        allList.add(gpf.folders.get(i));
                                    }
                                }
                            } else {
                                saveList.clear();
                                displayList.clear();
                                rootList.clear();
                                allList.clear();
                                // allList is replaced by the response list itself, and later child
                                // loads append to that list.
                                allList = gpf.folders;
                            }
                            parseData(allList, pid);
                        } else {
                            // An empty child list is ignored and only an empty root list shows the
                            // no-data view.
                            if (pid == null) {
                                loadNoData();
                            }
                        }
                    } else {
                        if (pid == null) {
                            loadNoData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Links parents and children by comparing every pair once in either direction, so a child may
     * come before or after its parent in totalList.
     */
    private void parseData(List<Folder> totalList, String pid) {
        for (int i = 0; i < totalList.size(); i++) {
            totalList.get(i).folders = new ArrayList<Folder>();
        }
        for (int i = 0; i < totalList.size(); i++) {
            Folder rootElement = totalList.get(i);//获取跟节点:都有同样的属性,
            for (int j = i + 1; j < totalList.size(); j++) {
                Folder totalFolder = totalList.get(j);//原始节点都没有子节点:
                if (totalFolder != null && totalFolder.pid != null && rootElement.safety_other_folder_id.equals(totalFolder.pid)) {
                    rootElement.folders.add(totalFolder);//把子节点放到根节点里面
                    totalFolder.parent_folder = rootElement;
                } else if (rootElement != null && rootElement.pid != null && totalFolder.safety_other_folder_id.equals(rootElement.pid)) {
                    totalFolder.folders.add(rootElement);//当前根节点作为元素的子节点
                    rootElement.parent_folder = totalFolder;
                }
            }
        }

        // rootList is rebuilt only on a root load. Child loads and collapses keep the roots found
        // then.
        if (pid == null) {
            for (int i = 0; i < totalList.size(); i++) {//获取输的顶层节点,也可理解为,放了子节点的节点
                if (totalList.get(i).pid == null) {
                    rootList.add(totalList.get(i));
                }
            }
        }
        saveList.clear();
        // Depth-first order puts each folder directly before its children. filterVisibleNode
        // relies on that order.
        for (Folder f : rootList) {//从根节点开始递归遍历,并添加到保存集合
            addFolder(f, 1);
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

    /**
     * 添加一个节点,并判断是否有子节点,有子节点
     *
     * @param rootFolder
     * @param level
     */
    private void addFolder(Folder rootFolder, int level) {
        saveList.add(rootFolder);
        if (rootFolder.folders != null && rootFolder.folders.size() > 0) {
            //把根节点的子节点全部添加进去
            for (int i = 0; i < rootFolder.folders.size(); i++) {
                addFolder(rootFolder.folders.get(i), level + 1);
            }
        }
        UtilLog.e("tag", saveList.size() + "--saveList.size()");
    }

    /**
     * A folder is shown if it is top-level or if its direct parent is expanded and itself shown.
     */
    private List<Folder> filterVisibleNode(List<Folder> list) {
        List<Folder> visibleList = new ArrayList<Folder>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).pid == null
                    || (list.get(i).parent_folder != null && list.get(i).parent_folder.isExpanded
                    && visibleList.contains(list.get(i).parent_folder))) {
                visibleList.add(list.get(i));
            }
        }
        return visibleList;
    }


    /**
     * 选中单位回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TO_UNIT:
                    List<Unit> units = new ArrayList<GetUnitsByType.Unit>();
                    // The picker is opened with isSingle, so only the first unit is used. Picking
                    // a unit reloads the whole tree from the root.
                    units = (List<Unit>) data.getSerializableExtra("units");
                    unit_id = units.get(0).unit_id;
                    tv_unit_name.setText(units.get(0).name);
                    UtilLog.e("tag", JsonUtils.toJSonStr(units));
                    getDatas(null);
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.ll_choose_unit://选择单位
                Intent intent = new Intent(context, MyConstrctionUnitsActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("isSingle", true);
                startActivityForResult(intent, TO_UNIT);

                break;

        }
    }

    /**
     * 初始化事件
     */
    private void bindListener() {
        ll_choose_unit.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
            ll_choose_unit.setVisibility(View.GONE);
        } else {
            if ("1".equals(type)) {
                ll_choose_unit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化view
     */
    private void bindViews() {
        elv_fileview = (ExpandableListView) view
                .findViewById(R.id.elv_fileview);
        ll_choose_unit = (LinearLayout) view
                .findViewById(R.id.ll_choose_unit);
        tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
        lv_plotfolder = (ListView) view.findViewById(R.id.lv_plotfolder);
        iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
    }

    /**
     * 获取Intent
     */
    private void fetchIntent() {
        type = getArguments().getString("type");
        pagetype = getArguments().getInt("pagetype", 1);
        SpUtils sp = SpUtils.getInstance(context);
        local_unit_type = sp.get("unit_type", null);
        local_unit_id = sp.get("unit_id", null);
    }

    private class FolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public Object getItem(int i) {
            return displayList.get(i);
        }


        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GrouHolder groupHolder;
            if (convertView == null) {
                groupHolder = new GrouHolder();
                convertView = View.inflate(context,
                        R.layout.item_group_fileview, null);
                /** group item */
                groupHolder.iv_indictor = (ImageView) convertView
                        .findViewById(R.id.iv_groupindicator);
                groupHolder.tv_jiedian_name = (TextView) convertView
                        .findViewById(R.id.tv_jiedian_name);
                groupHolder.iv_folder = (ImageView) convertView
                        .findViewById(R.id.iv_folder);
                groupHolder.ll_content = (LinearLayout) convertView
                        .findViewById(R.id.ll_content);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GrouHolder) convertView.getTag();
            }
            if (displayList.get(position).isExpanded) {
                groupHolder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.filview_open));
            } else {
                groupHolder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.elv_chose));
            }
            // folder_level 4 is treated as the deepest level. It gets no expand arrow and never
            // fetches children.
            if (4 == displayList.get(position).folder_level) {
                groupHolder.iv_indictor.setVisibility(View.INVISIBLE);
            } else {
                groupHolder.iv_indictor.setVisibility(View.VISIBLE);
            }
            // The file icon, which opens the file view, appears only for folders that hold files.
            if (displayList.get(position).file_count != 0) {
                groupHolder.iv_folder.setVisibility(View.VISIBLE);
            } else {
                groupHolder.iv_folder.setVisibility(View.INVISIBLE);
            }
            int level = displayList.get(position).folder_level;

            // Indent grows with depth, e.g. level 2 gives 100 px and level 3 gives 150 px.
            groupHolder.ll_content.setPadding(level * 50, 0, 0, 0);//注意在布局中填充view的位置.

            /**group item set*/
            groupHolder.tv_jiedian_name.setText(displayList.get(position).folder_name);
            groupHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is copied to every saveList entry with the same id, so it
                    // still holds after the lists are rebuilt.
                    displayList.get(position).isExpanded = !displayList.get(position).isExpanded;//状态改变

                    for (int i = 0; i < saveList.size(); i++) {
                        if (displayList.get(position).safety_other_folder_id.equals(saveList.get(i).safety_other_folder_id)) {
                            saveList.get(i).setExpand(displayList.get(position).isExpanded);
                        }
                    }
                    // Expanding a folder above level 4 fetches its children from the server.
                    // Collapsing it, or expanding a level-4 folder, only re-parses allList
                    // locally.
                    if (displayList.get(position).isExpanded && 4 != displayList.get(position).folder_level) {
                        getDatas(displayList.get(position).safety_other_folder_id);
                    } else {
                        parseData(allList, displayList.get(position).safety_other_folder_id);
                    }
                }
            });
            groupHolder.iv_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(context, FileLookActivity.class);
                    mIntent.putExtra("node_id", displayList.get(position).safety_other_folder_id);
                    // The unit_id chosen here follows the same rules as in getDatas. With no unit
                    // picked, the click does nothing.
                    if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
                        mIntent.putExtra("unit_id", local_unit_id);
                    } else if ("1".equals(type)) {
                        if ("1".equals(local_unit_type)) {
                            mIntent.putExtra("unit_id", local_unit_id);
                        } else if ("7".equals(local_unit_type)) {
                            String punit_id = SpUtils.getInstance(context).getString(
                                    "punit_id", null);
                            mIntent.putExtra("unit_id", punit_id);

                        } else {
                            String gunit_id = SpUtils.getInstance(context).getString(
                                    "gunit_id", null);
                            mIntent.putExtra("unit_id", gunit_id);
                        }
                    } else {
                        if (unit_id == null) {
                            return;
                        }
                        mIntent.putExtra("unit_id", unit_id);
                    }
                    mIntent.putExtra("pagetype", pagetype);
                    startActivity(mIntent);
                }
            });

            return convertView;
        }
    }

    static class GrouHolder {
        /**
         * Group
         */
        public LinearLayout ll_content;
        public ImageView iv_indictor;
        public TextView tv_jiedian_name;
        public ImageView iv_folder;
    }
}
