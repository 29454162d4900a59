package com.mellania.ejianli.bean;

/**
 * Plain data holder for one bid project; no setter or constructor checks anything, so null strings
 * and zero ids are stored as given.
 */
public class BidCompetitive {
	// 项目名称
	private String pro_name;
	// 预算
	private String budget;
	// 项目所在市区
	private String city_name;
	// 检测单位id
	private int groupUnitId;
	// 项目名称
	private String project_name;
	// 监理单位id
	private int projectUnitId;
	// 甲方单位id
	private int cityUnitId;
	// 状态
	private int status;
	// 项目所在地
	private String street;
	// 图片链接
	private String project_image;
	// 是否允许监理
	private String is_open;
	// 甲方单位名称
	private String cityUnitName;
	/**
	 * Kept as free text; nothing here parses it or relates it to the start and end fields.
	 */
	private String period;
	/**
	 * No rule ties this to unit_price or budget; each is set on its own and none is derived from
	 * another.
	 */
	private double total_price;
	private double unit_price;
	/**
	 * Nothing checks that the end is after the start; both default to 0 when unset.
	 */
	private int project_end_dt;
	private int project_start_dt;
	private String area;
	private String district_name;
	/**
	 * Separate from project_start_dt and project_end_dt; no field is copied into another.
	 */
	private int end_time;
	// 项目招标邀请id
	private int project_invitation_id;
	// 检测单位名称
	private String groupUnitName;
	// 招标计划，没有的话返回空
	private String project_plan;
	private int start_time;
	private int user_id;
	// 当前登录集团单位名称
	private String projectUnitName;
	/**
	 * Set independently of project_image, so any one of the three can be null while the others are
	 * filled.
	 */
	private String project_image1;
	private String project_image2;
	/**
	 * 投标情况
	 */
	private BidCompetitiveDemand demand;

	/**
	 * Leaves every String and demand null and every number 0.
	 */
	public BidCompetitive() {
		super();
	}

	/**
	 * Arguments follow field order, and long runs share a type (many ints and Strings), so
	 * swapping two of them still compiles and silently stores the wrong value; a new field must be
	 * added here and in toString.
	 */
	public BidCompetitive(String pro_name, String budget, String city_name,
			int groupUnitId, String project_name, int projectUnitId,
			int cityUnitId, int status, String street, String project_image,
			String is_open, String cityUnitName, String period,
			double total_price, double unit_price, int project_end_dt,
			int project_start_dt, String area, String district_name,
			int end_time, int project_invitation_id, String groupUnitName,
			String project_plan, int start_time, int user_id,
			String projectUnitName, String project_image1,
			String project_image2, BidCompetitiveDemand demand) {
		super();
		this.pro_name = pro_name;
		this.budget = budget;
		this.city_name = city_name;
		this.groupUnitId = groupUnitId;
		this.project_name = project_name;
		this.projectUnitId = projectUnitId;
		this.cityUnitId = cityUnitId;
		this.status = status;
		this.street = street;
		this.project_image = project_image;
		this.is_open = is_open;
		this.cityUnitName = cityUnitName;
		this.period = period;
		this.total_price = total_price;
		this.unit_price = unit_price;
		this.project_end_dt = project_end_dt;
		this.project_start_dt = project_start_dt;
		this.area = area;
		this.district_name = district_name;
		this.end_time = end_time;
		this.project_invitation_id = project_invitation_id;
		this.groupUnitName = groupUnitName;
		this.project_plan = project_plan;
		this.start_time = start_time;
		this.user_id = user_id;
		this.projectUnitName = projectUnitName;
		this.project_image1 = project_image1;
		this.project_image2 = project_image2;
		// Holds the same object the caller passed, so later changes to that demand show up here.
		this.demand = demand;
	}

	public double getTotal_price() {
		return total_price;
	}

	public void setTotal_price(double total_price) {
		this.total_price = total_price;
	}

	public double getUnit_price() {
		return unit_price;
	}

	public void setUnit_price(double unit_price) {
		this.unit_price = unit_price;
	}

	public String getPro_name() {
		return pro_name;
	}

