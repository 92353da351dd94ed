/*
 * Builds a counter control with skippable composer-driven functions. NumericCounter lays out a
 * root box holding a row of three sections: a left area with ActionButtons or SpinnerButton, a
 * center with two PressableButton steps around a CounterButton, and a right ValueRow. It hands
 * each child a slice of its own packed change bits. Every function follows one order: merge the
 * caller's changed bits with per-argument checks into a dirty mask, run the body only when
 * composer.P allows it, cache objects in composer slots (a slot still holding cf0.a counts as
 * unfilled), and store a restart lambda that carries the original arguments. awaitCloseChannel is
 * separate: it suspends inside a producer scope and runs a close callback when the suspension
 * ends.
 */
package unnamed

import android.content.Context
import com.beltetec.ioliving.wastescale.R
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Hands on0.b a factory that builds the spinner from resource-derived color, text size and margin,
 * plus an update lambda that holds onSelect.
 */
fun SpinnerButton(
    modifier: sa2,
    onSelect: uc1,
    composer: re1,
    changed: Int
) {
    composer.Y(-1464203059)
    var dirty: Int
    // Each argument owns a 3-bit group in dirty: modifier bits 1-3 and onSelect bits 4-6. The
    // composer is asked only when the caller left the group zero. For example, with changed 0, g
    // true and i false, dirty is 4 or 16 = 20.
    if ((changed and 6) == 0) {
        dirty = (if (composer.g(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.i(onSelect)) 32 else 16)
    }
    // 0x13 keeps bit 0 and the low bits of both groups, and 18 is the result when both checks gave
    // the low outcome (2 and 16). Continuing the example, 20 and 0x13 is 16, so the flag is true.
    if (composer.P(dirty and 1, (dirty and 0x13) != 18)) {
        val context = composer.k(q8.b) as Context
        composer.X(1650137802)
        val density = qf0.h
        val margin = (composer.k(density) as is0).A(bf5.a(R.dimen.button_cancel_margin, composer)).toInt()
        composer.q(false)
        composer.X(1650141470)
        val textSize = (composer.k(density) as is0).A(bf5.a(R.dimen.text_size_button, composer))
        composer.q(false)
        val color = context.getColor(R.color.spinner_text)
        // The factory bakes in color, text size and margin. It is rebuilt when any of them differs
        // from the values the composer compared, or when onSelect's group reads 32.
        val inputsChanged = composer.e(color) or composer.d(textSize) or composer.e(margin)
        val callbackBits = dirty and 0x70
        val factoryChanged = inputsChanged or (callbackBits == 32)
        var factory = composer.M()
        val empty = cf0.a
        if (factoryChanged || factory === empty) {
            factory = SpinnerViewFactory(color, textSize, margin, onSelect)
            composer.h0(factory)
        }
        // The update lambda depends only on onSelect, so resource changes alone leave the cached
        // one in place.
        var update = composer.M()
        if (callbackBits == 32 || update === empty) {
            update = SingleCallbackLambda(3, onSelect)
            composer.h0(update)
        }
        // Shifting left by 3 moves the modifier group (bits 1-3) into bits 4-6, the group of
        // on0.b's second parameter, which is where modifier is passed.
        on0.b(factory as wc1, modifier, update as wc1, composer, (dirty shl 3) and 0x70, 0)
    } else {
        composer.S()
    }
    // The restart lambda gets the caller's changed, not dirty, so a re-run performs the
    // per-argument checks again.
    val scope = composer.s()
    if (scope != null) {
        scope.d = RestartGroupLambda(changed, 9, modifier, onSelect)
    }
}

/**
 * The view factory takes the pixel sizes and isEnabled. A separate updater takes isGain, baseLabel
 * and isEnabled, so text changes can refresh the updater without rebuilding the factory.
 */
fun ValueRow(
    modifier: sa2,
    isEnabled: Boolean,
    isGain: String,
    baseLabel: String,
    composer: re1,
    changed: Int
) {
    composer.Y(-1181411750)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.g(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(isEnabled)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.g(isGain)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.g(baseLabel)) 2048 else 1024)
    }
    // 0x493 covers bit 0 plus the low bits of the four groups. 1170 is the value when all four
    // checks gave the low outcome.
    if (composer.P(dirty and 1, (dirty and 0x493) != 1170)) {
        val context = composer.k(q8.b) as Context
        val density = composer.k(qf0.h) as is0
        composer.X(-1465317893)
        val padding = density.A(bf5.a(R.dimen._5sdp, composer)).toInt()
        composer.q(false)
        composer.X(-1465315102)
        val textSize = density.A(bf5.a(R.dimen.text_size_half_value, composer))
        composer.q(false)
        // The values 12, 20 and 1 go through yw5.c and density.h0 and are truncated to Int. The
        // stroke is then raised to at least 1, so a result that truncates to 0 still yields 1.
        val smallTextPx = density.h0(yw5.c(12)).toInt()
        val largeTextPx = density.h0(yw5.c(20)).toInt()
        var strokePx = density.h0(yw5.c(1)).toInt()
        if (strokePx < 1) {
            strokePx = 1
        }
        val color = context.getColor(R.color.value_text)
        // The gap is a quarter of the padding with a floor of 1. Padding 10 gives 2, and padding 3
        // gives 0, which is raised to 1.
        var gap = padding / 4
        if (gap < 1) {
            gap = 1
        }
        val widthPx = density.A(120.0f).toInt()
        val inputsChanged = composer.e(gap) or composer.e(widthPx) or composer.e(color) or composer.d(textSize) or
                composer.e(smallTextPx) or composer.e(largeTextPx) or composer.e(strokePx) or composer.e(padding)
        val enabledBits = dirty and 0x70
        // The factory is keyed on isEnabled (group value 32) and on every measured input, because
        // all of them are passed to its constructor.
        val factoryChanged = (enabledBits == 32) or inputsChanged
        var factory = composer.M()
        val empty = cf0.a
        if (factoryChanged || factory === empty) {
            factory = ValueRowViewFactory(smallTextPx, largeTextPx, strokePx, isEnabled, gap, widthPx, color, textSize, padding)
            composer.h0(factory)
        }
        // 0x380 and 0x1c00 are the isGain and baseLabel groups, compared against their changed
        // outcomes 256 and 2048.
        val updateChanged = (enabledBits == 32) or ((dirty and 0x380) == 256) or ((dirty and 0x1c00) == 2048)
        var update = composer.M()
        if (updateChanged || update === empty) {
            update = ValueRowViewUpdater(isGain, baseLabel, isEnabled)
            composer.h0(update)
        }
        on0.b(factory as wc1, modifier, update as wc1, composer, (dirty shl 3) and 0x70, 0)
    } else {
        composer.S()
    }
    val scope = composer.s()
    if (scope != null) {
        scope.d = ValueRowRestart(modifier, isEnabled, isGain, baseLabel, changed)
    }
}

