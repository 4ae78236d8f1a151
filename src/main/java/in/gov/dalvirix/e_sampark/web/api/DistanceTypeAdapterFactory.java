/*
 * As a Gson TypeAdapterFactory, this answers only for Distance and wraps Gson's own Distance
 * adapter. Reading parses the whole reply into a JSON tree, walks routes[0].legs[0].distance and
 * hands that object to the delegate, while writing goes straight to the delegate.
 */
package in.gov.dalvirix.e_sampark.web.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import in.gov.dalvirix.e_sampark.web.pojos.Distance;

import java.io.IOException;

/**
 * Reads a Directions API reply as the distance of its first route's first leg, or null when there
 * is no route.
 */
public class DistanceTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null tells Gson this factory does not handle the type, so every other type
        // keeps its usual adapter.
        if (type.getRawType() != Distance.class)
            return null;
        // getDelegateAdapter skips this factory, so the delegate is the adapter Gson would
        // otherwise pick, and calling it cannot loop back here.
        final TypeAdapter<Distance> delegate = gson.getDelegateAdapter(this, TypeToken.get(Distance.class));
        final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
        return (TypeAdapter<T>) new TypeAdapter<Distance>() {
            @Override
            public void write(JsonWriter out, Distance value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public Distance read(JsonReader in) throws IOException {
                JsonObject reply = elements.read(in).getAsJsonObject();
                JsonArray routes = reply.getAsJsonArray("routes");
                // A reply such as {"routes":[],"status":"ZERO_RESULTS"} reads as null rather than
                // failing, and an empty or missing legs array does the same.
                if (routes == null || routes.size() == 0)
                    return null;
                JsonArray legs = routes.get(0).getAsJsonObject().getAsJsonArray("legs");
                if (legs == null || legs.size() == 0)
                    return null;
                return delegate.fromJsonTree(legs.get(0).getAsJsonObject().get("distance"));
            }
        };
    }
}
