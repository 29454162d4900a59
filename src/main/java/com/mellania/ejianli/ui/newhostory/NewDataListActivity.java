package com.mellania.ejianli.ui.newhostory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.Schedules;
import com.mellania.ejianli.base.project.historydata.DataHistoryContent;
import com.mellania.ejianli.base.project.historydata.DataSubItemActivity;
import com.mellania.ejianli.base.project.historydata.TaskAndOtherChoseTwoActivity;
import com.mellania.ejianli.base.project.historydata.diyfolder.DiyGDFolderListActivity;
import com.mellania.ejianli.base.project.historydata.view.AddDiyFolderDialog;
import com.mellania.ejianli.base.project.historydata.view.FolderBean;
import com.mellania.ejianli.base.project.updatehistorydata.InformMeetingDataActivity;
import com.mellania.ejianli.base.project.updatehistorydata.TaskIndependenceDataActivity;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.TemplateTypePgBean;
import com.mellania.ejianli.bean.entity.SingleCoutParamsBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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

public class NewDataListActivity extends BaseActivity {

	private static final int ABOUT_DATA = 2;
	private TextView tv_project_name;
	private LinearLayout ll_choose_project;// 选择项目
	private ListView lv_data;
	private String project_group_id;
	private String user_level;
	private String project_id;
	private DataHistoryAdapter dataHistoryAdapter;
	private boolean isFromGuidang = false;
	private boolean isFromTemplateIdSelect = false;
	private List<TemplateTypePgBean.TemplateTypeBean> data = new ArrayList<>();

	private TextView tv_count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		fetchIntent();
		bindViews();
		initData();
		bindListener();

