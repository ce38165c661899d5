package com.quanevan.service.apppages.model;

/**
 * The area a module belongs to: teaching, educational affairs or sales.
 */
public enum eMainModuleRangeType {
    teach,
    eduAffairs,
    sell
}
