package com.quanevan.service.social.model;

/**
 * Kind of music (agc) material a picker offers.
 */
public enum eAgcType {
    tutorial
}
