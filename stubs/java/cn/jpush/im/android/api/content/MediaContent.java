/*
 * Replacement of the JMessage IM SDK's MediaContent (part of the in-memory IM replacement).
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * Content backed by a file. The local path is null while the file exists only on the server.
 */
public abstract class MediaContent extends MessageContent {

    protected String localPath;
    protected long fileSize;

    protected MediaContent(ContentType contentType) {
        super(contentType);
    }

    public String getLocalPath() {
        return localPath;
    }

    public long getFileSize() {
        return fileSize;
    }
}
