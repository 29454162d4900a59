package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Pairs the msg payload with errcode. Neither setter checks its argument, so a null msg or any
 * code can be stored.
 */
public class UserInfo {
	/**
	 * Null after the no-argument constructor until setMsg runs. Check it before reading user,
	 * token or authorization through it.
	 */
	private MsgEntity msg;
	/**
	 * Stays 0 when never set, because int fields start at zero. A 0 therefore cannot be told apart
	 * from an absent code.
	 */
	private int errcode;	
	
	
	public UserInfo() {
		super();
	}
	public UserInfo(MsgEntity msg, int errcode) {
		super();
		this.msg = msg;
		this.errcode = errcode;
	}
	public void setMsg(MsgEntity msg) {
		this.msg = msg;
	}
	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}
	public MsgEntity getMsg() {
		return msg;
	}
	public int getErrcode() {
		return errcode;
	}
	public static class MsgEntity{
		private AuthorityEntry authorization;
		private String token;
		private UserEntity user;
		private UpcEntity upc;
		/**
		 * Kept as a String, so the test is equality with "1". Null and any other text, including "
		 * 1" or "01", count as no.
		 */
		private String isJintai;//（1-是,其余-不是）
		private UnitEntity unit;

		/**
		 * Public field with no accessor, unlike its siblings. It stays null unless assigned
		 * directly, including after either constructor.
		 */
		public ChatInfoBean chatInfo;

		public UpcEntity getUpc() {
			return upc;
		}
		public void setUpc(UpcEntity upc) {
			this.upc = upc;
		}
		public String getIsJintai() {
			return isJintai;
		}
		public void setIsJintai(String isJintai) {
			this.isJintai = isJintai;
		}
		public UnitEntity getUnit() {
			return unit;
		}
		public void setUnit(UnitEntity unit) {
			this.unit = unit;
		}
		public MsgEntity() {
			super();
		}
		/**
		 * Leaves upc, isJintai, unit and chatInfo null, so readers of those must check first.
		 */
		public MsgEntity(AuthorityEntry authorization, String token, UserEntity user) {
			super();
			this.authorization = authorization;
			this.token = token;
			this.user = user;
		}
		public AuthorityEntry getAuthorization() {
			return authorization;
		}
		public void setAuthorization(AuthorityEntry authorization) {
			this.authorization = authorization;
		}
		public void setToken(String token) {
			this.token = token;
		}
		public void setUser(UserEntity user) {
			this.user = user;
		}
		public String getToken() {
			return token;
		}
		public UserEntity getUser() {
			return user;
		}
		/**
		 * Private fields have accessors; the public ones have none and are read and written
		 * directly. Both kinds start null, or 0 for ints, until assigned.
		 */
		public static class UserEntity{
			/**
			 * A user whose type is never set keeps 0, which matches none of the listed codes.
			 */
			private int user_type_id;// 权限（1-管理员；2-工程经理；3-项目经理；
			// 4-总监工程师；5-总监代表；6-专业监理；7-监理员；11-专业设计，12-总图设计，13-结构设计，14-建筑设计，15 -智能化设计）
			private String sex;
			private String identity_code;// 身份证
			private String identity_card1;// 身份证照片1
			private String identity_card2;// 身份证照片2
			private int status;
			private String user_license2;// 执业证照片2
			private String user_license1;// 执业证照片1
			private String identity_document1;// 委托证明1
			/**
			 * An int here, while punit_id, gunit_id and UnitEntity.unit_id are Strings. Moving a
			 * value between them needs parsing and handling for null or non-numeric text.
			 */
			private int unit_id;// 公司ID
			private String identity_document2;// 委托证明2
			private String loginid;
			private String password;
			private String emid;
			/**
			 * Codes arrive as text, so compare with "11", not the number 11. A null title matches
			 * no code.
			 */
			private String title;// （1-总监2-项目经理3-市政结构 4-市政材料 5-市政岩土 6-市政道路 7 -市政桥梁
			// 8-市政排水 9-市政照明 10-市政绿化 11-房屋建筑结构 12-房屋建筑岩土 13-房屋建筑给排水 14-房屋建筑暖通
			// 15-房屋建筑强电 16-房屋建筑弱电 17-房屋建筑工艺
			// 18-土地征收）
			private Object update_time;
			private String name;
			/**
			 * update_time and create_time are typed Object, so their runtime type is open. Check
			 * it before casting or formatting either value.
			 */
			private Object create_time;
			private String birthdate;
			private int user_id;
			private String unit_name;
			private String user_pic;
			/**
			 * Codes are added together, so one value can hold several specialities. Test
			 * membership against the sum rather than comparing equality with a single code.
			 */
			private int speciaty;//也可以当成是title字段，1：建筑设计监理； 2：装饰设计监理； 4结构设计监理 8主体结构监理  9隐蔽工程监理，可累加，例：4结构设计监理与8主体结构监理即为12
			private int  unit_type;//公司类型：1  设置院2  总包3  专业分包4  劳务分包5  其他
			
			
			private int level;
			private String diploma1;//毕业证
			private String diploma2;//学位证
			private String title_certificate1;//职称证1
			private String title_certificate2;//职称证2
			private String punit_id;//父单位id(业主单位专用)
			private String punit_name;//父单位名称(业主单位专用)
			private String gunit_id;//公司id,(专业监理编辑信息上传)
			private String gunit_name;//公司名称,(专业监理编辑信息上传)
			
			
			private String organization_code;
			private String responsible_person;
			private String unit_telphone;
			private String license1;// 营业执照
			private String license2;// 营业执照2
			private String safety_production_license1;// 安许证
			private String safety_production_license2;// 安许证2
			private String qualification_certificate1;// 资质证
			private String qualification_certificate2;// 资质证2
			private String rejecte_reason;// 驳回原因
			public String leader;//上级领导姓名（驾培）
			/**
			 * Three levels kept as a String, so compare with "0", "1" or "2". Null matches none of
			 * them.
			 */
			public String  admin;//员工权限 0普通用户  1 普通管理员  2 超级管理员（驾培）
			public String qq;
			public String  wechat;
			public String  unit_personality_content;
			public String unit_personality_logo;
			public String  unit_ad_logo;
			public String  unit_ad;
			public String  phone;//讲师手机
			/**
			 * May be null rather than an empty list, so check it before iterating.
			 */
			public List<String>  tags;
			/**
			 * Only "1" means the popup is closed; null and "" both leave it open.
			 */
			public String  close_age_popup;//字符串1或空 关闭或打开礼包弹窗（驾培）
			/**
			 * Only "1" means the user has consumed; null and "" both mean not.
			 */
			public String is_consumer;//字符串1或空  是否消费过（驾培）
			/**
			 * Stored as text, so compare with "1". Null matches neither listed value.
			 */
			public String age_warning;//是否显示退休提示（0否 1显示）
			/**
			 * Held as text, so parse it with the pattern yyyy-MM-dd before doing date arithmetic.
			 * For well-formed values, string order matches date order.
			 */
			public String retire_date;//退休时间（yyyy-MM-dd）
			/**
			 * Only "1" widens the list. Null or any other text keeps the default scope.
			 */
			public String  view_all;//为1时显示二级单位下的所有用户
			/**
			 * "1" turns the marker on; any other value, null included, leaves it off.
			 */
			public String unit_right_up_show;//单位右上角红角标显示(1-开 其他-关)
			public String unit_type_id;//子权限id（OA）
			private String signature;
			
			public UserEntity() {
				super();
			}
			
			/**
			 * Parameters are positional and most share the type String, so swapped arguments still
			 * compile. Note that user_license2 comes before user_license1, and identity_document2
			 * follows unit_id. The public fields, such as leader, admin, tags and view_all, are
			 * not taken here, and neither is signature; they all stay null.
			 */
			public UserEntity(int user_type_id, String sex, String identity_code, String identity_card1,
					String identity_card2, int status, String user_license2, String user_license1,
					String identity_document1, int unit_id, String identity_document2, String loginid, String password,
					String emid, String title, Object update_time, String name, Object create_time, String birthdate,
					int user_id, String unit_name, String user_pic, int speciaty, int unit_type, int level,
					String diploma1, String diploma2, String title_certificate1, String title_certificate2,
					String punit_id, String punit_name, String gunit_id, String gunit_name, String organization_code,
					String responsible_person, String unit_telphone, String license1, String license2,
					String safety_production_license1, String safety_production_license2,
					String qualification_certificate1, String qualification_certificate2, String rejecte_reason) {
				super();
				this.user_type_id = user_type_id;
				this.sex = sex;
				this.identity_code = identity_code;
				this.identity_card1 = identity_card1;
				this.identity_card2 = identity_card2;
				this.status = status;
				this.user_license2 = user_license2;
				this.user_license1 = user_license1;
				this.identity_document1 = identity_document1;
				this.unit_id = unit_id;
				this.identity_document2 = identity_document2;
				this.loginid = loginid;
				this.password = password;
				this.emid = emid;
				this.title = title;
				this.update_time = update_time;
				this.name = name;
				this.create_time = create_time;
				this.birthdate = birthdate;
				this.user_id = user_id;
				this.unit_name = unit_name;
				this.user_pic = user_pic;
				this.speciaty = speciaty;
				this.unit_type = unit_type;
				this.level = level;
				this.diploma1 = diploma1;
				this.diploma2 = diploma2;
				this.title_certificate1 = title_certificate1;
				this.title_certificate2 = title_certificate2;
				this.punit_id = punit_id;
				this.punit_name = punit_name;
				this.gunit_id = gunit_id;
				this.gunit_name = gunit_name;
				this.organization_code = organization_code;
				this.responsible_person = responsible_person;
				this.unit_telphone = unit_telphone;
				this.license1 = license1;
				this.license2 = license2;
				this.safety_production_license1 = safety_production_license1;
				this.safety_production_license2 = safety_production_license2;
				this.qualification_certificate1 = qualification_certificate1;
				this.qualification_certificate2 = qualification_certificate2;
				this.rejecte_reason = rejecte_reason;
			}
			
			public String getRejecte_reason() {
				return rejecte_reason;
			}
			public void setRejecte_reason(String rejecte_reason) {
				this.rejecte_reason = rejecte_reason;
			}
			public String getSignature() {
				return signature;
			}
			public void setSignature(String signature) {
				this.signature = signature;
			}
			/**
			 * This getter and setReject_reason below read and write the same rejecte_reason field
			 * as getRejecte_reason and setRejecte_reason. The two property names are aliases: a
			 * value set through either name shows through both, and whichever setter runs last
			 * wins.
			 */
			public String getReject_reason() {
				return rejecte_reason;
			}
			/**
			 * Writes the same field as setRejecte_reason above. Changing one pair without the
			 * other splits a single value into two names.
			 */
			public void setReject_reason(String reject_reason) {
				this.rejecte_reason = reject_reason;
			}
			public String getLicense1() {
				return license1;
			}
			public void setLicense1(String license1) {
				this.license1 = license1;
			}
			public String getLicense2() {
				return license2;
			}
			public void setLicense2(String license2) {
				this.license2 = license2;
			}
			public String getSafety_production_license1() {
				return safety_production_license1;
			}
			public void setSafety_production_license1(String safety_production_license1) {
				this.safety_production_license1 = safety_production_license1;
			}
			public String getSafety_production_license2() {
				return safety_production_license2;
			}
			public void setSafety_production_license2(String safety_production_license2) {
				this.safety_production_license2 = safety_production_license2;
			}
			public String getQualification_certificate1() {
				return qualification_certificate1;
			}
			public void setQualification_certificate1(String qualification_certificate1) {
				this.qualification_certificate1 = qualification_certificate1;
			}
			public String getQualification_certificate2() {
				return qualification_certificate2;
			}
			public void setQualification_certificate2(String qualification_certificate2) {
				this.qualification_certificate2 = qualification_certificate2;
			}
			public String getOrganization_code() {
				return organization_code;
			}
			public void setOrganization_code(String organization_code) {
				this.organization_code = organization_code;
			}
			public String getResponsible_person() {
				return responsible_person;
			}
			public void setResponsible_person(String responsible_person) {
				this.responsible_person = responsible_person;
			}
			public String getUnit_telphone() {
				return unit_telphone;
			}
			public void setUnit_telphone(String unit_telphone) {
				this.unit_telphone = unit_telphone;
			}
			public int getLevel() {
				return level;
			}
			public void setLevel(int level) {
				this.level = level;
			}
			public String getDiploma1() {
				return diploma1;
			}
			public void setDiploma1(String diploma1) {
				this.diploma1 = diploma1;
			}
			public String getDiploma2() {
				return diploma2;
			}
			public void setDiploma2(String diploma2) {
				this.diploma2 = diploma2;
			}
			public String getTitle_certificate1() {
				return title_certificate1;
			}
			public void setTitle_certificate1(String title_certificate1) {
				this.title_certificate1 = title_certificate1;
			}
			public String getTitle_certificate2() {
				return title_certificate2;
			}
			public void setTitle_certificate2(String title_certificate2) {
				this.title_certificate2 = title_certificate2;
			}
			public String getPunit_id() {
				return punit_id;
			}
			public void setPunit_id(String punit_id) {
				this.punit_id = punit_id;
			}
			public String getPunit_name() {
				return punit_name;
			}
			public void setPunit_name(String punit_name) {
				this.punit_name = punit_name;
			}
			public String getGunit_id() {
				return gunit_id;
			}
			public void setGunit_id(String gunit_id) {
				this.gunit_id = gunit_id;
			}
			public String getGunit_name() {
				return gunit_name;
			}
			public void setGunit_name(String gunit_name) {
				this.gunit_name = gunit_name;
			}
			public int getUnit_type() {
				return unit_type;
			}
			public void setUnit_type(int unit_type) {
				this.unit_type = unit_type;
			}
			public void setUser_type_id(int user_type_id) {
				this.user_type_id = user_type_id;
			}
			public void setSex(String sex) {
				this.sex = sex;
			}
			public void setIdentity_code(String identity_code) {
				this.identity_code = identity_code;
			}
			public void setIdentity_card1(String identity_card1) {
				this.identity_card1 = identity_card1;
			}
			public void setIdentity_card2(String identity_card2) {
				this.identity_card2 = identity_card2;
			}
			public void setStatus(int status) {
				this.status = status;
			}
			public void setUser_license2(String user_license2) {
				this.user_license2 = user_license2;
			}
			public void setUser_license1(String user_license1) {
				this.user_license1 = user_license1;
			}
			public void setIdentity_document1(String identity_document1) {
				this.identity_document1 = identity_document1;
			}
			public void setUnit_id(int unit_id) {
				this.unit_id = unit_id;
			}
			public void setIdentity_document2(String identity_document2) {
				this.identity_document2 = identity_document2;
			}
			public void setLoginid(String loginid) {
				this.loginid = loginid;
			}
			public void setPassword(String password) {
				this.password = password;
			}
			public void setEmid(String emid) {
				this.emid = emid;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public void setUpdate_time(Object update_time) {
				this.update_time = update_time;
			}
			public void setName(String name) {
				this.name = name;
			}
			public void setCreate_time(Object create_time) {
				this.create_time = create_time;
			}
			public void setBirthdate(String birthdate) {
				this.birthdate = birthdate;
			}
			public void setUser_id(int user_id) {
				this.user_id = user_id;
			}
			public void setUnit_name(String unit_name) {
				this.unit_name = unit_name;
			}
			public void setUser_pic(String user_pic) {
				this.user_pic = user_pic;
			}
			public void setSpeciaty(int speciaty) {
				this.speciaty = speciaty;
			}
			public int getUser_type_id() {
				return user_type_id;
			}
			public String getSex() {
				return sex;
			}
			public String getIdentity_code() {
				return identity_code;
			}
			public String getIdentity_card1() {
				return identity_card1;
			}
			public String getIdentity_card2() {
				return identity_card2;
			}
			public int getStatus() {
				return status;
			}
			public String getUser_license2() {
				return user_license2;
			}
			public String getUser_license1() {
				return user_license1;
			}
			public String getIdentity_document1() {
				return identity_document1;
			}
			public int getUnit_id() {
				return unit_id;
			}
			public String getIdentity_document2() {
				return identity_document2;
			}
			public String getLoginid() {
				return loginid;
			}
			public String getPassword() {
				return password;
			}
			public String getEmid() {
				return emid;
			}
			public String getTitle() {
				return title;
			}
			public Object getUpdate_time() {
				return update_time;
			}
			public String getName() {
				return name;
			}
			public Object getCreate_time() {
				return create_time;
			}
			public String getBirthdate() {
				return birthdate;
			}
			public int getUser_id() {
				return user_id;
			}
			public String getUnit_name() {
				return unit_name;
			}
			public String getUser_pic() {
				return user_pic;
			}
			public int getSpeciaty() {
				return speciaty;
			}
			@Override
			public String toString() {
				// Covers only the fields up to unit_type. It leaves out level, the diploma,
				// certificate and license fields, signature and every public field, so two users
				// that differ only there print the same.
				return "user_type_id=" + user_type_id + ", sex=" + sex
						+ ", identity_code=" + identity_code + ", identity_card1=" + identity_card1
						+ ", identity_card2=" + identity_card2 + ", status=" + status + ", user_license2="
						+ user_license2 + ", user_license1=" + user_license1 + ", identity_document1="
						+ identity_document1 + ", unit_id=" + unit_id + ", identity_document2=" + identity_document2
						+ ", loginid=" + loginid + ", password=" + password + ", emid=" + emid + ", title=" + title
						+ ", update_time=" + update_time + ", name=" + name + ", create_time=" + create_time
						+ ", birthdate=" + birthdate + ", user_id=" + user_id + ", unit_name=" + unit_name
						+ ", user_pic=" + user_pic + ", speciaty=" + speciaty+ ", unit_type=" + unit_type;
			}
			
			
		}
		/**
		 * Every flag is a primitive int, so a flag never set reads 0. The class cannot tell an
		 * absent flag from an explicit 0.
		 */
		public static class AuthorityEntry{
			public int evaluate; //评价系数
			public int unit_type_id;//所属单位id
			public int coordination;// 协同文档列表
			public int invitaion;// 邀请
			public int log;// 日志
			public int project_group;// 项目部
			public int project_groups;// 项目部列表
			public int risk;// 风险地图
			public int select_competitive;// 首页
			public int history;// 历史周报
			public int level;// 层级管控
			public int group_units;// 分包
			public int design_document;// 设计品质
			public int look_invitation;// 是否联系
			public int general_situation;// 首页-》 概况
			public int event;// 首页-》发布事项模块
			public int meeting;// 首页-》会议模块
			public int report;// 首页 - 》周报模块
			public int competitive;// 联系
			public int authorization_id;// 权限id
			public int notice;// 首页-》项目部简报模块
			public int task_assign;// 首页 - 》 >任务分配模块
			public  int  accident_treatment;//事故处理
			public  int  schedule;//工程期限管理
			public  int  measurement;//工程计量管理
			public  int  add_extra_notice;//增加施工单
			public  int  add_meeting;//增加会议
			public  int  add_extra_task;//增加工作单
			
			public AuthorityEntry() {
				super();
			}


			/**
			 * Callers depend on positional order; the last three parameters are add_extra_notice,
			 * add_meeting, add_extra_task. The body stores add_extra_task first, which has no
			 * effect because each assignment names its own field.
			 */
			public AuthorityEntry(int evaluate, int unit_type_id, int coordination, int invitaion, int log,
					int project_group, int project_groups, int risk, int select_competitive, int history, int level,
					int group_units, int design_document, int look_invitation, int general_situation, int event,
					int meeting, int report, int competitive, int authorization_id, int notice, int task_assign,
					int accident_treatment, int schedule, int measurement, int add_extra_notice, int add_meeting,
					int add_extra_task) {
				super();
				this.evaluate = evaluate;
				this.unit_type_id = unit_type_id;
				this.coordination = coordination;
				this.invitaion = invitaion;
				this.log = log;
				this.project_group = project_group;
				this.project_groups = project_groups;
				this.risk = risk;
				this.select_competitive = select_competitive;
				this.history = history;
				this.level = level;
				this.group_units = group_units;
				this.design_document = design_document;
				this.look_invitation = look_invitation;
				this.general_situation = general_situation;
				this.event = event;
				this.meeting = meeting;
				this.report = report;
				this.competitive = competitive;
				this.authorization_id = authorization_id;
				this.notice = notice;
				this.task_assign = task_assign;
				this.accident_treatment = accident_treatment;
				this.schedule = schedule;
				this.measurement = measurement;
				this.add_extra_task = add_extra_task;
				this.add_extra_notice = add_extra_notice;
				this.add_meeting = add_meeting;
			}
			
			public int getAdd_extra_notice() {
				return add_extra_notice;
			}


			public void setAdd_extra_notice(int add_extra_notice) {
				this.add_extra_notice = add_extra_notice;
			}


			public int getAdd_meeting() {
				return add_meeting;
			}


			public void setAdd_meeting(int add_meeting) {
				this.add_meeting = add_meeting;
			}


			public int getAdd_extra_task() {
				return add_extra_task;
			}


			public void setAdd_extra_task(int add_extra_task) {
				this.add_extra_task = add_extra_task;
			}


			public int getAccident_treatment() {
				return accident_treatment;
			}


			public void setAccident_treatment(int accident_treatment) {
				this.accident_treatment = accident_treatment;
			}


			public int getSchedule() {
				return schedule;
			}


			public void setSchedule(int schedule) {
				this.schedule = schedule;
			}


			public int getMeasurement() {
				return measurement;
			}


			public void setMeasurement(int measurement) {
				this.measurement = measurement;
			}


			public int getEvaluate() {
				return evaluate;
			}
			public void setEvaluate(int evaluate) {
				this.evaluate = evaluate;
			}
			public int getUnit_type_id() {
				return unit_type_id;
			}
			public void setUnit_type_id(int unit_type_id) {
				this.unit_type_id = unit_type_id;
			}
			public int getCoordination() {
				return coordination;
			}
			public void setCoordination(int coordination) {
				this.coordination = coordination;
			}
			public int getInvitaion() {
				return invitaion;
			}
			public void setInvitaion(int invitaion) {
				this.invitaion = invitaion;
			}
			public int getLog() {
				return log;
			}
			public void setLog(int log) {
				this.log = log;
			}
			public int getProject_group() {
				return project_group;
			}
			public void setProject_group(int project_group) {
				this.project_group = project_group;
			}
			public int getProject_groups() {
				return project_groups;
			}
			public void setProject_groups(int project_groups) {
				this.project_groups = project_groups;
			}
			public int getRisk() {
				return risk;
			}
			public void setRisk(int risk) {
				this.risk = risk;
			}
			public int getSelect_competitive() {
				return select_competitive;
			}
			public void setSelect_competitive(int select_competitive) {
				this.select_competitive = select_competitive;
			}
			public int getHistory() {
				return history;
			}
			public void setHistory(int history) {
				this.history = history;
			}
			public int getLevel() {
				return level;
			}
			public void setLevel(int level) {
				this.level = level;
			}
			public int getGroup_units() {
				return group_units;
			}
			public void setGroup_units(int group_units) {
				this.group_units = group_units;
			}
			public int getDesign_document() {
				return design_document;
			}
			public void setDesign_document(int design_document) {
				this.design_document = design_document;
			}
			public int getLook_invitation() {
				return look_invitation;
			}
			public void setLook_invitation(int look_invitation) {
				this.look_invitation = look_invitation;
			}
			public int getGeneral_situation() {
				return general_situation;
			}
			public void setGeneral_situation(int general_situation) {
				this.general_situation = general_situation;
			}
			public int getEvent() {
				return event;
			}
			public void setEvent(int event) {
				this.event = event;
			}
			public int getMeeting() {
				return meeting;
			}
			public void setMeeting(int meeting) {
				this.meeting = meeting;
			}
			public int getReport() {
				return report;
			}
			public void setReport(int report) {
				this.report = report;
			}
			public int getCompetitive() {
				return competitive;
			}
			public void setCompetitive(int competitive) {
				this.competitive = competitive;
			}
			public int getAuthorization_id() {
				return authorization_id;
			}
			public void setAuthorization_id(int authorization_id) {
				this.authorization_id = authorization_id;
			}
			public int getNotice() {
				return notice;
			}
			public void setNotice(int notice) {
				this.notice = notice;
			}
			public int getTask_assign() {
				return task_assign;
			}
			public void setTask_assign(int task_assign) {
				this.task_assign = task_assign;
			}
	
			
			@Override
			public String toString() {
				// Leaves out add_extra_notice, add_meeting and add_extra_task, so entries that
				// differ only in those three print alike.
				return "AuthorityEntry [evaluate=" + evaluate + ", unit_type_id=" + unit_type_id + ", coordination="
						+ coordination + ", invitaion=" + invitaion + ", log=" + log + ", project_group=" + project_group
						+ ", project_groups=" + project_groups + ", risk=" + risk + ", select_competitive="
						+ select_competitive + ", history=" + history + ", level=" + level + ", group_units="
						+ group_units + ", design_document=" + design_document + ", look_invitation=" + look_invitation
						+ ", general_situation=" + general_situation + ", event=" + event + ", meeting=" + meeting
						+ ", report=" + report + ", competitive=" + competitive + ", authorization_id="
						+ authorization_id + ", notice=" + notice + ", task_assign=" + task_assign
						+ ", accident_treatment=" + accident_treatment + ", schedule=" + schedule + ", measurement="
						+ measurement + "]";
			}
			
			
			
			
		}
		
		/**
		 * 保存项目等信息
		 */
		public static class UpcEntity{
			/**
			 * Ids in this class are Strings, user_id included, while UserEntity.user_id is an int,
			 * so compare only after converting one side. The remaining fields are declared after
			 * the accessors, which Java allows with no change in behaviour.
			 */
			private String room_id;
			private String personality_ad_logo;//微项目广告logo图片
			private String personality_ui;//微程序UI类型（1-弹窗  2-轮播+弹窗 3-轮播+活动 4-轮播+弹窗+活动 5-图标+弹窗 6-图标+活动 7-图标+弹窗+活动  ）
			
			/**
			 * Defaults to 0, so only the value 1 marks the responsible person; unset reads as not.
			 */
			public int is_pg_unit_responsible_person;//1标识是项目部单位负责人，
			
			public String getRoom_id() {
				return room_id;
			}
			public void setRoom_id(String room_id) {
				this.room_id = room_id;
			}
			public String getPersonality_ad_logo() {
				return personality_ad_logo;
			}
			public void setPersonality_ad_logo(String personality_ad_logo) {
				this.personality_ad_logo = personality_ad_logo;
			}
			public String getPersonality_ui() {
				return personality_ui;
			}
			public void setPersonality_ui(String personality_ui) {
				this.personality_ui = personality_ui;
			}
			public String getPersonality_ad_img() {
				return personality_ad_img;
			}
			public void setPersonality_ad_img(String personality_ad_img) {
				this.personality_ad_img = personality_ad_img;
			}
			public String getPersonality_content() {
				return personality_content;
			}
			public void setPersonality_content(String personality_content) {
				this.personality_content = personality_content;
			}
			public String getPersonality_logo() {
				return personality_logo;
			}
			public void setPersonality_logo(String personality_logo) {
				this.personality_logo = personality_logo;
			}
			public String getProject_group_id() {
				return project_group_id;
			}
			public void setProject_group_id(String project_group_id) {
				this.project_group_id = project_group_id;
			}
			public String getProject_group_name() {
				return project_group_name;
			}
			public void setProject_group_name(String project_group_name) {
				this.project_group_name = project_group_name;
			}
			public String getProject_id() {
				return project_id;
			}
			public void setProject_id(String project_id) {
				this.project_id = project_id;
			}
			public String getProject_name() {
				return project_name;
			}
			public void setProject_name(String project_name) {
				this.project_name = project_name;
			}
			public String getUser_id() {
				return user_id;
			}
			public void setUser_id(String user_id) {
				this.user_id = user_id;
			}
			public String getUser_project_checked_id() {
				return user_project_checked_id;
			}
			public void setUser_project_checked_id(String user_project_checked_id) {
				this.user_project_checked_id = user_project_checked_id;
			}
			private String personality_ad_img;//微项目广告图
			private String personality_content;//微项目信息描述
			private String personality_logo;//微项目logo图片
			private String project_group_id;//项目部id
			private String project_group_name;//项目部名称
			private String project_id;//微项目ID
			private String project_name;//微项目名称
			private String user_id;//用户id
			private String user_project_checked_id;//项目组员的id
		}


		/**
		 * Every field is a String, numeric ids, counts and scores included. Arithmetic or numeric
		 * comparison needs parsing and a null check.
		 */
		public static class UnitEntity {
			private String organization_code;
			private String audited_by;
			private String appraise_count;
			private String unit_id;
			private String scale;
			private String type;
			private String create_time;
			private String name;
			private String img;
			private String user_telphone;
			private String unit_telphone;
			private String responsible_person;
			private String parent_unit_id;
			private String desc;
			private String website;
			
			private String p_type;
			private String is_root;
			private String audited_time;
			private String appraise_score;
			private String license1;
			private String license2;
			private String safety_production_license1;
			private String safety_production_license2;
			private String qualification_certificate1;
			private String qualification_certificate2;
			private String rejecte_reason;
			private String identity_document1;
			private String identity_document2;
			
			private String p_name;
			private String p_unit_id;
			private String pp_name;
			private String pp_unit_id;
			private String pp_type;
			private String user_id;
			/**
			 * Only "0" means approved. Null and any other value count as pending.
			 */
			private String auditing_status;//0为认证通过，其他为待认证
			public void setIs_root(String is_root) {
				this.is_root = is_root;
			}
			public void setScale(String scale) {
				this.scale = scale;
			}
			public void setP_name(String p_name) {
				this.p_name = p_name;
			}
			public void setDesc(String desc) {
				this.desc = desc;
			}
			public void setOrganization_code(String organization_code) {
				this.organization_code = organization_code;
			}
			public void setImg(String img) {
				this.img = img;
			}
			public void setIdentity_document1(String identity_document1) {
				this.identity_document1 = identity_document1;
			}
			public void setUnit_id(String unit_id) {
				this.unit_id = unit_id;
			}
			public void setIdentity_document2(String identity_document2) {
				this.identity_document2 = identity_document2;
			}
			public void setPp_unit_id(String pp_unit_id) {
				this.pp_unit_id = pp_unit_id;
			}
			public void setLicense2(String license2) {
				this.license2 = license2;
			}
			public void setType(String type) {
				this.type = type;
			}
			public void setRejecte_reason(String rejecte_reason) {
				this.rejecte_reason = rejecte_reason;
			}
			public void setLicense1(String license1) {
				this.license1 = license1;
			}
			public void setP_unit_id(String p_unit_id) {
				this.p_unit_id = p_unit_id;
			}
			public void setQualification_certificate1(String qualification_certificate1) {
				this.qualification_certificate1 = qualification_certificate1;
			}
			public void setAudited_time(String audited_time) {
				this.audited_time = audited_time;
			}
			public void setQualification_certificate2(String qualification_certificate2) {
				this.qualification_certificate2 = qualification_certificate2;
			}
			public void setUnit_telphone(String unit_telphone) {
				this.unit_telphone = unit_telphone;
			}
			public void setPp_type(String pp_type) {
				this.pp_type = pp_type;
			}
			public void setPp_name(String pp_name) {
				this.pp_name = pp_name;
			}
			public void setName(String name) {
				this.name = name;
			}
			public void setUser_id(String user_id) {
				this.user_id = user_id;
			}
			public void setResponsible_person(String responsible_person) {
				this.responsible_person = responsible_person;
			}
			public void setAppraise_count(String appraise_count) {
				this.appraise_count = appraise_count;
			}
			public void setUser_telphone(String user_telphone) {
				this.user_telphone = user_telphone;
			}
			public void setWebsite(String website) {
				this.website = website;
			}
			public void setAuditing_status(String auditing_status) {
				this.auditing_status = auditing_status;
			}
			public void setSafety_production_license2(String safety_production_license2) {
				this.safety_production_license2 = safety_production_license2;
			}
			public void setAudited_by(String audited_by) {
				this.audited_by = audited_by;
			}
			public void setSafety_production_license1(String safety_production_license1) {
				this.safety_production_license1 = safety_production_license1;
			}
			public void setCreate_time(String create_time) {
				this.create_time = create_time;
			}
			public void setAppraise_score(String appraise_score) {
				this.appraise_score = appraise_score;
			}
			public void setParent_unit_id(String parent_unit_id) {
				this.parent_unit_id = parent_unit_id;
			}
			public void setP_type(String p_type) {
				this.p_type = p_type;
			}
			public String getIs_root() {
				return is_root;
			}
			public String getScale() {
				return scale;
			}
			public String getP_name() {
				return p_name;
			}
			public String getDesc() {
				return desc;
			}
			public String getOrganization_code() {
				return organization_code;
			}
			public String getImg() {
				return img;
			}
			public String getIdentity_document1() {
				return identity_document1;
			}
			public String getUnit_id() {
				return unit_id;
			}
			public String getIdentity_document2() {
				return identity_document2;
			}
			public String getPp_unit_id() {
				return pp_unit_id;
			}
			public String getLicense2() {
				return license2;
			}
			public String getType() {
				return type;
			}
			public String getRejecte_reason() {
				return rejecte_reason;
			}
			public String getLicense1() {
				return license1;
			}
			public String getP_unit_id() {
				return p_unit_id;
			}
			public String getQualification_certificate1() {
				return qualification_certificate1;
			}
			public String getAudited_time() {
				return audited_time;
			}
			public String getQualification_certificate2() {
				return qualification_certificate2;
			}
			public String getUnit_telphone() {
				return unit_telphone;
			}
			public String getPp_type() {
				return pp_type;
			}
			public String getPp_name() {
				return pp_name;
			}
			public String getName() {
				return name;
			}
			public String getUser_id() {
				return user_id;
			}
			public String getResponsible_person() {
				return responsible_person;
			}
			public String getAppraise_count() {
				return appraise_count;
			}
			public String getUser_telphone() {
				return user_telphone;
			}
			public String getWebsite() {
				return website;
			}
			public String getAuditing_status() {
				return auditing_status;
			}
			public String getSafety_production_license2() {
				return safety_production_license2;
			}
			public String getAudited_by() {
				return audited_by;
			}
			public String getSafety_production_license1() {
				return safety_production_license1;
			}
			public String getCreate_time() {
				return create_time;
			}
			public String getAppraise_score() {
				return appraise_score;
			}
			public String getParent_unit_id() {
				return parent_unit_id;
			}
			public String getP_type() {
				return p_type;
			}
			
			
			
			
		}


        /**
         * As a static nested class it holds no reference to MsgEntity, so serializing it writes
         * only its three strings. No serialVersionUID is declared, so the JVM derives one from the
         * class shape. Adding, removing or retyping a field makes copies serialized earlier
         * unreadable.
         */
        public static class ChatInfoBean implements Serializable {
            /**
             * Only "1" shows it; null or other text hides it.
             */
            public String isp;// 是否显示镜像 1为显示
            public String username;// 用户名
            public String password;// 密码
        }
	}
}
