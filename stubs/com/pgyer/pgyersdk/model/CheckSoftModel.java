// Stands in for com.pgyer.pgyersdk.model.CheckSoftModel of the Pgyer SDK (vendor repository, not
// served by any registry): a published build found by the update check.
package com.pgyer.pgyersdk.model;

public class CheckSoftModel {
    private boolean buildHaveNewVersion;
    private String downloadURL;
    private String buildVersionNo;

    public boolean isBuildHaveNewVersion() {
        return buildHaveNewVersion;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public String getBuildVersionNo() {
        return buildVersionNo;
    }
}
