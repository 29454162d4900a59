/*
 * Holds a list of sign records plus a top-level unit_kind.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetQualityControlOnlineExcelSigns implements Serializable {
    public List<SignInfo> signs;
    /**
     * Sits beside the per-entry SignInfo.unit_kind; the two are independent fields and nothing
     * here keeps them equal.
     */
    public String unit_kind;

    public static class SignInfo implements Serializable {
        public String jt_qc_sign_id;
        public String need_more;
        public String unit_kind;
        public String sign_img;
        public String title;
    }
}
