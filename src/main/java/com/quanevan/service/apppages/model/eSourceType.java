package com.quanevan.service.apppages.model;

/**
 * Where a module comes from: one of the app's own (system) or one the institution defined.
 */
public enum eSourceType {
    system,
    custom
}
