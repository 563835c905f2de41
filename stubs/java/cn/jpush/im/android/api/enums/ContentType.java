/*
 * Replacement of the JMessage IM SDK's ContentType enum (part of the in-memory IM replacement).
 */
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, voice, location, video, file, custom, unknown
}
