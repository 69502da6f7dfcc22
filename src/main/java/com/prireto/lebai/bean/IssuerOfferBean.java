/*
 * Declares an empty bean type with no fields or methods.
 */
package com.prireto.lebai.bean;

public class IssuerOfferBean {
}
