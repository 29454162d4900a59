package com.mellania.ejianli.base.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.topupaward.view.ChoseProjetAwardDialog;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BonusPayActivity extends BaseActivity {
	private LinearLayout ll_pay_details;
	private ImageView iv_pay_details;
	private TextView tv_pay_details_name;
	private TextView tv_pay_details_number;
	private ImageView iv_project_change;
	private EditText et_money;
	private Button bt_ok;
	private ChoseProjetAwardDialog projetAwardDialog;
	/**
	 * -1 marks "nothing entered". The text watcher resets it to -1 whenever the field is blank.
	 */
	private float money =-1;
	private float money_show =0;
	private String project_name = "00";
	/**
	 * Request code that onActivityResult uses to recognise the payment screen's reply.
	 */
	private int TO_PAYMONEY = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.bonus_pay_activity);
		setBaseTitle("奖金池");
		fetchIntent();
		bindViews();
		bindListener();
	}

	private void fetchIntent() {
		// The balance shown comes from the caller and defaults to 0 when absent.
		money_show = getIntent().getFloatExtra("money",0);
		project_name = SpUtils.getInstance(context).get("project_name","缺省值");
	}

	private void bindListener() {
		bt_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,PayMoneyByALActivity.class);
				intent.putExtra("money",money);
				startActivityForResult(intent,TO_PAYMONEY);
			}
		});
		// The confirm button starts disabled and only the text watcher enables it.
		bt_ok.setClickable(false);
		bt_ok.setFocusable(false);
		iv_project_change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (projetAwardDialog == null) {
					projetAwardDialog = new ChoseProjetAwardDialog(context);
				}
				projetAwardDialog.show();
			}
		});
		et_money.addTextChangedListener(new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Whitespace-only input counts as empty and keeps the button disabled.
				if(charSequence.toString().trim().length()>0){
					bt_ok.setBackgroundColor(getResources().getColor(R.color.bg_red));
					bt_ok.setClickable(true);
					bt_ok.setFocusable(true);
					try {
						money = Float.parseFloat(charSequence.toString());
					} catch (NumberFormatException e) {
						money = -1;
					}
				}else {
					bt_ok.setBackgroundColor(getResources().getColor(R.color.bt_gray));
					bt_ok.setClickable(false);
					bt_ok.setFocusable(false);
					money = -1;
				}
			}
			@Override
			public void afterTextChanged(Editable editable) {

				selectionStart = et_money.getSelectionStart();
				selectionEnd = et_money.getSelectionEnd();
				// Input that breaks the pattern loses the character just before the cursor.
				// Setting the text again re-runs this watcher on the shortened value.
				if (!editable.toString().isEmpty()&&!isOnlyPointNumber(editable.toString())) {//输入的不是合法的数字格式
					ToastUtils.centermsg(context, "您输入的数字保留在小数点后1位");
					editable.delete(selectionStart - 1, selectionEnd);
					et_money.setText(editable);
				}
			}
		});
	}

	private void bindViews() {
		ll_pay_details = (LinearLayout) findViewById(R.id.ll_pay_details);
		iv_pay_details = (ImageView) findViewById(R.id.iv_pay_details);
		tv_pay_details_name = (TextView) findViewById(R.id.tv_pay_details_name);
		tv_pay_details_number = (TextView) findViewById(R.id.tv_pay_details_number);
		iv_project_change = (ImageView) findViewById(R.id.iv_project_change);
		et_money = (EditText) findViewById(R.id.et_money);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		tv_pay_details_name.setText(project_name);
		tv_pay_details_number.setText(money_show+" 元");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful payment adds the returned amount to the shown balance, for example 10.0
		// plus 5.5 gives 15.5.
		if (requestCode == TO_PAYMONEY && resultCode ==RESULT_OK){
			float  money_change = data.getFloatExtra("money",0.00f);
			money_show+=money_change;
			tv_pay_details_number.setText(money_show+" 元");
		}
	}

	public void bonusSet(View view){

		// A zero balance blocks the bonus setup screen.
		if (money_show == 0){
			ToastUtils.centermsg(context,"余额不足，请充值");
		}else {
			Intent intent = new Intent(this,BounsSetActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * 判断是否为数字且小数点后最多两位
	 */
	private boolean isOnlyPointNumber(String str) {
		// Digits, an optional point, then at most two decimals. "12", "12." and "12.34" match;
		// "12.345" and ".5" do not.
		String eL = "^\\d+\\.?\\d{0,2}$";
		Pattern p = Pattern.compile(eL);
		Matcher m = p.matcher(str);
		return m.matches();
	}

}
