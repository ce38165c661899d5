package com.quanevan.tyty.inst.ui.whitebord;

import com.quanevan.tyty.inst.ui.live_v2.whiteboard.TEduBoardSubview;

import java.util.LinkedList;

/**
 * The boards of a document that was shown, kept so reopening it needs no second load.
 */
public class CachedBoard {

    public LinkedList<String> boardIds;
    public String fileId;
    public TEduBoardSubview.eDocMode docMode;
    public DocumentSource document;

    public CachedBoard(LinkedList<String> boardIds, String fileId, TEduBoardSubview.eDocMode docMode, DocumentSource document) {
        this.boardIds = boardIds;
        this.fileId = fileId;
        this.docMode = docMode;
        this.document = document;
    }
}
