package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.InquiryContent;
import com.mellania.ejianli.bean.InquirySituation;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows one quote row per InquirySituation received in the launching intent and, on save, returns
 * the entered quotes to the caller.
 */
public class SimpleTenderConditionsActivity extends BaseActivity {

	private LinearLayout ll_list;
	private TextView tv_save;

	private List<InquirySituation> situations = new ArrayList<InquirySituation>();
	private List<InquirySituation> oldsituations = new ArrayList<InquirySituation>();
	private List<Integer> del_title_ids = new ArrayList<Integer>();
	private boolean enable;
	private String unit_id, tendering_inquiry_id, insert_user;
	private String type;

	private final int TO_NAME = 1;
	private final int TO_PARAMETER = 2;
	private int selected_position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewTitleAndLoad(R.layout.activity_tender_conditions);
		// Extras must be read and views bound before initData, which builds the rows from them.
		fetchIntent();
		bindViews();
		bindListener();
		initData();
	}

	private void bindListener() {
		tv_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				addTenderingSituationContent();

			}
		});
	}

	// 校验并收集每一项的报价内容后返回
	private void addTenderingSituationContent() {
		List<InquiryContent> contents = new ArrayList<InquiryContent>();
		for (int i = 0; i < situations.size(); i++) {
			TextView tv_reset = (TextView) ll_list.getChildAt(i)
					.findViewById(R.id.tv_reset);
			TextView tv_material_name = (TextView) ll_list.getChildAt(i)
					.findViewById(R.id.tv_material_name);
			TextView tv_tendering_remark = (TextView) ll_list.getChildAt(i)
					.findViewById(R.id.tv_tendering_remark);

			EditText et_tax = (EditText) ll_list.getChildAt(i).findViewById(
					R.id.et_tax);
			EditText et_price = (EditText) ll_list.getChildAt(i).findViewById(
					R.id.et_price);
			TextView tv_valency = (TextView) ll_list.getChildAt(i)
					.findViewById(R.id.tv_valency);
			EditText et_brand = (EditText) ll_list.getChildAt(i).findViewById(
					R.id.et_brand);
			EditText et_bid_remark = (EditText) ll_list.getChildAt(i)
					.findViewById(R.id.et_bid_remark);

			InquiryContent inquiryContent = new InquiryContent();
			if (TextUtils.isEmpty(et_tax.getText())) {
				ToastUtils.shortgmsg(context, "第" + (i + 1) + "单税率不能为空");
				return;
			} else {
				// Numeric values are stored as two-decimal strings, e.g. "13" becomes "13.00".
				inquiryContent.tax=toDouble(et_tax.getText().toString());
			}
			if (TextUtils.isEmpty(et_price.getText())) {
				ToastUtils.shortgmsg(context, "第" + (i + 1) + "单单价不能为空");
				return;
			} else {
				inquiryContent.price = toDouble(et_price.getText().toString());
			}
			if (TextUtils.isEmpty(tv_valency.getText())) {
				ToastUtils.shortgmsg(context, "第" + (i + 1) + "单合价不能为空");
				return;
			} else {
				inquiryContent.valency = toDouble(tv_valency.getText()
						.toString());
			}
			if (TextUtils.isEmpty(et_brand.getText())) {
				ToastUtils.shortgmsg(context, "第" + (i + 1) + "单品牌不能为空");
				return;
			} else {
				inquiryContent.brand = et_brand.getText().toString();
			}
			if (!TextUtils.isEmpty(et_bid_remark.getText())) {
				inquiryContent.bid_remark = et_bid_remark.getText().toString();
			}
			if (situations.get(i).tendering_inquiry_situation_title_id != null) {
				inquiryContent.tendering_inquiry_situation_title_id = situations
						.get(i).tendering_inquiry_situation_title_id;
			}

			contents.add(inquiryContent);
		}
		// The list goes back on the launching intent under "contents" with RESULT_OK.
		Intent dintent = getIntent();
		dintent.putExtra("contents", (Serializable) contents);
		setResult(Activity.RESULT_OK, dintent);
		finish();
	}

	private void initData() {
		setBaseTitle("报价单");

		if (situations != null && situations.size() > 0) {
			addNetData();
		} else {
			loadNoData();
		}
		// Saving is offered only for type "2" with enable set. Without the "enable" extra it
		// defaults to false and the rows stay read-only.
		if ("2".equals(type) && enable) {
			tv_save.setVisibility(View.VISIBLE);
		} else {
			tv_save.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据传入的数据生成报价列表
	 * 
	 */
	private void addNetData() {
		for (int i = 0; i < situations.size(); i++) {

			View childView = View.inflate(context,
					R.layout.item_inquiry_condition_content, null);
			TextView tv_position = (TextView) childView
					.findViewById(R.id.tv_position);
			TextView tv_reset = (TextView) childView
					.findViewById(R.id.tv_reset);
			TextView tv_material_name = (TextView) childView
					.findViewById(R.id.tv_material_name);
			TextView tv_tendering_remark = (TextView) childView
					.findViewById(R.id.tv_tendering_remark);

			EditText et_tax = (EditText) childView.findViewById(R.id.et_tax);
			EditText et_price = (EditText) childView
					.findViewById(R.id.et_price);
			TextView tv_valency = (TextView) childView
					.findViewById(R.id.tv_valency);
			EditText et_brand = (EditText) childView.findViewById(R.id.et_brand);
			EditText et_bid_remark = (EditText) childView
					.findViewById(R.id.et_bid_remark);

			LinearLayout ll_edit = (LinearLayout) childView.findViewById(R.id.ll_edit);
			LinearLayout ll_content = (LinearLayout) childView.findViewById(R.id.ll_content);

			// 限制输入金额只能为数字和小数点
			setAddTextChangeWithEditText(et_tax);
			setAddTextChangeWithEditText(et_price);

			ll_content.setSelected(true);
			ll_content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < ll_list.getChildCount(); j++) {
						ll_list.getChildAt(j).setSelected(false);
					}
					
					if (!ll_content.isSelected()) {
						ll_content.setSelected(true);
					}
					
				}
			});
			
			// Read before addView, so the first row shows "1.".
			tv_position.setText((ll_list.getChildCount() + 1) + ".");
			tv_material_name.setText(situations.get(i).name + "   " + "【"
					+ situations.get(i).specifications + "】" + "  "
					+ situations.get(i).number + situations.get(i).measuring);
			if (enable && "2".equals(type)) {
				ll_edit.setVisibility(View.VISIBLE);
			} else {
				ll_edit.setVisibility(View.GONE);
			}
			// Fields follow enable alone, whatever the type.
			if (enable) {
				et_tax.setEnabled(true);
				et_price.setEnabled(true);
				et_bid_remark.setEnabled(true);				
				et_brand.setEnabled(true);
			} else {
				et_tax.setEnabled(false);
				et_price.setEnabled(false);
				et_bid_remark.setEnabled(false);
				et_brand.setEnabled(false);
			}

			tv_tendering_remark
					.setText(situations.get(i).tendering_remark);

			// These values are filled in before the price watcher is added, so a prefilled price
			// does not recompute the total.
			if (situations.get(i).tax!=null) {
				et_tax.setText(situations.get(i).tax);
			}
			if (situations.get(i).price!=null) {
				et_price.setText(situations.get(i).price);
			}
			if (situations.get(i).valency!=null) {
				tv_valency.setText(situations.get(i).valency);
			}
			if (situations.get(i).brand!=null) {
				et_brand.setText(situations.get(i).brand);
			}
			if (situations.get(i).bid_remark!=null) {
				et_bid_remark.setText(situations.get(i).bid_remark);
			}
			
			// 单价监听
			final int finalI1 = i;
			et_price.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					double number = Double
							.parseDouble((situations.get(finalI1).number));
					if (TextUtils.isEmpty(et_price.getText())
							|| StringUtil.isNullOrEmpty(et_price.getText()
									.toString())) {
						tv_valency.setText("0");
					} else {
						double price = Double.parseDouble(et_price.getText()
								.toString());
						tv_valency.setText(toDouble(""+(number * price)));
					}
				}
			});
			
			// 点击选中当前项
			childView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Only one situation carries is_selected at a time.
					if (!situations.get(finalI1).is_selected) {
						for (int j = 0; j < situations.size(); j++) {
							situations.get(j).is_selected = false;
						}
						situations.get(finalI1).is_selected = true;
					}

				}
			});

			ll_list.addView(childView);
		}
	}

	private void bindViews() {

		ll_list = (LinearLayout) findViewById(R.id.ll_list);
		tv_save = (TextView) findViewById(R.id.tv_save);

	}

	@SuppressWarnings("unchecked")
	private void fetchIntent() {
		situations = (List<InquirySituation>) getIntent().getSerializableExtra(
				"situations");
		type = getIntent().getStringExtra("type");
		tendering_inquiry_id = getIntent().getStringExtra("tendering_inquiry_id");
		enable = getIntent().getBooleanExtra("enable", false);

	}
	/**
	 * 用于正则检查输入的金额是否符合要求
	 * @param content
	 * @return
	 */
	private boolean isRight(CharSequence content) {
		//整数部分最多5位，小数点后两位之内
		String regx = "^\\d{1,5}||\\d{1,5}+\\.||\\d{1,5}+\\.\\d{1,2}$";
		// Integer part of one to five digits, optionally a point and at most two decimals, e.g.
		// "12345.67" and "12." pass, while "123456" and "1.234" fail.
		Pattern p = Pattern.compile(regx);
		Matcher m = p.matcher(content);
		return m.matches();
	}
	/**
	 * 限制输入金额只能为数字和小数点
	 * @param editText
	 */
	private void setAddTextChangeWithEditText(final EditText editText){
		// A one-element array lets the anonymous watcher keep the text from before each edit.
		final EditText[] old_EditText = {new EditText(this)};//保存修改前的内容
		editText.addTextChangedListener(new TextWatcher() {

			// CharSequence:原先输入框内容
			// start:输入点的位置
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

				// An empty field is not saved, so the last non-empty text stays as the fallback.
				if (s.length() == 0){

				} else {
					old_EditText[0].setText(s);
				}
			}

			// charSequence：输入后框内容
			// 不符合规则时恢复为修改前的内容
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {


				if (s.length() <= 0) {
					return;
				}

				if (!isRight(s)) {
					if (old_EditText[0].getText().toString().length() > 0) {
						// The restored text passes isRight, so the re-entrant onTextChanged leaves
						// it alone. The cursor goes back to just after the replaced range, which
						// always lies within the restored text.
						editText.setText(old_EditText[0].getText());
						editText.setSelection(start + before);//控制光标的位置
					} else {
						// With no earlier text to fall back on, an invalid first entry clears the
						// field.
						editText.setText("");
					}
				}
			}

			//编辑后
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}


	/**
	 * 保留两位小数
	 * @param vucher
	 * @return
	 */
	private String toDouble(String vucher) {
		// Returns a string despite the name. Half-up to two places, e.g. "3.145" gives "3.15" and
		// "2" gives "2.00". Input that is not a decimal number makes BigDecimal throw
		// NumberFormatException.
		return "" + new BigDecimal(vucher).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}

}
