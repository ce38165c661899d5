package com.quanevan.tyty.common.model.bookview;

/** State of an audio player's play button. */
public enum ePlayerStatus {
    Play,
    Pause
}
