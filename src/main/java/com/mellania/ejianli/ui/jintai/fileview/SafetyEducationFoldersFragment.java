package com.mellania.ejianli.ui.jintai.fileview;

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
import com.mellania.ejianli.bean.GetSafetyEducationFolders;
import com.mellania.ejianli.bean.GetSafetyEducationFolders.Folder;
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
 * 安全教育文件夹
 */
public class SafetyEducationFoldersFragment extends BaseFragment {
    private View view;

    private String type;
    private ExpandableListView elv_fileview;
    /**
     * Request code used to match the unit picker's result in onActivityResult.
     */
    private final int TO_UNIT = 2;
    private LinearLayout ll_choose_unit;
    private TextView tv_unit_name;
    private ImageView iv_arrow;
    private ListView lv_plotfolder;
    private String unit_id;

    /**
     * Every loaded folder in tree order, whether or not it is visible.
     */
    private List<Folder> saveList = new ArrayList<>();
    /**
     * The rows the adapter shows: saveList filtered by the expanded state of each parent.
     */
    private List<Folder> displayList = new ArrayList<>();
    private List<Folder> rootList = new ArrayList<>();// 存储根节点
    private List<Folder> allList = new ArrayList<>();//存储全部文件包括叶子结点
    private FolderAdapter folderAdapter;

    private String local_unit_type, local_unit_id;
    private int pagetype = 1;//1:预控资料,2:质量教育,3:安全教育,4:质量保证体系,5:质量小组,6:安全小组,7:安全机构组织,8:安全法规制度

