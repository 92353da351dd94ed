/*
 * Comparator whose ordering is selected by kind, with data holding what that ordering needs. Kind
 * 0 compares by each ClickAction key in turn. Kind 1 orders MaterialButtons within their toggle
 * group. Kind 2 delegates to a kd1 and takes the int value of the number it returns. Any other
 * kind ranks CodecInfoHolder entries by codec class.
 */
package unnamed;

import android.media.MediaCodec;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class SortComparator implements Comparator
{
	public final int kind;
	public final Object data;

	public SortComparator(int i, Object o)
	{
		kind = i;
		data = o;
	}

	@Override
	public final int compare(Object a, Object b)
	{
		int kind = this.kind;
		int result = 0;
		Object data = this.data;
		switch (kind)
		{
			case 0:
				// Keys are tried in array order and the first non-zero result wins; an empty array
				// makes every pair equal.
				for (ClickAction wc : (ClickAction[]) data)
				{
					result = ComparableHelper.compareNullable((Comparable) wc.apply(a), (Comparable) wc.apply(b));
					if (result != 0) break;
				}
				return result;
			case 1:
				MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) data;
				MaterialButton firstButton = (MaterialButton) a;
				MaterialButton secondButton = (MaterialButton) b;
				// Boolean order puts false before true; ties fall to pressed state and then to
				// position in the group.
				int compareTo = Boolean.valueOf(firstButton.y0).compareTo(secondButton.y0);
				if (compareTo == 0)
				{
					compareTo = Boolean.valueOf(firstButton.isPressed()).compareTo(secondButton.isPressed());
					if (compareTo == 0)
					{
						compareTo = Integer.compare(
							materialButtonToggleGroup.indexOfChild(firstButton),
							materialButtonToggleGroup.indexOfChild(secondButton));
					}
				}
				return compareTo;
			case 2:
				return ((Number) ((kd1) data).h(a, b)).intValue();

		}
		RecyclerHelper recyclerHelper = (RecyclerHelper) data;
		CodecInfoHolder rateCodecsA = (CodecInfoHolder) a;
		CodecInfoHolder rateCodecsB = (CodecInfoHolder) b;
		recyclerHelper.getClass();
		// MediaCodec sorts last, the video and audio codec types first
		Class classA = rateCodecsA.info.codecClass;
		int priorityA = classA == MediaCodec.class ? 2 : (classA == VideoCodec.class || classA == AudioCodec.class) ? 0 : 1;
		Class classB = rateCodecsB.info.codecClass;
		if (classB == MediaCodec.class)
		{
			result = 2;
		} else if (classB != VideoCodec.class && classB != AudioCodec.class)
		{
			result = 1;
		}
		// result stays 0 for video and audio types; for example, a VideoCodec against a MediaCodec
		// gives 0 - 2 = -2, which sorts a first.
		return priorityA - result;
	}
}
