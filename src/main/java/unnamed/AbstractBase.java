/*
 * Declares no members of its own; everything comes from BaseSupport.
 */
package unnamed;

public abstract class AbstractBase extends BaseSupport {}
