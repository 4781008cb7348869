/*
 * Holds one server-configured menu entry as plain fields, with no logic beyond its accessors.
 */
package com.widget.miaotu.model;

/**
 * A menu item the server configures: code, name, icon, status, and whether it is drawn.
 */
public class ConfigClientItem extends BaseModel {

    private String itemCode;
    private String itemName;
    private String itemIcon;
    /**
     * status is a bare int with no constants in this class, and it reads 0 until set.
     */
    private int status;
    /**
     * draw is the only boolean here and starts false. It is kept apart from status: setting status
     * does not change draw, so each is set on its own.
     */
    private boolean draw;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isDraw() {
        return draw;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }
}
