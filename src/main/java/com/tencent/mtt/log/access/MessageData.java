/*
 * Holds a short report made of category, label and payload, plus optional string extras that
 * toParamString flattens into key=value pairs. Logs.reportMessage hands instances to
 * UploadManager.
 */
package com.tencent.mtt.log.access;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageData 
{
	
	public static final String PAIR_SEPARATOR = ";";
	
	public static final String KEY_VALUE_SEPARATOR = "=";

	public String category = null;
	
	public String label = null;
	
	public String payload = null;
	
	public Map extras = null;
	
	public MessageData(String category, String label, String payload)
	{
		this.category = category;
		this.label = label;
		this.payload = payload;
	}
	
    /**
     * Returns null, not an empty string, when there are no extras. Every pair ends with the
     * separator, so {a=1} gives "a=1;". Order follows the map's iteration order, and a null value
     * is written as "null".
     */
    public String toParamString()
    {
        if (extras == null || extras.size() <= 0) {
            return null;
        }
        
    	StringBuffer buffer = new StringBuffer();
    	Iterator keys = extras.keySet().iterator();
    	String key = null;
    	
    	while (keys.hasNext()) {
    		key = (String)keys.next();
    		
    		buffer.append(key);
    		buffer.append(KEY_VALUE_SEPARATOR);
    		buffer.append(extras.get(key));
    		buffer.append(PAIR_SEPARATOR);
    		
    	}
    	
    	return buffer.toString();
    	
    }
    
    /**
     * Creates the HashMap on first use; a repeated key replaces the earlier value.
     */
    public void putExtra(String key, String value)
    {
        if (extras == null) {
            extras = new HashMap();
        }
        extras.put(key, value);
    }
	
}
