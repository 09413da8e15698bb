/*
 * Pooled recyclable parameter holding one string: setText returns this so it can be chained after
 * RecycleMap.obtain, and reset clears the text so a reused instance carries no earlier tag.
 */
package com.tencent.avflow.core.handler;

import com.tencent.avflow.data.IRecycle;

public class StringParams implements IParams, IRecycle {

    public String  text ="";
    public StringParams(String value){
       text=value;
    }

    public StringParams setText(String value){
        text=value;
        return  this;
    }

    @Override
    public String toString() {
        return text;
    }
    
    @Override
    public void reset() {
    	text="";
    }

    public StringParams() {}
}
