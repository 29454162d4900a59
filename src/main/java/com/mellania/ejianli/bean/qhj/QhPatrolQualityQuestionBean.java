/*
 * Holds one quality question: its text, lists of photo and video paths, grade, speciaty, and the
 * chosen theme, type and single item. score is a string while currentScore is an int, so the two
 * are set and read separately.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class QhPatrolQualityQuestionBean implements Serializable {
    public String content;
    public List<String> photoPaths;
    public List<String> moviePaths;
    public String grade;
    public String speciaty;
    public String patrol_third_theme_id;
    public String theme_name;
    public String patrol_type_name;
    public String patrol_third_item_id;
    public String item_name;
    public String score;
    public int currentScore;
}
