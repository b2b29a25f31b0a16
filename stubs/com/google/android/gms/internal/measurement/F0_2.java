// Stand-in for the default-params message: a long field and named values, serialized to bytes.
package com.google.android.gms.internal.measurement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class F0_2 {
    public long field;
    public final List<H0_2> params;

    public F0_2() {
        params = new ArrayList<>();
    }

    public F0_2(F0_2 built) {
        field = built.field;
        params = new ArrayList<>(built.params);
    }

    public static E0_2 p() {
        return new E0_2();
    }

    public static void A(long value, F0_2 message) {
        message.field = value;
    }

    public byte[] b() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeLong(field);
            out.writeInt(params.size());
            for (H0_2 param : params) {
                out.writeUTF(param.name);
                out.writeUTF(String.valueOf(param.value));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
