// Stand-in for Getui's GTNotificationMessage (outside service, not rebuilt): a notification message's text.
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private final String content;

    public GTNotificationMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
