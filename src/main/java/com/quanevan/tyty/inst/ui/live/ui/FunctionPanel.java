/*
 * Builds the board's tool bar inside a given top bar and turns every tap into a call on one
 * Listener. Tool buttons set the current tool. The single palette and size row apply to the text
 * settings while that tool is the text tool and to the brush otherwise, so the same tap reaches a
 * different listener method depending on the tool field. Slide mode forces the pointer tool and is
 * left through exitSlideMode, unless a tool tap ends it first. Visibility and enabled state are
 * set by the owner through the public setters.
 */
package com.quanevan.tyty.inst.ui.live.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.TEduBoardSubview;
import com.tencent.teduboard.TEduBoardController;

/**
 * The board's tool bar: tool type (pen, eraser, text, pointer), one palette and one size row
 * (brush colour/thickness, or text colour/size while the text tool is on), undo, redo, clear,
 * reset, refresh and back. Reset and clear are the teacher's and assistant's.
 */
public class FunctionPanel {

    /**
     * Colour indexes point into TEduBoardSubview.colorValues and size indexes into the three size
     * buttons; fromUser is true for taps and false for the defaults applied by initBrush.
     */
    public interface Listener {
        void onBrushColorSelected(int index, boolean fromUser);

        void onBrushThinSelected(int index, boolean fromUser);

        void onUndo();

        void onBack();

        void onRedo();

        void onClear();

        void onReset();

        void onTextColorSelected(int index, boolean fromUser);

        void onTextSizeSelected(int index, boolean fromUser);

        void onToolSelected(int index);

        void onRefresh();
    }

    /**
     * TOOL_IDS and TOOL_TYPES are parallel arrays: the button at position i selects the tool type
     * at the same position, so both must keep the same order and length.
     */
    private static final int[] TOOL_IDS = {R.id.fp_mouse, R.id.fp_pen, R.id.fp_eraser, R.id.fp_text};
    private static final int[] TOOL_TYPES = {TEduBoardController.TEDU_BOARD_TOOL_TYPE_MOUSE,
            TEduBoardController.TEDU_BOARD_TOOL_TYPE_PEN, TEduBoardController.TEDU_BOARD_TOOL_TYPE_ERASER,
            TEduBoardController.TEDU_BOARD_TOOL_TYPE_TEXT};
    private static final int[] SIZE_IDS = {R.id.fp_size_0, R.id.fp_size_1, R.id.fp_size_2};

    private final Listener listener;
    private final View root;
    private final ViewGroup tools;
    private final ViewGroup palette;
    private final View sizes;
    private View sourceView;
    /**
     * The tool the palette and size row currently apply to; it starts as the pen, which matches
     * the defaults initBrush leaves showing.
     */
    private int tool = TEduBoardController.TEDU_BOARD_TOOL_TYPE_PEN;
    /**
     * True only between enterSlideMode and either exitSlideMode or the next tool tap, so
     * exitSlideMode returns to the pen only when slide mode put the pointer there.
     */
    private boolean slideMode;
    private boolean pagerEnabled;
    private boolean docPagerEnabled;

