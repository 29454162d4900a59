package com.mellania.ejianli.base.details;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.topupaward.net.UpdateRewordWalletRewordMoneyNet;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sets the minimum and maximum of the reward amount range. Values are stored locally only after
 * the server accepts them.
 */
public class BounsMoneyActivity extends BaseActivity {
	private EditText et_money_left;
	private EditText et_money_right;
	private String reword_money = "";
	private String reword_max_money = "";
	// 更新钱包的取值方式(按区间)
	private UpdateRewordWalletRewordMoneyNet updateRewordWalletRewordMoneyNet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.bonus_money_set_activity);
		setBaseTitle("金额设置");
		fetchIntent();
		bindViews();
		bindListener();
	}

	private void fetchIntent() {
		// These keys hold the last range the server accepted. They stay empty when nothing was
		// saved.
		reword_money = SpUtils.getInstance(context).get("公司奖励设置最小区间", reword_money);
		reword_max_money = SpUtils.getInstance(context).get("公司奖励设置最大区间", reword_max_money);
	}

	private void bindListener() {
		// Shows a decimal keypad. The one-decimal limit is enforced in the watchers.
		et_money_left.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		et_money_right.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		et_money_left.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = et_money_left.getSelectionStart();
				selectionEnd = et_money_left.getSelectionEnd();
				reword_money = s.toString();
				// Input that breaks the format, e.g. "12.34", loses the character before the
				// cursor, giving "12.3". setText fires this watcher again, and the shortened text
				// then passes.
				if (!s.toString().isEmpty() && !isOnlyPointNumber(s.toString())) {
					ToastUtils.centermsg(context, "您输入的数字保留在小数点后1位");
					s.delete(selectionStart - 1, selectionEnd);
					et_money_left.setText(s);
				}
				// Read again after trimming so the field holds the shortened text.
				reword_money = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});

		et_money_right.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = et_money_right.getSelectionStart();
				selectionEnd = et_money_right.getSelectionEnd();
				if (!s.toString().isEmpty() && !isOnlyPointNumber(s.toString())) {
					ToastUtils.centermsg(context, "您输入的数字保留在小数点后1位");
					s.delete(selectionStart - 1, selectionEnd);
					et_money_right.setText(s);
				}
				reword_max_money = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});

	}

	private void bindViews() {
		et_money_left = (EditText) findViewById(R.id.et_money_left);
		et_money_right = (EditText) findViewById(R.id.et_money_right);
	}

	public void upMoney(View v) {
		if (updateRewordWalletRewordMoneyNet == null) {
			updateRewordWalletRewordMoneyNet = new UpdateRewordWalletRewordMoneyNet(context) {
				public void getSuccess() {
					SpUtils.getInstance(context).save("公司奖励设置最小区间", reword_money);
					SpUtils.getInstance(context).save("公司奖励设置最大区间", reword_max_money);
					ToastUtils.centermsg(context, "修改成功");
				}

				public void getFail() {
					ToastUtils.centermsg(context, "修改失败");
				}
			};
		}
		// Both ends are required. The minimum may equal the maximum but not exceed it, e.g. 5 and
		// 3.5 is rejected.
		if (reword_max_money.isEmpty() || reword_money.isEmpty()) {
			ToastUtils.centermsg(context, "请输入取值范围");
		} else {
			if (Float.parseFloat(reword_money) > Float.parseFloat(reword_max_money)) {
				ToastUtils.centermsg(context, "取值最小区间不能大于取值最大值");
			} else {
				updateRewordWalletRewordMoneyNet.net(reword_money, reword_max_money);
			}
		}
	}

	/**
	 * Accepts digits, an optional point and at most one digit after it. "12", "12." and "12.3"
	 * pass, while ".5" and "12.34" fail.
	 */
	public static boolean isOnlyPointNumber(String number) {
		Pattern pattern = Pattern.compile("^\\d+\\.?\\d{0,1}$");
		Matcher matcher = pattern.matcher(number);
		return matcher.matches();
	}
}
