package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement of the app's backend: public data (places, area codes, agreements,
 * app version, hot countries counted from the missions), image upload and the translation host.
 * Reference data is kept here as plain constants.
 */
class PublicRoutes {

    /** Country -> cities offered when publishing a request or a trip. */
    static final String[][] COUNTRIES = {
            {"日本", "东京", "大阪", "京都", "北海道"},
            {"韩国", "首尔", "釜山", "济州"},
            {"美国", "纽约", "洛杉矶", "旧金山", "西雅图"},
            {"法国", "巴黎", "尼斯", "里昂"},
            {"英国", "伦敦", "曼彻斯特", "爱丁堡"},
            {"德国", "柏林", "慕尼黑", "法兰克福"},
            {"澳大利亚", "悉尼", "墨尔本", "布里斯班"},
            {"泰国", "曼谷", "清迈", "普吉岛"},
            {"意大利", "罗马", "米兰", "威尼斯"},
            {"中国香港", "香港"}};

    /** Province -> cities where a buyer can receive goods. */
    static final String[][] PROVINCES = {
            {"北京", "北京"},
            {"上海", "上海"},
            {"广东", "广州", "深圳", "珠海", "东莞"},
            {"浙江", "杭州", "宁波", "温州"},
            {"江苏", "南京", "苏州", "无锡"},
            {"四川", "成都", "绵阳"},
            {"湖北", "武汉", "宜昌"}};

    /** Area codes: name, code, initial letter. */
    static final Object[][] AREA_CODES = {
            {"中国", 86, "Z"}, {"中国香港", 852, "Z"}, {"中国澳门", 853, "Z"}, {"中国台湾", 886, "Z"},
            {"日本", 81, "R"}, {"韩国", 82, "H"}, {"美国", 1, "M"}, {"加拿大", 1, "J"},
            {"英国", 44, "Y"}, {"法国", 33, "F"}, {"德国", 49, "D"}, {"意大利", 39, "Y"},
            {"澳大利亚", 61, "A"}, {"新西兰", 64, "X"}, {"新加坡", 65, "X"}, {"泰国", 66, "T"}};

    static final String[][] AGREEMENTS = {
            {"UserRegister", "用户注册协议",
                    "<p>欢迎注册全球带。注册即表示您同意遵守平台规则，如实填写个人信息，妥善保管账号与密码。</p>"
                            + "<p>平台为买家与旅行者提供信息撮合服务，交易款项由平台代为保管，确认收货后结算给旅行者。</p>"},
            {"UserPrivacy", "隐私政策",
                    "<p>我们仅为提供服务收集必要的信息（手机号、位置、实名认证信息），不会向第三方出售您的个人信息。</p>"}};

    static void register(Router r, final Store s) {
        r.get(Router.TRIP, "/public/country/city", c -> Reply.json(placesJson("countries", COUNTRIES)));
        r.get(Router.TRIP, "/public/receive/province/city", c -> Reply.json(placesJson("provinces", PROVINCES)));

        r.get(Router.STATIC, "/global/static/file/country_code.json", c -> {
            JsonArray list = new JsonArray();
            for (Object[] a : AREA_CODES) {
                list.add(Json.obj("name", a[0], "code", a[1], "initial", a[2]));
            }
            return Reply.json(Json.obj("country_code", list));
        });

        final String pub = "/api/centerapp/public/";
        r.get(Router.CENTER, pub + "user/agreementtitle", c -> {
            JsonArray list = new JsonArray();
            for (String[] a : AGREEMENTS) {
                list.add(Json.obj("code", a[0], "title", a[1]));
            }
            return list;
        });
        r.get(Router.CENTER, pub + "user/agreement/{code}", c -> {
            for (String[] a : AGREEMENTS) {
                if (a[0].equals(c.param("code"))) {
                    return Json.obj("code", a[0], "title", a[1], "content", a[2]);
                }
            }
            throw new ApiError(404, "协议不存在");
        });
        r.get(Router.CENTER, pub + "app/version", c -> Json.obj("android", Json.obj("lowest_code", s.lowestVersionCode,
                "notify_code", s.notifyVersionCode, "download", s.download)));

        r.post(Router.CENTER, "/api/upload/qiniu/multiple", c -> {
            List<String> urls = new ArrayList<>();
            for (Ctx.Part p : c.parts()) {
                if (p.filename == null) {
                    continue;
                }
                String ext = p.filename.contains(".") ? p.filename.substring(p.filename.lastIndexOf('.')) : "";
                String name = s.newId() + ext.replaceAll("[^.\\w]", "");
                s.files.put(name, p.data);
                s.fileTypes.put(name, p.contentType == null ? "application/octet-stream" : p.contentType);
                urls.add(s.baseUrl + "/files/" + name);
            }
            return Json.obj("urls", urls);
        });

        r.get(Router.TRIP, "/public/homepage/hotbuycountry", c -> {
            // The countries requests were published to, most requests first; then the others offered.
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (MissionState.Mission m : MissionState.of(s).missions.values()) {
                counts.merge(m.country, 1, Integer::sum);
            }
            for (String[] country : COUNTRIES) {
                counts.putIfAbsent(country[0], 0);
            }
            List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
            sorted.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Integer> e : sorted) {
                list.add(Json.obj("country", e.getKey(), "count", e.getValue()));
            }
            return list;
        });

        // Unlike Baidu's general translation API, which returns each line of q translated into the
        // "to" language, this stub sends every source line back unchanged as its dst. The "from"
        // and "to" values are only echoed in the reply.
        r.post(Router.TRANSLATE, "/api/trans/vip/translate", c -> {
            String q = c.query("q") == null ? "" : c.query("q");
            JsonArray result = new JsonArray();
            for (String line : q.split("\n")) {
                result.add(Json.obj("src", line, "dst", line));
            }
            return Reply.json(Json.obj("from", c.query("from"), "to", c.query("to"), "trans_result", result));
        });
    }

    /** {"<key>": [names], "cities": {name: [cities]}} */
    private static JsonObject placesJson(String key, String[][] places) {
        List<String> names = new ArrayList<>();
        JsonObject cities = new JsonObject();
        for (String[] p : places) {
            names.add(p[0]);
            cities.add(p[0], Json.tree(Arrays.asList(p).subList(1, p.length)));
        }
        return Json.obj(key, names, "cities", cities);
    }
}
