package com.mellania.ejianli.ui.materialmanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MaterialOrderListTemp;
import com.mellania.ejianli.bean.NoticeCompanyBean;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestSuccessListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InformSelectCompanyListActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 供应商生成单据
 */
public class MaterialGongyingshangGenerateActivity extends BaseActivity {
    private static final int TO_SELECT_PROJECT_GROUP = 0;
    private LinearLayout ll_project_group_name;
    private TextView tv_project_group_name;
    private MyListView lv;
    private Button bt;

    private String received_unit_id;
    private String received_unit_name;
    private List<MaterialOrderListTemp> materialList;
    private String distribution_id;
    private List<String> delFileIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_material_gongyingshang_generate);
        // Extras must be read before initDatas, which fills the name and list from them, and views
        // must be bound before listeners are attached.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        openLocation();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        distribution_id = intent.getStringExtra("distribution_id");
        received_unit_id = intent.getStringExtra("received_unit_id");
        received_unit_name = intent.getStringExtra("received_unit_name");
        // Both lists are unchecked casts of serializable extras; materialList is used without a
        // null check in the adapter and on submit.
        materialList = (List<MaterialOrderListTemp>) intent.getSerializableExtra("materialList");
        delFileIds = (List<String>) intent.getSerializableExtra("delFileIds");
    }

    private void bindViews() {
        ll_project_group_name = (LinearLayout) findViewById(R.id.ll_project_group_name);
        tv_project_group_name = (TextView) findViewById(R.id.tv_project_group_name);
        lv = (MyListView) findViewById(R.id.lv);
        bt = (Button) findViewById(R.id.bt);
    }

    private void initDatas() {
        setBaseTitle("配送清单");

        if (!StringUtil.isNullOrEmpty(received_unit_name)) {
            tv_project_group_name.setText(received_unit_name);
        }

        // The adapter holds the same list instance, so amounts changed with the +/- buttons are
        // the values sent on submit.
        lv.setAdapter(new MyAdapter(context, materialList));
    }

    private void bindListeners() {
        ll_project_group_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked unit comes back as "company_info" in onActivityResult under
                // TO_SELECT_PROJECT_GROUP.
                Intent intent = new Intent(context, InformSelectCompanyListActivity.class);
                intent.putExtra("chose_type", 16);
                startActivityForResult(intent, TO_SELECT_PROJECT_GROUP);
            }
        });

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //==========填充发起单位能携带的文件和多件数据======================//
                List<Map<String, String>> company_material_marks = new ArrayList<>();// 多件的uuid和材料id的关系
                List<String> file_name_multi = new ArrayList<>();// 添加图片的名称（每件一个名字multis[i].array）
                List<List<File>> multis = new ArrayList<>();// 往每个名称里面添加图片文件
                for (int i = 0; i < materialList.size(); i++) {
                    MaterialOrderListTemp materialOrderListTemp = materialList.get(i);// 多件数据的对象

                    //填充uuid和材料id的关系
                    Map<String, String> material_mark = new HashMap<>();
                    // The key "files" + i ties this mark to entry i of file_name_multi and multis,
                    // so the three lists must stay index-aligned; for example, the third material
                    // is "files2" and its images are multis.get(2).
                    material_mark.put("file_name_multi", "files" + i);// 文件名称
                    material_mark.put("material_id", materialOrderListTemp.typeId2);//材料id（二级类型的id）
                    material_mark.put("amount", materialOrderListTemp.amount);//amount:配送清单里面分配的数量
                    material_mark.put("notes", materialOrderListTemp.notes);//notes:配送清单里面备注
                    material_mark.put("content", materialOrderListTemp.content);//content:配送清单里面规格型号
                    material_mark.put("link", materialOrderListTemp.link);//条形码

                    company_material_marks.add(material_mark);

                    //file_name_multi
                    file_name_multi.add("files" + i);

                    //multis
                    List<File> multi = new ArrayList<>();
                    // A material without images still adds an empty list below, so multis keeps
                    // exactly one entry per material and the indexes keep matching.
                    if (Util.isListNotNull(materialOrderListTemp.filePathList)) {
                        for (String path : materialOrderListTemp.filePathList) {
                            File file = new File(path);
                            multi.add(file);
                        }
                    }
                    multis.add(multi);
                }

                String company_material_marks_str = JsonUtils.toJSonStr(company_material_marks);

                Request request = MaterialModel.requestOrderOperate(context, received_unit_id, "2",
                        getLocLon(), getLocLat(), company_material_marks_str, distribution_id,
                        delFileIds, file_name_multi, multis, new OnRequestSuccessListener() {
                            @Override
                            public void onSuccess(Object object) {
                                // The result and finish happen only on success; if the request
                                // fails, the user stays here with the edited amounts intact.
                                setResult(Activity.RESULT_OK);
                                MaterialGongyingshangGenerateActivity.this.finish();
                            }
                        });
                addVolleyThread(request);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TO_SELECT_PROJECT_GROUP://选择工作组
                if (requestCode == TO_SELECT_PROJECT_GROUP && resultCode == Activity.RESULT_OK && data != null) {
                    NoticeCompanyBean.MsgBean.UnitsBean unitsBean = (NoticeCompanyBean.MsgBean.UnitsBean) data.getSerializableExtra("company_info");
                    // A picked unit replaces the receiving unit passed in the intent; the numeric
                    // unit_id is sent as a string.
                    received_unit_id = String.valueOf(unitsBean.unit_id);
                    received_unit_name = unitsBean.name;
                    tv_project_group_name.setText(received_unit_name);
                }
                break;

        }
    }


    class MyAdapter extends BaseListAdapter<MaterialOrderListTemp> {
        public MyAdapter(Context context, List<MaterialOrderListTemp> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh = null;
            if (view == null) {
                view = inflater.inflate(R.layout.item_material_gongyingshang_generate, null);
                vh = new ViewHolder();
                vh.tv_name = (TextView) view.findViewById(R.id.tv_name);//名字
                vh.tv_picihao = (TextView) view.findViewById(R.id.tv_picihao);//批次号
                vh.iv_add = (ImageView) view.findViewById(R.id.iv_add);//加号
                vh.tv_number = (TextView) view.findViewById(R.id.tv_number);//数量
                vh.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);//减号


                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            final MaterialOrderListTemp temp = list.get(i);

            // For example, row 0 with typeName1 "A" and typeName2 "B" shows "1.A[B]".
            vh.tv_name.setText((i + 1) + "." + temp.typeName1 + "[" + temp.typeName2 + "]");


            // The label stays "备注:" when there are no notes, so a recycled row never keeps the
            // previous item's notes.
            if (!StringUtil.isNullOrEmpty(temp.notes)) {
                vh.tv_picihao.setText("备注:" + temp.notes);
            } else {
                vh.tv_picihao.setText("备注:");
            }
            vh.tv_number.setText(temp.amount);

            // Listeners are reattached on every bind, so a recycled row acts on the item now at
            // position i, not the one it first showed.
            vh.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int number = Util.parseInt(temp.amount);
                    // Decrementing stops at 1, so this button never takes the amount below 1.
                    if (number > 1) {
                        number = number - 1;
                        temp.amount = number + "";
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.shortgmsg(context, "不能小于或者等于0");
                    }

                }
            });

            vh.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int number = Util.parseInt(temp.amount);
                    // The shown code puts no upper limit on the amount.
                    number = number + 1;
                    temp.amount = number + "";
                    notifyDataSetChanged();

                }
            });


            return view;
        }

        class ViewHolder {
            private TextView tv_name;
            private TextView tv_picihao;
            private ImageView iv_add;
            private TextView tv_number;
            private ImageView iv_delete;

        }


    }
}