    public FunctionPanel(BaseActivity activity, Listener listener, ViewGroup topBar, boolean isTeacher, boolean isAssistant) {
        this.listener = listener;
        // Inflated with the top bar as parent but not attached, so the view gets the top bar's
        // layout params, then added explicitly on the next line.
        root = LayoutInflater.from(activity).inflate(R.layout.live_function_panel, topBar, false);
        topBar.addView(root);
        tools = root.findViewById(R.id.fp_tools);
        palette = root.findViewById(R.id.fp_palette);
        sizes = root.findViewById(R.id.fp_sizes);
        for (int i = 0; i < TOOL_IDS.length; i++) {
            final int type = TOOL_TYPES[i];
            root.findViewById(TOOL_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A manual tool choice ends slide mode, so a later exitSlideMode will not
                    // override it.
                    slideMode = false;
                    selectTool(type);
                }
            });
        }
        // Each swatch is 28 dp square in pixels: at density 2.0 that is 56 px, and at 1.5 it is 42
        // px; the cast truncates any fraction.
        int swatchSize = (int) (28 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < TEduBoardSubview.colorValues.length; i++) {
            final int index = i;
            View swatch = new View(activity);
            swatch.setBackgroundColor(activity.getColor(TEduBoardSubview.colorValues[i]));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectColor(index, true);
                }
            });
            palette.addView(swatch, new LinearLayout.LayoutParams(swatchSize, swatchSize));
        }
        for (int i = 0; i < SIZE_IDS.length; i++) {
            final int index = i;
            root.findViewById(SIZE_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSize(index, true);
                }
            });
        }
        root.findViewById(R.id.fp_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionPanel.this.listener.onUndo();
            }
        });
        root.findViewById(R.id.fp_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionPanel.this.listener.onRedo();
            }
        });
        root.findViewById(R.id.fp_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionPanel.this.listener.onClear();
            }
        });
        root.findViewById(R.id.fp_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionPanel.this.listener.onReset();
            }
        });
        root.findViewById(R.id.fp_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionPanel.this.listener.onRefresh();
            }
        });
        root.findViewById(R.id.fp_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionPanel.this.listener.onBack();
            }
        });
        // Clear and reset are hidden entirely, not just disabled, for anyone who is neither
        // teacher nor assistant.
        int staffOnly = isTeacher || isAssistant ? View.VISIBLE : View.GONE;
        root.findViewById(R.id.fp_clear).setVisibility(staffOnly);
        root.findViewById(R.id.fp_reset).setVisibility(staffOnly);
    }

    /** Applies the default brush and text settings to the board. */
    public void initBrush() {
        // Text settings go first and the pen's last, because the palette and size row are shared
        // and keep the highlight of the last call; this leaves them showing the pen's defaults
        // while tool is still the pen.
        selectColor(TEduBoardSubview.defaultTextColorIndex, false, TEduBoardController.TEDU_BOARD_TOOL_TYPE_TEXT);
        selectSize(TEduBoardSubview.defaultTextSizeIndex, false, TEduBoardController.TEDU_BOARD_TOOL_TYPE_TEXT);
        selectSize(TEduBoardSubview.defaultThinIndex, false, TEduBoardController.TEDU_BOARD_TOOL_TYPE_PEN);
        selectColor(TEduBoardSubview.defaultColorIndex, false, TEduBoardController.TEDU_BOARD_TOOL_TYPE_PEN);
    }

    private void selectTool(int type) {
        tool = type;
        for (int i = 0; i < TOOL_IDS.length; i++) {
            // Only the button whose type matches is selected, so exactly one tool button shows as
            // chosen.
            root.findViewById(TOOL_IDS[i]).setSelected(TOOL_TYPES[i] == type);
        }
        listener.onToolSelected(type);
    }

    private void selectColor(int index, boolean fromUser) {
        selectColor(index, fromUser, tool);
    }

    /** The colour goes to the text while the text tool is on, to the brush otherwise. */
    private void selectColor(int index, boolean fromUser, int forTool) {
        for (int i = 0; i < palette.getChildCount(); i++) {
            // The chosen swatch stays fully opaque and the others drop to 0.4; an index outside
            // the palette leaves every swatch dimmed but is still passed to the listener.
            palette.getChildAt(i).setAlpha(i == index ? 1f : 0.4f);
        }
        if (forTool == TEduBoardController.TEDU_BOARD_TOOL_TYPE_TEXT) {
            listener.onTextColorSelected(index, fromUser);
        } else {
            listener.onBrushColorSelected(index, fromUser);
        }
    }

    private void selectSize(int index, boolean fromUser) {
        selectSize(index, fromUser, tool);
    }

    private void selectSize(int index, boolean fromUser, int forTool) {
        for (int i = 0; i < SIZE_IDS.length; i++) {
            root.findViewById(SIZE_IDS[i]).setSelected(i == index);
        }
        // Same routing as selectColor: under the text tool a size is a text size, under any other
        // tool a brush thickness.
        if (forTool == TEduBoardController.TEDU_BOARD_TOOL_TYPE_TEXT) {
            listener.onTextSizeSelected(index, fromUser);
        } else {
            listener.onBrushThinSelected(index, fromUser);
        }
    }

    public void setSourceView(View sourceView) {
        this.sourceView = sourceView;
    }

    public void setSourceSwitchVisible(boolean visible) {
        if (sourceView != null) sourceView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** VISIBLE only while the panel and its drawing tools both show. */
    public int getVisibility() {
        // If the root is shown, the tools' own visibility is the answer, otherwise the root's; for
        // example, root VISIBLE with tools GONE returns GONE.
        return root.getVisibility() == View.VISIBLE ? tools.getVisibility() : root.getVisibility();
    }

    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Showing the panel also shows the tools, undoing an earlier setToolsVisible(false).
        setToolsVisible(visible);
    }

    /** The drawing tools; refresh and back stay. */
    public void setToolsVisible(boolean visible) {
        tools.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setToolbarEnabled(boolean enabled) {
        // Only the direct children of the tools group change; buttons outside that group keep
        // their state.
        for (int i = 0; i < tools.getChildCount(); i++) {
            tools.getChildAt(i).setEnabled(enabled);
        }
    }

    public void clearEraserSelection() {
        // Only the button's look changes; the tool field and the listener are left as they are.
        root.findViewById(R.id.fp_eraser).setSelected(false);
    }

    /** A lesson flow step: only the tools, no palette or sizes. */
    public void showOpwTools() {
        // Tool buttons keep working with both rows hidden; showDefaultTools brings the rows back.
        palette.setVisibility(View.GONE);
        sizes.setVisibility(View.GONE);
    }

    public void showDefaultTools() {
        palette.setVisibility(View.VISIBLE);
        sizes.setVisibility(View.VISIBLE);
    }

    /** Slide mode: the pointer tool, so touches reach the page's own content. */
    public void enterSlideMode() {
        slideMode = true;
        // selectTool also tells the listener, so the board switches to the pointer tool too.
        selectTool(TEduBoardController.TEDU_BOARD_TOOL_TYPE_MOUSE);
    }

    public void exitSlideMode() {
        // Without an earlier enterSlideMode, or after a tool tap cleared the flag, the current
        // tool is kept rather than forced back to the pen.
        if (!slideMode) return;
        slideMode = false;
        selectTool(TEduBoardController.TEDU_BOARD_TOOL_TYPE_PEN);
    }

    public void setPagerEnabled(boolean enabled) {
        pagerEnabled = enabled;
        // The pointer button is enabled while either pager flag is on; each setter keeps its own
        // flag, so turning the pager off leaves the button enabled while the doc pager is still
        // on.
        root.findViewById(R.id.fp_mouse).setEnabled(pagerEnabled || docPagerEnabled);
    }

    public void setDocPagerEnabled(boolean enabled) {
        docPagerEnabled = enabled;
        root.findViewById(R.id.fp_mouse).setEnabled(pagerEnabled || docPagerEnabled);
    }
}
