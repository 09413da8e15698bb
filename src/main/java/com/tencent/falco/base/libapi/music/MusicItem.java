package com.tencent.falco.base.libapi.music;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一首伴奏歌曲。两首歌的songId相同即视为同一首
 */
public class MusicItem {
    public String songId;
    public String mId;
    public String songName;
    public String singerName;
    public String accompanyUrl;
    public String originalUrl;
    public String songLyric;

    public static MusicItem parse(String json) {
        try {
            return parse(new JSONObject(json));
        } catch (JSONException e) {
            return new MusicItem();
        }
    }

    public static MusicItem parse(JSONObject json) {
        MusicItem item = new MusicItem();
        item.songId = json.optString("song_id", json.optString("songId"));
        item.mId = json.optString("mid");
        item.songName = json.optString("song_name", json.optString("songname"));
        item.singerName = json.optString("singer_name", json.optString("singername"));
        item.accompanyUrl = json.optString("accompany_url");
        item.originalUrl = json.optString("original_url");
        item.songLyric = json.optString("lyric");
        return item;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(songId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MusicItem && TextUtils.equals(songId, ((MusicItem) o).songId);
    }

    @Override
    public int hashCode() {
        return songId == null ? 0 : songId.hashCode();
    }
}
