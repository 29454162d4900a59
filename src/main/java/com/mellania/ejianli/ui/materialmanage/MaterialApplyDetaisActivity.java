/*
 * Shows one material apply record and lets the current user take its next workflow step, chosen by
 * the record's parties and status. onCreate reads the intent extras, binds views and listeners,
 * and loads the user and unit ids from SpUtils before it requests the details. initPage runs only
 * after that response arrives; it may change pageType and it fills detailsResult, which every
 * click handler reads later. Each action either posts an update through MaterialModel at once, or
 * opens a selection screen whose pick comes back through onActivityResult and is posted from
 * there; every successful post sets RESULT_OK and finishes. A popup shows a QR code built from an
 * encrypted apply/order string.
 */
package com.mellania.ejianli.ui.materialmanage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MaterialApplyDetailsResult;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.OnRequestSuccessListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MyListView;
import com.mellania.util.DesUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.lidroid.xutils.http.HttpHandler;

import java.util.List;

/**
 * 申请详情
 */
public class MaterialApplyDetaisActivity extends BaseActivity
{

	private LinearLayout ll_apply;
	private TextView tv_apply_name;
	private LinearLayout ll_fuzeren;
	private TextView tv_fuzeren_name;
	private LinearLayout ll_approver;
	private TextView tv_approver_name;
	private LinearLayout ll_recieve;
	private TextView tv_recieve_name;
	private LinearLayout ll_suggestion;
	private EditText et_suggestion;
	private LinearLayout ll_operate;
	private Button bt_gray;
	private Button bt_red;
	private MyListView lv;
	private MaterialApplyDetailsResult detailsResult;
	/**
	 * Current page mode, read by the click handlers at click time; initPage may change it from 3
	 * or 4 to 5, while initPageType keeps the value that came with the intent.
	 */
	private int pageType;
	// 页面的分类 1 安全员提交 负责人审核 2 负责人提交 审批人审批 3 审批人选择领料人 4 领料人出库 5 已完成
	private String apply_id;
	private String order_id;
	private String userId;
	// 从哪一个页面跳过来的
	private String comeFrom;
	/**
	 * Request codes that onActivityResult uses to tell the three selection screens apart, so each
	 * must be distinct.
	 */
	private static final int TO_SELECT_APPROVER = 1;
	private static final int TO_SELECT_LINGLIAOREN = 2;
	private static final int TO_CHANGE_LINGLIAOREN = 3;
	private LinearLayout ll_saoyisao;
	// 页面初始类型
	private int initPageType;
	/**
	 * Kept so that showPopupWindow does not build a second popup while one is still showing.
	 */
	private PopupWindow pw;
	// 作为提货方类型
	private int type_distribution;
	private TextView tv_received;
	private LinearLayout ll_take_out_unit;
	private MyListView mlv_unit_take_out;
	private String unit_id;
	/**
	 * Read from SpUtils and compared with "1" by initPage, only when the page was opened from the
	 * 扫一扫 path.
	 */
	private String shigongfang_material_kuguanyuan;
	private Button bt_recieve_change;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_material_apply_detais);

		// The order matters: the ids have to be read and the views bound before getDatas starts
		// the request whose callback runs initPage against them.
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getDatas();
	}

	private void fetchIntent()
	{
		Intent intent = getIntent();
		// Both fields start equal; a missing extra gives 0, which lands in the final else of
		// initPage and hides every action row.
		initPageType= pageType = intent.getIntExtra("pageType", 0);
		apply_id = intent.getStringExtra("apply_id");
		order_id = intent.getStringExtra("order_id");
		comeFrom = intent.getStringExtra("comeFrom");
		type_distribution = intent.getIntExtra("type_distribution", 0);
	}

	private void bindViews()
	{
		ll_saoyisao = (LinearLayout) findViewById(R.id.ll_saoyisao);
		lv = (MyListView) findViewById(R.id.lv);
		ll_apply = (LinearLayout) findViewById(R.id.ll_apply);
		tv_apply_name = (TextView) findViewById(R.id.tv_apply_name);
		ll_fuzeren = (LinearLayout) findViewById(R.id.ll_fuzeren);
		tv_fuzeren_name = (TextView) findViewById(R.id.tv_fuzeren_name);
		ll_approver = (LinearLayout) findViewById(R.id.ll_approver);
		tv_approver_name = (TextView) findViewById(R.id.tv_approver_name);
		ll_recieve = (LinearLayout) findViewById(R.id.ll_recieve);
		bt_recieve_change = (Button) findViewById(R.id.bt_recieve_change);
		tv_recieve_name = (TextView) findViewById(R.id.tv_recieve_name);
		ll_suggestion = (LinearLayout) findViewById(R.id.ll_suggestion);
		et_suggestion = (EditText) findViewById(R.id.et_suggestion);
		ll_operate = (LinearLayout) findViewById(R.id.ll_operate);
		bt_gray = (Button) findViewById(R.id.bt_gray);
		bt_red = (Button) findViewById(R.id.bt_red);
		tv_received = (TextView) findViewById(R.id.tv_received);
		ll_take_out_unit = (LinearLayout) findViewById(R.id.ll_take_out_unit);
		mlv_unit_take_out = (MyListView) findViewById(R.id.mlv_unit_take_out);
	}

	private void initDatas()
	{
		setBaseTitle("物料清单");
		// With the empty default, the userId.equals checks in initPage can never match a non-empty
		// party id, so the action rows stay hidden.
		userId = SpUtils.getInstance(context).getString("user_id", "");
		unit_id = SpUtils.getInstance(context).getString("unit_id", "");
		shigongfang_material_kuguanyuan=SpUtils.getInstance(context).getString("shigongfang_material_kuguanyuan", "");
	}

	private void bindListeners()
	{
		bt_gray.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// In mode 1 a rejection needs a written reason, so it goes through
				// showRejectDialog; mode 2 instead takes the reason from the inline suggestion
				// box.
				if (pageType == 1)
				{
					showRejectDialog();
				} else if (pageType == 2)
				{
					if (StringUtil.isNullOrEmpty(et_suggestion.getText().toString().trim()))
					{
						ToastUtils.shortgmsg(context, "意见不能为空");
						return;
					}

					// The second argument "0" is the same flag that showRejectDialog sends;
					// onActivityResult sends "1" for the forward steps.
					HttpHandler handler = MaterialModel.requestUpdateApply(context, apply_id, "0", "", "", et_suggestion.getText().toString()
							.trim(), new OnRequestSuccessListener<String>()
					{
						@Override
						public void onSuccess(String res)
						{
							setResult(RESULT_OK);
							finish();
						}
					});
					addXUtilThread(handler);

				}

			}

		});

		bt_red.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Mode 1 sends nothing here; the update is posted from onActivityResult once an
				// approver has been picked.
				if (pageType == 1)
				{
					Intent intent = new Intent(context, SelectApproverActivity.class);
					startActivityForResult(intent, TO_SELECT_APPROVER);

				} else if (pageType == 2)
				{
					// The opinion is checked before the selection screen opens, because
					// onActivityResult reads et_suggestion again when the pick returns.
					if (StringUtil.isNullOrEmpty(et_suggestion.getText().toString().trim()))
					{
						ToastUtils.shortgmsg(context, "意见不能为空");
						return;
					}

					Intent intent = new Intent(context, SelectLingliaorenActivity.class);
					startActivityForResult(intent, TO_SELECT_LINGLIAOREN);
				} else if (pageType == 4)
				{
					// 当前用户不是领料人时传本单位id，否则传空
					String userid = "";
					// If the current user is not the receive user (for example a stock keeper on
					// the 扫一扫 path), the own unit_id is sent; otherwise the value stays empty.
					if(!userId.equals(detailsResult.receive_user_id)){
						userid = SpUtils.getInstance(activity).getString("unit_id", "");
					}

					// Only the apply_order_id of the first detail of the first order is sent for
					// the whole hand-over.
					HttpHandler handler = MaterialModel.receiveMatManApplyMaterial(context, detailsResult.order_list.get(0).orderDetailList.get(0).apply_order_id, userid, new OnRequestSuccessListener<String>()
					{
						@Override
						public void onSuccess(String res)
						{
							setResult(RESULT_OK);
							finish();
						}
					});
					addXUtilThread(handler);
				}

			}
		});

		// This button is made visible only in mode 3 and only for the approver; see initPage.
		bt_recieve_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SelectLingliaorenActivity.class);
				startActivityForResult(intent, TO_CHANGE_LINGLIAOREN);
			}
		});
		ll_saoyisao.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showPopupWindow();
			}
		});
	}

	private void getDatas()
	{
		// Success calls loadSuccess and then initPage; error and timeout both call loadNonet,
		// after which onReloadClick can run this method again.
		loadStart();

		HttpHandler handler = MaterialModel.getApplyDetails(context, apply_id, order_id, new OnRequestListener<MaterialApplyDetailsResult>()
		{
			@Override
			public void onSuccess(MaterialApplyDetailsResult result)
			{
				detailsResult = result;
				loadSuccess();// 请求成功
				initPage();
			}

			@Override
			public void onError(String result)
			{
				loadNonet();
			}

			@Override
			public void onTimeOut(String result)
			{
				loadNonet();
			}

		});
		addXUtilThread(handler);
	}

	private void initPage()
	{
		// Status 6 turns mode 3 or 4 into 5. For example, opened with pageType 4 and status 6,
		// pageType becomes 5, the final else hides all action rows, and tv_received is shown.
		if (pageType == 3)
		{
			if (detailsResult.status == 6)
			{
				pageType = 5;
			}
		} else if (pageType == 4)
		{
			if (detailsResult.status == 6)
			{
				pageType = 5;
			}
		}

		if (pageType == 1)
		{
			ll_saoyisao.setVisibility(View.GONE);
			ll_suggestion.setVisibility(View.GONE);

			// Only the charge user gets the buttons; anyone else sees the record read-only.
			if (userId.equals(detailsResult.charge_user_id))
			{
				ll_operate.setVisibility(View.VISIBLE);
				// 显示按钮
				bt_gray.setVisibility(View.VISIBLE);
				bt_red.setVisibility(View.VISIBLE);
				bt_gray.setText("驳回");
				bt_red.setText("提交");
			} else
			{
				ll_operate.setVisibility(View.GONE);
			}

		} else if (pageType == 2)
		{
			ll_saoyisao.setVisibility(View.GONE);
			// Only the approve user gets the opinion box and the two buttons.
			if (userId.equals(detailsResult.approve_user_id))
			{
				ll_suggestion.setVisibility(View.VISIBLE);
				ll_operate.setVisibility(View.VISIBLE);
				// 显示按钮
				bt_gray.setVisibility(View.VISIBLE);
				bt_red.setVisibility(View.VISIBLE);
				bt_gray.setText("驳回");
				bt_red.setText("批准");
			} else
			{
				ll_suggestion.setVisibility(View.GONE);
				ll_operate.setVisibility(View.GONE);
			}

		} else if (pageType == 3)
		{
			ll_saoyisao.setVisibility(View.GONE);
			ll_suggestion.setVisibility(View.GONE);
			ll_operate.setVisibility(View.GONE);
		} else if (pageType == 4)
		{
			// Only the receive user gets the QR entry and the single hand-over button.
			if(userId.equals(detailsResult.receive_user_id)){
				ll_saoyisao.setVisibility(View.VISIBLE);
				ll_operate.setVisibility(View.VISIBLE);
				// 显示按钮
				bt_gray.setVisibility(View.GONE);
				bt_red.setVisibility(View.VISIBLE);
				bt_red.setText("交接完成");
			}else{
				ll_operate.setVisibility(View.GONE);
				ll_saoyisao.setVisibility(View.GONE);
			}

			ll_suggestion.setVisibility(View.GONE);

			// This check runs after the receive-user branch and overrides its ll_operate
			// visibility. Example: the user is not the receive user, the flag is "1", and one
			// detail's take_out_unit_id equals unit_id, so the hand-over button is shown and its
			// click sends unit_id.
			if("扫一扫".equals(comeFrom)){
				if("1".equals(shigongfang_material_kuguanyuan) && Util.isListNotNull(detailsResult.order_list)){
					boolean isTakeOutUnit = false;
					// Only the details of the first order are checked; any match sets the flag,
					// and there is no break, so repeated matches change nothing.
					for (int i = 0; i < detailsResult.order_list.get(0).orderDetailList.size(); i++) {
						if(detailsResult.order_list.get(0).orderDetailList.get(i).take_out_unit_id.equals(unit_id)){
							isTakeOutUnit = true;
						}
					}

					if(!isTakeOutUnit){
						ll_operate.setVisibility(View.GONE);
					}else{
						ll_operate.setVisibility(View.VISIBLE);
						// 显示按钮
						bt_gray.setVisibility(View.GONE);
						bt_red.setVisibility(View.VISIBLE);
						bt_red.setText("交接完成");
					}
				}else{
					ll_operate.setVisibility(View.GONE);
				}
			}

			// In mode 4 the take-out unit list is shown whatever the user's role.
			setTakeOutUnitShow();
		} else
		{
			ll_saoyisao.setVisibility(View.GONE);
			ll_suggestion.setVisibility(View.GONE);
			ll_operate.setVisibility(View.GONE);
		}

		// Each party row is hidden when its id is empty or "0"; otherwise it shows unit name, a
		// dash, the type name, a space and the user name.
		if (StringUtil.isNullOrEmpty(detailsResult.apply_user_id) || "0".equals(detailsResult.apply_user_id))
		{
			ll_apply.setVisibility(View.GONE);
		} else
		{
			ll_apply.setVisibility(View.VISIBLE);
			tv_apply_name.setText(detailsResult.apply_unit_name + "-" + detailsResult.apply_user_type_name + " " + detailsResult.apply_user_name);
		}

		if (StringUtil.isNullOrEmpty(detailsResult.charge_user_id) || "0".equals(detailsResult.charge_user_id))
		{
			ll_fuzeren.setVisibility(View.GONE);
		} else
		{
			ll_fuzeren.setVisibility(View.VISIBLE);
			tv_fuzeren_name.setText(detailsResult.charge_unit_name + "-" + detailsResult.charge_user_type_name + " " + detailsResult.charge_user_name);
		}

		if (StringUtil.isNullOrEmpty(detailsResult.approve_user_id) || "0".equals(detailsResult.approve_user_id))
		{
			ll_approver.setVisibility(View.GONE);
		} else
		{
			ll_approver.setVisibility(View.VISIBLE);
			tv_approver_name.setText(detailsResult.approve_unit_name + "-" + detailsResult.approve_user_type_name + " " + detailsResult.approve_user_name);
		}

		if (StringUtil.isNullOrEmpty(detailsResult.receive_user_id) || "0".equals(detailsResult.receive_user_id))
		{
			ll_recieve.setVisibility(View.GONE);
		} else
		{
			ll_recieve.setVisibility(View.VISIBLE);
			tv_recieve_name.setText(detailsResult.receive_unit_name + "-" + detailsResult.receive_user_type_name + " " + detailsResult.receive_user_name);

			// This uses pageType after the status 6 change, so a finished record never offers the
			// receiver change.
			if(userId.equals(detailsResult.approve_user_id) && pageType == 3){
				bt_recieve_change.setVisibility(View.VISIBLE);
			}else{
				bt_recieve_change.setVisibility(View.GONE);
			}
		}

		if (pageType == 5)
		{
			tv_received.setVisibility(View.VISIBLE);
		} else
		{
			tv_received.setVisibility(View.GONE);
		}

		// A new adapter is set on every initPage run, so a reload replaces the rows.
		lv.setAdapter(new MyAdapter(context, detailsResult.order_list));
		// The title action opens showSuggestionDialog through onRight1Click, and only when an
		// approval opinion exists.
		if(initPageType == 3 && !StringUtil.isNullOrEmpty(detailsResult.approve_view)){
			// 显示右边以查看意见
			setRight1Text("意见");
		}
	}

	private void setTakeOutUnitShow() {
		ll_take_out_unit.setVisibility(View.VISIBLE);
		// The row count and the texts both come from the detail list of the first order; rows
		// reuse convertView through a ViewHolder tag.
		mlv_unit_take_out.setAdapter(new MyBaseAdapter() {
			@Override
			public View getContenView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if(convertView == null){
					convertView = LayoutInflater.from(activity).inflate(R.layout.item_textview_16sp, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}

				holder.tv_text_name.setText(detailsResult.order_list.get(0).orderDetailList.get(position).take_out_unit_name);
				holder.tv_text_name.setTextSize(16);
				return convertView;
			}

			@Override
			public int getNum() {
				return detailsResult.order_list.get(0).orderDetailList.size();
			}

			class ViewHolder {
				private TextView tv_text_name;

				ViewHolder(View view) {
					tv_text_name = (TextView) view.findViewById(R.id.tv_text_name);
				}
			}
		});
	}

	/**
	 * Lists the materials of detailsResult.order_list, one row per Order, with a running number,
	 * the name and the model in brackets, and the amount.
	 */
	class MyAdapter extends BaseListAdapter<MaterialApplyDetailsResult.Order>
	{

		public MyAdapter(Context context, List<MaterialApplyDetailsResult.Order> list)
		{
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_material_apply_detais, null);
				holder = new ViewHolder();

				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			MaterialApplyDetailsResult.Order detailsInfo = list.get(position);
			// The integer addition happens before string concatenation, so position 0 gives "1."
			// followed by the name and " [model]".
			holder.tv_name.setText(position + 1 + "." + detailsInfo.material_name + " [" + detailsInfo.material_model + "]");
			holder.tv_number.setText(detailsInfo.amount);
			return convertView;
		}

		class ViewHolder
		{
			private TextView tv_name;
			private TextView tv_number;
		}

	}

	@Override
	public void onReloadClick()
	{
		super.onReloadClick();
		// Runs the full request and initPage again; a pageType already changed to 5 stays 5.
		getDatas();
	}

	/**
	 * The dialog is shown first and then its window is resized and given the base_dialog_edit
	 * layout, which replaces the EditText passed to setView.
	 */
	public void showRejectDialog()
	{
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		EditText editText = new EditText(context);
		dialog.setView(editText);
		Util.showDialog(dialog, context);
		dialog.setCanceledOnTouchOutside(false);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The width is the screen width less 60dp; for example, 1080px at density 3 gives 1080 -
		// 180 = 900px.
		params.width = width - Util.dip2px(context, 60);
		dialog.getWindow().setAttributes(params);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.base_dialog_edit);
		TextView tv_title_base_dialog_edit = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);
		tv_title_base_dialog_edit.setText("意见");
		final EditText et = (EditText) window.findViewById(R.id.et_base_dialog_edit);
		TextView tv_left_bt = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
		TextView tv_right_bt = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);

		tv_left_bt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		tv_right_bt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An empty or blank opinion keeps the dialog open; a valid one posts the "0"
				// update, and the activity finishes on success.
				String message = et.getText().toString().trim();
				if (StringUtil.isNullOrEmpty(message))
				{
					ToastUtils.shortgmsg(context, "意见不能为空");
					return;
				}

				HttpHandler handler = MaterialModel.requestUpdateApply(context, apply_id, "0", "", "", message, new OnRequestSuccessListener<String>()
				{
					@Override
					public void onSuccess(String res)
					{
						setResult(RESULT_OK);
						finish();
					}
				});
				addXUtilThread(handler);
			}
		});
	}

	@Override
	public void onRight1Click()
	{
		super.onRight1Click();
		// Reached only after initPage has shown the 意见 action, so detailsResult is already set
		// here.
		showSuggestionDialog();
	}

	/**
	 * Uses the same show-then-resize steps as showRejectDialog, with a read-only layout that shows
	 * the approval opinion, who approved, and when.
	 */
	public void showSuggestionDialog()
	{
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		EditText editText = new EditText(context);
		dialog.setView(editText);
		Util.showDialog(dialog, context);
		dialog.setCanceledOnTouchOutside(false);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = width - Util.dip2px(context, 60);
		dialog.getWindow().setAttributes(params);

		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_material_apply_detail);

		ImageView iv_close = (ImageView) window.findViewById(R.id.iv_close);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		TextView tv_operater_name = (TextView) window.findViewById(R.id.tv_operater_name);
		TextView tv_time = (TextView) window.findViewById(R.id.tv_time);

		iv_close.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		tv_content.setText(detailsResult.approve_view);
		tv_operater_name.setText(detailsResult.approve_unit_name + "-" + detailsResult.approve_user_type_name + " " +  detailsResult.approve_user_name);
		// approve_time is formatted by TimeTools.parseTimeYMDHM to year, month, day, hour and
		// minute.
		tv_time.setText(TimeTools.parseTimeYMDHM(detailsResult.approve_time));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// Results without RESULT_OK are ignored, so backing out of a selection screen sends
		// nothing.
		if (requestCode == TO_SELECT_APPROVER && resultCode == RESULT_OK)
		{
			// 选择审批人返回数据
			String operaterId = intent.getStringExtra("operaterId");
			// The isApprover extra decides which of the two ids carries operaterId; the other one
			// is sent empty.
			boolean isApprover = intent.getBooleanExtra("isApprover", false);

			String approve_user_id = "";
			String receive_user_id = "";
			if (isApprover)
			{
				approve_user_id = operaterId;
			} else
			{
				receive_user_id = operaterId;
			}

			HttpHandler handler = MaterialModel.requestUpdateApply(context, apply_id, "1", approve_user_id, receive_user_id, "", new OnRequestSuccessListener<String>()
			{
				@Override
				public void onSuccess(String res)
				{
					setResult(RESULT_OK);
					finish();
				}
			});
			addXUtilThread(handler);

		} else if (requestCode == TO_SELECT_LINGLIAOREN && resultCode == RESULT_OK)
		{
			// 选择领料人返回数据
			String receive_user_id = intent.getStringExtra("operaterId");
			// The opinion is sent untrimmed here, while the earlier emptiness check used the
			// trimmed text.
			HttpHandler handler = MaterialModel.requestUpdateApply(context, apply_id, "1", "", receive_user_id, et_suggestion.getText().toString(),
					new OnRequestSuccessListener<String>()
					{
						@Override
						public void onSuccess(String res)
						{
							setResult(RESULT_OK);
							finish();
						}
					});
			addXUtilThread(handler);
		}else if (requestCode == TO_CHANGE_LINGLIAOREN && resultCode == RESULT_OK){

			// 重新选择领料人返回数据
			String receive_user_id = intent.getStringExtra("operaterId");
			// Changing the receiver uses its own request, which takes no opinion and no status
			// flag.
			HttpHandler handler = MaterialModel.requestReceiverChange(context, apply_id, receive_user_id, new OnRequestSuccessListener<String>() {
				@Override
				public void onSuccess(String res) {
					setResult(RESULT_OK);
					finish();
				}
			});
			addXUtilThread(handler);
		}
	}

	private void showPopupWindow()
	{
		// A popup is built only when none is showing, so a dismissed popup is rebuilt with a fresh
		// QR code each time.
		if (pw == null || !pw.isShowing())
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.qr_popupwindow, null);

			String url = createUserQRLink(apply_id, order_id);
			Bitmap qrcode = null;
			try
			{
				// If encoding throws WriterException, qrcode stays null and the ImageView is given
				// that null bitmap.
				qrcode = Util.createCode(context, url, R.drawable.dhytlogo, BarcodeFormat.QR_CODE);
			} catch (WriterException e)
			{
				e.printStackTrace();
			}
			ImageView iv = (ImageView) view.findViewById(R.id.imageview);
			iv.setImageBitmap(qrcode);

			pw = new PopupWindow(context);
			// Sizes are fixed in pixels, so the popup's physical size depends on screen density.
			pw.setWidth(400);
			pw.setHeight(400);
			pw.setContentView(view);
			pw.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// Setting a background drawable is what lets the focusable popup close on an outside
			// touch on older platform versions.
			pw.setBackgroundDrawable(new BitmapDrawable());

			pw.setFocusable(true);
			pw.setOutsideTouchable(true);
			pw.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

			// The window is dimmed to 0.2 while the popup shows; the dismiss listener sets the
			// alpha back to 1.0.
			backgroundAlpha(0.2f);
			pw.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					WindowManager.LayoutParams params = getWindow().getAttributes();
					params.alpha = 1.0f;
					getWindow().setAttributes(params);
				}
			});
		}

	}

	private String createUserQRLink(String apply_id, String order_id)
	{
		// The plain text joins the two ids with a double ampersand; DesUtils encrypts it, and the
		// result is appended to a fixed path prefix.
		String url = "apply_id=" + apply_id + "&&order_id=" + order_id;
		String urls = DesUtils.encryptDES(url, "KEY_HERE");
		return "http://www.app-host.example/show/" + urls;
	}

	/**
	 * Sets the alpha of the whole activity window; the popup passes 0.2, and the dismiss listener
	 * puts it back to 1.0 directly.
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}

}
