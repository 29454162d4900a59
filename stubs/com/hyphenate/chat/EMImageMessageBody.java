// Stands in for com.hyphenate.chat.EMImageMessageBody of the Easemob chat SDK (its served build loads
// native code): the local file of an image message.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;
    private final boolean sendOriginalImage;

    public EMImageMessageBody(File imageFile, boolean sendOriginalImage) {
        this.localUrl = imageFile.getAbsolutePath();
        this.sendOriginalImage = sendOriginalImage;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public boolean isSendOriginalImage() {
        return sendOriginalImage;
    }

    @Override
    public String toString() {
        return "image:" + localUrl;
    }
}
