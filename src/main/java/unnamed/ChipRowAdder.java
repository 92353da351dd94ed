/*
 * Builds one column of a two-column chip grid inside a LinearLayout: kind 0 takes the items at
 * even positions and kind 1 those at odd positions. The constructor picks the kind by parameter
 * order; a label-then-chip call gives kind 0 and a chip-then-label call gives kind 1. The extra
 * chip goes into exactly one of the columns: kind 0 adds it when hasExtra is true, and kind 1 adds
 * it when hasExtra is false and extraChip is set. Every other field is passed unchanged to
 * ChipFactoryKt.createChip.
 */
package unnamed;

import android.widget.LinearLayout;

import com.beltetec.ioliving.wastescale.R;

import java.util.Iterator;
import java.util.List;

public final class ChipRowAdder implements ButtonRowUpdater {
    /**
     * Set only by the constructors: 0 selects the even-position column and 1 the odd-position
     * column.
     */
    public final int kind;
    /**
     * Each element is cast to ContainerCategory when the view is built, so any other element type
     * fails with a ClassCastException.
     */
    public final List items;
    public final boolean hasExtra;
    public final String extraLabel;
    /**
     * For kind 0, this must be non-null whenever hasExtra is true, because its value is read
     * without a null check.
     */
    public final SpinnerItem extraChip;
    public final float settingKey;
    public final int tileSize;
    public final PaddingInsets paddingArgb;
    public final PaddingInsets menuContext;
    public final ButtonRowUpdater rangeTable;
    public final boolean booleanValue;
    public final boolean blurSpec;

    public ChipRowAdder(List items, boolean hasExtra, String extraLabel, SpinnerItem extraChip, float settingKey, int tileSize, PaddingInsets paddingArgb, PaddingInsets menuContext, ButtonRowUpdater rangeTable, boolean booleanValue, boolean blurSpec) {
        this.items = items;
        this.kind = 0;
        this.hasExtra = hasExtra;
        this.extraLabel = extraLabel;
        this.extraChip = extraChip;
        this.settingKey = settingKey;
        this.tileSize = tileSize;
        this.paddingArgb = paddingArgb;
        this.menuContext = menuContext;
        this.rangeTable = rangeTable;
        this.booleanValue = booleanValue;
        this.blurSpec = blurSpec;
    }

    public ChipRowAdder(List items, boolean hasExtra, SpinnerItem extraChip, String extraLabel, float settingKey, int tileSize, PaddingInsets paddingArgb, PaddingInsets menuContext, ButtonRowUpdater rangeTable, boolean booleanValue, boolean blurSpec) {
        this.items = items;
        this.kind = 1;
        this.hasExtra = hasExtra;
        this.extraChip = extraChip;
        this.extraLabel = extraLabel;
        this.settingKey = settingKey;
        this.tileSize = tileSize;
        this.paddingArgb = paddingArgb;
        this.menuContext = menuContext;
        this.rangeTable = rangeTable;
        this.booleanValue = booleanValue;
        this.blurSpec = blurSpec;
    }

    @Override
    public final Object addChips(Object view) {
        switch(this.kind) {
            case 0:
            {
                // First column: items at even positions, plus the extra chip when it belongs here
                LinearLayout layout = (LinearLayout) view;
                // Clearing first means that calling this again on the same layout rebuilds the
                // column instead of appending duplicate chips.
                layout.removeAllViews();
                // Integer division halves the dimension, so 21 px becomes 10.
                int margin = layout.getContext().getResources().getDimensionPixelSize(R.dimen._10sdp)/2;
                int margin_vertical = layout.getContext().getResources().getDimensionPixelSize(R.dimen.button_margin_vertical);
                Iterator iterator = items.iterator();
                for(int i= 0;iterator.hasNext();i++){
                    Object item = iterator.next();
                    // The counter goes negative only after it wraps past Integer.MAX_VALUE, so for
                    // this check to fire the list must hold more items than an int can count.
                    if (i < 0) {
                        CollectionHelpers.throwIndexOverflow();
                        throw null;
                    }
                    ContainerCategory next = (ContainerCategory) item;
                    // For items [A, B, C], this column gets A and C, and the kind 1 column gets B.
                    if(i%2==0){
                        layout.addView(ChipFactoryKt.createChip(layout,next.label,next.value,settingKey,tileSize,paddingArgb,menuContext,rangeTable,margin_vertical,0,margin,true,booleanValue));
                    }
                }
                // This is the opposite test from the kind 1 branch, so for the same hasExtra value
                // only one column adds the extra chip.
                if (this.hasExtra) {
                    String extraLabel1 = this.extraLabel;
                    if(extraLabel1==null) {
                        extraLabel1 = "";
                    }

                    // Unlike the item chips, the extra chip passes false as the flag, and its last
                    // flag is cleared whenever blurSpec is true.
                    layout.addView(ChipFactoryKt.createChip(layout, extraLabel1, this.extraChip.value, this.settingKey, this.tileSize, this.paddingArgb, this.menuContext, this.rangeTable, margin_vertical, 0, margin, false, this.booleanValue&& !blurSpec));
                }

                return Unit.INSTANCE;
            }
            default:
            {
                // Second column: items at odd positions, plus the extra chip when it belongs here
                LinearLayout layout = (LinearLayout) view;
                layout.removeAllViews();
                int margin = layout.getContext().getResources().getDimensionPixelSize(R.dimen._10sdp)/2;
                int margin_vertical = layout.getContext().getResources().getDimensionPixelSize(R.dimen.button_margin_vertical);
                Iterator iterator = items.iterator();
                for(int i= 0;iterator.hasNext();i++){
                    Object item = iterator.next();
                    if (i < 0) {
                        CollectionHelpers.throwIndexOverflow();
                        throw null;
                    }
                    ContainerCategory next = (ContainerCategory) item;
                    // Here the half margin goes in the argument slot before the zero, which is the
                    // reverse of the kind 0 column.
                    if(i%2!=0){
                        layout.addView(ChipFactoryKt.createChip(layout,next.label,next.value,settingKey,tileSize,paddingArgb,menuContext,rangeTable,margin_vertical,margin,0,true,booleanValue));
                    }
                }
                // The extraChip null check means that a kind 1 column with no extra chip simply
                // gets no trailing chip.
                if (!this.hasExtra&&extraChip!=null) {
                    String extraLabel1 = this.extraLabel;
                    if(extraLabel1==null) {
                        extraLabel1 = "";
                    }

                    layout.addView(ChipFactoryKt.createChip(layout, extraLabel1, this.extraChip.value, this.settingKey, this.tileSize, this.paddingArgb, this.menuContext, this.rangeTable, margin_vertical, margin, 0, false, this.booleanValue&& !blurSpec));
                }

                return Unit.INSTANCE;
            }
        }
    }
}
