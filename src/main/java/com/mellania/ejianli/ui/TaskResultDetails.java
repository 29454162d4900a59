package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.adapter.LinkMinesAdapter;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.MyTaskUploadResult.InspectFile;
import com.mellania.ejianli.bean.MyTaskUploadResult.LinkMimesBean;
import com.mellania.ejianli.bean.TaskResultDetailsInfo;
import com.mellania.ejianli.bean.TaskResultDetailsInfoFiles;
import com.mellania.ejianli.bean.TaskResultDetailsInfoReplyFiles;
import com.mellania.ejianli.bean.TaskResultDetailsInfoTask;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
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

public class TaskResultDetails extends BaseActivity implements OnClickListener
{
	private Context context = this;
	TaskResultDetailsInfo info;
	private TextView textView_title;
	private TextView textView_time;
	private MyTaskUploadResult myTaskUploadResult;
	private TextView tv_node_name;
	private ImageView image_back;
	private String token;
	private TextView textView_person;
	private List<TaskResultDetailsInfoFiles> files;
	private List<TaskResultDetailsInfoReplyFiles> refiles;
	private String project_task_id;
	private TaskResultDetailsInfoTask task;
	private RelativeLayout layout_finish;
	private LinearLayout ll_fujian;// 线条上部分的文件夹
	private TextView tv_confirm_time;// 确认时间
	private TextView tv_assign_time;// 分配时间
	private TextView tv_baoyan_time;// 报验时间
	private TextView tv_detail_des;// 详情描述
	private EditText edt_note;
	private TextView tv_task_des;// 任务说明
	// 报验资料 开始
	private LinearLayout ll_baoyanziliao_fujian;
	private LinearLayout ll_baoyanziliao_parent_fujian;
	private MyListView lv_add_moban_baoyan;
	private LinearLayout ll_moban_list_baoyan;
	private LinearLayout ll_moban_parent_list_baoyan;
	private LinearLayout ll_fujian_parent;
	private MobanAdapter mobanAdapter;
	private TextView tv_baoyanren_name;
	private List<InspectFile> mobanList = new ArrayList<MyTaskUploadResult.InspectFile>();
	private RelativeLayout rl_baoyan_time;

