/*
 * Response with a province list and a map from province name to its cities. It uses the same
 * layout as CountryCityResp does for countries.
 */
package xyz.norrenix.globalbuy.data.response;

import java.util.List;
import java.util.Map;

import xyz.norrenix.globalbuy.data.BaseResponse;

public class ReceiveProvinceCityResp extends BaseResponse {

    private List<String> provinces;

    /**
     * Cities keyed by province name.
     */
    private Map<String, List<String>> cities;

    public List<String> getProvinces() {
        return provinces;
    }

    public Map<String, List<String>> getCities() {
        return cities;
    }
}
