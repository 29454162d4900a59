package com.mellania.ejianli.ui;

import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.ui.jlhl.task.IntelligentArchiveActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.AddFujianView;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for executing a task, holding pictures, videos, attachments and template entries that can
 * be archived under a template type.
 */
public class ExecuteTaskActivity extends BaseActivity
{

	private List<TaskUploadFile> pictureFileList = new ArrayList<TaskUploadFile>();
	private List<TaskUploadFile> shipinFileList = new ArrayList<TaskUploadFile>();

	private AddFujianView afv;

	private List<TaskUploadFile> fujianFileList;

	/**
	 * When this is set, only its single entry is archived and the index lists are ignored.
	 */
	private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
	private String guidang_template_type_id;
	private String guidang_template_type_name;
	private String guidang_branch_subitem_id;
	private String custom_id;
	private List<MyTaskUploadResult.TemplateMimes> gzydMobanList;
	private List<MyTaskUploadResult.TemplateMimes> gzbgMobanList;
	/**
	 * Element 0 holds picture indexes and element 1 holds video indexes for multi-entry archiving.
	 */
	private List<List<Integer>> guidangSelectIndexList;
	private List<Integer> guidangSelectIndexListFj;

	// Copies the selected local files into the archive (guidang) folder and sets their template information;
	// remote files ("http") are only marked as archived.
	private void zhengliGuidangCopy()
	{
		// Without a chosen template type, nothing is marked or copied.
		if (StringUtil.isNullOrEmpty(guidang_template_type_id))
		{
			return;
		}
		// A single entry was chosen
		if (mIntelligentArchiveEntity != null)
		{

			// fileType 2 is a picture, 3 a video, 5 an attachment, and 12 or 13 a template entry.
			// Any other value changes nothing.
			switch (mIntelligentArchiveEntity.fileType)
			{
				case 2:
					String path = pictureFileList.get(mIntelligentArchiveEntity.index).mime;
					if (path.startsWith("http"))
					{
						pictureFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						pictureFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						pictureFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
						// Returning here has the same effect as break, because the method returns
						// after the switch anyway.
						return;
					}
					String newPath = Util.modifyGuidangPath(path,
							guidang_template_type_id, custom_id, guidang_branch_subitem_id);
					// The source path was read into a local before mime is overwritten, so the
					// copy still reads the original file.
					Util.copyFile(path, newPath);

					pictureFileList.get(mIntelligentArchiveEntity.index).mime = newPath;
					pictureFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
					pictureFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
					pictureFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					break;

				case 3:

					String shipinPath = shipinFileList.get(mIntelligentArchiveEntity.index).mime;
					if (shipinPath.startsWith("http"))
					{
						shipinFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						shipinFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						shipinFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
						return;
					}
					String newPath3 = Util.modifyGuidangPath(shipinPath,
							guidang_template_type_id, custom_id, guidang_branch_subitem_id);
					Util.copyFile(shipinPath, newPath3);
					shipinFileList.get(mIntelligentArchiveEntity.index).mime = newPath3;
					shipinFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
					shipinFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
					shipinFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					break;

				case 5:

					// The attachment path is read from the view's list, while fujianFileList is
					// updated at the same index. Both lists must hold the same file at each index,
					// so both are updated together.
					String yuanlaide_path = ((DefineFile) afv.getFileList().get(mIntelligentArchiveEntity.index)).mime;
					if (yuanlaide_path.startsWith("http"))
					{
						fujianFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						fujianFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						fujianFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
						((DefineFile) afv.getFileList()
								.get(mIntelligentArchiveEntity.index)).isGuidang = true;
						((DefineFile) afv.getFileList()
								.get(mIntelligentArchiveEntity.index)).template_type_name = guidang_template_type_name;
						((DefineFile) afv.getFileList()
								.get(mIntelligentArchiveEntity.index)).template_type_id = guidang_template_type_id;
					}
					else
					{
						String newPath2 = Util.modifyGuidangPath(yuanlaide_path,
								guidang_template_type_id, custom_id, guidang_branch_subitem_id);
						Util.copyFile(yuanlaide_path, newPath2);
						((DefineFile) afv.getFileList()
								.get(mIntelligentArchiveEntity.index)).mime = newPath2;
						((DefineFile) afv.getFileList()
								.get(mIntelligentArchiveEntity.index)).name = Util.splitFileName(newPath2);
						fujianFileList.get(mIntelligentArchiveEntity.index).mime = newPath2;
						fujianFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						fujianFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						fujianFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;

						((DefineFile) afv.getFileList()
								.get(mIntelligentArchiveEntity.index)).mime = newPath2;
						((DefineFile) afv.getFileList()
								.get(mIntelligentArchiveEntity.index)).isGuidang = true;
						((DefineFile) afv.getFileList()
								.get(mIntelligentArchiveEntity.index)).template_type_name = guidang_template_type_name;
						((DefineFile) afv.getFileList()
								.get(mIntelligentArchiveEntity.index)).template_type_id = guidang_template_type_id;
					}
					// The view refresh is posted to the UI thread, so this method may run off it.
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							// This replaces the shared multi-selection field with a one-element
							// list, so the refresh covers only this entry and any earlier
							// multi-selection held there is gone.
							guidangSelectIndexListFj = new ArrayList<Integer>();
							guidangSelectIndexListFj.add(mIntelligentArchiveEntity.index);
							afv.refreshData(guidangSelectIndexListFj);
						}
					});

