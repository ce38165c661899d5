package com.quanevan.tyty.common.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account's chat conversations, one per peer, as the server sends them.
 */
public class Conversations extends ArrayList<Conversations.Conversation> {

    public static class Conversation {
        /** The other side's chat user name (SUser.hxUsername). */
        public String peer;
        public int unreadCount;
        public List<Message> messages = new ArrayList<>();
    }

    public static class Message {
        public String from;
        public String text;
    }

    /**
     * The conversation with the chat user hxUsername, or null when there is none.
     */
    public Conversation find(String hxUsername) {
        for (Conversation conversation : this) {
            if (conversation.peer != null && conversation.peer.equals(hxUsername)) {
                return conversation;
            }
        }
        return null;
    }

    public int getUnreadCount(String hxUsername) {
        Conversation conversation = find(hxUsername);
        return conversation == null ? 0 : conversation.unreadCount;
    }
}
