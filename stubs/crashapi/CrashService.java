// Stand-in for the remote crash service: keeps each transaction code and parcel.
package crashapi;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class CrashService {
    public final List<Integer> codes = new ArrayList<>();
    public final List<Parcel> parcels = new ArrayList<>();

    public Parcel obtainParcel() {
        return Parcel.obtain();
    }

    public void transact(Parcel parcel, int code) {
        codes.add(code);
        parcels.add(parcel);
    }
}
