/*
 * Serializable image attachment of a comment, with two URL fields plus a local path. Every field
 * has a default (empty strings, zeros, is_shrink true), so a newly built item has no null fields.
 */
package com.torvelia.data.model.bean.content;

import java.io.Serializable;

public class CommentImageItem implements Serializable {
    public String bg_color = "";
    public int size = 0;
    public int height = 0;
    public int width = 0;
    public String url = "";
    public String hd_url = "";
    public boolean is_shrink = true;
    public String note = "";

    public String localPath = "";
    public String img_url = "";
}
