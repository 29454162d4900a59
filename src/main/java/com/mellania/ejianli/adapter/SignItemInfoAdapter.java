package com.mellania.ejianli.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.MaterialDetailEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lists the sign-off entries of one filing. Until setmSignList is called the list is null and the
 * adapter shows no rows.
 */
public class SignItemInfoAdapter extends BaseAdapter {
	private Context context;
	List<MaterialDetailEntity.FilingDetailsBean.VerifyListBean> mSignList ;
	public SignItemInfoAdapter(Context context){
		this.context = context;
	}

	public void setmSignList(List<MaterialDetailEntity.FilingDetailsBean.VerifyListBean> mSignList){
		this.mSignList=mSignList;
	}
	@Override
	public int getCount() {
		return mSignList ==null? 0:mSignList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SignItemHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_sign_info, null);
			holder = new SignItemHolder();
			convertView.setTag(holder);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_stem);
			holder.mImgSign= (ImageView) convertView.findViewById(R.id.img_sign);
			holder.companyname = (TextView) convertView.findViewById(R.id.tv_company_name);
			holder.opinion = (TextView) convertView.findViewById(R.id.tv_opinion);
			holder.tv_hint_opinion = (TextView) convertView.findViewById(R.id.tv_hint__opinion);
		}else{
			holder =(SignItemHolder) convertView.getTag();
		}
		// Only steps 1 to 5 set a title. Any other step keeps the text already in the view, which
		// may come from a reused row.
		if (mSignList.get(position).step ==1){
			holder.textView.setText("负责人签字");
		}else if (mSignList.get(position).step ==2){
			holder.textView.setText("项目经理签字");
		}else if (mSignList.get(position).step ==3){
			holder.textView.setText("总监签字");
		}else if (mSignList.get(position).step ==4){
			holder.textView.setText("主管负责人签字");
		}else if (mSignList.get(position).step ==5){
			holder.textView.setText("领导签字");
		}
		String unit_name = mSignList.get(position).unit_name;
		String opinion = mSignList.get(position).opinion;
		holder.companyname.setText(unit_name);
		// A null or empty opinion hides both the opinion and its hint label. Both branches set
		// visibility because rows are reused.
		if (TextUtils.isEmpty(opinion)){
			holder.opinion.setVisibility(View.GONE);
			holder.tv_hint_opinion.setVisibility(View.GONE);
		}else{
			holder.opinion.setVisibility(View.VISIBLE);
			holder.tv_hint_opinion.setVisibility(View.VISIBLE);
			holder.opinion.setText(opinion);
		}
		String sign = mSignList.get(position).sign;
		// Without a sign address the step title and company name are hidden. The image is loaded
		// only when an address exists.
		if(TextUtils.isEmpty(sign)){
			holder.textView.setVisibility(View.GONE);
			holder.companyname.setVisibility(View.GONE);
			ImageLoader.getInstance().cancelDisplayTask(holder.mImgSign);
			holder.mImgSign.setImageDrawable(null);
		}else {
			holder.textView.setVisibility(View.VISIBLE);
			holder.companyname.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(sign,holder.mImgSign);
		}

		return convertView;
	}

	class SignItemHolder {
		TextView textView;
		ImageView mImgSign;
		TextView companyname,opinion,tv_hint_opinion;
	}
}