					break;


				case 12:
					// Template entries are not copied. Only their template fields are set,
					// including custom_id and guidang_branch_subitem_id.
					gzydMobanList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					gzydMobanList.get(mIntelligentArchiveEntity.index).branch_subitem_id = guidang_branch_subitem_id;
					gzydMobanList.get(mIntelligentArchiveEntity.index).template_type_custom_id = custom_id;
					gzydMobanList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;


					break;
				case 13:

					gzbgMobanList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					gzbgMobanList.get(mIntelligentArchiveEntity.index).branch_subitem_id = guidang_branch_subitem_id;
					gzbgMobanList.get(mIntelligentArchiveEntity.index).template_type_custom_id = custom_id;
					gzbgMobanList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;

					break;
			}
			return;
		}

		// Several entries were chosen
		List<Integer> img = guidangSelectIndexList.get(0);
		// Element 0 holds picture indexes and element 1 holds video indexes, so the list needs at
		// least two elements or get throws. Attachment indexes come from guidangSelectIndexListFj
		// instead.
		List<Integer> shipin = guidangSelectIndexList.get(1);
		// Each index list is skipped when Util.isListNotNull rejects it.
		if (Util.isListNotNull(img))
		{
			for (Integer integer : img)
			{// 照片
				String p = pictureFileList.get(integer).mime;
				if (p.startsWith("http"))
				{
					pictureFileList.get(integer).isGuidang = true;
					pictureFileList.get(integer).template_type_name = guidang_template_type_name;
					pictureFileList.get(integer).template_type_id = guidang_template_type_id;
					continue;
				}
				String newDir = Util.modifyGuidangPath(p, guidang_template_type_id,
						custom_id, guidang_branch_subitem_id);

				// Overwriting mime before the copy is fine because p still holds the source path.
				pictureFileList.get(integer).mime = newDir;
				pictureFileList.get(integer).isGuidang = true;
				pictureFileList.get(integer).template_type_name = guidang_template_type_name;
				pictureFileList.get(integer).template_type_id = guidang_template_type_id;
				Util.copyFile(p, newDir);
			}
		}
		if (Util.isListNotNull(shipin))
		{
			for (Integer integer : shipin)
			{// 视频
				String p = shipinFileList.get(integer).mime;
				if (p.startsWith("http"))
				{
					shipinFileList.get(integer).isGuidang = true;
					shipinFileList.get(integer).template_type_name = guidang_template_type_name;
					shipinFileList.get(integer).template_type_id = guidang_template_type_id;
					continue;
				}
				String newDir = Util.modifyGuidangPath(p, guidang_template_type_id,
						custom_id, guidang_branch_subitem_id);
				shipinFileList.get(integer).mime = newDir;
				shipinFileList.get(integer).isGuidang = true;
				shipinFileList.get(integer).template_type_name = guidang_template_type_name;
				shipinFileList.get(integer).template_type_id = guidang_template_type_id;
				Util.copyFile(p, newDir);
			}
		}
		if (Util.isListNotNull(guidangSelectIndexListFj))
		{
			for (Integer integer : guidangSelectIndexListFj)
			{
				String p = ((DefineFile) afv.getFileList().get(integer)).mime;
				if (p.startsWith("http"))
				{
					fujianFileList.get(integer).isGuidang = true;
					fujianFileList.get(integer).template_type_name = guidang_template_type_name;
					fujianFileList.get(integer).template_type_id = guidang_template_type_id;
				}
				else
				{
					// Local attachments also get their display name reset to the new file's name.
					String newDir = Util.modifyGuidangPath(p, guidang_template_type_id,
							custom_id, guidang_branch_subitem_id);
					((DefineFile) afv.getFileList().get(integer)).mime = newDir;
					((DefineFile) afv.getFileList().get(integer)).name = Util.splitFileName(newDir);

					fujianFileList.get(integer).mime = newDir;
					fujianFileList.get(integer).isGuidang = true;
					fujianFileList.get(integer).template_type_name = guidang_template_type_name;
					fujianFileList.get(integer).template_type_id = guidang_template_type_id;
					Util.copyFile(p, newDir);
				}
				// A refresh is posted once per attachment index, and each one refreshes every
				// index in the field as it stands when the runnable runs.
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						afv.refreshData(guidangSelectIndexListFj);

					}
				});
			}
		}
	}

}
