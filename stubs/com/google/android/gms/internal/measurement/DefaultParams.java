// Stand-in for the default-params message: a long field and named values, serialized to bytes.
package com.google.android.gms.internal.measurement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DefaultParams {
    public long field;
    public final List<ParamBuilder> params;

    public DefaultParams() {
        params = new ArrayList<>();
    }

    public DefaultParams(DefaultParams built) {
        field = built.field;
        params = new ArrayList<>(built.params);
    }

    public static DefaultParamsBuilder newBuilder() {
        return new DefaultParamsBuilder();
    }

    public static void setField(long value, DefaultParams message) {
        message.field = value;
    }

    /**
     * Writes a long, a count and name and value strings through DataOutputStream, unlike a
     * protobuf-lite message, whose toByteArray gives protobuf wire format.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeLong(field);
            out.writeInt(params.size());
            for (ParamBuilder param : params) {
                out.writeUTF(param.name);
                out.writeUTF(String.valueOf(param.value));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
