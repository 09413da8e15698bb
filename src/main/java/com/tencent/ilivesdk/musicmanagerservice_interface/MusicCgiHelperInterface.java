package com.tencent.ilivesdk.musicmanagerservice_interface;

import com.tencent.falco.base.libapi.music.MusicItem;

import org.json.JSONObject;

/**
 * 向音乐 cgi 查询一首歌的下载信息
 */
public interface MusicCgiHelperInterface {

    interface FetchMusicCallBack {
        /**
         * cgi 返回的 json，{"result":{"music":{...}}}
         */
        void onResult(JSONObject jsonObject);
    }

    void fetchMusic(MusicItem item, FetchMusicCallBack callBack);
}
