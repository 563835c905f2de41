package xyz.norrenix.globalbuy.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * <p>微信分享回调Activity</p>
 */
public class WXEntryActivity extends WXCallbackActivity {

}
