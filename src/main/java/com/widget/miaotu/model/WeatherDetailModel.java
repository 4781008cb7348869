/*
 * Bean for one city's weather, split into five parts: a MetaBean, an ObserveBean, an EvnBean, a
 * list of IndexesBean and a list of ForecastBean, each ForecastBean holding one DayNightBean for
 * day and one for night. The outer class extends BaseModel, while each nested bean implements
 * Serializable itself; the nested beans are static, so they can be built without an outer
 * instance. All values, temp, high and low included, are held as Strings as received, and every
 * field is null until its setter runs.
 */
package com.widget.miaotu.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Weather of one city: place and update time, current observation, air quality, life indexes
 * and the daily forecast.
 */
public class WeatherDetailModel extends BaseModel {
    /**
     * Each part is null until set, so callers check before reading nested fields.
     */
    private MetaBean meta;
    private ObserveBean observe;
    private EvnBean evn;
    /**
     * The setters store the given list and the getters return that same reference, so changes made
     * through either show up in the other.
     */
    private ArrayList<IndexesBean> indexes;
    private ArrayList<ForecastBean> forecast;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public ObserveBean getObserve() {
        return observe;
    }

    public void setObserve(ObserveBean observe) {
        this.observe = observe;
    }

    public EvnBean getEvn() {
        return evn;
    }

    public void setEvn(EvnBean evn) {
        this.evn = evn;
    }

    public ArrayList<IndexesBean> getIndexes() {
        return indexes;
    }

    public void setIndexes(ArrayList<IndexesBean> indexes) {
        this.indexes = indexes;
    }

    public ArrayList<ForecastBean> getForecast() {
        return forecast;
    }

    public void setForecast(ArrayList<ForecastBean> forecast) {
        this.forecast = forecast;
    }

    /**
     * Place and update time; up_time stays the raw string, so any formatting is left to the
     * reader.
     */
    public static class MetaBean implements Serializable {
        private String city;
        private String citykey;
        private String up_time;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCitykey() {
            return citykey;
        }

        public void setCitykey(String citykey) {
            this.citykey = citykey;
        }

        public String getUp_time() {
            return up_time;
        }

        public void setUp_time(String up_time) {
            this.up_time = up_time;
        }
    }

    /**
     * Five String fields with no conversion; a reading such as "-3" stays text, so comparing two
     * readings needs parsing first.
     */
    public static class ObserveBean implements Serializable {
        private String temp;
        private String tigan;
        private String wd;
        private String wp;
        private String shidu;

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public String getTigan() {
            return tigan;
        }

        public void setTigan(String tigan) {
            this.tigan = tigan;
        }

        public String getWd() {
            return wd;
        }

        public void setWd(String wd) {
            this.wd = wd;
        }

        public String getWp() {
            return wp;
        }

        public void setWp(String wp) {
            this.wp = wp;
        }

        public String getShidu() {
            return shidu;
        }

        public void setShidu(String shidu) {
            this.shidu = shidu;
        }
    }

    /**
     * Three String values with no conversion or range check; aqi is text even when it holds
     * digits.
     */
    public static class EvnBean implements Serializable {
        private String aqi;
        private String mp;
        private String quality;

        public String getAqi() {
            return aqi;
        }

        public void setAqi(String aqi) {
            this.aqi = aqi;
        }

        public String getMp() {
            return mp;
        }

        public void setMp(String mp) {
            this.mp = mp;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }
    }

    /**
     * One entry of the indexes list: name, value, desc and link as given; the list keeps the order
     * it was set with.
     */
    public static class IndexesBean implements Serializable {
        private String name;
        private String value;
        private String desc;
        /**
         * Held as a plain string; nothing here checks or opens it.
         */
        private String link;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * One entry of the forecast list; date, high and low are Strings, and day and night each refer
     * to a DayNightBean, either of which can be null.
     */
    public static class ForecastBean implements Serializable {
        private String date;
        private String high;
        private String low;
        private DayNightBean day;
        private DayNightBean night;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getHigh() {
            return high;
        }

        public void setHigh(String high) {
            this.high = high;
        }

        public String getLow() {
            return low;
        }

        public void setLow(String low) {
            this.low = low;
        }

        public DayNightBean getDay() {
            return day;
        }

        public void setDay(DayNightBean day) {
            this.day = day;
        }

        public DayNightBean getNight() {
            return night;
        }

        public void setNight(DayNightBean night) {
            this.night = night;
        }

        /**
         * Weather of the day or of the night: its text and its background picture.
         */
        public static class DayNightBean implements Serializable {
            /**
             * Raw text for this half of the day; bgPic beside it is a separate string and is not
             * derived from it.
             */
            private String wthr;
            private String bgPic;

            public String getWthr() {
                return wthr;
            }

            public void setWthr(String wthr) {
                this.wthr = wthr;
            }

            public String getBgPic() {
                return bgPic;
            }

            public void setBgPic(String bgPic) {
                this.bgPic = bgPic;
            }
        }
    }
}
