/*
 * Guards a TCP connection built on ConnectionImpl, constructed with the value 1, behind one check
 * of whether the native library is loaded. The flag is read once in the constructor. While it is
 * false, every send, connect, disconnect, status and queue call returns false or does nothing;
 * otherwise the call goes to the superclass. Server address and port are kept in this class, so
 * the getters answer from the last connect call rather than from the superclass.
 */
package com.tencent.wns.network;

public class TcpConnection extends ConnectionImpl {
	public String serverIp = null;
	public int serverPort = 0;
	public boolean libLoaded = false;

	public TcpConnection(IConnectionCallback callback) {
		super(1);
		// Captured once, so a library loaded later is not seen by this instance.
		this.libLoaded = isLibLoaded();
		setCallback(callback);
	}

	@Override
	public boolean SendData(byte[] Data, int offset, int length, int timeoutMs) {
		if (!libLoaded) {
			return false;
		}
		return super.SendData(Data, offset, length, timeoutMs);
	}

	@Override
	public boolean connect(String serverIP, int serverPort, String mappedIP,
			int mappedPort, int checkPeriodMs, int nRetryMax) {
		// Stored before the library check so getServerIP and getServerPort report the requested
		// target even when connect returns false early.
		this.serverIp = serverIP;
		this.serverPort = serverPort;

		if (!libLoaded) {
			return false;
		}
		return super.connect(serverIP, serverPort, mappedIP, mappedPort,
				checkPeriodMs, nRetryMax);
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
	public boolean isSendDone(int sequric) {
		if (!libLoaded) {
			return false;
		}
		return super.isSendDone(sequric);
	}

	@Override
	public void removeAllSendData() {
		if (!libLoaded) {
			return;
		}
		super.removeAllSendData();
	}

	@Override
	public void removeSendData(int sequric) {
		if (!libLoaded) {
			return;
		}
		super.removeSendData(sequric);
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
