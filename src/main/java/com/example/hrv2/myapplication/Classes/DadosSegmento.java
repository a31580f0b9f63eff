package com.example.hrv2.myapplication.Classes;

import java.io.Serializable;

/**
 * A segment as the admin screens list it: its number on the server and its name.
 */
public class DadosSegmento implements Serializable {

    private int segmentos;
    private String segmentoNome;

    public DadosSegmento(int segmentos, String segmentoNome) {
        this.segmentos = segmentos;
        this.segmentoNome = segmentoNome;
    }

    public int getSegmentos() {
        return segmentos;
    }

    public String getSegmentoNome() {
        return segmentoNome;
    }

    public String getNome() {
        return segmentoNome;
    }
}
