// Stands in for com.aos.isignsdk.ISignConfig of the AOS iSign e-signature SDK (vendor SDK, not
// served by any registry): the address of the signing service.
package com.aos.isignsdk;

public class ISignConfig {
    private static final ISignConfig instance = new ISignConfig();
    private String baseURL;

    public static ISignConfig getInstance() {
        return instance;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public String getBaseURL() {
        return baseURL;
    }
}
