package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean;

public class OtherNodeBean {

    private int question_item_id;
    private int input_result;
    private String node_name;

    public OtherNodeBean(int question_item_id, int input_result, String node_name) {
        this.question_item_id = question_item_id;
        this.input_result = input_result;
        this.node_name = node_name;
    }

    public void setInput_result(int input_result) {
        this.input_result = input_result;
    }

    public int getQuestion_item_id() {
        return question_item_id;
    }

    public int getInput_result() {
        return input_result;
    }

    public String getNode_name() {
        return node_name;
    }

    /**
     * Prints question_item_id in quotes but input_result bare, e.g. {node_name:'Wall',
     * input_result:1, question_item_id:'7'}. A null node_name prints as 'null'.
     */
    public String toString() {
        return "{node_name:'" + String.valueOf(node_name).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n") + "', input_result:" + input_result + ", question_item_id:'" + question_item_id + "'}";
    }
}
