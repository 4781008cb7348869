package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Random;

/**
 * Part of the weather service stand-in (InformationApi): the weather of a city of the app's list
 * (src/main/res/raw/weather_cities.txt, lines "name,key", read from the project folder at each
 * call) that the seed does not hold, worked out from its key and the day: each day's figures come
 * from the key and that day's date, so a day keeps its forecast from one call to the next. The
 * form is the seeded cities' (a weather row: city, citykey, observe, evn, indexes, forecast from
 * yesterday on; InformationApi dates the forecast).
 */
final class CityWeather {
    static final Path CITY_LIST = Paths.get("src/main/res/raw/weather_cities.txt");
    private static final String[] SKIES = {"晴", "多云", "阴", "小雨", "中雨", "雷阵雨", "小雪"};
    private static final String[] WINDS = {"东风", "南风", "西风", "北风", "东南风", "西北风"};
    private static final String[] QUALITY = {"优", "良", "轻度污染"};

    private CityWeather() {
    }

    /** The weather row of a city key of the list, or null for a key the list does not hold. */
    static JsonObject of(String citykey) throws IOException {
        String name = null;
        if (Files.exists(CITY_LIST)) {
            for (String line : Files.readAllLines(CITY_LIST, StandardCharsets.UTF_8)) {
                String[] parts = line.split(",");
                if (!line.startsWith("#") && parts.length == 2 && parts[1].trim().equals(citykey)) {
                    name = parts[0].trim();
                }
            }
        }
        if (name == null) {
            return null;
        }
        LocalDate today = LocalDate.now();
        Random now = day(citykey, today);
        JsonObject city = new JsonObject();
        city.addProperty("city", name);
        city.addProperty("citykey", citykey);
        JsonArray forecast = new JsonArray();
        int base = new Random(citykey.hashCode()).nextInt(20) - 3;
        int high = 0;
        for (LocalDate d = today.minusDays(1); d.isBefore(today.plusDays(5)); d = d.plusDays(1)) {
            Random r = day(citykey, d);
            int low = base + r.nextInt(7) - 3;
            JsonObject f = new JsonObject();
            f.addProperty("high", String.valueOf(low + 4 + r.nextInt(9)));
            f.addProperty("low", String.valueOf(low));
            f.add("day", sky(SKIES[r.nextInt(SKIES.length)], "/content/weather_day.jpg"));
            f.add("night", sky(SKIES[r.nextInt(SKIES.length)], "/content/weather_night.jpg"));
            if (d.equals(today)) {
                high = Integer.parseInt(f.get("high").getAsString());
            }
            forecast.add(f);
        }
        int temp = high - now.nextInt(4);
        JsonObject observe = new JsonObject();
        observe.addProperty("temp", String.valueOf(temp));
        observe.addProperty("tigan", String.valueOf(temp - now.nextInt(3)));
        observe.addProperty("wd", WINDS[now.nextInt(WINDS.length)]);
        observe.addProperty("wp", (1 + now.nextInt(4)) + "级");
        observe.addProperty("shidu", (30 + now.nextInt(60)) + "%");
        city.add("observe", observe);
        int aqi = 20 + now.nextInt(120);
        JsonObject evn = new JsonObject();
        evn.addProperty("aqi", String.valueOf(aqi));
        evn.addProperty("mp", "PM2.5");
        evn.addProperty("quality", QUALITY[Math.min(aqi / 50, QUALITY.length - 1)]);
        city.add("evn", evn);
        JsonArray indexes = new JsonArray();
        indexes.add(index("穿衣指数", temp < 10 ? "较冷" : temp < 22 ? "较舒适" : "炎热",
                temp < 10 ? "建议着厚外套。" : temp < 22 ? "建议着薄外套。" : "建议着短袖。"));
        indexes.add(index("洗车指数", now.nextBoolean() ? "适宜" : "较不宜", "参考未来两天的天气。"));
        city.add("indexes", indexes);
        city.add("forecast", forecast);
        return city;
    }

    private static Random day(String citykey, LocalDate date) {
        return new Random((citykey + date).hashCode());
    }

    private static JsonObject sky(String wthr, String bgPic) {
        JsonObject o = new JsonObject();
        o.addProperty("wthr", wthr);
        o.addProperty("bgPic", bgPic);
        return o;
    }

    private static JsonObject index(String name, String value, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        o.addProperty("desc", desc);
        o.addProperty("link", "");
        return o;
    }
}
