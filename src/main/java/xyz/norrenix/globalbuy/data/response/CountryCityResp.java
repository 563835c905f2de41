/*
 * Pairs a list of country names with a map from country name to that country's cities. Both are
 * read from the keys "countries" and "cities".
 */
package xyz.norrenix.globalbuy.data.response;

import java.util.List;
import java.util.Map;

import xyz.norrenix.globalbuy.data.BaseResponse;

public class CountryCityResp extends BaseResponse {

    private List<String> countries;

    /**
     * Cities keyed by country name.
     */
    private Map<String, List<String>> cities;

    public List<String> getCountries() {
        return countries;
    }

    public Map<String, List<String>> getCities() {
        return cities;
    }
}
