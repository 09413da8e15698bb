/*
 * Tracks one named TLV sequence: an index starting at 1 that forms the key, a start time for
 * measuring elapsed milliseconds, a running sum of lengths and a per-item length.
 */
package com.tencent.wns.data.protocol;

public class TLV_INFO {
    public String name = null;
    public int index = 1;
    public long timestamp = System.currentTimeMillis();
    public int accumulated = 0;
    public int perLength = 0;
    
    public TLV_INFO(){
    	
    }
    
    public TLV_INFO(String tlvName) {
		name = tlvName;
	}
    
    public void setName(String name) {
		this.name = name;
	}
    
    public void increaseIndex() {
		index++;
	}
    
    /**
     * 构造 Key
     */
    public String buildKey() {
		return String.format("%s_tlvIndex%d", name, index);
	}
    
    public String getName() {
		return name;
	}
    
    /**
     * Milliseconds since construction or since the last resetTimestamp call.
     */
    public long getElapsed() {
		return System.currentTimeMillis() - timestamp;
	}
    
    public int getIndex() {
		return index;
	}

	public int getAccumulated() {
		return accumulated;
	}

	public int getPerLength() {
		return perLength;
	}
    
    public void resetTimestamp() {
		timestamp = System.currentTimeMillis();
	}
    
    @Override
	public String toString() {
		return String.format("%s", buildKey()) + " TLV PER LENGTH = " + perLength;
	}
    
    public void accumulate(int length) {
		accumulated += length;
	}

	public void setPerLength(int perLength) {
		this.perLength = perLength;
	}
}
