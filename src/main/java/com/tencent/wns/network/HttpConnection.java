/*
 * Wraps ConnectionImpl, passing 2 to its constructor, and lets each operation through only when
 * libLoaded is true. That flag is read once in the constructor. When it is false, boolean
 * operations return false, void ones return without effect, and the base class is never called.
 */
package com.tencent.wns.network;

public class HttpConnection extends ConnectionImpl {
	public String serverIp = null;

	public int serverPort = 0;


	public boolean libLoaded = false;

	public HttpConnection(IConnectionCallback handler) {
		super(2);
		
		// Read once, so a library loaded later does not change this flag.
		libLoaded = isLibLoaded();
		setCallback(handler);
	}

	@Override
	public boolean SendData(byte[] data, int sign, int size, int timeout) {

		if (!libLoaded) {
			return false;
		}
		
		return super.SendData(data, sign, size, timeout);
	}

	@Override
	public boolean connect(String ip, int port, String proxyIp, int proxyPort,
			int timeoutMs, int retryMax) {
		
		// The address is stored before the libLoaded check, so getServerIP and getServerPort
		// report the last target even when the connect is refused.
		this.serverIp = ip;
		this.serverPort = port;

		if (!libLoaded) {
			return false;
		}

		return super.connect(ip, port, proxyIp, proxyPort, timeoutMs, retryMax);
	}

	@Override
	public boolean disconnect() {
		if (!libLoaded) {
			return false;
		}
		
		return super.disconnect();
	}

	@Override
	public String getServerIP() {
		return serverIp;
	}

	@Override
	public int getServerPort() {
		return serverPort;
	}

	@Override
	public boolean isRunning() {
		if (!libLoaded) {
			return false;
		}
		
		return super.isRunning();
	}

	@Override
	public boolean isSendDone(int id) {
		if (!libLoaded) {
			return false;
		}

		return super.isSendDone(id);
	}

	@Override
	public void removeAllSendData() {
		if (!libLoaded) {
			return;
		}
		super.removeAllSendData();
	}

	@Override
	public void removeSendData(int id) {
		if (!libLoaded) {
			return;
		}
		super.removeSendData(id);
	}

	@Override
	public boolean start() {
		if (!libLoaded) {
			return false;
		}
		
		return super.start();
	}

	@Override
	public boolean stop() {
		if (!libLoaded) {
			return false;
		}
		
		return super.stop();
	}

	@Override
	public void wakeUp() {
		if (!libLoaded) {
			return;
		}
		
		super.wakeUp();
	}
}
