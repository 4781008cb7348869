/*
 * Stores one order-like record and lets Android write it into a Parcel and rebuild it from one.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order with
 * matching types, because a Parcel is read back in sequence with no field names. CREATOR is how
 * the framework reaches that constructor.
 */
package com.widget.miaotu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TestModel extends BaseModel implements Parcelable {

    private long orderId;
    private String orderNumber;
    private long productId;
    private String productTitle;
    private String consignee;
    private String address;
    private String contactNumber;
    private String code;
    private String buyerRemark;
    private int orderStatus;
    /**
     * price, postage and total are Strings, so they cross the Parcel as text with no numeric
     * conversion.
     */
    private String price;
    private int buyNumber;
    private String postage;
    private String total;
    private int payMode;

    /**
     * These are ints, so they travel through writeInt and readInt. Changing their type means
     * changing both parcel methods together.
     */
    private int createTime;
    private int updateTime;

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 17 values in declaration order, each through its typed method (writeLong,
        // writeString or writeInt). Adding or reordering a field here must be mirrored in
        // TestModel(Parcel).
        dest.writeLong(this.orderId);
        dest.writeString(this.orderNumber);
        dest.writeLong(this.productId);
        dest.writeString(this.productTitle);
        dest.writeString(this.consignee);
        dest.writeString(this.address);
        dest.writeString(this.contactNumber);
        dest.writeString(this.code);
        dest.writeString(this.buyerRemark);
        dest.writeInt(this.orderStatus);
        dest.writeString(this.price);
        dest.writeInt(this.buyNumber);
        dest.writeString(this.postage);
        dest.writeString(this.total);
        dest.writeInt(this.payMode);
        dest.writeInt(this.createTime);
        dest.writeInt(this.updateTime);
    }

    /**
     * Leaves the numbers at 0 and the Strings at null.
     */
    public TestModel() {
    }

    protected TestModel(Parcel in) {
        // Reads the values back in exactly the order writeToParcel wrote them, since any mismatch
        // would shift every later field. readString returns null where writeString wrote null.
        this.orderId = in.readLong();
        this.orderNumber = in.readString();
        this.productId = in.readLong();
        this.productTitle = in.readString();
        this.consignee = in.readString();
        this.address = in.readString();
        this.contactNumber = in.readString();
        this.code = in.readString();
        this.buyerRemark = in.readString();
        this.orderStatus = in.readInt();
        this.price = in.readString();
        this.buyNumber = in.readInt();
        this.postage = in.readString();
        this.total = in.readString();
        this.payMode = in.readInt();
        this.createTime = in.readInt();
        this.updateTime = in.readInt();
    }

    /**
     * createFromParcel passes to the Parcel constructor, and newArray allocates an array of the
     * requested size with all slots null.
     */
    public static final Parcelable.Creator<TestModel> CREATOR = new Parcelable.Creator<TestModel>() {
        @Override
        public TestModel createFromParcel(Parcel source) {
            return new TestModel(source);
        }

        @Override
        public TestModel[] newArray(int size) {
            return new TestModel[size];
        }
    };
}
