/*
 * Stand-in for the Facebook SDK's access token. It carries the person that the stand-in login
 * screen signed in, and keeps the tokens given out until LoginManager.logOut, so that the
 * Firebase stand-in can tell who a token belongs to.
 */
package com.facebook;

import java.util.HashMap;
import java.util.Map;

public class AccessToken {

    private static final Map<String, AccessToken> EMITIDOS = new HashMap<>();

    private final String token, userId, nome, email, telefone;

    AccessToken(String token, String userId, String nome, String email, String telefone) {
        this.token = token;
        this.userId = userId;
        this.nome = nome;
        this.email = email;
        this.telefone = telefone;
        EMITIDOS.put(token, this);
    }

    /** The token given out under this string, or null once logged out or never given. */
    public static AccessToken emitido(String token) {
        return EMITIDOS.get(token);
    }

    public static void revogarTodos() {
        EMITIDOS.clear();
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getNome() {
        return nome;
    }

    public String getEmail() {
        return email;
    }

    public String getTelefone() {
        return telefone;
    }
}
