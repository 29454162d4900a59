package com.mellania.ejianli.ui.qualitymanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.InspectionPlanBean;
import com.mellania.ejianli.bean.InspectionPlanBean.PlanMimeBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 巡检计划
 *
 */
public class InspectionPlanActivity extends BaseActivity {
	private ImageView	 iv_back;
	private ListView	 list_view;
	private MyAdapter adapter;
	/**
	 * The list comes only from the "mimes" extra. The adapter and the click handler share it, so a
	 * row position and mimeBeanList.get(position) refer to the same item.
	 */
	private List<PlanMimeBean> mimeBeanList;
	/**
	 * Holds only the paths of downloads that reached onSuccess. onDestroy deletes each of these
	 * files when the screen closes.
	 */
	private List<String> downPathList =new ArrayList<>();//过程中下载的文件路径
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_inspection_plan, R.id.rl_top, R.id.list_view);
		fetchIntent();
		bindView();
		setListener();
		adapter=new MyAdapter(context, mimeBeanList);
		list_view.setAdapter(adapter);

	}

	private void fetchIntent(){
		mimeBeanList =(List<InspectionPlanBean.PlanMimeBean>) getIntent().getSerializableExtra("mimes") ;
	}
	private void bindView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		list_view=(ListView) findViewById(R.id.list_view);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Types are compared with "x".equals(type), so a null type falls to the final
				// ACTION_VIEW branch. Types 6 and 9 get their own icons in the adapter but have no
				// branch here, so they take that generic branch too.
				InspectionPlanBean.PlanMimeBean planMimeBean = mimeBeanList.get(position);
				String mime = planMimeBean.mime;
				String type = planMimeBean.type;
				if ("1".equals(type)) {
					// The full-screen viewer gets a one-element list, so startIndex has to stay 0.
					ArrayList<String> imageList = new ArrayList<String>();
					imageList.add(mime);
					Intent intent = new Intent(context, PicFullScreenShowActivity.class);
					Bundle data = new Bundle();
					data.putSerializable("imgPath", imageList);
					data.putInt("startIndex", 0);
					UtilLog.e("tag", "点击的位置" + position);
					intent.putExtras(data);
					startActivity(intent);
				} else if ("2".equals(type)) {
					// 视频
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri path = Uri.parse(mime);
					intent.setDataAndType(path, "video/*");
					Util.openSanfangIntent(context, intent);

				} else if ("3".equals(type)) {
					//音频播放
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(mime));
					Util.openSanfangIntent(context, intent);

				}else if ("5".equals(type)){
					//pdf文件预览
					Intent intent=new Intent(context, BasePDFActivity.class);
					intent.putExtra("url_path",mime);
					intent.putExtra("pdf_name", planMimeBean.name);
					startActivity(intent);
				}else if("7".equals(type)||"8".equals(type)){
					//html格式文件预览
					Intent intent=new Intent(context, BaseShowWebViewActivity.class);
					intent.putExtra("url",mime);
					intent.putExtra("title", "网页浏览");
					startActivity(intent);
				}else if("4".equals(type)){
					//doc文件，先下载，再打开
					HttpUtils httpUtils = new HttpUtils();
					// The parent folder must exist before the download writes into it.
					File file=new File(UtilVar.FILE_PARENT_PATH);
					if(!file.exists()){
						file.mkdirs();
					}
					// The target path depends only on mime, so opening the same item again writes
					// to the same file.
					final String downPath =UtilVar.FILE_PARENT_PATH +"/"+ StringUtil.getHtmlName(mime);
					final File downFile = new File(downPath);
					if (downFile.exists()) {
						//先删除已存在的文件，避免如果已经存在一个下载未完整的文件，导致打开文件有问题
						downFile.delete();
					}
					// The dialog is dismissed in both onSuccess and onFailure, so every finished
					// download closes it.
					final Dialog dialog=Util.createProgressDialog(context,"正在下载...");
					dialog.show();
					httpUtils.download(mime,  downPath , true, false, new RequestCallBack<File>() {
						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							// Only completed downloads are added here for cleanup in onDestroy.
							downPathList.add(downPath);
							UtilLog.e("tag","当前下载的path"+downPath);
							dialog.dismiss();
							Intent intent=new Intent(Intent.ACTION_VIEW);
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// The file is passed as a file Uri with the Word MIME type, whatever
							// the URL's extension is.
							intent.setDataAndType(Uri.fromFile(new File(downPath)), "application/msword");
							Util.openSanfangIntent(context, intent);
						}

						@Override
						public void onFailure(HttpException e, String s) {
							dialog.dismiss();
							ToastUtils.shortgmsg(context,context.getResources().getString(R.string.net_error));
						}
					});

				}else{
					//其他格式、跳转系统应用列表
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(mime));
					Util.openSanfangIntent(context, intent);

				}
			}
		});

	}

	class MyAdapter extends BaseListAdapter<PlanMimeBean>{
			public MyAdapter(Context context, List<PlanMimeBean> list) {
				super(context, list);
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				ViewHolder vHolder=null;
				// Rows are recycled, and the inflated views are looked up once and kept in the
				// ViewHolder tag.
				if(convertView==null){
					convertView=inflater.inflate(R.layout.item_plan_data, null);
					vHolder=new ViewHolder();
					vHolder.iv_type=(ImageView) convertView.findViewById(R.id.iv_type);//类型图标
					vHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);//名称
					convertView.setTag(vHolder);
				}else{
					vHolder=(ViewHolder) convertView.getTag();
				}
				PlanMimeBean  dataBean=list.get(position);
				// Every branch sets an icon, including the fallback, so a recycled row never keeps
				// the previous item's icon. A null type gets history_other.
				if("1".equals(dataBean.type)){
					vHolder.iv_type.setBackgroundResource( R.drawable.history_jpg);

				}else if("2".equals(dataBean.type)){
					vHolder.iv_type.setBackgroundResource( R.drawable.history_wav);
				}else if("3".equals(dataBean.type)){
					vHolder.iv_type.setBackgroundResource( R.drawable.history_mp3);
				}else if("4".equals(dataBean.type)){
					vHolder.iv_type.setBackgroundResource( R.drawable.history_doc);
				}else if("5".equals(dataBean.type)){
					vHolder.iv_type.setBackgroundResource( R.drawable.history_pdf);
				}else if("6".equals(dataBean.type)){
					vHolder.iv_type.setBackgroundResource( R.drawable.history_cad);
				}else if("7".equals(dataBean.type)||"8".equals(dataBean.type)){
					vHolder.iv_type.setBackgroundResource( R.drawable.history_html);
				}else if("9".equals(dataBean.type)){
					vHolder.iv_type.setBackgroundResource( R.drawable.history_xls);
				}else{
					vHolder.iv_type.setBackgroundResource( R.drawable.history_other);
				}
				vHolder.tv_name.setText(dataBean.name);
				return convertView;
			}
			class ViewHolder{
				ImageView iv_type;//类型图标
				TextView tv_name;//名称
			}
		}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//退出该页面时，删除  过程中保存的  下载文件
		if(downPathList!=null&&downPathList.size()>0){
			for (String filePath:downPathList
				 ) {
				final File downFile = new File(filePath);
				if (downFile.exists()) {
					downFile.delete();
				}
			}
		}
	}
}
