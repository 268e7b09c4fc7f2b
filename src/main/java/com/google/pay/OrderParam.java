/*
 * Serializable record of one purchase result: the raw purchase data, its signature, two integer
 * codes and the purchase type, which isInapp and isSubs compare against "inapp" and "subs".
 */
package com.google.pay;

import java.io.Serializable;

public class OrderParam implements  Serializable{

    public String purchaseData;
    public String dataSignature;
    public int responseCode;
    public int resultCode;
    /**
     * Defaults to empty so both type checks return false rather than throwing; if it is set to
     * null, they throw NullPointerException.
     */
    public String currBuyType="";

    public boolean isInapp(){
        return currBuyType.equals("inapp");
    }

    public boolean isSubs(){
        return currBuyType.equals("subs");
    }

    @Override
    public String toString() {
        return "OrderParam{" +
                "purchaseData='" + purchaseData + '\'' +
                ", dataSignature='" + dataSignature + '\'' +
                ", responseCode=" + responseCode +
                ", resultCode=" + resultCode +
                ", currBuyType='" + currBuyType + '\'' +
                '}';
    }
}
