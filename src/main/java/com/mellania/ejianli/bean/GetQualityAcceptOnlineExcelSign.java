/*
 * Wraps a single sign record holding a template id and signature-related String fields; there are
 * no lists or numeric fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class GetQualityAcceptOnlineExcelSign implements Serializable {
    public Sign sign;

    public static class Sign implements Serializable {
        public String accept_template_id;
        public String check_signature;
        public String check_signature_user;
        public String responsible_signature;
    }
}
