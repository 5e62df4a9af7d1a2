/*
 * Serializable holder for one ChatItem, stored in chat_info.
 */
package com.torvelia.data.model.bean;

import com.torvelia.data.model.bean.content.ChatItem;

import java.io.Serializable;

public class Params implements Serializable {
    public ChatItem chat_info;
}
