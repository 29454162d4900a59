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
import com.mellania.ejianli.bean.GetQualityAcceptFolders;
import com.mellania.ejianli.bean.GetQualityAcceptFolders.Folder;
import com.mellania.ejianli.bean.GetUnitsByType;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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

public class QualityAcceptFoldersFragment extends BaseFragment {

    private View view;
    private ExpandableListView elv_fileview;
    private LinearLayout ll_choose_unit;
    private TextView tv_unit_name;
    private String unit_id;
    private String type;
    private String local_unit_type;
    private String local_unit_id;
    private ImageView iv_arrow;
    private ListView lv_plotfolder;
    private FolderAdapter folderAdapter;
    /**
     * Request code for the unit chooser, checked in onActivityResult.
     */
    private final int TO_UNIT = 2;
    private List<Folder> saveList = new ArrayList<>();
    private List<Folder> displayList = new ArrayList<>();
    private List<Folder> rootList = new ArrayList<>();
    private List<Folder> allList = new ArrayList<>();
    private int pagetype = 1;


    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_fileview, R.id.ll_choose_unit, R.id.lv_plotfolder);
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        // initDatas has already hidden the unit chooser for roles that use their own unit, so the
        // visible chooser means a unit must be fetched before the folders can be loaded.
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
            public void onTimeOut(String errorMsg) {

            }

            @Override
            public void onSuccess(String result) {
                GetUnitsByType getUnits = JsonUtils.ToGson(result, GetUnitsByType.class);
                // With no units the chooser is disabled and no folders are loaded.
                if (getUnits.units == null || getUnits.units.size() <= 0) {
                    ll_choose_unit.setClickable(false);
                } else {
                    // The first unit is selected by default; with exactly one unit the chooser is
                    // disabled and its arrow hidden.
                    unit_id = getUnits.units.get(0).unit_id;
                    tv_unit_name.setText(getUnits.units.get(0).name);
                    if (getUnits.units.size() == 1) {
                        ll_choose_unit.setClickable(false);
                        iv_arrow.setVisibility(View.GONE);
                    }
                    getDatas(null);
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        }));
    }

    private void getDatas(final String pid) {
        String token = SpUtils.getInstance(context).get("token", null);
        String getQualityAcceptFolders_url = ConstantUtils.getQualityAcceptFolders;
        UtilLog.e("tag", getQualityAcceptFolders_url);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        // Supervising and construction units, and units of type "8", always query with their own
        // stored unit id; any other unit needs a chosen unit_id, and without one no request is
        // sent.
        if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
            requestParams.addQueryStringParameter("unit_id", local_unit_id);
        } else {
            if ("8".equals(local_unit_type)) {
                requestParams.addQueryStringParameter("unit_id", local_unit_id);
            } else {
                if (unit_id == null) {
                    return;
                }
                requestParams.addQueryStringParameter("unit_id", unit_id);
            }
        }
        if (pid != null) {
            requestParams.addQueryStringParameter("pid", pid);
        }
        UtilLog.e("tag", type + "-" + pid);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, getQualityAcceptFolders_url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetQualityAcceptFolders getFolders = JsonUtils.ToGson(msg, GetQualityAcceptFolders.class);
                        if (getFolders.folders == null || getFolders.folders.size() <= 0) {
                            // Empty results and errors only change the page state on a root load;
                            // an empty or failed subfolder load leaves the list as it is.
                            if (pid == null) {
                                loadNoData();
                            }
                        } else {
                            // Expanding a folder only adds to the tree: each child is stamped with
                            // the expanded folder's id as its pid, then appended only if no entry
                            // in allList already has its quality_accept_folder_id, so expanding
                            // the same folder again does not duplicate it.
                            if (pid != null) {
                                //非根目录不更新移除，只添加
                                for (int i = 0; i < getFolders.folders.size(); i++) {
                                    getFolders.folders.get(i).pid = pid;
                                    int has = 0;
                                    for (int j = 0; j < allList.size(); j++) {
                                        if (getFolders.folders.get(i).quality_accept_folder_id.equals(allList.get(j).quality_accept_folder_id)) {
                                            has++;
                                        }
                                    }
                                    if (has == 0) {
                                        allList.add(getFolders.folders.get(i));
                                    }
                                }
                            } else {
                                // A root load throws away the whole tree, including rootList and
                                // every expansion, and allList becomes the response's own list.
                                saveList.clear();
                                displayList.clear();
                                rootList.clear();
                                allList.clear();
                                allList = getFolders.folders;
                            }
                            parseData(allList, pid);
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

            @Override
            public void onFailure(HttpException error, String msg) {

                // Network failures likewise only show the no-network state for the root load.
                if (pid == null) {
                    loadNonet();
                } else {
                    loadSuccess();
                }
                UtilLog.e("tag", error.toString());
            }
        });
    }

    private void parseData(List<Folder> allList, String pid) {

        for (int i = 0; i < allList.size(); i++) {
            allList.get(i).folders = new ArrayList<>();
        }
        for (int i = 0; i < allList.size(); i++) {
            Folder parent_node = allList.get(i);
            for (int j = i + 1; j < allList.size(); j++) {
                Folder child_node = allList.get(j);
                // Every pair is tested in both directions because a child may come before or after
                // its parent in allList; whichever node's id matches the other's pid becomes the
                // parent, gets the other appended to its folders and is set as the other's
                // parent_folder.
                if (child_node != null && child_node.pid != null && parent_node.quality_accept_folder_id.equals(child_node.pid)) {
                    parent_node.folders.add(child_node);
                    child_node.parent_folder = parent_node;
                } else { // child判断parent
                    if (parent_node != null && parent_node.pid != null && child_node.quality_accept_folder_id.equals(parent_node.pid)) {
                        child_node.folders.add(parent_node);
                        parent_node.parent_folder = child_node;
                    }
                }
            }
        }

        // Roots are collected only on a root load; loads for a subfolder keep the rootList built
        // then, so new folders appear only through their parent chain.
        if (pid == null) {
            //初始节点
            for (int i = 0; i < allList.size(); i++) {
                if (allList.get(i).pid == null) {
                    rootList.add(allList.get(i));
                }
            }
        }
        saveList.clear();
        // saveList is a depth-first listing from each root: a parent, then its children's subtrees
        // in order.
        for (Folder e : rootList) addFolder(e, 1);
        UtilLog.e("tag", "\u6839\u8282\u70b9\u6dfb\u52a0" + saveList.size());

        displayList = filterVisibleNode(saveList);
        // The adapter reads the displayList field on every call, so replacing that list and
        // notifying is enough after the first build.
        if (folderAdapter != null) {
            folderAdapter.notifyDataSetChanged();
        } else {
            folderAdapter = new FolderAdapter();
            lv_plotfolder.setAdapter(folderAdapter);
        }
    }

    private void addFolder(Folder e, int level) {

        saveList.add(e);
        if (e.folders != null && e.folders.size() > 0) {
            for (int i = 0; i < e.folders.size(); i++) {
                addFolder(e.folders.get(i), level + 1);
            }
        }
        UtilLog.e("tag", saveList.size() + "--saveList.size()");
    }

    /**
     * 过滤可见的Node
     */
    private List<Folder> filterVisibleNode(List<Folder> allNodeList) {

        List<Folder> visibleNodeList = new ArrayList<Folder>();
        for (int i = 0; i < allNodeList.size(); i++) {
            // Top-level folders (pid null) are always shown; any other folder is shown only while
            // its direct parent is expanded and itself shown.
            if (allNodeList.get(i).pid == null) { // 一级Item都是可见的
                visibleNodeList.add(allNodeList.get(i));
            } else {
                if (allNodeList.get(i).parent_folder != null) {
                    if (allNodeList.get(i).parent_folder.isExpanded && visibleNodeList.contains(allNodeList.get(i).parent_folder)) {
                        visibleNodeList.add(allNodeList.get(i));
                    }
                }
            }
        }
        return visibleNodeList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (TO_UNIT == requestCode) {
                java.util.List<GetUnitsByType.Unit> units = new ArrayList<>();
                units = (List<GetUnitsByType.Unit>) data.getSerializableExtra("units");
                // The chooser is opened with isSingle, and only the first returned unit is used.
                unit_id = units.get(0).unit_id;
                tv_unit_name.setText(units.get(0).name);
                UtilLog.e("tag", JsonUtils.toJSonStr(units));
                getDatas(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_choose_unit:
                Intent intent_unit = new Intent(context, MyConstrctionUnitsActivity.class);
                intent_unit.putExtra("type", type);
                intent_unit.putExtra("isSingle", true);
                startActivityForResult(intent_unit, TO_UNIT);
                break;
        }
    }

    private void bindListener() {
        ll_choose_unit.setOnClickListener(this);
    }

    private void initDatas() {
        //判断当前角色
        if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
            ll_choose_unit.setVisibility(View.GONE);
        } else {
            if ("8".equals(local_unit_type)) {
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

    private void fetchIntent() {
        // The fragment must be created with arguments holding "type"; pagetype defaults to 1 when
        // absent.
        type = getArguments().getString("type");
        pagetype = getArguments().getInt("pagetype", 1);
        local_unit_type = SpUtils.getInstance(context).get("unit_type", null);
        local_unit_id = SpUtils.getInstance(context).get("unit_id", null);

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

            GrouHolder grouHolder;
            if (convertView == null) {
                grouHolder = new GrouHolder();
                convertView = View.inflate(context, R.layout.item_group_fileview, null);
                grouHolder.iv_indictor = (ImageView) convertView.findViewById(R.id.iv_groupindicator);
                grouHolder.tv_jiedian_name = (TextView) convertView.findViewById(R.id.tv_jiedian_name);
                grouHolder.iv_folder = (ImageView) convertView.findViewById(R.id.iv_folder);
                grouHolder.iv_online = (ImageView) convertView.findViewById(R.id.iv_online);
                grouHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
                convertView.setTag(grouHolder);
            } else {
                grouHolder = (GrouHolder) convertView.getTag();
            }
            if (displayList.get(position).isExpanded) { // 打开状态
                grouHolder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.filview_open));
            } else { // 关闭状态
                grouHolder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.elv_chose));
            }
            // Level 4 is treated as the deepest level: its indicator is hidden and expanding it
            // never requests children.
            if (4 == displayList.get(position).folder_level) {
                grouHolder.iv_indictor.setVisibility(View.INVISIBLE);
            } else {
                grouHolder.iv_indictor.setVisibility(View.VISIBLE);
            }
            // The icon is hidden only when the folder has neither a template URL nor files; a
            // template URL selects the online editing icon over the file icon.
            if (StringUtil.isNullOrEmpty(displayList.get(position).accept_template_addurl) && displayList.get(position).file_count == 0) {
                grouHolder.iv_online.setVisibility(View.INVISIBLE);
            } else {
                grouHolder.iv_online.setVisibility(View.VISIBLE);
                if (!StringUtil.isNullOrEmpty(displayList.get(position).accept_template_addurl)) {
                    //在线编辑状态
                    grouHolder.iv_online.setImageDrawable(getResources().getDrawable(R.drawable.online_editing));
                } else {
                    //查看文件状态
                    if (displayList.get(position).file_count != 0) {
                        grouHolder.iv_online.setImageDrawable(getResources().getDrawable(R.drawable.fileviewfolder));
                    }
                }
            }

            grouHolder.iv_folder.setVisibility(View.GONE);
            int folder_level = displayList.get(position).folder_level;
            // Indentation is 50 pixels per level, so a level 3 folder starts 150 pixels in.
            grouHolder.ll_content.setPadding(folder_level * 50, 0, 0, 0);
            grouHolder.tv_jiedian_name.setText(displayList.get(position).folder_name);

            grouHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle is copied to every saveList entry with the same id so the flag
                    // survives the rebuild done by parseData.
                    displayList.get(position).isExpanded = !displayList.get(position).isExpanded;
                    for (int i = 0; i < saveList.size(); i++) {
                        if (displayList.get(position).quality_accept_folder_id.equals(saveList.get(i).quality_accept_folder_id)) {
                            saveList.get(i).setExpand(displayList.get(position).isExpanded);
                        }
                    }
                    // Expanding a folder above level 4 fetches its children from the server, which
                    // rebuilds the list on success; collapsing, or toggling a level 4 folder, only
                    // rebuilds locally from allList.
                    if (displayList.get(position).isExpanded && 4 != displayList.get(position).folder_level) {
                        //展开且不是第4级时加载子数据
                        getDatas(displayList.get(position).quality_accept_folder_id);
                    } else {
                        //更新列表
                        parseData(allList, displayList.get(position).quality_accept_folder_id);
                    }
                }
            });

            grouHolder.iv_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FileLookActivity.class);
                    //跳转到文件界面
                    intent.putExtra("node_id", displayList.get(position).quality_accept_folder_id);
                    if ("8".equals(local_unit_type)) {
                        intent.putExtra("unit_id", local_unit_id);
                    } else {
                        if (unit_id == null) {
                            return;
                        }
                        intent.putExtra("unit_id", unit_id);
                    }
                    intent.putExtra("pagetype", pagetype);
                    startActivity(intent);
                }
            });

            grouHolder.iv_online.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String token = SpUtils.getInstance(context).get("token", null);
                    String addurl = displayList.get(position).accept_template_addurl == null
                            ? "" : displayList.get(position).accept_template_addurl.trim();
                    // The URL takes the form <template
                    // url>?random=<token>&quality_accept_folder_id=<id>; a null template URL
                    // leaves only the query part.
                    String url = addurl
                            + "?random=" + token + "&" + "quality_accept_folder_id="
                            + displayList.get(position).quality_accept_folder_id;

                    // Folders with files open the file view even when a template exists, and the
                    // editing URL is passed along only when a template URL is present.
                    if (displayList.get(position).file_count != 0) {
                        //跳转到文件界面
                        Intent intent = new Intent(context, FileLookActivity.class);
                        intent.putExtra("node_id", displayList.get(position).quality_accept_folder_id);
                        if ("8".equals(local_unit_type)) {
                            intent.putExtra("unit_id", local_unit_id);
                        } else {
                            if (unit_id == null) {
                                // Unlike the other paths, a missing chosen unit falls back to the
                                // stored unit id instead of doing nothing.
                                unit_id = SpUtils.getInstance(context).getString("unit_id", "");
                            }
                            intent.putExtra("unit_id", unit_id);
                        }
                        intent.putExtra("pagetype", pagetype);
                        if (!StringUtil.isNullOrEmpty(displayList.get(position).accept_template_addurl)) {
                            // Carriage returns and line feeds are removed from the whole URL
                            // before it is passed on.
                            intent.putExtra("url", url.replaceAll("\r|\n", ""));
                            intent.putExtra("accept_template_id", displayList.get(position).accept_template_id);
                        }
                        startActivity(intent);

                    } else {
                        //在线编辑
                        Intent intent = new Intent(context, FileWebActivity.class);
                        intent.putExtra("url", url.replaceAll("\r|\n", ""));
                        intent.putExtra("title", displayList.get(position).folder_name);
                        // The token already travels in the URL as the random parameter.
                        intent.putExtra("isAddToken", false);
                        startActivity(intent);
                    }

                }
            });
            return convertView;
        }
    }

    static class GrouHolder {
        public ImageView iv_indictor, iv_folder, iv_online;
        public TextView tv_jiedian_name;
        public LinearLayout ll_content;
    }
}
