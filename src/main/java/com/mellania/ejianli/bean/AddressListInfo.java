package com.mellania.ejianli.bean;

import com.mellania.ejianli.utils.PinYinUtils;

import java.util.List;

public class AddressListInfo {

    /**
     * Non-static inner class, so creating one needs an AddressListInfo instance, as in list.new
     * FriendsEntity(name).
     */
    public class FriendsEntity implements Comparable<FriendsEntity> {
        /**
         * title : T
         * user_id : 250
         * user_pic : x.jpg
         */

        public String title;
        public String name;
        public int user_id;
        public String user_pic;
        public String pinyin;
        public boolean isChecked;


        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public boolean getisChecked()
        {
            return isChecked;
        }

        /**
         * pinyin is worked out once, here, from the name passed in.
         */
        public FriendsEntity(String name) {
            this.name = name;
            this.pinyin = PinYinUtils.getPinYin(name);
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Does not recompute pinyin, so sorting still follows the name given to the constructor
         * unless setPinyin is also called.
         */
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

        @Override
        public int compareTo(FriendsEntity friendsEntity) {
            // Throws NullPointerException if either pinyin is null.
            return (this.pinyin).compareTo(friendsEntity.getPinyin());
        }
    }

    public List<FriendsEntity> friends;

}
