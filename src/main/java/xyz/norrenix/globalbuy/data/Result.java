package xyz.norrenix.globalbuy.data;

import java.io.Serializable;

/**
 * Envelope of every API answer: {"code": 0, "message": "...", "data": ...}. Code 0 means success;
 * any other code is an error that ErrorParser turns into an ApiException.
 */
public class Result<T> implements Serializable {

    public static final int CODE_SUCCESS = 0;

    private int code;

    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * True for an error answer. A body without "code" (a plain JSON object) reads as 0, so it
     * passes as no error.
     */
    public boolean isCodeInvalid() {
        return code != CODE_SUCCESS;
    }
}
