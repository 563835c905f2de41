/*
 * Replacement of the JMessage IM SDK's ImageContent (part of the in-memory IM replacement). The
 * "server" copy of an image is its sender's file; the receiver gets it as the thumbnail at once and
 * as the original through downloadOriginImage, which copies the file into the app's cache.
 */
package cn.jpush.im.android.api.content;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

public class ImageContent extends MediaContent {

    private String localThumbnailPath;
    private String remotePath;

    public ImageContent(File imageFile) throws FileNotFoundException {
        super(ContentType.image);
        if (imageFile == null || !imageFile.exists()) {
            throw new FileNotFoundException(String.valueOf(imageFile));
        }
        localPath = imageFile.getAbsolutePath();
        localThumbnailPath = localPath;
        remotePath = localPath;
        fileSize = imageFile.length();
    }

    /**
     * Saves the bitmap as a JPEG in the IM cache folder and answers with the content made from it.
     */
    public static void createImageContentAsync(Bitmap bitmap, CreateImageContentCallback callback) {
        File file = ImServer.newMediaFile(".jpg");
        if (file == null) {
            ImServer.answer(callback, ImServer.CODE_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        if (bitmap == null) {
            ImServer.answer(callback, ImServer.CODE_INVALID_PARAMS, "invalid parameters");
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ImServer.answer(callback, ImServer.CODE_FILE_ERROR, e.getMessage());
            return;
        }
        try {
            ImServer.answer(callback, 0, "Success", new ImageContent(file));
        } catch (FileNotFoundException e) {
            ImServer.answer(callback, ImServer.CODE_FILE_ERROR, e.getMessage());
        }
    }

    public String getLocalThumbnailPath() {
        return localThumbnailPath;
    }

    /**
     * Copies the original from the server into the cache folder, reports progress 1.0 to the
     * message's download progress callback, then answers with the local file.
     */
    public void downloadOriginImage(Message message, DownloadCompletionCallback callback) {
        if (localPath != null) {
            ImServer.answer(callback, 0, "Success", new File(localPath));
            return;
        }
        File target = ImServer.newMediaFile(".jpg");
        if (target == null) {
            ImServer.answer(callback, ImServer.CODE_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        try {
            Files.copy(new File(remotePath).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            ImServer.answer(callback, ImServer.CODE_FILE_ERROR, e.getMessage());
            return;
        }
        localPath = target.getAbsolutePath();
        ImServer.reportDownloadProgress(message, 1.0);
        ImServer.answer(callback, 0, "Success", target);
    }

    @Override
    public MessageContent copyForReceiver() {
        ImageContent copy = (ImageContent) super.copyForReceiver();
        copy.localPath = null;
        copy.localThumbnailPath = remotePath;
        return copy;
    }

    public abstract static class CreateImageContentCallback extends BasicCallback {

        public abstract void gotResult(int responseCode, String responseMessage, ImageContent imageContent);

        @Override
        public void gotResult(int responseCode, String responseMessage) {
            gotResult(responseCode, responseMessage, (ImageContent) null);
        }

        @Override
        public void gotResult(int responseCode, String responseMessage, Object... result) {
            gotResult(responseCode, responseMessage, result.length > 0 ? (ImageContent) result[0] : null);
        }
    }
}
