package xyz.norrenix.globalbuy.data.options;

/**
 * Trip search: Option's paging plus the typed text, which TravelOption sends as "content".
 */
public class SearchTripOption extends Option {

    private String searchContent;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
