/*
 * Composable content with two variants, chosen by kind, which each constructor fixes. Kind 0
 * renders a toggle. When frameValue is specified, the toggle is wrapped in a row node padded by
 * the frame's x and y, with an arrangement that depends on enabled; otherwise the toggle is
 * rendered directly on the given transform. Kind 1 renders a button whose title is the text and
 * whose accent colour comes from frameValue, or an empty group when the text or callback is
 * missing. Both variants skip their body when the composer reports no work, and kind 0 remembers
 * one ActionTask per action.
 */
package unnamed;

public final class ContentLambda2 implements ComposableContent {

    /**
     * Kind decides how the untyped fields are cast in invoke. For kind 0, content is a
     * ContentBuilder and modifier an ActionCallback; for kind 1, content is a String and modifier
     * a Task.
     */
    public final byte kind;
    public final Object content;
    public final Object modifier;
    public final long frameValue;
    public final boolean enabled;

    public ContentLambda2(long frameValue, boolean enabled, ContentBuilder content, ActionCallback modifier) {
        this.kind = 0;
        this.frameValue = frameValue;
        this.enabled = enabled;
        this.content = content;
        this.modifier = modifier;
    }

    public ContentLambda2(String content, Task modifier, boolean enabled, long frameValue) {
        this.kind = 1;
        this.content = content;
        this.modifier = modifier;
        this.enabled = enabled;
        this.frameValue = frameValue;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        UnitValue unit = UnitValue.INSTANCE;
        Object modifier = this.modifier;
        Object content = this.content;
        switch (kind) {
            case 0 -> {
                ContentBuilder transform = (ContentBuilder) content;
                ActionCallback action = (ActionCallback) modifier;
                UiComposer composer = (UiComposer) composerObj;
                int int0 = (Integer) flagsObj;
                // The flags' bit 0, and whether the low two bits differ from 2, decide whether the
                // body runs. When it does not run, skipToGroupEnd keeps the composer's group
                // structure aligned.
                if (composer.shouldExecute(int0 & 1, (int0 & 3) != 2)) {
                    long frameValue = this.frameValue;
                    boolean enabled = this.enabled;
                    EmptySlot neverKey = ComposerConstants.EMPTY;
                    // This is the same constant that ValueConverter names unspecified. Any other
                    // value takes the padded-row path.
                    if (frameValue != 9205357640488583168L) {
                        // Each branch uses its own replace-group key, so their remembered slots
                        // stay separate when frameValue switches between specified and
                        // unspecified.
                        composer.startReplaceGroup(3458246);
                        HorizontalArrangement bg = enabled ? Arrangements.ENABLED : Arrangements.DISABLED;
                        ContentBuilder scaledTransform =
                                PaddingModifiers.padding(transform, DpOffsetMath.x(frameValue), DpOffsetMath.y(frameValue), 0f, 0f, 12);
                        LayoutPolicy bgPainter = RowLayouts.rowPolicy(bg, UninitializedSentinel.ROW_ALIGNMENT, composer, 0);
                        int compositeKeyHash = Long.hashCode(composer.compoundKeyHash);
                        LocalValues currentCompositionLocalMap = composer.currentCompositionLocalMap();
                        ContentBuilder materialized = ModifierMaterializer.materialize(composer, scaledTransform);
                        NodeFactory factory = NodeSetters.CONSTRUCTOR;
                        // A node is created the first time this content is inserted and reused on
                        // later compositions. The setters below then update it, and end(true)
                        // closes it.
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }

                        NodeUpdater.set(NodeSetters.MEASURE_POLICY, composer, bgPainter);
                        NodeUpdater.set(NodeSetters.LOCAL_VALUES, composer, currentCompositionLocalMap);
                        NodeUpdater.set(NodeSetters.KEY_HASH, composer, compositeKeyHash);
                        NodeUpdater.apply(composer, NodeSetters.KEY_HASH_UPDATE);
                        NodeUpdater.set(NodeSetters.MODIFIER, composer, materialized);

                        // The ActionTask is rebuilt only when action changes or nothing has been
                        // remembered yet (the EMPTY sentinel). Otherwise the same Task instance is
                        // passed on across recompositions.
                        boolean varItChanged =
                                composer.changed(action);
                        Object presses = composer.rememberedValue();
                        if (varItChanged || presses == neverKey) {
                            presses = new ActionTask(action, (byte) 0);
                            composer.updateRememberedValue(presses);
                        }
                        Task raw = (Task) presses;
                        ToggleContent.render(ModifierCompanion.INSTANCE, raw, enabled, composer, 6);
                        composer.end(true);
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(4389176);
                        boolean varItChanged =
                                composer.changed(action);
                        Object presses = composer.rememberedValue();
                        if (varItChanged || presses == neverKey) {
                            // This branch builds its ActionTask with byte 1 rather than 0, so it
                            // gets a different task kind from the row-wrapped toggle.
                            presses = new ActionTask(action, (byte) 1);
                            composer.updateRememberedValue(presses);
                        }
                        ToggleContent.render(transform, (Task) presses, enabled, composer, 0);
                        composer.end(false);
                    }
                } else {
                    ((UiComposer) composerObj).skipToGroupEnd();
                }
                return unit;
            }
        }

        // Only kind 1 reaches this point, because the kind-0 case always returns.
        String text = (String) content;
        Task onClick = (Task) modifier;
        UiComposer composer = (UiComposer) composerObj;
        int int0 = (Integer) flagsObj;
        if (composer.shouldExecute(int0 & 1, (int0 & 3) != 2)) {
            // The button needs both the text and the callback. If either is null, an empty group
            // with its own key stands in its place.
            if (text != null && onClick != null) {
                composer.startReplaceGroup(182392566);
                ColorSpec accent = ColorSpecs.of(frameValue, 0L, composer, 14);
                ComposableBody titleContent = ComposableLambdaFactory.create(576382340, new TextContentLambda(text, (byte) 2), composer);
                ButtonContent.render(onClick, null, enabled, null, accent, null, null, titleContent, composer, 805306368, 490);
                composer.end(false);
            } else {
                composer.startReplaceGroup(182656841);
                composer.end(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        return unit;
    }
}
