// Stand-in for the Midas pay SDK (com.tencent.midas, not served): the fields of one request.
package com.tencent.midas.api.request;

public abstract class APMidasBaseRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String pf;
    public String pfKey;
    public String zoneId;
    public boolean isCanChange;
    public String saveValue;
    private String drmInfo;

    public void setDrmInfo(String drmInfo) {
        this.drmInfo = drmInfo;
    }
}
