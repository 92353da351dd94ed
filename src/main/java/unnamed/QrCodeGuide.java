/*
 * Builds a two-step QR code guide by emitting layout nodes directly through a Composer, plus a
 * screen that shows either that guide or an overlay with a title and a close button. Each
 * composable opens a restart group and merges the caller's change mask with its own checks of its
 * parameters. It skips its body when nothing changed and, on exit, registers a block that can
 * re-run it with the same arguments. A node is opened with startReusableNode, created or reused,
 * given its settings, and closed by end(true) after its children. observeLayoutReads runs a
 * callback while layout state reads on a node are recorded.
 */
package unnamed;

import com.beltetec.ioliving.wastescale.R;

public abstract class QrCodeGuide {
   /**
    * Lays out a full-size padded row holding two columns with the same weight, separated by a
    * spacer. The first column holds the title, the first guide text and a button calling
    * onNextStep; the second holds the second text and a button calling onQrCodeScan.
    */
   public static final void QrCodeGuideSteps(final Invocable onNextStep, final Invocable onQrCodeScan, Composer composer, final int changed) {
      composer.startRestartGroup(-119620475);
      int dirtyFirst;
      // The change mask keeps three bits per parameter, from bit 1 for onNextStep and from bit 4
      // for onQrCodeScan. When the caller left a slot empty, the composer is asked whether the
      // instance changed, adding 4 or 32 for changed and 2 or 16 for unchanged.
      if ((changed & 6) == 0) {
         dirtyFirst = changed | (composer.changedInstance(onNextStep) ? 4 : 2);
      } else {
         dirtyFirst = changed;
      }

      int dirty = (changed & 0x30) == 0 ? dirtyFirst | (composer.changedInstance(onQrCodeScan) ? 32 : 16) : dirtyFirst;

      // Bit 0 forces execution. Otherwise the body is skipped only when the bits under mask 0x13
      // equal 18, meaning both callbacks were reported unchanged.
      if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
         long backgroundColor = ThemeColors.colorResource(R.color.background, composer);
         long buttonBackground = ThemeColors.colorResource(R.color.button_background, composer);
         long buttonText = ThemeColors.colorResource(R.color.button_text, composer);
         long textColor = ThemeColors.colorResource(R.color.text, composer);
         CornerShape buttonShape = CornerShapes.rounded(999.0F);
         UiModifier rowModifier = PaddingModifiers.padding(BackgroundModifiers.background(SizeModifiers.fillMaxSize(1.0F), backgroundColor, Shapes.rectangle), 24.0F);
         RowPolicy rowPolicy = RowLayout.measurePolicy(Arrangements.start, Alignments.top, composer, 0);
         int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
         LocalMap rowLocals = composer.currentLocalMap();
         UiModifier rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier);
         NodeFactory nodeFactory = UiNodeSetters.factory;
         // When inserting, a new node is made from the shared factory; on later passes the
         // existing node at this position is used, and the setters below update it.
         composer.startReusableNode();
         if (composer.inserting) {
            composer.createNode(nodeFactory);
         } else {
            composer.useNode();
         }

         // The row's measure policy, locals, compound key hash and materialized modifier are
         // applied in this order, with the check callback run between the key hash and the
         // modifier.
         NodeSetter setMeasurePolicy = UiNodeSetters.setMeasurePolicy;
         NodeUpdater.set(setMeasurePolicy, composer, rowPolicy);
         NodeSetter setLocals = UiNodeSetters.setLocals;
         NodeUpdater.set(setLocals, composer, rowLocals);
         Integer rowKeyHashValue = rowKeyHash;
         NodeSetter setKeyHash = UiNodeSetters.setKeyHash;
         NodeUpdater.set(setKeyHash, composer, rowKeyHashValue);
         NodeCallback applyCheck = UiNodeSetters.applyCheck;
         NodeUpdater.apply(composer, applyCheck);
         NodeSetter setModifier = UiNodeSetters.setModifier;
         NodeUpdater.set(setModifier, composer, rowMaterialized);

