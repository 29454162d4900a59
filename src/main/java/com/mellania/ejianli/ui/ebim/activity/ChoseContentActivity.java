package com.mellania.ejianli.ui.ebim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.PatrolQuestionCheckBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InformCommonNewActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the passed question beans as checkable rows. "Next" forwards only the checked ones, plus
 * the BIM extras, to InformCommonNewActivity.
 */
public class ChoseContentActivity extends BaseActivity {
    private XListView xlv;
    private List<PatrolQuestionCheckBean> questionBeanList = new ArrayList<>();
    private List<PatrolQuestionCheckBean> questionBeanList_checked = new ArrayList<>();
    private String bim_model_id;
    private String bim_model_name;
    private String bim_component_ids;
    private String bim_component_names;
    private String bim_pic;
    private String bim_type;
    private int jump_type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_xlv);
        // The beans' isChecked flags are changed in place by the row checkboxes, and those flags
        // are what onRight1Click reads.
        questionBeanList = (List<PatrolQuestionCheckBean>) getIntent().getSerializableExtra("questionBeanList");
        // 1, which is also the default, labels items "[质量]". Any other value labels them "[安全]",
        // both here and in the forwarded jump_type.
        jump_type = getIntent().getIntExtra("jump_type", 1);
        bim_model_id = getIntent().getStringExtra("bim_model_id");
        bim_model_name = getIntent().getStringExtra("bim_model_name");
        bim_component_ids = getIntent().getStringExtra("bim_component_ids");
        bim_component_names = getIntent().getStringExtra("bim_component_names");
        bim_pic = getIntent().getStringExtra("bim_pic");
        bim_type = getIntent().getStringExtra("bim_type");
        xlv = (XListView) findViewById(R.id.xlv);
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(false);
        setBaseTitle("选择检查问题");
        setRight1Text("下一步");
        xlv.setAdapter(new Adapter());
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Collects checked beans in list order. Unchecked beans are not forwarded.
        for (int i = 0; i < questionBeanList.size(); i++) {
            if (questionBeanList.get(i).isChecked) {
                questionBeanList_checked.add(questionBeanList.get(i));
            }
        }
        if (questionBeanList_checked.isEmpty()) {
            ToastUtils.shortgmsg(context, "请勾选检查项");
        } else {
            Intent intent = new Intent(this, InformCommonNewActivity.class);
            intent.putExtra("notice_type", "0");
            intent.putExtra("bim_model_id", bim_model_id);
            intent.putExtra("bim_model_name", bim_model_name);
            intent.putExtra("bim_component_ids", bim_component_ids);
            intent.putExtra("bim_component_names", bim_component_names);
            // String concatenation makes this extra a non-null String. A missing bim_pic becomes
            // the text "null".
            intent.putExtra("bim_pic", "" + bim_pic);
            intent.putExtra("bim_type", bim_type);
            // Unlike the int received, jump_type is forwarded as the bracketed label string.
            intent.putExtra("jump_type", jump_type == 1 ? "[质量]" : "[安全]");
            // The cast is needed because putExtra takes a Serializable, not a List. It succeeds
            // because the list is an ArrayList.
            intent.putExtra("questionBeanList_checked", (Serializable) questionBeanList_checked);
            startActivity(intent);
            // Finishing removes this screen, so back from the next screen skips the selection
            // list.
            finish();
        }

    }

    class Adapter extends MyBaseAdapter {

        @Override
        public int getNum() {
            return questionBeanList.size();
        }

        @Override
        public View getContenView(final int i, View view, ViewGroup viewGroup) {
            Adapter.ViewHolder vh;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.chose_content_item, null);
                vh = new Adapter.ViewHolder(view);
                view.setTag(vh);
            } else {
                vh = (Adapter.ViewHolder) view.getTag();
            }

            if (jump_type == 1) {
                // i + 1 is added as a number before string concatenation. For example, i = 0 gives
                // "1.[质量]" followed by type name, ">" and theme name.
                vh.tv_title.setText(i + 1 + ".[质量]"
                        + questionBeanList.get(i).patrol_type_name.trim()
                        + ">" + questionBeanList.get(i).theme_name.trim());
            } else {
                vh.tv_title.setText(i + 1 + ".[安全]"
                        + questionBeanList.get(i).patrol_type_name.trim()
                        + ">" + questionBeanList.get(i).theme_name.trim());
            }
            vh.tv_content.setText(questionBeanList.get(i).content);
            // Recycled rows must show this item's state without touching the previous item's
            vh.cb.setOnCheckedChangeListener(null);
            vh.cb.setChecked(questionBeanList.get(i).isChecked);
            vh.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes the state back to the bean so it survives row recycling and is seen
                    // by onRight1Click.
                    if (isChecked) {
                        questionBeanList.get(i).isChecked = true;
                    } else {
                        questionBeanList.get(i).isChecked = false;
                    }
                }
            });
            return view;
        }

        class ViewHolder {
            TextView tv_title;
            TextView tv_content;
            CheckBox cb;

            public ViewHolder(View v) {
                tv_title = (TextView) v.findViewById(R.id.tv_title);
                tv_content = (TextView) v.findViewById(R.id.tv_content);
                cb = (CheckBox) v.findViewById(R.id.cb);
            }
        }
    }
}
