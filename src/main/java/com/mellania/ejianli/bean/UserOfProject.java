package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @类描述：查询当前项目下 所有的挂靠单位（包括上级单位）和挂靠单位的人员（也包括当前单位人员） 不同公司的
 */
public class UserOfProject implements Serializable {
	/**
	 * errcode is a primitive int, so it reads 0 until something sets it; 0 cannot be told apart
	 * from a missing value.
	 */
	private int errcode;
	private MsgEntity msg;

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

	public static class MsgEntity implements Serializable{
		private List<UnitsEntity> units;

		public void setUnits(List<UnitsEntity> units) {
			this.units = units;
		}

		public List<UnitsEntity> getUnits() {
			return units;
		}

		/**
		 * The nested classes are static, so each can be created and serialized without an
		 * enclosing instance.
		 */
		public static class UnitsEntity implements Serializable{
			/**
			 * false:所有人  true:挂靠项目的人,加入项目中
			 */
			private boolean isSelect;
			/*
			单位名: 监理
			*/
			private String name;

			/*
			单位类型: 监理单位
			*/
			private String unit_type_name;

			/*
			单位id:
			* */
			private int unit_id;

			/*
			挂靠单位的用户集合:
			* */
			private List<UsersEntity> users;

			/**
			 * 单位类型:公司,快速搭建,挂靠项目注册的部门(没有该公司的人员,并且不是管理员)
			 */
			private int type;

			/**
			 * These accessors name a property "select", not "isSelect"; anything that maps
			 * properties by accessor name sees "select".
			 */
			public boolean isSelect() {
				return isSelect;
			}

			public void setSelect(boolean select) {
				isSelect = select;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setUnit_type_name(String unit_type_name) {
				this.unit_type_name = unit_type_name;
			}

			public void setUnit_id(int unit_id) {
				this.unit_id = unit_id;
			}

			public void setUsers(List<UsersEntity> users) {
				this.users = users;
			}

			public String getName() {
				return name;
			}

			public String getUnit_type_name() {
				return unit_type_name;
			}

			public int getUnit_id() {
				return unit_id;
			}

			public List<UsersEntity> getUsers() {
				return users;
			}

			/**
			 * type has a getter but no setter in this class, so it keeps its default of 0 unless
			 * the field itself is written.
			 */
			public int getType() {
				return type;
			}

			public static class UsersEntity implements Serializable{
				/*
				用户职位: 工程部经理
				*/
				private String title;

				private boolean isChecked;
				/*
				用户名称
				*/
				private String name;

				/*
				用户id:762
				*/
				private int user_id;

				private String user_pic;

				/**
				 * 级别
				 * organization_level=1(建设单位)/2(监理/总包）/3（项目部级）/4（班组级）用户级别 1:管理员、 2:组织管理者、 3:参与者
				 */
				public String level;

				/**
				 * isChecked is reached through getIsChecked/setIsChecked. The public level field
				 * below has no accessors and is read directly.
				 */
				public boolean getIsChecked() {
					return isChecked;
				}

				public void setIsChecked(boolean checked) {
					isChecked = checked;
				}

				public void setTitle(String title) {
					this.title = title;
				}

				public void setName(String name) {
					this.name = name;
				}

				public void setUser_id(int user_id) {
					this.user_id = user_id;
				}

				public void setUser_pic(String user_pic) {
					this.user_pic = user_pic;
				}





				public String getTitle() {
					return title;
				}

				public String getName() {
					return name;
				}

				public int getUser_id() {
					return user_id;
				}

				public String getUser_pic() {
					return user_pic;
				}
			}
		}
	}
}