	public void setPro_name(String pro_name) {
		this.pro_name = pro_name;
	}

	public String getBudget() {
		return budget;
	}

	public void setBudget(String budget) {
		this.budget = budget;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public int getGroupUnitId() {
		return groupUnitId;
	}

	public void setGroupUnitId(int groupUnitId) {
		this.groupUnitId = groupUnitId;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public int getProjectUnitId() {
		return projectUnitId;
	}

	public void setProjectUnitId(int projectUnitId) {
		this.projectUnitId = projectUnitId;
	}

	public int getCityUnitId() {
		return cityUnitId;
	}

	public void setCityUnitId(int cityUnitId) {
		this.cityUnitId = cityUnitId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getProject_image() {
		return project_image;
	}

	public void setProject_image(String project_image) {
		this.project_image = project_image;
	}

	public String getIs_open() {
		return is_open;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	public String getCityUnitName() {
		return cityUnitName;
	}

	public void setCityUnitName(String cityUnitName) {
		this.cityUnitName = cityUnitName;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public int getProject_end_dt() {
		return project_end_dt;
	}

	public void setProject_end_dt(int project_end_dt) {
		this.project_end_dt = project_end_dt;
	}

	public int getProject_start_dt() {
		return project_start_dt;
	}

	public void setProject_start_dt(int project_start_dt) {
		this.project_start_dt = project_start_dt;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public int getEnd_time() {
		return end_time;
	}

	public void setEnd_time(int end_time) {
		this.end_time = end_time;
	}

	public int getProject_invitation_id() {
		return project_invitation_id;
	}

	public void setProject_invitation_id(int project_invitation_id) {
		this.project_invitation_id = project_invitation_id;
	}

	public String getGroupUnitName() {
		return groupUnitName;
	}

	public void setGroupUnitName(String groupUnitName) {
		this.groupUnitName = groupUnitName;
	}

	public String getProject_plan() {
		return project_plan;
	}

	public void setProject_plan(String project_plan) {
		this.project_plan = project_plan;
	}

	public int getStart_time() {
		return start_time;
	}

	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getProjectUnitName() {
		return projectUnitName;
	}

	public void setProjectUnitName(String projectUnitName) {
		this.projectUnitName = projectUnitName;
	}

	public String getProject_image1() {
		return project_image1;
	}

	public void setProject_image1(String project_image1) {
		this.project_image1 = project_image1;
	}

	public String getProject_image2() {
		return project_image2;
	}

	public void setProject_image2(String project_image2) {
		this.project_image2 = project_image2;
	}

	/**
	 * Null unless the full constructor or setDemand supplied one.
	 */
	public BidCompetitiveDemand getDemand() {
		return demand;
	}

	public void setDemand(BidCompetitiveDemand demand) {
		this.demand = demand;
	}

	@Override
	public String toString() {
		// Prints every field; a null String or demand appears as the text "null", and demand is
		// printed via its own toString.
		return "BidCompetitive [pro_name=" + pro_name + ", budget=" + budget
				+ ", city_name=" + city_name + ", groupUnitId=" + groupUnitId
				+ ", project_name=" + project_name + ", projectUnitId="
				+ projectUnitId + ", cityUnitId=" + cityUnitId + ", status="
				+ status + ", street=" + street + ", project_image="
				+ project_image + ", is_open=" + is_open + ", cityUnitName="
				+ cityUnitName + ", period=" + period + ", total_price="
				+ total_price + ", unit_price=" + unit_price
				+ ", project_end_dt=" + project_end_dt + ", project_start_dt="
				+ project_start_dt + ", area=" + area + ", district_name="
				+ district_name + ", end_time=" + end_time
				+ ", project_invitation_id=" + project_invitation_id
				+ ", groupUnitName=" + groupUnitName + ", project_plan="
				+ project_plan + ", start_time=" + start_time + ", user_id="
				+ user_id + ", projectUnitName=" + projectUnitName
				+ ", project_image1=" + project_image1 + ", project_image2="
				+ project_image2 + ", demand=" + demand + "]";
	}

}
