/*
 * Stand-in for the WeChat open SDK (not served): WeChat is never reached.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
