/*
 * Mutable bean for one notice: id, title, read and delete markers, link, time, body and the owning
 * user name. The fields carry no logic, and nothing here checks the 0/1 values.
 */
package com.pellavia.kj.data;

/**
 * A push or notice message kept per user name. message_read: 1 read, 0 unread.
 */
public class MessageNotification {
    private int message_id;
    private String message_title;
    /**
     * Kept as an int rather than a boolean, so any value other than 0 or 1 passes through
     * unchanged.
     */
    private int message_read;
    private int message_delete;
    /**
     * Stored as plain text; nothing here parses it.
     */
    private String message_link;
    /**
     * A long; its unit is set by whoever fills it.
     */
    private long message_time;
    private String message_body;
    /**
     * Names the owner by name, not by the numeric user id that Exercise uses.
     */
    private String username;

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public int getMessage_read() {
        return message_read;
    }

    public void setMessage_read(int message_read) {
        this.message_read = message_read;
    }

    public void setMessage_delete(int message_delete) {
        this.message_delete = message_delete;
    }

    public String getMessage_link() {
        return message_link;
    }

    public void setMessage_link(String message_link) {
        this.message_link = message_link;
    }

    public long getMessage_time() {
        return message_time;
    }

    public void setMessage_time(long message_time) {
        this.message_time = message_time;
    }

    public void setMessage_body(String message_body) {
        this.message_body = message_body;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
