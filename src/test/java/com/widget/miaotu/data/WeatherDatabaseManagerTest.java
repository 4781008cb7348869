package com.widget.miaotu.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The weather city list: the located city and the cities a person picks or types become the keys
 * the weather call sends, and the keys come back as the names the weather pages show.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherDatabaseManagerTest {

    @Test
    public void citiesAndTheirWeatherKeys() {
        WeatherDatabaseManager cities = WeatherDatabaseManager.getManager();
        assertEquals("101210101", cities.getWeatherCityId("杭州"));
        assertEquals("a located city carries 市", "101210101", cities.getWeatherCityId("杭州市"));
        assertEquals("101010100", cities.getWeatherCityId("北京市"));
        assertNull(cities.getWeatherCityId("不存在市"));
        assertEquals("杭州", cities.getWeatherCityNameById("101210101"));
        assertEquals("", cities.getWeatherCityNameById("999"));
        List<String> found = cities.SearchWeatherCityLists("州");
        assertTrue(found.contains("杭州") && found.contains("广州") && found.contains("郑州"));
        assertTrue(cities.SearchWeatherCityLists("").isEmpty());
    }
}
