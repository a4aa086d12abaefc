/*
 * Maps user gender to and from lowercase wire strings. Matching is exact and case-sensitive, so
 * "Male", null or any other text resolves to UNKNOWN.
 */
package com.vallaren.miss.universe.missu.login.model.user;

public enum Gender  {
    UNKNOWN("unknown"), MALE("male"), FEMALE("female");

    private final String mGender;

    Gender(String value) {
        this.mGender = value;
    }

    public boolean equalsGender(String otherName) {
        // Returns false for null instead of throwing.
        return otherName != null && this.mGender.equals(otherName);
    }

    public static Gender getGender(String gender) {

        return (MALE.toString().equals(gender)) ?
                MALE : FEMALE.toString().equals(gender) ? FEMALE : UNKNOWN;
    }

    @Override
    public String toString() {
        return this.mGender;
    }
}
