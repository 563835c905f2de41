/*
 * Part of the map and location stand-ins (com.baidu.location, com.baidu.mapapi, com.amap.api.location;
 * those SDKs are not served): the device's position. It comes from the system property
 * globalbuy.location = "lat,lng[,country,province,city,district,street]"; when unset or unreadable,
 * a fixed default in Shanghai.
 */
package standin;

public final class DeviceLocation {

    private static final String DEFAULT = "31.2304,121.4737,中国,上海市,上海市,黄浦区,南京东路";

    public final double latitude;
    public final double longitude;
    public final String country;
    public final String province;
    public final String city;
    public final String district;
    public final String street;

    private DeviceLocation(String[] parts) {
        latitude = Double.parseDouble(parts[0].trim());
        longitude = Double.parseDouble(parts[1].trim());
        country = part(parts, 2);
        province = part(parts, 3);
        city = part(parts, 4);
        district = part(parts, 5);
        street = part(parts, 6);
    }

    private static String part(String[] parts, int index) {
        return parts.length > index ? parts[index].trim() : "";
    }

    public static DeviceLocation get() {
        String setting = System.getProperty("globalbuy.location");
        if (setting != null) {
            try {
                return new DeviceLocation(setting.split(","));
            } catch (RuntimeException e) {
                // unreadable: fall back to the default
            }
        }
        return new DeviceLocation(DEFAULT.split(","));
    }

    /**
     * The address parts joined as a Chinese address reads: country, province, city (when not the
     * same as the province), district, street.
     */
    public String address() {
        return country + province + (city.equals(province) ? "" : city) + district + street;
    }
}
