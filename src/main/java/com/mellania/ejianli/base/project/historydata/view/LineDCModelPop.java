package com.mellania.ejianli.base.project.historydata.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.historydata.diyfolder.CustomDCIdSelectActivity;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;

/**
 * Popup for linking a line to a custom folder. Subclasses supply del().
 */
public abstract  class LineDCModelPop extends PopupWindow {

	private Activity context;
	private LayoutInflater mInflater;
	private View mContentView;
	private TextView tv_add;
	private TextView tv_edit;
	private TextView tv_del;
	private TextView tv_cancel;
	private TextView tv_describe;

	private String template_type_id;
	private String model;
	private String custom_id;
	private String task_mime_id;
	public String custom_name;
	private String originated;
	private boolean show_del = false;

	public LineDCModelPop(Activity context, String custom_id, String task_mime_id, String model, String originated,String template_type_id,boolean show_del) {
		super(context);
		this.context = context;
		this.model = model;
		this.custom_id = custom_id;
		this.task_mime_id = task_mime_id;
		this.originated = originated;
		this.show_del =show_del;
		this.template_type_id=template_type_id;
		UtilLog.e("测试1","model:"+model+"-->custom_id_tem："+show_del+"-->show_del:"+originated+"-->template_type_id-->"+template_type_id);
		UtilLog.e("测试1","custom_id:"+custom_id+"-->task_mime_id："+task_mime_id);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = mInflater.inflate(R.layout.pop_window_jwgd_line, null);
		this.setContentView(mContentView);

		tv_add = (TextView) mContentView.findViewById(R.id.tv_add);
		tv_edit = (TextView) mContentView.findViewById(R.id.tv_edit);
		tv_del = (TextView) mContentView.findViewById(R.id.tv_del);
		tv_cancel = (TextView) mContentView.findViewById(R.id.tv_cancel);
		tv_describe = (TextView) mContentView.findViewById(R.id.tv_describe);
		this.setAnimationStyle(R.style.MyPopupWindow);
		setListener();
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setBackgroundDrawable(new ColorDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(context, 1.0f);
			}
		});
		// A null or "0" id means no folder is linked, so only add is offered. Any other id offers
		// edit and shows the description line.
		if (custom_id != null && !custom_id.equals("0")) {
			tv_add.setVisibility(View.GONE);
			tv_describe.setVisibility(View.VISIBLE);
			tv_describe.setText("当前关联的目录为:" + custom_name);
		} else {
			tv_edit.setVisibility(View.GONE);
			tv_describe.setVisibility(View.GONE);
		}

		if (show_del) {
			tv_del.setVisibility(View.VISIBLE);
		} else {
			tv_del.setVisibility(View.GONE);
		}
	}
	private int refresh_type =-1;//为1时以请求码1111打开选择页，否则用2222
	/**
	 * Call this before the user picks add or edit. refresh_type then picks the request code of the
	 * next selection screen.
	 */
	public void setCustom_name(String custom_name,int refresh_type) {
		tv_describe.setText("当前关联的目录为:" + custom_name);
		this.refresh_type=refresh_type;
		this.custom_name =custom_name;
	}

	public abstract void refresh();
	public abstract void del();
	private void setListener() {
		/*****************************取消***************************************/
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		/*****************************添加***************************************/
		tv_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddPW(custom_id, task_mime_id, model, originated);
				dismiss();
			}
		});
		/*****************************编辑***************************************/
		tv_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddPW(custom_id, task_mime_id, model, originated);
				dismiss();
			}
		});
		        /*****************************删除***************************************/
		tv_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes first, so whatever del() opens appears over the page and not
				// over this popup.
				dismiss();
				del();
			}
		});
	}

	private void showAddPW(String custom_id, String task_mime_id, String model, String originated) {
		Intent intent = new Intent(context,CustomDCIdSelectActivity.class);
		// A null custom_id means no folder is linked and is sent as 0. Otherwise parseInt throws
		// NumberFormatException on non-numeric text, so custom_id must be a decimal string such as "0".
		int custom_id_tem=custom_id == null ? 0 : Integer.parseInt(custom_id);
		intent.putExtra("task_mime_id",task_mime_id);
		// The extra "custom_id" is always "0". The current link travels separately as the int
		// custom_id_tem.
		intent.putExtra("custom_id","0");
		// template_type_id must also be a decimal string. It is sent as the int parent_id.
		int  parent_id=Integer.parseInt(template_type_id);
		intent.putExtra("parent_id",parent_id);
		intent.putExtra("originated",originated);
		intent.putExtra("custom_id_tem",custom_id_tem);
		intent.putExtra("model",model);
		UtilLog.e("测试","model:"+model+"custom_id_tem："+custom_id_tem+"originated:"+originated+"parent_id-->"+parent_id);
		UtilLog.e("测试","custom_id:"+custom_id+"task_mime_id："+task_mime_id);
		// The context receives the result in onActivityResult and tells the two cases apart by
		// 1111 or 2222.
		if(refresh_type ==1){
			context.startActivityForResult(intent,1111);
		}else{
			context.startActivityForResult(intent,2222);
		}
	}

}
