package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccDetailsEntity;
import com.mellania.ejianli.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the signatures passed in as the "signatureList" extra. Each row shows the unit name and
 * loads the sign value into an image with Glide.
 */
public class SignatureListShowActivity extends BaseActivity {
    private XListView xlv;
    public List<SccDetailsEntity.MsgBean.SignatureListBean> signatureList;
   public List<SccDetailsEntity.MsgBean.SignatureListBean> signatureListShow = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_xlv);
        setBaseTitle("签字情况");
        bindView();
        initDate();
    }

    private void initDate() {
        signatureList=(List<SccDetailsEntity.MsgBean.SignatureListBean>) getIntent().getSerializableExtra("signatureList");
        for (int i = 0; i < signatureList.size(); i++) {
            // Entries with an empty sign are left out, so no row shows a blank signature.
            if (!signatureList.get(i).sign.isEmpty()){
                signatureListShow.add(signatureList.get(i));
            }
        }
        xlv.setAdapter(new MyBaseAdapter() {
            @Override
            public View getContenView(int position, View convertView, ViewGroup parent) {
                ViewHolder mViewHolder = null;
                // Reuses a recycled row by keeping its holder in the view tag, so each row is
                // inflated and looked up only once.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_signature_state_show, null);
                    mViewHolder = new ViewHolder(convertView);
                    convertView.setTag(mViewHolder);
                } else {
                    mViewHolder = (ViewHolder) convertView.getTag();
                }
                mViewHolder.tv_unit_name.setText("负责单位名称:" + signatureListShow.get(position).unit_name);
                Glide.with(activity).load(signatureListShow.get(position).sign).into(mViewHolder.iv_sign);

                return convertView;
            }

            @Override
            public int getNum() {
                return signatureListShow.size();
            }

            class ViewHolder {
                TextView tv_unit_name;
                ImageView iv_sign;


                ViewHolder(View view) {
                    tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                    iv_sign = (ImageView) view.findViewById(R.id.iv_sign);
                }
            }
        });
    }
    private void bindView() {
        xlv = (XListView) findViewById(R.id.xlv);
        // Pull-to-refresh and load-more are off because the list comes only from the intent.
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(false);



    }
}
