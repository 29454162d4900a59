package com.mellania.ejianli.ui.measure;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.DesignDocumentInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.DesignFileListActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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

import org.json.JSONObject;

public class MeasureNodeAssignDrawListActivity extends BaseActivity {

    private TextView tv_file_path;
    private ListView lv;
    private String parent_id;//上一次点击的文件夹的id
    private String parent_path;//当前选中的文件的路径
    private MyAdapter adapter;
    private TextView tv_no_data;
    private List<DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns> documentList;
    //确定后到下一页
    private final int TO_NEXT = 0;
    private List<DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns> selectDocumentList;
    private String actual_measure_task_id;//当前任务id
    //展示所有图纸（未被其它节点分配过的图纸）
    private final int PAGE_CANSELECT = 0;
    //展示所有图纸（未被其它节点分配过的图纸）
    private final int PAGE_All_DRAW = 1;
    //展示被分配过的图纸
    private final int PAGE_DRAW_ASSIGNED = 2;


    /**
     * This default is used when the caller passes no "pageType" extra; child folder pages always
     * receive the parent's value.
     */
    private int pageType = PAGE_CANSELECT;//默认进来展示可选图纸

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fetchIntent must run before initDatas and the first load, since pageType, parent_path
        // and parent_id decide the title, the button and the request. bindViews must come before
        // initDatas because initDatas writes tv_file_path.
        setViewTitleAndLoad(R.layout.draw_list);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();

