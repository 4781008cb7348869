/*
 * Builds a province, city and district tree from XML during a SAX parse. startElement creates a
 * fresh model for each province, city or district tag, taking values from its first two
 * attributes. endElement attaches the finished item to the current parent one level up, and each
 * closed province is appended to the list returned by getProvinces. Only one current object is
 * kept per level, so districts must be nested inside cities and cities inside provinces. Text
 * content is ignored, and getProvinces is complete only once parsing has ended.
 */
package com.widget.miaotu.service;

import com.widget.miaotu.model.CityModel;
import com.widget.miaotu.model.DistrictModel;
import com.widget.miaotu.model.ProvinceModel;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ProvinceXmlHandler extends DefaultHandler {
    private ArrayList<ProvinceModel> provinces = new ArrayList<>();
    /**
     * These starting objects are replaced at every opening tag of their level.
     */
    ProvinceModel currentProvince = new ProvinceModel();
    CityModel currentCity = new CityModel();
    DistrictModel currentDistrict = new DistrictModel();

    public ArrayList<ProvinceModel> getProvinces() {
        return provinces;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
    }

    @Override
    public void startDocument()  {

    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes)  {
        if (qName.equals("province")) {
            currentProvince = new ProvinceModel();
            // Attributes are read by position, not by name: index 0 becomes the name and index 1
            // the id, so attribute order in the XML decides which is which.
            currentProvince.setName(attributes.getValue(0));
            currentProvince.setProId(attributes.getValue(1));
            // Starts an empty list for the cities that endElement will add as each one closes.
            currentProvince.setCityList(new ArrayList<CityModel>());
        } else if (qName.equals("city")) {
            currentCity = new CityModel();
            currentCity.setName(attributes.getValue(0));
            currentCity.setCityId(attributes.getValue(1));
            currentCity.setDistrictList(new ArrayList<DistrictModel>());
        } else if (qName.equals("district")) {
            currentDistrict = new DistrictModel();
            currentDistrict.setName(attributes.getValue(0));
            currentDistrict.setZoneId(attributes.getValue(1));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            {
        if (qName.equals("district")) {
            // A district is added to whichever city is current when the district closes, which is
            // why districts must close before their enclosing city does.
            currentCity.getDistrictList().add(currentDistrict);
        } else if (qName.equals("city")) {
            currentProvince.getCityList().add(currentCity);
        } else if (qName.equals("province")) {
            // A province joins the result list only when its closing tag is reached, after all its
            // cities have been attached.
            provinces.add(currentProvince);
        }
    }
}
