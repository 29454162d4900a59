package com.mellania.ejianli.bean;

import java.io.Serializable;

public class UpTargetBean implements Serializable {
	/**
	 * quantity and quoted_price are strings; parse them before arithmetic.
	 */
	public String plan_design_target_item_id, quantity, quoted_price;// 子项id

}
