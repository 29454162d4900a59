package com.artifex.mupdfdemo;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mellania.R;
import com.mellania.ejianli.MarkTaskListActivity;
import com.mellania.ejianli.bean.GetMarkModule;
import com.mellania.ejianli.bean.GetMarks;
import com.mellania.ejianli.bean.MarkModuleTaskCountBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.releaseManagement.AssignTaskActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.NewMoveLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.io.Serializable;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 方便工作交流的pdf显示页面
 */
public class WorkCommunicatePDFActivity extends BaseActivity implements View.OnClickListener, FilePicker.FilePickerSupport
{
	/**
	 * 最初编辑放置的view
	 */
	public List<WorkDragScalView> signList;

	private PopupWindow pw_overlay_top;

	private boolean onlyshowbiaozhu;
	public MuPDFReaderView mDocView;
	public RelativeLayout rl_sign;
	private String fkId;
	private float sclaeX;
	private float sclaeY;
	private float pdfwidth;
	private float pdfheight;
	private String file_id;
	private String module_id;
	private String file_type;
	private String module_type;
	private boolean showBizhu;
	private String local_user_id;
	private boolean isNewAddBiaozhu;
	private String token;
	private List<GetMarks.Mark> marks;
	private List<GetMarkModule.Module> modules;
	private String code_name;
	private boolean assign_guajie;
	private Context context;
	private boolean is_only_look;
	private String project_name;
	private String pdf_name;
	private LinearLayout ll_title_mupdf_title;
	private String url_path;

	public class Mark implements Serializable
	{
		public int color;
		public String comment;
		public String file_name;
		public float length;
		public float loc_x;
		public float loc_y;
		public String mark_type;
		public String mime_mark_id;
		public int page;
		public String user_id;
		public float wide;
	}



