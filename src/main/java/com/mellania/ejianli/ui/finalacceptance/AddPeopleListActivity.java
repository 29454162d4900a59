package com.mellania.ejianli.ui.finalacceptance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.AssignUserInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @des 添加人员列表（主责人、协做人）
 */
public class AddPeopleListActivity extends BaseActivity{

    private ListView lv ;
    private ProgressBar pb ;

    private String url ;
    private AssignUserInfo assignUserInfo;
    private List<AssignUserInfo.Msg.AssignUser.Users> list = new ArrayList<>();
    private MyAdapter myadapter ;
    private String project_group_id ;
    private  List<AssignUserInfo.Msg.AssignUser.Users> zhuzerenList ;
    private  List<AssignUserInfo.Msg.AssignUser.Users> xiezhuorenList ;
    private int com_acceptance_id ;
    private String unit_name ;
    private boolean isXiezhuren = false ;//判断是搜索主责人，还是搜索协助人；设为默认是搜索主责人（false为搜索主责人）

    private List<AssignUserInfo.Msg.AssignUser> list1 = new ArrayList<AssignUserInfo.Msg.AssignUser>();//整个信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);

        fetchIntent() ;
        bindViews() ;
        bindListeners() ;
        initDatas() ;
        getData() ;
    }

    /**
     * Both flag values read the same two lists from the intent; only isXiezhuren differs. Any
     * other flag value leaves it false, so the screen works as principal selection. The request
     * URL is the assign-user endpoint plus "/" plus project_group_id.
     */
    private void fetchIntent() {
        Intent intent = getIntent() ;
        Bundle b = intent.getExtras() ;
        project_group_id = b.getString("project_group_id") ;

        String falg = b.getString("flag") ;
        switch (falg) {
            case "isxiezhuren"://协作人
                zhuzerenList = (List<AssignUserInfo.Msg.AssignUser.Users>)intent.getSerializableExtra("zhuzerenList") ;
                xiezhuorenList = (List<AssignUserInfo.Msg.AssignUser.Users>)intent.getSerializableExtra("xiezhuorenList") ;
                isXiezhuren=true;
                break;
            case "iszhuzeren" :
                zhuzerenList = (List<AssignUserInfo.Msg.AssignUser.Users>)intent.getSerializableExtra("zhuzerenList") ;
                xiezhuorenList = (List<AssignUserInfo.Msg.AssignUser.Users>)intent.getSerializableExtra("xiezhuorenList") ;
                isXiezhuren=false;
                break ;
        }

        url = ConstantUtils.getAssignUser+"/"+project_group_id ;
    }




    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // The index maps straight into list, which the adapter displays in the same order.
                AssignUserInfo.Msg.AssignUser.Users selectUser = list.get(index);
                // Collaborators allow multiple selection, so a tap just flips the row.
                if(isXiezhuren){
                    selectUser.isSelect=!selectUser.isSelect;
                }else{
                    // Principals are single-select. Tapping the selected row clears every row.
                    // Tapping any other row selects only that row, so at most one row is ever
                    // marked.
                    if(selectUser.isSelect){
                        for(AssignUserInfo.Msg.AssignUser.Users tem:list){
                            tem.isSelect = false;
                        }
                    }else{
                        for(int i=0;i<list.size();i++){
                            list.get(i).isSelect=i == (index);
                        }
                    }
                }
                myadapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        // rightList holds the chosen principal and rightList1 the chosen collaborators. Both
        // result lists are always returned together, so the caller can replace its own copies.
        List<AssignUserInfo.Msg.AssignUser.Users>  rightList = new ArrayList<>();
        List<AssignUserInfo.Msg.AssignUser.Users>  rightList1  = new ArrayList<>();
        if(isXiezhuren){
            for(AssignUserInfo.Msg.AssignUser.Users tem:list){
                if(tem.isSelect){
                    rightList1.add(tem);
                }
            }
            if(rightList1.size()>0){
                Intent intent = new Intent();
                // Only the first principal is checked, since principal mode allows just one. If
                // that person is also picked as a collaborator, the principal list comes back as
                // null.
                if(zhuzerenList!=null&&zhuzerenList.size()>0 && isUserExist(zhuzerenList.get(0),rightList1)){
                    zhuzerenList=null;//如果主责人和协助人有冲突，则清空主责人
                }
                intent.putExtra("zhuzerenList",(Serializable)zhuzerenList);
                intent.putExtra("xiezhuorenList",(Serializable)rightList1);
                setResult(RESULT_OK,intent);
                finish();
            }else {
                Toast.makeText(context,"请选择协作人",Toast.LENGTH_SHORT).show();
            }
        }else{
            for(AssignUserInfo.Msg.AssignUser.Users tem:list){
                if(tem.isSelect){
                    rightList.add(tem);
                }
            }
            // rightList holds at most one user here, so only its first entry is compared. The
            // chosen principal is removed from the collaborator list by user_id.
            if(xiezhuorenList!=null && xiezhuorenList.size() > 0 && rightList.size()>0){//主责人不能再是协助人，否则清除
                AssignUserInfo.Msg.AssignUser.Users user = rightList.get(0);
                for (int i = 0; i<xiezhuorenList.size(); i++) {
                    AssignUserInfo.Msg.AssignUser.Users user1 = xiezhuorenList.get(i);
                    if(user.getUser_id() == user1.getUser_id()){
                        xiezhuorenList.remove(i);
                        // Stepping back after remove keeps the next element from being skipped
                        // when matching entries sit next to each other.
                        i--;
                    }
                }
            }

            if(rightList.size()>0){
                Intent intent = new Intent();
                intent.putExtra("zhuzerenList",(Serializable)rightList);
                intent.putExtra("xiezhuorenList",(Serializable)xiezhuorenList);
                setResult(RESULT_OK,intent);
                finish();
            }else{
                Toast.makeText(context,"请选择完再走",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initDatas() {
        if(isXiezhuren){
            setBaseTitle("选择协助人") ;
        }else{
            setBaseTitle("选择主责人") ;
        }
        setRight1Text("确定");
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview) ;
        pb = (ProgressBar) findViewById(R.id.pb_base_listview) ;
    }


    /**
     * The token stored under "token" is sent unchanged as the Authorization header.
     */
    private void getData(){
        loadStart();
        RequestParams params = new RequestParams() ;
        SpUtils instance = SpUtils.getInstance(this.getApplicationContext());
        String token = (String) instance.get("token", null);
        params.addHeader("Authorization", token) ;
        HttpUtils utils = new HttpUtils() ;

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context,"网络连接异常，请检查网络连接",Toast.LENGTH_SHORT).show();
                loadNonet();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // loadSuccess runs before parsing, so a parse error only prints a stack trace and
                // leaves the loaded state showing.
                loadSuccess() ;
                try {
                    JSONObject j = new JSONObject(responseInfo.result) ;
                    String errcode = j.getString("errcode") ;
                    String msg = j.getString("msg") ;
                    // errcode is read as a string and compared with "200". Any other value is
                    // shown as a network error.
                    if(errcode.equals("200")){
                        assignUserInfo = new AssignUserInfo() ;
                        assignUserInfo = JsonUtils.ToGson(responseInfo.result,AssignUserInfo.class) ;
                        Log.i("Info",""+responseInfo.result);
                        if(assignUserInfo.getMsg().getAssignUser()!=null && assignUserInfo.getMsg().getAssignUser().size()>0){
                            if(list!=null){
                                list.clear();
                                // Users from every group are joined into one flat list, in group
                                // order.
                                for(int i=0;i<assignUserInfo.getMsg().getAssignUser().size();i++){
                                    list.addAll(assignUserInfo.getMsg().getAssignUser().get(i).getUsers());
                                }
                            }
                            // Users already in the list passed in for the current mode start out
                            // marked as selected.
                            if(isXiezhuren){
                                for(AssignUserInfo.Msg.AssignUser.Users tem:list){
                                    if(isUserExist(tem,xiezhuorenList))tem.isSelect=true;
                                }
                            }else{
                                for(AssignUserInfo.Msg.AssignUser.Users tem:list){
                                    if(isUserExist(tem,zhuzerenList))tem.isSelect=true;
                                }
                            }
                            // A new adapter is built on every successful load, including after
                            // reload.
                            myadapter = new MyAdapter(context,list);
                            lv.setAdapter(myadapter);
                        }else{
                            loadNoData();
                        }

                    }else{
                        Toast.makeText(context,"网络连接异常，请检查网络连接",Toast.LENGTH_SHORT).show();
                        loadNonet();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Returns false for a null or empty list. Users match by user_id alone.
     */
    private boolean isUserExist(AssignUserInfo.Msg.AssignUser.Users user,List<AssignUserInfo.Msg.AssignUser.Users> list){
        if(list!=null && list.size()>0){
            for(AssignUserInfo.Msg.AssignUser.Users tem:list){
                if(tem.getUser_id() == user.getUser_id()){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData() ;
    }



    /**
     *@des 用于绘制每个条目
     */
    private class  MyAdapter extends BaseListAdapter<AssignUserInfo.Msg.AssignUser.Users> {

        private BitmapUtils bitmapUtils = null ;

        public MyAdapter(Context context, List list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            // The same drawable is shown while a head image loads and when it fails.
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);//设置加载时的图片
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);//设置加载错误的图片
        }


        @Override
        public View getItemView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.item_measure_select_operate,null);
                viewHolder.civ_head = (CircleImageView) view.findViewById(R.id.civ_head_item_measure_select_operate);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name_item_measure_select_operate);
                viewHolder.tv_positon = (TextView) view.findViewById(R.id.tv_positon_item_measure_select_operate);
                viewHolder.tv_company = (TextView) view.findViewById(R.id.tv_company_item_measure_select_operate);
                viewHolder.iv_isselect = (ImageView) view.findViewById(R.id.iv_isselect_item_measure_select_operate);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            AssignUserInfo.Msg.AssignUser.Users assignUser = list.get(i);
            bitmapUtils.display(viewHolder.civ_head, assignUser.getUser_pic());
            viewHolder.tv_name.setText(assignUser.getUser_name());
            viewHolder.tv_positon.setText(assignUser.getUser_type());
            viewHolder.tv_company.setText(assignUser.getUnit_name());
            if(assignUser.isSelect){
                viewHolder.iv_isselect.setBackgroundResource(R.drawable.pic_selector_current);
            }else{
                viewHolder.iv_isselect.setBackgroundResource(R.drawable.pic_selector_normal);
            }

            return view;
        }

        class  ViewHolder{
            private CircleImageView civ_head ;
            private TextView tv_name ;
            private TextView tv_positon ;
            private TextView tv_company ;
            private ImageView iv_isselect ;
        }

    }

}
