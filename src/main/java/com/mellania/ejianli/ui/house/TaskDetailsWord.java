package com.mellania.ejianli.ui.house;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ImplementTaskInfoReplyMinmes;
import com.mellania.ejianli.bean.ImplementTaskInfoTask;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.JsonUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 相关视频文件
 *
 */
public class TaskDetailsWord extends BaseActivity {
    private TextView title;
    private GridView gv_risk_photo;
    RelyRiskPhotoAdapter relyriskphotoadapter;
    @ViewInject(R.id.iv_back_main)
    private ImageView iv_back_main;
    private ImageView iv_title_project;
    String info;
    ImplementTaskInfoTask data;
    List<String> photo;
    BitmapUtils bitmapUtils;
    private List<ImplementTaskInfoReplyMinmes> files;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newtask_details_word);
        // Only iv_back_main is filled by injection. The other views come from findViewById in
        // initView.
        ViewUtils.inject(this, this);
        // getData must run first because it fills type and files, which are read below. initView
        // must run before title and iv_title_project are used.
        getData();
        initView();
        title.setText("相关视频文件");
        iv_title_project.setVisibility(View.INVISIBLE);
        iv_back_main.setVisibility(View.VISIBLE);

        iv_back_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes every activity tracked by ActivityCollector, not only this one.
                ActivityCollector.finishAll();
            }
        });
        // The adapter and click handler are attached only when type is "mine"; for any other type
        // the grid stays empty.
        if(type.equals("mine")){

            relyriskphotoadapter = new RelyRiskPhotoAdapter();
            gv_risk_photo.setAdapter(relyriskphotoadapter);
            gv_risk_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                String fileUrl;
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // position indexes the filtered files list, the same list the adapter counts.
                    fileUrl=files.get(position).getMime();
                    // 1.启动系统的打开文件的功能
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // 2.给出文件路径
                    intent.setData(Uri.parse(fileUrl));
                    // 3.开启一个activity
                    startActivity(intent);
                }

            });
        }

    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        iv_title_project = (ImageView) findViewById(R.id.iv_title_project);

        gv_risk_photo = (GridView) this.findViewById(R.id.monthly_details_video);
        gv_risk_photo.setSelector(getResources().getDrawable(R.drawable.grid_board_selecter));


    }

    //获取数据
    private void getData() {
        //第一步:获取intent(可获取上一级传递过来的数据)
        Intent intent = this.getIntent();
        //第二步:根据key值获取想要的内容
        info = intent.getStringExtra("info");

        type = intent.getStringExtra("type");
        data = JsonUtils.ToGson(info,ImplementTaskInfoTask.class);
        // files is the list returned by getReplyMimes and is filtered in place. A null list leaves
        // files null, so the adapter reports zero items.
        if ((files = data.getReplyMimes())  != null) {
            for(int i = 0 ;i < files.size();i++){
                if(Integer.parseInt(files.get(i).getType()) != 2){
                    files.remove(i);
                    // remove() shifts later entries left, so i steps back to recheck the same
                    // index. For types [1, 2], index 0 is removed and i returns to 0, where the 2
                    // now sits and is kept.
                    i--;
                }
            }
        }



    }

    static class ViewHolder {
        public ImageView imgRiskTask;
    }

    class RelyRiskPhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files != null ? files.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.item_risk_pohto, null);
                holder.imgRiskTask = (ImageView) convertView.findViewById(R.id.iv_risk_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every cell shows the same icon, whatever the entry holds.
            holder.imgRiskTask.setImageResource(R.drawable.risk_video);

            return convertView;
        }

    }
}
