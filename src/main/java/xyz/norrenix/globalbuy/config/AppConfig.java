package xyz.norrenix.globalbuy.config;

import xyz.norrenix.globalbuy.R;

/**
 * Default pictures for missions and plans that have none: the three drawables shown in lists, and
 * the same three as web addresses for shares, which need a picture a share target can fetch.
 */
public class AppConfig {

    public static final int[] DEFAULT_DIAGRAMS = {
            R.drawable.default_diagram_01, R.drawable.default_diagram_02, R.drawable.default_diagram_03};

    public static final String[] DEFAULT_DIAGRAM_URLS = {
            "https://www.app.example/static/default_diagram_01.png",
            "https://www.app.example/static/default_diagram_02.png",
            "https://www.app.example/static/default_diagram_03.png"};
}
