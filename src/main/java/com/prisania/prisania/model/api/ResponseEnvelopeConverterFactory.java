/*
 * Parses each body into a JSON tree before typed mapping, so that an envelope's code can be read
 * and its data removed first. responseBodyConverter decides per declared type whether this step
 * applies; other types are mapped from the tree unchanged. Each convert call closes the body
 * whatever the outcome.
 */
package com.prisania.prisania.model.api;

import com.prisania.prisania.model.api.bean.Base;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads response bodies with Gson into the declared type, normally the `Base<T>` envelope. When
 * the envelope's code is not 0, its data is dropped before mapping: a failed call's data has no
 * agreed shape, and the caller only reads the code and message (see `WrapFunction`).
 */
public class ResponseEnvelopeConverterFactory extends Converter.Factory {

    public final Gson gson;

    public static ResponseEnvelopeConverterFactory create(Gson gson) {
        return new ResponseEnvelopeConverterFactory(gson);
    }

    public ResponseEnvelopeConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeToken<?> typeToken = TypeToken.get(type);
        // For example, a declared `Base<User>` has raw type Base and gets the envelope step, while
        // a declared List type does not.
        return new EnvelopeConverter<>(gson, gson.getAdapter(typeToken), typeToken.getRawType() == Base.class);
    }

    public static final class EnvelopeConverter<T> implements Converter<ResponseBody, T> {
        public final Gson gson;
        public final TypeAdapter<T> adapter;
        public final boolean envelope;

        public EnvelopeConverter(Gson gson, TypeAdapter<T> adapter, boolean envelope) {
            this.gson = gson;
            this.adapter = adapter;
            this.envelope = envelope;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                JsonReader reader = gson.newJsonReader(value.charStream());
                // Reading into a tree first lets the data field be removed before the typed
                // adapter sees it.
                JsonElement element = gson.fromJson(reader, JsonElement.class);
                if (envelope && element != null && element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    JsonElement code = object.get("code");
                    // A missing or non-primitive code leaves the body as it is. For example,
                    // {"code":401,"message":"m","data":[]} loses its data and maps with data null.
                    if (code != null && code.isJsonPrimitive() && code.getAsInt() != 0) {
                        object.remove("data");
                    }
                }
                return adapter.fromJsonTree(element);
            } finally {
                // Closed in finally, so the body is released even when parsing throws.
                value.close();
            }
        }
    }
}
