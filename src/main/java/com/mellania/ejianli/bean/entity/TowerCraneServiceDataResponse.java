package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.List;

public class TowerCraneServiceDataResponse implements Serializable {

    public int curPage;
    public int totalPage;
    public int totalRecorder;

    public List<LoopListBean> loopList;

    /**
     * One lift cycle. In the sample, loading to unloading runs 1539742906 - 1539742897 = 9
     * seconds.
     */
    public static class LoopListBean implements Serializable {
        /**
         * loop_id : 339
         * smart_device_id : 319
         * loading_timestamp : 1539742897
         * loading_rotation : 0
         * loading_amplitude : 0
         * loading_height : 0.1
         * unloading_timestamp : 1539742906
         * unloading_rotation : 240
         * unloading_amplitude : 0.4
         * unloading_height : 0.6
         * max_load : 2000
         * max_load_percentage : 0
         * illegal : 0
         * insert_time : 1539742907
         * from_name : EL大器2.0
         * device_sn : EL20180830020
         */

        public int loop_id;
        public int smart_device_id;
        public int loading_timestamp;
        /**
         * Rotation, amplitude and height are doubles because the samples carry fractions such as
         * 0.4 and 0.6.
         */
        public double loading_rotation;
        public double loading_amplitude;
        public double loading_height;
        public int unloading_timestamp;
        public double unloading_rotation;
        public double unloading_amplitude;
        public double unloading_height;
        public int max_load;
        public double max_load_percentage;
        public int illegal;
        public int insert_time;
        public String from_name;
        public String device_sn;
        /**
         * filing_no and timestamp are not in the sample; they stay null and 0 unless set.
         */
        public String filing_no;
        public int timestamp;
    }
}