	private void getMarks()
	{
		// Marks are not fetched when only marks are to be shown but showing them is switched off.
		if (!showBizhu && onlyshowbiaozhu) {
			return;
		}
		String url = ConstantUtils.getMarks;
		HttpUtils hu=new HttpUtils();
		// A 5 ms cache expiry keeps repeated GETs from being answered with an older cached list of
		// marks.
		hu.configCurrentHttpCacheExpiry(5L);
		hu.configDefaultHttpCacheExpiry(5L);
		RequestParams entity = new RequestParams();
		entity.addHeader("Authorization", token);
		entity.addQueryStringParameter("fileType", file_type);
		entity.addQueryStringParameter("fileId", file_id);
		// The query key is moduleId but its value is module_type; it is sent only when module_type
		// is neither empty nor "-1".
		if (!"-1".equals(module_type) && !TextUtils.isEmpty(module_type)) {
			entity.addQueryStringParameter("moduleId", module_type);
		}
		// fkId为空时用module_id作为fkId
		if (TextUtils.isEmpty(fkId)) {
			if (!TextUtils.isEmpty(module_id)) {
				entity.addQueryStringParameter("fkId", module_id);
			}
		} else {
			entity.addQueryStringParameter("fkId", fkId);
		}
		UtilLog.e("tag", "file_type--" + file_type + "file_id--" + file_id + "module_id--" + module_id
				+ "module_type--" + module_type + "fkId--" + fkId);
		hu.send(HttpRequest.HttpMethod.GET, url, entity, new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				UtilLog.e("tag", arg0.toString()+"--"+arg1);
				// On failure every mark is removed from the page and the lists, so no marks from
				// an earlier load stay on screen.
				marks.clear();
				rl_sign.removeAllViews();
				signList.clear();
				WorkImagePagerView workImagePagerView = (WorkImagePagerView)mDocView.getDisplayedView();
				workImagePagerView.clearAllViews();
				ToastUtils.shortgmsg(context, "获取标注失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> param)
			{
				try
				{
					JSONObject js = new JSONObject(param.result);
					String errcode = js.getString("errcode");
					String msg = js.getString("msg");
					UtilLog.e("tag", "getMarks" + param.result);
					if (errcode.equals("200"))
					{
						GetMarks ms = JsonUtils.ToGson(msg, GetMarks.class);
						// The old marks and views are cleared before the new list is drawn. If the
						// reply holds no marks, marks stays as this emptied list rather than
						// becoming null.
						marks.clear();
						rl_sign.removeAllViews();
						signList.clear();
						UtilLog.e("tag", "" + mDocView.getDisplayedView());
						WorkImagePagerView workImagePagerView = (WorkImagePagerView)mDocView.getDisplayedView();
						workImagePagerView.clearAllViews();
						if (ms.marks != null && ms.marks.size() > 0) {
							marks = ms.marks;

							for (int i = 0; i < marks.size(); i++) {
								// 没有尺寸的标注使用pdf的宽高
								if (marks.get(i).length == 0) {
									marks.get(i).length = pdfwidth;
									marks.get(i).wide = pdfheight;
								}
								// Only the last mark of a freshly added batch is flagged;
								// addNewPdfBiaoZhu(Mark) uses the flag to select that mark and
								// open its menu.
								if (isNewAddBiaozhu&&i==marks.size()-1) {
									marks.get(i).isLast=true;
								}
								// Types 11 and 12 are drawn as paint, types below 11 and type 13
								// as movable marks; any other type is not drawn.
								if (Util.parseInt(marks.get(i).mark_type) == 12 || Util.parseInt(marks.get(i).mark_type) == 11)

								{
									addPaintToPdf(marks.get(i));
								} else if (Util.parseInt(marks.get(i).mark_type) < 11 || Util.parseInt(marks.get(i).mark_type) == 13) {

									addNewPdfBiaoZhu(marks.get(i));
								}
							}

						}
					} else {
						marks.clear();
						rl_sign.removeAllViews();
						signList.clear();
						WorkImagePagerView workImagePagerView = (WorkImagePagerView)mDocView.getDisplayedView();
						workImagePagerView.clearAllViews();
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	private void getMarkModuleTaskCount(final MyListView mlv, final String markId)
	{
		String url = ConstantUtils.getMarkModuleTaskCount;
		HttpUtils hu=new HttpUtils();
		hu.configCurrentHttpCacheExpiry(5L);
		hu.configDefaultHttpCacheExpiry(5L);
		RequestParams entity = new RequestParams();
		entity.addHeader("Authorization", token);
		entity.addQueryStringParameter("markId", markId);
		hu.send(HttpRequest.HttpMethod.GET, url, entity, new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException arg0, String arg1)
			{

			}

			@Override
			public void onSuccess(ResponseInfo<String> param)
			{
				try
				{
					JSONObject js = new JSONObject(param.result);
					String errcode = js.getString("errcode");
					String msg = js.getString("msg");
					UtilLog.e("tag", "getMarks" + param.result.toString());
					if (errcode.equals("200")) {
						MarkModuleTaskCountBean.Msg markModuleTaskCount = JsonUtils.ToGson(msg, MarkModuleTaskCountBean.Msg.class);

						// The list is filled only when modules come back non-empty; otherwise, and
						// on failure, it keeps its previous adapter.
						if (Util.isListNotNull(markModuleTaskCount.modules)) {
							setAdapterData(mlv, markModuleTaskCount.modules, markId);
						}
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	private void setAdapterData(final MyListView listView, final List<MarkModuleTaskCountBean.Msg.Modules> modules, final String markId)
	{
		listView.setAdapter(new MyBaseAdapter()
		{

			@Override
			public View getContenView(final int i, View convertView, ViewGroup parent)
			{
				ViewHolder holder;
				if (convertView == null) {
					convertView = LayoutInflater.from(WorkCommunicatePDFActivity.this.activity).inflate(R.layout.text_show_go, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder)convertView.getTag();
				}

				holder.tv_num.setText("任务数：" + modules.get(i).taskCount);
				holder.tv_name.setText(modules.get(i).module.name);
				// The listener is set again on every bind because a recycled row may now show a
				// different position i.
				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						Intent intent = new Intent(WorkCommunicatePDFActivity.this.activity, MarkTaskListActivity.class);
						intent.putExtra("title", modules.get(i).module.name + "任务列表");
						intent.putExtra("markId", markId);
						intent.putExtra("moduleId", modules.get(i).module.id);
						startActivity(intent);
					}
				});
				return convertView;
			}

			@Override
			public int getNum()
			{
				return modules.size();
			}

			class ViewHolder
			{
				private TextView tv_name;
				private TextView tv_num;

				ViewHolder(View view)
				{
					tv_name = (TextView)view.findViewById(R.id.tv_name);
					tv_num = (TextView)view.findViewById(R.id.tv_num);
				}
			}
		});
	}

	// 在屏幕上点击放置标注
	private void addNewPdfBiaoZhu(int type, float loc_x, float loc_y, String linshipath)
	{
		// Screen taps are turned into page coordinates by dividing out the current zoom, e.g.
		// loc_x 300, sclaeX 2, zoom 1.5 gives 400.
		final NewMoveLayout moveLayout = new NewMoveLayout(context);

		moveLayout.loc_x = loc_x * sclaeX / mDocView.getmScale();

		moveLayout.loc_y = loc_y * sclaeY / mDocView.getmScale();

		UtilLog.e("tag", "--" + mDocView.getmScale() + "--moveLayout.loc_x" + moveLayout.loc_x + "--" + mDocView.getDisplayedViewIndex());
		// getPage() counts from 0, while the page stored on a mark counts from 1.
		moveLayout.page = ((WorkImagePagerView)mDocView.getDisplayedView()).getPage() + 1;
		moveLayout.type = type;
		moveLayout.newscale = mDocView.getmScale();

		moveLayout.pdfwidth = pdfwidth;
		moveLayout.pdfheight = pdfheight;
		moveLayout.istemporary = true;
		moveLayout.user_id = local_user_id;
		moveLayout.linshipath = linshipath;
		moveLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UtilLog.e("tag", "走过");
				// When addstatus is 3, a tap calls singleMarkAdd again instead of opening the
				// editor popup.
				if (moveLayout.addstatus == 3) {
					singleMarkAdd(moveLayout.type, moveLayout.loc_x, moveLayout.loc_y, "", 0, moveLayout);
				} else {

					selectedView(moveLayout);
					// One popup is reused across taps; its content view is rebuilt every time so
					// it reflects the tapped mark.
					if (pw_overlay_top == null) {
						pw_overlay_top = new PopupWindow(context);
						pw_overlay_top.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
						pw_overlay_top.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
					}
					View contentView = View.inflate(context, R.layout.pw_new_biaozhu_top, null);
					final ImageView iv_view_type = (ImageView)contentView.findViewById(R.id.iv_view_type);
					final EditText et_view_name = (EditText)contentView.findViewById(R.id.et_view_name);
					ImageView iv_delete_view = (ImageView)contentView.findViewById(R.id.iv_delete_view);
					ImageView iv_hang_icon = (ImageView)contentView.findViewById(R.id.iv_hang_icon);
					TextView tv_add_view = (TextView)contentView.findViewById(R.id.tv_add_view);
					ImageView iv_photo_manage = (ImageView)contentView.findViewById(R.id.iv_photo_manage);
					iv_hang_icon.setVisibility(View.GONE);
					tv_add_view.setVisibility(View.GONE);
					iv_photo_manage.setVisibility(View.GONE);

					if (moveLayout.comment != null) {
						et_view_name.setText(moveLayout.comment);
					}
					iv_view_type.setBackground(noselectedDrawable(moveLayout.type));
					iv_delete_view.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							UtilLog.e("tag", "删除");
							WorkImagePagerView workImagePagerView = (WorkImagePagerView)mDocView.getDisplayedView();
							workImagePagerView.removeData(moveLayout.getTag() + "");
							pw_overlay_top.dismiss();
						}
					});
					int screenWidth = Util.getScreenWidth(context);
					pw_overlay_top.setWidth(screenWidth);
					pw_overlay_top.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					pw_overlay_top.setContentView(contentView);
					// 点击外部消失
					pw_overlay_top.setBackgroundDrawable(new BitmapDrawable());
					pw_overlay_top.setFocusable(true);
					pw_overlay_top.setOutsideTouchable(true);
					pw_overlay_top.showAsDropDown(ll_title_mupdf_title);
					// The screen is dimmed while the popup is open, and onDismiss restores full
					// alpha.
					Util.setScreenAlpha(WorkCommunicatePDFActivity.this, 0.7f);
					pw_overlay_top.setOnDismissListener(new PopupWindow.OnDismissListener()
					{
						@Override
						public void onDismiss()
						{
							// An empty field leaves the previous comment in place, so clearing the
							// text never erases a comment.
							if (!StringUtil.isNullOrEmpty(et_view_name.getText().toString())) {
								moveLayout.comment = et_view_name.getText().toString();
							}
							Util.setScreenAlpha(WorkCommunicatePDFActivity.this, 1.0f);
						}
					});
				}
			}
		});
		final WorkImagePagerView workImagePagerView = (WorkImagePagerView)mDocView.getDisplayedView();
		workImagePagerView.addChildView(moveLayout);
		// The view is added to the page first, then the add request is made with that view.
		singleMarkAdd(moveLayout.type, moveLayout.loc_x, moveLayout.loc_y, "", 0, moveLayout);

	}

	/**
	 * 根据已有的标注数据添加标注视图
	 */
	private void addNewPdfBiaoZhu(final GetMarks.Mark mark)
	{
		Util.getScreenWidth(context);
		Util.getScreenHeight(context);
		final NewMoveLayout moveLayout = new NewMoveLayout(context);
		// Marks loaded from the server already hold page coordinates, so unlike a tapped mark no
		// zoom scaling is applied.
		moveLayout.loc_x = mark.loc_x;
		moveLayout.loc_y = mark.loc_y;
		UtilLog.e("tag", "viewdata--" + mDocView.getmScale() + "--" + moveLayout.loc_x + "--" + pdfwidth + "--" + pdfheight);
		moveLayout.page = mark.page;
		moveLayout.type = Util.parseInt(mark.mark_type);
		moveLayout.newscale = mDocView.getmScale();
		moveLayout.pdfwidth = pdfwidth;
		moveLayout.pdfheight = pdfheight;
		moveLayout.istemporary = false;
		moveLayout.id = mark.mime_mark_id;
		moveLayout.comment = mark.comment;
		moveLayout.color = mark.color;

		moveLayout.user_id = mark.user_id;
		// addstatus 1 marks a view built from saved data; at 3, a tap calls singleMarkPut with its
		// mark id.
		moveLayout.addstatus = 1;
		moveLayout.taskCount = mark.taskCount;
		moveLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UtilLog.e("tag", "走过");
				// In linking mode a tap never reaches the editing branch below. Module types 3, 14
				// and 2 only toggle multi-selection; is_only_look only selects. Other types ask
				// for confirmation before opening AssignTaskActivity.
				if(assign_guajie){
					if(String.valueOf(3).equals(module_type)||String.valueOf(14).equals(module_type)||String.valueOf(2).equals(module_type)){
						multiselectView(moveLayout);
					}else{
						if(is_only_look){
							selectedView(moveLayout);
							return;
						}
						
						Util.showDialog(context, "是否挂接此标记?", "否", "是", new DialogButtonOnClickListener()
						{
							@Override
							public void onClick(View v)
							{
							}
						}, new DialogButtonOnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
								Intent intent = new Intent(context,AssignTaskActivity.class);
								intent.putExtra("code_name", code_name);
								intent.putExtra("project_name", project_name);
								intent.putExtra("extra_mark_id", mark.mime_mark_id);
								intent.putExtra("projectId",project_group_id);
								intent.putExtra("pdf_name",pdf_name);
								intent.putExtra("url_path",url_path);
								intent.putExtra("mark",mark);
								intent.putExtra("file_type",file_type);
								intent.putExtra("file_id",file_id);
								startActivity(intent);
							}
						});
	 					
					}
					return;
				}
				if (moveLayout.addstatus == 3) {
					singleMarkPut(mark.mime_mark_id, moveLayout.loc_x, moveLayout.loc_y, moveLayout.comment, moveLayout.color, moveLayout);
				} else {
					multiselectView(moveLayout);
					showTopMenuPW(moveLayout, mark);
				}
			}
		});
		final WorkImagePagerView workImagePagerView = (WorkImagePagerView)mDocView.getDisplayedView();
		workImagePagerView.addChildView(moveLayout);

		// Only the last mark of a new batch is highlighted. Without fkId it is selected alone and
		// its menu opens, unless the page is only for viewing. With fkId it joins the
		// multi-selection.
		if (isNewAddBiaozhu&&mark.isLast) {
			if(TextUtils.isEmpty(fkId)){
				selectedView(moveLayout);
			}else{
				multiselectView(moveLayout);
			}
			
			if (TextUtils.isEmpty(fkId)&&!is_only_look) {
				showTopMenuPW(moveLayout, mark);
			}
		}else if(!TextUtils.isEmpty(fkId)&&moveLayout.taskCount>0){
			
			multiselectView(moveLayout);
		}
	}

	static class ViewHolder
	{
		public TextView tv_node_tag;
		public TextView tv_node_name;
		public TextView tv_status;
		public LinearLayout ll_item_overlays_node;
		public TextView tv_markTaskNum;
	}

}
