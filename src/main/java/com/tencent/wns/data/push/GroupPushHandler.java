/*
 * Forwards push payloads to a separate service over Messenger IPC: handlePush3 makes sure a
 * binding to the service named in ensureBound exists, then sends the payload, account and command
 * in one Message. ensureBound starts the bind and waits on this object's monitor until
 * serviceConnection reports the connection or twenty seconds pass. handlePush2 runs the same work
 * on the thread pool and calls back only on success, and a failed send unbinds so the next push
 * binds again.
 */
package com.tencent.wns.data.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.tencent.base.Global;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;

import java.util.List;

public class GroupPushHandler implements  IPush
{
    public static final String TAG = "GroupPushHandler";
    public Context context = null;
    public Messenger remoteMessenger = null;
    /**
     * Volatile because the connection callbacks set it on a different thread from the push calls
     * that read it.
     */
    public volatile boolean bound;
    public final Messenger messenger = new Messenger(new IncomingHandler());
    private GroupPushHandler()
    {
        context = Global.getBaseContext();
    }

    public static GroupPushHandler getInstance()
    {
        return GroupPushHandler.Container.getInstance();
    }

    @Override
    public void handlePush2(final QmfDownstream stream, final HandlePushCallback callback)
    {
        WnsThreadPool.getInstance().execute(new Runnable()
        {

            @Override
            public void run()
            {
                // The callback is skipped when the push is rejected or the send fails, so the
                // caller gets no signal in that case.
                if(handlePush3(stream) && callback != null)
                {
                    callback.onHandled();
                }
            }
        });
    }
    @Override
    public synchronized boolean handlePush3 (QmfDownstream stream)
    {
        if(stream == null)
        {
            WnsLog.info(TAG, "stream == null");
            return false;
        }
        if(stream.BusiBuff == null)
        {
            WnsLog.info(TAG, "stream.BusiBuff == null");
            return false;
        }
        boolean result = false;
        // Can block the caller for up to twenty seconds on the first push or after a disconnect.
        if(!ensureBound()){
            WnsLog.error(TAG, "!init()");
            return result;
        }
        
        // The remote side receives the raw business buffer under "data", the uin as a string under
        // "uid" and the service command under "cmd".
        Message msg = Message.obtain();
        msg.getData().putByteArray("data", stream.BusiBuff);
        msg.getData().putString("uid", String.valueOf(stream.Uin));
        msg.getData().putString("cmd", stream.ServiceCmd);
        try
        {
            remoteMessenger.send(msg);
            result = true;
            
        }
        catch (Exception e)
        {
            WnsLog.error(TAG, "handlePush() send error. " + e.getMessage());
            // Dropping the binding makes the next handlePush3 bind again instead of reusing the
            // broken messenger.
            unbindService();
            result = false;
            WnsLog.info(TAG, "handlePush() ipc cmd="+ stream.ServiceCmd );
        }
        return result;
    }
    
    public void unbindService()
    {
        if (!bound)
        {
            return;
        }
        context.unbindService(serviceConnection);
        bound = false;
    }
    
    public synchronized boolean ensureBound()
    {
        
        if ( bound )
        {
            return true;
        }
        //绑定服务
        String svrName = "com.tencent.group.service.GroupPushService";
        WnsLog.debug( TAG , "start bindService");
        
        // The Intent built from the service name is resolved to an explicit component.
        Intent intent = new Intent(svrName);
        // If no service matches, the intent stays implicit as built.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services != null && !services.isEmpty())
        {
            intent.setClassName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
        }
        try
        {
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE );
        }
        catch (Exception e)
        {
            WnsLog.error(TAG, "group handler bind failed", e );
            return false;
        }
        // 附带连接超时处理
        try
        {
            // wait releases the monitor, letting onServiceConnected enter its synchronized block
            // and notify; bound is returned as it stands after a notify, the timeout or an
            // interrupt, so false means no connection yet.
            wait(20*1000);
        }
        catch (InterruptedException e)
        {
            WnsLog.error(TAG, "group handler bind failed", e );
        }
        WnsLog.debug( TAG, "end bindService mBound = "+bound );
        return bound;
    }

    public final ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            WnsLog.debug( TAG, "onServiceConnected" );
            // The messenger is assigned before bound is set and before waiters wake, so a caller
            // that sees bound can send through it.
            remoteMessenger = new Messenger(service);
            bound = true;
            synchronized (GroupPushHandler.this) {
            	GroupPushHandler.this.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className)
        {
            WnsLog.debug( TAG, "onServiceDisconnected" );
            // Clearing both makes the next handlePush3 call bind again.
            bound = false;
            remoteMessenger = null;
        }
    };
    
    public static class IncomingHandler extends Handler
    {
        
        @Override
        public void handleMessage(Message msg)
        {
                switch (msg.what)
                {
                    default:
                        super.handleMessage(msg);
                }
        }
    }
    
    public static final class Container
    {
        public static final GroupPushHandler INSTANCE = new GroupPushHandler();

        public static GroupPushHandler getInstance()
        {
            return INSTANCE;
        }

    }
}
