package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.historydata.DataHistoryContent;
import com.mellania.ejianli.base.project.historydata.DataSubItemActivity;
import com.mellania.ejianli.base.project.historydata.diyfolder.DiyGDFolderListActivity;
import com.mellania.ejianli.base.project.historydata.view.FolderBean;
import com.mellania.ejianli.bean.TemplateTypePgBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TemplateIdSelectActivity extends BaseActivity {
	private static final int SELECT_LINK_FILE = 11;
	private List<TemplateTypePgBean.TemplateTypeBean> data = new ArrayList<TemplateTypePgBean.TemplateTypeBean>();
	private ListView xlv;
	/**
	 * "-1" marks the root level; while it is unchanged the request sends no parent_id.
	 */
	private String parent_id = "-1";
	private String title;
	private String project_id;
	private String user_lever;
	private String project_group_id;

	private String excludeMimesOfProjectTask;
	GetTemplateTypesOfQualityNet mQualityNet;
	
	private boolean mShowRemind = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_template_select);
		setBaseTitle("关联资料根目录");
		fetchIntent();
		bindView();
		setListener();
		setData();
	}

	private void setListener() {
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				String is_last = data.get(position).is_last;
				String all = data.get(position).all;
				String has_custom_fold = data.get(position).has_custom_fold;
				String template_type_id = data.get(position).template_type_id;
				String name = data.get(position).name;
				// Checked before any navigation: a last-level node whose isSaveUnit is "0" only
				// shows a toast and opens nothing.
				if ("1".equals(is_last)&&"0".equals(data.get(position).isSaveUnit)){
					ToastUtils.shortgmsg(context, "无权限");
					return;
				}
				// The order of these branches sets the target. Last level without a custom folder
				// goes to the sub-item or associated-data screens, last level with a custom folder
				// goes to the folder list, a node with all "1" goes to the history content, and
				// anything else opens this activity again one level deeper.
				if ("1".equals(is_last)&&!"1".equals(has_custom_fold)) {
					if("1".equals(data.get(position).branch_subitem)||"2".equals(data.get(position).branch_subitem)||
							"3".equals(data.get(position).branch_subitem)||"4".equals(data.get(position).branch_subitem)){
						Intent intent = new Intent(context, DataSubItemActivity.class);
						intent.putExtra("template_type_id", template_type_id);
						intent.putExtra("name", name);
						intent.putExtra("pathName", data.get(position).name);
						intent.putExtra("project_id", project_id);
						intent.putExtra("project_group_id", project_group_id);
						intent.putExtra("originated", data.get(position).originated);
						Log.i("type", template_type_id+"--"+is_last);
						intent.putExtra("isFromGuidang",false);
						intent.putExtra("isFromTemplateIdSelect", true);
						intent.putExtra("excludeMimesOfProjectTask", excludeMimesOfProjectTask);
						// branch_subitem maps to the start page as 1 or 4 → 3, 2 → 1, 3 → 2.
						if("1".equals(data.get(position).branch_subitem) || "4".equals(data.get(position).branch_subitem)){
							intent.putExtra("pageNum", 3);
						} else if("2".equals(data.get(position).branch_subitem)){
							intent.putExtra("pageNum", 1);
						} else if("3".equals(data.get(position).branch_subitem)){
							intent.putExtra("pageNum", 2);
						}
						startActivityForResult(intent,SELECT_LINK_FILE);
					}else {
						Intent intent = new Intent(activity, AssociatedDataActivity.class);
						intent.putExtra("templateTypeBean", (Serializable) data.get(position));
						intent.putExtra("project_id", project_id);
						intent.putExtra("project_group_id", project_group_id);
						intent.putExtra("template_type_id", template_type_id);
						intent.putExtra("originated", data.get(position).originated);
						intent.putExtra("name", data.get(position).custom_name);
						intent.putExtra("parent_custom_id", data.get(position).custom_id);
						intent.putExtra("template_unit_kind", data.get(position).template_unit_kind);
						intent.putExtra("all_data", 1);
						intent.putExtra("isFromTemplateIdSelect", true);
						intent.putExtra("excludeMimesOfProjectTask", excludeMimesOfProjectTask);
						startActivityForResult(intent, SELECT_LINK_FILE);
					}
					
				} else if("1".equals(is_last) && "1".equals(has_custom_fold)){
					//最后一级且带有自定义文件夹
					Intent intent = new Intent(context, DiyGDFolderListActivity.class);
					FolderBean folderBean = new FolderBean();
					folderBean.originated = data.get(position).originated;
					folderBean.name = data.get(position).name;
					// template_type_id and template_unit_kind are parsed as ints here, so for this
					// branch they must hold plain integer text or parseInt throws
					// NumberFormatException.
					folderBean.template_type_id = Integer.parseInt(data.get(position).template_type_id);
					folderBean.model = data.get(position).model;
					folderBean.template_unit_kind = String.valueOf(data.get(position).template_unit_kind);
					folderBean.custom_name = data.get(position).custom_name;
					folderBean.custom_id = -1;

					intent.putExtra("parent_id",Integer.parseInt(data.get(position).template_type_id));
					intent.putExtra("custom_id", data.get(position).custom_id);
					intent.putExtra("title", data.get(position).name);
					intent.putExtra("pathName", data.get(position).name);
					intent.putExtra("template_unit_kind",Integer.parseInt(data.get(position).template_unit_kind));
					intent.putExtra("project_id", project_id);
					intent.putExtra("isFromTemplateIdSelect", true);
					intent.putExtra("excludeMimesOfProjectTask", excludeMimesOfProjectTask);
					intent.putExtra("FolderBean", folderBean);
					intent.putExtra("showRemind", true);//显示提醒
					startActivityForResult(intent, SELECT_LINK_FILE);
				} else if (all.equals("1")) {
					Intent intent = new Intent(activity,DataHistoryContent.class);
					intent.putExtra("parent_type", template_type_id);
					intent.putExtra("name", name);
					intent.putExtra("pathName", name);
					intent.putExtra("project_id", project_id);

					intent.putExtra("project_group_id", project_group_id);
					Log.i("type", template_type_id+"--"+is_last);
					intent.putExtra("isFromTemplateIdSelect", true);
					intent.putExtra("excludeMimesOfProjectTask", excludeMimesOfProjectTask);
					intent.putExtra("showRemind", true);//显示提醒
					startActivityForResult(intent, SELECT_LINK_FILE);
				} else {
					// Drill-down: the tapped node's template_type_id becomes the next level's
					// parent_id, and showRemind is turned on, so every nested level requests file
					// counts while the first level only does so if its caller asked.
					Intent intent = new Intent(activity,TemplateIdSelectActivity.class);
					intent.putExtra("excludeMimesOfProjectTask", excludeMimesOfProjectTask);
					intent.putExtra("parent_id", data.get(position).template_type_id);
					intent.putExtra("title", data.get(position).name);
					intent.putExtra("isFromTemplateIdSelect", true);
					intent.putExtra("excludeMimesOfProjectTask", excludeMimesOfProjectTask);
					
					intent.putExtra("showRemind", true);//显示提醒
					
					startActivityForResult(intent, SELECT_LINK_FILE);
				}
			}
		});
	}

	/**
	 * project_id, project_group_id and the level come from stored preferences, not from the
	 * Intent; only parent_id, title, the exclude list and showRemind are read from the caller.
	 */
	private void fetchIntent() {
		this.user_lever = SpUtils.getInstance(context).getString("level", "");
		this.project_id = SpUtils.getInstance(context).getString("project_id","");
		this.project_group_id = SpUtils.getInstance(context).getString("project_group_id","");
		String parentId = getIntent().getStringExtra("parent_id");
		if (parentId != null) {
			this.parent_id = parentId;
		}
		this.title = getIntent().getStringExtra("title");
		this.excludeMimesOfProjectTask = getIntent().getStringExtra("excludeMimesOfProjectTask");
		// Without a title the base title set in onCreate stays, and title becomes "" so later code
		// never sees null.
		if (title != null) {
			setBaseTitle(title);
		} else {
			title = "";
		}
		mShowRemind  = getIntent().getBooleanExtra("showRemind", false);//是否显示提醒
	}

	private void bindView() {
		xlv = (ListView) findViewById(R.id.xlv);
	}

	
	/**
	 * The request helper is created once and reused; each successful response appends its rows to
	 * data.
	 */
	private void setData() {
		if(mQualityNet == null){
			mQualityNet = new GetTemplateTypesOfQualityNet(context) {
				@Override
				public void getEntity(GetTemplateTypesOfQualityEntity entity) {
					List<GetTemplateTypesOfQualityEntity.MsgBean.TemplateTypesBean> templateTypes = entity.msg.templateTypes;
					// A null or empty templateTypes list shows the no-data view instead of setting
					// an adapter.
					if(templateTypes!=null&&templateTypes.size()>0){
						for (int i = 0; i < templateTypes.size(); i++) {
							TemplateTypePgBean.TemplateTypeBean Bean = new TemplateTypePgBean.TemplateTypeBean();
							Bean.save_units = templateTypes.get(i).save_units;
							Bean.code = templateTypes.get(i).code;
							Bean.level = templateTypes.get(i).level;
							Bean.seq_num = templateTypes.get(i).seq_num;
							Bean.originated = templateTypes.get(i).originated;
							Bean.is_last = templateTypes.get(i).is_last;
							Bean.has_custom_fold = templateTypes.get(i).has_custom_fold;
							Bean.system = templateTypes.get(i).system;
							Bean.branch_subitem = templateTypes.get(i).branch_subitem;
							Bean.template_unit_kind = templateTypes.get(i).template_unit_kind;
							Bean.name = templateTypes.get(i).name;
							Bean.template_type_id = templateTypes.get(i).template_type_id;
							Bean.parent_id = templateTypes.get(i).parent_id;
							Bean.model = templateTypes.get(i).model;
							Bean.all = templateTypes.get(i).all;
							Bean.isSaveUnit = templateTypes.get(i).isSaveUnit;
							// Counts are copied only when reminders were requested, so
							// docFileCount stays null on levels that did not ask for them and no
							// badge is drawn there.
							if(mShowRemind && templateTypes.get(i).docFileCount!=null){//显示提醒
								TemplateTypePgBean.TemplateTypeBean.DocFileCount tempDocFileCount = new TemplateTypePgBean.TemplateTypeBean.DocFileCount();
								tempDocFileCount.total = templateTypes.get(i).docFileCount.total;
								Bean.docFileCount = tempDocFileCount;
							}
							data.add(Bean);
						}
						xlv.setAdapter(new MyBaseAdapter() {
							@Override
							public int getNum() {
								return data.size();
							}
							class ViewHolder{
								public TextView tv_name;
								public ImageView iv_icon;
								public TextView tv_count;
							}
							
							@Override
							public View getContenView(int position,View convertView, ViewGroup parent) {
								ViewHolder holder = null;
								View view = null;
								if(convertView==null){
									holder = new ViewHolder();
									view = View.inflate(activity,R.layout.item_note_history_count,null);
									holder.tv_name = (TextView) view.findViewById(R.id.tv_title_note_history);
									holder.iv_icon = (ImageView) view.findViewById(R.id.iv_note_icon);
									holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
									view.setTag(holder);
								}else{
									view = convertView;
									holder = (ViewHolder) view.getTag();
								}
								// Every field of the row is set on each call because convertView
								// may be a recycled row still showing another node's values.
								holder.iv_icon.setVisibility(View.GONE);
									holder.tv_name.setText(data.get(position).name+"---");
								// Last-level nodes are drawn in grey unless isSaveUnit is "1";
								// other levels always use the normal color.
								if("1".equals(data.get(position).is_last)){
									if("1".equals(data.get(position).isSaveUnit)){
										holder.tv_name.setTextColor(Color.parseColor("#5a5858"));
									}else{
										holder.tv_name.setTextColor(Color.parseColor("#b9b9b9"));
									}
								}else{
									holder.tv_name.setTextColor(Color.parseColor("#5a5858"));
								}
								TemplateTypePgBean.TemplateTypeBean.DocFileCount docfi = data.get(position).docFileCount;
								// The badge shows only for a total above 0; a null count or a
								// total of 0 hides it, which also clears a recycled row's old
								// badge.
								if(docfi != null){
									int count = docfi.total;
									if(count > 0){
										holder.tv_count.setText(""+count);
										holder.tv_count.setVisibility(View.VISIBLE);
									}else{
										holder.tv_count.setVisibility(View.GONE);
									}
								}else{
									holder.tv_count.setVisibility(View.GONE);
								}
								
								return view;
							}
						});
					}else{
						loadNoData();
					}
				}
			};
		}
		mQualityNet.net();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child opened from this list replies RESULT_OK with a LinkMimes list; this level copies
		// it into its own reply and finishes, so the selection passes back up through every nested
		// level to the first caller.
		if(requestCode == SELECT_LINK_FILE && resultCode == RESULT_OK){
			ArrayList mimes = new ArrayList<>();
			mimes.addAll((ArrayList) data.getSerializableExtra("LinkMimes"));
			Intent intent = new Intent();
			intent.putExtra("LinkMimes", mimes);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	public static class GetTemplateTypesOfQualityEntity implements Serializable{

        public int errcode;
        public MsgBean msg;
        public boolean success;
        public int unixTimestamp;

        public static class MsgBean {
            public List<TemplateTypesBean> templateTypes;

            public static class TemplateTypesBean implements Serializable {
                public String code;
                public String all;
                public String system;
                public String has_custom_fold;
                public String need_code;
                public String start_time;
                public String name;
                public String level;
                public String seq_num;
                public String originated;
                public String end_time;
                public String parent_id;
                public String model;
                public String save_units;
                public String branch_subitem;
                public String template_type_id;
                public String is_last;
                public String template_unit_kind;
                public String isSaveUnit;
				public DocFileCount docFileCount;
            }
        }
    }
	public class DocFileCount{
		public int total;
		public int documentMimeCount;
		public int taskMimeCount;
	}
	
	/**
	 * Inner class: net() reads parent_id, project_id, project_group_id and mShowRemind from the
	 * activity when it runs, not when the helper is built.
	 */
	public abstract class GetTemplateTypesOfQualityNet{
		private Context context;
		public GetTemplateTypesOfQualityNet(Context context) {
			this.context = context;
		}
		public void net(){
			// The progress dialog is dismissed on both success and failure, so neither outcome
			// leaves it open.
			final Dialog dialog = Util.createProgressDialog(context, "请求数据中");
			dialog.show();
			AddRecodNet net = new AddRecodNet(new MyCallBack<GetTemplateTypesOfQualityEntity>() {
				@Override
				public void onMySucess(GetTemplateTypesOfQualityEntity entity) {
					dialog.dismiss();
					getEntity(entity);
				}
				@Override
				public void onMyFail(HttpException error, String msg) {
					dialog.dismiss();
					ToastUtils.centermsg(GetTemplateTypesOfQualityNet.this.context, "网络请求异常：" + msg);
				}
			});
			RequestParams params = new RequestParams();
			params.addHeader("Authorization",SpUtils.getInstance(context).get("token",null));
			// Root requests omit parent_id; nested levels send the parent node's id.
			if(!parent_id.equals("-1")){
				params.addQueryStringParameter("parent_id", parent_id + "");
			}
			params.addQueryStringParameter("project_id",project_id + "");
			params.addQueryStringParameter("project_group_id",project_group_id + "");
			params.addQueryStringParameter("getHasCustom","1");
			
			// getDocFileCount and needAllCount are sent only when reminders are shown, matching
			// the copy of docFileCount in setData.
			if(mShowRemind){
				params.addQueryStringParameter("getDocFileCount","1");//要求有提醒信息
				params.addQueryStringParameter("needAllCount","1");
			}
			
			net.request(params, ConstantUtils.getTemplateTypesOfQuality, HttpRequest.HttpMethod.GET);
		}
		abstract void getEntity(GetTemplateTypesOfQualityEntity entity);
	}
}
