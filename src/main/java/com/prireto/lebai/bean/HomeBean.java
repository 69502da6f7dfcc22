package com.prireto.lebai.bean;

/**
 * Has no fields: only an unused list in HomeFragment names it.
 */
public class HomeBean {
}
