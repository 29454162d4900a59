package com.mellania.ejianli.bean;

/**
 * Response envelope for per-alarm-type counts. Not Serializable; fields are private with getters
 * and setters, except msg, which is also public.
 */
public class TowerCraneAlarmTypeResposneBean {

    /**
     * Stays 0 unless filled.
     */
    private int errcode;
    public MsgBean msg;
    /**
     * Held as int: a seconds value fits, but a 13-digit millisecond value exceeds the int maximum
     * of 2,147,483,647.
     */
    private int unixTimestamp;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public int getUnixTimestamp() {
        return unixTimestamp;
    }

    public void setUnixTimestamp(int unixTimestamp) {
        this.unixTimestamp = unixTimestamp;
    }

    public static class MsgBean {

        /**
         * Null until filled, so check getCount() before reading counters.
         */
        private CountBean count;

        public CountBean getCount() {
            return count;
        }

        public void setCount(CountBean count) {
            this.count = count;
        }

        /**
         * Twenty counters, one per alarm type. The same twenty prefixes appear as *_count strings
         * in TowerStatisticBean.ReportResultBean, but here each is an int that stays 0 when not
         * filled.
         */
        public static class CountBean {

            /**
             * Field, getter and setter all keep the underscored name; an added counter follows the
             * same pattern.
             */
            private int pzhxw_status_count;
            private int gsyxw_status_count;
            private int qxxz_status_count;
            private int pzxxw_status_count;
            private int pzqxw_status_count;
            private int gsxxw_status_count;
            private int gszxw_status_count;
            private int pzyxw_status_count;
            private int fdhzyxw_status_count;
            private int fdhzhxw_status_count;
            private int gshxw_status_count;
            private int fdhzqxw_status_count;
            private int gsqxw_status_count;
            private int fdhzzxw_status_count;
            private int gssxw_status_count;
            private int fsxz_status_count;
            private int pzzxw_status_count;
            private int pzsxw_status_count;
            private int gdxw_status_count;
            private int zzxz_status_count;

            /**
             * Getters return 0, never null, for absent counts, so summing needs no null checks:
             * with only pzhxw at 3 and gdxw at 2 filled, all twenty add up to 5.
             */
            public int getPzhxw_status_count() {
                return pzhxw_status_count;
            }

            public void setPzhxw_status_count(int pzhxw_status_count) {
                this.pzhxw_status_count = pzhxw_status_count;
            }

            public int getGsyxw_status_count() {
                return gsyxw_status_count;
            }

            public void setGsyxw_status_count(int gsyxw_status_count) {
                this.gsyxw_status_count = gsyxw_status_count;
            }

            public int getQxxz_status_count() {
                return qxxz_status_count;
            }

            public void setQxxz_status_count(int qxxz_status_count) {
                this.qxxz_status_count = qxxz_status_count;
            }

            public int getPzxxw_status_count() {
                return pzxxw_status_count;
            }

            public void setPzxxw_status_count(int pzxxw_status_count) {
                this.pzxxw_status_count = pzxxw_status_count;
            }

            public int getPzqxw_status_count() {
                return pzqxw_status_count;
            }

            public void setPzqxw_status_count(int pzqxw_status_count) {
                this.pzqxw_status_count = pzqxw_status_count;
            }

            public int getGsxxw_status_count() {
                return gsxxw_status_count;
            }

            public void setGsxxw_status_count(int gsxxw_status_count) {
                this.gsxxw_status_count = gsxxw_status_count;
            }

            public int getGszxw_status_count() {
                return gszxw_status_count;
            }

            public void setGszxw_status_count(int gszxw_status_count) {
                this.gszxw_status_count = gszxw_status_count;
            }

            public int getPzyxw_status_count() {
                return pzyxw_status_count;
            }

            public void setPzyxw_status_count(int pzyxw_status_count) {
                this.pzyxw_status_count = pzyxw_status_count;
            }

            public int getFdhzyxw_status_count() {
                return fdhzyxw_status_count;
            }

            public void setFdhzyxw_status_count(int fdhzyxw_status_count) {
                this.fdhzyxw_status_count = fdhzyxw_status_count;
            }

            public int getFdhzhxw_status_count() {
                return fdhzhxw_status_count;
            }

            public void setFdhzhxw_status_count(int fdhzhxw_status_count) {
                this.fdhzhxw_status_count = fdhzhxw_status_count;
            }

            public int getGshxw_status_count() {
                return gshxw_status_count;
            }

            public void setGshxw_status_count(int gshxw_status_count) {
                this.gshxw_status_count = gshxw_status_count;
            }

            public int getFdhzqxw_status_count() {
                return fdhzqxw_status_count;
            }

            public void setFdhzqxw_status_count(int fdhzqxw_status_count) {
                this.fdhzqxw_status_count = fdhzqxw_status_count;
            }

            public int getGsqxw_status_count() {
                return gsqxw_status_count;
            }

            public void setGsqxw_status_count(int gsqxw_status_count) {
                this.gsqxw_status_count = gsqxw_status_count;
            }

            public int getFdhzzxw_status_count() {
                return fdhzzxw_status_count;
            }

            public void setFdhzzxw_status_count(int fdhzzxw_status_count) {
                this.fdhzzxw_status_count = fdhzzxw_status_count;
            }

            public int getGssxw_status_count() {
                return gssxw_status_count;
            }

            public void setGssxw_status_count(int gssxw_status_count) {
                this.gssxw_status_count = gssxw_status_count;
            }

            public int getFsxz_status_count() {
                return fsxz_status_count;
            }

            public void setFsxz_status_count(int fsxz_status_count) {
                this.fsxz_status_count = fsxz_status_count;
            }

            public int getPzzxw_status_count() {
                return pzzxw_status_count;
            }

            public void setPzzxw_status_count(int pzzxw_status_count) {
                this.pzzxw_status_count = pzzxw_status_count;
            }

            public int getPzsxw_status_count() {
                return pzsxw_status_count;
            }

            public void setPzsxw_status_count(int pzsxw_status_count) {
                this.pzsxw_status_count = pzsxw_status_count;
            }

            public int getGdxw_status_count() {
                return gdxw_status_count;
            }

            public void setGdxw_status_count(int gdxw_status_count) {
                this.gdxw_status_count = gdxw_status_count;
            }

            public int getZzxz_status_count() {
                return zzxz_status_count;
            }

            public void setZzxz_status_count(int zzxz_status_count) {
                this.zzxz_status_count = zzxz_status_count;
            }
        }
    }
}
