// Stand-in for the SDK parcel writer: an object header with its size, then numbered fields.
package common;

import android.os.Parcel;

public final class ParcelWriter {
    /** Writes the object id and a size to fill in later; returns where the size is. */
    public static int beginObject(Parcel parcel, int id) {
        parcel.writeInt(id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void writeString(Parcel parcel, int fieldId, String value) {
        parcel.writeInt(fieldId);
        parcel.writeString(value);
    }

    public static void finishObject(Parcel parcel, int header) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(header - 4);
        parcel.writeInt(end - header);
        parcel.setDataPosition(end);
    }
}
