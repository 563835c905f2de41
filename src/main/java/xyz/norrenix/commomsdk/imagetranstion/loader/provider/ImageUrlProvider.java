package xyz.norrenix.commomsdk.imagetranstion.loader.provider;

/**
 * Gives the address the big-image viewer loads for a picture. The lists handed to the viewer hold
 * the full-size addresses already, so this one gives them back unchanged.
 */
public class ImageUrlProvider {

    public String getUrl(String url) {
        return url;
    }
}
