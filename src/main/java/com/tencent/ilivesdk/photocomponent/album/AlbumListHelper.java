package com.tencent.ilivesdk.photocomponent.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 把 MediaStore 中的媒体按相册（bucket）归并，相册按最新一张的时间从新到旧
 */
public class AlbumListHelper {

    public final Context context;
    public final MediaFileFilter filter;

    public AlbumListHelper(Context context, MediaFileFilter filter) {
        this.context = context;
        this.filter = filter;
    }

    /**
     * @param limit 最多返回的相册数
     */
    public List<AlbumInfo> queryAlbums(int limit) {
        String[] columns = {
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATA,
        };
        Map<String, AlbumInfo> albums = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), columns,
                filter.selection(), filter.selectionArgs(), MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    if (id == null) {
                        continue;
                    }
                    AlbumInfo album = albums.get(id);
                    if (album == null) {
                        if (albums.size() >= limit) {
                            continue;
                        }
                        album = new AlbumInfo();
                        album.id = id;
                        album.name = cursor.getString(1);
                        album.coverPath = cursor.getString(2);
                        albums.put(id, album);
                    }
                    album.count++;
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(albums.values());
    }
}
