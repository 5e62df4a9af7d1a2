/*
 * Link card data with title, URL and optional summary and image URL; type starts at 2 for every
 * instance.
 */
package com.torvelia.editor.model.panel;

public class LinkModel {
    public int type=2;
    public String title;
    public String summary;
    public String url;
    public String img_url;

    public LinkModel(String title, String link) {
        this.title = title;
        this.url = link;
    }

    public LinkModel(String summary, String title, String link) {
        this.summary = summary;
        this.title = title;
        this.url = link;
    }
}