	// 报验材料 结束
	private ImageView iv_share;// 分享
	private LinearLayout ll_oracle;// 关联记录:
	private LinearLayout ll_oracle_list;
	private MyListView lv_oracle;
	List<LinkMimesBean> linkMimes = new ArrayList<MyTaskUploadResult.LinkMimesBean>();
	ArrayList<LinkMimes> list_linked = new ArrayList<LinkMimes>();
	String risktaskinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.task_result_details, R.id.rl_title,
				R.id.scroll_view);
		// 获取传递过来的intent
		fetchIntent();
		bindView();
		getData();
		// 点击事件
		initClick();

	}

	/**
	 * 查找控件
	 */
	private void bindView()
	{
		textView_title = (TextView) findViewById(R.id.task_result_textView_title);
		textView_time = (TextView) findViewById(R.id.task_result_textView_time);
		textView_person = (TextView) findViewById(R.id.task_result_textView_person);
		tv_node_name = (TextView) findViewById(R.id.tv_node_name);
		tv_confirm_time = (TextView) findViewById(R.id.tv_confirm_time);// 确认时间
		tv_assign_time = (TextView) findViewById(R.id.tv_assign_time);// 分配时间
		tv_baoyan_time = (TextView) findViewById(R.id.tv_baoyan_time);// 报验时间
		rl_baoyan_time = (RelativeLayout) findViewById(R.id.rl_baoyan_time);// 报验时间
		iv_share = (ImageView) findViewById(R.id.iv_share);
		image_back = (ImageView) findViewById(R.id.task_result_imageView1);
		tv_task_des = (TextView) findViewById(R.id.tv_task_des);
		tv_detail_des = (TextView) findViewById(R.id.tv_detail_des);// 详情描述
		layout_finish = (RelativeLayout) findViewById(R.id.task_result_layout_finish);
		// 报验资料 开始
		ll_baoyanziliao_fujian = (LinearLayout) this
				.findViewById(R.id.ll_baoyanziliao_fujian);
		ll_baoyanziliao_parent_fujian = (LinearLayout) this
				.findViewById(R.id.ll_baoyanziliao_parent_fujian);
		lv_add_moban_baoyan = (MyListView) this
				.findViewById(R.id.lv_add_moban_baoyan);
		ll_moban_list_baoyan = (LinearLayout) this
				.findViewById(R.id.ll_moban_list_baoyan);
		ll_moban_parent_list_baoyan = (LinearLayout) this
				.findViewById(R.id.ll_moban_parent_list_baoyan);
		ll_fujian_parent = (LinearLayout) findViewById(R.id.ll_fujian_parent);
		ll_fujian = (LinearLayout) findViewById(R.id.ll_fujian);// 线条上部分的文件夹
		tv_baoyanren_name = (TextView) this.findViewById(R.id.tv_baoyanren_name);
		edt_note = (EditText) this.findViewById(R.id.edt_note);
		mobanAdapter = new MobanAdapter(TaskResultDetails.this, mobanList);
		lv_add_moban_baoyan.setAdapter(mobanAdapter);
		lv_oracle = (MyListView) this.findViewById(R.id.lv_oracle);
		ll_oracle_list = (LinearLayout) this.findViewById(R.id.ll_oracle_list);
		ll_oracle = (LinearLayout) this.findViewById(R.id.ll_oracle);
	}

	/**
	 * 界面加载
	 */
	private void initPage()
	{
		// Runs only after getData has set info, task and myTaskUploadResult from a successful
		// response. The task's users list must hold at least one user, since the first user's name
		// is shown as the executor.
		if (StringUtil.isNullOrEmpty(task.result))
		{
			tv_detail_des.setVisibility(View.GONE);
		} else
		{
			tv_detail_des.setVisibility(View.VISIBLE);
			tv_detail_des.setText("详情描述:" + task.result);
		}
		if (StringUtil.isNullOrEmpty(task.assign_comment))
		{
			tv_task_des.setVisibility(View.GONE);
		} else
		{
			tv_task_des.setVisibility(View.VISIBLE);
			tv_task_des.setText("任务描述:" + task.assign_comment);
		}
		textView_title.setText(info.getMsg().getTask().getTask_name());
		tv_node_name.setText(info.getMsg().getTask().getCode_name());
		// When a time is empty the text view keeps whatever it already shows, while the inspection
		// time row is hidden entirely.
		if (!StringUtil.isNullOrEmpty(myTaskUploadResult.expected_end_time))
		{
			textView_time
					.setText("完成时间:"
							+ TimeTools
									.parseTimeYMDHM(myTaskUploadResult.expected_end_time));
		}
		if (!StringUtil.isNullOrEmpty(myTaskUploadResult.confirmed_time))
		{
			tv_confirm_time
					.setText("确认时间:"
							+ TimeTools
									.parseTimeYMDHM(myTaskUploadResult.confirmed_time));
		}
		if (!StringUtil.isNullOrEmpty(myTaskUploadResult.assign_time))
		{
			tv_assign_time
					.setText("分配时间:"
							+ TimeTools
									.parseTimeYMDHM(myTaskUploadResult.assign_time));
		}
		if (StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_time))
		{
			rl_baoyan_time.setVisibility(View.GONE);
		} else
		{
			rl_baoyan_time.setVisibility(View.VISIBLE);
			tv_baoyan_time
					.setText("报验时间:"
							+ TimeTools
									.parseTimeYMDHM(myTaskUploadResult.inspection_time));
		}
		textView_person.setText("执行人:"
				+ info.getMsg().getTask().getUsers().get(0).getName());
		if (StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_user_name))
		{
			tv_baoyanren_name.setVisibility(View.GONE);
		} else
		{
			tv_baoyanren_name.setVisibility(View.VISIBLE);
			tv_baoyanren_name.setText("报验人:"
					+ myTaskUploadResult.inspection_user_name);
		}
		edt_note.setText("" + myTaskUploadResult.inspection_comment);
		edt_note.setEnabled(false);
		// 按文件类型显示对应的附件入口
		if (myTaskUploadResult.files == null
				|| myTaskUploadResult.files.size() == 0)
		{
			ll_fujian_parent.setVisibility(View.GONE);
		} else
		{
			// The array is sized from the layout's child count and is indexed up to 6 below, so
			// ll_fujian must keep at least seven children in this order: type 1, 2, 3, 15, 11, 12,
			// 9. Reordering the layout children without changing these indices shows the wrong
			// entries.
			int count = ll_fujian.getChildCount();
			boolean[] arrlayout = new boolean[count];
			for (int i = 0; i < arrlayout.length; i++)
			{
				arrlayout[i] = false;
			}
			// A child is shown only if at least one file has its type; for example, files of types
			// 2 and 9 make only children 1 and 6 visible. Unlisted types set nothing.
			for (TaskUploadFile file : myTaskUploadResult.files)
			{
				if (file.type == 1)
				{
					arrlayout[0] = true;
					continue;
				}
				if (file.type == 2)
				{
					arrlayout[1] = true;
					continue;
				}
				if (file.type == 3)
				{
					arrlayout[2] = true;
					continue;
				}
				if (file.type == 15)
				{
					arrlayout[3] = true;
					continue;
				}
				if (file.type == 11)
				{
					arrlayout[4] = true;
					continue;
				}
				if (file.type == 12)
				{
					arrlayout[5] = true;
					continue;
				}
				if (file.type == 9)
				{
					arrlayout[6] = true;
					continue;
				}
			}
			for (int i = 0; i < ll_fujian.getChildCount(); i++)
			{
				View viewtemp = ll_fujian.getChildAt(i);
				if (arrlayout[i] == true)
				{
					viewtemp.setVisibility(View.VISIBLE);
				} else
				{
					viewtemp.setVisibility(View.GONE);
				}
			}
		}
		// Listeners are attached to every child, even when the whole section is hidden. Each tap
		// gathers that type's names and mimes in file order and opens the file list. The category
		// passed to openFileListActivity is not always the child position (child 5 passes 3, child
		// 6 passes 5).
		for (int i = 0; i < ll_fujian.getChildCount(); i++)
		{
			final int index = i;
			View viewtemp = ll_fujian.getChildAt(i);
			viewtemp.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (index == 0)
					{
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<String> mimes = new ArrayList<String>();
						for (TaskUploadFile temp : myTaskUploadResult.files)
						{
							if (temp.type == 1)
							{
								mimes.add(temp.mime);
								names.add(temp.name);
							}
						}
						Util.openFileListActivity(context, 0, mimes, names);
					} else if (index == 1)
					{
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<String> mimes = new ArrayList<String>();
						for (TaskUploadFile temp : myTaskUploadResult.files)
						{
							if (temp.type == 2)
							{
								mimes.add(temp.mime);
								names.add(temp.name);
							}
						}

						Util.openFileListActivity(context, 1, mimes, names);
					} else if (index == 2)
					{
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<String> mimes = new ArrayList<String>();
						for (TaskUploadFile temp : myTaskUploadResult.files)
						{
							if (temp.type == 3)
							{
								mimes.add(temp.mime);
								names.add(temp.name);
							}
						}

						Util.openFileListActivity(context, 2, mimes, names);
					} else if (index == 3)
					{
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<String> mimes = new ArrayList<String>();
						for (TaskUploadFile temp : myTaskUploadResult.files)
						{
							if (temp.type == 15)
							{
								mimes.add(temp.mime);
								names.add(temp.name);
							}

						}
						Util.openFileListActivity(context, 6, mimes, names);
					} else if (index == 4)
					{
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<String> mimes = new ArrayList<String>();
						ArrayList<String> ids = new ArrayList<String>();
						ArrayList<String> document_ids = new ArrayList<String>();

						for (TaskUploadFile temp : myTaskUploadResult.files)
						{
							if (temp.type == 11)
							{
								names.add(temp.mime);
								ids.add(temp.task_mime_id + "");
								mimes.add(temp.name);
							}
						}
						Util.openFileListActivity(context, 4, names, mimes);
					} else if (index == 5)
					{
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<String> mimes = new ArrayList<String>();
						for (TaskUploadFile temp : myTaskUploadResult.files)
						{
							if (temp.type == 12)
							{
								mimes.add(temp.mime);
								names.add(temp.name);
							}
						}
						Util.openFileListActivity(context, 3, mimes, names);
					} else if (index == 6)
					{
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<String> mimes = new ArrayList<String>();
						for (TaskUploadFile temp : myTaskUploadResult.files)
						{
							if (temp.type == 9)
							{
								mimes.add(temp.mime);
								names.add(temp.name);
							}
						}
						Util.openFileListActivity(context, 5, mimes, names);
					}
				}
			});
		}/* 报验资料部分 */
		if (myTaskUploadResult.inspectFiles == null
				|| myTaskUploadResult.inspectFiles.size() == 0)
		{
			ll_baoyanziliao_parent_fujian.setVisibility(View.GONE);
		} else
		{
			// The inspection section has six children in the order type 1, 2, 3, 11, 12, 9. Unlike
			// the upper section it has no type-15 slot, because type-15 templates are listed
			// separately below.
			int count = ll_baoyanziliao_fujian.getChildCount();
			boolean[] arrlayout = new boolean[count];
			for (int i = 0; i < arrlayout.length; i++)
			{
				arrlayout[i] = false;
			}
			for (InspectFile file : myTaskUploadResult.inspectFiles)
			{
				if (file.type == 1)
				{
					arrlayout[0] = true;
					continue;
				}
				if (file.type == 2)
				{
					arrlayout[1] = true;
					continue;
				}
				if (file.type == 3)
				{
					arrlayout[2] = true;
					continue;
				}
				if (file.type == 11)
				{
					arrlayout[3] = true;
					continue;
				}
				if (file.type == 12)
				{
					arrlayout[4] = true;
					continue;
				}
				if (file.type == 9)
				{
					arrlayout[5] = true;
					continue;
				}
			}
			for (int i = 0; i < ll_baoyanziliao_fujian.getChildCount(); i++)
			{
				View viewtemp = ll_baoyanziliao_fujian.getChildAt(i);
				if (arrlayout[i] == true)
				{
					viewtemp.setVisibility(View.VISIBLE);
				} else
				{
					viewtemp.setVisibility(View.GONE);
				}
			}
		}
		for (int i = 0; i < ll_baoyanziliao_fujian.getChildCount(); i++)
		{
			final int index = i;
			ll_baoyanziliao_fujian.getChildAt(i).setOnClickListener(
					new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (index == 0)
							{
								ArrayList<String> names = new ArrayList<String>();
								ArrayList<String> mimes = new ArrayList<String>();
								for (InspectFile temp : myTaskUploadResult.inspectFiles)
								{
									if (temp.type == 1)
									{
										mimes.add(temp.mime);
										names.add(temp.name);
									}
								}
								Util.openFileListActivity(context, 0, mimes,
										names);
							} else if (index == 1)
							{
								ArrayList<String> names = new ArrayList<String>();
								ArrayList<String> mimes = new ArrayList<String>();
								for (InspectFile temp : myTaskUploadResult.inspectFiles)
								{
									if (temp.type == 2)
									{
										mimes.add(temp.mime);
										names.add(temp.name);
									}
								}
								Util.openFileListActivity(context, 1, mimes,
										names);
							} else if (index == 2)
							{
								ArrayList<String> names = new ArrayList<String>();
								ArrayList<String> mimes = new ArrayList<String>();
								for (InspectFile temp : myTaskUploadResult.inspectFiles)
								{
									if (temp.type == 3)
									{
										mimes.add(temp.mime);
										names.add(temp.name);

									}
								}
								Util.openFileListActivity(context, 2, mimes,
										names);
							} else if (index == 3)
							{
								ArrayList<String> names = new ArrayList<String>();
								ArrayList<String> mimes = new ArrayList<String>();
								ArrayList<String> ids = new ArrayList<String>();
								ArrayList<String> document_ids = new ArrayList<String>();
								for (InspectFile temp : myTaskUploadResult.inspectFiles)
								{
									if (temp.type == 11)
									{
										names.add(temp.mime);
										ids.add(temp.task_mime_id + "");
										mimes.add(temp.name);

									}
								}
								Util.openFileListActivity(context, 4, names,
										mimes);
							} else if (index == 4)
							{
								ArrayList<String> names = new ArrayList<String>();
								ArrayList<String> mimes = new ArrayList<String>();
								for (InspectFile temp : myTaskUploadResult.inspectFiles)
								{
									if (temp.type == 12)
									{
										mimes.add(temp.mime);
										names.add(temp.name);
									}
								}
								Util.openFileListActivity(context, 3, mimes,
										names);
							} else if (index == 5)
							{
								ArrayList<String> names = new ArrayList<String>();
								ArrayList<String> mimes = new ArrayList<String>();
								for (InspectFile temp : myTaskUploadResult.inspectFiles)
								{
									if (temp.type == 9)
									{
										mimes.add(temp.mime);
										names.add(temp.name);
									}
								}
								Util.openFileListActivity(context, 5, mimes,
										names);
							}
						}
					});
		}

		/* 蒙版数据 开始 */
		mobanList.clear();
		// Only type-15 entries from inspectTemplateMimes become templates. The list is cleared
		// first so a repeated load does not append duplicates. mobanAdapter was built on this same
		// list instance, so it reads these entries directly.
		boolean hasMoban = false;
		if (myTaskUploadResult.inspectTemplateMimes != null
				&& myTaskUploadResult.inspectTemplateMimes.size() > 0)
		{
			for (int i = 0; i < myTaskUploadResult.inspectTemplateMimes.size(); i++)
			{
				if (myTaskUploadResult.inspectTemplateMimes.get(i).type == 15)
				{
					mobanList.add(myTaskUploadResult.inspectTemplateMimes
							.get(i));
					hasMoban = true;
				}
			}
			
			
		}

		if (hasMoban)
		{
			ll_moban_parent_list_baoyan.setVisibility(View.VISIBLE);
		} else
		{
			ll_moban_parent_list_baoyan.setVisibility(View.GONE);
		}
		/* 蒙版数据 结束 */

		// 关联记录: 先移除上次从网络加载的条目
		linkMimes.clear();
		// Walks forward and steps i back after each removal so the element that slides into slot i
		// is checked too. Only entries tagged isNet (those from an earlier response) are dropped;
		// any other entries stay in the list.
		for(int i=0;i<list_linked.size();i++){
			if(list_linked.get(i).isNet){
				list_linked.remove(i);
				i--;
			}
		}
		if (myTaskUploadResult.linkMimes != null && myTaskUploadResult.linkMimes.size() > 0){
			
			linkMimes.clear();
			linkMimes.addAll(myTaskUploadResult.linkMimes);
			
			for (int i = 0; i < linkMimes.size(); i++)
			{
				
				// A task_or_document of "1" means the link points to a task file, so task_mime_id
				// is used; any other value takes document_mime_id. The value must not be null
				// here, since equals is called on it.
				if(linkMimes.get(i).task_or_document.equals("1")){
				list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document,linkMimes.get(i).task_mime_id ,new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
				}else{
					list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document,linkMimes.get(i).document_mime_id ,new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
				}
				// Tag each added entry as coming from the network so the removal loop above clears
				// it on the next load instead of duplicating it.
				list_linked.get(list_linked.size()-1).isNet = true;
				// linked_id holds the id of the link record itself, which is separate from the
				// task or document file id given to the constructor.
				list_linked.get(list_linked.size()-1).linked_id = linkMimes.get(i).task_link_mime_id;
				list_linked.get(list_linked.size()-1).file.mime = linkMimes.get(i).mime;
			}
			// Del is left empty, so rows in this list are not removed from this screen.
			lv_oracle.setAdapter(new LinkMinesAdapter(activity, list_linked) {
				
				@Override
				public void Del(int i) {
					
				}
			});
			((LinkMinesAdapter)lv_oracle.getAdapter()).setCallDel(false);
		}

	}

	/**
	 * 获取传递过来的intent
	 */
	public void fetchIntent()
	{
		token = SpUtils.getInstance(context).get("token", null);
		project_task_id = getIntent().getStringExtra("project_task_id");
	}

	/**
	 * 从网络获取数据
	 */
	public void getData()
	{
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// token may be null if nothing is stored under "token"; it is sent as the Authorization
		// header as-is.
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_task_id", project_task_id);
		String url = ConstantUtils.getTaskResult;
		// inspect_alone=1 is sent with every request from this screen.
		params.addQueryStringParameter("inspect_alone", "1");
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>()
				{

					@Override
					public void onFailure(HttpException error, String message)
					{
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						// The loading state ends before the body is checked, so a non-200 errcode
						// only shows a toast over an empty page. A JSONException is only printed,
						// and initPage is then not run.
						loadSuccess();
						JSONObject result;
						try
						{
							result = new JSONObject(responseInfo.result);
							String errcode = result.getString("errcode");
							String msg = result.getString("msg");
							risktaskinfo = responseInfo.result;
							Log.i("tag", risktaskinfo);
							// errcode is read as a string and compared with "200".
							if (errcode.equals("200"))
							{// 请求服务器成功
								/* 获取到服务器返回数据。可以进行操作! */
								String jsonString = responseInfo.result;
								Gson gson = new Gson();
								
								Log.i("TaskResult_ffa", jsonString);
								info = gson.fromJson(jsonString,
										TaskResultDetailsInfo.class);
								task = info.getMsg().getTask();
								// msg is parsed a second time so that its "task" object can be
								// mapped onto MyTaskUploadResult, which carries the file, template
								// and link lists that TaskResultDetailsInfo does not provide here.
								JSONObject jsa = new JSONObject(msg);
								myTaskUploadResult = JsonUtils.ToGson(jsa.getString("task"), MyTaskUploadResult.class);
								initPage();
							} else
							{
								Toast.makeText(TaskResultDetails.this,
										"获取数据失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}

					}

				});
	}

	/**
	 * 点击事件
	 */
	private void initClick()
	{
		iv_share.setOnClickListener(this);
		image_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The back icon finishes every activity ActivityCollector tracks, while
				// layout_finish below closes only this screen.
				ActivityCollector.finishAll();
			}
		});
		layout_finish.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

	}

	private class MobanAdapter extends BaseListAdapter
	{

		class ViewHolder
		{
			private TextView tv_moban_name;

			private ImageView iv_moban;
		}

		private BitmapUtils bitmapUtils = null;

		public MobanAdapter(Context context, List list)
		{
			super(context, list);
			// The same drawable is used as both the loading image and the failure image.
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.history_html);// 默认背景图片
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.history_html);// 加载失败图片
		}

		/**
		 * Holder pattern: child views are looked up once per inflated row and reused through the
		 * tag on recycled rows.
		 */
		@Override
		public View getItemView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_moban, null);
				holder.tv_moban_name = (TextView) convertView
						.findViewById(R.id.tv_moban_name);
				holder.iv_moban = (ImageView) convertView
						.findViewById(R.id.iv_moban);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_moban_name.setText(mobanList.get(position).name);
			final InspectFile file = mobanList.get(position);
			convertView.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The template's mime is passed as the page url and its name as the title.
					Intent intent = new Intent(TaskResultDetails.this,
							BaseShowWebViewActivity.class);
					intent.putExtra("url", file.mime);
					intent.putExtra("title", file.name);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
		case R.id.iv_share:
			// Uses info, so sharing works only after the task data has loaded. car_type "2" and
			// car_id (the project task id) identify what is shared.
			if (info == null)
			{
				break;
			}
			String group_id = SpUtils.getInstance(getApplicationContext())
					.get("project_group_id", null);
			Intent intent = new Intent(TaskResultDetails.this,
					ShareUserListActivity.class);
			intent.putExtra("car_title", "" + textView_title.getText());
			intent.putExtra("car_type", "2");
			intent.putExtra("car_id", ""
					+ info.getMsg().getTask().getProject_task_id());
			intent.putExtra("car_group_id", group_id);
			intent.putExtra("car_content", info.getMsg().getTask().getResult());
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
