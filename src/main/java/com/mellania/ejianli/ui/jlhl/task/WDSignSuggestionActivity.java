package com.mellania.ejianli.ui.jlhl.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MyListView;
import com.mellania.util.FontsTextWatcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WDSignSuggestionActivity extends BaseActivity {

	private static final int TO_ZHAOXIANGJI = 2;
	ResultAdapter resAdapter;
	private static final int TO_SIGN = 1;
	private static final int TO_MARK_PIC = 3;
	private final int PAGE_SIGN = 0, PAGE_ZHAOXIANG = 1;
	private int pageType = PAGE_SIGN;
	private MyListView lv_result;
	private ResultAdapter mAdapter;
	/**
	 * mLinkDatasUps holds editable copies of the type 6 cells shown in the list.
	 * mLinkDatasUpsWaite keeps every other cell untouched.
	 */
	List<WDSelectUnit.LinkCell> linkCells, mLinkDatasUps = new ArrayList<>();
	List<WDSelectUnit.LinkCell> mLinkDatasUpsWaite = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowMoreString = true;
		setViewTitleAndLoad(R.layout.activity_sign_suggestion_bj);
		setBaseTitle("意见/结论");
		setRight1Text("确定");
		fetchIntent();
		bindViews();
		initData();
	}

	private void initData() {
		if (mAdapter == null) {
			mAdapter = new ResultAdapter(activity, mLinkDatasUps);
		}
		lv_result.setAdapter(mAdapter);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void bindViews() {
		lv_result = findViewById(R.id.lv_result);
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		// The "linkCells" extra must be present, since its size is read directly.
		linkCells = (List<WDSelectUnit.LinkCell>) getIntent().getSerializableExtra("linkCells");
		for (int i = 0; i < linkCells.size(); i++) {
			if (linkCells.get(i).type == 6) {
				WDSelectUnit.LinkCell linkCell = new WDSelectUnit.LinkCell();
				linkCell.checkOptions = linkCells.get(i).checkOptions;
				linkCell.tableSignId = linkCells.get(i).tableSignId;
				linkCell.type = linkCells.get(i).type;
				linkCell.required = linkCells.get(i).required;
				linkCell.remark = linkCells.get(i).remark;
				// index is the 0-based position in mLinkDatasUps, and it is the number shown in
				// the empty-content toast.
				linkCell.index = mLinkDatasUps.size();
				mLinkDatasUps.add(linkCell);
			} else {
				mLinkDatasUpsWaite.add(linkCells.get(i));
			}
		}
	}

	/**
	 * Routes keyboard input to the EditText of the last touched row, and only for rows whose
	 * required is "0". An empty string means delete the character before the cursor, and nothing
	 * happens when the cursor is at 0.
	 */
	@Override
	public void inputChar(String chars) {
		if (mAdapter != null && mAdapter.mTouchItemPosition != -1) {
			if (mAdapter.getItem(mAdapter.mTouchItemPosition).required.equals("0")) {
				ViewHolder holder = (ViewHolder)
						lv_result.getChildAt(mAdapter.mTouchItemPosition)
								.getTag();
				if (chars.isEmpty()) {//删除
					if (holder.etDiy.getSelectionStart() == 0) return;
					holder.etDiy.getText().delete(holder.etDiy.getSelectionStart() - 1, holder.etDiy.getSelectionStart());
				} else {
					holder.etDiy.getText().insert(holder.etDiy.getSelectionStart(), chars);
				}
			}
		}
	}

	/**
	 * 分割单选选项
	 *
	 * @param radio
	 * @param options
	 */
	private void splitData(RadioGroup radio, String options, boolean isCustom) {
		if (TextUtils.isEmpty(options)) {
			options = "";
		}
		radio.removeAllViews();
		// An empty options string still splits to one empty option. Preset buttons get ids 0..n-1
		// and the custom button gets id n, so checkedId indexes the split array directly.
		String[] option = options.split("###");

		for (int i = 0; i < option.length; i++) {
			RadioButton radioButton = new RadioButton(this);
			radioButton.setButtonDrawable(R.drawable.chose_patrol_bg);
			radioButton.setText(option[i]);
			radioButton.setId(i);
			radio.addView(radioButton);
		}
		if (isCustom) {
			RadioButton radioButton = new RadioButton(this);
			radioButton.setButtonDrawable(R.drawable.chose_patrol_bg);
			radioButton.setId(option.length);
			radioButton.setText("自定义");
			radio.addView(radioButton);
		}
	}

	@Override
	public void onRight1Click() {
		// Every row with required "1" must have content before the result is returned.
		for (int i = 0; i < mLinkDatasUps.size(); i++) {
			if (mLinkDatasUps.get(i).required.equals("1")) {
				if (TextUtils.isEmpty(mLinkDatasUps.get(i).content)) {
					ToastUtils.shortgmsg(activity, "列表第" + mLinkDatasUps.get(i).index + "选项内容不能为空");
					return;
				}
			}
		}
		// The result lists the untouched cells first and the edited type 6 cells after them. The
		// string form uses LinkCell.toString.
		mLinkDatasUpsWaite.addAll(mLinkDatasUps);
		String linkCells = mLinkDatasUpsWaite.toString();
		Intent intent = getIntent();
		// With no cells, "linkCells" is an empty string and "links" is not set.
		if (Util.isListNotNull(mLinkDatasUpsWaite)) {
			intent.putExtra("linkCells", linkCells);
			intent.putExtra("links", (Serializable) mLinkDatasUpsWaite);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			intent.putExtra("linkCells", "");
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class ResultAdapter extends BaseListAdapter<WDSelectUnit.LinkCell> {
		public ResultAdapter(Context context, List<WDSelectUnit.LinkCell> list) {
			super(context, list);
		}

		public int mTouchItemPosition = -1, location = -1;

		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder finalHolder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_sign_res, null);
				finalHolder = new ViewHolder(convertView);
				convertView.setTag(finalHolder);
			} else {
				finalHolder = (ViewHolder) convertView.getTag();
			}
			finalHolder.tvDes.setText(getItem(position).remark);
			if (getItem(position).required.equals("1")) {
				finalHolder.tvMust.setVisibility(View.VISIBLE);
			} else {
				finalHolder.tvMust.setVisibility(View.INVISIBLE);
			}
			// A row with no checkOptions is free text only. Otherwise it shows radio options
			// followed by a trailing custom option.
			if (TextUtils.isEmpty(getItem(position).checkOptions)) {
				finalHolder.etDiy.setVisibility(View.VISIBLE);
				if (finalHolder.textWatcher == null) {
					finalHolder.textWatcher = new FontsTextWatcher(finalHolder.etDiy, activity) {
						@Override
						public void afterTextChanged(String s) {
							mLinkDatasUps.get(this.position).content = s;
						}
					};
					// Recycled views reuse the watcher, so its position is reset to make edits
					// land on the row now bound.
					finalHolder.textWatcher.position = position;
				} else {
					finalHolder.textWatcher.position = position;
				}
				finalHolder.etDiy.addTextChangedListener(finalHolder.textWatcher);
				finalHolder.rgCheck.setVisibility(View.GONE);
			} else {
				finalHolder.etDiy.setVisibility(View.INVISIBLE);
				finalHolder.rbDiy.setVisibility(View.GONE);
				finalHolder.rgCheck.setVisibility(View.VISIBLE);
				splitData(finalHolder.rgCheck, getItem(position).checkOptions, true);
			}

			finalHolder.rgCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// An id below the option count selects a preset text. An id equal to the count
					// is the custom button, which clears content and switches to free text. Both
					// rely on the ids set in splitData.
					if (checkedId < getItem(position).getCheck_options_length()) {
						finalHolder.etDiy.setVisibility(View.INVISIBLE);
						mLinkDatasUps.get(position).content = getItem(position).getDatas()[checkedId];
					} else if (checkedId == getItem(position).getCheck_options_length()) {
						finalHolder.etDiy.setVisibility(View.VISIBLE);
						getItem(position).content = "";
						if (finalHolder.textWatcher == null) {
							finalHolder.textWatcher = new FontsTextWatcher(finalHolder.etDiy, activity) {
								@Override
								public void afterTextChanged(String s) {
									mLinkDatasUps.get(this.position).content = s;
								}
							};
							finalHolder.textWatcher.position = position;
						} else {
							finalHolder.textWatcher.position = position;
						}
						finalHolder.etDiy.addTextChangedListener(finalHolder.textWatcher);
					}
				}
			});
			finalHolder.etDiy.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Records which row inputChar should edit. Returning false lets the EditText
					// still handle the touch itself.
					mTouchItemPosition = position;
					location = ((EditText) v).getSelectionStart() - 1;
					return false;
				}
			});
			return convertView;
		}

		@Override
		public WDSelectUnit.LinkCell getItem(int position) {
			return list.get(position);
		}
	}

	class ViewHolder {

		private TextView tvDes, tvMust;
		private RadioButton rbYes, rbNo, rbDiy;
		private RadioGroup rgCheck;
		private EditText etDiy;
		FontsTextWatcher textWatcher;

		private ViewHolder(View view) {
			tvMust = view.findViewById(R.id.tv_must);
			tvDes = view.findViewById(R.id.tv_des);
			rbYes = view.findViewById(R.id.rb_yes);
			rbNo = view.findViewById(R.id.rb_no);
			rbDiy = view.findViewById(R.id.rb_diy);
			rgCheck = view.findViewById(R.id.rg_check);
			etDiy = view.findViewById(R.id.et_diy);
		}
	}

}
