package com.mellania.ejianli.ui.jlhl.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.SuccessEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.AddFujianView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class LinkJianweiTaskFileListActivity extends BaseActivity
{
    private AddFujianView         afvFj, afvBy;
    /**
     * Read from the intent. It is sent as a query parameter on load and in the JSON body on
     * submit.
     */
    String bj_mime_id;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.linked_jianwei_task_activity);
        fetchIntent();
        setRight1Text("完成");
        bindViews();
        getDatas();
    }

    private void getDatas()
    {
        netHttpIP = new NetUtill(new MyCallBack<DigDataTaskMimesBean>()
        {
            @Override
            public void onMySucess(DigDataTaskMimesBean obj)
            {
                initDatas(obj);
            }

            @Override
            public void onMyFail(HttpException error, String msg)
            {
                ToastUtils.shortgmsg(context, "请求异常：" + msg);
                loadNonet();
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(this).get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("bj_mime_id", bj_mime_id);
        addXUtilThread(netHttpIP.request(params, ConstantUtils.getDigDataTaskMimes, HttpRequest.HttpMethod.GET));
    }


    /**
     * Either list may be null or empty. When both are empty, the no-data state is shown and the
     * views are left untouched. Otherwise each view is hidden when its own list is empty.
     */
    private void initDatas(DigDataTaskMimesBean bean)
    {
        boolean hasCheck = Util.isListNotNull(bean.msg.checkMimes);
        boolean hasInspectMimes = Util.isListNotNull(bean.msg.inspectMimes);
        if(!hasCheck&&!hasInspectMimes)
        {
            loadNoData();
            return;
        }
        if(hasCheck)
        {
            List<DefineFile> files = new ArrayList<DefineFile>();
            for (int i = 0; i < bean.msg.checkMimes.size(); i++)
            {
                DigDataTaskMimesBean.MsgBean.InspectMimesBean temp = bean.msg.checkMimes.get(i);
                DefineFile df = new DefineFile();
                df.mime = temp.mime;
                df.name = temp.mime_name;
                df.mimeType=temp.mime_type;
                df.fileId = temp.mime_id;
                // Both lists get the same flags, so each view offers its files for selection the
                // same way.
                df.isDangerCanSelect = true;
                df.leftBottomResIdShow = false;
                df.iconResId = Util.getFileFujianType(df.name);
                files.add(df);
            }
            afvFj.setData(activity, files);
        }else
        {
            afvFj.setVisibility(View.GONE);
        }
        if(hasInspectMimes)
        {
            List<DefineFile> files = new ArrayList<DefineFile>();
            for (int i = 0; i < bean.msg.inspectMimes.size(); i++)
            {
                DigDataTaskMimesBean.MsgBean.InspectMimesBean temp = bean.msg.inspectMimes.get(i);
                DefineFile df = new DefineFile();
                df.mime = temp.mime;
                df.isDangerCanSelect = true;
                df.leftBottomResIdShow = false;
                df.name = temp.mime_name;
                df.mimeType=temp.mime_type;
                df.fileId = temp.mime_id;
                df.iconResId = Util.getFileFujianType(df.name);
                files.add(df);
            }
            afvBy.setData(activity, files);
        }else
        {
            afvBy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRight1Click()
    {
        super.onRight1Click();
        netSumbit();
    }
    private void netSumbit()
    {
        // Selections from afvBy are added first, then those from afvFj, so the ids keep that
        // order.
        List<Integer> ids=new ArrayList<Integer>();
        if(Util.isListNotNull(afvBy.getSelectFileList()))
        {
            List<DefineFile> fileList = afvBy.getSelectFileList();
            for (int i = 0; i < fileList.size(); i++)
            {
                // fileId must be a numeric string. Integer.valueOf throws NumberFormatException
                // otherwise.
                ids.add(Integer.valueOf(fileList.get(i).fileId));
            }
        }
        if(Util.isListNotNull(afvFj.getSelectFileList()))
        {
            List<DefineFile> fileList = afvFj.getSelectFileList();
            for (int i = 0; i < fileList.size(); i++)
            {
                ids.add(Integer.valueOf(fileList.get(i).fileId));
            }
        }
        // Nothing is sent when no file is selected.
        if(ids.size()==0){
            com.mellania.utils.ToastUtils.show("关联文件不能为空，请选择文件");
            return;
        }


        netHttpIP = new NetUtill(new MyCallBack<SuccessEntity>()
        {
            @Override
            public void onMySucess(SuccessEntity obj)
            {
                ToastUtils.shortgmsg(context, "关联成功");
                // Only RESULT_OK is returned, with no data. The caller learns of success but not
                // which files were linked.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onMyFail(HttpException error, String msg)
            {
                ToastUtils.shortgmsg(context, "关联失败：" + msg);
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(this).get("token", null);
        params.addHeader("Authorization", token);
        HashMap<String,Object> map=new HashMap<>();
        map.put("bj_mime_id",bj_mime_id);
        // The ids go as List.toString() inside the JSON: ids 3 and 7 give the string "[3, 7]", not
        // a JSON array.
        map.put("mime_ids",ids.toString());
        Gson gson=new Gson();
        try
        {
            // If the encoding throws, the request below is still sent, without this body.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        addXUtilThread(netHttpIP.request(params, ConstantUtils.addDigDataRelationTaskMimes, HttpRequest.HttpMethod.POST));

    }


    private void bindViews()
    {
        afvFj = (AddFujianView) findViewById(R.id.afv_fj);
        afvBy = (AddFujianView) findViewById(R.id.afv_by);
        // Add buttons are hidden because this screen only picks from files the server returns.
        afvFj.setAddVisible(View.GONE);
        afvBy.setAddVisible(View.GONE);
    }
    private void fetchIntent()
    {
        Intent intent=getIntent();
        bj_mime_id = intent.getStringExtra("bj_mime_id");
    }
    /**
     * Gson shape of the response. Both lists use the InspectMimesBean element type.
     */
    static class DigDataTaskMimesBean
    {

        public String errorMsg;
        public MsgBean msg;
        public int errcode;
        public boolean success;
        public int unixTimestamp;

        public static class MsgBean
        {
            public List<InspectMimesBean> inspectMimes;
            public List<InspectMimesBean> checkMimes;

            public static class InspectMimesBean
            {
                public String mime;
                public String mime_id;
                public String mime_name;
                public int mime_type;
            }
        }
    }
    @Override
    public void onReloadClick()
    {
        super.onReloadClick();
        getDatas();
    }
}
