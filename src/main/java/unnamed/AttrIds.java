/*
 * Groups constant int arrays that other code passes as attribute id sets; EMPTY_ATTRS and NO_ATTRS
 * both have zero entries, and MIXED_ATTRS and FRAMEWORK_ATTRS begin with the same id.
 */
package unnamed;

/**
 * Resource attribute id arrays.
 */
public abstract class AttrIds {

    public static final int[] MIXED_ATTRS = {16843173, 16843551, 16844359, 2130968629, 2130969317};

    public static final int[] APP_ATTRS = {2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186,
            2130969187};

    public static final int[] EMPTY_ATTRS = {};

    public static final int[] APP_ATTR_SUBSET = {2130969186, 2130969187, 2130969189};

    public static final int[] NO_ATTRS = {};

    public static final int[] FRAMEWORK_ATTRS = {16843173, 16844052};
}
