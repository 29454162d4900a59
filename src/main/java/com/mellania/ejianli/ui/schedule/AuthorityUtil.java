package com.mellania.ejianli.ui.schedule;

import android.content.Context;

import com.mellania.ejianli.utils.Util;

/**
 * 日程计划相关的权限判断
 *
 */
public class AuthorityUtil {

	/**
	 * 判断用户单位类型是否为管理员
	 * @param unit_type 用户单位类型
	 */
	public static boolean isManager(String unit_type){
		// Comparing from the literal side makes a null unit_type return false instead of throwing.
		if("1".equals(unit_type)){
			return true;
		}
		return false;
	}

	/**
	 * 判断用户单位类型是否为承包单位
	 * @param unit_type 用户单位类型
     */
	public static boolean isContract(String unit_type){
		if("10".equals(unit_type)){
			return true;
		}
		return false;
	}

	/**
	 * 判断某个文件是否属于当前用户的文件
	 * @param uploaderId 上传者id
     */
	public static boolean isUploader(Context context,String uploaderId){
		String user_id = Util.getLocalUserId(context);
		// A null uploaderId never matches.
		if(user_id.equals(uploaderId)){
			return true;
		}
		return false;
	}

}
