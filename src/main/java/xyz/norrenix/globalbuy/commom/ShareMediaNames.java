package xyz.norrenix.globalbuy.commom;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareMediaNames {

    /**
     * Maps a share platform to its name string. Returns null for a null media or any platform not
     * listed.
     */
    public static String toPlatformName(SHARE_MEDIA media) {
        String platformName = null;
        if (media != null) {
            switch (media) {
                case WEIXIN:
                    platformName = "wechat";
                    break;
                case WEIXIN_CIRCLE:
                    platformName = "moments";
                    break;
                case SINA:
                    platformName = "weibo";
                    break;
                case QQ:
                    platformName = "qq";
                    break;
                case QZONE:
                    platformName = "qzone";
                    break;
                default:
                    break;
            }

        }
        return platformName;
    }
}
