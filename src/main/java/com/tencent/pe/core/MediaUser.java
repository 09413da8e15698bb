/*
 * A user owns a list of media pipelines and fans every lifecycle call (start, pause, resume, stop,
 * destroy) and every description update out to each of them. Queries for descriptions or data
 * merge the pipelines' answers into one dictionary. createUser reads the user's attribute map and
 * takes each child's pipeline template from a shared array by "pipelinetype". Each pipeline it
 * builds is attached with this user as its parent. Events posted to the user go first to its own
 * dispatch messager, which notifies observers later on the main thread, and then straight on to
 * the base class.
 */
package com.tencent.pe.core;

import com.tencent.base.LogUtils;
import com.tencent.pe.core.Interface.IMediaEventDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaUser extends MediaBase {

    public static final String TAG = "MediaPESdk|MediaUser";
    /**
     * Value of the "datareport" attribute that turns data reporting on. It is static and not
     * final, so changing it changes the test for every later createUser call.
     */
    public static String mStatusOpen = "open";

    public ArrayList<MediaPipeline> mPipelineList = new ArrayList<MediaPipeline>();

    public boolean dataReportStatus = false;
    /**
     * Each user gets its own messager in the constructor, so observers registered on one user
     * never receive another user's events.
     */
    public dispatchMessagerMgr.dispatchMessager mdispatchMessager = null;

    public MediaUser(){
        mdispatchMessager =  dispatchMessagerMgr.instance().createdispatchMessager();
    };

    public boolean build(){
        return true;
    };

    /**
     * attr must hold "childelement" as a list of maps; without it attrList is null and the loop
     * throws a NullPointerException. Example: child {pipelinetype:"A", elementname:"x"} against
     * templates [{pipelinetype:"B"}, {pipelinetype:"A", k:1}] builds one pipeline from
     * {pipelinetype:"A", k:1, elementname:"x"}.
     */
    public static MediaUser createUser(String identity ,HashMap<String,Object> attr,ArrayList<Object> pipLineArr){
        MediaUser user = new MediaUser();
        user.name = identity;
        String useType = null;
        Object objType = attr.get("elementtype");
        String isDataReport = null;  //  是否要进行数据上报
        Object objIsDataReport = attr.get("datareport");
        // A non-String "elementtype" value throws ClassCastException here.
        if(objType!=null){
            user.type = (String)objType;
        }
        if (objIsDataReport != null) {
            isDataReport = (String) objIsDataReport;
        }
        // Only the exact string "open" enables reporting; a missing key or any other value leaves
        // it false.
        if (isDataReport != null && mStatusOpen.equals(isDataReport)) {
            user.dataReportStatus = true;
        }else {
            user.dataReportStatus = false;
        }

        ArrayList<HashMap> attrList = (ArrayList<HashMap>)attr.get("childelement");
        // One map is reused for every pipeline, and it is cleared before each fill so a build sees
        // only the matched template plus elementname.
        HashMap dataPipLineDict = new HashMap();
        for(HashMap attrPipline : attrList){
            Object objPiplineAttr = attrPipline.get("pipelinetype");
            if(objPiplineAttr !=null && (objPiplineAttr instanceof String)){
                String piplineType =  (String)objPiplineAttr;
                // pipLineArr is declared as a list of Object, hence the cast through the raw type;
                // an entry that is not a HashMap throws ClassCastException.
                for(HashMap pl : (ArrayList<HashMap>)(ArrayList)pipLineArr){
                    if(piplineType!=null && piplineType.equals(pl.get("pipelinetype"))){
                        dataPipLineDict.clear();
                        dataPipLineDict.putAll(pl);

                        Object identifyName = attrPipline.get("elementname");
                        dataPipLineDict.put("elementname", identifyName);

                        //创建pipeline
                        MediaPipeline pipeline = MediaPipeline.elementWithBuildDictionary(dataPipLineDict);
                        user.addOnePipeline(pipeline);
                        // Only the first template with a matching type is used per child, and
                        // children with no string type or no match are skipped silently.
                        break;
                    }
                }
            }
        }
        return user;
    }


    //添加一个观察者
    public void  addObserver(IMediaEventDelegate observer, List<Integer> wanttoreceiveEventSet) {
        mdispatchMessager.addObserver(observer,wanttoreceiveEventSet);
    };
    //移除一个观察者
    public void  deleteObserver(IMediaEventDelegate observer){
        mdispatchMessager.deleteObserver(observer);
    };

    public void  addOnePipeline(MediaPipeline onePipeline){
        // ArrayList allows duplicates, so adding the same pipeline twice makes every lifecycle
        // call reach it twice.
        mPipelineList.add(onePipeline);
        onePipeline.setParent( this);
    };

    public void  deleteOnePipeline(MediaPipeline onePipeline){
        // Removes only the first occurrence but clears the parent regardless.
        mPipelineList.remove(onePipeline);
        onePipeline.setParent(null);
    };

    // 开始运行所有Pipeline
    public boolean start() {
        // Every pipeline is tried even after one fails; the result is false if any of them failed.
        // pause, resume and stop follow the same pattern.
        boolean result = true;
        for(MediaPipeline pipeline: this.mPipelineList)
        {
            if(!pipeline.start()){
                LogUtils.getInstance().verbose(TAG," pipeline start error");
                result = false;
            }
        }
        LogUtils.getInstance().info(TAG,"user start complete");
        return result;
    };

    // pause Pipeline
    public boolean pause(){
        boolean result = true;
        for(MediaPipeline pipeline: this.mPipelineList)
        {
           if(!pipeline.pause()){
               LogUtils.getInstance().verbose(TAG," pipeline pause");
               result = false;
           }
        }
        LogUtils.getInstance().info(TAG,"user pause complete");
        return result;
    };

    // resume Pipeline
    public boolean resume(){
        boolean result = true;
        for(MediaPipeline pipeline: this.mPipelineList)
        {
            if(!pipeline.resume()){
                LogUtils.getInstance().verbose(TAG," pipeline resume");
                result = false;
            }
        }
        LogUtils.getInstance().info(TAG,"user resume complete");
        return  result;
    };

    //  stop停止 该Pipeline
    public boolean stop() {
        boolean result = true;
        for(MediaPipeline pipeline: this.mPipelineList)
        {
            if(!pipeline.stop()){
                LogUtils.getInstance().verbose(TAG," pipeline stop error");
                result = false;
            }
        }
        LogUtils.getInstance().info(TAG," pipeline stop ok");
        return  result;
    };

    //  destroy 销毁pipeline
    public void destroy(){
        // Destroy failures are only logged. Each pipeline is detached and the list emptied, so
        // later calls on this user reach no pipelines.
        for(MediaPipeline pipeline: this.mPipelineList)
        {
            if(!pipeline.destroy()){
                LogUtils.getInstance().verbose(TAG," pipeline stop error");
            }
            pipeline.setParent(null);
        }
        mPipelineList.clear();
    };

    //向对应Pipe更新属性
    @Override
    public boolean setDescription(MediaDictionary description){

            // The dictionary is stored on the base first, then the same object is handed to each
            // pipeline. The method returns true whatever the pipelines report.
            super.setDescription(description);

            for(MediaPipeline pipeline: this.mPipelineList)
            {
                pipeline.setDescription(description);
            }
        return true;
    };

    public boolean setDescription(String key,Object value){
        MediaDictionary dict = new MediaDictionary(key,value);
        return  this.setDescription(dict);
    };

    /**
     * Returns null when no pipeline answers or the key is absent. type.cast throws
     * ClassCastException if the value is of another type.
     */
    public <T> T getDescription(String key ,Class<T> type){

        MediaArray keyArray = new MediaArray();
        keyArray.add(key);
        HashMap mediaDict = getDescription(keyArray);
        if(mediaDict == null){
            LogUtils.getInstance().verbose(TAG, "->getDescription(String key{} , Class<T> type{}).return.object mediaDict is null.", key,type);
            return null;
        }
        Object result = mediaDict.get(key);
        if(result == null){
            LogUtils.getInstance().verbose(TAG, "->getDescription(String key{} , Class<T> type{})",key,type);
            return  null;
        }

        return  (T)type.cast(result);
    };

    @Override
    public MediaDictionary getDescription(MediaArray keyArray){
        //问一下,所有pipe的这些属性值
        MediaDictionary allInfoDict = null;
        for(MediaPipeline pipeline: this.mPipelineList)
        {
            MediaDictionary mediaDict = pipeline.getDescription(keyArray);
            if( mediaDict == null){
                continue;
            }
            if(allInfoDict == null){
                allInfoDict = mediaDict;
                continue;
            }
            allInfoDict.putAll(mediaDict);
        }
        return allInfoDict;
    };

    // 获取所有pipeline的数据并合并
    public MediaDictionary getData(){
        MediaDictionary allInfoDict = null;
        // Same merge as getDescription. The loop variable is a MediaElement, so each pipeline is
        // used through that type.
        for(MediaElement element: this.mPipelineList)
        {
            MediaDictionary mediaDict = element.getData();
            if( mediaDict == null){
                continue;
            }
            if(allInfoDict == null){
                allInfoDict = mediaDict;
                continue;
            }
            allInfoDict.putAll(mediaDict);
        }
        return allInfoDict;
    };

    @Override
    public void postEvent(int EventType, Object object){
        LogUtils.getInstance().debug(TAG, String.format("->postEvent(int eventid=%d,Object event)", EventType));
        //收到一个事件,进行分发
        mdispatchMessager.fireEvent(EventType, (MediaDictionary)object);

        super.postEvent(EventType,  object);
    }

    public boolean getNeedDataReport() {
        return dataReportStatus;
    }
}
