package com.mellania.ejianli.enclosure;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.bean.BidDetailsInfo;
import com.mellania.ejianli.bean.BidTenders;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.JsonUtils;
import com.lidroid.xutils.ViewUtils;

import java.util.List;

/**
 * Screen listing the attachments of a bid, read from the "result" JSON extra; rows are clicked by
 * position into tenders.
 */
public class EnclosureActivity extends BaseActivity {
    private TextView title;
    private ImageView iv_title_project;
    private GridView gridView_Enclosure;//文档
    private ImageView iv_back_main;
    private  String result;
    private List<BidTenders> tenders;
    private GridViewAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enclosure_activity);
        ViewUtils.inject(this,this);
        // Only parses the extra and touches no views, so it may run before initView; initView must
        // run before the title and buttons below are used.
        getData();
        initView();
        title.setText("相关附件");
        iv_title_project.setVisibility(View.INVISIBLE);
        iv_back_main.setVisibility(View.VISIBLE);
        iv_back_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes every activity held by ActivityCollector, not just this screen.
                ActivityCollector.finishAll();
            }
        });

        adapter = new GridViewAdapter();
        gridView_Enclosure.setAdapter(adapter);
        gridView_Enclosure.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only types 4, 5 and 9 react to a click; any other type does nothing.
                int type=tenders.get(position).getType();
                if (type==4){
                    // The mime field is used as the URI to view, and the system picks the app that
                    // opens it.
                    String mime = tenders.get(position).getMime();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mime);
                    intent.setData(content_url);
                    startActivity(intent);
                }
                if (type==5){
                    String mime = tenders.get(position).getMime();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mime);
                    intent.setData(content_url);
                    startActivity(intent);

                }
                if (type==9){
                    String mime = tenders.get(position).getMime();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mime);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        });
    }
    private BidDetailsInfo info;
    /**
     * Expects a "result" extra holding BidDetailsInfo JSON; tenders may be null, which the adapter
     * shows as an empty grid.
     */
    private void getData() {
        Intent intent = getIntent();
        result = intent.getStringExtra("result");
        Log.i("Enclosure_result", result);

        info = JsonUtils.ToGson(result, BidDetailsInfo.class);

        tenders = info.getMsg().getTenders();
        if (tenders != null) {
            for (int i = 0; i < tenders.size(); i++){

            }
        }

    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        iv_title_project = (ImageView) findViewById(R.id.iv_title_project);
        gridView_Enclosure = (GridView) findViewById(R.id.enclosure_document);
        iv_back_main = (ImageView) findViewById(R.id.iv_back_main);
    }

    /**
     * Holds the row's image view so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public ImageView imageview;

    }
    /**
     * Row count and item lookup follow tenders directly, so a null list gives zero rows.
     */
    class GridViewAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // 没有附件时列表为空
            return tenders == null ? 0 : tenders.size();
        }

        @Override
        public Object getItem(int position) {
            return tenders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler relies on position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The first use of a row inflates it and tags it with its holder; recycled rows get
            // the holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(
                        getApplicationContext(), R.layout.item_risk_pohto, null);
                holder.imageview = (ImageView) convertView
                        .findViewById(R.id.iv_risk_photo);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            return convertView;
        }
    }


}
