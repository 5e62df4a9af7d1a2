/*
 * Holds one media item of a locally stored post, either an image, audio clip or video according to
 * the type code, before and after its file is uploaded; fromContent builds one from a parsed
 * content block.
 */
package com.torvelia.data.db.post;

import com.torvelia.data.model.bean.content.CommentJsonContent;

import java.io.Serializable;

public class LocalUploadEntity implements Serializable {

    /**
     * Local id of the post this item belongs to; the upload task uses it to count the post's
     * pending uploads and to mark the post failed.
     */
    public int localId;

    public int type;      //类型（1、图片，2、语音，3、视频）

    public long size;

    public long img_size;

    public int height;

    public int width;

    public long video_duration;

    /**
     * Before upload this is the local file path that UploadDataRunable opens; a successful upload
     * replaces it with the server's address.
     */
    public String url;

    public String hd_url;

    public String img_url;

    public String bg_color;

    public String img_path;

    public int position;

    public int uploadIndex;

    public int state;      //状态（0、未上传完成，1、上传完成）

    /**
     * When true, a successful upload checks the post's other items and either queues sending the
     * post or marks it failed.
     */
    public boolean sendAfterUpload=false;

    public static LocalUploadEntity fromContent(int localId, CommentJsonContent jsonContent){
        LocalUploadEntity entity=new LocalUploadEntity();

        entity.type = jsonContent.type;

        // Any other type code, such as 4, copies no media fields, leaving them at 0 or null; a
        // matching image, video or audio member that is null throws a NullPointerException.
        if(jsonContent.type==1){
            entity.height = jsonContent.image.height;
            entity.width = jsonContent.image.width;
            entity.size = jsonContent.image.size;
            entity.url = jsonContent.image.url;
            entity.hd_url = jsonContent.image.hd_url;
            entity.img_url = jsonContent.image.img_url;
        }else if(jsonContent.type==3){
            entity.size = jsonContent.video.getSize();
            entity.url = jsonContent.video.getUrl();
            entity.video_duration=jsonContent.video.getVideo_duration();
            entity.img_size=jsonContent.video.getImg_size();
            entity.bg_color=jsonContent.video.getBg_color();
            entity.img_path=jsonContent.video.getImg_path();
        }else if(jsonContent.type==2){
            entity.size = jsonContent.audio.size;
            entity.url = jsonContent.audio.url;
        }
        entity.state = 0;
        entity.position = localId;
        return entity;
    }
}
