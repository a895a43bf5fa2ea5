package com.evsanor.pressreader.android.publications.model;

/**
 * The order a hub section lists its publications in.
 */
public enum Sort {
    Rate,
    Alpha,
    Date,
    Order
}
