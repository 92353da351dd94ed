/*
 * Immutable snapshot of the weight screen's state with value equality, hashing, a readable
 * toString and a masked copy helper. equals and hashCode cover the same nine fields in the same
 * order, so states that compare equal hash equally.
 */
package unnamed;

public final class WeightUiState {
    public final String batteryStatus;
    public final boolean bottomControlsVisible;
    public final BottomControlsState bottom;
    public final OverlayState overlay;
    public final ErrorPanelState errorPanel;
    public final SummaryState summary;
    public final CompletedState completed;
    public final ScreenState screen;
    public final DialogState dialog;

    public WeightUiState(
            boolean bottomControlsVisible,
            BottomControlsState bottom,
            ErrorPanelState errorPanel,
            OverlayState overlay,
            SummaryState summary,
            CompletedState completed,
            ScreenState screen,
            DialogState dialog,
            String batteryStatus) {
        // These calls make a null screen or dialog fail at construction. bottom, errorPanel,
        // overlay, summary, completed and batteryStatus must also be non-null, because equals and
        // hashCode call methods on them.
        screen.getClass();
        dialog.getClass();
        this.bottomControlsVisible = bottomControlsVisible;
        this.bottom = bottom;
        this.errorPanel = errorPanel;
        this.overlay = overlay;
        this.summary = summary;
        this.completed = completed;
        this.screen = screen;
        this.dialog = dialog;
        this.batteryStatus = batteryStatus;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WeightUiState)) return false;
        final WeightUiState o = (WeightUiState) other;
        return this.bottomControlsVisible == o.bottomControlsVisible
                && this.bottom.equals(o.bottom)
                && this.errorPanel.equals(o.errorPanel)
                && this.overlay.equals(o.overlay)
                && this.summary.equals(o.summary)
                && this.completed.equals(o.completed)
                && this.screen == o.screen
                && Intrinsics.areEqual(this.dialog, o.dialog)
                && this.batteryStatus.equals(o.batteryStatus);
    }

    @Override
    public int hashCode() {
        // Starts from the boolean's hash, then folds in each field with the 31 multiplier; any
        // change to equals needs the same change here.
        int hc = Boolean.hashCode(this.bottomControlsVisible);
        hc = 31 * hc + this.bottom.hashCode();
        hc = 31 * hc + this.errorPanel.hashCode();
        hc = 31 * hc + this.overlay.hashCode();
        hc = 31 * hc + this.summary.hashCode();
        hc = 31 * hc + this.completed.hashCode();
        hc = 31 * hc + this.screen.hashCode();
        hc = 31 * hc + this.dialog.hashCode();
        hc = 31 * hc + this.batteryStatus.hashCode();
        return hc;
    }

    @Override
    public String toString() {
        // The selectionContent=null prefix is fixed text and does not come from any field.
        final StringBuilder append = new StringBuilder()
                .append("WeightUiState(selectionContent=")
                .append("null")
                .append(", bottomControlsVisible=")
                .append(this.bottomControlsVisible)
                .append(", bottom=")
                .append(this.bottom)
                .append(", errorPanel=")
                .append(this.errorPanel)
                .append(", overlay=")
                .append(this.overlay)
                .append(", summary=")
                .append(this.summary)
                .append(", completed=")
                .append(this.completed)
                .append(", screen=")
                .append(this.screen)
                .append(", dialog=")
                .append(this.dialog)
                .append(", batteryStatus=")
                .append(this.batteryStatus)
                .append(")");
        return append.toString();
    }

    /**
     * A set bit keeps the source's value and a clear bit takes the argument, from 2 for
     * bottomControlsVisible up to 512 for batteryStatus. For example, mask 514 (2 plus 512) keeps
     * bottomControlsVisible and batteryStatus and replaces everything else. Bit 1 is never tested.
     */
    public static WeightUiState copy(
            WeightUiState source,
            boolean bottomControlsVisible,
            BottomControlsState bottom,
            ErrorPanelState errorPanel,
            OverlayState overlay,
            SummaryState summary,
            CompletedState completed,
            ScreenState screen,
            DialogState dialog,
            String batteryStatus,
            int mask) {
        // The source must be non-null even when no bit selects one of its fields.
        source.getClass();
        return new WeightUiState(
                (mask & 2) != 0 ? source.bottomControlsVisible : bottomControlsVisible,
                (mask & 4) != 0 ? source.bottom : bottom,
                (mask & 8) != 0 ? source.errorPanel : errorPanel,
                (mask & 16) != 0 ? source.overlay : overlay,
                (mask & 32) != 0 ? source.summary : summary,
                (mask & 64) != 0 ? source.completed : completed,
                (mask & 128) != 0 ? source.screen : screen,
                (mask & 256) != 0 ? source.dialog : dialog,
                (mask & 512) != 0 ? source.batteryStatus : batteryStatus);
    }
}
