/*
 * Emits a column layout node. The stored modifier gets padding, fill and scroll, and the content
 * lambda runs inside the column with ColumnScopeValue.
 */
package unnamed;

public final class IconComposable implements SuspendFunction2 {
    public final ScaleConfig modifier;
    public final ScrollStateHolder scrollState;
    public final ComposableContent content;

    public IconComposable(ScaleConfig scaleConfig, ScrollStateHolder scrollStateHolder, ComposableContent composableContent) {
        this.modifier = scaleConfig;
        this.scrollState = scrollStateHolder;
        this.content = composableContent;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The int carries change flags, and the group is skipped when shouldExecute says nothing
        // changed. With flags 2, (2 & 3) == 2, so the second argument is false.
        if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
            ScaleConfig scrollModifier = DrawUtils.applyScrollModifier(SizeModifiers.fill(PaddingModifiers.padding(this.modifier, 0.0f, 8.0f, 1)), this.scrollState);
            ArrangementSpec arrangement = ArrangementSpec.DEFAULT;
            ColumnPolicy measurePolicy = ColumnPolicies.create(arrangement, AlignmentSet.DEFAULT_ALIGNMENT, composer, 0);
            int keyHash = CompositeKeys.currentHash(composer);
            LocalMap localMap = composer.getLocalMap();
            ScaleConfig materialized = ModifierMaterializer.materialize(composer, scrollModifier);
            NodeFactory.COMPANION.getClass();
            NodeConstructor factory = NodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            // A new node is created while inserting; otherwise the existing node at this position
            // is reused.
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Updater.set(NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy);
            Updater.set(NodeSetters.SET_LOCAL_MAP, composer, localMap);
            NodeUpdater keyHashSetter = NodeSetters.SET_KEY_HASH;
            // The key hash is rewritten only on insert or when the remembered value differs.
            if (composer.inserting || !Equality.areEqual(composer.rememberedValue(), Integer.valueOf(keyHash))) {
                ExceptionUtils.applyKeyHash(keyHash, composer, keyHash, keyHashSetter);
            }
            Updater.set(NodeSetters.SET_MODIFIER, composer, materialized);
            // Content runs between the node setup and end(true), so anything it emits falls inside
            // this node's group.
            this.content.invoke(ColumnScopeValue.INSTANCE, composer, 6);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
