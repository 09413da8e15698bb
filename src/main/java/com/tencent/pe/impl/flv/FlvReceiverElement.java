/*
 * Media element whose doProcess, input and postOutputData all return 0 without touching their
 * buffers, and whose start and stop report success. Its child and destination methods pass
 * straight to MediaElement.
 */
package com.tencent.pe.impl.flv;

import com.valbetec.mediacommon.MediaBuffer;
import com.tencent.pe.core.MediaElement;

public class FlvReceiverElement extends MediaElement {


	@Override
	public String getElementType() {
		// mElementType is inherited from MediaElement and returned unchanged.
		return mElementType;
	}

	public int doProcess(MediaBuffer aInputData, MediaBuffer aOutputData) {
		return 0;
	}
	
	public int input(MediaBuffer aInputData){
		return 0;
	}

	public int postOutputData(MediaBuffer aOutputData){
		return 0;
	}

	@Override
	public boolean start() {
		return true;
	}

	@Override
	public boolean stop() {
		return true;
	}

	@Override
	public void addChildElement(MediaElement aElement) {
		super.addChildElement(aElement);
	}

	@Override
	public void removeChildElement(MediaElement aElement) {
		super.removeChildElement(aElement);
	}

	@Override
	public void addDestElement(MediaElement aElement) {
		super.addDestElement(aElement);
	}
	
	@Override
	public int getDestElementNum() {
		return super.getDestElementNum();
	}
}
