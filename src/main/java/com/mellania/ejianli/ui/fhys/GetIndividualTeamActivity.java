package com.mellania.ejianli.ui.fhys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetIndividualTeam;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the responsible people for a unit and returns the picked one as the "user" extra.
 */
public class   GetIndividualTeamActivity extends BaseActivity {

    private ListView lv_zerenren;
    private String unit_id;
    private String token;
    private String project_group_id;
    private List<GetIndividualTeam.IndividualAcceptanTeamBean> individualAcceptanTeam = new ArrayList<>();
    private ZeRenRenAdapter zeRenRenAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_get_individual_team);

        fetchIntent();
        bindViews();
        bindListener();
        initData();
        // Must follow fetchIntent, because the request uses token, project_group_id and unit_id
        // read there.
        getData();
    }

    private void getData() {
        final String url = ConstantUtils.getIndividualTeam;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("project_group_id",project_group_id);
        params.addQueryStringParameter("unit_id",unit_id);

        HttpUtils utils = new HttpUtils();
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getIndividualTeamS",responseInfo.result.toString());
                // The loading state ends before parsing, so a JSON error leaves the screen in the
                // success state with no list.
                loadSuccess();
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result);
                    String error_code = jsonObj.getString("errcode");
                    String msg = jsonObj.getString("msg");
                    if(error_code.equals("200")) {
                        GetIndividualTeam bean = JsonUtils.ToGson(msg,GetIndividualTeam.class);
                        // The adapter is set only on a 200 reply with a non-null list. Until then
                        // the list has no rows, so no click can reach an empty list.
                        if (bean.IndividualAcceptanTeam != null) {
                            individualAcceptanTeam = bean.IndividualAcceptanTeam;
                            zeRenRenAdapter = new ZeRenRenAdapter();
                            lv_zerenren.setAdapter(zeRenRenAdapter);
                        }
                    }else{
                        // Any errcode other than 200 shows the same no-network state as a
                        // transport failure.
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("getIndividualTeamS",e.toString());
                loadNonet();
            }
        });
    }

    private void initData() {
        setBaseTitle("责任人");
    }

    private void bindListener() {
        lv_zerenren.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses the launching intent, so the caller also gets back its own
                // project_group_id and unit_id extras alongside "user".
                Intent intent = getIntent();
                // The bean is cast to Serializable to fit putExtra, so the chosen item must be
                // serializable.
                intent.putExtra("user",(Serializable) individualAcceptanTeam.get(position));
                    setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    private void bindViews() {
        lv_zerenren = (ListView) findViewById(R.id.lv_zerenren);

    }
    private  class ZeRenRenAdapter extends BaseAdapter{
        BitmapUtils bitmapUtils=null;
        private ZeRenRenAdapter(){
            bitmapUtils=new BitmapUtils(context);
        }
        @Override
        public int getCount() {
            return individualAcceptanTeam.size();
        }

        @Override
        public Object getItem(int position) {
            return individualAcceptanTeam.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Always 0; the click handler uses position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_group_people, null);
                holder.civ_head_icon_group_people = (CircleImageView) view
                        .findViewById(R.id.civ_head_icon_group_people);
                holder.tv_name_group_people = (TextView) view
                        .findViewById(R.id.tv_name_group_people);
                holder.tv_unit_name = (TextView) view
                        .findViewById(R.id.tv_unit_name);
                holder.tv_title_group_people = (TextView) view.findViewById(R.id.tv_title_group_people);
                view.setTag(holder);
            }else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }


            // The head icon is shown both while loading and when the picture fails to load.
            bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
            bitmapUtils.display(holder.civ_head_icon_group_people, individualAcceptanTeam.get(position). user_pic);
            holder.tv_name_group_people.setText(individualAcceptanTeam.get(position). userName);
            holder.tv_title_group_people.setText(individualAcceptanTeam.get(position).title);
            holder.tv_unit_name.setText(individualAcceptanTeam.get(position).unitName);
            return view;
        }
    }
    static class ViewHolder {
        public CircleImageView civ_head_icon_group_people;
        public TextView tv_name_group_people;
        public TextView tv_unit_name;
        public TextView tv_title_group_people;
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        // Falls back to null when no token is stored.
        token = SpUtils.getInstance(context).get("token",null);
        unit_id = intent.getStringExtra("unit_id");

    }
}
