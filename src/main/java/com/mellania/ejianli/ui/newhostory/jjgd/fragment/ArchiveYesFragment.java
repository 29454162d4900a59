package com.mellania.ejianli.ui.newhostory.jjgd.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.jlhl.task.JianweiWebViewActivity;
import com.mellania.ejianli.ui.jlhl.task.constructioninspectionPresenter.TaskManagePresenter;
import com.mellania.ejianli.ui.jlhl.task.jianwenTemplateFileListActivity;
import com.mellania.ejianli.ui.newhostory.CanReportBjMimesActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.ArchiveListActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.adapter.YesArchiveAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigDataListsEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.net.GetDigDataListNet;
import com.mellania.ejianli.ui.newhostory.jjgd.view.LineModelPop;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已归档
 */
public class ArchiveYesFragment extends BaseFragment
{
	private View view;
	private XListView xListView;
	private RelativeLayout rl_select_floor;
	private TextView tv_floor_name;
	private ImageView tv_jwgd;
	private TextView empty_view;
	private int pageIndex = 1;
	private int isUpData = 0;//0:第一次进来，1:下拉刷新，2：加载更多
	private YesArchiveAdapter yesArchiveAdapter;
	List<DigDataListsEntity.MsgBean.DigDataListsBean> datas = new ArrayList<DigDataListsEntity.MsgBean.DigDataListsBean>();
	private GetDigDataListNet getDigDataListNet;
	private String template_detail_api = "";
	private String template_add_api = "";
	private final int TO_SELECT_UNIT = 1;
	private String floor_name = "";
	private String project_id = "";
	private String project_group_name = ""; // 默认工程名称
	private String custom_id = "-1";//节点id
	private boolean all_from = false;

	private LinearLayout ll_main;
	private TextView tv_count;

	@Override
	public View initView()
	{
		if (view == null)
		{
			view = LayoutInflater.from(activity).inflate(R.layout.all_archive_fragment, null);
		}

		// With archive_project_must set, the name comes from the jgys keys. Otherwise the selected
		// archive project is used, falling back to the project group name. In that case project_id
		// stays "" and the list covers all projects.
		if (SpUtils.getInstance(context).get("archive_project_must", 0) == 1)
		{
			floor_name = SpUtils.getInstance(context).get("project_name_jgys", null);
			project_id = SpUtils.getInstance(context).get("archive_project_id", "");
		}
		else
		{ // 显示选中项目 or 多项目名称
			floor_name = SpUtils.getInstance(context).get("archive_project_name", null);
			if (TextUtils.isEmpty(floor_name))
			{
				floor_name = SpUtils.getInstance(context).get("project_group_name", null);
			}
			else
			{
				project_id = SpUtils.getInstance(context).get("archive_project_id", "");
			}

		}
		bindView(view);
		setListener();
		// The host must be ArchiveListActivity. The listeners read custom_id and all_from when
		// they fire, so setting them after setListener still works.
		custom_id = ((ArchiveListActivity)activity).getCostem_id();
		all_from = ((ArchiveListActivity)activity).issFromAll();

		return view;
	}

	private void setListener()
	{
		xListView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				pageIndex = 1;
				isUpData = 1;
				getDigDataListNet.net(1, pageIndex, project_id, custom_id);

			}