/**
 * Wraps three callbacks into one factory for on0.b. No update lambda is passed.
 */
fun ActionButtons(
    modifier: sa2,
    onCancel: uc1,
    onReset: uc1,
    onSet: uc1,
    composer: re1,
    changed: Int
) {
    composer.Y(-504178547)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.g(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.i(onCancel)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.i(onReset)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.i(onSet)) 2048 else 1024)
    }
    if (composer.P(dirty and 1, (dirty and 0x493) != 1170)) {
        // Each callback is tested in its own group: onCancel against 32 in 0x70, onReset against
        // 256 in 0x380, onSet against 2048 in 0x1c00.
        val callbacksChanged = ((dirty and 0x70) == 32) or ((dirty and 0x380) == 256) or ((dirty and 0x1c00) == 2048)
        var factory = composer.M()
        if (callbacksChanged || factory === cf0.a) {
            factory = TripleCallbackLambda(onCancel, onReset, onSet, 15)
            composer.h0(factory)
        }
        // The update argument is null here, and the final argument is 4 where the other callers
        // pass 0.
        on0.b(factory as wc1, modifier, null, composer, (dirty shl 3) and 0x70, 4)
    } else {
        composer.S()
    }
    val scope = composer.s()
    if (scope != null) {
        scope.d = ActionButtonsRestart(modifier, onCancel, onReset, onSet, changed)
    }
}

