/*
 * Computes a fling from an initial velocity. decayTime takes the natural log of the scaled
 * absolute speed over the product of the velocity and friction fields. computeDecay turns that log
 * into an exponential distance-like value and a millisecond count, both passed to FlingResult with
 * the signed velocity.
 */
package unnamed;

public final class DecayCurve {

    public float velocity;
    public float friction;

    public DecayCurve() {}

    public FlingResult computeDecay(float initialVelocity) {
        double time = decayTime(initialVelocity);
        double rate = DecayConstants.RATE;
        double rateMinusOne = rate - 1;
        return new FlingResult(initialVelocity, (float) (Math.exp(rate / rateMinusOne * time) * (double) (this.velocity * this.friction)), (long) (Math.exp(time / rateMinusOne) * 1000.0));
    }

    public double decayTime(float initialVelocity) {
        float[] table = SplineTable.VALUES;
        return Math.log(((double) (Math.abs(initialVelocity) * 0.35F)) / ((double) (this.velocity * this.friction)));
    }

    public DecayCurve(int unused) {}
}
