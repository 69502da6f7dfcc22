package com.prireto.lebai.base

/**
 * Marker for the View side of every contract.
 */
interface IBaseView