/**
 * Draws a button whose background follows the enabled and pressed state, and whose content comes
 * from ButtonContentLambda using feedbackLevel and the stroke color.
 */
fun PressableButton(
    modifier: sa2,
    isEnabled: Boolean,
    feedbackLevel: Int,
    verticalPadding: Float,
    shape: le3?,
    onClick: uc1,
    composer: re1,
    changed: Int
) {
    composer.Y(494467736)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.g(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(isEnabled)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.e(feedbackLevel)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.d(verticalPadding)) 2048 else 1024)
    }
    // The shape group is set to 0x2000 directly, without asking the composer about shape.
    if ((changed and 0x6000) == 0) {
        dirty = dirty or 0x2000
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.i(onClick)) 131072 else 65536)
    }
    val resolvedShape: le3?
    if (composer.P(dirty and 1, (0x12493 and dirty) != 74898)) {
        composer.U()
        val flags: Int
        // The caller's shape is kept only when changed bit 0 is set and composer.z() is false. In
        // every other case the shape becomes w43.a, whatever was passed.
        if ((changed and 1) != 0 && !composer.z()) {
            composer.S()
            // Clearing 0xe000 drops the shape group from the flags forwarded to bo3.b.
            flags = dirty and 0xe000.inv()
            resolvedShape = shape
        } else {
            // Default shape when the caller did not provide one
            resolvedShape = w43.a
            flags = dirty and 0xe000.inv()
        }
        composer.r()
        // The interaction source, the pressed state (initially false) and the collector lambda are
        // each created once and reused from their slots afterwards. The collector writes into the
        // same pressed state that is read below.
        var source = composer.M()
        val empty = cf0.a
        if (source === empty) {
            source = fd2()
            composer.h0(source)
        }
        val interactionSource = source as fd2
        var pressedState = composer.M()
        if (pressedState === empty) {
            pressedState = gm5.e(false)
            composer.h0(pressedState)
        }
        val pressed = pressedState as ee2
        var collector = composer.M()
        if (collector === empty) {
            collector = InteractionCollectorLambda(interactionSource, pressed, null, 1)
            composer.h0(collector)
        }
        // interactionSource is passed to qr4.c together with the cached collector.
        qr4.c(collector as kd1, composer, interactionSource)
        val isPressed = pressed.value as Boolean
        val background: Long
        // Disabled takes priority over pressed. A disabled button keeps the disabled background
        // even while pressed.
        if (!isEnabled) {
            composer.X(-1557864050)
            background = fy5.b(R.color.button_background_disabled_plus, composer)
            composer.q(false)
        } else if (isPressed) {
            composer.X(-1557861688)
            background = fy5.b(R.color.button_background_pressed, composer)
            composer.q(false)
        } else {
            composer.X(-1557859611)
            background = fy5.b(R.color.button_background_plus, composer)
            composer.q(false)
        }
        val stroke: Long
        // The stroke has no pressed variant and depends only on isEnabled.
        if (!isEnabled) {
            composer.X(-1557856534)
            stroke = fy5.b(R.color.button_stroke_disabled_plus, composer)
            composer.q(false)
        } else {
            composer.X(-1557854399)
            stroke = fy5.b(R.color.button_stroke_plus, composer)
            composer.q(false)
        }
        val context = composer.k(q8.b) as Context
        // The flags are regrouped for bo3.b: isEnabled moves from bits 4-6 to bits 7-9 (its third
        // parameter), and onClick moves from bits 16-18 to bits 1-3 (its first parameter). The
        // modifier gets verticalPadding through h85.h and is then passed with the shape through
        // cx5.a.
        bo3.b(
            onClick,
            cx5.a(bc2.c(h85.h(modifier, 0.0f, verticalPadding, 1)), resolvedShape),
            isEnabled,
            resolvedShape,
            background,
            0L,
            0.0f,
            0.0f,
            interactionSource,
            sy5.c(-189702621, ButtonContentLambda(stroke, resolvedShape, context, feedbackLevel, 2), composer),
            composer,
            ((flags shl 3) and 0x380) or (((flags shr 15) and 0xe) or 0x30d80000),
            288
        )
    } else {
        composer.S()
        // When the body is skipped, the restart lambda receives the caller's shape unchanged.
        resolvedShape = shape
    }
    val scope = composer.s()
    if (scope != null) {
        scope.d = PressableButtonRestart(modifier, isEnabled, feedbackLevel, verticalPadding, resolvedShape, onClick, changed)
    }
}

