package com.mellania.ejianli.ui.designchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择原因界面：type 为 1、2、3 时分别列出不同的原因选项，
 * 最后一项为其他原因，选中后需在输入框中填写
 */
public class ReasonActivity extends BaseActivity {

	private ListView lv_reason;
	private EditText edt_reason;
	private ReasonAdapter reasonAdapter;
	private String type;
	private String reason;    //原因选项
	private List<Reason> reasons = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewTitleAndLoad(R.layout.activity_reason);
		lv_reason = (ListView) findViewById(R.id.lv_reason);
		edt_reason = (EditText) findViewById(R.id.edt_reason);
		edt_reason.setAlpha(0.5f);
		setBaseTitle("选择原因");
		setRight1Text("确定");

		fetchIntent();
		initData();
		reasonAdapter = new ReasonAdapter();
		lv_reason.setAdapter(reasonAdapter);
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		//遍历选项，获取选中的原因
		for(int i = 0; i < reasons.size(); i++){
			// The last entry is always the free-text "other" option. Its reason comes from the
			// input box, and only when the trimmed text is non-empty.
			if(i < (reasons.size() - 1)){
				if(reasons.get(i).checked == true){
					reason = reasons.get(i).reason;
				}
			}else{
				if(reasons.get(i).checked == true && !StringUtil.isNullOrEmpty(edt_reason.getText().toString().trim())){
						reason = edt_reason.getText().toString().trim();
				}
			}
		}

		// reason stays null when nothing is chosen, or when the last option is chosen with a blank
		// box, so the screen stays open.
		if(reason != null){
			// Returns the launching intent itself, so the caller gets back its own extras plus
			// "reason".
			Intent intent = getIntent();
			intent.putExtra("reason",reason);
			this.setResult(RESULT_OK,intent);
			finish();
		}else{
			ToastUtils.shortgmsg(context,"没有选择或者填写原因");
		}

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
	}

	private void initData() {
		// type must be non-null. Values other than "1", "2" or "3" leave the list empty.
		if(type.equals("1")){
			Reason reason1 = new Reason();
			reason1.reason = "设计错漏";
			Reason reason2 = new Reason();
			reason2.reason = "设计优化";
			Reason reason3 = new Reason();
			reason3.reason = "二次深化设计";
			Reason reason4 = new Reason();
			reason4.reason = "市场要求";
			Reason reason5 = new Reason();
			reason5.reason = "客户要求";
			Reason reason6 = new Reason();
			reason6.reason = "新材料/新工艺使用";
			Reason reason7 = new Reason();
			reason7.reason = "规范改变";
			Reason reason8 = new Reason();
			reason8.reason = "设其他原因";

			reasons.add(reason1);
			reasons.add(reason2);
			reasons.add(reason3);
			reasons.add(reason4);
			reasons.add(reason5);
			reasons.add(reason6);
			reasons.add(reason7);
			reasons.add(reason8);
		}else if(type.equals("2")){
			Reason reason1 = new Reason();
			reason1.reason = "施工错漏";
			Reason reason2 = new Reason();
			reason2.reason = "现场施工困难";
			Reason reason3 = new Reason();
			reason3.reason = "配合原因";
			Reason reason4 = new Reason();
			reason4.reason = "现场管理";
			Reason reason5 = new Reason();
			reason5.reason = "合同范围调整";
			Reason reason6 = new Reason();
			reason6.reason = "其他原因";

			reasons.add(reason1);
			reasons.add(reason2);
			reasons.add(reason3);
			reasons.add(reason4);
			reasons.add(reason5);
			reasons.add(reason6);
		}else if(type.equals("3")){
			Reason reason1 = new Reason();
			reason1.reason = "施工错漏";
			Reason reason2 = new Reason();
			reason2.reason = "现场施工困难";
			Reason reason3 = new Reason();
			reason3.reason = "配合原因";
			Reason reason4 = new Reason();
			reason4.reason = "现场管理";
			Reason reason5 = new Reason();
			reason5.reason = "市场要求";
			Reason reason6 = new Reason();
			reason6.reason = "客户要求";
			Reason reason7 = new Reason();
			reason7.reason = "其他原因";

			reasons.add(reason1);
			reasons.add(reason2);
			reasons.add(reason3);
			reasons.add(reason4);
			reasons.add(reason5);
			reasons.add(reason6);
			reasons.add(reason7);
		}

	}

	static class ViewHolder{
		public LinearLayout ll_reason;
		public TextView tv_reason;
		public ImageView iv_checked;
	}

	private class ReasonAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return reasons.size();
		}

		@Override
		public Object getItem(int i) {
			return reasons.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {

			final ViewHolder holder;
			View view ;
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_reason, null);
				holder.ll_reason = (LinearLayout) view.findViewById(R.id.ll_reason);
				holder.tv_reason = (TextView) view.findViewById(R.id.tv_reason);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}

			holder.tv_reason.setText(reasons.get(position).reason);

			// Looked up on every bind because the holder does not cache this view.
			final ImageView imageView = (ImageView) view.findViewById(R.id.iv_checked);
			if(reasons.get(position).checked){
				imageView.setSelected(true);
			}else{
				imageView.setSelected(false);
			}

			// The listener is set again on every bind so the captured position matches the row
			// currently shown in a recycled view.
			holder.ll_reason.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Single choice: clicking a row clears all the others, and clicking an
					// already-checked row leaves it checked.
					if(!reasons.get(position).checked){
						for(int i = 0; i < reasons.size(); i++){
							reasons.get(i).checked = false;
						}
						reasons.get(position).checked = true;
						// Choosing the last row clears reason, so the confirm step takes the text
						// from the input box instead.
						if(position == reasons.size() - 1){
							reason = null;
						}else{
							reason = reasons.get(position).reason;
						}
					}
					reasonAdapter.notifyDataSetChanged();
					// The input box can be edited, at full opacity, only while the last row is the
					// one tapped.
					if(position == reasons.size()-1){
						edt_reason.setEnabled(true);
						edt_reason.setAlpha(1.0f);
					}else{
						edt_reason.setEnabled(false);
						edt_reason.setAlpha(0.5f);
					}
				}
			});
			return view;
		}
	}


	private class Reason implements Serializable{
		private String reason;
		private boolean checked;
	}

}
