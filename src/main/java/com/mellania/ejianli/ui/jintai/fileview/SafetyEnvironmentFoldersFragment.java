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
import com.mellania.ejianli.bean.GetSafetyEnvironmentFolders;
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
 * 安全环境文件夹信息
 */
public class SafetyEnvironmentFoldersFragment extends BaseFragment {

    private ExpandableListView elv_fileview;
    private View view;
    private LinearLayout ll_choose_unit;
    private TextView tv_unit_name;
    private ListView lv_plotfolder;
    private FolderAdapter folderAdapter;
    private List<GetSafetyEnvironmentFolders.Folder> saveList = new ArrayList<>();
    private List<GetSafetyEnvironmentFolders.Folder> displayList = new ArrayList<>();
    private List<GetSafetyEnvironmentFolders.Folder> rootList = new ArrayList<>();
    private List<GetSafetyEnvironmentFolders.Folder> allList = new ArrayList<>();
    private String type;
    /**
     * Request code that links the unit chooser's result back to onActivityResult.
     */
    private final int TO_UNIT = 2;
    private String unit_id;
    private int pagetype = 1;
    private ImageView iv_arrow;
    private String local_unit_type;
    private String local_unit_id;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_fileview, R.id.ll_choose_unit, R.id.lv_plotfolder);
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();

        // When the unit chooser is shown, folders cannot load until a unit is known, so getUnit
        // loads them after picking the first unit.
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
            public void onError(String error) {

            }

            @Override
            public void onTimeOut(String timeout) {

            }

            @Override
            public void onSuccess(String json) {
                GetUnitsByType getUnitsByType = JsonUtils.ToGson(json, GetUnitsByType.class);
                // With no units, the chooser is disabled and no folder request is made.
                if (getUnitsByType.units != null && getUnitsByType.units.size() > 0) {
                    unit_id = getUnitsByType.units.get(0).unit_id;
                    tv_unit_name.setText(getUnitsByType.units.get(0).name);

                    // With a single unit there is nothing to choose, so the chooser stops reacting
                    // and its arrow is hidden.
                    if (getUnitsByType.units.size() == 1) {
                        ll_choose_unit.setClickable(false);
                        iv_arrow.setVisibility(View.GONE);
                    }
                    getDatas(null);
                } else {
                    ll_choose_unit.setClickable(false);
                }

            }
        }));
    }

    private void getDatas(final String pid) {
        final String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getSafetyEnvironmentFolders;
        UtilLog.e("tag", url);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        // The unit_id sent depends on the user's own unit role and the page type, not only on the
        // unit picked in the chooser.
        if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
            params.addQueryStringParameter("unit_id", local_unit_id);
        } else {
            if ("1".equals(type)) {
                if ("1".equals(local_unit_type)) {
                    params.addQueryStringParameter("unit_id", local_unit_id);
                } else if ("7".equals(local_unit_type)) {

                    params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString("punit_id", null));
                } else {
                    params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString("gunit_id", null));
                }
            } else if ("7".equals(type)) {
                if ("1".equals(local_unit_type)) {
                    // When no unit has been chosen yet, no request is sent and loadStart is not
                    // called.
                    if (unit_id == null) {
                        return;
                    } else {
                        params.addQueryStringParameter("unit_id", unit_id);
                    }
                } else if ("7".equals(local_unit_type)) {
                    params.addQueryStringParameter("unit_id", local_unit_id);
                } else if ("8".equals(local_unit_type)) {
                    params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString("punit_id", null));
                } else {
                    if (unit_id == null) {
                        return;
                    }
                    params.addQueryStringParameter("unit_id", unit_id);
                }
            } else {
                if ("8".equals(local_unit_type)) {

                    params.addQueryStringParameter("unit_id", local_unit_id);
                } else {
                    // Same rule: without a chosen unit the request is skipped.
                    if (unit_id == null) {
                        return;
                    }
                    params.addQueryStringParameter("unit_id", unit_id);
                }
            }
        }

        if (pid != null) {
            params.addQueryStringParameter("pid", pid);
        }
        UtilLog.e("tag", type + "-" + pid);
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // The no-network page appears only for the root load. A failed expansion leaves
                // the current tree as it was.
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
                // Loading state ends before the body is checked, so an error code or an empty
                // result still clears it. Only a root load then shows the no-data page.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A missing errcode or msg throws JSONException, which is only printed, and
                    // the list stays unchanged.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        // msg holds a JSON string of its own that is parsed again into the folder
                        // bean.
                        GetSafetyEnvironmentFolders getDrawingFolders = JsonUtils.ToGson(msg, GetSafetyEnvironmentFolders.class);
                        if (getDrawingFolders.folders != null && getDrawingFolders.folders.size() > 0) {
                            // Children of an expanded folder are merged into allList instead of
                            // replacing it. Each gets the requested pid so parseData can attach
                            // it, and ids already present are skipped.
                            if (pid != null) {
                                for (int i = 0; i < getDrawingFolders.folders.size(); i++) {
                                    getDrawingFolders.folders.get(i).pid = pid;
                                    int temp = 0;
                                    for (int j = 0; j < allList.size(); j++) {
                                        if (getDrawingFolders.folders.get(i).safety_environment_folder_id.equals(allList.get(j).safety_environment_folder_id)) {
                                            temp++;
                                        }
                                    }
                                    if (temp == 0) {
                                        allList.add(getDrawingFolders.folders.get(i));
                                    }
                                }
                            } else {
                                saveList.clear();
                                displayList.clear();
                                rootList.clear();
                                allList.clear();

                                // A root load drops the whole old tree and starts over from this
                                // response.
                                allList = getDrawingFolders.folders;
                            }
                            parseData(allList, pid);
                        } else {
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
     * 解析数据
     */
    private void parseData(List<GetSafetyEnvironmentFolders.Folder> alllist, String pid) {
        // Rebuilds parent/child links from pid across the whole accumulated list on every call, so
        // links made by an earlier call are replaced rather than kept. Each pair is compared once
        // (j > i), with the match checked in both directions.
        for (int i = 0; i < alllist.size(); i++) {
            alllist.get(i).folders = new ArrayList<GetSafetyEnvironmentFolders.Folder>();
        }
        for (int i = 0; i < alllist.size(); i++) {
            GetSafetyEnvironmentFolders.Folder f1 = alllist.get(i);
            for (int j = i + 1; j < alllist.size(); j++) {
                GetSafetyEnvironmentFolders.Folder f2 = alllist.get(j);
                if (f2 != null && f2.pid != null && f1.safety_environment_folder_id.equals(f2.pid)) {
                    f1.folders.add(f2);
                    f2.parent_folder = f1;
                } else if (f1 != null && f1.pid != null && f2.safety_environment_folder_id.equals(f1.pid)) {
                    f2.folders.add(f1);
                    f1.parent_folder = f2;
                }
            }
        }

        // Roots are collected only on a root load, because getDatas clears rootList just before
        // it. On an expansion load the existing roots are kept, and adding them again would list
        // them twice.
        if (pid == null) {
            for (int i = 0; i < alllist.size(); i++) {
                if (alllist.get(i).pid == null) {
                    rootList.add(alllist.get(i));
                }
            }
        }
        // saveList is rebuilt depth-first from the roots, so every folder comes right after its
        // parent and before its parent's next sibling.
        saveList.clear();
        for (GetSafetyEnvironmentFolders.Folder folder : rootList) {
            addFolder(folder, 1);
        }
        UtilLog.e("tag", "根节点添加" + saveList.size());
        // Top-level folders are always shown; any other folder is shown only when every folder
        // above it is expanded.
        displayList = filterVisibleNode(saveList);

        // The adapter reads the displayList field on each call, so reassigning the list and
        // notifying is enough once the adapter exists.
        if (folderAdapter != null) {
            folderAdapter.notifyDataSetChanged();
        } else {
            folderAdapter = new FolderAdapter();
            lv_plotfolder.setAdapter(folderAdapter);
        }
    }

    /**
     * Depth is passed down the recursion but not stored. The indent comes from folder_level
     * instead.
     */
    private void addFolder(GetSafetyEnvironmentFolders.Folder folder, int depth) {

        saveList.add(folder);
        if (folder.folders != null && folder.folders.size() > 0) {
            for (int i = 0; i < folder.folders.size(); i++) {
                addFolder(folder.folders.get(i), depth + 1);
            }
        }
        UtilLog.e("tag", saveList.size() + "--saveList.size()");

    }


    private List<GetSafetyEnvironmentFolders.Folder> filterVisibleNode(List<GetSafetyEnvironmentFolders.Folder> datas) {

        List<GetSafetyEnvironmentFolders.Folder> resultList = new ArrayList<GetSafetyEnvironmentFolders.Folder>();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).pid == null) {
                resultList.add(datas.get(i));
            } else {
                if (datas.get(i).parent_folder != null) {
                    if (isAncestorsExpanded(datas.get(i))) {
                        resultList.add(datas.get(i));
                    }
                }

            }
        }
        return resultList;
    }

    private boolean isAncestorsExpanded(GetSafetyEnvironmentFolders.Folder folder) {
        for (GetSafetyEnvironmentFolders.Folder p = folder.parent_folder; p != null; p = p.parent_folder) {
            if (!p.isExpanded) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == TO_UNIT) {

            List<GetUnitsByType.Unit> serializableExtra = new ArrayList<>();
            serializableExtra = (List<GetUnitsByType.Unit>) data.getSerializableExtra("units");
            // The chooser was started with isSingle set, so only the first returned unit is used.
            unit_id = serializableExtra.get(0).unit_id;

            tv_unit_name.setText(serializableExtra.get(0).name);
            UtilLog.e("tag", JsonUtils.toJSonStr(serializableExtra));
            getDatas(null);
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
                startActivityForResult(intent, TO_UNIT);
                break;
        }
    }

    private void bindListener() {
        ll_choose_unit.setOnClickListener(this);
    }

    private void initDatas() {

        if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
            ll_choose_unit.setVisibility(View.GONE);
        } else {
            if ("1".equals(type)) {
                ll_choose_unit.setVisibility(View.GONE);
            } else if ("7".equals(type)) {
                if ("7".equals(local_unit_type) || "8".equals(local_unit_type)) {
                    ll_choose_unit.setVisibility(View.GONE);
                }
            } else {
                if ("8".equals(local_unit_type)) {
                    ll_choose_unit.setVisibility(View.GONE);
                }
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
        // Arguments must be set with "type". Role and unit come from saved preferences, so they
        // reflect the account that is logged in.
        type = getArguments().getString("type");
        pagetype = getArguments().getInt("pagetype", 1);
        local_unit_type = SpUtils.getInstance(context).get("unit_type", null);
        local_unit_id = SpUtils.getInstance(context).get("unit_id", null);
    }

    /**
     * 文件夹适配器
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
            GrouHolder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new GrouHolder();
                view = View.inflate(context, R.layout.item_group_fileview, null);
                holder.iv_indictor = (ImageView) view.findViewById(R.id.iv_groupindicator);
                holder.tv_jiedian_name = (TextView) view.findViewById(R.id.tv_jiedian_name);
                holder.iv_folder = (ImageView) view.findViewById(R.id.iv_folder);
                holder.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (GrouHolder) view.getTag();
            }

            if (displayList.get(position).isExpanded) {
                holder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.filview_open));
            } else {
                holder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.elv_chose));
            }
            // Level 4 folders are never fetched for children, so their expand indicator is hidden
            // while keeping its space.
            if (4 == displayList.get(position).folder_level) {
                holder.iv_indictor.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_indictor.setVisibility(View.VISIBLE);
            }

            // The file icon appears only for folders that hold files; it opens the file list for
            // that folder.
            if (displayList.get(position).file_count != 0) {
                holder.iv_folder.setVisibility(View.VISIBLE);
            } else {
                holder.iv_folder.setVisibility(View.INVISIBLE);
            }
            int folder_level = displayList.get(position).folder_level;
            // Indentation grows with depth: level 3 gives 3 * 50 = 150 px of left padding.
            holder.ll_content.setPadding(folder_level * 50, 0, 0, 0);
            holder.tv_jiedian_name.setText(displayList.get(position).folder_name);

            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggled flag is copied to every saveList entry with the same id, because
                    // parseData rebuilds the visible list from saveList.
                    displayList.get(position).isExpanded = !displayList.get(position).isExpanded;
                    for (int i = 0; i < saveList.size(); i++) {
                        if (displayList.get(position).safety_environment_folder_id.equals(saveList.get(i).safety_environment_folder_id)) {
                            saveList.get(i).setExpand(displayList.get(position).isExpanded);
                        }
                    }
                    // Expanding a folder below level 4 fetches its children from the server.
                    // Collapsing, or touching a level 4 folder, only re-parses the data already
                    // held.
                    if (displayList.get(position).isExpanded && 4 != displayList.get(position).folder_level) {
                        getDatas(displayList.get(position).safety_environment_folder_id);
                    } else {
                        parseData(allList, displayList.get(position).safety_environment_folder_id);
                    }
                }
            });
            holder.iv_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FileLookActivity.class);
                    intent.putExtra("node_id", displayList.get(position).safety_environment_folder_id);

                    // Picks unit_id with the same rules as getDatas, so the file list matches the
                    // folder tree. If no unit is chosen, nothing opens.
                    if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
                        intent.putExtra("unit_id", local_unit_id);
                    } else if ("1".equals(type)) {
                        if ("1".equals(local_unit_type)) {
                            intent.putExtra("unit_id", local_unit_id);
                        } else if ("7".equals(local_unit_type)) {

                            intent.putExtra("unit_id", SpUtils.getInstance(context).getString("punit_id", null));
                        } else {
                            intent.putExtra("unit_id", SpUtils.getInstance(context).getString("gunit_id", null));
                        }
                    } else if ("7".equals(type)) {
                        if ("1".equals(local_unit_type)) {
                            if (unit_id == null) {
                                return;
                            } else {
                                intent.putExtra("unit_id", unit_id);
                            }
                        } else if ("7".equals(local_unit_type)) {
                            intent.putExtra("unit_id", local_unit_id);
                        } else if ("8".equals(local_unit_type)) {
                            intent.putExtra("unit_id", SpUtils.getInstance(context).getString("punit_id", null));
                        } else {
                            if (unit_id == null) {
                                return;
                            }
                            intent.putExtra("unit_id", unit_id);
                        }
                    } else {
                        if ("8".equals(local_unit_type)) {

                            intent.putExtra("unit_id", local_unit_id);
                        } else {
                            if (unit_id == null) {
                                return;
                            }
                            intent.putExtra("unit_id", unit_id);
                        }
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
        public ImageView iv_folder;
        public TextView tv_jiedian_name;
        public LinearLayout ll_content;
    }
}
