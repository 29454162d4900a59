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
import com.mellania.ejianli.bean.GetPlotFolders;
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
 * 文件夹树形浏览
 */
public class FileViewFragment extends BaseFragment {

    private LinearLayout ll_choose_unit;
    private View view;
    private ListView lv_plotfolder;
    private TextView tv_unit_name;
    private String unit_id;
    private final int TO_UNIT = 2;
    private String type;
    private FolderAdapter folderAdapter;
    private ExpandableListView elv_fileview;
    private List<GetPlotFolders.Folder> saveList = new ArrayList<>();
    private List<GetPlotFolders.Folder> displayList = new ArrayList<>();
    private List<GetPlotFolders.Folder> rootList = new ArrayList<>();
    private List<GetPlotFolders.Folder> allList = new ArrayList<>();
    private ImageView iv_arrow;
    /**
     * Decides which folder endpoint getDatas calls. It is also passed on to FileLookActivity.
     */
    private int pagetype = 1;//1.图纸，2.质量教育，3.安全教育，4.质量保证资料，5.质量示评，6.安全示评，7.安全组织，8.安全制度
    private String local_unit_type;
    private String local_unit_id;


    @Override
    public View initView() {
        // fetchIntent must run before initDatas, because initDatas reads local_unit_type.
        // bindViews must run before initDatas too, since initDatas hides ll_choose_unit.
        view = createViewLoad(R.layout.fragment_fileview, R.id.ll_choose_unit, R.id.lv_plotfolder);
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        // The picker is still visible only when the user has to choose a unit, so the unit list is
        // loaded first. Otherwise the root folders can be requested right away.
        if (ll_choose_unit.getVisibility() == View.VISIBLE) {//需要单位
            getUnit();
        } else {
            getDatas(null);
        }
        return view;
    }

