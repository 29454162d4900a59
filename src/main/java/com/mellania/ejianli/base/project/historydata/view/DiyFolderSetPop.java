package com.mellania.ejianli.base.project.historydata.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.historydata.diyfolder.DiyGDFolderListActivity;
import com.mellania.ejianli.ui.contract.entity.ShareBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.LinkBjjwProjectEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Popup with add, edit and delete actions for one custom folder. The add and delete options can be
 * hidden, and the choice is fixed at construction.
 */
public class DiyFolderSetPop extends PopupWindow {

	private Activity context;
	private LayoutInflater mInflater;
	private View mContentView;
	private TextView tv_add;
	private TextView tv_edit;
	private TextView tv_del;
	private TextView tv_cancel;
	private int parent_id;
	private int custom_id;
	private String custom_name;
	private String parent_custom_id;
    private boolean canDel=true;
    private boolean canAdd=true;
    
    private int type = 2;//默认为2，为2时删除成功后刷新DiyGDFolderListActivity
    
    private ShareBean shareBean;
	public DiyFolderSetPop(Activity context, int parent_id, int custom_id, String custom_name,  String parent_custom_id, boolean canDel,boolean canAdd) {
		super(context);
		this.context = context;
		this.parent_id = parent_id;
		this.custom_id = custom_id;
		this.custom_name = custom_name;
		this.parent_custom_id = parent_custom_id;
        this.canDel=canDel;
        this.canAdd=canAdd;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = mInflater.inflate(R.layout.pop_window_jwgd_folder, null);
		this.setContentView(mContentView);

		tv_add = (TextView) mContentView.findViewById(R.id.tv_add);
		tv_edit = (TextView) mContentView.findViewById(R.id.tv_edit);
		tv_del = (TextView) mContentView.findViewById(R.id.tv_del);
		tv_cancel = (TextView) mContentView.findViewById(R.id.tv_cancel);

		// Hidden options stay hidden for the popup's lifetime, because nothing shown makes them
		// visible again.
		if(!canDel){
			tv_del.setVisibility(View.GONE);
		}
		if(!canAdd){
			tv_add.setVisibility(View.GONE); 
		}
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
				// Window alpha is reset to 1.0 however the popup closes: cancel, an action, or the
				// back key.
				Util.setScreenAlpha(context, 1.0f);
			}
		});

	}

	/**
	 * Call this before any click. The value decides the refresh after delete and is also passed to
	 * AddDiyFolderDialog.
	 */
	public void setType(int type) {
		this.type = type;
	}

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
				// Adding creates a child of this folder: custom_id is empty and this folder's id
				// becomes the parent_custom_id.
				showAddPW("", custom_id + "", custom_name);
				dismiss();
			}
		});
		/*****************************编辑***************************************/
		tv_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Editing targets this folder itself: its id becomes custom_id and
				// parent_custom_id is empty.
				showAddPW(custom_id + "", "", custom_name);
				dismiss();
			}
		});
		/*****************************删除***************************************/
		tv_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The popup is not dismissed here; success() and fail() both dismiss it once the
				// request finishes.
				del(custom_id);
			}
		});
	}

	private void del(int custom_id) {
		new DeleteDocCustomFoldNet(context) {
			@Override
			public void success() {
				// With type 2 the context is cast to DiyGDFolderListActivity, so it must be one.
				if(type ==2){
					((DiyGDFolderListActivity) context).refresh();
				}
				dismiss();
			}

			@Override
			public void fail() {
				dismiss();
			}
		}.net(custom_id + "");
	}

	/**
	 * 功能描述 自定义文件夹删除接口
	 * 
	 */
	abstract class DeleteDocCustomFoldNet {
		private Context context;

		public DeleteDocCustomFoldNet(Context context) {
			this.context = context;
		}

		/**
		 * The progress dialog is closed in both callbacks before success() or fail() runs, so it
		 * never outlives the request.
		 */
		public void net(String custom_id) {
			final Dialog dialog = Util.createProgressDialog(context, "正在删除目录...");
			dialog.show();
			AddRecodNet net = new AddRecodNet(new MyCallBack<LinkBjjwProjectEntity>() {

				@Override
				public void onMySucess(LinkBjjwProjectEntity entity) {
					dialog.dismiss();
					success();
				}

				@Override
				public void onMyFail(HttpException error, String msg) {
					dialog.dismiss();
					ToastUtils.centermsg(context, "网络请求异常：" + msg);
					fail();
				}
			});
			RequestParams params = new RequestParams();
			params.addHeader("Authorization", (String) SpUtils.getInstance(context).get("token", null));
			// The folder id goes in the query string of the DELETE request, not in a body.
			params.addQueryStringParameter("custom_id", custom_id);
			net.request(params, ConstantUtils.deleteDocCustomFold, HttpRequest.HttpMethod.DELETE);
		}

		public abstract void success();

		public abstract void fail();
	}

	private void showAddPW(String custom_id, String parent_custom_id, String custom_name) {
		new AddDiyFolderDialog(context, parent_id + "", parent_custom_id, custom_name, custom_id, type).show();
	}
	public void setShareBean(ShareBean shareBean) {
		this.shareBean = shareBean;
	}



}
