package com.mellania.ejianli.ui.jlhl.task;

import com.mellania.ejianli.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

public class WDSelectUnit implements Serializable {

	/**
	 * toString emits one JSON object, so List.toString of these cells reads as a JSON array. Only
	 * type 6 carries its content; other types send an empty content.
	 */
	static class LinkCell implements Serializable {

		public int index, sheetIndex,
				insertUser, signed, updateUser, type, projectGroupId, x1, x2,
				kind, child;

		public String insertTime, updateTime, cell, element, ytCode, sealImg,
				remark, taskMimeId, checkOptions, insertUserInfo, required="0", content,
				is_check, tableSignId, sealId, version, signImg, authUnitTypes;

		public String[] datas;
		public String signUserId, signTime, childCells,faceTicket, signUserInfo;
		public String y1, y2;
		public Object updateUserInfo;
		public List<WDSelectUnit.LinkCell> linkCells;

		public int check_options_length = -1;

		@Override
		public String toString() {
			if (type != 6) {
				return "{\"tableSignId\":\"" + tableSignId + "\", \"content\":\"\"}";
			} else {
				return "{\"tableSignId\":\"" + tableSignId + "\", \"content\":\"" + StringUtil.escapeJson(content) + "\"}";
			}
		}

		/**
		 * Splits checkOptions once and caches the result. Later changes to checkOptions are not
		 * seen. checkOptions must be non-null on the first call.
		 */
		public String[] getDatas() {
			if (datas == null) {
				datas = checkOptions.split("###");
			}
			return datas;
		}

		public int getCheck_options_length() {
			// Unlike getDatas, this re-splits on every call and overwrites the stored length.
			return check_options_length = checkOptions.split("###").length;
		}
	}

	public List<Sign> images;
	public List<WDSelectUnit.Sign> signs;


	public static class Sign implements Serializable {
		public boolean isSelected = false;
		public String originalMd5, sheetRow, sheetCol, imageUrl, linkCellsUp;
		public int need_rule = 0;
		public int signed = 0;
		public String task_instmp_sign_id;
		public String child;
		public String cellLocation;
		public int type;
		public String md5;

		public String tableSignId;
		public String remark;
		public String content;
		public String signUserId;
		public String signTime;
		public String ytCode;
		public String insertTime;
		public String sheetIndex;

		public String name, tableFileImageId, taskMimeId, cell;
		public String picPath;

		public List<LinkCell> linkCells;
		public String checkOptions, authUnitTypes;

		public String getName() {
			return remark;
		}


		public int getType() {
			return type;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof Sign)) {
				return false;
			}
			Sign otherSign = (Sign) obj;
			// Two signs are equal when their tableSignId matches. This sign's tableSignId must be
			// non-null.
			if (this.tableSignId.equals(otherSign.tableSignId)) {
				return true;
			}
			return false;
		}
	}

}
