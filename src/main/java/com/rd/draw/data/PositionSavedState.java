/*
 * Keeps three ints alongside a view's base saved state so they survive a parcel round trip.
 * writeToParcel writes them after the superclass data, and the private Parcel constructor, which
 * CREATOR calls on restore, reads them back in that same order.
 */
package com.rd.draw.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class PositionSavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<PositionSavedState> CREATOR = new Parcelable.Creator<PositionSavedState>() {
        @Override
        public PositionSavedState createFromParcel(Parcel in) {
            return new PositionSavedState(in);
        }

        @Override
        public PositionSavedState[] newArray(int size) {
            return new PositionSavedState[size];
        }
    };
    private int c;
    private int d;
    private int f;

    public PositionSavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Reads c, d and f in exactly the order writeToParcel wrote them; changing the order on either
     * side would swap the values on restore.
     */
    private PositionSavedState(Parcel in) {
        super(in);
        c = in.readInt();
        d = in.readInt();
        f = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(c);
        dest.writeInt(d);
        dest.writeInt(f);
    }

    /**
     * The getter and setter names cross over: a and g pair with f, d and h pair with c, and f and
     * i pair with d.
     */
    public int a() {
        return f;
    }

    public void g(int position) {
        this.f = position;
    }

    public int d() {
        return c;
    }

    public int f() {
        return d;
    }

    public void h(int position) {
        this.c = position;
    }

    public void i(int position) {
        this.d = position;
    }

}
