/*
 * Sends one locally stored post to the server as a background task. It serializes the post's
 * content blocks with Gson, joins its topics and calls the invi_add API. On success the local post
 * and its upload rows are deleted and a RefreshMyPostEvent is posted; on error the post's state is
 * set to 2 and an UploadPostErrorEvent naming the local id is posted. UploadDataRunable queues it
 * once a post has no pending uploads.
 */
package com.torvelia.data.db.post;

import com.google.gson.Gson;
import com.torvelia.base.event.EventProxy;
import com.torvelia.base.event.RefreshMyPostEvent;
import com.torvelia.base.event.UploadPostErrorEvent;
import com.torvelia.data.model.bean.InvDataEntity;
import com.torvelia.data.model.bean.content.CommentJsonContent;
import com.torvelia.library.util.StringExpandUtil;
import com.torvelia.network.NetClient;
import com.torvelia.network.bean.ObjectRootWrapper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subscribers.ResourceSubscriber;
import okhttp3.internal.NamedRunnable;

public class SendPostRunnable extends NamedRunnable {

    public InvDataEntity entity;

    public SendPostRunnable(InvDataEntity entity) {
        super("sendpost", entity);
        this.entity = entity;
    }

    @Override
    protected void execute() {
        // A null entity ends the task with nothing sent and no event posted.
        if (entity == null) {
            return;
        }
        try {
            String game_id = entity.getGame_id();
            String title = entity.getTitle();

            // A null or empty content list is sent as an empty string, not as an empty JSON array.
            String contentJson = "";
            if (entity.getContent() != null && entity.getContent().size() > 0) {
                // Only the list is copied; the blocks are the same objects, so clearing their
                // fields below also changes the entity's own content.
                List<CommentJsonContent> tempList = new ArrayList<>();
                tempList.addAll(entity.getContent());

                for (int i = 0; i < tempList.size(); i++) {
                    // 类型为4时，剔除 article、invi、corpus 和 tool
                    if (tempList.get(i).type == 4) {
                        tempList.get(i).article = null;
                        tempList.get(i).invi = null;
                        tempList.get(i).corpus = null;
                        tempList.get(i).tool = null;
                    }
                }
                contentJson = new Gson().toJson(tempList);
            }

            String topics = "";
            if (entity.getTopics() != null && entity.getTopics().size() > 0) {
                topics = StringExpandUtil.joinHashtags(entity.getTopics());
            }

            int contentType = entity.getContentType();

            String invi_id = entity.getInvi_id();
            // An id of "-1" is sent as an empty string.
            if ("-1".equals(invi_id)) {
                invi_id = "";
            }
            NetClient.INSTANCE.getApiDefiner()
                    .invi_add(invi_id, game_id, title, contentJson, topics, String.valueOf(contentType))
                    .subscribe(new ResourceSubscriber<ObjectRootWrapper<InvDataEntity>>() {
                        // Only onNext deletes the local post; a stream that completes with no
                        // value leaves the post stored with its state unchanged.
                        @Override
                        public void onNext(ObjectRootWrapper<InvDataEntity> invDataEntityObjectRootWrapper) {
                            handleSuccess(invDataEntityObjectRootWrapper);
                        }

                        public void handleSuccess(ObjectRootWrapper<InvDataEntity> invDataEntityObjectRootWrapper) {
                            PostDBTools.getInstance().deletePostWithUploads(entity.getLocalId());
                            EventProxy.INSTANCE.post(new RefreshMyPostEvent());
                        }

                        @Override
                        public void onError(Throwable t) {
                            PostDBTools.getInstance().updatePostState(entity.getLocalId(), 2);
                            // The event text joins the prefix and id with no separator, so local
                            // id 7 gives "localId7".
                            EventProxy.INSTANCE.post(new UploadPostErrorEvent("localId" + entity.getLocalId()));
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building the request are only printed; no state is updated
            // and no event is posted.
            e.printStackTrace();
        }
    }
}
