/*
 * A Serializable vehicle type: a name string and the list of FlowcarHeightBeanParams height
 * options held with it, with plain accessors and no toString override.
 */
package com.widget.miaotu.model;

import java.io.Serializable;
import java.util.List;

public class GoodsCarTypeParams implements Serializable {

    /**
     * carType_name : 大货车
     * flowCarHeight : [{"carHeight_id":1,"carHeight_name":"高2．8米以内","carType_id":1},{"carHeight_id":2,"carHeight_name":"高3.1米","carType_id":1},{"carHeight_id":3,"carHeight_name":"高3.2米","carType_id":1},{"carHeight_id":4,"carHeight_name":"高3.2米","carType_id":1},{"carHeight_id":5,"carHeight_name":"高3.7米以上","carType_id":1}]
     */

    private String carType_name;
    /**
     * Each height entry also holds its own carType_id, and nothing here checks that it matches
     * this type. The list serializes only if the concrete List passed in does.
     */
    private List<FlowcarHeightBeanParams> flowCarHeight;

    public String getCarType_name() {
        return carType_name;
    }

    public void setCarType_name(String carType_name) {
        this.carType_name = carType_name;
    }

    public List<FlowcarHeightBeanParams> getFlowCarHeight() {
        return flowCarHeight;
    }

    public void setFlowCarHeight(List<FlowcarHeightBeanParams> flowCarHeight) {
        this.flowCarHeight = flowCarHeight;
    }

}
