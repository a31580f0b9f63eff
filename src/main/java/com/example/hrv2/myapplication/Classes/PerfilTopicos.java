package com.example.hrv2.myapplication.Classes;

/**
 * One row of the profile menu: its label and the drawable id of its icon.
 */
public class PerfilTopicos {

    private String topico;
    private int iconTopico;

    public PerfilTopicos(String topico, int iconTopico) {
        this.topico = topico;
        this.iconTopico = iconTopico;
    }

    public String getTopico() {
        return topico;
    }

    public int getIconTopico() {
        return iconTopico;
    }
}
