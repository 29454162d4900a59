/*
 * Screen listing the user's seals of seal_type 1, fetched from the server as the first page of 20
 * using the stored token. net() requests the list, and on success either binds an adapter over
 * sealBeanList through setData or, when the server reports no records, shows an add icon on the
 * right title button. Tapping a row opens UpSignActivity with that seal, and the right button
 * opens AddSignActivity. Both use request code 666, and onActivityResult refetches the list
 * whenever either returns RESULT_OK.
 */
package com.mellania.ejianli.base.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.details.mypager.AddSignActivity;
import com.mellania.ejianli.base.details.mypager.UpSignActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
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
 * 个人执业章
 */

public class AXSignaActivity extends BaseActivity {


    private ListView lv;
    private GetSealsBean.MsgBean sealBean;
    /**
     * Replaced by the server's list on each successful load with records; the adapter reads this
     * field on every call, so it reflects the latest assignment.
     */
    private List<GetSealsBean.MsgBean.SealsBean> sealBeanList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_lv);
        setBaseTitle("个人执业章");
        lv = (ListView) findViewById(R.id.lv);
       net();
    }
    private void net() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token comes from shared preferences and is sent unchanged as the Authorization
        // header; if none is stored, null is passed.
        String token = (String) SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        // Only page 1 with a page size of 20 is requested, and no further pages are fetched.
        params.addQueryStringParameter("pageIndex", "1");
        params.addQueryStringParameter("pageSize", "20");
        params.addQueryStringParameter("seal_type", "1");
        String url=ConstantUtils.getSeals;
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure switches the screen to the no-network state and shows a
                // toast asking the user to check the connection.
                loadNonet();
                UtilLog.e("tag", msg.toString());
                Toast.makeText(AXSignaActivity.this.context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading state is cleared before parsing; a non-200 errcode then switches to
                // the no-network state below.
                loadSuccess();
                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(responseInfo.result);

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        // The msg field holds the seal page as a JSON string, parsed here into
                        // MsgBean with totalRecorder and seals.
                        sealBean= JsonUtils.ToGson(msg,GetSealsBean.MsgBean.class);
                        // With totalRecorder above zero the list is replaced and rebound; with
                        // zero, the previous list and adapter stay and only the add icon is set,
                        // so adding is offered only when the server reports no seals.
                        if (sealBean.totalRecorder > 0) {
                            sealBeanList.clear();
                            sealBeanList = sealBean.seals;
                            setData();
                        } else {
                            setRight1ResouceId(R.drawable.add_change_task);
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(AXSignaActivity.this.context, msg);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));

    }
    private void setData() {
        lv.setAdapter(new MyBaseAdapter() {
            @Override
            public int getNum() {
                return sealBeanList.size();
            }

            @Override
            public View getContenView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // Rows are inflated once and reused; the ViewHolder stored in the tag keeps the
                // three child views, so findViewById runs only on inflation.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.myself_sign_show_item, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.tvName.setText("签章名称："+sealBeanList.get(position).seal_name);
                // insert_time is turned into a string by concatenation before TimeTools formats it
                // with the BAR_YMD pattern.
                holder.tvTime.setText("上传时间："+TimeTools.parseTime(""+sealBeanList.get(position).insert_time,TimeTools.BAR_YMD));
                // Glide loads the image from seal_mime and shows the default image if loading
                // fails.
                Glide.with(activity).load(sealBeanList.get(position).seal_mime).error(R.drawable.ease_default_image).into(holder.iv);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(activity,UpSignActivity.class);
                        // The seal is cast to Serializable for the extra, so SealsBean must
                        // implement it or the tap throws ClassCastException.
                        intent.putExtra("seal", (Serializable) sealBeanList.get(position));
                        // Request code 666 is shared with the add flow, so onActivityResult
                        // handles an edit and an add the same way.
                        startActivityForResult(intent,666);
                    }
                });
                return convertView;
            }

            class ViewHolder {
                private ImageView iv;
                private TextView tvName;
                private TextView tvTime;
                ViewHolder(View convertView) {
                    iv = (ImageView) convertView.findViewById(R.id.iv);
                    tvName = (TextView) convertView.findViewById(R.id.tv_name);
                    tvTime=(TextView) convertView.findViewById(R.id.tv_time);
                }
            }
        });
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        startActivityForResult(new Intent(activity, AddSignActivity.class),666);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with code 666 reloads; a cancelled child screen leaves the current list
        // as it is.
        if ((requestCode == 666) && (resultCode == Activity.RESULT_OK )) {
            net();
        }
    }

}