        // The selectable page and the all-drawings page load the same list and differ only in the
        // right button and whether check boxes show. Any other pageType loads the task's assigned
        // drawings.
        if (pageType == PAGE_CANSELECT || pageType == PAGE_All_DRAW) {
            //默认显示选择图纸界面
            getUnAssignDrawList();
        } else {
            //展示被分配过的图纸
            getAssignedDrawList();
        }

    }


    private void fetchIntent() {
        Intent mIntent = getIntent();
        parent_id = mIntent.getStringExtra("parent_id");
        parent_path = mIntent.getStringExtra("parent_path");
        actual_measure_task_id = mIntent.getStringExtra("actual_measure_task_id");
        pageType = mIntent.getIntExtra("pageType", pageType);
        selectDocumentList = (List<DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns>) mIntent
                .getSerializableExtra(
                "selectDocumentList");


    }

    private void bindViews() {
        tv_file_path = (TextView) findViewById(R.id.tv_file_path);
        lv = (ListView) findViewById(R.id.lv);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
    }


    private void initDatas() {

        if (pageType == PAGE_CANSELECT) {
            setRight1Text("确定");
        } else {
            setRight1Text("全部图纸");
        }

        if (pageType == PAGE_All_DRAW || pageType == PAGE_CANSELECT) {
            setBaseTitle("自定义图纸");
        } else {
            setBaseTitle("任务布点图");
        }

        // A null or empty path shows just the label.
        if (!StringUtil.isNullOrEmpty(parent_path)) {
            tv_file_path.setText("当前路径:" + parent_path);
        } else {
            tv_file_path.setText("当前路径:" + "");
        }
    }

    @Override public void onRight1Click() {
        super.onRight1Click();
        // On the selectable page the right button confirms the selection; on the other pages it
        // opens the design file browser instead.
        if (pageType == PAGE_CANSELECT) {
            List<DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns> selectDocumentList =
                    new ArrayList<DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns>();
            if (documentList != null) {
                for (DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns designs : documentList) {
                    if (designs.isSelect) {
                        selectDocumentList.add(designs);
                    }
                }
            }

            // The non-empty check counts only items checked on this page, so items carried in from
            // parent folders alone do not allow confirming. When it passes, the carried items not
            // listed on this page are appended after the local ones and the combined list is returned.
            if (selectDocumentList.size() > 0) {
                if (this.selectDocumentList != null) {
                    for (DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns designs : this
                            .selectDocumentList) {
                        if (isUnExsitSlectFile(selectDocumentList, designs)
                                && isUnExsitSlectFile(documentList, designs)) {
                            selectDocumentList.add(designs);
                        }
                    }
                }
                Intent mIntent = new Intent();
                mIntent.putExtra("selectDocumentList", (Serializable) selectDocumentList);
                setResult(RESULT_OK, mIntent);
                finish();
            } else {
                ToastUtils.shortgmsg(context, "当前没有选中任何图纸");
            }
        } else {
            //跳转调用图纸的列表界面(自定义图纸)
            Intent mIntent = new Intent(context, DesignFileListActivity.class);
            mIntent.putExtra("from_measure", true);
            startActivity(mIntent);
        }

    }

    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position indexes documentList, the same list the adapter was built from.
                final DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns designs = documentList.get
                        (position);
                int designType = designs.folder_file;
                if (designType == 1) {//文件夹
                    Intent mIntent = new Intent(context, MeasureNodeAssignDrawListActivity.class);
                    // Paths nest with "/": opening folder "B" from path "A" gives "A/B", and at
                    // the top level it is just the folder name.
                    mIntent.putExtra("parent_path", !StringUtil.isNullOrEmpty(parent_path)
                            ? parent_path + "/" + designs.name : designs.name);
                    mIntent.putExtra("parent_id", "" + designs.design_document_id);
                    //传递选中的文件列表
                    if (selectDocumentList == null) {
                        // The carried list is created here and kept in the field, so it grows each
                        // time a subfolder is opened from this page.
                        selectDocumentList =
                                new ArrayList<DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns>();
                    }

                    for (DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns documentInfoDesigns :
                            documentList) {
                        // Only checked items whose design_document_id is not already carried are
                        // added, so opening folders again does not repeat an id.
                        if (documentInfoDesigns.isSelect)
                            if (isUnExsitSlectFile(selectDocumentList, documentInfoDesigns)) {
                                selectDocumentList.add(documentInfoDesigns);
                            }
                    }

                    mIntent.putExtra("selectDocumentList", (Serializable) selectDocumentList);
                    mIntent.putExtra("pageType", pageType);
                    startActivityForResult(mIntent, TO_NEXT);
                } else {
                    //跳到其它界面
                    int fileType = designs.mime_type;
                    String file_url = designs.mime;
                    if (fileType == 1) {//浏览图片
                        ArrayList<String> imagePathList = new ArrayList<String>();
                        imagePathList.add(file_url);
                        Intent toImgShow = new Intent(context, PicFullScreenShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("imgPath", imagePathList);
                        bundle.putInt("startIndex", 0);
                        toImgShow.putExtras(bundle);
                        startActivity(toImgShow);
                    } else if (fileType == 4) {//word
                        Util.downAndOpenActivity(context, 3, file_url);
                    } else if (fileType == 5) {//pdf
                        Intent mIntent = new Intent(context, BasePDFActivity.class);
                        mIntent.putExtra("url_path", file_url);
                        mIntent.putExtra("pdf_name", designs.name);
                        // The file id is passed only when it is non-zero.
                        if (designs.design_document_id != 0) {
                            mIntent.putExtra("file_id", "" + designs.design_document_id);
                        }
                        startActivity(mIntent);
                    } else if (fileType == 6) {//cad看图
                        Util.downAndOpenActivity(context, 7, file_url);
                    } else if (fileType == 9) {//excel
                        Util.downAndOpenActivity(context, 5, file_url);
                    }
                    //调用第三方界面浏览其它格式文件
                    else {
                        // Mime types not handled above are opened with ACTION_VIEW on the raw URL.
                        Intent aIntent = new Intent();
                        aIntent.setAction(android.content.Intent.ACTION_VIEW);
                        Uri data = Uri.parse(file_url);
                        aIntent.setData(data);
                        Util.openSanfangIntent(context, aIntent);
                    }

                }
            }
        });

    }

    /**
     * Returns false when an item with the same design_document_id is already in the list; a null
     * list counts as not containing it.
     */
    private boolean isUnExsitSlectFile(List<DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns>
                                               selectDocumentList,
                                       DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns
                                               documentInfoDesigns) {


        if (selectDocumentList != null) {
            for (DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns designs : selectDocumentList) {
                if (documentInfoDesigns.design_document_id == designs.design_document_id) {
                    return false;
                }
            }
        }


        return true;
    }


    //获取未被分配过的图纸列表
    private void getUnAssignDrawList() {
        tv_no_data.setVisibility(View.GONE);
        loadStart();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("type", "1");
        // A null or empty parent_id is left out of the query.
        if (!StringUtil.isNullOrEmpty(parent_id)) {
            params.addQueryStringParameter("parent_id", parent_id);
        }
        params.addQueryStringParameter("kind", "1");

        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.DesignFragmentUrl, params, new RequestCallBack<String>() {

            @Override public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject result = new JSONObject(responseInfo.result);
                    String errcode = result.getString("errcode");
                    String msg = result.getString("msg");
                    // errcode is compared as a string, and any value other than "200" is shown as
                    // a network error. Parse failures are only printed, leaving the page in its
                    // loaded state with no message.
                    if ("200".equals(errcode)) {
                        DesignDocumentInfo.DesignDocumentInfoMsg designDocumentInfoMsg = JsonUtils.ToGson(msg,
                                DesignDocumentInfo.DesignDocumentInfoMsg.class);
                        List<Integer> selectDocumentIdList = new ArrayList<Integer>();

                        if (selectDocumentList != null && selectDocumentList.size() > 0) {
                            for (DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns designDocumentInfoDesigns : selectDocumentList) {
                                selectDocumentIdList.add(designDocumentInfoDesigns.design_document_id);
                            }
                        }


                        documentList = designDocumentInfoMsg.designs;
                        if (documentList != null && documentList.size() > 0) {

                            // Items whose id is in the carried list come back checked, so a folder
                            // revisited or reloaded shows earlier choices. The server list
                            // replaces documentList, so checks made on this page before a reload
                            // are lost unless they were carried in.
                            for (int i = 0; i < documentList.size(); i++) {
                                if (selectDocumentIdList.contains(documentList.get(i).design_document_id)) {
                                    documentList.get(i).isSelect = true;
                                }

                            }

                            adapter = new MyAdapter(context, documentList);
                            lv.setAdapter(adapter);
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //获取已经被分配过的图纸
    private void getAssignedDrawList() {
        tv_no_data.setVisibility(View.GONE);
        loadStart();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        // The task id is sent as a path segment; no project or folder parameters are added.
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getActualDistributionMaps + "/" +
                actual_measure_task_id, params, new RequestCallBack<String>() {

            @Override public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject result = new JSONObject(responseInfo.result);
                    String errcode = result.getString("errcode");
                    String msg = result.getString("msg");
                    if ("200".equals(errcode)) {
                        DesignDocumentInfo.DesignDocumentInfoMsg designDocumentInfoMsg = JsonUtils.ToGson(msg,
                                DesignDocumentInfo.DesignDocumentInfoMsg.class);
                        // This endpoint returns the drawings under maps rather than designs, and
                        // no checkmarks are restored because this page shows no selection.
                        documentList = designDocumentInfoMsg.maps;

                        if (documentList != null && documentList.size() > 0) {
                            adapter = new MyAdapter(context, documentList);
                            lv.setAdapter(adapter);
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each folder level is opened for a result, so when a deeper page returns RESULT_OK this
        // page passes the same data up and closes. The whole chain of folder pages unwinds back to
        // the first caller.
        if (requestCode == TO_NEXT && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override public void onReloadClick() {
        super.onReloadClick();
        if (pageType == PAGE_CANSELECT || pageType == PAGE_All_DRAW) {
            //默认显示选择图纸界面
            getUnAssignDrawList();
        } else {
            //展示被分配过的图纸
            getAssignedDrawList();
        }

    }


    class MyAdapter extends BaseListAdapter<DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns> {

        public MyAdapter(Context context, List<DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns>
                                 list) {
            super(context, list);
        }

        @Override public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.drawing_item, null);
                holder = new ViewHolder();
                holder.iv_document = (ImageView) convertView.findViewById(R.id.iv_document);
                holder.tv_name = (TextView) convertView.findViewById(R.id.drawing_item_text1);

                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns designs = list.get(position);
            holder.tv_name.setText(designs.name);
            final int design_type = designs.folder_file;
            final int design_mime_type = designs.mime_type;

            if (design_type == 1) {
                holder.iv_document.setBackgroundResource(R.drawable.folder);
            } else {
                //在这里细分一下文件的种类，在这里设置图标
                if (design_mime_type == 1) {//图片
                    holder.iv_document.setBackgroundResource(R.drawable.design_type_pic);
                } else if (design_mime_type == 4) {//word
                    holder.iv_document.setBackgroundResource(R.drawable.design_type_word);
                } else if (design_mime_type == 5) {//pdf
                    holder.iv_document.setBackgroundResource(R.drawable.design_type_pdf);
                } else if (design_mime_type == 6) {//cad看图
                    holder.iv_document.setBackgroundResource(R.drawable.design_type_cad);
                } else {
                    // Every file mime_type other than 1, 4, 5 and 6 gets this icon, including 9
                    // and unknown values.
                    holder.iv_document.setBackgroundResource(R.drawable.design_type_xls);
                }
            }

            if (pageType == PAGE_CANSELECT) {
                if (design_type == 1) {//文件夹没有选中框
                    holder.iv_select.setVisibility(View.GONE);
                } else {
                    holder.iv_select.setVisibility(View.VISIBLE);
                }
                if (designs.isSelect) {
                    holder.iv_select.setImageResource(R.drawable.checked);
                } else {
                    holder.iv_select.setImageResource(R.drawable.check_false);
                }

            } else {
                holder.iv_select.setVisibility(View.GONE);
            }

            // The listener is set again on every bind because a recycled row must toggle the bean
            // at its current position. The flag lives on the bean, which is what onRight1Click
            // reads. The box is hidden outside PAGE_CANSELECT and for folders, so only files on
            // the selectable page can be toggled.
            holder.iv_select.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    designs.isSelect = !designs.isSelect;
                    MyAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            private ImageView iv_document;
            private ImageView iv_select;
            private TextView tv_name;

        }
    }


}
