/*
 * Replacement of the JMessage IM SDK's ConversationType enum (part of the in-memory IM replacement).
 */
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single
}
