/*
 * Stores locally written posts and their media uploads in two SQLite tables, post_table and
 * upload_table, both opened through PostDBHelper. It also turns post rows back into InvDataEntity
 * objects. A post row keeps its body as a JSON list of CommentJsonContent in the encryptionDesc
 * column and its topics as a '#'-delimited string. Reads rebuild each entity with the current
 * user's identity from UserInfoMgr and an id of the form "localId" plus the row id, which the
 * update and delete methods strip again before they touch the table. Upload rows point to their
 * post through local_post_id and hold a position, an index into that post's content list.
 * insertPost writes both tables, getPendingUploads and countPendingUploads look at uploads still
 * at state 0, updateUpload records each upload's result, and loadPostById merges uploads at state
 * 1 back into the content items. Drafts share post_table, marked by is_draft = 1 and looked up by
 * content type.
 */
package com.torvelia.data.db.post;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvelia.data.manager.UserInfoMgr;
import com.torvelia.data.model.bean.InvDataEntity;
import com.torvelia.data.model.bean.ShareInfo;
import com.torvelia.data.model.bean.content.AudioItem;
import com.torvelia.data.model.bean.content.CommentImageItem;
import com.torvelia.data.model.bean.content.CommentJsonContent;
import com.torvelia.data.model.bean.content.VideoItem;
import com.torvelia.data.model.bean.ucenter.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no database handle between calls: every method asks PostDBHelper for a readable or
 * writable database each time it runs.
 */
public class PostDBTools {

    /**
     * Built on the first getInstance call and reused after that.
     */
    private static PostDBTools instance;

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static PostDBTools getInstance() {
        if (instance == null) {
            instance = new PostDBTools();
        }
        return instance;
    }

