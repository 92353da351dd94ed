/*
 * Dispatches convert on a fixed type byte to one of many small conversions. These include packing
 * two floats into a long and back for offsets, dp offsets and sizes; computing DeleteSurrounding
 * edits around the cursor of a TextEditState by character, word or line; building a
 * ScrollerPosition from a list; stepping or draining a QueryStatement; and wrapping scalars as
 * Vector1 or DpValue. Several types only return UnitValue or Boolean.TRUE. The type never changes
 * after construction, so each instance always performs the same conversion.
 */
package unnamed;

import java.util.List;

public final class ValueConverter implements Callback {
    /**
     * Values 0 to 28 have their own cases. Any other value uses the default case, which packs a
     * Vector2 into a PackedOffset.
     */
    public final byte type;

    @Override
    public final Object convert(Object valueWrapper) {
        UnitValue unit = UnitValue.INSTANCE;
        DeleteSurrounding contentDescriptions = null;
        Vector2 pivot;
        switch (type) {
            case 0: {
                PackedOffset wrapper = (PackedOffset) valueWrapper;
                long packed = wrapper.packed;
                // The mask clears both sign bits (bit 63 for x and bit 31 for y). An unspecified
                // value therefore still matches when either sign bit is set.
                long mask = 0x7fffffff7fffffffL;
                long unspecified = 9205357640488583168L;
                if ((mask & packed) != unspecified) {
                    // The high 32 bits hold x and the low 32 bits hold y, each as raw float bits.
                    // For example, 0x3F80000040000000 unpacks to (1.0f, 2.0f).
                    float x = Float.intBitsToFloat((int) (packed >> 32));
                    float y = Float.intBitsToFloat((int) (packed & 4294967295L));
                    pivot = new Vector2(x, y);
                } else {
                    pivot = VectorDefaults.UNSPECIFIED;
                }
                return pivot;
            }
            case 1: {
                Vector2 source = (Vector2) valueWrapper;
                float x = source.v1;
                float y = source.v2;
                long high = Float.floatToRawIntBits(x);
                // y's bits are masked to 32 bits. Without the mask, a negative y would be
                // sign-extended when widened to long and would overwrite x in the high half.
                long low = Float.floatToRawIntBits(y) & 4294967295L;
                long packedResult = (high << 32) | low;
                return new PackedOffset(packedResult);
            }
            case 2:
                return unit;
            case 3:
                return unit;
            case 4: {
                PropertyReceiver builder = (PropertyReceiver) valueWrapper;
                PropertyKey key = PropertyKeys.BOOLEAN_FLAG;
                builder.set(key, Boolean.TRUE);
                return unit;
            }
            case 5:
                // No-op consumer.
                return unit;
            case 6: {
                TextEditState transform = (TextEditState) valueWrapper;
                String rawText = transform.content.text;
                long time = transform.selection;
                // The cursor offset is the low 32 bits of selection.
                int offset = (int) (time & 4294967295L);

                int prevBoundarySegIdx = -1;
                // At offset 0 nothing precedes the cursor, so the index stays -1 and the method
                // returns null.
                if (offset > 0) {
                    BreakFinder textSpan = TextBoundaries.breakFinder();
                    // Without a break finder, the code steps back one code point, so a surrogate
                    // pair is deleted as a unit. For example, with "a😀" and offset 3, the index is
                    // 1 and 2 chars are deleted.
                    if (textSpan == null) {
                        if (offset > 0) {
                            prevBoundarySegIdx = Character.offsetByCodePoints(rawText, offset, -1);
                        } else {
                            prevBoundarySegIdx = -1;
                        }
                    } else {
                        int newOffset = textSpan.preceding(rawText, offset - 1);
                        // A negative result from the break finder also falls back to the
                        // one-code-point step.
                        if (newOffset < 0) {
                            if (offset > 0) {
                                prevBoundarySegIdx = Character.offsetByCodePoints(rawText, offset, -1);
                            } else {
                                prevBoundarySegIdx = -1;
                            }
                        } else {
                            prevBoundarySegIdx = newOffset;
                        }
                    }
                }
                if (prevBoundarySegIdx != -1) {
                    int offset2 = (int) (transform.selection & 4294967295L);
                    // Deletes offset2 − boundary characters before the cursor and none after it.
                    contentDescriptions = new DeleteSurrounding(offset2 - prevBoundarySegIdx, 0);
                }
                return contentDescriptions;
            }
            case 7: {
                TextEditState alignment = (TextEditState) valueWrapper;
                String scopeName = alignment.content.text;
                long testVecLength = alignment.selection;
                int index = (int) (testVecLength & 4294967295L);
                int firstSegmentIndex = TextBoundaries.nextBoundary(index, scopeName);

                // A result of -1 from nextBoundary means there is no later boundary, and the
                // method returns null. Otherwise the distance to that boundary is deleted after
                // the cursor.
                if (firstSegmentIndex != -1) {
                    int i = firstSegmentIndex - (int) (alignment.selection & 4294967295L);
                    contentDescriptions = new DeleteSurrounding(0, i);
                }
                return contentDescriptions;
            }
            case 8: {
                TextEditState baseline = (TextEditState) valueWrapper;
                // Cases 8 to 11 use the word and line offsets from TextEditState. A null offset
                // gives null. Otherwise the distance to the cursor is deleted; for example, cursor
                // 10 with the previous word at 6 deletes 4 characters before the cursor.
                Number position = baseline.previousWordOffset();
                if (position != null) {
                    int offset = position.intValue();
                    long sum = baseline.selection;
                    contentDescriptions = new DeleteSurrounding(((int) (sum & 4294967295L)) - offset, 0);
                }
                return contentDescriptions;
            }
            case 9: {
                TextEditState productCount = (TextEditState) valueWrapper;
                Number locationsList = productCount.nextWordOffset();
                if (locationsList != null) {
                    int threshold1 = locationsList.intValue();
                    long range = productCount.selection;
                    int sum = (int) (range & 4294967295L);
                    contentDescriptions = new DeleteSurrounding(0, threshold1 - sum);
                }
                return contentDescriptions;
            }
            case 10: {
                TextEditState scrollable = (TextEditState) valueWrapper;
                Number visiblePadding = scrollable.previousLineOffset();
                if (visiblePadding != null) {
                    int delta = visiblePadding.intValue();
                    long scrollPosition = scrollable.selection;
                    contentDescriptions = new DeleteSurrounding(((int) (scrollPosition & 4294967295L)) - delta, 0);
                }
                return contentDescriptions;
            }
            case 11: {
                TextEditState list = (TextEditState) valueWrapper;
                Number boundedHeight = list.nextLineOffset();
                if (boundedHeight != null) {
                    int i = boundedHeight.intValue();
                    long title = list.selection;
                    contentDescriptions = new DeleteSurrounding(0, i - ((int) (title & 4294967295L)));
                }
                return contentDescriptions;
            }
            case 12: {
                // Expects element 0 to be a Float position and element 1 a Boolean. For example,
                // [120.0f, true] gives a Vertical ScrollerPosition at 120.0.
                List assetsInfo = (List) valueWrapper;
                Object lastIn = assetsInfo.get(1);
                LayoutOrientation candidates = ((Boolean) lastIn).booleanValue() ? LayoutOrientation.Vertical : LayoutOrientation.Horizontal;
                Object orientation = assetsInfo.get(0);
                return new ScrollerPosition(candidates, ((Float) orientation).floatValue());
            }
            case 13:
                // No-op consumer.
                return unit;
            case 14:
                return Boolean.TRUE;
            case 15:
                return unit;
            case 16: {
                QueryStatement statement = (QueryStatement) valueWrapper;
                // Returns step()'s result directly. Case 17 instead keeps stepping until it
                // returns false, collecting column 0 narrowed to int, so longs outside the int
                // range are truncated.
                return statement.step();
            }
            case 17: {
                QueryStatement dataStore = (QueryStatement) valueWrapper;
                ResultListBuilder listBuilder = new ResultListBuilder();
                while (dataStore.step()) {
                    listBuilder.add((int) dataStore.getLong(0));
                }

                return ResultLists.build(listBuilder);
            }
            case 18: {
                ValueHolder page = (ValueHolder) valueWrapper;
                return page.value;
            }
            case 19: {
                float rawSize2 = (Float) valueWrapper;
                return new Vector1(rawSize2);
            }
            case 20: {
                // The Integer is widened to float, so values above 2^24 can lose precision.
                float selfUpdated = (Integer) valueWrapper;
                return new Vector1(selfUpdated);
            }
            case 21: {
                Vector1 self = (Vector1) valueWrapper;
                // The cast truncates toward zero: 2.9f becomes 2 and -2.9f becomes -2.
                return (int) self.v1;
            }
            case 22: {
                float rawSize = ((DpValue) valueWrapper).value;
                return new Vector1(rawSize);
            }
            case 23: {
                float rawSize4 = ((Vector1) valueWrapper).v1;
                return new DpValue(rawSize4);
            }
            case 24: {
                PackedDpOffset sizePx = (PackedDpOffset) valueWrapper;
                // Cases 24 to 28 use the same layout, with x high and y low, as cases 0 and 1, but
                // without the unspecified check.
                float x = Float.intBitsToFloat((int) (sizePx.packed >> 32));
                float y = Float.intBitsToFloat((int) (sizePx.packed & 4294967295L));
                pivot = new Vector2(x, y);
                return pivot;
            }
            case 25: {
                Vector2 FULL2 = (Vector2) valueWrapper;
                float x = FULL2.v1;
                float y = FULL2.v2;
                long high = Float.floatToRawIntBits(x);
                long low = Float.floatToRawIntBits(y) & 4294967295L;
                long packedResult = (high << 32) | low;
                return new PackedDpOffset(packedResult);
            }
            case 26: {
                PackedSize s = (PackedSize) valueWrapper;
                float x = Float.intBitsToFloat((int) (s.packed >> 32));
                float y = Float.intBitsToFloat((int) (s.packed & 4294967295L));
                pivot = new Vector2(x, y);

                return pivot;
            }
            case 27: {
                Vector2 FULL = (Vector2) valueWrapper;
                float x = FULL.v1;
                float y = FULL.v2;
                long high = Float.floatToRawIntBits(x);
                long low = Float.floatToRawIntBits(y) & 4294967295L;
                long packedResult = (high << 32) | low;
                return new PackedSize(packedResult);
            }
            case 28: {
                PackedOffset point = (PackedOffset) valueWrapper;
                float x = Float.intBitsToFloat((int) (point.packed >> 32));
                float y = Float.intBitsToFloat((int) (point.packed & 4294967295L));
                pivot = new Vector2(x, y);
                return pivot;
            }
            default: {
                Vector2 magnitude = (Vector2) valueWrapper;
                float x = magnitude.v1;
                float y = magnitude.v2;
                long high = Float.floatToRawIntBits(x);
                long low = Float.floatToRawIntBits(y) & 4294967295L;
                long packedResult = (high << 32) | low;
                return new PackedOffset(packedResult);
            }
        }
    }

    /**
     * Ignores all its arguments and fixes type 14, so convert always returns Boolean.TRUE.
     */
    public ValueConverter(InputHolder holder, int palette, ColorSet docState) {
        this.type = 14;
    }

    public ValueConverter(byte type) {
        this.type = type;
    }

}
