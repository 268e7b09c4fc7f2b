/*
 * Receives a product-detail query's outcome: SkuDetails on success, a code and message on failure.
 */
package com.google.pay;

public interface IQueryProductDetailListener {

    public void querySuccess(SkuDetails skuDetails);

    public void queryFailed(int errCode, String errMsg);


    //商品不存在無處理時的回調
    default public void queryGoodsIdNoExist(){}
}