    /**
     * Builds one InvDataEntity per stored non-draft post. Only table columns, the parsed JSON body
     * and the current user's profile feed each entity; all other constructor arguments are fixed
     * values.
     */
    public List<InvDataEntity> getPostList() {
        SQLiteDatabase db = PostDBHelper.getInstance(Utils.getApp()).getReadableDatabase();
        // Keeps rows with is_draft = 0 whose state is not 1, highest id first, so the most
        // recently inserted post comes first.
        Cursor c = db.rawQuery("select * from post_table where state != 1 and is_draft = 0 order by id desc ", null);

        List<InvDataEntity> localPostEntities = new ArrayList<>();
        int id;
        String inviId, gameCategoryName, gameId, title, topics, encriptionDesc;
        long created;
        int conType;
        int state;
        while (c.moveToNext()) {
            id = c.getInt(c.getColumnIndex("id"));
            gameCategoryName = c.getString(c.getColumnIndex("game_name"));
            inviId = c.getString(c.getColumnIndex("invi_id"));
            conType = c.getInt(c.getColumnIndex("con_type"));
            gameId = c.getString(c.getColumnIndex("game_id"));
            title = c.getString(c.getColumnIndex("title"));
            topics = c.getString(c.getColumnIndex("topics"));
            encriptionDesc = c.getString(c.getColumnIndex("encryptionDesc"));
            state = c.getInt(c.getColumnIndex("state"));
            created = c.getLong(c.getColumnIndex("created"));

            // Author fields come from a copy of the current user, not from the row. When there is
            // no user, uid, head and nickname stay empty strings and the identity flag stays 0.
            UserInfo user = UserInfoMgr.INSTANCE.copyUserInfo();
            List<CommentJsonContent> contentList = null;
            try {
                Gson gson = new Gson();
                // A malformed JSON body is caught and leaves contentList null, so callers must
                // handle an entity with no content list.
                contentList = gson.fromJson(encriptionDesc, new TypeToken<List<CommentJsonContent>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String uid = "";
            String userHead = "";
            // Prefixes the row id so local posts can be told apart from server ids, for example
            // row 7 becomes "localId7".
            String postId = "localId" + id;
            String userName = "";
            int isShowUserCertifyIdentity = 0;
            if (user != null) {
                uid = user.getUid();
                userHead = user.getHead();
                userName = user.getNickname();
                isShowUserCertifyIdentity = user.isShowUserCertifyIdentity();
            }
            // Besides the row data and user fields, the arguments are constant zeros, empty
            // strings, nulls, false and a new ShareInfo. The prefixed id and the row state are
            // passed near the end.
            InvDataEntity ide = new InvDataEntity(uid, userHead, gameId, "", "", contentList, String.valueOf(created), inviId, "", title,
                    this.splitTopics(topics), 0, 0, 0, 0, 0, 0, 0, 0, new ShareInfo(), gameCategoryName, userName, "0", 0, 0, 0, 0, conType, "",
                    isShowUserCertifyIdentity, "", null, 0, 0, false, postId, state, null, "");
            localPostEntities.add(ide);

        }
        c.close();
        return localPostEntities;
    }

    /**
     * Lists every upload still at state 0 across all posts. It marks the last upload of each post
     * with sendAfterUpload, so the caller knows when that post's media is complete.
     */
    public List<LocalUploadEntity> getPendingUploads() {
        SQLiteDatabase db = PostDBHelper.getInstance(Utils.getApp()).getReadableDatabase();
        if (db == null) {
            // Returns null rather than an empty list when no database is available, so callers
            // must check for both.
            return null;
        }
        // Ordering by local_post_id puts each post's uploads next to each other, which the
        // sendAfterUpload marking below depends on. Rows within one post carry no further
        // ordering.
        Cursor c = db.rawQuery("select * from upload_table where state= 0 order by local_post_id ", null);

        List<LocalUploadEntity> localUploadEntities = new ArrayList<>();
        LocalUploadEntity localUploadEntity;
        int uploadIndex;
        int localPostId;
        int type, height, width, state, img_size, position;
        long size;
        long video_duration;
        String bg_color, url, img_path, hd_url, img_url;
        while (c.moveToNext()) {
            localUploadEntity = new LocalUploadEntity();
            uploadIndex = c.getInt(c.getColumnIndex("id"));
            localPostId = c.getInt(c.getColumnIndex("local_post_id"));

            type = c.getInt(c.getColumnIndex("type"));
            height = c.getInt(c.getColumnIndex("height"));
            width = c.getInt(c.getColumnIndex("width"));
            // size is read as a long to match the field.
            size = c.getLong(c.getColumnIndex("size"));
            url = c.getString(c.getColumnIndex("url"));
            video_duration = c.getLong(c.getColumnIndex("video_duration"));
            img_size = c.getInt(c.getColumnIndex("img_size"));
            bg_color = c.getString(c.getColumnIndex("bg_color"));
            img_path = c.getString(c.getColumnIndex("img_path"));
            hd_url = c.getString(c.getColumnIndex("hd_url"));
            img_url = c.getString(c.getColumnIndex("img_url"));
            state = c.getInt(c.getColumnIndex("state"));
            position = c.getInt(c.getColumnIndex("position"));

            localUploadEntity.uploadIndex = uploadIndex;
            // Here the post id is read from the row, unlike loadUploads, which takes it from its
            // argument.
            localUploadEntity.localId = localPostId;
            localUploadEntity.type = type;
            localUploadEntity.height = height;
            localUploadEntity.width = width;
            localUploadEntity.size = size;
            localUploadEntity.url = url;
            localUploadEntity.video_duration = video_duration;
            localUploadEntity.img_size = img_size;
            localUploadEntity.bg_color = bg_color;
            localUploadEntity.img_path = img_path;
            localUploadEntity.hd_url = hd_url;
            localUploadEntity.img_url = img_url;
            localUploadEntity.state = state;
            localUploadEntity.position = position;
            // When a row belongs to a different post than the one before it, the previous entry
            // was the last of its post. For local_post_id values 3, 3, 5, the second 3 is marked
            // here and the 5 is marked after the loop.
            if (localUploadEntities != null && localUploadEntities.size() > 0) {
                int lastIndex = localUploadEntities.size() - 1;
                if (localUploadEntities.get(lastIndex).localId != localUploadEntity.localId) {
                    localUploadEntities.get(lastIndex).sendAfterUpload = true;
                }
            }
            localUploadEntities.add(localUploadEntity);
        }
        c.close();
        // The last row read is the last upload of its post, so it is flagged here.
        if (localUploadEntities != null && localUploadEntities.size() > 0) {
            localUploadEntities.get(localUploadEntities.size() - 1).sendAfterUpload = true;
        }
        return localUploadEntities;
    }

    /**
     * Loads one post by its local id, with or without the "localId" prefix. It then copies the
     * results of its finished uploads (state 1) into the matching content items. Returns null when
     * no row has that id.
     */
    public InvDataEntity loadPostById(String postId) {
        if (!TextUtils.isEmpty(postId) && postId.startsWith("localId")) {
            // Removes every occurrence of "localId", so "localId12" becomes "12". An id without
            // the prefix is used as given.
            postId = postId.replace("localId", "");
        }
        SQLiteDatabase db = PostDBHelper.getInstance(Utils.getApp()).getReadableDatabase();
        // The id is passed as a bound argument, so a non-numeric value only matches no row.
        Cursor c = db.rawQuery("select * from post_table where id = ? ", new String[]{String.valueOf(postId)});

        InvDataEntity ide = null;
        int id;
        String inviId, gameCategoryName, gameId, title, topics, encriptionDesc;
        long created;
        int conType;
        int state;
        // If several rows came back, only the last one read would be kept.
        while (c.moveToNext()) {
            id = c.getInt(c.getColumnIndex("id"));
            inviId = c.getString(c.getColumnIndex("invi_id"));
            gameCategoryName = c.getString(c.getColumnIndex("game_name"));
            conType = c.getInt(c.getColumnIndex("con_type"));
            gameId = c.getString(c.getColumnIndex("game_id"));
            title = c.getString(c.getColumnIndex("title"));
            topics = c.getString(c.getColumnIndex("topics"));
            encriptionDesc = c.getString(c.getColumnIndex("encryptionDesc"));
            state = c.getInt(c.getColumnIndex("state"));
            created = c.getLong(c.getColumnIndex("created"));

            UserInfo user = UserInfoMgr.INSTANCE.copyUserInfo();
            List<CommentJsonContent> contentList = null;
            try {
                Gson gson = new Gson();
                contentList = gson.fromJson(encriptionDesc, new TypeToken<List<CommentJsonContent>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String uid = "";
            String userHead = "";
            String postId2 = "localId" + id;
            String userName = "";
            int isShowUserCertifyIdentity = 0;
            if (user != null) {
                uid = user.getUid();
                userHead = user.getHead();
                userName = user.getNickname();
                isShowUserCertifyIdentity = user.isShowUserCertifyIdentity();
            }
            ide = new InvDataEntity(uid, userHead, gameId, "", "", contentList, String.valueOf(created), inviId, "", title,
                    this.splitTopics(topics), 0, 0, 0, 0, 0, 0, 0, 0, new ShareInfo(), gameCategoryName, userName, "0", 0, 0, 0, 0, conType, "",
                    isShowUserCertifyIdentity, "", null, 0, 0, false, postId2, state, null, "");
        }
        c.close();
        if (ide != null) {
            int postIdInt = 0;
            try {
                // If the id is not numeric the parse fails and leaves 0, so the upload lookup
                // below asks for local_post_id 0.
                postIdInt = Integer.parseInt(postId);
            } catch (Exception e) {
                e.getMessage();
            }
            // Only uploads at state 1 are merged, and each one writes into the content item at its
            // stored position.
            List<LocalUploadEntity> uploadEntities = loadUploads(postIdInt, 1);
            // Merging is skipped when there are no uploads or when the JSON body parsed to null or
            // an empty list.
            if (uploadEntities != null && uploadEntities.size() > 0 && ide.getContent() != null && ide.getContent().size() > 0) {
                for (LocalUploadEntity entity : uploadEntities) {
                    if (entity.type == 1) {
                        // position must be a valid index into the parsed content list, or get
                        // throws IndexOutOfBoundsException. A missing image object is created
                        // before its fields are filled.
                        if (ide.getContent().get(entity.position).image == null) {
                            ide.getContent().get(entity.position).image = new CommentImageItem();
                        }
                        // The stored size is a long and is narrowed to int here, so values above
                        // Integer.MAX_VALUE wrap.
                        ide.getContent().get(entity.position).image.size = (int) entity.size;
                        ide.getContent().get(entity.position).image.width = entity.width;
                        ide.getContent().get(entity.position).image.height = entity.height;
                        ide.getContent().get(entity.position).image.url = entity.url;
                        ide.getContent().get(entity.position).image.bg_color = entity.bg_color;
                        ide.getContent().get(entity.position).image.hd_url = entity.hd_url;
                        ide.getContent().get(entity.position).image.img_url = entity.img_url;
                    } else if (entity.type == 2) {
                        // Audio items only take size and url from the upload.
                        if (ide.getContent().get(entity.position).audio == null) {
                            ide.getContent().get(entity.position).audio = new AudioItem();
                        }
                        ide.getContent().get(entity.position).audio.size = (int) entity.size;
                        ide.getContent().get(entity.position).audio.url = entity.url;
                    } else if (entity.type == 3) {
                        // Video items take the cover fields img_size, bg_color and img_path, but
                        // not hd_url or img_url, which only images receive.
                        if (ide.getContent().get(entity.position).video == null) {
                            ide.getContent().get(entity.position).video = new VideoItem();
                        }
                        ide.getContent().get(entity.position).video.setWidth(entity.width);
                        ide.getContent().get(entity.position).video.setHeight(entity.height);
                        ide.getContent().get(entity.position).video.setSize((int) entity.size);
                        ide.getContent().get(entity.position).video.setUrl(entity.url);
                        ide.getContent().get(entity.position).video.setVideo_duration(entity.video_duration);
                        ide.getContent().get(entity.position).video.setImg_size(entity.img_size);
                        ide.getContent().get(entity.position).video.setBg_color(entity.bg_color);
                        ide.getContent().get(entity.position).video.setImg_path(entity.img_path);
                    }
                }
            }
        }
        return ide;
    }

    /**
     * Returns the uploads of one post, filtered by state when state is 0 or more. A negative
     * state, such as -1, returns all of that post's uploads.
     */
    public List<LocalUploadEntity> loadUploads(int localId, int state) {
        SQLiteDatabase db = PostDBHelper.getInstance(Utils.getApp()).getReadableDatabase();
        Cursor c;
        if (state > -1) {
            // Both values are ints, so the concatenated SQL holds only numbers.
            c = db.rawQuery("select * from upload_table where state = " + state + " and local_post_id = " + localId + "", null);
        } else {
            c = db.rawQuery("select * from upload_table where local_post_id = " + localId + "", null);
        }
        List<LocalUploadEntity> localUploadEntities = new ArrayList<>();
        LocalUploadEntity localUploadEntity;
        int uploadIndex;
        int type, height, width, img_size, position;
        long size;
        long video_duration;
        String bg_color, url, img_path, hd_url, img_url;
        while (c.moveToNext()) {
            localUploadEntity = new LocalUploadEntity();
            uploadIndex = c.getInt(c.getColumnIndex("id"));

            type = c.getInt(c.getColumnIndex("type"));
            height = c.getInt(c.getColumnIndex("height"));
            width = c.getInt(c.getColumnIndex("width"));
            size = c.getLong(c.getColumnIndex("size"));
            url = c.getString(c.getColumnIndex("url"));
            video_duration = c.getLong(c.getColumnIndex("video_duration"));
            img_size = c.getInt(c.getColumnIndex("img_size"));
            bg_color = c.getString(c.getColumnIndex("bg_color"));
            img_path = c.getString(c.getColumnIndex("img_path"));
            hd_url = c.getString(c.getColumnIndex("hd_url"));
            img_url = c.getString(c.getColumnIndex("img_url"));
            // The state parameter is no longer needed once the query is built, and from here it
            // holds each row's own state.
            state = c.getInt(c.getColumnIndex("state"));
            position = c.getInt(c.getColumnIndex("position"));

            localUploadEntity.uploadIndex = uploadIndex;
            // Every entity gets the post id that was passed in, not a value read from the row.
            localUploadEntity.localId = localId;
            localUploadEntity.type = type;
            localUploadEntity.height = height;
            localUploadEntity.width = width;
            localUploadEntity.size = size;
            localUploadEntity.url = url;
            localUploadEntity.video_duration = video_duration;
            localUploadEntity.img_size = img_size;
            localUploadEntity.bg_color = bg_color;
            localUploadEntity.img_path = img_path;
            localUploadEntity.hd_url = hd_url;
            localUploadEntity.img_url = img_url;
            localUploadEntity.state = state;
            localUploadEntity.position = position;
            localUploadEntities.add(localUploadEntity);
        }
        c.close();
        return localUploadEntities;
    }

    /**
     * Saves a draft with state 0 and is_draft 1. The new row id is not given back; the draft is
     * found again through getDraftByType by its con_type.
     */
    public void insertDraft(String category_id, String title, String content, String topicName, String game_id, String game_name, int conType) {
        SQLiteDatabase db = PostDBHelper.getInstance(Utils.getApp()).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("invi_id", category_id);
        cv.put("title", title);
        cv.put("game_id", game_id);
        cv.put("game_name", game_name);
        cv.put("topics", topicName);
        cv.put("encryptionDesc", content);
        cv.put("state", 0);
        cv.put("con_type", conType);
        cv.put("is_draft", 1);
        // SQLiteDatabase.insert returns -1 on failure, so a row id of 0 or less means nothing was
        // written.
        Long rowId = db.insert("post_table", null, cv);
        int postId = 0;
        if (rowId > 0) {
            postId = rowId.intValue();
        }
    }

    /**
     * Returns the draft for one content type, or null when there is none. If several drafts share
     * the type, only the last row the cursor returns is kept.
     */
    public InvDataEntity getDraftByType(int type) {
        SQLiteDatabase db = PostDBHelper.getInstance(Utils.getApp()).getReadableDatabase();
        // type is an int, so the concatenated SQL holds only a number.
        Cursor c = db.rawQuery("select * from post_table where con_type = " + type + " and is_draft = 1 ", null);

        InvDataEntity ide = null;
        int id;
        String inviId, gameCategoryName, gameId, title, topics, encriptionDesc;
        long created;
        int conType;
        int state;
        while (c.moveToNext()) {

            id = c.getInt(c.getColumnIndex("id"));
            inviId = c.getString(c.getColumnIndex("invi_id"));
            conType = c.getInt(c.getColumnIndex("con_type"));
            gameId = c.getString(c.getColumnIndex("game_id"));
            gameCategoryName = c.getString(c.getColumnIndex("game_name"));
            title = c.getString(c.getColumnIndex("title"));
            topics = c.getString(c.getColumnIndex("topics"));
            encriptionDesc = c.getString(c.getColumnIndex("encryptionDesc"));
            state = c.getInt(c.getColumnIndex("state"));
            created = c.getLong(c.getColumnIndex("created"));

            UserInfo user = UserInfoMgr.INSTANCE.copyUserInfo();
            List<CommentJsonContent> contentList = null;
            try {
                Gson gson = new Gson();
                contentList = gson.fromJson(encriptionDesc, new TypeToken<List<CommentJsonContent>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String uid = "";
            String userHead = "";
            String postId = "localId" + id;
            String userName = "";
            int isShowUserCertifyIdentity = 0;
            if (user != null) {
                uid = user.getUid();
                userHead = user.getHead();
                userName = user.getNickname();
                isShowUserCertifyIdentity = user.isShowUserCertifyIdentity();
            }
            ide = new InvDataEntity(uid, userHead, gameId, "", "", contentList, String.valueOf(created), inviId, "", title,
                    this.splitTopics(topics), 0, 0, 0, 0, 0, 0, 0, 0, new ShareInfo(), gameCategoryName, userName, "0", 0, 0, 0, 0, conType, "",
                    isShowUserCertifyIdentity, "", null, 0, 0, false, postId, state, null, "");
        }
        c.close();
        return ide;
    }

    /**
     * Overwrites every stored field of an existing draft. The id may carry the "localId" prefix.
     */
    public void updateDraft(String postId, String category_id, String title, String content, String topicName, String game_id, String game_name, int conType) {
        if (!TextUtils.isEmpty(postId) && postId.startsWith("localId")) {
            postId = postId.replace("localId", "");
        }
        int id = -1;
        try {
            // A non-numeric id leaves id at -1, and the method then writes nothing.
            id = Integer.parseInt(postId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id > -1) {
            SQLiteDatabase db = PostDBHelper.getInstance(Utils.getApp()).getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("game_name", game_name);
            cv.put("con_type", conType);
            cv.put("invi_id", category_id);
            cv.put("game_id", game_id);
            cv.put("title", title);
            cv.put("topics", topicName);
            cv.put("encryptionDesc", content);
            // The draft keeps is_draft = 1 but its state becomes 1, unlike insertDraft, which
            // stores 0.
            cv.put("state", 1);
            cv.put("is_draft", 1);
            // If no row has this id, the update changes nothing and reports no error here.
            db.update("post_table", cv, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Removes every draft of the given content type in one transaction. Non-draft posts of that
     * type are kept.
     */
    public void deleteDraftsByType(int type) {
        SQLiteDatabase db = PostDBHelper.getInstance(Utils.getApp()).getWritableDatabase();
        if (db != null) {
            db.beginTransaction();
            db.delete("post_table", " is_draft = ? and con_type = ? ", new String[]{"1", String.valueOf(type)});
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Only the post row is removed. Its rows in upload_table stay, unlike deletePostWithUploads.
     */
    public void deletePost(String postId) {//删除帖子
        if (!TextUtils.isEmpty(postId) && postId.startsWith("localId")) {//如果id字段有localId字样，则去掉它
            postId = postId.replace("localId", "");
        }
        int id = -1;
        try {//帖子id转换成int
            id = Integer.parseInt(postId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id > -1) {
            //判空，删除操作
            SQLiteDatabase db = PostDBHelper.getInstance(Utils.getApp()).getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                // The argument is the stripped id text rather than the parsed int, so an id such
                // as "007" is matched as written.
                db.delete("post_table", " id = ? ", new String[]{postId});
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
    }

    /**
     * Sets the state column of one post. An id without digits only, after the prefix is stripped,
     * leaves the table unchanged.
     */
    public void updatePostState(String postId, int state) {//更新帖子状态
        if (!TextUtils.isEmpty(postId) && postId.startsWith("localId")) {//如果id字段有localId字样，则去掉它
            postId = postId.replace("localId", "");
        }
        int id = -1;
        try {
            id = Integer.parseInt(postId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id > -1) {
            SQLiteDatabase db = PostDBHelper.getInstance(Utils.getApp()).getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("state", state);
            db.update("post_table", cv, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Saves a post that is ready to send (is_draft 0, state 0) along with its uploads. It returns
     * the same list it was given, filled with database ids.
     */
    public List<LocalUploadEntity> insertPost(String category_id, String title, String content, String topicName
            , String game_id, String game_name, int conType, List<LocalUploadEntity> uploadEntities) {
        SQLiteDatabase db = PostDBHelper.getInstance(Utils.getApp()).getWritableDatabase();

        ContentValues cv = new ContentValues();//插入帖子
        cv.put("invi_id", category_id);
        cv.put("title", title);
        cv.put("game_id", game_id);
        cv.put("game_name", game_name);
        cv.put("topics", topicName);
        cv.put("encryptionDesc", content);
        cv.put("state", 0);
        cv.put("con_type", conType);
        cv.put("is_draft", 0);
        // The post insert runs on its own, before the transaction that wraps the upload inserts.
        Long rowId = db.insert("post_table", null, cv);
        // If the post insert fails, no uploads are written and the list comes back unchanged.
        if (rowId > 0) {
            int postId = rowId.intValue();
            if (uploadEntities != null && uploadEntities.size() > 0) {//插入素材
                db.beginTransaction();
                LocalUploadEntity localUploadEntity;
                for (int i = 0; i < uploadEntities.size(); i++) {
                    localUploadEntity = uploadEntities.get(i);
                    localUploadEntity.localId = postId;
                    // Passing db makes each insert join the open transaction. The returned row id
                    // is then used by updateUpload to find this upload again.
                    localUploadEntity.uploadIndex = insertUpload(localUploadEntity, db);
                    // The last upload in the list is marked, the same way getPendingUploads marks
                    // the last row of each post.
                    if (i == uploadEntities.size() - 1) {
                        localUploadEntity.sendAfterUpload = true;
                    }
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
        return uploadEntities;
    }

    /**
     * Deletes a post and all its uploads together. The uploads go first, and both deletes sit in
     * one transaction, so either both are kept or neither is.
     */
    public void deletePostWithUploads(String postId) {
        if (!TextUtils.isEmpty(postId) && postId.startsWith("localId")) {
            postId = postId.replace("localId", "");
        }
        int id = -1;
        try {
            id = Integer.parseInt(postId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id > -1) {
            SQLiteDatabase db = PostDBHelper.getInstance(Utils.getApp()).getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                db.delete("upload_table", "local_post_id = ? ", new String[]{postId});
                db.delete("post_table", " id = ? ", new String[]{postId});
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
    }

    /**
     * Writes an upload's result back to its row, found by uploadIndex. Which columns change
     * depends on the type: 1 for image, 2 for audio, 3 for video. The type, position and
     * local_post_id columns are never changed.
     */
    public void updateUpload(LocalUploadEntity localUploadEntity) {
        if (localUploadEntity != null) {
            SQLiteDatabase db = PostDBHelper.getInstance(Utils.getApp()).getWritableDatabase();
            ContentValues cv = new ContentValues();
            // Images store hd_url and img_url but not img_path or video_duration.
            if (localUploadEntity.type == 1) {
                cv.put("bg_color", localUploadEntity.bg_color);
                cv.put("size", localUploadEntity.size);
                cv.put("height", localUploadEntity.height);
                cv.put("width", localUploadEntity.width);
                cv.put("url", localUploadEntity.url);
                cv.put("hd_url", localUploadEntity.hd_url);
                cv.put("img_url", localUploadEntity.img_url);
                cv.put("state", localUploadEntity.state);
            } else if (localUploadEntity.type == 3) {//视频
                cv.put("size", localUploadEntity.size);
                cv.put("url", localUploadEntity.url);
                cv.put("height", localUploadEntity.height);
                cv.put("width", localUploadEntity.width);
                cv.put("video_duration", localUploadEntity.video_duration);
                cv.put("img_size", localUploadEntity.img_size);
                cv.put("bg_color", localUploadEntity.bg_color);
                cv.put("img_path", localUploadEntity.img_path);
                cv.put("state", localUploadEntity.state);
            } else if (localUploadEntity.type == 2) {//语音
                cv.put("size", localUploadEntity.size);
                cv.put("url", localUploadEntity.url);
                cv.put("state", localUploadEntity.state);
            }
            db.update("upload_table", cv, "id = ?", new String[]{String.valueOf(localUploadEntity.uploadIndex)});
        }
    }

    /**
     * Inserts one upload row and returns its id, or -1 when SQLite rejects the row. Callers may
     * pass null for db, and a writable database is then opened here.
     */
    public int insertUpload(LocalUploadEntity localUploadEntity, SQLiteDatabase db) {
        if (db == null) {
            db = PostDBHelper.getInstance(Utils.getApp()).getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put("local_post_id", localUploadEntity.localId);
        cv.put("type", localUploadEntity.type);
        cv.put("height", localUploadEntity.height);
        cv.put("width", localUploadEntity.width);
        cv.put("size", localUploadEntity.size);
        cv.put("url", localUploadEntity.url);
        cv.put("video_duration", localUploadEntity.video_duration);
        cv.put("img_size", localUploadEntity.img_size);
        cv.put("bg_color", localUploadEntity.bg_color);
        cv.put("img_path", localUploadEntity.img_path);
        cv.put("hd_url", localUploadEntity.hd_url);
        cv.put("img_url", localUploadEntity.img_url);
        cv.put("state", localUploadEntity.state);
        cv.put("position", localUploadEntity.position);
        Long rowId = db.insert("upload_table", null, cv);
        int uploadPrimaryId = rowId.intValue();
        if (rowId > 0) {
            uploadPrimaryId = rowId.intValue();
        }
        return uploadPrimaryId;
    }

    /**
     * Counts a post's uploads still at state 0. A result of 0 means none are left at that state.
     * Returns -1 when the id, once the "localId" prefix is stripped, is not a number.
     */
    public long countPendingUploads(String postId) {
        if (!TextUtils.isEmpty(postId) && postId.startsWith("localId")) {
            postId = postId.replace("localId", "");
        }
        int id = -1;
        try {
            id = Integer.parseInt(postId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id > -1) {
            SQLiteDatabase db = PostDBHelper.getInstance(Utils.getApp()).getReadableDatabase();
            long num = DatabaseUtils.longForQuery(db, "select count(*) from upload_table where local_post_id = "
                    + id + " and state = 0 ", null);
            return num;
        }
        return -1;
    }

    /**
     * Turns the stored topic string back into a list of topics, each wrapped in '#' at both ends.
     */
    private ArrayList<String> splitTopics(String topics) {//话题分割，
        ArrayList<String> topicList = null;
        // A null or empty string gives null, not an empty list.
        if (TextUtils.isEmpty(topics)) {
            return topicList;
        } else {
            topicList = new ArrayList<>();
        }
        // Splitting "#a##b#" on "##" gives "#a" and "b#". The checks below complete them to "#a#"
        // and "#b#". A single "#a#" has no "##" and is kept as is.
        String[] array = topics.split("##");
        for (String topic : array) {
            if (!topic.startsWith("#")) {
                topic = "#" + topic;
            }
            if (!topic.endsWith("#")) {
                topic = topic + "#";
            }
            topicList.add(topic);
        }
        return topicList;
    }

}