/**
 * Several parameters named like sizes are uc1 values. They are only forwarded as callbacks to the
 * child functions.
 */
fun NumericCounter(
    valueText: String,
    isEnabled: Boolean,
    minValue: Int,
    maxValue: Int,
    canDecrease: Boolean,
    canIncrease: Boolean,
    isUpdating: Boolean,
    isGain: Boolean,
    isRowEnabled: Boolean,
    isEnabledCategory: String,
    baseLabel: String,
    plusButtonSize: uc1,
    numberSpinnerSize: uc1,
    numberSpinnerMarginRight: uc1,
    numberSpinnerHeight: uc1,
    minusButtonSize: uc1,
    valueRowHeight: uc1,
    counterSize: uc1?,
    cursorSize: uc1?,
    iconSize: uc1?,
    composer: re1,
    changed: Int
) {
    composer.Y(1749039600)
    // All checks run on every call, whatever changed holds. valueText and isEnabled use groups
    // 0-1, minValue uses group 2, and maxValue through isGain use groups 5-9. Groups 3-4 stay
    // zero.
    val dirty = changed or (if (composer.g(valueText)) 4 else 2) or (if (composer.h(isEnabled)) 32 else 16) or
            (if (composer.e(minValue)) 256 else 128) or (if (composer.e(maxValue)) 131072 else 65536) or
            (if (composer.h(canDecrease)) 1048576 else 524288) or (if (composer.h(canIncrease)) 8388608 else 4194304) or
            (if (composer.h(isUpdating)) 67108864 else 33554432) or (if (composer.h(isGain)) 536870912 else 268435456)
    // 0x30000000 fills group 9 directly. isRowEnabled through valueRowHeight occupy groups 0-8.
    val dirty1 = 0x30000000 or (if (composer.h(isRowEnabled)) 4 else 2) or (if (composer.g(isEnabledCategory)) 32 else 16) or
            (if (composer.g(baseLabel)) 256 else 128) or (if (composer.i(plusButtonSize)) 2048 else 1024) or
            (if (composer.i(numberSpinnerSize)) 16384 else 8192) or (if (composer.i(numberSpinnerMarginRight)) 131072 else 65536) or
            (if (composer.i(numberSpinnerHeight)) 1048576 else 524288) or (if (composer.i(minusButtonSize)) 8388608 else 4194304) or
            (if (composer.i(valueRowHeight)) 67108864 else 33554432)
    // counterSize, cursorSize and iconSize use groups 0-2 of a third mask.
    val dirty2 = (if (composer.i(counterSize)) 4 else 2) or (if (composer.i(cursorSize)) 32 else 16) or
            (if (composer.i(iconSize)) 256 else 128)
    // The body runs when any of the three masks shows a group with the high outcome. 306783378 is
    // the all-low pattern under 0x12492493, and 146 is the all-low pattern under 0x93.
    if (composer.P(
            dirty and 1,
            (dirty and 0x12492493) != 306783378 || (dirty1 and 0x12492493) != 306783378 || (dirty2 and 0x93) != 146
        )
    ) {
        val padding = bf5.a(R.dimen._5sdp, composer)
        // canGoDown and canGoUp compare clampedValue against 1 and 20. With isEnabled false both
        // are false, and with clampedValue 1 only canGoUp can be true.
        val clampedValue = gg5.c(minValue, 1, 20)
        val canGoDown = isEnabled && clampedValue > 1
        val canGoUp = isEnabled && clampedValue < 20
        // Take the first number in the text, accepting ',' as decimal separator
        val trimmed = ll3.D(valueText).toString()
        // The pattern is an optional minus sign, then digits, then an optional '.' or ',' followed
        // by digits. For the text " -3,5 kg" it matches "-3,5", which becomes "-3.5" before rl3.g
        // produces a Number or null.
        val pattern = Pattern.compile("-?\\d+(?:[.,]\\d+)?")
        val matcher = pattern.matcher(trimmed)
        val match = dh5.a(matcher, 0, trimmed)
        val number: Number?
        if (match != null) {
            val group: String = (match.Y as Matcher).group()
            val normalized = group.replace(',', '.')
            number = rl3.g(normalized)
        } else {
            number = null
        }
        val hasValue: Boolean
        if (number != null) {
            val doubleValue = number.toDouble()
            // For gain only values above 0.001 count, so "-0.5" counts with isGain false but not
            // with isGain true. "0.0005" counts in neither case. When no number is found, hasValue
            // is false.
            if (if (isGain) doubleValue > 0.001 else Math.abs(doubleValue) > 0.001) {
                hasValue = true
            } else {
                hasValue = false
            }
        } else {
            hasValue = false
        }
        val isZero = !hasValue
        // alpha is passed to xi5.a around both step buttons and drops to 0.0f when the counter is
        // disabled.
        val alpha = if (isEnabled) 1.0f else 0.0f
        val base = pa2.a

        // This node sequence is repeated in the same order for the root, the row and all three
        // sections. Each opening is matched by one composer.q(true) after that node's children, so
        // inner nodes close before outer ones.
        val rootModifier = h85.h(sg3.d(sg3.c(base, 1.0f), 150.0f), 0.0f, padding, 1)
        val rootPolicy = gv.d(ja0.Y, false)
        val rootHash = composer.T.hashCode()
        val rootLocals = composer.m()
        val rootMaterialized = bz5.f(composer, rootModifier)
        val constructor = ve0.b
        composer.a0()
        if (composer.S) {
            composer.l(constructor)
        } else {
            composer.k0()
        }
        val setMeasurePolicy = ve0.e
        wy5.b(setMeasurePolicy, composer, rootPolicy)
        val setLocals = ve0.d
        wy5.b(setLocals, composer, rootLocals)
        val setHash = ve0.f
        wy5.b(setHash, composer, rootHash)
        val setHashIfChanged = ve0.g
        wy5.a(composer, setHashIfChanged)
        val setModifier = ve0.c
        wy5.b(setModifier, composer, rootMaterialized)

        val rowModifier = h85.h(kv.b(), padding, 0.0f, 2)
        val rowAlignment = ja0.s0
        val rowArrangement = k72.a
        val rowPolicy = a53.a(rowArrangement, rowAlignment, composer, 48)
        val rowHash = composer.T.hashCode()
        val rowLocals = composer.m()
        val rowMaterialized = bz5.f(composer, rowModifier)
        composer.a0()
        if (composer.S) {
            composer.l(constructor)
        } else {
            composer.k0()
        }
        wy5.b(setMeasurePolicy, composer, rowPolicy)
        wy5.b(setLocals, composer, rowLocals)
        xj0.t(rowHash, composer, setHash, composer, setHashIfChanged)
        wy5.b(setModifier, composer, rowMaterialized)

        // Left section: action buttons or spinner
        val fillHeight = sg3.b
        // The left and right sections both pass 0.2f to c53.a, and the center passes 1.0f.
        val leftModifier = c53.a(0.2f).c(fillHeight)
        val leftPolicy = gv.d(ja0.l0, false)
        val leftHash = composer.T.hashCode()
        val leftLocals = composer.m()
        val leftMaterialized = bz5.f(composer, leftModifier)
        composer.a0()
        if (composer.S) {
            composer.l(constructor)
        } else {
            composer.k0()
        }
        wy5.b(setMeasurePolicy, composer, leftPolicy)
        wy5.b(setLocals, composer, leftLocals)
        xj0.t(leftHash, composer, setHash, composer, setHashIfChanged)
        wy5.b(setModifier, composer, leftMaterialized)
        // hasValue only matters together with canIncrease. When canIncrease is false but
        // canDecrease is true, the spinner shows even for an empty value, and with both false only
        // an empty group is recorded.
        if (canIncrease && hasValue) {
            composer.X(842091406)
            val buttonsModifier = sg3.g(base, 90.0f)
            // Shifting dirty1 right by 9 maps groups 4, 5 and 6 onto groups 1, 2 and 3. This lines
            // up numberSpinnerSize, numberSpinnerMarginRight and numberSpinnerHeight with
            // onCancel, onReset and onSet. The value 6 fills the modifier group.
            val shifted = dirty1 shr 9
            ActionButtons(
                buttonsModifier, numberSpinnerSize, numberSpinnerMarginRight, numberSpinnerHeight, composer,
                (shifted and 0x1c00) or ((shifted and 0x70) or 6 or (shifted and 0x380))
            )
            composer.q(false)
        } else if (canDecrease) {
            composer.X(842427725)
            // plusButtonSize's group 3 (0x1c00) shifted right by 6 lands in group 1 (0x70), which
            // is onSelect's group.
            SpinnerButton(sg3.d(base, 63.0f), plusButtonSize, composer, ((dirty1 shr 6) and 0x70) or 6)
            composer.q(false)
        } else {
            composer.X(842650274)
            composer.q(false)
        }
        composer.q(true)

        // Center section: minus button, counter, plus button
        val centerModifier = c53.a(1.0f).c(fillHeight)
        val centerPolicy = a53.a(rowArrangement, rowAlignment, composer, 48)
        val centerHash = composer.T.hashCode()
        val centerLocals = composer.m()
        val centerMaterialized = bz5.f(composer, centerModifier)
        composer.a0()
        if (composer.S) {
            composer.l(constructor)
        } else {
            composer.k0()
        }
        wy5.b(setMeasurePolicy, composer, centerPolicy)
        wy5.b(setLocals, composer, centerLocals)
        xj0.t(centerHash, composer, setHash, composer, setHashIfChanged)
        wy5.b(setModifier, composer, centerMaterialized)
        // feedbackLevel receives the drawable resource id. minusButtonSize is the click callback,
        // and its group 7 shifted right by 6 lands in onClick's group 5. 0x180 fills group 2 so
        // its check is skipped.
        PressableButton(
            xi5.a(sg3.g(base, 90.0f), alpha), isEnabled && canGoDown, R.drawable.minus, padding, null,
            minusButtonSize, composer, ((dirty1 shr 6) and 0x70000) or 0x180
        )
        val counterModifier = h85.h(sg3.d(c53.a(1.0f), 110.0f), 12.0f, 0.0f, 2)
        val callbackBits = dirty2 shl 24
        // The arguments map by position: valueText becomes minValue, clampedValue (or 1 when
        // disabled) becomes maxValue, maxValue becomes secondaryValue, isZero becomes isUpdating,
        // and isUpdating becomes isGain. The shifts move each forwarded group into the matching
        // position. The maxValue and isUpdating groups are left zero so CounterButton checks them
        // itself.
        CounterButton(
            counterModifier, valueText, isEnabled, if (isEnabled) clampedValue else 1, maxValue, isZero, isUpdating,
            counterSize, cursorSize, iconSize, composer,
            ((dirty shl 3) and 0x3f0) or ((dirty shr 3) and 0xe000) or (0x380000 and (dirty shr 6)) or 0xc00000 or
                    (0xe000000 and callbackBits) or (callbackBits and 0x70000000),
            (dirty2 shr 6) and 0xe
        )
        // The plus button mirrors the minus button. It uses valueRowHeight as its callback, and
        // that group 8 shifted right by 9 lands in group 5.
        PressableButton(
            xi5.a(sg3.g(base, 90.0f), alpha), isEnabled && canGoUp, R.drawable.plus, padding, null,
            valueRowHeight, composer, ((dirty1 shr 9) and 0x70000) or 0x180
        )
        composer.q(true)

        // Right section: value row
        val rightModifier = c53.a(0.2f).c(fillHeight)
        val rightPolicy = gv.d(ja0.n0, false)
        val rightHash = composer.T.hashCode()
        val rightLocals = composer.m()
        val rightMaterialized = bz5.f(composer, rightModifier)
        composer.a0()
        if (composer.S) {
            composer.l(constructor)
        } else {
            composer.k0()
        }
        wy5.b(setMeasurePolicy, composer, rightPolicy)
        wy5.b(setLocals, composer, rightLocals)
        xj0.t(rightHash, composer, setHash, composer, setHashIfChanged)
        wy5.b(setModifier, composer, rightMaterialized)
        val valueRowModifier = cx5.b(fillHeight)
        // Shifting left by 3 moves isRowEnabled, isEnabledCategory and baseLabel from groups 0-2
        // into ValueRow's groups 1-3.
        val shifted = dirty1 shl 3
        ValueRow(
            valueRowModifier, isRowEnabled, isEnabledCategory, baseLabel, composer,
            (shifted and 0x70) or 6 or (shifted and 0x380) or (shifted and 0x1c00)
        )
        composer.q(true)
        composer.q(true)
        composer.q(true)
    } else {
        composer.S()
    }
    val scope = composer.s()
    if (scope != null) {
        // All twenty arguments and the original changed are captured so a restart repeats the same
        // call.
        scope.d = NumericCounterRestart(
            valueText, isEnabled, minValue, maxValue, canDecrease, canIncrease, isUpdating, isGain, isRowEnabled,
            isEnabledCategory, baseLabel, plusButtonSize, numberSpinnerSize, numberSpinnerMarginRight,
            numberSpinnerHeight, minusButtonSize, valueRowHeight, counterSize, cursorSize, iconSize, changed
        )
    }
}

