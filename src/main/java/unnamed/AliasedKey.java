/*
 * A key holding a fixed code and alias together with a label set and a ColorSchemeConfig. Equality
 * and hashing use only code, and the constructor always sets the same code, so any two instances
 * compare equal. toString gives, for example, "398591036 with alias 5".
 */
package unnamed;

import java.util.Set;

public final class AliasedKey {
   public final int code;
   public final Integer alias;
   public final Set labels;
   public final ColorSchemeConfig source;

   public AliasedKey(Set labels, ColorSchemeConfig source) {
      Integer alias = 5;
      this.code = 398591036;
      this.alias = alias;
      this.labels = labels;
      this.source = source;
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof AliasedKey && (long) this.code == ((AliasedKey) other).code;
   }

   @Override
   public final int hashCode() {
      return Long.hashCode(this.code);
   }

   @Override
   public final String toString() {
      long code = this.code;
      Integer alias = this.alias;
      if (alias == null) {
         return code + " without alias";
      }

      return code + " with alias " + alias.intValue();
   }
}
