package cn.jiguang.imui.chatinput.emoji.listener;

/**
 * Small replacement for Aurora IMUI's ImageBase (the library is not served here): the URI scheme of
 * an emoticon page set's icon; the app names drawables ("drawable://name").
 */
public interface ImageBase {

    enum Scheme {
        DRAWABLE("drawable");

        private final String prefix;

        Scheme(String scheme) {
            prefix = scheme + "://";
        }

        public String toUri(String path) {
            return prefix + path;
        }

        /**
         * The path part of a URI of this scheme, or null for another URI.
         */
        public String crop(String uri) {
            return uri != null && uri.startsWith(prefix) ? uri.substring(prefix.length()) : null;
        }
    }
}