/**
 * Draws a rounded clickable counter. Its colors depend on isUpdating, and presses go to
 * CounterPressHandler with isUpdating, isGain and the three callbacks.
 */
fun CounterButton(
    modifier: sa2,
    minValue: String,
    isEnabled: Boolean,
    maxValue: Int,
    secondaryValue: Int,
    isUpdating: Boolean,
    isGain: Boolean,
    isEnabledCategory: uc1?,
    isEnabledCategory2: uc1?,
    baseLabel: uc1?,
    composer: re1,
    changed: Int,
    changed1: Int
) {
    composer.Y(25757593)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.g(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.g(minValue)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(isEnabled)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.e(maxValue)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.e(secondaryValue)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.h(isUpdating)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composer.h(isGain)) 1048576 else 524288)
    }
    if ((0xc00000 and changed) == 0) {
        // Group 7 is checked against a literal null instead of against a parameter.
        dirty = dirty or (if (composer.i(null)) 8388608 else 4194304)
    }
    if ((0x6000000 and changed) == 0) {
        dirty = dirty or (if (composer.i(isEnabledCategory)) 67108864 else 33554432)
    }
    if ((0x30000000 and changed) == 0) {
        dirty = dirty or (if (composer.i(isEnabledCategory2)) 536870912 else 268435456)
    }
    // Only group 0 of changed1 is used, for baseLabel. The body check tests its low bits against
    // 2.
    val dirty1 = if ((changed1 and 6) == 0) changed1 or (if (!composer.i(baseLabel)) 2 else 4) else changed1
    if (composer.P(dirty and 1, (0x12492493 and dirty) != 306783378 || (dirty1 and 3) != 2)) {
        var background = fy5.b(R.color.button_background_disabled, composer)
        val strokeColor: Long
        // While updating, the stroke reuses the disabled background color, so the border blends
        // into the fill.
        if (isUpdating) {
            composer.X(-1454215860)
            composer.q(false)
            strokeColor = background
        } else {
            composer.X(-1454180272)
            strokeColor = fy5.b(R.color.button_stroke_plus, composer)
            composer.q(false)
        }
        // The matching composer.q(false) comes after this if and closes whichever group was
        // opened.
        if (isUpdating) {
            composer.X(-1454085908)
        } else {
            composer.X(-1454050351)
            background = fy5.b(R.color.button_background, composer)
        }
        // Whether or not updating, text color is resolved after the background: a fixed color at
        // 0.9f while updating, otherwise R.color.value_text.
        composer.q(false)
        val textColor: Long
        if (isUpdating) {
            composer.X(-1453952453)
            composer.q(false)
            textColor = fb0.b(0.9f, fb0.d)
        } else {
            composer.X(-1453900776)
            textColor = fy5.b(R.color.value_text, composer)
            composer.q(false)
        }
        val defaultShape = w43.a
        val corner = wo2(50.0f)
        // The same wo2(50.0f) corner is used on all four sides, and that shape both clips the
        // modifier and is passed to bo3.a.
        val shape = v43(corner, corner, corner, corner)
        composer.X(-1016727045)
        val valueTextSize = bf5.a(R.dimen.text_size_current_value, composer)
        val density = qf0.h
        val valueSp = (composer.k(density) as is0).y(valueTextSize)
        composer.q(false)
        composer.X(-1016722038)
        val labelTextSize = bf5.a(R.dimen._12sdp, composer)
        val labelSp = (composer.k(density) as is0).y(labelTextSize)
        composer.q(false)
        val innerPadding = bf5.a(R.dimen._4sdp, composer)
        // A new k03 is made on each pass. Its X field starts from the Long held in a composer
        // slot, which is 0L on the first pass.
        val pressStart = k03()
        var remembered = composer.M()
        if (remembered === cf0.a) {
            remembered = 0L
            composer.h0(remembered)
        }
        pressStart.X = (remembered as Number).toLong()
        val clipped = cx5.a(modifier, shape)
        // The handler goes through kr2 and bf0 onto the clipped modifier, so press input applies
        // inside the rounded shape.
        val pressHandler = CounterPressHandler(isUpdating, isGain, pressStart, isEnabledCategory, isEnabledCategory2, baseLabel)
        val pointerInput = kr2(pressHandler)
        bo3.a(
            clipped.c(bf0(pointerInput)),
            shape,
            fb0.g,
            0L,
            0.0f,
            sy5.c(
                1489271518,
                CounterButtonContent(
                    shape, strokeColor, innerPadding, background, secondaryValue, isUpdating, isEnabled,
                    maxValue, minValue, textColor, valueSp, labelSp
                ),
                composer
            ),
            composer,
            12804480,
            72
        )
    } else {
        composer.S()
    }
    val scope = composer.s()
    if (scope != null) {
        scope.d = CounterButtonRestart(
            modifier, minValue, isEnabled, maxValue, secondaryValue, isUpdating, isGain,
            isEnabledCategory, isEnabledCategory2, baseLabel, changed, changed1
        )
    }
}

/**
 * Suspends until the producer's channel registration resumes it, then calls onClose.
 */
suspend fun awaitCloseChannel(
    scope: nv2,
    onClose: uc1
) {
    // Only the coroutine whose context entry under cc2.k0 is this exact scope may wait. Otherwise
    // nj.f receives the message and the function returns without calling onClose.
    if (coroutineContext[cc2.k0] !== scope) {
        nj.f("awaitClose() can only be invoked from the producer context")
        return
    }
    try {
        // Suspend until the channel is closed
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            val cancellable = t50(1, hp4.b(continuation))
            // The cancellable wrapper is set up before the ew handler is registered through
            // scope.m0.z, and its v() result is what the suspension returns.
            cancellable.x()
            scope.m0.z(ew(1, cancellable))
            cancellable.v()
        }
    } finally {
        // finally runs onClose.a() whether the wait ends normally or with an exception, including
        // cancellation.
        onClose.a()
    }
}
