/*
 * Every method here has an empty body, so calls do nothing.
 */
package com.tencent.ilivesdk.avmediaservice.logic;

public class MediaDataReporter {

	public void report(String eventName, String data){
	}

	public void reset(){
	}

	public void start(){
	}

	public void stop(){
	}

	public void flush(){
	}
}
