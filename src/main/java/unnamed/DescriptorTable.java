/*
 * Holds five shared TypeDescriptor constants, built once when the class loads. Each is built from
 * the same leading value 16 and its own pair of factories. The class also declares createSpec,
 * which subclasses must supply.
 */
package unnamed;

public abstract class DescriptorTable {
    public static final TypeDescriptor firstDescriptor;
    public static final TypeDescriptor secondDescriptor;
    public static final TypeDescriptor thirdDescriptor;
    public static final TypeDescriptor fourthDescriptor;
    public static final TypeDescriptor fifthDescriptor;

    public abstract SpecResult createSpec();

    static {
        firstDescriptor = new TypeDescriptor(16, new FactoryA(29), new FactoryB(10));
        secondDescriptor = new TypeDescriptor(16, new FactoryC(0), new FactoryB(11));
        thirdDescriptor = new TypeDescriptor(16, new FactoryC(1), new FactoryB(12));
        fourthDescriptor = new TypeDescriptor(16, new FactoryC(2), new FactoryB(13));
        fifthDescriptor = new TypeDescriptor(16, new FactoryC(3), new FactoryB(14));
    }
}
