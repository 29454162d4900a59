// Stands in for com.artifex.mupdfdemo.MuPDFReaderView of the MuPDF viewer (not served by any
// registry): the ReaderView the PDF screens create; the screens use nothing beyond ReaderView.
package com.artifex.mupdfdemo;

import android.content.Context;

public class MuPDFReaderView extends ReaderView {

    /**
     * This class adds nothing to ReaderView here, while MuPDF's class adds tap and link handling.
     */
    public MuPDFReaderView(Context context) {
        super(context);
    }
}
