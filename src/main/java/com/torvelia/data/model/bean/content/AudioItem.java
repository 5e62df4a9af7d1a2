/*
 * Serializable holder for one audio attachment: its URL and size.
 */
package com.torvelia.data.model.bean.content;

import java.io.Serializable;

public class AudioItem implements Serializable {
    public String url; //音频链接
    public int size; //音频大小
}
