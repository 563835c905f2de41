/*
 * Replacement of the JMessage IM SDK's MessageDirect enum (part of the in-memory IM replacement).
 */
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
