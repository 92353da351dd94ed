/*
 * A single callback type whose behaviour is chosen by kind, with each case pairing the stored
 * timestamp with the argument it receives. The cases draw with a computed radius, resume a pending
 * request, send a selection event, set a property, draw a step with a transform in right-to-left
 * layouts, or stamp synced measurement rows in a database. Any Throwable from a case is rethrown
 * unchanged through sneakyThrow. Most cases return Unit; case 0 returns its own value and case 3
 * returns null.
 */
package unnamed;

public final class MultiCaseFunction implements OnAnimationCancel {
    /**
     * Values 0 to 4 select the matching case, and every other value runs the database update.
     */
    public final int kind;
    public final long timestamp;

    public MultiCaseFunction(int kind, long timestamp) {
        this.kind = kind;
        this.timestamp = timestamp;
    }


    @Override
    public final Object invoke(Object obj) {
        try {
            int kind = this.kind;
            Unit unit = Unit.INSTANCE;
            long timestamp = this.timestamp;
            switch (kind) {
                case 0: {
                    DrawCacheContext drawContext = (DrawCacheContext) obj;
                    // The packed size keeps a float in its high 32 bits, which is read back with
                    // intBitsToFloat and halved; for example, 200f gives a radius of 100f.
                    float radius = Float.intBitsToFloat((int) (drawContext.measure.getPackedSize() >> 32)) / 2f;

                    Calibration calibration = ScaleCalibrator.calibrate(
                            drawContext,
                            radius
                    );

                    Cutoff cutoff = new Cutoff(5, timestamp);

                    CalibrationResult result = new CalibrationResult(radius, calibration, cutoff);
                    // Case 0 returns the result of onDraw rather than Unit.
                    return drawContext.onDraw(result);
                }
                case 1: {
                    PendingRequest request = (PendingRequest) obj;

                    // If there is no updater or no continuation, nothing is resumed and the case
                    // returns Unit.
                    OnAnimationCancel updater = request.updater;
                    if (updater != null) {
                        Object resumeValue;
                        CancellableContinuationImpl continuation = request.continuation;
                        if (continuation != null) {
                            try {
                                // timestamp is boxed to a Long here. A Throwable from the updater
                                // is wrapped in Core0Continuation, so the waiting continuation
                                // resumes with the failure instead of invoke throwing.
                                resumeValue = updater.invoke(timestamp);
                            } catch (Throwable t) {
                                resumeValue = new Core0Continuation(t);
                            }

                            continuation.resumeWith(resumeValue);
                        }
                    }
                    break;
                }
                case 2: {
                    ((EventCallback) obj).onEvent(
                            SelectionHandles.selectionHandleInfo,
                            new SelectionEvent(
                                    HandleKind.Cursor,
                                    timestamp,
                                    HandlePosition.Middle,
                                    true
                            )
                    );

                    break;
                }
                case 3: {
                    ((PropertyOwner) obj).set(Target.key, timestamp);
                    // Case 3 returns null instead of Unit.
                    return null;
                }

                case 4: {
                    StepDrawScope scope = (StepDrawScope) obj;

                    // ridge is toPx(4f), capped at the float held in the low 32 bits of the packed
                    // size.
                    float ridge = Math.min(scope.toPx(4f), Float.intBitsToFloat((int) (scope.getPackedSize() & 0xffffffffL)));

                    float amp = scope.toPx(6f);
                    // f is half the space left after ridge, capped at toPx(6f). For example, a low
                    // float of 30 with ridge 4 gives 13, which is then cut to 6 if toPx(6f) is 6.
                    float f = (Float.intBitsToFloat((int) (scope.getPackedSize() & 0xffffffffL)) - ridge) / 2f;

                    if (f > amp) {
                        f = amp;
                    }

                    // In right-to-left layouts, drawStep runs between a canvas save and a restore
                    // in finally, after the transform is applied with -1 and 1 at offset. The
                    // transform therefore never outlasts the drawing, even if drawStep throws.
                    if (scope.getLayoutDirection() == LayoutDirection.Rtl) {
                        long offset = scope.getOffset();

                        DrawState drawState = scope.getDrawState();
                        long layer = drawState.getSize();
                        drawState.getCanvas().save();
                        try {
                            ((Transform) drawState.transform).translate(-1.0f, 1.0f, offset);
                            DrawingUtils.drawStep(scope, timestamp, ridge, f);
                        } finally {
                            ExceptionUtils.restore(drawState, layer);
                        }
                    } else {
                        DrawingUtils.drawStep(scope, timestamp, ridge, f);
                    }

                    break;
                }

                default: {
                    Database database = (Database) obj;

                    // Every row still flagged as syncing is cleared of the flag and given
                    // timestamp as its sync time; close runs in finally so the statement is
                    // released even if binding or executing fails.
                    SyncStatement statement = database.compileStatement("UPDATE measurement SET sync_time = ?, sync_in_progress = 0 WHERE sync_in_progress = 1");

                    try {
                        statement.bindLong(1, timestamp);
                        statement.executeUpdateDelete();
                    } finally {
                        statement.close();
                    }
                }
            }

            return unit;
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this outer throw is never reached and exists only so
            // the catch block ends in a throw statement.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so this unchecked cast does nothing and the original Throwable
        // is thrown unchanged, whether it is checked or unchecked.
        throw (T) thrown;
    }
}
