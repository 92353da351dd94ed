package unnamed;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/** Kotlin class references for Java classes (the generated code's `Foo::class`). */
public final class ClassRefs {
    private ClassRefs() {
    }

    public static KClass getKotlinClass(Class javaClass) {
        return Reflection.getOrCreateKotlinClass(javaClass);
    }
}
