package com.tencent.ilivesdk.photocomponent.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询一个相册里的媒体，按加入时间从新到旧
 */
public class AlbumUtil {

    public static final String[] COLUMNS = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_ADDED,
    };

    public static List<LocalMediaInfo> getAlbumMediaList(Context context, String albumId, String albumName, MediaFileFilter filter) {
        StringBuilder selection = new StringBuilder(MediaStore.Images.ImageColumns.BUCKET_ID + " = ?");
        List<String> args = new ArrayList<>();
        args.add(albumId);
        if (filter.selection() != null) {
            selection.append(" AND ").append(filter.selection());
            for (String arg : filter.selectionArgs()) {
                args.add(arg);
            }
        }
        List<LocalMediaInfo> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), COLUMNS,
                selection.toString(), args.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                LocalMediaInfo info = new LocalMediaInfo();
                info.id = cursor.getLong(0);
                info.path = cursor.getString(1);
                info.mimeType = cursor.getString(2);
                info.addedDate = cursor.getLong(3);
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
