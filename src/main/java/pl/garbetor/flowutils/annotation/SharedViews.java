package pl.garbetor.flowutils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by reflection at runtime; a path class without it gets no shared-view animation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SharedViews {
	/**
	 * @return string resource ids of the tags of views that are animated between paths
	 */
	int[] value();
}
