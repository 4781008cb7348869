package com.widget.miaotu.model;

/**
 * A push message passed between screens on the event bus; eventType tells what kind.
 */
public class EventModel extends BaseModel {

    public int eventType;
    private RecevicePraiseModel data;

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public RecevicePraiseModel getData() {
        return data;
    }

    public void setData(RecevicePraiseModel data) {
        this.data = data;
    }
}