		getData();
		// && binds tighter than ||, so user level "1" always gets the copy button. Level "2" gets
		// it only in a Jianli, Jiafang or ZongBao unit.
		if (!isFromTemplateIdSelect && ChongQingSign.INSTANCE.isChongqing(this)) {
			// 资料复用拷贝功能
			if ((Util.isCurrentUnitIsJianli(context) || Util
					.isCurrentUnitIsJiafang(context) || Util
					.isCurrentUnitIsZongBao(context))
					&& "2".equals(user_level)
					|| "1".equals(user_level)) {
				setRight1ResouceId(R.drawable.data_copy_icon);
			}

		}
		// Template-select mode hides the project selector after getData has started. The count
		// badge check in the response sees this state.
		if (isFromTemplateIdSelect){
			ll_choose_project.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		startActivity(new Intent(NewDataListActivity.this, CopyDataChongQingActivity.class));
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private final int TO_AB = 0;
	private final int TO_OTHER = 1;
	private String codeChose;

	private void bindListener() {
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
				if (Util.isEpc(activity)) {//如果是EPC
					epcJump(position);
				} else {
					// EPC routing differs from this branch, which always opens the category
					// content screen.
					String template_type_id = data.get(position).template_type_id;
					String name = data.get(position).name;
					Intent intent = new Intent(context, DataHistoryContent.class);
					intent.putExtra("type", "0");
					intent.putExtra("parent_type", template_type_id);
					intent.putExtra("isFromGuidang", isFromGuidang);
					intent.putExtra("isFromTemplateIdSelect", isFromTemplateIdSelect);
					intent.putExtra("name", name);
					intent.putExtra("pathName", name);
					intent.putExtra("project_group_id", project_group_id);
					// template_type_id must be a numeric string here. template_unit_kind is parsed
					// only when non-empty.
					intent.putExtra("parent_id", Integer.parseInt(data.get(position).template_type_id));
					intent.putExtra("project_id", project_id);
					if (!TextUtils.isEmpty(data.get(position).template_unit_kind)) {
						intent.putExtra("template_unit_kind", Integer.parseInt(data.get(position).template_unit_kind));
					}
					if (!isFromGuidang)
						intent.putExtra("showRemind", true);
					// ABOUT_DATA marks the select flow, whose result carries "LinkMimes" back.
					if (isFromTemplateIdSelect){
						startActivityForResult(intent,ABOUT_DATA);
					}else {
						startActivityForResult(intent,TO_AB);
					}

				}
			}
		});
		/**
		 * 跳转到新建自定义文件夹
		 */
		lv_data.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 自定义文件夹处理，创建
				if ("1".equals(data.get(position).is_last)
						&& "0".equals(data.get(position).isSaveUnit)) {
					ToastUtils.shortgmsg(context, "无权限");
					return true;
				}
				String is_last = data.get(position).is_last;
				String type = data.get(position).template_type_id;
				String name = data.get(position).name;
				String template_unit_kind = data.get(position).template_unit_kind;
				String originated = data.get(position).originated;
				if (originated.equals("2")) {
					ToastUtils.shortgmsg(context, "该模块不能创建自定义文件夹");
				} else {
					// Branch-subitem nodes 1 to 4 consume the long press without any message.
					if ("1".equals(data.get(position).branch_subitem) || "2".equals(data.get(position).branch_subitem) || "3".equals(data.get(position).branch_subitem) || "4".equals(data.get(position).branch_subitem)) {
						return true;
					}
					// Custom folders may be created only for unit kind "4" by a Jianli unit at
					// level "4" or "2", or for kind "2" by a Shigongfang unit at level "1" or "4".
					if ("4".equals(template_unit_kind)
							&& Util.isCurrentUnitIsJianli(context)) {
						if (user_level.equals("4") || user_level.equals("2")) {
							AddDiyFolderDialog dialog = new AddDiyFolderDialog(
									context, data.get(position).template_type_id,
									"", "", "", 3);
							dialog.show();
						} else {
							ToastUtils.shortgmsg(context, "无创建权限");
						}
					} else if ("2".equals(template_unit_kind)
							&& Util.isCurrentUnitIsShigongfang(context)) {
						if (user_level.equals("1") || user_level.equals("4")) {
							AddDiyFolderDialog dialog = new AddDiyFolderDialog(
									context, data.get(position).template_type_id,
									"", "", "", 3);
							dialog.show();
						} else {
							ToastUtils.shortgmsg(context, "无创建权限");
						}
					} else {
						ToastUtils.shortgmsg(context, "无创建权限");
					}
				}
				return true;
			}
		});
		// 选择项目
		ll_choose_project.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request 1314 is handled in onActivityResult. The third argument is true only for
				// non-EPC users.
				Util.startToChoseProject(activity,1314,!Util.isEpc(activity),1);
			}
		});
	}

	/**
	 * epc跳转
	 * @param position
	 */
	private void epcJump(int position) {
		// 分支单项
		// 自定义文件夹处理，跳转
		String is_last = data.get(position).is_last;
		String has_custom_fold = data.get(position).has_custom_fold;
		String type = data.get(position).template_type_id;
		String name = data.get(position).name;
		// The same no-permission rule as the long press: a leaf with isSaveUnit "0" cannot be
		// opened.
		if ("1".equals(data.get(position).is_last)
				&& "0".equals(data.get(position).isSaveUnit)) {
			ToastUtils.shortgmsg(context, "无权限");
			return;
		}
//		1、当is_last=1（是最后一级节点，下面无子分类）并且has_custom_fold=0（不是自定义文件夹）
		// 直接跳转至内容列表，加载所有的当前类型内容列表
		// 2、当is_last=1（是最后一级节点，下面无子分类）并且has_custom_fold=1（是自定义文件夹）
		// 跳转至自定义文件夹列表，加载当前的自定义列表目录。
		if ("1".equals(is_last) && !"1".equals(has_custom_fold)) {
			if ("1".equals(data.get(position).branch_subitem) || "2".equals(data.get(position).branch_subitem) || "3".equals(data.get(position).branch_subitem) || "4".equals(data.get(position).branch_subitem)) {
				Intent intent = new Intent(activity, DataSubItemActivity.class);
				intent.putExtra("template_type_id", type);
				intent.putExtra("name", name);
				intent.putExtra("pathName", data.get(position).name);
				intent.putExtra("project_id", project_id);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("originated", data.get(position).originated);
				UtilLog.e("type", type + "--" + is_last);
				intent.putExtra("isFromGuidang", isFromGuidang);
				intent.putExtra("isFromTemplateIdSelect", isFromTemplateIdSelect);
				if (!isFromGuidang)
					intent.putExtra("showRemind", true);
				// branch_subitem maps to pageNum as 1 or 4 → 3, 2 → 1, 3 → 2.
				if ("1".equals(data.get(position).branch_subitem) || "4".equals(data.get(position).branch_subitem)) {
					intent.putExtra("pageNum", 3);

				} else if ("2".equals(data.get(position).branch_subitem)) {
					intent.putExtra("pageNum", 1);
				} else if ("3".equals(data.get(position).branch_subitem)) {
					intent.putExtra("pageNum", 2);
				}
				startActivityForResult(intent, 0);
				return;
			}

			// In the archiving flow a plain leaf is the final pick. Its id and name go back to the
			// caller and the list closes.
			if (isFromGuidang) {
				Intent intent = new Intent();
				intent.putExtra("isFromGuidang", isFromGuidang);
				intent.putExtra("template_type_name", data.get(position).name);
				intent.putExtra("pathName", data.get(position).name);
				intent.putExtra("template_type_id",
						data.get(position).template_type_id);
				setResult(RESULT_OK, intent);
				finish();
				return;
			} else {
				String originated = data.get(position).originated;
				// Originated "1" or "3" opens the independent-task screen. Originated "2"
				// dispatches on model, and a model not listed below opens nothing.
				if ("1".equals(originated) || "3".equals(originated)) {
					Intent intent = new Intent(activity, TaskIndependenceDataActivity.class);
					// Without docFileCount the count extras are left out.
					if (data.get(position).docFileCount != null) {
						intent.putExtra("documentMimeCount", data.get(position).docFileCount.documentMimeCount);
						intent.putExtra("taskMimeCount", data.get(position).docFileCount.taskMimeCount);
					}
					intent.putExtra("project_id", project_id);
					intent.putExtra("project_group_id", project_group_id);
					intent.putExtra("template_type_id", type);
					intent.putExtra("originated", originated);
					intent.putExtra("name", name);
					startActivity(intent);
				} else if ("2".equals(originated)) {
					String model = data.get(position).model;
					if ("R01".equals(model)) {
						String peojectgroupinfo = SpUtils
								.getInstance(getApplicationContext()).get(
										"peojectgroupinfo", null);
						Intent intent = new Intent(activity, TaskAndOtherChoseTwoActivity.class);
						intent.putExtra("project_group_id", project_group_id);
						intent.putExtra("projectinfo", peojectgroupinfo);
						intent.putExtra("isHistory", true);
						intent.putExtra("project_id", project_id);
						intent.putExtra("template_type_id", type);
						intent.putExtra("originated", originated);
						intent.putExtra("name", name);
						intent.putExtra("model", model);
						intent.putExtra("state", 2);
						startActivity(intent);
					} else if ("M01".equals(model)) {// 会议资料
						Intent intent = new Intent(activity,
								InformMeetingDataActivity.class);
						if (data.get(position).docFileCount != null) {
							intent.putExtra("documentMimeCount", data.get(position).docFileCount.documentMimeCount);
							intent.putExtra("taskMimeCount", data.get(position).docFileCount.taskMimeCount);
						}
						intent.putExtra("project_id", project_id);
						intent.putExtra("project_group_id", project_group_id);
						intent.putExtra("template_type_id", type);
						intent.putExtra("taskmodle", model);
						intent.putExtra("is_meeting", "1");
						intent.putExtra("name", name);
						intent.putExtra("meeting_name", "会议资料");
						startActivity(intent);
					} else if ("L01".equals(model)) {
						Intent intent = new Intent(activity,
								TaskAndOtherChoseTwoActivity.class);
						intent.putExtra("project_id", project_id);
						intent.putExtra("project_group_id", project_group_id);
						intent.putExtra("template_type_id", type);
						intent.putExtra("name", name);
						intent.putExtra("originated", originated);
						intent.putExtra("model", model);
						startActivity(intent);
					} else if ("L02".equals(model)) {
						Intent intent = new Intent(context,
								TaskAndOtherChoseTwoActivity.class);
						intent.putExtra("project_id", project_id);
						intent.putExtra("project_group_id", project_group_id);
						intent.putExtra("template_type_id", type);
						intent.putExtra("state", 1);
						intent.putExtra("name", name);
						intent.putExtra("originated", originated);
						intent.putExtra("model", model);
						startActivity(intent);
					} else if ("N01".equals(model) || "N02".equals(model)
							|| "N03".equals(model) || "N04".equals(model)
							|| "N05".equals(model)) {// 通知资料
						Intent intent = new Intent(activity,
								InformMeetingDataActivity.class);
						if (data.get(position).docFileCount != null) {
							intent.putExtra("documentMimeCount", data.get(position).docFileCount.documentMimeCount);
							intent.putExtra("taskMimeCount", data.get(position).docFileCount.taskMimeCount);
						}
						intent.putExtra("taskmodle", model);
						intent.putExtra("project_id", project_id);
						intent.putExtra("project_group_id", project_group_id);
						intent.putExtra("template_type_id", type);
						intent.putExtra("is_meeting", "2");
						intent.putExtra("name", name);
						startActivity(intent);
					}else if("S01".equals(model)){
						Intent intent = new Intent(activity, Schedules.class);
						intent.putExtra("isHistory", true);
						intent.putExtra("project_id", project_id);
						intent.putExtra("project_group_id", project_group_id);
						intent.putExtra("template_type_id", type);
						intent.putExtra("originated", originated);
						intent.putExtra("name", name);
						intent.putExtra("floorId", project_id);

						startActivity(intent);
					}
				}
			}

		} else if ("1".equals(is_last) && "1".equals(has_custom_fold)) {

			Intent intent = new Intent(context, DiyGDFolderListActivity.class);
			FolderBean folderBean = new FolderBean();
			folderBean.originated = data.get(position).originated;
			folderBean.name = data.get(position).name;
			folderBean.template_type_id = Integer
					.parseInt(data.get(position).template_type_id);
			folderBean.model = data.get(position).model;
			folderBean.template_unit_kind = data.get(position).template_unit_kind
					+ "";
			folderBean.custom_name = data.get(position).custom_name;
			folderBean.custom_id = -1;// 假数据
			intent.putExtra("parent_id",
					Integer.parseInt(data.get(position).template_type_id));
			intent.putExtra("custom_id", data.get(position).custom_id);
			intent.putExtra("title", data.get(position).name);
			intent.putExtra("pathName", data.get(position).name);
			// Unlike the non-EPC path, template_unit_kind is parsed unguarded, so it must be
			// numeric for custom-folder leaves.
			intent.putExtra("template_unit_kind", Integer.parseInt(data
					.get(position).template_unit_kind));
			intent.putExtra("project_id", project_id);
			intent.putExtra("isFromGuidang", isFromGuidang);
			intent.putExtra("FolderBean", folderBean);
			intent.putExtra("showRemind", true);
			if (isFromGuidang) {
				startActivityForResult(intent, 888);
			} else {
				startActivityForResult(intent, 666);
			}
		} else if ("0".equals(is_last)) {
			// 资料分类目录（is_last=0，下面还有子分类）
			Intent intent = new Intent(context, DataHistoryContent.class);
			intent.putExtra("type", "0");
			intent.putExtra("parent_type", type);
			intent.putExtra("isFromGuidang", isFromGuidang);
			intent.putExtra("name", name);
			intent.putExtra("pathName", name);
			intent.putExtra("project_group_id", project_group_id);
			intent.putExtra("project_id", project_id);

			if (!isFromGuidang)
				intent.putExtra("showRemind", true);
			startActivityForResult(intent, TO_AB);
		}
	}

	/**
	 * 获取网络数据
	 */
	private void getData() {
		this.loadStart();
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getTemplateTypesOfPg;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", this.project_group_id);
		// A project filter is sent only when one is set and no code filter is active. With
		// codeChose the list covers the whole project group.
		if (!TextUtils.isEmpty(project_id)&&TextUtils.isEmpty(codeChose))
			params.addQueryStringParameter("project_id", this.project_id);
		params.addQueryStringParameter("getDocFileCount", "1");
		params.addQueryStringParameter("needAllCount", "1");
		params.addQueryStringParameter("kind", "1");
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", msg.toString());
				ToastUtils.shortgmsg(context, "获取数据失败");
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode is compared as a string. Any other value shows the no-data state.
					if (errcode.equals("200")) {
						loadSuccess();

						TemplateTypePgBean gson = JsonUtils.ToGson(msg,
								TemplateTypePgBean.class);

						// The archived count is requested only while the project selector is
						// visible, so it matches the project shown there.
						if (ll_choose_project.getVisibility() == View.VISIBLE) {
							SingleCoutParamsBean paramsBean = new SingleCoutParamsBean("", "", "");
							paramsBean.project_id = project_id;
							paramsBean.typeNum = 0;
							paramsBean.taskUnitId = "";
							paramsBean.getDocFileCount = "1";
							Util.getNumProjectArchivedStats(activity, paramsBean, new CallBackNum() {
								@Override
								public void backNum(int num) {
									// A zero count hides the badge instead of showing "0".
									if(num == 0){
										tv_count.setVisibility(View.GONE);
									}else {
										tv_count.setVisibility(View.VISIBLE);
										tv_count.setText(num+"");
									}
								}
							});
						}

						if (Util.isListNotNull(gson.templateTypes)) {
							data = gson.templateTypes;
						}else{
							data = new ArrayList<>();
						}
						if(!TextUtils.isEmpty(codeChose)){
							// Removing shifts later items down one slot, so i is stepped back to
							// recheck the same index. Example: codes [A, B, A] with codeChose "A"
							// remove index 1, then the old index 2 is tested at index 1, leaving
							// [A, A].
							for (int i=0;i<data.size();i++){
								if(!data.get(i).code.equals(codeChose)){
									data.remove(i);
									i--;
								}
							}
							if (data.isEmpty()){
								ToastUtils.shortgmsg(activity,"无"+codeChose+"类资料");
							}
						}

						// A fresh adapter is set so the list rebuilds from the newly assigned data
						// list.
						dataHistoryAdapter = new DataHistoryAdapter();
						lv_data.setAdapter(dataHistoryAdapter);
					} else {
						loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initData() {
		setBaseTitle("按资料");
		if(isFromGuidang){
			// The archiving flow shows the project name stored under "project_name". The other
			// flows use the "project_name_jgys" key that project selection writes.
			tv_project_name.setText(SpUtils.getInstance(context).getString("project_name", ""));
		}else{
			tv_project_name.setText(SpUtils.getInstance(context).getString("project_name_jgys", ""));
		}
	}

	private void bindViews() {
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		ll_choose_project = (LinearLayout) findViewById(R.id.ll_choose_project);
		tv_count = (TextView) findViewById(R.id.tv_count);
		// The project selector is hidden in archiving mode, which also disables the count badge
		// and the onResume reload.
		if(!isFromGuidang){
			ll_choose_project.setVisibility(View.VISIBLE);
		}else{
			ll_choose_project.setVisibility(View.GONE);
		}
		lv_data = (ListView) findViewById(R.id.lv_base_listview);
		// An adapter over the initially empty list is set at once, so the list is valid before the
		// first response.
		dataHistoryAdapter = new DataHistoryAdapter();
		lv_data.setAdapter(dataHistoryAdapter);
	}

	private void fetchIntent() {
		project_group_id = SpUtils.getInstance(context).get(
				"project_group_id", null);
		user_level = SpUtils.getInstance(context)
				.get("userlevel", null);
		project_id = getIntent().getStringExtra("project_id");
		// Defaults to false, the field's initial value.
		isFromGuidang = getIntent().getBooleanExtra("isFromGuidang",
				isFromGuidang);
		isFromTemplateIdSelect = getIntent().getBooleanExtra(
				"isFromTemplateIdSelect", false);
		codeChose = getIntent().getStringExtra("codeChose");
	}

	static class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_name;
		public ImageView iv_count_about;
		public TextView tv_count;

	}

	public class DataHistoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_note_history_count, null);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_title_note_history);
				holder.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_note_icon);
				holder.iv_count_about = (ImageView) convertView
						.findViewById(R.id.iv_count_about);
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.tv_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are recycled, so icon and badges are reset on every bind before being shown
			// again.
			holder.iv_icon.setVisibility(View.GONE);
			holder.tv_name.setText(data.get(position).name);
			TemplateTypePgBean.TemplateTypeBean.DocFileCount docFileCount = data
					.get(position).docFileCount;
			// Only leaf nodes are greyed when the unit may not save there. Categories always use
			// the normal colour.
			if("1".equals(data
					.get(position).is_last)){
				if("1".equals(data.get(position).isSaveUnit)){
					holder.tv_name.setTextColor(Color.parseColor("#5a5858"));
				}else{
					holder.tv_name.setTextColor(Color.parseColor("#b9b9b9"));
				}

			}else{
				holder.tv_name.setTextColor(Color.parseColor("#5a5858"));
			}
			holder.iv_count_about.setVisibility(View.GONE);
			holder.tv_count.setVisibility(View.GONE);
			// Counts are never shown in archiving mode.
			if (!isFromGuidang) {

				if (docFileCount != null) {
					int total = docFileCount.total;
					// A zero or negative total leaves the count hidden.
					if (total > 0) {
						holder.tv_count.setText(total + "");
						holder.tv_count.setVisibility(View.VISIBLE);
					} else {
						holder.tv_count.setVisibility(View.GONE);
					}
					int parseInt = Util.parseInt(docFileCount.linkCount);
					if (parseInt > 0) {
						holder.iv_count_about.setVisibility(View.VISIBLE);
					}
				}
			}
			return convertView;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// TO_AB is 0, so results of the literal request code 0 used in epcJump also arrive here.
		if ((requestCode == TO_AB || requestCode == TO_OTHER) && resultCode == RESULT_OK) {
			if(data!=null) {
				// 取出bundle中的数据并进行显示
				isFromGuidang = data.getBooleanExtra("isFromGuidang",false);
				if(isFromGuidang){
					setResult(RESULT_OK,data);
					finish();
				}
			}
		}else if (requestCode == ABOUT_DATA && resultCode == RESULT_OK) {
			ArrayList listFiles = new ArrayList<>();
			listFiles.addAll((ArrayList) data.getSerializableExtra("LinkMimes"));
			Intent intent = new Intent();
			intent.putExtra("LinkMimes",listFiles);
			setResult(RESULT_OK,intent);
			finish() ;
		}else if(requestCode == 1314 && resultCode == RESULT_OK){
			boolean isPro = data.getBooleanExtra("isProject",false);
			String name = data.getStringExtra("name");
			if(isPro){
				// A whole-project choice clears project_id, so the next request omits it and lists
				// the entire project group.
				project_id = "";
			}else{
				project_id = data.getStringExtra("id");
			}
			SpUtils.getInstance(getApplicationContext()).save("project_id_jgys",project_id);
			SpUtils.getInstance(getApplicationContext()).save("project_name_jgys",name);
			tv_project_name.setText(name);
			getData();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String project_id = SpUtils.getInstance(context).getString("project_id_jgys","");
		// Returning here when the stored id matches means a project picked through request 1314 is
		// not loaded twice. onActivityResult has already saved that id under "project_id_jgys"
		// before onResume runs. A null field id (no "project_id" extra) also skips the check
		// entirely.
		if (this.project_id==null || project_id.equals(this.project_id))
			return;
		// The reload is only followed when the project selector is shown, so archiving and
		// template-select screens never switch project from preferences.
		if(ll_choose_project.getVisibility() == View.VISIBLE){
			this.project_id = project_id;
			tv_project_name.setText(SpUtils.getInstance(context).getString("project_name_jgys",""));
			getData();
		}
	}
}
