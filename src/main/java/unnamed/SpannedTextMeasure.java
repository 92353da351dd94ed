/*
 * Measures the pixel bounds of a text range, taking into account spans that change text metrics.
 * When Spanned text has such a span boundary in the range, it is split into runs at each boundary,
 * and each run is measured with a paint copy adjusted by its spans. Any other text is measured
 * once with the given paint.
 */
package unnamed;

import android.graphics.Rect;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public abstract class SpannedTextMeasure
{
	public static final gv5 STATE_REGISTERED = new gv5("STATE_REG");
	public static final gv5 STATE_COMPLETED = new gv5("STATE_COMPLETED");
	public static final gv5 STATE_CANCELLED = new gv5("STATE_CANCELLED");
	public static final gv5 NO_RESULT = new gv5("NO_RESULT");
	public static final gv5 PARAM_CLAUSE_ZERO = new gv5("PARAM_CLAUSE_0");

	public static final Rect getTextBoundsWithSpans
		(
			TextPaint paint,
			CharSequence text,
			int start,
			int end
		)
	{
		if (text instanceof Spanned)
		{
			Spanned spanned = (Spanned) text;
			// Starting from start - 1 lets a boundary exactly at start count; a result equal to
			// end means no such span begins or ends inside the range.
			if (spanned.nextSpanTransition(start - 1, end, MetricAffectingSpan.class) != end)
			{
				Rect rect = new Rect();
				Rect bounds = new Rect();
				TextPaint textPaint = new TextPaint();
				for (int next; start < end; start = next)
				{
					next = spanned.nextSpanTransition(start, end, MetricAffectingSpan.class);
					MetricAffectingSpan[] metricAffectingSpans = spanned.getSpans(start, next, MetricAffectingSpan.class);
					// Resetting the copy for each run keeps one run's span adjustments from
					// carrying into the next.
					textPaint.set(paint);
					MetricAffectingSpan[] arr = metricAffectingSpans;
					int length = arr.length;
					for (int i = 0; i < length; i++)
					{
						MetricAffectingSpan metricAffectingSpan2 = arr[i];
						if (spanned.getSpanStart(metricAffectingSpan2) == spanned.getSpanEnd(metricAffectingSpan2))
						{
							continue;
						}
						metricAffectingSpan2.updateMeasureState(textPaint);
					}
					textPaint.getTextBounds(text, start, next, bounds);
					// Run widths add up while top and bottom keep the extremes; since the rect
					// starts at zero, top never exceeds 0, bottom never falls below 0, and left
					// stays 0.
					rect.right += bounds.width();
					rect.top = Math.min(rect.top, bounds.top);
					rect.bottom = Math.max(rect.bottom, bounds.bottom);
				}
				return rect;
			}
		}
		Rect bounds2 = new Rect();
		paint.getTextBounds(text, start, end, bounds2);
		return bounds2;
	}
}
