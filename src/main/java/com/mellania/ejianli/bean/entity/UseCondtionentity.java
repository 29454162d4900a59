package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.List;

public class UseCondtionentity implements Serializable {

    public String end_time;
    public StatsBean stats;

    /**
     * Root of a tree. ChildsBean nests childs of its own type, so any walk over it must stop where
     * childs is null or empty.
     */
    public static class StatsBean implements Serializable {
        /**
         * codeTreeId : 1
         * finish : 35
         * name : 材料报审
         * type : 0
         * sectionId : 1304222
         * level : 2
         * total : 51
         * codeLevel : 4
         * isLast : 0
         * childs : [{"total":31,"finish":26,"percent":"83.9","codeTreeId":"12","name":"专项施工方案","type":0,"sectionId":1304222,"level":3,"codeLevel":4,"isLast":1,"inspectKinds":[{"constructorVisible":0,"type":-1,"total":31,"finish":26,"percent":"83.9"}]}]
         * percent : 68.65
         * inspectKinds : [{"type":-1,"total":51,"finish":35,"percent":"68.65"}]
         */

        public String codeTreeId;
        public int finish;
        public String name;
        public String type;
        public int sectionId;
        public int level;
        public int total;
        public int codeLevel;
        public int isLast;
        /**
         * Boxed Double: it is null when absent, and unboxing null throws NullPointerException.
         */
        public Double percent;
        public List<ChildsBean> childs;
        public List<InspectKindsBean> inspectKinds;

        public static class InspectKindsBean implements Serializable {
            /**
             * constructorVisible : 0
             * type : -1
             * total : 51
             * finish : 35
             * percent : 68.65
             */

            public int constructorVisible;
            public String name;
            public int total;
            public int finish;
            public Double percent;

        }

        /**
         * In the sample child, finish 26 of total 31 gives 83.9 percent, rounded to one decimal.
         */
        public static class ChildsBean implements Serializable {
            /**
             * total : 31
             * finish : 26
             * percent : 83.9
             * codeTreeId : 12
             * name : 专项施工方案
             * type : 0
             * sectionId : 1304222
             * level : 3
             * codeLevel : 4
             * isLast : 1
             * inspectKinds : [{"constructorVisible":0,"type":-1,"total":31,"finish":26,"percent":"83.9"}]
             */

            public int total;
            public int finish;
            public String codeTreeId;
            public String name;
            public String type;
            public int sectionId;
            public int level;
            public int codeLevel;
            public int isLast;
            public Double percent;
            public List<InspectKindsBean> inspectKinds;
            public List<ChildsBean> childs;

            /**
             * This is a separate type from StatsBean.InspectKindsBean with the same fields, so a
             * list of one cannot be assigned to the other.
             */
            public static class InspectKindsBean implements Serializable {
                /**
                 * constructorVisible : 0
                 * type : -1
                 * total : 31
                 * finish : 26
                 * percent : 83.9
                 */

                public int constructorVisible;
                public String name;
                public int total;
                public int finish;
                public Double percent;

            }
        }
    }
}
