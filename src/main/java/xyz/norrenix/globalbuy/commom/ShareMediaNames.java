package xyz.norrenix.globalbuy.commom;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareMediaNames {

    /**
     * Maps a share platform to its name string. Returns null for a null media or any platform not
     * listed.
     */
    public static String toPlatformName(SHARE_MEDIA media) {
        String plafName = null;
        if (media != null) {
            switch (media) {
                case WEIXIN:
                    plafName = "wechat";
                    break;
                case WEIXIN_CIRCLE:
                    plafName = "moments";
                    break;
                case SINA:
                    plafName = "weibo";
                    break;
                case QQ:
                    plafName = "qq";
                    break;
                case QZONE:
                    plafName = "qzone";
                    break;
                default:
                    break;
            }

        }
        return plafName;
    }
}
