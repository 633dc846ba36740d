// Replacement for auto-parcel-gson's annotation: marks a model type whose Gson reading and
// writing go through its AutoParcelGson_ class when the type itself is abstract.
package auto.parcelgson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoParcelGson {
}
