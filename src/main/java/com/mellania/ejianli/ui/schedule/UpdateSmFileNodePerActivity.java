package com.mellania.ejianli.ui.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmAnalyzeItem;
import com.mellania.ejianli.bean.GetSmAnalyzeItem.ItemList;
import com.mellania.ejianli.bean.GetSmFile;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.SmDelayModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 修改百分比
 */
public class UpdateSmFileNodePerActivity extends BaseActivity {

	private EditText et_analyze_name;
	private String file_id;
	private String is_comparison;
	private List<GetSmFile.File> displayList = new ArrayList<GetSmFile.File>();
	private String analyze_name;
	private String notes;
	private List<Node> nodes = new ArrayList<Node>();
	private String token;
	private EditText et_notes;
	private TextView tv_complete;
	private TextView tv_canale;
	private TextView tv_model;
	private MyGridView mgv_reason;
	private List<ItemList> itemLists = new ArrayList<GetSmAnalyzeItem.ItemList>();
	private GvAdapter gvAdapter;
	private TextView tv_reason_desc;
	private TextView tv_result_desc;
	private String edit_note_name;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters: fetchIntent must run before initData, which reads displayList and
		// edit_note_name, and bindViews must run before initData and binListener, which use the
		// views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_sm_file_node_per);
		fetchIntent();
		bindViews();
		initData();
		binListener();
	}

	private void binListener()
	{
		tv_complete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				List<Integer> list = new ArrayList<Integer>();
				// Reason ids are collected only while the template grid is shown. Otherwise an
				// empty list is sent as analyze_item.
				if(mgv_reason.getVisibility() == View.VISIBLE)
				{
					for (int i = 0; i < itemLists.size(); i++)
          {
						if(itemLists.get(i).isselected)
						{
							// sm_analyze_item_id must be a numeric string, or parseInt throws
							// NumberFormatException.
							int analyze_item = Integer.parseInt(itemLists.get(i).sm_analyze_item_id);
							list.add(analyze_item);
						}
          }
				}
				updateSmFileNodePer(list);
			}
		});
		tv_canale.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		tv_model.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				if(mgv_reason.getVisibility() != View.VISIBLE)
				{
					tv_model.setText("取消延时模板");
					mgv_reason.setVisibility(View.VISIBLE);
					tv_reason_desc.setVisibility(View.VISIBLE);
					tv_result_desc.setText("具体情况以及建议:");
					// Every show refetches the reasons, so earlier selections are not kept.
					getSmAnalyzeItem();
				}
				else
				{
					tv_model.setText("使用延时模板");
					mgv_reason.setVisibility(View.GONE);
					tv_reason_desc.setVisibility(View.GONE);
					tv_result_desc.setText("描述");
					// The clear affects the is_comparison "1" check. With an empty list no delay
					// reason is demanded.
					itemLists.clear();
				}
			}
		});
	}

	/**
	 * 按流程取延时原因
	 */
	private void getSmAnalyzeItem()
	{
		OnRequestListener<List<ItemList>> onRequestListener = new OnRequestListener<List<ItemList>>() {

			@Override
			public void onSuccess(List<ItemList> result)
			{
				// The list is replaced rather than filled. The adapter reads the field on every
				// call, and a fresh adapter is set.
				itemLists = result;
				gvAdapter = new GvAdapter();
				mgv_reason.setAdapter(gvAdapter);
			}

			@Override
			public void onError(String message)
			{
				ToastUtils.shortgmsg(context, message);
			}

			@Override
			public void onTimeOut(String msg)
			{
				ToastUtils.shortgmsg(context, msg);
			}
		};
		addXUtilThread(SmDelayModel.getSmAnalyzeItem(context, onRequestListener));
	}

	/**
	 * Grid of delay reasons. Tapping a row toggles its isselected flag, which both the submit
	 * handler and the validation read.
	 */
	private class GvAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			if (Util.isListNotNull(itemLists))
			{
				return itemLists.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			
			convertView = View.inflate(context, R.layout.item_model_contrast, null);
			final ImageView iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
			TextView tv_reason= (TextView) convertView.findViewById(R.id.tv_reason);
			LinearLayout ll_reason = (LinearLayout) convertView.findViewById(R.id.ll_reason);
			tv_reason.setText(itemLists.get(position).item_name);
			ll_reason.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					if(itemLists.get(position).isselected)
					{
						itemLists.get(position).isselected = false;
					}else
					{
						itemLists.get(position).isselected = true;
					}
					gvAdapter.notifyDataSetChanged();
				}
			});
			if(itemLists.get(position).isselected)
			{
				iv_selected.setSelected(true);
			}
			else
			{
				iv_selected.setSelected(false);
			}
			return convertView;
		}

	}

	/**
	 * 流程节点是否延时计算
	 * 
	 * @param analyze_item
	 */
	private void updateSmFileNodePer(List<Integer> analyze_item)
	{
		// Posts file_id, is_comparison, nodes and analyze_item as JSON. For "0" the name and notes
		// are optional. For "1" a name, notes and at least one selected reason (when reasons are
		// loaded) are required. Any failed check shows a toast and returns before the request. Any
		// other value sends neither name nor notes.
		String getSmFileNodeUrl = ConstantUtils.updateSmFileNodePer;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();

		params.addHeader("Authorization", token);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("file_id", file_id);
		map.put("is_comparison", is_comparison);
		map.put("nodes", nodes);
		map.put("analyze_item", analyze_item);
		// is_comparison comes from the intent and must be present, since equals is called on it.
		if (is_comparison.equals("0"))
		{
			if (!StringUtil.isNullOrEmpty(et_analyze_name.getText().toString()))
			{
				map.put("analyze_name", et_analyze_name.getText().toString());
			}
			if (!StringUtil.isNullOrEmpty(et_notes.getText().toString()))
			{
				map.put("notes", et_notes.getText().toString());
			}

		} else if (is_comparison.equals("1"))
		{
			boolean isselected = false;
			if (StringUtil.isNullOrEmpty(et_analyze_name.getText().toString()))
			{
				ToastUtils.shortgmsg(context, "对比分析名称");
				return;
			} else
			{
				map.put("analyze_name", et_analyze_name.getText().toString());
			}

			if (itemLists!=null&&itemLists.size()!=0)
			{
				for (int i = 0; i < itemLists.size(); i++)
        {
					if(itemLists.get(i).isselected)
					{
						isselected = true;
					}
        }
			}
			else
			{
				isselected = true;
			}
			
			if(!isselected)
			{
				ToastUtils.shortgmsg(context, "请选择延迟原因");
				return;
			}
			if (StringUtil.isNullOrEmpty(et_notes.getText().toString()))
			{
				ToastUtils.shortgmsg(context, "对比分析描述不能为空");
				return;
			} else
			{
				map.put("notes", et_notes.getText().toString());
			}
		}

		ObjectMapper mapper = new ObjectMapper();
		try
		{
			String requesString = mapper.writeValueAsString(map);
			params.setBodyEntity(new StringEntity(requesString.toString(), "UTF-8"));
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e)
		{

			e.printStackTrace();
		}
		// Shown only after validation has passed, and dismissed in both callbacks.
		final Dialog dialog = Util.createProgressDialog(context, "正在生成");
		dialog.show();

		utils.send(HttpRequest.HttpMethod.POST, getSmFileNodeUrl, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				Log.i("getSmFile", responseInfo.result.toString());
				dialog.dismiss();
				try
				{
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// getString returns a numeric errcode as text too, so a JSON number 200 also
					// matches.
					if (errcode.equals("200"))
					{
						ToastUtils.imgmsg(context, "生成对比分析成功",true);
						// Hands back the launching intent with RESULT_OK so the caller knows the
						// analysis was created.
						Intent intent = getIntent();
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else
					{
						ToastUtils.imgmsg(context, msg,false);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				dialog.dismiss();
				ToastUtils.imgmsg(context, "连接失败,请检查网络",false);
			}
		});

	}

	private void initData()
	{
		// Dialog-style window at 80% of screen width, e.g. a 1080 px screen gives 864 px.
		getWindow().setLayout((int) (Util.getScreenWidth(context) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
		setFinishOnTouchOutside(true);
		et_analyze_name.setText(edit_note_name);
		// The displayList extra must be present, and sm_id and percentage_work_complete must be
		// integer strings, or parseInt throws.
		for (GetSmFile.File item : displayList)
		{
			Node node = new Node();
			node.sm_id = Integer.parseInt(item.sm_id);
			node.percentage_work_complete = Integer.parseInt(item.percentage_work_complete);
			node.actual_start = item.actual_start;
			node.actual_end = item.actual_end;
			nodes.add(node);
		}
	}

	private void bindViews()
	{
		et_analyze_name = (EditText) findViewById(R.id.et_analyze_name);
		et_notes = (EditText) findViewById(R.id.et_notes);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		tv_canale = (TextView) findViewById(R.id.tv_canale);
		tv_model = (TextView) findViewById(R.id.tv_model);
		mgv_reason = (MyGridView) findViewById(R.id.mgv_reason);
		tv_reason_desc = (TextView) findViewById(R.id.tv_reason_desc);
		tv_result_desc = (TextView) findViewById(R.id.tv_result_desc);
	}

	private void fetchIntent()
	{
		Intent intent = getIntent();
		file_id = intent.getStringExtra("file_id");
		is_comparison = intent.getStringExtra("is_comparison");
		displayList = (List<GetSmFile.File>) intent.getSerializableExtra("displayList");
		edit_note_name = intent.getStringExtra("edit_note_name");
		token = SpUtils.getInstance(context).get("token", null);
	}

	/**
	 * Jackson serializes this from its public fields into the "nodes" array.
	 */
	class Node implements Serializable
	{
		public int sm_id;
		public int percentage_work_complete;
		public String actual_start;
		public String actual_end;
	}
}
