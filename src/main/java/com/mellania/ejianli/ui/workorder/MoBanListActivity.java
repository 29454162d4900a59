package com.mellania.ejianli.ui.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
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
 * 选择模板界面
 *
 */
public class MoBanListActivity extends BaseActivity {

    /**
     * Rebuilt by parseData after each load; the adapter reads this field, so it holds the latest
     * server response.
     */
    private ExpandableListView elv_moban;
    private List<MoBanListActivity.TemplateLists.Template> templateLists = new ArrayList<>();
    /**
     * Taken from the launching intent, 0 when absent, and sent both as a query parameter and as an
     * extra to the next screens.
     */
    private int sfgj;
    private String gdid;
    private String jzdid;
    private final int ADDGONGDAN=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 窗体的初始化及数据初始化

        super.onCreate(savedInstanceState);
        // The view setup below assumes this layout, so elv_moban exists only after this call.
        setViewTitleAndLoadUnChenjinTitlleBar(R.layout.activity_mo_ban_list);

        // 界面元素的初始化
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
    }

    /**
     * Reloads on every resume, so returning from the detail screen refreshes the list and replaces
     * the adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add started from a child row (ADDGONGDAN) closes this picker,
        // returning the launching intent unchanged as the result.
        if (resultCode == Activity.RESULT_OK) {
            if(ADDGONGDAN==requestCode){
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        }
    }

    private void getData() {
        String getTemplateLists = ConstantUtils.getTemplateLists;
        String token = SpUtils.getInstance(context).getString("token", "");
        HttpUtils httpUtils = new HttpUtils();
        // A repeated GET within this expiry may be answered from the xUtils cache instead of the
        // server.
        httpUtils.configDefaultHttpCacheExpiry(5);
        httpUtils.configCurrentHttpCacheExpiry(5);
        RequestParams p = new RequestParams();
        p.addHeader("Authorization", token);
        // Sends an empty project_id when no tunnel_id has been stored.
        p.addQueryStringParameter("project_id", SpUtils.getInstance(context).getString("tunnel_id", ""));
        p.addQueryStringParameter("sfgj", ""+sfgj);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, getTemplateLists, p, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // getString coerces a numeric errcode to text, so both 200 and "200" match
                    // below.
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if ("200".equals(errcode)) {
                        // msg carries the template tree as nested JSON, parsed by Gson into the
                        // shapes at the end of this class.
                        TemplateLists results = JsonUtils.ToGson(msg,TemplateLists.class);
                        parseData(results);
                    } else {
                        loadNonet();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }
        });
    }

    private void parseData(TemplateLists results) {
        templateLists = results.templateLists;
        MoBanAdapter adapter = new MoBanAdapter();
        elv_moban.setAdapter(adapter);
        // Expanding every group shows all templates at once; this must follow setAdapter so the
        // groups exist.
        for (int i=0;i<results.templateLists.size();i++)
        {
            elv_moban.expandGroup(i);
        }
    }

    private void initDatas() {
        setBaseTitle("选择模板");
        setTitleBackColor("#FFFFFF");
        setTilteTextColor("#5a5858");
        setImmersiveTitleBarGone();
        setLeftIcon(R.drawable.arrow_person1);
    }

    private void bindViews() {
        elv_moban = (ExpandableListView) findViewById(R.id.elv_moban);
    }

    private void fetchIntent() {
        gdid=getIntent().getStringExtra("gdid");
        sfgj=getIntent().getIntExtra("sfgj", 0);
        jzdid=getIntent().getStringExtra("jzdid");
    }

    private void bindListener() {

    }

    static class GroupHolder {
        public TextView tv_gxxhmc;
    }

    static class ChildHolder {
        public TextView tv_gxxhmbmc;
        public ImageView iv_detail;
        public View v_line;
        public TextView tv_time;
        public LinearLayout ll_content;
    }

    private class MoBanAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return templateLists.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group must carry a gxxhmbLists list, since its size is read without a null
            // check.
            return templateLists.get(groupPosition).gxxhmbLists.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return templateLists.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return templateLists.get(groupPosition).gxxhmbLists.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        /**
         * Ids are all 0, so the list must not rely on them to track rows.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder=null;
            if (convertView==null){
                groupHolder=new GroupHolder();
                convertView=View.inflate(context, R.layout.item_moban_group,null);
                groupHolder.tv_gxxhmc=(TextView) convertView.findViewById(R.id.tv_gxxhmc);
                convertView.setTag(groupHolder);
            }else {
                groupHolder=(GroupHolder) convertView.getTag();
            }
            groupHolder.tv_gxxhmc.setText(templateLists.get(groupPosition).gxxhmc);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder=null;
            if (convertView==null){
                childHolder=new ChildHolder();
                convertView=View.inflate(context, R.layout.item_moban_child,null);
                childHolder.tv_gxxhmbmc=(TextView) convertView.findViewById(R.id.tv_gxxhmbmc);
                childHolder.iv_detail=(ImageView) convertView.findViewById(R.id.iv_detail);
                childHolder.v_line=convertView.findViewById(R.id.v_line);
                childHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
                childHolder.ll_content=(LinearLayout) convertView.findViewById(R.id.ll_content);
                convertView.setTag(childHolder);
            }else {
                childHolder=(ChildHolder) convertView.getTag();
            }
            childHolder.tv_gxxhmbmc.setText(templateLists.get(groupPosition).gxxhmbLists.get(childPosition).gxxhmbmc);
            if (templateLists.get(groupPosition).gxxhmbLists.get(childPosition).cjsj !=null){
                // cjsj must be a decimal integer string, since parseLong throws on anything else.
                Long createTime = Long.parseLong(templateLists.get(groupPosition).gxxhmbLists.get(childPosition).cjsj);
                childHolder.tv_time.setText("创建时间："+TimeTools.parseTime(""+createTime, TimeTools.ZI_YMD_HMS));
            }else {
                // Cleared explicitly because a recycled row may still show the previous item's
                // time.
                childHolder.tv_time.setText("");
            }

            // The divider is hidden under the last child of each group; INVISIBLE keeps its space,
            // and both branches are set because rows are recycled.
            if (childPosition==templateLists.get(groupPosition).gxxhmbLists.size()-1){
                childHolder.v_line.setVisibility(View.INVISIBLE);
            }else {
                childHolder.v_line.setVisibility(View.VISIBLE);
            }
            // Listeners are rebound on every call so a recycled row opens the item now at its
            // positions.
            childHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, XunHuanGXActivity.class);
                    intent.putExtra("gxxhmbid", templateLists.get(groupPosition).gxxhmbLists.get(childPosition).gxxhmbid);
                    // sfgj goes out as a String here but as an int to the detail screen, and each
                    // receiver reads its own type.
                    intent.putExtra("sfgj", ""+sfgj);
                    intent.putExtra("jzdid", jzdid);
                    intent.putExtra("order_name", templateLists.get(groupPosition).gxxhmbLists.get(childPosition).gxxhmbmc);
                    intent.putExtra("gxjc", templateLists.get(groupPosition).gxxhmbLists.get(childPosition).gxjc);
                    intent.putExtra("cost_time", templateLists.get(groupPosition).gxxhmbLists.get(childPosition).cost_time);
                    startActivityForResult(intent,ADDGONGDAN);
                }
            });
            childHolder.iv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,MoBanChildDetailActivity.class);
                    intent.putExtra("isFromList", true);
                    intent.putExtra("gxxhmbid", templateLists.get(groupPosition).gxxhmbLists.get(childPosition).gxxhmbid);
                    intent.putExtra("sfgj", sfgj);
                    intent.putExtra("mbmc", templateLists.get(groupPosition).gxxhmbLists.get(childPosition).gxxhmbmc);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Row clicks are handled by ll_content and iv_detail instead of the list's own child
         * click.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Field names mirror the JSON keys in msg, since Gson maps them by name.
     */
    public class TemplateLists implements Serializable{
        public List<Template> templateLists;

        public class Gxxhmb implements Serializable{
            public String gxxhmbid;
            public String gxxhmbmc;
            public String gxjc;
            public String cjsj;
            public String cost_time;
        }

        public class Template implements Serializable{
            public String gxxhid;
            public String gxxhmc;
            public String gdid;
            public List<Gxxhmb> gxxhmbLists;
        }
    }
}
