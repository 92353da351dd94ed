/*
 * Adapter whose h(composer, changed) forwards stored arguments to a calibration UI call chosen by
 * mode. The ScaleConfig constructor sets mode 0, which calls ScaleCalibrator.show; the p23
 * constructor sets mode 1, which calls ScaleCalibratorFallback.show. Both return v04.a, and the
 * changed argument only passes a null check.
 */
package unnamed;

public final class ParamInvoker implements kd1
{
	public final boolean flag;
	public final int index;
	public final Object arg0;
	public final Object arg1;
	public final int mode;

	public ParamInvoker(boolean z, p23 k0, Listener l0, int i)
	{
		this.mode = 1;
		this.flag = z;
		this.arg0 = k0;
		this.arg1 = l0;
		this.index = i;
	}

	public ParamInvoker(ScaleConfig k0, Invocable l0, boolean z, int i)
	{
		this.mode = 0;
		this.arg0 = k0;
		this.arg1 = l0;
		this.flag = z;
		this.index = i;
	}

	@Override
	public final Object h(Object composerArg, Object changed)
	{
		switch (mode)
		{
			case 0:
			{
				ScaleConfig scaleConfig = (ScaleConfig) arg0;
				Invocable invocable = (Invocable) arg1;
				re1 composer = (re1) composerArg;
				changed.getClass();
				// index | 0x1 forces the lowest bit on before IntHelper.updateFlags, so an index
				// of 6 is passed as 7.
				ScaleCalibrator.show(
					scaleConfig,
					invocable,
					flag,
					composer,
					IntHelper.updateFlags(index | 0x1));
				return v04.a;
			}
			default:
			{
				p23 sensor = (p23) arg0;
				Listener listener = (Listener) arg1;
				re1 composer = (re1) composerArg;
				changed.getClass();
				ScaleCalibratorFallback.show(
					flag,
					sensor,
					listener,
					composer,
					IntHelper.updateFlags(index | 0x1));
				return v04.a;
			}
		}

	}

}
