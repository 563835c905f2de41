/*
 * Replacement of the JMessage IM SDK's GetReceiptDetailsCallback (part of the in-memory IM
 * replacement). Read receipts don't exist in the replacement: the callback only gets the result code.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class GetReceiptDetailsCallback extends BasicCallback {
}
