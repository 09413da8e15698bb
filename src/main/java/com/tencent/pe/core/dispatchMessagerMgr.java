/*
 * A process-wide singleton hands out independent messagers. Each messager keeps observers paired
 * with the event types they want, and delivers fired events by posting to a handler on the main
 * looper. addObserver replaces any earlier registration of the same observer, and a null event set
 * removes it. Delivery iterates over a snapshot taken on the main thread, so observers may add or
 * remove registrations from inside a callback.
 */
package com.tencent.pe.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.pe.core.Interface.IMediaEventDelegate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class dispatchMessagerMgr {

    /**
     * Created when the class is first loaded and returned by instance().
     */
    public  static  dispatchMessagerMgr mThis =  new dispatchMessagerMgr();

    public static dispatchMessagerMgr instance(){
        return  mThis;
    };

    public ArrayList<dispatchMessager> dispatchMessagerList;

    public dispatchMessagerMgr(){

    };

    /**
     * Each call returns a new messager with its own empty observer list.
     */
    public  dispatchMessager createdispatchMessager(){
        return  new dispatchMessager();
    };

    public class dispatchMessager{

        public ArrayList<MediaEventObserverInfo> eventObservers;
        public  Handler handler;

        private dispatchMessager(){
            this.eventObservers = new ArrayList<MediaEventObserverInfo>();
            // Binding to the main looper lets fireEvent be called from any thread while callbacks
            // always run on the main thread.
            this.handler = new Handler(Looper.getMainLooper());
        }
        public void clean(){
            this.eventObservers.clear();
        }
        /**
         * Drops entries whose observer is null. addObserver(null, set) adds such an entry and then
         * removes it at once.
         */
        private void checkObservers(){
            Iterator<MediaEventObserverInfo> it = this.eventObservers.iterator();
            while(it.hasNext()){
               MediaEventObserverInfo observerInfo = it.next();
                if(observerInfo.observer==null){
                    it.remove();
                }
            }
        }
        // observers are notified on the main thread
        public boolean fireEvent(final int eventType, final MediaDictionary info)
        {
            // Returns true before any observer runs. All matching observers share the same info
            // object.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    for( MediaEventObserverInfo observerInfo : new ArrayList<MediaEventObserverInfo>(eventObservers)){
                        // eventType is boxed for contains. Example: a set [1, 3] with eventType 3
                        // is notified; with eventType 2 it is not.
                        if(observerInfo!=null && observerInfo.observerEventSet.contains(eventType) ){
                            observerInfo.observer.onEventProcess(eventType,info);
                        }
                    }
                }
            });
            return true;
        }

        /**
         *  wanttoreceiveEventSet if nil,  will remove the observer. for quick remove , PLZ invoke deleteObserver method
         * @param observer
         * @param wanttoreceiveEventSet
         * @return
         */
        public boolean addObserver(IMediaEventDelegate observer, List<Integer> wanttoreceiveEventSet){
            // Matches by reference. Re-adding an observer with a new set replaces its old set
            // rather than adding a second entry.
            MediaEventObserverInfo exsitObserver = null;
            for( MediaEventObserverInfo  info : this.eventObservers){
                if(info.observer == observer){
                    exsitObserver = info;
                    break;
                }
            }
            if(exsitObserver!=null) {
                 this.eventObservers.remove(exsitObserver);
            }

            if(wanttoreceiveEventSet==null){
                return  true;
            }

            MediaEventObserverInfo info = new MediaEventObserverInfo();
            info.observer = observer;
            info.observerEventSet = wanttoreceiveEventSet;
            this.eventObservers.add(info);

            checkObservers();

            return true;
        }

        public boolean deleteObserver( IMediaEventDelegate observer){
            for( MediaEventObserverInfo  info : this.eventObservers){
                // Returns on the first match, so the loop does not continue over the list it just
                // changed. Returns false when the observer was not registered.
                if(info.isEqual(observer)){
                    this.eventObservers.remove(info);
                    return true;
                }
            }
            return  false;
        }
    }

}
