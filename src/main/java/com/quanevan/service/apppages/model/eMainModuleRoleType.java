package com.quanevan.service.apppages.model;

/**
 * The side of the app a module belongs to.
 */
public enum eMainModuleRoleType {
    manage,
    teacher,
    student
}
