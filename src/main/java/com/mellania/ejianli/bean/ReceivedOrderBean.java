package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * amount is text such as "1", and received_model is a code string such as "G3".
 */
public class ReceivedOrderBean implements Serializable {

    /*   {
        "amount":"1",
                "material_id":"01309c6a22dc4008bd2ee1ac5297435f",
                "received_model":"G3"}*/

    public String amount;
    public String material_id;
    public String received_model;

}