    /**
     * fetchIntent must run before initDatas, because the unit selector's visibility depends on
     * type and local_unit_type. initDatas must run before the visibility check below, which
     * decides whether folders can load at once or must wait for a unit.
     */
    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_fileview, R.id.ll_choose_unit, R.id.lv_plotfolder);
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        if (ll_choose_unit.getVisibility() == View.VISIBLE) {
            getUnit();
        } else {
            getDatas(null);
        }
        return view;
    }

    /**
     * Selects the first unit returned. With exactly one unit the selector cannot be clicked and
     * its arrow is hidden. With no units the selector is disabled and no folders are requested.
     */
    private void getUnit() {
        addXUtilThread(GetMyConstrctionUnitsModle.get(context, type, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                GetUnitsByType modle = JsonUtils.ToGson(result, GetUnitsByType.class);
                if (modle.units != null && modle.units.size() > 0) {
                    unit_id = modle.units.get(0).unit_id;
                    tv_unit_name.setText(modle.units.get(0).name);

                    if (modle.units.size() == 1) {
                        ll_choose_unit.setClickable(false);
                        iv_arrow.setVisibility(View.GONE);
                    }
                    getDatas(null);

                } else {
                    ll_choose_unit.setClickable(false);
                }
            }

            @Override
            public void onTimeOut(String errMsg) {

            }

            @Override
            public void onError(String errMsg) {

            }
        }));
    }

    /**
     * pid null loads the root folders. A non-null pid loads the children of that folder. Only root
     * loads change the page state on an empty result, an error or a network failure; a failed
     * child load leaves the list as it was.
     */
    private void getDatas(String pid) {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = null;
        // pagetype picks the endpoint; any value outside 1 to 8 returns without sending a request.
        if (pagetype == 1) {
            url = ConstantUtils.getPlotFolders;
        } else if (pagetype == 2) {
            url = ConstantUtils.getQualityEducationFolders;
        } else if (pagetype == 3) {
            url = ConstantUtils.getSafetyEducationFolders;
        } else if (pagetype == 4) {
            url = ConstantUtils.getQualityAssuranceFolders;
        } else if (pagetype == 5) {
            url = ConstantUtils.getQualityInterestFolders;
        } else if (pagetype == 6) {
            url = ConstantUtils.getSafetyInterestFolders;
        } else if (pagetype == 7) {
            url = ConstantUtils.getSafetyOrgFolders;
        } else if (pagetype == 8) {
            url = ConstantUtils.getSafetyRegulationFolders;
        } else {
            return;
        }
        UtilLog.e("tag", url);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        // unit_id is chosen from the user's unit and the page type. In the branches that use the
        // selected unit, the request is not sent until getUnit or the unit picker has set unit_id.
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
                    if (unit_id == null) {
                        return;
                    }
                    params.addQueryStringParameter("unit_id", unit_id);

                } else if ("7".equals(local_unit_type)) {
                    params.addQueryStringParameter("unit_id", local_unit_id);

                } else if ("8".equals(local_unit_type)) {
                    params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString("punit_id", null));
                } else {
                    if (unit_id == null) return;
                    params.addQueryStringParameter("unit_id", unit_id);
                }
            } else {
                if ("8".equals(local_unit_type)) {
                    params.addQueryStringParameter("unit_id", local_unit_id);
                } else {
                    if (unit_id == null) return;
                    params.addQueryStringParameter("unit_id", unit_id);
                }
            }
        }
        if (pid != null) {
            params.addQueryStringParameter("pid", pid);
        }

        UtilLog.e("tag", type + "-" + pid);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // msg holds the folder list as a JSON string, and it is parsed only
                            // when errcode is "200".
                            if (errcode.equals("200")) {
                                GetSafetyEducationFolders modle = JsonUtils.ToGson(msg, GetSafetyEducationFolders.class);
                                if (modle.folders != null && modle.folders.size() > 0) {
                                    // On a child load the response has no pid of its own, so the
                                    // requested pid is stamped on each child before merging. A
                                    // folder whose safety_education_folder_id is already in
                                    // allList is skipped, so expanding the same node twice adds no
                                    // duplicates.
                                    if (pid != null) {
                                        for (int i = 0; i < modle.folders.size(); i++) {
                                            modle.folders.get(i).pid = pid;
                                            int isContain = 0;
                                            for (int j = 0; j < allList.size(); j++) {
                                                if (modle.folders.get(i).safety_education_folder_id.equals(allList.get(j).safety_education_folder_id)) {
                                                    isContain++;
                                                }
                                            }
                                            if (isContain == 0) {
                                                allList.add(modle.folders.get(i));
                                            }

                                        }
                                    }else{
                                        saveList.clear();
                                        displayList.clear();
                                        rootList.clear();
                                        allList.clear();
                                        allList = modle.folders;
                                    }
                                    parseData(allList,pid);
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

                    @Override
                    public void onFailure(HttpException e, String s) {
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
     * Rebuilds parent/child links for the whole list on every call, so it runs after each root or
     * child load and after each collapse. Each pair (i, j) is checked once, in both directions, by
     * matching a folder id against the other folder's pid.
     */
    private void parseData(List<Folder> data, String pid) {
        //解析层级关系
        for (int i = 0; i < data.size(); i++) {
            data.get(i).folders = new ArrayList<>();
        }
        for (int i = 0; i < data.size(); i++) {
            Folder folderbe = data.get(i);
            for (int j = i + 1; j < data.size(); j++) {
                Folder folderbe2 = data.get(j);
                if (folderbe2 != null && folderbe2.pid != null && folderbe.safety_education_folder_id.equals(folderbe2.pid)) {
                    folderbe.folders.add(folderbe2);
                    folderbe2.parent_folder = folderbe;
                } else if (folderbe != null && folderbe.pid != null && folderbe2.safety_education_folder_id.equals(folderbe.pid)) {
                    folderbe2.folders.add(folderbe);
                    folderbe.parent_folder = folderbe2;
                }
            }
        }
        //获取由根节点组成的数据
        if (pid == null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).pid == null) {
                    rootList.add(data.get(i));
                }
            }
        }


        // saveList is rebuilt depth-first, so each folder is followed directly by its descendants,
        // which is the order the list rows are shown in.
        saveList.clear();
        //展示根节点及其子节点
        for (Folder folderbe : rootList) {
            addFolder(folderbe, 1);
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

    private void addFolder(Folder folderbe, int i) {
        saveList.add(folderbe);
        if (folderbe.folders != null && folderbe.folders.size() > 0) { //循环添加子节点
            for (int j = 0; j < folderbe.folders.size(); j++) {
                addFolder(folderbe.folders.get(j), i + 1);
            }
        }
        UtilLog.e("tag", saveList.size() + "--saveList.size()");
    }

    /**
     * 根据父节点的打开或关闭状态，决定是否显示数据
     */
    private List<Folder> filterVisibleNode(List<Folder> saveList) {
        List<Folder> displayList = new ArrayList<Folder>();
        for (int i = 0; i < saveList.size(); i++) {
            if (saveList.get(i).pid == null) {//根目录默认是展开的
                displayList.add(saveList.get(i));
            } else if (saveList.get(i).parent_folder == null) {
                continue;
            } else if (saveList.get(i).parent_folder.isExpanded && displayList.contains(saveList.get(i).parent_folder)) {
                displayList.add(saveList.get(i));
            }
        }
        return displayList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //接收MyConstrctionUnitsActivity选择的单位
        if (resultCode == getActivity().RESULT_OK && requestCode == TO_UNIT) {
            ArrayList<String> arrayList = new ArrayList<>();
            List<GetUnitsByType.Unit> units = (List<GetUnitsByType.Unit>) data.getSerializableExtra("units");
            unit_id = units.get(0).unit_id;
            tv_unit_name.setText(units.get(0).name);

            UtilLog.e("tag", JsonUtils.toJSonStr(units));
            getDatas(null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_choose_unit) {
            Intent intent = new Intent(context, MyConstrctionUnitsActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("isSingle", true);
            startActivityForResult(intent, TO_UNIT);
        }
    }

    private void bindListener() {
        ll_choose_unit.setOnClickListener(this);
    }

    /**
     * The selector stays visible only where getDatas reads the selected unit_id. In every case
     * hidden here, the unit comes from the user's own unit or from stored values.
     */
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
            } else if ("8".equals(local_unit_type)) {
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
            GrouHolder holder;
            if (convertView == null) {
                holder = new GrouHolder();
                convertView = View.inflate(context, R.layout.item_group_fileview, null);
                holder.iv_indictor = (ImageView) convertView.findViewById(R.id.iv_groupindicator);
                holder.tv_jiedian_name = (TextView) convertView.findViewById(R.id.tv_jiedian_name);
                holder.iv_folder = (ImageView) convertView.findViewById(R.id.iv_folder);
                holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
                convertView.setTag(holder);
            } else {
                holder = (GrouHolder) convertView.getTag();
            }
            if (displayList.get(position).isExpanded) {
                holder.iv_indictor.setImageDrawable(getResources().getDrawable(
                        R.drawable.filview_open));
            } else {
                holder.iv_indictor.setImageDrawable(getResources().getDrawable(
                        R.drawable.elv_chose));
            }
            // Level-4 folders show no expand indicator; a click on them never fetches children.
            if (4 == displayList.get(position).folder_level) {
                holder.iv_indictor.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_indictor.setVisibility(View.VISIBLE);
            }
            // The folder icon, which opens the file list, is shown only for folders that contain
            // files.
            if (displayList.get(position).file_count != 0) {
                holder.iv_folder.setVisibility(View.VISIBLE);
            } else {
                holder.iv_folder.setVisibility(View.INVISIBLE);
            }

            // Indent grows with depth, 50 px per level: a level-3 folder gets 150 px of left
            // padding.
            int paddingPx = 50;
            int paddingPx_ = 0;
            int num = displayList.get(position).folder_level;
            int paddingbottom = 0;
            paddingPx = num * (50);
            holder.ll_content.setPadding(paddingPx, paddingPx_, 0, paddingbottom);

            holder.tv_jiedian_name.setText(displayList.get(position).folder_name);

            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the row and copies the new state to every saveList entry with the
                    // same folder id, so the flag survives the next parseData rebuild.
                    displayList.get(position).isExpanded = !displayList.get(position).isExpanded;
                    for (int i = 0; i < saveList.size(); i++) {
                        if (displayList.get(position).safety_education_folder_id.equals(saveList.get(i).safety_education_folder_id)) {
                            saveList.get(i).setExpand(displayList.get(position).isExpanded);
                        }
                    }

                    // Expanding a folder below level 4 fetches its children, and the response
                    // calls parseData again. Collapsing, or expanding a level-4 folder, only
                    // re-parses the data already held, which hides the rows under it.
                    if (displayList.get(position).isExpanded && 4 != displayList.get(position).folder_level) {
                        getDatas(displayList.get(position).safety_education_folder_id);
                    } else {
                        parseData(allList,displayList.get(position).safety_education_folder_id);
                    }
                }
            });
            holder.iv_folder.setOnClickListener(new View.OnClickListener() {
                // unit_id follows the same type and local_unit_type rules as the query in
                // getDatas. When the selected unit is required but not yet set, nothing is opened.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FileLookActivity.class);
                    intent.putExtra("node_id", displayList.get(position).safety_education_folder_id);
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
                            if (unit_id == null) return;
                            intent.putExtra("unit_id", unit_id);

                        } else if ("7".equals(local_unit_type)) {
                            intent.putExtra("unit_id", local_unit_id);

                        } else if ("8".equals(local_unit_type)) {
                            intent.putExtra("unit_id", SpUtils.getInstance(context).getString("punit_id", null));
                        } else {
                            if (unit_id == null) return;
                            intent.putExtra("unit_id", unit_id);
                        }
                    } else {
                        if ("8".equals(local_unit_type)) {
                            intent.putExtra("unit_id", local_unit_id);
                        } else {
                            if (unit_id == null) return;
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
        public TextView tv_jiedian_name;
        public ImageView iv_indictor;
        public ImageView iv_folder;
        public LinearLayout ll_content;
    }
}