    private void getUnit() {
        addXUtilThread(GetMyConstrctionUnitsModle.get(context, type, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                GetUnitsByType getUnitsByType = JsonUtils.ToGson(result, GetUnitsByType.class);
                if (getUnitsByType.units != null && getUnitsByType.units.size() > 0) {
                    // The first unit is preselected. With a single unit, the picker is locked and
                    // its arrow hidden. With no units, unit_id stays null, so getDatas never sends
                    // a request.
                    unit_id = getUnitsByType.units.get(0).unit_id;
                    tv_unit_name.setText(getUnitsByType.units.get(0).name);
                    if (getUnitsByType.units.size() == 1) {//只有一个单位
                        ll_choose_unit.setClickable(false);
                        iv_arrow.setVisibility(View.GONE);
                    }
                    getDatas(null);
                } else

                {
                    ll_choose_unit.setClickable(false);
                }
            }

            @Override
            public void onTimeOut(String result) {

            }

            @Override
            public void onError(String result) {

            }
        }));
    }

    /**
     * 获取节点数据
     */
    private void getDatas(final String pid) {
        //请求头token
        String token = SpUtils.getInstance(context).get("token", null);
        // pagetype selects the folder endpoint, with the same numbering as the field comment. An
        // unknown pagetype sends no request.
        String url = "";
        switch (pagetype) {
            case 1://图纸
                url = ConstantUtils.getPlotFolders;
                break;
            case 2://质量教育
                url = ConstantUtils.getQualityEducationFolders;
                break;
            case 3://安全教育
                url = ConstantUtils.getSafetyEducationFolders;
                break;
            case 4://质量保证
                url = ConstantUtils.getQualityAssuranceFolders;
                break;
            case 5://质量示评
                url = ConstantUtils.getQualityInterestFolders;
                break;
            case 6://安全示评
                url = ConstantUtils.getSafetyInterestFolders;
                break;
            case 7://安全组织
                url = ConstantUtils.getSafetyOrgFolders;
                break;
            case 8://安全制度
                url = ConstantUtils.getSafetyRegulationFolders;
                break;
            default:
                return;
        }
        UtilLog.e("tag", url);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The supervisor and contractor sides, and unit type "8", always query with their own
        // stored unit. Everyone else needs a unit chosen in the picker. Until one is chosen, no
        // request is sent.
        if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
            //监理方和施工方
            params.addQueryStringParameter("unit_id", local_unit_id);

        } else if ("8".equals(local_unit_type)) {
            params.addQueryStringParameter("unit_id", local_unit_id);
        } else if (unit_id == null) {
            return;
        } else {
            params.addQueryStringParameter("unit_id", unit_id);
        }
        if (pid != null)
            params.addQueryStringParameter("pid", pid);

        UtilLog.e("tag", type + "-" + pid);
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    // Only errcode "200" is read as success. The folder list itself is the JSON
                    // inside the "msg" field.
                    if (errcode.equals("200")) {
                        GetPlotFolders plotFolders = JsonUtils.ToGson(msg, GetPlotFolders.class);
                        if (plotFolders.folders != null && plotFolders.folders.size() > 0) {
                            // A child load adds to the tree instead of replacing it. Each child is
                            // stamped with the requested pid so parseData can attach it to its
                            // parent. A child already in allList (same quality_plot_folder_id) is
                            // skipped, so expanding the same node again adds no duplicates.
                            if (null != pid) {
                                for (int i = 0; i < plotFolders.folders.size(); i++) {

                                    plotFolders.folders.get(i).pid = pid;
                                    int tag = 0;
                                    for (int j = 0; j < allList.size(); j++) {
                                        if (plotFolders.folders.get(i).quality_plot_folder_id.equals(allList.get(j).quality_plot_folder_id)) {
                                            tag += 1;
                                        }
                                    }
                                    if (tag == 0) {
                                        allList.add(plotFolders.folders.get(i));
                                    }
                                }
                            } else {
                                // A root load starts over: every list is cleared, and allList
                                // becomes the response's own list.
                                saveList.clear();
                                displayList.clear();
                                rootList.clear();
                                allList.clear();
                                allList = plotFolders.folders;
                            }
                            parseData(allList, pid);

                        } else {
                            // The no-data and no-network states cover the whole tree, so they are
                            // shown only for a root load. A failed or empty child load leaves the
                            // current tree as it is.
                            if (pid == null) {
                                loadNoData();//tree数据
                            }
                        }
                    } else {
                        if (pid == null)
                            loadNoData();//tree数据
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (pid == null)
                    loadNonet();//tree数据
                else
                    loadSuccess();
                UtilLog.e("tag", e.toString());
            }
        });
    }

    /**
     * Links every pair of folders whose id matches the other's pid, so the cost grows with the
     * square of allList's size. Children of an expanded node only link if getDatas stamped them
     * with that node's id as pid.
     */
    private void parseData(List<GetPlotFolders.Folder> folders, String pid) {
        int j;
        for (int i = 0; i < folders.size(); i++) {
            folders.get(i).folders = new ArrayList<>();
        }
        for (int i = 0; i < folders.size(); i++) {
            GetPlotFolders.Folder one = folders.get(i);
            for (j = i + 1; j < folders.size(); j++) {
                GetPlotFolders.Folder two = folders.get(j);
                if (two != null && two.pid != null) {
                    if (one.quality_plot_folder_id.equals(two.pid)) {
                        one.folders.add(two);
                        two.parent_folder = one;
                    } else if (one != null && one.pid != null) {
                        if (two.quality_plot_folder_id.equals(one.pid)) {
                            two.folders.add(one);
                            one.parent_folder = two;
                        }
                    }
                } else if (one != null && one.pid != null) {
                    if (two.quality_plot_folder_id.equals(one.pid)) {
                        two.folders.add(one);
                        one.parent_folder = two;
                    }
                }
            }

        }
        // rootList is only rebuilt on a root load. On an expand or collapse, the existing roots
        // are kept and the tree is re-walked from them.
        if (pid == null)
            for (int i = 0; i < folders.size(); i++) {
                if (folders.get(i).pid == null) {
                    rootList.add(folders.get(i));
                }
            }
        //根节点，一级  1
        saveList.clear();
        for (GetPlotFolders.Folder rootFolder : rootList) {
            addFolder(rootFolder, 1);
        }
        UtilLog.e("tag", "根节点添加" + saveList.size());

        // The adapter reads the displayList field directly, so assigning a new list and then
        // calling notifyDataSetChanged is enough to refresh the rows.
        displayList = filterVisibleNode(saveList);

        if (folderAdapter != null) {
            folderAdapter.notifyDataSetChanged();
        } else

        {
            folderAdapter = new FolderAdapter();
            lv_plotfolder.setAdapter(folderAdapter);
        }


    }

    /**
     * 将folder及其所有子folder依次加入saveList
     *
     * @param folder
     */
    private void addFolder(GetPlotFolders.Folder folder, int leve) {
        // Adds the folder before its children (depth-first), so saveList is in on-screen tree
        // order: parent, then its subtree, then the next sibling.
        saveList.add(folder);
        //其子数据也需要添加
        if (folder.folders != null && folder.folders.size() > 0) {
            for (int j = 0; j < folder.folders.size(); j++) {
                //大树的层级布局，逐层加1
                GetPlotFolders.Folder childNode = folder.folders.get(j);
                addFolder(childNode, leve + 1);
            }
        }
        UtilLog.e("tag", saveList.size() + "--saveList.size()");

    }


    /**
     * Folders without a pid are always visible. Any other folder is visible only if its direct
     * parent is expanded and itself visible. A folder with a pid but no linked parent is never
     * shown.
     */
    private List<GetPlotFolders.Folder> filterVisibleNode(List<GetPlotFolders.Folder> folders) {
        List<GetPlotFolders.Folder> visible = new ArrayList<>();
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).pid == null) {
                visible.add(folders.get(i));
            } else if (folders.get(i).parent_folder != null) {
                if (folders.get(i).parent_folder.isExpanded && visible.contains(folders.get(i).parent_folder)) {
                    visible.add(folders.get(i));
                }

            }
        }

        return visible;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == TO_UNIT) {
            List<GetUnitsByType.Unit> list = new ArrayList<>();
            // The picker is opened with isSingle set to true, so only the first returned unit is
            // used. Choosing a unit reloads the tree from the root.
            list = (List<GetUnitsByType.Unit>) data.getSerializableExtra("units");
            unit_id = list.get(0).unit_id;
            tv_unit_name.setText(list.get(0).name);
            UtilLog.e("tag", JsonUtils.toJSonStr(list));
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
            GrouHolder holder;
            View view;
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
                holder.iv_indictor.setImageDrawable(getResources()
                        .getDrawable(R.drawable.filview_open));
            } else {
                holder.iv_indictor.setImageDrawable(getResources()
                        .getDrawable(R.drawable.elv_chose));
            }
            //文件夹级别为4时不显示展开指示
            if (4 == displayList.get(position).folder_level) {
                holder.iv_indictor.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_indictor.setVisibility(View.VISIBLE);
            }

            // The folder icon, which opens FileLookActivity, is only shown when the folder holds
            // files.
            if (displayList.get(position).file_count != 0) {
                holder.iv_folder.setVisibility(View.VISIBLE);
            } else {
                holder.iv_folder.setVisibility(View.INVISIBLE);
            }
            int i = displayList.get(position).folder_level;
            // Indentation grows with depth. For example, folder_level 3 gives a left padding of
            // 150 px.
            int padding = i * 50;
            holder.ll_content.setPadding(padding, 0, 0, 0);

            holder.tv_jiedian_name.setText(displayList.get(position).folder_name);

            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggled flag is copied onto the saveList entry with the same id, so the
                    // next filterVisibleNode call sees it.
                    displayList.get(position).isExpanded = !displayList.get(position).isExpanded;

                    for (int j = 0; j < saveList.size(); j++) {
                        if (displayList.get(position).quality_plot_folder_id.equals(saveList.get(j).quality_plot_folder_id)) {
                            saveList.get(j).setExpand(displayList.get(position).isExpanded);
                        }
                    }
                    // Expanding a folder below level 4 fetches its children, and the response
                    // re-runs parseData. Collapsing, or tapping a level-4 folder, only rebuilds
                    // the visible list from allList.
                    if (displayList.get(position).isExpanded && 4 != displayList.get(position).folder_level) {//级别为4的文件夹不再请求子节点
                        getDatas(displayList.get(position).quality_plot_folder_id);
                    }else{
                        parseData(allList,displayList.get(position).quality_plot_folder_id);
                    }
                }

            });
            holder.iv_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FileLookActivity.class);
                    intent.putExtra("node_id", displayList.get(position).quality_plot_folder_id);
                    // The supervisor and contractor sides, and unit type "8", always use the stored
                    // unit. Every other case needs a chosen unit_id, and without one the tap does nothing.
                    if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)
                            || "8".equals(local_unit_type)) {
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
            return view;
        }
    }

    static class GrouHolder {
        public LinearLayout ll_content;
        public TextView tv_jiedian_name;
        public ImageView iv_indictor;
        public ImageView iv_folder;
        public ImageView iv_online;
    }

    private void bindListener() {
        ll_choose_unit.setOnClickListener(this);
    }

    private void initDatas() {
        if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
            ll_choose_unit.setVisibility(View.GONE);
        } else if ("8".equals(local_unit_type)) {
            ll_choose_unit.setVisibility(View.GONE);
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
        type = getArguments().getString("type");
        pagetype = getArguments().getInt("pagetype", 1);
        local_unit_type = SpUtils.getInstance(context).get("unit_type",null);
        local_unit_id = SpUtils.getInstance(context).get("unit_id",null);
    }

}