         // First step: title, guide text and the "next" button
         UiModifier weighted = WeightModifiers.weight(1.0F);
         FillModifier fillWidth = SizeModifiers.fillWidth;
         UiModifier firstColumnModifier = weighted.then(fillWidth);
         HorizontalAlignment centerHorizontally = Alignments.centerHorizontally;
         CenterArrangement centerArrangement = Arrangements.center;
         ColumnPolicy firstColumnPolicy = ColumnLayout.measurePolicy(centerArrangement, centerHorizontally, composer, 6);
         int firstColumnKeyHash = Long.hashCode(composer.compoundKeyHash);
         LocalMap firstColumnLocals = composer.currentLocalMap();
         UiModifier firstColumnMaterialized = ModifierMaterializer.materialize(composer, firstColumnModifier);
         composer.startReusableNode();
         if (composer.inserting) {
            composer.createNode(nodeFactory);
         } else {
            composer.useNode();
         }

         NodeUpdater.set(setMeasurePolicy, composer, firstColumnPolicy);
         NodeUpdater.set(setLocals, composer, firstColumnLocals);
         // NodeHelpers.updateKeyHash stands in for the separate key-hash set and check call used
         // for the row.
         NodeHelpers.updateKeyHash(firstColumnKeyHash, composer, setKeyHash, composer, applyCheck);
         NodeUpdater.set(setModifier, composer, firstColumnMaterialized);
         TopArrangement topArrangement = Arrangements.top;
         ColumnPolicy titleColumnPolicy = ColumnLayout.measurePolicy(topArrangement, centerHorizontally, composer, 0);
         int titleColumnKeyHash = Long.hashCode(composer.compoundKeyHash);
         LocalMap titleColumnLocals = composer.currentLocalMap();
         EmptyModifier modifierCompanion = EmptyModifier.INSTANCE;
         UiModifier titleColumnMaterialized = ModifierMaterializer.materialize(composer, modifierCompanion);
         composer.startReusableNode();
         if (composer.inserting) {
            composer.createNode(nodeFactory);
         } else {
            composer.useNode();
         }

