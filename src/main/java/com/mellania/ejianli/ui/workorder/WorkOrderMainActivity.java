package com.mellania.ejianli.ui.workorder;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.WorksiteResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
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
 * 工单主页
 */
public class WorkOrderMainActivity extends BaseActivity
{
	private LinearLayout ll_send_num;
	private TextView tv_send_num;
	private LinearLayout ll_execute_num;
	private TextView tv_execute_num;
	private LinearLayout ll_finish_num;
	private TextView tv_finish_num;
	private LinearLayout ll_accept_num;
	private TextView tv_accept_num;
	private LinearLayout ll_title;
	private LinearLayout ll_back;
	private TextView tv_title;
	private LinearLayout ll_add_work;
	private ImageView iv_add_work;
	private ScrollView sv_content;
	private View v_base_infobar;
	private LinearLayout ll_tunnel_name;
	private TextView tv_tunnel_name;

	private WorksiteResult.Site currentWorkSite;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_work_order_main, R.id.ll_title, R.id.sv_content);
		fetchIntent();
		bindViews();
		bindListener();
		initDatas();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The tunnel can be changed in BaseSelectTunnelActivity, which is opened from
		// ll_tunnel_name, so the name and counts are re-read on every resume. With no stored
		// tunnel name, no request is made and the label keeps its old text.
		String carrier = SpUtils.getInstance(context).getString("tunnel_name", "");//隧道名称
		jzdid = carrier;
		String carrier_id = SpUtils.getInstance(context).getString("tunnel_id", "");
		if (!StringUtil.isNullOrEmpty(carrier))
		{
			tv_tunnel_name.setText(carrier);
			getData();
		}
	}

	@Override
	public void onReloadClick()
	{
		super.onReloadClick();
		getData();
	}

	/**
	 * 隧道权限是否为2或4
	 */
	private boolean isLgyOrfbz()
	{
		String tunnel_auth = SpUtils.getInstance(context).getString("tunnel_auth", ""); //隧道的权限
		int tunnel_authType = Util.parseInt(tunnel_auth);
		boolean b = false;
		if (4 == tunnel_authType || 2 == tunnel_authType)
		{
			b = true;

		}
		return b;
	}

	/**
	 * 弹出可新建工单的菜单列表
	 */
	private void showMenuPw()
	{
		// These three lists stay index-aligned: each allowed entry adds its name, a 0 image id and
		// a listener in the same step. Auth 2 gets all three entries and auth 4 gets only the two
		// order entries.
		List<String> btnNames = new ArrayList<String>();
		List<Object> imgIds = new ArrayList<Object>();
		List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

		//新建模板
		if (newMoBan())
		{
			btnNames.add("新建模板");
			imgIds.add(0);
			OnClickListener listener = new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context, NewTemplateActivity.class);
					startActivity(intent);
				}
			};
			listeners.add(listener);
		}

		//新建工单
		if (newGongDan())
		{
			btnNames.add("新建工单");
			imgIds.add(0);
			OnClickListener listener = new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showCyclePw(GONGDAN);
				}
			};
			listeners.add(listener);
		}

		//新建临时工单
		if (newLingShiGd())
		{
			btnNames.add("新建临时工单");
			imgIds.add(0);
			OnClickListener listener = new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showCyclePw(LINSHIGONGDAN);
				}
			};
			listeners.add(listener);
		}

		BasePopWindow basePopWindow = new BasePopWindow(context, btnNames, null, listeners, 3, 0, 0);
		basePopWindow.setTextColor(getResources().getColor(R.color.white));
		basePopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
		basePopWindow.showPopupWindow(iv_add_work);
	}

	/**
	 * 是否有新建临时工单的权限
	 * @return
	 */
	private boolean newLingShiGd()
	{
		String tunnel_auth = SpUtils.getInstance(context).getString("tunnel_auth", ""); //隧道的权限
		int tunnel_authType = Util.parseInt(tunnel_auth);
		boolean b = false;
		if (2 == tunnel_authType || 4 == tunnel_authType)
		{
			b = true;

		}
		return b;
	}

	/**
	 * 是否有新建工单的权限
	 * @return
	 */
	private boolean newGongDan()
	{
		String tunnel_auth = SpUtils.getInstance(context).getString("tunnel_auth", ""); //隧道的权限
		int tunnel_authType = Util.parseInt(tunnel_auth);
		boolean b = false;
		if (2 == tunnel_authType || 4 == tunnel_authType)
		{
			b = true;

		}
		return b;
	}

	/**
	 * 是否有新建模板的权限
	 * @return
	 */
	private boolean newMoBan()
	{
		String tunnel_auth = SpUtils.getInstance(context).getString("tunnel_auth", ""); //隧道的权限
		int tunnel_authType = Util.parseInt(tunnel_auth);
		boolean b = false;
		if (2 == tunnel_authType)
		{
			b = true;

		}
		return b;
	}

	/**
	 * 显示是否循环的对话框
	 *
	 * @param type 新建的工单类型(GONGDAN 或 LINSHIGONGDAN)
	 */
	private void showCyclePw(int type)
	{
		final PopupWindow pw_cycle = new PopupWindow(context);
		WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();

		pw_cycle.setHeight(LayoutParams.WRAP_CONTENT);
		// The popup is 80% of the screen width, e.g. 1080 px gives 864 px.
		pw_cycle.setWidth((int) (screenWidth * 0.8));
		View view = View.inflate(context, R.layout.pw_is_cycle, null);
		TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
		TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		ImageView iv_canle = (ImageView) view.findViewById(R.id.iv_canle);

		// type is expected to be GONGDAN or LINSHIGONGDAN. Any other value keeps the layout's
		// default title, and yes/no then fall into the temporary-order branches.
		if (type == GONGDAN)
		{
			tv_title.setText("是否循环工序");
		}
		else if (type == LINSHIGONGDAN)
		{
			tv_title.setText("是否在模板中显示");
		}

		tv_yes.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pw_cycle.dismiss();
				if (type == GONGDAN)
				{
					Intent intent = new Intent(context, MoBanListActivity.class);
					// sfgj carries IsXunhuan.YES (2) here and NO (1) in the "no" handler.
					// IsXunhuan.ALL is never sent from this screen.
					intent.putExtra("sfgj", IsXunhuan.YES);
					intent.putExtra("jzdid", jzdid);
					startActivityForResult(intent, ADD_WORK_OORDER);
				}
				else
				{
					Intent intent = new Intent(context, NewTempWorkSheetRelevanceProcessActivity.class);
					startActivity(intent);
				}
			}
		});
		tv_no.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pw_cycle.dismiss();
				if (type == GONGDAN)
				{
					Intent intent = new Intent(context, MoBanListActivity.class);
					intent.putExtra("sfgj", IsXunhuan.NO);
					intent.putExtra("jzdid", jzdid);
					startActivityForResult(intent, ADD_WORK_OORDER);
				}
				else
				{
					Intent intent = new Intent(context, NewTempWorkSheetActivity.class);
					startActivity(intent);
				}
			}
		});
		iv_canle.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pw_cycle.dismiss();
			}
		});
		// The screen is dimmed before showing. Every dismissal path (yes, no, the cancel icon, an
		// outside touch) runs the OnDismissListener, which restores alpha 1.
		Util.setScreenAlpha(WorkOrderMainActivity.this, 0.6f);
		pw_cycle.setContentView(view);
		// On older platforms a PopupWindow needs a background drawable before outside touches and
		// the back key dismiss it.
		pw_cycle.setBackgroundDrawable(new BitmapDrawable());
		pw_cycle.setFocusable(true);
		pw_cycle.setOutsideTouchable(true);
		pw_cycle.showAtLocation(sv_content, Gravity.CENTER, 0, 0);
		pw_cycle.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				Util.setScreenAlpha(WorkOrderMainActivity.this, 1f);
			}
		});
	}

	private void getData()
	{
		String url = ConstantUtils.getOrderNumber;
		String token = SpUtils.getInstance(context).getString("token", "");
		HttpUtils httpUtils = new HttpUtils();
		// Both cache expiries are kept at 5, so a count request repeated on resume is not served
		// from an older cached response.
		httpUtils.configDefaultHttpCacheExpiry(5);// 设置默认的缓存过期时间
		httpUtils.configCurrentHttpCacheExpiry(5);// 设置当前请求的缓存过期时间
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// project_id is the stored tunnel_id. onReloadClick sends this even when no tunnel has
		// been chosen.
		params.addQueryStringParameter("project_id", SpUtils.getInstance(context).getString("tunnel_id", ""));
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// loadSuccess runs before the body is checked, so a non-200 errcode then switches
				// the view to the no-network state.
				loadSuccess();
				UtilLog.e("tag", responseInfo.result.toString());
				try
				{
					// The server wraps the payload as a JSON string in "msg", with errcode
					// compared as the text "200". The payload is parsed as
					// {"number":{"send_num":..,..}}.
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if ("200".equals(errcode))
					{
						OrderNumber orderNumber = JsonUtils.ToGson(msg, OrderNumber.class);
						parseData(orderNumber);
					}
					else
					{
						loadNonet();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				loadNonet();
			}
		});
	}

	/**
	 * 解析数据填充界面
	 */
	private void parseData(OrderNumber orderNumber)
	{
		// Appending "" makes setText take a CharSequence; an int would be treated as a string
		// resource id. Counts missing from the JSON show as 0.
		tv_send_num.setText(orderNumber.number.send_num + "");
		tv_execute_num.setText(orderNumber.number.execute_num + "");
		tv_finish_num.setText(orderNumber.number.finish_num + "");
		tv_accept_num.setText(orderNumber.number.accept_num + "");
	}

	private void initDatas()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			StatusBarUtil.setImgTransparent(this);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			v_base_infobar.setVisibility(View.VISIBLE);
		}
		else
		{
			v_base_infobar.setVisibility(View.GONE);
		}

		// This is evaluated only in onCreate. A tunnel_auth changed while the activity lives is
		// not reflected until it is recreated.
		String tunnel_auth = SpUtils.getInstance(context).getString("tunnel_auth", ""); //隧道的权限
		int tunnel_authType = Util.parseInt(tunnel_auth);
		if (2 == tunnel_authType || 4 == tunnel_authType)
		{
			//有权限时可添加工单
			iv_add_work.setVisibility(View.VISIBLE);
		}
		else
		{
			//无权限时不可见
			iv_add_work.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		switch (view.getId())
		{
		case R.id.ll_accept_num:
			Intent intent4 = new Intent(context, SendWorkOrdersActivity.class);
			// The status extra is the GdStatus code as a string, e.g. "4" for accepted.
			intent4.putExtra("status", GdStatus.ACCEPT + "");
			startActivity(intent4);
			break;
		case R.id.ll_add_work:
			showMenuPw();
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_execute_num:
			Intent intent2 = new Intent(context, SendWorkOrdersActivity.class);
			intent2.putExtra("status", GdStatus.EXECUTE + "");
			startActivity(intent2);
			break;
		case R.id.ll_finish_num:
			Intent intent3 = new Intent(context, SendWorkOrdersActivity.class);
			intent3.putExtra("status", GdStatus.FINISH + "");
			startActivity(intent3);
			break;
		case R.id.ll_send_num:
			Intent intent = new Intent(context, SendWorkOrdersActivity.class);
			intent.putExtra("status", GdStatus.SEND + "");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void bindListener()
	{
		ll_add_work.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_send_num.setOnClickListener(this);
		ll_finish_num.setOnClickListener(this);
		ll_accept_num.setOnClickListener(this);
		ll_execute_num.setOnClickListener(this);
		ll_tunnel_name.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, BaseSelectTunnelActivity.class);
				startActivity(intent);
			}
		});
	}

	private void bindViews()
	{
		ll_send_num = (LinearLayout) findViewById(R.id.ll_send_num);
		tv_send_num = (TextView) findViewById(R.id.tv_send_num);
		ll_execute_num = (LinearLayout) findViewById(R.id.ll_execute_num);
		tv_execute_num = (TextView) findViewById(R.id.tv_execute_num);
		ll_finish_num = (LinearLayout) findViewById(R.id.ll_finish_num);
		tv_finish_num = (TextView) findViewById(R.id.tv_finish_num);
		ll_accept_num = (LinearLayout) findViewById(R.id.ll_accept_num);
		tv_accept_num = (TextView) findViewById(R.id.tv_accept_num);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_add_work = (LinearLayout) findViewById(R.id.ll_add_work);
		iv_add_work = (ImageView) findViewById(R.id.iv_add_work);
		sv_content = (ScrollView) findViewById(R.id.sv_content);
		v_base_infobar = findViewById(R.id.v_base_infobar);
		ll_tunnel_name = (LinearLayout) findViewById(R.id.ll_tunnel_name);
		tv_tunnel_name = (TextView) findViewById(R.id.tv_tunnel_name);
	}

	private void fetchIntent()
	{
		// jzdid is read from the stored tunnel_name, not from the Intent, is re-read on every
		// resume, and is later passed to MoBanListActivity.
		jzdid = SpUtils.getInstance(context).getString("tunnel_name", "");//隧道名称

	}

	/**
	 * 工单是否循环的标记
	 */
	public static class IsXunhuan
	{
		public static final int ALL = 0;
		public static final int NO = 1;//不是循环
		public static final int YES = 2;//循环
	}

	/**
	 * 工单状态
	 */
	public static class GdStatus
	{
		public static final int SEND = 1;
		public static final int EXECUTE = 2;
		public static final int FINISH = 3;
		public static final int ACCEPT = 4;
	}

	private final int ADD_WORK_OORDER = 1;
	/**
	 * GONGDAN and LINSHIGONGDAN only tag which entry opened showCyclePw. They are unrelated to
	 * GdStatus values.
	 */
	private final int GONGDAN = 2;
	private final int LINSHIGONGDAN = 3;
	private String jzdid;

	/**
	 * Gson target for the "msg" payload of getOrderNumber.
	 */
	private class OrderNumber implements Serializable
	{
		public Number number;

		public class Number implements Serializable
		{
			public int send_num;
			public int execute_num;
			public int finish_num;
			public int accept_num;
		}
	}
}
