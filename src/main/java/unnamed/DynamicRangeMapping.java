/*
 * Two-way lookup between camera dynamic range profile codes and HdrRange values, filled once in
 * the static initializer. Each code maps to one range, and each range maps to an ordered list of
 * its codes. findSupportedProfile picks the first code in that order that the given
 * DynamicRangeProfiles reports as supported.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public abstract class DynamicRangeMapping {

   public static final LinkedHashMap profileByCode = new LinkedHashMap<>();

   public static final LinkedHashMap profilesByRange = new LinkedHashMap<>();

   /**
    * Returns null both for a range with no list and when none of its codes is supported. For
    * example, DOLBY_VISION_10B tries 64, 128, 16 and 32 in turn.
    */
   public static final Long findSupportedProfile(HdrRange range, DynamicRangeProfiles profileCodes) {
      List profiles = (List) profilesByRange.get(range);
      if (profiles != null) {
         Set<Long> supportedProfiles = profileCodes.getSupportedProfiles();

          for (Number number : (List<Number>) profiles) {
              long code = number.longValue();
              if (supportedProfiles.contains(code)) {
                  return code;
              }
          }
      }

      return null;
   }

   static {
      profileByCode.put(1L, HdrRange.STANDARD);
      profilesByRange.put(HdrRange.STANDARD, Lists.singletonList(1L));
      profileByCode.put(2L, HdrRange.HLG10);
      profilesByRange.put(profileByCode.get(2L), Lists.singletonList(2L));
      profileByCode.put(4L, HdrRange.HDR10);
      profilesByRange.put(HdrRange.HDR10, Lists.singletonList(4L));
      profileByCode.put(8L, HdrRange.HDR10_PLUS);
      profilesByRange.put(HdrRange.HDR10_PLUS, Lists.singletonList(8L));

      // Each code in the list maps back to the same range, so the list order matters only when
      // choosing among supported codes.
      List dolbyVision10Bit = Lists.listOfArray(new Long[]{64L, 128L, 16L, 32L});
      Iterator iterator = dolbyVision10Bit.iterator();
      while (iterator.hasNext()) {
         profileByCode.put(((Number) iterator.next()).longValue(), HdrRange.DOLBY_VISION_10B);
      }
      profilesByRange.put(HdrRange.DOLBY_VISION_10B, dolbyVision10Bit);

      List dolbyVision8Bit = Lists.listOfArray(new Long[]{1024L, 2048L, 256L, 512L});
      Iterator iterator8Bit = dolbyVision8Bit.iterator();
      while (iterator8Bit.hasNext()) {
         profileByCode.put(((Number) iterator8Bit.next()).longValue(), HdrRange.DOLBY_VISION_8B);
      }
      profilesByRange.put(HdrRange.DOLBY_VISION_8B, dolbyVision8Bit);
   }
}
