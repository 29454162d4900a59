/*
 * Nests a specialty record four levels deep. Only the innermost class, EnginStateSpecil, declares
 * fields: an int id, a description and two counts, each returned unchanged by a getter.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class EnginStateMsg implements Serializable {

    public static class EnginStateDetalMsg implements Serializable {

        public static class EnginStateStatis implements Serializable {

            public static class EnginStateSpecil implements Serializable {
                public int speciaty_code_id;
                public String speciaty_desc;
                /**
                 * Both counts are Strings while the id is an int, so any arithmetic on the counts
                 * needs parsing first.
                 */
                public String doc_deficient_count;
                public String confirmed_count;

                public int getSpeciaty_code_id() {
                    return speciaty_code_id;
                }

                public String getSpeciaty_desc() {
                    return speciaty_desc;
                }

                public String getDoc_deficient_count() {
                    return doc_deficient_count;
                }

                public String getConfirmed_count() {
                    return confirmed_count;
                }
            }
        }
    }
}
