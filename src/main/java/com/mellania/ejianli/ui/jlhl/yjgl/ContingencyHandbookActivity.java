package com.mellania.ejianli.ui.jlhl.yjgl;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSafetyEmergencyFolders;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jintai.fileview.FileLookActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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

public class ContingencyHandbookActivity extends BaseActivity {
    private TextView tv_unit_name;
    private TextView tv_title;
    private ImageView iv_arrow;
    private View view_top;
    private ImageView iv_back;
    private LinearLayout ll_choose_unit;
    private ListView lv_plotfolder;
    private String unit_id;
    private String project_group_id;
    private String unit_name;
    private String project_group_name;

    private FolderAdapter folderAdapter;
    private static final int SELECT = 1;
    private List<GetSafetyEmergencyFolders.Folder> saveList = new ArrayList<GetSafetyEmergencyFolders.Folder>();
    private List<GetSafetyEmergencyFolders.Folder> displayList = new ArrayList<GetSafetyEmergencyFolders.Folder>();                            //用来显示
    private List<GetSafetyEmergencyFolders.Folder> rootList = new ArrayList<GetSafetyEmergencyFolders.Folder>();
    private List<GetSafetyEmergencyFolders.Folder> allList = new ArrayList<GetSafetyEmergencyFolders.Folder>();           //服务器获取的总条数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_contingency_handbook, R.id.ll_top, R.id.lv_plotfolder);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
           StatusBarUtil.setImgTransparent(this);
        }

        fetchIntent();
        bindViews();
        setListener();
        tv_unit_name.setText(unit_name);
        getDatas(null);
    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_choose_unit = (LinearLayout) findViewById(R.id.ll_choose_unit);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        lv_plotfolder = (ListView) findViewById(R.id.lv_plotfolder);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        ll_choose_unit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_choose_unit:
                Intent intent = new Intent(ContingencyHandbookActivity.this,ContingencyHandbookSelectActivity.class);
                startActivityForResult(intent,SELECT);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result carrying project_group_id switches the page to project-group mode and shows
        // that name. Without it, the page uses unit mode with the unit name. Either way, the tree
        // is reloaded from the root.
        if(resultCode == RESULT_OK && requestCode == SELECT){
            project_group_id = data.getStringExtra("project_group_id");
            project_group_name = data.getStringExtra("project_group_name");
            unit_name = data.getStringExtra("unit_name");
            unit_id = data.getStringExtra("unit_id");
            if(!TextUtils.isEmpty(project_group_id)){
                tv_unit_name.setText(project_group_name);
            }else{
                tv_unit_name.setText(unit_name);
            }
            getDatas(null);
        }
    }

    /**
     * Loads one level of the folder tree. A null id reloads the whole tree from the top. A
     * non-null id fetches the children of that folder and merges them into allList.
     */
    private void getDatas(final String id) {
        String token = SpUtils.getInstance(context).get("token", null);
        String getSafetyEmergencyFolders_url = ConstantUtils.getSafetyEmergencyFolders;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token is read with a null default, so the header may be sent as null when no token
        // is stored.
        params.addHeader("Authorization",token);
        // project_group_id is only sent when a project group was chosen. Otherwise the query is
        // scoped by unit_id alone.
        if(!TextUtils.isEmpty(project_group_id)){
            params.addQueryStringParameter("project_group_id",project_group_id);
        }
        params.addQueryStringParameter("unit_id",unit_id);
        if(id != null){
            params.addQueryStringParameter("pid",id);
        }
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, getSafetyEmergencyFolders_url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag",responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject Obj = new JSONObject(responseInfo.result);
                    String errcode = Obj.getString("errcode");
                    String msg = Obj.getString("msg");
                    if (errcode.equals("200")) {
                        GetSafetyEmergencyFolders getSafetyEmergencyFolders = JsonUtils.ToGson(msg, GetSafetyEmergencyFolders.class);
                        if (getSafetyEmergencyFolders.folders != null && getSafetyEmergencyFolders.folders.size() > 0) {
                            // Child load: each child is stamped with pid = id so parseData can
                            // attach it under the expanded folder. A child whose
                            // safety_emergency_folder_id is already in allList is skipped, so
                            // expanding the same folder twice adds no duplicates.
                            if(id != null){
                                for(int i = 0;i<getSafetyEmergencyFolders.folders.size();i++){
                                    getSafetyEmergencyFolders.folders.get(i).pid = id;
                                    int j = 0;
                                    for(int k = 0;k<allList.size();k++){
                                        if(getSafetyEmergencyFolders.folders.get(i).safety_emergency_folder_id.equals(allList.get(k).safety_emergency_folder_id)){
                                            j++;
                                        }
                                    }
                                    if(j == 0){
                                        allList.add(getSafetyEmergencyFolders.folders.get(i));
                                    }
                                }
                            }else{
                                // Root load: every derived list is emptied and allList becomes the
                                // server's list itself, so the tree is rebuilt from scratch.
                                saveList.clear();
                                displayList.clear();
                                rootList.clear();
                                allList.clear();
                                allList = getSafetyEmergencyFolders.folders;
                            }
                            //根据展开的情况解析下一层数据
                            parseData(allList,id);
                        } else if(id == null){
                            loadNoData();
                        }
                    }else{
                        if(id == null){
                            loadNoData();
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                if(id == null){
                    loadNonet();
                }else{
                    loadSuccess();
                }
                UtilLog.e("tag",e.toString());
            }
        });
    }

    /**
     * Links every pair of folders in the list by pid, in both directions, filling folders and
     * parent_folder. This costs n*(n-1)/2 comparisons, e.g. 45 for 10 folders. Then it flattens
     * the tree from the roots into saveList and filters it into displayList.
     */
    private void parseData(List<GetSafetyEmergencyFolders.Folder> list,String id) {
        // Child lists are recreated on every call, so links come only from the pid values
        // currently in the list.
        for(int i = 0;i<list.size();i++){
            list.get(i).folders = new ArrayList<GetSafetyEmergencyFolders.Folder>();
        }
        for(int i = 0;i<list.size();i++){
            GetSafetyEmergencyFolders.Folder currentNode = list.get(i);
            for(int j = i+1;j<list.size();j++){
                GetSafetyEmergencyFolders.Folder nextNode = list.get(j);
                //拿下面的当前节点与上面的比，看他的父节点是不是上面的
                if (nextNode != null && nextNode.pid != null && currentNode.safety_emergency_folder_id.equals(nextNode.pid)) {
                    currentNode.folders.add(nextNode);
                    nextNode.parent_folder = currentNode;
                }//拿上面的当前节点与下面的比，看他的父节点是不是下面的
                else if (currentNode != null && currentNode.pid != null && nextNode.safety_emergency_folder_id.equals(currentNode.pid)){
                    nextNode.folders.add(currentNode);
                    currentNode.parent_folder = nextNode;
                }
            }
        }
        // Roots are collected only on a root load. Later calls reuse rootList, and newly fetched
        // children reach saveList through their ancestors' folders lists.
        if(id == null){
            for(int k = 0;k<list.size();k++){
                if(list.get(k).pid == null){
                    rootList.add(list.get(k));   //得到根节点去做递归
                }
            }
        }

        // saveList is rebuilt on every call. The expanded flags live on the Folder objects, so
        // they survive the rebuild.
        saveList.clear();
        for(GetSafetyEmergencyFolders.Folder node:rootList){
            addFolder(node,1);
        }
        UtilLog.e("tag","根节点添加" + saveList.size());

        // displayList is replaced rather than edited. The adapter always reads the field, so
        // notifyDataSetChanged shows the new list.
        displayList = filterVisibleNode(saveList);
        if(folderAdapter != null){
            folderAdapter.notifyDataSetChanged();
        }else{
            folderAdapter = new FolderAdapter();
            lv_plotfolder.setAdapter(folderAdapter);
        }
    }

    /**
     * Depth-first, parent before children, so each child follows its parent in saveList, e.g. root
     * A with child B gives [A, B].
     */
    private void addFolder(GetSafetyEmergencyFolders.Folder parentNode,int level){
        saveList.add(parentNode);
        if(parentNode.folders != null && parentNode.folders.size() > 0){
            for(int j = 0;j< parentNode.folders.size();j++){
                GetSafetyEmergencyFolders.Folder childNode = parentNode.folders.get(j);
                addFolder(childNode,level+1);
            }
        }
        UtilLog.e("tag",saveList.size()+"--saveList.size()");
    }

    /**
     * 根据节点上的展开状态，设置显示或隐藏
     */
    private List<GetSafetyEmergencyFolders.Folder> filterVisibleNode(List<GetSafetyEmergencyFolders.Folder> allNodeList) {
        List<GetSafetyEmergencyFolders.Folder> showNodeList = new ArrayList<GetSafetyEmergencyFolders.Folder>();
        for(int i = 0;i<allNodeList.size();i++){
            // A folder is shown if it has no pid (a root) or if its direct parent is expanded and
            // itself shown.
            if(allNodeList.get(i).pid == null || (allNodeList.get(i).parent_folder != null && allNodeList.get(i).parent_folder.isExpanded && showNodeList.contains(allNodeList.get(i).parent_folder))){
                showNodeList.add(allNodeList.get(i));
            }
        }
        return showNodeList;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            GrouHolder mHolder = null;
            View view = null;
            if(convertView == null){
                mHolder = new GrouHolder();
                view = View.inflate(context, R.layout.item_group_fileview,null);
                mHolder.iv_indictor = (ImageView) view.findViewById(R.id.iv_groupindicator);
                mHolder.tv_jiedian_name = (TextView) view.findViewById(R.id.tv_jiedian_name);
                mHolder.iv_folder = (ImageView) view.findViewById(R.id.iv_folder);
                mHolder.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
                view.setTag(mHolder);
            }else{
                view = convertView;
                mHolder = (GrouHolder) view.getTag();
            }

            if (displayList.get(position).isExpanded) {
                mHolder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.filview_open));
            } else {
                mHolder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.elv_chose));
            }
            // Level 4 is the deepest level: it gets no expand arrow, and clicking it never fetches
            // children.
            if(4 == displayList.get(position).folder_level){//第4级目录不显示展开箭头
                mHolder.iv_indictor.setVisibility(View.INVISIBLE);
            }else{
                mHolder.iv_indictor.setVisibility(View.VISIBLE);
            }

            // file_count must be an integer string. A non-numeric value makes Integer.parseInt
            // throw NumberFormatException.
            if(!TextUtils.isEmpty(displayList.get(position).file_count) && Integer.parseInt(displayList.get(position).file_count) > 0){
                mHolder.iv_folder.setVisibility(View.VISIBLE);
            }else{
                mHolder.iv_folder.setVisibility(View.INVISIBLE);
            }

            // has_file above 0 puts a 24x24 red dot to the right of the name. The else branch
            // clears it, because rows are recycled.
            if(!TextUtils.isEmpty(displayList.get(position).has_file) && Integer.parseInt(displayList.get(position).has_file) > 0){
                Drawable drawable = getResources().getDrawable(R.drawable.circle_red);
                drawable.setBounds(0, 0, 24,24);
                mHolder.tv_jiedian_name.setCompoundDrawables(null,null,drawable,null);
                mHolder.tv_jiedian_name.setCompoundDrawablePadding(20);
            }else{
                mHolder.tv_jiedian_name.setCompoundDrawables(null,null,null,null);
            }

            int level = displayList.get(position).folder_level;
            // Indent is 50 px per level, e.g. level 3 gives 150 px.
            mHolder.ll_content.setPadding(50*level, 0, 0, 0);
            mHolder.tv_jiedian_name.setText(displayList.get(position).folder_name);

            mHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //当改变展开状态的时候，dispaly发生改变,刷新页面
                    displayList.get(position).isExpanded = !displayList.get(position).isExpanded;
                    //在saveList里面改变状态，同时在展开状态下继续取数据
                    for(int i = 0;i<saveList.size();i++){
                        if(displayList.get(position).safety_emergency_folder_id.equals(saveList.get(i).safety_emergency_folder_id)){
                            saveList.get(i).setExpand(displayList.get(position).isExpanded);
                        }
                    }
                    // Expanding below level 4 fetches the children, and that request calls
                    // parseData on success. Collapsing, or expanding a level-4 row, only
                    // re-filters the data already loaded.
                    if(displayList.get(position).isExpanded && 4 != displayList.get(position).folder_level){//未到第4级时展开需请求下一层数据
                        getDatas(displayList.get(position).safety_emergency_folder_id);
                    }else{
                        parseData(allList,displayList.get(position).safety_emergency_folder_id);
                    }
                }
            });
            mHolder.iv_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,FileLookActivity.class);
                    intent.putExtra("node_id",displayList.get(position).safety_emergency_folder_id);
                    if(!TextUtils.isEmpty(project_group_id)){
                        intent.putExtra("project_group_id",project_group_id);
                    }
                    // The document passes the 9 through to FileLookActivity unchanged.
                    intent.putExtra("pagetype",9);
                    intent.putExtra("unit_id",unit_id);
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

    /**
     * Despite the name, these values come from SpUtils, not from the Intent. Missing keys give "".
     */
    private void fetchIntent() {
        unit_name = SpUtils.getInstance(this).getString("unit_name", "");
        unit_id = SpUtils.getInstance(this).getString("unit_id", "");
    }
}
