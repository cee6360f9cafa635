/*
 * Plain data object for Firebase with public fields; the annotation makes mapping skip stored
 * fields that have no matching member.
 */
package com.elreza.rajputanavideostatus.Utils;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Token {

    public String token;
    public String email;

    public Token() {
        // Default constructor required for calls to DataSnapshot.getValue(Token.class)
    }

    public Token(String token) {
        this.token = token;
    }
}
