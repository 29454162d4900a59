package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 监理力量需求
 */
public class SupervisionDemandActivity extends Activity {

	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private TextView textView6;
	private TextView textView7;
	private TextView textView8;
	private TextView textView9;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btn5;
	private Button btn6;
	private Button btn7;
	private Button btn8;
	private Button btn9;
	private Button btn10;
	private Button btn11;
	private Button btn12;
	private Button btn13;
	private Button btn14;
	private Activity activity;
	private GridView gridVeiw1;
	private List<Map<String, Object>> data;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private TextView img_text1;
	private TextView img_text2;
	private TextView img_text3;
	private int zongjian_level;
	int num = 0;
	int num1 = 0;
	int num2 = 0;
	int num3 = 0;
	int num4 = 0;
	int num5 = 0;
	int num6 = 0;
	private int tj_num = 0;
	private int jd_num = 0;
	private int sn_num = 0;
	private int jl_num = 0;
	private int aq_num = 0;// 安全
	private int zly_num = 0;
	private int other_num = 0;// 其他
	private boolean at = false;
	private int abc = 0;
	private List<ImageView> imageViewList = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Activity for adjusting seven staff counts and choosing a director level (1 to 3). It
		// returns the counts and level to its caller only when textView2 is tapped.
		setContentView(R.layout.supervision_demand_page);

		textView3 = (TextView) findViewById(R.id.supervision_demand_page_textView3);
		textView4 = (TextView) findViewById(R.id.supervision_demand_page_textView4);
		textView5 = (TextView) findViewById(R.id.supervision_demand_page_textView5);
		textView6 = (TextView) findViewById(R.id.supervision_demand_page_textView6);
		textView7 = (TextView) findViewById(R.id.supervision_demand_page_textView7);
		textView8 = (TextView) findViewById(R.id.supervision_demand_page_textView8);
		textView9 = (TextView) findViewById(R.id.supervision_demand_page_textView9);
		btn1 = (Button) findViewById(R.id.supervision_demand_page_btn1);
		btn2 = (Button) findViewById(R.id.supervision_demand_page_btn2);
		btn3 = (Button) findViewById(R.id.supervision_demand_page_btn3);
		btn4 = (Button) findViewById(R.id.supervision_demand_page_btn4);
		btn5 = (Button) findViewById(R.id.supervision_demand_page_btn5);
		btn6 = (Button) findViewById(R.id.supervision_demand_page_btn6);
		btn7 = (Button) findViewById(R.id.supervision_demand_page_btn7);
		btn8 = (Button) findViewById(R.id.supervision_demand_page_btn8);
		btn9 = (Button) findViewById(R.id.supervision_demand_page_btn9);
		btn10 = (Button) findViewById(R.id.supervision_demand_page_btn10);
		btn11 = (Button) findViewById(R.id.supervision_demand_page_btn11);
		btn12 = (Button) findViewById(R.id.supervision_demand_page_btn12);
		btn13 = (Button) findViewById(R.id.supervision_demand_page_btn13);
		btn14 = (Button) findViewById(R.id.supervision_demand_page_btn14);
		imageView1 = (ImageView) findViewById(R.id.supervision_demand_page_img1);
		imageView2 = (ImageView) findViewById(R.id.supervision_demand_page_img2);
		imageView3 = (ImageView) findViewById(R.id.supervision_demand_page_img3);
		img_text1 = (TextView) findViewById(R.id.supervision_demand_page_img1_text1);
		img_text2 = (TextView) findViewById(R.id.supervision_demand_page_img2_text2);
		img_text3 = (TextView) findViewById(R.id.supervision_demand_page_img3_text3);
		textView2 = (TextView) findViewById(R.id.supervision_demand_page_textView2);
		textView1 = (TextView) findViewById(R.id.supervision_demand_page_textView1);
		// Closing here sets no result, so the caller receives RESULT_CANCELED and none of the
		// changes.
		textView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The tag is the only thing that tells a shared listener which way a button steps. Odd
		// buttons carry "-" and even buttons carry "+", and each pair drives one counter.
		btn1.setTag("-");
		btn2.setTag("+");
		btn3.setTag("-");
		btn4.setTag("+");
		btn5.setTag("-");
		btn6.setTag("+");
		btn7.setTag("-");
		btn8.setTag("+");
		btn9.setTag("-");
		btn10.setTag("+");
		btn11.setTag("-");
		btn12.setTag("+");
		btn13.setTag("-");
		btn14.setTag("+");
		// Missing extras default to 0. For zongjian_level, 0 means no image starts out selected.
		Intent intent = getIntent();
		tj_num = intent.getIntExtra("tj_num", 0);
		jd_num = intent.getIntExtra("jd_num", 0);
		sn_num = intent.getIntExtra("sn_num", 0);
		jl_num = intent.getIntExtra("jl_num", 0);
		aq_num = intent.getIntExtra("aq_num", 0);
		zly_num = intent.getIntExtra("zly_num", 0);
		other_num = intent.getIntExtra("other_num", 0);
		zongjian_level = intent.getIntExtra("zongjian_level", 0);
		textView3.setText(String.valueOf(tj_num));
		textView4.setText(String.valueOf(jd_num));
		textView5.setText(String.valueOf(sn_num));
		textView6.setText(String.valueOf(jl_num));
		textView7.setText(String.valueOf(aq_num));
		textView8.setText(String.valueOf(zly_num));
		textView9.setText(String.valueOf(other_num));
		num = tj_num;
		num1 = jd_num;
		num2 = sn_num;
		num3 = jl_num;
		num4 = aq_num;
		num5 = zly_num;
		num6 = other_num;

