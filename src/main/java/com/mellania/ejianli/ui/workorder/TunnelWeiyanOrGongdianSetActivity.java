package com.mellania.ejianli.ui.workorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TemplateRockResult;
import com.mellania.ejianli.bean.WorksiteResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：工点/围岩段设置
 */

public class TunnelWeiyanOrGongdianSetActivity extends BaseActivity
{
    private   RelativeLayout rl_content;
    private   TextView               tv_no_data;
    private   ProgressBar            pb;
    private   ExpandableListView     elv;
    private   WorksiteResult         worksiteResult;
    private   MyExpandableAdapter    adapter;
    private   String                 bzid;
    private   LinearLayout           ll_tunnel_name;
    private   TextView               tv_tunnel_name;
    private       boolean isSlectGondianTab           = true;//是否为选中的是工点Tab 否则为围岩段Tab
    private WorksiteResult.Site currentSelectSite                = null;//当前选中的工点
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // setViewTitleAndLoad must come first so the views exist for bindViews. bindViews must run
        // before bindListeners and initDatas, which use those views.
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_tunnel_weiyan_or_gongdian_set);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    private void fetchIntent()
    {
        bzid = getIntent().getStringExtra("bzid");
    }
    private void bindViews()
    {
        ll_tunnel_name = (LinearLayout) findViewById(R.id.ll_tunnel_name);
        tv_tunnel_name = (TextView) findViewById(R.id.tv_tunnel_name);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
         elv = (ExpandableListView) findViewById(R.id.elv);
        pb = (ProgressBar) findViewById(R.id.pb);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
    }
    private void initDatas()
    {
        setBaseTitle("工点/围岩段设置");
        // Removing the default indicator leaves iv_sanjiao in each group row as the only expand or
        // collapse arrow.
        elv.setGroupIndicator(null);
        String tunnel_name = SpUtils.getInstance(context).getString("tunnel_name", "");
        if (!StringUtil.isNullOrEmpty(tunnel_name)){
            tv_tunnel_name.setText(tunnel_name);
        }
    }
    @Override public void onRight1Click()
    {
        super.onRight1Click();
        showDialog();
    }
    /**
     * 事件监听
     */
    private void bindListeners()
    {
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                WorksiteResult.Site insideGcjk = worksiteResult.sites.get(groupPosition);
                // Rocks are fetched each time a group goes from collapsed to expanded, so
                // re-expanding always refreshes that site's list. Collapsing does not fetch.
                if (!insideGcjk.isExpand)
                {
                    getWeiyanduan(insideGcjk.gdid, groupPosition);
                }
                // isExpand is flipped here rather than read from the list view. getGroupView uses
                // it to pick the arrow icon, so it must stay in step with the real expand state.
                insideGcjk.isExpand = !insideGcjk.isExpand;
                // Returning false lets ExpandableListView perform its default expand or collapse.
                // Returning true would stop the group from opening at all.
                return false;
            }
        });
        ll_tunnel_name.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                Intent intent = new Intent(context, BaseSelectTunnelActivity.class);
                startActivityForResult(intent,TO_SELECT_TUNNEL);
            }
        });
    }
    /**
     * Request code for the tunnel picker, checked in onActivityResult.
     */
    private final int TO_SELECT_TUNNEL = 0;
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The newly chosen tunnel is read from SpUtils ("tunnel_name" and "tunnel_id"), not from
        // the result Intent. getDatas then reloads using the stored tunnel_id.
        if (requestCode ==TO_SELECT_TUNNEL && resultCode==RESULT_OK){
            String tunnel_name = SpUtils.getInstance(context).getString("tunnel_name", "");
            if (!StringUtil.isNullOrEmpty(tunnel_name)){
                tv_tunnel_name.setText(tunnel_name);
            }
            getDatas();
        }
    }
    @Override protected void onResume()
    {
        super.onResume();
        // Data is loaded in onResume, not onCreate, so the list refreshes whenever the screen
        // comes back to the front.
        getDatas();
    }
    /**
     * 获取数据
     */
    private void getDatas()
    {
        // Fetches the site list of the tunnel in SpUtils "tunnel_id" and rebuilds the expandable
        // list. It runs on resume, after choosing a tunnel, and after each successful add.
        loadStart();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        String tunnel_id = SpUtils.getInstance(context).getString("tunnel_id", "");
        // A cache expiry of 0 makes xUtils send the GET every time instead of returning a cached
        // response. Otherwise the list would not reflect sites just added.
        utils.configCurrentHttpCacheExpiry(0);
        params.addQueryStringParameter("projectId", tunnel_id);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWorksites, params, new RequestCallBack<String>()
        {
            @Override
            public void onFailure(HttpException error, String msg)
            {
                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                loadNonet();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Success here is the string "200". The other requests parse errcode as an
                    // integer.
                    if (errcode.equals("200"))
                    {
                        worksiteResult = JsonUtils.ToGson(msg, WorksiteResult.class);
                        // An empty site list still gets an adapter below. This clears any groups
                        // from a previous tunnel while the no-data text is shown.
                        if (worksiteResult.sites != null && worksiteResult.sites.size() > 0)
                        {
                            tv_no_data.setVisibility(View.GONE);
                        } else
                        {
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is built on every successful load. This collapses all
                        // groups in the list view, which matches new Site objects whose rockList
                        // starts unloaded.
                        adapter = new MyExpandableAdapter(context);
                        elv.setAdapter(adapter);
                        // The add button appears only after a load succeeds, because showDialog
                        // reads worksiteResult.sites and needs a non-null worksiteResult.
                        setRight1ResouceId(R.drawable.add_change_task);
                    } else
                    {
                        ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                        loadNonet();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                loadSuccess();
            }
        });
    }
    /**
     * Loads the 围岩段 list of one site into that site's rockList and refreshes the list view. The
     * progress dialog is closed on both the failure and the success path.
     */
    private void getWeiyanduan(String gdid, final int currentGroupPostion)
    {
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        // The site id is appended to the path, not sent as a query parameter.
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWallRocks + "/" + gdid, params,
                new RequestCallBack<String>()
                {

                    @Override
                    public void onStart()
                    {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg)
                    {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            UtilLog.e("tag", msg);
                            if (Integer.parseInt(errcode) == 200)
                            {
                                TemplateRockResult templateRockResult = JsonUtils.ToGson(msg, TemplateRockResult.class);
                                // The rock list is replaced only when the response has at least
                                // one rock. An empty or missing list leaves whatever rockList the
                                // site already held.
                                if(templateRockResult != null && templateRockResult.rocks != null && templateRockResult.rocks.size() > 0){
                                    // currentGroupPostion indexes the sites list as it was when
                                    // the group was clicked. The list is replaced whenever
                                    // getDatas succeeds.
                                    worksiteResult.sites.get(currentGroupPostion).rockList = templateRockResult.rocks;
                                }
                                adapter.notifyDataSetChanged();

                            } else
                            {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
    }
    /**
     * ExpandableListview的适配器
     *
     */
    class MyExpandableAdapter extends BaseExpandableListAdapter
    {
        private BitmapUtils    bitmapUtils                      = null;
        private LayoutInflater inflater;
        private Context        context;

        public MyExpandableAdapter(Context context)
        {

            this.context = context;
            this.inflater = LayoutInflater.from(context);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public int getGroupCount()
        {
            // Guards a null sites list, which can come from a response without sites. The other
            // methods rely on the list view asking only for groups up to this count.
            if (worksiteResult.sites != null && worksiteResult.sites.size() > 0)
            {
                return worksiteResult.sites.size();
            }
            return 0;
        }
        @Override
        public int getChildrenCount(int groupPosition)
        {
            WorksiteResult.Site insideGcjk = worksiteResult.sites.get(groupPosition);
            // Before a site's rocks are fetched, rockList is null and the group shows no children.
            if (insideGcjk.rockList != null && insideGcjk.rockList.size() > 0)
            {
                return insideGcjk.rockList.size();
            }
            return 0;
        }
        @Override
        public Object getGroup(int groupPosition)
        {
            if (worksiteResult.sites != null && worksiteResult.sites.size() > 0)
            {
                return worksiteResult.sites.get(groupPosition);
            }
            return null;
        }
        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            WorksiteResult.Site insideGcjk = worksiteResult.sites.get(groupPosition);
            if (insideGcjk.rockList != null && insideGcjk.rockList.size() > 0)
            {
                return insideGcjk.rockList.get(childPosition);
            }
            return null;
        }
        @Override
        public long getGroupId(int groupPosition)
        {
            // Ids are positions and hasStableIds is false, because the whole adapter is rebuilt on
            // every reload.
            return groupPosition;
        }
        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }
        @Override
        public boolean hasStableIds()
        {
            return false;
        }
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            ViewHolderParent viewHolderParent;
            if (convertView == null)
            {
                viewHolderParent = new ViewHolderParent();
                convertView = inflater.inflate(R.layout.item_tunnel_group_member_add_group, null);
                viewHolderParent.iv_sanjiao = (ImageView) convertView.findViewById(R.id.iv_sanjiao);
                viewHolderParent.tv_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                convertView.setTag(viewHolderParent);
            } else
            {
                viewHolderParent = (ViewHolderParent) convertView.getTag();
            }
            WorksiteResult.Site insideGcjk = worksiteResult.sites.get(groupPosition);
            viewHolderParent.tv_name.setText(insideGcjk.gdmc);
            if (insideGcjk.isExpand)
            {
                viewHolderParent.iv_sanjiao.setBackgroundResource(R.drawable.sanjiao_gray_zhankai);
            } else
            {
                viewHolderParent.iv_sanjiao.setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
            }
            return convertView;
        }
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {
            ViewHolderChild viewHolderChild;
            if (convertView == null)
            {
                viewHolderChild = new ViewHolderChild();
                convertView = inflater.inflate(R.layout.item_tunnel_weiyanduan_or_gongdian_child, null);
                viewHolderChild.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolderChild);
            } else
            {
                viewHolderChild = (ViewHolderChild) convertView.getTag();
            }
            WorksiteResult.Site insideGcjk = worksiteResult.sites.get(groupPosition);
            // rockList is non-null here, since getChildrenCount returns 0 for a null list and no
            // child rows are requested.
            TemplateRockResult.Rock rock = insideGcjk.rockList.get(childPosition);
            viewHolderChild.tv_name.setText(Util.subMileage(rock.mileage_start) + "-" + Util.subMileage(rock.mileage_end));
            return convertView;
        }
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }
        class ViewHolderParent
        {
            private TextView tv_name;
            private ImageView iv_sanjiao;
        }
        class ViewHolderChild
        {
            private TextView tv_name;
        }
    }
    private void showDialog()
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        final EditText et = new EditText(context);
        // The throwaway EditText is set only so AlertDialog treats the window as taking text input
        // and lets the soft keyboard open. The custom layout installed below replaces it as the
        // content, but its mileage fields still need the keyboard.
        alertDialog.setView(et);
        Util.showDialog(alertDialog, context);
        alertDialog.setCanceledOnTouchOutside(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // The dialog is screen width minus 60dp, leaving about 30dp on each side. For example,
        // 1080px at density 3 gives 1080 - 180 = 900px.
        params.width = width - Util.dip2px(context, 60);
        alertDialog.getWindow().setAttributes(params);
        Window window = alertDialog.getWindow();
        // The content view is set after the dialog is shown. AlertDialog builds its own layout on
        // first show, which would overwrite a layout set before that.
        window.setContentView(R.layout.dialog_create_gongdian_or_weiyanduan);
        final TextView tv_gongdian = (TextView) window.findViewById(R.id.tv_gongdian);
        final TextView tv_weiyanduan = (TextView) window.findViewById(R.id.tv_weiyanduan);
        final EditText et_start0 = (EditText) window.findViewById(R.id.et_start0);
        final EditText et_start1 = (EditText) window.findViewById(R.id.et_start1);
        final EditText et_start2 = (EditText) window.findViewById(R.id.et_start2);
        final EditText et_start3 = (EditText) window.findViewById(R.id.et_start3);
        final EditText et_start4 = (EditText) window.findViewById(R.id.et_start4);
        final EditText et_start5 = (EditText) window.findViewById(R.id.et_start5);
        final EditText et_end0 = (EditText) window.findViewById(R.id.et_end0);
        final EditText et_end1 = (EditText) window.findViewById(R.id.et_end1);
        final EditText et_end2 = (EditText) window.findViewById(R.id.et_end2);
        final EditText et_end3 = (EditText) window.findViewById(R.id.et_end3);
        final EditText et_end4 = (EditText) window.findViewById(R.id.et_end4);
        final EditText et_end5 = (EditText) window.findViewById(R.id.et_end5);
        TextView tv_left = (TextView) window.findViewById(R.id.tv_left);
        final TextView tv_gongdian_name = (TextView) window.findViewById(R.id.tv_gongdian_name);
        final LinearLayout ll_gongdian_name = (LinearLayout) window.findViewById(R.id.ll_gongdian_name);
        final ListView lv_gongdian = (ListView) window.findViewById(R.id.lv_gongdian);
        lv_gongdian.setVisibility(View.GONE);
        ll_gongdian_name.setVisibility(View.GONE);
        // The adapter gets the sites list itself. When getDatas later replaces worksiteResult, an
        // open dialog keeps showing the old list.
        GongdianAdapter gongdianAdapter = new GongdianAdapter(context,worksiteResult.sites);
        lv_gongdian.setAdapter(gongdianAdapter);
        lv_gongdian.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The list position equals the index into worksiteResult.sites, because
                // GongdianAdapter is built on that same list.
                currentSelectSite = worksiteResult.sites.get(position);
                tv_gongdian_name.setText(currentSelectSite.gdmc);
                lv_gongdian.setVisibility(View.GONE);
            }
        });
        TextView tv_right = (TextView) window.findViewById(R.id.tv_right);
        tv_left.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override public void onDismiss(DialogInterface dialog)
            {
                // Tab and site selection are fields of the activity, not locals of the dialog.
                // Resetting them here makes the next dialog open on the 工点 tab with no site
                // chosen.
                isSlectGondianTab = true;
                currentSelectSite = null;
            }
        });
        tv_gongdian.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                isSlectGondianTab = true;
                ll_gongdian_name.setVisibility(View.GONE);
                tv_gongdian.setBackgroundColor(getResources().getColor(R.color.base_title_bg));
                tv_weiyanduan.setBackgroundColor(getResources().getColor(R.color.bg_gray_black));
            }
        });
        tv_weiyanduan.setOnClickListener(new View.OnClickListener()//围岩段
        {
            @Override public void onClick(View v)
            {
                // With no sites loaded, the 围岩段 tab cannot be chosen. The dialog stays on the 工点
                // tab, so a rock can never be submitted without a parent site.
                if (worksiteResult.sites==null||worksiteResult.sites.size()==0){
                    ToastUtils.shortgmsg(context,"请先添加工点才能添加围岩段");
                    return;
                }
                isSlectGondianTab = false;
                ll_gongdian_name.setVisibility(View.VISIBLE);
                tv_weiyanduan.setBackgroundColor(getResources().getColor(R.color.base_title_bg));
                tv_gongdian.setBackgroundColor(getResources().getColor(R.color.bg_gray_black));
            }
        });
        ll_gongdian_name.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                //显示选择的工点集合
                lv_gongdian.setVisibility(View.VISIBLE);
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //判断添加的是工点 或是围岩段
                 if (isSlectGondianTab==false&&currentSelectSite==null){
                     ToastUtils.shortgmsg(context,"当前选择的工点不能为空");
                     return;
                 }
                 String start0 = et_start0.getText().toString();
                 if (StringUtil.isNullOrEmpty(start0)){
                     ToastUtils.shortgmsg(context,"开始第1位不能为空");
                     return;
                 }
                String start1 = et_start1.getText().toString();
                if (StringUtil.isNullOrEmpty(start1)){
                    ToastUtils.shortgmsg(context,"开始第2位不能为空");
                    return;
                }
                String start2 = et_start2.getText().toString();
                if (StringUtil.isNullOrEmpty(start2)){
                    ToastUtils.shortgmsg(context,"开始第3位不能为空");
                    return;
                }
                String start3 = et_start3.getText().toString();
                if (StringUtil.isNullOrEmpty(start3)){
                    ToastUtils.shortgmsg(context,"开始第4位不能为空");
                    return;
                }
                String start4 = et_start4.getText().toString();
                if (StringUtil.isNullOrEmpty(start4)){
                    ToastUtils.shortgmsg(context,"开始第5位不能为空");
                    return;
                }
                 String end0 = et_end0.getText().toString();
                 if (StringUtil.isNullOrEmpty(end0)){
                     ToastUtils.shortgmsg(context,"结束第1位不能为空");
                     return;
                 }
                String end1 = et_end1.getText().toString();
                if (StringUtil.isNullOrEmpty(end1)){
                    ToastUtils.shortgmsg(context,"结束第2位不能为空");
                    return;
                }
                String end2 = et_end2.getText().toString();
                if (StringUtil.isNullOrEmpty(end2)){
                    ToastUtils.shortgmsg(context,"结束第3位不能为空");
                    return;
                }
                String end3 = et_end3.getText().toString();
                if (StringUtil.isNullOrEmpty(end3)){
                    ToastUtils.shortgmsg(context,"结束第4位不能为空");
                    return;
                }
                String end4 = et_end4.getText().toString();
                if (StringUtil.isNullOrEmpty(end4)){
                    ToastUtils.shortgmsg(context,"结束第5位不能为空");
                    return;
                }
                 //检查里程
                String md_start=start0+start1+start2+start3+start4;
                String md_end = end0+end1+end2+end3+end4;
                if(!StringUtil.isNullOrEmpty(et_start5.getText().toString())){
                    String start5 = et_start5.getText().toString();
                    md_start +="."+start5;
                }else {
                    md_start +=".0";//开始的桩号
                }
                if(!StringUtil.isNullOrEmpty(et_end5.getText().toString()))
                {
                    String end5 = et_end5.getText().toString();
                    md_end +="."+end5;
                }else {
                    md_end +=".0";//结束的桩号
                }
                // Both mileages are compared as numbers, and an equal end is rejected too, so a
                // range must have positive length. For example, a start of "12345.0" and an end of
                // "12345.0" is refused.
                if(Util.parseFloat(md_end)<=Util.parseFloat(md_start))
                {
                    ToastUtils.shortgmsg(context,"结束的里程不能小于开始的里程");
                    return;
                }
                 //如果是工点Tab   否则为围岩段
                if (isSlectGondianTab){
                    List<String> workNameList = new ArrayList<>();
                    if (worksiteResult!=null&&worksiteResult.sites!=null){
                        for (WorksiteResult.Site site: worksiteResult.sites) {
                            workNameList.add(site.gdmc);
                        }
                    }
                    // The 工点 name is derived from the two mileages in the same "start-end" form
                    // that addRock uses for wymc and that the child rows display.
                    String workName=Util.subMileage(md_start)+"-"+ Util.subMileage(md_end);
                    // The duplicate check covers only 工点 names, matched against every loaded
                    // site's gdmc. 围岩段 ranges are sent with no overlap or duplicate check.
                    if (workNameList.contains(workName)){
                        ToastUtils.shortgmsg(context,"当前的工点名跟之前的冲突");
                        return;
                    }
                    // The dismiss listener that clears currentSelectSite and resets the tab runs
                    // later from a posted message, not inside dismiss(). Only the 工点 branch
                    // follows here, which does not read currentSelectSite.
                    alertDialog.dismiss();
                    addGongdian(workName, md_start, md_end);
                }else {
                    // currentSelectSite is still set when addRock reads its gdid on the next line,
                    // because the dismiss listener has not run yet. If the reset ran synchronously
                    // inside dismiss(), this line would dereference null.
                    alertDialog.dismiss();
                    addRock(currentSelectSite.gdid, md_start, md_end);
                }
            }
        });
    }
   /**
    * Drop-down rows for choosing the parent 工点 of a new 围岩段, one row per site showing gdmc in
    * white.
    */
   class GongdianAdapter extends BaseListAdapter<WorksiteResult.Site>
    {
        public GongdianAdapter(Context context,List<WorksiteResult.Site> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if(convertView == null){
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                viewHolder = new ViewHolder();
                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv.setTextColor(getResources().getColor(R.color.white));
            viewHolder.tv.setText(list.get(position).gdmc);
            return convertView;
        }


        class ViewHolder{
            TextView tv;
        }
    }
    /**
     * Posts a new 工点 for the tunnel stored under "tunnel_id". On success it reloads the whole
     * list, which also collapses every group.
     */
    private void addGongdian(String workName, String startLc, String endLc)
    {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String tunnel_id = SpUtils.getInstance(context).getString("tunnel_id", "");
        params.addHeader("Authorization", token);
        Map<String, String> datas = new HashMap<String, String>();
        datas.put("gdmc", workName);
        datas.put("projectId", tunnel_id);
        datas.put("gdkslc", startLc);
        datas.put("gdjslc", endLc);
        Gson gson = new Gson();
        try
        {
            // gdkslc and gdjslc are sent as the dotted mileage strings built in the dialog, such
            // as "12345.0", not as numbers.
            params.setBodyEntity(new StringEntity(gson.toJson(datas), "UTF-8"));
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addWorksite, params, new RequestCallBack<String>()
        {

            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                try
                {
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200)
                    {
                        ToastUtils.shortgmsg(context, "添加成功");
                        getDatas();//重新加载数据
                    } else
                    {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 添加围岩
     *
     */
    private void addRock(String gdid, String startLc, String endLc)
    {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String tunnel_id = SpUtils.getInstance(context).getString("tunnel_id", "");
        params.addHeader("Authorization", token);
        Map<String, String> datas = new HashMap<String, String>();
        datas.put("gdid", gdid);
        datas.put("mileage_start", startLc);
        datas.put("mileage_end", endLc);
        datas.put("wymc", Util.subMileage(startLc)+"-"+Util.subMileage(endLc));
        Gson gson = new Gson();
        try
        {
            params.setBodyEntity(new StringEntity(gson.toJson(datas), "UTF-8"));
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addWallRock, params, new RequestCallBack<String>()
        {

            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                try
                {
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200)
                    {
                        ToastUtils.shortgmsg(context, "添加成功");
                        getDatas();//重新加载数据
                    } else
                    {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });
    }
    private void showChoosePW(LinearLayout ll_choose_pw, TextView tv_pw)
    {
        List<String> workNamelist = new ArrayList<>();
        if (worksiteResult!=null&&worksiteResult.sites!=null){
            for (WorksiteResult.Site site: worksiteResult.sites) {
                workNamelist.add(site.gdmc);
            }
        }
        final List<View.OnClickListener> onClickListener = new ArrayList<>();
        for (int i = 0; i < workNamelist.size(); i++) {
            final int index=i;
            onClickListener.add(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    currentSelectSite = worksiteResult.sites.get(index);
                    tv_pw.setText(currentSelectSite.gdmc);
                }
            });
        }
        BasePopWindow basePopWindow = new BasePopWindow(context, workNamelist, null, onClickListener, 2, tv_pw.getWidth(), 0);
        basePopWindow.setTextColor(ContextCompat.getColor(context,R.color.white));
        basePopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#474646")));
        basePopWindow.showPopupWindow(ll_choose_pw);
    }
}
