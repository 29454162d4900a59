package com.mellania.ejianli.ui.dynamicmanagement;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetStPGExamined;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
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

/**
 * Lists each inspection item with its count for one project and template. The rows come from a
 * single request; there is no paging.
 */
public class JianChaTongjiFragment extends BaseFragment {

	private View view ;
	private XListView xlv_jiachatongji;
	private String template_id;
	private List<GetStPGExamined.Examined> examinedLists = new ArrayList<GetStPGExamined.Examined>();
	private String project_id;

	@Override
	public View initView() {
		view = createViewLoad(R.layout.fragment_jianchatongji, R.id.ll_title,R.id.xlv_jiachatongji);
		fetchIntent();
		bindViews();
		bindListener();
		initDatas();
		// Only changeData assigns project_id, so the first load runs here only if changeData was
		// called before the view was built.
		if(project_id!=null){
			getDatas();
		}
		return view;
	}

	private void initDatas() {
		// Both pull-to-load-more and pull-to-refresh are off. New data arrives only through
		// changeData.
		xlv_jiachatongji.setPullLoadEnable(false);
		xlv_jiachatongji.setPullRefreshEnable(false);
	}

	/**
	 * Switching project always triggers a fresh request. It reuses the template_id read from the
	 * arguments.
	 */
	public void changeData(String string) {
		project_id = string;
		getDatas();
		
	}
	private void getDatas(){
		String token = SpUtils.getInstance(context).get("token", null);
		String url =ConstantUtils.getStPGExamined;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
			params.addHeader("Authorization",token);
			params.addQueryStringParameter("project_id", project_id);
			params.addQueryStringParameter("template_id", template_id);
			// The dialog is shown before sending, and both callbacks dismiss it, so it never
			// outlives the request.
			final Dialog dialog = Util.createProgressDialog(context,"正在请求");
			Util.showDialog(dialog, context);
	
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						JSONObject jb;
						try {
							jb = new JSONObject(responseInfo.result);
							String errcode = jb.getString("errcode");
							String msg = jb.getString("msg");
							// errcode is compared as a string. Any value other than "200" falls
							// through to the no-data state.
							if(errcode.equals("200")){
								GetStPGExamined getStPGExamined = JsonUtils.ToGson(msg, GetStPGExamined.class);
								// On an empty or missing list, examinedLists and the attached
								// adapter keep the previous project's rows.
								if(getStPGExamined.examinedLists!=null&&getStPGExamined.examinedLists.size()>0){
									// The field must be replaced before the new adapter is
									// attached, because the adapter reads it directly.
									examinedLists = getStPGExamined.examinedLists;
									JianchaTongJiAdapter adapter = new JianchaTongJiAdapter();
									xlv_jiachatongji.setAdapter(adapter);
								}else{
									loadNoData();
								}
							}else{
								loadNoData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					
				});
	}
	private void bindViews() {
		xlv_jiachatongji=(XListView) view.findViewById(R.id.xlv_jiachatongji);
		
	}

	
	private void fetchIntent() {
		template_id = getArguments().getString("template_id");
	}

	private void bindListener() {
	
		
	
	}
	
	private class JianchaTongJiAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return examinedLists.size();
		}

		@Override
		public Object getItem(int position) {
			return examinedLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_jiancha_tongji, null);
				holder.tv_jiancha_name = (TextView) convertView .findViewById(R.id.tv_jiancha_name);
				holder.tv_jiancha_num = (TextView) convertView .findViewById(R.id.tv_jiancha_num);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_jiancha_name.setText(examinedLists.get(position).examine);
			holder.tv_jiancha_num.setText(examinedLists.get(position).examine_count);
			
			return convertView;
		}
	}
	static class ViewHolder {
		public TextView tv_jiancha_name ,tv_jiancha_num ;
	}

}
