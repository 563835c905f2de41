/*
 * Turns a raw response body into an exception when it carries an API error code, or returns null
 * when it does not; callers throw the result themselves.
 */
package xyz.norrenix.globalbuy.http;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import xyz.norrenix.globalbuy.commom.GsonHolder;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.http.exception.ApiException;

public interface ErrorParser {
    RuntimeException parseError(String strBody);

    class GsonErrorParser implements ErrorParser {

        /**
         * The shared instance from GsonHolder, so parsing follows its settings.
         */
        private Gson gson;

        public GsonErrorParser() {
            gson = GsonHolder.getGson();
        }

        @Override
        public RuntimeException parseError(String strBody) {
            ApiException exception;
            try {
                Result result = gson.fromJson(strBody, Result.class);
                // Only a parsed Result whose isCodeInvalid() is true yields an ApiException with
                // its code and message. A valid code, a null parse, or JSON that does not fit
                // Result gives null, and the body is treated as a normal response.
                if (result != null && result.isCodeInvalid()) {
                    exception = new ApiException(result.getCode(), result.getMessage());
                    return exception;
                }
            } catch (JsonSyntaxException e) {
                // 当非 Result 对象时
                e.printStackTrace();
            }
            return null;
        }
    }
}