			@Override
			public void onLoadMore()
			{
				// The page number is raised before the request, so the call asks for the next
				// page, e.g. 2 after the first load.
				pageIndex++;
				isUpData = 2;
				getDigDataListNet.net(1, pageIndex, project_id, custom_id);
			}
		});

		// 选择项目监听
		rl_select_floor.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
				intent.putExtra("isExistProject", true);
				intent.putExtra("showAboutFloor", true);
				String templateTypeId = SpUtils.getInstance(context).get("archive_bj_template_id", null);
				// A node id of "0" is left out of the extras, so the selector is not limited to
				// one catalogue.
				if (!custom_id.equals("0"))
				{
					intent.putExtra("catalogueCustomId", custom_id + "");
				}
				intent.putExtra("templateTypeId", templateTypeId + "");
				intent.putExtra("showRemind", true);
				intent.putExtra("getDocFileCount", "2");
				startActivityForResult(intent, TO_SELECT_UNIT);
			}
		});

		// 可上报资料列表入口
		tv_jwgd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, CanReportBjMimesActivity.class);
				intent.putExtra("floor_name", floor_name);
				intent.putExtra("project_id", project_id);
				intent.putExtra("custom_id", custom_id);
				startActivity(intent);
			}
		});

		xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
			{
				// When opened from the all-archives entry, only the user who inserted the record
				// gets the edit/delete popup. Otherwise, the report permission or ownership is
				// enough to offer deletion.
				if (all_from)
				{
					String user_id = SpUtils.getInstance(context).getString("user_id", "");
					if (user_id.equals(datas.get(position - 1).getInsert_user() + ""))
					{
						LineModelPop pop = new LineModelPop(activity, datas.get(position - 1).getBj_mime_id() + "",
								datas.get(position - 1).custom_id, datas.get(position - 1).getBj_template_id()
						+"",true)
						{
							@Override
							public void refresh()
							{
								pageIndex = 1;
								isUpData = 1;
								getDigDataListNet.net(1, pageIndex, project_id, custom_id);
							}

							@Override
							public void del()
							{
								deleteConstructionFile(datas.get(position - 1).getBj_mime_id() + "");
							}
						};

						pop.setCustom_name(datas.get(position - 1).custom_name);
						pop.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
				else
				{
					int can_report = SpUtils.getInstance(context).get("can_report", 0);//是否有 建委归档数据上报 权限
					String user_id = SpUtils.getInstance(context).getString("user_id", "");
					if (can_report == 1 || user_id.equals(datas.get(position - 1).getInsert_user() + ""))
					{
						Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener()
						{
							@Override
							public void onClick(View view)
							{
								deleteConstructionFile(datas.get(position - 1).getBj_mime_id() + "");
							}
						}, new DialogButtonOnClickListener()
						{
							@Override
							public void onClick(View view)
							{

							}
						});
					}
				}
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (((ArchiveListActivity)getActivity()).jumpFile())
				{
					Intent intent = new Intent(context, jianwenTemplateFileListActivity.class);
					intent.putExtra("bj_mime_id", datas.get(position - 1).getBj_mime_id() + "");
					context.startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(context, JianweiWebViewActivity.class);
					intent.putExtra("isAdd", true);
					intent.putExtra("isShowFujian", true);
					intent.putExtra("module_code", datas.get(position - 1).getModule_code());
					intent.putExtra("module_fk_id", datas.get(position - 1).getModule_fk_id());
					intent.putExtra("bj_mime_id", datas.get(position - 1).getBj_mime_id() + "");
					if (TextUtils.isEmpty(datas.get(position - 1).getStandard_id()))
					{
						intent.putExtra("template_name", datas.get(position - 1).getMime_name());
					}
					else
					{
						intent.putExtra("template_name", datas.get(position - 1).getMime_name() + " "
								+ datas.get(position - 1).getStandard_id());
					}

					intent.putExtra("bj_template_id", datas.get(position - 1).getBj_template_id() + "");

					// "-1" marks a whole project group rather than one project, and it is sent on
					// as an empty project_id.
					String projectId = SpUtils.getInstance(context).get("archive_project_id", "-1");
					if (projectId.equals("-1"))
					{
						intent.putExtra("project_id", "");
					}
					else
					{
						intent.putExtra("project_id", projectId);
					}
					intent.putExtra("isModify", false);

					// Records without their own detail page use the template_detail_api from the
					// most recent list response.
					if (datas.get(position - 1).getSpecial_detail_url().isEmpty())
					{
						intent.putExtra("url", template_detail_api);
					}
					else
					{
						intent.putExtra("url", datas.get(position - 1).getSpecial_detail_url());
					}

					intent.putExtra("module_code", datas.get(position - 1).getModule_code());
					intent.putExtra("module_fk_id", datas.get(position - 1).getModule_fk_id() + "");
					context.startActivity(intent);
				}
			}
		});

	}

	private void bindView(View view)
	{
		xListView = (XListView)view.findViewById(R.id.xlv);
		rl_select_floor = (RelativeLayout)view.findViewById(R.id.rl_select_floor);
		tv_floor_name = (TextView)view.findViewById(R.id.tv_floor_name);
		tv_count = (TextView)view.findViewById(R.id.tv_count);
		tv_floor_name.setText(floor_name);
		empty_view = (TextView) view.findViewById(R.id.tv_empty);
		xListView.setEmptyView(empty_view);

		tv_jwgd = (ImageView)view.findViewById(R.id.tv_jwgd);

		ll_main = (LinearLayout)view.findViewById(R.id.ll_main);

		// The upload entry is hidden unless the user has the report permission (can_report == 1).
		int can_report = SpUtils.getInstance(context).get("can_report", 0);//是否有 建委归档数据上报 权限
		if (can_report != 1)
		{
			tv_jwgd.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData()
	{
		// Any value of 4 skips loading entirely.
		if (isUpData == 4)
		{
			return;
		}

		if (getDigDataListNet == null)
		{
			getDigDataListNet = new GetDigDataListNet(context)
			{
				@Override
				public void getEntity(DigDataListsEntity entity)
				{
					// isUpData tells this callback which XListView indicator to stop: 1 for
					// refresh, 2 for load-more, none for the first load.
					if (isUpData == 1)
					{
						xListView.stopRefresh();
					}
					if (isUpData == 2)
					{
						xListView.stopLoadMore();
					}

					if (entity.getMsg().getTotalRecorder() == 0)
					{
						empty_view.setVisibility(View.VISIBLE);
						tv_count.setVisibility(View.GONE);
						showEntity(entity);
					}
					else
					{
						empty_view.setVisibility(View.GONE);
						showEntity(entity);
					}

				}

				@Override
				public void fail() {
					xListView.stopRefresh();
					xListView.stopLoadMore();
					if (pageIndex > 1) {
						pageIndex--;
					}
				}
			};
			getDigDataListNet.setAll_from(all_from);
		}
		getDigDataListNet.net(1, pageIndex, project_id, custom_id);

	}

	private void showEntity(DigDataListsEntity entity)
	{
		tv_count.setVisibility(View.VISIBLE);
		tv_count.setText(entity.getMsg().getTotalRecorder()+"");

		template_detail_api = entity.getMsg().getTemplate_detail_api();
		template_add_api = entity.getMsg().getTemplate_add_api();

		// Load-more is turned off on the last page, e.g. curPage 3 of totalPage 3.
		if (entity.getMsg().getCurPage() == entity.getMsg().getTotalPage())
		{
			xListView.setPullLoadEnable(false);
		}
		else
		{
			xListView.setPullLoadEnable(true);
		}

		// Only a refresh clears the list. The first load and load-more append the returned page.
		if (isUpData == 1)
		{
			datas.clear();
		}

		List<DigDataListsEntity.MsgBean.DigDataListsBean> digDataLists = entity.getMsg().getDigDataLists();

		if (datas.size() == 0)
		{
			datas.addAll(digDataLists);
		}
		else
		{
			datas.addAll(digDataLists);
		}

		// The adapter is built once, on the first response. Later responses only notify it,
		// because it wraps the same datas list.
		if (yesArchiveAdapter == null)
		{
			yesArchiveAdapter = new YesArchiveAdapter(datas, context, template_detail_api,false,((ArchiveListActivity)getActivity()).jumpFile());
			xListView.setAdapter(yesArchiveAdapter);
		}
		else
		{
			yesArchiveAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK && requestCode == TO_SELECT_UNIT)
		{
			floor_name = data.getStringExtra("name");
			project_id = data.getStringExtra("id");

			tv_floor_name.setText(floor_name);
			// A whole-project choice overrides the returned id with "-1" before saving, so the
			// saved value and the request both use "-1".
			if (data.getBooleanExtra("isProject", false))
			{
				project_id = "-1";
			}
			// The choice is stored under both the archive_* and *_jgys keys, so other screens
			// reading either set see the same project.
			SpUtils.getInstance(activity).save("archive_project_id", project_id);
			SpUtils.getInstance(context).save("archive_project_name", floor_name);
			SpUtils.getInstance(activity).save("project_id_jgys", project_id);
			SpUtils.getInstance(activity).save("project_name_jgys", floor_name);

			pageIndex = 1;
			isUpData = 1;
			getDigDataListNet.net(1, 1, project_id, custom_id);
		}
		else if (resultCode == 5 && requestCode == TO_SELECT_UNIT)
		{// 刷新此页面
			pageIndex = 1;
			isUpData = 1;
			getDigDataListNet.net(1, 1, project_id, custom_id);
		}
	}

	/**
	 * 刷新时需要
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
		{
			String projectId = SpUtils.getInstance(context).get("archive_project_id", null);
			// The adapter is only created inside a getDigDataListNet response, so a non-null
			// adapter means the first load has finished and getDigDataListNet exists. Before that,
			// becoming visible does nothing, and the first load comes from initData.
			if (projectId != null && yesArchiveAdapter != null)
			{
				project_id = projectId;
				floor_name = SpUtils.getInstance(context).get("archive_project_name", null);
				tv_floor_name.setText(floor_name);
				pageIndex = 1;
				isUpData = 1;
				getDigDataListNet.net(1, 1, projectId,custom_id);
			}
		}
	}

	/**
	 * 删除 附件数据
	 */
	private void deleteConstructionFile(String mime_ids)
	{
		final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
		dialog.show();

		addXUtilThread(TaskManagePresenter.deleteDigData(context, mime_ids, new OnRequestListener<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				ToastUtils.shortgmsg(context, "删除成功！");
				// After a successful delete, page 1 is reloaded with isUpData = 1, replacing the
				// list so the removed record disappears.
				pageIndex = 1;
				isUpData = 1;
				getDigDataListNet.net(1, pageIndex, project_id, custom_id);// 刷新
				dialog.dismiss();
			}

			@Override
			public void onError(String error)
			{
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "" + error);
			}

			@Override
			public void onTimeOut(String error)
			{

			}
		}));
	}
}
