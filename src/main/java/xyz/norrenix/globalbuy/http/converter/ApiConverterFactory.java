/*
 * A Retrofit converter factory that decodes every response through ApiResponseConverter, which
 * rejects bodies with an API error code before Gson parses them. Encoding of request bodies is
 * handed to the factory it wraps.
 */
package xyz.norrenix.globalbuy.http.converter;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

@Deprecated
public class ApiConverterFactory extends Converter.Factory {

    private Converter.Factory delegate;
    private final Gson gson;

    public ApiConverterFactory(@NonNull Converter.Factory factory) {
        delegate = factory;
        // A default Gson created here, separate from GsonHolder's instance, so its settings govern
        // response parsing.
        gson = new Gson();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                  Annotation[] annotations, Retrofit retrofit) {
        // This claims every response type whatever the annotations. Retrofit takes the first
        // factory that answers, so the delegate and any factory added later are never asked for
        // response converters.
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new ApiResponseConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit) {
        return delegate.requestBodyConverter(
                type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
