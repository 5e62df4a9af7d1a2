/*
 * Opens the on-device post.sqlite database at schema version 1 through one lazily created shared
 * helper. On first creation it builds two tables: post_table, with one row per post holding its
 * title, topics, draft flag and state, and upload_table, with one row per media item tied to a
 * post through local_post_id. onUpgrade has no statements, so existing tables are left unchanged
 * across version changes.
 */
package com.torvelia.data.db.post;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PostDBHelper extends SQLiteOpenHelper {

    /**
     * Lock used only for the double-checked creation in getInstance.
     */
    private static Object obj = new Object();
    /**
     * Volatile, so a thread passing the unsynchronized first check sees a fully constructed
     * helper.
     */
    private static volatile PostDBHelper instance;

    private PostDBHelper(Context context) {
        super(context, "post.sqlite", null, 1);
    }

    /**
     * The Context from the first call is the one kept; later calls ignore their argument.
     */
    public static PostDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (obj) {
                if (instance == null) {
                    instance = new PostDBHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.beginTransaction();

            // The state column is set to 2 by the send and upload tasks when sending or uploading
            // fails.
            db.execSQL("CREATE TABLE post_table (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL," +
                    "game_id VARCHAR," +
                    "game_name VARCHAR," +
                    "title VARCHAR," +
                    "topics VARCHAR," +//话题
                    "encryptionDesc VARCHAR," +//加密信息
                    "invi_id VARCHAR," +
                    "state INTEGER DEFAULT 0," +//状态
                    "is_draft INTEGER DEFAULT 0," +//是不是草稿
                    "con_type INTEGER DEFAULT 0," +
                    " created TIMESTAMP); ");

            // Columns mirror the fields of LocalUploadEntity; local_post_id holds the owning
            // post's id as text.
            db.execSQL("CREATE TABLE upload_table (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL," +
                    "local_post_id VARCHAR," +
                    "type INTEGER DEFAULT 0," +//内容类型
                    "size INTEGER DEFAULT 0," +//文件大小
                    "img_size INTEGER DEFAULT 0," +//文件大小
                    "height INTEGER DEFAULT 0," +//高度
                    "width INTEGER DEFAULT 0," +//宽度
                    "video_duration INTEGER DEFAULT 0," +//视频时长
                    "url VARCHAR," +//上传之后的地址
                    "bg_color VARCHAR," +//视频用
                    "img_path VARCHAR," +//视频用
                    "hd_url VARCHAR," +
                    "img_url VARCHAR," +
                    "position INTEGER DEFAULT 0," +
                    "state INTEGER DEFAULT 0," +//状态
                    "created TIMESTAMP); ");
            // Marking success is what makes endTransaction commit both tables together; without it
            // both would be rolled back.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No statement runs here, so a version change leaves existing tables and columns as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
