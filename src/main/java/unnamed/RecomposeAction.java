/*
 * Deferred call that, when invoked with a composer, renders panel content for kind 0 or list
 * content for any other kind from its captured fields, always returning UnitValue.INSTANCE. The
 * fields are untyped slots, and each branch casts them to its own types.
 */
package unnamed;

public final class RecomposeAction implements TwoArgFunction {
    public final int kind;
    public final Object allEntries;
    public final Object innerScroll;
    public final Object remoteItemIds;
    public final Object stickyHeaders;
    public final Object viewportHeightAdjustment;
    public final int vsyncRequestReissue;

    public RecomposeAction(Object remoteItemIds, Object allEntries, Object innerScroll, Object stickyHeaders, Object viewportHeightAdjustment, int vsyncRequestReissue, int kind) {
        this.kind = kind;
        this.remoteItemIds = remoteItemIds;
        this.allEntries = allEntries;
        this.innerScroll = innerScroll;
        this.stickyHeaders = stickyHeaders;
        this.viewportHeightAdjustment = viewportHeightAdjustment;
        this.vsyncRequestReissue = vsyncRequestReissue;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        // The low bit of the stored value is forced on before IntHelper.changedFlags turns it into
        // the flags passed to either Content call.
        int flags = IntHelper.changedFlags(this.vsyncRequestReissue | 1);
        Object fifth = this.viewportHeightAdjustment;
        Object second = this.allEntries;
        Object first = this.remoteItemIds;
        switch (kind) {
            case 0:
                // A cast fails with ClassCastException if the captured values do not match the
                // types of the chosen branch.
                PanelState panelState = (PanelState) first;
                PanelModel panelModel = (PanelModel) second;
                PanelModifier panelModifier = (PanelModifier) this.innerScroll;
                PanelStyle panelStyle = (PanelStyle) this.stickyHeaders;
                PanelCallback panelCallback = (PanelCallback) fifth;
                PanelContent.Content(panelState, panelModel, panelModifier, panelStyle, panelCallback, (ComposeHandle) composer, flags);
                return unit;
            default:
                ListState listState = (ListState) first;
                ListModel listModel = (ListModel) second;
                ListCallback listCallback = (ListCallback) fifth;
                // The list branch passes the third and fourth slots through uncast.
                ListContent.Content(listState, listModel, this.innerScroll, this.stickyHeaders, listCallback, (ComposeHandle) composer, flags);
                return unit;
        }
    }
}
