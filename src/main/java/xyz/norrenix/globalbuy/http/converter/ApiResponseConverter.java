/*
 * Converts a Retrofit response body into T. It reads the body as text and lets ErrorParser turn an
 * API error code into a thrown exception. Otherwise it parses the text with the Gson type adapter
 * chosen by ApiConverterFactory.
 */
package xyz.norrenix.globalbuy.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

import xyz.norrenix.globalbuy.http.ErrorParser;
import xyz.norrenix.globalbuy.http.ErrorParserFactory;

@Deprecated
public class ApiResponseConverter<T> implements Converter<ResponseBody, T> {

    private Gson gson;
    private TypeAdapter<T> adapter;

    public ApiResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseBody(value);
    }

    /**
     * The body is closed both on the error path and after parsing, whether parsing succeeds or
     * throws.
     */
    public T parseBody(ResponseBody responseBody) throws IOException {
        String responseStr = responseBody.string();
        ErrorParser errorParser = ErrorParserFactory.create();
        if (errorParser != null) {
            RuntimeException exception = errorParser.parseError(responseStr);
            if (exception != null) {
                responseBody.close();
                throw exception;
            }
        }
        MediaType contentType = responseBody.contentType();
        Charset charset;
        // Uses the body's declared charset, or UTF-8 when none is given. The same charset
        // re-encodes the string and decodes it again: a body declared as GBK becomes GBK bytes and
        // is read back as GBK, so the text survives the round trip.
        if (contentType != null) {
            charset = contentType.charset(Charset.forName("UTF-8"));
        } else {
            charset = Charset.forName("UTF-8");
        }
        ByteArrayInputStream responseInputStream = new ByteArrayInputStream(responseStr.getBytes(charset));
        InputStreamReader isr = new InputStreamReader(responseInputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(isr);
        try {
            return adapter.read(jsonReader);
        } finally {
            responseBody.close();
        }
    }
}
