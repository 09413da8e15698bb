package com.tencent.ilive.pages.livestart.covercrop;

import java.io.Serializable;

/**
 * 开播封面：三种比例各一张图的地址和上传时间；edit 表示本次改过封面
 */
public class CoverInfo implements Serializable {
    public boolean edit;
    public String roomLogo;
    public long roomLogoTime;
    public String roomLogo_16_9;
    public long roomLogo_16_9_Time;
    public String roomLogo_3_4;
    public long roomLogo_3_4_Time;
}
