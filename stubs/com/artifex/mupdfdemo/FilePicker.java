// Stands in for com.artifex.mupdfdemo.FilePicker of the MuPDF viewer (not served by any registry):
// the viewer's screens implement its FilePickerSupport; the page stand-ins never ask for a file,
// so nothing else of it is needed.
package com.artifex.mupdfdemo;

public abstract class FilePicker {

    public interface FilePickerSupport {
        void performPickFor(FilePicker picker);
    }
}
