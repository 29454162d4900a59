/*
 * Holds one page of questions with totalRecorder, curPage and totalPage as ints; each Question's
 * is_selected starts false until set.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetInquiryQuestions implements Serializable {
    public int totalRecorder;
    public List<Question> questions;
    public int curPage;
    public int totalPage;

    public static class Question implements Serializable {
        public String tendering_inquiry_question_id;
        public String title;
        public String content;
        public boolean is_selected;
        public String auditor_user;
    }
}
