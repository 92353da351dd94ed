/*
 * Value pair of a name TextView and a weight TextView, equal when both views are equal by their
 * own equals; toString labels it Holder.
 */
package unnamed;

import android.widget.TextView;

public final class TextViewPair {
    public final TextView nameTv;
    public final TextView weightTv;

    public TextViewPair(TextView nameTv, TextView weightTv) {
        this.nameTv = nameTv;
        this.weightTv = weightTv;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof TextViewPair) && this.nameTv.equals(((TextViewPair) obj).nameTv) && this.weightTv.equals(((TextViewPair) obj).weightTv);
    }

    @Override
    public final int hashCode() {
        // Weight hash plus 31 times name hash: a name hash of 2 and a weight hash of 5 give 67.
        return this.weightTv.hashCode() + (this.nameTv.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Holder(nameTv=" + this.nameTv + ", weightTv=" + this.weightTv + ")";
    }
}
