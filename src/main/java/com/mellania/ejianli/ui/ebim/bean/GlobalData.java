package com.mellania.ejianli.ui.ebim.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide static holders; every reader and writer shares these same instances.
 */
public class GlobalData {
	public static byte[] viewData;
	public static List guidList = new ArrayList();// 构件数据全局变量

}
