package com.mellania.ejianli.ui.jlhl.task.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.FileChooseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 多个文件
 */
public class AddBYFJRecycleView extends LinearLayout {

	/**
	 * Request code passed to the attachment picker; the host activity's result for this code is
	 * expected to be handed to addOtherData.
	 */
	public static final int TO_PICK_FUJIAN = 1229;
	private Context context;
	private TextView tvLeftDownName;
	private TextView tvNeedOther;
	private AddFileRecycleView afrvOther;
	private ImageView ivAddotherBaseAddFile;
	private Activity activity;
	private boolean isCanCheck = false;
	private LinearLayout ll_file;
	/**
	 * One list is reused by every getLocal* method and cleared on each call, so a returned list
	 * changes on the next call to any of them; copy it to keep it.
	 */
	private List<String> upLocalPathList = new ArrayList<String>();
	private int pdfRequestCode;
	private boolean isPdfCanSign;
	private int share_type = 0;
	private String project_task_id;

	public void setProject_task_id(String project_task_id) {
		this.project_task_id = project_task_id;
	}

	/**
	 * Stored only, and read when setData runs, so call this before setData for the values to take
	 * effect.
	 */
	public void setPdfCode(int pdfRequestCode, boolean isPdfCanSign) {
		this.pdfRequestCode = pdfRequestCode;
		this.isPdfCanSign = isPdfCanSign;
	}

	public void setCanCheck(boolean b) {
		isCanCheck = b;
		afrvOther.setCanCheck(b);
	}

	public void setCanDelete(boolean b){
		afrvOther.setCanDelete(b);
	}

	private int imageVideoShowNow = View.GONE;

	public AddBYFJRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The context must be an Activity; any other Context throws ClassCastException here.
		activity = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.base_add_fujian_one_file_view, this);

		bindViews();

		setListener();

	}

	private void setListener() {
		ivAddotherBaseAddFile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.startPickFujianActivity(context,TO_PICK_FUJIAN);
			}
		});
	}


	private void bindViews() {
		tvLeftDownName = (TextView) findViewById(R.id.tv_left_down_name);
		tvNeedOther = (TextView) findViewById(R.id.tv_need_other);
		afrvOther = (AddFileRecycleView) findViewById(R.id.afrv_other);
		ivAddotherBaseAddFile = (ImageView) findViewById(R.id.iv_add_other_base_add_file);
		ll_file = (LinearLayout) findViewById(R.id.ll_file);
		afrvOther.setContext(context);
	}


	public void setData(List<DefineFile> datas) {
		afrvOther.setData(datas, pdfRequestCode, isPdfCanSign);
	}

	// 设置是否可见标准类型
	public void setVisible(int type, int visibility) {
		// Only the visibility is applied; the type is just kept in a field.
		imageVideoShowNow = type;
		ll_file.setVisibility(visibility);
	}

	public void addData(DefineFile file) {
		// Every added file is stamped with the current task id, which stays null until
		// setProject_task_id is called.
		file.project_task_id = project_task_id;
		afrvOther.addData(file);
	}

	public void addOtherData(Intent data) {
		// Needs a non-null result Intent; a null one throws here.
		Uri fileUri = data.getData();
		String pathString = FileChooseUtil.getInstance(activity).getChooseFileResultPath(fileUri);
		MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
		UtilLog.e("tag",pathString+"--chooseFilePath");
		DefineFile defineFile = new DefineFile(pathString);
		// Files picked here are marked with upload type "1".
		defineFile.upload_type = "1";
		addData(defineFile);
	}

	public List<MyTaskUploadResult.InspectFile> getInspectFiles() {
		// Returns a fresh list, so the caller can change it without touching the child view's
		// data.
		List<MyTaskUploadResult.InspectFile> inspectFiles = new ArrayList<MyTaskUploadResult.InspectFile>();

		inspectFiles.addAll(afrvOther.getInspectFiles());
		return inspectFiles;
	}

	public void updataOtherPath(String upload_type, String filePath, String filetype, String imgType,String filesize, String fileName) {
		afrvOther.updataBymime(upload_type, filePath, filetype, imgType,filesize, fileName);
	}

	public void setTvLeftDownName(String text) {
		tvLeftDownName.setText(text);
	}

	public List<String> getLocalMimeList() {
		upLocalPathList.clear();
		upLocalPathList.addAll(afrvOther.getLocalMimeList());
		return upLocalPathList;
	}

	// 始终返回空列表
	public List<String> getLocalImageVideoList() {
		upLocalPathList.clear();

		return upLocalPathList;
	}

	// 始终返回空列表
	public List<String> getLocalImageList() {
		upLocalPathList.clear();
		return upLocalPathList;
	}

	// 获取其他文件列表
	public List<String> getLocalOtherFilesList() {
		upLocalPathList.clear();
		upLocalPathList.addAll(afrvOther.getLocalMimeList());

		return upLocalPathList;
	}

	public List<Map> getfileInfos(){
		List<Map> fileInfos = new ArrayList<>();
		fileInfos.addAll(afrvOther.getfileInfos());
		return fileInfos;
	}

	public void clearAll() {
		afrvOther.clearAll();
	}

	public void setAddVisible(int visibility) {
		ivAddotherBaseAddFile.setVisibility(visibility);
	}

	public void removePosition(int position, int what) {
		switch (what) {
			// Only what == 3 removes a row; any other value is ignored.
			case 3:
				afrvOther.removeDataPostion(position);
				break;

			default:
				break;
		}
	}

	public void setType(int upload_ids_share_type) {
		share_type = upload_ids_share_type;
		afrvOther.setType(upload_ids_share_type);
	}

	public List<DefineFile> getSelectFileList() {
		List<DefineFile> selectImageVideoPathList = new ArrayList<DefineFile>();
		selectImageVideoPathList.addAll(afrvOther.getSelectFileList());

		return selectImageVideoPathList;
	}

	public boolean isHaveMimeType(int type) {
		boolean isHaveType = false;

		// Scans every file without stopping early; true if at least one has this mime type.
		for (int i = 0; i < afrvOther.getAllFileList().size(); i++) {
			if (afrvOther.getAllFileList().get(i).mimeType == type) {
				isHaveType = true;
			}
		}

		return isHaveType;
	}


	public void setOnAddFileChangedListener(AddFileRecycleView.OnAddFileChangedListener listener) {
		afrvOther.addOnAddFileChangedListener(listener);
	}
	public void setOnDelFileIdChangedListener(AddFileRecycleView.OnDelFileIdChangedListener listener) {
		afrvOther.addOnAddFileChangedListener(listener);
	}
	List<String> selectDelFileList = new ArrayList<>();
	public List<String> getAllDelFileList() {
		// Same reuse as the path list: the next call clears what an earlier caller received.
		selectDelFileList.clear();
		selectDelFileList.addAll(afrvOther.getAllDelFileList());

		return selectDelFileList;
	}
}