		imageViewList.clear();
		imageViewList.add(imageView1);
		imageViewList.add(imageView2);
		imageViewList.add(imageView3);

		// Level 1, 2 and 3 map to indexes 0, 1 and 2 (glass, badge, cap). Level 0 gives -1, which
		// matches no index, so all three show the plain drawable.
		int type = zongjian_level - 1;// 当前总监级别对应的图片下标
		for (int i = 0; i < imageViewList.size(); i++) {
			int[] demo_sel_pic = new int[] {
					R.drawable.supervisor_glass_show,
					R.drawable.supervisor_badge_show,
					R.drawable.supervisor_cap_show };
			// demo_sel_pic and demo_pic must stay in the same order as imageViewList, because
			// index j picks both the view and its drawable.
			int[] demo_pic = new int[] { R.drawable.supervisor_glass,
					R.drawable.supervisor_badge, R.drawable.supervisor_cap };
			for (int j = 0; j < imageViewList.size(); j++) {
				if (j == type) {
					imageViewList.get(j).setBackgroundResource(demo_sel_pic[j]);
				} else {
					imageViewList.get(j).setBackgroundResource(demo_pic[j]);
				}
			}
		}
		// 图片点击事件
		for (int i = 0; i < imageViewList.size(); i++) {
			// A final copy is taken so each listener keeps its own position. Tapping image i
			// stores level i + 1 and shows only that image as selected.
			final int index = i;
			imageViewList.get(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int[] demo_sel_pic = new int[] {
							R.drawable.supervisor_glass_show,
							R.drawable.supervisor_badge_show,
							R.drawable.supervisor_cap_show };
					int[] demo_pic = new int[] { R.drawable.supervisor_glass,
							R.drawable.supervisor_badge,
							R.drawable.supervisor_cap };
					zongjian_level = index + 1;
					for (int j = 0; j < imageViewList.size(); j++) {
						if (j == index) {
							imageViewList.get(j).setBackgroundResource(
									demo_sel_pic[j]);
						} else {
							imageViewList.get(j).setBackgroundResource(
									demo_pic[j]);
						}
					}

				}

			});
		}
		// Listeners are attached after the initial setText calls, so loading the extras does not
		// trigger OnTextChangeListener.
		setViewListener();
		textView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keys here must match the ones read in onCreate and by the caller. Each count
				// is the last value its counter wrote, or the incoming extra if it was never
				// changed.
				Intent intent = new Intent();
				intent.putExtra("zongjian_level", zongjian_level);
				intent.putExtra("tj_num", tj_num);
				intent.putExtra("jd_num", jd_num);
				intent.putExtra("sn_num", sn_num);
				intent.putExtra("jl_num", jl_num);
				intent.putExtra("aq_num", aq_num);
				intent.putExtra("zly_num", zly_num);
				intent.putExtra("other_num", other_num);
				setResult(Activity.RESULT_OK, intent);
				SupervisionDemandActivity.this.finish();// 销毁当前的Activity
			}

		});
	}

	/**
	 * Each counter has its own listener class, bound to one text view, one num field and one
	 * result field. Every pair of buttons shares an instance type.
	 */
	private void setViewListener() {
		btn1.setOnClickListener(new OnButtonClickListener());
		btn2.setOnClickListener(new OnButtonClickListener());
		btn3.setOnClickListener(new OnButtonClickListener1());
		btn4.setOnClickListener(new OnButtonClickListener1());
		btn5.setOnClickListener(new OnButtonClickListener2());
		btn6.setOnClickListener(new OnButtonClickListener2());
		btn7.setOnClickListener(new OnButtonClickListener3());
		btn8.setOnClickListener(new OnButtonClickListener3());
		btn9.setOnClickListener(new OnButtonClickListener4());
		btn10.setOnClickListener(new OnButtonClickListener4());
		btn11.setOnClickListener(new OnButtonClickListener5());
		btn12.setOnClickListener(new OnButtonClickListener5());
		btn13.setOnClickListener(new OnButtonClickListener6());
		btn14.setOnClickListener(new OnButtonClickListener6());
		textView3.addTextChangedListener(new OnTextChangeListener());
		textView4.addTextChangedListener(new OnTextChangeListener());
		textView5.addTextChangedListener(new OnTextChangeListener());
		textView6.addTextChangedListener(new OnTextChangeListener());
		textView7.addTextChangedListener(new OnTextChangeListener());
		textView8.addTextChangedListener(new OnTextChangeListener());
		textView9.addTextChangedListener(new OnTextChangeListener());

	}

	/**
	 * Steps counter num for textView3 and mirrors the result into tj_num. The other six listener
	 * classes follow the same rules for their own view and field.
	 */
	class OnButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			String string_data = textView3.getText().toString();
			// With empty text, the counter resets to 0 and the view shows "0". The step itself is
			// not applied, and tj_num keeps its earlier value.
			if (string_data == null || string_data.equals("")) {
				num = 0;
				textView3.setText("0");
			} else {

				if (v.getTag().equals("+")) {
					// The counter never goes below zero. A step that would make it negative is
					// undone and the view is left as it was: here an increment that wraps at
					// Integer.MAX_VALUE, and below a decrement from 0 to -1.
					if (++num < 0) {
						num--;
					} else {
						textView3.setText(String.valueOf(num));
						Log.i("TEghgfhfdgd", "" + num);
						tj_num = num;
					}

				} else if (v.getTag().equals("-")) {
					if (--num < 0) {
						num++;
					} else {
						textView3.setText(String.valueOf(num));
						Log.i("Tkljkljk", "" + num);
						tj_num = num;
					}
				}
			}
		}
	}

	/**
	 * Keeps num in step with the text of textView3; other views are ignored. Empty text sets it to 0, and a negative value leaves it
	 * unchanged. The text must be a decimal integer, because anything else makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	class OnTextChangeListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			if (s != textView3.getText()) {
				return;
			}
			String data = s.toString();
			if (data == null || data.equals("")) {
				num = 0;
			} else {
				int numForInt = Integer.parseInt(data);

				if (numForInt < 0) {

				} else {
					num = Integer.parseInt(data);
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	class OnButtonClickListener1 implements OnClickListener {

		@Override
		public void onClick(View v) {
			String string_data = textView4.getText().toString();
			if (string_data == null || string_data.equals("")) {
				num1 = 0;
				textView4.setText("0");
			} else {

				if (v.getTag().equals("+")) {
					if (++num1 < 0) {
						num1--;
					} else {
						textView4.setText(String.valueOf(num1));
						jd_num = num1;
					}

				} else if (v.getTag().equals("-")) {
					if (--num1 < 0) {
						num1++;
					} else {
						textView4.setText(String.valueOf(num1));
						jd_num = num1;
					}
				}
			}
		}
	}

	class OnButtonClickListener2 implements OnClickListener {

		@Override
		public void onClick(View v) {
			String string_data = textView5.getText().toString();
			if (string_data == null || string_data.equals("")) {
				num2 = 0;
				textView5.setText("0");
			} else {

				if (v.getTag().equals("+")) {
					if (++num2 < 0) {
						num2--;
					} else {
						textView5.setText(String.valueOf(num2));
						sn_num = num2;
					}

				} else if (v.getTag().equals("-")) {
					if (--num2 < 0) {
						num2++;
					} else {
						textView5.setText(String.valueOf(num2));
						sn_num = num2;
					}
				}
			}
		}
	}

	class OnButtonClickListener3 implements OnClickListener {

		@Override
		public void onClick(View v) {
			String string_data = textView6.getText().toString();
			if (string_data == null || string_data.equals("")) {
				num3 = 0;
				textView6.setText("0");
			} else {

				if (v.getTag().equals("+")) {
					if (++num3 < 0) {
						num3--;
					} else {
						textView6.setText(String.valueOf(num3));
						jl_num = num3;
					}

				} else if (v.getTag().equals("-")) {
					if (--num3 < 0) {
						num3++;
					} else {
						textView6.setText(String.valueOf(num3));
						jl_num = num3;
					}
				}
			}
		}
	}

	class OnButtonClickListener4 implements OnClickListener {

		@Override
		public void onClick(View v) {
			String string_data = textView7.getText().toString();
			if (string_data == null || string_data.equals("")) {
				num4 = 0;
				textView7.setText("0");
			} else {

				if (v.getTag().equals("+")) {
					if (++num4 < 0) {
						num4--;
					} else {
						textView7.setText(String.valueOf(num4));
						aq_num = num4;
					}

				} else if (v.getTag().equals("-")) {
					if (--num4 < 0) {
						num4++;
					} else {
						textView7.setText(String.valueOf(num4));
						aq_num = num4;
					}
				}
			}
		}
	}

	class OnButtonClickListener5 implements OnClickListener {

		@Override
		public void onClick(View v) {
			String string_data = textView8.getText().toString();
			if (string_data == null || string_data.equals("")) {
				num5 = 0;
				textView8.setText("0");
			} else {

				if (v.getTag().equals("+")) {
					if (++num5 < 0) {
						num5--;
					} else {
						textView8.setText(String.valueOf(num5));
						zly_num = num5;
					}

				} else if (v.getTag().equals("-")) {
					if (--num5 < 0) {
						num5++;
					} else {
						textView8.setText(String.valueOf(num5));
						zly_num = num5;
					}
				}
			}
		}
	}

	class OnButtonClickListener6 implements OnClickListener {

		@Override
		public void onClick(View v) {
			String string_data = textView9.getText().toString();
			if (string_data == null || string_data.equals("")) {
				num6 = 0;
				textView9.setText("0");
			} else {

				if (v.getTag().equals("+")) {
					if (++num6 < 0) {
						num6--;
					} else {
						textView9.setText(String.valueOf(num6));
						other_num = num6;
					}

				} else if (v.getTag().equals("-")) {
					if (--num6 < 0) {
						num6++;
					} else {
						textView9.setText(String.valueOf(num6));
						other_num = num6;
					}
				}
			}
		}
	}
}
