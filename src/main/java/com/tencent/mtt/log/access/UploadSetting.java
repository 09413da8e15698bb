/*
 * Collects upload options, most written straight into the single PluginConfig held in request.
 * attachments, extraParams and tag stay here until build or buildRequest copies them in. Because
 * request is final and built in place, every build returns the same object, carrying whatever
 * earlier setters and builds left in it. setLogType turns errorOnly on only for 3, and
 * setErrorOnly maps the flag back to 3 or 7.
 */
package com.tencent.mtt.log.access;

import com.tencent.mtt.log.internal.config.LogConfig;
import com.tencent.mtt.log.internal.config.PluginConfig;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadSetting {
	
	/**
	 * Single-bit values from 1 to 32, so several can be combined with bitwise OR.
	 */
	public static final int FLAG_OPTION_1 = 1;
	
	public static final int FLAG_OPTION_2 = (1 << 1);
	
	public static final int FLAG_OPTION_3 = (1 << 2);
	
	public static final int FLAG_OPTION_4 = (1 << 3);
	
	public static final int FLAG_OPTION_5 = (1 << 4);
	
	public static final int FLAG_OPTION_6 = (1 << 5);
	
	/**
	 * Created with argument 3 and never replaced; asLogConfig returns this same instance, so
	 * changes through either view show in both.
	 */
	public final PluginConfig request = new PluginConfig(3);
	
	public List attachments;
	
	public Map extraParams;
	
	public int logType = 7;
	
	public String tag;
	
	public int uploadType = 1;
	
	public LogConfig asLogConfig() {
		return request;
	}
	
	/**
	 * Zero or negative rates are ignored, leaving the previous rate in place.
	 */
	public void setSampleRate(float sampleRate) {
		if(sampleRate <= 0) {
			return;
		}
		request.sampleRate = sampleRate;
	}
	
    public void setPriority(int priority) {
    	request.priority = priority;
    }
    
    /**
     * build() later also passes tag to request.setUploadKey.
     */
    public void setUploadKey(String uploadKey) {
        request.uploadKey = uploadKey;
    }
    
    public void setBeginTime(Date beginTime) {
    	request.beginTime = beginTime;
    }
    
    public void setAttachments(List attachments) {
    	this.attachments = attachments;
    }
    
    public void setExtraParams(Map extraParams) {
    	this.extraParams = extraParams;
    }
    
    public void setCompressed(boolean compressed) {
    	request.compressed = compressed;
    }
    
    /**
     * Arrays.asList wraps the array without copying, so later writes to tagFilters show in the
     * filter list. A null array throws NullPointerException.
     */
    public void setTagFilters(String[] tagFilters) {
    	request.tagFilters = Arrays.asList(tagFilters);
    }
    
    public int getLogType() {
    	return logType;
    }
    
    /**
     * Only 3 turns errorOnly on; any other value turns it off.
     */
    public void setLogType(int logType) {
    	this.logType = logType;
    	
    	request.logType = logType;
    	request.errorOnly = logType == 3 ? true : false;
    }
    
    public void setTag(String tag) {
    	this.tag = tag;
    }
    
    public void setErrorOnly(boolean errorOnly) {
    	logType = errorOnly ? 3 : 7;
    	
    	request.logType = logType;
    	request.errorOnly = errorOnly;
    }
    
    public int getUploadType() {
    	return uploadType;
    }
    
    public void setUploadType(int uploadType) {
    	this.uploadType = uploadType;
    }

    /**
     * Logs' callback upload methods skip queuing when this is 0 and no attachments are given.
     */
    public void setLogLevel(int logLevel) {
    	request.logLevel = logLevel;
    }
    
    public void setWifiOnly(boolean wifiOnly) {
    	request.wifiOnly = wifiOnly;
    }

    public PluginConfig build() {
    	return buildRequest(extraParams, tag, attachments);
    }
    
    /**
     * A null map is replaced by a new HashMap, while a given map is changed in place. The four
     * keys are read through PluginConfig.getParam and written back, so all four are present in
     * params afterwards. Then the map, upload key and attachments are stored on request.
     */
    public PluginConfig buildRequest(Map params, String uploadKey, List attachments) {
    	if (params == null) {
    		params = new HashMap();
    	}
    	
    	String ft_name = PluginConfig.getParam(params, "ft_name");
    	String module = PluginConfig.getParam(params, "module");
    	String code = PluginConfig.getParam(params, "code");
    	String code_type = PluginConfig.getParam(params, "code_type");
    	
    	params.put("ft_name", ft_name);
    	params.put("module", module);
    	params.put("code", code);
    	params.put("code_type", code_type);

    	request.params = params;
        
        request.setUploadKey(uploadKey);
        request.setAttachments(attachments);
        
        return request;
    }
    
}
