package com.mellania.ejianli.ui.jlhl.task.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.WorkCommunicatePDFActivity;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.DesignFileListActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.X5WebviwShowActivity;
import com.mellania.ejianli.ui.bim.BimTaskShowActivity;
import com.mellania.ejianli.ui.jlhl.task.NewBimAndDrawListBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * bim图纸添加列表
 */
public class AddBimDrawRecycleView extends LinearLayout {

	/**
	 * Not used for the add button, which starts its picker with request code 9999.
	 */
	public static final int PICK_FILE = 10086;
	private Context context;
	private TextView tvLeftTopName;
	private TextView tvNeedPic;
	private AddFileRecycleView afrvBimShow;
	private ImageView ivAddBimFile;
	private Activity activity;
	private LinearLayout llParent;
	public String moduleId = "";
	public String task_id = "";

	private Dialog selectDialog;

	public AddBimDrawRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		activity = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.base_add_bim_file_view, this);

		bindViews();
		afrvBimShow.setContext(context);

		setListener();

	}

	private void setListener() {
		ivAddBimFile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                // The result comes back to the host activity's onActivityResult under request code
                // 9999, not to this view.
                Intent intent = new Intent(context, DesignFileListActivity.class);
                // The task id goes in both fkId and module_id, and moduleId goes in module_type.
                intent.putExtra("fkId", task_id);
				intent.putExtra("module_id", task_id);
				intent.putExtra("module_type", moduleId);
				intent.putExtra("assign_guajie", false);
				intent.putExtra("from_measure", false);
				intent.putExtra("showguajie", false);
				activity.startActivityForResult(intent, 9999);
            }
        });

		afrvBimShow.setmRecyclerItemClickListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemClickJump(position);
            }

            @Override
            public void onLongClick(View view, final int position) {
				onItemLongClickJump(position);
            }
        }));
    }

	private void onItemLongClickJump(final int position) {
		// A hidden add button means read-only mode, so long press does not offer unlinking.
		if (ivAddBimFile.getVisibility() == GONE) {
			return;
		}
		List<String> dialogItems = new ArrayList<>();
		dialogItems.add("取消关联");
		// 每次重建对话框，使其使用当前长按的位置
		selectDialog = Util.createSelectDialog(context, "请选择", dialogItems, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				selectDialog.dismiss();
				// The row's fileId holds the linkId copied in addDates, so it is sent to the
				// server as linkId.
				cancelLink(afrvBimShow.getAllFileList().get(position).designType, afrvBimShow.getAllFileList().get(position).fileId, position);
			}
		});
		Util.showDialog(selectDialog, context);
	}

	private void cancelLink(String designType, String linkId, final int deletePosoition) {
		// The dialog is dismissed on both failure and success before anything else runs.
		final Dialog dialog = Util.createProgressDialog(activity, "取消关联中...");
		dialog.show();
		String url =ConstantUtils.cancelLink;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String projectGroupId = SpUtils.getInstance(activity).getString("project_group_id", "");
		// Sends the stored token as the Authorization header and the stored project group id in
		// the body, falling back to "" when either is absent.
		params.addHeader("Authorization", SpUtils.getInstance(activity).getString("token", ""));
		Map<String, Object> map = new HashMap<>();
		map.put("projectGroupId", projectGroupId);
		map.put("designType", designType);
		map.put("linkId", linkId);
		Util.printMap(map);
		Gson gson = new Gson();
        try {
            // The body is a UTF-8 JSON object with projectGroupId, designType and linkId, sent
            // with PUT.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    //请求成功
                    Log.e("TAG", responseInfo.result.toString());
					JSONObject obj = new JSONObject(responseInfo.result);
					// A reply missing errcode or msg throws JSONException, which is only printed,
					// so the user sees no message.
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					if (errcode.equals("200")) {
						// Both lists drop the same index so they stay aligned; onItemClickJump
						// looks up fileList with the adapter position.
						afrvBimShow.removeDataPostion(deletePosoition);
						fileList.remove(deletePosoition);
					} else {
                        ToastUtils.centermsg(activity, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

	private void onItemClickJump(int position) {
        String designType = afrvBimShow.getAllFileList().get(position).designType;
        // Switching on a null designType throws NullPointerException; values other than "bim" and
        // "drawing" do nothing.
        switch (designType) {
            case "bim":
                Intent intent = new Intent(context, BimTaskShowActivity.class);
				intent.putExtra("bimMimeId", fileList.get(position).bimInfo.bimMimeId);
				intent.putExtra("version", fileList.get(position).bimInfo.version);
				intent.putExtra("name", fileList.get(position).bimInfo.bimModelName);
				intent.putExtra("bim_component_id", fileList.get(position).bimInfo.bimComponentId);

                context.startActivity(intent);
                break;
            case "drawing":
                NewBimAndDrawListBean.DesignModels designModels = fileList.get(position);
                // The numeric type codes come from Util.getFileType, and each picks a different
                // viewer below.
                int type = Util.getFileType(designModels.mime);
                if (type == 5) {
                    Intent intentPdf = new Intent(context, WorkCommunicatePDFActivity.class);
                    intentPdf.putExtra("url_path", designModels.mime);
                    intentPdf.putExtra("pdf_name", designModels.name);
                    if (!StringUtil.isNullOrEmpty(designModels.drawingInfo.drawingType)) {
                        intentPdf.putExtra("file_type", designModels.drawingInfo.drawingType);
                    }
                    if (!StringUtil.isNullOrEmpty("" + designModels.id)) {
                        intentPdf.putExtra("file_id", designModels.id);
                    }
                    intentPdf.putExtra("assign_guajie", false);
                    intentPdf.putExtra("from_measure", false);
                    intentPdf.putExtra("showguajie", false);
                    intentPdf.putExtra("module_id", designModels.fkId);
                    intentPdf.putExtra("fkId", designModels.fkId);
                    intentPdf.putExtra("module_type", moduleId);
                    // Marks are passed, with is_only_look, only in read-only mode, when the add
                    // button is hidden.
                    if (ivAddBimFile.getVisibility() == View.GONE) {
                        intentPdf.putExtra("is_only_look", true);
						intentPdf.putExtra("marks", (Serializable) designModels.drawingInfo.marks);
                    }
                    context.startActivity(intentPdf);
                } else if (type == 1) {
                    List<String> filePaths = new ArrayList<>();
                    filePaths.add(designModels.mime);
                    Intent intentPic = new Intent(context, PicFullScreenShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("imgPath", (Serializable) filePaths);
                    bundle.putInt("startIndex", 0);
                    intentPic.putExtras(bundle);
                    context.startActivity(intentPic);
                } else if (type == 4) {
                    Util.downAndOpenActivity(context, 3, designModels.mime);
                } else if (type == 9) {
					Util.downAndOpenActivity(context, 5, designModels.mime);
                } else if (type == 6) {
                    Intent intentWeb = new Intent(context, X5WebviwShowActivity.class);
                    intentWeb.putExtra("url", designModels.mime);
                    intentWeb.putExtra("title", designModels.name);
                    context.startActivity(intentWeb);
                } else {
                    // Any other type goes to an external app through a VIEW intent on the mime
                    // URL.
                    Intent intent2 = new Intent();
                    intent2.setAction("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(designModels.mime));
                    Util.openSanfangIntent(context, intent2);
                }
                break;
        }
    }

	private void bindViews() {
		llParent = (LinearLayout) findViewById(R.id.ll_parent);
		tvLeftTopName = (TextView) findViewById(R.id.tv_left_top_name);
		tvNeedPic = (TextView) findViewById(R.id.tv_need_pic);
		afrvBimShow = (AddFileRecycleView) findViewById(R.id.afrv_bim_show);
		ivAddBimFile = (ImageView) findViewById(R.id.iv_add_bim_file);
	}

	// 显示的文件列表
	public void setDates(List<DefineFile> datas) {
		// Fills only the adapter; fileList is left as it was.
		afrvBimShow.setData(datas, 3);
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	//添加的bim列表
	List<NewBimAndDrawListBean.DesignModels> fileList = new ArrayList<>();
	public void addDates(List<NewBimAndDrawListBean.DesignModels> datas) {
		List<DefineFile> defineFiles = new ArrayList<DefineFile>();
		// A null list shows an empty adapter and leaves fileList as it was.
		if (datas == null) {
			afrvBimShow.setData(defineFiles, 3);
			return;
		}
		// A non-null list replaces everything shown rather than appending to it.
		afrvBimShow.clearAll();
		fileList.clear();
		for (int i = 0; i < datas.size(); i++) {
			DefineFile defineFile = new DefineFile();
			defineFile.name = datas.get(i).name;				//名称
			defineFile.fileId = datas.get(i).linkId;
			defineFile.fkId = datas.get(i).fkId;
			defineFile.mime = datas.get(i).mime;
			// designType is copied so that click and long-press handling can choose the right
			// branch.
			defineFile.designType = datas.get(i).designType;

			// Rows are marked upload type "3", matching the type passed to setData.
			defineFile.upload_type = "3";
			defineFiles.add(defineFile);
		}
		// Keeps the caller's own list object, so the removal in cancelLink also changes the
		// caller's list.
		fileList = datas;
		afrvBimShow.setData(defineFiles,3);

	}

	public void setAddVisibility(int tag) {
		ivAddBimFile.setVisibility(tag);
	}

}
