/*
 * Declares an annotation, kept at runtime and placed on types, that carries one required int
 * readable by reflection.
 */
package pl.garbetor.flowutils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Menu {
	int value();
}
