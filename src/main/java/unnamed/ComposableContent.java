/*
 * Wraps a ContentBody in a layout node that places its children at the top-start corner, then runs
 * the content inside that node. All three kinds follow the same sequence. If shouldExecute
 * refuses, the group is skipped. Otherwise the measure policy, key hash, composition locals and
 * materialized modifier are computed, a reusable node is started and either created or reused, its
 * properties are set, the content is invoked, and the node is ended. Only kind 0 adds a
 * fill-and-padding modifier; the other kinds use the identity modifier.
 */
package unnamed;

public final class ComposableContent implements SuspendFunction2 {
    public final int kind;
    public final ContentBody content;

    public ComposableContent(ContentBody contentBody, int i) {
        this.kind = i;
        this.content = contentBody;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        IdentityModifier identityModifier = IdentityModifier.IDENTITY;
        ContentBody contentBody = this.content;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int changedFlags = ((Number) obj2).intValue();
                // The second argument is false only when the low two flag bits equal 2. For
                // example, flags 6 (binary 110) give false, while flags 7 or 0 give true.
                if (composer.shouldExecute(changedFlags & 1, (changedFlags & 3) != 2)) {
                    // Kind 0 fills the full available size (fraction 1.0) and passes the result
                    // through padding with zero insets.
                    ScaleConfig paddedModifier = PaddingModifiers.padding(FillModifiers.fillMaxSize(1.0f), 0.0f, 0.0f, 0.0f, 0.0f, 10);
                    IntrinsicMeasurePolicy measurePolicy = BoxLayouts.measurePolicy(Alignments.topStart, false);
                    // The key hash and the local map are read before the node is started, so they
                    // describe the composer's position and locals at this point.
                    int keyHash = CompositeKeys.currentHash(composer);
                    CompositionLocalMap localMap = composer.currentCompositionLocalMap();
                    ScaleConfig materialized = ModifierMaterializer.materialize(composer, paddedModifier);
                    NodeConstructor constructor = NodeSetters.constructor;
                    // startReusableNode must come before createNode or useNode. While inserting, a
                    // new node is built from the shared constructor; otherwise the node already in
                    // the slot is reused.
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    // Measure policy, local map, key hash and modifier are pushed into the node in
                    // that order on every executed pass, before the content runs.
                    NodeUpdates.set(NodeSetters.setMeasurePolicy, composer, measurePolicy);
                    NodeUpdates.set(NodeSetters.setLocalMap, composer, localMap);
                    KeyHashSetter keyHashSetter = NodeSetters.setKeyHash;
                    // The key hash is written on first insertion, or when the remembered value
                    // differs from the current hash. Otherwise the write is skipped.
                    if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                        ExceptionUtils.applyKeyHash(keyHash, composer, keyHash, keyHashSetter);
                    }
                    NodeUpdates.set(NodeSetters.setModifier, composer, materialized);
                    // The content receives changed flags of 0, so it gets no change hints from
                    // this wrapper.
                    contentBody.invoke(composer, 0);
                    // end(true) closes the node opened by startReusableNode. The two calls must
                    // stay paired, or the composer's group structure goes out of balance.
                    composer.end(true);
                } else {
                    // When execution is refused, the composer skips to the end of this group
                    // instead of rebuilding the node.
                    composer.skipToGroupEnd();
                }
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                int changedFlags2 = ((Number) obj2).intValue();
                // Kind 1 repeats the kind 0 steps but materializes the identity modifier, so no
                // fill or padding is applied.
                if (composer2.shouldExecute(changedFlags2 & 1, (changedFlags2 & 3) != 2)) {
                    IntrinsicMeasurePolicy measurePolicy2 = BoxLayouts.measurePolicy(Alignments.topStart, false);
                    int keyHash2 = CompositeKeys.currentHash(composer2);
                    CompositionLocalMap localMap2 = composer2.currentCompositionLocalMap();
                    ScaleConfig materialized2 = ModifierMaterializer.materialize(composer2, identityModifier);
                    NodeConstructor constructor2 = NodeSetters.constructor;
                    composer2.startReusableNode();
                    if (composer2.inserting) {
                        composer2.createNode(constructor2);
                    } else {
                        composer2.useNode();
                    }
                    NodeUpdates.set(NodeSetters.setMeasurePolicy, composer2, measurePolicy2);
                    NodeUpdates.set(NodeSetters.setLocalMap, composer2, localMap2);
                    KeyHashSetter keyHashSetter2 = NodeSetters.setKeyHash;
                    if (composer2.inserting || !Intrinsics.areEqual(composer2.rememberedValue(), keyHash2)) {
                        ExceptionUtils.applyKeyHash(keyHash2, composer2, keyHash2, keyHashSetter2);
                    }
                    NodeUpdates.set(NodeSetters.setModifier, composer2, materialized2);
                    contentBody.invoke(composer2, 0);
                    composer2.end(true);
                } else {
                    composer2.skipToGroupEnd();
                }
                break;
            default:
                Composer composer3 = (Composer) obj;
                int changedFlags3 = ((Number) obj2).intValue();
                // The default branch is identical to kind 1. Any kind other than 0 or 1 lands
                // here.
                if (composer3.shouldExecute(changedFlags3 & 1, (changedFlags3 & 3) != 2)) {
                    IntrinsicMeasurePolicy measurePolicy3 = BoxLayouts.measurePolicy(Alignments.topStart, false);
                    int keyHash3 = CompositeKeys.currentHash(composer3);
                    CompositionLocalMap localMap3 = composer3.currentCompositionLocalMap();
                    ScaleConfig materialized3 = ModifierMaterializer.materialize(composer3, identityModifier);
                    NodeConstructor constructor3 = NodeSetters.constructor;
                    composer3.startReusableNode();
                    if (composer3.inserting) {
                        composer3.createNode(constructor3);
                    } else {
                        composer3.useNode();
                    }
                    NodeUpdates.set(NodeSetters.setMeasurePolicy, composer3, measurePolicy3);
                    NodeUpdates.set(NodeSetters.setLocalMap, composer3, localMap3);
                    KeyHashSetter keyHashSetter3 = NodeSetters.setKeyHash;
                    if (composer3.inserting || !Intrinsics.areEqual(composer3.rememberedValue(), keyHash3)) {
                        ExceptionUtils.applyKeyHash(keyHash3, composer3, keyHash3, keyHashSetter3);
                    }
                    NodeUpdates.set(NodeSetters.setModifier, composer3, materialized3);
                    contentBody.invoke(composer3, 0);
                    composer3.end(true);
                } else {
                    composer3.skipToGroupEnd();
                }
                break;
        }
        // Unit is returned on every path, including skipped groups.
        return unit;
    }
}
