/*
 * Builds a four-level tree of regionals, provinces, cities and districts during a SAX parse, in
 * the same way as the province handler but with one more level. startElement creates a fresh model
 * for each tag and gives it an empty child list. endElement attaches the finished item to the
 * current parent, and each closed regional is added to the list returned by getRegionals.
 * Regionals, provinces and cities take only their first attribute, as a name; districts take a
 * name and a zipcode. Correct results depend on the XML nesting the four levels strictly, one
 * current object per level.
 */
package com.widget.miaotu.service;

import com.widget.miaotu.model.CityModel;
import com.widget.miaotu.model.DistrictModel;
import com.widget.miaotu.model.ProvinceModel;
import com.widget.miaotu.model.RegionalModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class RegionalXmlHandler extends DefaultHandler {
    private List<RegionalModel> regionals = new ArrayList<>();
    /**
     * The current object at each level is replaced whenever an opening tag of that level is read.
     */
    private RegionalModel currentRegional = new RegionalModel();
    ProvinceModel currentProvince = new ProvinceModel();
    CityModel currentCity = new CityModel();
    DistrictModel currentDistrict = new DistrictModel();

    public List<RegionalModel> getRegionals() {
        return regionals;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes)  {
        if (qName.equals("regional")) {
            currentRegional = new RegionalModel();
            // Only attribute index 0 is read, as the name; any further attributes on a regional
            // tag are ignored.
            currentRegional.setName(attributes.getValue(0));
            currentRegional.setProvinceList(new ArrayList<ProvinceModel>());
        } else if (qName.equals("province")) {
            currentProvince = new ProvinceModel();
            currentProvince.setName(attributes.getValue(0));
            currentProvince.setCityList(new ArrayList<CityModel>());
        } else if (qName.equals("city")) {
            currentCity = new CityModel();
            currentCity.setName(attributes.getValue(0));
            currentCity.setDistrictList(new ArrayList<DistrictModel>());
        } else if (qName.equals("district")) {
            currentDistrict = new DistrictModel();
            currentDistrict.setName(attributes.getValue(0));
            // The second attribute is stored as a zipcode here, whereas the province handler
            // stores it as a zone id.
            currentDistrict.setZipcode(attributes.getValue(1));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        if (qName.equals("district")) {
            // Each closing tag attaches its object to the parent that is current at that moment,
            // so children must close before their parent does.
            currentCity.getDistrictList().add(currentDistrict);
        } else if (qName.equals("city")) {
            currentProvince.getCityList().add(currentCity);
        } else if (qName.equals("province")) {
            currentRegional.getProvinceList().add(currentProvince);
        } else if (qName.equals("regional")) {
            // A regional joins the result list only when it closes, after all its provinces have
            // been attached.
            regionals.add(currentRegional);
        }
    }
}
