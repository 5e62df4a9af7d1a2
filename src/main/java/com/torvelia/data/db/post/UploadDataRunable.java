/*
 * Uploads one media file of a locally stored post as a background task and records the result. The
 * file at entity.url is sent as a multipart request along with a JSON part of upload parameters. A
 * response carrying data rewrites the entity's url and media fields from the server's reply, marks
 * the entity uploaded and saves it through PostDBTools. When the entity is flagged
 * sendAfterUpload, the post is then either queued for sending through SendPostRunnable or marked
 * failed. execute always reports to UploadPostManager.onTaskFinished when it returns.
 */
package com.torvelia.data.db.post;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.torvelia.Constants;
import com.torvelia.base.event.EventProxy;
import com.torvelia.base.event.UploadPostErrorEvent;
import com.torvelia.data.manager.DeviceInfoMgr;
import com.torvelia.data.manager.UserInfoMgr;
import com.torvelia.data.model.bean.InvDataEntity;
import com.torvelia.library.util.MD5Utils;
import com.torvelia.network.NetClient;
import com.torvelia.network.NetRequest;
import com.torvelia.network.bean.ObjectRootWrapper;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import io.reactivex.subscribers.ResourceSubscriber;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.internal.NamedRunnable;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadDataRunable extends NamedRunnable {

    public LocalUploadEntity entity;
    /**
     * When true, execute skips the upload but still reports the task finished.
     */
    public boolean done = false;

    public UploadDataRunable(LocalUploadEntity entity) {
        super("upload", entity);
        this.entity = entity;
    }

    @Override
    protected void execute() {
        try {
            if (!done && entity != null) {
                uploadFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the manager hears back even when uploadFile throws or is skipped.
            UploadPostManager.getInstance().onTaskFinished(UploadDataRunable.this);
        }
    }

    private void uploadFile() {
        if (entity == null) {
            return;
        }

        // At this point url still holds the local file path set before upload.
        File file = new File(entity.url);

        // An empty uid falls back to the device id.
        String guid = UserInfoMgr.INSTANCE.getUid();
        if (TextUtils.isEmpty(guid)) {
            guid = DeviceInfoMgr.INSTANCE.getDeviceId();
        }

        HashMap<String, String> args = new HashMap<>();
        args.put("guid", guid);
        args.put("not_gif_water", "1");
        args.put("not_cron_delete", "1");
        args.put("fun", "upload_file");
        args.put("platform", "1");
        // The server-side name is the MD5 hash of the local file name with a fixed key appended,
        // so equal file names give equal hashes.
        args.put("file_name", MD5Utils.md5(file.getName() + "appkeyYOUR_APP_KEY"));
        args.put("from_host", Constants.isFlagOn() ? "www.site.example" : "test.web.site.example");
        String fileType = NetRequest.INSTANCE.getMimeType(file);

        JSONObject requestObject = new JSONObject();
        try {
            // Copies each parameter into the JSON object; a JSONException is only printed, and any
            // keys not yet copied are left out.
            Set keySet = args.keySet();
            for (Object key : keySet) {
                requestObject.put((String)key, args.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestObject.toString());

        // If fileType does not parse, MediaType.parse returns null and the file part goes out
        // without a content type.
        MediaType mediaType = MediaType.parse(fileType);
        RequestBody body = RequestBody.create(mediaType, file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), body);

        // An absolute URL is passed, so this request goes to the upload host rather than the
        // client's usual base address.
        NetClient.INSTANCE.getApiDefiner().pushSingleFile("https://files.upload.studio.example/upload/api_upload.php", requestBody, filePart)
            .subscribe(new ResourceSubscriber<ObjectRootWrapper<JsonObject>>() {
                @Override
                public void onNext(ObjectRootWrapper<JsonObject> jsonObjectObjectRootWrapper) {
                    // A missing required field such as "url" makes get return null and throw;
                    // catching it here lets the state check below still run.
                    try {
                        handleSuccess(jsonObjectObjectRootWrapper);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Any response that leaves state short of 1, whether it had no data or a
                    // required field failed, is handled as a failed upload through onError(null).
                    if (entity != null && entity.state != 1) {
                        onError(null);
                    }
                }

                public void handleSuccess(ObjectRootWrapper<JsonObject> jsonObjectObjectRootWrapper) {
                    // Set only after the response data has been read, so a response without data
                    // does not count as uploaded.
                    if (jsonObjectObjectRootWrapper != null && jsonObjectObjectRootWrapper.getData() != null && jsonObjectObjectRootWrapper.getData().getObj() != null) {
                        JsonObject responseObject = jsonObjectObjectRootWrapper.getData().getObj();
                        // For images both url and hd_url come from "url", and img_url falls back
                        // to url unless the reply has its own "img_url".
                        if (entity.type == 1) {
                            entity.url = responseObject.get("url").getAsString();
                            entity.size = responseObject.get("size").getAsInt();
                            entity.hd_url = responseObject.get("url").getAsString();
                            entity.img_url = entity.url;
                            // Optional fields sit in their own try, so a bad one keeps the url and
                            // size already read and the item still counts as uploaded.
                            try {
                                if (responseObject.has("img_url")) {
                                    entity.img_url = responseObject.get("img_url").getAsString();
                                }
                                // Size is replaced only when both values are positive; a reply
                                // with height 0 and width 800 keeps the dimensions copied by
                                // fromContent.
                                if (responseObject.has("height") && responseObject.has("width") && responseObject.get("height").getAsInt() > 0 && responseObject.get("width").getAsInt() > 0) {
                                    entity.height = responseObject.get("height").getAsInt();
                                    entity.width = responseObject.get("width").getAsInt();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else if(entity.type==2){
                            entity.url = responseObject.get("url").getAsString();
                        }else if(entity.type==3){
                            entity.size = responseObject.get("size").getAsInt();
                            entity.url = responseObject.get("url").getAsString();
                            try {
                                if (responseObject.has("height") && responseObject.has("width") && responseObject.get("height").getAsInt() > 0 && responseObject.get("width").getAsInt() > 0) {
                                    entity.height = responseObject.get("height").getAsInt();
                                    entity.width = responseObject.get("width").getAsInt();
                                }

                                if (responseObject.has("video_duration")) {
                                    entity.video_duration = responseObject.get("video_duration").getAsInt();
                                }
                                if (responseObject.has("img_size")) {
                                    entity.img_size = responseObject.get("img_size").getAsInt();
                                }
                                if (responseObject.has("bg_color")) {
                                    entity.bg_color = responseObject.get("bg_color").getAsString();
                                }
                                // An empty img_path in the reply keeps the earlier value.
                                if (responseObject.has("img_path") && !TextUtils.isEmpty(responseObject.get("img_path").getAsString())) {
                                    entity.img_path = responseObject.get("img_path").getAsString();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // Reached only when the reply has a data object and no required field
                        // threw.
                        entity.state = 1;
                    }
                    if (entity != null && entity.state == 1) {
                        //条目状态更新
                        PostDBTools.getInstance().updateUpload(entity);
                        if (entity.sendAfterUpload) {
                            //所有条目都上传完成了，发送帖子
                            long unUpload = PostDBTools.getInstance().countPendingUploads(String.valueOf(entity.localId));
                            // A count of 0 means this was the last item, so the post is loaded and
                            // queued; any other pending item, for example a count of 1, marks the
                            // whole post failed instead of waiting.
                            if (unUpload <= 0) {
                                InvDataEntity postEntity = PostDBTools.getInstance().loadPostById(String.valueOf(entity.localId));
                                // A null post makes SendPostRunnable return without sending.
                                UploadPostManager.getInstance().addTask(new SendPostRunnable(postEntity));
                            } else {
                                PostDBTools.getInstance().updatePostState(String.valueOf(entity.localId), 2);
                                EventProxy.INSTANCE.post(new UploadPostErrorEvent("localId" + entity.localId));
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // Reached both for request errors and from onNext with null; in either case
                    // the whole post, not just this item, gets state 2 and an error event.
                    if (entity != null && entity.state != 1) {//如果上传失败
                        PostDBTools.getInstance().updatePostState(String.valueOf(entity.localId), 2);
                        EventProxy.INSTANCE.post(new UploadPostErrorEvent("localId" + entity.localId));
                    }
                }

                @Override
                public void onComplete() {
                }
            });
    }
}
