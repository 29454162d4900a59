package com.mellania.ejianli.bean;

/**
 * Not Serializable, unlike most beans in this package. Every field is private and reached through
 * getters and setters.
 */
public class ProvinceInfoProvinces {
	/**
	 * code and post are left out of this text.
	 */
	@Override
	public String toString() {
		return "ProvinceInfoProvinces [pro_name=" + pro_name + ", pro_sort="
				+ pro_sort + ", country_id=" + country_id + ", pro_id="
				+ pro_id + ", pro_remark=" + pro_remark + "]";
	}

	private String pro_name;
	private int pro_sort;
	private int country_id;
	private int pro_id;
	private String pro_remark;
	private String code;
	private String post;
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public ProvinceInfoProvinces() {
		super();
	}

	/**
	 * The five-argument constructor leaves code and post null. Set them through their setters
	 * afterwards.
	 */
	public ProvinceInfoProvinces(String pro_name, int pro_sort, int country_id,
			int pro_id, String pro_remark) {
		super();
		this.pro_name = pro_name;
		this.pro_sort = pro_sort;
		this.country_id = country_id;
		this.pro_id = pro_id;
		this.pro_remark = pro_remark;
	}

	public String getPro_name() {
		return pro_name;
	}

	public void setPro_name(String pro_name) {
		this.pro_name = pro_name;
	}

	public int getPro_sort() {
		return pro_sort;
	}

	public void setPro_sort(int pro_sort) {
		this.pro_sort = pro_sort;
	}

	public int getCountry_id() {
		return country_id;
	}

	public void setCountry_id(int country_id) {
		this.country_id = country_id;
	}

	public int getPro_id() {
		return pro_id;
	}

	public void setPro_id(int pro_id) {
		this.pro_id = pro_id;
	}

	public String getPro_remark() {
		return pro_remark;
	}

	public void setPro_remark(String pro_remark) {
		this.pro_remark = pro_remark;
	}
	
}
