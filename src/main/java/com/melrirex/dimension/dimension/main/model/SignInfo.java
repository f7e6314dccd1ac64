/*
 * An immutable flag for one day slot, signed or not, set once in the constructor.
 */
package com.melrirex.dimension.dimension.main.model;

/**
 * One day of the weekly sign-in row shown by SignDialog.
 */
public class SignInfo {

    private boolean sign;

    public SignInfo(boolean sign) {
        this.sign = sign;
    }

    public boolean isSign() {
        return sign;
    }
}
