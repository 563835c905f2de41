/*
 * Checks the string maps the option classes build for list requests. Option gives time-offset
 * paging and Option2 gives page-based offset paging. TravelOption takes paging from the option it
 * wraps and adds a type and, when there is search text, a content entry.
 */
package xyz.norrenix.globalbuy.data.options;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The query maps the list screens hand to Retrofit's @QueryMap.
 */
public class OptionQueryTest {

    @Test
    public void timeOffsetPagingDefaultsToFirstPageOfTen() {
        Map<String, String> query = new Option().getOption();

        assertEquals("0", query.get("offset_time"));
        assertEquals("10", query.get("limit"));
        // Exactly two keys, so a default Option sends no other query parameter.
        assertEquals(2, query.size());
    }

    @Test
    public void offsetPagingMultipliesPageByLimit() {
        Option2 option = new Option2();
        option.setLimit(20);
        option.setPage(3);

        // The offset is page times limit: 3 × 20 = 60, so page 0 starts at offset 0.
        assertEquals("60", option.getOption().get("offset"));
        assertEquals("20", option.getOption().get("limit"));
    }

    @Test
    public void tripSearchSendsTypedTextAsContent() {
        SearchTripOption search = new SearchTripOption();
        search.setOffsetTime(1500L);
        search.setLimit(15);
        search.setSearchContent("京都");

        Map<String, String> query = new TravelOption(search).getOption();

        assertEquals("1500", query.get("offset_time"));
        assertEquals("15", query.get("limit"));
        assertEquals("0", query.get("type"));
        assertEquals("京都", query.get("content"));
    }

    @Test
    public void tripListWithoutSearchTextLeavesContentOut() {
        SearchTripOption search = new SearchTripOption();
        search.setSearchContent("");

        // Empty search text counts as none, and a plain Option, which has no search text at all,
        // also leaves content out.
        assertFalse(new TravelOption(search).getOption().containsKey("content"));
        assertFalse(new TravelOption(new Option()).getOption().containsKey("content"));
    }
}
