// Replacement for auto-parcel-gson's Gson factory: an abstract type annotated @AutoParcelGson is
// read and written through its generated AutoParcelGson_ class; concrete classes are left to Gson.
package auto.parcelgson.gson;

import auto.parcelgson.AutoParcelGson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;

public class AutoParcelGsonTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (!rawType.isAnnotationPresent(AutoParcelGson.class) || !Modifier.isAbstract(rawType.getModifiers())) {
            return null;
        }
        String name = rawType.getPackage().getName() + ".AutoParcelGson_" + rawType.getSimpleName();
        try {
            return (TypeAdapter<T>) gson.getAdapter(Class.forName(name, true, rawType.getClassLoader()));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
