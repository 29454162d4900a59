/*
 * List of question types, each with an id, a name and an is_folder flag kept as text.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class QualityQuestionTypeBean implements Serializable {
    public List<TypeBean> questionTypes;

    public static class TypeBean implements Serializable {
        public String is_folder;
        public String name;
        public String question_type_id;
    }
}
