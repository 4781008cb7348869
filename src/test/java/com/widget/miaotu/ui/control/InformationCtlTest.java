/*
 * Calls InformationCtl directly, with no screens, and reads each answer through a Reply. The first
 * test checks a program's article list, one article's detail with its related articles, a title
 * search, and a favorite. For the favorite it compares the article header before and after
 * ProductCtl's favorite call. The second test reads a city key's weather. The header helper reads
 * one article's content as a given person, so that person's favorite flag and counts can be
 * compared.
 */
package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.InfoDetailModel;
import com.widget.miaotu.model.Information;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.InformationSearchModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.WeatherDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import com.widget.miaotu.ui.control.ContentTestSteps.Person;
import com.widget.miaotu.ui.control.Calls.Reply;

/**
 * News and weather through InformationCtl (and ProductCtl's news favorite) as the Application
 * joins them, against the backend stand-in and its seed (news.json): the articles of a program,
 * an article with its related ones, search by title, a favorite, and the weather of a city key.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationCtlTest {
    /**
     * One instance from getInstance serves every request in this class except the favorite, which
     * goes through ProductCtl.
     */
    private final InformationCtl news = InformationCtl.getInstance();

    @Test
    public void newsByProgram_search_andCollect() {
        ListModel tab = new ListModel();
        // Up to ten rows of program 2. Only two are expected back, so the limit does not cut the
        // list.
        tab.setNum(10);
        tab.setProgram_id(2);
        Reply<Information> listed = new Reply<>();
        news.selectInformationList(tab, listed);
        ArrayList<String> titles = new ArrayList<>();
        for (InformationModel m : listed.value().getInformationList()) {
            titles.add(m.getInfo_title());
        }
        assertEquals(2, titles.size());
        assertTrue(titles.contains("春季苗木行情：乔木价格稳中有升"));
        assertFalse(titles.contains("大树移栽的土球包扎要点"));

        InformationModel article = new InformationModel();
        article.setInfo_id(1);
        Reply<InfoDetailModel> detail = new Reply<>();
        news.selectInformationAndSimple(article, detail);
        assertTrue(detail.value().getHtml_content().contains("出圃计划"));
        // The related list of article 1 is expected to start with article 6.
        assertEquals(6, detail.value().getInformationInfoList().get(0).getInfo_id());

        InformationSearchModel search = new InformationSearchModel();
        // A part of a title. The match is expected to come back as article 3, with 土球 wrapped in a
        // font tag in info_title_html, so the check looks for the tag's closing part.
        search.setInfo_title("土球");
        Reply<InformationSearchModel> found = new Reply<>();
        news.searchInformationList(search, found);
        assertEquals(1, found.list().size());
        assertEquals(3, found.list().get(0).getInfo_id());
        assertTrue(found.list().get(0).getInfo_title_html().contains(">土球</font>"));

        // A new person, so the first header read shows no favorite by this viewer (hasCollection
        // 0).
        Person reader = ContentTestSteps.newPerson("读新闻的人");
        InformationModel before = header(3, reader);
        CollectModel keep = new CollectModel();
        keep.setInfo_id(3);
        keep.setUser_id(reader.id);
        Reply<Object> kept = new Reply<>();
        ProductCtl.getInstance().informationCollect(keep, kept);
        // The value is not used. It is read so the favorite's answer is taken before the header is
        // read a second time.
        kept.value();
        InformationModel after = header(3, reader);
        assertEquals(0, before.getHasCollection());
        assertEquals(1, after.getHasCollection());
        assertEquals(before.getCollectionTotal() + 1, after.getCollectionTotal());
        // The second read is expected to show one view more than the first.
        assertEquals(before.getView_Total() + 1, after.getView_Total());
    }

    @Test
    public void weatherOfACityKey_bindsToWeatherDetailModel() {
        Reply<WeatherDetailModel> reply = new Reply<>();
        // The key is passed as given; the answer is bound to city, air quality and a forecast
        // list.
        news.getWeatherDetail("101010100", reply);
        WeatherDetailModel weather = reply.value();

        assertEquals("北京", weather.getMeta().getCity());
        assertEquals("良", weather.getEvn().getQuality());
        // entry 0 is yesterday, entry 1 today (yyyyMMdd), as the forecast list labels them
        assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), weather.getForecast().get(1).getDate());
        assertEquals("晴", weather.getForecast().get(1).getDay().getWthr());
    }

    private InformationModel header(int infoId, Person viewer) {
        // The viewer's id is set because hasCollection is checked for that viewer.
        InformationModel ask = new InformationModel();
        ask.setInfo_id(infoId);
        ask.setUser_id(viewer.id);
        Reply<InformationModel> reply = new Reply<>();
        news.selectInfoContent(ask, reply);
        return reply.value();
    }
}
