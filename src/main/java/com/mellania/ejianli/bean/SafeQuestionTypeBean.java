/*
 * Lists question types, each pairing a display name with its check_question_type_id. The list is
 * null until set.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SafeQuestionTypeBean implements Serializable {
    public List<TypeBean> questionTypeLists;

    public static class TypeBean implements Serializable {
        public String name;
        public String check_question_type_id;
    }
}
