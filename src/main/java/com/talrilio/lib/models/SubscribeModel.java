/*
 * Holds the email and the first and last names that a subscription request sends. The values are
 * set once in the constructor and only read afterwards.
 */
package com.talrilio.lib.models;

public class SubscribeModel {

    private String email, firstName, lastName;

    public SubscribeModel(String email, String firstName, String lastName) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
