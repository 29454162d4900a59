package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UnitSelectBean implements Parcelable {
	public String name;
	public int id;

	public int type;

	/**
	 * 0 unless set; carried through parcelling.
	 */
	public int chose=0;
	@Override
	public String toString() {
		// Returns name unchanged, possibly null.
		return name;
	}

	// Parcelable的核心部分，要分别写出读和写
	// 读和写的字段顺序需要一致
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Write order is name, id, type, chose; the Parcel constructor reads in the same order, so
		// add new fields to both.
		dest.writeString(name);
		dest.writeInt(id);
		dest.writeInt(type);
		dest.writeInt(chose);
	}
	// 实例化静态内部对象CREATOR实现接口Parcelable.Creator
	public static final Parcelable.Creator<UnitSelectBean> CREATOR = new Parcelable.Creator<UnitSelectBean>()
	{
		@Override
		public UnitSelectBean[] newArray(int size)
		{
			return new UnitSelectBean[size];
		}

		@Override
		public UnitSelectBean createFromParcel(Parcel in)
		{
			return new UnitSelectBean(in);
		}
	};

	public UnitSelectBean(){

	}

	// 用来创建自定义的Parcelable的对象
	public UnitSelectBean(Parcel in)
	{
		name = in.readString();
		id = in.readInt();
		type = in.readInt();
		chose = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
