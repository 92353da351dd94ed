/*
 * Wraps an XML resource parser while reading float attributes, OR-ing the changing-configuration
 * mask of every TypedArray it reads into config. Equality, hashing and the text form depend only
 * on the parser and that mask; the 64-float path buffer plays no part in them.
 */
package unnamed;

import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public final class AndroidVectorParser {
    public int config;
    public final XmlPullParser xmlParser;
    public final DataHolder pathBuffer;

    public final void addChangingConfigurations(int i) {
        // Bits only accumulate and nothing here clears them, so merging 0x1 and then 0x4 leaves
        // config at 0x5.
        this.config |= i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AndroidVectorParser)) {
            return false;
        }
        AndroidVectorParser androidVectorParser = (AndroidVectorParser) obj;
        if (!Intrinsics.areEqual(this.xmlParser, androidVectorParser.xmlParser)) {
            return false;
        }
        return this.config == androidVectorParser.config;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.config) + (this.xmlParser.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AndroidVectorParser(xmlParser=");
        sb.append(this.xmlParser);
        sb.append(", config=");
        return Strings.appendAndBuild(sb, this.config, ')');
    }

    public AndroidVectorParser(XmlResourceParser xmlResourceParser) {
        this.xmlParser = xmlResourceParser;
        this.config = 0;
        DataHolder holder = new DataHolder((byte) 28, false);
        holder.data = new float[64];
        this.pathBuffer = holder;
    }

    public final float getNamedFloat(TypedArray typedArray, String str, int i, float f) {
        // A missing attribute returns the caller's default untouched, yet the array's
        // configurations are still merged below.
        if (XmlAttributes.hasAttribute(this.xmlParser, str)) {
            f = typedArray.getFloat(i, f);
        }
        addChangingConfigurations(typedArray.getChangingConfigurations());
        return f;
    }
}
