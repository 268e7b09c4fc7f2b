package com.google.pay;

/**
 * A product's details as the store gives them to IQueryProductDetailListener.querySuccess.
 */
public class SkuDetails {
}
