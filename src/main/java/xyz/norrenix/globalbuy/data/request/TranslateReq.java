package xyz.norrenix.globalbuy.data.request;

import java.util.HashMap;
import java.util.Map;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class TranslateReq extends BaseRequest {

    private String content;

    private String from;

    private String to;

    private long appId;

    private long salt;

    private String sign;

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setSalt(long salt) {
        this.salt = salt;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The query of the translation call. from and to are sent crossed (the "from" parameter carries
     * to and the other way round); the caller sets them crossed too, so the two swaps cancel.
     */
    public Map<String, String> getOption() {
        Map<String, String> option = new HashMap<>();
        option.put("q", content);
        option.put("from", to);
        option.put("to", from);
        option.put("appid", Long.toString(appId));
        option.put("salt", Long.toString(salt));
        option.put("sign", sign);
        return option;
    }
}
