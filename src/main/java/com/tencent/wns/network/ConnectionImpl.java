package com.tencent.wns.network;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.session.MsgProc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 用Java套接字实现的连接。一个工作线程依次执行投递的消息、连接和发送；TCP模式另有一个读线程，
 * 收到的字节原样交给回调。HTTP模式每个包用一次POST发到 http://ip:port/ ，回应的正文就是下行包。
 */
public class ConnectionImpl implements IConnection {
    public static final String TAG = "ConnectionImpl";
    /** 连接失败、读写出错 */
    public static final int ERROR_SOCKET = 516;

    private final int type;
    private IConnectionCallback callback;
    private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();
    private final Set<Integer> sentSeqs = Collections.synchronizedSet(new HashSet<Integer>());
    private volatile boolean running = false;
    private volatile Thread worker;
    private volatile Socket socket;
    private volatile String ip;
    private volatile int port;
    private volatile String proxyIP;
    private volatile int proxyPort;
    private volatile int timeoutMs = 20000;

    public ConnectionImpl(int type) {
        this.type = type;
    }

    public void setCallback(IConnectionCallback callback) {
        this.callback = callback;
    }

    /** 不需要本地库 */
    public boolean isLibLoaded() {
        return true;
    }

    @Override
    public int getConnectionType() {
        return type;
    }

    @Override
    public synchronized boolean start() {
        if (running) {
            return true;
        }
        running = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
                while (running) {
                    try {
                        Runnable task = tasks.poll(1, TimeUnit.SECONDS);
                        if (task != null) {
                            task.run();
                        }
                    } catch (InterruptedException e) {
                        break;
                    } catch (RuntimeException e) {
                        WnsLog.error(TAG, "task failed", e);
                    }
                }
                closeSocket();
            }
        }, type == TYPE_TCP ? "Wns.TcpConnection" : "Wns.HttpConnection");
        worker.setDaemon(true);
        worker.start();
        return true;
    }

    @Override
    public boolean stop() {
        running = false;
        tasks.clear();
        closeSocket();
        Thread t = worker;
        if (t != null && t != Thread.currentThread()) {
            t.interrupt();
        }
        return true;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean PostMessage(final int msg, final Object obj, final int arg, final MsgProc proc) {
        if (!running || proc == null) {
            return false;
        }
        return tasks.offer(new Runnable() {
            @Override
            public void run() {
                proc.dispatchMessage(msg, obj, arg);
            }
        });
    }

    /** 在工作线程上调用（由MSG_CONNECT投递），结果通过onStateChanged报告 */
    @Override
    public boolean connect(String serverIP, int serverPort, String proxyIP, int proxyPort, int timeoutMs, int retryMax) {
        this.ip = serverIP;
        this.port = serverPort;
        this.proxyIP = proxyIP;
        this.proxyPort = proxyPort;
        this.timeoutMs = timeoutMs > 0 ? timeoutMs : 20000;
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(serverIP, serverPort), this.timeoutMs);
            if (type == TYPE_TCP) {
                s.setTcpNoDelay(true);
                socket = s;
                startReader(s);
            } else {
                s.close();
            }
        } catch (IOException e) {
            WnsLog.warn(TAG, "connect " + serverIP + ":" + serverPort + " failed: " + e);
            if (callback != null) {
                callback.onStateChanged(false, ERROR_SOCKET);
            }
            return false;
        }
        if (callback != null) {
            callback.onStateChanged(true, 0);
        }
        return true;
    }

    private void startReader(final Socket s) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[8192];
                try {
                    InputStream in = s.getInputStream();
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        byte[] data = new byte[n];
                        System.arraycopy(buf, 0, data, 0, n);
                        if (callback != null) {
                            callback.onDataReceived(data);
                        }
                    }
                } catch (IOException e) {
                    WnsLog.info(TAG, "read ended: " + e);
                }
                // Closed by the other side or broken, not by disconnect().
                if (socket == s && running) {
                    closeSocket();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(ERROR_SOCKET);
                            }
                        }
                    });
                }
            }
        }, "Wns.TcpReader");
        reader.setDaemon(true);
        reader.start();
    }

    private void post(Runnable r) {
        if (running) {
            tasks.offer(r);
        }
    }

    private void closeSocket() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /** 断开后回调onConnected（会话据此把未完成的请求重新排队） */
    @Override
    public boolean disconnect() {
        boolean had = socket != null || type == TYPE_HTTP;
        closeSocket();
        sentSeqs.clear();
        if (callback != null) {
            callback.onConnected();
        }
        return had;
    }

    /** 在工作线程上调用（由MSG_SEND_REQUEST投递） */
    @Override
    public boolean SendData(byte[] data, int seqNo, int priority, int timeoutMs) {
        if (data == null) {
            return false;
        }
        if (type == TYPE_HTTP) {
            return sendHttp(data, seqNo, timeoutMs);
        }
        Socket s = socket;
        if (s == null) {
            if (callback != null) {
                callback.onError(ERROR_SOCKET);
            }
            return false;
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write(data);
            out.flush();
        } catch (IOException e) {
            WnsLog.warn(TAG, "send failed: " + e);
            closeSocket();
            if (callback != null) {
                callback.onError(ERROR_SOCKET);
            }
            return false;
        }
        sentSeqs.add(seqNo);
        if (callback != null) {
            callback.onSendDone(seqNo);
        }
        return true;
    }

    private boolean sendHttp(byte[] data, int seqNo, int timeoutMs) {
        HttpURLConnection conn = null;
        try {
            Proxy p = proxyIP == null || proxyIP.length() == 0 ? Proxy.NO_PROXY
                    : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIP, proxyPort));
            conn = (HttpURLConnection) new URL("http", ip, port, "/").openConnection(p);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(this.timeoutMs);
            conn.setReadTimeout(timeoutMs > 0 ? timeoutMs : 60000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            sentSeqs.add(seqNo);
            if (callback != null) {
                callback.onSendDone(seqNo);
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http status " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            in.close();
            if (body.size() > 0 && callback != null) {
                callback.onDataReceived(body.toByteArray());
            }
            return true;
        } catch (IOException e) {
            WnsLog.warn(TAG, "http send failed: " + e);
            if (callback != null) {
                callback.onError(ERROR_SOCKET);
            }
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public boolean isSendDone(int seqNo) {
        return sentSeqs.contains(seqNo);
    }

    @Override
    public void removeSendData(int seqNo) {
        sentSeqs.remove(seqNo);
    }

    @Override
    public void removeAllSendData() {
        sentSeqs.clear();
    }

    @Override
    public void wakeUp() {
        // The worker polls its queue; a posted task wakes it at once.
    }

    @Override
    public String getServerIP() {
        return ip;
    }

    @Override
    public int getServerPort() {
        return port;
    }
}