         NodeUpdater.set(setMeasurePolicy, composer, titleColumnPolicy);
         NodeUpdater.set(setLocals, composer, titleColumnLocals);
         NodeHelpers.updateKeyHash(titleColumnKeyHash, composer, setKeyHash, composer, applyCheck);
         NodeUpdater.set(setModifier, composer, titleColumnMaterialized);
         TextLabel.text(StringResources.get(R.string.qr_code_guide_title, composer), null, textColor, TextUnits.sp(36), FontWeightValue.BOLD, 0L, 0L, 0, false, 0, 0, null, composer, 1597440, 0, 262058);
         Spacers.spacer(composer, SizeModifiers.height(modifierCompanion, 24.0F));
         TextLabel.text(StringResources.get(R.string.qr_code_guide_text_1, composer), null, textColor, TextUnits.sp(20), null, 0L, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262122);
         // Closes the title column, so the button below is a child of the first column, and the
         // next end closes that column before the spacer is added to the row.
         composer.end(true);
         // dirty & 0xe passes onNextStep's change bits as the button's first slot. The label
         // lambda is remembered under a fixed key with ButtonLabel variant 0.
         Buttons.button(onNextStep, SizeModifiers.height(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), 56.0F), false, buttonShape, ButtonColorsFactory.colors(buttonBackground, buttonText, composer, 12), null, null, ComposableLambdas.remember(1461964923, new ButtonLabel(0, textColor), composer), composer, dirty & 0xe | 0x30000030, 484);
         composer.end(true);
         Spacers.spacer(composer, SizeModifiers.heightModifier(32.0F));

         // Second step: scan text and the "scan" button
         UiModifier secondColumnModifier = WeightModifiers.weight(1.0F).then(fillWidth);
         ColumnPolicy secondColumnPolicy = ColumnLayout.measurePolicy(centerArrangement, centerHorizontally, composer, 6);
         int secondColumnKeyHash = Long.hashCode(composer.compoundKeyHash);
         LocalMap secondColumnLocals = composer.currentLocalMap();
         UiModifier secondColumnMaterialized = ModifierMaterializer.materialize(composer, secondColumnModifier);
         composer.startReusableNode();
         if (composer.inserting) {
            composer.createNode(nodeFactory);
         } else {
            composer.useNode();
         }

         NodeUpdater.set(setMeasurePolicy, composer, secondColumnPolicy);
         NodeUpdater.set(setLocals, composer, secondColumnLocals);
         NodeHelpers.updateKeyHash(secondColumnKeyHash, composer, setKeyHash, composer, applyCheck);
         NodeUpdater.set(setModifier, composer, secondColumnMaterialized);
         ColumnPolicy textColumnPolicy = ColumnLayout.measurePolicy(topArrangement, centerHorizontally, composer, 0);
         int textColumnKeyHash = Long.hashCode(composer.compoundKeyHash);
         LocalMap textColumnLocals = composer.currentLocalMap();
         UiModifier textColumnMaterialized = ModifierMaterializer.materialize(composer, modifierCompanion);
         composer.startReusableNode();
         if (composer.inserting) {
            composer.createNode(nodeFactory);
         } else {
            composer.useNode();
         }

         NodeUpdater.set(setMeasurePolicy, composer, textColumnPolicy);
         NodeUpdater.set(setLocals, composer, textColumnLocals);
         NodeHelpers.updateKeyHash(textColumnKeyHash, composer, setKeyHash, composer, applyCheck);
         NodeUpdater.set(setModifier, composer, textColumnMaterialized);
         TextLabel.text(StringResources.get(R.string.qr_code_guide_text_2, composer), null, textColor, TextUnits.sp(18), null, 0L, TextUnits.sp(26), 0, false, 0, 0, null, composer, 24576, 48, 260074);
         composer.end(true);
         // Shifting right by 3 moves onQrCodeScan's bits from slot 1 into the button's slot 0;
         // ButtonLabel variant 1 supplies the second label.
         Buttons.button(onQrCodeScan, SizeModifiers.height(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), 56.0F), false, buttonShape, ButtonColorsFactory.colors(buttonBackground, buttonText, composer, 12), null, null, ComposableLambdas.remember(860286820, new ButtonLabel(1, textColor), composer), composer, dirty >> 3 & 0xe | 0x30000030, 484);
         // The first end closes the second column and the next closes the row.
         composer.end(true);
         composer.end(true);
      } else {
         composer.skipToGroupEnd();
      }

      // A non-null scope gets a RestartCall holding the original changed value and both callbacks,
      // so this method can be called again for this group alone.
      RestartScope restartScope = composer.endRestartGroup();
      if (restartScope != null) {
         restartScope.updateBlock = new RestartCall(changed, 6, onNextStep, onQrCodeScan);
      }

   }

   /**
    * Draws a full-size background box padded by the status bar and navigation bar insets. With
    * showGuide it shows the top bar, a title on a translucent rounded background at the top centre
    * and a close button at the bottom centre; otherwise it shows the two-step guide.
    */
   public static final void QrCodeGuideScreen(boolean showGuide, final Invocable onNextStep, final Invocable onQrCodeScan, final Invocable onCloseGuide, final ComposableBlock topBar, Composer composer, final int changed) {
      composer.startRestartGroup(-1119384141);
      // The slots for showGuide, onNextStep, onQrCodeScan and onCloseGuide start at bits 1, 4, 7
      // and 10 and are always checked here. topBar's slot at bit 13 comes only from changed.
      int dirty = changed | (composer.changed(showGuide) ? 4 : 2) | (composer.changedInstance(onNextStep) ? 32 : 16) | (composer.changedInstance(onQrCodeScan) ? 256 : 128) | (composer.changedInstance(onCloseGuide) ? 2048 : 1024);
      // 0x2493 selects bit 0 and the lowest bit of each of the five slots. The body is skipped
      // only when all five unchanged bits are set and bit 0 is clear, which is 0x2492 = 9362.
      if (composer.shouldExecute(dirty & 1, (dirty & 0x2493) != 9362)) {
         long backgroundColor = ThemeColors.colorResource(R.color.background, composer);
         UiModifier boxModifier = InsetsModifiers.padding(InsetsModifiers.padding(BackgroundModifiers.background(SizeModifiers.fillMaxSize(1.0F), backgroundColor, Shapes.rectangle), InsetsModifiers.statusBars), InsetsModifiers.navigationBars);
         BoxAlignment contentAlignment = Alignments.topCenter;
         BoxPolicy boxPolicy = BoxLayout.measurePolicy(contentAlignment, false);
         int keyHash = Long.hashCode(composer.compoundKeyHash);
         LocalMap localMap = composer.currentLocalMap();
         UiModifier boxMaterialized = ModifierMaterializer.materialize(composer, boxModifier);
         NodeFactory nodeFactory = UiNodeSetters.factory;
         composer.startReusableNode();
         if (composer.inserting) {
            composer.createNode(nodeFactory);
         } else {
            composer.useNode();
         }

         NodeUpdater.set(UiNodeSetters.setMeasurePolicy, composer, boxPolicy);
         NodeUpdater.set(UiNodeSetters.setLocals, composer, localMap);
         Integer keyHashValue = keyHash;
         NodeUpdater.set(UiNodeSetters.setKeyHash, composer, keyHashValue);
         NodeUpdater.apply(composer, UiNodeSetters.applyCheck);
         NodeUpdater.set(UiNodeSetters.setModifier, composer, boxMaterialized);
         if (showGuide) {
            // Each branch opens a replace group under its own key and closes it with end(false),
            // so the content of the two branches is kept apart.
            composer.startReplaceGroup(98522787);
            long textColor = ThemeColors.colorResource(R.color.text, composer);
            topBar.invoke(composer, 6);
            String title = StringResources.get(R.string.qr_code_guide_title, composer);
            long titleSize = TextUnits.sp(36);
            FontWeightValue titleWeight = FontWeightValue.BOLD;
            EmptyModifier modifierCompanion = EmptyModifier.INSTANCE;
            TextLabel.text(title,
                    PaddingModifiers.paddingXY(BackgroundModifiers.background(PaddingModifiers.paddingXY(BoxScopeModifiers.align(modifierCompanion, contentAlignment), 24.0F, 16.0F), ColorAlpha.withAlpha(0.6F, ThemeColors.colorResource(R.color.background, composer)),
                    CornerShapes.rounded(8.0F)), 16.0F, 8.0F), textColor, titleSize, titleWeight, 0L, 0L, 0, false, 0, 0, null, composer, 1597440, 0, 262056);
            // Shifting by 9 moves onCloseGuide's bits from slot 3 to the close button's slot 0.
            CloseButtons.closeButton(onCloseGuide, SizeModifiers.size(PaddingModifiers.padding(BoxScopeModifiers.align(modifierCompanion, Alignments.bottomCenter), 16.0F), 72.0F), null, ThemeColors.colorResource(R.color.button_background, composer),
                    ThemeColors.colorResource(R.color.button_text, composer), null, composer, dirty >> 9 & 0xe | 0xc00000);
            composer.end(false);
         } else {
            composer.startReplaceGroup(99964411);
            // Shifting by 3 and masking with 0x7e passes the onNextStep and onQrCodeScan slots on
            // as slots 0 and 1 of QrCodeGuideSteps.
            QrCodeGuideSteps(onNextStep, onQrCodeScan, composer, dirty >> 3 & 0x7e);
            composer.end(false);
         }

         composer.end(true);
      } else {
         composer.skipToGroupEnd();
      }

      RestartScope restartScope = composer.endRestartGroup();
      if (restartScope != null) {
         GuideScreenRestart block = new GuideScreenRestart(showGuide, onNextStep, onQrCodeScan, onCloseGuide, topBar, changed);
         restartScope.updateBlock = block;
      }

   }

   /**
    * Creates the node's LayoutObserver on first use and stores it on the node for reuse. It then
    * runs callback through the owner's snapshot observer, with onLayoutRead as the read handler.
    * The node must already have an owner, because requireOwner is called.
    */
   public static final void observeLayoutReads(LayoutModifierBase node, Invocable callback) {
      LayoutObserver observer = node.readObserver;
      if (observer == null) {
         observer = new LayoutObserver((ObserverNode) node);
         node.readObserver = observer;
      }

      OwnerSnapshotObserver snapshotObserver = ((ComposeViewOwner) DelegatableNodeKt.requireOwner(node)).getSnapshotObserver();
      NodeCallback readCallback = NodeCallback.onLayoutRead;
      snapshotObserver.stateObserver.observeReads(observer, readCallback, callback);
   }
}
