/*
 * Replacement of the JMessage IM SDK's MessageStatus enum (part of the in-memory IM replacement).
 */
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    created, send_going, send_fail, send_success, receive_going, receive_fail, receive_success
}
